/*
 * Round-trips NavigationRecord through the converter's Intent and back. The first test gives a
 * record its stat labels, a bundle and a menu record, checks that the Intent targets BaseActivity,
 * and compares each field of the record read back. The second uses the three-argument constructor
 * and checks that a record with no menu comes back with no menu.
 */
package uk.co.quarator.maf.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.quarator.maf.BaseActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuAndStatsNavigationRecordAndIntentConverterTest {

    private final MenuAndStatsNavigationRecordAndIntentConverter converter = new MenuAndStatsNavigationRecordAndIntentConverter();

    @Test
    public void recordWithMenuLabelsAndBundleSurvivesTheIntent() {
        HashMap<String, String> labels = new HashMap<>();
        labels.put("section", "dashboard");
        Bundle bundle = new Bundle();
        bundle.putString("subject", "maths");
        // The menu record has no menu of its own, empty labels and true as its last flag; it is
        // compared whole with equals at the end.
        NavigationRecord menu = new NavigationRecord("menu", "menuService", "menu", null, new HashMap<String, String>(), true);
        // The false passed here is what getUseFragmentFactory is expected to return after the
        // round trip.
        NavigationRecord record = new NavigationRecord("deck", "deckService", "deck", menu, labels, false, bundle);

        Intent intent = converter.convertNavigationRecordToIntent(RuntimeEnvironment.getApplication(), record);
        // Every record is sent to BaseActivity, whatever its page type.
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());

        NavigationRecord back = converter.convertIntentToNavigationRecord(intent);
        assertEquals("deck", back.getPageId());
        assertEquals("deckService", back.getServiceId());
        assertEquals("deck", back.getPageType());
        assertFalse(back.getUseFragmentFactory());
        assertEquals(labels, back.getPageStatLabels());
        assertEquals("maths", back.getBundle().getString("subject"));
        // hasMenu is expected to be true here because a menu record was attached, since the record
        // never sets it itself.
        assertTrue(back.getHasMenu());
        assertEquals(menu, back.getMenuNavigationRecord());
    }

    @Test
    public void recordWithoutMenuComesBackWithoutMenu() {
        // The short constructor sets no menu, labels or bundle, and only the page id and type are
        // compared after the trip.
        NavigationRecord record = new NavigationRecord("loading", "loadingService", "Loading");

        NavigationRecord back = converter.convertIntentToNavigationRecord(
                converter.convertNavigationRecordToIntent(RuntimeEnvironment.getApplication(), record));

        assertNull(back.getMenuNavigationRecord());
        assertFalse(back.getHasMenu());
        assertEquals(record.getPageId(), back.getPageId());
        assertEquals(record.getPageType(), back.getPageType());
    }
}
