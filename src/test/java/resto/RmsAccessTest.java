/*
 * Runs EntityManager against the RMS servlet that RmsFixture starts. It covers plain reads, v3
 * calls with arguments, list parsing and revision tracking after a save. It also covers token
 * replacement once the server has forgotten its tokens, and refusal of a wrong password. All tests
 * share one server and one RSL registry.
 */
package resto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.credential.StaticRmsCredentialsProvider;
import resto.server.EntityManager;
import resto.server.dto.BrdDataLoadingResponse;
import resto.server.dto.RevisionedItems;
import resto.server.api.token.RmsTokenClient;
import resto.server.api.token.RmsTokenClientErrorDecoder.LoginRefusedException;
import resto.server.api.token.RmsTokenProvider;
import resto.transport.exchange.DeliveryRestrictionsIn;

class RmsAccessTest {

    /**
     * Taken from RSL once, after RmsFixture has registered the clients.
     */
    private static EntityManager rms;

    @BeforeAll
    static void start() {
        // Starts the server and registers the clients only on the first call in the JVM. Later
        // calls return at once.
        RmsFixture.start();
        rms = RSL.get(EntityManager.class);
    }

    @Test
    void readsHandshakeSettings() {
        assertEquals("http://localhost:" + RmsFixture.port() + "/transport", rms.getHandshakeSettings().getTransportUrl());
        assertEquals("fp-local-1", rms.getHandshakeSettings().getFingerPrints());
        assertEquals("crm-1001", rms.getServerProperties().getCrmId());
        assertEquals("8.4.2", rms.getServerUpgradeReport().getVersion());
    }

    @Test
    void passesV3ArgumentsAndReadsLists() {
        // Expects exactly these two ids, in this order, the second flagged as deleted, and
        // revision 7 for argument 4.
        BrdDataLoadingResponse streets = rms.getStreets(4);
        assertEquals(List.of("street-2", "street-4"),
                streets.getStreets().stream().map(BrdDataLoadingResponse.Street::getId).collect(Collectors.toList()));
        assertTrue(streets.getStreets().get(1).isDeleted());
        assertEquals(7, streets.getRevision());
        assertEquals("terminal-2", rms.getAgentInfo("terminal-2").getTerminalId());
        assertEquals("iVBORw0KGgotaW1hZ2UtMS0=", rms.getImage("image-1"));
    }

    @Test
    void savedRestrictionsComeAfterTheirRevisionOnly() {
        // Asking from Integer.MAX_VALUE reads only the current revision before the save.
        int before = rms.getEntitiesUpdate(Integer.MAX_VALUE).getRevision();
        DeliveryRestrictionsIn saved = new DeliveryRestrictionsIn();
        saved.setAddressFormat("{street} {house}");
        rms.saveDeliveryRestrictions(saved);

        RevisionedItems<DeliveryRestrictionsIn> changed = rms.getEntities("DeliveryRestrictions", before, DeliveryRestrictionsIn.class);
        // One save must raise the revision by exactly one, and the saved object must be returned
        // from the revision before the save.
        assertEquals(before + 1, changed.getRevision());
        assertEquals("{street} {house}", changed.getItems().get(0).getAddressFormat());
        // Asking from the new revision must return nothing, so the item appears only after the
        // revision it was saved at.
        assertTrue(rms.getEntities("DeliveryRestrictions", before + 1, DeliveryRestrictionsIn.class).getItems().isEmpty());
        // Only one changed type is expected since the revision before the save.
        assertEquals(List.of("DeliveryRestrictions"), rms.getEntitiesUpdate(before).getChangedTypes());
    }

    @Test
    void forgottenTokenIsReplaced() throws Exception {
        RmsTokenProvider tokens = RSL.get(RmsTokenProvider.class);
        String old = tokens.getToken();
        // Reading the whole response makes the request finish before the next call is made.
        try (InputStream in = new URL("http://localhost:" + RmsFixture.port() + "/resto/stand-in/forget-tokens").openStream()) {
            in.readAllBytes();
        }
        assertEquals("crm-1001", rms.getServerProperties().getCrmId());
        assertNotEquals(old, tokens.getToken());
    }

    @Test
    void wrongPasswordIsRefused() {
        String url = "http://localhost:" + RmsFixture.port() + "/resto";
        // A separate provider with the wrong password but the shared token client, so the
        // registered provider is left untouched.
        RmsTokenProvider tokens = new RmsTokenProvider(new StaticRmsCredentialsProvider(url, "admin", "wrong"),
                RSL.get(RmsTokenClient.class));
        assertTrue(assertThrows(LoginRefusedException.class, tokens::getToken).getMessage().contains("refused"));
    }
}
