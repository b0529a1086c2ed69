/*
 * Writes each decision message to the app logger under the Decision key, prefixed with the task's
 * tag, and keeps a tagged copy in memory.
 */
package com.sromku.decision;

import com.sromku.common.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class DecisionLog {

    private List<String> messages = new ArrayList<>();
    private final String tag;

    public DecisionLog(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        ServiceLocator.getLogger().logKeyValue("Decision", this.tag + " - " + message);
        this.messages.add(this.tag + ": " + message);
    }
}
