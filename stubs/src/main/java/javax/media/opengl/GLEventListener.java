/*
 * Stand-in for the JOGL 1.1 interface javax.media.opengl.GLEventListener (the renderer binding):
 * GLCanvas calls it from JOGL 2.6.0's callbacks.
 */
package javax.media.opengl;

public interface GLEventListener {
	void init(GLAutoDrawable drawable);

	void display(GLAutoDrawable drawable);

	void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

	void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
