/*
 * Carries a hospital id, name and letters and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the fields in the same order, a long
 * and then two strings, and that order must stay matched or the values read back shift.
 */
package com.evnotra.ynnb.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class HospitalDTO implements Parcelable {

    private long hospitalId;
    /**
     * Defaults to an empty string for objects built with the no-arg constructor; a null that was
     * parcelled is read back as null.
     */
    private String hospitalName = "";
    private String hospitaLetters;

    public HospitalDTO() {

    }

    protected HospitalDTO(Parcel in) {
        hospitalId = in.readLong();
        hospitalName = in.readString();
        hospitaLetters = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<HospitalDTO> CREATOR = new Creator<HospitalDTO>() {
        @Override
        public HospitalDTO createFromParcel(Parcel in) {
            return new HospitalDTO(in);
        }

        @Override
        public HospitalDTO[] newArray(int size) {
            return new HospitalDTO[size];
        }
    };

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(hospitalId);
        dest.writeString(hospitalName);
        dest.writeString(hospitaLetters);
    }

    public String getHospitaLetters() {
        return hospitaLetters;
    }

    public void setHospitaLetters(String hospitaLetters) {
        this.hospitaLetters = hospitaLetters;
    }
}
