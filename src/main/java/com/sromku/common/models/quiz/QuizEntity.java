/*
 * Lets Quizzer merge old and updated quizzes and categories by id.
 */
package com.sromku.common.models.quiz;

public interface QuizEntity {
	int getId();
	boolean isChanged(QuizEntity newVersion);
    void setOld(QuizEntity oldVersion);
    long getUpdateTime();
}
