/*
 * Fills the document layout's title and body with the customer-service strings and closes when the
 * back icon is tapped. It holds no state and sets no result for its opener.
 */
package com.norletor.pretouch.n1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norletor.pretouch.R;

/**
 * Shows how to reach customer service, opened from the settings.
 */
public class ContactCustomerServiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_document);
        ((TextView) findViewById(R.id.tv_doc_title)).setText(R.string.contact_customer_service_title);
        ((TextView) findViewById(R.id.tv_doc_content)).setText(R.string.contact_customer_service_text);
        findViewById(R.id.iv_doc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
