/*
 * Paints the window background, then immediately starts the activity named by the MainActivity
 * string resource and finishes, leaving itself off the back stack.
 */
package com.welretia.superad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(getBackgroundColor());
        onSplashStop();
    }

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public void onSplashStop() {
        Intent intent = new Intent();
        // getIdentifier finds the resource by name at runtime; its value must be a full activity
        // class name.
        intent.setClassName(this, this.getString(this.getResources().getIdentifier("MainActivity", "string", this.getPackageName())));
        this.startActivity(intent);
        this.finish();
    }
}
