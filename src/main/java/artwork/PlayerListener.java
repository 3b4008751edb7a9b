package artwork;

import navigation.NavigationListener;
import uk.co.quarator.smpan.j2_2;
import uk.co.quarator.smpan.k2_2;
import uk.co.quarator.smpan.p2_2;
import uk.co.quarator.smpan.q2_2;

/**
 * Every method defaults to a no-op, so implementers override only the events they need.
 */
public interface PlayerListener extends p2_2, q2_2, k2_2, j2_2, NavigationListener {
    @Override
    default void f(){}
    @Override
    default void a(){}
    @Override
    default void b(){}
    @Override
    default void c(){}

    default void onResume(){}
    default void pause(){}
    default void onConfigChanged(){}
    default void finish(){}
    default void onDetached(){}

    @Override
    default void d(){}

}
