/*
 * Holds two shared coroutine scopes as static constants. mediaResolutionScope is mainScope plus a
 * coroutine name, so it shares mainScope's job, and cancelling mainScope cancels work in both.
 */
package uk.co.quarator.smpan;

import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public abstract class CoroutineScopes {

    public static final CoroutineScope mainScope = CoroutineScopeKt.MainScope();
    public static final CoroutineScope mediaResolutionScope = CoroutineScopeKt.plus(CoroutineScopes.mainScope, new CoroutineName("Media Resolution"));
}
