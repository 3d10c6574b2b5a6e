/*
 * Shows a bus tracking page. It reads an order number and a PNR number from the starting Intent
 * and the user id from the session store, then sends a GetBusLocation request on a background
 * AsyncTask. The XML reply is parsed into busUrl, busStatus and busMessage. If a URL is found it
 * is loaded into the WebView; otherwise an alert shows a message, and its OK button closes the
 * screen. An empty reply opens InternetErrorActivity in place of this screen.
 */
package com.galnofen.tannatravels;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnofen.tannatravels.activitybase.BaseActivity;
import com.galnofen.tannatravels.soap.ApiClient;
import com.galnofen.tannatravels.soap.SoapRequestBuilder;
import com.galnofen.tannatravels.storage.SessionStore;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TrackMyBusActivity extends BaseActivity {

	ImageButton backButton;
	TextView titleView;
	WebView busWebView;
	/**
	 * These three values go into the location request; the two read from the Intent default to 0
	 * when the extra is absent.
	 */
	int orderNo;
	int pnrNo;
	int userId;

	ApiClient apiClient = new ApiClient();
	private ProgressDialog progressDialog;
	/**
	 * These fields are filled by parseBusLocation and never reset, so a field missing from the
	 * reply stays as the empty string.
	 */
	String busUrl = "";
	String busStatus = "";
	String busMessage = "";
	SessionStore sessionStore;
	SoapRequestBuilder requestBuilder = new SoapRequestBuilder();

	/**
	 * The alert cannot be cancelled, so OK is the only way out, and OK also leaves the screen
	 * through onBackPressed.
	 */
	public void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				TrackMyBusActivity.this);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								onBackPressed();
							}
						});
		AlertDialog alert = builder.create();
		alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		alert.show();

	}

	public class BusLocationTask extends AsyncTask<String, Void, String> {

		String taskName = "";

		public BusLocationTask(String taskName) {
			this.taskName = taskName;
		}

		@Override
		protected String doInBackground(String... params) {
			// taskName is overwritten with the service name, so params[0], not the constructor
			// argument, decides the branch taken in onPostExecute.
			taskName = params[0];
			return apiClient.callService(params[0],
					params[1]);
		}

		@Override
		protected void onPostExecute(String result) {

			// An empty string from callService counts as a failed call: InternetErrorActivity
			// starts with a caller extra naming this screen, and this screen finishes.
			if (result.equals("")) {

				if (progressDialog != null && progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();

					} catch (Exception e) {
					}
				}

				Intent i = new Intent(TrackMyBusActivity.this,
						InternetErrorActivity.class);
				i.putExtra("caller", "TrackMyBusActivity");

				startActivity(i);
				finish();
			} else {

				if (taskName.equals("GetBusLocation")) {
					if (progressDialog != null && progressDialog.isShowing()) {
						try {
							progressDialog.dismiss();

						} catch (Exception e) {
						}
					}
					parseBusLocation(result, "BusLocation");

					// With all three fields empty only "No data found" is shown; otherwise a
					// missing URL shows the service message.
					if (busUrl.equals("") && busMessage.equals("")
							&& busStatus.equals("")) {

						showAlert("No data found");
					} else if (busUrl.equals("")) {
						showAlert(busMessage);
					}

					// For example, an empty URL with Message "Trip not started" shows that text in
					// an alert and loads nothing, while a non-empty URL loads with no alert.
					if (!busUrl.equals("")) {
						busWebView.loadUrl(busUrl);
					}

				}

			}
		}
	}

	/**
	 * Reads URL, STATUS and Message from each matching element, so with several elements the last
	 * one wins. Each field is read in its own try, so a missing child keeps that field's earlier
	 * value and the others are still read.
	 */
	public void parseBusLocation(String response, String tagName) {
		// getElementsByTagName searches every descendant, so BusLocation elements are found at any
		// depth in the reply.
		NodeList locationNodes = apiClient.parseXml(response).getElementsByTagName(
				tagName);

		if (locationNodes.getLength() > 0) {

			for (int index = 0; index <= locationNodes.getLength(); index++) {
				Element locationElement = (Element) locationNodes.item(index);
				if (locationElement != null) {
					
					try {
						busUrl = locationElement.getElementsByTagName("URL")
								.item(0).getTextContent();
					} catch (Exception e) {
					}
					try {
						busStatus = locationElement.getElementsByTagName(
								"STATUS").item(0).getTextContent();
					} catch (Exception e) {
					}
					try {
						busMessage = locationElement.getElementsByTagName(
								"Message").item(0).getTextContent();
					} catch (Exception e) {
					}

				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// This only finishes the screen, unlike the ticket screen, so whichever activity is below
		// it in the back stack shows again.
		finish();
		try {
			overridePendingTransition(R.anim.slide_right, R.anim.slide_left);

		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_my_bus);
		loadBusLocation();
	}

	public void loadBusLocation() {
		Intent intent = getIntent();
		orderNo = intent.getIntExtra("orderNo", 0);

		pnrNo = intent.getIntExtra("pnrNo", 0);

		backButton = findViewById(R.id.ib_menuButton);
		titleView = findViewById(R.id.txtTitle_Base);
		backButton.setImageResource(R.drawable.ic_action_back);
		sessionStore = new SessionStore(
				TrackMyBusActivity.this);
		userId = sessionStore.getUserId();
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

				try {
					overridePendingTransition(R.anim.slide_right,
							R.anim.slide_left);

				} catch (Exception e) {
				}
			}
		});

		busWebView = findViewById(R.id.wvTrackMyBus);
		busWebView.getSettings().setJavaScriptEnabled(true);
		titleView.setText(R.string.track_my_bus);

		try {
			progressDialog = new ProgressDialog(TrackMyBusActivity.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(false);
		} catch (Exception e) {
		}
		progressDialog.show();

		// From API 11 on, execute runs tasks one at a time on a shared serial executor, so the
		// thread pool lets this request avoid waiting behind other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The first argument names the service for callService and for the branch in
			// onPostExecute; the second is the request built from userId, orderNo and pnrNo.
			new BusLocationTask("GetBusLocation")
					.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							"GetBusLocation",
							requestBuilder
									.buildBusLocationRequest(userId, orderNo,
											pnrNo));
		} else {
			new BusLocationTask("GetBusLocation")
					.execute(
							"GetBusLocation",
							requestBuilder
									.buildBusLocationRequest(userId, orderNo,
											pnrNo));
		}
	}

}
