/*
 * Daily tip feed item whose descriptor reads title, body, day and image live from the item.
 */
package com.sromku.common.feed;

import java.util.List;

public class DailyTipItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;
    private String mImage;
    /**
     * Boxed, so it stays null until setDay is called; setDay takes an int and autoboxes it.
     */
    private Integer mDay;

    @Override
    public int getType() {
        return Item.TYPE_DAILY_TIP;
    }

    @Override
    public List<Action> getActions() {
        return null;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        return new DailyTipContentDescriptor() {

            @Override
            public String getTitle() {
                return mTitle;
            }

            @Override
            public String getBody() {
                return mBody;
            }

            @Override
            public Integer getDay() {
                // Null when setDay was never called, so unboxing the result to int would throw
                // NullPointerException.
                return mDay;
            }

            @Override
            public String getImage() {
                return mImage;
            }
        };
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setDay(int day) {
        this.mDay = day;
    }
}
