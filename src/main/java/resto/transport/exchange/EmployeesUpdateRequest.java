/*
 * Employee list request under UPDATE_EMPLOYEE. It extends RevisionedRmsRequest directly, so unlike
 * the other requests here it carries no crmId.
 */
package resto.transport.exchange;

import java.util.List;

import resto.transport.model.Employee;

public class EmployeesUpdateRequest extends RevisionedRmsRequest {

    private List<Employee> employees;

    public EmployeesUpdateRequest(List<Employee> employees, int revision, long timestamp) {
        super(RmsRequestType.UPDATE_EMPLOYEE, revision, timestamp);
        this.employees = employees;
    }

    /**
     * Prints the count and revision, for example {Employee[10], revision=3}. A null list throws
     * here.
     */
    @Override
    public String toString() {
        return String.format("{Employee[%d], revision=%d}", employees.size(), getRevision());
    }

    public List<Employee> getEmployees() {
        return employees;
    }
}
