/*
 * Starts MainActivity through the Screens helpers, raises dialogs by posting codes on the app's
 * event bus, and taps their buttons. Results are read from Robolectric's record of started
 * activities and from the dialog currently shown. The tests cover the rate dialog with and without
 * a handler for its store link, and an AlertDialogFragment with a custom view shown again after a
 * cancel. They also cover the share-to-unlock dialog, whose share button leads to a share sheet
 * and whose VIP button opens OpenVipActivity.
 */
package com.norletor.pretouch.d1;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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
import static org.junit.Assert.assertNull;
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
        // Posting alone shows nothing; idle runs the main looper so the activity handles the event
        // and shows the dialog.
        RateDialog rate = (RateDialog) dialog(main);
        tap(rate.getView().findViewById(R.id.rate_now));
        Intent store = shadowOf(main).getNextStartedActivity();
        // The started intent carries the store link for this app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // Besides opening the store, the tap leaves the stored rating flag reading false.
        assertFalse(MMKVUtils.gettoGrade());
    }

    @Test
    public void rateNowWithNoStoreStillCloses() {
        MainActivity main = startMain();
        // No app takes a store link here.
        shadowOf(main.getApplication()).checkActivities(true);
        EventBusUtil.postMainEvent(1014);
        idle();
        tap(dialog(main).getView().findViewById(R.id.rate_now));
        shadowOf(main.getApplication()).checkActivities(false);
        // The dialog must close even though starting the store failed.
        assertNull(dialog(main));
    }

    @Test
    public void anAlertTakesItsCustomViewAgainAfterBackAndShowsALateMessage() {
        MainActivity main = startMain();
        ImageView picture = new ImageView(main);
        AlertDialogFragment alert = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_CUSTOM_VIEW).setCustomView(picture);
        alert.show(main.getSupportFragmentManager(), "zoom");
        idle();
        // Closed by the back key, then shown again.
        alert.getDialog().cancel();
        idle();
        alert.show(main.getSupportFragmentManager(), "zoom");
        idle();
        // After the second show, the same ImageView must sit inside the new contentLayout, so the
        // custom view is carried over rather than left with the cancelled dialog.
        assertEquals(alert.getView().findViewById(R.id.contentLayout), picture.getParent());

        // Shown without a message, then given one.
        alert.setMessage("Saved").updateUI();
        // updateUI must turn on both the message text and its header, even though the dialog first
        // appeared with no message.
        assertEquals(View.VISIBLE, alert.getView().findViewById(R.id.dialog_message).getVisibility());
        assertEquals(View.VISIBLE, alert.getView().findViewById(R.id.dialog_msg_hd).getVisibility());
        alert.dismissAllowingStateLoss();
        idle();
    }

    @Test
    public void aLockedToolOffersSharingTheAppOrVip() {
        MainActivity main = startMain();
        EventBusUtil.post(new TextMessage(1017, new Integer[]{1002, 1009}));
        idle();
        ShareVipDialog unlock = (ShareVipDialog) dialog(main);
        assertTrue(shows(unlock.getView(), main.getString(R.string.share_app_tag_lock)));
        tap(unlock.getView().findViewById(R.id.btn_share));
        // The share sheet is a plain Dialog rather than a fragment, so it is found through
        // ShadowDialog instead of dialog(main).
        Dialog share = ShadowDialog.getLatestDialog();
        tap(share.findViewById(R.id.share_wx));
        // Without the messaging app installed, its share target shows an alert instead of sharing.
        assertTrue(shows(dialog(main).getView(), main.getString(R.string.alert_no_install_wx)));

        // The unlock dialog is raised again for the VIP path, since the first pass ended on the
        // not-installed alert.
        EventBusUtil.post(new TextMessage(1017, new Integer[]{1002, 1009}));
        idle();
        tap(dialog(main).getView().findViewById(R.id.btn_vip));
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenVipActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getBooleanExtra("showFreeCount", false));
    }
}
