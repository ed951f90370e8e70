/*
 * Stores one blood sugar measurement reminder as a Room row in bs_measure_remind_data and as a
 * Parcelable for passing between components. remindTime is an hour:minute string.
 * getRemindOffsetMillis turns it into milliseconds after midnight, and getNextTriggerTime adds
 * that to today's or tomorrow's midnight to get the next alarm instant. writeToParcel and CREATOR
 * must keep the same field order, and equals, hashCode and toString cover all five columns.
 */
package com.calvidex.bloodsugar.modules.remind.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * 测量血糖提醒
 * @param remindTime 提醒时间
 * @param remindDesc 提醒具体内容，如：空腹测量血糖
 */
@Entity(tableName = "bs_measure_remind_data")
public final class BSMeasureRemindData implements Parcelable {
    @NonNull
    @ColumnInfo(name = "remind_desc")
    public String remindDesc;
    @NonNull
    @ColumnInfo(name = "remind_time")
    public String remindTime;
    /**
     * Comma-separated day codes; rows migrated from version 2 get all seven, SU through SA.
     */
    @NonNull
    @ColumnInfo(name = "repeat")
    public String repeat;
    @ColumnInfo(name = "enable")
    public int enable;
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    public static final Creator<BSMeasureRemindData> CREATOR = new Creator<BSMeasureRemindData>() {
        @Override
        public BSMeasureRemindData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads in exactly the order writeToParcel writes. A null string from the parcel fails
            // the constructor's non-null check with an exception.
            return new BSMeasureRemindData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt());
        }

        @Override
        public BSMeasureRemindData[] newArray(int size) {
            return new BSMeasureRemindData[size];
        }
    };


    public BSMeasureRemindData(@NonNull String remindDesc, @NonNull String remindTime, @NonNull String repeat, int enable, int id) {
        Intrinsics.checkNotNullParameter(remindDesc, "remindDesc");
        Intrinsics.checkNotNullParameter(remindTime, "remindTime");
        Intrinsics.checkNotNullParameter(repeat, "repeat");
        this.remindDesc = remindDesc;
        this.remindTime = remindTime;
        this.repeat = repeat;
        this.enable = enable;
        this.id = id;
    }

    /**
     * Uses the default id 0 when bit 0x10 of mask is set.
     */
    public BSMeasureRemindData(@NonNull String remindDesc, @NonNull String remindTime, @NonNull String repeat, int enable, int id, int mask) {
        this(remindDesc, remindTime, repeat, enable, (mask & 0x10) != 0 ? 0 : id);
    }

    /**
     * 此提醒事项的下一次触发时间的时间戳
     * @return long
     */
    public final long getNextTriggerTime() {
        long offset = getRemindOffsetMillis();
        long now = System.currentTimeMillis();
        Calendar todayMidnightCalendar = Calendar.getInstance();
        todayMidnightCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayMidnightCalendar.set(Calendar.MINUTE, 0);
        todayMidnightCalendar.set(Calendar.SECOND, 0);
        todayMidnightCalendar.set(Calendar.MILLISECOND, 0);
        // The comparison is strict, so a reminder due exactly now is scheduled for tomorrow.
        // Example: at 09:00 with remindTime 07:30, the offset is 27,000,000 ms. Midnight plus that
        // is 07:30, which has already passed, so the result is tomorrow at 07:30.
        if (now < todayMidnightCalendar.getTimeInMillis() + offset) {
            // today's remind time has not passed yet
            Calendar thisMorningCalendar = Calendar.getInstance();
            thisMorningCalendar.set(Calendar.HOUR_OF_DAY, 0);
            thisMorningCalendar.set(Calendar.MINUTE, 0);
            thisMorningCalendar.set(Calendar.SECOND, 0);
            thisMorningCalendar.set(Calendar.MILLISECOND, 0);
            return thisMorningCalendar.getTimeInMillis() + offset;
        } else {
            // otherwise count from the end of today
            Calendar todayNightCalendar = Calendar.getInstance();
            todayNightCalendar.set(Calendar.HOUR_OF_DAY, 23);
            todayNightCalendar.set(Calendar.MINUTE, 59);
            todayNightCalendar.set(Calendar.SECOND, 59);
            todayNightCalendar.set(Calendar.MILLISECOND, 999);
            // 23:59:59.999 plus 1 ms is the start of tomorrow, so this returns tomorrow's midnight
            // plus the offset.
            return todayNightCalendar.getTimeInMillis() + 1 + offset;
        }
    }

    /**
     * @return 提醒时间 HH:mm 所代表的总毫秒数, 如 1min 的总毫秒数为 60*1000, 而 2h 的总毫秒是 2*60*60*1000;
     */
    public final long getRemindOffsetMillis() {
        // Splits on the colon and takes the first part as hours and the last as minutes. A string
        // without a colon yields one part used for both, so "8" reads as 8 h 8 min; a non-numeric
        // part throws NumberFormatException.
        List<String> list = StringsKt.split(remindTime, new String[]{":"}, false, 0);
        int hour = Integer.parseInt(CollectionsKt.first(list));
        int minutes = Integer.parseInt(CollectionsKt.last(list));
        int totalMinutes = hour * 60 + minutes;
        // Int arithmetic is enough: 23:59 gives 1439 minutes, or 86,340,000 ms, well under the int
        // limit. Example: "07:30" gives 450 minutes, or 27,000,000 ms.
        return totalMinutes * 60 * 1000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BSMeasureRemindData)) return false;

        BSMeasureRemindData o = (BSMeasureRemindData) other;
        if (!Objects.equals(this.remindDesc, o.remindDesc)) return false;
        if (!Objects.equals(this.remindTime, o.remindTime)) return false;
        if (!Objects.equals(this.repeat, o.repeat)) return false;
        if (this.enable != o.enable) return false;
        if (this.id != o.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Because the fields are non-null, hashCode calls their hashCode directly. It combines the
        // same five fields that equals compares, so equal objects hash alike.
        int result = this.remindDesc.hashCode();

        result = result * 31 + this.remindTime.hashCode();
        result = result * 31 + this.repeat.hashCode();
        result = result * 31 + this.enable;
        result = result * 31 + this.id;
        return result;
    }

    @Override
    public String toString() {
        return "BSMeasureRemindData(" +
                "remindDesc=" + remindDesc + ", " +
                "remindTime=" + remindTime + ", " +
                "repeat=" + repeat + ", " +
                "enable=" + enable + ", " +
                "id=" + id +
                ')';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.remindDesc);
        parcel.writeString(this.remindTime);
        parcel.writeString(this.repeat);
        parcel.writeInt(this.enable);
        parcel.writeInt(this.id);
    }
}
