/*
 * Carries a code with any subset of task fields: a CloudBean and FilesBean, a status, progress and
 * total count, a name or an array of ids, and a type. Each constructor fills one such subset and
 * leaves the rest at Java defaults, 0 for ints and null for references. A reader must therefore
 * know which constructor was used to know which getters hold data. Every field has a getter and a
 * setter for later changes.
 */
package com.norletor.pretouch.l;

import com.norletor.pretouch.b1.CloudBean;
import com.norletor.pretouch.b1.FilesBean;

public class TaskMessage extends BaseMessage {

    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 0x3e9;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    private CloudBean cloud;
    private FilesBean files;
    /**
     * These fields have no access modifier, so code in this package can reach name, ids and the
     * ints directly, bypassing the setters.
     */
    String name;
    Integer[] ids;
    int status, progress, total, type;

    public TaskMessage(int code) {
        super(code);
    }

    public TaskMessage(int code, CloudBean cloud) {
        super(code);
        this.cloud = cloud;
    }

    public TaskMessage(int code, CloudBean cloud, FilesBean files) {
        super(code);
        this.cloud = cloud;
        this.files = files;
    }

    /**
     * A bare null as the last argument does not compile, because both this and the Integer[]
     * overload match; it must be cast to pick one.
     */
    public TaskMessage(int code, int status, int progress, int total, String name) {
        super(code);
        this.status = status;
        this.progress = progress;
        this.total = total;
        this.name = name;
    }

    public TaskMessage(int code, int status, int progress, int total, Integer[] ids) {
        super(code);
        this.status = status;
        this.progress = progress;
        this.total = total;
        this.ids = ids;
    }

    /**
     * For example, new TaskMessage(c, 1, 40, 100) gives getProgress 40 and getTotal 100, while
     * getName and getIds return null.
     */
    public TaskMessage(int code, int status, int progress, int total) {
        super(code);
        this.status = status;
        this.progress = progress;
        this.total = total;
    }

    /**
     * type comes second, before cloud, and the (code, cloud) constructor leaves type at 0.
     */
    public TaskMessage(int code, int type, CloudBean cloud) {
        super(code);
        this.type = type;
        this.cloud = cloud;
    }

    public TaskMessage(int code, int type, CloudBean cloud, FilesBean files) {
        super(code);
        this.type = type;
        this.cloud = cloud;
        this.files = files;
    }

    public int getProgress() {
        return progress;
    }

    public CloudBean getCloud() {
        return cloud;
    }

    public String getName() {
        return name;
    }

    public Integer[] getIds() {
        return ids;
    }

    public int getTotal() {
        return total;
    }

    public FilesBean getFiles() {
        return files;
    }

    public int getStatus() {
        return status;
    }

    public int getType() { return type; }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCloud(CloudBean cloud) {
        this.cloud = cloud;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIds(Integer[] ids) {
        this.ids = ids;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setFiles(FilesBean files) {
        this.files = files;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) { this.type = type; }

}
