/*
 * Lists video playlists. Each row shows a title, a horizontal nested list of the playlist's videos
 * and a control to see more. Entries that are AdsViewHolder objects become banner rows, and every
 * other entry is treated as a PlayListModel. getItemViewType chooses the row kind,
 * onCreateViewHolder inflates it and loads the banner for ad rows, and onBindViewHolder fills only
 * playlist rows. Taps on the more control send the playlist id and row index to the onVideoClick
 * callback.
 */
package com.calvetix.joyonline.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetix.joyonline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvetix.joyonline.model.AdsViewHolder;
import com.calvetix.joyonline.model.youtubeFiles.PlayListModel;
import com.calvetix.joyonline.view.interfaces.onVideoClick;

import java.util.List;

public class LiveVideoAdapter extends RecyclerView.Adapter {
    Context context;
    private YouTubeHomeAdapter youTube_Adapter;

    /**
     * Only the manager from the latest bind is held here, because each bind builds a new one.
     */
    private LinearLayoutManager mLayoutManager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int ADS_VIEW = 1;

    List<Object> allData;

    private onVideoClick click;


    public LiveVideoAdapter(Context context, List<Object> allData, onVideoClick click) {
        this.context = context;
        this.allData = allData;
        this.click = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Ad entries get a banner row; binding one as a playlist row would fail its cast.
        if (viewType == ADS_VIEW) {
            // The banner is requested once, when the row is created, so a recycled ad row keeps
            // its loaded ad and bind does nothing for it.
            View adRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_view, viewGroup, false);
            ((AdView) adRow.findViewById(R.id.recyclerAds)).loadAd(new AdRequest.Builder().build());
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(adRow) {
            };
        }
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vedio_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows use a plain holder and fail this check, so binding skips them.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Any entry that is not an AdsViewHolder must be a PlayListModel, or this cast throws.
            PlayListModel item = (PlayListModel) allData.get(position);
            viewHolder.text.setText(item.getTitle());
            populateItemRows(viewHolder, position);
            // Each bind builds a new nested adapter over the playlist's top stories and shares the
            // click callback with it.
            youTube_Adapter = new YouTubeHomeAdapter(context, item.getTopStories(), click);
            viewHolder.data.setAdapter(youTube_Adapter);
            viewHolder.moreStories.setOnClickListener(new ViewMoreAction(position));
        }
    }

    @Override
    public int getItemCount() {
        return allData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (allData.get(position) instanceof AdsViewHolder) {
            return ADS_VIEW;
        } else {
            return VIEW_TYPE_ITEM;
        }

    }


    private void populateItemRows(ItemViewHolder viewHolder, int position) {
        viewHolder.data.setHasFixedSize(true);
        // Horizontal and not reversed, so the videos scroll left to right in list order.
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.data.setLayoutManager(mLayoutManager);
    }


    class ViewMoreAction implements View.OnClickListener {
        int position = 0;

        ViewMoreAction(Integer position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PlayListModel playList = (PlayListModel) allData.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("type", "inter");
            bundle.putString("playListId", playList.getPlayListId());
            // Unlike the playlist id, "position" is the row's index in allData, stored as an int.
            bundle.putInt("position", position);
            click.onClicked(bundle);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView moreStories;
        TextView text;
        RecyclerView data;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(VIEW_TYPE_ITEM);
            moreStories = itemView.findViewById(R.id.moreStories);
            text = itemView.findViewById(R.id.title);
            data = itemView.findViewById(R.id.data);
        }
    }
}
