/*
 * Shows a chart of one kind of health record, chosen by the "kind" intent extra, with toolbar
 * toggles for value labels and the target line and a share action. onResume loads records from
 * LocalRecordStore when showSmartChart is true, otherwise asynchronously from HealthRecordStore,
 * and applyRecords filters them by the "status" extra before renderChart draws. EventBus events
 * for glucose range, unit and chart settings changes also run renderChart, which skips the redraw
 * when none of its inputs differ from the last drawn set. ShareRequest state is saved in
 * onSaveInstanceState so a requested share happens once.
 */
package com.calvidex.bloodsugar.main.track

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.binding.RecordChartBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.calvidex.bloodsugar.main.settings.setupRootInsets
import com.calvidex.bloodsugar.main.settings.setupToolbar

class RecordChartActivity : BaseActivity() {
    private lateinit var binding: RecordChartBinding
    private lateinit var kind: RecordKind
    private lateinit var shareRequest: ShareRequest
    private var records: List<HealthRecord> = emptyList()
    private var lastChartData: List<Any>? = null

    /**
     * Returns false, so showSmartChart follows LocalRecordStore.isLinked() alone and onResume
     * passes LocalRecordStore.defaultFlag() when loading.
     */
    private fun isFeatureOn(): Boolean = false

    private fun showSmartChart(): Boolean = isFeatureOn() || LocalRecordStore.isLinked()

    private fun currentUnit(): GlucoseUnit {
        return GlucoseUnitManager.getUnit(showSmartChart())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecordChartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setupToolbar()
        setupRootInsets(binding.root)
        // Built from savedInstanceState so a share already done before recreation is not repeated,
        // even though the intent still carries share_chart.
        shareRequest = ShareRequest(this, savedInstanceState)
        kind = RecordKind.fromKey(intent.getStringExtra("kind"))
        EventBus.getDefault().register(this)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The kind's chart settings: values written on the points, and the target line.
        binding.toolbar.inflateMenu(R.menu.record_chart_settings)
        binding.toolbar.setOnMenuItemClickListener { item ->
            val settings = RecordChartSettings.load(kind)
            when (item.itemId) {
                // Toggles return an updated copy that the trailing save(kind) stores; the share
                // item and unknown items yield null, so nothing is saved for them.
                R.id.chartShowValues -> settings.copy(showValues = !settings.showValues)
                R.id.chartShowTarget -> settings.copy(showTarget = !settings.showTarget)
                R.id.chartShare -> {
                    // a new request for each tap, as if the screen had been asked with share_chart
                    intent.putExtra("share_chart", true)
                    shareRequest = ShareRequest(this, null)
                    shareRequest.shareIfRequested(binding.barChart, records.isNotEmpty())
                    // a frame for the request's pre-draw step
                    binding.barChart.requestLayout()
                    null
                }
                else -> null
            }?.save(kind)
            true
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlucoseRangeChanged(event: GlucoseRangeChangedEvent) {
        if (!::binding.isInitialized) return
        // Range and unit only affect glucose charts, so other kinds ignore these events.
        if (kind == RecordKind.GLUCOSE) {
            renderChart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlucoseUnitChanged(event: GlucoseUnitChangedEvent) {
        if (!::binding.isInitialized) return
        if (kind == RecordKind.GLUCOSE) {
            renderChart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChartSettingsChanged(event: RecordKindHolder) {
        if (event.kind == kind) {
            renderChart()
        }
    }

    override fun onResume() {
        super.onResume()
        val status = intent.getIntExtra("status", 0)
        if (showSmartChart()) {
            val raw = LocalRecordStore.loadRecords(
                kind,
                if (!isFeatureOn()) LocalRecordStore.defaultFlag() else false
            )
            applyRecords(status, raw)
        } else {
            // The callback can arrive after the screen has closed, which applyRecords checks
            // before touching any view.
            HealthRecordStore.fetchRecords(kind) { result ->
                result.onSuccess { applyRecords(status, it) }
                    .onFailure { Toast.makeText(this, R.string.records_load_failed, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    private fun applyRecords(status: Int, raw: List<HealthRecord>) {
        if (!isFinishing && !isDestroyed) {
            // Non-glucose kinds and status 0 keep every record; otherwise only records with the
            // same status stay, so status 2 keeps just records whose status is 2.
            records = raw.filter { kind != RecordKind.GLUCOSE || status == 0 || it.status == status }
            renderChart()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores whether the chart was already shared, so the recreated request can skip it.
        shareRequest.save(outState)
        super.onSaveInstanceState(outState)
    }

    private fun renderChart() {
        binding.toolbar.title = getString(kind.title) + getString(R.string.records_chart_suffix)
        binding.toolbar.subtitle = RecordChartHelper.subtitle(this, kind, currentUnit())
        RecordChartSettings.load(kind).let {
            binding.toolbar.menu.findItem(R.id.chartShowValues).isChecked = it.showValues
            binding.toolbar.menu.findItem(R.id.chartShowTarget).isChecked = it.showTarget
        }
        binding.demoLabelTextView.visibility = if (showSmartChart()) View.VISIBLE else View.GONE
        // The ranges for keys 1 to 8 join the comparison so a changed glucose range forces a
        // redraw even when the records are the same.
        val glucoseRangeSample = if (kind == RecordKind.GLUCOSE) {
            (1..8).map { RecordGlucose.rangesFor(it) }
        } else {
            emptyList()
        }
        // Redraw the chart only when any of its inputs changed.
        val data = listOf<Any>(
            records,
            currentUnit(),
            RecordChartSettings.load(kind),
            BaseActivity.fontScale,
            glucoseRangeSample
        )
        // List equality compares each element in order, so any changed record, unit, setting, font
        // scale or range makes the lists differ.
        if (data != lastChartData) {
            RecordChartHelper.renderChart(binding.barChart, records, kind, currentUnit())
            lastChartData = data
        }
        // Runs on every render, including skipped redraws, so a share asked for by the intent
        // fires when the first records arrive.
        shareRequest.shareIfRequested(binding.barChart, records.isNotEmpty())
    }
}
