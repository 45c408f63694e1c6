package app.adapter

import android.view.View
import com.google.common.collect.ImmutableList
import app.callbacks3.TrackGroupData
import app.callbacks3.TrackGroupHolder
import app.callbacks2.VideoSizeLimits
import app.callbacks2.VideoSizeLimitsBuilder
import app.dispatch.AppCore
import app.player.PlayerHost

/**
 * The media-player track-override kind (0) that R8 merged into [ActionClickListener2]; split off
 * from it. It reaches members private to the player library, so this file stays out of the build
 * (see README). No app caller builds it.
 */
class ActionClickListener2LibraryPart(
    val target: Any,
    val source: Any,
    val extra: Any,
    val context: Any,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        var name: String? = null
        val ctx = context
        val ext = extra
        val src = source
        val tgt = target

        when (mode) {
            // 0 — apply the selected track as an override on the player
            0 -> {
                val attachedView = tgt as AttachedView2
                val listener = src as PlayerHost
                // When command 29 is not available the click does nothing, and the popup stays
                // open.
                if (listener.isCommandAvailable(29)) {
                    val core = listener as AppCore
                    val limits = core.trackParameters()
                    val builder = VideoSizeLimitsBuilder(limits)
                    val videoHolder = ctx as TelnoLorPresenter
                    val tracks = ImmutableList.of(videoHolder.trackIndex)
                    val groups = ext as TrackGroupData
                    val trackHolder = TrackGroupHolder(groups, tracks)
                    val group = trackHolder.group
                    // The group's type is cleared on the builder before the new override for that
                    // group is put.
                    builder.clearType(group.type)
                    builder.overrides.put(group, trackHolder)
                    builder.enableType(videoHolder.group.mediaGroup.type)
                    core.applyTrackParameters(VideoSizeLimits(builder))
                    val label = videoHolder.label
                    // Only attached-view mode 0 writes the label, into slot 1 of the parent
                    // adapter's labels. The popup is dismissed in every mode.
                    when (attachedView.mode) {
                        0 -> { attachedView.parent.adapter.labels[1] = label }
                    }
                    attachedView.host.popup.dismiss()
                }
            }
        }
    }
}
