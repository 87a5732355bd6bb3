package result;

import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import stubs.AppletViewer;

/**
 * Starts the program as its start command does, the applet eDAVA in the applet viewer, and
 * chooses the mode in the Program Mode window as a user would.
 */
final class ProgramStart {
	private ProgramStart() {
	}

	/** mode 0 chooses DAVA, 1 MEGA; params are the applet's name=value parameters. */
	static eDAVA start(int mode, String... params) throws Exception {
		String[] args = new String[params.length + 1];
		args[0] = "result.eDAVA";
		System.arraycopy(params, 0, args, 1, params.length);
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread viewer = new Thread(() -> {
			try {
				AppletViewer.main(args);
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		viewer.start();

		ProgramMode chooser = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ProgramMode && w.isVisible()) return (ProgramMode) w;
			return null;
		});
		onEdt(() -> {
			if (mode == 0) chooser.jcbDAVA.doClick();
			chooser.jbApply.doClick();
		});
		viewer.join(120_000);
		if (failure.get() != null) throw new AssertionError("start failed", failure.get());
		eDAVA app = waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isVisible() && f.getComponentCount() > 0 && f.getComponent(0) instanceof eDAVA)
					return (eDAVA) f.getComponent(0);
			return null;
		});
		waitFor(() -> app.listener.gl != null);	// the canvas has drawn its first frame
		return app;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 600; i++) {
			T value = probe.call();
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
