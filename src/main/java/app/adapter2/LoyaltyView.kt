package app.adapter2

/**
 * The loyalty screen as LoyaltyPresenter's view. Its helper casts it back to LoyaltyActivity for
 * everything it does, so it asks for nothing more.
 */
interface LoyaltyView
