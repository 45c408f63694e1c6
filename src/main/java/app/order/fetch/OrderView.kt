package app.order.fetch

/** The order page as its presenter's view; OrderActivity implements it. */
interface OrderView
