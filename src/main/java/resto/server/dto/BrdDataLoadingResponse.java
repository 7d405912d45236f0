package resto.server.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * One portion of the streets changed after a revision; revision is the last one this portion holds.
 */
@Data
public class BrdDataLoadingResponse {
    private long revision;
    private List<Street> streets = new ArrayList<>();

    @Data
    public static class Street {
        private String id;
        private String name;
        private String cityId;
        private boolean deleted;
    }
}
