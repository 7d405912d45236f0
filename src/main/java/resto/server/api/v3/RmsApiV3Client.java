package resto.server.api.v3;

import feign.Param;
import feign.RequestLine;

import resto.server.dto.AgentInfo;
import resto.server.dto.BrdDataLoadingResponse;
import resto.server.dto.DeliveryTerminalList;
import resto.server.dto.EntitiesUpdate;
import resto.server.dto.HandshakeSettings;
import resto.server.dto.PersistedEntityList;
import resto.server.dto.PriceListItems;
import resto.server.dto.ServerProperties;
import resto.server.dto.ServerUpgradeReport;

/**
 * The RMS XML API. The @Param values are the call's arguments (RestoXmlEncoder writes them as the XML
 * body); each result is read by its handler in resto.xml.sax.
 */
public interface RmsApiV3Client {

    @RequestLine("POST /handshake/getSettings")
    HandshakeSettings getHandshakeSettings();

    @RequestLine("POST /server/getProperties")
    ServerProperties getServerProperties();

    @RequestLine("POST /server/getUpgradeReport")
    ServerUpgradeReport getServerUpgradeReport();

    @RequestLine("POST /entities/getUpdate")
    EntitiesUpdate getEntitiesUpdate(@Param("fromRevision") int fromRevision);

    /**
     * One portion of the streets changed after fromRevision.
     */
    @RequestLine("POST /brd/getStreets")
    BrdDataLoadingResponse getStreets(@Param("fromRevision") long fromRevision);

    @RequestLine("POST /employees/getEmployees")
    PersistedEntityList getEmployees(@Param("fromRevision") int fromRevision);

    @RequestLine("POST /priceList/getItems")
    PriceListItems getPriceListItems();

    @RequestLine("POST /terminals/getDeliveryTerminals")
    DeliveryTerminalList getDeliveryTerminals();

    @RequestLine("POST /terminals/getAgentInfo")
    AgentInfo getAgentInfo(@Param("terminalId") String terminalId);

    /**
     * The image's data, base64.
     */
    @RequestLine("POST /images/getImage")
    String getImage(@Param("imageId") String imageId);
}
