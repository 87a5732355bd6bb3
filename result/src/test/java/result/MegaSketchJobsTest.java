/*
 * Drives the MEGA sketch jobs from the program's start: initialize, sketch by mouse and by
 * keyboard, airfoils from a file or the database, transform and delete, read and write geometry,
 * snapping and the view, the mesh type, and the background grid. start() sets the shared fields
 * app, usm and add, so every test calls it, or its own steps, first. click() and box() turn model
 * coordinates into canvas pixels with UserInput.pixel, so each click lands where the sketch
 * expects. Swing state is changed on the event thread through ProgramStart.onEdt, and file dialogs
 * are answered in advance with UserInput.answerFileDialog.
 */
package result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The MEGA sketch jobs, each run from the program's start as a user runs it. */
class MegaSketchJobsTest {
	/**
	 * A path relative to the working directory, where the sample files live.
	 */
	static final File MEGA = new File("src/test/resources/mega");
	@TempDir
	Path tmp;
	eDAVA app;
	UnstructuredMesh usm;
	JComboBox<?> add;

	/** MEGA chosen, Initialize pressed, then the tab opened. */
	void start(int tab) throws Exception {
		// usm is read only after Initialize is pressed, because Initialize creates a new mesh, as
		// m0 shows.
		app = ProgramStart.start(1);
		ProgramStart.onEdt(() -> app.megatab.jb_initial.doClick());
		ProgramStart.onEdt(() -> app.jtab.setSelectedIndex(tab));
		// Draws once so that the view, and with it the pixel mapping, is set up before any click.
		app.canvas.display();
		usm = app.listener.usm;
		add = app.geomtab.jcbObjectType;
	}

	void select(JComboBox<?> combo, int index) throws Exception {
		ProgramStart.onEdt(() -> combo.setSelectedIndex(index));
	}

	void click(double x, double y) throws Exception {
		// Converts model coordinates to canvas pixels, left-clicks there, then redraws so the next
		// conversion sees the current view.
		int[] p = UserInput.pixel(app.listener, x, y, 0);
		UserInput.click(app.canvas, p[0], p[1], MouseEvent.BUTTON1);
		app.canvas.display();
	}

	/** Ctrl+left drag of a selection box. */
	void box(double x0, double y0, double x1, double y1) throws Exception {
		int[] a = UserInput.pixel(app.listener, x0, y0, 0), b = UserInput.pixel(app.listener, x1, y1, 0);
		// The Ctrl key is held only for the drag itself.
		UserInput.withControl(app.canvas, () -> UserInput.drag(app.canvas, a[0], a[1], b[0], b[1], MouseEvent.BUTTON1));
	}

	static void assertPoint(double x, double y, double[] p, double delta) {
		assertEquals(x, p[0], delta, "x");
		assertEquals(y, p[1], delta, "y");
	}

	static void assertPoint(double x, double y, double[] p) {
		// A tight default tolerance. Clicks that are not snapped pass a wider one, about the size
		// of a pixel.
		assertPoint(x, y, p, 1e-9);
	}

	@Test
	void m0InitializeMakesANewMeshAndTheNextTabChangeFillsTheTabs() throws Exception {
		app = ProgramStart.start(1);
		// Before Initialize there is no mesh.
		assertNull(app.listener.usm);
		ProgramStart.onEdt(() -> app.megatab.jb_initial.doClick());
		usm = app.listener.usm;
		assertEquals(0, usm.ngeomdata);
		assertEquals(-1, app.listener.viewVolMin[1], 1e-9);
		assertEquals(1, app.listener.viewVolMax[1], 1e-9);
		// The object type list stays empty until the next tab change fills it.
		assertEquals(0, app.geomtab.jcbObjectType.getItemCount());

		ProgramStart.onEdt(() -> app.jtab.setSelectedIndex(1));
		assertSame(usm, app.geomtab.usm);
		assertSame(usm, app.bctab.usm);
		// 12 entries, with DB search last at index 11.
		assertEquals(12, app.geomtab.jcbObjectType.getItemCount());
		assertEquals("DB search", app.geomtab.jcbObjectType.getItemAt(11));
		assertEquals(9, app.blocktab.jcbElementType.getItemCount());

		ProgramStart.onEdt(() -> app.jtab.setSelectedIndex(0));
		ProgramStart.onEdt(() -> app.megatab.jb_initial.doClick());
		ProgramStart.onEdt(() -> app.jtab.setSelectedIndex(1));
		// A second Initialize makes a new mesh; the next tab change hands it to the tabs without
		// adding the list entries again.
		assertNotSame(usm, app.listener.usm);
		assertSame(app.listener.usm, app.geomtab.usm);
		assertEquals(12, app.geomtab.jcbObjectType.getItemCount());
	}

	@Test
	void m1SketchByMouseAddsEveryObjectTypeAndUndoAndEscapeDropClicks() throws Exception {
		start(1);
		// The NACA number is set before type 7 is sketched, which reads it.
		ProgramStart.onEdt(() -> app.geomtab.jtfNACANumber.setText("2412"));
		for (int type = 1; type <= 9; type++) {
			select(add, type);
			click(0, 0);
			// With the 0.1 grid, (0.51,0.29) snaps to (0.5,0.3).
			click(0.51, 0.29);	// snapped to the 0.1 grid
			if (type == 4) {	// the arc's sweep follows the cursor until the third click
				int[] p = UserInput.pixel(app.listener, 0, 0.5, 0);
				ProgramStart.onEdt(() -> app.canvas.dispatchEvent(
						new MouseEvent(app.canvas, MouseEvent.MOUSE_MOVED, 0, 0, p[0], p[1], 0, false)));
				click(0, 0.5);
			}
			GeometryData g = usm.geomdata[type - 1];
			assertEquals(type, g.objectType[0]);
			assertPoint(0, 0, g.v1[0]);
			assertPoint(0.5, 0.3, g.v2[0]);
		}
		assertEquals(9, usm.ngeomdata);
		// About the first click at (0,0), the second point lies at atan2(0.3,0.5) = 30.96 degrees
		// and the moved cursor (0,0.5) at 90, a sweep of 59.04 degrees.
		assertEquals(90 - Math.toDegrees(Math.atan2(0.3, 0.5)), usm.geomdata[3].v_scalar[0], 1e-6);
		assertEquals("2412", usm.geomdata[6].NACA[0]);

		click(1, 1);
		// A pending first click is dropped by Esc.
		UserInput.key(app.canvas, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, (char) 27);	// Esc
		assertEquals(0, app.listener.clickAccumulated[0]);
		click(1, 1);
		// Ctrl+Z with a click pending drops only that click; the object count stays 9.
		UserInput.withControl(app.canvas, () -> UserInput.type(app.canvas, KeyEvent.VK_Z, 'z'));
		assertEquals(0, app.listener.clickAccumulated[0]);
		assertEquals(9, usm.ngeomdata);
		// With no click pending, Ctrl+Z removes the last object.
		UserInput.withControl(app.canvas, () -> UserInput.type(app.canvas, KeyEvent.VK_Z, 'z'));
		assertEquals(8, usm.ngeomdata);
	}

	@Test
	void m2SketchByKeyboardTakesTwoAppliedPoints() throws Exception {
		start(1);
		select(add, 3);	// Line
		// Choosing Line opens the keyboard point dialog.
		CursorKeyboardInput keys = app.listener.cursorKeyboardDialog;
		assertTrue(keys.isShowing());
		ProgramStart.onEdt(() -> {
			keys.jt_x.setText("1");
			keys.jt_y.setText("-1");
			keys.jbApply.doClick();
			keys.jt_x.setText("2.5");
			keys.jt_y.setText("y");	// not a number: ignored
			// This Apply adds no point, so the next one, with y = 0.25, completes the line.
			keys.jbApply.doClick();
			keys.jt_y.setText("0.25");
			keys.jbApply.doClick();
		});
		assertEquals(1, usm.ngeomdata);
		assertEquals(3, usm.geomdata[0].objectType[0]);
		assertPoint(1, -1, usm.geomdata[0].v1[0]);
		assertPoint(2.5, 0.25, usm.geomdata[0].v2[0]);
		// The two points finish the line and the click count is reset.
		assertEquals(0, app.listener.clickAccumulated[0]);
	}

	@Test
	void m3ExternalAirfoilFileIsPlacedByTwoClicks() throws Exception {
		start(1);
		// The file dialog is answered before it opens, since choosing type 10 opens it.
		UserInput.answerFileDialog(new File(MEGA, "external_airfoil_naca0012.dat"));
		select(add, 10);
		// After the file is read, the pending object type is 19, a database object placed by two
		// clicks.
		assertEquals(19, app.listener.usmAddObjectType[0]);
		GeometryDBobject db = usm.geomDBo;
		assertEquals(1, db.n_objects);
		// xy holds the 13 x values first and the y values from index 13 on, so xy[13 + 1] is the
		// second point's y, on the lower surface.
		assertEquals(13, db.imax[0]);	// the file's own end points close it
		assertEquals(1.0, db.xy[0]);
		assertEquals(-0.009332, db.xy[13 + 1]);	// lower surface first
		assertEquals(0.0, db.xy[6]);	// leading edge
		assertEquals(1.0, db.xy[12]);

		click(-1, 0);
		click(0, 0);
		GeometryData g = usm.geomdata[0];
		assertEquals(19, g.objectType[0]);
		// The first database object, at index 0.
		assertEquals(0, g.dbobject[0]);
		assertPoint(-1, 0, g.v1[0]);
		assertPoint(0, 0, g.v2[0]);
	}

	@Test
	void m4AirfoilFromTheDatabaseIsPlacedByTwoClicks() throws Exception {
		start(1);
		GeometryDBsearch search = app.geomtab.geomDBs;
		// Because the database list was loaded at start, choosing DB search goes straight to its
		// list.
		assertTrue(search.dbfilesLoaded);	// found at start, so no list file is asked for
		select(add, 11);
		assertTrue(search.isShowing());
		assertEquals(3, search.jListFile.getModel().getSize());
		ProgramStart.onEdt(() -> search.jListFile.setSelectedIndex(1));
		assertEquals("naca2412.dat", search.jListFile.getSelectedValue());
		assertEquals("NACA 2412 cambered, 12% thick", search.jTFDescription.getText());
		ProgramStart.onEdt(() -> search.jbApply.doClick());
		assertFalse(search.isShowing());
		assertEquals(19, app.listener.usmAddObjectType[0]);
		// The chosen file gives a closed contour of 17 points.
		assertEquals(17, usm.geomDBo.imax[0]);

		click(0, 0);
		click(0, 1);
		assertEquals(19, usm.geomdata[0].objectType[0]);
		assertEquals(0, usm.geomdata[0].dbobject[0]);
		assertPoint(0, 1, usm.geomdata[0].v2[0]);
	}

	@Test
	void m5SelectedGeometryIsTransformedOrDeleted() throws Exception {
		start(1);
		select(add, 1);
		click(-0.5, 0);
		click(-0.3, 0);
		// All four lines go into one entry, which is closed when the last point meets the first.
		select(add, 3);	// a square of four lines, closed
		double[][] sq = { { 0.2, -0.2 }, { 0.6, -0.2 }, { 0.6, 0.2 }, { 0.2, 0.2 }, { 0.2, -0.2 } };
		for (int i = 0; i < 4; i++) {
			click(sq[i][0], sq[i][1]);
			click(sq[i + 1][0], sq[i + 1][1]);
		}
		select(add, 0);	// EDIT
		assertTrue(app.geomtab.jbTransform.isEnabled());
		// The box reaches x from 0.1 to 0.7, so it selects the square, entry 1, and not entry 0 to
		// its left.
		box(0.1, 0.3, 0.7, -0.3);
		assertEquals(1, usm.ngeomSelected);
		assertEquals(1, usm.igeomSelected[0]);

		ProgramStart.onEdt(() -> app.geomtab.jbTransform.doClick());
		GeometryTransform t = app.geomtab.geomTrans;
		ProgramStart.onEdt(() -> {
			t.jtRot_x.setText("0.4");
			t.jtRot_ang.setText("90");
			t.jtTran_y.setText("1");
			t.jbApply.doClick();
		});
		assertEquals(0, usm.ngeomSelected);
		// (0.2,-0.2) less the centre (0.4,0) is (-0.2,-0.2); a 90 degree turn gives (0.2,-0.2),
		// adding the centre gives (0.6,-0.2), and the shift of 1 in y gives (0.6,0.8).
		assertPoint(0.6, 0.8, usm.geomdata[1].v1[0]);	// (0.2,-0.2) turned about (0.4,0), moved up 1
		assertPoint(-0.5, 0, usm.geomdata[0].v1[0]);

		// This box holds only entry 0, so deleting it moves the square down to index 0.
		box(-0.6, 0.1, -0.4, -0.1);
		ProgramStart.onEdt(() -> app.geomtab.jbDelete.doClick());
		app.canvas.display();
		assertEquals(1, usm.ngeomdata);
		GeometryData square = usm.geomdata[0];
		assertEquals(4, square.nObject);
		assertTrue(square.geometryDone);
		assertEquals(3, square.objectType[3]);
		assertPoint(0.6, 0.8, square.v1[0]);
	}

	@Test
	void m6GeometryIsReadWrittenAndReadBack() throws Exception {
		start(1);
		File sample = new File(MEGA, "geometry_square_and_box.gmt");
		UserInput.answerFileDialog(sample);
		ProgramStart.onEdt(() -> app.geomtab.jbRead.doClick());
		assertEquals(2, usm.ngeomdata);
		assertEquals(4, usm.geomdata[0].nObject);
		assertTrue(usm.geomdata[0].geometryDone);
		assertEquals(8, usm.geomdata[1].objectType[0]);
		// After a read the view is fitted to the data, here y from -2 to 2.
		assertEquals(-2, app.listener.viewVolMin[1], 1e-9);	// the view fits the data read
		assertEquals(2, app.listener.viewVolMax[1], 1e-9);

		File out = tmp.resolve("sketch").toFile();
		UserInput.answerFileDialog(out);
		ProgramStart.onEdt(() -> app.geomtab.jbWrite.doClick());
		// The writer adds the .gmt extension to the chosen name.
		File written = new File(out.getPath() + ".gmt");
		// Reading and writing the sample without change reproduces its text exactly.
		assertEquals(Files.readString(sample.toPath()), Files.readString(written.toPath()));

		select(add, 2);
		click(1, 1);
		click(1.5, 1);
		// Writing to the same name replaces the earlier file.
		UserInput.answerFileDialog(out);
		ProgramStart.onEdt(() -> app.geomtab.jbWrite.doClick());
		UserInput.answerFileDialog(sample);
		ProgramStart.onEdt(() -> app.geomtab.jbRead.doClick());
		// Reading replaces the sketch, so the sample alone gives 2 entries, and the written file
		// gives 3 with the new one last.
		assertEquals(2, usm.ngeomdata);
		UserInput.answerFileDialog(written);
		ProgramStart.onEdt(() -> app.geomtab.jbRead.doClick());
		assertEquals(3, usm.ngeomdata);
		assertEquals(2, usm.geomdata[2].objectType[0]);
		assertPoint(1.5, 1, usm.geomdata[2].v2[0]);
	}

	@Test
	void m7SketchGridSnapSpacingAndTheView() throws Exception {
		start(1);
		JoglDisplay view = app.listener;
		select(add, 3);
		click(0.13, 0.27);
		click(0.5, 0.5);
		// With the 0.1 grid, (0.13,0.27) snaps to (0.1,0.3).
		assertPoint(0.1, 0.3, usm.geomdata[0].v1[0]);
		ProgramStart.onEdt(() -> app.geomtab.jtfGridSpacing.setText("0.25"));
		// The typed key is what makes the field apply its text; the spacing becomes 0.25 and the
		// Spacing tab's field is set to match.
		UserInput.type(app.geomtab.jtfGridSpacing, KeyEvent.VK_5, '5');
		assertEquals(0.25, view.sketchGridSpacing);
		assertEquals("0.25", app.blocktab.jtfGridSpacing.getText());
		click(0.13, -0.4);
		click(1, -1);
		// With the 0.25 grid: 0.13 / 0.25 = 0.52 rounds to 1, giving 0.25; -0.4 / 0.25 = -1.6
		// rounds to -2, giving -0.5.
		assertPoint(0.25, -0.5, usm.geomdata[1].v1[0]);

		ProgramStart.onEdt(() -> app.geomtab.jcbGrid.doClick());	// no grid: snap to the nearest sketched point
		assertFalse(view.showSketchGrid);
		assertFalse(app.blocktab.jcbGrid.isSelected());
		click(0.12, 0.33);
		click(0.4, 0.55);
		// (0.12,0.33) snaps to the first line's point (0.1,0.3), and (0.4,0.55) to (0.5,0.5).
		assertPoint(0.1, 0.3, usm.geomdata[2].v1[0]);
		assertPoint(0.5, 0.5, usm.geomdata[2].v2[0]);
		ProgramStart.onEdt(() -> app.geomtab.jcbSnap.doClick());	// no snap: the point as clicked
		assertFalse(view.showSketchSnap);
		assertFalse(app.blocktab.jcbSnap.isSelected());
		click(0.13, -0.27);
		click(0.5, -0.6);
		// Without snapping, the point is off only by the pixel rounding of the click.
		assertPoint(0.13, -0.27, usm.geomdata[3].v1[0], 0.005);

		double[] min = view.viewVolMin.clone(), max = view.viewVolMax.clone();
		double w = max[0] - min[0], h = max[1] - min[1];
		// A middle drag 50 pixels right and 20 down shifts the view by the same fraction of its
		// width and height, without changing its size.
		UserInput.drag(app.canvas, 300, 300, 350, 320, MouseEvent.BUTTON2);	// pan
		assertEquals(min[0] - w * 50 / view.winWidth, view.viewVolMin[0], 1e-9);
		assertEquals(min[1] + h * 20 / view.winHeight, view.viewVolMin[1], 1e-9);
		assertEquals(w, view.viewVolMax[0] - view.viewVolMin[0], 1e-9);
		UserInput.drag(app.canvas, 300, 300, 320, 300, MouseEvent.BUTTON3);	// zoom box
		// A right drag of 20 pixels zooms to a width of w * 20 / winHeight, as asserted.
		assertEquals(w * 20 / view.winHeight, view.viewVolMax[0] - view.viewVolMin[0], 1e-9);
		// The sketch grid spacing is reset to suit the new view, and the field shows it.
		assertEquals(0.025, view.sketchGridSpacing, 1e-12);	// the grid follows the zoom
		assertEquals("0.025", app.geomtab.jtfGridSpacing.getText());
		double zoomed = view.viewVolMax[0] - view.viewVolMin[0];
		ProgramStart.onEdt(() -> app.canvas.dispatchEvent(new MouseWheelEvent(app.canvas, MouseEvent.MOUSE_WHEEL, 0, 0,
				300, 300, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1)));
		// One wheel unit scales the width by (winWidth - 20) / winWidth.
		assertEquals(zoomed * (view.winWidth - 20) / view.winWidth, view.viewVolMax[0] - view.viewVolMin[0], 1e-9);
		// Ctrl+F brings back the view bounds saved before the pan.
		UserInput.withControl(app.canvas, () -> UserInput.type(app.canvas, KeyEvent.VK_F, 'f'));
		app.canvas.display();
		assertPoint(min[0], min[1], view.viewVolMin);
		assertPoint(max[0], max[1], view.viewVolMax);
	}

	@Test
	void m8MeshTypeIsStructuredOrUnstructured() throws Exception {
		start(1);
		select(add, 8);
		click(-0.5, -0.5);
		click(0.5, 0.5);
		// Opening the Spacing tab builds a structured mesh from the sketched box, with 4 edges,
		// and shows the edge spacing dialog.
		ProgramStart.onEdt(() -> app.jtab.setSelectedIndex(2));	// the Spacing tab starts structured
		assertTrue(app.listener.isMeshTypeStructured);
		StructuredMesh first = app.listener.stm;
		assertEquals(4, first.n_db_edges);
		assertTrue(app.listener.edgeGridSpacingDialog.isShowing());

		// Switching to unstructured clears the structured box, shows the input panel, enables Read
		// and hides the edge spacing dialog.
		ProgramStart.onEdt(() -> app.blocktab.jcMeshUns.doClick());
		assertFalse(app.listener.isMeshTypeStructured);
		assertFalse(app.blocktab.jcMeshStr.isSelected());
		assertTrue(app.blocktab.jpInput.isVisible());
		assertTrue(app.blocktab.jbRead.isEnabled());
		assertFalse(app.listener.edgeGridSpacingDialog.isShowing());

		ProgramStart.onEdt(() -> app.blocktab.jcMeshStr.doClick());
		assertTrue(app.listener.isMeshTypeStructured);
		assertFalse(app.blocktab.jcMeshUns.isSelected());
		assertFalse(app.blocktab.jpInput.isVisible());
		assertFalse(app.blocktab.jbWrite.isEnabled());
		// Switching back builds a new structured mesh, again with 4 edges.
		assertNotSame(first, app.listener.stm);
		assertEquals(4, app.listener.stm.n_db_edges);
	}

	@Test
	void m9BackgroundGridIsInputEditedDeletedWrittenAndRead() throws Exception {
		start(2);
		ProgramStart.onEdt(() -> app.blocktab.jcMeshUns.doClick());
		ProgramStart.onEdt(() -> app.blocktab.jtfSpacing.setText("0.05"));
		// The typed key makes the spacing field apply 0.05, the spacing given to new background
		// elements.
		UserInput.type(app.blocktab.jtfSpacing, KeyEvent.VK_5, '5');
		BackgroundGrid bg = usm.bgrid;
		assertEquals(0.05, bg.bgspacing);
		JComboBox<?> type = app.blocktab.jcbElementType;
		select(type, 1);	// a point: one Ctrl+click
		// A point needs one Ctrl+click; a solid circle needs two, the centre and then a point on
		// its edge.
		UserInput.withControl(app.canvas, () -> click(0.5, 0.5));
		select(type, 4);	// a solid circle: centre, then radius
		UserInput.withControl(app.canvas, () -> {
			click(-1, -1);
			click(-0.5, -1);
		});
		assertEquals(2, bg.nElement);
		assertEquals(1, bg.type[0]);
		assertEquals(4, bg.type[1]);
		assertEquals(0.05, bg.spacing[1]);
		// The edge point matches the click only to within pixel rounding.
		assertPoint(-0.5, -1, bg.v2[1], 0.005);

		select(type, 0);	// EDIT
		// The box holds the point element at (0.5,0.5), so deleting removes it and the circle
		// moves to index 0.
		box(0.4, 0.6, 0.6, 0.4);
		assertTrue(bg.elementSelected[0]);
		ProgramStart.onEdt(() -> app.blocktab.jbDelete.doClick());
		assertEquals(1, bg.nElement);
		assertEquals(4, bg.type[0]);
		double[] centre = bg.v1[0].clone();

		File out = tmp.resolve("bg").toFile();
		UserInput.answerFileDialog(out);
		// The writer adds the .bkg extension to the chosen name.
		ProgramStart.onEdt(() -> app.blocktab.jbWrite.doClick());
		UserInput.answerFileDialog(new File(MEGA, "background_grid.bkg"));
		// Reading replaces the grid with the sample's 2 elements.
		ProgramStart.onEdt(() -> app.blocktab.jbRead.doClick());
		assertEquals(2, bg.nElement);
		assertEquals(0.02, bg.spacing[0]);
		assertEquals(4, bg.type[1]);
		UserInput.answerFileDialog(new File(out.getPath() + ".bkg"));
		ProgramStart.onEdt(() -> app.blocktab.jbRead.doClick());
		assertEquals(1, bg.nElement);
		assertEquals(4, bg.type[0]);
		assertEquals(0.05, bg.spacing[0]);
		// The grid written from the sketch carries a dfactor of 1.0.
		assertEquals(1.0, bg.dfactor);
		assertPoint(centre[0], centre[1], bg.v1[0]);
		// A cancelled dialog returns no file, and the grid read last is kept.
		UserInput.answerFileDialog(null);	// cancelled: the grid stays
		ProgramStart.onEdt(() -> app.blocktab.jbRead.doClick());
		assertEquals(1, bg.nElement);
		assertPoint(centre[0], centre[1], bg.v1[0]);
	}
}
