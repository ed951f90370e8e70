/*
 * Shows a settings list of blood-sugar range cut points for status types 1 to 8. Each type has
 * three cut points (normal start, pre-diabetes start and diabetes start) plus an enabled flag, all
 * kept in the multi-process "hbmmkv_file_default" MMKV file under keys that end with the type
 * number. onCreate builds one BSRangeItem per type, sorts the enabled ones first and hands the
 * list to SettingBSRangeAdapter. Items read MMKV on every getter call, so nothing is cached
 * between a save and a rebind. Tapping the header or an enabled row opens SettingBSRangeDialog,
 * which validates and stores the three values, then calls back so the adapter rebinds every row.
 */
package com.calvidex.bloodsugar.main.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.BaseActivity;
import com.calvidex.bloodsugar.R;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import com.calvidex.cnframework.HBAlertDialog;
import com.calvidex.cnframework.HBApplication;

import core.app.feature.main.common.format.StatsFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SettingBSRangeActivity extends BaseActivity {

    /**
     * Memoizes findViewById results by id for findCachedView; ids that resolve to null are not
     * stored, so they are looked up again on each call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Filled once in onCreate and sorted there; the adapter indexes it by position, so position 0
     * is whichever item sorts first.
     */
    public final List<BSRangeItem> rangeItems = new ArrayList<>();

    public final SettingBSRangeAdapter adapter = new SettingBSRangeAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_bs_range_list);

        findCachedView(R.id.backImageView).setOnClickListener(v -> finish());

        TextView unitTextView = (TextView) findCachedView(R.id.unitTextView);
        // 100 = mmol/L, 101 = mg/dL
        int unit = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_BS_UNIT", 100);
        String unitText;
        // Any stored value other than 101, including the default 100 when nothing is stored, shows
        // the mmol/L label.
        if (unit == 101) {
            unitText = HBApplication.Companion.getContext().getResources().getString(R.string.mg_dl);
        } else {
            unitText = HBApplication.Companion.getContext().getResources().getString(R.string.m_mol_l);
        }
        unitTextView.setText(unitText);

        findCachedView(R.id.unitEditImageView).setOnClickListener(v -> {
            SettingBloodSugarValueUnitDialogFragment dialog = new SettingBloodSugarValueUnitDialogFragment();
            // The unit dialog's callback only relabels this TextView; it is a Kotlin function
            // type, so the lambda must return Unit.INSTANCE.
            dialog.setOnUnitTextChangedCallback(text -> {
                unitTextView.setText(text);
                return Unit.INSTANCE;
            });
            dialog.show(getSupportFragmentManager(), "dialog");
        });

        findCachedView(R.id.infoImageView).setOnClickListener(v ->
                startActivity(new Intent(SettingBSRangeActivity.this, InformationActivity.class)));

        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // The flag defaults to true and is cleared before the tip is shown, so the tip appears on
        // the first visit only, even if the screen is closed at once.
        if (mmkv.getBoolean("MMKV_IS_FIRST_TIME_ENTER_BS_RANGE", true)) {
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .putBoolean("MMKV_IS_FIRST_TIME_ENTER_BS_RANGE", false);
            findCachedView(R.id.firstTimeTipConstraintLayout).setVisibility(View.VISIBLE);
        }

        // One item per type from 1 through 8; an item holds only its type and reads everything
        // else from MMKV.
        for (int statusType = 1; statusType <= 8; statusType++) {
            rangeItems.add(new BSRangeItem(statusType));
        }

        // Enabled statuses first
        if (rangeItems.size() > 1) {
            // Collections.sort is stable, so each group keeps ascending type order: with the
            // default flags (1, 3, 4 and 5 enabled) the list becomes 1,3,4,5,2,6,7,8. The sort
            // runs only here, so later switch changes do not reorder rows.
            Collections.sort(rangeItems, new BSRangeComparator());
        }

        ((RecyclerView) findCachedView(R.id.recyclerView)).setAdapter(adapter);
        MobclickAgent.onEvent(this, "bs_range_setting", "viewed");
    }

    /**
     * Returns the cached view, otherwise looks it up and caches it; returns null when the layout
     * lacks the id, and the callers in onCreate dereference the result directly.
     */
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                return null;
            }
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Edits the three cut points for one rangeType; being an inner class, it can use the activity
     * as a Toast context.
     */
    public final class SettingBSRangeDialog extends HBAlertDialog {

        /**
         * Invoked only after a successful save, just before dismiss; the close button dismisses
         * without calling it, and a null value means nobody is notified.
         */
        public Function0<Unit> onCloseCallback;

        /**
         * Type number that selects which MMKV keys are written on save.
         */
        public int rangeType;

        public SettingBSRangeDialog(Context context, int rangeType) {
            super(context);
            this.rangeType = rangeType;
        }

        /**
         * Rejects empty text and a lone "." (which Float.parseFloat cannot parse) with a generic
         * toast. Otherwise it parses the text and checks inclusive bounds: 1.0 to 35.0 when the
         * stored unit is 100, and 18.0 to 630.0 for any other unit. For example, "0.5" in unit 100
         * fails and shows the range toast, while "35" passes.
         */
        public final boolean validateInput(EditText editText) {
            Context context;
            String errorMessage;
            if (editText.getEditableText().toString().length() != 0
                    && !Objects.equals(editText.getEditableText().toString(), ".")) {
                float bloodSugarValue = Float.parseFloat(editText.getEditableText().toString());
                MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                if (mmkv.getInt("MMKV_BS_UNIT", 100) == 100) {
                    if (isValueInRange(1.0f, 35.0f, bloodSugarValue)) {
                        return true;
                    }
                    context = HBApplication.Companion.getContext();
                    errorMessage = "请输入有效数值：1.0f~35.0f mmol/l";
                } else {
                    if (isValueInRange(18.0f, 630.0f, bloodSugarValue)) {
                        return true;
                    }
                    context = HBApplication.Companion.getContext();
                    errorMessage = "请输入有效数值：18.0f~630.0f mg/dl";
                }
            } else {
                // The empty-input toast uses the activity as context, whereas the range toasts use
                // the application context.
                context = SettingBSRangeActivity.this;
                errorMessage = "请输入有效数值";
            }
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }

        /**
         * Inclusive at both ends and accepts the bounds in either order; equal bounds take the
         * else branch and match only that exact value.
         */
        public final boolean isValueInRange(float valueRangeStart, float valueRangeEnd, float value) {
            if (valueRangeEnd > valueRangeStart) {
                return valueRangeStart <= value && value <= valueRangeEnd;
            } else {
                return valueRangeEnd <= value && value <= valueRangeStart;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_setting_bs);
            Window window = getWindow();
            if (window != null) {
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard serve the EditTexts in
                // this dialog window.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }

            ((TextView) findViewById(R.id.typeTextView)).setText(StatsFormatter.getStatusName(rangeType));

            ((TextView) findViewById(R.id.unitTextView)).setText("单位：" + StatsFormatter.getUnitName());

            ((EditText) findViewById(R.id.normalStartRangeEditText)).setText(StatsFormatter.getNormalStartText(rangeType));

            ((TextView) findViewById(R.id.normalStartRangeTextView)).setText(StatsFormatter.getNormalStartText(rangeType));

            ((EditText) findViewById(R.id.normalEndRangeEditText)).setText(StatsFormatter.getPreDiabetesStartText(rangeType));

            ((TextView) findViewById(R.id.normalEndRangeTextView)).setText(StatsFormatter.getPreDiabetesStartText(rangeType));

            ((EditText) findViewById(R.id.endRangeEditText)).setText(StatsFormatter.getDiabetesStartText(rangeType));

            ((TextView) findViewById(R.id.endRangeTextView)).setText(StatsFormatter.getDiabetesStartText(rangeType));

            // Only unit 100 gets the (2, 1) input filter on all three fields; every other unit
            // value gets (3, 1).
            int unit = StatsFormatter.getUnit();
            EditText normalStartRangeEditText = findViewById(R.id.normalStartRangeEditText);
            if (unit == 100) {
                normalStartRangeEditText.setFilters(new DecimalInputFilter[]{new DecimalInputFilter(2, 1)});
                ((EditText) findViewById(R.id.normalEndRangeEditText)).setFilters(new DecimalInputFilter[]{new DecimalInputFilter(2, 1)});
                ((EditText) findViewById(R.id.endRangeEditText)).setFilters(new DecimalInputFilter[]{new DecimalInputFilter(2, 1)});
            } else {
                normalStartRangeEditText.setFilters(new DecimalInputFilter[]{new DecimalInputFilter(3, 1)});
                ((EditText) findViewById(R.id.normalEndRangeEditText)).setFilters(new DecimalInputFilter[]{new DecimalInputFilter(3, 1)});
                ((EditText) findViewById(R.id.endRangeEditText)).setFilters(new DecimalInputFilter[]{new DecimalInputFilter(3, 1)});
            }

            // Closing discards any edits and does not invoke onCloseCallback, so the list is not
            // rebound.
            findViewById(R.id.closeImageView).setOnClickListener(v -> dismiss());

            Button saveButton = findViewById(R.id.saveButton);
            // Captured so the ordering-error toast inside the lambda uses the activity as context.
            SettingBSRangeActivity activity = SettingBSRangeActivity.this;
            saveButton.setOnClickListener(v -> {
                EditText startEditText = findViewById(R.id.normalStartRangeEditText);
                EditText normalEndRangeEditText = findViewById(R.id.normalEndRangeEditText);
                EditText endRangeEditText = findViewById(R.id.endRangeEditText);

                // Short-circuits, so the first invalid field shows its toast and the rest are not
                // checked, giving at most one toast per tap.
                if (!validateInput(startEditText)
                        || !validateInput(normalEndRangeEditText)
                        || !validateInput(endRangeEditText)) {
                    return;
                }

                // Every value parsed here has already passed validateInput's unit range check.
                float normalStartValue = Float.parseFloat(startEditText.getEditableText().toString());
                float normalEndValue = Float.parseFloat(normalEndRangeEditText.getEditableText().toString());
                float diabetesStartValue = Float.parseFloat(endRangeEditText.getEditableText().toString());

                // Requires a strict ascending order. For example, 4.0, 5.5 and 7.0 are saved, but
                // 4.0, 7.0 and 7.0 are rejected because equal cut points fail the strict <.
                // Nothing is written unless all three values pass.
                if (normalStartValue < normalEndValue && normalEndValue < diabetesStartValue) {
                    MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                    // These are the same type-suffixed keys that BSRangeItem's getters read, so
                    // rebinding shows the new values.
                    mmkv.putFloat("MMKV_NORMAL_BS_START_VALUE_" + rangeType, normalStartValue);
                    mmkv.putFloat("MMKV_PRE_DIABETES_BS_START_VALUE_" + rangeType, normalEndValue);
                    mmkv.putFloat("MMKV_DIABETES_BS_START_VALUE_" + rangeType, diabetesStartValue);

                    // Runs before dismiss; the adapter's callback calls notifyDataSetChanged so
                    // every row rereads MMKV.
                    if (onCloseCallback != null) {
                        onCloseCallback.invoke();
                    }
                    dismiss();
                } else {
                    Toast.makeText(activity, "2个分割点不正确，请重新输入", Toast.LENGTH_SHORT).show();
                }
            });

            // Refills the three fields from the same StatsFormatter texts used when the dialog
            // opened; nothing is written to MMKV unless Save is then tapped.
            findViewById(R.id.resetTextView).setOnClickListener(v -> {
                ((EditText) findViewById(R.id.normalStartRangeEditText)).setText(StatsFormatter.getNormalStartText(rangeType));
                ((EditText) findViewById(R.id.normalEndRangeEditText)).setText(StatsFormatter.getPreDiabetesStartText(rangeType));
                ((EditText) findViewById(R.id.endRangeEditText)).setText(StatsFormatter.getDiabetesStartText(rangeType));
            });
        }
    }

    /**
     * Holds only the type; each getter opens the MMKV instance and reads its key on every call, so
     * saves and switch changes need no invalidation here.
     */
    public final class BSRangeItem {

        public final int type;

        public BSRangeItem(int type) {
            this.type = type;
        }

        /**
         * When no value is stored, the default is 8.5 for type 4 and 7.0 for every other type.
         */
        public final float getDiabetesStartValue() {
            float defaultValue = type == 4 ? 8.5f : 7.0f;
            String key = "MMKV_DIABETES_BS_START_VALUE_" + type;
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            return mmkv.getFloat(key, defaultValue);
        }

        /**
         * Enabled by default only for types 1, 3, 4 and 5; the row switch writes to this same key.
         */
        public final boolean isStatusEnabled() {
            String key = "MMKV_STATUS_RANGE_ENABLE_PREFIX_" + type;
            boolean defaultValue = type == 1 || type == 3 || type == 4 || type == 5;
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            return mmkv.getBoolean(key, defaultValue);
        }

        /**
         * Defaults to 4.0 for every type when no value is stored.
         */
        public final float getNormalStartValue() {
            String key = "MMKV_NORMAL_BS_START_VALUE_" + type;
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            return mmkv.getFloat(key, 4.0f);
        }

        public final float getPreDiabetesStartValue() {
            // Type 4 defaults to 7.8, type 5 to 4.7 and all other types to 5.5; with nothing
            // saved, type 4 shows "4.0~7.8" and "7.8~8.5".
            float defaultValue = type != 4 ? (type != 5 ? 5.5f : 4.7f) : 7.8f;
            String key = "MMKV_PRE_DIABETES_BS_START_VALUE_" + type;
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            return mmkv.getFloat(key, defaultValue);
        }
    }

    /**
     * Binds rangeItems into a header row at position 0 and switchable rows after it; both row
     * kinds read values from the items at bind time.
     */
    public final class SettingBSRangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Hides the edit icon and the ranges, grays the name and removes the click listener, so a
         * disabled row cannot open the dialog.
         */
        public final void bindDisabledState(NormalViewHolder holder) {
            holder.editImageView.setVisibility(View.GONE);
            holder.statusTextView.setTextColor(getResources().getColor(R.color.gray));
            holder.rangesLayout.setVisibility(View.GONE);
            holder.contentLayout.setOnClickListener(null);
        }

        /**
         * The range texts concatenate floats, so they use Java's float toString: a stored 4.0f
         * shows as "< 4.0". The click opens the dialog for this item's type, and its close
         * callback rebinds every row.
         */
        public final void bindEnabledState(NormalViewHolder holder, BSRangeItem item) {
            holder.editImageView.setVisibility(View.VISIBLE);
            holder.statusTextView.setTextColor(getResources().getColor(R.color.black));
            holder.rangesLayout.setVisibility(View.VISIBLE);

            holder.lowRangeTextView.setText("< " + item.getNormalStartValue());
            holder.normalRangeTextView.setText(item.getNormalStartValue() + "~" + item.getPreDiabetesStartValue());
            holder.preDiabetesTextView.setText(item.getPreDiabetesStartValue() + "~" + item.getDiabetesStartValue());
            holder.diabetesTextView.setText("≥ " + item.getDiabetesStartValue());

            holder.contentLayout.setOnClickListener(v -> {
                SettingBSRangeDialog dialog = new SettingBSRangeDialog(SettingBSRangeActivity.this, item.type);
                dialog.onCloseCallback = () -> {
                    notifyDataSetChanged();
                    return Unit.INSTANCE;
                };
                dialog.show();
            });
        }

        /**
         * Equals the list size, so the header is one of the eight items, not an extra row.
         */
        @Override
        public int getItemCount() {
            return rangeItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header is bound to rangeItems.get(0), the first item after sorting, and has no
            // enable switch.
            BSRangeItem item = rangeItems.get(position);
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.lowRangeTextView.setText("< " + item.getNormalStartValue());
                headerHolder.normalRangeTextView.setText(item.getNormalStartValue() + "~" + item.getPreDiabetesStartValue());
                headerHolder.preDiabetesTextView.setText(item.getPreDiabetesStartValue() + "~" + item.getDiabetesStartValue());
                headerHolder.diabetesTextView.setText("≥ " + item.getDiabetesStartValue());

                headerHolder.contentLayout.setOnClickListener(v -> {
                    SettingBSRangeDialog dialog = new SettingBSRangeDialog(SettingBSRangeActivity.this, item.type);
                    dialog.onCloseCallback = () -> {
                        notifyDataSetChanged();
                        return Unit.INSTANCE;
                    };
                    dialog.show();
                });
            } else if (holder instanceof NormalViewHolder) {
                NormalViewHolder normalHolder = (NormalViewHolder) holder;
                normalHolder.statusTextView.setText(StatsFormatter.getStatusName(item.type));

                if (item.isStatusEnabled()) {
                    bindEnabledState(normalHolder, item);
                    // The old listener is cleared before setChecked so that a recycled holder does
                    // not fire the previous item's listener and write its state to MMKV under that
                    // item's type.
                    normalHolder.statusSwitch.setOnCheckedChangeListener(null);
                    normalHolder.statusSwitch.setChecked(true);
                } else {
                    bindDisabledState(normalHolder);
                    normalHolder.statusSwitch.setOnCheckedChangeListener(null);
                    normalHolder.statusSwitch.setChecked(false);
                }

                // Writes the flag, then rebinds only this row; the list is not re-sorted, so the
                // row keeps its position.
                normalHolder.statusSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                            .putBoolean("MMKV_STATUS_RANGE_ENABLE_PREFIX_" + item.type, checked);
                    if (checked) {
                        bindEnabledState(normalHolder, item);
                    } else {
                        bindDisabledState(normalHolder);
                    }
                });
            }
        }

        /**
         * 0 marks the header at position 0 and 1 marks every other row; onCreateViewHolder chooses
         * the layout by these values.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        /**
         * Inflates with attachToRoot false, because RecyclerView attaches item views itself.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_header_bs_range, parent, false);
                return new HeaderViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_normal_bs_range, parent, false);
            return new NormalViewHolder(view);
        }

        /**
         * Caches the header's child views once per inflated view, so binding does no lookups.
         */
        public final class HeaderViewHolder extends RecyclerView.ViewHolder {

            public final View contentLayout;

            public final TextView lowRangeTextView;

            public final TextView normalRangeTextView;

            public final TextView preDiabetesTextView;

            public final TextView diabetesTextView;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                contentLayout = itemView.findViewById(R.id.contentLayout);
                lowRangeTextView = itemView.findViewById(R.id.lowRangeTextView);
                normalRangeTextView = itemView.findViewById(R.id.normalRangeTextView);
                preDiabetesTextView = itemView.findViewById(R.id.preDiabetesTextView);
                diabetesTextView = itemView.findViewById(R.id.diabetesTextView);
            }
        }

        /**
         * Also caches the switch, the edit icon and the ranges container that bindEnabledState and
         * bindDisabledState show or hide.
         */
        public final class NormalViewHolder extends RecyclerView.ViewHolder {

            public final View contentLayout;

            public final TextView statusTextView;

            public final ImageView editImageView;

            public final SwitchCompat statusSwitch;

            public final View rangesLayout;

            public final TextView lowRangeTextView;

            public final TextView normalRangeTextView;

            public final TextView preDiabetesTextView;

            public final TextView diabetesTextView;

            public NormalViewHolder(View itemView) {
                super(itemView);
                contentLayout = itemView.findViewById(R.id.contentLayout);
                statusTextView = itemView.findViewById(R.id.statusTextView);
                editImageView = itemView.findViewById(R.id.editImageView);
                statusSwitch = itemView.findViewById(R.id.statusSwitch);
                rangesLayout = itemView.findViewById(R.id.rangesLayout);
                lowRangeTextView = itemView.findViewById(R.id.lowRangeTextView);
                normalRangeTextView = itemView.findViewById(R.id.normalRangeTextView);
                preDiabetesTextView = itemView.findViewById(R.id.preDiabetesTextView);
                diabetesTextView = itemView.findViewById(R.id.diabetesTextView);
            }
        }
    }
}
