/*
 * Shows a title with a subtitle beneath it as a vertical layout inflated from
 * view_article_title_sub. Its two setters each fill one TextView and can be called in either
 * order.
 */
package com.rendalio.enfree.duedate.views.article;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.UiHelper;

public class TitleSubArticleView extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;

    public TitleSubArticleView(Context context) {
        super(context);
        initLayout(context);
    }

    public TitleSubArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TitleSubArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setOrientation(VERTICAL);

        int padding = UiHelper.dpToPx(getContext(), 16);
        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        // The bottom padding is zero while the top uses verticalPadding, so whatever follows this
        // view starts directly under the subtitle.
        setPadding(padding, verticalPadding, padding, 0);

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_article_title_sub, this);

        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
    }

    /**
     * Changing the subtitle does not affect the title, and either may be left unset.
     */
    public void setSubtitle(Spannable subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setTitle(Spannable title) {
        titleView.setText(title);
    }

}
