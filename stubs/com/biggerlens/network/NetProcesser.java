/*
 * Replaces the maker's own library (com.biggerlens.network / com.biggerlens.kernel): its network
 * set-up and its payment service (AopPay), which can't be had. A plain stand-in: it keeps the
 * settings it is given, and the payment service answers unpaid.
 */
package com.biggerlens.network;

public class NetProcesser {

    private static final NetProcesser INSTANCE = new NetProcesser();

    private String language;

    public static NetProcesser getInstance() {
        return INSTANCE;
    }

    public void setLanguadge(String language) {
        this.language = language;
    }
}
