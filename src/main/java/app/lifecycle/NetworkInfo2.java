/*
 * Empty final subclass that adds nothing to what CardCallback provides.
 */
package app.lifecycle;

public final class NetworkInfo2 extends CardCallback
{
}
