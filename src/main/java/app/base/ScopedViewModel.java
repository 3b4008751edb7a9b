package app.base;

import androidx.lifecycle.c2_2;

/**
 * Abstract base with no members of its own.
 */
public abstract class ScopedViewModel extends c2_2 {
}
