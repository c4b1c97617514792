/*
 * Shows live TV channels in a two-column grid beneath an embedded YouTube player, along with a
 * banner ad and an interstitial ad. onCreate wires the views, starts the player without waiting
 * for it, then fetches the channels. Playback starts on whichever comes second, player readiness
 * or channel data, because playYouTubeVideo stores the id in currentVideo and onReady plays it
 * once the player exists. Tapping a channel loads its stream in the same player. Fullscreen state
 * lives in isFullscreen, which only the player's fullscreen listener changes and which rotation
 * and back handling read.
 */
package com.calvetix.joyonline.view.activity.media;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.LiveTvAdapter;
import com.calvetix.joyonline.model.LiveStreamChannel;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.SpacesItemDecoration;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LiveTv extends AppCompatActivity implements LiveTvAdapter.liveTvClick {
    private static final String TAG = "TAG";
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayer youTubePlayer;
    private LiveTvAdapter liveTvAdapter;
    private ViewGroup fullscreenViewContainer;
    private View playerUiContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * True only between the player's enter and exit fullscreen callbacks; rotation and back
     * handling use it to decide whether to toggle.
     */
    private Boolean isFullscreen = false;
    @BindView(R.id.liveTvRecyclerView)
    RecyclerView liveTvRecyclerView;
    /**
     * Starts empty and is replaced by the fetched list on success, the same list the adapter is
     * given.
     */
    List<LiveStreamChannel> liveStreamChannels = new ArrayList<>();
    YouTubePlayerView youTubePlayerView;
    boolean wasRestored;
    /**
     * Id of the stream last requested; while empty, onReady plays nothing.
     */
    String currentVideo = "";

    /**
     * Counts calls to showInterstitialAd, starting from 1; see there for when an ad is shown.
     */
    private Integer counter = 1;
    private AdView mAdView;
    /**
     * Null until an ad loads and again after a load fails; showInterstitialAd shows nothing while
     * it is null.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setting the layout file
        setContentView(R.layout.activity_live_tv);
        //binding Butterknife
        ButterKnife.bind(this);
        //seting up toolbar
        setUpToolBar();
        mAdView = findViewById(R.id.playerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // pass content list to the adapter
        liveTvAdapter = new LiveTvAdapter(liveStreamChannels, this);
        // getting the linked view for the YouTube Player;
        youTubePlayerView = findViewById(R.id.youtube_fragment);
        // full screen container;
        fullscreenViewContainer = findViewById(R.id.full_screen_view_container);
        // container for when fullscreen is not active
        playerUiContainer = findViewById(R.id.player_ui_container);
        // adding grid to the the recyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // get spaces between list items
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        // add spacing between items in the recyclerView
        liveTvRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // setting the stylle of manger to the recyclerView
        liveTvRecyclerView.setLayoutManager(gridLayoutManager);
        // set up the adapter to the recycler view
        liveTvRecyclerView.setAdapter(liveTvAdapter);
        // inint the youtube-ui player
        initYouTubePlayerView(youTubePlayerView);
        // get the list of live stream channels
        getLiveTvChannelId();
        loadAds();
    }

    /**
     * Registers the fullscreen and ready listeners, initializes the player by hand with custom
     * options, then ties it to the activity lifecycle.
     */
    private void initYouTubePlayerView(YouTubePlayerView youTubePlayerView) {
        FullscreenListener fullscreenListener = new FullscreenListener() {
            @Override
            public void onEnterFullscreen(@NonNull View view, @NonNull Function0<Unit> function0) {
                isFullscreen = true;
                // the video will continue playing in fullscreenView
                playerUiContainer.setVisibility(View.GONE);
                fullscreenViewContainer.setVisibility(View.VISIBLE);
                // The library hands over the player view, which is moved into the fullscreen
                // container so playback keeps going.
                fullscreenViewContainer.addView(view);
                // Turns the screen to landscape, letting the sensor pick either side, unless plain
                // landscape is already requested.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            @Override
            public void onExitFullscreen() {
                // the video will continue playing in the player
                isFullscreen = false;

                playerUiContainer.setVisibility(View.VISIBLE);
                fullscreenViewContainer.setVisibility(View.GONE);
                // Drops the player view added on enter, leaving the container empty for the next
                // fullscreen.
                fullscreenViewContainer.removeAllViews();
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    // Asks for portrait first and then hands rotation back to the sensor, so
                    // leaving fullscreen returns upright without locking the screen there.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        };
        youTubePlayerView.addFullscreenListener(fullscreenListener);

        AbstractYouTubePlayerListener youTubePlayerListener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);
                // Kept for later calls; until this runs the field is null and playYouTubeVideo
                // only records the id.
                LiveTv.this.youTubePlayer = youTubePlayer;
                if (!currentVideo.isEmpty()) {
                    playYouTubeVideo(currentVideo);
                }
            }
        };
        IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder()
                .controls(1)
                .fullscreen(1)
                .build();
        // Automatic initialization is off so the player starts through the initialize call below,
        // with these options.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        youTubePlayerView.initialize(youTubePlayerListener, iFramePlayerOptions);
        // As an observer of the screen's lifecycle the view pauses at stop, resumes with the
        // screen and releases its web player at destroy.
        getLifecycle().addObserver(youTubePlayerView);
    }

    /**
     * Requests the channel list through DataService and handles the reply in the listener; a
     * failure is ignored, leaving the grid empty and nothing playing.
     */
    private void getLiveTvChannelId() {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<LiveStreamChannel>>() {
            @Override
            public void onDataSuccess(List<LiveStreamChannel> data, int code) {
                // A null reply changes nothing, not even the ad counter.
                if (data != null) {
                    liveStreamChannels = data;
                    liveTvAdapter.setChannelList(data);
                    if (!data.isEmpty()) {
                        // The first channel becomes the current video: played at once when the
                        // player is ready, else by onReady once it is.
                        playYouTubeVideo(data.get(0).getStreamId());
                    }
                    // Runs on every non-null reply, including an empty one.
                    showInterstitialAd();
                }
            }

            @Override
            public void onDataFailure() {
            }
        });
        dataService.getLiveStreamChannels();
    }

    /**
     * Loads one interstitial. A loaded ad is used once, so dismissing it loads the next; a failed
     * load is only logged and the field cleared, with no retry.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this, getString(R.string.interId), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                loadAds();
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    public void showInterstitialAd() {
        // With counter starting at 1, the fourth call raises it to 5 and shows an ad, then every
        // fifth call after that (10, 15, ...). A call that hits a multiple of 5 while no ad is
        // loaded shows nothing, and that turn is lost.
        counter = counter + 1;
        if (counter % 5 == 0) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(LiveTv.this);

            }
        }
    }

    /**
     * Records the id first so onReady can play it later; with a ready player the stream loads at
     * once from second 0.
     */
    private void playYouTubeVideo(String videoId) {
        currentVideo = videoId;
        Log.d(TAG, "onDataSuccess: " + videoId);
        if (youTubePlayer != null) {
            youTubePlayer.loadVideo(currentVideo, 0f);
        }
    }

    private void setUpToolBar() {
        TextView toolbarTitle = toolbar.findViewById(R.id.title);
        toolbarTitle.setText("LIVE TV");
        ImageView backPressed = toolbar.findViewById(R.id.backPressed);
        backPressed.setOnClickListener(view -> {
            onBackPressed();
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // the player may not be ready yet
        if (youTubePlayer == null) {
            return;
        }

        // Rotation drives fullscreen: landscape enters it and portrait leaves it, each only when
        // the state differs, since toggleFullscreen flips whatever state the player is in.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullscreen)
                youTubePlayer.toggleFullscreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isFullscreen)
                youTubePlayer.toggleFullscreen();
        }
    }

    @Override
    public void onBackPressed() {
        // While fullscreen, back only leaves fullscreen and stays on this screen.
        if (isFullscreen) {
            youTubePlayer.toggleFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callback from LiveTvAdapter, which receives this activity in onCreate; replaces whatever
     * stream is playing.
     */
    @Override
    public void onChannelSelect(LiveStreamChannel channel) {
        playYouTubeVideo(channel.getStreamId());
    }
}
