package app.nav.viewmodel

/**
 * The factory half of [NavControllerViewModel]: [NavViewModelFactory] copies androidx internals
 * and is out of the build (see README).
 */
object NavControllerViewModelLibraryPart {
    /**
     * Kind 0 makes the factory create this class through the no-extras create.
     */
    @JvmField
    val FACTORY: NavViewModelFactory = NavViewModelFactory(0)
}
