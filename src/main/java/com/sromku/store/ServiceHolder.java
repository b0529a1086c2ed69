/*
 * Keeps one ServiceStore per process, built on the first getInstance call from that call's context
 * and panel; later calls ignore their arguments. getService reads the stored instance, so
 * getInstance must run first or getService dereferences null.
 */
package com.sromku.store;

import android.content.Context;

public class ServiceHolder
{

    private static ServiceHolder sInstance;
    private ServiceBox services;

    private ServiceHolder(Context context, String panel)
    {
        services = new ServiceBox(context, panel);
    }

    public static ServiceHolder getInstance(Context context, String panel)
    {
        if (sInstance == null)
        {
            sInstance = new ServiceHolder(context, panel);
        }

        return sInstance;
    }

    public static ServiceStore getService()
    {
        return sInstance.getServiceBox().get();
    }

    private ServiceBox getServiceBox()
    {
        return services;
    }

    private class ServiceBox
    {
        private ServiceStore storeService;

        protected ServiceBox(Context context, String panel)
        {
            storeService = new ServiceStore(context, panel);
        }

        ServiceStore get()
        {
            return storeService;
        }

    }

}
