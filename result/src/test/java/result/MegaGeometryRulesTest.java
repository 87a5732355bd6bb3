/*
 * Checks the model classes directly, with no program window: reading airfoil coordinate files,
 * generating NACA sections, reading and writing .gmt geometry and .bkg background files, box
 * selection and delete, and snapping the cursor point. Each test builds its own GeometryDBsearch,
 * UnstructuredMesh, BackgroundGrid or JoglDisplay. Input files are written into the test's
 * temporary folder by file(), and the readers are given their path strings. The write-read-write
 * round trips require the text a reader accepts to come out again unchanged.
 */
package result;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the MEGA sketch jobs rest on: airfoil files, .gmt and .bkg files, selection, snap. */
class MegaGeometryRulesTest {
	@TempDir
	Path tmp;

	/**
	 * Writes text as a file in the temporary folder and returns its full path as a string, the
	 * form the readers take.
	 */
	String file(String name, String text) throws Exception {
		return Files.writeString(tmp.resolve(name), text).toString();
	}

	/** Reads an airfoil coordinate file as the External File and DB search entries do. */
	static GeometryDBsearch airfoil(String path) {
		GeometryDBsearch db = new GeometryDBsearch();
		// The header pass sets nPoints; the coordinate arrays must be allocated at that size
		// before the second pass fills them, so these steps cannot be reordered.
		db.getAirfoilDataHeader(path);
		db.dAirFoilX = new double[db.nPoints];
		db.dAirFoilY = new double[db.nPoints];
		db.getAirfoilData(path);
		// GeometryDBsearch is also a window, so it is disposed before the test continues.
		db.dispose();
		return db;
	}

	@Test
	void airfoilIsReversedAndClosedAtTheTrailingEdgeWithoutRepeatedPoints() throws Exception {
		// tab, space and comma separators; no trailing-edge point in the file
		GeometryDBsearch open = airfoil(file("open.dat", "open\n0.9\t0.02\n0 0\n0.9,-0.02\n"));
		// The file holds three points. The trailing edge (1,0) is added at both ends, giving 5,
		// and the order is reversed so the lower surface comes first: (1,0), (0.9,-0.02), (0,0),
		// (0.9,0.02), (1,0).
		assertEquals(5, open.nPoints);
		assertArrayEquals(new double[] { 1, 0.9, 0, 0.9, 1 }, open.dAirFoilX);
		assertArrayEquals(new double[] { 0, -0.02, 0, 0.02, 0 }, open.dAirFoilY);
		// Blank lines and spaces around commas give exactly the same five points.
		GeometryDBsearch spaced = airfoil(file("spaced.dat", "spaced\n0.9, 0.02\n\n0, 0\n0.9 , -0.02\n\n"));
		assertEquals(5, spaced.nPoints);
		assertArrayEquals(open.dAirFoilX, spaced.dAirFoilX);
		assertArrayEquals(open.dAirFoilY, spaced.dAirFoilY);

		// Seven points in the file: the three copies of (0.5,0.06) collapse into one, and both
		// ends already sit at (1,0), so nothing is added and 5 remain.
		GeometryDBsearch closed = airfoil(file("closed.dat",
				"closed\n1 0\n0.5 0.06\n0.5 0.06\n0.5 0.06\n0 0\n0.5 -0.06\n1 0\n"));
		assertEquals(5, closed.nPoints);
		assertArrayEquals(new double[] { 1, 0.5, 0, 0.5, 1 }, closed.dAirFoilX);
		assertArrayEquals(new double[] { 0, -0.06, 0, 0.06, 0 }, closed.dAirFoilY);
	}

	@Test
	void nacaThicknessIsLaidOffAcrossTheCamberLine() {
		double[][] v = new double[3001][2];
		// Places 3001 points of a NACA 2412 section on the chord from (0,0) to (1,0). Index 1500
		// is the leading edge, so station j has its lower point at 1500 - j and its upper point at
		// 1500 + j.
		new UnstructuredMesh().genAirfoilData(new double[] { 0, 0 }, new double[] { 1, 0 }, 3001, v, "2412");
		for (int j : new int[] { 300, 1000 }) {	// x = 0.095, ahead of the maximum camber at 0.4, and 0.75
			double[] lo = v[1500 - j], up = v[1500 + j], before = mid(v, j - 1), after = mid(v, j + 1);
			// Central difference of the camber line over the two neighbouring stations.
			double camberSlope = (after[1] - before[1]) / (after[0] - before[0]);
			// The segment from the lower to the upper point is perpendicular to the camber line
			// when the camber slope equals minus dx/dy of that segment.
			assertEquals(camberSlope, -(up[0] - lo[0]) / (up[1] - lo[1]), 1e-5);
		}
	}

	/** The camber line point of station j: midway between the upper and the lower surface. */
	static double[] mid(double[][] v, int j) {
		return new double[] { (v[1500 + j][0] + v[1500 - j][0]) / 2, (v[1500 + j][1] + v[1500 - j][1]) / 2 };
	}

	@Test
	void geometryFileIsReadInAnyCaseAndWrittenAsItIsRead() throws Exception {
		UnstructuredMesh usm = new UnstructuredMesh();
		// The mesh's storage is allocated before any geometry is read into it.
		usm.initialAllocation();
		// Keywords are matched in any case (LINE and line). The three lines run (0,0) to (1,0),
		// (1,0) to (0,1) and (0,1) to (0,0), closing a triangle.
		usm.ReadGeomData(file("in.gmt", "Geometries: 4\n"
				+ "New Entry: nObjects 3\nLINE direction 0 0 1 0 0\nline direction 1 0 0 1 0\nline direction 0 1 0 0 0\n"
				+ "New Entry: nObjects 1\nCircle Inward 0 0 5 0 0\n"
				+ "New Entry: nObjects 1\narc direction 0 0 1 0 90\n"
				+ "New Entry: nObjects 2\ndbairfoil naca 2 2 3 2 0\nairfoil 412 2 2 3 2 0\n"));
		assertEquals(4, usm.ngeomdata);
		assertEquals(3, usm.geomdata[0].nObject);
		assertTrue(usm.geomdata[0].geometryDone);	// the lines close a loop
		assertEquals(2, usm.geomdata[1].objectType[0]);	// inward circle
		assertEquals(4, usm.geomdata[2].objectType[0]);
		assertEquals(0, usm.geomdata[2].v0[0][0], 1e-12);	// a 90 degree sweep from (1,0) about (0,0)
		assertEquals(1, usm.geomdata[2].v0[0][1], 1e-12);
		assertEquals(1, usm.geomdata[3].nObject);	// a database airfoil is not read back
		// The entry's airfoil given as 412 is stored as the four-digit "0412".
		assertEquals("0412", usm.geomdata[3].NACA[0]);

		String out = tmp.resolve("out.gmt").toString(), again = tmp.resolve("again.gmt").toString();
		usm.WriteGeomData(out);
		// Reading replaces the previous entries rather than appending, so the count stays 4 and
		// does not become 8.
		usm.ReadGeomData(out);
		usm.WriteGeomData(again);
		// The second file matches the first, so the text the writer produces is read back into the
		// same data.
		assertEquals(Files.readString(Path.of(out)), Files.readString(Path.of(again)));
		assertEquals(4, usm.ngeomdata);

		// a quarter turn about the origin leaves coordinates near zero, written in exponent form
		usm.geomScale = new double[] { 1, 1, 1 };
		usm.geomRot_ang = 90;
		// The box from (-0.1,-0.1) to (1.1,1.1) covers the triangle of entry 0.
		usm.selectGeometryTransform(new double[] { -0.1, -0.1 }, new double[] { 1.1, 1.1 });
		usm.applyGeometryTransform();
		double[][] turned = { usm.geomdata[0].v1[0].clone(), usm.geomdata[0].v2[0].clone() };
		usm.WriteGeomData(out);
		// cos of 90 degrees in double arithmetic is about 6.1E-17, not 0, so the turned
		// coordinates carry tiny values in exponent form.
		assertTrue(Files.readString(Path.of(out)).contains("E-17"));
		usm.ReadGeomData(out);
		// A tolerance of 1e-30 requires the exponent form to survive the round trip at full
		// precision.
		assertArrayEquals(turned[0], usm.geomdata[0].v1[0], 1e-30);
		assertArrayEquals(turned[1], usm.geomdata[0].v2[0], 1e-30);
	}

	@Test
	void backgroundFileReplacesTheGridAndIsWrittenAsItIsRead() throws Exception {
		UnstructuredMesh usm = new UnstructuredMesh();
		// An element added beforehand shows that ReadBGData replaces the grid: the count
		// afterwards is 3, not 4.
		usm.addNewBackgroundElement(2, new double[] { 0, 0 }, new double[] { 1, 1 }, 0.3, 1);
		usm.ReadBGData(file("in.bkg", "Geometries: 3\ndfactor= 2.5\n"
				+ "Point 1 1 1 1 0.02\nLine 0 2 1 2 0.5\nCircleS 0 0 0.5 0 0.05\n"));
		BackgroundGrid bg = usm.bgrid;
		assertEquals(3, bg.nElement);
		// The type words map Point to 1, Line to 2 and CircleS to 4.
		assertArrayEquals(new int[] { 1, 2, 4 }, Arrays.copyOf(bg.type, 3));
		assertEquals(2.5, bg.dfactor);
		// (0.1,0.1) lies within radius 0.5 of the circle's centre at the origin, so the circle's
		// 0.05 applies.
		assertEquals(0.05, bg.getSpacingFromBG(new double[] { 0.1, 0.1 }));	// inside the solid circle
		assertEquals(0.02, bg.getSpacingFromBG(new double[] { 1, 1 }));	// on the point

		String out = tmp.resolve("out.bkg").toString(), again = tmp.resolve("again.bkg").toString();
		usm.WriteBGData(out);
		usm.ReadBGData(out);
		usm.WriteBGData(again);
		assertEquals(Files.readString(Path.of(out)), Files.readString(Path.of(again)));
		assertEquals(3, bg.nElement);

		// Very small and very large values check that the written number format keeps them through
		// a read.
		bg.spacing[0] = 5.0E-4;
		bg.dfactor = 1.0E7;
		usm.WriteBGData(out);
		usm.ReadBGData(out);
		assertEquals(3, bg.nElement);
		assertEquals(5.0E-4, bg.spacing[0], 1e-18);
		assertEquals(1.0E7, bg.dfactor, 1e-6);
		assertArrayEquals(new int[] { 1, 2, 4 }, Arrays.copyOf(bg.type, 3));

		// With the lower-case word "point" the element is still counted, but its type stays 0.
		usm.ReadBGData(file("case.bkg", "Geometries: 1\ndfactor= 1\npoint 0 0 0 0 0.5\n"));
		assertEquals(1, bg.nElement);
		assertEquals(0, bg.type[0]);	// type words are case sensitive
	}

	@Test
	void boxesToggleSelectionAndDeleteKeepsTheRestWhole() throws Exception {
		UnstructuredMesh usm = new UnstructuredMesh();
		BackgroundGrid bg = new BackgroundGrid();
		bg.initialize();
		for (int i = 0; i < 4; i++) {
			// Odd i gives type 3, even i type 1. Each object is a vertical segment from (i,0) to
			// (i,0.2), with i passed as the last two arguments, and background element i has type
			// i + 1 and spacing i.
			usm.addNewSketchObject(i % 2 == 1 ? 3 : 1, new double[] { i, 0 }, new double[] { i, 0.2 }, "NA", i, i);
			bg.addElement(i + 1, new double[] { i, 0 }, new double[] { i, 0.2 }, i);
		}
		usm.addNewSketchObject(1, new double[] { 5, 5 }, new double[] { 5, 5 }, "NA", -1, 0);	// no size: refused
		// The refused zero-length object opens a message box; it is closed so it does not outlive
		// the test.
		UserInput.window(MessageBox.class).dispose();
		assertEquals(4, usm.ngeomdata);

		double[] lo = { -0.1, -0.1 }, hi = { 0.1, 0.1 }, all = { 3.1, 0.1 };
		// The corners are given in reverse order and still select object 0. The box reaches only
		// its first point (0,0), not (0,0.2), so one point inside is enough.
		usm.selectGeometryTransform(hi, lo);	// 0
		// Selection adds to what is already selected: objects 1 and 2 by their first points at x =
		// 1 and 2.
		usm.selectGeometryTransform(new double[] { 0.9, -0.1 }, new double[] { 2.1, 0.1 });	// and 1, 2
		// A box around an object already selected deselects it.
		usm.selectGeometryTransform(new double[] { 1.1, -0.1 }, new double[] { 0.9, 0.1 });	// 1 off again
		assertArrayEquals(new int[] { 0, 2 }, Arrays.copyOf(usm.igeomSelected, usm.ngeomSelected));
		// The objects left keep their order and data: old 1 and 3 become 0 and 1, both type 3,
		// with dbobject and v_scalar 1 and 3.
		usm.applyGeometryDelete();
		assertEquals(2, usm.ngeomdata);
		for (int i = 0; i < 2; i++) {
			GeometryData kept = usm.geomdata[i];
			assertEquals(3, kept.objectType[0]);
			assertEquals(2 * i + 1, kept.dbobject[0]);
			assertEquals(2 * i + 1, kept.v_scalar[0]);
		}

		// This box reaches the first points of all four elements, so all four are selected.
		bg.selectBGElementEdit(lo, all);
		// The box holds only element 1's second point (1,0.2), which is enough to toggle it off;
		// the next box does the same for element 3.
		bg.selectBGElementEdit(new double[] { 1.1, 0.3 }, new double[] { 0.9, 0.1 });	// by its second point
		bg.selectBGElementEdit(new double[] { 3.1, 0.3 }, new double[] { 2.9, 0.1 });
		bg.deleteSelectedElement();
		assertEquals(2, bg.nElement);
		// Elements 0 and 2 are deleted, so the remaining two move down with their types 2, 4 and
		// spacings 1, 3.
		assertArrayEquals(new int[] { 2, 4 }, Arrays.copyOf(bg.type, 2));
		assertArrayEquals(new double[] { 1, 3 }, Arrays.copyOf(bg.spacing, 2));
	}

	@Test
	void snapRoundsToTheGridHalfAwayFromZeroOrToTheNearestVertex() {
		JoglDisplay display = new JoglDisplay();
		display.showSketchGrid = true;
		display.sketchGridSpacing = 0.5;
		double[] p = { -1.3, 1.24, 7 };
		// With spacing 0.5: -1.3 / 0.5 = -2.6 rounds to -3, giving -1.5; 1.24 / 0.5 = 2.48 rounds
		// to 2, giving 1.0. The third coordinate stays 7.
		display.snapCurrentPoint(p);
		assertArrayEquals(new double[] { -1.5, 1.0, 7 }, p);

		display.controlInput = true;	// Ctrl held: the point as it is
		p = new double[] { -1.3, 1.24, 0 };
		display.snapCurrentPoint(p);
		assertArrayEquals(new double[] { -1.3, 1.24, 0 }, p);

		display.controlInput = false;
		display.showSketchGrid = false;
		display.usm = new UnstructuredMesh();
		// The only vertices are (3,3) and (-2,1). (-1.3,1.24) is about 0.74 from (-2,1) and about
		// 4.6 from (3,3), so it snaps to (-2,1).
		display.usm.addNewSketchObject(3, new double[] { 3, 3 }, new double[] { -2, 1 }, "NA", -1, 0);
		display.snapCurrentPoint(p);
		assertArrayEquals(new double[] { -2, 1, 0 }, p);
	}
}
