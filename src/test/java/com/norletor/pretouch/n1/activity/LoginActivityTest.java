/*
 * Runs one registration and sign-in against ServerReplacement, which is started once for the
 * class. The phone number comes from newPhone, and the verification code is read back with
 * sentCode. After login the test checks the stored token, member id and phone. It then reopens the
 * personal centre to find the member id shown there. Each network answer arrives asynchronously,
 * so waitFor polls until the screen has changed before the next step.
 */
package com.norletor.pretouch.n1.activity;

import android.view.View;
import android.widget.EditText;

import com.norletor.pretouch.R;
import com.norletor.pretouch.ServerReplacement;
import com.norletor.pretouch.u.MainActivity;
import com.norletor.pretouch.utils.MMKVUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norletor.pretouch.Screens.idle;
import static com.norletor.pretouch.Screens.next;
import static com.norletor.pretouch.Screens.shows;
import static com.norletor.pretouch.Screens.startMain;
import static com.norletor.pretouch.Screens.tap;
import static com.norletor.pretouch.Screens.top;
import static com.norletor.pretouch.ServerReplacement.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test of the class, since every request below goes to it.
        ServerReplacement.start();
    }

    /** From the personal centre: register with the code the server sent, log in; the token is kept and shown. */
    @Test
    public void registerThenLogIn() throws Exception {
        String phone = ServerReplacement.newPhone();
        MainActivity main = startMain();
        tap(main, R.id.iv_personal_center);
        tap(main, R.id.tv_login);
        LoginActivity login = next(main, LoginActivity.class);
        tap(login, R.id.tv_tab_register);
        type(login, R.id.et_name, phone);
        login.findViewById(R.id.tv_code).performClick();
        // Sent: the button counts down to the next request.
        waitFor(() -> !login.findViewById(R.id.tv_code).isEnabled());
        // The code is read only after the button has disabled, that is, once the code request has
        // been answered.
        type(login, R.id.et_code, ServerReplacement.sentCode(phone));
        type(login, R.id.et_psd, "secret");
        login.findViewById(R.id.btn_register).performClick();
        // Registration success shows as the login layout becoming visible again; the toast is
        // checked after that.
        waitFor(() -> login.findViewById(R.id.login_layout).getVisibility() == View.VISIBLE);
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for isFinishing means the login answer has been handled before the stored values
        // are read.
        waitFor(login::isFinishing);
        assertFalse(MMKVUtils.getToken().isEmpty());
        assertFalse(MMKVUtils.getMemberId().isEmpty());
        assertEquals(phone, MMKVUtils.getPhone());

        // Back in the app, the personal centre shows the account.
        main.onBackPressed();
        idle();
        tap(main, R.id.iv_personal_center);
        // The personal centre shows the literal "ID：" with a full-width colon, followed by the
        // stored member id.
        assertTrue(shows(top(main).getView(), "ID：" + MMKVUtils.getMemberId()));
    }

    /**
     * setText runs the field's text watchers but sends no key events.
     */
    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
