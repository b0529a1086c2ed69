package com.sromku.common.models.quiz;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedList;

public class Question implements Serializable {

	/*
	 * Persist
	 */
	public int id = -1;
	/**
	 * An empty string means no image, and hasImages() treats it that way.
	 */
	public String imageUrl = "";
	public String  question;
	public int difficulty;
	
	public LinkedList<Answer> answers = new LinkedList<Answer>();
	
	/*
	 * Local
	 */
	private boolean mFinished; 
	/**
	 * mQuestionIndex is 1-based: init() stores questionNum + 1, so the first question shows as
	 * "Question 1/N".
	 */
	public int mQuestionIndex;
	public int mTotalQuestions;
	public int mNumRightAnswers;

	/*
	 * 
	 * Ctr
	 * 
	 */
	
	public Question(String question, int numRightAnswers, int questionIndex, int totalQuestions, int difficulty) {
		this.difficulty = difficulty;
		this.question = question;
		this.mNumRightAnswers = numRightAnswers;
		this.mTotalQuestions = totalQuestions;
		this.mQuestionIndex = questionIndex;
		mFinished = false;
	}
	
	/**
	 * Init question
	 * 
	 * @param totalQuestions
	 * @param questionNum
	 * @param numRightAnswers
	 */
	public void init(int totalQuestions, int questionNum, int numRightAnswers) {
		// Called from Quiz.init with numRightAnswers always 1, so the value passed to the
		// constructor is overwritten.
		mTotalQuestions = totalQuestions;
		mNumRightAnswers = numRightAnswers;
		mQuestionIndex = questionNum + 1;
	}
	

	/*
	 * 
	 * Interface
	 * 
	 */

	/**
	 * Add answer
	 * 
	 * @param answer
	 */
	public void addAnswer(Answer answer) {
		answers.add(answer);
	}

	/**
	 * Get selected answer
	 * 
	 * @return Answer if selected, otherwise null
	 */
	public Answer getAnswer() {
		// Returns the first selected answer only. For multi-select questions, use isRight() to
		// judge correctness.
		for (Answer answer : answers) {
			if (answer.mIsSelected) {
				return answer;
			}
		}
		return null;
	}

	/**
	 * Get the right answer
	 * 
	 * @return Answer the right answer
	 */
	public Answer getRightAnswer() {
		// Returns the first correct answer only, or null if none is marked correct.
		for (Answer answer : answers) {
			if (answer.isCorrect) {
				return answer;
			}
		}
		return null;
	}

	/**
	 * Get the question string
	 * 
	 * @return the question
	 */
	public String getQuestion() {
		return question;
	}

	/**
	 * Get the question title
	 * 
	 * @return the question title
	 */
	public String getTitle() {
		return String.format("Question %d/%d", mQuestionIndex, mTotalQuestions);
	}
	
	/**
	 * Clear the question
	 */
	public void clearAnswers() {
		// Clears the finished flag as well as the selections, so the question can be answered
		// again.
		mFinished = false;
		for (Answer answer : answers) {
			answer.mIsSelected = false;
		}
	}
	
	public boolean hasImages(){
		for (Answer a : answers) {
			if (!TextUtils.isEmpty(a.imageUrl)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Is finished
	 * 
	 * @return true if the user finished to answer on this question, otherwise false
	 */
	public boolean isFinished(){
		return mFinished;
	}
	
	/**
	 * Is the answer right
	 * @return true if exactly the correct answers are selected
	 */
	public boolean isRight(){
		// Every correct answer must be selected and no wrong one may be. With no answers this
		// returns true.
		for (Answer answer : answers) {
			if (answer.isCorrect){
				if (!answer.mIsSelected){
					return false;
				}
			} else {
				if (answer.mIsSelected){
					return false;
				}
			}
		}
		return true;
	}
	
	public void setFinished(boolean finished){
		mFinished = finished;
	}

}
