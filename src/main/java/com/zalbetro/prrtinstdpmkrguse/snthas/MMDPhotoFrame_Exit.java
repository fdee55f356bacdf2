/*
 * Exit screen. When the device is online it places the ad view held in the static
 * MMDPhotoFrame_AdsManager.exit into recyclerView_layout; otherwise it shows the offline panel
 * ll2. The panel ll1 appears after a two-second delay. Home buttons go to the how-to screen, exit
 * buttons finish the activity, and the Back key does nothing. onDestroy removes the shared ad view
 * so that a later instance can add it again.
 */
package com.zalbetro.prrtinstdpmkrguse.snthas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.mobmatrix.mobmatrixappwall.AppWall.MobMatrixAppWall;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public class MMDPhotoFrame_Exit extends Activity {

    LinearLayout layout_ad,layout_ad1,strip_ad,ll1;
    MobMatrixAppWall mobMatrixAppWall = new MobMatrixAppWall();
    MMDPhotoFrame_AdsManager adsManager = new MMDPhotoFrame_AdsManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_exit);

        ll1 = findViewById(R.id.ll1);
        ll1.setVisibility(View.INVISIBLE);

        layout_ad1 = findViewById(R.id.recyclerView_layout);

        if (AppStatus.getInstance(this).isOnline()) {
            try {
                // The static view may still have a parent from an earlier instance, and addView
                // throws in that case; the catch lets the screen open without the ad.
                if (MMDPhotoFrame_AdsManager.exit != null) {
                    layout_ad1.addView(MMDPhotoFrame_AdsManager.exit);
                }
            }catch (Exception e){

            }
        }

        if (AppStatus.getInstance(this).isOnline()) {
            findViewById(R.id.ll2).setVisibility(View.INVISIBLE);
        }
        else {
            findViewById(R.id.ll2).setVisibility(View.VISIBLE);
        }

        // The how-to screen opens automatically only while "startOnce" is true, and the flag is
        // then set to false so this happens once.
        if (adsManager.booleanPreferenceReturning(MMDPhotoFrame_Exit.this, "startOnce")) {
            startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_HowtoUse.class));
            adsManager.booleanPreferenceSetting(MMDPhotoFrame_Exit.this, "startOnce", false);
        }

        findViewById(R.id.home1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_HowtoUse.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        findViewById(R.id.exit1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_HowtoUse.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // ll1 stays invisible for 2000 ms after onCreate, then is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll1.setVisibility(View.VISIBLE);
            }
        },2000);
    }

    /**
     * Back is ignored, so the screen can be left only through its buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removing the shared static ad view from this layout frees it so that the next exit
            // screen can add it again.
            if (MMDPhotoFrame_AdsManager.exit != null) {
                layout_ad1.removeAllViews();
            }
        }catch (Exception e){

        }
    }
}
