/*
 * Sends an RMS request out over the route picked by the current exchange strategy. upload reads
 * the strategy from ConfigStorage on every call, so a config change takes effect from the next
 * request. For RMQ_IN_RMQ_OUT, and for any strategy not named below, the request goes to
 * MessageSender. For RMQ_IN_HTTP_OUT it goes to the HTTP TransportClient method matching its
 * request type. Only upload is public, and the three collaborators come from the constructor and
 * are never replaced.
 */
package resto.service;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.config.ConfigStorage;
import resto.config.ExchangeStrategy;
import resto.rabbitmq.ChannelClosedException;
import resto.rabbitmq.MessageSender;
import resto.rabbitmq.MessageSizeException;
import resto.tracing.TraceUtils;
import resto.transport.api.TransportClient;
import resto.transport.exchange.CafeSetupUpdateRequest;
import resto.transport.exchange.CitiesUpdateRequest;
import resto.transport.exchange.CorporationUpdateRequest;
import resto.transport.exchange.DeliveryCancelCauseUpdateRequest;
import resto.transport.exchange.DeliveryConfirmationSettingsUpdateRequest;
import resto.transport.exchange.DeliveryRestrictionsOut;
import resto.transport.exchange.DeliverySettingsUpdateRequest;
import resto.transport.exchange.DiscountsUpdateRequest;
import resto.transport.exchange.EmployeesUpdateRequest;
import resto.transport.exchange.IikoCard51SettingsUpdateRequest;
import resto.transport.exchange.MarketingSourceUpdateRequest;
import resto.transport.exchange.NomenclatureUploadRequest;
import resto.transport.exchange.OrderTypesUpdateRequest;
import resto.transport.exchange.PaymentTypesUpdateRequest;
import resto.transport.exchange.ProductCategoriesUpdateRequest;
import resto.transport.exchange.RegionsUpdateRequest;
import resto.transport.exchange.RemovalTypeUpdateRequest;
import resto.transport.exchange.RestaurantSectionUpdateRequest;
import resto.transport.exchange.RmsRequest;
import resto.transport.exchange.RmsRequestType;
import resto.transport.exchange.SectionSchemasUpdateRequest;
import resto.transport.exchange.StreetsUpdateRequest;
import resto.transport.exchange.TablesUpdateRequest;
import resto.transport.exchange.TerminalGroupsUpdateRequest;
import resto.transport.exchange.TerminalStatusRequest;
import resto.transport.exchange.TipsTypesUpdateRequest;

/**
 * Holds no mutable state of its own: each call depends only on the injected collaborators and the
 * strategy they report at that moment.
 */
public class EntitiesUploader {

    private static final Logger log = LoggerFactory.getLogger(EntitiesUploader.class);

    private final ConfigStorage configStorage;
    private final MessageSender messageSender;
    private final TransportClient transportClient;

    public EntitiesUploader(ConfigStorage configStorage, MessageSender messageSender, TransportClient transportClient) {
        this.configStorage = configStorage;
        this.messageSender = messageSender;
        this.transportClient = transportClient;
    }

    /**
     * Checked exceptions declared here come from MessageSender.send on the RabbitMQ branches; the
     * HTTP branch declares none, so callers handle those exceptions only when the message goes out
     * over RabbitMQ.
     */
    public void upload(RmsRequest rmsRequest) throws ChannelClosedException, MessageSizeException, IOException {
        // The strategy is read fresh rather than cached, so the choice between RabbitMQ and HTTP
        // follows the exchange config as it is at this moment.
        ExchangeStrategy exchangeStrategy = configStorage.getExchangeConfig().getExchangeStrategy();
        if (exchangeStrategy == ExchangeStrategy.RMQ_IN_RMQ_OUT) {
            messageSender.send(rmsRequest);
        } else if (exchangeStrategy == ExchangeStrategy.RMQ_IN_HTTP_OUT) {
            // Only this strategy goes through HTTP; both other branches end in messageSender.send.
            httpUpload(rmsRequest);
        } else {
            // Если возвращается что-то, отличное от значений описанных выше
            log.warn("Unknown exchange strategy.");
            // Any other strategy value, including one added to the enum later, falls back to
            // RabbitMQ output after the warning, so the request is still sent rather than dropped.
            messageSender.send(rmsRequest);
        }
    }

    /**
     * Maps the request type to the matching TransportClient call. It relies on each RmsRequest
     * reporting a type that matches its concrete class; a mismatch makes the cast throw
     * ClassCastException before any HTTP call is made.
     */
    private void httpUpload(@NotNull final RmsRequest request) {
        RmsRequestType requestType = request.getType();
        // The correlation id comes from the trace context of the calling thread, so the caller
        // must have set it with TraceUtils.set before upload, as RequestController.handleRequest
        // does.
        log.info("Sending '{}' {} correlationId={}", requestType.getRoute(), request, TraceUtils.get().getId());
        // Each case casts to exactly one request class and calls exactly one client method, then
        // breaks, so no request is sent twice.
        switch (requestType) {
            // Example: a request whose getType() is UPDATE_CAFE_SETUP is cast to
            // CafeSetupUpdateRequest and passed to updateCafeSetup; nothing else runs for it.
            case UPDATE_CAFE_SETUP:
                transportClient.updateCafeSetup((CafeSetupUpdateRequest)request);
                break;
            case UPDATE_CORPORATION:
                transportClient.updateCorporation((CorporationUpdateRequest)request);
                break;
            case UPDATE_CITIES:
                transportClient.updateCities((CitiesUpdateRequest)request);
                break;
            case UPDATE_DELIVERY_CANCEL_CAUSE:
                transportClient.updateCancelCauses((DeliveryCancelCauseUpdateRequest)request);
                break;
            case UPDATE_DELIVERY_CONFIRMATION_SETTINGS:
                transportClient.updateDeliveryConfirmationSettings((DeliveryConfirmationSettingsUpdateRequest)request);
                break;
            case UPDATE_DELIVERY_RESTRICTIONS:
                // This type is the one case whose class is named DeliveryRestrictionsOut rather
                // than an UpdateRequest class, so the cast here must follow that class if it
                // changes.
                transportClient.updateDeliveryRestrictions((DeliveryRestrictionsOut)request);
                break;
            case UPDATE_DELIVERY_SETTINGS:
                transportClient.updateDeliverySettings((DeliverySettingsUpdateRequest)request);
                break;
            case UPDATE_DISCOUNT_CARD_TYPES:
                transportClient.updateDiscountCardTypes((DiscountsUpdateRequest)request);
                break;
            case UPDATE_EMPLOYEE:
                transportClient.updateEmployee((EmployeesUpdateRequest)request);
                break;
            case UPDATE_IIKO_CARD_51_SETTINGS:
                transportClient.updateIikoCard51Settings((IikoCard51SettingsUpdateRequest)request);
                break;
            case UPDATE_MARKETING_SOURCE:
                transportClient.updateMarketingSources((MarketingSourceUpdateRequest)request);
                break;
            case UPDATE_NOMENCLATURES:
                transportClient.updateNomenclature((NomenclatureUploadRequest)request);
                break;
            case UPDATE_ORDER_TYPES:
                transportClient.updateOrderTypes((OrderTypesUpdateRequest)request);
                break;
            case UPDATE_PAYMENT_TYPES:
                transportClient.updatePaymentTypes((PaymentTypesUpdateRequest)request);
                break;
            case UPDATE_PRODUCT_CATEGORIES:
                transportClient.updateProductCategories((ProductCategoriesUpdateRequest)request);
                break;
            case UPDATE_REGIONS:
                transportClient.updateRegions((RegionsUpdateRequest)request);
                break;
            case UPDATE_REMOVAL_TYPES:
                transportClient.updateRemovalTypes((RemovalTypeUpdateRequest)request);
                break;
            case UPDATE_RESTAURANT_SECTIONS:
                transportClient.updateRestaurantSections((RestaurantSectionUpdateRequest)request);
                break;
            case UPDATE_SECTION_SCHEMAS:
                transportClient.updateSectionSchemas((SectionSchemasUpdateRequest)request);
                break;
            case UPDATE_STREETS:
                transportClient.updateStreets((StreetsUpdateRequest)request);
                break;
            case UPDATE_TABLES:
                transportClient.updateTables((TablesUpdateRequest)request);
                break;
            case UPDATE_TERMINAL_GROUPS:
                transportClient.updateTerminalGroups((TerminalGroupsUpdateRequest)request);
                break;
            case UPDATE_TERMINAL_STATUS:
                transportClient.updateTerminalStatus((TerminalStatusRequest)request);
                break;
            case UPDATE_TIPS_TYPES:
                transportClient.updateTipsTypes((TipsTypesUpdateRequest)request);
                break;
            // A type with no case here, such as a new RmsRequestType value, is only logged by
            // route and never sent over HTTP, and no exception reaches the caller.
            default:
                log.warn("No http method for {}", requestType.getRoute());
        }
    }
}
