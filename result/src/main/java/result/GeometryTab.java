/*
 * Builds the left-hand geometry control panel of the JOGL display and turns its button, checkbox,
 * combo box and key events into changes on a shared mesh and on the display listener. The
 * constructor lays out every widget at fixed positions. setDefault then mounts them into jpan, and
 * addGeomTabContents fills the object-type list once usm is set. actionPerformed dispatches on the
 * event source to load or write geometry, switch between edit and draw modes, keep sketch settings
 * in step with the block tab, and append external point data or open a database dialog. usm,
 * listener, canvas, blocktab, jpan and report_area are never assigned in this class, so they must
 * be set before the handlers run.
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
 Tab Item in JOGL easy GUI</br>
 *
 */
public class GeometryTab implements ActionListener,KeyListener,
                                  ItemListener,
                                  ChangeListener{			

	/**
	 * Display whose fields this tab writes (grid, snap, spacing, mouse mode, NACA number) and
	 * whose canvas glc it repaints.
	 */
	JoglDisplay listener;
	
	/**
	 * jpan is the host panel that setDefault fills; jp3 holds every control of this tab.
	 */
	JPanel jpan,jp3,jpSketch,jpAddData;
	GLCanvas canvas;
	
	/**
	 * Mesh that the tab reads, writes and edits; while it is null, actionPerformed and both
	 * sub...Chosen methods return at once.
	 */
	UnstructuredMesh usm ;
		
	JCheckBox jcShowGeometry,jcbGrid,jcbSnap;
	JButton jbRead,jbWrite,jbSketchApply;
	JComboBox jcbObjectType;
	/**
	 * Combo index selected before the current one, used to enable Transform and Delete only when
	 * leaving a drawing mode for EDIT.
	 */
	int objectType_prev=0;
	JPanel jpTransform;
	JButton jbTransform,jbDelete,jbReadExternalFile,jbDBsearch;
	JCheckBox jcTmpDelaunay;
	JTextField jtfGridSpacing,jtfNACANumber;
	JLabel jlSpacing,jlNACA;
	JLabel jlMin,jlMax,jlX,jlY;
	JTextField jtfXMin,jtfXMax,jtfYMin,jtfYMax;
	
	/**
	 * Static, so one area is shared by all instances; loads, writes and DB prompts append a line
	 * to it.
	 */
	public static JTextArea report_area;
	
	/**
	 * Set false by setDefault and true by addGeomTabContents, even when usm was null and no items
	 * were added.
	 */
	boolean addContentsDone;
	
	FileLoad fr;
	/**
	 * Block tab whose grid, snap and spacing widgets are mirrored from this tab.
	 */
	BlockTab blocktab;
	
	/**
	 * Created on the first Transform click and reused afterwards.
	 */
	GeometryTransform geomTrans;
	GeometryDBsearch geomDBs;
	
	/**
	 * Every panel uses a null layout, so all positions are absolute; the EDIT buttons and the NACA
	 * field start disabled until the object-type combo enables them.
	 */
	public GeometryTab(){
			
		jp3 = new JPanel();
		jp3.setLayout(null);
		jp3.setBounds(0,0,150,690);
		
		jbRead = new JButton("Read Geometry");
		jbRead.setBounds(5,5,130,30);
		jbRead.setBackground(new Color(89,152,200));
		jbRead.addActionListener(this);
		jbRead.addActionListener(listener);
		jp3.add(jbRead);
		
		jbWrite = new JButton("Write Geometry");
		jbWrite.setBounds(5,550,130,30);
		jbWrite.setBackground(new Color(89,152,200));
		jbWrite.addActionListener(this);
		jbWrite.addActionListener(listener);
		jp3.add(jbWrite);
		
		jcTmpDelaunay = new JCheckBox("Delaunay");
		jcTmpDelaunay.setBounds(5,590,130,30);
		jcTmpDelaunay.addActionListener(this);
		jp3.add(jcTmpDelaunay);
		
		jcShowGeometry = new JCheckBox("Show Geometry");
		jcShowGeometry.setBackground(new Color(255,210,255));
		jcShowGeometry.setBounds(5,40,130,20);
		jcShowGeometry.setSelected(true);
		jcShowGeometry.addActionListener(this);
		jcShowGeometry.addActionListener(listener);
		jp3.add(jcShowGeometry);
		
		jpSketch = new JPanel();
		jpSketch.setBounds(5,70,130,70);
		jpSketch.setLayout(null);
		jpSketch.setBackground(new Color(255,210,255));
		jpSketch.setBorder(BorderFactory.createTitledBorder("Sketch"));
		
		jcbGrid = new JCheckBox("Grid");
		jcbGrid.setBackground(new Color(255,210,255));
		jcbGrid.setBounds(5,15,60,20);
		jcbGrid.setSelected(true);
		jcbGrid.addActionListener(this);
		jcbGrid.addActionListener(listener);
		jpSketch.add(jcbGrid);
		
		jcbSnap = new JCheckBox("Snap");
		jcbSnap.setBackground(new Color(255,210,255));
		jcbSnap.setBounds(65,15,60,20);
		jcbSnap.setSelected(true);
		jcbSnap.addActionListener(this);
		jcbSnap.addActionListener(listener);
		jpSketch.add(jcbSnap);
		
		jlSpacing = new JLabel("Spacing");
		jlSpacing.setBackground(new Color(89,152,200));
		jlSpacing.setBounds(5,40,50,20);
		jpSketch.add(jlSpacing);
		
		// "0.1" is only the initial text; listener.sketchGridSpacing changes only when a handler
		// reads a positive number from this field.
		jtfGridSpacing = new JTextField("0.1");
		jtfGridSpacing.setBackground(new Color(255,255,255));
		jtfGridSpacing.setBounds(60,40,60,20);
		jtfGridSpacing.addKeyListener(this);
		jtfGridSpacing.addKeyListener(listener);
		jpSketch.add(jtfGridSpacing);
				
		jpAddData = new JPanel();
		jpAddData.setBounds(5,150,130,75);
		jpAddData.setLayout(null);
		jpAddData.setBackground(new Color(210,210,0));
		jpAddData.setBorder(BorderFactory.createTitledBorder("Add Data"));
		
		jcbObjectType = new JComboBox();
		jcbObjectType.setBounds(5,20,120,20);
		jcbObjectType.addActionListener(this);
		jcbObjectType.addActionListener(listener);
		jpAddData.add(jcbObjectType);
		
		jlNACA = new JLabel("NACA");
		jlNACA.setBackground(new Color(89,152,200));
		jlNACA.setBounds(15,45,50,20);
		jpAddData.add(jlNACA);
		
		jtfNACANumber = new JTextField("0012");
		jtfNACANumber.setBackground(new Color(255,255,255));
		jtfNACANumber.setBounds(65,45,60,20);
		jtfNACANumber.setEnabled(false);
		jtfNACANumber.addKeyListener(this);
		jtfNACANumber.addKeyListener(listener);
		jpAddData.add(jtfNACANumber);
		
		jbReadExternalFile = new JButton("External File");
		jbReadExternalFile.setBounds(5,75,120,25);
		jbReadExternalFile.setBackground(new Color(89,152,200));
		jbReadExternalFile.addActionListener(this);
		jbReadExternalFile.addActionListener(listener);
		jpAddData.add(jbReadExternalFile);
		
		jbDBsearch = new JButton("DB search");
		jbDBsearch.setBounds(5,105,120,25);
		jbDBsearch.setBackground(new Color(89,152,200));
		jbDBsearch.addActionListener(this);
		jbDBsearch.addActionListener(listener);
		jpAddData.add(jbDBsearch);
				
		jpTransform = new JPanel();
		jpTransform.setBounds(5,235,130,90);
		jpTransform.setLayout(null);
		jpTransform.setBackground(new Color(255,210,255));
		jpTransform.setBorder(BorderFactory.createTitledBorder("EDIT"));
		
		jbTransform = new JButton("Transform");
		jbTransform.setBounds(5,20,120,25);
		jbTransform.setBackground(new Color(89,152,200));
		jbTransform.setEnabled(false);
		jbTransform.addActionListener(this);
		jbTransform.addActionListener(listener);
		jpTransform.add(jbTransform);
		
		jbDelete = new JButton("Delete");
		jbDelete.setBounds(5,50,120,25);
		jbDelete.setBackground(new Color(89,152,200));
		jbDelete.setEnabled(false);
		jbDelete.addActionListener(this);
		jbDelete.addActionListener(listener);
		jpTransform.add(jbDelete);
		
		
		jp3.add(jpSketch);
		jp3.add(jpAddData);
		jp3.add(jpTransform);
		
		// Built once here and kept, so its dbfilesLoaded state persists between searches.
		geomDBs = new GeometryDBsearch();
	}

	
	/**
	 * jpan must already be assigned, or this throws NullPointerException.
	 */
	public void setDefault(){
		jpan.setLayout(null);
		jpan.setBounds(0,0,150,690);
		jpan.add(jp3);
		
		addContentsDone=false;
	}
	
	
	/**
	 * Item order fixes the indices that actionPerformed tests: 0 EDIT, 7 Airfoil, 10 External
	 * File, 11 DB search. A second call adds the whole list again.
	 */
	public void addGeomTabContents(){
		if (usm != null){
			jcbObjectType.addItem("EDIT");
			jcbObjectType.addItem("Circle(Outward)");
			jcbObjectType.addItem("Circle(Inward)");
			jcbObjectType.addItem("Line");
			jcbObjectType.addItem("Arc");
			jcbObjectType.addItem("Ellipse(Outward)");
			jcbObjectType.addItem("Ellipse(Inward)");
			jcbObjectType.addItem("Airfoil");
			jcbObjectType.addItem("Rectangle(Outward)");
			jcbObjectType.addItem("Rectangle(Inward)");
			jcbObjectType.addItem("External File");
			jcbObjectType.addItem("DB search");
		}

		addContentsDone=true;
	}
	
	
	public void actionPerformed(ActionEvent ae){
		
		// With no mesh, every event is ignored, including the final repaint.
		if(usm==null) return;
		
		if(ae.getSource().equals(jbRead)) {
			fr = new FileLoad("File Load", "gmt");
			// A null fullName means the dialog gave no file; returning here also skips the repaint
			// at the end.
			if(fr.fullName == null) return;			
			usm.ReadGeomData(fr.fullName);			
			
			// The range is computed after the read so that setRange gets all three axes of the new
			// data; only X and Y are reported.
			usm.calcDataRange();
			listener.setRange(usm.dataMin[0],usm.dataMax[0],
					  usm.dataMin[1],usm.dataMax[1],
					  usm.dataMin[2],usm.dataMax[2] );
			
			report_area.append("Geometry Data Loaded from: "+fr.fullName+"\n");
			report_area.append("DATA RANGE in X: "+(usm.dataMin[0])+" , "+usm.dataMax[0]+"\n");
			report_area.append("DATA RANGE in Y: "+(usm.dataMin[1])+" , "+usm.dataMax[1]+"\n");
		
		}
		
		if(ae.getSource().equals(jbWrite)) {
			fr = new FileLoad("File Write", "gmt", 1);
			if(fr.fullName == null) return;			
			usm.WriteGeomData(fr.fullName);			
			report_area.append("Geometry Data Written to: "+fr.fullName+"\n");
		}
		if(ae.getSource().equals(jcTmpDelaunay)){
			if(listener.usm!=null){
				listener.usm.DelaunayTest = jcTmpDelaunay.isSelected();
			}
		}
		
		if(ae.getSource().equals(jbReadExternalFile)){
			subExternalFileChosen();
			listener.glc.repaint();
		}

		if(ae.getSource().equals(jbDBsearch)){
			subDBsearchChosen();
			listener.glc.repaint();
		}
		
		if ( ae.getSource().equals(jbTransform) ){
			if(geomTrans==null){
				geomTrans = new GeometryTransform();
				geomTrans.usm = usm;
				geomTrans.listener = listener;
			}
			// Whenever the window is not showing, the current usm and listener are handed over
			// again before it is shown, so it acts on the mesh in use now; setItem runs after
			// show.
			if(geomTrans!=null && geomTrans.isShowing()==false){
				geomTrans.usm = usm;
				geomTrans.listener = listener;
				geomTrans.show();
				geomTrans.setItem();
			}
		}
		if ( ae.getSource().equals(jbDelete) ){
			usm.applyGeometryDelete();
		}
		
		if(ae.getSource().equals(jbSketchApply)){
			listener.showSketchGrid=jcbGrid.isSelected();
			listener.showSketchSnap=jcbSnap.isSelected();
			
			if(isStringDouble(jtfGridSpacing.getText()) && Double.valueOf(jtfGridSpacing.getText())>0){
				listener.sketchGridSpacing = Double.valueOf(jtfGridSpacing.getText());
			}
		}
		
		// Grid and Snap also re-read the spacing. isStringDouble is checked first so that
		// Double.valueOf cannot throw, and a zero or negative value keeps the old spacing.
		if(ae.getSource().equals(jcbGrid)){
			listener.showSketchGrid=jcbGrid.isSelected();
			blocktab.jcbGrid.setSelected(jcbGrid.isSelected());
			
			if(isStringDouble(jtfGridSpacing.getText()) && Double.valueOf(jtfGridSpacing.getText())>0){
				listener.sketchGridSpacing = Double.valueOf(jtfGridSpacing.getText());
			}
		}
		
		if(ae.getSource().equals(jcbSnap)){
			listener.showSketchSnap=jcbSnap.isSelected();
			blocktab.jcbSnap.setSelected(jcbSnap.isSelected());
			
			if(isStringDouble(jtfGridSpacing.getText()) && Double.valueOf(jtfGridSpacing.getText())>0){
				listener.sketchGridSpacing = Double.valueOf(jtfGridSpacing.getText());
			}
		}
		
		if(ae.getSource().equals(jcbObjectType)){
			// The raw combo index is stored as the add-object type; for the External File path,
			// subExternalFileChosen then overwrites it with 19.
			listener.usmAddObjectType[0] = jcbObjectType.getSelectedIndex();
			
			// For indices 10 and 11 the cursor dialog is closed before the file or DB prompt, and
			// the else branch below opens it again because the index is not 0.
			if(jcbObjectType.getSelectedIndex()==10){
				listener.closeCursorKeyboardDialog();
				//read external text file, set to geomDB object
				subExternalFileChosen();
			}
			else if(jcbObjectType.getSelectedIndex()==11){
				//read database external text file, set to geomDB object
				listener.closeCursorKeyboardDialog();
				subDBsearchChosen();
			}
			
			if(jcbObjectType.getSelectedIndex()==0){
				listener.glc.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				listener.mouseInput=false;
				listener.closeCursorKeyboardDialog();
				
				// activate transform and delete buttons
				if(objectType_prev>0){
					jbTransform.setEnabled(true);
					jbDelete.setEnabled(true);
				}
				
			}
			else{
				listener.glc.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				listener.mouseInput=true;
				
				listener.openCursorKeyboardDialog();
				
				// deactivate transform and delete buttons
				jbTransform.setEnabled(false);
				jbDelete.setEnabled(false);
				
			}
			
			// Only Airfoil (7) enables the NACA field, and its current text, e.g. "0012", is
			// copied at once to the display and its cursor dialog.
			if(jcbObjectType.getSelectedIndex()==7){
				listener.NACANumber=jtfNACANumber.getText();
				listener.cursorKeyboardDialog.NACANumber = new String(listener.NACANumber);
				jtfNACANumber.setEnabled(true);
			}
			else{
				jtfNACANumber.setEnabled(false);
			}
			
			// Stored last, so the EDIT test above compares against the selection from before this
			// event.
			objectType_prev = jcbObjectType.getSelectedIndex();
		}
		
		if(ae.getSource().equals(jcShowGeometry)){
			listener.showGeometry=jcShowGeometry.isSelected();
		}
			  
		canvas.repaint(); 
	}
	
	/**
	 * Reads a point file that the user picks and appends it to usm.geomDBo as one more object; it
	 * returns early if the file dialog gives no directory.
	 */
	public void subExternalFileChosen(){
		if(usm==null) return;
		if(usm.geomDBo==null) usm.geomDBo = new GeometryDBobject();
		
		fr = new FileLoad("Read External File");
		
		if(fr.dirName == null) return;
		
		report_area.append("Geometry Data Loaded from: "+fr.dirName+fr.fileName+"\n");
		
		System.out.println(fr.dirName+fr.fileName);
		
        // The header read gives nPoints, which sizes the arrays that getAirfoilData then fills
        // from the same path.
        geomDBs.getAirfoilDataHeader(fr.dirName+fr.fileName);

        geomDBs.dAirFoilX = new double[geomDBs.nPoints];
        geomDBs.dAirFoilY = new double[geomDBs.nPoints];
                
        geomDBs.getAirfoilData(fr.dirName+fr.fileName);
        
        // append the loaded points as a new object
        if(usm.geomDBo.n_objects>0){
        	// Old counts and coordinates are copied aside because imax and xy are replaced by
        	// larger arrays below.
        	int [] imaxtmp = new int[usm.geomDBo.n_objects];
        	int isum_pre = 0;
        	for(int n=0; n<usm.geomDBo.n_objects; n++){
        		imaxtmp[n] = usm.geomDBo.imax[n];
        		isum_pre += usm.geomDBo.imax[n]*2;
        	}
        	
        	double [] xytmp = new double[isum_pre];
        	for(int i=0; i<isum_pre; i++){
        		xytmp[i] = usm.geomDBo.xy[i];
        	}

        	// grow the arrays by one object
        	usm.geomDBo.imax = new int[usm.geomDBo.n_objects+1];
        	usm.geomDBo.xy = new double[isum_pre+geomDBs.nPoints*2];

        	for(int n=0; n<usm.geomDBo.n_objects; n++){
        		usm.geomDBo.imax[n] = imaxtmp[n];
        	}

        	for(int i=0; i<isum_pre; i++){
        		usm.geomDBo.xy[i] = xytmp[i];
        	}
        	for(int i=0; i<geomDBs.nPoints; i++){
        		usm.geomDBo.xy[isum_pre+0*geomDBs.nPoints+i] = geomDBs.dAirFoilX[i];
        		usm.geomDBo.xy[isum_pre+1*geomDBs.nPoints+i] = geomDBs.dAirFoilY[i];
        	}

        	// n_objects still holds the old count here, so it indexes the new last slot; the
        	// increment must come after.
        	usm.geomDBo.imax[usm.geomDBo.n_objects] = geomDBs.nPoints;
        	
        	usm.geomDBo.n_objects++;
        }
        else{
            // First object: x fills xy[0..nPoints-1] and y fills xy[nPoints..2*nPoints-1].
            usm.geomDBo.imax = new int[1];
        	usm.geomDBo.xy = new double[geomDBs.nPoints*2];

        	for(int i=0; i<geomDBs.nPoints; i++){
        		usm.geomDBo.xy[0*geomDBs.nPoints+i] = geomDBs.dAirFoilX[i];
        		usm.geomDBo.xy[1*geomDBs.nPoints+i] = geomDBs.dAirFoilY[i];
        	}

        	// point count of the first object
        	usm.geomDBo.imax[0] = geomDBs.nPoints;
        	
        	usm.geomDBo.n_objects++;
        }

        listener.drawAirfoil=true;
        // Replaces the combo index that actionPerformed may have just stored.
        listener.usmAddObjectType[0] = 19;
	}

	/**
	 * Asks for the DB list file first when dbfilesLoaded is false; if that prompt is cancelled,
	 * the dialog is not shown.
	 */
	public void subDBsearchChosen(){
		if(usm==null) return;
				
		if(usm.geomDBo==null) usm.geomDBo = new GeometryDBobject();
		
		if(geomDBs.dbfilesLoaded == false){
			report_area.append("DB files are not loaded yet! ==> Choose DBlist input file \n");
			FileLoad dbfr = new FileLoad("Database Input File");
			
			if(dbfr.dirName == null) return;
			
			geomDBs.setItems(dbfr.dirName+dbfr.fileName);
		}
		
		// The dialog was built in the constructor, before listener was set, so listener is handed
		// over on every call.
		geomDBs.listener = listener;
		geomDBs.show();		
	}
	
	public void itemStateChanged(ItemEvent ie){
	
		
	}	
	
	/**
	 * Guarded because listener may still be unset when a change arrives.
	 */
	public void stateChanged(ChangeEvent e){
		if(listener!=null) listener.glc.repaint();
	}	
	
	
	public void keyTyped(KeyEvent e) {

	}
	
	/**
	 * Holding Control sets a crosshair on the canvas and sets controlInput on the display;
	 * keyReleased restores the default cursor.
	 */
	public void keyPressed(KeyEvent e){
	    if (e.getKeyCode()== KeyEvent.VK_CONTROL)
	    {
          canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          listener.controlInput = true;
	    }
	    
		if(listener!=null) listener.glc.repaint();
	}
	
	public void keyReleased(KeyEvent e){
		
		// While typing, text that is invalid, zero or negative is ignored, so "" or "0." keeps the
		// last good spacing; a valid value is also copied to the block tab's field.
		if(e.getSource().equals(jtfGridSpacing)){
			if(isStringDouble(jtfGridSpacing.getText())==false) return;
			
			if(Double.valueOf(jtfGridSpacing.getText())<=0) return;
			
			listener.sketchGridSpacing = Double.valueOf(jtfGridSpacing.getText());
			blocktab.jtfGridSpacing.setText(jtfGridSpacing.getText());
		}
		if(e.getSource().equals(jtfNACANumber)){
				
			// Each key release copies the whole text, valid or not, so the display and its cursor
			// dialog always match the field.
			listener.NACANumber = jtfNACANumber.getText();
			listener.cursorKeyboardDialog.NACANumber = new String(listener.NACANumber);
		}
        if (e.getKeyCode()== KeyEvent.VK_CONTROL){
          canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
		
		if(listener!=null) listener.glc.repaint();		
	}
	
	/**
	 * Accepts anything Double.parseDouble accepts, such as "1e-2" or text with surrounding spaces.
	 * "NaN" returns true but fails the callers' >0 tests, and a null string throws
	 * NullPointerException instead of returning false.
	 */
	public static boolean isStringDouble(String s) {
	    try {
	        Double.parseDouble(s);
	        return true;
	    } catch (NumberFormatException e) {
	        return false;
	    }
	}


}
