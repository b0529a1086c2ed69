package com.sromku.common.models.quiz;

/**
 * Text for Question.difficulty: 1 easy, 2 normal, 3 hard; any other value reads as easy, like
 * its icon.
 */
public class QuestionDifficulty {

    public static String toString(int difficulty) {
        switch (difficulty) {
            case 2:
                return "Normal";
            case 3:
                return "Hard";
            default:
                return "Easy";
        }
    }
}
