/*
 * Shows a two-column grid of six radio stations and plays the chosen one through a MediaBrowser
 * connected to MediaRadioService. It keeps the play button, titles and tagline in step with the
 * player. The view is inflated and bound once and reused by later onCreateView calls. Each onStart
 * opens two connections: one to MediaPodcastService, used only to stop any podcast playback, and
 * one to the radio service, whose browser is stored and given listeners. onStop releases both.
 * Station taps and the play, previous, next and mute buttons act on that browser, and onMetadata
 * turns stream metadata entries into MetadataItem lists.
 */
package com.calvetix.joyonline.view.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.icy.IcyInfo;
import androidx.media3.extractor.metadata.id3.ApicFrame;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.GeobFrame;
import androidx.media3.extractor.metadata.id3.Id3Frame;
import androidx.media3.extractor.metadata.id3.PrivFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.metadata.id3.UrlLinkFrame;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.MetadataItem;
import com.obleno.sdk.companionView.OblenoCompanionListener;
import com.obleno.sdk.companionView.OblenoCompanionView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.RadioAdapter;
import com.calvetix.joyonline.player.data.RadioData;
import com.calvetix.joyonline.player.service.MediaManager;
import com.calvetix.joyonline.player.service.MediaPodcastService;
import com.calvetix.joyonline.player.service.MediaRadioService;
import com.calvetix.joyonline.player.utils.MappingUtil;
import com.calvetix.joyonline.utility.Constants;
import com.calvetix.joyonline.utility.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Despite its name, this is a Fragment. It shows the station grid, drives MediaRadioService
 * through a MediaBrowser, and forwards stream metadata to OblenoSDK.
 */
public class PlayerActivity extends Fragment implements Player.Listener {
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.channelName1)
    TextView channelName1;
    @BindView(R.id.channelName)
    TextView channelName;
    @BindView(R.id.tagLine)
    TextView tagLineAbove;
    @BindView(R.id.volume)
    ImageView volume;
    @BindView(R.id.radioChannel)
    RecyclerView radioChannel;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.playerAdView)
    AdManagerAdView playerAdView;
    @BindView(R.id.seekBar)
    SeekBar volumeBar;
    @BindView(R.id.playerView)
    RelativeLayout playerView;
    /**
     * Refreshed on every onCreateView; used only to show an interstitial after a station tap.
     */
    MainActivity activity;
    private RadioAdapter mAdapter;
    /**
     * Cached inflated view; its presence means binding, station data and listeners are already set
     * up.
     */
    private View view;
    /**
     * Radio connection, created in onStart and released in onStop; playAtPosition hands it to
     * MediaManager.
     */
    ListenableFuture<MediaBrowser> mediaBrowserListenableFuture;
    /**
     * Podcast connection, opened only so that playback there can be stopped.
     */
    ListenableFuture<MediaBrowser> mediaBrowserPodcastListenableFuture;
    /**
     * Index into radioData of the station last tapped in the grid.
     */
    int songPosition;
    /**
     * Records the last change made by setMuteorUnmute; it starts false whatever the stream's real
     * mute state is.
     */
    public boolean isMute = false;
    private AudioManager audioManager;
    private OblenoCompanionView mOblenoCompView;
    /**
     * Set only once the radio connection completes, so it is null until then; controlPlayer checks
     * for that.
     */
    private MediaBrowser mediaBrowser;
    RadioData radioSingleData;
    /**
     * Filled once by setUpModelData; its order gives the grid positions and the indexes used by
     * playAtPosition and setUpDataInView.
     */
    List<RadioData> radioData = new ArrayList<>();
    private String TAG = "PlayerActivity";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        // Returning the cached view keeps intiView to one run per fragment instance; running it
        // again would append another six stations to radioData and add more listeners.
        if (view != null) {
            return view;
        } else {
            view = inflater.inflate(R.layout.activity_player, container, false);
            intiView(view);
            return view;
        }
    }

    /**
     * Builds one MetadataItem per recognised entry; entries of any other type are skipped. The
     * specific ID3 frame types are tested before the general Id3Frame branch, because they are
     * subclasses of it and would otherwise fall into that branch with an empty value. An IcyInfo
     * yields three items with empty ids: its title, its url and its full text. For example, a
     * batch holding one text frame and one IcyInfo produces four items.
     */
    @Override
    public void onMetadata(Metadata metadata) {
        ArrayList<MetadataItem> metadataItemList = new ArrayList<MetadataItem>();
        // Read once, so every item from one callback carries the same player position.
        long currentTimeStamp = mediaBrowser.getCurrentPosition();
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame textInformationFrame = (TextInformationFrame) entry;
                metadataItemList.add(new MetadataItem(textInformationFrame.id,
                        textInformationFrame.value, currentTimeStamp));
            } else if (entry instanceof UrlLinkFrame) {
                UrlLinkFrame urlLinkFrame = (UrlLinkFrame) entry;
                metadataItemList.add(new MetadataItem(urlLinkFrame.id,
                        urlLinkFrame.url, currentTimeStamp));
            } else if (entry instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) entry;
                metadataItemList.add(new MetadataItem(privFrame.id,
                        privFrame.owner, currentTimeStamp));
            } else if (entry instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) entry;
                metadataItemList.add(new MetadataItem(geobFrame.id,
                        String.format(
                                "mimeType=%s, filename=%s, description=%s",
                                geobFrame.mimeType, geobFrame.filename, geobFrame.description),
                        currentTimeStamp));
            } else if (entry instanceof ApicFrame) {
                ApicFrame apicFrame = (ApicFrame) entry;
                metadataItemList.add(new MetadataItem(apicFrame.id,
                        String.format(
                                "mimeType=%s, description=%s",
                                apicFrame.mimeType, apicFrame.description),
                        currentTimeStamp));
            } else if (entry instanceof CommentFrame) {
                CommentFrame commentFrame = (CommentFrame) entry;
                metadataItemList.add(new MetadataItem(commentFrame.id,
                        String.format(
                                "language=%s, description=%s",
                                commentFrame.language, commentFrame.description),
                        currentTimeStamp));
            } else if (entry instanceof Id3Frame) {
                // Catch-all for any other ID3 frame type: only its id is passed on, with an empty
                // value.
                Id3Frame id3Frame = (Id3Frame) entry;
                metadataItemList.add(new MetadataItem(id3Frame.id,
                        "", currentTimeStamp));
            } else if (entry instanceof EventMessage) {
                EventMessage eventMessage = (EventMessage) entry;
                // The event message id is numeric, so it is turned into text to serve as the item
                // id.
                metadataItemList.add(new MetadataItem(String.valueOf(eventMessage.id),
                        String.format(
                                "EMSG: scheme=%s, value=%s",
                                eventMessage.schemeIdUri, eventMessage.value),
                        currentTimeStamp));
            } else if (entry instanceof IcyInfo) {
                IcyInfo icyInfo = (IcyInfo) entry;
                metadataItemList.add(new MetadataItem("",
                        icyInfo.title, currentTimeStamp));
                metadataItemList.add(new MetadataItem("",
                        icyInfo.url, currentTimeStamp));
                metadataItemList.add(new MetadataItem("",
                        icyInfo.toString(), currentTimeStamp));
            }
        }
        // Called even when no entry was recognised, in which case the list is empty.
        OblenoSDK.onMetadata(metadataItemList);
    }

    /**
     * Both connections complete asynchronously. Their listeners run on directExecutor, which means
     * on whichever thread completes each future.
     */
    private void initializeMediaBrowser() {
        mediaBrowserPodcastListenableFuture = new MediaBrowser.Builder(requireContext(),
                new SessionToken(requireContext(), new ComponentName(requireContext(), MediaPodcastService.class))
        ).buildAsync();
        mediaBrowserPodcastListenableFuture.addListener(() -> {
            try {
                // Local variable, separate from the mediaBrowser field; this connection is used
                // only to stop podcast playback and is released in releaseMediaBrowser.
                MediaBrowser mediaBrowser = mediaBrowserPodcastListenableFuture.get();
                if (mediaBrowser.isPlaying()) {
                    mediaBrowser.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, MoreExecutors.directExecutor());

        mediaBrowserListenableFuture = new MediaBrowser.Builder(requireContext(),
                new SessionToken(requireContext(), new ComponentName(requireContext(), MediaRadioService.class))
        ).buildAsync();
        mediaBrowserListenableFuture.addListener(() -> {
            try {
                // Assigned before setMediaControllerListener because that path can reach
                // setUpDataInView, which reads this field. If get fails, the exception is printed
                // and the field keeps its previous value.
                mediaBrowser = mediaBrowserListenableFuture.get();
                setMediaControllerListener(mediaBrowser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, MoreExecutors.directExecutor());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens a fresh pair of connections on every start, matched by the release in onStop.
        initializeMediaBrowser();
    }

    /**
     * If the service is already playing, for example after returning to the fragment, only the UI
     * is brought in line with it. Otherwise the first entry of radioData starts automatically.
     */
    private void setMediaControllerListener(MediaBrowser mediaController) {
        if (mediaController.isPlaying()) {
            progressbar.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
            setPlayPause(mediaController.isPlaying());
            setUpDataInView();
        } else {
            playAtPosition(0);
        }

        // The fragment's own callbacks as well: onMediaItemTransition and onMetadata.
        mediaController.addListener(this);
        // Keeps the UI in line with the player: metadata changes refresh the texts, play-state
        // changes swap the icon, and buffering swaps the button for the spinner.
        mediaController.addListener(new Player.Listener() {
            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                setUpDataInView();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                setPlayPause(isPlaying);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Only the buffering and ready states change visibility; idle and ended leave
                // whatever was shown last.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        play.setVisibility(View.GONE);
                        progressbar.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_READY:
                        play.setVisibility(View.VISIBLE);
                        progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void releaseMediaBrowser() {
        // releaseFuture releases the controller if it connected and cancels the connection
        // otherwise; the listeners go with it and are added again on the next start.
        MediaController.releaseFuture(mediaBrowserListenableFuture);
        MediaController.releaseFuture(mediaBrowserPodcastListenableFuture);
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseMediaBrowser();
    }

    private void intiView(View view) {
        // Must run first, because the recycler setup and loadAd below use the bound fields.
        ButterKnife.bind(this, view);
        setUpModelData();
        setUpRecyclerView();
        // Load an ad into the AdManagerAdView.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        playerAdView.loadAd(adRequest);

        // Looked up directly because it is not among the bound fields.
        mOblenoCompView = view.findViewById(R.id.oblenoCompanionView);
        // The companion view becomes visible when an ad is about to load and is hidden on failure
        // or when the ad is out of context; a successful display is only logged.
        mOblenoCompView.setCompanionListener(new OblenoCompanionListener() {
            @Override
            public void onCompanionViewWillLoadAd(OblenoCompanionView oblenoCompanionView) {
                mOblenoCompView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompanionViewDidDisplayAd(OblenoCompanionView oblenoCompanionView) {
                Log.d(TAG, "onCompanionViewDidDisplayAd: ");
            }

            @Override
            public void onCompanionViewDidFailToDisplay(OblenoCompanionView oblenoCompanionView, String companionUrl, String message) {
                mOblenoCompView.setVisibility(View.GONE);

            }

            @Override
            public void onCompanionViewOutOfContext(OblenoCompanionView oblenoCompanionView) {
                mOblenoCompView.setVisibility(View.GONE);
            }
        });

        // Runs once, as part of the one-time view setup.
        getPermission();
    }

    /**
     * Requests six permissions on the calling thread. The report and any errors are not acted on
     * here.
     */
    private void getPermission() {
        //permission
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.BLUETOOTH)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues at once, so the system dialog appears without any explanation
                        // screen first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(error -> {

                })
                .onSameThread()
                .check();
    }

    /**
     * Six stations with ids "1" to "6"; their order sets the grid positions and the media item
     * indexes.
     */
    private void setUpModelData() {
        radioData.add(new RadioData("1", getResources().getString(R.string.joy_title), getResources().getString(R.string.joy_tagline), "https://mmg-hls.streamguys1.com/JoyFM-mp3/playlist.m3u8?key=YOUR_STREAM_KEY", R.drawable.ic_joyfm, false));
        radioData.add(new RadioData("2", getResources().getString(R.string.adom_title), getResources().getString(R.string.adom_tagline), "https://mmg-hls.streamguys1.com/AdomFM-mp3/playlist.m3u8?key=YOUR_STREAM_KEY", R.drawable.adom_fm, false));
        radioData.add(new RadioData("3", getResources().getString(R.string.asempa_title), getResources().getString(R.string.asempa_tagline), "https://mmg-hls.streamguys1.com/AsempaFM-mp3/playlist.m3u8?key=YOUR_STREAM_KEY", R.drawable.asempa_fm, false));
        radioData.add(new RadioData("4", getResources().getString(R.string.hitz_title), getResources().getString(R.string.hitz_tagline), "https://mmg-hls.streamguys1.com/HitzFM-mp3/playlist.m3u8?key=YOUR_STREAM_KEY", R.drawable.hitz_fm, false));
        radioData.add(new RadioData("5", getResources().getString(R.string.luv_title), getResources().getString(R.string.luv_tagline), "https://mmg-hls.streamguys1.com/LuvFM-mp3/playlist.m3u8?key=YOUR_STREAM_KEY", R.drawable.luv_fm, false));
        radioData.add(new RadioData("6", getResources().getString(R.string.nhyira_title), getResources().getString(R.string.nhyira_tagline), "https://mmg-hls.streamguys1.com/NhyiraFM-mp3/playlist.m3u8?key=YOUR_STREAM_KEY", R.drawable.nhyira_fm, false));
    }

    private void setUpRecyclerView() {
        radioChannel.setHasFixedSize(true);
        // Two columns, so the six stations fill three rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        radioChannel.setLayoutManager(mLayoutManager);
        mAdapter = new RadioAdapter(radioData);
        radioChannel.setAdapter(mAdapter);
        radioChannel.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), radioChannel, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Every tap rebuilds the playlist starting from the tapped station, even if that
                // station is already playing.
                songPosition = position;
                playAtPosition(songPosition);
                if (activity != null) {
                    // Shown after every station tap while the fragment is attached to a
                    // MainActivity.
                    activity.showInterstitialAd();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Puts the chosen station, the playable list from MappingUtil and the start index into a
     * Bundle, then reads the list and index back to start playback through the radio connection's
     * future. setUpDataInView later indexes radioData with the player's item index, which assumes
     * that list keeps radioData's order.
     */
    private void playAtPosition(int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.INTERNET_RADIO_STATION_OBJECT, radioData.get(position));
        bundle.putParcelableArrayList(Constants.TRACKS_OBJECT, new ArrayList<>(MappingUtil.limitPlayableMedia(radioData, position)));
        bundle.putInt(Constants.ITEM_POSITION, MappingUtil.getPlayableMediaPosition(radioData, position));
        MediaManager.startRadio(mediaBrowserListenableFuture, bundle.getParcelableArrayList(Constants.TRACKS_OBJECT), bundle.getInt(Constants.ITEM_POSITION));
    }

    private void setUpDataInView() {
        // The player's current item index is used directly as the radioData index, and the same
        // position is passed to the adapter for highlighting.
        int playingPosition = mediaBrowser.getCurrentMediaItemIndex();
        channelName1.setText(radioData.get(playingPosition).getTitle());
        channelName.setText(radioData.get(playingPosition).getTitle());
        tagLineAbove.setText(radioData.get(playingPosition).getTagLine());
        mAdapter.setPlayingPosition(playingPosition);
    }

    @OnClick(R.id.play)
    public void controlPlayer() {
        // This needs a connected mediaBrowser. A tap before the connection completes has no player
        // to act on and does nothing.
        if (mediaBrowser == null) {
            return;
        }
        // Only commands the player; the icon changes later through onIsPlayingChanged.
        if (mediaBrowser.isPlaying()) {
            mediaBrowser.pause();
        } else {
            mediaBrowser.play();
        }
    }

    // to set play pause dynamically
    private void setPlayPause(boolean playerState) {
        // true shows the pause icon and false the play icon.
        if (playerState) {
            play.setImageResource(R.drawable.ic_pause_radio);
        } else {
            play.setImageResource(R.drawable.ic_play_radio);
        }
    }

    @OnClick(R.id.previous)
    public void priviousChannel() {
        try {
            // A tap before the connection has finished does nothing: waiting for it here would
            // block the main thread that completes it. A failed connection is swallowed likewise.
            if (mediaBrowserListenableFuture.isDone() && mediaBrowserListenableFuture.get().hasPreviousMediaItem()) {
                // The field and the completed future refer to the same browser, since the future's
                // listener assigns it on completion.
                mediaBrowser.seekToPrevious();
            }
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.forword)
    public void forwordChannel() {
        try {
            // Same guard as priviousChannel, checking for a next item instead.
            if (mediaBrowserListenableFuture.isDone() && mediaBrowserListenableFuture.get().hasNextMediaItem()) {
                mediaBrowser.seekToNext();
            }
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.backButton)
    public void backpressed() {
        // Back is handled by the hosting activity rather than by the fragment.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.volume)
    public void setMuteorUnmute() {
        // Toggles the system music stream's mute, which affects every app playing on that stream,
        // and swaps the icon to match. isMute decides which direction each tap goes.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (!isMute) {
            volume.setImageResource(R.drawable.mute);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            isMute = true;
        } else {
            volume.setImageResource(R.drawable.ic_volume);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isMute = false;
        }
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        // Reached through addListener(this), including station changes caused by the previous and
        // next buttons.
        setUpDataInView();
    }


}
