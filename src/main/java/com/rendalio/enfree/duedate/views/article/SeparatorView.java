/*
 * Draws a thin horizontal divider: a plain view, one dp high, that spans its parent's width and is
 * filled with the sgColorDivider colour.
 */
package com.rendalio.enfree.duedate.views.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.UiHelper;

public class SeparatorView extends View {

    public SeparatorView(Context context) {
        super(context);
        initLayout(context);
    }

    public SeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SeparatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * The height is set through AbsListView layout params, MATCH_PARENT wide. Those params apply
     * until a parent adding the view supplies its own. The colour is read from resources when the
     * view is built, so a later colour change does not reach an existing separator.
     */
    private void initLayout(Context context) {
        int height = UiHelper.dpToPx(context, 1);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
        setBackgroundColor(context.getResources().getColor(R.color.sgColorDivider));
    }

}
