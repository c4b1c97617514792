// Stand-in for the Google Ad Manager banner view (no ad network here): the same placeholder as
// AdView.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdView;

public class AdManagerAdView extends AdView {
    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
