/*
 * Refreshes the preview's clock: each run writes the current 12-hour time and the weekday, month
 * and day into the activity's text views, reapplies the font, then reposts activity.clockTask
 * after 1000 ms.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ClockTask implements Runnable {
    final PreviewActivity activity;

    ClockTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sTime = new SimpleDateFormat("hh:mm");
        SimpleDateFormat sDate = new SimpleDateFormat("EEEE, MMMM dd");
        activity.timeText.setText(sTime.format(calendar.getTime()));
        activity.dateText.setText(sDate.format(calendar.getTime()));
        activity.applyFont();
        activity.clockHandler.postDelayed(activity.clockTask, 1000);
    }
}
