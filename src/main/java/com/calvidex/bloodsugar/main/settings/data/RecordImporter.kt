/*
 * Converts health records to and from CSV bytes. exportData hands each kind to its table writer.
 * parseRecords decodes UTF-8, tokenizes with parseCsv, and checks the header's column count, its
 * third column name and the glucose unit against the requested kind. It then validates every data
 * row into a BPRecord or HealthRecord. The first bad row throws, so a caller gets either every row
 * or none.
 */
package com.calvidex.bloodsugar.main.settings.data

import android.content.Context
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.analysis.BloodPressureTableFiles
import com.calvidex.bloodsugar.main.track.HealthHistoryData
import com.calvidex.bloodsugar.main.track.HealthRecord
import com.calvidex.bloodsugar.main.track.RecordKind
import com.calvidex.bloodsugar.main.track.RecordValidator
import com.calvidex.bloodsugar.main.track.data.BPRecord
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

object RecordImporter {
    /**
     * Maps status labels to status codes 1 to 6; this is the second lookup for the glucose status
     * column, tried after a plain integer.
     */
    private val mealTimes = mapOf(
        "系统默认" to 1,
        "断食中" to 2,
        "饭前" to 3,
        "饭后（1小时）" to 4,
        "饭后（2小时）" to 5,
        "睡眠状态" to 6
    )

    fun exportData(
        context: Context,
        data: RecordCollection
    ): ByteArray = if (data.kind == RecordKind.BLOOD_PRESSURE) {
        BloodPressureTableFiles.toCsvBytes(context, data.bp)
    } else {
        HealthHistoryData.toCsvBytes(context, data.kind, data.health)
    }

    fun parseRecords(
        context: Context,
        kind: RecordKind,
        bytes: ByteArray,
        now: Long = System.currentTimeMillis(),
        isMgDl: Boolean = false
    ): RecordCollection {
        // The limit is 8 * 1024 * 1024 = 8,388,608 bytes, checked before the bytes are decoded.
        require(bytes.size <= 8 * 1024 * 1024) { "文件过大，请选择 8 MB 以内的 CSV 文件" }
        // A leading byte order mark is stripped so that it does not become part of the first
        // header cell.
        val rows = parseCsv(bytes.toString(Charsets.UTF_8).removePrefix("\uFEFF"))
        // At least a header plus one data row is required.
        require(rows.size > 1) { "文件中没有可导入的记录" }
        require(rows.size <= MAX_IMPORT_ROWS + 1) { "单次最多导入 $MAX_IMPORT_ROWS 条记录" }
        val header = rows.first()
        // Blood pressure needs date, time, systolic, diastolic, pulse and note; other kinds need
        // date, time, value and one more column.
        require(header.size >= if (kind == RecordKind.BLOOD_PRESSURE) 6 else 4) {
            "文件列数不正确，请查看格式示例"
        }
        // The kind is recognized from the third header cell, lowercased so that English keywords
        // match in any case.
        val columnType = header[2].lowercase(Locale.ROOT)
        val expectedType = when (kind) {
            RecordKind.BLOOD_PRESSURE -> "收缩" in columnType || "systolic" in columnType
            RecordKind.GLUCOSE -> "血糖" in columnType || "glucose" in columnType
            RecordKind.HEART_RATE -> "心率" in columnType || "脉搏" in columnType ||
                    "pulse" in columnType || "heart" in columnType
            RecordKind.WEIGHT -> "体重" in columnType || "weight" in columnType
        }
        require(expectedType) { "所选数据类型与文件不一致" }
        // Any header whose third column mentions lb is rejected, whatever the kind.
        require("lb" !in columnType) { "请先将体重文件转换为 kg、cm 标准单位" }
        // 血糖单位校验
        if (kind == RecordKind.GLUCOSE) {
            // The declared unit must agree with isMgDl; a header naming neither unit accepts
            // either setting.
            require("mg/dl" !in columnType || isMgDl) {
                "文件单位为 mg/dL，请选择对应的文件单位"
            }
            require("mmol/l" !in columnType || !isMgDl) {
                "文件单位为 mmol/L，请选择对应的文件单位"
            }
        }
        val bp = mutableListOf<BPRecord>()
        val health = mutableListOf<HealthRecord>()
        // An exact glucose header with a status column switches the note into notes and allows
        // comma-split notes to be rejoined.
        val hasExportedStatus =
            kind == RecordKind.GLUCOSE && columnType.trim() == "血糖值" &&
                    header.getOrNull(3)?.trim() == "状态"
        // The position of a label in this array, plus one, is the third fallback for the status
        // code.
        val statuses = context.resources.getStringArray(R.array.records_glucose_statuses)
        // Single pattern letters accept one- or two-digit fields, and strict parsing rejects
        // out-of-range parts such as month 13.
        val dateTimeParser = SimpleDateFormat("yyyy.M.d H:m", Locale.ROOT).apply {
            isLenient = false
        }
        rows.drop(1).forEachIndexed { index, cells ->
            try {
                // 时间为空时默认 08:00
                val dateTime = "${cells[0].trim().replace('-', '.').replace('/', '.')} " +
                        cells[1].trim().ifEmpty { "08:00" }
                // parse stops quietly after a valid prefix, so the check on position.index rejects
                // trailing text.
                val position = ParsePosition(0)
                val timestamp = dateTimeParser
                    .parse(dateTime, position)
                    ?.time
                // Times at or before the epoch and times later than now are refused; now can be
                // passed in for repeatable checks.
                require(timestamp != null && position.index == dateTime.length &&
                        timestamp > 0 && timestamp <= now) { "日期时间无效或晚于现在" }
                if (kind == RecordKind.BLOOD_PRESSURE) {
                    require(cells.size >= 6)
                    val up = cells.parseIntCell(2)
                    val down = cells.parseIntCell(3)
                    val pulse = cells.parseIntCell(4)
                    // For example, 120/80 with pulse 70 passes, while 80/120 fails because
                    // systolic must exceed diastolic.
                    require(up in 30..300 && down in 20..250 && up > down && pulse in 0..250) {
                        "血压或脉搏数值超出范围"
                    }
                    // The note column is the first header matching a note keyword at index 5 or
                    // later; otherwise it is index 5.
                    val noteColumn = header.indexOfFirst {
                        "笔记" in it || "备注" in it || it.equals("note", ignoreCase = true)
                    }.takeIf { it >= 5 } ?: 5
                    bp += BPRecord(up, down, pulse, timestamp, "", cells.getOrElse(noteColumn) { "" })
                } else {
                    // For example, 108 mg/dL / 18 gives 6.0 mmol/L, and the range check below sees
                    // the converted value.
                    val rawValue = cells.parseFloatCell(2)
                    // 血糖值 mg/dL → mmol/L 转换
                    val value = if (kind == RecordKind.GLUCOSE && isMgDl) rawValue / 18.0f else rawValue
                    require(RecordValidator.isValidValue(kind, value)) { "测量值超出可记录范围" }
                    // Defaults are used when no kind-specific branch overrides them: status 1, the
                    // last cell as the note, and zero height and HRV.
                    var mealTime = 1
                    var note = cells.last()
                    var height = 0f
                    var hrv = 0
                    when (kind) {
                        RecordKind.GLUCOSE -> {
                            // A glucose row with fewer than five cells keeps status 1 and takes
                            // its last cell as the note.
                            if (cells.size >= 5) {
                                val mealTimeValue = cells[3].trim()
                                // The lookup order is integer, then label map, then array position
                                // plus one; an unknown label gives 0 and fails the range check.
                                mealTime = mealTimeValue.toIntOrNull() ?: mealTimes[mealTimeValue] ?: (statuses.indexOf(mealTimeValue) + 1)
                                require(mealTime in 1..8) { "无法识别的测量状态" }
                                // Commas inside an exported note split it across extra cells, so
                                // cells from index 4 onward are joined back with commas.
                                note = if (hasExportedStatus && cells.size > 5) cells.drop(4).joinToString(",") else cells[4]
                            }
                        }
                        RecordKind.HEART_RATE -> {
                            require(cells.size >= 5)
                            // A blank HRV cell becomes 0, while non-numeric text raises an error.
                            hrv = cells[3].trim().takeIf { it.isNotEmpty() }?.toIntOrNull()
                                ?: if (cells[3].isBlank()) 0 else error("HRV 格式错误")
                            require(hrv in 0..1000) { "HRV 超出范围" }
                            note = cells[4]
                        }
                        RecordKind.WEIGHT -> {
                            // Height follows the same rule: blank gives 0, non-numeric text fails,
                            // and the value must be finite and within 0 to 300.
                            height = cells[3].trim().takeIf { it.isNotEmpty() }?.toFloatOrNull()
                                ?: if (cells[3].isBlank()) 0f else error("身高格式错误")
                            require(height.isFinite() && height in 0f..300f) { "身高超出范围" }
                            // A weight row with seven or more cells keeps its note at index 6;
                            // otherwise the note is at index 4, or empty when that cell is
                            // missing.
                            note = cells.getOrElse(if (cells.size >= 7) 6 else 4) { "" }
                        }
                        else -> Unit
                    }
                    // For exported glucose files the note goes to notes and longNote is left
                    // empty; otherwise the note goes to longNote.
                    health += HealthRecord(
                        kind = kind, value = value, time = timestamp, status = if (kind == RecordKind.GLUCOSE) mealTime else 0,
                        height = height, hrv = hrv, longNote = if (hasExportedStatus) "" else note,
                        notes = if (hasExportedStatus) note else ""
                    )
                }
            } catch (exception: Exception) {
                // index + 2 accounts for zero-based counting and the header, so the first data row
                // is reported as 2. Blank rows removed by parseCsv are not counted.
                throw IllegalArgumentException(
                    "第 ${index + 2} 条数据：${exception.message ?: "列数或格式错误"}，未写入任何记录",
                    exception
                )
            }
        }
        return RecordCollection(kind, bp, health)
    }

    /**
     * A blank or non-integer cell fails; an index past the row end throws from the list access.
     */
    private fun List<String>.parseIntCell(index: Int): Int =
        this[index].trim().toIntOrNull() ?: error("数值格式错误")

    /**
     * toFloatOrNull accepts text like NaN or Infinity, so non-finite results are rejected here.
     */
    private fun List<String>.parseFloatCell(index: Int): Float =
        this[index].trim().toFloatOrNull()?.takeIf(Float::isFinite) ?: error("数值格式错误")

    /**
     * Runs a quote-aware state machine: quoted marks text inside quotes, and sawClosingQuote marks
     * a field whose closing quote has been read. Delimiters split fields and rows only outside
     * quotes.
     */
    fun parseCsv(text: String): List<List<String>> {
        val rows = mutableListOf<List<String>>()
        val row = mutableListOf<String>()
        val value = StringBuilder()
        var quoted = false
        var sawClosingQuote = false
        var index = 0

        fun finishField() {
            row += value.toString()
            value.setLength(0)
            sawClosingQuote = false
        }

        fun finishRow() {
            finishField()
            // Rows whose cells are all blank, such as a line holding only commas, are dropped.
            if (row.any(String::isNotBlank)) rows += row.toList()
            row.clear()
            // The cap is checked while parsing, so an oversized file stops early.
            require(rows.size <= MAX_IMPORT_ROWS + 1) { "记录条数过多" }
        }

        while (index < text.length) {
            when (val char = text[index]) {
                '"' -> when {
                    // Inside quotes, a doubled quote stands for one literal quote, and its second
                    // character is skipped.
                    quoted && text.getOrNull(index + 1) == '"' -> {
                        value.append('"')
                        index += 1
                    }
                    quoted -> {
                        quoted = false
                        sawClosingQuote = true
                    }
                    // A quote opens a field only at its start, so text like ab"c throws.
                    value.isEmpty() && !sawClosingQuote -> quoted = true
                    else -> throw IllegalArgumentException("CSV 引号格式错误")
                }
                ',' -> if (quoted) value.append(char) else finishField()
                '\n', '\r' -> if (quoted) value.append(char) else {
                    finishRow()
                    // CRLF counts as a single row break.
                    if (char == '\r' && text.getOrNull(index + 1) == '\n') index += 1
                }
                else -> when {
                    // After a closing quote, whitespace is ignored up to the next delimiter and
                    // any other character throws.
                    sawClosingQuote && !char.isWhitespace() -> throw IllegalArgumentException("CSV 引号后的内容无效")
                    !sawClosingQuote -> value.append(char)
                }
            }
            index += 1
        }
        require(!quoted) { "CSV 引号未闭合" }
        // This flushes a final row that has no trailing newline; sawClosingQuote keeps a last
        // field written as "" from being lost.
        if (value.isNotEmpty() || row.isNotEmpty() || sawClosingQuote) finishRow()
        return rows
    }

    private const val MAX_IMPORT_ROWS: Int = 50_000
}
