/*
 * Shows the blood pressure records held in ReportSettings.records as a table under a fixed header
 * row, with systolic, diastolic, pulse, date and time in each row. onCreate inflates the binding,
 * registers a BPRecordHelper listener and builds the table once. Every change notification
 * rebuilds the table until onDestroy removes the listener. The share menu item renders the table
 * view into a PNG in the cache directory and offers it through a FileProvider URI. The export
 * button opens SettingsDataActivity unless demo mode is on.
 */
package com.calvidex.bloodsugar.main.analysis

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import app.binding.BloodPressureTableBinding
import com.calvidex.bloodsugar.main.settings.SettingsDataActivity
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.analysis.report.ReportSettings
import com.calvidex.bloodsugar.main.track.data.BPRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BPRecordHelper
import com.calvidex.cnframework.utils.HBDisplayUtil
import ui.applyRootInsets
import ui.applyToolbarInsets
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

class BloodPressureTableActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the listener is registered, so populateTable() never runs
     * against an unset binding.
     */
    lateinit var binding: BloodPressureTableBinding

    // 监听记录变化，刷新表格
    private val changeListener = object : BPRecordChangeListener {
        // Every change type leads to a full rebuild from ReportSettings.records.
        override fun onChanged(changeType: BPRecordHelper.ChangeType) {
            populateTable()
        }
    }

    private fun createCell(text: String): TextView = AppCompatTextView(this).apply {
        // Zero width with weight 1 splits each row evenly among its five cells.
        layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
        this.text = text
        setTextColor(getColor(R.color.analysis_text_color1))
        gravity = android.view.Gravity.CENTER
        maxLines = 1
        typeface = ResourcesCompat.getFont(
            this@BloodPressureTableActivity,
            R.font.analysis_nunito_medium
        )
        setPadding(
            HBDisplayUtil.dp2Px(this@BloodPressureTableActivity, 4f).toInt(),
            HBDisplayUtil.dp2Px(this@BloodPressureTableActivity, 4f).toInt(),
            HBDisplayUtil.dp2Px(this@BloodPressureTableActivity, 4f).toInt(),
            HBDisplayUtil.dp2Px(this@BloodPressureTableActivity, 4f).toInt(),
        )
        // Text shrinks to fit one line, between fontScale×2 and fontScale×14 in steps of 1, with
        // unit 2 being sp; with fontScale 1.5 the range is 3 to 21 sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            (BaseActivity.fontScale * 2f).toInt(),
            (BaseActivity.fontScale * 14f).toInt(),
            1, 2
        )
    }

    fun populateTable() {
        // toList copies the records, so the loop below works on a fixed list.
        val records = ReportSettings.records.toList()
        // Clearing before the empty check means an empty list leaves only the header row at index
        // 0.
        if (binding.bloodPressureTable.childCount > 1) {
            binding.bloodPressureTable.removeViews(1, binding.bloodPressureTable.childCount - 1)
        }
        if (records.isEmpty()) {
            return
        }
        val table = binding.bloodPressureTable
        // 保留第一行标题行，移除原有数据行
        if (table.childCount > 1) {
            table.removeViews(1, table.childCount - 1)
        }
        records.forEachIndexed { index, record ->
            val row = TableRow(this).apply {
                layoutParams =
                    TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
                // Rows alternate colors: the first data row (index 0) is gray, the second blue,
                // and so on.
                if (index % 2 == 0) {
                    setBackgroundColor(ContextCompat.getColor(this@BloodPressureTableActivity, R.color.gray_ec))
                } else {
                    setBackgroundColor(
                        ContextCompat.getColor(this@BloodPressureTableActivity, R.color.analysis_primary_container_blue)
                    )
                }
            }

            row.addView(createCell(record.systolic.toString()))
            row.addView(createCell(record.diastolic.toString()))
            row.addView(createCell(record.pulse.toString()))

            val calendar = Calendar.getInstance().apply {
                timeInMillis = record.time
            }
            // Calendar months start at 0, hence the +1; parts are not zero-padded, so month 3 day
            // 5 ends in ".3.5".
            val yearMonthDay = "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}." +
                "${calendar.get(Calendar.DAY_OF_MONTH)}"
            row.addView(createCell(yearMonthDay))

            val calendarTime = Calendar.getInstance().apply {
                timeInMillis = record.time
            }
            // Uses a 24-hour clock with zero padding, so 9:05 in the evening prints "21:05" and
            // 9:05 in the morning prints "09:05".
            val timeStr = String.format(
                "%02d:%02d",
                calendarTime.get(Calendar.HOUR_OF_DAY),
                calendarTime.get(Calendar.MINUTE)
            )
            row.addView(createCell(timeStr))

            table.addView(row)
        }
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
     * height with IllegalArgumentException.
     */
    fun shareTableImage(view: View) {
        // Create a bitmap with the same dimensions as the view.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // 设置背景色为 @color/gray_ec，确保透明背景时使用此颜色
        canvas.drawColor(resources.getColor(R.color.gray_ec, null))
        // Draw the view onto the canvas.
        view.draw(canvas)

        // 将位图保存到文件
        val imagesFolder = File(cacheDir, "images")
        imagesFolder.mkdirs()
        // A fixed name means each share overwrites the previous screenshot.
        val file = File(imagesFolder, "table_screenshot.png")
        try {
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
            return
        }

        // 使用 FileProvider 获取 URI（请确保在 Manifest 中配置了 FileProvider）
        val uri = FileProvider.getUriForFile(
            this,
            "com.calvidex.bloodsugar.fileprovider",
            file
        )

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the app picked in the chooser read the content URI without storage permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(shareIntent, "分享图表"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BloodPressureTableBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.applyToolbarInsets()
        applyRootInsets(binding.root)
        if (ReportSettings.isDemoMode()) {
            binding.toolbar.setSubtitle("设计演示 · 非真实用户记录")
        }
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // Returns true for every item, so all menu clicks count as handled.
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.navigation_share) {
                shareTableImage(binding.bloodPressureTable)
            }
            true
        }
        // Removed again in onDestroy, so the helper stops calling into a finished activity.
        BPRecordHelper.addListener(changeListener)
        populateTable()
        binding.exportButton.setOnClickListener {
            // Exporting is disabled in demo mode.
            if (!ReportSettings.isDemoMode()) {
                // The action and kind travel as string extras for SettingsDataActivity to read.
                startActivity(
                    Intent(this, SettingsDataActivity::class.java)
                        .putExtra("data_action", "导出文件")
                        .putExtra("data_kind", "BLOOD_PRESSURE")
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BPRecordHelper.removeListener(changeListener)
    }

}
