/*
 * Declares the entry point through which an app sets up and queries the framework: bootstrapping
 * from fetched config, page and fragment creation, component and container view factories and
 * binders, service location, stats, auth and media player hooks. Most methods register a factory,
 * binder, configurator or locator under a key such as a content type, page type, class or
 * container type, and lookup methods such as createPageForPageType, createContainerViewForType and
 * locateService take the same kinds of key. Config results come back through the nested callback
 * interfaces rather than as return values.
 */
package uk.co.quarator.maf;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentFactory;

import app.auth.AuthManager;
import auth.AuthConfig;

import auth.callback.ImageLoader2;

import java.util.Collection;
import java.util.Map;

import app.profile.ApiRequestSource;
import notifications.NotificationRegistrationCallback;

import org.json.JSONObject;

import uk.co.quarator.httpclient.useragent.UserAgent;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.components.binders.ComponentViewBinder;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.ContainerViewFactory;
import uk.co.quarator.maf.containers.ContainerViewFactoryRegistry;
import uk.co.quarator.maf.containers.ContainerViewType;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.pages.PageFactory;
import uk.co.quarator.maf.pages.PageFragment;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.services.datafetching.DataFetcher;
import uk.co.quarator.maf.smp.SMPAdapter;
import uk.co.quarator.maf.stats.StatsClient;
import uk.co.quarator.maf.stats.StatsLabelGenerator;
import uk.co.quarator.maf.view.ComponentViewFactoryRegistry;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.smpan.SmpPlayer;

public interface ApplicationEnvironment {

    /**
     * Outcome of a config fetch; AppConfigParser calls success with the inner config object and
     * failure for malformed JSON or missing keys.
     */
    public interface ConfigCallback {
        public void success(JSONObject config);

        public void failure();
    }

    /**
     * Has only a success path, so a failed bootstrap is not reported through this callback.
     */
    public interface BootstrapCompleteCallback {
        public void success(JSONObject config);
    }

    /**
     * Two-outcome callback that carries no payload either way.
     */
    public interface BootstrapCallback {
        public void success();

        public void failure();
    }


    /**
     * The presenter is the type through which AppConfigParser shows kill-switch and force-upgrade
     * messages.
     */
    public void setupFramework(DataFetcher configFetcher, BootstrapCompleteCallback bootstrapCompleteCallback, MAFConfigMessagePresenter mafConfigMessagePresenter);

    public void registerSMP(SmpPlayer smpPlayer);

    public boolean bootstrapped();

    public void fetchConfig(ConfigCallback callback);

    public void setInitialNavRecord(NavigationRecord navigationRecord);

    public NavigationRecord getInitialNavRecord();

    public PageFragment createPageForPageType(String pageType);

    public void registerPageFactory(PageFactory pageFactoryToRegister, String pageType);

    public void configureOBTADEX(Application application, String clientId, AuthConfig authConfig);

    public void setStatsReporting(StatsClient yourStatsClient, String s);

    /**
     * The second overload differs only by also taking extra labels as a string map.
     */
    public void setStatsReporting(StatsClient yourStatsClient, String s, Map<String, String> extraGlobalLabels);

    public void registerGenericComponentViewFactory(ComponentViewFactoryRegistry.ComponentViewFactory componentViewFactory, String contentType);

    public void registerComponentViewBinder(ComponentViewBinder componentViewBinder, Class<? extends ComponentView> componentViewClass);

    public void registerPageConfigurator(PageConfiguratorRegistry.PageConfigurator pageConfigurator, String pageType);

    public void registerPageClass(Class<? extends PageFragment> pre2Page, String pageType);

    public void registerServiceLocatorForService(String service, ServiceLocatorRegistry.ServiceLocator locator);

    public void registerDynamicServiceLocator(ServiceLocatorRegistry.DynamicServiceLocator dynamicServiceLocator);

    public void registerForNotifications(ApiRequestSource apiRequestSource, NotificationRegistrationCallback callback);

    /**
     * model is a raw Class, so any class can be passed as the key without a type bound.
     */
    public void registerContainerViewPresenterFactory(Class model, ContainerViewFactoryRegistry.ContainerViewPresenterFactory factory);

    public void registerFragmentFactory(FragmentFactory appFragmentFactory);

    public FragmentFactory getFragmentFactory();

    public AuthManager getAuthManager();

    public UserAgent getApplicationUserAgent(Context applicationContext);

    void registerMenuComponentViewBinder(ComponentViewBinder componentViewBinder, Class<? extends ComponentView> relatedModelClass);

    void registerStatsLabelGenerator(String contentType, StatsLabelGenerator statsLabelGenerator);

    public ImageLoader2 createAuthHttpClient(ImageLoader2 imageLoader);

    public void registerSMPAdapter(SMPAdapter smpAdapter);

    public ComponentView retrieveGenericComponentView(Context context, ComponentViewModel componentViewModel);

    /**
     * Takes back a view of the kind retrieveGenericComponentView hands out.
     */
    void returnGenericComponentView(ComponentView componentView);

    PageConfiguratorRegistry.PageConfigurator pageConfiguratorForPage(PageFragment pre2PageFragment);

    void registerContainerViewFactoryForType(ContainerViewType containerViewType, ContainerViewFactory containerViewFactory);

    ContainerView<?> createContainerViewForType(Context context, ContainerViewType containerViewType);

    Collection<ContainerViewType> containerViewFactoryKnownContainerTypes();

    void bindComponentView(ComponentView componentView, ComponentViewModel componentViewModel);

    /**
     * Each bind method has a matching unbind, with separate pairs for ordinary and menu component
     * views.
     */
    void unbindComponentView(ComponentView componentView);

    void bindMenuComponentView(ComponentView componentView, ComponentViewModel componentViewModel);

    void unbindMenuComponentView(ComponentView componentView);

    /**
     * The service is delivered through the callback instead of being returned.
     */
    void locateService(String service, ServiceLocatorRegistry.Callback callback);
}
