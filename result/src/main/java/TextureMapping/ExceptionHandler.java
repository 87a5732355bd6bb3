package TextureMapping;

/**
 * Provides a well-defined interface between the system and application to handle
 * exceptions thrown in a system's thread.
 */

public interface ExceptionHandler {
	
	/**
	 * Called with any exception raised in a system thread so the application decides how to react.
	 */
	public void handleException(Exception e);
}
