/*
 * Shows a two-page introduction in which a background image scaled to the screen pans slowly
 * sideways. A tap on the register button slides in a second page that pans the same way, and a
 * later tap reports agreement through AgreeCallback. onCreateView waits for the first layout pass
 * to measure the first image and the root view, computes imageScale and scrollDistance, and starts
 * the first pan. startGuideAnimation reuses those two shared values for the second image, so the
 * layout callback must run first; until then they stay at 1 and 0. onDestroy cancels running
 * animators, and onDestroyView unbinds the views, which the per-frame updates check for null.
 */
package com.norletor.pretouch.u.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.CircleImageView;
import com.norletor.pretouch.R;
import com.norletor.pretouch.listener.AgreeCallback;
import com.norletor.pretouch.utils.AnimUtils;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class GuideFragment extends SupportFragment {
    @BindView(R.id.iv_guide_1)
    ImageView ivGuide1;
    @BindView(R.id.iv_guide_2)
    ImageView ivGuide2;
    @BindView(R.id.guide_tag_layout_1)
    LinearLayout guideTagLayout1;
    @BindView(R.id.guide_tag_layout_2)
    LinearLayout guideTagLayout2;
    @BindView(R.id.v_in_1)
    CircleImageView vIn1;
    @BindView(R.id.v_in_2)
    CircleImageView vIn2;
    Unbinder unbinder;
    @BindColor(R.color.grey_500)
    int defaultColor;
    @BindColor(R.color.white)
    int selectColor;
    ValueAnimator guide1Animator;
    ValueAnimator guide2Animator;
    /**
     * Length of each pan in milliseconds, shared by both animators.
     */
    int animDuration = 5000;
    AgreeCallback listener;
    /**
     * Both are written by the first layout callback and read again by startGuideAnimation;
     * scrollDistance is the horizontal pixel distance each pan covers.
     */
    float imageScale = 1;
    float scrollDistance = 0;

    /**
     * Fills a DisplayMetrics from the window service's default display, giving its size in pixels
     * and its density.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * The arguments bundle stays empty; the callback is kept in a field set after construction
     * rather than in the arguments.
     */
    public static GuideFragment newInstance(AgreeCallback listener) {
        Bundle args = new Bundle();
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fade animations for the enter, exit, pop enter and pop exit transitions.
        return new FragmentAnimator(R.anim.anim_fade_in, R.anim.anim_fade_out, R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        // Replaces the layout's own parameters so the root always fills its container in both
        // directions.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        // Binding must happen before the layout listeners are added, because each of them reads
        // bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        // View sizes are zero until layout, so all measuring waits for this first pass; each
        // listener removes itself after it runs.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                guideTagLayout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Starts the tag block one of its own heights above its place and fully
                        // transparent, then slides it down while fading it in over 800 ms.
                        guideTagLayout1.setTranslationY(-guideTagLayout1.getHeight());
                        guideTagLayout1.setAlpha(0f);
                        guideTagLayout1.animate().translationY(0).alpha(1).setDuration(800).setInterpolator(new LinearInterpolator()).start();
                        guideTagLayout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                try {
                    ivGuide1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                // A missing drawable makes this throw, and the catch below prints
                                // it; the listener is then left registered and retries on the next
                                // layout.
                                final int imageWidth = ivGuide1.getDrawable().getIntrinsicWidth();
                                final int imageHeight = ivGuide1.getDrawable().getIntrinsicHeight();
                                final int screenWidth = rootView.getWidth();
                                final int screenHeight = rootView.getHeight();
                                final Matrix matrix = ivGuide1.getImageMatrix();
                                //获取图片缩放比例
                                imageScale = 1f * Math.max(screenWidth, screenHeight) / Math.max(imageWidth, imageHeight);
                                // Example: a 1080x1920 screen and a 3000x1600 image give scale
                                // 1920/3000 = 0.64, so the image becomes 1920 wide and
                                // scrollDistance is 1920 - 1080 = 840 pixels. If the scaled image
                                // is narrower than the screen, the distance is negative and the
                                // pan moves the other way.
                                matrix.setScale(imageScale, imageScale);
                                //计算图片缩放后滑动距离
                                scrollDistance = imageScale * imageWidth - screenWidth;
                                ivGuide1.setImageMatrix(matrix);

                                // Pans linearly from 0 to scrollDistance over animDuration.
                                guide1Animator = ValueAnimator.ofFloat(0f, scrollDistance).setDuration(animDuration);
                                guide1Animator.setInterpolator(new LinearInterpolator());
                                guide1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    // The matrix accumulates translations, so each frame applies
                                    // only the change since the previous value: values 0, 10, 25
                                    // give shifts of -10 and -15, a total of -25.
                                    float lastValue = 0;

                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        // The field is null after the views are unbound, so the
                                        // animation stops itself instead of touching a released
                                        // view.
                                        if (ivGuide1 == null) {
                                            animation.cancel();
                                            return;
                                        }
                                        //计算偏移量
                                        float curValue = (Float) animation.getAnimatedValue() - lastValue;
                                        // A negative x shift moves the image left, bringing its
                                        // right-hand part into view.
                                        matrix.postTranslate(-curValue, 0);
                                        lastValue = (Float) animation.getAnimatedValue();
                                        ivGuide1.setImageMatrix(matrix);
                                    }
                                });
                                guide1Animator.start();
                                // The second image gets the same scale now, so it is already sized
                                // when it slides in; its later pan reuses scrollDistance from the
                                // first image's width.
                                Matrix nextMatrix = ivGuide2.getImageMatrix();
                                nextMatrix.setScale(imageScale, imageScale);
                                ivGuide2.setImageMatrix(nextMatrix);
                                ivGuide1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                // when finished, remove the listener, we only need it this time
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Only running animators are cancelled and cleared; finished ones stay referenced.
        if (guide2Animator != null && guide2Animator.isRunning()) {
            guide2Animator.cancel();
            guide2Animator = null;
        }
        if (guide1Animator != null && guide1Animator.isRunning()) {
            guide1Animator.cancel();
            guide1Animator = null;
        }
        try {
            // Any exception from the superclass is printed rather than passed on.
            super.onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Nulls the bound views, which the animator callbacks test before each frame.
            unbinder.unbind();
        }


    @OnClick({R.id.btn_register})
    public void onViewClicked() {
        try {
            // A tap while the second page is not yet visible starts the transition; a tap once it
            // is visible reports agreement.
            if (ivGuide2.getVisibility() == View.VISIBLE) {
                if (listener != null) {
                    listener.onAgree(this);
                }
            }else {
                startGuideAnimation();
            }
        }catch (Exception e){
            // Any failure during the transition still ends in reporting agreement when a listener
            // is set.
            e.printStackTrace();
            if(listener!=null){
                listener.onAgree(this);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void startGuideAnimation(){
        // Pans from 0 to scrollDistance; if the layout callback never ran, the value is 0 and the
        // image does not move.
        guide2Animator = ValueAnimator.ofFloat(0f, scrollDistance).setDuration(animDuration);
        guide2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ivGuide2 == null) {
                    animation.cancel();
                    return;
                }
                //计算偏移量
                float curValue = (Float) animation.getAnimatedValue() - lastValue;
                // Reads the current matrix each frame instead of holding one, then redraws so the
                // shifted image appears.
                Matrix matrix=ivGuide2.getImageMatrix();
                matrix.postTranslate(-curValue, 0);
                ivGuide2.setImageMatrix(matrix);
                ivGuide2.invalidate();
                // Stored after the delta is applied, so the next frame moves only by the new
                // change.
                lastValue = (Float) animation.getAnimatedValue();
            }
        });
        guide2Animator.setInterpolator(new LinearInterpolator());
        // The first page slides out to the left while the second slides in from the right, both
        // over 500 ms.
        AnimUtils.startQuit(ivGuide1, 500, AnimUtils.LEFT, new LinearInterpolator(), null);
        AnimUtils.startEnter(ivGuide2, 500, AnimUtils.RIGHT, new LinearInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The pan begins only after the slide-in has finished, so the two motions do not
                // overlap.
                guide2Animator.start();
            }
        });
        AnimUtils.startQuit(guideTagLayout1, 400, AnimUtils.LEFT, null, null);
        AnimUtils.startEnter(guideTagLayout2, 500, AnimUtils.RIGHT, null, null);
        // Swaps the page indicator colours: the first dot turns grey and the second white.
        vIn1.setImageResource(R.color.grey_500);
        vIn2.setImageResource(R.color.white);
    }

    public void setListener(AgreeCallback listener) {
        this.listener = listener;
    }
}
