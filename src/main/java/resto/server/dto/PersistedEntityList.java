package resto.server.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Employees changed after a revision, with the RMS revision now.
 */
@Data
public class PersistedEntityList {
    private int revision;
    private List<EmployeeItem> employees = new ArrayList<>();

    @Data
    public static class EmployeeItem {
        private String id;
        private String name;
        private String code;
        private boolean deleted;
    }
}
