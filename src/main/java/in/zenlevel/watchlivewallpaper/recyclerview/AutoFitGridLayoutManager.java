/*
 * Sets the grid's span count from a target column width, so as many columns fit as the padded
 * width (or height, when horizontal) allows, and recounts only after the width changes.
 */
package in.zenlevel.watchlivewallpaper.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private boolean columnWidthChanged = true;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        setColumnWidth(columnWidth);
    }

    public void setColumnWidth(int columnWidth) {
        // Ignores non-positive and unchanged widths, so a repeated call does not force a recount.
        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            columnWidthChanged = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Skips until the view has a measured size and leaves the flag set, so the count is made
        // on a later layout pass.
        if (columnWidthChanged && columnWidth > 0 && getWidth() > 0 && getHeight() > 0) {
            int totalSpace;
            if (getOrientation() == GridLayoutManager.VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // Example: 1080 px width less 40 px padding is 1040, and 1040 / 300 gives 3 spans.
            // Math.max keeps one span when a column is wider than the space.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
