/*
 * Runs one quiz looked up by the id extra, with a ViewPager page per question. onAnswered marks
 * the shown question finished, redraws, and after a one-second delay moves to the first unfinished
 * question or, with none left, calls finishQuiz. finishQuiz scores and saves the quiz, sets a
 * settings flag, schedules the next quiz's unlock and replaces this screen with the results. A
 * main-thread Handler carries the delayed step and is cleared in onDestroy so it cannot fire after
 * the screen is gone.
 */
package com.rendalio.enfree.duedate.activities.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.activities.BaseAppCompatActivity;
import com.rendalio.enfree.duedate.core.worker.QuizUnlockWorker;
import com.rendalio.enfree.duedate.views.quiz.QuestionAnswerListener;
import com.rendalio.enfree.duedate.views.quiz.QuestionPagerAdapter;
import com.sromku.app.AppServices;
import com.sromku.app.managers.QuizRepository;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.models.quiz.Quizzer;

/**
 * Takes one quiz, a page per question. Each answer is marked on its page, then the next open
 * question follows; after the last the quiz is saved with its score and the results open.
 */
public class QuizActivity extends BaseAppCompatActivity implements QuestionAnswerListener {

    /**
     * One second, so the marked answer stays visible before the pager moves on.
     */
    private static final long NEXT_QUESTION_DELAY = 1000;

    /**
     * Created with the activity on the main thread, so posted steps run there and can touch the
     * views.
     */
    private final Handler handler = new Handler();
    private QuizRepository repository;
    private Quiz quiz;
    private ViewPager questionsPager;
    private QuestionPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        repository = AppServices.getQuizRepository();
        // The quiz id must be in "QUIZ_ID_ARG"; the title and pages below all read this quiz.
        quiz = repository.getQuiz(getIntent().getStringExtra("QUIZ_ID_ARG"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(quiz.getFullName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pagerAdapter = new QuestionPagerAdapter(this);
        pagerAdapter.setQuiz(quiz, repository.getCategory(quiz.mCategory));
        questionsPager = (ViewPager) findViewById(R.id.questions_pager);
        questionsPager.setAdapter(pagerAdapter);
    }

    /**
     * The card reports whether the tapped answer is right; the rebuilt page judges the selection
     * itself.
     */
    @Override
    public void onAnswered(boolean isRight) {
        // The question on the current page is marked finished whichever answer was given;
        // notifyDataSetChanged rebuilds the pages so it shows as answered.
        quiz.questions.get(questionsPager.getCurrentItem()).setFinished(true);
        pagerAdapter.notifyDataSetChanged();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Searching from the start means a skipped question comes back: with 5 questions
                // and only 1 and 3 open, answering 3 leads to 1.
                int next = nextOpenQuestion();
                if (next < 0) {
                    finishQuiz();
                } else {
                    questionsPager.setCurrentItem(next);
                }
            }
        }, NEXT_QUESTION_DELAY);
    }

    private int nextOpenQuestion() {
        for (int i = 0; i < quiz.questions.size(); i++) {
            if (!quiz.questions.get(i).isFinished()) {
                return i;
            }
        }
        // -1 means every question is finished, which ends the quiz.
        return -1;
    }

    private void finishQuiz() {
        // Scored before saving, so the saved quiz carries its result.
        quiz.finishQuiz();
        repository.saveQuiz(quiz);
        ServiceLocator.getDataStore().getSettings().putBoolean("took_quizzes", true);

        // The next quiz of the category opens two hours from now
        Quizzer quizzer = repository.getOrCreateQuizzer();
        // A null result means no quiz follows this one in its category, and nothing is scheduled.
        Quiz nextQuiz = quizzer.mCategories.get(quiz.mCategory).getNextQuizz(quiz);
        if (nextQuiz != null) {
            QuizUnlockWorker.scheduleUnlock(nextQuiz);
        }

        Intent intent = new Intent(this, QuizResultsActivity.class);
        // The results screen gets the same extras, including the quiz id and the animation flag.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        // Closed so Back from the results does not return to an answered quiz.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (getIntent().getBooleanExtra("EXTRA_ANIMATE_BACK", false)) {
            // Android requires overridePendingTransition right after finish, so the slide applies
            // only when the starter asked for it.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending next-question step, so finishQuiz cannot run after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        pagerAdapter.detach();
        super.onDestroy();
    }
}
