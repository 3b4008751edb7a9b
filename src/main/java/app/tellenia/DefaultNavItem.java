/*
 * One shared ArticleState instance, created when the class loads.
 */
package app.tellenia;

public final class DefaultNavItem extends ArticleState {

    public static final DefaultNavItem instance = new DefaultNavItem();
}
