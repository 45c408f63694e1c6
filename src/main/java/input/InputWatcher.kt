package input

import android.text.Editable
import android.text.TextWatcher
import com.zalrivex.social.views.profileEdit.ProfileEditActivity

/**
 * Watches a profile-edit field (kind 0: the password, kind 1: the email): any typing marks the
 * form changed and clears the error the last save check left on that field.
 */
class InputWatcher(private val activity: ProfileEditActivity, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.hasPendingChange = true
        when (kind) {
            0 -> activity.binding.zipInput.error = null
            else -> activity.binding.nameInput.error = null
        }
    }
}
