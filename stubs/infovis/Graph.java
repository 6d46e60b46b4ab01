/*
 * Stand-in for the InfoVis toolkit, which no registry here serves: only the members that the
 * program calls. Vertices and edges are rows, which keep their numbers when others are removed.
 */
package infovis;

import infovis.utils.RowIterator;

public interface Graph {
    void setDirected(boolean directed);

    Table getVertexTable();

    Table getEdgeTable();

    int addVertex();

    int addEdge(int vertex1, int vertex2);

    /** The edge from vertex1 to vertex2, either way round when undirected, or -1 when none. */
    int getEdge(int vertex1, int vertex2);

    void removeEdge(int edge);

    /** Removes the vertex and its incident edges. */
    void removeVertex(int vertex);

    RowIterator vertexIterator();

    RowIterator edgeIterator();

    /** The edges incident to the vertex. */
    RowIterator edgeIterator(int vertex);

    int getFirstVertex(int edge);

    int getSecondVertex(int edge);

    int getOtherVertex(int edge, int vertex);
}
