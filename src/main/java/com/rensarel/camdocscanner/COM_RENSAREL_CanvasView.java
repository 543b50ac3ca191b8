/*
 * Records finger strokes as paths. A touch down starts a new Path and stores a copy of mPaint
 * beside it, later events of the gesture extend the newest path, and onDraw replays every path
 * with its paired paint. The paths and paints lists grow together and stay index-aligned;
 * clearCanvas empties both and redraws.
 */
package com.rensarel.camdocscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A view the finger draws on. Each stroke keeps the paint mPaint had when it began, so a colour
 * set later applies to later strokes only.
 */
public class COM_RENSAREL_CanvasView extends View {
    public Paint mPaint;
    ArrayList<Path> paths = new ArrayList<>();
    ArrayList<Paint> paints = new ArrayList<>();

    public COM_RENSAREL_CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(8f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index i of paints belongs to paths i; onTouchEvent adds to both lists together, so
        // paints.get(i) never runs past the end.
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            paints.add(new Paint(mPaint));
        } else if (!paths.isEmpty()) {
            // Moves and the final up add straight segments to the last stroke; the isEmpty check
            // guards against events that arrive before any down.
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true claims the gesture, so the view keeps receiving its moves and its up.
        return true;
    }

    public void clearCanvas() {
        paths.clear();
        paints.clear();
        invalidate();
    }
}
