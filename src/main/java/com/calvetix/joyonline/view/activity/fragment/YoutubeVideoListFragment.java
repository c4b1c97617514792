/*
 * Builds a one-column list of playlists, each filled with its videos. onCreateView inflates and
 * binds once, sets up the adapter on playListModelList and asks DataService for the playlist list.
 * That response becomes PlayListModel entries, with an ad entry after every third one. One video
 * request then goes out per playlist, and each answer is stored on its model before the whole list
 * is redrawn. A click reported by the adapter navigates to the player screen with the adapter's
 * bundle.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.LiveVideoAdapter;
import com.calvetix.joyonline.model.AdsViewHolder;
import com.calvetix.joyonline.model.VideoListModel;
import com.calvetix.joyonline.model.youtubeFiles.HomeRecyclerModel;
import com.calvetix.joyonline.model.youtubeFiles.PlayListModel;
import com.calvetix.joyonline.model.youtubeFiles.YoutubeVedioList;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.view.interfaces.onVideoClick;

import java.util.ArrayList;
import java.util.List;

public class YoutubeVideoListFragment extends Fragment implements onVideoClick {
    private View view;
    @BindView(R.id.recyclerView)
    RecyclerView videos;
    private LiveVideoAdapter mainAdapter;
    /**
     * LiveVideoAdapter reads this same list, which holds PlayListModel and AdsViewHolder entries.
     */
    private List<Object> playListModelList = new ArrayList<>();
    private List<HomeRecyclerModel> homeData = new ArrayList<>();

    private Context context;
    private YoutubeVedioList youtubeVedioList;

    public YoutubeVideoListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_youtube_video_list2, container, false);
        ButterKnife.bind(this, view);
        setUpRecyclerView();
        getVideoList();
        return view;
    }

    private void getVideoList() {
        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<VideoListModel>>() {
            @Override
            public void onDataSuccess(List<VideoListModel> response, int responseCode) {
                if (response != null) {
                    List<Object> playLists = new ArrayList<>();
                    // ind counts playlists from 1. With 7 playlists, ads follow the 3rd and 6th,
                    // which gives 9 entries.
                    int ind = 1;
                    for (VideoListModel videoModel : response) {
                        // getPlaylistId holds a URL. The playlist id is its "playlist_id" query
                        // parameter, or null when that parameter is absent.
                        Uri uri = Uri.parse(videoModel.getPlaylistId());
                        // Each playlist's videos are filled in later through setTopStories in
                        // getYouTubeVedios.
                        PlayListModel playListModel = new PlayListModel(videoModel.getPlname(), uri.getQueryParameter("playlist_id"), "https://i.ytimg.com/vi/7G0ztHUvSu8/default.jpg", youtubeVedioList);
                        playLists.add(playListModel);
                        // an ad entry after every third playlist
                        if (ind % 3 == 0) {
                            playLists.add(new AdsViewHolder());
                        }
                        ind++;
                    }
                    // Entries are appended to the list the adapter reads rather than replacing it.
                    playListModelList.addAll(playLists);
                    mainAdapter.notifyDataSetChanged();
                    getYoutubeVideo();
                }
            }

            @Override
            public void onDataFailure() {
            }
        });
        dataService.getVideoList();
    }

    private void getYoutubeVideo() {
        // Ad entries are skipped. One request goes out per playlist, the answers may arrive in any
        // order, and each one redraws the whole list.
        for (int i = 0; i < playListModelList.size(); i++) {
            if (playListModelList.get(i) instanceof PlayListModel) {
                getYouTubeVedios((PlayListModel) playListModelList.get(i));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getYouTubeVedios(final PlayListModel playListModel) {
        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<YoutubeVedioList>() {
            @Override
            public void onDataSuccess(YoutubeVedioList response, int responseCode) {
                if (response != null) {
                    // The captured playListModel ensures each response lands on the playlist that
                    // asked for it, whatever the arrival order.
                    playListModel.setTopStories(response);
                    mainAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDataFailure() {
            }
        });
        dataService.getYouTubeVedios4(playListModel.getPlayListId());
    }

    private void setUpRecyclerView() {
        videos.setHasFixedSize(true);
        // A grid with one column, so each entry takes a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        videos.setLayoutManager(gridLayoutManager);
        // context is set in onAttach, which runs before onCreateView.
        mainAdapter = new LiveVideoAdapter(context, playListModelList, this);
        videos.setAdapter(mainAdapter);
    }

    @Override
    public void onClicked(Bundle bundle) {
        // The bundle comes from the adapter and goes unchanged to the player destination.
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_homeFragment_to_youtubeVideoPlayerFragment,bundle);
    }
}
