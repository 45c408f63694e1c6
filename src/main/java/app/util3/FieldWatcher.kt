/*
 * Routes each finished edit of an auth field to AuthFragment: mode 0 validates with code 0, mode 1
 * with code 2, and any other mode submits the whole text to verifyOtp.
 */
package app.util3

import android.text.Editable
import android.text.TextWatcher

class FieldWatcher(
    private val owner: AuthFragment,
    private val mode: Int
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        when (mode) {
            0 -> AuthFragment.Companion.validateField(owner, s, 0)
            1 -> AuthFragment.Companion.validateField(owner, s, 2)
            else -> {
                try {
                    // Any exception from verifyOtp is only printed, so it never escapes the
                    // text-change callback.
                    owner.verifyOtp(s.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
}
