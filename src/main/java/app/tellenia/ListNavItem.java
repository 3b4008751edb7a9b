/*
 * Sole shared ArticleState instance, made once when the class initialises.
 */
package app.tellenia;

public final class ListNavItem extends ArticleState {

    public static final ListNavItem instance = new ListNavItem();
}
