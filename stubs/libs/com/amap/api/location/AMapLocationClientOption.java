package com.amap.api.location;

/** Stand-in for the AMap location SDK's options (see AMapLocationClient): only those the app sets. */
public class AMapLocationClientOption {
    /** Battery_Saving asks the network provider only; Hight_Accuracy asks GPS and network. */
    public enum AMapLocationMode {
        Battery_Saving,
        Hight_Accuracy
    }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean once;
    boolean onceLatest;
    boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    /** One answer per startLocation, then the client stops. */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.once = once;
        return this;
    }

    /** Kept for the app; the answer is always the newest fix the providers know. */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLatest) {
        this.onceLatest = onceLatest;
        return this;
    }

    /** Whether a fix carries an address (looked up with Android's Geocoder). */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}
