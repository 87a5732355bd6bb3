/*
 * Lets the user pick what the XY graph plots and how its axes look, keeping all graph state in
 * fields of listener and mzd rather than in itself. The owner must set mzd and listener, then call
 * SetItems, which copies those fields into the controls under the settingItems guard so the
 * copying raises no refits. After that, most events write one choice back, call
 * listener.setRangeXY and end in redraw, which re-places the tick labels before repainting the
 * canvas. The legend box and the tick fields only redraw. Tick labels appear only once panXtick
 * and panYtick have been supplied.
 */
package result;

import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.NumberFormatter;

/**
 * Settings window of the XY graph: the X variable and the Y variables, the zone, the 1-based
 * index line the graph runs along, the axis range, the tick counts and the legend. Each control
 * sets the listener fields the graph is drawn from, then the range is worked out again and the
 * canvas repainted. The tick labels are placed on panXtick and panYtick, beside the canvas.
 */
public class ShowGraph extends JFrame implements ActionListener, ListSelectionListener {
	/** Tick counts run from 1 to this, so each axis shows at most this many labels plus one. */
	static final int MAX_TICKS = 20;

	/**
	 * Used without null checks by SetItems and by every handler, so both must be set before
	 * SetItems or any control event.
	 */
	MultiZone mzd;
	JoglDisplay listener;
	/**
	 * placeTickLabels does nothing while either of these is null.
	 */
	Panel pan1, panXtick, panYtick;
	/**
	 * One label per tick position 0..MAX_TICKS, both axis ends included; the same labels are
	 * reused on every placement.
	 */
	JLabel[] JLTickX = new JLabel[MAX_TICKS + 1];
	JLabel[] JLTickY = new JLabel[MAX_TICKS + 1];
	JLabel JLgraphTitleX = new JLabel("", JLabel.CENTER);
	JLabel JLgraphTitleY = new JLabel("", JLabel.CENTER);
	JLabel JLtitleOfGraph = new JLabel("", JLabel.CENTER);

	JList jlxc = new JList();
	JList jlyc = new JList();
	JComboBox jcbZone = new JComboBox();
	JTextField jtirimin = new JTextField(), jtirimax = new JTextField();
	JTextField jtirjmin = new JTextField(), jtirjmax = new JTextField();
	JTextField jtirkmin = new JTextField(), jtirkmax = new JTextField();
	JButton jbApplyIndex = new JButton("Apply");
	JTextField jtxmin = new JTextField(), jtxmax = new JTextField();
	JTextField jtymin = new JTextField(), jtymax = new JTextField();
	JButton jbSetRange = new JButton("Set Range");
	JButton jbResetRange = new JButton("Reset");
	JTextField JTxMajor = tickCountField(5), JTxMinor = tickCountField(2);
	JTextField JTyMajor = tickCountField(5), JTyMinor = tickCountField(2);
	JCheckBox jcbSameAR = new JCheckBox("Same Aspect Ratio");
	JCheckBox jcbLegend = new JCheckBox("Legend");

	/** True while SetItems fills the controls, so their events do not act on the graph. */
	boolean settingItems;

	public ShowGraph() {
		setTitle("Graph");
		setLayout(null);
		setBounds(820, 100, 330, 620);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// X labels are centred under their tick; Y labels are right-aligned toward the axis.
		for (int i = 0; i <= MAX_TICKS; i++) {
			JLTickX[i] = new JLabel("", JLabel.CENTER);
			JLTickY[i] = new JLabel("", JLabel.RIGHT);
		}

		JPanel jpVar = titledPanel("Variables", 10, 10, 300, 190);
		addAt(jpVar, new JLabel("X"), 10, 20, 140, 20);
		addAt(jpVar, new JLabel("Y"), 155, 20, 140, 20);
		jlxc.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlyc.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		addAt(jpVar, new JScrollPane(jlxc), 10, 40, 135, 110);
		addAt(jpVar, new JScrollPane(jlyc), 155, 40, 135, 110);
		addAt(jpVar, new JLabel("Zone"), 10, 158, 50, 22);
		addAt(jpVar, jcbZone, 60, 158, 85, 22);

		JPanel jpIndex = titledPanel("Index Range", 10, 205, 300, 125);
		String[] ijk = { "i", "j", "k" };
		// Rows i, j and k sit 30 pixels apart, each with its min and max field.
		JTextField[][] ranges = { { jtirimin, jtirimax }, { jtirjmin, jtirjmax }, { jtirkmin, jtirkmax } };
		for (int n = 0; n < 3; n++) {
			addAt(jpIndex, new JLabel(ijk[n], JLabel.CENTER), 10, 20 + 30 * n, 20, 25);
			addAt(jpIndex, ranges[n][0], 35, 20 + 30 * n, 70, 25);
			addAt(jpIndex, new JLabel("~", JLabel.CENTER), 105, 20 + 30 * n, 20, 25);
			addAt(jpIndex, ranges[n][1], 125, 20 + 30 * n, 70, 25);
		}
		addAt(jpIndex, jbApplyIndex, 205, 50, 85, 25);

		JPanel jpRange = titledPanel("Axis Range", 10, 335, 300, 125);
		addAt(jpRange, new JLabel("x"), 10, 20, 20, 25);
		addAt(jpRange, jtxmin, 30, 20, 125, 25);
		addAt(jpRange, jtxmax, 160, 20, 125, 25);
		addAt(jpRange, new JLabel("y"), 10, 50, 20, 25);
		addAt(jpRange, jtymin, 30, 50, 125, 25);
		addAt(jpRange, jtymax, 160, 50, 125, 25);
		addAt(jpRange, jbSetRange, 30, 85, 125, 25);
		addAt(jpRange, jbResetRange, 160, 85, 125, 25);

		JPanel jpTick = titledPanel("Ticks (major / minor per major)", 10, 465, 300, 85);
		addAt(jpTick, new JLabel("x"), 10, 20, 20, 25);
		addAt(jpTick, JTxMajor, 30, 20, 50, 25);
		addAt(jpTick, JTxMinor, 85, 20, 50, 25);
		addAt(jpTick, new JLabel("y"), 150, 20, 20, 25);
		addAt(jpTick, JTyMajor, 170, 20, 50, 25);
		addAt(jpTick, JTyMinor, 225, 20, 50, 25);
		addAt(jpTick, jcbSameAR, 10, 50, 150, 25);
		addAt(jpTick, jcbLegend, 170, 50, 120, 25);

		jlxc.addListSelectionListener(this);
		jlyc.addListSelectionListener(this);
		jcbZone.addActionListener(this);
		jbApplyIndex.addActionListener(this);
		jbSetRange.addActionListener(this);
		jbResetRange.addActionListener(this);
		jcbSameAR.addActionListener(this);
		jcbLegend.addItemListener(e -> {	// an item listener, so MainTab's setSelected(false) on a new load clears the legend too
			if (!settingItems) {
				listener.showGraphLeg = jcbLegend.isSelected();
				redraw();
			}
		});
		// Fires when a value is committed; since each valid edit commits, every accepted keystroke
		// redraws.
		for (JTextField tick : new JTextField[] { JTxMajor, JTxMinor, JTyMajor, JTyMinor })
			tick.addPropertyChangeListener("value", e -> {
				if (!settingItems) redraw();
			});
		setVisible(true);
	}

	/**
	 * A field that holds a whole number from 1 to MAX_TICKS at every moment: an edit that would
	 * leave anything else is refused, since the graph parses the text on every frame.
	 */
	private static JTextField tickCountField(int value) {
		NumberFormat format = NumberFormat.getIntegerInstance();
		format.setGroupingUsed(false);
		NumberFormatter formatter = new NumberFormatter(format);
		// Integer values bounded to 1..MAX_TICKS, so placeTickLabels never divides by zero and
		// never indexes past the label arrays.
		formatter.setValueClass(Integer.class);
		formatter.setMinimum(1);
		formatter.setMaximum(MAX_TICKS);
		// Refuses keystrokes that would make the text invalid, instead of letting them stand until
		// focus leaves.
		formatter.setAllowsInvalid(false);
		formatter.setCommitsOnValidEdit(true);
		JFormattedTextField field = new JFormattedTextField(formatter);
		field.setValue(value);
		return field;
	}

	/**
	 * Puts a bordered group at absolute bounds on the content pane; its children are placed by
	 * absolute bounds too.
	 */
	private JPanel titledPanel(String title, int x, int y, int width, int height) {
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBorder(BorderFactory.createTitledBorder(title));
		addAt(getContentPane(), panel, x, y, width, height);
		return panel;
	}

	private static void addAt(java.awt.Container parent, java.awt.Component c, int x, int y, int width, int height) {
		c.setBounds(x, y, width, height);
		parent.add(c);
	}

	/**
	 * Fills the controls from mzd and the listener's graph fields, then places the tick labels
	 * and the titles.
	 */
	public void SetItems() {
		// Filling the lists and the combo fires selection and action events; this flag makes those
		// handlers return early.
		settingItems = true;
		jlxc.setListData(mzd.valueComponent);
		jlyc.setListData(mzd.valueComponent);
		jlxc.setSelectedIndex(listener.n_X_XY);
		// n_Y_XY may be longer than the count in use, so only its first num_Y_XY entries are
		// selected.
		jlyc.setSelectedIndices(Arrays.copyOf(listener.n_Y_XY, listener.num_Y_XY));
		jcbZone.removeAllItems();
		// When numOfZones is zero, the count numOfUZones is listed instead.
		int zones = mzd.numOfZones > 0 ? mzd.numOfZones : mzd.numOfUZones;
		for (int m = 0; m < zones; m++)
			jcbZone.addItem("Zone " + (m + 1));
		// A stored zone index beyond the list is not applied; the combo keeps the first zone
		// added, if any.
		if (listener.m_XY < zones) jcbZone.setSelectedIndex(listener.m_XY);
		jcbSameAR.setSelected(listener.sameAR);
		jcbLegend.setSelected(listener.showGraphLeg);
		settingItems = false;
		placeTickLabels();
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		JLgraphTitleX.setVisible(visible);
		JLgraphTitleY.setVisible(visible);
		JLtitleOfGraph.setVisible(visible);
	}

	public void actionPerformed(ActionEvent ae) {
		if (settingItems) return;
		Object source = ae.getSource();
		if (source == jcbZone) {
			// An empty combo reports index -1, which must not become m_XY.
			if (jcbZone.getSelectedIndex() < 0) return;
			listener.m_XY = jcbZone.getSelectedIndex();
			refit();
		}
		else if (source == jbApplyIndex) {
			try {
				int[] range = new int[6];
				JTextField[] fields = { jtirimin, jtirimax, jtirjmin, jtirjmax, jtirkmin, jtirkmax };
				for (int n = 0; n < 6; n++)
					range[n] = Integer.parseInt(fields[n].getText().trim()) - 1;
				listener.i_start_XY = range[0]; listener.i_end_XY = range[1];
				listener.j_start_XY = range[2]; listener.j_end_XY = range[3];
				listener.k_start_XY = range[4]; listener.k_end_XY = range[5];
			} catch (NumberFormatException e) {
				new MessageBox("Graph", "Index Range: whole numbers needed");
				return;
			}
			refit();
		}
		else if (source == jbSetRange) {
			try {
				// This only checks that all four fields parse as numbers; the parsed values are
				// discarded here.
				for (JTextField field : new JTextField[] { jtxmin, jtxmax, jtymin, jtymax })
					Double.parseDouble(field.getText());
			} catch (NumberFormatException e) {
				new MessageBox("Graph", "Axis Range: numbers needed");
				return;
			}
			// Set Range sets reSetRange to true before setRangeXY, while refit sets it false; that
			// flag is the only difference between the two paths.
			mzd.reSetRange = true;
			listener.setRangeXY();
			redraw();
		}
		else if (source == jbResetRange) {
			refit();
		}
		else if (source == jcbSameAR) {
			// This also decides which y range placeTickLabels labels: one centred on graphYcent,
			// or graphYmin..graphYmax.
			listener.sameAR = jcbSameAR.isSelected();
			listener.setRangeXY();
			redraw();
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Ignores the intermediate events of a drag selection and events raised while SetItems
		// runs.
		if (settingItems || e.getValueIsAdjusting()) return;
		// An emptied selection is not stored, so the graph keeps the previous choice.
		if (e.getSource() == jlxc && jlxc.getSelectedIndex() >= 0) {
			listener.n_X_XY = jlxc.getSelectedIndex();
			refit();
		}
		else if (e.getSource() == jlyc && jlyc.getSelectedIndices().length > 0) {
			listener.n_Y_XY = jlyc.getSelectedIndices();
			listener.num_Y_XY = listener.n_Y_XY.length;
			refit();
		}
	}

	/** Fits the axis range to the data again. */
	void refit() {
		mzd.reSetRange = false;
		listener.setRangeXY();
		redraw();
	}

	/**
	 * Labels come first, from the ranges setRangeXY has just stored, and then the canvas repaints.
	 */
	void redraw() {
		placeTickLabels();
		listener.glc.repaint();
	}

	/**
	 * Puts a label under each major x tick and left of each major y tick, both ends included, at
	 * the pixel where the graph draws it, and writes the titles below the x ticks.
	 */
	void placeTickLabels() {
		if (panXtick == null || panYtick == null) return;
		Rectangle canvas = listener.glc.getBounds();
		// These parses cannot fail, since tickCountField keeps each field at 1..MAX_TICKS.
		int xTicks = Integer.parseInt(JTxMajor.getText());
		int yTicks = Integer.parseInt(JTyMajor.getText());
		// With same aspect ratio the y axis spans garphmax_range centred on graphYcent; for
		// example, centre 2 and range 4 give 0..4.
		double yStart = listener.sameAR ? listener.graphYcent - 0.5 * listener.garphmax_range : listener.graphYmin;
		double yEnd = listener.sameAR ? listener.graphYcent + 0.5 * listener.garphmax_range : listener.graphYmax;
		double viewWidth = listener.viewAreaMaxXY[0] - listener.viewAreaMinXY[0];
		double viewHeight = listener.viewAreaMaxXY[1] - listener.viewAreaMinXY[1];

		// The x strip runs just below the canvas and 45 pixels past its right edge, wide enough
		// for half of the last 80-pixel label; the y strip fills the space left of the canvas, at
		// the canvas height.
		panXtick.setBounds(0, canvas.y + canvas.height, canvas.x + canvas.width + 45, 20);
		panYtick.setBounds(0, canvas.y, canvas.x, canvas.height);
		// Old labels are removed before re-adding, so a smaller tick count leaves no stale labels.
		panXtick.removeAll();
		panYtick.removeAll();
		for (int n = 0; n <= MAX_TICKS; n++) {
			if (n <= xTicks) {
				double x = listener.graphXmin + n * (listener.graphXmax - listener.graphXmin) / xTicks;
				// Tick values are mapped through the view area, not the graph range. For example,
				// graphXmin 0, graphXmax 1, 5 ticks, view 0..1 and a 400-pixel canvas at x 50 put
				// tick 1 (x = 0.2) at pixel 130, with its label over 90..170.
				int px = canvas.x + (int) Math.round((x - listener.viewAreaMinXY[0]) / viewWidth * canvas.width);
				JLTickX[n].setText(tickText(x));
				JLTickX[n].setBounds(px - 40, 0, 80, 20);
				panXtick.add(JLTickX[n]);
			}
			if (n <= yTicks) {
				double y = yStart + n * (yEnd - yStart) / yTicks;
				// Pixel rows grow downward, so y is measured from the top of the view,
				// viewAreaMaxXY[1].
				int py = (int) Math.round((listener.viewAreaMaxXY[1] - y) / viewHeight * canvas.height);
				JLTickY[n].setText(tickText(y));
				JLTickY[n].setBounds(0, py - 10, canvas.x - 5, 20);
				panYtick.add(JLTickY[n]);
			}
		}
		panXtick.repaint();
		panYtick.repaint();

		// The axis titles share the row just under the tick strip, each half the canvas wide, with
		// the Y names joined by commas; the graph title goes one row lower.
		String xName = mzd.valueComponent[listener.n_X_XY];
		StringBuilder yNames = new StringBuilder();
		for (int n = 0; n < listener.num_Y_XY; n++)
			yNames.append(n == 0 ? "" : ", ").append(mzd.valueComponent[listener.n_Y_XY[n]]);
		int below = canvas.y + canvas.height + 22;
		JLgraphTitleX.setText("X: " + xName);
		JLgraphTitleX.setBounds(canvas.x, below, canvas.width / 2, 20);
		JLgraphTitleY.setText("Y: " + yNames);
		JLgraphTitleY.setBounds(canvas.x + canvas.width / 2, below, canvas.width / 2, 20);
		JLtitleOfGraph.setText(yNames + " vs " + xName);
		JLtitleOfGraph.setBounds(canvas.x, below + 22, canvas.width, 20);
	}

	/**
	 * Four significant digits, with very large or tiny values in exponent form; for example, 0.2
	 * gives 0.2000 and 12345 gives 1.235e+04.
	 */
	private static String tickText(double value) {
		return String.format("%.4g", value);
	}
}
