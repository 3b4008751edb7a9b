/*
 * Serves a fixed deck JSON from a JDK HttpServer on a free local port and opens an in-memory Room
 * database. A SolmevanComponentLocator is built around a ContentFetchRequest for "deck-1" and a
 * save service that answers with the database's mandatorySubjectDao. The test locates the page
 * service through SERVICE_ID_KEY and fetches its model. The fetch completes asynchronously, so the
 * test polls while idling the main looper before checking the model.
 */
package app.solmevan.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.room.Room;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import api.AuthFlowHolder;
import api.content.ContentFetchRequest;
import app.pagemodel.PageViewModel2;
import app.stats2.PosStatsModel;
import containers.EndDeckModel;
import containers.InfographicContainerModel;
import containers.StartDeckModel;
import containers.SummaryModel;
import app.storage.HttpServiceBuilder;
import okhttp3.OkHttpClient;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.PageViewModel;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * A deck page from the content API: the deck's JSON becomes its cards, between a start and an end
 * card, with each card's read id kept for the activity service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SolmevanComponentLocatorTest {
    /**
     * The deck holds three items: a glossary card with a face and a back, an item with an
     * unfamiliar id and empty content, and a summary. Only the first and third carry metadata.
     * With four containers expected (start, glossary, summary, end), the unfamiliar item is
     * expected to produce no card.
     */
    private static final String DECK = "{\"title\":\"Fractions\",\"items\":["
            + "{\"id\":\"bbc-solmevan-glossary\",\"metadata\":{\"uasUrn\":\"card-1\",\"iSiteFileId\":\"file-1\"},\"content\":["
            + "{\"view\":\"face\",\"data\":{\"content\":[{\"view\":\"paragraph\",\"data\":{\"text\":\"Numerator\"}}]}},"
            + "{\"view\":\"back\",\"data\":{\"content\":[{\"view\":\"paragraph\",\"data\":{\"text\":\"The top number\"}}]}}]},"
            + "{\"id\":\"bbc-solmevan-unknown\",\"content\":[]},"
            + "{\"id\":\"bbc-solmevan-summary\",\"metadata\":{\"uasUrn\":\"card-2\",\"iSiteFileId\":\"file-2\"},\"content\":["
            + "{\"view\":\"paragraph\",\"data\":{\"text\":\"Fractions have two parts.\"}}]}]}";

    private HttpServer server;
    private AppRoomDatabase db;

    @Before
    public void serveDeck() throws Exception {
        // Port 0 has the OS choose a free port, which the test reads back through getAddress; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/decks/deck-1", exchange -> {
            byte[] body = DECK.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is declared before writing. Closing the body stream in
            // try-with-resources finishes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // allowMainThreadQueries stops Room's main-thread check from throwing when the DAO is used
        // on the test's thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppRoomDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void stop() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        db.close();
    }

    @Test
    public void deckJsonBecomesItsCardsBetweenStartAndEnd() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The server only has a context at /decks/deck-1, so the deck arrives only if this request
        // for "deck-1" resolves to that path under base.
        ContentFetchRequest request = new ContentFetchRequest("deck-1", new AuthFlowHolder(base, new HttpServiceBuilder(RuntimeEnvironment.getApplication(), new OkHttpClient()).build(), 0), new int[0]);
        // The deck-save service answers with the saved-content store, as DeckPageService does.
        Service saveService = new Service() {
            @Override
            public void fetchPageViewModel(ServiceFetchListener listener) {
                SolmevanPageViewModel model = new SolmevanPageViewModel();
                model.content = db.mandatorySubjectDao();
                listener.success(model);
            }

            @Override
            public void pushPageViewModel(PageViewModel pageViewModel, ServicePushListener listener) {
            }
        };
        // Of these arguments, "deck-1" and "pos-1" come back on the model as pageId and url, as
        // asserted below.
        SolmevanComponentLocator locator = new SolmevanComponentLocator(request, new Brand(0, "Solmevan", 0),
                "Maths", "https://share", "Revise", "", new PosStatsModel(null, null, null, null, null, null),
                "deck-1", true, saveService, "pos-1", null);

        AtomicReference<Service> located = new AtomicReference<>();
        // located.get() is used right after this call without waiting, so the locator has to call
        // back synchronously.
        locator.locateService(SolmevanComponentLocator.SERVICE_ID_KEY, new ServiceLocatorRegistry.ServiceLocator.Callback() {
            @Override
            public void serviceLocated(Service service) {
                located.set(service);
            }

            @Override
            public void serviceLocationFailed() {
            }
        });
        AtomicReference<PageViewModel> page = new AtomicReference<>();
        located.get().fetchPageViewModel(new Service.ServiceFetchListener() {
            @Override
            public void success(PageViewModel pageViewModel) {
                page.set(pageViewModel);
            }

            @Override
            public void invalidResponse() {
            }

            @Override
            public void noResponse() {
            }
        });
        // Up to 200 rounds of a 10 ms sleep plus 10 ms of looper time, about 2 s, stopping once
        // success sets the model. invalidResponse and noResponse leave it null, so assertNotNull
        // then fails.
        for (int i = 0; i < 200 && page.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        PageViewModel2 deck = (PageViewModel2) page.get();
        assertNotNull(deck);
        assertEquals("Fractions", deck.title);
        assertEquals("deck-1", deck.pageId);
        assertEquals("pos-1", deck.url);
        // Four containers: the start card, the glossary as an infographic, the summary, and the
        // end card. The end card's container index is 3, its position in the page.
        assertEquals(4, deck.getContainerCount());
        assertTrue(deck.getContainer(0) instanceof StartDeckModel);
        assertTrue(deck.getContainer(1) instanceof InfographicContainerModel);
        assertTrue(deck.getContainer(2) instanceof SummaryModel);
        assertTrue(deck.getContainer(3) instanceof EndDeckModel);
        assertEquals(3, deck.getContainer(3).getContainerIndex());
        // One read id and one file id per adapted card, in card order.
        assertEquals(Arrays.asList("card-1", "card-2"), deck.items);
        assertEquals(Arrays.asList("file-1", "file-2"), deck.sections);
    }
}
