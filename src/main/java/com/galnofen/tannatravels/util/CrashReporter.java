/*
 * Reports an uncaught exception to the booking service as an insertException SOAP call, then kills
 * the process. The request is built on the crashing thread and sent from a second thread, and the
 * handler waits up to SEND_WAIT_MILLIS for it before calling Process.killProcess. The screen name
 * comes from the constructor, while the user name is read from SessionStore at crash time.
 */
package com.galnofen.tannatravels.util;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.galnofen.tannatravels.R;
import com.galnofen.tannatravels.helper.api.common.model.config.device.DeviceInfo;
import com.galnofen.tannatravels.soap.ApiClient;
import com.galnofen.tannatravels.soap.SoapRequestBuilder;
import com.galnofen.tannatravels.storage.SessionStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sends an uncaught exception to the booking service as insertException, tagged with the screen
 * that installed this handler, then ends the process.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /** How long the report may take before the process ends anyway. */
    static final long SEND_WAIT_MILLIS = 5000;

    private final Context context;
    private final String screenName;

    public CrashReporter(Context context, String screenName) {
        this.context = context;
        this.screenName = screenName;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The timestamp uses Locale.US so its digits and layout don't follow the device locale;
        // the fourth argument goes in as an empty string.
        final String report = new SoapRequestBuilder().buildExceptionLogRequest(
                context.getString(R.string.app_name),
                DeviceInfo.applicationVersion,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                "",
                DeviceInfo.deviceId,
                screenName,
                new SessionStore(context).getUserName(),
                Log.getStackTraceString(throwable),
                Build.MANUFACTURER + " " + Build.MODEL + ", Android " + DeviceInfo.deviceOsVersion);
        // The call runs on its own thread so that a stuck request can be cut off by the timed join
        // below.
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                new ApiClient().callService("insertException", report);
            }
        });
        sender.start();
        try {
            // Waits at most five seconds. A timeout or an interrupt both fall through to the kill,
            // so the process ends whether or not the report got out.
            sender.join(SEND_WAIT_MILLIS);
        } catch (InterruptedException ignored) {
        }
        Process.killProcess(Process.myPid());
    }
}
