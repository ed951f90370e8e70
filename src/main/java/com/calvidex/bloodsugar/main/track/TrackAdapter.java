/*
 * Shows blood-sugar records in a RecyclerView. setRecords copies the given list and refreshes all
 * rows. In compact mode (fullList false) at most three record rows appear, followed by a footer
 * that opens EditAddNotesActivity; in full mode every record is shown. Each record row shows the
 * value, a unit chosen from an MMKV setting, a colour and label from ChartValueFormatter, the time
 * and the joined notes, and tapping it opens EditRecordActivity with the record.
 */
package com.calvidex.bloodsugar.main.track;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.cnframework.HBApplication;
import com.calvidex.bloodsugar.R;
import com.calvidex.bloodsugar.main.track.data.BSRecord;
import com.tencent.mmkv.MMKV;

import app.track.storage.ChartValueFormatter;

import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @className: TrackAdapter
 * @desc:记录适配器
 */
public final class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<BSRecord> records = new ArrayList<>();
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日, HH:mm", Locale.getDefault());
    public final boolean fullList;

    public TrackAdapter(boolean fullList) {
        this.fullList = fullList;
    }

    /**
     * The adapter keeps its own list, so later changes to recordList are not reflected until
     * setRecords is called again.
     */
    public final void setRecords(List<BSRecord> recordList) {
        records.clear();
        records.addAll(recordList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (fullList) {
            return records.size();
        } else {
            // Compact mode: 5 records give 4 items (3 records plus the footer), while 3 or fewer
            // give exactly that many with no footer.
            return records.size() <= 3 ? records.size() : (3+1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 only exists in compact mode with more than three records, so the footer type
        // appears only then.
        if (!fullList && position >= 3) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_footer, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_record, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.footer.setOnClickListener(view -> {
                Intent intent = new Intent(holder.itemView.getContext(), EditAddNotesActivity.class);
                holder.itemView.getContext().startActivity(intent);
            });
            return;
        } else if (!(holder instanceof ViewHolder)) {
            return;
        }
        // getItemCount keeps record positions below records.size(), so this lookup stays in range.
        final BSRecord record = records.get(position);

        int color = ChartValueFormatter.INSTANCE.colorFor(record.getValue(), record.getStatus());
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.icon.setColorFilter(color);
        viewHolder.indicator.setColorFilter(color);
        viewHolder.levelText.setText(ChartValueFormatter.INSTANCE.labelFor(record.getValue(), record.getStatus()) + " ‧ " + record.getStatusName());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(record.getTime());
        viewHolder.timeText.setText(dateFormat.format(calendar.getTime()));

        List<String> notesList = new ArrayList<>();
        // Empty pieces are dropped: notes "a||b|" yield [a, b], which the loop below renders as "#
        // a, b".
        for (String item : StringsKt.split(record.getNotes(), new String[]{"|"}, false, 0)) {
            if (item.length() > 0) {
                notesList.add(item);
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        for (String item : notesList) {
            // "# " is added before the first note only, and the last note gets no trailing comma.
            if (index == 0) {
                stringBuilder.append("# ");
            }
            if (index == notesList.size() - 1) {
                stringBuilder.append(item);
                index++;
                continue;
            }
            stringBuilder.append(item)
            .append(", ");
            index++;
        }
        String notes = stringBuilder.toString();
        // A record without non-empty notes hides the notes line instead of showing an empty one.
        if (notes.length() == 0) {
            viewHolder.notesText.setVisibility(View.GONE);
        } else {
            viewHolder.notesText.setVisibility(View.VISIBLE);
            viewHolder.notesText.setText(notes);
        }
        viewHolder.title.setText(record.getFormattedValue());

        // The unit is re-read on every bind: 101 shows the mg/dL string, and any other value,
        // including the default 100, shows mmol/L.
        switch (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_BS_UNIT", 100)) {
            case 101:
                viewHolder.unitText.setText(HBApplication.Companion.getContext().getResources().getString(R.string.mg_dl));
                break;
            default:
                viewHolder.unitText.setText(HBApplication.Companion.getContext().getResources().getString(R.string.m_mol_l));
                break;
        }
        // The listener captures this bind's record, so a recycled holder opens the record it was
        // last bound to.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(holder.itemView.getContext(), EditRecordActivity.class);
            intent.putExtra("EXTRA_BS_RECORD", record);
            holder.itemView.getContext().startActivity(intent);
        });
    }

    /**
     * Holds the row views looked up once per inflated record layout, so binding avoids repeated
     * findViewById calls.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView unitText;
        public final ImageView indicator;
        public final TextView levelText;
        public final TextView timeText;
        public final TextView notesText;

        public ViewHolder(View itemView) {
            super(itemView);
            icon =  itemView.findViewById(R.id.iv_item_icon);
            title =  itemView.findViewById(R.id.tv_item_title);
            unitText =  itemView.findViewById(R.id.tv_item_unit);
            indicator =  itemView.findViewById(R.id.iv_item_level_icon);
            levelText =  itemView.findViewById(R.id. tv_item_level_text);
            timeText = itemView.findViewById(R.id.tv_item_date_text);
            notesText =  itemView.findViewById(R.id.tv_item_notes_text);
        }
    }

    /**
     * Holds the footer's clickable view, which onBindViewHolder wires to open
     * EditAddNotesActivity.
     */
    public final class FootViewHolder extends RecyclerView.ViewHolder {
        public final View footer;

        public FootViewHolder(View itemView) {
            super(itemView);
            this.footer =  itemView.findViewById(R.id.footer);
        }
    }
}
