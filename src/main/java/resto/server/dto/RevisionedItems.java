package resto.server.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A v2 answer: the RMS revision now and the items of one entity type changed after the revision asked for.
 */
@Data
public class RevisionedItems<T> {
    private int revision;
    private List<T> items = new ArrayList<>();
}
