/*
 * Hosts the photo editing screen: it decodes the image whose Uri arrives in the arguments, shrinks
 * large images while decoding and then scales the result so its shorter side is at least 500 px,
 * and hands it to the ImageEditView with a move controller for transforms and an erase controller
 * for drawing. A horizontal tool list picks the active controller, and EventBus messages drive
 * undo and redo button state, redraws, resets and exits. The view is built in onCreateView, while
 * the tool list, history reset, compare button and guide are set up later in onLazyInitView, so
 * code that runs after loading assumes both have happened. Saving writes the result bitmap to a
 * disk cache on an IO thread and opens the save and share screen with the cache key. Back and home
 * both go through a confirmation dialog that can pop the fragment.
 */
package com.norletor.pretouch.u.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.alertview.AlertView;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.clans.fab.FloatingActionButton;
import com.norletor.pretouch.R;
import com.norletor.pretouch.d1.AlertDialogFragment;
import com.norletor.pretouch.ui.EditCtlAdapter;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.n1.activity.ThrottledClickListener;
import com.norletor.pretouch.n1.fragment.NewSaveShareFragment;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.DisplayUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.GuidePageUtils;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.PrefHelper;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.w.ImageEditView;
import com.norletor.pretouch.imageedit.EditHistory;
import com.norletor.pretouch.edit.tool.ToolFactory;
import com.norletor.pretouch.edit.tool.ToolFactory.ToolType;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.l.ListMessage;
import com.norletor.pretouch.l.PairMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageEditFragment extends SupportFragment implements OnItemClickListener {


    /**
     * Bundle key shared by newInstance, which stores the image Uri, and onCreate, which reads it
     * back.
     */
    public static final String IMG_PATH = "IMG_PATH";


    View rootView;
    Unbinder unbinder;

    Uri imageUri;

    /**
     * Created in onLazyInitView, so the load callbacks and onUiEvent that call it rely on lazy
     * init having run first.
     */
    EditCtlAdapter toolAdapter;

    @BindView(value = R.id.btn_last)
    ImageView btnLast;
    @BindView(value = R.id.btn_next)
    ImageView btnNext;
    @BindView(value = R.id.btn_see)
    ImageView btnSee;
    @BindView(value = R.id.btn_refresh)
    ImageView btnRefresh;
    @BindView(value = R.id.ctlView)
    RecyclerView ctlView;
    @BindView(value = R.id.btn_home)
    ImageView btnHome;
    @BindView(value = R.id.root)
    RelativeLayout root;
    @BindView(value = R.id.head_layout)
    LinearLayout headLayout;
    @BindView(value = R.id.fab)
    FloatingActionButton fab;
    @BindView(value = R.id.ctl_contact_size_stub)
    ViewStub ctlContactSizeStub;
    @BindView(value = R.id.ctl_filter_stub)
    ViewStub ctlFilterStub;
    @BindView(value = R.id.ctl_strength_stub)
    ViewStub ctlStrengthStub;
    @BindView(value = R.id.ctl_clone_size_stub)
    ViewStub ctlCloneSizeStub;
    @BindView(value = R.id.layout_tool)
    FrameLayout layoutTool;
    @BindView(value = R.id.ctl_contact_nobutton_stub)
    ViewStub ctlContactNobuttonStub;
    @BindView(value = R.id.ctl_effect_stub)
    ViewStub ctlEffectStub;
    @BindView(value = R.id.editView)
    ImageEditView editView;
    @BindView(value = R.id.tv_go)
    TextView tvGo;
    @BindView(value = R.id.btnGo)
    RelativeLayout btnGo;

    AlertView alertView;
    AlertDialogFragment alertDialog;

    /**
     * Index of the tool last picked in the list, which onItemClick also passes to ToolFactory as
     * the tool type; the delayed reset after loading sets it back to 0.
     */
    int selectedTool = 0;

    /**
     * The only way shown to pass the Uri; onCreate calls getParcelable on getArguments() without a
     * null check, so a fragment built with the bare constructor fails there.
     */
    public static ImageEditFragment newInstance(Uri uri) {
        Log.e("test", "uri---" + uri);
        Bundle args = new Bundle();

        args.putParcelable(IMG_PATH, uri);
        ImageEditFragment fragment = new ImageEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Any exception is logged and swallowed, so a failed tool switch leaves the earlier
        // controller active rather than crashing.
        try {
            AnalyticsHelper.logInfo(getClass().getName(), "---------->点击下部控制器" + position);
            selectedTool = position;
            toolAdapter.setSelectedPosition(position);
            // Transform mode is cleared first so that only the MOVE tool turns it back on; every
            // other tool edits the image instead of moving it.
            editView.setTransform(false);
            if (position == ToolType.MOVE) {
                editView.setTransform(true);
                editView.setController(null);
            }

            // The filter tool hides the undo and redo buttons; every other tool shows them again,
            // so switching away from filter restores them.
            if (position == ToolType.FILTER) {
                btnLast.setVisibility(View.INVISIBLE);
                btnNext.setVisibility(View.INVISIBLE);
            } else {
                btnLast.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
            }

            // The controller is rebuilt from the list position on every click, so list order has
            // to match the ToolType constants.
            editView.setController(ToolFactory.create(position, rootView));
            EventBusUtil.postEditUpdateUI(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logInfo(getClass().getName(), "---------->点击下部控制器 出错--" + e.toString());

        }
    }


    @Override
    public boolean onBackPressedSupport() {

        // Returning true consumes the back press; the fragment is popped only when the dialog's
        // exit button is chosen.
        showBackDialog();

        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Kept in a field because the decode chain in onCreateView reads imageUri instead of the
        // value it is passed.
        imageUri = args.getParcelable(IMG_PATH);
        Log.e("test", "onCreat_path---" + imageUri);
        AnalyticsHelper.logInfo("show--" + getClass().getSimpleName() + "==>", "onCreate--load-- path: " + imageUri);

    }

    @Override
    @SuppressLint("CheckResult")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the fragment container
        // rather than the layout file.
        rootView = inflater.inflate(R.layout.fragment_image_edit, null);
        unbinder = ButterKnife.bind(this, rootView);

        // Registration is undone in onDestroyView; it has to stay paired with it or events keep
        // reaching an unbound fragment.
        EventBusUtil.register(this);
        Log.e("test", "oncreateView-imageEditFragment----");

        try {
            Log.e("tese", "onCreateView_try---");
            AnalyticsHelper.logInfo("show--" + getClass().getSimpleName() + "==>", "开始初始化界面  " + DisplayUtils.px2dp(_mActivity, getResources().getDisplayMetrics().widthPixels));
            // Emits the Uri once and never completes; the chain exists to decode and size the
            // bitmap before handing it to the view.
            Observable.create(new ObservableOnSubscribe<Uri>() {
                @Override
                public void subscribe(ObservableEmitter<Uri> emitter) throws Exception {
                    emitter.onNext(imageUri);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<Uri, SparseArray<Object>>() {
                        @Override
                        public SparseArray<Object> apply(Uri path) throws Exception {
                            // The bitmap travels in slot 0; if decoding yields null the array
                            // stays empty and the consumer treats the missing slot as failure.
                            SparseArray<Object> array = new SparseArray<>(1);
                            Bitmap bitmap = decodeSampledBitmap(getActivity(), imageUri);//这里解析压缩图片

                            if (bitmap != null) {

                                int w = bitmap.getWidth();
                                L.e("w----" + w);
                                int h = bitmap.getHeight();
                                L.e("h----" + h);
                                // Width over height as a float, used to keep the aspect ratio when
                                // one side is raised to 500.
                                float ratio = w * 1.0f / h;
                                L.e("ratio---" + ratio);
                                // scale up so that the shorter side is at least 500px
                                if (w < h) {
                                    if (w < 500) {
                                        w = 500;
                                        h = (int) (w / ratio);
                                    }
                                } else {
                                    if (h < 500) {
                                        h = 500;
                                        w = (int) (h * ratio);
                                    }
                                }
                                L.i(w, h, ratio);


                                // Called even when no side changed, in which case it is asked for
                                // the same width and height it already has.
                                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                                array.put(0, bitmap);
                            }


                            return array;
                        }
                    })
                    .subscribe(new Consumer<SparseArray<Object>>() {
                        @Override
                        public void accept(SparseArray<Object> array) throws Exception {
                            // Missing slot, a recycled bitmap and an unbound view all fall through
                            // to the failure steps after this block.
                            Bitmap bitmap = (Bitmap) array.get(0);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                if (editView != null) {
                                    editView.setImage(bitmap);
                                    // Two controllers are set: the move controller used while
                                    // transform mode is on, and erase as the active editing tool.
                                    editView.setTransformController(ToolFactory.create(ToolType.MOVE, rootView));
                                    L.e("editView.setController----0");
                                    editView.setController(ToolFactory.create(ToolType.ERASE, rootView));
                                    EventBusUtil.postEditUpdateUI(null, null);
                                    EventBusUtil.postHideLoadView(100);

                                    (new Handler()).postDelayed(new Runnable() {
                                        public void run() {
                                            Log.e("test", "run-----");
                                            // The screen may have been left since: its views are unbound.
                                            if (ImageEditFragment.this.editView == null)
                                                return;
                                            ImageEditFragment.this.selectedTool = 0;
                                            ImageEditFragment.this.toolAdapter.setSelectedPosition(0);
                                            ImageEditFragment.this.editView.setTransform(false);
                                            ImageEditFragment.this.editView.setController(ToolFactory.create(ToolType.ERASE, ImageEditFragment.this.rootView));
                                            EventBusUtil.postEditUpdateUI(null, null);
                                            EventBusUtil.postHideLoadView(100);

                                        }
                                    }, 500L);
                                    // Returning here skips the failure steps below, which run only
                                    // when no usable bitmap reached the view.
                                    return;
                                }
                            }

                            // Failure path: hides the loading view, shows a toast and pops this
                            // screen, so the user goes back instead of seeing an empty editor.
                            AnalyticsHelper.logInfo(getClass().getSimpleName() + "==>", "1bitmap为NULL");
                            EventBusUtil.postHideLoadView(100);
                            EventBusUtil.postToast(1002, R.string.label_select_bitmap_error);
                            pop();

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors thrown while opening or decoding the Uri end here and take
                            // the same exit as a null bitmap.
                            throwable.printStackTrace();
                            L.i(throwable.getMessage());
                            AnalyticsHelper.logInfo(getClass().getSimpleName() + "==>", "2bitmap为NULL");
                            EventBusUtil.postHideLoadView(100);
                            EventBusUtil.postToast(1002, R.string.label_select_bitmap_error);

                            pop();

                        }
                    });

            AnalyticsHelper.logInfo(getClass().getName(), "------------->初始化完毕");

        } catch (Exception e) {
            // Only catches errors raised while building the chain; errors during decoding go to
            // the error consumer above.
            e.printStackTrace();
        }


        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {

            // The steps share one try, so if deleting the cached image throws, unregistering and
            // unbinding are skipped too.
            FileUtils.delFile(new File(Constants.CATCH_IMAGE));
            EventBusUtil.unregister(this);

            // Unbinding sets the bound views to null, which is why the delayed reset after loading
            // checks editView before using it.
            unbinder.unbind();
            EventBusUtil.postHideProLoadView();
            AnalyticsHelper.logInfo(getClass().getName(), "------------->销毁界面成功");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(ListMessage messageEvent) {
        try {
            switch (messageEvent.getCode()) {
                case 1004:

                    // Undo and redo buttons are updated from the history lists carried in the
                    // message, items for the undo button and selected items for the redo button.
                    EditHistory.getInstance().updateSelected(btnLast, messageEvent.getItems(), true);
                    EditHistory.getInstance().updateSelected(btnNext, messageEvent.getSelectedItems(), false);

                    break;
                case 1001:
                    // Forces the edit view to redraw after another part of the editor changed what
                    // it draws.
                    editView.invalidate();
                    break;
                case 1002:
                    btnGo.setVisibility(View.GONE);
                    break;
                case 1003:
                    btnGo.setVisibility(View.GONE);
                    break;
                case 1021:
                    // Leaves the editor and then shows the out of memory message.
                    pop();
                    EventBusUtil.postToast(1002, R.string.out_Of_memory_error);

                    break;
                case 1023:
                    // Only a controller that is currently set receives reset.
                    if (editView.getController() != null) {
                        editView.getController().reset();
                    }
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {


        try {
            L.e(this.getClass().getName(), "------------->开始懒加载  " + getResources().getDisplayMetrics().xdpi + "  " + getResources().getDisplayMetrics().ydpi + "  " + getResources().getDisplayMetrics().densityDpi + "  " + getResources().getDisplayMetrics().density + "  " + getResources().getDisplayMetrics().scaledDensity + "  " + getResources().getDisplayMetrics().ydpi);


            // The tool list scrolls horizontally with 10 dp spacing, and item clicks come back to
            // onItemClick.
            toolAdapter = new EditCtlAdapter();
            ctlView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false));
            ctlView.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.HORIZONTAL, DisplayUtils.dp2px(_mActivity, 10.0F)));
            ctlView.setAdapter(toolAdapter);
            toolAdapter.setOnItemClickListener(this);
            initAlert();

            try {
                // Clears the edit history after the disk cache is set up; an IOException skips
                // only these steps, and the rest of lazy init still runs.
                DiskCache diskCache = new DiskCache();
                diskCache.init();
                EditHistory.getInstance().clearHistory();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Holding the button shows the source image and releasing it returns to the edited
            // one; returning false lets other touch handling, such as the click animation, still
            // happen.
            btnSee.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        editView.setSeeSrc(false);
                    }
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        editView.setSeeSrc(true);
                    }
                    return false;
                }
            });

            // The guide appears once: two pages highlight the header and the tool list, and the
            // preference is then set to false and committed.
            PrefHelper prefHelper = new PrefHelper();
            if (prefHelper.isShowImageEditGuide()){
                GuidePageUtils.setPageNum(0);
                com.app.hubert.guide.NewbieGuide.with(this)
                        .setLabel("guide2")
                        .alwaysShow(true)
                        .addGuidePage(GuidePageUtils.getImageEditGuidePage(rootView,new int[]{R.id.head_layout},R.layout.guide_fragment_image_edit,_mActivity,true))
                        .addGuidePage(GuidePageUtils.getImageEditGuidePage(rootView,new int[]{R.id.ctlView},R.layout.guide_fragment_image_edit,_mActivity,true))
                        .show();
                prefHelper.setShowImageEditGuide(false)
                        .commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "------------->懒加载失败：e-" + e.toString());
        }


        // Set outside the try, so the home button still opens the back dialog even if earlier lazy
        // init fails; the throttled listener spaces out repeated taps.
        btnHome.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                showBackDialog();
            }
        });

    }

    @OnClick({2131296426, 2131296427, 2131296434, 2131296440, 2131296441})
    public void onViewClicked(View view) {

        try {
            AnalyticsHelper.logInfo(getClass().getName(), "------------->点击按钮");

            // The scale animation runs for every bound button, including ones no case below
            // handles.
            AnimUtils.setClickSmallScaleAnim(view);
            switch (view.getId()) {
                case R.id.btn_refresh://刷新

                    AnalyticsHelper.logInfo(getClass().getName(), "------------->点击刷新");
                    // Resets the edit view through its own reset method.
                    editView.reset();
                    break;
                case R.id.btn_share://保存并分享


                    AnalyticsHelper.logInfo(getClass().getName(), "------------->点击保存");
                    if (editView == null) {
                        break;
                    }
                    // Saving is skipped without any message when there is no result bitmap or it
                    // has been recycled.
                    if (editView.getResultBitmap() == null || editView.getResultBitmap().isRecycled()) {
                        break;
                    }

                    EventBusUtil.postShowLoadView();
                    // The result bitmap is read on the main thread, then written to the disk cache
                    // on an IO thread.
                    Observable.create(new ObservableOnSubscribe<Bitmap>() {
                        @Override
                        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                            emitter.onNext(editView.getResultBitmap());
                        }
                    })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(Schedulers.io())
                            .map(new Function<Bitmap, String>() {
                                @Override
                                public String apply(Bitmap bitmap) throws Exception {
                                    AnalyticsHelper.logInfo(getClass().getName(), "---------->保存bitmap至内存");
                                    DiskCache diskCache = new DiskCache(Constants.DIR_DISK_CACHE);
                                    diskCache.put(Constants.DIR_SAVE_KEY, bitmap);
                                    // The fixed key is returned rather than a path, so each save
                                    // replaces the previous cached result and the next screen
                                    // loads it by that key.
                                    return Constants.DIR_SAVE_KEY;
                                }
                            }).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String saveCode) throws Exception {

                            // The save and share screen is started on top of this one, so the
                            // editor stays in the back stack.
                            start(NewSaveShareFragment.newInstanceWithPath(saveCode));

                        }
                    });


                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "------------->e" + e.toString());

        }
    }


    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a sample
     * size picked from them. The stream is opened again because the bounds pass has consumed the
     * first one. A failed open throws, and unreadable data gives null.
     */
    public static Bitmap decodeSampledBitmap(Activity activity, Uri uri) throws FileNotFoundException, IOException {
        Bitmap bitmap = null;


        InputStream bis = activity.getContentResolver().openInputStream(uri);

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;//只解码Bounds
        option.inDither = true;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(bis, null, option);
        bis.close();

        int width = option.outWidth;
        int height = option.outHeight;
        // An outWidth or outHeight of -1 means the bounds pass could not read the image, so null
        // is returned without a second decode.
        if (width != -1 && height != -1) {
            int scale = 1;
            // Landscape images over 480 px wide are divided by width/480 and portrait images over
            // 800 px tall by height/800, both cut down to an int. 4000 x 3000 gives 8, and 3000 x
            // 4000 gives 5, which the decoder rounds down to a power of two, 4. Square images and
            // small ones keep scale 1.
            if (width > height && width > 480.0F) {
                scale = (int) (width / 480.0F);
            } else if (width < height && height > 800.0F) {
                scale = (int) (height / 800.0F);
            }

            if (scale <= 0) {
                scale = 1;
            }

            option.inSampleSize = scale;
            option.inJustDecodeBounds = false;
            option.inDither = true;
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream is = activity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is, null, option);
            is.close();
        }

        return bitmap;
    }


    /**
     * Re-encodes as JPEG with falling quality until the encoded size, in whole kilobytes, is at
     * most 100, then decodes the bytes back into a new bitmap.
     */
    public static Bitmap compressBitmap(Bitmap img) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        img.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 100;
        // The first pass inside the loop still uses quality 100; it drops to 90 on the next pass
        // and then by 10 each time. The check uses integer kilobytes, so the loop ends once the
        // data is under 101 x 1024 bytes.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();

            img.compress(Bitmap.CompressFormat.JPEG, options, baos);


            options -= 10;                                      //每次都减少10
        }


        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Builds a new dialog on every call and replaces alertDialog; the positive button, labelled
     * with the no text, only closes the dialog, while the negative button, labelled with the exit
     * text, pops this fragment.
     */
    public void showBackDialog() {

        alertDialog = AlertDialogFragment.newInstance(1003)
                .setTitleRes(R.string.alt_back_title)
                .setMessageRes(R.string.alt_back_msg)
                .setConfirmAndCancelTextRes(R.string.alt_no, R.string.alt_out)
                .setButtonListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog, int position, EditText inputEditText) {
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog, int position, EditText inputEditText) {
                        pop();

                    }
                });
        // Shown with the fragment manager that holds this fragment, under an empty tag.
        alertDialog.show(getFragmentManager(), "");
        AnalyticsHelper.logInfo(getClass().getName(), "------------->点击返回住界面");

    }

    /**
     * Builds a back dialog whose positive button pops the fragment and whose negative button does
     * nothing. It is not shown here, and showBackDialog replaces alertDialog with its own
     * instance.
     */
    public void initAlert() {
        try {
            alertDialog = AlertDialogFragment.newInstance(1003)
                    .setTitleRes(R.string.alt_back_title)
                    .setMessageRes(R.string.alt_back_msg)
                    .setConfirmAndCancelTextRes(R.string.alt_no, R.string.alt_out)
                    .setButtonListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog, int position, EditText inputEditText) {
                            pop();
                        }

                        @Override
                        public void onNegativeClick(DialogFragment dialog, int position, EditText inputEditText) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "------------->initAlert失败  " + e.toString());
        }

    }


    /**
     * Priority 98 sets the order in which EventBus delivers this PairMessage among its
     * subscribers. Code 1001 resets to the erase tool only while the MMKV flag is set and the view
     * is still bound.
     */
    @Subscribe(priority = 98, threadMode = ThreadMode.MAIN)
    public void onUiEvent(PairMessage messageEvent) {

        if (messageEvent.getCode() == 1001 && MMKVUtils.getIsVInitFirstEnter()) {
            if (editView != null) {
                toolAdapter.setSelectedPosition(0);
                editView.setTransform(false);
                // Reads selectedTool without changing it, so after this reset the field can still
                // hold the move index while the list shows index 0.
                if (selectedTool == ToolType.MOVE) {
                    editView.setTransform(true);
                    editView.setController(null);
                }
                editView.setController(ToolFactory.create(ToolType.ERASE, rootView));
                EventBusUtil.postEditUpdateUI(null, null);
            }
        }
    }


}
