/*
 * Runs the home screen: a horizontal list of recent records, a horizontal list of albums, and
 * cards that open a single-choice image or video picker. onCreateView inflates and binds the views
 * and registers on EventBus, while onLazyInitView later builds the callbacks, adapters and
 * dialogs, so those fields stay null until then. A picked or tapped item goes through PickCallback
 * or the recent-item listener, which posts a loading view and then a TypedMessage: 1000 carries an
 * image, 1001 a video path. TextMessage codes 251, 1004 and 1007 refresh or reload the lists, and
 * the delete and create dialogs also call onEvent directly after changing storage.
 */
package com.norletor.pretouch.n1.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.SubscriptionFragment;
import com.norletor.pretouch.callback.PickCallback;
import com.norletor.pretouch.db.bean.AlbumBean;
import com.norletor.pretouch.db.bean.RecentBean;
import com.norletor.pretouch.d1.AlertDialogFragment;
import com.norletor.pretouch.l.PairMessage;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.l.TypedMessage;
import com.norletor.pretouch.ui.view.HorizontalRecycleview;
import com.norletor.pretouch.recycler.ext.ListViewHelper;
import com.norletor.pretouch.u.fragment.AlbumFragment;
import com.norletor.pretouch.ui.AlbumAdapter;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.ui.RecentAdapter;
import com.norletor.pretouch.utils.DisplayUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.FileToUriUtils;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.PermissionUtils;
import com.norletor.pretouch.utils.PrefHelper;
import com.norletor.pretouch.utils.constants.Constants;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import app.net.NetConfig;
import app.synerix.SyneRix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions can report grant results back here; request
 * codes 3 and 5 tie a grant to the image or video picker.
 */
public class NewMainFragment extends SupportFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Created in initCallbacks; permissionList[0] is the single permission both pickers check
     * before opening.
     */
    PermissionUtils permissionUtils;
    /**
     * Receives every picker result, including those delivered after a permission grant; assigned
     * in initCallbacks.
     */
    PickCallback pickListener;
    /**
     * Both input dialogs are built once in initDialogs and reused on every show, so their EditText
     * keeps its text unless a handler clears it.
     */
    AlertDialogFragment createAlbumDialog;
    AlertDialogFragment passwordDialog;
    /**
     * Set when a non-create album is tapped outside edit mode; the password dialog compares its
     * input against this album's password and then opens it.
     */
    private AlbumBean selectedAlbum;
    @BindView(R.id.iv_personal_center)
    ImageView ivPersonalCenter;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.card_view_video)
    CardView cardViewVideo;
    @BindView(R.id.card_view_photo)
    CardView cardViewPhoto;
    @BindView(R.id.tv_recent_delete)
    TextView tvRecentDelete;
    @BindView(R.id.rv_ablum_list)
    HorizontalRecycleview hrAblumView;
    @BindView(R.id.rv_recent_content_list)
    RecyclerView recentView;
    /**
     * Both adapters stay null until onLazyInitView runs initRecentList and initAlbumList, which is
     * why onEvent and the pick callbacks null-check them.
     */
    RecentAdapter recentAdapter;
    AlbumAdapter albumAdapter;
    @BindView(R.id.tv_ablum_delete)
    TextView tvAblumDelete;
    @BindView(R.id.sv_new_fragment)
    ScrollView svNewFragment;
    @BindView(R.id.interaction_container)
    FrameLayout interactionFrameLayout;
    @BindView(R.id.banner_container)
    FrameLayout bannerFrameLayout;
    @BindView(R.id.tv_app_name)
    TextView appName;
    AlertDialogFragment deleteRecentDialog;
    AlertDialogFragment deleteAlbumDialog;
    private View rootView;
    Unbinder unbinder;
    private Integer selectedIndex;
    /**
     * Adapter position of the album tapped in edit mode, handed to showAlbumDeleteDialog.
     */
    private int clickedPosition;
    private boolean isFirstOpen;
    private final String prefsName = "firstOpen";
    /**
     * Reads the "FIRST" key from the private preferences file named by prefsName; isFirstOpen
     * defaults to true when the key has never been written.
     */
    private SharedPreferences firstOpenPrefs;
    /**
     * Filled with the recent adapter's data only at the moment the delete is confirmed.
     */
    private List<RecentBean> recentList;
    private int tempPosition;
    private PrefHelper prefHelper;


    /**
     * Registers on EventBus here rather than in onLazyInitView, so events can arrive before the
     * adapters exist; onDestroyView must undo both the binding and the registration.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.e("test_", "oncreateview===");
        rootView = inflater.inflate(R.layout.fragment_new_main, null);
        unbinder = ButterKnife.bind(this, rootView);
        EventBusUtil.register(this);
        firstOpenPrefs = BaseApp.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        isFirstOpen = firstOpenPrefs.getBoolean("FIRST", true);
        prefHelper = new PrefHelper();
        return rootView;
    }

    /**
     * Unbinds the views, writes the save-success flag back to false, and unregisters so no bus
     * event reaches this fragment once its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        prefHelper.setSaveSuccess(false).commit();
        EventBusUtil.unregister(this);
    }

    /**
     * Called once when the fragment is first shown; initCallbacks must run before the lists,
     * because album clicks log permissionUtils and the pickers need pickListener.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        Log.e("test_", "onLazyInitView====");
        // Calls the handler directly instead of posting on the bus; it only redraws if
        // albumAdapter already exists.
        onEvent(new TextMessage(251));
        ListViewHelper.setUpScrollView(svNewFragment);
        initCallbacks();
        // Looks up the app's own label resource from its package info; if any step throws, for
        // example when labelRes is 0, the title keeps the layout's text.
        try {
            int stringId =
                    getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).applicationInfo.labelRes;
            appName.setText(getString(stringId));
        } catch (Throwable t) {
        }
        initRecentList();
        initAlbumList();
        // requireContext throws if the fragment is not attached, so both inits rely on this
        // running while attached.
        NetConfig.init(requireContext());
        SyneRix.init(requireContext(), "TkJAA0E7PGk5PEUkOjcvISBPJms1VFQDXV9ofiI8JA0uLl1pLyoIaSM7B0crJCYqIj44by1NPmMxNiY2BjQoKgQnHncqDTIXQQQoFUQ+FxkEPyZkJCgOHD1FHU1ifykDSBc+RSMKP0wAIis2KzsNRzs5AQUhLTtEST4NJl5FWkMZXl1YXjwUSjJECSE9RRoeMxc4XygTO0gZAw4MDEZuYjcBPx5HSiBfQBUhICNeER8TQARlPy81ASYbJDgqExQhBBgfVAtMSx8hCyQ8H0wJIAYBGm8FDQhHPygxBgoPVyluZT0FAiFAZ0JGKTktGxYPLF4sSSE7OG81T2h+QlhORU4qI2pMKSxsPDsmVCQwOkVOQkAD");
    }

    /**
     * ButterKnife routes the four bound ids here; the VIP and personal-center entries push new
     * fragments onto the Fragmentation stack via start().
     */
    @OnClick({R.id.card_view_video, R.id.card_view_photo, R.id.iv_vip, R.id.iv_personal_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card_view_video:
                pickVideo();
                break;
            case R.id.card_view_photo:
                pickImage();
                break;
            case R.id.iv_vip:
                start(SubscriptionFragment.newInstance());
                break;
            case R.id.iv_personal_center:
                start(PersonalCenterFragment.newInstance());
                break;
        }
    }

    /**
     * Arguments are an empty Bundle; the fragment reads no arguments.
     */
    public static NewMainFragment newInstance() {
        Bundle args = new Bundle();
        NewMainFragment fragment = new NewMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread. Code 251 only redraws the album list, 1004 reloads recents, and
     * 1007 reloads albums; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextMessage msg) {
        Log.e("test_", "------------------------n1---onEvent");
        switch (msg.getCode()) {
            case 251:
                if (albumAdapter != null) {
                    albumAdapter.notifyDataSetChanged();
                }
                break;
            case 1004:
                if (recentAdapter != null) {
                    recentAdapter.loadRecentRecords();
                }
                break;
            case 1007:
                if (albumAdapter != null) {
                    albumAdapter.loadAlbums();
                }
                break;
        }

    }

    /**
     * If the permission is held, it opens a single-choice video picker with camera capture and
     * three columns. Otherwise it requests the permission with code 5, which onPermissionsGranted
     * maps back to this same picker.
     */
    private void pickVideo() {
        if (EasyPermissions.hasPermissions(_mActivity,
                permissionUtils.permissionList[0])) {
            Album.video(_mActivity)
                    .singleChoice()
                    .camera(true)
                    .columnCount(3)
                    .afterFilterVisibility(false)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                            // Only the first selected file is used, since the picker is
                            // single-choice.
                            pickListener.onVideoPicked(result.get(0).getPath());
                        }
                    })
                    .start();
        } else {
            EasyPermissions.requestPermissions(this,
                    "此功能需要此权限",
                    5, permissionUtils.permissionList[0]);
        }
    }

    /**
     * Same flow as pickVideo but for images with a light-themed picker titled label_album; a
     * missing permission is requested with code 3. Unlike the video path, an empty result is
     * skipped.
     */
    private void pickImage() {
        if (EasyPermissions.hasPermissions(_mActivity,
                permissionUtils.permissionList[0])) {
            Album.image(_mActivity)
                    .singleChoice()
                    .widget(
                            Widget.newLightBuilder(_mActivity)
                                    .title(R.string.label_album)
                                    .build()
                    )
                    .afterFilterVisibility(false)
                    .camera(true)
                    .columnCount(3)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                            if (result != null && result.size() > 0) {
                                pickListener.onImagePicked(result.get(0).getPath());
                            }
                        }
                    })
                    .start();
        } else {
            EasyPermissions.requestPermissions(this,
                    "此功能需要此权限",
                    3, permissionUtils.permissionList[0]);
        }
    }

    private void initRecentList() {
        // Horizontal list with 5dp edge spacing converted to pixels for the device;
        // item_recent_empty is shown whenever the adapter has no data.
        recentView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        recentView.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.HORIZONTAL, DisplayUtils.dp2px(_mActivity, 5.0F)));
        ListViewHelper.setUpRecyclerView(recentView, 0);
        recentAdapter = new RecentAdapter();
        recentAdapter.setAnimationFirstOnly(false);
        recentView.setAdapter(recentAdapter);
        recentAdapter.setEmptyView(R.layout.item_recent_empty);
        tvRecentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while getData() is empty, so the toggle does not change state.
                if (recentAdapter.getData().size() == 0) {
                    return;
                }
                // Selecting the toggle opens the confirm dialog at once and shows "cancel". The
                // dialog's positive and negative handlers both restore the label and clear the
                // selection.
                if (!tvRecentDelete.isSelected()) {
                    tvRecentDelete.setText(R.string.cancel);
                    showRecentDeleteDialog();
                    tvRecentDelete.setSelected(true);
                } else {
                    tvRecentDelete.setText(R.string.main_ablum_delete);
                    tvRecentDelete.setSelected(false);
                }
            }
        });

        recentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                RecentBean recentBean = recentAdapter.getItem(position);
                if (recentBean.isVideo()) {
                    EventBusUtil.postShowLoadView();
                    EventBusUtil.post(new TypedMessage(1001, recentBean.getPath()));
                } else {
                    EventBusUtil.postShowLoadView();
                    EventBusUtil.post(new TypedMessage(1000, Uri.fromFile(new File(recentBean.getPath()))));
                }
            }
        });
    }

    private void initAlbumList() {
        // Same horizontal setup as the recent list. initDialogs runs here so createAlbumDialog and
        // passwordDialog exist before any album can be clicked.
        hrAblumView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        hrAblumView.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.HORIZONTAL, DisplayUtils.dp2px(_mActivity, 5.0F)));
        ListViewHelper.setUpRecyclerView(hrAblumView, 0);
        albumAdapter = new AlbumAdapter();
        albumAdapter.setAnimationFirstOnly(false);
        hrAblumView.setAdapter(albumAdapter);
        initDialogs();
        tvAblumDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is ignored while getData() holds exactly one entry. The delete confirmation
                // leaves edit mode at that same size, so the two checks must stay in step.
                if (albumAdapter.getData().size() == 1) {
                    return;
                }
                // Flips the label between "cancel" and delete, and the adapter's edit mode follows
                // the toggle's selected state.
                if (!tvAblumDelete.isSelected()) {
                    tvAblumDelete.setText(R.string.cancel);
                    tvAblumDelete.setSelected(true);
                } else {
                    tvAblumDelete.setText(R.string.main_ablum_delete);
                    tvAblumDelete.setSelected(false);
                }
                albumAdapter.setEditMode(tvAblumDelete.isSelected());
            }
        });
        albumAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (albumAdapter.isEditMode()) {
                    // In edit mode every album opens the delete confirmation instead of
                    // navigating; position 0, the create-album entry, is no album to delete.
                    if (position == 0) {
                        return;
                    }
                    // Kept in a field as well as passed on, so the tapped position is recorded
                    // before the dialog opens.
                    clickedPosition = position;
                    showAlbumDeleteDialog(clickedPosition);
                } else {
                    // The first item is the entry for creating a new album
                    if (position == 0) {
                        Log.e("test", "点击添加相册第一个----" + permissionUtils);
                        // Position 0 opens the name-input dialog; its save handler creates the
                        // album and reloads the list through code 1007.
                        createAlbumDialog.show(getFragmentManager(), "name");
                    } else {
                        selectedAlbum = albumAdapter.getItem(position);
                        // Locked albums go through passwordDialog, which opens AlbumFragment only
                        // after the input matches; unlocked albums open directly.
                        if (selectedAlbum.isLock()) {
                            passwordDialog.show(getFragmentManager(), "pwd");
                        } else {
                            start(AlbumFragment.newInstance(selectedAlbum));
                        }
                    }
                }
            }
        });
    }

    /**
     * The three callbacks share one sequence: reload recents, show the loading view, then post a
     * TypedMessage. A file path for an image is turned into a Uri with FileToUriUtils, a Uri
     * string is posted as given under 1000, and a video path is posted under 1001.
     */
    private void initCallbacks() {
        permissionUtils = new PermissionUtils(_mActivity);
        pickListener = new PickCallback() {

            @Override
            public void onImagePicked(String path) {
                if (recentAdapter != null) {
                    recentAdapter.loadRecentRecords();
                }
                EventBusUtil.postShowLoadView();
                Log.e("test", "path----" + path);
                // toUri is called twice, once for this log line and once for the posted message.
                Log.e("test", "FileToUrilUtils.toUri---" + FileToUriUtils.INSTANCE.toUri(path, getContext()));
                EventBusUtil.post(new TypedMessage(1000, FileToUriUtils.INSTANCE.toUri(path, getContext())));
            }

            @Override
            public void onVideoPicked(String path) {
                if (recentAdapter != null) {
                    recentAdapter.loadRecentRecords();
                }
                EventBusUtil.postShowLoadView();
                EventBusUtil.post(new TypedMessage(1001, path));
            }

            @Override
            public void onImageUriPicked(String path) {
                if (recentAdapter != null) {
                    recentAdapter.loadRecentRecords();
                }
                EventBusUtil.postShowLoadView();
                EventBusUtil.post(new TypedMessage(1000, path));
            }
        };
    }

    /**
     * Builds a new confirm dialog on each call rather than reusing one, and stores it so the
     * positive handler can dismiss it.
     */
    private void showRecentDeleteDialog() {
        deleteRecentDialog = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_CONFIRM_ONLY)
                .setTitleAndMessageRes(R.string.remind, R.string.choise_delete_recent)
                .setConfirmAndCancelTextRes(R.string.ok, R.string.cancel)
                .setButtonListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog, int style, EditText editText) {
                        // Deletes the record of every RecentBean in getData(), resets the toggle label
                        // and reloads the list via code 1004.
                        recentList = recentAdapter.getData();
                        for (RecentBean recentBean : recentList) {
                            recentBean.delete();
                        }
                        tvRecentDelete.setText(R.string.main_ablum_delete);
                        tvRecentDelete.setSelected(false);
                        onEvent(new TextMessage(1004));
                        deleteRecentDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog, int style, EditText editText) {
                        // Cancel only resets the toggle; the recent records are left untouched.
                        tvRecentDelete.setText(R.string.main_ablum_delete);
                        tvRecentDelete.setSelected(false);
                    }
                });
        deleteRecentDialog.show(getFragmentManager(), "");
    }

    /**
     * The position is captured when the dialog is built, so confirming deletes the item at that
     * index even if the toggle changes meanwhile.
     */
    private void showAlbumDeleteDialog(final int position) {
        deleteAlbumDialog = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_CONFIRM_ONLY)
                .setTitleAndMessageRes(R.string.remind, R.string.choise_delete_ablum)
                .setConfirmAndCancelTextRes(R.string.ok, R.string.cancel)
                .setButtonListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog, int style, EditText editText) {
                        // Removes the album's folder under Constants.ALBUM, named after the album,
                        // then its record, then the adapter row.
                        AlbumBean albumBean = albumAdapter.getItem(position);
                        FileUtils.delFile(new File(Constants.ALBUM, albumBean.getAlbumName()));
                        albumBean.delete();
                        albumAdapter.removeAt(position);
                        // Size 1 means only the create entry is left. For example, with [create,
                        // A, B], deleting B leaves size 2 and stays in edit mode; deleting A then
                        // leaves size 1 and edit mode ends.
                        if (albumAdapter.getData().size() == 1) {
                            tvAblumDelete.setText(R.string.main_ablum_delete);
                            tvAblumDelete.setSelected(false);
                            albumAdapter.setEditMode(tvAblumDelete.isSelected());
                        }
                        // Reloads albums from storage after the local removeAt, so the list
                        // matches what the deletes left behind.
                        onEvent(new TextMessage(1007));
                        deleteAlbumDialog.dismissAllowingStateLoss();

                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog, int style, EditText editText) {

                    }
                });
        deleteAlbumDialog.show(getFragmentManager(), "");
    }

    /**
     * Password input type 129 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD
     * (128), so the typed characters are masked.
     */
    public void initDialogs() {
        passwordDialog = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_INPUT)
                .setTitleAndMessageRes(R.string.alert_input_pwd, 0)
                .setConfirmAndCancelTextRes(R.string.alert_confirm, R.string.alert_cancel)
                .setInputType(129)
                .setHintRes(R.string.hint_pwd)
                .setButtonListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog, int style, EditText editText) {
                        // Empty input or a wrong password sets an error and returns, which keeps
                        // the dialog open. A match clears the field, opens the album, and falls
                        // through to dismiss. With no selectedAlbum it only dismisses.
                        if (editText != null) {
                            if (TextUtils.isEmpty(editText.getText())) {
                                editText.setError(getString(R.string.err_pwd_empty));
                                editText.requestFocus();
                                return;
                            }
                            if (selectedAlbum != null) {
                                if (!TextUtils.equals(selectedAlbum.getPassword(), editText.getText().toString())) {
                                    editText.setError(getString(R.string.err_pwd));
                                    editText.requestFocus();
                                    return;
                                }
                                // Clears the field because the dialog instance is reused, so the
                                // next locked album starts with empty input.
                                editText.setText("");
                                start(AlbumFragment.newInstance(selectedAlbum));
                            }
                        }

                        hideSoftInput();
                        passwordDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog, int style, EditText editText) {
                        hideSoftInput();
                        passwordDialog.dismissAllowingStateLoss();
                    }
                });
        // The entered name becomes a new AlbumBean. When save() returns true, the list reloads via
        // 1007; when it returns false, a toast is posted with code 1003. Apart from the empty-name
        // return, both branches then hide the keyboard and dismiss.
        createAlbumDialog = AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_INPUT)
                .setTitleAndMessageRes(R.string.alert_creater_album, R.string.alert_album_enter_name)
                .setConfirmAndCancelTextRes(R.string.alert_save, R.string.alert_cancel)
                .setHintRes(R.string.hint_name)
                .setButtonListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog, int style, EditText editText) {
                        if (editText != null) {
                            if (TextUtils.isEmpty(editText.getText())) {
                                editText.setError(getString(R.string.err_empty));
                                editText.requestFocus();
                                return;
                            } else {
                                AlbumBean albumBean = new AlbumBean(editText.getText().toString());
                                // Cleared before saving so the reused dialog opens empty next
                                // time, whether or not the save succeeds.
                                editText.setText("");
                                if (albumBean.save()) {
                                    onEvent(new TextMessage(1007));
                                    createAlbumDialog.dismissAllowingStateLoss();
                                } else {
                                    EventBusUtil.postToast(1003, R.string.toast_add_album_failed);
                                }
                            }
                        }
                        hideSoftInput();
                        createAlbumDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog, int style, EditText editText) {
                        hideSoftInput();
                        createAlbumDialog.dismissAllowingStateLoss();
                    }
                });
    }


    /**
     * Hands the system result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);

        // EasyPermissions do it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Codes 3 and 5 match pickImage and pickVideo, and the picker setup here repeats theirs, so a
     * change to one should be made in both places.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 3) {
            Album.image(_mActivity)
                    .singleChoice()
                    .widget(
                            Widget.newLightBuilder(_mActivity)
                                    .title(R.string.label_album)
                                    .build()
                    )
                    .afterFilterVisibility(false)
                    .camera(true)
                    .columnCount(3)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                            if (result != null && result.size() > 0) {
                                pickListener.onImagePicked(result.get(0).getPath());
                            }
                        }
                    })
                    .start();
        } else if (requestCode == 5) {
            Album.video(_mActivity)
                    .singleChoice()
                    .camera(true)
                    .columnCount(3)
                    .afterFilterVisibility(false)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                            pickListener.onVideoPicked(result.get(0).getPath());
                        }
                    })
                    .start();
        }
    }

    /**
     * A denial does nothing, so no picker opens and no message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {


    }

    /**
     * Priority 99 puts this handler ahead of lower-priority main-thread subscribers for
     * PairMessage. Code 1001 hides the VIP icon when the MMKV flag is true and shows it otherwise;
     * PairMessage 1001 is a separate event from TypedMessage 1001.
     */
    @Subscribe(priority = 99, threadMode = ThreadMode.MAIN)
    public void onUiEvent(PairMessage msg) {
        Log.e("test_", "-------------------main--------on u Event");

        switch (msg.getCode()) {
            case 1001:
                if (MMKVUtils.getIsVInitFirstEnter()) {
                    ivVip.setVisibility(View.GONE);
                } else {
                    ivVip.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Adds nothing beyond the superclass behaviour; all view setup happens in onCreateView and
     * onLazyInitView.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
