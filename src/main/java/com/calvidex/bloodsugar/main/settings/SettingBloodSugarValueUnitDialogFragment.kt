/*
 * Lists every GlucoseUnit by its label, with the current unit checked. A tap stores that unit,
 * reports its label and closes the dialog.
 */
package com.calvidex.bloodsugar.main.settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager

/** Picks the glucose unit; the callback gets the new unit's label. */
class SettingBloodSugarValueUnitDialogFragment : DialogFragment() {
    /**
     * Held only in this instance: a fragment the system recreates starts with no callback, so a
     * tap then only stores the unit.
     */
    private var onUnitTextChanged: ((String) -> Unit)? = null

    fun setOnUnitTextChangedCallback(callback: (String) -> Unit) {
        onUnitTextChanged = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val units = GlucoseUnit.values()
        // Labels keep the order of units, so which indexes both arrays.
        val labels = units.map { getString(it.label) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(labels, units.indexOf(GlucoseUnitManager.getUnit())) { dialog, which ->
                GlucoseUnitManager.setUnit(units[which], false)
                // Called after the unit is stored, so the callback can already read the new unit
                // from GlucoseUnitManager.
                onUnitTextChanged?.invoke(labels[which])
                dialog.dismiss()
            }
            .create()
    }
}
