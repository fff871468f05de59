/*
 * Lets an activity pick one openable document with the system content picker and turns the
 * returned content Uri into a path for a callback. One shared instance holds the callback and the
 * activity provider. open() launches the picker with a fixed request code. The host activity must
 * pass its onActivityResult calls to this class so that the matching reply reaches the callback.
 * Errors while launching or resolving the path are reported as a null result.
 */
package com.norletor.pretouch.filepick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * @Description: 本地选择 操作类
 */
public class FileChooser {

    /**
     * Fixed request code that ties the launch in open() to the reply checked in
     * onActivityResult(); the host must not use this value for its own requests.
     */
    private final int requestCode = 10108;

    /**
     * Created on the first getInstance() call and then kept, so the callback and provider set on
     * it are shared by every caller.
     */
    private static FileChooser INSTANCE;

    /**
     * Must be non-null before open() launches anything and before onActivityResult() reports a
     * result.
     */
    private ResultCallback callback;//选择结果的回调

    /**
     * Supplies the activity that starts the picker, and the context used to resolve the returned
     * Uri; when null, open() builds the intent but launches nothing.
     */
    private ActivityProvider activityProvider;

    private FileChooser() {
    }

    public static FileChooser getInstance() {
        if (INSTANCE == null) {  // 先判断INSTANCE是否为空, 如果为空则创建实例
            INSTANCE = new FileChooser();
        }
        return INSTANCE;
    }

    /**
     * 需要在 Activity.onActivityResult()，并返回结果，不让合理则返回false
     *
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful reply to this request code is handled; a cancelled picker returns
        // false, and the callback is not called.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // A matching reply still returns true when the callback or provider is missing, so the
            // host treats it as consumed.
            if (callback != null && activityProvider != null) {
                try {
                    Uri uri = data.getData();

                    // UriUtils resolves the content Uri with the provider's activity as context;
                    // any exception in this block turns into a null result.
                    String path = UriUtils.getPath(activityProvider.getActivity(), uri);
                    callback.onResult(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("test_", "Message:" + e.getMessage());
                    callback.onResult(null);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 打开文件选择器
     *
     * @param mimeTypes
     */
    public void open(@MimeType String... mimeTypes) {
        // Without a callback nothing is launched, because the result would have nowhere to go.
        if (callback != null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

            //设置类型
            if (mimeTypes == null || mimeTypes.length == 0) {
                intent.setType("*/*");
            } else {
                StringBuilder mimeTypesStr = new StringBuilder(mimeTypes.length);
                for (int i = 0; i < mimeTypes.length; i++) {
                    if (MimeType.ANY.equals(mimeTypes[i])) {
                        mimeTypesStr.delete(0, mimeTypesStr.length());
                        mimeTypesStr.append(MimeType.ANY);
                        break;
                    }
                    // Several types go as a list beside the catch-all type; joined into one type
                    // they would match nothing.
                    if (i != 0) {
                        mimeTypesStr.replace(0, mimeTypesStr.length(), MimeType.ANY);
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    } else {
                        mimeTypesStr.append(mimeTypes[i]);
                    }
                }
                intent.setType(mimeTypesStr.toString());

            }
            // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                if (activityProvider != null) {
                    // The reply comes back to that activity's onActivityResult, not here.
                    activityProvider.getActivity().startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                // A launch failure, such as no app handling the intent, is reported at once as a
                // null result.
                Log.e("test_", e.getMessage());
                if (callback != null) {
                    callback.onResult(null);
                }

            }
        }
    }

    public void setActivityProvider(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 用于提供Activity的接口
     */
    public interface ActivityProvider {
        /**
         * Read both at launch and when the reply arrives, so the provider may return a different
         * activity each time.
         */
        Activity getActivity();
    }

    /**
     * 结果反馈的回调
     */
    public interface ResultCallback {

        /**
         * 选择结果的回调
         * 选择成功 返回文件路径(包含路径和文件名)
         * 选择失败 返回NULL
         *
         * @param filePath 选择的文件(有值)
         */
        void onResult(@NonNull String filePath);
    }

    /**
     * Marks the parameters of open(). Its constants are MIME patterns, and open() treats only ANY
     * in a special way.
     */
    public @interface MimeType {
        String ANY = "*/*";
        String IMAGE = "image/*";
        String AUDIO = "audio/*";
        String VIDEO = "video/*";
    }

}
