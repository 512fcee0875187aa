/*
 * Turns a horizontal drag into changes of its EditText's text. ACTION_DOWN records the start
 * without consuming the event. The first move past the touch slop starts a drag; from then on,
 * each move rewrites the text and is consumed. Up or cancel ends the drag and lets the parent
 * intercept again.
 */
package progression.bodytracker.utils.misc;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import progression.bodytracker.utils.format.FloatFormatter;

/**
 * Value scratch: dragging sideways over the input changes its number by one step per 8dp, up from
 * the number shown (or the base value while the field is empty). Taps still reach the input.
 */
public class DragToEditListener implements View.OnTouchListener {

    private final ViewGroup container;
    private final EditText input;
    private final int touchSlop;
    private final float pixelsPerStep;

    private float step = 0.1f;
    private float baseValue;

    private float downX;
    private float startValue;
    private boolean dragging;

    public DragToEditListener(ViewGroup container, EditText input) {
        this.container = container;
        this.input = input;
        touchSlop = ViewConfiguration.get(input.getContext()).getScaledTouchSlop();
        pixelsPerStep = 8 * input.getResources().getDisplayMetrics().density;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public void setStep(float step) {
        this.step = step;
    }

    /**
     * The text read and written is always the constructor's input, whichever view is attached
     * here.
     */
    public void attach(EditText view) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                // An empty field starts from baseValue; text that does not parse starts from 0.
                startValue = input.length() > 0 ? FloatFormatter.parse(input.getText()) : baseValue;
                // Returning false lets the input handle the down as well, so a tap still reaches
                // it.
                return false;
            case MotionEvent.ACTION_MOVE:
                final float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    // Keep the scrolling parent out of the drag, and end the input's own gesture.
                    container.requestDisallowInterceptTouchEvent(true);
                    final MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // Steps count from the down point, slop included, and the value never drops
                    // below 0. E.g. at density 2 a step is 16 px, so dx 50 rounds to 3 steps and
                    // 72.5 becomes 72.8.
                    final float value = Math.max(0, startValue + Math.round(dx / pixelsPerStep) * step);
                    final String text = FloatFormatter.format(value);
                    input.setText(text);
                    input.setSelection(text.length());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                container.requestDisallowInterceptTouchEvent(false);
                // An up after a drag is consumed, so the drag does not end as a tap on the input.
                final boolean consumed = dragging;
                dragging = false;
                return consumed;
            default:
                return dragging;
        }
    }
}
