/*
 * Tests TrackMyBusActivity against canned GetBusLocation replies. track queues a reply built from
 * a URL, status and message, opens the screen with pnrNo 12345 and orderNo 7, and idles the main
 * looper. The tests check four cases: the request fields and the loaded URL, the alert shown when
 * the URL is empty, its fixed text when the message is empty as well, and the move to
 * InternetErrorActivity when no reply is queued.
 */
package com.galnofen.tannatravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class TrackMyBusTest extends AppTest {

    private TrackMyBusActivity track(String url, String status, String message) {
        // The three values are pasted into the XML unescaped, so callers must not pass & or <.
        service.replyWith("<GetBusLocationResponse><GetBusLocationResult><BusLocation><URL>" + url
                + "</URL><STATUS>" + status + "</STATUS><Message>" + message + "</Message></BusLocation>"
                + "</GetBusLocationResult></GetBusLocationResponse>");
        Intent intent = new Intent().putExtra("pnrNo", 12345).putExtra("orderNo", 7);
        TrackMyBusActivity screen = Robolectric.buildActivity(TrackMyBusActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /** The alerts shown, the progress dialog aside. */
    private static long alerts() {
        // ProgressDialog extends AlertDialog, so it has to be filtered out by type to count only
        // real alerts.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> !(dialog instanceof ProgressDialog)).count();
    }

    @Test
    public void loadsTheTrackingUrlForThePnr() {
        TrackMyBusActivity screen = track("https://tracking.example.com/bus/1", "1", "On its way");

        // The first recorded request must carry the PNR and order number taken from the intent
        // extras.
        String request = service.requests.get(0);
        assertTrue(request.contains("<ns:PNRNO>12345</ns:PNRNO>"));
        assertTrue(request.contains("<ns:OrderID>7</ns:OrderID>"));
        WebView page = screen.findViewById(R.id.wvTrackMyBus);
        assertEquals("https://tracking.example.com/bus/1", shadowOf(page).getLastLoadedUrl());
        assertEquals(0, alerts());
    }

    @Test
    public void withoutAUrlTheServiceMessageIsShown() {
        // With STATUS 0 and an empty URL, the service's own message is shown, and OK finishes the
        // screen.
        TrackMyBusActivity screen = track("", "0", "No bus location found");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No bus location found", shadowOf(alert).getMessage().toString());
        assertEquals(1, alerts());

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNothingOnlyNoDataFoundIsShown() {
        // With the message empty as well, the alert falls back to the fixed text "No data found",
        // and it is the only alert shown.
        track("", "", "");
        assertEquals(1, alerts());
        assertEquals("No data found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anEmptyReplyOpensTheInternetErrorScreen() {
        // No reply is queued and no orderNo extra is given; the screen then opens
        // InternetErrorActivity, naming itself in the caller extra, and finishes.
        Intent intent = new Intent().putExtra("pnrNo", 12345);
        TrackMyBusActivity screen = Robolectric.buildActivity(TrackMyBusActivity.class, intent).setup().get();
        idle();
        Intent error = nextScreen();
        assertEquals("InternetErrorActivity", screenName(error));
        assertEquals("TrackMyBusActivity", error.getStringExtra("caller"));
        assertTrue(screen.isFinishing());
    }
}
