/*
 * Shows podcast collections in a two-column grid and opens a collection's shows when it is tapped.
 * On the first view creation it binds the views, fills the station list, wires the grid to
 * collectionLists and starts loading. getData either reuses the token stored in shared preferences
 * or calls generateToken, which saves a new token and its time and then calls getCollectionData.
 * getCollectionData appends the server's collections to the shared list and refreshes the adapter,
 * and a 401 reply sends it back through generateToken. Both failure callbacks hide the spinner and
 * show a toast.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.PodcastChannelAdapter;
import com.calvetix.joyonline.adapter.Popular_Podcast_Adapter;
import com.calvetix.joyonline.model.CollectionList;
import com.calvetix.joyonline.model.PodcastNew;
import com.calvetix.joyonline.model.TokenClass;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.player.data.RadioData;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.Constants;
import com.calvetix.joyonline.utility.RecyclerTouchListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PodcastFragment extends Fragment {
    private View view;
    private Context _context;
    private PodcastChannelAdapter mAdapter;
    private Popular_Podcast_Adapter podAdapter;
    @BindView(R.id.podcastChannel)
    RecyclerView postCastChannelList;
    @BindView(R.id.progress_view)
    CircularProgressView progress_view;
    String token;
    private SharedPreferences.Editor session;
    List<CollectionList> collectionLists = new ArrayList<>();
    private List<RadioData> radioData = new ArrayList<>();
    private Handler handler;

    public PodcastFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Once the root view is cached, it is returned without rebinding or reloading, so setup
        // and the network load run once per fragment instance.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_podcast, container, false);
        ButterKnife.bind(this, view);
        setUpModelData();
        // This creates mAdapter, which getCollectionData's success callback notifies, so it runs
        // before getData starts any request.
        setUpChannelRecyclerView();
        getData();
        return view;
    }

    private void getData() {
        // An empty string, which is also the default for a missing key, means no token has been
        // saved, so a new one is requested.
        if (Application.shardPref.getString("token", "").equals("")) {
            generateToken();
        } else {
            token = Application.shardPref.getString("token", "");
            Calendar cal = Calendar.getInstance();
            // TokenYear holds the full save time in milliseconds. A missing value gives 0, the
            // epoch, whose year is far behind, so a new token is requested.
            cal.setTimeInMillis(Application.shardPref.getLong(Constants.Pref.TokenYear, 0));
            // The stored token is renewed once the calendar year has changed
            if (Calendar.getInstance().get(Calendar.YEAR) - cal.get(Calendar.YEAR) >= 1) {
                // Only the years are compared, so a token saved in December counts as one year old
                // in January, while one saved in January lasts until December.
                generateToken();
            } else {
                getCollectionData(token);
            }
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The context kept here is used by the layout manager, the touch listener and the failure
        // toasts.
        this._context = ctx;
    }


    private void getCollectionData(String token) {
        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<PodcastNew>() {
            @Override
            public void onDataSuccess(PodcastNew response, int requestCode) {
                if (response != null && response.getData() != null) {
                    // New items are appended, so each successful load adds to what is already
                    // listed rather than replacing it.
                    collectionLists.addAll(response.getData());
                    mAdapter.notifyDataSetChanged();
                    progress_view.setVisibility(View.GONE);
                } else if (requestCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // A refused token gets a new one, and generateToken then retries this load.
                    generateToken();
                } else {
                    // A null reply or null data with any code other than 401 is handled as a
                    // failure.
                    onDataFailure();
                }
            }

            @Override
            public void onDataFailure() {
                progress_view.setVisibility(View.GONE);
                Toast.makeText(_context, "Could not load podcasts", Toast.LENGTH_SHORT).show();
            }
        });
        dataService.getCollectionData(token);
    }

    private void generateToken() {
        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<TokenClass>() {
            @Override
            public void onDataSuccess(TokenClass response, int requestCode) {
                if (response != null) {
                    // Builds the authorization value as the type and the access token joined by a
                    // space, so type "Bearer" and token "abc" give "Bearer abc".
                    token = response.getTokenType() + " " + response.getAccessToken();
                    saveTokenInSession(token);
                    // getData later compares this saved time by year to decide whether to renew
                    // the token.
                    saveCurrentTime(Calendar.getInstance().getTime().getTime());
                    getCollectionData(token);
                    progress_view.setVisibility(View.GONE);
                } else {
                    onDataFailure();
                }
            }

            @Override
            public void onDataFailure() {
                progress_view.setVisibility(View.GONE);
                Toast.makeText(_context, "Could not load podcasts", Toast.LENGTH_SHORT).show();
            }
        });
        dataService.generateToken();
    }

    /**
     * Stores a full millisecond timestamp under TokenYear; getData reads it back into a Calendar
     * and uses only its year.
     */
    private void saveCurrentTime(long time) {
        session = Application.shardPref.edit();
        session.putLong(Constants.Pref.TokenYear, time);
        session.apply();
    }

    private void setUpChannelRecyclerView() {
        postCastChannelList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(_context, 2);
        postCastChannelList.setLayoutManager(mLayoutManager);
        // The adapter is given collectionLists, the list that getCollectionData later appends to
        // before it calls notifyDataSetChanged.
        mAdapter = new PodcastChannelAdapter(collectionLists);
        postCastChannelList.setAdapter(mAdapter);
        postCastChannelList.addOnItemTouchListener(new RecyclerTouchListener(_context, postCastChannelList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Bundle bundle = new Bundle();
                // The tapped collection's id is passed as a string and its description as the
                // channel name to the shows screen.
                bundle.putString("channelId",String.valueOf(collectionLists.get(position).getId()));
                bundle.putString("channelName",collectionLists.get(position).getDescription());
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_homeFragment_to_podcastShowsFragment, bundle);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Fills radioData with four stations, each built from title and tagline string resources, a
     * stream address and an icon. getResources needs the fragment to be attached, which is true
     * when onCreateView runs.
     */
    private void setUpModelData() {
        radioData.add(new RadioData("1", getResources().getString(R.string.joy_title), getResources().getString(R.string.joy_tagline), "http://mmg.streamguys1.com/JoyFM-mp3?key=YOUR_STREAM_KEY", R.drawable.ic_joyfm, false));
        radioData.add(new RadioData("2", getResources().getString(R.string.asempa_title), getResources().getString(R.string.asempa_tagline), "http://mmg.streamguys1.com/AsempaFM-mp3?key=YOUR_STREAM_KEY", R.drawable.asempa_fm, false));
        radioData.add(new RadioData("3", getResources().getString(R.string.adom_title), getResources().getString(R.string.adom_tagline), "http://mmg.streamguys1.com/AdomFM-mp3?key=YOUR_STREAM_KEY", R.drawable.adom_fm, false));
        radioData.add(new RadioData("4", getResources().getString(R.string.nhyira_title), getResources().getString(R.string.nhyira_tagline), "http://mmg.streamguys1.com/NhyiraFM-mp3?key=YOUR_STREAM_KEY", R.drawable.nhyira_fm, false));

    }

    /**
     * Saves the token under "token", the key that getData reads. apply writes the value in the
     * background.
     */
    public void saveTokenInSession(String token) {
        session = Application.shardPref.edit();
        session.putString("token", token);
        session.apply();
    }
}
