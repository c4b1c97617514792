/*
 * Plays radio channels or podcast episodes through one ExoPlayer and keeps a foreground media
 * notification in step with playback. A client binds, hands over a PlayerState callback with
 * initilizeActivity, then starts a list with playRadio(list, pos) or playPodcast(list, pos). The
 * chosen item's URL goes through OblenoSDK.decorateURL into playSong, which picks an HLS or a
 * progressive source. Notification buttons send action intents back to onStartCommand, which
 * pauses, resumes or moves currentPosition through the active list. Player callbacks report state
 * to both OblenoSDK and PlayerState, and timed metadata is turned into MetadataItem lists.
 */
package com.calvetix.joyonline.notificationService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.MetadataItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.model.RadioModel;
import com.calvetix.joyonline.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A bound and started service that owns one ExoPlayer, receives its state and metadata callbacks,
 * and forwards both to OblenoSDK.
 */
public class MusicPlayerService extends Service implements Player.EventListener, MetadataOutput {
    /**
     * Built in onCreate and set to null by releasePlayer in onDestroy, so no method that uses it
     * may run after the service is destroyed.
     */
    public SimpleExoPlayer simpleExoPlayer;
    private MappingTrackSelector trackSelector;
    private static String LOG_TAG = "BoundService";
    /**
     * Set only through initilizeActivity, and most callbacks call it without a null check, so a
     * client must set it before playback or notification actions start.
     */
    PlayerState playerState;
    /**
     * Index into channelList when isRadio is true, or into podcastList otherwise; navigation,
     * showNotification and the PlayerState updates all read it.
     */
    int currentPosition = 0;
    /**
     * Set to true by playRadio(list, pos) and to false by playPodcast; it chooses which list
     * navigation and the notification read.
     */
    Boolean isRadio = false;
    /**
     * Last URL handed to playSong; OblenoSDK.onPlay receives it once the player is ready and
     * playing.
     */
    String mStreamingURL = "";
    /**
     * The same binder goes to every client, and getService returns this instance directly, so
     * callers invoke its methods in the same process.
     */
    private IBinder mBinder = new MyBinder();
    private List<RadioModel> channelList = new ArrayList<>();
    /**
     * Entries are plain Objects; only PodcastModel entries are ever played, and navigation skips
     * the others.
     */
    private List<Object> podcastList = new ArrayList<>();

    public class MyBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    /**
     * The player is built once per service instance, and registering this service as listener and
     * metadata output routes onPlaybackStateChanged, onPlayerError and onMetadata here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();
        simpleExoPlayer.addListener(this);
        simpleExoPlayer.addMetadataOutput(this);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        ArrayList<MetadataItem> metadataItems = new ArrayList<>();
        // Every item from one callback shares this timestamp: the player position in milliseconds
        // when the callback runs, not a time per entry.
        long presentationTime = simpleExoPlayer.getCurrentPosition();

        // Entry types not matched below are dropped, and an empty list is still passed to
        // OblenoSDK.
        for (int metadataIndex = 0; metadataIndex < metadata.length(); metadataIndex++) {
            Metadata.Entry tagOriginal = metadata.get(metadataIndex);

            if (tagOriginal instanceof TextInformationFrame) {
                TextInformationFrame frame = (TextInformationFrame) tagOriginal;
                MetadataItem frameToPass = new MetadataItem(frame.id, frame.value, presentationTime);
                metadataItems.add(frameToPass);
            } else if (tagOriginal instanceof UrlLinkFrame) {
                UrlLinkFrame frame = (UrlLinkFrame) tagOriginal;
                MetadataItem frameToPass = new MetadataItem(frame.id, frame.url, presentationTime);
                metadataItems.add(frameToPass);
            }
            // For Priv frames, the owner is passed as the value.
            else if (tagOriginal instanceof PrivFrame) {
                PrivFrame frame = (PrivFrame) tagOriginal;
                MetadataItem frameToPass = new MetadataItem(frame.id, frame.owner, presentationTime);
                metadataItems.add(frameToPass);
            } else if (tagOriginal instanceof GeobFrame) {
                GeobFrame frame = (GeobFrame) tagOriginal;
                String valueToDisplay = String.format("mimeType=%s, filename=%s, description=%s",
                        frame.mimeType, frame.filename, frame.description);
                MetadataItem frameToPass = new MetadataItem(frame.id, valueToDisplay, presentationTime);
                metadataItems.add(frameToPass);
            } else if (tagOriginal instanceof ApicFrame) {
                ApicFrame frame = (ApicFrame) tagOriginal;
                String valueToDisplay = String.format("mimeType=%s, description=%s",
                        frame.mimeType, frame.description);
                MetadataItem frameToPass = new MetadataItem(frame.id, valueToDisplay, presentationTime);
                metadataItems.add(frameToPass);
            } else if (tagOriginal instanceof CommentFrame) {
                CommentFrame frame = (CommentFrame) tagOriginal;
                String valueToDisplay = String.format("language=%s, description=%s",
                        frame.language, frame.description);
                MetadataItem frameToPass = new MetadataItem(frame.id, valueToDisplay, presentationTime);
                metadataItems.add(frameToPass);
            } else if (tagOriginal instanceof Id3Frame) {
                Id3Frame frame = (Id3Frame) tagOriginal;
                MetadataItem frameToPass = new MetadataItem(frame.id, "", presentationTime);
                metadataItems.add(frameToPass);
            } else if (tagOriginal instanceof EventMessage) {
                EventMessage frame = (EventMessage) tagOriginal;
                String valueToDisplay = String.format("EMSG: scheme=%s, value=%s", frame.schemeIdUri, frame.value);
                // The event message id is a long, so it is turned into a string to serve as the
                // item key.
                MetadataItem frameToPass = new MetadataItem(String.valueOf(frame.id), valueToDisplay, presentationTime);
                metadataItems.add(frameToPass);
            } else if (tagOriginal instanceof IcyInfo) {
                // One ICY entry yields three items with an empty key: the title, the URL, then the
                // whole entry's text; a missing title or URL is passed on as is.
                IcyInfo icyInfo = (IcyInfo) tagOriginal;
                MetadataItem frameToPassHeader = new MetadataItem("", icyInfo.title, presentationTime);
                metadataItems.add(frameToPassHeader);
                MetadataItem frameToPassNew = new MetadataItem("", icyInfo.url, presentationTime);
                metadataItems.add(frameToPassNew);
                MetadataItem otherFrameToPass = new MetadataItem("", icyInfo.toString(), presentationTime);
                metadataItems.add(otherFrameToPass);
            }
        }
        // Called exactly once per callback, with the items in entry order.
        OblenoSDK.onMetadata(metadataItems);
    }

    /**
     * Handles the actions set on the notification's PendingIntents in showNotification.
     * START_STICKY lets the system restart the service, possibly with a null intent; the action
     * switch then throws and the catch swallows it, as it does any other failure here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            switch (intent.getAction()) {
                // This action needs no work of its own.
                case "myjoy.startforeground":
                    break;
                case "myjoy.prev":
                    //pause play
                    pauseRadio();
                    showNotification(false);
                    // The PlayerState parameter is named isPlaying, so false reports the paused
                    // state and true, in the play branch, the playing one.
                    playerState.setPause(false);
                    break;
                case "myjoy.play":
                    //playsong
                    playRadio();
                    playerState.setPause(true);
                    break;
                case "myjoy.fwd":
                    forwordChannel();
                    // Reports the new index after the step so the client can highlight the current
                    // item.
                    playerState.onSongPositionUpdate(currentPosition);
                    break;
                case "myjoy.bwd":
                    priviousChannel();
                    playerState.onSongPositionUpdate(currentPosition);
                    break;
                case "myjoy.stopforeground":
                    // Removes the notification and asks the service to stop; a service that still
                    // has bound clients keeps running until they unbind.
                    stopForeground(true);
                    stopSelf();
                    break;
            }
        } catch (Exception e) {
        }
        return START_STICKY;
    }

    /**
     * Moves back one item in the active list and plays it, wrapping from index 0 or below to the
     * last item. With 3 channels, position 0 becomes 2 and position 2 becomes 1; a position at or
     * past the list size matches neither branch and nothing plays. With an empty list the index
     * becomes -1 and get throws IndexOutOfBoundsException, which onStartCommand catches when it is
     * the caller.
     */
    public void priviousChannel() {
        if (isRadio) {
            if (currentPosition <= 0) {
                currentPosition = channelList.size() - 1;
                String oblenoURL = channelList.get(currentPosition).getSourceUrl();
                mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
                playSong(mStreamingURL);
            } else if (currentPosition < channelList.size()) {
                currentPosition--;
                String oblenoURL = channelList.get(currentPosition).getSourceUrl();
                mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
                playSong(mStreamingURL);
            }
        } else {
            if (currentPosition <= 0) {
                currentPosition = podcastList.size() - 1;
                if (podcastList.get(currentPosition) instanceof PodcastModel) {
                    String oblenoURL = ((PodcastModel) podcastList.get(currentPosition)).getEnclosure().getUrl();
                    mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
                    playSong(mStreamingURL);
                } else {
                    // The last entry is not a podcast, so this steps back again from the new index
                    // to skip it.
                    priviousChannel();
                }
            } else if (currentPosition < podcastList.size()) {
                currentPosition--;
                if (podcastList.get(currentPosition) instanceof PodcastModel) {
                    String oblenoURL = ((PodcastModel) podcastList.get(currentPosition)).getEnclosure().getUrl();
                    mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
                    playSong(mStreamingURL);
                } else {
                    // Skips a non-podcast entry by stepping back again from the index just
                    // reached.
                    priviousChannel();
                }
            }
        }
    }

    /**
     * Moves forward one item in the active list and plays it, wrapping from the last index or
     * beyond to 0. With 3 channels, position 1 becomes 2 and position 2 becomes 0. In podcast mode
     * an entry that is not a PodcastModel is skipped by calling again from the new index.
     */
    public void forwordChannel() {
        if (isRadio) {
            if (currentPosition >= channelList.size() - 1) {
                currentPosition = 0;
                String oblenoURL = channelList.get(currentPosition).getSourceUrl();
                mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
                playSong(mStreamingURL);
            } else if (currentPosition + 1 < channelList.size()) {
                currentPosition++;
                String oblenoURL = channelList.get(currentPosition).getSourceUrl();
                mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
                playSong(mStreamingURL);
            }
        } else {
            if (currentPosition >= podcastList.size() - 1) {
                currentPosition = 0;
                if (podcastList.get(currentPosition) instanceof PodcastModel) {
                    String oblenoURL = ((PodcastModel) podcastList.get(currentPosition)).getEnclosure().getUrl();
                    mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
                    playSong(mStreamingURL);
                } else {
                    // Index 0 holds no podcast, so this steps forward again from 0 to skip it.
                    forwordChannel();
                }
            } else if (currentPosition + 1 < podcastList.size()) {
                currentPosition++;
                if (podcastList.get(currentPosition) instanceof PodcastModel) {
                    String oblenoURL = ((PodcastModel) podcastList.get(currentPosition)).getEnclosure().getUrl();
                    mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
                    playSong(mStreamingURL);
                } else {
                    forwordChannel();
                }
            }
        }
    }

    /**
     * The value is a position in milliseconds, unboxed from Integer to long.
     */
    public void seekToProgress(Integer seekTo) {
        simpleExoPlayer.seekTo(seekTo);
    }

    /**
     * ExoPlayer returns C.TIME_UNSET while the duration is unknown, as for live radio streams.
     */
    public long getDuration() {
        return simpleExoPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return simpleExoPlayer.getCurrentPosition();
    }

    /**
     * The switch reads the player's current state, while PlayerState receives the state argument
     * together with playWhenReady. STATE_ENDED notifies OblenoSDK and rewinds but does not call
     * PlayerState.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        if (simpleExoPlayer != null) {
            switch (simpleExoPlayer.getPlaybackState()) {
                case SimpleExoPlayer.STATE_IDLE:
                    //player is idle.
                    OblenoSDK.onPauseOrOnStopPlayingAd();
                    playerState.onPlaybackStateChanged(state,simpleExoPlayer.getPlayWhenReady());
                    break;
                case SimpleExoPlayer.STATE_BUFFERING:
                    //player is buffering the media.
                    playerState.onPlaybackStateChanged(state,simpleExoPlayer.getPlayWhenReady());
                    break;
                case SimpleExoPlayer.STATE_READY:
                    // Only a ready player that is set to play counts as playback, so a ready but
                    // paused player after pauseRadio is not reported to OblenoSDK.
                    if (simpleExoPlayer.getPlayWhenReady() == true) {
                        //playback.
                        OblenoSDK.onPlay(mStreamingURL);
                    }
                    playerState.onPlaybackStateChanged(state,simpleExoPlayer.getPlayWhenReady());
                    break;
                case SimpleExoPlayer.STATE_ENDED:
                    //media playing ended.
                    OblenoSDK.onStop();
                    // Rewinds the finished item to its start.
                    simpleExoPlayer.seekTo(0);
                    break;
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Reports the error first, then shows the play button, because playback has stopped.
        playerState.setError();
        showNotification(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * When every client has unbound, the notification is removed and the service stops. Returning
     * true means onRebind, not onBind, is called when a client binds again later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        stopForeground(true);
        stopSelf();

        return true;
    }

    @Override
    public void onDestroy() {
        // Releasing here stops playback and drops the player and the PlayerState reference.
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list change what
     * navigation sees. The index must lie inside the list or get throws.
     */
    public void playRadio(List<RadioModel> channelModel, Integer currentPosition) {
        channelList = channelModel;
        this.currentPosition = currentPosition;
        isRadio = true;
        // isRadio and currentPosition are set before playSong because its showNotification call
        // reads them to fill in the title and icon.
        String oblenoURL = channelList.get(this.currentPosition).getSourceUrl();
        mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
        playSong(mStreamingURL);
    }

    /**
     * If the entry at the given index is not a PodcastModel, only the fields change and nothing
     * plays.
     */
    public void playPodcast(List<Object> channelModel, Integer currentPosition) {
        podcastList = channelModel;
        this.currentPosition = currentPosition;
        isRadio = false;
        if (podcastList.get(this.currentPosition) instanceof PodcastModel) {
            String oblenoURL = ((PodcastModel) podcastList.get(this.currentPosition)).getEnclosure().getUrl();
            mStreamingURL=OblenoSDK.decorateURL(oblenoURL);
            playSong(mStreamingURL);
        }
    }

    /**
     * Resumes after pauseRadio and shows the playing notification first. In IDLE or ENDED
     * playWhenReady stays as it was, so PlayerState then receives whatever flag the player already
     * holds.
     */
    public void playRadio() {
        showNotification(true);
        // Only resume when the player is neither idle nor ended.
        if (simpleExoPlayer.getPlaybackState() != SimpleExoPlayer.STATE_IDLE && simpleExoPlayer.getPlaybackState() != SimpleExoPlayer.STATE_ENDED) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
        playerState.onPlaybackStateChanged(simpleExoPlayer.getPlaybackState(),simpleExoPlayer.getPlayWhenReady());
    }

    /**
     * Reports the intent to play, not actual output: it stays true while the player is buffering.
     */
    public Boolean getRadioStatus(){
        return simpleExoPlayer.getPlayWhenReady();
    }

    /**
     * Clearing playWhenReady keeps the prepared media, so playRadio() can later resume from the
     * same point.
     */
    public void pauseRadio() {
        showNotification(false);
        simpleExoPlayer.setPlayWhenReady(false);
        playerState.onPlaybackStateChanged(simpleExoPlayer.getPlaybackState(),simpleExoPlayer.getPlayWhenReady());
    }

    /**
     * stop leaves the player IDLE, which playRadio() will not resume from; a new playRadio(list,
     * pos), playPodcast or playAdAudio call is needed. The service keeps running.
     */
    public void stopRadio() {
        simpleExoPlayer.stop();
        stopForeground(true);
    }

    /**
     * Stores the callback that receives every state, position and error report.
     */
    public void initilizeActivity(PlayerState playerState) {
        this.playerState = playerState;
    }

    /**
     * The ad URL is used as given, without decorateURL, and isRadio and currentPosition are left
     * alone, so the notification still shows the current list item while the ad plays.
     */
    public void playAdAudio(String adsSourceUrl) {
        mStreamingURL=adsSourceUrl;
        playSong(mStreamingURL);
    }

    /**
     * Shows the playing notification, then chooses the source from the URL text. Any URL
     * containing "m3u8" anywhere, such as "live/index.m3u8?token=1", gets an HLS source; all
     * others get a progressive one. Any exception is logged and the player keeps its previous
     * source.
     */
    private void playSong(String radiourl) {
        try {
            showNotification(true);
            Uri uri = Uri.parse(radiourl);
            // Produces DataSource instances through which media data is loaded.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "MyjoyOnline"));

            if (!radiourl.contains("m3u8")) {
                // This is the MediaSource representing the media to be played.
                ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                simpleExoPlayer.setMediaSource(audioSource);
            } else {
                HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
                simpleExoPlayer.setMediaSource(videoSource);
            }
            // Prepare the player with the source.
            simpleExoPlayer.prepare();
            // Playback starts once enough data is buffered; the move to STATE_READY then triggers
            // OblenoSDK.onPlay.
            simpleExoPlayer.setPlayWhenReady(true);

        } catch (Exception e) {
            Log.e("mderror", e.toString());
        }
    }

    /**
     * The null check makes a second call do nothing. Clearing playerState stops any later callback
     * from reaching the client.
     */
    private void releasePlayer() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            trackSelector = null;
            playerState = null;
        }
    }

    /**
     * Rebuilds the collapsed and expanded layouts on each call, showing the pause button while
     * playing and the play button otherwise. The title comes from the active list at
     * currentPosition. In podcast mode the cast throws ClassCastException if that entry is not a
     * PodcastModel.
     */
    private void showNotification(boolean isPlaying) {
        // Using RemoteViews to bind custom layouts into Notification
        RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.notificatio_player_collapsed);
        RemoteViews bigViews = new RemoteViews(getPackageName(),
                R.layout.notificatio_player);

        if (isPlaying) {
            views.setViewVisibility(R.id.pause, View.VISIBLE);
            views.setViewVisibility(R.id.play, View.GONE);
            bigViews.setViewVisibility(R.id.pause, View.VISIBLE);
            bigViews.setViewVisibility(R.id.play, View.GONE);
        } else {
            views.setViewVisibility(R.id.pause, View.GONE);
            views.setViewVisibility(R.id.play, View.VISIBLE);
            bigViews.setViewVisibility(R.id.pause, View.GONE);
            bigViews.setViewVisibility(R.id.play, View.VISIBLE);
        }

        if (isRadio) {
            // Throws IndexOutOfBoundsException if currentPosition lies outside channelList.
            RadioModel radioModel = channelList.get(currentPosition);
            views.setTextViewText(R.id.fmName, radioModel.getTitle());
            bigViews.setTextViewText(R.id.channelName, radioModel.getTitle());
            bigViews.setTextViewText(R.id.tagLine, radioModel.getTagLine());
            bigViews.setImageViewResource(R.id.playerImage, radioModel.getIcon());
            views.setImageViewResource(R.id.playerImage, radioModel.getIcon());
        } else {
            PodcastModel podcastItem = (PodcastModel) podcastList.get(currentPosition);
            views.setTextViewText(R.id.fmName, podcastItem.getTitle());
            bigViews.setTextViewText(R.id.channelName, podcastItem.getTitle());
            bigViews.setTextViewText(R.id.tagLine, "");
            bigViews.setImageViewResource(R.id.playerImage, R.drawable.myjoylogo);
            views.setImageViewResource(R.id.playerImage, R.drawable.myjoylogo);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("myjoy.main");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier content intent each time the notification is
        // rebuilt.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);


        Intent previousIntent = new Intent(this, MusicPlayerService.class);
        previousIntent.setAction("myjoy.prev");
        // All four service PendingIntents use request code 0 but carry different actions, so
        // Android treats them as distinct and each keeps its own action.
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, MusicPlayerService.class);
        playIntent.setAction("myjoy.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, MusicPlayerService.class);
        nextIntent.setAction("myjoy.fwd");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent closeIntent = new Intent(this, MusicPlayerService.class);
        closeIntent.setAction("myjoy.bwd");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);

        // The pause button sends "myjoy.prev" and the rewind button sends "myjoy.bwd";
        // onStartCommand maps those actions to pause and to the previous item.
        views.setOnClickPendingIntent(R.id.pause, ppreviousIntent);
        bigViews.setOnClickPendingIntent(R.id.pause, ppreviousIntent);

        views.setOnClickPendingIntent(R.id.rewind, pcloseIntent);
        bigViews.setOnClickPendingIntent(R.id.rewind, pcloseIntent);

        views.setOnClickPendingIntent(R.id.forword, pnextIntent);
        bigViews.setOnClickPendingIntent(R.id.forword, pnextIntent);

        views.setOnClickPendingIntent(R.id.play, pplayIntent);
        bigViews.setOnClickPendingIntent(R.id.play, pplayIntent);

        NotificationManager mNotificationManager = (NotificationManager)
                getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O. Creating the channel again with the
        // same id on each call does not change the importance of the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("Myjoy Online", "My Notifications", importance);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setDescription("Player Description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel id must match the one created above for the notification to appear on
        // Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Myjoy Online");

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContent(views);
        builder.setCustomBigContentView(bigViews);
        builder.setContentIntent(pendingIntent);
        // The fixed id 121 makes every call replace the same notification while keeping the
        // service in the foreground.
        startForeground(121, builder.build());
    }

}
