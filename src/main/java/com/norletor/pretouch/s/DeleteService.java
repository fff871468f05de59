/*
 * Deletes a user's remote material from the upload server in the background. The intent carries a
 * FilesBean list and a mail string, and uuid is derived from the mail through OtherUtils.md5.
 * deleteRemoteFiles then removes the uuid-named JSON file and each listed file under the same
 * path.
 */
package com.norletor.pretouch.s;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.norletor.pretouch.RetouchNetwork;
import com.norletor.pretouch.b1.FileBean;
import com.norletor.pretouch.b1.FilesBean;
import com.norletor.pretouch.utils.OtherUtils;
import com.norletor.pretouch.utils.constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class DeleteService extends IntentService {

    /**
     * Intent extra key for the mail string that uuid is derived from.
     */
    public static final String MAIL_KEY = "MAIL";

    private List<FileBean> files = new ArrayList<>();

    private String uuid;

    /**
     * The no-argument constructor lets the system create the service, and it names the worker
     * thread.
     */
    public DeleteService() {
        this("DeleteService");
    }

    public DeleteService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            FilesBean filesBean = intent.getParcelableExtra(FilesBean.class.getName());
            String mail = intent.getStringExtra(MAIL_KEY);
            Log.e("test_", "delete ------------onHandleIntent-----------" + filesBean);
            // files and uuid are replaced only when the bean, its list and the mail are all
            // present.
            if (filesBean != null && filesBean.getList() != null&&mail!=null)
            {
                files = filesBean.getList();
                uuid = OtherUtils.md5(mail);
            }
            deleteRemoteFiles();
        }
    }

    private void deleteRemoteFiles() {

        String rootUri = Constants.UPLOAD_BASE_URI;
        String uri = "photo-retouch/files/material";
        // The uuid + ".json" file is deleted before the per-file loop. Every request shares
        // rootUri, uri and uuid, and only the file name differs.
        RetouchNetwork.deleteFile(rootUri, uri, uuid, uuid + ".json");
        for (int i = 0; i < files.size(); i++) {
            FileBean fileBean = files.get(i);
            Log.e("test_","=====删除  baseUri:"+rootUri+",uri:photo-retouch/files/material,uuid"+uuid+",name:"+fileBean.getFileName());
            RetouchNetwork.deleteFile(rootUri, uri, uuid, fileBean.getFileName());
        }

    }
}
