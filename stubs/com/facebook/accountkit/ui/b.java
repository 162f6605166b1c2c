// Stand-in for Account Kit's configuration: login type, response type and phone options.
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class b implements Parcelable {
    public static final Creator<b> CREATOR = new Creator<b>() {
        @Override
        public b createFromParcel(Parcel in) {
            return new b(in.readSerializable(be.class.getClassLoader(), be.class),
                    ai.valueOf(in.readString()),
                    AccountKitActivity.a_2.valueOf(in.readString()), in.readString(),
                    in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0,
                    in.readInt() != 0, in.readInt() != 0, in.createStringArray(),
                    in.createStringArray(), (byte) 0);
        }

        @Override
        public b[] newArray(int size) {
            return new b[size];
        }
    };

    public final be uiManager;
    public final ai loginType;
    public final AccountKitActivity.a_2 responseType;
    public final String initialPhoneNumber;
    public final String defaultCountryCode;
    public final String initialEmail;
    public final boolean facebookNotifications;
    public final boolean readPhoneState;
    public final boolean receiveSms;
    public final boolean voiceCallback;
    public final String[] smsWhitelist;
    public final String[] smsBlacklist;

    /** The byte only selects this constructor. */
    public b(be uiManager, ai loginType, AccountKitActivity.a_2 responseType,
            String initialPhoneNumber, String defaultCountryCode, String initialEmail,
            boolean facebookNotifications, boolean readPhoneState, boolean receiveSms,
            boolean voiceCallback, String[] smsWhitelist, String[] smsBlacklist, byte unused) {
        this.uiManager = uiManager;
        this.loginType = loginType;
        this.responseType = responseType;
        this.initialPhoneNumber = initialPhoneNumber;
        this.defaultCountryCode = defaultCountryCode;
        this.initialEmail = initialEmail;
        this.facebookNotifications = facebookNotifications;
        this.readPhoneState = readPhoneState;
        this.receiveSms = receiveSms;
        this.voiceCallback = voiceCallback;
        this.smsWhitelist = smsWhitelist;
        this.smsBlacklist = smsBlacklist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(uiManager);
        dest.writeString(loginType.name());
        dest.writeString(responseType.name());
        dest.writeString(initialPhoneNumber);
        dest.writeString(defaultCountryCode);
        dest.writeString(initialEmail);
        dest.writeInt(facebookNotifications ? 1 : 0);
        dest.writeInt(readPhoneState ? 1 : 0);
        dest.writeInt(receiveSms ? 1 : 0);
        dest.writeInt(voiceCallback ? 1 : 0);
        dest.writeStringArray(smsWhitelist);
        dest.writeStringArray(smsBlacklist);
    }

    /** Builder; a is the UI manager, m its theme (-1 for none). */
    public static class a_2 {
        public be a;
        public int m = -1;
        public final ai b;
        public final AccountKitActivity.a_2 c;
        public String d;
        public String e;
        public String f;
        public boolean g = true;
        public boolean h = true;
        public boolean i = true;
        public boolean j;
        public String[] k;
        public String[] l;

        public a_2(ai loginType, AccountKitActivity.a_2 responseType) {
            b = loginType;
            c = responseType;
        }
    }
}
