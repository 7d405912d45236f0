/*
 * Collects the products' distinct image ids and asks the transport for its links in one call. It
 * uploads each image the transport lacks after reading it from the RMS, then writes a link onto
 * every product.
 */
package resto.service.rms;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resto.server.EntityManager;
import resto.transport.api.ImagesLinksRequest;
import resto.transport.api.TransportClient;
import resto.transport.api.dto.ImageUploadRequest;
import resto.transport.model.Product;

/**
 * Gives products the transport's links of their images, uploading from the RMS the images the
 * transport does not have yet.
 */
public class ImageToTransportService {

    private static final Logger log = LoggerFactory.getLogger(ImageToTransportService.class);

    @NotNull
    private final EntityManager entityManager;
    @NotNull
    private final TransportClient transportClient;

    public ImageToTransportService(@NotNull EntityManager entityManager, @NotNull TransportClient transportClient) {
        this.entityManager = entityManager;
        this.transportClient = transportClient;
    }

    public void setImageLinks(@NotNull List<Product> products) {
        List<String> imageIds = products.stream().map(Product::getImageId).filter(Objects::nonNull)
                .distinct().collect(Collectors.toList());
        // With no image ids there is no transport call, and products keep their image links as
        // they were.
        if (imageIds.isEmpty()) {
            return;
        }

        Map<String, String> links = transportClient.getImagesLinks(new ImagesLinksRequest(imageIds)).getLinks();
        // Example: images a, a, b and none give the ids [a, b]; if the transport knows a, only b
        // is read from the RMS and uploaded, and its new link joins the map.
        for (String imageId : imageIds) {
            if (!links.containsKey(imageId)) {
                log.info("Uploading image {} to the transport.", imageId);
                String data = entityManager.getImage(imageId);
                links.put(imageId, transportClient.uploadImage(new ImageUploadRequest(imageId, data)).getLink());
            }
        }
        // Links are set only after all uploads, so a failed upload throws before any product gets
        // one.
        products.forEach(product -> product.setImageLink(links.get(product.getImageId())));
    }
}
