/*
 * Shows a bottom sheet of share targets and turns a tap on one of them into a ShareCallback call
 * that carries a SharePlatform code and the dialog's shareType. Every constructor calls
 * setContentView, whose override wires the top bar's left icon to dismiss and the five target
 * views to onClick. onClick maps the view id to a platform and always dismisses afterwards. Only
 * the constructor that takes a share type replaces a null callback with one that posts a
 * TextMessage through EventBusUtil.
 */
package com.norletor.pretouch.d1;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.allen.library.SuperTextView;
import com.norletor.pretouch.R;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.utils.EventBusUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareAppDialog extends com.rey.material.app.BottomSheetDialog implements View.OnClickListener{


    /**
     * Codes passed as the first onShare argument; only onClick picks them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SharePlatform{
        int PLATFORM_QQ = 1001;
        int PLATFORM_QQZONE = 1002;
        int PLATFORM_WECHAT = 1003;
        int PLATFORM_MOMENTS = 1004;
        int PLATFORM_FACEBOOK = 1005;
    }

    /**
     * The caller chooses the value, and onClick passes it through unchanged; the dialog itself
     * never branches on it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareOptions{
        int DEFAULT_SHARE_CODE = 100;
        int SHARE_CODE_1005 = 1005;
        int SHARE_CODE_1006 = 1006;
        int SHARE_CODE_1007 = 1007;
        int SHARE_CODE_1008 = 1008;
        int SHARE_CODE_1009 = 1009;
        int SHARE_CODE_1010 = 1010;
    }

    LinearLayout rootLayout;

    /**
     * Stays DEFAULT_SHARE_CODE unless the constructor that takes a share type is used.
     */
    @ShareOptions
    int shareType = ShareOptions.DEFAULT_SHARE_CODE;

    Activity activity;

    SuperTextView topBar;

    public interface ShareCallback{
        void onShare(@SharePlatform int platform, @ShareOptions int shareType);
    }

    ShareCallback shareCallback;

    @Override
    public void onClick(View v) {
        // With no callback, or a view id that matches no case, the tap only closes the dialog.
        if (shareCallback != null) {
            switch (v.getId()) {
                case R.id.share_qq:
                    shareCallback.onShare(SharePlatform.PLATFORM_QQ, shareType);
                    break;
                case R.id.share_qqzone:
                    shareCallback.onShare(SharePlatform.PLATFORM_QQZONE, shareType);
                    break;
                case R.id.share_facebook:
                    shareCallback.onShare(SharePlatform.PLATFORM_FACEBOOK, shareType);
                    break;
                case R.id.share_wx:
                    shareCallback.onShare(SharePlatform.PLATFORM_WECHAT, shareType);
                    break;
                case R.id.share_pyq:
                    shareCallback.onShare(SharePlatform.PLATFORM_MOMENTS, shareType);
                    break;
            }
        }
        dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        rootLayout = findViewById(R.id.rootLayout);

        topBar = findViewById(R.id.topSuperTextView);

        topBar.setLeftImageViewClickListener(new SuperTextView.OnLeftImageViewClickListener() {
            @Override
            public void onClickListener(ImageView left) {
                dismiss();
            }
        });

        // Both arguments are the same literal, so the first branch always runs: googleShareLayout
        // is hidden and chinaShareLayout stays visible.
        if (TextUtils.equals("china", "china")) {
            findViewById(R.id.googleShareLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.chinaShareLayout).setVisibility(View.GONE);
        }
        // Listeners go to all five target views whichever layout is hidden, so every one of these
        // ids must exist in dialog_share_app.
        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qqzone).setOnClickListener(this);
        findViewById(R.id.share_facebook).setOnClickListener(this);
    }

    /**
     * The two Context constructors leave shareCallback null, so a tap on a target only dismisses
     * the dialog.
     */
    public ShareAppDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_share_app);
    }

    public ShareAppDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_share_app);
    }

    /**
     * No default callback is supplied here; passing null means a tap on a target only dismisses
     * the dialog.
     */
    public ShareAppDialog(@NonNull Activity activity, ShareCallback shareCallback) {
        super(activity);
        this.activity = activity;
        this.shareCallback = shareCallback;
        setContentView(R.layout.dialog_share_app);
    }

    public ShareAppDialog(@NonNull Activity activity, @ShareOptions int shareType, ShareCallback shareCallback) {
        super(activity);
        this.activity = activity;
        this.shareType = shareType;
        this.shareCallback = shareCallback;

        // This default is installed only when no callback is given. It posts code 1016 with the
        // platform and share type in an Integer array and then dismisses; onClick also calls
        // dismiss after it returns.
        if (shareCallback == null) {
            this.shareCallback = new ShareCallback() {
                @Override
                public void onShare(@SharePlatform int platform, @ShareOptions int shareType) {
                    EventBusUtil.post(new TextMessage(1016,
                            new Integer[]{platform, shareType}
                    ));
                    dismiss();
                }
            };
        }
        setContentView(R.layout.dialog_share_app);
    }
}
