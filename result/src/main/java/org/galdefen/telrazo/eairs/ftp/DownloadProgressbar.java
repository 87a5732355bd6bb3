/*
 * Shows a small download window, a red progress bar labelled "Data Reading..." above a text label;
 * callers report progress through go, which updates the title and label and disposes the window at
 * 100 percent.
 */
package org.galdefen.telrazo.eairs.ftp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DownloadProgressbar extends JFrame {
	JProgressBar pb;
	Label pblb;

	public DownloadProgressbar() {
		pb = new JProgressBar();
		pblb = new Label();
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		pb.setMinimum(0);
		pb.setMaximum(100);
		pb.setStringPainted(true);
		pb.setForeground(Color.red);
		pb.setString("Data Reading...");
		panel.add("North", pb);
		panel.add("Center", pblb);
		this.getContentPane().add("Center", panel);
		setBounds(500, 400, 300, 80);

	}

	/**
	 * For example, go(3, 10, 30) sets the title to "30% File Downloaing..." and the label to "3 /
	 * 10 is downloaded...".
	 */
	public void go(int count, int total, int per) {
		try {

			// There is no early return, so the updates below still run after disposing.
			if (per == 100) {
				this.dispose();
			}

			int k = 50;
			pb.setValue(k);
			setTitle(per + "% File Downloaing...");
			Thread.sleep(1l);
			pblb.setText(count + " / " + total + " is downloaded...");

		} catch (InterruptedException e) {
			pblb.setText("\ufffd\ufffd\ufffd\ufffd \ufffd\u01fe\ufffd\ufffd\ufffd\u03f4\ufffd.");
		}
	}
}
