package result;

import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements  GLEventListener, 
               MouseListener,MouseMotionListener,ItemListener, ActionListener,
               KeyListener, ChangeListener, MouseWheelListener
{
	int ProgramMode;
	
   private MouseEvent keep_e; // event stored in mousePressed
   int   clickPressPoint_x, clickPressPoint_y;
   int   buttonClick = 0;
   int   lastCursorPoint_x, lastCursorPoint_y;

   GLCanvas glc;
   boolean showMesh;
   boolean showContour;
   boolean showVector;
   boolean showBoundary; 
   boolean showStreamline;
   boolean showLegend;
   
   int     PlotMode;

   double  rotation_angle;                    // Rotation angle 
   double  lastPos[]=new double[3];
   double  curPos[]=new double[3];

   int     mesh_show_skip_index_keep;         // store index for mesh
   boolean showBoundary_keep;  
   boolean showMesh_keep;
   boolean showContour_keep;
   boolean showVector_keep;

   MultiZone mzd;
   UnstructuredMesh usm;
   int usmAddObjectType[]=new int[1];
   StructuredMesh stm;
   double addObjectCurr_v1[] = new double[2];
   double addObjectCurr_v2[] = new double[2];
   double addObjectCurr_scalar; 
   int currentBGElementType;
   double currentBGSpacing;
   double currentBGDFactor;
   String NACANumber;
   
   int activeTab;

   GLU glu;
   
   DataProbe dataprobe1;
   DataProbe dataprobe2;
   BoundaryConditionInput boundaryConditionDialog;
   
   boolean probeMode = false;
   boolean controlInput = false;
   boolean mouseInput = false;
   double probe_value[];
   boolean probe_success;
   int probe_index[];
      
   double seed1_start[]=new double[3];          // contain the start position of the line
   double seed1_end[]  =new double[3];        // contain the end   position of the line
   double seed1_current[]=new double[3];    

   double seed2_start[]=new double[3];          // contain the start position of the line
   double seed2_end[]  =new double[3];        // contain the end   position of the line
   double seed2_current[]=new double[3];   
   
   double lineplot1[] = new double[3];
   
  // Legend
   boolean legend_moving = false;
   boolean graph_legend_moving = false;
	double LegendLeft=500.0;
	double LegendRight=515.0;
	double LegendDown=30.0;
	double LegendUp=160.0;
	double LegLineStart;
	double LegLineEnd;
	double IntervalY;
	double init_intervalY;
	double old_mouse_x = 0.0;
	double old_mouse_y = 0.0;

    int     m_viewport[]  =new int[4];
    double  m_model[]     =new double[16];
    double  m_projection[]=new double[16];
    double  phy_x[]       =new double[4];                       // physical coordinate
    double  phy_x_start[] =new double[3];                       // physical coordinate start
    double  phy_x_end  [] =new double[3];                       // physical coordinate end
    double  phy_move[]    =new double[3];                       // physical coordinate for move
    
    int    current_mouse_mode;

    double zoomBoxMin[]=new double[2];
    double zoomBoxMax[]=new double[2];
    int    zoomBoxMinPix[]=new int[2];
    int    zoomBoxMaxPix[]=new int[2];
    
    int    mesh_show_skip_index=0;        // 0: show all mesh
    
    boolean drawSingle;
    boolean drawRake;
	int     currentTargetSeed;
	int streamlineInputMode;

    double phy_x_prev[] = new double[3];  // physical coordinate of the stored point
    double phy_x_curr[] = new double[3];  // physical coordinate of the current point
    int    rake_x_prev[]= new int[2];     // rake coordinates on pixels
    int    rake_x_curr[]= new int[2];     // rake coordinates on pixels  

// keep text field components at Plot Controls
	JTextField xpoint;
	JTextField ypoint;
	JTextField zpoint;
	
	JTextField line1x;
	JTextField line1y;
	
    // related to the controls    
    boolean showLinePlotCurrent;
    boolean showSketchSnap;
    boolean showGeometry;
    boolean showBC;
    int     clickAccumulated[] = new int[1];
    int     buttonForMove;
    double  phy_x_1stclick[] = new double[3];
    boolean isMeshTypeStructured;  
    
    public void openBoundaryCondtionDialog(int x_in, int y_in){
    	int edit_mode;
    	int type_curr;
    	// Only one boundary condition dialog is kept open. Any earlier one is closed first.
    	if (boundaryConditionDialog != null){
    		boundaryConditionDialog.dispose();
    	}
    	
    	Point2D point2d;
        point2d = glc.getLocationOnScreen();
        // Head equal to tail means a single boundary edge was picked, so the dialog opens on its
        // current type. Otherwise bulk mode starts from type 0.
        if (usm.pickedBoundaryEdgeHead == usm.pickedBoundaryEdgeTail){
        	edit_mode = 0;   // single edit mode
        	type_curr = usm.iBEG[usm.pickedBoundaryEdgeHead].boundaryTypeValue;
        }
        else{
        	edit_mode = 1;   // bulk edit mode
        	type_curr = 0;
        }
		// The dialog is placed at the click position converted from canvas to screen coordinates.
		// The last argument is 0 for an unstructured mesh and 1 for a structured one.
		boundaryConditionDialog = new BoundaryConditionInput((int)point2d.getX()+x_in, (int)point2d.getY()+y_in, 0);
		boundaryConditionDialog.setAlwaysOnTop(true);
		boundaryConditionDialog.usm = usm;
		boundaryConditionDialog.glc = glc;
		boundaryConditionDialog.setValues(edit_mode, type_curr);
    }
    
    public void openBoundaryCondtionDialogStructured(int x_in, int y_in){
    	if (boundaryConditionDialog != null){
    		boundaryConditionDialog.dispose();
    	}
    	
    	Point2D point2d;
        point2d = glc.getLocationOnScreen();
		boundaryConditionDialog = new BoundaryConditionInput((int)point2d.getX()+x_in, (int)point2d.getY()+y_in, 1);
		boundaryConditionDialog.setAlwaysOnTop(true);
		boundaryConditionDialog.stm = stm;
		boundaryConditionDialog.glc = glc;
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
    public void mousePressed(MouseEvent e) {
    	// Save the display flags before changing them so the view can be restored after the drag.
    	// Vectors are hidden on every press, even when an input mode is active.
    	mesh_show_skip_index_keep = mesh_show_skip_index;
    	showBoundary_keep         = showBoundary; 
    	showMesh_keep             = showMesh;
    	showContour_keep          = showContour;
    	showVector_keep           = showVector;
    	showVector                = false;
    	// With no input mode active the press starts a view drag. Showing all mesh elements and
    	// the boundary, with contours off, keeps redrawing light during rotation.
    	if (mouseInput==false && controlInput==false){
    		mesh_show_skip_index = 0; // showing all elements 
    		showBoundary         = true;
    		showContour          = false;
    	}

    	keep_e = e; // storing event
        
        current_mouse_mode = 0;
        buttonClick = e.getButton();
        clickPressPoint_x = keep_e.getX();
        clickPressPoint_y = keep_e.getY();
        lastCursorPoint_x = clickPressPoint_x;
        lastCursorPoint_y = clickPressPoint_y;
        
        // Unproject the press point at window depths 0.01 and 0.99 to get a near and a far point
        // on the pick ray. AWT counts y down from the top and OpenGL counts it up from the bottom,
        // so y becomes m_viewport[3]-y-1; for a 600-pixel-high viewport, a click at y=0 maps to
        // row 599.
        glu.gluUnProject((double)keep_e.getX(), 
                (double)(m_viewport[3]-(int)keep_e.getY()-1), 0.01, 
                m_model,      0, 
                m_projection, 0, 
                m_viewport,   0, 
                phy_x_start,  0);
        glu.gluUnProject((double)keep_e.getX(), 
                (double)(m_viewport[3]-(int)keep_e.getY()-1), 0.99, 
                m_model,      0, 
                m_projection, 0, 
                m_viewport,   0, 
                phy_x_end,    0);
        if (mzd != null){
            // Only clip the ray against the data box when data is loaded; confineRangeDataBox
            // reads the extent of mzd.
            confineRangeDataBox(phy_x_start, phy_x_end);
        }
        for (int n=0; n<3; n++) {
            // The picked point is the midpoint of the near and far points. In a 2D view the two
            // differ mainly in z, so x and y are the clicked location in data space.
            phy_x[n] = 0.5*(phy_x_start[n] + phy_x_end[n]);
        }
        if ((mouseInput || controlInput) && ProgramMode == 1 
            && showSketchSnap && (activeTab == 1||activeTab == 2)){
        	// The snapped point is also copied into phy_move, so the rubber-band preview starts
        	// from the same snapped location as the stored click.
        	snapCurrentPoint(phy_x);
        	for (int n=0; n<3; n++) phy_move[n] = phy_x[n];
        }
         
        if (buttonClick == MouseEvent.BUTTON1){  // ------------------------------- left click 
        	if ((mouseInput || controlInput) && ProgramMode == 1 &&
        			activeTab == 4 && showBC){ // BC
        		if (usm !=null && !isMeshTypeStructured){
        			usm.findNearestBoundaryNode(phy_x);
        			openBoundaryCondtionDialog(clickPressPoint_x, clickPressPoint_y);
        		}
        		else if (stm != null && isMeshTypeStructured){
        			stm.findNearestDBedgeNode(phy_x); 
        			openBoundaryCondtionDialogStructured(clickPressPoint_x, clickPressPoint_y);
        		}
        	}
        	if(isMeshTypeStructured && ProgramMode == 1 && 
        			(activeTab == 2||activeTab == 3) && showGeometry && stm !=null){
        		// The edge spacing dialog opens only when block edge assignment is inactive. Edges
        		// are added to the current block only while it is active.
        		if ( activeTab == 2 && !stm.blockEdgeAssign_active){ // edge
        			stm.findNearestDBedgeNode(phy_x);    // is there an edge in the selected area? 
        			openEdgeGridSpacingDialog(clickPressPoint_x+100, clickPressPoint_y+100, stm.pickedDBEdge);
        		}
        		else if (activeTab == 3 && stm.blockEdgeAssign_active){
        			stm.findNearestDBedgeNode(phy_x); 
        			stm.addNewEdgeOnCurrentBlock();
        			
        			openBlockEdgeAssignDialog(810,300,-1);
        		}
        	}
        
			// start moving the graph legend when the click is inside it
			if((LegLineStart < phy_x[0])&&(LegLineStart+(LegLineEnd-LegLineStart)*4.6 > phy_x[0])
			 &&(init_intervalY > phy_x[1])&&(IntervalY < phy_x[1])){
				glc.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				graph_legend_moving = true;
				old_mouse_x = phy_x[0];
				old_mouse_y = phy_x[1];
			}
			else{
                // A left press outside the graph legend starts a trackball rotation. curPos starts
                // equal to lastPos and the angle is reset, so the rotation begins at zero.
                trackball(clickPressPoint_x, clickPressPoint_y, lastPos);
                curPos[0]    = lastPos[0];
                curPos[1]    = lastPos[1];
                curPos[2]    = lastPos[2];
               rotation_angle = 0.0f;
			}
           
          
            if ((mouseInput || controlInput) && ProgramMode == 1 && usm != null){
            	// clickAccumulated[0] counts the clicks of an object still being entered: 0 is the
            	// first point, 1 the second, 2 the third. Every branch that completes an object
            	// sets it back to 0 and buttonForMove to -1, which ends the drag preview.
            	if (clickAccumulated[0] == 0){
            		phy_x_prev[0] = phy_x[0]; 
            		phy_x_prev[1] = phy_x[1]; 
            		phy_x_1stclick[0] = phy_x[0]; 
            		phy_x_1stclick[1] = phy_x[1]; 
            		clickAccumulated[0] = 1;
					buttonForMove = MouseEvent.BUTTON1;
            		// Background elements of type 1 need only one point, so the element is added
            		// right away with the same point as both ends.
            		if (activeTab == 2 && currentBGElementType == 1){// Geometry, -- single-click element
            			for(int n = 0; n < 3; n++){ phy_x_curr[n] = phy_x[n]; }
            			usm.addNewBackgroundElement(currentBGElementType,phy_x_1stclick,phy_x_curr,currentBGSpacing,currentBGDFactor);
            			for(int n = 0; n < 2; n++){ addObjectCurr_v1[n] = addObjectCurr_v2[n]; }
            			clickAccumulated[0] = 0;
						buttonForMove       = -1;
            		}
					// On tab 3 a click assigns the advancing front at the point and does not start
					// a multi-click entry.
					if(activeTab == 3){
						usm.assignALMfront(phy_x);
						clickAccumulated[0] = 0;
						buttonForMove       = -1;
					}
            	}
            	else if (clickAccumulated[0] == 1){
            		for(int n = 0; n < 3; n++){ phy_x_curr[n] = phy_x[n]; }
            		clickAccumulated[0]++;
					buttonForMove      = MouseEvent.BUTTON1 ;
            		addObjectCurr_scalar = 0;
            		// Sketch object type 4 needs a third click and is excluded here. Type 19
            		// passes the index of the last geometry object, n_objects-1. Every other type
            		// passes -1.
            		if (activeTab == 1&& usmAddObjectType[0] > 0 && usmAddObjectType[0] != 4){
            			if (usmAddObjectType[0] == 19){
                			usm.addNewSketchObject(usmAddObjectType[0], phy_x_1stclick, phy_x_curr, NACANumber, usm.geomDBo.n_objects-1, 0.0);                			
            			}
            			else {
            				usm.addNewSketchObject(usmAddObjectType[0], phy_x_1stclick, phy_x_curr, NACANumber, -1, 0.0);                 
            			}
            			for(int n = 0; n < 2; n++){ addObjectCurr_v1[n] = addObjectCurr_v2[n]; }
            			clickAccumulated[0] = 0;
						buttonForMove       = -1;
            		}
            		if (activeTab == 2 && currentBGElementType > 0){// Geometry, -- completed
            			usm.addNewBackgroundElement(currentBGElementType,phy_x_1stclick,phy_x_curr,currentBGSpacing,currentBGDFactor);
            			for(int n = 0; n < 2; n++){ addObjectCurr_v1[n] = addObjectCurr_v2[n]; }
            			clickAccumulated[0] = 0;
						buttonForMove       = -1;
            		}
            		if (activeTab == 4){ // BC
            			usm.addNewBCCandidate(phy_x_1stclick, phy_x_curr);
            			for(int n = 0; n < 2; n++){ addObjectCurr_v1[n] = addObjectCurr_v2[n];}
            			clickAccumulated[0] = 0;
						buttonForMove       = -1;
            		}	
            	}
            	else if (clickAccumulated[0] == 2){
            		// The third click shifts the second point into phy_x_prev. For type 4 the
            		// object is built from the first and second points, plus addObjectCurr_scalar,
            		// which is reset to 0 on the second click.
            		for(int n = 0; n < 3; n++){ phy_x_prev[n] = phy_x_curr[n]; }
            		for(int n = 0; n < 3; n++){ phy_x_curr[n] = phy_x[n];      }
            		clickAccumulated[0]++;
					buttonForMove        = MouseEvent.BUTTON1;
            		
            		if (activeTab == 1&& usmAddObjectType[0] == 4){
            			usm.addNewSketchObject(usmAddObjectType[0], phy_x_1stclick, phy_x_prev, NACANumber, -1, addObjectCurr_scalar);// Geometry
            			for(int n = 0; n < 2; n++){ addObjectCurr_v1[n] = addObjectCurr_v2[n]; }
            			clickAccumulated[0] = 0;
						buttonForMove       = -1;
            		}        		
            		
            	}
            }
            
            if (activeTab == 1 && probeMode 
                 && ( mouseInput==true || controlInput==true) ){
            	// In 2D the ray is unprojected again, and a probe line is built from the near
            	// point before the probe value is looked up.
            	if ( mzd.dataDimension==2){
            		glu.gluUnProject((double)keep_e.getX(), 
            				(double)(m_viewport[3]-(int)keep_e.getY()-1), 0.01, 
            				m_model,      0, 
            				m_projection, 0, 
            				m_viewport,   0, 
            				phy_x_start,  0);
            		glu.gluUnProject((double)keep_e.getX(), 
            				(double)(m_viewport[3]-(int)keep_e.getY()-1), 0.99, 
            				m_model,      0, 
            				m_projection, 0, 
            				m_viewport,   0, 
            				phy_x_end,    0);
            		if (mzd != null){
            			confineRangeDataBox(phy_x_start, phy_x_end);
            		}
            		createProbeLine2D( phy_x_start[0], phy_x_start[1], phy_x_start[2]);        
            		findProbeCurrent2D(clickPressPoint_x, clickPressPoint_y);
            	}
            	else if (mzd.dataDimension == 3){
            		findProbeCurrent3D(clickPressPoint_x, clickPressPoint_y);	
            	}
            	// Only one probe window per button is kept open. The previous one is closed before
            	// a new one is made.
            	if (dataprobe1 != null){
            		dataprobe1.dispose();
            	}
            	dataprobe1 = new DataProbe();
            	if (mzd.dataDimension == 2){
            		if (mzd.numOfZones > 0){ 
            			// The sixth argument selects the data layout: 2 for structured 2D, -2 for
            			// unstructured 2D (which also passes the cell type of the first
            			// unstructured zone), and 3 for structured 3D. If there are no matching
            			// zones, SetItems is never called, but applyNewValues still runs.
            			dataprobe1.SetItems(clickPressPoint_x, clickPressPoint_y, mzd.numOfVariables, mzd.valueComponent, probe_value, 2, 0);
            			// 2: structured case
            		}
            		else if (mzd.numOfUZones > 0){  
            			dataprobe1.SetItems(clickPressPoint_x, clickPressPoint_y, mzd.numOfVariables, mzd.valueComponent, probe_value, -2, mzd.ud[0].cellType);  
            			// -2: unstructured case
            		}
            	}
            	else if (mzd.dataDimension == 3){  
            		if (mzd.numOfZones > 0){  // 3D case is currently corresponding only to the structured case
            			dataprobe1.SetItems(clickPressPoint_x, clickPressPoint_y, mzd.numOfVariables, mzd.valueComponent, probe_value, 3, 0);
            		}
            	}
            	dataprobe1.applyNewValues(clickPressPoint_x, clickPressPoint_y, probe_value, probe_success, probe_index);
            }
            
            //---  save streamline seeds --
            if ((mouseInput || controlInput) && streamlineInputMode > 0
                && PlotMode != 1
                && mzd != null && mzd.dataDimension > 1 ){  
            	
            	// Both rake ends start at the press pixel. The drag later moves only the current
            	// end, so a click with no drag gives a zero-length rake.
            	rake_x_prev[0] = rake_x_curr[0] = keep_e.getX();
            	rake_x_prev[1] = rake_x_curr[1] = keep_e.getY();     // storing the start information to rake coordinates
            	
            	phy_x_prev[0] = phy_x[0];
            	phy_x_prev[1] = phy_x[1];
            	phy_x_prev[2] = phy_x[2];
            	
            	phy_x_curr[0] = phy_x[0];
            	phy_x_curr[1] = phy_x[1];
            	phy_x_curr[2] = phy_x[2];

            	for (int n=0; n<3; n++){
            	    // Both seed sets take the same ray and point here. Which seed a drag then
            	    // edits is chosen elsewhere.
            	    seed1_start[n]=seed2_start[n]=phy_x_start[n];
            	    seed1_end  [n]=seed2_end[n]  =phy_x_end[n];
            	    seed1_current[n]=seed2_current[n]=phy_x[n];
            	}
            	
            	if(showStreamline){//Streamline
            		// The coordinates are truncated toward zero to three decimals for display; for
            		// example, 1.23456 shows as 1.234 and -0.0009 shows as 0.0.
            		xpoint.setText(String.valueOf((int)(phy_x_curr[0]*1000)/1000.0));
                	ypoint.setText(String.valueOf((int)(phy_x_curr[1]*1000)/1000.0));
                	zpoint.setText(String.valueOf((int)(phy_x_curr[2]*1000)/1000.0));
            	}

            }         
            
          //line plot
            if (ProgramMode == 0 && activeTab == 2 
            		&& (mouseInput==true || controlInput==true)
            		&& mzd.dataDimension==2 && mzd.numOfUZones > 0 ){  
            	for (int n=0; n<3; n++) lineplot1[n] = phy_x[n];
            	line1x.setText(String.valueOf((int)(phy_x[0]*1000)/1000.0));
            	line1y.setText(String.valueOf((int)(phy_x[1]*1000)/1000.0));
                showLinePlotCurrent = true;
            }
        }//buttonClick == 1
        else if (buttonClick == MouseEvent.BUTTON2){ // ------------------------------- middle click
        	// Legend
        	if(e.getX() > LegendLeft && e.getX() < LegendRight+60.0 && e.getY() > LegendDown &&  e.getY() < LegendUp && showLegend){
        		glc.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        		legend_moving = true;
        	}
        	// The move cursor is set on every middle press, not only when the press is inside the
        	// legend.
        	glc.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            transfer_event();
            // producing probe 
            if (activeTab == 1 && probeMode && controlInput==true ){
            	if (mzd.dataDimension==2){
            		glu.gluUnProject((double)keep_e.getX(), 
            				(double)(m_viewport[3]-(int)keep_e.getY()-1), 0.01, 
            				m_model,      0, 
            				m_projection, 0, 
            				m_viewport,   0, 
            				phy_x_start,  0);
            		glu.gluUnProject((double)keep_e.getX(), 
            				(double)(m_viewport[3]-(int)keep_e.getY()-1), 0.99, 
            				m_model,      0, 
            				m_projection, 0, 
            				m_viewport,   0, 
            				phy_x_end,    0);
            		if (mzd != null){
            			confineRangeDataBox(phy_x_start, phy_x_end);
            		}
            		createProbeLine2D( phy_x_start[0], phy_x_start[1], phy_x_start[2]);        
            		findProbeCurrent2D(clickPressPoint_x, clickPressPoint_y);
            	}
            	else if (mzd.dataDimension==3){
            		findProbeCurrent3D(clickPressPoint_x, clickPressPoint_y);	
            	}
            	if (dataprobe2 != null){
            		dataprobe2.dispose();
            	}
            	dataprobe2 = new DataProbe();
            	if (mzd.dataDimension == 2){
            		if (mzd.numOfZones > 0){
            			dataprobe2.SetItems(clickPressPoint_x, clickPressPoint_y, mzd.numOfVariables, mzd.valueComponent, probe_value, 2, 0);
            			// 2: structured case
            		}
            		else if (mzd.numOfUZones>0){
            			dataprobe2.SetItems(clickPressPoint_x, clickPressPoint_y, mzd.numOfVariables, mzd.valueComponent, probe_value, -2, mzd.ud[0].cellType);
            			// -2: unstructured case
            		}
            	}
            	else if (mzd.dataDimension == 3){
            		if (mzd.numOfZones > 0){  // 3D case is currently corresponding only to the structured case
            			dataprobe2.SetItems(clickPressPoint_x, clickPressPoint_y, mzd.numOfVariables, mzd.valueComponent, probe_value, 3, 0);
            		}
            	}	
            	dataprobe2.applyNewValues(clickPressPoint_x, clickPressPoint_y, probe_value, probe_success, probe_index);
            }
            // producing streamline seed 

            if (controlInput == true && (drawSingle || drawRake)){
            	if (drawSingle){
            		currentTargetSeed = 1;
            	}
            	else {
            		currentTargetSeed = findStreamlineSeedNearer(clickPressPoint_x, clickPressPoint_y);
            	}
            }
            
            
        }//--------------------------------------------------------------------------
        else if (buttonClick == MouseEvent.BUTTON3){ // -------- right click
        	
            // Right drag is panning plus a zoom box, and only applies when no control input is
            // active.
            if (controlInput==false){
                glc.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                transfer_event();
            }
            
            if (controlInput == false){
            	// The zoom box starts collapsed at the press point, in both data and pixel
            	// coordinates. The drag grows zoomBoxMax.
            	zoomBoxMin[0] = phy_x[0];
            	zoomBoxMin[1] = phy_x[1];
            	zoomBoxMax[0] = phy_x[0];
            	zoomBoxMax[1] = phy_x[1];
            	
            	zoomBoxMinPix[0] = keep_e.getX();
            	zoomBoxMinPix[1] = keep_e.getY();
            	zoomBoxMaxPix[0] = zoomBoxMinPix[0];
            	zoomBoxMaxPix[1] = zoomBoxMinPix[1];
            }
        }

        // Repaint on every press so the temporary display flags take effect at once.
        glc.repaint();
    }
    
}
