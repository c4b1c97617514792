/*
 * Renders a mixed list of video Items and ad placeholders, with getItemViewType checking each
 * entry's class to choose a banner row or a video row. Video rows show a thumbnail, title and
 * formatted date. Ad rows request a banner ad when they are created. Binding the last position
 * calls callMore, so the owner can append the next page to the same shared list and notify the
 * adapter.
 */
package com.calvetix.joyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvetix.joyonline.model.AdsViewHolder;
import com.calvetix.joyonline.model.youtubeFiles.Item;
import com.calvetix.joyonline.utility.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class YouTubeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared with the owner; entries must be Item or AdsViewHolder, because any other class falls
     * through to the Item cast and throws ClassCastException.
     */
    List<Object> youtubeVedios = new ArrayList<>();
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    public final static int VIEW_ITEM = 0;
    public final static int ADS_VIEW = 1;

    callMore callMore;

    public YouTubeVideoAdapter(Context applicationContext, List<Object> data, callMore calls) {
        this.context = applicationContext;
        this.youtubeVedios = data;
        this.callMore = calls;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The ad entry gets a banner row, so it never reaches the Item cast in onBindViewHolder.
        if (viewType == ADS_VIEW) {
            View adRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ads_view, viewGroup, false);
            ((AdView) adRow.findViewById(R.id.recyclerAds)).loadAd(new AdRequest.Builder().build());
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
            // banner is requested only here, so a recycled ad row keeps its loaded ad.
            return new RecyclerView.ViewHolder(adRow) {
            };
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youtube_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Reaching the last item asks for the next page.
        if (position == getItemCount() - 1) {
            callMore.callMoreData();
        }

        // Ad holders skip all binding.
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder itemViewHolder = (ViewHolder) viewHolder;
            Item item = (Item) youtubeVedios.get(position);
            // Uses the larger "sddefault" thumbnail. The spinner is hidden on success and on
            // failure.
            Picasso.get().load("https://i.ytimg.com/vi/" + item.getSnippet().getResourceId().getVideoId() + "/sddefault.jpg").error(R.drawable.myjoylogo).into(itemViewHolder.vedioImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    itemViewHolder.progress_view.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    itemViewHolder.progress_view.setVisibility(View.GONE);
                }
            });
            itemViewHolder.title.setText(item.getSnippet().getTitle());
            itemViewHolder.vedioTime.setText(Util.parseDatefromServer(item.getSnippet().getPublishedAt()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows. getItemViewType has no null check, but it is only called
        // for positions below this count.
        return youtubeVedios != null ? youtubeVedios.size() : 0;
    }

    public int getItemViewType(int position) {
        if (youtubeVedios.get(position) instanceof AdsViewHolder) {
            return ADS_VIEW;
        } else
            return VIEW_ITEM;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView vedioImage;
        private TextView title;
        private TextView vedioTime;
        private CircularProgressView progress_view;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            progress_view = itemView.findViewById(R.id.progress_view);
            vedioImage = itemView.findViewById(R.id.vedioImage);
            title = itemView.findViewById(R.id.title);
            vedioTime = itemView.findViewById(R.id.vedioTime);


        }
    }

    /**
     * Implemented by the owner to fetch and append the next page when the list end is bound.
     */
    public interface callMore {
        void callMoreData();
    }
}
