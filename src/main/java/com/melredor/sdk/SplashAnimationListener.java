/*
 * Bridges the splash animation to the game. When the fade ends, it starts the game activity
 * through SplashActivity's static helper, and it ignores the start and repeat events.
 */
package com.melredor.sdk;

import android.view.animation.Animation;

/** Starts the game activity when the splash fade ends. */
final class SplashAnimationListener implements Animation.AnimationListener {
    final SplashActivity activity;

    SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SplashActivity.startGameActivity(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
