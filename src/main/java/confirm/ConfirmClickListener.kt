package confirm

import androidx.appcompat.app.AlertDialog
import android.view.View
import app.profile.coroutines.FormViewModel
import com.zalrivex.social.views.profileEdit.ProfileEditActivity

/**
 * "Save anyway" of the profile-edit screen's missing-details dialog: closes the dialog and saves
 * the checked values with the address and refund account picked on the screen.
 */
class ConfirmClickListener(
    private val dialog: AlertDialog,
    private val activity: ProfileEditActivity,
    private val firstName: String,
    private val middleName: String,
    private val lastName: String,
    private val email: String,
    private val password: String?,
    private val birthDate: String?,
    private val gender: String?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        val vm = activity.dataHolder as FormViewModel? ?: return
        vm.updateProfile(
            firstName, middleName, lastName, email, vm.dataManager.currentUserProfilePic,
            password, birthDate, gender, activity.selectedLocation, activity.accountRefundEdit
        )
    }
}
