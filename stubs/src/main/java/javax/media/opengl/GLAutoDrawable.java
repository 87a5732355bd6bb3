/*
 * Stand-in for the JOGL 1.1 interface javax.media.opengl.GLAutoDrawable (the renderer binding):
 * what a GLEventListener is handed on each callback; only getGL() is used.
 */
package javax.media.opengl;

public interface GLAutoDrawable {
	GL getGL();
}
