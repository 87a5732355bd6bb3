/*
 * Shows a small fixed-layout window in which the user picks one of two modes, DAVA or MEGA, using
 * two check boxes that the action handler keeps mutually exclusive. The choice is held in
 * ProgramModeValue, 0 for DAVA and 1 for MEGA, and starts at MEGA. Apply closes the window and
 * leaves the last value for the caller to read.
 */
package result;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

// This file defined program mode. Default mode is "MEGA"
public class ProgramMode extends JFrame implements ActionListener, KeyListener {

    int ProgramModeValue = 1 ;

    JPanel jpMODE ;

    JButton jbApply ;
    JButton jbCancel ;

    JCheckBox jcbDAVA ;
    JCheckBox jcbMEGA ;

    Font font = new Font("TimesRoman", Font.BOLD,14);
    Font font1;

    // Constructor
    public ProgramMode(){
        // Set Layout
        setLayout(null);

        // jpMODE
        jpMODE = new JPanel();
        jpMODE.setBorder(BorderFactory.createTitledBorder("Select"));
        jpMODE.setFont(font);
        // With a null layout, every child is placed by setBounds in pixel coordinates relative to
        // this panel.
        jpMODE.setLayout(null);
        jpMODE.setBounds(10,10,220,120);
        this.add(jpMODE);

        // DAVA check box
        jcbDAVA = new JCheckBox("DAVA");
        jcbDAVA.setBounds(30,30,100,30);
        jcbDAVA.setSelected(false);
        jpMODE.add(jcbDAVA);

        // MEGA check box
        jcbMEGA= new JCheckBox("MEGA");
        jcbMEGA.setBounds(30,70,100,30);
        jcbMEGA.setSelected(true);
        jpMODE.add(jcbMEGA);

        // Apply Button
        jbApply = new JButton("Apply");
        jbApply.setBounds(50,140,100,40);
        this.add(jbApply);

        // Cancel Button
        jbCancel = new JButton("Cancel");
        jbCancel.setBounds(80,60,50,20);

        this.setTitle("Program Mode");
        this.setBounds(100, 100, 250, 220);

        //Add listener
        this.addKeyListener(this);
        jbApply.addActionListener(this);
        jbCancel.addActionListener(this);
        jcbDAVA.addActionListener(this);
        jcbMEGA.addActionListener(this);

        // The window is shown only after all listeners are attached, so the first click is already
        // handled.
        this.show() ;
    }

    /**
     * Returns true when Double.parseDouble accepts the text, such as "1e3" or " 2.5 ", and false
     * for "abc" or an empty string.
     */
    public static boolean isStringDouble(String s){
        try{
            Double.parseDouble(s);
            return true;
        }
        catch(NumberFormatException e){
            return false;
        }
    }

    public void actionPerformed(ActionEvent ae) {

        // Unticking one box ticks the other, so exactly one mode stays selected and
        // ProgramModeValue matches the ticked box.
        if ( ae.getSource().equals(jcbDAVA) ) {
            if (jcbDAVA.isSelected() == true ) {
                jcbMEGA.setSelected(false);
                ProgramModeValue = 0 ;
            }
            else {
                jcbMEGA.setSelected(true);
                ProgramModeValue = 1 ;
            }
        }
        else if ( ae.getSource().equals(jcbMEGA) ) {
            if (jcbMEGA.isSelected() == true ) {
                jcbDAVA.setSelected(false);
                ProgramModeValue = 1 ;
            }
            else {
                jcbDAVA.setSelected(true);
                ProgramModeValue = 0 ;
            }
        }

        // Closing the window does not undo the mode already set through the check boxes.
        if ( ae.getSource().equals(jbApply) ) {
            dispose();
        }
        else if ( ae.getSource().equals(jbCancel)) {
            dispose();
        }
    }

    public void keyTyped(KeyEvent e) {
        e.getKeyChar();
    }
    public void keyPressed(KeyEvent e) {}
    public void  keyReleased(KeyEvent e) {}
}
