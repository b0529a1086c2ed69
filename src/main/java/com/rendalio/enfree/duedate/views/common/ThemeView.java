/*
 * Shows a round color swatch button. Its background is an oval in one color, swapped for the same
 * oval with a centered check mark while the view is selected. The color comes from the first
 * ThemeView styled attribute, or black if it is absent. setBackgroundColor replaces the color at
 * run time by rebuilding both drawables. setSelected picks which of the two drawables becomes the
 * background, so every color or selection change ends there. The color survives state saving
 * through SavedState, which writes it after the button's own state and restores it through
 * setBackgroundColor.
 */
package com.rendalio.enfree.duedate.views.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.helpers.UiHelper;

public class ThemeView extends AppCompatButton {

    /**
     * The swatch color that both drawables are built from; it is also the only value this view
     * adds to saved state.
     */
    private int backgroundColor;

    private Drawable normalDrawable;
    private LayerDrawable selectedDrawable;

    public ThemeView(Context context) {
        super(context);
        init(context, null);
    }


    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ThemeView,
                0, 0
        );

        // Index 0 of the ThemeView styleable is read as a color, with black as the default. The
        // finally block recycles the TypedArray even if getColor throws.
        try {
            backgroundColor = a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }

    private Drawable createOvalDrawable(@ColorInt int color) {

        ShapeDrawable oval = new ShapeDrawable();
        oval.setShape(new OvalShape());
        oval.getPaint().setColor(color);

        return oval;
    }

    /**
     * Stacks the oval and the check icon in a LayerDrawable. Layer 1, the check, is inset 12 dp on
     * every side, so it sits centered inside the circle.
     */
    private LayerDrawable createSelectedDrawable(@ColorInt int color) {

        // Drawable for color representation
        ShapeDrawable oval = new ShapeDrawable();
        oval.setShape(new OvalShape());
        oval.getPaint().setColor(color);

        // Drawable for 'check' sign
        Drawable check = getResources().getDrawable(R.drawable.ic_check_white);

        // Image view with the 'check' image
        ImageView circleButtonImage = new ImageView(getContext());
        circleButtonImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        circleButtonImage.setImageResource(R.drawable.ic_check_white);

        // Setup layer drawable
        Drawable[] layers = {oval, check};
        LayerDrawable floatingActionButtonLayerDrawable = new LayerDrawable(layers);

        // Inset the 'check' layer
        int inset = UiHelper.dpToPx(getContext(), 12);
        floatingActionButtonLayerDrawable.setLayerInset(1, inset,inset,inset,inset);


        return floatingActionButtonLayerDrawable;
    }

    /**
     * Both drawables must exist before any background is set, because setSelected later switches
     * between them.
     */
    private void init(Context context, AttributeSet attrs) {

        readAttributes(context, attrs);

        // Create shape drawables
        normalDrawable = createOvalDrawable(backgroundColor);
        selectedDrawable = createSelectedDrawable(backgroundColor);

        // Set default to normal
        setBackgroundDrawable(normalDrawable);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // The cast expects the state built by onSaveInstanceState below. Its super state is
        // unwrapped so the button restores what it saved itself before the color is applied.
        SavedState bundle = (SavedState) state;
        super.onRestoreInstanceState(bundle.getSuperState());
        // The drawables are rebuilt with the restored color.
        setBackgroundColor(bundle.backgroundColor);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable parcelable = super.onSaveInstanceState();
        final SavedState bundle = new SavedState(parcelable);
        bundle.backgroundColor = this.backgroundColor;
        return bundle;
    }

    @Override
    public void setBackgroundColor(int color) {
        // A color change rebuilds both oval drawables; super is not called, so no flat color
        // background is ever applied.
        backgroundColor = color;

        normalDrawable = createOvalDrawable(backgroundColor);
        selectedDrawable = createSelectedDrawable(backgroundColor);

        // Re-applies the current selection, so the freshly built drawable matching it becomes the
        // background.
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected runs first so the view's selected state is updated before the matching
        // background is chosen.
        super.setSelected(selected);

        // setting background colors
        setBackgroundDrawable(selected ? selectedDrawable : normalDrawable);
    }

    static class SavedState extends BaseSavedState {

        int backgroundColor;

        private SavedState(final Parcel in) {
            super(in);
            // Reads in the same order writeToParcel wrote: the super state first, then the color,
            // which writeValue stored as a boxed Integer.
            this.backgroundColor = (Integer) in.readValue(int.class.getClassLoader());
        }

        SavedState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public String toString() {
            return "ColorSelection.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " backgroundColor=" + backgroundColor + "}";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // writeValue tags and boxes the int, matching the readValue call in the parcel
            // constructor.
            dest.writeValue(this.backgroundColor);
        }

        /**
         * Parcelable needs this static CREATOR so the framework can rebuild SavedState from a
         * Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
