/*
 * Drives the program as a user would and checks the numbers each tool produces against the known
 * fields of the test grids. Each test starts a fresh program with startWith, which loads a file
 * through the load button, draws one frame and selects a tab. Controls are then clicked on the
 * Swing event thread through onEdt. Some results exist only after a frame has been rendered, so
 * canvas.display() or UserInput.drawFrame follows the clicks that need one. Canvas positions are
 * given in data coordinates and turned into pixels with UserInput.pixel, recomputed after the view
 * is rotated.
 */
package result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static result.ProgramStart.onEdt;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The DAVA tools of the Mesh, Contour, Vector and Streamline tabs, used as a user does: data
 * loaded with the Main tab's load button, then the tab's controls and Ctrl+mouse on the canvas.
 * grid2d.rlt holds p = x + 2y with a uniform flow (1, 0.5); grid3d.rlt p = x + y + z with flow
 * (1, 0, 0); tri.rlt two triangles with p = 1 + x + y.
 */
class DavaToolJobsTest {
	/**
	 * The path is resolved against the working directory, so the tests must run from the module
	 * root holding src/test/resources.
	 */
	static File res(String name) {
		return new File("src/test/resources/dava2/" + name);
	}

	/**
	 * The file is handed to UserInput before the click that opens the load, and a frame is drawn
	 * afterwards so the loaded data has been rendered once.
	 */
	static void load(eDAVA app, File file) throws Exception {
		UserInput.answerFileDialog(file);
		onEdt(() -> app.maintab.fileLoad.doClick());
		app.canvas.display();
	}

	static eDAVA startWith(String name, int tab) throws Exception {
		eDAVA app = ProgramStart.start(0);
		load(app, res(name));
		onEdt(() -> app.jtab.setSelectedIndex(tab));
		return app;
	}

	/**
	 * Both points are turned into pixels at z = 0 and dragged with Ctrl held; passing the same
	 * point twice acts as a Ctrl-click there.
	 */
	static void ctrl(eDAVA app, double[] from, double[] to, int button) throws Exception {
		int[] a = UserInput.pixel(app.listener, from[0], from[1], 0), b = UserInput.pixel(app.listener, to[0], to[1], 0);
		UserInput.withControl(app.canvas, () -> UserInput.drag(app.canvas, a[0], a[1], b[0], b[1], button));
	}

	static double num(JTextField field) {
		return Double.parseDouble(field.getText());
	}

	/** Pixels of the next frame drawn in pure red. */
	static int redPixels(eDAVA app) {
		BufferedImage image = UserInput.drawFrame(app.canvas);
		int red = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) red++;
		return red;
	}

	/** The iso-surface has triangles, every corner of them at p = x + y + z = level. */
	static void assertIsoSurfaceAt(SectionData iso, double level) {
		assertTrue(iso.elmt_max > 0);
		for (int e = 0; e < iso.elmt_max; e++)
			for (int k = 0; k < 3; k++)
				assertEquals(level, iso.nodeValue[0][k][e] + iso.nodeValue[1][k][e] + iso.nodeValue[2][k][e], 1e-9);
	}

	@Test
	void meshTabSetsModeColourIndexSweepsAndCutsSections() throws Exception {
		eDAVA app = startWith("grid3d.rlt", 1);
		JoglDisplay l = app.listener;
		MeshTab m = app.mesh;
		// The mesh is shown after loading, so the first click hides it, and the tab's box and the
		// Main tab's box must agree.
		onEdt(() -> m.jmeshshow.doClick());
		assertFalse(l.showMesh || app.maintab.cbMesh.isSelected());
		onEdt(() -> {
			m.jmeshshow.doClick();
			m.jpoint.doClick();
			// Colour sliders run 0 to 100, so 20 gives a red component of 0.2.
			m.jR_index.setValue(20);
			m.ji_sweep.setValue(50);
			m.ji_planebar.doClick();
			m.ji_sweep.setValue(100);
			m.spSkipIndex.setValue(2);
			// At 50 the x section sits at x = 0.5, and at 25 it sits at x = 0.25, as checked
			// below.
			m.jx_index.setValue(50);
			m.jx_indexbar.doClick();
		});
		assertTrue(l.showMesh && app.maintab.cbMesh.isSelected());
		assertEquals(1, l.mesh_mode);
		assertEquals(0.2, l.mesh_color_red, 1e-9);
		assertTrue(l.setIndexSweeep_i && l.setIndexSweeep_x);
		assertEquals(100, l.mesh_show_i_end);
		assertEquals(2, l.mesh_show_skip_index);

		app.canvas.display();	// the section is cut when the next frame is drawn
		SectionData sd = l.sd[0];
		assertTrue(sd.elmt_max > 0);
		for (int e = 0; e < sd.elmt_max; e++)
			for (int c = 0; c < 3; c++) {
				assertEquals(0.5, sd.nodeValue[0][c][e], 1e-9);
				// Variable 6 is p, so at x = 0.5 each corner must satisfy p = 0.5 + y + z.
				assertEquals(0.5 + sd.nodeValue[1][c][e] + sd.nodeValue[2][c][e], sd.nodeValue[6][c][e], 1e-9);
			}
		onEdt(() -> m.jx_index.setValue(25));
		app.canvas.display();
		assertEquals(0.25, l.sd[0].nodeValue[0][0][0], 1e-9);
		// A second click on the bar takes the section away, leaving no triangles.
		onEdt(() -> m.jx_indexbar.doClick());
		assertEquals(0, l.sd[0].elmt_max);

		// at skip 2 the plane k = 2 (z = 1) is one cell, the first triangle is drawn and the 2D
		// grid read after it has the cell x 1..2, y 0..1
		onEdt(() -> {
			// Red 100 with green and blue 0 makes the mesh pure red, the colour
			// assertFaceFillsWhatLineOutlines looks for.
			m.jR_index.setValue(100);
			m.jG_index.setValue(0);
			m.jB_index.setValue(0);
			m.ji_planebar.doClick();
			m.jk_sweep.setValue(100);
			m.jk_planebar.doClick();
		});
		assertFaceFillsWhatLineOutlines(app, 0.5, 0.5, 1.0);
		// The same check then runs on the unstructured triangles and on the 2D grid, each freshly
		// loaded.
		load(app, res("tri.rlt"));
		assertFaceFillsWhatLineOutlines(app, 0.7, 0.3, 0);
		load(app, res("grid2d.rlt"));
		assertFaceFillsWhatLineOutlines(app, 1.5, 0.5, 0);
	}

	/** A point inside a cell is left empty by Line and filled in the mesh colour (red) by Face. */
	static void assertFaceFillsWhatLineOutlines(eDAVA app, double x, double y, double z) throws Exception {
		// The pixel is worked out once and read from two frames, Line first and then Face.
		int[] p = UserInput.pixel(app.listener, x, y, z);
		onEdt(() -> app.mesh.jline.doClick());
		assertFalse((UserInput.drawFrame(app.canvas).getRGB(p[0], p[1]) & 0xFFFFFF) == 0xFF0000);
		onEdt(() -> app.mesh.jface.doClick());
		assertEquals(0xFF0000, UserInput.drawFrame(app.canvas).getRGB(p[0], p[1]) & 0xFFFFFF);
	}

	@Test
	void blankingHidesNodesBelowAndAboveTheThresholdsUntilReset() throws Exception {
		eDAVA app = startWith("grid2d.rlt", 1);
		MeshTab m = app.mesh;
		MeshData md = app.listener.mzd.md[0];
		// p is x + 2y, and the tab shows its largest value as 5.0 in Range_Max.
		double[] p = md.dataValue[2];
		onEdt(() -> m.VarSelection.setSelectedIndex(2));
		assertEquals("5.0", m.Range_Max.getText());
		onEdt(() -> {
			m.blanking_Text_Less.setText("2");
			m.blank_Less.doClick();
			m.blanking_Text_More.setText("4");
			m.blank_More.doClick();
		});
		for (int n = 0; n < p.length; n++)
			assertEquals(p[n] < 2 || p[n] > 4 ? 0 : 1, md.dataBlanking[n], "node " + n);
		app.canvas.display();

		onEdt(() -> m.blank_Less.doClick());	// unchecked: the nodes below 2 come back
		for (int n = 0; n < p.length; n++)
			assertEquals(p[n] > 4 ? 0 : 1, md.dataBlanking[n], "node " + n);
		onEdt(() -> m.VarSelection.setSelectedIndex(3));	// another variable resets all blanking
		for (int n = 0; n < p.length; n++)
			assertEquals(1, md.dataBlanking[n]);
		assertFalse(m.blank_More.isSelected());
	}

	@Test
	void probeShowsTheValuesInterpolatedAtTheCtrlClickedPoint() throws Exception {
		eDAVA app = startWith("grid2d.rlt", 1);
		onEdt(() -> app.mesh.cbProbe.doClick());
		assertTrue(app.listener.probeMode);
		// At (0.75, 0.25), p = 0.75 + 2 * 0.25 = 1.25 and v = 0.5, the values checked below.
		double[] at = { 0.75, 0.25 };
		ctrl(app, at, at, MouseEvent.BUTTON1);

		DataProbe window = app.listener.dataprobe1;
		assertTrue(window.isVisible());
		assertEquals("Data Probe", window.getTitle());
		double x = num(window.jt_var[0]), y = num(window.jt_var[1]);
		assertEquals(0.75, x, 0.01);
		assertEquals(0.25, y, 0.01);
		assertEquals(x + 2 * y, num(window.jt_var[2]), 1e-9);
		assertEquals(0.5, num(window.jt_var[4]), 1e-9);
		assertEquals("1", window.jt_index[1].getText());	// cell i = 1, j = 0
		assertEquals("0", window.jt_index[2].getText());

		// A point outside the grid adds (OB) to the title and fills the values with -999.
		double[] outside = { 2.2, 0.75 };
		ctrl(app, outside, outside, MouseEvent.BUTTON1);
		window = app.listener.dataprobe1;
		assertEquals("Data Probe (OB)", window.getTitle());
		assertEquals(-999, num(window.jt_var[2]));
	}

	@Test
	void in3DTheProbeSlidesAlongTheCtrlRightClickedRayAndStreamlinesCrossTheCells() throws Exception {
		eDAVA app = startWith("grid3d.rlt", 1);
		JoglDisplay l = app.listener;
		onEdt(() -> app.mesh.cbProbe.doClick());
		// Ctrl+right-click fixes a probe ray through the pixel of (0.6, 0.7, 0.5); the view is
		// then rotated so the ray spans several pixels.
		int[] at = UserInput.pixel(l, 0.6, 0.7, 0.5);
		UserInput.withControl(app.canvas, () -> UserInput.click(app.canvas, at[0], at[1], MouseEvent.BUTTON3));
		UserInput.mouse(app.canvas, MouseEvent.MOUSE_PRESSED, 300, 300, MouseEvent.BUTTON1);	// rotate to see the ray
		// Four drag steps, with a frame drawn after each, apply the rotation before the ray ends
		// are projected.
		for (int step = 1; step <= 4; step++) {
			UserInput.mouse(app.canvas, MouseEvent.MOUSE_DRAGGED, 300 + 20 * step, 300 + 8 * step, MouseEvent.BUTTON1);
			app.canvas.display();
		}
		UserInput.mouse(app.canvas, MouseEvent.MOUSE_RELEASED, 380, 332, MouseEvent.BUTTON1);
		int[] a = UserInput.pixel(l, l.probe_start[0], l.probe_start[1], l.probe_start[2]);
		int[] b = UserInput.pixel(l, l.probe_end[0], l.probe_end[1], l.probe_end[2]);
		// With the ends more than 50 pixels apart, a click halfway between them lands on the
		// middle of the ray rather than at an end.
		assertTrue(Math.abs(a[0] - b[0]) > 50);
		UserInput.withControl(app.canvas, () -> UserInput.click(app.canvas, (a[0] + b[0]) / 2, (a[1] + b[1]) / 2, MouseEvent.BUTTON1));
		DataProbe window = l.dataprobe1;
		assertEquals("Data Probe", window.getTitle());
		double x = num(window.jt_var[0]), y = num(window.jt_var[1]), z = num(window.jt_var[2]);
		assertEquals(0.6, x, 0.01);
		assertEquals(0.7, y, 0.01);
		assertEquals(0.5, z, 0.1);
		assertEquals(x + y + z, num(window.jt_var[6]), 0.2);	// inverse-distance weights of the corners

		StreamlineTab s = app.slp;
		onEdt(() -> {
			app.jtab.setSelectedIndex(4);
			s.jstreamshow.doClick();
			s.jsingle.doClick();
			s.xpoint.setText("0.1");
			s.ypoint.setText("0.3");
			s.zpoint.setText("0.6");
			// The flow here is (1, 0, 0), so the streamline must advance in x while keeping y =
			// 0.3 and z = 0.6.
			s.jok.doClick();
		});
		StreamLine line = l.stline[0];
		assertTrue(line.n_pt > 3);
		for (int i = 1; i < line.n_pt; i++) {
			assertTrue(line.pt[i][0] > line.pt[i - 1][0]);
			assertEquals(0.3, line.pt[i][1], 1e-9);
			assertEquals(0.6, line.pt[i][2], 1e-9);
		}
		app.canvas.display();
	}

	@Test
	void objectLoadReadsTheIbmCircleAndBlocksIt() throws Exception {
		eDAVA app = startWith("grid2d.rlt", 1);
		JoglDisplay l = app.listener;
		UserInput.answerFileDialog(res("circle.ibm"));
		onEdt(() -> app.mesh.jbtn_blocking.doClick());
		GeometryWithNPoints circle = l.ibmGeometry;
		// Loading an object file turns blocking on and enables its box; a later click on the box
		// turns blocking off.
		assertEquals(100, circle.nPoints);
		for (int i = 0; i < circle.nPoints; i++)
			assertEquals(0.25, Math.hypot(circle.x[i] - 0.5, circle.y[i] - 0.5), 1e-9);
		assertTrue(app.mesh.jcb_blocking.isEnabled() && app.mesh.jcb_blocking.isSelected() && l.objBlocking);
		app.canvas.display();
		onEdt(() -> app.mesh.jcb_blocking.doClick());
		assertFalse(l.objBlocking);
	}

	@Test
	void objectFilesOfUnknownShapesLeaveBlockingOffAndPointFilesAreRead() throws Exception {
		eDAVA app = startWith("grid2d.rlt", 1);
		File unknown = File.createTempFile("shape", ".ibm");
		// An unknown shape keyword yields zero points, and blocking stays disabled.
		Files.writeString(unknown.toPath(), "ellipse\n0.5 0.5 0.25\n");
		UserInput.answerFileDialog(unknown);
		onEdt(() -> app.mesh.jbtn_blocking.doClick());
		assertEquals(0, app.listener.ibmGeometry.nPoints);
		assertFalse(app.mesh.jcb_blocking.isEnabled() || app.listener.objBlocking);

		UserInput.answerFileDialog(res("square.ibm"));
		onEdt(() -> app.mesh.jbtn_blocking.doClick());
		GeometryWithNPoints square = app.listener.ibmGeometry;
		assertEquals(4, square.nPoints);
		assertEquals(0.4, square.x[2], 1e-9);
		assertEquals(0.4, square.y[3], 1e-9);
		assertTrue(app.mesh.jcb_blocking.isEnabled() && app.listener.objBlocking);
	}

	@Test
	void contoursFindLinesAtTheLevelsAndIsoSurfacesIn3D() throws Exception {
		eDAVA app = startWith("grid2d.rlt", 2);
		JoglDisplay l = app.listener;
		ContourTab c = app.contour;
		onEdt(() -> {
			c.jcontourshow.doClick();
			// Component 2 is p = x + 2y; with min 1.25, max 3.25 and 3 levels, the levels are
			// 1.25, 2.25 and 3.25, one apart.
			c.jcbComp.setSelectedIndex(2);
			c.jchConLine.doClick();
			c.jchConFlood.doClick();
			c.contour_min.setText("1.25");
			c.contour_max.setText("3.25");
			c.spConLevel.setValue(3);
			c.japply.doClick();
			c.jchConShowLegend.doClick();
		});
		assertTrue(l.showContour && app.maintab.cbContour.isSelected() && l.showLegend);
		assertEquals(1, l.contourPlotMode);
		MeshData md = l.mzd.md[0];
		for (int level = 0; level < 3; level++) {
			assertTrue(md.contourCount[level] > 0);
			for (int s = 0; s < md.contourCount[level]; s++) {
				// convert2to1_contour maps a level and a segment number to the flat index of the
				// contour arrays.
				int i = md.convert2to1_contour(level, s);
				assertEquals(1.25 + level, md.contourStartX[i] + 2 * md.contourStartY[i], 1e-9);
				assertEquals(1.25 + level, md.contourEndX[i] + 2 * md.contourEndY[i], 1e-9);
			}
		}
		app.canvas.display();

		load(app, res("grid3d.rlt"));
		onEdt(() -> c.jcontourshow.doClick());
		app.canvas.display();
		// Component 6 is p on the 3D grid.
		onEdt(() -> c.jcbComp.setSelectedIndex(6));
		app.canvas.display();	// the iso-surfaces are found when the next frame is drawn
		onEdt(() -> {
			c.spConLevel.setValue(4);
			c.japply.doClick();
		});
		app.canvas.display();
		assertEquals(4, l.numOfIsoSurfaces);
		for (int s = 1; s <= 2; s++)	// levels 0, 1, 2, 3 of p
			assertIsoSurfaceAt(l.sdis[s], s);
		onEdt(() -> {
			c.contour_min.setText("0.5");
			c.contour_max.setText("2.5");
			c.spConLevel.setValue(3);
			c.japply.doClick();
		});
		app.canvas.display();
		assertEquals(3, l.numOfIsoSurfaces);
		for (int s = 0; s < 3; s++)	// the typed range: levels 0.5, 1.5, 2.5
			assertIsoSurfaceAt(l.sdis[s], 0.5 + s);
		onEdt(() -> {
			c.jrange_min.setValue(50);
			c.jcbRange_min.doClick();
		});
		assertTrue(l.sweepIsoSurface);
		assertEquals(1, l.sweepIsoSurfaceValue);
		onEdt(() -> c.jrange_min.setValue(100));
		assertEquals(2, l.sweepIsoSurfaceValue);
		app.canvas.display();
	}

	@Test
	void lineProbeOnFeDataSamplesTheCtrlDraggedLine() throws Exception {
		eDAVA app = startWith("tri.rlt", 2);
		ContourTab c = app.contour;
		// A Ctrl-drag over the triangles sets up a line probe from (0.2, 0.1) to (0.8, 0.7); the
		// tab shows its start x and end y.
		ctrl(app, new double[] { 0.2, 0.1 }, new double[] { 0.8, 0.7 }, MouseEvent.BUTTON1);
		assertTrue(app.listener.showLinePlotCurrent);
		assertEquals(0.2, num(c.xpoint), 0.01);
		assertEquals(0.7, num(c.ypoint2), 0.01);
		app.canvas.display();

		UnstructuredData ud = app.listener.mzd.ud[0];
		int chains = ud.nbound;
		// OK stores the line as one more boundary chain, sampled at 100 points from start to end,
		// and clears the typed coordinates.
		onEdt(() -> c.jok.doClick());
		assertEquals(chains + 1, ud.nbound);
		assertEquals(100, ud.boundNedge[ud.nbound - 1]);
		double[][] line = ud.boundNodeValue[ud.nbound - 1];
		assertEquals(0.2, line[0][0], 0.01);
		assertEquals(0.8, line[99][0], 0.01);
		for (double[] point : line)
			assertEquals(1 + point[0] + point[1], point[2], 0.2);	// inverse-distance weights of the corners
		assertEquals("0.", c.xpoint.getText());
		assertFalse(app.listener.showLinePlotCurrent);
	}

	@Test
	void vectorSettingsReachTheDisplayAndArrowsTakeTheUserColour() throws Exception {
		eDAVA app = startWith("grid2d.rlt", 3);
		JoglDisplay l = app.listener;
		VectorTab v = app.vector;
		assertEquals(3, l.n_vector_var[0]);	// u and v chosen by name
		assertEquals(4, l.n_vector_var[1]);
		onEdt(() -> {
			v.show_vector.doClick();
			v.uvelocity.setSelectedIndex(4);
			v.vvelocity.setSelectedIndex(3);
			// Apply carries the typed length, angle and ratio into the display.
			v.jlengthText.setText("0.2");
			v.jangleText.setText("40");
			v.jarText.setText("0.25");
			v.japply.doClick();
			v.jonly.doClick();
			// With red 100 and green 0 the arrows come out pure red, so over 50 red pixels appear;
			// clicking jonly again turns the user colour off, and none remain.
			v.jR_color.setValue(100);
			v.jG_color.setValue(0);
		});
		assertTrue(l.showVector && app.maintab.cbVector.isSelected());
		assertEquals(4, l.n_vector_var[0]);
		assertEquals(3, l.n_vector_var[1]);
		assertEquals(0.2, l.vec_length);
		assertEquals(40, l.get_arrow_angle);
		assertEquals(0.25, l.arrow_ratio);
		assertTrue(l.vector_color_change);
		assertTrue(redPixels(app) > 50);
		onEdt(() -> v.jonly.doClick());
		assertEquals(0, redPixels(app));
	}

	@Test
	void streamlinesFollowTheFlowFromSingleRakeAndDraggedSeeds() throws Exception {
		eDAVA app = startWith("grid2d.rlt", 4);
		JoglDisplay l = app.listener;
		StreamlineTab s = app.slp;
		onEdt(() -> {
			s.jstreamshow.doClick();
			s.jsingle.doClick();
			s.xpoint.setText("0.1");
			s.ypoint.setText("0.2");
			s.jok.doClick();
		});
		assertTrue(l.showStreamline && app.maintab.cbStreamline.isSelected());
		assertEquals(1, l.numOfStreamlines);
		StreamLine line = l.stline[0];
		assertTrue(line.n_pt > 3);
		for (int i = 0; i < line.n_pt; i++) {
			// With flow (1, 0.5) from (0.1, 0.2), the line is y = 0.2 + 0.5(x - 0.1); for example,
			// x = 0.5 gives y = 0.4.
			assertEquals(0.2 + 0.5 * (line.pt[i][0] - 0.1), line.pt[i][1], 1e-9);
			if (i > 0) assertTrue(line.pt[i][0] > line.pt[i - 1][0]);
		}

		onEdt(() -> {
			s.jrake.doClick();
			// Three rake seeds between y = 0.1 and 0.5 are spaced (0.5 - 0.1) / 2 = 0.2 apart, at
			// 0.1, 0.3 and 0.5; a jTime of 0.05 gives a timer delay of 50.
			s.jseednumber.setText("3");
			s.jTime.setText("0.05");
			s.japply.doClick();
			s.jclear.doClick();
			s.xpoint.setText("0.1");
			s.ypoint.setText("0.1");
			s.xpoint2.setText("0.1");
			s.ypoint2.setText("0.5");
			s.jok.doClick();
		});
		assertEquals(50, s.stTimer.getDelay());
		assertEquals(3, l.numOfStreamlines);
		for (int r = 0; r < 3; r++)
			assertEquals(0.1 + 0.2 * r, l.stline[r].pt[0][1], 1e-9);

		onEdt(() -> s.jclear.doClick());
		app.canvas.display();
		ctrl(app, new double[] { 0.2, 0.2 }, new double[] { 0.2, 1.2 }, MouseEvent.BUTTON1);
		assertEquals(3, l.numOfStreamlines);
		assertEquals(0.2, l.stline[0].pt[0][1], 0.01);
		assertEquals(0.7, l.stline[1].pt[0][1], 0.01);
		assertTrue(l.stline[2].n_pt > 2);

		onEdt(() -> {
			s.jLine.setSelectedIndex(1);
			s.janimate.doClick();
		});
		assertEquals(1, l.streamlineDrawType);
		assertTrue(l.showAni && s.stTimer.isRunning() && !s.jregular.isSelected());
		// The timer runs on its own, so the test waits until it has highlighted a point of the
		// first line.
		ProgramStart.waitFor(() -> l.stline[0].n_pt_hilight >= 0);
		app.canvas.display();
		onEdt(() -> {
			s.jregular.doClick();
			s.jclear.doClick();
		});
		assertFalse(s.stTimer.isRunning());
		assertEquals(0, l.numOfStreamlines);

		// A seed where the flow stands still, (u, v) = (p, p) at the origin: the line ends there.
		onEdt(() -> {
			app.vector.uvelocity.setSelectedIndex(2);
			app.vector.vvelocity.setSelectedIndex(2);
			s.jsingle.doClick();
			s.xpoint.setText("0");
			s.ypoint.setText("0");
			s.jok.doClick();
		});
		assertEquals(1, l.numOfStreamlines);
		assertEquals(1, l.stline[0].n_pt);
	}
}
