package app.profile.coroutines

import android.app.DatePickerDialog
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.remote.model.location.LocationValue
import com.zalrivex.social.data.remote.model.refund.RefundResult
import com.zalrivex.social.data.remote.model.user.UserRequest
import com.zalrivex.social.views.addressMap.AddressMapActivity
import com.zalrivex.social.views.profileEdit.ProfileEditActivity
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider
import java.util.Calendar

/**
 * Presenter of the profile-edit screen (also read as ProfilePresenter and ProfileEditPresenter):
 * the birth-date picker, the default-address pick, and saving the profile (PUT v1/users), then the
 * chosen address and refund account, through the tasks of this package.
 */
class FormViewModel(dataManager: DataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<ProfileEditView>(dataManager, schedulerProvider) {

    /** Opens the date picker on the birth date shown (today when none); the pick is shown and sent. */
    fun showPicker() {
        val activity = viewRef as ProfileEditActivity? ?: return
        val calendar = Calendar.getInstance()
        activity.birthDate?.let { calendar.time = it }
        DatePickerDialog(activity, { _, year, month, day ->
            val picked = Calendar.getInstance()
            picked.set(year, month, day, 0, 0, 0)
            activity.birthDateSelected = true
            activity.setBirthDate(picked.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Opens the map to pick the default address; the pick comes back through defaultLocationEdit. */
    fun showOptions() {
        val activity = viewRef as ProfileEditActivity? ?: return
        activity.locationEditPending = true
        val intent = Intent(activity, AddressMapActivity::class.java)
        intent.putExtra("INTENT_ADDRESS_DEFAULT_EDIT", true)
        activity.startActivity(intent)
    }

    /** Sends the profile (PUT v1/users), then the picked address and refund account. */
    fun updateProfile(
        firstName: String, middleName: String?, lastName: String?, email: String?, profileImg: String?,
        password: String?, birthday: String?, gender: String?, location: LocationValue?, refund: RefundResult?
    ) {
        val request = UserRequest(firstName, middleName, lastName, null, null, email, profileImg, birthday, gender, password, null)
        (viewRef as ProfileEditActivity?)?.showCancelableProgress(true)
        viewModelScope.launch { UpdateUserJob(request, location, refund) }
    }

    /** Makes the refund account the default one: found among the user's accounts, or created. */
    fun showRefundResult(refund: RefundResult, screenTag: String?) {
        viewModelScope.launch { ResolveRefundIdTask(refund, this@FormViewModel, screenTag).execute() }
    }

    companion object {
        @JvmStatic
        fun submitRefund(presenter: FormViewModel, refund: RefundResult, screenTag: String?) =
            presenter.showRefundResult(refund, screenTag)
    }
}
