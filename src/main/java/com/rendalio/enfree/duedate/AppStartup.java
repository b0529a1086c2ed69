package com.rendalio.enfree.duedate;

import android.content.Context;

import com.sromku.common.Flags;

/**
 * Central place for early app-wide one-time settings.
 *
 */
public class AppStartup
{
    /**
     * Reset the flag {@link Flags#enabled} to {@code false}
     */
    public static void resetLibraryFlag(Context context)
    {
        // The context parameter is not used; this only clears a process-wide static.
        Flags.enabled = false;
    }
}
