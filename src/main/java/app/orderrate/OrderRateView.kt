package app.orderrate

/** The rate-a-product screen as its presenter's view; OrderRateActivity implements it. */
interface OrderRateView
