/*
 * Pairs a gender code with a localized label: 0 gives the gender placeholder, 1 female, 2 male and
 * 3 other. Equality and hashing use only the code, so two options with the same code match
 * whatever their labels.
 */
package com.rendalio.enfree.duedate.models;

import android.content.Context;

import com.rendalio.enfree.duedate.R;

public class GenderOption {
    int code;
    public String label;

    public GenderOption(int code, Context context) {
        this.code = code;
        loadLabel(code, context);
    }

    private void loadLabel(int code, Context context) {
        // Any other code leaves label null.
        switch (code) {
            case 1: {
                this.label = context.getString(R.string.sex_female);
                break;
            }
            case 2: {
                this.label = context.getString(R.string.sex_male);
                break;
            }
            case 3: {
                this.label = context.getString(R.string.sex_other);
                break;
            }
            case 0: {
                this.label = context.getString(R.string.label_gender);
                break;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GenderOption that = (GenderOption) o;

        // The label is ignored, so two options compare equal whenever their codes match.
        if (code != that.code) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The code is the hash, which stays consistent with equals.
        return code;
    }
}
