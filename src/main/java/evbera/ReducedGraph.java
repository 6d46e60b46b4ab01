/*
 * Builds undirected co-occurrence graphs from tab-separated text files and then analyses them. The
 * header line sets gelNumber and gelLabel, which the row parser and the vertex labels depend on,
 * so one of the two create methods must run before lireLigne(String) or getLabel is used. Each
 * vertex stands for an id on one gel, keyed by its label column, and each edge carries an
 * occurrence count of the rows that paired its two ends. The static methods then work on such a
 * graph: strengthmetric fills a metric edge column, the delete methods prune edges and drop
 * vertices left without edges, connectedComponent numbers vertices by component, and getCluster
 * groups them by that number.
 */
package evbera;

import infovis.Graph;
import infovis.column.DoubleColumn;
import infovis.column.IntColumn;
import infovis.column.StringColumn;
import infovis.graph.DefaultGraph;
import infovis.utils.RowIterator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ReducedGraph {
	/**
	 * Count of tab-separated header cells, set by each create method; lireLigne(String) sizes its
	 * result from it.
	 */
	int gelNumber;
	/**
	 * Header cells, one per gel column; getLabel prefixes vertex labels with them.
	 */
	String[] gelLabel;

	/**
	 * Returns the first position of carac at or after from, or -1 when there is none or from is
	 * already past the end.
	 */
	static int indexOf(String s,int carac,int from){
		if(from>=s.length()){return -1;}
		int i=from;
		while(i<s.length()){
			if(s.charAt(i)==carac){
				return i;}
			i++;
		}
		return -1;}
	
	/**
	 * Returns the text before the first space, trimmed of spaces, or the whole trimmed string when
	 * it has no space.
	 */
	String firstword(String s) {
		int d=0;
		int f=s.indexOf(' ',0);
		if(f==-1){f=s.length();}
		return substring(s,d,f);
      }
	
	/**
	 * Parses "int.frac" by hand: "3.25" gives 3 plus 25 divided by 10 twice, so 3.25. For "-3.25"
	 * the integer part is -3 and the sign test negates the fraction, giving -3.25; "-0.5" also
	 * comes out as -0.5 because of that test. A trailing point leaves an empty fraction, which
	 * parseInt rejects with NumberFormatException.
	 */
	double toDouble(String chaine){
		int point=indexOf(chaine,'.',0);
		System.out.println("coucou2"+point);
		if((point<chaine.length())&&(point!=-1)){
		 double premierechiffre=Integer.parseInt(substring(chaine,0,point));
		 String finchaine=substring(chaine,point+1,chaine.length());
		 double finentier=Integer.parseInt(finchaine);
		 for(int i=0;i<finchaine.length();i++){
			finentier/=10;}
		 if(substring(chaine,0,point).startsWith("-")){finentier=-finentier;}
		 return premierechiffre+finentier;}
		 else{
		 double premierechiffre=Integer.parseInt(chaine);
		 return premierechiffre;}
	}	
	
	/**
	 * Label that keys a vertex: gel label "G1" and id "12" give "G1_12", so the same id on two
	 * gels yields two distinct vertices.
	 */
	String getLabel(int gel,String id){
		return gelLabel[gel]+"_"+id;}
				
		
     /**
      * Trims only spaces, not tabs, from both ends of the range [d,f) before taking it.
      */
     String substring(String s,int d,int f) {
		while((d < f) && (s.charAt(d) == ' ')) {
	  d++;
		}
		while((f > d) && (s.charAt(f - 1) == ' ')) {
	  f--;
		}
		return s.substring(d,f);
	  }

	/**
	 * Splits on tabs into gelNumber cells, trimmed of spaces, and the last cell takes the rest of
	 * the line. For example, "a\tb\tc" with 3 gels gives {"a","b","c"}. A line with fewer tabs
	 * leaves its last cells empty.
	 */
	String[] lireLigne(String s) {
		int f = 0;
		int d = 0;
		String[] resultat;
		resultat=new String[gelNumber];
		int i=0;
		for(i=0;i<gelNumber;i++){
			resultat[i]="";}
		for(i=0;i<(gelNumber-1);i++) {
			int fin_mot = indexOf(s,'\t',f);
			if(fin_mot==-1){resultat[i]=substring(s,f,s.length());return resultat;}
			resultat[i]=substring(s,f,fin_mot);
			f = fin_mot + 1;
		}
		d = f;
		f = s.length();
		resultat[gelNumber-1]=substring(s,d,f);
		return resultat;
	}

	/**
	 * Same splitting as lireLigne(String) but with an explicit cell count i, which must be at
	 * least 1 or the final store indexes -1.
	 */
	String[] lireLigne(String s,int i) {
		int f = 0;
		int d = 0;
		String[] resultat;
		resultat=new String[i];
		int j=0;
		for(j=0;j<i;j++){
			resultat[j]="";}
		for(j=0;j<(i-1);j++) {
			int fin_mot = indexOf(s,'\t',f);
			if(fin_mot==-1){resultat[j]=substring(s,f,s.length());return resultat;}
			resultat[j]=substring(s,f,fin_mot);
			f = fin_mot + 1;
		}
		d = f;
		f = s.length();
		resultat[i-1]=substring(s,d,f);
		return resultat;
	}

		/**
		 * Counts fields as tabs plus one, e.g. "a\tb\tc" gives 3; the search starts at position 1,
		 * so a tab in the very first character is not counted.
		 */
		int motNumber(String s){
			int nombre_mot=0;
			int fin_mot=0;
			while(fin_mot!=-1){
				fin_mot = indexOf(s,'\t',fin_mot+1);
				nombre_mot=nombre_mot+1;}
			return nombre_mot;}
		
		int gelNumber(){return gelNumber;}
		String[] gelLabel(){return gelLabel;}

	/**
	 * Each data row lists one id per gel, an empty cell meaning no id on that gel. Vertices are
	 * found or created by label, then every pair of non-empty cells in the row is joined. Example:
	 * two rows both holding "5" on gel 0 and "7" on gel 1 create the vertices and an edge of
	 * occurrence 1, then raise it to 2. An empty file fails on the header, since readLine returns
	 * null.
	 */
	Graph createGraph(String filename) throws IOException{
		Graph graph = new DefaultGraph();
		graph.setDirected(false);
		
		IntColumn column_gel = new IntColumn("gel");
		StringColumn column_id = new StringColumn("id");
		StringColumn column_gel_id = new StringColumn("label");
		graph.getVertexTable().addColumn(column_gel);
		graph.getVertexTable().addColumn(column_id);
		graph.getVertexTable().addColumn(column_gel_id);
		
		IntColumn column_occurence = new IntColumn("occurence");
		graph.getEdgeTable().addColumn(column_occurence);
		
		BufferedReader file=new BufferedReader(new FileReader(filename));
		
		String ligne = file.readLine();
		// gelNumber must be set before lireLigne is called on the header, because that call sizes
		// its array from it.
		gelNumber = motNumber(ligne);
		String[] contenu_ligne = new String[gelNumber];
		gelLabel = lireLigne(ligne);
		
		int[] vertex;
		int[] vertex_already_exists;
		ligne = file.readLine(); /* Première ligne des valeurs*/
		while(ligne != null) {
			vertex = new int[gelNumber];
			
			for(int i=0;i<gelNumber;i++){
				vertex[i]=-1;}
				
			vertex_already_exists = new int[gelNumber];
			for(int i=0;i<gelNumber;i++){
				vertex_already_exists[i]=0;}
			
			contenu_ligne = lireLigne(ligne);

			for(int i=0;i<gelNumber;i++) { /* Parcours de la ligne */
				if(!(contenu_ligne[i].equals(""))) {
					// The label column is searched for an existing vertex; the result, -1 or a row
					// index, also tells the edge loop whether the vertex is new.
					vertex_already_exists[i] = column_gel_id.indexOf(getLabel(i,contenu_ligne[i]));
					if(vertex_already_exists[i] == -1) {
						vertex[i] = graph.addVertex();
						column_gel.setExtend(vertex[i],i);
						column_id.setExtend(vertex[i],contenu_ligne[i]);
						column_gel_id.setExtend(vertex[i],getLabel(i,contenu_ligne[i]));
					} else {
						vertex[i] = vertex_already_exists[i];
					}
				}
			}
			
			for(int i=0;i<gelNumber;i++) { /* Parcours de la ligne */
				if(!(contenu_ligne[i].equals(""))) {
					for(int j=i+1;j<gelNumber;j++){
						if(!(contenu_ligne[j].equals(""))){
							// An edge can already exist only when both ends predate this row; a
							// vertex just added has no edges, so the lookup is skipped and a new
							// edge starts at 1.
							if((vertex_already_exists[i] != -1) && (vertex_already_exists[j] != -1)) {
								int edge_prec = graph.getEdge(vertex[i],vertex[j]);
								if(edge_prec != -1) {
									column_occurence.setExtend(edge_prec,column_occurence.get(edge_prec)+1);
									/* Edge existe déjà */			
								} else {
									edge_prec = graph.addEdge(vertex[i],vertex[j]);
									column_occurence.setExtend(edge_prec,1);
								}
							} else {
								int edge = graph.addEdge(vertex[i],vertex[j]);
								column_occurence.setExtend(edge,1);
							}
							
						}
					}
				}
			}
				
			ligne = file.readLine(); 
		}
		file.close();
		System.out.println("Graph created");
		return graph;
	}
	
	
	/**
	 * Reads a layout where column 0 holds the spot id and each later column is a gel, the exact
	 * text "0" meaning the spot is absent there. The line after the header is skipped. For each
	 * row, every gel holding the spot gets vertex gelLabel[i]_id and each pair of such gels is
	 * joined, counting repeats in occurrence as createGraph does.
	 */
	Graph createSameSpotGraph(String filename) throws IOException{
		Graph graph = new DefaultGraph();
		graph.setDirected(false);
		
		IntColumn column_gel = new IntColumn("gel");
		StringColumn column_id = new StringColumn("id");
		StringColumn column_gel_id = new StringColumn("label");
		graph.getVertexTable().addColumn(column_gel);
		graph.getVertexTable().addColumn(column_id);
		graph.getVertexTable().addColumn(column_gel_id);
		
		IntColumn column_occurence = new IntColumn("occurence");
		graph.getEdgeTable().addColumn(column_occurence);
		
		BufferedReader file=new BufferedReader(new FileReader(filename));
		
		String ligne = file.readLine();
		gelNumber = motNumber(ligne);
		String[] contenu_ligne = new String[gelNumber];
		gelLabel = lireLigne(ligne);
		
		int[] vertex;
		int[] vertex_already_exists;
		ligne = file.readLine(); /* Première ligne avec le nom des variables */
		ligne = file.readLine(); /* Première ligne des valeurs*/
		while(ligne != null) {
			vertex = new int[gelNumber];
			
			for(int i=0;i<gelNumber;i++){
				vertex[i]=-1;}
				
			vertex_already_exists = new int[gelNumber];
			for(int i=0;i<gelNumber;i++){
				vertex_already_exists[i]=0;}
			
			contenu_ligne = lireLigne(ligne);

			// The loop starts at 1 so the id column never becomes a vertex; gelLabel[0] is
			// therefore never used in a label.
			for(int i=1;i<gelNumber;i++) { /* Parcours de la ligne */
				if(!(contenu_ligne[i].equals("0"))) {
					vertex_already_exists[i] = column_gel_id.indexOf(getLabel(i,contenu_ligne[0]));
					if(vertex_already_exists[i] == -1) {
						vertex[i] = graph.addVertex();
						column_gel.setExtend(vertex[i],i);
						column_id.setExtend(vertex[i],contenu_ligne[0]);
						column_gel_id.setExtend(vertex[i],getLabel(i,contenu_ligne[0]));
					} else {
						vertex[i] = vertex_already_exists[i];
					}
				}
			}
			
			for(int i=1;i<gelNumber;i++) { /* Parcours de la ligne */
				if(!(contenu_ligne[i].equals("0"))) {
					for(int j=i+1;j<gelNumber;j++){
						if(!(contenu_ligne[j].equals("0"))){
							if((vertex_already_exists[i] != -1) && (vertex_already_exists[j] != -1)) {
								int edge_prec = graph.getEdge(vertex[i],vertex[j]);
								if(edge_prec != -1) {
									column_occurence.setExtend(edge_prec,column_occurence.get(edge_prec)+1);
									/* Edge existe déjà */			
								} else {
									edge_prec = graph.addEdge(vertex[i],vertex[j]);
									column_occurence.setExtend(edge_prec,1);
								}
							} else {
								int edge = graph.addEdge(vertex[i],vertex[j]);
								column_occurence.setExtend(edge,1);
							}
							
						}
					}
				}
			}
				
			ligne = file.readLine(); 
		}
		file.close();
		System.out.println("Graph SameSpot created");
		return graph;
	}

	/** 
	 * Supprime du graphe les arêtes avec une valeur de cooccurrence inférieure à
	 * minWeight.
 	*/
	 
	static void deleteEdgeSmallWeight(Graph g,int minWeight){
		IntColumn weight = (IntColumn)g.getEdgeTable().getColumn("occurence");
		RowIterator ri = g.vertexIterator();
		while(ri.hasNext()){
			int index = ri.nextRow();
			RowIterator edgeNeigh = g.edgeIterator(index);
			int degree=0;
			while(edgeNeigh.hasNext()){
				int i = edgeNeigh.nextRow();
				degree++;
				if(weight.get(i)<minWeight){
					g.removeEdge(i);
					degree--;
				}
			}
			if(degree==0){g.removeVertex(index);}
		}
		System.out.println("Delete edge small weight finished");
	}
	
	
	/**
	 * Same pruning as deleteEdgeSmallWeight on the "metric" column, except that an edge whose
	 * metric equals minMetric is also removed.
	 */
	static void deleteEdgeSmallMetric(Graph g,double minMetric){
		DoubleColumn metric = (DoubleColumn)g.getEdgeTable().getColumn("metric");
		RowIterator ri = g.vertexIterator();
		while(ri.hasNext()){
			int index = ri.nextRow();
			RowIterator edgeNeigh = g.edgeIterator(index);
			int degree=0;
			while(edgeNeigh.hasNext()){
				int i = edgeNeigh.nextRow();
				degree++;
				if(metric.get(i)<=minMetric){
					g.removeEdge(i);
					degree--;
				}
			}
			if(degree==0){g.removeVertex(index);}
		}
	}
	
	
	/**
	 * An edge is removed only when both its metric and its occurrence are at or below their
	 * limits; either value above its limit keeps it.
	 */
	static void deleteEdgeSmallWeightMetric(Graph g,int minWeight, double minMetric){
		IntColumn weight = (IntColumn)g.getEdgeTable().getColumn("occurence");
		DoubleColumn metric = (DoubleColumn)g.getEdgeTable().getColumn("metric");
		RowIterator ri = g.vertexIterator();
		while(ri.hasNext()){
			int index = ri.nextRow();
			RowIterator edgeNeigh = g.edgeIterator(index);
			int degree=0;
			while(edgeNeigh.hasNext()){
				int i = edgeNeigh.nextRow();
				degree++;
				if((metric.get(i)<=minMetric)&&(weight.get(i)<=minWeight)){
					g.removeEdge(i);
					degree--;
				}
			}
			if(degree==0){g.removeVertex(index);}
		}
	}
	
	
	/**
	 * Counts pairs (a from list1, b from list2) that have an edge; elements are turned into vertex
	 * rows through toString and parseInt.
	 */
	static int numEdge(Graph g,List list1,List list2){
		int cpt=0;
		for(int i=0;i<list1.size();i++){
		for(int j=0;j<list2.size();j++){
			if(g.getEdge(Integer.parseInt(list1.get(i).toString()),Integer.parseInt(list2.get(j).toString()))!=-1){cpt++;}
		}
		}
		return cpt;		
	}
	
	/**
	 * Counts edges among the vertices of one list, testing each unordered pair i<j once.
	 */
	static int numEdge(Graph g,List list){
		int cpt=0;
		for(int i=0;i<list.size();i++){
		for(int j=i+1;j<list.size();j++){
			if(g.getEdge(Integer.parseInt(list.get(i).toString()),Integer.parseInt(list.get(j).toString()))!=-1){cpt++;}
		}
		}
		return cpt;
	}
	
	/**
	 * Splits the neighbours of v1 and v2 into v1-only, common and v2-only sets, then adds edge
	 * density inside the common set to edge density across and within all three. Example: v1
	 * neighbours {v2,a,b,c}, v2 neighbours {v1,b,c,d} give v1-only {a}, common {b,c}, v2-only {d}.
	 * If b-c is an edge, the first term is 2*1/(2*3), about 0.33, and the second divides its edge
	 * count by 1*1+1*2+1*2+3=8.
	 */
	static double strengthmetric(Graph g,int v1,int v2){
		List v1v2=new ArrayList();/* Liste des voisins uniquement incidents à v1 */	
		List v1v2prime=new ArrayList();/* Liste des voisins uniquement incidents à v2*/					
		List voisinscommuns=new ArrayList();/* Liste des voisins communs à v1 et v2*/					
		RowIterator edgeNeigh1 = g.edgeIterator(v1);
		/*remplir v1v2*/
		while(edgeNeigh1.hasNext()){
				int i = edgeNeigh1.nextRow();
				int i2=g.getOtherVertex(i,v1);
				v1v2.add(new Integer(i2));
		}
		/*enlever v2 de v1v2*/
		v1v2.remove(new Integer(v2));
		RowIterator edgeNeigh2 = g.edgeIterator(v2);
		/*remplir v1v2prime et voisinscommuns*/
		while(edgeNeigh2.hasNext()){
				int i2 = edgeNeigh2.nextRow();
				int i=g.getOtherVertex(i2,v2);
			if(v1v2.contains(new Integer(i))){
				voisinscommuns.add(new Integer(i));
				v1v2.remove(new Integer(i));
			}else{	
				v1v2prime.add(new Integer(i));
			}
		}
		// v1 lands in v1v2prime while v2's neighbours are scanned, since it is not in v1v2, so it
		// is taken out here.
		v1v2prime.remove(new Integer(v1));
		double strengthsets1=0;
		double strengthsets2=0;
		/*calculer strengthSets1*/
		if(voisinscommuns.size()>0){
			strengthsets1=2*numEdge(g,voisinscommuns)/(double)(voisinscommuns.size()*(voisinscommuns.size()+1));
		}
		/*calculer strengthSets2*/
		try{strengthsets2=(double)(numEdge(g,v1v2,voisinscommuns)+numEdge(g,v1v2prime,voisinscommuns)+numEdge(g,v1v2,v1v2prime)+numEdge(g,voisinscommuns))/(double)(v1v2.size()*v1v2prime.size()+v1v2.size()*voisinscommuns.size()+v1v2prime.size()*voisinscommuns.size()+voisinscommuns.size()*(voisinscommuns.size()+1)/2);
		}catch(Exception e){;}
		return (strengthsets1+strengthsets2);
	}
	
	/**
	 * Truncates toward zero rather than rounding: 0.4567 with 2 decimals becomes 45.67, then 45,
	 * then 0.45; -1.239 becomes -1.23.
	 */
	static double arrondir(double nombre, int decimal)
	{
	for (int i=0;i<decimal;i++){nombre*=10;}
  	int nombrearrondi=(int)nombre;
  	double resultat=nombrearrondi;
	for (int i=0;i<decimal;i++){resultat/=10;}	
	return resultat;
	}
	
		
	/**
	 * Creates the "metric" edge column if absent, then stores each edge's strength truncated to 2
	 * decimals. The value depends only on adjacency, not on metrics already stored, so the order
	 * edges are visited does not change the results.
	 */
	static void strengthmetric(Graph g){
		DoubleColumn strength = (DoubleColumn)g.getEdgeTable().getColumn("metric");
		if(strength==null){
		strength = new DoubleColumn("metric");
		g.getEdgeTable().addColumn(strength);}
		/*iteration sur les arêtes*/
		RowIterator ri = g.edgeIterator();
		while(ri.hasNext()){
			int index = ri.nextRow();
			strength.setExtend(index,0);
		}
		RowIterator ri2 = g.edgeIterator();
		while(ri2.hasNext()){
			int index = ri2.nextRow();
			strength.setExtend(index,arrondir(strengthmetric(g,g.getFirstVertex(index),g.getSecondVertex(index)),2));
			/*position + valeur metrique*/
		}
		System.out.println("Strength metric calculed");	
	}
	
	
	
	/**
	 * Labels vertices by connected component. Row 0 is seeded with 1; each pass lets a vertex take
	 * the smallest positive label among itself and its neighbours, or a fresh label from compt
	 * when none has one, and writes that label onto all neighbours. The loop repeats until a pass
	 * where no vertex is unlabeled and no neighbour differs, so both ends of every edge then share
	 * a label.
	 */
	static void connectedComponent(Graph g){
		IntColumn composante = (IntColumn)g.getVertexTable().getColumn("connected_component");
		if(composante==null){
			composante = new IntColumn("connected_component");
			g.getVertexTable().addColumn(composante);
		}
		/*iteration sur les sommets*/
		RowIterator ri = g.vertexIterator();
		while(ri.hasNext()){
			int sommet = ri.nextRow();
			composante.setExtend(sommet,0);
		}
		composante.setExtend(0,1);
		/*Algo*/
		boolean finish=false;
		int compt=2;
		while(!finish){
			RowIterator ri2 = g.vertexIterator();
			finish=true;
			while(ri2.hasNext()){
				int sommet = ri2.nextRow();
				RowIterator aretes = g.edgeIterator(sommet);
				int valeurcourante=composante.get(sommet);
				boolean voisdiff=false;
				while(aretes.hasNext()){
					int arrete=aretes.nextRow();
					int cpt=composante.get(g.getOtherVertex(arrete,sommet));
					if(cpt>0){if(valeurcourante==0){valeurcourante=cpt;}}
					if(cpt<valeurcourante){if(cpt>0){valeurcourante=cpt;}}
					if(cpt!=valeurcourante){voisdiff=true;}
				}
				if(((valeurcourante==0)||(voisdiff))){
					finish=false;
					if(valeurcourante==0){valeurcourante=compt;compt++;}
					composante.setExtend(sommet,valeurcourante);
					RowIterator aretes2 = g.edgeIterator(sommet);
					while(aretes2.hasNext()){
						int arrete2=aretes2.nextRow();
						composante.setExtend(g.getOtherVertex(arrete2,sommet),valeurcourante);
					}
				}
			}
		}
		// The TreeSet sorts the distinct labels, so the map gives them consecutive numbers in
		// ascending order: labels {1,4,7} become 1, 2 and 3.
		Set numeros=new TreeSet();
		RowIterator ri3 = g.vertexIterator();
		while(ri3.hasNext()){
			int sommet = ri3.nextRow();
			int cpt = composante.get(sommet);
			numeros.add(new Integer(cpt));
		}
		/* renumérotation des composantes à partir de 1 */
		Map renumerotation=new TreeMap();
		int rang = 1;
		Iterator iter = numeros.iterator();
		while(iter.hasNext()){
			Object numero=iter.next();
			renumerotation.put(numero,new Integer(rang));
			rang++;
		}
		RowIterator ri4 = g.vertexIterator();
		while(ri4.hasNext()){
			int sommet = ri4.nextRow();
			int cpt=composante.get(sommet);
			composante.setExtend(sommet,Integer.parseInt(renumerotation.get(new Integer(cpt)).toString()));
		}
		System.out.println("connected component");
	}
	
	
	/**
	 * Needs connectedComponent to have run, as it reads the "connected_component" column. Vertex
	 * rows are bucketed by label into lists of Integers, label k going to index k-1, and only
	 * non-empty buckets are returned.
	 */
	static List getCluster(Graph g){
		IntColumn composante = (IntColumn)g.getVertexTable().getColumn("connected_component");
		int maxcpt=0;
		RowIterator ri = g.vertexIterator();
		while(ri.hasNext()){
			int sommet = ri.nextRow();
			int cpt=composante.get(sommet);
			if(cpt>maxcpt){maxcpt=cpt;}
		}
		List[] array=new List[maxcpt];
		for(int i=0;i<maxcpt;i++){array[i]=new ArrayList();}
		RowIterator ri2 = g.vertexIterator();
		while(ri2.hasNext()){
			int sommet = ri2.nextRow();
			int cpt=composante.get(sommet);
			array[cpt-1].add(new Integer(sommet));
		}
		List res=new ArrayList();
		for(int j=0;j<maxcpt;j++){
			if(array[j].size()>0){res.add(array[j]);}
		}
		System.out.println(maxcpt);return res;
	}
	
	
}
