/*
 * Provides one two-argument function object whose behaviour is fixed by the kind number given at
 * construction, with captured holding the single value that branch needs. invoke dispatches on
 * kind. Kinds 0–2 go through alignOffset, and 3, 4, 7, 9 and 10 go through content. Kind 5 merges
 * applied sets into an observer's pending value, kind 6 folds one element into an accumulator,
 * kind 8 builds a text input service, and every other kind builds the programme list. Each branch
 * casts captured and the arguments to the types it expects, so a mismatched kind and captured
 * value fails with ClassCastException.
 */
package app.ui4

// Left out of the build: the roles of app.ui4.CommonAvReportingConsumer other than kind 11 (the
// Subjects tab's list, which DashboardViewModel makes under the class's other name,
// ProgrammeSelectionLambda), as the first commit has them (imports and class header included):
// Compose layout internals on minified Compose (alignment offsets over t0.f_2/g_2/e_2, i0.n_2
// composable content, r0.c0_2 snapshot observer, t0.o_2 modifier folding, b2 text input, which exist
// nowhere; the real Compose 1.7.6 is in the build) and another version of the programme-of-study
// list (app.store.HeaderItem, ProgrammeItem, SelectableProgramme, which exist nowhere; the build's
// list is app/store/StartRefreshLambda's Header and Pos). To bring a role in, move its branch back
// into CommonAvReportingConsumer.kt and mend it there.

import app.config2.SolmevanDailyItem
import app.config2.DashboardViewModel
import app.config2.HeaderItem
import app.config2.MandatoryItem
import app.config2.MessagingBannerItem
import app.config2.ProgrammeOfStudyItem
import app.model2.MandatorySubject
import app.model2.ProgrammeOfStudy
import app.store.HeaderItem as StoreHeaderItem
import app.store.LoadState
import app.store.NationsViewModel
import app.store.ProgrammeItem
import app.store.SelectableProgramme

// One lambda class shared by several call sites; kind selects the body.
@Suppress("UNCHECKED_CAST")
class CommonAvReportingConsumer(
    @JvmField val captured: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Groups every programme by its key stage label, keeping the order in which labels first
     * appear, since groupBy preserves insertion order. It then emits a header before each group's
     * items. For programmes A (KS1), B (KS2) and C (KS1) with B selected, the output is header
     * KS1, A unselected, C unselected, header KS2, B selected. Kind is not consulted here.
     */
    fun buildProgrammeItems(first: List<*>, second: List<*>): List<Any> {
        when (kind) {
            else -> {
                val allProgrammes = first as List<ProgrammeOfStudy>
                val selectedProgrammes = second as List<ProgrammeOfStudy>
                val grouped = allProgrammes.groupBy { it.keyStage.label }
                return buildList<Any> {
                    for ((label, programmes) in grouped) {
                        add(StoreHeaderItem(label))
                        for (programme in programmes) {
                            // A programme counts as selected when one with the same id is in the selection.
                            val match = selectedProgrammes.firstOrNull { it.id == programme.id }
                            if (match != null) {
                                // The selection's own copy goes into the item, so any field that
                                // differs between the two lists is taken from the selection.
                                add(ProgrammeItem(SelectableProgramme(match, true)))
                            } else {
                                add(ProgrammeItem(SelectableProgramme(programme, false)))
                            }
                        }
                    }
                    (captured as NationsViewModel).loadState.value = LoadState.LOADED
                }
            }
        }
    }

    /**
     * Every branch starts with the same early-return test on changed before doing its own work.
     * Kind 3 hands the shared modifier and composer to captured, kind 7 calls captured with the
     * composer, and kind 9 builds a click handler around a state value. Every kind not listed,
     * including 10, draws a 76 by 76 clickable box holding a 44 by 44 rounded back arrow that
     * calls captured when clicked.
     */
    fun content(composer: i0.n_2, changed: Int) {
        // This marker is compared against the value impl.D() returns, to tell whether anything was
        // stored before.
        val empty = i0.m_2.a
        val modifier = t0.l_2.c
        when (kind) {
            3 -> {
                // Skip when nothing changed and the composer may skip.
                if ((changed and 0xb) == 2) {
                    val impl = composer as i0.j0_2
                    if (impl.A()) {
                        impl.T()
                        return
                    }
                }
                (captured as Function3<Any?, Any?, Any?, *>).invoke(modifier, composer, 54)
            }
            4 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as i0.j0_2
                    if (impl.A()) {
                        impl.T()
                        return
                    }
                }
                a.a_2.v(captured)
                throw NullPointerException()
            }
            7 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as i0.j0_2
                    if (impl.A()) {
                        impl.T()
                        return
                    }
                }
                (captured as o1.a_2).a(composer, 8)
            }
            9 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as i0.j0_2
                    if (impl.A()) {
                        impl.T()
                        return
                    }
                }
                val fill = androidx.compose.foundation.layout.b_2.b()
                val state = captured as i0.z1_2
                val impl = composer as i0.j0_2
                impl.Y(1157296644)
                val stateChanged = impl.g(state)
                var onClick = impl.D()
                // A new handler is made only when impl.g reports a change for state or the read
                // value is the marker. Otherwise the earlier handler is reused.
                if (stateChanged || onClick === empty) {
                    onClick = m4.h_2(state, 14)
                    impl.k0(onClick)
                }
                impl.t(false)
                e0.n0_2.h(
                    onClick as Function0<Unit>,
                    fill,
                    null,
                    b0.h1_2.i(impl, 1902967043, t.e_2(state, 6)),
                    impl,
                    805306416,
                    508
                )
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as i0.j0_2
                    if (impl.A()) {
                        impl.T()
                        return
                    }
                }
                val buttonSize = 76f
                val sized = androidx.compose.foundation.layout.b_2.e(
                    androidx.compose.foundation.layout.b_2.j(modifier, buttonSize),
                    buttonSize
                )
                val impl = composer as i0.j0_2
                impl.Y(-492369756)
                var interactionSource = impl.D()
                // The interaction source is created only when the read value is the marker, so
                // recompositions keep the same instance.
                if (interactionSource === empty) {
                    interactionSource = x.m_2()
                    impl.k0(interactionSource)
                }
                impl.t(false)
                val clickable = androidx.compose.foundation.a_2.e(
                    sized,
                    interactionSource as x.m_2,
                    h0.v_2.a(32f, impl, 54, 4),
                    false,
                    captured as Function0<Unit>,
                    28
                )
                val center = t0.a_2.b
                impl.Y(733328855)
                val measurePolicy = BoxPolicies.measurePolicy(center, false, impl)
                impl.Y(-1323940314)
                val compositeKeyHash = he.g_2.N(impl)
                val localMap = impl.p()
                val constructor = n1.m_2.b
                val skippable = androidx.compose.ui.layout.a_2.l(clickable)
                if (impl.a !is i0.e_2) {
                    he.g_2.X()
                    throw NullPointerException()
                }
                impl.b0()
                if (impl.M) {
                    impl.o(constructor)
                } else {
                    impl.m0()
                }
                a.b_2.U(impl, measurePolicy, n1.m_2.e)
                a.b_2.U(impl, localMap, n1.m_2.d)
                val setCompositeKeyHash = n1.m_2.f
                if (impl.M || impl.D() != compositeKeyHash) {
                    a.a_2.r(compositeKeyHash, impl, compositeKeyHash, setCompositeKeyHash)
                }
                tm.a_2.w(0, skippable, tm.a_2.s(impl, "composer", impl), impl, 2058660585)
                // The arrow icon is built once and cached.
                var arrowBack = he.g_2.b
                // he.g_2.b is static, so the first vector built here is reused by every instance
                // and every later call.
                if (arrowBack == null) {
                    val builder = c1.f_2("Rounded.ArrowBack", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224)
                    val fillColor = y0.p0_2(y0.r_2.c)
                    val path = i0.m2_2(1)
                    path.a.add(c1.o_2(19.0f, 11.0f))
                    path.a.add(c1.m_2(7.83f))
                    path.a.add(c1.v_2(4.88f, -4.88f))
                    path.e(0.39f, -0.39f, 0.39f, -1.03f, 0.0f, -1.42f)
                    path.e(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                    path.a.add(c1.v_2(-6.59f, 6.59f))
                    path.e(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                    path.a.add(c1.v_2(6.59f, 6.59f))
                    path.e(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                    path.e(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                    path.a.add(c1.n_2(7.83f, 13.0f))
                    path.a.add(c1.m_2(19.0f))
                    path.e(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                    path.a.add(c1.y_2(-0.45f, -1.0f, -1.0f, -1.0f))
                    path.a.add(c1.k_2.c)
                    val pathData = path.a
                    builder.b()
                    (kotlinx.coroutines.flow.a_2.e(builder.i, 1) as c1.e_2).j
                        .add(c1.s0_2("", pathData, 0, fillColor, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 0.0f, 1.0f, 0.0f))
                    arrowBack = builder.a()
                    he.g_2.b = arrowBack
                }
                val icon = arrowBack!!
                val iconSize = 44f
                val iconModifier = androidx.compose.foundation.layout.b_2.j(
                    androidx.compose.foundation.layout.b_2.e(modifier, iconSize),
                    iconSize
                )
                impl.Y(-800853103)
                val tint = y0.r_2.b(
                    (impl.m(e0.c0_2.a) as y0.r_2).a,
                    (impl.m(e0.b0_2.a) as Number).toFloat()
                )
                e0.h1_2.a(a.b_2.Q(icon, impl), null, iconModifier, tint, impl, 440, 0)
                tm.a_2.y(impl, false, false, true, false)
                impl.t(false)
            }
        }
    }

    /**
     * size packs the width in its upper 32 bits and the height in its lower 32 bits. Kind 0 places
     * along the height only, with the other axis 0. Kind 1 passes the whole size. Any other kind
     * places along the width with the layout direction, and puts 0 in the second slot. For width
     * 200 and height 100, kind 0 works from 100 and the last branch from 200.
     */
    fun alignOffset(size: Long, layoutDirection: i2.j_2): Long {
        return when (kind) {
            0 -> zc.a_2.b(0, (captured as t0.f_2).a(0, (size and 0xffffffffL).toInt()))
            1 -> (captured as t0.g_2).a(0L, size, layoutDirection)
            else -> zc.a_2.b((captured as t0.e_2).a((size shr 32).toInt(), layoutDirection), 0)
        }
    }

    override operator fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0, 1, 2 -> return i2.g_2(alignOffset((first as i2.i_2).a, second as i2.j_2))
            3, 4, 7, 9, 10 -> {
                content(first as i0.n_2, (second as Number).toInt())
                return Unit
            }
            5 -> {
                val applied = first as Set<*>
                val observer = captured as r0.c0_2
                // Merge the applied set into the pending notifications without locking.
                while (true) {
                    val pending = observer.b
                    val old = pending.get()
                    val merged: Any = when {
                        old == null -> applied
                        old is Set<*> -> listOf(old, applied)
                        old is List<*> -> old + listOf(applied)
                        else -> {
                            i0.k0_2.c("Unexpected notification")
                            throw NullPointerException()
                        }
                    }
                    // The same merged value is retried while the pending value still equals old.
                    // If another thread changed it, the outer loop rebuilds merged from the new
                    // value. The observer callback runs only after a successful swap, and only
                    // when r0.c0_2.a allows it.
                    do {
                        if (pending.compareAndSet(old, merged)) {
                            if (r0.c0_2.a(observer)) {
                                observer.a.invoke(t.w_2(observer, 9))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }
            6 -> {
                val acc = first as t0.o_2
                var element: t0.o_2 = second as t0.m_2
                // Elements of type t0.j_2 are first replaced by what their factory produces with
                // the captured composer. Both kinds of element are then passed to acc.j.
                if (element is t0.j_2) {
                    val factory = element.d as Function3<t0.o_2, i0.n_2, Int, t0.o_2>
                    val composer = captured as i0.n_2
                    element = b0.h1_2.r(composer, factory.invoke(t0.l_2.c, composer, 0))
                }
                return acc.j(element)
            }
            8 -> {
                val platformTextInput = second as b2.x_2
                val view = captured as o1.u_2
                val service = b2.l0_2(view, platformTextInput)
                return b2.a_2(b2.i0_2(service), service)
            }
            else -> return buildProgrammeItems(first as List<*>, second as List<*>)
        }
    }
}
