/*
 * Lets the user reorder notes by long-press drag in any direction. onMove mutates the activity's
 * noteList, tells the adapter about the move, and flags the activity as changed. While a swipe is
 * in progress, onChildDraw fades the row as it slides.
 */
package com.calvidex.bloodsugar.main.track;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SortTouchHelperCallback extends ItemTouchHelper.Callback {
    public final EditAddNotesActivity.NotesAdapter adapter;

    public SortTouchHelperCallback(EditAddNotesActivity.NotesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so only drag moves are reported here.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Rows of different view types never swap, so only rows of the same type can trade places.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Move the note in the activity's list and mark the order as changed
        List<String> noteList = adapter.activity.noteList;
        // The remove-then-insert shifts the rows in between: moving index 0 to 2 in [a, b, c]
        // gives [b, c, a].
        noteList.add(toPosition, noteList.remove(fromPosition));
        // Notifying after the list change keeps the adapter's positions in step with noteList.
        adapter.notifyItemMoved(fromPosition, toPosition);
        adapter.activity.changed = true;
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls with horizontal distance: dragging half the row width gives alpha 0.5,
            // and a full width gives 0.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
