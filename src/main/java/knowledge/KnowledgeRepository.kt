package knowledge

import com.calvidex.bloodsugar.R
import com.calvidex.bloodsugar.main.knowledge.KnowledgeCardData

/** The app's knowledge articles, in the order of the knowledge list; the last three are for members. */
object KnowledgeRepository {
    /** A new list on each call, so a caller may shuffle or trim its own. */
    @JvmStatic
    fun getCards(): MutableList<KnowledgeCardData> = arrayListOf(
        card(R.string.knowledge_title_glucose, R.string.knowledge_content_glucose),
        card(R.string.knowledge_title_diagnosis, R.string.knowledge_content_diagnosis),
        card(R.string.knowledge_title_measure, R.string.knowledge_content_measure),
        card(R.string.knowledge_title_hypoglycemia, R.string.knowledge_content_hypoglycemia),
        card(R.string.knowledge_title_diet, R.string.knowledge_content_diet),
        card(R.string.knowledge_title_exercise, R.string.knowledge_content_exercise),
        card(R.string.knowledge_title_blood_pressure, R.string.knowledge_content_blood_pressure),
        card(R.string.knowledge_title_hba1c, R.string.knowledge_content_hba1c, true),
        card(R.string.knowledge_title_weight, R.string.knowledge_content_weight, true),
        card(R.string.knowledge_title_foot, R.string.knowledge_content_foot, true),
    )

    private fun card(title: Int, content: Int, locked: Boolean = false) =
        KnowledgeCardData(title, content, R.drawable.knowledge_card_image, locked)
}
