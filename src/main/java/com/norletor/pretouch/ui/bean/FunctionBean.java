/*
 * Pairs an image resource id with a title resource id for one function entry, which the function
 * list adapters read when binding rows.
 */
package com.norletor.pretouch.ui.bean;

public class FunctionBean {
    private int imageId;
    private int titleId;

    /**
     * The boxed Integer arguments are unboxed into int fields, so passing null throws
     * NullPointerException.
     */
    public FunctionBean(Integer imageid, Integer titleid) {
        this.imageId = imageid;
        this.titleId = titleid;
    }

    public int getImageId() {
        return imageId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public String toString() {
        return "FirstPageFunctionBean{" +
                "imageid=" + imageId +
                ", titleid=" + titleId +
                '}';
    }
}
