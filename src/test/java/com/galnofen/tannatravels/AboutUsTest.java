/*
 * Checks the about-us screen against the fake service. A GetCompanyAboutus reply whose Aboutus
 * field holds escaped HTML ends up unescaped in a WebView on the screen. An empty reply opens the
 * internet error screen with this screen named as the caller.
 */
package com.galnofen.tannatravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsTest extends AppTest {

    @Test
    public void showsTheCompanyHtmlFromTheService() {
        // The HTML is XML-escaped inside the reply, so the last assertion checks that the WebView
        // gets it decoded.
        service.replyWith("<GetCompanyAboutusResponse><GetCompanyAboutusResult><CompanyAboutus>"
                + "<Aboutus>&lt;h2&gt;Tanna Travels #1, 100% on time&lt;/h2&gt;</Aboutus></CompanyAboutus>"
                + "</GetCompanyAboutusResult></GetCompanyAboutusResponse>");
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        idle();

        assertTrue(service.requests.get(0).contains("<GetCompanyAboutus xmlns=\"http://tempuri.org/\">"));
        assertEquals("About Us", screen.titleText.getText().toString());
        // The test expects the WebView to be the first child of the tv_AboutUs layout.
        WebView page = (WebView) ((LinearLayout) screen.findViewById(R.id.tv_AboutUs)).getChildAt(0);
        assertEquals("<h2>Tanna Travels #1, 100% on time</h2>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void anEmptyReplyOpensTheInternetErrorScreen() {
        // There is no replyWith call, so the fake service answers with an empty body.
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        idle();
        Intent error = nextScreen();
        assertEquals("InternetErrorActivity", screenName(error));
        assertEquals("AboutUsActivity", error.getStringExtra("caller"));
    }
}
