/*
 * Service that repeatedly polls GetNeedList.NewPay on a Timer background thread. It passes the
 * Volley queue created in onCreate, which all polls share. Binding is not supported.
 */
package net.galtenex.yanbaba.opto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Timer;
import java.util.TimerTask;

import net.galtenex.yanbaba.opto.net.GetNeedList;

public class GetPayListNetService extends Service {
    private RequestQueue rQueue;
    private Timer timer;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        rQueue = Volley.newRequestQueue(this);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling the old timer stops repeated startService calls from stacking several polling
        // loops.
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                GetNeedList.getInstance();
                GetNeedList.NewPay(GetPayListNetService.this, rQueue);
            }
        };

        // First poll after 1000 ms, then every 2000 ms on a fixed-delay schedule, so a slow poll
        // pushes back the next one.
        timer.schedule(task, 1 * 1000, 2 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        // Stops the polling thread so no task runs against a destroyed service.
        timer.cancel();
        super.onDestroy();
    }

}
