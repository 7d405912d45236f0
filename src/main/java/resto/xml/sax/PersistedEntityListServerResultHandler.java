/*
 * Builds an employee list and its revision. start opens an EmployeeItem at each employee element,
 * and end fills it and adds it to the list when the element closes.
 */
package resto.xml.sax;

import resto.server.dto.PersistedEntityList;
import resto.server.dto.PersistedEntityList.EmployeeItem;

public class PersistedEntityListServerResultHandler extends ServerResultHandler<PersistedEntityList> {

    /**
     * Non-null only between an employee's start and end tags.
     */
    private EmployeeItem employee;

    public PersistedEntityListServerResultHandler() {
        super(new PersistedEntityList());
    }

    @Override
    protected void start(String name) {
        if (name.equals("employee"))
            employee = new EmployeeItem();
    }

    @Override
    protected void end(String name, String text) {
        // Revision is read only outside an employee, so a revision element inside one is ignored.
        // Non-int text throws NumberFormatException.
        if (employee == null) {
            if (name.equals("revision"))
                result.setRevision(Integer.parseInt(text));
            return;
        }
        switch (name) {
            case "id" -> employee.setId(text);
            case "name" -> employee.setName(text);
            case "code" -> employee.setCode(text);
            // Any text other than "true" (case ignored) gives false.
            case "deleted" -> employee.setDeleted(Boolean.parseBoolean(text));
            case "employee" -> {
                result.getEmployees().add(employee);
                employee = null;
            }
        }
    }
}
