/*
 * Routes each emitted value to one of nine handlers picked by caseId, casting value, target and
 * argument to the types that handler expects, so a mismatched pairing fails with
 * ClassCastException. The handlers cover offset updates, ripple state-layer interactions, pairing
 * item events with form state, one-time form display reporting, list and value input updates,
 * channel-created notification, a change filter and a key check. Most handlers change their target
 * in place, and several use argument as a CoroutineScope to launch work on or to cancel.
 */
package app.forms

import android.content.Context
import android.content.Intent
import animation.Easings
import app.animation.Holder
import app.animation.TweenAnimation
import app.channel.ChannelManager
import app.channel.Tags
import app.core3.FormInputType
import reporting.FormDisplay
import app.geometry.PackedOffset
import app.interaction.Drag
import app.interaction.DragEnd
import app.interaction.DragStart
import app.interaction.Focus
import app.interaction.FocusEnd
import app.interaction.FocusStart
import app.interaction.Hover
import app.interaction.HoverEnd
import app.interaction.Interaction
import app.interaction.Press
import app.interaction.PressEnd
import app.keys.Key
import app.lambdas.UpdateLambda
import app.listeners.FormData
import app.listeners.ItemEvent
import app.listeners.LayoutData
import app.listeners.ScreenState
import app.listeners.SelectionState
import app.models.Action
import app.models.FormController
import app.models.FormStateUpdate
import app.models.ListInputModel
import app.models.ValueInputModel
import app.ripple.Animate
import app.ripple.InteractionLayer
import app.ripple.PlayerStateMachine
import app.ripple.Reset
import app.ripple.RippleSpecs
import app.support.RuntimeChecks
import app.util.EventHandlerUtils
import app.util.isUnset
import com.urbanairship.UALog
import com.urbanairship.UAirship
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Collector shared by several flows; caseId selects how target and argument are used.
class EventCollector(
    val caseId: Int,
    val target: Any?,
    val argument: Any?,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Read only by cases 4 and 5, which pass it to handleViewEvent.
        val formInputType = FormInputType.FORM_INPUT
        when (caseId) {
        0 -> {
            val targetOffset = (value as PackedOffset).packedValue
            val holder = target as Holder
            // A Launch coroutine is started only when both the current and the new offset pass
            // isUnset and their Y parts differ; every other pairing sets the holder directly.
            if ((holder.current() as PackedOffset).packedValue.isUnset() && targetOffset.isUnset() &&
                PackedOffset.getY((holder.current() as PackedOffset).packedValue) != PackedOffset.getY(targetOffset)
            ) {
                (argument as CoroutineScope).launch(block = Launch(holder, targetOffset, null))
            } else {
                // Writes the new offset with no coroutine, so the holder changes within this emit.
                holder.update(PackedOffset(targetOffset))
            }
        }

        // Press goes to onPress with the scope, while Drag and Focus call onRelease with their
        // press; all remaining interactions update the state layer below.
        1 -> {
            val interaction = value as Interaction
            if (interaction is Press) {
                (target as PlayerStateMachine).onPress(interaction, argument as CoroutineScope)
            } else if (interaction is Drag) {
                (target as PlayerStateMachine).onRelease(interaction.press)
            } else if (interaction is Focus) {
                (target as PlayerStateMachine).onRelease(interaction.press)
            } else {
                val stateMachine = target as PlayerStateMachine
                val scope = argument as CoroutineScope
                val layer: InteractionLayer = stateMachine.stateLayer
                val interactions = layer.interactions
                val isHover = interaction is Hover

                // Start events (Hover, DragStart, FocusStart) are added to the list, and end
                // events remove the start they refer to.
                if (isHover) {
                    interactions.add(interaction)
                } else if (interaction is HoverEnd) {
                    interactions.remove(interaction.start)
                } else if (interaction is DragStart) {
                    interactions.add(interaction)
                } else if (interaction is DragEnd) {
                    interactions.remove(interaction.start)
                } else if (interaction is FocusStart) {
                    interactions.add(interaction)
                } else {
                    // Any interaction outside the handled kinds returns here, before the layer is
                    // compared or animated.
                    if (interaction !is FocusEnd) {
                        if (interaction !is PressEnd) {
                            return
                        }

                        interactions.remove(interaction.start)
                    } else {
                        interactions.remove(interaction.start)
                    }
                }

                // The newest interaction still in the list decides what the layer shows; the layer
                // changes only when it differs from the one shown now.
                val lastInteraction = interactions.lastOrNull()
                if (layer.currentInteraction != lastInteraction) {
                    if (lastInteraction != null) {
                        // Alpha depends on the incoming event, not on lastInteraction. For
                        // example, hover, then DragStart, then DragEnd leaves [Hover] with last
                        // Hover, but the incoming event is DragEnd, so alpha is 0f.
                        val alpha = if (isHover) {
                            layer.alpha.value.hoverAlpha
                        } else if (interaction is DragStart) {
                            layer.alpha.value.dragAlpha
                        } else if (interaction is FocusStart) {
                            layer.alpha.value.focusAlpha
                        } else {
                            0f
                        }

                        // DragStart and FocusStart enter with the 45 tween; Hover and any other
                        // kind use RippleSpecs.DEFAULT.
                        val enterSpec = if (lastInteraction !is Hover) {
                            if (lastInteraction !is DragStart) {
                                if (lastInteraction is FocusStart) {
                                    TweenAnimation(45, Easings.DEFAULT, 2)
                                } else {
                                    RippleSpecs.DEFAULT
                                }
                            } else {
                                TweenAnimation(45, Easings.DEFAULT, 2)
                            }
                        } else {
                            RippleSpecs.DEFAULT
                        }

                        scope.launch(block = Animate(layer, alpha, enterSpec, null))
                    } else {
                        // The list is empty, so the layer resets; only a FocusStart that was
                        // showing leaves with the 150 tween, and every other kind uses
                        // RippleSpecs.DEFAULT.
                        val previousInteraction = layer.currentInteraction
                        val exitSpec = if (previousInteraction !is Hover) {
                            if (previousInteraction !is DragStart) {
                                if (previousInteraction is FocusStart) {
                                    TweenAnimation(150, Easings.DEFAULT, 2)
                                } else {
                                    RippleSpecs.DEFAULT
                                }
                            } else {
                                RippleSpecs.DEFAULT
                            }
                        } else {
                            RippleSpecs.DEFAULT
                        }

                        scope.launch(block = Reset(layer, exitSpec, null))
                    }

                    // Stored after the coroutine is launched, so the next event is compared
                    // against this interaction.
                    layer.currentInteraction = lastInteraction
                }
            }
        }

        2 -> {
            val collector = target as FlowCollector<Any?>
            // Pairs the event with the form state's current changes value, read at the time of
            // emission rather than when the collector was created.
            val pair = (value as ItemEvent) to (argument as FormController).formState.changes.value
            collector.emit(pair)
        }

        3 -> {
            val screenState = value as ScreenState
            // Returns once display is marked, so a form display is reported at most once for each
            // state.
            if (screenState.isDisplayReported) {
                return
            }

            if (screenState.displayedInputs.isNotEmpty()) {
                val formInfo = screenState.toFormInfo()
                val form = target as FormController
                form.reportEvent(FormDisplay(formInfo), LayoutData.copyOf(form.layoutData, formInfo, null, null, 6))
                // Marking the state as displayed and then cancelling the scope ends collection, so
                // later emissions are not reported again.
                form.formState.update(FormStateUpdate.MARK_DISPLAYED)
                (argument as CoroutineScope).cancel("Successfully reported form display.")
            } else {
                // With no inputs shown, nothing is reported and the collector waits for the next
                // screen state.
                UALog.v("Skipped form display reporting! No inputs are currently displayed.")
            }
        }

        4 -> {
            val selection = value as SelectionState
            val model = target as ListInputModel
            // Listeners are notified of the selection before the view event, and the view event is
            // sent only when the handler list holds a form input handler.
            model.listeners.notifyAll(UpdateLambda(29, selection, model))
            if (EventHandlerUtils.hasFormInputHandler(argument as List<*>)) {
                // Passes a copy of the selected items, so later changes to the selection do not
                // alter what was sent.
                model.handleViewEvent(formInputType, selection.selectedItems.toList())
            }
        }

        5 -> {
            val formData = value as FormData
            val model = target as ValueInputModel
            // Same order as case 4, but with an Action for listeners and the raw form value for
            // the view event.
            model.listeners.notifyAll(Action(0, formData, model))
            if (EventHandlerUtils.hasFormInputHandler(argument as List<*>)) {
                model.handleViewEvent(formInputType, formData.value)
            }
        }

        6 -> {
            val channelId = value as String
            val channelManager = target as ChannelManager
            // Broadcasting is optional: the intent is limited to the app's own package and
            // category and carries the channel id.
            if (channelManager.runtimeConfig.configOptions.extendedBroadcastsEnabled) {
                val intent = Intent("com.urbanairship.CHANNEL_CREATED")
                    .setPackage(UAirship.getPackageName())
                    .addCategory(UAirship.getPackageName())
                    .putExtra("channel_id", channelId)
                // A failed broadcast is only logged, so the channel listeners below are still
                // notified.
                try {
                    (argument as Context).sendBroadcast(intent)
                } catch (ex: Exception) {
                    UALog.e(ex, Tags.BROADCAST_ERROR)
                }
            }

            // Every registered listener gets the channel id, whether or not broadcasting is
            // enabled.
            for (listener in channelManager.channelListeners) {
                listener.onChannelCreated(channelId)
            }
        }

        7 -> {
            val collector = target as FlowCollector<Any?>
            // Forwards only values that differ from the fixed argument; null equals null, so a
            // null value with a null argument is dropped.
            if ((value as String?) != (argument as String?)) {
                collector.emit(value)
            }
        }

        else -> {
            val key = value as Key
            val layer = target as InteractionLayer
            // Runs when the layer is already active or the key differs from argument; only an
            // empty interaction list gets past the check to the line that sets active.
            if (layer.active || key != (argument as Key?)) {
                val iterator = layer.interactions.iterator()
                if (iterator.hasNext()) {
                    RuntimeChecks.consume(iterator.next())
                    throw NullPointerException()
                }

                layer.active = true
            }
        }
    }
    }
}
