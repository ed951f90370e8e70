/*
 * Shows a bottom sheet where a note's text is typed and tags are picked from chips, then passes
 * both to onSave when save is pressed. Until onCreate inflates the view the text lives in text;
 * after that the edit field holds it, and currentText reads whichever applies. createDraft and
 * restoreDraft move text and tags through a Bundle. NoteChipAdapter shows one edit chip followed
 * by the suggestions, and tapping a suggestion toggles it in tags, which also decides each chip's
 * selected look.
 */
package com.calvidex.bloodsugar.main.track

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlertEditNoteBinding
import app.binding.NoteChipBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.ReminderBottomSheetDialog
import com.calvidex.cnframework.analytics.HBAnalytics
import com.calvidex.cnframework.common.SingleTopIntent

class NoteEditDialog(context: Context) : ReminderBottomSheetDialog(context) {
    private lateinit var binding: AlertEditNoteBinding
    /**
     * Starting text that onCreate copies into the edit field, so set it directly or through
     * restoreDraft before the dialog is first shown.
     */
    var text: String = ""
    var onSave: ((List<String>, String) -> Unit)? = null
    /**
     * Selected tags; a tag can be here without being among the stored notes, which is why
     * loadSuggestions merges both lists.
     */
    val tags: MutableList<String> = mutableListOf()
    private var suggestions: MutableList<String> = mutableListOf()

    private val adapter = NoteChipAdapter()

    private inner class NoteChipAdapter : RecyclerView.Adapter<NoteChipAdapter.NoteChipHolder>() {
        inner class NoteChipHolder(val binding: NoteChipBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteChipHolder {
            val binding = NoteChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return NoteChipHolder(binding)
        }

        override fun onBindViewHolder(holder: NoteChipHolder, position: Int) = with(holder.binding) {
            // Position 0 is always the edit chip, so suggestion i sits at position i + 1; for
            // example position 3 shows suggestions[2].
            val isEdit = position == 0
            val note = if (position == 0) context.getString(R.string.edit_note) else suggestions[position - 1]
            val isSelected = !isEdit && note in tags

            editIcon.isVisible = isEdit
            checkIcon.isVisible = isSelected

            chipText.text = note
            // Only unselected suggestions use analysis_text_color1; the edit chip and selected
            // chips get white text on their filled backgrounds.
            chipText.setTextColor(ContextCompat.getColor(
                context,
                if (!isEdit && !isSelected) R.color.analysis_text_color1 else android.R.color.white
            ))
            root.run {
                setBackgroundResource(when {
                    isEdit -> R.drawable.record_note_edit_chip
                    isSelected -> R.drawable.bg_common_button
                    else -> R.drawable.record_note_chip
                })
                this.isSelected = isSelected
                setOnClickListener {
                    if (isEdit) {
                        val dialogContext = this@NoteEditDialog.context
                        dialogContext.startActivity(SingleTopIntent(dialogContext, EditAddNotesActivity::class.java))
                    } else {
                        // remove returns false when the tag was absent, so this one line toggles
                        // it: a selected tag is dropped and an unselected one is added.
                        if (!tags.remove(note)) tags.add(note)
                        // Uses the holder's current adapter position rather than the captured
                        // position, which can be stale once the list has changed.
                        notifyItemChanged(holder.bindingAdapterPosition)
                    }
                }
            }
        }

        // One more than the suggestions for the leading edit chip, so an empty suggestion list
        // still shows one chip.
        override fun getItemCount(): Int = suggestions.size + 1
    }

    fun loadSuggestions() {
        suggestions.clear()
        // distinct keeps the first occurrence, so stored notes keep their order and selected tags
        // missing from the store are appended once.
        suggestions.addAll((NoteStore.loadNotes(context) +
                tags).distinct())
        adapter.notifyDataSetChanged()
    }

    fun currentText(): String {
        return if (::binding.isInitialized) binding.noteEditText.text.toString() else text
    }

    fun restoreDraft(draft: Bundle) {
        text = draft.getString("text") ?: ""
        tags.clear()
        tags.addAll(draft.getStringArrayList("tags") ?: emptyList())
    }

    fun createDraft(): Bundle {
        return Bundle().apply {
            putString("text", currentText())
            putStringArrayList("tags", ArrayList(tags))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before binding is assigned, because afterwards currentText would return the freshly
        // inflated, empty edit field instead of text.
        val currentText = currentText()

        binding = AlertEditNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        setOnShowListener {
            // Clearing these flags lets the edit field take focus and the keyboard open, which the
            // soft input mode then asks for, with the sheet resized above it.
            window?.clearFlags(
                0
                        or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window?.setSoftInputMode(0
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        binding.noteEditText.setText(currentText)

        val manager = FlexboxLayoutManager(context)
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        binding.notesRecyclerView.layoutManager = manager
        binding.notesRecyclerView.adapter = adapter
        loadSuggestions()

        binding.saveButton.setOnClickListener {
            // Passes a copy of tags, so later toggles in the dialog do not change the list the
            // callback received.
            onSave?.invoke(tags.toMutableList(), binding.noteEditText.text.toString())
            dismiss()
        }

        HBAnalytics.logEvent(context, "edit_note_alert", "viewed")
    }

}
