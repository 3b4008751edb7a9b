/*
 * Feeds JSON documents to AppConfigParser and records, in one shared list, each call it makes on
 * the message presenter and the config callback. The order and count of the entries show which
 * outcome won and that only one was reported per document. Because parse returns that same list,
 * repeated parses within one test add to it.
 */
package uk.co.quarator.maf;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AppConfigParserTest {

    /**
     * Shared by the presenter and the callback. JUnit builds a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private final MAFConfigMessagePresenter presenter = new MAFConfigMessagePresenter() {
        @Override
        public void displayForceUpgradeMessage(String title, String message, String buttonTitle, String url) {
            calls.add("upgrade:" + title + "|" + message + "|" + buttonTitle + "|" + url);
        }

        @Override
        public void displayKillSwitchMessage(String title, String message) {
            calls.add("kill:" + title + "|" + message);
        }
    };

    private final ApplicationEnvironment.ConfigCallback callback = new ApplicationEnvironment.ConfigCallback() {
        @Override
        public void success(JSONObject config) {
            calls.add("config:" + config.optString("name"));
        }

        @Override
        public void failure() {
            calls.add("failure");
        }
    };

    /**
     * Only the two enabled flags vary; the titles, messages, button and config name are fixed.
     */
    private static String json(int kill, int upgrade) {
        return "{\"killswitch\":{\"enabled\":" + kill + ",\"title\":\"Closed\",\"message\":\"Gone for good\"},"
                + "\"forceupgrade\":{\"enabled\":" + upgrade + ",\"title\":\"Update\",\"message\":\"Please update\","
                + "\"button\":{\"title\":\"Go\",\"url\":\"market://details?id=x\"}},"
                + "\"config\":{\"name\":\"live\"}}";
    }

    private List<String> parse(String text) {
        new AppConfigParser().parse(text.getBytes(), presenter, callback);
        return calls;
    }

    @Test
    public void killSwitchWinsOverForceUpgradeAndConfig() {
        assertEquals(List.of("kill:Closed|Gone for good"), parse(json(1, 1)));
    }

    @Test
    public void forceUpgradeWinsOverConfig() {
        assertEquals(List.of("upgrade:Update|Please update|Go|market://details?id=x"), parse(json(0, 1)));
    }

    @Test
    public void configGoesToTheCallbackWhenNeitherIsEnabled() {
        // With an enabled value of 2 neither message is shown; the flag counts as on at 1 and as
        // off at 0 or 2.
        assertEquals(List.of("config:live"), parse(json(0, 2)));
    }

    @Test
    public void brokenOrIncompleteConfigFails() {
        // A document with no forceupgrade section yields one failure and no other call.
        parse("{\"killswitch\":{\"enabled\":0},\"config\":{}}");
        // A string where a number is expected yields a failure rather than counting as enabled.
        parse("{\"killswitch\":{\"enabled\":\"yes\"},\"forceupgrade\":{\"enabled\":0},\"config\":{}}");
        parse("not json");
        assertEquals(List.of("failure", "failure", "failure"), calls);
    }
}
