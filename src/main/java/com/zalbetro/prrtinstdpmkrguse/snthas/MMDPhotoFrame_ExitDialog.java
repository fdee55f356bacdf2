/*
 * Exit confirmation screen. "yes" shows the interstitial if one is loaded and otherwise opens the
 * thanks screen; "no" returns to the how-to screen; the Back key does nothing. Nothing in this
 * class assigns mInterstitialAd, so while it stays null, "yes" always opens the thanks screen.
 */
package com.zalbetro.prrtinstdpmkrguse.snthas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MMDPhotoFrame_ExitDialog extends Activity {

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_exitdialog);

        MobileAds.initialize(this,getResources().getString(R.string.appId));

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // CLEAR_TOP with SINGLE_TOP reuses an existing thanks screen and removes the
                    // activities above it.
                    startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_Thanks.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_HowtoUse.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }

    /**
     * Back is ignored, so the user must choose yes or no.
     */
    @Override
    public void onBackPressed() {

    }
}
