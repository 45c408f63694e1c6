/*
 * Shows a referral screen and opens the refer flow through showReferSheet. Logged-in users get the
 * refer dialog; other users get a sign-in bottom sheet or a permission rationale message. onCreate
 * must run first. It takes the binding, registers this activity as the view model's view
 * reference, and loads the background image with Glide only when the data manager holds a
 * non-blank referBack value. The Glide listener gets that registered reference, so load results
 * report back to this activity. isSheetShown is the only state shared between the two methods.
 */
package com.zalrivex.social.views.refer

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import app.ui.base.BaseActivity
import app.ui.base.BaseBindingActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy as CacheStrategy
import app.content.ColorResources
import com.bumptech.glide.Glide
import com.zalrivex.social.R
import com.zalrivex.social.framework.di.component.ActivityComponent
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import app.ui.binding.ReferBaseBinding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as FadeOptions
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader as UrlLoaderOptions
import app.refer.ReferHandler
import app.refer.ReferViewModel
import app.util3.AuthFragment as SignBottomSheet
import androidx.swiperefreshlayout.widget.CircularProgressDrawable as CircularSpinner
import app.util3.AppUtils
import app.util3.ImageLoadListener

class ReferActivity : BaseBindingActivity<ReferBaseBinding, ReferViewModel>(), ReferHandler {
    /**
     * Set from the INTENT_REFER_IS_OPEN extra in onCreate, and only when a referBack value exists;
     * otherwise it stays false.
     */
    var isReferOpen = false
    /**
     * Guards the logged-out path of showReferSheet. It is cleared before each attempt and set back
     * to true only when the rationale message is shown, so once the sign sheet has been shown,
     * later calls do nothing unless other code resets it.
     */
    var isSheetShown = true
    lateinit var binding: ReferBaseBinding

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_refer
    }

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    fun showReferSheet() {
        // Logged-in users get the dialog and return early; isSheetShown is neither read nor
        // changed on this path.
        if (viewModel?.dataManager?.isLoggedIn == true) {
            viewModel?.let {
                AppUtils.showReferDialog(null, this, layoutInflater, "TYPE_VIEW_MODEL_REFER", it)
            }
            return
        }
        if (isSheetShown) {
            viewModel?.let {
                isSheetShown = false

                // When the data manager's connect flag is false, the device runs API 30 or later,
                // and AppUtils.checkLocationPermission(this, false) returns true, the rationale
                // message shows instead of the sheet and the guard is reopened so a later call can
                // try again.
                if (!it.dataManager.connect.get() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && AppUtils.checkLocationPermission(
                        this,
                        false
                    )
                ) {
                    isSheetShown = true
                    showMessageResId(R.string.use_permission_rational_desc)
                } else {
                    hideKeyboard()
                    SignBottomSheet.newInstance(
                        "TYPE_VIEW_MODEL_REFER", 8,
                        false, null, null, it
                    )
                        .show(supportFragmentManager, "Bottom Sheet Sign Referral")
                    hideKeyboard()
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as ReferBaseBinding

        viewModel?.setViewRef(this)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // The load is gated on a non-blank referBack, but the address actually loaded comes from
        // AppUtils.getReferBackImage; a blank or missing referBack leaves the image view
        // untouched.
        val bitmapPath: String? = viewModel?.dataManager?.referBack?.trim()?.toString()
        if (bitmapPath != null && bitmapPath.length != 0) {
            isReferOpen = intent.getBooleanExtra("INTENT_REFER_IS_OPEN", false)
            // Removing the extra makes later reads of this same Intent object return the default
            // false.
            intent.removeExtra("INTENT_REFER_IS_OPEN")

            val imageUrl: String? = AppUtils.getReferBackImage(viewModel?.dataManager)
            val imageView: ImageView = binding.imageRight
            // The view reference registered above is this activity, and the cast yields null when
            // the view model or its reference is null.
            val listener: ReferHandler? = viewModel?.viewRef as ReferHandler?
            try {
                // Spinning drawable shown while the refer image loads
                val progress = CircularSpinner(this)
                // Stroke width and radius are in pixels; starting the drawable here lets it spin
                // as the placeholder until Glide replaces it.
                progress.strokeWidth = 5f
                progress.invalidateSelf()
                val centerRadius: Float = 30f
                progress.centerRadius = centerRadius
                progress.invalidateSelf()
                progress.setColorSchemeColors(ColorResources.getColor(this, R.color.colorAccent))
                progress.start()
                val tempAdapter = DrawableCrossFadeFactory.Builder().build()
                Glide.with(this)
                    .load(
                        if (imageUrl != null) {
                            // Both branches pass the trimmed address to Glide.
                            if (imageUrl.contains("http", false) && imageUrl.contains(".", false)) {
                                imageUrl.trim().toString()
                            } else {
                                "" + imageUrl.trim().toString()
                            }
                        } else {
                            null
                        }
                    )
                    .transition(FadeOptions.with(tempAdapter))
                    .diskCacheStrategy(
                        if (imageUrl != null && imageUrl.contains(".", false)) CacheStrategy.ALL
                        else CacheStrategy.AUTOMATIC
                    )
                    .placeholder(progress)
                    .centerCrop()
                    .set(UrlLoaderOptions.TIMEOUT, 12000)
                    .listener(ImageLoadListener(listener))
                    .into(imageView)
            } catch (e: Exception) {
                // Setup failures are only printed; the screen stays open without the image.
                e.printStackTrace()
            }
        }
    }
}
