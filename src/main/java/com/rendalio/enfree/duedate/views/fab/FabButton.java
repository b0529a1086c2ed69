package com.rendalio.enfree.duedate.views.fab;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.rendalio.enfree.duedate.R;

/**
 * Round floating action button: a circle in the normal colour, in the pressed colour while
 * pressed. Both start as the theme's colorPrimary and colorPrimaryDark.
 */
public class FabButton extends ImageButton {

    private int colorNormal;
    private int colorPressed;

    public FabButton(Context context) {
        this(context, null);
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so a reference is followed and data holds the colour itself.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorNormal = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        colorPressed = typedValue.data;
        updateBackground();
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        // Each setter rebuilds the whole background, so both circles always show the current pair
        // of colours.
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    private ShapeDrawable circle(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        // A ShapeDrawable with no bounds of its own fills whatever area the background is given,
        // so the circle scales with the button.
        drawable.getPaint().setColor(color);
        return drawable;
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        // The empty state set matches every state. StateListDrawable takes the first match, so
        // this entry must come after the pressed one.
        background.addState(new int[]{}, circle(colorNormal));
        setBackgroundDrawable(background);
    }
}
