/*
 * Stand-in for the JOGL 1.1 class com.sun.opengl.util.Screenshot (the renderer binding): reads the
 * current context's pixels with JOGL 2.6.0 and writes them in the format the file's suffix names.
 */
package com.sun.opengl.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

public class Screenshot {
	public static void writeToFile(File file, int width, int height) throws IOException {
		GL gl = GLContext.getCurrentGL();
		BufferedImage image = new AWTGLReadBufferUtil(gl.getGLProfile(), false)
				.readPixelsToBufferedImage(gl, 0, 0, width, height, true);
		String name = file.getName();
		String suffix = name.substring(name.lastIndexOf('.') + 1);
		// A .tga name throws here, though JOGL 1.1 wrote TGA itself.
		if (!ImageIO.write(image, suffix, file))
			throw new IOException("No image writer for " + suffix);
	}
}
