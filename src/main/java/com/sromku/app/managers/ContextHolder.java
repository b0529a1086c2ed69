package com.sromku.app.managers;

import android.content.Context;

/**
 * Keeps the context it was created with.
 */
public class ContextHolder
{
    /**
     * Never read or changed by the code here.
     */
    private boolean initialized = false;
    private Context context;


    public ContextHolder(Context context)
    {
        this.context = context;
    }

}
