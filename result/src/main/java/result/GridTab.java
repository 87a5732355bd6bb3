/*
 * Builds a fixed-layout Swing control panel for a mesh-generation tool and turns its buttons,
 * checkboxes and text fields into calls on an UnstructuredMesh, on the StructuredMesh held by the
 * JoglDisplay, and on that display's drawing flags. The constructor only creates and places the
 * widgets. setDefault must then be called once jpan is assigned, to attach the panel and show the
 * controls that fit the display's mesh type. actionPerformed dispatches each event by comparing
 * its source with the fields, and keyReleased reads single-letter commands typed into the
 * cell-count field. Shared state is the usm instance, which is handed to the display so both edit
 * the same mesh, and the static report_area that collects status text.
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

public class GridTab implements ActionListener, KeyListener, ItemListener, ChangeListener {
	
	/**
	 * Display that receives the mesh, the show flags, the structured mesh in stm and repaint
	 * requests through glc; several action branches use it without a null check, so it must be
	 * assigned before those controls are used.
	 */
	JoglDisplay listener;
	
	/**
	 * Host panel supplied from outside; setDefault sizes it and adds jp3 to it, so it must be
	 * non-null before that call.
	 */
	JPanel jpan;
	/**
	 * Canvas whose cursor is switched by the Ctrl key in keyPressed and keyReleased.
	 */
	GLCanvas canvas;
	
	/**
	 * Created lazily by "Gen Initial Front" or by reading a file, then stored in listener.usm, so
	 * later edits made here show up on the display without copying.
	 */
	UnstructuredMesh usm;
	
	/**
	 * Uses a null layout, so every setBounds below is an absolute pixel rectangle inside this 150
	 * x 690 panel.
	 */
	JPanel jp3= new JPanel();
	
	JPanel jpShow;
	JPanel jpAlgorithm;
	JPanel jpAFM;
	JPanel jpALM;
	JPanel jpSmoothing;
	
	JCheckBox jcShowNode;
	JCheckBox jcShowFront;
	JCheckBox jcShowCell;
	JCheckBox jcShowEdge;
	
	JCheckBox jcAlgoAFM;
	JCheckBox jcAlgoALM;
	
	JPanel jpAlgorithmStructured;
	JCheckBox jcTFILinear;
	JCheckBox jcTFIArc;
	JCheckBox jcEllipticLap;
	JCheckBox jcEllipticTM;
	JButton jbGenerateStructured;
	JTextField jtf_smoothImax2;
	JLabel jl_smoothImax2;
	
	JButton jb_genBoundaryNode;
	JButton jb_addNewBlock;
	
	JButton jbAFMsingle;
	JButton jbAFMmulti;
	JCheckBox jcbPure;
	JLabel jl_advNumber;
	JTextField jtf_advNumber;
	
	JLabel jlALMFirst;
	JLabel jlALMRatio;
	JLabel jlALMLayers;
	JTextField jtfALMFirst;
	JTextField jtfALMRatio;
	JTextField jtfALMLayers;
	JButton jbALMGen;
	
	JCheckBox jcbALMEndCap;
	
	JButton jb_checkConnect;
	JLabel jl_smoothImax;
	JTextField jtf_smoothImax;
	JButton jb_applySmoothing;
	JComboBox jcbSmoothingOption;
	
	JComboBox jcbWriteFormat;
	JButton jbRead;
	JButton jbWrite;
	FileLoad fr;
	
	/**
	 * Static, so every GridTab appends to the one text area; it must be set from outside before
	 * any action that reports.
	 */
	public static JTextArea report_area;
	
	/**
	 * Creates every widget with a null layout and fixed bounds; no mesh is created or read here.
	 */
	public GridTab() {
		jp3.setLayout(null);
		jp3.setBounds(0, 0, 150, 690);
 		
		jbRead = new JButton("Read Grid File");
		jbRead.setBounds(5, 5, 130, 30);
		jbRead.setBackground(new Color(89,152,200));
		jbRead.addActionListener(this);
		jbRead.addActionListener(listener);
		jp3.add(jbRead);
		
		jbWrite = new JButton("Write Grid File");
		jbWrite.setBounds(5, 570, 130, 30);
		jbWrite.setBackground(new Color(89,152,200));
		jbWrite.addActionListener(this);
		jbWrite.addActionListener(listener);
		// Writing stays disabled from the start; the format box below is disabled in the same way.
		jbWrite.setEnabled(false);
		jp3.add(jbWrite);
		
		jcbWriteFormat = new JComboBox();
		jcbWriteFormat.setBounds(5, 610, 130, 20);
		jcbWriteFormat.addActionListener(this);
		jcbWriteFormat.addActionListener(listener);
		// The order of these items fixes the indices 0 Tecplot, 1 Fluent, 2 Plot3D that the write
		// branch of actionPerformed tests.
		jcbWriteFormat.addItem("Tecplot");
		jcbWriteFormat.addItem("Fluent");
		jcbWriteFormat.addItem("Plot3D");
		jcbWriteFormat.setEnabled(false);
		jp3.add(jcbWriteFormat);
		
		
		jpShow = new JPanel(); 
		jpShow.setBounds(5,40,130,60);
		jpShow.setLayout(null);
		jpShow.setBackground(new Color(255,210,255));
		jpShow.setBorder(BorderFactory.createTitledBorder("Show"));
		jp3.add(jpShow);
		
		jcShowNode = new JCheckBox("Node");	
		jcShowNode.setBackground(new Color(255,210,255));
		jcShowNode.setBounds(5,15, 55, 20);
		jcShowNode.setSelected(false);
		jcShowNode.addActionListener(this);
		jcShowNode.addActionListener(listener);
		jpShow.add(jcShowNode);	
		
		jcShowFront = new JCheckBox("Front");	
		jcShowFront.setBackground(new Color(255,210,255));
		jcShowFront.setBounds(70,15, 55, 20);
		// These initial selections only set the boxes; the display's show flags change only when a
		// box is clicked and actionPerformed copies its state.
		jcShowFront.setSelected(true);
		jcShowFront.addActionListener(this);
		jcShowFront.addActionListener(listener);
		jpShow.add(jcShowFront);	
		
		jcShowCell = new JCheckBox("Cell");	
		jcShowCell.setBackground(new Color(255,210,255));
		jcShowCell.setBounds(5,35, 55, 20);
		jcShowCell.setSelected(true);
		jcShowCell.addActionListener(this);
		jcShowCell.addActionListener(listener);
		jpShow.add(jcShowCell);	
		
		jcShowEdge = new JCheckBox("Edge");	
		jcShowEdge.setBackground(new Color(255,210,255));
		jcShowEdge.setBounds(70,35, 55, 20);
		jcShowEdge.setSelected(true);
		jcShowEdge.addActionListener(this);
		jcShowEdge.addActionListener(listener);
		jpShow.add(jcShowEdge);	
		
		
		
		// This button and the "Add New Block" button share the same spot; setDefault shows exactly
		// one of them depending on the mesh type.
		jb_genBoundaryNode = new JButton("Gen Initial Front");
		jb_genBoundaryNode.setBounds(5,105, 130,25);
		jb_genBoundaryNode.setBackground(new Color(89,152,200));
		jb_genBoundaryNode.addActionListener(this);
		jb_genBoundaryNode.addActionListener(listener);
		jp3.add(jb_genBoundaryNode);
		
		jb_addNewBlock = new JButton("Add New Block");
		jb_addNewBlock.setBounds(5,105, 130,30);
		jb_addNewBlock.setBackground(new Color(89,200,152));
		jb_addNewBlock.addActionListener(this);
		jb_addNewBlock.addActionListener(listener);
		jp3.add(jb_addNewBlock);
		
		
		jpAlgorithm = new JPanel(); 
		jpAlgorithm.setBounds(5,135,130,270);
		jpAlgorithm.setLayout(null);
		jpAlgorithm.setBackground(new Color(255,210,255));
		jpAlgorithm.setBorder(BorderFactory.createTitledBorder("Algorithm"));
		jp3.add(jpAlgorithm);
		

		
		////////////////////////////////////////////////////////
		// for Structured Mesh
		////////////////////////////////////////////////////////
		jpAlgorithmStructured = new JPanel(); 
		// Occupies nearly the same area as jpAlgorithm; setDefault shows one panel and hides the
		// other.
		jpAlgorithmStructured.setBounds(5,140,130,185);
		jpAlgorithmStructured.setLayout(null);
		jpAlgorithmStructured.setBackground(new Color(255,210,255));
		jpAlgorithmStructured.setBorder(BorderFactory.createTitledBorder("Algorithm"));
		jp3.add(jpAlgorithmStructured);
		
		jcTFILinear = new JCheckBox("Linear TFI");	
		jcTFILinear.setBounds(5,15, 110, 25);
		jcTFILinear.setBackground(new Color(210,255,255));
		jcTFILinear.addActionListener(this);
		jpAlgorithmStructured.add(jcTFILinear);	
		
		jcTFIArc = new JCheckBox("Arclength TFI");	
		jcTFIArc.setBounds(5,40, 110, 25);
		jcTFIArc.setBackground(new Color(210,255,255));
		// Arclength TFI starts selected, so Generate picks algorithm 1 when nothing is clicked.
		jcTFIArc.setSelected(true);
		jcTFIArc.addActionListener(this);
		jpAlgorithmStructured.add(jcTFIArc);	
		
		jcEllipticLap = new JCheckBox("Elliptic(Lapl.)");	
		jcEllipticLap.setBackground(new Color(255,255,200));
		jcEllipticLap.setBounds(5,65, 110, 25);
		jcEllipticLap.addActionListener(this);
		jpAlgorithmStructured.add(jcEllipticLap);	
		
		jcEllipticTM = new JCheckBox("Elliptic(T-M)");	
		jcEllipticTM.setBackground(new Color(255,255,200));
		jcEllipticTM.setBounds(5,90, 110, 25);
		jcEllipticTM.addActionListener(this);
		jpAlgorithmStructured.add(jcEllipticTM);	
		
		jl_smoothImax2 = new JLabel("Iter. Max");	
		jl_smoothImax2.setBackground(new Color(255,255,200));
		jl_smoothImax2.setBounds(25,115,70,20);
		jpAlgorithmStructured.add(jl_smoothImax2);	
		
		jtf_smoothImax2 = new JTextField("100");
		jtf_smoothImax2.setBackground(new Color(255,255,200));
		jtf_smoothImax2.setBounds(75,115,40,20);
		// Stays disabled until one of the two elliptic boxes is selected, since only those methods
		// read an iteration limit.
		jtf_smoothImax2.setEnabled(false);
		jtf_smoothImax2.addKeyListener(this);
		jpAlgorithmStructured.add(jtf_smoothImax2);
		
		
		jbGenerateStructured = new JButton("Generate");
		jbGenerateStructured.setBounds(5,150,110,25);
		jbGenerateStructured.addActionListener(this);
		jpAlgorithmStructured.add(jbGenerateStructured);	
		////////////////////////////////////////////////////////
		
		
		
		jcAlgoAFM = new JCheckBox("AFM");	
		jcAlgoAFM.setBackground(new Color(210,255,255));
		jcAlgoAFM.setBounds(5,15, 55, 20);
		jcAlgoAFM.setSelected(true);
		jcAlgoAFM.addActionListener(this);
		jcAlgoAFM.addActionListener(listener);
		jpAlgorithm.add(jcAlgoAFM);	
		
		jcAlgoALM = new JCheckBox("ALM");	
		jcAlgoALM.setBackground(new Color(255,255,200));
		jcAlgoALM.setBounds(70,15, 55, 20);
		jcAlgoALM.setSelected(false);
		jcAlgoALM.addActionListener(this);
		jcAlgoALM.addActionListener(listener);
		jpAlgorithm.add(jcAlgoALM);	
		
		
		
		jpAFM = new JPanel(); 
		jpAFM.setBounds(5,40,120,75);
		// Disabling a JPanel in Swing does not disable its children, so the AFM and ALM buttons
		// are governed by their own setEnabled calls in actionPerformed.
		jpAFM.setEnabled(false);
		jpAFM.setLayout(null);
		jpAFM.setBackground(new Color(210,255,255));
		jpAFM.setBorder(BorderFactory.createTitledBorder("AFM"));
		jpAlgorithm.add(jpAFM);
		
		
		jpALM = new JPanel(); 
		jpALM.setBounds(5,120,120,145);
		jpALM.setEnabled(false);
		jpALM.setLayout(null);
		jpALM.setBackground(new Color(255,255,200));
		jpALM.setBorder(BorderFactory.createTitledBorder("ALM"));
		jpAlgorithm.add(jpALM);
		
		
		jl_advNumber = new JLabel("Cells");
		jl_advNumber.setBackground(new Color(89,152,200));
		jl_advNumber.setBounds(5,15, 55, 20);
		jpAFM.add(jl_advNumber);
		
		// Parsed as an integer cell count by the AFM button; the letters p, P, a and A typed here
		// are handled as commands in keyReleased.
		jtf_advNumber = new JTextField("1");
		jtf_advNumber.setBackground(new Color(255,255,255));
		jtf_advNumber.setBounds(60,15, 55, 20);
		jtf_advNumber.addKeyListener(this);
		jtf_advNumber.addKeyListener(listener);
		jpAFM.add(jtf_advNumber);
		
		jbAFMmulti = new JButton("AFM");
		jbAFMmulti.setBounds(5,40, 110,25);
		jbAFMmulti.setBackground(new Color(255,210,255));
		jbAFMmulti.setEnabled(true);
		jbAFMmulti.addActionListener(this);
		jbAFMmulti.addActionListener(listener);
		jpAFM.add(jbAFMmulti);
		
		
		
		jlALMFirst = new JLabel("ds_first");
		jlALMFirst.setBackground(new Color(89,152,200));
		jlALMFirst.setBounds(5,15, 55, 20);
		jpALM.add(jlALMFirst);
		
		jtfALMFirst = new JTextField("0.01");
		jtfALMFirst.setBackground(new Color(255,255,255));
		jtfALMFirst.setBounds(60,15, 55, 20);
		jtfALMFirst.addKeyListener(this);
		jtfALMFirst.addKeyListener(listener);
		jpALM.add(jtfALMFirst);
				
		jlALMRatio = new JLabel("Ratio");
		jlALMRatio.setBackground(new Color(89,152,200));
		jlALMRatio.setBounds(5,40, 55, 20);
		jpALM.add(jlALMRatio);
		
		jtfALMRatio = new JTextField("1.2");
		jtfALMRatio.setBackground(new Color(255,255,255));
		jtfALMRatio.setBounds(60,40, 55, 20);
		jtfALMRatio.addKeyListener(this);
		jtfALMRatio.addKeyListener(listener);
		jpALM.add(jtfALMRatio);
		
		jlALMLayers = new JLabel("Layers");
		jlALMLayers.setBackground(new Color(89,152,200));
		jlALMLayers.setBounds(5,65, 55, 20);
		jpALM.add(jlALMLayers);
		
		jtfALMLayers = new JTextField("10");
		jtfALMLayers.setBackground(new Color(255,255,255));
		jtfALMLayers.setBounds(60,65, 55, 20);
		jtfALMLayers.addKeyListener(this);
		jtfALMLayers.addKeyListener(listener);
		jpALM.add(jtfALMLayers);
		
		jcbALMEndCap = new JCheckBox("End Cap");
		jcbALMEndCap.setBackground(new Color(255,255,200));
		jcbALMEndCap.setBounds(5,90, 110, 20);
		jcbALMEndCap.addActionListener(this);
		jcbALMEndCap.addActionListener(listener);
		jpALM.add(jcbALMEndCap);
		
		jbALMGen = new JButton("ALM");
		jbALMGen.setBounds(5,115, 110,25);
		jbALMGen.setBackground(new Color(255,210,255));		
		// Starts disabled because AFM is the preselected algorithm; the two algorithm checkboxes
		// swap which generate button is enabled.
		jbALMGen.setEnabled(false);
		jbALMGen.addActionListener(this);
		jbALMGen.addActionListener(listener);
		jpALM.add(jbALMGen);
		
		
		
		
		jpSmoothing = new JPanel();
		jpSmoothing.setBounds(5,410, 130,150);
		jpSmoothing.setLayout(null);
		jpSmoothing.setBackground(new Color(255,210,255));
		jpSmoothing.setBorder(BorderFactory.createTitledBorder("Smoothing"));
		jp3.add(jpSmoothing);

		jb_checkConnect = new JButton("Connectvity");
		jb_checkConnect.setBounds(5,15, 120,30);
		jb_checkConnect.setBackground(new Color(255,210,255));
		jb_checkConnect.addActionListener(this);
		jb_checkConnect.addActionListener(listener);
		jpSmoothing.add(jb_checkConnect);
		
		jl_smoothImax = new JLabel("Iter. Max");
		jl_smoothImax.setBackground(new Color(89,152,200));
		jl_smoothImax.setBounds(5,55, 70, 20);
		jpSmoothing.add(jl_smoothImax);
		
		jtf_smoothImax = new JTextField("1");
		jtf_smoothImax.setBackground(new Color(255,255,255));
		jtf_smoothImax.setBounds(80,55, 45, 20);
		jtf_smoothImax.addKeyListener(this);
		jtf_smoothImax.addKeyListener(listener);
		jpSmoothing.add(jtf_smoothImax);
		
		jb_applySmoothing = new JButton("Apply");
		jb_applySmoothing.setBounds(5,80, 120,30);
		jb_applySmoothing.setBackground(new Color(255,210,255));
		jb_applySmoothing.addActionListener(this);
		jb_applySmoothing.addActionListener(listener);
		jpSmoothing.add(jb_applySmoothing);
		
		jcbSmoothingOption = new JComboBox();
		jcbSmoothingOption.setBounds(5,120, 120,20);
		
		jcbSmoothingOption.addActionListener(this);
		jcbSmoothingOption.addActionListener(listener);
		
		// The selected index, 0 to 2 in this order, is passed unchanged as the option argument of
		// applySmoothing.
		jcbSmoothingOption.addItem("Pure Averaging");
		jcbSmoothingOption.addItem("BG W-Averaging");
		jcbSmoothingOption.addItem("Min. Strain E.");
		
		jpSmoothing.add(jcbSmoothingOption);	
		
	}

	
	
	
	
	/**
	 * Attaches jp3 to jpan and picks the visible controls from listener.isMeshTypeStructured; a
	 * null listener is treated as an unstructured mesh.
	 */
	public void setDefault(){
		

		jpan.setLayout(null);
		jpan.setBounds(0, 0, 150, 690);
		jpan.add(jp3);
		 
		
		// Structured meshes get their boundary from blocks, so the initial-front button is hidden
		// and "Add New Block" takes its place.
		if(listener!=null && listener.isMeshTypeStructured){
			jb_genBoundaryNode.hide();
		}
		else{
			jb_genBoundaryNode.show();	
		}

		
		if(listener!=null && listener.isMeshTypeStructured){
			jb_addNewBlock.show();
		}
		else{
			jb_addNewBlock.hide();
		}
		
		
		if(listener!=null && listener.isMeshTypeStructured){
			jpAlgorithm.hide();
			jpAlgorithmStructured.show();
		}
		else{
			jpAlgorithm.show();	
			jpAlgorithmStructured.hide();	
		}
		
		
		if(listener!=null && listener.isMeshTypeStructured){
			jpSmoothing.hide();
		}
		else{
			jpSmoothing.show();	
		}
		
		// For structured meshes the front checkbox is relabelled "Bdry" but still drives
		// listener.showUsmFront.
		if(listener!=null && listener.isMeshTypeStructured){
			jpAlgorithm.hide();	
			jcShowFront.setText("Bdry");		
		}
		else{
			jpAlgorithm.show();	
			jcShowFront.setText("Front");
		}
		
	}
	


	/**
	 * Runs a series of independent source checks rather than an else-if chain; since every widget
	 * is a separate object, one event matches at most one branch, and the final repaint runs
	 * unless a branch returned early.
	 */
	public void actionPerformed(ActionEvent ae) {

		
		if(ae.getSource().equals(jb_genBoundaryNode)) {
		
			// Marks the data ready before building the front, then computes the data range so
			// setRange can fit the view to the x, y and z minima and maxima.
			listener.meshData_Ready=true;
			
			// The mesh is allocated only once; pressing the button again reuses the existing
			// instance.
			if(usm==null){
				usm = new UnstructuredMesh();
				usm.initialAllocation();
			}

			usm.genInitialFront();
			
			report_area.append("Boundary Nodes="+usm.nnode+" \n");
			
			usm.calcDataRange();		
			listener.usm=usm;	
			listener.setRange(usm.dataMin[0], usm.dataMax[0], usm.dataMin[1], usm.dataMax[1], usm.dataMin[2], usm.dataMax[2]);
					
		}	
		

		
		if(ae.getSource().equals(jbAFMsingle) && usm!=null) {
	
			if(jcbPure.isSelected()){
				usm.pureAdvance=true;
			}
			else{
				usm.pureAdvance=false;
			}
			
			usm.singleAFMAdvance();
					
		}			
		
		
		
		if(ae.getSource().equals(jbAFMmulti) && usm!=null) {
				
			// Integer.valueOf throws NumberFormatException on text that is not a whole number,
			// such as an empty field.
			int number = Integer.valueOf(jtf_advNumber.getText());
			// usm.DelaunayTest decides which of the two multi-step advance methods consumes the
			// requested count.
			if(usm.DelaunayTest){
				usm.multipleDelaunayAdvance(number);
			}
			else{
				usm.multipleAFMAdvance(number);
			}
			
			// A summary line is reported only when the edge count has reached zero while at least
			// one cell exists.
			if(usm.nedge==0 && usm.nelmt>0){
				report_area.append("Nodes="+usm.nnode+", Cells="+usm.nelmt+" \n");
			}
					
		}			
		
		if(ae.getSource().equals(jbALMGen) && usm!=null) {
	
			// Each parameter is re-read from its field at every click, so edits take effect
			// without pressing Enter; a bad number throws before ALMAdvance runs.
			usm.ALMds_first = Double.valueOf(jtfALMFirst.getText());						
			usm.ALMratio = Double.valueOf(jtfALMRatio.getText());				
			usm.ALMlayers = Integer.valueOf(jtfALMLayers.getText());
			usm.ALMEndCap = jcbALMEndCap.isSelected();
							
			usm.ALMAdvance();
			
		}
		
		
		// The AFM and ALM boxes behave as a pair: unchecking one checks the other, so exactly one
		// stays selected, the matching generate button is enabled and usm.ALMactive follows ALM.
		if(ae.getSource().equals(jcAlgoAFM)){
			if(jcAlgoAFM.isSelected()){
				jcAlgoALM.setSelected(false);
				jbAFMmulti.setEnabled(true);
				jbALMGen.setEnabled(false);
				
				if(usm!=null) usm.ALMactive=false;
			}
			else{
				jcAlgoALM.setSelected(true);	
				jbAFMmulti.setEnabled(false);
				jbALMGen.setEnabled(true);
				
				if(usm!=null) usm.ALMactive=true;
			}	
			
		}
		
		if(ae.getSource().equals(jcAlgoALM)){
			if(jcAlgoALM.isSelected()){
				jcAlgoAFM.setSelected(false);
				jbAFMmulti.setEnabled(false);
				jbALMGen.setEnabled(true);
				
				if(usm!=null) usm.ALMactive=true;
			}
			else{
				jcAlgoAFM.setSelected(true);	
				jbAFMmulti.setEnabled(true);
				jbALMGen.setEnabled(false);
				
				if(usm!=null) usm.ALMactive=false;
			}
			
		}
		
		
		 

		
		// Only the flag is copied here; the effect appears through the repaint at the end of this
		// method.
		if(ae.getSource().equals(jcShowNode)){
			listener.showUsmNode = jcShowNode.isSelected();
	    }
		
		if(ae.getSource().equals(jcShowFront)){
			listener.showUsmFront = jcShowFront.isSelected();
	    }
		
		
		if(ae.getSource().equals(jcShowCell)){
			listener.showUsmCell = jcShowCell.isSelected();
	    }
		
		if(ae.getSource().equals(jcShowEdge)){
			listener.showUsmEdge = jcShowEdge.isSelected();
	    }
		
		
		
		if(ae.getSource().equals(jb_checkConnect) && usm!=null){
	
			// Rebuilds element-node connectivity before the counts are reported.
			usm.findElmtNodeConnectivity();
			report_area.append("Nodes="+usm.nnode+", Cells="+usm.nelmt+" \n");
		}
		 
		 if(ae.getSource().equals(jb_applySmoothing) && usm!=null) {
			int number = Integer.valueOf(jtf_smoothImax.getText());
			// The index follows the combo item order, for example 1 for "BG W-Averaging", with the
			// iteration count taken from the field.
			int option = jcbSmoothingOption.getSelectedIndex();
			usm.applySmoothing(option, number);
				
	     }
		 

		if(ae.getSource().equals(jb_addNewBlock)){
			// The dialog is opened at (810, 300) with -1 as its last argument, after the block is
			// prepared and before edge assignment is switched on.
			listener.stm.prepareAddNewBlock();
			listener.openBlockEdgeAssignDialog(810, 300, -1);
			listener.stm.blockEdgeAssign_active = true;		
		}

		
		// The four structured-method boxes act like radio buttons; unchecking Linear falls back to
		// Arclength, while unchecking Arclength or either elliptic box falls back to Linear.
		if(ae.getSource().equals(jcTFILinear)){
			if(jcTFILinear.isSelected()){
				jcTFIArc.setSelected(false);
				jcEllipticLap.setSelected(false);
				jcEllipticTM.setSelected(false);
				// The iteration field is enabled only in the two branches that select an elliptic
				// method.
				jtf_smoothImax2.setEnabled(false);
			}
			else{
				jcTFIArc.setSelected(true);
				jcEllipticLap.setSelected(false);
				jcEllipticTM.setSelected(false);
				jtf_smoothImax2.setEnabled(false);
			}
			
		}
		
		if(ae.getSource().equals(jcTFIArc)){
			if(jcTFIArc.isSelected()){
				jcTFILinear.setSelected(false);
				jcEllipticLap.setSelected(false);
				jcEllipticTM.setSelected(false);
				jtf_smoothImax2.setEnabled(false);
			}
			else{
				jcTFILinear.setSelected(true);
				jcEllipticLap.setSelected(false);
				jcEllipticTM.setSelected(false);
				jtf_smoothImax2.setEnabled(false);
			}
				

		}
		
		if(ae.getSource().equals(jcEllipticLap)){
			if(jcEllipticLap.isSelected()){
				jcTFILinear.setSelected(false);
				jcTFIArc.setSelected(false);
				jcEllipticTM.setSelected(false);
				jtf_smoothImax2.setEnabled(true);
			}
			else{
				jcTFILinear.setSelected(true);
				jcTFIArc.setSelected(false);
				jcEllipticTM.setSelected(false);
				jtf_smoothImax2.setEnabled(false);
			}
			

		}
		
		if(ae.getSource().equals(jcEllipticTM)){
			if(jcEllipticTM.isSelected()){
				jcTFILinear.setSelected(false);
				jcTFIArc.setSelected(false);
				jcEllipticLap.setSelected(false);
				jtf_smoothImax2.setEnabled(true);
			}
			else{
				jcTFILinear.setSelected(true);
				jcTFIArc.setSelected(false);
				jcEllipticLap.setSelected(false);
				jtf_smoothImax2.setEnabled(false);
			}
			

		}
		

		
		if(ae.getSource().equals(jbGenerateStructured)){

			// The checks run from TM down to linear, so the first selected box wins: Elliptic(T-M)
			// gives 3, Elliptic(Lapl.) 2, Arclength TFI 1, otherwise 0.
			if(jcEllipticTM.isSelected()){
				listener.stm.GridAlgorithm=3;
			}
			else if(jcEllipticLap.isSelected()){
				listener.stm.GridAlgorithm=2;
			}
			else if(jcTFIArc.isSelected()){
				listener.stm.GridAlgorithm=1;
			}
			else{
				listener.stm.GridAlgorithm=0;
			}

			
			// Elliptic methods smooth for a limited number of iterations; for example with
			// Elliptic(Lapl.) selected and "100" in the field, GridAlgorithm becomes 2 and
			// smoothMultipleStructuredMesh(100) is called, while 0 and 1 call
			// generateMultipleStructuredMesh.
			if(listener.stm.GridAlgorithm==2 || listener.stm.GridAlgorithm==3){
				int itmax = Integer.valueOf(jtf_smoothImax2.getText());
				listener.stm.smoothMultipleStructuredMesh(itmax);
				
			}
			else{
				listener.stm.generateMultipleStructuredMesh();	
			}

		}
		
		 
		 if(ae.getSource().equals(jbRead)) {
			 
			 fr = new FileLoad("File Load");
	     	 	
			 // A null directory means the dialog returned no file; returning here also skips the
			 // repaint at the end.
			 if(fr.dirName==null) return;
	      	
			 // Both mesh objects are created if missing, so either reading path below has a
			 // target.
			 if(usm==null){
				usm = new UnstructuredMesh();
				usm.initialAllocation();
			 }
			 
			 if(listener.stm==null){
				 listener.stm = new StructuredMesh();
			 }
			 
			 if(listener.isMeshTypeStructured==false){

				// Only a format check result of 1 leads to the Tecplot unstructured reader; any
				// other value shows a message box.
				int dataFormat =usm.CheckGridDataFormat(fr.dirName+fr.fileName);
				if(dataFormat==1){
					usm.ReadGridDataTecplotUnstructured(fr.dirName+fr.fileName);
				}
				else{
					new MessageBox("Other Format", "!! NOT AVAILABLE !!");	
				}
				
				// The range and report lines run even when the format was rejected, so they then
				// describe whatever usm already holds.
				usm.calcDataRange();
				listener.usm=usm;		
				listener.setRange(usm.dataMin[0], usm.dataMax[0], usm.dataMin[1], usm.dataMax[1], usm.dataMin[2], usm.dataMax[2]);
				report_area.append("Grid File: "+fr.dirName+fr.fileName+"\n");
				report_area.append("ZONE: node="+usm.nnode+", elmt="+usm.nelmt+"\n");		
				report_area.append("DATA RANGE: x=("+usm.dataMin[0]+" , "+usm.dataMax[0]+")");
				report_area.append("\ty=("+usm.dataMin[1]+" , "+usm.dataMax[1]+")\n");
			 }
			 else{  
				// The structured path reads Plot3D data and then builds the default block edges
				// from it.
				listener.stm.Read2DGridDataPlot3D(fr.dirName+fr.fileName);
				
				listener.stm.GenerateDefaultDBedges();
			 }
						
	     }
		 
		 
		 if(ae.getSource().equals(jbWrite)) {
			 
			 if(listener.isMeshTypeStructured==false){
				// Plot3D output for an unstructured mesh needs usm.structuredGridAvailable, and
				// this is tested before the file dialog opens so no name is asked for in vain.
				if(jcbWriteFormat.getSelectedIndex()==2 && usm.structuredGridAvailable==false){
					new MessageBox("Plot3d Format", "Available only for ALM(Structured) Mesh !!");	
					return;
				}
	
    	 	    fr = new FileLoad("File Write",1);
    	 	
    	 	    if(fr.dirName==null) return;
		 
				// Indices 0, 1 and 2 follow the combo item order set in the constructor; the final
				// else is reached only for an index outside 0 to 2.
				if(jcbWriteFormat.getSelectedIndex()==0){ // tecplot	
					usm.WriteGridDataTecplot(fr.dirName+fr.fileName);
					report_area.append("TECPLOT format grid written to: "+fr.dirName+fr.fileName+"\n");		
				}
				else if(jcbWriteFormat.getSelectedIndex()==1){ // fluent
					usm.Write2DGridDataFluent(fr.dirName+fr.fileName);	
					report_area.append("Fluent format grid written to: "+fr.dirName+fr.fileName+"\n");		
				}
				else if(jcbWriteFormat.getSelectedIndex()==2){ // plot3d
					if(usm.structuredGridAvailable){
						usm.Write2DGridDataPlot3D(fr.dirName+fr.fileName);	
						report_area.append("Plot3D format grid written to: "+fr.dirName+fr.fileName+"\n");		
					}
				}
				else{
					new MessageBox("Unknown Format", "!! NOT AVAILABLE !!");	
				}
			 }
			 else{
				 
				// Structured output needs complete boundary-condition assignments, tested before
				// the file dialog opens.
				if(listener.stm.check2DBCData_assignedOK()==false){
					new MessageBox("BC writing", "BC Setting: NEEDED !!");	
					return;
				}
			 
    	 	    fr = new FileLoad("File Write",1);
    	 	
    	 	    if(fr.dirName==null) return;
    	 	    
    	 	    // One chosen name yields two files, the grid with suffix ".msh" and the boundary
    	 	    // conditions with suffix ".bc".
    	 	    listener.stm.Write2DGridDataPlot3D(fr.dirName+fr.fileName+".msh");
    	 	    report_area.append("Plot3D format grid written to: "+fr.dirName+fr.fileName+"\n");		
    	 	    
    	 	    listener.stm.Write2DBCData(fr.dirName+fr.fileName+".bc");
    	 	    report_area.append("BC data written to: "+fr.dirName+fr.fileName+".bc"+"\n");		
				
			 }
		 
	     }
		
		// One repaint per event lets every branch above, including the show flags, reach the
		// screen.
		if(listener!=null) {listener.glc.repaint();}		
	}
	
	
	

	
	public void itemStateChanged(ItemEvent ie)  {
    }
	
	/**
	 * Any change event simply triggers a redraw of the display.
	 */
	public void stateChanged(ChangeEvent e) {
		if(listener!=null) {listener.glc.repaint();}
    }
	
	public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {
    	
    	// Holding Ctrl switches the canvas to a crosshair cursor; keyReleased restores the default
    	// cursor.
    	if (e.getKeyCode()==KeyEvent.VK_CONTROL) // control(17)
		{
           canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
    	
    	if(listener!=null) {listener.glc.repaint();}		
    }
    
    
    
    
    
	/**
	 * Runs after the key has changed the field, so getText already holds the typed character.
	 */
	public void keyReleased(KeyEvent e) {
		
		if(e.getSource().equals(jtf_advNumber)){
						
			// A field holding exactly one of these letters toggles a mesh flag: "p" turns pure
			// advance on, "P" off, "a" turns adaptive distance on, "A" off; any other text is
			// ignored here.
			if( jtf_advNumber.getText().equals("p")){
				usm.pureAdvance=true;			
				System.out.println("PureAdvance: ON !!");
			}
			
			if( jtf_advNumber.getText().equals("P")){
				usm.pureAdvance=false;			
				System.out.println("PureAdvance: OFF !!");
			}
			
			if( jtf_advNumber.getText().equals("a")){
				usm.adaptiveAdvDistance=true;			
				System.out.println("AdaptiveAdvance: ON !!");
			}
			
			if( jtf_advNumber.getText().equals("A")){
				usm.adaptiveAdvDistance=false;			
				System.out.println("AdaptiveAdvance: OFF !!");
			}
			
		}
		
		
		// Releasing Ctrl returns the canvas cursor to the default set in keyPressed.
		if (e.getKeyCode()==KeyEvent.VK_CONTROL) // control(17)
		{
           canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		if(listener!=null) {listener.glc.repaint();}		
	}

}
