/*
 * Edits one health record of a given kind (glucose, weight or another kind shown with a pulse
 * unit), either a new entry or an existing one passed in the intent, then saves or deletes it
 * through HealthRecordEditState and closes when that reports a result. For glucose, canonicalValue
 * holds the reading in mmol/L and stays in step with three views: the text field, the mg/dL and
 * mmol/L tabs, and a scrolling ruler. Guard flags keep those updates from feeding back into each
 * other. For weight, height is entered too, and a BMI band is shown. Every editable field is
 * written to the instance state bundle and read back in onCreate, so edits survive recreation.
 */
package com.calvidex.bloodsugar.main.track

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.HealthRecordEditBinding
import com.google.android.material.tabs.TabLayout
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.settings.GlucoseRangeSettingsActivity
import com.calvidex.bloodsugar.main.analysis.BmiCalculator
import com.calvidex.bloodsugar.main.analysis.view.RulerLayoutManager
import com.calvidex.cnframework.mmkv.HBMMKV
import java.util.Calendar
import java.util.Locale
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.roundToInt

class HealthRecordEditActivity : BaseActivity() {
    private lateinit var binding: HealthRecordEditBinding
    private lateinit var kind: RecordKind
    /**
     * The ViewModel outlives recreation, so its busy flag and pending result are still there after
     * a rotation.
     */
    private val viewModel by lazy { ViewModelProvider(this)[HealthRecordEditState::class.java] }
    private var record: HealthRecord? = null
    /**
     * Glucose meal or activity status, kept in 1..8 because updateStatusIcon uses status - 1 as an
     * array index.
     */
    private var status: Int = 1
    private var isMgdl: Boolean = false
    /**
     * Glucose reading in mmol/L, or null when the text does not parse. Unused for other kinds.
     */
    private var canonicalValue: Float? = null
    /**
     * Set while a tab switch rewrites the text, so the watcher does not turn the rounded display
     * back into canonicalValue.
     */
    private var isUpdatingValue = false
    /**
     * Set while the ruler writes the text, so the watcher does not scroll the ruler back to where
     * it already is.
     */
    private var isUpdatingFromRuler = false
    /**
     * True only while the user is dragging the ruler. Ruler callbacks are ignored at other times,
     * so programmatic scrolls do not rewrite the value.
     */
    private var isRulerDragging = false
    private var isPreview = false
    /**
     * Holds the one status or BMI dialog that may be open, so a new one can dismiss the old.
     */
    private var active: Dialog? = null
    private var noteDialog: NoteEditDialog? = null
    /**
     * Note tags, kept in memory and saved as one string joined with "|".
     */
    private val noteTags = mutableListOf<String>()
    private lateinit var rulerManager: RulerLayoutManager
    private val rulerAdapter = RulerAdapter()
    private var isSaving = false

    @Suppress("DEPRECATION")
    override fun setupStatusBar() {
        // Uses a light status bar font.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * Runs after onCreate. It reads the saved canonical value again, where NaN means no value,
     * then re-syncs the ruler and stage.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (kind == RecordKind.GLUCOSE) {
            canonicalValue = savedInstanceState.getFloat(STATE_CANONICAL, Float.NaN).takeIf { it.isFinite() }
            updateRuler()
            updateStageDisplay()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the kind is read before the early exit, so onRestoreInstanceState can still compare
        // it.
        kind = RecordKind.fromKey(intent.getStringExtra(EXTRA_KIND))
        if (kind == RecordKind.BLOOD_PRESSURE) {
            finish()
            return
        }
        // Clears the adjust bits and sets ADJUST_NOTHING, so the window does not resize or pan for
        // the keyboard. Insets are applied by hand instead.
        window.setSoftInputMode(
            window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST.inv()
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        record = intent.getParcelableExtra(EXTRA_RECORD)
        // Saved tags win. Otherwise the record's notes string is split on "|" and blank parts are
        // dropped, so an empty string gives no tags.
        val draftTags = savedInstanceState?.getStringArrayList(STATE_NOTE_TAGS)
            ?: (record?.notes?.split("|")?.filter(String::isNotBlank) ?: emptyList())
        noteTags.addAll(draftTags)
        val latest = intent.getParcelableExtra<HealthRecord>(EXTRA_LATEST)
        isPreview = false
        // Stops before any layout is inflated. Later code guards on whether binding is initialized
        // for this reason.
        if (!RecordUnlockGate.requireUnlock(this, kind)) {
            finish()
            return
        }

        binding = HealthRecordEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets -> applyWindowInsets(insets) }
        ViewCompat.requestApplyInsets(binding.root)
        ToolbarHelper.setup(
            binding.toolbar, getString(if (record == null) R.string.new_record else R.string.edit)
        ) { finishEditing() }
        // A new entry starts from the latest record's value and status when one is passed.
        // Otherwise it uses a fixed default: 4.5 mmol/L glucose, 70 weight, or 72 for other kinds.
        val source = record ?: latest
        val initial =
            source?.value ?: when (kind) {
                RecordKind.GLUCOSE -> 4.5f
                RecordKind.WEIGHT -> 70f
                else -> 72f
            }
        isMgdl = savedInstanceState?.getBoolean(STATE_MGDL)
            ?: (GlucoseUnitManager.getUnit(isPreview) == GlucoseUnit.MG_DL)
        binding.recordValue.setText(
            savedInstanceState?.getString(
                STATE_VALUE
            ) ?: ValueFormatter.format(
                initial, kind, GlucoseUnitManager.getUnit(isPreview)
            )
        )
        // containsKey tells a first launch (use initial) apart from a saved NaN, which comes back
        // as null.
        canonicalValue = if (kind == RecordKind.GLUCOSE) {
            if (savedInstanceState == null || !savedInstanceState.containsKey(STATE_CANONICAL)) initial
            else savedInstanceState.getFloat(STATE_CANONICAL, Float.NaN).takeIf { it.isFinite() }
        } else null
        // Uses the record's own height as it is. Otherwise it tries the latest record's height,
        // then the stored last height, and only accepts either when it is within 1..300. The
        // fallback is 175. For example, a new entry with no history shows 175.
        val currentHeightCm = record?.height
            ?: (latest?.height?.takeIf { it in 1f..300f }
                ?: (if (isPreview) 0f else HBMMKV.getFloat("HEALTH_LAST_HEIGHT", 0f))
                    .takeIf { it in 1f..300f }
                ?: 175f)
        binding.recordHeight.setText(
            savedInstanceState?.getString(STATE_HEIGHT)
                ?: if (currentHeightCm > 0) ValueFormatter.format(
                    currentHeightCm, RecordKind.WEIGHT
                ) else ""
        )
        binding.recordNotes.setText(savedInstanceState?.getString(STATE_NOTES) ?: record?.longNote.orEmpty())
        // Forces the status into 1..8 whatever its source.
        status = (savedInstanceState?.getInt(STATE_STATUS) ?: source?.status ?: 1).coerceIn(1, 8)

        calendar.timeInMillis = savedInstanceState?.getLong(STATE_TIME) ?: record?.time ?: System.currentTimeMillis()
        setupViews()
        RecordTimePicker(binding.datePicker, calendar) {}
        updateStatusIcon()
        updateNoteCount()
        updateStageDisplay()
        binding.chooseStatus.setOnClickListener { onStatusClicked(it) }
        binding.glucoseStatusCard.setOnClickListener { onStatusRowClicked(it) }
        binding.noteButton.setOnClickListener { onNotesClicked(it) }
        binding.noteButtonContainer.setOnClickListener { onNotesButtonClicked(it) }
        binding.stageLayout.setOnClickListener { onUnitClicked(it) }
        // The glucose field cannot be typed into, so its text only changes here through setText:
        // from restore, a tab switch or the ruler.
        binding.recordValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) = Unit
            override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                if (!isUpdatingValue) {
                    binding.recordValue.error = null
                    if (kind == RecordKind.GLUCOSE) {
                        // The canonical glucose value is kept in mmol/L.
                        val entered = RecordValidator.parseFloatOrNull(s.toString())
                        // For example, 99 entered in mg/dL gives 99 / 18 = 5.5 mmol/L. Unparseable
                        // text gives null.
                        canonicalValue = entered?.let { if (isMgdl) it / 18f else it }
                    }
                    if (!isUpdatingFromRuler) updateRuler()
                }
                // Runs even while a guard flag is set, so the stage label follows every change to
                // the text.
                updateStageDisplay()
            }
        })
        binding.recordHeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) = Unit
            override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                binding.recordHeight.error = null
                updateStageDisplay()
            }
        })
        binding.recordNotes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) = Unit
            override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) = Unit
            override fun afterTextChanged(s: Editable?) = updateNoteCount()
        })
        binding.deleteRecord.setOnClickListener { onDeleteClicked(it) }
        binding.saveRecord.setOnClickListener { onSaveClicked(it) }
        binding.toolbar.deleteButton.visibility = if (record == null) View.GONE else View.VISIBLE
        binding.toolbar.deleteButton.setOnClickListener { onToolbarDeleteClicked(it) }
        // Restores the disabled buttons when a save or delete was still running before recreation.
        setBusy(viewModel.busyState())
        viewModel.resultLiveData().observe(this) { result ->
            if (result == null) return@observe
            // Clears the result before handling it, so a new observer after recreation does not
            // toast and finish a second time.
            viewModel.resultLiveData().value = null
            // The success value is true for a delete and false for a save. A failure re-enables
            // the buttons so the user can retry.
            result.onSuccess { deleted ->
                Toast.makeText(
                    this, if (deleted) R.string.entry_deleted else R.string.entry_saved, Toast.LENGTH_SHORT
                ).show()
                finish()
            }.onFailure {
                setBusy(false)
                Toast.makeText(this, R.string.records_save_failed, Toast.LENGTH_SHORT).show()
            }
        }
        EventBus.getDefault().register(this)
        // Reopens the note dialog with its unsaved draft if it was open when the state was saved.
        savedInstanceState?.getBundle(STATE_NOTE_DRAFT)?.let { editNotes(it) }
    }

    override fun onResume() {
        super.onResume()
        // Picks up a unit change made on another screen while this one was paused, such as the
        // range settings.
        updateUnitTabs()
        noteDialog?.loadSuggestions()
        // Ranges may have changed elsewhere. The binding check covers an onCreate that returned
        // early.
        if (::binding.isInitialized) updateStageDisplay()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (::binding.isInitialized) {
            outState.putString(STATE_VALUE, binding.recordValue.text.toString())
            outState.putString(STATE_HEIGHT, binding.recordHeight.text.toString())
            outState.putStringArrayList(STATE_NOTE_TAGS, ArrayList(noteTags))
            // The dialog draft is saved only while the dialog is showing, so onCreate reopens it
            // only in that case.
            noteDialog?.takeIf { it.isShowing }?.let { outState.putBundle(STATE_NOTE_DRAFT, it.createDraft()) }
            outState.putString(STATE_NOTES, binding.recordNotes.text.toString())
            outState.putInt(STATE_STATUS, status)
            outState.putLong(STATE_TIME, calendar.timeInMillis)
            outState.putBoolean(STATE_MGDL, isMgdl)
            // A null value is stored as NaN. Both restore paths turn it back into null by checking
            // for a finite value.
            outState.putFloat(STATE_CANONICAL, canonicalValue ?: Float.NaN)
        }
        super.onSaveInstanceState(outState)
    }

    @Suppress("unused")
    private fun onSaveClicked(view: View) = saveRecord()

    @Suppress("unused")
    private fun onDeleteClicked(view: View) = delete()

    @Suppress("unused")
    private fun onToolbarDeleteClicked(view: View) = delete()

    @Suppress("unused")
    private fun onStatusClicked(view: View) = showStatusDialog()

    @Suppress("unused")
    private fun onStatusRowClicked(view: View) = showStatusDialog()

    @Suppress("unused")
    private fun onNotesClicked(view: View) = editNotes()

    @Suppress("unused")
    private fun onNotesButtonClicked(view: View) = editNotes()

    @Suppress("unused")
    private fun onUnitClicked(view: View) {
        // Glucose opens the range settings. Any other kind that reaches here opens the BMI dialog,
        // though the stage row is only visible for weight.
        if (kind == RecordKind.GLUCOSE) {
            startActivity(
                Intent(this, GlucoseRangeSettingsActivity::class.java).putExtra(
                    "settings_preview", isPreview
                )
            )
        } else {
            active?.dismiss()
            val dialog = BmiDialog(this)
            dialog.show()
            active = dialog
        }
    }

    /**
     * Checks happen in order and each stops the save: value, height (weight only), a time in the
     * future, then preview mode. Only after all pass are the buttons disabled.
     */
    private fun saveRecord() {
        if (isSaving) return
        // For glucose, this value is in mmol/L whatever unit is shown, so validation and storage
        // use one unit.
        val value = getCurrentValue()
        if (value == null || !RecordValidator.isValidValue(kind, value)) {
            binding.recordValue.error = getString(R.string.records_invalid_value)
            binding.recordValue.requestFocus()
            return
        }
        if (kind == RecordKind.WEIGHT && !RecordValidator.isValidInput(binding.recordHeight.text.toString())) {
            binding.recordHeight.error = getString(R.string.entry_height_range)
            binding.recordHeight.requestFocus()
            return
        }
        if (calendar.timeInMillis > System.currentTimeMillis()) {
            Toast.makeText(this, R.string.entry_future_time, Toast.LENGTH_SHORT).show()
            return
        }
        if (isPreview) {
            showReadonlyToast()
            return
        }
        // A new entry is built from kind, value and time. The copy below then sets the remaining
        // fields for new and existing entries alike.
        val src = record ?: HealthRecord(
            kind = kind, value = value, time = calendar.timeInMillis
        )
        val heightCm = if (kind == RecordKind.WEIGHT) {
            // A blank height is stored as 0. For other kinds, the record's height is left as it
            // was.
            RecordValidator.parseFloatOrNull(binding.recordHeight.text.toString()) ?: 0f
        } else src.height
        // Only glucose entries change status here. Other kinds keep what the record already had.
        val itemStatus = if (kind == RecordKind.GLUCOSE) status else src.status
        val item = src.copy(
            value = value,
            time = calendar.timeInMillis,
            height = heightCm,
            status = itemStatus,
            longNote = binding.recordNotes.text.toString().trim(),
            notes = noteTags.joinToString("|")
        )
        val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(binding.root.windowToken, 0)
        setBusy(true)
        viewModel.save(item)
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        if (isPreview) {
            showReadonlyToast()
        } else {
            setBusy(true)
            // record is non-null here, because delete() only shows the confirmation when a record
            // exists.
            viewModel.delete(record!!)
        }
    }

    private fun delete() {
        // Ignored while an operation is in progress or when the entry has not been saved yet.
        if (isSaving || record == null) return
        AlertDialog.Builder(this)
            .setMessage(R.string.delete_record_sure)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete, ::onDeleteConfirmed)
            .show()
    }

    private fun showReadonlyToast() {
        Toast.makeText(this, R.string.records_preview_readonly, Toast.LENGTH_SHORT).show()
    }

    /**
     * isSaving also blocks saveRecord and delete directly, on top of the disabled buttons.
     */
    private fun setBusy(busy: Boolean) {
        isSaving = busy
        binding.saveRecord.isEnabled = !busy
        binding.toolbar.deleteButton.isEnabled = !busy
        binding.saveRecord.alpha = if (busy) 0.5f else 1f
    }

    private fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        // Ignores visibility so the padding stays the same when the system bars hide. The cutout
        // is included so content stays clear of it.
        val bars = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        // The root takes the top and side insets. The bottom panel takes the bottom inset, so its
        // buttons sit above the navigation bar.
        binding.root.setPadding(bars.left, bars.top, bars.right, 0)
        binding.bottomPanel.setPadding(
            binding.bottomPanel.paddingLeft,
            0,
            binding.bottomPanel.paddingRight,
            bars.bottom)
        return insets
    }

    /**
     * Back and the toolbar's navigation both close the screen without saving.
     */
    override fun onBackPressed() {
        finishEditing()
    }

    private fun finishEditing() {
        finish()
    }

    private fun editNotes(draft: Bundle? = null) {
        // Stops a second dialog opening over the first, for example when both note buttons are
        // tapped.
        if (noteDialog?.isShowing == true) return
        val dialog = NoteEditDialog(this)
        // The dialog gets copies of the current tags and text. They only replace the screen's
        // values when onSave fires.
        dialog.tags.addAll(noteTags)
        dialog.text = binding.recordNotes.text.toString()
        draft?.let(dialog::restoreDraft)
        dialog.onSave = { tags, text ->
            noteTags.clear()
            noteTags.addAll(tags)
            binding.recordNotes.setText(text)
            updateNoteCount()
        }
        // Dropping the reference on dismiss lets the next editNotes call open a new dialog, and
        // stops onSaveInstanceState from saving a closed one.
        dialog.setOnDismissListener(DialogInterface.OnDismissListener { noteDialog = null })
        dialog.show()
        noteDialog = dialog
    }

    private fun updateNoteCount() {
        // The free-text note counts as one item, plus one per tag. For example, two tags and some
        // text give 3.
        val count = (if (binding.recordNotes.text.isNullOrBlank()) 0 else 1) + noteTags.size
        binding.noteButton.text = if (count == 0) getString(R.string.entry_note_add)
        else getString(R.string.entry_note_count, count)
    }

    private fun showStatusDialog() {
        active?.dismiss()
        // The status change feeds into the stage display, because glucose ranges depend on status.
        val dialog = RecordFilterDialog(
            this, status, true
        ) { value ->
            status = value
            updateStatusIcon()
            updateStageDisplay()
        }
        dialog.show()
        active = dialog
    }

    private fun updateStatusIcon() {
        // The array is indexed from 0 while status starts at 1.
        binding.chooseStatus.text =
            resources.getStringArray(R.array.records_glucose_statuses)[status - 1]
        binding.statusIcon.setImageResource(
            when (status) {
                // 2 shows a fasting icon, 3 to 5 a meal icon, 6 a moon, 7 and 8 a sport icon, and
                // 1 the default star.
                2 -> R.drawable.entry_ic_fasting
                3, 4, 5 -> R.drawable.entry_ic_hamburger
                6 -> R.drawable.analysis_ic_moon
                7, 8 -> R.drawable.entry_ic_sport
                else -> R.drawable.entry_ic_star
            })
    }

    private fun setupViews() {
        val isGlucose = kind == RecordKind.GLUCOSE
        val isWeight = kind == RecordKind.WEIGHT
        binding.recordValue.contentDescription = getString(kind.title)
        binding.recordHeight.contentDescription = getString(R.string.entry_height_optional)
        // A glucose value can only be set with the ruler, so the field is made read-only and never
        // shows the keyboard.
        if (isGlucose) {
            binding.recordValue.keyListener = null
            binding.recordValue.isFocusable = false
            binding.recordValue.isFocusableInTouchMode = false
            binding.recordValue.isClickable = false
            binding.recordValue.isLongClickable = false
            binding.recordValue.isCursorVisible = false
            binding.recordValue.setShowSoftInputOnFocus(false)
            binding.valueBox.isClickable = false
        } else {
            binding.valueBox.setOnClickListener { showKeyboard(binding.recordValue) }
            binding.valueEditIcon.setOnClickListener { showKeyboard(binding.recordValue) }
        }
        binding.heightCard.setOnClickListener { showKeyboard(binding.recordHeight) }
        binding.heightEditIcon.setOnClickListener { showKeyboard(binding.recordHeight) }
        binding.demoLabel.visibility = if (isPreview) View.VISIBLE else View.GONE
        binding.unitTabs.visibility = if (isGlucose) View.VISIBLE else View.GONE
        binding.rulerLayout.visibility = if (isGlucose) View.VISIBLE else View.GONE
        binding.glucoseStatusCard.visibility = if (isGlucose) View.VISIBLE else View.GONE
        binding.heightCard.visibility = if (isWeight) View.VISIBLE else View.GONE
        binding.stageLayout.visibility = if (isGlucose || isWeight) View.VISIBLE else View.GONE
        listOf(binding.weightTopSpace, binding.weightValueStageSpace, binding.weightBottomSpace)
            .forEach { it.visibility = if (isWeight) View.VISIBLE else View.GONE }
        binding.stageDot.visibility = if (isWeight) View.VISIBLE else View.GONE
        binding.valueUnit.visibility = if (isGlucose) View.GONE else View.VISIBLE
        binding.valueUnit.setText(if (isWeight) R.string.entry_weight_unit else R.string.records_pulse_unit)
        if (isWeight) {
            binding.recordValue.textSize = 32f
            binding.recordValue.maxWidth = dpToPx(110)
            binding.valueBox.setBackgroundResource(R.drawable.bg_custom_card_black_12dp)
            binding.valueBox.backgroundTintList =
                ColorStateList.valueOf(getColor(com.calvidex.cnframework.R.color.white_10))
            binding.valueEditIcon.visibility = View.VISIBLE
        }
        if (isGlucose) {
            binding.stageHelp.setImageResource(R.drawable.analysis_ic_edit)
            // Tab position 0 is mg/dL and 1 is mmol/L. The listener below and updateUnitTabs both
            // rely on this order.
            binding.unitTabs.addTab(
                binding.unitTabs.newTab().setText("mg/dL"), isMgdl
            )
            binding.unitTabs.addTab(
                binding.unitTabs.newTab().setText("mmol/L"), !isMgdl
            )
            // The ruler manager is created only for glucose. updateRuler checks that it is
            // initialized for other kinds.
            rulerManager = RulerLayoutManager(0)
            rulerManager.attachTo(binding.glucoseRuler)
            rulerAdapter.setIntegerLabels(isMgdl)
            binding.glucoseRuler.adapter = rulerAdapter
            rulerManager.setOnValueChanged { _, _, value -> onRulerValueChanged(value) }
            binding.glucoseRuler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Drag start hides the keyboard and allows ruler callbacks. Idle, after any
                    // fling has settled, blocks them again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isRulerDragging = false
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        isRulerDragging = true
                        binding.recordValue.clearFocus()
                        val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        im.hideSoftInputFromWindow(binding.root.windowToken, 0)
                    }
                }
            })
            binding.unitTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The reading is captured before the unit flag changes. Converting from this
                    // mmol/L value, and not from the shown text, means repeated switches do not
                    // build up rounding.
                    val canonical = canonicalValue
                    isMgdl = tab.position == 0
                    // Stores the unit as the app-wide choice, not only for this screen.
                    GlucoseUnitManager.setUnit(
                        if (isMgdl) GlucoseUnit.MG_DL else GlucoseUnit.MMOL_L, isPreview
                    )
                    isUpdatingValue = true
                    binding.recordValue.setText(
                        if (canonical == null) "" else if (isMgdl) (canonical * 18).roundToInt()
                            .toString()
                        else ValueFormatter.format(
                            canonical, RecordKind.GLUCOSE, GlucoseUnit.MMOL_L
                        )
                    )
                    isUpdatingValue = false
                    // Labels and step meaning change with the unit, so the whole ruler is rebound
                    // and scrolled to the same reading.
                    rulerAdapter.setIntegerLabels(isMgdl)
                    rulerAdapter.notifyDataSetChanged()
                    updateRuler()
                    updateStageDisplay()
                }
            })
            updateRuler()
        }
    }

    /**
     * Each ruler index is one step: 1 mg/dL, or 0.1 mmol/L. For example, index 55 in mmol/L writes
     * "5.5". The watcher then sets canonicalValue from this text.
     */
    private fun onRulerValueChanged(newIndex: Int) {
        if (!isRulerDragging) return
        if (newIndex < 0) return
        isUpdatingFromRuler = true
        binding.recordValue.setText(
            if (isMgdl) newIndex.toString()
            else String.format(Locale.getDefault(), "%.1f", newIndex / 10f)
        )
        isUpdatingFromRuler = false
    }

    private fun updateRuler() {
        // Skipped during a drag so the ruler is not moved under the user's finger.
        if (!::rulerManager.isInitialized || isRulerDragging) return
        val value = canonicalValue ?: return
        // One ruler step is 1 mg/dL or 0.1 mmol/L.
        rulerManager.scrollToValue(
            (value * if (isMgdl) 18 else 10).roundToInt().coerceIn(0, rulerAdapter.itemCount - 1)
        )
        binding.glucoseRuler.requestLayout()
    }

    private fun dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()
    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it.
     */
    private fun showKeyboard(edit: EditText) {
        edit.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            edit, InputMethodManager.SHOW_IMPLICIT
        )
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlucoseRangeChanged(event: GlucoseRangeChangedEvent) {
        // Range limits can change on the settings screen while this one is open.
        if (kind == RecordKind.GLUCOSE) updateStageDisplay()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlucoseUnitChanged(event: GlucoseUnitChangedEvent) {
        updateUnitTabs()
    }

    /**
     * Selecting the other tab runs its listener, which converts the text and ruler. Nothing
     * happens when the unit already matches.
     */
    private fun updateUnitTabs() {
        if (!::binding.isInitialized || kind != RecordKind.GLUCOSE) return
        val next = GlucoseUnitManager.getUnit(isPreview) == GlucoseUnit.MG_DL
        if (isMgdl != next) binding.unitTabs.selectTab(binding.unitTabs.getTabAt(if (next) 0 else 1))
    }

    /**
     * Glucose shows the band for the reading under the current status. Weight shows a BMI band.
     * Other kinds leave the stage views alone, since they are hidden.
     */
    private fun updateStageDisplay() {
        val value = getCurrentValue()
        if (kind == RecordKind.GLUCOSE) {
            val stage = value?.let { RecordGlucose.stageOf(it, status) }
            // range holds three limits: low/normal, normal/elevated and elevated/high. Each label
            // is formatted in the unit on screen.
            val range = RecordGlucose.rangesFor(status)
            binding.stageTitle.text = stage?.let { getString(it.label) } ?: "—"
            binding.stageRange.text = when (stage) {
                RecordGlucose.Stage.LOW -> "<${formatGlucoseRange(range[0])}"
                RecordGlucose.Stage.NORMAL -> "${formatGlucoseRange(range[0])}~${
                    formatGlucoseRange(
                        range[1]
                    )
                }"
                RecordGlucose.Stage.ELEVATED -> "${formatGlucoseRange(range[1])}~${
                    formatGlucoseRange(
                        range[2]
                    )
                }"
                RecordGlucose.Stage.HIGH -> "≥${formatGlucoseRange(range[2])}"
                null -> ""
            }
            binding.stageBar.setColors(
                RecordGlucose.Stage.values().map { getColor(it.color) }.toIntArray())
            // -1 selects no segment when there is no reading.
            binding.stageBar.setSelected(stage?.ordinal ?: -1)
        } else if (kind == RecordKind.WEIGHT) {
            val height = RecordValidator.parseFloatOrNull(binding.recordHeight.text.toString())
            // BMI is kg / m². For example, 70 kg at 175 cm gives 70 / (1.75 * 1.75) ≈ 22.9.
            // Without a height above 0, it stays null.
            val bmi = value?.let {
                height?.takeIf { h -> h > 0f }?.let { h -> it / (h / 100f * h / 100f) }
            }
            // The level runs from 1 and picks one of the six labels and colour segments below,
            // hence level - 1.
            val level = bmi?.takeIf { it.isFinite() }?.let { BmiCalculator.levelOf(it) }
            binding.stageTitle.text = bmi?.let { BmiCalculator.formatBmi(it) } ?: "—"
            binding.stageRange.text = if (level == null) getString(R.string.entry_height_for_stage)
            else listOf(
                "BMI <18.5",
                "BMI 18.5~24.9",
                "BMI 25.0~29.9",
                "BMI 30.0~34.9",
                "BMI 35.0~39.9",
                "BMI ≥40.0"
            )[level - 1]
            val colors =
                intArrayOf(
                    R.color.stage_blue,
                    R.color.stage_green,
                    R.color.stage_yellow,
                    R.color.stage_orange_1,
                    R.color.stage_orange_2,
                    R.color.stage_red).map { getColor(it) }.toIntArray()
            binding.stageBar.setColors(colors)
            binding.stageBar.setSelected(level?.minus(1) ?: -1)
            binding.stageDot.backgroundTintList =
                ColorStateList.valueOf(bmi?.let { BmiCalculator.colorOf(it) } ?: getColor(R.color.gray_aa))
        }
    }

    private fun formatGlucoseRange(value: Float): String =
        (if (isMgdl) GlucoseUnit.MG_DL else GlucoseUnit.MMOL_L).formatRange(value)

    /**
     * Glucose returns the stored mmol/L value. Other kinds parse the text, so empty or bad text
     * gives null.
     */
    private fun getCurrentValue(): Float? = if (kind == RecordKind.GLUCOSE) canonicalValue
    else RecordValidator.parseFloatOrNull(binding.recordValue.text.toString())

    /**
     * Open dialogs are dismissed so they do not outlive the activity's window. The EventBus
     * subscriber is removed.
     */
    override fun onDestroy() {
        active?.dismiss()
        noteDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * These intent keys are public for the screens that launch this one.
         */
        const val EXTRA_KIND = "entry_kind"
        const val EXTRA_RECORD = "entry_record"
        const val EXTRA_LATEST = "entry_latest"
        private const val STATE_VALUE = "value"
        private const val STATE_HEIGHT = "height"
        private const val STATE_NOTES = "notes"
        private const val STATE_NOTE_TAGS = "noteTags"
        private const val STATE_NOTE_DRAFT = "noteDraft"
        private const val STATE_STATUS = "status"
        private const val STATE_TIME = "time"
        private const val STATE_MGDL = "mgdl"
        private const val STATE_CANONICAL = "canonical"
    }

    /**
     * Initialised with the object, so it is ready before onCreate sets its time.
     */
    private val calendar = Calendar.getInstance()
}
