/*
 * Shows one settings screen that lists glucose ranges for each status from a shared
 * GlucoseRangeSettings object and lets the user switch separate ranges on or off and open
 * GlucoseRangeDialog to edit them. RangeItem rows read their limits live from that object, so
 * refreshing the adapter is enough to show edits or unit changes. A help popup sits over a fading
 * mask view. Range values and any open editor's draft are saved to the instance-state Bundle and
 * restored in onCreate, and the dialog reopens after the list is attached.
 */
package com.calvidex.bloodsugar.main.settings

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlignedLayoutBsRangeSettingHelpBinding
import app.binding.GlucoseRangeSettingsBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.track.GlucoseUnitChangedEvent
import com.calvidex.cnframework.mmkv.HBMMKV
import com.calvidex.cnframework.utils.HBDisplayUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GlucoseRangeSettingsActivity : BaseActivity() {

    private lateinit var binding: GlucoseRangeSettingsBinding
    /**
     * Lazy, so the first access in onCreate is restoreState when a saved Bundle exists; that way
     * restored values are in place before any row reads them.
     */
    private val ranges by lazy { GlucoseRangeSettings(this, ::canEditRanges) }
    private var editDialog: GlucoseRangeDialog? = null
    /**
     * Editor state kept from a recreated activity; it is used by the next dialog built and is then
     * cleared.
     */
    private var draftBundle: Bundle? = null
    private var helpPopup: PopupWindow? = null
    private fun editRangeAlert(
        context: Context,
        status: Int,
    ): GlucoseRangeDialog {
        // Each dialog built here is kept in editDialog, so save, unit refresh and onDestroy reach
        // the latest one. Clearing draftBundle means only the first dialog after recreation gets
        // the restored draft and later ones open fresh.
        return GlucoseRangeDialog(
            context = context,
            selectionIndex = status,
            ranges = ranges,
            preview = ::canEditRanges,
            savedState = draftBundle,
        ).also {
            editDialog = it
            draftBundle = null
        }
    }

    private fun canEditRanges(): Boolean = RemoveAdsChecker.isExempt(this)

    private fun isStatusEnabled(status: Int): Boolean = ranges.isEnabled(status)

    private fun setStatusEnabled(
        status: Int,
        enabled: Boolean,
    ) = ranges.setRangeEnabled(status, enabled)


    private fun showPopupWindow() {
        // 使用 LayoutInflater 从 XML 布局文件中获取布局视图
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupViewBinding = AlignedLayoutBsRangeSettingHelpBinding.inflate(inflater)

        // 将遮罩移到 decorView 上，使其覆盖整个窗口
        val maskParent = binding.maskView.parent as ViewGroup
        val decorView = window.decorView as ViewGroup
        if (maskParent != decorView) {
            maskParent.removeView(binding.maskView)
            decorView.addView(binding.maskView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }

        // 创建 PopupWindow 对象
        val popupWindow = PopupWindow(
            popupViewBinding.root, // 布局视图
            MATCH_PARENT, // 宽度
            WRAP_CONTENT // 高度
        )
        helpPopup = popupWindow
        popupWindow.animationStyle = R.style.aligned_PopupAnimation;
        popupWindow.isOutsideTouchable = false

        // Anchored below the toolbar and shifted up by 20dp; dp2Px converts that to pixels for the
        // current screen density.
        popupWindow.showAsDropDown(
            binding.toolbar,
            0,
            -HBDisplayUtil.dp2Px(
                this,
                20f
            ).toInt()
        );

        popupViewBinding.gotItTextView.setOnClickListener {
            popupWindow.dismiss();
        }

        // On dismiss the empty click handler is dropped and the mask fades from 1 to 0 over 100
        // ms. It is set to GONE only when the animation ends, so the fade stays visible.
        popupWindow.setOnDismissListener {
            binding.maskView.setOnClickListener(null)
            val dismissAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(100);
            dismissAnimator.addUpdateListener { animation ->
                val value = animation.animatedValue as Float;
                binding.maskView.alpha = value;
            }
            dismissAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.maskView.visibility = View.GONE;
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            dismissAnimator.start()
        }
        // Fades the mask from 0 to 1 over 100 ms while the popup opens; the empty click listener
        // below takes taps on the mask so they don't reach the list beneath.
        binding.maskView.visibility = View.VISIBLE;
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float;
            binding.maskView.alpha = value;
        }
        animator.start()
        // 拦截遮罩上的点击
        binding.maskView.setOnClickListener {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores range values first, so the unit subtitle and rows built below use them.
        savedInstanceState?.getBundle("rangeValues")?.let(ranges::restoreState)
        draftBundle = savedInstanceState?.getBundle("editorDraft")
        binding = GlucoseRangeSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setupToolbar()
        setupRootInsets(binding.root)
        binding.toolbar.setSubtitle(ranges.unit.label)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.toolbar.setOnMenuItemClickListener {
            showPopupWindow()
            true
        }
        // Shows help on its own only on a fresh start when canEditRanges is false, and only once.
        // The flag is written false before showing. post waits until the toolbar is laid out,
        // which the anchored popup needs.
        if(!canEditRanges() && savedInstanceState == null) {
            if (HBMMKV.getBoolean("MMKV_IS_FIRST_TIME_ENTER_BS_RANGE", true)) {
                HBMMKV.putBoolean("MMKV_IS_FIRST_TIME_ENTER_BS_RANGE", false)
                binding.toolbar.post {
                    showPopupWindow()
                }
            }
        }
        items.add(RangeItem(ranges.tagDefault))
        items.add(RangeItem(ranges.tagFasting))
        items.add(RangeItem(ranges.tagBeforeMeals))
        items.add(RangeItem(ranges.tagAfterMeals1h))
        items.add(RangeItem(ranges.tagAfterMeals2h))
        items.add(RangeItem(ranges.tagSleep))
        items.add(RangeItem(ranges.tagBeforeSport))
        items.add(RangeItem(ranges.tagAfterSport))
        // Stable sort with swapped arguments: rows with isEnabled true move ahead of false ones,
        // and insertion order holds within each group. The order is fixed here; later toggles
        // don't re-sort.
        if(items.size > 1) {
            items.sortWith { o2, o1 ->
                compareValues(o1.isEnabled, o2.isEnabled)
            }
        }
        EventBus.getDefault().register(this)
        binding.recyclerView.adapter = adapter
        // Reopens the editor that was open before recreation. The saved "selection" int is passed
        // as the dialog's status. Posting waits for the RecyclerView to be attached. On done the
        // whole list is refreshed, since no row position is known here.
        draftBundle?.let { state ->
            val position = state.getInt("selection")
            binding.recyclerView.post {
                val dialog = editRangeAlert(this, position)
                dialog.setOnDone { adapter.notifyDataSetChanged() }
                showDialog(dialog)
            }
        }
    }

    /**
     * Dismisses the open dialog and popup so their windows don't outlive the activity, and
     * balances the register call in onCreate.
     */
    override fun onDestroy() {
        editDialog?.dismiss()
        helpPopup?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so it updates views directly: subtitle, all rows, and the
     * fields of a dialog that is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnitChanged(event: GlucoseUnitChangedEvent) {
        binding.toolbar.setSubtitle(ranges.unit.label)
        adapter.notifyDataSetChanged()
        editDialog?.takeIf { it.isShowing }?.updateFields()
    }

    override fun onResume() {
        super.onResume()
        binding.toolbar.setSubtitle(ranges.unit.label)
        adapter.notifyDataSetChanged()
        editDialog?.takeIf { it.isShowing }?.updateFields()
    }

    /**
     * The draft is saved only while a dialog is showing; keys match those read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle("rangeValues", ranges.saveState())
        editDialog?.takeIf { it.isShowing }?.let { dialog ->
            outState.putBundle("editorDraft", dialog.saveState())
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Each getter reads ranges on every access, so a rebind shows current values without
     * rebuilding items. In order, the limits are min, max and target.
     */
    inner class RangeItem(val status: Int) {
        val lowLimit: Float
            get() = ranges.getMinValue(status)
        val normalLimit: Float
            get() = ranges.getMaxValue(status)
        val diabetesLimit: Float
            get() = ranges.getTargetValue(status)
        val isEnabled: Boolean
            get() = isStatusEnabled(status)
    }

    private val items = mutableListOf<RangeItem>()

    private val adapter = SettingBSRangeAdapter()

    inner class SettingBSRangeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Rows are built in onCreate, so the count is fixed while the screen lives.
        override fun getItemCount(): Int {
            return items.size
        }

        // Only position 0 uses the head layout, whichever item the sort put first; it has no
        // switch and is always editable.
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0 // Type for the first item
            } else {
                1
            }
        }

        // The four texts split the scale at min, max and target. For example, min 70, max 100 and
        // target 126 read "< 70", "70~100", "100~126" and "≥ 126", as formatValue renders them.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = items[position]
            if (holder is HeadViewHolder) {
                holder.lowRangeText.text =
                    "< ${ranges.formatValue(model.lowLimit)}"
                holder.normalRangeText.text =
                    "${ranges.formatValue(model.lowLimit)}~${ranges.formatValue(model.normalLimit)}"
                holder.preDiabetesText.text =
                    "${ranges.formatValue(model.normalLimit)}~${ranges.formatValue(model.diabetesLimit)}"
                holder.diabetesText.text =
                    "≥ ${ranges.formatValue(model.diabetesLimit)}"
                holder.contentView.setOnClickListener {
                    val dialog = editRangeAlert(this@GlucoseRangeSettingsActivity, model.status)
                    dialog.setOnDone {
                        // bindingAdapterPosition is read when the dialog finishes, so the row that
                        // now holds this holder is the one refreshed.
                        notifyItemChanged(holder.bindingAdapterPosition)
                    }
                    showDialog(dialog)
                }
            } else if (holder is ItemViewHolder) {
                holder.statusText.text = ranges.getAlignedLabel(model.status)
                holder.statusSwitch.contentDescription =
                    ranges.getAlignedLabel(model.status) + "独立范围"

                if (model.isEnabled) {
                    enableView(holder, model)
                    // The old listener is removed before setting isChecked. Otherwise a recycled
                    // holder's listener, bound to another status, would fire and write that
                    // status's enabled flag.
                    holder.statusSwitch.setOnCheckedChangeListener(null)
                    holder.statusSwitch.isChecked = true
                } else {
                    hideRangeDetails(holder)
                    holder.statusSwitch.setOnCheckedChangeListener(null)
                    holder.statusSwitch.isChecked = false
                }
                // A toggle writes to ranges and redraws only this holder, without notifying the
                // adapter or moving the row.
                holder.statusSwitch.setOnCheckedChangeListener { _, isChecked ->
                    setStatusEnabled(model.status, isChecked)
                    if (isChecked) {
                        enableView(holder, model)
                    } else {
                        hideRangeDetails(holder)
                    }
                }
            }
        }
        // Clearing the click listener stops a disabled row from opening the editor.
        fun hideRangeDetails(holder: ItemViewHolder) {
            holder.editImage.visibility = View.GONE
            holder.statusText.setTextColor(getColor(R.color.analysis_text_color2))
            holder.rangesLayout.visibility = View.GONE
            holder.contentView.setOnClickListener(null)
        }

        // Fills the same four band texts as the head row and rebinds the edit click to this
        // model's status.
        fun enableView(holder: ItemViewHolder, model: RangeItem) {
            holder.editImage.visibility = View.VISIBLE
            holder.statusText.setTextColor(getColor(R.color.analysis_text_color1))
            holder.rangesLayout.visibility = View.VISIBLE
            holder.lowRangeText.text =
                "< ${ranges.formatValue(model.lowLimit)}"
            holder.normalRangeText.text =
                "${ranges.formatValue(model.lowLimit)}~${ranges.formatValue(model.normalLimit)}"
            holder.preDiabetesText.text =
                "${ranges.formatValue(model.normalLimit)}~${ranges.formatValue(model.diabetesLimit)}"
            holder.diabetesText.text =
                "≥ ${ranges.formatValue(model.diabetesLimit)}"
            holder.contentView.setOnClickListener {
                val dialog = editRangeAlert(this@GlucoseRangeSettingsActivity, model.status)
                dialog.setOnDone {
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
                showDialog(dialog)
            }
        }

        // viewType 0 comes only from position 0 in getItemViewType; any other value inflates the
        // switch row.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                // Inflate view for the first item
                val view = LayoutInflater.from(parent.context).inflate(R.layout.aligned_item_head_edit_bs_range, parent, false)
                HeadViewHolder(view)
            } else {
                // Inflate view for other items
                val view = LayoutInflater.from(parent.context).inflate(R.layout.aligned_item_edit_bs_range, parent, false)
                ItemViewHolder(view)
            }
        }

        inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contentView: View = itemView.findViewById(R.id.contentLayout)
            val lowRangeText: TextView = itemView.findViewById(R.id.lowRangeTextView)
            val normalRangeText: TextView = itemView.findViewById(R.id.normalRangeTextView)
            val preDiabetesText: TextView = itemView.findViewById(R.id.preDiabetesTextView)
            val diabetesText: TextView = itemView.findViewById(R.id.diabetesTextView)
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val contentView: View = itemView.findViewById(R.id.contentLayout)
            val statusText: TextView = itemView.findViewById(R.id.statusTextView)
            val editImage: ImageView = itemView.findViewById(R.id.editImageView)
            val statusSwitch: SwitchCompat = itemView.findViewById(R.id.statusSwitch)
            val rangesLayout: View = itemView.findViewById(R.id.rangesLayout)
            val lowRangeText: TextView = itemView.findViewById(R.id.lowRangeTextView)
            val normalRangeText: TextView = itemView.findViewById(R.id.normalRangeTextView)
            val preDiabetesText: TextView = itemView.findViewById(R.id.preDiabetesTextView)
            val diabetesText: TextView = itemView.findViewById(R.id.diabetesTextView)
        }
    }
}
