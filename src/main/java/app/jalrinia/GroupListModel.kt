package app.jalrinia

/**
 * A section of a conversions-API event (user data, app data, custom data...).
 */
interface GroupListModel
