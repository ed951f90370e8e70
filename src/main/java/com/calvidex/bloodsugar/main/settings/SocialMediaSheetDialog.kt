/*
 * Shows a bottom sheet with a title and four option rows. onCreate inflates the binding and wires
 * each row to a handler, which closes the sheet and passes the row's number to the stored
 * callback.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import app.binding.SocialMediaSelectBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calvidex.bloodsugar.R

/**
 * Each of the four rows reports its choice to the callback as 1, 2, 3 or 4.
 */
internal class SocialMediaSheetDialog(context: Context, private val title: String): ReminderBottomSheetDialog(context, R.style.ReminderSheetTheme) {
    /**
     * Set in onCreate, so the views exist only after the sheet has been created.
     */
    private lateinit var binding: SocialMediaSelectBinding
    /**
     * Null until setCallback is called.
     */
    private var callback: ((Int) -> Unit)? = null

    /**
     * The callback is read at click time, so it can be set or replaced after the sheet is shown.
     * With null, a click only dismisses.
     */
    fun setCallback(callback: ((Int) -> Unit)?){
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SocialMediaSelectBinding.inflate(layoutInflater)
        setContentView(binding.root) //设置布局
        // Expanded at once so all four rows show without dragging the sheet up.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The title comes from the constructor, so each sheet shows one fixed title.
        binding.titleText.text = title
        // The rows map, in layout order, to 1 through 4, the same numbering
        // SocialMediaManager.setSelected takes.
        binding.xiaohongshuLayout.setOnClickListener(::onOptionOneClick)
        binding.kuaishouLayout.setOnClickListener(::onOptionTwoClick)
        binding.douyinLayout.setOnClickListener(::onOptionThreeClick)
        binding.videoAccountLayout.setOnClickListener(::onOptionFourClick)
    }

    /*-----------------------------------------view click event-----------------------------------------*/
    private fun onOptionOneClick(it: View?) {
        // The sheet is dismissed before the callback runs.
        dismiss()
        // Invoked only when a callback is set, after the sheet is dismissed.
        callback?.let { it(1) }
    }

    private fun onOptionTwoClick(it: View?) {
        dismiss()
        // Same dismiss-then-report order as option one, reporting 2.
        callback?.let{ it(2) }
    }

    private fun onOptionThreeClick(it: View?) {
        dismiss()
        // Same as above, reporting 3.
        callback?.let { it(3) }
    }

    private fun onOptionFourClick(it: View?) {
        dismiss()
        // Same as above, reporting 4.
        callback?.let { it(4) }
    }
}
