package app.lifecycle

/**
 * A change of network state, as sent to the state's listeners.
 */
abstract class CardCallback
