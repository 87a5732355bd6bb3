/*
 * Stand-in for the JOGL 1.1 class javax.media.opengl.GLCanvas (the renderer binding): JOGL 2.6.0's
 * AWT canvas, whose callbacks are handed on to a JOGL 1.1 GLEventListener. All AWT methods and
 * getContext() are inherited.
 */
package javax.media.opengl;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {
	public GLCanvas(GLCapabilities capabilities) {
		super(capabilities);
	}

	public void addGLEventListener(final GLEventListener listener) {
		addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			private GL gl;
			private final GLAutoDrawable drawable = () -> gl;

			public void init(com.jogamp.opengl.GLAutoDrawable d) {
				gl = new GL(d.getGL().getGL2());
				listener.init(drawable);
			}

			public void display(com.jogamp.opengl.GLAutoDrawable d) {
				listener.display(drawable);
			}

			public void reshape(com.jogamp.opengl.GLAutoDrawable d, int x, int y, int width, int height) {
				listener.reshape(drawable, x, y, width, height);
			}

			public void dispose(com.jogamp.opengl.GLAutoDrawable d) {
			}
		});
	}
}
