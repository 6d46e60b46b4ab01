/*
 * Stand-in for the InfoVis toolkit, which no registry here serves: a graph kept as rows. Removed
 * vertices and edges leave their row numbers unused, and iterators skip them, so callers may
 * remove rows while they iterate.
 */
package infovis.graph;

import infovis.Graph;
import infovis.Table;
import infovis.utils.RowIterator;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class DefaultGraph implements Graph {
    private boolean directed = true;
    private final Table vertexTable = new Table();
    private final Table edgeTable = new Table();
    private final BitSet liveVertices = new BitSet();
    private final BitSet liveEdges = new BitSet();
    /** The edges incident to each vertex row. */
    private final List<List<Integer>> incident = new ArrayList<List<Integer>>();
    /** The first and second vertex of each edge row. */
    private final List<int[]> ends = new ArrayList<int[]>();

    public void setDirected(boolean directed) {
        this.directed = directed;
    }

    public Table getVertexTable() {
        return vertexTable;
    }

    public Table getEdgeTable() {
        return edgeTable;
    }

    public int addVertex() {
        int vertex = incident.size();
        incident.add(new ArrayList<Integer>());
        liveVertices.set(vertex);
        return vertex;
    }

    public int addEdge(int vertex1, int vertex2) {
        int edge = ends.size();
        ends.add(new int[] {vertex1, vertex2});
        liveEdges.set(edge);
        incident.get(vertex1).add(edge);
        if (vertex2 != vertex1) {
            incident.get(vertex2).add(edge);
        }
        return edge;
    }

    public int getEdge(int vertex1, int vertex2) {
        for (int edge : incident.get(vertex1)) {
            int[] e = ends.get(edge);
            if ((e[0] == vertex1 && e[1] == vertex2) || (!directed && e[0] == vertex2 && e[1] == vertex1)) {
                return edge;
            }
        }
        return -1;
    }

    public void removeEdge(int edge) {
        if (liveEdges.get(edge)) {
            liveEdges.clear(edge);
            int[] e = ends.get(edge);
            incident.get(e[0]).remove((Integer) edge);
            incident.get(e[1]).remove((Integer) edge);
        }
    }

    public void removeVertex(int vertex) {
        if (liveVertices.get(vertex)) {
            for (int edge : new ArrayList<Integer>(incident.get(vertex))) {
                removeEdge(edge);
            }
            liveVertices.clear(vertex);
        }
    }

    public RowIterator vertexIterator() {
        return new LiveRows(liveVertices.stream().toArray(), liveVertices);
    }

    public RowIterator edgeIterator() {
        return new LiveRows(liveEdges.stream().toArray(), liveEdges);
    }

    public RowIterator edgeIterator(int vertex) {
        List<Integer> edges = incident.get(vertex);
        int[] rows = new int[edges.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = edges.get(i);
        }
        return new LiveRows(rows, liveEdges);
    }

    public int getFirstVertex(int edge) {
        return ends.get(edge)[0];
    }

    public int getSecondVertex(int edge) {
        return ends.get(edge)[1];
    }

    public int getOtherVertex(int edge, int vertex) {
        int[] e = ends.get(edge);
        return e[0] == vertex ? e[1] : e[0];
    }

    /** The rows taken when the iterator was made, less those removed since. */
    private static class LiveRows implements RowIterator {
        private final int[] rows;
        private final BitSet live;
        private int next;

        LiveRows(int[] rows, BitSet live) {
            this.rows = rows;
            this.live = live;
        }

        public boolean hasNext() {
            while (next < rows.length && !live.get(rows[next])) {
                next++;
            }
            return next < rows.length;
        }

        public int nextRow() {
            hasNext();
            return rows[next++];
        }
    }
}
