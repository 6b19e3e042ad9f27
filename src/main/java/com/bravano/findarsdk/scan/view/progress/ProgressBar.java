/*
 * TextView that shows its label followed by progress as a percentage of max. Example: progress 50
 * with max 200 shows "label 25%". Every setter redraws the text.
 */
package com.bravano.findarsdk.scan.view.progress;

import android.content.Context;
import android.widget.TextView;

/**
 * A bar that shows its label and the progress as a percentage of its maximum.
 */
public class ProgressBar extends TextView {

    private CharSequence label = "";
    private int max = 100;
    private int progress;

    public ProgressBar(Context context) {
        super(context);
    }

    public void setDownLoadBarText(int resId) {
        label = getContext().getText(resId);
        refresh();
    }

    public void setMax(int max) {
        this.max = max;
        refresh();
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        refresh();
    }

    private void refresh() {
        // Integer division rounds down. A max of zero or less shows 0% instead of dividing by
        // zero.
        setText(label + " " + (max > 0 ? progress * 100 / max : 0) + "%");
    }
}
