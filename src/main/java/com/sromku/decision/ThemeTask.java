/*
 * Suggests a single theme card while no theme item of type 12 is stored and no theme value is
 * saved in the preferences. runDecision reads both inputs synchronously, and ThemeState starts the
 * decision once both are non-null. Nothing is updated or deleted.
 */
package com.sromku.decision;

import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.ThemeItem;
import com.sromku.common.prefs.PrefsHelper;
import com.sromku.common.storage.AppPreferences;
import com.sromku.common.storage.FeedItem;
import com.sromku.common.util.IdFormatter;

import java.util.List;

public class ThemeTask extends BaseDecisionTask {

    private final ThemeState state = new ThemeState(this);

    public ThemeTask() {
        super();
    }

    @Override
    protected void runDecision() {
        this.state.prefs = ServiceLocator.getDataStore().getSettings();
        this.state.items = ServiceLocator.getDataStore().getFeedFor(12);

        this.state.tryRunDecision();
    }

    @Override
    public void setListener(ResultListener listener) {
        super.setListener(listener);
        runDecision();
    }

    @Override
    protected void decideNew() {

        if (this.state.items.size() > 0) {
            log("Theme was already suggested, no need to show again");
            return;
        }

        // Read through PrefsHelper with the app context rather than from the prefs in ThemeState;
        // any stored value stops the card.
        String themeValue = PrefsHelper.getString("pref_key_theme", null, ServiceLocator.getContext());

        if (themeValue != null) {
            log("User already selected theme");
            return;
        }

        ThemeItem item = new ThemeItem();

        // A fixed id of type 12 with 0, so every theme card gets the same id.
        String id = IdFormatter.createCompositeId(12, 0);
        item.setUniqueId(id);

        log("Theme item was selected");
        addNewItem(item);
    }

    @Override
    protected void decideUpdated() {
    }

    @Override
    protected void decideDeleted() {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    private class ThemeState extends TaskStateBase {

        public AppPreferences prefs = null;
        public List<FeedItem> items = null;

        public ThemeState(BaseDecisionTask task) {
            super(task);
        }

        public void tryRunDecision() {
            // If the store returned null for either input, decide would never start and this task
            // would never answer.
            if (this.prefs != null && this.items != null) {
                startDecision();
            }
        }
    }
}
