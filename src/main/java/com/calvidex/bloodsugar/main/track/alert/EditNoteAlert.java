/*
 * Shows a dialog that lists saved note strings as centered, wrapping chips and tracks which ones
 * are selected. On creation it reloads the notes from NoteStore and wires up the close button, the
 * confirm button and the list. The adapter draws an extra header chip ahead of the notes. Clicks
 * go to listener objects that receive this dialog, and for a note chip also the note and its
 * holder, so they can work on the shared notes and selectedNotes lists that the adapter reads when
 * it binds.
 */
package com.calvidex.bloodsugar.main.track.alert;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.calvidex.bloodsugar.R;
import com.calvidex.bloodsugar.main.track.NoteStore;
import com.calvidex.cnframework.HBAlertDialog;

import core.app.module.feature.screen.listeners.EditNoteButtonClickListener;
import core.app.module.feature.screen.listeners.EditNoteHeaderClickListener;
import core.app.module.feature.screen.listeners.EditNoteIconClickListener;
import core.app.module.feature.screen.listeners.EditNoteItemClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class EditNoteAlert extends HBAlertDialog {
    /**
     * Notes drawn as selected. Membership is checked by string equality, so if the same note text
     * appears twice in notes, both chips show as selected.
     */
    public final List<String> selectedNotes = new ArrayList<>();
    public final List<String> notes = new ArrayList<>();
    public Function1<? super List<String>, Unit> onNotesSelected;
    public final NotesAdapter adapter = new NotesAdapter();

    public final class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {
        @Override

        public int getItemCount() {
            // The first item is the header entry, followed by the notes.
            return notes.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Position 0 is always the header chip, so note positions are shifted by one. Every
            // visual property is set in both branches because a recycled holder keeps whatever the
            // previous binding left.
            if (position == 0) {
                holder.background.setBackgroundResource(R.drawable.ic_round_blue5);
                holder.icon.setVisibility(View.VISIBLE);
                holder.spacer.setVisibility(View.VISIBLE);
                holder.label.setTextColor(Color.WHITE);
                holder.label.setText(R.string.add_notes);
                holder.itemView.setOnClickListener(new EditNoteHeaderClickListener(EditNoteAlert.this));
            } else {
                // Maps the adapter position to a note index. For example, with notes ["a","b"] the
                // item count is 3 and position 2 binds "b".
                final String note = notes.get(position - 1);
                holder.icon.setVisibility(View.GONE);
                holder.spacer.setVisibility(View.GONE);
                holder.label.setText(note);
                if (selectedNotes.contains(note)) {
                    holder.background.setBackgroundResource(R.drawable.ic_round_blue3);
                    holder.label.setTextColor(Color.WHITE);
                } else {
                    holder.background.setBackgroundResource(R.drawable.ic_round_primary1);
                    holder.label.setTextColor(Color.BLACK);
                }

                // A new listener is set on every bind, so a recycled view never keeps the click
                // target of the note it showed before.
                holder.itemView.setOnClickListener(new EditNoteItemClickListener(EditNoteAlert.this, note, holder));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself. The parent is
            // passed only so the layout params resolve.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
            return new ViewHolder(view);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {

            public final View background;
            public final ImageView icon;

            public final Space spacer;
            public final TextView label;

            public ViewHolder(View itemView) {
                super(itemView);
                this.background = itemView.findViewById(R.id.background);
                this.icon = itemView.findViewById(R.id.icon);
                this.spacer = itemView.findViewById(R.id.spacer);
                this.label = itemView.findViewById(R.id.label);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.alert_select_note);
        // Clearing before loading keeps the list free of duplicates if onCreate runs again on the
        // same dialog.
        this.notes.clear();
        this.notes.addAll(NoteStore.INSTANCE.loadNotes(this.getContext()));
        this.findViewById(R.id.close).setOnClickListener(new EditNoteIconClickListener(this));
        this.findViewById(R.id.confirm).setOnClickListener(new EditNoteButtonClickListener(this));
        // A row flexbox with centered justification lets the note chips wrap onto several centered
        // lines instead of sitting in a fixed grid.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this.getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.CENTER);

        ((RecyclerView)this.findViewById(R.id.target)).setLayoutManager(layoutManager);
        ((RecyclerView)this.findViewById(R.id.target)).setAdapter(this.adapter);
    }

    public EditNoteAlert(@NonNull Context context) {
        super(context);
    }
}
