/*
 * Rating feed item that carries only its type code and inherited fields, with null descriptor and
 * null actions.
 */
package com.sromku.common.feed;

import java.util.List;

public class RatingItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;

    @Override
    public int getType() {
        return Item.TYPE_RATING;
    }

    @Override
    public List<Action> getActions() {
        return null;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        return null;
    }
}
