package com.github.mikephil.charting.components;

/**
 * Stands in for MPAndroidChart's component base: whether the part is drawn.
 */
public abstract class ComponentBase {

    public boolean enabled = true;

    /** Sets whether the part is drawn. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
