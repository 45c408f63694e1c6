package app.account

/**
 * The row model of a game card (rv_item_game). CardImageBinding accepts it as its variable and
 * reads nothing from it: the game holder fills the card's views itself.
 */
class CardViewModel
