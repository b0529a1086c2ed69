/*
 * Maps a quiz's medal and a category name to the drawable and text shown for them, and sets a
 * category icon on an image view. Each lookup is a switch that returns a sentinel (-1, 0 or an
 * empty string) when no case matches.
 */
package com.rendalio.enfree.duedate.views.helpers;

import android.widget.ImageView;

import com.rendalio.enfree.duedate.R;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.quiz.Quiz;

public class QuizViewHelper {
    public static int getMedalTrophy(Quiz quiz) {
        switch (quiz.mQuizState.getMedal()) {
            case GOLD:
                return R.drawable.flat_trophy_gold;
            case SILVER:
                return R.drawable.flat_trophy_grey;
            case BRONZE:
                return R.drawable.flat_trophy_bronze;
            case FAIL:
            case PASS:
                return R.drawable.flat_trophy_none;
        }
        // Reached only for medal values not listed above; this sentinel is -1, unlike the 0 used
        // by getCategoryIcon.
        return -1;
    }

    public static int getCategoryIcon(String category) {
        // Matching is exact and case-sensitive, so "Health" falls through to 0; a null category
        // throws NullPointerException here.
        switch (category) {
            case "health":
                return R.drawable.quiz_category_health;
            case "newborn":
                return R.drawable.quiz_category_newborn;
            case "facts":
                return R.drawable.quiz_category_facts;
            case "baby development":
                return R.drawable.quiz_category_babydev;
        }
        return 0;
    }

    public static void showCategoryIcon(String category, ImageView imageView) {
        int icon = getCategoryIcon(category);
        // Unknown categories leave whatever drawable the view already shows.
        if (icon == 0) {
            return;
        }

        imageView.setImageDrawable(ServiceLocator.getContext().getDrawable(icon));
    }

    public static String getMedalMessage(Quiz quiz) {
        final String msg_pass = "You can do better. Try again!";
        final String msg_bronze = "Well done, but you can do better. Try again!";
        final String msg_great_job = "Great job! You are really knowledgeable";
        // Silver shares gold's message, and a pass gets the same retry message as a fail.
        switch (quiz.mQuizState.getMedal()) {
            case GOLD:
            case SILVER:
                return msg_great_job;
            case BRONZE:
                return msg_bronze;
            case FAIL:
            case PASS:
                return msg_pass;
        }
        return "";
    }
}
