/*
 * Quizzes promotion item that carries only its type code and the inherited title, body and unique
 * id; descriptor and actions are null.
 */
package com.sromku.common.feed;

import java.util.List;

public class QuizzesPromotionItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;

    @Override
    public int getType() {
        return Item.TYPE_QUIZZES_PROMOTION;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        return null;
    }

    @Override
    public List<Action> getActions() {
        return null;
    }
}
