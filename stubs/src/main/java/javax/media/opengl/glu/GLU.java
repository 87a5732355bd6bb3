/*
 * Stand-in for the JOGL 1.1 class javax.media.opengl.glu.GLU (the renderer binding): JOGL 2.6.0's
 * GL2 GLU, whose gluProject/gluUnProject take doubles and need no current context, and whose
 * gluBuild2DMipmaps works on the current one.
 */
package javax.media.opengl.glu;

import com.jogamp.opengl.glu.gl2.GLUgl2;

public class GLU extends GLUgl2 {
}
