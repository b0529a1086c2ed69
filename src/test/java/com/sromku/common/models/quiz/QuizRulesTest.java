/*
 * Builds quizzes in memory and checks three things: how a finished Quiz is scored and given a
 * medal, how Quizzer merges a server's categories into local quizzes, and which quiz a category
 * reports as newly unlocked. Answers are selected by setting their flags directly before
 * finishQuiz runs. A category's init() is called only after its quiz list is in place.
 */
package com.sromku.common.models.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sromku.common.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class QuizRulesTest {

    /** Each question has a right and a wrong answer; pick 0 selects the right, 1 the wrong, 2 both, -1 none. */
    private static Quiz quiz(int id, int... picks) {
        Quiz quiz = new Quiz();
        quiz.id = id;
        for (int pick : picks) {
            Question question = new Question("q", 1, 1, picks.length, 1);
            question.addAnswer(new Answer("right", true));
            question.addAnswer(new Answer("wrong", false));
            // Pick 2 sets both flags and -1 sets neither; the scoring test shows that both count
            // as wrong.
            question.answers.get(0).mIsSelected = pick == 0 || pick == 2;
            question.answers.get(1).mIsSelected = pick == 1 || pick == 2;
            quiz.questions.add(question);
        }
        return quiz;
    }

    private static QuizCategory category(String name, Quiz... quizzes) {
        QuizCategory category = new QuizCategory(name, "", 1, "", 1);
        category.quizes = new LinkedList<>(Arrays.asList(quizzes));
        // init() runs after the list is assigned, so it sees these quizzes.
        category.init();
        return category;
    }

    @Test
    public void scoreCountsExactSelectionsAndGivesTheMedal() {
        // right, right, right, both chosen, none chosen
        QuizState state = quiz(1, 0, 0, 0, 2, -1).finishQuiz();
        assertEquals("3/5", state.toString());
        assertEquals(60f, state.getPercentage(), 0.01f);
        assertEquals(QuizMedal.BRONZE, state.getMedal());
        // A quiz with no questions still gets gold.
        assertEquals(QuizMedal.GOLD, quiz(2).finishQuiz().getMedal());

        assertEquals(QuizMedal.GOLD, QuizMedal.getMedal(1f));
        assertEquals(QuizMedal.SILVER, QuizMedal.getMedal(0.99f));
        assertEquals(QuizMedal.SILVER, QuizMedal.getMedal(0.8f));
        assertEquals(QuizMedal.BRONZE, QuizMedal.getMedal(0.79f));
        assertEquals(QuizMedal.PASS, QuizMedal.getMedal(0.4f));
        assertEquals(QuizMedal.FAIL, QuizMedal.getMedal(0.39f));
    }

    @Test
    public void serverMergeKeepsAnsweredQuizzesTakesTheRestAndFollowsARenamedCategory() {
        Quiz answered = quiz(11, 0);
        Quiz open = quiz(12, -1);
        Quiz localAnswered = quiz(98, 1);
        Quiz localOpen = quiz(99, -1);
        QuizCategory local = category("Nutrition", answered, open, localAnswered, localOpen);
        // The Quizzer gets copied lists that hold the same Quiz objects, so finishing them
        // afterwards is seen through it.
        Quizzer quizzer = new Quizzer(new LinkedList<>(local.quizes), new LinkedList<>(Arrays.asList(local)));
        answered.finishQuiz();
        localAnswered.finishQuiz();

        Quiz serverOpen = quiz(12, -1);
        // The server renames the category, sends 11 unanswered, sends 12 again and adds 13; 98 and
        // 99 exist only locally.
        quizzer.updateFromCategories(new LinkedList<>(Arrays.asList(
                category("Food", quiz(11, -1), serverOpen, quiz(13, -1)))));

        TreeMap<Integer, Quiz> byId = new TreeMap<>();
        for (Quiz quiz : quizzer.getQuizzes()) {
            byId.put(quiz.id, quiz);
        }
        // 11 and 98 are kept because they were answered, 12 becomes the server's object, 13 is
        // added, and the open local-only 99 is dropped.
        assertEquals("[11, 12, 13, 98]", byId.keySet().toString());
        assertSame(answered, byId.get(11));
        assertSame(serverOpen, byId.get(12));

        assertEquals(1, quizzer.getCategories().size());
        QuizCategory food = quizzer.getCategories().getFirst();
        assertEquals("Food", food.name);
        assertEquals(4, food.quizes.size());
        assertEquals("Food", answered.mCategory);
        // The open quiz after the answered one opens two hours after that answer
        assertEquals(answered.mNextAvailableTime, serverOpen.mAvailableTime);
        assertEquals(2 * 60 * 60 * 1000L, answered.mNextAvailableTime.getTime() - answered.mAnsweredTime.getTime());
        // Its opening time is two hours after an answer given moments ago, so it is still locked.
        assertTrue(serverOpen.isLocked());
    }

    @Test
    public void aQuizOpenedMinutesAgoIsTheNewUnlockedOne() {
        Quiz opened = quiz(1, -1);
        opened.mAvailableTime = DateUtils.addMinutes(DateUtils.now(), -5);
        Quiz locked = quiz(2, -1);
        locked.mAvailableTime = DateUtils.addMinutes(DateUtils.now(), 60);
        // The quiz already open is returned even though the still-locked one comes first in the
        // list.
        assertSame(opened, category("Body", locked, opened).getNewUnlockedQuiz());
    }
}
