/*
 * Exercises the MaFenetre window end to end. Each test writes alignment and spot files into a
 * temporary folder, starts the program through main and enters paths and numbers as a user would.
 * It then checks the files that Start writes or the dialogs that a button opens. Work on Swing
 * components runs on the event thread: a click that opens a modal dialog is posted with
 * invokeLater and the dialog is then polled for, while other steps wait with invokeAndWait. start
 * locates the shown window, and stop disposes every window so that none carries over to the next
 * test.
 */
package evbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Drives the real window as a user does: paths through the file dialogs that the Open and Save as
 * buttons open, numbers through the fields and their OK buttons, and the buttons of the bottom row.
 */
public class MaFenetreTest {

    /** Gels G1 to G5: two 5-spot alignments and one 4-spot alignment seen twice each, one seen once. */
    static final String[][] ALIGNMENTS = {
        {"1", "11", "21", "31", "41"}, {"1", "11", "21", "31", "41"},
        {"2", "12", "22", "32", "42"}, {"2", "12", "22", "32", "42"},
        {"3", "13", "23", "33", ""}, {"3", "13", "23", "33", ""},
        {"5", "15", "", "", ""}};
    /** Spot 7 of G1 aligned twice with 11, 21 and 31: a second clique beside 1, 11, 21, 31, 41. */
    static final String[][] OVERLAP = {{"7", "11", "21", "31", ""}, {"7", "11", "21", "31", ""}};
    /**
     * The results file expected for ALIGNMENTS with default settings. It has a header naming the
     * gels, then one row per cluster: its number from 0, the number of its spots twice with 1.0
     * and OK between, and its spot on each gel, left empty where it has none. The alignment {5,
     * 15}, seen once, forms no row.
     */
    static final String[] CLUSTERS = {
        ";;;;;G1;G2;G3;G4;G5;",
        "0;5;1.0;OK;5;1;11;21;31;41;",
        "1;5;1.0;OK;5;2;12;22;32;42;",
        "2;4;1.0;OK;4;3;13;23;33;;"};

    /**
     * A fresh folder for each test, so the files of one test never meet those of another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    MaFenetre window;
    File alignments;
    File spots;

    /**
     * Writes the spot file as a header and one row per distinct spot of ALIGNMENTS, gel by gel,
     * then opens the window. Frame.getFrames also returns the disposed frames of earlier tests,
     * which is why only a showing MaFenetre is taken.
     */
    @Before
    public void start() throws Exception {
        alignments = alignments(ALIGNMENTS);
        List<String> rows = new ArrayList<String>();
        rows.add("gel\tspot\tx\ty\ta\tb\tvalue\tc\td");
        for (int gel = 0; gel < 5; gel++) {
            for (String[] row : ALIGNMENTS) {
                String line = spotRow(gel, row[gel]);
                // A blank cell holds no spot, and each alignment appears twice, so the contains
                // check keeps a single row per spot.
                if (!row[gel].equals("") && !rows.contains(line)) {
                    rows.add(line);
                }
            }
        }
        // Spot 99 on G3 lies in no alignment, so it must come out among the rejected spots.
        rows.add(spotRow(2, "99"));
        spots = write("spots.txt", rows);
        MaFenetre.main(new String[0]);
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof MaFenetre && frame.isShowing()) {
                window = (MaFenetre) frame;
            }
        }
    }

    @After
    public void stop() throws Exception {
        // Disposing every window on the event thread and waiting for it also closes a dialog that
        // a failed test left open.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    static String spotRow(int gel, String id) {
        // A blank id counts as 0 so that parseInt never gets an empty string; start builds such
        // rows before it skips them. For gel 2 and id 99 the row is G3, 99, x 990, y 497, value
        // 199, with zeros elsewhere.
        int n = id.equals("") ? 0 : Integer.parseInt(id);
        return "G" + (gel + 1) + "\t" + id + "\t" + (10 * n) + "\t" + (5 * n + gel) + "\t0\t0\t" + (n + 100) + "\t0\t0";
    }

    File write(String name, List<String> lines) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), lines);
        return f;
    }

    File alignments(String[]... rows) throws Exception {
        List<String> lines = new ArrayList<String>();
        lines.add("G1\tG2\tG3\tG4\tG5");
        for (String[] row : rows) {
            lines.add(String.join("\t", row));
        }
        // The row count goes into the file name, so the seven-row ALIGNMENTS file and a nine-row
        // variant can share the folder. String.join keeps empty cells, so a row ending in blanks
        // ends in tabs.
        return write("alignments" + rows.length + ".txt", lines);
    }

    /** Clicks the button later on the event thread, so that a modal dialog it opens does not block. */
    static void click(JButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static void clickAndWait(JButton button) throws Exception {
        // Returns only once the button's listeners have run, so the files Start writes exist when
        // the test reads them. A button that opens a modal dialog would block this wait, which is
        // why click exists.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Waits for a showing dialog holding a component of that type, and returns the component. */
    static <T extends Component> T showing(Class<T> type) throws Exception {
        // Makes up to 200 tries 50 ms apart, about ten seconds, before failing. The windows are
        // searched on the event thread, and when several dialogs match, the last one found wins.
        for (int i = 0; i < 200; i++) {
            AtomicReference<T> found = new AtomicReference<T>();
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        T c = find(type, w);
                        if (c != null) {
                            found.set(c);
                        }
                    }
                }
            });
            if (found.get() != null) {
                return found.get();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + type.getSimpleName());
    }

    static <T extends Component> T find(Class<T> type, Component c) {
        // Searches depth first, the component itself before its children in order, so the first
        // match in layout order is returned.
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(type, child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button and answers the file dialog that it opens with the file. */
    static void choose(JButton button, File file) throws Exception {
        click(button);
        JFileChooser chooser = showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // Approving closes the chooser and makes its showDialog return APPROVE_OPTION to the
            // button's handler.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // An empty task on the event queue lets the handler go on after the dialog closes, before
        // the test reads the path that the handler sets.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Chooses the alignments and an "Alignments results" file, and returns the latter. */
    File chooseAlignmentsAndResults(File alignments) throws Exception {
        choose(window.fileOpen0, alignments);
        File results = new File(tmp.getRoot(), "results.csv");
        choose(window.fileOpen6, results);
        return results;
    }

    /** Clicks the button, closes the message dialog that it opens and returns the pane. */
    static JOptionPane message(JButton button) throws Exception {
        click(button);
        JOptionPane pane = showing(JOptionPane.class);
        // Disposing the dialog ends its modal wait without pressing a button; the pane kept here
        // still reports its message and its type.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        SwingUtilities.invokeAndWait(() -> { });
        return pane;
    }

    static void type(JTextField field, String text, JButton ok) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.setText(text));
        // Suits only a value that is accepted, because a rejected one opens a message dialog that
        // would block this wait. Those cases go through message instead.
        clickAndWait(ok);
    }

    static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath());
    }

    /** Edge weights by "label-label", the labels in order, of a Tulip file where every node has an edge. */
    static Map<String, Integer> tulipEdges(File f) throws Exception {
        Map<Integer, String> labels = new HashMap<Integer, String>();
        Map<Integer, String> ends = new HashMap<Integer, String>();
        Map<String, Integer> weights = new HashMap<String, Integer>();
        String property = "";
        for (String line : lines(f)) {
            // Parentheses and quotes are dropped and runs of spaces split the words. So a line
            // such as (property 0 string "viewLabel" gives viewLabel as w[3], and (edge 3 0 1)
            // gives edge, 3, 0 and 1.
            String[] w = line.replaceAll("[()\"]", "").split(" +");
            if (line.startsWith("(property")) {
                property = w[3];
            } else if (property.equals("") && w[0].equals("edge")) {
                ends.put(Integer.valueOf(w[1]), w[2] + " " + w[3]);
            } else if (property.equals("viewLabel") && w[0].equals("node")) {
                labels.put(Integer.valueOf(w[1]), w[2]);
            } else if (property.equals("edgeWeight") && w[0].equals("edge")) {
                String[] v = ends.get(Integer.valueOf(w[1])).split(" ");
                String[] pair = {labels.get(Integer.valueOf(v[0])), labels.get(Integer.valueOf(v[1]))};
                // Sorting the two labels gives the same key whichever way round the edge was
                // written.
                Arrays.sort(pair);
                weights.put(pair[0] + "-" + pair[1], Integer.valueOf(w[2]));
            }
        }
        // Every edge must have a weight, and every labelled node must appear in some key. The
        // split on a hyphen holds only while no label contains one.
        assertEquals(ends.size(), weights.size());
        assertEquals(new HashSet<String>(labels.values()),
                new HashSet<String>(Arrays.asList(String.join("-", weights.keySet()).split("-"))));
        return weights;
    }

    /** The number of rows in which each pair of spots appears together. */
    static Map<String, Integer> weights(String[]... rows) {
        Map<String, Integer> weights = new HashMap<String, Integer>();
        for (String[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                for (int j = i + 1; j < row.length; j++) {
                    if (!row[i].equals("") && !row[j].equals("")) {
                        String[] pair = {"G" + (i + 1) + "_" + row[i], "G" + (j + 1) + "_" + row[j]};
                        Arrays.sort(pair);
                        // An alignment listed twice gives each of its pairs a weight of 2, while
                        // {5, 15} alone gives G1_5-G2_15 a weight of 1. Labels are sorted as
                        // strings before joining.
                        weights.merge(pair[0] + "-" + pair[1], 1, Integer::sum);
                    }
                }
            }
        }
        return weights;
    }

    @Test
    public void windowStartsWithItsRowsAndButtons() {
        assertTrue(window.isShowing());
        List<String> titles = new ArrayList<String>();
        List<String> buttons = new ArrayList<String>();
        // collect walks the content pane depth first, so titles and button texts come out in
        // layout order.
        collect(window.getContentPane(), titles, buttons);
        assertEquals(Arrays.asList("Recursive Data alignments", "Spots coordinates", "Gamma", "strength",
                "Graph data representation", "Graph result representation", "Synthetic gel",
                "Alignments results", "Rejected spots"), titles);
        assertEquals(Arrays.asList("Open", "Open", "OK", "OK", "Save as", "Save as", "Save as", "Save as",
                "Save as", "Start", "Reset", "Help", "Cancel"), buttons);
    }

    static void collect(Component c, List<String> titles, List<String> buttons) {
        if (c instanceof JButton) {
            buttons.add(((JButton) c).getText());
        }
        if (c instanceof javax.swing.JComponent && ((javax.swing.JComponent) c).getBorder() instanceof TitledBorder) {
            titles.add(((TitledBorder) ((javax.swing.JComponent) c).getBorder()).getTitle());
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, titles, buttons);
            }
        }
    }

    @Test
    public void openAndSaveAsSetThePathsAndWriteNothing() throws Exception {
        choose(window.fileOpen0, alignments);
        choose(window.fileOpen2, spots);
        assertEquals(alignments.toString(), window.jTextField0.getText());
        assertEquals(spots.toString(), window.jTextField2.getText());
        JButton[] saveAs = {window.fileOpen3, window.fileOpen4, window.fileOpen5, window.fileOpen6, window.fileOpen7};
        JTextField[] fields = {window.jTextField3, window.jTextField4, window.jTextField5, window.jTextField6,
            window.jTextField7};
        for (int i = 0; i < saveAs.length; i++) {
            File out = new File(tmp.getRoot(), "out" + i);
            choose(saveAs[i], out);
            assertEquals(out.toString(), fields[i].getText());
            assertFalse(out.exists());
        }
    }

    @Test
    public void gammaWithOkIsUsedAndAnEmptyOrNonNumericFieldKeepsIt() throws Exception {
        // Two extra rows place spot 7 of G1 with 11, 21 and 31, so spot 11 belongs to two cliques.
        String[][] rows = Arrays.copyOf(ALIGNMENTS, ALIGNMENTS.length + 2);
        rows[ALIGNMENTS.length] = OVERLAP[0];
        rows[ALIGNMENTS.length + 1] = OVERLAP[1];
        File results = chooseAlignmentsAndResults(alignments(rows));
        type(window.jTextFieldVar, "1", window.butOk);
        SwingUtilities.invokeAndWait(() -> window.jTextFieldVar.setText(""));
        assertEquals("gamma value is needed!", message(window.butOk).getMessage());
        // A comma decimal is refused with the same message, and gamma stays at the 1 confirmed
        // before.
        SwingUtilities.invokeAndWait(() -> window.jTextFieldVar.setText("0,5"));
        assertEquals("gamma value is needed!", message(window.butOk).getMessage());
        clickAndWait(window.startButton);
        // With gamma 1 the two cliques of spot 11 stay apart; with 0 they are merged into one row.
        assertEquals(Arrays.asList(";;;;;G1;G2;G3;G4;G5;", "0;2;1.0;OK;2;1;;;;41;", "1;4;1.0;OK;4;7;11;21;31;;",
                "2;5;1.0;OK;5;2;12;22;32;42;", "3;4;1.0;OK;4;3;13;23;33;;"), lines(results));
    }

    @Test
    public void strengthWithOkIsUsedAndAnEmptyOrNonNumericFieldKeepsIt() throws Exception {
        File results = chooseAlignmentsAndResults(alignments);
        type(window.jTextFieldVar2, "0.8", window.butOk2);
        SwingUtilities.invokeAndWait(() -> window.jTextFieldVar2.setText(""));
        assertEquals("strength value is needed!", message(window.butOk2).getMessage());
        SwingUtilities.invokeAndWait(() -> window.jTextFieldVar2.setText("0,1"));
        assertEquals("strength value is needed!", message(window.butOk2).getMessage());
        clickAndWait(window.startButton);
        // The 4-spot alignment's edges have a strength of 0.66 and go below 0.8.
        assertEquals(Arrays.asList(CLUSTERS).subList(0, 3), lines(results));
    }

    @Test
    public void startWritesTheDataGraphTheClustersAndTheRejectedSpots() throws Exception {
        choose(window.fileOpen0, alignments);
        choose(window.fileOpen2, spots);
        File data = new File(tmp.getRoot(), "data.tlp");
        File results = new File(tmp.getRoot(), "results.csv");
        File rejected = new File(tmp.getRoot(), "rejected.txt");
        choose(window.fileOpen3, data);
        choose(window.fileOpen6, results);
        choose(window.fileOpen7, rejected);
        clickAndWait(window.startButton);
        assertFalse(window.isDisplayable());
        assertEquals(weights(ALIGNMENTS), tulipEdges(data));
        assertEquals(Arrays.asList(CLUSTERS), lines(results));
        // The rejected file holds the spot rows, without the header, for spots 5 and 15, whose
        // alignment was seen once, and for spot 99, which has no alignment.
        assertEquals(Arrays.asList(spotRow(0, "5"), spotRow(1, "15"), spotRow(2, "99")), lines(rejected));
    }

    @Test
    public void startReadsRowsWithoutTrailingTabsOrWithBlankCells() throws Exception {
        List<String> rows = lines(alignments);
        // Index 5, the first 4-spot alignment after the header, gets spaces in its blank last
        // cell, and index 7 is cut down to its two filled cells. The clusters must not change.
        rows.set(5, rows.get(5) + "  ");
        rows.set(7, "5\t15");
        File results = chooseAlignmentsAndResults(write("blank.txt", rows));
        clickAndWait(window.startButton);
        assertEquals(Arrays.asList(CLUSTERS), lines(results));
    }

    @Test
    public void startWritesTheGraphOfTheClusters() throws Exception {
        choose(window.fileOpen0, alignments);
        File result = new File(tmp.getRoot(), "result.tlp");
        choose(window.fileOpen4, result);
        clickAndWait(window.startButton);
        // Uses one copy of each clustered alignment, so every expected weight is 1 and spots 5 and
        // 15 are absent.
        assertEquals(weights(ALIGNMENTS[0], ALIGNMENTS[2], ALIGNMENTS[4]), tulipEdges(result));
    }

    @Test
    public void startWritesTheSyntheticGel() throws Exception {
        choose(window.fileOpen0, alignments);
        choose(window.fileOpen2, spots);
        File gel = new File(tmp.getRoot(), "gel.svg");
        choose(window.fileOpen5, gel);
        clickAndWait(window.startButton);
        NodeList circles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(gel)
                .getElementsByTagName("circle");
        List<String> centres = new ArrayList<String>();
        for (int i = 0; i < circles.getLength(); i++) {
            Element circle = (Element) circles.item(i);
            centres.add(circle.getAttribute("cx") + " " + circle.getAttribute("cy"));
        }
        // Spot n of gel g lies at x 10n, y 5n+g.
        assertEquals(Arrays.asList("210.0 107.0", "220.0 112.0", "180.0 91.5"), centres);
        int open = 0;
        // Each entry of /proc/self/fd is a link to a file that this process holds open, so the
        // check needs Linux. Resolving the links counts the handles still open on the spots file
        // after Start.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().equals(spots.getCanonicalFile())) {
                open++;
            }
        }
        assertEquals("handles left open on the spots file", 0, open);
    }

    @Test
    public void startWithoutAlignmentsPrintsTheErrorAndStaysOpen() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            clickAndWait(window.startButton);
        } finally {
            System.setOut(out);
        }
        // Without an alignments path, Start prints the exception, whose text begins with its class
        // name, and the window stays open.
        assertTrue(printed.toString().startsWith("java.io.FileNotFoundException"));
        assertTrue(window.isShowing());
    }

    @Test
    public void resetClearsTheFieldsAndKeepsTheChoices() throws Exception {
        File results = chooseAlignmentsAndResults(alignments);
        type(window.jTextFieldVar2, "0.8", window.butOk2);
        SwingUtilities.invokeAndWait(() -> window.jTextFieldVar.setText("3"));
        clickAndWait(window.resetBouton);
        for (JTextField field : new JTextField[] {window.jTextField0, window.jTextField2, window.jTextField3,
            window.jTextField4, window.jTextField5, window.jTextField6, window.jTextField7, window.jTextFieldVar,
            window.jTextFieldVar2}) {
            assertEquals("", field.getText());
        }
        clickAndWait(window.startButton);
        // After the reset the chosen paths and the strength of 0.8 confirmed with OK still apply,
        // and as in the strength test the 4-spot cluster is dropped.
        assertEquals(Arrays.asList(CLUSTERS).subList(0, 3), lines(results));
    }

    @Test
    public void helpShowsAnInformationDialog() throws Exception {
        JOptionPane pane = message(window.helpBouton);
        assertEquals(JOptionPane.INFORMATION_MESSAGE, pane.getMessageType());
        assertTrue(window.isShowing());
    }

    @Test
    public void cancelClosesTheWindowAndClosingEndsTheProgram() throws Exception {
        // Only the setting is checked, since closing the frame through its close box would end the
        // JVM that runs the tests.
        assertEquals(JFrame.EXIT_ON_CLOSE, window.getDefaultCloseOperation());
        clickAndWait(window.cancelBouton);
        assertFalse(window.isDisplayable());
    }
}
