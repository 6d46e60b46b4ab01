/*
 * Stand-in for the InfoVis toolkit, which no registry here serves: a column of ints, 0 where unset.
 */
package infovis.column;

import infovis.Column;

public class IntColumn extends Column {
    public IntColumn(String name) {
        super(name);
    }

    public void setExtend(int row, int value) {
        setValue(row, value);
    }

    public int get(int row) {
        Object value = getValue(row);
        return value == null ? 0 : (Integer) value;
    }
}
