/*
 * Checks where BmiType.getBmiType and QuizMedal.getMedal switch from one result to the next, using
 * values at or just below each boundary. It also checks that WeightRangeCalculator treats any week
 * past 40 as week 40.
 */
package com.sromku.common.models;

import static org.junit.Assert.assertEquals;

import com.sromku.common.models.WeightRangeCalculator.BmiType;
import com.sromku.common.models.quiz.QuizMedal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightRangeCalculatorTest {

	@Test
	public void bmiBandsAndWeekClamping() {
		// 18.4 and 18.5 sit on either side of the first boundary, so each band includes its lower
		// bound: 18.5, 25 and 30 are the first Normal, Overweight and Obese values.
		assertEquals(BmiType.Underweight, BmiType.getBmiType(18.4f));
		assertEquals(BmiType.Normal, BmiType.getBmiType(18.5f));
		assertEquals(BmiType.Overweight, BmiType.getBmiType(25f));
		assertEquals(BmiType.Obese, BmiType.getBmiType(30f));

		// 60 kg at 1.6 m is Normal; week 1 reads the first row, week 99 the last (week 40)
		WeightRangeCalculator first = new WeightRangeCalculator(1, 1.6f, 60f);
		assertEquals(BmiType.Normal, first.getBmiType());
		// Week 1's range starts at exactly 0, so the delta is zero.
		assertEquals(0f, first.getKgRange().first, 0f);
		WeightRangeCalculator late = new WeightRangeCalculator(99, 1.6f, 60f);
		assertEquals(new WeightRangeCalculator(40, 1.6f, 60f).getKgRange(), late.getKgRange());
		// 95 kg at 1.6 m is Obese: the last row of the obese table
		assertEquals(BmiType.Obese, new WeightRangeCalculator(40, 1.6f, 95f).getBmiType());
	}

	@Test
	public void quizMedalThresholds() {
		assertEquals(QuizMedal.GOLD, QuizMedal.getMedal(1f));
		assertEquals(QuizMedal.BRONZE, QuizMedal.getMedal(0.75f));
		assertEquals(QuizMedal.PASS, QuizMedal.getMedal(0.4f));
		assertEquals(QuizMedal.FAIL, QuizMedal.getMedal(0.39f));
	}
}
