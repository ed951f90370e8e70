/*
 * Shows every blood sugar record as rows of a table with value, unit, notes, date and time,
 * tapping a row to open it in the record editor. The table is rebuilt from BSRecordHelper in
 * onCreate, on every resume and whenever the registered change listener fires, always keeping the
 * first two children. The toolbar share item draws the table into a PNG in the cache and sends it
 * through a FileProvider URI, refusing tables too large for one bitmap. The export button hands
 * over to the data settings screen instead.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.SettingsDataActivity
import com.calvidex.bloodsugar.main.track.data.BSRecord
import com.calvidex.bloodsugar.main.track.data.BSRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BSRecordHelper
import com.calvidex.cnframework.utils.HBDisplayUtil
import com.gyf.immersionbar.ImmersionBar
import records.RecordEditor
import app.track.storage.ChartValueFormatter
import app.binding.BloodSugarTableBinding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

/**
 * 血糖记录表：以表格浏览记录，可将表格分享为图片或跳转到导出文件页面。
 */
class BloodSugarTableActivity : BaseActivity() {
    /**
     * Assigned in onCreate; onResume checks isInitialized before touching it.
     */
    private lateinit var binding: BloodSugarTableBinding

    /**
     * Any change type triggers a full table rebuild; it is registered in onCreate and removed in
     * onDestroy.
     */
    private val changeListener = object : BSRecordChangeListener {
        override fun onChanged(changeType: BSRecordHelper.ChangeType) {
            populateTable()
        }
    }

    // 表格单元格
    private fun createCell(cellText: String): AppCompatTextView {
        // Width 0 with weight 1 gives each of the five cells an equal share of the row, and
        // turning off single line lets long details wrap.
        val textView = AppCompatTextView(this)
        textView.layoutParams = TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
        textView.text = cellText
        textView.setTextColor(getColor(R.color.analysis_text_color1))
        textView.gravity = Gravity.CENTER
        textView.setSingleLine(false)
        textView.textSize = 12.0f
        textView.setHorizontallyScrolling(false)
        textView.typeface = ResourcesCompat.getFont(this, R.font.ga_nunito_medium)
        // 4 dp converted to pixels for the screen density, for example 12 px at density 3.
        val padding = HBDisplayUtil.dp2Px(this, 4f).toInt()
        textView.setPadding(padding, padding, padding, padding)
        return textView
    }

    /**
     * Opens the editor for the tapped row's record; the clicked view is not used.
     */
    private fun onRecordClick(record: BSRecord, v : View) {
        RecordEditor.open(this, record)
    }

    private fun onNavigationClick(view: View){
        finish()
    }

    /**
     * Only the share item acts, but every item id returns true, marking the click as consumed.
     */
    private fun onToolbarMenuItem(item : MenuItem) : Boolean {
        when(item.itemId) {
            R.id.navigation_share -> {
                shareTableImage(binding.bloodSugarTable)
            }

            else ->{

            }
        }
        return true
    }

    /**
     * The extras preselect the export action and the glucose data kind on the data settings
     * screen.
     */
    private fun onExportClicked(v: View) {
        startActivity(
            Intent(this, SettingsDataActivity::class.java)
                .putExtra("data_action", "导出文件")
                // 直接定位血糖导出
                .putExtra("data_kind", "GLUCOSE")
        )
    }

    /** 将表格渲染为图片并系统分享；表格过大时提示改用 CSV 导出 */
    private fun shareTableImage(table: View) {
        // Rejects tables not yet measured and ones too big for one ARGB_8888 bitmap at 4 bytes per
        // pixel: 1080×30000 is 32.4 M pixels and passes, 2500×30000 is 75 M and exceeds the 60 M
        // cap, and any height above 32000 fails on its own.
        if (table.width <= 0 || table.height <= 0 ||
            table.height > 32000 || table.width.toLong() * table.height > 60_000_000L) {
            Toast.makeText(this, "记录较多，请通过 CSV 导出完整数据", Toast.LENGTH_LONG).show()
            return
        }
        val bitmap = Bitmap.createBitmap(table.width, table.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filling first means transparent areas of the table come out in container blue in the
        // PNG.
        canvas.drawColor(resources.getColor(R.color.analysis_primary_container_blue, null))
        table.draw(canvas)

        val imagesDir = File(cacheDir, "images")
        imagesDir.mkdirs()
        // The same name is reused under the cache, so each share overwrites the previous image.
        val imageFile = File(imagesDir, "table_screenshot.png")

        try {
            // use closes the stream even if compress throws; PNG ignores the quality value 100.
            FileOutputStream(imageFile).use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                output.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
            return
        }

        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        val imageUri = FileProvider.getUriForFile(
            this, "com.calvidex.bloodsugar.fileprovider", imageFile
        )
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        // Grants the receiving app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, "分享图表"))
    }

    /**
     * Called from onCreate, onResume and the change listener, so each call clears the old data
     * rows before adding new ones.
     */
    fun populateTable() {
        binding.bloodSugarTableUnit.text =
            getString(R.string.ga_report_unit_label, ChartValueFormatter.unitLabel())
        val records = BSRecordHelper.getRecords()

        // 清除表头之外的行
        if (binding.bloodSugarTable.childCount > 2) {
            // Keeps children 0 and 1; with 7 children, removeViews(2, 5) leaves only those two.
            binding.bloodSugarTable.removeViews(2, binding.bloodSugarTable.childCount - 2)
        }
        
        if (records.isNotEmpty()) {

            // Rows follow the order in which getRecords returns the records.
            for (i in records.indices) {
                val record = records[i]
                val tableRow = TableRow(this)
                tableRow.layoutParams = TableRow.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Even indexes get container blue and odd ones gray, so the first data row is
                // blue.
                if (i % 2 == 0) {
                    tableRow.setBackgroundColor(
                        ContextCompat.getColor(
                            this, R.color.analysis_primary_container_blue
                        )
                    )
                } else {
                    tableRow.setBackgroundColor(
                        ContextCompat.getColor(
                            this, R.color.gray_fa
                        )
                    )
                }
                val valueText = record.formattedValue
                tableRow.addView(createCell(valueText))

                // Every row shows the formatter's current unit label rather than a unit stored
                // with the record.
                val unitText = ChartValueFormatter.unitLabel()
                tableRow.addView(createCell(unitText))

                // Pipes in notes become spaces, blank parts are dropped and the rest joined: notes
                // "a|b" with an empty long note gives "a b", and with long note "c" gives "a b ·
                // c".
                val detail = listOf<String>(
                    record.notes.replace('|', ' '), record.longNote,
                ).filter { it.isNotBlank() }.joinToString(" · ")
                tableRow.addView(createCell(detail))


                val calendar = Calendar.getInstance()
                calendar.timeInMillis = record.time
                // Calendar.MONTH starts at zero, hence the +1; parts are not padded, so month 3
                // day 7 prints as year.3.7.
                val dateText = "${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}.${
                    calendar.get(
                        Calendar.DAY_OF_MONTH
                    )
                }"
                tableRow.addView(createCell(dateText))

                val timeCalendar = Calendar.getInstance()
                timeCalendar.timeInMillis = record.time
                // Uses the 24-hour field and pads both parts to two digits, so hour 9 minute 5
                // gives 09:05.
                val timeText = String.format(
                    "%02d:%02d", timeCalendar.get(Calendar.HOUR_OF_DAY), timeCalendar.get(
                        Calendar.MINUTE
                    )
                )
                tableRow.addView(createCell(timeText))

                tableRow.setOnClickListener { onRecordClick(record,it) }

                binding.bloodSugarTable.addView(tableRow)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BloodSugarTableBinding.inflate(
            layoutInflater
        )
        setContentView(binding.rootView)

        // 记录变化时刷新表格
        BSRecordHelper.addListener(changeListener)
        // The listener is registered before the first fill, so changes from this point on rebuild
        // the table.
        populateTable()

        binding.exportButton.setOnClickListener { onExportClicked(it) }

        val lp =
            binding.toolbar.layoutParams as RelativeLayout.LayoutParams
        // Shifts the toolbar down by the status bar height because setupStatusBar makes the bar
        // transparent.
        lp.topMargin =  ImmersionBar.getStatusBarHeight(this)
        binding.toolbar.layoutParams = lp


        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        binding.toolbar.setOnMenuItemClickListener { onToolbarMenuItem(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the helper from calling populateTable on this destroyed activity.
        BSRecordHelper.removeListener(changeListener)
    }

    override fun onResume() {
        super.onResume()
        // 返回页面时刷新表格
        if (::binding.isInitialized) populateTable()
    }

    /**
     * Transparent status bar with dark text, which is why onCreate adds the status bar height to
     * the toolbar's top margin.
     */
    override fun setupStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
    }
}
