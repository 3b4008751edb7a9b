/*
 * Abstract node type that joins ComposeBaseNode with the LayoutAware contract and adds no members.
 */
package app.ui4;

import nodes.LayoutAware;
import uibase.ComposeBaseNode;

public abstract class LayoutNode extends ComposeBaseNode implements LayoutAware {
}
