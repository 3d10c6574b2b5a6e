/*
 * Closes the no-connection dialog and reloads the page whose load failed.
 */
package com.galnofen.tannatravels;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TicketPageClient pageClient;

    RetryClickListener(TicketPageClient ticketPageClient) {
        pageClient = ticketPageClient;
    }

    @Override
    public void onClick(View v) {

        pageClient.ticketActivity.exitDialog.cancel();

        // TicketPageClient never sets currentUrl to about:blank, so this reloads the last real
        // page with the same header map.
        pageClient.ticketActivity.ticketWebView.loadUrl(pageClient.ticketActivity.currentUrl, pageClient.headers);

    }
}
