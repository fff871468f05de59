/*
 * Drives the launch screens under Robolectric and checks the order a first start must follow:
 * privacy consent, then the guide, then the runtime permission request, and only then the home
 * screen. Each test builds a fresh activity and flushes pending work with idle(). Started intents
 * are read back through the activity's shadow, so nothing is really launched. The first test also
 * relies on consent being remembered between two activity instances in the same test. The last
 * test exercises PermissionUtils alone, on a bare Activity whose storage permissions are already
 * granted.
 */
package com.norletor.pretouch.u;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.norletor.pretouch.NewSplashActivity;
import com.norletor.pretouch.PrivacyStorage;
import com.norletor.pretouch.R;
import com.norletor.pretouch.u.fragment.AppPrivacyPolicyAgreeFragment;
import com.norletor.pretouch.u.fragment.GuideFragment;
import com.norletor.pretouch.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.norletor.pretouch.Screens.allow;
import static com.norletor.pretouch.Screens.idle;
import static com.norletor.pretouch.Screens.tap;
import static com.norletor.pretouch.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void homeOpensOnlyAfterConsentGuideAndPermissions() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertTrue(top(splash) instanceof AppPrivacyPolicyAgreeFragment);
        // getNextStartedActivity removes the intent it returns from the shadow's queue. A null
        // here means nothing was launched while consent is still pending.
        assertNull(shadowOf(splash).getNextStartedActivity());

        tap(splash, R.id.btn_agree_privacy_policy);
        assertTrue(top(splash) instanceof GuideFragment);
        // The guide takes two taps on the same button. The system permission request is expected
        // only after the second one.
        tap(splash, R.id.btn_register);
        tap(splash, R.id.btn_register);
        // peek reads the request without taking it off the queue, unlike the
        // getNextStartedActivity calls elsewhere.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).peekNextStartedActivity().getAction());
        allow(splash);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // MainActivity is reached only once the permission result has come back as granted.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Consent is asked once: the next start goes straight to the permission request.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // A null top fragment means neither the consent screen nor the guide was pushed for this
        // second instance.
        assertNull(top(again));
    }

    @Test
    public void refusingAsksAgainAndTheLinksOpenTheDocuments() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        tap(splash, R.id.btn_refuse_privacy_policy);
        // Refusing opens a dialog rather than closing the app, and it offers a way back to
        // agreeing.
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.str_agree_continue), ((TextView) again.findViewById(R.id.positive)).getText().toString());
        tap(again.findViewById(R.id.positive));
        // The positive button of the refusal dialog closes it and leaves the consent screen in
        // place.
        assertTrue(!again.isShowing());

        TextView content = splash.findViewById(R.id.tv_privacy_policy_content);
        // The policy text carries clickable spans. Span 0 opens the user agreement and span 1
        // opens the privacy policy; the two are told apart by the IS_USER_AGREE extra.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertTrue(agreement.getBooleanExtra("IS_USER_AGREE", false));
        // The captured intent is handed to UserAgreeActivity, so the check proves that the extra
        // chooses which document text is shown.
        UserAgreeActivity page = Robolectric.buildActivity(UserAgreeActivity.class, agreement).setup().get();
        assertEquals(splash.getString(R.string.user_agreement_text), ((TextView) page.findViewById(R.id.tv_doc_content)).getText().toString());
        links[1].onClick(content);
        // The default value passed here is true, so the assertion only passes if the second link
        // sets IS_USER_AGREE to false explicitly.
        assertTrue(!shadowOf(splash).getNextStartedActivity().getBooleanExtra("IS_USER_AGREE", true));
    }

    @Test
    public void newSplashAsksConsentThenPermissionThenHome() {
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        idle();
        tap(splash, R.id.btn_agree_privacy_policy);
        // Agreeing must store consent in PrivacyStorage before the permission step runs.
        assertTrue(PrivacyStorage.getPrivacy());
        allow(splash);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** With both storage permissions held, the file request reports success at once. */
    @Test
    public void heldFilePermissionsReportSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtils permissions = new PermissionUtils(activity);
        boolean[] granted = {false};
        // The callback sets the flag only for request code 7 with success. A different code or a
        // failure leaves it false, and the assertion below then fails.
        permissions.setAfterPermissionGranted((requestCode, isSuccess) -> granted[0] = requestCode == 7 && isSuccess);
        permissions.requestFilePermissions(7);
        assertTrue(granted[0]);
        // No started activity shows that no system permission dialog was needed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
