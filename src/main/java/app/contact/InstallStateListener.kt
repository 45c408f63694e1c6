/*
 * Reacts to Play install state changes for MainActivity. While downloading, it reports the
 * percentage through setHomeScrollPosition with true. Once the download is done, it clears
 * isUpdating, sends 100 with false and shows an indefinite snackbar whose action is an
 * ActionClickListener of kind 1. Other install statuses are ignored.
 */
package app.contact

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.content.ColorResources
import app.dialog.ActionClickListener
import logging.AppLogger
import app.res.ColorResolver
import com.zalrivex.social.views.main.MainActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.zalrivex.social.R

class InstallStateListener(
    val activity: MainActivity,
) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) { // Si InstallState.DOWNLOADED
            AppLogger.instance.log(Log.ERROR, "LogAppShop : " + "An update has been downloaded")
            // isUpdating is cleared as soon as the download finishes, before the snackbar and even
            // when the activity is finishing.
            activity.isUpdating = false
            activity.setHomeScrollPosition(100, false)
            // Skipped while the activity is finishing, so no snackbar is attached to a closing
            // screen.
            if (!activity.isFinishing) { // Si la activity aun no finaliza
                // Any exception while building the snackbar, such as the !! below throwing when
                // the view has no snackbarUpdateText, is printed and the snackbar is not shown.
                try {
                    val snackbar = Snackbar.make(
                        activity.findViewById(android.R.id.content), // Referencia para el snackbar
                        activity.getString(R.string.update_downloaded), // Mensaje que se mostrara
                        Snackbar.LENGTH_INDEFINITE, // Duracion en la pantalla indefinido (Se debe ocultar manualmente)
                    )

                    snackbar.setAction(
                        activity.getString(
                            R.string.update_restart,
                        ),
                        ActionClickListener(1, activity, snackbar), // Accion relacionada al snackbar
                    )

                    snackbar.setActionTextColor(ColorResolver.getColor(activity.getResources(), R.color.text_on_brand)) // Color del texto principal del snackbar
                    val view = snackbar.getView()
                    view.setBackground(activity.getResources().getDrawable(R.drawable.bg_snackbar_update, null))
                    // Margins are pixel values: the snackbar is inset 36 on each side and lifted
                    // 17 from the bottom, added to its existing margins.
                    val layoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(
                        layoutParams.leftMargin + 36,
                        layoutParams.topMargin,
                        layoutParams.rightMargin + 36,
                        layoutParams.bottomMargin + 17,
                    )
                    view.setLayoutParams(layoutParams)
                    view.setPadding(0, 0, 0, 0)
                    (view.findViewById<View?>(R.id.snackbarUpdateText) as TextView?)!!.setTextColor(
                        ColorResources.getColor(activity, R.color.text_on_brand),
                    ) // Color del texto del snackbar
                    (view.findViewById<View?>(R.id.snackbarUpdateText) as TextView?)!!.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_snackbar_update,
                        0,
                        0,
                        0,
                    )
                    (view.findViewById<View?>(R.id.snackbarUpdateText) as TextView?)!!.setCompoundDrawablePadding(
                        16,
                    )
                    (view.findViewById<View?>(R.id.snackbarUpdateText) as TextView?)!!.setGravity(Gravity.CENTER_VERTICAL)
                    snackbar.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (state.installStatus() == InstallStatus.DOWNLOADING) { // InstallState.DOWNLOADING
            val bytesDownloaded = state.bytesDownloaded()
            val totalBytesToDownload = state.totalBytesToDownload()
            // Multiplying before dividing keeps integer precision: 25,000,000 of 100,000,000 bytes
            // gives 2,500,000,000 / 100,000,000 = 25. A total of 0 makes the Long division throw
            // ArithmeticException, which the catch prints, so that update reports no progress.
            try {
                // Calculo del progreso de descarga
                val progress =
                    (bytesDownloaded * 100) / totalBytesToDownload
                activity.setHomeScrollPosition(progress.toInt(), true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
} // end class InstallStateListener
