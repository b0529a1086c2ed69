/*
 * Inflates a layout under the app's current theme by wrapping the parent's context in a
 * ContextThemeWrapper and cloning the inflater with it.
 */
package com.rendalio.enfree.duedate.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ThemedInflater {

    public static View inflateThemed(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        android.support.v7.view.ContextThemeWrapper ctx = new android.support.v7.view.ContextThemeWrapper(parent.getContext(), ThemeHelper.getCurrentThemeResId(parent.getContext()));
        LayoutInflater newInflater = inflater.cloneInContext(ctx);
        // With attachToRoot false, the parent supplies the layout params, but the caller must add
        // the view.
        return newInflater.inflate(layoutResId, parent, false);
    }

}
