package app.orders

/** The order-packages screen as its presenter's view; OrderPackagesActivity implements it. */
interface OrderActivityHost
