package resto.transport.api;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * The links of the images the transport has, by image id.
 */
@Data
public class ImagesLinksResponse {
    private Map<String, String> links = new HashMap<>();
}
