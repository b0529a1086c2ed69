/*
 * Shows a note block. A horizontal layout is inflated from view_article_note and padded on all
 * sides, so its children sit side by side, vertically centred. Text enters only through setBody.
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

public class NoteArticleView extends LinearLayout {

    private TextView bodyView;

    public NoteArticleView(Context context) {
        super(context);
        initLayout(context);
    }

    public NoteArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public NoteArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * The horizontal orientation, unlike the vertical list and media views, places the layout's
     * children in a row. START with CENTER_VERTICAL keeps them left-aligned and centred in height.
     */
    private void initLayout(Context context) {
        setOrientation(HORIZONTAL);

        int padding = UiHelper.dpToPx(getContext(), 16);
        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(padding, verticalPadding, padding, verticalPadding);

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_article_note, this);

        bodyView = (TextView) findViewById(R.id.body);
    }

    /**
     * Overwrites any earlier note text, keeping the spans of the given Spannable.
     */
    public void setBody(Spannable body) {
        bodyView.setText(body);
    }

}
