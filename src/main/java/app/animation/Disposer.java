/*
 * Undoes one registration when dispose is called. The constructor used records a kind of 0, 1 or
 * 2, and dispose casts the three Object fields back to the types that constructor took, so kind
 * and field contents must always come from the same constructor.
 */
package app.animation;

import app.events.EventSource;
import app.listener.Listener;
import app.listener.ListenerSet;
import app.observer.ObserverEntry;
import app.observer.ObserverMap;
import app.observer.ObserverSet;
import app.state.Disposable;

public final class Disposer implements Disposable {
	public final int kind;

	public final Object key;

	public final Object owner;

	public final Object registry;

	public Disposer(ObserverMap registry, Object key, ObserverAdapter owner) {
		kind = 0;
		this.registry = registry;
		this.key = key;
		this.owner = owner;
	}

	public Disposer(ObserverSet registry, ObserverEntry owner, Object key) {
		kind = 1;
		this.registry = registry;
		this.owner = owner;
		this.key = key;
	}

	/**
	 * Here key holds the event source, and the map entry removed on dispose is keyed by the
	 * listener itself, not by key.
	 */
	public Disposer(EventSource key, Listener owner, ObserverMap registry) {
		kind = 2;
		this.key = key;
		this.owner = owner;
		this.registry = registry;
	}

	@Override
	public void dispose() {
		// Kind 0 removes key from the map and from the adapter's observers; kind 1 releases the
		// entry's handle in the set and removes key from its observers; any other kind detaches
		// the listener from the source's registry and drops it from the map.
		switch (kind) {
			case 0: {
				((ObserverMap) registry).remove(key);
				((ObserverAdapter) owner).observers.remove(key);
				break;
			}
			case 1: {
				((ObserverSet) registry).release(((ObserverEntry) owner).handle);
				((ObserverEntry) owner).observers.remove(key);
				break;
			}
			default: {
				ListenerSet source = (EventSource) key;
				source.getListenerRegistry().removeListener((Listener) owner);
				((ObserverMap) registry).remove(owner);
				break;
			}
		}
	}

}
