/*
 * Connects the four view fields of a bookmark row holder to the views in its row layout, and
 * clears them again on unbind. The constructor looks up each id in the source view and checks its
 * type. A missing or mistyped view fails at once, not at first use.
 */
package com.calvetix.joyonline.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.view.customViews.LatoMediumTextView;

public class BookmarkAdapter$BookmarkItem_ViewBinding implements Unbinder {
  private BookmarkAdapter.BookmarkItem target;

  public BookmarkAdapter$BookmarkItem_ViewBinding(BookmarkAdapter.BookmarkItem target,
      View source) {
    this.target = target;

    // Each lookup needs the id to be present in the layout passed as source; the string only
    // labels the field in the error raised when it is not.
    target.ArticleImage = Utils.findRequiredViewAsType(source, R.id.image1, "field 'ArticleImage'", ImageView.class);
    target.bookmark_icon = Utils.findRequiredViewAsType(source, R.id.bookmark_icon, "field 'bookmark_icon'", ImageView.class);
    target.headingTitle = Utils.findRequiredViewAsType(source, R.id.text1, "field 'headingTitle'", LatoMediumTextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.text2, "field 'contentText'", TextView.class);
  }

  @Override
  public void unbind() {
    BookmarkAdapter.BookmarkItem target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ArticleImage = null;
    target.bookmark_icon = null;
    target.headingTitle = null;
    target.contentText = null;
  }
}
