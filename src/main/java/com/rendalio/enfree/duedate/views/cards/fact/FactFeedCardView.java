/*
 * Shows one historical-fact feed item as a card with a title, body, provider and a "years ago"
 * line. The constructor inflates the layout and reads the due date from the data store once into a
 * PregnancyInfo. setItem casts the item's descriptor to FactContentDescriptor and fills each text
 * view from it. The title uses that captured due date, while the "years ago" line reads the due
 * date again from the store on every bind.
 */
package com.rendalio.enfree.duedate.views.cards.fact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.FactContentDescriptor;
import com.sromku.common.locale.DateFormatter;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.storage.FeedItem;

import java.util.Locale;

public class FactFeedCardView extends LinearLayout {
    private final TextView contentText;
    private final TextView titleText;
    private final TextView providerText;
    private final TextView yearsAgoText;
    private String dateText;
    /**
     * Captured once, so a due date changed after construction does not reach the title of this
     * view.
     */
    private final PregnancyInfo pregnancyInfo;

    public FactFeedCardView(Context context) {
        this(context, null);
    }

    public FactFeedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FactFeedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with the service locator's context, not the one passed in, and attaches the
        // layout to this view.
        LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.view_fact_feed, this, true);
        this.contentText = (TextView) this.findViewById(R.id.content);
        this.titleText = (TextView) this.findViewById(R.id.title);
        this.providerText = (TextView) this.findViewById(R.id.provider);
        this.yearsAgoText = (TextView) this.findViewById(R.id.years_ago);
        this.pregnancyInfo = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());
        this.dateText = DateFormatter.format(pregnancyInfo.getDate(), "MMMM dd");
    }

    /**
     * A negative era is a year BC, added to the due date year: year 500, era -1, due year 2001 gives
     * 2501. For zero or positive eras: year 1900, due year 2001 gives 101.
     */
    private String getYearsAgoMessage(int year, int era, Duedate duedate) {
        int diffY;
        if (era < 0) {
            diffY = -year;
        } else {
            diffY = year;
        }
        diffY = duedate.year - diffY;
        return String.format(Locale.US, "It's about %d years ago", diffY);
    }

    private String getTitleMessage(PregnancyInfo pinfo, Integer year, Integer era) {
        String dateText = DateFormatter.format(pinfo.getDate(), "MMMM dd");
        // Either part missing gives the short form, e.g. "Historical Fact, " followed by the month
        // name and day.
        if (year == null || era == null) {
            return "Historical Fact, " + dateText;
        } else {
            String text;
            // Era 0 leaves an empty suffix, so year 1900 gives "Historical Fact - 1900 , " and the
            // date; era 1 gives "Historical Fact - 1900 AC, " and the date.
            if (era == 0) {
                text = "";
            } else if (era < 0) {
                text = "BC";
            } else {
                text = "AC";
            }
            return "Historical Fact - " + year + " " + text + ", " + dateText;
        }
    }

    /**
     * Empties the line when year or era is null, so a recycled view keeps no stale "years ago" line.
     */
    private void updateYearsAgo(Integer year, Integer era) {
        if (year != null && era != null) {
            Duedate duedate = ServiceLocator.getDataStore().getDuedate();
            this.yearsAgoText.setText(getYearsAgoMessage(year, era, duedate));
        } else {
            this.yearsAgoText.setText("");
        }
    }

    public void setItem(FeedItem feedItem) {
        // Throws ClassCastException if the item carries another descriptor type, so only fact
        // items may be bound here.
        FactContentDescriptor content = (FactContentDescriptor) feedItem.content.getContentDescriptor();
        titleText.setText(getTitleMessage(pregnancyInfo, content.getYear(), content.getEra()));
        contentText.setText(content.getBody());
        providerText.setText(content.getProvider());
        updateYearsAgo(content.getYear(), content.getEra());
    }
}
