/*
 * Builds the app-wide event consumers and registers each on the MAFEventBus under a fixed event
 * name. The constructors only store their dependencies, and nothing is registered until
 * createAndRegisterEventHandlers runs. That method creates four consumers in turn: URL opening,
 * internal URL opening, saved-data refresh, and clearing the Room database on sign-out. Each
 * consumer is kept in a field. Each call to createAndRegisterEventHandlers builds fresh consumer
 * objects and calls register again.
 */
package uk.co.quarator.solmevan;

import scheduling.Scheduler;

import android.content.Context;

import app.core.AppExecutors;

import app.dashboard2.YourContentRequest;

import app.dashboard.saved.SavedDataRefreshTrigger;
import app.dashboard.saved.DataSynchroniser;

import api.AuthFlow;

import uk.co.quarator.solmevan.eventconsumers.ClearRoomOnOBTADEXSignedOutEventConsumer;
import uk.co.quarator.solmevan.eventconsumers.OpenUrlEventConsumer;
import uk.co.quarator.solmevan.eventconsumers.OpenUrlInternalEventConsumer;
import uk.co.quarator.solmevan.room.AppRoomDatabase;
import uk.co.quarator.maf.ApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public class AppLevelEventConsumers {

    private Context context;
    private AppRoomDatabase appRoomDatabase;
    private AppExecutors appExecutors;
    private MAFEventBus mafEventBus;
    private ApplicationEnvironment applicationEnvironment;

    private MAFEventBus.Consumer openUrlEventConsumer;
    private MAFEventBus.Consumer openUrlInternalEventConsumer;
    private SavedDataRefreshTrigger savedDataRequestRefreshEventConsumer;
    private ClearRoomOnOBTADEXSignedOutEventConsumer clearRoomOnOBTADEXSignedOutEventConsumer;
    private Scheduler scheduler;
    /**
     * Backoff retry values passed unchanged into the YourContentRequest used for saved data.
     */
    private int[] newtonBackoffRetry;
    /**
     * Used only to build the saved-data YourContentRequest.
     */
    private AuthFlow newtonBBCHttpApi;

    /**
     * Uses the default scheduler. The other constructor lets a different Scheduler be passed
     * in.
     */
    public AppLevelEventConsumers(Context context, AppRoomDatabase appRoomDatabase, AppExecutors appExecutors, MAFEventBus mafEventBus,
                                  ApplicationEnvironment applicationEnvironment, AuthFlow newtonBBCHttpApi, int[] newtonBackoffRetry) {
        this(context, appRoomDatabase, appExecutors, mafEventBus, applicationEnvironment, newtonBBCHttpApi, newtonBackoffRetry, Scheduler.defaultScheduler());
    }

    /**
     * Only assigns fields; no consumer exists and no bus registration happens here.
     */
    public AppLevelEventConsumers(Context context, AppRoomDatabase appRoomDatabase, AppExecutors appExecutors, MAFEventBus mafEventBus,
                                  ApplicationEnvironment applicationEnvironment, AuthFlow newtonBBCHttpApi,  int[] newtonBackoffRetry, Scheduler scheduler) {
        this.context = context;
        this.appRoomDatabase = appRoomDatabase;
        this.appExecutors = appExecutors;
        this.mafEventBus = mafEventBus;
        this.applicationEnvironment = applicationEnvironment;
        this.newtonBBCHttpApi = newtonBBCHttpApi;
        this.newtonBackoffRetry = newtonBackoffRetry;
        this.scheduler = scheduler;
    }

    private void createAndRegisterClearRoomOnSignOutEventConsumer() {
        // Room clearing is handed the disk IO executor from AppExecutors when the consumer is
        // created.
        clearRoomOnOBTADEXSignedOutEventConsumer = new ClearRoomOnOBTADEXSignedOutEventConsumer(appRoomDatabase, appExecutors.getDiskIO());
        mafEventBus.register("obtadex-signed-out-event", clearRoomOnOBTADEXSignedOutEventConsumer);
    }

    private void createAndRegisterOpenUrlEventConsumer() {
        openUrlEventConsumer = new OpenUrlEventConsumer(mafEventBus, context);
        mafEventBus.register("openUrl", openUrlEventConsumer);
    }

    private void createAndRegisterOpenUrlInternalEventConsumer() {
        openUrlInternalEventConsumer = new OpenUrlInternalEventConsumer(mafEventBus, applicationEnvironment);
        mafEventBus.register("openUrlInternal", openUrlInternalEventConsumer);
    }

    private void createAndRegisterSavedDataRequestedRefreshEventConsumer() {
        // The saved-data request is pinned to this API version. It is assigned on the request
        // after construction and before the request is wrapped by DataSynchroniser.
        final String savedData_API_version = "3.1.0";

        YourContentRequest yourContentRequest = new YourContentRequest(newtonBBCHttpApi, newtonBackoffRetry, scheduler);
        yourContentRequest.apiVersion = savedData_API_version;

        // The synchroniser gets the same AppRoomDatabase instance that the sign-out consumer is
        // given.
        DataSynchroniser dataSynchroniser = new DataSynchroniser(appRoomDatabase, yourContentRequest);
        savedDataRequestRefreshEventConsumer = new SavedDataRefreshTrigger(dataSynchroniser);
        mafEventBus.register("savedDataRequestRefreshEvent", savedDataRequestRefreshEventConsumer);
    }

    /**
     * Registers in this order: openUrl, openUrlInternal, savedDataRequestRefreshEvent,
     * obtadex-signed-out-event. It must be called after construction for any of these events to
     * reach a consumer here.
     */
    public void createAndRegisterEventHandlers() {
        createAndRegisterOpenUrlEventConsumer();
        createAndRegisterOpenUrlInternalEventConsumer();
        createAndRegisterSavedDataRequestedRefreshEventConsumer();
        createAndRegisterClearRoomOnSignOutEventConsumer();
    }
}
