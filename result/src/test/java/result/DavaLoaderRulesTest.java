/*
 * Checks the DAVA loaders on sample files under /dava/ and on small files written into a JUnit
 * temporary directory. format and tecplot drive CheckFileFormat and the two-pass header-then-data
 * read directly. The last test runs the whole program and clicks the Main tab's load button, to
 * see when a new load is merged into the current data and when it replaces it.
 */
package result;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the DAVA loaders rest on: format detection, packing, exponents, and combining data sets. */
class DavaLoaderRulesTest {
	@TempDir
	Path dir;

	/**
	 * Writes the text to a new file in the temporary directory and returns its path, so a case can
	 * be typed inline.
	 */
	String file(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	static String sample(String name) throws Exception {
		return new File(DavaLoaderRulesTest.class.getResource("/dava/" + name).toURI()).getPath();
	}

	/** Reads an ordered Tecplot file as the load button does: header, then data. */
	static MultiZone tecplot(String path) {
		// The header pass builds md and mzd; the data pass must be given those same objects so the
		// values land in the returned mzd.
		HeaderDataLoader hdl = new HeaderDataLoader();
		hdl.Tecplot(path);
		DataLoader dl = new DataLoader();
		dl.md = hdl.md;
		dl.mzd = hdl.mzd;
		dl.Tecplot(path);
		return hdl.mzd;
	}

	/**
	 * Gives file_format/data_format, for example 1/1 for a Tecplot finite-element file and 2/0 for
	 * the Plot3D grid, as the expected values below show.
	 */
	static String format(String path) {
		CheckFileFormat cff = new CheckFileFormat(path);
		return cff.file_format + "/" + cff.data_format;
	}

	@Test
	void checkFileFormatTellsPredeterminedTecplotOrderedTecplotFeAndPlot3dApart() throws Exception {
		assertEquals("0/0", format(sample("predetermined_3d.rlt")));
		assertEquals("1/0", format(sample("tecplot_2d_structured.rlt")));
		assertEquals("1/0", format(sample("tecplot_3d_block.rlt")));
		assertEquals("1/1", format(sample("tecplot_unstructured_tri.rlt")));
		assertEquals("1/1", format(sample("tecplot_unstructured_quad.rlt")));
		assertEquals("2/0", format(sample("plot3d_grid.rlt")));
		assertEquals("0/0", format(file("a.rlt", "x y\n# comment\nZone I=2\n")));	// a '#' before the zone wins
		assertEquals("1/1", format(file("b.rlt", "Zone T=\"fe\", DATAPACKING=FEBLOCK\n")));
		assertEquals("1/0", format(file("c.rlt", "ZONE\n1 2\n")));	// a zone without keywords is ordered
	}

	@Test
	void tecplotBlockAndPointPackingZonesAndExponents() throws Exception {
		MultiZone point = tecplot(sample("tecplot_2d_structured.rlt"));
		// Rewrites the POINT-packed zone as BLOCK, one variable per line, so both readers must
		// yield the same arrays for a 3 by 2 by 1 grid.
		StringBuilder block = new StringBuilder("VARIABLES = \"x\", \"y\", \"p\", \"u\", \"v\"\nZONE I=3, J=2, F=BLOCK\n");
		for (double[] variable : point.md[0].dataValue) {
			for (double v : variable) block.append(v).append(' ');
			block.append('\n');
		}
		MultiZone blockRead = tecplot(file("block.rlt", block.toString()));
		assertArrayEquals(point.md[0].dataValue, blockRead.md[0].dataValue);
		assertEquals("3 2 1", blockRead.md[0].imax + " " + blockRead.md[0].jmax + " " + blockRead.md[0].kmax);

		MultiZone two = tecplot(sample("tecplot_2d_two_zones.rlt"));	// each zone takes its own values
		assertArrayEquals(new double[] { 2.0, 2.5, 3.0, 2.2, 2.7, 3.2 }, two.md[1].dataValue[2]);
		assertArrayEquals(point.md[0].dataValue[2], two.md[0].dataValue[2]);

		// The exponent marker may be E, e, D or d: 1.5D+00 reads as 1.5 and 3.0d-01 as 0.3.
		MultiZone exp = tecplot(file("exp.rlt", "VARIABLES = \"x\", \"y\", \"p\"\nZONE I=2, J=2, F=POINT\n"
				+ "0.0, 0.0, 1.5E+00\n1.0, 0.0, 2.5e-01\n0.0, 1.0, 1.5D+00\n1.0E+00, 1.0, 3.0d-01\n"));
		assertArrayEquals(new double[] { 1.5, 0.25, 1.5, 0.3 }, exp.md[0].dataValue[2], 1e-12);
		assertArrayEquals(new double[] { 0, 1, 0, 1 }, exp.md[0].dataValue[0], 1e-12);

		MultiZone line = tecplot(file("line.rlt", "VARIABLES = \"x\", \"cp\"\nZONE I=3, F=POINT\n0 1\n1 2\n2 3\n"
				+ "ZONE I=2, F=POINT\n0 5\n1 6\n"));	// 1D zone lengths come from the numbers read
		assertEquals("1 2 3 2", line.dataDimension + " " + line.numOfZones + " " + line.md[0].imax + " " + line.md[1].imax);
		assertArrayEquals(new double[] { 5, 6 }, line.md[1].dataValue[1]);

		MultiZone flat = tecplot(file("flat.rlt", "VARIABLES = x, y, z, p\nZONE I=2, J=2, F=POINT\n"
				+ "0 0 0 1\n1 0 0 2\n0 1 0 3\n1 1 0 4\n"));	// z without a K size is 2D
		assertEquals(2, flat.dataDimension);
		assertArrayEquals(new double[] { 1, 2, 3, 4 }, flat.md[0].dataValue[3]);
	}

	@Test
	void loadsAreCombinedOnlyForTheSameDimensionAndVariableNames() throws Exception {
		// The loads run in this order into one running program, so each outcome depends on what is
		// already loaded.
		eDAVA app = ProgramStart.start(0);
		String[] loads = { sample("tecplot_unstructured_tri.rlt"), sample("tecplot_unstructured_quad.rlt"), sample("tecplot_3d_block.rlt"),
				sample("predetermined_3d.rlt"), sample("tecplot_2d_structured.rlt"),
				file("renamed.rlt", "VARIABLES = x, y, q, u, v\nZONE I=2, J=2, F=POINT\n0 0 1 1 0\n1 0 2 1 0\n0 1 3 1 0\n1 1 4 1 0\n") };
		String[] zones = { "0 1", "0 2", "1 0", "2 0", "1 0", "1 0" };	// structured and unstructured zones after each load
		for (int n = 0; n < loads.length; n++) {
			File f = new File(loads[n]);
			UserInput.answerFileDialog(f);
			ProgramStart.onEdt(() -> app.maintab.fileLoad.doClick());
			MultiZone m = app.maintab.mzd;
			assertEquals(zones[n], m.numOfZones + " " + m.numOfUZones, f.getName());
			// Merges are reported only for the quads after the triangles (both unstructured 2D
			// with the same names) and for the predetermined 3D file after the 3D Tecplot block.
			// The file with q in place of p starts afresh.
			assertEquals(n == 1 || n == 3, eDAVA.report_area.getText().contains("Accumulative Loading"), f.getName());
			if (n == 1) {	// the quads follow the triangles, and the ranges are united
				assertEquals("4 6 2.0 3.5", m.ud[0].nnode + " " + m.ud[1].nnode + " " + m.mzdataMax[0] + " " + m.mzdataMax[2]);
				assertNotNull(m.ud[1].cellNeighborCell);
				ProgramStart.onEdt(app.maintab.cbBoundary::doClick);	// the combined zones draw their boundaries
				app.canvas.display();
				ProgramStart.onEdt(app.maintab.cbBoundary::doClick);
			}
			if (n == 3) assertArrayEquals(m.md[0].dataValue[3], m.md[1].dataValue[3]);
			// Every load must leave the display reading the same MultiZone as the Main tab.
			assertTrue(m == app.listener.mzd);
		}
	}
}
