/*
 * Adds two VIP flags to BaseModel and writes itself to a Parcel by hand, so the whole status can
 * be stored as bytes and read back.
 */
package com.norletor.pretouch.m1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VIP status; kept in MMKV as a Parcelable.
 */
public class StatusModel extends BaseModel implements Parcelable {
    public DataBean data;

    public static class DataBean {
        public boolean isVip;
        public boolean isFVip;
    }

    public StatusModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int code, string msg, a
     * presence byte, then the two flag bytes. A change to one method must be made to the other as
     * well.
     */
    protected StatusModel(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        if (in.readByte() != 0) {
            data = new DataBean();
            data.isVip = in.readByte() != 0;
            data.isFVip = in.readByte() != 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        // The presence byte lets a null data survive the round trip. For example, null data writes
        // code, msg and 0, and reading that 0 skips the flags and leaves data null.
        dest.writeByte((byte) (data != null ? 1 : 0));
        if (data != null) {
            dest.writeByte((byte) (data.isVip ? 1 : 0));
            dest.writeByte((byte) (data.isFVip ? 1 : 0));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusModel> CREATOR = new Creator<StatusModel>() {
        @Override
        public StatusModel createFromParcel(Parcel in) {
            return new StatusModel(in);
        }

        @Override
        public StatusModel[] newArray(int size) {
            return new StatusModel[size];
        }
    };
}
