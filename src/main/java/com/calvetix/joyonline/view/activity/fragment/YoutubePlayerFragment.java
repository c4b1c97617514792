/*
 * Plays videos from a YouTube playlist and lists them in a two-column grid below the player.
 * onCreateView binds the layout once, ties the player view to the fragment lifecycle and sets up
 * the grid. It then reads the playlist id and the starting position from the arguments and
 * requests the first page. Each page is appended to youTubeVedios, which begins with one ad entry,
 * and the first successful page tries to play the chosen video. The player's onReady also plays it
 * when the list already has entries, because either event can come first. Scrolling near the end
 * fetches the next page with the stored token, and tapping a video plays it.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.YouTubeVideoAdapter;
import com.calvetix.joyonline.model.AdsViewHolder;
import com.calvetix.joyonline.model.youtubeFiles.Item;
import com.calvetix.joyonline.model.youtubeFiles.YoutubeVedioList;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.RecyclerTouchListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

public class YoutubePlayerFragment extends Fragment implements YouTubeVideoAdapter.callMore {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vedioList)
    RecyclerView playListsView;
    @BindView(R.id.youtubePlayerView)
    YouTubePlayerView youTubePlayerView;
    /**
     * Set in onReady. It is null until the player is ready, and playYouTubeVedio does nothing
     * while it is null.
     */
    YouTubePlayer youTubePlayer;
    /**
     * While true, playYouTubeVedio and taps on the list play nothing.
     */
    boolean wasRestored;
    YouTubeVideoAdapter.callMore callMore;

    private Context context;
    private View view;
    String playlistId;
    /**
     * Index into youTubeVedios rather than into the playlist. Index 0 holds the ad entry, so the
     * first video sits at 1.
     */
    int playVedioPosition;
    /**
     * Next-page token from the last response. It is null for the first request.
     */
    String token;
    private static final int RECOVERY_REQUEST = 1;
    private YouTubeVideoAdapter mAdapter;
    private static final String TAG = "YoutubePlayerFragment";
    private LinearLayoutManager layoutManager;

    /**
     * The adapter reads this same list. Entry 0 is an AdsViewHolder and the rest are Item objects
     * from the responses.
     */
    List<Object> youTubeVedios = new ArrayList<>();
    /**
     * Becomes false once a response comes back without a next-page token.
     */
    boolean isNextAvailable = true;
    boolean isFullScreen = false;
    /**
     * Makes only the first successful page start playback.
     */
    boolean isFirstTime = true;

    /**
     * Stops the scroll listener from starting a new request while one is pending. A response or a
     * failure clears it.
     */
    private boolean isLoading = false;
    String type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view, so the list and player state survive a return to this fragment.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_youtube_video_list, container, false);
        ButterKnife.bind(this, view);
        // As a lifecycle observer, the player view follows the fragment's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                YoutubePlayerFragment.this.youTubePlayer = youTubePlayer;
                // The first page may arrive before the player is ready; then the chosen video plays here.
                if (!youTubeVedios.isEmpty()) {
                    playYouTubeVedio();
                }
            }
        });
        setUpRecyclerView();
        setUpToolbar();
        callMore = this;
        type = getArguments().getString("type");
        // type must not be null, or equals throws. For "more", playback starts at the first video.
        // Otherwise the given position is shifted one past the ad entry, so position 2 becomes
        // index 3, and a missing position gives 2.
        if (type.equals("more")) {
            playlistId = getArguments().getString("playListId");
            playVedioPosition = 1;
        } else {
            playlistId = getArguments().getString("playListId");
            playVedioPosition = getArguments().getInt("position", 1) + 1;
        }
        getYouTubeVedios();
        return view;
    }

    private void setUpToolbar() {
        ImageView imageView = toolbar.findViewById(R.id.backPressed);
        TextView titleTextView = toolbar.findViewById(R.id.title);
        titleTextView.setText("Videos");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigateUp();
            }
        });
    }

    private void getYouTubeVedios() {
        DataService dataService = new DataService(view.getContext());
        dataService.setOnServerListener(new DataService.ServerResponseListner<YoutubeVedioList>() {
            @Override
            public void onDataSuccess(YoutubeVedioList response, int responseCode) {
                isLoading = false;
                if (response != null) {
                    // curSize is taken before adding, so the inserted range starts at the old end.
                    // For example, a first page of 10 items adds the ad and the items and calls
                    // notifyItemRangeInserted(0, 11).
                    int curSize = youTubeVedios.size();
                    if (curSize == 0) {
                        youTubeVedios.add(new AdsViewHolder());
                    }
                    youTubeVedios.addAll(response.getItems());
                    mAdapter.notifyItemRangeInserted(curSize, youTubeVedios.size() - curSize);
                    // Without a token the old token stays, but no more pages are marked, so the
                    // scroll listener shows a message instead of fetching.
                    if (response.getNextPageToken() != null) {
                        token = response.getNextPageToken();
                        isNextAvailable = true;
                    } else {
                        isNextAvailable = false;
                    }
                    // If the player is not ready yet, this call plays nothing and onReady plays
                    // the video later. isFirstTime is cleared either way.
                    if (isFirstTime) {
                        playYouTubeVedio();
                        isFirstTime = false;
                    }
                }
            }

            @Override
            public void onDataFailure() {
                isLoading = false;
            }
        });
        // A null token requests the first page.
        dataService.getYouTubeVedios(playlistId, token);
    }

    /**
     * Loads the video at playVedioPosition when autoplay is on in settings; otherwise it only cues
     * the video, so the user starts it. A non-Item entry plays nothing. playVedioPosition must be
     * below the list size.
     */
    private void playYouTubeVedio() {
        if (youTubePlayer != null && !wasRestored) {
            if (youTubeVedios.get(playVedioPosition) instanceof Item) {
                Item item = (Item) youTubeVedios.get(playVedioPosition);
                // "autoplaystatus" is read on each call, so a change in settings applies to the
                // next video played.
                boolean autoPlay = Application.shardPref.getBoolean("autoplaystatus", false);
                String videoId = item.getSnippet().getResourceId().getVideoId();
                if (autoPlay) {
                    youTubePlayer.loadVideo(videoId, 0f);
                } else {
                    youTubePlayer.cueVideo(videoId, 0f);
                }
            }
        }
    }

    private void setUpRecyclerView() {
        playListsView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        // Two columns. The span lookup below decides how many columns each entry takes.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        playListsView.setLayoutManager(gridLayoutManager);

        mAdapter = new YouTubeVideoAdapter(getContext(), youTubeVedios, this);
        playListsView.setAdapter(mAdapter);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = -1;
                // A video takes one of the two columns and an ad the full row.
                switch (mAdapter.getItemViewType(position)) {
                    case YouTubeVideoAdapter.VIEW_ITEM:
                        spanSize = 1;
                        break;
                    case YouTubeVideoAdapter.ADS_VIEW:
                        spanSize = 2;
                        break;
                }
                return spanSize;
            }
        });

        playListsView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), playListsView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                if (!wasRestored) {
                    Object object = youTubeVedios.get(position);

                    // the list also holds ad entries, which are not videos
                    if (object instanceof Item) {
                        // The adapter is built on this same list, so the tapped position equals
                        // the list index.
                        playVedioPosition = position;
                        playYouTubeVedio();
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        playListsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                // Fires when the last visible entry is within five of the end. For example, with
                // 21 entries and last visible index 16, 16 + 5 = 21 ≥ 21, so the next page is
                // requested.
                boolean isLastItem = layoutManager.findLastVisibleItemPosition() + 5 >= totalItemCount;
                if (totalItemCount > 0 && isLastItem) {
                    if (!isLoading) {
                        if (isNextAvailable) {
                            getYouTubeVedios();
                        } else {
                            Toast.makeText(getContext(), "No more videos", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Set after the check whether or not a request started. With no more pages it
                    // is never cleared, so the "No more videos" toast shows once.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public void callMoreData() {
    }
}
