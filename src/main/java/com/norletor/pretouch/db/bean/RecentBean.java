/*
 * LitePal record of a recently used media path, with one row per path and a flag that tells video
 * from image.
 */
package com.norletor.pretouch.db.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class RecentBean extends LitePalSupport {
    private int id;

    @Column(unique = true)
    private String path;

    private boolean isVideo;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }


    public RecentBean(String path, boolean isVideo) {
        this.path = path;
        this.isVideo = isVideo;
    }

    /**
     * Takes the flag as an int, for values read from an integer column. Any non-zero value counts
     * as video, so 2 gives true and 0 gives false.
     */
    public RecentBean(String path, int isVideo) {
        this.path = path;
        this.isVideo = isVideo != 0;
    }

    public RecentBean(int id) {
        this.id = id;
    }

    public RecentBean() {
    }
}
