// Stand-in for the SDK's record of a gateway found on the local network.
package com.tuya.smart.android.hardware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HgwBean implements Parcelable {

    private String gwId;
    private String ip;
    private String productKey;

    public HgwBean() {
    }

    protected HgwBean(Parcel in) {
        gwId = in.readString();
        ip = in.readString();
        productKey = in.readString();
    }

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel in) {
            return new HgwBean(in);
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gwId);
        dest.writeString(ip);
        dest.writeString(productKey);
    }
}
