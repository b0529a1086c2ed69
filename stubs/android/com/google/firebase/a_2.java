package com.google.firebase;

/**
 * Stands in for Firebase's data-collection-default change event: the new enabled state.
 */
public class a_2 {

    public final boolean a;

    public a_2(boolean enabled) {
        this.a = enabled;
    }
}
