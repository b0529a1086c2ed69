package com.sromku.common.storage;

import android.net.Uri;

/**
 * Quizzes, addressed by the quiz id (quiz/<unique_id>).
 */
public class QuizContentProvider extends TableContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.sromku.pregnancy.quiz/quiz");

    public QuizContentProvider() {
        super("quiz", "unique_id", null, null);
    }
}
