/*
 * Decides whether a daily tip should be shown, then hands a title and shortened text to a
 * caller-supplied TipSink, which does the actual display.
 */
package com.sromku.app.managers;

import android.content.Context;
import android.text.TextUtils;

import com.sromku.common.ServiceLocator;
import com.sromku.common.models.DailyTip;

import java.util.Locale;

public class DailyTipNotifier
{
    private Context context;

    public interface TipSink
    {
        void show(String title, String content);
    }

    public DailyTipNotifier(Context context)
    {
        this.context = context;
    }

    /**
     * Cuts long text to len - 2 characters plus "...", so the result is one character longer than
     * len. With len 40, a 50-character tip becomes 38 characters plus the dots, 41 in all. Any len
     * below 3 returns the text unchanged.
     */
    private String truncate(String txt, int len)
    {
        if (len < 3) return txt;
        if (txt.length() <= len) return txt;
        return txt.substring(0, len - 2) + "...";
    }

    public void notifyTip(final DailyTip dailyTip, final TipSink sink)
    {
        if (ServiceLocator.isDebugMode())
        {
            ServiceLocator.getLogger().logInfo("Don't notify daily tip when screen is opened");
            return;
        }
        if (!ServiceLocator.getDataStore().getSettings().isDailyTipEnabled())
        {
            ServiceLocator.getLogger().logInfo("Don't notify daily tip because user put it in settings");
            return;
        }

        if (TextUtils.isEmpty(dailyTip.tip))
        {
            ServiceLocator.getLogger().logInfo("Don't notify daily tip because it doesn't have content");
            return;
        }

        sink.show(String.format(Locale.US, "New daily tip - Day %d", dailyTip.day), truncate(dailyTip.tip, 40));
    }
}
