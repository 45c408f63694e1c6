package input

import com.zalrivex.social.views.profileEdit.ProfileEditActivity

/** Made for the profile-edit screen each time its form is set up; it holds the screen. */
class InputHelper(val activity: ProfileEditActivity)
