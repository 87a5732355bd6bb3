/*
 * Asks for a save location through a modal file dialog during construction and keeps the chosen
 * file and directory names, which are null if the dialog is cancelled.
 */
package result;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PictureFileSave extends Frame {
    String fileName;
    String dirName;

    PictureFileSave() {
        FileDialog fd = new FileDialog(this, "Please choose the file to open:", FileDialog.SAVE);
        fd.setVisible(true);
        this.fileName = fd.getFile();
        this.dirName = fd.getDirectory();

        // Set Window closing listener.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing this frame ends the whole program with status -1.
                System.exit(-1);
            }
        });
    }
}
