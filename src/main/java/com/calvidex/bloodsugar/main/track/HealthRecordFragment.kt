/*
 * Shows one kind of health record, chosen by the "kind" argument: the latest value, an average
 * over a selectable period, the min and max, a bar chart, and up to three recent rows with a
 * footer that opens the full history. Records come from HealthRecordStore on view creation and on
 * every resume, or from PreviewMode samples in preview. For glucose they are narrowed by a status
 * chosen in RecordFilterDialog. Every change of status, data, membership, unit or chart settings
 * goes through refreshUi, which redraws the chart only when the ChartState inputs differ. Adding
 * and opening records is gated by RecordUnlockGate, and preview mode is read-only and writes no
 * settings.
 */
package com.calvidex.bloodsugar.main.track

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.HealthTrackerBinding
import app.track.storage.ChartValueFormatter
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.modules.pulse.PulseAddActivity
import com.calvidex.bloodsugar.modules.pulse.PulseResultActivity
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.cnframework.mmkv.HBMMKV
import com.calvidex.cnframework.user.HBEventLogout
import com.calvidex.cnframework.user.HBEventUserInfoChanged
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HealthRecordFragment : Fragment() {

    companion object {
        /**
         * The kind is stored by enum name, and the kind getter parses it again on each read, so it
         * survives fragment recreation.
         */
        fun newInstance(kind: RecordKind): HealthRecordFragment {
            return HealthRecordFragment().apply {
                arguments = Bundle().apply { putString("kind", kind.name) }
            }
        }
    }

    /**
     * The binding is non-null only between onCreateView and onDestroyView, and each UI method
     * returns early without it.
     */
    private var b: HealthTrackerBinding? = null
    private var records: List<HealthRecord> = emptyList()
    /**
     * This flag separates not yet fetched from fetched and empty, so example data never flashes
     * before the first load completes.
     */
    private var loaded = false
    /**
     * Status 0 means all statuses and 1 to 8 pick one glucose status, matching the clamp in
     * onViewCreated and the value - 1 index in statusLabel.
     */
    private var status = 0
    private var period = RecordGlucose.Period.ALL
    private var dialog: RecordFilterDialog? = null
    private var lastChartState: ChartState? = null
    private val adapter by lazy { RecordAdapter() }

    private val kind: RecordKind
        get() = RecordKind.fromKey(arguments?.getString("kind"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        return HealthTrackerBinding.inflate(inflater, container, false).also { b = it }.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        EventBus.getDefault().register(this)
        // Precedence runs saved instance state, then the preview default 2, then the stored value,
        // and the result is clamped, so a stored 11 becomes 8.
        status = (state?.getInt("status") ?: if (PreviewMode.isPreview()) 2 else HBMMKV.getInt("RECORD_GLUCOSE_STATUS", ChartValueFormatter.getStatus())).coerceIn(0, 8)
        // The default reverses the 204 - ordinal written in the average click handler, and an
        // out-of-range ordinal falls back to ALL.
        period = RecordGlucose.Period.entries.getOrElse(state?.getInt("average_period") ?: HBMMKV.getInt("RECORD_GLUCOSE_AVERAGE", 204 - ChartValueFormatter.getPeriod())) { RecordGlucose.Period.ALL }
        val b = b ?: return
        b.bottomRecordRecyclerView.adapter = adapter
        b.addRecordLayout.setOnClickListener {
            // Checks run in order: preview shows a toast, a locked kind goes to the unlock screen,
            // heart rate starts a measurement, and any other kind opens an empty detail for a new
            // record.
            if (PreviewMode.isPreview()) showReadonlyToast() else if (!checkAccess()) return@setOnClickListener else if (kind == RecordKind.HEART_RATE) startActivity(Intent(requireContext(), PulseAddActivity::class.java)) else openDetail(null)
        }
        // Any open dialog is dismissed first so only one exists, and the chosen status is
        // persisted only outside preview before the redraw.
        b.topLayout.setOnClickListener { dialog?.dismiss(); dialog = RecordFilterDialog(requireContext(), status, false, records) { status = it; if (!PreviewMode.isPreview()) { HBMMKV.putInt("RECORD_GLUCOSE_STATUS", it); ChartValueFormatter.saveStatus(it) }; refreshUi() }.also { it.show() } }
        b.statusTouchTarget.setOnClickListener { b.topLayout.performClick() }
        b.averageLayout.setOnClickListener {
            // Moves to the next period and wraps after the last one. Only the stats are updated,
            // because the chart does not depend on the period.
            period = RecordGlucose.Period.entries[(period.ordinal + 1) % RecordGlucose.Period.entries.size]
            if (!PreviewMode.isPreview()) { HBMMKV.putInt("RECORD_GLUCOSE_AVERAGE", period.ordinal); ChartValueFormatter.savePeriod(204 - period.ordinal) }
            updateStats(filtered)
        }
        b.averageColumn.setOnClickListener { b.averageLayout.performClick() }
        b.glucoseSummary.isVisible = kind == RecordKind.GLUCOSE
        b.previewLabel.isVisible = PreviewMode.isPreview()
        refreshUi()
        reloadRecords()
    }

    /**
     * Reloading on every resume picks up records added or edited in other activities.
     */
    override fun onResume() { super.onResume(); reloadRecords() }
    /**
     * These keys take precedence over the stored preferences when onViewCreated restores state.
     */
    override fun onSaveInstanceState(out: Bundle) { super.onSaveInstanceState(out); out.putInt("status", status); out.putInt("average_period", period.ordinal) }

    private fun showReadonlyToast() = Toast.makeText(context, R.string.records_preview_readonly, Toast.LENGTH_SHORT).show()

    private fun reloadRecords() {
        if (PreviewMode.isPreview()) { records = PreviewMode.sampleRecords(kind); loaded = true; refreshUi(); return }
        val view = b ?: return
        HealthRecordStore.fetchRecords(kind) {
            // Results that arrive after the view was recreated or destroyed are ignored.
            if (view !== b) return@fetchRecords
            it.onSuccess { list -> records = list; loaded = true; refreshUi() }
            // On failure the old records and loaded flag stay, so example data does not replace
            // what was shown.
            it.onFailure { Toast.makeText(context, com.calvidex.bloodsugar.R.string.records_load_failed, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun refreshUi() {
        val b = b ?: return
        val list = filtered
        updateStats(list)
        // Preview counts as unlocked here, so it shows the normal add label and icon.
        val unlocked = RecordUnlockGate.isUnlocked(kind) || PreviewMode.isPreview()
        b.tvGetIt.setText(if (!unlocked) com.calvidex.bloodsugar.R.string.records_member_unlock else when (kind) { RecordKind.GLUCOSE -> com.calvidex.bloodsugar.R.string.records_add_glucose; RecordKind.WEIGHT -> com.calvidex.bloodsugar.R.string.records_add_weight; else -> com.calvidex.bloodsugar.R.string.records_measure_heart_rate })
        b.ivAdd.setImageResource(if (!unlocked) R.drawable.aligned_ic_lock else if (kind == RecordKind.HEART_RATE) R.drawable.ic_setting_measure_pulse else R.drawable.icon_general_add)
        b.ivAdd.adjustViewBounds = !unlocked
        val add = b.ivAdd.layoutParams as ViewGroup.MarginLayoutParams
        // Locked uses a 24dp icon with 8dp end and 1.5dp bottom margins, and unlocked uses 23dp,
        // 7dp and 0. At density 2.0 that is 48px against 46px.
        val density = resources.displayMetrics.density; val widthDp = if (unlocked) 23 else 24
        add.height = (widthDp * density).roundToInt(); add.width = (widthDp * density).roundToInt(); add.marginEnd = ((if (unlocked) 7 else 8) * density).roundToInt(); add.bottomMargin = ((if (unlocked) 0f else 1.5f) * density).roundToInt()
        b.ivAdd.layoutParams = add
        // The cover shows while example data is in use or the filtered list is empty.
        b.emptyCoverLayout.isGone = !isPreviewEmpty && list.isNotEmpty()
        b.emptyCoverView.isVisible = isPreviewEmpty
        b.previewLabel.isVisible = isPreviewEmpty || PreviewMode.isPreview()
        b.previewLabel.setText(if (isPreviewEmpty) com.calvidex.bloodsugar.R.string.records_example_data else com.calvidex.bloodsugar.R.string.records_preview_data)
        b.tvAddAtLeast.setText(R.string.add_at_least_1)
        // Ranges for all eight statuses are included, so a change to any glucose range forces a
        // redraw.
        val chartState = ChartState(list, glucoseUnit, RecordChartSettings.load(kind), BaseActivity.fontScale, if (kind == RecordKind.GLUCOSE) (1..8).map { RecordGlucose.rangesFor(it) } else emptyList())
        // ChartState is a data class, so this compares contents, and the list and chart are
        // rebuilt only when an input actually changed.
        if (chartState != lastChartState) {
            adapter.notifyDataSetChanged()
            // Taps on bars built from example data are ignored.
            RecordChartHelper.render(b.barChart, list, kind, chartState.unit) { if (!isPreviewEmpty) openDetail(it) }
            lastChartState = chartState
        }
    }

    private fun updateStats(list: List<HealthRecord>) {
        val b = b ?: return
        // The first filtered entry is shown as the recent value and drives the recent date and
        // stage colour.
        val latest = list.firstOrNull()
        val emptyValue = getString(com.calvidex.bloodsugar.R.string.records_empty_value)
        b.systolicValueTextView.text = latest?.let { RecordChartHelper.formatValue(it.value, kind, glucoseUnit) } ?: emptyValue
        b.tvSystolicUnit.text = RecordChartHelper.unitLabel(requireContext(), kind, glucoseUnit)
        b.tvDiastolicUnit.text = RecordChartHelper.unitLabel(requireContext(), kind, glucoseUnit)
        b.topTextView.text = statusLabel(status)
        b.averageTextView.text = period.label
        val rangeRecords = period.filter(list)
        // Averages only the records in the chosen period, so values 5.0, 6.0 and 7.0 give 6.0.
        // Null means no records, which shows the empty value and hides the stage icon.
        val average = if (rangeRecords.isNotEmpty()) rangeRecords.map { it.value }.average().toFloat() else null
        b.diastolicValueTextView.text = average?.let { RecordChartHelper.formatValue(it, kind, glucoseUnit) } ?: emptyValue
        b.recentDateTextView.text = latest?.let { SimpleDateFormat("M月d日, HH:mm", Locale.getDefault()).format(Date(it.time)) } ?: getString(R.string.no_data)
        b.maxMinTextView.text = if (rangeRecords.isEmpty()) getString(com.calvidex.bloodsugar.R.string.records_no_statistics) else getString(com.calvidex.bloodsugar.R.string.records_min_max, RecordChartHelper.formatValue(rangeRecords.minOf { it.value }, kind, glucoseUnit), RecordChartHelper.formatValue(rangeRecords.maxOf { it.value }, kind, glucoseUnit))
        b.recentStageImageView.isInvisible = latest == null
        b.averageStageImageView.isInvisible = average == null
        latest?.let { b.recentStageImageView.setColorFilter(RecordGlucose.colorFor(requireContext(), it)) }
        // The average's stage colour depends on the current status as well as the value.
        average?.let { b.averageStageImageView.setColorFilter(requireContext().getColor(RecordGlucose.stageOf(it, status).color)) }
    }

    /**
     * Value n maps to array entry n - 1, so 3 gives the third label, and a value past the array's
     * end gets the default label.
     */
    private fun statusLabel(value: Int) = if (value == 0) getString(com.calvidex.bloodsugar.R.string.records_all_statuses) else resources.getStringArray(com.calvidex.bloodsugar.R.array.records_glucose_statuses).getOrElse(value - 1) { getString(com.calvidex.bloodsugar.R.string.records_default_status) }

    fun openHistory() {
        // Runs only when the footer row exists, which needs more than three real filtered records.
        if (isPreviewEmpty || filtered.size <= 3) return
        startActivity(Intent(requireContext(), HealthRecordHistoryActivity::class.java).putExtra("history_kind", kind.name).putExtra("history_status", status).also {
            // In preview the target class is replaced by name, and whether the preview is empty is
            // passed along.
            if (PreviewMode.isPreview()) it.setClassName(requireContext(), "com.calvidex.bloodsugar.HealthHistoryPreviewActivity").putExtra("history_empty", PreviewMode.isEmpty())
        })
    }

    fun openDetail(record: HealthRecord?) {
        // A null record means adding a new one, which is still allowed while example data is
        // shown.
        if (record != null && isPreviewEmpty) return
        // In preview only heart-rate records open, as read-only results. Otherwise the first
        // unfiltered record is passed to the navigator alongside the chosen one.
        if (PreviewMode.isPreview()) if (kind == RecordKind.HEART_RATE && record != null) PulseResultActivity.start(requireActivity(), record, readOnly = true) else showReadonlyToast() else if (checkAccess()) RecordNavigator.openRecord(requireActivity(), kind, record, records.firstOrNull())
    }

    private val isPreviewEmpty get() = loaded && records.isEmpty()
    private val glucoseUnit get() = GlucoseUnitManager.getUnit(PreviewMode.isPreview())
    /**
     * When there are no records, example rows from SampleRecords are shown instead. Only glucose
     * records are filtered by status, and status 0 keeps every record.
     */
    private val filtered get() = (if (isPreviewEmpty) SampleRecords.create(kind, status) else records).filter { kind != RecordKind.GLUCOSE || status == 0 || it.status == status }
    /**
     * Returns false after starting the unlock screen with a source such as
     * "records_unlock_glucose". The cast assumes the host activity is a BaseActivity.
     */
    private fun checkAccess(): Boolean = if (RecordUnlockGate.isUnlocked(kind)) true else { RemoveAdsActivity.start(requireActivity() as BaseActivity, "records_unlock_${kind.name.lowercase()}"); false }

    /**
     * Clearing lastChartState makes the next view's first refresh draw its chart, and
     * unregistering pairs with the register in onViewCreated.
     */
    override fun onDestroyView() { dialog?.dismiss(); dialog = null; EventBus.getDefault().unregister(this); lastChartState = null; b = null; super.onDestroyView() }
    data class ChartState(val records: List<HealthRecord>, val unit: GlucoseUnit, val settings: RecordChartSettings, val fontScale: Float, val ranges: List<Any>)
    @Subscribe(threadMode = ThreadMode.MAIN) fun onMembershipChanged(event: HBEventUserInfoChanged) = refreshUi()
    @Subscribe(threadMode = ThreadMode.MAIN) fun onLogout(event: HBEventLogout) = refreshUi()
    /**
     * Only chart-settings events for this fragment's kind trigger a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onChartSettingsChanged(event: RecordKindHolder) { if (event.kind == kind) refreshUi() }
    @Subscribe(threadMode = ThreadMode.MAIN) fun onGlucoseUnitChanged(event: GlucoseUnitChangedEvent) { if (kind == RecordKind.GLUCOSE) refreshUi() }
    @Subscribe(threadMode = ThreadMode.MAIN) fun onGlucoseRangeChanged(event: GlucoseRangeChangedEvent) { if (kind == RecordKind.GLUCOSE) refreshUi() }

    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class RecordAdapter : RecyclerView.Adapter<RecordViewHolder>() {
        /**
         * The data is recomputed from filtered on every access, so counts and bindings always
         * reflect the current status and records.
         */
        private val data get() = filtered.toList()
        /**
         * Five real records give 3 rows plus 1 footer, three give 3, and five example rows give 3
         * with no footer.
         */
        override fun getItemCount() = data.size.coerceAtMost(3) + if (!isPreviewEmpty && data.size > 3) 1 else 0
        /**
         * Positions 0 to 2 are record rows, and position 3 can only be the footer.
         */
        override fun getItemViewType(position: Int) = if (position < 3) 0 else 1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder = RecordViewHolder(if (viewType == 1) LayoutInflater.from(parent.context).inflate(R.layout.item_tracker_footer, parent, false) else RecordCellBinder.createView(parent))
        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            val view = holder.itemView
            // The footer has no record to bind and only opens the history.
            if (getItemViewType(position) == 1) { view.setOnClickListener { openHistory() }; return }
            val record = data[position]
            RecordCellBinder.bind(view, record, glucoseUnit)
            view.setOnClickListener { openDetail(record) }
        }
    }
}
