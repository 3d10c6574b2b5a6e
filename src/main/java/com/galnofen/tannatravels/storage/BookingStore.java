/*
 * Wraps a private SharedPreferences file whose name the subclass passes in, with fixed key names
 * shared with the screens that write each leg. Route values are read in one batch by loadRoute
 * into instance fields, so their getters return null before the first load and do not see later
 * writes until it runs again. The service id is the exception and is read fresh on each call. Seat
 * choices go the other way: saveSeatSelection writes them all in a single edit.
 */
package com.galnofen.tannatravels.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One leg of the journey being booked, kept in SharedPreferences: the route picked on the route
 * list, and the seats picked on the seat screen. OnwardBookingStore and ReturnBookingStore each
 * keep their leg in a file of their own.
 */
public abstract class BookingStore {

    // Written by the route list screen.
    public static final String KEY_SERVICE_ID = "serviceId";
    /**
     * Route keys read back by loadRoute; a key that was never written reads as an empty string.
     */
    public static final String KEY_DEPARTURE_TIME = "departureTime";
    public static final String KEY_FROM_CITY = "fromCity";
    public static final String KEY_TO_CITY = "toCity";
    public static final String KEY_ROUTE_NAME = "routeName";
    /** Entries "id|name|time" joined by "#". */
    public static final String KEY_BOARDING_POINTS = "boardingPoints";
    public static final String KEY_DROPPING_POINTS = "droppingPoints";

    // Written by the seat screen.
    public static final String KEY_SEAT_COUNT = "seatCount";
    /**
     * Together with KEY_SEAT_COUNT these keys are all written in one edit by saveSeatSelection.
     * The seat count, boarding and dropping ids and the three category counts are stored as ints
     * and every other value as a string, so a reader must use the matching typed getter.
     */
    public static final String KEY_SEAT_NUMBERS = "seatNumbers";
    public static final String KEY_TOTAL_FARE = "totalFare";
    public static final String KEY_TOTAL_BASE_FARE = "totalBaseFare";
    public static final String KEY_TOTAL_SERVICE_TAX = "totalServiceTax";
    public static final String KEY_BOARDING_LABEL = "boardingLabel";
    public static final String KEY_DROPPING_LABEL = "droppingLabel";
    public static final String KEY_BOARDING_ID = "boardingId";
    public static final String KEY_BOARDING_NAME = "boardingName";
    public static final String KEY_BOARDING_TIME = "boardingTime";
    public static final String KEY_DROPPING_ID = "droppingId";
    public static final String KEY_DROPPING_NAME = "droppingName";
    public static final String KEY_DROPPING_TIME = "droppingTime";
    public static final String KEY_SEAT_GENDERS = "seatGenders";
    /**
     * Only categories 0, 1 and 2 have a count key and a fare key each.
     */
    public static final String KEY_CATEGORY0_COUNT = "category0Count";
    public static final String KEY_CATEGORY1_COUNT = "category1Count";
    public static final String KEY_CATEGORY2_COUNT = "category2Count";
    public static final String KEY_CATEGORY0_FARE = "category0Fare";
    public static final String KEY_CATEGORY1_FARE = "category1Fare";
    public static final String KEY_CATEGORY2_FARE = "category2Fare";
    public static final String KEY_SEAT_FARES = "seatFares";
    public static final String KEY_GENDERS = "genders";
    public static final String KEY_BASE_FARES = "baseFares";
    public static final String KEY_SERVICE_TAXES = "serviceTaxes";
    public static final String KEY_SEAT_DETAILS = "seatDetails";
    public static final String KEY_SEAT_BREAKDOWN = "seatBreakdown";
    public static final String KEY_TOTAL_SURCHARGE = "totalSurcharge";
    /**
     * Not written by saveSeatSelection but on its own by setSocialDistanceSeats.
     */
    public static final String KEY_SOCIAL_DISTANCE_SEATS = "socialDistanceSeats";

    /**
     * Opened once in the constructor in MODE_PRIVATE, so only this app reads the file.
     */
    private final SharedPreferences preferences;
    /**
     * Route values cached by loadRoute; null until it runs, then fixed until it runs again.
     */
    private String departureTime, fromCity, toCity, routeName, boardingPoints, droppingPoints;

    /**
     * Protected, so only subclasses choose the file name; two stores built with the same name
     * would share one file.
     */
    protected BookingStore(Context context, String prefsName) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getServiceId() {
        // Read from preferences on every call, unlike the route getters, so it reflects the latest
        // write; empty when unset.
        return preferences.getString(KEY_SERVICE_ID, "");
    }

    /** Reads the route of this leg; the getters below return what it read. */
    public void loadRoute() {
        // Each key falls back to an empty string, so after loading no route getter returns null,
        // even for a leg that was never saved.
        departureTime = preferences.getString(KEY_DEPARTURE_TIME, "");
        fromCity = preferences.getString(KEY_FROM_CITY, "");
        toCity = preferences.getString(KEY_TO_CITY, "");
        routeName = preferences.getString(KEY_ROUTE_NAME, "");
        boardingPoints = preferences.getString(KEY_BOARDING_POINTS, "");
        droppingPoints = preferences.getString(KEY_DROPPING_POINTS, "");
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getFromCity() {
        return fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getBoardingPoints() {
        return boardingPoints;
    }

    public String getDroppingPoints() {
        return droppingPoints;
    }

    public void saveSeatSelection(int seatCount, String seatNumbers, String totalFare,
                                  String totalBaseFare, String totalServiceTax,
                                  String boardingLabel, String droppingLabel,
                                  int boardingId, String boardingName, String boardingTime,
                                  int droppingId, String droppingName, String droppingTime,
                                  String seatGenders, int category0Count, int category1Count,
                                  int category2Count, String category0Fare, String category1Fare,
                                  String category2Fare, String seatFares, String genders,
                                  String baseFares, String serviceTaxes, String seatDetails,
                                  String seatBreakdown, String totalSurcharge) {
        // One editor holds every put and apply() commits them together, so no reader sees half a
        // selection. apply returns at once and writes to disk in the background, while reads
        // through the same preferences see the new values immediately.
        preferences.edit()
                .putInt(KEY_SEAT_COUNT, seatCount)
                .putString(KEY_SEAT_NUMBERS, seatNumbers)
                .putString(KEY_TOTAL_FARE, totalFare)
                .putString(KEY_TOTAL_BASE_FARE, totalBaseFare)
                .putString(KEY_TOTAL_SERVICE_TAX, totalServiceTax)
                .putString(KEY_BOARDING_LABEL, boardingLabel)
                .putString(KEY_DROPPING_LABEL, droppingLabel)
                .putInt(KEY_BOARDING_ID, boardingId)
                .putString(KEY_BOARDING_NAME, boardingName)
                .putString(KEY_BOARDING_TIME, boardingTime)
                .putInt(KEY_DROPPING_ID, droppingId)
                .putString(KEY_DROPPING_NAME, droppingName)
                .putString(KEY_DROPPING_TIME, droppingTime)
                .putString(KEY_SEAT_GENDERS, seatGenders)
                .putInt(KEY_CATEGORY0_COUNT, category0Count)
                .putInt(KEY_CATEGORY1_COUNT, category1Count)
                .putInt(KEY_CATEGORY2_COUNT, category2Count)
                .putString(KEY_CATEGORY0_FARE, category0Fare)
                .putString(KEY_CATEGORY1_FARE, category1Fare)
                .putString(KEY_CATEGORY2_FARE, category2Fare)
                .putString(KEY_SEAT_FARES, seatFares)
                .putString(KEY_GENDERS, genders)
                .putString(KEY_BASE_FARES, baseFares)
                .putString(KEY_SERVICE_TAXES, serviceTaxes)
                .putString(KEY_SEAT_DETAILS, seatDetails)
                .putString(KEY_SEAT_BREAKDOWN, seatBreakdown)
                .putString(KEY_TOTAL_SURCHARGE, totalSurcharge)
                .apply();
    }

    public void setSocialDistanceSeats(String seatNumbers) {
        // A separate edit from the seat selection, so these seats can change without rewriting the
        // other seat keys.
        preferences.edit().putString(KEY_SOCIAL_DISTANCE_SEATS, seatNumbers).apply();
    }
}
