package users

/** The one-argument callback FunctionObserverAdapter hands an observed value to. */
typealias UserAddCallback = (Any?) -> Unit
