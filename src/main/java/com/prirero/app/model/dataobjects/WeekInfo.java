/*
 * Data holder for one week's content in one language: week number, language, two text fields named
 * baby and she, weight, height, two ImageItem lists and an update time.
 * DatabaseManager.addWeekInfo writes it to week_info, where (num, language) is unique, so storing
 * the same pair again replaces the row. The id field has no accessors and is not written by
 * addWeekInfo.
 */
package com.prirero.app.model.dataobjects;

import java.util.ArrayList;
import java.util.Date;

public class WeekInfo {

    public static final String FIELD_NUM = "num";
    public static final String FIELD_LANGUAGE = "language";

    private int id;
    int num;
    String language;


    String baby;
    /**
     * ArrayList of Serializable items, since addWeekInfo serializes the whole list into a blob.
     */
    ArrayList<ImageItem> weekImages;

    /**
     * Floats stored in real columns.
     */
    float weight;
    float height;

    String she;
    ArrayList<ImageItem> babyLooksLike;

    /**
     * Stored as epoch milliseconds, or NULL when unset.
     */
    Date updatedAt;

    public String getBaby() {
        return baby;
    }

    public ArrayList<ImageItem> getBabyLooksLike() {
        return babyLooksLike;
    }

    public float getHeight() {
        return height;
    }

    public String getLanguage() {
        return language;
    }

    public int getNum() {
        return num;
    }

    public String getShe() {
        return she;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public ArrayList<ImageItem> getWeekImages() {
        return weekImages;
    }

    public float getWeight() {
        return weight;
    }

    public void setBaby(String baby) {
        this.baby = baby;
    }

    public void setBabyLooksLike(ArrayList<ImageItem> babyLooksLike) {
        this.babyLooksLike = babyLooksLike;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setShe(String she) {
        this.she = she;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWeekImages(ArrayList<ImageItem> weekImages) {
        this.weekImages = weekImages;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

}
