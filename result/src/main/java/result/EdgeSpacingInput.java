/*
 * Builds a small fixed-layout window for editing one picked boundary of an unstructured mesh. Its
 * EDIT button splits or joins boundary edge groups at the picked node. Its ASSIGN area stores a
 * boundary condition type and value on the picked edge group. usm must be set before any button or
 * combo event, because actionPerformed reads its picked head, tail and node fields. Each finishing
 * action (EDIT, a valid APPLY, Cancel) sets pickedBoundaryNode to -1 and disposes the window, and
 * glc, when set, is repainted after every event except a rejected APPLY.
 */
package result;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EdgeSpacingInput extends JFrame implements ActionListener, KeyListener
{
    /**
     * Registered as the second action listener on the combo, EDIT and APPLY during construction,
     * so whatever it holds at that moment is what gets registered; assigning it later adds no
     * listener.
     */
    JoglDisplay listener;
    GLCanvas canvas;

    JPanel jpEdit,jpAssign;
    JButton jbEdit;
    JComboBox jcbBCType;
    JLabel jlInputValue;
    JTextField jtfInputValue;
    JTextField jtRot_x, jtRot_y, jtRot_z, jtRot_ang, jt_x, jt_y, jt_z;
    JTextField jtScale_x, jtScale_y, jtScale_z;
    JButton jbApply, jbCancel;
    Font font,font1;
    //Label
    JLabel la_x,la_y,la_z,laRot_ang, laTran_x, laTran_y,laTran_z;
    JLabel laScale_x,laScale_y,laScale_z;

    UnstructuredMesh usm;
    int[] clickAccumulated;
    double[] phy_x_1stclick;//定義第一個點選的點座標 x y
    int[] usmAddObjectType;
    //parameter
    String NACANumber;

    double[] addObjectCurr_v1;
    double[] addObjectCurr_v2;
    GLCanvas glc;
    public EdgeSpacingInput(int x_in, int y_in)
    {
        setTitle("BC Edit"); //標題
        // The window is 240 by 280 pixels, placed 10 pixels right of and below the given point.
        setBounds(x_in+10, y_in+10, 240, 280);//用以設定此容器在螢幕中的顯示位置與大小
        font = new Font("TimesRoman", Font.BOLD, 14);
        // With a null layout every child needs its own setBounds call, or it is laid out with zero
        // size and stays invisible.
        this.setLayout(null);//用絕對位置

        {
            jpEdit = new JPanel();
            jpEdit.setBounds(10, 10, 200, 50);
            jpEdit.setLayout(null);
            jpEdit.setBackground(new Color(255,210,255));
            jpEdit.setBorder(BorderFactory.createTitledBorder("EDIT"));
            this.add(jpEdit);
        }

        {
            jpAssign = new JPanel();
            jpAssign.setBounds(10, 70, 200, 110);
            jpAssign.setLayout(null);
            jpAssign.setBackground(new Color(255,210,255));
            jpAssign.setBorder(BorderFactory.createTitledBorder("ASSIGN"));
            this.add(jpAssign);
        }

        //上側, EDIT區
        jbEdit=new JButton("EDIT");
        jbEdit.setBounds(10, 20, 180,25);
        jpEdit.add(jbEdit);

        //下側, ASSIGN區
        //第一個option item
        jcbBCType=new JComboBox();
        jcbBCType.setBounds(10, 20, 180,25);
        jcbBCType.addActionListener(this);
        jcbBCType.addActionListener(listener);
        jpAssign.add(jcbBCType);
        // Each entry's position in the list matches the number in its label, and that index is
        // what APPLY stores as boundaryTypeValue.
        addTabContents();

        jlInputValue = new JLabel("BC Value:");
        jlInputValue.setBackground(new Color(89,152,200));
        jlInputValue.setBounds(10, 50, 70, 25);
        jpAssign.add(jlInputValue);

        jtfInputValue = new JTextField("0.0");
        jtfInputValue.setBackground(new Color(255,255,255));
        jtfInputValue.setBounds(80, 50, 110,25);
        // Starts disabled and is enabled in actionPerformed only when combo index 16, 17 or 18 is
        // selected.
        jtfInputValue.setEnabled(false);
        jpAssign.add(jtfInputValue);

        jbApply = new JButton("APPLY");
        jbApply.setBounds(10, 80, 180,25);
        jpAssign.add(jbApply);

        jbCancel = new JButton("Cancel");
        // Added to the frame rather than a panel, at y 200, just below the ASSIGN panel, which
        // ends at y 180.
        jbCancel.setBounds(20, 200, 180,25);
        this.add(jbCancel);

        this.addKeyListener(this);

        jbEdit.addActionListener(this);
        jbEdit.addActionListener(listener);

        jbApply.addActionListener(this);
        jbApply.addActionListener(listener);

        jbCancel.addActionListener(this);
        // The window becomes visible before the constructor returns, so it already shows when the
        // caller goes on to call setValues.
        this.show();
    }

    public void addTabContents()//first tab
    {   
        jcbBCType.addItem("0. None");
        jcbBCType.addItem("1.Viscous Adiabatic Wall");
        jcbBCType.addItem("2.Viscous Isothermal Wall");
        jcbBCType.addItem("3.Inviscid Wall");
        jcbBCType.addItem("4.Moving Wall");
        jcbBCType.addItem("5.Boundary Layer Specified");
        jcbBCType.addItem("6.Symmetric Condition");
        jcbBCType.addItem("7.Subsonic Inlet");
        jcbBCType.addItem("8.Prescribed Inflow Velocity");
        jcbBCType.addItem("9.Subsonic Outlet");
        jcbBCType.addItem("10.Convective Condition");
        jcbBCType.addItem("11.Supersonic Inlet");
        jcbBCType.addItem("12.Supersonic Outlet");
        jcbBCType.addItem("13.Periodic BC");
        jcbBCType.addItem("14.Far-Field BC");
        jcbBCType.addItem("15.Mixed BC");
        jcbBCType.addItem("16.Multi BC");
        jcbBCType.addItem("17.Pressure Outlet");
        jcbBCType.addItem("18.Mass Flow Outlet");
        jcbBCType.addItem("19.Outset BC");
        jcbBCType.addItem("20.Singular Liner");
        jcbBCType.addItem("21.Wedges");
        jcbBCType.addItem("22.Fixed Value");
        jcbBCType.addItem("23.Zero Gradient");

        jcbBCType.setSelectedIndex(0);
    }

    /**
     * Edit mode 0 labels the button DIVIDE, enables the combo and APPLY, and preselects
     * type_value_in, which must be a valid combo index (0 to 23, or -1 for none). Any other mode
     * labels it COMBINE and disables assignment. The label alone does not decide the action;
     * actionPerformed decides that from usm.
     */
    public void setValues(int edit_mode_in, int type_value_in)
    {
        if(edit_mode_in==0)
        {
            jbEdit.setText("DIVIDE");
        }
        else
        {
            jbEdit.setText("COMBINE");
        }
        //--若開啟option panel時, 需要處理和更新的值
        if(edit_mode_in == 0)
        {
            jcbBCType.setEnabled(true);
            jbApply.setEnabled(true);

            jcbBCType.setSelectedIndex(type_value_in);
        }
        else
        {
            jcbBCType.setEnabled(false);
            jbApply.setEnabled(false);
        }
    }

    /**
     * Returns true when Double.parseDouble accepts s. For example "1e3", "NaN" and " 2.5 " pass
     * and "abc" fails. A null s throws NullPointerException, which is not caught here.
     */
    public static boolean isStringDouble(String s) 
    {
        try 
        {
            Double.parseDouble(s);
            return true;
        } 
        catch (NumberFormatException e) 
        {
            return false;
        }
    }

    public void actionPerformed(ActionEvent ae) 
    {
        //processing action performed when button be pressed
        double[] phy_key=new double[3];

        if(ae.getSource().equals(jbEdit))
        {
            // Equal head and tail indices choose divide, and any difference chooses combine.
            if(usm.pickedBoundaryEdgeHead==usm.pickedBoundaryEdgeTail)
            {
                usm.divideBoundaryEdgeGroup(usm.pickedBoundaryNode);
            }
            else
            {
                usm.combineBoundaryEdgeGroupAtNode(usm.pickedBoundaryNode);
            }
            // Resetting the picked node to -1 takes the view out of node-picking mode, matching
            // what APPLY and Cancel do.
            usm.pickedBoundaryNode=-1;
            this.dispose();
        }

        // The null check matters because this window is registered on the combo before the text
        // field is created, so a combo event during construction would otherwise use a null field.
        if(ae.getSource().equals(jcbBCType)&&jtfInputValue!=null)
        {

            // Indices 16 to 18 are Multi BC, Pressure Outlet and Mass Flow Outlet, the only types
            // for which a BC value can be typed.
            if(jcbBCType.getSelectedIndex()>=16&&jcbBCType.getSelectedIndex()<=18)
            {
                jtfInputValue.setEnabled(true);
                // Only a head index within 0 to nBEG-1 is used to index iBEG; outside that range
                // the field keeps its current text.
                if(usm.pickedBoundaryEdgeHead>-1&&usm.pickedBoundaryEdgeHead<usm.nBEG)
                {
                    jtfInputValue.setText(String.valueOf(usm.iBEG[usm.pickedBoundaryEdgeHead].boundaryInputValue));
                }
            }
            else
            {
                jtfInputValue.setEnabled(false);
            }
        }

        if(ae.getSource().equals(jbApply))
        {
            // Non-numeric text shows a message and returns at once, so the window stays open, the
            // mesh is unchanged and no repaint happens.
            if(!isStringDouble(jtfInputValue.getText()))
            {
                testMessage("BC Edit", "BC Value must be a number.");
                return;
            }
            usm.iBEG[usm.pickedBoundaryEdgeHead].boundaryTypeValue=jcbBCType.getSelectedIndex();
            // The field's text is stored even when the field is disabled, so types outside 16 to
            // 18 get whatever it holds, initially 0.0.
            usm.iBEG[usm.pickedBoundaryEdgeHead].boundaryInputValue=(Double.valueOf(jtfInputValue.getText())).doubleValue();

            usm.pickedBoundaryNode=-1;
            this.dispose();
        }

        else if (ae.getSource().equals(jbCancel)) 
        {
            usm.pickedBoundaryNode=-1;//返回正常模式
            this.dispose();
        }

        // Reached by every event except a rejected APPLY, including combo changes, so the canvas
        // redraws with any new boundary data.
        if(glc!=null)
        {
            glc.repaint();
        }
    }

    public void keyTyped(KeyEvent e) {
       char cc=e.getKeyChar();
   }
    public void testMessage(String title, String message)
    {
        // The dialog is modal and DEFAULT_OPTION gives it a single button; its return value is
        // ignored.
        JOptionPane.showConfirmDialog(this, message, title,JOptionPane.DEFAULT_OPTION);
    }

    public void keyPressed(KeyEvent e) {
   }

   public void keyReleased(KeyEvent e) {
   }

}
