/*
 * Draws a gray track, a filled part and a round thumb, and turns touches into a value from 0 to
 * 100. onTouchEvent maps the touch x to a percent and stores it through setNormalizedMinValue,
 * which clamps it and asks for a redraw. onDraw maps the stored percent back to an x on the same
 * inset track. Down and move events go to the change listener and up goes to the final-value
 * listener, each only when one is set.
 */
package com.dalnovan.pwfm.libs.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar with one thumb, holding a percent from 0 to 100. Dragging reports the value as an
 * Integer to valueChanged while the thumb moves and to finalValue on release.
 */
public class CrystalSeekbar extends View {

    private float normalizedMinValue;
    private OnSeekbarChangeListener onSeekbarChangeListener;
    private OnSeekbarFinalValueListener onSeekbarFinalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp in pixels, e.g. 30 px at density 3; it also insets both ends of the track so the thumb
     * stays inside the view.
     */
    private final float thumbRadius;

    public CrystalSeekbar(Context context, float percent) {
        super(context);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        setNormalizedMinValue(percent);
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        onSeekbarChangeListener = listener;
    }

    public void setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        onSeekbarFinalValueListener = listener;
    }

    /**
     * Moves the thumb to percent, kept between 0 and 100.
     */
    public void setNormalizedMinValue(float percent) {
        normalizedMinValue = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    private Integer getSelectedValue() {
        return Math.round(normalizedMinValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float barWidth = getWidth() - 2 * thumbRadius;
        // Subtracting the radius maps x = radius to 0 and x = width - radius to 100: width 300 and
        // radius 30 give barWidth 240, and a touch at 150 gives 120 / 240 * 100 = 50. Touches past
        // either end clamp to 0 or 100.
        setNormalizedMinValue((event.getX() - thumbRadius) / barWidth * 100);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (onSeekbarChangeListener != null) onSeekbarChangeListener.valueChanged(getSelectedValue());
                return true;
            case MotionEvent.ACTION_UP:
                if (onSeekbarFinalValueListener != null) onSeekbarFinalValueListener.finalValue(getSelectedValue());
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float thumbX = thumbRadius + (getWidth() - 2 * thumbRadius) * normalizedMinValue / 100;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.parseColor("#3F51B5"));
        canvas.drawLine(thumbRadius, y, thumbX, y, paint);
        canvas.drawCircle(thumbX, y, thumbRadius, paint);
    }
}
