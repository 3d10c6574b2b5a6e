/*
 * Drives the banner slideshow from rows written straight into the banner database. The stored
 * images set the pager's page count, the texts change on a timer, and after the last text the home
 * screen opens in a cleared task. Time is moved on by idling the main looper, and pausing the
 * activity holds the slideshow until it resumes. Redirection flags of zero send both the end of
 * the slideshow and the button1 click to the disabled screen.
 */
package com.galnofen.tannatravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnofen.tannatravels.storage.BannerDbHelper;
import com.galnofen.tannatravels.storage.SessionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

public class BannerTest extends AppTest {

    /**
     * A 4 by 4 PNG, compressed from a blank bitmap, so each stored row holds real image bytes.
     */
    private static byte[] image() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Inserts one row per value into the given column. Byte arrays go in as blobs and anything
     * else is cast to String, so a value of any other type throws ClassCastException.
     */
    private static void store(String table, String column, Object... values) {
        SQLiteDatabase db = new BannerDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (Object value : values) {
            ContentValues row = new ContentValues();
            if (value instanceof byte[]) {
                row.put(column, (byte[]) value);
            } else {
                row.put(column, (String) value);
            }
            db.insert(table, null, row);
        }
        db.close();
    }

    @Test
    public void slideshowPagesThroughStoredBannersAndTextsThenOpensHome() {
        store(BannerDbHelper.TABLE_BANNER_IMAGES, BannerDbHelper.COLUMN_IMAGE, image(), image());
        // Three texts against two images: the text keeps stepping past the last page, and the
        // third text is showing as home opens.
        store(BannerDbHelper.TABLE_BANNER_TEXTS, BannerDbHelper.COLUMN_TEXT, "Sleeper coaches", "Daily departures", "Book online");
        Activity_Banner banner = Robolectric.buildActivity(Activity_Banner.class).setup().get();
        ViewPager pager = banner.findViewById(R.id.viewpager);
        TextView text = banner.findViewById(R.id.textView1);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sleeper coaches", text.getText().toString());
        // Each 4000 ms step moves one slide on, here to page 1 and the second text.
        idleFor(4000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Daily departures", text.getText().toString());
        assertFalse(banner.isFinishing());

        idleFor(4000);
        assertEquals("Book online", text.getText().toString());
        assertOpenedInClearedTask("SelectJourneyActivity");
        assertTrue(banner.isFinishing());
        // A further 8000 ms idle checks that no second screen is started after home opened.
        idleFor(8000);
        assertEquals(null, nextScreen());
    }

    @Test
    public void aPausedSlideshowGoesOnWhenResumed() {
        store(BannerDbHelper.TABLE_BANNER_IMAGES, BannerDbHelper.COLUMN_IMAGE, image(), image());
        ActivityController<Activity_Banner> banner = Robolectric.buildActivity(Activity_Banner.class).setup();
        banner.pause();
        // While paused, 8000 ms pass, enough to end the slideshow if it were running, and no
        // screen opens.
        idleFor(8000);
        assertEquals(null, nextScreen());

        banner.resume();
        idleFor(4000);
        assertEquals(1, ((ViewPager) banner.get().findViewById(R.id.viewpager)).getCurrentItem());
        idleFor(4000);
        assertOpenedInClearedTask("SelectJourneyActivity");
    }

    @Test
    public void redirectionFlagZeroOpensDisabledScreen() {
        // Both comma-separated redirection flags are 0.
        prefs(SessionStore.PREFS_NAME).edit().putString(SessionStore.KEY_REDIRECTION_TYPES, "0,0").commit();
        Activity_Banner banner = Robolectric.buildActivity(Activity_Banner.class).setup().get();
        // No stored banners: the end of the slideshow comes at once.
        assertEquals("DisabledActivity", screenName(nextScreen()));

        // The button1 click also opens the disabled screen and leaves the banner unfinished,
        // unlike the normal end of the slideshow.
        banner.findViewById(R.id.button1).performClick();
        assertEquals("DisabledActivity", screenName(nextScreen()));
        assertFalse(banner.isFinishing());
    }
}
