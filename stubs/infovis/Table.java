/*
 * Stand-in for the InfoVis toolkit, which no registry here serves: a table of named columns.
 */
package infovis;

import java.util.ArrayList;
import java.util.List;

public class Table {
    private final List<Column> columns = new ArrayList<Column>();

    public void addColumn(Column column) {
        columns.add(column);
    }

    /** The column of that name, or null when none was added. */
    public Column getColumn(String name) {
        for (Column column : columns) {
            if (column.getName().equals(name)) {
                return column;
            }
        }
        return null;
    }
}
