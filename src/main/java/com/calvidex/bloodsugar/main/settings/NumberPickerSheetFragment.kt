/*
 * A bottom-sheet fragment that lets the user pick a whole number between two bounds and returns it
 * to the parent fragment manager. The title, bounds, start value and a field name arrive in the
 * arguments. When confirm is tapped, the chosen number and the same field name go back as a
 * fragment result under REQUEST_KEY. The picker position survives recreation through
 * onSaveInstanceState.
 */
package com.calvidex.bloodsugar.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvidex.bloodsugar.R

class NumberPickerSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.aligned_alert_common_number_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        view.findViewById<TextView>(R.id.titleTextView).text = args.getString(KEY_TITLE)

        val min = args.getInt(KEY_MIN)
        val max = args.getInt(KEY_MAX)
        // A saved picker position wins over the argument, so a recreated sheet keeps the user's
        // choice. containsKey keeps getInt's default of 0 from being used.
        val current = savedInstanceState?.takeIf { it.containsKey(KEY_VALUE) }?.getInt(KEY_VALUE) ?: args.getInt(KEY_VALUE)

        val picker = view.findViewById<NumberPickerView>(R.id.numberPickerView)
        picker.setContentTextTypeface(ResourcesCompat.getFont(requireContext(), R.font.analysis_nunito_extra_bold))
        // Gives one label per number; for example, min 3 and max 5 give "3", "4" and "5".
        val values = (min..max).map { it.toString() }.toTypedArray()
        picker.setDisplayedValues(values)
        picker.setMinValue(min)
        picker.setMaxValue(max)
        // A start value outside the bounds snaps to the nearest end.
        picker.value = current.coerceIn(min, max)

        view.findViewById<View>(R.id.confirmButton).setOnClickListener {
            parentFragmentManager.setFragmentResult(
                REQUEST_KEY,
                Bundle().apply {
                    // The field name is echoed back so one listener can tell which setting the
                    // number belongs to.
                    putString(KEY_FIELD, args.getString(KEY_FIELD))
                    putInt(KEY_VALUE, picker.value)
                }
            )
            dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        view?.findViewById<NumberPickerView>(R.id.numberPickerView)?.let {
            outState.putInt(KEY_VALUE, it.value)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        BottomSheetLayoutUtils.applyFullWidthLayout(dialog as BottomSheetDialog)
        val behavior = (dialog as BottomSheetDialog).behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Opens fully and ignores drag gestures on the sheet.
        behavior.isDraggable = false
    }

    override fun getTheme(): Int = R.style.ReminderSheetTheme

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MIN = "min"
        private const val KEY_MAX = "max"
        private const val KEY_VALUE = "value"
        private const val KEY_FIELD = "field"
        /**
         * The only public key: parents listen on it and read "field" and "value" from the result.
         */
        const val REQUEST_KEY = "referenceNumber"
    }
}
