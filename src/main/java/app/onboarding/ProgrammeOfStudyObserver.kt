/*
 * Fragment observer whose role is chosen by `one`. When it is 0, each LoadState decides which of
 * the progress bar, list, button and error animation are visible. Any other value takes a new
 * PosDisplayable list, gives it to the fragment's adapter, and enables the button only when the
 * list has at least one selectable ProgrammeItem.
 */
package app.onboarding

import android.graphics.ColorFilter
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.store.LoadState
import app.store.PosDisplayable
import app.store.ProgrammeItem
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import uk.co.quarator.solmevan.fragment.onboarding.ProgrammeOfStudyFragment
import uk.co.quarator.maf.R

class ProgrammeOfStudyObserver(val fragment: ProgrammeOfStudyFragment, val one: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (one) {
            0 -> {
                val loadState = value as LoadState?
                val binding = fragment.binding!!
                // A null state or an unlisted one falls to the empty else branch, so the views
                // stay as they were.
                when (loadState) {
                    LoadState.LOADING -> {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                        binding.button.visibility = View.GONE
                        binding.animationView.visibility = View.GONE
                        // Stopping the animation and resetting it to 0 means a later ERROR plays
                        // it from the start.
                        binding.animationView.cancelAnimation()
                        binding.animationView.setProgress(0f)
                    }
                    LoadState.SUCCESS -> {
                        binding.progressBar.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                        // SUCCESS differs from LOADED only in showing the button.
                        binding.button.visibility = View.VISIBLE
                        binding.animationView.visibility = View.GONE
                        binding.animationView.cancelAnimation()
                        binding.animationView.setProgress(0f)
                    }
                    LoadState.LOADED -> {
                        binding.progressBar.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.button.visibility = View.GONE
                        binding.animationView.visibility = View.GONE
                        binding.animationView.cancelAnimation()
                        binding.animationView.setProgress(0f)
                    }
                    // ERROR hides everything except the animation, which is tinted purple and then
                    // played.
                    LoadState.ERROR -> {
                        binding.progressBar.visibility = View.GONE
                        binding.recyclerView.visibility = View.GONE
                        binding.button.visibility = View.GONE
                        val color = ContextCompat.getColor(fragment.requireContext(), R.color.solmevan_secondary_purple)
                        // Tint every layer of the animation
                        binding.animationView.addValueCallback(
                            KeyPath("**"),
                            LottieProperty.COLOR_FILTER,
                            LottieValueCallback<ColorFilter>(SimpleColorFilter(color))
                        )
                        binding.animationView.visibility = View.VISIBLE
                        binding.animationView.playAnimation()
                    }
                    else -> {
                    }
                }
            }
            else -> {
                val newList = value as List<PosDisplayable>
                val adapter = fragment.posAdapter
                adapter.items = newList
                // The items are replaced in full, so the whole list is redrawn.
                adapter.notifyDataSetChanged()
                // For example, a list with one unselectable ProgrammeItem leaves the button
                // disabled, and adding one selectable item enables it.
                fragment.binding!!.button.isEnabled = !newList.isEmpty() && newList.any {
                    it is ProgrammeItem && it.selectable.isSelectable
                }
            }
        }
    }

}
