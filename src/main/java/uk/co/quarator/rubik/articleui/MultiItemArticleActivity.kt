/*
 * Pages through a list of linked articles with a ViewPager, starting at the selected one. The
 * toolbar title comes from the intent or falls back to the back label, and up navigation behaves
 * as back.
 */
package uk.co.quarator.rubik.articleui

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.receiver.BaseActivity2
import app.adapter2.LinkedFragmentPagerAdapter
import app.ui.util.ThemeUtils
import app.compat.AppUtils
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.solmevan.R

class MultiItemArticleActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyRtlLocale(this)
        // A restored page is made again by the app's fragment factory, as the first one was.
        supportFragmentManager.fragmentFactory = MAFApplicationEnvironment.getInstance().fragmentFactory!!
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_article)
        val title = intent.getStringExtra("title") ?: getString(R.string.back)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        AppUtils.bindToolbar(this, toolbar, title)
        val linkedIds = intent.getStringArrayListExtra("linked_ids")
        // Without linked_ids the pager keeps no adapter and shows nothing.
        if (linkedIds != null) {
            val linkedItemPagerAdapter = LinkedFragmentPagerAdapter(supportFragmentManager, linkedIds)
            val viewPager = findViewById<ViewPager>(R.id.multiArticlePager)
            viewPager.adapter = linkedItemPagerAdapter
            // indexOf gives -1 when selected_id is missing or not in the list, and ViewPager
            // clamps that to the first page.
            viewPager.currentItem = linkedIds.indexOf(intent.getStringExtra("selected_id"))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        const val defaultValue = 0
    }
}
