/*
 * Stand-in for the JOGL 1.1 class com.sun.opengl.util.GLUT (the renderer binding): JOGL 2.6.0's
 * GL2 GLUT, which draws glutBitmapString in the current context; its font numbers are JOGL 1.1's
 * (BITMAP_9_BY_15 = 2, BITMAP_8_BY_13 = 3).
 */
package com.sun.opengl.util;

public class GLUT extends com.jogamp.opengl.util.gl2.GLUT {
}
