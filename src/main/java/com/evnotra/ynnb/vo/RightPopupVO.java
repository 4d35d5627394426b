/*
 * Describes one popup item: display text, a hospitalReview string, a drawable id, a selected flag,
 * and a target class with an Android Bundle. The getters return the stored Class and Bundle
 * objects themselves, so changing a returned Bundle changes this item's Bundle.
 */
package com.evnotra.ynnb.vo;

import android.os.Bundle;

public class RightPopupVO {
    private String content;
    private String hospitalReview;
    private Class<?> intentClazz;
    private Bundle bundle;
    /**
     * Starts at 0, an id Android never assigns to a resource, so 0 means no drawable has been set.
     */
    private int drawable = 0;
    private boolean selected;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Class<?> getIntentClazz() {
        return intentClazz;
    }

    public void setIntentClazz(Class<?> intentClazz) {
        this.intentClazz = intentClazz;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getHospitalReview() {
        return hospitalReview;
    }

    public void setHospitalReview(String hospitalReview) {
        this.hospitalReview = hospitalReview;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
