/*
 * Opens a multi-select chooser for rlt files that starts where the previous call left off.
 * lastFile is a one-element array the caller keeps between calls, so the remembered location
 * survives from one call to the next.
 */
package result;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

//多檔開啟
class FilesLoad extends Frame implements ActionListener {
      String fileName;
      String dirName;
      String fullName;
      File[] files;

      /**
       * lastFile must have at least one element. Element 0 is read as the start location and, on
       * approval, overwritten.
       */
      FilesLoad(String title, File[] lastFile) {
        super(title);
        JFileChooser fc = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(null,"rlt");
        fc.setFileFilter(filter);//設定檔案開啟過濾
        fc.setMultiSelectionEnabled(true);//設定複選開啟
        fc.setCurrentDirectory(lastFile[0]);//設定為上次的位置
        int returnVal = fc.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
            files = fc.getSelectedFiles();
            if(files.length<=0)return;
            // Saving the chosen file here is what makes the next call open in the same place.
            lastFile[0] = fc.getSelectedFile();
            fileName = fc.getSelectedFile().getName();
            fullName = fc.getSelectedFile().getPath();
            System.out.println("fc->fileName:"+fileName);
            System.out.println("fc->fullName:"+fullName);
        }
     }
    
    public void actionPerformed(ActionEvent ae) { }
   
}
