/*
 * Shows a privacy consent screen with a welcome title, text holding two tappable document links,
 * and agree and refuse buttons, all fading and sliding in once the first layout completes.
 * onCreateView binds the views through ButterKnife and sets up the animation; onLazyInitView then
 * builds the linked text, so it depends on those views already being bound. Agreeing shows a
 * loading overlay and hands this fragment to the AgreeCallback; refusing opens a non-cancelable
 * dialog whose disagree button ends the process. Both the screen text and the dialog open
 * UserAgreeActivity, with the IS_USER_AGREE extra set to true or false depending on which link was
 * tapped.
 */
package com.norletor.pretouch.u.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b.BaseFragment;
import com.norletor.pretouch.d1.AlertDialogFragment;
import com.norletor.pretouch.listener.AgreeCallback;
import com.norletor.pretouch.u.UserAgreeActivity;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.Clickable;

import java.util.Locale;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class AppPrivacyPolicyAgreeFragment extends BaseFragment {
    @BindView(R.id.tv_welcome_title)
    TextView tvWelcomeTitle;
    @BindView(R.id.tv_privacy_policy_content)
    TextView tvPrivacyPolicyContent;
    @BindView(R.id.btn_agree_privacy_policy)
    Button btnAgreePrivacyPolicy;
    @BindView(R.id.btn_refuse_privacy_policy)
    Button btnRefusePrivacyPolicy;
    @BindView(R.id.loading)
    FrameLayout loading;
    @BindString(R.string.privacy_policy_user_agreement_content)
    String privacyPolicyUserAgreementContent;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    AlertDialogFragment presenter;
    /**
     * Receives the agree click; while it is null, the agree button does nothing.
     */
    AgreeCallback listener;

    /**
     * The listener is kept in a field, not in the Bundle, so it exists only on the instance
     * created here.
     */
    public static AppPrivacyPolicyAgreeFragment newInstance(AgreeCallback listener) {

        Bundle args = new Bundle();
        AppPrivacyPolicyAgreeFragment fragment = new AppPrivacyPolicyAgreeFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // The same fade pair is used for enter, exit, pop enter and pop exit.
        return new FragmentAnimator(R.anim.anim_fade_in, R.anim.anim_fade_out, R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public int getLayout_id() {
        return R.layout.include_privacy_policy;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super.onCreateView supplies the view that ButterKnife binds; the fields below are usable
        // only after bind returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // LinkMovementMethod lets the clickable spans set later in onLazyInitView react to taps.
        tvPrivacyPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Falls back to the app_name string if the package lookup throws; otherwise the label
        // resource of the application entry is used.
        int labelResId = R.string.app_name;
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            labelResId = packInfo.applicationInfo.labelRes;
        } catch (Throwable e) {

        }
        tvWelcomeTitle.setText(getString(R.string.welcome_use_app) + getString(labelResId));

        // Each element starts invisible and 20 pixels above its resting place; the animation below
        // moves it to alpha 1 and translationY 20, a drop of 40 pixels.
        tvWelcomeTitle.setAlpha(0f);
        tvWelcomeTitle.setTranslationY(-20f);

        tvPrivacyPolicyContent.setAlpha(0f);
        tvPrivacyPolicyContent.setTranslationY(-20f);

        btnAgreePrivacyPolicy.setAlpha(0f);
        btnAgreePrivacyPolicy.setTranslationY(-20f);

        btnRefusePrivacyPolicy.setAlpha(0f);
        btnRefusePrivacyPolicy.setTranslationY(-20f);

        // Animations wait for the first layout pass, and the listener removes itself at the end so
        // later layouts do not restart them.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // All four animations start together; the durations 500, 700 and 900 ms make the
                // title settle first, then the text, then both buttons at once.
                tvWelcomeTitle.animate()
                        .alpha(1f)
                        .translationY(20f)
                        .setDuration(500)
                        .start();
                tvPrivacyPolicyContent.animate()
                        .alpha(1f)
                        .translationY(20f)
                        .setDuration(700)
                        .start();
                btnAgreePrivacyPolicy.animate()
                        .alpha(1f)
                        .translationY(20f)
                        .setDuration(900)
                        .start();
                btnRefusePrivacyPolicy.animate()
                        .alpha(1f)
                        .translationY(20f)
                        .setDuration(900)
                        .start();
                AnimUtils.setFadeInEnter(view);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the binding class throws if unbind runs
        // twice, so this must pair with exactly one bind.
        unbinder.unbind();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Worked example of the bracket search: for the text a《X》b《Y》, the user agreement span
        // runs from indexOf 1 to indexOf 3 plus 1, that is [1,4) covering 《X》; the privacy span
        // runs from lastIndexOf 5 to lastIndexOf 7 plus 1 at the call site, that is [5,8) covering
        // 《Y》.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(privacyPolicyUserAgreementContent);
        // The first bracketed title links to the user agreement, the last one to the privacy policy
        int userAgreementStart = 0;
        int userAgreementEnd = 0;
        int privacyPolicyStart = 0;
        int privacyPolicyEnd = 0;
        if (BaseApp.isChineseLocale()) {
            userAgreementStart = privacyPolicyUserAgreementContent.indexOf("《");
            userAgreementEnd = privacyPolicyUserAgreementContent.indexOf("》") + 1;
            privacyPolicyStart = privacyPolicyUserAgreementContent.lastIndexOf("《");
            privacyPolicyEnd = privacyPolicyUserAgreementContent.lastIndexOf("》");
        } else {
            userAgreementStart = privacyPolicyUserAgreementContent.indexOf("《");
            userAgreementEnd = privacyPolicyUserAgreementContent.indexOf("》") + 1;
            privacyPolicyStart = privacyPolicyUserAgreementContent.lastIndexOf("《");
            privacyPolicyEnd = privacyPolicyUserAgreementContent.lastIndexOf("》");
        }
        // When the text has no opening bracket, indexOf returns -1 and this link is skipped.
        if (userAgreementStart != -1) {
            applyClickableSpan(spannableStringBuilder, userAgreementStart, userAgreementEnd, Color.RED,
                    true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View widget) {
                            // Passes IS_USER_AGREE true for this link, and false for the privacy
                            // policy link below.
                            _mActivity.startActivity(new Intent(getActivity(), UserAgreeActivity.class).putExtra("IS_USER_AGREE", true));


                        }
                    });
        }

        if (privacyPolicyStart != -1) {
            applyClickableSpan(spannableStringBuilder, privacyPolicyStart, privacyPolicyEnd + 1, Color.RED,
                    true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View widget) {
                            _mActivity.startActivity(new Intent(getActivity(), UserAgreeActivity.class).putExtra("IS_USER_AGREE", false));
                        }
                    });
        }
        String nation = Locale.getDefault().getLanguage();

        // Set only after all spans are attached to the builder.
        tvPrivacyPolicyContent.setText(spannableStringBuilder);
    }

    /**
     * Second-chance dialog shown when the user refuses; it is transparent-framed and
     * non-cancelable, so only its two buttons can close it.
     */
    private void showPrivacyDialog() {
        String agreeText = getString(R.string.str_agree_privacy);
        final Dialog dialog = new Dialog(getContext(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(R.layout.dialog_privacy_again);
        dialog.setCancelable(false);
        AppCompatTextView contentTextView = dialog.findViewById(R.id.content);
        TextView dialogNegative = dialog.findViewById(R.id.negative);
        TextView dialogPositive = dialog.findViewById(R.id.positive);
        // White highlight color for the background of a tapped link.
        contentTextView.setHighlightColor(getResources().getColor(R.color.white));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.str_agree_privacy));
        String sz_user_agree = getString(R.string.str_user_agree);
        String sz_privacy_policy = getString(R.string.str_privacy_policy);
            // Spans are found by searching agreeText, which comes from the same resource as the builder's
            // text, so the indices line up. Only the first occurrence of each phrase becomes a
            // link.
            if (agreeText.contains(sz_user_agree)) {
            // The phrase length gives the exclusive end: a 4-character phrase found at index 10
            // covers [10,14).
            applyClickableSpan(spannableStringBuilder, agreeText.indexOf(sz_user_agree),
                    agreeText.indexOf(sz_user_agree)
                            + sz_user_agree.length(),
                    getResources().getColor(R.color.light_blue_40a9ff),
                    true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View widget) {
                            startActivity(new Intent(getActivity(), UserAgreeActivity.class).putExtra("IS_USER_AGREE", true));
                        }
                    });
        }
        if (agreeText.contains(sz_privacy_policy)) {
            applyClickableSpan(spannableStringBuilder, agreeText.indexOf(sz_privacy_policy),
                    agreeText.indexOf(sz_privacy_policy)
                            + sz_privacy_policy.length(),
                    getResources().getColor(R.color.light_blue_40a9ff),
                    true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View widget) {

                            Intent intent = new Intent(getActivity(), UserAgreeActivity.class);
                            intent.putExtra("IS_USER_AGREE", false);
                            startActivity(intent);
                        }
                    });
        }
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(spannableStringBuilder);
        dialogNegative.setText(R.string.str_disagree_exit);
        dialogPositive.setText(R.string.str_agree_continue);
        // Agree-and-continue only closes the dialog, leaving the consent screen up so the agree
        // button can still be pressed.
        dialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Refusing again quits the app
                System.exit(0);
                getContext().getSharedPreferences("myActivityName", Context.MODE_PRIVATE);
            }
        });
        dialog.show();

    }

    @OnClick({R.id.btn_agree_privacy_policy, R.id.btn_refuse_privacy_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_agree_privacy_policy:
                if (listener != null) {
                    // The overlay is shown before the callback runs, and the callback receives
                    // this fragment itself.
                    loading.setVisibility(View.VISIBLE);
                    listener.onAgree(this);
                }
                break;
            case R.id.btn_refuse_privacy_policy:
                // Refusing does not notify the listener; it only opens the confirmation dialog.
                showPrivacyDialog();
                break;
        }
    }

    /**
     * Also called by newInstance; it can replace the callback later, and passing null disables the
     * agree action.
     */
    public void setListener(AgreeCallback listener) {
        this.listener = listener;
    }

    /**
     * Colors and links the range [start, end). When enlarge is true, the text is enlarged 1.1 times
     * by a RelativeSizeSpan rather than made bold. Under INCLUSIVE_EXCLUSIVE, text inserted at
     * start joins the span but text inserted at end does not.
     */
    public void applyClickableSpan(SpannableStringBuilder spannableStringBuilder, int start, int end, int color, boolean enlarge, View.OnClickListener onClickListener) {
        // Created on every call but attached only when enlarge is true.
        RelativeSizeSpan bigSizeSpan = new RelativeSizeSpan(1.1f);
        spannableStringBuilder.setSpan(new Clickable(color, onClickListener), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (enlarge)
            spannableStringBuilder.setSpan(bigSizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }


}
