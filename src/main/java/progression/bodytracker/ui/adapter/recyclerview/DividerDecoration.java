/*
 * Draws a divider along the bottom of each laid-out RecyclerView child, shifted by the child's
 * translation and faded with its alpha so that it follows item animations. The drawable comes
 * either from the caller or from the theme's listDivider attribute, and an optional
 * DividerProvider can skip or inset it for each view holder. Bounds and alpha are set again for
 * each child before drawing, so a single drawable serves every row.
 */
package progression.bodytracker.ui.adapter.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import timber.log.Timber;
import junit.framework.Assert;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final Drawable divider;
    private final DividerProvider itemOffsetProvider;
    private boolean debug = false;

    public DividerDecoration(Drawable divider, DividerProvider offsetProvider) {
        this.divider = divider;
        this.itemOffsetProvider = offsetProvider;
        // The check runs after assignment, so a theme without listDivider, which yields a null
        // drawable, fails here rather than later in onDraw.
        Assert.assertNotNull("divider == null", divider);
    }

    public DividerDecoration(Context context) {
        this(context, null);
    }

    public DividerDecoration(Context context, DividerProvider offsetProvider) {
        this(obtainDividerDrawable(context), offsetProvider);
    }

    private static Drawable obtainDividerDrawable(Context context) {
        TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (debug) Timber.v("onDraw()");
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            if (((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()) {
                final int top = (int) (child.getBottom() + child.getTranslationY());
                int left = (int) (child.getLeft() + child.getTranslationX());
                int right = (int) (child.getRight() + child.getTranslationX());
                // Without a provider every child gets a full-width divider. With one, a false
                // shouldDecorate skips the row and the offsets narrow it, e.g. left 100 and right
                // 500 with offsets 16 and 8 span 116 to 492.
                if (itemOffsetProvider != null) {
                    final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
                    if (itemOffsetProvider.shouldDecorate(viewHolder)) {
                        left += itemOffsetProvider.getLeftOffset(viewHolder);
                        right -= itemOffsetProvider.getRightOffset(viewHolder);
                    } else continue;
                }
                // Child alpha in 0..1 is scaled to 0..255, e.g. 0.5 gives 127 after truncation, so
                // a fading row fades its divider too.
                divider.setAlpha((int) (child.getAlpha() * 0xFF));
                // The divider's bottom sits at the child's translated bottom and its top one
                // intrinsic height above, e.g. bottom 200 and height 2 give 198 to 200, drawn over
                // the child's last pixels.
                divider.setBounds(left, top - divider.getIntrinsicHeight(), right, top);
                divider.draw(c);
            }
        }
    }

    public static abstract class DividerProvider {
        public boolean shouldDecorate(RecyclerView.ViewHolder viewHolder) {
            return true;
        }

        public int getLeftOffset(RecyclerView.ViewHolder viewHolder) {
            return 0;
        }

        public int getRightOffset(RecyclerView.ViewHolder viewHolder) {
            return 0;
        }
    }
}
