/*
 * Shows a wheel picker of eight status labels, opens it at the status passed in, and hands the
 * chosen status to a callback when save is pressed. The picker counts positions from zero, but the
 * stored status counts from one. onCreate sets position status-1, onValueChanged stores
 * newValue+1, and onConfirmClicked passes that value on and closes the dialog. The close icon
 * dismisses without calling the callback.
 */
package app.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.binding.StatusPickerDialogBinding
import app.callback.ResultCallback
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.HBAlertDialog
import java.util.ArrayList

class EditStatusDialog(context: Context, status: Int) : HBAlertDialog(context) {
    private lateinit var binding: StatusPickerDialogBinding
    /**
     * One-based status, for example 3 maps to picker position 2, the third label.
     */
    private var status: Int = status
    private var onSelected: ResultCallback<Int>? = null

    private fun onCancelClicked(view: View) {
        this.dismiss()
    }

    private fun onValueChanged(picker: NumberPickerView, oldValue: Int, newValue: Int) {
        // Converts the zero-based position back, for example position 0 stores status 1.
        this.status=newValue+1
    }

    private fun onConfirmClicked(view: View) {
        // If setOnSelected was never called, nothing is reported, but the dialog still closes.
        onSelected?.invoke(status)
        this.dismiss()
    }

    fun setOnSelected(block: ResultCallback<Int>) {
        onSelected = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, and the listeners that use it are only set after this assignment.
        binding = StatusPickerDialogBinding.bind(setBindingContentView(R.layout.alert_edit_status))
        binding.closeImageView.setOnClickListener { onCancelClicked(it) }

        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.montserrat_extra_bold)
        binding.statusPickerView.setContentTextTypeface(typeface)
        // Redraws the picker so the new typeface shows; getFont may give null, which is passed
        // through.
        binding.statusPickerView.postInvalidate()

        // The list order defines the mapping: the label at index i stands for status i+1.
        val values = ArrayList<String>()
        values.add(context.resources.getString(R.string.system_default))
        values.add(context.resources.getString(R.string.fasting))
        values.add(context.resources.getString(R.string.before_meals))
        values.add(context.resources.getString(R.string.after_meals_1h))
        values.add(context.resources.getString(R.string.after_meals_2h))
        values.add(context.resources.getString(R.string.sleep))
        values.add(context.resources.getString(R.string.before_sport))
        values.add(context.resources.getString(R.string.after_sport))

        binding.statusPickerView.setDisplayedValues(values.toTypedArray())
        binding.statusPickerView.setMinValue(0)
        // With eight labels this gives positions 0 to 7.
        binding.statusPickerView.setMaxValue(values.size - 1)
        binding.statusPickerView.setValue(status-1)
        binding.statusPickerView.setOnValueChangedListener { picker, oldVal, newVal ->  onValueChanged(picker, oldVal, newVal) }

        binding.saveButton.setOnClickListener { onConfirmClicked(it) }
    }
}
