/*
 * Inflates screen, dialog and list-item layouts through their bindings and asserts that each
 * yields a view. A binding whose required view is absent throws during inflate or bind, which
 * fails here.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.calvidex.bloodsugar.R
import databinding.FragmentSettingsBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreenLayoutBindingsTest {

    @Test
    fun eachLayoutInflatesThroughItsBinding() {
        // Inflation runs under a Material Components light theme with no action bar, not the app
        // theme.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
        )
        val inflater = LayoutInflater.from(context)
        // Bindings with a parent argument inflate into this FrameLayout without attaching to it;
        // the others get no parent.
        val parent = FrameLayout(context)
        // The leave dialog layout has a name that differs from its binding, so it is inflated with
        // no parent and then bound. The history entry reaches emptyHistory.root, so its nested
        // binding must be built as well.
        val roots = listOf<() -> View>(
            { ActivityMainBinding.inflate(inflater).root },
            { FragmentSettingsBinding.inflate(inflater, parent, false).root },
            { NoteChipBinding.inflate(inflater, parent, false).root },
            { GlucoseStatusItemBinding.inflate(inflater, parent, false).root },
            { GuideActivityBinding.inflate(inflater).root },
            { HealthRecordHistoryBinding.inflate(inflater).emptyHistory.root },
            { HomeBinding.inflate(inflater, parent, false).root },
            { ImportDataBinding.inflate(inflater).root },
            { LeaveDialogBinding.bind(inflater.inflate(R.layout.original_membership_alert_remove_ads_back, null)).rootView },
            { MembershipRemoveAdsBinding.inflate(inflater).root },
            { PayWayBinding.inflate(inflater).root },
            { RecommenderRecordBinding.inflate(inflater).root },
            { RecordAlertGlucoseStatusBinding.inflate(inflater).root },
            { SocialMediaSelectBinding.inflate(inflater).root },
            { WeeklyReportBinding.inflate(inflater).root },
            { WeightStageAlertBinding.inflate(inflater).root },
            { WeightTypeItemBinding.inflate(inflater, parent, false).root },
        )
        // The lambdas run only here, one at a time, so the first failing binding stops the test.
        roots.forEach { assertNotNull(it()) }
    }
}
