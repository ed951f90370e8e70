/*
 * Shows statistics over BPRecordHelper's records and follows the same view lifecycle as the full
 * record list. The adapter receives the helper's records once, when the fragment is built. On each
 * change it is told to refresh rather than being given a new list. The listener is added in
 * onViewCreated and removed in onDestroyView.
 */
package app.record

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.RecommenderRecordBinding
import com.calvidex.bloodsugar.main.analysis.StatisticsAdapter
import com.calvidex.bloodsugar.main.track.allrecord.AllRecordActivity
import com.calvidex.bloodsugar.main.track.data.BPRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BPRecordHelper
import com.calvidex.cnframework.analytics.HBAnalytics

class RecordStatisticsFragment : Fragment() {
    companion object {
        val TAG: String = "RecordStatisticsFragment"
    }

    private var binding: RecommenderRecordBinding? = null
    private val getBinding get() = binding!!

    private lateinit var activity: AllRecordActivity

    /**
     * Gets getRecords() directly, without a copy, at construction time rather than when the view
     * is created.
     */
    private val adapter = StatisticsAdapter(BPRecordHelper.getRecords())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be AllRecordActivity, or this cast throws.
        activity = context as AllRecordActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecommenderRecordBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        // Unregisters before the binding is cleared, matching the single addListener per view.
        BPRecordHelper.removeListener(changeListener)

        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        HBAnalytics.logEvent(activity, "record_statistics_fragment", "viewed")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loads no records here, because the adapter already got them when it was constructed.
        getBinding.recyclerView.adapter = adapter

        BPRecordHelper.addListener(changeListener)
    }

    private inner class ChangeListener : BPRecordChangeListener {
        override fun onChanged(changeType: BPRecordHelper.ChangeType) {
            // The change type is ignored, and every change asks the adapter to recompute.
            adapter.refresh()
        }
    }

    private val changeListener = ChangeListener()
}
