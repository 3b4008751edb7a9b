/*
 * Checks how SolmevanApplication.success turns the "config" object of stubs/data/config.json into
 * the values pages receive. Each test reads the file, may edit a copy, and passes it to success.
 * It then builds DrabeRaSplashFragment through the app's fragment factory and reads the
 * FragmentDependencies that serve as the page's view model factory. No server is started. The
 * default locale is captured per test instance and restored in @After, because the privacy test
 * changes it.
 */
package uk.co.quarator.solmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config2.DashboardMessagingBannerModel;
import app.config2.SolmevanDailyConfigModel;
import app.drabera.DrabeRaSplashFragment;
import fragments.FragmentDependencies;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import yearselector.YearSelectorYear;

/**
 * The rules by which SolmevanApplication.success reads the app config (configAppConfigurator):
 * each config goes through success() as the bootstrap hands it over, and the values are read where
 * the pages get them, from the dependencies of the app's fragment factory.
 */
@RunWith(RobolectricTestRunner.class)
public class SolmevanApplicationTest {

    private final Locale locale = Locale.getDefault();

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.prepare();
    }

    @After
    public void dropSingletons() throws Exception {
        Locale.setDefault(locale);
        // No server is started in these tests, so null is passed.
        FreshProcess.end(null);
    }

    /** The "config" object of the config that stubs/server.py serves. */
    private static JSONObject stubConfig() throws Exception {
        // The relative path is resolved against the test run's working directory.
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/data/config.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("config");
    }

    /** What the pages are given after success(config). */
    private static FragmentDependencies configured(JSONObject config) {
        ((SolmevanApplication) RuntimeEnvironment.getApplication()).success(config);
        // The page is built through the fragment factory so that its dependencies are the ones
        // success just configured.
        DrabeRaSplashFragment page = (DrabeRaSplashFragment) MAFApplicationEnvironment.getInstance().getFragmentFactory()
                .instantiate(SolmevanApplicationTest.class.getClassLoader(), DrabeRaSplashFragment.class.getName());
        return (FragmentDependencies) page.getViewModelFactory();
    }

    @Test
    public void yearsKeepEachEntrysFieldsInOrderAndNoYearsGiveNone() throws Exception {
        List<YearSelectorYear> years = configured(stubConfig()).getYears();
        // The four entries keep the file's order: index 0 is the primary years entry, not
        // secondary, and index 1 is year 7.
        assertEquals(4, years.size());
        assertEquals("1 - 6 / P2 - P7", years.get(0).getTitle());
        assertFalse(years.get(0).isSecondary());
        YearSelectorYear year7 = years.get(1);
        assertEquals("7 / S1", year7.getTitle());
        assertEquals("yeargroup.year7", year7.getCountername());
        assertEquals("http://127.0.0.1:8765/articles/year7", year7.getUrl());
        assertEquals("Go to year 7", year7.getButtonText());
        assertTrue(year7.isSecondary());

        JSONObject noYears = stubConfig();
        // With no "years" key the result is an empty list, not null.
        noYears.remove("years");
        assertTrue(configured(noYears).getYears().isEmpty());
    }

    @Test
    public void bannerTakesItsFieldsWithBlanksForMissingOnesAndNoBannerGivesNone() throws Exception {
        assertEquals(new DashboardMessagingBannerModel("Welcome back", "New revision cards are ready for your subjects.",
                        "http://127.0.0.1:8765/pages/whats-new", false, "Find out more"),
                configured(stubConfig()).getDashboardMessagingBanner());

        JSONObject partial = stubConfig();
        // The banner has only a title and external set to true: the missing strings come out as ""
        // and the flag is kept.
        partial.put("dashboardBanner", new JSONObject().put("title", "Exams soon").put("external", true));
        assertEquals(new DashboardMessagingBannerModel("Exams soon", "", "", true, ""),
                configured(partial).getDashboardMessagingBanner());

        JSONObject none = stubConfig();
        none.remove("dashboardBanner");
        // Unlike years, a missing banner gives null rather than an empty value.
        assertNull(configured(none).getDashboardMessagingBanner());
    }

    @Test
    public void dailyItemNeedsAllThreeFieldsElseThereIsNone() throws Exception {
        assertEquals(new SolmevanDailyConfigModel("Daily lesson", "daily-lessons", "http://127.0.0.1:8765/articles/{articleID}"),
                configured(stubConfig()).getSolmevanDailyConfig());

        JSONObject partial = stubConfig();
        // Removing just one of the three fields drops the whole daily item.
        partial.getJSONObject("solmevanDaily").remove("articleURLRecipe");
        assertNull(configured(partial).getSolmevanDailyConfig());
    }

    @Test
    public void privacyUrlOfTheDeviceLanguageWinsElseThePlainOne() throws Exception {
        // The Welsh language picks the value of the "privacyPolicyUrl-cy" key over the plain one.
        Locale.setDefault(new Locale("cy", "GB"));
        assertEquals("http://127.0.0.1:8765/pages/privacy-cy", configured(stubConfig()).getPrivacyPolicyUrl());

        // A blank language-specific URL counts as missing, so the plain URL is used.
        JSONObject blankWelsh = stubConfig().put("privacyPolicyUrl-cy", "");
        assertEquals("http://127.0.0.1:8765/pages/privacy", configured(blankWelsh).getPrivacyPolicyUrl());

        Locale.setDefault(Locale.UK);
        assertEquals("http://127.0.0.1:8765/pages/privacy", configured(stubConfig()).getPrivacyPolicyUrl());
    }
}
