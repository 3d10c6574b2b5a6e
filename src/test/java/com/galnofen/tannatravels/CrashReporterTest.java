/*
 * Installs the crash handler by opening a screen, then calls the handler directly. The test checks
 * that the report reaching the fake service carries the app name, the screen name, the stored user
 * name and the stack trace, and that the process was killed.
 */
package com.galnofen.tannatravels;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.galnofen.tannatravels.storage.SessionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class CrashReporterTest extends AppTest {

    @Test
    public void anUncaughtExceptionIsReportedForTheScreenThenTheProcessEnds() throws Exception {
        new SessionStore(RuntimeEnvironment.getApplication()).setLoginState(true, "asha@example.com", "", "");
        // The about screen needs a reply to settle. Its own request is then cleared so that the
        // report is the first request captured.
        service.replyWith("<GetCompanyAboutusResponse/>");
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        service.requests.clear();

        // Calling the default handler directly runs the report on the test thread, which then
        // joins the sender thread before the kill.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("seat map broke"));

        String report = service.requests.get(0);
        assertTrue(report.contains("<insertException xmlns="));
        assertTrue(report.contains("<app_name>Tanna Travels</app_name>"));
        assertTrue(report.contains("<activity_name>AboutUsActivity</activity_name>"));
        assertTrue(report.contains("<username>asha@example.com</username>"));
        assertTrue(report.contains("java.lang.IllegalStateException: seat map broke"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
