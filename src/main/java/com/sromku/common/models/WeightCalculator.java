package com.sromku.common.models;

import com.sromku.common.util.BinarySpacing;
import com.sromku.common.util.UnitConverter;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;

public class WeightCalculator {

    private static final int NUM_MONTH_WEIGHTS = 6;
    public PregnancyInfo mPregnancyInfo;
    // Contains all the weight records
    public LinkedList<Weight> mWeights;
    // Contain the weight gain per month
    private float[] mGain;
    public WeightConverter mConverter;
    private Weight mFirstWeight;
    private Weight mLastWeight;
    private float[] mMonthDeltaWeights;
    private float[] mMonthWeights;
    private LinkedList<Weight> mSelectedWeights;

    public WeightCalculator(PregnancyInfo pregInfo, String weightType) {
        mPregnancyInfo = pregInfo;
        mConverter = new WeightConverter(weightType);

    }

    public class WeightConverter {
        private final String mWeightType;

        public WeightConverter(String type) {
            // "gram" is stored as "kg", so records given in grams are shown and entered in
            // kilograms.
            mWeightType = (type.equals("gram")) ? "kg" : type;
        }

        public float fromGram(long weight) {
            return UnitConverter.fromGrams(weight, mWeightType);
        }

        public long toGram(float weight) {
            return UnitConverter.toGrams(weight, mWeightType);
        }

        @Override
        public String toString() {
            switch (mWeightType) {
                case "pound":
                    return "lbs";
                default:
                    return mWeightType;
            }
        }
    }

    // copy the previous month's weight into months that had no weights
    private void fillEmptyMonthFromPrevMonth(
            int lastMonth,
            float[] monthsArray) {
        // because we need the last month and we
        // are taking every time the prev month then we skip the first month
        for (int i = 1; i < lastMonth; i++) {
            // A zero slot means no record fell in that month. A month whose recorded weight is
            // exactly 0 is treated the same way.
            if (monthsArray[i] == 0) {
                monthsArray[i] = monthsArray[i - 1];
            }
        }
    }

    /**
     * Get list with weights which we select in secondary graphs
     */
    private LinkedList<Weight> getSelectedWeights() {

        // One flag per record, marking an evenly spaced subset of at most NUM_MONTH_WEIGHTS
        // records. The list must already be sorted for that subset to follow time order.
        boolean[] index = BinarySpacing.spacedFlags(NUM_MONTH_WEIGHTS, mWeights.size());

        LinkedList<Weight> weights = new LinkedList<Weight>();

        for (int i = 0; i < mWeights.size(); i++) {
            if (index[i]) {
                Weight w = mWeights.get(i);
                weights.add(w);
            }

        } // for (index)

        return weights;
    }

    /**
     * Set the baseline weight from wich the current weight is compared
     */
    private void setReferenceWeight() {
        for (Weight weight : mWeights) {
            weight.setReferenceWeight(mFirstWeight.getGramWeight());
        }
    }

    private void setWeights(LinkedList<Weight> weights) {
        mWeights = (weights == null) ? new LinkedList<Weight>() : weights;
    }

    public Weight createGramWeight(long grams, Calendar calendar) {
        return new Weight(grams, calendar.getTimeInMillis(), mPregnancyInfo, mConverter);
    }

    public Weight createWeight(float weight, Calendar calendar) {
        return createGramWeight(mConverter.toGram(weight), calendar);
    }

    public String getDaysAgoAsString() {
        String daysAgo = "-";
        Weight lastWeight = getLastWeight();
        if (lastWeight != null) {
            daysAgo = Long.toString(lastWeight.getDaysAgo()) + " DAYS AGO";
        }
        return daysAgo;
    }

    /**
     * Get the change between the last weight entry compared to the first
     * weight entry as a string
     */
    public String getDeltaWeightAsString() {
        String deltaWeight = "-";

        Weight firstWeight = getFirstWeight();
        Weight currentWeight = getLastWeight();

        if (currentWeight != null && firstWeight != null) {
            deltaWeight = currentWeight.getWeightDeltaFormatted(firstWeight);
            if (currentWeight.getWeight() > firstWeight.getWeight()) {
                deltaWeight = "+" + deltaWeight;
            }
        }
        return deltaWeight;
    }

    public Weight getFirstWeight() {
        return mFirstWeight;
    }

    public float getFirstWeightAsFloat() {
        Weight firstW = getFirstWeight();
        return (firstW == null) ? 0 : firstW.getWeight();
    }

    public float getFirstWeightAsGram() {
        Weight firstW = getFirstWeight();
        return (firstW == null) ? 0 : firstW.getGramWeight();
    }

    public float getFirstWeightAsKg() {
        return UnitConverter.gramsToKilograms(getFirstWeightAsGram());
    }

    public String getFirstWeightAsString() {
        String weight = "-";
        Weight firstWeight = getFirstWeight();
        if (firstWeight != null) {
            weight = firstWeight.getWeightAsString();
        }
        return weight;
    }

    public Weight getLastWeight() {
        return mLastWeight;
    }

    public float getLastWeightAsGram() {
        Weight lastWeight = getLastWeight();
        return (lastWeight == null) ? 0 : lastWeight.getGramWeight();
    }

    public float getLastWeightAsKg() {
        return UnitConverter.gramsToKilograms(getLastWeightAsGram());
    }

    public String getLastWeightAsString() {
        String weight = "-";
        Weight lastWeight = getLastWeight();
        if (lastWeight != null) {
            weight = lastWeight.getWeightAsString();
        }
        return weight;
    }

    public float[] getMonthDeltaWeights() {
        return mMonthDeltaWeights;
    }

    public float[] getMonthGain() {
        return mGain;
    }

    public LinkedList<Weight> getMonthWeights() {
        return mSelectedWeights;
    }

    /**
     * Get the weight recorded in the same week as the given date, else return null
     *
     * @param cal
     */
    public Weight getTodayWeight(Calendar cal) {
        String week = Weight.getWeek(mPregnancyInfo, cal);
        Weight todayWeight = null;
        for (Weight w : mWeights) {
            if (w.mWeightWeek.equals(week)) {
                todayWeight = w;
                break;
            }
        }
        return todayWeight;
    }

    public float getWeightChange() {
        Weight lastWeight = getLastWeight();
        return (lastWeight == null) ? 0 : lastWeight.getDeltaFromOriginal();
    }

    public int getWeightsCount() {
        return (mWeights == null) ? 0 : mWeights.size();
    }

    /**
     * Load all weights and you will have all statistics at your service
     *
     * @param weights
     */
    public void loadWeights(LinkedList<Weight> weights) {
        // A null list becomes an empty one. In that case both first and last stay null, and the
        // month arrays come out empty.
        setWeights(weights);
        for (Weight weight : mWeights) {
            // Every record is switched to this calculator's converter, so all getWeight values
            // share one unit.
            weight.setConverter(this.mConverter);
        }
        // Nine slots, indexed by month - 1. A record with mWeightMonth above 9 throws
        // ArrayIndexOutOfBoundsException here, and so does the same index into mGain.
        float[] weights_month = new float[9];
        int startMonth, lastMonth, numMonths;
        float startWeight;

        // Sorting must come before picking first and last, and before the month loop. Within a
        // month, the last record in time order overwrites earlier ones.
        Collections.sort(mWeights);

        mFirstWeight = null;
        mLastWeight = null;
        startMonth = 0;
        startWeight = 0;
        lastMonth = -1;
        if (mWeights.size() != 0) {
            mFirstWeight = mWeights.get(0);
            startWeight = mFirstWeight.getWeight();
            startMonth = mFirstWeight.mWeightMonth - 1;
            mLastWeight = mWeights.get(mWeights.size() - 1);
            lastMonth = mLastWeight.mWeightMonth - 1;

        }
        // This is the span from the first record's month to the last's. For example, months 3 to 5
        // give startMonth 2, lastMonth 4, and numMonths 3.
        numMonths = (lastMonth + 1) - startMonth;
        mMonthWeights = new float[numMonths];

        for (int i = 0; i < mWeights.size(); i++) {

            Weight current_weight = mWeights.get(i);
            weights_month[current_weight.mWeightMonth - 1] = current_weight.getWeight();

            // This array is shifted so that slot 0 is the first recorded month.
            mMonthWeights[current_weight.mWeightMonth - 1 - startMonth] = current_weight.getWeight();

        } // for (loading weights).

        mSelectedWeights = getSelectedWeights();

        // fill periods where we didnt have weights
        fillEmptyMonthFromPrevMonth(lastMonth, weights_month);
        // The bound is the last relative index. Because the loop uses i < bound, that final slot
        // is never filled from its predecessor. The same holds for weights_month at lastMonth.
        fillEmptyMonthFromPrevMonth(lastMonth - startMonth, mMonthWeights);

        mGain = new float[9];
        // Slots before startMonth stay 0. Entries are deltas from the first weight in the current
        // unit, for example 60.0, 61.5 and 63.0 give 0, 1.5 and 3.0.
        mMonthDeltaWeights = new float[lastMonth + 1];

        for (int i = startMonth; i <= lastMonth; i++) {

            mMonthDeltaWeights[i] = weights_month[i] - startWeight;

            if (i == startMonth) {
                mGain[i] = mMonthDeltaWeights[i];
            } else {
                // Gain is the change from the previous month. In the example above this gives 0,
                // 1.5 and 1.5.
                mGain[i] = mMonthDeltaWeights[i] - mMonthDeltaWeights[i - 1];
            }
        }

        // This must run after mFirstWeight is set, since each record's delta is measured against
        // the first record.
        setReferenceWeight();
    }

    public void loadWeights(LinkedList<Weight> weights, String weightType) {
        // A new converter is created before loading so that the records adopt the new unit.
        mConverter = new WeightConverter(weightType);
        loadWeights(weights);
    }

}
