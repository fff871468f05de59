/*
 * Carries a progress snapshot made of an index, a total count, a float progress value and an
 * optional FilesBean. It is filled either through one of the overloaded constructors or through
 * the setters. Fields that a constructor does not take keep Java defaults, zero or null, until a
 * setter runs.
 */
package com.norletor.pretouch.b1;

public class CloudBean {
    private int index;
    private int sum;
    private float progress;
    private FilesBean filesBean;


    public CloudBean(){

    }


    public FilesBean getFilesBean() {
        return filesBean;
    }

    public int getIndex() {
        return index;
    }

    public float getProgress() {
        return progress;
    }

    public int getSum() {
        return sum;
    }

    public void setFilesBean(FilesBean filesBean) {
        this.filesBean = filesBean;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    @Override
    public String toString() {
        // Prints only index and progress, the latter labelled p1, so sum and filesBean never show
        // up in logs built from this.
        return "CloudBean{" +
                "index=" + index +
                ", p1=" + progress +
                '}';
    }

    /**
     * Leaves sum at 0 and filesBean null.
     */
    public CloudBean(int index, float progress) {
        this.index = index;
        this.progress = progress;
    }

    public CloudBean(int index, int sum, float progress) {
        this.index = index;
        this.sum = sum;
        this.progress = progress;
    }

    public CloudBean(int index, int sum, float progress, FilesBean filesBean) {
        this.index = index;
        this.sum = sum;
        this.progress = progress;
        this.filesBean = filesBean;
    }
}
