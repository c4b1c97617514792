/*
 * Shows one category's articles as a paged, single-column list with a header row, ad rows at a
 * fixed spacing and a trailing load-more footer. onCreateView reads the category id and name from
 * the arguments and requests page pageNo through DataService. A non-null reply is passed to a
 * ConvertHtmlToString task that is given this fragment, and postExecute appends the received rows
 * to dataList, the list the CommonAdapter was built with. The adapter calls back into clickMore
 * for the next page, and into onArticleClick and onBookmarkClick for row actions. pageNo is shared
 * by these paths: clickMore raises it before the request, and the server callbacks lower it again
 * when the page is not delivered.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.Database.Repository;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.CommonAdapter;
import com.calvetix.joyonline.model.AdsViewHolder;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.model.FooterView;
import com.calvetix.joyonline.model.HeaderView;
import com.calvetix.joyonline.model.bannerData.Bannerdatamodel;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.ConvertHtmlToString;
import com.calvetix.joyonline.utility.DataLoadingInterface;
import com.calvetix.joyonline.view.activity.SignInActivity;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends Fragment implements DataLoadingInterface,
        CommonAdapter.ClickMoreButton {


    @BindView(R.id.recyclerView)
    RecyclerView dataView;
    @BindView(R.id.progress_view)
    CircularProgressView prograssBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ConvertHtmlToString convertHtmlToString;
    private View view;
    private String categoryName;
    String id;
    private CommonAdapter commonAdapter;
    /**
     * 1-based page number. It starts at 1, is incremented by clickMore and stepped back when that
     * page fails to load.
     */
    private int pageNo = 1;
    private List<Object> dataList = new ArrayList<>();
    private List<Bannerdatamodel> dataImages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The inflated view is kept in a field and returned as it is when the view is created
        // again, so coming back to this screen shows the list already loaded, without a new
        // request or a new binding.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.fragment_article_list, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // The "position" argument is used as the category id for the server request, and
            // "categoryType" is handed to the adapter.
            id = getArguments().getString("position");
            categoryName=getArguments().getString("categoryType");
        }
        convertHtmlToString = new ConvertHtmlToString(this);
        setUpToolBar();
        setUpRecyclerView();
        prograssBar.setVisibility(View.VISIBLE);
        getCategoryPosts(id);


        return view;
    }

    private void setUpToolBar() {
        ImageView backPressed = toolbar.findViewById(R.id.backPressed);
        backPressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                navController.navigateUp();

            }
        });
    }

    private void setUpRecyclerView() {


        // The list stays invisible until postExecute has filled it for the first time; until then
        // the progress view shows instead.
        dataView.setVisibility(View.INVISIBLE);
        dataView.setHasFixedSize(true);
        // One span makes the grid a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);

        dataView.setLayoutManager(mLayoutManager);
        // dataList is passed to the adapter, and postExecute changes that list and then calls
        // notifyDataSetChanged.
        commonAdapter = new CommonAdapter(getContext(), dataList, categoryName, this, new Repository(getActivity().getApplication()));

        dataView.setAdapter(commonAdapter);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only the task held in this field is checked. Tasks started from getCategoryPosts are
        // separate instances.
        if (convertHtmlToString != null) {
            if (convertHtmlToString.getStatus() == AsyncTask.Status.RUNNING) {
                convertHtmlToString.cancel(true);
            }
        }
    }


    public void getCategoryPosts(String categoryId) {
        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<HomeClass>>() {
            @Override
            public void onDataSuccess(List<HomeClass> response, int statusCode) {
                prograssBar.setVisibility(View.GONE);
                if (response != null) {

                    new ConvertHtmlToString(ArticleListFragment.this).execute(response);
                } else if (pageNo > 1) {
                    // The page did not load: load-more asks for the same page again.
                    pageNo = pageNo - 1;
                }

            }

            @Override
            public void onDataFailure() {
                prograssBar.setVisibility(View.GONE);
                if (pageNo > 1) pageNo = pageNo - 1;
            }
        });
        // The page number is sent as text and is read when the request is made, so clickMore must
        // raise pageNo before calling here.
        dataService.getallData(categoryId, String.valueOf(pageNo));
    }

    @Override
    public void preExecute() {
        prograssBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void postExecute(List<HomeClass> homeClasses) {
        prograssBar.setVisibility(View.GONE);

        // The previous page's footer is removed before new rows are appended, so that it is not
        // counted in the ad spacing and, after the append, at most one footer exists and it is last.
        int findIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {

            if (dataList.get(i) instanceof FooterView) {

                findIndex = i;
                break;
            }
        }

        if (findIndex != -1) {

            dataList.remove(findIndex);
        }

        // An empty list means the first page, which gets the header row at index 0.
        if (dataList.size() == 0) {
            dataList.add(new HeaderView());

        }
        // Worked example for a first page of 10 articles: the header makes the size 1 and five
        // articles take it to 6, so an ad makes 7. The other five articles reach 12 and a second
        // ad makes 13, and a footer then ends the list at 14.
        for (int i = 0; i < homeClasses.size(); i++) {

            dataList.add(homeClasses.get(i));

            // An ad row after every sixth entry
            if (dataList.size() % 6 == 0 && dataList.size() > 0)
                dataList.add(new AdsViewHolder());
        }

        // Once the list has 20 or more rows it does not end on an ad. With 20 articles on the
        // first page, the fourth ad would make the size 25 and is dropped, so the footer follows
        // the 20th article.
        if (dataList.size() >= 20 && dataList.get(dataList.size() - 1) instanceof AdsViewHolder) {

            dataList.remove(dataList.size() - 1);
        }


        // Lists of five rows or fewer get no footer, so a short category shows no load-more row.
        if (dataList.size() > 5 && pageNo >= 1) {

            dataList.add(new FooterView());

        }
        commonAdapter.notifyDataSetChanged();
        dataView.setVisibility(View.VISIBLE);


    }

    @Override
    public void clickMore() {

        pageNo = pageNo + 1;

        prograssBar.setVisibility(View.VISIBLE);
        getCategoryPosts(id);


    }

    @Override
    public void onArticleClick(Bundle bundle) {

        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        // The bundle prepared by the adapter is passed to the article screen unchanged.
        navController.navigate(R.id.action_articleListFragment_to_articleFragment, bundle);
    }

    @Override
    public void onBookmarkClick(Bundle bundle) {


        // An empty stored userID means no one is signed in. In that case sign-in is started with
        // request code 101 and the bookmark is not saved.
        if (Application.shardPref.getString("userID", "").equals("")) {
            startActivityForResult(new Intent(getActivity(), SignInActivity.class), 101);
        } else {
            SaveBookmark(bundle);
        }
    }

    private void SaveBookmark(Bundle bundle) {
        // The article comes from the bundle under "model"; its id and the stored user id are what
        // the save request sends.
        HomeClass homeClass = bundle.getParcelable("model");
        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkResponse>>() {
            @Override
            public void onDataSuccess(List<BookmarkResponse> response, int statusCode) {
                // The screen may have been left before the answer came; then there is no toast.
                if (response != null && getActivity() != null) {

                    Toast.makeText(getActivity(), "Bookmark saved", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onDataFailure() {

            }
        });
        // The stored userID must parse as a decimal integer here, otherwise parseInt throws before
        // any request is made.
        dataService.saveBookmark(Integer.parseInt(Application.shardPref.getString("userID", "0")), homeClass.getId());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
