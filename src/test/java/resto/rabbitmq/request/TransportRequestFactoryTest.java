/*
 * Checks how TransportRequestFactory parses a message type and a JSON body. A known
 * pi/Dictionaries type selects the request class, and the body's startRevision fills its revision.
 * The correlation id is carried through unchanged, and bad types or revisions that do not fit
 * throw TransportRequestException.
 */
package resto.rabbitmq.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.jupiter.api.Test;

import resto.RSL;
import resto.tracing.CorrelationId;
import resto.transport.adapter.RmsRequestExclusionStrategy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class TransportRequestFactoryTest {

    static {
        // The same Gson as RmsIntegrationInitializer.gson()
        RSL.register(Gson.class, () -> new GsonBuilder()
                .addSerializationExclusionStrategy(new RmsRequestExclusionStrategy())
                .disableHtmlEscaping()
                .serializeNulls()
                .create());
    }

    private static final CorrelationId ID = new CorrelationId("id-1");

    @Test
    void createsIntRevisionRequest() {
        TransportRequest request = TransportRequestFactory.create("pi/Dictionaries/SendCitiesUpdate", "{\"startRevision\": 7}", ID);

        assertEquals(TransportRequestType.SEND_CITIES_UPDATE, request.getType());
        assertEquals(7, ((TransportRevisionIntRequest) request).getRevision());
        assertEquals(ID, request.getCorrelationId());
    }

    @Test
    void streetsKeepLongRevision() {
        // 3,000,000,000 is larger than Integer.MAX_VALUE (2,147,483,647), so only a long revision
        // can hold it.
        TransportRequest request = TransportRequestFactory.create("pi/Dictionaries/SendStreetsUpdate", "{\"startRevision\": 3000000000}", ID);

        assertEquals(3_000_000_000L, ((TransportRevisionLongRequest) request).getRevision());
    }

    @Test
    void rejectsBadTypeOrRevision() {
        String body = "{\"startRevision\": 1}";
        // Rejected in turn: a type without a slash, a wrong prefix, an unknown request name, and
        // an int revision of 3,000,000,000 that does not fit.
        assertThrows(TransportRequestException.class, () -> TransportRequestFactory.create("piDictionaries", body, ID));
        assertThrows(TransportRequestException.class, () -> TransportRequestFactory.create("xx/Dictionaries/SendCitiesUpdate", body, ID));
        assertThrows(TransportRequestException.class, () -> TransportRequestFactory.create("pi/Dictionaries/SendNothing", body, ID));
        assertThrows(TransportRequestException.class,
                () -> TransportRequestFactory.create("pi/Dictionaries/SendCitiesUpdate", "{\"startRevision\": 3000000000}", ID));
    }
}
