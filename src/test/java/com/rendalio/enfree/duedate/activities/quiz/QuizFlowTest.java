/*
 * Drives the quiz flow on quizzes from the replacement server: the home screen's counts, current
 * and locked quizzes, taking a quiz in QuizActivity, the results screen, and the two-hour unlock
 * with its WorkManager job and notification. setUp registers the server and re-initialises
 * WorkManager on this test's Application. openHome waits until the QuizRepository has synced. Most
 * tests change quizzes through the repository, then idle the main looper so the screens redraw.
 */
package com.rendalio.enfree.duedate.activities.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.core.worker.QuizUnlockWorker;
import com.rendalio.enfree.duedate.helpers.NotificationHelper;
import com.rendalio.enfree.duedate.views.quizzes.QuizCurrentView;
import com.rendalio.enfree.duedate.views.quizzes.QuizFinishedView;
import com.rendalio.enfree.duedate.views.quizzes.QuizLockedView;
import com.sromku.app.AppServices;
import com.sromku.app.managers.QuizRepository;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.quiz.Question;
import com.sromku.common.models.quiz.Quiz;
import com.sromku.common.util.DateUtils;
import com.sromku.server.OnReplacementServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * The quiz screens on quizzes fetched from the replacement server: Nutrition holds quizzes 11 and
 * 12, Baby growth 21 and 22; the first answer of each question is the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {

    @Rule
    public final OnReplacementServer on = new OnReplacementServer();

    @Before
    public void setUp() throws Exception {
        on.register();
        // WorkManager outlives each test's Application: start it afresh on this one
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            // WorkManager.initialize fails if an instance is already set, so both static
            // singletons are cleared through reflection first.
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        WorkManager.initialize(on.app, new Configuration.Builder().build());
    }

    private QuizHomeActivity openHome() throws InterruptedException {
        QuizHomeActivity home = Robolectric.buildActivity(QuizHomeActivity.class).setup().get();
        QuizRepository repository = AppServices.getQuizRepository();
        // Screens are checked only once the repository has synced its quizzes, and the looper is
        // then idled so the home screen redraws with them.
        on.idleUntil(repository::hasSynced);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window's decor view, so ids outside the content view are found too.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static LinearLayout quizzesOfCategory(QuizHomeActivity home, int position) {
        ListView list = (ListView) home.findViewById(R.id.quiz_categories_list);
        // Builds a new row view for the category from the adapter, so it reflects the data as it
        // stands when called, not the row on screen.
        return (LinearLayout) list.getAdapter().getView(position, null, list).findViewById(R.id.quizes_panel);
    }

    /**
     * The pager's children are not in page order and only cover pages it has created, so a page is
     * found by its progress label; an AssertionError with that label means no such page exists.
     */
    private static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.question_progress).equals(title)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Answers quiz 11 in QuizActivity: right, wrong, right. */
    private QuizActivity takeQuiz11() {
        Intent intent = new Intent(on.app, QuizActivity.class).putExtra("QUIZ_ID_ARG", "11")
                .putExtra("EXTRA_ANIMATE_BACK", true);
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.questions_pager);
        // The first answer is right, so answer1, answer2, answer1 scores 2 of 3.
        int[] cards = {R.id.answer1_card, R.id.answer2_card, R.id.answer1_card};
        for (int i = 0; i < cards.length; i++) {
            page(pager, "Question " + (i + 1) + "/3").findViewById(cards[i]).performClick();
            // 1000 ms of looper time lets the pager move on to the next question after each
            // answer.
            idleFor(1000);
        }
        return activity;
    }

    private static List<WorkInfo> unlockWork(Context context) throws Exception {
        // The job has a unique name, so its list is empty until scheduled; get() waits on the
        // query.
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork("quiz-unlock-job").get();
    }

    @Test
    public void homeShowsEachCategoryWithItsCurrentAndLockedQuizzesAndTheCounts() throws Exception {
        QuizHomeActivity home = openHome();

        // Four quizzes: 11 and 12 under Nutrition, 21 and 22 under Baby growth.
        assertEquals("4 Available", text(home, R.id.summary_number_of_quizes));
        assertEquals("0 Answered", text(home, R.id.summary_number_of_answered));
        assertEquals("0 Gold Medals", text(home, R.id.summary_number_of_gold_text));
        ListView list = (ListView) home.findViewById(R.id.quiz_categories_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is Baby growth, so row 0, checked below, is Nutrition.
        assertEquals("Baby growth", text(row, R.id.category_name));
        LinearLayout quizzes = quizzesOfCategory(home, 0);
        assertEquals(2, quizzes.getChildCount());
        assertTrue(quizzes.getChildAt(0) instanceof QuizCurrentView);
        assertEquals(View.GONE, quizzes.getChildAt(0).findViewById(R.id.quiz_locked_panel).getVisibility());
        assertTrue(quizzes.getChildAt(1) instanceof QuizLockedView);
        assertEquals("Quiz 2", text(quizzes.getChildAt(1), R.id.quiz_short_name_top));

        // Quiz 11 answered all right: a gold trophy, and quiz 12 is current but locked for two hours
        QuizRepository repository = AppServices.getQuizRepository();
        Quiz quiz = repository.getQuiz("11");
        for (Question question : quiz.questions) {
            question.answers.getFirst().mIsSelected = true;
        }
        // Every question has its first, right answer selected, so finishing gives 3/3 and a gold
        // medal.
        quiz.finishQuiz();
        repository.saveQuiz(quiz);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1 Answered", text(home, R.id.summary_number_of_answered));
        assertEquals("1", text(home, R.id.summary_number_of_gold));
        quizzes = quizzesOfCategory(home, 0);
        assertTrue(quizzes.getChildAt(0) instanceof QuizFinishedView);
        assertEquals("3/3", text(quizzes.getChildAt(0), R.id.quiz_ratio));
        View current = quizzes.getChildAt(1);
        assertEquals(View.VISIBLE, current.findViewById(R.id.quiz_locked_panel).getVisibility());
        // The lock is two hours; by the time the screen redraws some time has passed, so it shows
        // 1 hour 59 minutes.
        assertEquals("1 Hour 59 Minutes", text(current, R.id.num_hours) + " " + text(current, R.id.hours_text)
                + " " + text(current, R.id.num_minutes) + " " + text(current, R.id.minutes_text));
        current.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("The quiz will be available in:\n1 Hour 59 Minutes", dialog.getContentView().getText().toString());

        // Under a minute left, the dialog tells the seconds
        quiz.mNextAvailableTime = new Date(System.currentTimeMillis() + 50000);
        repository.saveQuiz(quiz);
        shadowOf(Looper.getMainLooper()).idle();
        quizzesOfCategory(home, 0).getChildAt(1).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The exact number of seconds depends on elapsed time, so only its form is matched.
        assertTrue(dialog.getContentView().getText().toString().matches("The quiz will be available in:\n\\d+ Sec"));
    }

    @Test
    public void takingAQuizMarksEachAnswerThenSavesTheScoreAndOpensTheResults() throws Exception {
        openHome();
        Intent intent = new Intent(on.app, QuizActivity.class).putExtra("QUIZ_ID_ARG", "11")
                .putExtra("EXTRA_ANIMATE_BACK", true);
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.questions_pager);
        assertEquals(3, pager.getAdapter().getCount());

        page(pager, "Question 1/3").findViewById(R.id.answer1_card).performClick();
        View page = page(pager, "Question 1/3");
        assertEquals("That is correct!", text(page, R.id.question_bottom_title));
        // One right answer of three shows 1/3 as 33%.
        assertEquals("33%", text(page, R.id.percentage_text));
        // Once one answer is chosen the others are disabled.
        assertTrue(!page.findViewById(R.id.answer2_card).isEnabled());
        idleFor(1000);
        assertEquals(1, pager.getCurrentItem());

        CardView wrongCard = (CardView) page(pager, "Question 2/3").findViewById(R.id.answer2_card);
        wrongCard.performClick();
        // A wrong answer turns its card red.
        assertEquals(Color.RED, wrongCard.getCardBackgroundColor().getDefaultColor());
        page = page(pager, "Question 2/3");
        assertEquals("Wrong Answer", text(page, R.id.question_bottom_title));
        idleFor(1000);
        // The right answer is outlined
        assertEquals(View.VISIBLE, page.findViewById(R.id.answer1_card).findViewWithTag("right_answer").getVisibility());

        page(pager, "Question 3/3").findViewById(R.id.answer1_card).performClick();
        idleFor(1000);

        Quiz saved = ServiceLocator.getDataStore().getQuiz("11");
        assertTrue(saved.isAnswered());
        assertEquals("2/3", saved.getRate());
        // Two of three right earns BRONZE.
        assertEquals("BRONZE", saved.mQuizState.getMedal().name());
        assertTrue(ServiceLocator.getDataStore().getSettings().getBoolean("took_quizzes", false));
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("11", results.getStringExtra("QUIZ_ID_ARG"));
        // The quiz screen finishes once the results screen is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultsShowTheScoreTrophyMessageAndEveryAnswer() throws Exception {
        openHome();
        QuizRepository repository = AppServices.getQuizRepository();
        Quiz quiz = repository.getQuiz("22");
        for (Question question : quiz.questions) {
            question.answers.getFirst().mIsSelected = true;
        }
        quiz.questions.getLast().answers.getFirst().mIsSelected = false;
        // The last question's answer moves from the first, right answer to the third, so 3 of 4
        // are right: 75%, bronze.
        quiz.questions.getLast().answers.get(2).mIsSelected = true;
        quiz.finishQuiz();
        repository.saveQuiz(quiz);

        QuizResultsActivity results = Robolectric.buildActivity(QuizResultsActivity.class,
                new Intent(on.app, QuizResultsActivity.class).putExtra("QUIZ_ID_ARG", "22")).setup().get();

        assertEquals("75%", text(results, R.id.percentage_text));
        assertEquals("Well done, but you can do better. Try again!", text(results, R.id.encourage_text));
        ImageView trophy = (ImageView) results.findViewById(R.id.trophy);
        // getCreatedFromResId shows the trophy drawable was loaded from the bronze resource.
        assertEquals(R.drawable.flat_trophy_bronze, shadowOf(trophy.getDrawable()).getCreatedFromResId());
        ListView list = (ListView) results.findViewById(R.id.question_results_list);
        assertEquals(4, list.getAdapter().getCount());
        View right = list.getAdapter().getView(0, null, list);
        assertEquals("Correct answer", text(right, R.id.is_right_text));
        assertEquals("Feeds the baby", text(right, R.id.answer_result));
        // A right answer hides the line for the right answer; a wrong one shows it, with "Hearing"
        // below.
        assertEquals(View.GONE, right.findViewById(R.id.right_answer_result).getVisibility());
        View wrong = list.getAdapter().getView(3, null, list);
        assertEquals("Wrong Answer", text(wrong, R.id.is_right_text));
        assertEquals("Speech", text(wrong, R.id.answer_result));
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.right_answer_result).getVisibility());
        assertEquals("Hearing", text(wrong, R.id.right_answer_result));
    }

    @Test
    public void theNextQuizOpensTwoHoursLaterWithANotificationWhenQuizNotificationsAreOn() throws Exception {
        openHome();
        ServiceLocator.getDataStore().getSettings().putBoolean("notifications_quizzes", false);
        takeQuiz11();
        // With quiz notifications off, finishing quiz 11 schedules no unlock job.
        assertEquals(0, unlockWork(on.app).size());

        // Notifications on: answering again schedules the unlock of quiz 12
        ServiceLocator.getDataStore().getSettings().putBoolean("notifications_quizzes", true);
        Quiz quiz = AppServices.getQuizRepository().getQuiz("11");
        // Clearing the answers and saving lets quiz 11 be taken again.
        quiz.clearAnswers();
        AppServices.getQuizRepository().saveQuiz(quiz);
        takeQuiz11();
        List<WorkInfo> work = unlockWork(on.app);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        Quiz next = AppServices.getQuizRepository().getQuiz("12");
        long unlockIn = next.getTimeToUnlock();
        // Quiz 12 unlocks within two hours: more than 119 and at most 120 minutes from now.
        assertTrue(unlockIn > 119 * 60 * 1000L && unlockIn <= 120 * 60 * 1000L);

        // Two hours on, quiz 12 is open on the home screen
        quiz = ServiceLocator.getDataStore().getQuiz("11");
        // Moving quiz 11's next-available time to a minute ago is what opens quiz 12 on the home
        // screen.
        quiz.mNextAvailableTime = DateUtils.addMinutes(DateUtils.now(), -1);
        AppServices.getQuizRepository().saveQuiz(quiz);
        QuizHomeActivity home = Robolectric.buildActivity(QuizHomeActivity.class).setup().get();
        View current = quizzesOfCategory(home, 0).getChildAt(1);
        assertEquals(View.GONE, current.findViewById(R.id.quiz_locked_panel).getVisibility());

        // The scheduled work tells of it
        Data input = new Data.Builder().putInt("QUIZ_ID", 12).build();
        // The worker is built directly with QUIZ_ID 12 as input and Runnable::run as its executor,
        // and doWork runs it synchronously on the test thread.
        new QuizUnlockWorker(on.app, new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        NotificationManager manager = (NotificationManager) on.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification title joins the category name and the quiz's short name.
        assertEquals("Nutrition - Quiz 2", shadowOf(shadowOf(manager).getNotification(NotificationHelper.ID_QUIZ))
                .getContentTitle());
    }

    @Test
    public void theUnlockNotificationWaitsUntilTheQuizUnlocks() throws Exception {
        Quiz quiz = new Quiz();
        quiz.id = 12;
        quiz.mAvailableTime = DateUtils.addMinutes(DateUtils.now(), 30);
        // Scheduling for a quiz available in 30 minutes enqueues the unique unlock job.
        QuizUnlockWorker.scheduleUnlock(quiz);
        String id = unlockWork(on.app).get(0).getId().toString();
        // the database is read off the main thread
        long delay = CompletableFuture.supplyAsync(() ->
                WorkManagerImpl.getInstance(on.app).getWorkDatabase().workSpecDao().getWorkSpec(id).initialDelay).get();
        // The stored initial delay is the time left until mAvailableTime, between 29 and 30
        // minutes.
        assertTrue(delay > 29 * 60 * 1000L && delay <= 30 * 60 * 1000L);
    }
}
