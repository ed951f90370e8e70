package com.calvidex.bloodsugar.main.track.allrecord

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.AllRecordBinding
import app.record.AllRecordFragment
import app.record.RecordStatisticsFragment
import com.calvidex.bloodsugar.BaseActivity
import com.calvidex.bloodsugar.R
import com.google.android.material.tabs.TabLayoutMediator

/** The blood-pressure records in two tabs: the list and its statistics. */
class AllRecordActivity : BaseActivity() {
    private lateinit var binding: AllRecordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AllRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backImageView.setOnClickListener { finish() }
        binding.recordViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) AllRecordFragment() else RecordStatisticsFragment()
        }
        TabLayoutMediator(binding.recordTab, binding.recordViewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.bp_all_records else R.string.bp_statistics)
        }.attach()
    }
}
