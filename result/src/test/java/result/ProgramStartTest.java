/*
 * Starts the program through ProgramStart.start in each mode and checks the tabs that mode shows,
 * where the tab pane is placed and what each mode loads or draws. A further test runs the zip
 * handler's main against the same loopback result server.
 */
package result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ProgramStartTest {
	/**
	 * Joins the tab titles with commas, in tab order.
	 */
	static String tabs(eDAVA app) {
		String[] tabs = new String[app.jtab.getTabCount()];
		for (int i = 0; i < tabs.length; i++) tabs[i] = app.jtab.getTitleAt(i);
		return String.join(",", tabs);
	}

	@Test
	void megaChosenShowsMegaTabsAndDrawsTheSketch() throws Exception {
		eDAVA app = ProgramStart.start(1);

		assertEquals(1, app.ProgramModeValue);
		assertEquals("MEGA,Geometry,Spacing,Grid,BC", tabs(app));
		// The tab pane must start at the pixel just right of the canvas.
		assertEquals(app.canvas.getX() + app.canvas.getWidth(), app.jtab.getX());

		ProgramStart.onEdt(() -> app.megatab.jb_initial.doClick());
		BufferedImage image = UserInput.drawFrame(app.canvas);
		assertNotNull(image);
		// The alpha byte is masked off, so a pixel counts as drawn whenever its RGB is not white;
		// more than 100 such pixels means the sketch was drawn.
		int clear = 0xFFFFFF, drawn = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xFFFFFF) != clear) drawn++;
		assertTrue(drawn > 100, "pixels drawn: " + drawn);
	}

	@Test
	void davaChosenDownloadsTheResultSetAndShowsDavaTabs() throws Exception {
		eDAVA app = ProgramStart.start(0);

		assertEquals(0, app.ProgramModeValue);
		assertTrue(new File(app.downloadedPath, "channel_2d.rlt").isFile(), app.downloadedPath);
		assertEquals("Main,Mesh,Contour,Vector,Streamline", tabs(app));
		assertEquals(app.canvas.getX() + app.canvas.getWidth(), app.jtab.getX());
	}

	@Test
	void remoteZipFilesHandlerMainUnzipsTheSampleCase() throws Exception {
		// The handler is pointed at the loopback server through the restUrl system property.
		System.setProperty("restUrl", ProgramStart.server().url());
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Standard output is captured because main reports the folder only by printing it.
		System.setOut(new PrintStream(printed, true));
		try {
			RemoteZipFilesApacheHandler.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// (?s) lets the greedy .* run across lines, so everything up to the last "Unzipped folder:
		// " is dropped.
		String folder = printed.toString().replaceAll("(?s).*Unzipped folder: ", "").trim();
		assertTrue(new File(folder, "channel_2d.rlt").isFile(), printed.toString());
	}
}
