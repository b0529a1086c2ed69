/*
 * Checks the text the credentials card builds. Entries are sorted by start year, and each is a
 * bullet line with the title, then a comma and the place when the place is non-empty. The year
 * range appears only when both years are set, and entries are joined by blank lines.
 */
package com.rendalio.enfree.duedate.views.cards.channel;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.models.Credential;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelAboutCredentialsCardViewTest {

    private static Credential credential(String title, String place, Integer from, Integer to) {
        Credential c = new Credential();
        c.title = title;
        c.place = place;
        c.yearfrom = from;
        c.yearto = to;
        return c;
    }

    @Test
    public void credentialsAreListedByStartYearWithPlaceAndFullYearRangeOnly() {
        ChannelAboutCredentialsCardView card = new ChannelAboutCredentialsCardView(RuntimeEnvironment.getApplication());
        card.setCredentials(new Credential[]{
                credential("Midwife", "City Hospital", 2004, 2008),
                credential("Doula", "", 2010, null),
                credential("MD", null, 1998, 2004)});

        TextView content = (TextView) card.findViewById(R.id.content);
        // Doula has an empty place and no end year, so it shows its title alone. MD has a null
        // place, so it shows only its title and years.
        assertEquals("\u2022 MD (1998-2004)\n\n\u2022 Midwife, City Hospital (2004-2008)\n\n\u2022 Doula",
                content.getText().toString());
    }
}
