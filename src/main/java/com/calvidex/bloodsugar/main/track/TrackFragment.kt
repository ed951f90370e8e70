package com.calvidex.bloodsugar.main.track

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.RecordTabBinding
import app.binding.RecordsFragmentBinding
import com.calvidex.bloodsugar.R
import com.google.android.material.tabs.TabLayout

/** The track tab: one records page per kind under a tab row. */
class TrackFragment : Fragment() {
    private val kinds = listOf(RecordKind.GLUCOSE, RecordKind.WEIGHT, RecordKind.HEART_RATE)
    private val icons = listOf(R.drawable.aligned_ic_bloodsugar, R.drawable.aligned_ic_weight, R.drawable.aligned_ic_heartrate)
    private var binding: RecordsFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        RecordsFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, state: Bundle?) {
        val tabs = binding?.recordTabs ?: return
        kinds.forEachIndexed { index, kind ->
            val tab = RecordTabBinding.inflate(layoutInflater)
            tab.tabTextView.setText(kind.title)
            tab.tabImageView.setImageResource(icons[index])
            tabs.addTab(tabs.newTab().setCustomView(tab.root), false)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showKind(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        tabs.getTabAt(state?.getInt("tab") ?: 0)?.select()
    }

    private fun showKind(index: Int) {
        val tabs = binding?.recordTabs ?: return
        for (i in kinds.indices) tabs.getTabAt(i)?.customView?.findViewById<View>(R.id.indicatorView)?.visibility = if (i == index) View.VISIBLE else View.INVISIBLE
        val tag = kinds[index].name
        if (childFragmentManager.findFragmentById(R.id.recordContent)?.tag == tag) return
        childFragmentManager.beginTransaction().replace(R.id.recordContent, HealthRecordFragment.newInstance(kinds[index]), tag).commit()
    }

    /** Back to the glucose page. */
    fun reset() {
        binding?.recordTabs?.getTabAt(0)?.select()
    }

    override fun onSaveInstanceState(out: Bundle) {
        super.onSaveInstanceState(out)
        binding?.recordTabs?.let { out.putInt("tab", it.selectedTabPosition.coerceAtLeast(0)) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
