/*
 * Shows a dialog listing nine record status codes, each with a localized label and the number of
 * records BSRecordHelper returns for it. onCreate builds the statuses list and sorts it by count,
 * busiest first. It then defers list setup to a posted runnable and hands close and confirm clicks
 * to listener objects. StatusAdapter reads the shared statuses list and displayStatus to style
 * each row, and attaches a click listener only to rows that could become the new choice.
 */
package com.calvidex.bloodsugar.main.track.alert;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper;
import com.calvidex.cnframework.HBAlertDialog;
import com.tencent.mmkv.MMKV;

import core.app.module.feature.screen.listeners.TrackStatusButtonClickListener;
import core.app.module.feature.screen.listeners.TrackStatusIconClickListener;
import core.app.module.feature.screen.listeners.TrackStatusItemClickListener;
import core.app.module.feature.screen.listeners.TrackStatusListRunnable;

import android.view.LayoutInflater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class TrackEditStatusAlert extends HBAlertDialog {

    public Function1<? super Integer, Unit> onStatusSelected;
    /**
     * The initial current choice is read once, at construction, from the multi-process MMKV store
     * under the key MMKV_DISPLAY_STATUS, falling back to 0 when no value is stored.
     */
    public int displayStatus = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_DISPLAY_STATUS", 0);
    /**
     * Filled only in onCreate. The adapter indexes it by position, so its order after sorting is
     * the on-screen order.
     */
    public final List<StatusInfo> statuses = new ArrayList<>();

    /**
     * Immutable value for one row: the status code, its label and its record count at the time the
     * dialog was created.
     */
    public static final class StatusInfo {
        public final int status;

        public final String name;

        public final int count;

        public StatusInfo(int status, String name, int count) {
            this.status = status;
            this.name = name;
            this.count = count;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("StatusInfo(status=");
            builder.append(this.status).append(", name=").append(this.name).append(", count=").append(this.count).append(')');
            return builder.toString();
        }

        @Override
        public int hashCode() {
            // Combines the fields as (status*31 + name hash)*31 + count. For example, status 2,
            // name hash 100 and count 5 give (62+100)*31+5 = 5027. Equal objects share all three
            // fields, so they hash alike.
            int result = this.status * 31;
            return (result + this.name.hashCode()) * 31 + this.count;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof StatusInfo)) {
                return false;
            } else {
                TrackEditStatusAlert.StatusInfo that = (TrackEditStatusAlert.StatusInfo)other;
                // Compares the same three fields that hashCode uses, keeping equals and hashCode
                // consistent.
                if (this.status != that.status) {
                    return false;
                } else if (!Objects.equals(this.name, that.name)) {
                    return false;
                } else {
                    return this.count == that.count;
                }
            }
        }
    }

    public final class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {
        @Override
        public int getItemCount() {
            return statuses.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView text;
            String countLabel;

            final StatusInfo value = statuses.get(position);
            holder.nameText.setText(value.name);
            // The zero-count test comes before the current-choice test, so a selected status with
            // no records is still shown gray with "--" and cannot be tapped.
            if (value.count== 0) {
                // Clearing the listener matters because holders are recycled. Without it, a row
                // reused from a clickable status would stay clickable.
                holder.container.setOnClickListener(null);
                holder.container.setBackgroundResource(R.drawable.ic_round_primary3);
                holder.nameText.setTextColor(getContext().getResources().getColor(R.color.app_text_gray2));
                holder.countText.setTextColor(getContext().getResources().getColor( R.color.app_text_gray2));
                text = holder.countText;
                countLabel = "--";
            } else if (displayStatus == value.status) {
                // The current status is highlighted and given no listener, so tapping it does
                // nothing.
                holder.container.setOnClickListener(null);
                holder.container.setBackgroundResource(R.drawable.ic_round_blue6);
                holder.nameText.setTextColor(getContext().getResources().getColor(R.color.white));
                holder.countText.setTextColor(getContext().getResources().getColor(R.color.white));
                text = holder.countText;
                // The count label is wrapped in parentheses, so a count of 7 shows as "(7)".
                countLabel = "(" + value.count + ')';
            } else {
                // This is the only branch that attaches a listener, so only statuses that have
                // records and are not the current choice respond to taps. The listener gets the
                // dialog, the row's StatusInfo and this adapter.
                holder.container.setOnClickListener(new TrackStatusItemClickListener(TrackEditStatusAlert.this, value, this));
                holder.container.setBackgroundResource(R.drawable.ic_round_primary3);
                holder.nameText.setTextColor(getContext().getResources().getColor(R.color.black));
                holder.countText.setTextColor(getContext().getResources().getColor(R.color.app_text_gray2));
                text = holder.countText;
                countLabel = "(" + value.count + ')';
            }
            text.setText(countLabel);

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_status, parent, false);
            return new ViewHolder(view);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView countText;

            public final TextView nameText;

            public final View container;

            public ViewHolder(View itemView) {
                super(itemView);
                // The row's background view doubles as its click target, so the bind code sets
                // both the background and the listener on it.
                container = itemView.findViewById(R.id.background);
                nameText = itemView.findViewById(R.id.name);
                countText = itemView.findViewById(R.id.count);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The close view is cast to AppCompatImageView, so the layout must declare it with that
        // type or the cast fails at runtime.
        this.setContentView(R.layout.alert_select_status);
        ((AppCompatImageView)this.findViewById(R.id.close)).setOnClickListener(new TrackStatusIconClickListener(this));
        BSRecordHelper repository = BSRecordHelper.INSTANCE;
        String allLabel = this.getContext().getResources().getString(R.string.all_type);
        // Status codes 0 to 8 go straight to getRecords, and the adapter compares
        // displayStatus against these same codes, so both must stay in step. Counts are taken
        // once, when the dialog is created.
        int allCount = repository.getRecords(0).size();
        this.statuses.add(new StatusInfo(0, allLabel, allCount));

        String systemLabel = this.getContext().getResources().getString(R.string.system_default);
        int systemCount = repository.getRecords(1).size();
        this.statuses.add(new StatusInfo(1, systemLabel, systemCount));

        String fastingLabel = this.getContext().getResources().getString(R.string.fasting);
        int fastingCount = repository.getRecords(2).size();
        this.statuses.add(new StatusInfo(2, fastingLabel, fastingCount));

        String beforeMealsLabel = this.getContext().getResources().getString(R.string.before_meals);
        int beforeMealsCount = repository.getRecords(3).size();
        this.statuses.add(new StatusInfo(3, beforeMealsLabel, beforeMealsCount));

        String afterMeals1hLabel = this.getContext().getResources().getString(R.string.after_meals_1h);
        int afterMeals1hCount = repository.getRecords(4).size();
        this.statuses.add(new StatusInfo(4, afterMeals1hLabel, afterMeals1hCount));

        String afterMeals2hLabel = this.getContext().getResources().getString(R.string.after_meals_2h);
        int afterMeals2hCount = repository.getRecords(5).size();
        this.statuses.add(new StatusInfo(5, afterMeals2hLabel, afterMeals2hCount));

        String sleepLabel = this.getContext().getResources().getString(R.string.sleep);
        int sleepCount = repository.getRecords(6).size();
        this.statuses.add(new StatusInfo(6, sleepLabel, sleepCount));

        String beforeSportLabel = this.getContext().getResources().getString(R.string.before_sport);
        int beforeSportCount = repository.getRecords(7).size();
        this.statuses.add(new StatusInfo(7, beforeSportLabel, beforeSportCount));

        String afterSportLabel = this.getContext().getResources().getString(R.string.after_sport);
        int afterSportCount = repository.getRecords(8).size();
        this.statuses.add(new StatusInfo(8, afterSportLabel, afterSportCount));

        if (statuses.size() > 1) {
            // CountComparator puts higher counts first, and Collections.sort is stable, so equal
            // counts keep their code order. For example, if status 0 has 10 records, status 2 has
            // 4 and the rest have none, the order becomes 0, 2, 1, 3, 4, 5, 6, 7, 8.
            Collections.sort(statuses, new CountComparator());
        }

        ((RecyclerView)this.findViewById(R.id.group)).post(new TrackStatusListRunnable(this));
        ((AppCompatButton)this.findViewById(R.id.confirm)).setOnClickListener(new TrackStatusButtonClickListener(this));
    }

    /**
     * The constructor only passes the context on. displayStatus is read at construction through
     * its field initializer, while statuses stays empty until onCreate.
     */
    public TrackEditStatusAlert(@NonNull Context context) {
        super(context);
    }
}
