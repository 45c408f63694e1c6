/*
 * Drives a countdown for one of several screens: on each tick it writes the remaining time into
 * the target's views, and when the time runs out it closes or resets that screen. kind picks the
 * branch in both callbacks, and target is cast to the matching type there, so a kind paired with
 * the wrong target type fails with a ClassCastException at the first tick. The general constructor
 * ticks every 100 ms, which suits the branches that show hundredths. The two typed constructors
 * fix kind and tick once per second. Counting begins only after the inherited start() is called.
 */
package app.cart.group

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import app.callbacks.ActivityRunnable
import app.ui.base.BaseActivity
import app.util3.AppUtils
import app.util3.AuthFragment as AuthBottomSheetFragment
import app.util3.TelnoLorDialog
import com.zalrivex.social.R
import com.zalrivex.social.views.torleLiaPlay.TorleLiaPlayingActivity
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.share.ShareActivity
import app.res.ColorResolver
/**
 * Countdown timer shared by several screens; [kind] selects whose views are updated
 * on each tick and what happens when the countdown finishes.
 */
class CountdownTickHandler : CountDownTimer {

    // kind: 0 = CartGroupFragment, 1 = TelnoLorDialog, 2 = AuthBottomSheetFragment, 3 = ShareActivity, 4 = TorleLiaPlayingActivity, any other value = GroupActivity
    @JvmField
    val kind: Int
    /**
     * target is stored untyped and cast in every callback. The timer holds a reference to it until
     * the countdown ends or is cancelled.
     */
    @JvmField
    val target: Any

    constructor(target: Any, millisInFuture: Long, kind: Int) : super(millisInFuture, 100) {
        this.kind = kind; this.target = target
    }
    /**
     * One-second ticks match the hour, minute and second labels, which have no hundredths.
     */
    constructor(target: TorleLiaPlayingActivity, millisInFuture: Long) : super(millisInFuture, 1000) {
        this.kind = 4; this.target = target
    }
    /**
     * One-second ticks make the seconds count below step down by one each time.
     */
    constructor(millisInFuture: Long, target: AuthBottomSheetFragment) : super(millisInFuture, 1000) {
        this.kind = 2; this.target = target
    }

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            0 -> {
                val f = target as CartGroupFragment
                val hours = AppUtils.formatHours(millisUntilFinished)
                val minutes = AppUtils.formatMinutes(millisUntilFinished)
                val seconds = AppUtils.formatSeconds(millisUntilFinished)
                val hundredths = AppUtils.formatHundredths(millisUntilFinished)
                // The four formatted parts are joined with plain colons. Kind 3 uses colons with
                // spaces instead.
                val time = "$hours:$minutes:$seconds:$hundredths"
                f.binding?.rankText?.text = time
            }
            1 -> {
                val d = target as TelnoLorDialog
                // Without a context the dialog is detached, so the whole tick is skipped.
                if (d.context != null) {
                    val hours = AppUtils.formatHours(millisUntilFinished)
                    val minutes = AppUtils.formatMinutes(millisUntilFinished)
                    val seconds = AppUtils.formatSeconds(millisUntilFinished)
                    val hundredths = AppUtils.formatHundredths(millisUntilFinished)
                    val time = "$hours:$minutes:$seconds:$hundredths"
                    try {
                        // The remaining milliseconds are also stored as a Double on the static
                        // currentProduct. An exception there is only printed, so the labels still
                        // update.
                        val productBenchmark = TelnoLorDialog.currentProduct
                        if (productBenchmark != null) {
                            productBenchmark.remainingTime = millisUntilFinished.toDouble()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The hint is updated only while dismissAllowed is set. The title is updated
                    // on every tick.
                    if (d.dismissAllowed) {
                        d.hintText?.text = time
                    }
                    d.titleText?.text = time
                }
            }
            2 -> {
                val fragment = target as AuthBottomSheetFragment
                if (fragment.context != null) {
                    fragment.canRequestOtp = false
                    // Integer division turns 2500 ms into 2 and 999 ms into 0. A last sub-second
                    // tick therefore takes the else branch and re-enables resend before onFinish
                    // runs.
                    val secondsLeft = millisUntilFinished / 1000
                    if (secondsLeft > 0) {
                        val text = "$secondsLeft ${fragment.getString(R.string.seconds_label)}"
                        fragment.countdownText?.text = text
                        fragment.resendButton?.setEnabled(false)
                        // While disabled the button is gray2, and it returns to purple700 once
                        // sending is allowed again.
                        fragment.resendButton?.setTextColor(ColorResolver.getColor(fragment.getResources(), R.color.gray2))
                    } else {
                        fragment.canRequestOtp = true
                        fragment.countdownText?.text = null
                        fragment.resendButton?.setEnabled(true)
                        fragment.resendButton?.setTextColor(ColorResolver.getColor(fragment.getResources(), R.color.purple700))
                    }
                }
            }
            3 -> {
                val f3 = target as ShareActivity
                val hours3 = AppUtils.formatHours(millisUntilFinished)
                val minutes3 = AppUtils.formatMinutes(millisUntilFinished)
                val seconds3 = AppUtils.formatSeconds(millisUntilFinished)
                val hundredths3 = AppUtils.formatHundredths(millisUntilFinished)
                // Unlike the other branches, this format puts spaces around each colon.
                val time3 = "$hours3 : $minutes3 : $seconds3 : $hundredths3"
                f3.binding.thirdText.setText(time3)
            }
            4 -> {
                val hoursPart = AppUtils.formatHours(millisUntilFinished)
                val minutesPart = AppUtils.formatMinutes(millisUntilFinished)
                val secondsPart = AppUtils.formatSeconds(millisUntilFinished)
                val f4 = target as TorleLiaPlayingActivity
                // Each formatted part goes through pickDigit twice, once with true and once with
                // false, and the two results fill adjacent labels.
                val hours4 = TorleLiaPlayingActivity.pickDigit(f4, hoursPart, true)
                val hoursUnit = TorleLiaPlayingActivity.pickDigit(f4, hoursPart, false)
                val minutes4 = TorleLiaPlayingActivity.pickDigit(f4, minutesPart, true)
                val minutesUnit = TorleLiaPlayingActivity.pickDigit(f4, minutesPart, false)
                val seconds4 = TorleLiaPlayingActivity.pickDigit(f4, secondsPart, true)
                val secondsUnit = TorleLiaPlayingActivity.pickDigit(f4, secondsPart, false)

                f4.binding.labelSix.text = hours4
                f4.binding.labelSeven.text = hoursUnit
                f4.binding.labelEight.text = minutes4
                f4.binding.labelNine.text = minutesUnit
                f4.binding.labelTen.text = seconds4
                f4.binding.labelEleven.text = secondsUnit
            }
            else -> {
                val g = target as GroupActivity
                val hours5 = AppUtils.formatHours(millisUntilFinished)
                val minutes5 = AppUtils.formatMinutes(millisUntilFinished)
                val seconds5 = AppUtils.formatSeconds(millisUntilFinished)
                val hundredths5 = AppUtils.formatHundredths(millisUntilFinished)
                val time5 = "$hours5:$minutes5:$seconds5:$hundredths5"
                // Any kind outside 0 to 4 lands here and expects a GroupActivity target.
                g.binding.textEleven.text = time5
            }
        }
    }

    override fun onFinish() {
        when (kind) {
            0 -> (target as CartGroupFragment).refresh()
            1 -> {
                val d = target as TelnoLorDialog
                if (d.context != null) {
                    try {
                        // The toast goes through the presenter's view cast to BaseActivity. A
                        // failed cast or other exception is printed and does not stop the delayed
                        // action below.
                        val view = TelnoLorDialog.presenter?.viewRef
                        if (view != null) {
                            (view as BaseActivity).showToast(d.getString(R.string.timeUp) + "!")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // ActivityRunnable is built with the dialog and 17 and posted to the main
                    // thread after 500 ms, so the toast shows first.
                    Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(d, 17), 500)
                }
            }
            2 -> {
                val f2 = target as AuthBottomSheetFragment
                if (f2.context != null) {
                    // This repeats the reset from the tick's else branch, so resend is re-enabled
                    // even when no tick saw secondsLeft reach 0.
                    f2.canRequestOtp = true
                    f2.countdownText?.text = null
                    f2.resendButton?.setEnabled(true)
                    f2.resendButton?.setTextColor(ColorResolver.getColor(f2.getResources(), R.color.purple700))
                    // Re-show OTP fields
                    if (f2.otpSectionLayout?.getVisibility() == android.view.View.GONE && AuthBottomSheetFragment.dataManager?.isCallOTP() == true) {
                        f2.otpSectionLayout?.setVisibility(android.view.View.VISIBLE)
                    }
                    if (f2.telegramLayout?.getVisibility() == android.view.View.GONE) {
                        val telegram: String? = AuthBottomSheetFragment.dataManager?.getTelegramSignup()?.trim()
                        // The Telegram layout appears only for a non-blank trimmed signup value in
                        // IS_SIGN_OTP mode. The OTP hint is hidden when the OTP section is visible
                        // and shown otherwise.
                        if (!telegram.isNullOrEmpty() && AuthBottomSheetFragment.signMode == "IS_SIGN_OTP") {
                            f2.otpHintText?.setVisibility(if (f2.otpSectionLayout?.getVisibility() == android.view.View.VISIBLE) android.view.View.GONE else android.view.View.VISIBLE)
                            f2.telegramLayout?.setVisibility(android.view.View.VISIBLE)
                        }
                    }
                }
            }
            3 -> (target as ShareActivity).finish()
            4 -> {
                val f4 = target as TorleLiaPlayingActivity
                f4.showMessage(f4.getString(R.string.gameOver))
                // dataManager gets a fixed sequence: started false, audio 4, started true, then
                // end true, all before the activity finishes. Keep this order when changing it.
                f4.presenter?.dataManager?.setGameStarted(false)
                f4.presenter?.dataManager?.onGameAudio(4)
                f4.presenter?.dataManager?.setGameStarted(true)
                f4.presenter?.dataManager?.setGameEnd(true)
                f4.finish()
            }
            else -> {
                val g5 = target as GroupActivity
                // isActive is cleared before finish() so the activity is marked inactive before it
                // closes.
                g5.isActive = false
                g5.finish()
            }
        }
    }

}
