package com.obsatro.business.commons.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * A frame animation built from drawable resources, which tells a listener when a one-shot run has
 * shown all its frames.
 */
public class AnimationDrawable extends android.graphics.drawable.AnimationDrawable {

    /**
     * Told when a one-shot animation has finished.
     */
    public interface OnAnimationFinishedListener {
        void onAnimationFinished();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAnimationFinishedListener onAnimationFinishedListener;
    private long totalDuration;

    private final Runnable finishedNotifier = new Runnable() {
        @Override
        public void run() {
            if (onAnimationFinishedListener != null) {
                onAnimationFinishedListener.onAnimationFinished();
            }
        }
    };

    public AnimationDrawable(Context context) {
        this.context = context;
    }

    /**
     * Adds the drawable resource as next frame, shown for the given time in milliseconds.
     */
    public void add(int drawableResId, int durationInMillis) {
        addFrame(ContextCompat.getDrawable(context, drawableResId), durationInMillis);
        totalDuration += durationInMillis;
    }

    public void setOnAnimationFinishedListener(OnAnimationFinishedListener onAnimationFinishedListener) {
        this.onAnimationFinishedListener = onAnimationFinishedListener;
    }

    /**
     * Starts the animation; a one-shot run notifies the listener once all frames were shown.
     */
    @Override
    public void start() {
        super.start();
        handler.removeCallbacks(finishedNotifier);
        if (isOneShot()) {
            handler.postDelayed(finishedNotifier, totalDuration);
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(finishedNotifier);
        super.stop();
    }
}
