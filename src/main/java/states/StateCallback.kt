package states

/** The one-argument callback FunctionObserverAdapter hands an observed value to. */
typealias StateCallback = (Any?) -> Unit
