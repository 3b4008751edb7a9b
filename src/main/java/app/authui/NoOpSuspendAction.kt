package app.authui

import kotlinx.coroutines.CoroutineScope

/** Suspending block that returns at once without doing anything. */
val noOpSuspendAction: suspend (CoroutineScope) -> Unit = {}
