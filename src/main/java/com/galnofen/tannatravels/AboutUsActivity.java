/*
 * Shows the company's about-us text as HTML in a WebView, fetched in the background through a SOAP
 * service call. onCreate builds the screen, shows a blocking progress dialog and starts
 * CompanyAboutusTask with a request built from the session's user id. onPostExecute either opens
 * the internet error screen on an empty response or passes the response to extractAboutUs.
 * extractAboutUs fills aboutUsText, which is then loaded into the WebView. aboutUsText starts
 * empty, so nothing is loaded if no Aboutus text is found.
 */
package com.galnofen.tannatravels;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnofen.tannatravels.activitybase.BaseActivity;
import com.galnofen.tannatravels.soap.ApiClient;
import com.galnofen.tannatravels.soap.SoapRequestBuilder;
import com.galnofen.tannatravels.storage.SessionStore;
import com.galnofen.tannatravels.util.CrashReporter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AboutUsActivity extends BaseActivity {
    private int userId;
    private ProgressDialog progressDialog;
    private WebView webView;
    private SessionStore sessionStore;
    private String aboutUsText = "";
    private final SoapRequestBuilder requestBuilder = new SoapRequestBuilder();
    private final ApiClient apiClient = new ApiClient();

    /**
     * Runs the service call off the main thread and hands the raw response string to onPostExecute
     * on the main thread, where the dialog and WebView can be touched.
     */
    public class CompanyAboutusTask extends AsyncTask<String, Void, String> {
        String action;

        public CompanyAboutusTask(String action) {
            this.action = action;
        }

        @Override
        protected String doInBackground(String... params) {
            // action is overwritten with the first parameter, so onPostExecute acts on the
            // executed action name, not on the constructor argument.
            action = params[0];
            // params[0] names the service action and params[1] is the request body built by
            // SoapRequestBuilder.
            return apiClient.callService(params[0],
                    params[1]);
        }

        @Override
        protected void onPostExecute(String response) {
            // An empty response is treated as a connection failure. The dialog is closed first so
            // it is not left showing over the error screen, and the caller extra tells
            // InternetErrorActivity which screen sent the user there.
            if (response.equals("")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                Intent intent = new Intent(AboutUsActivity.this,
                        InternetErrorActivity.class);
                intent.putExtra("caller",
                        "AboutUsActivity");
                startActivity(intent);
            } else {
                // Only the GetCompanyAboutus action updates the screen.
                if (action.equals("GetCompanyAboutus")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                    extractAboutUs(response, "CompanyAboutus");
                    // The WebView is loaded only when parsing produced non-empty text. With a null
                    // base URL, the HTML has no base against which to resolve relative links.
                    if (aboutUsText != null && aboutUsText.length() > 0) {
                        webView.setVerticalScrollBarEnabled(true);
                        webView.loadDataWithBaseURL(null, aboutUsText, "text/html", "utf-8", null);
                    }
                }
            }
        }
    }

    /**
     * Parses the response and stores the text of the Aboutus child of each tagName element in
     * aboutUsText.
     */
    public void extractAboutUs(String response, String tagName) {
        Element doc = apiClient.parseXml(response);
        NodeList nl = doc.getElementsByTagName(tagName);
        if (nl.getLength() > 0) {
            // Each matching element whose Aboutus child can be read overwrites aboutUsText, so the
            // last readable one wins: two CompanyAboutus elements with texts A then B leave B. An
            // element without an Aboutus child throws inside the try, is skipped, and keeps the
            // earlier value.
            for (int i = 0; i <= nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                if (e != null) {
                    try {
                        aboutUsText = e.getElementsByTagName("Aboutus")
                                .item(0).getTextContent();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // finish() comes before overridePendingTransition so that the slide animation applies to
        // this exit.
        finish();
        try {
            overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        // Sets the default uncaught-exception handler for every thread in the process, replacing
        // the previous one, tagged with this screen's name.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(AboutUsActivity.this,
                "AboutUsActivity"));

        ImageButton backButton = findViewById(R.id.ib_menuButton);
        backButton.setImageResource(R.drawable.ic_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                finish();
                try {
                    overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                } catch (Exception ignored) {

                }
            }
        });
        // Set title
        titleText = findViewById(R.id.txtTitle_Base);
        titleText.setText(getString(R.string.about_us));

        // The WebView is created in code and added as a child of the LinearLayout placeholder.
        webView = new WebView(this);
        webView.setBackgroundColor(Color.WHITE);
        webView.setAlpha(0.8F);
        LinearLayout webViewPlaceholder = findViewById(R.id.tv_AboutUs);
        webViewPlaceholder.addView(webView);

        // get the session class
        sessionStore = new SessionStore(this);
        userId = sessionStore.getUserId();

        // The dialog is not cancelable, so the user waits for the call. Any failure creating or
        // showing it is ignored and the request still starts.
        try {
            progressDialog = new ProgressDialog(AboutUsActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception ignored) {

        }

        // From Honeycomb on, AsyncTask runs tasks one at a time by default. executeOnExecutor with
        // the thread pool keeps this call from queuing behind other tasks, and older versions use
        // execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new CompanyAboutusTask("GetCompanyAboutus").executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "GetCompanyAboutus",
                    requestBuilder.buildCompanyAboutusRequest(userId));
        } else {
            new CompanyAboutusTask("GetCompanyAboutus").execute("GetCompanyAboutus",
                    requestBuilder.buildCompanyAboutusRequest(userId));
        }
    }
}
