/*
 * Shows the help layout through view binding and closes on its got-it button.
 */
package com.calvidex.bloodsugar.main.settings

import android.os.Bundle
import app.binding.AlignedLayoutBsRangeSettingHelpBinding
import com.calvidex.bloodsugar.BaseActivity

/** The glucose range help of the older range screen, as a page of its own. */
class InformationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AlignedLayoutBsRangeSettingHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Finishing returns to the screen that opened the help.
        binding.gotItTextView.setOnClickListener { finish() }
    }
}
