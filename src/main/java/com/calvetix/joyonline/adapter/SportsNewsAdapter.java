/*
 * Turns one home section's posts into RecyclerView cells, using CommonAdapter's holder and binding
 * helpers. The layout is fixed for each instance: the public constructor uses the grid cell, and
 * subclasses pass their own layout. A tap on an article sends a bundle built from the post, a copy
 * of the section's posts and the category name. A tap on a bookmark sends a bookmark bundle
 * together with rowIndex, which the host sets through setRowIndex.
 */
package com.calvetix.joyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetix.joyonline.Database.Repository;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.bannerData.HomeRecyclerModel;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.view.interfaces.onViewMoreClick;

import java.util.ArrayList;

/**
 * The posts of one home section as grid cells. The row index of the section is handed on with
 * every bookmark click as its action.
 */
public class SportsNewsAdapter extends RecyclerView.Adapter<CommonAdapter.NewsHolder> {

    private Context context;
    private HomeRecyclerModel item;
    private onViewMoreClick click;
    private Repository repo;
    /**
     * The layout resource inflated for every cell. The package-private constructor lets a subclass
     * replace it.
     */
    private int layout;
    /**
     * Stays 0 until setRowIndex is called, so without that call every bookmark click reports row
     * 0. It is read when the click happens, not when the cell is bound.
     */
    private int rowIndex;

    public SportsNewsAdapter(Context context, HomeRecyclerModel item, onViewMoreClick click, Repository repo) {
        this(context, item, click, repo, R.layout.news_grid_item);
    }

    SportsNewsAdapter(Context context, HomeRecyclerModel item, onViewMoreClick click, Repository repo, int layout) {
        this.context = context;
        this.item = item;
        this.click = click;
        this.repo = repo;
        this.layout = layout;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @NonNull
    @Override
    public CommonAdapter.NewsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CommonAdapter.NewsHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonAdapter.NewsHolder holder, int position) {
        // The model's current list is read on each bind. A list replaced through setHomeData
        // appears only once the RecyclerView has been notified and rebinds.
        HomeClass data = item.getHomedata().get(position);
        // The excerpt string returned by bindNews is captured here and passed into the bookmark
        // bundle on click.
        String excerpt = CommonAdapter.bindNews(context, data, repo, holder.image, holder.title, holder.excerpt, holder.bookmark);
        // The post list is copied into a new ArrayList when the click happens, so the receiver
        // gets its own list rather than the section's live one.
        holder.itemView.setOnClickListener(v -> click.onArticleClick(
                CommonAdapter.articleBundle(data, new ArrayList<>(item.getHomedata()), item.getCategory_Name())));
        // position is captured at bind time. If items shift without a rebind, the bundle carries
        // the old index.
        holder.bookmark.setOnClickListener(v -> click.onBookmarkClick(CommonAdapter.bookmarkBundle(data, position, excerpt), rowIndex));
    }

    @Override
    public int getItemCount() {
        return item.getHomedata().size();
    }
}
