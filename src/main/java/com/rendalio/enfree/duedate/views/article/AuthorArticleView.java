/*
 * Shows an author row. It is a horizontal layout inflated from view_article_author, padded on all
 * four sides, whose avatar image Glide fills with one fixed remote picture as soon as the view is
 * built. No setter exists, so every instance shows the same avatar.
 */
package com.rendalio.enfree.duedate.views.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.UiHelper;

public class AuthorArticleView extends LinearLayout {

    public AuthorArticleView(Context context) {
        super(context);
        initLayout(context);
    }

    public AuthorArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public AuthorArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * All three constructors end here. A view built in code and one inflated from XML therefore
     * get the same orientation, padding, centring and children.
     */
    private void initLayout(Context context) {
        setOrientation(HORIZONTAL);

        int padding = UiHelper.dpToPx(getContext(), 16);
        int verticalPadding = UiHelper.dpToPx(getContext(), 16);
        setPadding(padding, verticalPadding, padding, verticalPadding);

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_article_author, this);

        // The avatar view exists only after the inflate call above. Glide then fills it
        // asynchronously, and centerCrop scales the picture to cover the avatar's bounds, cropping
        // whichever side overflows.
        ImageView avatarView = (ImageView) findViewById(R.id.avatar);
        Glide.with(context)
            .load("https://images.example/author/photo.jpg")
            .centerCrop()
            .into(avatarView);
    }

}
