/*
 * Callback pair that receives adapter positions for a dragged row's move and a swiped row's
 * removal.
 */
package com.galvedex.keepplayer.touch;

public interface MoveDismissListener {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
