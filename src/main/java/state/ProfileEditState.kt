package state

/**
 * Made once as the profile-edit screen is created; the screen keeps no reference to it and reads
 * nothing from it.
 */
class ProfileEditState
