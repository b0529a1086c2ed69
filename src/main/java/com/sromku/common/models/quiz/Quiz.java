/*
 * Models one quiz: its questions, category, order and the times that decide when it unlocks and
 * when it was answered. isLocked compares mAvailableTime with the current time, and an answered
 * quiz always counts as unlocked. finishQuiz stamps the answer time, scores the questions into
 * mQuizState and sets the next available time if none exists. clearAnswers resets all three, along
 * with every question's selections. Equality and hashing use only id, while sorting uses only
 * order.
 */
package com.sromku.common.models.quiz;

import com.sromku.common.util.DateUtils;

import java.util.Date;
import java.util.LinkedList;

public class Quiz implements Comparable<Quiz>, QuizEntity {

    /**
     * Returned by getTimeToUnlock for a locked quiz with no available time.
     */
    public final static long UNDEF_TIME = -9999;
    /**
     * Passed to DateUtils.addMinutes in finishQuiz, so the gap is 120.
     */
    public final static int MIN_TIME_BETWEEN_QUIZZES = 2*60;
    public final static int JUST_UNLOCKED_THRESHOLD = 15*60*1000;  // 15 minuts
    
	/*
	 * Persist
	 */
	private long updateTime;
	public int id;
	public String imageUrl = "";
	public LinkedList<Question> questions = new LinkedList<Question>();
	public int order;
    public String mCategory;
    public String authorId = "";
    public String authorType = "";
    public Date mAvailableTime;
    public Date mNextAvailableTime;
    public Date mAnsweredTime;
    
    /*
     * Runtime
     */
    public QuizState mQuizState = null;
    
	
    /**
     * Copies all fields but id; the new list holds the same Question objects, and the Date and
     * QuizState objects are shared.
     */
    public void clone(Quiz quiz){
        this.imageUrl = quiz.imageUrl;
        this.questions = new LinkedList<Question>(quiz.questions);
        this.authorId = quiz.authorId;
        this.authorType = quiz.authorType;
        this.order = quiz.order;
        this.mCategory = quiz.mCategory;
        this.mAnsweredTime = quiz.mAnsweredTime;
        this.mAvailableTime = quiz.mAvailableTime;
        this.mNextAvailableTime = quiz.mNextAvailableTime;
        this.mQuizState = quiz.mQuizState;
        this.updateTime = quiz.updateTime;
    }
	
	/**
	 * Clear answers
	 */
	public void clearAnswers(){
	    // Nulling mNextAvailableTime lets the next finishQuiz set a fresh one.
	    mAnsweredTime = null;
	    mQuizState = null;
	    mNextAvailableTime = null;
        for (Question question : questions) {
			question.clearAnswers();
		}
	}
	
	 /**
     * Is answered
     * 
     * @return
     */
    public boolean isAnswered() {
        return mAnsweredTime != null;
    }
    
    /**
     * Is locked
     * 
     * @return
     */
    public boolean isLocked() {
        if (isAnswered()) {
            return false;
        }
        
        // If no 'Available' time, then we assume it's locked
        if (mAvailableTime == null) {
            return true;
        }
        
        Date now = DateUtils.now();
        if (now.getTime() < mAvailableTime.getTime()) {
            // still locked, waiting
            return true;
        }
        return false;
    }
	
	/**
	 * Calculate quiz state
	 * 
	 * @return
	 */
	private QuizState calcQuizState() {
	    // A question counts as right only when isRight finds exactly the correct answers selected;
	    // e.g. 3 of 4 gives 3 right and 1 wrong.
	    QuizState quizState = new QuizState();
	    for (Question question : questions) {
            if (question.isRight()) {
                quizState.mNumRight++;
            } else {
                quizState.mNumWrong++;
            }
        }
	    return quizState;
	}
	
	/*
	 * Interface
	 * 
	 */

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if ((o == null) || getClass() != o.getClass()) {
			return false;
		}
		
		Quiz quiz = (Quiz) o;
		// Only id matters, matching hashCode, so Quizzer's HashSet merging treats two versions
		// with the same id as one.
		if (id != quiz.id) {
			return false;
		}
		
		return true;
	}


	@Override
	public int hashCode() {
		return id;
	}
	
	@Override
	public int getId(){
	    return id;
	}
	
	@Override
	public boolean isChanged(QuizEntity newVersion) {
	    // Ignores newVersion: an unanswered quiz always counts as changed and an answered one
	    // never does, which Quizzer.getUpdateEntities uses to pick entries.
	    return !isAnswered();
	}
	
	@Override
	public long getUpdateTime(){
	    return updateTime;
	}
	
	public String getIdAsString(){
		return Integer.toString(id);
	}
	
	public String getName() {
		return String.format("Quiz %d", order);
	}

	public String getFullName() {
		return String.format("%s - Quiz %d", mCategory, order);
	}
	
	/**
	 * Get the quiz short name
	 * 
	 * @return the quiz number
	 */
	public String getShortName() {
		return Integer.toString(order);
	}
	
	 /**
     * Get quiz import details
     * 
     * @param index
     * @param categoryName mCategory of quiz
     */
    public void init(String categoryName, int index) {
        mCategory = categoryName;
        order = index + 1;
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            // Gives each question the quiz size as total, its one-based index and 1 right answer;
            // the third of five shows Question 3/5.
            question.init(questions.size(), i, 1);
        }
    }
	
    /**
     * Finish quiz
     */
    public QuizState finishQuiz() {
        mAnsweredTime = DateUtils.now();
        mQuizState = calcQuizState();
        // An existing next time is kept, so finishing again without clearAnswers does not push it
        // later.
        if (mNextAvailableTime == null) {
            mNextAvailableTime = DateUtils.addMinutes(mAnsweredTime, MIN_TIME_BETWEEN_QUIZZES);
        }
        return mQuizState;
    }
    
    /**
     * Get time to unlock, or UNDEF_TIME if has no defined time
     * 
     * @return
     */
    public long getTimeToUnlock() {
        if (!isLocked()) {
            return 0;
        }
        
        if (mAvailableTime == null) {
            return UNDEF_TIME;
        }
        
        // Reached only while now is before mAvailableTime, so this is the remaining wait.
        return DateUtils.millisBetween(DateUtils.now(), mAvailableTime);
    }
	
    /**
     * COmpare by order
     */
    @Override
    public int compareTo(Quiz another) {
        if (order > another.order) {
            return 1;
        }
        if (order < another.order) {
            return -1;
        }
        return 0;
    }
    
    @Override
    public void setOld(QuizEntity other) {
    }
    
    public String getPercentageString() {
        return Integer.toString((int)getPercentage()) + "%"; 
    }
    
    public float getPercentage() {
        // Recomputed from the current selections, so it does not need mQuizState or a prior
        // finishQuiz.
        QuizState quizState = calcQuizState();
        return quizState.getPercentage(); 
    }
    
    public String getRate() {
        // mQuizState is null until finishQuiz runs and after clearAnswers, so this and getColor
        // need an answered quiz.
        return mQuizState.toString();
    }
    
    public int getColor() {
        return mQuizState.getMedal().asColor();
    }

    public boolean justUnlocked() {
        // True only for an unanswered quiz whose available time passed less than 15 minutes ago.
        if (mAvailableTime == null || isLocked() || isAnswered()) {
            return false;
        }
        
        // E.g. unlocked 10 minutes ago gives 600000 ms, which is below 900000, so the result is
        // true.
        long elaps = DateUtils.millisBetween(mAvailableTime, DateUtils.now());
        if (elaps < JUST_UNLOCKED_THRESHOLD) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Name: " + getName() + ", Id:" + id;
    }
}
