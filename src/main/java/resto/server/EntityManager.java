/*
 * Puts the two RMS API clients behind one class. Most methods pass straight through to the XML v3
 * client, while getEntities and saveDeliveryRestrictions use the JSON v2 client. Only getEntities
 * adds work of its own, binding each raw JSON item to the caller's class with a shared Gson
 * instance. Apart from the two clients, no state is kept between calls.
 */
package resto.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import resto.server.api.v2.RmsApiV2Client;
import resto.server.api.v3.RmsApiV3Client;
import resto.server.dto.AgentInfo;
import resto.server.dto.BrdDataLoadingResponse;
import resto.server.dto.DeliveryTerminalList;
import resto.server.dto.EntitiesUpdate;
import resto.server.dto.HandshakeSettings;
import resto.server.dto.PersistedEntityList;
import resto.server.dto.PriceListItems;
import resto.server.dto.RevisionedItems;
import resto.server.dto.ServerProperties;
import resto.server.dto.ServerUpgradeReport;
import resto.transport.exchange.DeliveryRestrictionsIn;

/**
 * The one gateway to the RMS data that the services use.
 */
public class EntityManager {

    /**
     * Gson instances are thread-safe and reused across calls; with default settings, field names
     * must match the JSON keys.
     */
    private static final Gson GSON = new Gson();

    @NotNull
    private final RmsApiV2Client apiV2Client;
    @NotNull
    private final RmsApiV3Client apiV3Client;

    public EntityManager(@NotNull RmsApiV2Client apiV2Client, @NotNull RmsApiV3Client apiV3Client) {
        this.apiV2Client = apiV2Client;
        this.apiV3Client = apiV3Client;
    }

    /**
     * Items of the RMS entity type (a SubscriptionItemType name, or another RMS type such as a
     * product group) changed after fromRevision, each read by Gson as itemClass.
     */
    public <T> RevisionedItems<T> getEntities(@NotNull String entityType, int fromRevision, @NotNull Class<T> itemClass) {
        // The v2 answer holds every entity type as JsonObject; only here are the items bound to
        // itemClass.
        RevisionedItems<JsonObject> answer = apiV2Client.getEntities(entityType, fromRevision);
        RevisionedItems<T> result = new RevisionedItems<>();
        // The answer's revision is copied unchanged; only the items are converted.
        result.setRevision(answer.getRevision());
        // Items keep the answer's order. An item that does not fit itemClass makes Gson throw
        // JsonSyntaxException, so the whole call fails with no partial result.
        answer.getItems().forEach(item -> result.getItems().add(GSON.fromJson(item, itemClass)));
        return result;
    }

    /**
     * Writes through the JSON v2 API; every method below reads through the XML v3 API.
     */
    public void saveDeliveryRestrictions(@NotNull DeliveryRestrictionsIn restrictions) {
        apiV2Client.saveDeliveryRestrictions(restrictions);
    }

    public HandshakeSettings getHandshakeSettings() {
        return apiV3Client.getHandshakeSettings();
    }

    public ServerProperties getServerProperties() {
        return apiV3Client.getServerProperties();
    }

    public ServerUpgradeReport getServerUpgradeReport() {
        return apiV3Client.getServerUpgradeReport();
    }

    public EntitiesUpdate getEntitiesUpdate(int fromRevision) {
        return apiV3Client.getEntitiesUpdate(fromRevision);
    }

    public BrdDataLoadingResponse getStreets(long fromRevision) {
        // Takes a long revision, while the other revisioned reads take an int.
        return apiV3Client.getStreets(fromRevision);
    }

    public PersistedEntityList getEmployees(int fromRevision) {
        return apiV3Client.getEmployees(fromRevision);
    }

    public PriceListItems getPriceListItems() {
        return apiV3Client.getPriceListItems();
    }

    public DeliveryTerminalList getDeliveryTerminals() {
        return apiV3Client.getDeliveryTerminals();
    }

    public AgentInfo getAgentInfo(@NotNull String terminalId) {
        return apiV3Client.getAgentInfo(terminalId);
    }

    /**
     * The image's data, base64.
     */
    public String getImage(@NotNull String imageId) {
        return apiV3Client.getImage(imageId);
    }
}
