/*
 * Shows the home feed: a pager of latest stories above a list of category sections with ad slots
 * between them, plus bookmarking for listed articles. onCreateView builds the view once and
 * returns the cached view afterwards, so setup, the ad load and the first fetch run once per
 * fragment instance. checkInternetAndGetData requests the pager stories and then one page per
 * category. Each category result passes through ConvertHtmlToStringHome to postExecute, which
 * stores it on the matching list entry. Bookmark taps send signed-out users to sign-in; otherwise
 * they save a bookmark, or remove one after confirmation, on the server and mirror the change
 * through viewmodel.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvetix.joyonline.Database.Repository;
import com.calvetix.joyonline.Database.viewmodel;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.FragmentDataAdapter;
import com.calvetix.joyonline.adapter.Slidingnews_Adapter;
import com.calvetix.joyonline.model.BookmarkRemoveResopnse;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.model.bannerData.Bannerdatamodel;
import com.calvetix.joyonline.model.bannerData.HomeRecyclerModel;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.ConvertHtmlToStringHome;
import com.calvetix.joyonline.utility.DataLoadingInterfaceHome;
import com.calvetix.joyonline.utility.InternetConnection;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.calvetix.joyonline.view.activity.SignInActivity;
import com.calvetix.joyonline.view.dialoge.ProgressDialogue;
import com.calvetix.joyonline.view.interfaces.onViewMoreClick;

import java.util.ArrayList;
import java.util.List;

public class Home extends Fragment implements DataLoadingInterfaceHome, onViewMoreClick {

    @BindView(R.id.topStories)
    RecyclerView topStoriesRecyclerView;
    @BindView(R.id.progress_view)
    CircularProgressView progress_view;
    @BindView(R.id.mainScrollView)
    NestedScrollView mainScrollView;
    @BindView(R.id.refreshPage)
    SwipeRefreshLayout refreshPage;
    private ViewPager mPager;
    private static String TAG = Home.class.getSimpleName();
    /**
     * The pager adapter holds this same list; getHomeData refills it in place, and a pager tap
     * sends it whole to the article screen.
     */
    private List<HomeClass> categoryList = new ArrayList<>();
    private List<Bannerdatamodel> slidingBanner = new ArrayList<>();
    /**
     * Mixed list for the category recycler, holding HomeRecyclerModel sections and "ads" string
     * markers; setUpModelClass fills it.
     */
    private List<Object> homeDataModel = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private FragmentDataAdapter madapter;
    private View view;
    private LinearLayoutManager layoutManager;
    private Slidingnews_Adapter slidingNewAdapter;
    private AdView mAdView;
    private viewmodel viewmodel;
    private Dialog dialog;
    /**
     * Set from the host activity in onCreateView; the click handlers skip the interstitial ad
     * while it is null.
     */
    MainActivity activity;

    /**
     * Puts both strings into the arguments bundle under "param1" and "param2".
     */
    public static Home newInstance(String param1, String param2) {
        Home fragment = new Home();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getActivity() != null) {
            activity = (MainActivity) getActivity();
        }
        // Inflate the layout for this fragment
        if (view != null) {
            // Returning the cached view skips binding, the ad request, list setup and the fetch,
            // so coming back to this screen keeps the feed already loaded.
            return view;
        }
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        mAdView = view.findViewById(R.id.bannerTop);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        setUpSlidingNews(view);
        setUpTopStoriesnews();
        // Must come before checkInternetAndGetData, which walks homeDataModel to decide which
        // categories to fetch; with an empty list only the pager data would load.
        setUpModelClass();
        setUpRefreshLayout();
        checkInternetAndGetData();
        // Created after the fetch has started; the save and remove callbacks that use it run only
        // after later bookmark taps.
        viewmodel = ViewModelProviders.of(this).get(viewmodel.class);
        // Redraws every category section whenever the observed bookmark list changes.
        viewmodel.getListLiveData().observe(this, bookmarkResponses -> madapter.notifyDataSetChanged());
        return view;
    }

    private void setUpRefreshLayout() {
        refreshPage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkInternetAndGetData();
                // The indicator is switched off as soon as the requests are issued here, not from
                // a response callback.
                if (refreshPage.isRefreshing()) {
                    refreshPage.setRefreshing(false);
                }
            }
        });
    }

    private void checkInternetAndGetData() {
        // When online, this makes one getHome request and one category request for each of the
        // seven HomeRecyclerModel entries, skipping the three "ads" markers: eight requests in
        // all.
        if (InternetConnection.checkConnection(getActivity())) {
            getHomeData();
            for (Object data : homeDataModel) {
                if (data instanceof HomeRecyclerModel) {
                    getCategoryData((HomeRecyclerModel) data);
                }
            }
        } else {
            showInternetDialoge();
        }
    }

    private void showInternetDialoge() {
        // Dismissing a dialog that is still showing keeps repeated offline checks from stacking
        // full-screen dialogs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internet);
        TextView noInternet = dialog.findViewById(R.id.noInternet);
        noInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before checking again, so a device that is still offline gets
                // a fresh one from showInternetDialoge.
                dialog.dismiss();
                checkInternetAndGetData();
            }
        });
        dialog.show();
    }

    private void setUpModelClass() {
        // Each section has a display name and a category id string that is sent to
        // getTopStoriesData, and postExecute matches results by that id. The "ads" strings at
        // positions 2, 5 and 8 are never fetched.
        homeDataModel.add(new HomeRecyclerModel("Top Stories", "35"));
        homeDataModel.add(new HomeRecyclerModel("News", "17"));
        homeDataModel.add("ads");
        homeDataModel.add(new HomeRecyclerModel("Entertainment", "6"));
        homeDataModel.add(new HomeRecyclerModel("Business", "2"));
        homeDataModel.add("ads");
        homeDataModel.add(new HomeRecyclerModel("Sports", "29"));
        homeDataModel.add(new HomeRecyclerModel("LifeStyle", "12"));
        homeDataModel.add("ads");
        homeDataModel.add(new HomeRecyclerModel("Opinion", "20"));
    }

    private void setUpTopStoriesnews() {
        topStoriesRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        // A one-column grid lays the sections out as a single vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        topStoriesRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets homeDataModel itself, so entries added later by setUpModelClass show
        // without reassigning. It also gets this fragment as the onViewMoreClick handler for
        // section, article and bookmark taps.
        madapter = new FragmentDataAdapter(getActivity(), homeDataModel, this, new Repository(getActivity().getApplication()));
        topStoriesRecyclerView.setAdapter(madapter);
    }

    private void setUpSlidingNews(View view) {
        mPager = view.findViewById(R.id.newsPager);
        slidingNewAdapter = new Slidingnews_Adapter(getActivity(), slidingBanner, categoryList);
        mPager.setAdapter(slidingNewAdapter);
        // The transformer runs for each page as the pager scrolls and sets that page's click
        // listener there. Any tapped page opens the article at getCurrentItem; for example, it
        // opens the third story when the pager rests on index 2.
        mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("categoryType", "Latest news");
                        bundle.putString("from", "home");
                        bundle.putParcelable("model", categoryList.get(mPager.getCurrentItem()));
                        // categoryList is created as an ArrayList and is only ever cleared and
                        // refilled, so this cast holds; the article screen receives the whole list
                        // plus the start position.
                        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) categoryList);
                        bundle.putInt("position", mPager.getCurrentItem());
                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_homeFragment_to_articleFragment, bundle);
                    }
                });
            }
        });
    }

    /**
     * Requests page "1" of the category with this id. A non-null list is wrapped, with the
     * section's name and id, into a new HomeRecyclerModel and handed to ConvertHtmlToStringHome,
     * which gets this fragment as its DataLoadingInterfaceHome. A failure or a null response
     * leaves the section as it was.
     */
    public void getCategoryData(final HomeRecyclerModel homeData) {
        DataService dataServices = new DataService();
        dataServices.setOnServerListener(new DataService.ServerResponseListner<List<HomeClass>>() {
            @Override
            public void onDataSuccess(List<HomeClass> response, int code) {
                if (response != null) {
                    ConvertHtmlToStringHome convertHtmlToStringHome = new ConvertHtmlToStringHome(Home.this);
                    convertHtmlToStringHome.execute(new HomeRecyclerModel(homeData.getCategory_Name(), homeData.getCategory_Id(), response));
                }
            }

            @Override
            public void onDataFailure() {

            }
        });
        dataServices.getTopStoriesData(homeData.getCategory_Id(), "1");
    }

    public void getHomeData() {
        DataService dataServices = new DataService();
        dataServices.setOnServerListener(new DataService.ServerResponseListner<List<HomeClass>>() {
            @Override
            public void onDataSuccess(List<HomeClass> response, int code) {
                if (response != null) {
                    // Cleared and refilled rather than replaced, because slidingNewAdapter holds
                    // this same list object.
                    categoryList.clear();
                    categoryList.addAll(response);
                    slidingNewAdapter.notifyDataSetChanged();
                    // The spinner hides on a non-null success or a failure. On a null response
                    // it stays visible.
                    progress_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataFailure() {
                progress_view.setVisibility(View.GONE);
            }
        });
        dataServices.getHome();

    }

    @Override
    public void preExecute() {
    }

    /**
     * Copies the converted data onto the first entry with a matching category id, then redraws the
     * list; for example, a result for "6" fills the Entertainment section. A result whose id
     * matches nothing only triggers the redraw.
     */
    @Override
    public void postExecute(HomeRecyclerModel homeRecyclerModel) {
        for (Object data : homeDataModel) {
            if (data instanceof HomeRecyclerModel) {
                HomeRecyclerModel model = (HomeRecyclerModel) data;
                if (model.getCategory_Id().equals(homeRecyclerModel.getCategory_Id())) {
                    model.setHomeData(homeRecyclerModel.getHomedata());
                    break;
                }
            }
        }
        madapter.notifyDataSetChanged();
    }

    /**
     * A section tap opens the article list screen and an article tap opens the article screen.
     * Each passes the adapter's bundle and is preceded by an interstitial ad when the activity is
     * known.
     */
    @Override
    public void onClick(Bundle bundle) {
        if(activity!=null){
            activity.showInterstitialAd();
        }
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_homeFragment_to_articleListFragment, bundle);
    }

    @Override
    public void onArticleClick(Bundle bundle) {
        if(activity!=null){
            activity.showInterstitialAd();
        }
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_homeFragment_to_articleFragment, bundle);
    }

    @Override
    public void onBookmarkClick(Bundle bundle, int type) {
        // An empty stored userID means nobody is signed in, so the tap opens SignInActivity with
        // request code 101 instead of bookmarking.
        String userID = Application.shardPref.getString("userID", "");
        if (userID.equals("")) {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            startActivityForResult(intent, 101);
        } else {
            SaveBookmark(bundle, type);
        }
    }


    private void SaveBookmark(Bundle bundle, int type) {
        ProgressDialogue progressDialogue = new ProgressDialogue(getActivity());
        progressDialogue.setCancelable(false);
        // Shown before choosing a path. Cancelling the confirmation ("No", back, a tap outside) and
        // every server callback dismiss it.
        progressDialogue.show();
        int position = bundle.getInt("position");
        HomeClass data = bundle.getParcelable("model");
        String imageUrl = bundle.getString("image");
        String excerpt = bundle.getString("excerpt");
        // An article that is already saved is removed only after the user confirms; an unsaved one
        // is saved on the server right away.
        if (data.isSaved()) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.AlertDialogCustom);
            AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
            builder.setMessage("Are you sure you want to remove bookmark");
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The progress dialog is passed along so the remove request's
                            // callbacks can dismiss it.
                            removeBookmark(bundle, progressDialogue, type, position);
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            progressDialogue.dismiss();
                            dialog.cancel();
                        }
                    });
            // Closed with back or a tap outside, the confirmation cancels: nothing is removed.
            builder.setOnCancelListener(dialog -> progressDialogue.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            DataService dataService = new DataService();
            dataService.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkResponse>>() {
                // Each returned bookmark gets the bundle's image URL, the bundle's excerpt as its
                // content and the model's rendered excerpt as its excerpt before viewmodel.insert
                // stores it. The toast and redraw happen only for a non-null response.
                @Override
                public void onDataSuccess(List<BookmarkResponse> response, int code) {
                    progressDialogue.dismiss();
                    if (response != null) {
                        Toast.makeText(getContext(), "Bookmark saved", Toast.LENGTH_SHORT).show();
                        for (BookmarkResponse finalResponse : response) {
                            finalResponse.setImage(imageUrl);
                            finalResponse.setContent(excerpt);
                            finalResponse.setExcerpt(data.getExcerpt().getRendered());
                            viewmodel.insert(finalResponse);
                        }
                        madapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onDataFailure() {
                    progressDialogue.dismiss();
                }
            });
            // The stored userID is parsed as an int here, with "0" as the fallback when the key is
            // absent.
            dataService.saveBookmark(Integer.parseInt(Application.shardPref.getString("userID", "0")), data.getId());
        }
    }

    /**
     * Sends the user id and post id as strings. Each id in a non-empty response is deleted through
     * viewmodel.deleteSavedByID; an empty or null response removes nothing locally and shows no
     * toast.
     */
    private void removeBookmark(Bundle bundle, ProgressDialogue progressDialogue, int type, int position) {
        HomeClass data = bundle.getParcelable("model");
        DataService dataService = new DataService(getContext());
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkRemoveResopnse>>() {
            @Override
            public void onDataSuccess(List<BookmarkRemoveResopnse> response, int code) {
                progressDialogue.dismiss();
                if (response != null && response.size() > 0) {
                    for (BookmarkRemoveResopnse finalResponse : response) {
                        viewmodel.deleteSavedByID(finalResponse.getId());
                        madapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), "Bookmark removed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDataFailure() {
                progressDialogue.dismiss();
            }
        });
        dataService.removeBookmark(Application.shardPref.getString("userID", ""), String.valueOf(data.getId()));
    }

}
