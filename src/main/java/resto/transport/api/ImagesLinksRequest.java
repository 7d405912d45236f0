package resto.transport.api;

import java.util.List;

import lombok.Value;

/**
 * Asks the transport which of these images it already has.
 */
@Value
public class ImagesLinksRequest {
    List<String> imageIds;
}
