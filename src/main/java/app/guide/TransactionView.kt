package app.guide

/**
 * The transaction-detail screen as TransactionPresenter's view. The screen fills itself from the
 * transaction it was started with, so it asks for nothing more.
 */
interface TransactionView
