package app.profile.coroutines

/**
 * The profile-edit screen as FormViewModel's view. Its binding and the save tasks cast it back to
 * ProfileEditActivity (or BaseActivity) for everything they do, so it asks for nothing more.
 */
interface ProfileEditView
