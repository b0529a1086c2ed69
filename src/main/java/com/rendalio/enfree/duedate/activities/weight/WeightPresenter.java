/*
 * Connects the weight screen to the stored weights. addWeight either overwrites the weight already
 * recorded for that day or saves a new one, and then calls reload. reload starts a background task
 * that reads every weight from the data store and loads it into the shared calculator. When the
 * task finishes on the main thread, it saves the first and last weight in grams to settings, can
 * ask the server to update the user, and passes the calculator to the activity if one is still
 * attached. The calculator is used on both threads, so addWeight and the loading step lock on the
 * same presenter.
 */
package com.rendalio.enfree.duedate.activities.weight;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.sromku.app.AppServices;
import com.sromku.common.DataStore;
import com.sromku.common.ServiceLocator;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.models.Weight;
import com.sromku.common.models.WeightCalculator;
import com.sromku.common.storage.AppPreferences;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Presenter for the weight screen. register and unregister hook it into the data store's weight
 * observers, but onWeightChanged does nothing, so the screen refreshes only through reload.
 */
public class WeightPresenter extends DataStore.ChangeListener {
    protected WeightActivity activity;
    protected PregnancyInfo pregnancyInfo;
    /**
     * Built once with the unit read at construction; each later load passes the current unit
     * setting to loadWeights again.
     */
    private WeightCalculator calculator;

    private LinkedList<Weight> weights;

    public WeightPresenter(WeightActivity activity) {
        this.activity = activity;
        pregnancyInfo = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate());
        calculator = new WeightCalculator(pregnancyInfo, getUnit());
    }

    /**
     * Call when the screen goes away. A load that is still running then finishes and saves
     * settings, but it skips updating the activity.
     */
    public void detach() {
        activity = null;
        pregnancyInfo = null;
    }

    /**
     * Every call starts a fresh task. updateUser decides whether the server update is sent after
     * the load. Any exception from starting the task is only logged.
     */
    public void reload(boolean updateUser) {
        try {
            new WeightLoadTask(updateUser).execute(calculator);
        } catch (Exception e) {
            Log.e("WEIGHT", e.getMessage());
        }
    }

    public void register() {
        ServiceLocator.getDataStore().registerWeightObserver(this);
    }

    public void unregister() {
        ServiceLocator.getDataStore().unregisterObserver(this);
    }

    @Override
    public void onWeightChanged(Uri uri) {
    }

    /**
     * Returns the edited Weight when that day already had an entry, and null when a new one was
     * saved. Callers can use this to tell an edit from an add.
     */
    public synchronized Weight addWeight(float weightInUserUnits, Calendar timeInTheDay) {
        if (timeInTheDay == null) {
            timeInTheDay = Calendar.getInstance();
        }
        // Sees only the weights from the last load that finished, because the calculator is filled
        // by WeightLoadTask.
        Weight weight = calculator.getTodayWeight(timeInTheDay);

        // edit weight
        if (weight != null) {
            weight.setWeight(weightInUserUnits);
            ServiceLocator.getDataStore().updateWeight(weight);
            ServiceLocator.getTracker().trackEvent("weight - add became edit");
            // Reloads so the calculator picks up the change, and asks for a server user update
            // afterwards.
            reload(true);
            return weight;
        }

        // create a new weight object actually
        weight = calculator.createWeight(weightInUserUnits, timeInTheDay);
        ServiceLocator.getDataStore().saveWeight(weight);
        ServiceLocator.getTracker().trackEvent("weight - add");
        reload(true);
        return null;
    }

    /**
     * Falls back to "gram" when no unit has been chosen yet.
     */
    public String getUnit() {
        AppPreferences appPreferences = ServiceLocator.getDataStore().getSettings();
        return appPreferences.getString("weight_metrics", "gram");
    }

    /**
     * The store is read off the main thread; the settings writes and UI update run back on the
     * main thread in onPostExecute.
     */
    private class WeightLoadTask extends AsyncTask<WeightCalculator, Void, LinkedList<Weight>> {

        private final boolean updateUser;

        public WeightLoadTask(boolean updateUser) {
            this.updateUser = updateUser;
        }

        @Override
        protected LinkedList<Weight> doInBackground(WeightCalculator... params) {
            LinkedList<Weight> result = ServiceLocator.getDataStore().getWeights();
            String weightUnit = getUnit();
            // Not while addWeight reads the calculator on the main thread
            synchronized (WeightPresenter.this) {
                // Changes the calculator's contents, which addWeight reads under the same lock.
                params[0].loadWeights(result, weightUnit);
            }
            return result;
        }

        protected void onPostExecute(LinkedList<Weight> result) {
            // calculate
            super.onPostExecute(result);
            // The casts drop any fraction, so 65432.9 g is saved as 65432.
            int firstWeightInGrams = (int) calculator.getFirstWeightAsGram();
            int lastWeightInGrams = (int) calculator.getLastWeightAsGram();

            // update user
            ServiceLocator.getDataStore().getSettings().putIntNow("weight_start", firstWeightInGrams);
            ServiceLocator.getDataStore().getSettings().putIntNow("weight_current", lastWeightInGrams);
            // Runs only after both gram values have been written.
            if (updateUser) {
                AppServices.getServer().updateUser().execute();
            }

            // update activity (if not pressed back button)
            weights = result;
            // Null after detach, so a screen that was left never receives the result.
            if (activity != null) {
                activity.updateSummary(calculator);
            }
        }
    }

    /**
     * The label comes from the calculator's converter, not from the raw setting string.
     */
    public String getUnitLabel() {
        return calculator.mConverter.toString();
    }
}
