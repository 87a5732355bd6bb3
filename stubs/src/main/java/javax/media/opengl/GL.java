/*
 * Stand-in for the JOGL 1.1 interface javax.media.opengl.GL (the renderer binding): JOGL 1.1 is
 * served without native libraries, so each call the program makes is handed on to a JOGL 2.6.0 GL2.
 * Only the constants and methods the program uses are here.
 */
package javax.media.opengl;

import java.nio.Buffer;

import com.jogamp.opengl.GL2;

/**
 * JOGL 1.1 declares GL as an interface; here GL is a class built around one GL2, so code can
 * obtain it only from this constructor, not by implementing GL.
 */
public class GL {
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_LEQUAL = GL2.GL_LEQUAL;
	public static final int GL_LINES = GL2.GL_LINES;
	public static final int GL_LINE_LOOP = GL2.GL_LINE_LOOP;
	public static final int GL_LINE_STRIP = GL2.GL_LINE_STRIP;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_MODELVIEW_MATRIX = GL2.GL_MODELVIEW_MATRIX;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_POINTS = GL2.GL_POINTS;
	public static final int GL_POLYGON = GL2.GL_POLYGON;
	public static final int GL_POLYGON_OFFSET_FILL = GL2.GL_POLYGON_OFFSET_FILL;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_QUADS = GL2.GL_QUADS;
	public static final int GL_PROJECTION_MATRIX = GL2.GL_PROJECTION_MATRIX;
	public static final int GL_RGB = GL2.GL_RGB;
	public static final int GL_RGB8 = GL2.GL_RGB8;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
	public static final int GL_TRIANGLES = GL2.GL_TRIANGLES;
	public static final int GL_UNSIGNED_BYTE = GL2.GL_UNSIGNED_BYTE;
	public static final int GL_VIEWPORT = GL2.GL_VIEWPORT;

	private final GL2 gl;

	/**
	 * The constructor does not check gl, so a GL built on null fails only at its first call.
	 */
	public GL(GL2 gl) { this.gl = gl; }

	public void glBegin(int mode) { gl.glBegin(mode); }
	public void glEnd() { gl.glEnd(); }
	public void glBindTexture(int target, int texture) { gl.glBindTexture(target, texture); }
	public void glClear(int mask) { gl.glClear(mask); }
	public void glClearColor(float r, float g, float b, float a) { gl.glClearColor(r, g, b, a); }
	public void glClearDepth(double depth) { gl.glClearDepth(depth); }
	public void glColor3d(double r, double g, double b) { gl.glColor3d(r, g, b); }
	public void glColor3dv(double[] v, int offset) { gl.glColor3dv(v, offset); }
	public void glColor3f(float r, float g, float b) { gl.glColor3f(r, g, b); }
	public void glDepthFunc(int func) { gl.glDepthFunc(func); }
	public void glEnable(int cap) { gl.glEnable(cap); }
	public void glFlush() { gl.glFlush(); }
	public void glGenTextures(int n, int[] textures, int offset) { gl.glGenTextures(n, textures, offset); }
	public void glGetDoublev(int pname, double[] params, int offset) { gl.glGetDoublev(pname, params, offset); }
	public void glGetIntegerv(int pname, int[] params, int offset) { gl.glGetIntegerv(pname, params, offset); }
	public void glHint(int target, int mode) { gl.glHint(target, mode); }
	public void glLineWidth(float width) { gl.glLineWidth(width); }
	public void glLoadIdentity() { gl.glLoadIdentity(); }
	public void glMatrixMode(int mode) { gl.glMatrixMode(mode); }
	public void glMultMatrixd(double[] m, int offset) { gl.glMultMatrixd(m, offset); }
	public void glOrtho(double left, double right, double bottom, double top, double near, double far) {
		gl.glOrtho(left, right, bottom, top, near, far);
	}
	public void glPointSize(float size) { gl.glPointSize(size); }
	public void glPolygonOffset(float factor, float units) { gl.glPolygonOffset(factor, units); }
	public void glPopMatrix() { gl.glPopMatrix(); }
	public void glPushMatrix() { gl.glPushMatrix(); }
	public void glRasterPos2dv(double[] v, int offset) { gl.glRasterPos2dv(v, offset); }
	public void glRasterPos3d(double x, double y, double z) { gl.glRasterPos3d(x, y, z); }
	public void glRotated(double angle, double x, double y, double z) { gl.glRotated(angle, x, y, z); }
	public void glShadeModel(int mode) { gl.glShadeModel(mode); }
	public void glTexCoord2f(float s, float t) { gl.glTexCoord2f(s, t); }
	public void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
			int format, int type, Buffer pixels) {
		gl.glTexImage2D(target, level, internalFormat, width, height, border, format, type, pixels);
	}
	public void glTranslated(double x, double y, double z) { gl.glTranslated(x, y, z); }
	public void glVertex2d(double x, double y) { gl.glVertex2d(x, y); }
	public void glVertex2dv(double[] v, int offset) { gl.glVertex2dv(v, offset); }
	public void glVertex3d(double x, double y, double z) { gl.glVertex3d(x, y, z); }
	public void glVertex3dv(double[] v, int offset) { gl.glVertex3dv(v, offset); }
	public void glVertex3f(float x, float y, float z) { gl.glVertex3f(x, y, z); }
	public void glViewport(int x, int y, int width, int height) { gl.glViewport(x, y, width, height); }
}
