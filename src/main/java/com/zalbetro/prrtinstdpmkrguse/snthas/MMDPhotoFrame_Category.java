/*
 * Builds the frame picker from MMDPhotoFrame_Frames.frames, adding one ImageView per entry to
 * frames_layout in array order, so child k of the layout shows frames[k]. A tap writes k to the
 * "MyPref" preferences before it starts the editor, and that stored value is how the choice
 * reaches the editor.
 */
package com.zalbetro.prrtinstdpmkrguse.snthas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows every frame; tapping one stores its index as "positionValue" and opens the editor.
 */
public class MMDPhotoFrame_Category extends Activity {

    MMDPhotoFrame_AdsManager adsManager = new MMDPhotoFrame_AdsManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_category);

        LinearLayout frames_layout = findViewById(R.id.frames_layout);
        for (int i = 0; i < MMDPhotoFrame_Frames.frames.length; i++) {
            // Each listener keeps its own copy of the index, so tapping the sixth frame stores 5
            // and not the last value of i.
            final int position = i;
            ImageView frame = new ImageView(this);
            frame.setImageResource(MMDPhotoFrame_Frames.frames[i]);
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adsManager.sharedPreferenceSetting(getApplicationContext(), "positionValue", position);
                    startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_Edit.class));
                }
            });
            frames_layout.addView(frame);
        }
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so this screen is not finished and stays under the exit dialog.
        startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_ExitDialog.class));
    }
}
