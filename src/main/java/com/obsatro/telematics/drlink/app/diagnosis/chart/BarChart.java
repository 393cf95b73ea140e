/*
 * Draws a row of equal-width vertical bars, one per BarData, each with its value text above and
 * its label below, scaled into a shared value range and optionally crossed by a dashed threshold
 * line. setData stores the bars and redraws, and onDraw sizes both fonts from sample strings so
 * they fit a bar, then lays out each bar with drawBar.
 */
package com.obsatro.telematics.drlink.app.diagnosis.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BarChart extends View {
    /**
     * Describes one bar; valueText and label are measured by length when drawn, so both must be
     * non-null.
     */
    public static class BarData {
        public final float value;
        public final String valueText;
        public final String label;
        public final int barColor;
        public final int labelColor;

        /**
         * @param value      the value of the bar
         * @param valueText  text of the value
         * @param label      text of the label
         * @param barColor   the bar color
         * @param labelColor the label text color
         */
        public BarData(float value, String valueText, String label, int barColor, int labelColor) {
            this.value = value;
            this.valueText = valueText;
            this.label = label;
            this.barColor = barColor;
            this.labelColor = labelColor;
        }
    }
    private Paint linePaint;
    private Paint barPaint;
    private Paint labelPaint;
    private Paint valueTextPaint;
    private boolean useThreshold = false;
    /**
     * Applied to linePaint on every threshold draw, so a later setThresholdLineColor takes effect
     * at the next redraw.
     */
    private int thresholdLineColor = 0xFFBDD731;
    private int minFontSize = 6;
    private int maxFontSize = 16;
    /**
     * Only these samples are measured to pick font sizes; real labels and value texts longer than
     * them may overflow a bar.
     */
    private String labelSample = "00";
    private String valueTextSample = "00";
    private float minValue;
    private float maxValue;
    private float thresholdValue;
    private BarData[] data;
    public BarChart(Context context) {
        super(context);
        initPaint();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setColor(thresholdLineColor);
        linePaint.setStrokeWidth(scaled(2));
        linePaint.setStyle(Paint.Style.STROKE);

        barPaint = new Paint();
        barPaint.setColor(0xFF455560);

        labelPaint = new Paint();
        labelPaint.setColor(0xFF202020);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        valueTextPaint = new Paint();
        valueTextPaint.setColor(0xFF404040);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Turns off any threshold line set earlier; minValue and maxValue set the range mapped onto
     * each bar's drawable height.
     */
    public void setData(BarData[] data, float minValue, float maxValue) {
        this.data = data;
        this.minValue = minValue;
        this.maxValue = maxValue;
        useThreshold = false;
        invalidate();
    }

    /**
     * Like the three-argument form but enables the dashed threshold line at thresholdValue, which
     * is clamped to the range like bar values.
     */
    public void setData(BarData[] data, float minValue, float maxValue, float thresholdValue) {
        this.data = data;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.thresholdValue = thresholdValue;
        useThreshold = true;
        invalidate();
    }

    public void setThresholdLineColor(int thresholdLineColor) {
        this.thresholdLineColor = thresholdLineColor;
        invalidate();
    }

    public void setFontSize(int minFontSize, int maxFontSize, String valueTextSample, String labelSample) {
        this.minFontSize = minFontSize;
        this.maxFontSize = maxFontSize;
        this.valueTextSample = valueTextSample;
        this.labelSample = labelSample;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (data == null || data.length == 0) {
            return;
        }

        final int width = getWidth();
        final int height = getHeight();
        // Integer division, so bars are whole pixels wide: for width 103 and 4 bars each bar is 25
        // px and the 3 spare px become a 1.5 px left offset that centres the row.
        final float barWidth = width / data.length;
        final float barLeftOffset = (width % data.length) / 2.0f;
        final float padding = scaled(6);

        // Change the paint attributes (text size) based on the width of the bars. We want the font to
        // grow as the bar width grows until it reaches a maximum font size.
        labelPaint.setTextSize(textSizeFittingWidth(labelSample, barWidth - (2 * padding), minFontSize, maxFontSize));
        valueTextPaint.setTextSize(textSizeFittingWidth(valueTextSample, barWidth - (2 * padding), minFontSize, maxFontSize));

        for (int i = 0; i < data.length; ++i) {
            final float left = barLeftOffset + (i * barWidth);
            final float right = left + barWidth;
            drawBar(canvas, left, 0, right, height, data[i]);
        }
    }

    private float scaled(float value)
    {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Tries each size from minFontSize upward and returns the size one below the first at which
     * text is wider than maxWidth, or maxFontSize if every size fits; the result is in pixels.
     */
    private float textSizeFittingWidth(String text, float maxWidth, int minFontSize, int maxFontSize) {
        float result = scaled(maxFontSize);
        Rect textBounds = new Rect();

        Paint paint = new Paint();
        for (int i = minFontSize; i <= maxFontSize; ++i) {
            paint.setTextSize(scaled(i));
            paint.getTextBounds(text, 0, text.length(), textBounds);
            if (textBounds.width() > maxWidth) {
                result = scaled(i-1);
                break;
            }

        }
        return result;
    }

    private void drawBar(Canvas canvas, float left, float top, float right, float bottom,
                         BarData data) {

        final Rect labelBounds = new Rect();
        labelPaint.getTextBounds(data.label, 0, data.label.length(), labelBounds);

        final Rect valueBounds = new Rect();
        valueTextPaint.getTextBounds(data.valueText, 0, data.valueText.length(), valueBounds);

        final float padding2 = scaled(2);
        final float padding4 = scaled(4);
        final float centerX = (left + right) / 2.0f;
        // Bands reserved below the bar for the label and above it for the value text, each the
        // text height plus 4 dp of padding on both sides.
        final float textHeight = labelBounds.height() + padding4 + padding4;
        final float valueTextHeight = valueBounds.height() + padding4 + padding4;
        top += valueTextHeight;
        bottom -= textHeight;
        // The mapping returns an offset up from bottom, so subtracting gives the y of the bar's
        // top: top 30, bottom 230, range 0 to 100 and value 25 give offset 50 and y 180.
        final float value = bottom - valueToCoordinate(top, bottom, minValue, maxValue, data.value);
        barPaint.setColor(data.barColor);
        canvas.drawRect(left + padding2,
                value,
                right - padding2,
                bottom,
                barPaint);

        if (useThreshold) {
            final float threshold = bottom - valueToCoordinate(top, bottom, minValue, maxValue, thresholdValue);
            final Path path = new Path();
            path.moveTo(left, threshold);
            path.lineTo(right, threshold);

            linePaint.setColor(thresholdLineColor);
            // Using left as the dash phase keeps the 3 dp dash pattern aligned to x zero, so the
            // per-bar segments join into one even dashed line across the chart.
            linePaint.setPathEffect(new DashPathEffect(new float[]{scaled(3), scaled(3)}, left));
            canvas.drawPath(path, linePaint);
        }

        valueTextPaint.setColor(data.barColor);
        // Baseline 4 dp above the bar top, in the bar's colour.
        canvas.drawText(data.valueText,
                centerX,
                value - padding4,
                valueTextPaint);

        labelPaint.setColor(data.labelColor);
        // Baseline at bottom plus label height plus 4 dp, inside the reserved label band.
        canvas.drawText(data.label,
                centerX,
                bottom + textHeight - padding4,
                labelPaint);
    }

    /**
     * Returns a pixel distance from the smaller pixel bound, not an absolute coordinate; value is
     * clamped first, so values below or above the range give an empty or a full bar, and bounds
     * may come in either order.
     */
    private float valueToCoordinate(float minPixel, float maxPixel,
                                    float minValue, float maxValue, float value) {
        final float maxPx = Math.max(minPixel, maxPixel);
        final float minPx = Math.min(minPixel, maxPx);
        final float maxVal = Math.max(minValue, maxValue);
        final float minVal = Math.min(minValue, maxVal);
        final float clippedValue = Math.min(Math.max(minVal, value), maxVal);
        final float rangePx = maxPx - minPx;
        final float rangeVal = maxVal - minVal;
        return rangePx * (clippedValue - minVal) / rangeVal;
    }
}
