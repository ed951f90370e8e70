/*
 * Under Robolectric, checks that each layout inflates through its view binding class under the app
 * theme. It also checks that binding a layout with a required view removed fails with a message
 * naming that view's id.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.calvidex.bloodsugar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    /**
     * The app theme wraps the application, so themed attributes resolve during inflation.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    /**
     * Giving a parent without attaching lets a FrameLayout supply the root's layout params while
     * the root stays detached.
     */
    private fun layout(id: Int): View = inflater.inflate(id, FrameLayout(context), false)

    @Test
    fun eachLayoutHoldsTheViewsOfItsBinding() {
        // Used by the bindings whose inflate takes a parent. Nothing is attached to it.
        val parent = FrameLayout(context)
        // Each entry is a lambda, so an inflate that throws fails the test at that entry. Some
        // entries reach a nested binding, such as the toolbar's delete button, which requires that
        // binding to be built too.
        val roots = listOf<() -> View>(
            { AlertEditNoteBinding.inflate(inflater).root },
            { AlignedAlertRateBinding.inflate(inflater).root },
            { AlignedLayoutBsRangeSettingHelpBinding.inflate(inflater).root },
            { AllRecordBinding.inflate(inflater).root },
            { BindPhoneBinding.inflate(inflater).root },
            { BloodPressureTableBinding.inflate(inflater).root },
            { BloodSugarCalendarBinding.inflate(inflater).root },
            { BloodSugarTableBinding.inflate(inflater).rootView },
            { BpRangeDialogBinding.inflate(inflater).root },
            { BpRangeSettingHelpBinding.inflate(inflater).root },
            { BsRangeDialogBinding.inflate(inflater).root },
            { HealthRecordEditBinding.inflate(inflater).toolbar.deleteButton },
            { HealthTrackerBinding.inflate(inflater, parent, false).root },
            { PulseAddBinding.inflate(inflater).toolbarBinding.deleteButton },
            { RecordChartBinding.inflate(inflater).root },
            { StatusPickerDialogBinding.bind(layout(R.layout.alert_edit_status)).rootView },
            { TrackerFragmentBinding.inflate(inflater, parent, false).root },
            { WidgetSettingBinding.inflate(inflater).root },
        )
        roots.forEach { assertNotNull(it()) }
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        // Cast to ViewGroup so that removeView can take the save button out before binding.
        val root = layout(R.layout.alert_edit_status) as ViewGroup
        root.removeView(root.findViewById(R.id.saveButton))
        val error = assertThrows(NullPointerException::class.java) { StatusPickerDialogBinding.bind(root) }
        // The message gives the full resource name, package, type and entry, of the missing view.
        assertEquals("Missing required view with ID: com.calvidex.bloodsugar:id/saveButton", error.message)
    }
}
