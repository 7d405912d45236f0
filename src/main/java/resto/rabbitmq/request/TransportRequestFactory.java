/*
 * Turns an inbound message's type property and JSON body into a typed TransportRequest. create
 * first resolves the type through getRoute, which requires the form pi/<route> and looks the route
 * up in a table built once from the raw routes of TransportRequestType. It then picks the request
 * shape: a bare request for terminal status, a parsed DeliveryRestrictionsIn for delivery
 * restrictions, a long fromRevision for street updates and an int fromRevision for every other
 * type. JSON is parsed with the shared Gson instance. Invalid type properties and revisions that
 * don't fit an int raise TransportRequestException.
 */
package resto.rabbitmq.request;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.RSL;
import resto.tracing.CorrelationId;
import resto.transport.exchange.DeliveryRestrictionsIn;
import resto.transport.exchange.EntitiesUpdateRequest;

public class TransportRequestFactory {

    private static final Map<String, TransportRequestType> REQUEST_TYPE_BY_ROUTE;

    static {
        // Collectors.toMap throws IllegalStateException on a duplicate raw route, which would fail
        // class initialization.
        REQUEST_TYPE_BY_ROUTE = Arrays.stream(TransportRequestType.values())
                .collect(Collectors.toMap(
                        TransportRequestType::getRawRoute,
                        Function.identity()
                ));
    }

    @NotNull
    public static TransportRequest create(
            @NotNull String messageType,
            @NotNull String json,
            @NotNull CorrelationId correlationId
    ) throws TransportRequestException {

        TransportRequestType type = getRoute(messageType);
        // Terminal status requests ignore the JSON body entirely.
        if (type == TransportRequestType.SEND_TERMINAL_STATUS) {
            return new TransportRequest(type, correlationId);
        }

        if (type == TransportRequestType.SAVE_DELIVERY_RESTRICTIONS) {
            return transportDeliveryRestrictionsRequest(type, correlationId, json);
        }

        if (type == TransportRequestType.SEND_STREETS_UPDATE) {
            return transportRevisionLongRequest(type, correlationId, json);
        }

        // Any type not matched above is expected to carry a fromRevision that fits in an int.
        return transportRevisionIntRequest(type, correlationId, json);
    }

    @NotNull
    private static TransportRequestType getRoute(String messageType) {
        if (messageType == null) {
            throw new TransportRequestException("Null type property.");
        }

        // The limit of 2 keeps any further slashes in the route, so "pi/a/b" yields prefix "pi"
        // and route "a/b", while "pi" alone gives one part and is rejected.
        String[] splittedMessageType = messageType.split("/", 2);
        if (splittedMessageType.length != 2) {
            throw new TransportRequestException(String.format("Invalid type property %s.", messageType));
        }

        // The prefix check is exact and case-sensitive, so "PI/route" is rejected.
        if (!"pi".equals(splittedMessageType[0])) {
            throw new TransportRequestException(String.format("Incorrect request type %s.", splittedMessageType[0]));
        }

        TransportRequestType internalRequestType = REQUEST_TYPE_BY_ROUTE.get(splittedMessageType[1]);
        if (internalRequestType == null) {
            throw new TransportRequestException(String.format("Cannot parse internal request route %s.", splittedMessageType[1]));
        }
        return internalRequestType;
    }

    private static TransportDeliveryRestrictionsRequest transportDeliveryRestrictionsRequest(
            @NotNull TransportRequestType type,
            @NotNull CorrelationId correlationId,
            @NotNull String json
    ) {
        DeliveryRestrictionsIn data = convert(json, DeliveryRestrictionsIn.class);
        return new TransportDeliveryRestrictionsRequest(type, correlationId, data);
    }

    private static TransportRevisionIntRequest transportRevisionIntRequest(
            @NotNull TransportRequestType type,
            @NotNull CorrelationId correlationId,
            @NotNull String json
    ) {
        return new TransportRevisionIntRequest(type, correlationId, getRevisionInt(json));
    }

    private static TransportRevisionLongRequest transportRevisionLongRequest(
            @NotNull TransportRequestType type,
            @NotNull CorrelationId correlationId,
            @NotNull String json
    ) {
        return new TransportRevisionLongRequest(type, correlationId, getRevisionLong(json));
    }

    @SuppressWarnings("ConstantConditions")
    private static <T> T convert(String json, Class<T> clazz) {
        return RSL.get(Gson.class).fromJson(json, clazz);
    }

    private static long getRevisionLong(String json) {
        // The whole body is parsed as EntitiesUpdateRequest only to read fromRevision.
        return convert(json, EntitiesUpdateRequest.class).getFromRevision();
    }

    private static int getRevisionInt(String json) {
        long revision = getRevisionLong(json);
        try {
            // Values outside int range, such as 3000000000, which exceeds 2147483647, make
            // toIntExact throw, and that is rethrown as TransportRequestException carrying the
            // value.
            return Math.toIntExact(revision);
        } catch (ArithmeticException e) {
            throw new TransportRequestException(String.format("Expected int revision, but actual is %d.", revision));
        }
    }
}
