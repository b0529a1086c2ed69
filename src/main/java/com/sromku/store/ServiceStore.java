package com.sromku.store;

import android.content.Context;

/**
 * The store service of one panel, built once by ServiceHolder.
 */
public class ServiceStore
{
    private Context context;
    private String panel;

    /**
     * Stores the context and panel name only; building it does no work.
     */
    public ServiceStore(Context context, String panel)
    {
        this.context = context;
        this.panel = panel;
    }

}
