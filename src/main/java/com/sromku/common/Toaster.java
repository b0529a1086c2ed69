/*
 * Shows short or long toasts through the context it is given; Toast expects these calls on a
 * thread with a looper, usually the main one.
 */
package com.sromku.common;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    private Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    public void showShort(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showLong(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
