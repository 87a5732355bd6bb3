/*
 * Drives the DAVA viewer through eight user jobs end to end. Each test starts the program and
 * loads sample files through the Main tab's load button, with the file dialog answered in advance.
 * It then presses controls on the event thread and checks both the display listener's fields and
 * the pixels of a rendered frame. Pixel checks sort colours with the predicates below and either
 * count them or search near a point. The field app holds the running program, so start must run
 * before load, draw or any mouse helper.
 */
package result;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.IntPredicate;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The DAVA-mode jobs D1 to D8, each run from the start as a user runs it. */
class DavaViewJobsTest {
	/**
	 * Red channel above 200, green and blue below 80; callers mask off alpha first, so 0xFF2020
	 * passes and 0xFF8020 does not.
	 */
	static final IntPredicate RED = c -> (c >> 16 & 255) > 200 && (c >> 8 & 255) < 80 && (c & 255) < 80;
	static final IntPredicate GREEN = c -> (c >> 16 & 255) < 80 && (c >> 8 & 255) > 200 && (c & 255) < 80;
	static final IntPredicate DARK = c -> (c >> 16 & 255) < 60 && (c >> 8 & 255) < 60 && (c & 255) < 60;
	/**
	 * Red equals blue and lies strictly between 170 and 186, with green unchecked; 0xB4B4B4 (180
	 * each) passes, while 0xBABABA (186) fails.
	 */
	static final IntPredicate GREY = c -> (c >> 16 & 255) == (c & 255) && (c & 255) > 170 && (c & 255) < 186;
	/**
	 * Anything but pure white, so every pixel that differs from the background counts.
	 */
	static final IntPredicate DRAWN = c -> c != 0xFFFFFF;

	/**
	 * Set by start and read by every helper and test step.
	 */
	eDAVA app;

	/** Starts DAVA mode. */
	eDAVA start() throws Exception {
		return app = ProgramStart.start(0);
	}

	/**
	 * Resolves the name under the /dava folder of the test classpath; getResource returns null for
	 * a missing file, so toURI then throws.
	 */
	static File sample(String name) throws Exception {
		return new File(DavaViewJobsTest.class.getResource("/dava/" + name).toURI());
	}

	/** The Main tab's load button, answered with the sample file. */
	void load(String name) throws Exception {
		// The answer is registered before the click so that the dialog the button opens finds it
		// waiting.
		UserInput.answerFileDialog(sample(name));
		ProgramStart.onEdt(() -> app.maintab.fileLoad.doClick());
	}

	BufferedImage draw() {
		return UserInput.drawFrame(app.canvas);
	}

	/**
	 * Scans every pixel row by row, masking off alpha so the predicate sees only 0xRRGGBB.
	 */
	static int count(BufferedImage image, IntPredicate colour) {
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (colour.test(image.getRGB(x, y) & 0xFFFFFF)) n++;
		return n;
	}

	static int[] rgb(BufferedImage image) {
		// Packs the whole image into one row-major array with stride equal to the width, so two
		// frames can be compared for any change at all.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	/** True when a pixel of the colour lies within 3 pixels of the canvas point. */
	static boolean near(BufferedImage image, int[] p, IntPredicate colour) {
		// Searches the 7 by 7 box centred on p, skipping points outside the image, so a point near
		// an edge still works.
		for (int y = p[1] - 3; y <= p[1] + 3; y++)
			for (int x = p[0] - 3; x <= p[0] + 3; x++)
				if (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight() && colour.test(image.getRGB(x, y) & 0xFFFFFF))
					return true;
		return false;
	}

	/**
	 * Structured data (numOfZones above 0) reports imax x jmax x kmax of the first zone; otherwise
	 * it reports the first unstructured zone's nnode/nelmt. For example "2 0 1 [x, y, p, u, v] 4/2
	 * 0.1" means 2D, no structured zone, one unstructured zone, 4 nodes, 2 elements, and 0.1 as
	 * the last node's value of v.
	 */
	static String summary(MultiZone m) {
		String size = m.numOfZones > 0 ? m.md[0].imax + "x" + m.md[0].jmax + "x" + m.md[0].kmax : m.ud[0].nnode + "/" + m.ud[0].nelmt;
		double[][] values = m.numOfZones > 0 ? m.md[0].dataValue : m.ud[0].nodeValue;
		// The last variable's values; the final entry of this array is the value at the last node.
		double[] last = values[m.numOfVariables - 1];
		return m.dataDimension + " " + m.numOfZones + " " + m.numOfUZones + " " + Arrays.toString(m.valueComponent) + " " + size + " " + last[last.length - 1];
	}

	@Test
	void d1LoadReadsEachFormatAndFitsTheMeshOnTheCanvas() throws Exception {
		start();
		String[][] cases = { // consecutive files differ in dimension or variables, so none is combined
				{ "tecplot_1d_line.rlt", "1 1 0 [x, cp] 5x1x1 0.2" },
				{ "tecplot_2d_structured.rlt", "2 1 0 [x, y, p, u, v] 3x2x1 0.2" },
				{ "tecplot_3d_structured.rlt", "3 1 0 [x, y, z, u, v, w, p] 2x2x2 2.7" },
				{ "tecplot_unstructured_tri.rlt", "2 0 1 [x, y, p, u, v] 4/2 0.1" },
				{ "tecplot_3d_block.rlt", "3 1 0 [x, y, z, p] 2x2x2 2.7" },
				{ "tecplot_unstructured_quad.rlt", "2 0 1 [x, y, p, u, v] 6/2 0.2" },
				{ "plot3d_grid.rlt", "3 1 0 [x, y, z] 2x2x2 1.0" },
				{ "predetermined_3d.rlt", "3 1 0 [x, y, z, p] 2x2x2 2.7" } };
		// Each case loads a file, compares its summary, checks that the listener holds the same
		// data set as the Main tab, reads the report and draws one frame.
		for (String[] c : cases) {
			load(c[0]);
			MultiZone m = app.maintab.mzd;
			assertEquals(c[1], summary(m), c[0]);
			assertEquals(m, app.listener.mzd);
			String report = eDAVA.report_area.getText();
			assertTrue(report.startsWith("New Dataset Loading"), report);
			assertTrue(report.contains("Var1=" + m.valueComponent[0] + ",   Var2=" + m.valueComponent[1]), report);
			assertTrue(report.contains("Global Range: x=(" + m.mzdataMin[0] + ", " + m.mzdataMax[0] + ")"), report);
			BufferedImage image = draw();
			// 1D data switches the display to plot mode 1 and draws red points, so the view-box
			// checks below apply only to 2D and 3D data.
			if (m.dataDimension == 1) {
				assertEquals(1, app.listener.PlotMode, c[0]);
				assertTrue(count(image, RED) > 100, c[0]);
				continue;
			}
			assertEquals(0, app.listener.PlotMode, c[0]);
			for (int n = 0; n < 2; n++)	// the data box lies inside the view, which is at most twice as high
				assertTrue(app.listener.viewVolMin[n] <= m.mzdataMin[n] && app.listener.viewVolMax[n] >= m.mzdataMax[n], c[0]);
			// The 2.01 factor leaves a little slack over twice the data height for rounding.
			assertTrue(app.listener.viewVolMax[1] - app.listener.viewVolMin[1] <= 2.01 * (m.mzdataMax[1] - m.mzdataMin[1]), c[0]);
			assertTrue(count(image, DRAWN) > 100, c[0]);	// the mesh
		}
	}

	@Test
	void d2SecondFileIsCombinedAndAnimationStepsThroughTheZones() throws Exception {
		start();
		load("tecplot_2d_structured.rlt");
		load("tecplot_2d_two_zones.rlt");
		MultiZone m = app.maintab.mzd;
		// One zone from the first file plus two from the second make three, because both files
		// share dimension and variables.
		assertEquals(3, m.numOfZones);
		assertEquals(m, app.listener.mzd);
		assertEquals(3.2, m.md[2].dataValue[2][5]);	// p of the last node of the second file's second zone
		// The global range of p spans both files, from 1.0 to 3.2.
		assertEquals(1.0, m.mzdataMin[2]);
		assertEquals(3.2, m.mzdataMax[2]);
		assertTrue(eDAVA.report_area.getText().contains("( << Accumulative Loading!! )"));

		// Entry 3 of the visual combo opens the animation panel and puts the display in plot mode
		// 2.
		ProgramStart.onEdt(() -> app.maintab.jComboVisual.setSelectedIndex(3));
		AnimationFlow af = app.maintab.af;
		JoglDisplay l = app.listener;
		assertTrue(af.isVisible());
		assertEquals(2, l.PlotMode);
		// m_chosen starts at zone 0, and each click appends the zone it lands on.
		StringBuilder steps = new StringBuilder().append(l.m_chosen);
		// Traced: next gives 1, last gives 2, next wraps to 0, previous wraps to 2, previous gives
		// 1, first gives 0.
		for (javax.swing.JButton b : new javax.swing.JButton[] { af.jnb, af.jlb, af.jnb, af.jpb, af.jpb, af.jfb }) {
			ProgramStart.onEdt(b::doClick);
			steps.append(l.m_chosen);
		}
		assertEquals("0120210", steps.toString());	// next, last, next wraps, previous wraps, previous, first
		draw();

		ProgramStart.onEdt(af.jab::doClick);	// play
		// Play starts the timer, and waitFor blocks until the timer has moved the display off zone
		// 0.
		ProgramStart.waitFor(() -> l.m_chosen != 0);
		ProgramStart.onEdt(af.jab::doClick);	// pause
		assertFalse(af.timer.isRunning());

		load("tecplot_2d_structured.rlt");	// a third file, then the animation again
		ProgramStart.onEdt(() -> app.maintab.jComboVisual.setSelectedIndex(3));
		ProgramStart.onEdt(af.jlb::doClick);
		// The third file's single zone is appended, and the last button reaching zone 3 shows that
		// the panel sees the enlarged data set.
		assertEquals(4, l.mzd.numOfZones);
		assertEquals(app.maintab.mzd, l.mzd);
		assertEquals(3, l.m_chosen);
		draw();
	}

	@Test
	void d3OverlayCheckBoxesSwitchWhatIsDrawn() throws Exception {
		start();
		load("tecplot_2d_structured.rlt");
		MainTab mt = app.maintab;
		JoglDisplay l = app.listener;
		BufferedImage mesh = draw();
		// A freshly loaded data set shows only its mesh, drawn in dark lines.
		assertTrue(count(mesh, DARK) > 300);
		// Each Main tab checkbox sets the listener's flag and the matching panel's checkbox
		// together, as the paired asserts check.
		ProgramStart.onEdt(mt.cbMesh::doClick);
		assertFalse(l.showMesh || app.mesh.jmeshshow.isSelected());
		assertEquals(0, count(draw(), DARK));
		ProgramStart.onEdt(mt.cbContour::doClick);
		assertTrue(l.showContour && app.contour.jcontourshow.isSelected());
		assertTrue(count(draw(), RED) > 1000);
		ProgramStart.onEdt(mt.cbBoundary::doClick);
		assertTrue(l.showBoundary);
		assertTrue(count(draw(), GREY) > 300);
		ProgramStart.onEdt(mt.cbVector::doClick);
		assertTrue(l.showVector && app.vector.show_vector.isSelected());
		assertTrue(count(draw(), DARK) > 50);	// arrows
		ProgramStart.onEdt(mt.cbAxis::doClick);
		ProgramStart.onEdt(mt.cbStreamline::doClick);
		assertTrue(l.showAxis && l.showStreamline && app.slp.jstreamshow.isSelected());
		draw();
		for (JCheckBox cb : new JCheckBox[] { mt.cbContour, mt.cbVector, mt.cbBoundary, mt.cbAxis, mt.cbStreamline })
			ProgramStart.onEdt(cb::doClick);
		assertFalse(l.showContour || l.showVector || l.showBoundary || l.showAxis || l.showStreamline);
		assertFalse(app.contour.jcontourshow.isSelected() || app.vector.show_vector.isSelected() || app.slp.jstreamshow.isSelected());
		// With every overlay off, fewer than 5 non-white pixels remain.
		assertTrue(count(draw(), DRAWN) < 5);
	}

	@Test
	void d4ResetButtonAndCtrlFRestoreTheFittedView() throws Exception {
		start();
		load("tecplot_3d_structured.rlt");
		draw();
		JoglDisplay l = app.listener;
		// The fitted view box, taken right after loading, is what both the reset button and Ctrl+F
		// must bring back.
		double[] fitted = { l.viewVolMin[0], l.viewVolMin[1], l.viewVolMax[0], l.viewVolMax[1] };
		// A middle-button drag pans, and a left-button drag rotates the 3D model.
		UserInput.drag(app.canvas, 300, 300, 380, 340, MouseEvent.BUTTON2);
		rotate(300, 300, 340, 360);
		assertNotEquals(fitted[0], l.viewVolMin[0]);
		assertNotEquals(1.0, l.m_model[0]);
		ProgramStart.onEdt(app.maintab.jbinit_View::doClick);
		draw();
		assertArrayEquals(fitted, new double[] { l.viewVolMin[0], l.viewVolMin[1], l.viewVolMax[0], l.viewVolMax[1] });
		// Reset also restores the 16 values of the identity model matrix.
		assertArrayEquals(new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, l.m_model);

		// A wheel step plus a pan moves the view again before Ctrl+F is tried.
		wheel(350, 350, 1);
		UserInput.drag(app.canvas, 300, 300, 380, 340, MouseEvent.BUTTON2);
		draw();
		assertNotEquals(fitted[0], l.viewVolMin[0]);
		UserInput.withControl(app.canvas, () -> UserInput.type(app.canvas, KeyEvent.VK_F, 'f'));
		draw();
		assertArrayEquals(fitted, new double[] { l.viewVolMin[0], l.viewVolMin[1], l.viewVolMax[0], l.viewVolMax[1] });
	}

	/**
	 * A frame is drawn after the drag and again after the release, so the drag is rendered before
	 * the button goes up.
	 */
	void rotate(int x0, int y0, int x1, int y1) throws Exception {
		UserInput.mouse(app.canvas, MouseEvent.MOUSE_PRESSED, x0, y0, MouseEvent.BUTTON1);
		UserInput.mouse(app.canvas, MouseEvent.MOUSE_DRAGGED, x1, y1, MouseEvent.BUTTON1);
		draw();
		UserInput.mouse(app.canvas, MouseEvent.MOUSE_RELEASED, x1, y1, MouseEvent.BUTTON1);
		draw();
	}

	void wheel(int x, int y, int rotation) throws Exception {
		// Dispatched on the event thread with a scroll amount of 1; a rotation of 1 zooms in by
		// one step, as the zoom test checks.
		ProgramStart.onEdt(() -> app.canvas.dispatchEvent(new MouseWheelEvent(app.canvas, MouseEvent.MOUSE_WHEEL,
				System.currentTimeMillis(), 0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation)));
	}

	@Test
	void d5DragsAndWheelRotatePanAndZoomTheView() throws Exception {
		start();
		load("tecplot_2d_structured.rlt");
		JoglDisplay l = app.listener;
		draw();
		// The fitted width and height, the view origin and the window size in pixels give the
		// expected values for every step below.
		double w = l.viewVolMax[0] - l.viewVolMin[0], h = l.viewVolMax[1] - l.viewVolMin[1];
		double x0 = l.viewVolMin[0], y0 = l.viewVolMin[1];
		int W = l.winWidth, H = l.winHeight;

		rotate(300, 300, 380, 340);	// a 2D view does not rotate
		assertEquals(1.0, l.m_model[0]);

		UserInput.drag(app.canvas, 300, 300, 400, 350, MouseEvent.BUTTON2);	// pan: the data follows the pointer
		// Dragging 100 pixels right shifts the view left by 100 * w / W; with w = 2 and W = 800
		// that is 0.25. Dragging 50 pixels down raises the minimum y, because screen y grows
		// downward.
		assertEquals(x0 - 100 * w / W, l.viewVolMin[0], 1e-9);
		assertEquals(y0 + 50 * h / H, l.viewVolMin[1], 1e-9);
		assertEquals(w, l.viewVolMax[0] - l.viewVolMin[0], 1e-9);

		ProgramStart.onEdt(app.maintab.jbinit_View::doClick);
		draw();
		UserInput.drag(app.canvas, 200, 300, 300, 400, MouseEvent.BUTTON3);	// zoom box: its centre to the middle, 100 pixels across
		// The box from (200, 300) to (300, 400) has its centre at pixel (250, 350); y is flipped
		// through H - 350 into data space.
		double cx = x0 + w * 250 / W, cy = y0 + h * (H - 350.0) / H;
		assertEquals(cx, 0.5 * (l.viewVolMin[0] + l.viewVolMax[0]), 1e-3 * w);
		assertEquals(cy, 0.5 * (l.viewVolMin[1] + l.viewVolMax[1]), 1e-3 * h);
		// The new width is w times 100 over the window height H; w = 2 and H = 500 give 0.4.
		assertEquals(w * 100 / H, l.viewVolMax[0] - l.viewVolMin[0], 1e-9);

		ProgramStart.onEdt(app.maintab.jbinit_View::doClick);
		draw();
		wheel(W / 2, H / 2, 1);	// one step in shrinks the view by 20 pixels
		// With W = 800, one step leaves w * 780 / 800 of the width.
		assertEquals(w * (W - 20) / W, l.viewVolMax[0] - l.viewVolMin[0], 1e-9);
		// The opposite step restores the fitted width exactly.
		wheel(W / 2, H / 2, -1);
		assertEquals(w, l.viewVolMax[0] - l.viewVolMin[0], 1e-9);

		// Once a 3D file is loaded, the same left drag does rotate the model.
		load("tecplot_3d_structured.rlt");
		draw();
		rotate(300, 300, 380, 340);
		assertTrue(l.m_model[0] < 0.9999, Arrays.toString(l.m_model));	// turned about the y axis
	}

	@Test
	void d6SaveButtonWritesTheCanvasPictureAsJpgAndPng(@TempDir Path dir) throws Exception {
		start();
		load("tecplot_2d_structured.rlt");
		draw();
		// Each pass opens the popup, checks that its default size matches the canvas, asks for 300
		// by 200 and saves.
		for (String format : new String[] { "jpg", "png" }) {
			ProgramStart.onEdt(app.maintab.saveJPG::doClick);
			SaveJPGPopup popup = UserInput.window(SaveJPGPopup.class);
			assertEquals(app.canvas.getWidth() + "x" + app.canvas.getHeight(), popup.jtWidth.getText() + "x" + popup.jtHeight.getText());
			ProgramStart.onEdt(() -> {
				popup.jtWidth.setText("300");
				popup.jtHeight.setText("200");
				if (format.equals("png")) popup.jchPNG.doClick();
			});
			UserInput.answerFileDialog(dir.resolve("picture.txt").toFile());	// the suffix follows the format chosen
			ProgramStart.onEdt(popup.jbOK::doClick);
			BufferedImage image = ImageIO.read(dir.resolve("picture." + format).toFile());
			assertEquals("300x200", image.getWidth() + "x" + image.getHeight(), format);
			// 300 by 200 is 60000 pixels, so more than 30000 near-white pixels means at least half
			// of the picture is background; the loose colour limits allow for lossy JPEG.
			assertTrue(count(image, c -> c > 0xF0F0F0) > 30000, format);	// white background
			assertTrue(count(image, c -> (c >> 16 & 255) < 128 && (c >> 8 & 255) < 128 && (c & 255) < 128) > 200, format);	// the mesh lines
			// Rendering the picture leaves the canvas and listener at the Main tab's canvas width.
			assertEquals(app.maintab.canvasWidth, app.canvas.getWidth());
			assertEquals(app.maintab.canvasWidth, app.listener.winWidth);
			ProgramStart.onEdt(popup.jbCancel::doClick);
			// Cancel closes the popup, and the save button is enabled again for the next pass.
			assertTrue(app.maintab.saveJPG.isEnabled());
		}
	}

	@Test
	void d7RegularModeAppliesContourVectorAndStreamlineSettings() throws Exception {
		start();
		load("tecplot_3d_structured.rlt");
		MainTab mt = app.maintab;
		JoglDisplay l = app.listener;
		// Entry 1 opens the regular-mode panel, which the listener shares.
		ProgramStart.onEdt(() -> mt.jComboVisual.setSelectedIndex(1));
		RegularMode rm = mt.rmode;
		assertTrue(rm.isVisible());
		assertEquals(rm, l.rmode);
		// One combo item for each of the seven variables x, y, z, u, v, w and p.
		assertEquals(7, rm.jcbCompo.getItemCount());
		// The contour, vector and streamline controls stay disabled until their overlays are
		// switched on in the Main tab.
		assertFalse(rm.jcbCompo.isEnabled() || rm.jtVecLen.isEnabled() || rm.jchDrawRake.isEnabled());
		for (JCheckBox cb : new JCheckBox[] { mt.cbContour, mt.cbVector, mt.cbStreamline })
			ProgramStart.onEdt(cb::doClick);
		assertTrue(rm.jcbCompo.isEnabled() && rm.jtVecLen.isEnabled() && rm.jchDrawRake.isEnabled());
		// Every field is set in one event-thread task, and Apply copies all of them into the
		// listener at once.
		ProgramStart.onEdt(() -> {
			rm.jcbCompo.setSelectedIndex(6);
			rm.jchConLine.doClick();
			rm.jtConLevel.setText("7");
			rm.jchConShowLegend.doClick();
			rm.jtVecLen.setText("0.05");
			rm.jtArrowAngle.setText("20");
			rm.jtArrowAR.setText("0.5");
			rm.jcbU.setSelectedIndex(4);
			rm.jcbV.setSelectedIndex(5);
			rm.jtStreamDelta.setText("0.2");
			rm.jchDrawRake.doClick();
			rm.jtNumOfSeed.setText("5");
			rm.jcbType.setSelectedIndex(1);
			rm.jbApply.doClick();
		});
		assertEquals("6 2 7 true", l.n_contour_var + " " + l.contourPlotMode + " " + l.n_contour_level + " " + l.showLegend);
		assertEquals("0.05 20.0 0.5 4 5", l.vec_length + " " + l.get_arrow_angle + " " + l.arrow_ratio + " " + l.n_vector_var[0] + " " + l.n_vector_var[1]);
		// Turning on the rake gives input mode 2, with five seeds and draw type 1.
		assertEquals("0.2 200 true 2 5 1", l.delta_t + " " + rm.stTimer.getDelay() + " " + l.drawRake + " " + l.streamlineInputMode + " " + l.num_rake_input + " " + l.streamlineDrawType);
		draw();
		// Turning on the animation checkbox starts the streamline timer and sets showAni.
		ProgramStart.onEdt(rm.jchAni::doClick);
		assertTrue(l.showAni && rm.stTimer.isRunning());
		ProgramStart.onEdt(rm.jbCancel::doClick);
		assertFalse(rm.isVisible());
	}

	@Test
	void d8GraphPlotsTheChosenVariablesAlongAnIndexLine() throws Exception {
		start();
		load("tecplot_1d_line.rlt");	// a 1D file opens the graph at once
		ShowGraph sg = app.maintab.sg;
		JoglDisplay l = app.listener;
		assertTrue(sg.isVisible());
		assertEquals(1, l.PlotMode);
		assertEquals("cp vs x", sg.JLtitleOfGraph.getText());
		// The index range 1 to 5 covers the five nodes, and the axes run from 0 to 1 in x and from
		// -0.2 to 1.0 in y.
		assertEquals("1 5 0.0 1.0 -0.2 1.0", sg.jtirimin.getText() + " " + sg.jtirimax.getText() + " " + sg.jtxmin.getText() + " "
				+ sg.jtxmax.getText() + " " + sg.jtymin.getText() + " " + sg.jtymax.getText());
		BufferedImage plot = draw();
		// UserInput.pixel maps a graph point to a canvas point for near.
		assertTrue(near(plot, UserInput.pixel(l, 0.25, 0.4, 0), RED));	// points of cp(x)
		assertTrue(near(plot, UserInput.pixel(l, 0.875, 0.05, 0), RED));
		assertEquals("0.000", sg.JLTickX[0].getText());
		assertEquals("1.000", sg.JLTickX[5].getText());

		ProgramStart.onEdt(() -> { sg.jtirimin.setText("2"); sg.jtirimax.setText("4"); sg.jbApplyIndex.doClick(); });
		// The fields are 1-based while the listener is 0-based, so 2 to 4 becomes 1 to 3, and the
		// x range narrows to those nodes, 0.25 to 0.75.
		assertEquals("1 3 0.25 0.75", l.i_start_XY + " " + l.i_end_XY + " " + l.graphXmin + " " + l.graphXmax);
		assertTrue(near(draw(), UserInput.pixel(l, 0.375, 0.1, 0), RED));

		ProgramStart.onEdt(() -> { sg.jtxmin.setText("-1"); sg.jtxmax.setText("2"); sg.jtymin.setText("-2"); sg.jtymax.setText("2"); sg.jbSetRange.doClick(); });
		assertEquals("-1.0 2.0 -2.0 2.0", l.graphXmin + " " + l.graphXmax + " " + l.graphYmin + " " + l.graphYmax);
		assertEquals("-1.000", sg.JLTickX[0].getText());
		int[] before = rgb(draw());
		// With 3 major intervals over -1 to 2, the tick labels fall at -1, 0, 1 and 2, so label 3
		// reads 2.000.
		ProgramStart.onEdt(() -> ((JFormattedTextField) sg.JTxMajor).setValue(3));
		assertFalse(Arrays.equals(before, rgb(draw())));	// other tick marks
		assertEquals("2.000", sg.JLTickX[3].getText());

		before = rgb(draw());
		ProgramStart.onEdt(sg.jcbLegend::doClick);
		assertTrue(l.showGraphLeg);
		plot = draw();
		// Turning the legend on adds more than 20 red pixels over the frame drawn before.
		assertTrue(count(plot, RED) > Arrays.stream(before).filter(c -> RED.test(c & 0xFFFFFF)).count() + 20);	// the legend line

		load("tecplot_2d_structured.rlt");	// a new data set clears the legend
		assertFalse(l.showGraphLeg || sg.jcbLegend.isSelected());
		assertEquals(0, l.PlotMode);
		// Entry 2 of the visual combo opens the graph and sets plot mode 1.
		ProgramStart.onEdt(() -> app.maintab.jComboVisual.setSelectedIndex(2));
		assertEquals(1, l.PlotMode);
		ProgramStart.onEdt(() -> {
			sg.jlxc.setSelectedIndex(1);	// y
			sg.jlyc.setSelectedIndices(new int[] { 2, 3 });	// p and u
			sg.jtirimin.setText("3"); sg.jtirimax.setText("3");
			sg.jtirjmin.setText("1"); sg.jtirjmax.setText("2");
			sg.jbApplyIndex.doClick();
		});
		// i = 3 in the fields becomes 2 to 2, and j = 1 to 2 becomes 0 to 1; two y variables are
		// chosen.
		assertEquals("1 [2, 3] 2 2 2 0 1", l.n_X_XY + " " + Arrays.toString(l.n_Y_XY) + " " + l.num_Y_XY + " " + l.i_start_XY + " " + l.i_end_XY + " " + l.j_start_XY + " " + l.j_end_XY);
		assertEquals("0.9 2.2", l.graphYmin + " " + l.graphYmax);	// u and p along the line i = 3
		assertEquals("p, u vs y", sg.JLtitleOfGraph.getText());
		plot = draw();
		assertTrue(near(plot, UserInput.pixel(l, 0.5, 2.1, 0), RED));	// p from 2.0 to 2.2 as y goes from 0 to 1
		assertTrue(near(plot, UserInput.pixel(l, 0.5, 0.95, 0), GREEN));	// u from 1.0 to 0.9
	}

	@Test
	void d8GraphOfUnstructuredDataRunsAlongABoundary() throws Exception {
		start();
		load("tecplot_unstructured_quad.rlt");
		ProgramStart.onEdt(() -> app.maintab.jComboVisual.setSelectedIndex(2));
		ProgramStart.onEdt(() -> app.maintab.sg.jlyc.setSelectedIndex(2));	// p along the first boundary edge
		JoglDisplay l = app.listener;
		assertEquals("0 2 1.0 3.5", l.n_X_XY + " " + l.n_Y_XY[0] + " " + l.graphYmin + " " + l.graphYmax);
		// a and b are the first two nodes of the first boundary; index 0 holds x and index 2 holds
		// p, and red near their midpoint lies on the segment between the two points.
		double[] a = l.mzd.ud[0].boundNodeValue[0][0], b = l.mzd.ud[0].boundNodeValue[0][1];
		assertTrue(near(draw(), UserInput.pixel(l, (a[0] + b[0]) / 2, (a[2] + b[2]) / 2, 0), RED));
	}
}
