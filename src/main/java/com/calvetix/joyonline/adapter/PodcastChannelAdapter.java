/*
 * Shows podcast collections as RecyclerView cells, each with an image that Glide loads and crops
 * and a line of text. No listener is set on the cells, so taps do nothing here. The list is given
 * once at construction and the adapter has no setter, so the owner must notify the adapter after
 * changing the list's contents.
 */
package com.calvetix.joyonline.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.CollectionList;

import java.util.List;

/**
 * Podcast collections: the collection's image and its description, which also serves as its name.
 */
public class PodcastChannelAdapter extends RecyclerView.Adapter<PodcastChannelAdapter.ViewHolder> {

    /**
     * Kept by reference. Rows are read from it at bind time, so in-place edits appear only after
     * the adapter is notified.
     */
    private List<CollectionList> collectionLists;

    public PodcastChannelAdapter(List<CollectionList> collectionLists) {
        this.collectionLists = collectionLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.podcast_channel_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollectionList data = collectionLists.get(position);
        // centerCrop scales the image to fill the cell and trims the overflow. Glide replaces any
        // earlier load into the same ImageView when a holder is reused.
        Glide.with(holder.itemView.getContext()).load(data.getImage()).centerCrop().into(holder.collectionImage);
        holder.collectionName.setText(data.getDescription());
    }

    @Override
    public int getItemCount() {
        return collectionLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView collectionImage;
        TextView collectionName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            collectionImage = itemView.findViewById(R.id.collectionImage);
            collectionName = itemView.findViewById(R.id.collectionName);
        }
    }
}
