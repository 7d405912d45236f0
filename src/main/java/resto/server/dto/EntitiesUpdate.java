package resto.server.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The RMS revision now, and the names of the entity types changed after the revision asked for.
 */
@Data
public class EntitiesUpdate {
    private int revision;
    private List<String> changedTypes = new ArrayList<>();
}
