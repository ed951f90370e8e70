/*
 * Lists every record from BPRecordHelper and reloads the list whenever the helper reports a
 * change. onAttach keeps the host activity for analytics logging in onResume. onCreateView
 * inflates the binding. onViewCreated attaches the adapter, loads the current records and
 * registers the listener. onDestroyView unregisters the listener before dropping the binding.
 */
package app.record

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.RecommenderRecordBinding
import com.calvidex.bloodsugar.main.track.RecordListAdapter
import com.calvidex.bloodsugar.main.track.allrecord.AllRecordActivity
import com.calvidex.bloodsugar.main.track.data.BPRecordChangeListener
import com.calvidex.bloodsugar.main.track.data.BPRecordHelper
import com.calvidex.cnframework.analytics.HBAnalytics

class AllRecordFragment : Fragment() {
    companion object {
        val TAG: String = "AllRecordFragment"
    }

    private var binding: RecommenderRecordBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, while binding is null.
     */
    private val getBinding get() = binding!!

    private lateinit var activity: AllRecordActivity

    /**
     * Belongs to the fragment, not the view, so it is reattached each time a view is created.
     */
    private val adapter = RecordListAdapter(true)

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
        // Pairs with addListener in onViewCreated, so each view registers once and the helper
        // stops calling back after the view is gone.
        BPRecordHelper.removeListener(changeListener)

        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        HBAnalytics.logEvent(activity, "all_record_fragment", "viewed")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding.recyclerView.adapter = adapter
        // toList gives the adapter a copy, so later helper changes arrive only through the
        // listener.
        adapter.setRecords(BPRecordHelper.getRecords().toList())

        BPRecordHelper.addListener(changeListener)
    }

    private inner class ChangeListener : BPRecordChangeListener {
        override fun onChanged(changeType: BPRecordHelper.ChangeType) {
            // Every change type triggers the same full reload.
            adapter.setRecords(BPRecordHelper.getRecords().toList())
        }
    }

    /**
     * Initialized when the fragment is constructed, before any lifecycle method uses it.
     */
    private val changeListener = ChangeListener()
}
