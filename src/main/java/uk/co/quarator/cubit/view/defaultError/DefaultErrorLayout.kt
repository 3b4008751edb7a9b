/*
 * Shows an error message with a retry control by inflating a child layout into itself and reading
 * the first message and its text colour from styled attributes. After that, callers replace the
 * message, attach a click listener to the retry view and show or hide that view.
 */
package uk.co.quarator.cubit.view.defaultError

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.cubit_default_error.view.*
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintParams
import app.styles.AttributeIds
import uk.co.quarator.solmevan.R

/**
 * A view that displays a user facing error message
 */
class DefaultErrorLayout(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs, R.attr.defaultErrorLayoutStyle) {

    init {
        // Values come from the XML attributes first, then the theme's defaultErrorLayoutStyle,
        // then R.style.DefaultErrorLayout; indexes 0 and 1 below are positions in
        // AttributeIds.defaultErrorLayout.
        val typedArray = context.theme.obtainStyledAttributes(attrs, AttributeIds.defaultErrorLayout, R.attr.defaultErrorLayoutStyle, R.style.DefaultErrorLayout)
        layoutParams = ConstraintParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Passing this as the root attaches the children, so error_message and error_retry only
        // resolve after this line.
        LayoutInflater.from(context).inflate(R.layout.cubit_default_error, this)

        (error_message as TextView).text = typedArray.getString(0)
        (error_message as TextView).setTextColor(typedArray.getColor(1, Color.TRANSPARENT))
        // Recycle only after the last read from typedArray.
        typedArray.recycle()
    }

    fun setErrorMessage(text: String){
        (error_message as TextView).text = text
    }

    /**
     * Nothing is parsed here, so the caller must pass text that is already styled, such as a
     * Spanned.
     */
    fun setErrorMessageAsHtml(text: CharSequence){
        (error_message as TextView).text = text
    }

    fun setRetryOnClickListener(listener: View.OnClickListener){
        (error_retry as TextView).setOnClickListener(listener)
    }

    fun setRetryVisibility(isVisible: Boolean){
        // GONE also frees the space the retry view held in the layout.
        if(isVisible){
            (error_retry as TextView).visibility = View.VISIBLE
        }else{
            (error_retry as TextView).visibility = View.GONE
        }
    }
}
