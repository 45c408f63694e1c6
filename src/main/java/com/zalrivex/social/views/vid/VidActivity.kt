/*
 * The player's lifetime follows the activity. onCreate builds it and attaches it to the binding's
 * player view, onPause records its position and pauses it, and onDestroy releases it and clears
 * the field.
 */
package com.zalrivex.social.views.vid

import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.ui.base.BaseBindingActivity
import app.ui.binding.PlayerCardBinding
import app.video.VideoHost
import app.video.VideoViewModel
import com.zalrivex.social.R
import com.zalrivex.social.framework.di.component.ActivityComponent

/**
 * Plays a product's video (INTENT_VID_LINK) from the position last stored in posPlay; leaving the
 * screen stores the position again. The close button (VideoPlayerBinding) finishes it.
 */
class VidActivity : BaseBindingActivity<PlayerCardBinding, VideoViewModel>(), VideoHost {
    lateinit var binding: PlayerCardBinding
    var player: ExoPlayer? = null

    override fun getLayoutId(): Int = R.layout.activity_vid

    override fun injectComponent(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = viewDataBinding as PlayerCardBinding
        viewModel?.setViewRef(this)
        val link = intent.getStringExtra("INTENT_VID_LINK")
        // A missing or blank link ends the screen before any player is built. player then stays
        // null, so onPause and onDestroy skip their work.
        if (link.isNullOrBlank()) {
            finish()
            return
        }
        val exoPlayer = ExoPlayer.Builder(this).build()
        player = exoPlayer
        binding.playerView.player = exoPlayer
        exoPlayer.setMediaItem(MediaItem.fromUri(link.trim()))
        // With no view model or data manager, playback starts at 0, the beginning of the video.
        exoPlayer.seekTo(viewModel?.dataManager?.posPlay ?: 0L)
        // Setting playWhenReady before prepare() lets playback start as soon as the media is
        // ready, without a separate play call.
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
    }

    override fun onPause() {
        super.onPause()
        player?.let {
            // The position is read before pause(); both steps run only when a player exists.
            viewModel?.dataManager?.posPlay = it.currentPosition
            it.pause()
        }
    }

    override fun onDestroy() {
        // Frees the player's resources before the activity is torn down. Clearing the field keeps
        // later calls from reaching a released player.
        player?.release()
        player = null
        super.onDestroy()
    }
}
