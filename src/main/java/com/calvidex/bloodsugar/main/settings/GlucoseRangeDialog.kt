/*
 * A bottom-sheet dialog that edits the three upper bounds (low, normal, pre-diabetes) of one
 * glucose range entry in GlucoseRangeSettings, chosen by selectionIndex. onCreate first fills the
 * fields from the settings. It then restores any saved Bundle, attaches text watchers that keep
 * values in step with typing, and finally calls updateFields to redraw in the settings' current
 * unit. values holds the numbers behind the fields and unit records which unit they are shown in;
 * saveState writes both so a recreated dialog can receive them back as savedState. Save checks and
 * orders the fields before writing values, and Reset calls resetRanges. Both post change events
 * unless preview returns true.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import app.binding.BsRangeDialogBinding
import app.track.storage.RangeChangedEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.GlucoseRangeChangedEvent
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.cnframework.HBApplication
import org.greenrobot.eventbus.EventBus

/**
 * selectionIndex picks the entry inside ranges. preview is asked at save and reset time, and a
 * true result suppresses the change events. savedState is a Bundle from an earlier saveState call,
 * or null for a fresh dialog.
 */
class GlucoseRangeDialog(
    context: Context,
    private val selectionIndex: Int,
    private val ranges: GlucoseRangeSettings,
    private val preview: () -> Boolean,
    private var savedState: Bundle?
) : ReminderBottomSheetDialog(context, R.style.ReminderSheetTheme) {

    /**
     * Set in onCreate, so calling saveState or updateFields before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BsRangeDialogBinding

    /**
     * Run only after a successful save or reset, just before dismiss.
     */
    private var onDone: (() -> Unit)? = null

    /** True while a unit switch writes formatted text back into the fields. */
    private var updating = false

    /** Current value of each field; null blanks the field. */
    private var values = mutableListOf<Float?>()

    /** Unit the fields are currently shown in. */
    private var unit = GlucoseUnit.MMOL_L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BsRangeDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setOnShowListener { onShow(it) }
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work with this window's edit
        // texts.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        binding.apply {
            // Each boundary appears twice: as the editable end of one column and as the read-only
            // start of the next. For example, the low column's end is also the normal column's
            // start.
            titleTextView.text = ranges.getAlignedLabel(selectionIndex)
            lowRightEditText.setText(ranges.getMinText(selectionIndex))
            normalLeftTextView.setText(ranges.getMinText(selectionIndex))
            normalRightEditText.setText(ranges.getMaxText(selectionIndex))
            preDiabetesLeftTextView.setText(ranges.getMaxText(selectionIndex))
            preDiabetesRightEditText.setText(ranges.getTargetText(selectionIndex))
            diabetesRightTextView.setText(ranges.getTargetText(selectionIndex))

            // 输入限制
            if (ranges.unitIndex == ranges.defaultIndex) {
                // The filter argument is 2 in the default unit and 3 otherwise. validateInput uses
                // the same unitIndex test for its bounds.
                lowRightEditText.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 1))
                normalRightEditText.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 1))
                preDiabetesRightEditText.filters = arrayOf<InputFilter>(DecimalInputFilter(2, 1))
            } else {
                lowRightEditText.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 1))
                normalRightEditText.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 1))
                preDiabetesRightEditText.filters = arrayOf<InputFilter>(DecimalInputFilter(3, 1))
            }

            saveTextView.setOnClickListener {
                // Checks stop at the first failing field, so only one toast shows.
                if (!validateInput(lowRightEditText)) return@setOnClickListener
                if (!validateInput(normalRightEditText)) return@setOnClickListener
                if (!validateInput(preDiabetesRightEditText)) return@setOnClickListener

                // Each column must end above the previous one
                val lowEnd = lowRightEditText.editableText.toString().toFloat()
                val normalEnd = normalRightEditText.editableText.toString().toFloat()
                val preDiabetesEnd = preDiabetesRightEditText.editableText.toString().toFloat()

                // The comparison is strict. Low 3.9, normal 5.6 and pre-diabetes 7.0 pass, while
                // normal 3.9 with low 3.9 is rejected.
                if (normalEnd <= lowEnd) {
                    Toast.makeText(context, "\"正常\"列末尾值应大于\"低\"列末尾值", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (preDiabetesEnd <= normalEnd) {
                    Toast.makeText(context, "\"前驱糖尿病\"列末尾值应大于\"正常\"列末尾值", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // Writes values, kept in step by the text watchers, rather than re-reading the
                // field text.
                ranges.saveRanges(selectionIndex, values.map { it!! })

                // The settings are written either way; a true preview only skips the events.
                if (!preview.invoke()) {
                    EventBus.getDefault().post(GlucoseRangeChangedEvent())
                    EventBus.getDefault().post(RangeChangedEvent())
                }

                onDone?.invoke()
                dismiss()
            }

            resetTextView.setOnClickListener {
                // Reset skips all validation and closes the same way as save.
                ranges.resetRanges(selectionIndex)

                if (!preview.invoke()) {
                    EventBus.getDefault().post(GlucoseRangeChangedEvent())
                    EventBus.getDefault().post(RangeChangedEvent())
                }

                onDone?.invoke()
                dismiss()
            }
        }

        // Restore saved state
        savedState?.let { state ->
            state.getStringArray("fields")?.let { texts ->
                listOf(binding.lowRightEditText, binding.normalRightEditText, binding.preDiabetesRightEditText)
                    .forEachIndexed { i, et -> et.setText(texts.getOrNull(i) ?: "") }
            }
        }

        // Restore unit and values, else take them from the settings
        unit = savedState?.getString("unit")?.let { GlucoseUnit.valueOf(it) } ?: ranges.unit
        // saveState writes NaN for a blank field, so NaN and infinities come back as null. Without
        // a saved Bundle, the numbers come from the settings entry.
        values = savedState?.getFloatArray("canonical")?.map { if (it.isInfinite() || it.isNaN()) null else it }?.toMutableList()
            ?: ranges.getRanges(selectionIndex).map { it.toFloat() }.toMutableList()

        // Wire input fields to values
        listOf(binding.lowRightEditText, binding.normalRightEditText, binding.preDiabetesRightEditText)
            .forEachIndexed { index, editText ->
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    // The fields are restored before this watcher is attached, so restoring their
                    // text does not overwrite the saved values.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Skipped during updateFields, so the formatted text written there is not
                        // parsed back into values.
                        if (updating) return
                        // Field i feeds values[i]: 0 is low, 1 is normal and 2 is pre-diabetes.
                        values[index] = unit.parse(s?.toString() ?: "")
                    }
                    override fun afterTextChanged(s: Editable?) {}
                })
            }

        // Cleared once used, so a later onCreate on this instance starts from the settings instead
        // of the old Bundle.
        savedState = null

        // Runs last, once values and unit are known. It redraws only when the shown unit differs
        // from ranges.unit.
        updateFields()
    }

    private fun onShow(dialog: DialogInterface) {
        val bottomSheet = binding.root
        fitReferenceEditor(bottomSheet)
    }

    /**
     * Accepts the bounds in either order and is inclusive at both ends, so isInRange(35f, 1f, 35f)
     * and isInRange(1f, 35f, 1f) are both true.
     */
    private fun isInRange(lower: Float, upper: Float, value: Float): Boolean {
        if (upper > lower) {
            return lower <= value && value <= upper
        } else {
            return upper <= value && value <= lower
        }
    }

    /**
     * Empty text or a lone point shows a toast, while other unparsable text returns false
     * silently. For example, 0.5 fails in the default unit, and 18 passes in the other.
     */
    fun validateInput(editText: EditText): Boolean {
        if (editText.editableText.toString().isNullOrEmpty() || editText.editableText.toString().equals(".")) {
            Toast.makeText(context, "请输入有效数值", Toast.LENGTH_SHORT).show()
            return false
        }

        val value = editText.editableText.toString().toFloatOrNull() ?: return false
        if (ranges.unitIndex == ranges.defaultIndex) {
            if (!isInRange(1f, 35f, value)) {
                Toast.makeText(HBApplication.context,  "请输入有效数值：1.0f~35.0f mmol/l", Toast.LENGTH_SHORT).show()
                return false
            }
        } else {
            if (!isInRange(18f, 630f, value)) {
                Toast.makeText(HBApplication.context,  "请输入有效数值：18.0f~630.0f mg/dl", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return true
    }

    fun setOnDone(callback: (() -> Unit)?) {
        onDone = callback
    }

    /**
     * 'fields' restores the typed text, 'canonical' holds the numbers with NaN for blanks, and
     * 'unit' records the shown unit.
     */
    fun saveState(): Bundle {
        return Bundle().apply {
            putInt("selection", selectionIndex)
            putStringArray("fields", arrayOf(binding.lowRightEditText, binding.normalRightEditText, binding.preDiabetesRightEditText).map { it.text.toString() }.toTypedArray())
            putFloatArray("canonical", values.map { it ?: Float.NaN }.toFloatArray())
            putString("unit", unit.name)
        }
    }

    /**
     * Reformats the stored values in ranges.unit; the numbers themselves stay unchanged.
     */
    fun updateFields() {
        if (unit == ranges.unit) return

        updating = true
        unit = ranges.unit

        arrayOf(binding.lowRightEditText, binding.normalRightEditText, binding.preDiabetesRightEditText).forEachIndexed { index, editText ->
            editText.filters = arrayOf<InputFilter>()
            editText.setText(values[index]?.let { unit.formatRange(it) } ?: "")
            editText.filters = arrayOf<InputFilter>(DecimalInputFilter(if (unit == GlucoseUnit.MMOL_L) 2 else 3, 1))
        }

        // The read-only starts mirror the editable ends: values[0] feeds normal, values[1] feeds
        // pre-diabetes and values[2] feeds the diabetes column.
        binding.normalLeftTextView.setText(values[0]?.let { unit.formatRange(it) })
        binding.preDiabetesLeftTextView.setText(values[1]?.let { unit.formatRange(it) })
        binding.diabetesRightTextView.setText(values[2]?.let { unit.formatRange(it) })

        // Cleared only after every field is written, so none of the setText calls above reach
        // values.
        updating = false
    }
}
