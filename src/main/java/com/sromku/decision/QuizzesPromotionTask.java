/*
 * Promotes quizzes with a card of type 11 until the user has taken a quiz or acted on the card.
 * Loading, the once-only start and deletion come from PromotionTask; decideNew adds only the quiz
 * check.
 */
package com.sromku.decision;

import com.sromku.common.ServiceLocator;
import com.sromku.common.feed.QuizzesPromotionItem;
import com.sromku.common.storage.AppPreferences;

public class QuizzesPromotionTask extends PromotionTask {

    public QuizzesPromotionTask() {
        super();
        // Assigned here because PromotionTask leaves state unset and runDecision needs it.
        this.state = new PromotionState(this);
    }

    @Override
    public void setListener(ResultListener listener) {
        super.setListener(listener);
        // PromotionTask.setListener already runs the decision, so this second call only reloads
        // the stored items, and PromotionState keeps decide from starting again.
        runDecision();
    }

    @Override
    protected void decideNew() {

        AppPreferences prefs = ServiceLocator.getDataStore().getSettings();

        if (!checkPromotion(prefs)) {
            return;
        }

        // check if user didn't take any quiz
        boolean userTookQuiz = prefs.getBoolean("took_quizzes", false);

        if (userTookQuiz) {
            log("User already read one quiz, means, user already familiar with the new feature, no need to suggest");
            return;
        }

        QuizzesPromotionItem item = new QuizzesPromotionItem();
        addNewItem(item);
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getItemType() {
        return 11;
    }

    @Override
    protected String getDebugKey() {
        return "quizzes_promotion_debug";
    }

    @Override
    protected String getStateKey() {
        return "quizzes_promotion_state";
    }

}
