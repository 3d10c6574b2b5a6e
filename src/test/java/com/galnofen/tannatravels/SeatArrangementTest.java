/*
 * Tests the seat screen end to end. Each test builds a seat layout reply from ITSSeatDetails
 * entries and reads the route and journey date from preferences. It then drives taps, dialogs and
 * the Continue button, and checks what the onward or return booking store holds and which screen
 * opens next. Settings, trip stage and routes are written before the screen opens because the
 * screen reads them at startup. The fares checked come from the seat helper: 500 plus 25 tax on
 * the lower deck, 700 plus 35 above, and a 20 percent social distance rate on every seat.
 */
package com.galnofen.tannatravels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnofen.tannatravels.storage.BannerDbHelper;
import com.galnofen.tannatravels.storage.BookingStore;
import com.galnofen.tannatravels.storage.OnwardBookingStore;
import com.galnofen.tannatravels.storage.ReturnBookingStore;
import com.galnofen.tannatravels.storage.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SeatArrangementTest extends AppTest {

    /**
     * Boarding points are written as id, name and time joined by bars. With only one point, the
     * first test saves id 11 without the user picking it.
     */
    private static final String ONE_BOARDING_POINT = "11|Depot|0830";

    @Before
    public void storeTheOnwardRoute() {
        // Runs before each test, so every test starts with this onward route and date unless it
        // writes its own.
        route(OnwardBookingStore.PREFS_NAME, "REF-ONWARD", "Ahmedabad", "Mumbai", ONE_BOARDING_POINT, "");
        prefs(SessionStore.PREFS_NAME).edit().putString(SessionStore.KEY_ONWARD_JOURNEY_DATE, "20/12/2026")
                .putString(SessionStore.KEY_ONWARD_JOURNEY_DAY, "Sunday").commit();
    }

    /**
     * Writes one leg's route into the named store. Several points are joined with #, as the
     * boarding and dropping test does.
     */
    private static void route(String store, String serviceId, String from, String to, String boarding, String dropping) {
        prefs(store).edit().putString(BookingStore.KEY_SERVICE_ID, serviceId)
                .putString(BookingStore.KEY_FROM_CITY, from).putString(BookingStore.KEY_TO_CITY, to)
                .putString(BookingStore.KEY_ROUTE_NAME, from + " - " + to)
                .putString(BookingStore.KEY_DEPARTURE_TIME, "21:30")
                .putString(BookingStore.KEY_BOARDING_POINTS, boarding)
                .putString(BookingStore.KEY_DROPPING_POINTS, dropping).commit();
    }

    private static void settings(String settings) {
        prefs(SessionStore.PREFS_NAME).edit().putString(SessionStore.KEY_SETTINGS, settings).commit();
    }

    private static void tripStage(int stage) {
        new SessionStore(RuntimeEnvironment.getApplication()).setTripStage(stage);
    }

    /** One ITSSeatDetails of the reply: fare 500 and tax 25 on the lower deck, 700 and 35 above. */
    private static String seat(String no, String deck, int row, int column, String available, int socialDistanceType) {
        // The tax is a twentieth of the base, 25 on 500 and 35 on 700, and SeatRate and TotalFare
        // are their sum, 525 or 735. Every seat also carries a Surcharges of 10.
        int base = deck.equals("LB") ? 500 : 700;
        int tax = base / 20;
        return "<ITSSeatDetails><SeatID>" + no.hashCode() + "</SeatID><SeatNo>" + no + "</SeatNo>"
                + "<IsLadiesSeat>N</IsLadiesSeat><SeatType>1</SeatType><SeatCategory>1</SeatCategory>"
                + "<SeatRate>" + (base + tax) + "</SeatRate><Row>" + row + "</Row><Column>" + column
                + "</Column><RowSpan>0</RowSpan><ColumnSpan>0</ColumnSpan><BlockType>0</BlockType>"
                + "<UpLowBerth>" + deck + "</UpLowBerth><Available>" + available + "</Available>"
                + "<IsLowPrice>0</IsLowPrice><ServiceTax>" + tax + "</ServiceTax><TotalFare>"
                + (base + tax) + "</TotalFare><BaseFare>" + base + "</BaseFare><StrMsg>Seater</StrMsg>"
                + "<Surcharges>10</Surcharges><SocialDistanceTransactionType>" + socialDistanceType
                + "</SocialDistanceTransactionType><SocialDistancePercentage>20</SocialDistancePercentage>"
                + "</ITSSeatDetails>";
    }

    private SeatArrangementActivity open(String... seats) {
        service.replyWith("<GetSeatArrangementDetails_STaxResponse><GetSeatArrangementDetails_STaxResult>"
                + String.join("", seats) + "</GetSeatArrangementDetails_STaxResult></GetSeatArrangementDetails_STaxResponse>");
        // Every test here opens the screen with BUSTYPE 2.
        Intent intent = new Intent().putExtra("BUSTYPE", 2);
        SeatArrangementActivity screen = Robolectric.buildActivity(SeatArrangementActivity.class, intent).setup().get();
        // Idles so that the seat reply has arrived and the buttons are laid out before the test
        // looks for them.
        idle();
        return screen;
    }

    private static Button seatButton(SeatArrangementActivity screen, String no) {
        // Searches the lower deck layout and then the upper one by button text, so seat numbers
        // must not repeat across the two decks.
        for (int deck : new int[]{R.id.li_Arrangement, R.id.li_UpLower}) {
            ViewGroup layout = screen.findViewById(deck);
            for (int i = 0; i < layout.getChildCount(); i++) {
                Button button = (Button) layout.getChildAt(i);
                if (button.getText().toString().equals(no)) {
                    return button;
                }
            }
        }
        throw new AssertionError("No seat " + no);
    }

    /** Taps seats on the deck on screen. */
    private static void tap(SeatArrangementActivity screen, String... seats) {
        // Idles after each tap, so a dialog raised by one tap is already showing when the next tap
        // or check comes.
        for (String no : seats) {
            seatButton(screen, no).performClick();
            idle();
        }
    }

    private static void click(SeatArrangementActivity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String alertMessage() {
        return shadowOf(alert()).getMessage().toString();
    }

    private static void press(int button) {
        alert().getButton(button).performClick();
        idle();
    }

    /**
     * Opens the selection summary, reads its message and closes it with the positive button, so
     * later alerts are new ones.
     */
    private static String summary(SeatArrangementActivity screen) {
        click(screen, R.id.btn_ViewSeatSelection);
        String message = alertMessage();
        press(AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    private static SharedPreferences onward() {
        return prefs(OnwardBookingStore.PREFS_NAME);
    }

    private static SharedPreferences returnLeg() {
        return prefs(ReturnBookingStore.PREFS_NAME);
    }

    @Test
    public void aSeatPickedAndContinuedIsSavedForTheOnwardLegThenPaymentOpens() {
        // Stores a seat colour row so the selected legend can be checked against its colour.
        ContentValues colours = new ContentValues();
        colours.put(BannerDbHelper.COLUMN_AVAILABLE_COLOR, "#4CAF50");
        colours.put(BannerDbHelper.COLUMN_BOOKED_COLOR, "#9E9E9E");
        colours.put(BannerDbHelper.COLUMN_LADIES_COLOR, "#E91E63");
        colours.put(BannerDbHelper.COLUMN_SELECTED_COLOR, "#2196F3");
        BannerDbHelper database = new BannerDbHelper(RuntimeEnvironment.getApplication());
        database.getWritableDatabase().insert(BannerDbHelper.TABLE_SEAT_COLORS, null, colours);
        database.close();
        SeatArrangementActivity screen = open(seat("1", "LB", 1, 1, "Y", 0), seat("2", "LB", 1, 2, "N", 0));

        // The request carries the onward reference written by storeTheOnwardRoute.
        assertTrue(service.requests.get(0).contains("<tem:ReferenceNumber>REF-ONWARD</tem:ReferenceNumber>"));
        assertEquals("Ahmedabad To Mumbai", ((TextView) screen.findViewById(R.id.tv_FromTo)).getText().toString());
        assertEquals("Sunday 20/12/2026  21:30", ((TextView) screen.findViewById(R.id.tv_Seat_JDate)).getText().toString());
        int selected = Color.parseColor("#2196F3");
        // The legend's gradient uses the stored selected colour at both ends.
        assertArrayEquals(new int[]{selected, selected},
                ((GradientDrawable) screen.findViewById(R.id.viewSelected).getBackground()).getColors());
        // Seat 2 came with Available N and cannot be tapped. With no upper seats the upper button
        // is hidden, and on the onward leg so is the discard button.
        assertFalse(seatButton(screen, "2").isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_upper).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_discardReturnTripSeat).getVisibility());

        tap(screen, "1");
        assertTrue(seatButton(screen, "1").isSelected());
        click(screen, R.id.btn_Continue);

        // Fare 525.0 is base 500 plus tax 25. The breakdown lists the seat, the letter F, tax
        // 25.0, base 500.0 and total 525.0.
        assertEquals(1, onward().getInt(BookingStore.KEY_SEAT_COUNT, 0));
        assertEquals("1", onward().getString(BookingStore.KEY_SEAT_NUMBERS, ""));
        assertEquals("525.0", onward().getString(BookingStore.KEY_TOTAL_FARE, ""));
        assertEquals(11, onward().getInt(BookingStore.KEY_BOARDING_ID, 0));
        assertEquals("Depot", onward().getString(BookingStore.KEY_BOARDING_NAME, ""));
        assertEquals("1,F,25.0,500.0,525.0", onward().getString(BookingStore.KEY_SEAT_BREAKDOWN, ""));
        assertEquals("1,F,525.0,2,1", onward().getString(BookingStore.KEY_SEAT_DETAILS, ""));
        assertEquals("PaymentSelectionActivity", screenName(nextScreen()));
        // Only the onward store is written on this leg.
        assertFalse(returnLeg().contains(BookingStore.KEY_SEAT_NUMBERS));
    }

    @Test
    public void withoutTheGenderPromptASecondTapDeselects() {
        SeatArrangementActivity screen = open(seat("1", "LB", 1, 1, "Y", 0), seat("2", "LB", 1, 2, "Y", 0));
        // Without the gender prompt a tap toggles the seat, so tapping 1 again deselects it and
        // leaves only seat 2 in the summary.
        tap(screen, "1", "2", "1");
        // The only alert so far is the loading dialog, so no prompt was raised.
        assertTrue("no alert but the loading one", alert() instanceof ProgressDialog);
        assertFalse(seatButton(screen, "1").isSelected());
        assertEquals("Journey Date : 20/12/2026\n\nJourney Day : Sunday\n\nSeat Details :\n2 - LB - 525.0"
                + "\n\nTotal Fare : 525.0\n\nBoarding Point : Depot", summary(screen));
    }

    @Test
    public void theGenderPromptAddsChangesAndDeselectsASeat() {
        // The last of the fourteen settings is 0, which turns the gender prompt on.
        settings("1,1,1,1,1,1,1,1,1,1,1,1,1,0");
        SeatArrangementActivity screen = open(seat("1", "LB", 1, 1, "Y", 0));

        tap(screen, "1");
        assertTrue(alertMessage().startsWith("Set Gender For Seat No: 1\tLB"));
        // Answering the first prompt with the negative button leaves the seat unselected, and the
        // positive button selects it as Male.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(seatButton(screen, "1").isSelected());

        tap(screen, "1");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(seatButton(screen, "1").isSelected());
        assertTrue(summary(screen).contains("1 - LB - Male - 525.0"));

        // Tapping a selected seat asks whether to deselect it or change its gender. The neutral
        // button switches it to Female, and the negative button deselects it and drops it from the
        // summary.
        tap(screen, "1");
        assertTrue(alertMessage().startsWith(string(R.string.DeselectorChangeGenderForSeatNo) + "1"));
        press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(summary(screen).contains("1 - LB - Female - 525.0"));

        tap(screen, "1");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(seatButton(screen, "1").isSelected());
        assertFalse(summary(screen).contains("1 - LB"));
    }

    @Test
    public void theSummaryAddsTheSurchargeWhenTheAppStatusSaysSo() {
        // The last argument is the surcharge flag, the same value the version check stores from
        // IsSurcharge.
        new SessionStore(RuntimeEnvironment.getApplication()).saveAppStatus(1, "", 0, "", "1");
        SeatArrangementActivity screen = open(seat("1", "LB", 1, 1, "Y", 0), seat("2", "LB", 1, 2, "Y", 0));
        tap(screen, "1", "2");
        // Each seat carries a surcharge of 10, so two seats add 20.0 to 525 + 525, giving 1070.0.
        assertTrue(summary(screen).contains("Surcharge : 20.0\n\nTotal Fare : 1070.0"));
    }

    @Test
    public void noMoreThanTenSeatsCanBePicked() {
        // Eleven seats in eleven rows, of which the first ten are tapped.
        String[] seats = new String[11];
        String[] numbers = new String[10];
        for (int i = 0; i < 11; i++) {
            seats[i] = seat(String.valueOf(i + 1), "LB", i + 1, 1, "Y", 0);
            if (i < 10) {
                numbers[i] = String.valueOf(i + 1);
            }
        }
        SeatArrangementActivity screen = open(seats);
        tap(screen, numbers);
        assertTrue("no alert but the loading one", alert() instanceof ProgressDialog);
        // The eleventh tap raises the ten-seat limit alert, and the seat stays unselected.
        tap(screen, "11");
        assertEquals(string(R.string.YoucannotselectmorethanTenSeats), alertMessage());
        assertFalse(seatButton(screen, "11").isSelected());
    }

    @Test
    public void continueNeedsASeatABoardingPointAndADroppingPoint() {
        route(OnwardBookingStore.PREFS_NAME, "REF-ONWARD", "Ahmedabad", "Mumbai",
                "11|Depot|0830#12|Gate|0900", "21|Borivali|0600#22|Dadar|0700");
        SeatArrangementActivity screen = open(seat("1", "LB", 1, 1, "Y", 0));
        // The checks come in order: a seat first, then a boarding point, then a dropping point.
        // Each failure keeps Continue from opening a screen.
        click(screen, R.id.btn_Continue);
        assertEquals(string(R.string.Pleaseselectatleastseat), alertMessage());

        tap(screen, "1");
        click(screen, R.id.btn_Continue);
        assertEquals(string(R.string.SelectBoardingPoint), ShadowToast.getTextOfLatestToast());

        ((Spinner) screen.findViewById(R.id.sp_BoardingPoint)).setSelection(2);
        idle();
        click(screen, R.id.btn_Continue);
        assertEquals(string(R.string.selectdroppingoint), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());

        ((Spinner) screen.findViewById(R.id.sp_DropingPoint)).setSelection(1);
        idle();
        click(screen, R.id.btn_Continue);
        // Spinner position 0 holds no point. Position 2 on the boarding list is the second point,
        // id 12, and position 1 on the dropping list is the first point, id 21.
        assertEquals(12, onward().getInt(BookingStore.KEY_BOARDING_ID, 0));
        assertEquals(21, onward().getInt(BookingStore.KEY_DROPPING_ID, 0));
        assertEquals("PaymentSelectionActivity", screenName(nextScreen()));
    }

    @Test
    public void settingElevenZeroHidesTheDroppingPoints() {
        // Setting eleven, counting from 0, is 0 here; it hides the dropping spinner while the
        // boarding spinner stays visible.
        settings("1,1,1,1,1,1,1,1,1,1,1,0,1,1");
        route(OnwardBookingStore.PREFS_NAME, "REF-ONWARD", "Ahmedabad", "Mumbai", ONE_BOARDING_POINT, "21|Borivali|0600");
        SeatArrangementActivity screen = open(seat("1", "LB", 1, 1, "Y", 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sp_BoardingPoint).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sp_DropingPoint).getVisibility());
    }

    @Test
    public void surchargeModeRepricesSeatsBesideAFreeNeighbourOnBothDecks() {
        // Social distance type 4, with two side-by-side seats on each deck.
        SeatArrangementActivity screen = open(seat("L1", "LB", 1, 1, "Y", 4), seat("L2", "LB", 1, 2, "Y", 4),
                seat("U1", "UB", 1, 1, "Y", 4), seat("U2", "UB", 1, 2, "Y", 4));
        tap(screen, "L1");
        // The upper button shows the upper deck layout, so the next tap reaches upper seats.
        click(screen, R.id.btn_upper);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.li_UpLower).getVisibility());
        tap(screen, "U2");
        click(screen, R.id.btn_Continue);

        // 20 percent on the neighbour's fares, right of L1 and left of U2: 525 becomes 630, 735 becomes 882.
        assertEquals("630.0,882.0", onward().getString(BookingStore.KEY_SEAT_FARES, ""));
        assertEquals("L1,F,630.0,2,1*U2,F,882.0,2,1", onward().getString(BookingStore.KEY_SEAT_DETAILS, ""));
        // The total is the two raised fares: 630 + 882 = 1512.
        assertEquals("1512.0", onward().getString(BookingStore.KEY_TOTAL_FARE, ""));
        assertEquals("PaymentSelectionActivity", screenName(nextScreen()));
    }

    @Test
    public void discountModeOffersTheFreeNeighboursOnBothDecks() {
        // Social distance type 2, with three seats in a row below and two above.
        String[] layout = {seat("A1", "LB", 1, 1, "Y", 2), seat("A2", "LB", 1, 2, "Y", 2), seat("A3", "LB", 1, 3, "Y", 2),
                seat("B1", "UB", 1, 1, "Y", 2), seat("B2", "UB", 1, 2, "Y", 2)};
        SeatArrangementActivity screen = open(layout);
        tap(screen, "A1");
        click(screen, R.id.btn_upper);
        tap(screen, "B1");
        click(screen, R.id.btn_Continue);
        // Picking A1 and B1 leaves A2 and B2 free beside them, and both are offered.
        assertEquals("You can book seatNo. A2,B2 at 20.0% discount for maintaining social distance", alertMessage());
        // Declining keeps only the picks and saves an empty social distance list.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("A1,B1", onward().getString(BookingStore.KEY_SEAT_NUMBERS, ""));
        assertEquals("", onward().getString(BookingStore.KEY_SOCIAL_DISTANCE_SEATS, null));

        // A new screen on the same layout, where A1 and A3 share the neighbour A2.
        screen = open(layout);
        tap(screen, "A1", "A3");
        click(screen, R.id.btn_Continue);
        assertEquals("You can book seatNo. A2 at 20.0% discount for maintaining social distance", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // The seat between the two picks is offered once, 20 percent off: 525 becomes 420.
        assertEquals("A1,A3,A2", onward().getString(BookingStore.KEY_SEAT_NUMBERS, ""));
        assertEquals("525.0,525.0,420.0", onward().getString(BookingStore.KEY_SEAT_FARES, ""));
        // The added seat carries the letter M where the picks carry F.
        assertEquals("A1,F,525.0,2,1*A3,F,525.0,2,1*A2,M,420.0,2,1", onward().getString(BookingStore.KEY_SEAT_DETAILS, ""));
        assertEquals("A2", onward().getString(BookingStore.KEY_SOCIAL_DISTANCE_SEATS, ""));
        assertEquals("PaymentSelectionActivity", screenName(nextScreen()));
    }

    @Test
    public void eachTripStageSavesItsLegAndOpensItsNextScreen() {
        // At stage 1, Continue saves the onward leg, moves to stage 2 and goes back to route
        // search for the return leg.
        tripStage(1);
        SeatArrangementActivity onwardScreen = open(seat("1", "LB", 1, 1, "Y", 0));
        tap(onwardScreen, "1");
        click(onwardScreen, R.id.btn_Continue);
        assertEquals("1", onward().getString(BookingStore.KEY_SEAT_NUMBERS, ""));
        assertEquals(2, new SessionStore(RuntimeEnvironment.getApplication()).getTripStage());
        assertEquals("AvailableRoutesActivity", screenName(nextScreen()));

        // The return route's reference goes into the second request, and the discard button shows
        // on this leg.
        route(ReturnBookingStore.PREFS_NAME, "REF-RETURN", "Mumbai", "Ahmedabad", "31|Dadar|2200", "");
        SeatArrangementActivity returnScreen = open(seat("7", "LB", 1, 1, "Y", 0));
        assertTrue(service.requests.get(1).contains("<tem:ReferenceNumber>REF-RETURN</tem:ReferenceNumber>"));
        assertEquals("Mumbai To Ahmedabad", ((TextView) returnScreen.findViewById(R.id.tv_FromTo)).getText().toString());
        assertEquals(View.VISIBLE, returnScreen.findViewById(R.id.btn_discardReturnTripSeat).getVisibility());
        tap(returnScreen, "7");
        click(returnScreen, R.id.btn_Continue);
        assertEquals("7", returnLeg().getString(BookingStore.KEY_SEAT_NUMBERS, ""));
        assertEquals(31, returnLeg().getInt(BookingStore.KEY_BOARDING_ID, 0));
        // The onward seats stay as saved, while the return store gets seat 7 and boarding id 31.
        assertEquals("1", onward().getString(BookingStore.KEY_SEAT_NUMBERS, ""));
        assertEquals("PaymentSelectionActivity", screenName(nextScreen()));
    }

    @Test
    public void discardingTheReturnTripGoesToPayment() {
        // At stage 2, confirming the discard resets the stage to 0 and goes to payment with no
        // return seats saved.
        tripStage(2);
        SeatArrangementActivity screen = open(seat("1", "LB", 1, 1, "Y", 0));
        click(screen, R.id.btn_discardReturnTripSeat);
        clickInDialog(R.id.btnPositive);
        assertEquals(0, new SessionStore(RuntimeEnvironment.getApplication()).getTripStage());
        assertEquals("PaymentSelectionActivity", screenName(nextScreen()));
        assertFalse(returnLeg().contains(BookingStore.KEY_SEAT_NUMBERS));
    }

    @Test
    public void anEmptyReplyOrALayoutWithoutSeatsOpensTheInternetErrorScreen() {
        // With no replyWith call the body is empty, so the error screen opens but the seat screen
        // stays. With a reply that has no seats, the error screen opens and the seat screen also
        // finishes.
        Intent intent = new Intent().putExtra("BUSTYPE", 2);
        SeatArrangementActivity screen = Robolectric.buildActivity(SeatArrangementActivity.class, intent).setup().get();
        idle();
        assertEquals("InternetErrorActivity", screenName(nextScreen()));
        assertFalse(screen.isFinishing());

        screen = open();
        assertEquals("InternetErrorActivity", screenName(nextScreen()));
        assertTrue(screen.isFinishing());
    }
}
