package orders

/** The orders tab as its view model's view; OrdersFragment implements it. */
interface FragmentHost
