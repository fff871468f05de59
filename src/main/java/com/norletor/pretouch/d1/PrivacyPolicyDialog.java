/*
 * Shows a consent dialog whose body joins fixed resource strings with two tappable, colored
 * titles, one for the service agreement and one for the privacy policy. Callers get an instance
 * through create, set a PrivacyPolicyListener and show it. onCreate sets the layout and
 * initContent builds the text and wires the buttons. The positive and negative buttons dismiss the
 * dialog and report the choice, while a tap on either title reports a link click and leaves the
 * dialog open. All callbacks go through the one listener field.
 */
package com.norletor.pretouch.d1;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.AnimUtils;

import java.util.Objects;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    TextView contentView;

    private PrivacyPolicyListener listener;

    private PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    public static PrivacyPolicyDialog create(@NonNull Context context) {
        return new PrivacyPolicyDialog(context);
    }

    /**
     * 初始化Dialog内容
     */
    private void initContent() {
        findViewById(R.id.negative).setOnClickListener(this);
        findViewById(R.id.positive).setOnClickListener(this);
        contentView = findViewById(R.id.content);

        // The body is assembled in this order: message1, agreement title, the joining word,
        // privacy title, message2.
        Resources resources = Objects.requireNonNull(getContext()).getResources();
        String message1 = resources.getString(R.string.label_privacy_policy_message1);
        String and = resources.getString(R.string.label_and);
        String message2 = resources.getString(R.string.label_privacy_policy_message2);
        // The titles are wrapped in 《 》 brackets before the spans are applied, so the brackets
        // fall inside the clickable range.
        String userAgreement = "《" + resources.getString(R.string.label_service_agreement) + "》";
        String userPrivacy = "《" + resources.getString(R.string.label_privacy_policy) + "》";

        int spanColor;
        // The two-argument getColor, which takes a theme, exists from API 23 (M). Older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spanColor = resources.getColor(R.color.cyan_500, null);
        } else {
            spanColor = resources.getColor(R.color.cyan_500);
        }

        contentView.append(message1);

        SpannableString userAgreementSpan = new SpannableString(userAgreement);
        // The span runs from 0 to the full wrapped length, so the whole bracketed title is
        // tappable and colored.
        userAgreementSpan.setSpan(new UserAgreementSpan(spanColor), 0, userAgreementSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.append(userAgreementSpan);

        contentView.append(and);

        SpannableString userPrivacySpan = new SpannableString(userPrivacy);
        userPrivacySpan.setSpan(new PrivacyPolicySpan(spanColor), 0, userPrivacySpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.append(userPrivacySpan);

        contentView.append(message2);

        // LinkMovementMethod routes touches to ClickableSpan.onClick; without it the titles would
        // only be colored. Disabling long-click and using highlight color 0 (transparent) keeps a
        // tap from leaving a selection background.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setLongClickable(false);
        contentView.setHighlightColor(0);

        setCanceledOnTouchOutside(false);
    }

    public void setListener(PrivacyPolicyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a button click is ignored and the dialog stays open.
        if (listener == null) {
            return;
        }

        // The dialog is dismissed before the scale animation and the callback run, so the listener
        // always sees a dialog that is already closing.
        dismiss();

        AnimUtils.setClickSmallScaleAnim(v);

        int id = v.getId();
        if (id == R.id.negative) {
            listener.onNegative();
        } else if (id == R.id.positive) {
            listener.onPositive();
        }
    }

    public interface PrivacyPolicyListener {
        void onPositive();

        void onNegative();

        void onPrivacyClick();

        void onAgreementClick();
    }

    /**
     * Span for the privacy-policy title. It draws in the given color without underline or shadow
     * and forwards taps to the enclosing dialog's listener, if one is set.
     */
    class PrivacyPolicySpan extends ClickableSpan {
        int color;

        PrivacyPolicySpan(int color) {
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onPrivacyClick();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the default link color and underline, which the following calls
            // override.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * Span for the service-agreement title. It is styled the same way as the privacy span but
     * reports onAgreementClick.
     */
    class UserAgreementSpan extends ClickableSpan {
        int color;

        UserAgreementSpan(int color) {
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onAgreementClick();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContent must follow setContentView, because it looks up views inside this layout.
        setContentView(R.layout.dialog_privacy_policy);
        initContent();
    }


}
