/*
 * Parcelable holder for one bound account's type code, name and photo URL, so it can travel in an
 * Intent or Bundle.
 */
package com.drasara.ys20.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定信息（URL_GETBINDINFORMATION）：绑定的账号名称与头像
 * bindType 由请求时的类型填入：-1 邮箱，0 手机，1 微信，2 QQ，4 Facebook。
 */
public class BindUser implements Parcelable {

    private int bindType;
    private String name;
    private String photoUrl;

    public BindUser() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: the int, then name, then photoUrl.
     * Changing one order without the other shifts every value.
     */
    protected BindUser(Parcel in) {
        bindType = in.readInt();
        name = in.readString();
        photoUrl = in.readString();
    }

    public static final Creator<BindUser> CREATOR = new Creator<BindUser>() {
        @Override
        public BindUser createFromParcel(Parcel in) {
            return new BindUser(in);
        }

        @Override
        public BindUser[] newArray(int size) {
            return new BindUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bindType);
        dest.writeString(name);
        dest.writeString(photoUrl);
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    /**
     * name and photoUrl have no setters; within this class only the Parcel constructor assigns
     * them.
     */
    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
