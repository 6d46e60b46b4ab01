/*
 * Stand-in for the InfoVis toolkit, which no registry here serves: a named column of values
 * indexed by row, which grows as rows are set.
 */
package infovis;

import java.util.ArrayList;
import java.util.List;

public abstract class Column {
    private final String name;
    private final List<Object> values = new ArrayList<Object>();

    protected Column(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    protected void setValue(int row, Object value) {
        while (values.size() <= row) {
            values.add(null);
        }
        values.set(row, value);
    }

    /** The value at the row, or null when it was never set. */
    protected Object getValue(int row) {
        return row < values.size() ? values.get(row) : null;
    }

    /** The first row holding the value, or -1. */
    protected int indexOfValue(Object value) {
        return values.indexOf(value);
    }
}
