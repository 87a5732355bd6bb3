/*
 * Opens a small window where a point's X and Y can be typed instead of clicked, and feeds them
 * into a two-step sketch protocol on usm. State is kept in arrays (clickAccumulated,
 * usmAddObjectType and the coordinate arrays) that are updated in place and must be assigned by
 * the caller after construction. The first valid Apply stores the point as the first click. The
 * second passes both points to usm.addNewSketchObject and resets the count. Every action repaints
 * glc.
 */
package result;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.media.opengl.GLCanvas;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CursorKeyboardInput extends JFrame implements ActionListener, KeyListener{
    JoglDisplay listener=null;
    GLCanvas canvas;
    JPanel jpRotation, jpTranslation, jpScale;
    JTextField jtRot_x, jtRot_y,jtRot_z,jtRot_ang; //Rotation
    JTextField jt_x, jt_y,jt_z; //translation
    JTextField jtScale_x, jtScale_y,jtScale_z; //scale
    JButton jbApply, jbCancel;
    Font font, font1;
    JLabel la_x, la_y,la_z, laRot_ang, laTran_x, laTran_y, laTran_z, laScale_x, laScale_y, laScale_z;
    //--mouse event related variables
    UnstructuredMesh usm;
    /**
     * Element 0 counts the stored points: 0 means waiting for the first point, 1 means the first
     * point is held in phy_x_1stclick.
     */
    int clickAccumulated[];
    double phy_x_1stclick[];
    /**
     * Element 0 is the object type code passed to addNewSketchObject; type 19 gets different last
     * arguments below.
     */
    int usmAddObjectType[];
    String NACANumber;
    double addObjectCurr_v1[];
    double addObjectCurr_v2[];
    GLCanvas glc;

    /**
     * Places the window at the given origin offset by 660 and 280, 200 by 95 pixels, with absolute
     * layout, and shows it at once. usm, glc and the shared arrays are not set here and must be
     * assigned before Apply is pressed.
     */
    public CursorKeyboardInput(int x_in, int y_in){
        setTitle("Cursor/Keyboard Input");
        setBounds(x_in+660, y_in+280, 200, 95);
        font = new Font("TimesRoman", Font.BOLD, 14);
        
        setLayout(null);
        
        la_x = new JLabel("X",SwingConstants.CENTER);
        la_x.setBounds(5, 5, 15, 20);
        jt_x = new JTextField("0.0");
        jt_x.setBounds(20, 5, 60, 20);
        
        la_y = new JLabel("Y",SwingConstants.CENTER);
        la_y.setBounds(5, 30, 15, 20);
        jt_y = new JTextField("0.0");
        jt_y.setBounds(20, 30, 60, 20);
        
        add(la_x);add(la_y);
        add(jt_x);add(jt_y);
        
        jbApply = new JButton("Apply");
        jbApply.setBounds(90, 5, 75, 20);
        add(jbApply);
        jbCancel = new JButton("Cancel");
        jbCancel.setBounds(90, 30, 75, 20);
        add(jbCancel);

        addKeyListener(this);
        jbApply.addActionListener(this);
        jbApply.addActionListener(listener);
        jbCancel.addActionListener(this);
        this.show();
    }
    public void setItem(){
    }
    /**
     * Validates by attempting the parse, so it accepts anything Double.parseDouble accepts,
     * including surrounding whitespace, NaN and Infinity.
     */
    public static boolean isStringDouble(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        } 
    }
    public void actionPerformed(ActionEvent ae) {
        double phy_key[]=new double[3];
        if (ae.getSource().equals(jbApply)) {
            // If either field holds invalid text, Apply only triggers the repaint.
            if(isStringDouble(jt_x.getText())&&isStringDouble(jt_y.getText())){
                phy_key[0] = Double.parseDouble(jt_x.getText());
                phy_key[1] = Double.parseDouble(jt_y.getText());
                phy_key[2] = 0.0;
                if(clickAccumulated[0]==0){
                    phy_x_1stclick[0] = phy_key[0];
                    phy_x_1stclick[1] = phy_key[1];
                    clickAccumulated[0] = 1;
                    System.out.println("mouseKeyboardInput: p1(x,y)=("+phy_x_1stclick[0]+","+phy_x_1stclick[1]+")");
                }else if(clickAccumulated[0]==1){
                    // Type 19 passes the index of the last object in usm.geomDBo (n_objects-1) as
                    // the extra argument; other types pass -1.
                    if(usmAddObjectType[0]==19)
                    usm.addNewSketchObject(usmAddObjectType[0], phy_x_1stclick, phy_key, NACANumber, usm.geomDBo.n_objects-1,0.0);//create inner boundary spline if close outer polygon
                    else usm.addNewSketchObject(usmAddObjectType[0], phy_x_1stclick, phy_key, NACANumber, -1,0.0);
                    // Copies only the x and y entries of v2 into v1 once an object has been added.
                    for(int n=0;n<2;n++){
                        addObjectCurr_v1[n] = addObjectCurr_v2[n];
                    }
                    clickAccumulated[0] = 0;
                }
            }
        }else if(ae.getSource().equals(jbCancel)){
        	// After dispose, the repaint below still runs.
        	dispose();
        }
        glc.repaint();
    }

    public void keyTyped(KeyEvent e) {
    	// Reads the typed character and discards it.
    	e.getKeyChar();
    }

    /**
     * Shows a modal dialog centred on this window with the default option set.
     */
    public void testMessage(String Title, String msg) {
        JOptionPane.showConfirmDialog(this, msg, Title, JOptionPane.DEFAULT_OPTION);
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

}
