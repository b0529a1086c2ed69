/*
 * Shows one bulleted list entry as a vertical layout inflated from view_article_list_bullet, with
 * the same padding on every side. Its only content is the body text set through setBody.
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

public class ListBulletArticleView extends LinearLayout {

    private TextView bodyView;

    public ListBulletArticleView(Context context) {
        super(context);
        initLayout(context);
    }

    public ListBulletArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ListBulletArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Runs from every constructor, so bodyView is found before any public method can be called.
     * The lookup needs the layout to hold a TextView with id body.
     */
    private void initLayout(Context context) {
        setOrientation(VERTICAL);

        int padding = UiHelper.dpToPx(getContext(), 16);
        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(padding, verticalPadding, padding, verticalPadding);

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_article_list_bullet, this);

        bodyView = (TextView) findViewById(R.id.body);
    }

    /**
     * Replaces any earlier text. Passing a Spannable keeps its styling spans on the TextView.
     */
    public void setBody(Spannable body) {
        bodyView.setText(body);
    }

}
