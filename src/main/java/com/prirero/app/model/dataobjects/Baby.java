/*
 * Data holder for one row of the babies table: id, owning User, integer due date, nullable birth
 * date, creation date and status code. DatabaseManager uses the FIELD_ constants as column names
 * in both the schema and its queries, and stores the STATUS_ codes as integers. New instances
 * start as STATUS_ACTIVE, with created set to the time of construction.
 */
package com.prirero.app.model.dataobjects;

import java.util.Date;

public class Baby {
    public static final String FIELD_USER_ID = "userId";
    public static final String FIELD_STATUS = "status";

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DELIVERED = 2;
    public static final int STATUS_DELETED = 3;
    private int id;
    private User user;
    private int dueDate;
    private Date birthDate;
    private Date created = new Date();
    /**
     * Starting active means a newly stored baby is returned by getAllActiveUserBabies unless its
     * status is changed.
     */
    private int status = STATUS_ACTIVE;

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public Baby() {
    }


    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getDueDate() {
        return dueDate;
    }

    public void setDueDate(int dueDate) {
        this.dueDate = dueDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
