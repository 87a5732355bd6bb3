/*
 * Each constructor opens one file dialog and blocks until the user chooses, then leaves the result
 * in fileName, dirName, fullName and, for the JFileChooser overloads, files. The caller reads
 * these fields once the constructor returns. The overloads differ in open versus save mode,
 * starting directory and whether an extension is added. A cancelled dialog leaves fileName and
 * fullName null.
 */
package result;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

class FileLoad extends Frame implements ActionListener {
      String fileName;
      String dirName;
      String fullName;
      File[] files;

      /**
       * Opens a plain AWT open dialog. Closing this Frame's own window ends the whole program
       * through the listener added below.
       */
      FileLoad(String title) {
        super(title);
        FileDialog fd = new FileDialog(this, title);
        fd.setVisible(true);
        fileName = fd.getFile();
        dirName = fd.getDirectory();
        // When the dialog is cancelled both parts are null, and fullName is then left null too.
        fullName = (fileName == null) ? null : dirName + fileName;
        addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent wa) {
              // Exits with status -1 rather than just closing the frame.
              System.exit(-1);
           }
        });
     }

      /**
       * Starts in the parent of the working directory and allows several files. All of them land
       * in files, but fileName and fullName describe only the first; dirName is not set.
       */
      FileLoad(String title,String file_extension) {
        super(title);
        JFileChooser fc = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(null,file_extension);
        fc.setFileFilter(filter);//設定檔案開啟過濾
        fc.setDialogTitle(title+"(*."+file_extension+")");
        fc.setCurrentDirectory(new File("../"));//設定為上一層目錄
        fc.setMultiSelectionEnabled(true);//設定複選開啟

        int returnVal = fc.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
            files = fc.getSelectedFiles();
            // Guards against an approved dialog that still returned no files, leaving the name
            // fields null.
            if(files.length<=0)return;
            fileName = files[0].getName();
            fullName = files[0].getPath();
            System.out.println("fc->fileName:"+fileName);
            System.out.println("fc->fullName:"+fullName);
        }
     }

      /**
       * Save-mode AWT dialog; choice only picks this overload.
       */
      FileLoad(String title, int choice) {
        super(title);
        FileDialog fd = new FileDialog(this, title, FileDialog.SAVE);
        fd.setVisible(true);
        fileName = fd.getFile();
        dirName = fd.getDirectory();
        fullName = (fileName == null) ? null : dirName + fileName;
        addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent wa) {
              System.exit(-1);
           }
        });
     }

     FileLoad(String title,String file_extension, int choice, int choice2) {
        super(title);
        FileDialog fd = new FileDialog(this, title, FileDialog.SAVE);
        fd.setVisible(true);
        fileName = fd.getFile();
        // On cancel it returns before the window listener is added, so every name field stays
        // null.
        if(fileName==null)return;
        // Adds a dot and the extension unless the name already ends with the extension text, for
        // example "mesh" with "msh" becomes "mesh.msh".
        if (!fileName.endsWith(file_extension)) {
           fileName = new String(fileName.concat(".").concat(file_extension));
        }
        dirName = fd.getDirectory();
        fullName = dirName + fileName;
        addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent wa) {
              System.exit(-1);
           }
        });
    }

    /**
     * Save-mode chooser that starts in the parent of the working directory.
     */
    FileLoad(String title,String file_extension, int choice) {
        super(title);
        JFileChooser fc = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(null,file_extension);
        fc.setFileFilter(filter);//設定檔案開啟過濾
        fc.setDialogTitle(title+"(*."+file_extension+")");
        fc.setCurrentDirectory(new File("../"));
        fc.setMultiSelectionEnabled(true);//設定複選開啟
        int returnVal = fc.showSaveDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
            files = fc.getSelectedFiles();
            if(files.length<=0)return;
            fileName = files[0].getName();
            fullName = files[0].getPath();
            // Only fullName gets the extension. For example, choosing "out" with "dat" gives
            // fullName ending in "out.dat", while fileName stays "out".
            if (!fullName.endsWith("."+file_extension))fullName = new String(fullName.concat(".").concat(file_extension));
            System.out.println("fc->fileName:"+fileName);
            System.out.println("fc->fullName:"+fullName);
        }
    }

    /**
     * Same as the two-argument open chooser, but it starts in downloadedPath instead of the parent
     * of the working directory.
     */
    public FileLoad(String title,String file_extension, String downloadedPath)
    {
        super(title);
        JFileChooser fc = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(null,file_extension);
        fc.setFileFilter(filter);//設定檔案開啟過濾
        fc.setDialogTitle(title+"(*."+file_extension+")");
        fc.setCurrentDirectory(new File(downloadedPath));
        fc.setMultiSelectionEnabled(true);//設定複選開啟

        int returnVal = fc.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
            files = fc.getSelectedFiles();
            if(files.length<=0)return;
            fileName = files[0].getName();
            fullName = files[0].getPath();
            System.out.println("fc->fileName:"+fileName);
            System.out.println("fc->fullName:"+fullName);
        }
    }

    public void actionPerformed(ActionEvent ae) {
   }
}
