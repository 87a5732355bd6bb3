package result;

import static result.ProgramStart.onEdt;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;

/** A MEGA user's steps: tabs, buttons, file dialogs and clicks on the canvas. */
final class MegaSteps {
	static final int GEOMETRY = 1, SPACING = 2, GRID = 3, BC = 4;

	private MegaSteps() {
	}

	static File res(String name) throws Exception {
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
		app.canvas.display();
		int[] p = UserInput.pixel(app.listener, x, y, 0);
		UserInput.click(app.canvas, p[0], p[1], MouseEvent.BUTTON1);
	}

	/** Shows BC and turns Edit BC on in the BC tab. */
	static void editBC(eDAVA app) throws Exception {
		tab(app, BC);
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

	/** The message the program shows next; its OK closes it. */
	static String message() throws Exception {
		MessageBox box = UserInput.window(MessageBox.class);
		String text = box.jlmessage.getText();
		press(box.jbOK);
		return text;
	}

	/**
	 * The square of square.gmt as one structured block: edge points 11 (bottom, top) and 6 (sides),
	 * first spacing 0.1 at the start of the bottom edge, sides picked on the canvas in the block
	 * edge dialog and applied.
	 */
	static StructuredMesh squareBlock(eDAVA app) throws Exception {
		readGeometry(app, "square.gmt");
		tab(app, SPACING); // the mesh type starts structured: the edge spacing dialog opens
		EdgeGridSpacingInput spacing = app.listener.edgeGridSpacingDialog;
		onEdt(() -> {
			for (int e = 0; e < 4; e++) spacing.jtImax[e].setText(e % 2 == 0 ? "11" : "6");
			spacing.jtDs1[0].setText("0.1");
			spacing.jbApply.doClick();
		});
		tab(app, GRID);
		press(app.gridtab.jb_addNewBlock);
		double[][] sides = { { -2, 0 }, { 2, 0 }, { 0, -2 }, { 0, 2 } };	// a1, a2, b1, b2
		for (int s = 0; s < 4; s++) {
			BlockEdgeAssignInput d = app.listener.blockEdgeAssignDialog;
			press(new AbstractButton[] { d.jc_a1, d.jc_a2, d.jc_b1, d.jc_b2 }[s]);
			clickAt(app, sides[s][0], sides[s][1]);
		}
		press(app.listener.blockEdgeAssignDialog.jbApply);
		return app.listener.stm;
	}
}
