/*
 * Single ArticleState instance shared through a static field and built at class load.
 */
package app.tellenia;

public final class HandlerNavItem extends ArticleState {

    public static final HandlerNavItem instance = new HandlerNavItem();
}
