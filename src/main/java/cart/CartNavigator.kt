package cart

/** The cart tab as its view model's view; CartFragment implements it. */
interface CartNavigator
