package quatetor.com.br.pedidoonline.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the same pixel inset on all four sides of every RecyclerView item. Neighbouring items end
 * up 2×spacing apart, while the outer edges get spacing.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }

    /**
     * The resource is a dimension id, converted to whole pixels for the current screen density.
     */
    public SpacingItemDecoration(final Context context, final int resource) {
        this(context.getResources().getDimensionPixelSize(resource));
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set overwrites whatever the super call placed in outRect.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
