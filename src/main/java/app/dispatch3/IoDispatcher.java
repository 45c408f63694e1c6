/*
 * Declares a coroutine dispatcher subclass that adds no members.
 */
package app.dispatch3;

import coroutine.CoroutineDispatcher;

public final class IoDispatcher extends CoroutineDispatcher {
}
