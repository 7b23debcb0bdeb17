/*
 * Toggles a caller-supplied empty-state view as the RecyclerView's content comes and goes.
 * setAdapter hooks an observer onto the adapter, and each insert, removal or full change it
 * reports reruns updateEmptyState, as does setting the adapter or the empty view. That method
 * counts items from a list given by setEmptyViewList if one is set, otherwise from the adapter. It
 * shows the empty view while the count is zero and hides an optional companion view at the same
 * time.
 */
package com.lorlatra.commonlibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevo.commonlibrary.R;
import com.renbevo.module_base_component.utils.StringUtls;

import java.util.List;

public class EmptyRecyclerView extends RecyclerView {
    private static final String TAG = "EmptyRecyclerView";
    /**
     * Only count-changing notifications are overridden; item moves and in-place changes fall
     * through to the no-op defaults, since they cannot flip the empty state.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Log.e(TAG, "onItemRangeInserted" + itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };
    List<?> emptyViewList;
    private View emptyView, emptyOtherView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until an empty view is set. With neither a list nor an adapter the content
     * counts as empty, so the empty view shows.
     */
    private void updateEmptyState() {
        if (emptyView != null) {
            boolean result = true;
            if (emptyViewList != null) {
                result = emptyViewList.size() == 0;
            } else if (getAdapter() != null) {
                result = getAdapter().getItemCount() == 0;
            }
            emptyView.setVisibility(result ? View.VISIBLE : View.GONE);
            if (emptyOtherView != null) {
                emptyOtherView.setVisibility(result ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so its later notifications stop toggling this
        // view's empty state.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        updateEmptyState();
    }

    public void setEmptyOtherView(View emptyOtherView) {
        this.emptyOtherView = emptyOtherView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * Keeps the caller's list reference and reads its size on each update; setting it triggers no
     * refresh, so the change shows at the next notification or setter call.
     */
    public void setEmptyViewList(List<?> emptyViewList) {
        this.emptyViewList = emptyViewList;
    }

    /**
     * When a drawable or a message is given, emptyView must contain the ivNoDataImage or
     * tvNoDataMsg child it is written to.
     */
    public void setEmptyView(View emptyView, Drawable emptyDrawable, String emptyMsg) {
        this.emptyView = emptyView;
        if (emptyView != null) {

            if (emptyDrawable != null) {
                ImageView ivNoDataImage = emptyView.findViewById(R.id.ivNoDataImage);
                ivNoDataImage.setImageDrawable(emptyDrawable);
            }

            if (!StringUtls.isEmpty((emptyMsg))) {
                TextView textView = emptyView.findViewById(R.id.tvNoDataMsg);
                textView.setText(emptyMsg);
            }
        }
        updateEmptyState();
    }
}
