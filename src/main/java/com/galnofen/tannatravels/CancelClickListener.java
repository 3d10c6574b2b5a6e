/*
 * Closes the dialog that TicketPageClient shows for a cancel or error page, then returns to
 * SelectJourneyActivity.
 */
package com.galnofen.tannatravels;

import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TicketPageClient pageClient;

    CancelClickListener(TicketPageClient ticketPageClient) {
        pageClient = ticketPageClient;
    }

    @Override
    public void onClick(View v) {

        pageClient.ticketActivity.exitDialog.cancel();
        Intent i = new Intent(pageClient.ticketActivity, SelectJourneyActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the whole task first, so pressing back from
        // SelectJourneyActivity cannot return to the ticket page.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        pageClient.ticketActivity.startActivity(i);
        pageClient.ticketActivity.finish();
    }
}
