/*
 * Renders a weekly glucose report view off screen at a fixed width of 1170 px and writes it to a
 * new file under the app's export directory, either as a paged PDF or as one PNG. The view is
 * measured with unbounded height, laid out and then drawn. For a PDF, each page shows one vertical
 * slice of the view plus a page-number footer. For a PNG, the whole view goes into a single
 * bitmap. Any exception deletes the partial file and is then rethrown.
 */
package com.calvidex.bloodsugar.modules.analysis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.view.View
import com.calvidex.bloodsugar.R
import glucose.report.GlucoseReport
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ReportExporter {

    /**
     * A PNG taller than this many pixels is rejected before any bitmap is allocated.
     */
    private const val MAX_BITMAP_HEIGHT = 32000

    @Throws(IOException::class)
    fun exportReport(
        context: Context,
        report: GlucoseReport,
        useMgDl: Boolean,
        exportPdf: Boolean
    ): File {
        val pixelWidth = 1170
        val reportView: View = GlucoseWeekView(context, report, useMgDl).buildReport(true)

        reportView.measure(
            View.MeasureSpec.makeMeasureSpec(pixelWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        reportView.layout(0, 0, pixelWidth, reportView.measuredHeight)

        val totalHeight = reportView.measuredHeight
        // A view that measures to zero height fails here, before any file is created.
        require(totalHeight > 0)

        val outputDir = File(context.filesDir, "export").apply { mkdirs() }
        val suffix = if (report.isDemo) "（演示数据）" else ""
        // The nanoTime part keeps the names of repeated exports for the same week distinct.
        val output = File(
            outputDir,
            "血糖周报$suffix-${GlucoseWeekView.formatDate(report.start, "yyyyMMdd")}-${System.nanoTime()}." +
                    if (exportPdf) "pdf" else "png"
        )

        try {
            if (exportPdf) {
                val document = PdfDocument()
                try {
                    val pageHeight = 1654
                    // The bottom 80px of each page is kept free for the footer line
                    val contentHeight = pageHeight - 80
                    // This is ceiling division: with 1574 px of content per page, a 3200 px view
                    // needs (3200 + 1573) / 1574 = 3 pages.
                    val pageCount = (totalHeight + contentHeight - 1) / contentHeight

                    repeat(pageCount) { index ->
                        val pageNumber = index + 1
                        val page = document.startPage(
                            PdfDocument.PageInfo.Builder(pixelWidth, pageHeight, pageNumber).create()
                        )
                        page.canvas.drawColor(context.getColor(R.color.analysis_background))
                        page.canvas.save()
                        page.canvas.clipRect(0, 0, pixelWidth, contentHeight)
                        // Shifting up by the page index times contentHeight moves that page's
                        // slice into the clipped area, so page 2 shows view rows 1574 to 3147.
                        page.canvas.translate(0f, (-index * contentHeight).toFloat())
                        reportView.draw(page.canvas)
                        page.canvas.restore()

                        val footer = "血糖记录助手 · 第 $pageNumber/$pageCount 页"
                        page.canvas.drawText(
                            footer,
                            48f,
                            pageHeight - 24f,
                            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                color = context.getColor(R.color.analysis_text_color2)
                                textSize = 24f
                            }
                        )
                        document.finishPage(page)
                    }

                    // The document has to be written out before the close in the finally block
                    // below.
                    FileOutputStream(output).use(document::writeTo)
                } finally {
                    document.close()
                }
            } else {
                require(totalHeight <= MAX_BITMAP_HEIGHT) {
                    "周报内容过长，暂时无法生成长图"
                }
                // RGB_565 has no alpha channel, so the PNG carries no transparency.
                val bitmap = Bitmap.createBitmap(pixelWidth, totalHeight, Bitmap.Config.RGB_565)
                try {
                    reportView.draw(Canvas(bitmap))
                    FileOutputStream(output).use { stream ->
                        check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream))
                    }
                } finally {
                    bitmap.recycle()
                }
            }
            return output
        } catch (throwable: Exception) {
            // The output stream may already have created the file, so it is removed before the
            // exception propagates.
            output.delete()
            throw throwable
        }
    }
}
