/*
 * Provides a base activity with a sliding-up menu panel. onCreate binds the activity_base layout,
 * reads the user and the comma-separated menu flags from the session, and registers this activity
 * as the click listener for the menu views. onClick opens the screen for the tapped entry, or
 * DisabledActivity when its flag is "0", and also handles PNR entry for bus tracking, login or
 * logout, exit and a version check. The version check runs VersionCheckTask off the UI thread.
 * parseVersionInfo copies its reply into shared fields, and onPostExecute saves them to the
 * session and compares them with the installed version code to choose an update dialog.
 */
package com.galnofen.tannatravels.activitybase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnofen.tannatravels.AboutUsActivity;
import com.galnofen.tannatravels.Activity_ContactUs;
import com.galnofen.tannatravels.CancellationActivity;
import com.galnofen.tannatravels.DisabledActivity;
import com.galnofen.tannatravels.FeedbackActivity;
import com.galnofen.tannatravels.GalleryActivity;
import com.galnofen.tannatravels.LoginActivity;
import com.galnofen.tannatravels.MyBookingActivity;
import com.galnofen.tannatravels.PayOnlineActivity;
import com.galnofen.tannatravels.R;
import com.galnofen.tannatravels.SelectJourneyActivity;
import com.galnofen.tannatravels.TermsConditionActivity;
import com.galnofen.tannatravels.TrackMyBusActivity;
import com.galnofen.tannatravels.soap.SoapRequestBuilder;
import com.galnofen.tannatravels.soap.ApiClient;
import com.galnofen.tannatravels.storage.SessionStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every listener that onCreate registers is this activity, so onClick tells the views apart by id
 * or by object identity.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	public TextView titleText;
	public ImageButton menuButton;
	public FrameLayout contentFrame;
	public SlidingUpPanelLayout slidingPanel;
	private LinearLayout homeLayout, trackBusLayout, myBookingsLayout,
			cancellationLayout, galleryLayout, feedbackLayout, aboutUsLayout,
			contactUsLayout, payOnlineLayout, termsLayout, privacyLayout;

	private Button updateButton, logoutButton, exitButton;
	private TextView userNameText, mobileText, emailText;
	/**
	 * Filled by parseVersionInfo from the server reply and then written to the session in
	 * onPostExecute. The ints stay 0 and the strings null until a reply sets them.
	 */
	private String userName, mobile, email, whatsNew, uploadingMessage;
	private int downloadType, surcharge, displayFlag, uploadingFlag,
			latestVersionCode;
	/**
	 * The installed version code, read from the package manager in onCreate and compared with
	 * latestVersionCode to pick the update dialog.
	 */
	private int appVersionCode;
	private ProgressDialog progressDialog;
	/**
	 * alertDialog is reused for the logout, exit and version dialogs, so each anonymous button
	 * listener cancels whichever dialog was assigned last.
	 */
	private Dialog alertDialog, trackBusDialog;
	private SessionStore session;
	/**
	 * Split from the session in onCreate. onClick reads indexes 0, 2, 3, 14, 15 and 16, so those
	 * clicks need at least 17 entries.
	 */
	private String[] menuFlags;
	SoapRequestBuilder requestBuilder = new SoapRequestBuilder();
	ApiClient apiClient = new ApiClient();
	/**
	 * Loaded from the session in onCreate and passed into the version-check request. Logout sets
	 * the session copy back to 0.
	 */
	private int userId =0;

	/**
	 * Clears the selected state of seven menu rows before selecting the given one, so only that
	 * row shows as selected. onClick calls it only for the home row.
	 */
	private void selectMenuItem(LinearLayout menuItem) {
		homeLayout.setSelected(false);
		myBookingsLayout.setSelected(false);
		cancellationLayout.setSelected(false);
		feedbackLayout.setSelected(false);
		aboutUsLayout.setSelected(false);
		contactUsLayout.setSelected(false);
		galleryLayout.setSelected(false);
		menuItem.setSelected(true);
	}

	/**
	 * When nothing has focus, getCurrentFocus returns null and the resulting exception is
	 * swallowed, so the call quietly does nothing.
	 */
	public void hideKeyboard() {

		try {
			InputMethodManager imm = (InputMethodManager) BaseActivity.this
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}

	}

	/**
	 * Walks each element named tagName and reads its Status child, then its StatusMessage child.
	 * Each read has its own try, so a missing child is skipped without ending the loop.
	 */
	public void checkStatus(String apiResponse, String tagName) {

		Element root = this.apiClient.parseXml(apiResponse);
		Element e;
		String nodeValue = "";

		NodeList nl = root.getElementsByTagName(tagName);
		Node n;
		if (nl.getLength() > 0) {
			// The loop also visits index getLength(). item() returns null for an index past the
			// end, and the null check below skips it.
			for (int i = 0; i <= nl.getLength(); i++) {
				e = (Element) nl.item(i);
				if (e != null) {

					try {
						n = e.getElementsByTagName("Status").item(0);
						nodeValue = n.getTextContent();
					} catch (Exception ee) {
					}
					
					try {
						n = e.getElementsByTagName("StatusMessage").item(0);
						nodeValue = n.getTextContent();
					} catch (Exception ee) {
					}
				}
			}
		}

	}

	/**
	 * Expands the panel only from COLLAPSED. From any other state, such as EXPANDED or mid-drag,
	 * it hides the keyboard first and then collapses.
	 */
	public void togglePanel() {
		if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
			slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

		} else {

			hideKeyboard();
			slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

		}
	}

	/**
	 * Copies fields from each element named tagName into this activity's fields. Each tag has its
	 * own try, so a missing tag or a non-numeric value leaves only that field unchanged (0 or null
	 * on first use) while the rest still parse. If several elements match, the last one wins.
	 */
	public void parseVersionInfo(String apiResponse, String tagName) {
		Element root = this.apiClient.parseXml(apiResponse);
		Element e;
		String nodeValue = "";

		NodeList nl = root.getElementsByTagName(tagName);
		Node n;
		if (nl.getLength() > 0) {
			for (int i = 0; i <= nl.getLength(); i++) {
				e = (Element) nl.item(i);
				if (e != null) {

					try {
						n = e.getElementsByTagName("AppName").item(0);
						nodeValue = n.getTextContent();

					} catch (Exception e2) {

					}
					try {
						n = e.getElementsByTagName("VersionName").item(0);
						nodeValue = n.getTextContent();

					} catch (Exception e2) {

					}

					// Feeds the comparison in onPostExecute. If the code does not parse, the
					// previous value stays (0 on first use), which makes appVersionCode <
					// latestVersionCode false for a positive installed code.
					try {
						n = e.getElementsByTagName("VersionCode").item(0);
						nodeValue = n.getTextContent();
						latestVersionCode = Integer.parseInt(nodeValue);
					} catch (Exception e2) {

					}

					// The values 0, 1 and 2 each choose a different dialog in onPostExecute when a
					// newer version exists.
					try {
						n = e.getElementsByTagName("AppDownloadType").item(0);
						nodeValue = n.getTextContent();
						downloadType = Integer.parseInt(nodeValue);
					} catch (Exception e2) {

					}

					try {
						n = e.getElementsByTagName("WhatsNew").item(0);
						nodeValue = n.getTextContent();
						whatsNew = nodeValue;
					} catch (Exception e2) {

					}

					try {
						// The flag is read from the tag IsDisplayDisplay. A reply that uses any
						// other name leaves displayFlag unchanged.
						n = e.getElementsByTagName("IsDisplayDisplay").item(0);
						nodeValue = n.getTextContent();
						displayFlag = Integer.parseInt(nodeValue);

					} catch (Exception e2) {

					}

					try {
						n = e.getElementsByTagName("IsApplicationUploading").item(0);
						nodeValue = n.getTextContent();
						uploadingFlag = Integer.parseInt(nodeValue);

					} catch (Exception e2) {

					}

					try {
						n = e.getElementsByTagName("UploadingMessage").item(0);
						nodeValue = n.getTextContent();
						uploadingMessage = nodeValue;
					} catch (Exception e2) {

					}

					// onPostExecute saves surcharge twice: as an int with the version info and as
					// a string with the app status.
					try {
						n = e.getElementsByTagName("IsSurcharge").item(0);
						nodeValue = n.getTextContent();
						surcharge = Integer.parseInt(nodeValue);
					} catch (Exception e2) {

					}

				}
			}
		}

	}

	@Override
	public void onClick(View v) {

		// The menu button toggles the panel and returns early, so no slide transition follows.
		if (v.getId() == R.id.ib_menuButton) {

			togglePanel();
			return;

		} else if (v.getId() == R.id.linearHome) {

			selectMenuItem(homeLayout);
			// Index 0 gates the home entry. When it is enabled, SelectJourneyActivity starts as
			// the root of a new task, which clears the back stack, and this activity finishes.
			if (menuFlags[0].equals("0")) {

				// A disabled entry opens DisabledActivity and returns before the slide transition
				// at the end of onClick.
				Intent i = new Intent(getApplicationContext(),
						DisabledActivity.class);

				startActivity(i);
				return;

			} else {

				Intent i = new Intent(BaseActivity.this,
						SelectJourneyActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
					finish();

			}

		}else if (v.getId() == R.id.linear_trackbus){
			
			// A new dialog is built on every tap and kept in a field so the nested listeners can
			// cancel it. setCancelable(false) means only the two buttons close it.
			trackBusDialog = new Dialog(BaseActivity.this);

			trackBusDialog.setTitle(getResources().getString(R.string.Track_bus));

			trackBusDialog.setContentView(R.layout.trackbus_pnr_dialog);
			trackBusDialog.setCancelable(false);

			final EditText pnrInput = trackBusDialog
					.findViewById(R.id.pnr_number);
			Button submitButton = trackBusDialog
					.findViewById(R.id.btn_submit);
			Button cancelButton = trackBusDialog
					.findViewById(R.id.btn_cancel);

			submitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// Both tests come down to the trimmed text being empty, so input made only of
					// spaces also gets the toast and the dialog stays open.
					if (pnrInput
							.getText().toString().trim()
							.equals("")
							&& pnrInput
									.getText()
									.toString().trim()
									.length() <= 0) {

						Toast.makeText(BaseActivity.this, "Enter PNR Number", Toast.LENGTH_SHORT).show();
						
					}else{
						
						// The PNR is sent as an int, so text that parseInt refuses (letters, or more
						// than 2147483647) is asked for again, like empty input.
						int pnrNo;
						try {
							pnrNo = Integer.parseInt(pnrInput.getText().toString().trim());
						} catch (NumberFormatException e) {
							Toast.makeText(BaseActivity.this, "Enter PNR Number", Toast.LENGTH_SHORT).show();
							return;
						}
						trackBusDialog.cancel();
						Intent intent = new Intent(
								BaseActivity.this,
								TrackMyBusActivity.class);

						// The PNR is sent as an int extra under "pnrNo", so the receiver must read
						// it as an int.
						intent.putExtra("pnrNo", pnrNo);
						startActivity(intent);
						
						try {
							overridePendingTransition(
									R.anim.slide_right,
									R.anim.slide_left);
						} catch (Exception e) {

						}
						
					}

				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Hides the keyboard through the PNR field's window token before the dialog is
					// closed.
					InputMethodManager inputManager = (InputMethodManager) BaseActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					inputManager.hideSoftInputFromWindow(
							pnrInput.getWindowToken(), 0);

					trackBusDialog.cancel();
				}
			});
			trackBusDialog.show();
			return;
			
		}
		else if (v.getId() == R.id.linearMyBookings) {

			// Index 2 gates My Bookings. Unlike home, this entry clears only its own row's
			// selection and keeps this activity on the back stack.
			myBookingsLayout.setSelected(false);
			if (menuFlags[2].equals("0")) {

				Intent i = new Intent(getApplicationContext(),
						DisabledActivity.class);

				startActivity(i);
				return;

			} else {
				Intent intent = new Intent(BaseActivity.this,
						MyBookingActivity.class);
				startActivity(intent);

			}

		} else if (v.getId() == R.id.linearGallery) {
			// Gallery has no flag check. The keyboard is hidden only when a view has focus, and
			// any error there is ignored so the screen still opens.
			galleryLayout.setSelected(false);
			Intent intent = new Intent(BaseActivity.this, GalleryActivity.class);
			try {
				if (getCurrentFocus() != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);

				}
			} catch (Exception e) {

			}
			startActivity(intent);

		} else if (v.getId() == R.id.linearCancellation) {
			cancellationLayout.setSelected(false);
			// Index 3 gates Cancellation. When it is enabled, the screen opens over this activity
			// and the slide transition follows.
			if (menuFlags[3].equals("0")) {

				Intent i = new Intent(getApplicationContext(),
						DisabledActivity.class);

				startActivity(i);
				return;

			} else {

				Intent intent = new Intent(BaseActivity.this,
						CancellationActivity.class);
				startActivity(intent);
			}

		} else if (v.getId() == R.id.linearFeedback) {

			// Index 15 gates Feedback, and the row's selection is cleared only when the entry is
			// enabled.
			if (menuFlags[15].equals("0")) {

				Intent i = new Intent(getApplicationContext(),
						DisabledActivity.class);

				startActivity(i);
				return;

			} else {
				feedbackLayout.setSelected(false);
				Intent intent = new Intent(BaseActivity.this,
						FeedbackActivity.class);
				startActivity(intent);

			}

		} else if (v.getId() == R.id.linearContactUs) {

			// Index 16 gates Contact Us, with the same pattern as Feedback.
			if (menuFlags[16].equals("0")) {

				Intent i = new Intent(getApplicationContext(),
						DisabledActivity.class);

				startActivity(i);
				return;

			} else {
				contactUsLayout.setSelected(false);
				Intent intent = new Intent(BaseActivity.this,
						Activity_ContactUs.class);
				startActivity(intent);

			}

		} else if (v.getId() == R.id.linearAboutUs) {

			// Index 14 gates About Us, with the same pattern as Feedback.
			if (menuFlags[14].equals("0")) {

				Intent i = new Intent(getApplicationContext(),
						DisabledActivity.class);

				startActivity(i);
				return;

			} else {
				aboutUsLayout.setSelected(false);
				Intent intent = new Intent(BaseActivity.this,
						AboutUsActivity.class);
				startActivity(intent);

			}

		} else if (v.getId() == R.id.ivMenuUpdate) {
			// A spinner that cannot be cancelled stays up until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();

			// The task name and the first execute argument are the same method name.
			// doInBackground passes both arguments, with the second being the request built for
			// userId, to apiClient.callService.
			new VersionCheckTask("ApplicationVersionCheck")
					.execute(
							"ApplicationVersionCheck",
							requestBuilder
									.buildVersionCheckRequest(userId));
			return;

		} else if (v.getId() == R.id.ivMenuLogout) {
			// A logged-in user gets a confirmation dialog first. Otherwise the button reads Login
			// (set in onCreate), and the else branch resets the session directly.
			if (session.isLoggedIn()) {
				alertDialog = new Dialog(BaseActivity.this);

				alertDialog.setTitle(getResources().getString(R.string.alert));

				alertDialog.setContentView(R.layout.exitdialog);
				alertDialog.setCancelable(false);

				TextView txtTitle = alertDialog
						.findViewById(R.id.txtTitle);
				txtTitle.setText(getResources().getString(R.string.aresurelogout));

				Button btnOk = alertDialog
						.findViewById(R.id.btnPositive);
				Button btnNo = alertDialog
						.findViewById(R.id.btnNegative);

				btnOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.cancel();
						// Marks the session logged out, passing the cached name, mobile and email,
						// then zeroes the user id. LoginActivity then starts as the root of a new
						// task, which clears the back stack.
						session.setLoginState(false, userName, mobile, email);
						session.setUserId(0);

						Intent intent = new Intent(BaseActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);

						finish();

						try {
							overridePendingTransition(R.anim.slide_right,
									R.anim.slide_left);
						} catch (Exception e2) {

						}
					}
				});

				btnNo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						alertDialog.cancel();

					}
				});

				alertDialog.show();
				return;

			} else {

				// Guest path: resets the user id, remember-me, profile and login state, then opens
				// LoginActivity as a new root task with no confirmation.
				session.setUserId(0);
				session.setRememberMe(false);
				session.setProfileState(false, "", "", "");
				session.setLoggedIn(false);

				Intent i = new Intent(getApplicationContext(),
						LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();

			}

		} else if (v.getId() == R.id.ivMenuExit) {
			// Exit reuses the exitdialog layout without setting its title text. Confirming
			// finishes this activity and then ends the whole process with System.exit(0).
			alertDialog = new Dialog(BaseActivity.this);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.exitdialog);
			alertDialog.setCancelable(false);

			Button btnOk = alertDialog.findViewById(R.id.btnPositive);
			Button btnNo = alertDialog.findViewById(R.id.btnNegative);

			btnOk.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					alertDialog.cancel();
					finish();
					System.exit(0);
				}
			});

			btnNo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					alertDialog.cancel();
				}
			});

			alertDialog.show();
			return;

		} else if (v == termsLayout) {
			Intent intent = new Intent(BaseActivity.this,
					TermsConditionActivity.class);

			startActivity(intent);

		} else if (v == payOnlineLayout) {
			Intent intent = new Intent(BaseActivity.this,
					PayOnlineActivity.class);

			startActivity(intent);

		} else {
			// Clicks with no branch, such as the privacy-policy row that onCreate registers, end
			// here with no action and no transition.
			return;
		}

		// Reached only by branches that opened a screen without returning. The slide animation
		// applies to that transition, and any failure is ignored.
		try {
			overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
		} catch (Exception e) {

		}

	}

	/**
	 * A non-static inner task, so it reads and writes the enclosing activity's fields.
	 * onPostExecute runs on the UI thread after doInBackground returns.
	 */
	public class VersionCheckTask extends AsyncTask<String, Void, String> {
		String taskName = "";

		public VersionCheckTask(String taskName) {
			this.taskName = taskName;
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the method name and params[1] the request. The returned string is
			// handed to onPostExecute.
			return apiClient.callService(params[0], params[1]);

		}

		@Override
		protected void onPostExecute(String resultResponse) {

			// An empty reply is treated as having no network. The spinner is dismissed, and the
			// only button, OK, finishes this activity and exits the process.
			if (resultResponse.equals("")) {

				progressDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseActivity.this);
				builder.setMessage(
						"You are not connected to Active Network Connection.")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										BaseActivity.this.finish();
										System.exit(0);

									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			} else {

				// Only the ApplicationVersionCheck name is handled. Parsing has to run before the
				// session writes below, because they save the fields it fills.
				if (taskName.equals("ApplicationVersionCheck")) {

					parseVersionInfo(resultResponse, "ApplicationVersion");
					checkStatus(resultResponse, "StatusMessage");

					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}

					session.saveVersionInfo(latestVersionCode, downloadType,surcharge);
					session.saveAppStatus(displayFlag, whatsNew, uploadingFlag, uploadingMessage,String.valueOf(surcharge));

					// Example: installed code 5 and server code 7 enter this branch. downloadType
					// 1 then shows Update now with Not now, 2 shows Update now alone, 0 shows the
					// single-OK dialog with the youusinglatestversion text, and any other value
					// shows nothing. With 7 installed and 7 on the server, the else branch runs
					// instead.
					if (appVersionCode < latestVersionCode) {
						if (appVersionCode < latestVersionCode
								&& downloadType == 0) {
							alertDialog = new Dialog(BaseActivity.this);
							alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							alertDialog.setContentView(R.layout.exitdialog);
							alertDialog.setCancelable(false);

							TextView txtTitle = alertDialog
									.findViewById(R.id.txtTitle);
							txtTitle.setText(getResources().getString(R.string.youusinglatestversion));
							Button btnOk = alertDialog
									.findViewById(R.id.btnPositive);
							btnOk.setText(getResources().getString(R.string.ok));
							Button btnNo = alertDialog
									.findViewById(R.id.btnNegative);
							btnNo.setVisibility(View.GONE);

							btnOk.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.cancel();

								}
							});

							alertDialog.show();
						}

						if (appVersionCode < latestVersionCode
								&& downloadType == 1) {

							alertDialog = new Dialog(BaseActivity.this);

							alertDialog.setTitle(getResources().getString(R.string.newupdateavilable));

							alertDialog.setContentView(R.layout.exitdialog);
							alertDialog.setCancelable(false);

							TextView txtTitle = alertDialog
									.findViewById(R.id.txtTitle);
							txtTitle.setText(getResources().getString(R.string.newversionavailable));

							Button btnOk = alertDialog
									.findViewById(R.id.btnPositive);
							btnOk.setText(getResources().getString(R.string.updatenow));
							Button btnNo = alertDialog
									.findViewById(R.id.btnNegative);

							btnNo.setText(getResources().getString(R.string.notnow));

							btnOk.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.cancel();
									// Tries the market: URI first. When no app handles it, the
									// ActivityNotFoundException path opens the web store URL
									// instead, and either way this activity then finishes.
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ "com.example.travelapp")));
										BaseActivity.this.finish();
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id="
														+ "com.example.travelapp")));
										BaseActivity.this.finish();
									}

								}
							});

							btnNo.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.cancel();

								}
							});

							alertDialog.show();
						}

						if (appVersionCode < latestVersionCode
								&& downloadType == 2) {
							alertDialog = new Dialog(BaseActivity.this);

							alertDialog.setTitle(getResources().getString(R.string.newupdateavilable));

							alertDialog.setContentView(R.layout.exitdialog);
							alertDialog.setCancelable(false);

							TextView txtTitle = alertDialog
									.findViewById(R.id.txtTitle);
							txtTitle.setText(getResources().getString(R.string.newversionavailable));

							Button btnOk = alertDialog
									.findViewById(R.id.btnPositive);

							btnOk.setText(getResources().getString(R.string.updatenow));

							Button btnNo = alertDialog
									.findViewById(R.id.btnNegative);
							// With Not now hidden and the dialog not cancelable, Update now is the
							// only way to close it.
							btnNo.setVisibility(View.GONE);

							btnOk.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alertDialog.cancel();
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ "com.example.travelapp")));
										BaseActivity.this.finish();
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id="
														+ "com.example.travelapp")));
										BaseActivity.this.finish();
									}

								}
							});

							alertDialog.show();

						}

					} else {
						// Runs when the installed code is equal to or above the server's,
						// including when VersionCode failed to parse and latestVersionCode stayed
						// 0.
						alertDialog = new Dialog(BaseActivity.this);
						alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						alertDialog.setContentView(R.layout.exitdialog);
						alertDialog.setCancelable(false);

						TextView txtTitle = alertDialog
								.findViewById(R.id.txtTitle);
						txtTitle.setText(getResources().getString(R.string.youusinglatestversion));
						Button btnOk = alertDialog
								.findViewById(R.id.btnPositive);
						btnOk.setText(getResources().getString(R.string.ok));
						Button btnNo = alertDialog
								.findViewById(R.id.btnNegative);
						btnNo.setVisibility(View.GONE);

						btnOk.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alertDialog.cancel();

							}
						});

						alertDialog.show();

					}

				}

			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView has to run before the findViewById calls below, which all look up views
		// in activity_base.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		titleText = findViewById(R.id.txtTitle_Base);
		menuButton = findViewById(R.id.ib_menuButton);
		contentFrame = findViewById(R.id.content_frame);

		slidingPanel = findViewById(R.id.sliding_layout);

		// The session store is created before every session read below, including the menu flags
		// that onClick indexes.
		session = new SessionStore(BaseActivity.this);
		// Comma-separated flags; "0" marks a menu entry as disabled
		menuFlags = session.getMenuFlags().split(",");

		userNameText = findViewById(R.id.tv_userName);
		mobileText = findViewById(R.id.tv_mobile);
		emailText = findViewById(R.id.tv_email);

		homeLayout = findViewById(R.id.linearHome);
		trackBusLayout = findViewById(R.id.linear_trackbus);
		myBookingsLayout = findViewById(R.id.linearMyBookings);
		cancellationLayout = findViewById(R.id.linearCancellation);
		galleryLayout = findViewById(R.id.linearGallery);
		feedbackLayout = findViewById(R.id.linearFeedback);
		aboutUsLayout = findViewById(R.id.linearAboutUs);
		payOnlineLayout = findViewById(R.id.linear_PayOnline);
		contactUsLayout = findViewById(R.id.linearContactUs);
		termsLayout = findViewById(R.id.linearTermsAndCondition);
		privacyLayout = findViewById(R.id.linearPrivacyPolicy);

		updateButton = findViewById(R.id.ivMenuUpdate);

		logoutButton = findViewById(R.id.ivMenuLogout);
		exitButton = findViewById(R.id.ivMenuExit);

		menuButton.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		myBookingsLayout.setOnClickListener(this);
		cancellationLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		contactUsLayout.setOnClickListener(this);
		termsLayout.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		payOnlineLayout.setOnClickListener(this);
		trackBusLayout.setOnClickListener(this);

		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		appVersionCode = packageInfo.versionCode;

		// Cached copies of the session values. The logout confirmation passes name, mobile and
		// email back to setLoginState.
		userId = session.getUserId();
		userName = session.getUserName();
		mobile = session.getMobile();
		email = session.getEmail();

		// The login state sets the label of the logout button and decides whether onClick shows
		// the confirmation or does the direct reset. Guests see only a greeting in the mobile
		// field.
		if (!session.isLoggedIn()) {
			logoutButton.setText("Login");
			mobileText.setText("Hi Guest");
		} else {
			userNameText.setText(userName);
			mobileText.setText(mobile);
			emailText.setText(email);
			logoutButton.setText("Logout");
		}

	}

}
