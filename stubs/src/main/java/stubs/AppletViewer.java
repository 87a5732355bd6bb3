/*
 * Stand-in for the applet viewer (the host program): no applet viewer runs on Java 17. It shows
 * the applet in a window, answers getParameter from the name=value pairs on its command line, as
 * an applet tag's param elements would, calls init() and start(), and stop() and destroy() when
 * the window closes.
 *
 * Usage: AppletViewer <applet class> [name=value ...]   (width and height size the applet area)
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletViewer implements AppletStub {
	private final Map<String, String> parameters = new HashMap<>();
	private boolean active;

	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		AppletViewer viewer = new AppletViewer();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			viewer.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		applet.setStub(viewer);

		int width = Integer.parseInt(viewer.parameters.getOrDefault("width", "850"));
		int height = Integer.parseInt(viewer.parameters.getOrDefault("height", "800"));
		applet.setSize(width, height);
		// As in a browser, init runs off the event thread; the applet is shown once it is built.
		applet.init();

		Frame frame = new Frame(args[0]);
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				viewer.active = false;
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setSize(width + frame.getInsets().left + frame.getInsets().right,
				height + frame.getInsets().top + frame.getInsets().bottom);
		frame.setVisible(true);
		applet.start();
		viewer.active = true;
	}

	public boolean isActive() {
		return active;
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public URL getCodeBase() {
		try {
			return new File(".").getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	/**
	 * Gives null, unlike the JDK applet viewer, which hands the applet a context; a call on this
	 * one throws NullPointerException.
	 */
	public AppletContext getAppletContext() {
		return null;
	}

	/**
	 * Ignored here, unlike the JDK applet viewer, which resizes the applet's area.
	 */
	public void appletResize(int width, int height) {
	}
}
