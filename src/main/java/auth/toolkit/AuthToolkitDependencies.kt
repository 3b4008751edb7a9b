package auth.toolkit

import app.auth.FirebaseTokenProvider
import app.autosignin.AutoSignInSyncer
import app.autosignin.LoginProviderReader
import app.signin.SignInLauncher
import app.storage.HttpService
import heartbeat.SnapshotHelper
import session.SessionConfigManager
import uk.co.quarator.authtoolkit.federatedFlow.AuthFederatedFlowProvider
import uk.co.quarator.authtoolkit.federatedFlow.AuthTokenProvider
import java.util.concurrent.ScheduledExecutorService

/**
 * Abstracting over many structures sometimes from other dependencies and systems
 *
 * presenceDetector :: Network presence detector that will indicate there is a valid and active internet connection
 * v5config :: Auth toolkit V5 config
 * factory :: Abstracted generation of both IDA clients and fixture implementations
 * clock :: Clock
 * currentThreadWorker :: Worker to perform tasks on the current thread
 * backgroundExecutor :: Executor that will perform tasks in the background
 * configRepo :: Config Repo
 * reporter :: Error Reporter
 * idctaConfigRepo :: IDCTA Config Repo
 * bbcHttpClient :: Http Client
 * tokenEncryptionKey :: Token Encryption Key
 * signOutRunnableExecutor :: Executor for all SignOutRunnables to be run on
 * federatedFlowProvider :: Tool to fetch federated authentication flows
 * activeUserAccessTokenValidator :: Validate a token associated with current primary identity
 *
 */
data class AuthToolkitDependencies(
    val presenceDetector: EndedListener2,
    val tokenEncryptionKey: String?,
    val v5config: FirebaseTokenProvider,
    val factory: SnapshotHelper,
    val clock: PlayerStateMachine?,
    val currentThreadWorker: PendingTasks,
    val backgroundExecutor: ScheduledExecutorService,
    val configRepo: RemoteConfigRepository,
    val reporter: ErrorReporter,
    val idctaConfigRepo: SessionConfigManager,
    val bbcHttpClient: HttpService,
    val signOutRunnableExecutor: PlayerStateMachine,
    val federatedFlowProvider: AuthFederatedFlowProvider,
    val activeUserAccessTokenValidator: Handler2,
    val mainThreadHandler: PlayerStateMachine,
    val authTokenProvider: AuthTokenProvider,
    val simpleStore: uk.co.quarator.iDAuth.v5.simplestore.b_2,
    val signInLauncher: SignInLauncher,
    val loginProviderReader: LoginProviderReader,
    val buildConfigProvider: PlayerStateMachine,
    val loginProviderWriter: AutoSignInSyncer
)
