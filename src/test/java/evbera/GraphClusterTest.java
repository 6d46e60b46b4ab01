/*
 * Tests two steps of GraphCluster on small hand-built graphs. Each test then compares the cluster
 * lists with the expected lists, so both steps must change the lists they are given in place.
 * graph builds an undirected graph whose edges carry an occurrence count, and cliques builds the
 * mutable lists handed to each step.
 */
package evbera;

import static org.junit.Assert.assertEquals;

import infovis.Graph;
import infovis.column.IntColumn;
import infovis.column.StringColumn;
import infovis.graph.DefaultGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The steps of the clustering that Start runs on each connected component. */
public class GraphClusterTest {

    /** Vertex n lies on gel n; each edge is {vertex, vertex, occurrence}. */
    static Graph graph(int vertices, int[][] edges) {
        Graph g = new DefaultGraph();
        g.setDirected(false);
        IntColumn gel = new IntColumn("gel");
        StringColumn id = new StringColumn("id");
        IntColumn occurence = new IntColumn("occurence");
        g.getVertexTable().addColumn(gel);
        g.getVertexTable().addColumn(id);
        g.getEdgeTable().addColumn(occurence);
        for (int i = 0; i < vertices; i++) {
            // On a fresh graph addVertex hands out rows 0, 1, 2 in turn, so vertex i is also row i
            // of the id column set beside it.
            gel.setExtend(g.addVertex(), i);
            id.setExtend(i, "" + i);
        }
        for (int[] e : edges) {
            // The occurrence count is stored at the edge row that addEdge returns, so {0, 2, 4}
            // gives the edge between vertices 0 and 2 a count of 4.
            occurence.setExtend(g.addEdge(e[0], e[1]), e[2]);
        }
        return g;
    }

    static List<List> cliques(Integer[]... cliques) {
        List<List> res = new ArrayList<List>();
        for (Integer[] c : cliques) {
            // Each clique is copied into an ArrayList because the steps under test shrink these
            // lists, and Arrays.asList alone gives a fixed-size list.
            res.add(new ArrayList<Integer>(Arrays.asList(c)));
        }
        return res;
    }

    @Test
    public void aSharedSpotStaysInTheClusterWhereItsMeanIsHigher() {
        // Spot 0: mean 3/2 in {0, 1}, 4/3 in {0, 2, 3}, and 4/2 once it has left the latter.
        Graph g = graph(4, new int[][] {{0, 1, 3}, {0, 2, 4}, {2, 3, 2}});
        List<List> clusters = cliques(new Integer[] {0, 1}, new Integer[] {0, 2, 3});
        GraphCluster.spotClusterChoice(clusters, 0.5, g);
        assertEquals(cliques(new Integer[] {0, 1}, new Integer[] {2, 3}), clusters);
    }

    @Test
    public void aCliqueAlreadyAbsorbedAbsorbsNoOther() {
        // {1, 2, 3, 4} is absorbed by the denser {0, 1, 2}, then overlaps the sparser {3, 4, 5, 6}.
        Graph g = graph(7, new int[][] {{0, 1, 2}, {0, 2, 2}, {1, 2, 2}, {1, 3, 1}, {2, 3, 1}, {3, 4, 2},
            {4, 5, 2}, {5, 6, 2}});
        List<List> cliques = cliques(new Integer[] {1, 2, 3, 4}, new Integer[] {0, 1, 2}, new Integer[] {3, 4, 5, 6});
        GraphCluster.keepGoodClique2(cliques, 0.5, g, 7);
        assertEquals(cliques(new Integer[] {0, 1, 2}, new Integer[] {3, 4, 5, 6}), cliques);
    }
}
