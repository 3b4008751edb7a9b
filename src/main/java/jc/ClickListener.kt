package jc

import android.os.Bundle
import android.view.View
import app.deck.ExamListAdapter
import obnovo.TelleNia
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord

/**
 * A row's click; [kind] tells what [owner] and [item] are. Kind 8: a lesson of the daily lessons
 * index (the index's adapter and its TelleNia row) opens the lesson's article page.
 */
class ClickListener(private val kind: Int, private val owner: Any, private val item: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            8 -> {
                val lesson = (item as TelleNia).telleNiaIndexItem
                val args = Bundle().apply { putString("ARTICLE_ID", lesson.id) }
                ShowModalPageEvent.event(
                    NavigationRecord("dailylesson", null, "app.tellenia.TelleNiaArticleFragment", null, hashMapOf(), true, args)
                ).announce()
            }
        }
    }
}
