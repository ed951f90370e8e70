/*
 * Shows a horizontal ruler in a bottom sheet for picking a glucose target, a step goal or a
 * weight; the kind argument picks the layout, tick spacing, item count and labels. A ruler
 * position times the spacing gives the value, kept as a draft that survives recreation through
 * saved state. Confirm sends the draft, or the initial value if the user never dragged, to the
 * parent fragment manager under REQUEST_KEY and dismisses. While the view exists the sheet listens
 * on EventBus and rebinds the ruler when the glucose unit changes.
 */
package com.calvidex.bloodsugar.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.analysis.view.RulerLayoutManager
import com.calvidex.bloodsugar.main.track.GlucoseUnit
import com.calvidex.bloodsugar.main.track.GlucoseUnitChangedEvent
import com.calvidex.bloodsugar.main.track.GlucoseUnitManager

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

/**
 * 统一标尺面板：血糖 / 步数 / 体重目标。
 * 通过 setFragmentResult 传回结果。
 *
 * Args:
 *   ARG_KIND: KIND_GLUCOSE / KIND_STEPS，其他值按体重处理
 *   ARG_VALUE: 初始标尺值
 *   ARG_PREVIEW: 血糖单位预览
 *   ARG_FIELD: 回传时透传给调用方
 */
class ReferenceRulerSheet : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.ReminderSheetTheme

    private var initialValue: Float = 0f
    private var draftValue: Float = 0f
    /**
     * Becomes true only after a user drag moves the ruler, and is restored from saved state.
     */
    private var dirty: Boolean = false
    private var subscribed: Boolean = false

    private val isPreview: Boolean
        get() = requireArguments().getBoolean(ARG_PREVIEW)

    private fun resolveUnit(): GlucoseUnit =
        GlucoseUnitManager.getUnit(isPreview)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialValue = requireArguments().getFloat(ARG_VALUE)
        // Saved state wins over the argument, so recreation keeps the value the user scrolled to.
        draftValue = savedInstanceState?.getFloat(KEY_DRAFT) ?: initialValue
        dirty = savedInstanceState?.getBoolean(KEY_DIRTY) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutRes = if (getKind() == KIND_GLUCOSE) {
            R.layout.aligned_alert_bs_ruler
        } else {
            R.layout.aligned_alert_ruler_setting
        }
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        subscribed = true
        EventBus.getDefault().register(this)
        bindRuler()
        view.findViewById<View>(R.id.confirmButton).setOnClickListener {
            val result = if (dirty) draftValue else initialValue
            // Zero, negative, NaN or infinite values are ignored and the sheet stays open;
            // position 0 on any ruler gives 0 and is rejected.
            if (result.isInfinite() || result.isNaN() || result <= 0f) return@setOnClickListener
            parentFragmentManager.setFragmentResult(
                REQUEST_KEY,
                Bundle().apply {
                    putFloat(RESULT_VALUE, result)
                    // The field argument is copied into the result as is, or null if it was not
                    // given.
                    putString(ARG_FIELD, requireArguments().getString(ARG_FIELD))
                }
            )
            dismiss()
        }
    }

    override fun onDestroyView() {
        subscribed = false
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnitChanged(event: GlucoseUnitChangedEvent) {
        if (subscribed && getKind() == KIND_GLUCOSE) {
            bindRuler()
        }
    }

    /**
     * Can run more than once on the same view, as on unit changes, so it drops earlier scroll and
     * fling listeners and attaches a fresh layout manager and adapter each time; without a view it
     * does nothing.
     */
    fun bindRuler() {
        val v = view ?: return
        val kind = getKind()
        val isGlucose = kind == KIND_GLUCOSE
        val isSteps = kind == KIND_STEPS
        val unit = resolveUnit()

        // Ranges: steps 1000 × 100 = 100000; weight 2500 × 0.1 = 250.0; MMOL_L 350 × 0.1 = 35.0;
        // MG_DL 630 × 1/18 = 35, so both glucose units keep the draft on the same scale.
        val spacing = when {
            isSteps -> 100f
            isGlucose && unit == GlucoseUnit.MG_DL -> 1f / 18f
            else -> 0.1f
        }
        val itemCount = when {
            isSteps -> 1001
            isGlucose -> if (unit == GlucoseUnit.MG_DL) 631 else 351
            else -> 2501
        }

        val titleTextView = v.findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = when {
            isGlucose -> getString(R.string.aligned_target_bs_value_unit, getString(unit.label))
            isSteps -> getString(R.string.aligned_steps_goal)
            else -> getString(R.string.aligned_target_weight_value)
        }

        val valueTextView = v.findViewById<TextView>(R.id.valueTextView)
        fun updateValueText() {
            valueTextView.text = when {
                isGlucose -> unit.formatRange(draftValue)
                isSteps -> draftValue.toInt().toString()
                else -> String.format(Locale.getDefault(), "%.1f", draftValue)
            }
        }
        updateValueText()

        val rulerView = v.findViewById<RecyclerView>(R.id.rulerRecyclerView)
        rulerView.clearOnScrollListeners()
        // The last bind's snap helper lets go, so the new layout manager's can attach.
        rulerView.onFlingListener = null
        val layoutManager = RulerLayoutManager(0)
        layoutManager.attachTo(rulerView)

        // Example: draft 7.2 gives item 72 with spacing 0.1 and item 130 (129.6 rounded) with
        // spacing 1/18; drafts outside the range are clamped to the first or last item.
        val initialCenter = (draftValue / spacing).roundToInt()
            .coerceIn(0, itemCount - 1)
        layoutManager.scrollToValue(initialCenter)

        // Value callbacks count only once the user has dragged this ruler, so any position
        // reported before the first drag leaves the draft and dirty untouched; negative positions
        // are also skipped.
        val moved = Ref.BooleanRef()
        rulerView.addOnScrollListener(RulerScrollListener(moved))
        layoutManager.setOnValueChanged(RulerValueListener {
            if (it >= 0 && moved.element) {
                draftValue = it * spacing
                dirty = true
                updateValueText()
            }
        }::onValueChange)
        rulerView.setAdapter(RulerAdapter(itemCount, isGlucose, unit, spacing, isSteps))
    }

    /**
     * A missing kind counts as glucose; any string other than the two constants takes the weight
     * branches in bindRuler.
     */
    fun getKind(): String =
        requireArguments().getString(ARG_KIND) ?: KIND_GLUCOSE

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putFloat(KEY_DRAFT, draftValue)
        outState.putBoolean(KEY_DIRTY, dirty)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog
        BottomSheetLayoutUtils.applyFullWidthLayout(
            dialog
        )
        val behavior = dialog.behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Forced expanded and not draggable each time the dialog starts, after the full-width
        // layout is applied.
        behavior.isDraggable = false
    }

    /**
     * Sets the flag on the first drag and never clears it, so one drag enables value updates for
     * the rest of this bind.
     */
    private class RulerScrollListener(private val moved: Ref.BooleanRef) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) moved.element = true
        }
    }

    /**
     * Adapts the layout manager's three-argument value callback to a position-only lambda through
     * the method reference passed in bindRuler.
     */
    private class RulerValueListener(
        private val onChanged: (Int) -> Unit
    ) {
        fun onValueChange(recyclerView: RecyclerView, view: View, position: Int) {
            onChanged(position)
        }
    }

    private class RulerAdapter(
        private val count: Int,
        private val isGlucose: Boolean,
        private val unit: GlucoseUnit,
        private val scale: Float,
        private val isSteps: Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private class RulerItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int = count

        override fun getItemViewType(position: Int): Int =
            if (position % (if (isGlucose) 5 else 10) == 0) 1 else 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Ticks whose layout has no numberTextView get no label.
            holder.itemView.findViewById<TextView?>(R.id.numberTextView)?.let { tv ->
                tv.text = when {
                    // Labels: MMOL_L item 55 shows 5.5; steps item 10 shows 1000; MG_DL shows the
                    // item index itself, such as 90; weight uses integer division, so item 655
                    // shows 65.
                    isGlucose && unit == GlucoseUnit.MMOL_L -> String.format(Locale.getDefault(), "%.1f", position * scale)
                    isSteps -> (position * 100).toString()
                    isGlucose -> position.toString()
                    else -> (position / 10).toString()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutRes = if (isGlucose) {
                if (viewType == 1) R.layout.aligned_item_drink_volume_ruler_long_scale
                else R.layout.aligned_item_drink_volume_ruler_short_scale
            } else {
                if (viewType == 1) R.layout.aligned_item_drink_volume_ruler_long_scale2
                else R.layout.aligned_item_drink_volume_ruler_short_scale2
            }
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            return RulerItemViewHolder(view)
        }
    }

    companion object {
        const val KIND_GLUCOSE = "GLUCOSE"
        const val KIND_STEPS = "STEPS"
        /**
         * RESULT_VALUE and ARG_VALUE share one key but live in different bundles, the result and
         * the arguments.
         */
        const val REQUEST_KEY = "referenceRuler"
        const val RESULT_VALUE = "value"

        private const val ARG_KIND = "kind"
        private const val ARG_VALUE = "value"
        const val ARG_PREVIEW = "preview"
        const val ARG_FIELD = "field"
        private const val KEY_DRAFT = "draft"
        private const val KEY_DIRTY = "dirty"
    }
}
