package app.tellenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import api.AuthFlowHolder;
import app.config2.SolmevanDailyConfigModel;
import app.media.MediaType;
import app.slideshow.Slideshow;
import app.storage.HttpServiceBuilder;
import okhttp3.OkHttpClient;
import uk.co.quarator.rubik.usecases.model.Image;
import uk.co.quarator.rubik.usecases.model.Markup;
import uk.co.quarator.rubik.usecases.model.Media;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.StubServer;
import uk.co.quarator.solmevan.tellenia.custom.promo.Promo;
import uk.co.quarator.solmevan.tellenia.custom.table.Table;

/**
 * A lesson article from the content service of stubs/server.py, read and mapped to the
 * content items its cells show, as the lesson article page asks for it (ArticleRequest with
 * ArticleFetchListener): one item a block (a text block one a content entry), in grid order; an
 * article with a block the app does not know fails whole, with the lesson's web address.
 */
@RunWith(RobolectricTestRunner.class)
public class TelleNiaViewModelTest {
    private Process server;
    private AuthFlowHolder einstein;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        einstein = new AuthFlowHolder(RuntimeEnvironment.getApplication().getString(R.string.solmevan_einstein_base_endpoint_test),
                new HttpServiceBuilder(RuntimeEnvironment.getApplication(), new OkHttpClient()).build(), 0);
    }

    @After
    public void stop() throws Exception {
        StubServer.stop(server);
    }

    private TelleNiaViewModel load(String articleId) throws InterruptedException {
        TelleNiaViewModel viewModel = new TelleNiaViewModel(einstein, new int[0],
                new SolmevanDailyConfigModel("Daily lesson", "daily-lessons", "http://127.0.0.1:8765/articles/{articleID}"));
        new ArticleRequest(einstein, new int[0], articleId).fetch(new ArticleFetchListener(viewModel, articleId));
        for (int i = 0; i < 500 && viewModel.getUiState().getValue() == DefaultNavItem.instance; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return viewModel;
    }

    @Test
    public void mapsEachBlockOfTheArticleToItsContentItems() throws Exception {
        TelleNiaViewModel viewModel = load("lesson-fractions");
        assertEquals(HandlerNavItem.instance, viewModel.getUiState().getValue());
        assertEquals("Adding fractions", viewModel.getHeadline().getValue());
        List<Object> items = viewModel.getContentItems().getValue();
        assertEquals(11, items.size());

        // Text: the markup with <mark> as <bold>, the list as one <list>, the table's head in bold.
        Markup paragraph = (Markup) items.get(0);
        assertTrue(paragraph.getText().contains("the <bold>same denominator</bold>."));
        assertTrue(paragraph.getText().contains("<url href=\"https://127.0.0.1:8766/solmevan/guides/guide-adding-fractions/revision\"/>"));
        assertEquals("<list type=\"ordered\"><listItem>Find a common denominator</listItem><listItem>Add the numerators</listItem></list>",
                ((Markup) items.get(1)).getText());
        Table table = (Table) items.get(2);
        assertEquals("<bold>Sum</bold>", table.getRows().get(0).getCells().get(0).getText());
        assertEquals("<paragraph>1/2</paragraph>", table.getRows().get(1).getCells().get(1).getText());

        // Image: https, its width left for the cell to fill in.
        Image image = (Image) items.get(3);
        assertEquals("https://127.0.0.1:8766/images/$widthxn/quarters.png", image.getSource().getUrl());
        assertEquals("Two quarters make a half", image.getMetadata().getAltText());

        assertEquals("More about fractions", ((Promo) items.get(4)).getTitle());
        Promo riddle = (Promo) items.get(5);
        assertEquals("Which is bigger: 2/3 or 3/5?", riddle.getTitle());
        assertEquals("https://127.0.0.1:8766/riddles/fractions", riddle.getLink().getDestinations().get(0).getUrl());
        assertEquals(2, ((Slideshow) items.get(6)).getSlides().size());
        assertEquals(MediaType.VIDEO, ((Media) items.get(7)).getSource().getType());
        assertEquals("a001", ((Media) items.get(8)).getSource().getId());
        assertEquals(MediaType.AUDIO, ((Media) items.get(8)).getSource().getType());
        // The legacy activity opens the activities site with the lesson's exit address.
        assertTrue(((Promo) items.get(9)).getLink().getDestinations().get(0).getUrl()
                .startsWith("https://activities.example/activities/id/activity-simple-sorting/"));
    }

    @Test
    public void anArticleWithABlockTheAppDoesNotKnowFailsWithTheLessonsWebAddress() throws Exception {
        TelleNiaViewModel viewModel = load("lesson-unknown-block");
        assertEquals(new ErroredState("http://127.0.0.1:8765/articles/lesson-unknown-block"), viewModel.getUiState().getValue());
        assertEquals(null, viewModel.getContentItems().getValue());
    }
}
