/*
 * Drives MMDPhotoFrame_Edit under Robolectric through its permission prompt, gallery and camera
 * input, the crop round trip, text layers, finger gestures, and save and share. Results of child
 * screens are fed back by hand with receiveResult, using the intent the editor started and the
 * child's result code. The helpers choose, addText and twoFingers build the clicks and touches;
 * scaledThenCropOpened checks the step shared by both picture sources.
 */
package com.zalbetro.prrtinstdpmkrguse.snthas;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    private MMDPhotoFrame_Edit edit;

    @Before
    public void setUp() {
        // These statics outlive each test. The save test sets gallery_val, and the text test
        // counts bmps from zero, so both are reset before the editor is built.
        MMDPhotoFrame_Edit.gallery_val = 0;
        MMDPhotoFrame_Edit.camera_val = 0;
        MMDPhotoFrame_Text.bmps.clear();
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before any click.
        edit = Robolectric.buildActivity(MMDPhotoFrame_Edit.class).setup().get();
    }

    /** Taps "Add photo", then camera or gallery in its dialog. */
    private IntentForResult choose(int id, boolean granted) {
        // Without this grant, tapping a source leads to the permission request checked in the
        // first test.
        if (granted) {
            shadowOf(edit.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        }
        edit.findViewById(R.id.addphoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Gives null when the tap started nothing for a result.
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    private IntentForResult scaledThenCropOpened() {
        // Both tests feed a 1024 × 768 picture, so the editor's scaled copy comes out halved on
        // each side.
        assertEquals(512, MMDPhotoFrame_Edit.scaled.getWidth());
        assertEquals(384, MMDPhotoFrame_Edit.scaled.getHeight());
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // The request code the editor uses to open the crop screen.
        assertEquals(25, crop.requestCode);
        return crop;
    }

    @Test
    public void withoutPermissionsAsksThenOffersSettings() {
        choose(R.id.gallery, false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String[] asked = shadowOf(edit).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, asked);
        // Answers with the editor's request code 200 and results 0 (granted) and -1 (denied). One
        // denial is enough to bring up the settings dialog.
        edit.onRequestPermissionsResult(200, asked, new int[]{0, -1});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title view of the support AlertDialog has the appcompat library's id.
        TextView title = settings.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Need Permissions", title.getText().toString());
        // Drops the intents started so far, so the next one read comes from the dialog's button.
        shadowOf(edit).clearNextStartedActivities();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog passes the button click through a handler message, so the looper must run
        // before the settings intent appears.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + edit.getPackageName(), intent.getDataString());
    }

    @Test
    public void galleryPictureIsScaledCroppedAndShown() {
        IntentForResult pick = choose(R.id.gallery, true);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A gallery answers with a content URI; Robolectric decodes it at the size given here.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Robolectric decodes this URI as a 1024 × 768 bitmap.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, 1024, 768);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        IntentForResult crop = scaledThenCropOpened();
        // The crop screen reads MMDPhotoFrame_Edit.scaled directly, so the intent only ties its
        // result back to the request.
        MMDPhotoFrame_Crop cropScreen = Robolectric.buildActivity(MMDPhotoFrame_Crop.class, crop.intent).setup().get();
        View image = cropScreen.findViewById(R.id.crop_image);
        // A drag over the top left quarter of the picture keeps that quarter.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Half the view's size maps to half the 512 × 384 picture, so the marked rectangle runs
        // from (0, 0) to (256, 192).
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        cropScreen.findViewById(R.id.done).performClick();
        assertEquals(256, MMDPhotoFrame_Crop.cropped.getWidth());
        assertEquals(192, MMDPhotoFrame_Crop.cropped.getHeight());
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), null);
        ImageView photo = edit.findViewById(R.id.canvas_view1);
        // The editor shows the very bitmap the crop screen left in cropped, not a copy.
        assertSame(MMDPhotoFrame_Crop.cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    /** The media provider, as far as a camera intent's file scan asks it. */
    public static class MediaProvider extends SearchRecentSuggestionsProvider {
        /**
         * Returning true marks the provider as started.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
    }

    @Test
    public void cameraCaptureIsScaledAndCropLeftWithBackShowsBitmapIsNull() throws IOException {
        // Registered under the media store's authority, so calls there reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        IntentForResult capture = choose(R.id.camera, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The test plays the camera. It writes a 1024 × 768 JPEG to Pictures/Image.jpg and answers
        // RESULT_OK with no data intent; the halved size checked next shows the editor decoded it.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(capture.intent, Activity.RESULT_OK, null);
        IntentForResult crop = scaledThenCropOpened();
        MMDPhotoFrame_Crop cropScreen = Robolectric.buildActivity(MMDPhotoFrame_Crop.class, crop.intent).setup().get();
        // Back leaves cropped null and the result code at RESULT_CANCELED.
        cropScreen.onBackPressed();
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), null);
        assertEquals("Bitmap Is Null", ShadowToast.getTextOfLatestToast());
    }

    /** Types text on the text screen opened by "Text" and taps "done". */
    private void addText(String text) {
        edit.findViewById(R.id.text).performClick();
        IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        MMDPhotoFrame_Text screen = Robolectric.buildActivity(MMDPhotoFrame_Text.class, open.intent).setup().get();
        ((EditText) screen.findViewById(R.id.edittext)).setText(text);
        screen.findViewById(R.id.done).performClick();
        // The result intent is null because the text comes back through MMDPhotoFrame_Text.bmps.
        shadowOf(edit).receiveResult(open.intent, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void textComesBackAsLayerRemoveTakesNewestAndFontReopensTextScreen() {
        // Empty text sets no result and adds no bitmap, so only the toast shows.
        addText("");
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        addText("one");
        addText("two");
        ViewGroup layers = edit.findViewById(R.id.textadd);
        // Layers are added in order, so child 1 holds the second text, "two".
        ImageView newest = (ImageView) layers.getChildAt(1);
        assertSame(MMDPhotoFrame_Text.bmps.get(1), ((BitmapDrawable) newest.getDrawable()).getBitmap());
        // Remove hides the newest layer and drops the last bitmap, leaving the first layer
        // visible.
        edit.findViewById(R.id.textremove).performClick();
        assertEquals(View.VISIBLE, layers.getChildAt(0).getVisibility());
        assertEquals(View.GONE, newest.getVisibility());
        assertEquals(1, MMDPhotoFrame_Text.bmps.size());
        edit.findViewById(R.id.textremove).performClick();
        // The third remove runs on an empty list; the size staying 0 shows it neither throws nor
        // goes negative.
        edit.findViewById(R.id.textremove).performClick();
        assertEquals(0, MMDPhotoFrame_Text.bmps.size());

        edit.findViewById(R.id.text).performClick();
        IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        MMDPhotoFrame_Text screen = Robolectric.buildActivity(MMDPhotoFrame_Text.class, open.intent).setup().get();
        screen.findViewById(R.id.font).performClick();
        // Result 3 with "pos" set to "1", the next index after 0.
        shadowOf(edit).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        IntentForResult reopen = shadowOf(edit).getNextStartedActivityForResult();
        // The editor answers the font result by reopening the text screen with request code 1 and
        // passing "pos" on as "message".
        assertEquals(1, reopen.requestCode);
        assertEquals("1", reopen.intent.getStringExtra("message"));
    }

    // Fingers at (150, 200) and (150 + dx, 200 + dy).
    private static MotionEvent twoFingers(int action, float dx, float dy) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 150;
        coords[0].y = 200;
        coords[1].x = 150 + dx;
        coords[1].y = 200 + dy;
        // Two pointers with ids 0 and 1. Meta state, button state, device, edge flags, source and
        // flags are 0, and both precisions are 1.
        return MotionEvent.obtain(0, 0, action, 2, new int[]{0, 1}, coords, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoMovesScalesAndRotatesUnderFingers() {
        ImageView photo = edit.findViewById(R.id.canvas_view1);
        photo.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // Lets the pending layout run so the photo has its size and place before any touch.
        ShadowLooper.idleMainLooper();
        // Fingers touch the photo's parent, as on the screen; the photo lies around (160, 204).
        ViewGroup screen = (ViewGroup) photo.getParent();
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 180, 220, 0));
        // The single finger moved from (150, 200) to (180, 220), a shift of 30 and 20.
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);
        screen.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_DOWN, 0, 0));
        // The second finger lands 10 px right of the first, giving a distance of 10 and an angle
        // of 0°.
        screen.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 0));
        // The distance grows from 10 to 20, so the scale becomes 1 × 20 / 10 = 2.
        screen.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 20, 0));
        assertEquals(2f, photo.getScaleY(), 0.01f);
        // The distance stays 20, so the scale stays 2, while the angle goes from 0° to atan2(20,
        // 0) = 90°.
        screen.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 0, 20));
        assertEquals(90f, photo.getRotation(), 0.01f);
        assertEquals(2f, photo.getScaleX(), 0.01f);
    }

    @Test
    public void saveWritesFramedJpegAndShareSendsIt() throws IOException {
        // With gallery_val and camera_val both 0 the editor counts no picture, so it shows a toast
        // and starts nothing.
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Marks a picture as chosen without loading one.
        MMDPhotoFrame_Edit.gallery_val = 1;
        File folder = new File(Environment.getExternalStorageDirectory(), MMDPhotoFrame_AdsManager.folder_name);
        // A plain file takes the folder's name, so the save cannot write inside it and reports a
        // failure.
        assertTrue(folder.createNewFile());
        edit.findViewById(R.id.save).performClick();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        assertTrue(folder.delete());
        edit.findViewById(R.id.save).performClick();
        File[] saved = folder.listFiles();
        // The folder was created fresh by this save, so its only file is the new JPEG.
        assertTrue(saved[0].getName().matches("Image\\d+\\.jpg"));
        View frame = edit.findViewById(R.id.frame_picture);
        Bitmap decoded = BitmapFactory.decodeFile(saved[0].getPath());
        // The JPEG has the size of the frame_picture view.
        assertEquals(frame.getWidth(), decoded.getWidth());
        assertEquals(frame.getHeight(), decoded.getHeight());
        ContentValues row = shadowOf(edit.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The save also inserts a media store row whose DATA column holds the file's path.
        assertEquals(saved[0].getPath(), row.getAsString(MediaStore.Images.Media.DATA));

        Intent toShare = shadowOf(edit).getNextStartedActivity();
        MMDPhotoFrame_ShareImage share = Robolectric.buildActivity(MMDPhotoFrame_ShareImage.class, toShare).setup().get();
        share.findViewById(R.id.share).performClick();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
