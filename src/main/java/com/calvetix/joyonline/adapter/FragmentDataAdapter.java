/*
 * Builds the home feed, a vertical list of category sections with ad banners mixed in. Each
 * allData entry is a String, which marks an ad slot, or a HomeRecyclerModel category.
 * getItemViewType picks the ad, grid or list row from that type and the position's parity.
 * onBindViewHolder gives each section its own nested SportsNewsAdapter or StoriesNewsAdapter,
 * passing on the shared callback and repository. ViewMoreAction sends the tapped category's name
 * and id to the onViewMoreClick callback.
 */
package com.calvetix.joyonline.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvetix.joyonline.Database.Repository;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.bannerData.HomeRecyclerModel;
import com.calvetix.joyonline.view.interfaces.onViewMoreClick;

import java.util.List;

/**
 * The raw adapter type lets one adapter return three unrelated holder classes.
 */
public class FragmentDataAdapter extends RecyclerView.Adapter {
    /**
     * Each holds only the nested adapter built by the latest bind of its kind, and the next bind
     * replaces it.
     */
    private StoriesNewsAdapter storiesnewsAdapter;
    private SportsNewsAdapter sportsNewAdapter;
    private Context context;
    /**
     * These type codes are returned by getItemViewType and also stored as tags on the row views.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LIST_ITEM = 1;
    private final int VIEW_ADS = 2;
    Repository repo;
    /**
     * The list is held by reference and indexed directly. A non-String entry that is not a
     * HomeRecyclerModel throws ClassCastException when bound.
     */
    private List<Object> allData;

    private onViewMoreClick click;

    public FragmentDataAdapter(Context context, List<Object> allData, onViewMoreClick click, Repository repo) {

        this.context = context;
        this.allData = allData;
        this.click = click;
        this.repo = repo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both section kinds inflate the same layout and differ only in holder class and in the
        // layout manager set on bind.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.singledata_fragment, viewGroup, false);

            return new ItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_LIST_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.singledata_fragment, viewGroup, false);

            return new ListItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ads_view, viewGroup, false);

            return new AdsHolder(view);
        }


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AdsHolder) {
            AdsHolder adsHolder = (AdsHolder) holder;
            // A fresh ad request goes out on every bind, including when a recycled ad row scrolls
            // back into view.
            AdRequest adRequest = new AdRequest.Builder().build();
            adsHolder.adView.loadAd(adRequest);

        } else if (holder instanceof ItemViewHolder) {
            HomeRecyclerModel item = (HomeRecyclerModel) allData.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.text.setText(item.getCategory_Name());
            // The layout manager is set before the nested adapter so the inner list can lay out as
            // soon as it has data.
            populateItemRows(viewHolder, position);
            // A new nested adapter is created on every bind and told the outer position through
            // setRowIndex.
            sportsNewAdapter = new SportsNewsAdapter(context, item, click, repo);
            sportsNewAdapter.setRowIndex(position);
            viewHolder.data.setAdapter(sportsNewAdapter);

            // An empty section is made INVISIBLE, which keeps its space in the list instead of
            // collapsing it. getHomedata must not return null.
            if (item.getHomedata().size() > 0) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
            }

            // The listener captures the position at bind time and replaces the one from any
            // earlier bind of this holder.
            viewHolder.moreStories.setOnClickListener(new ViewMoreAction(position));
        } else if (holder instanceof ListItemViewHolder) {
            HomeRecyclerModel item = (HomeRecyclerModel) allData.get(position);
            ListItemViewHolder viewHolder = (ListItemViewHolder) holder;
            viewHolder.text.setText(item.getCategory_Name());
            populateListItemRows(viewHolder, position);
            storiesnewsAdapter = new StoriesNewsAdapter(context, item, click, repo);
            storiesnewsAdapter.setRowIndex(position);
            viewHolder.data.setAdapter(storiesnewsAdapter);

            if (item.getHomedata().size() > 0) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
            }

            viewHolder.moreStories.setOnClickListener(new ViewMoreAction(position));
        }
    }

    @Override
    public int getItemCount() {
        return allData.size();
    }

    // String entries mark ad slots; odd rows use the grid layout, even rows the list layout.
    @Override
    public int getItemViewType(int position) {
        if (allData.get(position) instanceof String) {
            return VIEW_ADS;
        } else if (position % 2 == 1) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_LIST_ITEM;
        }
    }

    /**
     * setHasFixedSize tells the inner list that its own size does not change with its contents.
     * The grid uses two columns.
     */
    private void populateItemRows(ItemViewHolder viewHolder, int position) {
        viewHolder.data.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        viewHolder.data.setLayoutManager(mLayoutManager);
    }

    private void populateListItemRows(ListItemViewHolder viewHolder, int position) {
        viewHolder.data.setHasFixedSize(true);
        // The linear manager is kept on the holder, unlike the grid manager, which is only set on
        // the view.
        viewHolder.layoutManager = new LinearLayoutManager(context);
        viewHolder.data.setLayoutManager(viewHolder.layoutManager);
    }

    private class ListItemViewHolder extends RecyclerView.ViewHolder {
        Button moreStories;
        TextView text;
        RecyclerView data;
        LinearLayoutManager layoutManager;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            // The tag records the row's type code on its root view.
            itemView.setTag(VIEW_TYPE_LIST_ITEM);
            moreStories = itemView.findViewById(R.id.moreStories);
            text = itemView.findViewById(R.id.text);
            data = itemView.findViewById(R.id.data);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        Button moreStories;
        TextView text;
        RecyclerView data;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(VIEW_TYPE_ITEM);
            moreStories = itemView.findViewById(R.id.moreStories);
            text = itemView.findViewById(R.id.text);
            data = itemView.findViewById(R.id.data);
        }
    }

    private class AdsHolder extends RecyclerView.ViewHolder {
        AdView adView;

        public AdsHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setTag(VIEW_ADS);
            adView = itemView.findViewById(R.id.recyclerAds);
        }
    }

    /**
     * Reads allData when clicked, using the position captured at bind time, so the entry at that
     * index must be a HomeRecyclerModel.
     */
    class ViewMoreAction implements View.OnClickListener {
        int position = 0;

        ViewMoreAction(Integer position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            HomeRecyclerModel category = (HomeRecyclerModel) allData.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("categoryType", category.getCategory_Name());
            // The "position" key carries the category id, not the row index, and "from" marks the
            // request as coming from the home feed.
            bundle.putString("position", category.getCategory_Id());
            bundle.putString("from", "home");
            click.onClick(bundle);
        }
    }
}
