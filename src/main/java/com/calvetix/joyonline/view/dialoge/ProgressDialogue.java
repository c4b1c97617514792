package com.calvetix.joyonline.view.dialoge;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog holding only a spinning progress bar, shown while a request runs.
 */
public class ProgressDialogue extends Dialog {

    public ProgressDialogue(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
