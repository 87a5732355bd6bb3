package result;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that holds at most limit characters; an insertion that would pass the
 * limit is refused whole.
 */
public class JTextFieldLimit extends PlainDocument {
	private final int limit;

	JTextFieldLimit(int limit) {
		this.limit = limit;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str != null && getLength() + str.length() <= limit)
			super.insertString(offset, str, attr);
	}
}
