/*
 * Stand-in for the browser page that hosts the applet: JDK 17's netscape.javascript.JSObject
 * (module jdk.jsobject) with getWindow(Applet) back. This file is patched into jdk.jsobject. There
 * is no page, so the window getWindow returns prints each function call with its arguments.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

public abstract class JSObject {
	protected JSObject() {
	}

	public abstract Object call(String methodName, Object... args) throws JSException;

	public abstract Object eval(String s) throws JSException;

	public abstract Object getMember(String name) throws JSException;

	public abstract void setMember(String name, Object value) throws JSException;

	public abstract void removeMember(String name) throws JSException;

	public abstract Object getSlot(int index) throws JSException;

	public abstract void setSlot(int index, Object value) throws JSException;

	public static JSObject getWindow(Applet applet) throws JSException {
		return new JSObject() {
			// Here call only prints and returns null, where a real page window runs the function
			// and returns its result.
			public Object call(String methodName, Object... args) {
				System.out.println("page: " + methodName + Arrays.toString(args));
				return null;
			}

			public Object eval(String s) {
				throw new JSException("No page to evaluate " + s);
			}

			public Object getMember(String name) {
				throw new JSException("No page member " + name);
			}

			public void setMember(String name, Object value) {
				throw new JSException("No page member " + name);
			}

			public void removeMember(String name) {
				throw new JSException("No page member " + name);
			}

			public Object getSlot(int index) {
				throw new JSException("No page slot " + index);
			}

			public void setSlot(int index, Object value) {
				throw new JSException("No page slot " + index);
			}
		};
	}
}
