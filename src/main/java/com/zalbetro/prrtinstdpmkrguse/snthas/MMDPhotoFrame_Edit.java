/*
 * Lets the user put a camera or gallery photo inside a frame background, lay text images over it
 * and save the framed result as a JPEG. Tapping addphoto opens a picker; the chosen image is
 * decoded into the static bitmap, scaled to 512 pixels wide into the static scaled, and the crop
 * screen is started with request 25, whose return puts MMDPhotoFrame_Crop.cropped into the movable
 * photo view. Results from the text screen are told apart by result code: 1 adds the newest bitmap
 * from MMDPhotoFrame_Text.bmps as a movable image, and 3 reopens the text screen. Saving draws
 * frame_picture into a bitmap, writes it to external storage, adds it to MediaStore and then opens
 * the share screen.
 */
package com.zalbetro.prrtinstdpmkrguse.snthas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalbetro.prrtinstdpmkrguse.snthas.font.MMDPhotoFrame_MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MMDPhotoFrame_Edit extends Activity {

    public static int[] frames = {R.drawable.dp_1, R.drawable.dp_2, R.drawable.dp_3, R.drawable.dp_4,
            R.drawable.dp_5, R.drawable.dp_6, R.drawable.dp_7, R.drawable.dp_8,
            R.drawable.dp_9, R.drawable.dp_10, R.drawable.dp_11, R.drawable.dp_12,
            R.drawable.dp_13, R.drawable.dp_14, R.drawable.dp_15, R.drawable.dp_16};

    ImageView multiTouchImage1;
    ImageView multiTouchImage2;
    ImageView multiTouchImage3;
    /**
     * Static, so this image outlives the activity and other classes can read it.
     */
    public static Bitmap bitmapImage;
    /**
     * bitmap holds the latest decoded or cropped photo, bitmap_save the last saved composite, and
     * scaled the 512-wide copy made just before the crop screen starts.
     */
    public static Bitmap bitmap, bitmap_save, scaled;
    ImageView gallery_image, frame_image;
    FrameLayout frameLayout;
    FrameLayout frameLayout1;
    LinearLayout linearLayout;
    /**
     * Kept in step with the tail of MMDPhotoFrame_Text.bmps: each text result adds one entry to
     * both lists, and textremove drops the last entry from both.
     */
    private ArrayList<View> textViews;
    SharedPreferences.Editor editor;
    RelativeLayout textadd;
    ImageView inner_background_layout;
    RelativeLayout layout_save;
    SharedPreferences pref;
    /**
     * Set to 1 when a gallery or camera image loads; the save button needs one of them. Nothing in
     * this class sets them back to 0.
     */
    public static int gallery_val, camera_val;
    MMDPhotoFrame_AdsManager adsManager = new MMDPhotoFrame_AdsManager();
    /**
     * Index into MMDPhotoFrame_Frames.frames for the background, read from the preference
     * "positionValue"; an index outside that array throws when the background is set.
     */
    private int position = 0;
    RelativeLayout linear_layout1, relative_sticker;
    File picturesDir;
    File file;
    Uri photoUri;
    Dialog pickerDialog;

    RelativeLayout relativeLayout1,relativeLayout2;
    ImageView image1,image2;
    HorizontalScrollView h1;
    String photoName;
    private static final int PERMISSION_REQUEST_CODE = 200;

    InterstitialAd mInterstitialAd;

    int n;
    int flag_save = 0;
    int value = 0;
    int flag = 1;
    List<ImageView> myview = new ArrayList<>();
    int frameSelection = 0;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_edit);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        MobileAds.initialize(this,getResources().getString(R.string.appId));

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        position = adsManager.sharedPreferenceReturning(this, "positionValue");

        multiTouchImage1 = findViewById(R.id.canvas_view1);
        inner_background_layout = findViewById(R.id.inner_background_layout);
        linear_layout1 = findViewById(R.id.inner_linear_layout1);
        linear_layout1.setVisibility(View.VISIBLE);

        textadd = findViewById(R.id.textadd);
        // Starts with no text images, so textadd matches the empty textViews list built next.
        textadd.removeAllViews();
        textViews = new ArrayList<View>();

        frameLayout = findViewById(R.id.fl1);
        frameLayout1 = findViewById(R.id.frame_picture);
        linearLayout = findViewById(R.id.buttons_layout);
        layout_save = findViewById(R.id.layout_save);

        inner_background_layout.setBackgroundResource(MMDPhotoFrame_Frames.frames[position]);

        // The same listener type is attached to each text image added in onActivityResult.
        multiTouchImage1.setOnTouchListener(new MMDPhotoFrame_MultiTouchListener());

        findViewById(R.id.addphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCameraGallery();
            }
        });

        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MMDPhotoFrame_Text.class);
                // The text screen's result is handled by its result code, not by this request
                // code: 1 adds a text image and 3 reopens the screen.
                startActivityForResult(i, 2);
            }
        });

        findViewById(R.id.textremove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textremove();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs a photo from either source; otherwise only the toast shows.
                if (camera_val == 1 || gallery_val == 1) {
                    if (save()) {
                        startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_ShareImage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please select image", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows a centred dialog with camera and gallery buttons. Both buttons need both permissions;
     * if either is missing, the permission request runs and the dialog stays open so the user can
     * tap again once it is granted.
     */
    public void gotoCameraGallery() {
        LayoutInflater li = getLayoutInflater();
        final View dialogView = li.inflate(R.layout.cameragallery, null);
        ImageView camerabt, gallerybt;
        camerabt = dialogView.findViewById(R.id.camera);
        gallerybt = dialogView.findViewById(R.id.gallery);
        pickerDialog = new Dialog(this, R.style.MaterialDialogSheet);
        pickerDialog.setContentView(dialogView);
        pickerDialog.setCancelable(true);
        pickerDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pickerDialog.getWindow().setGravity(Gravity.CENTER);
        pickerDialog.show();

        camerabt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (checkPermission()) {

                    // The fixed name means each capture overwrites the previous Image.jpg.
                    // photoPath is read back when request 2 returns.
                    photoName = "Image.jpg";
                    // The photo goes to the public Pictures folder, so it is a file the camera app
                    // can write to.
                    picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    photoPath = picturesDir.getAbsolutePath() + "/" + photoName;
                    file = new File(photoPath);
                    photoUri = Uri.fromFile(file);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(cameraIntent, 2);

                    pickerDialog.dismiss();
                } else {
                    requestPermission();
                }
            }
        });

        gallerybt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // GALLERY is 0, so the picked image comes back as request 0 in
                    // onActivityResult.
                    startActivityForResult(intent, GALLERY);

                    pickerDialog.dismiss();
                } else {
                    requestPermission();
                }
            }
        });
    }

    /**
     * Camera and storage write access are both required, even for the gallery.
     */
    private boolean checkPermission() {
        int first_permission_result = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        int second_permission_result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);

        return first_permission_result == PackageManager.PERMISSION_GRANTED &&
                second_permission_result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new
                String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeExternalFileAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // Either denial on Android 6.0 or later offers the app settings page; below
                    // that nothing more is shown.
                    if (!cameraAccepted || !writeExternalFileAccepted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showSettingsDialog();
                        }
                    }
                }
                break;
        }
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("You need to allow the permissions.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // No branch in onActivityResult acts on request 101.
        startActivityForResult(intent, 101);
    }

    /**
     * Turns the current frame_picture layout (background, photo and text images) into a bitmap and
     * returns writeImage's result, so the share screen opens only after a successful write.
     */
    public boolean save() {
        frameLayout1.setDrawingCacheEnabled(true);
        frameLayout1.buildDrawingCache(true);
        // createBitmap copies the cache, because disabling the drawing cache on the next line
        // releases the cached bitmap.
        bitmap_save = Bitmap.createBitmap(frameLayout1.getDrawingCache());
        frameLayout1.setDrawingCacheEnabled(false);
        return writeImage(bitmap_save);
    }

    /**
     * Writes <external storage>/<folder_name>/Image<millis>.jpg at JPEG quality 90. mkdir creates
     * only the last folder level. Any exception ends the method with a "Save failed" toast, and
     * then no MediaStore row is added.
     */
    private boolean writeImage(Bitmap aBitmap) {

        String pathis = Environment.getExternalStorageDirectory().toString();
        String folder_name = MMDPhotoFrame_AdsManager.folder_name;

        pathis = pathis + "/" + folder_name;

        File myDir = new File(pathis);
        if (!myDir.exists()) {
            // mkdir's result is not checked; if the folder still does not exist, the
            // FileOutputStream below throws and the catch returns false.
            myDir.mkdir();
        }

        // The millisecond timestamp gives each save its own name, for example
        // Image1700000000000.jpg, so saves do not overwrite each other.
        String fileName = "Image" + System.currentTimeMillis() + ".jpg";
        file = new File(myDir, fileName);
        pathis = file.getAbsolutePath();

        try {
            FileOutputStream out = new FileOutputStream(file);
            aBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            ContentValues values = new ContentValues();

            // The file path and timestamp are recorded so the media provider can list the image.
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());

            // Insert into the database
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Notify the media store of the new item
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
            return true;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private String photoPath = "";
    private int GALLERY = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 comes from the text screen; the newest bitmap in MMDPhotoFrame_Text.bmps
        // becomes a centred image that can be moved by touch.
        if (resultCode == 1) {
            if (MMDPhotoFrame_Text.bmps.size() > 0) {
                int i = MMDPhotoFrame_Text.bmps.size() - 1;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                ImageView textview = new ImageView(this);
                textview.setLayoutParams(params);
                textview.setMaxHeight(50);
                textview.setMaxWidth(50);
                textview.setImageBitmap(MMDPhotoFrame_Text.bmps.get(i));
                textadd.addView(textview);
                textViews.add(textview);
                textview.setOnTouchListener(new MMDPhotoFrame_MultiTouchListener());
            }
        }

        // Result code 3 reopens the text screen with the returned "pos" value passed as "message",
        // under request 1.
        if (resultCode == 3) {
            String pos = data.getStringExtra("pos");
            Intent i = new Intent(getApplicationContext(), MMDPhotoFrame_Text.class).putExtra("message", pos);
            startActivityForResult(i, 1);
        }

        if(resultCode == RESULT_OK) {
            if(resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            if (requestCode == GALLERY) {
                if (data != null) {
                    Uri contentURI = data.getData();
                    try {
                        gallery_val = 1;
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);

                        // With a 1024x768 gallery image, ratio is 512/1024 = 0.5, so the scaled
                        // copy is 512x384.
                        double y = bitmap.getHeight();
                        double x = bitmap.getWidth();

                        // scale to a width of 512 keeping the aspect ratio
                        double ratio = 512 / x;

                        y = y * ratio;
                        x = 512;

                        scaled = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);

                        startActivityForResult(new Intent(getApplicationContext(), MMDPhotoFrame_Crop.class), 25);


                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(MMDPhotoFrame_Edit.this, "Failed!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // The camera result is used only when the captured file exists at photoPath.
            if (requestCode == 2) {
                File imgFile = new File(photoPath);

                if (imgFile.exists()) {

                    camera_val = 1;

                    bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                    // With a 3000x4000 photo, ratio is 512/3000 ≈ 0.1707, y becomes about 682.7
                    // and the cast gives 512x682.
                    double y = bitmap.getHeight();
                    double x = bitmap.getWidth();

                    // scale to a width of 512 keeping the aspect ratio
                    double ratio = 512 / x;

                    y = y * ratio;
                    x = 512;

                    scaled = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, true);
                    startActivityForResult(new Intent(getApplicationContext(), MMDPhotoFrame_Crop.class), 25);
                }
            }
        }
        // Runs for any result code from the crop screen, so the static cropped bitmap is read even
        // when cropping was cancelled; a null value only shows a toast.
        if (requestCode == 25) {
            bitmap = MMDPhotoFrame_Crop.cropped;
            if (null != bitmap)
                multiTouchImage1.setImageBitmap(bitmap);
            else {
                Toast.makeText(this, "Bitmap Is Null", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the newest text image. It is hidden with GONE but stays a child of textadd, while
     * its entries in textViews and MMDPhotoFrame_Text.bmps are removed; with no text images
     * nothing happens.
     */
    public void textremove() {
        if (textViews.size() > 0) {
            textViews.get(textViews.size() - 1).setVisibility(View.GONE);
            textViews.remove(textViews.size() - 1);
            MMDPhotoFrame_Text.bmps.remove(MMDPhotoFrame_Text.bmps.size() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After this activity finishes, the category screen is brought forward, and CLEAR_TOP
        // removes any activities above it.
        startActivity(new Intent(getApplicationContext(),MMDPhotoFrame_Category.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }
}
