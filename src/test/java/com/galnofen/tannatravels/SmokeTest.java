package com.galnofen.tannatravels;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void banner() {
        Activity_Banner a = Robolectric.buildActivity(Activity_Banner.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
        SelectJourneyActivity home = Robolectric.buildActivity(SelectJourneyActivity.class).setup().get();
        System.out.println("TITLE " + ((TextView) home.findViewById(R.id.txtTitle_Base)).getText());
        System.out.println("PANEL0 " + home.slidingPanel.getPanelState());
        home.findViewById(R.id.ib_menuButton).performClick();
        System.out.println("PANEL1 " + home.slidingPanel.getPanelState());
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(400, 800, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); home.getWindow().getDecorView().draw(new android.graphics.Canvas(bm)); }
        System.out.println("PANELd " + home.slidingPanel.getPanelState());
        System.out.println("PANEL " + home.slidingPanel.getPanelState());
        home.findViewById(R.id.linearAboutUs).performClick();
        System.out.println("NEXT " + shadowOf(home).getNextStartedActivity());
    }
}
