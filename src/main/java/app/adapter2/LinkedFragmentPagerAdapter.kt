/*
 * Supplies one article fragment per id in the given list, in list order, building each page
 * through NegativePageSpec.newArticleFragment with live mode always false; the page count is the
 * list size.
 */
package app.adapter2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import pagespec.NegativePageSpec

class LinkedFragmentPagerAdapter(fragmentManager: FragmentManager, linkedArticleIds: ArrayList<String>) : FragmentStatePagerAdapter(fragmentManager) {

    val linkedIds: List<String>

    val liveMode: Boolean

    init {

        liveMode = false

        linkedIds = linkedArticleIds
    }

    override fun getCount(): Int {
        return linkedIds.size
    }

    override fun getItem(position: Int): Fragment {

        val articleId = linkedIds[position]

        val mode: Boolean

        mode = liveMode

        return NegativePageSpec.newArticleFragment(articleId, mode)
    }

}
