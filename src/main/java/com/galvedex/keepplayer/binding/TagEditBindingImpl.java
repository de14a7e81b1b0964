/*
 * Builds a TagEditBinding from an inflated tag-edit layout. The id table gives each of the nine
 * views a slot, mapBindings fills a ten-slot array with the root in slot 0, and the private
 * constructor casts the slots into the superclass fields. Construction ends with invalidateAll,
 * which marks the binding dirty and asks for a rebind; executeBindings only clears that mark.
 */
package com.galvedex.keepplayer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvedex.keepplayer.R;

public class TagEditBindingImpl extends TagEditBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 9 follow the layout's id list. Each slot number here must match the index
        // read in the private constructor.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_tag_title, 2);
        sViewsWithIds.put(R.id.et_tag_artist, 3);
        sViewsWithIds.put(R.id.et_tag_album, 4);
        sViewsWithIds.put(R.id.et_tag_track, 5);
        sViewsWithIds.put(R.id.et_tag_year, 6);
        sViewsWithIds.put(R.id.et_tag_genre, 7);
        sViewsWithIds.put(R.id.et_tag_lyrics, 8);
        sViewsWithIds.put(R.id.btn_save_tag, 9);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout mRoot;

    public TagEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private TagEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, titleField takes bindings[2] because et_tag_title maps to 2, and saveButton
        // takes bindings[9] from btn_save_tag.
        super(bindingComponent, root, 0
                , (Button) bindings[9]
                , (EditText) bindings[4]
                , (EditText) bindings[3]
                , (EditText) bindings[7]
                , (EditText) bindings[8]
                , (EditText) bindings[2]
                , (EditText) bindings[5]
                , (EditText) bindings[6]
                , (Toolbar) bindings[1]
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
        // Reads the flag under the same lock its writers use, so this returns true from
        // invalidateAll until the next executeBindings.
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
