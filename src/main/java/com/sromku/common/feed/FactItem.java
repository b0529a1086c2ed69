/*
 * Fact feed item: setters store era, year and provider, and the descriptor reads them, with title
 * and body, from the item on every call. getType reports TYPE_FACT.
 */
package com.sromku.common.feed;

import java.util.List;

public class FactItem extends AbstractItem {

    /**
     * For object serialization
     */
    static final long serialVersionUID = 1;

    /**
     * Boxed, so era and year stay null until set, and their setters accept null too.
     */
    private Integer mEra;
    private Integer mYear;
    private String mProvider;

    @Override
    public int getType() {
        return Item.TYPE_FACT;
    }

    @Override
    public List<Action> getActions() {
        return null;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        // The object implements FactContentDescriptor and, through it, ProviderContentDescriptor,
        // so callers can cast to either.
        return new FactContentDescriptor() {
            @Override
            public String getTitle() {
                return mTitle;
            }

            @Override
            public String getBody() {
                return mBody;
            }

            @Override
            public Integer getEra() {
                return mEra;
            }

            @Override
            public String getProvider() {
                return mProvider;
            }

            @Override
            public Integer getYear() {
                return mYear;
            }
        };
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public void setEra(Integer era) {
        mEra = era;
    }

    public void setYear(Integer year) {
        mYear = year;
    }

}
