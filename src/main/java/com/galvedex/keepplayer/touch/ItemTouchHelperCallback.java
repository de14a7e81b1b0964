/*
 * Lets the user reorder RecyclerView rows by long-press drag up or down, passing each pair of from
 * and to adapter positions to a MoveDismissListener.
 */
package com.galvedex.keepplayer.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final MoveDismissListener listener;

    public ItemTouchHelperCallback(MoveDismissListener moveDismissListener) {
        this.listener = moveDismissListener;
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        this.listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true reports the item as moved to the target's position, so the listener is
        // expected to update and notify its adapter at once.
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // UP and DOWN are the drag directions; START and END are given as swipe directions.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // False turns off swipes started by touch, so onSwiped and onItemDismiss are reached only
        // through a swipe started from code.
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
