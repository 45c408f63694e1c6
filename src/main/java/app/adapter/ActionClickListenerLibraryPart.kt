/*
 * Handles a click by the type fixed at construction, casting the shared target to whatever that
 * type expects, so a target of the wrong class throws ClassCastException on the first click. Types
 * 1 and 3 first check the panel's player for a capability, then copy its current configuration
 * into a VideoSizeLimitsBuilder, change a few values, apply the result and dismiss the popup. Type
 * 2 turns the row position into one of two options. Type 4 starts a fade picked by the clicked
 * button's id. The other types hand the click to SocialSyncer or to Material component members.
 */
package app.adapter

import android.view.View
import android.text.method.PasswordTransformationMethod
import app.callbacks2.VideoSizeLimits
import app.callbacks2.VideoSizeLimitsBuilder
import app.dispatch.AppCore
import app.player.PlayerCapabilities
import com.google.android.material.datepicker.MaterialDatePicker
import social.SocialSyncer
import com.zalrivex.social.R

/**
 * The library kinds (media player controls: settings panel, track and speed options, overflow
 * animation; app-events sync; Material date picker, side sheet and text-field end icons) that R8
 * merged into [ActionClickListener]; split off from it. They reach members private to those
 * libraries, so this file stays out of the build (see README). No app caller builds them.
 */
class ActionClickListenerLibraryPart(
    val target: Any,
    val type: Int
) : View.OnClickListener {

    /**
     * A type with no branch here, such as 5 to 13, does nothing on click.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val panel = target as OptionsPanel
                // Each click flips the panel's state, so two clicks bring it back to where it
                // started.
                panel.setExpanded(!panel.expanded)
            }
            1 -> {
                val panel = (target as AttachedView2).panel
                val player = panel.playerListener
                // With no player, or a player lacking the capability, the click does nothing and
                // the popup stays open.
                if (player != null && (player as PlayerCapabilities).supports(29)) {
                    val limits = (panel.playerListener as AppCore).config()
                    val currentPlayer = panel.playerListener
                    // Seeding the builder with the current configuration keeps every value not set
                    // below.
                    val builder = VideoSizeLimitsBuilder(limits)
                    builder.setFlags(1)
                    builder.setLimit(1)
                    val newLimits = VideoSizeLimits(builder)
                    (currentPlayer as AppCore).applyLimits(newLimits)
                    // The label goes into slot 1 of the options list so that row shows the new
                    // choice; the cast assumes the items are a String array.
                    val label = panel.resources.getString(R.string.video_quality_label)
                    @Suppress("UNCHECKED_CAST")
                    (panel.optionsHolder.items as Array<String>)[1] = label
                    panel.popup.dismiss()
                }
            }
            2 -> {
                val holder = (target as OptionHolder)
                // The position is -1 while the holder is being removed, and -1 falls through to
                // the dismiss branch.
                val position = holder.bindingAdapterPosition
                val panel = holder.panel
                val anchor = panel.anchorView

                if (position == 0) {
                    // Throws NullPointerException if the panel has no anchor view yet.
                    panel.onOptionSelected(panel.optionA, anchor!!)
                } else if (position == 1) {
                    panel.onOptionSelected(panel.optionB, anchor!!)
                } else {
                    panel.popup.dismiss()
                }
            }
            3 -> {
                val panel = (target as AttachedView2).panel
                val player = panel.playerListener
                if (player != null && (player as PlayerCapabilities).supports(29)) {
                    val limits = (panel.playerListener as AppCore).config()
                    val currentPlayer = panel.playerListener
                    val builder = VideoSizeLimitsBuilder(limits)
                    builder.setFlags(3)
                    // Unlike type 1, this branch leaves the options labels unchanged.
                    builder.minCount = -3
                    builder.setNames(arrayOf<String>())
                    builder.maxCount = 0
                    val newLimits = VideoSizeLimits(builder)
                    (currentPlayer as AppCore).applyLimits(newLimits)
                    panel.popup.dismiss()
                }
            }
            4 -> {
                val banners = target as LoadBannersSuspend
                banners.prepare()
                // Any other view id only runs prepare, and no animation starts.
                if (view.id == R.id.actionPrimary) {
                    banners.fadeIn.start()
                } else if (view.id == R.id.actionSecondary) {
                    banners.fadeOut.start()
                }
            }
            14 -> {
                val syncer = target as SocialSyncer
                syncer.sync()
            }
            15 -> MaterialDatePicker.s(target as MaterialDatePicker, view)

            16 -> com.google.android.material.sidesheet.f_2.d(target as com.google.android.material.sidesheet.f_2)

            17 -> {
                val delegate = target as com.google.android.material.textfield.c_2
                val editText = delegate.i
                // With no edit text the click is ignored and q() is not called.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.q()
                }
            }
            18 -> (target as com.google.android.material.textfield.i_2).u()

            19 -> {
                val delegate = target as com.google.android.material.textfield.u_2
                if (delegate.f != null) {
                    // The cursor end is read before the swap and put back afterwards, so switching
                    // masking keeps the cursor where the user left it.
                    val selectionEnd = delegate.f!!.selectionEnd
                    // When text is masked it becomes plain, and otherwise it becomes masked, so
                    // every click toggles.
                    if (delegate.f != null && delegate.f!!.transformationMethod is PasswordTransformationMethod) {
                        delegate.f!!.transformationMethod = null
                    } else {
                        delegate.f!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, and setSelection(-1) would
                    // throw IndexOutOfBoundsException.
                    if (selectionEnd >= 0) {
                        delegate.f!!.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
        }
    }
}
