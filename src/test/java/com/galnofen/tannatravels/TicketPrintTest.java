/*
 * Tests TicketPrintActivity by calling its WebViewClient by hand. Each test first saves a session
 * with false as the first flag, user id 42 and a ticket URL in the SessionStore preferences, then
 * opens the screen. The tests call onPageStarted, onPageFinished or onReceivedError directly to
 * stand for page loads. The checks cover three paths: a finished ticket page marks the session
 * logged in and sends Fetch_MyBookings, a cancel page is replaced by about:blank with a one-button
 * dialog, and a load error offers a retry of the same URL or a way to SelectJourneyActivity.
 */
package com.galnofen.tannatravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnofen.tannatravels.storage.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TicketPrintTest extends AppTest {

    private static final String TICKET_URL = "https://booking.example.com/TicketPrint.aspx?pnr=12345";

    private TicketPrintActivity screen;
    private WebView page;
    private WebViewClient client;

    @Before
    public void openTicket() {
        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        session.saveSession(false, "asha@example.com", "secret", "12345");
        session.setUserId(42);
        // Written before setup so the screen finds it when created; the first test confirms it is
        // the URL the WebView loads.
        prefs(SessionStore.PREFS_NAME).edit().putString(SessionStore.KEY_TICKET_PRINT_URL, TICKET_URL).commit();
        screen = Robolectric.buildActivity(TicketPrintActivity.class).setup().get();
        page = screen.findViewById(R.id.web_ticket);
        // Robolectric's WebView loads no pages, so the client the activity installed is taken from
        // the shadow and its callbacks are invoked directly.
        client = shadowOf(page).getWebViewClient();
    }

    @Test
    public void aFinishedTicketPageSavesTheSessionAndSyncsTheBookings() throws Exception {
        assertEquals(TICKET_URL, shadowOf(page).getLastLoadedUrl());
        // A new SessionStore reads back the stored values, so the checks below see what was
        // persisted.
        client.onPageFinished(page, TICKET_URL);

        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        assertEquals("asha@example.com", session.getUserName());
        assertEquals("12345", session.getPnrNo());
        // The bookings request carries the user id and the credentials saved in openTicket, with
        // e-mail and password adjacent in that order.
        String request = service.awaitRequest();
        assertTrue(request.contains("<tem:Fetch_MyBookings>"));
        assertTrue(request.contains("<ns:UserId>42</ns:UserId>"));
        assertTrue(request.contains("<ns:EmailID>asha@example.com</ns:EmailID><ns:Password>secret</ns:Password>"));
    }

    @Test
    public void aCancelPageGivesTheCancelDialogAndOkGoesHome() {
        client.onPageStarted(page, "https://pay.example.com/Cancel_txn.jsp", null);
        client.onPageFinished(page, "https://pay.example.com/Cancel_txn.jsp");

        // The screen answers the cancel page by loading about:blank and showing a dialog whose
        // negative button is gone, leaving OK as the only choice.
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
        assertEquals(string(R.string.cancelerror), dialogText(R.id.txtTitle));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).getVisibility());
        clickInDialog(R.id.btnPositive);
        assertOpenedInClearedTask("SelectJourneyActivity");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLoadErrorOffersTryAgainAndHome() {
        String failing = TICKET_URL;
        client.onPageStarted(page, failing, null);
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", failing);
        // onPageFinished arrives for about:blank rather than the ticket URL, so it does not count
        // as the ticket page finishing and the session stays logged out.
        client.onPageFinished(page, "about:blank");
        assertFalse(new SessionStore(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertEquals(string(R.string.nointernetconnection), dialogText(R.id.txtTitle));

        clickInDialog(R.id.btnPositive);
        // Try again reloads the URL that failed, and no request has reached the service.
        assertEquals(failing, shadowOf(page).getLastLoadedUrl());
        assertEquals(0, service.requests.size());

        // A second error raises the dialog again, this time answered with the negative button,
        // which leaves for SelectJourneyActivity and finishes the screen.
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", failing);
        clickInDialog(R.id.btnNegative);
        assertEquals("SelectJourneyActivity", screenName(nextScreen()));
        assertTrue(screen.isFinishing());
    }
}
