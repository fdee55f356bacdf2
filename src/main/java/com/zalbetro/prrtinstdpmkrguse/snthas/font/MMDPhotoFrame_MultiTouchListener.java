package com.zalbetro.prrtinstdpmkrguse.snthas.font;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view; two fingers scale it by the change in their distance and rotate it
 * by the change in their angle.
 */
public class MMDPhotoFrame_MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, lastDistance, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Read in the parent's coordinates, which the view's own moves don't change.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1) {
            view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
            view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float scale = view.getScaleX() * distance(e) / lastDistance;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotation(view.getRotation() + angle(e) - lastAngle);
        }
        // The finger that stays down when one is lifted goes on moving the view.
        int finger = action == MotionEvent.ACTION_POINTER_UP && e.getActionIndex() == 0 ? 1 : 0;
        lastX = e.getX(finger);
        lastY = e.getY(finger);
        if (e.getPointerCount() > 1) {
            lastDistance = distance(e);
            lastAngle = angle(e);
        }
        e.recycle();
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
