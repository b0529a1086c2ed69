/*
 * Receives a finished decision, single or merged.
 */
package com.sromku.decision;

public interface ResultListener {

    public void onResult(DecisionResult result);
}
