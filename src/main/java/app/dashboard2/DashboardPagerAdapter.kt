/*
 * Supplies the dashboard's two pages to a view pager. Position 0 yields a subject dashboard
 * fragment and any other position yields the saved dashboard fragment. Both are created by class
 * name through the parent fragment manager's fragment factory, which is the same route that lets
 * the dashboard receive its constructor argument.
 */
package app.dashboard2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app.config2.SubjectDashboardFragment
import app.dashboard.saved.SavedDashboardFragment

class DashboardPagerAdapter(private val fragment:DashboardFragment, fromFragment: FragmentManager): FragmentStatePagerAdapter(fromFragment) {
    override fun getCount(): Int {
        return 2
    }

    /**
     * Any position other than 0 falls through to the saved page, so with a count of 2, position 1
     * is the saved page. requireContext throws if the dashboard fragment is detached.
     */
    override fun getItem(position: Int): Fragment {
        if (position == 0) {
            return fragment.parentFragmentManager.fragmentFactory.instantiate(
                fragment.requireContext().getClassLoader(),
                SubjectDashboardFragment::class.java.name
            )
        }
        return fragment.parentFragmentManager.fragmentFactory.instantiate(
            fragment.requireContext().getClassLoader(),
            SavedDashboardFragment::class.java.name
        )
    }
}
