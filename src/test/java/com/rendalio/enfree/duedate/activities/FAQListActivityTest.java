/*
 * Drives FAQListActivity through its RecyclerView and its contact button. Starts made by the
 * activity are only recorded, so the test reads each recorded intent back from the shadow and
 * builds FAQItemActivity from it by hand. Mail sending is checked twice: once with intents left
 * unchecked, and once with checkActivities on, where the test expects the failure to surface as a
 * toast.
 */
package com.rendalio.enfree.duedate.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FAQListActivityTest {

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so this helper
     * works only for positions that are on screen.
     */
    private static String rowText(RecyclerView recycler, int position) {
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listShowsSectionsAndAQuestionOpensItsAnswer() {
        FAQListActivity faq = Robolectric.setupActivity(FAQListActivity.class);
        RecyclerView recycler = (RecyclerView) faq.findViewById(R.id.recycler);
        // 3 section headers, 2 questions each
        assertEquals(9, recycler.getAdapter().getItemCount());
        assertEquals("Your pregnancy", rowText(recycler, 0));
        assertEquals("Notifications", rowText(recycler, 3));

        // Position 4 is the first question under the header at position 3.
        recycler.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(faq).getNextStartedActivity();
        // The recorded intent is used to build the item screen, so the extras the list placed in
        // it are what the item shows.
        FAQItemActivity item = Robolectric.buildActivity(FAQItemActivity.class, next).setup().get();
        assertEquals(rowText(recycler, 4), ((TextView) item.findViewById(R.id.title)).getText().toString());
        assertEquals(faq.getResources().getStringArray(R.array.faq_notifications)[1],
                ((TextView) item.findViewById(R.id.answer)).getText().toString());
    }

    @Test
    public void contactSendsTheSupportMailOrSaysNoAppCanSendIt() {
        FAQListActivity faq = Robolectric.setupActivity(FAQListActivity.class);
        faq.findViewById(R.id.contact).performClick();
        Intent chooser = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{faq.getString(R.string.email_support)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Due Date support (2.2.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // no application can handle it
        shadowOf(faq.getApplication()).checkActivities(true);
        faq.findViewById(R.id.contact).performClick();
        assertEquals(faq.getString(R.string.send_email_error), ShadowToast.getTextOfLatestToast());
    }
}
