/*
 * Lets the user view and edit six blood-pressure stage boundaries, shown as a list whose rows are
 * rebuilt from the shared threshold holder ranges whenever it changes. Tapping a row opens a
 * bottom-sheet editor seeded from that row. On save, the editor checks the two entered numbers
 * against the neighbouring stages' thresholds and writes the new boundary back into ranges. Its
 * confirm callback then refreshes the list and posts a SettingChangedEvent unless isGuideShown is
 * true. A reset menu item restores defaults the same way, and a help popup with a fading
 * full-window mask appears on demand and once on first entry. Across recreation the thresholds and
 * any open editor's stage and field text go into the saved-state bundle, and onCreate reopens that
 * editor and refills its fields from the draft.
 */
package com.calvidex.bloodsugar.main.settings

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.common.SimpleAlert
import com.calvidex.cnframework.mmkv.HBMMKV
import com.calvidex.cnframework.utils.HBDisplayUtil
import app.binding.BpRangeDialogBinding
import app.binding.BpRangeSettingHelpBinding
import app.binding.SettingBPRangeBinding
import org.greenrobot.eventbus.EventBus
import app.track.storage.SettingChangedEvent

class SettingBPRangeActivity : BaseActivity() {
    /**
     * One list row, where type is the stage number 1 to 6 that the editor branches on. A start or
     * end of 0 marks an open-ended bound: stage 1 has start 0 and stage 6 has end 0. The editor's
     * systolic labels test these zeros, while its diastolic labels test the type.
     */
    data class SettingBPRange(
        val type: Int, val color: Int,
        val typeDesc: String,
        var bpSysDesc: String,
        var bpSysStart: Int, var bpSysEnd: Int,
        var bpDiaDesc: String,
        var bpDiaStart: Int, var bpDiaEnd: Int
    )

    /**
     * Activity layout binding; lateinit and set in onCreate before any list, menu or popup code
     * touches it.
     */
    private lateinit var binding: SettingBPRangeBinding

    /**
     * Bottom-sheet editor for one stage. Only the two text fields are editable, one systolic and
     * one diastolic value, and the other end of each range is shown read-only.
     */
    inner class EditBPRangeDialog(context: Context, val bpRange: SettingBPRange) :
        ReminderBottomSheetDialog(
            context,
            R.style.ReminderSheetTheme
        ) {

        private lateinit var binding: BpRangeDialogBinding
        /**
         * Runs after a successful save has written ranges and before dismiss; callers use it to
         * rebuild the rows and post the change event.
         */
        var onConfirm: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            binding = BpRangeDialogBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Registers itself with the activity so onSaveInstanceState can read its fields while
            // it is still showing.
            rangeDialog = this
            setOnShowListener(::onDialogShow)

            // Opens fully expanded so both fields and both buttons are visible without dragging.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the edit fields in
            // this dialog window.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

            binding.stageRoundImageView.setColorFilter(bpRange.color)
            binding.stageTextView.text = bpRange.typeDesc

            // The editable field holds the bound that save writes back. Stage 1 (start 0) shows
            // '<' and its end, for example '< 90'. Stage 6 (end 0) shows the escaped sign with its
            // start, because its start is the stored threshold. Other stages show 'start ~' with
            // the end editable, for example 90 ~ 119.
            if (bpRange.bpSysStart == 0) {
                binding.systolicStartTextView.text = null
                binding.systolicDescTextView.text = "<"
                binding.systolicEndEditText.setText(bpRange.bpSysEnd.toString())
            } else if (bpRange.bpSysEnd == 0) {
                binding.systolicStartTextView.text = null
                binding.systolicDescTextView.text = "\u2265"
                binding.systolicEndEditText.setText(bpRange.bpSysStart.toString())
            } else {
                binding.systolicStartTextView.text = bpRange.bpSysStart.toString()
                binding.systolicDescTextView.text = "~"
                binding.systolicEndEditText.setText(bpRange.bpSysEnd.toString())
            }
            // Diastolic labels follow the same three cases, but they are chosen by type rather
            // than by a zero bound.
            if (bpRange.type == 1) {
                binding.diastolicStartTextView.text = null
                binding.diastolicDescTextView.text = "<"
                binding.diastolicEndEditText.setText(bpRange.bpDiaEnd.toString())
            } else if (bpRange.type == 6) {
                binding.diastolicStartTextView.text = null
                binding.diastolicDescTextView.text = "\u2265"
                binding.diastolicEndEditText.setText(bpRange.bpDiaStart.toString())
            } else {
                binding.diastolicStartTextView.text = bpRange.bpDiaStart.toString()
                binding.diastolicDescTextView.text = "~"
                binding.diastolicEndEditText.setText(bpRange.bpDiaEnd.toString())
            }
            binding.saveTextView.setOnClickListener { view ->
                onConfirmClicked(this, view)
            }

            binding.resetTextView.setOnClickListener { view ->
                onPresetClicked(view)
            }

            // After recreation, the saved draft overwrites the values just set from bpRange, so
            // unsaved typing survives a rotation. Index 0 is systolic and index 1 diastolic,
            // matching saveState, and a missing entry becomes an empty field.
            editorDraft?.let { draft ->
                val fields = draft.getStringArray("fields") ?: return@let
                arrayOf(
                    binding.systolicEndEditText,
                    binding.diastolicEndEditText
                ).forEachIndexed { index, editText ->
                    editText.setText(fields.getOrNull(index).orEmpty())
                }
            }
            // Cleared so only the first editor built after a restore uses the draft; later editors
            // open with the stored values.
            editorDraft = null
        }

        private fun onDialogShow(di: DialogInterface) {
            fitReferenceEditor(binding.root)
        }

        /**
         * Validates, applies and closes. Any failed check shows a toast and returns without
         * touching ranges or dismissing, so the user can correct the value. The && short-circuits,
         * so only the first invalid field's toast appears.
         */
        private fun onConfirmClicked(editRangeDialog: EditBPRangeDialog, view: View) {
            if (isValidInput(binding.systolicEndEditText) &&
                isValidInput(binding.diastolicEndEditText)
            ) {
                val systolic = binding.systolicEndEditText.text.toString().toInt()
                val diastolic = binding.diastolicEndEditText.text.toString().toInt()
                // Systolic must be strictly greater than diastolic, so equal values are refused
                // too.
                if (diastolic >= systolic) {
                    Toast.makeText(
                        context,
                        "\u6536\u7f29\u538b\u503c\u5e94\u5927\u4e8e\u8212\u5f20\u538b\u503c",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Each stage is bounded by its neighbours' stored thresholds. Stages 2 to 5 store
                // the entered end plus one as the next stage's start, so the next row keeps the
                // entered value as this row's end. Example for stage 2 with hypertension1Systolic
                // 140 and hypotensionSystolic 90: 139 or more is refused and 89 or less is
                // refused. An entry of 119 is saved as elevatedSystolic 120, so the normal row
                // reads 90~119 and the elevated row starts at 120.
                when (bpRange.type) {
                    1 -> {
                        // Stage 1 writes the entered value directly as the hypotension threshold.
                        // It must stay below the elevated start so the normal row, which runs from
                        // this value to elevatedSystolic - 1, keeps at least one value.
                        if (systolic >= ranges.elevatedSystolic) {
                            Toast.makeText(
                                context,
                                "\u6536\u7f29\u538b\u503c\u9700\u8981\u5c0f\u4e8e" + ranges.elevatedSystolic,
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (diastolic >= ranges.elevatedDiastolic) {
                            Toast.makeText(
                                context,
                                "\u8212\u5f20\u538b\u503c\u9700\u8981\u5c0f\u4e8e" + ranges.elevatedDiastolic,
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        ranges.hypotensionSystolic = systolic
                        ranges.hypotensionDiastolic = diastolic
                    }

                    2 -> {
                        // The limit at hypertension1Systolic - 1 keeps the elevated row, which
                        // runs from systolic + 1 to hypertension1Systolic - 1, at least one value
                        // wide.
                        if (systolic >= ranges.hypertension1Systolic - 1) {
                            Toast.makeText(
                                context,
                                "\u6536\u7f29\u538b\u503c\u9700\u8981\u5c0f\u4e8e" + (ranges.hypertension1Systolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (systolic <= ranges.hypotensionSystolic - 1) {
                            Toast.makeText(
                                context,
                                "\u6536\u7f29\u538b\u503c\u9700\u8981\u5927\u4e8e" + (ranges.hypotensionSystolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (diastolic >= ranges.hypertension1Diastolic - 1) {
                            Toast.makeText(
                                context,
                                "\u8212\u5f20\u538b\u503c\u9700\u8981\u5c0f\u4e8e" + (ranges.hypertension1Diastolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (diastolic <= ranges.hypotensionDiastolic - 1) {
                            Toast.makeText(
                                context,
                                "\u8212\u5f20\u538b\u503c\u9700\u8981\u5927\u4e8e" + (ranges.hypotensionDiastolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // Plus one because this stage's end becomes the elevated stage's start.
                        ranges.elevatedSystolic = systolic + 1
                        ranges.elevatedDiastolic = diastolic + 1
                    }

                    3 -> {
                        if (systolic >= ranges.hypertension2Systolic - 1) {
                            Toast.makeText(
                                context,
                                "\u6536\u7f29\u538b\u503c\u9700\u8981\u5c0f\u4e8e" + (ranges.hypertension2Systolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (systolic <= ranges.elevatedSystolic - 1) {
                            Toast.makeText(
                                context,
                                "\u6536\u7f29\u538b\u503c\u9700\u8981\u5927\u4e8e" + (ranges.elevatedSystolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (diastolic >= ranges.hypertension2Diastolic - 1) {
                            Toast.makeText(
                                context,
                                "\u8212\u5f20\u538b\u503c\u9700\u8981\u5c0f\u4e8e" + (ranges.hypertension2Diastolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (diastolic <= ranges.elevatedDiastolic - 1) {
                            Toast.makeText(
                                context,
                                "\u8212\u5f20\u538b\u503c\u9700\u8981\u5927\u4e8e" + (ranges.elevatedDiastolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // Same pattern one stage higher: the entered end plus one becomes the
                        // hypertension 1 stage's start.
                        ranges.hypertension1Systolic = systolic + 1
                        ranges.hypertension1Diastolic = diastolic + 1
                    }

                    4 -> {
                        if (systolic >= ranges.hypertension3Systolic - 1) {
                            Toast.makeText(
                                context,
                                "\u6536\u7f29\u538b\u503c\u9700\u8981\u5c0f\u4e8e" + (ranges.hypertension3Systolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (systolic <= ranges.hypertension1Systolic - 1) {
                            Toast.makeText(
                                context,
                                "\u6536\u7f29\u538b\u503c\u9700\u8981\u5927\u4e8e" + (ranges.hypertension1Systolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (diastolic >= ranges.hypertension3Diastolic - 1) {
                            Toast.makeText(
                                context,
                                "\u8212\u5f20\u538b\u503c\u9700\u8981\u5c0f\u4e8e" + (ranges.hypertension3Diastolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (diastolic <= ranges.hypertension1Diastolic - 1) {
                            Toast.makeText(
                                context,
                                "\u8212\u5f20\u538b\u503c\u9700\u8981\u5927\u4e8e" + (ranges.hypertension1Diastolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        ranges.hypertension2Systolic = systolic + 1
                        ranges.hypertension2Diastolic = diastolic + 1
                    }

                    // Stage 5 gets only lower limits here, because its upper neighbour is the
                    // stage 6 threshold it rewrites. Entering 179/109 stores the hypertension3
                    // thresholds as 180/110.
                    5 -> {
                        if (systolic <= ranges.hypertension2Systolic - 1) {
                            Toast.makeText(
                                context,
                                "\u6536\u7f29\u538b\u503c\u9700\u8981\u5927\u4e8e" + (ranges.hypertension2Systolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (diastolic <= ranges.hypertension2Diastolic - 1) {
                            Toast.makeText(
                                context,
                                "\u8212\u5f20\u538b\u503c\u9700\u8981\u5927\u4e8e" + (ranges.hypertension2Diastolic - 1),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        ranges.hypertension3Systolic = systolic + 1
                        ranges.hypertension3Diastolic = diastolic + 1
                    }

                    // Stage 6 edits its own start, which is stored as entered with no plus one and
                    // must exceed the hypertension2 values themselves. Entering 180/110 stores the
                    // hypertension3 thresholds as 180/110, so the stage 5 row ends at 179/109.
                    6 -> {
                        if (systolic <= ranges.hypertension2Systolic) {
                            Toast.makeText(
                                context,
                                "\u6536\u7f29\u538b\u503c\u9700\u8981\u5927\u4e8e" + ranges.hypertension2Systolic,
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        if (diastolic <= ranges.hypertension2Diastolic) {
                            Toast.makeText(
                                context,
                                "\u8212\u5f20\u538b\u503c\u9700\u8981\u5927\u4e8e" + ranges.hypertension2Diastolic,
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        ranges.hypertension3Systolic = systolic
                        ranges.hypertension3Diastolic = diastolic
                    }
                }
                // Invoked only after ranges has been written, so the callback's refreshRanges
                // reads the new thresholds.
                onConfirm?.invoke()
                editRangeDialog.dismiss()
            }
        }

        /**
         * Fills in fixed values for each stage without saving; pressing save still runs the usual
         * checks against the current neighbours. Stages 2 to 5 get their end value (119/79 saves
         * as elevated 120/80), while stages 1 and 6 get the threshold itself.
         */
        private fun onPresetClicked(view: View) {
            when (bpRange.type) {
                1 -> {
                    binding.systolicEndEditText.setText("90")
                    binding.diastolicEndEditText.setText("60")
                }

                2 -> {
                    binding.systolicEndEditText.setText("119")
                    binding.diastolicEndEditText.setText("79")
                }

                3 -> {
                    binding.systolicEndEditText.setText("139")
                    binding.diastolicEndEditText.setText("89")
                }

                4 -> {
                    binding.systolicEndEditText.setText("159")
                    binding.diastolicEndEditText.setText("99")
                }

                5 -> {
                    binding.systolicEndEditText.setText("179")
                    binding.diastolicEndEditText.setText("109")
                }

                6 -> {
                    binding.systolicEndEditText.setText("180")
                    binding.diastolicEndEditText.setText("110")
                }
            }
        }

        /**
         * Accepts whole numbers from 20 to 300 inclusive. Empty text and text containing a decimal
         * point are refused before toInt runs, and those cases get the first toast.
         */
        private fun isValidInput(text: EditText): Boolean {
            val str = text.text.toString()
            if (str.isEmpty() || str.contains(".")) {
                Toast.makeText(this@SettingBPRangeActivity, "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u503c", Toast.LENGTH_SHORT)
                    .show()
                return false
            }
            if (!isInRange(20, 300, str.toInt())) {
                Toast.makeText(
                    HBApplication.context,
                    "\u8bf7\u8f93\u5165\u6709\u6548\u6570\u503c\uff1a20~300mmHg",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            return true
        }

        /**
         * Inclusive range test that accepts min and max in either order, so isInRange(300, 20, 25)
         * is true.
         */
        fun isInRange(min: Int, max: Int, value: Int): Boolean {
            return if (max > min) {
                min <= value && value <= max
            } else {
                max <= value && value <= min
            }
        }

        /**
         * Stores the stage type under "selection" and the two field texts, systolic first and then
         * diastolic, under "fields". The activity's onCreate and the editor's onCreate read them
         * back.
         */
        fun saveState(): Bundle = Bundle().apply {
                putInt("selection", bpRange.type)
                putStringArray(
                    "fields",
                    arrayOf(
                        binding.systolicEndEditText,
                        binding.diastolicEndEditText
                    ).map { editText -> editText.text.toString() }.toTypedArray()
                )
            }
    }

    /**
     * The most recently created editor, set from the editor's own onCreate and read when saving
     * state and on destroy.
     */
    private var rangeDialog: EditBPRangeDialog? = null
    /**
     * Draft read from saved state; it waits for the next editor's onCreate to consume it.
     */
    private var editorDraft: Bundle? = null
    private var helpPopup: PopupWindow? = null
    /**
     * Threshold holder shared by the rows, the editor and reset. It is built on first access,
     * which in onCreate may be the restore step.
     */
    private val ranges by lazy {
        BloodPressureThresholdState(::isGuideShown)
    }

    /**
     * Read afresh on every use. When true, confirm and reset skip posting SettingChangedEvent and
     * the first-entry help popup is not shown.
     */
    private val isGuideShown: Boolean
        get() = RemoveAdsChecker.isExempt(this)

    /**
     * Six rows in stage order, rebuilt in place by refreshRanges; the adapter reads this list
     * directly.
     */
    private val bpRanges: MutableList<SettingBPRange> = mutableListOf()
    /**
     * Binds one row per entry in bpRanges and opens the editor for the tapped row.
     */
    inner class SettingBPRangeAdapter :
        RecyclerView.Adapter<SettingBPRangeAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contentLayout: View = itemView.findViewById(R.id.contentLayout)
            val stageImage: ImageView = itemView.findViewById(R.id.stageRoundImageView)
            val stageText: TextView = itemView.findViewById(R.id.stageTextView)
            val bpSysRange: TextView = itemView.findViewById(R.id.bpSysRangeTextView)
            val bpDiaRange: TextView = itemView.findViewById(R.id.bpDiaRangeTextView)
        }

        // Inflates each row without attaching it, since RecyclerView adds it to parent itself.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.aligned_item_edit_bp_range, parent, false)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            return bpRanges.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bpRange = bpRanges[position]
            holder.stageImage.setColorFilter(bpRange.color)
            holder.stageText.text = bpRange.typeDesc
            holder.bpSysRange.text = bpRange.bpSysDesc
            holder.bpDiaRange.text = bpRange.bpDiaDesc
            // The listener captures this row's object, and because refreshRanges builds new
            // objects, every bind sets a fresh listener.
            holder.contentLayout.setOnClickListener { view ->
                onItemClicked(bpRange, view)
            }
        }

        private fun onItemClicked(bpRange: SettingBPRange, view: View) {
            // On confirm, posts the change event unless isGuideShown is true, then rebuilds the
            // rows from the updated thresholds.
            val dialog = EditBPRangeDialog(this@SettingBPRangeActivity, bpRange).apply {
                onConfirm = {
                    if (!isGuideShown) {
                        EventBus.getDefault().post(SettingChangedEvent())
                    }
                    refreshRanges()
                    notifyDataSetChanged()
                }
            }
            showDialog(dialog)
        }
    }

    private val adapter = SettingBPRangeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Thresholds are restored before refreshRanges builds the rows, and the draft is loaded
        // before any editor can exist, because the editor consumes it in its own onCreate.
        savedInstanceState?.getBundle("rangeValues")?.let { ranges.restoreState(it) }
        editorDraft = savedInstanceState?.getBundle("editorDraft")

        binding = SettingBPRangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setupToolbar()
        setupRootInsets(binding.root)

        binding.toolbar.setNavigationOnClickListener { view ->
            onBackClicked(view)
        }
        binding.toolbar.setOnMenuItemClickListener { item ->
            onMenuItemClicked(item)
        }

        // 首次进入时显示帮助弹窗
        if (!isGuideShown && savedInstanceState == null) {
            // The flag defaults to true and is cleared before the popup is queued, so the popup
            // appears on the first entry only, even if the activity closes right away.
            if (HBMMKV.getBoolean("MMKV_IS_FIRST_TIME_ENTER_BP_RANGE", true)) {
                HBMMKV.putBoolean("MMKV_IS_FIRST_TIME_ENTER_BP_RANGE", false)
                // Posted so the popup is shown once the toolbar is attached and laid out, because
                // showAsDropDown needs an anchor that is in a window.
                binding.toolbar.post(::showHelpPopupOnStart)
            }
        }

        binding.recyclerView.adapter = adapter
        refreshRanges()
        // If an editor was open when state was saved, this reopens it for the same stage after the
        // list has been laid out, and its fields are then refilled from editorDraft.
        editorDraft?.let { draft ->
            val selection = draft.getInt("selection")
            binding.recyclerView.post {
                restoreSelection(selection)
            }
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Returns true for every item, so the click always counts as handled.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_question -> {
                showHelpPopup()
            }

            // Defaults are applied only after the user confirms. The event is then posted unless
            // isGuideShown is true, and the rows are rebuilt.
            R.id.navigation_reset -> {
                val alert =
                    SimpleAlert(
                        this@SettingBPRangeActivity,
                        getString(R.string.aligned_reset_default_value),
                        getString(R.string.aligned_confirm),
                        getString(R.string.aligned_cancel)
                    )
                alert.setConfirmListener {
                    ranges.resetDefaults()
                    if (!isGuideShown) {
                        EventBus.getDefault().post(SettingChangedEvent())
                    }
                    refreshRanges()
                    adapter.notifyDataSetChanged()
                    Toast.makeText(this@SettingBPRangeActivity, "\u6062\u590d\u9ed8\u8ba4\u503c\u6210\u529f", Toast.LENGTH_SHORT)
                        .show()
                }
                showDialog(alert)
            }
        }
        return true
    }

    private fun showHelpPopupOnStart() {
        showHelpPopup()
    }

    /**
     * Looks up the row for the saved type. saveState stores one of the types 1 to 6, and
     * refreshRanges always builds all six.
     */
    private fun restoreSelection(selection: Int) {
        val range = bpRanges.first { range -> range.type == selection }
        // This confirm follows the same rule as a stage edit: the event is posted only when
        // isGuideShown is false.
        showDialog(EditBPRangeDialog(this, range).apply {
            onConfirm = {
                if (!isGuideShown) EventBus.getDefault().post(SettingChangedEvent())
                refreshRanges()
            }
        })
    }

    /**
     * Shows the help popup under the toolbar with a dimming mask that fades in; any dismissal
     * fades the mask out and hides it.
     */
    private fun showHelpPopup() {
        val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val helpBinding = BpRangeSettingHelpBinding.inflate(layoutInflater)

        // 遮罩层移到 decorView 上，覆盖整个窗口
        if (binding.maskView.parent !== window.decorView) {
            (binding.maskView.parent as ViewGroup).removeView(binding.maskView)
            (window.decorView as ViewGroup).addView(
                binding.maskView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        //显示弹框
        val popupWindow = PopupWindow(helpBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setAnimationStyle(R.style.aligned_PopupAnimation)
            isOutsideTouchable = false
        }

        // The negative offset lifts the popup 20dp so it overlaps the toolbar's bottom edge.
        val yOffset = -HBDisplayUtil.dp2Px(this@SettingBPRangeActivity,20f).toInt()
        popupWindow.showAsDropDown(binding.toolbar, 0, yOffset)
        // Kept so onDestroy can dismiss it; only the latest popup is tracked.
        helpPopup = popupWindow

        helpBinding.gotItTextView.setOnClickListener { view ->
            dismissPopup(popupWindow, view)
        }

        // The Got it button and every other dismissal run the same fade-out.
        popupWindow.setOnDismissListener(::onHelpPopupDismissed)

        // 设置遮罩层为可见
        binding.maskView.visibility = View.VISIBLE

        // 添加弹窗动画
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100)
        // Both fades change maskView alpha over 100 ms, from 0 to 1 here and from 1 to 0 on
        // dismiss.
        animator.addUpdateListener(::updateFadeIn)
        animator.start()

        // 弹窗显示时，拦截遮罩层的点击事件
        binding.maskView.setOnClickListener { view ->
            onPopupBackgroundClick(view)
        }
    }

    /**
     * Removes the click-swallowing listener first, then fades the mask. HideOnEndListener sets the
     * mask to GONE only when the fade ends, so it stays visible while it animates.
     */
    private fun onHelpPopupDismissed() {
        binding.maskView.setOnClickListener(null)

        val exitAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(100)
        exitAnimator.addUpdateListener(::updateFadeOut)
        exitAnimator.addListener(HideOnEndListener(this))
        exitAnimator.start()
    }

    private fun updateFadeOut(animation: ValueAnimator) {
        binding.maskView.alpha = animation.animatedValue as Float
    }

    private fun updateFadeIn(animation: ValueAnimator) {
        binding.maskView.alpha = animation.animatedValue as Float
    }

    private fun onPopupBackgroundClick(view: View) {
        // 这里实现空的点击事件逻辑，避免触发弹窗外部区域的点击事件
    }

    private fun dismissPopup(popupWindow: PopupWindow, view: View) {
        popupWindow.dismiss()
    }

    /**
     * Rebuilds the six rows from the current thresholds, and each stage ends one below the next
     * stage's start. For example, hypotensionSystolic 90 and elevatedSystolic 120 give the normal
     * row 90~119 with start 90 and end 119. Stage 1 uses start 0 and stage 6 uses end 0 as the
     * open-ended markers that the editor tests.
     */
    private fun refreshRanges() {
        bpRanges.clear()

        var range = SettingBPRange(
            1, resources.getColor(R.color.stage_blue), getString(R.string.aligned_hypotension), "< " +
                    ranges.hypotensionSystolic, 0, ranges.hypotensionSystolic,
            "< " + ranges.hypotensionDiastolic, 0, ranges.hypotensionDiastolic
        )
        bpRanges.add(range)

        range = SettingBPRange(
            2, resources.getColor(R.color.stage_green), getString(R.string.aligned_normal),
            ranges.hypotensionSystolic.toString() + "~" + (ranges.elevatedSystolic - 1),
            ranges.hypotensionSystolic, ranges.elevatedSystolic - 1,
            ranges.hypotensionDiastolic.toString() + "~" + (ranges.elevatedDiastolic - 1),
            ranges.hypotensionDiastolic, ranges.elevatedDiastolic - 1
        )
        bpRanges.add(range)

        range = SettingBPRange(
            3, resources.getColor(R.color.stage_yellow), getString(R.string.aligned_elevated),
            ranges.elevatedSystolic.toString() + "~" + (ranges.hypertension1Systolic - 1),
            ranges.elevatedSystolic, ranges.hypertension1Systolic - 1,
            ranges.elevatedDiastolic.toString() + "~" + (ranges.hypertension1Diastolic - 1),
            ranges.elevatedDiastolic, ranges.hypertension1Diastolic - 1
        )
        bpRanges.add(range)

        range = SettingBPRange(
            4, resources.getColor(R.color.stage_orange_1), getString(R.string.aligned_hypertension_1),
            ranges.hypertension1Systolic.toString() + "~" + (ranges.hypertension2Systolic - 1),
            ranges.hypertension1Systolic, ranges.hypertension2Systolic - 1,
            ranges.hypertension1Diastolic.toString() + "~" + (ranges.hypertension2Diastolic - 1),
            ranges.hypertension1Diastolic, ranges.hypertension2Diastolic - 1
        )
        bpRanges.add(range)

        range = SettingBPRange(
            5, resources.getColor(R.color.stage_orange_2), getString(R.string.aligned_hypertension_2),
            ranges.hypertension2Systolic.toString() + "~" + (ranges.hypertension3Systolic - 1),
            ranges.hypertension2Systolic, ranges.hypertension3Systolic - 1,
            ranges.hypertension2Diastolic.toString() + "~" + (ranges.hypertension3Diastolic - 1),
            ranges.hypertension2Diastolic, ranges.hypertension3Diastolic - 1
        )
        bpRanges.add(range)

        range = SettingBPRange(
            6, resources.getColor(R.color.stage_red), getString(R.string.aligned_hypertension_3),
            "\u2265 " + ranges.hypertension3Systolic, ranges.hypertension3Systolic, 0,
            "\u2265 " + ranges.hypertension3Diastolic, ranges.hypertension3Diastolic, 0
        )
        bpRanges.add(range)
        // Notifies here, so callers that only call refreshRanges still get a redrawn list.
        adapter.notifyDataSetChanged()
    }

    /**
     * Thresholds are always saved, but the editor draft only while the editor is showing, so a
     * dismissed editor is not reopened after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle("rangeValues", ranges.saveState())
        rangeDialog?.takeIf { it.isShowing }?.saveState()?.let {
            outState.putBundle("editorDraft", it)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Dismissing the window-backed dialog and popup before the activity goes away avoids a
     * leaked-window error.
     */
    override fun onDestroy() {
        rangeDialog?.dismiss()
        helpPopup?.dismiss()
        super.onDestroy()
    }

    /**
     * Holds the activity so it can hide maskView once the fade-out ends; onAnimationEnd is the
     * only callback that acts.
     */
    class HideOnEndListener(private val activity: SettingBPRangeActivity) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            activity.binding.maskView.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
