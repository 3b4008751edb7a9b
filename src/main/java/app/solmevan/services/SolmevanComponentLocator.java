/*
 * Builds, on each locateService call, a DataFetchingService that turns fetched JSON into page
 * models, and hands it to the caller wrapped in a ServiceWrapper. The call first starts a fetch
 * through the injected Service with a FetchListener that writes pageViewModel, then observes from
 * that model's DAO whether content for key exists. It registers the brand, component view-model
 * factories keyed by component type and container adapters keyed by container type, all on new
 * registries, so no registrations carry over between calls.
 */
package app.solmevan.services;

import androidx.lifecycle.LiveData;

import app.adapter.JsonPageAdapter;
import app.components.ReferencingViewModelFactory;
import app.components.SimpleViewModelFactory;
import app.components.TextViewModelFactory;
import app.core.FlashcardContainer;
import app.model2.YourContentDao;
import app.stats2.PosStatsModel;
import adapters.ComponentListAdapter;
import adapters.ContainerTypeAdapter;
import adapters.FlashcardAdapter;
import adapters.FlashcardCardAdapter;
import adapters.MediaCardAdapter;
import api.content.ContentFetchRequest;
import flashcard.FlashcardSource;

import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.ContainerViewModelAdapterRegistry;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.BrandAdapter;
import uk.co.quarator.maf.containers.quote.QuoteContainerModelAdapter;
import uk.co.quarator.maf.services.DataFetchingService;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.services.datafetching.DataFetcher;
import uk.co.quarator.maf.view.viewmodelfactories.ImageComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.MediaComponentViewModelFactory;

/**
 * Service Locator to provide access to app defined services.
 */
public final class SolmevanComponentLocator implements ServiceLocatorRegistry.ServiceLocator {

    /**
     * Canonical class name plus ".SERVICE_ID", so the key is tied to this class.
     */
    public static final String SERVICE_ID_KEY = SolmevanComponentLocator.class.getCanonicalName() + ".SERVICE_ID";

    /**
     * Holds the ContentFetchRequest; locateService passes it to every DataFetchingService it
     * builds.
     */
    public final DataFetcher dataFetcher;
    public final Brand brand;
    public final String baseUrl;
    public final String sectionId;
    public final String productId;
    public final String locale;
    public final String key;
    public final boolean enabled;
    public final Service service;
    public final String appVersion;
    public final String region;
    /**
     * Set by FetchListener.success; locateService reads its content DAO.
     */
    public SolmevanPageViewModel pageViewModel;

    public SolmevanComponentLocator(
            final ContentFetchRequest dataFetcher,
            final Brand brand,
            final String baseUrl,
            final String sectionId,
            final String productId,
            final String locale,
            final PosStatsModel statsModel,
            final String key,
            final boolean enabled,
            final Service service,
            final String appVersion,
            final String region
    ) {
        this.dataFetcher = dataFetcher;
        this.brand = brand;
        this.baseUrl = baseUrl;
        this.sectionId = sectionId;
        this.productId = productId;
        this.locale = locale;
        this.key = key;
        this.enabled = enabled;
        this.service = service;
        this.appVersion = appVersion;
        this.region = region;
    }

    @Override
    public void locateService(final String serviceId, final Callback callback) {
        FetchListener fetchListener = new FetchListener(this);
        this.service.fetchPageViewModel(fetchListener);

        // pageViewModel must be non-null here, from an earlier success or a fetch that reported
        // success before fetchPageViewModel returned; otherwise NullPointerException is thrown
        // outside the try, so the callback hears nothing.
        SolmevanPageViewModel model = this.pageViewModel;
        YourContentDao dao = model.content;
        LiveData contentExists = dao.observeContentExists(this.key);

        BrandAdapter brandAdapter = new BrandAdapter();
        Brand defaultBrand = this.brand;
        brandAdapter.register("app_default", defaultBrand);

        ComponentViewModelFactoryRegistry viewModelFactoryRegistry = new ComponentViewModelFactoryRegistry();
        TextViewModelFactory factory = new TextViewModelFactory();
        viewModelFactoryRegistry.registerViewModelFactory(factory, "paragraph");
        viewModelFactoryRegistry.registerViewModelFactory(new ImageComponentViewModelFactory(), "image");
        viewModelFactoryRegistry.registerViewModelFactory(new TextViewModelFactory(), "question");
        viewModelFactoryRegistry.registerViewModelFactory(new TextViewModelFactory(), "paragraph");
        viewModelFactoryRegistry.registerViewModelFactory(new SimpleViewModelFactory(), "face");
        viewModelFactoryRegistry.registerViewModelFactory(new SimpleViewModelFactory(), "back");
        // The bullet factory is handed the registry it joins, so it holds a reference to
        // registrations made both before and after it.
        viewModelFactoryRegistry.registerViewModelFactory(new ReferencingViewModelFactory(viewModelFactoryRegistry), "bullet");
        viewModelFactoryRegistry.registerViewModelFactory(new MediaComponentViewModelFactory(), "bbc-video");
        viewModelFactoryRegistry.registerViewModelFactory(new MediaComponentViewModelFactory(), "bbc-audio");

        // The flashcard container shares the same registry as the page adapter.
        FlashcardContainer flashcardContainer = new FlashcardContainer(viewModelFactoryRegistry,
                this.productId, "deck", this.sectionId, "flashcarddeck", this.key);
        FlashcardSource flashcardSource = new FlashcardSource(this.brand, flashcardContainer);
        // contentExists is the LiveData observed from the DAO for key.
        JsonPageAdapter jsonPageAdapter = new JsonPageAdapter(
                brandAdapter,
                flashcardSource,
                this.sectionId,
                this.productId,
                viewModelFactoryRegistry,
                this.locale,
                this.key,
                this.enabled,
                contentExists,
                this.appVersion,
                this.region
        );

        MediaCardAdapter mediaCardAdapter = new MediaCardAdapter(this.baseUrl);
        // These registrations fill the adapter's own registry, so they belong to the
        // jsonPageAdapter passed to DataFetchingService below.
        ContainerViewModelAdapterRegistry adapterRegistry = jsonPageAdapter.containerAdapterRegistry;
        adapterRegistry.registerContainerModelAdapter(mediaCardAdapter, "bbc-solmevan-video");
        adapterRegistry.registerContainerModelAdapter(
                new MediaCardAdapter(this.baseUrl),
                "bbc-solmevan-audio"
        );
        adapterRegistry.registerContainerModelAdapter(
                new QuoteContainerModelAdapter(),
                "bbc-solmevan-quote"
        );
        ComponentListAdapter componentListAdapter = new ComponentListAdapter();
        // ComponentListAdapter takes the base URL through its text field rather than a constructor
        // argument.
        componentListAdapter.text = this.baseUrl;
        adapterRegistry.registerContainerModelAdapter(componentListAdapter, "bbc-solmevan-summary");
        adapterRegistry.registerContainerModelAdapter(
                new ContainerTypeAdapter(1), "bbc-solmevan-quiz"
        );
        adapterRegistry.registerContainerModelAdapter(
                new FlashcardAdapter(this.baseUrl), "bbc-solmevan-glossary"
        );
        adapterRegistry.registerContainerModelAdapter(
                new FlashcardCardAdapter(this.baseUrl), "bbc-solmevan-infographic"
        );

        // The try also covers callback.serviceLocated, so an exception thrown by the callback
        // itself leads to serviceLocationFailed after serviceLocated has already run.
        try {
            DataFetchingService dataFetchingService = new DataFetchingService(
                    this.dataFetcher, jsonPageAdapter
            );
            ServiceWrapper serviceWrapper = new ServiceWrapper(this, dataFetchingService);
            callback.serviceLocated(serviceWrapper);
        } catch (Exception e) {
            callback.serviceLocationFailed();
        }
    }
}
