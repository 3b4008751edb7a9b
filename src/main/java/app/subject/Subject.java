/*
 * Abstract type that is both an ObservableSource and an Observer, so it can receive events and
 * relay them.
 */
package app.subject;

import app.reactive.ObservableSource;
import app.reactive.Observer;

public abstract class Subject extends ObservableSource implements Observer {
}
