/*
 * Stores the slideshow's banner images, its banner texts and sets of seat colours in three SQLite
 * tables, and reads each table back as a list in ascending _id order. SQLiteOpenHelper runs
 * onCreate to build the tables the first time the database is opened. Each getter opens the
 * database for reading, copies the cursor row by row into new items and closes the cursor through
 * try-with-resources before returning. A table with no rows gives an empty list, never null.
 */
package com.galnofen.tannatravels.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnofen.tannatravels.model.BannerItem;
import com.galnofen.tannatravels.util.ColorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database: the banner images and texts of the slideshow, and the seat colours.
 */
public class BannerDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "banners.db";
    public static final String TABLE_BANNER_IMAGES = "banner_images";
    public static final String TABLE_BANNER_TEXTS = "banner_texts";
    public static final String TABLE_SEAT_COLORS = "seat_colors";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_AVAILABLE_COLOR = "available_color";
    public static final String COLUMN_BOOKED_COLOR = "booked_color";
    public static final String COLUMN_LADIES_COLOR = "ladies_color";
    public static final String COLUMN_SELECTED_COLOR = "selected_color";

    public BannerDbHelper(Context context) {
        // Schema version 1; onUpgrade is empty, so raising this number leaves the existing tables
        // and rows as they are.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, which the getters' "_id" ordering
        // relies on to return rows in id order.
        db.execSQL("CREATE TABLE " + TABLE_BANNER_IMAGES + " (_id INTEGER PRIMARY KEY, "
                + COLUMN_IMAGE + " BLOB)");
        db.execSQL("CREATE TABLE " + TABLE_BANNER_TEXTS + " (_id INTEGER PRIMARY KEY, "
                + COLUMN_TEXT + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SEAT_COLORS + " (_id INTEGER PRIMARY KEY, "
                + COLUMN_AVAILABLE_COLOR + " TEXT, " + COLUMN_BOOKED_COLOR + " TEXT, "
                + COLUMN_LADIES_COLOR + " TEXT, " + COLUMN_SELECTED_COLOR + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<BannerItem> getBannerImages() {
        List<BannerItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_BANNER_IMAGES,
                new String[]{COLUMN_IMAGE}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                BannerItem item = new BannerItem();
                // Only the image column is selected, so cursor index 0 is the blob; text stays
                // null on these items.
                item.image = cursor.getBlob(0);
                items.add(item);
            }
        }
        return items;
    }

    public List<BannerItem> getBannerTexts() {
        List<BannerItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_BANNER_TEXTS,
                new String[]{COLUMN_TEXT}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                BannerItem item = new BannerItem();
                // Items built here carry only text and leave image null.
                item.text = cursor.getString(0);
                items.add(item);
            }
        }
        return items;
    }

    public List<ColorItem> getSeatColors() {
        List<ColorItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_SEAT_COLORS,
                new String[]{COLUMN_AVAILABLE_COLOR, COLUMN_BOOKED_COLOR, COLUMN_LADIES_COLOR,
                        COLUMN_SELECTED_COLOR}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ColorItem item = new ColorItem();
                // Colours are read as strings exactly as stored; nothing parses or checks them
                // here.
                item.availableColor = cursor.getString(0);
                item.bookedColor = cursor.getString(1);
                item.ladiesColor = cursor.getString(2);
                item.selectedColor = cursor.getString(3);
                items.add(item);
            }
        }
        return items;
    }
}
