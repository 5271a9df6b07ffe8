/*
 * Builds a horizontal bar holding an app icon, a flexible spacer, a 24x24 dp progress spinner with
 * a right margin, and an empty container for action views, so everything after the spacer sits at
 * the right edge. The class keeps a static reference to the last bar built and a static counter of
 * pending loads. showLoading and hideLoading change that counter under the class lock and ask the
 * current bar to refresh by posting a ProgressRunnable to its spinner. Each showLoading is meant
 * to be paired with one hideLoading, since the counter is the net of the two.
 */
package com.jalromex.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalromex.web.util.Utils;
import com.telrilio.dshsgpfw77.R;

public class ActionBarView extends LinearLayout {

    TextView title;
    FrameLayout container;
    ProgressBar progressBar;
    private ImageView icon;
    private LinearLayout actionContainer;
    /**
     * Holds the most recently constructed bar; each new construction replaces it, so the static
     * loading calls reach only that one view.
     */
    private static ActionBarView instance;

    /**
     * Net count of showLoading minus hideLoading calls, shared by all instances; it is not
     * clamped, so an unmatched hideLoading takes it below zero.
     */
    static int loadingCount = 0;
    static int counter = 0;


    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.icon);
        addView(icon, layoutParams);
        // Zero width with weight 1 makes this blank view absorb all leftover width, which pushes
        // the spinner and action container to the right.
        layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
        addView(new View(context),layoutParams);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_medium_white));
        int width = Utils.dpToPx(24);
        int height = Utils.dpToPx(24);
        layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(0, 0, Utils.dpToPx(12), 0);
        addView(progressBar, layoutParams);

        actionContainer = new LinearLayout(context);
        actionContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(actionContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (container != null) {
            container.post(new ContainerRunnable(this));
        }
        // Assigned at the end, so the static methods see this bar only once all of its child views
        // exist.
        instance = this;
    }


    public static synchronized void hideLoading() {
        loadingCount--;
        if (instance != null) {
            instance.refreshProgress();
        }
    }

    public static synchronized void showLoading() {
        loadingCount++;
        if (instance != null) {
            instance.refreshProgress();
        }
    }


    /**
     * 刷新progress
     */
    private void refreshProgress() {
        // Posting hands the refresh to the spinner's message queue instead of running it on the
        // thread that changed the counter.
        if (progressBar != null) {
            progressBar.post(new ProgressRunnable(this));
        }
    }



}
