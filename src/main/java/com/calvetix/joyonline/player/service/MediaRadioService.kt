/*
 * Runs a Media3 library service that owns one ExoPlayer for HLS streaming and shares it with every
 * controller through a single MediaLibrarySession. onCreate sets things up in a fixed order: the
 * custom command buttons, then the player, then the session built around that player, then a track
 * listener. onDestroy releases the player and then the session. The inner callback grants the two
 * custom skip commands to each connecting controller, swaps the custom layout when one of them is
 * invoked, and rebuilds incoming media items so their URI comes from the request metadata.
 * Subclasses may override the session id and the media source factory.
 */
package com.calvetix.joyonline.player.service

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.calvetix.joyonline.R
import com.calvetix.joyonline.player.utils.DownloadUtil
import com.calvetix.joyonline.player.utils.ReplayGainUtil
import com.calvetix.joyonline.view.activity.MainActivity

open class MediaRadioService : MediaLibraryService() {

    private lateinit var player: ExoPlayer
    private lateinit var mediaLibrarySession: MediaLibrarySession
    /**
     * Starts empty and is filled only by onCustomCommand; while it is empty, neither session
     * creation nor onPostConnect pushes a layout.
     */
    private var customLayout: ImmutableList<CommandButton> = ImmutableList.of()
    private val librarySessionCallback = CustomMediaLibrarySessionCallback()
    /**
     * Index 0 holds the next button and index 1 the previous button; onCustomCommand picks buttons
     * by these positions.
     */
    private lateinit var customCommands: List<CommandButton>
    /**
     * Passed to the session builder as its id; open so a subclass can supply its own.
     */
    protected open val sessionId = "1122"


    @SuppressLint("UnsafeOptInUsageError")
    override fun onCreate() {
        super.onCreate()

        // The player must exist before the session, because the session builder takes it.
        initializeCustomCommands()
        initializePlayer()
        initializeMediaLibrarySession()
        initializePlayerListener()

        setPlayer(player)
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession {
        return mediaLibrarySession
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onDestroy() {
        // The player is released before the session that wraps it.
        releasePlayer()
        super.onDestroy()
    }

    private fun initializeCustomCommands() {
        val skipNextCommand = SessionCommand(CUSTOM_COMMAND_SKIP_NEXT, Bundle.EMPTY)
        val skipPreviousCommand = SessionCommand(CUSTOM_COMMAND_SKIP_PREVIOUS, Bundle.EMPTY)

        customCommands = listOf(
                getNextCommandButton(skipNextCommand),
                getPreviousCommandButton(skipPreviousCommand)
        )

        customLayout = ImmutableList.of()
    }


    private fun initializePlayer() {
        // The `true` flag lets the player manage audio focus, a noisy-audio event pauses playback,
        // and the network wake mode keeps the device awake while streaming.
        player = ExoPlayer.Builder(this)
                .setRenderersFactory(getRenderersFactory())
                .setMediaSourceFactory(getMediaSourceFactory())
                .setAudioAttributes(AudioAttributes.DEFAULT, true)
                .setHandleAudioBecomingNoisy(true)
                .setWakeMode(C.WAKE_MODE_NETWORK)
                .build()
    }

    private fun initializeMediaLibrarySession() {
        val builder =  TaskStackBuilder.create(this).apply {
            addNextIntent(Intent(this@MediaRadioService, MainActivity::class.java))
        }
        // Request code 0 with FLAG_IMMUTABLE; the task stack makes MainActivity open with a normal
        // back stack when the session activity is launched.
        val sessionActivity: PendingIntent? =
                builder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

        mediaLibrarySession = MediaLibrarySession.Builder(this, player, librarySessionCallback)
                .setId(sessionId)
                .setSessionActivity(sessionActivity!!)
                .build()

        // During onCreate the layout was just reset to empty, so this branch sets nothing at that
        // point.
        if (!customLayout.isEmpty()) {
            mediaLibrarySession.setCustomLayout(customLayout)
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun initializePlayerListener() {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            }

            override fun onTracksChanged(tracks: Tracks) {
                // Replay gain is recomputed on every track change, so each new stream gets its own
                // adjustment.
                ReplayGainUtil.setReplayGain(player,tracks)
            }
        })
    }

    private fun setPlayer(player: Player) {
        mediaLibrarySession.setPlayer(player)
    }

    private fun releasePlayer() {
        player.release()
        mediaLibrarySession.release()
    }

    private fun getNextCommandButton(sessionCommand: SessionCommand): CommandButton {
        return CommandButton.Builder(CommandButton.ICON_NEXT)
                .setDisplayName(getString(R.string.exo_controls_next_description))
                .setSessionCommand(sessionCommand)
                .build()
    }

    private fun getPreviousCommandButton(sessionCommand: SessionCommand): CommandButton {
        return CommandButton.Builder(CommandButton.ICON_PREVIOUS)
                .setDisplayName(getString(R.string.exo_controls_previous_description))
                .setSessionCommand(sessionCommand)
                .build()
    }


    private fun getRenderersFactory(): RenderersFactory {
        return DownloadUtil.buildRenderersFactory(this, false)
    }

    protected open fun getMediaSourceFactory(): MediaSource.Factory {
        // Every item is built as an HLS source over DownloadUtil's data source, unless a subclass
        // overrides this method.
        return HlsMediaSource.Factory(DownloadUtil.getDataSourceFactory(this))
    }

    @SuppressLint("UnsafeOptInUsageError")
    private inner class CustomMediaLibrarySessionCallback : MediaLibrarySession.Callback {

        override fun onConnect(
                session: MediaSession,
                controller: MediaSession.ControllerInfo
        ): MediaSession.ConnectionResult {
            // Keeps the default commands and player commands as they are and only adds the session
            // command of each custom button, so both skip actions become available to every
            // controller.
            val connectionResult = super.onConnect(session, controller)
            val availableSessionCommands = connectionResult.availableSessionCommands.buildUpon()
            for (commandButton in customCommands) {
                commandButton.sessionCommand?.let { availableSessionCommands.add(it) }
            }
            return MediaSession.ConnectionResult.accept(
                    availableSessionCommands.build(),
                    connectionResult.availablePlayerCommands
            )
        }

        override fun onPostConnect(session: MediaSession, controller: MediaSession.ControllerInfo) {
            // A controller version of 0 marks a legacy controller
            if (!customLayout.isEmpty() && controller.controllerVersion != 0) {
                ignoreFuture(mediaLibrarySession.setCustomLayout(controller, customLayout))
            }
        }

        override fun onCustomCommand(
                session: MediaSession,
                controller: MediaSession.ControllerInfo,
                customCommand: SessionCommand,
                args: Bundle
        ): ListenableFuture<SessionResult> {
            // This only swaps the visible button and does not move the player. For example,
            // SKIP_PREVIOUS leaves just the previous button in the layout. Unknown actions leave
            // the layout unchanged but still report success.
            when (customCommand.customAction) {
                CUSTOM_COMMAND_SKIP_PREVIOUS -> {
                    // Index 1 is the previous button, matching the order in
                    // initializeCustomCommands.
                    customLayout = ImmutableList.of(customCommands[1])
                    session.setCustomLayout(customLayout)
                }

                CUSTOM_COMMAND_SKIP_NEXT -> {
                    customLayout = ImmutableList.of(customCommands[0])
                    session.setCustomLayout(customLayout)
                }
            }
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
        }

        override fun onAddMediaItems(
                mediaSession: MediaSession,
                controller: MediaSession.ControllerInfo,
                mediaItems: List<MediaItem>
        ): ListenableFuture<List<MediaItem>> {
            // Sized to the input, since exactly one item is produced for each incoming item.
            val updatedMediaItems: MutableList<MediaItem> =
                    ArrayList(mediaItems.size)
            for (mediaItem in mediaItems) {
                // Each item gets its URI from requestMetadata.mediaUri and keeps its metadata; the
                // MIME type is set to the literal "audio".
                updatedMediaItems.add(
                        mediaItem
                                .buildUpon()
                                .setUri(mediaItem.requestMetadata.mediaUri)
                                .setMediaMetadata(mediaItem.mediaMetadata)
                                .setMimeType("audio")
                                .build()
                )
            }
            return Futures.immediateFuture(updatedMediaItems)
        }
    }

    /**
     * Discards the result future of a per-controller layout update.
     */
    private fun ignoreFuture(future: ListenableFuture<SessionResult>) {}

    companion object {
        /**
         * Compared against SessionCommand.customAction in onCustomCommand.
         */
        private const val CUSTOM_COMMAND_SKIP_NEXT = "android.media3.session.demo.SKIP_NEXT"
        private const val CUSTOM_COMMAND_SKIP_PREVIOUS = "android.media3.session.demo.SKIP_PREVIOUS"

    }
}
