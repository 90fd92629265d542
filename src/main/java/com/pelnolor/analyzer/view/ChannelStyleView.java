package com.pelnolor.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The 2.4 GHz / 5 GHz band switch: two labelled halves, the chosen band's half filled. Collapsed
 * is 2.4 GHz, expanded is 5 GHz; the screens toggle it on click.
 */
public class ChannelStyleView extends View {

    /** True while 5 GHz is chosen. */
    public boolean isExpanded = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF half = new RectF();

    public ChannelStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows 5 GHz as chosen. */
    public void expand() {
        isExpanded = true;
        invalidate();
    }

    /** Shows 2.4 GHz as chosen. */
    public void collapse() {
        isExpanded = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / 2f;
        drawHalf(canvas, 0, width, "2.4GHz", !isExpanded);
        drawHalf(canvas, width, width, "5GHz", isExpanded);
    }

    private void drawHalf(Canvas canvas, float left, float width, String label, boolean chosen) {
        half.set(left, 0, left + width, getHeight());
        paint.setStyle(chosen ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(0xFFFBAF5D);
        canvas.drawRect(half, paint);
        paint.setStyle(Paint.Style.FILL);
        if (chosen) {
            paint.setColor(Color.BLACK);
        }
        canvas.drawText(label, half.centerX(), half.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
