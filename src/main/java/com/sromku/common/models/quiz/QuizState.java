/*
 * Counts a finished quiz's right and wrong questions and derives the ratio, percentage, medal and
 * a right/total label.
 */
package com.sromku.common.models.quiz;

import java.io.Serializable;

public class QuizState implements Serializable {

    public int mNumRight = 0;
    public int mNumWrong = 0;
    
    /**
     * Get ratio of right answers
     * 
     * @return
     */
    private float getRatio() {
        int total = mNumRight + mNumWrong;
        // An empty quiz scores 1.0, giving GOLD and 100 percent; 3 right and 1 wrong gives 0.75.
        if (total == 0) {
            return 1.0f;
        }
        return (float) mNumRight / total;
    }
    
    public QuizMedal getMedal() {
        return QuizMedal.getMedal(getRatio());
    }
    
    public float getPercentage() {
        return getRatio() * 100;
    }
    
    @Override
    public String toString() {
        return String.format("%d/%d", mNumRight, mNumRight + mNumWrong);
    }
}
