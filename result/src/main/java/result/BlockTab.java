/*
 * Builds a Swing side panel that edits a background spacing grid and chooses the mesh type beside
 * an OpenGL view, and pushes each control's state into the shared JoglDisplay object. Events go
 * through actionPerformed and keyReleased, which pick the source component and write values into
 * display fields, into the unstructured mesh's background grid, or into the matching controls of
 * the geometry tab. The two mesh-type checkboxes act as opposites: unstructured shows the input,
 * edit and front-generation controls, while structured hides them, builds a StructuredMesh from
 * the current unstructured fronts and opens the edge spacing dialog. The fields listener, jpan,
 * canvas, gridtab, bctab and geomtab are never assigned in this class, so they must hold objects
 * before setDefault runs or any event arrives.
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Serves as both the layout holder and the event handler for all of its own controls, dispatching
 * on the event source rather than using one listener per component.
 */
public class BlockTab  implements ActionListener, KeyListener, ItemListener, ChangeListener{

	JoglDisplay listener;
	JPanel jpan;
	GLCanvas canvas;
	GridTab gridtab;
	BCTab bctab;
	/**
	 * Mesh that front generation works on; it is created lazily on the first front generation and
	 * then also handed to the display, so both refer to the same object.
	 */
	UnstructuredMesh usm;
	
	JPanel jp3 = new JPanel();
	
	JButton jbRead,jbWrite;
	JCheckBox jcShowBG;
	JPanel jpInput;
	JLabel jlSpacing,jlType,jlDFactor;
	JTextField jtfSpacing,jtfDFactor;
	JComboBox jcbElementType;
	JPanel jpSketch;
	JCheckBox jcbGrid,jcbSnap;
	JTextField jtfGridSpacing;
	JPanel jpEdit;
	JButton jbDelete;
	JPanel jpMeshType;
	JCheckBox jcMeshUns,jcMeshStr;
	/**
	 * Static, so every handler writes its log lines through the class rather than through an
	 * instance; it must be created before any read, write or front-generation action.
	 */
	public static JTextArea report_area;
	FileLoad fr;
	/**
	 * Set by addTabContents and cleared by setDefault, marking whether the element-type list has
	 * been filled.
	 */
	boolean addContentsDone;
	GeometryTab geomtab;
	JButton jb_genBoundaryNode;
	

    public BlockTab(){
    	
       	
        // A null layout means every child below is placed only by its setBounds pixel rectangle
        // inside the 150 by 690 column.
        jp3.setLayout(null);
        jp3.setBounds(0,0,150,690);
        
       
        
		jbRead = new JButton ("Read BG data");
		jbRead.setBounds(5,5,130,30);
		jbRead.setBackground(new Color(89, 200, 152));
		jbRead.addActionListener(this);
		jbRead.addActionListener(listener);
		jbRead.setEnabled(false);
		jp3.add(jbRead);
		
		jbWrite = new JButton ("Write BG data");
		jbWrite.setBounds(5,550,130,30);
		jbWrite.setBackground(new Color(89, 200, 152));
		jbWrite.addActionListener(this);
		jbWrite.addActionListener(listener);
		jp3.add(jbWrite);
		
		jcShowBG = new JCheckBox ("Show BG");
		jcShowBG.setBackground(new Color(255, 210, 255));
		jcShowBG.setBounds(5,40,130,20);
		jcShowBG.setSelected(true);
		jcShowBG.addActionListener(this);
		jcShowBG.addActionListener(listener);
		jcShowBG.setEnabled(false);
		jp3.add(jcShowBG);
		
		jpSketch = new JPanel ();
		jpSketch.setBounds(5,70,130,70);	
		jpSketch.setLayout(null);
		jpSketch.setBackground(new Color(255, 210, 255));
		jpSketch.setBorder(BorderFactory.createTitledBorder("Sketch"));
																
			jcbGrid = new JCheckBox("Grid");
			jcbGrid.setBackground(new Color(255, 210, 255));
			jcbGrid.setBounds(5,15,60,20);
			jcbGrid.setSelected(true);
			jcbGrid.addActionListener(this);
			jcbGrid.addActionListener(listener);
			jpSketch.add(jcbGrid);
			
			jcbSnap = new JCheckBox("Snap");
			jcbSnap.setBackground(new Color(255, 210, 255));
			jcbSnap.setBounds(65,15,60,20);
			jcbSnap.setSelected(true);
			jcbSnap.addActionListener(this);
			jcbSnap.addActionListener(listener);
			jpSketch.add(jcbSnap);
			
			jlSpacing = new JLabel ("Spacing");
			jlSpacing.setBackground(new Color(89, 152, 200));
			jlSpacing.setBounds(5,40,50,20);
			jpSketch.add(jlSpacing);
			
			jtfGridSpacing = new JTextField("0.1");
			jtfGridSpacing.setBackground(Color.getHSBColor(0.0f, 0.0f, 1.0f));
			jtfGridSpacing.setBounds(60,40,60,20);
			jtfGridSpacing.addKeyListener(this);
			jtfGridSpacing.addKeyListener(listener);
			jpSketch.add(jtfGridSpacing);			
			
		jp3.add(jpSketch);

		
		jpInput = new JPanel ();
		jpInput.setBounds(5,220,130,140);	
		jpInput.setLayout(null);
		jpInput.setBackground(new Color(255, 210, 255));
		jpInput.setBorder(BorderFactory.createTitledBorder("Input"));
		
			jlSpacing = new JLabel ("Spacing");
			jlSpacing.setBackground(new Color(89, 152, 200));
			jlSpacing.setBounds(5,20,50,20);
			jpInput.add(jlSpacing);
			
			jtfSpacing = new JTextField("0.1");
			jtfSpacing.setBackground(new Color(89, 200, 152));
			jtfSpacing.setBounds(60,20,60,20);
			jtfSpacing.addKeyListener(this);
			jtfSpacing.addKeyListener(listener);
			jpInput.add(jtfSpacing);
			
			jlDFactor = new JLabel ("D.Factor");
			jlDFactor.setBackground(new Color(89, 200, 152));
			jlDFactor.setBounds(5,50,80,20);
			jpInput.add(jlDFactor);
			
			jtfDFactor = new JTextField("1");
			jtfDFactor.setBackground(Color.getHSBColor(0.0f, 0.0f, 1.0f));
			jtfDFactor.setBounds(90,50,30,20);
			jtfDFactor.addKeyListener(this);
			jtfDFactor.addKeyListener(listener);
			jpInput.add(jtfDFactor);
			
			jlType = new JLabel ("Type");
			jlType.setBackground(new Color(89, 152, 200));
			jlType.setBounds(5,80,50,20);
			jpInput.add(jlType);
			
			jcbElementType = new JComboBox();
			jcbElementType.setBounds(5,105,120,20);
			jcbElementType.addActionListener(this);
			jcbElementType.addActionListener(listener);
			jpInput.add(jcbElementType);			
			
		jp3.add(jpInput);
		// Input, edit and front-generation controls start hidden because Structured starts
		// selected; the mesh-type handlers show them again.
		jpInput.hide();
		
		jpEdit = new JPanel ();
		jpEdit.setBounds(5,370,130,50);	
		jpEdit.setLayout(null);
		jpEdit.setBackground(new Color(255, 210, 255));
		jpEdit.setBorder(BorderFactory.createTitledBorder("EDIT"));
		
			jbDelete = new JButton ("Delete");
			jbDelete.setBounds(5,20,120,20);
			jbDelete.setBackground(new Color(89, 200, 152));
			jbDelete.addActionListener(this);
			jbDelete.addActionListener(listener);
			jpEdit.add(jbDelete);
			
		jpEdit.hide();
		
		jb_genBoundaryNode = new JButton ("Gen Initial Front");
		jb_genBoundaryNode.setBounds(5,450,130,30);
		jb_genBoundaryNode.setBackground(new Color(89, 152, 200));
		jb_genBoundaryNode.addActionListener(this);
		jb_genBoundaryNode.addActionListener(listener);
		jp3.add(jb_genBoundaryNode);
		jb_genBoundaryNode.hide();

		
		jpMeshType = new JPanel ();
		jpMeshType.setBounds(5,150,130,60);	
		jpMeshType.setLayout(null);
		jpMeshType.setBackground(new Color(210, 210, 0));
		jpMeshType.setBorder(BorderFactory.createTitledBorder("MeshType"));
		
			jcMeshUns = new JCheckBox ("Unstructured");
			jcMeshUns.setBackground(new Color(210, 210, 0));
			jcMeshUns.setBounds(5,15,120,20);
			jcMeshUns.setSelected(false);
			jcMeshUns.addActionListener(this);
			jcMeshUns.addActionListener(listener);
			jpMeshType.add(jcMeshUns);
			
			jcMeshStr = new JCheckBox ("Structured");
			jcMeshStr.setBackground(new Color(210, 210, 0));
			jcMeshStr.setBounds(5,35,120,20);
			jcMeshStr.setSelected(true);
			jcMeshStr.addActionListener(this);
			jcMeshStr.addActionListener(listener);
			jpMeshType.add(jcMeshStr);
			
		jp3.add(jpMeshType);
		

        
        // The edit panel is added last but is positioned by its own bounds, so adding it last does
        // not change where it appears.
        jp3.add(jpEdit);

    }


	/**
	 * Puts the prebuilt column into the host panel jpan, so jpan must be set first.
	 */
	public void setDefault(){
		
		jpan.setLayout(null);
		jpan.setBounds(0,0,150,690);
		jpan.add(jp3);
		addContentsDone = false;
		
	}


	/**
	 * List positions are the element-type codes stored in the display, so index 0 is the edit mode
	 * and, for example, index 4 is the solid circle; calling this twice would append a second copy
	 * of the items.
	 */
	public void addTabContents(){

		jcbElementType.addItem("EDIT");
		jcbElementType.addItem("Point");
		jcbElementType.addItem("Line");
		jcbElementType.addItem("Circle(Hollow)");
		jcbElementType.addItem("Circle(Solid)");
		jcbElementType.addItem("Rectangle(Hollow)");
		jcbElementType.addItem("Rectangle(Solid)");
		jcbElementType.addItem("Ellipse(Hollow)");
		jcbElementType.addItem("Ellipse(Solid)");
		
		jcbElementType.setSelectedIndex(0);

		addContentsDone = true;
		
	}

	/**
	 * Each block tests one source component; the repaint at the end runs only when no block
	 * returned early.
	 */
	public void actionPerformed(ActionEvent ae){
		
		if(ae.getSource().equals(jbRead)){	
			fr = new FileLoad("File Load","bkg");
			// A null name comes back when the dialog yields no file; the background grid is then
			// left as it is.
			if(fr.fullName == null) return;
			listener.usm.ReadBGData(fr.fullName);
			BlockTab.report_area.append("BG Data Loaded from: " + fr.fullName+"\n");
		}

		
		if(ae.getSource().equals(jbWrite)){	
			// The extra argument selects the save form of the file dialog, unlike the load call
			// above.
			fr = new FileLoad("File Write","bkg",1);
			if(fr.fullName==null) return;
			listener.usm.WriteBGData(fr.fullName);
			BlockTab.report_area.append("BG Data Written to: " + fr.fullName+"\n");
		}

		
		if(ae.getSource().equals(jcbElementType)){	
			listener.currentBGElementType = jcbElementType.getSelectedIndex();
			// Double.valueOf throws NumberFormatException if either text field holds non-numeric
			// text when an element type is picked.
			listener.currentBGSpacing = Double.valueOf(jtfSpacing.getText());
			listener.currentBGDFactor = Double.valueOf(jtfDFactor.getText());
		}
		
		if(ae.getSource().equals(jcShowBG)){	
			listener.showBG = jcShowBG.isSelected();
		}
		
		if(ae.getSource().equals(jcbGrid)){	
			listener.showSketchGrid = jcbGrid.isSelected();
			// The geometry tab's checkbox is set to the same state so the two tabs show one shared
			// sketch setting.
			geomtab.jcbGrid.setSelected(jcbGrid.isSelected());
			
			// A spacing of zero or below is ignored, leaving the previous display spacing in
			// place.
			if(Double.valueOf(jtfGridSpacing.getText())>0.0){
				listener.sketchGridSpacing = Double.valueOf(jtfGridSpacing.getText());
			}			
		}

		if(ae.getSource().equals(jcbSnap)){	
			listener.showSketchSnap = jcbSnap.isSelected();
			geomtab.jcbSnap.setSelected(jcbSnap.isSelected());
			
			if(Double.valueOf(jtfGridSpacing.getText())>0.0){
				listener.sketchGridSpacing = Double.valueOf(jtfGridSpacing.getText());
			}			
		}

        if(ae.getSource().equals(jbDelete)){
			// Deletes through this tab's own mesh field, which stays null until front generation
			// has run.
			usm.bgrid.deleteSelectedElement();
		}

        if(ae.getSource().equals(jb_genBoundaryNode)){
    		listener.meshData_Ready = true;
        	
        	// Reuses an existing mesh so repeated presses regenerate fronts on the same object
        	// instead of replacing it.
        	if(usm==null){
        		usm = new UnstructuredMesh();
        		usm.initialAllocation();
        	}		
        	usm.genInitialFront();
			BlockTab.report_area.append("Boundary Nodes=" + usm.nnode+" \n");
    		usm.calcDataRange();
    		
    		listener.usm = usm;
    		// Passes the x, y and z minimum and maximum from calcDataRange, in that order, so the
    		// view is fitted to the generated boundary nodes.
    		listener.setRange(usm.dataMin[0],usm.dataMax[0],usm.dataMin[1],usm.dataMax[1],usm.dataMin[2],usm.dataMax[2]);
        }

		if(ae.getSource().equals(jcMeshUns)){
			// Setting the other box to the opposite keeps exactly one mesh type selected;
			// unticking this box therefore selects Structured.
			jcMeshStr.setSelected(!jcMeshUns.isSelected());
			jbRead.setEnabled(jcMeshUns.isSelected());
			jbWrite.setEnabled(jcMeshUns.isSelected());
			jcShowBG.setEnabled(jcMeshUns.isSelected());
			if(jcMeshUns.isSelected()){
				jpInput.show();
				jpEdit.show();
				jb_genBoundaryNode.show();
				
				listener.closeEdgeGridSpacingDialog();
			}else{
				jpInput.hide();
				jpEdit.hide();
				jb_genBoundaryNode.hide();

				listener.stm = new StructuredMesh();

				// The structured mesh's edges are taken from the unstructured fronts held in this
				// tab's mesh field.
				listener.stm.copyUSMfrontsToSTMedges(usm);
				
				listener.openEdgeGridSpacingDialog(810, 0, -1);
			}	
			// Hiding and showing the column forces it to be laid out and drawn again after
			// children were shown or hidden.
			jp3.hide();jp3.show();
			listener.isMeshTypeStructured = jcMeshStr.isSelected();
			// Both dependent tabs are reset after every mesh-type change, because the display's
			// structured flag has just changed.
			gridtab.setDefault();	
			bctab.setDefault();
		}

		
		if(ae.getSource().equals(jcMeshStr)){
			// Mirror of the Unstructured handler: the two branches below are the same, only the
			// test is inverted because this box means the opposite choice.
			jcMeshUns.setSelected(!jcMeshStr.isSelected());
			jbRead.setEnabled(jcMeshUns.isSelected());
			jbWrite.setEnabled(jcMeshUns.isSelected());
			jcShowBG.setEnabled(jcMeshUns.isSelected());
			if(!jcMeshStr.isSelected()){
				jpInput.show();
				jpEdit.show();
				jb_genBoundaryNode.show();
				
				listener.closeEdgeGridSpacingDialog();
			}else{
				jpInput.hide();
				jpEdit.hide();
				jb_genBoundaryNode.hide();
				
				listener.stm = new StructuredMesh();

				listener.stm.copyUSMfrontsToSTMedges(usm);
				
				listener.openEdgeGridSpacingDialog(810, 0, -1);
			}	
			jp3.hide();jp3.show();
			listener.isMeshTypeStructured = jcMeshStr.isSelected();
			gridtab.setDefault();	
			bctab.setDefault();
		}
		
		if(listener!= null) listener.glc.repaint();		
	}

	
	public void	itemStateChanged(ItemEvent ie){		
	}



	public void stateChanged(ChangeEvent e){			

		if(listener!= null) listener.glc.repaint();
	}

	
	public void keyTyped(KeyEvent e){}
	/**
	 * Holding Ctrl switches the canvas to a crosshair cursor and flags control input in the
	 * display.
	 */
	public void keyPressed(KeyEvent e){
		
		

		if (e.getKeyCode() == KeyEvent.VK_CONTROL){

			canvas.setCursor (Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			listener.controlInput = true;
		}


		if(listener!= null) listener.glc.repaint();
	}
	
	/**
	 * Values are applied on key release so the field text already includes the typed character; an
	 * invalid partial entry such as "-" or "" returns early without changing anything or
	 * repainting.
	 */
	public void keyReleased(KeyEvent e){		

		

		if(e.getSource().equals(jtfGridSpacing)){
			
			if(!isStringDouble(jtfGridSpacing.getText())){
				return;	
			}
			
			// Zero is rejected as well, so typing "0" on the way to "0.5" leaves the old spacing
			// active until "0.5" is complete.
			if(Double.valueOf(jtfGridSpacing.getText())<=0.0){
				return;	
			}

			listener.sketchGridSpacing = Double.valueOf(jtfGridSpacing.getText());
			// Copies the accepted text to the geometry tab so both grid spacing fields show the
			// same value.
			geomtab.jtfGridSpacing.setText(jtfGridSpacing.getText());
		}

		
		if(e.getSource().equals(jtfSpacing)){
			if(!isStringDouble(jtfSpacing.getText())){
				return;	
			}
			
			listener.currentBGSpacing = Double.valueOf(jtfSpacing.getText());
			double spacing = listener.currentBGSpacing;
			// Creates and initializes the background grid on demand, so a spacing can be entered
			// before any background data has been read.
			if(listener.usm.bgrid ==null){
				listener.usm.bgrid = new BackgroundGrid();
				listener.usm.bgrid.initialize();
			}
			listener.usm.bgrid.bgspacing = spacing;
		}
		

		if(e.getSource().equals(jtfDFactor)){	
			
			if(!isStringDouble(jtfDFactor.getText())){
				return;	
			}
			
			// Unlike grid spacing, any parseable number is accepted here, including zero and
			// negative values.
			listener.currentBGDFactor = Double.valueOf(jtfDFactor.getText());
		}

		if (e.getKeyCode() == KeyEvent.VK_CONTROL){

			// Restores the normal cursor that the Ctrl press replaced with a crosshair.
			canvas.setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			
		}


 		if(listener!= null) listener.glc.repaint();
	}
	
	/**
	 * Returns true when Double.parseDouble accepts the text, so "0.1", "1e-2" and "NaN" pass while
	 * "" and "abc" fail.
	 */
	public static boolean isStringDouble(String s){
		try{
			Double.parseDouble(s);
			return true;
		}catch (NumberFormatException e){
			return false;
		}
	}

}
