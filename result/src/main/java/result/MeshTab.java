/*
 * Builds a Swing control panel for a mesh view and forwards each user action to a shared
 * JoglDisplay, then repaints its GL canvas. init creates the widgets with absolute bounds and
 * registers this object as their listener. setDefault then places them into the caller-supplied
 * jpan and fills the variable list from the MultiZone data. actionPerformed handles buttons, check
 * boxes and the variable combo, and stateChanged handles sliders and the skip spinner; both either
 * write display fields directly or call its section and blanking methods. The display and data
 * references must be set before events arrive, because most branches dereference them without a
 * null check.
 */
package result;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings({"rawtypes"})

public class MeshTab implements ActionListener, KeyListener, ItemListener, ChangeListener{

	// Display whose public fields this panel writes; most handlers end by repainting its glc when
	// it is non-null.
	JoglDisplay listener;
	// Loaded data that supplies the variable names for the combo, the dimension test, and the min
	// and max arrays used for the range text and section positions.
	MultiZone mzd;
	
	JSlider jR_index;
	JSlider jG_index;
	JSlider jB_index;
	JSlider jx_index;
	JSlider jy_index;
	JSlider jz_index;
	// Index sweep sliders; a value becomes the display's matching mesh_show_*_end only while that
	// plane's check box is on.
	JSlider ji_sweep;
	JSlider jj_sweep;
	JSlider jk_sweep;
	JSlider jm_sweep;
	
	JCheckBox jx_indexbar;
	JCheckBox jy_indexbar;
	JCheckBox jz_indexbar;
	
	JCheckBox ji_planebar;
	JCheckBox jj_planebar;
	JCheckBox jk_planebar;
	JCheckBox jm_planebar;
	
	JCheckBox jmeshshow;
	JCheckBox blank_Less;
	JCheckBox blank_More;
	JCheckBox cbMesh;
	JCheckBox cbProbe;
	
	JCheckBox jcb_blocking;
	JButton jbtn_blocking;
	
	JPanel jpan, jpl,jpn,jcol,jrange,jIndexsweep;
	JPanel jpblocking;
	
	JRadioButton jpoint,jline,jface,jbottom,jall,jdefault,mode,show,color;
	JLabel jsi,jR_index_bar,jG_index_bar,jB_index_bar;
	ButtonGroup group_mode, group_show;
	JLabel laSkipIndex,blank_Var,blank_Range,blank_Max,blank_Min,blanking_Less,blanking_More;
	JSpinner spSkipIndex;
	JComboBox VarSelection;
	JTextField Range_Max, Range_Min, blanking_Text_Less, blanking_Text_More;
	
	JPopupMenu pm;
	JMenuItem jmi;

	GLCanvas canvas;
	
	// Dialog created by the Obj. Load button; its fullName is read right after construction.
	FileLoad fr; 
	// Passed to FileLoad as its third argument; it stays null when the no-argument constructor is
	// used.
	private String downloadedPath;
	
	public MeshTab(String downloadedPath) {
		this.downloadedPath = downloadedPath;
		this.init();
	}

	public MeshTab(){	
		this.init();
	}
	
	// Creates every widget, sets bounds for the null layouts and registers listeners, but adds
	// nothing to a container; that is left to setDefault.
	public void init() {
		// for popup menu
		pm = new JPopupMenu();
		jmi = new JMenuItem("table");
		jmi.addActionListener(this);
		pm.add(jmi);		
		
		pm = new JPopupMenu();
		jpl = new JPanel();
		jpl.setBounds(10,25,120,85);
		jcol = new JPanel();
		jcol.setBounds(10,115,120,85);
		jrange = new JPanel();
		jrange.setBounds(10,205,120,85);
		jIndexsweep = new JPanel();
		jIndexsweep.setBounds(10,295,120,130);
		jpn = new JPanel();
		jpn.setBounds(10,430,120,130);
		jpblocking = new JPanel();
		jpblocking.setBounds(10,565,120,65);
		
		// With null layouts, the setBounds calls fully decide where each child appears, so
		// resizing one control means moving its neighbours by hand.
		jpn.setLayout(null);
		jpl.setLayout(null);		
		jcol.setLayout(null);		
		jrange.setLayout(null);
		jIndexsweep.setLayout(null);
		jpblocking.setLayout(null);
		
		jmeshshow = new JCheckBox("Show"); 
		jmeshshow.setBounds(10,5,60,25);
		jmeshshow.setBackground(new Color(89,152,200));
		
		cbProbe = new JCheckBox("Probe"); 
		cbProbe.setBounds(80,5,60,25);
		cbProbe.setBackground(new Color(89,152,200));

		jpn.setBackground(new Color(89, 152, 200));
		jpn.setBorder(BorderFactory.createTitledBorder("Blanking"));

		jpl.setBackground(new Color(89, 152, 200));
		jpl.setBorder(BorderFactory.createTitledBorder("Mode"));
		
		jcol.setBackground(new Color(89, 152, 200));
		jcol.setBorder(BorderFactory.createTitledBorder("Color"));
		
		jrange.setBackground(new Color(89, 152, 200));
		jrange.setBorder(BorderFactory.createTitledBorder("Space Sweep"));
		
		jIndexsweep.setBackground(new Color(89, 152, 200));
		jIndexsweep.setBorder(BorderFactory.createTitledBorder("Index Sweep"));
		
		jpblocking.setBackground(new Color(89, 152, 200));
		jpblocking.setBorder(BorderFactory.createTitledBorder("Blocking"));
		
		
		jcb_blocking = new JCheckBox("Obj. Blocking");
		jcb_blocking.setBounds(5,15,110,20);
		jcb_blocking.setBackground(new Color(89, 152, 200));
		// Stays disabled until a geometry with at least one point is loaded through jbtn_blocking.
		jcb_blocking.setEnabled(false);
		
		jbtn_blocking = new JButton("Obj. Load");
		jbtn_blocking.setBounds(5,40,110,20);
		jbtn_blocking.addActionListener(this);

		jpoint = new JRadioButton("Point");
		jpoint.setBounds(10,20,80,15);
		jpoint.setBackground(new Color(89, 152, 200));
		
		jline=new JRadioButton("Line");
		// Line starts selected, which corresponds to mesh_mode 2 once a mode button is clicked.
		jline.setSelected(true);
		jline.setBounds(10,40,80,15);
		jline.setBackground(new Color(89, 152, 200));
		
		jface=new JRadioButton("Face");
		jface.setBounds(10,60,80,15);
		jface.setBackground(new Color(89, 152, 200));
		
		blank_Var = new JLabel("Var.",JLabel.CENTER);
		blank_Var.setBounds(6,23,30,15);
		blank_Var.setBackground(new Color(89, 152, 200));
		
		blank_Range = new JLabel("Ran.",JLabel.CENTER);
		blank_Range.setBounds(6,45,30,15);
		blank_Range.setBackground(new Color(89, 152, 200));
		
		blank_Max = new JLabel("Max");
		blank_Max.setBounds(37,43,30,20);
		blank_Max.setBackground(new Color(89, 152, 200));
		
		blank_Min = new JLabel("Min",JLabel.CENTER);
		blank_Min.setBounds(37,60,25,20);
		blank_Min.setBackground(new Color(89, 152, 200));
		
		Range_Max = new JTextField();
		Range_Max.setBounds(65,43,50,17);
		// Read-only boxes that show the selected variable's bounds; they are filled when the combo
		// selection changes.
		Range_Max.enable(false);
		Range_Min = new JTextField();
		Range_Min.setBounds(65,60,50,17);
		Range_Min.enable(false);
		
		VarSelection = new JComboBox();
		VarSelection.setBounds(40,20,68,18);

		blank_Less = new JCheckBox("blank<",false);
		blank_Less.setBounds(3,105,68,15);
		blank_Less.setBackground(new Color(89, 152, 200));
		
		blank_More = new JCheckBox("blank>",false);
		blank_More.setBounds(3,85,68,15);
		blank_More.setBackground(new Color(89, 152, 200));
		
		blanking_Text_Less = new JTextField();
		blanking_Text_Less.setBounds(73,103,43,20);
		
		blanking_Text_More = new JTextField();
		blanking_Text_More.setBounds(73,83,43,20);
		
		jR_index_bar = new JLabel("R",JLabel.CENTER);
		jR_index_bar.setBounds(3,20,32,15);
		jR_index_bar.setBackground(new Color(89, 152, 200));
		
		jG_index_bar = new JLabel("G",JLabel.CENTER);
		jG_index_bar.setBounds(3,40,32,15);
		jG_index_bar.setBackground(new Color(89, 152, 200));  
		
		jB_index_bar = new JLabel("B",JLabel.CENTER);
		jB_index_bar.setBounds(3,60,32,15);
		jB_index_bar.setBackground(new Color(89, 152, 200));
		
		// JSlider defaults to 0..100, so 50 becomes a red component of 0.5 after stateChanged
		// divides by 100. The value is set before the change listener is attached at the end of
		// init, so nothing is sent to the display yet.
		jR_index = new JSlider();
		jR_index.setValue(50);
		jR_index.setBounds(34,20,78,15);
		jR_index.setBackground(new Color(89, 152, 200));
		
		jG_index = new JSlider();
		jG_index.setValue(90);
		jG_index.setBounds(34,40,78,15);
		jG_index.setBackground(new Color(89, 152, 200));    
		
		jB_index = new JSlider();
		jB_index.setValue(10);
		jB_index.setBounds(34,60,78,15);
		jB_index.setBackground(new Color(89, 152, 200));
		
		jx_indexbar = new JCheckBox("x");
		jx_indexbar.setBounds(5,20,32,15);
		jx_indexbar.setBackground(new Color(89, 152, 200));
		
		jy_indexbar = new JCheckBox("y");
		jy_indexbar.setBounds(5,40,32,15);
		jy_indexbar.setBackground(new Color(89, 152, 200));
		
		jz_indexbar = new JCheckBox("z");
		jz_indexbar.setBounds(5,60,32,15);
		jz_indexbar.setBackground(new Color(89, 152, 200));
		
		ji_planebar =  new JCheckBox("i",false);
		ji_planebar.setBounds(3,20,32,15);
		ji_planebar.setBackground(new Color(89, 152, 200));
		
		jj_planebar = new JCheckBox("j",false);
		jj_planebar.setBounds(3,40,32,15);
		jj_planebar.setBackground(new Color(89, 152, 200));
		
		jk_planebar = new JCheckBox("k",false);
		jk_planebar.setBounds(3,60,32,15);
		jk_planebar.setBackground(new Color(89, 152, 200));
		
		jm_planebar = new JCheckBox("m",false);
		jm_planebar.setBounds(3,80,36,15);
		jm_planebar.setBackground(new Color(89, 152, 200));
		
		laSkipIndex = new JLabel("Skip Index:",JLabel.LEFT);
		laSkipIndex.setBounds(5,100,65,20);
		laSkipIndex.setBackground(new Color(89, 152, 200));   
		
		// Left at the JSlider default of 50, so turning on an axis cuts at the midpoint of that
		// axis range.
		jx_index=new JSlider();
		jx_index.setBounds(36,20,78,15);
		jx_index.setBackground(new Color(89, 152, 200));
		
		jy_index=new JSlider();
		jy_index.setBounds(36,40,78,15);
		jy_index.setBackground(new Color(89, 152, 200));
		
		jz_index=new JSlider();
		jz_index.setBounds(36,60,78,15);
		jz_index.setBackground(new Color(89, 152, 200));    
		
		ji_sweep=new JSlider();
		ji_sweep.setBounds(36,20,78,15);
		ji_sweep.setBackground(new Color(89, 152, 200));  
		
		jj_sweep=new JSlider();
		jj_sweep.setBounds(36,40,78,15);
		jj_sweep.setBackground(new Color(89, 152, 200));  
		
		jk_sweep=new JSlider();
		jk_sweep.setBounds(36,60,78,15);
		jk_sweep.setBackground(new Color(89, 152, 200));  
		
		jm_sweep=new JSlider();
		jm_sweep.setBounds(36,80,78,15);
		jm_sweep.setBackground(new Color(89, 152, 200));  
		
		// The default spinner model has no lower bound, so stateChanged clamps negative values
		// back to zero.
		spSkipIndex=new JSpinner();
		spSkipIndex.setBounds(73,100,33,20);
		spSkipIndex.setValue(0);   

		// Grouping makes the three mode buttons mutually exclusive; group_show is created but gets
		// no buttons.
		group_mode = new ButtonGroup();
		group_mode.add(jpoint);
		group_mode.add(jline);
		group_mode.add(jface);

		group_show=new ButtonGroup();
		
		jpoint.addActionListener(this);
		jline.addActionListener(this);
		jface.addActionListener(this);
		jmeshshow.addActionListener(this);
		cbProbe.addActionListener(this);
		jcb_blocking.addActionListener(this);
		
		jR_index.addChangeListener(this);
		jG_index.addChangeListener(this);
		jB_index.addChangeListener(this);
		
		ji_planebar.addActionListener(this);
		jj_planebar.addActionListener(this);
		jk_planebar.addActionListener(this);
		jm_planebar.addActionListener(this);

		blank_Less.addActionListener(this);
		blank_More.addActionListener(this);
		VarSelection.addActionListener(this);  

		ji_sweep.addChangeListener(this);
		jj_sweep.addChangeListener(this);
		jk_sweep.addChangeListener(this);
		jm_sweep.addChangeListener(this);

		spSkipIndex.addChangeListener(this);
		
		jx_indexbar.addActionListener(this);
		jy_indexbar.addActionListener(this);
		jz_indexbar.addActionListener(this);

		jx_index.addChangeListener(this);
		jy_index.addChangeListener(this);
		jz_index.addChangeListener(this);
		VarSelection.addActionListener(this);
	}
	
	// init does not create jpan, so the caller must assign it before this call; mzd may still be
	// null, which leaves the combo unfilled.
	public void setDefault() {
		jpan.add(jpl);
		jpan.add(jpn);
		jpan.add(jcol);
		jpan.add(jrange);
		jpan.add(jIndexsweep);
		jpl.add(jpoint);    
		jpl.add(jline);    
		jpl.add(jface);

		// blanking
		jpn.add(blank_Var);
		jpn.add(VarSelection);
		jpn.add(blank_Range);
		jpn.add(blank_Max);
		jpn.add(blank_Min);
		jpn.add(Range_Max);
		jpn.add(Range_Min);
		jpn.add(blank_Less);
		jpn.add(blank_More);
		jpn.add(blanking_Text_Less);
		jpn.add(blanking_Text_More);		
		// color bar
		jcol.add(jR_index_bar);
		jcol.add(jG_index_bar);
		jcol.add(jB_index_bar);
		jcol.add(jR_index);
		jcol.add(jG_index);
		jcol.add(jB_index);
		
		// x,y,z sweep
		jrange.add(jx_indexbar);
		jrange.add(jy_indexbar);
		jrange.add(jz_indexbar);
		
		// i,j,k sweep
		jIndexsweep.add(ji_planebar);
		jIndexsweep.add(jj_planebar);
		jIndexsweep.add(jk_planebar);
		jIndexsweep.add(jm_planebar);		
		jIndexsweep.add(laSkipIndex);
		
		jrange.add(jx_index);
		jrange.add(jy_index);
		jrange.add(jz_index);
		
		jIndexsweep.add(ji_sweep);
		jIndexsweep.add(jj_sweep);
		jIndexsweep.add(jk_sweep);
		jIndexsweep.add(jm_sweep);
		jIndexsweep.add(spSkipIndex);		
	
		jpan.add(jmeshshow);
		jpan.add(cbProbe);
		
		jpan.add(jpblocking);
		jpblocking.add(jcb_blocking);
		jpblocking.add(jbtn_blocking);
		
		if (mzd != null) {
			// Clears the combo before refilling it, so repeated calls do not duplicate the
			// variable names.
			if(VarSelection.getItemCount()>0) {
				VarSelection.removeAllItems();
			}
			
			// Adds one entry per variable in valueComponent order, so a combo index is also the
			// index used into mzdataMin and mzdataMax.
			for (int i = 0; i < mzd.numOfVariables; i++)	{
				VarSelection.addItem(mzd.valueComponent[i]);
			}
		}
		// Selecting index 0 makes the combo fire an action event, so actionPerformed fills the
		// range and blanking boxes for the first variable; that needs mzd and listener to be set.
		if (VarSelection.getItemCount() > 0) {
			VarSelection.setSelectedIndex(0);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Only mirrors the box into objBlocking; the box becomes usable after a successful load
		// below.
		if (ae.getSource().equals(jcb_blocking)) {
			if (listener != null) {
				listener.objBlocking = jcb_blocking.isSelected();
			}
		}
		
		if (ae.getSource().equals(jbtn_blocking)) {
			
			// 1. file load
			this.fr = new FileLoad("File Load", "ibm", downloadedPath);
			if (this.fr.fullName == null) {
				return;
			}
			
			// The blocking box is enabled and checked only when the parsed geometry has points;
			// otherwise it keeps its earlier state.
			listener.ReadIBMGeometry(this.fr.fullName);					
			// update panel
			if (listener.ibmGeometry.nPoints > 0) { 
				jcb_blocking.setEnabled(true);
				jcb_blocking.setSelected(true);
				listener.objBlocking = true;
			}
		}
		
		// Mirrors the Show box into both showMesh and cbMesh, so cbMesh must have been assigned
		// elsewhere before this box is clicked.
		if (ae.getSource().equals(jmeshshow)) {
			if (jmeshshow.isSelected()) {
				listener.showMesh = true;
				cbMesh.setSelected(true);
			} else if(!jmeshshow.isSelected()) {
				listener.showMesh = false;
				cbMesh.setSelected(false);
			}
		}
		
		if (ae.getSource().equals(cbProbe)) {
			if (cbProbe.isSelected()) {
				listener.probeMode = true;
			} else if(!cbProbe.isSelected()) {
				listener.probeMode = false;
			}
		}
		
		if (ae.getSource().equals(jpoint)) {
			listener.mesh_mode = 1;
		} else if (ae.getSource().equals(jline)) {
			listener.mesh_mode = 2;
		} else if (ae.getSource().equals(jface)) {
			listener.mesh_mode = 3;
		} else if (ae.getSource().equals(jR_index_bar)) {
			listener.mesh_color_red = 1.0;
			listener.mesh_color_green = 0.0;
			listener.mesh_color_blue = 0.0;
		} else if (ae.getSource().equals(jG_index_bar)) {
			listener.mesh_color_red = 0.0;
			listener.mesh_color_green = 1.0;
			listener.mesh_color_blue = 0.0;
		}  else if (ae.getSource().equals(jB_index_bar)) {
			listener.mesh_color_red = 0.0;
			listener.mesh_color_green = 0.0;
			listener.mesh_color_blue = 1.0;
		} else if (ae.getSource().equals(jbottom)) {
			                                       
		} else if (ae.getSource().equals(jall)) {
			
		} else if (ae.getSource().equals(jdefault))	{                              

		} else if (ae.getSource().equals(ji_planebar))	{        
			// Turning a plane on also copies the slider's current value, because stateChanged
			// ignores that slider while the flag is off and earlier moves would otherwise be lost.
			if (ji_planebar.isSelected()) {
				listener.setIndexSweeep_i = true;
				listener.mesh_show_i_end = ji_sweep.getValue();
			} else {
				listener.setIndexSweeep_i = false;
			}
		} else if (ae.getSource().equals(jj_planebar)) {
			if (jj_planebar.isSelected()) {
				listener.setIndexSweeep_j = true;
				listener.mesh_show_j_end = jj_sweep.getValue();
			} else {
				listener.setIndexSweeep_j = false;
			}
		} else if (ae.getSource().equals(jk_planebar)) {
			if (jk_planebar.isSelected()) {
				listener.setIndexSweeep_k = true;
				listener.mesh_show_k_end = jk_sweep.getValue();
			} else {
				listener.setIndexSweeep_k = false;
			}
		} else if (ae.getSource().equals(jm_planebar)) {
			if (jm_planebar.isSelected()) {
				listener.setIndexSweeep_m = true;
				listener.mesh_show_m_end = jm_sweep.getValue();
			} else {
				listener.setIndexSweeep_m = false;
			}
		} else if (ae.getSource().equals(blank_Less)) {
			// Both the set and reset calls parse the text box with Double.valueOf, so an empty or
			// non-numeric entry throws NumberFormatException before the display is called.
			if (blank_Less.isSelected()) {
				listener.setBlankingLess(VarSelection.getSelectedIndex(), 
										 Double.valueOf(blanking_Text_Less.getText()));
			} else if (!blank_Less.isSelected()) {
				listener.setBlankingLessReset(VarSelection.getSelectedIndex(), 
											  Double.valueOf(blanking_Text_Less.getText()));
			}
		} else if (ae.getSource().equals(blank_More)) {
			if (blank_More.isSelected()) {
				listener.setBlankingMore(VarSelection.getSelectedIndex(),
										 Double.valueOf(blanking_Text_More.getText()));			
			} else if (!blank_More.isSelected()) {
				listener.setBlankingMoreReset(VarSelection.getSelectedIndex(),
											  Double.valueOf(blanking_Text_More.getText()));
			}
		}   

		// Space sections are handled only for three-dimensional data; for other dimensions the x,
		// y and z boxes change nothing but still lead to a repaint.
		if (mzd.dataDimension == 3) {
			if (ae.getSource().equals(jx_indexbar)) {
				if (jx_indexbar.isSelected()) {                
					listener.setIndexSweeep_x = true;

					// The cut position maps the 0..100 slider linearly onto the axis extent: with
					// min 0, max 10 and slider 30, the result is 0 + 10 * 0.30 = 3.0.
					listener.findSectionGeometry(0, mzd.mzdataMin[0] 
							+ (mzd.mzdataMax[0] - mzd.mzdataMin[0]) * ((double)jx_index.getValue() / 100d));                
				} else {
					// Unchecking removes the section for the same axis index (0 x, 1 y, 2 z) that
					// findSectionGeometry was given.
					listener.setIndexSweeep_x = false;	
					listener.removeSectionGeometry(0);                                     
				}    
			} else if (ae.getSource().equals(jy_indexbar)) {                              
				if (jy_indexbar.isSelected()) {                  
					listener.setIndexSweeep_y = true;	
					listener.findSectionGeometry(1, mzd.mzdataMin[1] 
							+ (mzd.mzdataMax[1] - mzd.mzdataMin[1]) * ((double)jy_index.getValue() / 100d));                
				} else {                  
					listener.setIndexSweeep_y = false;	
					listener.removeSectionGeometry(1);                                     
				}    
			} else if (ae.getSource().equals(jz_indexbar)) {                                               
				if (jz_indexbar.isSelected()) {                  
					listener.setIndexSweeep_z = true;                
					
					listener.findSectionGeometry(2, mzd.mzdataMin[2] 
							+ (mzd.mzdataMax[2] - mzd.mzdataMin[2]) * ((double)jz_index.getValue() / 100d));                
				} else {                  
					listener.setIndexSweeep_z = false;		                
					listener.removeSectionGeometry(2);                
				}    
			}    			
		}
		
		if (ae.getSource().equals(VarSelection)) {
			// text box update
			if (VarSelection.getSelectedIndex() >= 0) {
				// The range boxes truncate toward zero to three decimals: 12.34567 * 1000 =
				// 12345.67, the cast gives 12345, and dividing by 1000 gives 12.345.
				Range_Max.setText(String .valueOf((double)((int)(mzd.mzdataMax[VarSelection.getSelectedIndex()]* 1000)) / 1000d));
				Range_Min.setText(String .valueOf((double)((int)(mzd.mzdataMin[VarSelection.getSelectedIndex()]* 1000)) / 1000d));
				// Blanking defaults use two decimals the same way. The cast to double happens
				// before dividing by the int 100, so the fraction is kept: -1.239 gives -123, then
				// -1.23.
				blanking_Text_Less.setText(String.valueOf((double)((int)(mzd.mzdataMin[VarSelection.getSelectedIndex()]* 100))/100));
				blanking_Text_More.setText(String.valueOf((double)((int)(mzd.mzdataMax[VarSelection.getSelectedIndex()]* 100))/100));
				
				// blanking reset
				blank_More.setSelected(false);
				blank_Less.setSelected(false);
				listener.setBlanking(-1, 0);				
			}
		}
		// The repaint runs after every branch, so each handled action shows up on the canvas at
		// once.
		if(listener != null) {
			listener.glc.repaint();
		}
	}

	// Left empty to satisfy ItemListener; init registers no item listeners on this object.
	@Override
	public void itemStateChanged(ItemEvent ie) {
	}
	
	// Handles the color, sweep and section sliders and the spinner; each block tests the event
	// source, so only the matching assignment runs before the repaint at the end.
	public void stateChanged(ChangeEvent e) {
		if (e.getSource().equals(jR_index)) {
			// A 0..100 slider value becomes a 0..1 color component: 90 gives 0.9.
			listener.mesh_color_red = (double)jR_index.getValue() / 100d;
		} else if (e.getSource().equals(jG_index)) {
			listener.mesh_color_green = (double)jG_index.getValue()/100;
		} else if (e.getSource().equals(jB_index)) {
			listener.mesh_color_blue = (double)jB_index.getValue()/100;
		}        

		// Index sweep sliders update the display only while their plane is enabled in
		// actionPerformed.
		if (listener.setIndexSweeep_i) {
			if (e.getSource().equals(ji_sweep)) {
				listener.mesh_show_i_end = ji_sweep.getValue();	
			}
		}	
		if (listener.setIndexSweeep_j) {
			if (e.getSource().equals(jj_sweep)) {
				listener.mesh_show_j_end = jj_sweep.getValue();	
			}	
		}	
		if (listener.setIndexSweeep_k) {
			if (e.getSource().equals(jk_sweep)) {
				listener.mesh_show_k_end = jk_sweep.getValue();	
			}	
		}	
		if (listener.setIndexSweeep_m) {
			if (e.getSource().equals(jm_sweep)) {
				listener.mesh_show_m_end = jm_sweep.getValue();	
			}	
		}	
		if (e.getSource().equals(spSkipIndex)) {	
			// Reads the spinner value through its text form. A negative value is reset to 0, which
			// runs this method again with the clamped value before the line below reads it.
			int cur_val = Integer.valueOf(spSkipIndex.getValue().toString());
			if (cur_val < 0) {
				spSkipIndex.setValue(0);
			} 
			listener.mesh_show_skip_index = Integer.valueOf(spSkipIndex.getValue().toString());
		}    
		// Uses the same linear mapping as actionPerformed, but only while the axis box is checked,
		// so dragging a slider moves that cut live.
		if (mzd.dataDimension == 3) {
			if (jx_indexbar.isSelected()) {	
				if (e.getSource().equals(jx_index)) {
					listener.findSectionGeometry(0, mzd.mzdataMin[0] 
							+ (mzd.mzdataMax[0] - mzd.mzdataMin[0]) * ((double)jx_index.getValue() / 100d));         
				}
			}	
			if (jy_indexbar.isSelected()) {
				if (e.getSource().equals(jy_index)) {                  
					listener.findSectionGeometry(1, mzd.mzdataMin[1] 
							+ (mzd.mzdataMax[1] - mzd.mzdataMin[1]) * ((double)jy_index.getValue() / 100d));                
				}    
			}	
			if (jz_indexbar.isSelected()) {
				if (e.getSource().equals(jz_index)) {                  
					listener.findSectionGeometry(2, mzd.mzdataMin[2]
						+ (mzd.mzdataMax[2] - mzd.mzdataMin[2]) * ((double)jz_index.getValue() / 100d));
				}    
			}	
		}
		if (listener != null) {
			listener.glc.repaint();
		}
	}
	
	// ------------------------- Control Key -------------------------
	public void keyTyped(KeyEvent e) {
		System.out.println("mesh: pressed:" + e.getKeyCode());
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// 17 is KeyEvent.VK_CONTROL, so holding Ctrl shows a crosshair on canvas, which must be
		// assigned before keys arrive.
		if (e.getKeyCode() == 17) {
			canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
				
		System.out.println("mesh: pressed:" + e.getKeyCode());
		if (listener != null) {
			listener.glc.repaint();
		}
	}    

	@Override
	public void keyReleased(KeyEvent e) {
		// Restores the default cursor when Ctrl is released, pairing with keyPressed.
		if (e.getKeyCode() == 17) {
			canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		if (listener != null) {
			listener.glc.repaint();
		}
	}
}
