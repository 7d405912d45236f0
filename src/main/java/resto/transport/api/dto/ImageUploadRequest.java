package resto.transport.api.dto;

import lombok.Value;

@Value
public class ImageUploadRequest {
    String imageId;
    /**
     * The image's data, base64.
     */
    String data;
}
