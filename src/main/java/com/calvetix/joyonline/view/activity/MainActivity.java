/*
 * Runs the app's single-activity shell: a bottom navigation bar over a navigation host, a mini
 * player for the podcast media session, and banner and interstitial ads that start only once
 * consent allows them. onCreate binds views, starts consent gathering, cancels any pending alarm,
 * wires navigation, schedules a delayed bookmark sync, registers an Obleno ad event listener and
 * asks for permissions. onStart builds MediaBrowser futures for the podcast and radio services,
 * and only the podcast browser drives the mini player's seek bar, time labels, title, artwork and
 * play button. For an extended ad, the ad listener saves the playing queue and index, plays a
 * one-item ad queue, then restarts the saved queue at that index. onPause schedules an alarm that
 * the next onCreate cancels.
 */
package com.calvetix.joyonline.view.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obleno.sdk.OblenoAdEvent;
import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.OblenoSDKConfig;
import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.calvetix.joyonline.Database.viewmodel;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.alarms.AlarmReceiver;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.model.Enclosure;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.player.data.RadioData;
import com.calvetix.joyonline.player.service.MediaManager;
import com.calvetix.joyonline.player.service.MediaPodcastService;
import com.calvetix.joyonline.player.service.MediaRadioService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.Constants;
import com.calvetix.joyonline.utility.Util;
import com.calvetix.joyonline.view.dialoge.ProgressDialogue;
import com.calvetix.joyonline.view.interfaces.PlayerUpdateListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private BottomNavigationView navView;
    private NavController navController;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private AudioManager audioManager;
    @BindView(R.id.progress_view)
    CircularProgressView progress_view;
    @BindView(R.id.bannerAdd)
    AdView adView;
    @BindView(R.id.channelName)
    TextView channelName;
    @BindView(R.id.podCastImage)
    ImageView playerImage;
    @BindView(R.id.playButton)
    ImageButton play;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.startTime)
    TextView startTime;
    @BindView(R.id.endTime)
    TextView endTime;
    @BindView(R.id.miniPlayer)
    RelativeLayout playerLayout;
    @BindView(R.id.volume)
    ImageView volume;
    /**
     * Set only by setMuteorUnmute and starts false, so it tracks the button's own toggles rather
     * than reading the stream's current mute state.
     */
    public boolean isMute = false;
    /**
     * Built in onCreate and handed to OblenoSDK; it reacts to recording events with toasts and to
     * extended interactive ads by swapping the playing queue.
     */
    OblenoAdEvent.AdEventListener adEventListener;
    PlayerUpdateListener playerUpdateListener;
    /**
     * Created once in setUpProgressbar and made non-cancelable there, so the user cannot dismiss
     * it by back press or outside touch.
     */
    ProgressDialogue progressDialogue;
    CallbackManager callbackManager;
    /**
     * Assigned in loadConsent and read again inside the update callback, so that callback sees the
     * refreshed consent state.
     */
    private ConsentInformation consentInformation;
    private InterstitialAd interstitialAd;

    /**
     * Hides the mini player first, then stops playback; stopPlayer acts only on the podcast
     * browser and only while it is playing.
     */
    @OnClick(R.id.close)
    public void closeMiniPlayer() {
        playerLayout.setVisibility(View.GONE);
        stopPlayer();
    }

    /**
     * Has two routes to ads: the asynchronous update callback, after any form is shown, and the
     * immediate check at the end, which uses consent stored from an earlier session. Both call
     * initializeMobileAdsSdk, whose AtomicBoolean guard lets only the first call go on.
     */
    void loadConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update is requested on every launch, the first one included: whether a form is
        // available and consent is required is known only after it.
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError -> {
                        if (loadAndShowError != null) {
                            // A form load or show error is only logged; canRequestAds is still
                            // checked next, because consent stored earlier may already permit ads.
                            Log.w("TAG", String.format("%s: %s",
                                    loadAndShowError.getErrorCode(),
                                    loadAndShowError.getMessage()));
                        }
                        if (consentInformation.canRequestAds()) {
                            initializeMobileAdsSdk();
                        }
                    });
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("TAG", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // Runs right after the asynchronous update is requested, before its callback, so a user
        // with consent stored from an earlier session gets ads without waiting for the network
        // round trip.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    /**
     * getAndSet returns the old value, so the first caller sees false and goes on while any later
     * caller, from either consent route, sees true and returns.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Must run after ButterKnife.bind, since it loads the banner into the bound adView; the
     * guarded early return keeps the banner and the first interstitial from loading twice.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // The UMP SDK writes the IAB TCF values it gathered into the default SharedPreferences,
        // which is where the IABTCF_ keys below are read from.
        SharedPreferences shardPrf = PreferenceManager.getDefaultSharedPreferences(this);

        OblenoSDKConfig config = new OblenoSDKConfig();

        // A missing key reads as 0 and maps to DENIED. Where GDPR applies, GRANTED needs the
        // user's consent to purpose 1 (store and access information on a device): a leading "1"
        // in IABTCF_PurposeConsents.
        Integer isEnabledGDPR = shardPrf.getInt("IABTCF_gdprApplies", 0);
        // Example: gdprApplies 1 with PurposeConsents starting "1" gives GRANTED; gdprApplies 1
        // with a string starting "0" gives DENIED, and so does gdprApplies 0 whatever the consent
        // string holds.
        if(isEnabledGDPR == 0 || !shardPrf.getString("IABTCF_PurposeConsents", "").startsWith("1")){
            config.gdprConsentValue = OblenoSDKConfig.GDPRConsent.DENIED;
        }else {
            config.gdprConsentValue = OblenoSDKConfig.GDPRConsent.GRANTED;

        }

        // The Obleno config is set before the Google ads SDK starts and before the banner and
        // interstitial loads.
        OblenoSDK.setOblenoSDKConfig(config);
        // The banner request and the first interstitial load follow SDK initialization here, so
        // neither starts before consent allows ads.
        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loadAds();

    }

    /**
     * ButterKnife.bind must run before loadConsent, because loadConsent can call
     * initializeMobileAdsSdk at once, and that touches adView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        loadConsent();
        callbackManager = CallbackManager.Factory.create();
        setUpProgressbar();

        alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // From Android 12 a PendingIntent must state its mutability, so the flag differs by
        // version; the request code and receiver intent are the same ones setAlarm uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, Constants.AlarmID, alarmIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, Constants.AlarmID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Cancelling a PendingIntent built with the same request code and intent clears the alarm
        // the last onPause scheduled, so it fires only while the activity is not recreated.
        alarmManager.cancel(pendingIntent);
        // Scoped to this activity; getBookMarkData writes server bookmarks through it.
        viewModel = new ViewModelProvider(this).get(viewmodel.class);

        navView = findViewById(R.id.bottomNavigationView);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // setupWithNavController installs its own item listener, and the next line replaces it, so
        // tab taps go through mOnNavigationItemSelectedListener while the bar still follows
        // destination changes.
        NavigationUI.setupWithNavController(navView, navController);
        navView.setOnItemSelectedListener(mOnNavigationItemSelectedListener);
        // The bookmark sync runs on the main looper 900 ms after onCreate, not inline.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getBookMarkData();
            }
        }, 900);


        // A launch intent with a "title" extra goes through the same handling as later intents,
        // which opens the article screen.
        if (getIntent().getStringExtra("title") != null) {
            onNewIntent(getIntent());
        }


        // Events are told apart by type; IMPRESSION does nothing, and any type not listed here is
        // ignored.
        adEventListener = oblenoEvent -> {
            if (oblenoEvent.getType() == OblenoAdEvent.AdEventType.IMPRESSION) {

            } else if (oblenoEvent.getType() == OblenoAdEvent.AdEventType.SPEECH_RECORDING_STARTED) {
                Toast.makeText(this, "Recording Started", Toast.LENGTH_SHORT).show();
            } else if (oblenoEvent.getType() == OblenoAdEvent.AdEventType.SPEECH_RECORDING_ENDED) {
                Toast.makeText(this, "Recording Ended", Toast.LENGTH_SHORT).show();
            } else if (oblenoEvent.getType() == OblenoAdEvent.AdEventType.INTERACTION_AD_EXTENDED) {
                // The podcast browser is checked first, so if both browsers report playing, the
                // podcast queue is the one replaced. If neither is playing, nothing happens and
                // the saved item and index stay unchanged.
                URL adMediaUrl = oblenoEvent.getAdData().getInteractiveAdData().getSelectedMediaFileURLToPlay();
                if (mediaBrowser.isConnected() && mediaBrowser.isPlaying()) {

                    // get the current media item index and position,
                    // so that we can continue to other media content after ads were played
                    currentMediaItem = mediaBrowser.getCurrentMediaItem();
                    currentMediaItemPosition = mediaBrowser.getCurrentMediaItemIndex();

                    // The ad becomes a single podcast entry whose enclosure carries the ad media
                    // URL as a string.
                    PodcastModel model = new PodcastModel(1, "Adwizz Ads", "i am ads", new Enclosure(adMediaUrl.toString(), "", 0));
                    // Every queued episode needs an artwork resource, as the radio ad item has.
                    model.setChannelImage(R.drawable.myjoylogo);

                    ArrayList<PodcastModel> list = new ArrayList<>();
                    list.add(model);
                    // The current podcast queue is read from MediaManager before startPodcast
                    // replaces it with the one-item ad list; INTERACTION_AD_EXTENDED_FINISHED
                    // replays this saved list, so the order of these two calls matters.
                    podcastData = MediaManager.getPodcastMediaItem();
                    MediaManager.startPodcast(mediaBrowserListenableFuture, list, 0);
                    Log.d("Adwizz", "run: podcast-->" + currentMediaItem + "----" + currentMediaItemPosition);

                } else if (mediaRadioBrowser.isConnected() && mediaRadioBrowser.isPlaying()) {
                    // get the current media item index and position,
                    // so that we can continue to other media content after ads were played
                    currentMediaItem = mediaRadioBrowser.getCurrentMediaItem();
                    currentMediaItemPosition = mediaRadioBrowser.getCurrentMediaItemIndex();

                    // The ad becomes a single RadioData entry whose stream URL is the ad media
                    // URL.
                    RadioData model = new RadioData("1", "Adwizz Ads", "i am ads", adMediaUrl.toString(), R.drawable.myjoylogo, false);

                    ArrayList<RadioData> list = new ArrayList<>();
                    list.add(model);
                    // The radio queue is saved before startRadio swaps in the ad, for the same
                    // reason as in the podcast branch above.
                    radioData = MediaManager.getMediaItemsList();
                    MediaManager.startRadio(mediaBrowserRadioListenableFuture, list, 0);
                    Log.d("Adwizz", "run: radio-->" + currentMediaItem + "----" + currentMediaItemPosition);

                }

            } else if (oblenoEvent.getType() == OblenoAdEvent.AdEventType.INTERACTION_AD_EXTENDED_FINISHED) {
                // The reconnect stream URL comes from the ad data and is passed to
                // OblenoSDK.decorateURL.
                String urlToReconnect = oblenoEvent.getAdData().getInteractiveAdData().getReconnectStreamURL().toString();
                OblenoSDK.decorateURL(urlToReconnect);
                // The ad item is what is playing now, so whichever browser plays it gets its saved
                // queue back. Example: podcast at index 3 when the ad extended, then on finish
                // startPodcast(podcastData, 3).
                if (mediaBrowser.isConnected() && mediaBrowser.isPlaying()) {
                    Log.d("Adwizz", "run2: podcast-->" + currentMediaItem + "----" + currentMediaItemPosition);
                    MediaManager.startPodcast(mediaBrowserListenableFuture, podcastData, currentMediaItemPosition);
                } else if (mediaRadioBrowser.isConnected() && mediaRadioBrowser.isPlaying()) {
                    Log.d("Adwizz", "run2: radio-->" + currentMediaItem + "----" + currentMediaItemPosition);
                    MediaManager.startRadio(mediaBrowserRadioListenableFuture, radioData, currentMediaItemPosition);
                }
            }
        };
        // progressUpdater and stopPlayer post to this handler, so it must exist before playback
        // updates start.
        handler = new Handler(Looper.getMainLooper());
        // Registered after the listener and the handler exist, so events the SDK delivers find
        // both in place.
        OblenoSDK.setAdEventListener(adEventListener);
        checkPermission();
        // The bottom bar is hidden only on the player destination and shown again on every other
        // one, including after navigating back from the player.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (destination.getId() == R.id.playerActivity) {
                navView.setVisibility(View.GONE);
            } else {
                navView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each successful load replaces the stored ad; showInterstitialAd shows whatever is stored
        // at that moment.
        InterstitialAd.load(this, getString(R.string.interId), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MainActivity.this.interstitialAd = interstitialAd;
                // After an ad is dismissed a new load starts, so each shown ad is followed by a
                // fresh one.
                MainActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // load the next ad once this one is closed
                        loadAds();
                    }
                });
            }

            // The field is cleared so showInterstitialAd skips showing until a later load
            // succeeds.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                interstitialAd = null;
            }
        });
    }

    /**
     * Starts at 1 and counts showInterstitialAd calls.
     */
    private Integer counter = 1;

    public void showInterstitialAd() {
        counter++;

        // counter is incremented before the test, so calls 4, 9, 14 and so on (counter 5, 10, 15)
        // are the ones that can show an ad.
        if (counter % 5 == 0) {
            //start showing ads
            if (interstitialAd != null) {
                interstitialAd.show(MainActivity.this);
            }
        }
    }

    private void checkPermission() {
        String[] permissionList;
        // POST_NOTIFICATIONS exists only from Android 13, so it is asked for only there; the other
        // permissions are the same on both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList = new String[]{
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else {
            permissionList = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }

        // onSameThread delivers Dexter's callbacks on the calling thread, here the main thread
        // from onCreate.
        Dexter.withContext(this).withPermissions(permissionList).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(@NonNull MultiplePermissionsReport multiplePermissionsReport) {
                // Runs once the request round is checked, whether each permission was granted or
                // denied, so FirstTime becomes false after the first prompt either way.
                SharedPreferences.Editor editor = Application.shardPref.edit();
                editor.putBoolean(Constants.FirstTime, false);
                editor.apply();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(@NonNull List<PermissionRequest> list, @NonNull PermissionToken permissionToken) {
                // The request continues without showing any rationale of its own.
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(@NonNull DexterError dexterError) {

            }
        }).onSameThread().check();
    }


    private void getBookMarkData() {
        DataService dataService = new DataService(this);
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkResponse>>() {
            @Override
            public void onDataSuccess(List<BookmarkResponse> response, int requestCode) {
                // A null or empty response leaves the local records untouched; otherwise they are
                // all deleted before the new list is inserted, so the table matches the server
                // list.
                if (response != null && response.size() > 0) {
                    viewModel.deleteAllRecords();
                    viewModel.insertAll(response);
                }
            }

            @Override
            public void onDataFailure() {

            }
        });
        // The user id comes from the app's shared preferences, with an empty string when none has
        // been stored.
        String userId = Application.shardPref.getString("userID", "");
        dataService.getBookmarkList(userId);
    }

    /**
     * Set by a first back press at the root and cleared by a delayed task 3 seconds later.
     */
    private boolean exit = false;

    @Override
    public void onBackPressed() {
        // navigateUp returns false only when there is no destination to go up to, so the
        // double-press exit applies only at the start destination.
        if (!navController.navigateUp()) {
            // A second press within 3 seconds of the first finishes the activity; after the delay
            // the flag is false again and the toast shows anew.
            if (exit) {
                finish();
            } else {
                Toast.makeText(MainActivity.this, "Press Back again to Exit", Toast.LENGTH_SHORT).show();
                exit = true;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> exit = false, 3 * 1000);
            }
        }
    }

    private void setUpProgressbar() {
        progressDialogue = new ProgressDialogue(this);
        progressDialogue.setCancelable(false);
    }


    /**
     * The destination listener in onCreate hides the bottom bar once this destination is shown.
     */
    public void openPlayer() {
        navController.navigate(R.id.playerActivity);
    }

    /**
     * Returning true marks the tapped item as selected in the bar; returning false leaves the
     * selection unchanged.
     */
    private final BottomNavigationView.OnItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.homeFragment:
                    // Pops back to home without removing it, and returns true even when home is
                    // not on the back stack.
                    navController.popBackStack(R.id.homeFragment, false);
                    return true;
                case R.id.bookmark_fragment:
                    // popBackStack returns false when nothing was popped, which is also the case
                    // when bookmarks is already the current top. Reselecting it then returns false
                    // instead of navigating again.
                    if (!navController.popBackStack(R.id.bookmark_fragment, false)) {
                        if (navController.getCurrentDestination().getId() == R.id.bookmark_fragment) {
                            return false;
                        } else
                            navController.navigate(R.id.bookmark_fragment);
                    }

                    return true;
                case R.id.search_fragment:
                    // When search is not on the back stack, or is already on top, navigate is
                    // called.
                    if (!navController.popBackStack(R.id.search_fragment, false)) {
                        navController.navigate(R.id.search_fragment);
                    }
                    return true;
                case R.id.setting_fragment:
                    // Follows the same pop-else-navigate rule as search.
                    if (!navController.popBackStack(R.id.setting_fragment, false)) {
                        navController.navigate(R.id.setting_fragment);
                    }
                    return true;
            }
            return false;
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false for every item, so no item of a NavigationView using this listener is shown as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }

    /**
     * Both futures go to MediaManager.reset after super.onDestroy; they hold whatever the last
     * onStart built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("I am called onDestroy");
        MediaManager.reset(getMediaBrowserListenableFuture());
        MediaManager.reset(getMediaBrowserRadioListenableFuture());
    }

    /**
     * Releases both futures from the last onStart; onStart calls this before building new ones.
     */
    private void releaseMediaBrowser() {
        MediaController.releaseFuture(mediaBrowserListenableFuture);
        MediaController.releaseFuture(mediaBrowserRadioListenableFuture);
    }

    /**
     * Acts only on the podcast browser. When it is paused, neither stop nor removal of the
     * progress callbacks happens.
     */
    public void stopPlayer() {
        if (mediaBrowser.isPlaying()) {
            mediaBrowser.stop();
            handler.removeCallbacks(progressUpdater);
        }
    }


    /**
     * Works in whole seconds: duration 185,400 ms gives max 185, position 61,900 ms gives progress
     * 61 and label values from the raw milliseconds. It reposts itself every 1000 ms until
     * removed.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            seekBar.setMax((int) mediaBrowser.getDuration() / 1000);
            int mCurrentPosition = (int) mediaBrowser.getCurrentPosition() / 1000;
            seekBar.setProgress(mCurrentPosition);
            startTime.setText(Util.stringForTime((int) mediaBrowser.getCurrentPosition()));
            endTime.setText(Util.stringForTime((int) mediaBrowser.getDuration()));
            // The self-repost is what keeps updates going; stopPlayer and setProgress remove
            // pending posts through the same handler.
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    /**
     * Called on STATE_READY and on each media item change; the seek bar null check does not guard
     * the label updates below.
     */
    private void setProgress() {
        if (seekBar != null) {
            seekBar.setMax((int) (mediaBrowser.getDuration() / 1000));
        }
        // The labels show at once rather than waiting for the first progressUpdater tick.
        startTime.setText(Util.stringForTime((int) mediaBrowser.getCurrentPosition()));
        endTime.setText(Util.stringForTime((int) mediaBrowser.getDuration()));
        // Removing before posting leaves a single updater chain; without it, each READY or item
        // change would add another chain and the bar would update several times a second.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }


    /**
     * Runs when the podcast browser connects and on every media item change; the listener is
     * replaced each time rather than added.
     */
    private void initSeekBar() {
        seekBar.requestFocus();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player, so progress set by progressUpdater does not feed
                // back into seekTo.
                if (!fromUser) {
                    return;
                }
                // Progress is in seconds and the multiplication is done in long: dragging to 90
                // seeks to 90,000 ms.
                mediaBrowser.seekTo(progress * 1000L);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Max is reset to 0 until setProgress sets it from the new duration.
        seekBar.setMax(0);
    }

    /**
     * Also called directly from onCreate when the launch intent has a "title" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Only intents with a "title" extra open the article screen; any other extras are
            // ignored.
            if (intent.getStringExtra("title") != null) {
                Bundle bundle = new Bundle();
                // postId must be a decimal integer string. parseLong throws on anything else,
                // including a missing value. ArticleFragment reads it back with getLong.
                bundle.putLong("position", Long.parseLong(extras.getString("postId")));
                bundle.putString("from", "bookmark");
                bundle.putString("categoryType", "");
                // The "image" extra is passed on as the article's media URL.
                bundle.putString("mediaUrl",extras.getString("image"));
                navController.navigate(R.id.articleFragment, bundle);
            }
        }
    }

    /**
     * The play button icon is not changed here; onIsPlayingChanged updates it through setPlayPause
     * once the player's state actually changes.
     */
    @OnClick(R.id.playButton)
    public void controlPlayer() {
        if (mediaBrowser.isPlaying()) {
            mediaBrowser.pause();
        } else {
            mediaBrowser.play();
        }
    }

    /**
     * Called from the podcast browser's onIsPlayingChanged, so the icon follows real playback
     * state.
     */
    public void setPlayPause(boolean isPlaying) {
        if (isPlaying) {
            play.setImageResource(R.drawable.ic_mini_pause);
        } else {
            play.setImageResource(R.drawable.ic_play);
        }
    }

    @OnClick(R.id.volume)
    public void setMuteorUnmute() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // setStreamMute works on the device's music stream, so it mutes every app playing on that
        // stream, not only this player.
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

    /**
     * Schedules the alarm every time the activity pauses; the next onCreate cancels it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setAlarm();
    }

    /**
     * Queue index and item saved by the ad listener before an extended ad replaces the queue; the
     * index is used to restart the saved queue.
     */
    int currentMediaItemPosition;
    MediaItem currentMediaItem;
    /**
     * Main-looper handler created in onCreate; progressUpdater, setProgress and stopPlayer all use
     * it.
     */
    private Handler handler;

    /**
     * The alarm uses wall-clock time and wakes the device; one set at time T fires at T plus 24
     * minutes.
     */
    private void setAlarm() {
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(System.currentTimeMillis());
        calender.add(Calendar.MINUTE, 24);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12, exact alarms need the app to be allowed to schedule them; when it
            // is not, no alarm is set at all.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calender.getTimeInMillis(), pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setExactAndAllowWhileIdle lets the alarm fire in Doze, which exists from Android 6.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calender.getTimeInMillis(), pendingIntent);
        } else {
            // Below Android 6 there is no Doze, so plain setExact is used.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calender.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Queues saved from MediaManager just before an ad queue replaces them and replayed once the
     * ad finishes.
     */
    ArrayList<RadioData> radioData = new ArrayList<>();
    ArrayList<PodcastModel> podcastData = new ArrayList<>();
    /**
     * Built in initializeMediaBrowser; mediaBrowser stays null until the future completes.
     */
    ListenableFuture<MediaBrowser> mediaBrowserListenableFuture;
    private MediaBrowser mediaBrowser;

    /**
     * No player listener is attached to the radio browser, so radio playback does not update the
     * mini player views.
     */
    ListenableFuture<MediaBrowser> mediaBrowserRadioListenableFuture;
    private MediaBrowser mediaRadioBrowser;
    private viewmodel viewModel;

    /**
     * Both browsers are built asynchronously; each listener runs on whichever thread completes its
     * future, and a failed connection is only printed, leaving its browser field as it was.
     */
    private void initializeMediaBrowser() {
        SessionToken sessionToken = new SessionToken(MainActivity.this, new ComponentName(MainActivity.this, MediaPodcastService.class));
        mediaBrowserListenableFuture = new MediaBrowser.Builder(this, sessionToken).buildAsync();
        mediaBrowserListenableFuture.addListener(() -> {
            try {
                // The listener is attached only after the browser exists, so the mini player
                // follows podcast playback from this point on.
                mediaBrowser = mediaBrowserListenableFuture.get();
                setMediaControllerListener(mediaBrowser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, MoreExecutors.directExecutor());


        SessionToken sessionTokenRadio = new SessionToken(MainActivity.this, new ComponentName(MainActivity.this, MediaRadioService.class));
        mediaBrowserRadioListenableFuture = new MediaBrowser.Builder(MainActivity.this, sessionTokenRadio).buildAsync();

        mediaBrowserRadioListenableFuture.addListener(() -> {
            try {
                mediaRadioBrowser = mediaBrowserRadioListenableFuture.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, MoreExecutors.directExecutor());
    }


    //set Media controller listener method
    private void setMediaControllerListener(MediaBrowser mediaBrowser) {
        initSeekBar();
        mediaBrowser.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                setPlayPause(isPlaying);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        play.setVisibility(View.INVISIBLE);
                        progress_view.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_READY:
                        setProgress();
                        play.setVisibility(View.VISIBLE);
                        progress_view.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
                // The title and artwork come from the new item's metadata, and the seek bar is
                // reset and then sized for the new item.
                if (mediaItem != null) {
                    channelName.setText(mediaItem.mediaMetadata.title);
                    // Glide loads the artwork URI into the mini player image, center-cropped.
                    Glide.with(MainActivity.this).load(mediaItem.mediaMetadata.artworkUri).centerCrop().into(playerImage);
                    initSeekBar();
                    setProgress();
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Browsers are built on every start, after those of an earlier start are released; the
        // last ones are reset in onDestroy.
        if (mediaBrowserListenableFuture != null) {
            // Releasing the futures from the earlier start before building new ones keeps a single
            // pair of browsers connected.
            releaseMediaBrowser();
        }
        initializeMediaBrowser();
    }

    boolean mServiceBound = false;

    /**
     * Returns the future built by the last onStart, or null before the first onStart.
     */
    public ListenableFuture<MediaBrowser> getMediaBrowserListenableFuture() {
        return mediaBrowserListenableFuture;
    }

    /**
     * Returns the radio future built by the last onStart, or null before the first onStart.
     */
    public ListenableFuture<MediaBrowser> getMediaBrowserRadioListenableFuture() {
        return mediaBrowserRadioListenableFuture;
    }

}
