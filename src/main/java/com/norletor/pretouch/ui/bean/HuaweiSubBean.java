/*
 * Mutable holder for three strings (title, price and free-trial text), with plain getters and
 * setters; each stays null until set.
 */
package com.norletor.pretouch.ui.bean;

public class HuaweiSubBean {

    private String title;
    private String price;
    private String freeTrial;

    public String getFreeTrial() {
        return freeTrial;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public void setFreeTrial(String freeTrial) {
        this.freeTrial = freeTrial;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints each value inside single quotes, so a field that was never set shows as 'null'.
     */
    @Override
    public String toString() {
        return "HuaweiSubBean{" +
                "title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", freeTrial='" + freeTrial + '\'' +
                '}';
    }
}
