/*
 * Wraps the system audio service for a reward-video scene. The constructor fetches the
 * AudioManager from the app context and registers a receiver for headset-plug broadcasts.
 * requestFocus and releaseFocus claim and drop music-stream focus through one shared listener, and
 * onDestroy unregisters the receiver. Each instance therefore needs one matching onDestroy call to
 * remove its registration from the app context.
 */
package com.torbedor.ad.plugin.scene.reward_video.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.torbedor.ad.plugin.base.app.config.AppConfigManager;

public class AudioFocusManager {
    private AudioManager mAudioManager = null;

    public AudioFocusManager() {
        mAudioManager = (AudioManager) AppConfigManager.INSTANCE.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);
        registerBroadcast();
    }

    public void onDestroy() {
        AppConfigManager.INSTANCE.getAppContext().unregisterReceiver(mReceiver);
    }

    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        // headphone
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        AppConfigManager.INSTANCE.getAppContext().registerReceiver(mReceiver, filter);
    }

    /**
     * Requests permanent focus (AUDIOFOCUS_GAIN) on the music stream. abandonAudioFocus in
     * releaseFocus only drops it when handed the same listener object, which is why the listener
     * is held in a field.
     */
    public void requestFocus() {
        mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public void releaseFocus() {
        mAudioManager.abandonAudioFocus(mFocusChangeListener);
    }

    AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        private boolean mIsPauseByFocus = false;

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Intent.ACTION_HEADSET_PLUG.equals(action);
        }

    };
}
