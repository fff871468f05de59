/*
 * Replaces the maker's own library (com.biggerlens.network / com.biggerlens.kernel): its network
 * set-up and its payment service (AopPay), which can't be had. A plain stand-in: it keeps the
 * settings it is given, and the payment service answers unpaid.
 */
package com.biggerlens.network;

import android.content.Context;

public class BLNetwork {

    private static final BLNetwork INSTANCE = new BLNetwork();

    private Context context;

    public static BLNetwork getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
