/*
 * Base fragment that subscribes to its subclass's intents on every resume and disposes them on
 * every pause. The view model is created lazily and forced in onCreate and onResume. The content
 * id comes from the arguments, and visibility hints drive viewLifecycle's registry while the
 * fragment is resumed.
 */
package app.ui.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import common.Checks
import disposables.DisposableBag
import intents.IntentRelay
import lambdas.BoundLambda
import app.fragment.lifecycle.FragmentLifecycleOwner
import observers.CallbackObserver
import operators.MappedSource
import reactive.Source
import viewmodels.ViewModelInitializer

abstract class BaseContentFragment : Fragment() {

    val viewLifecycle = FragmentLifecycleOwner(this)
    var disposables = DisposableBag(0)
    val lazyViewModel = lazy(ViewModelInitializer(this, 1))

    abstract fun getIntents(): IntentRelay

    open fun onDestroyViewCleanup() = Unit

    /**
     * Throws when arguments or the key are absent; onCreate and onResume discard the result, so a
     * fragment without an id fails at once.
     */
    fun getContentId(): String = arguments?.getString(ARG_CONTENT_ID) ?: throw RuntimeException("No index id supplied")

    fun initViewModel() {
        Checks.checkValue(lazyViewModel.value)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        getContentId()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyViewCleanup()
    }

    /**
     * A fresh bag replaces the disposed one, so the next onResume adds its observer to a new bag.
     */
    final override fun onPause() {
        super.onPause()
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        disposables = DisposableBag(0)
    }

    final override fun onResume() {
        super.onResume()
        // Intents pass through BoundLambda(this, 1) and reach BoundLambda(this, 0); the observer
        // goes into disposables so onPause ends it.
        val intentStream: Source = MappedSource(getIntents(), BoundLambda(this, 1), 1)
        val observer = CallbackObserver(BoundLambda(this, 0))
        intentStream.subscribe(observer)
        disposables.add(observer)
        initViewModel()
        getContentId()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints arriving before resume leave the registry untouched; once resumed, true moves it
        // to ON_START and false to ON_STOP.
        if (viewLifecycle.fragment.isResumed) {
            when {
                isVisibleToUser -> viewLifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                else -> viewLifecycle.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
        }
    }

    companion object {
        private const val ARG_CONTENT_ID = "arg_content_id"
    }
}
