/*
 * Fills the shared document layout with the purchase agreement's title and text, and finishes when
 * the back icon is tapped.
 */
package com.norletor.pretouch.n1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norletor.pretouch.R;

/**
 * Shows the purchase notes, opened from OpenVipActivity.
 */
public class UserPurchaseAgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UserAgreeActivity uses the same layout, so both depend on it holding tv_doc_title,
        // tv_doc_content and iv_doc_back; a missing id makes the lookups below return null.
        setContentView(R.layout.activity_document);
        ((TextView) findViewById(R.id.tv_doc_title)).setText(R.string.purchase_agreement_title);
        ((TextView) findViewById(R.id.tv_doc_content)).setText(R.string.purchase_agreement_text);
        findViewById(R.id.iv_doc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
