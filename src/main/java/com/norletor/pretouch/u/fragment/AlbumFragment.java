/*
 * Shows one album's folder as a three-column grid through RecentFileAdapter, which reports each
 * new selection back into selectedFiles. The toolbar actions read that list: delete and add change
 * the folder and then reload, while lock changes the AlbumBean and saves it. Editing, toasts and
 * the home refresh go out as EventBus messages, not direct calls. The album arrives as a
 * Parcelable argument, so the fragment has to be made through newInstance.
 */
package com.norletor.pretouch.u.fragment;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norletor.pretouch.R;
import com.norletor.pretouch.b.BaseFragment;
import com.norletor.pretouch.callback.PickCallback;
import com.norletor.pretouch.d1.AddImageDialog;
import com.norletor.pretouch.d1.AlertDialogFragment;
import com.norletor.pretouch.db.bean.AlbumBean;
import com.norletor.pretouch.l.TypedMessage;
import com.norletor.pretouch.ui.RecentFileAdapter;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.PermissionUtils;
import com.norletor.pretouch.utils.ShareUtil;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.w.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One album: its files in a grid (tap to select), and lock, edit, zoom, delete, share and add.
 * The files live in the folder Constants.ALBUM/&lt;album name&gt;, as the cloud backup reads them.
 */
public class AlbumFragment extends BaseFragment {
    /**
     * Argument key for the parcelled AlbumBean; onCreate reads it back.
     */
    public static final String ALBUM_KEY = "album";

    @BindView(R.id.albumRecycle)
    RecyclerView albumRecycle;
    @BindView(R.id.tv_lock)
    CustomTextView tvLock;
    @BindView(R.id.tv_edit)
    CustomTextView tvEdit;
    @BindView(R.id.tv_zoom)
    CustomTextView tvZoom;
    @BindView(R.id.tv_delete)
    CustomTextView tvDelete;
    @BindView(R.id.tv_share)
    CustomTextView tvShare;

    /**
     * Read from the arguments in onCreate; lock changes are made on this object and saved from it.
     */
    AlbumBean album;
    RecentFileAdapter fileAdapter;
    /**
     * Replaced wholesale by the adapter's listener and by reload, never edited in place in this
     * class.
     */
    List<File> selectedFiles = new ArrayList<>();

    public static AlbumFragment newInstance(AlbumBean album) {
        Bundle args = new Bundle();
        args.putParcelable(ALBUM_KEY, album);
        AlbumFragment fragment = new AlbumFragment();
        // Arguments survive the fragment being recreated, which is why the album travels here and
        // not through a field.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; otherwise there are no arguments to read.
        album = getArguments().getParcelable(ALBUM_KEY);
    }

    @Override
    public int getLayout_id() {
        return R.layout.fragment_album;
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        ((TextView) getLayout().findViewById(R.id.tv_album_name)).setText(album.getAlbumName());
        albumRecycle.setLayoutManager(new GridLayoutManager(_mActivity, 3));
        // The adapter lists getAlbumDir itself; its listener hands over each new selection list,
        // which becomes selectedFiles.
        fileAdapter = new RecentFileAdapter(getAlbumDir(), new RecentFileAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(List<File> files) {
                selectedFiles = files;
            }
        });
        albumRecycle.setAdapter(fileAdapter);
        // Sets the lock button's label from the album's saved state before any tap.
        updateLockText();
    }

    /**
     * Derived from the album name on every call, not stored: an album named Trip maps to the
     * folder Trip under Constants.ALBUM.
     */
    private File getAlbumDir() {
        return new File(Constants.ALBUM, album.getAlbumName());
    }

    private void updateLockText() {
        // A locked album shows album_unlock, which matches what a tap on tv_lock then does.
        tvLock.setText(album.isLock() ? R.string.album_unlock : R.string.album_lock);
    }

    private void reload() {
        // selectedFiles is emptied after reloading, so every toolbar action needs a fresh
        // selection.
        fileAdapter.reloadFiles();
        selectedFiles = new ArrayList<>();
    }

    /**
     * Edit, zoom and share act on exactly one selected file; delete on every selected file.
     */
    public void onAlbumClicked(View view) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_lock:
                // Unlocking clears both the flag and the password and saves at once; locking needs
                // a password from showLockDialog first.
                if (album.isLock()) {
                    album.setLock(false);
                    album.setPassword(null);
                    album.save();
                    updateLockText();
                    // The home screen reloads its albums, whose rows carry the lock.
                    EventBusUtil.postMainEvent(1007);
                } else {
                    showLockDialog();
                }
                break;
            case R.id.tv_edit:
                // Zero or several selected files both get the same choose-a-file toast.
                if (selectedFiles.size() != 1) {
                    EventBusUtil.postToast(1001, R.string.album_choose_file);
                    return;
                }
                File file = selectedFiles.get(0);
                EventBusUtil.postShowLoadView();
                // Videos go out as a path string under code 1001 and pictures as a file Uri under
                // 1000, so the two kinds travel under different codes.
                if (FileUtils.isVedioFile(file.getAbsolutePath())) {
                    EventBusUtil.post(new TypedMessage(1001, file.getAbsolutePath()));
                } else {
                    EventBusUtil.post(new TypedMessage(1000, Uri.fromFile(file)));
                }
                break;
            case R.id.tv_zoom:
                // Zoom only shows pictures: a single selected video is refused like a wrong count.
                if (selectedFiles.size() != 1 || FileUtils.isVedioFile(selectedFiles.get(0).getAbsolutePath())) {
                    EventBusUtil.postToast(1001, R.string.album_choose_file);
                    return;
                }
                // The image view is built here and handed to the dialog as its custom content,
                // titled with the file's name.
                ImageView imageView = new ImageView(_mActivity);
                imageView.setAdjustViewBounds(true);
                // decodeFile returns null for a file it cannot decode, and the dialog then shows
                // an empty image.
                imageView.setImageBitmap(BitmapFactory.decodeFile(selectedFiles.get(0).getAbsolutePath()));
                AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_CUSTOM_VIEW).setCustomView(imageView).setTitle(selectedFiles.get(0).getName())
                        .show(getFragmentManager(), "zoom");
                break;
            case R.id.tv_delete:
                if (selectedFiles.isEmpty()) {
                    EventBusUtil.postToast(1001, R.string.album_choose_file);
                    return;
                }
                // Every selected file is deleted, then one reload refreshes the grid and clears
                // the selection.
                for (File selected : selectedFiles) {
                    FileUtils.delete(selected.getAbsolutePath());
                }
                reload();
                EventBusUtil.postToast(1004, R.string.album_deleted);
                break;
            case R.id.tv_share:
                if (selectedFiles.size() != 1) {
                    EventBusUtil.postToast(1001, R.string.album_choose_file);
                    return;
                }
                File shared = selectedFiles.get(0);
                boolean isVideo = FileUtils.isVedioFile(shared.getAbsolutePath());
                // The message type follows the file, video for videos and image for everything
                // else; a false return shows the failure toast.
                if (!ShareUtil.share(_mActivity, ShareUtil.ShareType.SHARE_TYPE_OTHER,
                        isVideo ? ShareUtil.ShareType.SHARE_MSGTYPE_VIDEO : ShareUtil.ShareType.SHARE_MSGTYPE_IMG, null, shared)) {
                    EventBusUtil.postToast(1002, R.string.share_failed);
                }
                break;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.iv_add:
                // All three pick results (picture path, video path or picture uri string) end in
                // addToAlbum alike.
                new AddImageDialog(_mActivity, new PickCallback() {
                    @Override
                    public void onImagePicked(String path) {
                        addToAlbum(path);
                    }

                    @Override
                    public void onVideoPicked(String path) {
                        addToAlbum(path);
                    }

                    @Override
                    public void onImageUriPicked(String path) {
                        addToAlbum(path);
                    }
                }, new PermissionUtils(this)).show();
                break;
        }
    }

    private void addToAlbum(String path) {
        // Reloads and toasts only when the copy reports success; a failed copy shows nothing.
        if (FileUtils.copyFileToDir(path, getAlbumDir().getAbsolutePath())) {
            reload();
            EventBusUtil.postToast(1004, R.string.album_added);
        }
    }

    private void showLockDialog() {
        AlertDialogFragment.newInstance(AlertDialogFragment.AlertStyle.STYLE_INPUT)
                .setTitleAndMessageRes(R.string.album_set_pwd, 0)
                .setConfirmAndCancelTextRes(R.string.alert_confirm, R.string.alert_cancel)
                .setInputType(129)
                .setHintRes(R.string.hint_pwd)
                .setButtonListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog, int style, EditText editText) {
                        // An empty entry puts an error on the field and returns without
                        // dismissing, so the dialog stays open for another try.
                        if (TextUtils.isEmpty(editText.getText())) {
                            editText.setError(getString(R.string.err_pwd_empty));
                            return;
                        }
                        // The same steps as unlocking, reversed: flag and password set, saved,
                        // label updated, then event 1007 posted.
                        album.setLock(true);
                        album.setPassword(editText.getText().toString());
                        album.save();
                        updateLockText();
                        EventBusUtil.postMainEvent(1007);
                        // The keyboard is hidden before the dialog goes; dismissAllowingStateLoss
                        // does not throw if the host state was already saved.
                        hideSoftInput();
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog, int style, EditText editText) {
                        // Cancel only hides the keyboard; the album is left unlocked and
                        // unchanged.
                        hideSoftInput();
                    }
                })
                .show(getFragmentManager(), "lock");
    }
}
