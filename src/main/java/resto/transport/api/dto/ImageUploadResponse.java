/*
 * The transport's reply to an image upload: the image id and the link it was given.
 */
package resto.transport.api.dto;

import lombok.Data;

@Data
public class ImageUploadResponse {
    private String imageId;
    private String link;
}
