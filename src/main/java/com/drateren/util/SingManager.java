/*
 * Process-wide singleton that alerts the user with the default notification sound when the ringer
 * is in normal mode, and with a short vibration otherwise. preparResource fetches the AudioManager
 * and Vibrator from the application context. It must run before setVoiceReminder, which reads
 * audioManager without a null check. Reminders are throttled through lastTime, so calls less than
 * a second apart give a single alert.
 */
package com.drateren.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.drateren.application.AppContext;

public class SingManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SingManager instance = null;
    private Context context;
    private AudioManager audioManager;
    private Vibrator vibrator;
    /**
     * Epoch milliseconds of the last alert. It starts at 0, so the first call always passes the
     * throttle.
     */
    private long lastTime;

    private SingManager() {
        context = AppContext.getAppContext();
    }

    public static SingManager getInstance() {
        if (instance == null) {
            synchronized (SingManager.class) {
                if (instance == null) {
                    instance = new SingManager();
                }
            }
        }
        return instance;
    }

    public void preparResource() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (vibrator == null)
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setVoiceReminder() {
        long startTime = System.currentTimeMillis();
        // Skipped calls leave lastTime unchanged. After an alert at 5000 ms, a call at 5600 is
        // dropped and a call at 6000 alerts.
        if (startTime - lastTime < 1000) {
            return;
        }
        int modeType = audioManager.getRingerMode();
        // AudioManager.RINGER_MODE_NORMAL 正常模式
        if (modeType == AudioManager.RINGER_MODE_NORMAL) {
            MediaPlayer mp = new MediaPlayer();
            // Each reminder's player is released once it has played, or at once if it fails.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });

            try {
                // Each reminder builds a new player on the default notification ringtone. prepare
                // is synchronous and blocks the calling thread until the player is ready.
                mp.setDataSource(AppContext.getAppContext().getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mp.prepare();
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
                mp.release();
            }

        } else {
            if (vibrator != null) {
                // The pattern waits 100 ms, then vibrates for 500 ms. Repeat index -1 plays it
                // once.
                vibrator.vibrate(new long[]{100, 500}, -1);
            }

        }
        lastTime = startTime;
    }
}
