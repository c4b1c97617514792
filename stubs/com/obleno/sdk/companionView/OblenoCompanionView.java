// Stand-in for the Obleno audio-ad SDK's companion-banner view: a plain view usable in layouts that
// keeps its listener; no companion ad is ever loaded here.
package com.obleno.sdk.companionView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OblenoCompanionView extends View {

    private OblenoCompanionListener companionListener;

    public OblenoCompanionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompanionListener(OblenoCompanionListener listener) {
        companionListener = listener;
    }
}
