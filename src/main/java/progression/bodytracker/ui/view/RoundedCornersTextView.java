/*
 * Text view that paints a filled rounded rectangle, covering the whole view, behind its text.
 * Color and corner radius come from XML attributes or the apply methods, the rectangle follows the
 * view size through onSizeChanged, and onDraw paints it before the text.
 */
package progression.bodytracker.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import progression.bodytracker.R;

public class RoundedCornersTextView extends AppCompatTextView {

    private final RectF rect;
    private final Paint paint;

    private float radius;

    public RoundedCornersTextView(Context context) {
        this(context, null);
    }

    public RoundedCornersTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornersTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.rect = new RectF();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Replaced just below unless the attribute color is itself red, since the attribute
        // defaults to transparent and applyPaintColor sets any differing value.
        paint.setColor(Color.RED);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersTextView);
        // Constructor calls pass false for invalidate because the view has not been drawn yet.
        applyPaintColor(a.getColor(R.styleable.RoundedCornersTextView_roundedCornerColor, Color.TRANSPARENT), false);
        // The radius is read in whole pixels; the default 0 gives square corners.
        applyCornerRadius(a.getDimensionPixelSize(R.styleable.RoundedCornersTextView_roundedCornerRadius, 0), false);
        a.recycle();

        if (isInEditMode()) {
            // Show view in edit mode with colored background to show position of it
            applyPaintColor(Color.BLUE, true);
        }
    }

    public void applyPaintColor(int paintColor, boolean invalidate) {
        // Unchanged colors are skipped, and a redraw is requested only when the caller asks for
        // one.
        if (paint.getColor() != paintColor) {
            paint.setColor(paintColor);
            if (invalidate) {
                invalidate();
            }
        }
    }

    public void applyCornerRadius(float cornerRadius, boolean invalidate) {
        // Same rule as the color: no work for an equal radius, and invalidate only on request.
        if (radius != cornerRadius) {
            this.radius = cornerRadius;
            if (invalidate) {
                invalidate();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Until the first size change the rectangle is empty, so nothing is painted behind the
        // text.
        rect.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text appears over the rectangle.
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }
}
