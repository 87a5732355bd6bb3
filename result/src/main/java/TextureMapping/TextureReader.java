/*
 * Carries one texture as a pixel buffer with its width and height; all three are fixed at
 * construction, and getPixels hands back the same buffer object that was passed in.
 */
package TextureMapping;

import java.nio.ByteBuffer;

/**
 * Holds texture images as RGB pixel buffers.
 */
public class TextureReader {
	public static class Texture {
		private final ByteBuffer pixels;
		private final int width;
		private final int height;

		public Texture(ByteBuffer pixels, int width, int height) {
			this.pixels = pixels;
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public ByteBuffer getPixels() {
			return pixels;
		}
	}
}
