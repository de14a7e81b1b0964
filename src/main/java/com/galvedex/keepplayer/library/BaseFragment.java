/*
 * Fragment base that holds a numeric item id and a title; the title getter never returns null.
 */
package com.galvedex.keepplayer.library;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class BaseFragment extends Fragment implements Serializable {

    private  long itemId;
    private String title;



    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getItemId() {
        return itemId;
    }

    public String getTitle() {
        // A null title is replaced by the empty string and stored, so later calls skip the check.
        if(title == null) title = "";
        return title;
    }


}
