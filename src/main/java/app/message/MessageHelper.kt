package app.message

import android.widget.Toast
import com.zalrivex.social.App

/**
 * Short messages shown where no screen is at hand (the sign-in sheet's country picker).
 */
object MessageHelper {
    @JvmStatic
    fun showMessage(resId: Int) {
        Toast.makeText(App.instance, resId, Toast.LENGTH_SHORT).show()
    }
}
