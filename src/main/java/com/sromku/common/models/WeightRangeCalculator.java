/*
 * Works out a weight-gain range in kilograms for a given week from a height and a weight. The
 * constructor computes a BMI value, puts it in one of four bands, clamps the week to 1–40 and
 * reads a (low, high) pair from that band's 40-entry table. The tables are built once, in a static
 * block, and are shared by every instance. All results are fixed at construction and only read
 * back through the getters afterwards.
 */
package com.sromku.common.models;

import android.support.v4.util.Pair;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WeightRangeCalculator {

	/**
	 * The four bands that choose which gain table is used, plus the static helpers that compute
	 * and classify the BMI value.
	 */
	public enum BmiType {
		Underweight, Normal, Overweight, Obese;

		/**
		 * Weight divided by height squared; for example, height 1.70 and weight 65 give 65 / 2.89
		 * ≈ 22.5. With float division, a height of 0 gives Infinity, or NaN if the weight is also
		 * 0, rather than throwing.
		 */
		public static float calcBMI(float height, float weight) {
			return weight / (height * height);
		}

		/**
		 * Each band's upper bound is exclusive. Below 18.5 is Underweight, 18.5 up to 24.9 is
		 * Normal, 24.9 up to 29.9 is Overweight, and 29.9 or more is Obese. So 22.5 maps to Normal
		 * and 24.95 to Overweight. NaN fails every comparison, so it falls through to Obese.
		 */
		public static BmiType getBmiType(float bmi) {
			if (bmi < 18.5) {
				return Underweight;
			} else if (bmi < 24.9) {
				return Normal;
			} else if (bmi < 29.9) {
				return Overweight;
			} else {
				return Obese;
			}
		}
	}

	/**
	 * The (low, high) pair for the chosen band and week. This is the same Pair object held in the
	 * static table, so instances with equal band and week share it.
	 */
	private final Pair<Float, Float> mKgRange;
	/**
	 * Set as a side effect of calcKgRange during construction, so the constructor has already
	 * filled it before getBmi can be called.
	 */
	private float mBmi;
	private BmiType mBmiType;
	/**
	 * Band → list of 40 pairs, where list index i holds week i + 1. Every list starts with a (0,
	 * 0) entry, and its first 13 entries are the same in all four bands.
	 */
	private static Map<BmiType, LinkedList<Pair<Float, Float>>> gainTables = new HashMap<WeightRangeCalculator.BmiType, LinkedList<Pair<Float, Float>>>();

	static {
		// Every BmiType constant gets a table here, so the get in calcKgRange never returns null
		// for a valid band.
		gainTables.put(BmiType.Underweight, getUnderWeight());
		gainTables.put(BmiType.Normal, getNormalWeight());
		gainTables.put(BmiType.Overweight, getOverWeight());
		gainTables.put(BmiType.Obese, getObeseWeight());
	}

	/**
	 * All the work happens here; the values are not recomputed if the inputs change later.
	 */
	public WeightRangeCalculator(int numberOfWeeks, float height, float weight) {
		mKgRange = calcKgRange(numberOfWeeks, height, weight);
	}

	/**
	 * The steps must run in this order: the band depends on the BMI, and the table lookup depends
	 * on the band.
	 */
	private Pair<Float, Float> calcKgRange(int numberOfWeeks, float height, float weight) {
		// calc BMI
		mBmi = BmiType.calcBMI(height, weight);

		// calc constrains for the range
		mBmiType = BmiType.getBmiType(mBmi);

		// start weeks with index start mapping
		int index;
		// Clamps the week into the table's 40 entries. 0 or any negative value uses week 1's (0,
		// 0) entry, and anything above 40 uses week 40's entry. For example, week 20 maps to index
		// 19.
		if (numberOfWeeks < 1) {
			index = 0;
		} else if (numberOfWeeks > 40) {
			index = 39;
		} else {
			index = numberOfWeeks - 1;
		}

		// For Normal at week 20 this returns index 19, which is (3.3, 5.6). LinkedList.get walks
		// the nodes to reach the index, which is cheap for 40 entries.
		return gainTables.get(mBmiType).get(index);
	}

	/**
	 * Builds the Normal table. From entry 13 on, both bounds rise by about 0.4–0.5 per week,
	 * ending at (11.3, 15.9) for week 40.
	 */
	private static LinkedList<Pair<Float, Float>> getNormalWeight() {
		LinkedList<Pair<Float, Float>> list = new LinkedList<Pair<Float, Float>>();
		list.add(new Pair<Float, Float>(0f, 0f));
		list.add(new Pair<Float, Float>(0.04f, 0.2f));
		list.add(new Pair<Float, Float>(0.08f, 0.3f));
		list.add(new Pair<Float, Float>(0.1f, 0.5f));
		list.add(new Pair<Float, Float>(0.2f, 0.7f));
		list.add(new Pair<Float, Float>(0.2f, 0.8f));
		list.add(new Pair<Float, Float>(0.2f, 1f));
		list.add(new Pair<Float, Float>(0.3f, 1.2f));
		list.add(new Pair<Float, Float>(0.3f, 1.3f));
		list.add(new Pair<Float, Float>(0.4f, 1.5f));
		list.add(new Pair<Float, Float>(0.4f, 1.7f));
		list.add(new Pair<Float, Float>(0.5f, 1.8f));
		list.add(new Pair<Float, Float>(0.5f, 2f));
		list.add(new Pair<Float, Float>(0.9f, 2.5f));
		list.add(new Pair<Float, Float>(1.3f, 3f));
		list.add(new Pair<Float, Float>(1.7f, 3.5f));
		list.add(new Pair<Float, Float>(2.1f, 4.1f));
		list.add(new Pair<Float, Float>(2.5f, 4.6f));
		list.add(new Pair<Float, Float>(2.9f, 5.1f));
		list.add(new Pair<Float, Float>(3.3f, 5.6f));
		list.add(new Pair<Float, Float>(3.7f, 6.1f));
		list.add(new Pair<Float, Float>(4.1f, 6.6f));
		list.add(new Pair<Float, Float>(4.5f, 7.1f));
		list.add(new Pair<Float, Float>(4.9f, 7.7f));
		list.add(new Pair<Float, Float>(5.3f, 8.2f));
		list.add(new Pair<Float, Float>(5.7f, 8.7f));
		list.add(new Pair<Float, Float>(6.1f, 9.2f));
		list.add(new Pair<Float, Float>(6.5f, 9.7f));
		list.add(new Pair<Float, Float>(6.9f, 10.2f));
		list.add(new Pair<Float, Float>(7.3f, 10.7f));
		list.add(new Pair<Float, Float>(7.7f, 11.2f));
		list.add(new Pair<Float, Float>(8.1f, 11.8f));
		list.add(new Pair<Float, Float>(8.5f, 12.3f));
		list.add(new Pair<Float, Float>(8.9f, 12.8f));
		list.add(new Pair<Float, Float>(9.3f, 13.3f));
		list.add(new Pair<Float, Float>(9.7f, 13.8f));
		list.add(new Pair<Float, Float>(10.1f, 14.3f));
		list.add(new Pair<Float, Float>(10.5f, 14.8f));
		list.add(new Pair<Float, Float>(10.9f, 15.4f));
		list.add(new Pair<Float, Float>(11.3f, 15.9f));
		return list;
	}

	/**
	 * Builds the Obese table, the flattest of the four after entry 12. It grows by about 0.15–0.3
	 * per week and ends at (5.0, 9.1) for week 40.
	 */
	private static LinkedList<Pair<Float, Float>> getObeseWeight() {
		LinkedList<Pair<Float, Float>> list = new LinkedList<Pair<Float, Float>>();
		list.add(new Pair<Float, Float>(0f, 0f));
		list.add(new Pair<Float, Float>(0.04f, 0.2f));
		list.add(new Pair<Float, Float>(0.08f, 0.3f));
		list.add(new Pair<Float, Float>(0.1f, 0.5f));
		list.add(new Pair<Float, Float>(0.2f, 0.7f));
		list.add(new Pair<Float, Float>(0.2f, 0.8f));
		list.add(new Pair<Float, Float>(0.2f, 1f));
		list.add(new Pair<Float, Float>(0.3f, 1.2f));
		list.add(new Pair<Float, Float>(0.3f, 1.3f));
		list.add(new Pair<Float, Float>(0.4f, 1.5f));
		list.add(new Pair<Float, Float>(0.4f, 1.7f));
		list.add(new Pair<Float, Float>(0.5f, 1.8f));
		list.add(new Pair<Float, Float>(0.5f, 2f));
		list.add(new Pair<Float, Float>(0.7f, 2.3f));
		list.add(new Pair<Float, Float>(0.8f, 2.5f));
		list.add(new Pair<Float, Float>(1.0f, 2.8f));
		list.add(new Pair<Float, Float>(1.2f, 3.0f));
		list.add(new Pair<Float, Float>(1.3f, 3.3f));
		list.add(new Pair<Float, Float>(1.5f, 3.6f));
		list.add(new Pair<Float, Float>(1.7f, 3.8f));
		list.add(new Pair<Float, Float>(1.8f, 4.1f));
		list.add(new Pair<Float, Float>(2.0f, 4.4f));
		list.add(new Pair<Float, Float>(2.2f, 4.6f));
		list.add(new Pair<Float, Float>(2.3f, 4.9f));
		list.add(new Pair<Float, Float>(2.5f, 5.1f));
		list.add(new Pair<Float, Float>(2.7f, 5.4f));
		list.add(new Pair<Float, Float>(2.8f, 5.7f));
		list.add(new Pair<Float, Float>(3.0f, 5.9f));
		list.add(new Pair<Float, Float>(3.2f, 6.2f));
		list.add(new Pair<Float, Float>(3.3f, 6.5f));
		list.add(new Pair<Float, Float>(3.5f, 6.7f));
		list.add(new Pair<Float, Float>(3.7f, 7.0f));
		list.add(new Pair<Float, Float>(3.8f, 7.2f));
		list.add(new Pair<Float, Float>(4.0f, 7.5f));
		list.add(new Pair<Float, Float>(4.2f, 7.8f));
		list.add(new Pair<Float, Float>(4.3f, 8.0f));
		list.add(new Pair<Float, Float>(4.5f, 8.3f));
		list.add(new Pair<Float, Float>(4.7f, 8.5f));
		list.add(new Pair<Float, Float>(4.8f, 8.8f));
		list.add(new Pair<Float, Float>(5.0f, 9.1f));
		return list;
	}

	/**
	 * Builds the Overweight table, which grows between the Obese and Normal rates and ends at
	 * (6.8, 11.3) for week 40.
	 */
	private static LinkedList<Pair<Float, Float>> getOverWeight() {
		LinkedList<Pair<Float, Float>> list = new LinkedList<Pair<Float, Float>>();
		list.add(new Pair<Float, Float>(0f, 0f));
		list.add(new Pair<Float, Float>(0.04f, 0.2f));
		list.add(new Pair<Float, Float>(0.08f, 0.3f));
		list.add(new Pair<Float, Float>(0.1f, 0.5f));
		list.add(new Pair<Float, Float>(0.2f, 0.7f));
		list.add(new Pair<Float, Float>(0.2f, 0.8f));
		list.add(new Pair<Float, Float>(0.2f, 1f));
		list.add(new Pair<Float, Float>(0.3f, 1.2f));
		list.add(new Pair<Float, Float>(0.3f, 1.3f));
		list.add(new Pair<Float, Float>(0.4f, 1.5f));
		list.add(new Pair<Float, Float>(0.4f, 1.7f));
		list.add(new Pair<Float, Float>(0.5f, 1.8f));
		list.add(new Pair<Float, Float>(0.5f, 2f));
		list.add(new Pair<Float, Float>(0.7f, 2.3f));
		list.add(new Pair<Float, Float>(1f, 2.7f));
		list.add(new Pair<Float, Float>(1.2f, 3f));
		list.add(new Pair<Float, Float>(1.4f, 3.4f));
		list.add(new Pair<Float, Float>(1.7f, 3.7f));
		list.add(new Pair<Float, Float>(1.9f, 4.1f));
		list.add(new Pair<Float, Float>(2.1f, 4.4f));
		list.add(new Pair<Float, Float>(2.4f, 4.8f));
		list.add(new Pair<Float, Float>(2.6f, 5.1f));
		list.add(new Pair<Float, Float>(2.8f, 5.5f));
		list.add(new Pair<Float, Float>(3.1f, 5.8f));
		list.add(new Pair<Float, Float>(3.3f, 6.1f));
		list.add(new Pair<Float, Float>(3.5f, 6.5f));
		list.add(new Pair<Float, Float>(3.8f, 6.8f));
		list.add(new Pair<Float, Float>(4.0f, 7.2f));
		list.add(new Pair<Float, Float>(4.2f, 7.5f));
		list.add(new Pair<Float, Float>(4.5f, 7.9f));
		list.add(new Pair<Float, Float>(4.7f, 8.2f));
		list.add(new Pair<Float, Float>(4.9f, 8.6f));
		list.add(new Pair<Float, Float>(5.2f, 8.9f));
		list.add(new Pair<Float, Float>(5.4f, 9.3f));
		list.add(new Pair<Float, Float>(5.6f, 9.6f));
		list.add(new Pair<Float, Float>(5.9f, 10.0f));
		list.add(new Pair<Float, Float>(6.1f, 10.3f));
		list.add(new Pair<Float, Float>(6.3f, 10.6f));
		list.add(new Pair<Float, Float>(6.6f, 11.0f));
		list.add(new Pair<Float, Float>(6.8f, 11.3f));
		return list;
	}

	/**
	 * Builds the Underweight table, the steepest of the four after entry 12. It grows by about
	 * 0.45–0.6 per week and ends at (12.7, 18.1) for week 40.
	 */
	private static LinkedList<Pair<Float, Float>> getUnderWeight() {
		LinkedList<Pair<Float, Float>> list = new LinkedList<Pair<Float, Float>>();
		list.add(new Pair<Float, Float>(0f, 0f));
		list.add(new Pair<Float, Float>(0.04f, 0.2f));
		list.add(new Pair<Float, Float>(0.08f, 0.3f));
		list.add(new Pair<Float, Float>(0.1f, 0.5f));
		list.add(new Pair<Float, Float>(0.2f, 0.7f));
		list.add(new Pair<Float, Float>(0.2f, 0.8f));
		list.add(new Pair<Float, Float>(0.2f, 1f));
		list.add(new Pair<Float, Float>(0.3f, 1.2f));
		list.add(new Pair<Float, Float>(0.3f, 1.3f));
		list.add(new Pair<Float, Float>(0.4f, 1.5f));
		list.add(new Pair<Float, Float>(0.4f, 1.7f));
		list.add(new Pair<Float, Float>(0.5f, 1.8f));
		list.add(new Pair<Float, Float>(0.5f, 2f));
		list.add(new Pair<Float, Float>(1f, 2.6f));
		list.add(new Pair<Float, Float>(1.4f, 3.2f));
		list.add(new Pair<Float, Float>(1.9f, 3.8f));
		list.add(new Pair<Float, Float>(2.3f, 4.4f));
		list.add(new Pair<Float, Float>(2.8f, 5f));
		list.add(new Pair<Float, Float>(3.2f, 5.6f));
		list.add(new Pair<Float, Float>(3.7f, 6.2f));
		list.add(new Pair<Float, Float>(4.1f, 6.8f));
		list.add(new Pair<Float, Float>(4.6f, 7.4f));
		list.add(new Pair<Float, Float>(5.0f, 8f));
		list.add(new Pair<Float, Float>(5.5f, 8.6f));
		list.add(new Pair<Float, Float>(5.9f, 9.2f));
		list.add(new Pair<Float, Float>(6.4f, 9.8f));
		list.add(new Pair<Float, Float>(6.8f, 10.4f));
		list.add(new Pair<Float, Float>(7.3f, 11f));
		list.add(new Pair<Float, Float>(7.7f, 11.6f));
		list.add(new Pair<Float, Float>(8.2f, 12.2f));
		list.add(new Pair<Float, Float>(8.6f, 12.8f));
		list.add(new Pair<Float, Float>(9.1f, 13.4f));
		list.add(new Pair<Float, Float>(9.5f, 14f));
		list.add(new Pair<Float, Float>(10f, 14.6f));
		list.add(new Pair<Float, Float>(10.4f, 15.2f));
		list.add(new Pair<Float, Float>(10.9f, 15.8f));
		list.add(new Pair<Float, Float>(11.3f, 16.3f));
		list.add(new Pair<Float, Float>(11.8f, 16.9f));
		list.add(new Pair<Float, Float>(12.2f, 17.5f));
		list.add(new Pair<Float, Float>(12.7f, 18.1f));
		return list;
	}

	/**
	 * Returns the raw BMI value stored during construction; it is not rounded.
	 */
	public float getBmi() {
		return mBmi;
	}

	/**
	 * Returns the band chosen from that BMI value, which selected the table behind getKgRange.
	 */
	public BmiType getBmiType() {
		return mBmiType;
	}

	/**
	 * Returns the shared table Pair itself; first is the lower bound and second the upper, in
	 * kilograms.
	 */
	public Pair<Float, Float> getKgRange() {
		return mKgRange;
	}
}
