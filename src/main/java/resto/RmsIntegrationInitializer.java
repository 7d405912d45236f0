/*
 * Starts the RMS integration plugin when the servlet context comes up and tears it down when the
 * context goes away. On startup, contextInitialized does four things in order: it reconfigures
 * logback for a virtual host when needed, reads the version resource, registers a JMX bean under a
 * per-context name, and registers one factory per service type with RSL. It then asks
 * HandshakeSettingsService for an update. The static factories build Feign clients over an Apache
 * HttpClient, and they wire services by fetching collaborators through RSL.get rather than taking
 * parameters. On shutdown, the bean is unregistered, then the Rabbit receiver, sender, connection
 * factory, HTTP client and task scheduler are closed in that order, and logback is stopped last.
 */
package resto;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.classic.util.StatusViaSLF4JLoggerFactory;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.spi.ContextAwareBase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import feign.Client;
import feign.Feign;
import feign.Request;
import feign.Retryer;
import feign.codec.StringDecoder;
import feign.gson.GsonDecoder;
import feign.gson.GsonEncoder;
import feign.httpclient.ApacheHttpClient;
import feign.sax.SAXDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultClientConnectionReuseStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.config.ConfigStorage;
import resto.credential.JmxRmsCredentialsProvider;
import resto.credential.RmsCredentialsProvider;
import resto.credential.StaticRmsCredentialsProvider;
import resto.jmx.PluginInstanceInfo;
import resto.rabbitmq.MessageReceiver;
import resto.rabbitmq.MessageSender;
import resto.rabbitmq.MessageSenderImpl;
import resto.rabbitmq.RabbitConnectionFactory;
import resto.server.EntityManager;
import resto.server.api.RmsApiV3RequestInterceptor;
import resto.server.api.RmsClientErrorDecoder;
import resto.server.api.RmsRequestInterceptor;
import resto.server.api.RmsRequestRetryer;
import resto.server.api.token.RmsTokenClient;
import resto.server.api.token.RmsTokenClientErrorDecoder;
import resto.server.api.token.RmsTokenProvider;
import resto.server.api.token.RmsTokenTarget;
import resto.server.api.v2.RmsApiV2Client;
import resto.server.api.v2.RmsApiV2Target;
import resto.server.api.v3.RmsApiV3Client;
import resto.server.api.v3.RmsApiV3Target;
import resto.service.EntitiesUploader;
import resto.service.HandshakeService;
import resto.service.HandshakeSettingsService;
import resto.service.NotificationService;
import resto.service.RequestController;
import resto.service.RmsAliveTask;
import resto.service.SubscriptionService;
import resto.service.TerminalStatusTask;
import resto.service.rms.DeliveryRestrictionsService;
import resto.service.rms.DiscountCardTypeService;
import resto.service.rms.EmployeesService;
import resto.service.rms.ImageToTransportService;
import resto.service.rms.NomenclatureService;
import resto.service.rms.PaymentTypeService;
import resto.service.rms.RestaurantSectionService;
import resto.service.rms.SimpleEntityService;
import resto.service.rms.StreetService;
import resto.service.rms.TerminalStatusService;
import resto.service.rms.TipsTypeService;
import resto.service.rms.TransportRequestDispatcher;
import resto.transport.adapter.RmsRequestExclusionStrategy;
import resto.transport.api.HandshakeErrorDecoder;
import resto.transport.api.TransportClient;
import resto.transport.api.TransportClientRequestInterceptor;
import resto.transport.api.TransportErrorDecoder;
import resto.transport.api.TransportHandshakeClient;
import resto.transport.api.TransportHanshakeTarget;
import resto.transport.api.TransportTarget;
import resto.util.NamedThreadFactory;
import resto.util.StreamUtils;
import resto.util.TaskScheduler;
import resto.util.TomcatUtils;
import resto.xml.RestoXmlEncoder;
import resto.xml.sax.AgentInfoServerResultHandler;
import resto.xml.sax.BrdDataLoadingResponseServerResultHandler;
import resto.xml.sax.DeliveryTerminalListServerResultHandler;
import resto.xml.sax.EntitiesUpdateServerResultHandler;
import resto.xml.sax.HandshakeSettingsServerResultHandler;
import resto.xml.sax.PersistedEntityListServerResultHandler;
import resto.xml.sax.PriceListItemsServerResultHandler;
import resto.xml.sax.ServerPropertiesServerResultHandler;
import resto.xml.sax.ServerUpgradeReportServerResultHandler;
import resto.xml.sax.StringServerResultHandler;

/**
 * Annotated as a WebListener, so the servlet container creates it and calls contextInitialized and
 * contextDestroyed around the application's lifetime.
 */
@WebListener
public class RmsIntegrationInitializer implements ServletContextListener {

    private static final Logger log = LoggerFactory.getLogger(RmsIntegrationInitializer.class);

    /**
     * Used only at shutdown, where it is bound to the logback context and passed as the origin of
     * the status message written just before that context is stopped.
     */
    private ContextAwareBase contextAwareBase = new ContextAwareBase();

    /**
     * Every exception is caught and logged instead of rethrown, so the container is not told about
     * a failure. Any step after the failing one is skipped; for example, a missing version.txt
     * means no MBean, no RSL registrations and no handshake settings update.
     */
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        try {
            ServletContext servletContext = sce.getServletContext();

            // Runs first so that every later log line, including the ones written on failure,
            // already goes through the virtual-host configuration.
            initializeLogger(servletContext);

            String version = version();

            registerMBean(version, servletContext);

            init(version, servletContext);

            log.info("Transport plugin({}) init done.", version);
            // Runs only after init has registered the HandshakeSettingsService factory, because it
            // fetches that service from RSL.
            RSL.get(HandshakeSettingsService.class).updateHandshakeSettings(5);
        } catch (Exception e) {
            log.error("Exception occurred while initializing transport plugin.", e);
        }
    }

    /**
     * Does nothing unless the context runs under a Tomcat virtual host, and in that case the
     * default logback setup stays in force. A missing log-virtual.xml becomes a
     * FileNotFoundException, which aborts the rest of contextInitialized.
     */
    private void initializeLogger(ServletContext servletContext) throws IOException, JoranException {
        if (TomcatUtils.isVirtualHost(servletContext)) {
            String virtualHostname = TomcatUtils.getVirtualHostname(servletContext);

            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            JoranConfigurator jc = new JoranConfigurator();
            jc.setContext(loggerContext);
            // The reset drops the current logback configuration so that doConfigure builds the
            // virtual-host setup from scratch rather than adding to the appenders that already
            // exist.
            loggerContext.reset();

            // Put into the context after the reset and before doConfigure, so log-virtual.xml can
            // refer to the virtualHostname property while it is being parsed.
            loggerContext.putProperty("virtualHostname", virtualHostname);

            ClassLoader classloader = Thread.currentThread().getContextClassLoader();

            try (InputStream is = classloader.getResourceAsStream("log-virtual.xml")) {
                if (is == null)
                    throw new FileNotFoundException("There is no 'log-virtual.xml' file.");
                jc.doConfigure(is);
            }
        }
    }

    /**
     * Reads the whole version.txt resource from the context class loader into memory. It decodes
     * the bytes with the platform default charset and does no trimming, so any trailing newline in
     * the file becomes part of the version string.
     */
    private static String version() throws IOException {
        ClassLoader classloader = Thread.currentThread().getContextClassLoader();

        try (InputStream is = classloader.getResourceAsStream("version.txt")) {
            if (is == null)
                throw new FileNotFoundException("There is no 'version.txt' file.");

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            StreamUtils.copy(is, outputStream);
            return new String(outputStream.toByteArray());
        }
    }

    /**
     * The object name comes from the servlet context, so each deployed context gets its own bean.
     * An existing bean with that name is unregistered first, because registerMBean would otherwise
     * throw InstanceAlreadyExistsException.
     */
    private void registerMBean(String version, ServletContext servletContext) throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName(PluginInstanceInfo.getPluginInstanceInfoName(servletContext));

        if (mbs.isRegistered(name)) {
            log.warn("Message bean {} is already registred. Trying to unregister.", name);
            mbs.unregisterMBean(name);
        }

        // getRealPath can return null when the container cannot map the path to a directory, and
        // that null is passed to the bean as is.
        PluginInstanceInfo mbean = new PluginInstanceInfo(version, servletContext.getRealPath("."));
        mbs.registerMBean(mbean, name);
    }

    /**
     * Only registers factories and builds nothing itself. Each factory looks up its collaborators
     * with RSL.get, so a new service whose factory asks for another type relies on that type being
     * registered here too. The two lambdas capture the servlet context and the version, which the
     * method-reference factories cannot receive.
     */
    private void init(String version, ServletContext servletContext) {
        RSL.register(RmsCredentialsProvider.class, () -> credentialsProvider(servletContext));
        RSL.register(Gson.class, RmsIntegrationInitializer::gson);
        RSL.register(ConfigStorage.class, RmsIntegrationInitializer::configStorage);
        RSL.register(TaskScheduler.class, RmsIntegrationInitializer::taskScheduler);
        RSL.register(RabbitConnectionFactory.class, RmsIntegrationInitializer::rabbitConnectionFactory);
        RSL.register(MessageSender.class, RmsIntegrationInitializer::rabbitMessageSender);
        RSL.register(MessageReceiver.class, RmsIntegrationInitializer::rabbitMessageReceiver);
        RSL.register(CloseableHttpClient.class, RmsIntegrationInitializer::httpClient);
        RSL.register(Client.class, RmsIntegrationInitializer::feignHttpClient);
        RSL.register(RmsTokenClient.class, RmsIntegrationInitializer::rmsTokenClient);
        RSL.register(RmsTokenProvider.class, RmsIntegrationInitializer::rmsTokenProvider);
        RSL.register(RmsRequestInterceptor.class, RmsIntegrationInitializer::rmsRequestInterceptor);
        RSL.register(RmsApiV3Client.class, RmsIntegrationInitializer::rmsApiV3Client);
        RSL.register(RmsApiV2Client.class, RmsIntegrationInitializer::rmsApiV2Client);
        RSL.register(TransportHandshakeClient.class, RmsIntegrationInitializer::transportHandshakeClient);
        RSL.register(TransportClient.class, RmsIntegrationInitializer::transportClient);
        RSL.register(HandshakeService.class, RmsIntegrationInitializer::handshakeTaskScheduler);
        RSL.register(SubscriptionService.class, RmsIntegrationInitializer::notificationSubscriptionService);
        RSL.register(NotificationService.class, RmsIntegrationInitializer::transportNotifier);
        RSL.register(RmsAliveTask.class, () -> rmsAliveTaskScheduler(version));
        RSL.register(TerminalStatusTask.class, RmsIntegrationInitializer::terminalStatusTask);
        RSL.register(EntityManager.class, RmsIntegrationInitializer::entityManagerService);
        RSL.register(DeliveryRestrictionsService.class, RmsIntegrationInitializer::deliveryRestrictionsService);
        RSL.register(DiscountCardTypeService.class, RmsIntegrationInitializer::discountCardTypeService);
        RSL.register(EmployeesService.class, RmsIntegrationInitializer::employeesService);
        RSL.register(ImageToTransportService.class, RmsIntegrationInitializer::imageToTransportService);
        RSL.register(NomenclatureService.class, RmsIntegrationInitializer::nomenclatureService);
        RSL.register(PaymentTypeService.class, RmsIntegrationInitializer::paymentTypeService);
        RSL.register(RestaurantSectionService.class, RmsIntegrationInitializer::restaurantSectionService);
        RSL.register(SimpleEntityService.class, RmsIntegrationInitializer::simpleEntityService);
        RSL.register(StreetService.class, RmsIntegrationInitializer::streetService);
        RSL.register(TerminalStatusService.class, RmsIntegrationInitializer::terminalStatusService);
        RSL.register(TipsTypeService.class, RmsIntegrationInitializer::tipsTypeService);
        RSL.register(TransportRequestDispatcher.class, RmsIntegrationInitializer::internalRequestDispatcher);
        RSL.register(EntitiesUploader.class, RmsIntegrationInitializer::entitiesUploader);
        RSL.register(RequestController.class, RmsIntegrationInitializer::internalRequestService);
        RSL.register(HandshakeSettingsService.class, RmsIntegrationInitializer::handshakeSettingsService);
    }

    /**
     * The finally block stops logback even when unregistering or destroy throws, and it runs last
     * so that the shutdown messages logged before it still reach the appenders.
     */
    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        log.info("Shutting down...");

        try {
            unregisterMBean(sce.getServletContext());

            destroy();

            log.info("Shutting down... Done!");
        } catch (Exception e) {
            log.error("Exception occurred while shutting down transport plugin.", e);
        } finally {
            shutdownLoggerContext();
        }
    }

    /**
     * Catches and logs its own errors, so a JMX problem does not stop destroy from closing the
     * remaining resources.
     */
    private void unregisterMBean(ServletContext servletContext) {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(PluginInstanceInfo.getPluginInstanceInfoName(servletContext));

            if (mbs.isRegistered(name)) {
                log.info("Unregister MBean.");
                mbs.unregisterMBean(name);
            }
        } catch (Exception e) {
            log.error("Exception occurred while unregister MBean.", e);
        }
    }

    /**
     * Each component is null-checked before it is closed, so a missing one is skipped. The Rabbit
     * channels are closed before their connection factory is shut down. Only the HTTP client close
     * is guarded, so an exception from a channel close or from the factory shutdown ends the
     * method and leaves the later resources open.
     */
    private void destroy() {
        MessageReceiver messageReceiver = RSL.get(MessageReceiver.class);
        if (messageReceiver != null) {
            log.info("Closing rabbit message receiver.");
            messageReceiver.closeChanel();
        }

        MessageSender messageSender = RSL.get(MessageSender.class);
        if (messageSender != null) {
            log.info("Closing rabbit message sender.");
            messageSender.closeChanel();
        }

        RabbitConnectionFactory factory = RSL.get(RabbitConnectionFactory.class);
        if (factory != null) {
            log.info("Closing rabbit connection factory.");
            factory.onShutdown();
        }

        CloseableHttpClient httpClient = RSL.get(CloseableHttpClient.class);
        if (httpClient != null) {
            log.info("Closing HttpClient.");

            try {
                httpClient.close();
            } catch (Exception e) {
                log.error("Exception occurred while closing http client.", e);
            }
        }

        TaskScheduler taskScheduler = RSL.get(TaskScheduler.class);
        if (taskScheduler != null) {
            log.info("Closing task scheduler.");
            taskScheduler.onShutdown();
        }
    }

    /**
     * Acts only when SLF4J is bound to logback. Stopping the LoggerContext stops its appenders, so
     * nothing can be logged through it after this call.
     */
    private void shutdownLoggerContext() {
        ILoggerFactory iLoggerFactory = LoggerFactory.getILoggerFactory();
        if (iLoggerFactory instanceof LoggerContext) {
            LoggerContext loggerContext = (LoggerContext) iLoggerFactory;
            contextAwareBase.setContext(loggerContext);
            StatusViaSLF4JLoggerFactory.addInfo("About to stop " + loggerContext.getClass().getCanonicalName()
                    + " [" + loggerContext.getName() + "]", this);
            loggerContext.stop();
        }
    }

    /**
     * Boolean.parseBoolean treats only "true" in any letter case as true. An unset plugin_dev
     * (null) or a value such as "1" both select the JMX-based provider, and the static provider is
     * built from the context path alone.
     */
    static RmsCredentialsProvider credentialsProvider(ServletContext servletContext) {
        boolean isDev = Boolean.parseBoolean(System.getenv("plugin_dev"));
        if (isDev)
            return StaticRmsCredentialsProvider.create(servletContext.getContextPath());
        return JmxRmsCredentialsProvider.create(servletContext);
    }

    static Gson gson() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new RmsRequestExclusionStrategy())
                .disableHtmlEscaping()
                .serializeNulls()
                .create();
    }

    static ConfigStorage configStorage() {
        return new ConfigStorage();
    }

    static TaskScheduler taskScheduler() {
        // Threads created for the scheduler carry this name prefix, which makes them easy to pick
        // out in thread dumps.
        ThreadFactory threadFactory = new NamedThreadFactory("RmsIntegration_TaskScheduler");
        return new TaskScheduler(2, threadFactory);
    }

    static RabbitConnectionFactory rabbitConnectionFactory() {
        ThreadFactory threadFactory = new NamedThreadFactory("RmsIntegration_Rabbit");
        return new RabbitConnectionFactory(threadFactory);
    }

    static MessageSender rabbitMessageSender() {
        return new MessageSenderImpl();
    }

    static MessageReceiver rabbitMessageReceiver() {
        return new MessageReceiver();
    }

    /**
     * Automatic retries are turned off here, so repeated attempts come only from the Feign
     * retryers set on each client. Idle pooled connections are evicted after 5 seconds by a
     * background evictor that runs until the client is closed in destroy.
     */
    static CloseableHttpClient httpClient() {
        return HttpClientBuilder.create()
                .disableAutomaticRetries()
                .setConnectionReuseStrategy(DefaultClientConnectionReuseStrategy.INSTANCE)
                .evictIdleConnections(5, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Adapts the Apache client fetched from RSL into Feign's Client interface, and every Feign
     * client built below takes its Client from RSL.
     */
    static Client feignHttpClient() {
        return new ApacheHttpClient(RSL.get(CloseableHttpClient.class));
    }

    /**
     * The token endpoint returns a plain string, so StringDecoder hands back the body text.
     * NEVER_RETRY means a failed token request is reported once, through
     * RmsTokenClientErrorDecoder, and never repeated.
     */
    static RmsTokenClient rmsTokenClient() {
        return Feign.builder()
                .client(RSL.get(Client.class))
                .decoder(new StringDecoder())
                .errorDecoder(new RmsTokenClientErrorDecoder())
                .retryer(Retryer.NEVER_RETRY)
                .target(new RmsTokenTarget(RSL.get(RmsCredentialsProvider.class)));
    }

    /**
     * Pairs the credentials with the token client, and both the RMS request interceptor and the
     * RMS retryers depend on the result.
     */
    static RmsTokenProvider rmsTokenProvider() {
        RmsCredentialsProvider credentialsProvider = RSL.get(RmsCredentialsProvider.class);
        RmsTokenClient rmsTokenClient = RSL.get(RmsTokenClient.class);

        return new RmsTokenProvider(credentialsProvider, rmsTokenClient);
    }

    static RmsRequestInterceptor rmsRequestInterceptor() {
        return new RmsRequestInterceptor(RSL.get(RmsTokenProvider.class));
    }

    /**
     * Request.Options(300_000, 300_000) sets the connect and read timeouts in milliseconds, so
     * each is 5 minutes. The SAX decoder chooses a content handler by the method's return type, so
     * a new V3 method returning a type with no registered handler here cannot be decoded. Both
     * interceptors run on each request, and the retryer also receives the token provider.
     */
    static RmsApiV3Client rmsApiV3Client() {
        RmsCredentialsProvider credentialsProvider = RSL.get(RmsCredentialsProvider.class);

        return Feign.builder()
                .client(RSL.get(Client.class))
                .options(new Request.Options(300_000, 300_000))
                .decoder(SAXDecoder.builder()
                        .registerContentHandler(AgentInfoServerResultHandler.class)
                        .registerContentHandler(BrdDataLoadingResponseServerResultHandler.class)
                        .registerContentHandler(DeliveryTerminalListServerResultHandler.class)
                        .registerContentHandler(EntitiesUpdateServerResultHandler.class)
                        .registerContentHandler(HandshakeSettingsServerResultHandler.class)
                        .registerContentHandler(PersistedEntityListServerResultHandler.class)
                        .registerContentHandler(PriceListItemsServerResultHandler.class)
                        .registerContentHandler(ServerPropertiesServerResultHandler.class)
                        .registerContentHandler(ServerUpgradeReportServerResultHandler.class)
                        .registerContentHandler(StringServerResultHandler.class)
                        .build()
                )
                .encoder(new RestoXmlEncoder())
                .errorDecoder(new RmsClientErrorDecoder())
                .requestInterceptors(Arrays.asList(RSL.get(RmsRequestInterceptor.class), new RmsApiV3RequestInterceptor()))
                .retryer(new RmsRequestRetryer(RSL.get(RmsTokenProvider.class), 2))
                .target(new RmsApiV3Target(credentialsProvider));
    }

    /**
     * Uses the same Gson both ways, so the exclusion strategy and null handling from gson apply to
     * request bodies. It shares the error decoder, token interceptor and retryer setup with the V3
     * client.
     */
    static RmsApiV2Client rmsApiV2Client() {
        Gson gson = RSL.get(Gson.class);
        RmsCredentialsProvider credentialsProvider = RSL.get(RmsCredentialsProvider.class);

        return Feign.builder()
                .client(RSL.get(Client.class))
                .encoder(new GsonEncoder(gson))
                .decoder(new GsonDecoder(gson))
                .errorDecoder(new RmsClientErrorDecoder())
                .requestInterceptor(RSL.get(RmsRequestInterceptor.class))
                .retryer(new RmsRequestRetryer(RSL.get(RmsTokenProvider.class), 2))
                .target(new RmsApiV2Target(credentialsProvider));
    }

    /**
     * Carries no request interceptor, so handshake calls go out without the RMS token, and
     * NEVER_RETRY reports each failure through HandshakeErrorDecoder once. The target reads its
     * address from ConfigStorage.
     */
    static TransportHandshakeClient transportHandshakeClient() {
        Gson gson = RSL.get(Gson.class);

        return Feign.builder()
                .client(RSL.get(Client.class))
                .retryer(Retryer.NEVER_RETRY)
                .encoder(new GsonEncoder(gson))
                .decoder(new GsonDecoder(gson))
                .errorDecoder(new HandshakeErrorDecoder())
                .target(new TransportHanshakeTarget(RSL.get(ConfigStorage.class)));
    }

    /**
     * No retryer is set, so Feign's default Retryer.Default applies: up to 5 attempts with growing
     * back-off, unlike the handshake client. The interceptor and target both read from the same
     * ConfigStorage.
     */
    static TransportClient transportClient() {
        Gson gson = RSL.get(Gson.class);
        ConfigStorage configStorage = RSL.get(ConfigStorage.class);

        return Feign.builder()
                .client(RSL.get(Client.class))
                .encoder(new GsonEncoder(gson))
                .decoder(new GsonDecoder(gson))
                .requestInterceptor(new TransportClientRequestInterceptor(configStorage))
                .errorDecoder(new TransportErrorDecoder())
                .target(new TransportTarget(configStorage));
    }

    static HandshakeService handshakeTaskScheduler() {
        return new HandshakeService();
    }

    static SubscriptionService notificationSubscriptionService() {
        return new SubscriptionService();
    }

    static NotificationService transportNotifier() {
        return new NotificationService(getNotificationPeriod());
    }

    /**
     * The value is read from the notification_period environment variable, and the log message
     * gives it in seconds. When the variable is unset, parseInt(null) throws
     * NumberFormatException, and a non-number such as "abc" throws too, so either case keeps 35
     * and logs it. A value of 0 or a negative number parses and is passed through unchanged.
     */
    private static int getNotificationPeriod() {
        int notificationPeriod = 35;

        try {
            notificationPeriod = Integer.parseInt(System.getenv("notification_period"));
        } catch (Exception e) {
            log.info("Notification period is set to default value: {} seconds.", notificationPeriod);
        }

        return notificationPeriod;
    }

    /**
     * Receives the version read from version.txt through the lambda registered in init.
     */
    static RmsAliveTask rmsAliveTaskScheduler(String version) {
        return new RmsAliveTask(version);
    }

    static TerminalStatusTask terminalStatusTask() {
        return new TerminalStatusTask();
    }

    /**
     * Gives the entity manager both the JSON V2 client and the XML V3 client, and every RMS entity
     * service below is built on this manager.
     */
    static EntityManager entityManagerService() {
        RmsApiV2Client apiV2Client = RSL.get(RmsApiV2Client.class);
        RmsApiV3Client apiV3Client = RSL.get(RmsApiV3Client.class);

        return new EntityManager(apiV2Client, apiV3Client);
    }

    static DeliveryRestrictionsService deliveryRestrictionsService() {
        return new DeliveryRestrictionsService(RSL.get(EntityManager.class));
    }

    static DiscountCardTypeService discountCardTypeService() {
        return new DiscountCardTypeService(RSL.get(EntityManager.class));
    }

    static EmployeesService employeesService() {
        return new EmployeesService(RSL.get(EntityManager.class));
    }

    static ImageToTransportService imageToTransportService() {
        EntityManager entityManager = RSL.get(EntityManager.class);
        TransportClient transportClient = RSL.get(TransportClient.class);

        return new ImageToTransportService(entityManager, transportClient);
    }

    /**
     * Depends on ImageToTransportService as well as the entity manager, so building it also pulls
     * in the TransportClient through that service.
     */
    static NomenclatureService nomenclatureService() {
        EntityManager entityManager = RSL.get(EntityManager.class);
        ImageToTransportService imageService = RSL.get(ImageToTransportService.class);

        return new NomenclatureService(entityManager, imageService);
    }

    static PaymentTypeService paymentTypeService() {
        return new PaymentTypeService(RSL.get(EntityManager.class));
    }

    static RestaurantSectionService restaurantSectionService() {
        return new RestaurantSectionService(RSL.get(EntityManager.class));
    }

    static SimpleEntityService simpleEntityService() {
        return new SimpleEntityService(RSL.get(EntityManager.class));
    }

    static StreetService streetService() {
        return new StreetService(RSL.get(EntityManager.class));
    }

    static TerminalStatusService terminalStatusService() {
        return new TerminalStatusService(RSL.get(EntityManager.class));
    }

    static TipsTypeService tipsTypeService() {
        return new TipsTypeService(RSL.get(EntityManager.class));
    }

    static TransportRequestDispatcher internalRequestDispatcher() {
        return new TransportRequestDispatcher();
    }

    /**
     * Combines configuration, the Rabbit sender and the HTTP transport client, so uploads can go
     * through either channel.
     */
    static EntitiesUploader entitiesUploader() {
        ConfigStorage configStorage = RSL.get(ConfigStorage.class);
        MessageSender messageSender = RSL.get(MessageSender.class);
        TransportClient transportClient = RSL.get(TransportClient.class);

        return new EntitiesUploader(configStorage, messageSender, transportClient);
    }

    /**
     * Besides building the controller, this sets it as the MessageSender's connection listener.
     * Fetching RequestController therefore changes the sender's listener, and the sender must
     * already be obtainable from RSL.
     */
    static RequestController internalRequestService() {
        TaskScheduler taskScheduler = RSL.get(TaskScheduler.class);
        NotificationService notifier = RSL.get(NotificationService.class);
        TransportRequestDispatcher dispatcher = RSL.get(TransportRequestDispatcher.class);
        EntitiesUploader entitiesUploader = RSL.get(EntitiesUploader.class);

        RequestController controller = new RequestController(taskScheduler, notifier, dispatcher, entitiesUploader);

        MessageSender messageSender = RSL.get(MessageSender.class);
        messageSender.setConnectionListener(controller);

        return controller;
    }

    /**
     * This is the service whose updateHandshakeSettings(5) is called at the end of
     * contextInitialized.
     */
    static HandshakeSettingsService handshakeSettingsService() {
        return new HandshakeSettingsService();
    }
}
