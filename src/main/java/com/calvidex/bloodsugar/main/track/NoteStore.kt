/*
 * Keeps the user's list of note choices in MMKV as one "|"-joined string, and falls back to the
 * bundled default notes while nothing is stored.
 */
package com.calvidex.bloodsugar.main.track

import android.content.Context
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.mmkv.HBMMKV

object NoteStore {
    fun loadNotes(context: Context): List<String> {
        val defaults = context.resources.getStringArray(R.array.default_notes).asList()
        val configured = HBMMKV.getString("MMKV_CAN_SELECTED_NOTES", "")
        // Empty pieces are dropped, so "a||b" loads as two notes.
        return if (configured.isEmpty()) defaults else configured.split("|").filter { it.isNotEmpty() }
    }

    fun saveNotes(notes: List<String>) {
        // Saving an empty list stores "", which loadNotes treats as unset, so it returns the
        // defaults.
        HBMMKV.putString("MMKV_CAN_SELECTED_NOTES", notes.joinToString("|"))
    }
}
