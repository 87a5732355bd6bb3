/*
 * Edits the cell count (Imax) and the two end spacings (ds1, ds2) of structured-mesh edges held in
 * stm, and starts structured grid generation. setItem builds one row per edge from stm's arrays,
 * either for every edge (negative singleEntry) or only for edge singleEntry. Apply writes the rows
 * back through updateSTMparameters and regenerates the edge meshes. After Apply, Cancel or Divide
 * in single-entry mode, the window rebuilds itself as the full list at (810, 0). The constructor
 * does not assign stm or glc, so both must be set before setItem or any button action, and glc is
 * repainted after every action.
 */
package result;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

// Edit Grid Spacing panel

public class EdgeGridSpacingInput extends JFrame implements ActionListener, KeyListener, FocusListener 
{
	/**
	 * Repainted at the end of every actionPerformed call so mesh changes appear at once.
	 */
	GLCanvas glc;
	/**
	 * Read by setItem to fill the rows and written by updateSTMparameters; row i maps to edge i,
	 * or to edge singleEntry in single-entry mode.
	 */
	StructuredMesh stm;
	
	JPanel jpMain;

	JPanel jpSurface;
	JLabel laSeg;
	JLabel laImax;
	JLabel laDs1;
	JLabel laDs2;
	
	JLabel[] laID;
	JTextField[] jtImax;
	JTextField[] jtDs1;
	JTextField[] jtDs2;
	
	JButton jbApply;
	JButton jbCancel;
	JButton jbDivide;
	JButton jbGenerate;
	JButton jbAddBlock;
	
	Font font;
	
	/**
	 * Number of rows: 1 in single-entry mode, otherwise stm.n_db_edges; every row array and the
	 * loop in updateSTMparameters use this count.
	 */
	int num_edges;	
	
	UnstructuredMesh usm;
	GeometryOperation geomOp;
	
	int singleEntry;		// control the mode of this panel; if negative, plural entry; otherwise single entry of the assigned edge
	
		// structured grid
	JPanel jpGenerate;
	JCheckBox jcTFILinear, jcTFIArc, jcEllipticLap, jcEllipticTM;	
	
	BlockEdgeAssignInput blockEdgeAssignDialog;
	
	/**
	 * Truncates toward zero, not rounds, by scaling, casting to int and scaling back; for example,
	 * 0.1234567 with n = 5 gives 12345.67, cast to 12345, so 0.12345, and -0.1234567 gives
	 * -0.12345. Scaled values beyond int range saturate at the int limits.
	 */
	public double convertFloatXDigit(double v_in, int n)
	{
		double result = (int)(v_in*Math.pow(10, n))/Math.pow(10, n);
		
		return result;
	}

	/**
	 * Only records the mode and shows an empty frame; the components are built later by setItem,
	 * after stm has been assigned.
	 */
	public EdgeGridSpacingInput(int x_in, int y_in, int singleEntry_in)
	{	
		singleEntry = singleEntry_in;
		
		show();
	}
	
	public void setItem(int x_in, int y_in, int singleEntry_in)
	{		
		int W_single = 70, W_space = 10, H_single = 18, H_space = 1, H_first = 12;
		int pane_w, pane_h;
		int i, j;
		
		singleEntry = singleEntry_in;
		
		setTitle("Edit Grid Spacing");
		setLayout(null);
		
			// internal variable
			// : to give minimum number for GUI number only for convenient
		int num_edges_for_GUI_min = 1;
		// Never below 1, so with zero edges the layout still reserves one row height while no row
		// is built.
		int num_edges_for_GUI;	// to avoid mis-positioing
		
		if (singleEntry >= 0) {
			num_edges = 1;
			num_edges_for_GUI = num_edges; 
		}
		else {
			num_edges = stm.n_db_edges;
			
			num_edges_for_GUI = (num_edges<num_edges_for_GUI_min) ? num_edges_for_GUI_min : num_edges;
		}			
		
			// set the size of entire panel
		pane_w = 5*(W_single + W_space) + W_single/2 + 55;
		// Height is (rows + 2) * 19 + 97, capped at 900; for example, 4 edges give 6*19 + 97 =
		// 211, and the cap takes over from 41 edges (43*19 + 97 = 914).
		pane_h = (num_edges_for_GUI + 1 + 1)*(H_single + H_space)+ 2*H_space + 5+10 + 30 + 50;
		pane_h = (pane_h < 900) ? pane_h : 900;
		
		setBounds(x_in, y_in, pane_w, pane_h);		
		font = new Font("TimesRoman", Font.BOLD, 14);
				
			//--------------
			// surface grid
			//--------------		
		int jsp_w = 5*(W_single + W_space) + W_single/2 + 15;
		int jsp_h = (num_edges_for_GUI + 3 + 1)*(H_single + H_space) + 2*H_space + 3*(H_single + H_space) + 3*H_space+ 70;				
		
		jpSurface = new JPanel();
		jpSurface.setBorder(BorderFactory.createTitledBorder("Size & Space"));
		jpSurface.setFont(font);
		jpSurface.setLayout(null);
		jpSurface.setBounds(10,5, 5*(W_single + W_space) + W_single/2 + 5, (num_edges_for_GUI + 1 + 1)*(H_single + H_space) + 2*H_space);
		
			// top
		laSeg = new JLabel("EdgeID", SwingConstants.CENTER);
		laSeg.setBounds(W_space/2 - 3, H_first, W_single/2 + 12, H_single);
		jpSurface.add(laSeg);
		
		laImax = new JLabel("Imax", SwingConstants.CENTER);
		laImax.setBounds(W_space/2 + W_single/2 - 10, H_first, W_single, H_single);
		jpSurface.add(laImax);
		
		laDs1 = new JLabel("I-ds1", SwingConstants.CENTER);
		laDs1.setBounds(5 + W_space/2 + 1*(W_single + W_space) + W_space, H_first, W_single, H_single);
		jpSurface.add(laDs1);		
		
		laDs2 = new JLabel("I-ds2", SwingConstants.CENTER);		
		laDs2.setBounds(W_space/2 + 2*(W_single + W_space) + W_space, H_first, W_single, H_single);
		jpSurface.add(laDs2);		
		
			// data
		laID = new JLabel[num_edges];
		jtImax = new JTextField[num_edges];
		jtDs1 = new JTextField[num_edges];
		jtDs2 = new JTextField[num_edges];
		
		for (i = 0; i < num_edges; i++)
		{
			// In single-entry mode the one row edits edge singleEntry, so both its label and the
			// stm arrays are indexed by that edge number rather than by 0.
			int ind = (singleEntry >= 0) ? singleEntry : i;
			laID[i] = new JLabel(String.valueOf(ind), SwingConstants.CENTER);	
			// Row y is H_first - 5 + (i+1)*19, so row 0 sits at y = 26 under the header labels at
			// y = 12.
			laID[i].setBounds(W_space/2, H_first-5*H_space+(i+1)*(H_single + H_space), W_single/2, H_single);
			jpSurface.add(laID[i]);
			
			jtImax[i] = new JTextField(String.valueOf(stm.i_edges_imax[ind]));
			jtImax[i].setBounds(W_space/2 + W_single/2, H_first-5*H_space+(i+1)*(H_single + H_space), 10 + W_single/2, H_single);
			jpSurface.add(jtImax[i]);
			jtImax[i].addKeyListener(this);
			jtImax[i].addFocusListener(this);
			
			// The spacing fields show the truncated value, so pressing Apply without editing still
			// stores the truncated spacing; 0.1234567 is written back as 0.12345.
			jtDs1[i] = new JTextField(String.valueOf(convertFloatXDigit(stm.i_edges_ds1[ind], 5)));
			jtDs1[i].setBounds(10 + W_space/2 + 1*(W_single + W_space) + W_space, H_first-5*H_space+(i+1)*(H_single + H_space), W_single, H_single);
			jpSurface.add(jtDs1[i]);
			jtDs1[i].addKeyListener(this);
			
			jtDs2[i] = new JTextField(String.valueOf(convertFloatXDigit(stm.i_edges_ds2[ind], 5)));
			jtDs2[i].setBounds(W_space/2 + 2*(W_single + W_space) + W_space, H_first-5*H_space+(i+1)*(H_single + H_space), W_single, H_single);
			jpSurface.add(jtDs2[i]);		
			jtDs2[i].addKeyListener(this);
		}
		
			// Divide button
		j = 0;
		jbDivide = new JButton("Divide");
		jbDivide.setBounds(W_space/2 + W_single/2 + 2*(W_single + W_space) + W_space + W_single + 2*W_space, 
							H_first-5*H_space + (j+1)*(H_single + H_space), W_single, H_single);
		jbDivide.addActionListener(this);
					
			//----------------------
			// structured grid
			//----------------------
		jpGenerate = new JPanel();
		jpGenerate.setBorder(BorderFactory.createTitledBorder("Structured Grid"));
		jpGenerate.setFont(font);
		jpGenerate.setLayout(null);		
		
		jpGenerate.setBounds(W_space/2 + 2*(W_single + W_space) + W_space + W_single + W_space, H_first, 
						  W_single+100, (num_edges_for_GUI_min+1)*(H_single + H_space) + 1*H_space);
				
			// add blocks
		jbAddBlock = new JButton("Add New Block");
		jbAddBlock.setBounds(5, 15, 150, 20);
		jbAddBlock.addActionListener(this);
		jpGenerate.add(jbAddBlock);
		
			// generate structured meshes
		jbGenerate = new JButton("Generate");
		jbGenerate.setBounds(5, 40, 150, 20);
		jbGenerate.addActionListener(this);
		jpGenerate.add(jbGenerate);		
		
			// generation-algorithms
		jcTFILinear = new JCheckBox("Lin. TFI");
		jcTFILinear.setBounds(5, 65, 80, 20); jcTFILinear.setSelected(true);	// default on
		jcTFILinear.addActionListener(this);
		jpGenerate.add(jcTFILinear);
		
		jcTFIArc = new JCheckBox("Arc. TFI");
		jcTFIArc.setBounds(85,  65,  80, 20);
		jcTFIArc.addActionListener(this);	// dafault off		
		jpGenerate.add(jcTFIArc);		
		
		jcEllipticLap = new JCheckBox("Ell.(Lapl.)");
		jcEllipticLap.setBounds(5,  85, 80, 20);
		jcEllipticLap.addActionListener(this);	// dafault off		
		jpGenerate.add(jcEllipticLap);		
	
		jcEllipticTM = new JCheckBox("Ell.(T-M)");
		jcEllipticTM.setBounds(85,  85,  80, 20);
		jcEllipticTM.addActionListener(this);	// dafault off		
		jpGenerate.add(jcEllipticTM);		
		
			// only for single-entry
		if (singleEntry >= 0) jpSurface.add(jbDivide);
		
			//---------------
			// Apply/Cancel
			//---------------		
		jbApply = new JButton("Apply");
		jbApply.setBounds(100, 5 + (num_edges_for_GUI + 1 + 1)*(H_single + H_space) + 2*H_space + 10, 80, 30);
		add(jbApply);
		
		jbCancel = new JButton("Cancel");
		jbCancel.setBounds(200, 5 + (num_edges_for_GUI + 1 + 1)*(H_single + H_space) + 2*H_space + 10, 80, 30);
		
		addKeyListener(this);
		
		jbApply.addActionListener(this);
		jbCancel.addActionListener(this);

		add(jpSurface);
		add(jbApply);	add(jbCancel);
		
		show();
		
		System.out.println("setItem: n_edges=" + stm.n_edges + ", num_edges=" + num_edges);
	}
	
	/**
	 * Returns true exactly when Double.parseDouble accepts the text; a null argument throws
	 * NullPointerException from parseDouble rather than returning false.
	 */
	public static boolean isStringDouble(String s)
	{
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	public void actionPerformed(ActionEvent ae)
	{	
		// Created lazily on the first action.
		if (geomOp == null) geomOp = new GeometryOperation();
				
		if (ae.getSource().equals(jbApply))
		{
			// The rows must be written into stm before genStructuredMeshEdges, which builds the
			// edge meshes from those arrays. Clearing the picked edge and node afterwards ends the
			// selection.
			updateSTMparameters();
			stm.genStructuredMeshEdges();
			stm.pickedDBEdge = -1;
			stm.pickedDBNode = -1;
			
			if (singleEntry >= 0)
			{
				// setItem adds a new panel and new buttons without removing the old ones, so the
				// old ones are hidden first to keep them from showing under the rebuilt full-list
				// view.
				jpSurface.hide();
				jbApply.hide(); jbCancel.hide();
				this.hide();
				
				setItem(810, 0, -1);
				show();				
			}
		}
			
		if (ae.getSource().equals(jbCancel))
		{
			stm.pickedDBEdge = -1;
			stm.pickedDBNode = -1;
			
			if (singleEntry >= 0)
			{
				jpSurface.hide();
				jbApply.hide(); jbCancel.hide();
				this.hide();
				
				setItem(810, 0, -1);
				show();				
			}			
			else	dispose();
		}
			
		if (ae.getSource().equals(jbDivide))
		{
			stm.divideStructuredMeshEdge();
			stm.genStructuredMeshEdges();
			
			stm.pickedDBEdge = -1;
			stm.pickedDBNode = -1;
			
			jpSurface.hide();
			jbApply.hide(); jbCancel.hide();
			this.hide();
			
			setItem(810, 0, -1);
			show();
		}
		
		// The four check boxes act as one exclusive group that always keeps one selected:
		// selecting any box clears the others, unchecking Lin. TFI selects Arc. TFI, and
		// unchecking any other box falls back to Lin. TFI.
		if (ae.getSource().equals(jcTFILinear))
		{
			if (jcTFILinear.isSelected())
			{
				jcTFIArc.setSelected(false);
				jcEllipticLap.setSelected(false);
				jcEllipticTM.setSelected(false);
			}
			else
			{
				// inverse
				jcTFIArc.setSelected(true);
				jcEllipticLap.setSelected(false);
				jcEllipticTM.setSelected(false);				
			}
		}
		if (ae.getSource().equals(jcTFIArc))
		{
			if (jcTFIArc.isSelected())
			{
				jcTFILinear.setSelected(false);
				jcEllipticLap.setSelected(false);				
				jcEllipticTM.setSelected(false);
			}
			else
			{
				// inverse
				jcTFILinear.setSelected(true);
				jcEllipticLap.setSelected(false);
				jcEllipticTM.setSelected(false);				
			}
		}		
		if (ae.getSource().equals(jcEllipticLap))
		{
			if (jcEllipticLap.isSelected())
			{
				jcTFILinear.setSelected(false);
				jcTFIArc.setSelected(false);
				jcEllipticTM.setSelected(false);
			}
			else
			{
				// inverse
				jcTFILinear.setSelected(true);
				jcTFIArc.setSelected(false);
				jcEllipticTM.setSelected(false);				
			}
		}
		if (ae.getSource().equals(jcEllipticTM))
		{
			if (jcEllipticTM.isSelected())
			{
				jcTFILinear.setSelected(false);
				jcTFIArc.setSelected(false);
				jcEllipticLap.setSelected(false);
			}
			else
			{
				// inverse
				jcTFILinear.setSelected(true);
				jcTFIArc.setSelected(false);
				jcEllipticLap.setSelected(false);
			}
		}		
		
		if (ae.getSource().equals(jbGenerate))
		{	
			// Tested in priority order, so if several boxes were somehow selected the elliptic
			// ones win. Codes 0 and 1 run generateMultipleStructuredMesh, while 2 and 3 run
			// smoothMultipleStructuredMesh with 100 as its argument.
			if (jcEllipticTM.isSelected())		// Elliptic (Thomas-Middlecoff)
				stm.GridAlgorithm = 3;
			else if (jcEllipticLap.isSelected())	// Elliptic (Laplacian)
				stm.GridAlgorithm = 2;
			else if (jcTFIArc.isSelected())		// TFI (Arc)
				stm.GridAlgorithm = 1;
			else	// jcTFILinear.isSelected(): Linear-TFI
				stm.GridAlgorithm = 0;
			
			if (stm.GridAlgorithm != 2 && stm.GridAlgorithm != 3)		// TFI
				stm.generateMultipleStructuredMesh();
			else	// elliptic
				stm.smoothMultipleStructuredMesh(100);
		}
			
		if (ae.getSource().equals(jbAddBlock))
		{
			stm.prepareAddNewBlock();
			// Sets the flag after preparing the new block, so the rest of the program can see that
			// block-edge assignment is under way.
			stm.blockEdgeAssign_active = true;
		}
		
		glc.repaint();
	}

	public void keyTyped(KeyEvent e)
	{
		char key = e.getKeyChar();
	}
	
	public void focusGained(FocusEvent e)
	{
		System.out.println("focus-event!!");
	}
	
	public void focusLost(FocusEvent e)
	{
	}
	
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	
	public void testMessage(String title, String message)
	{
		// Uses DEFAULT_OPTION, so the dialog is only a message with one button, and it blocks
		// until closed.
		JOptionPane.showConfirmDialog(this, message, 
				      title, JOptionPane.DEFAULT_OPTION);
	}
	
	public void updateSTMparameters()
	{
		// Parsing is strict: Integer.valueOf rejects text such as "12.0", and any unparsable field
		// throws NumberFormatException out of actionPerformed before genStructuredMeshEdges runs.
		// Rows before the bad one are already stored in stm by then.
		for (int i = 0; i < num_edges; i++)
		{
			int ind = (singleEntry >= 0) ? singleEntry : i;
			stm.i_edges_imax[ind] = Integer.valueOf(jtImax[i].getText()).intValue();
			stm.i_edges_ds1[ind] = Double.valueOf(jtDs1[i].getText()).doubleValue();
			stm.i_edges_ds2[ind] = Double.valueOf(jtDs2[i].getText()).doubleValue();			
		}
	}
}
