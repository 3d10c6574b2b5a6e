/*
 * Plays a timed slideshow of banner images with rotating captions, then moves on to the next
 * screen. onCreate loads images and captions from BannerDbHelper and a comma-separated redirection
 * string from SessionStore. It then wires the skip button and starts autoSlideTask, which reposts
 * itself every 4000 ms on a Handler. The skip button reads redirectFlags[0] and the end of the
 * slides reads redirectFlags[1]: "0" opens DisabledActivity, and any other value opens
 * SelectJourneyActivity in a cleared task. onPause and onStop cancel the pending slide, and
 * onResume restarts it.
 */
package com.galnofen.tannatravels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnofen.tannatravels.storage.BannerDbHelper;
import com.galnofen.tannatravels.storage.SessionStore;
import com.galnofen.tannatravels.model.BannerItem;
import com.galnofen.tannatravels.util.CrashReporter;

import java.util.ArrayList;
import java.util.List;

public class Activity_Banner extends Activity {

    private Handler handler;
    private Runnable autoSlideTask;
    private ViewPager viewPager;
    private TextView titleView;
    private Button skipButton;
    /**
     * pageIndex is the next pager page to show and itemIndex the next caption. They advance
     * independently, so captions wrap on their own count.
     */
    private int pageIndex = 0;
    private int itemIndex = 0;
    private List<BannerItem> banners;
    private String[] redirectFlags;
    private List<BannerItem> bannerItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(Activity_Banner.this, "Activity_Banner"));
        titleView = findViewById(R.id.textView1);
        skipButton = findViewById(R.id.button1);
        banners = new ArrayList<>();
        bannerItems = new ArrayList<>();

        BannerDbHelper bannerDbHelper = new BannerDbHelper(Activity_Banner.this);
        // get the session class
        SessionStore session = new SessionStore(Activity_Banner.this);
        banners = bannerDbHelper.getBannerImages();
        String redirectionTypes = session.getRedirectionTypes();
        // redirectFlags needs at least two entries: index 0 for the skip button and index 1 for
        // when the slides run out.
        redirectFlags = redirectionTypes.split(",");
        bannerItems = bannerDbHelper.getBannerTexts();
        // The helper is closed once both lists are loaded, so the slideshow works only from these
        // in-memory lists.
        bannerDbHelper.close();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redirectFlags[0].equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), DisabledActivity.class);
                    startActivity(intent);
                } else {
                    Intent i = new Intent(Activity_Banner.this,
                            SelectJourneyActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                    try {
                        overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                    } catch (Exception ignored) {
                    }
                }
                // Stops the pending slide so the timer does not keep advancing after the button
                // has navigated.
                handler.removeCallbacks(autoSlideTask);
            }
        });
        viewPager = findViewById(R.id.viewpager);
        BannerPagerAdapter adapter = new BannerPagerAdapter(Activity_Banner.this, banners);
        viewPager.setAdapter(adapter);
        handler = new Handler();
        autoSlideTask = new Runnable() {
            @Override
            public void run() {
                BannerItem item = new BannerItem();
                // Captions wrap: with two items, itemIndex goes 0, 1, 0, 1. When the list is
                // empty, a newly constructed BannerItem is used instead.
                if (bannerItems.size() > 0 && bannerItems.size() >= itemIndex) {
                    item = bannerItems.get(itemIndex);
                    if (bannerItems.size() - 1 == itemIndex) {
                        itemIndex = 0;
                    } else {
                        itemIndex = itemIndex + 1;
                    }
                }
                // A non-empty caption also relabels the skip button; an empty one only clears the
                // title.
                if (item.text != null && item.text.length() > 0) {
                    titleView.setText(item.text);
                    skipButton.setText(getResources().getString(R.string.skip));
                } else {
                    titleView.setText("");
                }
                // With three banners, successive runs show pages 0, 1 and 2. On the fourth run
                // pageIndex equals 3, so it resets to 0 and navigates by redirectFlags[1]. With no
                // banners, the first run navigates at once.
                if ((pageIndex == 0 || banners.size() >= pageIndex)) {
                    if (banners.size() == pageIndex) {
                        pageIndex = 0;
                        if (redirectFlags[1].equals("0")) {
                            Intent intent = new Intent(getApplicationContext(), DisabledActivity.class);
                            startActivity(intent);
                        } else {
                            Intent i = new Intent(Activity_Banner.this,
                                    SelectJourneyActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                            try {
                                overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                            } catch (Exception ignored) {
                            }
                        }
                        handler.removeCallbacks(autoSlideTask);
                    }
                }
                viewPager.setCurrentItem(pageIndex, true);
                // The task queues its next run before incrementing pageIndex, so each run shows
                // one page and schedules the next one 4000 ms later.
                handler.postDelayed(this, 4000);
                pageIndex++;
            }
        };
        // The first run happens immediately, showing page 0 and the first caption without waiting
        // for the timer.
        autoSlideTask.run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the timer that onPause stopped; the next slide shows 4000 ms later.
        handler.removeCallbacks(autoSlideTask);
        handler.postDelayed(autoSlideTask, 4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here keeps the timer from turning pages or navigating while the screen is not
        // in front.
        handler.removeCallbacks(autoSlideTask);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(autoSlideTask);
    }
}
