/*
 * Connects the about layout to AboutBinding. The static id table tells the data-binding library
 * which slot each view belongs in, the public constructor collects the views into an array, and
 * the private constructor passes them to the fields by slot. Construction ends with invalidateAll,
 * which marks the binding dirty and asks for a rebind; executeBindings then only clears that mark
 * and writes to no view.
 */
package com.galvedex.keepplayer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvedex.keepplayer.R;

public class AboutBindingImpl extends AboutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot. Slot 0 is kept for the root, so these 5 ids need an array
        // of 6, the count given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ll_row_recommend, 2);
        sViewsWithIds.put(R.id.ll_row_evaluate, 3);
        sViewsWithIds.put(R.id.ll_row_more, 4);
        sViewsWithIds.put(R.id.tv_app_version, 5);
    }

    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true even before
     * invalidateAll narrows the flag to 1.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mRoot;

    public AboutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: rowEvaluate takes slot
        // 3 because ll_row_evaluate was put at 3.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[2]
                , (Toolbar) bindings[1]
                , (TextView) bindings[5]
        );
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the root's plain tag, then setRootTag registers this binding on the root view.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

}
