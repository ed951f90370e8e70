package common.base.app.main.knowledge

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.bloodsugar.main.knowledge.KnowledgeCardAdapter
import com.calvidex.bloodsugar.main.knowledge.KnowledgeFragment
import com.calvidex.bloodsugar.referenceknowledge.KnowledgeDetailActivity
import com.calvidex.cnframework.common.OnItemClickListener
import com.calvidex.cnframework.mmkv.HBMMKV

/** A card of a page: opens its article. */
class PageCardClickListener(private val fragment: KnowledgeFragment, private val holder: RecyclerView.ViewHolder) : OnItemClickListener {
    override fun onClick(view: View, position: Int) {
        val card = fragment.tabs[holder.adapterPosition].cards[position]
        fragment.startActivity(Intent(view.context, KnowledgeDetailActivity::class.java).putExtra("EXTRA_KNOWLEDGE_LOCAL_DATA", card))
    }
}

/** Passes a card's click on to the adapter's listener with the card's position. */
class CardClickListener(private val position: Int, private val adapter: KnowledgeCardAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.itemClickListener?.onClick(view, position)
    }
}

/** The tips bar: once clicked it is gone for good. */
class TipsClickListener(private val fragment: KnowledgeFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        HBMMKV.putBoolean("MMKV_HAS_CLICKED_TIPS", true)
        view.visibility = View.GONE
    }
}
