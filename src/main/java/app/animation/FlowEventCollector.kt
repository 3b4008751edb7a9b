/*
 * Routes each value collected from a flow to a target chosen by kind. emit() switches on kind to
 * set state holders, forward form events, drive a pager indicator, notify a listener, merge
 * remote-data payloads, refresh, or finish a banner or activity. processSuspend(), collectEvent()
 * and finishOrDismiss() branch on the same kind, and emit() calls each one only for the kinds it
 * handles.
 */
package app.animation

import com.urbanairship.UALog
import com.urbanairship.android.layout.ui.ModalActivity
import com.urbanairship.android.layout.ui.ThomasBannerView

import banner.BannerController

import events.EventType

import json.PayloadData

import kotlinx.coroutines.flow.FlowCollector

import model.ButtonModel
import model.ContainerModel
import model.EventAction
import model.FormModel
import model.IndicatorModel
import model.LayoutModel
import model.ListenerModel
import model.ModelEvents
import model.ReportingModel
import model.UpdateEvent

import platform.FloatStateHolder

import processing.RemoteDataProcessor

import remotedata.RemoteDataPayload
import remotedata.RemoteDataRefresher

import reports.TapReport

import runtime.MutableValueState

import scheduling.Scheduler

import state.EventSink
import state.FormEvent
import state.LayoutState
import state.PagerState

import util.BehaviorUtils

class FlowEventCollector(
    val target: Any,
    val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as MutableValueState<Boolean>).value = value as Boolean
            1 -> (target as FloatStateHolder).state.setFloatValue((value as Number).toFloat())
            2 -> processSuspend()
            3 -> collectEvent(value as FormEvent)
            4 -> processSuspend()
            5 -> {
                val state = value as PagerState
                val binding = (target as IndicatorModel).binding
                if (binding != null) {
                    // For example, a first state with 5 pages at position 0 calls setCount(5) and
                    // then setPosition(0). The initialized flag limits setCount to that first
                    // state, and later states only update the position.
                    val size = state.pages.size
                    val indicatorView = binding.indicatorView
                    if (!binding.initialized) {
                        binding.initialized = true
                        indicatorView.setCount(size)
                    }
                    indicatorView.setPosition(state.position)
                }
            }
            6 -> collectEvent(value as FormEvent)
            7 -> {
                val update = value as UpdateEvent
                val id = update.id
                val listener = (target as ListenerModel).listener
                // Updates are ignored when no listener is set.
                listener?.onUpdate(id, update.value, update.previous, update.extra)
            }
            8 -> processSuspend()
            9 -> finishOrDismiss()
            10 -> finishOrDismiss()
            11 -> (target as Scheduler).engine.notifyChanged(2)
            12 -> {
                val payloads = value as List<RemoteDataPayload>
                val builder = PayloadData.newBuilder()
                // Payloads are merged into one PayloadData, so processing runs once per emission,
                // not once per payload.
                for (payload in payloads) builder.putAll(payload.data)
                val combinedData = builder.build()
                try {
                    RemoteDataProcessor.process(target as RemoteDataProcessor, combinedData)
                } catch (e: Exception) {
                    // A processing failure is logged and swallowed, so the collector keeps
                    // receiving later emissions.
                    UALog.e(e, "Failed to process remote data")
                }
            }
            else -> (target as RemoteDataRefresher).refresh()
        }
    }

    suspend fun processSuspend() {
        when (kind) {
            2 -> {
                val model = target as ButtonModel
                val layoutState = model.layoutState
                val identifier = model.identifier
                // The tap is reported first, and the actions then run under the same reporting
                // context.
                val context = LayoutState.reportingContext(layoutState, null, null, identifier, 3)
                model.report(TapReport(model.reportData, identifier), context)
                val actions = model.actions
                // A null or empty action list is skipped.
                if (actions != null && !actions.isEmpty()) model.runActions(actions, context)
                // handleEvent runs only when behaviors are present, while evaluateBehaviors runs
                // on every tap.
                if (BehaviorUtils.hasBehaviors(model.behaviors)) model.handleEvent(EventType.TAP, null)
                ButtonModel.evaluateBehaviors(model)
            }
            4 -> ModelEvents.dispatchChange(target as ContainerModel)
            else -> ModelEvents.dispatchReset(target as LayoutModel)
        }
    }

    fun collectEvent(event: FormEvent): Any {
        if (kind == 3) {
            (target as FormModel).eventHandler.update(EventAction(event, 1))
        } else {
            ((target as ReportingModel).handler as EventSink).update(EventAction(event, 2))
        }
        return Unit
    }

    fun finishOrDismiss() {
        if (kind == 9) {
            val controller = target as BannerController
            val instances = BannerController.instances
            val viewRef = controller.viewRef
            if (viewRef != null) {
                // The view reference may no longer hold a view, so h is called only when get()
                // returns one.
                val view = viewRef.get() as ThomasBannerView?
                view?.h(false, false)
            }
        } else {
            (target as ModalActivity).finish()
        }
    }
}
