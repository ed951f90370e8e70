/*
 * Hosts KnowledgeFragment across the whole content view.
 */
package com.calvidex.bloodsugar.main.knowledge

import android.os.Bundle
import com.calvidex.bloodsugar.BaseActivity

/** The knowledge list, opened from the home page's "more". */
class KnowledgeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a first creation: after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, KnowledgeFragment()).commit()
        }
    }
}
