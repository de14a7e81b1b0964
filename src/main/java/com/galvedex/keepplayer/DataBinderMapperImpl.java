/*
 * Maps layout resource ids to data binding classes. A static table turns each of four layout
 * resources into a local constant. getDataBinder then checks the root view's tag against the
 * expected "layout/..._0" string and builds the matching binding. Layouts missing from the table
 * return null. collectDependencies adds the base adapters mapper so the library's own layouts are
 * resolved there.
 */
package com.galvedex.keepplayer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvedex.keepplayer.binding.AboutBindingImpl;
import com.galvedex.keepplayer.binding.PlayerBindingImpl;
import com.galvedex.keepplayer.binding.TagEditBindingImpl;
import com.galvedex.keepplayer.binding.TimerBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    final static int LAYOUT_ACTIVITYPPSETTINGS = 1;

    final static int LAYOUT_ACTIVITYPPTAGEDIT = 2;

    final static int LAYOUT_ACTIVITYPPTIMER = 3;

    final static int LAYOUT_ACTIVITYPPVIEWLYRICS = 4;

    /**
     * SparseIntArray.get returns 0 for a missing key, which is why the local constants start at 1.
     * A 0 result means the layout is not one of these four.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pp_settings, LAYOUT_ACTIVITYPPSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pp_tag_edit, LAYOUT_ACTIVITYPPTAGEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pp_timer, LAYOUT_ACTIVITYPPTIMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pp_view_lyrics, LAYOUT_ACTIVITYPPVIEWLYRICS);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // A binding layout's root view carries this tag, so a null tag means the view was not
            // inflated from a binding layout.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                // The settings layout is bound by AboutBindingImpl.
                case  LAYOUT_ACTIVITYPPSETTINGS: {
                    if ("layout/activity_pp_settings_0".equals(tag)) {
                        return new AboutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pp_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPPTAGEDIT: {
                    if ("layout/activity_pp_tag_edit_0".equals(tag)) {
                        return new TagEditBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pp_tag_edit is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPPTIMER: {
                    if ("layout/activity_pp_timer_0".equals(tag)) {
                        return new TimerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pp_timer is invalid. Received: " + tag);
                }
                // The lyrics layout is bound by PlayerBindingImpl.
                case  LAYOUT_ACTIVITYPPVIEWLYRICS: {
                    if ("layout/activity_pp_view_lyrics_0".equals(tag)) {
                        return new PlayerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pp_view_lyrics is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
