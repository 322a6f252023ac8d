/*
 * Shows a splash image that fades in once over 2 s. Layout and view ids are looked up by name at
 * runtime. If the image id is absent, the first child of the splash layout is used instead. When
 * the animation ends, SplashAnimationListener receives this activity, and startGameActivity opens
 * the game activity and closes the splash.
 */
package com.melredor.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melredor.MLBaseActivity;

public class SplashActivity extends MLBaseActivity {
    /** Starts the game activity and closes the splash screen. */
    static void startGameActivity(SplashActivity activity) {
        try {
            // The class is resolved by reflection. If it is absent, the exception is printed and
            // the splash stays open.
            Class gameActivityClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            activity.startActivity(new Intent(activity, gameActivityClass));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(getResources().getIdentifier("ml_splash", "layout", getPackageName()));

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        // With a repeat count of 0, REVERSE never applies, so the fade plays exactly once.
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(2000);

        ImageView splashImage = (ImageView) findViewById(getResources().getIdentifier("ml_splash_img", "id", getPackageName()));
        if (splashImage == null) {
            int splashLayoutID = getResources().getIdentifier("ml_splash_layout", "id", getPackageName());
            RelativeLayout layout = (RelativeLayout) findViewById(splashLayoutID);
            splashImage = (ImageView) layout.getChildAt(0);
        }
        splashImage.setAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new SplashAnimationListener(this));
    }
}
