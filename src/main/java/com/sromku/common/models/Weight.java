package com.sromku.common.models;

import com.sromku.common.util.DateUtils;
import com.sromku.common.util.UnitConverter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Ordering is by record time only, so sorting a list of weights puts it in chronological order.
 * Two records taken at the same millisecond compare as equal.
 */
public class Weight implements Comparable
{
	/**
	 * The value is always stored in grams. Display values go through mConverter, so they follow
	 * whatever unit the converter currently holds.
	 */
	private long mWeight; //Grams
	public long mWeightTime;
	public final String mWeightWeek;
	public final int mWeightMonth;
	private WeightCalculator.WeightConverter mConverter;
	private final DecimalFormat mDf;	
	private String mShortDate;
	private long mDeltaFromOriginal;

	public Weight(long weight, long timeMillis, PregnancyInfo pregInfo) {
		this(weight, timeMillis, pregInfo, null);
	}

	public Weight(long weight, long timeMillis, PregnancyInfo pregInfo, WeightCalculator.WeightConverter converter)
	{
		mWeight = weight;
		mWeightTime = timeMillis;
		Date date = DateUtils.fromMillis(mWeightTime);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		mWeightWeek = getWeek(pregInfo, cal);
		// The month is kept in 1..9 because the calculator indexes month arrays with
		// mWeightMonth - 1: a record from before month 1 counts as month 1, one past the last
		// week (where the month is ERROR) as month 9.
		boolean pastLastWeek = pregInfo.getPassedWeeksTill(mWeightTime).weeks > PregnancyInfo.MAX_WEEKS;
		mWeightMonth = pastLastWeek ? 9 : Math.max(getMonth(pregInfo, cal), 1);
		mConverter = converter;
		mDf = new DecimalFormat("####.#");
		mShortDate = new SimpleDateFormat("dd/MM").format(date);
	}

	public static int getMonth(PregnancyInfo pregInfo, Calendar cal)
	{
		return pregInfo.getPassedMonthsTill(cal.getTimeInMillis());
	}

	public static String getWeek(PregnancyInfo pregInfo, Calendar cal)
	{
		return pregInfo.getPassedWeeksTill(cal.getTimeInMillis()).toString();
	}

	@Override
	public int compareTo(Object another)
	{
		Weight anotherWeight = (Weight) another;
		if (mWeightTime > anotherWeight.mWeightTime) return 1;
		else if (mWeightTime < anotherWeight.mWeightTime) return -1;
		else return 0;
	}

	public Date getDate()
	{
		return DateUtils.fromMillis(mWeightTime);
	}

	/**
	 * Get date string from time
	 */
	public String getDateString()
	{
		String date = new SimpleDateFormat("MMM/dd/yyyy").format(getDate());
		return date + String.format(" (month %d)", mWeightMonth);
	}

	/**
	 * Get x days ago from today
	 */
	public long getDaysAgo()
	{
		long today = Calendar.getInstance().getTimeInMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDate());
		long weightTimeStamp = cal.getTimeInMillis();
		// Whole days, truncated toward zero. For example, 36 hours ago gives 1. A future date
		// gives zero or a negative number.
		return (today - weightTimeStamp) / (1000 * 3600 * 24);
	}

	public float getDeltaFromOriginal() {
		// This needs a converter to be set, either from the constructor or from setConverter. It
		// also relies on setReferenceWeight having run, otherwise the delta is 0.
		return mConverter.fromGram(mDeltaFromOriginal);
	}

	public String getDeltaFromOriginalAsString() {
		return mDf.format(getDeltaFromOriginal());
	}

	public long getGramWeight() {
		return mWeight;
	}

	public float getKgWeight() {
		return UnitConverter.gramsToKilograms(getGramWeight());
	}

	/**
	 * Get short date as dd/MM
	 */
	public String getShortDate()
	{
		return mShortDate;
	}

	/**
	 * Get weight in current unit
	 */
	public float getWeight() {
		return mConverter.fromGram(mWeight);
	}

	/**
	 * Get weight as string
	 */
	public String getWeightAsString()
	{
		return mDf.format(getWeight());
	}

	/**
	 * Get formatted weight
	 */
	public String getWeightAsStringWithExt()
	{
		return String.format("%s %s", getWeightAsString(), mConverter.toString());
	}

	/**
	 * Get weight delta between this and another weight as string
	 */
	public String getWeightDeltaFormatted(Weight currentWeight)
	{
		// The delta is in the current unit, taken as this weight minus the argument. It is
		// negative when this weight is lower.
		float delta = getWeight() - currentWeight.getWeight();
		return mDf.format(delta);
	}

	public void setConverter(WeightCalculator.WeightConverter converter) {
		mConverter = converter;
	}

	/**
	 * Set the reference weight from which for weight gain is computed
	 * @param gramWeight
	 */
	public void setReferenceWeight(long gramWeight) {
		// Computed in grams, so a later change of unit still converts correctly. For example,
		// 65000 with a reference of 60000 gives 5000.
		mDeltaFromOriginal = mWeight - gramWeight;
	}

	public void setWeight(float weight) {
		mWeight = mConverter.toGram(weight);
	}
}
