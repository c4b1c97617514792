/*
 * Shows the signed-in user's bookmarked articles and lets the user remove or open one. The list on
 * screen follows the view model's LiveData: the observer switches between the list and an empty
 * layout and keeps the latest list in bookmarkResponseList. The click handlers index that list by
 * adapter position. Removing asks for confirmation, then calls the server under a blocking
 * progress dialogue. On a non-empty reply it drops the row from the list, the adapter and the
 * local store. Opening an article shows an interstitial ad through MainActivity and navigates to
 * the article screen with the bookmark's id and image.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.Database.viewmodel;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.BookmarkAdapter;
import com.calvetix.joyonline.model.BookmarkRemoveResopnse;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.calvetix.joyonline.view.dialoge.ProgressDialogue;

import java.util.ArrayList;
import java.util.List;

public class Bookmark_fragment extends Fragment implements BookmarkAdapter.bookmarks {

    View view;

    @BindView(R.id.bookmarkNoDataLayout)
    ConstraintLayout bookmarkNoDataLayout;
    @BindView(R.id.bookmarkRecyclerView)
    RecyclerView bookmarkRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_view)
    CircularProgressView progress_view;
    ProgressDialogue dialogue;
    private BookmarkAdapter bookmarkAdapter;
    private viewmodel bookmarksModel;
    private List<BookmarkResponse> bookmarkResponseList = new ArrayList<>();
    /**
     * Set from the host activity, which the cast requires to be a MainActivity; it stays null when
     * the fragment has no activity at creation.
     */
    private MainActivity activity;

    public Bookmark_fragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (getActivity() != null) {
            activity = (MainActivity) getActivity();
        }

        // The view is created once and reused, so the view model, toolbar, adapter and dialogue
        // are set up only on the first call.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.bookmark_screen, container, false);
        ButterKnife.bind(this, view);

        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // and its LiveData are returned while the fragment lives.
        bookmarksModel = ViewModelProviders.of(this).get(viewmodel.class);
        setUpToolBar();
        initializeRecyclerView();
        dialogue=new ProgressDialogue(view.getContext());
        // Not cancelable, so the dialogue stays up until a server callback dismisses it.
        dialogue.setCancelable(false);
        return view;
    }


    private void initializeRecyclerView() {

        bookmarkAdapter = new BookmarkAdapter(this);
        bookmarkRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        bookmarkRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bookmarkRecyclerView.setAdapter(bookmarkAdapter);

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view, so a view created again (back from another screen) gets one observer.
        bookmarksModel.getListLiveData().observe(getViewLifecycleOwner(), (bookmarkResponseList) -> {
            if (bookmarkResponseList.size() > 0) {
                bookmarkNoDataLayout.setVisibility(View.GONE);
                bookmarkRecyclerView.setVisibility(View.VISIBLE);

                bookmarkAdapter.submitList(bookmarkResponseList);

                // Kept so that the positions the adapter reports index the same list the adapter
                // was given.
                this.bookmarkResponseList = bookmarkResponseList;
            } else {
                bookmarkRecyclerView.setVisibility(View.GONE);
                bookmarkNoDataLayout.setVisibility(View.VISIBLE);
            }
            bookmarkAdapter.notifyDataSetChanged();
        });
    }

    private void getBookmarkList() {
        DataService dataService = new DataService(getContext());
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkResponse>>() {
            @Override
            public void onDataSuccess(List<BookmarkResponse> response, int statusCode) {
                if (response != null) {
                    if (response.size() > 0) {
                        bookmarksModel.deleteAllRecords();
                        bookmarkRecyclerView.setVisibility(View.VISIBLE);
                        bookmarkResponseList = response;
                        bookmarksModel.insertAll(response);

                    }
                } else {
                    bookmarkNoDataLayout.setVisibility(View.VISIBLE);
                }
                progress_view.setVisibility(View.GONE);
            }

            @Override
            public void onDataFailure() {

            }
        });
        dataService.getBookmarkList(Application.shardPref.getString("userID", ""));
    }


    private void setUpToolBar() {
        ImageView backPressed = toolbar.findViewById(R.id.backPressed);
        TextView tittle = toolbar.findViewById(R.id.title);
        tittle.setText("BOOKMARKS");
        backPressed.setVisibility(View.GONE);
        backPressed.setOnClickListener(v -> {
            NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
            navController.navigateUp();
        });
    }

    @Override
    public void onBookmarkIconClick(int pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AlertDialogCustom));
        builder.setMessage("Are you sure you want to remove bookmark");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                (dialog, which) -> {
                    removeArticle(bookmarkResponseList.get(pos).getId(), pos);
                    if (bookmarkResponseList.size() == 0) {
                        bookmarkRecyclerView.setVisibility(View.GONE);
                        bookmarkNoDataLayout.setVisibility(View.VISIBLE);
                    }
                    dialog.cancel();
                });
        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.cancel();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void removeArticle(String id, int pos) {
        // Both callbacks dismiss the dialogue, so a success or a failure releases the screen.
        dialogue.show();
        DataService dataService = new DataService(getContext());
        dataService.setOnServerListener(new DataService.ServerResponseListner<List<BookmarkRemoveResopnse>>() {
            @Override
            public void onDataSuccess(List<BookmarkRemoveResopnse> response, int statusCode) {
                dialogue.dismiss();
                if (response != null) {
                    // The row leaves the list and the local store only when the response list is
                    // non-empty. Removing shifts later positions down by one.
                    if (response.size() > 0) {
                        bookmarkResponseList.remove(pos);
                        bookmarkAdapter.notifyItemRemoved(pos);
                        bookmarksModel.deleteSavedByID(id);

                        Toast.makeText(getContext(), "Bookmark removed", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDataFailure() {
                dialogue.dismiss();
            }
        });
        // The stored userID and the bookmark id are both sent as text.
        dataService.removeBookmark(Application.shardPref.getString("userID", ""), id);


    }

    @Override
    public void onArticleClick(int pos) {

        // activity is null only when the fragment had no activity at creation; then no ad is
        // shown, but navigation still happens.
        if (activity != null) {
            activity.showInterstitialAd();
        }
        Bundle bundle = new Bundle();
        // The bookmark id must be a decimal number, since it is parsed into the long that is
        // passed as "position".
        bundle.putLong("position", Long.parseLong(bookmarkResponseList.get(pos).getId()));
        // The source is marked as "bookmark" and the category type is left empty.
        bundle.putString("from", "bookmark");
        bundle.putString("categoryType", "");
        bundle.putString("mediaUrl", bookmarkResponseList.get(pos).getImage().toString());
        // The nav controller is found from this fragment's view, which onCreateView sets before
        // any click can arrive.
        Navigation.findNavController(view).navigate(R.id.action_bookmark_fragment_to_articleFragment, bundle);
    }
}
