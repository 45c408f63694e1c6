package app.payment

/** The payment screen as its presenter's view; PaymentActivity implements it. */
interface PaymentView
