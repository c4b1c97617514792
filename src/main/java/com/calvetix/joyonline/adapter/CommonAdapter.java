/*
 * Shows one category as a mixed list. allData holds objects of several classes, getItemViewType
 * maps each by runtime class to a row type, and onCreateViewHolder inflates the matching layout.
 * Binding branches on the holder class. Post rows are filled by bindNews and loadImage, which read
 * the local bookmark table and fetch missing featured images. Taps become Bundles passed to the
 * ClickMoreButton host. The adapter keeps the caller's list by reference, so changes to it show
 * once the caller notifies the adapter.
 */
package com.calvetix.joyonline.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvetix.joyonline.Database.Repository;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.AdsViewHolder;
import com.calvetix.joyonline.model.FooterView;
import com.calvetix.joyonline.model.HeaderView;
import com.calvetix.joyonline.model.bannerData.Bannerdatamodel;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.network.DataService;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list rows: a HeaderView with the category name, HomeClass posts, AdsViewHolder ad slots
 * and a FooterView whose button asks for the next page.
 */
public class CommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type ids; getItemViewType and onCreateViewHolder must use the same values.
     */
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_ADS = 2;
    private static final int VIEW_FOOTER = 3;
    private Context context;
    private List<Object> allData;
    private String categoryName;
    private ClickMoreButton click;
    private Repository repo;

    public CommonAdapter(Context context, List<Object> allData, String categoryName, ClickMoreButton click, Repository repo) {
        this.context = context;
        this.allData = allData;
        this.categoryName = categoryName;
        this.click = click;
        this.repo = repo;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Any type not matched here, VIEW_ITEM included, gets the post row layout.
        if (viewType == VIEW_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.header_item, viewGroup, false));
        } else if (viewType == VIEW_ADS) {
            return new AdsHolder(inflater.inflate(R.layout.ads_view, viewGroup, false));
        } else if (viewType == VIEW_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.footer_item, viewGroup, false));
        }
        return new NewsHolder(inflater.inflate(R.layout.news_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind of an ad row requests a fresh ad, and each bind of a footer row sets a new
        // listener that calls clickMore.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(categoryName);
        } else if (holder instanceof AdsHolder) {
            ((AdsHolder) holder).adView.loadAd(new AdRequest.Builder().build());
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).loadMore.setOnClickListener(v -> click.clickMore());
        } else {
            NewsHolder newsHolder = (NewsHolder) holder;
            // Any element that is not a header, ad or footer is cast to HomeClass, so another
            // class in allData would throw here.
            HomeClass data = (HomeClass) allData.get(position);
            // The excerpt is kept so the bookmark click below can pass the same plain text.
            String excerpt = bindNews(context, data, repo, newsHolder.image, newsHolder.title, newsHolder.excerpt, newsHolder.bookmark);
            newsHolder.itemView.setOnClickListener(v -> {
                // The article screen gets the posts of this list only and the index of the tapped
                // one among them.
                ArrayList<HomeClass> posts = new ArrayList<>();
                for (Object object : allData) {
                    if (object instanceof HomeClass) {
                        posts.add((HomeClass) object);
                    }
                }
                // The index passed on counts posts only: in [header, A, B, ad, C, D], tapping D at
                // adapter position 5 gives index 3 in [A, B, C, D].
                click.onArticleClick(articleBundle(data, posts, categoryName));
            });
            // This position is the adapter position, which counts header and ad rows, unlike the
            // article bundle's index.
            newsHolder.bookmark.setOnClickListener(v -> click.onBookmarkClick(bookmarkBundle(data, position, excerpt)));
        }
    }

    @Override
    public int getItemCount() {
        // The count includes header, ad and footer rows, not just posts.
        return allData.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = allData.get(position);
        if (object instanceof HeaderView) {
            return VIEW_HEADER;
        } else if (object instanceof AdsViewHolder) {
            return VIEW_ADS;
        } else if (object instanceof FooterView) {
            return VIEW_FOOTER;
        }
        return VIEW_ITEM;
    }

    /**
     * Fills one post row and returns its plain-text excerpt. The saved state is read from the
     * local bookmark table on every bind and kept on the post, which the bookmark click reads.
     */
    static String bindNews(Context context, HomeClass data, Repository repo, ImageView image, TextView title, TextView excerpt, ImageView bookmark) {
        // Title and excerpt objects must be non-null here.
        title.setText(data.getTitle().getRendered());
        // Compact mode turns the HTML excerpt into plain text, and trim removes surrounding
        // whitespace.
        String text = HtmlCompat.fromHtml(data.getExcerpt().getRendered(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim();
        // The excerpt view is null when the row layout has none; the text is still returned.
        if (excerpt != null) {
            excerpt.setText(text);
        }
        // If the lookup throws, the error is printed and the post keeps its previous saved flag.
        try {
            // Saved means at least one stored row has this post's id.
            data.setSaved(repo.getSingleData(data.getId()) > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bookmark.setImageResource(data.isSaved() ? R.drawable.ic_bookmarked : R.drawable.ic_bookmark);
        loadImage(context, data, image);
        return text;
    }

    /**
     * Shows the post's image. Without a known media_url the featured media is fetched first; the
     * image then goes into the view only if it still shows the same post.
     */
    static void loadImage(Context context, HomeClass data, ImageView image) {
        // The tag, stored under the R.id.image key, records which post this view shows now;
        // rebinding a recycled view replaces it, which the check below relies on.
        image.setTag(R.id.image, data);
        if (data.getMedia_url() != null) {
            Glide.with(context).load(data.getMedia_url()).placeholder(R.drawable.myjoylogo).into(image);
            return;
        }
        // The placeholder goes in at once so a recycled view does not keep the previous post's
        // image while the fetch runs.
        image.setImageResource(R.drawable.myjoylogo);
        DataService dataService = new DataService();
        dataService.setOnServerListener(new DataService.ServerResponseListner<Bannerdatamodel>() {
            @Override
            public void onDataSuccess(Bannerdatamodel response, int code) {
                if (response != null) {
                    // The medium size is preferred; without it the full-size source URL is used.
                    if (response.getMediaDetails().getSizes().getMedium() != null) {
                        // The URL is stored on the post, so later binds of it take the direct load
                        // above.
                        data.setMedia_url(response.getMediaDetails().getSizes().getMedium().getSourceUrl());
                    } else {
                        data.setMedia_url(response.getSourceUrl());
                    }
                    data.setSource_url(response.getSourceUrl());
                    // Identity comparison: a response that arrives after the view was rebound to
                    // another post updates only that post's data, not the view.
                    if (image.getTag(R.id.image) == data) {
                        Glide.with(context).load(data.getMedia_url()).placeholder(R.drawable.myjoylogo).into(image);
                    }
                }
            }

            @Override
            public void onDataFailure() {

            }
        });
        // The featured media id is sent as a string.
        dataService.getBannerData(String.valueOf(data.getFeaturedMedia()));
    }

    static Bundle articleBundle(HomeClass data, ArrayList<HomeClass> posts, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", data);
        bundle.putParcelableArrayList("data", posts);
        // indexOf finds the first equal element; it gives -1 if data is not in posts.
        bundle.putInt("position", posts.indexOf(data));
        bundle.putString("categoryType", categoryName);
        // Marks the article screen as opened from this list.
        bundle.putString("from", "home");
        return bundle;
    }

    static Bundle bookmarkBundle(HomeClass data, int position, String excerpt) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", data);
        bundle.putInt("position", position);
        // "false" stands for no image, as the bookmark list reads it.
        bundle.putString("image", data.getMedia_url() != null ? data.getMedia_url() : "false");
        bundle.putString("excerpt", excerpt);
        return bundle;
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView title;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        Button loadMore;

        FooterHolder(@NonNull View itemView) {
            super(itemView);
            loadMore = itemView.findViewById(R.id.loadMore);
        }
    }

    private static class AdsHolder extends RecyclerView.ViewHolder {
        AdView adView;

        AdsHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.recyclerAds);
        }
    }

    /**
     * Package-visible, unlike the other holders; its fields can be null when the layout lacks a
     * view with that id.
     */
    static class NewsHolder extends RecyclerView.ViewHolder {
        ImageView image, bookmark;
        TextView title, excerpt;

        NewsHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            excerpt = itemView.findViewById(R.id.excerpt);
            bookmark = itemView.findViewById(R.id.bookmark);
        }
    }

    /**
     * Row actions for the fragments that host this adapter.
     */
    public interface ClickMoreButton {
        /**
         * Called on every tap of the footer's load-more button.
         */
        void clickMore();

        /**
         * Receives the bundle built by articleBundle.
         */
        void onArticleClick(Bundle bundle);

        /**
         * Receives the bundle built by bookmarkBundle, with the post's adapter position.
         */
        void onBookmarkClick(Bundle bundle);
    }
}
