package com.sromku.decision;

/**
 * Holds a task so that state classes can start its decision through startDecision.
 */
public abstract class TaskStateBase {

    final BaseDecisionTask task;

    public TaskStateBase(BaseDecisionTask task) {
        this.task = task;
    }

    protected void startDecision() {
        this.task.decide();
    }
}
