/*
 * Floating action button that expands into an overlay with a stack of labelled item buttons, then
 * collapses back. The constructors inflate a layout (fab_main by default, or one named by the
 * first Fab styleable attribute) and wire the clicks. The animators are built lazily on the first
 * measure, because the item pivots depend on measured sizes. Expand and collapse each run an
 * AnimatorSet that fades the overlay, swaps the collapsed and expanded icons, recolours the main
 * button and scales the items with a small stagger. The expanded flag guards every transition, and
 * toggle, expand and collapse all need the animators that the first onMeasure creates.
 */
package com.rendalio.enfree.duedate.views.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;

import java.util.ArrayList;
import java.util.List;

public class Fab extends RelativeLayout {

    /**
     * Set once setupAnimators has built both sets, so later measure passes do not build them
     * again.
     */
    private boolean initialized = false;
    /**
     * True after expand and false after collapse; each transition checks it first, so a repeated
     * call does nothing.
     */
    private boolean expanded = false;
    /**
     * Set only when the hosting Context implements ExpandListener; otherwise main-button clicks
     * toggle without notifying anyone.
     */
    private ExpandListener expandListener = null;
    private RelativeLayout overlay;
    private ImageButton collapsedIcon;
    private ImageButton expandedIcon;
    private AnimatorSet expandAnimator;
    private AnimatorSet collapseAnimator;
    private ViewGroup linesContainer;
    private FabButton mainButton;
    private View.OnClickListener mainClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggle();
            // Called after toggle has flipped the state.
            if (expandListener != null) {
                expandListener.onToggled();
            }
        }
    };

    public Fab(Context context) {
        super(context);
        initViews(context, null);
    }

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public Fab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        if (context instanceof ExpandListener) {
            this.expandListener = (ExpandListener) context;
        }

        // Reads the Fab styleable with no default style; the finally block recycles the array even
        // when reading fails.
        TypedArray viewAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Fab, 0, 0);
        // fab_main is kept when the layout attribute is not set or reading it throws.
        int resLayoutId = R.layout.fab_main;

        try {
            // Index 0 is the first attribute in the Fab styleable; when it is unset, the fab_main
            // default is kept.
            resLayoutId = viewAttrs.getResourceId(0, resLayoutId);
        } catch (Exception ignore) {
        } finally {
            viewAttrs.recycle();
        }

        // The inflated layout must contain the main button, overlay, both icons and the lines
        // container under these ids and types, because the casts and listener setup below depend
        // on them.
        inflate(getContext(), resLayoutId, this);
        mainButton = (FabButton) findViewById(R.id.fab_main_button);

        overlay = (RelativeLayout) findViewById(R.id.fab_overlay);
        collapsedIcon = (ImageButton) findViewById(R.id.fab_icon_collapsed);
        expandedIcon = (ImageButton) findViewById(R.id.fab_icon_expanded);

        linesContainer = (ViewGroup) findViewById(R.id.fab_lines_container);

        // Tapping the overlay collapses the menu; unlike a main-button click, this does not notify
        // the ExpandListener.
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                collapse();
            }
        });

        mainButton.setOnClickListener(mainClickListener);
    }

    private void setupItemAnimators(final TextView label, final ImageButton button, AnimatorSet expandAnimator,
                                    AnimatorSet collapseAnimator, int animationPosition) {
        // Buttons grow from their bottom centre and labels from a point 70% across their bottom
        // edge; these pivots need measured sizes, which is why setup waits for onMeasure.
        button.setPivotX(button.getMeasuredWidth() / 2);
        button.setPivotY(button.getMeasuredHeight());

        label.setPivotX(label.getMeasuredWidth() * 0.7f);
        label.setPivotY(label.getMeasuredHeight());

        ObjectAnimator buttonExpandAnimator = ObjectAnimator.ofPropertyValuesHolder(
                button, PropertyValuesHolder.ofFloat("scaleX", 0, 1), PropertyValuesHolder.ofFloat("scaleY", 0, 1));

        // Each position starts 20 ms after the one before it; position 3, for example, waits 60
        // ms.
        long animationDelay = animationPosition * 20;
        buttonExpandAnimator.setStartDelay(animationDelay);

        // Only an end value is given, so the collapse scales down from whatever scale the view has
        // at that moment, with no delay.
        ObjectAnimator buttonCollapseAnimator =
                ObjectAnimator.ofPropertyValuesHolder(
                        button, PropertyValuesHolder.ofFloat("scaleX", 0), PropertyValuesHolder.ofFloat("scaleY", 0));

        ObjectAnimator labelExpandAnimator = ObjectAnimator.ofPropertyValuesHolder(
                label, PropertyValuesHolder.ofFloat("scaleX", 0, 1), PropertyValuesHolder.ofFloat("scaleY", 0, 1));

        labelExpandAnimator.setStartDelay(animationDelay);

        ObjectAnimator labelCollapseAnimator =
                ObjectAnimator.ofPropertyValuesHolder(
                        label, PropertyValuesHolder.ofFloat("scaleX", 0), PropertyValuesHolder.ofFloat("scaleY", 0));

        // Each item's pair joins the shared sets, so it runs alongside the overlay and icon
        // animations.
        expandAnimator.play(buttonExpandAnimator).with(labelExpandAnimator);
        collapseAnimator.play(buttonCollapseAnimator).with(labelCollapseAnimator);
    }

    private void collectItems(List<TextView> labels, List<ImageButton> buttons) {
        // Walks the children from last to first, so position 0, with no delay, goes to the
        // container's last child.
        for (int i = linesContainer.getChildCount() - 1; i >= 0; i--) {
            // Each child must be a LinearLayout holding a TextView label at index 0 and a
            // FabButton at index 1.
            LinearLayout itemContainer = (LinearLayout) linesContainer.getChildAt(i);
            TextView label = (TextView) itemContainer.getChildAt(0);
            FabButton button = (FabButton) itemContainer.getChildAt(1);
            labels.add(label);
            buttons.add(button);
        }
    }

    private void setupAnimators() {
        if (!initialized) {
            initialized = true;

            expandAnimator = new AnimatorSet();
            collapseAnimator = new AnimatorSet();

            List<TextView> labels = new ArrayList<>();
            List<ImageButton> buttons = new ArrayList<>();
            collectItems(labels, buttons);

            // Get the theme's attribute colors.
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = getContext().getTheme();
            // With resolveRefs true the colour lands in typedValue.data; the same TypedValue is
            // reused, so primary is copied out before the next resolve overwrites it.
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);

            final int primary = typedValue.data;
            theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);

            final int primaryDark = typedValue.data;
            final int white = getResources().getColor(R.color.white);
            final int gray = getResources().getColor(R.color.md_grey_800);

            ObjectAnimator overlayFadeInAnimator = ObjectAnimator.ofFloat(overlay, "alpha", 0, 1);
            ObjectAnimator overlayFadeOutAnimator = ObjectAnimator.ofFloat(overlay, "alpha", 1, 0);

            // The collapsed icon turns to 90 degrees while fading out, and the expanded icon turns
            // from -90 to 0 while fading in, so the two appear to rotate into each other.
            ObjectAnimator collapsingIconFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    collapsedIcon, PropertyValuesHolder.ofFloat("rotation", 90), PropertyValuesHolder.ofFloat("alpha", 1, 0));

            ObjectAnimator expandingIconFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    expandedIcon, PropertyValuesHolder.ofFloat("rotation", -90, 0), PropertyValuesHolder.ofFloat("alpha", 0, 1));

            ObjectAnimator expandingIconFadeOutAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    expandedIcon, PropertyValuesHolder.ofFloat("rotation", -90), PropertyValuesHolder.ofFloat("alpha", 1, 0));
            // The collapse reverses this: the expanded icon turns to -90 and fades out, while the
            // collapsed icon turns back to 0 and fades in.
            ObjectAnimator collapsingIconFadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    collapsedIcon, PropertyValuesHolder.ofFloat("rotation", 0), PropertyValuesHolder.ofFloat("alpha", 0, 1));

            expandAnimator.play(overlayFadeInAnimator).with(collapsingIconFadeOutAnimator).with(expandingIconFadeInAnimator);
            expandAnimator.setInterpolator(new DecelerateInterpolator(3));
            // The set applies its duration to every child when it starts, so zero here makes the
            // first run below instant, including the item animators added later.
            expandAnimator.setDuration(0);
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restore the overlay's full opacity once the animation has ended
                    overlay.setAlpha(1f);
                    // Hidden only at the end, so the collapsed icon stays in view while it fades
                    // out.
                    collapsedIcon.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Everything the expanded state shows is made visible before the fades and
                    // scales begin, and the main button switches to white with a dark grey pressed
                    // colour.
                    overlay.setVisibility(View.VISIBLE);
                    expandedIcon.setVisibility(View.VISIBLE);
                    linesContainer.setVisibility(View.VISIBLE);
                    mainButton.setColorNormal(white);
                    mainButton.setColorPressed(gray);
                }
            });

            collapseAnimator.play(overlayFadeOutAnimator).with(expandingIconFadeOutAnimator).with(collapsingIconFadeInAnimator);
            collapseAnimator.setInterpolator(new DecelerateInterpolator(3));
            collapseAnimator.setDuration(0);
            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // These views are hidden only after the fade-out, while the main button got
                    // its theme primary colours back when the collapse started.
                    overlay.setVisibility(View.GONE);
                    expandedIcon.setVisibility(View.GONE);
                    linesContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    collapsedIcon.setVisibility(View.VISIBLE);
                    mainButton.setColorNormal(primary);
                    mainButton.setColorPressed(primaryDark);
                }
            });

            for (int i = 0; i < buttons.size(); i++) {
                TextView label = labels.get(i);
                ImageButton button = buttons.get(i);
                setupItemAnimators(label, button, expandAnimator, collapseAnimator, i);
            }

            // Run expand and collapse once with zero duration
            expand();
            // Starting from expanded false, expand sets it true and collapse sets it false again,
            // so both sets pass once at zero duration and the state ends collapsed.
            collapse();
            // Durations for normal transitions once the zero-length pass is done.
            expandAnimator.setDuration(300);
            collapseAnimator.setDuration(300);

            // In the layout editor the expanded views stay showing; at runtime they start hidden.
            if (!isInEditMode()) {
                overlay.setVisibility(View.GONE);
                expandedIcon.setVisibility(View.GONE);
                linesContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggle current state of Fab.
     */
    public void toggle() {
        if (!expanded) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Expand and open Fab.
     */
    public void expand() {
        if (!expanded) {
            // cancel() on a running set also fires its onAnimationEnd, so a collapse cut short
            // hides its views first and expand's onAnimationStart then shows them again.
            collapseAnimator.cancel();
            expandAnimator.start();
            expanded = true;
        }
    }

    /**
     * Collapse and close Fab.
     */
    public void collapse() {
        if (expanded) {
            expandAnimator.cancel();
            collapseAnimator.start();
            expanded = false;
        }
    }

    /**
     * Collapse and close Fab immediately.
     */
    public void collapseWithoutAnimation() {
        if (expanded) {
            // Zero duration makes this collapse jump straight to its end; the normal 300 ms is set
            // again after start.
            collapseAnimator.setDuration(0);
            expandAnimator.cancel();
            collapseAnimator.start();
            expanded = false;
            collapseAnimator.setDuration(300);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super so that measured sizes exist for the pivots; the initialized flag
        // limits setup to the first measure.
        setupAnimators();
    }

    /**
     * Set ClickListener which is called then user clicking on Fab subelement
     *
     * @param id       ID of the line
     * @param listener Click Listener
     */
    public void setFabButtonClickListener(int id, final OnClickListener listener) {
        // id must name one of the item LinearLayouts, with the label at child 0 and the FabButton
        // at child 1; the row, label and button all share one handler.
        LinearLayout itemContainer = (LinearLayout) findViewById(id);
        TextView label = (TextView) itemContainer.getChildAt(0);
        final FabButton button = (FabButton) itemContainer.getChildAt(1);
        OnClickListener itemClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs first, then the menu closes at once without
                // animation.
                listener.onClick(view);
                collapseWithoutAnimation();
            }
        };
        itemContainer.setOnClickListener(itemClick);
        label.setOnClickListener(itemClick);
        button.setOnClickListener(itemClick);
    }

    /**
     * Implemented by the hosting Context; only main-button clicks call it, while overlay taps and
     * item clicks collapse without notifying it.
     */
    public interface ExpandListener {
        void onToggled();
    }
}
