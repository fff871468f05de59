/*
 * Drives LoginActivity and OpenVipActivity under Robolectric. NetIpHolder.netIp is set before each
 * test and cleared after it, so every account request goes to an address where nothing answers.
 * The first test checks the register form's name check. It then checks that a refused sign-in
 * stores no token and keeps the form open. The second test uses up the photo free use, then
 * follows the VIP screen's pay button and its back-press offer to the sign-in screen. The Screens
 * helpers tap views, return the top fragment or open dialog, and run the main looper.
 */
package com.norletor.pretouch.n1.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.norletor.pretouch.R;
import com.norletor.pretouch.d1.FreeCountDialog;
import com.norletor.pretouch.n1.fragment.NewRegistFragment;
import com.norletor.pretouch.net.NetIpHolder;
import com.norletor.pretouch.u.MainActivity;
import com.norletor.pretouch.utils.MMKVUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norletor.pretouch.Screens.await;
import static com.norletor.pretouch.Screens.dialog;
import static com.norletor.pretouch.Screens.idle;
import static com.norletor.pretouch.Screens.startMain;
import static com.norletor.pretouch.Screens.tap;
import static com.norletor.pretouch.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, registration and the VIP screen, up to their requests to the account API: the remote
 * config has named the API's address, and no server answers there.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void configured() {
        // netIp is a static field shared by every test in the JVM, so it is set here and put back
        // to null in unconfigured.
        NetIpHolder.netIp = "https://account.example/";
    }

    @After
    public void unconfigured() {
        NetIpHolder.netIp = null;
    }

    @Test
    public void signInAndRegisterCheckTheirFieldsAndKeepNoAccountWhenTheApiRefuses() throws Exception {
        // POP_TO_TYPE 1005 is the value the personal centre's sign-in button sends, as HomeTest
        // asserts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("POP_TO_TYPE", 1005)).setup().get();
        tap(login, R.id.tv_tab_register);
        assertTrue(top(login) instanceof NewRegistFragment);
        ((EditText) login.findViewById(R.id.et_name)).setText("12");
        tap(login, R.id.tv_code);
        assertEquals(login.getString(R.string.mine_name_error), ShadowToast.getTextOfLatestToast());

        tap(login, R.id.tv_tab_login);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret1");
        // Cleared so the wait below sees the toast raised by the sign-in answer, not one left over
        // from the register tab.
        ShadowToast.reset();
        tap(login, R.id.btn_login);
        // The refused request ends off the main thread, so await polls until some toast has been
        // shown.
        await(() -> ShadowToast.shownToastCount() > 0);
        // No token is stored and the activity is not finishing: a failed sign-in leaves the user
        // on the form.
        assertTrue(TextUtils.isEmpty(MMKVUtils.getToken()));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void vipScreenAsksForSignInAndOffersFreeUsesWhenLeftWithNone() {
        MainActivity main = startMain();
        // Uses the photo free use, so the back press below finds none left and shows the offer;
        // the count is asserted to be 0 at the end.
        MMKVUtils.usePhotoFreeCount();
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class,
                new Intent().putExtra("showFreeCount", true).putExtra("type", "photo")).setup().get();
        idle();
        tap(vip, R.id.ll_pay);
        // Robolectric records started intents for the whole application, so main's shadow also
        // returns the one the VIP screen started.
        assertEquals(1002, shadowOf(main).getNextStartedActivity().getIntExtra("POP_TO_TYPE", 0));

        vip.onBackPressed();
        idle();
        FreeCountDialog offer = (FreeCountDialog) dialog(vip);
        assertNotNull(offer);
        // Buying more uses while signed out also leads to LoginActivity, and the free count stays
        // at 0.
        tap(offer.getView().findViewById(R.id.btn_pay20));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, MMKVUtils.getPhotoFreeCount());
    }
}
