/*
 * Started service that plays one audio file at a time from the path in EXTRA_VOICE_PATH. Each
 * start command that has a path stops and releases the current player before creating a new one,
 * so a new request replaces the old sound. When playback finishes the service stops itself;
 * onDestroy then sends ACTION_STOP_PLAY as a local broadcast and releases the player.
 */
package com.fenbevia.foodDetect.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fenbevia.foodDetect.util.Logger;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    public static final String EXTRA_VOICE_PATH = "voice_path";
    public static final String ACTION_STOP_PLAY = "stop_play";

    private MediaPlayer player;

    public MusicService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind and must use startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system can deliver when it restarts the service, is handled
        // like a missing path, and nothing plays.
        String path = intent == null ? null : intent.getStringExtra(EXTRA_VOICE_PATH);
        if(TextUtils.isEmpty(path)) {
            return super.onStartCommand(intent, flags, startId);
        }

        try {
            if(player != null) {
                player.stop();
                player.release();
                player = null;
            }
            // MediaPlayer.create returns null when the file cannot be prepared; the resulting
            // NullPointerException on the next line is a RuntimeException, so it is caught and
            // only logged.
            player = MediaPlayer.create(this, Uri.parse(path));
            player.setOnCompletionListener(this);
            player.setLooping(false);
            player.start();
        } catch(RuntimeException e) {
            Logger.error(String.format("play music error : %s", e.getLocalizedMessage()));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_STOP_PLAY));

        if(player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // stopSelf leads to onDestroy, which sends the stop broadcast and releases the player.
        stopSelf();
    }
}
