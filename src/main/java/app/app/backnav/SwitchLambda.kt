/*
 * Runs one of several unrelated one-argument bodies picked by the kind fixed at construction, each
 * casting capture1 to capture3 to the types that body expects, so a capture of the wrong type
 * fails with ClassCastException. Kinds 0, 1 and 8 go through createEffect, and kind 8 lands in its
 * final branch. The other kinds work inside invoke: graphics layer values, scroll consumption,
 * text value holders, text drawing, semantics, back stack entries, form attributes and an enabled
 * flag passed on with a media container. The return value depends on the kind: Unit for the
 * side-effect bodies, an e1_2, a nullable entry or the submitted pe.s_2.
 */
package app.backnav

import android.graphics.Path

import androidx.activity.c0_2
import androidx.lifecycle.o0_2

import app.compose.h1_2
import app.compose.h2_2

import b2.h0_2
import b2.q_2

import com.urbanairship.UALog

import d4.m0_2

import e0.t0_2
import e0.u0_2

import e4.n_2

import g2.s_2

import app.state.c4_2
import app.state.e1_2
import app.state.f1_2
import app.state.z1_2

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

import r0.w_2

import app.animation.t_2

import t1.v_2

import app.flow.z_2

import ve.o_2

import motion.l1_2

import compose.ui.graphics.k0_2
import compose.ui.graphics.l0_2
import compose.ui.graphics.p_2
import compose.ui.graphics.s0_2

/**
 * Several single-argument lambda bodies sharing one class; [kind] selects which body runs.
 */
class SwitchLambda(
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
    val kind: Int
) : Lambda<Any?>(1),
    Function1<Any?, Any?> {

    /**
     * Shared by invoke kinds 0, 1 and 8; any kind other than 0 or 1, including 8, takes the final
     * branch.
     */
    fun createEffect(scope: f1_2?): e1_2 {
        return when (kind) {
            0 -> {
                val dispatcher = capture1 as c0_2
                val lifecycleOwner = capture2 as o0_2
                val callback = capture3 as f_2
                // The callback is registered with the dispatcher, bound to lifecycleOwner, before
                // the effect object exists, so registration happens as soon as the effect is
                // created; the returned c_2 wraps that same callback with tag 0.
                dispatcher.a(lifecycleOwner, callback)

                c_2(callback, 0)
            }

            1 -> {
                val list = capture1 as w_2
                val target = capture3 as t_2

                // capture2 is passed uncast, so any type is accepted in that slot.
                t.g_2(list, capture2, target)
            }

            else -> {
                val list = capture1 as w_2
                val entry = capture2 as d4.i_2
                // The entry is appended before t.g_2 sees the list, so the effect is built with
                // the entry already present.
                list.add(entry)
                val navigator = capture3 as n_2

                t.g_2(navigator, entry, list)
            }
        }
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                createEffect(p1 as f1_2?)
            }

            1 -> {
                createEffect(p1 as f1_2?)
            }

            2 -> {
                val layerScope = p1 as k0_2
                val firstState = capture1 as c4_2<*>
                // h takes the first state's number, while c and e both read the second state, so
                // they always receive the same value.
                layerScope.h = (firstState.value as Number).toFloat()
                val scaleState = capture2 as c4_2<*>
                layerScope.c = (scaleState.value as Number).toFloat()
                layerScope.e = (scaleState.value as Number).toFloat()
                // F takes field a of the s0_2 held by the third state; a state of any other type
                // throws here.
                layerScope.F = ((capture3 as c4_2<*>).value as s0_2).a
                Unit
            }

            3 -> {
                val delta = (p1 as Number).toFloat()
                // When f is false the delta is negated before l1_2.a and the result is negated
                // back. For example, delta 10 with f false sends -10, and a return of -4 gives
                // consumed 4.
                val sign: Float = if ((capture1 as w.f_2).f) 1.0f else -1.0f
                val scaled: Float = sign * delta
                val consumed: Float = (capture2 as l1_2).a(scaled) * sign
                // Magnitudes are compared so direction does not matter: consumed 4 against delta
                // 10 cancels the job, while full consumption leaves it running.
                if (Math.abs(consumed) < Math.abs(delta)) {
                    (capture3 as Job).cancel("Scroll animation cancelled because scroll was not consumed ($consumed < $delta)")
                }
                Unit
            }

            4 -> {
                val newValue = p1 as h0_2

                (capture2 as z1_2<h0_2>).value = newValue

                val textState = capture3 as z1_2<String>
                // changed must be read before textState is overwritten below; computed afterwards
                // it would always compare equal.
                val changed = textState.value != newValue.a.c
                val annotated = newValue.a
                textState.value = annotated.c
                // A new h0_2 whose text matches still updates both holders but does not invoke
                // capture1.
                if (changed) {
                    (capture1 as Function1<String, Any?>).invoke(annotated.c)
                }
                Unit
            }

            5 -> {
                val drawScope = p1 as a1.h_2
                val state = capture1 as h2_2
                val layoutResultProxy = state.c()
                // Nothing at all is drawn while state.c() returns null.
                if (layoutResultProxy != null) {
                    val value = capture2 as h0_2
                    val offsetMapping = capture3 as q_2
                    val canvas = drawScope.W().a()
                    val layoutResult = layoutResultProxy.a
                    val selectionPaint = state.t

                    // Selection highlight
                    if (!v1.c0_2.b(value.b)) {
                        val selection = value.b
                        // Both ends of value.b go through offsetMapping.b before use, and no
                        // highlight is painted when the mapped ends coincide.
                        val start = offsetMapping.b(v1.c0_2.d(selection))
                        val end = offsetMapping.b(v1.c0_2.c(selection))
                        if (start != end) {
                            val multiParagraph = layoutResult.b
                            val intrinsics = multiParagraph.a
                            // The mapped range must lie within 0 and the length of intrinsics.a.c
                            // and must not be reversed, otherwise IllegalArgumentException is
                            // thrown.
                            if (start < 0 || start > end || end > intrinsics.a.c.length) {
                                throw IllegalArgumentException(
                                    "Start($start) or End($end) is out of range [0..${intrinsics.a.c.length}), or start > end!"
                                )
                            }
                            val selectionPath: y0.g_2
                            if (start != end) {
                                val paragraphInfos = multiParagraph.h
                                // he.g_2.J picks the first paragraph index from start; the loop
                                // then walks forward in list order and stops at the first
                                // paragraph whose b is at or past end.
                                var index = he.g_2.J(start, paragraphInfos)
                                selectionPath = androidx.compose.ui.graphics.a_2.g()
                                val size = paragraphInfos.size
                                while (index < size) {
                                    val info = paragraphInfos[index]
                                    if (info.b >= end) {
                                        break
                                    }
                                    // Paragraphs whose b equals c add no segment but still advance
                                    // index.
                                    if (info.b != info.c) {
                                        // start and end go through info.a before the per-paragraph
                                        // range check and the path query.
                                        val localStart = info.a(start)
                                        val localEnd = info.a(end)
                                        val paragraph = info.a
                                        val text = paragraph.e
                                        if (localStart < 0 || localStart > localEnd || localEnd > text.length) {
                                            throw AssertionError(
                                                "Start($localStart) or End($localEnd) is out of Range(0..${text.length}), or start > end!"
                                            )
                                        }
                                        val segment = Path()
                                        val layout = paragraph.d
                                        // Android's Layout fills segment with the selection
                                        // outline for localStart to localEnd.
                                        layout.d.getSelectionPath(localStart, localEnd, segment)
                                        val topPadding = layout.f
                                        // A nonzero layout.f shifts the segment down; an empty
                                        // segment is left alone since there is nothing to move.
                                        if (topPadding != 0 && !segment.isEmpty) {
                                            segment.offset(0.0f, topPadding.toFloat())
                                        }
                                        val segmentPath = y0.g_2(segment)
                                        val offset = pg.h_2.a(0.0f, info.f)
                                        val matrix = segmentPath.d
                                        // reset clears any earlier transform on the wrapper's
                                        // matrix, so only the translation built from 0 and info.f
                                        // is applied.
                                        matrix.reset()
                                        matrix.setTranslate(x0.c_2.c(offset), x0.c_2.d(offset))
                                        segment.transform(matrix)
                                        val zero = x0.c_2.c
                                        // Appended at the zero offset, so the segment keeps the
                                        // translation it was just given.
                                        selectionPath.a.addPath(segment, x0.c_2.c(zero), x0.c_2.d(zero))
                                    }
                                    index++
                                }
                            } else {
                                selectionPath = androidx.compose.ui.graphics.a_2.g()
                            }
                            // A single draw call paints every paragraph's segment with state.t.
                            canvas.j(selectionPath, selectionPaint)
                        }
                    }

                    // Text itself, clipped when it overflows its bounds
                    val layoutSize = layoutResult.c
                    val multiParagraph = layoutResult.b
                    // The packed size is split into its high and low 32-bit halves. For example, a
                    // high half of 100 against multiParagraph.d of 120 counts as overflow, as does
                    // multiParagraph.c being set.
                    val overflows = (layoutSize shr 32).toInt() < multiParagraph.d ||
                        multiParagraph.c ||
                        (layoutSize and 0xffffffffL).toInt() < multiParagraph.e
                    val input = layoutResult.a
                    // Overflowing text is still drawn unclipped when k.a_2.c(input.f, 3) holds.
                    val clip = overflows && !k.a_2.c(input.f, 3)
                    if (clip) {
                        val size = layoutResult.c
                        val bounds = h1_2.d(x0.c_2.c, q8.b_2.k((size shr 32).toInt(), (size and 0xffffffffL).toInt()))
                        // canvas.g() runs only when clipping and is paired with canvas.p() in the
                        // finally block.
                        canvas.g()
                        p_2.d(canvas, bounds)
                    }

                    val style = input.b.a
                    val decoration = style.m
                    val foreground = style.a
                    // Missing decoration, shadow and draw style fall back to g2.p_2.c, l0_2.e and
                    // a1.k_2.a.
                    val textDecoration = decoration ?: g2.p_2.c
                    val shadow = style.n ?: l0_2.e
                    val drawStyle = style.p ?: a1.k_2.a
                    try {
                        val brush = foreground.c()
                        val unspecified = s_2.a
                        // A non-null brush draws with the foreground's alpha, or 1 when foreground
                        // is the s_2.a object itself; otherwise a color is used, y0.r_2.c for that
                        // same object.
                        if (brush != null) {
                            val alpha = if (foreground !== unspecified) foreground.a() else 1.0f
                            v1.i_2.b(layoutResult.b, canvas, brush, alpha, shadow, textDecoration, drawStyle)
                        } else {
                            val color = if (foreground !== unspecified) foreground.b() else y0.r_2.c
                            v1.i_2.a(layoutResult.b, canvas, color, shadow, textDecoration, drawStyle)
                        }
                    } finally {
                        // The finally block makes sure a throw while drawing still runs canvas.p()
                        // after the earlier canvas.g().
                        if (clip) {
                            canvas.p()
                        }
                    }
                }
                Unit
            }

            6 -> {
                val semantics = p1 as v_2
                val description = capture1 as String
                // description is written under the third key of t1.t_2.a.
                t1.r_2.d.a(semantics, t1.t_2.a[2], description)

                val drawerState = capture2 as t0_2
                // The extra action keyed by t1.h_2.o is added only while the drawer state reads
                // Open; z.h_2(5, ...) captures drawerState and scope for later use.
                if (drawerState.a.f.value as u0_2 == u0_2.Open) {
                    val scope = capture3 as CoroutineScope
                    val action = z.h_2(5, drawerState, scope)
                    (semantics as t1.i_2).e(t1.h_2.o, t1.a_2(null, action))
                }
                Unit
            }

            7 -> {
                val backStackEntry = p1 as d4.i_2
                // An entry whose e is not a d4.a0_2 yields null.
                val destination = backStackEntry.e as? d4.a0_2
                var result: d4.i_2? = null

                if (destination != null) {
                    val navigator = capture1 as m0_2
                    backStackEntry.a()
                    a.a_2.v(capture3)

                    val navigated = navigator.c(destination)
                    if (navigated != null) {
                        // If navigator.c returns the very same destination, the original entry is
                        // reused. A different destination gets a new entry from g2.k_2.h with
                        // arguments from navigated.b, and a null result yields null.
                        result = if (navigated == destination) {
                            backStackEntry
                        } else {
                            val navigatorState = navigator.b()
                            val arguments = navigated.b(backStackEntry.a())
                            val host = navigatorState.h
                            g2.k_2.h(host.a_3, navigated, arguments, host.f(), host.q)
                        }
                    }
                }
                result
            }

            8 -> {
                createEffect(p1 as f1_2?)
            }

            9 -> {
                val current = p1 as pe.s_2
                // All later reads use submitted, the r0 copy, rather than current, and submitted
                // is what this branch returns.
                val submitted = pe.s_2.r0(current, null, null, null, true, false, false, 895)
                val formType = submitted.c
                val fields = submitted.e
                val responseType = submitted.d
                val identifier = submitted.b
                // A g_2 form type yields ve.h_2 and an h_2 type yields ve.i_2 with formType.b; any
                // other type throws NoWhenBranchMatchedException.
                val formData: ve.f_2 = if (formType is pe.g_2) {
                    ve.h_2(identifier, fields.values.toSet(), responseType)
                } else {
                    if (formType !is pe.h_2) {
                        throw NoWhenBranchMatchedException()
                    }
                    ve.i_2(identifier, formType.b, responseType, fields.values.toSet())
                }
                val reportingContext = submitted.v0()

                val attributes = LinkedHashMap<ve.a_2, eg.g_2>()
                // Only fields whose o_2 gives both a non-null name and a non-null value enter
                // attributes; a repeated name keeps the last value seen.
                for (entry in fields.entries) {
                    val attributeName = (entry.value as o_2).b()
                    val attributeValue = (entry.value as o_2).c()
                    if (attributeName != null && attributeValue != null) {
                        attributes[attributeName] = attributeValue
                    }
                }

                val result = qe.f_2(formData, reportingContext, attributes)

                val controller: z_2 = capture1 as te.p_2
                controller.j(result, pe.l_2.a(controller.n, (capture2 as pe.s_2).v0(), null, (capture3 as pe.k_2).e, 2))

                val editors = controller.g.w as i5.l_2
                // Both editors are fetched once before the loop and applied once after it, so
                // every attribute is queued before either a() runs.
                val contactEditor = (editors.e as Function0<*>).invoke() as lf.p_2
                val channelEditor = (editors.h as Function0<*>).invoke() as lf.p_2

                for ((key, value) in attributes) {
                    val contactName = key.b
                    val channelName = key.a_3
                    // When i5.f_2.R holds for contactName, channelName is used instead.
                    val name = if (!i5.f_2.R(contactName)) contactName else channelName

                    // Entries with no name, or whose value reports p(), are skipped.
                    if (name == null || value.p()) {
                        continue
                    }

                    UALog.v(
                        "Setting " + (if (!i5.f_2.R(channelName)) "channel" else "contact") +
                            " attribute: '" + name + "' => '" + value + "'"
                    )

                    // Uses the same test as the name choice, so the editor matches the chosen
                    // name.
                    val editor = if (!i5.f_2.R(contactName)) contactEditor else channelEditor

                    val raw = value.c
                    // The runtime type of raw picks the setter, and the -1 arguments are fallbacks
                    // for the typed reads; values of any other type are skipped.
                    if (raw is String) {
                        val text = value.m("")
                        // A string is queued only when lf.p_2.b rejects neither the name nor the
                        // text.
                        if (!lf.p_2.b(name) && !lf.p_2.b(text)) {
                            editor.a.add(lf.o_2(name, text))
                        }
                        continue
                    }
                    if (raw is Double) {
                        editor.c(name, value.d(-1.0))
                        continue
                    }
                    if (raw is Float) {
                        editor.d(name, value.e(-1.0f))
                        continue
                    }
                    if (raw is Int) {
                        val number = value.f(-1)
                        // Int and Long values check only the name, never the number.
                        if (lf.p_2.b(name)) {
                            continue
                        }
                        editor.a.add(lf.o_2(name, number))
                        continue
                    }
                    if (raw is Long) {
                        val number = value.h(-1L)
                        if (lf.p_2.b(name)) {
                            continue
                        }
                        editor.a.add(lf.o_2(name, number))
                    }
                }

                // Both editors are applied even when no attribute was queued.
                contactEditor.a()
                channelEditor.a()
                submitted
            }

            else -> {
                // Any kind outside 0 to 9 lands here.
                val enabled = p1 as Boolean
                ((capture2 as jj.a_2).b as xo.i_2).a(capture3 as mp.a_2, (capture1 as jm.b_2).mediaContainer, enabled)
                Unit
            }
        }
    }
}
