package com.welbevex.free.converter.android.pstr;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

public class SettingUI {

    /**
     * Makes the progress bar spin without end in the app's accent colour.
     */
    public static void settingProgressbar(ProgressBar progressBar) {
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(progressBar.getContext(), R.color.accentColor), PorterDuff.Mode.SRC_IN);
    }
}
