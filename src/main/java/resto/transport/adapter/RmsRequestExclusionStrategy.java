/*
 * Gson exclusion strategy that omits every field named isPartial and every field or object whose
 * class is RmsRequestType, so neither reaches the serialized request.
 */
package resto.transport.adapter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import resto.transport.exchange.RmsRequestType;

public class RmsRequestExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getName().equals("isPartial");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return clazz.equals(RmsRequestType.class);
    }
}
