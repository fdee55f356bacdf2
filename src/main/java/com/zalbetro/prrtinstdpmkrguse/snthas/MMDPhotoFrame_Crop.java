package com.zalbetro.prrtinstdpmkrguse.snthas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows MMDPhotoFrame_Edit.scaled; a drag marks the part to keep, and "done" puts that part, or
 * the whole picture when nothing is marked, in cropped. Back leaves cropped null.
 */
public class MMDPhotoFrame_Crop extends Activity {

    public static Bitmap cropped;
    ImageView crop_image;
    Rect rect = new Rect();
    float startX, startY;
    Paint paint = new Paint();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_crop);

        cropped = null;
        final Bitmap scaled = MMDPhotoFrame_Edit.scaled;
        // The picture with the marked rectangle drawn over it, redrawn in place on each move.
        final Bitmap marked = scaled.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(marked);
        crop_image = findViewById(R.id.crop_image);
        crop_image.setImageBitmap(marked);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);

        crop_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // From the view's coordinates to the picture's, kept inside the picture.
                float x = Math.max(0, Math.min(scaled.getWidth(), event.getX() * scaled.getWidth() / view.getWidth()));
                float y = Math.max(0, Math.min(scaled.getHeight(), event.getY() * scaled.getHeight() / view.getHeight()));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                }
                rect.set((int) Math.min(startX, x), (int) Math.min(startY, y), (int) Math.max(startX, x), (int) Math.max(startY, y));
                canvas.drawBitmap(scaled, 0, 0, null);
                canvas.drawRect(rect, paint);
                crop_image.invalidate();
                return true;
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropped = rect.isEmpty() ? scaled : Bitmap.createBitmap(scaled, rect.left, rect.top, rect.width(), rect.height());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
