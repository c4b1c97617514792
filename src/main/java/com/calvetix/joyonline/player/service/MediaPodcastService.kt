package com.calvetix.joyonline.player.service

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import com.calvetix.joyonline.player.utils.DownloadUtil

/**
 * The podcast session. It is MediaRadioService with two differences: enclosures are plain audio
 * files, not HLS streams, and the session needs its own id, since both sessions live in one process.
 */
class MediaPodcastService : MediaRadioService() {

    override val sessionId = "1123"

    override fun getMediaSourceFactory(): MediaSource.Factory {
        return DefaultMediaSourceFactory(DownloadUtil.getDataSourceFactory(this))
    }
}
