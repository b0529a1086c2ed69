package com.sromku.common.models.quiz;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Holds all quizzes and their categories, and rebuilds the grouping and unlock chain on each
 * initialize().
 */
public class Quizzer {

    public LinkedList<Quiz> mQuizzes;
    public HashMap<String, QuizCategory> mCategories = new HashMap<String, QuizCategory>();
    public LinkedList<QuizCategory> mCategoriesList = new LinkedList<QuizCategory>();

    /**
     * Ctr
     * 
     * @param quizzes
     * @param categories
     */
    public Quizzer(LinkedList<Quiz> quizzes, LinkedList<QuizCategory> categories) {
        initialize(quizzes, categories);
    }
    
    /**
     * Quizzes from categories
     * 
     * @param categories
     * @return
     */
    private static LinkedList<Quiz> getQuizsFromCategories(LinkedList<QuizCategory> categories) {
        LinkedList<Quiz> quizzes = new LinkedList<Quiz>();
        for (QuizCategory category : categories) {
            // Replaces a null list with an empty one, so init() and initialize() can go through it
            // without null checks.
            if (category.quizes == null) {
                category.quizes = new LinkedList<Quiz>();
            }
            quizzes.addAll(category.quizes);
            // Runs after the quizzes are copied, but init() changes the same Quiz objects, so the
            // copied ones get the category name and order too.
            category.init();
        }
        return quizzes;
    }

    /**
     * Update list of new quizes/categories
     * 
     * @param oldList
     * @param updates
     * @param updateAll
     * @return
     */
    private static <T extends QuizEntity> LinkedList<T> getUpdateEntities(LinkedList<T> oldList, LinkedList<T> updates,
            boolean updateAll) {

        // Builds a set from the two lists. Membership uses equals(), so two entities with the same
        // id count as one.
        HashSet<QuizEntity> list = new HashSet<QuizEntity>();

        // add to list all the entities that leaved
        HashSet<T> remainingEntities = new HashSet<T>(oldList);
        // Entities only in oldList are kept without changes.
        remainingEntities.removeAll(updates);
        list.addAll(remainingEntities);

        // add new all the entities
        HashSet<T> newEntities = new HashSet<T>(updates);
        newEntities.removeAll(oldList);
        for (QuizEntity newEntity : newEntities) {
            // isChanged(null) is called on the new entity itself: an answered quiz is kept, a
            // category never is unless updateAll.
            if (updateAll || !newEntity.isChanged(null)) {
                list.add(newEntity);
            }
        }

        // add the same entities but with update time changed
        HashSet<T> commonEntities = new HashSet<T>(updates);
        commonEntities.retainAll(oldList);

        HashMap<Integer, T> updatesEntitiesById = new HashMap<Integer, T>();
        for (T newEntity : updates) {
            updatesEntitiesById.put(newEntity.getId(), newEntity);
        }

        HashMap<Integer, T> oldEntitiesById = new HashMap<Integer, T>();
        for (T entity : oldList) {
            oldEntitiesById.put(entity.getId(), entity);
        }

        for (QuizEntity commonEntity : commonEntities) {
            QuizEntity updatesEntity = updatesEntitiesById.get(commonEntity.getId());
            QuizEntity oldListEntity = oldEntitiesById.get(commonEntity.getId());

            // If the updates-side quiz is answered it is kept. Otherwise the oldList entity is
            // taken and linked to the updates-side one through setOld.
            if (!updatesEntity.isChanged(oldListEntity)) {
                list.add(updatesEntity);
                continue;
            }

            oldListEntity.setOld(updatesEntity);
            list.add(oldListEntity);
        }

        // The order is lost in the HashSet; initialize() and initAvailableTime() sort afterwards.
        return new LinkedList<T>((HashSet<T>) list);
    }

    /**
     * Get categories
     * 
     * @return
     */
    public LinkedList<QuizCategory> getCategories() {
        return mCategoriesList;
    }

    /**
     * Get quizess
     * 
     * @return
     */
    public LinkedList<Quiz> getQuizzes() {
        return mQuizzes;
    }

    /**
     * Are all the quizzes of all the categories solved
     * 
     * @return
     */
    public boolean allSolved() {
        for (QuizCategory category : mCategoriesList) {
            if (!category.solved()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Number of answered quizzes in all categories
     * 
     * @return
     */
    public int getNumAnswered() {
        int numAnswered = 0;
        for (QuizCategory category : mCategories.values()) {
            numAnswered += category.getNumAnswered();
        }
        return numAnswered;
    }

    /**
     * Number of answered quizzes by medal (gold, silver..)
     * 
     * @return
     */
    public int getNumByType(QuizMedal medal) {
        int total = 0;
        for (QuizCategory cat : mCategories.values()) {
            total += cat.getNumByType(medal);
        }
        return total;
    }

    /**
     * Get newly unlocked quiz
     * 
     * @return
     */
    public Quiz getNewUnlockedQuiz() {
        for (QuizCategory category : mCategories.values()) {
            Quiz quiz = category.getNewUnlockedQuiz();
            if (quiz != null) {
                return quiz;
            }
        }
        return null;
    }

    /**
     * Update the current state of Quizzer using the given categories
     * 
     * @param categories
     */
    public void updateFromCategories(LinkedList<QuizCategory> categories) {
        LinkedList<Quiz> updateQuizzes = getQuizsFromCategories(categories);
        // The incoming quizzes are passed as oldList and the current ones as updates, so answered
        // current quizzes keep their progress.
        LinkedList<Quiz> quizzes = getUpdateEntities(updateQuizzes, mQuizzes, false);
        LinkedList<QuizCategory> categoriesUpdated = getUpdateEntities(categories, mCategoriesList, false);
        initialize(quizzes, categoriesUpdated);
    }

    private void initAvailableTime() {
        for (QuizCategory category : mCategories.values()) {
            category.initAvailableTime();
        }
        Collections.sort(mCategoriesList);
    }

    /**
     * Initalize Quizzer with quizes and categories
     * 
     * @param quizzes
     * @param categories
     */
    private void initialize(LinkedList<Quiz> quizzes, LinkedList<QuizCategory> categories) {
        mQuizzes = quizzes;

        HashMap<String, QuizCategory> categoriesMap = new HashMap<String, QuizCategory>();
        
        // Index by old category names for categories with both old and new versions
        HashMap<String, QuizCategory> categoriesOldNamesMap = new HashMap<String, QuizCategory>();

        for (QuizCategory category : categories) {
            // Categories are keyed by name; if two share a name, the later one replaces the
            // earlier.
            categoriesMap.put(category.name, category);
            
            if (category.oldVersion != null) {
                // Lets quizzes still holding a renamed category's old name find the new category.
                categoriesOldNamesMap.put(category.oldVersion.name, category);
            }
            
            // reset existing quizs, we will reconstruct them
            category.quizes.clear();
        }

        for (Quiz quiz : quizzes) {
            String quizCategoryName = quiz.mCategory;
            
            // Find the relevant category, taking into account a category name change
            if (categoriesMap.containsKey(quizCategoryName)) {
                QuizCategory category = categoriesMap.get(quizCategoryName);
                
                // Rewrites the quiz's category to the current name, which matters when it was
                // matched through the old name.
                quiz.mCategory = category.name;
                category.quizes.add(quiz);
            } else if (categoriesOldNamesMap.containsKey(quizCategoryName)) {
                QuizCategory category = categoriesOldNamesMap.get(quizCategoryName);
                
                // Quizzes matching neither map are dropped from every category but stay in
                // mQuizzes.
                quiz.mCategory = category.name;
                category.quizes.add(quiz);
            }
            
        }
        
        for (QuizCategory category: categories) {
            if (category.quizes.size() == 0) {
                // Categories left empty are hidden from mCategories and mCategoriesList.
                categoriesMap.remove(category.name);
            }
        }

        mCategoriesList = new LinkedList<QuizCategory>(categoriesMap.values());
        mCategories = categoriesMap;

        // Must run last, after every quiz is in its category, so the unlock chain covers complete
        // sorted lists.
        initAvailableTime();
    }

    /**
     * Get first unlocked quiz
     * 
     * @return
     */
    public Quiz getFirstUnlockedQuiz() {
        // Goes by mQuizzes order, which comes from a HashSet after an update, so "first" is not
        // always the lowest order.
        for (Quiz quiz : mQuizzes) {
            if (!quiz.isLocked() && !quiz.isAnswered()) {
                return quiz;
            }
        }
        return null;
    }

    /**
     * Get the latest answered time of all answered quizzes
     * 
     * @return
     */
    public long getLastAnsweredTime() {
        // Returns -999 when no quiz has been answered.
        long lastTime = -999;
        for (Quiz quiz : mQuizzes) {
            if (!quiz.isAnswered()) {
                continue;
            }
            long time = quiz.mAnsweredTime.getTime();
            if (time > lastTime) {
                lastTime = time;
            }
        }
        return lastTime;
    }
}
