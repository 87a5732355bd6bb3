package result;

import javax.swing.JFrame;

/**
 * Window of program mode 2, which eDAVA.init opens beside the canvas; the Program Mode window
 * offers only modes 0 and 1.
 */
public class PotentialFlow extends JFrame {
	/**
	 * Only the title is set; size and visibility are left to the caller.
	 */
	PotentialFlow() {
		setTitle("Potential Flow");
	}
}
