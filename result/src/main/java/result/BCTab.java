/*
 * Builds a fixed-layout side column of boundary-condition controls and turns their events into
 * flags on the shared JoglDisplay (showBC, mouseInput, currentBCType, controlInput) and into calls
 * on the unstructured or structured mesh. Write checks that BCs are assigned and asks for a target
 * through FileLoad. For an unstructured grid it writes a Tecplot grid, and for a structured grid
 * it writes a Plot3D grid plus a BC file. It then remembers the base file name and enables Done.
 * Done zips those files, uploads the archive, and passes the returned dataset id to a JavaScript
 * function on the hosting page. Because Done reads the name Write stored, it only works after a
 * successful Write. setDefault needs jpan assigned, and addTabContents fills the type list.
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class BCTab implements ActionListener, KeyListener, ItemListener, ChangeListener{
	/**
	 * Must be set before the check boxes, the combo box or Write are used, since those branches
	 * dereference it without a null check.
	 */
	JoglDisplay listener;
	JPanel jpan;
	GLCanvas canvas;
	UnstructuredMesh usm;
	
	JPanel jp3;
	JButton jbRead;
    JButton jbWrite;
    JButton jbWorkDone;
    JCheckBox jcShowBC;
    JCheckBox jcEditBC;
    JPanel jpInput;
    JLabel jlType;
    JComboBox jcbBCType;
    JButton jbApplyBC;
    
    boolean addContentsDone;
    
    FileLoad fr;
    
    /**
     * Static, so one text area is shared by every instance; it must be assigned before Edit BC,
     * Write or a failed Done appends to it.
     */
    public static JTextArea report_area;
	
	/**
	 * Holds the base path, without extension, of the last written grid. It stays null until Write
	 * succeeds, and Done builds the .msh, .bc and .zip names from it.
	 */
	private String currentFileName;
	
	eDAVA eDava;

	public BCTab(eDAVA eDava) {
		this.eDava = eDava;
		
		jp3 = new JPanel();
        jp3.setLayout(null);
        jp3.setBounds(0, 0, 150, 690);
        
        jbRead = new JButton("Read BC data");
        jbRead.setBounds(5, 5, 130, 30);
        jbRead.setBackground(new Color(200, 152, 89));
        jbRead.addActionListener(this);
        jbRead.addActionListener(listener);
        jp3.add(jbRead);
        
        jbWrite = new JButton("Write Grid/BC");
        jbWrite.setBounds(5, 530, 130, 30); // always putting write button at the corner.
        jbWrite.setBackground(new Color(200, 152, 89));
        jbWrite.addActionListener(this);
        jbWrite.addActionListener(listener);
        jp3.add(jbWrite);
        
        jbWorkDone = new JButton("Done");
        jbWorkDone.setBounds(5, 570, 130, 30);
        jbWorkDone.setBackground(new Color(230, 122, 89));
        jbWorkDone.setEnabled(false);
        jbWorkDone.addActionListener(this);
        jbWorkDone.addActionListener(listener);
        jp3.add(jbWorkDone);
        
        jcShowBC = new JCheckBox("Show BC");
        jcShowBC.setBackground(new Color(255, 210, 255));
        jcShowBC.setBounds(5, 40, 130, 20);
        jcShowBC.setSelected(false);
        jcShowBC.addActionListener(this);
        jcShowBC.addActionListener(listener);
        jp3.add(jcShowBC);
        
        // input
        jpInput = new JPanel();
        jpInput.setBounds(5, 70, 130, 50);
        jpInput.setLayout(null);
        jpInput.setBackground(new Color(255, 210, 255));
        jpInput.setBorder(BorderFactory.createTitledBorder("Input"));
        
    	jcEditBC = new JCheckBox("Edit BC");
        jcEditBC.setBackground(new Color(255, 210, 255));
        jcEditBC.setBounds(5, 20, 130, 20);
        jcEditBC.setEnabled(false);
        jcEditBC.setSelected(false);
        jcEditBC.addActionListener(this);
        jcEditBC.addActionListener(listener);
        jpInput.add(jcEditBC);
        
    	jlType = new JLabel("BC Type");
    	jlType.setBackground(new Color(89, 152, 200));
    	jlType.setBounds(5, 50, 50, 20);
    	
    	jcbBCType = new JComboBox();
    	jcbBCType.setBounds(5, 80, 120, 20);
    	jcbBCType.addActionListener(this);
    	jcbBCType.addActionListener(listener);
    	
    	jbApplyBC = new JButton("Apply");
    	jbApplyBC.setBounds(5, 110, 120, 30);
    	jbApplyBC.setBackground(new Color(200, 152, 89));
    	jbApplyBC.addActionListener(this);
    	jbApplyBC.addActionListener(listener);
        jp3.add(jpInput);
        
        currentFileName = null;

	}
	/**
	 * Requires jpan to be assigned first; it mounts the button column into jpan with the same 150
	 * by 690 bounds.
	 */
	public void setDefault() {
		jpan.setLayout(null);
		jpan.setBounds(0, 0, 150, 690);
		jpan.add(jp3);
		jbWrite.setText("Write Grid/BC");
	}
	
	/**
	 * The order of the addItem calls fixes the integer BC codes. The selected index (0 for None, 1
	 * for Wall, and so on up to 14 for Fan,Radiator) is what reaches the display and
	 * applyBCSelected, so inserting an entry shifts every later code.
	 */
	public void addTabContents() {
		// add items to combo box for bc/bc condition
		jcbBCType.addItem("None");
		jcbBCType.addItem("Wall");
		jcbBCType.addItem("Pressure Inlet");
		jcbBCType.addItem("Pressure Outlet");
		jcbBCType.addItem("Symmetry");
		jcbBCType.addItem("Pressure-Far-Field");
		jcbBCType.addItem("Velocity Inlet");
		jcbBCType.addItem("Periodoc");
		jcbBCType.addItem("Periodoc-Shadow");
		jcbBCType.addItem("Mass Flow Inlet");
		jcbBCType.addItem("Interface");
		jcbBCType.addItem("Outflow");
		jcbBCType.addItem("Axis");
		jcbBCType.addItem("Interior");
		jcbBCType.addItem("Fan,Radiator");
		jcbBCType.setSelectedIndex(0);		
		
		addContentsDone = true;
	}
	
	public void actionPerformed(ActionEvent ae){
	    if (ae.getSource().equals(jcShowBC)) {
	        listener.showBC = jcShowBC.isSelected();
	        // Edit BC can only be switched on while Show BC is checked.
	        jcEditBC.setEnabled(jcShowBC.isSelected());
	    }

	    if (ae.getSource().equals(jcEditBC)) {
	        listener.mouseInput = jcEditBC.isSelected();
	        
	        if(jcEditBC.isSelected()) {
	        	report_area.append("USAGE: Left Click on the boundary point of interest\n");
	        }
	        // Turning editing off closes the BC dialog, sets pickedBoundaryNode to -1 so no
	        // boundary node stays picked, and clears control-key input mode.
	        if(!jcEditBC.isSelected()) {
	        	listener.closeBoundaryCondtionDialog();
	        	usm.pickedBoundaryNode = -1;
	        	//actions for close BC dialog
                if (listener.controlInput) {
                	listener.controlInput = false;
                }
	        }
	    }
	    
	    if (ae.getSource().equals(jcbBCType)) {
	    	// Selecting a type only records it; Apply both records it and passes it to
	    	// usm.applyBCSelected.
	    	listener.currentBCType = jcbBCType.getSelectedIndex();
	    }
	    
	    if (ae.getSource().equals(jbApplyBC)) {
	    	listener.currentBCType = jcbBCType.getSelectedIndex();
	    	usm.applyBCSelected(jcbBCType.getSelectedIndex());
	    }
	    
	    if (ae.getSource().equals(jbWorkDone)) {
	    	try {
	    	    // Packs the files from the last Write into the base name plus .zip, next to them.
	    	    // For base /data/2block-wing the archive gets the entries 2block-wing.msh and, if
	    	    // present, 2block-wing.bc, because getName drops the directory.
	    	    ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(currentFileName+".zip"));
	    	    List<String> zippedList = new ArrayList<>();

	    	    // Add grid and boundary condition files.
	    	    zippedList.add(currentFileName+".msh");
	    	    // The .bc file is optional because the unstructured Write branch produces only the
	    	    // .msh file.
	    	    if (new File(currentFileName+".bc").exists()) {
	    	    	zippedList.add(currentFileName+".bc");
	    	    }

	    	    byte[] buf = new byte[1024];
	    	    for (String filename : zippedList){
	    	        FileInputStream fis = new FileInputStream(filename);
	    	        zos.putNextEntry(new ZipEntry(new File(filename).getName()));
	    	        int len;
	    	        // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the
	    	        // loop.
	    	        while ((len = fis.read(buf)) > 0) {
	    	            zos.write(buf, 0, len);
	    	        }
	    	        fis.close();
	    	        zos.closeEntry();
	    	    }
	    	     //Complete the ZIP file
	    	     zos.close();
	    	}
	    	catch(FileNotFoundException e) {e.printStackTrace();}
	    	catch(IOException e) {e.printStackTrace();}
	    	
	    	// Zip errors above are only printed, so the upload is still attempted with whatever
	    	// archive exists.
	    	try {
	    		// The upload target is copied from eDAVA.url before posting. A null dataset id is
	    		// turned into an IOException so that it takes the same failure path as other
	    		// errors.
	    		RemoteZipFilesApacheHandler.url = eDAVA.url;
	    		String datasetId = RemoteZipFilesApacheHandler.postZipFile(new File(currentFileName+".zip"), eDAVA.userEmail);
	    		if (datasetId == null) throw new IOException("Upload failed");
	    		// Hands the dataset id and eDAVA.paramUri to the page's megaAppletDatasetSelected
	    		// function through the browser window that holds the applet.
	    		JSObject win = JSObject.getWindow(eDava);
	    		String[] args = {datasetId, eDAVA.paramUri};
	    		System.out.println("Calling javascript method with datasetId (" + datasetId + ") and paramId (" + eDAVA.paramUri + ")");
	    		win.call("megaAppletDatasetSelected", args);
	    		System.out.println("Javascript method called");
	    	} catch(JSException jse) {
	    		jse.printStackTrace();
	    		report_area.append("Done failed: " + jse.getMessage() + "\n");
	    		return;
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    		report_area.append("Done failed: " + e.getMessage() + "\n");
	    		return;
	    	}

	    	// Reached only when neither the upload nor the page call failed, so a failed Done can
	    	// be pressed again.
	    	jbWorkDone.setText("SAVED");
	    	jbWorkDone.setEnabled(false);
	    }
	    
	    if (ae.getSource().equals(jbWrite)) {
	    	// Both branches first require the mesh's BC check to pass and then ask for a file; a
	    	// null dirName ends the write with nothing written.
	    	if (!listener.isMeshTypeStructured) {
	    		if (!usm.check2DBCData_assignedOK()) {
	    			new MessageBox("BC writing", "BC Setting: NEEDED !!");
	    			return;
	    		}
	    		
	    		fr = new FileLoad("File Write", 1);
	    		if (fr.dirName == null) {
	    			return;
	    		}
	    		// Unstructured grids are written as a single Tecplot .msh file; no .bc file is
	    		// written in this branch.
	    		usm.WriteGridDataTecplot(fr.dirName+fr.fileName+".msh");
	    		report_area.append("TECPLOT format grid written to: " + fr.dirName+fr.fileName+".msh" + "\n");
	    		
	    		currentFileName = fr.dirName+fr.fileName;
	    		jbWorkDone.setEnabled(true);
	    	} else { // structured grid
	    		if (!listener.stm.check2DBCData_assignedOK()) {
	    			new MessageBox("BC writing", "BC Setting: NEEDED !!");
	    			return;
	    		}
	    		
	    		fr = new FileLoad("File Write", 1);
	    		if (fr.dirName == null) {
	    			return;
	    		}
	    		// Structured output names carry the block count: directory /data/, name wing and 2
	    		// blocks give /data/2block-wing.msh and /data/2block-wing.bc.
	    		String numOfBlocks = Integer.toString(listener.stm.getNumBlock());
	    		listener.stm.Write2DGridDataPlot3D(fr.dirName+numOfBlocks+"block-" + fr.fileName+".msh");
	    		report_area.append("Plot3D format grid written to: " + fr.dirName+numOfBlocks+"block-" + fr.fileName + "\n");
	    		
	    		listener.stm.Write2DBCData(fr.dirName+numOfBlocks+"block-" + fr.fileName+".bc");
	    		report_area.append("BC data written to: " + fr.dirName+numOfBlocks+"block-" + fr.fileName+".bc" + "\n");
	    		
	    		// Done becomes available only after a successful write, because it depends on this
	    		// base name.
	    		currentFileName = fr.dirName+numOfBlocks+"block-"+fr.fileName;
	    		jbWorkDone.setEnabled(true);
	    	}
	    }
	    // Repaints after every action so that changed display flags show at once.
	    if(listener != null) listener.glc.repaint();
	}

	public void itemStateChanged(ItemEvent ie) {
		
		
	}
	
	public void stateChanged(ChangeEvent e) {
		if(listener != null) listener.glc.repaint();
	}
	
	public void keyTyped(KeyEvent e) {
		System.out.println("mesh: pressed:" + e.getKeyCode());
	}
	
	public void keyPressed(KeyEvent e) {
		// Holding Control shows a crosshair on the canvas; keyReleased restores the default cursor
		// when Control is let go.
		if(e.getKeyCode() == KeyEvent.VK_CONTROL) { 
			canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
		
		System.out.println("mesh: pressed:" + e.getKeyCode());
		if(listener != null) listener.glc.repaint();
		
	}
	
	public void keyReleased(KeyEvent e) {
		
		if(e.getKeyCode() == KeyEvent.VK_CONTROL) { 
			canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		if(listener != null) listener.glc.repaint();
	}

}
