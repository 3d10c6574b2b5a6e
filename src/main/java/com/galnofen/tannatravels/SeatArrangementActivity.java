/*
 * Shows the seat map of one bus service, lets the user pick seats and boarding and dropping
 * points, and saves the choice for the onward or return leg before opening the next screen.
 * onCreate reads settings, trip stage and stored route data, fills the point spinners, then starts
 * SeatDetailsTask. Its reply goes to parseSeatLayout, which splits it by deck into parallel arrays
 * that drawLowerDeck and drawUpperDeck turn into buttons whose ids are array indexes. Seat taps go
 * through onClick and addSeat into selectedSeats, read against the deck named by
 * lowerDeckSelected. Continue prices the list, optionally with the social distance methods,
 * flattens it into strings and hands them to a booking store.
 */
package com.galnofen.tannatravels;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.galnofen.tannatravels.activitybase.BaseActivity;
import com.galnofen.tannatravels.model.SeatItem;
import com.galnofen.tannatravels.soap.ApiClient;
import com.galnofen.tannatravels.soap.SoapRequestBuilder;
import com.galnofen.tannatravels.storage.BannerDbHelper;
import com.galnofen.tannatravels.storage.OnwardBookingStore;
import com.galnofen.tannatravels.storage.ReturnBookingStore;
import com.galnofen.tannatravels.storage.SessionStore;
import com.galnofen.tannatravels.util.ColorItem;
import com.galnofen.tannatravels.util.CrashReporter;
import com.galnofen.tannatravels.util.ToastHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One onClick serves the back arrow, the view-selection and Continue buttons and every seat
 * button. A view counts as a seat button only because its id matches none of the three named ids,
 * and that id is the seat's index in the arrays of the visible deck.
 */
public class SeatArrangementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Label handed to CrashReporter in onCreate, so crash reports name this screen.
     */
    String screenTag = "SeatArrangement Activity";
    /**
     * Builds the request body for the seat-arrangement call from the search type and service
     * token. apiClient sends it off the main thread in SeatDetailsTask and also parses the reply
     * XML in parseSeatLayout.
     */
    SoapRequestBuilder requestBuilder = new SoapRequestBuilder();
    ApiClient apiClient = new ApiClient();

    /**
     * All three are created in onCreate. The session store gives settings, trip stage, journey
     * dates and the surcharge flag. The onward and return stores give route text and point lists,
     * and receive the finished selection on Continue.
     */
    private SessionStore sessionStore;
    private OnwardBookingStore onwardBookingStore;
    private ReturnBookingStore returnBookingStore;

    /**
     * The available counts are zeroed at the start of each deck draw and count seats whose
     * Available text is "Y". The category counts are zeroed on every Continue tap and counted per
     * selected seat for categories 0, 1 and 2. A seat of any other category still adds to the
     * totals, but to no category.
     */
    private int upperAvailableCount, lowerAvailableCount, category0Count, category1Count, category2Count;
    /**
     * Size of selectedSeats, taken on Continue and used as the bound of the string-building loops.
     * The social distance Yes path takes it again after adding the offered seats, so those seats
     * are included.
     */
    private int selectedCount;

    // lower berth seat details
    private int[] lowerSeatIds;
    /**
     * From here through socialDistanceTypes the arrays describe the lower deck and all share one
     * length: the number of seats whose UpLowBerth is "LB". Index i in each is the i-th such seat
     * in reply order and is also the id of its button. parseSeatLayout allocates fresh arrays on
     * every call.
     */
    private String[] lowerSeatNumbers;
    private String[] lowerLadiesFlags;
    private int[] lowerSeatTypes;
    private int[] lowerSeatCategories;
    private double[] lowerSeatRates;
    /**
     * Although they have no prefix, rows, columns, rowSpans, columnSpans and blockTypes are
     * lower-deck arrays; the upper deck keeps its own in upperRows and the rest. Row and column
     * count from 1 in the layout maths, since a seat at row 1, column 1 gets only the 10 px base
     * margin.
     */
    private int[] rows;
    private int[] columns;
    private int[] rowSpans;
    private int[] columnSpans;
    private int[] blockTypes;
    private String[] lowerBerthTypes;
    /**
     * Available text as sent, tested against "Y" and "N". A seat with neither value gets no
     * disabling from the flag checks in drawLowerDeck and is not counted as available.
     */
    private String[] lowerAvailableFlags;
    private int[] lowerLowPrices;
    private double[] lowerServiceTaxes;
    private double[] lowerTotalFares;
    private double[] lowerBaseFares;
    private String[] lowerStrMsgs;
    /**
     * Percentages are used as plain multipliers. A fare f with percent p becomes f + f / 100 * p
     * in applySocialDistanceFares, and f - f / 100 * p for seats added under the social distance
     * offer.
     */
    private float[] lowerSocialDistancePercents;
    /**
     * Surcharge kept as text. Totals and the selection summary read it with Double.parseDouble,
     * while the seat dialogs read it with Integer.parseInt. Text such as "20" therefore works
     * everywhere, but "20.5" works only in the totals.
     */
    private String[] lowerSurcharges;
    /**
     * Per-seat SocialDistanceTransactionType, 0 when the tag is missing or not an integer. Element
     * 0 alone picks the Continue path: 4 reprices, 2 offers neighbours, anything else saves
     * plainly. Per seat, 2 marks a neighbour that findSocialDistanceSeats may offer, and 4 marks
     * one that applySocialDistanceFares prices from.
     */
    private int[] socialDistanceTypes;

    // upper berth seat details
    private int[] upperSeatIds;
    /**
     * Upper-deck counterparts of the lower arrays, all as long as the number of "UB" seats and
     * indexed in reply order. A button in upperDeckLayout with id i stands for index i here.
     */
    private String[] upperSeatNumbers;
    private String[] upperLadiesFlags;
    private int[] upperSeatTypes;
    private int[] upperSeatCategories;
    private double[] upperSeatRates;
    private int[] upperRows;
    private int[] upperColumns;
    private int[] upperRowSpans;
    private int[] upperColumnSpans;
    private int[] upperBlockTypes;
    private String[] upperBerthTypes;
    /**
     * Upper-deck Available text, with the same role as lowerAvailableFlags.
     */
    private String[] upperAvailability;
    private int[] upperLowPrices;
    private double[] upperBaseFares;
    private double[] upperServiceTaxes;
    private double[] upperTotalFares;
    private int[] upperSocialDistanceTypes;
    private String[] upperSurcharges;
    private float[] upperSocialDistancePercents;
    /**
     * Put into the intent as the COUPONCODE extra whenever Continue or the social distance dialog
     * opens PaymentSelectionActivity.
     */
    private String couponCode;

    ImageView boardingIcon, droppingIcon;
    private Button viewSelectionButton, continueButton, lowerTabButton, discardButton,
            upperTabButton;
    private Spinner boardingSpinner, droppingSpinner;
    private RelativeLayout lowerDeckLayout, upperDeckLayout;

    /**
     * Point lists are '#'-separated entries of the form id|name|time. The Entries arrays hold the
     * raw entries after splitting, and the Data strings hold the text as read from the booking
     * store.
     */
    String[] droppingPointEntries;
    String[] boardingPointEntries;
    String boardingPointData;

    /**
     * The chosen seats, one SeatItem each, matched back to buttons only by seat number. List order
     * is tap order, and it fixes the order of seats in every string built on Continue.
     */
    private List<SeatItem> selectedSeats;

    /**
     * Running totals of seat rate and of the per-category rates. They are rebuilt from zero on
     * every Continue tap and saved as strings.
     */
    private double totalSeatFare;
    private double category0Fare, category1Fare, category2Fare;

    /**
     * Flattened selection strings, all reset to empty at the start of Continue and built in one
     * pass over selectedSeats. The first seat is written without a leading separator, and each
     * later one is prefixed by ',', '|', '*' or '#', depending on the string.
     */
    private String seatNumbersCsv, seatGendersCsv, gendersCsv, seatFaresCsv, baseFaresCsv, serviceTaxesCsv,
            seatCategoriesCsv, seatDetailsCsv;
    private String seatBreakdown;

    /**
     * Label of the chosen dropping point, saved with the selection. It stays null if no dropping
     * spinner item is ever selected.
     */
    String droppingPointLabel;

    /**
     * Scratch values reused while splitting point entries in onCreate.
     */
    String currentEntry;
    StringTokenizer entryTokenizer;

    /**
     * Sums of base fare, service tax and parsed surcharge over the selected seats, rebuilt on each
     * Continue.
     */
    private double totalBaseFare;
    private double totalServiceTax;
    private double totalSurcharge;

    private String boardingPointLabel;
    /**
     * Service id from the booking store of the current leg, sent in the seat-arrangement request.
     */
    private String serviceToken;
    /**
     * Date and day of the current leg, shown in the view-selection summary.
     */
    private String journeyDate;
    private String journeyDay;
    /**
     * Name and time of the chosen boarding point, copied from the arrays at the spinner position.
     * Position 0 gives "" and "000000", and the name is what the summary shows as the boarding
     * point.
     */
    private String boardingPointTime, boardingPointName;
    /**
     * boardingPointId starts empty, so Continue refuses until a real point is chosen.
     * droppingPointId starts as "0", so the dropping check passes when no dropping list exists and
     * Integer.parseInt stores 0. Choosing the dropping placeholder sets it to "" and blocks
     * Continue.
     */
    String boardingPointId = "", droppingPointId = "0", droppingPointName = "", droppingPointTime = "";
    /**
     * Spinner labels; the first is always the localized placeholder.
     */
    List<String> boardingPointLabels, droppingPointLabels;
    String droppingPointData;
    /**
     * Read from the BUSTYPE extra and written into each seat entry of seatDetailsCsv.
     */
    private int busType;
    /**
     * Parallel to the dropping labels: index 0 is the placeholder, and index k is the k-th
     * non-empty entry.
     */
    String[] droppingPointIds;
    String[] droppingPointNames;
    String[] droppingPointTimes;
    /**
     * Parallel to boardingPointLabels: index 0 is the placeholder and index k the k-th entry, so a
     * spinner position indexes them directly.
     */
    String[] boardingPointIds;
    private String[] boardingPointNames;
    private String[] boardingPointTimes;

    /**
     * Adapters over the label lists; their getItem(position) supplies the labels that get saved.
     */
    private ArrayAdapter<String> droppingAdapter;
    private ArrayAdapter<String> boardingAdapter;
    private String[] boardingPointLabelArray;
    private String[] droppingPointLabelArray;
    Bundle intentExtras;

    /**
     * Confirmation dialog of the discard button, kept in a field so its own buttons can cancel it.
     */
    private Dialog exitDialog;

    /**
     * Search type from the session store, passed with the service token to the request builder.
     */
    private int journeySearchType;
    /**
     * 0 asks for a gender on every new seat and shows it in the summary. 1 selects seats without
     * asking and stores an empty gender.
     */
    private int genderSelectionMode = 0;
    /**
     * upperStrMsgs holds each upper seat's StrMsg. berthCodes holds the UpLowBerth code of every
     * seat by its XML position, across both decks.
     */
    private String[] upperStrMsgs, berthCodes;
    /**
     * Comma-split settings string from the session store. Index 13 sets genderSelectionMode. Index
     * 11 equal to "0" hides the dropping-point controls after each deck draw. The settings must
     * therefore have at least 14 parts.
     */
    private String[] configParts;
    boolean socialDistanceAccepted;

    /**
     * Flat fills for the four legend views, rebuilt from each colour item in onCreate.
     */
    private GradientDrawable availableSeatBackground, bookedSeatBackground,
            ladiesSeatBackground, selectedSeatBackground;
    private View availableLegend, bookedLegend, ladiesLegend, selectedLegend;
    /**
     * Colours parsed from the stored theme and used to tint seat buttons. They stay 0 if no colour
     * item is stored.
     */
    private int availableColor, bookedColor, ladiesColor, selectedColor;
    private List<ColorItem> colorThemes;
    /**
     * Opened only in onCreate to read the seat colours, then closed.
     */
    private BannerDbHelper themeDatabase;
    /**
     * Scrolled to the bottom after a point or seat is chosen, bringing the controls below the map
     * into view.
     */
    private ScrollView seatScroll;
    /**
     * True while the lower tab is shown. Every seat tap reads the lower or upper arrays according
     * to this flag. That works because only the visible deck's buttons can be tapped, and both
     * decks number their buttons from 0.
     */
    private boolean lowerDeckSelected = true;
    /**
     * Indeterminate, non-cancelable dialog shown while the seat request runs and dismissed in
     * onPostExecute.
     */
    private ProgressDialog loadingDialog;
    /**
     * Header views filled from the booking store of the current leg.
     */
    private TextView routeFromToView;
    private TextView routeNameView;
    private TextView journeyDateView;
    /**
     * Row holding the dropping point controls, hidden and shown together with them.
     */
    LinearLayout pointsLayout;

    /**
     * Builds the screen in a fixed order: views and colours first, then settings, then the point
     * spinners of the current leg, and only then the loading dialog and the seat request. The
     * request's result arrives later in SeatDetailsTask.onPostExecute. No seat buttons exist when
     * this method returns, so the tab listeners set at the end act on layouts that fill in
     * afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_arrangement);
        // Sets the handler for every thread of the process, not just this activity. From here on,
        // any uncaught exception goes to CrashReporter with this screen's tag.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(SeatArrangementActivity.this,
                screenTag));
        // The shared title-bar button becomes a back arrow; onClick finishes the activity when it
        // sees this id.
        ImageButton backButton = findViewById(R.id.ib_menuButton);
        backButton.setImageResource(R.drawable.ic_action_back);
        backButton.setOnClickListener(this);

        sessionStore = new SessionStore(this);
        // A LinkedList, so the deselect paths can remove items by object or by index.
        selectedSeats = new LinkedList<>();

        onwardBookingStore = new OnwardBookingStore(this);
        returnBookingStore = new ReturnBookingStore(this);

        pointsLayout = findViewById(R.id.sp_Linear);

        routeFromToView = findViewById(R.id.tv_FromTo);
        routeNameView = findViewById(R.id.tv_RouteNameSeat);
        journeyDateView = findViewById(R.id.tv_Seat_JDate);

        seatScroll = findViewById(R.id.scrollView1);

        // The lower and upper deck layouts receive the seat buttons built in drawLowerDeck and
        // drawUpperDeck.
        lowerDeckLayout = findViewById(R.id.li_Arrangement);
        upperDeckLayout = findViewById(R.id.li_UpLower);
        droppingSpinner = findViewById(R.id.sp_DropingPoint);
        boardingSpinner = findViewById(R.id.sp_BoardingPoint);
        viewSelectionButton = findViewById(R.id.btn_ViewSeatSelection);
        discardButton = findViewById(R.id.btn_discardReturnTripSeat);
        continueButton = findViewById(R.id.btn_Continue);
        lowerTabButton = findViewById(R.id.btn_lower);
        boardingIcon = findViewById(R.id.ivBoardingPoint);
        // Tapping either icon opens the spinner beside it.
        boardingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boardingSpinner.performClick();
            }
        });
        droppingIcon = findViewById(R.id.ivDropPoint);
        droppingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                droppingSpinner.performClick();
            }
        });

        // The lower tab starts highlighted, matching lowerDeckSelected being true.
        lowerTabButton.setBackgroundResource(R.drawable.tab_selected);

        upperTabButton = findViewById(R.id.btn_upper);

        availableLegend = findViewById(R.id.viewAvailable);
        bookedLegend = findViewById(R.id.viewBooked);
        ladiesLegend = findViewById(R.id.viewLadies);
        selectedLegend = findViewById(R.id.viewSelected);

        themeDatabase = new BannerDbHelper(this);
        // Reads the stored seat colours and closes the helper straight away, since only the
        // returned list is needed.
        colorThemes = themeDatabase.getSeatColors();
        themeDatabase.close();

        // Each colour item overwrites all four colours, so with several items the last one wins.
        // With none, the colours stay 0 and the legends keep their layout backgrounds.
        // Color.parseColor throws IllegalArgumentException on text it cannot read, and that ends
        // onCreate.
        for (int index = 0; index < colorThemes.size(); index++) {
            ColorItem item = colorThemes.get(index);
            availableColor = Color.parseColor(item.availableColor);
            // Two gradient stops of one colour give a flat fill; the 2 px stroke in the same
            // colour leaves no visible border.
            availableSeatBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{availableColor, availableColor});
            availableSeatBackground.setStroke(2, availableColor);
            availableLegend.setBackgroundDrawable(availableSeatBackground);
            bookedColor = Color.parseColor(item.bookedColor);
            bookedSeatBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{bookedColor, bookedColor});
            bookedSeatBackground.setStroke(2, bookedColor);
            bookedLegend.setBackgroundDrawable(bookedSeatBackground);
            ladiesColor = Color.parseColor(item.ladiesColor);
            ladiesSeatBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{ladiesColor, ladiesColor});
            ladiesSeatBackground.setStroke(2, ladiesColor);
            ladiesLegend.setBackgroundDrawable(ladiesSeatBackground);
            selectedColor = Color.parseColor(item.selectedColor);
            selectedSeatBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{selectedColor, selectedColor});
            selectedSeatBackground.setStroke(2, selectedColor);
            selectedLegend.setBackgroundDrawable(selectedSeatBackground);
        }

        // Title of the shared header, set to the seat-selection string.
        TextView pageTitle = findViewById(R.id.txtTitle_Base);
        pageTitle.setText(R.string.selectSeatTitle);

        sessionStore = new SessionStore(this);
        configParts = sessionStore.getSettings().split(",");

        // Only the exact text "0" keeps the gender prompts; any other value at index 13 turns them
        // off.
        if (configParts[13].equals("0")) {
            genderSelectionMode = 0;
        } else {
            genderSelectionMode = 1;
        }
        // Point controls and action buttons stay hidden until a deck is drawn; drawLowerDeck and
        // drawUpperDeck show them again.
        boardingSpinner.setVisibility(View.GONE);
        droppingSpinner.setVisibility(View.GONE);
        boardingIcon.setVisibility(View.GONE);
        droppingIcon.setVisibility(View.GONE);
        pointsLayout.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        viewSelectionButton.setVisibility(View.GONE);
        continueButton.setOnClickListener(this);
        viewSelectionButton.setOnClickListener(this);
        // Read once here and used only when building the seat request below.
        journeySearchType = sessionStore.getJourneySearchType();

        intentExtras = getIntent().getExtras();
        // Both branches below read BUSTYPE from intentExtras again, so the activity must be
        // started with extras.
        if (intentExtras != null) {
            busType = intentExtras.getInt("BUSTYPE");
        }

        // Trip stage 2 reads the return booking store and the return journey date and day; every
        // other stage reads the onward ones. The two branches build the same spinners. They differ
        // only in the store used, the extra loadReturnRoute call, and the visible discard button.
        if (sessionStore.getTripStage() == 2) {
            busType = intentExtras.getInt("BUSTYPE");
            serviceToken = returnBookingStore.getServiceId();
            journeyDate = sessionStore.getReturnJourneyDate();
            journeyDay = sessionStore.getReturnJourneyDay();
            returnBookingStore.loadRoute();
            returnBookingStore.loadReturnRoute();

            // Discarding the return seats is offered only in stage 2.
            discardButton.setVisibility(View.VISIBLE);
            // The header line is the day, the date, two spaces and the departure time of the
            // return route.
            journeyDateView.setText(sessionStore.getReturnJourneyDay() + " " + sessionStore.getReturnJourneyDate() + "  "
                    + returnBookingStore.getDepartureTime());
            routeFromToView.setText(returnBookingStore.getFromCity() + " To "
                    + returnBookingStore.getToCity());
            routeNameView.setText("" + returnBookingStore.getRouteName());
            droppingPointData = returnBookingStore.getDroppingPoints();
            boardingPointData = returnBookingStore.getBoardingPoints();
            // Only a non-empty list builds the boarding spinner. Without one the spinner has no
            // adapter and boardingPointId stays "", so Continue refuses with the boarding-point
            // message.
            if (boardingPointData != null && boardingPointData.length() > 0) {
                // Splitting "7|N1|T1#9|N2|T2" gives two entries, so each array gets three slots.
                // Slot 0 holds the placeholder and slots 1 and 2 hold the points, with labels "T1
                // @ N1" and "T2 @ N2" and ids "7" and "9".
                boardingPointEntries = boardingPointData.split("#");
                boardingPointLabels = new ArrayList<String>();
                boardingPointIds = new String[boardingPointEntries.length + 1];
                boardingPointNames = new String[boardingPointEntries.length + 1];
                boardingPointTimes = new String[boardingPointEntries.length + 1];
                boardingPointLabelArray = new String[boardingPointEntries.length + 1];

                // Slot 0 is the placeholder: an empty id, which Continue rejects, and a time of
                // "000000".
                boardingPointIds[0] = "";
                boardingPointNames[0] = "";
                boardingPointTimes[0] = "000000";
                boardingPointLabelArray[0] = getString(R.string.selectBoardingPoint);
                boardingPointLabels.add(boardingPointLabelArray[0]);

                for (int index = 0; index < boardingPointEntries.length; index++) {
                    currentEntry = boardingPointEntries[index];

                    // StringTokenizer skips empty fields, so each entry needs three non-empty
                    // parts. With fewer, nextToken throws NoSuchElementException and onCreate
                    // stops. Tokens after the third are ignored.
                    entryTokenizer = new StringTokenizer(currentEntry,
                            "|");
                    boardingPointIds[index + 1] = entryTokenizer.nextToken();
                    boardingPointNames[index + 1] = entryTokenizer
                            .nextToken();
                    boardingPointTimes[index + 1] = entryTokenizer
                            .nextToken();
                    boardingPointLabelArray[index + 1] = boardingPointTimes[index + 1]
                            + " @ " + boardingPointNames[index + 1];
                    boardingPointLabels.add(boardingPointLabelArray[index + 1]);
                }

                // Closed view and drop-down rows use separate layouts; the list behind the adapter
                // is boardingPointLabels, in the same order as the arrays.
                boardingAdapter = new ArrayAdapter<String>(
                        getApplicationContext(),
                        R.layout.feedback_item,
                        boardingPointLabels);
                boardingAdapter
                        .setDropDownViewResource(R.layout.autocomplete_items);
                boardingSpinner.setAdapter(boardingAdapter);

                boardingSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(
                                    AdapterView<?> parentView,
                                    View selectedItemView, int position, long id) {

                                // The position indexes the id, name and time arrays directly,
                                // because they hold the placeholder at 0 just as the adapter does.
                                boardingPointLabel = boardingAdapter
                                        .getItem(position);
                                boardingPointId = boardingPointIds[position];
                                boardingPointName = boardingPointNames[position];
                                boardingPointTime = boardingPointTimes[position];
                                // Only a real point scrolls the map to the bottom; picking the
                                // placeholder again just clears the chosen id.
                                if (position > 0) {
                                    seatScroll
                                            .fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            }

                            @Override
                            public void onNothingSelected(
                                    AdapterView<?> parentView) {

                            }
                        });

                // With a single point it is selected for the user, and the listener then fills the
                // id, name and time as if it had been tapped.
                if (boardingPointEntries.length == 1) {
                    boardingSpinner.setSelection(1);

                }
            }

            // An absent or empty dropping list hides the dropping controls and leaves
            // droppingPointId at "0".
            if (droppingPointData != null && droppingPointData.length() > 0) {

                // Arrays are sized for every split entry plus the placeholder. Empty entries take
                // no slot, so the last slots can stay null; no spinner position reaches them.
                droppingPointEntries = droppingPointData.split("#");
                droppingPointLabels = new ArrayList<String>();
                droppingPointIds = new String[droppingPointEntries.length + 1];
                droppingPointNames = new String[droppingPointEntries.length + 1];
                droppingPointTimes = new String[droppingPointEntries.length + 1];
                droppingPointLabelArray = new String[droppingPointEntries.length + 1];

                droppingPointIds[0] = "";
                droppingPointNames[0] = "";
                droppingPointTimes[0] = "000000";
                // Placeholder label of the return-leg dropping spinner; the onward branch uses a
                // different string resource for the same slot.
                droppingPointLabelArray[0] = getString(R.string.SelectDroppingPoin);
                droppingPointLabels.add(droppingPointLabelArray[0]);

                for (int index = 0; index < droppingPointEntries.length; index++) {
                    // An empty entry, as produced by a leading or doubled "#", hides the
                    // dropping-point controls and takes no slot: each point goes into the slot of
                    // its label, so a spinner position still maps straight to an array index.
                    if (droppingPointEntries[index].equals("")) {
                        droppingSpinner.setVisibility(View.GONE);
                        pointsLayout.setVisibility(View.GONE);
                        droppingIcon.setVisibility(View.GONE);
                    } else {
                        currentEntry = droppingPointEntries[index];
                        int slot = droppingPointLabels.size();

                        entryTokenizer = new StringTokenizer(currentEntry,
                                "|");

                        droppingPointIds[slot] = entryTokenizer
                                .nextToken();
                        droppingPointNames[slot] = entryTokenizer
                                .nextToken();
                        droppingPointTimes[slot] = entryTokenizer
                                .nextToken();
                        droppingPointLabelArray[slot] = droppingPointTimes[slot]
                                + " @ " + droppingPointNames[slot];
                        droppingPointLabels
                                .add(droppingPointLabelArray[slot]);
                    }

                }

                // Built only after all entries are read, so the adapter sees the final list of
                // labels.
                droppingAdapter = new ArrayAdapter<String>(
                        getApplicationContext(),
                        R.layout.feedback_item,
                        droppingPointLabels);
                droppingAdapter
                        .setDropDownViewResource(R.layout.autocomplete_items);
                droppingSpinner.setAdapter(droppingAdapter);

                droppingSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(
                                    AdapterView<?> parentView,
                                    View selectedItemView, int position, long id) {

                                // Position maps to the arrays because each non-empty entry was
                                // written at the slot equal to its label's index.
                                droppingPointLabel = droppingAdapter
                                        .getItem(position);
                                droppingPointId = droppingPointIds[position];
                                droppingPointName = droppingPointNames[position];
                                droppingPointTime = droppingPointTimes[position];
                                // A real dropping point scrolls down; position 0 resets the id to
                                // "" and makes Continue refuse.
                                if (position > 0) {
                                    seatScroll
                                            .fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            }

                            @Override
                            public void onNothingSelected(
                                    AdapterView<?> parentView) {

                            }
                        });

                // Auto-selection counts split entries, not labels: a list that splits into exactly
                // one entry selects position 1.
                if (droppingPointEntries.length == 1) {

                    droppingSpinner.setSelection(1);

                }

            } else {
                // No dropping data at all: the controls are hidden and the "0" default stays, so
                // Continue does not ask for a dropping point.
                droppingSpinner.setVisibility(View.GONE);
                pointsLayout.setVisibility(View.GONE);
                droppingIcon.setVisibility(View.GONE);
            }
        } else {
            // Onward leg, or any stage other than 2: the same spinner building as above, fed from
            // the onward store and onward dates, with the discard button left hidden.
            busType = intentExtras.getInt("BUSTYPE");
            serviceToken = onwardBookingStore.getServiceId();
            journeyDate = sessionStore.getOnwardJourneyDate();
            journeyDay = sessionStore.getOnwardJourneyDay();
            onwardBookingStore.loadRoute();
            journeyDateView.setText(sessionStore.getOnwardJourneyDay() + " " + sessionStore.getOnwardJourneyDate() + "  "
                    + onwardBookingStore.getDepartureTime());
            routeFromToView.setText(onwardBookingStore.getFromCity() + " To "
                    + onwardBookingStore.getToCity());
            routeNameView.setText("" + onwardBookingStore.getRouteName());
            // Both point lists come from the onward store, in the same '#' and '|' format as the
            // return store.
            droppingPointData = onwardBookingStore.getDroppingPoints();
            boardingPointData = onwardBookingStore.getBoardingPoints();
            if (boardingPointData != null && boardingPointData.length() > 0) {

                // Same format and slot layout as the return branch: the placeholder is at 0 and
                // entry k is at slot k.
                boardingPointEntries = boardingPointData.split("#");
                boardingPointLabels = new ArrayList<String>();
                boardingPointIds = new String[boardingPointEntries.length + 1];
                boardingPointNames = new String[boardingPointEntries.length + 1];
                boardingPointTimes = new String[boardingPointEntries.length + 1];
                boardingPointLabelArray = new String[boardingPointEntries.length + 1];

                boardingPointIds[0] = "";
                boardingPointNames[0] = "";
                boardingPointTimes[0] = "000000";
                boardingPointLabelArray[0] = getString(R.string.selectBoardingPoint);
                boardingPointLabels.add(boardingPointLabelArray[0]);

                for (int index = 0; index < boardingPointEntries.length; index++) {
                    currentEntry = boardingPointEntries[index];

                    entryTokenizer = new StringTokenizer(currentEntry,
                            "|");
                    // Same three-field rule as above: an entry with fewer than three non-empty
                    // fields makes nextToken throw.
                    boardingPointIds[index + 1] = entryTokenizer.nextToken();
                    boardingPointNames[index + 1] = entryTokenizer
                            .nextToken();
                    boardingPointTimes[index + 1] = entryTokenizer
                            .nextToken();
                    boardingPointLabelArray[index + 1] = boardingPointTimes[index + 1]
                            + " @ " + boardingPointNames[index + 1];
                    boardingPointLabels.add(boardingPointLabelArray[index + 1]);
                }

                boardingAdapter = new ArrayAdapter<String>(
                        getApplicationContext(),
                        R.layout.feedback_item,
                        boardingPointLabels);
                boardingAdapter
                        .setDropDownViewResource(R.layout.autocomplete_items);
                boardingSpinner.setAdapter(boardingAdapter);

                // The listener copies the values at the tapped position into the fields that
                // Continue saves.
                boardingSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(
                                    AdapterView<?> parentView,
                                    View selectedItemView, int position, long id) {

                                boardingPointLabel = boardingAdapter
                                        .getItem(position);
                                // Same mapping from spinner position to the parallel arrays as in
                                // the return branch.
                                boardingPointId = boardingPointIds[position];
                                boardingPointName = boardingPointNames[position];

                                boardingPointTime = boardingPointTimes[position];

                                if (position > 0) {
                                    seatScroll
                                            .fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            }

                            @Override
                            public void onNothingSelected(
                                    AdapterView<?> parentView) {

                            }
                        });

                // A single boarding point is chosen automatically, as in the return branch.
                if (boardingPointEntries.length == 1) {
                    boardingSpinner.setSelection(1);

                }
            }

            // Dropping points for the onward leg; an absent or empty list leaves the "0" default
            // in place.
            if (droppingPointData != null && droppingPointData.length() > 0) {

                droppingPointEntries = droppingPointData.split("#");
                droppingPointLabels = new ArrayList<String>();
                droppingPointIds = new String[droppingPointEntries.length + 1];
                droppingPointNames = new String[droppingPointEntries.length + 1];
                droppingPointTimes = new String[droppingPointEntries.length + 1];
                droppingPointLabelArray = new String[droppingPointEntries.length + 1];

                // Placeholder slot for dropping points: an empty id and a time of "000000".
                droppingPointIds[0] = "";
                droppingPointNames[0] = "";
                droppingPointTimes[0] = "000000";
                droppingPointLabelArray[0] = getString(R.string.selectDroppingPoint);
                droppingPointLabels.add(droppingPointLabelArray[0]);

                for (int index = 0; index < droppingPointEntries.length; index++) {

                    // Empty entries again hide the dropping controls and take no slot, keeping
                    // spinner positions aligned with the arrays.
                    if (droppingPointEntries[index].equals("")) {
                        droppingSpinner.setVisibility(View.GONE);
                        pointsLayout.setVisibility(View.GONE);
                        droppingIcon.setVisibility(View.GONE);
                    } else {
                        currentEntry = droppingPointEntries[index];
                        int slot = droppingPointLabels.size();

                        entryTokenizer = new StringTokenizer(currentEntry,
                                "|");

                        // Writes at the slot equal to the current label count, which skips any
                        // earlier empty entries.
                        droppingPointIds[slot] = entryTokenizer
                                .nextToken();
                        droppingPointNames[slot] = entryTokenizer
                                .nextToken();
                        droppingPointTimes[slot] = entryTokenizer
                                .nextToken();
                        droppingPointLabelArray[slot] = droppingPointTimes[slot]
                                + " @ " + droppingPointNames[slot];
                        droppingPointLabels
                                .add(droppingPointLabelArray[slot]);
                    }

                }

                // The adapter is built over the finished label list.
                droppingAdapter = new ArrayAdapter<String>(
                        getApplicationContext(),
                        R.layout.feedback_item,
                        droppingPointLabels);
                droppingAdapter
                        .setDropDownViewResource(R.layout.autocomplete_items);
                droppingSpinner.setAdapter(droppingAdapter);

                droppingSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(
                                    AdapterView<?> parentView,
                                    View selectedItemView, int position, long id) {

                                droppingPointLabel = droppingAdapter
                                        .getItem(position);
                                // The position indexes the dropping arrays directly, so the
                                // placeholder yields an empty id that blocks Continue.
                                droppingPointId = droppingPointIds[position];
                                droppingPointName = droppingPointNames[position];
                                droppingPointTime = droppingPointTimes[position];
                                if (position > 0) {
                                    seatScroll
                                            .fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            }

                            @Override
                            public void onNothingSelected(
                                    AdapterView<?> parentView) {

                            }
                        });

                // One split entry selects position 1 for the user.
                if (droppingPointEntries.length == 1) {

                    droppingSpinner.setSelection(1);

                }

            } else {
                // No onward dropping data: controls hidden, and droppingPointId keeps "0".
                droppingSpinner.setVisibility(View.GONE);
                pointsLayout.setVisibility(View.GONE);
                droppingIcon.setVisibility(View.GONE);
            }
        }
        // The dialog is shown before the request starts, and only onPostExecute dismisses it.
        // setCancelable(false) keeps the loading state up until the reply arrives. A failure to
        // show the dialog is ignored, and the request still runs.
        try {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setMessage(getString(R.string.Loadingseats));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception ignored) {
        }

        // From API 11 the task runs on the shared thread pool rather than the default serial
        // executor, so it is not queued behind other AsyncTasks. The first parameter is the
        // service method name; it is sent with the request and also checked by onPostExecute to
        // decide how to read the reply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new SeatDetailsTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "GetSeatArrangementDetails_STax",
                    requestBuilder.buildSeatArrangementRequest(journeySearchType, serviceToken));

        } else {
            // Older versions use plain execute with the same two parameters.
            new SeatDetailsTask().execute("GetSeatArrangementDetails_STax",
                    requestBuilder.buildSeatArrangementRequest(journeySearchType, serviceToken));

        }

        // The discard button asks for confirmation. Yes resets the trip stage to 0 and opens
        // PaymentSelectionActivity without saving any return seats; No just closes the dialog.
        // This activity is not finished, so it stays on the back stack.
        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                exitDialog = new Dialog(SeatArrangementActivity.this);
                exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                exitDialog
                        .setContentView(R.layout.exitdialog);
                // Not cancelable, so the dialog closes only through its two buttons.
                exitDialog.setCancelable(false);

                TextView feedbackTitle = exitDialog
                        .findViewById(R.id.txtTitle);
                feedbackTitle.setText(getResources().getString(
                        R.string.discardreturntripdialog));

                Button positiveButton = exitDialog
                        .findViewById(R.id.btnPositive);
                Button negativeButton = exitDialog
                        .findViewById(R.id.btnNegative);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View dialogView) {
                        exitDialog.cancel();
                        // Stage 0 is set before the next screen starts, so that screen sees the
                        // reset stage.
                        sessionStore.setTripStage(0);
                        Intent intent = new Intent(getApplicationContext(),
                                PaymentSelectionActivity.class);
                        startActivity(intent);
                        try {
                            overridePendingTransition(R.anim.slide_right,
                                    R.anim.slide_left);
                        } catch (Exception ignored) {
                        }
                    }
                });

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View dialogView) {
                        exitDialog.cancel();
                    }
                });

                // The animation style is set on the window attributes before show(), so it applies
                // to this dialog's entrance and exit.
                exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                exitDialog.show();
            }
        });

        // Switching tabs only swaps which deck layout is visible and flips lowerDeckSelected.
        // selectedSeats and the button states on the hidden deck are kept.
        lowerTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upperTabButton.setBackgroundResource(android.R.color.transparent);
                lowerTabButton
                        .setBackgroundResource(R.drawable.tab_selected);
                upperDeckLayout.setVisibility(View.GONE);
                lowerDeckLayout.setVisibility(View.VISIBLE);
                lowerDeckSelected = true;
            }
        });

        upperTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lowerTabButton.setBackgroundResource(android.R.color.transparent);
                upperTabButton
                        .setBackgroundResource(R.drawable.tab_selected);
                upperDeckLayout.setVisibility(View.VISIBLE);
                lowerDeckLayout.setVisibility(View.GONE);

                lowerDeckSelected = false;
            }
        });

    }

    /**
     * Adds the seat at seatIndex of the visible deck to selectedSeats with the given gender. It
     * first drops any listed item with the same seat number, so picking a seat again replaces its
     * entry rather than adding a second. The new item copies every array value at that index, and
     * its fares are the fares as parsed.
     */
    void addSeat(int seatIndex, String gender) {

        if (selectedSeats != null && selectedSeats.size() > 0) {

            for (int count = 0; count < selectedSeats.size(); count++) {
                // The seat number to match is read from the deck shown now, for each listed item.
                if (lowerDeckSelected) {
                    if (selectedSeats.get(count).getSeatNo()
                            .equals(lowerSeatNumbers[seatIndex])) {
                        selectedSeats.remove(selectedSeats.get(count));
                    }
                } else {
                    if (selectedSeats.get(count).getSeatNo()
                            .equals(upperSeatNumbers[seatIndex])) {
                        selectedSeats.remove(selectedSeats.get(count));
                    }
                }
            }

        }

        // A fresh item each time; listed items are never updated in place here.
        SeatItem selectedSeat = new SeatItem();

        // The lower and upper branches copy the same fields from their own arrays. The lower
        // branch reads the unprefixed row, column, span and block arrays.
        if (lowerDeckSelected) {
            selectedSeat.setSeatNo(lowerSeatNumbers[seatIndex]);
            selectedSeat.setSeatId(lowerSeatIds[seatIndex]);
            selectedSeat.setLadiesSeat(lowerLadiesFlags[seatIndex]);
            selectedSeat.setSeatType(lowerSeatTypes[seatIndex]);
            selectedSeat.setSeatCategory(lowerSeatCategories[seatIndex]);
            selectedSeat.setSeatRate(lowerSeatRates[seatIndex]);
            selectedSeat.setTotalFare(lowerTotalFares[seatIndex]);
            selectedSeat.setRow(rows[seatIndex]);
            selectedSeat.setColumn(columns[seatIndex]);
            selectedSeat.setRowSpan(rowSpans[seatIndex]);
            selectedSeat.setColumnSpan(columnSpans[seatIndex]);
            selectedSeat.setBlockType(blockTypes[seatIndex]);
            selectedSeat.setUpLowBerth(lowerBerthTypes[seatIndex]);
            selectedSeat.setAvailable(lowerAvailableFlags[seatIndex]);
            selectedSeat.setLowPrice(lowerLowPrices[seatIndex]);
            selectedSeat.setBaseFare(lowerBaseFares[seatIndex]);
            selectedSeat.setServiceTax(lowerServiceTaxes[seatIndex]);
            selectedSeat.setSurcharge(lowerSurcharges[seatIndex]);
        } else {
            selectedSeat.setSeatNo(upperSeatNumbers[seatIndex]);
            selectedSeat.setSeatId(upperSeatIds[seatIndex]);
            selectedSeat.setLadiesSeat(upperLadiesFlags[seatIndex]);
            selectedSeat.setSeatType(upperSeatTypes[seatIndex]);
            selectedSeat.setSeatCategory(upperSeatCategories[seatIndex]);
            selectedSeat.setSeatRate(upperSeatRates[seatIndex]);
            selectedSeat.setTotalFare(upperTotalFares[seatIndex]);
            selectedSeat.setRow(upperRows[seatIndex]);
            selectedSeat.setColumn(upperColumns[seatIndex]);
            selectedSeat.setRowSpan(upperRowSpans[seatIndex]);
            selectedSeat.setColumnSpan(upperColumnSpans[seatIndex]);
            selectedSeat.setBlockType(upperBlockTypes[seatIndex]);
            selectedSeat.setUpLowBerth(upperBerthTypes[seatIndex]);
            selectedSeat.setAvailable(upperAvailability[seatIndex]);
            selectedSeat.setBaseFare(upperBaseFares[seatIndex]);
            selectedSeat.setLowPrice(upperLowPrices[seatIndex]);
            selectedSeat.setServiceTax(upperServiceTaxes[seatIndex]);
            selectedSeat.setSurcharge(upperSurcharges[seatIndex]);
        }

        // Empty when gender selection is off. On Continue, any gender other than "Male" is written
        // as "F".
        selectedSeat.setGender(gender);

        // Appended at the end, so a replaced seat moves to the end of the selection order.
        selectedSeats.add(selectedSeat);

    }

    // available neighbours of selected seats that are offered with a social distance discount
    public List<String> findSocialDistanceSeats() {
        // An offer is a neighbour of a selected seat that meets all of these: same row and deck,
        // one column left or right, not block type 3, available "Y", type 2, and not already
        // selected. Only seat numbers are returned, each once, even when it sits between two
        // selected seats. The list is rebuilt from current state on every call.
        List<String> seats = new ArrayList<String>();
        // Seat numbers already chosen, so a neighbour that is itself selected is never offered.
        List<String> alreadySeatsSelected = new ArrayList<String>();
        for (int selectedIndex = 0; selectedIndex < selectedSeats.size(); selectedIndex++) {
            alreadySeatsSelected.add(selectedSeats.get(selectedIndex).getSeatNo());
        }

        // For example, a selected seat at row 2, column 3 considers the seats in row 2 at column 2
        // or 4, and offers each one that passes the checks below. Every selected seat is looked up
        // in both decks by seat number and row.
        for (int selectedIndex = 0; selectedIndex < selectedSeats.size(); selectedIndex++) {
            // Finds the selected seat in the lower arrays by seat number and row; the matching
            // index supplies the row that neighbours must share.
            for (int index = 0; index < rows.length; index++) {
                if (lowerSeatNumbers[index].equals(selectedSeats.get(selectedIndex).getSeatNo())
                        && rows[index] == selectedSeats.get(selectedIndex).getRow()) {

                    for (int count = 0; count < columns.length; count++) {
                        // The column test uses the column stored in the SeatItem when it was
                        // added, compared with each candidate's column one step to either side.
                        if (rows[index] == rows[count]
                                && ((columns[count] + 1 == selectedSeats.get(selectedIndex).getColumn()) || (columns[count] - 1 == selectedSeats
                                .get(selectedIndex).getColumn()))) {

                            // The berth text must match the selected seat's own berth, which keeps
                            // offers on the same deck even if seat numbers repeat across decks.
                            if (blockTypes[count] != 3
                                    && lowerBerthTypes[count].equals(selectedSeats.get(selectedIndex)
                                    .getUpLowBerth())
                                    && lowerAvailableFlags[count].equals("Y")
                                    && (socialDistanceTypes[count] == 2)
                                    && !alreadySeatsSelected.contains(lowerSeatNumbers[count])
                                    && !seats.contains(lowerSeatNumbers[count])) {
                                seats.add(lowerSeatNumbers[count]);
                            }

                        }
                    }
                }

            }

            // The same neighbour search over the upper-deck arrays.
            for (int upperIndex = 0; upperIndex < upperRows.length; upperIndex++) {

                if (upperSeatNumbers[upperIndex].equals(selectedSeats.get(selectedIndex).getSeatNo())
                        && upperRows[upperIndex] == selectedSeats.get(selectedIndex).getRow()) {

                    for (int count = 0; count < upperColumns.length; count++) {

                        if (upperRows[upperIndex] == upperRows[count]
                                && ((upperColumns[count] + 1 == selectedSeats.get(selectedIndex)
                                .getColumn()) || (upperColumns[count] - 1 == selectedSeats.get(
                                selectedIndex).getColumn()))) {
                            if (upperBlockTypes[count] != 3
                                    && upperBerthTypes[count].equals(selectedSeats.get(
                                    selectedIndex).getUpLowBerth())
                                    && upperAvailability[count].equals("Y")
                                    && (upperSocialDistanceTypes[count] == 2)
                                    && !alreadySeatsSelected.contains(upperSeatNumbers[count])
                                    && !seats.contains(upperSeatNumbers[count])) {
                                seats.add(upperSeatNumbers[count]);
                            }
                        }
                    }
                }
            }
        }

        // Empty when nothing qualifies, which lets Continue skip the offer dialog.
        return seats;

    }

    /**
     * Turns the service reply into the per-deck arrays. It reads every element named nodeName
     * twice. The first pass counts "LB" and "UB" seats to size the arrays; the second copies each
     * field into the next free index of its deck. Elements whose UpLowBerth is missing or holds
     * anything else are left out of both decks.
     */
    public void parseSeatLayout(String xmlString, String nodeName) {
        NodeList seatList = apiClient.parseXml(xmlString)
                .getElementsByTagName(nodeName);
        // berthCodes is indexed by element position across the whole reply, unlike the deck
        // arrays, which count only their own deck.
        berthCodes = new String[seatList.getLength()];
        int lowerCount = 0, upperCount = 0;
        // The loop runs to getLength() inclusive. NodeList.item returns null for that last index,
        // and the null check skips it.
        for (int index = 0; index <= seatList.getLength(); index++) {
            Element currentSeat = (Element) seatList.item(index);
            if (currentSeat != null) {
                // A missing UpLowBerth makes item(0) null, so the call throws. The exception is
                // swallowed and the code stays null, so the element counts for no deck.
                try {
                    berthCodes[index] = currentSeat
                            .getElementsByTagName("UpLowBerth").item(0)
                            .getTextContent();
                } catch (Exception ignored) {
                }

                // Codes are matched ignoring case, so "ub" and "UB" both count as upper.
                if (berthCodes[index] != null && berthCodes[index].length() > 0
                        && berthCodes[index].equalsIgnoreCase("UB")) {
                    upperCount++;
                } else if (berthCodes[index] != null && berthCodes[index].length() > 0
                        && berthCodes[index].equalsIgnoreCase("LB")) {
                    lowerCount++;
                }
            }

        }
        // Allocated to the exact counts, replacing any earlier arrays. A deck with no seats gets
        // arrays of length 0, which onPostExecute tests.
        lowerSeatIds = new int[lowerCount];
        lowerSeatNumbers = new String[lowerCount];
        lowerLadiesFlags = new String[lowerCount];
        lowerSeatTypes = new int[lowerCount];
        lowerSeatCategories = new int[lowerCount];
        lowerSeatRates = new double[lowerCount];
        rows = new int[lowerCount];
        columns = new int[lowerCount];
        rowSpans = new int[lowerCount];
        columnSpans = new int[lowerCount];
        blockTypes = new int[lowerCount];
        lowerBerthTypes = new String[lowerCount];
        lowerAvailableFlags = new String[lowerCount];
        lowerLowPrices = new int[lowerCount];
        lowerServiceTaxes = new double[lowerCount];
        lowerTotalFares = new double[lowerCount];
        lowerBaseFares = new double[lowerCount];
        lowerStrMsgs = new String[lowerCount];
        lowerSurcharges = new String[lowerCount];
        socialDistanceTypes = new int[lowerCount];
        lowerSocialDistancePercents = new float[lowerCount];

        upperSeatIds = new int[upperCount];
        upperSeatNumbers = new String[upperCount];
        upperLadiesFlags = new String[upperCount];
        upperSeatTypes = new int[upperCount];
        upperSeatCategories = new int[upperCount];
        upperSeatRates = new double[upperCount];
        upperRows = new int[upperCount];
        upperColumns = new int[upperCount];
        upperRowSpans = new int[upperCount];
        upperColumnSpans = new int[upperCount];
        upperBlockTypes = new int[upperCount];
        upperBerthTypes = new String[upperCount];
        upperAvailability = new String[upperCount];
        upperLowPrices = new int[upperCount];
        upperServiceTaxes = new double[upperCount];
        upperTotalFares = new double[upperCount];
        upperBaseFares = new double[upperCount];
        upperStrMsgs = new String[upperCount];
        upperSurcharges = new String[upperCount];
        upperSocialDistanceTypes = new int[upperCount];
        upperSocialDistancePercents = new float[upperCount];

        // Separate write indexes for each deck. Each advances only after a seat of its deck has
        // been copied, so every field of one seat shares an index.
        int lowerIndex = 0;
        int upperIndex = 0;
        for (int index = 0; index <= seatList.getLength(); index++) {

            Element currentSeat = (Element) seatList.item(index);
            if (currentSeat != null) {
                try {
                    // The berth code is read again, so the second pass branches on the same value
                    // the first pass counted.
                    berthCodes[index] = currentSeat
                            .getElementsByTagName("UpLowBerth").item(0)
                            .getTextContent();
                } catch (Exception ignored) {
                }

                if (berthCodes[index] != null && berthCodes[index].length() > 0
                        && berthCodes[index].equalsIgnoreCase("LB")) {

                    // Each field is read in its own try block. A missing tag or unparsable number
                    // leaves that field at its default (0 for numbers, null for text), and the
                    // other fields are still read.
                    try {
                        lowerSeatIds[lowerIndex] = Integer
                                .parseInt(currentSeat
                                        .getElementsByTagName("SeatID").item(0)
                                        .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerSeatNumbers[lowerIndex] = currentSeat
                                .getElementsByTagName("SeatNo").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerLadiesFlags[lowerIndex] = currentSeat
                                .getElementsByTagName("IsLadiesSeat").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerSeatTypes[lowerIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("SeatType").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerSeatCategories[lowerIndex] = Integer
                                .parseInt(currentSeat
                                        .getElementsByTagName("SeatCategory").item(0)
                                        .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerSeatRates[lowerIndex] = Double.parseDouble(currentSeat
                                .getElementsByTagName("SeatRate").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        // For an element with UpLowBerth "LB", SeatNo "L4", Row 2 and Column 3,
                        // the next lower index i gets lowerSeatNumbers[i] = "L4", rows[i] = 2 and
                        // columns[i] = 3, and drawLowerDeck later places its button at that cell.
                        rows[lowerIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("Row").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        columns[lowerIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("Column").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        rowSpans[lowerIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("RowSpan").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        columnSpans[lowerIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("ColumnSpan").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        blockTypes[lowerIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("BlockType").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    // The berth text is stored per seat and later copied into SeatItem, where the
                    // neighbour checks compare it.
                    try {
                        lowerBerthTypes[lowerIndex] = currentSeat
                                .getElementsByTagName("UpLowBerth").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }
                    try {
                        // Available text is kept as sent; drawLowerDeck and the social distance
                        // methods compare it with "Y" and "N".
                        lowerAvailableFlags[lowerIndex] = currentSeat
                                .getElementsByTagName("Available").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerLowPrices[lowerIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("IsLowPrice").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerServiceTaxes[lowerIndex] = Double
                                .parseDouble(currentSeat
                                        .getElementsByTagName("ServiceTax").item(0)
                                        .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerTotalFares[lowerIndex] = Double.parseDouble(currentSeat
                                .getElementsByTagName("TotalFare").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerBaseFares[lowerIndex] = Double.parseDouble(currentSeat
                                .getElementsByTagName("BaseFare").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerStrMsgs[lowerIndex] = currentSeat
                                .getElementsByTagName("StrMsg").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }

                    // The surcharge stays text here and is parsed only where it is shown or
                    // summed.
                    try {
                        lowerSurcharges[lowerIndex] = currentSeat
                                .getElementsByTagName("Surcharges").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }

                    // Read for every lower seat, but Continue looks only at element 0 to pick its
                    // path.
                    try {
                        socialDistanceTypes[lowerIndex] = Integer
                                .parseInt(currentSeat
                                        .getElementsByTagName("SocialDistanceTransactionType").item(0)
                                        .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        lowerSocialDistancePercents[lowerIndex] = Float
                                .parseFloat(currentSeat
                                        .getElementsByTagName("SocialDistancePercentage").item(0)
                                        .getTextContent());
                    } catch (Exception ignored) {
                    }

                    // Incremented once per lower seat whatever fields failed, so the count matches
                    // the first pass.
                    lowerIndex++;
                } else if (berthCodes[index] != null && berthCodes[index].length() > 0
                        && berthCodes[index].equalsIgnoreCase("UB")) {
                    // Upper seats are copied the same way into the upper arrays.
                    try {
                        upperSeatIds[upperIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("SeatID").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperSeatNumbers[upperIndex] = currentSeat
                                .getElementsByTagName("SeatNo").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }
                    try {
                        upperLadiesFlags[upperIndex] = currentSeat
                                .getElementsByTagName("IsLadiesSeat").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }
                    try {
                        upperSeatTypes[upperIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("SeatType").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperSeatCategories[upperIndex] = Integer
                                .parseInt(currentSeat
                                        .getElementsByTagName("SeatCategory").item(0)
                                        .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperSeatRates[upperIndex] = Double.parseDouble(currentSeat
                                .getElementsByTagName("SeatRate").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperRows[upperIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("Row").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperColumns[upperIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("Column").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperRowSpans[upperIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("RowSpan").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperColumnSpans[upperIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("ColumnSpan").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperBlockTypes[upperIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("BlockType").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperBerthTypes[upperIndex] = currentSeat
                                .getElementsByTagName("UpLowBerth").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }

                    try {
                        upperAvailability[upperIndex] = currentSeat
                                .getElementsByTagName("Available").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }
                    try {
                        upperLowPrices[upperIndex] = Integer.parseInt(currentSeat
                                .getElementsByTagName("IsLowPrice").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperServiceTaxes[upperIndex] = Double.parseDouble(currentSeat
                                .getElementsByTagName("ServiceTax").item(0)
                                .getTextContent());

                    } catch (Exception ignored) {
                    }
                    try {
                        upperTotalFares[upperIndex] = Double.parseDouble(currentSeat
                                .getElementsByTagName("TotalFare").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }

                    try {
                        upperBaseFares[upperIndex] = Double.parseDouble(currentSeat
                                .getElementsByTagName("BaseFare").item(0)
                                .getTextContent());
                    } catch (Exception ignored) {
                    }

                    try {
                        upperStrMsgs[upperIndex] = currentSeat
                                .getElementsByTagName("StrMsg").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }

                    try {
                        upperSurcharges[upperIndex] = currentSeat
                                .getElementsByTagName("Surcharges").item(0)
                                .getTextContent();
                    } catch (Exception ignored) {
                    }

                    try {
                        upperSocialDistanceTypes[upperIndex] = Integer
                                .parseInt(currentSeat
                                        .getElementsByTagName("SocialDistanceTransactionType").item(0)
                                        .getTextContent());
                    } catch (Exception ignored) {
                    }
                    try {
                        upperSocialDistancePercents[upperIndex] = Float
                                .parseFloat(currentSeat
                                        .getElementsByTagName("SocialDistancePercentage").item(0)
                                        .getTextContent());
                    } catch (Exception ignored) {
                    }

                    // Advances only for upper seats, mirroring the lower index.
                    upperIndex++;
                }
            }

        }

    }

    // raises the fares of selected seats whose free neighbour carries a social distance surcharge
    public void applySocialDistanceFares() {
        // Selected seat numbers, used to tell whether a qualifying neighbour is free or chosen
        // too.
        List<String> alreadySeatsSelected = new ArrayList<String>();
        for (int selectedIndex = 0; selectedIndex < selectedSeats.size(); selectedIndex++) {
            alreadySeatsSelected.add(selectedSeats.get(selectedIndex).getSeatNo());
        }

        // For each selected seat, every qualifying neighbour sets the seat's base fare, tax and
        // rate from the neighbour's own fares. A qualifying neighbour is in the same row, one
        // column away, on the same berth, not block type 3, type 4 and available. A free neighbour
        // gives its fare plus the percent; a selected one gives its plain fare. With two
        // qualifying neighbours, the later one in the arrays is written last and wins.
        for (int selectedIndex = 0; selectedIndex < selectedSeats.size(); selectedIndex++) {
            for (int index = 0; index < rows.length; index++) {
                if (lowerSeatNumbers[index].equals(selectedSeats.get(selectedIndex).getSeatNo())
                        && rows[index] == selectedSeats.get(selectedIndex).getRow()) {

                    for (int count = 0; count < columns.length; count++) {
                        if (rows[index] == rows[count]
                                && ((columns[count] + 1 == selectedSeats.get(selectedIndex).getColumn()) || (columns[count] - 1 == selectedSeats
                                .get(selectedIndex).getColumn()))) {

                            // Unlike the offer search, the neighbour's type here must be 4.
                            if (blockTypes[count] != 3 && (socialDistanceTypes[count] == 4)
                                    && lowerAvailableFlags[count].equals("Y")
                                    && lowerBerthTypes[count].equals(selectedSeats.get(selectedIndex)
                                    .getUpLowBerth())) {
                                // For example, a free neighbour with base fare 500 and percent 20
                                // sets the selected seat's base fare to 500 + 5 * 20 = 600. Total
                                // fare and surcharge on the SeatItem are left as they were.
                                if (!alreadySeatsSelected.contains(lowerSeatNumbers[count])) {
                                    selectedSeats
                                            .get(selectedIndex)
                                            .setBaseFare(
                                                    lowerBaseFares[count]
                                                            + ((lowerBaseFares[count] / 100.0)
                                                            * lowerSocialDistancePercents[count]));
                                    selectedSeats
                                            .get(selectedIndex)
                                            .setServiceTax(
                                                    lowerServiceTaxes[count]
                                                            + ((lowerServiceTaxes[count] / 100.0)
                                                            * lowerSocialDistancePercents[count]));
                                    selectedSeats
                                            .get(selectedIndex)
                                            .setSeatRate(
                                                    lowerSeatRates[count]
                                                            + ((lowerSeatRates[count] / 100.0)
                                                            * lowerSocialDistancePercents[count]));
                                } else {
                                    // The neighbour is selected too, so its fares are copied
                                    // without the percent.
                                    selectedSeats
                                            .get(selectedIndex)
                                            .setBaseFare(lowerBaseFares[count]);
                                    selectedSeats
                                            .get(selectedIndex)
                                            .setServiceTax(
                                                    lowerServiceTaxes[count]);
                                    selectedSeats.get(selectedIndex)
                                            .setSeatRate(lowerSeatRates[count]);
                                }
                            }

                        }
                    }
                }

            }

            // Upper deck: the same rule, with all the neighbour checks in one condition.
            for (int upperIndex = 0; upperIndex < upperRows.length; upperIndex++) {

                if (upperSeatNumbers[upperIndex].equals(selectedSeats.get(selectedIndex).getSeatNo())
                        && upperRows[upperIndex] == selectedSeats.get(selectedIndex).getRow()) {

                    for (int count = 0; count < upperColumns.length; count++) {

                        if (upperRows[upperIndex] == upperRows[count]
                                && (upperColumns[count] + 1 == selectedSeats.get(selectedIndex).getColumn()
                                || upperColumns[count] - 1 == selectedSeats.get(selectedIndex).getColumn())
                                && upperBlockTypes[count] != 3
                                && upperSocialDistanceTypes[count] == 4 && upperAvailability[count].equals("Y")
                                && upperBerthTypes[count].equals(selectedSeats.get(
                                selectedIndex).getUpLowBerth())) {

                            // A free upper neighbour adds its percent; a selected one copies its
                            // plain fares.
                            if (!alreadySeatsSelected.contains(upperSeatNumbers[count])) {
                                selectedSeats
                                        .get(selectedIndex)
                                        .setBaseFare(
                                                upperBaseFares[count]
                                                        + ((upperBaseFares[count] / 100.0)
                                                        * upperSocialDistancePercents[count]));
                                selectedSeats
                                        .get(selectedIndex)
                                        .setServiceTax(
                                                upperServiceTaxes[count]
                                                        + ((upperServiceTaxes[count] / 100.0)
                                                        * upperSocialDistancePercents[count]));
                                selectedSeats
                                        .get(selectedIndex)
                                        .setSeatRate(
                                                upperSeatRates[count]
                                                        + ((upperSeatRates[count] / 100.0)
                                                        * upperSocialDistancePercents[count]));
                            } else {
                                selectedSeats
                                        .get(selectedIndex)
                                        .setBaseFare(upperBaseFares[count]);
                                selectedSeats
                                        .get(selectedIndex)
                                        .setServiceTax(
                                                upperServiceTaxes[count]);
                                selectedSeats.get(selectedIndex)
                                        .setSeatRate(upperSeatRates[count]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one button for each drawable lower-deck seat to lowerDeckLayout, then shows the point
     * pickers and action buttons. Buttons are added without clearing the layout first.
     */
    public void drawLowerDeck() {
        RelativeLayout.LayoutParams params;
        int leftMargin, topMargin, width, height, textSize;
        // Reset before counting, so the count reflects only this draw.
        lowerAvailableCount = 0;

        for (int index = 0; index < lowerSeatNumbers.length; index++) {
            Button seatButton = new Button(getApplicationContext());
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            leftMargin = 10;
            topMargin = 10;
            // Sizes come from the display width W: a cell is W / 7, text is W / 24 - 5 px capped
            // at 39, and a spanning seat's long side is W / 4. For W = 1080 the cell is 154, the
            // text 40 capped to 39, and the long side 270.
            width = windowManager.getDefaultDisplay().getWidth();
            height = width / 7;
            textSize = (width / 6 / 4) - 5;
            width = width / 4;
            if (textSize > 39) {
                textSize = 39;
            }

            // Seats of block type 3 get no button and are not counted. The other buttons still
            // take their own array index as id, so ids can have gaps.
            if (blockTypes[index] != 3) {
                // A positive column span draws a wide seat and a positive row span a tall one;
                // anything else is a square cell. Column span is tested first.
                if (columnSpans[index] > 0) {
                    params = new RelativeLayout.LayoutParams(
                            width, height);
                } else if (rowSpans[index] > 0) {
                    params = new RelativeLayout.LayoutParams(
                            height, width);
                } else {
                    params = new RelativeLayout.LayoutParams(
                            height, height);
                }
                // Margins place the seat on a grid of cell-sized steps from a 10 px origin. Row 2,
                // column 3 with a 154 px cell gives left 10 + 2 * 154 = 318 and top 10 + 154 =
                // 164. Spanning seats also step one cell per column.
                leftMargin += ((columns[index]) - 1) * height;
                topMargin += (rows[index] - 1) * height;
                params.setMargins(leftMargin, topMargin, 0, 0);
                // The id is the array index that onClick and addSeat use to find the seat's data.
                seatButton.setId(index);
                seatButton.setLayoutParams(params);
                seatButton.setTextColor(Color.BLACK);
                // Pixel units, so the size computed from the display width is used as it is.
                seatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                seatButton.setText(lowerSeatNumbers[index]);
                seatButton.setPadding(0, 0, 0, 0);
                seatButton.setTypeface(null, Typeface.BOLD);

                // Lollipop and later tint the button background with a colour filter; older
                // versions wrap it with DrawableCompat and set a tint. Every colour change below
                // follows this pattern.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    seatButton.getBackground().setColorFilter(
                            availableColor, PorterDuff.Mode.SRC_IN);
                } else {

                    Drawable mDrawable = DrawableCompat.wrap(seatButton.getBackground());
                    DrawableCompat.setTint(mDrawable, availableColor);
                    seatButton.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                }

                // The checks run in order, and each can repaint. A zero rate marks the seat booked
                // and disables it; the ladies and availability flags can then recolour it. A seat
                // with rate 0, ladies "Y" and available "N" ends up in the ladies colour, still
                // disabled.
                if (lowerSeatRates[index] == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        seatButton.getBackground().setColorFilter(
                                bookedColor, PorterDuff.Mode.SRC_IN);
                    } else {

                        Drawable mDrawable = DrawableCompat.wrap(seatButton.getBackground());
                        DrawableCompat.setTint(mDrawable, bookedColor);
                        seatButton.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                    }

                    seatButton.setEnabled(false);
                    seatButton.setTextColor(Color.WHITE);
                }

                // Unavailable seats are disabled and coloured as booked, or in the ladies colour
                // when the ladies flag is "Y". Both flags must have been present in the reply,
                // since equals is called on them.
                if (lowerLadiesFlags[index].equals("N") && lowerAvailableFlags[index].equals("N")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        seatButton.getBackground().setColorFilter(
                                bookedColor, PorterDuff.Mode.SRC_IN);
                    } else {

                        Drawable mDrawable = DrawableCompat.wrap(seatButton.getBackground());
                        DrawableCompat.setTint(mDrawable, bookedColor);
                        seatButton.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                    }

                    seatButton.setEnabled(false);
                    seatButton.setTextColor(Color.BLACK);
                } else if (lowerLadiesFlags[index].equals("Y")
                        && lowerAvailableFlags[index].equals("N")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        seatButton.getBackground().setColorFilter(
                                ladiesColor, PorterDuff.Mode.SRC_IN);
                    } else {

                        Drawable mDrawable = DrawableCompat.wrap(seatButton.getBackground());
                        DrawableCompat.setTint(mDrawable, ladiesColor);
                        seatButton.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                    }

                    seatButton.setEnabled(false);
                }

                // Counted by the Available flag alone, whatever colour the rate check gave.
                if (lowerAvailableFlags[index].equals("Y")) {
                    lowerAvailableCount++;
                }
                // Every drawn seat shares the activity's onClick; disabled buttons never fire it.
                seatButton.setOnClickListener(this);

                // Added without clearing the layout, so each call stacks its buttons on whatever
                // the layout already holds.
                lowerDeckLayout.addView(seatButton);

            }
        }
        // With the seats drawn, the boarding controls and action buttons become visible. The
        // dropping controls appear only when dropping data exists and setting 11 is not "0".
        boardingSpinner.setVisibility(View.VISIBLE);
        boardingIcon.setVisibility(View.VISIBLE);

        if (droppingPointData != null && droppingPointData.length() > 0) {
            droppingSpinner.setVisibility(View.VISIBLE);
            pointsLayout.setVisibility(View.VISIBLE);
            droppingIcon.setVisibility(View.VISIBLE);

        } else {
            droppingSpinner.setVisibility(View.GONE);
            pointsLayout.setVisibility(View.GONE);
            droppingIcon.setVisibility(View.GONE);
        }
        continueButton.setVisibility(View.VISIBLE);
        viewSelectionButton.setVisibility(View.VISIBLE);

        // Setting index 11 equal to "0" hides the dropping controls even when dropping data
        // exists.
        if (configParts[11].equals("0")) {

            droppingSpinner.setVisibility(View.GONE);
            pointsLayout.setVisibility(View.GONE);
            droppingIcon.setVisibility(View.GONE);
        }

    }

    /**
     * The upper-deck counterpart: buttons go into upperDeckLayout and their ids index the upper
     * arrays.
     */
    public void drawUpperDeck() {
        RelativeLayout.LayoutParams params;
        int leftMargin, topMargin, width, height, textSize;

        // Reset before counting the upper deck.
        upperAvailableCount = 0;

        for (int index = 0; index < upperSeatNumbers.length; index++) {
            Button seatButton = new Button(getApplicationContext());
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            leftMargin = 10;
            topMargin = 10;
            width = windowManager.getDefaultDisplay().getWidth();
            // Same sizing as the lower deck: cell W / 7, text W / 24 - 5 capped at 39, long side W
            // / 4.
            height = width / 7;
            textSize = (width / 6 / 4) - 5;
            width = width / 4;
            if (textSize > 39) {
                textSize = 39;
            }
            // Block type 3 again gets no button.
            if (upperBlockTypes[index] != 3) {
                if (upperColumnSpans[index] > 0) {
                    params = new RelativeLayout.LayoutParams(
                            width, height);
                    // For spanning upper seats, the column step is column - 4 past column 4 and
                    // column - 1 otherwise, so column 6 and column 3 both move two cells from the
                    // origin. Square seats always use column - 1.
                    leftMargin += ((upperColumns[index] > 4) ? (upperColumns[index] - 4)
                            : (upperColumns[index] - 1))
                            * height;
                } else if (upperRowSpans[index] > 0) {

                    params = new RelativeLayout.LayoutParams(
                            height, width);
                    leftMargin += ((upperColumns[index] > 4) ? (upperColumns[index] - 4)
                            : (upperColumns[index] - 1))
                            * height;
                } else {
                    params = new RelativeLayout.LayoutParams(
                            height, height);
                    leftMargin += ((upperColumns[index]) - 1) * height;
                }
                // Rows step one cell each from the 10 px origin, as on the lower deck.
                topMargin += (upperRows[index] - 1) * height;
                params.setMargins(leftMargin, topMargin, 0, 0);
                // The id indexes the upper arrays. Lower buttons use the same numbers;
                // lowerDeckSelected tells them apart.
                seatButton.setId(index);
                seatButton.setLayoutParams(params);
                seatButton.setTextColor(Color.BLACK);
                seatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                seatButton.setText(upperSeatNumbers[index]);
                seatButton.setPadding(0, 0, 0, 0);
                seatButton.setTypeface(null, Typeface.BOLD);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    seatButton.getBackground().setColorFilter(
                            availableColor, PorterDuff.Mode.SRC_IN);
                } else {

                    Drawable mDrawable = DrawableCompat.wrap(seatButton.getBackground());
                    DrawableCompat.setTint(mDrawable, availableColor);
                    seatButton.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                }

                // Same colouring order as the lower deck: available tint, then the zero-rate
                // check, then the flag checks, each able to repaint.
                if (upperSeatRates[index] == 0) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        seatButton.getBackground().setColorFilter(
                                bookedColor, PorterDuff.Mode.SRC_IN);
                    } else {

                        Drawable mDrawable = DrawableCompat.wrap(seatButton.getBackground());
                        DrawableCompat.setTint(mDrawable, bookedColor);
                        seatButton.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                    }

                    seatButton.setEnabled(false);
                    seatButton.setTextColor(Color.WHITE);
                }

                if (upperLadiesFlags[index].equals("N") && upperAvailability[index].equals("N")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        seatButton.getBackground().setColorFilter(
                                bookedColor, PorterDuff.Mode.SRC_IN);
                    } else {

                        Drawable mDrawable = DrawableCompat.wrap(seatButton.getBackground());
                        DrawableCompat.setTint(mDrawable, bookedColor);
                        seatButton.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                    }

                    seatButton.setEnabled(false);
                    seatButton.setTextColor(Color.BLACK);
                } else if (upperLadiesFlags[index].equals("Y")
                        && upperAvailability[index].equals("N")) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        seatButton.getBackground().setColorFilter(
                                ladiesColor, PorterDuff.Mode.SRC_IN);
                    } else {

                        Drawable mDrawable = DrawableCompat.wrap(seatButton.getBackground());
                        DrawableCompat.setTint(mDrawable, ladiesColor);
                        seatButton.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                    }

                    seatButton.setEnabled(false);
                }

                // Counted by the Available flag alone.
                if (upperAvailability[index].equals("Y")) {
                    upperAvailableCount++;
                }
                seatButton.setOnClickListener(this);
                upperDeckLayout.addView(seatButton);

            }
        }

        // Same control visibility as after the lower draw, except viewSelectionButton, which this
        // method leaves unchanged.
        boardingSpinner.setVisibility(View.VISIBLE);
        boardingIcon.setVisibility(View.VISIBLE);

        if (droppingPointData != null && droppingPointData.length() > 0) {
            droppingSpinner.setVisibility(View.VISIBLE);
            pointsLayout.setVisibility(View.VISIBLE);
            droppingIcon.setVisibility(View.VISIBLE);

        } else {
            droppingSpinner.setVisibility(View.GONE);
            pointsLayout.setVisibility(View.GONE);
            droppingIcon.setVisibility(View.GONE);
        }
        continueButton.setVisibility(View.VISIBLE);

        // The same setting check hides the dropping controls after the upper draw.
        if (configParts[11].equals("0")) {

            droppingSpinner.setVisibility(View.GONE);
            pointsLayout.setVisibility(View.GONE);
            droppingIcon.setVisibility(View.GONE);
        }

    }


    /**
     * Back finishes this screen with the slide animation; nothing is saved.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        try {
            overridePendingTransition(R.anim.slide_right,
                    R.anim.slide_left);
        } catch (Exception ignored) {
        }
    }

    /**
     * Routes by view id. The back arrow finishes; view-selection shows a summary and returns;
     * Continue validates, prices and saves the selection, then starts the next screen. Any other
     * view is taken as a seat button and handled inside a try block whose exceptions are
     * swallowed. Only the back and Continue paths reach the closing transition call.
     */
    @Override
    public void onClick(final View view) {
        Intent activityIntent;
        if (view.getId() == R.id.ib_menuButton) {
            this.finish();

        } else if (view.getId() == R.id.btn_ViewSeatSelection) {
            // The summary adds up rates and parsed surcharges of the listed seats. Two seats at
            // 500 and 450 with surcharges "20" and "0" give a fare of 950.0 and a surcharge of
            // 20.0. With the surcharge flag "1" the dialog shows 970.0 as the total.
            double totalFare = 0;
            String seatLines = "";
            double surchargeSum = 0;
            for (int count = 0; count < selectedSeats.size(); count++) {
                SeatItem currentItem = selectedSeats.get(count);
                totalFare += currentItem.getSeatRate();
                surchargeSum += Double.parseDouble(currentItem.getSurcharge());
                // With gender selection off, gender is left out of each line, since it is empty
                // then.
                if (genderSelectionMode == 1) {
                    seatLines = (count > 0 ? seatLines + "\n" : seatLines)
                            + currentItem.getSeatNo() + " - " + currentItem.getUpLowBerth() + " - " + currentItem.getSeatRate();

                } else {
                    seatLines = (count > 0 ? seatLines + "\n" : seatLines)
                            + currentItem.getSeatNo() + " - " + currentItem.getUpLowBerth() + " - " + currentItem.getGender() + " - " + currentItem.getSeatRate();
                }
            }
            String messageText;
            // The surcharge line, and the surcharge inside the total, appear only when the stored
            // flag is "1".
            if (sessionStore.getSurchargeFlag().equals("1")) {
                messageText = "Journey Date : " + journeyDate + "\n\nJourney Day : "
                        + journeyDay + "\n\nSeat Details :\n" + seatLines + "\n\nSurcharge : " + surchargeSum + "\n\nTotal Fare : " + (totalFare + surchargeSum) + "\n\nBoarding Point : "
                        + boardingPointName;
            } else {
                messageText = "Journey Date : " + journeyDate + "\n\nJourney Day : "
                        + journeyDay + "\n\nSeat Details :\n" + seatLines
                        + "\n\nTotal Fare : " + totalFare + "\n\nBoarding Point : " + boardingPointName;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    SeatArrangementActivity.this);
            builder.setTitle(R.string.YourSeatSelection);
            builder.setMessage(messageText);
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alert.show();
            // Returns before the transition call at the end of onClick.
            return;

        } else if (view.getId() == R.id.btn_Continue) {
            // Every accumulator is reset before validation, so each tap builds the strings from
            // scratch, even after an earlier refused attempt.
            selectedCount = selectedSeats.size();
            seatNumbersCsv = "";
            totalSeatFare = 0;
            totalBaseFare = 0;
            totalServiceTax = 0;
            seatGendersCsv = "";
            category0Count = 0;
            category1Count = 0;
            category2Count = 0;
            category0Fare = 0;
            category1Fare = 0;
            category2Fare = 0;
            totalSurcharge = 0;
            seatFaresCsv = "";
            baseFaresCsv = "";
            serviceTaxesCsv = "";
            gendersCsv = "";
            seatCategoriesCsv = "";
            seatDetailsCsv = "";
            seatBreakdown = "";
            // Continue needs at least one seat, a boarding point other than the placeholder and,
            // where a dropping list exists, a dropping point other than the placeholder. Each
            // failure returns with a message before anything is saved.
            if (selectedSeats.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SeatArrangementActivity.this);
                builder.setMessage(
                        R.string.Pleaseselectatleastseat)
                        .setTitle(getString(R.string.alert))
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alert.show();
                return;
            }
            if (boardingPointId.equals("")) {
                ToastHelper.show(
                        SeatArrangementActivity.this,
                        getString(R.string.SelectBoardingPoint));
                return;
            }
            if (droppingPointId.equals("")) {
                ToastHelper.show(
                        SeatArrangementActivity.this,
                        getString(R.string.selectdroppingoint));
                return;
            }
            // Element 0 of the lower types picks the pricing path for the whole bus. 4 reprices
            // the selected seats from their neighbours; 2 may offer neighbouring seats at a
            // discount; any other value saves the seats as priced. Reading element 0 needs at
            // least one lower-deck seat.
            if (socialDistanceTypes[0] == 4) {

                // Repricing happens before the strings are built, so they carry the new fares.
                applySocialDistanceFares();

                for (int count = 0; count < selectedCount; count++) {
                    SeatItem currentSeat = selectedSeats.get(count);
                    // For seats L1 (Male, rate 500.0, category 0) then L2 (Female, 450.0, category
                    // 1), this gives seatNumbersCsv "L1,L2", seatGendersCsv "L1,M|L2,F",
                    // seatFaresCsv "500.0,450.0" and gendersCsv "M,F". seatDetailsCsv becomes
                    // "L1,M,500.0,b,0*L2,F,450.0,b,1", where b is busType.
                    if (seatNumbersCsv.length() > 0) {
                        seatNumbersCsv += "," + currentSeat.getSeatNo();
                        seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                        seatGendersCsv += "|" + currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F");
                        seatFaresCsv += "," + currentSeat.getSeatRate();
                        baseFaresCsv += "," + currentSeat.getBaseFare();
                        serviceTaxesCsv += "," + currentSeat.getServiceTax();
                        gendersCsv += "," + (currentSeat.getGender().equals("Male") ? "M" : "F");
                        seatDetailsCsv += "*" + currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                        // seatBreakdown entries are seat, gender, tax, base fare and rate, joined
                        // by '#'.
                        seatBreakdown += "#" + currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                + currentSeat.getSeatRate();
                    } else {
                        seatNumbersCsv += currentSeat.getSeatNo();
                        // seatCategoriesCsv, baseFaresCsv and serviceTaxesCsv prefix a comma even
                        // for the first seat, so they begin with ','. Base fares of 500 and 450
                        // give ",500.0,450.0".
                        seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                        // Any gender other than "Male" is written as "F", including the empty
                        // gender stored when gender selection is off.
                        seatGendersCsv = currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F");
                        seatFaresCsv += currentSeat.getSeatRate();
                        baseFaresCsv += "," + currentSeat.getBaseFare();
                        serviceTaxesCsv += "," + currentSeat.getServiceTax();
                        gendersCsv += currentSeat.getGender().equals("Male") ? "M" : "F";
                        seatDetailsCsv = currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                        seatBreakdown = currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                + currentSeat.getSeatRate();
                    }

                    // Only categories 0, 1 and 2 are counted separately; every seat goes into the
                    // totals below.
                    if (currentSeat.getSeatCategory() == 0) {
                        category0Count++;
                        category0Fare += currentSeat.getSeatRate();
                    } else if (currentSeat.getSeatCategory() == 1) {
                        category1Count++;
                        category1Fare += currentSeat.getSeatRate();
                    } else if (currentSeat.getSeatCategory() == 2) {
                        category2Count++;
                        category2Fare += currentSeat.getSeatRate();
                    }

                    totalSeatFare += currentSeat.getSeatRate();
                    totalBaseFare += currentSeat.getBaseFare();
                    totalServiceTax += currentSeat.getServiceTax();
                    // The surcharge text must parse as a number. Null or non-numeric text throws,
                    // and Continue stops before saving.
                    totalSurcharge += Double.parseDouble(currentSeat.getSurcharge());
                }

                // Stage 1 saves into the onward store, moves to stage 2 and opens
                // AvailableRoutesActivity. Stage 2 saves into the return store and opens
                // PaymentSelectionActivity with the coupon. Any other stage saves onward and goes
                // straight to payment.
                if (sessionStore.getTripStage() == 1) {
                    sessionStore.setTripStage(2);
                    // Point ids are parsed as integers, so they must be numeric. The default
                    // dropping id "0" is saved as 0 when there is no dropping list.
                    onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                            String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                            boardingPointLabel, droppingPointLabel,
                            Integer.parseInt(boardingPointId),
                            boardingPointName, boardingPointTime,
                            Integer.parseInt(droppingPointId),
                            droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                            category1Count, category2Count, String.valueOf(category0Fare),
                            String.valueOf(category1Fare), String.valueOf(category2Fare),
                            String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                            seatBreakdown, String.valueOf(totalSurcharge));
                    activityIntent = new Intent(getApplicationContext(),
                            AvailableRoutesActivity.class);
                } else if (sessionStore.getTripStage() == 2) {

                    returnBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                            String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                            boardingPointLabel, droppingPointLabel,
                            Integer.parseInt(boardingPointId),
                            boardingPointName, boardingPointTime,
                            Integer.parseInt(droppingPointId),
                            droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                            category1Count, category2Count, String.valueOf(category0Fare),
                            String.valueOf(category1Fare), String.valueOf(category2Fare),
                            String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                            seatBreakdown, String.valueOf(totalSurcharge));

                    activityIntent = new Intent(getApplicationContext(),
                            PaymentSelectionActivity.class);
                    activityIntent.putExtra("COUPONCODE", couponCode);
                } else {

                    onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                            String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                            boardingPointLabel, droppingPointLabel,
                            Integer.parseInt(boardingPointId),
                            boardingPointName, boardingPointTime,
                            Integer.parseInt(droppingPointId),
                            droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                            category1Count, category2Count, String.valueOf(category0Fare),
                            String.valueOf(category1Fare), String.valueOf(category2Fare),
                            String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                            seatBreakdown, String.valueOf(totalSurcharge));

                    activityIntent = new Intent(getApplicationContext(),
                            PaymentSelectionActivity.class);
                    activityIntent.putExtra("COUPONCODE", couponCode);
                }

            } else if (socialDistanceTypes[0] == 2) {
                // Offer path. When findSocialDistanceSeats returns seats, a dialog takes over, and
                // its buttons save and navigate; this method returns right after showing it. With
                // nothing to offer, execution falls through to the plain save below.
                final List<String> socialDistanceSeats = findSocialDistanceSeats();
                if (socialDistanceSeats.size() > 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(SeatArrangementActivity.this);
                    // The percentage in the message is that of the first lower seat, while the
                    // discount applied on Yes uses each offered seat's own percentage.
                    builder.setMessage("You can book seatNo. " + TextUtils.join(",", socialDistanceSeats) + " at " + lowerSocialDistancePercents[0] + "% discount for maintaining social distance").setTitle("Alert!!..").setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No clears the social distance seat list in both stores and saves the
                            // selection exactly as chosen.
                            onwardBookingStore.setSocialDistanceSeats("");
                            returnBookingStore.setSocialDistanceSeats("");
                            // The accumulators were reset before the dialog opened, so this loop
                            // starts from empty strings and zero totals.
                            selectedCount = selectedSeats.size();
                            for (int count = 0; count < selectedCount; count++) {
                                SeatItem currentSeat = selectedSeats.get(count);
                                if (seatNumbersCsv.length() > 0) {
                                    seatNumbersCsv += "," + currentSeat.getSeatNo();
                                    seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                                    seatGendersCsv += "|" + currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F");
                                    seatFaresCsv += "," + currentSeat.getSeatRate();
                                    baseFaresCsv += "," + currentSeat.getBaseFare();
                                    serviceTaxesCsv += "," + currentSeat.getServiceTax();
                                    gendersCsv += "," + (currentSeat.getGender().equals("Male") ? "M" : "F");
                                    seatDetailsCsv += "*" + currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                            + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                                    seatBreakdown += "#" + currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                            + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                            + currentSeat.getSeatRate();
                                } else {
                                    seatNumbersCsv += currentSeat.getSeatNo();
                                    seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                                    seatGendersCsv = currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F");
                                    seatFaresCsv += currentSeat.getSeatRate();
                                    baseFaresCsv += "," + currentSeat.getBaseFare();
                                    serviceTaxesCsv += "," + currentSeat.getServiceTax();
                                    gendersCsv += currentSeat.getGender().equals("Male") ? "M" : "F";
                                    seatDetailsCsv = currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                            + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                                    seatBreakdown = currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                            + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                            + currentSeat.getSeatRate();
                                }

                                if (currentSeat.getSeatCategory() == 0) {
                                    category0Count++;
                                    category0Fare += currentSeat.getSeatRate();
                                } else if (currentSeat.getSeatCategory() == 1) {
                                    category1Count++;
                                    category1Fare += currentSeat.getSeatRate();
                                } else if (currentSeat.getSeatCategory() == 2) {
                                    category2Count++;
                                    category2Fare += currentSeat.getSeatRate();
                                }

                                totalSeatFare += currentSeat.getSeatRate();
                                totalBaseFare += currentSeat.getBaseFare();
                                totalServiceTax += currentSeat.getServiceTax();
                                totalSurcharge += Double.parseDouble(currentSeat.getSurcharge());
                            }

                            // Same stage routing as the other Continue paths, here inside the
                            // dialog callback.
                            Intent nextIntent;
                            if (sessionStore.getTripStage() == 1) {
                                sessionStore.setTripStage(2);
                                onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                                        String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                                        boardingPointLabel, droppingPointLabel,
                                        Integer.parseInt(boardingPointId),
                                        boardingPointName, boardingPointTime,
                                        Integer.parseInt(droppingPointId),
                                        droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                                        category1Count, category2Count, String.valueOf(category0Fare),
                                        String.valueOf(category1Fare), String.valueOf(category2Fare),
                                        String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                                        seatBreakdown, String.valueOf(totalSurcharge));
                                nextIntent = new Intent(getApplicationContext(),
                                        AvailableRoutesActivity.class);
                            } else if (sessionStore.getTripStage() == 2) {

                                returnBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                                        String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                                        boardingPointLabel, droppingPointLabel,
                                        Integer.parseInt(boardingPointId),
                                        boardingPointName, boardingPointTime,
                                        Integer.parseInt(droppingPointId),
                                        droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                                        category1Count, category2Count, String.valueOf(category0Fare),
                                        String.valueOf(category1Fare), String.valueOf(category2Fare),
                                        String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                                        seatBreakdown, String.valueOf(totalSurcharge));

                                nextIntent = new Intent(getApplicationContext(),
                                        PaymentSelectionActivity.class);
                                nextIntent.putExtra("COUPONCODE", couponCode);
                            } else {

                                onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                                        String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                                        boardingPointLabel, droppingPointLabel,
                                        Integer.parseInt(boardingPointId),
                                        boardingPointName, boardingPointTime,
                                        Integer.parseInt(droppingPointId),
                                        droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                                        category1Count, category2Count, String.valueOf(category0Fare),
                                        String.valueOf(category1Fare), String.valueOf(category2Fare),
                                        String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                                        seatBreakdown, String.valueOf(totalSurcharge));

                                nextIntent = new Intent(getApplicationContext(),
                                        PaymentSelectionActivity.class);
                                nextIntent.putExtra("COUPONCODE", couponCode);
                            }

                            // The dialog handlers start the next activity themselves, because
                            // onClick has already returned.
                            startActivity(nextIntent);
                            try {
                                overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                            } catch (Exception ignored) {
                            }
                        }
                    }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes adds the offered seats to the selection at a discount, with
                            // gender "Male", and saves the enlarged list together with the offered
                            // seat numbers.
                            dialog.cancel();
                            socialDistanceAccepted = true;
                            // Computed again from the unchanged state, so it holds the same seats
                            // as the list shown in the message.
                            List<String> offeredSeats = findSocialDistanceSeats();
                            for (int count = 0; count < offeredSeats.size(); count++) {
                                // Each offered number is searched in the lower and then the upper
                                // arrays, and every match becomes a new SeatItem.
                                for (int innerCount = 0; innerCount < lowerSeatNumbers.length; innerCount++) {
                                    if (offeredSeats.get(count).equals(lowerSeatNumbers[innerCount])) {
                                        SeatItem currentSeatItem = new SeatItem();
                                        currentSeatItem.setSeatNo(lowerSeatNumbers[innerCount]);
                                        currentSeatItem.setSeatId(lowerSeatIds[innerCount]);
                                        currentSeatItem.setLadiesSeat(lowerLadiesFlags[innerCount]);
                                        currentSeatItem.setSeatType(lowerSeatTypes[innerCount]);
                                        currentSeatItem.setSeatCategory(lowerSeatCategories[innerCount]);
                                        currentSeatItem.setTotalFare(lowerTotalFares[innerCount]);
                                        currentSeatItem.setRow(rows[innerCount]);
                                        currentSeatItem.setColumn(columns[innerCount]);
                                        currentSeatItem.setRowSpan(rowSpans[innerCount]);
                                        currentSeatItem.setColumnSpan(columnSpans[innerCount]);
                                        currentSeatItem.setBlockType(blockTypes[innerCount]);
                                        currentSeatItem.setUpLowBerth(lowerBerthTypes[innerCount]);
                                        currentSeatItem.setAvailable(lowerAvailableFlags[innerCount]);
                                        currentSeatItem.setLowPrice(lowerLowPrices[innerCount]);
                                        currentSeatItem.setSurcharge(lowerSurcharges[innerCount]);
                                        currentSeatItem.setGender("Male");
                                        // Offered fares are reduced by the seat's own percent:
                                        // rate 400 at 25 percent becomes 400 - 4 * 25 = 300, and
                                        // base fare and tax shrink the same way.
                                        currentSeatItem.setBaseFare(lowerBaseFares[innerCount] - ((lowerBaseFares[innerCount] / 100.0) * lowerSocialDistancePercents[innerCount]));
                                        currentSeatItem.setServiceTax(lowerServiceTaxes[innerCount] - ((lowerServiceTaxes[innerCount] / 100.0) * lowerSocialDistancePercents[innerCount]));
                                        currentSeatItem.setSeatRate(lowerSeatRates[innerCount] - ((lowerSeatRates[innerCount] / 100.0) * lowerSocialDistancePercents[innerCount]));

                                        // Added straight to selectedSeats, bypassing addSeat and
                                        // the ten-seat check.
                                        selectedSeats.add(currentSeatItem);
                                    }
                                }

                                for (int upperIndex = 0; upperIndex < upperSeatNumbers.length; upperIndex++) {
                                    if (offeredSeats.get(count).equals(upperSeatNumbers[upperIndex])) {
                                        SeatItem currentSeatItem = new SeatItem();
                                        currentSeatItem.setSeatNo(upperSeatNumbers[upperIndex]);
                                        currentSeatItem.setSeatId(upperSeatIds[upperIndex]);
                                        currentSeatItem.setLadiesSeat(upperLadiesFlags[upperIndex]);
                                        currentSeatItem.setSeatType(upperSeatTypes[upperIndex]);
                                        currentSeatItem.setSeatCategory(upperSeatCategories[upperIndex]);
                                        currentSeatItem.setTotalFare(upperTotalFares[upperIndex]);
                                        currentSeatItem.setRow(upperRows[upperIndex]);
                                        currentSeatItem.setColumn(upperColumns[upperIndex]);
                                        currentSeatItem.setRowSpan(upperRowSpans[upperIndex]);
                                        currentSeatItem.setColumnSpan(upperColumnSpans[upperIndex]);
                                        currentSeatItem.setBlockType(upperBlockTypes[upperIndex]);
                                        currentSeatItem.setUpLowBerth(upperBerthTypes[upperIndex]);
                                        currentSeatItem.setAvailable(upperAvailability[upperIndex]);
                                        currentSeatItem.setLowPrice(upperLowPrices[upperIndex]);
                                        currentSeatItem.setSurcharge(upperSurcharges[upperIndex]);
                                        currentSeatItem.setGender("Male");
                                        currentSeatItem.setBaseFare(upperBaseFares[upperIndex] - ((upperBaseFares[upperIndex] / 100.0) * upperSocialDistancePercents[upperIndex]));
                                        currentSeatItem.setServiceTax(upperServiceTaxes[upperIndex] - ((upperServiceTaxes[upperIndex] / 100.0) * upperSocialDistancePercents[upperIndex]));
                                        currentSeatItem.setSeatRate(upperSeatRates[upperIndex] - ((upperSeatRates[upperIndex] / 100.0) * upperSocialDistancePercents[upperIndex]));

                                        selectedSeats.add(currentSeatItem);
                                    }
                                }

                            }

                            // Taken again, so the added seats are in the strings and totals.
                            selectedCount = selectedSeats.size();
                            for (int count = 0; count < selectedCount; count++) {
                                SeatItem currentSeat = selectedSeats.get(count);
                                if (seatNumbersCsv.length() > 0) {
                                    seatNumbersCsv += "," + currentSeat.getSeatNo();
                                    seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                                    seatGendersCsv += "|" + currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F");
                                    seatFaresCsv += "," + currentSeat.getSeatRate();
                                    baseFaresCsv += "," + currentSeat.getBaseFare();
                                    serviceTaxesCsv += "," + currentSeat.getServiceTax();
                                    gendersCsv += "," + (currentSeat.getGender().equals("Male") ? "M" : "F");
                                    seatDetailsCsv += "*" + currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                            + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                                    seatBreakdown += "#" + currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                            + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                            + currentSeat.getSeatRate();
                                } else {
                                    seatNumbersCsv += currentSeat.getSeatNo();
                                    seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                                    seatGendersCsv = currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F");
                                    seatFaresCsv += currentSeat.getSeatRate();
                                    baseFaresCsv += "," + currentSeat.getBaseFare();
                                    serviceTaxesCsv += "," + currentSeat.getServiceTax();
                                    gendersCsv += currentSeat.getGender().equals("Male") ? "M" : "F";
                                    seatDetailsCsv = currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                            + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                                    seatBreakdown = currentSeat.getSeatNo() + ","
                                            + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                            + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                            + currentSeat.getSeatRate();
                                }

                                if (currentSeat.getSeatCategory() == 0) {
                                    category0Count++;
                                    category0Fare += currentSeat.getSeatRate();
                                } else if (currentSeat.getSeatCategory() == 1) {
                                    category1Count++;
                                    category1Fare += currentSeat.getSeatRate();
                                } else if (currentSeat.getSeatCategory() == 2) {
                                    category2Count++;
                                    category2Fare += currentSeat.getSeatRate();
                                }

                                totalSeatFare += currentSeat.getSeatRate();
                                totalBaseFare += currentSeat.getBaseFare();
                                totalServiceTax += currentSeat.getServiceTax();
                                totalSurcharge += Double.parseDouble(currentSeat.getSurcharge());
                            }

                            Intent nextIntent;
                            if (sessionStore.getTripStage() == 1) {
                                sessionStore.setTripStage(2);
                                // The offered seat numbers are stored only on this path, in the
                                // store of the leg being saved.
                                onwardBookingStore.setSocialDistanceSeats(TextUtils.join(",", socialDistanceSeats));
                                onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                                        String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                                        boardingPointLabel, droppingPointLabel,
                                        Integer.parseInt(boardingPointId),
                                        boardingPointName, boardingPointTime,
                                        Integer.parseInt(droppingPointId),
                                        droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                                        category1Count, category2Count, String.valueOf(category0Fare),
                                        String.valueOf(category1Fare), String.valueOf(category2Fare),
                                        String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                                        seatBreakdown, String.valueOf(totalSurcharge));
                                nextIntent = new Intent(getApplicationContext(),
                                        AvailableRoutesActivity.class);
                            } else if (sessionStore.getTripStage() == 2) {
                                returnBookingStore.setSocialDistanceSeats(TextUtils.join(",", socialDistanceSeats));
                                returnBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                                        String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                                        boardingPointLabel, droppingPointLabel,
                                        Integer.parseInt(boardingPointId),
                                        boardingPointName, boardingPointTime,
                                        Integer.parseInt(droppingPointId),
                                        droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                                        category1Count, category2Count, String.valueOf(category0Fare),
                                        String.valueOf(category1Fare), String.valueOf(category2Fare),
                                        String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                                        seatBreakdown, String.valueOf(totalSurcharge));

                                nextIntent = new Intent(getApplicationContext(),
                                        PaymentSelectionActivity.class);
                                nextIntent.putExtra("COUPONCODE", couponCode);
                            } else {
                                onwardBookingStore.setSocialDistanceSeats(TextUtils.join(",", socialDistanceSeats));
                                onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                                        String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                                        boardingPointLabel, droppingPointLabel,
                                        Integer.parseInt(boardingPointId),
                                        boardingPointName, boardingPointTime,
                                        Integer.parseInt(droppingPointId),
                                        droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                                        category1Count, category2Count, String.valueOf(category0Fare),
                                        String.valueOf(category1Fare), String.valueOf(category2Fare),
                                        String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                                        seatBreakdown, String.valueOf(totalSurcharge));
                                nextIntent = new Intent(getApplicationContext(),
                                        PaymentSelectionActivity.class);
                                nextIntent.putExtra("COUPONCODE", couponCode);
                            }

                            startActivity(nextIntent);
                            try {
                                overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Returns so that the startActivity at the end of the Continue branch does not
                    // run while the dialog is open.
                    return;

                }
                // No neighbour to offer: the stored social distance lists are cleared and the
                // seats are saved as priced.
                onwardBookingStore.setSocialDistanceSeats("");
                returnBookingStore.setSocialDistanceSeats("");
                for (int count = 0; count < selectedCount; count++) {
                    SeatItem currentSeat = selectedSeats.get(count);
                    if (seatNumbersCsv.length() > 0) {
                        seatNumbersCsv += "," + currentSeat.getSeatNo();
                        seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                        seatGendersCsv += "|" + currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F");
                        seatFaresCsv += "," + currentSeat.getSeatRate();
                        baseFaresCsv += "," + currentSeat.getBaseFare();
                        serviceTaxesCsv += "," + currentSeat.getServiceTax();
                        gendersCsv += "," + (currentSeat.getGender().equals("Male") ? "M" : "F");
                        seatDetailsCsv += "*" + currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                        seatBreakdown += "#" + currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                + currentSeat.getSeatRate();
                    } else {
                        seatNumbersCsv += currentSeat.getSeatNo();
                        seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                        seatGendersCsv = currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F");
                        seatFaresCsv += currentSeat.getSeatRate();
                        baseFaresCsv += "," + currentSeat.getBaseFare();
                        serviceTaxesCsv += "," + currentSeat.getServiceTax();
                        gendersCsv += currentSeat.getGender().equals("Male") ? "M" : "F";
                        seatDetailsCsv = currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                        seatBreakdown = currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                + currentSeat.getSeatRate();
                    }

                    if (currentSeat.getSeatCategory() == 0) {
                        category0Count++;
                        category0Fare += currentSeat.getSeatRate();
                    } else if (currentSeat.getSeatCategory() == 1) {
                        category1Count++;
                        category1Fare += currentSeat.getSeatRate();
                    } else if (currentSeat.getSeatCategory() == 2) {
                        category2Count++;
                        category2Fare += currentSeat.getSeatRate();
                    }

                    totalSeatFare += currentSeat.getSeatRate();
                    totalBaseFare += currentSeat.getBaseFare();
                    totalServiceTax += currentSeat.getServiceTax();
                    totalSurcharge += Double.parseDouble(currentSeat.getSurcharge());
                }

                if (sessionStore.getTripStage() == 1) {
                    sessionStore.setTripStage(2);
                    onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                            String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                            boardingPointLabel, droppingPointLabel,
                            Integer.parseInt(boardingPointId),
                            boardingPointName, boardingPointTime,
                            Integer.parseInt(droppingPointId),
                            droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                            category1Count, category2Count, String.valueOf(category0Fare),
                            String.valueOf(category1Fare), String.valueOf(category2Fare),
                            String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                            seatBreakdown, String.valueOf(totalSurcharge));
                    activityIntent = new Intent(getApplicationContext(),
                            AvailableRoutesActivity.class);
                } else if (sessionStore.getTripStage() == 2) {

                    returnBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                            String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                            boardingPointLabel, droppingPointLabel,
                            Integer.parseInt(boardingPointId),
                            boardingPointName, boardingPointTime,
                            Integer.parseInt(droppingPointId),
                            droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                            category1Count, category2Count, String.valueOf(category0Fare),
                            String.valueOf(category1Fare), String.valueOf(category2Fare),
                            String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                            seatBreakdown, String.valueOf(totalSurcharge));

                    activityIntent = new Intent(getApplicationContext(),
                            PaymentSelectionActivity.class);
                    activityIntent.putExtra("COUPONCODE", couponCode);
                } else {

                    onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                            String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                            boardingPointLabel, droppingPointLabel,
                            Integer.parseInt(boardingPointId),
                            boardingPointName, boardingPointTime,
                            Integer.parseInt(droppingPointId),
                            droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                            category1Count, category2Count, String.valueOf(category0Fare),
                            String.valueOf(category1Fare), String.valueOf(category2Fare),
                            String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                            seatBreakdown, String.valueOf(totalSurcharge));

                    activityIntent = new Intent(getApplicationContext(),
                            PaymentSelectionActivity.class);
                    activityIntent.putExtra("COUPONCODE", couponCode);
                }
            } else {
                // Any other type: the same plain save as when nothing is offered.
                onwardBookingStore.setSocialDistanceSeats("");
                returnBookingStore.setSocialDistanceSeats("");
                for (int count = 0; count < selectedCount; count++) {
                    SeatItem currentSeat = selectedSeats.get(count);
                    if (seatNumbersCsv.length() > 0) {
                        seatNumbersCsv += "," + currentSeat.getSeatNo();
                        seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                        seatGendersCsv += "|" + currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F");
                        seatFaresCsv += "," + currentSeat.getSeatRate();
                        baseFaresCsv += "," + currentSeat.getBaseFare();
                        serviceTaxesCsv += "," + currentSeat.getServiceTax();
                        gendersCsv += "," + (currentSeat.getGender().equals("Male") ? "M" : "F");
                        seatDetailsCsv += "*" + currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                        seatBreakdown += "#" + currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                + currentSeat.getSeatRate();
                    } else {
                        seatNumbersCsv += currentSeat.getSeatNo();
                        seatCategoriesCsv += "," + currentSeat.getSeatCategory();
                        seatGendersCsv = currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F");
                        seatFaresCsv += currentSeat.getSeatRate();
                        baseFaresCsv += "," + currentSeat.getBaseFare();
                        serviceTaxesCsv += "," + currentSeat.getServiceTax();
                        gendersCsv += currentSeat.getGender().equals("Male") ? "M" : "F";
                        seatDetailsCsv = currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getSeatRate() + "," + busType + "," + currentSeat.getSeatCategory();
                        seatBreakdown = currentSeat.getSeatNo() + ","
                                + (currentSeat.getGender().equals("Male") ? "M" : "F") + ","
                                + currentSeat.getServiceTax() + "," + currentSeat.getBaseFare() + ","
                                + currentSeat.getSeatRate();
                    }

                    if (currentSeat.getSeatCategory() == 0) {
                        category0Count++;
                        category0Fare += currentSeat.getSeatRate();
                    } else if (currentSeat.getSeatCategory() == 1) {
                        category1Count++;
                        category1Fare += currentSeat.getSeatRate();
                    } else if (currentSeat.getSeatCategory() == 2) {
                        category2Count++;
                        category2Fare += currentSeat.getSeatRate();
                    }

                    totalSeatFare += currentSeat.getSeatRate();
                    totalBaseFare += currentSeat.getBaseFare();
                    totalServiceTax += currentSeat.getServiceTax();
                    totalSurcharge += Double.parseDouble(currentSeat.getSurcharge());
                }

                if (sessionStore.getTripStage() == 1) {
                    sessionStore.setTripStage(2);
                    onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                            String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                            boardingPointLabel, droppingPointLabel,
                            Integer.parseInt(boardingPointId),
                            boardingPointName, boardingPointTime,
                            Integer.parseInt(droppingPointId),
                            droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                            category1Count, category2Count, String.valueOf(category0Fare),
                            String.valueOf(category1Fare), String.valueOf(category2Fare),
                            String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                            seatBreakdown, String.valueOf(totalSurcharge));
                    activityIntent = new Intent(getApplicationContext(),
                            AvailableRoutesActivity.class);
                } else if (sessionStore.getTripStage() == 2) {

                    returnBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                            String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                            boardingPointLabel, droppingPointLabel,
                            Integer.parseInt(boardingPointId),
                            boardingPointName, boardingPointTime,
                            Integer.parseInt(droppingPointId),
                            droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                            category1Count, category2Count, String.valueOf(category0Fare),
                            String.valueOf(category1Fare), String.valueOf(category2Fare),
                            String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                            seatBreakdown, String.valueOf(totalSurcharge));

                    activityIntent = new Intent(getApplicationContext(),
                            PaymentSelectionActivity.class);
                    activityIntent.putExtra("COUPONCODE", couponCode);
                } else {

                    onwardBookingStore.saveSeatSelection(selectedCount, seatNumbersCsv, String.valueOf(totalSeatFare),
                            String.valueOf(totalBaseFare), String.valueOf(totalServiceTax),
                            boardingPointLabel, droppingPointLabel,
                            Integer.parseInt(boardingPointId),
                            boardingPointName, boardingPointTime,
                            Integer.parseInt(droppingPointId),
                            droppingPointName, droppingPointTime, seatGendersCsv, category0Count,
                            category1Count, category2Count, String.valueOf(category0Fare),
                            String.valueOf(category1Fare), String.valueOf(category2Fare),
                            String.valueOf(seatFaresCsv), gendersCsv, baseFaresCsv, serviceTaxesCsv, seatDetailsCsv,
                            seatBreakdown, String.valueOf(totalSurcharge));

                    activityIntent = new Intent(getApplicationContext(),
                            PaymentSelectionActivity.class);
                    activityIntent.putExtra("COUPONCODE", couponCode);
                }
            }

            // Reached by every Continue path that did not return early, with activityIntent set by
            // one of the stage branches.
            startActivity(activityIntent);

        } else {
            // a seat button was tapped
            try {
                // A selected seat tapped again. With gender selection off it is deselected at
                // once; otherwise a dialog offers to change the gender or deselect.
                if (view.isSelected()) {
                    if (genderSelectionMode == 1) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            view.getBackground().setColorFilter(availableColor,
                                    PorterDuff.Mode.SRC_IN);
                        } else {

                            Drawable mDrawable = DrawableCompat.wrap(view.getBackground());
                            DrawableCompat.setTint(mDrawable, availableColor);
                            view.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                        }
                        view.setSelected(false);
                        // Removes the listed item whose seat number matches the tapped button in
                        // the visible deck.
                        for (int index = 0; index < selectedSeats.size(); index++) {
                            SeatItem item = selectedSeats.get(index);
                            if (lowerDeckSelected) {
                                if (lowerSeatNumbers[view.getId()].equals(item.getSeatNo())) {
                                    selectedSeats.remove(selectedSeats.get(index));
                                }
                            } else {
                                if (upperSeatNumbers[view.getId()].equals(item.getSeatNo())) {
                                    selectedSeats.remove(selectedSeats.get(index));
                                }
                            }
                        }
                        // Returns without showing viewSelectionButton again.
                        return;
                    }

                    // The dialog shows the seat's number, berth and fares. With the surcharge flag
                    // "1", the total is the rate plus the surcharge read with Integer.parseInt, so
                    // rate 500.0 and surcharge "20" show 520.0. A surcharge that is not an integer
                    // throws while the message is built; the outer catch swallows it and no dialog
                    // appears.
                    AlertDialog.Builder genderDialog = new AlertDialog.Builder(
                            SeatArrangementActivity.this);
                    genderDialog.setTitle(R.string.SeatSelection);

                    StringBuilder message = new StringBuilder();
                    if (lowerDeckSelected) {
                        if (sessionStore.getSurchargeFlag().equals("1")) {
                            message.append(
                                    getString(R.string.DeselectorChangeGenderForSeatNo))
                                    .append(lowerSeatNumbers[view.getId()])
                                    .append("\t")
                                    .append(lowerBerthTypes[view.getId()])
                                    .append("\nSeat Rate :\n\t Base Fare: ")
                                    .append(lowerBaseFares[view.getId()]).append(
                                    "\n\t GST: ")
                                    .append(lowerServiceTaxes[view.getId()]).append(
                                    "\n\t Surcharge: ")
                                    .append(lowerSurcharges[view.getId()]).append(
                                    "\n\t Total Fare: ")
                                    .append(lowerSeatRates[view.getId()] + (Integer.parseInt(lowerSurcharges[view.getId()])));

                        } else {
                            message.append(
                                    getString(R.string.DeselectorChangeGenderForSeatNo))
                                    .append(lowerSeatNumbers[view.getId()])
                                    .append("\t")
                                    .append(lowerBerthTypes[view.getId()])
                                    .append("\nSeat Rate :\n\t Base Fare: ")
                                    .append(lowerBaseFares[view.getId()]).append(
                                    "\n\t GST: ")
                                    .append(lowerServiceTaxes[view.getId()]).append(
                                    "\n\t Total Fare: ")
                                    .append(lowerSeatRates[view.getId()]);
                        }
                    } else {
                        if (sessionStore.getSurchargeFlag().equals("1")) {
                            message.append(
                                    getString(R.string.DeselectorChangeGenderForSeatNo))
                                    .append(upperSeatNumbers[view.getId()])
                                    .append("\t")
                                    .append(upperBerthTypes[view.getId()])
                                    .append("\nSeat Rate :\n\t Base Fare: ")
                                    .append(upperBaseFares[view.getId()]).append(
                                    "\n\t GST: ")
                                    .append(upperServiceTaxes[view.getId()]).append(
                                    "\n\t Surcharge: ")
                                    .append(upperSurcharges[view.getId()]).append(
                                    "\n\t Total Fare: ")
                                    .append(upperSeatRates[view.getId()] + (Integer.parseInt(upperSurcharges[view.getId()])));

                        } else {
                            message.append(
                                    getString(R.string.DeselectorChangeGenderForSeatNo))
                                    .append(upperSeatNumbers[view.getId()])
                                    .append("\t")
                                    .append(upperBerthTypes[view.getId()])
                                    .append("\nSeat Rate :\n\t Base Fare: ")
                                    .append(upperBaseFares[view.getId()]).append(
                                    "\n\t GST: ")
                                    .append(upperServiceTaxes[view.getId()]).append(
                                    "\n\t Total Fare: ")
                                    .append(upperSeatRates[view.getId()]);
                        }
                    }
                    genderDialog.setMessage(message.toString());

                    // Male and Female only relabel the existing list item, without adding one, and
                    // keep the button in the selected colour.
                    genderDialog.setPositiveButton("Male",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    for (int index = 0; index < selectedSeats.size(); index++) {
                                        SeatItem item = selectedSeats
                                                .get(index);

                                        if (lowerDeckSelected) {
                                            if (lowerSeatNumbers[view.getId()].equals(item.getSeatNo())) {
                                                selectedSeats.get(index).setGender("Male");
                                            }
                                        } else {
                                            if (upperSeatNumbers[view.getId()].equals(item.getSeatNo())) {
                                                selectedSeats.get(index).setGender("Male");
                                            }
                                        }

                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        view.getBackground().setColorFilter(selectedColor,
                                                PorterDuff.Mode.SRC_IN);
                                    } else {

                                        Drawable mDrawable = DrawableCompat.wrap(view.getBackground());
                                        DrawableCompat.setTint(mDrawable, selectedColor);
                                        view.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                                    }
                                    view.setSelected(true);
                                    // Scrolls down so the action buttons below the map come into
                                    // view after a choice.
                                    seatScroll
                                            .fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                    genderDialog.setNeutralButton("Female",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    for (int index = 0; index < selectedSeats.size(); index++) {
                                        SeatItem item = selectedSeats
                                                .get(index);
                                        if (lowerDeckSelected) {
                                            if (lowerSeatNumbers[view.getId()].equals(item.getSeatNo())) {
                                                selectedSeats.get(index).setGender("Female");
                                            }
                                        } else {
                                            if (upperSeatNumbers[view.getId()].equals(item.getSeatNo())) {
                                                selectedSeats.get(index).setGender("Female");
                                            }
                                        }

                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        view.getBackground().setColorFilter(selectedColor,
                                                PorterDuff.Mode.SRC_IN);
                                    } else {

                                        Drawable mDrawable = DrawableCompat.wrap(view.getBackground());
                                        DrawableCompat.setTint(mDrawable, selectedColor);
                                        view.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                                    }
                                    view.setSelected(true);
                                    seatScroll
                                            .fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                    // Deselect removes the matching item and returns the button to the available
                    // colour.
                    genderDialog.setNegativeButton("Deselect",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    for (int count = 0; count < selectedSeats.size(); count++) {
                                        SeatItem seatItem = selectedSeats
                                                .get(count);
                                        if (lowerDeckSelected) {
                                            if (lowerSeatNumbers[view.getId()].equals(seatItem.getSeatNo())) {
                                                selectedSeats.remove(count);
                                            }
                                        } else {
                                            if (upperSeatNumbers[view.getId()].equals(seatItem.getSeatNo())) {
                                                selectedSeats.remove(count);
                                            }
                                        }
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        view.getBackground().setColorFilter(availableColor,
                                                PorterDuff.Mode.SRC_IN);
                                    } else {

                                        Drawable mDrawable = DrawableCompat.wrap(view.getBackground());
                                        DrawableCompat.setTint(mDrawable, availableColor);
                                        view.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                                    }
                                    view.setSelected(false);
                                }
                            });

                    genderDialog.show();
                    return;
                }

                // New selections stop at ten: with ten seats already listed, the tap shows an
                // alert and leaves the seat unselected. Taps on an already selected seat are
                // handled above and never reach this check.
                if (selectedSeats.size() > 9) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SeatArrangementActivity.this);
                    builder.setMessage(
                            R.string.YoucannotselectmorethanTenSeats)
                            .setTitle("Alert!!..").setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    alert.show();
                    return;
                }

                // Without gender selection, the seat is added straight away with an empty gender
                // and coloured as selected.
                if (genderSelectionMode == 1) {
                    addSeat(view.getId(), "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.getBackground().setColorFilter(selectedColor,
                                PorterDuff.Mode.SRC_IN);
                    } else {

                        Drawable mDrawable = DrawableCompat.wrap(view.getBackground());
                        DrawableCompat.setTint(mDrawable, selectedColor);
                        view.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                    }
                    view.setSelected(true);
                } else {
                    // With gender selection, the seat is added only when Male or Female is chosen
                    // in the dialog. Cancel leaves it unselected and unlisted.
                    StringBuilder titleMessage;
                    AlertDialog.Builder genderDialog = new AlertDialog.Builder(
                            SeatArrangementActivity.this);
                    genderDialog.setTitle(getString(R.string.SeatSelection));
                    titleMessage = new StringBuilder();

                    if (lowerDeckSelected) {
                        if (sessionStore.getSurchargeFlag().equals("1")) {
                            titleMessage.append("Set Gender For Seat No: ").append(lowerSeatNumbers[view.getId()])
                                    .append("\t").append(lowerBerthTypes[view.getId()]
                            ).append("\nSeat Rate :\n\t Base Fare: ").append(lowerBaseFares[view.getId()])
                                    .append("\n\t GST: ").append(lowerServiceTaxes[view.getId()])
                                    .append("\n\t Surcharge: ").append(lowerSurcharges[view.getId()])
                                    .append("\n\t Total Fare: ").append(lowerSeatRates[view.getId()] + (Integer.parseInt(lowerSurcharges[view.getId()])));
                        } else {
                            titleMessage.append("Set Gender For Seat No: ").append(lowerSeatNumbers[view.getId()])
                                    .append("\t").append(lowerBerthTypes[view.getId()]
                            ).append("\nSeat Rate :\n\t Base Fare: ").append(lowerBaseFares[view.getId()])
                                    .append("\n\t GST: ").append(lowerServiceTaxes[view.getId()])
                                    .append("\n\t Total Fare: ").append(lowerSeatRates[view.getId()]);
                        }
                    } else {
                        if (sessionStore.getSurchargeFlag().equals("1")) {
                            titleMessage.append("Set Gender For Seat No: ").append(upperSeatNumbers[view.getId()])
                                    .append("\t").append(upperBerthTypes[view.getId()]
                            ).append("\nSeat Rate :\n\t Base Fare: ").append(upperBaseFares[view.getId()])
                                    .append("\n\t GST: ").append(upperServiceTaxes[view.getId()])
                                    .append("\n\t Surcharge: ").append(upperSurcharges[view.getId()])
                                    .append("\n\t Total Fare: ").append(upperSeatRates[view.getId()] + (Integer.parseInt(upperSurcharges[view.getId()])));
                        } else {
                            titleMessage.append("Set Gender For Seat No: ").append(upperSeatNumbers[view.getId()])
                                    .append("\t").append(upperBerthTypes[view.getId()]
                            ).append("\nSeat Rate :\n\t Base Fare: ").append(upperBaseFares[view.getId()])
                                    .append("\n\t GST: ").append(upperServiceTaxes[view.getId()])
                                    .append("\n\t Total Fare: ").append(upperSeatRates[view.getId()]);
                        }
                    }

                    // Same fare lines as the change-gender dialog, with the same Integer.parseInt
                    // of the surcharge when the flag is "1".
                    genderDialog.setMessage(titleMessage.toString());

                    genderDialog.setPositiveButton("Male",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // addSeat runs when the button is pressed and reads
                                    // lowerDeckSelected at that moment to pick the arrays.
                                    addSeat(view.getId(), "Male");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        view.getBackground().setColorFilter(selectedColor,
                                                PorterDuff.Mode.SRC_IN);
                                    } else {

                                        Drawable mDrawable = DrawableCompat.wrap(view.getBackground());
                                        DrawableCompat.setTint(mDrawable, selectedColor);
                                        view.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                                    }
                                    view.setSelected(true);
                                    seatScroll.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                    genderDialog.setNeutralButton("Female",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    addSeat(view.getId(), "Female");

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        view.getBackground().setColorFilter(selectedColor,
                                                PorterDuff.Mode.SRC_IN);
                                    } else {

                                        Drawable mDrawable = DrawableCompat.wrap(view.getBackground());
                                        DrawableCompat.setTint(mDrawable, selectedColor);
                                        view.setBackgroundDrawable(DrawableCompat.unwrap(mDrawable));
                                    }
                                    view.setSelected(true);
                                    seatScroll.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                    genderDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            });
                    genderDialog.show();
                }

                // Shown after any tap on an unselected seat, even if the gender dialog is later
                // cancelled.
                viewSelectionButton.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
            // Seat taps return before the closing transition call.
            return;
        }

        // Runs after finishing for the back arrow, and after starting the next activity for
        // Continue.
        try {
            overridePendingTransition(R.anim.slide_right,
                    R.anim.slide_left);
        } catch (Exception ignored) {
        }

    }

    /**
     * Background call for the seat layout. The parameters are the service method name and the
     * request body; the reply string goes to onPostExecute on the main thread.
     */
    public class SeatDetailsTask extends AsyncTask<String, Void, String> {
        String requestName;

        @Override
        protected String doInBackground(String... params) {
            // Kept so onPostExecute knows which reply it is handling.
            requestName = params[0];

            return apiClient.callService(params[0],
                    params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty reply is treated as a connection failure. The loading dialog is closed and
            // InternetErrorActivity opens over this screen, which keeps running.
            if (result.equals("")) {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                Intent activityIntent = new Intent(SeatArrangementActivity.this,
                        InternetErrorActivity.class);
                SeatArrangementActivity.this.startActivity(activityIntent);
                return;
            }

            if (requestName.equals("GetSeatArrangementDetails_STax")) {
                // Parsing runs on the main thread before the dialog is dismissed, so the dialog
                // stays up while the arrays are filled.
                parseSeatLayout(result, "ITSSeatDetails");
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                // No seats in either deck opens the error screen and finishes this one. Lower
                // seats alone hide the upper tab and draw that deck. Seats in both decks show both
                // tabs and draw both, lower first, so the lower draw is what shows
                // viewSelectionButton.
                if (lowerSeatNumbers.length <= 0 && upperSeatNumbers.length <= 0) {
                    Intent activityIntent = new Intent(SeatArrangementActivity.this,
                            InternetErrorActivity.class);
                    SeatArrangementActivity.this.startActivity(activityIntent);
                    SeatArrangementActivity.this.finish();
                } else if (upperSeatNumbers.length <= 0 && lowerSeatNumbers.length > 0) {
                    upperTabButton.setVisibility(View.GONE);
                    lowerTabButton.setVisibility(View.VISIBLE);
                    drawLowerDeck();
                } else if (upperSeatNumbers.length > 0 && lowerSeatNumbers.length > 0) {
                    upperTabButton.setVisibility(View.VISIBLE);
                    lowerTabButton.setVisibility(View.VISIBLE);
                    drawLowerDeck();
                    drawUpperDeck();
                }

            }

        }

    }
}
