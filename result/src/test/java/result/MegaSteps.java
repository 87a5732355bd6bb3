package result;

import static result.ProgramStart.onEdt;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/** A MEGA user's steps: tabs, buttons, file dialogs and clicks on the canvas. */
final class MegaSteps {
	/**
	 * Indexes into app.jtab in MEGA mode, whose tabs run MEGA, Geometry, Spacing, Grid, BC; a
	 * change in tab order must change these.
	 */
	static final int GEOMETRY = 1, SPACING = 2, GRID = 3, BC = 4;

	private MegaSteps() {
	}

	static File res(String name) throws Exception {
		// Resources under /mega on the test class path; a missing name fails here, and the URI
		// only makes a File while the resource is a plain file, not inside a jar.
		return new File(MegaSteps.class.getResource("/mega/" + name).toURI());
	}

	/** The program in MEGA mode, initialized. */
	static eDAVA mega() throws Exception {
		eDAVA app = ProgramStart.start(1);
		press(app.megatab.jb_initial);
		return app;
	}

	static void tab(eDAVA app, int index) throws Exception {
		onEdt(() -> app.jtab.setSelectedIndex(index));
	}

	static void press(AbstractButton b) throws Exception {
		onEdt(b::doClick);
	}

	/** Presses the button and answers the file dialog it opens with the file. */
	static void pressAndChoose(AbstractButton b, File file) throws Exception {
		// Started first: press waits on the event thread until the click's action returns, which
		// an open dialog holds up.
		UserInput.answerFileDialog(file);
		press(b);
	}

	static void readGeometry(eDAVA app, String name) throws Exception {
		tab(app, GEOMETRY);
		pressAndChoose(app.geomtab.jbRead, res(name));
	}

	/** Spacing tab, mesh type Unstructured, then the Grid tab. */
	static void unstructured(eDAVA app) throws Exception {
		tab(app, SPACING);
		press(app.blocktab.jcMeshUns);
		tab(app, GRID);
	}

	/** A left click on the canvas where the physical point (x, y) shows. */
	static void clickAt(eDAVA app, double x, double y) throws Exception {
		// Draws a frame first so the view matrices pixel reads belong to the current view.
		app.canvas.display();
		int[] p = UserInput.pixel(app.listener, x, y, 0);
		UserInput.click(app.canvas, p[0], p[1], MouseEvent.BUTTON1);
	}

	/** Shows BC and turns Edit BC on in the BC tab. */
	static void editBC(eDAVA app) throws Exception {
		tab(app, BC);
		// A press toggles, so it is pressed only when not yet ticked.
		if (!app.bctab.jcShowBC.isSelected()) press(app.bctab.jcShowBC);
		press(app.bctab.jcEditBC);	// leaving the tab unticks it
		app.canvas.display();
	}

	/** Clicks the boundary at (x, y) and applies the BC type (and value) in the dialog it opens. */
	static void assignBC(eDAVA app, double x, double y, int type, String value) throws Exception {
		clickAt(app, x, y);
		BoundaryConditionInput d = UserInput.window(BoundaryConditionInput.class);
		onEdt(() -> {
			d.jcbBCType.setSelectedIndex(type);
			d.jtfInputValue.setText(value);
			d.jbApply.doClick();
		});
	}

	/** The messages the program shows, waited for; each is closed with its OK. */
	static List<String> messages() throws Exception {
		// Waits for one box, then collects every MessageBox visible at that moment; one that opens
		// later is missed.
		UserInput.window(MessageBox.class);
		List<String> texts = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w instanceof MessageBox && w.isVisible()) {
				texts.add(((MessageBox) w).jlmessage.getText());
				press(((MessageBox) w).jbOK);
			}
		return texts;
	}

	/**
	 * The edges of square.gmt (bottom, right, top, left) with these numbers of points, the bottom
	 * edge's first spacing 0.1, applied in the edge spacing dialog that opens with the Spacing tab;
	 * then the Grid tab.
	 */
	static void squareEdges(eDAVA app, String... imax) throws Exception {
		readGeometry(app, "square.gmt");
		tab(app, SPACING); // the mesh type starts structured: the edge spacing dialog opens
		EdgeGridSpacingInput spacing = app.listener.edgeGridSpacingDialog;
		onEdt(() -> {
			for (int e = 0; e < 4; e++) spacing.jtImax[e].setText(imax[e]);
			// Index 0 is the bottom edge, in the order bottom, right, top, left.
			spacing.jtDs1[0].setText("0.1");
			spacing.jbApply.doClick();
		});
		tab(app, GRID);
	}

	/** In the block edge dialog, picks the sides (0 a1, 1 a2, 2 b1, 3 b2) of the square on the canvas. */
	static void pickSides(eDAVA app, int... sides) throws Exception {
		// A point on each side, indexed as the sides: a1 at x = -2, a2 at x = 2, b1 at y = -2, b2
		// at y = 2.
		double[][] at = { { -2, 0 }, { 2, 0 }, { 0, -2 }, { 0, 2 } };
		for (int s : sides) {
			BlockEdgeAssignInput d = app.listener.blockEdgeAssignDialog;
			press(new AbstractButton[] { d.jc_a1, d.jc_a2, d.jc_b1, d.jc_b2 }[s]);
			clickAt(app, at[s][0], at[s][1]);
		}
	}

	/**
	 * The square of square.gmt as one structured block of 11 x 6 points, its sides picked in the
	 * block edge dialog and applied.
	 */
	static StructuredMesh squareBlock(eDAVA app) throws Exception {
		// Opposite edges get equal counts, 11 on bottom and top and 6 on right and left, as the 11
		// x 6 block needs.
		squareEdges(app, "11", "6", "11", "6");
		press(app.gridtab.jb_addNewBlock);
		pickSides(app, 0, 1, 2, 3);
		press(app.listener.blockEdgeAssignDialog.jbApply);
		return app.listener.stm;
	}
}
