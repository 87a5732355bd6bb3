package result;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

/**
 * A user's input as the program receives it: mouse and key events on a component, dispatched on
 * the event thread, and answers to the file dialogs the program opens.
 */
final class UserInput {
	private UserInput() {
	}

	static void key(Component c, int id, int keyCode, char keyChar) throws Exception {
		ProgramStart.onEdt(() -> c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0, keyCode, keyChar)));
	}

	/** Presses and releases a key. */
	static void type(Component c, int keyCode, char keyChar) throws Exception {
		key(c, KeyEvent.KEY_PRESSED, keyCode, keyChar);
		key(c, KeyEvent.KEY_RELEASED, keyCode, keyChar);
	}

	/** Holds Control down while the actions run, as JoglDisplay tracks it from key events. */
	static void withControl(Component c, Action actions) throws Exception {
		key(c, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED);
		try {
			actions.run();
		} finally {
			key(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED);
		}
	}

	static void mouse(Component c, int id, int x, int y, int button) throws Exception {
		int mask = id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED ? 0
				: InputEvent.getMaskForButton(button);
		ProgramStart.onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y,
				id == MouseEvent.MOUSE_DRAGGED ? 0 : 1, false, id == MouseEvent.MOUSE_DRAGGED ? 0 : button)));
	}

	/** A click of the button (MouseEvent.BUTTON1..3) at pixel (x, y) of the component. */
	static void click(Component c, int x, int y, int button) throws Exception {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, button);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, button);
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y, button);
	}

	/** Presses the button at (x0, y0), drags in steps to (x1, y1) and releases it there. */
	static void drag(Component c, int x0, int y0, int x1, int y1, int button) throws Exception {
		mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0, button);
		for (int step = 1; step <= 5; step++)
			mouse(c, MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * step / 5, y0 + (y1 - y0) * step / 5, button);
		mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1, button);
	}

	/**
	 * The canvas pixel (x, y from the top left) where the point of the display's current view
	 * lands.
	 */
	static int[] pixel(JoglDisplay display, double x, double y, double z) {
		double[] win = new double[3];
		display.glu.gluProject(x, y, z, display.m_model, 0, display.m_projection, 0, display.m_viewport, 0, win, 0);
		return new int[] { (int) Math.round(win[0]), (int) Math.round(display.m_viewport[3] - win[1] - 1) };
	}

	/** Draws a frame on the canvas and reads it back, as the program's own drawing left it. */
	static BufferedImage drawFrame(GLCanvas canvas) {
		AtomicReference<BufferedImage> frame = new AtomicReference<>();
		GLEventListener reader = new GLEventListener() {
			public void init(GLAutoDrawable d) {}
			public void dispose(GLAutoDrawable d) {}
			public void reshape(GLAutoDrawable d, int x, int y, int w, int h) {}
			public void display(GLAutoDrawable d) {
				frame.set(new AWTGLReadBufferUtil(d.getGLProfile(), false).readPixelsToBufferedImage(d.getGL(), true));
			}
		};
		canvas.addGLEventListener(reader);
		canvas.display();
		canvas.removeGLEventListener(reader);
		return frame.get();
	}

	/**
	 * Answers the next file dialog the program opens, an AWT FileDialog or a JFileChooser, with
	 * the file, as a user who picks it and presses OK, or with null as one who cancels it. Call
	 * before the action that opens it.
	 */
	static Thread answerFileDialog(File file) {
		Thread answer = new Thread(() -> {
			try {
				ProgramStart.waitFor(() -> {
					for (Window w : Window.getWindows()) {
						if (!w.isVisible()) continue;
						if (w instanceof FileDialog) {
							FileDialog fd = (FileDialog) w;
							SwingUtilities.invokeLater(() -> {
								if (file != null) {
									fd.setDirectory(file.getAbsoluteFile().getParent() + File.separator);
									fd.setFile(file.getName());
								}
								fd.setVisible(false);
							});
							return true;
						}
						JFileChooser chooser = find(w, JFileChooser.class);
						if (chooser != null) {
							SwingUtilities.invokeLater(() -> {
								if (file == null) {
									chooser.cancelSelection();
									return;
								}
								chooser.setSelectedFile(file.getAbsoluteFile());
								if (chooser.isMultiSelectionEnabled())
									chooser.setSelectedFiles(new File[] { file.getAbsoluteFile() });
								chooser.approveSelection();
							});
							return true;
						}
					}
					return null;
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		answer.setDaemon(true);
		answer.start();
		return answer;
	}

	/** The first visible window of the type, waited for. */
	static <T extends Window> T window(Class<T> type) throws Exception {
		return ProgramStart.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isVisible()) return type.cast(w);
			return null;
		});
	}

	static <T extends Component> T find(Component root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				T found = find(child, type);
				if (found != null) return found;
			}
		return null;
	}

	interface Action {
		void run() throws Exception;
	}
}
