package com.galnofen.tannatravels.helper.api.common.model.config.device;

import android.os.Build;

/** The app and device details sent with every service request. */
public class DeviceInfo {
    /** As in the manifest. */
    public static String applicationVersion = "1.0";
    public static int applicationVersionCode = 1;
    public static String deviceId = Build.DEVICE;
    public static String deviceOsVersion = Build.VERSION.RELEASE;
    public static String defaultVerifyCall = "1";
}
