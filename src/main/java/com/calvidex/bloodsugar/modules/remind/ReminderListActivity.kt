/*
 * Gives each kind of reminder a ready-made list screen. A subclass supplies the loading, the row
 * texts, the enabled flag and the edit screen. This class wires the toolbar, the three add
 * controls, the empty state, and a RecyclerView whose rows call back into those hooks. The list is
 * reloaded on every resume.
 */
package com.calvidex.bloodsugar.modules.remind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReminderListBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R

/**
 * A list of stored reminders: each row shows the time and what to do, its switch turns the
 * reminder on or off, a tap opens it for editing (and deleting); the add buttons open a new one.
 */
abstract class ReminderListActivity<T> : BaseActivity() {
    lateinit var binding: ReminderListBinding
    /**
     * Replaced as a whole in onResume; the adapter reads it directly.
     */
    private var reminds = emptyList<T>()

    abstract val titleRes: Int
    abstract fun load(): List<T>
    abstract fun timeOf(remind: T): String
    abstract fun textOf(remind: T): String
    abstract fun isEnabled(remind: T): Boolean
    abstract fun setEnabled(remind: T, enabled: Boolean)
    /** Opens the edit screen for [remind], or the add screen for null. */
    abstract fun open(remind: T?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReminderListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitle(titleRes)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.reminderEmpty.emptyTitle.setText(R.string.remind_empty)
        binding.reminderEmpty.emptyHint.setText(R.string.remind_add)
        // All three add controls open the add screen, so both the empty view and the list offer a
        // way to add.
        for (add in listOf(binding.moduleActionImageView, binding.reminderAddLayout, binding.reminderEmpty.emptyAddButton)) {
            add.setOnClickListener { open(null) }
        }
        binding.reminderListRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.reminderListRecyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Reloaded here, so the list shows what the add or edit screen saved.
        reminds = load()
        adapter.notifyDataSetChanged()
        // Exactly one of the empty view and the list is visible at a time.
        binding.reminderEmpty.root.visibility = if (reminds.isEmpty()) View.VISIBLE else View.GONE
        binding.reminderListRecyclerView.visibility = if (reminds.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Created with the activity, before onCreate runs, so onCreate can already set it on the
     * RecyclerView.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = reminds.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_reminder, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val remind = reminds[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.reminderTime).text = timeOf(remind)
            view.findViewById<TextView>(R.id.reminderText).text = textOf(remind)
            val switch = view.findViewById<SwitchCompat>(R.id.reminderSwitch)
            // Cleared first because a recycled row still holds the previous reminder's listener.
            // Setting isChecked would otherwise write that reminder's flag.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = isEnabled(remind)
            // Each toggle is saved at once by the subclass; the list itself is not reloaded.
            switch.setOnCheckedChangeListener { _, checked -> setEnabled(remind, checked) }
            // Tapping the row, not the switch, opens the edit screen for this reminder.
            view.setOnClickListener { open(remind) }
        }
    }

    /** "8:5" as 08:05. */
    fun formatTime(time: String) = time.split(":").joinToString(":") { it.padStart(2, '0') }
}
