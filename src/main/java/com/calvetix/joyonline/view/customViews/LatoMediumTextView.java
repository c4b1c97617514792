package com.calvetix.joyonline.view.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the Lato Medium font (assets/fonts/Lato-Medium.ttf), used from layouts.
 */
public class LatoMediumTextView extends AppCompatTextView {

    public LatoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Medium.ttf"));
    }
}
