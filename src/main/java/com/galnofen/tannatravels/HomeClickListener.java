/*
 * Closes the no-connection dialog from TicketPageClient through its second button and returns to
 * SelectJourneyActivity.
 */
package com.galnofen.tannatravels;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final TicketPageClient pageClient;

    HomeClickListener(TicketPageClient ticketPageClient) {
        pageClient = ticketPageClient;
    }

    @Override
    public void onClick(View v) {

        pageClient.ticketActivity.exitDialog.cancel();

        Intent i = new Intent(pageClient.ticketActivity, SelectJourneyActivity.class);

        // Both flags together clear the task before the start, so SelectJourneyActivity becomes
        // its only activity and nothing from the ticket flow is left below it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

        pageClient.ticketActivity.startActivity(i);

        pageClient.ticketActivity.finish();
    }
}
