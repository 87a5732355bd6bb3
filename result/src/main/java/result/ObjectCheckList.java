/*
 * Lets the user tick any number of the FileChooser's file names in a modal dialog. The constructor
 * wraps each name in a CheckableItem and shows the list. Because the dialog is modal and made
 * visible last, the constructor does not return until OK disposes it. The caller then reads the
 * ticks from the items in returnMfileList(). Ticks live in the items, not in the list's selection
 * model.
 */
package result;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.galdefen.telrazo.eairs.ftp.FileChooser;

/**
 * Modal list of the case's result files with a check box each: a click toggles a file, OK closes
 * the window and the constructor returns, leaving the choice in returnMfileList().
 */
public class ObjectCheckList extends JDialog implements ActionListener {
	JList mfileList;
	JButton jbOK;

	ObjectCheckList(FileChooser fc) {
		setTitle("Select Files");
		setModal(true);
		setLayout(null);
		setBounds(300, 200, 300, 400);

		CheckableItem[] items = new CheckableItem[fc.getFileList().size()];
		for (int i = 0; i < items.length; i++)
			items[i] = new CheckableItem(fc.getFileList().elementAt(i));
		mfileList = new JList(items);
		mfileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// One check box is reused for every row; it is restamped with the item's name and tick
		// state each time a row is painted.
		mfileList.setCellRenderer(new ListCellRenderer() {
			JCheckBox box = new JCheckBox();
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				box.setText(value.toString());
				box.setSelected(((CheckableItem) value).isSelected());
				box.setBackground(list.getBackground());
				return box;
			}
		});
		mfileList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A click below the last row maps to the nearest row, so that row toggles; -1
				// comes only from an empty list.
				int index = mfileList.locationToIndex(e.getPoint());
				if (index < 0) return;
				CheckableItem item = (CheckableItem) mfileList.getModel().getElementAt(index);
				item.setSelected(!item.isSelected());
				// Only the toggled row is repainted, since the renderer reads the tick at paint
				// time.
				mfileList.repaint(mfileList.getCellBounds(index, index));
			}
		});
		JScrollPane scroll = new JScrollPane(mfileList);
		scroll.setBounds(10, 10, 265, 300);
		add(scroll);

		jbOK = new JButton("OK");
		jbOK.setBounds(100, 320, 80, 30);
		jbOK.addActionListener(this);
		add(jbOK);

		setVisible(true);
	}

	public JList returnMfileList() {
		return mfileList;
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource().equals(jbOK)) dispose();
	}

	static class CheckableItem {
		private final String name;
		private boolean selected;

		CheckableItem(String name) {
			this.name = name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String toString() {
			return name;
		}
	}
}
