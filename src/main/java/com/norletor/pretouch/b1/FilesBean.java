/*
 * Groups a list of FileBean entries under a root URI, with creation and update timestamps held as
 * strings. It is Parcelable, so the whole group, list included, can be passed through an Android
 * Parcel. getDefault builds a fresh group stamped with the current time and no list, and getList
 * hides that missing list behind an empty one.
 */
package com.norletor.pretouch.b1;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FilesBean implements Parcelable {
    private String rootUri;
    private String creatTime;
    private String updateTime;
    private List<FileBean> list;

    public FilesBean(String rootUri, String creatTime, String updateTime, List<FileBean> list) {
        this.rootUri = rootUri;
        this.creatTime = creatTime;
        this.updateTime = updateTime;
        this.list = list;
    }

    public static FilesBean getDefault() {
        // Both timestamps use the pattern year-month-day hour:minute:second but come from two
        // separate Date objects, so they can differ by a second if the clock ticks between the
        // calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return new FilesBean("https://storage.example/", simpleDateFormat.format(new Date()), simpleDateFormat.format(new Date()), null);
    }

    public String getCreatTime() {
        return creatTime;
    }

    public List<FileBean> getList() {
        // A null list yields a new empty ArrayList on each call, and adding to it stores nothing
        // in this bean. A non-null list is returned as the stored reference itself.
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    public String getRootUri() {
        return rootUri;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setList(List<FileBean> list) {
        this.list = list;
    }

    public void setRootUri(String rootUri) {
        this.rootUri = rootUri;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "FilesBean{" +
                "rootUri='" + rootUri + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", list=" + list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.rootUri);
        parcel.writeString(this.creatTime);
        parcel.writeString(this.updateTime);
        // The list is written last, and the constructor must read it last to keep the field order
        // in step.
        parcel.writeList(this.list);
    }

    protected FilesBean(Parcel in) {
        this.rootUri = in.readString();
        this.creatTime = in.readString();
        this.updateTime = in.readString();
        // The list is created before readList because readList appends into an existing list.
        // FileBean's class loader lets it rebuild the FileBean elements.
        list = new ArrayList<>();
        in.readList(this.list, FileBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<FilesBean> CREATOR = new Parcelable.Creator<FilesBean>() {
        @Override
        public FilesBean createFromParcel(Parcel source) {
            return new FilesBean(source);
        }

        @Override
        public FilesBean[] newArray(int size) {
            return new FilesBean[size];
        }
    };
}
