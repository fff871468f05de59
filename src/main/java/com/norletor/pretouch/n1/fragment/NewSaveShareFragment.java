/*
 * Shows a cached image, lets the user pick JPEG or PNG and a quality level, then writes the bitmap
 * to a file and can hand that file to a share target. onCreate reads the image path argument and
 * the stored quality and format from PrefHelper. onCreateView loads the bitmap from DiskCache, and
 * onLazyInitView builds the four-column save/share grid. A grid tap goes through onItemClick to
 * saveImage, which either reuses savedFile or encodes again with SaveBmpOrFileAsync and shares
 * from its callback. The format, quality and dirty fields are set by onViewClicked and the quality
 * dialog and read by saveImage.
 */
package com.norletor.pretouch.n1.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.ChannelMainActivity;
import com.norletor.pretouch.R;
import com.norletor.pretouch.SubscriptionFragment;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.ui.SaveShareAdapter;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.callback.SaveCallback;
import com.norletor.pretouch.db.bean.RecentBean;
import com.norletor.pretouch.d1.AlertDialogFragment;
import com.norletor.pretouch.d1.ShareVipDialogFragment;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.PrefHelper;
import com.norletor.pretouch.utils.SaveBmpOrFileAsync;
import com.norletor.pretouch.utils.ShareUtil;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.w.AutoFitTextView;
import com.norletor.pretouch.recycler.ext.ListViewHelper;

import java.io.File;
import java.io.IOException;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Implements OnItemClickListener so the save/share adapter can route grid taps to onItemClick;
 * onLazyInitView registers this instance on the adapter.
 */
public class NewSaveShareFragment extends SupportFragment implements OnItemClickListener {


    @BindView(R.id.iv_save_back)
    ImageView ivSaveBack;
    @BindView(R.id.tv_quality)
    AutoFitTextView tvQuality;
    @BindView(R.id.rb_jpg)
    RadioButton rbJpg;
    @BindView(R.id.rb_png)
    RadioButton rbPng;
    @BindView(R.id.rv_share_save)
    RecyclerView shareSaveRecycle;
    @BindView(R.id.riv_choice_img)
    ImageView rivChoiceImg;
    @BindView(R.id.tv_subscrib)
    TextView tvSubscrib;

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView calls unbind on it, which
     * nulls every bound view field.
     */
    Unbinder unbinder;

    //图片路径参数
    public static final String IMG_PATH_KEY = "img_path";
    @BindView(R.id.banner_container1)
    FrameLayout bannerFrameLayout;
    @BindView(R.id.vip_container)
    RelativeLayout vip_container;

    /**
     * DiskCache key read from the arguments in onCreate; newInstance() stores no path, so it is
     * null for fragments built that way.
     */
    String imgPath;
    //配置
    PrefHelper prefHelper;
    //质量
    int quality = 95;
    int maxFileSize = 3 * 1024 * 1024;
    //格式
    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    //文件后缀
    String suffix = Constants.SUFFIX_SAVE_JPG;
    //脏图
    boolean dirty = false;
    //是否保存配置
    boolean saveConfig;
    ChannelMainActivity mainActivity;
    //适配器
    SaveShareAdapter shareAdapter;
    //日志统计
    int logCounter = 0;
    private boolean isLoading = false;


    /**
     * Decoded in onCreateView and recycled in onDestroyView; saveImage starts the encode only
     * while it is non-null.
     */
    private Bitmap bitmap;

    private AlertDialogFragment qualityDialog;
    /**
     * Pending row (0, 1 or 2) from the quality dialog list; it changes quality only when the
     * dialog is confirmed.
     */
    private int qualityIndex;
    private String shareText;
    /**
     * Last file reported by the save task; share() always sends this file.
     */
    File savedFile;

    /**
     * Stores the path under IMG_PATH_KEY, which onCreate reads back as the DiskCache key for the
     * image to show and save.
     */
    public static NewSaveShareFragment newInstanceWithPath(String path) {
        Bundle args = new Bundle();
        args.putString(IMG_PATH_KEY, path);
        NewSaveShareFragment fragment = new NewSaveShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows ShareVipDialogFragment; choosing VIP posts a TextMessage with code 1013 and "photo" on
     * the event bus.
     */
    private void showPromptDialog() {
        ShareVipDialogFragment dialog = new ShareVipDialogFragment();
        dialog.setListener(new ShareVipDialogFragment.ShareVipListener() {
            @Override
            public void onVipClick() {
                EventBusUtil.post(new TextMessage(1013, "photo"));
            }

            @Override
            public void onVideoClick() {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "");

    }

    public static NewSaveShareFragment newInstance() {

        Bundle args = new Bundle();
        NewSaveShareFragment fragment = new NewSaveShareFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Example: the first tap has no savedFile, so the bitmap is encoded; a second tap with no
     * setting click since then reuses the file and either shares it or toasts save_success. After
     * tapping PNG, dirty is true and the next tap encodes again.
     */
    public void saveImage(int shareType, String shareText, boolean isShare) {
        try {
            if (null != savedFile && !dirty) {
                if (isShare) {
                    share(shareType, shareText);
                } else {
                    EventBusUtil.postToast(1000, R.string.save_success);
                }
            } else {
                L.e("--------->" + logCounter++);
                // The suffix is taken from format here, at save time, so a PNG choice yields
                // SUFFIX_SAVE_PNG together with CompressFormat.PNG.
                suffix = format == Bitmap.CompressFormat.JPEG ? Constants.SUFFIX_SAVE_JPG : Constants.SUFFIX_SAVE_PNG;
                // Cleared before the task runs, so a setting click made during the encode sets it
                // again and forces the next save to encode.
                dirty = false;
                EventBusUtil.postShowLoadView();
                SaveBmpOrFileAsync task = new SaveBmpOrFileAsync(_mActivity);
                task.setSaveQualityCompressFormat(quality, suffix, format);
                task.setCallback(new SaveCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // A later re-encode keeps the stored or confirmed quality.
                        maxFileSize = 3 * 1024 * 1024;
                        // Recording the file here lets later calls with dirty false take the reuse
                        // branch.
                        savedFile = file;
                        // Adds the saved path to the recent list; the result of save() is only
                        // logged.
                        RecentBean recentBean = new RecentBean(file.getAbsolutePath(), false);
                        L.e("test_", "--------------------add ?" + recentBean.save());
                        EventBusUtil.postMainEvent(1004);
                        if (isShare) {
                            share(shareType, shareText);
                        }
                        // A free photo use is consumed only when getIsVInitFirstEnter is false;
                        // the same flag hides the VIP and banner containers in onLazyInitView and
                        // onResume.
                        if (!MMKVUtils.getIsVInitFirstEnter()) {
                            MMKVUtils.usePhotoFreeCount();
                        }

                        AnalyticsHelper.logInfo(getClass().getName(), "------------>保存成功： 地址- " + savedFile + "  是否分享？ " + isShare);
                    }

                    @Override
                    public void onFailed(Exception e) {
                    }
                });
                // bitmap is null when the cache read failed or after onDestroyView recycled it,
                // and in that case no encode runs.
                if (bitmap != null) {
                    task.execute(bitmap);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "----saveShare------> error: " + ex.toString());
        }

    }

    public void setQualityIndex(int qualityIndex) {
        this.qualityIndex = qualityIndex;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * sharePackage comes from ShareUtil.getSharePackageToType in onItemClick. When ShareUtil reports
     * false, a failure toast is posted.
     */
    public void share(int shareType, String sharePackage) {
        try {
            // Every caller shown is a branch of saveImage that runs once savedFile has been set.
            boolean result = ShareUtil.share(getActivity(), shareType, 2002, sharePackage, savedFile);
            if (!result) {
                EventBusUtil.postToast(1002, R.string.share_failed);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "----share------> error: " + ex.toString());
        }
    }


    /**
     * One handler for the five views that NewSaveShareFragment_ViewBinding wires to it.
     */
    @OnClick({R.id.iv_save_back, R.id.rb_jpg, R.id.rb_png, R.id.tv_quality, R.id.tv_subscrib})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_save_back:
                pop();
                break;
            case R.id.rb_jpg:
                AnalyticsHelper.logInfo(getClass().getName(), "---------->点击jpg");
                // Only the in-memory format changes here; the suffix follows at the next
                // saveImage.
                format = Bitmap.CompressFormat.JPEG;
                break;
            case R.id.rb_png:
                AnalyticsHelper.logInfo(getClass().getName(), "---------->点击png");
                format = Bitmap.CompressFormat.PNG;
                break;
            case R.id.tv_quality:
                // The dialog is built on the first tap and cached, so later taps reuse the same
                // instance and its listeners.
                if (qualityDialog == null) {
                    qualityDialog = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_SELECT_LIST).setTitleRes(R.string.picture_quality).setItemTextRes(R.string.quality_medium, R.string.quality_high, R.string.quality_higher).setItemListener(new AlertDialogFragment.ItemClickListener() {
                        @Override
                        public void onItemSelected(DialogFragment dialogFragment, int position) {
                            // Each branch only records the row; quality stays unchanged until the
                            // positive button is pressed.
                            switch (position) {
                                case 0:
                                    L.e("position----0");
                                    qualityIndex = position;

                                    break;
                                case 1:
                                    L.e("position----1");
                                    qualityIndex = position;
                                    break;
                                case 2:
                                    L.e("position----2");
                                    qualityIndex = position;
                                    break;
                            }
                        }
                    }).setConfirmTextRes(R.string.ok).setCancelTextRes(R.string.cancel).setButtonListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialogFragment, int style, EditText editText) {
                            // Row 0 maps to quality 70, row 1 to 95 and row 2 to 100, each with
                            // its percentage label; the dialog is dismissed only in these three
                            // cases.
                            if (qualityIndex == 0) {
                                L.e("onConfirmLister");
                                AnalyticsHelper.logInfo(getClass().getName(), "---------->质量 70");
                                quality = 70;
                                tvQuality.setText(getResources().getString(R.string.quality_medium_percentage));
                                dialogFragment.dismissAllowingStateLoss();
                            } else if (qualityIndex == 1) {
                                AnalyticsHelper.logInfo(getClass().getName(), "---------->质量 95");
                                quality = 95;
                                tvQuality.setText(getResources().getString(R.string.quality_high_percentage));
                                dialogFragment.dismissAllowingStateLoss();
                            } else if (qualityIndex == 2) {
                                AnalyticsHelper.logInfo(getClass().getName(), "---------->质量 100");
                                quality = 100;
                                tvQuality.setText(getResources().getString(R.string.quality_higher_percentage));
                                dialogFragment.dismissAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onNegativeClick(DialogFragment dialogFragment, int style, EditText editText) {

                        }
                    });
                }
                L.e("====tvQuality.getText()====" + tvQuality.getText().toString());
                // Preselects the dialog row by matching the label text against the three
                // percentage strings; if it matches none, setSelectIndex is not called and the
                // dialog keeps its earlier selection.
                if (tvQuality.getText().toString().equals(getString(R.string.quality_medium_percentage))) {
                    L.e("equals.medium====");
                    qualityDialog.setSelectIndex(0);
                } else if (tvQuality.getText().toString().equals(getString(R.string.quality_high_percentage))) {
                    L.e("equals.high====");
                    qualityDialog.setSelectIndex(1);
                } else if (tvQuality.getText().toString().equals(getString(R.string.quality_higher_percentage))) {
                    L.e("equals.higher====");
                    qualityDialog.setSelectIndex(2);
                }
                qualityDialog.show(getFragmentManager(), "");
                break;
            case R.id.tv_subscrib:
                goToSubscription();
                break;
        }
        // 任意点击后视为设置已改动，下次需重新保存
        dirty = true;
    }

    /**
     * Pushes SubscriptionFragment onto this fragment's stack with the Fragmentation start call.
     */
    public void goToSubscription() {
        start(SubscriptionFragment.newInstance());
    }

    /**
     * Position 0 saves without sharing. Any other position looks up the item's share type, for
     * example position 2 gives item.getShareType(), whose package comes from ShareUtil; then it
     * saves with isShare true.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        try {
            Log.e("test_", "----------------- " + prefHelper.isCanSavePhoto() + "   " + MMKVUtils.getIsVInitFirstEnter());
            if (position == 0) {
                L.e("可以保存图片");
                saveImage(0, null, false);
            } else {
                SaveShareAdapter.SaveShareItem item = shareAdapter.getItem(position);
                saveImage(item.getShareType(), ShareUtil.getSharePackageToType(item.getShareType()), true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "----保存出错------> error: " + ex.toString());
        }

    }

    /**
     * getArguments is non-null because both factory methods set a Bundle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgPath = getArguments().getString(IMG_PATH_KEY);
        prefHelper = new PrefHelper();
        quality = prefHelper.getQuality();
        format = prefHelper.getFormat();
        saveConfig = prefHelper.isSaveConfig();

        AnalyticsHelper.logInfo(getClass().getName(), "-------》成功进入保存图片界面----");
        AnalyticsHelper.logInfo(getClass().getName(), "-------》保存图片原地址----" + imgPath);
        AnalyticsHelper.logInfo(getClass().getName(), "-------》保存的配置 质量：----" + quality);
        AnalyticsHelper.logInfo(getClass().getName(), "-------》保存的配置 格式----" + (format == Bitmap.CompressFormat.JPEG ? "CompressFormat.JPEG" : "CompressFormat.PNG"));

        BaseApp.isDebugMode = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes get no parent LayoutParams at
        // inflation.
        View view = inflater.inflate(R.layout.layout_new_save, null);
        // Binding comes before the cache read so that rivChoiceImg exists when the drawable is
        // set.
        unbinder = ButterKnife.bind(this, view);

        AnalyticsHelper.logInfo(getClass().getName(), "-------》开始初始化界面----");
        try {
            AnalyticsHelper.logInfo(getClass().getName(), "-------》从内存中取出保存的bitmap----");
            DiskCache cache = new DiskCache(Constants.DIR_DISK_CACHE);
            bitmap = cache.getBitmap(imgPath);

            // If no bitmap is found, the loading view is hidden, the fragment pops itself and an
            // error toast is posted; the bound view is still returned.
            if (bitmap == null) {
                EventBusUtil.postHideLoadView();
                pop();
                EventBusUtil.postToast(1002, R.string.save_error);
                return view;
            } else {
                AnalyticsHelper.logInfo(getClass().getName(), "-------》取出的bitmap宽为----" + bitmap.getWidth());
                AnalyticsHelper.logInfo(getClass().getName(), "-------》取出的bitmap高为----" + bitmap.getHeight());
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                rivChoiceImg.setImageDrawable(drawable);
                EventBusUtil.postHideLoadView();
                AnalyticsHelper.logInfo(getClass().getName(), "-------》取出bitmap成功----");
            }
        } catch (IOException e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "-------》io error ----" + e.toString());
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "-------》OutOfMemoryError error ----" + error.toString());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawable is cleared before recycle so the ImageView does not keep a recycled bitmap,
        // and nulling the field stops saveImage from encoding.
        if (rivChoiceImg != null && bitmap != null && !bitmap.isRecycled()) {
            rivChoiceImg.setImageDrawable(null);
            bitmap.recycle();
            bitmap = null;
        }
        // Runs after the bitmap cleanup because unbind nulls rivChoiceImg.
        unbinder.unbind();
    }


    /**
     * Fragmentation lazy-init hook, run after onCreateView; it builds the grid and syncs the radio
     * buttons.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Uses INVISIBLE, which keeps the container's space in the layout.
        if (MMKVUtils.getIsVInitFirstEnter()) {
            vip_container.setVisibility(View.INVISIBLE);
        }

        try {
            AnalyticsHelper.logInfo(getClass().getName(), "---------->懒加载开始");
            shareAdapter = new SaveShareAdapter();
            // The save/share grid uses four columns.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
            shareSaveRecycle.setLayoutManager(manager);
            shareSaveRecycle.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.HORIZONTAL, 5));
            ListViewHelper.setUpRecyclerView(shareSaveRecycle, 1);
            shareSaveRecycle.setAdapter(shareAdapter);
            shareAdapter.setOnItemClickListener(this);
            // Checks the radio button that matches the format loaded from PrefHelper in onCreate.
            if (format == Bitmap.CompressFormat.JPEG) {
                rbJpg.setChecked(true);
            } else {
                rbPng.setChecked(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "---------->懒加载 error : " + ex.toString());
        }
    }

    public int getQualityIndex() {
        return qualityIndex;
    }

    public String getShareText() {
        return shareText;
    }


    /**
     * On each resume the banner is hidden when the flag is true; nothing shown here makes it
     * visible again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (MMKVUtils.getIsVInitFirstEnter()) {
            bannerFrameLayout.setVisibility(View.INVISIBLE);
        }
    }
}
