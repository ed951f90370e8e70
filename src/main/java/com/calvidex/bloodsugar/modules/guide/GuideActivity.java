package com.calvidex.bloodsugar.modules.guide;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvidex.bloodsugar.main.track.data.BSRecord;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import com.calvidex.bloodsugar.BaseActivity;
import app.track.edit.click.DecimalInputFilter;
import app.ui.guide.GuideSaveClickListener;
import app.ui.guide.GuideSkipClickListener;
import app.ui.guide.GuideUnitClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 引导页。
 */
public final class GuideActivity extends BaseActivity {
    /**
     * Only views that were found are cached. An id that is not in the layout is looked up again on
     * every call.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    public static final int DEFAULT_INT = 0;

    // 引导页数据（最后的 16 表示第五个参数取默认值）
    public final BSRecord record = new BSRecord(4.5F, 1, System.currentTimeMillis(), "", 0, 16);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558434);
        ((ConstraintLayout) _$_findCachedViewById(2131362703)).setOnClickListener(new GuideUnitClickListener(this));
        // This uses the same MMKV id and multi-process mode as OngoingNotificationService, so both
        // read one unit setting. A missing key counts as 100. The filters are set before setText,
        // so the initial value also passes through the chosen filter.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // 根据血糖单位设置输入框的输入限制：100 为毫摩尔每升
        if (mmkv.getInt("MMKV_BS_UNIT", 100) == 100) {
            ((AppCompatEditText) _$_findCachedViewById(2131361981))
                    .setFilters(new DecimalInputFilter[]{new DecimalInputFilter(2, 1)});
        } else {
            ((AppCompatEditText) _$_findCachedViewById(2131361981))
                    .setFilters(new DecimalInputFilter[]{new DecimalInputFilter(3, 1)});
        }
        ((AppCompatEditText) _$_findCachedViewById(2131361981)).setText(record.getFormattedValue());
        ((AppCompatTextView) _$_findCachedViewById(2131362696)).setOnClickListener(new GuideSaveClickListener(this));
        ((ConstraintLayout) _$_findCachedViewById(2131362170)).setOnClickListener(new GuideSkipClickListener(this));
        // 埋点：引导页展示
        MobclickAgent.onEvent(this, "guide", "viewed");
    }

    /**
     * Looks a view up once and keeps it. A null result is not stored, so it returns null and is
     * retried on the next call.
     */
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                return null;
            }
            cache.put(id, view);
        }
        return view;
    }

    // value 是否位于两个边界之间（含边界）
    public final boolean isBetween(float bound1, float bound2, float value) {
        // The bounds may come in either order: isBetween(7, 3, 5) and isBetween(3, 7, 5) are both
        // true. Equal bounds match only that value, and NaN never matches.
        return bound2 > bound1 ? bound1 <= value && value <= bound2 : bound2 <= value && value <= bound1;
    }
}
