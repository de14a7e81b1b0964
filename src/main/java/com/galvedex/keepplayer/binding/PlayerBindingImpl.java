/*
 * Builds a PlayerBinding from an inflated player layout. mapBindings walks the root and fills a
 * 9-slot array using the id table, with slot 0 holding the root, and the private constructor casts
 * each slot to its field type. invalidateAll marks the binding dirty and requests a rebind, and
 * executeBindings only resets the flags without touching any view.
 */
package com.galvedex.keepplayer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galvedex.keepplayer.R;

public class PlayerBindingImpl extends PlayerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-to-slot table. Eight ids plus the root give the 9 slots passed to mapBindings, so a
        // new id needs both an entry here and a larger count there.
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.toolbar_layout, 2);
        sViewsWithIds.put(R.id.iv_album_art, 3);
        sViewsWithIds.put(R.id.tv_album, 4);
        sViewsWithIds.put(R.id.tv_artist, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.tv_lyrics, 7);
        sViewsWithIds.put(R.id.sb_progress, 8);
    }

    /**
     * -1 sets every bit, so hasPendingBindings is true from the start; invalidateAll sets the flag
     * to 1 and executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mRoot;

    public PlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows PlayerBinding's parameters. For example, progressBar takes slot 8 because
        // sb_progress maps to 8, and albumText takes slot 4 from tv_album.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (ImageView) bindings[3]
                , (SeekBar) bindings[8]
                , (Toolbar) bindings[6]
                , (CollapsingToolbarLayout) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
        );
        this.mRoot = (LinearLayout) bindings[0];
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
