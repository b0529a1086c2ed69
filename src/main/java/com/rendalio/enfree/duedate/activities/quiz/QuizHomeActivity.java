/*
 * Shows the quiz home: a status header and a category list, both fed the same Quizzer from the
 * QuizRepository. On create it registers a change listener and starts a server fetch; each quiz
 * change and each onResume calls showQuizzes, which reloads the Quizzer and redraws both views.
 * onDestroy unregisters the listener and stops the repository listening, so no update reaches the
 * destroyed screen.
 */
package com.rendalio.enfree.duedate.activities.quiz;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.BaseDrawerActivity;
import com.rendalio.enfree.duedate.views.quiz.QuizCategoryAdapter;
import com.rendalio.enfree.duedate.views.quizzes.QuizzesHomeStatusView;
import com.sromku.app.AppServices;
import com.sromku.app.managers.QuizRepository;
import com.sromku.common.DataStore;
import com.sromku.common.models.quiz.Quizzer;

/**
 * Quiz categories with their finished, current and locked quizzes under a summary header; the
 * quizzes are fetched from the server each time the screen opens.
 */
public class QuizHomeActivity extends BaseDrawerActivity {

    private QuizRepository repository;
    private QuizzesHomeStatusView statusView;
    private QuizCategoryAdapter categoryAdapter;

    // Quizzes saved from the server or a quiz just answered refresh the screen
    private final DataStore.ChangeListener quizListener = new DataStore.ChangeListener() {
        @Override
        public void onQuizChanged(Uri uri) {
            showQuizzes();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer.setup(toolbar, savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Quizzes");
        drawer.selectItem(4);

        statusView = (QuizzesHomeStatusView) findViewById(R.id.quiz_home_status);
        categoryAdapter = new QuizCategoryAdapter();
        ((ListView) findViewById(R.id.quiz_categories_list)).setAdapter(categoryAdapter);

        repository = AppServices.getQuizRepository();
        // Registered before the fetch starts, so quizzes saved by that fetch refresh the screen.
        repository.registerListener(quizListener);
        repository.fetchQuizzes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also refreshes when returning from a quiz, so its new result shows even if no change
        // event arrived while this screen was hidden.
        showQuizzes();
    }

    @Override
    protected void onDestroy() {
        repository.unregisterListener(quizListener);
        // The listener is removed first, then the repository stops its own listening.
        repository.stopListening();
        super.onDestroy();
    }

    private void showQuizzes() {
        // Gives a Quizzer even before any quiz is saved, so both views always get one to draw.
        Quizzer quizzer = repository.getOrCreateQuizzer();
        statusView.setQuizzer(quizzer);
        categoryAdapter.setQuizzer(quizzer);
        // The adapter has to be told to redraw after its Quizzer is replaced.
        categoryAdapter.notifyDataSetChanged();
    }
}
