/*
 * A single instance, created eagerly when the class loads, holds the last FilesBean and whether
 * cloud data exists. Setting the flag to false also drops the index. Setting it to true leaves the
 * index as it was, and setFilesBean never touches the flag.
 */
package com.norletor.pretouch.manager;

import com.norletor.pretouch.b1.FilesBean;

/**
 * The cloud index in memory, shared by the cloud screen and the cloud client.
 */
public class FilesBeanManager {

    private static final FilesBeanManager instance = new FilesBeanManager();

    private FilesBean filesBean;
    private boolean hasCloudData;

    public static FilesBeanManager getInstance() {
        return instance;
    }

    public FilesBean getFilesBean() {
        return filesBean;
    }

    public void setFilesBean(FilesBean filesBean) {
        this.filesBean = filesBean;
    }

    /**
     * Cleared when the cloud copy is deleted; the index in memory goes with it.
     */
    public void setHasCloudData(boolean hasCloudData) {
        this.hasCloudData = hasCloudData;
        if (!hasCloudData) {
            filesBean = null;
        }
    }
}
