/*
 * Adds a data part with the order's two numbers and its payInfo string.
 */
package com.norletor.pretouch.m1;

public class PayOrderModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public String orderNo;
        public String outTradeNo;
        public String payInfo;
    }
}
