// Stand-in for the Spark graph library (com.robinhood.spark), not the real library: draws the
// adapter's points as one line scaled to the view, and while scrubbing is on reports the item
// nearest the touch (null when the touch ends).
package com.robinhood.spark;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SparkView extends View {

    public interface OnScrubListener {
        void onScrubbed(Object value);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };
    private SparkAdapter adapter;
    private OnScrubListener scrubListener;
    private boolean scrubEnabled;

    public SparkView(Context context) {
        this(context, null);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Line colour and width come only from the theme accent and the screen density here; the
        // spark_ XML attributes that the real SparkView reads from attrs are ignored.
        TypedValue accent = new TypedValue();
        boolean hasAccent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
        linePaint.setColor(hasAccent ? accent.data : Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(SparkAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        invalidate();
    }

    public void setScrubListener(OnScrubListener listener) {
        scrubListener = listener;
    }

    public void setScrubEnabled(boolean enabled) {
        scrubEnabled = enabled;
    }

    /** x, y pairs of the adapter's points in view coordinates, inside the padding. */
    private float[] positions() {
        int count = adapter == null ? 0 : adapter.getCount();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            minX = Math.min(minX, adapter.getX(i));
            maxX = Math.max(maxX, adapter.getX(i));
            minY = Math.min(minY, adapter.getY(i));
            maxY = Math.max(maxY, adapter.getY(i));
        }
        float halfLine = linePaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + halfLine;
        float top = getPaddingTop() + halfLine;
        float width = getWidth() - getPaddingRight() - halfLine - left;
        float height = getHeight() - getPaddingBottom() - halfLine - top;
        float[] positions = new float[count * 2];
        for (int i = 0; i < count; i++) {
            positions[2 * i] = left + scale(adapter.getX(i), minX, maxX) * width;
            positions[2 * i + 1] = top + (1 - scale(adapter.getY(i), minY, maxY)) * height;
        }
        return positions;
    }

    private static float scale(float value, float min, float max) {
        return max == min ? 0.5f : (value - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] positions = positions();
        if (positions.length == 0) {
            return;
        }
        path.reset();
        path.moveTo(positions[0], positions[1]);
        for (int i = 2; i < positions.length; i += 2) {
            path.lineTo(positions[i], positions[i + 1]);
        }
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrubEnabled || scrubListener == null || adapter == null || adapter.getCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float[] positions = positions();
                int nearest = 0;
                for (int i = 1; i < positions.length / 2; i++) {
                    if (Math.abs(positions[2 * i] - event.getX()) < Math.abs(positions[2 * nearest] - event.getX())) {
                        nearest = i;
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // No scrub line is drawn at the touched point, while the real SparkView draws one
                // while scrubbing.
                scrubListener.onScrubbed(adapter.getItem(nearest));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                scrubListener.onScrubbed(null);
                return true;
            default:
                return true;
        }
    }
}
