/*
 * Builds a read-only results screen for one quiz. onCreate looks up the quiz by the id in the
 * "QUIZ_ID_ARG" extra from the shared QuizRepository, then passes that same Quiz object to the
 * toolbar title, the status view and the per-question adapter, along with the quiz's category.
 * finish adds a reverse slide only when the caller asked for it.
 */
package com.rendalio.enfree.duedate.activities.quiz;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.BaseAppCompatActivity;
import com.rendalio.enfree.duedate.views.quiz.QuestionResultsAdapter;
import com.rendalio.enfree.duedate.views.quizzes.QuizzesResultsStatusView;
import com.sromku.app.AppServices;
import com.sromku.app.managers.QuizRepository;
import com.sromku.common.models.quiz.Quiz;

/**
 * Results of a finished quiz: percentage, trophy and message, then each question with the given
 * and the right answer.
 */
public class QuizResultsActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_results);

        QuizRepository repository = AppServices.getQuizRepository();
        // The intent must carry an id the repository knows, because the quiz is used straight away
        // to set the title.
        Quiz quiz = repository.getQuiz(getIntent().getStringExtra("QUIZ_ID_ARG"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This has to come after setSupportActionBar, since the action bar it returns is the
        // toolbar installed just above.
        getSupportActionBar().setTitle(quiz.getFullName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((QuizzesResultsStatusView) findViewById(R.id.quiz_results_status)).setQuiz(quiz);

        QuestionResultsAdapter adapter = new QuestionResultsAdapter();
        // The adapter also gets the category, looked up through the quiz's mCategory field.
        adapter.setQuiz(quiz, repository.getCategory(quiz.mCategory));
        ((ListView) findViewById(R.id.question_results_list)).setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow super.finish() to change the exit animation.
        // Without the extra, whose default is false, the system transition is used.
        if (getIntent().getBooleanExtra("EXTRA_ANIMATE_BACK", false)) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
