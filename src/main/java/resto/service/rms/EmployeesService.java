/*
 * Reads changed employees through the RMS's own employee call rather than the generic entity read.
 * It copies id, name, code and deleted into transport Employee objects, one per item, in the same
 * order.
 */
package resto.service.rms;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import resto.server.EntityManager;
import resto.server.dto.PersistedEntityList;
import resto.transport.exchange.EmployeesUpdateRequest;
import resto.transport.model.Employee;

/**
 * Employees changed after the transport's revision; the answer carries no crmId.
 */
public class EmployeesService extends RmsEntityService {

    public EmployeesService(@NotNull EntityManager entityManager) {
        super(entityManager);
    }

    public EmployeesUpdateRequest getEmployees(int revision) {
        PersistedEntityList changed = entityManager.getEmployees(revision);
        List<Employee> employees = changed.getEmployees().stream().map(item -> {
            Employee employee = new Employee();
            employee.setId(item.getId());
            employee.setName(item.getName());
            employee.setCode(item.getCode());
            employee.setDeleted(item.isDeleted());
            return employee;
        }).collect(Collectors.toList());
        // The revision comes from the same RMS answer; an empty change list still yields a request
        // with that revision.
        return new EmployeesUpdateRequest(employees, changed.getRevision(), System.currentTimeMillis());
    }
}
