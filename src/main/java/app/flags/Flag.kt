package app.flags

/**
 * One flag of a [FlagSet].
 */
interface Flag
