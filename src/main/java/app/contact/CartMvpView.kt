package app.contact

/** The one-argument callback FunctionObserverAdapter hands an observed value to (kind 0). */
typealias CartMvpView = (Any?) -> Unit
