/*
 * Drives the ticket-print WebView. It shows the shared progress dialog while a page loads and
 * records each non-blank URL in the activity's currentUrl, then acts on the URL where the load
 * ends. A URL naming a ticket re-saves the session and syncs. A cancel, error or index URL blanks
 * the view and shows a one-button dialog that leads back to journey selection. A load error blanks
 * the view and shows a two-button dialog whose listeners either retry currentUrl or go home. Each
 * dialog is stored in the activity's exitDialog, and the listeners close it from there.
 */
package com.galnofen.tannatravels;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

class TicketPageClient extends WebViewClient {
    final TicketPrintActivity ticketActivity;
    final ProgressDialog progressDialog;
    /**
     * This is the header map used for the first load, and RetryClickListener passes the same
     * instance again when it reloads.
     */
    final Map headers;

    TicketPageClient(TicketPrintActivity ticketPrintActivity, ProgressDialog progressDialog, Map headers) {
        ticketActivity = ticketPrintActivity;
        this.progressDialog = progressDialog;
        this.headers = headers;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }
        // about:blank is skipped, so blanking the view after a failure keeps currentUrl on the
        // failed page, which is the page the retry button reloads.
        try {
            if (!url.contains("about:blank")) {
                ticketActivity.currentUrl = url;

            }
        } catch (Exception e) {
        }

        // The ticket test runs first, so a URL containing both "ticket" and "cancel" takes this
        // branch. The about:blank loaded further down matches neither test, so its own finish
        // event does nothing more.
        if (url.contains("Ticket") || url.contains("ticket")) {
            String userName = ticketActivity.sessionStore.getUserName();
            String password = ticketActivity.sessionStore.getPassword();
            String pnrNo = ticketActivity.sessionStore.getPnrNo();
            // The stored user name, password and PNR are written back unchanged; only the first
            // argument is set to true.
            ticketActivity.sessionStore.saveSession(true, userName, password, pnrNo);
            ticketActivity.ticketSyncer.sync();
        } else if (url.contains("Error.aspx") || url.contains("error.aspx")
                || url.contains("LatestNews.aspx")
                || url.contains("Index.aspx")
                || url.contains("transtatus.aspx")
                || url.contains("index.aspx")
                || url.contains("Cancel_txn.jsp")
                || url.contains("cancel_txn.jsp") || url.contains("Cancel")
                || url.contains("cancel")) {
            ticketActivity.ticketWebView.loadUrl("about:blank");

            // A new Dialog replaces any earlier one in exitDialog, and the click listeners cancel
            // whichever dialog is stored there when they run.
            ticketActivity.exitDialog = new Dialog(ticketActivity);
            ticketActivity.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ticketActivity.exitDialog.setContentView(R.layout.exitdialog);
            ticketActivity.exitDialog.setCancelable(false);

            TextView text = ticketActivity.exitDialog.findViewById(R.id.txtTitle);
            text.setText(ticketActivity.getResources().getString(R.string.cancelerror));

            Button retry = ticketActivity.exitDialog.findViewById(R.id.btnPositive);
            retry.setText(ticketActivity.getResources().getString(R.string.ok));
            Button home = ticketActivity.exitDialog.findViewById(R.id.btnNegative);
            // The negative button is hidden, and setCancelable(false) is set above, so the OK
            // button is the only way to leave this dialog.
            home.setVisibility(View.GONE);

            retry.setOnClickListener(new CancelClickListener(this));
            ticketActivity.exitDialog.show();

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        try {
            if (!url.contains("about:blank")) {
                ticketActivity.currentUrl = url;
            }
        } catch (Exception e) {
        }

        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // the default implementation cancels the load
        super.onReceivedSslError(view, handler, error);
    }

    @Override

    public void onReceivedError(WebView view, int errorCode, String description,

                                String failingUrl) {

        try {

            // The failing load is stopped and replaced by an empty page, so only the dialog below
            // is left for the user to act on.
            view.stopLoading();

            view.loadUrl("about:blank");

        } catch (Exception e) {
        }

        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e2) {
        }

        ticketActivity.exitDialog = new Dialog(ticketActivity);
        ticketActivity.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ticketActivity.exitDialog.setContentView(R.layout.exitdialog);
        ticketActivity.exitDialog.setCancelable(false);

        TextView text = ticketActivity.exitDialog.findViewById(R.id.txtTitle);
        text.setText(ticketActivity.getResources().getString(R.string.nointernetconnection));

        Button retry = ticketActivity.exitDialog.findViewById(R.id.btnPositive);
        retry.setText(ticketActivity.getResources().getString(R.string.tryagain));
        Button home = ticketActivity.exitDialog.findViewById(R.id.btnNegative);

        retry.setOnClickListener(new RetryClickListener(this));
        home.setOnClickListener(new HomeClickListener(this));
        ticketActivity.exitDialog.show();
    }
}
