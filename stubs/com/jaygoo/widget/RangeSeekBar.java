// Stand-in for the RangeSeekBar library's single-thumb seek bar (com.jaygoo.widget, not served
// here), built on the platform SeekBar with a 0..100 range. While the user drags, changes are
// reported with isFromUser true; the settled value on release and a value set by code are
// reported with isFromUser false.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RangeSeekBar extends SeekBar {

    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                report(fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(RangeSeekBar.this, true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                report(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(RangeSeekBar.this, true);
                }
            }
        });
    }

    private void report(boolean isFromUser) {
        if (listener != null) {
            listener.onRangeChanged(this, getProgress(), getProgress(), isFromUser);
        }
    }

    public void setProgress(float value) {
        setProgress(Math.round(value));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }
}
