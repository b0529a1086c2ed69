package com.google.firebase;

/**
 * Stands in for Firebase's data-collection-default change event: the new enabled state.
 */
public class DataCollectionDefaultChange {

    public final boolean enabled;

    public DataCollectionDefaultChange(boolean enabled) {
        this.enabled = enabled;
    }
}
