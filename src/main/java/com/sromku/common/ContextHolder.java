/*
 * Keeps a reference to the context passed at construction.
 */
package com.sromku.common;

import android.content.Context;

public class ContextHolder {

    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
