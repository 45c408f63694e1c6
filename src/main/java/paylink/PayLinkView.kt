package paylink

/** The pay-link screen as its view model's view; PayLinkActivity implements it. */
interface PayLinkView
