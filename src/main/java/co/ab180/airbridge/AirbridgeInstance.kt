/*
 * AirbridgeInstance runs the SDK lifecycle on top of a Koin container. init starts Koin with the
 * Application and config, and while the SDK is enabled it loads a module of components, runs
 * one-time setup and may start tracking. enableSDK and disableSDK flip an atomic flag and load or
 * unload that component module. Teardown closes each component bound as Closeable and detaches the
 * Logger from the dispatcher queue. Every other method reads the koin field, so init must run
 * first.
 */
package co.ab180.airbridge

import android.app.Application
import android.content.Context

import co.ab180.airbridge.internal.AttributionProvider
import co.ab180.airbridge.internal.CustomDomainManager
import co.ab180.airbridge.internal.CustomDomainStore
import co.ab180.airbridge.internal.DeviceInfoProvider
import co.ab180.airbridge.internal.DeviceInfoProviderImpl
import co.ab180.airbridge.internal.EventDispatcher
import co.ab180.airbridge.internal.EventDispatcherImpl
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.ReferrerStore
import co.ab180.airbridge.internal.ReferrerStoreImpl
import co.ab180.airbridge.internal.SdkStateController
import co.ab180.airbridge.internal.SessionTrackerImpl
import co.ab180.airbridge.internal.TrackingManager
import co.ab180.airbridge.internal.TrackingManagerImpl
import co.ab180.airbridge.internal.a0.AdvertisingIdProvider
import co.ab180.airbridge.internal.a0.CustomDomainProvider
import co.ab180.airbridge.internal.a0.EventFlusherImpl
import co.ab180.airbridge.internal.a0.EventProcessor
import co.ab180.airbridge.internal.a0.EventProcessorImpl
import co.ab180.airbridge.internal.a0.EventSender
import co.ab180.airbridge.internal.a0.EventSenderImpl
import co.ab180.airbridge.internal.b0.a.EventDatabaseHelper
import co.ab180.airbridge.internal.b0.a.EventRepository
import co.ab180.airbridge.internal.b0.a.EventRepositoryImpl
import co.ab180.airbridge.internal.b0.b.DeviceAliasStore
import co.ab180.airbridge.internal.b0.b.EventStorageImpl
import co.ab180.airbridge.internal.d0.InstallReferrerManager
import co.ab180.airbridge.internal.signature.SignatureConfigurator
import co.ab180.airbridge.internal.z.ApiClient
import co.ab180.airbridge.internal.z.ApiClientImpl
import co.ab180.airbridge.internal.z.ApiService
import co.ab180.dependencies.org.koin.core.Koin
import co.ab180.dependencies.org.koin.core.context.loadKoinModules
import co.ab180.dependencies.org.koin.core.context.startKoin
import co.ab180.dependencies.org.koin.core.context.unloadKoinModules
import co.ab180.dependencies.org.koin.core.module.Module
import co.ab180.dependencies.org.koin.dsl.binds
import co.ab180.dependencies.org.koin.dsl.module

import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class AirbridgeInstance : AirbridgeInterface {

    /**
     * Set only in init; reading it earlier throws because the lateinit property is still
     * unassigned.
     */
    lateinit var koin: Koin
        private set
    /**
     * Holds the module loaded by setUpKoin so tearDownKoin can unload exactly that module; it is
     * null while the SDK is disabled.
     */
    private var koinModule: Module? = null

    /**
     * getAndSet on this flag lets only one caller perform each enable or disable transition, even
     * under repeated or concurrent calls.
     */
    private val sdkEnabled = AtomicBoolean(false)
    /**
     * Never reset by tearDownKoin, so the buffer reset, referrer fetch and signature setup run at
     * most once per instance, even across disable and enable cycles.
     */
    private val componentsInitialized = AtomicBoolean(false)

    /**
     * Reset on teardown, so attribution and dispatching are started on the first startTracking
     * after each setup of the SDK module.
     */
    private val startCount = AtomicInteger(0)
    private val sdkStateController = SdkStateController()

    val isSdkEnabled: Boolean
        get() = sdkEnabled.get()

    /**
     * getOrNull makes this report false rather than throw when the component module is not loaded,
     * for example while the SDK is disabled.
     */
    val isTrackingStarted: Boolean
        get() = koin.scopeRegistry.rootScope.getOrNull<TrackingManager>()?.isStarted() ?: false

    override fun init(app: Application, config: AirbridgeConfig) {
        // These base modules hold the app, under both Application and Context, and the config, and
        // they are never unloaded; only the component module comes and goes.
        koin = startKoin {
            modules(
                module(false, false) {
                    single<Application> { app }
                    single<Context> { app }
                },
                module(false, false) {
                    single { config }
                }
            )
        }.koin
        Logger.setLevel(config.logLevel)
        sdkEnabled.set(config.isSdkEnabled)
        if (isSdkEnabled) {
            setUpKoin()
            // Here the state is initialized after the components are loaded and before tracking
            // may auto-start.
            sdkStateController.initState(app, isSdkEnabled)
            if (config.isAutoStartTrackingEnabled) {
                startTracking()
            }
        } else {
            sdkStateController.initState(app, isSdkEnabled)
        }
    }

    /**
     * No-op when sdk already enabled.
     */
    override fun enableSDK() {
        if (sdkEnabled.getAndSet(true)) return
        // setState resolves its argument from the base module, which stays loaded even while the
        // SDK is disabled.
        sdkStateController.setState(koin.scopeRegistry.rootScope.get(), true)
        setUpKoin()
        if (koin.scopeRegistry.rootScope.get<AirbridgeConfig>().isAutoStartTrackingEnabled) {
            startTracking()
        } else {
            // Without auto-start, the newly created TrackingManager is only initialized, and
            // tracking waits for an explicit startTracking call.
            koin.scopeRegistry.rootScope.get<TrackingManager>().initialize()
        }
    }

    /**
     * No-op when sdk already disabled.
     */
    override fun disableSDK() {
        if (sdkEnabled.getAndSet(false).not()) return
        sdkStateController.setState(koin.scopeRegistry.rootScope.get(), false)
        // The flag is already false at this point, so a startTracking call during teardown returns
        // early.
        tearDownKoin()
    }

    /**
     * No-op when sdk is disabled or when tracking already started.
     */
    override fun startTracking() {
        if (!sdkEnabled.get()) return
        if (isTrackingStarted) {
            Logger.log("Airbridge SDK already started tracking")
        } else {
            koin.scopeRegistry.rootScope.get<TrackingManager>().startTracking()
            // first start
            if (startCount.getAndIncrement() == 0) {
                koin.scopeRegistry.rootScope.get<AttributionProvider>().startAttribution()
                koin.scopeRegistry.rootScope.get<EventDispatcher>().startDispatching()
            }
        }
    }

    private fun setUpKoin() {
        val config = koin.scopeRegistry.rootScope.get<AirbridgeConfig>()
        // Each single is created lazily on first lookup, and get() resolves its constructor
        // arguments from the container by type.
        val module = module {
            single<DeviceAliasStore> { EventStorageImpl() }
            single { EventDatabaseHelper(get()) }
            single<EventRepository> { EventRepositoryImpl(get()) }
            single<ApiClient> { ApiClientImpl() }
            single {
                ApiService(
                    name = config.name,
                    token = config.token,
                    apiClient = get()
                )
            }
            // binds makes one instance serve both types, and the Closeable binding is what lets
            // tearDownKoin find and close it.
            single { EventSenderImpl() }.binds(arrayOf(EventSender::class, Closeable::class))
            single<EventProcessor> { EventProcessorImpl() }
            single { EventFlusherImpl() }.binds(arrayOf(AdvertisingIdProvider::class, Closeable::class))
            single { CustomDomainProvider(config.customDomains) }
            single<DeviceInfoProvider> { DeviceInfoProviderImpl() }
            single { EventDispatcherImpl() }.binds(arrayOf(EventDispatcher::class, Closeable::class))
            single<ReferrerStore> { ReferrerStoreImpl() }
            single { SessionTrackerImpl() }.binds(arrayOf(AttributionProvider::class, Closeable::class))
            single { CustomDomainManager() }.binds(arrayOf(CustomDomainStore::class, Closeable::class))
            single { TrackingManagerImpl() }.binds(arrayOf(TrackingManager::class, Closeable::class))
        }
        // Stored before loading so teardown can unload this same module object.
        koinModule = module

        loadKoinModules(module)

        // Resolving EventDispatcher here creates it right away, so the Logger can forward to its
        // queue.
        Logger.attach(koin.scopeRegistry.rootScope.get<EventDispatcher>().queue)

        initializeComponents()
    }

    private fun initializeComponents() {
        if (componentsInitialized.getAndSet(true)) return

        val config = koin.scopeRegistry.rootScope.get<AirbridgeConfig>()

        // Deletes every row of the event table and then closes the database handle.
        if (config.isResetEventBufferEnabled) {
            val eventDatabaseHelper = koin.scopeRegistry.rootScope.get<EventDatabaseHelper>()
            eventDatabaseHelper.writableDatabase.apply {
                delete("event", null, null)
                close()
            }
        }

        // Receives the Context from the base module and the DeviceAliasStore, backed by
        // EventStorageImpl, from the component module.
        InstallReferrerManager.fetchReferrer(
            context = koin.scopeRegistry.rootScope.get(),
            deviceAliasStore = koin.scopeRegistry.rootScope.get()
        )

        if (config.isSDKSignatureSecretEnabled) {
            SignatureConfigurator.configure(
                secretId = config.secretId,
                secretKey = config.secretKey
            )
        }
    }

    private fun tearDownKoin() {
        // Closing and detaching must happen while the module is still loaded. After
        // unloadKoinModules, getAll and get would no longer find these components.
        koin.scopeRegistry.rootScope.getAll<Closeable>().forEach(Closeable::close)
        Logger.detach(koin.scopeRegistry.rootScope.get<EventDispatcher>().queue)
        koinModule?.also(::unloadKoinModules)
        koinModule = null
        // The reset lets the first startTracking after the next setup start attribution and
        // dispatching again.
        startCount.set(0)
    }

}
