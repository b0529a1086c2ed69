/*
 * Checks that the bullet and the numbered list article views each show the body they are given,
 * unchanged, in their body text view. For the numbered view, "1. Rest" comes back exactly, so no
 * number is added to that text.
 */
package com.rendalio.enfree.duedate.views.article;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.rendalio.enfree.duedate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListArticleViewsTest {

    @Test
    public void bulletAndNumberedListsShowTheirBody() {
        Context context = RuntimeEnvironment.getApplication();
        ListBulletArticleView bullets = new ListBulletArticleView(context);
        bullets.setBody(new SpannableString("Folic acid"));
        assertEquals("Folic acid", ((TextView) bullets.findViewById(R.id.body)).getText().toString());

        ListNumericArticleView numbers = new ListNumericArticleView(context);
        numbers.setBody(new SpannableString("1. Rest"));
        assertEquals("1. Rest", ((TextView) numbers.findViewById(R.id.body)).getText().toString());
    }
}
