/*
 * Draws one vertical dashed gray line through the horizontal center of the view, with the stroke
 * as wide as the view itself.
 */
package com.daltabex.plugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Path path = new Path();

    /**
     * Intervals alternate on and off lengths in pixels, 6 on, 4 off, 4 on, 4 off, and the phase of
     * 2 shifts where the pattern starts.
     */
    public PathEffect dashEffect = new DashPathEffect(new float[] {6,4,4,4},2);

    public DashedLineView(Context context) {
        super(context);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#666666"));
        paint.setStrokeWidth(width);
        // Integer division picks the center; width 5 gives x = 2, and the 5 px stroke then spans
        // roughly the whole width.
        path.moveTo(width / 2, 0);
        path.lineTo(width / 2, height);
        paint.setPathEffect(dashEffect);
        canvas.drawPath(path, paint);
    }
}
