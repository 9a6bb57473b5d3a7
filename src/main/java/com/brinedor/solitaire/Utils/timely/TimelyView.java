package com.brinedor.solitaire.Utils.timely;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ControlPointsEvaluator;
import unnamed.ControlPointsFactory;

/**
 * One clock digit, drawn as the outline through a preset's control points (a start point, then
 * cubic segments of three points each, scaled to the view) and morphed from one digit to another.
 */
public class TimelyView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Null until the first setControlPoints; onDraw draws nothing until then.
     */
    private float[][] controlPoints = null;

    public TimelyView(Context context) {
        this(context, null);
    }

    public TimelyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Animator from digit start to digit end (each -1 to 9); any other value throws
     * InvalidParameterException.
     */
    public ObjectAnimator animate(int start, int end) {
        float[][] startPoints = ControlPointsFactory.getPresetControlPoints(start);
        float[][] endPoints = ControlPointsFactory.getPresetControlPoints(end);
        // The animator finds setControlPoints by its "controlPoints" property name. Renaming that
        // setter stops the morph.
        return ObjectAnimator.ofObject(this, "controlPoints", new ControlPointsEvaluator(), startPoints, endPoints);
    }

    public void setControlPoints(float[][] controlPoints) {
        // Each animation frame sets new points, so invalidating here redraws every frame.
        this.controlPoints = controlPoints;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controlPoints == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        // The stroke is a twelfth of the shorter side: a 120x240 view draws a 10 px stroke.
        paint.setStrokeWidth(Math.min(w, h) / 12f);
        path.reset();
        // Points are fractions of the view: (0.5, 0.25) in a 100x200 view lands at (50, 50).
        path.moveTo(controlPoints[0][0] * w, controlPoints[0][1] * h);
        // Each segment takes three points after the start. With 13 points, i runs 1, 4, 7 and 10.
        // A trailing group of fewer than three points is not drawn.
        for (int i = 1; i + 2 < controlPoints.length; i += 3) {
            path.cubicTo(controlPoints[i][0] * w, controlPoints[i][1] * h,
                    controlPoints[i + 1][0] * w, controlPoints[i + 1][1] * h,
                    controlPoints[i + 2][0] * w, controlPoints[i + 2][1] * h);
        }
        canvas.drawPath(path, paint);
    }
}
