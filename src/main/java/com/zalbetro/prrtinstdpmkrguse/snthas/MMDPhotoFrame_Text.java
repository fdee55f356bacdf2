/*
 * Typed text becomes a bitmap layer that reaches the editor through the static bmps list, not
 * through the result intent. The typeface index travels as a decimal string both ways: in
 * "message" on entry and in "pos" on the font result.
 */
package com.zalbetro.prrtinstdpmkrguse.snthas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Draws the typed text onto a transparent bitmap, adds it to bmps and answers result 1. "font"
 * answers result 3 with "pos", the index of the next typeface, which comes back as "message".
 */
public class MMDPhotoFrame_Text extends Activity {

    public static ArrayList<Bitmap> bmps = new ArrayList<>();
    static Typeface[] typefaces = {Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE, Typeface.DEFAULT_BOLD};
    EditText editText;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_text);

        String message = getIntent().getStringExtra("message");
        // A missing extra means index 0. A value that is not a number throws here, and a number
        // outside 0 to 3 throws on the next line.
        pos = message == null ? 0 : Integer.parseInt(message);
        editText = findViewById(R.id.edittext);
        editText.setTypeface(typefaces[pos]);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                // Returns without setting a result, so the screen stays open, and leaving it with
                // back gives RESULT_CANCELED.
                if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTypeface(typefaces[pos]);
                paint.setTextSize(60);
                paint.setColor(Color.RED);
                // The bitmap is the text width plus 20 by the line height plus 20. For example,
                // text measuring 100 px with a 70 px line gives a 120 × 90 bitmap.
                Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 20, (int) (paint.descent() - paint.ascent()) + 20, Bitmap.Config.ARGB_8888);
                // Ascent is negative, so the baseline at 10 minus ascent puts the glyph tops 10 px
                // down. This leaves a 10 px margin on every side.
                new Canvas(bitmap).drawText(text, 10, 10 - paint.ascent(), paint);
                bmps.add(bitmap);
                setResult(1);
                finish();
            }
        });

        findViewById(R.id.font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps around, so from index 3 the answer is "0".
                setResult(3, new Intent().putExtra("pos", String.valueOf((pos + 1) % typefaces.length)));
                finish();
            }
        });
    }
}
