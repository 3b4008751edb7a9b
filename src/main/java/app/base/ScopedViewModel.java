/*
 * Empty abstract ViewModel base that adds no members of its own.
 */
package app.base;

import androidx.lifecycle.ViewModel;

public abstract class ScopedViewModel extends ViewModel {
}
