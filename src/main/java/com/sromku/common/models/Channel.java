/*
 * Serializable channel model with its expert, cover and subscriber data, carried in a Bundle under
 * the key "channel"; fromBundle reads back what getBundle wrote.
 */
package com.sromku.common.models;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Date;

public class Channel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public Date createdAt;
    public Date updatedAt;
    public String cover;
    public String description;
    public String expertId;
    public Expert expert;
    public Integer subscribers;

    public Boolean isSubscribed;

    /**
     * Returns null when the "channel" entry is absent or holds some other type.
     */
    public static Channel fromBundle(Bundle data) {
        Serializable serializable = data.getSerializable("channel");
        if (serializable != null && serializable instanceof Channel) {
            return (Channel) serializable;
        }
        return null;
    }

    public Bundle getBundle() {
        Bundle data = new Bundle();
        data.putSerializable("channel", this);
        return data;
    }
}
