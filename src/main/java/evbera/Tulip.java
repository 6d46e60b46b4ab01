/*
 * Builds an undirected co-occurrence graph from a tab-separated matching file, prunes it by edge
 * weight and writes it in Tulip's text format. createGraph reads the header row to set gelNumber
 * and gelLabel, which getLabel, lireLigne, toClusterLabel and toClusterLabels read later, so
 * createGraph must run before them. Each later row turns every non-empty cell into a vertex keyed
 * by its gel-qualified label and links every pair of cells in that row, counting repeats in the
 * "occurence" edge column. run chains createGraph, deleteEdgeSmallWeight and toTulip, while graph1
 * and graph2 build small fixed graphs by hand.
 */
package evbera;

import infovis.Graph;
import infovis.column.DoubleColumn;
import infovis.column.IntColumn;
import infovis.column.StringColumn;
import infovis.graph.DefaultGraph;
import infovis.utils.RowIterator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Tulip
{
    
/**
 * Linear character search from start, like String.indexOf, except that a start at or past the end
 * returns -1 at once.
 */
static int indexOf(String s,int c,int start)
{
    if(start>= s.length())
	return -1;
    for (int i=start;i<s.length();i++)
	{
	    if (s.charAt(i)==c)
		return i;
	}
    return -1;
}

/**
 * Returns the text before the first space, trimmed by substring; with no space the whole string is
 * returned trimmed.
 */
String firstword(String s) 
{
    int ind=s.indexOf(' ',0);
    if (ind==-1)
	ind=s.length();
    return substring(s,0,ind);
}

/**
 * Parses "int.frac" by hand: for "-3.25", ent is -3, dec1 is 25 divided by 10 twice to 0.25, then
 * negated because the integer part starts with "-", giving -3.25; "-0.5" still gives -0.5 through
 * that sign check.
 */
double toDouble(String s)
{
    int pointind=indexOf(s,'.',0);
    double dec;
    if (pointind!=-1 && pointind<s.length())
	{
	    double ent=Integer.parseInt(substring(s,0,pointind));
	    String dec2=substring(s,pointind+1,s.length());
	    double dec1=Integer.parseInt(dec2);
	    
	    for(int i=0;i<dec2.length();i++)
		dec1/=10;
	    if (substring(s,0,pointind).startsWith("-"))
		dec1=-dec1;
	    dec=ent+dec1;
	}
    else
	{
	    dec=Integer.parseInt(s);
	}
    return dec;
}

/**
 * Number of tab-separated columns (gels) in the header, set by createGraph.
 */
int gelNumber;
String[] gelLabel;


/**
 * Prefixes a cell value with its column's gel name, so the same spot id in two gels gives two
 * vertices, e.g. gel "G2" and "17" give "G2_17".
 */
String getLabel(int j,String s){
    
    return  gelLabel[j]+"_"+s;    
}

/**
 * Trims only space characters, not tabs, from the range [deb, fin); "  ab " with 0 and 5 gives
 * "ab".
 */
String substring(String s,int deb,int fin)
{
    while (deb<fin && s.charAt(deb)==' ') deb++;
    while (fin>deb && s.charAt(fin-1)==' ') fin--;
    return s.substring(deb,fin);
}



/**
 * Splits a line into exactly gelNumber fields, each trimmed of spaces. Any extra tabs stay inside
 * the last field, and fields missing at the end of a shorter line are left empty.
 */
String[] lireLigne(String s)
{
    int deb=0,fin;
    String [] ret=new String[gelNumber];
    
    for(int i=0;i<gelNumber;i++)
    {
	ret[i]="";
    }
    
    for(int i=0;i<gelNumber-1;i++)
    {
	fin=indexOf(s,'\t',deb);
	if (fin==-1)
	{
	    ret[i]=substring(s,deb,s.length());
	    return ret;
	}
	ret[i]=substring(s,deb,fin);
	deb=fin+1;
    }
    fin=s.length();
  
    ret[gelNumber-1]=substring(s,deb,fin);
    
    return ret;
    
    
}

/**
 * Counts fields as tabs plus one: for "a\tb\tc" the tabs at 1 and 3 are found, then -1, so it
 * returns 3. The search starts at deb+1, so a tab at index 0 is not counted.
 */
int motNumber(String s)
{
 
    int deb=0,fin,next=0;
    
    while(deb!=-1)
    {
	fin=indexOf(s,'\t',deb+1);
	deb=fin;
	next++;
    }
  
    return next;   

}    

Graph createGraph(String gelmatching) throws IOException
{
    
    Graph g=new DefaultGraph();
    g.setDirected(false);

    // Node properties
    IntColumn cgel=new IntColumn("gel");
    StringColumn cid=new StringColumn("id");
    StringColumn cstr=new StringColumn("label");

    g.getVertexTable().addColumn(cgel);
    g.getVertexTable().addColumn(cid);
    g.getVertexTable().addColumn(cstr);
    
    // Edge properties
    IntColumn coc=new IntColumn("occurence");
    g.getEdgeTable().addColumn(coc);
    

    
    BufferedReader br=new BufferedReader(new FileReader(gelmatching));
    
    String line;
	
    line=br.readLine();
    
    // A file with no lines makes readLine return null here, and motNumber then fails with a
    // NullPointerException.
    gelNumber=motNumber(line);
    
    
    
    //creation du tableau contenant les noms de gel
    
    gelLabel=lireLigne(line);
    
    //lecture du reste du fichier
    line = br.readLine();
    while (line!=null) {
	// Parse the line
	int[] index = new int[gelNumber];
	// index stays -1 for empty cells; find stays 0 for them but is only read for non-empty cells.
	for(int i=0;i<gelNumber;i++) index[i]=-1;

	int[] find = new int[gelNumber];
	for(int i=0;i<gelNumber;i++) find[i]=0;

	String [] tab = lireLigne(line);
	
	// Add vertices if they do not exist
	
	for(int i=0;i<gelNumber;i++) {


	    if (!tab[i].equals("")) {
		// A -1 result means no vertex carries this label yet, so a new row is added with its gel
		// number, raw id and qualified label.
		find[i] = cstr.indexOf(getLabel(i,tab[i]));

		if (find[i]==-1) {
		    index[i]=g.addVertex();
		    cgel.setExtend(index[i],i);
		    cid.setExtend(index[i],tab[i]);		    
		    cstr.setExtend(index[i],getLabel(i,tab[i]));		    
		    
		}
		else {
		    index[i]=find[i];
		}
	    }
	}
	
	
	
	for(int i=0;i<gelNumber;i++)
	    {
		
		if(!tab[i].equals(""))	{   
		    for(int j=i+1;j<gelNumber;j++) {
			if(!tab[j].equals("")){
			    
			    // An edge can only exist already when both vertices were found before this row;
			    // otherwise a fresh edge with count 1 is added. Reading "A\tB" twice gives one
			    // edge with count 2.
			    if (find[i]!=-1 && find[j]!=-1) {
				int existingEdge = g.getEdge(index[i],index[j]);
				if(existingEdge!=-1)
				    coc.setExtend(existingEdge,coc.get(existingEdge)+1);
				else				    
				    coc.setExtend(g.addEdge(index[i],index[j]),1);	
			    }

			    else 
				coc.setExtend(g.addEdge(index[i],index[j]),1);	
			}
		    }
		}
	    }	        

	line=br.readLine();
    }
    
    
    br.close();
    System.out.println("Graph created");
    
    return  g;
    
}

 
static void deleteEdgeSmallWeight(Graph g,int w)
{

    IntColumn coc = (IntColumn)g.getEdgeTable().getColumn("occurence");

    // check all the nodes having weight of incident edges < w
    RowIterator vi1=g.vertexIterator();
    while(vi1.hasNext())
    {
	int vi=vi1.nextRow();

        // count ends as the number of incident edges kept; with w=2, a vertex with edges weighted
        // 1 and 3 keeps one edge, and a vertex left with none is removed.
        RowIterator ei1 = g.edgeIterator(vi);
	int count=0;

        while(ei1.hasNext()) 
	{
	    count++;
	    int ei=ei1.nextRow();
	    
	    if (coc.get(ei)<w) 
	    {
		g.removeEdge(ei);
		count--;
	    }
	}

	if (count==0) //if there is no more edge
	{
	    g.removeVertex(vi);
	}
    }			    

    System.out.println("Delete edge small weight finished");
}

/**
 * Writes nodes, edges, then the viewLabel, edgeWeight, viewMetric and connected_component
 * properties, each block opened and closed with parentheses.
 */
static void toTulip(Graph g,String outfile) throws IOException 
{

    StringColumn strcol = (StringColumn)g.getVertexTable().getColumn("label");

    IntColumn coc = (IntColumn)g.getEdgeTable().getColumn("occurence");
    
    // Open the output file
    BufferedWriter bw = new BufferedWriter(new FileWriter(outfile));


    // print nodes
    bw.write("(nodes ");
    RowIterator vi1=g.vertexIterator();
    while(vi1.hasNext())
    {
	int i=vi1.nextRow();
	bw.write(i+" ");
    }
    bw.write(")\n");

    // print edges
    RowIterator ei1=g.edgeIterator();
    while(ei1.hasNext())
    {
	int i=ei1.nextRow();
	int ei1i=g.getFirstVertex(i);
	int ei2i=g.getSecondVertex(i);
	bw.write("(edge "+i+" "+ei1i+" "+ei2i+")\n");
    }
    bw.write("\n");

    // print viewLabel
    bw.write("(property  0 string \"viewLabel\"\n");
    bw.write("(default \"\" \"\")\n");
    
    vi1=g.vertexIterator();
    while(vi1.hasNext())
    {
	int i=vi1.nextRow();
	bw.write("(node "+i+" "+strcol.get(i)+")\n");
    }
    bw.write(")\n\n");


    // Print the weight of edges in input
    bw.write("(property  0 metric \"edgeWeight\"\n");
    bw.write("(default \"0\" \"0\")\n");
    
    ei1=g.edgeIterator();
    while(ei1.hasNext())
    {
	int i=ei1.nextRow();
	bw.write("(edge "+i+" \""+coc.get(i)+"\")\n");
    }
    bw.write(")\n\n");
    
    // Print viewMetric
    bw.write("(property  0 metric \"viewMetric\"\n");
    bw.write("(default \"0\" \"0\")\n");
    // If the "metric" column lookup or a read throws, the exception is swallowed and the block is
    // still closed, leaving only its default line.
    try
    {
	ei1=g.edgeIterator();

	DoubleColumn viewMetric = (DoubleColumn)g.getEdgeTable().getColumn("metric");
    
	while(ei1.hasNext())
	{
	    int i=ei1.nextRow();
	    bw.write("(edge "+i+" \""+viewMetric.get(i)+"\")\n");
	}
    }
    catch (Exception e) { }
    bw.write(")\n\n");
        
    // Print connected component
    bw.write("(property  0 metric \"connected_component\"\n");
    bw.write("(default \"0\" \"0\")\n");
    // Same handling as viewMetric, for the vertex column "connected_component".
    try
    {
	vi1=g.vertexIterator();

	IntColumn connected_component = (IntColumn)g.getVertexTable().getColumn("connected_component");
    
	while(vi1.hasNext())
	{
	    int i=vi1.nextRow();
	    bw.write("(node "+i+" \""+connected_component.get(i)+"\")\n");
	}
    }
    catch (Exception e) { }

    bw.write(")\n\n");
    
    
    
    // Close the file
    bw.close();

    System.out.println("file tulip created");
}

/**
 * Groups a cluster's spot ids by gel: with three gels where gel 0 holds A, gel 1 nothing and gel 2
 * holds B and C, it returns "NON;2;A;;B-C;". "OK" is returned only when no gel has more than one
 * spot, and gelNumber+nbnonvide is the count of non-empty gels.
 */
String toClusterLabel(Graph g,List c){
    
    IntColumn cgel=(IntColumn)g.getVertexTable().getColumn("gel");
    StringColumn cid=(StringColumn)g.getVertexTable().getColumn("id");

    String cluster="";
    boolean passe=true;


    List[] genes =new List[gelNumber];


    for(int i=0;i<gelNumber;i++){	
	genes[i]=new ArrayList();
    }
    
   for(int i=0;i<c.size();i++){
	// Elements go through toString and parseInt, so the list may hold Integers or numeric strings
	// naming vertex rows.
	int vi=Integer.parseInt(c.get(i).toString());
	int gel=cgel.get(vi);
	
	String spot=cid.get(vi);
	
	genes[gel].add(spot);
    }
        
    int nbnonvide=0;

    for(int i=0;i<gelNumber;i++){	
	if(genes[i].size()>1)
	    passe=false;

	for(int j=0;j<genes[i].size()-1;j++){
		String genename=(genes[i].get(j)).toString();		
		cluster+=genename+"-";
		
	}
	if(genes[i].size()==0){
	    cluster+=";";
	    nbnonvide--;
	}
      	else cluster+=(genes[i].get(genes[i].size()-1)).toString()+";";
	    
    }

    if(passe) return "OK;"+(gelNumber+nbnonvide)+";"+cluster;
    else return "NON;"+(gelNumber+nbnonvide)+";"+cluster;
    

}

/**
 * Writes a header of four empty fields plus each gel name, then one line per cluster: its index,
 * size and the toClusterLabel text.
 */
void toClusterLabels(Graph g,List cl,String outfile)throws IOException{
    
    BufferedWriter bw = new BufferedWriter(new FileWriter(outfile));
    List tmpc=null;

    bw.write(";;;;");
    for(int i=0;i<gelNumber;i++)
    {
	bw.write(gelLabel[i]+";");
    }
    bw.write("\n");
    
    for(int i=0;i<cl.size();i++){
	tmpc=(List)cl.get(i);
	    bw.write(i+";"+tmpc.size()+";");
	    bw.write(toClusterLabel(g,tmpc));
	    bw.write("\n");
    }
    bw.close();
    
}



    /**
     * Seven vertices: a square 0-1-3-2, a triangle 4-5-6, and the edge 1-4 joining them.
     */
    static Graph graph1(){

Graph g = new DefaultGraph();
g.setDirected(false);
g.addVertex();
g.addVertex();
g.addVertex();
g.addVertex();
g.addVertex();
g.addVertex();
g.addVertex();
g.addEdge(0,1);
g.addEdge(0,2);
g.addEdge(1,3);
g.addEdge(2,3);
g.addEdge(1,4);
g.addEdge(4,5);
g.addEdge(4,6);
g.addEdge(5,6);
return g;
}



    static Graph graph2(){

	Graph g=new DefaultGraph();
	g.setDirected(false);

	// Node properties
	IntColumn cgel=new IntColumn("gel");
	StringColumn cid=new StringColumn("id");
	StringColumn cstr=new StringColumn("label");

	g.getVertexTable().addColumn(cgel);
	g.getVertexTable().addColumn(cid);
	g.getVertexTable().addColumn(cstr);

	// Column values for rows 0 to 7 are set with setExtend before those vertices are added below.
	for(int i=0;i<8;i++){
	    cgel.setExtend(i,i);
	    cid.setExtend(i,"tutu"+i);		    
	    cstr.setExtend(i,"titi"+i);
	}

g.addVertex();
g.addVertex();
g.addVertex();
g.addVertex();
g.addVertex();
g.addVertex();
g.addVertex();
g.addVertex();
int uu=g.addEdge(0,1);
System.out.println(uu);
g.addEdge(0,3);
g.addEdge(0,2);
uu=g.addEdge(1,2);
System.out.println(uu);
g.addEdge(1,3);
g.addEdge(2,3);
g.addEdge(3,4);
g.addEdge(3,5);
g.addEdge(4,5);
g.addEdge(3,6);
g.addEdge(4,6);
g.addEdge(5,6);
g.addEdge(7,6);

return g;
}





/**
 * Writes the pruned graph to "donnees.tlp" in the working directory.
 */
void run(String inputfile,int clusterFilter,int weightFilter) throws IOException
{
	 
    
       Graph g=createGraph(inputfile);
    
       deleteEdgeSmallWeight(g,weightFilter);
	       
       toTulip(g,"donnees.tlp");
	
    
   
}

}
