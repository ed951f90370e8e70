/*
 * Exposes read-only LiveData for loading, parsed records and local records, and mutable LiveData
 * for the file URI and the message. Every background job goes through work: it sets busy, runs on
 * the single shared executor, then posts back to the main thread. There it clears busy, fills the
 * target LiveData or the error message, and ends loading. Jobs therefore run one at a time, in the
 * order they are submitted. cloudOperation with backup and exportToFile both need exportRecords,
 * so loadLocalRecords must deliver first. restoreCloud uses up the records that importFile or a
 * cloud read produced.
 */
package com.calvidex.bloodsugar.main.settings.data

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvidex.bloodsugar.main.track.RecordKind
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.oss.HBObjectStore
import com.calvidex.cnframework.user.HBUserInfoManager
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The data screen's work: the local records of a kind (for export and backup), the records read from
 * a file or the cloud (to import or restore), and the outcome as a message or a shareable file.
 * Work runs on [backgroundExecutor]; results arrive on the main thread.
 */
class SettingsDataState : ViewModel() {
    /**
     * Turned on only by importFile with showLoading, by restoreCloud or by setLoading; work turns
     * it off.
     */
    private val loading = MutableLiveData(false)
    /**
     * Records read from a file or the cloud, waiting for restoreCloud; they are null again once
     * restoreCloud takes them.
     */
    private val records = MutableLiveData<RecordCollection?>()
    /**
     * Local records of the chosen kind, filled by loadLocalRecords; a non-null value is what
     * isReady checks.
     */
    private val exportRecords = MutableLiveData<RecordCollection?>()
    private val fileUri = MutableLiveData<Uri?>()
    private val errorMessage = MutableLiveData<String?>()
    /**
     * Passed on to RecordImporter.parseRecords as isMgDl.
     */
    private var mgDl = false
    /**
     * True from the start of work until its result is posted; only exportToFile checks it.
     */
    private var busy = false
    private var started = false

    fun loading(): LiveData<Boolean> = loading
    fun records(): LiveData<RecordCollection?> = records
    fun exportRecords(): LiveData<RecordCollection?> = exportRecords
    /**
     * Returned mutable, so observers can also write it, for example to reset it after handling.
     */
    fun fileUri(): MutableLiveData<Uri?> = fileUri
    fun errorMessage(): MutableLiveData<String?> = errorMessage

    fun setMgDlUnit(isMgDl: Boolean) {
        mgDl = isMgDl
    }

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun isBusy() = busy

    fun markStarted(value: Boolean) {
        started = value
    }

    /** True once the operation has started, so a recreated screen goes on with it. */
    fun isStarted() = started

    /**
     * True once loadLocalRecords has succeeded, because nothing else sets exportRecords.
     */
    fun isReady() = exportRecords.value != null

    fun loadLocalRecords(kind: RecordKind) {
        // The values are set directly with setValue, so this callback has to arrive on the main
        // thread.
        SettingsRecordData.loadRecords(kind) { result ->
            result.onSuccess { exportRecords.value = it }.onFailure { errorMessage.value = it.message ?: "读取记录失败" }
        }
    }

    /** Reads a CSV file of [kind]; its records come out through records(). */
    fun importFile(uri: Uri, kind: RecordKind, showLoading: Boolean) {
        // Loading is shown only on request, but work clears it at the end in every case.
        if (showLoading) loading.value = true
        work({
            // A null stream from the resolver throws here, and work turns that failure into the
            // error message.
            val bytes = HBApplication.context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            // The whole file is read into memory before parsing.
            RecordImporter.parseRecords(HBApplication.context, kind, bytes, isMgDl = mgDl)
        }) { records.value = it }
    }

    /** Backs the loaded local records up to the account's cloud file, or reads that file back into records(). */
    fun cloudOperation(kind: RecordKind, backup: Boolean) {
        // Read on the main thread before the job is queued, so a backup uses the records loaded at
        // call time.
        val local = exportRecords.value
        work({
            // The object key is built from the account's backup template and the kind.
            val key = SettingsRecordData.resolveBackupTemplate(HBObjectStore.backupTemplate(HBUserInfoManager.userInfo.id), kind)
            // One fixed cache file per kind; deleting it before and after means no earlier copy is
            // read and none is left behind.
            val file = File(HBApplication.context.cacheDir, SettingsRecordData.databaseFileName(kind))
            file.delete()
            try {
                if (backup) {
                    // Backing up with no loaded local records throws, and that failure reaches
                    // errorMessage.
                    SettingsRecordData.writeBackup(file, local!!)
                    HBObjectStore.upload(key, file)
                    // null marks a backup, which the result handler turns into the success
                    // message.
                    null
                } else {
                    HBObjectStore.download(key, file)
                    SettingsRecordData.readBackup(file, kind)
                }
            } finally {
                // Runs whether the transfer succeeded or not.
                file.delete()
            }
        }) { restored -> if (restored == null) errorMessage.value = "备份成功" else records.value = restored }
    }

    /** Writes records() to the local store: replacing all records of the kind, or adding the new ones. */
    fun restoreCloud(replace: Boolean) {
        // Does nothing when no records have been read.
        val data = records.value ?: return
        loading.value = true
        // Cleared at once, so a second call before new records arrive does nothing.
        records.value = null
        // insertData returns the count shown in the message; replace picks between the restore and
        // import wording.
        work({ SettingsRecordData.insertData(data, replace) }) { count ->
            errorMessage.value = if (replace) "已恢复 $count 条记录" else "已导入 $count 条记录"
        }
    }

    /** Writes the loaded local records as a CSV file; its content URI comes out through fileUri(). */
    fun exportToFile() {
        // Needs the local records from loadLocalRecords.
        val data = exportRecords.value ?: return
        // Skipped while any job is running, so repeated taps start only one export.
        if (busy) return
        work({
            val context = HBApplication.context
            // One file per table in filesDir/export, overwritten on each export.
            val file = File(File(context.filesDir, "export").apply { mkdirs() }, "${SettingsRecordData.tableName(data.kind)}.csv")
            file.writeBytes(RecordImporter.exportData(context, data))
            // The authority is the package name plus ".fileprovider"; FileProvider needs it to
            // match a provider declared in the manifest.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        }) { fileUri.value = it }
    }

    /** Runs [task] in the background, then [done] with its result or the failure as the message, and ends loading. */
    private fun <T> work(task: () -> T, done: (T) -> Unit) {
        // Set on the calling thread before the job is queued.
        busy = true
        backgroundExecutor.execute {
            // runCatching captures the exception, so a failing task still posts its result and the
            // executor thread survives.
            val result = runCatching(task)
            mainHandler.post {
                busy = false
                result.onSuccess(done).onFailure { errorMessage.value = it.message ?: "操作失败" }
                // Loading is cleared after every job, including jobs that did not turn it on.
                if (loading.value == true) loading.value = false
            }
        }
    }

    companion object {
        /**
         * One thread shared by all instances, so jobs from different screens also queue behind one
         * another.
         */
        val backgroundExecutor: Executor = Executors.newSingleThreadExecutor()
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
