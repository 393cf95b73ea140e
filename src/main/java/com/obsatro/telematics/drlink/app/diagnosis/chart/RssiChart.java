/*
 * Draws right-to-left columns of bars that hang down from under a band of upward-reading labels,
 * each bar's length proportional to its value between minValue and maxValue, above a status line
 * with two coloured legend dots, their texts and a right-aligned unit. setData supplies the bars
 * and the label band size; statusLine must have been called by the time non-empty data is drawn,
 * since onDraw measures unitText and the legend texts.
 */
package com.obsatro.telematics.drlink.app.diagnosis.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class RssiChart extends View {
    /**
     * Dimensions in dp, converted to pixels once in initPaint; VALUE_WIDTH is one column's width
     * and also gives the text size, 15 - 4 = 11 dp.
     */
    private static final float TEXT_PAD = 4f;
    private static final float BAR_PAD = 3f;
    private static final float VALUE_WIDTH = 15f;
    private static final float POINT_RADIUS = 4f;
    private static final float POINT_Y_OFFSET = 8.25f;
    private Paint goodPaint;
    private Paint badPaint;
    private TextPaint statusLinePaint;
    private TextPaint labelPaint;
    /**
     * Pixel length of the label sample passed to setData; reserves that much height above the bars
     * for the rotated labels.
     */
    float labelLength;
    private float minValue, maxValue;
    float scaledTextPad, scaledBarPad, scaledValueWidth, scaledPointRadius, scaledPointYOffset;
    private RssiChartData[] data;
    private String unitText;
    private String goodText;
    private String badText;

    public RssiChart(Context context) {
        super(context);
        labelLength = 0;
        initPaint();
    }

    public RssiChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelLength = 0;
        initPaint();
    }

    public RssiChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        labelLength = 0;
        initPaint();
    }

    private void initPaint() {
        scaledTextPad = scaled(TEXT_PAD);
        scaledBarPad = scaled(BAR_PAD);
        scaledValueWidth = scaled(VALUE_WIDTH);
        scaledPointRadius = scaled(POINT_RADIUS);
        scaledPointYOffset = scaled(POINT_Y_OFFSET);

        goodPaint = new Paint();
        badPaint = new Paint();

        labelPaint = new TextPaint();
        labelPaint.setTextSize(scaledValueWidth - scaledTextPad);
        labelPaint.setTextAlign(Paint.Align.RIGHT);

        statusLinePaint = new TextPaint();
        statusLinePaint.setTextSize(scaledValueWidth - scaledTextPad);
        statusLinePaint.setTextAlign(Paint.Align.LEFT);
    }


    /**
     * Does not invalidate, so new legend values appear only at the next redraw.
     */
    public void statusLine(int statusColor, String unit, int goodColor, String goodText, int badColor, String badText) {
        statusLinePaint.setColor(statusColor);
        unitText = unit;

        goodPaint.setColor(goodColor);
        this.goodText = goodText;

        badPaint.setColor(badColor);
        this.badText = badText;
    }

    public void setData(RssiChartData[] data, float minValue, float maxValue, String labelText, int labelColor) {
        this.data = data;
        this.minValue = minValue;
        this.maxValue = maxValue;
        // labelText is only measured to size the label band and is never drawn; each bar draws its
        // own label.
        labelLength = textWidth(labelText, labelPaint);
        labelPaint.setColor(labelColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (data == null || data.length == 0) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        // Spare width after whole columns, halved to centre the bars; the int cast drops the
        // fraction, so width 100 px with 33 px columns leaves 1 px and an offset of 0.
        int barLeftOffset = (int) (width % scaledValueWidth) / 2;
        float textHeight = textHeight(unitText, statusLinePaint);
        // Bars end above the status line, whose height is taken from the unit text.
        float bottom = height - textHeight;
        for (int i = 0; i < data.length; ++i) {
            // data[0] is the rightmost column and later entries step leftwards.
            float right = width - barLeftOffset - (i * scaledValueWidth);
            float left = right - scaledValueWidth;
            drawBar(canvas, left, 0, right, bottom, data[i]);
        }
        drawStatusLine(canvas, height, width, goodPaint, goodText, badPaint, badText);
    }

    private void drawStatusLine(Canvas canvas, float height, float width, Paint statusLineGoodPaint, String statusLineGoodText, Paint statusLineBadPaint, String statusLineBadText) {
        // Measured with labelPaint, which has the same text size as statusLinePaint, to place the
        // second dot after the good text.
        float statusTextWidth = textWidth(statusLineGoodText, labelPaint);
        // Dots are centred 8.25 dp above the bottom edge while text baselines sit 4 dp above it.
        float refY = height - scaledPointYOffset;
        float y = height - scaledTextPad;
        float x = scaledTextPad + scaledPointRadius;
        canvas.drawCircle(x, refY, scaledPointRadius, statusLineGoodPaint);
        x += scaledPointRadius + scaledTextPad;
        canvas.drawText(statusLineGoodText, x, y, statusLinePaint);
        x += statusTextWidth + scaledTextPad * 2 + scaledPointRadius;
        canvas.drawCircle(x, refY, scaledPointRadius, statusLineBadPaint);
        x += scaledPointRadius + scaledTextPad;
        canvas.drawText(statusLineBadText, x, y, statusLinePaint);
        // labelPaint is right-aligned, so the unit ends 4 dp from the right edge, in the label
        // colour.
        canvas.drawText(unitText, width - scaledTextPad, y, labelPaint);
    }

    private void drawBar(Canvas canvas, float left, float top, float right, float bottom, RssiChartData data) {
        // Bar top lies below the label band: the label length plus 4 dp above and below it.
        float barTop = top + scaledTextPad + labelLength + scaledTextPad;
        // Absolute y of the bar's lower end, growing with value: barTop 40, bottom 240, range -100
        // to 0 and value -40 give 40 + 200 * 60 / 100 = 160.
        float value = valueToCoordinate(barTop, bottom, minValue, maxValue, data.value);
        Paint paint = new Paint();
        paint.setColor(data.barColor);
        canvas.drawRect(left + scaledBarPad,
                barTop,
                right - scaledBarPad,
                value,
                paint);
        // Right-aligned text rotated by -90 degrees reads bottom to top and ends at the top
        // padding, so it runs down into the reserved band.
        drawVerticalText(canvas, data.label, right - scaledTextPad, top + scaledTextPad, labelPaint);
    }

    private void drawVerticalText(Canvas canvas, String text, float originX, float originY, TextPaint textPaint) {
        canvas.save();
        canvas.rotate(-90, originX, originY);
        canvas.drawText(text, originX, originY, textPaint);
        canvas.restore();
    }

    private float textWidth(String text, TextPaint tp) {
        Rect bound = new Rect();
        tp.getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    private float textHeight(String text, TextPaint tp) {
        Rect bound = new Rect();
        tp.getTextBounds(text, 0, text.length(), bound);
        return bound.height();
    }

    private float scaled(float value)
    {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Throws IllegalArgumentException for an empty or inverted pixel or value range and for values
     * outside the range, so each value must lie within minValue to maxValue and the view must be
     * tall enough that barTop stays above bottom, or onDraw throws.
     */
    private float valueToCoordinate(float minPixel, float maxPixel, float minValue, float maxValue, float value) {
        if (minPixel >= maxPixel) {
            throw new IllegalArgumentException("minPixel must be smaller then maxPixel (" + minPixel + " < " + maxPixel + ")");
        }
        if (minValue >= maxValue) {
            throw new IllegalArgumentException("minValue must be smaller then maxValue (" + minValue + " < " + maxValue + ")");
        }
        if (value < minValue || maxValue < value) {
            throw new IllegalArgumentException("value must be >= minValue and <= maxValue (" + minValue + " <= " + value + " <= " + maxValue + ")");
        }
        final float rangePx = maxPixel - minPixel;
        final float rangeVal = maxValue - minValue;
        float normalizedValue = value - minValue;
        return minPixel + (rangePx * normalizedValue / rangeVal);
    }

    public static class RssiChartData {
        public final float value;
        public final String label;
        public final int barColor;

        /**
         * @param value      the value of the bar
         * @param label      text of the label
         * @param barColor   the bar color
         */
        public RssiChartData(float value, String label, int barColor) {
            this.value = value;
            this.label = label;
            this.barColor = barColor;
        }
    }
}
