/*
 * Declares one method that builds a DrawBehavior from two arguments.
 */
package compose.ui;

public interface NodeFactory {
    DrawBehavior createNode(x.l_2 layoutNode, i0.n_2 stateFactoryMarker);
}
