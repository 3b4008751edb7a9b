/*
 * Checks that SolmevanFragmentFactory builds pages from a class name. The splash page is built
 * through a constructor that receives the view model factory, and any other page through its
 * no-argument constructor. The view model factory throws for every class, so a page that asked it
 * for a view model while being instantiated would fail the test.
 */
package fragments;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.content.ContentAttributes;
import app.drabera.DrabeRaSplashFragment;
import uk.co.quarator.maf.pages.NoNetworkPageFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SolmevanFragmentFactoryTest {

    private final ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Throwing makes any view model request during instantiation fail loudly instead of
            // returning a half-built model.
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
    };

    private final SolmevanFragmentFactory factory = new SolmevanFragmentFactory(viewModelFactory);

    @Test
    public void buildsAConstructorInjectedPageByItsClassNameWithTheViewModelFactory() {
        // The age-selector splash is navigated to with its class name as the page type.
        String pageType = new ContentAttributes(15, 0).pageType();

        Fragment page = factory.instantiate(getClass().getClassLoader(), pageType);

        assertTrue(page instanceof DrabeRaSplashFragment);
        // assertSame shows the page holds the very factory instance given to
        // SolmevanFragmentFactory.
        assertSame(viewModelFactory, ((DrabeRaSplashFragment) page).getViewModelFactory());
    }

    @Test
    public void buildsAnyOtherPageThroughItsNoArgumentConstructor() {
        Fragment page = factory.instantiate(getClass().getClassLoader(), NoNetworkPageFragment.class.getName());

        assertTrue(page instanceof NoNetworkPageFragment);
    }
}
