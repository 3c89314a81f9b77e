/*
 * Shows a picture fitted to the view and lets a pinch zoom it around the fingers' focus point,
 * keeping the total zoom between 1x and 4x. At 1x the view relies on FIT_CENTER. When zoom first
 * rises above 1x, the fitted matrix is copied and the view switches to MATRIX scaling; each later
 * pinch step post-scales that copy. Falling back to about 1x, or setting a new drawable, restores
 * FIT_CENTER and resets the tracked scale.
 */
package com.example.student.kapugems.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

// An ImageView that fits its picture and zooms it (1x to 4x) with a pinch.
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector detector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the step so that scale times factor stays within 1 to 4. At scale 2, a
                // raw factor of 3 becomes min(3, 4/2) = 2, and a raw 0.3 becomes max(1/2, 0.3) =
                // 0.5.
                float factor = Math.max(1f / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                if (scale <= 1.001f) {
                    resetZoom();
                } else {
                    if (getScaleType() != ScaleType.MATRIX) {
                        matrix.set(getImageMatrix());
                        setScaleType(ScaleType.MATRIX);
                    }
                    matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    private void resetZoom() {
        scale = 1f;
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
