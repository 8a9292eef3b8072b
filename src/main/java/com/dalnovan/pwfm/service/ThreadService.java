/*
 * Re-posts one Runnable to a Handler every 30 seconds until it is stopped; the Runnable only
 * reschedules itself.
 */
package com.dalnovan.pwfm.service;

import android.os.Handler;

public class ThreadService {
    private final int interval = 30000; // 30 seconds
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable(){
        public void run() {
            // reschedule itself after the interval
            handler.postDelayed(runnable, interval);
        }
    };

    public ThreadService() {
        // new Handler() binds to the current thread's Looper, so the object must be built on a
        // thread that has one.
        handler = new Handler();
    }

    void startRepeatingTask()
    {
        // The first pass runs immediately and schedules the next.
        runnable.run();
    }

    void stopRepeatingTask()
    {
        // Removing the pending post breaks the loop.
        handler.removeCallbacks(runnable);
    }
}
