/*
 * Started service that makes one weather request and stops itself right away; START_NOT_STICKY
 * keeps the system from restarting it after the process is killed.
 */
package com.app.one.clean.ads.internal.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.one.clean.ads.internal.config.WeatherLoader;

/**
 * Asks WeatherLoader for the weather, then stops; the loader looks up the location and stores the
 * answer on its own thread.
 */
public class WeatherService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WeatherLoader.INSTANCE.requestWeather(null);
        // stopSelf with the start id stops the service only if no newer start has arrived
        // meanwhile.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
