/*
 * Shows either the user agreement or the privacy policy in the shared document layout, picked by
 * one boolean intent extra, and finishes on the back icon.
 */
package com.norletor.pretouch.u;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norletor.pretouch.R;

/**
 * Shows the user agreement when started with IS_USER_AGREE true, otherwise the privacy policy.
 */
public class UserAgreeActivity extends AppCompatActivity {
    /**
     * Key of the boolean extra that callers set to pick the document.
     */
    public static final String IS_USER_AGREE = "IS_USER_AGREE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        // An absent extra reads as false, so a plain intent opens the privacy policy.
        boolean isUserAgree = getIntent().getBooleanExtra(IS_USER_AGREE, false);
        ((TextView) findViewById(R.id.tv_doc_title)).setText(isUserAgree ? R.string.user_agree_title : R.string.privacy_policy_title);
        ((TextView) findViewById(R.id.tv_doc_content)).setText(isUserAgree ? R.string.user_agreement_text : R.string.privacy_policy_text);
        findViewById(R.id.iv_doc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
