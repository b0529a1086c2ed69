/*
 * Holds one answer choice with its text, correctness and a local selection flag.
 */
package com.sromku.common.models.quiz;

import java.io.Serializable;

public class Answer implements Serializable {

    /*
     * Persist
     */
    public int id = -1;
    /**
     * An empty URL means no image, as Question.hasImages checks.
     */
    public String imageUrl = "";
    public String answer;
    public boolean isCorrect;

    /*
     * Local
     */
    public boolean mIsSelected;

    /*
     *
     * Ctr
     * 
     */

    public Answer(String answer, boolean isCorrect) {
        this.answer = answer;
        this.isCorrect = isCorrect;
        mIsSelected = false;
    }
}
