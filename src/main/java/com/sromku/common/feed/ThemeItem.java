/*
 * Theme promotion item that only reports its type code; its descriptor and actions are null.
 */
package com.sromku.common.feed;

import java.util.List;

public class ThemeItem extends AbstractItem {
    static final long serialVersionUID = 1;

    @Override
    public int getType() {
        return Item.TYPE_THEME_PROMOTION;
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
