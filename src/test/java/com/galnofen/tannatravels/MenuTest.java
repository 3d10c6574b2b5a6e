/*
 * Exercises the home screen's sliding menu: the panel opening and closing, the screen each entry
 * opens, and the disabled screen that a zero menu flag gives. It also covers the greeting for a
 * guest or a user, the PNR dialog for bus tracking, the version check with its dialogs and saved
 * values, and the logout, login and exit paths. Dialogs are reached through Robolectric shadows.
 * Paths that call System.exit run inside exitStatusOf, so the test JVM survives and the exit
 * status can be checked.
 */
package com.galnofen.tannatravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnofen.tannatravels.storage.SessionStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class MenuTest extends AppTest {

    /**
     * Builds a new SelectJourneyActivity through its whole lifecycle, so tests change stored state
     * first and call this afterwards.
     */
    private static SelectJourneyActivity home() {
        return Robolectric.buildActivity(SelectJourneyActivity.class).setup().get();
    }

    /**
     * A new SessionStore on the test application, reading the same preferences the screens use.
     */
    private static SessionStore session() {
        return new SessionStore(RuntimeEnvironment.getApplication());
    }

    /**
     * Idles after the click so that work posted to the main looper, including the AsyncTasks the
     * base class runs in line, finishes before the assertions.
     */
    private static void click(SelectJourneyActivity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The panel slides while the screen is drawn. */
    private static void drawFrames(SelectJourneyActivity screen) {
        // The panel slides only while the view is drawn, so 40 frames 50 ms apart, two seconds in
        // all, are drawn onto an off-screen 480 by 800 bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            idleFor(50);
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void menuButtonSlidesThePanelOpenAndShut() {
        SelectJourneyActivity screen = home();
        assertEquals("Home", screen.titleText.getText().toString());
        assertEquals(PanelState.COLLAPSED, screen.slidingPanel.getPanelState());

        // One tap expands the collapsed panel, and a second tap collapses it again.
        click(screen, R.id.ib_menuButton);
        drawFrames(screen);
        assertEquals(PanelState.EXPANDED, screen.slidingPanel.getPanelState());
        click(screen, R.id.ib_menuButton);
        drawFrames(screen);
        assertEquals(PanelState.COLLAPSED, screen.slidingPanel.getPanelState());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        // Entries and screens are parallel arrays: entry i must open screen i.
        int[] entries = {R.id.linearMyBookings, R.id.linearCancellation, R.id.linearGallery,
                R.id.linearFeedback, R.id.linearContactUs, R.id.linearAboutUs,
                R.id.linearTermsAndCondition, R.id.linear_PayOnline};
        String[] screens = {"MyBookingActivity", "CancellationActivity", "GalleryActivity",
                "FeedbackActivity", "Activity_ContactUs", "AboutUsActivity",
                "TermsConditionActivity", "PayOnlineActivity"};
        SelectJourneyActivity screen = home();
        for (int i = 0; i < entries.length; i++) {
            click(screen, entries[i]);
            assertEquals(screens[i], screenName(nextScreen()));
        }
        // Home is the odd one out: it reopens the home screen in a cleared task and finishes the
        // current one.
        click(screen, R.id.linearHome);
        assertOpenedInClearedTask("SelectJourneyActivity");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void entriesFlaggedZeroOpenTheDisabledScreen() {
        // Flags 0 home, 2 my bookings, 3 cancellation, 14 about us, 15 feedback, 16 contact us.
        prefs(SessionStore.PREFS_NAME).edit().putString(SessionStore.KEY_MENU_FLAGS,
                "0,1,0,0,1,1,1,1,1,1,1,1,1,1,0,0,0").commit();
        // With those flags every listed entry opens DisabledActivity, home included, which then
        // leaves the screen unfinished. Gallery, whose flag is 1, still opens its own screen.
        SelectJourneyActivity screen = home();
        for (int entry : new int[]{R.id.linearHome, R.id.linearMyBookings, R.id.linearCancellation,
                R.id.linearAboutUs, R.id.linearFeedback, R.id.linearContactUs}) {
            click(screen, entry);
            assertEquals("DisabledActivity", screenName(nextScreen()));
        }
        assertFalse(screen.isFinishing());
        click(screen, R.id.linearGallery);
        assertEquals("GalleryActivity", screenName(nextScreen()));
    }

    @Test
    public void panelGreetsTheGuestOrTheUser() {
        // With no stored login the panel shows the guest greeting and a Login label on the logout
        // button.
        SelectJourneyActivity guest = home();
        assertEquals("Hi Guest", ((TextView) guest.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("Login", ((Button) guest.findViewById(R.id.ivMenuLogout)).getText().toString());

        // The stored login is read when the screen is built, so a second screen is built after it
        // is set.
        session().setLoginState(true, "Asha Patel", "9876543210", "asha@example.com");
        SelectJourneyActivity user = home();
        assertEquals("Asha Patel", ((TextView) user.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("9876543210", ((TextView) user.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("asha@example.com", ((TextView) user.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("Logout", ((Button) user.findViewById(R.id.ivMenuLogout)).getText().toString());
    }

    @Test
    public void trackBusDialogAsksForAPnrThenOpensTracking() {
        SelectJourneyActivity screen = home();
        click(screen, R.id.linear_trackbus);
        EditText pnr = ShadowDialog.getLatestDialog().findViewById(R.id.pnr_number);

        // Spaces alone count as empty: a toast asks for the PNR and nothing opens.
        pnr.setText("   ");
        clickInDialog(R.id.btn_submit);
        assertEquals("Enter PNR Number", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());

        // The number 12345678901 is above Integer.MAX_VALUE, while a valid PNR leaves as an int
        // extra. The test checks only that a second toast appears, that nothing opens and that the
        // dialog stays up.
        pnr.setText("12345678901");
        clickInDialog(R.id.btn_submit);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(nextScreen());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A five-digit PNR opens tracking with the number as the int extra pnrNo and closes the
        // dialog.
        pnr.setText("12345");
        clickInDialog(R.id.btn_submit);
        Intent track = nextScreen();
        assertEquals("TrackMyBusActivity", screenName(track));
        assertEquals(12345, track.getIntExtra("pnrNo", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds a version check reply in which only the version code and download type vary;
     * IsSurcharge is 1 in every reply.
     */
    private static String versionReply(int versionCode, int downloadType) {
        return "<ApplicationVersionCheckResponse><ApplicationVersionCheckResult><ApplicationVersion>"
                + "<AppName>Tanna Travels</AppName><VersionName>2.0</VersionName>"
                + "<VersionCode>" + versionCode + "</VersionCode><AppDownloadType>" + downloadType
                + "</AppDownloadType><WhatsNew>Faster</WhatsNew><IsDisplayDisplay>1</IsDisplayDisplay>"
                + "<IsApplicationUploading>0</IsApplicationUploading><UploadingMessage/>"
                + "<IsSurcharge>1</IsSurcharge></ApplicationVersion><StatusMessage><Status>1</Status>"
                + "<StatusMessage>Success</StatusMessage></StatusMessage>"
                + "</ApplicationVersionCheckResult></ApplicationVersionCheckResponse>";
    }

    @Test
    public void updateCheckSavesTheVersionAndOffersTheUpdate() {
        // The manifest's versionCode is 1.
        service.replyWith(versionReply(3, 1));
        // The reply's version code of 3 is above the app's, so the dialog offers the update with
        // both buttons, and code 3 is stored.
        SelectJourneyActivity screen = home();
        click(screen, R.id.ivMenuUpdate);

        assertTrue(service.requests.get(0).contains("<tem:ApplicationVersionCheck>"));
        assertEquals(string(R.string.newversionavailable), dialogText(R.id.txtTitle));
        assertEquals(string(R.string.updatenow), dialogText(R.id.btnPositive));
        assertEquals(string(R.string.notnow), dialogText(R.id.btnNegative));
        assertEquals(3, prefs(SessionStore.PREFS_NAME).getInt(SessionStore.KEY_LATEST_VERSION_CODE, 0));
        // The surcharge saved with the app status is what the seat screen reads.
        assertEquals("1", session().getSurchargeFlag());

        // Update now fires an ACTION_VIEW intent and finishes the home screen.
        clickInDialog(R.id.btnPositive);
        assertEquals(Intent.ACTION_VIEW, nextScreen().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void updateDialogFollowsTheDownloadType() {
        SelectJourneyActivity screen = home();
        // Download type 2 still offers the new version, while type 0 shows the latest-version text
        // even though code 3 is higher.
        int[] downloadTypes = {2, 0};
        String[] texts = {string(R.string.newversionavailable), string(R.string.youusinglatestversion)};
        for (int i = 0; i < downloadTypes.length; i++) {
            service.replyWith(versionReply(3, downloadTypes[i]));
            click(screen, R.id.ivMenuUpdate);
            assertEquals(texts[i], dialogText(R.id.txtTitle));
            // In both cases the Not now button is hidden.
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).getVisibility());
            // Each dialog is dismissed so that the next getLatestDialog call finds the new one.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // A version code equal to the app's, with type 2, gives the latest-version text.
        service.replyWith(versionReply(1, 2));
        click(screen, R.id.ivMenuUpdate);
        assertEquals(string(R.string.youusinglatestversion), dialogText(R.id.txtTitle));
    }

    @Test
    public void updateCheckWithoutAReplyShowsTheNoNetworkDialog() {
        // No reply is set, so the empty body leads to the no-network alert.
        SelectJourneyActivity screen = home();
        click(screen, R.id.ivMenuUpdate);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are not connected to Active Network Connection.",
                shadowOf(alert).getMessage().toString());
        // The alert's positive button ends the app with status 0 and finishes the screen.
        assertEquals(0, exitStatusOf(() -> {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutAsksTheUserThenClearsTheLogin() {
        // Both a login and a user id are stored so the logout can be seen to clear both.
        session().setLoginState(true, "Asha Patel", "9876543210", "asha@example.com");
        session().setUserId(42);
        SelectJourneyActivity screen = home();
        click(screen, R.id.ivMenuLogout);
        assertEquals(string(R.string.aresurelogout), dialogText(R.id.txtTitle));
        // The negative button keeps the login. The second logout, confirmed with the positive
        // button, clears it, zeroes the user id and opens login.
        clickInDialog(R.id.btnNegative);
        assertTrue(session().isLoggedIn());

        click(screen, R.id.ivMenuLogout);
        clickInDialog(R.id.btnPositive);
        assertFalse(session().isLoggedIn());
        assertEquals(0, session().getUserId());
        assertEquals("LoginActivity", screenName(nextScreen()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginForAGuestClearsTheSessionAtOnce() {
        // A guest with a stored user id and profile. Tapping Login shows no dialog, clears the id,
        // name and email, and opens login in a cleared task.
        session().setUserId(7);
        session().setProfileState(true, "Old Name", "1111111111", "old@example.com");
        SelectJourneyActivity screen = home();
        click(screen, R.id.ivMenuLogout);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, session().getUserId());
        assertEquals("", session().getUserName());
        assertEquals("", session().getEmail());
        assertOpenedInClearedTask("LoginActivity");
    }

    @Test
    public void exitAsksThenEndsTheApp() {
        SelectJourneyActivity screen = home();
        // Cancelling the exit dialog leaves the screen running, while confirming calls System.exit
        // with 0.
        click(screen, R.id.ivMenuExit);
        clickInDialog(R.id.btnNegative);
        assertFalse(screen.isFinishing());

        click(screen, R.id.ivMenuExit);
        assertEquals(0, exitStatusOf(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick()));
        assertTrue(screen.isFinishing());
    }

    /** Runs the action with System.exit stopped, and gives the status it asked for. */
    @SuppressWarnings("removal")
    private static int exitStatusOf(Runnable action) {
        // Thrown from checkExit so that System.exit unwinds out of the action instead of ending
        // the JVM; it carries the status that was asked for.
        class ExitCalled extends SecurityException {
            final int status;

            ExitCalled(int status) {
                this.status = status;
            }
        }
        // checkPermission allows everything else, so only exit is blocked while this manager is
        // installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            action.run();
        } catch (ExitCalled exit) {
            return exit.status;
        } finally {
            // The manager is removed on every way out, so later tests run without it.
            System.setSecurityManager(null);
        }
        // Reaching this line means the action returned without calling System.exit.
        fail("The app did not end");
        return -1;
    }
}
