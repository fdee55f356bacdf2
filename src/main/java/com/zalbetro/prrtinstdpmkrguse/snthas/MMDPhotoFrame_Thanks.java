package com.zalbetro.prrtinstdpmkrguse.snthas;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Thanks the user, then closes every screen of the app after 2000 ms.
 */
public class MMDPhotoFrame_Thanks extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_thanks);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        }, 2000);
    }
}
