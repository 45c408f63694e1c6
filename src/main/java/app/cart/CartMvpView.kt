package app.cart

/** The view CartCheckoutFragment implements: the personal cart page. */
interface CartMvpView : CartSingleView
