package result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

class ProgramStartTest {
	@Test
	void megaChosenShowsMegaTabsAndDrawsTheSketch() throws Exception {
		eDAVA app = ProgramStart.start(1);

		assertEquals(1, app.ProgramModeValue);
		String[] tabs = new String[app.jtab.getTabCount()];
		for (int i = 0; i < tabs.length; i++) tabs[i] = app.jtab.getTitleAt(i);
		assertEquals(String.join(",", "MEGA", "Geometry", "Spacing", "Grid", "BC"), String.join(",", tabs));
		assertSame(app.p1, app.jtab.getParent());
		assertEquals(app.canvas.getX() + app.canvas.getWidth(), app.jtab.getX());

		ProgramStart.onEdt(() -> app.megatab.jb_initial.doClick());
		AtomicReference<BufferedImage> frame = new AtomicReference<>();
		app.canvas.addGLEventListener(new GLEventListener() {
			public void init(GLAutoDrawable d) {}
			public void dispose(GLAutoDrawable d) {}
			public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {}
			public void display(GLAutoDrawable d) {
				frame.set(new AWTGLReadBufferUtil(d.getGLProfile(), false).readPixelsToBufferedImage(d.getGL(), true));
			}
		});
		app.canvas.display();
		BufferedImage image = frame.get();
		assertNotNull(image);
		int clear = 0xFFFFFF, drawn = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xFFFFFF) != clear) drawn++;
		assertTrue(drawn > 100, "pixels drawn: " + drawn);
	}
}
