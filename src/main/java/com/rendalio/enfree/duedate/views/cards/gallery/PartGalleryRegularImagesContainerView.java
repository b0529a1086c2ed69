/*
 * Lays out one gallery row of four equal image slots, optionally with a hidden count view after
 * them, and fills the slots in order. The constructor sizes the slots from the screen width and
 * reads whether to add the count holder from the first attribute of its styleable.
 * GalleryRegularCardView calls reset before each bind, then addImage once per photo, and
 * setMoreCount to swap the fourth slot for a count. filledCount is the shared cursor: addImage
 * writes into the slot it points at and advances it, and reset returns it to zero.
 */
package com.rendalio.enfree.duedate.views.cards.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.storage.GalleryPhoto;

/**
 * A row of four images. If it contains a "count" holder, the last image
 * can be replaced by the "count" view.
 */
public class PartGalleryRegularImagesContainerView extends LinearLayout {
    private SparseArray<ImageView> imageViews = new SparseArray<>();
    /**
     * Index of the next slot addImage fills; 0 to 4, where 4 means the row is full.
     */
    private int filledCount = 0;
    private View countView;
    private TextView countText;

    public PartGalleryRegularImagesContainerView(Context context) {
        this(context, null);
    }

    public PartGalleryRegularImagesContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartGalleryRegularImagesContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT);

        // calculate total available width
        int padding = getResources().getDimensionPixelOffset(R.dimen.card_padding);
        int totalAvailableWidth =
                ServiceLocator.getScreenSize().getWidth()
                        - 2 * padding  // left and right padding
                        - ServiceLocator.getImageHelper().dpToPixels(12); // card left+right size
        // E.g. 1080 px wide, 48 px padding and 12 dp as 36 px leave 948 px, so each slot is 237
        // px.
        int slotSize = totalAvailableWidth / 4; // total width divided by 4 images

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PartGalleryRegularImagesContainerView, 0, 0);
        boolean hasCountHolder = false;
        try {
            // Index 0 is the first attribute of the styleable; without it the row has no count
            // view and setMoreCount must not be called on it.
            hasCountHolder = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }

        // setup images
        setupImages(slotSize, hasCountHolder);
    }

    private void setupImages(int slotSize, boolean hasCountHolder) {
        int margin = ServiceLocator.getImageHelper().dpToPixels(5);
        // One params object is shared by all four images and the count view, so each is slotSize
        // minus the margin wide, with that margin on its left: 237 px slots with 15 px margins
        // give 222 px images.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(slotSize - margin, slotSize - margin);
        params.setMargins(margin, 0, 0, 0);

        for (int i = 0; i < 4; i++) {
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(params);
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundColor(getResources().getColor(R.color.md_grey_100));
            addView(view);
            imageViews.append(i, view);
        }

        if (hasCountHolder) {
            setupCountView(params);
        }
    }

    private void setupCountView(LinearLayout.LayoutParams params) {
        // Given the same size as an image, it sits after the fourth slot and takes its place when
        // that slot is hidden.
        countView = LayoutInflater.from(getContext()).inflate(R.layout.part_view_gallery_item_count, null, false);
        countView.setLayoutParams(params);
        countText = (TextView) countView.findViewById(R.id.count);
        addView(countView);
        countView.setVisibility(GONE); // hidden on state initialization
    }

    /**
     * Undoes setMoreCount by showing the fourth slot again and hiding the count view.
     */
    public void reset() {
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            imageView.setImageBitmap(null);
            imageView.setOnClickListener(null);
        }
        filledCount = 0;
        // The last slot is the fourth image, the one setMoreCount hides.
        imageViews.get(imageViews.size() - 1).setVisibility(VISIBLE);
        if (countText != null) {
            countText.setText("0");
            countView.setVisibility(GONE);
        }
    }

    public void addImage(final GalleryPhoto item, final GalleryRegularCardView.PhotoClickListener listener) {
        // SparseArray.get returns null for index 4 and up, so a fifth photo is ignored instead of
        // throwing.
        final ImageView imageView = imageViews.get(filledCount);
        if (imageView != null) {
            final TransitionDrawable tdrawable = ServiceLocator.getImageHelper().createColorToBitmapTransition(R.color.md_grey_100, item.thumbnail);
            imageView.setImageDrawable(tdrawable);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shrinks to 90% in 100 ms, grows back in 100 ms, and only then passes the
                    // photo to the listener.
                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.9f);
                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.9f);
                    ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f);
                    ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f);

                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.playTogether(scaleDownX, scaleDownY);
                    scaleDown.setInterpolator(new AccelerateInterpolator());
                    scaleDown.setDuration(100);

                    AnimatorSet scaleUp = new AnimatorSet();
                    scaleUp.playTogether(scaleUpX, scaleUpY);
                    scaleUp.setInterpolator(new DecelerateInterpolator());
                    scaleUp.setDuration(100);

                    AnimatorSet scaleDownUp = new AnimatorSet();
                    scaleDownUp.playSequentially(scaleDown, scaleUp);
                    scaleDownUp.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            listener.onPhotoClick(item);
                        }
                    });
                    scaleDownUp.start();
                }
            });

            // Advanced only when a slot was filled, so the cursor never passes 4.
            filledCount++;
            tdrawable.startTransition(300);
        }
    }

    /**
     * Hides the fourth slot whatever it holds, and reset shows it again; e.g. 15 photos in the
     * week show "4" here.
     */
    public void setMoreCount(int countMore) {
        imageViews.get(imageViews.size() - 1).setVisibility(GONE);
        countView.setVisibility(VISIBLE);
        countText.setText(countMore + "");
    }
}
