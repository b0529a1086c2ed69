/*
 * Serves quizzes and categories from an in-memory Quizzer held only weakly, so the garbage
 * collector may drop it at any time. Each lookup then falls back to the DataStore, and
 * getOrCreateQuizzer rebuilds the model from storage. Server data arrives through fetchQuizzes,
 * which registers this object as the quizzes response handler. onResponse passes the categories to
 * syncFromServer, which merges them into the model and persists quizzes, categories and a sync
 * timestamp. stopListening removes the registration that fetchQuizzes adds.
 */
package com.sromku.app.managers;

import com.sromku.app.AppServices;
import com.sromku.common.DataStore;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.QuizCategory;
import com.sromku.common.models.quiz.Quizzer;
import com.sromku.common.util.DateUtils;
import com.sromku.server.Server;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

/**
 * Provides quizzes and quiz categories from an in-memory model, falling back to the DataStore,
 * and saves the quizzes received from the server to storage.
 */
public class QuizRepository implements Server.Response<QuizCategory[]>
{
    /**
     * QuizRepository holds a weak reference on a data model containing quizzes and categories data.
     */
    private WeakReference<Quizzer> quizzerRef;

    /**
     * Looks only in the in-memory model, matching the id against each quiz's integer id converted
     * to a string, so "7" matches id 7 but "07" does not. Returns null when the model is gone or
     * has no match.
     */
    private Quiz findQuiz(String id)
    {
        if (quizzerRef != null)
        {
            Quizzer quizzer = quizzerRef.get();
            if (quizzer != null)
            {
                LinkedList<Quiz> quizzes = quizzer.getQuizzes();
                if (quizzer != null)
                {
                    for (Quiz q : quizzes)
                    {
                        if (Integer.toString(q.getId()).equals(id))
                        {
                            return q;
                        }
                    }
                }
            }
        }

        return null;
    }

    public Quiz getQuiz(String id)
    {
        Quiz firstPass = findQuiz(id);
        if (firstPass != null)
        {
            return firstPass;
        }

        DataStore dataStore = ServiceLocator.getDataStore();
        return dataStore.getQuiz(id);
    }

    public void registerListener(DataStore.ChangeListener listener)
    {
        DataStore dataStore = ServiceLocator.getDataStore();
        dataStore.registerQuizObserver(listener);
    }

    /**
     * When the quiz is in the loaded model, the in-memory quiz is updated from it through clone
     * and its category recomputes available times. Otherwise the in-memory reference is dropped,
     * so the next getOrCreateQuizzer reloads from storage. Either way the DataStore receives the
     * update.
     */
    public void saveQuiz(Quiz updatedQuiz)
    {
        Quiz toUpdate = findQuiz(Integer.toString(updatedQuiz.getId()));
        if (toUpdate == null)
        {
            quizzerRef = null;
        }
        else
        {
            toUpdate.clone(updatedQuiz);
            // The next quiz's available time follows this quiz's next-available time
            getCategory(toUpdate.mCategory).initAvailableTime();
        }

        DataStore dataStore = ServiceLocator.getDataStore();
        dataStore.saveQuiz(updatedQuiz);
    }

    /**
     * Uses the held model if it still exists, otherwise loads one from storage, then updates it
     * with the server categories and keeps a new weak reference to it. Saving and the timestamp
     * come after the merge so that storage matches the model.
     */
    public void syncFromServer(QuizCategory[] categories, Map<String, String> extras)
    {
        LinkedList<QuizCategory> quizCategories = new LinkedList<>(Arrays.asList(categories));

        Quizzer quizzer = getOrCreateQuizzer();
        quizzer.updateFromCategories(quizCategories);
        quizzerRef = new WeakReference<>(quizzer);

        DataStore db = ServiceLocator.getDataStore();
        db.saveQuizzes(quizzer.mQuizzes);
        db.saveQuizCategories(quizzer.mCategoriesList);
        // hasSynced reads this key and treats any nonzero time as synced.
        ServiceLocator.getDataStore().getSettings().putLong("sync_server_quizzes_time", DateUtils.currentTimeMillis());
    }

    public boolean isLoaded()
    {
        return quizzerRef != null && quizzerRef.get() != null;
    }

    /**
     * Searches the in-memory categories first and then the stored ones, matching the exact name;
     * returns null if neither has it.
     */
    public QuizCategory getCategory(String name)
    {
        if (quizzerRef != null)
        {
            Quizzer quizzer = quizzerRef.get();
            if (quizzer != null)
            {
                LinkedList<QuizCategory> categories = quizzer.getCategories();
                if (categories != null)
                {
                    for (QuizCategory category : categories)
                    {
                        if (category.name.equals(name))
                        {
                            return category;
                        }
                    }
                }
            }
        }

        DataStore cs = ServiceLocator.getDataStore();
        LinkedList<QuizCategory> categories = cs.getQuizCategories();
        for (QuizCategory category : categories)
        {
            if (category.name.equals(name))
            {
                return category;
            }
        }

        return null;
    }

    public void unregisterListener(DataStore.ChangeListener listener)
    {
        DataStore dataStore = ServiceLocator.getDataStore();
        dataStore.unregisterObserver(listener);
    }

    public boolean hasSynced()
    {
        DataStore dataStore = ServiceLocator.getDataStore();
        return dataStore.getSettings().getLong("sync_server_quizzes_time", 0L) != 0L;
    }

    /**
     * Returns the live model if the weak reference still resolves. Otherwise it builds a new one
     * from stored quizzes and categories and remembers it only weakly, so a caller must hold its
     * own reference for the model to survive.
     */
    public Quizzer getOrCreateQuizzer()
    {
        if (quizzerRef != null)
        {
            Quizzer quizzer = quizzerRef.get();
            if (quizzer != null)
            {
                return quizzer;
            }
        }

        // create instance and keep it by reference
        DataStore dataStore = ServiceLocator.getDataStore();
        LinkedList<Quiz> dbQuizzes = dataStore.getQuizzes();
        LinkedList<QuizCategory> categories = dataStore.getQuizCategories();
        Quizzer quizzer = new Quizzer(dbQuizzes, categories);
        quizzerRef = new WeakReference<>(quizzer);

        return quizzer;
    }

    public void fetchQuizzes()
    {
        AppServices.getServer().registerQuizzesResponse(this);
        AppServices.getServer().getQuizzes().withoutCache().execute();
    }

    public void stopListening()
    {
        AppServices.getServer().unregisterQuizzesResponse(this);
    }

    @Override
    public void onResponse(QuizCategory[] quizCategories, Map<String, String> extras)
    {
        syncFromServer(quizCategories, extras);
    }

    @Override
    public void onError()
    {

    }
}
