/*
 * Builds a send intent for text, an image or a video and launches it, either to any app that
 * accepts it or to one app package. share picks the payload from msgType first and then adjusts
 * the intent for shareType. getSharePackageToType maps a share type to the package that callers
 * pass as targetPkg. Before a targeted launch, isAppInstalled confirms that the package exists.
 * ShareType and SharePackage are source-only constant groups, used so that lint can check the
 * arguments.
 */
package com.norletor.pretouch.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    /**
     * Matches packageName exactly against the package names of every package PackageManager
     * returns. A null list from PackageManager gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * shareType and msgType take values from the same ShareType group. targetPkg, when not null,
     * both restricts the intent to that app (for the app share types) and requires that app to be
     * installed. droid carries the payload: a File or a String path for media, or a String[] whose
     * first entry is used as a mailto address for text.
     */
    public static boolean share(Context context, @ShareType int shareType, @ShareType int msgType, String targetPkg, Object droid) {
        //分享 所有
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (msgType == ShareType.SHARE_MSGTYPE_IMG || msgType == ShareType.SHARE_MSGTYPE_VIDEO) {

            File file = null;
            if (droid instanceof File) {
                file = (File) droid;
            } else if (droid instanceof String) {
                file = new File((String) droid);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());

                Uri mImageUri = FileProvider.getUriForFile(context, "com.norletor.pretouch.fileprovider", file);
                // The receiving app can open the content Uri only because of these grant flags.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, mImageUri);
            }

            if (msgType == ShareType.SHARE_MSGTYPE_IMG) {
                intent.setType("image/*");
            } else {
                intent.setType("video/*");
            }
        } else if (msgType == ShareType.SHARE_MSGTYPE_TEXT) {
            intent.setType("text/plain");

            if (droid != null && droid instanceof String[]) {
                // Replaces the whole intent with an ACTION_SENDTO mailto intent, so the text/plain
                // type set just above is dropped. The EXTRA_TEXT put afterwards lands on the new
                // intent.
                Uri uri = Uri.parse("mailto:" + ((String[]) droid)[0]);
                intent = new Intent(Intent.ACTION_SENDTO, uri);
            }
            intent.putExtra(Intent.EXTRA_TEXT, "#Photo Retouch android" + "\t");
        }
        switch (shareType) {
            // The OTHER and app cases reset the action to ACTION_SEND. This also applies when the
            // text branch had switched the intent to ACTION_SENDTO.
            case ShareType.SHARE_TYPE_OTHER: {
                intent.setAction(Intent.ACTION_SEND);
            }
            break;
            case ShareType.SHARE_TYPE_EMAIL: {
                intent.putExtra(Intent.EXTRA_SUBJECT, "#Photo Retouch android" + "\t");
                intent.putExtra(Intent.EXTRA_TEXT, "#Photo Retouch android" + "\t");
                Intent.createChooser(intent, "Choose Email Client");
            }
            break;
            case ShareType.SHARE_TYPE_FACEBOOK:
            case ShareType.SHARE_TYPE_TUMBLR:
            case ShareType.SHARE_TYPE_TWITTER:
            case ShareType.SHARE_TYPE_INSTAGRAM:
            case ShareType.SHARE_TYPE_WEIBO:
            case ShareType.SHARE_TYPE_QZONE:
            case ShareType.SHARE_TYPE_QQ:
            // setPackage limits resolution to targetPkg, so no chooser is shown and only that app
            // can receive the intent.
            case ShareType.SHARE_TYPE_WEIXIN: {
                intent.setAction(Intent.ACTION_SEND);
                intent.setPackage(targetPkg);
            }
            break;
            default:
                break;
        }

        // A targeted share returns false without launching when the package is missing. This check
        // applies to any shareType, as long as targetPkg is not null.
        if (targetPkg != null) {
            if (!isAppInstalled(context, targetPkg)) {
                return false;
            }

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // If the launch to the first Facebook package fails, the intent is retried with
                // SHARE_FACEBOOK_PACKAGES2. An exception from that retry propagates out of share.
                // Otherwise the method returns true only when the package ended up as
                // SHARE_FACEBOOK_PACKAGES2.
                if (SharePackage.SHARE_FACEBOOK_PACKAGES.equals(intent.getPackage())) {
                    intent.setPackage(SharePackage.SHARE_FACEBOOK_PACKAGES2);
                    context.startActivity(intent);
                }
                e.printStackTrace();
                if (!SharePackage.SHARE_FACEBOOK_PACKAGES2.equals(intent.getPackage())) return false;
            }
            return true;
        }
        // For untargeted shares only ActivityNotFoundException is turned into false. Other
        // exceptions from startActivity propagate to the caller.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * OTHER, EMAIL and the message types give null, which makes share skip both the package
     * restriction and the install check.
     */
    public static String getSharePackageToType(@ShareType int type) {
        String targetPkg = null;
        switch (type) {
            case ShareType.SHARE_TYPE_FACEBOOK:
                targetPkg = SharePackage.SHARE_FACEBOOK_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_TUMBLR:
                targetPkg = SharePackage.SHARE_TUMBLR_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_TWITTER:
                targetPkg = SharePackage.SHARE_TWITTER_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_INSTAGRAM:
                targetPkg = SharePackage.SHARE_INSTAGRAM_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_WEIBO:
                targetPkg = SharePackage.SHARE_WEIBO_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_QZONE:
                targetPkg = SharePackage.SHARE_QZONE_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_QQ:
                targetPkg = SharePackage.SHARE_QQ_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_WEIXIN:
                targetPkg = SharePackage.SHARE_WEIXIN_PACKAGES;
                break;
            default:
                break;
        }
        return targetPkg;
    }

    /**
     * Both value ranges, the share types (1000–1009) and the message types (2001–2003), sit in one
     * IntDef. Lint therefore accepts either range in either annotated parameter of share. SOURCE
     * retention means the annotation is gone after compilation.
     */
    @IntDef(
            {
                    ShareType.SHARE_TYPE_OTHER,
                    ShareType.SHARE_TYPE_EMAIL,
                    ShareType.SHARE_TYPE_FACEBOOK,
                    ShareType.SHARE_TYPE_TUMBLR,
                    ShareType.SHARE_TYPE_TWITTER,
                    ShareType.SHARE_TYPE_INSTAGRAM,
                    ShareType.SHARE_TYPE_WEIBO,
                    ShareType.SHARE_TYPE_QZONE,
                    ShareType.SHARE_TYPE_QQ,
                    ShareType.SHARE_TYPE_WEIXIN,
                    ShareType.SHARE_MSGTYPE_TEXT,
                    ShareType.SHARE_MSGTYPE_IMG,
                    ShareType.SHARE_MSGTYPE_VIDEO,
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
        int SHARE_TYPE_OTHER = 1000;
        int SHARE_TYPE_EMAIL = 1001;
        int SHARE_TYPE_FACEBOOK = 1002;
        int SHARE_TYPE_TUMBLR = 1003;
        int SHARE_TYPE_TWITTER = 1004;
        int SHARE_TYPE_INSTAGRAM = 1005;
        int SHARE_TYPE_WEIBO = 1006;
        int SHARE_TYPE_QZONE = 1007;
        int SHARE_TYPE_QQ = 1008;
        int SHARE_TYPE_WEIXIN = 1009;

        int SHARE_MSGTYPE_TEXT = 2001;
        int SHARE_MSGTYPE_IMG = 2002;
        int SHARE_MSGTYPE_VIDEO = 2003;
    }

    /**
     * SHARE_FACEBOOK_PACKAGES2 is a constant of the interface but is not listed in this StringDef.
     */
    @StringDef(
            {
                    SharePackage.SHARE_FACEBOOK_PACKAGES,
                    SharePackage.SHARE_WEIBO_PACKAGES,
                    SharePackage.SHARE_WEIXIN_PACKAGES,
                    SharePackage.SHARE_INSTAGRAM_PACKAGES,
                    SharePackage.SHARE_QQ_PACKAGES,
                    SharePackage.SHARE_QZONE_PACKAGES,
                    SharePackage.SHARE_TUMBLR_PACKAGES,
                    SharePackage.SHARE_TWITTER_PACKAGES
            }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface SharePackage {
        String SHARE_FACEBOOK_PACKAGES = "com.facebook.katana";
        String SHARE_FACEBOOK_PACKAGES2 = "com.facebook.appmanager";
        String SHARE_WEIBO_PACKAGES = "com.sina.weibo";
        String SHARE_WEIXIN_PACKAGES = "com.tencent.mm";
        String SHARE_INSTAGRAM_PACKAGES = "com.instagram.android";
        String SHARE_QQ_PACKAGES = "com.tencent.mobileqq";
        String SHARE_QZONE_PACKAGES = "com.qzone";
        String SHARE_TUMBLR_PACKAGES = "com.tumblr";
        String SHARE_TWITTER_PACKAGES = "com.twitter.android";
    }

}
