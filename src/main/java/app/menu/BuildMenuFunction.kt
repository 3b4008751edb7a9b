/*
 * Turns the lists of mandatory subjects and programmes of study into a menu view model through
 * MenuViewModelBuilder. Label text comes from string resources plus the provider settings loaded
 * by the view model's navigator, which must be a LegacyHelper or the cast throws. The menu is
 * chained as a home header section, an expandable my-subjects header, a section with one submenu
 * item per subject and programme, and a links section whose last entry appears only when an
 * other-providers URL is set. Each subject or programme item carries an
 * EVENT_TYPE_MENU_POS_SELECTED event holding its ProgrammeOfStudy under KEY_POS.
 */
package app.menu

import app.config3.LegacyHelper
import app.labels.MenuLabels
import app.menu5.StringKeyMap
import app.model2.MandatorySubject
import app.model2.PosFieldOfStudy
import app.model2.PosKeyStage
import app.model2.ProgrammeOfStudy
import java.net.URL
import java.util.Collections
import org.json.JSONObject
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.components.ContainerMetadata
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.OpenUrlEvent
import uk.co.quarator.maf.events.OpenUrlInternallyEvent
import uk.co.quarator.maf.menu.MenuViewModelBuilder

class BuildMenuFunction(val viewModel: MenuViewModel) : (List<MandatorySubject>, List<ProgrammeOfStudy>) -> Any?
{
    override fun invoke(mandatorySubjects: List<MandatorySubject>, programmesOfStudy: List<ProgrammeOfStudy>): Any? {
        val activityHolder = viewModel.menuFactory
        val navigator = activityHolder.navigator as LegacyHelper
        val data = navigator.loadProviderSettings()
        // These placeholder labels are each overwritten below, and otherProvidersUrl is only
        // filled from the provider settings.
        var labels = MenuLabels().apply {
            home = ""
            mySubjects = ""
            appInfo = ""
            moreBbcApps = ""
            moreBbcAppsUrl = ""
            otherProviders = ""
        }
        val context = activityHolder.context
        labels.home = context.getString(R.string.menu_home)
        context.getString(R.string.menu_edit).uppercase()
        labels.mySubjects = context.getString(R.string.menu_my_subjects)
        labels.appInfo = context.getString(uk.co.quarator.maf.R.string.app_info)
        labels.moreBbcApps = context.getString(R.string.menu_more_bbc_apps)
        labels.moreBbcAppsUrl = context.getString(R.string.bbc_more_apps_url)
        labels.otherProviders = context.getString(R.string.menu_other_providers)
        // This may be null, and that later decides whether the other-providers link is added.
        labels.otherProvidersUrl = data.otherProvidersUrl

        val menuLabels = MenuLabels().apply {
            home = labels.home
            mySubjects = labels.mySubjects
            appInfo = labels.appInfo
            moreBbcApps = labels.moreBbcApps
            moreBbcAppsUrl = labels.moreBbcAppsUrl
            otherProviders = labels.otherProviders
            otherProvidersUrl = labels.otherProvidersUrl
        }
        val headerMetadata = ContainerMetadata(2, "menu-section-header", "0", "", "", "")
        val transientMetadata = ContainerMetadata.TRANSIENT
        val menuBuilder = MenuViewModelBuilder()
        val sectionsThree = menuBuilder.section(transientMetadata)
        val homeMenuItem = menuLabels.home
        // Tapping the home header posts a MenuActionItemEvent whose payload JSON names the
        // home_click action.
        val homeActionItemEvent = MAFEventBus.Event("MenuActionItemEvent", Collections.singletonMap<String, Any>("payload", JSONObject("{\"action\":\"home_click\"}")))
        val sectionsEnd = sectionsThree.withHeader(homeMenuItem, "bg_menu", homeActionItemEvent).addToMenu().section(headerMetadata)
            .withExpandableHeader(menuLabels.mySubjects, "expandable_menu_bg")
            .addToMenu()
        // Subject and programme items all go into this one section, mandatory subjects first and
        // each list in its own order, so empty lists leave the section without items.
        val sectionsThen = sectionsEnd.section(transientMetadata)

        // Mandatory subjects are listed as programmes of study with a blank field of study and key stage
        for (mandatorySubject in mandatorySubjects)
        {
            val itemLabel = mandatorySubject.label

            val fieldOfStudy = PosFieldOfStudy("", "")
            val keyStage = PosKeyStage("", "")
            val programme = ProgrammeOfStudy(mandatorySubject.id, itemLabel, true, false, fieldOfStudy, keyStage, null)
            val innerMap = StringKeyMap()
            innerMap.put("KEY_POS", programme)
            // The wrapped programme travels in the event map under KEY_POS.
            val menuCallback = MAFEventBus.Event("EVENT_TYPE_MENU_POS_SELECTED", innerMap as Map<String, Any>)
            sectionsThen.withSubmenuItem(itemLabel, "", "bg_menu", menuCallback)
        }
        for (posItem in programmesOfStudy)
        {
            val itemLabel = posItem.label

            val innerMap = StringKeyMap()
            // Programmes go in unchanged, unlike the wrapped mandatory subjects above.
            innerMap.put("KEY_POS", posItem)
            val menuCallback = MAFEventBus.Event("EVENT_TYPE_MENU_POS_SELECTED", innerMap as Map<String, Any>)

            sectionsThen.withSubmenuItem(itemLabel, "", "bg_menu", menuCallback)
        }
        // addToMenu() ends the items section before the links section is started with the same
        // transient metadata.
        val linksSection = sectionsThen.addToMenu().section(transientMetadata)
        val openTab = menuLabels.appInfo
        val withInfoSubmenu = linksSection
            .withSubmenuItem(openTab, "ic_info_signin", "#E6E8EA", "custom_menu_bg", 0, MAFEventBus.Event("MenuActionItemEvent", Collections.singletonMap<String, Any>("payload", JSONObject("{\"action\":\"launch_app_info\"}"))))

        val otherTab = menuLabels.moreBbcApps
        val withMoreSubmenu = withInfoSubmenu
            .withSubmenuItem(otherTab, "ic_more_apps_icon", "#E6E8EA", "custom_menu_bg", 0, OpenUrlEvent.event(URL(menuLabels.moreBbcAppsUrl), "more_bbc_apps_cta"))

        val url = menuLabels.otherProvidersUrl
        var menuThings = withMoreSubmenu
        // Only a non-null otherProvidersUrl adds this third link, which opens internally rather
        // than through OpenUrlEvent.
        if(url != null)
        {
            val otherTab = menuLabels.otherProviders
            val otherIcon = "ic_other_education_providers"
            val otherTabColor = "#E6E8EA"
            val otherTabColorBg = "custom_menu_bg"
            menuThings = menuThings.withSubmenuItem(
                otherTab,
                otherIcon,
                otherTabColor,
                otherTabColorBg,
                0,
                OpenUrlInternallyEvent.event(URL(url), "other_education_cta")
            )
        }

        menuThings.addToMenu()
        // The finished model comes from build() on the builder reached after the my-subjects
        // header, and it is returned as Any?.
        val result = sectionsEnd.build()
        return result
    }
}
