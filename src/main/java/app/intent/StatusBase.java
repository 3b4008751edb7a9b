/*
 * Empty abstract base whose only role is to mark subclasses as DiffItem implementations.
 */
package app.intent;

import diff.DiffItem;

public abstract class StatusBase implements DiffItem {
}
