/*
 * Carries a user's id, avatar file id, display name and name letters between Android components as
 * a Parcelable. A Parcel is read back by position, so writeToParcel and the Parcel constructor
 * must list the same fields in the same order: the long userId, then three strings. Adding a field
 * means adding it at the same place in both.
 */
package com.evnotra.ynnb.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class PeopleManageDTO implements Parcelable {
    private long userId;
    private String avatarFileId;
    private String userName;
    private String nameLetters;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNameLetters() {
        return nameLetters;
    }

    public void setNameLetters(String nameLetters) {
        this.nameLetters = nameLetters;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.avatarFileId);
        dest.writeString(this.userName);
        dest.writeString(this.nameLetters);
    }

    public PeopleManageDTO() {
    }

    protected PeopleManageDTO(Parcel in) {
        this.userId = in.readLong();
        this.avatarFileId = in.readString();
        this.userName = in.readString();
        this.nameLetters = in.readString();
    }

    /**
     * Android finds this factory by the public static name CREATOR and uses it to rebuild single
     * objects and arrays.
     */
    public static final Creator<PeopleManageDTO> CREATOR = new Creator<PeopleManageDTO>() {
        @Override
        public PeopleManageDTO createFromParcel(Parcel source) {
            return new PeopleManageDTO(source);
        }

        @Override
        public PeopleManageDTO[] newArray(int size) {
            return new PeopleManageDTO[size];
        }
    };
}
