/*
 * Each run writes the current time and date into the activity's labels and reapplies the font. It
 * then posts activity.clockTask to run again one second later.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ClockTicker implements Runnable {
    final Preview2Activity activity;

    ClockTicker(Preview2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Calendar c = Calendar.getInstance();
        // "hh" is the 12-hour hour with no AM/PM marker, so 14:05 shows as 02:05.
        SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm");
        SimpleDateFormat dateformat = new SimpleDateFormat("EEEE, MMMM dd");
        activity.timeText.setText(timeformat.format(c.getTime()));
        activity.dateText.setText(dateformat.format(c.getTime()));
        activity.applyFont();
        activity.handler.postDelayed(activity.clockTask, 1000);
    }
}
