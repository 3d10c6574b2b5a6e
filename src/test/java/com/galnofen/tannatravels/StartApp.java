/*
 * Runs the app end to end outside the test suite. main picks a free port, starts
 * BookingService.java as a separate java process on it, waits until that port accepts connections,
 * passes the URL through a system property, and runs launch under Robolectric through JUnitCore.
 * launch opens Activity_Banner and advances the main looper one second at a time, printing the
 * visible text after each step. When the banner finishes, it builds and shows the activity the
 * banner started. The exit code is 0 only if that run succeeded.
 */
package com.galnofen.tannatravels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnofen.tannatravels.soap.ApiClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/**
 * Starts the app as its host would: the stand-in booking service from stubs/, then the launcher
 * under Robolectric. Prints what each screen shows and which screen the app reaches. Not part of
 * the test suite; run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        int port;
        // Binding to port 0 lets the system choose a free port; the socket closes at the end of
        // this block so the child process can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The java launcher compiles and runs the single .java source file directly, and inheritIO
        // sends its output to this console; the relative path means main must be started from the
        // project root.
        Process service = new ProcessBuilder("java", "stubs/BookingService.java", String.valueOf(port))
                .inheritIO().start();
        try {
            waitForPort(port);
            // Robolectric loads launch in its own class loader, so a static field set here would
            // not be the one launch sees, whereas a system property is shared.
            System.setProperty("serviceUrl", "http://localhost:" + port + "/");
            Result result = new JUnitCore().run(StartApp.class);
            result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
            // System.exit does not return, so the finally block never runs on this path; the child
            // process is destroyed here so it does not outlive this JVM.
            service.destroy();
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            // Reached only when waitForPort or the run throws, stopping the child process before
            // the exception propagates.
            service.destroy();
        }
    }

    private static void waitForPort(int port) throws InterruptedException {
        // Polls up to 100 times with 200 ms pauses, about 20 seconds in all; each refused
        // connection means the service is not listening yet.
        for (int attempt = 0; attempt < 100; attempt++) {
            try (Socket ignored = new Socket("localhost", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException("The stand-in service did not start");
    }

    @Test
    public void launch() throws ClassNotFoundException {
        // Copies the URL that main stored in the property into ApiClient.serviceUrl inside the
        // sandbox.
        ApiClient.serviceUrl = System.getProperty("serviceUrl");
        Activity screen = Robolectric.buildActivity(Activity_Banner.class).setup().get();
        show(screen);
        // The launcher stays until its slideshow ends; the host's clock runs on until it leaves.
        for (int second = 0; second < 60 && !screen.isFinishing(); second++) {
            // idleFor advances the paused main looper's clock by one second and runs whatever
            // falls due; the loop stops after 60 simulated seconds or once the banner is
            // finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(screen);
        }
        // getNextStartedActivity gives null if nothing was started, so a banner that never leaves
        // makes the next line throw and the run fail.
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("The app reaches: " + next.getComponent().getShortClassName());
        // The next activity is built from its class name with the same Intent, so it receives
        // whatever extras the banner passed.
        show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get());
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view with no visible area on screen is skipped along with its whole subtree.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only TextViews with non-empty text are printed, including subclasses such as Button; the
        // class name is printed with the text so these can be told apart.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
