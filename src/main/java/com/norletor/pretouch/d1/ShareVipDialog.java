/*
 * A dialog fragment that shows a title, content text and three actions (vip, share, video). Text
 * and listeners are set through chained setters before display. onCreateView binds the views,
 * attaches the listeners and applies any non-zero text resources via init. onStart sets the
 * animation, a transparent background and a width of 80% of the activity window.
 */
package com.norletor.pretouch.d1;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norletor.pretouch.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Setters must be called before onCreateView: listeners and text are read only there.
 */
public class ShareVipDialog extends BaseDialogFragment {

    @ShareType
    int type = ShareType.TYPE_NORMAL;

    int titleResId;
    int contentResId;
    int vipBtnResId;
    int shareBtnResId;
    int videoBtnResId;

    public ShareVipDialog setShareListener(View.OnClickListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    View.OnClickListener shareListener;

    public ShareVipDialog setVideoListener(View.OnClickListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }

    View.OnClickListener videoListener;

    public ShareVipDialog setVipListener(View.OnClickListener vipListener) {
        this.vipListener = vipListener;
        return this;
    }

    View.OnClickListener vipListener;
    @BindView(R.id.btn_vip)
    Button btnVip;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    Unbinder unbinder;
    @BindView(R.id.tv_video)
    TextView tvVideo;


    public ShareVipDialog setContentRes(int contentResId) {
        this.contentResId = contentResId;
        return this;
    }

    public ShareVipDialog setShareBtnRes(int shareBtnResId) {
        this.shareBtnResId = shareBtnResId;
        return this;
    }

    public ShareVipDialog setTitleRes(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    /**
     * Fills the title, content, video and share text for the given type; the vip button text is
     * left untouched. Any other value changes nothing.
     */
    public ShareVipDialog setType(@ShareType int type){
        switch (type){
            case ShareType.TYPE_NORMAL:
                setTitleRes(R.string.share_app_tag);
                setContentRes(R.string.share_app_content);
                setVideoBtnRes(R.string.share_app_btn_video);
                setShareBtnRes(R.string.share_app_btn_shape);
                break;
            case ShareType.TYPE_LOCK:
                setTitleRes(R.string.share_app_tag_lock);
                setContentRes(R.string.share_app_content_lock);
                setVideoBtnRes(R.string.share_app_btn_video_lock);
                setShareBtnRes(R.string.share_app_btn_shape_lock);
                break;
        }
        return this;
    }

    public ShareVipDialog setVideoBtnRes(int videoBtnResId) {
        this.videoBtnResId = videoBtnResId;
        return this;
    }

    public ShareVipDialog setVipBtnRes(int vipBtnResId) {
        this.vipBtnResId = vipBtnResId;
        return this;
    }

    /**
     * A resource id of 0 means unset, so that view keeps the text from the layout.
     */
    public void init() {
        if (titleResId != 0){
            title.setText(titleResId);
        }
        if (contentResId != 0){
            content.setText(contentResId);
        }
        if (vipBtnResId != 0){
            btnVip.setText(vipBtnResId);
        }
        if (shareBtnResId != 0){
            btnShare.setText(shareBtnResId);
        }
        if (videoBtnResId != 0){
            tvVideo.setText(videoBtnResId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_share_vip, null);
        unbinder = ButterKnife.bind(this,view);
        // Listeners are attached once here, so setting them after the view exists has no effect on
        // it.
        btnVip.setOnClickListener(vipListener);
        tvVideo.setOnClickListener(videoListener);
        btnShare.setOnClickListener(shareListener);
        init();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception here, such as a missing activity, is printed, and the dialog keeps its
        // default window settings.
        try {
            Dialog dialog = getDialog();
            if (dialog != null){
                dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialog_tran;
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Example: a decor view 1080 px wide gives a dialog width of (int)(1080 * 0.8) =
                // 864 px.
                int width = (int) ((getActivity().getWindow().getDecorView().getWidth()) * (0.8));
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * SOURCE retention: the annotation only guides lint checks on int arguments and is dropped at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType{
        int TYPE_NORMAL = 1001;
        int TYPE_LOCK = 1002;
    }
}
