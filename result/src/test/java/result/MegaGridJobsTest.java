/*
 * Runs the grid jobs of MEGA mode through the program's own buttons, text fields and mouse clicks,
 * by way of the MegaSteps helpers, and checks each job by the mesh it leaves. Most tests start
 * from the square-and-box geometry with its initial front, then run the advancing front, Delaunay,
 * layer, smoothing, structured block, file reading, boundary condition and upload jobs on it. Text
 * fields are set on the event thread before the button that reads them is pressed. Results are
 * read from the listener's UnstructuredMesh or StructuredMesh, which the jobs fill in place.
 */
package result;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static result.MegaSteps.*;
import static result.ProgramStart.onEdt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** MEGA mode's grid jobs M10 to M18, each run as a user runs it, checked by its result. */
class MegaGridJobsTest {

	/** Square 4 x 4 with a box 1 x 0.5 inside, unstructured, initial front generated. */
	static UnstructuredMesh squareAndBoxFront(eDAVA app) throws Exception {
		// Reads the geometry, switches to the unstructured mesh type and generates the boundary
		// nodes, in the order a user must follow. The mesh returned is the object that later
		// presses keep changing.
		readGeometry(app, "geometry_square_and_box.gmt");
		unstructured(app);
		press(app.gridtab.jb_genBoundaryNode);
		return app.listener.usm;
	}

	static void afm(eDAVA app, int cells) throws Exception {
		// The text is the number of cells one press of the multi-step button adds.
		onEdt(() -> app.gridtab.jtf_advNumber.setText(String.valueOf(cells)));
		press(app.gridtab.jbAFMmulti);
	}

	@Test
	void m10GenInitialFrontPutsNodesAndClosedFrontsOnTheGeometry() throws Exception {
		eDAVA app = mega();
		UnstructuredMesh usm = squareAndBoxFront(app);

		// spacing 0.1: 40 edges a side of the square, 30 around the box
		assertEquals(190, usm.nnode);
		assertEquals(usm.nnode, usm.nedge);
		assertEquals(2, usm.nfront);
		assertEquals(190, usm.frontNedge[0] + usm.frontNedge[1]);
		for (int i = 0; i < usm.nnode; i++) {	// on the square or on the box
			double x = Math.abs(usm.nodeValue[i][0]), y = Math.abs(usm.nodeValue[i][1]);
			// The square is centred on the origin with half-width 2; the box has half-widths 0.5
			// and 0.25.
			assertTrue(Math.max(x, y) == 2 || x == 0.5 && y <= 0.25 || y == 0.25 && x <= 0.5, x + "," + y);
		}
		assertTrue(eDAVA.report_area.getText().contains("Boundary Nodes=190"));
	}

	@Test
	void m11AdvancingFrontFillsTheDomainAndDelaunayJoinsBoundaryNodes() throws Exception {
		eDAVA app = mega();
		UnstructuredMesh usm = squareAndBoxFront(app);

		afm(app, 100);
		assertEquals(100, usm.nelmt);
		// Each cell adds at most one node, so 100 cells bring the count to at most 190 + 100.
		assertTrue(usm.nnode > 190 && usm.nnode <= 290);	// a new node a cell, unless fronts merge
		// A count far beyond what the domain needs runs until the front is empty, which is shown
		// by nedge reaching 0.
		afm(app, 100000);
		assertEquals(0, usm.nedge);
		// a triangulation of a domain with one hole: cells = 2 nodes - boundary nodes
		assertEquals(2 * usm.nnode - 190, usm.nelmt);
		assertTrue(eDAVA.report_area.getText().contains("Nodes=" + usm.nnode + ", Cells=" + usm.nelmt));

		tab(app, GEOMETRY);
		// Turning on the Delaunay option and regenerating the boundary nodes refills the same mesh
		// object, which is why usm still reflects the new result.
		press(app.geomtab.jcTmpDelaunay);
		tab(app, GRID);
		press(app.gridtab.jb_genBoundaryNode);
		afm(app, 3);
		assertEquals(3, usm.nelmt);
		assertEquals(190, usm.nnode);	// Delaunay joins the boundary nodes, it adds none

		// a convex domain: the boundary nodes are joined into nodes - 2 cells that fill it
		eDAVA convex = mega();
		readGeometry(convex, "square.gmt");
		press(convex.geomtab.jcTmpDelaunay);
		unstructured(convex);
		press(convex.gridtab.jb_genBoundaryNode);
		UnstructuredMesh square = convex.listener.usm;
		afm(convex, 1000);
		assertEquals(0, square.nedge);
		// With no interior nodes and no hole, the same count gives 2N - N - 2 = N - 2 cells.
		assertEquals(square.nnode - 2, square.nelmt);
		double area = 0;
		for (int e = 0; e < square.nelmt; e++) {
			double[] a = square.nodeValue[square.elmtNodeIndex[e][0]], b = square.nodeValue[square.elmtNodeIndex[e][1]],
					c = square.nodeValue[square.elmtNodeIndex[e][2]];
			// Half the cross product is positive for counter-clockwise nodes, and the areas must
			// add up to the 4 x 4 square.
			double cell = ((b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0])) / 2;
			assertTrue(cell > 0);
			area += cell;
		}
		assertEquals(16, area, 1e-9);
	}

	@Test
	void m12AlmAddsLayersOnTheFrontChosenWithCtrlClick() throws Exception {
		eDAVA app = mega();
		UnstructuredMesh usm = squareAndBoxFront(app);

		press(app.gridtab.jcAlgoALM);
		onEdt(() -> {
			app.gridtab.jtfALMFirst.setText("0.01");
			app.gridtab.jtfALMRatio.setText("1.2");
			app.gridtab.jtfALMLayers.setText("4");
		});
		// A Ctrl+click at (0.5,0) lies on the box's right side, so only the box's front, front 1,
		// is marked for layers.
		UserInput.withControl(app.canvas, () -> clickAt(app, 0.5, 0));
		assertFalse(usm.frontALM[0]);
		assertTrue(usm.frontALM[1]);
		press(app.gridtab.jbALMGen);

		// The asserted result is three rows of 30 new nodes around the box, each with a
		// quadrilateral per box edge.
		assertEquals(190 + 3 * 30, usm.nnode);
		assertEquals(3 * 30, usm.nelmt);
		// A triangle stores its last node twice, as the Tecplot test below shows with {0,2,3,3},
		// so differing third and fourth indices mark a quadrilateral.
		assertNotEquals(usm.elmtNodeIndex[0][2], usm.elmtNodeIndex[0][3]);	// quadrilaterals
		assertTrue(usm.structuredGridAvailable);
		for (int layer = 1; layer <= 3; layer++) {
			double off = 0;
			for (int i = 190 + 30 * (layer - 1); i < 190 + 30 * layer; i++)
				off = Math.max(off, Math.max(Math.abs(usm.nodeValue[i][0]) - 0.5, Math.abs(usm.nodeValue[i][1]) - 0.25));
			// Geometric growth: layer k lies at 0.01 (1.2^k - 1) / 0.2, so layers 1 to 3 lie at
			// 0.01, 0.022 and 0.0364.
			assertEquals(0.01 * (Math.pow(1.2, layer) - 1) / 0.2, off, 1e-3);
		}
	}

	@Test
	void m13SmoothingMovesInteriorNodesOnly() throws Exception {
		eDAVA app = mega();
		UnstructuredMesh usm = squareAndBoxFront(app);
		afm(app, 100000);
		double[][] before = new double[usm.nnode][];
		// Copies of the coordinates, since smoothing moves the nodes in place.
		for (int i = 0; i < usm.nnode; i++) before[i] = usm.nodeValue[i].clone();

		// The connectivity check runs before smoothing. nodeOnBoundary, read below, is what
		// separates the fixed nodes from the moved ones.
		press(app.gridtab.jb_checkConnect);
		onEdt(() -> {
			app.gridtab.jtf_smoothImax.setText("3");
			app.gridtab.jcbSmoothingOption.setSelectedIndex(0);
		});
		press(app.gridtab.jb_applySmoothing);

		int moved = 0;
		for (int i = 0; i < usm.nnode; i++) {
			boolean same = before[i][0] == usm.nodeValue[i][0] && before[i][1] == usm.nodeValue[i][1];
			if (usm.nodeOnBoundary[i]) assertTrue(same);
			else if (!same) moved++;
		}
		assertTrue(moved > usm.nnode / 2, "moved " + moved);
	}

	@Test
	void m14StructuredBlockFromEdgeSpacingAndBlockEdgesIsGenerated() throws Exception {
		eDAVA app = mega();
		StructuredMesh stm = squareBlock(app);
		assertEquals(1, stm.n_ssg);
		SingleStructuredGrid2D g = stm.i_ssg[0];

		press(app.gridtab.jbGenerateStructured);	// Arclength TFI
		// 11 x 6 nodes: 10 intervals along the bottom and top, 5 up the sides.
		assertEquals(11, g.imax);
		assertEquals(6, g.jmax);
		assertArrayEquals(new double[] { -2, -2 }, g.xy[0][0], 1e-12);
		assertArrayEquals(new double[] { 2, 2 }, g.xy[10][5], 1e-12);
		// The bottom edge's first spacing is 0.1, not the even 4 / 10 = 0.4, which shows its edge
		// spacing was used.
		assertEquals(0.1, g.xy[1][0][0] + 2, 1e-5);	// first spacing of the bottom edge
		// The top edge is even, so its second node is -2 + 0.4 = -1.6.
		assertArrayEquals(new double[] { -1.6, 2 }, g.xy[1][5], 1e-9);	// the top edge: even
		double tfi = g.xy[5][3][0];
		double[] edgeNode = g.xy[1][0].clone();

		press(app.gridtab.jcEllipticLap);
		press(app.gridtab.jbGenerateStructured);
		assertArrayEquals(edgeNode, g.xy[1][0]);	// boundary kept
		// After the elliptic pass, node (5,3) is more than 0.05 in x from its TFI position, while
		// the edge node above is unchanged.
		assertTrue(Math.abs(g.xy[5][3][0] - tfi) > 0.05, "elliptic smoothing moved the interior");
	}

	@Test
	void m15ReadGridFileReadsPlot3DAndTecplotFE() throws Exception {
		eDAVA app = mega();
		tab(app, GRID);	// the mesh type starts structured
		// The file's xy[i][j] point (2,1) sits at i = 2 and j = 1 of a 3 x 2 block.
		pressAndChoose(app.gridtab.jbRead, res("grid_structured_1block.msh"));
		StructuredMesh stm = app.listener.stm;
		assertEquals(1, stm.n_ssg);
		assertEquals(3, stm.i_ssg[0].imax);
		assertEquals(2, stm.i_ssg[0].jmax);
		assertArrayEquals(new double[] { 2, 1 }, stm.i_ssg[0].xy[2][1]);
		assertEquals(4, stm.n_db_edges);	// the block's sides, for boundary conditions
		// coordinates written with an unsigned exponent, as in "2.0E1"
		Path scaled = Files.createTempDirectory("scaled");
		String block = Files.readString(res("grid_structured_1block.msh").toPath());
		// Writing 1.0 and 2.0 as 1.0E1 and 2.0E1 turns (2,1) into (20,10) and (1,0) into (10,0),
		// so the reader must handle an unsigned exponent.
		Files.writeString(scaled.resolve("block.msh"), block.replace("1.0\t", "1.0E1\t").replace("2.0\t", "2.0E1\t"));
		pressAndChoose(app.gridtab.jbRead, scaled.resolve("block.msh").toFile());
		assertArrayEquals(new double[] { 20, 10 }, app.listener.stm.i_ssg[0].xy[2][1]);
		assertArrayEquals(new double[] { 10, 0 }, app.listener.stm.i_ssg[0].xy[1][0]);

		unstructured(app);
		pressAndChoose(app.gridtab.jbRead, res("grid_tecplot_point.dat"));
		UnstructuredMesh usm = app.listener.usm;
		assertEquals(4, usm.nnode);
		assertEquals(2, usm.nelmt);
		assertArrayEquals(new double[] { 1, 1 }, new double[] { usm.nodeValue[2][0], usm.nodeValue[2][1] });
		// The second element is a triangle stored as a quadrilateral with its last node repeated.
		assertArrayEquals(new int[] { 0, 2, 3, 3 }, usm.elmtNodeIndex[1]);
		assertTrue(eDAVA.report_area.getText().contains("ZONE: node=4, elmt=2"));
		// Every "1.0" becomes "1.0E1", so node 2 (1,1) reads as (10,10) and node 3 (0,1) as
		// (0,10).
		Files.writeString(scaled.resolve("tri.dat"), Files.readString(res("grid_tecplot_point.dat").toPath()).replace("1.0", "1.0E1"));
		pressAndChoose(app.gridtab.jbRead, scaled.resolve("tri.dat").toFile());
		assertArrayEquals(new double[] { 10, 10, 0, 10 }, new double[] { usm.nodeValue[2][0], usm.nodeValue[2][1], usm.nodeValue[3][0], usm.nodeValue[3][1] });
	}

	/**
	 * The unit square of grid_tecplot_point.dat read as an unstructured grid, its connectivity
	 * found, BC tab in edit mode.
	 */
	static UnstructuredMesh unitSquareInBCEdit(eDAVA app) throws Exception {
		unstructured(app);
		pressAndChoose(app.gridtab.jbRead, res("grid_tecplot_point.dat"));
		// The connectivity is found before the BC tab goes into edit mode.
		press(app.gridtab.jb_checkConnect);
		editBC(app);
		return app.listener.usm;
	}

	@Test
	void m16BoundaryConditionDialogDividesCombinesAndAssigns() throws Exception {
		eDAVA app = mega();
		UnstructuredMesh usm = unitSquareInBCEdit(app);
		assertEquals(1, usm.nBEG);	// one closed boundary 0-1-2-3-0

		// (1,0) is a node inside the single boundary group, so the dialog offers to divide there.
		clickAt(app, 1, 0);
		BoundaryConditionInput d = UserInput.window(BoundaryConditionInput.class);
		assertEquals("DIVIDE", d.jbEdit.getText());
		press(d.jbEdit);
		assertEquals(2, usm.nBEG);

		// The same node is now where two groups meet, so the dialog offers COMBINE and Apply is
		// disabled.
		clickAt(app, 1, 0);
		BoundaryConditionInput c = UserInput.window(BoundaryConditionInput.class);
		assertEquals("COMBINE", c.jbEdit.getText());
		assertFalse(c.jbApply.isEnabled());
		press(c.jbEdit);
		assertEquals(1, usm.nBEG);

		clickAt(app, 1, 1);
		BoundaryConditionInput a = UserInput.window(BoundaryConditionInput.class);
		onEdt(() -> a.jcbBCType.setSelectedIndex(17));	// 17.Pressure Outlet takes a value
		// Choosing type 17 is what enables the value field.
		assertTrue(a.jtfInputValue.isEnabled());
		onEdt(() -> {
			a.jtfInputValue.setText("1.5");
			a.jbApply.doClick();
		});
		assertEquals(17, usm.iBEG[0].boundaryTypeValue);
		assertEquals(1.5, usm.iBEG[0].boundaryInputValue);
		assertTrue(usm.check2DBCData_assignedOK());
	}

	@Test
	void m17WriteGridBCWritesTecplotWithBCAndPlot3DWithBC() throws Exception {
		eDAVA app = mega();
		Path dir = Files.createTempDirectory("grid");
		StructuredMesh stm = squareBlock(app);
		press(app.gridtab.jbGenerateStructured);
		editBC(app);
		// Each point is 0.02 inside the middle of one side of the 4 x 4 square, so each click
		// picks that side.
		for (double[] p : new double[][] { { 0, -1.98 }, { 1.98, 0 }, { 0, 1.98 }, { -1.98, 0 } })
			assertBC(app, p[0], p[1]);
		pressAndChoose(app.bctab.jbWrite, dir.resolve("square").toFile());
		// The base name gets a "1block-" prefix and the .bc and .msh extensions. Two sides carry 5
		// and two carry 10, the interval counts of the 11 x 6 block, each with type 3 and value
		// 0.0.
		assertEquals(List.of("rank 0", "1", "1\t5\t3\t0.0", "1", "1\t5\t3\t0.0", "1", "1\t10\t3\t0.0", "1", "1\t10\t3\t0.0",
				"block communication", "0"), Files.readAllLines(dir.resolve("1block-square.bc")));
		SingleStructuredGrid2D written = stm.i_ssg[0];
		tab(app, GRID);
		pressAndChoose(app.gridtab.jbRead, dir.resolve("1block-square.msh").toFile());
		assertEquals(11, app.listener.stm.i_ssg[0].imax);
		// Reading the written .msh gives back the same block, point for point.
		assertArrayEquals(written.xy[3][2], app.listener.stm.i_ssg[0].xy[3][2], 1e-9);

		UnstructuredMesh usm = unitSquareInBCEdit(app);
		assertBC(app, 1, 1);
		pressAndChoose(app.bctab.jbWrite, dir.resolve("unit").toFile());
		List<String> msh = Files.readAllLines(dir.resolve("unit.msh"));
		// Each edge line appears to be a 1-based node pair followed by type 3, walking the
		// boundary 1-2-3-4-1.
		assertEquals(List.of("BC Info", "Number of BC, Number of Type", "4\t1", "1\t2\t3", "2\t3\t3", "3\t4\t3", "4\t1\t3"),
				msh.subList(msh.indexOf("BC Info"), msh.size()));
		tab(app, GRID);
		pressAndChoose(app.gridtab.jbRead, dir.resolve("unit.msh").toFile());
		assertEquals(4, usm.nnode);
		assertArrayEquals(new int[] { 0, 2, 3, 3 }, usm.elmtNodeIndex[1]);
		// Reading back a grid file that carries BC info enables Done.
		assertTrue(app.bctab.jbWorkDone.isEnabled());
	}

	static void assertBC(eDAVA app, double x, double y) throws Exception {
		assignBC(app, x, y, 3, "0.0");	// 3.Inviscid Wall
	}

	@Test
	void m18DoneUploadsTheWrittenGridAndCallsThePage() throws Exception {
		eDAVA app = mega();
		unitSquareInBCEdit(app);
		assertBC(app, 1, 1);
		File base = Files.createTempDirectory("grid").resolve("unit").toFile();
		pressAndChoose(app.bctab.jbWrite, base);

		String url = eDAVA.url;
		// The failed upload must leave the button as "Done" and enabled, so the user can try
		// again.
		eDAVA.url = url + "/missing";	// the server answers 404: the upload fails
		try {
			press(app.bctab.jbWorkDone);
		} finally {
			// Restored in finally so that a failure does not leave the wrong address for later
			// tests.
			eDAVA.url = url;
		}
		assertEquals("Done", app.bctab.jbWorkDone.getText());
		assertTrue(app.bctab.jbWorkDone.isEnabled());

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// The page call is printed to standard output, so it is captured here and restored in
		// finally.
		System.setOut(new PrintStream(printed, true));
		try {
			press(app.bctab.jbWorkDone);
		} finally {
			System.setOut(out);
		}
		// The first group is the dataset id printed in the call, made of hex digits and dashes.
		Matcher call = Pattern.compile("page: megaAppletDatasetSelected\\[([-0-9a-f]+), sample-parameters\\]").matcher(printed.toString());
		assertTrue(call.find(), printed.toString());
		Path stored = ProgramStart.results.resolve(call.group(1)).resolve("unit.msh");
		// The file stored under that id must equal the written .msh byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(base.getPath() + ".msh").toPath()), Files.readAllBytes(stored));
		assertEquals("SAVED", app.bctab.jbWorkDone.getText());
		assertFalse(app.bctab.jbWorkDone.isEnabled());
	}
}
