/*
 * Plays a paged list of podcast episodes through a media session and shows the controls, progress
 * and ads around it. Each onStart builds two browsers: the radio one only stops radio playback if
 * it is playing, and the podcast one becomes mediaBrowser and gets this fragment's listeners.
 * Pages of episodes fill playerEpisodeList, which also holds ad rows for the adapter, and
 * playerList, which holds only episodes for building the play queue. The first page to load starts
 * playback at row 0, and a row tap calls playAtPosition. Player callbacks then drive the play
 * icon, the highlighted row and a one-second progress loop on handler.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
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
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.MetadataItem;
import com.obleno.sdk.companionView.OblenoCompanionListener;
import com.obleno.sdk.companionView.OblenoCompanionView;
import com.bumptech.glide.Glide;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.PodCast_Player_Adapter;
import com.calvetix.joyonline.model.AdsViewHolder;
import com.calvetix.joyonline.model.PodCast_MainModel;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.player.service.MediaManager;
import com.calvetix.joyonline.player.service.MediaPodcastService;
import com.calvetix.joyonline.player.service.MediaRadioService;
import com.calvetix.joyonline.player.utils.MappingUtil;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.Constants;
import com.calvetix.joyonline.utility.RecyclerTouchListener;
import com.calvetix.joyonline.utility.Util;
import com.calvetix.joyonline.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Player.Listener lets the fragment register itself on mediaBrowser, which is how
 * onMetadata receives timed metadata.
 */
public class PodcastPlayerFragment extends Fragment implements Player.Listener {
    /**
     * Connection to the podcast service; it is released in onStop and handed to
     * MediaManager.startPodcast.
     */
    @Nullable
    ListenableFuture<MediaBrowser> mediaBrowserListenableFuture;
    /**
     * Connection to the radio service, used only to stop radio playback once it connects.
     */
    ListenableFuture<MediaBrowser> mediaBrowserRadioListenableFuture;

    /**
     * Stays null until the podcast future completes; every control, the seek bar and the progress
     * loop read it.
     */
    private MediaBrowser mediaBrowser;
    /**
     * Episode treated as current, set by playAtPosition and by media item transitions.
     */
    private PodcastModel selectedModel;
    /**
     * Adapter's backing list, with AdsViewHolder rows among the episodes, so its indices are
     * adapter positions.
     */
    private List<Object> playerEpisodeList = new ArrayList<>();
    /**
     * Same episodes in the same order without ad rows; indices here feed MappingUtil when the
     * queue is built.
     */
    private List<PodcastModel> playerList = new ArrayList<>();
    private View view, miniPlayer;
    /**
     * One-based page to request, raised before a scroll-triggered load and lowered again when a
     * load fails.
     */
    private int pageNo = 1;
    private String episodeId;
    /**
     * Comes from the arguments and is used both for the header image and as every episode's image.
     */
    private String imageUrl;
    private MainActivity activity;
    private PodCast_Player_Adapter podAdapter;
    private boolean isplayOrNot;
    /**
     * Bound to the main looper, so progressUpdater touches views on the UI thread.
     */
    private Handler handler;
    private OblenoCompanionView mOblenoCompView;

    @BindView(R.id.seekbar)
    SeekBar seekPlayerProgress;
    @BindView(R.id.time)
    TextView startTime;
    @BindView(R.id.progress_view)
    CircularProgressView progressView;
    @BindView(R.id.play)
    ImageButton play;

    @BindView(R.id.channelImage)
    ImageView channelImage;
    @BindView(R.id.channelName)
    TextView channelName;
    @BindView(R.id.volume)
    ImageButton volume;

    @BindView(R.id.radioChannel)
    RecyclerView radioChannel;
    @BindView(R.id.mainPregressView)
    CircularProgressView circularProgressView;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.playerAdView)
    AdView playerAdView;

    /**
     * Refreshes the seek bar in whole seconds and the time label. For example, a duration of
     * 125500 ms gives max 125, and a position of 61200 ms gives progress 61.
     */
    Runnable progressUpdater = new Runnable() {
        public void run() {
            seekPlayerProgress.setMax((int) mediaBrowser.getDuration() / 1000);
            int progress = (int) mediaBrowser.getCurrentPosition() / 1000;
            seekPlayerProgress.setProgress(progress);
            String total = Util.stringForTime((int) mediaBrowser.getDuration());
            String current = Util.stringForTime((int) mediaBrowser.getCurrentPosition());
            String time = current + " / " + total;
            startTime.setText(time);

            // Reposting itself keeps the loop going until onDetach or setProgress removes it.
            handler.postDelayed(this, 1000);

        }
    };
    /**
     * isLoading blocks duplicate page requests, isNextAvailable turns false when a response has no
     * next link, and isFirst makes only the first successful page start playback.
     */
    private boolean isLoading = false, isNextAvailable = true, isFirst = true;
    /**
     * Index into playerEpisodeList of the current row, with -1 meaning no row is current.
     */
    private int recyclerPosition = -1;
    private AudioManager audioManager;
    private boolean isMute = false;

    /**
     * Both browsers are built asynchronously. Their listeners run on directExecutor, on whichever
     * thread completes the future.
     */
    private void initializeMediaBrowser() {
        mediaBrowserRadioListenableFuture =
                new MediaBrowser.Builder(requireContext(), new SessionToken(requireContext(),
                        new ComponentName(requireContext(), MediaRadioService.class))).buildAsync();

        mediaBrowserRadioListenableFuture.addListener(() -> {
            try {
                MediaBrowser mBrowser = mediaBrowserRadioListenableFuture.get();
                // The radio browser is not kept; its only job is to stop radio audio that may
                // already be playing.
                if (mBrowser.isPlaying()) {
                    mBrowser.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, MoreExecutors.directExecutor());
        mediaBrowserListenableFuture =
                new MediaBrowser.Builder(requireContext(), new SessionToken(requireContext(),
                        new ComponentName(requireContext(), MediaPodcastService.class))).buildAsync();

        mediaBrowserListenableFuture.addListener(() -> {
            try {
                // Listeners are attached only after the connection exists, so callbacks never
                // arrive before this point.
                mediaBrowser = mediaBrowserListenableFuture.get();
                setMediaControllerListener(mediaBrowser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Connecting in onStart and releasing in onStop gives a fresh pair of browsers on each start
     * and stop cycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        initializeMediaBrowser();
    }

    /**
     * Sets up the seek bar, registers the fragment for metadata and adds a second listener for the
     * UI state.
     */
    private void setMediaControllerListener(MediaBrowser mediaBrowser) {

        initSeekBar();

        mediaBrowser.addListener(this);
        mediaBrowser.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                setPlayPause(isPlaying);
                System.out.println("i am called " + isPlaying);
            }

            @Override
            public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
                // A null item, which can come when the playlist empties, leaves the highlight and
                // tracking unchanged.
                if (mediaItem != null) {
                    podAdapter.updatePlayingPosition(mediaItem.mediaId);
                    // The tracked row and model follow the player too, so a later tap on the row
                    // that played before starts it again instead of only pausing.
                    recyclerPosition = -1;
                    // Matches getEpisodeId().toString() to mediaId, so the queue's media ids must
                    // be episode id strings. The loop has no break, so a later duplicate wins, and
                    // with no match recyclerPosition stays -1.
                    for (int i = 0; i < playerEpisodeList.size(); i++) {
                        if (playerEpisodeList.get(i) instanceof PodcastModel
                                && ((PodcastModel) playerEpisodeList.get(i)).getEpisodeId().toString().equals(mediaItem.mediaId)) {
                            recyclerPosition = i;
                            selectedModel = (PodcastModel) playerEpisodeList.get(i);
                        }
                    }
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Only buffering and ready change the views; ended and idle leave the play button
                // and spinner as they were.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        play.setVisibility(View.INVISIBLE);
                        progressView.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_READY:
                        // Each ready state sets the seek bar maximum and restarts the progress
                        // loop.
                        setProgress();
                        play.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

            }
        });
    }

    /**
     * releaseFuture releases a connected controller or cancels a pending connection, so both are
     * safe to call here whatever state they are in.
     */
    private void releaseMediaBrowser() {
        MediaController.releaseFuture(mediaBrowserListenableFuture);
        MediaController.releaseFuture(mediaBrowserRadioListenableFuture);
    }

    @Override
    public void onStop() {
        releaseMediaBrowser();
        super.onStop();
    }

    /**
     * The view is cached in a field. When the fragment comes back, for example after navigating
     * back to it, the list, page number and bindings are reused instead of being inflated and
     * loaded again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_padcast_player, container, false);

        ButterKnife.bind(this, view);

        handler = new Handler(Looper.getMainLooper());

        // The mini player belongs to the activity layout. It is hidden while this screen is shown
        // and shown again in onDetach.
        miniPlayer = getActivity().findViewById(R.id.miniPlayer);

        // The content stays hidden behind the spinner until the first page arrives, and only stays
        // hidden if that page fails.
        mainLayout.setVisibility(View.GONE);
        circularProgressView.setVisibility(View.VISIBLE);

        // The arguments must carry "episodeId" and "image"; getArguments() is used here without a
        // null check.
        episodeId = getArguments().getString("episodeId");
        imageUrl = getArguments().getString("image");

        setImageInView();
        setUprecyclerView();
        getPodCastPlayerList();
        mOblenoCompView = view.findViewById(R.id.oblenoCompanionView);
        // The companion view is visible only while an ad is loading or displayed; a failure or an
        // out-of-context event hides it.
        mOblenoCompView.setCompanionListener(new OblenoCompanionListener() {
            @Override
            public void onCompanionViewWillLoadAd(OblenoCompanionView oblenoCompanionView) {
                mOblenoCompView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompanionViewDidDisplayAd(OblenoCompanionView companionView) {

            }

            @Override
            public void onCompanionViewDidFailToDisplay(OblenoCompanionView companionView, String companionUrl, String message) {
                mOblenoCompView.setVisibility(View.GONE);
            }

            @Override
            public void onCompanionViewOutOfContext(OblenoCompanionView companionView) {
                mOblenoCompView.setVisibility(View.GONE);
            }
        });
        // A default banner request is made once for each inflated view.
        AdRequest adRequest = new AdRequest.Builder().build();
        playerAdView.loadAd(adRequest);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the mini player again on resume, because other screens may have shown it.
        miniPlayer.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Hides the mini player as soon as the fragment is attached, before any view exists.
        getActivity().findViewById(R.id.miniPlayer).setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Requires the host to be MainActivity. It also stops the progress loop so the loop does
        // not outlive the screen.
        MainActivity activity = (MainActivity) getActivity();
        View mainView = activity.findViewById(R.id.miniPlayer);
        mainView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(progressUpdater);
    }

    private void setImageInView() {
        Glide.with(this)
                .load(imageUrl)
                .centerCrop()
                .into(channelImage);
    }


    /**
     * Requests page pageNo for episodeId. A non-empty reply is appended to both lists, and an
     * empty or null reply goes through onDataFailure.
     */
    private void getPodCastPlayerList() {
        DataService service = new DataService(getActivity());
        service.setOnServerListener(new DataService.ServerResponseListner<PodCast_MainModel>() {
            @Override
            public void onDataSuccess(PodCast_MainModel apiResponse, int code) {
                if (apiResponse != null && apiResponse.getData().size() > 0) {
                    // Remembers the old size so that only the new rows, ad rows included, are
                    // reported as inserted.
                    int startFrom = playerEpisodeList.size();
                    for (int i = 0; i < apiResponse.getData().size(); i++) {
                        PodcastModel model = apiResponse.getData().get(i);
                        model.setChannelImage(R.drawable.myjoylogo);
                        model.setEpisodeImage(imageUrl);
                        model.setIsplay(false);

                        playerEpisodeList.add(model);
                        playerList.add(model);
                        // an ad row after every ten episodes
                        if (playerEpisodeList.size() % 11 == 0) {
                            // The test uses the running total across pages. Starting empty, the
                            // first ad lands at index 11 after eleven episodes, and the next at
                            // index 22 after ten more.
                            playerEpisodeList.add(new AdsViewHolder());
                        }
                    }
                    podAdapter.notifyItemRangeInserted(startFrom, playerEpisodeList.size() - startFrom);
                    isLoading = false;
                    circularProgressView.setVisibility(View.GONE);

                    // A null next link ends paging; any later scroll near the bottom then shows
                    // the "No more videos" toast instead of loading.
                    if (apiResponse.getLinks().getNext() == null) {
                        isNextAvailable = false;
                    }

                    // Row 0 is always an episode here, because the first item added to an empty
                    // list is a model.
                    if (isFirst) {
                        isFirst = false;
                        mainLayout.setVisibility(View.VISIBLE);
                        playAtPosition(0);
                    }
                } else {
                    onDataFailure();
                }
            }

            @Override
            public void onDataFailure() {
                // The next scroll asks for the same page again.
                if (pageNo > 1) {
                    pageNo -= 1;
                }
                // Clearing isLoading re-arms the scroll listener. While isFirst stays true, a
                // failed first page leaves mainLayout hidden.
                isLoading = false;
                circularProgressView.setVisibility(View.GONE);
                Toast.makeText(view.getContext(), "Could not load episodes", Toast.LENGTH_SHORT).show();
            }
        });
        // The token comes from shared preferences and falls back to an empty string.
        service.getPodCastPlayerList(Application.shardPref.getString("token", ""), String.valueOf(pageNo), episodeId);
    }

    /**
     * Builds a one-column grid. GridLayoutManager extends LinearLayoutManager, so the cast in
     * onScrolled holds.
     */
    private void setUprecyclerView() {
        radioChannel.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        radioChannel.setLayoutManager(layoutManager);

        podAdapter = new PodCast_Player_Adapter(getActivity(), playerEpisodeList);
        radioChannel.setAdapter(podAdapter);

        radioChannel.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), radioChannel, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Taps on ad rows are ignored.
                if (playerEpisodeList.get(position) instanceof PodcastModel) {
                    playAtPosition(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        radioChannel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Loading starts when the last visible row is within five of the end. For example,
                // with 30 items, last visible index 25 gives 30 >= 30, which counts as the end.
                boolean endHasBeenReached = lastVisible + 5 >= totalItemCount;
                if (totalItemCount > 0 && endHasBeenReached) {
                    //you have reached to the bottom of your recycler view
                    if (!isLoading) {
                        if (isNextAvailable) {
                            // The page number is raised before the request, and onDataFailure
                            // lowers it again.
                            pageNo += 1;
                            getPodCastPlayerList();
                        } else {
                            Toast.makeText(view.getContext(), "No more videos", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // isLoading is set even when nothing is requested. It is cleared only by the
                    // answer to a request, so once isNextAvailable is false the toast shows once
                    // and paging stops.
                    isLoading = true;
                }
            }
        });
    }


    /**
     * A tap on a row that is not current starts a new queue from it. A tap on the current row only
     * pauses, and does nothing if playback is already paused, so resuming is left to the play
     * button.
     */
    private void playAtPosition(int position) {

        if (recyclerPosition != position) {

            int lastPosition = recyclerPosition;
            recyclerPosition = position;

            // The cast needs an episode at this position; the tap filter and the first-page call
            // to row 0 provide one.
            selectedModel = (PodcastModel) playerEpisodeList.get(position);
            selectedModel.setIsplay(true);
            // The adapter gets both the new row and the previous row, which is -1 when none was
            // current.
            podAdapter.updateCurrentPlayingPosition(recyclerPosition, lastPosition);

            // The bundle only carries the values; they are read back out straight away for
            // startPodcast.
            Bundle bundle = new Bundle();
            bundle.putParcelable(Constants.INTERNET_RADIO_STATION_OBJECT, selectedModel);
            // The queue is cut from playerList, which has no ad rows, at the episode's own index there.
            bundle.putParcelableArrayList(Constants.TRACKS_OBJECT, new ArrayList<>(MappingUtil.limitPlayablePodcastMedia(playerList, playerList.indexOf(selectedModel))));
            // The start index comes from MappingUtil for the same playerList index as the queue.
            bundle.putInt(Constants.ITEM_POSITION, MappingUtil.getPlayableMediaPodcastPosition(playerList, playerList.indexOf(selectedModel)));

            MediaManager.startPodcast(mediaBrowserListenableFuture, bundle.getParcelableArrayList(Constants.TRACKS_OBJECT), bundle.getInt(Constants.ITEM_POSITION));

        } else {
            if (mediaBrowser.isPlaying()) {
                mediaBrowser.pause();
            }
        }
    }

    @OnClick(R.id.back)
    public void ClickBackButton() {
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigateUp();
    }

    /**
     * Icon only; the actual playback state is handled by controlPlayer and the player callbacks.
     */
    private void setPlayPause(boolean isPlayOrNot) {

        if (isPlayOrNot) {
            play.setImageResource(R.drawable.ic_pause);
        } else {
            play.setImageResource(R.drawable.ic_play);
        }

    }

    /**
     * Returns when the fragment is detached. Otherwise it shows the time at once instead of
     * waiting for the first loop tick.
     */
    private void setProgress() {
        if (getActivity() == null) {
            return;
        }

        if (seekPlayerProgress != null) {
            seekPlayerProgress.setMax((int) mediaBrowser.getDuration() / 1000);
        }
        String total = Util.stringForTime((int) mediaBrowser.getDuration());
        String current = Util.stringForTime((int) mediaBrowser.getCurrentPosition());
        String time = current + " / " + total;
        startTime.setText(time);
        // Removing any pending progressUpdater before posting keeps a single one-second loop alive,
        // because STATE_READY can be reported many times, for example after every seek or buffer.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);

    }

    @SuppressLint("ResourceAsColor")
    private void initSeekBar() {
        // Max is set to 0 until the first ready state provides a duration.
        seekPlayerProgress.requestFocus();

        seekPlayerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The progress updates from progressUpdater arrive with
                // fromUser false, so they do not feed back into the player.
                if (fromUser) {
                    // Seek bar units are seconds. For example, progress 61 seeks to 61000 ms, and
                    // the long cast keeps the product out of int range.
                    mediaBrowser.seekTo(((long) progress) * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
        seekPlayerProgress.setMax(0);
    }

    @OnClick(R.id.priviousChannel)
    public void priviousChannel() {
        // Previous and next act only when the queue has an item on that side; at either end the
        // tap is ignored.
        if (mediaBrowser.hasPreviousMediaItem()) {
            mediaBrowser.seekToPrevious();
        }
    }

    @OnClick(R.id.nextChannel)
    public void forwordChannel() {
        if (mediaBrowser.hasNextMediaItem()) {
            mediaBrowser.seekToNext();
        }
    }

    @OnClick(R.id.stopPlayer)
    public void stopPlayer() {
        // Clears the current episode's flag and refreshes every row, because the single-row update
        // needs positions.
        if (selectedModel != null) {
            selectedModel.setIsplay(false);
            podAdapter.notifyDataSetChanged();
        }
        mediaBrowser.stop();
        // No row is current any more, so a tap on the stopped one starts it again.
        recyclerPosition = -1;
        // The play button stays hidden until the next ready state shows it again.
        play.setVisibility(View.INVISIBLE);

    }

    /**
     * Navigates up in the same way as the back button.
     */
    public void backPressed() {
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigateUp();
    }

    @OnClick(R.id.play)
    public void controlPlayer() {
        // Toggles playback; the icon follows through onIsPlayingChanged, not from here.
        if (mediaBrowser.isPlaying()) {
            mediaBrowser.pause();
        } else {
            mediaBrowser.play();
        }
    }
    /**
     * Converts each metadata entry into MetadataItem objects and passes them to OblenoSDK, even
     * when the list is empty. The specific ID3 frame types are checked before the general Id3Frame
     * because they extend it; a frame of any other ID3 type is sent with an empty value. Entries
     * of types not listed are dropped.
     */
    @Override
    public void onMetadata(Metadata metadata) {
        ArrayList<MetadataItem> metadataItems = new ArrayList<MetadataItem>();
        // A single timestamp, the current playback position, is shared by every item in this
        // batch.
        long currentTimeStamp = mediaBrowser.getCurrentPosition();

        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame textInformationFrame = (TextInformationFrame) entry;
                metadataItems.add(new MetadataItem(textInformationFrame.id, textInformationFrame.value, currentTimeStamp));
            } else if (entry instanceof UrlLinkFrame) {
                UrlLinkFrame urlLinkFrame = (UrlLinkFrame) entry;
                metadataItems.add(new MetadataItem(urlLinkFrame.id, urlLinkFrame.url, currentTimeStamp));
            } else if (entry instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) entry;
                metadataItems.add(new MetadataItem(privFrame.id, privFrame.owner, currentTimeStamp));
            } else if (entry instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) entry;
                metadataItems.add(new MetadataItem(geobFrame.id, String.format("mimeType=%s, filename=%s, description=%s",
                        geobFrame.mimeType, geobFrame.filename, geobFrame.description), currentTimeStamp));
            } else if (entry instanceof ApicFrame) {
                ApicFrame apicFrame = (ApicFrame) entry;
                metadataItems.add(new MetadataItem(apicFrame.id, String.format("mimeType=%s, description=%s",
                        apicFrame.mimeType, apicFrame.description), currentTimeStamp));
            } else if (entry instanceof CommentFrame) {
                CommentFrame commentFrame = (CommentFrame) entry;
                metadataItems.add(new MetadataItem(commentFrame.id, String.format("language=%s, description=%s",
                        commentFrame.language, commentFrame.description), currentTimeStamp));
            } else if (entry instanceof Id3Frame) {
                Id3Frame id3Frame = (Id3Frame) entry;
                metadataItems.add(new MetadataItem(id3Frame.id, "", currentTimeStamp));
            } else if (entry instanceof EventMessage) {
                EventMessage eventMessage = (EventMessage) entry;
                metadataItems.add(new MetadataItem(String.valueOf(eventMessage.id), String.format("EMSG: scheme=%s, value=%s",
                        eventMessage.schemeIdUri, eventMessage.value), currentTimeStamp));
            } else if (entry instanceof IcyInfo) {
                IcyInfo icyInfo = (IcyInfo) entry;
                // One IcyInfo entry produces three items with empty ids: the title, the url and
                // its full string form.
                metadataItems.add(new MetadataItem("", icyInfo.title, currentTimeStamp));
                metadataItems.add(new MetadataItem("", icyInfo.url, currentTimeStamp));
                metadataItems.add(new MetadataItem("", icyInfo.toString(), currentTimeStamp));
            }
        }
        OblenoSDK.onMetadata(metadataItems);
    }

    /**
     * Mutes or unmutes the music stream for the whole device. isMute only records this instance's
     * own toggles and starts false.
     */
    @OnClick(R.id.volume)
    public void setMuteorUnmute() {
        audioManager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);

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
}
