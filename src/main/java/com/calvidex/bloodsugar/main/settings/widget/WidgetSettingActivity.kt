/*
 * Shows a ViewPager2 of preview cards, one per widget, each with a title and a centred text. The
 * subtitle follows the selected page. The add button refreshes the widgets and tells the user how
 * to add one. The preview texts are taken once in onCreate, so the latest value shown is the one
 * from when the screen opened.
 */
package com.calvidex.bloodsugar.main.settings.widget

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.WidgetPreviewBinding
import app.binding.WidgetSettingBinding
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import widget.LatestGlucoseWidget
import widget.WidgetRefresher

/** The home-screen widgets, one preview page each, and how to add one. */
class WidgetSettingActivity : BaseActivity() {
    private lateinit var binding: WidgetSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WidgetSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Each pair holds a title and a preview text; the order of the list is the page order.
        val pages = listOf(
            getString(R.string.settings_widget_latest) to LatestGlucoseWidget.latestText(),
            getString(R.string.settings_widget_quick) to "+ ${getString(R.string.records_add_glucose)}",
        )
        binding.widgetViewPager.adapter = PreviewAdapter(pages)
        // The subtitle changes only through this callback, using the title of the selected page.
        binding.widgetViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.subTitleTextView.text = pages[position].first
            }
        })
        binding.addWidgetLayout.setOnClickListener {
            // The widgets show the newest records once added.
            WidgetRefresher.refresh(this)
            // A long toast, so the add instructions stay on screen longer.
            Toast.makeText(this, R.string.settings_widget_add_tip, Toast.LENGTH_LONG).show()
        }
    }

    private class PreviewAdapter(private val pages: List<Pair<String, String>>) : RecyclerView.Adapter<PreviewAdapter.Holder>() {
        /**
         * Keeps the binding, so onBindViewHolder can reach its views.
         */
        class Holder(val binding: WidgetPreviewBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = WidgetPreviewBinding.inflate(android.view.LayoutInflater.from(parent.context), parent, false)
            /**
             * Exactly one TextView is added to each holder at creation, which lets
             * onBindViewHolder treat child 0 as that TextView.
             */
            binding.widgetContainer.addView(TextView(parent.context).apply { gravity = Gravity.CENTER; textSize = 20f })
            return Holder(binding)
        }

        override fun getItemCount() = pages.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The title and the text come from the same pair.
            holder.binding.widgetTitleTextView.text = pages[position].first
            (holder.binding.widgetContainer.getChildAt(0) as TextView).text = pages[position].second
        }
    }
}
