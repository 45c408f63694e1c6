package app.orders.ui

/** The order-tracking screen as its presenter's view; OrderDetailsActivity implements it. */
interface OrderDetailsView
