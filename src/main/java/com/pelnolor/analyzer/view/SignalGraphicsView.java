package com.pelnolor.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel chart: frequency from the lowest start to the highest end among the entries
 * across, level from -100 dBm at the bottom to -20 dBm at the top. Each entry with an SSID is a
 * curve over its span peaking at its level, named at the peak; every entry's channel stands under
 * the axis at the middle of its span.
 */
public class SignalGraphicsView extends View {

    private static final int MIN_LEVEL = -100;
    private static final int MAX_LEVEL = -20;
    /** Colours for entries that have none; yellow is kept for the connected network. */
    private static final int[] COLORS = {0xFF4FC3F7, 0xFF81C784, 0xFFE57373, 0xFFBA68C8, 0xFFFF8A65, 0xFFFFFFFF};

    public static class ApEntry {
        private String ssid;
        private int level = MIN_LEVEL;
        private int channel;
        private int startFrequency;
        private int endFrequency;
        private Integer color;

        /**
         * An entry for the scan result, or an empty one for null.
         */
        public static ApEntry fromScanResult(ScanResult result) {
            ApEntry entry = new ApEntry();
            if (result != null) {
                entry.ssid = result.SSID;
                entry.level = result.level;
            }
            return entry;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setStartFrequency(int startFrequency) {
            this.startFrequency = startFrequency;
        }

        public void setEndFrequency(int endFrequency) {
            this.endFrequency = endFrequency;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    private List<ApEntry> aps = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SignalGraphicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWiFiAps(List<ApEntry> aps) {
        int next = 0;
        for (ApEntry entry : aps) {
            if (entry.color == null && !TextUtils.isEmpty(entry.ssid)) {
                entry.color = COLORS[next++ % COLORS.length];
            }
        }
        this.aps = aps;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int minFrequency = Integer.MAX_VALUE;
        int maxFrequency = Integer.MIN_VALUE;
        for (ApEntry entry : aps) {
            minFrequency = Math.min(minFrequency, entry.startFrequency);
            maxFrequency = Math.max(maxFrequency, entry.endFrequency);
        }
        if (maxFrequency <= minFrequency) {
            return;
        }
        float bottom = getHeight() - 2 * textPaint.getTextSize();
        float scale = getWidth() / (float) (maxFrequency - minFrequency);

        linePaint.setColor(Color.GRAY);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        for (ApEntry entry : aps) {
            float start = (entry.startFrequency - minFrequency) * scale;
            float end = (entry.endFrequency - minFrequency) * scale;
            float middle = (start + end) / 2;
            textPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(entry.channel), middle, getHeight() - textPaint.getTextSize() / 2, textPaint);
            if (TextUtils.isEmpty(entry.ssid)) {
                continue;
            }
            float peak = bottom - bottom * (entry.level - MIN_LEVEL) / (MAX_LEVEL - MIN_LEVEL);
            path.reset();
            path.moveTo(start, bottom);
            // A quadratic curve reaches half way to its control point, so this one peaks at peak.
            path.quadTo(middle, 2 * peak - bottom, end, bottom);
            linePaint.setColor(entry.color);
            canvas.drawPath(path, linePaint);
            textPaint.setColor(entry.color);
            canvas.drawText(entry.ssid, middle, peak - textPaint.getTextSize() / 2, textPaint);
        }
    }
}
