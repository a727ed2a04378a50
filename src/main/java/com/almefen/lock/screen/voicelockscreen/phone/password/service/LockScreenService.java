/*
 * A foreground service that listens for screen-on and screen-off broadcasts through a
 * ScreenStateReceiver for as long as it lives. onCreate first posts the foreground notification
 * and then registers the receiver. onDestroy unregisters it. The receiver holds this service so it
 * can start the lock screen activity from it.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.almefen.lock.screen.voicelockscreen.phone.password.R;

public class LockScreenService extends Service{

    private Context context = null;
    /**
     * The receiver is created with this service instance, so the same object is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new ScreenStateReceiver(this);

    NotificationChannel channel;
    Notification notification;

    private void startScreenMonitoring(){
        context = this;
        setmScreenMonitor(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("LockScreenService", "onCreate");
        Toast.makeText(this, "Lock Screen Service on.", Toast.LENGTH_SHORT).show();
        startForegroundNotification();
        startScreenMonitoring();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it. The intent is not
        // read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DestroyService", "onDestroy -> ");
        if (mReceiver != null){
            unregisterReceiver(mReceiver);
        }
    }

    private void setmScreenMonitor(boolean isOn) {
        if (isOn){
            IntentFilter filter = new IntentFilter();
            // The literal string names the same action as Intent.ACTION_SCREEN_OFF. Screen on and
            // off are only delivered to receivers registered at runtime, which is why the receiver
            // is registered here in code.
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(this.mReceiver, filter);
        }
        else
        {
            if (mReceiver != null){
                unregisterReceiver(mReceiver);
            }
        }
    }

    /*-------- Foreground Notification---------*/

    private void startForegroundNotification(){

        // Below 8.0, no notification is posted and the service is not promoted to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("my_service", "My Background Service", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_service");
            notificationBuilder.setContentTitle("service");
            notificationBuilder.setSmallIcon(R.drawable.appicon);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
            notification = notificationBuilder.build();
            // This must happen soon after a startForegroundService call. 101 is the id the
            // notification is posted under.
            startForeground(101, notification);
        }
    }
}
