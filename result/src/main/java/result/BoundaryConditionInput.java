/*
 * Shows a small Swing frame for editing the boundary condition of the picked boundary segment, and
 * writes the choice back into a mesh. With gridType 0, EDIT divides or combines boundary edge
 * groups of usm at the picked node, and APPLY stores the combo position and the typed value in the
 * picked group. With any other gridType, APPLY hands the type and value to stm.addNewBC. usm (grid
 * type 0) or stm (otherwise) must be set before a button fires, since actionPerformed reads them
 * without a check. Every action that closes the frame clears the pick first, and glc, when set, is
 * repainted after every action.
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

public class BoundaryConditionInput extends JFrame  implements ActionListener, KeyListener
{
	/**
	 * Registered as a second action listener on the combo and buttons, after this frame.
	 */
	JoglDisplay listener;
	GLCanvas canvas;
	
	JPanel jpEdit;
	JPanel jpAssign;
	
	JButton jbEdit;
	JComboBox jcbBCType;
	JLabel jlInputValue;
	JTextField jtfInputValue;
	
	JTextField jtRot_x;
	JTextField jtRot_y;
	JTextField jtRot_z;
	JTextField jtRot_ang;
	
	JTextField jt_x;
	JTextField jt_y;
	JTextField jt_z;
	
	JTextField jtScale_x;
	JTextField jtScale_y;
	JTextField jtScale_z;
	
	JButton jbApply;
	JButton jbCancel;
	
	Font font;
	Font font1;
	
	JLabel la_x;
	JLabel la_y;
	JLabel la_z;
	JLabel laRot_ang;
	JLabel laTran_x;
	JLabel laTran_y;
	JLabel laTran_z;
	JLabel laScale_x;
	JLabel laScale_y;
	JLabel laScale_z;
	
	/**
	 * Read and changed in actionPerformed when gridType is 0; it is never created here.
	 */
	UnstructuredMesh usm;
	/**
	 * Used in place of usm for any gridType other than 0.
	 */
	StructuredMesh stm;
	int[] clickAccumulated;
	double[] phy_x_1stclick;
	int[] usmAddObjectType;
	String NACANumber;
	double[] addObjectCurr_v1;
	double[] addObjectCurr_v2;
	
	/**
	 * Repainted at the end of each action when not null.
	 */
	GLCanvas glc;
	
	int gridType;
			
	public BoundaryConditionInput(int x_in, int y_in, int gridType_in)
	{
		gridType = gridType_in;
		
		setTitle("BC Edit");
		setBounds(x_in + 10, y_in + 10, 240, 280);
		
		
		font = new Font("TimesRoman", Font.BOLD, 14);
				
		// With no layout manager, every component is placed only by the setBounds calls below.
		setLayout(null);
		
		jpEdit = new JPanel();
		jpEdit.setBounds(10, 10, 200, 50);
		jpEdit.setLayout(null);
		jpEdit.setBackground(new Color(255, 210, 255));
		jpEdit.setBorder(BorderFactory.createTitledBorder("EDIT"));
		add(jpEdit);
		
		jpAssign = new JPanel();
		jpAssign.setBounds(10, 70, 200, 110);
		jpAssign.setLayout(null);
		jpAssign.setBackground(new Color(255, 210, 255));
		jpAssign.setBorder(BorderFactory.createTitledBorder("ASSIGN"));
		add(jpAssign);
		
				
		jbEdit = new JButton("EDIT");
		jbEdit.setBounds(10, 20, 180, 25);
		// EDIT is disabled for other grid types because the non-zero branch of actionPerformed has
		// no EDIT handling.
		if(gridType == 0)
			jbEdit.setEnabled(true);
		else
			jbEdit.setEnabled(false);
		jpEdit.add(jbEdit);
		
		jcbBCType = new JComboBox();
		jcbBCType.setBounds(10, 20, 180, 25);
		jcbBCType.addActionListener(this);
		jcbBCType.addActionListener(listener);
		jpAssign.add(jcbBCType);
			// The combo is filled before jtfInputValue exists, so any combo event raised here sees
			// a null field; the handlers check for that.
			addTabContents();
		
		jlInputValue = new JLabel("BC Value:");
		jlInputValue.setBackground(new Color(89, 152, 200));
		jlInputValue.setBounds(10, 50, 70, 25);
		jpAssign.add(jlInputValue);
		
		jtfInputValue = new JTextField("0.0");
		jtfInputValue.setBackground(new Color(255, 255, 255));
		jtfInputValue.setBounds(80, 50, 110, 25);
		// The value field starts disabled and is only enabled for combo positions 16 to 18.
		jtfInputValue.setEnabled(false);
		jpAssign.add(jtfInputValue);
		
		jbApply = new JButton("APPLY");
		jbApply.setBounds(10, 80, 180, 25);
		jpAssign.add(jbApply);
		
		jbCancel = new JButton("Cancel");
		jbCancel.setBounds(20, 200, 180, 25);
		add(jbCancel);
		
		addKeyListener(this);
		
		jbEdit.addActionListener(this);
		jbEdit.addActionListener(listener);
						
		jbApply.addActionListener(this);
		jbApply.addActionListener(listener);
		
		jbCancel.addActionListener(this);
				
		// The frame is made visible as soon as it is built.
		show();
	}
	
	public void addTabContents()
	{	
		// The stored type is the list position, not the printed number: choosing "99.Block
		// Communication" stores 24.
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
		jcbBCType.addItem("99.Block Communication");
		jcbBCType.setSelectedIndex(0);
		return;
	}
	
	/**
	 * Mode 0 labels the button DIVIDE and enables the type choice. Any other mode labels it
	 * COMBINE and locks the combo and APPLY. type_value_in must be a valid position from 0 to 24,
	 * or setSelectedIndex throws IllegalArgumentException.
	 */
	public void setValues(int edit_mode_in, int type_value_in)
	{
		if(edit_mode_in == 0)
			jbEdit.setText("DIVIDE");
		else
			jbEdit.setText("COMBINE");
					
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
		return;
	}
	
	/**
	 * Double.parseDouble trims whitespace and accepts forms such as "NaN" or "1e3", so " 2.5 "
	 * passes and "" fails.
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
		double[] phy_key = new double[3];
		
		if(gridType == 0)
		{
			if(ae.getSource().equals(jbEdit))
			{
				// When the two picked group indices are equal, the group is split at the node;
				// otherwise the two groups meeting there are joined.
				if(usm.pickedBoundaryEdgeHead == usm.pickedBoundaryEdgeTail)
					usm.divideBoundaryEdgeGroup(usm.pickedBoundaryNode);
				else
					usm.combineBoundaryEdgeGroupAtNode(usm.pickedBoundaryNode);
				usm.pickedBoundaryNode = -1;
				this.dispose();
			}
			if(ae.getSource().equals(jcbBCType))
			{
				if(jtfInputValue != null)
				{
					// Positions 16 to 18 are Multi BC, Pressure Outlet and Mass Flow Outlet, the
					// only types that take a value.
					if(jcbBCType.getSelectedIndex() >= 16 && jcbBCType.getSelectedIndex() <= 18 )
					{
						jtfInputValue.setEnabled(true);
						// The bounds check leaves the old text in place when no valid group is
						// picked.
						if(usm.pickedBoundaryEdgeHead > -1 && usm.pickedBoundaryEdgeHead < usm.nBEG)
							jtfInputValue.setText(String.valueOf(usm.iBEG[usm.pickedBoundaryEdgeHead].boundaryInputValue));
					}
					else
						jtfInputValue.setEnabled(false);
				}
			}
			if(ae.getSource().equals(jbApply))
			{
				if(!isStringDouble(jtfInputValue.getText()))
				{
					testMessage("BC Edit", "BC Value must be a number.");
					return;
				}
				usm.iBEG[usm.pickedBoundaryEdgeHead].boundaryTypeValue = jcbBCType.getSelectedIndex();
				// The text field is parsed even when it is disabled; it keeps its last text, "0.0"
				// at first. Text that is not a number is refused above with a message, and the
				// frame stays open.
				usm.iBEG[usm.pickedBoundaryEdgeHead].boundaryInputValue = Double.valueOf(jtfInputValue.getText());
				usm.pickedBoundaryNode = -1;
				this.dispose();
			}
			else if(ae.getSource().equals(jbCancel))
			{
				usm.pickedBoundaryNode = -1;
				this.dispose();
			}
		}
		else
		{
			if(ae.getSource().equals(jcbBCType))
			{
				if(jtfInputValue != null)
				{
					if(jcbBCType.getSelectedIndex() >= 16 && jcbBCType.getSelectedIndex() <= 18 )
					{
						jtfInputValue.setEnabled(true);
					}
					else
						jtfInputValue.setEnabled(false);
				}
			}
			if(ae.getSource().equals(jbApply))
			{
				int bc_type_selected = jcbBCType.getSelectedIndex();
				if(!isStringDouble(jtfInputValue.getText()))
				{
					testMessage("BC Edit", "BC Value must be a number.");
					return;
				}
				double bc_value_selected = Double.valueOf(jtfInputValue.getText());
				// The value is read even for types that keep the field disabled, so it carries its
				// last text, "0.0" at first.
				stm.addNewBC(bc_type_selected, bc_value_selected);
				stm.pickedDBEdge = -1;
				stm.pickedDBNode = -1;
				this.dispose();
			}
			else if(ae.getSource().equals(jbCancel))
			{
				stm.pickedDBEdge = -1;
				stm.pickedDBNode = -1;
				this.dispose();
			}
		}
		
		if(glc != null)
			glc.repaint();
	}

	/**
	 * The switch has only a default branch, so typed keys are ignored.
	 */
	public void keyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();
		switch(c)
		{
		default:
			break;
		}
	}

	public void testMessage(String title, String message)
	{
		// With DEFAULT_OPTION the modal dialog shows one OK button, and the frame waits until it
		// is dismissed.
		JOptionPane.showConfirmDialog(this, message, title, JOptionPane.DEFAULT_OPTION);
	}
	
	@Override
	public void keyPressed(KeyEvent arg0) 
	{
		return;
	}

	@Override
	public void keyReleased(KeyEvent arg0) 
	{
		return;
	}
}
