package com.calvidex.bloodsugar.main.track

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditNotesBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.setupRootInsets
import com.calvidex.bloodsugar.main.settings.setupToolbar

/** The note tags offered when writing notes: add, rename, delete, and reorder by dragging. */
class EditAddNotesActivity : BaseActivity() {
    @JvmField var noteList: MutableList<String> = mutableListOf()
    @JvmField var changed = false
    private lateinit var adapter: NotesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = EditNotesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        noteList = savedInstanceState?.getStringArrayList("notes") ?: NoteStore.loadNotes(this).toMutableList()
        binding.toolbar.setupToolbar()
        setupRootInsets(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        adapter = NotesAdapter(this)
        binding.notesRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.notesRecyclerView.adapter = adapter
        ItemTouchHelper(SortTouchHelperCallback(adapter)).attachToRecyclerView(binding.notesRecyclerView)
        binding.newNoteButtonLayout.setOnClickListener { askNote(R.string.note_add_title, "") { noteList.add(it); adapter.notifyItemInserted(noteList.size - 1) } }
        binding.saveButton.setOnClickListener {
            NoteStore.saveNotes(noteList)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArrayList("notes", ArrayList(noteList))
        super.onSaveInstanceState(outState)
    }

    /** Asks for a tag's text; a blank one or one already in the list is not taken. */
    private fun askNote(title: Int, text: String, onDone: (String) -> Unit) {
        val edit = EditText(this).apply { setText(text); setSingleLine() }
        AlertDialog.Builder(this).setTitle(title).setView(edit)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.note_confirm) { _, _ ->
                val note = edit.text.toString().trim().replace("|", "")
                if (note.isNotEmpty() && note !in noteList) {
                    onDone(note)
                    changed = true
                }
            }.show()
    }

    class NoteHolder(view: View) : RecyclerView.ViewHolder(view)

    class NotesAdapter(@JvmField val activity: EditAddNotesActivity) : RecyclerView.Adapter<NoteHolder>() {
        override fun getItemCount() = activity.noteList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            NoteHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_edit_note, parent, false))

        override fun onBindViewHolder(holder: NoteHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.noteTextView).text = activity.noteList[position]
            holder.itemView.findViewById<TextView>(R.id.noteTextView).setOnClickListener {
                val index = holder.bindingAdapterPosition
                activity.askNote(R.string.note_edit_title, activity.noteList[index]) { activity.noteList[index] = it; notifyItemChanged(index) }
            }
            holder.itemView.findViewById<View>(R.id.noteDeleteImageView).setOnClickListener {
                val index = holder.bindingAdapterPosition
                activity.noteList.removeAt(index)
                activity.changed = true
                notifyItemRemoved(index)
            }
        }
    }
}
