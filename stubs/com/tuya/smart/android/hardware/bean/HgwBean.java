// Stand-in for the SDK's record of a gateway found on the local network.
package com.tuya.smart.android.hardware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HgwBean implements Parcelable {

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel in) {
            return new HgwBean();
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
