/*
 * Shows a small fixed-layout window for entering a rotation (centre x, y, z and an angle), a
 * translation and a scale for the mesh held in usm. When Apply is pressed, each of the three
 * groups is parsed on its own and is written into the mesh only if all of its fields are numbers.
 * The mesh's applyGeometryTransform then runs. Cancel closes the window. Either button ends with a
 * repaint of the display canvas, so usm and listener must point at live objects before a button is
 * pressed.
 */
package result;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GeometryTransform extends JFrame implements ActionListener, KeyListener {

   // Link to other objects
   JoglDisplay listener;
   GLCanvas canvas;
   
   // Panel(s).
   JPanel jpRotation, jpTranslation, jpScale;
   
   // TextField(s).
   JTextField jtRot_x, jtRot_y, jtRot_z, jtRot_ang;
   JTextField jtTran_x, jtTran_y, jtTran_z;
   JTextField jtScale_x, jtScale_y, jtScale_z;
   
   // Button(s).
   JButton jbApply, jbCancel;
   
   Font font, font1;
   
   JLabel laRot_x, laRot_y, laRot_z, laRot_ang, laRot_deg;
   JLabel laTran_x, laTran_y, laTran_z;
   JLabel laScale_x, laScale_y, laScale_z;
   // Set up the GUI.
   // **************************************************************************
   
   UnstructuredMesh usm;
   
   /**
    * Builds every panel, field and button with absolute pixel positions and then shows the window,
    * so creating the object is enough to display it.
    */
   public GeometryTransform() {
      
      super();
      
      setTitle("Transformation");
      // The window is placed at screen point (600, 400) and is 330 by 220 pixels; the panels below
      // are sized to fit inside that area.
      setBounds(600,400,330,220);
      
      font  = new Font("TimesRoman", Font.BOLD, 14);
      // With no layout manager, each child appears only where its setBounds puts it; a child added
      // without bounds stays at zero size and is not seen.
      setLayout(null);
      
      
      // -----------------------------------------------------------------------
      // jpRotation -- Panel.
      jpRotation = new JPanel();
      jpRotation.setBorder(BorderFactory.createTitledBorder("Rotation"));
      jpRotation.setFont(font);
      jpRotation.setLayout(null);
      jpRotation.setBounds(10, 10, 120, 160);
      add(jpRotation);
      
      // Label
      laRot_x = new JLabel("X :", JLabel.CENTER);
      laRot_x.setBounds(10, 20, 40, 25);
      jpRotation.add(laRot_x);
      
      laRot_y = new JLabel("Y :", JLabel.CENTER);
      laRot_y.setBounds(10, 50, 40, 25);
      jpRotation.add(laRot_y);
      
      laRot_z = new JLabel("Z :", JLabel.CENTER);
      laRot_z.setBounds(10, 80, 40, 25);
      jpRotation.add(laRot_z);
      
      laRot_ang = new JLabel("Ang.", JLabel.CENTER);
      laRot_ang.setBounds(10, 115, 40, 25);
      jpRotation.add(laRot_ang);

      laRot_deg = new JLabel("(deg)", JLabel.CENTER);
      // Sits 10 px lower than the "Ang." label, so the two labels read as a two-line caption
      // beside the angle field.
      laRot_deg.setBounds(10, 125, 40, 25);
      jpRotation.add(laRot_deg);
      
      // TextField
      jtRot_x = new JTextField("0.0");
      jtRot_x.setBounds(50, 20, 60, 25);
      jpRotation.add(jtRot_x);

      jtRot_y = new JTextField("0.0");
      jtRot_y.setBounds(50, 50, 60, 25);
      jpRotation.add(jtRot_y);

      // Z -- disabled.
      jtRot_z = new JTextField("0.0");
      jtRot_z.setBounds(50, 80, 60, 25);
      // The user cannot edit this field, so Apply reads its default 0.0 unless code changes the
      // text.
      jtRot_z.setEnabled(false);
      jpRotation.add(jtRot_z);

      jtRot_ang = new JTextField("0.0");
      jtRot_ang.setBounds(50, 120, 60, 25);
      jpRotation.add(jtRot_ang);
           
      
      // -----------------------------------------------------------------------
      // jpTranslation -- Panel
      jpTranslation = new JPanel();
      jpTranslation.setBorder(BorderFactory.createTitledBorder("Translate"));
      jpTranslation.setFont(font);
      jpTranslation.setLayout(null);
      jpTranslation.setBounds(140, 10, 80, 120);
      add(jpTranslation);
      
      // TextField
      jtTran_x = new JTextField("0.0");
      jtTran_x.setBounds(10, 20, 60, 25);
      jpTranslation.add(jtTran_x);

      jtTran_y = new JTextField("0.0");
      jtTran_y.setBounds(10, 50, 60, 25);
      jpTranslation.add(jtTran_y);
      
      // Z -- disabled.
      jtTran_z = new JTextField("0.0");
      jtTran_z.setBounds(10, 80, 60, 25);
      // Disabled like the rotation Z field, so translation along z stays at the 0.0 text.
      jtTran_z.setEnabled(false);
      jpTranslation.add(jtTran_z);
      
      // -----------------------------------------------------------------------
      // jpScale -- Panel
      jpScale = new JPanel();
      jpScale.setBorder(BorderFactory.createTitledBorder("Scale"));
      jpScale.setFont(font);
      jpScale.setLayout(null);
      jpScale.setBounds(230, 10, 80, 120);
      add(jpScale);
      
      // TextField
      jtScale_x = new JTextField("1");
      // Scale fields start at "1", which leaves a size unchanged if Apply is pressed without
      // edits.
      jtScale_x.setBounds(10, 20, 60, 25);
      jpScale.add(jtScale_x);

      jtScale_y = new JTextField("1");
      jtScale_y.setBounds(10, 50, 60, 25);
      jpScale.add(jtScale_y);

      // Z -- disabled.
      jtScale_z = new JTextField("1");
      jtScale_z.setBounds(10, 80, 60, 25);
      // Disabled, so the z scale factor stays 1.
      jtScale_z.setEnabled(false);
      jpScale.add(jtScale_z);
      
      
      // -----------------------------------------------------------------------
      jbApply = new JButton("Apply");
      jbApply.setBounds(140, 140, 80, 30);
      add(jbApply);

      jbCancel = new JButton("Cancel");
      jbCancel.setBounds(230, 140, 80, 30);
      add(jbCancel);
      
      // Key events reach this frame only while it holds focus.
      addKeyListener(this);
      jbApply.addActionListener(this);
      jbApply.addActionListener(listener);
      jbCancel.addActionListener(this);
             
      // Called last so the window appears with all its components already in place.
      show();
   }
   
   
   
   public void setItem() {
     
   }
   
   
   
   
   // -------------------------------------------------------------------------   
   public static boolean isStringDouble(String s){
      try{
         Double.parseDouble(s);
         return true;
      }
      catch (NumberFormatException e) {
         return false;
      }   
   } // END isStringDouble
   
   
   
   
   // --------------------------------------------------------------------------- 
   public void actionPerformed(ActionEvent ae) {
      
      if(ae.getSource().equals(jbApply)) {
         
         // All four rotation fields are checked together. If x is "1" but y is "abc", the centre
         // and the angle keep their earlier values, while translation and scale are still checked
         // and written on their own.
         if ( isStringDouble(jtRot_x.getText()) &&
              isStringDouble(jtRot_y.getText()) &&
              isStringDouble(jtRot_z.getText()) &&
              isStringDouble(jtRot_ang.getText())
         ) {
            usm.geomRot_cent[0] = Double.parseDouble( jtRot_x.getText() );
            usm.geomRot_cent[1] = Double.parseDouble( jtRot_y.getText() );
            usm.geomRot_cent[2] = Double.parseDouble( jtRot_z.getText() );
            
            // Stored exactly as typed; the window's caption gives the unit as degrees.
            usm.geomRot_ang = Double.parseDouble( jtRot_ang.getText() );
         }
            
         if ( isStringDouble(jtTran_x.getText()) &&
              isStringDouble(jtTran_y.getText()) &&
              isStringDouble(jtTran_z.getText())
         ) {
            usm.geomTran[0] = Double.parseDouble( jtTran_x.getText() );
            usm.geomTran[1] = Double.parseDouble( jtTran_y.getText() );
            usm.geomTran[2] = Double.parseDouble( jtTran_z.getText() );
          }   
            
         if ( isStringDouble(jtScale_x.getText()) &&
              isStringDouble(jtScale_y.getText()) &&
              isStringDouble(jtScale_z.getText())
         ) {
            usm.geomScale[0] = Double.parseDouble( jtScale_x.getText() );
            usm.geomScale[1] = Double.parseDouble( jtScale_y.getText() );
            usm.geomScale[2] = Double.parseDouble( jtScale_z.getText() );
         }
            
            
         // Runs even when every group was rejected, so the transform then uses whatever values the
         // mesh already held.
         usm.applyGeometryTransform();
            
        
      } else if(ae.getSource().equals(jbCancel)) {
         // The window closes, but the repaint below still runs for this branch.
         dispose();
      }
      
      // Runs for both buttons, so the canvas is redrawn after an Apply and after a Cancel.
      listener.glc.repaint();
      
   }
   
   
   
   // -------------------------------------------------------------------------
   public void keyPressed(KeyEvent e) {
   }
   
   public void keyTyped(KeyEvent e) {
      char code = e.getKeyChar();
   }
   
   public void keyReleased(KeyEvent e) {
   }

   // -----------------------------------------------------------------------
   public void testMessage(String title, String message) {
      // Shows a modal box with the look-and-feel's default button and blocks until it is closed;
      // the chosen option is discarded.
      JOptionPane.showConfirmDialog(this, message, title, JOptionPane.DEFAULT_OPTION);  
   }

} // END GeometryTransform class
