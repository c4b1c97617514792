/*
 * Builds a two-column grid of one podcast collection's shows. onCreateView inflates once, sets the
 * title and back button, attaches the adapter to the showData list and then asks DataService for
 * the shows. The callback appends the returned items to that same list and notifies the adapter,
 * so the grid and the click handler read from one shared list. Tapping position n navigates with
 * showData.get(n), so positions follow the order the server returned.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.Popular_Podcast_Adapter;
import com.calvetix.joyonline.model.Podcast;
import com.calvetix.joyonline.model.Podcast.Data;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The shows of one podcast collection ("channelId", "channelName"), loaded with the stored token. A
 * tap opens the episode player with the show's id as "episodeId" and its image as "image".
 */
public class PodcastShowsFragment extends Fragment {
    private View view;
    RecyclerView showList;
    CircularProgressView progress_view;
    private Popular_Podcast_Adapter podAdapter;
    /**
     * This list is owned by the fragment and handed to the adapter by reference; the network
     * callback adds to it, so the adapter and the click handler see the same items.
     */
    List<Data> showData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so coming back from the player reuses the loaded list.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_podcast_shows, container, false);
        showList = view.findViewById(R.id.showList);
        progress_view = view.findViewById(R.id.progress_view);
        // getArguments() must be set; without the bundle this line throws before anything is
        // shown.
        String channelName = getArguments().getString("channelName");
        ((TextView) view.findViewById(R.id.title)).setText(channelName);
        view.findViewById(R.id.backPressed).setOnClickListener(v ->
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigateUp());
        setUpRecyclerView(channelName);
        getShows(getArguments().getString("channelId"));
        return view;
    }

    private void setUpRecyclerView(String channelName) {
        // With a span count of 2, items fill left to right, so position 3 sits in the second
        // column of the second row.
        showList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        podAdapter = new Popular_Podcast_Adapter(channelName, getContext(), showData);
        showList.setAdapter(podAdapter);
        showList.addOnItemTouchListener(new RecyclerTouchListener(getContext(), showList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The id goes into the bundle as text through String.valueOf; for example, id 42
                // becomes "42".
                bundle.putString("episodeId", String.valueOf(showData.get(position).getId()));
                bundle.putString("image", showData.get(position).getImage());
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_podcastShowsFragment_to_podcastPlayerFragment, bundle);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private void getShows(String channelId) {
        DataService dataService = new DataService(getContext());
        dataService.setOnServerListener(new DataService.ServerResponseListner<Podcast>() {
            @Override
            public void onDataSuccess(Podcast response, int code) {
                // The spinner hides on every outcome, including success with a null body.
                progress_view.setVisibility(View.GONE);
                // A null response or a null data list leaves the grid empty instead of throwing.
                if (response != null && response.getData() != null) {
                    // addAll appends, and because the view is inflated and the request made only
                    // once, the list is filled once per fragment instance.
                    showData.addAll(response.getData());
                    podAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDataFailure() {
                progress_view.setVisibility(View.GONE);
            }
        });
        // The token is sent as stored under "token", with an empty default when the key is absent.
        dataService.getPodcastShows(Application.shardPref.getString("token", ""), channelId);
    }
}
