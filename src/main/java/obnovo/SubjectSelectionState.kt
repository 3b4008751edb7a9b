package obnovo

/**
 * The index page's loading state: loading (UnselectedSubjectsFilter), loaded
 * (SelectedSubjectsFilter), a pending load (ActionState) or a failed one (ErrorState).
 */
abstract class SubjectSelectionState

/**
 * A load still to run; the page's state observer runs its callback.
 */
class ActionState(val callback: () -> Unit) : SubjectSelectionState()

/**
 * A failed load; its callback retries.
 */
class ErrorState(val callback: () -> Unit) : SubjectSelectionState()
