/*
 * Draws a light gray track and fills it in green from the left to the set percent of the view's
 * width. setPercent stores the value and asks for a redraw.
 */
package com.pelnolor.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled to a percent of its width.
 */
public class ProgressView extends View {

    private final Paint paint = new Paint();
    private int percent;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF43A047);
        // Dividing by 100f keeps fractions. For example, 50 on a 300-pixel-wide view fills 0 to
        // 150, and 33 fills 0 to 99.
        canvas.drawRect(0, 0, getWidth() * percent / 100f, getHeight(), paint);
    }
}
