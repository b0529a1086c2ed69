/*
 * A plain data holder whose only field, a title, is exposed read-only.
 */
package com.prirero.app.model.dataobjects;

public class Measurement {
    private String title;

    public String getTitle() {
        return title;
    }
}
