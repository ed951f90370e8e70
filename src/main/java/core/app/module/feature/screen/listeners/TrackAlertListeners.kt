package core.app.module.feature.screen.listeners

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.EditAddNotesActivity
import com.calvidex.bloodsugar.main.track.alert.EditNoteAlert
import com.calvidex.bloodsugar.main.track.alert.TrackEditStatusAlert

/** Shows the statuses in the alert's grid. */
class TrackStatusListRunnable(private val alert: TrackEditStatusAlert) : Runnable {
    override fun run() {
        alert.findViewById<RecyclerView>(R.id.group).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = alert.StatusAdapter()
        }
    }
}

/** Marks the tapped status as the chosen one. */
class TrackStatusItemClickListener(
    private val alert: TrackEditStatusAlert,
    private val status: TrackEditStatusAlert.StatusInfo,
    private val adapter: TrackEditStatusAlert.StatusAdapter,
) : View.OnClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        alert.displayStatus = status.status
        adapter.notifyDataSetChanged()
    }
}

/** Hands the chosen status on and closes the alert. */
class TrackStatusButtonClickListener(private val alert: TrackEditStatusAlert) : View.OnClickListener {
    override fun onClick(v: View) {
        alert.onStatusSelected?.invoke(alert.displayStatus)
        alert.dismiss()
    }
}

class TrackStatusIconClickListener(private val alert: TrackEditStatusAlert) : View.OnClickListener {
    override fun onClick(v: View) = alert.dismiss()
}

/** "Add notes" opens the note tags editor; the alert reloads them when the screen returns. */
class EditNoteHeaderClickListener(private val alert: EditNoteAlert) : View.OnClickListener {
    override fun onClick(v: View) = alert.context.startActivity(Intent(alert.context, EditAddNotesActivity::class.java))
}

/** Selects or deselects the tapped note. */
class EditNoteItemClickListener(
    private val alert: EditNoteAlert,
    private val note: String,
    private val holder: EditNoteAlert.NotesAdapter.ViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!alert.selectedNotes.remove(note)) alert.selectedNotes.add(note)
        alert.adapter.notifyItemChanged(holder.adapterPosition)
    }
}

/** Hands the selected notes on and closes the alert. */
class EditNoteButtonClickListener(private val alert: EditNoteAlert) : View.OnClickListener {
    override fun onClick(v: View) {
        alert.onNotesSelected?.invoke(alert.selectedNotes.toList())
        alert.dismiss()
    }
}

class EditNoteIconClickListener(private val alert: EditNoteAlert) : View.OnClickListener {
    override fun onClick(v: View) = alert.dismiss()
}
