/*
 * Builds a TimerBinding from an inflated timer layout. mapBindings fills a ten-slot array from the
 * id table with the root in slot 0, and the private constructor casts each slot into the
 * superclass field it belongs to. invalidateAll marks the binding dirty and requests a rebind;
 * executeBindings clears the mark and writes to no view.
 */
package com.galvedex.keepplayer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvedex.keepplayer.R;

public class TimerBindingImpl extends TimerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // btn_10m to btn_4h take slots 3 to 7 in ascending duration, then start takes 8 and cancel
        // 9. These nine ids plus the root are why mapBindings is asked for 10 slots.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_time_left, 2);
        sViewsWithIds.put(R.id.btn_10m, 3);
        sViewsWithIds.put(R.id.btn_30m, 4);
        sViewsWithIds.put(R.id.btn_1h, 5);
        sViewsWithIds.put(R.id.btn_2h, 6);
        sViewsWithIds.put(R.id.btn_4h, 7);
        sViewsWithIds.put(R.id.btn_timer_start, 8);
        sViewsWithIds.put(R.id.btn_timer_cancel, 9);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout mRoot;

    public TimerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private TimerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // thirtyMinButton is the fourth argument but reads slot 4, while oneHourButton is the
        // second argument and reads slot 5. Argument position and slot number are independent.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (Button) bindings[4]
                , (Button) bindings[7]
                , (Button) bindings[9]
                , (Button) bindings[8]
                , (Toolbar) bindings[1]
                , (TextView) bindings[2]
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing happen under one lock, so an invalidateAll from another thread
        // cannot land between them and be lost.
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
