package com.rendalio.enfree.duedate.data;

import java.io.Serializable;

/**
 * One question of the FAQ and its answer. Because it is Serializable, any field added must be
 * serializable too.
 */
public class FaqItem implements Serializable {
    public String title;
    public String answer;

    public FaqItem(String title, String answer) {
        this.title = title;
        this.answer = answer;
    }
}
