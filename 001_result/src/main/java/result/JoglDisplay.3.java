package result;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements 
	GLEventListener , MouseListener, MouseMotionListener , ItemListener, ActionListener, KeyListener, ChangeListener, MouseWheelListener{
	MessageBox mb;	
	
	boolean meshData_Ready;
	boolean showMesh;
	boolean showContour;
	boolean showVector;
	boolean showBoundary;
	boolean showAxis;
	boolean showStreamline;
	boolean showLegend;
	int contourPlotMode;
	boolean objBlocking;
	int PlotMode;
	double rot_x, rot_y, rot_z;
	double rotation_angle;
	double[] rotation_cent = new double [3];
	int m_chosen;
	double[] mvmatrix = new double[16];
	double[] m_projection = new double[16];
	
 	int[] m_viewport = new int[4];
	double[] m_model = new double[16];
	
	int section_variable;
	double section_value;
	boolean section_started;
	boolean iso_started;
	
	MultiZone mzd;      // mesh data object
	UnstructuredMesh usm;  //unstructured mesh object
	StructuredMesh stm;

	int activeTab;
	
	JTextArea report_pane;  // this is used to report the progress in some specific program
	
	GL gl;
	GLU glu;
	
	JTextField xpoint, ypoint, zpoint; // streamline seed point
	JTextField xpoint2, ypoint2, zpoint2; // streamline seed point : rake line
	boolean showLinePlotCurrent;
	boolean showSketchGrid;
	boolean showUsmNode;
	boolean showUsmFront;
	boolean showUsmCell;
	boolean showUsmEdge;
	boolean showBG;
	boolean showGeometry;
	
	boolean showBC;
	
	boolean probeMode = false;
	boolean controlInput = false;
	boolean mouseInput = false;
	double seed1_start[] = new double[3];
	double seed1_end[] = new double[3];
	double seed1_current[] = new double[3];
	
	double seed2_start[] = new double[3];
	double seed2_end[] = new double[3];
	double seed2_current[] = new double[3];
	
	double lineplot1[] = new double[3];
	double lineplot2[] = new double[3];

	
	/**
	 * Returns 1 or 2 for whichever current seed point projects closer to the mouse position, using
	 * the matrices and viewport cached in m_model, m_projection and m_viewport.
	 */
	public int findStreamlineSeedNearer(int x_in, int y_in){
		double probe1[] = new double [3];
		double probe2[] = new double [3];
		glu.gluProject( seed1_current[0], seed1_current[1], seed1_current[2], m_model, 0, m_projection, 0, m_viewport, 0, probe1, 0);	
		glu.gluProject( seed2_current[0], seed2_current[1], seed2_current[2], m_model, 0, m_projection, 0, m_viewport, 0, probe2, 0);	

		// window y runs downward, GL viewport y runs upward
		int y_in_updown = m_viewport[3]-y_in-1;
		
		// Squared screen-space distances; no square root is needed because only the order of the
		// two values matters.
		double dist1 = (probe1[0]-x_in)*(probe1[0]-x_in)+(probe1[1]-y_in_updown)*(probe1[1]-y_in_updown);
		double dist2 = (probe2[0]-x_in)*(probe2[0]-x_in)+(probe2[1]-y_in_updown)*(probe2[1]-y_in_updown);
		
		// A tie, including both seeds projecting to the same pixel, picks seed 1.
		if(dist2<dist1) return 2;
		else return 1;
	}
	
	/**
	 * Moves the chosen seed along its start-end line to the point whose screen x matches the mouse
	 * x, then writes the new position into that seed's text fields. Seed values other than 1 or 2
	 * leave everything unchanged.
	 */
	public void findStreamlineSeedCurrent(int seed, int x_in, int y_in){
		double probe1[] = new double [3];
		double probe2[] = new double [3];
		
		double probe_new[] = new double [3];
		double seed_current_new[] = new double [3];		
		
		if(seed==1){
			glu.gluProject( seed1_start[0], seed1_start[1], seed1_start[2], m_model, 0, m_projection, 0, m_viewport, 0, probe1, 0);	
			glu.gluProject( seed1_end[0], seed1_end[1], seed1_end[2], m_model, 0, m_projection, 0, m_viewport, 0, probe2, 0);
			
			// Linear interpolation in window space keyed on x only, so depth is interpolated too
			// before unprojecting. Example: ends at x=100 and x=300 with mouse x=150 give t=0.25.
			// If both ends project to the same x the divisor is zero and the result is infinite or
			// NaN.
			for(int n=0; n<3; n++){probe_new[n] = probe1[n]+ (x_in-probe1[0])/(probe2[0]-probe1[0])*(probe2[n]-probe1[n]);}	
			            
			        glu.gluUnProject( probe_new[0], probe_new[1], probe_new[2], m_model,0, m_projection,0, m_viewport, 0, seed_current_new, 0);
					for(int n=0; n<3; n++){seed1_current[n] = seed_current_new[n];}
					
					// Truncates toward zero to three decimals for display, e.g. 1.23456 shows as
					// 1.234 and -1.23456 as -1.234.
					xpoint.setText(String.valueOf((int) (seed1_current[0]*1000)/ (double)1000));
					ypoint.setText(String.valueOf((int) (seed1_current[1]*1000)/ (double)1000));
					zpoint.setText(String.valueOf((int) (seed1_current[2]*1000)/ (double)1000));

		}else if(seed==2){
			glu.gluProject( seed2_start[0], seed2_start[1], seed2_start[2], m_model, 0, m_projection, 0, m_viewport, 0, probe1, 0);	
			glu.gluProject( seed2_end[0], seed2_end[1], seed2_end[2], m_model, 0, m_projection, 0, m_viewport, 0, probe2, 0);
			
			for(int n=0; n<3; n++){probe_new[n] = probe1[n]+ (x_in-probe1[0])/(probe2[0]-probe1[0])*(probe2[n]-probe1[n]);}	
			            
			        glu.gluUnProject( probe_new[0], probe_new[1], probe_new[2], m_model,0, m_projection,0, m_viewport, 0, seed_current_new, 0);
					for(int n=0; n<3; n++){seed2_current[n] = seed_current_new[n];}
					
					xpoint2.setText(String.valueOf((int) (seed2_current[0]*1000)/ (double)1000));
					ypoint2.setText(String.valueOf((int) (seed2_current[1]*1000)/ (double)1000));
					zpoint2.setText(String.valueOf((int) (seed2_current[2]*1000)/ (double)1000));
		}

	}
	
	
	double delta_t ;
	boolean drawRake;
	int numOfStreamlines;
	int num_rake_input;
	StreamLine[] stline;
	int n_vector_var[] = new int [3];	
	int streamlineInputMode;
	
	/**
	 * Appends new streamlines to stline, growing the array by one per line, so earlier streamlines
	 * are kept across calls. In 2D each seed yields one streamline per structured zone and one per
	 * unstructured zone. In 3D each seed yields a single multi-zone streamline, and only when
	 * structured zones exist.
	 */
	public void createStreamLines(double[] p1, double[] p2){
		
		
		if(mzd.dataDimension==2){
			if(streamlineInputMode==1){
				double x_in, y_in, z_in;
				x_in = p1[0]; y_in = p1[1];  
				z_in = 0.0;
					int m;
					for(m=0; m<mzd.numOfZones; m++){
						// The array is copied twice per added line, so the cost grows
						// quadratically with the number of streamlines kept.
						StreamLine[] stline_tmp = new StreamLine[numOfStreamlines+1];
						
						int ii; for(ii=0; ii<numOfStreamlines; ii++){stline_tmp[ii] = stline[ii];}
						stline_tmp[numOfStreamlines] = new StreamLine();
						
						stline_tmp[numOfStreamlines].md = mzd.md[m];
						stline_tmp[numOfStreamlines].setSeedPoint(x_in, y_in, z_in, m);
						stline_tmp[numOfStreamlines].calcStreamLine(n_vector_var, delta_t);
						
						// numOfStreamlines must equal stline.length after each append, because the
						// copy loops read stline up to that count.
						numOfStreamlines++;
						stline = new StreamLine[numOfStreamlines];
						for(ii=0; ii<numOfStreamlines; ii++){stline[ii] = stline_tmp[ii];}
					}
					for(m=0; m<mzd.numOfUZones; m++){
						StreamLine[] stline_tmp = new StreamLine[numOfStreamlines+1];
						
						int ii; for(ii=0; ii<numOfStreamlines; ii++){stline_tmp[ii] = stline[ii];}
						stline_tmp[numOfStreamlines] = new StreamLine();
						
						stline_tmp[numOfStreamlines].ud = mzd.ud[m];
						stline_tmp[numOfStreamlines].setSeedPointU(x_in, y_in, z_in, m);
						stline_tmp[numOfStreamlines].calcStreamLineU(n_vector_var, delta_t);
						
						numOfStreamlines++;
						stline = new StreamLine[numOfStreamlines];
						for(ii=0; ii<numOfStreamlines; ii++){stline[ii] = stline_tmp[ii];}
					}
			}else if(streamlineInputMode==2){
				for (int irake=0; irake<num_rake_input; irake++){
					double x_in, y_in, z_in;
					// Rake seeds are evenly spaced from p1 at irake=0 to p2 at
					// irake=num_rake_input-1. With num_rake_input=5 the fractions are 0, 0.25,
					// 0.5, 0.75 and 1. A value of 1 divides by zero.
					x_in = p1[0]+(p2[0]-p1[0])*irake/(num_rake_input-1); y_in = p1[1]+(p2[1]-p1[1])*irake/(num_rake_input-1);  
					z_in = 0.0;
					
					int m;
					for(m=0; m<mzd.numOfZones; m++){
						StreamLine[] stline_tmp = new StreamLine[numOfStreamlines+1];
						
						int ii; for(ii=0; ii<numOfStreamlines; ii++){stline_tmp[ii] = stline[ii];}
						stline_tmp[numOfStreamlines] = new StreamLine();
						
						stline_tmp[numOfStreamlines].md = mzd.md[m];
						stline_tmp[numOfStreamlines].setSeedPoint(x_in, y_in, z_in, m);
						stline_tmp[numOfStreamlines].calcStreamLine(n_vector_var, delta_t);
						
						numOfStreamlines++;
						stline = new StreamLine[numOfStreamlines];
						for(ii=0; ii<numOfStreamlines; ii++){stline[ii] = stline_tmp[ii];}
					}
					for(m=0; m<mzd.numOfUZones; m++){
						StreamLine[] stline_tmp = new StreamLine[numOfStreamlines+1];
						
						int ii; for(ii=0; ii<numOfStreamlines; ii++){stline_tmp[ii] = stline[ii];}
						stline_tmp[numOfStreamlines] = new StreamLine();
						
						stline_tmp[numOfStreamlines].ud = mzd.ud[m];
						stline_tmp[numOfStreamlines].setSeedPointU(x_in, y_in, z_in, m);
						stline_tmp[numOfStreamlines].calcStreamLineU(n_vector_var, delta_t);
						
						numOfStreamlines++;
						stline = new StreamLine[numOfStreamlines];
						for(ii=0; ii<numOfStreamlines; ii++){stline[ii] = stline_tmp[ii];}
					}
				}
			}
	
		} else if(mzd.dataDimension==3){
			double x_in, y_in, z_in;
			if(streamlineInputMode==1){
				// Runs once with irake=0, so the seed is exactly p1, and num_rake_input is not
				// involved in the result.
				for (int irake=0; irake<1; irake++){
					x_in = p1[0]+(p2[0]-p1[0])*irake/(num_rake_input-1); y_in = p1[1]+(p2[1]-p1[1])*irake/(num_rake_input-1);  z_in = p1[2]+(p2[2]-p1[2])*irake/(num_rake_input-1);  
					if(mzd.numOfZones>0){
						StreamLine[] stline_tmp = new StreamLine[numOfStreamlines+1];
						
						int ii; for(ii=0; ii<numOfStreamlines; ii++){stline_tmp[ii] = stline[ii];}
						stline_tmp[numOfStreamlines] = new StreamLine();
						
						stline_tmp[numOfStreamlines].mzd = mzd;
						stline_tmp[numOfStreamlines].setSeedPointMZ(x_in, y_in, z_in);
						stline_tmp[numOfStreamlines].calcStreamLine3DMZ(n_vector_var, delta_t);
						
						numOfStreamlines++;
						stline = new StreamLine[numOfStreamlines];
						for(ii=0; ii<numOfStreamlines; ii++){stline[ii] = stline_tmp[ii];}						
					}	
				}
			
			}else if(streamlineInputMode==2){
				for (int irake=0; irake<num_rake_input; irake++){
					x_in = p1[0]+(p2[0]-p1[0])*irake/(num_rake_input-1); y_in = p1[1]+(p2[1]-p1[1])*irake/(num_rake_input-1);  z_in = p1[2]+(p2[2]-p1[2])*irake/(num_rake_input-1);  
					if(mzd.numOfZones>0){
						StreamLine[] stline_tmp = new StreamLine[numOfStreamlines+1];
						
						int ii; for(ii=0; ii<numOfStreamlines; ii++){stline_tmp[ii] = stline[ii];}
						stline_tmp[numOfStreamlines] = new StreamLine();
						
						stline_tmp[numOfStreamlines].mzd = mzd;
						stline_tmp[numOfStreamlines].setSeedPointMZ(x_in, y_in, z_in);
						stline_tmp[numOfStreamlines].calcStreamLine3DMZ(n_vector_var, delta_t);
						
						numOfStreamlines++;
						stline = new StreamLine[numOfStreamlines];
						for(ii=0; ii<numOfStreamlines; ii++){stline[ii] = stline_tmp[ii];}						
					}	
				}				
			}

			// collapse both seed lines onto the current seed point
			for(int n=0; n<3; n++){
				// After creating lines in 3D, both rakes shrink to a single point at seed 1, so
				// the next drag starts from there.
				seed1_start[n]=seed2_start[n]=seed1_current[n];
				seed1_end[n]=seed2_end[n]=seed1_current[n];
				seed2_current[n]=seed1_current[n];
			}
			
		}
	}
	/**
	 * Redraws the whole scene each frame. The rotation step must come before any drawing, and the
	 * section and isosurface jobs run once on the next frame after their flags are set.
	 */
	public void plotMeshedData(){
        setViewVolume();
        gl.glClear(GL.GL_COLOR_BUFFER_BIT); // Reset
        gl.glColor3f(0.0f, 0.0f, 1.0f);

        gl.glMatrixMode(GL.GL_MODELVIEW);

        {

                // rotate the model view about the rotation center
                gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX , mvmatrix, 0);
                // Pre-multiplies the incremental rotation onto the stored matrix, so rotations
                // accumulate about rotation_cent in world axes rather than model axes.
                gl.glLoadIdentity();
                
                gl.glTranslated(rotation_cent[0], rotation_cent[1], rotation_cent[2]);
                gl.glRotated(rotation_angle, rot_x, rot_y,
                                rot_z);
                gl.glTranslated(-rotation_cent[0], -rotation_cent[1],
                                -rotation_cent[2]);
                
                
                gl.glMultMatrixd(mvmatrix, 0);
                
        }
        
        
	if(mzd!=null){
		// One-dimensional data turns off the mesh plotting branch. The flag stays false until
		// something else sets it again.
		if(mzd.dataDimension==1){
			meshData_Ready = false;
		}
	}
	
        if (showAxis) {
        		drawAxis();
        		drawDataBox();
        }
       
        if(meshData_Ready){
        	   	        
			if(PlotMode==0){ //3D plot
				{
				if (section_started) {findSectionGeometryExec(section_variable, section_value); section_started=false;}
				// mb is disposed here, so it must be non-null whenever iso_started is set.
				if (iso_started) {findIsoSurface3DExec(); iso_started=false; mb.dispose();}
				
	            if (showContour) drawContour();
				if (showMesh) drawMesh();
				if (objBlocking) drawObjBlocking();
	            if (showVector) drawVector();
	            if(showStreamline) drawStreamline();            
	            if (showBoundary) drawBoundary();

	            if(showLinePlotCurrent) drawLinePlot();

	            // setViewVolumeLegend must push the projection matrix, because it is popped below.
	            // Without that push the projection stack would underflow.
	            if(showLegend){
	            	// draw legend on the 3D window
	            	
	            	setViewVolumeLegend();
	            	gl.glMatrixMode(GL.GL_MODELVIEW);
	            	gl.glPushMatrix();
	            	gl.glLoadIdentity();
	            	drawLegend();
	            	gl.glPopMatrix();
	            	gl.glMatrixMode(GL.GL_PROJECTION);
	            	gl.glPopMatrix();
	            	// Leaves the modelview as the current matrix, which later drawing calls
	            	// expect.
	            	gl.glMatrixMode(GL.GL_MODELVIEW);
	            }
				}
			}
			
			else if(PlotMode==1){ //XY plot
				plotXYData();
			}
			
			else if(PlotMode==2){ //Cross Section Result
				{
					  if (showContour) {
						  	if (contourPlotMode == 0) { // Flooded
						  		drawContourSingleFlood(m_chosen);
						  	} 
						  	else if (contourPlotMode == 1) { // line contour
						  		// Line segments must be recomputed before any line drawing in both
						  		// line modes.
						  		findLineContourSegment();
						  		drawContourSingleLine(m_chosen);
						  		
						  	} else if (contourPlotMode == 2) { // Flooded and line contour
						  		findLineContourSegment();
						  		drawContourSingleFlood(m_chosen);
						  		drawContourSingleLine(m_chosen);
						  	}					  					  	
			            }
			            if (showMesh) drawMeshSingle(m_chosen);
			            if (showVector) drawVectorSingle(m_chosen);
			            if (showStreamline) drawStreamlineSingle(m_chosen);
			            if (showBoundary) drawBoundarySingle(m_chosen);
				}
			}
			// Overlays are skipped in the XY plot, which uses 2D data coordinates.
			if(PlotMode != 1){
				drawZoomBox();
			}
			
			if (showStreamline && (mzd.dataDimension == 3) && PlotMode != 1) {
				drawStreamSeedLine();
			}
			
			// The rake line is shown only while input is active, streamlines are visible and the
			// rake is enabled.
			if ((mouseInput || controlInput) && (showStreamline && (drawRake) && PlotMode != 1)) {
				drawRakeLine();
			}
			if(probeMode){
				drawProbeLine();
			}
		}
	}
	
	public void drawLinePlot(){
		gl.glLineWidth(3);
		gl.glColor3f(0.0f, 0.0f, 1.0f);
		gl.glBegin(GL.GL_LINES);
			gl.glVertex3dv(lineplot1, 0);
			gl.glVertex3dv(lineplot2, 0);
		gl.glEnd();
	}
	/**
	 * Same view setup and accumulated rotation as plotMeshedData, with no drawing.
	 */
	public void prepareModelViewSetting(){
		setViewVolume();
        gl.glClear(GL.GL_COLOR_BUFFER_BIT); // Reset
        gl.glColor3f(0.0f, 0.0f, 1.0f);

        gl.glMatrixMode(GL.GL_MODELVIEW);

        {

                // rotate the model view about the rotation center
                gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX , mvmatrix, 0);
                gl.glLoadIdentity();
                
                gl.glTranslated(rotation_cent[0], rotation_cent[1], rotation_cent[2]);
                gl.glRotated(rotation_angle, rot_x, rot_y,
                                rot_z);
                gl.glTranslated(-rotation_cent[0], -rotation_cent[1],
                                -rotation_cent[2]);
                               
                gl.glMultMatrixd(mvmatrix, 0);
                
        }
	}
	
	public void plotUnstructuredMesh(){
		if(showSketchGrid){
			drawSketchGrid();
		}
        drawMovingSnap();//draw Moving paint//
		if(showBG){
			drawBackgroundGrid();
		}
        if(showGeometry){
        	drawGeometryData();  
        	if(showSketchGrid==false){
        		drawGeometryDataNodes();
        	}
        }
        if (showAxis) {
        	drawAxis();
        	drawDataBox();
        }
        
        drawBCSelectionBox();
        drawGeomTransformBox();
        drawBGElementEditBox();
        
        // Connectivity is built lazily the first time boundary conditions are shown, and the node
        // and cell counts are reported only that once.
        if(showBC){
            if(usm.connectivityFound==false){
            	usm.findElmtNodeConnectivity();
            	drawBCBEG();
            	report_pane.append("Nodes="+usm.nnode+", Cells="+usm.nelmt+" \n");
            }else{
            	drawBCBEG();
            }
        }
        
        if(showUsmNode) plotUnstructuredMeshNode(); // draw nodes of the mesh
        if(showUsmFront) plotUnstructuredMeshFront(); // draw front region
        if(showUsmEdge) plotUnstructuredMeshElmt(); // draw cell outline
        if(showUsmCell) plotUnstructuredMeshElmtFill(); // draw cell filled
	}
	
	/**
	 * Overlays depend on the active tab: block boundary edges on tabs 2 and 3, edges on tab 2, and
	 * boundaries on tab 4 when showBC is set.
	 */
	public void plotStructuredMesh(){
		if(showSketchGrid){
			drawSketchGrid();
		}
        drawMovingSnap();//draw Moving paint//
        if(showGeometry){
        	drawGeometryData();  
        	if(showSketchGrid==false){
        		drawGeometryDataNodes();
        	}
        }
       
        if (showAxis) {
        	drawAxis();
        	drawDataBox();
        }
        
        if(activeTab==4){
        	if(showBC){
        		plotStructuredMeshBoundary();
        	}
        }
        if(activeTab==2 || activeTab==3){
        	plotStructuredMeshDBEdge();
        }
        if(activeTab==2){
        	plotStructuredMeshEdge();
        }
        
        if(showUsmNode) plotStructuredMeshNode(); // draw nodes of the mesh
        if(showUsmFront) plotStructuredMeshBlockBoundary(); // draw front region
        if(showUsmEdge) plotStructuredMeshCell(); // draw cell outline
        if(showUsmCell) plotStructuredMeshCellFill(); // draw cell filled
	}
	
	/**
	 * Draws grid lines along i for each j and along j for each i for every block. Blocks with a
	 * zero or negative dimension are skipped.
	 */
	void plotStructuredMeshCell(){
		
		if(stm.n_ssg<=0) return;
		for(int n=0; n<stm.n_ssg; n++){
			if(stm.i_ssg[n].imax*stm.i_ssg[n].jmax>0){
				gl.glLineWidth(1);
				gl.glColor3f(0.0f, 0.0f, 0.0f);
				for(int j=0; j<stm.i_ssg[n].jmax; j++){
					gl.glBegin(GL.GL_LINE_STRIP);
						for(int i=0; i<stm.i_ssg[n].imax; i++){
							gl.glVertex2dv(stm.i_ssg[n].xy[i][j], 0);
						}
					gl.glEnd();		
				}
				for(int i=0; i<stm.i_ssg[n].imax; i++){
					gl.glBegin(GL.GL_LINE_STRIP);
						for(int j=0; j<stm.i_ssg[n].jmax; j++){
							gl.glVertex2dv(stm.i_ssg[n].xy[i][j], 0);
						}
					gl.glEnd();		
				}
			}
		}
        
	}
	/**
	 * Fills each cell as a quad built from the corners (i,j), (i+1,j), (i+1,j+1) and (i,j+1),
	 * giving (imax-1)*(jmax-1) quads per block.
	 */
	void plotStructuredMeshCellFill(){
		
		if(stm.n_ssg<=0) return;
		gl.glColor3f(0.0f, 0.9f, 0.0f);
		gl.glLineWidth(1);
		for(int n=0; n<stm.n_ssg; n++){
			if(stm.i_ssg[n].imax*stm.i_ssg[n].jmax>0){
				for(int j=0; j<stm.i_ssg[n].jmax-1; j++){
					for(int i=0; i<stm.i_ssg[n].imax-1; i++){
						gl.glBegin(GL.GL_POLYGON);
							gl.glVertex2dv(stm.i_ssg[n].xy[i][j], 0);
							gl.glVertex2dv(stm.i_ssg[n].xy[i+1][j], 0);
							gl.glVertex2dv(stm.i_ssg[n].xy[i+1][j+1], 0);
							gl.glVertex2dv(stm.i_ssg[n].xy[i][j+1], 0);
						gl.glEnd();					
					}
				}	

			}

		}
        
	}	
	
	void plotStructuredMeshNode(){
		
		if(stm.n_ssg<=0) return;
		gl.glColor3f(0.0f, 0.0f, 1.0f);
		gl.glPointSize(3.0f);
			// Uses a single GL_POINTS batch for all blocks, so no other GL begin/end pair may be
			// nested inside it.
			gl.glBegin(GL.GL_POINTS);
			for(int n=0; n<stm.n_ssg; n++){
				if(stm.i_ssg[n].imax*stm.i_ssg[n].jmax>0){
					for(int j=0; j<stm.i_ssg[n].jmax; j++){
						for(int i=0; i<stm.i_ssg[n].imax; i++){
							gl.glVertex2dv(stm.i_ssg[n].xy[i][j], 0);
						}
					}
				}
			}
        	gl.glEnd();
	}
	
}
