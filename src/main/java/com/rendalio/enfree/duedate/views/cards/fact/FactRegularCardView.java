/*
 * Shows a historical event, given as an EventInfo, as a card that has either a dated title or an
 * image. An event with a non-zero era gets a "year BC/AC, date" title and its image view is
 * hidden. Era 0 hides the title and loads the event's image through Volley's ImageLoader from the
 * data helper, fading it in from grey. The pending image request is kept in a field so the next
 * setEventInfo can cancel it, and the provider line is always set to a fixed source name.
 */
package com.rendalio.enfree.duedate.views.cards.fact;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.locale.DateFormatter;
import com.sromku.common.models.Duedate;
import com.sromku.common.models.EventInfo;
import com.sromku.common.models.PregnancyInfo;

import java.util.Locale;

public class FactRegularCardView extends LinearLayout {
    private final TextView contentText;
    private final TextView titleText;
    private final TextView providerText;
    private final TextView yearsAgoText;
    private final ImageView imageView;
    /**
     * Month name and day of the due date, formatted once and reused in every title.
     */
    private String dateText;
    private final PregnancyInfo pregnancyInfo;
    /**
     * Holds the last image load started; a later titled event does not replace it but still
     * cancels it first.
     */
    private ImageLoader.ImageContainer imageRequest;

    public FactRegularCardView(Context context) {
        this(context, null);
    }

    public FactRegularCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FactRegularCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(ServiceLocator.getContext()).inflate(R.layout.view_fact_regular, this, true);
        this.contentText = (TextView) this.findViewById(R.id.content);
        this.titleText = (TextView) this.findViewById(R.id.title);
        this.providerText = (TextView) this.findViewById(R.id.provider);
        this.yearsAgoText = (TextView) this.findViewById(R.id.years_ago);
        this.imageView = (ImageView) this.findViewById(R.id.image);
        this.pregnancyInfo = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());
        this.dateText = DateFormatter.format(pregnancyInfo.getDate(), "MMMM dd");
    }

    private String getYearsAgoMessage(int year, int era, Duedate duedate) {
        int diffY;
        // Same arithmetic as the feed card: a negative era's year is added to the due date year.
        if (era < 0) {
            diffY = -year;
        } else {
            diffY = year;
        }
        // Example: year 44, era -1, due year 2001 gives 2001 + 44 = 2045; year 1066, era 1 gives
        // 935.
        diffY = duedate.year - diffY;
        return String.format(Locale.US, "It's about %d years ago", diffY);
    }

    private void updateYearsAgo(Integer year, Integer era) {
        // Unlike the feed card, era 0 is skipped as well, so cards that show an image have an empty
        // "years ago" line.
        if (year != null && era != null && era != 0) {
            Duedate duedate = ServiceLocator.getDataStore().getDuedate();
            this.yearsAgoText.setText(getYearsAgoMessage(year, era, duedate));
        } else {
            this.yearsAgoText.setText("");
        }

    }

    public void setEventInfo(EventInfo eventInfo) {
        // a slow load for an earlier event must not land on this one
        if (imageRequest != null) {
            imageRequest.cancelRequest();
        }

        contentText.setText(eventInfo.title);
        // Era decides the layout: the title and the image are never shown together.
        if (eventInfo.era != 0) {
            titleText.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            String text;
            if (eventInfo.era < 0) {
                text = "BC";
            } else {
                text = "AC";
            }

            // For year 44, era -1 this gives "44 BC, " followed by the due date text; there is no
            // "Historical Fact" prefix here.
            text = eventInfo.year + " " + text + ", " + dateText;
            titleText.setText(text);
        } else {
            titleText.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);

            // The returned container is stored so the next bind can cancel this request before it
            // delivers.
            imageRequest = ServiceLocator.getDataHelper().getImageLoader().get(eventInfo.image, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // response.getBitmap() may be null on an immediate callback before the load
                    // finishes; that call is skipped. The transition starts from the grey
                    // placeholder colour.
                    if (response.getBitmap() == null) {
                        return;
                    }
                    // Each response with a bitmap builds a new transition; the 150 ms fade runs
                    // from the grey colour to the photo.
                    TransitionDrawable tdrawable = ServiceLocator.getImageHelper().createColorToBitmapTransition(R.color.md_grey_100, response.getBitmap());
                    FactRegularCardView.this.imageView.setImageDrawable(tdrawable);
                    tdrawable.startTransition(150);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }

        providerText.setText("Wikipedia");
        updateYearsAgo(eventInfo.year, eventInfo.era);
    }
}
