/*
 * Runs one data task on a record kind: importing a CSV file, exporting records to a shared CSV, or
 * a cloud backup or restore, chosen by the "data_action" extra. onCreate picks the task and wires
 * LiveData observers on SettingsDataState, and those observers call processPendingOperation each
 * time records, export data or the loading flag change. The activity and the state share progress
 * through the started flag, so work resumes correctly after recreation. Non-import tasks show no
 * screen of their own, only dialogs, toasts or a share chooser, and then finish.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider

import app.binding.ImportDataBinding

import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.data.SettingsDataState
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager
import com.calvidex.bloodsugar.main.track.RecordKind
import com.calvidex.cnframework.common.SimpleAlert

import androidx.documentfile.provider.DocumentFile


open class SettingsDataActivity : BaseActivity() {
    private lateinit var kind: RecordKind

    private var binding: ImportDataBinding? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) {
        handleFileSelected(it)
    }

    /**
     * Set only by the restore confirmation and kept across recreation in onSaveInstanceState, so
     * the warning is not shown again.
     */
    private var restoreApproved = false

    private lateinit var operation: String

    /**
     * Set once beginOperation runs; until then processPendingOperation ignores every non-import
     * branch.
     */
    private var started = false

    /**
     * Any true result from RemoveAdsChecker.isExempt stops picking, importing and pending work at
     * each check site.
     */
    private fun isStorageDenied(): Boolean = RemoveAdsChecker.isExempt(this)

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(v: View) {
        finish()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPickClicked(view: View) {
        if (isStorageDenied()) {
            return
        }
        if (!hasOperationAccess()) return
        // The picker accepts any type, since the ".csv" check is done by file name in
        // handleFileSelected.
        filePicker.launch(arrayOf("*/*"))
    }

    private fun onAlertDismissed(di: DialogInterface) {
        // Finishes the activity whenever the restore alert closes while restoreApproved is still
        // false.
        if (!restoreApproved) finish()
    }

    private fun handleFileSelected(uri: Uri?) {
        if (uri == null) {
            Toast.makeText(this, getString(R.string.aligned_select_file_is_null), Toast.LENGTH_LONG).show()
            return
        }
        if (isStorageDenied()) return
        if (!hasOperationAccess()) return
        // A missing display name becomes "", which fails the extension check below.
        val fileName = DocumentFile.fromSingleUri(this, uri)?.name ?: ""
        if (!fileName.endsWith(".csv", ignoreCase = true)) {
            Toast.makeText(this, getString(R.string.aligned_select_file_type_error) + uri.path, Toast.LENGTH_LONG).show()
            return
        }
        // Passes the current glucose unit to the state before importFile, so the import sees the
        // unit chosen in the app.
        state.setMgDlUnit(GlucoseUnitManager.getUnit() == GlucoseUnit.MG_DL)
        state.importFile(uri, kind, true)
    }

    private lateinit var state: SettingsDataState

    private var progressDialog: LoadingDialog? = null

    // Advances the requested operation once the loaded data and the user's approval allow it.
    private fun processPendingOperation() {
        if (isFinishing) return
        // Waiting for loading to end is safe, because the loading observer calls this method again
        // once it turns false.
        if (state.loading().value == true) return
        if (isStorageDenied()) return
        if (state.records().value == null) {
            // With no local records, the import task and a task that has not started yet have
            // nothing to do.
            if (operation == "导入记录" || !started) return
            if (state.exportRecords().value == null) return
            if (operation == "导出文件") {
                val collection = state.exportRecords().value!!
                // An empty export shows a toast and closes without writing a file; otherwise
                // exportToFile leads to a fileUri value and the share chooser.
                if (collection.recordCount == 0) {
                    Toast.makeText(this, "暂无记录", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    state.exportToFile()
                }
                return
            }
            // isBusy stops a second cloud call if an observer fires again before the first call
            // sets loading.
            if (state.isBusy()) return
            state.setLoading(true)
            // The second argument is true only for "云端备份", so the other remaining task, "云端恢复",
            // passes false.
            state.cloudOperation(kind, operation == "云端备份")
            return
        }

        // With records present, only import or an approved "云端恢复" goes on; for example, "云端备份"
        // with loaded records stops here.
        if (operation != "导入记录" && (operation != "云端恢复" || !restoreApproved)) return
        state.restoreCloud(operation == "云端恢复")
    }

    private fun hasOperationAccess(): Boolean {
        return RemoveAdsChecker.checkAccess(
            this,
            operation == "云端备份" || operation == "云端恢复",
            unlockSettingKey(operation),
        )
    }

    private fun beginOperation() {
        started = true
        state.markStarted(true)
        // If the state already holds data, for example after recreation, the task continues at
        // once instead of loading again.
        if (state.isReady()) {
            processPendingOperation()
        } else {
            state.loadLocalRecords(kind)
        }
    }

    private fun showProgressDialog() {
        if (progressDialog != null || isFinishing) return
        // Export also gets the importing message, because only the two cloud tasks have their own
        // text.
        val message = getString(
            when (operation) {
                "云端备份" -> R.string.aligned_is_backing_up
                "云端恢复" -> R.string.aligned_is_restoring
                else -> R.string.aligned_is_importing
            },
        )
        val dialog = LoadingDialog(this, message)
        showDialog(dialog)
        progressDialog = dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing or unknown action falls back to "导入记录", so later code only ever sees one of
        // the four listed values.
        operation = intent.getStringExtra("data_action")
            ?.takeIf {
                it in listOf("导入记录", "导出文件", "云端备份", "云端恢复")
            } ?: "导入记录"
        if (operation != "导入记录") {
            // The theme must be set before super.onCreate so that it applies to this window.
            setTheme(R.style.SettingsOperationTheme)
        }

        super.onCreate(savedInstanceState)
        if (operation == "导入记录") {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        kind = RecordKind.fromKey(intent.getStringExtra("data_kind"))
        state = ViewModelProvider(this).get(SettingsDataState::class.java)
        // The view model outlives configuration changes, and the saved bundle also covers process
        // recreation.
        started = state.isStarted() || savedInstanceState?.getBoolean("started") == true
        restoreApproved = savedInstanceState?.getBoolean("restoreApproved") ?: false

        if (operation == "导入记录") {
            val importBinding = ImportDataBinding.inflate(layoutInflater)
            binding = importBinding
            setContentView(importBinding.root)
            importBinding.toolbar.setupToolbar()
            setupRootInsets(importBinding.root)
            importBinding.toolbar.setNavigationOnClickListener(::onBackClicked)
            // Each record kind picks its own title, tips text and sample table, and only that
            // table is made visible.
            val (titleRes, tipsRes, table) = when (kind) {
                RecordKind.BLOOD_PRESSURE -> Triple(
                    R.string.aligned_import_bloodpressure_title,
                    R.string.aligned_import_bp_data_tips,
                    importBinding.bloodPressureTable,
                )
                RecordKind.GLUCOSE -> Triple(
                    R.string.aligned_import_bloodsugar_title,
                    R.string.aligned_import_bs_data_tips,
                    importBinding.glucoseTable,
                )
                RecordKind.HEART_RATE -> Triple(
                    R.string.aligned_import_pulse_title,
                    R.string.aligned_import_heartrate_data_tips,
                    importBinding.heartRateTable,
                )
                RecordKind.WEIGHT -> Triple(
                    R.string.aligned_import_weight_title,
                    R.string.aligned_import_weight_data_tips,
                    importBinding.weightTable,
                )
            }
            importBinding.titleText.setText(titleRes)
            importBinding.tipsText.setText(tipsRes)
            table.visibility = View.VISIBLE
            importBinding.importDataButton.setOnClickListener(::onPickClicked)
        } else {
            setContentView(FrameLayout(this))
        }

        state.fileUri().observe(this) { uri ->
            if (uri != null && !isFinishing) {
                // Cleared before sharing because LiveData gives its last value to new observers,
                // which would open the chooser again after recreation.
                state.fileUri().value = null
                val name = DocumentFile.fromSingleUri(this, uri)?.name ?: ""
                val chooseIntent = Intent(Intent.ACTION_SEND)
                    .setType("text/csv")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .putExtra(Intent.EXTRA_SUBJECT, name)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The ClipData carries the read grant to whichever app the chooser launches.
                chooseIntent.clipData = ClipData.newRawUri(name, uri)
                startActivity(
                    Intent.createChooser(
                        chooseIntent,
                        getString(
                            when (kind) {
                                RecordKind.GLUCOSE -> R.string.data_export_bloodsugar_title
                                RecordKind.BLOOD_PRESSURE -> R.string.data_export_bloodpressure_title
                                RecordKind.HEART_RATE -> R.string.data_export_heartrate_title
                                RecordKind.WEIGHT -> R.string.data_export_weight_title
                            },
                        ),
                    ),
                )
                finish()
            }
        }

        state.records().observe(this) { processPendingOperation() }

        // Turning the loading flag off closes the dialog and gives processPendingOperation another
        // chance to run.
        state.loading().observe(this) { isLoading ->
            binding?.importDataButton?.isEnabled = !isLoading
            if (isLoading) showProgressDialog() else {
                progressDialog?.dismiss()
                progressDialog = null
            }
            if (!isLoading) processPendingOperation()
        }

        state.exportRecords().observe(this) { processPendingOperation() }

        state.errorMessage().observe(this) { message ->
            if (message != null) {
                // Reset to null so that each message is shown once.
                state.errorMessage().value = null
                progressDialog?.dismiss()
                progressDialog = null
                // A message containing "已导入" is replaced with the localized import success text.
                Toast.makeText(this, if (message.contains("已导入")) getString(R.string.aligned_import_data_success) else message, Toast.LENGTH_LONG).show()
                // Non-import tasks have no screen of their own, so any message ends them.
                if (operation != "导入记录") finish()
            }
        }

        // Covers recreation after the task has started: if the state holds no data and is not
        // loading, loading starts again.
        if (operation != "导入记录" && started && !state.isReady() && state.loading().value != true) {
            state.loadLocalRecords(kind)
        }
        // Runs only on the first launch of a non-import task; access checks that fail close the
        // activity at once.
        if (operation != "导入记录" && !started) {
            if (isStorageDenied()) {
                finish()
                return
            }
            if (!hasOperationAccess()) {
                finish()
                return
            }
            // "云端恢复" needs confirmation first, and the confirm listener sets approval before
            // starting the task.
            if (operation == "云端恢复" && !restoreApproved) {
                SimpleAlert(
                    this,
                    "风险提示：恢复云端备份将覆盖您的本地数据，此操作不可逆。\n为避免数据丢失，建议您先通过“导出数据”功能备份本地数据。恢复过程中请保持应用开启。",
                    "确认恢复",
                    getString(R.string.cancel),
                ).apply {
                    setConfirmListener {
                        restoreApproved = true
                        beginOperation()
                    }
                    setOnDismissListener { di -> onAlertDismissed(di) }
                    show()
                }
            } else {
                beginOperation()
            }
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity window.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("started", started)
        outState.putBoolean("restoreApproved", restoreApproved)
        super.onSaveInstanceState(outState)
    }

    companion object {
        fun unlockSettingKey(operation: String): String {
            // Any value not listed, including "云端备份", gets the backup key.
            return when (operation) {
                "导出文件" -> "setting_unlock_export_file"
                "导入记录" -> "setting_unlock_import_file"
                "云端恢复" -> "setting_unlock_restore"
                else -> "setting_unlock_backup"
            }
        }
    }
}
