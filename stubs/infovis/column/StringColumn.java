/*
 * Stand-in for the InfoVis toolkit, which no registry here serves: a column of strings, null where
 * unset.
 */
package infovis.column;

import infovis.Column;

public class StringColumn extends Column {
    public StringColumn(String name) {
        super(name);
    }

    public void setExtend(int row, String value) {
        setValue(row, value);
    }

    public String get(int row) {
        return (String) getValue(row);
    }

    /** The first row holding the value, or -1 when absent. */
    public int indexOf(String value) {
        return indexOfValue(value);
    }
}
