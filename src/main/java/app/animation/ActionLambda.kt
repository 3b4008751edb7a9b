/*
 * Dispatches a zero-argument callback on an integer kind. invoke() switches on kind and either
 * builds a value from target, hands side-effect kinds to runAction(), or hands boolean tests to
 * check(). runAction() and check() switch on the same kind and share target, so the type that
 * target is cast to depends only on kind. A mismatched pair fails with ClassCastException when the
 * callback runs. Kinds that reach a helper with no matching branch fall into that helper's else
 * branch, which casts target to HostController or PopupLayout.
 */
package app.animation

import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.SavedStateHandlesVM
import androidx.lifecycle.k2_2
import androidx.lifecycle.t1_2

import actions.ActionState
import actions.PendingAction

import clickable.ClickableDefaults
import clickable.ClickableNode
import clickable.FocusableNode

import collection.ItemVector

import editing.EditingDefaults
import editing.EditingState

import focusing.FocusCallbacks
import focusing.FocusSearch
import focusing.FocusTarget

import geometry.Bounds
import geometry.OffsetValue

import gestures.BringIntoViewNode
import gestures.DragNode
import gestures.ScrollContainer
import gestures.ScrollController
import gestures.ViewRequest

import host.HostController

import java.util.Locale

import kotlin.jvm.internal.Lambda

import layout.NodeState
import layout.SubcomposeHost

import locals.LocalKey
import locals.LocalManager

import material.OffsetHolder
import material.StateProvider

import app.holder.SharedHelper

import modifier.ModifierNode

import nestedscroll.ScrollConnectionNode
import nestedscroll.ScrollDispatcher

import node.CompatNode
import node.DelegatingNode
import node.LayoutCoordinates
import node.Locals
import node.NodeTraversal

import observation.ScopeMap
import observation.StateObserver

import paragraph.TextParagraph

import platform.DisposableHolder
import platform.PlatformLocals

import popup.PopupLayout

import segment.WordBoundary

import selection.ToggleState

import textinput.ImeController
import textinput.InputConnectionHost
import textinput.RefCountedAdapter

import textlayout.LayoutHelper
import textlayout.TextLayout

import transition.StateTransition

// Runs one of several small actions on [target]; [kind] selects which one.
class ActionLambda(
    val target: Any,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Side-effect kinds return Unit so every branch yields Any?. For example, kind 8 flips a
     * ToggleState and returns Unit, while kind 0 returns a Boolean from check().
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> check()
            1 -> check()
            2 -> check()
            3 -> {
                runAction()
                Unit
            }
            4 -> check()
            5 -> (target as StateProvider).currentValue()
            // Kind 6 builds a new OffsetHolder around the controller each time, passing 0.0f as
            // its second argument.
            6 -> OffsetHolder(target as ScrollController, 0.0f)
            7 -> EditingState.valueOf(target as EditingState).with(EditingDefaults.initial)
            8, 9, 10, 11, 12 -> {
                runAction()
                Unit
            }
            13 -> (target as ScrollDispatcher).scope
            14 -> (target as ScrollConnectionNode).coroutineScope()
            15, 16, 17, 18, 19, 20 -> {
                runAction()
                Unit
            }
            21 -> {
                val textParagraph = target as TextParagraph
                // The locale comes from the paragraph's text paint, so word segmentation uses the
                // locale the text is drawn with.
                val locale: Locale = textParagraph.intrinsics.textPaint.textLocale
                val text: CharSequence = textParagraph.layout.text()
                WordBoundary(locale, text)
            }
            22 -> {
                val layout: Layout = (target as TextLayout).layout
                LayoutHelper(layout)
            }
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE, so this returns the
            // platform's InputMethodManager for the view's context.
            23 -> (target as ImeController).view.getContext().getSystemService("input_method") as InputMethodManager
            24 -> check()
            // A false fullEditor flag makes this a BaseInputConnection that does not act as a full
            // text editor.
            25 -> BaseInputConnection((target as InputConnectionHost).view, false)
            26 -> check()
            27 -> {
                runAction()
                Unit
            }
            28 -> {
                val owner = target as k2_2
                // Looks up the view model under a fixed key string and casts the result back to
                // SavedStateHandlesVM.
                SharedHelper(owner, t1_2()).getOrCreateViewModelByKey(
                    SavedStateHandlesVM::class.java,
                    "androidx.lifecycle.internal.SavedStateHandlesVM"
                ) as SavedStateHandlesVM
            }
            else -> {
                runAction()
                Unit
            }
        }
    }

    /**
     * Uses the same kind codes as invoke(); only kinds that invoke() routes here have their own
     * branch.
     */
    fun runAction() {
        when (kind) {
            3 -> {
                val bringIntoView = target as BringIntoViewNode
                val queue = bringIntoView.requestQueue
                // Completes pending requests from the end while their bounds are already in view.
                while (queue.requests.isNotEmpty()) {
                    val list = queue.requests
                    if (list.isEmpty()) throw NoSuchElementException("MutableVector is empty.")
                    // The last request is examined first. If its bounds lambda returns null, the
                    // request counts as satisfied and is resumed. For example, with [A, B] where B
                    // needs a zero offset and A a non-zero one, B is resumed and removed, and A
                    // stops the drain and stays queued.
                    val bounds = (list.content[list.size - 1] as ViewRequest).currentBounds.invoke() as Bounds?
                    if (bounds != null && !OffsetValue.equalsOffset(bringIntoView.offsetFor(bringIntoView.viewportSize, bounds), OffsetValue.zero)) {
                        break
                    }
                    (list.removeAt(list.size - 1) as ViewRequest).continuation.resumeWith(Result.success(Unit))
                }
                // Focus tracking ends once the focused bounds need no offset; if focusedBounds()
                // returns null, tracking stays on.
                if (bringIntoView.trackingFocus) {
                    val bounds = bringIntoView.focusedBounds()
                    if (bounds != null && OffsetValue.equalsOffset(bringIntoView.offsetFor(bringIntoView.viewportSize, bounds), OffsetValue.zero)) {
                        bringIntoView.trackingFocus = false
                    }
                }
                // The target is recomputed only after the queue is trimmed and the focus flag is
                // updated, so computeTarget sees the remaining state.
                bringIntoView.animation.target = BringIntoViewNode.computeTarget(bringIntoView)
            }
            8 -> {
                val toggle = target as ToggleState
                // The stored value is cast to Boolean, so a non-Boolean value there fails here.
                val flag = !(toggle.checked.value as Boolean)
                toggle.checked.value = flag
            }
            9 -> {
                // The outer loop keeps sending while StateObserver.drainChanges reports true, so
                // changes recorded during a pass get another pass.
                do {
                    val observer = target as StateObserver
                    synchronized(observer.observedMaps) {
                        // The lock is reentrant, so a nested call on the same thread gets inside
                        // it. That call sees sendingNotifications set and skips the send, which
                        // prevents recursive notification.
                        if (!observer.sendingNotifications) {
                            observer.sendingNotifications = true
                            try {
                                val maps = observer.observedMaps
                                val size = maps.size
                                if (size > 0) {
                                    val elements = maps.content
                                    var i = 0
                                    do {
                                        val scopeMap = elements[i] as ScopeMap
                                        val invalidated = scopeMap.invalidated
                                        val items = invalidated.items
                                        val count = invalidated.count
                                        for (index in 0 until count) {
                                            scopeMap.onChanged.invoke(items[index] as Any)
                                        }
                                        // Each invalidated set is cleared after its callbacks run,
                                        // so a scope is reported once per pass.
                                        invalidated.clear()
                                    } while (++i < size)
                                }
                            } finally {
                                // Resetting the flag in finally keeps later calls working even if
                                // an onChanged callback throws.
                                observer.sendingNotifications = false
                            }
                        }
                    }
                } while (StateObserver.drainChanges(target as StateObserver))
            }
            // Only the call matters here; the returned focus state is discarded.
            10 -> (target as FocusTarget).focusState()
            11 -> {
                val pendingAction = target as PendingAction
                // handled is set before the callback runs, so it is already true inside the
                // callback and stays true if the callback throws.
                pendingAction.handled = true
                pendingAction.callback.invoke()
            }
            12 -> (target as ActionState).completed.value = true
            15 -> {
                // Every node state is forced to recompose. a_2.J is then called on the root only
                // when its measurePending flag is false.
                val states = (target as SubcomposeHost).states()
                val entries = states.nodeStates.entries.iterator()
                while (entries.hasNext()) {
                    (entries.next().value as NodeState).forceRecompose = true
                }
                val root = states.root
                if (!root.R.measurePending) androidx.compose.ui.node.a_2.J(root, false, 3)
            }
            16 -> {
                val manager = target as LocalManager
                // The scheduled flag is cleared before processing begins.
                manager.invalidateScheduled = false
                // Nodes whose consumers must update are collected in a HashSet. A node reached
                // through several keys therefore gets updateConsumers() once, at the end.
                val set = HashSet<CompatNode>()
                val removedNodes = manager.removedNodes
                val size = removedNodes.size
                val removedKeys = manager.removedKeys
                if (size > 0) {
                    val elements = removedNodes.content
                    var i = 0
                    do {
                        val layoutNode = elements[i] as androidx.compose.ui.node.a_2
                        // removedNodes[i] is paired with removedKeys[i]; the same index pairing
                        // holds for the inserted lists below.
                        val key = removedKeys.content[i] as LocalKey
                        val head: ModifierNode = layoutNode.Q.head
                        // Only entries whose node is still attached invalidate consumers; detached
                        // ones are dropped when the lists are cleared.
                        if (head.attached) LocalManager.invalidateConsumers(head, key, set)
                    } while (++i < size)
                }
                // Nodes and keys are cleared together, which keeps the index pairing intact for
                // the next batch.
                removedNodes.clear()
                removedKeys.clear()
                val insertedNodes = manager.insertedNodes
                val size2 = insertedNodes.size
                val insertedKeys = manager.insertedKeys
                if (size2 > 0) {
                    val elements = insertedNodes.content
                    var i = 0
                    do {
                        val inserted: ModifierNode = elements[i] as CompatNode
                        val key = insertedKeys.content[i] as LocalKey
                        if (inserted.attached) LocalManager.invalidateConsumers(inserted, key, set)
                    } while (++i < size2)
                }
                insertedNodes.clear()
                insertedKeys.clear()
                for (compatNode in set) compatNode.updateConsumers()
            }
            17 -> {
                val layoutDelegate = (target as androidx.compose.ui.node.a_2).R
                // Both the measure delegate and, when present, the lookahead delegate are marked,
                // so both passes see dirty children.
                layoutDelegate.measureDelegate.childrenDirty = true
                val lookahead = layoutDelegate.lookaheadDelegate
                if (lookahead != null) lookahead.childrenDirty = true
            }
            18 -> {
                val wrapped = (target as LayoutCoordinates).wrapped
                // Nothing happens when there is no wrapped coordinates object.
                if (wrapped != null) wrapped.invalidateLayer()
            }
            // The cast to a one-argument function is unchecked; it is invoked with the shared
            // scope.
            19 -> (target as (Any?) -> Any?).invoke(LayoutCoordinates.sharedScope)
            20 -> (target as DisposableHolder).current = null
            27 -> (target as androidx.lifecycle.m_2).b = null
            else -> (target as HostController).refresh()
        }
    }

    /**
     * Uses the same kind codes as invoke(); kinds without a branch are treated as PopupLayout
     * checks.
     */
    fun check(): Boolean {
        return when (kind) {
            0 -> {
                val transition = target as StateTransition
                val current = transition.currentState()
                // True while the transition is at Visible or heading there. For example, current
                // Hidden with target Visible gives true, and current Visible with target Hidden
                // also gives true.
                current == EnterExitState.Visible || transition.targetState.value == EnterExitState.Visible
            }
            1 -> {
                val node = target as ClickableNode
                // Inside a scroll container the result is true at once. Otherwise it is true only
                // when some ancestor ViewGroup asks to delay the child's pressed state, and false
                // when the walk reaches null or a parent that is not a ViewGroup.
                if (!(node.localValue(ScrollContainer.key) as Boolean)) {
                    val tapDelay = ClickableDefaults.tapDelay
                    var parent: ViewParent? = (Locals.currentValueOf(node, PlatformLocals.localView) as View).parent
                    // Pressed state is delayed only inside a parent that asks for it.
                    while (true) {
                        if (parent == null || parent !is ViewGroup) return false
                        if (parent.shouldDelayChildPressedState()) break
                        parent = parent.parent
                    }
                }
                true
            }
            2 -> {
                val focusable = target as FocusableNode
                var result = false
                // node walks this node's own delegate chain first. stack holds extra candidates
                // whenever a DelegatingNode has more than one delegate with the 1024 bit.
                var node: ModifierNode? = focusable.self
                var stack: ItemVector? = null
                // Looks for a focus target in this node first, then among its children.
                while (true) {
                    // When the self chain yields no FocusTarget, a search over children starts.
                    // branches works as a stack, so the most recently pushed subtree is searched
                    // first.
                    if (node == null) {
                        if (!focusable.self.attached) error("visitChildren called on an unattached node")
                        val branches = ItemVector(arrayOfNulls<ModifierNode>(16))
                        val start = focusable.self
                        val firstChild = start.child
                        if (firstChild == null) NodeTraversal.addChildren(branches, start)
                        else branches.add(firstChild)
                        search@ while (branches.isNotEmpty()) {
                            val popped = branches.removeAt(branches.size - 1) as ModifierNode
                            if ((popped.aggregateKinds and 1024) == 0) {
                                NodeTraversal.addChildren(branches, popped)
                                continue
                            }
                            var branch: ModifierNode? = popped
                            while (branch != null) {
                                if ((branch.kinds and 1024) != 0) {
                                    var pending: ItemVector? = null
                                    while (branch != null) {
                                        if (branch is FocusTarget) {
                                            // The first FocusTarget found ends the whole search.
                                            // An already focused target goes through a_2.r; any
                                            // other target goes through FocusSearch.requestFocus
                                            // with 7 and the onFound callback.
                                            result = if (branch.focusState().isFocused) androidx.compose.ui.focus.a_2.r(branch)
                                            else FocusSearch.requestFocus(branch, 7, FocusCallbacks.onFound)
                                            break@search
                                        }
                                        if ((branch.kinds and 1024) != 0 && branch is DelegatingNode) {
                                            var delegate = branch.delegate
                                            var count = 0
                                            while (delegate != null) {
                                                if ((delegate.kinds and 1024) != 0) {
                                                    // With one matching delegate the walk moves straight
                                                    // into it. When a second one appears, the one
                                                    // already chosen and the new one are both pushed to
                                                    // pending. For example, with delegates D1 and D2
                                                    // both carrying the bit, branch becomes D1 and then
                                                    // pending holds D1 and D2.
                                                    count++
                                                    if (count == 1) {
                                                        branch = delegate
                                                    } else {
                                                        if (pending == null) pending = ItemVector(arrayOfNulls<ModifierNode>(16))
                                                        if (branch != null) {
                                                            pending.add(branch)
                                                            branch = null
                                                        }
                                                        pending.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            if (count == 1) continue
                                        }
                                        branch = NodeTraversal.pop(pending)
                                    }
                                    // Only the first node on the child chain that has the 1024 bit
                                    // is expanded; the rest of that chain is not visited.
                                    break
                                }
                                branch = branch.child
                            }
                        }
                        break
                    }
                    if (node is FocusTarget) {
                        // Same outcome as in the child search: a focused target goes through
                        // a_2.r, and any other one requests focus.
                        result = if (node.focusState().isFocused) androidx.compose.ui.focus.a_2.r(node)
                        else FocusSearch.requestFocus(node, 7, FocusCallbacks.onFound)
                        break
                    }
                    if ((node.kinds and 1024) != 0 && node is DelegatingNode) {
                        var delegate = node.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kinds and 1024) != 0) {
                                count++
                                if (count == 1) {
                                    node = delegate
                                } else {
                                    if (stack == null) stack = ItemVector(arrayOfNulls<ModifierNode>(16))
                                    if (node != null) {
                                        stack.add(node)
                                        node = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        if (count == 1) continue
                    }
                    // The next candidate comes from stack; when none is left, node becomes null
                    // and the child search above runs.
                    node = NodeTraversal.pop(stack)
                }
                result
            }
            4 -> (target as DragNode).startImmediately.invoke() as Boolean
            24 -> {
                val adapterRef = target as RefCountedAdapter
                // Decrements the count and returns true only when it reaches zero. For example, 1
                // becomes 0 and gives true. 0 becomes -1, which is stored and then raises
                // IllegalStateException.
                val count = adapterRef.refCount.intValue() - 1
                val refCount = adapterRef.refCount
                refCount.setIntValue(count)
                if (refCount.intValue() < 0) error("AdapterWithRefCount.decrementRefCount called too many times (refCount=${refCount.intValue()})")
                refCount.intValue() == 0
            }
            else -> {
                val popup = target as PopupLayout
                // A popup passes only when both its parent coordinates and its content size are
                // known.
                PopupLayout.parentCoordinatesOf(popup) != null && popup.popupContentSize != null
            }
        }
    }
}
