package callbacks

/** The one-argument callback FunctionObserverAdapter hands an observed value to. */
typealias ValueCallback = (Any?) -> Unit
