package com.rendalio.enfree.duedate.models;

import java.io.Serializable;

/**
 * Plain pair of strings. Because it is Serializable, any field added must be serializable too.
 */
public class FaqItem implements Serializable {
    public String first;
    public String second;

    public FaqItem(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
