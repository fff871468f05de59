/*
 * Describes one file by an image URI, a file name and a type string, and implements Parcelable so
 * instances can travel in an Android Parcel. writeToParcel and the Parcel constructor form a pair:
 * the three strings are written and read back in the same order. CREATOR lets the platform rebuild
 * single objects and arrays from a parcel.
 */
package com.norletor.pretouch.b1;

import android.os.Parcel;
import android.os.Parcelable;

public class FileBean implements Parcelable {
    private String imgUri;
    private String fileName;
    private String type;


    public FileBean() {

    }

    public String getFileName() {
        return fileName;
    }

    public String getImgUri() {
        return imgUri;
    }

    public String getType() {
        return type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FileBean{" +
                "imgUri='" + imgUri + '\'' +
                ", fileName='" + fileName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public FileBean(String imgUri, String fileName, String type) {
        this.imgUri = imgUri;
        this.fileName = fileName;
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero tells the platform that the parcel holds no file descriptors or other special
        // objects for this bean.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order imgUri, fileName, type must match the reading constructor below, since
        // reordering either side would swap fields when the object is rebuilt.
        parcel.writeString(this.imgUri);
        parcel.writeString(this.fileName);
        parcel.writeString(this.type);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them, so each value lands back in
     * its own field.
     */
    protected FileBean(Parcel in) {
        this.imgUri = in.readString();
        this.fileName = in.readString();
        this.type = in.readString();
    }

    /**
     * The platform looks this field up by name to unparcel FileBean, including elements inside
     * FilesBean's list.
     */
    public static final Parcelable.Creator<FileBean> CREATOR = new Parcelable.Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel source) {
            return new FileBean(source);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };
}
