package com.norletor.pretouch.d1;

import android.app.Dialog;
import android.content.Intent;

import com.norletor.pretouch.R;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.n1.activity.OpenVipActivity;
import com.norletor.pretouch.u.MainActivity;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.MMKVUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.norletor.pretouch.Screens.dialog;
import static com.norletor.pretouch.Screens.idle;
import static com.norletor.pretouch.Screens.shows;
import static com.norletor.pretouch.Screens.startMain;
import static com.norletor.pretouch.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate, share-to-unlock and share-the-app dialogs, as MainActivity shows them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void rateNowOpensTheStorePageOnce() {
        MainActivity main = startMain();
        EventBusUtil.postMainEvent(1014);
        idle();
        RateDialog rate = (RateDialog) dialog(main);
        tap(rate.getView().findViewById(R.id.rate_now));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(MMKVUtils.gettoGrade());
    }

    @Test
    public void aLockedToolOffersSharingTheAppOrVip() {
        MainActivity main = startMain();
        EventBusUtil.post(new TextMessage(1017, new Integer[]{1002, 1009}));
        idle();
        ShareVipDialog unlock = (ShareVipDialog) dialog(main);
        assertTrue(shows(unlock.getView(), main.getString(R.string.share_app_tag_lock)));
        tap(unlock.getView().findViewById(R.id.btn_share));
        Dialog share = ShadowDialog.getLatestDialog();
        tap(share.findViewById(R.id.share_wx));
        assertTrue(shows(dialog(main).getView(), main.getString(R.string.alert_no_install_wx)));

        EventBusUtil.post(new TextMessage(1017, new Integer[]{1002, 1009}));
        idle();
        tap(dialog(main).getView().findViewById(R.id.btn_vip));
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenVipActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getBooleanExtra("showFreeCount", false));
    }
}
