/*
 * Groups graph vertices into clusters, where each vertex carries a "gel" number and an "id" string
 * and each edge carries an "occurence" count. treatement drives the work: for each list that
 * ReducedGraph.getCluster returns, it enumerates cliques with BK, then prunes weak members, grows
 * cliques with well-connected neighbours, drops contained or overlapping cliques, merges the rest,
 * and leaves each shared vertex in one cluster. The helpers treat Lists of Integer vertex rows as
 * sets and return 1 or 0 instead of booleans. Size-based thresholds come from seuilListe. The
 * label writers then print each cluster gel by gel.
 */
package evbera;

import infovis.Graph;
import infovis.column.IntColumn;
import infovis.column.StringColumn;
import infovis.utils.RowIterator;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * All members except the label writers are static. The writers are instance methods only because
 * they carry no static modifier, and they keep no instance state.
 */
public class GraphCluster   {

    //Ajouter un element dans une liste
    static List ajout(List L,Object x) {

        // Returns the same list it was given, so callers may ignore the result. Adding a value
        // already present leaves the list unchanged.
        if (L.contains(x))

            return L;

        else {

            L.add(x);

            return L;

        }

    }

    //Ajout de la liste L2 dans la liste L1 en supprimant les doublons
    static void merge(List L1,List L2) {

        // Reassigning the parameter has no effect on the caller, but ajout changes L1 in place, so
        // the caller's L1 still receives every new element of L2.
        for(int i=0; i<L2.size(); i++) {

            L1=ajout(L1,L2.get(i));

        }

    }


    //Ajout de la liste L2 dans la liste L1 sans supprimer les doublons
    static void mergeClique(List L1,List L2) {

        // Appends every element of L2, so a clique present in both lists appears twice in L1.
        for(int i=0; i<L2.size(); i++) {

            L1.add(L2.get(i));

        }

    }

    //intersection de L1 et L2
    static List intersection(List L1,List L2) {
        // Keeps the order and repeats of L1: [1,2,2,3] with [2,3] gives [2,2,3].
        List L3=new ArrayList();
        for (int i=0; i<L1.size(); i++)
            if(L2.contains(L1.get(i)))
                L3.add(L1.get(i));
        return L3;
    }

    //Voisin d'un noeud
    static List voisin(Graph g,int x) {

        // Adds one entry per edge incident to x. The result is the other endpoint of each such
        // edge, in the order edgeIterator yields them.
        List voisins= new ArrayList();
        RowIterator lit= g.edgeIterator(x);
        while(lit.hasNext()) {
            int y= g.getOtherVertex(lit.nextRow(), x);
            voisins.add(new Integer(y));
        }

        return voisins;
    }

    //Clonage d'une liste
    @ SuppressWarnings("unchecked")
    static List valeur(List L) {
        // Builds a new list holding the same element references, so changes to the copy do not
        // reach L.
        List L1=new ArrayList();

        for (int i=0; i<L.size(); i++) {

            L1.add(L.get(i));
        }

        return L1;
    }

    //Test de l'egalite de deux listes
    static int egale(List L1,List L2) {

        // Compares as sets, ignoring order and repeats: [1,2,2] and [2,1] give 1. Both containsAll
        // calls always run because & does not short-circuit.
        if ((L1.containsAll(L2))&(L2.containsAll(L1)))

            return 1;
        else return 0;
    }

    //EST CE QUE L contient L2 (List of List)
    static int contient(List<List> L,List L2) {
        // Returns 1 as soon as one member of L holds the same elements as L2 under egale.
        for(int i=0;i<L.size();i++){
            int bol=egale(L.get(i),L2);
            if(bol==1) return 1;
        }
        return 0;
    }

    //Min des tailles de deux listes
    static int min(List l1,List l2){
        if (l1.size()<=l2.size()) return l1.size();
        else return l2.size();
    }

    static int min(int c1,int c2){
        if (c1<=c2) return c1;
        else return c2;
    }

    static int max(int c1,int c2){
        if (c1<=c2) return c2;
        else return c1;
    }

    //Max des tailles de deux listes
    static int max(List l1,List l2){
        if (l1.size()<=l2.size()) return l2.size();
        else return l1.size();
    }

    //Test de domination
    static int domine(int x, int y,List P, Graph g){
        // Returns 1 only when x and y are adjacent and every z in P that is adjacent to y is also
        // adjacent to x. getEdge returning -1 means there is no edge.
        int res=1;
        if (g.getEdge(x, y)==-1) return 0;
        for (Integer z : (List<Integer>) P) {
            boolean bol1 = (g.getEdge(y, z)!=-1);
            boolean bol2 = (g.getEdge(x, z)==-1);
            if (bol1 & bol2)
                return res=0;
        }
        return res;
    }

    //P dans X
    static void removeDominated(List P, List X,Graph g){
        // Drops from P every vertex that some vertex of X dominates, which prunes the branches BK
        // explores. Vertices are gathered in sup and removed afterwards, because removing from P
        // during the for-each would break its iterator.
        List sup= new ArrayList();
        for (Integer x : (List<Integer>) P) {
            for(int i=0;i<X.size();i++){
                int d=domine((Integer)X.get(i), x, P,g);
                if (d==1) sup.add(x);
            }
        }
        P.removeAll(sup);
    }

    // Liste des noeuds du graphe
    public static List listofvertex(Graph g){
        RowIterator lit= g.vertexIterator();
        List L = new ArrayList();
        while (lit.hasNext()){
            L.add(new Integer(lit.nextRow()));
        }
        return L;
    }

    /**
     * Counts the members of L that share an edge with elt. elt and the elements of L must be
     * Integers.
     */
    static int clique_deg(Object elt,List L, Graph g){
        ListIterator lit = L.listIterator();
        int o=0;
        while(lit.hasNext()){
            int vtx=(Integer) lit.next();
            int x= (Integer) elt;
            if(g.getEdge(vtx, x)!=-1) o=o+1;
        }
        return o;
    }

    /**
     * Gives the edge density of L, meaning edges present divided by n(n-1)/2 pairs. For example, 3
     * vertices with 2 edges give 2*2/(3*2) ≈ 0.667.
     */
    static double s(List L,Graph g){
        double deg_tot = 0;
        double res=0;
        int taille=L.size();
        for(int i=0;i<L.size()-1;i++) {
            for (int j=i+1;j<L.size();j++)
                if ( g.getEdge((int) L.get(i), (int) L.get(j))!=-1 ) deg_tot++;
        }
        // For one vertex the denominator is 0 and deg_tot is 0.0, so the double division yields
        // NaN.
        res=(2*deg_tot)/(taille*(taille-1));
        return res;
    }

    /**
     * Returns the largest "occurence" value among edges joining members of L, or 0 when no pair is
     * joined.
     */
    static int maxOccClique(List L, Graph g){
        int res=0;
        IntColumn edgeOcc = (IntColumn) g.getEdgeTable().getColumn("occurence");
        for (int i=0; i<L.size()-1; i++) {
            for (int j=i+1 ;j<L.size(); j++) {
                int e = g.getEdge((Integer)L.get(i), (Integer)L.get(j));
                if (e!=-1)
                    if(edgeOcc.get(e)>res) res=edgeOcc.get(e);
            }
        }
        return res;
    }

    /**
     * Returns the largest "occurence" value among edges from x to members of L. It returns 0 when
     * x has no such edge.
     */
    static int maxOcc(int x, List L, Graph g){
        int res=0;
        IntColumn edgeOcc = (IntColumn) g.getEdgeTable().getColumn("occurence");
        for (int i=0; i<L.size(); i++) {
            int e = g.getEdge((Integer)L.get(i),x);
            if (e!=-1)
                if(edgeOcc.get(e)>res) res=edgeOcc.get(e);
        }
        return res;
    }


    /**
     * N is the starting upper bound, so a vertex with no edge to L gets N back. ajout_gamma passes
     * nb_Gel here.
     */
    static int minOcc(int x, List L, Graph g, int N){
        int res=N;
        IntColumn edgeOcc = (IntColumn) g.getEdgeTable().getColumn("occurence");
        for (int i=0; i<L.size(); i++) {
            int e = g.getEdge((Integer)L.get(i),x);
            if (e!=-1)
                if(edgeOcc.get(e)<res) res=edgeOcc.get(e);
        }
        return res;
    }

    static double meanOcc(int x, List L, Graph g){
        double res=0;
        IntColumn edgeOcc = (IntColumn) g.getEdgeTable().getColumn("occurence");
        for(int i=0;i<L.size();i++){
            int tmp=g.getEdge((Integer)L.get(i),x);
            if (tmp!=-1) res=res+edgeOcc.get(tmp);
        }
        // Divides by the full size of L, including members not joined to x. Edges worth 3 and 5
        // into a list of 4 give 8/4 = 2.0, and an empty L gives NaN.
        return res/L.size();
    }

    /**
     * Each element's toString is parsed as a vertex row, and that row is used to read its gel and
     * id. The per-gel lists are built only to count the gels that are empty.
     */
    static int nbGelCluster(List L,Graph g,int nb_Gel){
        IntColumn gelNumber= (IntColumn) g.getVertexTable().getColumn("gel");
        StringColumn nom = (StringColumn) g.getVertexTable().getColumn("id");
        List L2[];
        L2= new List[nb_Gel];
        for(int i=0;i<nb_Gel;i++){
            List l = new ArrayList();
            L2[i]=l;
        }
        for(int i=0;i<L.size();i++){
            String chaine=L.get(i).toString();
            int id=Integer.parseInt(chaine);
            int gel = gelNumber.get(id);
            String spotId=nom.get(id);
            // Every gel value must lie in [0, nb_Gel). Otherwise the array index fails.
            L2[gel].add(spotId);
        }
        int nb=0;
        for(int i=0;i<nb_Gel;i++){
            if (L2[i].size()==0) nb++;
        }
        // Counts the gels that hold at least one member. Gels 0, 0 and 2 with nb_Gel 4 give 2.
        return nb_Gel-nb;
    }

    /**
     * Drops any list whose elements are all contained in another list. Of two equal lists, the
     * later one goes. Removal waits until the scan ends so that indices stay stable during the
     * pairwise loop.
     */
    static void remove_include(List<List> cliquecolle){
        List clique_suppr = new ArrayList();
        for(int i=0;i<cliquecolle.size()-1;i++){
            List l1= cliquecolle.get(i);

            for(int j=i+1;j<cliquecolle.size();j++){

                List l2= cliquecolle.get(j);
                if (egale(l1,l2)==1) {
                    clique_suppr.add(l2);
                }
                else if(l1.containsAll(l2)) clique_suppr.add(l2);
                else if(l2.containsAll(l1)) clique_suppr.add(l1);
            }
        }
        for(int i=0;i<clique_suppr.size();i++){
            cliquecolle.remove(clique_suppr.get(i));
        }
    }

    static double seuilListe(List liste,Graph g,int nb_Gel){
        int l= liste.size();
        int k= nbGelCluster(liste, g, nb_Gel);
        // Integer division happens before the value widens to double. For l=6, nb_Gel=4 and k=3,
        // the result is 24/7 = 3, returned as 3.0. The threshold grows with size and shrinks as
        // more gels are covered.
        return l*nb_Gel/(nb_Gel+k);
    }

    static double seuilListe_anc(List liste,Graph g,int nb_Gel){
        int l= liste.size();
        int k= nbGelCluster(liste, g, nb_Gel);
        // Uses the same integer arithmetic as seuilListe, with gels covered and list size swapped.
        return k*nb_Gel/(nb_Gel+l);
    }

    /**
     * Changes l1 in place and returns it. Because l1 grows inside the loop, later members of l2
     * are also measured against members added earlier in the loop.
     */
    static List union_clique(List l1, List l2,Graph g,double alpha, double S){
        for(int i=0;i<l2.size();i++){
            if(!l1.contains(l2.get(i))) {
                double occ_m=maxOcc((Integer)l2.get(i), l1,g);
                if(occ_m>=S)
                    l1.add(l2.get(i));
            }
        }
        return l1;
    }

    //AJOUT de gamma noeuds aux cliques d'un graphe (gamme correspond au nombre minimum de connexions qu'un noeud doit avoir avec la clique pour y etre ajoute)
    static List ajout_gamma(List<List> clqes,Graph graph,double gamma,int nb_Gel){
        // Each clique is changed in place, and the same outer list is returned.
        ListIterator c1it = clqes.listIterator();
        while(c1it.hasNext()){
            List clique= (List) c1it.next();
            List Lmax = new ArrayList();
            for(int j=0;j<clique.size();j++){
                int y= (Integer) clique.get(j);
                List voisinj = voisin(graph,y);
                for(int k=0;k<voisinj.size();k++){
                    // A neighbour needs more than gamma times the clique size links into the
                    // clique. For size 4 and gamma 0.5 it needs more than 2, so at least 3.
                    boolean bol1 =(clique_deg(voisinj.get(k),clique,graph)>(gamma*clique.size()));
                    boolean bol2 = !(clique.contains(voisinj.get(k)));
                    if(bol1 & bol2) {
                        int m = minOcc((Integer)voisinj.get(k),clique,graph,nb_Gel);
                        // Candidates wait in Lmax until the scan ends, so the clique's size and
                        // this threshold stay fixed while its neighbours are tested.
                        double q=seuilListe(clique,graph,nb_Gel);
                        if (m >= q)
                            Lmax=ajout(Lmax,voisinj.get(k));
                    }
                }
            }
            for(int j=0; j<Lmax.size();j++)
                clique.add(Lmax.get(j));
        }

        return clqes;
    }

    //Garder les bonnes cliques
    static void keepGoodClique(List<List> cliquecolle,double mu,Graph graph,int nb_Gel){
        List clique_suppr= new ArrayList();
        for(int i=0;i<cliquecolle.size()-1;i++){
            List<Integer> l1= cliquecolle.get(i);

            for(int j=i+1;j<cliquecolle.size();j++){
                List<Integer> l2= cliquecolle.get(j);
                // The overlap is measured against the larger of the two sizes.
                int taille=max(l1,l2);

                double h = taille*mu;

                List<Integer> inter= intersection(l1,l2);

                if (inter.size()>=h) {
                    // A list is dropped only when the other is at least as good on both density
                    // and gels covered. When the two measures disagree, both lists stay, and a
                    // full tie drops l2.
                    if((s(l1,graph)>=s(l2,graph))&&(nbGelCluster(l1,graph,nb_Gel)>=nbGelCluster(l2,graph,nb_Gel)))
                        clique_suppr.add(l2);
                    else if((s(l1,graph)<=s(l2,graph))&&(nbGelCluster(l1,graph,nb_Gel)<=nbGelCluster(l2,graph,nb_Gel)))
                        clique_suppr.add(l1);
                }

            }
        }
        for(int z=0;z<clique_suppr.size();z++){
            cliquecolle.remove(clique_suppr.get(z));
        }
    }

    //Garder les bonnes cliques version2
    static void keepGoodClique2(List<List> cliquecolle,double mu,Graph graph,int nb_Gel){
        List clique_suppr= new ArrayList();
        for(int i=0;i<cliquecolle.size()-1;i++){
            List<Integer> l1= cliquecolle.get(i);

            for(int j=i+1;j<cliquecolle.size();j++){
                List<Integer> l2= cliquecolle.get(j);
                // Here the overlap is measured against the smaller size, and the denser list
                // absorbs the other before the other is dropped. A tie in density favours l1. A
                // list already absorbed, and so dropped, absorbs no other.
                int taille=min(l1,l2);
                double h = taille*mu;
                List<Integer> inter= intersection(l1,l2);
                if (inter.size()>=h) {
                    // The threshold is taken from the absorbing list before the merge.
                    // union_clique grows that same list object inside cliquecolle.
                    if(s(l1,graph)>=s(l2,graph)) {
                        if(!clique_suppr.contains(l1)) {
                            double x= seuilListe(l1,graph,nb_Gel);
                            l1=union_clique(l1,l2,graph,mu,x);
                            clique_suppr.add(l2);
                        }
                    }
                    else if(!clique_suppr.contains(l2)) {
                        double x= seuilListe(l2,graph,nb_Gel);
                        l2=union_clique(l2,l1,graph,mu,x);
                        clique_suppr.add(l1);
                    }
                }

            }
        }
        for(int z=0;z<clique_suppr.size();z++){
            cliquecolle.remove(clique_suppr.get(z));
        }
    }

    //garder le spot de meilleure qualité au sein de  cluster
    static void spotClusterChoice(List<List> cqes, double alpha,Graph graph){
        // Compares every pair of clusters. A vertex found in both stays only in the cluster where
        // its mean occurrence is higher. Because the clusters shrink as vertices leave, later
        // means use the reduced lists.
        List modi1= new ArrayList();
        for(int i=0;i<cqes.size()-1;i++){
            List<Integer> l1= cqes.get(i);
            for(int j=i+1;j<cqes.size();j++){
                List<Integer> l2= cqes.get(j);
                List<Integer> inter= intersection(l1,l2);
                // inter is a separate list, so removing vertices from l1 or l2 does not disturb
                // this loop.
                if(inter.size()!=0){
                    for(int l=0;l<inter.size();l++){
                        // inter.get returns an Integer, so remove(Object) is chosen, not remove by
                        // index. A vertex with equal means in both clusters stays in both.
                        if(meanOcc(inter.get(l),l1,graph)>meanOcc(inter.get(l),l2,graph))
                            l2.remove(inter.get(l));
                        else if(meanOcc(inter.get(l),l2,graph)>meanOcc(inter.get(l),l1,graph)) l1.remove(inter.get(l));
                    }
                }
            }
        }
    }

    //suppression de mauvais noeuds au sein d'un cluster
    static void suppressBadNodesCluster(List<Integer> clq,Graph graph,int nb_Gel){
        // The threshold is computed once, before any removal.
        double alpha= seuilListe(clq,graph,nb_Gel);
        ListIterator lit= clq.listIterator();
        while(lit.hasNext()){
            // Each member is measured against the list as it stands at that moment, including
            // earlier removals. A member whose strongest edge into the cluster is below the
            // threshold is dropped. Removal goes through the iterator, so the loop stays valid.
            int x = maxOcc((Integer) lit.next(),clq,graph);
            if(x<alpha) lit.remove();
        }

    }


    //suppression des mauvais noeuds dans des jeux de clusters
    static void suppressBadNodes(List<List> cqes,Graph graph, int nb_Gel){
        // Changes each cluster in place.
        ListIterator lit= cqes.listIterator();
        while(lit.hasNext()){
            List<Integer> l=(List<Integer>) lit.next();
            suppressBadNodesCluster(l,graph,nb_Gel);
        }
    }


    // meilleur spot par GEL
    static void spotGelChoice(List<List> cqes,Graph graph,int nb_Gel){
        // Every gel value must lie below nb_Gel, because it indexes listgel.
        IntColumn gel = (IntColumn) graph.getVertexTable().getColumn("gel");
        List[] listgel= new List[nb_Gel];
        for(int i=0;i<cqes.size();i++){
            List<Integer> q=cqes.get(i);
            // The per-gel buckets are rebuilt for each cluster.
            for(int j=0;j<nb_Gel;j++)
                listgel[j]= new ArrayList();
            for(int j=0;j<q.size();j++){
                int n = Integer.parseInt(q.get(j).toString());
                int gelnumber=gel.get(n);
                listgel[gelnumber].add(q.get(j));
            }
            for(int j=0;j<nb_Gel;j++){
                if(listgel[j].size()>1){
                    for(int k=0;k<listgel[j].size()-1;k++){
                        int nk = Integer.parseInt(listgel[j].get(k).toString());
                        for(int l=k+1;l<listgel[j].size();l++){
                            int nl = Integer.parseInt(listgel[j].get(l).toString());
                            // Between two members of the same gel, the one with the lower mean
                            // occurrence leaves q. The buckets are not updated, so a vertex
                            // already removed can still be compared, and each mean reflects q as
                            // it stands.
                            if(meanOcc(nk, q, graph)>meanOcc(nl, q, graph)) q.remove(listgel[j].get(l));
                            if(meanOcc(nk, q, graph)<meanOcc(nl, q, graph)) q.remove(listgel[j].get(k));

                        }
                    }
                }
            }
        }
    }








    //Algorithme de Bron et Kerbosch
    static void BK(List c1, List canditat, List eliminer, Graph g, List tmp,int connex){
        // When both sets are empty, c1 is maximal. A pair is kept only if both of its vertices
        // have exactly one incident edge. Any other clique is kept if it has at least connex
        // vertices and is not of size 2.
        if(canditat.isEmpty()&eliminer.isEmpty())
            if((c1.size()==2) & (voisin(g,(Integer)c1.get(0)).size()==1) &(voisin(g,(Integer)c1.get(1)).size()==1)){
                tmp.add(valeur(c1));
                c1.clear();

            }
            else if((c1.size()>=connex)&(c1.size()!=2)){
                // A copy is stored because c1 is cleared right after.
                tmp.add(valeur(c1));
                c1.clear();
            }
            else {}
        else {
            List vois;
            // Changes canditat in place, removing dominated candidates before branching.
            removeDominated(canditat,eliminer,g);
            Integer u;

            for (Iterator itcand = canditat.iterator(); itcand.hasNext(); ) {
                u = (Integer) itcand.next();
                vois = voisin(g, u);
                // u leaves the candidates before it is used for branching, so it is not in the
                // intersection passed down. This loop empties canditat, including the caller's
                // list at the top level.
                itcand.remove();
                BK(ajout(valeur(c1), u), intersection(canditat, vois), intersection(eliminer, vois), g, tmp, connex);
                // After its branch, u joins the excluded set, so later branches cannot report a
                // clique that repeats it.
                eliminer = ajout(eliminer, u);
            }
        }

    }

    //Traitement d'un liste de clusters
    static List treatement(Graph g,int taille_minClique,double alpha,int nb_Gel,String []tabName){
        // alpha serves both as gamma for ajout_gamma and as mu for both keepGoodClique passes.
        List<List> clqes= new ArrayList();
        List<List> cliques;
        List<List> clqtmp= new ArrayList();
        clqes=ReducedGraph.getCluster(g);

        for (int i=0;i<clqes.size();i++) {
            System.out.println(i);
            cliques = new ArrayList();
            List<Integer> c1 = new ArrayList();

            List<Integer> c2 = new ArrayList();
            // Single-vertex lists are passed through without clique search.
            if(clqes.get(i).size()==1) clqtmp.add(clqes.get(i));
            else{
                // BK empties clqes.get(i), because it removes every candidate as it iterates.
                BK(c1,clqes.get(i),c2,g,cliques,taille_minClique);
                // The steps below must run in this order: each one changes the cliques list in
                // place for the next.
                suppressBadNodes(cliques,g,nb_Gel);
                List<List> ajoutGamma=ajout_gamma(cliques,g,alpha,nb_Gel);
                remove_include(ajoutGamma);
                keepGoodClique(ajoutGamma,alpha,g,nb_Gel);
                keepGoodClique2(ajoutGamma,alpha,g,nb_Gel);
                spotClusterChoice(ajoutGamma,alpha,g);
                mergeClique(clqtmp,ajoutGamma);
            }
        }
        return clqtmp;
    }


    // get qualite of a clique
    String toClusterLabel(Graph g,List clq, int nbGel){
        // Groups spot ids by gel and returns "OK" only when no gel holds more than one spot. It
        // then adds the number of gels covered and one cell per gel. For nbGel 3 with A in gel 0,
        // gel 1 empty and B and C in gel 2, it returns "NON;2;A;;B-C;".
        String res="";
        boolean bol=true;
        IntColumn gel = (IntColumn) g.getVertexTable().getColumn("gel");
        StringColumn spot = (StringColumn) g.getVertexTable().getColumn("id");
        List[] listgel= new List[nbGel];
        for(int i=0;i<nbGel;i++)
            listgel[i]= new ArrayList();
        for(int i=0;i<clq.size();i++){
            int n = Integer.parseInt(clq.get(i).toString());
            int gelnumber=gel.get(n);
            String sp = spot.get(n);
            listgel[gelnumber].add(sp);
        }


        int nb_av_clq=0;
        for(int i=0;i< nbGel;i++){
            if(listgel[i].size()>1)
                bol=false;
            // All spots but the last are joined with "-", and the last one closes the cell with
            // ";".
            for(int j=0;j<listgel[i].size()-1;j++){
                String str=listgel[i].get(j).toString();
                res=res+str+"-";
            }
            if(listgel[i].size()==0) {
                res=res+";";
                nb_av_clq++;
            }
            else res=res+listgel[i].get(listgel[i].size()-1).toString()+";";
        }
        if(bol==true){
            int sizeClique= nbGel-nb_av_clq;
            return "OK;"+sizeClique+";"+res;}
        else{
            int sizeClique= nbGel-nb_av_clq;
            return "NON;"+sizeClique+";"+res;}
    }


    // Enregistrer dans un fichier les informations de qualités des cliques
    void toClusterLabels(Graph g,List<List> clqes,String fileName, int nbGel, String[] tabName)throws IOException{
        // tabName needs at least nbGel entries.
        BufferedWriter out= new BufferedWriter(new FileWriter(fileName));

        // The five empty header cells match the row's index, size, density, OK/NON and gel-count
        // cells, so gel names line up with the per-gel cells.
        out.write(";;;;;");
        for(int i=0;i< nbGel;i++){
            out.write(tabName[i]+";");
        }
        out.write("\n");
        for(int i=0;i<clqes.size();i++){
            List clique = clqes.get(i);
            out.write(i+";") ;
            out.write(clique.size()+";");
            out.write(s(clique,g)+";");
            out.write(toClusterLabel(g,clique,nbGel));
            out.write("\n");
        }
        out.close();
    }

    /**
     * Uses the same per-gel grouping as toClusterLabel, but separates cells with tabs and adds no
     * OK/NON or count prefix.
     */
    String toClusterLabel2(Graph g,List clq, int nbGel){
        String res="";
        boolean bol=true;
        IntColumn gel = (IntColumn) g.getVertexTable().getColumn("gel");
        StringColumn spot = (StringColumn) g.getVertexTable().getColumn("id");
        List[] listgel= new List[nbGel];
        for(int i=0;i<nbGel;i++)
            listgel[i]= new ArrayList();
        for(int i=0;i<clq.size();i++){
            int n = Integer.parseInt(clq.get(i).toString());
            int gelnumber=gel.get(n);
            String sp = spot.get(n);
            listgel[gelnumber].add(sp);
        }


        int nb_av_clq=0;
        for(int i=0;i< nbGel;i++){
            if(listgel[i].size()>1)
                bol=false;
            for(int j=0;j<listgel[i].size()-1;j++){
                String str=listgel[i].get(j).toString();
                res=res+str+"-";
            }
            if(listgel[i].size()==0) {
                res=res+"\t";
                nb_av_clq++;
            }
            else res=res+listgel[i].get(listgel[i].size()-1).toString()+"\t";
        }
        return res;
    }

    /**
     * Writes a tab-separated file: a header of gel names, then one line of per-gel spot ids for
     * each cluster.
     */
    void toClusterLabels2(Graph g,List<List> clqes,String fileName, int nbGel, String[] tabName)throws IOException{
        BufferedWriter out= new BufferedWriter(new FileWriter(fileName));


        for(int i=0;i< nbGel;i++){
            out.write(tabName[i]+"\t");
        }
        out.write("\n");
        for(int i=0;i<clqes.size();i++){
            List clique = clqes.get(i);

            out.write(toClusterLabel2(g,clique,nbGel));
            out.write("\n");
        }
        out.close();
    }


}
