package result;

import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener,	ActionListener,
	KeyListener, ChangeListener, MouseWheelListener {
	
	int ProgramMode; //0: Plot, 1: Sketch
	private MouseEvent keep_e;
	int clickReleasePoint_x, clickReleasePoint_y;
	int buttonClick = 0;
	int lastCursorPoint_x, lastCursorPoint_y;
	GLCanvas glc;
	boolean showContour, showVector, showBoundary, showStreamline;
	int PlotMode;                      //PlotMode == 1 for line plot
	double rotation_angle;
	double[] lastPos = new double[3];  //used for rotations
	double[] curPos = new double[3];   //used for rotations
	int mesh_show_skip_index_keep;           //restored on mouse release
	boolean showBoundary_keep, showContour_keep, showVector_keep; //restored on mouse release
	MultiZone mzd;
	UnstructuredMesh usm;
	int[] usmAddObjectType = new int[1];
	double[] addObjectCurr_v1 = new double[2];
	double[] addObjectCurr_v2 = new double[2];
	double addObjectCurr_scalar; //rotation angle in degrees of the object being added
	int currentBGElementType;
	int activeTab;
	JTextArea report_pane;
	GLU glu;
	DataProbe dataprobe2;
	CursorKeyboardInput cursorKeyboardDialog;
	boolean probeMode = false, controlInput = false, mouseInput = false;
	double[] probe_value;
	boolean probe_success;
	int[] probe_index;
	double[] seed1_current = new double[3]; //current physical point
	double[] seed2_start = new double[3], seed2_end = new double[3]; //starting and ending points
	double[] seed2_current = new double[3];                          //current physical point
	double[] lineplot2 = new double[3]; //physical coordinates of the line plot point
	JTextField jtfGridSpacing, jtfGridSpacing2;
	int winWidth, winHeight;
	double[] viewVolMin = new double[3];
	double[] viewVolMax = new double[3];
	boolean legend_moving = false;
	boolean graph_legend_moving = false;
	double LegendLeft = 500, LegendRight = 515;
	double LegendDown = 30, LegendUp = 160;
	int currCursorPoint_x, currCursorPoint_y;
	int[] m_viewport = new int[4]; //m_viewport[2] and m_viewport[3] contain window width and height
	double[] m_model = new double[16]; //keeps gl transformation matrix
	double[] m_projection = new double[16];
	double[] phy_x = new double[4]; //keeps last pick in physical coordinates
	double[] phy_x2 = new double[3]; //keeps last pick in physical coordinates
	double[] phy_x_start = new double[3]; //keeps start point in 3D space, must be 3D, because of confineRangeDataBox(phy_x_start, phy_x_end))
	double[] phy_x_end = new double[3];   //keeps end point in 3D space, must be 3D, because of confineRangeDataBox(phy_x_start, phy_x_end))
	double[] phy_move = new double[3]; //keeps end point in 3D space, must be 3D, for mouse motion
	int current_mouse_mode; //0 none, 1 dragged, 2 released
	double[] zoomBoxMin = new double[2], zoomBoxMax = new double[2];
	int[] zoomBoxMinPix = new int[2], zoomBoxMaxPix = new int[2]; //in pixels
	int mesh_show_skip_index = 0;      //skip every N-th vector or node;
	boolean drawSingle, drawRake;      //drawing streamline seeds
	int currentTargetSeed;             //streamline seed moved by ctrl+mouse drag
	int streamlineInputMode = 0;
	double[] phy_x_prev = new double[3]; //previous position
	double[] phy_x_curr = new double[3]; //current position
	int[] rake_x_prev = new int[2]; //keep previous pixel position, used with drawRake
	int[] rake_x_curr = new int[2]; //keep current pixel position,
	JTextField xpoint2, ypoint2, zpoint2; //seed points
	JTextField line2x, line2y;         //line plot input
	boolean showSketchSnap;
	double sketchGridSpacing;          //used with showSketchSnap
	int[] clickAccumulated = new int[1];
	int buttonForMove; //1 left 3 right
	double[] phy_x_1stclick = new double[3];
	
	
	
	public void mouseReleased(MouseEvent e) {
		// showVector is restored on every release. The other display flags are restored only
		// outside input modes, because they were saved only when a drag started in view mode.
		showVector = showVector_keep;
		if(!mouseInput && !controlInput) {
			mesh_show_skip_index = mesh_show_skip_index_keep;
			showBoundary = showBoundary_keep;
			showContour = showContour_keep;
		}
		
		keep_e = e;
		// Casts a ray through the cursor by unprojecting it at near and far depths. Window y runs
		// downward, while OpenGL's viewport y runs upward, hence m_viewport[3] - y - 1. With a
		// height of 600, y = 0 maps to 599.
		glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
		glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
		//Note: phy_x_start and phy_x_end must all have 3 elements for 2D, we force z = 0
		if(mzd != null) confineRangeDataBox(phy_x_start,phy_x_end);
		// The picked point is the midpoint of the ray segment. In a 2D orthographic view both ends
		// share x and y, so this only averages z.
		for(int n = 0; n < 3; n++) phy_x2[n] = 0.5*(phy_x_start[n] + phy_x_end[n]);
		// phy_x_curr is overwritten with the release pick before snapping. The blocks below for
		// button 1, button 2 and streamline handling read this snapped or unsnapped value.
		for(int n = 0; n < 3; n++) phy_x_curr[n] = phy_x2[n]; //This is used with "snapCurrentPoint(..)"
		
		if((mouseInput || controlInput) && ProgramMode == 1 && showSketchSnap && (activeTab == 1 || activeTab == 2)) {
			snapCurrentPoint(phy_x_curr);
			for(int n = 0; n < 3; n++) phy_move[n] = phy_x_curr[n];
		}
		//----------- mouse button states, mouseInput and controlInput states -------------
		buttonClick = e.getButton();
		current_mouse_mode = 2;
		clickReleasePoint_x = e.getX();
		clickReleasePoint_y = e.getY();
		glc.setCursor(Cursor.getDefaultCursor());
		// Must come after current_mouse_mode = 2 and the release coordinates are stored, so the
		// receiver sees the released state.
		transfer_event();
		if(ProgramMode == 1 && buttonClick == 3 && !controlInput) {
			// Rescales the sketch grid after a right-button zoom box has changed the view volume.
			checkGridSpacingZoom();
		}
		
		legend_moving = false;
		graph_legend_moving = false;
		
		//reset rotation
		if(buttonClick == 1) {					
			if(!mouseInput && !controlInput) {
				rotation_angle = 0;
				lastPos[0] = 0; lastPos[1] = 0; lastPos[2] = 0;
				curPos[0] = lastPos[0]; curPos[1] = lastPos[1]; curPos[2] = lastPos[2];
			}
			// Commits the drag from phy_x_prev to phy_x_curr as a geometry transform. It then
			// resets the click counter and move mode so the next click starts a fresh selection.
			if((mouseInput || controlInput) && ProgramMode == 1 && usm != null && activeTab == 1 && usmAddObjectType[0] == 0) {
				usm.selectGeometryTransform(phy_x_prev, phy_x_curr);
				for(int n = 0; n < 2; n++) addObjectCurr_v1[n] = addObjectCurr_v2[n];
				clickAccumulated[0] = 0;
				buttonForMove = -1; //reset; mode selected previously from this variable
			}
			if((mouseInput || controlInput) && ProgramMode == 1 && usm != null && activeTab == 2 && currentBGElementType == 0 && usm.bgrid != null) {
				usm.bgrid.selectBGElementEdit(phy_x_prev, phy_x_curr);
				for(int n = 0; n < 2; n++) addObjectCurr_v1[n] = addObjectCurr_v2[n];
				clickAccumulated[0] = 0;
				buttonForMove = -1;
			}
			if(activeTab == 4 && (mouseInput || controlInput) && streamlineInputMode > 0 && PlotMode != 1) {				
				for(int n = 0; n < 3; n++) {
					seed2_start[n] = phy_x_start[n];
					seed2_end[n] = phy_x_end[n];
					seed2_current[n] = phy_x2[n];
				}
				if(showStreamline && mzd != null && mzd.dataDimension > 1) {
					// Truncates toward zero to 3 decimals. For example, 1.23456 becomes 1.234 and
					// -1.23456 becomes -1.234.
					xpoint2.setText(String.valueOf((int) (phy_x_curr[0]*1000.0)/1000.0)); //TODO can be out of range
					ypoint2.setText(String.valueOf((int) (phy_x_curr[1]*1000.0)/1000.0)); //TODO can be out of range
					zpoint2.setText(String.valueOf((int) (phy_x_curr[2]*1000.0)/1000.0)); //TODO can be out of range
					glc.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					if(mzd.dataDimension == 2) //TODO what happens if mouse is dragged out of zone range
						createStreamLines(seed1_current, seed2_current);
					else if(mzd.dataDimension == 3) { 
						report_pane.append("<Usage> 3D streamline: use OK button!" + "\n");
					}
					rake_x_curr[0] = rake_x_prev[0] = 0; //reset rake status
					rake_x_curr[1] = rake_x_prev[1] = 0; //reset rake status
					glc.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				}
				// Clears the seed drag points so the next drag starts from zero. This dereferences
				// mzd without a null check, so it assumes data is loaded in this tab.
				for(int n = 0; n < 3; n++) {
					if(mzd.dataDimension == 2) {
						phy_x_prev[n] = 0; phy_x_curr[n] = 0; //reset
					} else if(mzd.dataDimension == 3) {
						phy_x[n] = 0; phy_x2[n] = 0; //reset
					}
				}
			}
			// mzd is dereferenced without a null check here, so this branch assumes plot data
			// exists in ProgramMode 0.
			if(ProgramMode == 0 && activeTab == 2 && (mouseInput || controlInput) && mzd.dataDimension == 2 && mzd.numOfUZones > 0) {
				for(int n = 0; n < 3; n++) lineplot2[n] = phy_x_curr[n];
				line2x.setText(String.valueOf((int) (phy_x_curr[0]*1000.0)/1000.0));
				line2y.setText(String.valueOf((int) (phy_x_curr[1]*1000.0)/1000.0));
			}
		} //end if(buttonClick == 1)
		
		if(buttonClick == 2) {
			if(activeTab == 1 && probeMode && controlInput) {
				dataprobe2.dispose();
			}
			if(controlInput && (drawSingle || drawRake)) {
				findStreamlineSeedCurrent(currentTargetSeed, clickReleasePoint_x, clickReleasePoint_y);
			}
		}
		
		if(buttonClick == 3) {
			if(activeTab == 1 && probeMode && controlInput) {
				//TODO probe mode (line probe)
				if(mzd.dataDimension == 3) { //probe for 3D
					createProbeLine3D(phy_x_start[0],phy_x_start[1],phy_x_start[2],phy_x_end[0],phy_x_end[1],phy_x_end[2]);
				}
			} else { //zoom box end points
				// Clears the zoom box so no rubber band is drawn after release.
				zoomBoxMin[0] = zoomBoxMin[1] = zoomBoxMax[0] = zoomBoxMax[1] = 0.0;
				zoomBoxMinPix[0] = zoomBoxMinPix[1] = 0; zoomBoxMaxPix[0] = zoomBoxMaxPix[1] = 0;
			}
		} //end if(buttonClick == 3)
		glc.repaint();
	}
	///////////// end of mouseReleased ////////////////
	
	
	
	void checkGridSpacingZoom() {
		// Lower bound is the world width of 10 pixels. For example, a width of 2.0 over 800 pixels
		// gives 0.025. Upper bound is the full visible width.
		double minGridSpacing = (viewVolMax[0] - viewVolMin[0])/winWidth*10.0; //10 pixels is reasonable
		double maxGridSpacing = (viewVolMax[0] - viewVolMin[0]);
		if(sketchGridSpacing < minGridSpacing) {
			// Scales by decades until the spacing falls within range. The loop is capped at 100
			// steps, so a spacing of 0 or a non-finite value ends the loop without ever reaching
			// the range.
			for(int i = 0; i < 100; i++) {
				sketchGridSpacing *= 10.0;
				if(sketchGridSpacing> minGridSpacing) break;
			}
		} else if(sketchGridSpacing > maxGridSpacing) {
			for(int i = 0; i < 100; i++) {
				sketchGridSpacing /= 10.0;
				if(sketchGridSpacing < maxGridSpacing) break;
			}
		} // do nothing for where (sketchGridSpacing >= minGridSpacing) && (sketchGridSpacing <= maxGridSpacing)
		jtfGridSpacing.setText(String.valueOf(sketchGridSpacing));
		jtfGridSpacing2.setText(String.valueOf(sketchGridSpacing));
	}
	
	//-------------------- mouse listeners --------------------
	
	public void mouseDragged(MouseEvent e) {
		double viewVolMinOld[] = new double[3];
		double viewVolMaxOld[] = new double[3];
		keep_e = e;
		// && binds tighter than ||, so any usm alone enables this path even when mzd is null.
		if(mzd != null && (mzd.dataDimension > 1 && PlotMode != 1) || usm != null) {
			currCursorPoint_x = e.getX();
			currCursorPoint_y = e.getY();
			// Only x and y are snapshotted, because panning changes just these two axes.
			for(int n = 0; n < 2; n++) {
				viewVolMinOld[n] = viewVolMin[n];
				viewVolMaxOld[n] = viewVolMax[n];
			}
			if(buttonClick == 1) {
				if(!mouseInput && !controlInput && ProgramMode == 0) {
					if(graph_legend_moving) {
						transfer_event();
					} else {
						trackball(currCursorPoint_x, currCursorPoint_y, curPos);
						if(mzd.dataDimension != 2) rotation_event();
					}
					current_mouse_mode = 1;
					for(int i = 0; i < 3; i++) {
					}
				}
				if(drawRake){
					current_mouse_mode = 1;
				}
			}
			if(buttonClick == 2) {
				if(!controlInput) {
					if(legend_moving) {
						LegendLeft += (double) (currCursorPoint_x - lastCursorPoint_x);
						LegendRight += (double) (currCursorPoint_x - lastCursorPoint_x);
						LegendDown += (double) (currCursorPoint_y - lastCursorPoint_y);
						LegendUp += (double) (currCursorPoint_y - lastCursorPoint_y);
					} else { //pan the view volume
						// Pans by the pixel delta scaled to world units per pixel. Using the old
						// extents keeps the scale fixed while both bounds shift. The y sign is
						// flipped because window y grows downward.
						viewVolMin[0] -= (viewVolMaxOld[0] - viewVolMinOld[0])*(double) (currCursorPoint_x - lastCursorPoint_x) / winWidth;
						viewVolMax[0] -= (viewVolMaxOld[0] - viewVolMinOld[0])*(double) (currCursorPoint_x - lastCursorPoint_x) / winWidth;
						viewVolMin[1] += (viewVolMaxOld[1] - viewVolMinOld[1])*(double) (currCursorPoint_y - lastCursorPoint_y) / winHeight;
						viewVolMax[1] += (viewVolMaxOld[1] - viewVolMinOld[1])*(double) (currCursorPoint_y - lastCursorPoint_y) / winHeight;
					}
				} else if(drawSingle || drawRake) {
					findStreamlineSeedCurrent(currentTargetSeed, currCursorPoint_x, currCursorPoint_y);
				}
				if(activeTab == 1 && probeMode && controlInput) {
					if(mzd.dataDimension == 2) {
						glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
						glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
						if(mzd != null) confineRangeDataBox(phy_x_start,phy_x_end);


						createProbeLine2D(phy_x_start[0],phy_x_start[1],phy_x_start[2]);
						findProbeCurrent2D(currCursorPoint_x, currCursorPoint_y);
					}
					else if(mzd.dataDimension == 3) {
						findProbeCurrent3D(currCursorPoint_x, currCursorPoint_y);
					}

					dataprobe2.applyNewValues(currCursorPoint_x, currCursorPoint_y, probe_value, probe_success, probe_index);
				}
			}
			if(buttonClick == 3 && !(activeTab == 1 && probeMode)) { //zoom box
				current_mouse_mode = 1;
			}
			// Updates the drag reference point after every handled drag, so deltas are measured
			// per event rather than from the press.
			lastCursorPoint_x = currCursorPoint_x;
			lastCursorPoint_y = currCursorPoint_y;
			
			
			transfer_event();
			
		} else if(mzd != null && (mzd.dataDimension == 1 || PlotMode == 1)){
			current_mouse_mode = 1;
			transfer_event();
		}
		
		if(buttonClick == 3 && !controlInput) { //zoom box end point
			// Uses phy_x, the last pick stored elsewhere, rather than unprojecting this event.
			zoomBoxMax[0] = phy_x[0]; //last known picked point
			zoomBoxMax[1] = phy_x[1]; //last known picked point
			//phy_x[2] has not changed
			zoomBoxMaxPix[0] = keep_e.getX(); zoomBoxMaxPix[1] = keep_e.getY();
		}
		//-------- drawRake takes place only on streamline tab --------
		if(activeTab == 4 && (mouseInput || controlInput) && buttonClick == 1 && streamlineInputMode > 0 && mzd != null && mzd.dataDimension > 1) {
			rake_x_curr[0] = keep_e.getX();
			rake_x_curr[1] = keep_e.getY();
			phy_x_curr[0] = phy_x[0]; phy_x_curr[1] = phy_x[1]; phy_x_curr[2] = phy_x[2]; //last known picked point
		}
		
		if(buttonClick == 1 && (mouseInput || controlInput) && ProgramMode == 1 && usm != null &&
				((activeTab == 1 && usmAddObjectType[0] == 0) ||
				 (activeTab == 2 && currentBGElementType == 0))) {
			glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
			glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
			for(int n = 0; n < 3; n++) phy_x[n] = 0.5*(phy_x_start[n] + phy_x_end[n]);
			if(showSketchSnap  && (activeTab == 1 || activeTab == 2) && ProgramMode == 1) {
				snapCurrentPoint(phy_x);
				for(int n = 0; n < 3; n++) phy_move[n] = phy_x[n];
			}
			// Rubber-band segment from the press point to the current snapped pick, used for
			// drawing during the drag.
			addObjectCurr_v1[0] = phy_x_prev[0]; addObjectCurr_v1[1] = phy_x_prev[1];
			addObjectCurr_v2[0] = phy_x[0]; addObjectCurr_v2[1] = phy_x[1];
		}
		//For line plot
		if(buttonClick == 1 && ProgramMode == 0 && activeTab == 2 && (mouseInput || controlInput) && mzd.dataDimension == 2 && mzd.numOfUZones > 0) {
			glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
			glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
			
			// Midpoint of the ray segment. For 2D data, z is expected to be about 0 here.
			for(int n = 0; n < 3; n++) phy_x[n] = 0.5*(phy_x_start[n] + phy_x_end[n]); //TODO what happens if phy_x[2] != 0.0;
			
			for(int n = 0; n < 3; n++) lineplot2[n] = phy_x[n];
		}
		
		glc.repaint();
	}
	
	
	
	public void mouseMoved(MouseEvent e) {
		//Note: ProgramMode == 0 for plot mode
		if((mouseInput || controlInput) && ProgramMode == 1 && showSketchSnap && (activeTab == 1 || activeTab == 2)) {
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, .99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
			for(int n = 0; n < 3; n++) phy_move[n] = 0.5*(phy_x_start[n] + phy_x_end[n]);
			snapCurrentPoint(phy_move);
		} else if((mouseInput || controlInput) && ProgramMode == 1) {
			// Writes the near-plane unprojection straight into phy_move without snapping. The
			// cursor dialog below reads phy_move.
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_move,0); //@see mouseDragged, mouseReleased,..
		}
		//end -------------------------------------
		if(cursorKeyboardDialog != null && cursorKeyboardDialog.isShowing()) {
			// Shows the coordinates truncated to 5 decimals.
			cursorKeyboardDialog.jt_x.setText(String.valueOf(convertFloatXDigit(phy_move[0],5)));
			cursorKeyboardDialog.jt_y.setText(String.valueOf(convertFloatXDigit(phy_move[1],5))); //TODO add jt_z for 3D case
		}
		
		// First stage of a two-click operation: after one click, the segment from phy_x_prev
		// follows the cursor.
		if(buttonForMove == 1 && clickAccumulated[0] == 1 && ProgramMode == 1 && usm != null &&
				(activeTab == 1 || (currentBGElementType > 0 && activeTab == 2) || activeTab == 4)) { //1 for translate point of line (and drawRake)
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, 0.01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, 0.99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
			for(int n = 0; n < 3; n++) phy_x[n] = 0.5*(phy_x_start[n] + phy_x_end[n]);
			if(showSketchSnap && (activeTab == 1 || activeTab == 2) && ProgramMode == 1) {
				snapCurrentPoint(phy_x);
				for(int n = 0; n < 3; n++) phy_move[n] = phy_x[n];
			}
			addObjectCurr_v1[0] = phy_x_prev[0]; addObjectCurr_v1[1] = phy_x_prev[1];
			addObjectCurr_v2[0] = phy_x[0]; addObjectCurr_v2[1] = phy_x[1];
		}
		
		// Second stage: after two clicks, cursor motion sets the rotation angle of the object
		// defined by the first click and phy_x_curr.
		if(buttonForMove == 1 && clickAccumulated[0] == 2 && ProgramMode == 1 && usm != null &&
				(activeTab == 1 || (currentBGElementType > 0 && activeTab == 2) || activeTab == 4)) {
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, 0.01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, 0.99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
			for(int n = 0; n < 3; n++) phy_x[n] = 0.5*(phy_x_start[n] + phy_x_end[n]);
			if(showSketchSnap && (activeTab == 1 || activeTab == 2) && ProgramMode == 1) {
				snapCurrentPoint(phy_x);
				for(int n = 0; n < 3; n++) phy_move[n] = phy_x[n];
			}
			addObjectCurr_v1[0] = phy_x_1stclick[0]; addObjectCurr_v1[1] = phy_x_1stclick[1];
			addObjectCurr_v2[0] = phy_x_curr[0]; addObjectCurr_v2[1] = phy_x_curr[1];
			//angles in radians
			double ang_v1v2    = Math.atan2(addObjectCurr_v2[1]-addObjectCurr_v1[1],addObjectCurr_v2[0]-addObjectCurr_v1[0]);
			double ang_v1move;
			
			// atan2(0, 0) has no meaningful direction when the cursor sits exactly on v1, so the
			// v1-v2 direction is reused and the relative angle becomes 0.
			if(phy_move[1] == addObjectCurr_v1[1] && phy_move[0] == addObjectCurr_v1[0])
				ang_v1move = ang_v1v2;
			else
				ang_v1move = Math.atan2(phy_move[1]-addObjectCurr_v1[1],phy_move[0]-addObjectCurr_v1[0]);
			
			// Relative turn of the cursor ray from v1, in degrees, measured against the v1-to-v2
			// direction. Each atan2 lies in (-180, 180], so the raw difference can span almost 720
			// degrees before the following corrections are applied.
			double ang_new_scalar = ((ang_v1move-ang_v1v2)*180.0/3.141592653589793);
			// Unwraps against the previous value so that crossing the atan2 seam does not flip the
			// angle by 360. For example, a previous angle of 170 and a new raw angle of -185
			// becomes 175. The next line handles the opposite direction.
			ang_new_scalar = ang_new_scalar - addObjectCurr_scalar > 180.0  ? ang_new_scalar-360.0 : ang_new_scalar; //avoid a jump of 360 against the previous angle
			ang_new_scalar = ang_new_scalar - addObjectCurr_scalar < -180.0 ? ang_new_scalar+360.0 : ang_new_scalar;
			// Keeps the stored angle within [-360, 360] after unwrapping. Only one 360 correction
			// is applied, so an angle that has drifted more than 720 degrees is not fully folded
			// back.
			ang_new_scalar = ang_new_scalar > 360.0 ? ang_new_scalar - 360.0 : ang_new_scalar;
			ang_new_scalar = ang_new_scalar < -360.0 ? ang_new_scalar + 360.0 : ang_new_scalar;
			addObjectCurr_scalar = ang_new_scalar;
		}
		glc.repaint();		
	}
	
	/**
	 * Truncates toward zero to n decimals, for example (1.234567, 5) gives 1.23456. The product is
	 * cast to int, so values beyond about 2.1e9 / 10^n saturate.
	 */
	public double convertFloatXDigit(double v_in, int n) {
		double result1 = (int)(v_in*Math.pow(10.0, n))/Math.pow(10.0, n);
		return result1;
	}
	
	
	
}
