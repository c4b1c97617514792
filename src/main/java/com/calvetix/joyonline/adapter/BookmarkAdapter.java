/*
 * Shows bookmarked articles as rows with an image, an HTML title and an optional excerpt, and
 * reports taps to a callback. The host builds the adapter with a bookmarks callback.
 * onCreateViewHolder inflates a row, and ButterKnife fills the BookmarkItem fields.
 * onBindViewHolder reads the current item with getItem and fills the row, and getItemAtPosition
 * lets the callback turn a reported position back into its item.
 */
package com.calvetix.joyonline.adapter;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.view.customViews.LatoMediumTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from submitList, and DiffUtil matches them with diffCallback. Taps are passed to the
 * bookmarks callback as the row's position in the latest layout, read at the time of the tap.
 */
public class BookmarkAdapter extends ListAdapter<BookmarkResponse, BookmarkAdapter.BookmarkItem> {
    private List<BookmarkResponse> bookmarkResponseList = new ArrayList<>();
    private bookmarks bookmarks;
    /**
     * areItemsTheSame matches rows by id. areContentsTheSame also compares titles, so an item
     * whose image or excerpt alone changes counts as unchanged and its row is not rebound. Both
     * need non-null ids, and the second needs non-null titles, or equals throws.
     */
    public static final DiffUtil.ItemCallback<BookmarkResponse> diffCallback = new DiffUtil.ItemCallback<BookmarkResponse>() {
        @Override
        public boolean areItemsTheSame(@NonNull BookmarkResponse oldItem, @NonNull BookmarkResponse newItem) {
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull BookmarkResponse oldItem, @NonNull BookmarkResponse newItem) {
            return oldItem.getId().equals(newItem.getId())
                    &&
                    oldItem.getTitle().equals(newItem.getTitle());
        }
    };

    /**
     * The callback is kept for the adapter's lifetime and used by every row's click listeners.
     */
    public BookmarkAdapter(BookmarkAdapter.bookmarks bookmarks) {
        super(diffCallback);

        this.bookmarks = bookmarks;
    }

    @NonNull
    @Override
    public BookmarkItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BookmarkItem(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookmark_single_item,
                viewGroup, false));
    }

    /**
     * Reads from the list most recently submitted, so a position taken from a tap maps to the item
     * shown at that spot.
     */
    public BookmarkResponse getItemAtPosition(int position){
        return getItem(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkItem bookmarkItem, int i) {
        BookmarkResponse bookmarkResponse = getItem(i);
        // The image field holds the text "false" when there is no picture, and the app logo is
        // loaded instead. The field must not be null, or equals throws.
        if (bookmarkResponse.getImage().equals("false")) {
            Picasso.get().load(R.drawable.myjoylogo).placeholder(R.drawable.myjoylogo).into(bookmarkItem.ArticleImage);
        } else {
            // An empty image string becomes a null path, which Picasso answers by showing only the
            // placeholder logo instead of making a request.
            Picasso.get().load((bookmarkResponse.getImage().toString().isEmpty() ? null : String.valueOf(bookmarkResponse.getImage()))).placeholder(R.drawable.myjoylogo).into(bookmarkItem.ArticleImage);
        }

        // On API 24 and above the two-argument fromHtml with compact mode is used, and older
        // versions fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bookmarkItem.headingTitle.setText(Html.fromHtml(bookmarkResponse.getTitle(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            bookmarkItem.headingTitle.setText(Html.fromHtml(bookmarkResponse.getTitle()));
        }
        // The excerpt view is set only when the item has an excerpt.
        if (bookmarkResponse.getExcerpt() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bookmarkItem.contentText.setText(Html.fromHtml(bookmarkResponse.getExcerpt(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                bookmarkItem.contentText.setText(Html.fromHtml(bookmarkResponse.getExcerpt()));
            }
        }

        // Both listeners read the row's position in the latest layout at click time: rows shift
        // without a new bind when the list changes, and that position is the row the user sees,
        // also while a full reload waits for its layout pass.
        bookmarkItem.bookmark_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmarks.onBookmarkIconClick(bookmarkItem.getLayoutPosition());
            }
        });

        bookmarkItem.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookmarks.onArticleClick(bookmarkItem.getLayoutPosition());
            }
        });


    }

    public void setList(List<BookmarkResponse> list) {

        bookmarkResponseList = list;
    }

    /**
     * Fields are package-visible so the binding class can assign them directly.
     */
    class BookmarkItem extends RecyclerView.ViewHolder {
        @BindView(R.id.text1)
        LatoMediumTextView headingTitle;

        @BindView(R.id.text2)
        TextView contentText;

        @BindView(R.id.bookmark_icon)
        ImageView bookmark_icon;

        @BindView(R.id.image1)
        ImageView ArticleImage;

        public BookmarkItem(@NonNull View itemView) {
            super(itemView);
            // Binding runs in the constructor, so every field is filled before onBindViewHolder
            // first reads it.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives row taps. Positions are the rows' positions in the latest layout at the time of the tap.
     */
    public interface bookmarks {
        void onArticleClick(int position);

        void onBookmarkIconClick(int position);
    }
}
