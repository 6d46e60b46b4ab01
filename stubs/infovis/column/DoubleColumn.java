/*
 * Stand-in for the InfoVis toolkit, which no registry here serves: a column of doubles, 0 where
 * unset.
 */
package infovis.column;

import infovis.Column;

public class DoubleColumn extends Column {
    public DoubleColumn(String name) {
        super(name);
    }

    public void setExtend(int row, double value) {
        setValue(row, value);
    }

    public double get(int row) {
        Object value = getValue(row);
        return value == null ? 0 : (Double) value;
    }
}
