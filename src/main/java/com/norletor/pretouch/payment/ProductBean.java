/*
 * Holds one purchasable product for a price list: title texts, price labels, a free flag, a show
 * flag and a numeric price. Every field is a plain value read and written through getters and
 * setters. The no-argument constructor leaves everything at Java defaults, and the five-argument
 * one fills only some display texts and the free flag. toString prints the fields under the
 * snake_case keys of the JSON sample.
 */
package com.norletor.pretouch.payment;

/**
 *
 * {"isShow":true,
 "product_type":1,
 "product_id":"multiSubM03",
 "sub_title":"元宝56颗",
 "sub_title1":"已省1元",
 "sub_price":"(0.42元/个)",
 "free_tag":"6个",
 "price_tag":"￥10",
 "price_tag1":"￥11"},
 "isFree":true,
 "priceValue":"6.21"

 */
public class ProductBean {


    /**
     * show : true
     * productType : 1
     * productId : multiSubM03
     * subTitle : 元宝56颗
     * subTitle1 : 已省1元
     * subPrice : (0.42元/个)
     * freeTag : 6个
     * priceTag : ￥10
     * priceTag1 : ￥11
     * free : true
     * priceValue : 6.21
     */



    private boolean show;
    /**
     * Stays 0 unless set; nothing here checks its value.
     */
    private int productType;
    private String productId;
    private String subTitle;
    private String subTitle1;
    private String subPrice;
    private String freeTag;
    private String priceTag;
    private String priceTag1;
    private boolean free;
    /**
     * Numeric price, separate from the text labels in priceTag and priceTag1; it stays 0.0 unless
     * setPriceValue is called.
     */
    private double priceValue;

    /**
     * All fields keep Java defaults: null strings, 0, 0.0 and false.
     */
    public ProductBean() {
    }

    /**
     * Leaves productId, productType, subTitle1, priceTag1, priceValue and show at their defaults,
     * so a bean built this way has no product id and is not marked as shown.
     */
    public ProductBean(String subTitle, String subPrice, String freeTag, String priceTag, boolean free) {
        this.subTitle = subTitle;
        this.subPrice = subPrice;
        this.freeTag = freeTag;
        this.priceTag = priceTag;
        this.free = free;
    }

    public String getFreeTag() {
        return freeTag;
    }

    public double getPriceValue() {
        return priceValue;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public String getPriceTag1() {
        return priceTag1;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getSubPrice() {
        return subPrice;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * The parameter isFree sets the field free, and toString prints it again as isFree.
     */
    public void setFree(boolean isFree) {
        this.free = isFree;
    }

    public void setFreeTag(String freeTag) {
        this.freeTag = freeTag;
    }

    public void setPriceValue(double priceValue) {
        this.priceValue = priceValue;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    public void setPriceTag1(String priceTag1) {
        this.priceTag1 = priceTag1;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setSubPrice(String subPrice) {
        this.subPrice = subPrice;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    @Override
    public String toString() {
        // Labelled SubBean and split across lines with \n, so the text suits logs. Most keys use
        // the snake_case JSON names instead of the field names.
        return "SubBean{" +
                "isShow=" + show +
                ",\n product_type=" + productType +
                ",\n product_id='" + productId + '\'' +
                ",\n sub_title='" + subTitle + '\'' +
                ",\n sub_title1='" + subTitle1 + '\'' +
                ",\n sub_price='" + subPrice + '\'' +
                ",\n free_tag='" + freeTag + '\'' +
                ",\n price_tag='" + priceTag + '\'' +
                ",\n price_tag1='" + priceTag1 + '\'' +
                ",\n isFree=" + free +
                ",\n priceValue=" + priceValue +
                '}';
    }
}
