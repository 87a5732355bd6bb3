/*
 * Drives MEGA's grid jobs as a user would and checks that each refuses when its input is missing
 * or inconsistent. Every test starts the program through MegaSteps.mega, then switches tabs,
 * presses buttons, answers file dialogs and clicks physical points on the canvas. It checks the
 * mesh state in app.listener (stm for structured, usm for unstructured) and the message boxes
 * shown. messages() waits for a message box, returns the texts of all visible ones and closes
 * them, so each assertion on it covers only what the preceding steps raised.
 */
package result;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static result.MegaSteps.*;
import static result.ProgramStart.onEdt;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The rules MEGA's grid jobs rest on: the checks that refuse, and the readers' branches. */
class MegaGridRulesTest {

	/** Presses the button without waiting: a file dialog it opened would not block the test. */
	static void pressLater(AbstractButton b) {
		// invokeLater queues the click and returns at once, whereas press waits in invokeAndWait
		// until the click's handler has finished.
		SwingUtilities.invokeLater(b::doClick);
	}

	@Test
	void writeIsRefusedWhileABoundaryHasNoBC() throws Exception {
		eDAVA app = mega();
		tab(app, GRID);	// structured
		pressAndChoose(app.gridtab.jbRead, res("grid_structured_1block.msh"));
		editBC(app);
		// These three points lie on the bottom, right and top sides of the one block, which get
		// type 3, so the assigned check must report false.
		for (double[] p : new double[][] { { 1, 0.02 }, { 1.98, 0.5 }, { 1, 0.98 } })	// not the side x = 0
			assignBC(app, p[0], p[1], 3, "0.0");
		assertFalse(app.listener.stm.check2DBCData_assignedOK());
		pressLater(app.bctab.jbWrite);
		assertEquals(List.of("BC Setting: NEEDED !!"), messages());

		// The same refusal on the unstructured path: connectivity is computed but no boundary has
		// a BC, and Work Done stays disabled.
		unstructured(app);
		pressAndChoose(app.gridtab.jbRead, res("grid_tecplot_point.dat"));
		press(app.gridtab.jb_checkConnect);
		pressLater(app.bctab.jbWrite);
		assertEquals(List.of("BC Setting: NEEDED !!"), messages());
		assertFalse(app.bctab.jbWorkDone.isEnabled());
	}

	@Test
	void tecplotReaderTakesBlockPackingAndExponentsAndRefusesOtherFormats() throws Exception {
		eDAVA app = mega();
		unstructured(app);
		UnstructuredMesh usm = app.listener.usm;
		pressAndChoose(app.gridtab.jbRead, res("grid_tecplot_block.dat"));	// BLOCK, 1.0E+00, 10.0e-1, trailing BC info
		// The coordinates are copied so that the later read of the POINT file cannot change them
		// before the comparison.
		double[][] block = { usm.nodeValue[0].clone(), usm.nodeValue[1].clone(), usm.nodeValue[2].clone(), usm.nodeValue[3].clone() };
		// Both exponent spellings must read as 1, which puts node 2 at (1, 1) and node 3 at (0,
		// 1).
		assertArrayEquals(new double[] { 1, 1 }, new double[] { block[2][0], block[2][1] }, 1e-12);
		assertArrayEquals(new double[] { 0, 1 }, new double[] { block[3][0], block[3][1] }, 1e-12);

		pressAndChoose(app.gridtab.jbRead, res("grid_tecplot_point.dat"));	// POINT
		assertEquals(4, usm.nnode);
		assertEquals(2, usm.nelmt);
		// The POINT file must give the same 4 nodes as the BLOCK file, to within 1e-12.
		for (int i = 0; i < 4; i++)
			assertArrayEquals(new double[] { block[i][0], block[i][1] }, new double[] { usm.nodeValue[i][0], usm.nodeValue[i][1] }, 1e-12);

		pressAndChoose(app.gridtab.jbRead, res("grid_structured_1block.msh"));	// not Tecplot
		assertEquals(List.of("!! NOT AVAILABLE !!"), messages());
		// The refused file leaves the mesh read before it in place.
		assertEquals(4, usm.nnode);
	}

	@Test
	void blockIsRefusedWithAnEmptySideOrUnequalOppositeSides() throws Exception {
		eDAVA app = mega();
		// The pick points of pickSides put a1 on the left side (6 points) and a2 on the right (7
		// points), so the opposite sides a1 and a2 differ.
		squareEdges(app, "11", "7", "11", "6");	// right side 7 points, left side 6
		press(app.gridtab.jb_addNewBlock);

		// Only a1 is picked, so a2, b1 and b2 are still empty.
		pickSides(app, 0);
		press(app.listener.blockEdgeAssignDialog.jbApply);
		assertEquals(List.of("Un-Assigned Edge: Exists!!"), messages());

		pickSides(app, 1, 2, 3);
		press(app.listener.blockEdgeAssignDialog.jbApply);
		assertEquals(List.of("Number of Cells: Mismatch!!"), messages());
		// No block is added, and the dialog stays in assign mode for another try.
		assertEquals(0, app.listener.stm.n_ssg);
		assertTrue(app.listener.stm.blockEdgeAssign_active);
	}

	@Test
	void generatorsAskForTheirInputFirst() throws Exception {
		eDAVA app = mega();
		readGeometry(app, "geometry_square_and_box.gmt");
		unstructured(app);
		UnstructuredMesh usm = app.listener.usm;

		onEdt(() -> app.gridtab.jtf_advNumber.setText("10"));
		press(app.gridtab.jbAFMmulti);
		// contains is used because this press may show more than this one message.
		assertTrue(messages().contains("Needs Initial Fronts!!"));
		assertEquals(0, usm.nelmt);

		press(app.gridtab.jb_genBoundaryNode);
		press(app.gridtab.jb_applySmoothing);
		assertEquals(List.of("Calc. Connectivity first!"), messages());

		press(app.gridtab.jcAlgoALM);
		UserInput.withControl(app.canvas, () -> {
			clickAt(app, 0.5, 0);
			// The first Ctrl+click at (0.5, 0) marks the front and the second clears it, leaving
			// frontALM[1] false.
			clickAt(app, 0.5, 0);	// a second Ctrl+click drops the front again
		});
		assertFalse(usm.frontALM[1]);
		press(app.gridtab.jbALMGen);
		assertEquals(List.of("Choose Fronts for ALM(w/ ctrl)!!"), messages());
		assertEquals(0, usm.nelmt);
		// The refused ALM run adds no element, and the 190 nodes present after the earlier steps
		// stay.
		assertEquals(190, usm.nnode);
	}

	@Test
	void blockCommunicationJoinsTheSidesTwoBlocksShare() throws Exception {
		eDAVA app = mega();
		readGeometry(app, "two_blocks.gmt");	// 4 x 2, its middle line x = 0 an edge of its own
		tab(app, SPACING);
		press(app.listener.edgeGridSpacingDialog.jbApply);	// 11 points an edge
		tab(app, GRID);
		for (double x0 : new double[] { -2, 0 }) {
			press(app.gridtab.jb_addNewBlock);
			// The four picks are the middles of the left (a1), right (a2), bottom (b1) and top
			// (b2) sides of the block spanning x0 to x0 + 2 and -1 to 1.
			double[][] sides = { { x0, 0 }, { x0 + 2, 0 }, { x0 + 1, -1 }, { x0 + 1, 1 } };
			for (int s = 0; s < 4; s++) {
				BlockEdgeAssignInput d = app.listener.blockEdgeAssignDialog;
				press(new AbstractButton[] { d.jc_a1, d.jc_a2, d.jc_b1, d.jc_b2 }[s]);
				clickAt(app, sides[s][0], sides[s][1]);
			}
			press(app.listener.blockEdgeAssignDialog.jbApply);
		}
		press(app.gridtab.jbGenerateStructured);
		StructuredMesh stm = app.listener.stm;
		assertEquals(2, stm.n_ssg);
		// With 11 points per edge, i = 10 is the last column of block 0 and i = 0 the first of
		// block 1, so at j = 5 both name the same point on x = 0.
		assertArrayEquals(stm.i_ssg[0].xy[10][5], stm.i_ssg[1].xy[0][5]);	// they meet on x = 0

		editBC(app);
		// The six outer pieces are the bottom and top of each block and the sides x = 2 and x =
		// -2.
		for (double[] p : new double[][] { { -1, -0.99 }, { 1, -0.99 }, { 1.99, 0 }, { 1, 0.99 }, { -1, 0.99 }, { -1.99, 0 } })
			assignBC(app, p[0], p[1], 3, "0.0");
		assignBC(app, 0, 0.3, 24, "0.0");	// 99.Block Communication
		assertEquals(2, stm.n_mpimap);
		File dir = Files.createTempDirectory("grid").toFile();
		pressAndChoose(app.bctab.jbWrite, new File(dir, "two"));
		List<String> bc = Files.readAllLines(new File(dir, "2block-two.bc").toPath());
		assertEquals(List.of("1\t10\t99\t0.0", "1\t10\t99\t0.0"), List.of(bc.get(4), bc.get(11)));	// a2 of block 0, a1 of block 1
		// The line after the "block communication" heading holds the number of maps, 2.
		assertEquals("2", bc.get(bc.indexOf("block communication") + 1));
	}
}
