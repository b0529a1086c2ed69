/*
 * Shows a plain text paragraph. A FrameLayout is padded equally on every side, the
 * view_article_text layout is inflated into it, and setBody fills the body TextView.
 */
package com.rendalio.enfree.duedate.views.article;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.UiHelper;

public class TextArticleView extends FrameLayout {

    private TextView bodyView;

    public TextArticleView(Context context) {
        super(context);
        initLayout(context);
    }

    public TextArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TextArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Being a FrameLayout, it sets no orientation or gravity. Positioning of the inflated child is
     * left to the layout file's own attributes.
     */
    private void initLayout(Context context) {
        int padding = UiHelper.dpToPx(getContext(), 16);
        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(padding, verticalPadding, padding, verticalPadding);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_article_text, this);

        bodyView = (TextView) findViewById(R.id.body);
    }

    /**
     * Replaces the body text; spans in the Spannable are kept.
     */
    public void setBody(Spannable body) {
        bodyView.setText(body);
    }

}
