package com.melredor.menusdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melredor.sdk.utils.ResourceHelper;

/** The floating menu icon over the game; a tap hides it and opens the menu screen. */
public class MLMUSDK {
    private static MLMUSDK instance;

    View menuView;

    public static MLMUSDK getInstance() {
        if (instance == null) {
            instance = new MLMUSDK();
        }
        return instance;
    }

    /** Called by the game to show the icon on its activity. */
    public void showMenu(Activity activity) {
        if (menuView == null) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(ResourceHelper.getIdentifier(activity, "R.drawable.ml_float_icon"));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    v.getContext().startActivity(new Intent(v.getContext(), MultipleMenuActivity.class));
                }
            });
            menuView = icon;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        activity.runOnUiThread(new AddViewRunnable(this, (FrameLayout) activity.findViewById(android.R.id.content), params));
    }

    /** Shows the icon again once the menu is left. */
    public void setMenuViewVis() {
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
        }
    }
}
