/*
 * Draws a green polyline of integer samples across a custom View. The caller passes a list to
 * setPoints, and each onDraw traces that list from the right edge leftward, two pixels per sample,
 * scaling each value by half the view height. setPoints must be called with a non-empty list
 * before the first draw, because onDraw reads element 0 without a check.
 */
package com.nornefen.ic.heart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class HeartRate extends View {

    public HeartRate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    float lowPassValue;
    ArrayList<Integer> points;
    int xpos, ypos;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(Color.TRANSPARENT);

        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeWidth(3f);  // 3px wide

        mPaint2.setAntiAlias(true);
        mPaint2.setColor(Color.GREEN);
        int x, y, height, width;
        width = getWidth();
        height = getHeight();
        x = width / 2;
        y = height / 2;
        canvas.save();
        canvas.translate(x, y);

        float maxwidth = (float)(canvas.getWidth()  * Math.sqrt(2));
        float maxheight = (float)(canvas.getHeight()  * Math.sqrt(2));

        float ratio = Math.min((width/maxwidth), (height/maxheight));
        float scalex = ratio;
        float scaley = ratio;

        int cw = (int)(canvas.getWidth() * scalex);
        int ch = (int)(canvas.getHeight() * scaley);
        // With the origin moved to the centre, width - x is the right edge: width 400 gives x 200,
        // so xpos 200 draws at screen x 400.
        xpos=width-x;
        ypos=points.get(0);
        Path mPath = new Path();
        // The local vertical position is y + value*y, so value 0 sits on the bottom edge, -1 on
        // the centre line and -2 on the top. With height 300, value -1 gives local 0, which is
        // screen row 150.
        mPath.moveTo(xpos, y+ (ypos * y));
        for(int sec=1;sec<points.size();sec++)
        {
            xpos-=2;
            ypos=points.get(sec);
            mPath.lineTo(xpos, y+ (ypos * y));
        }
        canvas.drawPath(mPath, mPaint2);
    }

    public void setRate(float lowPassValue) {
        this.lowPassValue = lowPassValue;
    }

    public void setPoints(ArrayList<Integer> points) {
        this.points = points;
    }
}
