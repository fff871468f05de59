/*
 * Runs PurchaseUtil.purchase for the VIP product on a bare Robolectric activity and checks that
 * the static isPurchase flag is left false, once with no stored status and once with a stored VIP
 * status.
 */
package com.norletor.pretouch.utils;

import android.app.Activity;

import com.norletor.pretouch.m1.StatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A purchase that can't go on leaves nothing pending, so the next one is not refused as "paying". */
@RunWith(RobolectricTestRunner.class)
public class PurchaseUtilTest {

    @Test
    public void unpaidPurchaseLeavesNothingPending() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new PurchaseUtil(activity).purchase(activity, PurchaseUtil.VIP_PURCHASE, 0);
        assertFalse(PurchaseUtil.isPurchase);
    }

    @Test
    public void vipMemberIsNotChargedAndNothingPending() {
        StatusModel status = new StatusModel();
        status.data = new StatusModel.DataBean();
        status.data.isVip = true;
        // setvd stores the status, and getIsVInitFirstEnter reading true shows the VIP state is in
        // place before purchase runs.
        MMKVUtils.setvd(status);
        assertTrue(MMKVUtils.getIsVInitFirstEnter());

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new PurchaseUtil(activity).purchase(activity, PurchaseUtil.VIP_PURCHASE, 0);
        assertFalse(PurchaseUtil.isPurchase);
    }
}
