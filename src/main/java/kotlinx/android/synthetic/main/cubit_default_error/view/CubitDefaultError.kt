package kotlinx.android.synthetic.main.cubit_default_error.view

import android.view.View
import android.widget.TextView
import uk.co.quarator.solmevan.R

/**
 * The view accessors of layout cubit_default_error (uk.co.quarator.cubit.view.defaultError.DefaultErrorLayout),
 * written as Kotlin's Android extensions would generate them: each view looked up by its id in the view's tree.
 */
val View.error_message: TextView get() = findViewById(R.id.error_message)

val View.error_retry: TextView get() = findViewById(R.id.error_retry)
