/*
 * A CardCallback that exposes whether the fragment state change is sticky.
 */
package app.lifecycle

class FragmentStateChange(state: NetworkSnapshot, val sticky: Boolean) : CardCallback()
