/*
 * A bottom sheet that offers three actions: pick an image from the album, take a photo, or pick a
 * video. The layout is built in setContentView, where each action becomes a clickable text view in
 * rows of columnCount items. A click stores a permission listener in permissionUtils and then
 * requests permissions with that action's code (3, 4 or 5). When permission is granted, the
 * listener opens the Album library screen, passes the chosen path to PickCallback and dismisses
 * the sheet.
 */
package com.norletor.pretouch.d1;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.allen.library.SuperTextView;
import com.norletor.pretouch.R;
import com.norletor.pretouch.callback.PickCallback;
import com.norletor.pretouch.ui.ChooseSrcAdapter.ChoiceItem;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.IntentHelper;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.PermissionUtils;
import com.norletor.pretouch.w.CustomTextView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageSingleWrapper;
import com.yanzhenjie.album.api.VideoSingleWrapper;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class AddImageDialog extends com.rey.material.app.BottomSheetDialog implements View.OnClickListener {

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException. It
     * inflates the layout and passes the view to setContentView(View), not to the int overload
     * overridden below. callback and permissionUtils stay null, so onClick returns at once.
     */
    public AddImageDialog(@NonNull Context context) {
        super(context);
        this.activity = (Activity) context;
        setContentView(rootLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_add_imagee, null));
    }

    /**
     * Leaves callback and permissionUtils null, so every click is ignored by onClick's first
     * check.
     */
    public AddImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity) context;
        setContentView(R.layout.dialog_add_imagee);
    }


    SuperTextView topTextView;
    Activity activity;

    //行数
    int rowCount = 3;
    //列数
    int columnCount = 3;

    PickCallback callback;
    PermissionUtils permissionUtils;

    /**
     * Only this constructor sets callback and permissionUtils, so only a dialog built here reacts
     * to clicks. Field initializers run after super(), so columnCount is already 3 when
     * setContentView builds the rows.
     */
    public AddImageDialog(@NonNull Activity context,PickCallback callback,PermissionUtils permissionUtils) {
        super(context);
        this.activity = context;
        this.callback = callback;
        this.permissionUtils = permissionUtils;
        setContentView(R.layout.dialog_add_imagee);
    }

    @Override
    public void onClick(View view) {
        // Every action needs the permission helper; without it a click does nothing.
        if (permissionUtils == null)
            return;
        switch (view.getId()) {
            case R.id.choose_album:
                // The listener runs when the permission result arrives. It acts only if permission
                // was granted and the result carries this action's request code.
                permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
                    @Override
                    public void afterGet(int requestCode, boolean granted) {
                        L.i("requestCode:" + requestCode + "," + granted);

                        if (granted && requestCode == 3) {
                            ImageSingleWrapper photopath = Album.image(AddImageDialog.this.activity)
                                    .singleChoice()
                                    .widget(Widget.newLightBuilder(AddImageDialog.this.activity).title(R.string.label_album).build())
                                    .afterFilterVisibility(false)
                                    .camera(true)
                                    .columnCount(3);
                            // The picker is single choice, so only the first entry is used. The
                            // sheet is dismissed even when the result is empty.
                            photopath.onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    if (result != null && result.size() > 0) {
                                        AddImageDialog.this.callback.onImagePicked(result.get(0).getPath());
                                    }
                                    dismiss();
                                }
                            }).start();
                        }
                    }
                });

                // The code 3 here must match the check inside the listener, or the album never
                // opens.
                permissionUtils.requestAllPermissions(3);
                break;
            case R.id.choose_camera:
                permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
                    @Override
                    public void afterGet(int requestCode, boolean granted) {
                        if (granted && requestCode == 4) {
                            Album.camera(AddImageDialog.this.activity)
                                    .image().
                                    onResult(new Action<String>() {
                                        @Override
                                        public void onAction(@NonNull String result) {
                                            // An empty or null path skips the callback, but the
                                            // sheet still closes.
                                            if (result != null && !"".equals(result)) {
                                                AddImageDialog.this.callback.onPhotoTaken(result);
                                            }
                                            dismiss();
                                        }
                                    })
                                    .start();
                        }
                    }
                });

                // Code 4 pairs this request with the camera listener above.
                permissionUtils.requestAllPermissions(4);
                break;
            case R.id.share_qq:
                // Posts event code 1016 through EventBusUtil and leaves the dialog open.
                EventBusUtil.postMainEvent(1016);
                break;

            //神奇发型
            case R.id.choose_hair:
                AnalyticsHelper
                        .LogBuild("click")
                        .putLogInfo("点击了神奇发型屋", 1)
                        .commit();
                // Logs the click first, then opens the store link for the package name held in
                // string resources.
                IntentHelper.openURL(activity, IntentHelper.getMarketLink(activity.getResources().getString(R.string.hair_package_name)));
                break;
            case R.id.choose_knockout:
                // The two literals are equal, so the condition is always true and
                // knockout_package_name is always chosen.
                String packName =  TextUtils.equals("china", "china") ? activity.getResources().getString(R.string.knockout_package_name)
                        : activity.getResources().getString(R.string.knockout_google_package_name);
                AnalyticsHelper
                        .LogBuild("click")
                        .putLogInfo("点击了Knockout", 1)
                        .commit();
                IntentHelper.openURL(activity, IntentHelper.getMarketLink(packName));
                break;
            case R.id.choose_video:
                permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
                    @Override
                    public void afterGet(int requestCode, boolean granted) {
                        if (granted && requestCode == 5) {
                            VideoSingleWrapper videoWrapper = Album.video(AddImageDialog.this.activity)
                                    .singleChoice()
                                    .camera(true)
                                    .columnCount(3)
                                    .afterFilterVisibility(false);
                            videoWrapper.onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    // Passes the first picked video's path to the callback, then
                                    // closes the sheet.
                                    AddImageDialog.this.callback.onVideoPicked(result.get(0).getPath());
                                    dismiss();
                                }
                            }).start();
                        }
                    }
                });

                // Code 5 pairs this request with the video listener above.
                permissionUtils.requestAllPermissions(5);
                break;
        }
    }


    /**
     * Inflates the layout, then builds the choice rows into rootLayout. Each call adds a new set
     * of rows.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Replaces any rootLayout set earlier with the container found in the inflated layout.
        rootLayout = findViewById(R.id.rootLayout);

        topTextView = findViewById(R.id.topSuperTextView);

        topTextView.setLeftImageViewClickListener(new SuperTextView.OnLeftImageViewClickListener() {
            @Override
            public void onClickListener(ImageView imageView) {
                dismiss();
            }
        });

        List<ChoiceItem> choiceItems = new ArrayList<>();
        ChoiceItem choiceItem = new ChoiceItem(R.drawable.cm1, R.string.label_album, activity.getResources().getDimensionPixelSize(R.dimen.dp_50), activity.getResources().getDimensionPixelSize(R.dimen.dp_50),
                R.id.choose_album);
        choiceItems.add(choiceItem);
        choiceItem = new ChoiceItem(R.drawable.cm2, R.string.label_camera, activity.getResources().getDimensionPixelSize(R.dimen.dp_50), activity.getResources().getDimensionPixelSize(R.dimen.dp_50),
                R.id.choose_camera);
        choiceItems.add(choiceItem);
        choiceItem = new ChoiceItem(R.drawable.cm3, R.string.label_video_re_watermark, activity.getResources().getDimensionPixelSize(R.dimen.dp_50), activity.getResources().getDimensionPixelSize(R.dimen.dp_50),
                R.id.choose_video);
        choiceItems.add(choiceItem);

        // Rows needed is the item count divided by columnCount, rounded up. With 3 items and 3
        // columns, ceil(3 / 3) = 1 row; 4 items would give ceil(4 / 3) = 2 rows.
        rowCount = (int) Math.ceil(choiceItems.size() * 1.0f / columnCount);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout linearLayout = new LinearLayout(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.album_dp_100));
            int paddingSize = activity.getResources().getDimensionPixelSize(R.dimen.dp_15);
            linearLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            linearLayout.setLayoutParams(layoutParams);
            // Row i takes items i*columnCount up to this bound. With 4 items, row 1 covers index 3
            // only, because min(6, 4) = 4.
            int maxCount = Math.min((i + 1) * columnCount, choiceItems.size());
            for (int j = i * columnCount; j < maxCount; j++) {
                ChoiceItem item = choiceItems.get(j);
                CustomTextView textView = new CustomTextView(activity);
                // onClick switches on view ids, so the id given here decides which action a tap
                // runs.
                textView.setId(item.getDescResId());
                textView.setText(item.getTitleResId());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(activity.getResources().getColor(R.color.black));
                textView.getPaint().setFakeBoldText(true);
                textView.setTextSize(12);
                textView.setMaxLines(1);
                textView.setEnableFit(true);
                textView.setDrawableHeight(item.getHintResId());
                textView.setCompoundDrawables(null,
                        textView.applyDrawableBounds(activity.getResources().getDrawable(item.getDrawableResId())), null, null);
                // Width 0 with weight 1 splits the row's width equally among its items.
                textView.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                textView.setOnClickListener(this);
                linearLayout.addView(textView);
            }
            rootLayout.addView(linearLayout);
        }
    }

    LinearLayout rootLayout;
}
