/*
 * Shows the stored health records of one kind, chosen by the "history_kind" extra, as a list that
 * can be narrowed by a glucose status, and sends taps to add or open screens. onCreate reads the
 * kind and status, builds the views and adapter and registers with EventBus; each onResume calls
 * loadRecords, which fetches from HealthRecordStore asynchronously. updateViews recomputes the
 * visible list and which panel shows (spinner, list, empty view or error) from the shared fields
 * records, status, loading and loadFailed. Adding or opening a record first passes
 * RecordUnlockGate, otherwise RemoveAdsActivity is started.
 */
package com.calvidex.bloodsugar.main.track

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.binding.HealthRecordHistoryBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.modules.pulse.PulseAddActivity
import com.calvidex.bloodsugar.modules.pulse.PulseResultActivity
import com.calvidex.bloodsugar.modules.removead.RemoveAdsActivity
import com.calvidex.bloodsugar.main.settings.setupRootInsets
import com.calvidex.bloodsugar.main.settings.setupToolbar
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Declared open so subclasses can override previewRecords.
 */
open class HealthRecordHistoryActivity : BaseActivity() {
    private lateinit var binding: HealthRecordHistoryBinding
    private lateinit var kind: RecordKind
    private lateinit var adapter: HealthRecordAdapter
    private var readOnly = false
    /**
     * Glucose status index, clamped to 0..8 in onCreate and kept across recreation through the
     * "status" key.
     */
    private var status = 0
    /**
     * Full fetched list; visibleRecords holds the filtered subset handed to the adapter.
     */
    private var records: List<HealthRecord> = emptyList()
    private var visibleRecords: List<HealthRecord> = emptyList()
    /**
     * Starts true so the first updateViews shows the spinner rather than the empty view.
     */
    private var loading = true
    private var loadFailed = false
    /**
     * Kept so an open picker can be dismissed before a new one is shown and when the activity is
     * destroyed.
     */
    private var statusDialog: RecordFilterDialog? = null

    override fun setupStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        kind = RecordKind.fromKey(intent.getStringExtra("history_kind"))
        // Returns before binding is set, so the isInitialized check in onResume skips loading for
        // this kind.
        if (kind == RecordKind.BLOOD_PRESSURE) {
            finish()
            return
        }
        // Historical records are always editable
        readOnly = false
        // Saved state wins over the intent extra; an out-of-range value is clamped, e.g. 12
        // becomes 8 and -1 becomes 0.
        status = (savedInstanceState?.getInt("status") ?: intent.getIntExtra("history_status", 0)).coerceIn(0, 8)
        binding = HealthRecordHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupRootInsets(binding.root)
        binding.toolbar.title = getString(R.string.history_title, getString(kind.title))
        binding.toolbar.setupToolbar()
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.demoLabel.visibility = if (readOnly) View.VISIBLE else View.GONE

        adapter = HealthRecordAdapter(kind) {
            openRecord(it)
        }
        binding.historyList.adapter = adapter
        EventBus.getDefault().register(this)
        // The status picker and filter label are only offered for glucose records.
        binding.historyStatusTouchTarget.visibility =
            if (kind == RecordKind.GLUCOSE) View.VISIBLE else View.GONE
        binding.historyStatusTouchTarget.setOnClickListener { showStatusPicker() }
        binding.historyStatusLayout.setOnClickListener { showStatusPicker() }
        binding.historyFilter.visibility =
            if (kind == RecordKind.GLUCOSE) View.VISIBLE else View.GONE
        binding.historyFilter.setOnClickListener { showStatusPicker() }
        binding.emptyHistory.emptyTitle.setText(R.string.no_record)
        binding.emptyHistory.emptyHint.setText(
            if (kind == RecordKind.HEART_RATE) R.string.records_measure_heart_rate
            else R.string.aligned_add_record
        )
        if (kind == RecordKind.HEART_RATE) {
            binding.emptyHistory.emptyIcon.setImageResource(R.drawable.ic_setting_measure_pulse)
            (binding.emptyHistory.emptyIcon.layoutParams as LinearLayout.LayoutParams).apply {
                // Converts 23 dp to pixels, e.g. density 3.0 gives 69 px, and the width is set to
                // match.
                height = (23 * binding.emptyHistory.emptyIcon.resources.displayMetrics.density).toInt()
                width = height
                topMargin = 0
                // Reassigning the params makes the icon pick up the new size and margin.
                binding.emptyHistory.emptyIcon.layoutParams = this
            }
        }
        binding.emptyHistory.emptyAddButton.setOnClickListener { addRecord() }
        // The error panel's action button retries the fetch.
        binding.emptyAction.setOnClickListener { loadRecords() }
    }

    override fun onDestroy() {
        statusDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlucoseUnitChanged(event: GlucoseUnitChangedEvent) {
        // Events can arrive before onCreate has built the adapter, or for a kind the unit does not
        // affect.
        if (::adapter.isInitialized && kind == RecordKind.GLUCOSE) {
            updateViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlucoseRangeChanged(event: GlucoseRangeChangedEvent) {
        if (::adapter.isInitialized && kind == RecordKind.GLUCOSE) {
            // Rebinds the rows already shown without refiltering or refetching.
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped when onCreate finished early and never inflated the views.
        if (::binding.isInitialized) {
            loadRecords()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("status", status)
        super.onSaveInstanceState(outState)
    }

    private fun loadRecords() {
        // The flags are reset and drawn first so the spinner shows while the fetch runs.
        loading = true
        loadFailed = false
        updateViews()
        if (readOnly) {
            records = if (intent.getBooleanExtra("history_empty", false)) emptyList()
            else previewRecords(kind)
            loading = false
            updateViews()
            return
        }
        HealthRecordStore.fetchRecords(kind) { result ->
            if (isDestroyed || isFinishing) return@fetchRecords
            loading = false
            result.onSuccess { records = it }
            result.onFailure {
                loadFailed = true
                // Clearing records on failure keeps an older list from being shown or passed on to
                // the picker and navigator.
                records = emptyList()
            }
            updateViews()
        }
    }

    private fun updateViews() {
        adapter.updateUnit(GlucoseUnitManager.getUnit(readOnly))
        binding.historyFilter.text = HealthHistoryData.statusLabel(this, status)
        binding.historyFilter.contentDescription = "${getString(R.string.records_glucose_status)}：${binding.historyFilter.text}"
        // A failed load shows nothing; otherwise the records are filtered by kind and the current
        // status.
        visibleRecords = if (loadFailed) emptyList()
        else HealthHistoryData.filterRecords(records, kind, status)
        adapter.submitList(visibleRecords)
        binding.historyLoading.visibility = if (loading) View.VISIBLE else View.GONE
        binding.historyList.visibility =
            if (loading || loadFailed) View.GONE else View.VISIBLE
        // The empty view only appears after a successful load that leaves no visible records, so
        // it never overlaps the spinner or error panel.
        binding.emptyHistory.root.visibility =
            if (!loading && !loadFailed && visibleRecords.isEmpty()) View.VISIBLE else View.GONE
        binding.historyError.visibility = if (!loading && loadFailed) View.VISIBLE else View.GONE
        binding.emptyTitle.setText(R.string.history_load_error)
        binding.emptyHint.setText(R.string.history_retry)
        binding.emptyAction.setText(R.string.history_retry)
    }

    private fun showStatusPicker() {
        statusDialog?.dismiss()
        // The picker gets the current status and the full record list; choosing a value redraws
        // with the new filter.
        statusDialog = RecordFilterDialog(this, status, showAllOption = false, records) { selected ->
            status = selected
            updateViews()
        }.also { it.show() }
    }

    private fun addRecord() {
        if (readOnly) {
            showToast(R.string.records_preview_readonly)
            return
        }
        // Stops here when the kind is locked; ensureUnlocked has already opened the unlock screen.
        if (!ensureUnlocked()) return
        if (kind == RecordKind.HEART_RATE) startActivity(Intent(this, PulseAddActivity::class.java))
        else RecordNavigator.openRecord(this, kind, null, records.firstOrNull())
    }

    private fun openRecord(record: HealthRecord) {
        if (readOnly) {
            if (kind == RecordKind.HEART_RATE) {
                PulseResultActivity.start(this, record, readOnly = true)
            } else {
                showToast(R.string.records_preview_readonly)
            }
            return
        }
        if (!ensureUnlocked()) return
        // Heart rate has its own result screen; other kinds go through RecordNavigator with the
        // tapped record.
        if (kind == RecordKind.HEART_RATE) PulseResultActivity.start(this, record)
        else RecordNavigator.openRecord(this, kind, record, records.firstOrNull())
    }

    private fun ensureUnlocked(): Boolean {
        if (RecordUnlockGate.isUnlocked(kind)) return true
        // The source tag is built from the kind, e.g. GLUCOSE gives "records_unlock_glucose".
        RemoveAdsActivity.start(this, "records_unlock_${kind.name.lowercase()}")
        return false
    }

    private fun showToast(messageRes: Int) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
    }

    // Records shown in read-only mode; none by default.
    open fun previewRecords(kind: RecordKind): List<HealthRecord> {
        return emptyList()
    }
}
