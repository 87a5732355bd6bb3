package result;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import stubs.AppletViewer;
import stubs.ResultServer;

/**
 * Starts the program as the start command does: the result-server stand-in on loopback, serving
 * a copy of stubs/results, then the applet eDAVA in the applet viewer with the same parameters;
 * the mode is chosen in the Program Mode window as a user would.
 */
final class ProgramStart {
	static final String SAMPLE_CASE = "2d9955f0-3370-45da-951f-4fa7fd76cea9";
	static Path results;
	static ResultServer server;

	private ProgramStart() {
	}

	/** Starts the result server on a copy of stubs/results, once per test JVM. */
	static synchronized ResultServer server() throws Exception {
		if (server == null) {
			// Resolved against the working directory, so the tests must run from the result
			// folder.
			Path sample = new File("../stubs/results").toPath().toAbsolutePath().normalize();
			// A copy, so that nothing a test writes changes the sample; Files.walk gives each
			// folder before its contents, so folders exist before their files are copied.
			results = Files.createTempDirectory("results");
			try (Stream<Path> files = Files.walk(sample)) {
				for (Path f : (Iterable<Path>) files::iterator)
					if (!f.equals(sample)) Files.copy(f, results.resolve(sample.relativize(f).toString()));
			}
			server = new ResultServer(results.toFile(), 0);
		}
		return server;
	}

	/** mode 0 chooses DAVA, 1 MEGA; params are further name=value applet parameters. */
	static eDAVA start(int mode, String... params) throws Exception {
		String[] args = new String[params.length + 5];
		args[0] = "result.eDAVA";
		args[1] = "restUrl=" + server().url();
		args[2] = "fileId=" + SAMPLE_CASE;
		args[3] = "userEmail=user@example.com";
		args[4] = "paramUri=sample-parameters";
		System.arraycopy(params, 0, args, 5, params.length);
		// Frames open before the start, so the one the viewer opens can be told apart.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// main runs off the test thread so that the test can answer the Program Mode window; an
		// error is kept and thrown after join.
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
			// Any mode but 0 leaves the window's default choice.
			if (mode == 0) chooser.jcbDAVA.doClick();
			chooser.jbApply.doClick();
		});
		// Waits at most two minutes; a viewer still running after that does not fail the start.
		viewer.join(120_000);
		if (failure.get() != null) throw new AssertionError("start failed", failure.get());
		eDAVA app = waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (!before.contains(f) && f.isVisible() && f.getComponentCount() > 0 && f.getComponent(0) instanceof eDAVA)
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
			// null and Boolean.FALSE both mean not yet; 600 tries of 50 ms give up after about 30
			// s.
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
