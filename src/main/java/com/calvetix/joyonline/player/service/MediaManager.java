/*
 * Two static lists, shared by the whole process, remember the stations and episodes last passed to
 * startRadio and startPodcast. Each start replaces its list with a copy, maps the entries to media
 * items and hands them to play. play waits for the browser connection, then loads, prepares and
 * plays the items. reset releases the browser reached through the same future.
 */
package com.calvetix.joyonline.player.service;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaController;

import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.player.data.RadioData;
import com.calvetix.joyonline.player.utils.MappingUtil;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts lists on a media browser and keeps the list last started on each, so that the ad swap in
 * MainActivity can put it back afterwards.
 */
public class MediaManager {

    private static ArrayList<RadioData> mediaItemsList = new ArrayList<>();
    private static ArrayList<PodcastModel> podcastMediaItem = new ArrayList<>();

    public static void startRadio(ListenableFuture<MediaBrowser> browserFuture, List<RadioData> stations, int position) {
        // Copying means later changes to the caller's list don't alter what getMediaItemsList
        // returns.
        mediaItemsList = new ArrayList<>(stations);
        play(browserFuture, MappingUtil.mapMediaItems(stations), position);
    }

    public static void startPodcast(ListenableFuture<MediaBrowser> browserFuture, List<PodcastModel> episodes, int position) {
        podcastMediaItem = new ArrayList<>(episodes);
        play(browserFuture, MappingUtil.mapPodcastMediaItems(episodes), position);
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes what MediaManager holds.
     */
    public static ArrayList<RadioData> getMediaItemsList() {
        return mediaItemsList;
    }

    public static ArrayList<PodcastModel> getPodcastMediaItem() {
        return podcastMediaItem;
    }

    /**
     * Releases the browser, or cancels its connection while it is still pending.
     */
    public static void reset(ListenableFuture<MediaBrowser> browserFuture) {
        MediaController.releaseFuture(browserFuture);
    }

    private static void play(ListenableFuture<MediaBrowser> browserFuture, List<MediaItem> mediaItems, int position) {
        // directExecutor runs the listener on the thread that completes the future, or at once if
        // the future is already done.
        browserFuture.addListener(() -> {
            try {
                // get does not block here because the future has completed. A failed or cancelled
                // connection throws instead, the exception is only printed, and nothing plays.
                MediaBrowser browser = browserFuture.get();
                // C.TIME_UNSET starts the item at the given index from its default position.
                browser.setMediaItems(mediaItems, position, C.TIME_UNSET);
                browser.prepare();
                browser.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, MoreExecutors.directExecutor());
    }
}
