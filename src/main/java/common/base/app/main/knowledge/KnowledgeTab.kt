package common.base.app.main.knowledge

import com.calvidex.bloodsugar.main.knowledge.KnowledgeCardData

/** One page of the knowledge list: its title and its cards. */
class KnowledgeTab(@JvmField val titleRes: Int, @JvmField val cards: List<KnowledgeCardData>)
