/*
 * Hosts a two-page dashboard whose second tab title shows a live count. onCreateView inflates the
 * layout and checks each required child view, throwing if any is missing, and only then stores
 * them in the binding. onViewCreated attaches the pager adapter, links the tab strip to the pager,
 * gives both tabs custom title views and tags, and attaches a listener that restyles the titles on
 * selection. An edit-pressed consumer is registered with the event bus on resume and removed on
 * pause. The binding is cleared in onDestroyView, so methods that use it must run only between
 * view creation and destruction.
 */
package app.dashboard2

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager

import com.facebook.imageutils.d_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import uk.co.quarator.solmevan.eventconsumers.EditPressedEventConsumer
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.eventbus.MAFEventBus

import app.deck.SignInFragment
import views.DashboardPageBinding
import app.navigation.TopicRefreshUrlRecipe

/**
 * The view-model factory comes in through the constructor, so the fragment has no no-argument
 * constructor and must be created by a fragment factory that can pass one in.
 */
class DashboardFragment(private val viewModelFactory: ViewModelProvider.Factory) : SignInFragment() {

    /**
     * Set only at the end of onCreateView and reset to null in onDestroyView, so the fragment does
     * not hold on to an old view tree.
     */
    var binding: DashboardPageBinding? = null
    /**
     * Lives only between onResume and onPause, and a new instance is created on each resume.
     */
    private var consumer: EditPressedEventConsumer? = null
    /**
     * Built lazily on first access through the injected factory and scoped to this fragment.
     */
    val viewModel: YourContentViewModel by viewModels { viewModelFactory }


    companion object {
        @JvmField
        val pageInfo = TopicRefreshUrlRecipe(17, 0)
    }

    override fun getPageType(): String  = pageInfo.pageType()
    override fun getPageId(): String  = pageInfo.pageId()
    /**
     * No extra stats labels are reported, and each call returns a new empty map.
     */
    override fun getPageStatsLabels(): HashMap<String, String> = hashMapOf()
    /**
     * Only reason code 1 finishes the host activity, and only while the fragment is attached and
     * the activity is not already finishing; any other code is ignored.
     */
    override fun finishOnReason(reasonCode: Int) {
        if (activity != null && !requireActivity().isFinishing() && reasonCode == 1) {
            requireActivity().finish()
        }
    }

    /**
     * Styles both tab titles. The tab equal to tabSelected gets the bold face and the dark colour,
     * and the other tab gets the regular face and the purple colour. If tabSelected matches
     * neither tab, both get the unselected style. Needs the custom tab views set in onViewCreated.
     */
    fun updateTabColors(tabSelected: TabLayout.Tab?) {
        // The range is fixed at positions 0 and 1, which matches the two pages the pager adapter
        // reports.
        for (i in 0..1) {
            val tab: TabLayout.Tab? = (this.binding!!.tabLayout as TabLayout).getTabAt(i)
            if (tab == tabSelected) {
                applyTabTypeface(tab!!, true)
                tab.customView!!.findViewById<TextView>(R.id.tab_title).setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        uk.co.quarator.maf.R.color.solmevan_dark
                    )
                )
            } else {
                applyTabTypeface(tab!!, false)
                tab.customView!!.findViewById<TextView>(R.id.tab_title).setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.solmevan_core_purple
                    )
                )
            }
        }
    }

    /**
     * Passes the fragment context and a font asset name to d_2.s and applies the result to the
     * custom title. bold pairs the bold asset with Typeface.BOLD; otherwise the regular asset is
     * paired with Typeface.NORMAL.
     */
    fun applyTabTypeface(tab: TabLayout.Tab, bold: Boolean) {
        val tabTitle = tab.customView!!.findViewById<TextView>(R.id.tab_title)
        if (bold) {
            tabTitle!!.setTypeface(d_2.s(context, "bbcreithsans_a_bd.ttf"), Typeface.BOLD)
        } else {
            tabTitle!!.setTypeface(d_2.s(context, "bbcreithsans_a_rg.ttf"), Typeface.NORMAL)
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        val inflate = layoutInflater.inflate(R.layout.fragment_dashboard_page, viewGroup, false)
        val i = R.id.card_app_bar_layout
        // The required children are looked up in a fixed order. The first one that is missing
        // reaches the matching throw below, which names that view's resource.
        val materialToolbar: AppBarLayout? = ViewBindings.findChildViewById(inflate, i)
        if (materialToolbar != null) {
            val i2 = R.id.card_container_list_toolbar
            val materialToolbar2: Toolbar? = ViewBindings.findChildViewById(inflate, i2)
            if (materialToolbar2 != null) {
                // The root is cast directly, so the layout root must be a ConstraintLayout or this
                // throws ClassCastException.
                val constraintLayout: ConstraintLayout = inflate as ConstraintLayout
                val i3 = R.id.logo_toolbar
                val imageView: ImageView? = ViewBindings.findChildViewById(inflate, i3)
                if (imageView != null) {
                    val i4 = R.id.menu_title
                    val textView: TextView? = ViewBindings.findChildViewById(inflate, i4)
                    if (textView != null) {
                        val i5 = R.id.tab_layout
                        val tabLayout: TabLayout? = ViewBindings.findChildViewById(inflate, i5)
                        if (tabLayout != null) {
                            val i6 = R.id.view_pager
                            val customViewPager: ViewPager? = ViewBindings.findChildViewById(inflate, i6)
                            return if (customViewPager != null) {
                                // This is the only place the binding is assigned, and it happens
                                // after every checked view has been found.
                                binding = DashboardPageBinding(
                                    constraintLayout,
                                    materialToolbar,
                                    materialToolbar2,
                                    constraintLayout,
                                    textView,
                                    tabLayout,
                                    customViewPager
                                )
                                constraintLayout
                            } else {
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        inflate.resources.getResourceName(
                                            i6
                                        )
                                    )
                                )
                            }
                        }
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                inflate.resources.getResourceName(
                                    i5
                                )
                            )
                        )
                    }
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            inflate.resources.getResourceName(
                                i4
                            )
                        )
                    )
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        inflate.resources.getResourceName(
                            i3
                        )
                    )
                )
            }
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        i2
                    )
                )
            )
        }
        // Reached when the app bar layout, the first lookup, is missing.
        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(i)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Unregisters the same instance under the same event name that onResume used, and then
        // drops the reference.
        MAFEventBus.getInstance().unregister("edit_pressed_event", consumer!!)
        consumer = null
    }

    override fun onResume() {
        super.onResume()
        consumer = EditPressedEventConsumer()
        MAFEventBus.getInstance().register("edit_pressed_event", consumer!!)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The adapter uses the child fragment manager, so the page fragments are nested in this
        // fragment's lifecycle.
        val dashboardPagerAdapter = DashboardPagerAdapter(this, childFragmentManager)
        (binding!!.viewPager as ViewPager).adapter = dashboardPagerAdapter
        (binding!!.tabLayout as TabLayout).setupWithViewPager(binding!!.viewPager as ViewPager)

        // setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist by this
        // point. Custom views must be set after that call because it rebuilds the tabs.
        val tabOne = (binding!!.tabLayout as TabLayout).getTabAt(0)!!
        val textOne: CharSequence? = getString(R.string.dashboard_subjects_tab)
        val tabOneView = LayoutInflater.from(activity).inflate(R.layout.dashboard_tab, null)
        tabOneView.findViewById<TextView>(R.id.tab_title).setText(textOne)
        tabOne.setCustomView(tabOneView)
        // The tab listener sends this tag as the label of its click stat.
        tabOne.setTag("subjects_tab")

        val tabTwo = (binding!!.tabLayout as TabLayout).getTabAt(1)!!
        // Shows a count of 0 until the observer below delivers the stored count.
        val textTwo: CharSequence? = getString(R.string.dashboard_saved_tab, 0)
        val tabTwoView = LayoutInflater.from(activity).inflate(R.layout.dashboard_tab, null)
        tabTwoView.findViewById<TextView>(R.id.tab_title).setText(textTwo)
        tabTwo.setCustomView(tabTwoView)
        tabTwo.setTag("added_tab")

        (binding!!.tabLayout as TabLayout).addOnTabSelectedListener(DashboardTabListener(this))

        // Applies the starting style with the first tab selected, because the listener only reacts
        // to later changes.
        updateTabColors((binding!!.tabLayout as TabLayout).getTabAt(0))

        (binding!!.toolbar as Toolbar).navigationIcon = null
        (binding!!.toolbar as Toolbar).setNavigationContentDescription(getString(R.string.menu_title))
        binding!!.menuButton.setOnClickListener(DashboardClickListener(0))

        // Observed with the view lifecycle, so updates stop once the view is destroyed and the
        // binding is null. A null count is shown as 0.
        viewModel.yourContentCount.observe(viewLifecycleOwner) { count ->
            binding!!.tabLayout.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tab_title).text =
                getString(R.string.dashboard_saved_tab, count ?: 0)
        }
    }

}
