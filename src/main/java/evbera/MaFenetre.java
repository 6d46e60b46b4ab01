/*
 * Builds and runs a Swing form that collects one input graph path, a spot-coordinates path, two
 * numeric parameters (gamma and strength) and up to five optional output paths, then runs a graph
 * pipeline when Start is pressed. Each path row is made by a MonPanneau helper that styles the
 * passed components and wires its button to a file-chooser handler. That handler writes the chosen
 * path both into the row's disabled text field and into a private file1..file7 string. The two
 * number rows write gamma and strength the same way. startButtonActionPerformed later reads only
 * those private fields, never the text fields, and writes only the outputs whose path was chosen.
 */
package evbera;

import infovis.Graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class MaFenetre extends JFrame {


    public JPanel ResultPanel;
    public JPanel boutonPanel;
    public JButton cancelBouton;
    public JPanel fichierPanel2;
    public JButton fileOpen2;
    public JPanel textPanel2;
    public JTextField jTextField2;
    public JPanel fichierPanel3;
    public JButton fileOpen3;
    public JPanel textPanel3;
    public JTextField jTextField3;
    public JPanel fichierPanel4;
    public JButton fileOpen4;
    public JPanel textPanel4;
    public JTextField jTextField4;
    public JPanel fichierPanel5;
    public JButton fileOpen5;
    public JPanel textPanel5;
    public JTextField jTextField5;
    public JPanel fichierPanel6;
    public JButton fileOpen6;
    public JPanel textPanel6;
    public JTextField jTextField6;
    public JPanel fichierPanel7;
    public JButton fileOpen7;
    public JPanel textPanel7;
    public JTextField jTextField7;
    public JPanel fichierPanel0;
    public JButton fileOpen0;
    public JPanel textPanel0;
    public JTextField jTextField0;
    public JPanel fichierPanelVar;
    public JButton butOk;
    public JPanel textPanelVar;
    public JTextField jTextFieldVar;
    public JPanel fichierPanelVar2;
    public JButton butOk2;
    public JPanel textPanelVar2;
    public JTextField jTextFieldVar2;
    
    /**
     * Paths picked through the choosers, each starting as the empty literal. file1 and file2 are
     * inputs; file3..file7 are output targets, and Start produces an output only when its field
     * was set by a chooser.
     */
    private String file1 = "";
    private String file2 = "";
    private String file3 = "";
    private String file4 = "";
    private String file5 = "";
    private String file6 = "";
    private String file7 = "";
    /**
     * Holds only the last name component of the graph-data target: choosing /tmp/out.tlp stores
     * "out.tlp" here and "/tmp/out.tlp" in file3.
     */
    private String f3 = "";
    /**
     * Both stay 0.0 until their OK button is pressed with a number in the field. Start uses
     * whatever value they hold at that moment.
     */
    private double gamma;
    private double strength;

    /**
     * Static, so it is shared by every window instance and overwritten by each Start run from the
     * graph read out of file1.
     */
    static int gelNumber;
    static String gelLabel[];
    public JButton helpBouton;
    public JLabel jLabel1;
    public JPanel logoPanel2;
    public JButton resetBouton;
    public JPanel resultPanel2;
    public JButton saveAsBouton;
    public JButton startButton;


    public JFileChooser jFC;

    private Icon logo1;
    private Icon logo2;
    private String fichier1 = "";

    private String separateur1 = "";

    private String fichier2 = "";
    private String chemin_abs2 = "";
    private String separateur2 = "";


    private String fichier_save = "";

    private boolean ok;
    private Graphics g;
    public ImageIcon logo;
    public JPanel logoPanel;
    public JButton logoButton;

    /**
     * Opens a chooser rooted at the working directory. On approval it shows the full path in the
     * input field and stores it in file1. On cancel, both keep their previous values, so an
     * earlier choice survives.
     */
    private void fileOpen1ActionPerformed(java.awt.event.ActionEvent evt) {
	JFileChooser choix=new JFileChooser(); 
	choix.setCurrentDirectory(new File("."));
	choix.setApproveButtonText("Ouvrir");
	int retour= choix.showOpenDialog(null);
	if (retour == JFileChooser.APPROVE_OPTION)
	    {
		File f = choix.getSelectedFile();
		String fichier = f.toString();
		// The field is already disabled by MonPanneau1; the path can only come from this dialog,
		// never from typing.
		jTextField0.setEnabled(false);
		jTextField0.setText(fichier);
		file1 = fichier;
	    }

    }

    /**
     * Same flow as the first input row, but the path lands in file2. Start reads file2 only in the
     * synthetic-gel and rejected-spots outputs.
     */
    private void fileOpen2ActionPerformed(java.awt.event.ActionEvent evt) {
	JFileChooser choix=new JFileChooser(); 
	choix.setCurrentDirectory(new File("."));
	choix.setApproveButtonText("Ouvrir");
	int retour= choix.showOpenDialog(null);
	if (retour == JFileChooser.APPROVE_OPTION)
	    {
		File f = choix.getSelectedFile();
		String fichier = f.toString();
		jTextField2.setEnabled(false);
		jTextField2.setText(fichier);
		file2 = fichier;
	    }
    }

    /**
     * Save dialog, so the chosen file need not exist and nothing is written here. Start writes the
     * graph export to file3 only after reading file1.
     */
    private void fileOpen3ActionPerformed(java.awt.event.ActionEvent evt) {
	JFileChooser choix=new JFileChooser(); 
	choix.setCurrentDirectory(new File("."));
	choix.setApproveButtonText("Save");
	int retour= choix.showSaveDialog(null);
	if (retour == JFileChooser.APPROVE_OPTION)
	    {
		File f = choix.getSelectedFile();
		// Same File as f, asked again only for its bare name.
		String s2 = choix.getSelectedFile().getName();
		String fichier = f.toString();
		jTextField3.setEnabled(false);
		jTextField3.setText(fichier);
		file3 = fichier;
		f3 = s2;
	    }
    }

    /**
     * Choosing a path here is what enables the clustered-graph export in Start. Cancelling leaves
     * file4 at its prior value.
     */
    private void fileOpen4ActionPerformed(java.awt.event.ActionEvent evt) {
	JFileChooser choix=new JFileChooser(); 
	choix.setCurrentDirectory(new File("."));
	choix.setApproveButtonText("Save");
	int retour= choix.showSaveDialog(null);
	if (retour == JFileChooser.APPROVE_OPTION)
	    {
		File f = choix.getSelectedFile();
		String fichier = f.toString();
		jTextField4.setEnabled(false);
		jTextField4.setText(fichier);
		file4 = fichier;
	    }

    }

    /**
     * Selects file5, the target for the synthetic gel; Start also needs file2 for that output.
     */
    private void fileOpen5ActionPerformed(java.awt.event.ActionEvent evt) {
	JFileChooser choix=new JFileChooser(); 
	choix.setCurrentDirectory(new File("."));
	choix.setApproveButtonText("Save");
	int retour= choix.showSaveDialog(null);
	if (retour == JFileChooser.APPROVE_OPTION)
	    {
		File f = choix.getSelectedFile();
		String fichier = f.toString();
		jTextField5.setEnabled(false);
		jTextField5.setText(fichier);
		file5 = fichier;
	    }

    }

    /**
     * Selects file6, where Start writes the cluster labels of the final list.
     */
    private void fileOpen6ActionPerformed(java.awt.event.ActionEvent evt) {
	JFileChooser choix=new JFileChooser(); 
	choix.setCurrentDirectory(new File("."));
	choix.setApproveButtonText("Save");
	int retour= choix.showSaveDialog(null);
	if (retour == JFileChooser.APPROVE_OPTION)
	    {
		File f = choix.getSelectedFile();
		String fichier = f.toString();
		jTextField6.setEnabled(false);
		jTextField6.setText(fichier);
		file6 = fichier;
	    }

    }

    /**
     * Selects file7, the target for spots not in the accepted list; Start also passes file2 for
     * it.
     */
    private void fileOpen7ActionPerformed(java.awt.event.ActionEvent evt) {
	JFileChooser choix=new JFileChooser(); 
	choix.setCurrentDirectory(new File("."));
	choix.setApproveButtonText("Save");
	int retour= choix.showSaveDialog(null);
	if (retour == JFileChooser.APPROVE_OPTION)
	    {
		File f = choix.getSelectedFile();
		String fichier = f.toString();
		jTextField7.setEnabled(false);
		jTextField7.setText(fichier);
		file7 = fichier;
	    }

    }


    /*1.*/public JPanel MonPanneau1(String titre,JPanel textPanel,JTextField jTextField,JButton fileOpen) throws IOException {
    // Builds the titled input row around the caller's own components and returns a new outer
    // panel. The passed components are configured in place, and each call adds one more listener
    // to the button. Building the same row twice would therefore open the dialog twice per click.
    JPanel p=new JPanel();

    // configuration du JPanel 
    p.setLayout(new BorderLayout(10,15));
    p.setBackground(new Color(190, 164, 255));
    // Overrides the color set on the line above; only this one is visible.
    p.setBackground(new Color(164, 174, 255));

    p.setBorder(BorderFactory.createTitledBorder(null, titre, 
						   TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), 
						   new Color(0, 0, 0)));
    p.setDoubleBuffered(false);
    // In the GridLayout parents, the grid sizes cells itself, so this mainly feeds the pack()
    // computation.
    p.setPreferredSize(new Dimension(100, 80 ));

    textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
    textPanel.setBackground(new Color(255, 255, 255));
    textPanel.setBorder(BorderFactory.createEtchedBorder());
    // 40 columns gives the field a wide preferred width so that long absolute paths fit.
    jTextField.setColumns(40);
    jTextField.setBackground(new Color(235, 235, 228));
    jTextField.setEnabled(false);
    textPanel.add(jTextField);
    fileOpen.setText("Open");
    // Routes the click to the handler that fills jTextField0 and file1. Which text field gets
    // updated is fixed by that handler, not by the jTextField argument.
    fileOpen.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    fileOpen1ActionPerformed(evt);
	}
    });
    textPanel.add(fileOpen);
    p.add(textPanel);
    return p;
    }

    /*2.*/ public JPanel  MonPanneau2(String titre,JPanel textPanel,JTextField jTextField,JButton fileOpen) throws IOException {
    // Same styling as the first row; the button is bound to the handler that fills jTextField2 and
    // file2.
    JPanel p=new JPanel();

    // configuration du JPanel
    p.setLayout(new BorderLayout(10,15));
    p.setBackground(new Color(190, 164, 255));   
    p.setBackground(new Color(164, 174, 255));
    p.setBorder(BorderFactory.createTitledBorder(null, titre, 
						   TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), 
						   new Color(0, 0, 0)));
    p.setDoubleBuffered(false);
    p.setPreferredSize(new Dimension(100, 80 ));
    textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
    textPanel.setBackground(new Color(255, 255, 255));
    textPanel.setBorder(BorderFactory.createEtchedBorder());

    jTextField.setColumns(40);
    jTextField.setBackground(new Color(235, 235, 228));
    jTextField.setEnabled(false);

    textPanel.add(jTextField);

    fileOpen.setText("Open");
    fileOpen.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    fileOpen2ActionPerformed(evt);
	}
    });
    textPanel.add(fileOpen);
    p.add(textPanel);
    return p;
    }
    
    /*3.*/public JPanel MonPanneau3(String titre, JPanel textPanel,JTextField jTextField,JButton fileOpen) throws IOException {
    // Output row: same styling, with the button labelled "Save as" and bound to the save-dialog
    // handler for file3.
    JPanel p=new JPanel();

    // configuration du JPanel
    p.setLayout(new BorderLayout(10,15));
    p.setBackground(new Color(190, 164, 255));    
    p.setBackground(new Color(164, 174, 255));

    p.setBorder(BorderFactory.createTitledBorder(null, titre, 
						   TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), 
						   new Color(0, 0, 0)));
    p.setDoubleBuffered(false);
    p.setPreferredSize(new Dimension(100, 80 ));

    textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
    textPanel.setBackground(new Color(255, 255, 255));
    textPanel.setBorder(BorderFactory.createEtchedBorder());

    jTextField.setColumns(40);
    jTextField.setBackground(new Color(235, 235, 228));
    jTextField.setEnabled(false);

    textPanel.add(jTextField);

    fileOpen.setText("Save as");
    fileOpen.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    fileOpen3ActionPerformed(evt);
	}
    });
    textPanel.add(fileOpen);
    p.add(textPanel);
    return p;
    }
    /*4.*/public JPanel MonPanneau4(String titre,  JPanel textPanel,JTextField jTextField,JButton fileOpen) throws IOException {
    // Like the previous output row, but with a preferred height of 100 instead of 80; the button
    // is bound to the file4 handler.
    JPanel p=new JPanel();

    // configuration du JPanel
    p.setLayout(new BorderLayout(10,15));
    p.setBackground(new Color(190, 164, 255));  
    p.setBackground(new Color(164, 174, 255));

    p.setBorder(BorderFactory.createTitledBorder(null, titre, 
						   TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), 
						   new Color(0, 0, 0)));
    p.setDoubleBuffered(false);
    p.setPreferredSize(new Dimension(100, 100 ));

    textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
    textPanel.setBackground(new Color(255, 255, 255));
    textPanel.setBorder(BorderFactory.createEtchedBorder());

    jTextField.setColumns(40);
    jTextField.setBackground(new Color(235, 235, 228));
    jTextField.setEnabled(false);

    textPanel.add(jTextField);

    fileOpen.setText("Save as");
    fileOpen.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    fileOpen4ActionPerformed(evt);
	}
    });
    textPanel.add(fileOpen);
    p.add(textPanel);
    return p;
    }
    /*5.*/public JPanel MonPanneau5(String titre, JPanel textPanel,JTextField jTextField,JButton fileOpen) throws IOException {
    // Output row bound to the file5 handler, with preferred height 100.
    JPanel p=new JPanel();

    // configuration du JPanel
    p.setLayout(new BorderLayout(10,15));
    p.setBackground(new Color(190, 164, 255));   
    p.setBackground(new Color(164, 174, 255));

    p.setBorder(BorderFactory.createTitledBorder(null, titre, 
						   TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), 
						   new Color(0, 0, 0)));
    p.setDoubleBuffered(false);
    p.setPreferredSize(new Dimension(100, 100));

    textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
    textPanel.setBackground(new Color(255, 255, 255));
    textPanel.setBorder(BorderFactory.createEtchedBorder());

    jTextField.setColumns(40);
    jTextField.setBackground(new Color(235, 235, 228));
    jTextField.setEnabled(false);

    textPanel.add(jTextField);

    fileOpen.setText("Save as");
    fileOpen.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    fileOpen5ActionPerformed(evt);
	}
    });
    textPanel.add(fileOpen);
    p.add(textPanel);
    return p;
    }
    /*6.*/public JPanel MonPanneau6(String titre,JPanel textPanel,JTextField jTextField,JButton fileOpen) throws IOException {
    // Output row bound to the file6 handler, with preferred height 100.
    JPanel p=new JPanel();

    // configuration du JPanel
    p.setLayout(new BorderLayout(10,15));
    p.setBackground(new Color(190, 164, 255));    
    p.setBackground(new Color(164, 174, 255));

    p.setBorder(BorderFactory.createTitledBorder(null, titre, 
						   TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), 
						   new Color(0, 0, 0)));
    p.setDoubleBuffered(false);
    p.setPreferredSize(new Dimension(100, 100 ));

    textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
    textPanel.setBackground(new Color(255, 255, 255));
    textPanel.setBorder(BorderFactory.createEtchedBorder());

    jTextField.setColumns(40);
    jTextField.setBackground(new Color(235, 235, 228));
    jTextField.setEnabled(false);

    textPanel.add(jTextField);

    fileOpen.setText("Save as");
    fileOpen.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    fileOpen6ActionPerformed(evt);
	}
    });
    textPanel.add(fileOpen);
    p.add(textPanel);
    return p;
    }
    /*7.*/public JPanel MonPanneau7(String titre,JPanel textPanel,JTextField jTextField,JButton fileOpen) throws IOException {
    // Output row bound to the file7 handler, with preferred height 100.
    JPanel p=new JPanel();

    // configuration du JPanel
    p.setLayout(new BorderLayout(10,15));
    p.setBackground(new Color(190, 164, 255));    
    p.setBackground(new Color(164, 174, 255));

    p.setBorder(BorderFactory.createTitledBorder(null, titre, 
						   TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), 
						   new Color(0, 0, 0)));
    p.setDoubleBuffered(false);
    p.setPreferredSize(new Dimension(100, 100 ));

    textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
    textPanel.setBackground(new Color(255, 255, 255));
    textPanel.setBorder(BorderFactory.createEtchedBorder());
			 
    jTextField.setColumns(40);
    jTextField.setBackground(new Color(235, 235, 228));
    jTextField.setEnabled(false);

    textPanel.add(jTextField);

    fileOpen.setText("Save as");
    fileOpen.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    fileOpen7ActionPerformed(evt);
	}
    });
    textPanel.add(fileOpen);
    p.add(textPanel);
    return p;
    }
    

    /*8. pour la variable gamma a rentrer par l'utilisateur
    */
    private void getVarActionPerformed(ActionEvent evt){
	// Updates gamma only when this row's OK button fired; typing in the field alone changes
	// nothing. An empty or non-numeric field shows a message and leaves the previous gamma in
	// place.
	if (evt.getSource()==butOk){
	    if (jTextFieldVar.getText().equals("")){
		JOptionPane.showMessageDialog(this, "gamma value is needed!");
		return;
	    }
	    try{
		// Double.valueOf trims surrounding spaces and accepts forms such as "1e-2" (giving 0.01),
		// "NaN" or "Infinity". A field holding only spaces passes the empty check above, then
		// fails here and shows the message.
		gamma = Double.valueOf(jTextFieldVar.getText()).doubleValue();
	    }
	    catch (NumberFormatException e){JOptionPane.showMessageDialog(this, "gamma value is needed!");}
	}
    }
    /**
     * Number row. Unlike the path rows, the field stays enabled so the user types the value. It is
     * 10 columns wide, and its button only commits the typed text to gamma.
     */
    public JPanel MonPanneauVar(String titre, JPanel textPanel, JTextField jTextField, JButton fileOpen) throws IOException {
	JPanel p=new JPanel();
	fileOpen.setText("OK");

	// configuration du JPanel
	
	p.setLayout(new BorderLayout(10,15));
	p.setBackground(new Color(190, 164, 255));
	p.setBackground(new Color(164, 174, 255));
	
	p.setBorder(BorderFactory.createTitledBorder(null, titre, 
						     TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), 
						     new Color(0, 0, 0)));
	p.setDoubleBuffered(false);
	p.setPreferredSize(new Dimension(100, 80 ));

	textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
	textPanel.setBackground(new Color(255, 255, 255));
	textPanel.setBorder(BorderFactory.createEtchedBorder());
			 
	jTextField.setColumns(10);
	jTextField.setBackground(new Color(235, 235, 228));


	textPanel.add(jTextField);
	textPanel.add(fileOpen);

	// The listener is added after the button is placed in the panel; the order does not matter
	// because it only takes effect when clicked.
	fileOpen.addActionListener(new ActionListener() {
	    public void actionPerformed (ActionEvent e){
		getVarActionPerformed(e);
	    }
	});
	p.add(textPanel);
	return p;
    }
    /*8. pour la variable strength a rentrer par l'utilisateur
    */
    private void getVarActionPerformed2(ActionEvent evt){
	// The source check ties this handler to butOk2. Text typed in the strength field without
	// pressing OK is ignored by Start.
	if (evt.getSource()==butOk2){
	    if (jTextFieldVar2.getText().equals("")){
		JOptionPane.showMessageDialog(this, "strength value is needed!");
		return;
	    }
	    try{
		// For example, "3" gives strength 3.0. If parsing fails, strength keeps whatever it held
		// before, 0.0 if never set.
		strength = Double.valueOf(jTextFieldVar2.getText()).doubleValue();
	    }
	    catch (NumberFormatException e){JOptionPane.showMessageDialog(this, "strength value is needed!");}
	}
    }
    /**
     * Same as the gamma row, but the button commits the field to strength through
     * getVarActionPerformed2.
     */
    public JPanel MonPanneauVar2(String titre, JPanel textPanel, JTextField jTextField, JButton fileOpen) throws IOException {
	JPanel p=new JPanel();
	fileOpen.setText("OK");

	// configuration du JPanel
	
	p.setLayout(new BorderLayout(10,15));
	p.setBackground(new Color(190, 164, 255));
	p.setBackground(new Color(164, 174, 255));
	
	p.setBorder(BorderFactory.createTitledBorder(null, titre, 
						     TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.BOLD, 12), 
						     new Color(0, 0, 0)));
	p.setDoubleBuffered(false);
	p.setPreferredSize(new Dimension(100, 80 ));

	textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
	textPanel.setBackground(new Color(255, 255, 255));
	textPanel.setBorder(BorderFactory.createEtchedBorder());
			 
	jTextField.setColumns(10);
	jTextField.setBackground(new Color(235, 235, 228));


	textPanel.add(jTextField);
	textPanel.add(fileOpen);

	fileOpen.addActionListener(new ActionListener() {
	    public void actionPerformed (ActionEvent e){
		getVarActionPerformed2(e);
	    }
	});
	p.add(textPanel);
	return p;
    }

    /**
     * Three equal-height rows: p1, then p2, then a row split in half holding p3 and p4 side by
     * side. In the constructor these are the input path, the coordinates path, and gamma next to
     * strength.
     */
    public JPanel initNorth(JPanel p1, JPanel p2, JPanel p3, JPanel p4){
	JPanel p = new JPanel();
	JPanel p12 = new JPanel();
	p.setLayout(new GridLayout(3,1));
	p12.setLayout(new GridLayout(1,2));
	p.add(p1);
	p.add(p2);
	p12.add(p3);
	p12.add(p4);
	p.add(p12);
	return p;
    }
    /**
     * Stacks the five output rows in one column of equal-height cells, in argument order.
     */
    public JPanel initCenter(JPanel p3, JPanel p4, JPanel p5, JPanel p6, JPanel p7){
	JPanel p = new JPanel();
	p.setLayout(new GridLayout(5,1));
	p.add(p3);
	p.add(p4);
	p.add(p5); 
	p.add(p6);
	p.add(p7);
	return p;
    }

    
    
    /**
     * Every component is created first because the MonPanneau helpers configure and wire the
     * instances they receive. Calling a helper before its components exist would fail on null.
     */
    public MaFenetre() throws IOException {

	fichierPanel2 = new JPanel();
        textPanel2 = new JPanel();
        jTextField2 = new JTextField();
        fileOpen2 = new JButton();
        fichierPanel3 = new JPanel();
        textPanel3 = new JPanel();
        jTextField3 = new JTextField();
        fileOpen3 = new JButton();
        fichierPanel4 = new JPanel();
        textPanel4 = new JPanel();
        jTextField4 = new JTextField();
        fileOpen4 = new JButton();
        fichierPanel5 = new JPanel();
        textPanel5 = new JPanel();
        jTextField5 = new JTextField();
        fileOpen5 = new JButton();
        fichierPanel6 = new JPanel();
        textPanel6 = new JPanel();
        jTextField6 = new JTextField();
        fileOpen6 = new JButton();
        fichierPanel7 = new JPanel();
        textPanel7 = new JPanel();
        jTextField7 = new JTextField();
        fileOpen7 = new JButton();
	fichierPanel0 = new JPanel();
	textPanel0 = new JPanel();
	jTextField0 = new JTextField();
	fileOpen0 = new JButton();

	fichierPanelVar =  new JPanel();
	textPanelVar =  new JPanel();
	jTextFieldVar =  new JTextField();
	butOk = new JButton();

	fichierPanelVar2 =  new JPanel();
	textPanelVar2 =  new JPanel();
	jTextFieldVar2 =  new JTextField();
	butOk2 = new JButton();

	ResultPanel = new JPanel();
	resultPanel2 = new JPanel();
	saveAsBouton = new JButton();
	boutonPanel = new JPanel();
	startButton = new JButton();
	resetBouton = new JButton();
	helpBouton = new JButton();
	cancelBouton = new JButton();
	logoButton = new JButton();

	// Closing through the title bar ends the JVM. Cancel and a finished Start instead call
	// dispose, which does not go through this close operation.
	this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
	this.setResizable(false);
	this.setTitle("Sili2DGel" );
	this.setBackground(new Color(255, 255, 255));
	

	// The returned panel replaces the placeholder JPanel created above. Its inner textPanel0,
	// jTextField0 and fileOpen0 are the same objects the handler later updates.
	fichierPanel0 = MonPanneau1("Recursive Data alignments",
				    textPanel0,
				    jTextField0,
				    fileOpen0);
    
	fichierPanel2 = MonPanneau2("Spots coordinates",
				     textPanel2,
				     jTextField2,
				     fileOpen2);

	fichierPanelVar = MonPanneauVar("Gamma",
					 textPanelVar,
					 jTextFieldVar,
					 butOk);

	fichierPanelVar2 = MonPanneauVar2("strength",
					  textPanelVar2,
					  jTextFieldVar2,
					  butOk2);
	
	// North area, top to bottom: the input graph, then the coordinates, then gamma and strength
	// sharing one row.
	JPanel pNorth = initNorth(fichierPanel0,
				  fichierPanel2,
				  fichierPanelVar,
				  fichierPanelVar2);
	this.getContentPane().add( pNorth, BorderLayout.NORTH);
	
	fichierPanel3 = MonPanneau3("Graph data representation",
				    textPanel3,
				    jTextField3,
				    fileOpen3);

	fichierPanel4 = MonPanneau4("Graph result representation",
				    textPanel4,
				    jTextField4,
				    fileOpen4);

	fichierPanel5 = MonPanneau5("Synthetic gel",
				     textPanel5,
				     jTextField5,
				     fileOpen5);

	fichierPanel6 = MonPanneau6("Alignments results",
				     textPanel6,
				     jTextField6,
				     fileOpen6);

	fichierPanel7 = MonPanneau7("Rejected spots",
				     textPanel7,
				     jTextField7,
				     fileOpen7);

	JPanel pCenter = initCenter(fichierPanel3,
				    fichierPanel4,
				    fichierPanel5,
				    fichierPanel6,
				    fichierPanel7);
	// The output rows fill the center, so they take whatever height is left between the north
	// inputs and the south buttons.
	this.getContentPane().add(pCenter, BorderLayout.CENTER);

	/* Pannneau de boutons*/

	boutonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,30,5));
	boutonPanel.setBackground(new Color(164, 174, 255));
	boutonPanel.setBorder(BorderFactory.createEtchedBorder());

	startButton.setText("Start");

	startButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		startButtonActionPerformed(evt);
	    }
	});
	boutonPanel.add(startButton);

	resetBouton.setText("Reset");
	resetBouton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		resetBoutonActionPerformed(evt);
	    }
	});
	boutonPanel.add(resetBouton);

	helpBouton.setText("Help");
	helpBouton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		helpBoutonActionPerformed(evt);
	    }
	});
	boutonPanel.add(helpBouton);

	cancelBouton.setText("Cancel");
	cancelBouton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		cancelBoutonActionPerformed(evt);
	    }
	});
	boutonPanel.add(cancelBouton);
	this.getContentPane().add(boutonPanel, BorderLayout.SOUTH);
	// Sizes the window from preferred sizes. main then replaces this with fixed bounds, and the
	// window is not resizable.
	this.pack();

    }

/**
 * Hides and releases the window without running any step. ok is set to false here.
 */
private void cancelBoutonActionPerformed(java.awt.event.ActionEvent evt) {
	if(evt.getSource() == cancelBouton)
	{		ok=false;
		this.setVisible(false);
		this.dispose();
	}	
}
/**
 * Only clears the visible text. file1..file7, gamma and strength keep their values, so a later
 * Start still uses the old choices.
 */
private void resetBoutonActionPerformed(java.awt.event.ActionEvent evt){
    if (evt.getSource() == resetBouton)
	{
	    flush();
	}
}
private void flush(){
    jTextField0.setText("");
    jTextField2.setText("");
    jTextField3.setText("");
    jTextField4.setText("");
    jTextField5.setText("");
    jTextField6.setText("");
    jTextField7.setText("");
    jTextFieldVar.setText("");
    jTextFieldVar2.setText("");
}
    
/**
 * Shows a static HTML information dialog with no parent window, so it is centered on the screen.
 */
private void helpBoutonActionPerformed(java.awt.event.ActionEvent evt) {
	JOptionPane.showMessageDialog(null,"<html>"+
				      " "+
				      "<br><b><u>Auteur:</u></b> Jean Exemple"+
				      "<br><br><b>Laboratoire Exemple"+
				      "<br><b><u>Contact:</u></b>  contact@labo.example"+
				      "<br><br>==================================================================" +
				      "<br>==================================================================" +
				      "</html>",
				      "Infos Programme",JOptionPane.INFORMATION_MESSAGE);
}
/**
 * Runs the pipeline in fixed order. First it reads file1 into a graph. Then it filters edges by
 * weight 2, computes the strength metric and filters by strength, then takes the connected
 * components. Clustering gets the fixed 2, gamma and the gel data. The final cluster list then
 * feeds each chosen output. The whole run happens on the event thread, so the form does not
 * respond until it returns.
 */
private void startButtonActionPerformed(java.awt.event.ActionEvent evt) {
    if (evt.getSource() == startButton){
	try{
	    // New helper objects on every click, so no state from one run carries into the next except
	    // the static gel fields.
	    ReducedGraph gr = new ReducedGraph();
	    GraphCluster obj = new GraphCluster();
	    SyntheticGel syngel = new SyntheticGel();
	    /*Step1: reading Graph*/
	    Graph g = gr.createGraph(file1);
	    // Before any filtering runs, g is exported unchanged, as read from file1. The field still
	    // holds its initial empty literal unless a chooser set it.
	    if (file3 != ""){
		Tulip.toTulip(g, file3);
	    }
	   

	    // Both come from gr after createGraph, and are stored statically before the clustering and
	    // output calls that take them as arguments.
	    gelNumber = gr.gelNumber();
	    gelLabel = gr.gelLabel();
	    /*Step 1.1 delete edges with weight that doesn't overcome a given (here:2)*/
	    ReducedGraph.deleteEdgeSmallWeight(g,2);
	    /*Step 1.2: suppresion of small cluster: matching strength*/
	    ReducedGraph.strengthmetric(g);
	    // strengthmetric runs first so that this filter has metric values to compare against
	    // strength. If OK was never pressed for strength, the threshold here is 0.0, just as gamma
	    // is 0.0 for the clustering call.
	    ReducedGraph.deleteEdgeSmallMetric(g, strength);
	    //recuperation de toutes les connected components
	    ReducedGraph.connectedComponent(g);
	    /*Step2: Protein Spots Clustering page*/
	    List listFinal = GraphCluster.treatement(g,2, gamma,gelNumber, gelLabel);
/*if necessary*/	if (file4 != ""){
		    // Labels are first written to "filetmp", which resolves against the working directory.
		    // That file is then read back as a graph and exported to file4, so this write must
		    // finish before the read on the next line.
		    obj.toClusterLabels2(g, listFinal, "filetmp", gelNumber, gelLabel);
		    Tulip.toTulip(gr.createGraph("filetmp"), file4);
	    }
/*if necessary*/	if (file5 != ""){
		// Combines the spot coordinates from file2 with the filtered graph and final clusters, and
		// writes the synthetic gel to file5.
		syngel.toConstructSG(file2, g, listFinal, gelLabel, file5);
	    }
/*if necessary*/	    
	  if (file6 != ""){
	      // Writes the cluster labels of listFinal to file6. It receives the same gel count and
	      // labels as the file4 branch.
	      obj.toClusterLabels(g,listFinal,file6, gelNumber, gelLabel);
	    }
/*if necessary*/ 	if (file7 != ""){
		    // The accepted list is built first because the next call needs it to write, into
		    // file7, the spots from file2 that are not in it.
		    List list2 = syngel.toConstructAcceptedList(g, listFinal);
		    syngel.toConstructNotinSG(g, file2, file7, list2,gelLabel);
 		}
	  
	    // Reached only if every chosen step finished without an IOException. On such an error, the
	    // catch prints it to standard output and the form stays open with all values intact.
	    this.setVisible(false);
	    this.dispose();
        }
	catch (IOException e){System.out.println(e.toString());}
	}
}
    
    /** Close the window */
    private void exitForm(WindowEvent evt) {
	// Same hide-and-release as Cancel, but it leaves ok untouched.
	this.setVisible(false);
	this.dispose();
    }
    
    /** Main entry point for the appication */
    public static void main (String args[]) throws IOException
    {
	MaFenetre mf = new MaFenetre();
	// Places the window at (40,40) and sets its size to 600 by 650, replacing the size computed by
	// pack() in the constructor.
	mf.setBounds(40,40,600,650);
	mf.setVisible(true);
    }

}
