/*
 * Robolectric tests for WeightCalculator. They place weights on chosen weeks and days of one
 * pregnancy, load them and check the string forms of the first, last and change in weight, the
 * monthly gains, the weights picked for the chart and the weight found for a given day. They also
 * cover conversion to pounds under a comma locale and the dashes shown when there are no weights.
 */
package com.sromku.common.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sromku.common.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeightCalculatorTest {

	/**
	 * The length of one day in milliseconds.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	/**
	 * A due date 200 days ahead of the start of today anchors every weight.
	 */
	private final PregnancyInfo info = new PregnancyInfo(new Duedate(DateUtils.addDays(DateUtils.startOfDayTime(), 200)));
	// the first day of the pregnancy, at noon
	private final long start = info.getDate().getTime() - PregnancyInfo.PERIOD_DAYS * DAY + DAY / 2;

	/**
	 * Day 0 of week 0 is start. For example week 7, day 3 is start + 52 days.
	 */
	private Weight at(int week, int day, long grams) {
		return new Weight(grams, start + (week * 7L + day) * DAY, info);
	}

	@Test
	public void monthGainsFillEmptyMonthsAndSameWeekIsFound() {
		WeightCalculator calc = new WeightCalculator(info, "gram");
		LinkedList<Weight> weights = new LinkedList<>();
		// months 2, 4 and 5 (weeks 7, 16, 20), out of order; month 3 has none and takes month 2's
		weights.add(at(20, 3, 63000));
		weights.add(at(7, 3, 60000));
		weights.add(at(16, 3, 62000));
		// The gram figures are shown in kilograms: 60000 g becomes "60".
		calc.loadWeights(weights, "gram");

		assertEquals("60", calc.getFirstWeightAsString());
		assertEquals("63", calc.getLastWeightAsString());
		assertEquals("+3", calc.getDeltaWeightAsString());
		// The array holds nine months. Month 4's 62 kg minus month 3's carried 60 kg gives 2 at
		// index 3, and month 5's 63 minus 62 gives 1 at index 4.
		assertArrayEquals(new float[]{0, 0, 0, 2, 1, 0, 0, 0, 0}, calc.getMonthGain(), 0.001f);
		// One charted weight for each month that has data.
		assertEquals(3, calc.getMonthWeights().size());

		// another day of week 16 finds its weight; week 17 has none
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(start + (16 * 7L + 6) * DAY);
		// weights.get(1) is the week 16 weight only because loadWeights has put the given list in
		// time order, and this check relies on that.
		assertSame(weights.get(1), calc.getTodayWeight(cal));
		cal.setTimeInMillis(start + 17 * 7L * DAY);
		// Day 0 of week 17 has no weight in its week.
		assertNull(calc.getTodayWeight(cal));
	}

	@Test
	public void weightPastWeek42IsTheLastMonthAndAtMostSixAreCharted() {
		WeightCalculator calc = new WeightCalculator(info, "pound");
		LinkedList<Weight> weights = new LinkedList<>();
		// Nine weekly weights for weeks 20 to 28, then one for week 44.
		for (int week = 20; week < 29; week++) {
			weights.add(at(week, 0, 60000));
		}
		weights.add(at(44, 0, 70000));
		calc.loadWeights(weights, "pound");

		// Week 44 is past week 42 and is counted as month 9.
		assertEquals(9, weights.getLast().mWeightMonth);
		// 70000 g is about 154.3 pounds.
		assertEquals("154.3 lbs", calc.getLastWeight().getWeightAsStringWithExt());
		LinkedList<Weight> charted = calc.getMonthWeights();
		// Ten weights are cut down to six for the chart, and the first and last are both kept.
		assertEquals(6, charted.size());
		assertSame(weights.getFirst(), charted.getFirst());
		assertSame(weights.getLast(), charted.getLast());
	}

	@Test
	public void poundsConvertUnderACommaLocale() {
		Locale locale = Locale.getDefault();
		// The German locale uses a comma as the decimal separator, so the conversion must not
		// depend on locale formatting.
		Locale.setDefault(Locale.GERMANY);
		try {
			WeightCalculator.WeightConverter pounds = new WeightCalculator(info, "pound").mConverter;
			// 60000 g comes to about 132.28 pounds.
			assertEquals(132.28f, pounds.fromGram(60000), 0.001f);
			// 10 pounds comes to about 4535.9 g, returned as 4535, so the fraction is dropped
			// rather than rounded.
			assertEquals(4535, pounds.toGram(10));
		} finally {
			// The default locale is restored so later tests are unaffected.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void noWeightsGiveDashes() {
		WeightCalculator calc = new WeightCalculator(info, "gram");
		calc.loadWeights(new LinkedList<Weight>(), "gram");
		assertEquals("-", calc.getFirstWeightAsString());
		assertEquals("-", calc.getDaysAgoAsString());
		assertEquals("-", calc.getDeltaWeightAsString());
		// With no weights the gain array is still nine entries long, all zero.
		assertArrayEquals(new float[9], calc.getMonthGain(), 0f);
	}
}
