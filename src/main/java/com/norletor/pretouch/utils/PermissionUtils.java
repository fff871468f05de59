/*
 * Asks for runtime permissions through EasyPermissions for an Activity or Fragment and reports the
 * result to one OnAfterPermissionGranted listener. A caller builds it with its host, sets the
 * listener, then calls requestAllPermissions or requestFilePermissions. If the group is already
 * held, the listener hears true at once; otherwise a rationale dialog and the system request
 * follow. The host must pass its onRequestPermissionsResult into setRequestPermissionsResult,
 * which lets EasyPermissions call onPermissionsGranted or onPermissionsDenied here. Each request
 * sets requestAll and lastRequestCode, which choose the group that later checks use and the code
 * that setAfterGet() reports.
 */
package com.norletor.pretouch.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norletor.pretouch.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PermissionUtils implements EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_ALL = 0;
    private static final int REQUEST_FILE = REQUEST_ALL + 1;

    public interface OnAfterPermissionGranted {
        void afterGet(int requestCode, boolean isSuccess);
    }

    private OnAfterPermissionGranted mOnAfterPermissionGranted;
    /**
     * Code of the most recent request, reported by the no-argument setAfterGet().
     */
    private int lastRequestCode;
    private Host host;


    public void setAfterPermissionGranted(OnAfterPermissionGranted mOnAfterPermissionGranted) {
        if (this.mOnAfterPermissionGranted != null) {
            this.mOnAfterPermissionGranted = null;
        }
        this.mOnAfterPermissionGranted = mOnAfterPermissionGranted;
    }

    /**
     * Wraps whichever host was passed in. getContext() returns null for any other type, and a
     * Fragment's context can be null when it is not attached.
     */
    class Host<T> {
        private T mhost;

        Host(T host) {
            this.mhost = host;
        }

        public Context getContext() {
            if (mhost instanceof Activity) {
                return (Activity) mhost;
            } else if (mhost instanceof Fragment) {
                return ((Fragment) mhost).getContext();
            }
            return null;
        }

        T getHost() {
            return mhost;
        }
    }


    public String[] permissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            , Manifest.permission.RECORD_AUDIO};


    /**
     * Rows are chosen by REQUEST_ALL (0) and REQUEST_FILE (1); each row is a group that is
     * requested and checked together.
     */
    public String[][] permissions = {{Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE},
            {Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE}};

    /**
     * Set by the request methods. When true, onPermissionsGranted and setAfterGet() check row
     * REQUEST_ALL; when false, row REQUEST_FILE.
     */
    private boolean requestAll;

    public PermissionUtils(@NonNull Activity host) {
        this.host = new Host(host);
    }

    public PermissionUtils(@NonNull Fragment host) {
        this.host = new Host(host);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Required by the callback interface and only logs; results reach this class through
        // setRequestPermissionsResult instead.
        Log.e("test_Permissions--->", "onRequestPermissionsResult");
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.e("test_Permissions--->", "onPermissionsGranted");
        // The listener hears true only once the whole group is held, so a partial grant sends
        // nothing from here; the refused part arrives through onPermissionsDenied.
        if (requestAll) {
            if (hasPermissionsAll()) {
                setAfterGet(requestCode, true);
            }
        } else {
            if (hasPermissionsFile()) {
                setAfterGet(requestCode, true);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("test_Permissions--->", "onPermissionsDenied");
        // A permanently refused permission cannot be asked for again, so the user is offered the
        // app settings screen and the listener is not called. Otherwise the listener hears false
        // with the request code.
        if (host.getHost() instanceof Activity) {
            Activity mHost = (Activity) host.getHost();
            if (EasyPermissions.somePermissionPermanentlyDenied(mHost, perms)) {
                new AppSettingsDialog.Builder(mHost)
                        .setTitle(R.string.label_app_permission)
                        .setRationale(R.string.label_openApp_setting)
                        .setPositiveButton(R.string.label_go_setting)
                        .setNegativeButton(R.string.label_cancel)
                        .build()
                        .show();
            } else {
                setAfterGet(requestCode, false);
            }

        } else {
            // The constructors accept only an Activity or a Fragment, so a host that is not an
            // Activity is a Fragment here.
            Fragment fragment = (Fragment) host.getHost();
            if (EasyPermissions.somePermissionPermanentlyDenied(fragment, perms)) {
                new AppSettingsDialog.Builder(fragment)
                        .setTitle(R.string.label_app_permission)
                        .setRationale(R.string.label_openApp_setting)
                        .setPositiveButton(R.string.label_go_setting)
                        .setNegativeButton(R.string.label_cancel)
                        .build()
                        .show();
            } else {
                setAfterGet(requestCode, false);
            }

        }
    }

    /**
     * Must be called from the host's onRequestPermissionsResult. EasyPermissions sorts the results
     * and calls onPermissionsGranted or onPermissionsDenied on this object.
     */
    public void setRequestPermissionsResult(int requestCode, @NonNull String[] grantPermissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, grantPermissions, grantResults, PermissionUtils.this);
    }

    /**
     * Checks the latest request's group against the current grant state and reports it with
     * lastRequestCode. This gives the caller an answer after the settings-dialog path, where
     * onPermissionsDenied sends none.
     */
    public void setAfterGet() {
        boolean granted;
        if (requestAll) {
            granted = hasPermissions(host.getContext(), permissions[REQUEST_ALL]);
        } else {
            granted = hasPermissions(host.getContext(), permissions[REQUEST_FILE]);
        }

        if (mOnAfterPermissionGranted != null) {
            mOnAfterPermissionGranted.afterGet(lastRequestCode, granted);
        }
    }

    private void setAfterGet(int requestCode, boolean isSuccess) {
        if (mOnAfterPermissionGranted != null) {
            mOnAfterPermissionGranted.afterGet(requestCode, isSuccess);
        }
    }

    /**
     * The code and group are stored first so that the callbacks and setAfterGet() see this
     * request.
     */
    public void requestAllPermissions(int requestCode) {
        Log.e("test_Permissions--->", "requestAllPermissions");
        lastRequestCode = requestCode;
        requestAll = true;
        if (!hasPermissionsAll()) {
            if (host.getHost() instanceof Activity) {
                requestAllPermissions((Activity) host.getHost(), requestCode, REQUEST_ALL);
            } else {
                requestAllPermissions((Fragment) host.getHost(), requestCode, REQUEST_ALL);
            }
        } else {
            if (null != mOnAfterPermissionGranted) {
                mOnAfterPermissionGranted.afterGet(lastRequestCode, true);
            }
        }
    }

    public void requestFilePermissions(int requestCode) {
        lastRequestCode = requestCode;
        requestAll = false;
        if (!hasPermissionsFile()) {
            if (host.getHost() instanceof Activity) {
                requestAllPermissions((Activity) host.getHost(), requestCode, REQUEST_FILE);
            } else {
                requestAllPermissions((Fragment) host.getHost(), requestCode, REQUEST_FILE);
            }
        } else {
            if (null != mOnAfterPermissionGranted) {
                mOnAfterPermissionGranted.afterGet(lastRequestCode, true);
            }
        }
    }

    /**
     * The Fragment and Activity versions differ only in which PermissionRequest.Builder overload
     * they use. The rationale lists only the permissions in the row that are still missing.
     */
    private void requestAllPermissions(@NonNull Fragment host, int requestCode, int index) {
        EasyPermissions.requestPermissions(
                new PermissionRequest.Builder(host, requestCode, permissions[index])
                        .setRationale(getRationale(permissions[index]))
                        .setPositiveButtonText(R.string.label_permission_positive)
                        .setNegativeButtonText(R.string.label_permission_negative)
                        .build());
    }

    private void requestAllPermissions(@NonNull Activity host, int requestCode, int index) {
        EasyPermissions.requestPermissions(
                new PermissionRequest.Builder(host, requestCode, permissions[index])
                        .setRationale(getRationale(permissions[index]))
                        .setPositiveButtonText(R.string.label_permission_positive)
                        .setNegativeButtonText(R.string.label_permission_negative)
                        .build());
    }

    // Numbered list of explanations for the permissions not granted yet
    private String getRationale(String... perms) {
        StringBuilder rationale = new StringBuilder();
        String pStr;
        // i counts only the lines actually added. If neither storage permission is held,
        // WRITE_EXTERNAL_STORAGE maps to "" and is skipped, so READ_EXTERNAL_STORAGE becomes line
        // "1." followed by its message.
        int i = 1;
        for (int j = 0; j < perms.length; j++) {
            boolean granted = hasPermissions(host.getContext(), perms[j]);
            if (!granted) {
                pStr = getString(perms[j]);
                if (!"".equals(pStr)) {
                    rationale.append(i).append(".").append(pStr).append("\n");
                    i++;
                }
            }
        }
        return rationale.toString();
    }

    private String getString(String per) {
        String pStr;
        switch (per) {
            case Manifest.permission.CAMERA:
                pStr = host.getContext().getString(R.string.label_permission_message_0);
                break;
            case Manifest.permission.RECORD_AUDIO:
                pStr = host.getContext().getString(R.string.label_permission_message_1);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                pStr = host.getContext().getString(R.string.label_permission_message_2);
                break;
            // Permissions without a message return "", which getRationale leaves out.
            default:
                pStr = "";
        }
        return pStr;
    }

    private boolean hasPermissions(Context host, String... perms) {
        return EasyPermissions.hasPermissions(host, perms);
    }

    private boolean hasPermissionsAll() {
        return hasPermissions(host.getContext(), permissions[REQUEST_ALL]);
    }

    private boolean hasPermissionsFile() {
        return hasPermissions(host.getContext(), permissions[REQUEST_FILE]);
    }



}
