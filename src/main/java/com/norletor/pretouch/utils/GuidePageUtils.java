/*
 * Builds the pages of step-by-step guide overlays, one page per call, and numbers them with a
 * static counter that both builder methods share. Each page's inflated layout gets back and
 * forward buttons. These move the controller to the neighbouring page index, or close the guide
 * from the page with the highest index. The main-guide page with index 1 also places three text
 * views beside its highlights from draw callbacks, using the inflated view and flag array kept in
 * static fields. The edit-guide pages fill a list of icon-and-text items and outline every
 * highlight with a dashed rectangle.
 */
package com.norletor.pretouch.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.ui.GuideAdapter;
import com.norletor.pretouch.w.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class GuidePageUtils {
    /**
     * Running count of pages built so far. A new page takes the current value as its index, so
     * indices continue from whatever value this holds until setPageNum resets it. The forward
     * buttons read it when clicked to tell whether their page is the last one.
     */
    private static int pageNum;

    public GuidePageUtils() {
    }

    /**
     * One flag per positioned guide text. The array starts all false, so a draw callback moves
     * nothing until a forward-button click sets every slot true. Its length of three caps the main
     * guide's index-1 page at three highlights, because anims[index] is read for each one.
     */
    private static boolean[] anims = new boolean[3];
    /**
     * Builds draw options for the highlight at position index. The callback uses the highlight's
     * on-screen rectangle to move the matching text view from the page stored in mView.
     */
    private static HighlightOptions getHighlightOptions(final int index) {
        return new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                // Position each guide text once next to its highlighted area
                if (anims[index]) {
                    // Indices 0 to 2 each map to their own text view. Any other index matches no
                    // case, but its flag is still cleared below.
                    switch (index) {
                        case 0:
                            customTextViews[0] = (CustomTextView) mView.findViewById(R.id.guide_text_1);
                            customTextViews[index].setTranslationY(rectF.bottom);
                            break;
                        case 1:
                            customTextViews[1] = (CustomTextView) mView.findViewById(R.id.guide_text_2);
                            customTextViews[index].setTranslationY(rectF.bottom);
                            break;
                        case 2:
                            customTextViews[2] = (CustomTextView) mView.findViewById(R.id.guide_text_3);
                            // The third text is lifted above the highlight. For example, a top of
                            // 800 and a text height of 120 give a translationY of 680, so the
                            // text's bottom edge meets the highlight's top.
                            customTextViews[index].setTranslationY(rectF.top - customTextViews[index].getHeight());
                            break;
                    }
                    // Clearing the flag leaves the translation alone on later draws until the next
                    // forward click re-arms it.
                    anims[index] = false;
                }
            }
        }).build();
    }

    /**
     * Created on the first inflation of a page with a nonzero index and reused afterwards. Slots
     * fill only when the matching highlight is drawn while its flag is set.
     */
    private static CustomTextView[] customTextViews;
    /**
     * Builds a main-guide page that cannot be dismissed by touching outside, uses layoutRes as its
     * overlay, and highlights each view id in res found inside view. Example: with the counter at
     * 0, two calls give pages 0 and 1, and pageNum ends at 2.
     */
    public static GuidePage getMainGuidePage(View view, int[] res, int layoutRes) {
        // Each call creates the next page; its index is the running page count
        final int mPageIndex = pageNum;
        pageNum = mPageIndex + 1;
        GuidePage guidePage = GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(layoutRes).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, final Controller mController) {
                Button last = (SuperButton) view.findViewById(R.id.guide_last);
                Button next = (SuperButton) view.findViewById(R.id.guide_next);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.guide_layout);
                Group group = view.findViewById(R.id.guide_group);
                // The first page hides the back button and shows the plain layout instead of the
                // grouped one.
                if (mPageIndex == 0) {
                    last.setVisibility(View.INVISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                    group.setVisibility(View.GONE);

                } else {
                    linearLayout.setVisibility(View.INVISIBLE);
                    group.setVisibility(View.VISIBLE);
                    // Every page with a nonzero index gets the finish label on its forward button,
                    // not only the page with the highest index.
                    next.setText(R.string.guide_carry_out);
                    // Kept so the highlight draw callbacks can find this page's text views.
                    mView = view;

                    if (customTextViews == null) {
                        customTextViews = new CustomTextView[3];
                    }
                }
                last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("qqq--->", "last" + mPageIndex);
                        // Page 0 has no earlier page, so a back click there does nothing.
                        if (mPageIndex > 0) {
                            mController.showPage(mPageIndex - 1);
                        }
                    }
                });
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("qqq--->", "next" + mPageIndex);
                        // Example: with pageNum at 2, page 0 passes 0 < 1 and shows page 1. Page 1
                        // fails 1 < 1, so its click closes the guide.
                        if (mPageIndex < pageNum - 1) {
                            mController.showPage(mPageIndex + 1);
                            // The flags are set after the page switch and arm all three text
                            // placements for the next highlight draws.
                            anims[0] = true;
                            anims[1] = true;
                            anims[2] = true;
                        } else {
                            mController.remove();
                        }
                    }
                });

            }
        });
        // Only the page with index 1 gets positioning callbacks. Other pages use plain highlights.
        if (mPageIndex != 1) {
            for (int i = 0; i < res.length; i++) {
                guidePage.addHighLight(view.findViewById(res[i]));

            }
        } else {
            // Position i in res picks which text view sits beside that highlight, so the order of
            // res matters.
            for (int i = 0; i < res.length; i++) {
                guidePage.addHighLightWithOptions(view.findViewById(res[i]), getHighlightOptions(i));
            }
        }
        return guidePage;
    }

    /**
     * Builds an edit-guide page. isImageEditGuidePage picks the image variant or the video
     * variant. The page shows a vertical list of icons with explanations, and every view in res
     * gets a dashed frame. context is used for the layout manager and for the dp conversion.
     */
    public static GuidePage getImageEditGuidePage(View view, int[] res, int layoutRes, Context context,final boolean isImageEditGuidePage) {
        final int mPageIndex = pageNum;
        pageNum = mPageIndex + 1;
        GuidePage guidePage = GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(layoutRes).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, final Controller mController) {
                Button last = (SuperButton) view.findViewById(R.id.guide_last);
                Button next = (SuperButton) view.findViewById(R.id.guide_next);
                RecyclerView recyclerView = view.findViewById(R.id.guide_image_edit_recycler);
                TypedArray typedArray;
                List<GuideAdapter.GuideItem> guideItems = new ArrayList<>();
                // Page 0 of each variant uses a fixed list: six items for images, four for videos.
                // Later pages read paired resource arrays instead.
                if (isImageEditGuidePage) {
                    if (mPageIndex == 0) {
                        last.setVisibility(View.INVISIBLE);
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.ic_back_hhome, R.string.guide_8));
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.style_last, R.string.guide_9));
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.style_next, R.string.guide_10));
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.ic_refresh, R.string.guide_11));
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.style_see, R.string.guide_12));
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.ic_ctl_share, R.string.guide_13));
                    } else {
                        next.setText(R.string.guide_carry_out);
                        // Icons and texts come from two parallel typed arrays read at the same
                        // index. A missing entry falls back to ts_normal0 or guide_14.
                        typedArray = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.image_edit_icons);
                        TypedArray typedArray1 = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.guide_image_edit);
                        // The loop length comes from the icon array, so the text array must have
                        // at least as many entries for every pair to come from the arrays.
                        for (int i = 0; i < BaseApp.getAppContext().getResources().getIntArray(R.array.image_edit_icons).length; i++) {
                            guideItems.add(new GuideAdapter.GuideItem(typedArray.getResourceId(i, R.drawable.ts_normal0), typedArray1.getResourceId(i, R.string.guide_14)));
                        }
                    }
                } else {
                    if (mPageIndex == 0) {
                        last.setVisibility(View.INVISIBLE);
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.style_last, R.string.guide_9));
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.style_next, R.string.guide_10));
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.ic_refresh, R.string.guide_11));
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.ic_ctl_share, R.string.guide_13));
                    } else {
                        next.setText(R.string.guide_carry_out);
                        typedArray = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.video_ctl_icon);
                        TypedArray typedArray1 = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.guide_video_edit);
                        for (int i = 0; i < BaseApp.getAppContext().getResources().getIntArray(R.array.video_ctl_icon).length; i++) {
                            guideItems.add(new GuideAdapter.GuideItem(typedArray.getResourceId(i, R.drawable.ts_normal0), typedArray1.getResourceId(i, R.string.guide_14)));
                        }
                        // The item at position 2 is dropped and the guide item is appended at the
                        // end. The icon array therefore needs at least three entries, or remove(2)
                        // throws.
                        guideItems.remove(2);
                        guideItems.add(new GuideAdapter.GuideItem(R.drawable.ic_guide, R.string.guide_30));
                    }
                }
                GuideAdapter adapter = new GuideAdapter(guideItems);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // Items get 5 dp of spacing, converted to pixels for this context.
                recyclerView.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.VERTICAL, DisplayUtils.dp2px(context, 5.0F)));
                recyclerView.setAdapter(adapter);
                last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("qqq--->", "lastq" + mPageIndex);
                        if (mPageIndex > 0) {
                            mController.showPage(mPageIndex - 1);
                        }
                    }
                });
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("qqq--->", "nextq" + mPageIndex);
                        // Same rule as the main guide. Only the page whose index is pageNum - 1
                        // closes the guide, and other pages advance by one.
                        if (mPageIndex < pageNum - 1) {
                            mController.showPage(mPageIndex + 1);
                        } else {
                            mController.remove();
                        }
                    }
                });
            }
        });
        // One options object is shared by every highlight on the page. Each draw strokes a white
        // rectangle 10 px wide in dashes of 20 on and 20 off.
        HighlightOptions highlightOptions = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                // Dashed white frame around the highlighted area
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(10);
                paint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));
                float inset = 5;
                // The frame normally sits 5 px inside the highlight. On the video guide's index-1
                // page, highlights not touching the left edge get an inset of -5 instead. For
                // example, a left of 100 puts the frame at 95, outside the area.
                if (!isImageEditGuidePage && mPageIndex == 1 && rectF.left != 0) {
                    inset = -5;
                }
                RectF rectF1 = new RectF(
                        rectF.left + inset,
                        rectF.top + inset,
                        rectF.right - inset,
                        rectF.bottom - inset);
                canvas.drawRect(rectF1, paint);
            }
        }).build();
        // Every id in res gets the same dashed-frame options.
        for (int i = 0; i < res.length; i++) {
            guidePage.addHighLightWithOptions(view.findViewById(res[i]), highlightOptions);
        }
        return guidePage;
    }


    /**
     * Returns how many pages have been built since the last reset. This is one more than the
     * highest index handed out.
     */
    public static int getPageNum() {
        return pageNum;
    }

    /**
     * Sets the index the next built page will take. Setting it to 0 before building a guide makes
     * page indices match the controller's page order from zero.
     */
    public static void setPageNum(int pageNum) {
        GuidePageUtils.pageNum = pageNum;
    }


    /**
     * Inflated view of the most recent page with a nonzero index. The highlight draw callbacks
     * look up text views in it.
     */
    private static View mView;
}
