package resto.transport.model;

import lombok.Data;

/**
 * Filled by EmployeesService from the RMS employee list.
 */
@Data
public class Employee {
    private String id;
    private String name;
    private String code;
    private boolean deleted;
}
