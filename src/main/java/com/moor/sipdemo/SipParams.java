/*
 * Carries call settings between components as a Parcelable. writeToParcel flattens the eight
 * fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order. The other methods only get and set the fields.
 */
package com.moor.sipdemo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次 SIP 呼叫的参数：QMCallUtils.createSipParams 填好后经 Intent 交给 MineM7CallActivity。
 * addr/port/sipName/sipScret 用于登录 SIP 服务器，phoneNum 是拨出的号码，showPhone、imageUrl 是界面上显示的号码和头像，
 * callId 在呼出后由 SDK 返回并写回。
 */
public class SipParams implements Parcelable {

    private String addr;
    private int port;
    private String sipName;
    private String sipScret;
    private String phoneNum;
    private String showPhone;
    private String imageUrl;
    private String callId;

    public SipParams() {
    }

    /**
     * Reads must match writeToParcel field for field and type for type; adding, removing or
     * reordering a field on one side only shifts every later value. Null strings survive, because
     * readString returns null for a null written by writeString.
     */
    protected SipParams(Parcel in) {
        addr = in.readString();
        // port is an int, so it is 0 unless set.
        port = in.readInt();
        sipName = in.readString();
        sipScret = in.readString();
        phoneNum = in.readString();
        showPhone = in.readString();
        imageUrl = in.readString();
        callId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addr);
        dest.writeInt(port);
        dest.writeString(sipName);
        dest.writeString(sipScret);
        dest.writeString(phoneNum);
        dest.writeString(showPhone);
        dest.writeString(imageUrl);
        dest.writeString(callId);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<SipParams> CREATOR = new Creator<SipParams>() {
        @Override
        public SipParams createFromParcel(Parcel in) {
            return new SipParams(in);
        }

        @Override
        public SipParams[] newArray(int size) {
            return new SipParams[size];
        }
    };

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getSipName() {
        return sipName;
    }

    public void setSipName(String sipName) {
        this.sipName = sipName;
    }

    public String getSipScret() {
        return sipScret;
    }

    public void setSipScret(String sipScret) {
        this.sipScret = sipScret;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getShowPhone() {
        return showPhone;
    }

    public void setShowPhone(String showPhone) {
        this.showPhone = showPhone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
