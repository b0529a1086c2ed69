package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rendalio.enfree.duedate.R;

/**
 * List footer with a spinner, shown while a next page loads; hidden at first.
 */
public class FooterLoadingView extends FrameLayout {

    private final View progress;

    public FooterLoadingView(Context context) {
        this(context, null);
    }

    public FooterLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the spinner is a child of this view and the lookup below finds
        // it.
        LayoutInflater.from(context).inflate(R.layout.view_footer_loading, this, true);
        progress = findViewById(R.id.progress);
    }

    public void showLoading() {
        // Shows only the spinner; this view's own visibility is left as it is.
        progress.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        // GONE rather than INVISIBLE, so the spinner takes no space while hidden.
        progress.setVisibility(GONE);
    }
}
