/*
 * Stand-in for the InfoVis toolkit, which no registry here serves: an iterator over row numbers.
 */
package infovis.utils;

public interface RowIterator {
    boolean hasNext();

    int nextRow();
}
