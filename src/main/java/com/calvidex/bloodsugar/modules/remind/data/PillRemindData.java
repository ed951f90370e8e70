/*
 * Holds one medication reminder as a Room row in pill_remind_data and as a Parcelable. Its
 * scheduling matches the measurement reminder's: remindTime is parsed to milliseconds after
 * midnight. getNextTriggerTime then places the next trigger today if that moment is still ahead,
 * otherwise tomorrow. The seven fields are written to and read from a parcel in declaration order,
 * and equals and hashCode both use all seven.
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
 * 吃药提醒
 * @param pillName 药名，如：降压药
 * @param pillType 药的种类，如：片剂、胶剂
 * @param dose 服药剂量，如：1片
 * @param remindTime 提醒时间
 */
@Entity(tableName = "pill_remind_data")
public final class PillRemindData implements Parcelable {
    @NonNull
    @ColumnInfo(name = "pill_name")
    public String pillName;
    @NonNull
    @ColumnInfo(name = "pill_type")
    public String pillType;
    @NonNull
    @ColumnInfo(name = "dose")
    public String dose;
    @NonNull
    @ColumnInfo(name = "remind_time")
    public String remindTime;
    /**
     * Day codes such as SU,MO; the migration to version 3 fills existing rows with all seven days.
     */
    @NonNull
    @ColumnInfo(name = "repeat")
    public String repeat;
    /**
     * The migration gave rows that existed before version 2 the value 1.
     */
    @ColumnInfo(name = "enable")
    public int enable;
    /**
     * A value of 0 on insert lets Room assign the next key.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    public int id;

    public static final Creator<PillRemindData> CREATOR = new Creator<PillRemindData>() {
        @Override
        public PillRemindData createFromParcel(Parcel parcel) {
            // Arguments follow writeToParcel's order: five strings, then enable, then id. Because
            // all five strings share a type, reordering either side would swap fields without any
            // error.
            return new PillRemindData(parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt());
        }

        @Override
        public PillRemindData[] newArray(int size) {
            return new PillRemindData[size];
        }
    };

    public PillRemindData(@NonNull String pillName, @NonNull String pillType, @NonNull String dose, @NonNull String remindTime, @NonNull String repeat, int enable, int id) {
        Intrinsics.checkNotNullParameter(pillName, "pillName");
        Intrinsics.checkNotNullParameter(pillType, "pillType");
        Intrinsics.checkNotNullParameter(dose, "dose");
        Intrinsics.checkNotNullParameter(remindTime, "remindTime");
        Intrinsics.checkNotNullParameter(repeat, "repeat");
        this.pillName = pillName;
        this.pillType = pillType;
        this.dose = dose;
        this.remindTime = remindTime;
        this.repeat = repeat;
        this.enable = enable;
        this.id = id;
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
        // Example: at 06:00 with remindTime 20:15, the offset is 72,900,000 ms. Midnight plus that
        // is 20:15 today, still ahead, so today's 20:15 is returned. At exactly 20:15 the strict
        // comparison fails and tomorrow is chosen.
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
            // Adding 1 ms to 23:59:59.999 reaches tomorrow's midnight, to which the offset is
            // added.
            return todayNightCalendar.getTimeInMillis() + 1 + offset;
        }
    }

    /**
     * @return long 提醒时间 HH:mm 所代表的总毫秒数, 如 1min 的总毫秒数为 60*1000, 而 2h 的总毫秒是 2*60*60*1000;
     */
    public final long getRemindOffsetMillis() {
        // Leading zeros parse fine, so "07:05" and "7:5" both give 425 minutes. Only the first and
        // last parts are used, so the seconds in "07:05:30" would be read as the minute value,
        // giving 07:30.
        List<String> list = StringsKt.split(remindTime, new String[]{":"}, false, 0);
        int hour = Integer.parseInt(CollectionsKt.first(list));
        int minutes = Integer.parseInt(CollectionsKt.last(list));
        int totalMinutes = hour * 60 + minutes;
        // Computed as an int and widened on return; the maximum is 1439 minutes, or 86,340,000 ms.
        return totalMinutes * 60 * 1000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PillRemindData)) return false;

        PillRemindData o = (PillRemindData) other;
        if (!Objects.equals(this.pillName, o.pillName)) return false;
        if (!Objects.equals(this.pillType, o.pillType)) return false;
        if (!Objects.equals(this.dose, o.dose)) return false;
        if (!Objects.equals(this.remindTime, o.remindTime)) return false;
        if (!Objects.equals(this.repeat, o.repeat)) return false;
        if (this.enable != o.enable) return false;
        if (this.id != o.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines all seven fields with the multiplier 31, matching the fields that equals
        // compares.
        int result = this.pillName.hashCode();
        result = result * 31 + this.pillType.hashCode();
        result = result * 31 + this.dose.hashCode();
        result = result * 31 + this.remindTime.hashCode();
        result = result * 31 + this.repeat.hashCode();
        result = result * 31 + this.enable;
        result = result * 31 + this.id;
        return result;
    }

    @Override
    public String toString() {
        return "PillRemindData(pillName=" + pillName + ", pillType=" + pillType + ", dose=" + dose + ", remindTime=" + remindTime + ", repeat=" + repeat + ", enable=" + enable + ", id=" + id + ')';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here is the contract that CREATOR reads back.
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.pillName);
        parcel.writeString(this.pillType);
        parcel.writeString(this.dose);
        parcel.writeString(this.remindTime);
        parcel.writeString(this.repeat);
        parcel.writeInt(this.enable);
        parcel.writeInt(this.id);
    }
}
