/*
 * Groups the quizzes of one category and derives progress from them: how many are answered, which
 * comes next, how many earned each medal and which just unlocked. initAvailableTime sorts the
 * quizzes by order and chains them, so each becomes available at its predecessor's next available
 * time, and the first gets a fixed past date. Equality and hashing use only id, and sorting uses
 * order.
 */
package com.sromku.common.models.quiz;

import com.sromku.common.util.DateUtils;

import java.util.Collections;
import java.util.LinkedList;

public class QuizCategory implements Comparable<QuizCategory>, QuizEntity {

    /*
	 * Persist
	 */
    public long updateTime;
	public int id = -1;
	public String name;
	public String description = "";
	public String imageUrl = "";
	public LinkedList<Quiz> quizes = new LinkedList<Quiz>();
	public int order;
	
	/*
	 * Runtime
	 */
	public QuizCategory oldVersion;
	
    /*
     * Ctr
     */
    public QuizCategory(String name, String description, int id, String imageUrl, int postOrder) {
        this.name = name;
        this.description = description;
        this.id = id;
        this.imageUrl = imageUrl;
        this.order = postOrder;
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if ((o == null) || getClass() != o.getClass()) {
			return false;
		}
		
		QuizCategory category = (QuizCategory) o;
		
		if (id != category.id) {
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
	public boolean isChanged(QuizEntity newVersion){
	    // Always true, so Quizzer.getUpdateEntities always calls setOld on a category present in
	    // both lists.
	    return true;
	}
	
	@Override
	public long getUpdateTime(){
	    return updateTime;
	}

	@Override
    public int compareTo(QuizCategory another) {
        if (order > another.order) {
            return 1;
        }
        if (order < another.order) {
            return -1;
        }
        return 0;
    }
	
    /**
     * Init the category
     */
    public void init() {
        for (int i = 0; i < quizes.size(); i++) {
            Quiz quiz = quizes.get(i);
            // Each quiz takes this name as its category and its position plus one as its order.
            quiz.init(name, i);
        }
    }
    
    /**
     * Get the index of the first quiz that is not answered yet
     */
    public int getNextToSolve() {
        for (int i = 0; i < quizes.size(); i++) {
            Quiz quiz = quizes.get(i);
            if (quiz.isAnswered() == false) {
                return i;
            }
        }
        // If every quiz is answered, or the list is empty, returns size, one past the last index.
        return quizes.size();
    }
    
    /**
     * Initialize available time
     */
    public void initAvailableTime() {
        if (quizes.size() == 0) {
            return;
        }
        
        // Sorting first makes the chain below follow quiz order.
        Collections.sort(quizes);
        Quiz first = quizes.getFirst();
        // A fixed past date leaves the first quiz unlocked.
        first.mAvailableTime = DateUtils.dateOf(1, 1, 2000);
        
        for (int i = 0; i < quizes.size() - 1; i++) {
            Quiz nextQuiz = quizes.get(i + 1);
            // Quiz i+1 opens at quiz i's next available time; a null time keeps it locked through
            // isLocked.
            nextQuiz.mAvailableTime = quizes.get(i).mNextAvailableTime;
        }
    }
    
    /**
     * Number of quizes answered
     * 
     * @return
     */
    public int getNumAnswered() {
        int num = 0;
        for (Quiz quiz : quizes) {
            if (quiz.isAnswered()) {
                num++;
            }
        }
        return num;
    }
    
    public boolean solved() {
        for (Quiz quiz : quizes) {
            if (!quiz.isAnswered())
                return false;
        }
        return true;
    }
    
    public int getNumByType(QuizMedal medal) {
        int num = 0;
        for (Quiz quiz : quizes) {
            // Skipped because an unanswered quiz's mQuizState is unset or cleared.
            if (!quiz.isAnswered()) {
                continue;
            }
            if (quiz.mQuizState.getMedal() == medal) {
                num++; 
            }
        }
        return num;
    }
    
    /**
     * Get new unlocked quiz
     * 
     * @return
     */
    public Quiz getNewUnlockedQuiz() {
        for (Quiz quiz : quizes) {
            if (quiz.justUnlocked()) {
                return quiz;
            }
        }
        return null;
    }
    
    public Quiz getNextQuizz(Quiz quiz) {
        if (quizes.size() == 0) {
            return null;
        }
        
        // Stops one short of the end, so the last quiz, or one not in the list, gives null.
        for (int i = 0; i < quizes.size() - 1; i++) {
            Quiz next = quizes.get(i + 1);
            if (quiz.equals(quizes.get(i))) {
                return next;
            }
        }
        return null;
    }

    public boolean isLast(Quiz nextQuiz) {
        int num = quizes.size();
        if (num <= 0) {
            // An empty category treats any quiz as the last one.
            return true;
        }
        return quizes.get(num - 1).id == nextQuiz.id;
    }

    @Override
    public void setOld(QuizEntity entity) {
        // Quizzer.initialize indexes this category under oldVersion.name, so quizzes filed under a
        // renamed category's old name still find it; a non-category argument throws
        // ClassCastException.
        oldVersion = (QuizCategory) entity;
    }
}
