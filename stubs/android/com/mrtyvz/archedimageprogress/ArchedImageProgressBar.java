/*
 * Draws a filled circle, an optional bitmap centred in it and a fixed quarter arc from the top,
 * all sized to the smaller half of the view less the arc width; each setter only stores its value
 * and redraws.
 */
package com.mrtyvz.archedimageprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the unserved ArchedImageProgressBar: an image in a circle with an arc around it.
 */
public class ArchedImageProgressBar extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint archPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;
    private float imageScale = 1f;
    private float circleSize = 1f;
    private float archSize = 8f;

    public ArchedImageProgressBar(Context context) {
        this(context, null);
    }

    public ArchedImageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.WHITE);
        archPaint.setColor(Color.BLUE);
        archPaint.setStyle(Paint.Style.STROKE);
        archPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressImage(Bitmap bitmap, float scale) {
        image = bitmap;
        imageScale = scale;
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setArchColor(int color) {
        archPaint.setColor(color);
        invalidate();
    }

    public void setCircleSize(float size) {
        circleSize = size;
        invalidate();
    }

    public void setArchSize(float size) {
        archSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - archSize;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius * Math.min(1f, circleSize / 100f + 0.5f), circlePaint);
        if (image != null) {
            float half = radius * Math.min(1f, imageScale / 100f + 0.4f) / 1.5f;
            canvas.drawBitmap(image, null, new RectF(cx - half, cy - half, cx + half, cy + half), null);
        }
        archPaint.setStrokeWidth(archSize);
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, 90, false, archPaint);
    }
}
