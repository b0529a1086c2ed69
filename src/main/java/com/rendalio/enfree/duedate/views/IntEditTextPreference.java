package com.rendalio.enfree.duedate.views;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * Stores the value as an int under the preference key while the edit dialog keeps working with
 * text.
 */
public class IntEditTextPreference extends EditTextPreference {


    public IntEditTextPreference(Context context) {
        super(context);
    }

    public IntEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // The default argument is ignored; an unset preference shows as "-1".
        return String.valueOf(getPersistedInt(-1));
    }

    @Override
    protected boolean persistString(String value) {

        // Parsing as float first lets input like "3.7" be accepted and truncated to 3; an empty or
        // non-numeric entry is not stored, and the stored value stays.
        int intValue;
        try {
            intValue = (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return persistInt(intValue);
    }

}
