/*
 * Displays MMDPhotoFrame_Edit.bitmap_save. On "share", the file to send is found by scanning the
 * save folder under external storage, not taken from that bitmap. Only names made of Image, digits
 * and .jpg count. The chosen file goes out as a file URI in an image/jpeg send intent, wrapped in
 * a chooser.
 */
package com.zalbetro.prrtinstdpmkrguse.snthas;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved picture and shares the newest Image<millis>.jpg of the save folder.
 */
public class MMDPhotoFrame_ShareImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_shareimage);

        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(MMDPhotoFrame_Edit.bitmap_save);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File newest = null;
                // listFiles gives null when the folder is missing or is not a directory, and the
                // loop then runs over an empty array.
                File[] files = new File(Environment.getExternalStorageDirectory(), MMDPhotoFrame_AdsManager.folder_name).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    // The names differ only in their millis, so the greatest name is the newest.
                    if (file.getName().matches("Image\\d+\\.jpg") && (newest == null || file.getName().compareTo(newest.getName()) > 0)) {
                        newest = file;
                    }
                }
                // When no file matches, nothing is started and no message is shown.
                if (newest != null) {
                    Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newest));
                    startActivity(Intent.createChooser(share, "Share image"));
                }
            }
        });
    }
}
