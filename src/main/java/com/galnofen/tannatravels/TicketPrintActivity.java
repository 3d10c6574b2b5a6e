/*
 * Shows the ticket-print page in a WebView. onCreate loads the URL kept in the session store and
 * hands page events to a TicketPageClient, which reads and writes this activity's package-private
 * fields. The back key and the toolbar button both restart SelectJourneyActivity in a cleared
 * task.
 */
package com.galnofen.tannatravels;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnofen.tannatravels.activitybase.BaseActivity;
import com.galnofen.tannatravels.storage.SessionStore;
import com.galnofen.tannatravels.util.ActivityTracker;
import com.galnofen.tannatravels.util.CrashReporter;

import java.util.HashMap;
import java.util.Map;

public class TicketPrintActivity extends BaseActivity {


	String targetUrl;
	ActivityTracker ticketSyncer;
	/**
	 * Holds the last non-blank URL the WebView started or finished loading; the retry button
	 * reloads it.
	 */
	String currentUrl;
	/**
	 * TicketPageClient replaces this each time it shows a dialog, and it stays null until the
	 * first one.
	 */
	Dialog exitDialog;
	WebView ticketWebView;
	SessionStore sessionStore;

	@Override
	public void onBackPressed() {
		Intent i = new Intent(TicketPrintActivity.this,
				SelectJourneyActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
		try {
			overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_print);
		// Set here, this handler serves every thread in the process that has no handler of its
		// own, not only this screen.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this,
				"TicketPrintActivity"));

		ImageButton menuButton = this
				.findViewById(R.id.ib_menuButton);
		menuButton.setImageResource(R.drawable.ic_action_back);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TicketPrintActivity.this,
						SelectJourneyActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
				try {
					overridePendingTransition(R.anim.slide_right,
							R.anim.slide_left);
				} catch (Exception e) {
				}
			}
		});

		((TextView) this.findViewById(R.id.txtTitle_Base))
				.setText("Ticket Print");

		sessionStore = new SessionStore(
				TicketPrintActivity.this);
		ticketSyncer = new ActivityTracker(
				TicketPrintActivity.this);

		ticketWebView = findViewById(R.id.web_ticket);
		currentUrl = sessionStore.getTicketPrintUrl();
		// The dialog is shown at once; TicketPageClient dismisses it when a page finishes or fails
		// and shows it again when the next page starts.
		final ProgressDialog dialog = ProgressDialog.show(
				TicketPrintActivity.this, "", "loading, please wait...", true);
		// The map stays empty and is handed to the client, so retries send the same headers as
		// this first load.
		Map<String, String> headers = new HashMap<String, String>();

		ticketWebView.getSettings().setJavaScriptEnabled(true);
		ticketWebView.setWebChromeClient(new WebChromeClient());
		targetUrl = currentUrl;

		// setMixedContentMode exists only from API 21, so older versions keep the WebView's own
		// default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ticketWebView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		ticketWebView.loadUrl(targetUrl, headers);
		ticketWebView.setWebViewClient(new TicketPageClient(TicketPrintActivity.this,dialog,headers)); 
	}

	

}
