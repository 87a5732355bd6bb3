/*
 * Holds the state behind one control tab of the viewer, including the project and case names, file
 * and canvas settings, and links to the display (listener) and the mesh (usm). The constructor
 * builds jp3, a 150 by 690 column holding an "Initialize" button. setDefault later mounts jp3 into
 * jp2, so jp2 must be assigned before that call. Pressing Initialize creates a fresh mesh with x
 * and y ranges of -1 to 1, passes it and its range to the display, and repaints.
 */
package result;

import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;

import javax.media.opengl.GLCanvas;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class MegaTab implements ActionListener, KeyListener, ItemListener  {

   int ProgramModeValue;
   
   // Link to the class [MultiZone].
   MultiZone mzd;
   // Link to the class [UnstructuredMesh]
   UnstructuredMesh usm;
   
   Panel p1;   // 3D display panel

   // Panel
   JPanel jp2;
   JPanel jp3;
   JPanel[] jpan;
   
   GLCanvas canvas;
   FileLoad fr;
   JoglDisplay listener;
   
   JTabbedPane jtab;
   JLabel jtex;
   JButton jb_initial;
   
   /**
    * Static, so every instance writes into the same report area.
    */
   public static JTextArea report_area;
   
   // Setting of canvas
   int p1Width, p1Height, canvasWidth, canvasHeight;
   int jpg_width, jpg_height; // User defined jpeg size
   int format;
   
   /**
    * Static, so the last value set is shared by all instances.
    */
   public static String fileName;
   String filePath, fileFullPath;
   
   String param;
   String userName;
   String prjName;
   String caseName;
   
   // Display List
   String [] flist = { "" };
   JComboBox jComboFileList;

   // RLT file to be skipped from file list
   String [] skippedResultFileName = { "force_com.rlt",
                                       "time.rlt" };
   
   // File opener
   File f;
   
      // Canvas size kept for restoring.
      int canvasWidth_keep;
      int canvasHeight_keep;
      
   // Flag for the web mode.
   boolean isWebMode;
   
   
   
   // Constructor(s)
   // **************************************************************************
   
   public MegaTab(String _param, String _prjName, String _caseName, boolean _isWebMode) {

      // Store parameters.
      param = _param;
      prjName = _prjName;
      caseName = _caseName;
      isWebMode = _isWebMode;

      jp3 = new JPanel();
      jp3.setLayout(null);
      jp3.setBounds(0, 0, 150, 690);

         jb_initial = new JButton("Initialize");
         jb_initial.setBounds(5, 5, 130, 30);
         // Light pink background marks this button out from the default grey ones.
         jb_initial.setBackground(new Color(255,210,255));
         jb_initial.addActionListener(this);
         jb_initial.addActionListener(listener);
         jp3.add(jb_initial);
      
   }

   
   // *************************************************************************
   private ImageIcon createImageIcon(String path) {
       // A path without a leading slash is looked up next to the eDAVA class's package; a path
       // with one is looked up from the classpath root. A missing resource gives null plus a
       // console message, so callers must allow for a null icon.
       URL imgURL = eDAVA.class.getResource(path);
       if (imgURL != null) {
           return new ImageIcon(imgURL);
       } else {
           System.err.println("Couldn't find file: " + path);
           return null;
       }
   }

   
   // -------------------------------------------------------------------------
   public void setDefault() {

      // Gives jp2 the same 150 by 690 bounds as jp3, so jp3 fills it exactly.
      jp2.setLayout(null);
      jp2.setBounds(0, 0, 150, 690);

      jp2.add(jp3);
      
   } // End -- setDefault
   
   
   
   // **************************************************************************
   // Methods
   // **************************************************************************
   // To control the actions of the buttons.
   public void actionPerformed (ActionEvent ae) {
          
      if (ae.getSource().equals(jb_initial)) {
         
         // Marks mesh data as ready before the mesh is built; the repaint at the end is what draws
         // it.
         listener.meshData_Ready = true;
         usm = new UnstructuredMesh();
         usm.initialAllocation();   

         // Only the x and y ranges are set here; the index 2 (z) values passed to setRange are
         // whatever initialAllocation left.
         usm.dataMin[0] = -1.0;
         usm.dataMax[0] = 1.0;
         usm.dataMin[1] = -1.0;
         usm.dataMax[1] = 1.0;
         listener.setRange(usm.dataMin[0], usm.dataMax[0],
                           usm.dataMin[1], usm.dataMax[1],
                           usm.dataMin[2], usm.dataMax[2]);
         
         listener.usm = usm;
         // Initialization of stm is skipped when the display has none.
         if(listener.stm!=null) listener.stm.initialize();
         
      }
      
      // This is to refresh canvas after clicking buttons.
      listener.glc.repaint();

   }
   
   /**
    * Item changes are received but ignored.
    */
   public void itemStateChanged(ItemEvent ie) {}
   
   // -------------------------------------------------------------------------
   public void keyPressed(KeyEvent e) {
      System.out.println("eDAVA: pressed:"+e.getKeyCode());
   }
   
   public void keyTyped(KeyEvent e) {
      // NOTE: Currently, this method is not used. Instead, keyPressed is used.
   }
   
   public void keyReleased(KeyEvent e) {
      System.out.println("eDAVA: released:"+e.getKeyCode());
   }
   
} // END CLASS MegaTab
