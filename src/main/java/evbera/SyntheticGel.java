/*
 * Turns groups of matched spots from several gels into SVG circles for a "synthetic gel", and
 * lists reference-file spots that no group claims. Each group is a list of vertex row numbers in a
 * Graph whose vertex table carries a "gel" index and a spot "id". getCoord rescans the reference
 * text file to fetch a member's x, y and two numeric columns, matching on gel label and id. The
 * builders then reduce each group to one circle (by average, first gel found, or gel 0 only)
 * written by toWriteSpotCoord, with radius from toVolumeChoice and fill from toColorChoise.
 * gelLabel must be set before getCoord runs, which each builder taking a gel array does first.
 */
package evbera;

import infovis.Graph;
import infovis.column.IntColumn;
import infovis.column.StringColumn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SyntheticGel {

	/**
	 * Used only to split reference-file lines: motNumber counts fields on the first line and
	 * lireLigne splits each row to that count.
	 */
	ReducedGraph rg = new ReducedGraph();
	
	/**
	 * Maps a vertex's integer gel index to the label stored in column 0 of the reference file; it
	 * is replaced on each builder call that receives a gel array.
	 */
	public String[] gelLabel ;	
		
	
	// Returns x, y, column 6 and column 8 of the spot "id" on gel "gel", or zeros if it is not found.
	double[] getCoord(String referenceFile, String id, int gel) throws IOException
	{
	    double associatedVol = 0;
		double associatedMW = 0;
		double associatedX = 0;
		double associatedY = 0;
		double[] associatedCoord = new double [4];
		associatedCoord[0] = 0;
		associatedCoord[1] = 0;
		associatedCoord[2] = 0;
		associatedCoord[3] = 0;

		// The whole file is reopened and scanned on every lookup, so a group builder costs one
		// file pass per group member.
		BufferedReader br = new BufferedReader(new FileReader(referenceFile));
		
		// The first line fixes the field count and is also tested as a data row, since the loop
		// starts on it.
		String line = br.readLine();
		int nombreMots = rg.motNumber(line);
		String[] tabMot = new String[nombreMots]; 			
		
		while ( line  != null)
		{
			tabMot = rg.lireLigne(line, nombreMots);
			// gel must be a valid index into gelLabel; column 0 holds the gel label and column 1
			// the spot id, both compared as strings.
			if ( tabMot[0].equals(gelLabel[gel].toString()) & tabMot[1].equals(id))
			{
				associatedX = Double.parseDouble(tabMot[2]);
				associatedY = Double.parseDouble(tabMot[3]);
				associatedMW = Double.parseDouble(tabMot[6]);
				associatedVol = Double.parseDouble(tabMot[8]);
				associatedCoord[0] = associatedX;
				associatedCoord[1] = associatedY;
				associatedCoord[2] = associatedMW;
				associatedCoord[3] = associatedVol;
				// The reader is closed before the early return as well as after the loop, so both
				// exits release the file.
				br.close();
				return associatedCoord;
			}
			line = br.readLine();
		}	
		br.close();
		return associatedCoord;
	}
	
	/**
	 * The v and size attributes are not drawn by SVG but are read back by the embedded script to
	 * fill the indicator text on hover.
	 */
	void toWriteSpotCoord(int id, double x, double y, double v, double r, String color, int size, BufferedWriter bw) throws IOException
	{
		bw.write("<circle id=\"" + id + "\" ");					
		bw.write("cx=\"" + x +"\" ");
		bw.write("cy=\"" + y +"\" ");
		bw.write("r=\"" + r +"\" ");
		bw.write("v=\"" + v +"\" ");
		bw.write("fill=\"" + color +"\" ");
		bw.write("size=\"" + size +"\" ");
		bw.write("/>\n");
	}

	/**
	 * Opens the svg element and four nested g groups that toWriteEnding closes, so circles must be
	 * written between the two calls.
	 */
	void toWriteHeading(BufferedWriter bw) throws IOException
	{
		bw.write("<svg>\n");
	    toWriteScript(bw);
		bw.write("<title>Gel electrophorese 2D</title>\n");
		bw.write("<g style=\"stroke:gray; stroke-width:0.25;\" id=\"outsidebox\">\n");
		bw.write("<rect width=\"600\" height=\"600\" style=\"fill:rgb(177,177,177);\"/>\n");
		bw.write("<g transform=\"translate(25,25)\" id=\"insidebox\" >\n");
		bw.write("<g  style=\"stroke:gray; stroke-width:0.25;\"   id=\"gridbox\">\n");
		bw.write("<text x=\"200\" y=\"520\" font-size=\"16\" style=\"text-anchor:middle\">Synthetic gel</text>\n");
		bw.write("<rect width=\"500\" height=\"500\" style=\"fill:rgb(221,221,221);stroke-width:1;stroke:rgb(0,0,0);\"/>\n");
		bw.write("<text x=\"600\" y=\"40\" font-size=\"16\" id=\"indicator\" style=\"stroke:black;fill:black;\">Alignment:</text>\n");	
		// The spots group scales by 0.2, so a circle at cx=2500 lands at 500, the right edge of
		// the 500-wide inner box.
		bw.write("<g id=\"spots\"   transform=\"scale(0.2)\"  style=\"fill-opacity:0.6; stroke:black; stroke-width:0.7;\" onmouseover=\"circle_over(evt)\" onmouseout=\"circle_out(evt)\" onclick=\"circle_click(evt)\">\n");	
	}


	/**
	 * Closes spots, gridbox, insidebox and outsidebox in that order, then svg.
	 */
	void toWriteEnding(BufferedWriter bw) throws IOException
	{
		bw.write("</g>\n");
		bw.write("</g>\n");
		bw.write("</g>\n");
		bw.write("</g>\n");
		bw.write("</svg>\n");		
	}
	
	void toWriteScript(BufferedWriter bw) throws IOException
	{
		bw.write("<script language=\"JavaScript\" type=\"text/ecmascript\" ><![CDATA[\n");		
		// A click toggles the clicked attribute, which circle_out checks so that a clicked circle
		// keeps its raised opacity.
		bw.write("function circle_click(evt){\n var circle = evt.target;\n if (\"true\" != circle.getAttribute(\"clicked\")){\n circle.setAttribute(\"clicked\",\"true\");\n setIndicatorOn(circle);} \n else circle.setAttribute(\"clicked\",\"false\");\n }\n");		      
		bw.write("function circle_over(evt){\n var circle = evt.target;\n circle.setAttribute(\"fill-opacity\",\"1\");\n setIndicatorOn(circle);\n}\n");
		bw.write("function circle_out(evt){\n var circle = evt.target;\n if ( \"true\" != circle.getAttribute(\"clicked\") ){\n circle.setAttribute(\"fill-opacity\",\"0.4\");\n}\n setIndicatorOff(circle);\n}\n");
		// Builds text such as "12 size=3 vol=40.5" from the circle's id, size and v attributes; cx
		// and cy are read but not shown.
		bw.write("function setIndicatorOn(circle){\n var cx = circle.getAttribute(\"cx\");\n var cy = circle.getAttribute(\"cy\");\n var cz = circle.getAttribute(\"v\");\n var size = circle.getAttribute(\"size\");\n var circleText = circle.getAttribute(\"id\");\n circleText += \" size=\";\n circleText += size;\n circleText += \" vol=\";\n circleText += cz;\n setIndicatorText(circle,circleText);\n}\n");
        bw.write("function setIndicatorOff(circle){\n setIndicatorText(circle,\"\");\n}\n");
        bw.write("function setIndicatorText(circle,text){\n var doc = circle.ownerDocument;\n var indicator = doc.getElementById(\"indicator\");\n indicator.firstChild.data = \"Alignment: \" + text;\n}\n");
        bw.write("]]></script>\n\n");
		
	}
	
	/**
	 * Maps a value to a circle radius in six bands; for example 250 falls in (100, 300) and gives
	 * 20, while exactly 300 gives 30. NaN fails every test and gives 0.
	 */
	int toVolumeChoice(double vol)
	{
		int volumeChosed = 0;
		if ( vol <= 10){volumeChosed = 10;}
		if ((vol >10) & (vol<= 100)){volumeChosed = 15;}
		if ((vol >100) & (vol<300 )){volumeChosed = 20;}
		if ((vol>=300) & (vol<500 )){volumeChosed = 30;}
		if ((vol>=500)&(vol<1000)){volumeChosed = 40;}
		if ( vol >=1000){volumeChosed = 50;}
		return volumeChosed;
	}
	
	/**
	 * Maps a group size to a fill: up to 5 lightblue, 6 to 9 blue, 10 to 14 magenta, 15 and up
	 * purple; for example 7 gives blue.
	 */
	String toColorChoise(int size)
	{
		String colorChosed = "";
		if ( size <=5){colorChosed = "lightblue";}
		if((size>5)&(size<10)){colorChosed = "blue";}
		if((size>=10)&(size<15)){colorChosed = "magenta";}
		if(size >=15){colorChosed = "purple";}
		return colorChosed;
	}
		
	
	/**
	 * Writes a full SVG document with one circle per non-empty group, placed at the mean position
	 * of its members.
	 */
	String toConstructSG(String referenceFile, Graph graphe, List spotAssociated, String[] gel, String outFileName) throws IOException {	
		gelLabel = gel;
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
		IntColumn gelVertex = (IntColumn) graphe.getVertexTable().getColumn("gel");
		StringColumn idVertex = (StringColumn) graphe.getVertexTable().getColumn("id");	

		String id;
		int gelID;
		double x,y,avgValueX,avgValueY,avgValueV,avgValueR;
		avgValueX=avgValueY=avgValueV=avgValueR=0;
		
		toWriteHeading(bw);
		
		double maxV,maxR;
		maxV=maxR=0;
		
		for ( int i = 0; i < spotAssociated.size(); i++)
		{		
			id = "";
			avgValueX=avgValueY=avgValueV=avgValueR=0;
			// Each element's string form is parsed as a vertex row number, so elements must print
			// as integers.
			List spot = (List) spotAssociated.get(i);			
			for (int j = 0; j < spot.size(); j++)
			{
				int bID = Integer.parseInt(spot.get(j).toString());
				gelID = gelVertex.get(bID);
				id = idVertex.get(bID);				
				// An id not found in the file yields zeros, which still count in the divisor and
				// pull the mean toward the origin.
				double[] tab = getCoord(referenceFile, id, gelID);
								
				avgValueX += tab[0];
				avgValueY += tab[1];
				avgValueV += tab[2];
				avgValueR += tab[3];
			}
			// Empty groups write nothing, but their position still uses up a circle id because ids
			// are i + 1.
			if(spot.size()!=0)
			{
				// For example two members at x=100 and x=300 give cx=200.
				x = avgValueX/ spot.size();
				y = avgValueY/ spot.size();
				maxV += avgValueV;
				avgValueV /= spot.size();
				maxR += avgValueR;
				// The radius comes from the mean of column 6, and the fill from the member count.
				toWriteSpotCoord(i + 1, x, y, avgValueV, toVolumeChoice(avgValueV), toColorChoise(spot.size()), spot.size(), bw);				
			}
		}
		
		toWriteEnding(bw);
		bw.close();
		return "ok";
	}
	
	/**
	 * Writes only circle elements, no SVG heading or ending, taking each group's position from the
	 * lowest-numbered gel that holds one of its members.
	 */
	String toConstructSG2(String referenceFile, Graph graphe, List spotAssociated, String[] gel, String outFileName) throws IOException {	
		gelLabel = gel;
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
		
		IntColumn gelVertex = (IntColumn) graphe.getVertexTable().getColumn("gel");
		StringColumn idVertex = (StringColumn) graphe.getVertexTable().getColumn("id");	
			
		double x,y,avgValueV,avgValueR;
		int gelID;
		
		double maxV = 0;
		double maxR = 0;
		
		for ( int i = 0; i < spotAssociated.size(); i++)
		{		
			String id = "";
			x = y = avgValueV = avgValueR = 0;
			
			boolean b = false;
			int gel2 = 0;
			
			List spot = (List) spotAssociated.get(i);
			// try the gels in order until one of them holds a spot of this group, if it has any
			while ((b != true) & (spot.size() != 0)){
				// Every member on gel2 is read in turn, so the last such member's coordinates are
				// the ones kept.
				for (int j = 0; j < spot.size(); j++)
				{
					int bID = Integer.parseInt(spot.get(j).toString());
					gelID = gelVertex.get(bID);
					id = idVertex.get(bID);
					if(gelID == gel2){
					double[] tab = getCoord(referenceFile, id, gelID);
					x = tab[0];
					y = tab[1];
					avgValueV = tab[2];
					maxR += tab[3];
					maxV += avgValueV;
					b = true;
					}
				}
				if(b == false)gel2++;
			}
			// An empty group skips the search and still writes a circle at 0,0 with size 0,
			// lightblue.
			String color = toColorChoise(spot.size());
			toWriteSpotCoord(i + 1, x, y, avgValueV, toVolumeChoice(avgValueV), color, spot.size(), bw);
			
		}
		

		bw.close();
		return "ok";
	}
	
	/**
	 * Opens the output file, which FileWriter empties, and closes it without writing any circles.
	 */
	String toConstructSG20(String referenceFile, Graph graphe, List spotAssociated, String[] gel, String outFileName) throws IOException {	
		gelLabel = gel;
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));

		IntColumn gelVertex = (IntColumn) graphe.getVertexTable().getColumn("gel");
		StringColumn idVertex = (StringColumn) graphe.getVertexTable().getColumn("id");	
		
		double totR = 0;
		
		// For each gel index 0 to 19, sums columns 6 and 8 of every group member on that gel,
		// adding the column 8 sums into totR.
		for(int gelNum = 0; gelNum <20; gelNum++){
			
		
		
			double x,y,avgValueV,avgValueR;
			int gelID;
			avgValueV = avgValueR = 0;			
			
			for ( int i = 0; i < spotAssociated.size(); i++)
			{		
				String id = "";
				x = y = 0;
							
				List spot = (List) spotAssociated.get(i);
				boolean b = false;
				
				// runs a single pass over the spots of the group
				while (b != true){
					for (int j = 0; j < spot.size(); j++)
					{
						int bID = Integer.parseInt(spot.get(j).toString());
						gelID = gelVertex.get(bID);
						id = idVertex.get(bID);
						if(gelID == gelNum){
						double[] tab = getCoord(referenceFile, id, gelID);
						x = tab[0];
						y = tab[1];
						avgValueV += tab[2];
						avgValueR += tab[3];
						b=true;
						}
					}
					b = true;
				}
			}		
			totR += avgValueR;
			
		}
		
		bw.close();
		return "ok";
	}
	
	/**
	 * Writes only circle elements, one per group that has a member on gel 0, positioned at the
	 * first such member.
	 */
	String toConstructSG3(String referenceFile, Graph graphe, List spotAssociated, String[] gel, String outFileName) throws IOException {	
		gelLabel = gel;
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
		IntColumn gelVertex = (IntColumn) graphe.getVertexTable().getColumn("gel");
		StringColumn idVertex = (StringColumn) graphe.getVertexTable().getColumn("id");	

		String id;
		int gelID;
		double x,y,avgValueV;
		boolean b;

		for ( int i = 0; i < spotAssociated.size(); i++)
		{		
			id = "";
			x = y = avgValueV = 0;
			b = false;

			List spot = (List) spotAssociated.get(i);
			int j = 0;
			while ( j < spot.size())
			{
				int bID = Integer.parseInt(spot.get(j).toString());
				gelID = gelVertex.get(bID);
				id = idVertex.get(bID);
				// break stops at the first gel-0 member, so later gel-0 members of the same group
				// are ignored.
				if(gelID == 0)
				{
					double[] tab = getCoord(referenceFile, id, gelID);
					x = tab[0];
					y = tab[1];
					avgValueV = tab[2];
					b = true;
					break;
				}
				j++;
			}
			// The fill still reflects the full group size, not just its gel-0 members.
			String color = toColorChoise(spot.size());
			int volume = toVolumeChoice(avgValueV);
			// Groups without a gel-0 member produce no circle, though their i + 1 id is skipped.
			if(b == true){
				toWriteSpotCoord(i + 1, x, y, avgValueV, volume, color, spot.size(), bw);
			}
		}
		
		bw.close();
		return "ok";
	}
	
	/**
	 * Returns the spot ids of all gel-0 members across all groups, in group order, keeping
	 * duplicates.
	 */
	List toConstructList(Graph graphe, List spotAssociated) throws IOException {	
	
		IntColumn gelVertex = (IntColumn) graphe.getVertexTable().getColumn("gel");
		StringColumn idVertex = (StringColumn) graphe.getVertexTable().getColumn("id");	

		String id;
		int gelID;
		
		List listSpots = new ArrayList();

		for ( int i = 0; i < spotAssociated.size(); i++)
		{		
			List spot = (List) spotAssociated.get(i);
		
			
			for (int j = 0; j < spot.size(); j++)
			{
				int bID = Integer.parseInt(spot.get(j).toString());
				gelID = gelVertex.get(bID);
				id = idVertex.get(bID);
				
					if(gelID == 0){		
						listSpots.add(id);}					
				
			}
		}
		
		return listSpots;
	}
	
	
	
	/**
	 * Writes a magenta, size-0 circle for each reference row whose column 1 id is not in
	 * accordedSpots, whatever gel the row belongs to.
	 */
	String toConstructGelRefnotinSG(String referenceFile, String outFileName, List accordedSpots) throws IOException {
		
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
		BufferedReader br = new BufferedReader(new FileReader(referenceFile));
		
		double x,y,v;
		int idNumber = 0;
	
		String line = br.readLine();
		int nombreMots = rg.motNumber(line);
		String[] tabMot = new String[nombreMots]; 

		// The second read skips the header line, which only served to count fields.
		line = br.readLine();
		while ( line  != null)
		{
			tabMot = rg.lireLigne(line, nombreMots);
			
			idNumber = Integer.parseInt(tabMot[1]);
			
			// contains matches by equals on the column 1 string, so accordedSpots must hold
			// strings such as the ids from toConstructList.
			if(!accordedSpots.contains(tabMot[1]))
			{
				// x and y are parsed as integers, so a decimal coordinate in the file throws
				// NumberFormatException.
				x = Integer.parseInt(tabMot[2]);
				y = Integer.parseInt(tabMot[3]);
				v = Float.parseFloat(tabMot[6]);
				toWriteSpotCoord(idNumber,x,y,v,toVolumeChoice(v),"magenta",0, bw);				
			}
			
			line = br.readLine();
		}
	
		br.close();
		bw.close();
		return "ok";
	}
	
	
	/**
	 * Flattens all groups into one list of vertex row numbers, in group order.
	 */
	List toConstructAcceptedList(Graph graphe, List spotAssociated) throws IOException {	
		
		List accordedSpots = new ArrayList();
		
		Integer spotID;
		for ( int i = 0; i < spotAssociated.size(); i++)
		{	
			List spot = (List) spotAssociated.get(i);
			for (int j = 0; j < spot.size(); j++)
			{
				// The cast requires each group element to be an Integer, otherwise a
				// ClassCastException is thrown.
				spotID = (Integer)spot.get(j);
				
				accordedSpots.add(spotID);
			}
		}
		
		return accordedSpots;
	}
	
	/**
	 * Copies to the output, unchanged, each reference row after the header that does not match an
	 * accepted vertex's gel label and id.
	 */
	String toConstructNotinSG(Graph graphe, String referenceFile, String outFileName, List accordedSpots, String[] gel) throws IOException {
		
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
		BufferedReader br = new BufferedReader(new FileReader(referenceFile));
		
		IntColumn gelVertex = (IntColumn) graphe.getVertexTable().getColumn("gel");
		StringColumn idVertex = (StringColumn) graphe.getVertexTable().getColumn("id");	
		
		gelLabel = gel;
		
		String id;
	
		String line = br.readLine();
		int nombreMots = rg.motNumber(line);
		String[] tabMot = new String[nombreMots]; 

		line = br.readLine();
		while ( line  != null)
		{
			boolean b = true;
			tabMot = rg.lireLigne(line, nombreMots);
								
			// Every accepted vertex is checked for every row, so cost grows with rows times
			// accepted spots, and a match never ends the scan early.
			for(int i = 0 ; i < accordedSpots.size(); i++)
			{
				
				// Elements are parsed as vertex row numbers, which matches the list from
				// toConstructAcceptedList.
				int bID = Integer.parseInt(accordedSpots.get(i).toString());
				int gelID = gelVertex.get(bID);
				id = idVertex.get(bID);
				if(tabMot[0].equals(gelLabel[gelID].toString())  & tabMot[1].equals(id))
				{b = false;}				
			}
			if(b == true)
			{			
				bw.write(line);
				bw.write("\n");
			}
			line = br.readLine();
		}
	

		br.close();
		bw.close();
		return "ok";
	}
	
	/**
	 * Writes a magenta, size-0 circle for every reference row after the header, using column 1 as
	 * the circle id, with no SVG heading or ending.
	 */
	String toConstructGelRef(String referenceFile, String outFileName) throws IOException {
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
		BufferedReader br = new BufferedReader(new FileReader(referenceFile));
		
		double x,y,v;
		int idNumber = 0;
	
		String line = br.readLine();
		int nombreMots = rg.motNumber(line);
		String[] tabMot = new String[nombreMots]; 

		line = br.readLine();
		while ( line  != null)
		{
			tabMot = rg.lireLigne(line, nombreMots);
			// Columns 2 and 3 must be integers and column 1 an integer id, or parsing throws.
			x = Integer.parseInt(tabMot[2]);
			y = Integer.parseInt(tabMot[3]);
			v = Float.parseFloat(tabMot[6]);
			toWriteSpotCoord(Integer.parseInt(tabMot[1]),x,y,v,toVolumeChoice(v),"magenta",0, bw);
			
			line = br.readLine();
		}
	
		br.close();
		bw.close();
		return "ok";
	}
}
