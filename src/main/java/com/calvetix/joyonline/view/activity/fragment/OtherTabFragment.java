/*
 * Shows a paged list of posts for one category, whose name and id arrive as fragment arguments.
 * getTopStoriesData requests page pageNO, and ConvertHtmlToString hands the converted posts to
 * postExecute. postExecute rebuilds topStoriesList, the same list CommonAdapter draws, with a
 * header, the posts, ad items and a footer. The adapter calls clickMore to load the next page,
 * while swipe-to-refresh goes back to page 1. Bookmark clicks need a stored userID, or
 * SignInActivity is opened instead. A bookmark is saved or removed through DataService and
 * mirrored into the local viewmodel, whose LiveData makes the adapter redraw.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.Database.Repository;
import com.calvetix.joyonline.Database.viewmodel;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.CommonAdapter;
import com.calvetix.joyonline.model.AdsViewHolder;
import com.calvetix.joyonline.model.BookmarkRemoveResopnse;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.model.FooterView;
import com.calvetix.joyonline.model.HeaderView;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.ConvertHtmlToString;
import com.calvetix.joyonline.utility.DataLoadingInterface;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.calvetix.joyonline.view.activity.SignInActivity;
import com.calvetix.joyonline.view.dialoge.ProgressDialogue;

import java.util.ArrayList;
import java.util.List;

public class OtherTabFragment extends Fragment implements DataLoadingInterface, CommonAdapter.ClickMoreButton {


    @BindView(R.id.progress_view)
    CircularProgressView prograssBar;
    /**
     * Holds the inflated layout, so when onCreateView runs again it returns this view without
     * re-requesting data.
     */
    View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshPage)
    SwipeRefreshLayout refreshPage;

    private CommonAdapter madapter;
    /**
     * This exact list is handed to CommonAdapter and changed in place before each notify call, so
     * it must never be reassigned.
     */
    private List<Object> topStoriesList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private String categoryName;
    /**
     * pageNO is 1-based and names the page being requested or last loaded. It drops back by one
     * when a page fails, but never below 1.
     */
    private int id, pageNO = 1;
    private viewmodel viewmodel;
    private MainActivity activity;

    /**
     * Only this factory sets the catName and id arguments, and onCreateView reads them without a
     * null check.
     */
    public static OtherTabFragment newInstance(String catName, int id) {
        OtherTabFragment f = new OtherTabFragment();
        Bundle args = new Bundle();
        args.putString("catName", catName);
        args.putInt("id", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getActivity() != null) {
            // Refreshed on every onCreateView, even when the cached view is returned. It stays
            // null if there is no activity.
            activity = (MainActivity) getActivity();
        }
        // Reuse the already inflated view
        if (view != null) {

            return view;
        }
        Bundle mbundle = getArguments();
        categoryName = mbundle.getString("catName", "");
        id = mbundle.getInt("id");
        view = inflater.inflate(R.layout.fragment_temp, container, false);
        // Binding has to come before the setup calls, because they use the bound fields.
        ButterKnife.bind(this, view);
        setUpSwipeRefresh();
        // The adapter must exist before the first request, because postExecute notifies madapter.
        // categoryName must also be read before the adapter is built here.
        setUpRecyclerView();
        prograssBar.setVisibility(View.VISIBLE);
        getTopStoriesData(String.valueOf(id));
        viewmodel = ViewModelProviders.of(this).get(viewmodel.class);
        // The observer is tied to this fragment's lifecycle. Any change to the observed data
        // redraws the whole list, which is how bookmark inserts and deletes show up.
        viewmodel.getListLiveData().observe(this, data -> madapter.notifyDataSetChanged());


        return view;

    }

    private void setUpSwipeRefresh() {
        refreshPage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes postExecute clear the list, so a refresh replaces the
                // posts instead of appending them.
                pageNO = 1;
                prograssBar.setVisibility(View.VISIBLE);
                getTopStoriesData(String.valueOf(id));
                // The swipe spinner stops at once, and the progress view shows the loading
                // instead.
                if (refreshPage.isRefreshing()) {
                    refreshPage.setRefreshing(false);


                }
            }
        });

    }

    private void setUpRecyclerView() {
        // Kept invisible until the first postExecute makes it visible.
        recyclerView.setVisibility(View.INVISIBLE);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        madapter = new CommonAdapter(getActivity(), topStoriesList, categoryName, this,new Repository(getActivity().getApplication()));
        recyclerView.setAdapter(madapter);
    }


    /**
     * Requests page pageNO of category Id. A non-null result goes through ConvertHtmlToString,
     * which calls back into preExecute and postExecute here. A null result or a failure hides the
     * progress view and steps pageNO back, so that load-more asks for the same page again.
     */
    public void getTopStoriesData(String Id) {
        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<HomeClass>>() {
            @Override
            public void onDataSuccess(List<HomeClass> response, int code) {
                if (response != null) {
                    new ConvertHtmlToString(OtherTabFragment.this).execute(response);
                } else {
                    prograssBar.setVisibility(View.GONE);
                    // pageNO is read when the response arrives, so this undoes the increment that
                    // clickMore made before sending the request.
                    if (pageNO > 1) pageNO = pageNO - 1;
                }
            }

            @Override
            public void onDataFailure() {
                prograssBar.setVisibility(View.GONE);
                if (pageNO > 1) pageNO = pageNO - 1;
            }
        });
        dataService.getallData(Id, String.valueOf(pageNO));


    }

    @Override
    public void preExecute() {
        prograssBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void postExecute(List<HomeClass> list) {
        // On page 1 the list is cleared; on later pages the new posts are appended after the
        // existing ones.
        if (pageNO == 1) {
            topStoriesList.clear();
        }
        int index = -1;
        // Removes the footer left by the previous page before the new posts are appended, so that
        // it is not counted in the ad spacing and only one footer remains at the end.
        for (int i = 0; i < topStoriesList.size(); i++) {
            Object object = topStoriesList.get(i);
            if (object instanceof FooterView) {
                index = i;
                break;
            }
        }


        if (index != -1) {
            topStoriesList.remove(index);
        }
        // The header is added only when the list is empty, which means only on page 1.
        if (topStoriesList.size() == 0) {
            topStoriesList.add(new HeaderView());
        }
        for (int i = 0; i < list.size(); i++) {
            topStoriesList.add(list.get(i));

            // Ads are spaced by list size, and the size counts the header and earlier ads. For
            // example, 10 posts into an empty list go: header, posts until the size is 6, ad (size
            // 7), five more posts to size 12, ad (size 13). So an ad follows every five posts.
            if (topStoriesList.size() % 6 == 0 && topStoriesList.size() > 0) {
                topStoriesList.add(new AdsViewHolder());
            }
        }
        // Drop a trailing ad item
        if (topStoriesList.size() >= 20) {
            if (topStoriesList.get(topStoriesList.size() - 1) instanceof AdsViewHolder) {
                topStoriesList.remove(topStoriesList.size() - 1);
            }
        }
        // With five or fewer items no footer is added, for example a header and four posts.
        if(topStoriesList.size()>5 && pageNO>=1) {
            topStoriesList.add(new FooterView());
        }
        madapter.notifyDataSetChanged();
        prograssBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    public void clickMore() {
        // The page is advanced before the request. Both failure paths in getTopStoriesData step it
        // back.
        pageNO = pageNO + 1;
        prograssBar.setVisibility(View.VISIBLE);
        getTopStoriesData(String.valueOf(id));
    }

    @Override
    public void onArticleClick(Bundle bundle) {
        if (activity != null) {
            // The interstitial is shown only when onCreateView found a host activity. Navigation
            // happens either way.
            activity.showInterstitialAd();
        }
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_homeFragment_to_articleFragment, bundle);

    }

    @Override
    public void onBookmarkClick(Bundle bundle) {
        // A missing or empty userID counts as signed out. The sign-in screen is started with
        // request code 101 instead of saving.
        if (Application.shardPref.getString("userID", "").equals("")) {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            startActivityForResult(intent, 101);
        } else {
            SaveBookmark(bundle);
        }
    }

    private void SaveBookmark(Bundle bundle) {
        // The dialog cannot be cancelled by the user. It is dismissed on success, on failure and
        // when the confirmation is cancelled ("No", back, a tap outside); the "Yes" path dismisses
        // it through the removeBookmark callbacks.
        ProgressDialogue pd = new ProgressDialogue(getActivity());
        pd.setCancelable(false);
        pd.show();
        // The bundle built by the adapter carries the row position, the post model, the image URL
        // and an excerpt string.
        final int position = bundle.getInt("position");
        HomeClass data = bundle.getParcelable("model");
        String imageUrl = bundle.getString("image");
        String excerpt = bundle.getString("excerpt");
        // A post already saved gets a removal confirmation, and any other post is saved right
        // away.
        if (data.isSaved()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AlertDialogCustom));
            builder.setMessage("Are you sure you want to remove bookmark");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", (dialog, id) -> {
                // The progress dialog stays up until the removeBookmark callbacks dismiss it.
                removeBookmark(bundle, pd, position);
                dialog.dismiss();
            });
            builder.setNegativeButton("No", (dialog, id) -> {
                pd.dismiss();
                dialog.cancel();
            });
            // Closed with back or a tap outside, the confirmation cancels: nothing is removed.
            builder.setOnCancelListener(dialog -> pd.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else {

            DataService dataService = new DataService();
            dataService.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkResponse>>() {
                @Override
                public void onDataSuccess(List<BookmarkResponse> response, int code) {
                    pd.dismiss();
                    if (response != null) {
                        Toast.makeText(getActivity(), "Bookmark saved", Toast.LENGTH_SHORT).show();
                        for (BookmarkResponse currentObject : response) {
                            currentObject.setImage(imageUrl);
                            // The stored excerpt comes from the model's rendered excerpt, while
                            // the bundle's "excerpt" value is stored as content.
                            currentObject.setExcerpt(data.getExcerpt().getRendered());
                            currentObject.setContent(excerpt);
                            viewmodel.insert(currentObject);

                        }
                        // Only the clicked row is redrawn, and only when the response is non-null.
                        madapter.notifyItemChanged(position);

                    }
                }

                @Override
                public void onDataFailure() {
                    pd.dismiss();

                }
            });
            // Reached only with a non-empty userID. It is parsed as an int here, so a non-numeric
            // value throws NumberFormatException.
            dataService.saveBookmark(Integer.parseInt(Application.shardPref.getString("userID", "0")), data.getId());
        }
    }

    private void removeBookmark(Bundle bundle, ProgressDialogue pd, int position) {
        HomeClass data = bundle.getParcelable("model");

        DataService dataService = new DataService(getContext());
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkRemoveResopnse>>() {
            @Override
            public void onDataSuccess(List<BookmarkRemoveResopnse> response, int code) {
                pd.dismiss();
                // Each returned id is deleted from the local store. A null or empty response
                // dismisses the dialog without a toast.
                if (response != null && response.size() > 0) {
                    for (BookmarkRemoveResopnse object : response) {
                        viewmodel.deleteSavedByID(object.getId());
                        madapter.notifyItemChanged(position);
                    }
                    Toast.makeText(getActivity(), "Bookmark removed", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onDataFailure() {
                pd.dismiss();

            }
        });

        // Unlike the save request, the userID is sent here as the raw string.
        dataService.removeBookmark(Application.shardPref.getString("userID", ""), String.valueOf(data.getId()));
    }

}
