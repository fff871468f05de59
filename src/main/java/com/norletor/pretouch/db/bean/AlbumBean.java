/*
 * Album record that LitePal stores in a table through LitePalSupport and that Android can pass
 * between components as a Parcelable. writeToParcel and the Parcel constructor must use the same
 * field order: id, name, the lock flag as a byte, then password. If that order differs, every
 * field after the mismatch is read back into the wrong member.
 */
package com.norletor.pretouch.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class AlbumBean extends LitePalSupport implements Parcelable {
    private int id;

    /**
     * LitePal puts a unique constraint on this column, so two albums with the same name cannot
     * both be stored.
     */
    @Column(unique = true)
    private String albumName;

    private boolean isLock;

    private String password;

    public AlbumBean() {
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "AlbumBean{" +
                "id=" + id +
                ", albumName='" + albumName + '\'' +
                ", isLock=" + isLock +
                ", password='" + password + '\'' +
                '}';
    }

    public AlbumBean(String albumName) {
        this.albumName = albumName;
    }

    public AlbumBean(String albumName, boolean isLock, String password) {
        this.albumName = albumName;
        this.isLock = isLock;
        this.password = password;
    }

    public AlbumBean(int id, String albumName, boolean isLock, String password) {
        this.id = id;
        this.albumName = albumName;
        this.isLock = isLock;
        this.password = password;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.albumName);
        // The lock flag is written as a single byte, 1 for locked and 0 for unlocked. The reader
        // treats any non-zero byte as locked.
        dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
        dest.writeString(this.password);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Only CREATOR calls this
     * constructor.
     */
    protected AlbumBean(Parcel in) {
        this.id = in.readInt();
        this.albumName = in.readString();
        this.isLock = in.readByte() != 0;
        this.password = in.readString();
    }

    /**
     * Parcelable requires this static field. Android reads it to rebuild single AlbumBean objects
     * and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<AlbumBean> CREATOR = new Parcelable.Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel source) {
            return new AlbumBean(source);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
}
