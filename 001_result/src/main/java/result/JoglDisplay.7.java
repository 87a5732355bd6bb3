package result;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener, ChangeListener, MouseWheelListener{

	int buttonClick=0;
	
	GLCanvas glc;
	
	boolean showGraphLeg = false;
	boolean sameAR=true;
	
	MeshData md;
	MultiZone mzd;
	
	UnstructuredMesh usm;
	int usmAddObjectType[]=new int[1];
	
	StructuredMesh stm;

	
	double[] addObjectCurr_v1=new double[2];//current cursor location selected to create the object, in XY cartisian coordinate.
	double[] addObjectCurr_v2=new double[2];
	
	GL gl;
	ShowGraph sg;
	CursorKeyboardInput cursorKeyboardDialog;
	BoundaryConditionInput boundaryConditionDialog;

	EdgeSpacingInput edgeSpacingDialog;
	EdgeGridSpacingInput edgeGridSpacingDialog;
	BlockEdgeAssignInput blockEdgeAssignDialog;
	
	double[] probe_start = new double[3];
	double[] probe_end = new double[3];
	double[] probe_current = new double[3];
	
	double[] seed1_start = new double[3];
	double[] seed1_end = new double[3];
	double[] seed1_current = new double[3];

	double[] seed2_start = new double[3];
	double[] seed2_end = new double[3];
	double[] seed2_current = new double[3];

	int winWidth, winHeight;
	
	boolean graph_legend_moving = false;
	

	double LegLineStart, LegLineEnd;
	double LegNameStart;
	double IntervalY, init_intervalY;
	double GraphLegendWidth = 0.0;
	double GraphLegendHeight = 0.0;
	double GraphLegendDepth = 0.0;
  

	double moving_x = 0.0;
	double moving_y = 0.0;

	double xDistance, yDistance;

	int m_XY;
	int n_X_XY;
	int num_Y_XY;
	int[] n_Y_XY;
	int i_start_XY, i_end_XY;
	int j_start_XY, j_end_XY;
	int k_start_XY, k_end_XY;
	

	double[] viewAreaMinXY = new double[2];
	double[] viewAreaMaxXY = new double[2];

	double graphXmin = 10.0;
	double graphXmax = 10.0;
	double graphYmin = 10.0;
	double graphYmax = 10.0;
	double garphmax_range;
	double graphXcent;
	double graphYcent;
	
	double xLocation, yLocation;

	double AxisX = 0.0;
	double AxisY = 0.0;

	int[] m_viewport = new int[4];
	double[] m_model = new double[16];
	double[] m_projection = new double[16];
	
	// for graph zoom
	int[] zoomBoxMinPix = new int[2]; 
	int[] zoomBoxMaxPix = new int[2]; 

	boolean drawSingle, drawRake;
	int[] rake_x_prev = new int[2];
	int[] rake_x_curr = new int[2];
	
	int[] clickAccumulated=new int[1];//start from 0
	double[] phy_x_1stclick=new double[3];//cartisian coordinate


	public void setRangeXY_UD(){
		int n, m;
		m = m_XY;
		
		UnstructuredData ud = mzd.ud[m];
	
		// With reSetRange off, the range comes from the data. With it on, the range comes from the
		// four text fields.
		if (!mzd.reSetRange) {
			// Start the minimum at +1e10 and the maximum at -1e10, so the first comparison always
			// takes the data value. Data beyond ±1e10 is still taken, because each comparison
			// keeps the smaller or larger value.
			graphXmin = 1.0E10;
			graphXmax = -1.0E10;
			graphYmin = 1.0E10;
			graphYmax = -1.0E10;
			 
			graphXcent = 0.0;
			graphYcent = 0.0;
		

			graphXmin = graphXmin < ud.dataMin[n_X_XY] ? graphXmin: ud.dataMin[n_X_XY];
			graphXmax = graphXmax > ud.dataMax[n_X_XY] ? graphXmax: ud.dataMax[n_X_XY];
			for (n = 0; n < num_Y_XY; n++) {
				graphYmin = graphYmin < ud.dataMin[n_Y_XY[n]] ? graphYmin: ud.dataMin[n_Y_XY[n]];
				graphYmax = graphYmax > ud.dataMax[n_Y_XY[n]] ? graphYmax: ud.dataMax[n_Y_XY[n]];

			}
			
			xLocation = graphXmin;
			yLocation = graphYmin;
		} else if (mzd.reSetRange) {
			// Double.valueOf throws NumberFormatException if a field is empty or not a number.
			graphXmin = Double.valueOf(sg.jtxmin.getText()).doubleValue();
			graphXmax = Double.valueOf(sg.jtxmax.getText()).doubleValue();
			graphYmin = Double.valueOf(sg.jtymin.getText()).doubleValue();
			graphYmax = Double.valueOf(sg.jtymax.getText()).doubleValue();
		}
		graphXcent = 0.5 * (graphXmin + graphXmax);
		graphYcent = 0.5 * (graphYmin + graphYmax);
		
		// The larger of the two spans is used, so both axes can share one scale when sameAR is
		// set. For example, x in 0..10 and y in 0..4 gives 10. The y axis is then drawn from 2-5
		// to 2+5, that is from -3 to 7.
		garphmax_range = graphXmax - graphXmin > graphYmax - graphYmin ? graphXmax - graphXmin: graphYmax - graphYmin;
	}


	public void setViewAreaXY() {
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrtho(viewAreaMinXY[0], viewAreaMaxXY[0], viewAreaMinXY[1],viewAreaMaxXY[1], -1.0, 1.0);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		// The matrices and viewport are read back after the orthographic projection is loaded, so
		// the saved copies match the view area used for this frame.
		gl.glGetIntegerv(GL.GL_VIEWPORT, m_viewport, 0);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, m_model, 0);
		gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, m_projection, 0);
		
		// The legend layout is reset only when button 1 is not held and the legend is not being
		// dragged, so a drag keeps its offsets (moving_x, moving_y) instead of snapping back.
		if ((buttonClick != 1) && (!graph_legend_moving)) {
			GraphLegendWidth = viewAreaMaxXY[0] - viewAreaMinXY[0];
			GraphLegendHeight = viewAreaMaxXY[1] - viewAreaMinXY[1];
			GraphLegendDepth = 1.0;

			// Legend positions are fractions of the view width. For example, with a view from 0 to
			// 100, the sample line spans 75 to 80 and the names start at 83.
			LegLineStart = viewAreaMinXY[0] + GraphLegendWidth * 0.75;
			LegLineEnd = viewAreaMinXY[0] + GraphLegendWidth * 0.8;
			IntervalY = viewAreaMaxXY[1] - (GraphLegendHeight * 0.1);
			LegNameStart = viewAreaMinXY[0] + GraphLegendWidth * 0.83;
			init_intervalY = IntervalY;
			moving_x = 0.0;
			moving_y = 0.0;
		}
	}

	public void plotXYData() {
		setViewAreaXY();

		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
		drawXYPlot();

		return;
	}

	public void drawXYPlot() {
		if (!sameAR) {
			xDistance = graphXmax - graphXmin;
			yDistance = graphYmax - graphYmin;
		} else if (sameAR) {
			xDistance = graphXmax - graphXmin;
			// This reduces to garphmax_range, so under sameAR the y extent equals the larger span
			// rather than the data's own y span.
			yDistance = (graphYcent + 0.5 * garphmax_range) - (graphYcent - 0.5 * garphmax_range);
		}

		AxisX = xLocation;
		AxisY = yLocation;

	
		
		// The same zone index m is passed to both the structured and the unstructured plotter
		// whenever either zone count is positive.
		for (int m = 0; m < mzd.numOfZones; m++) {
			md = mzd.md[m];
			
			if (mzd.numOfZones > 0)
				drawXYPlotMD(m);//structured
			if (mzd.numOfUZones > 0) 
				drawXYPlotUD(m);//unstructured
		}
		

		// Draw axes
		gl.glLineWidth(3);
		gl.glColor3f(0, 0, 0); // black
		gl.glBegin(GL.GL_LINES);
		if (sameAR) {
			gl.glVertex2d(AxisX, graphYcent - 0.5 * garphmax_range); // bottom
			gl.glVertex2d(AxisX, graphYcent + 0.5 * garphmax_range); // top

		} else if (!sameAR) {
			gl.glVertex2d(AxisX, graphYmax);
			gl.glVertex2d(AxisX, graphYmin);
		}
		gl.glVertex2d(graphXmin, AxisY);
		gl.glVertex2d(graphXmax, AxisY);
		gl.glEnd();

		// Tick spacings
		double xMajor = xDistance / Double.parseDouble(sg.JTxMajor.getText());
		// The minor spacing divides each major interval again. For example, a span of 10 with 5
		// majors gives 2, and with 4 minors per major gives 0.5.
		double xMinor = xDistance/ (Double.parseDouble(sg.JTxMinor.getText()) * Double.parseDouble(sg.JTxMajor.getText()));

		double yMajor = yDistance / Double.parseDouble(sg.JTyMajor.getText());
		double yMinor = yDistance/ (Double.parseDouble(sg.JTyMinor.getText()) * Double.parseDouble(sg.JTyMajor.getText()));

		// minor ticks
		gl.glLineWidth(1);

		// Ticks are drawn at i + step while i < max - step. With a span of 0..10 and step 2, ticks
		// land at 2, 4, 6 and 8, and none is drawn at either end. Floating-point accumulation can
		// add or drop the last tick.
		for (double i = graphXmin; i < graphXmax - xMinor; i += xMinor) { // x
			gl.glBegin(GL.GL_LINES);
			gl.glVertex2d(i + xMinor, AxisY);
			// Tick length is a fraction of the opposite axis span: 1.25% for minor ticks and 2.5%
			// for major ticks.
			gl.glVertex2d(i + xMinor, AxisY + yDistance * 0.0125);
			gl.glEnd();
		}
		if (sameAR) {
			for (double i = graphYcent - 0.5 * garphmax_range; i < graphYcent + 0.5 * garphmax_range - yMinor; i += yMinor) { // y
				gl.glBegin(GL.GL_LINES);
				gl.glVertex2d(AxisX, i + yMinor);
				gl.glVertex2d(AxisX + xDistance * 0.0125, i + yMinor);
				gl.glEnd();
			}
		} else if (!sameAR) {
			for (double i = graphYmin; i < graphYmax - yMinor; i += yMinor) { // y
				gl.glBegin(GL.GL_LINES);
				gl.glVertex2d(AxisX, i + yMinor);
				gl.glVertex2d(AxisX + xDistance * 0.0125, i + yMinor);
				gl.glEnd();
			}
		}

		// major ticks
		gl.glLineWidth(1.5f);
		for (double i = graphXmin; i < graphXmax - xMajor; i += xMajor) { // x
			gl.glBegin(GL.GL_LINES);
			gl.glVertex2d(i + xMajor, AxisY);
			gl.glVertex2d(i + xMajor, AxisY + yDistance * 0.025);
			gl.glEnd();
		}
		if (sameAR) {
			for (double i = graphYcent - 0.5 * garphmax_range; i < graphYcent + 0.5 * garphmax_range - yMajor; i += yMajor) { // y
				gl.glBegin(GL.GL_LINES);
				gl.glVertex2d(AxisX, i + yMajor);
				gl.glVertex2d(AxisX + xDistance * 0.025, i + yMajor);
				gl.glEnd();
			}
			} 
		else if (!sameAR) {
			for (double i = graphYmin; i < graphYmax - yMajor; i += yMajor) { // y
				gl.glBegin(GL.GL_LINES);
				gl.glVertex2d(AxisX, i + yMajor);
				gl.glVertex2d(AxisX + xDistance * 0.025, i + yMajor);
				gl.glEnd();
			}
		}

		if (showGraphLeg) {
			drawGraphLegend();
		}
		return;
	}

	public void drawXYPlotMD(int m_in) {
		int n;
		int ijkmax, ijk;
		int i, j, k;
		int idir, jdir, kdir;
		int m_pos;

		m_pos = m_in;
		md = mzd.md[m_pos];

		ijkmax = 0;
		idir = 0;
		jdir = 0;
		kdir = 0;
		// Only the first index range with end > start sets the walk direction, in the order i,
		// then j, then k. If none grows, ijkmax stays 0 and no vertices are emitted.
		if (i_end_XY > i_start_XY) {
			ijkmax = i_end_XY - i_start_XY + 1;
			idir = 1;
			jdir = 0;
			kdir = 0;
		} else if (j_end_XY > j_start_XY) {
			ijkmax = j_end_XY - j_start_XY + 1;
			idir = 0;
			jdir = 1;
			kdir = 0;
		} else if (k_end_XY > k_start_XY) {
			ijkmax = k_end_XY - k_start_XY + 1;
			idir = 0;
			jdir = 0;
			kdir = 1;
		}

		gl.glLineWidth(1);
		for (n = 0; n < num_Y_XY; n++) {

			// Series after the fourth all share magenta.
			if (n == 0) {
				gl.glColor3f(1f, 0f, 0f);// Red
			} else if (n == 1) {
				gl.glColor3f(0f, 1f, 0f); // Green
			} else if (n == 2) {
				gl.glColor3f(0f, 0f, 1f); // Blue
			} else if (n == 3) {
				gl.glColor3f(1f, 1f, 0f);
			} else {
				gl.glColor3f(1f, 0f, 1f);
			}

			gl.glBegin(GL.GL_LINE_STRIP);
			for (ijk = 0; ijk < ijkmax; ijk++) {
				i = i_start_XY + idir * ijk;
				j = j_start_XY + jdir * ijk;
				k = k_start_XY + kdir * ijk;
				// Out-of-range points are skipped, but the strip stays open, so its neighbours on
				// either side are joined directly.
				if (i < 0 || i >= md.imax || j < 0 || j >= md.jmax || k < 0
						|| k >= md.kmax)
					continue;

				// This is the flattened index k*jmax*imax + j*imax + i. For example, with imax 4
				// and jmax 3, the point (1,2,1) maps to 12 + 8 + 1 = 21.
				gl.glVertex2d(md.dataValue[n_X_XY][k * md.jmax * md.imax + j
						* md.imax + i], md.dataValue[n_Y_XY[n]][k * md.jmax
						* md.imax + j * md.imax + i]);
			}
			gl.glEnd();
		}
		gl.glLineWidth(1);

		return;
	}
	
	public void drawXYPlotUD(int m_in) {
		int n;
		int i1, i2, j1, j2, i, j;
		int m_pos;
		int imax;

		m_pos = m_in;
		UnstructuredData ud = mzd.ud[m_pos];

		 
		
		// Boundary indices are clamped to the last boundary. If nbound is 0, the clamp gives -1.
		j1 = (j_start_XY < ud.nbound ? j_start_XY: ud.nbound - 1);
		j2 = (j_end_XY < ud.nbound ? j_end_XY: ud.nbound - 1);

		for (j = j1; j <= j2; j++) {
			imax = ud.boundNedge[j];

			// Edge indices are clamped per boundary, because each boundary has its own edge count
			// in boundNedge.
			i1 = (i_start_XY < imax ? i_start_XY: imax - 1);
			i2 = (i_end_XY < imax ? i_end_XY: imax - 1);

			gl.glLineWidth(1);
			for (n = 0; n < num_Y_XY; n++) {
				if (n == 0) {
					gl.glColor3f(1f, 0f, 0f);// Red
				} else if (n == 1) {
					gl.glColor3f(0f, 1f, 0f); // Green
				} else if (n == 2) {
					gl.glColor3f(0f, 0f, 1f); // Blue
				} else if (n == 3) {
					gl.glColor3f(1f, 1f, 0f);
				} else {
					gl.glColor3f(1f, 0f, 1f);
				}

				gl.glBegin(GL.GL_LINE_STRIP);
				for (i = i1; i <= i2; i++) {
					gl.glVertex2d(ud.boundNodeValue[j][i][n_X_XY],
							ud.boundNodeValue[j][i][n_Y_XY[n]]);
				}
				gl.glEnd();
			}

		}

		return;
	}
	
	
	public void drawZoomBox() {
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// This is a pixel-space projection with y flipped, so (0,0) is the top-left corner, as in
		// mouse coordinates. Both matrices are pushed here and popped below, so the plot's
		// projection is left unchanged.
		gl.glOrtho(0, winWidth, winHeight, 0, -1.1, 1.1);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// A box dragged right-to-left (min x not less than max x) is drawn gray and thick instead
		// of thin black.
		if (zoomBoxMinPix[0] < zoomBoxMaxPix[0]) {
			gl.glColor3d(0, 0, 0); // black
			gl.glLineWidth(1);
		} else {
			gl.glColor3d(0.5, 0.5, 0.5); // gray
			gl.glLineWidth(3);
		}
		gl.glBegin(GL.GL_LINE_LOOP);
		// A z of 1.0 falls inside the -1.1..1.1 depth range, so the box is not clipped.
		gl.glVertex3d(zoomBoxMinPix[0], zoomBoxMinPix[1], 1.0);
		gl.glVertex3d(zoomBoxMinPix[0], zoomBoxMaxPix[1], 1.0);
		gl.glVertex3d(zoomBoxMaxPix[0], zoomBoxMaxPix[1], 1.0);
		gl.glVertex3d(zoomBoxMaxPix[0], zoomBoxMinPix[1], 1.0);
		gl.glEnd();
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLineWidth(1);
		return;
	}

	
	public void drawProbeLine() {
		gl.glLineWidth(3);
		gl.glBegin(GL.GL_LINES);
		gl.glVertex3dv(probe_start, 0);
		gl.glVertex3dv(probe_end, 0);
		gl.glEnd();
		gl.glLineWidth(1);

		gl.glColor3f(1, 0, 0);
		gl.glPointSize(5);
		gl.glBegin(GL.GL_POINTS);
		gl.glVertex3dv(probe_current, 0);
		gl.glEnd();
		return;
	}

	public void drawRakeLine() {
		
		gl.glMatrixMode(GL.GL_PROJECTION); // matrixmode depending on camera;
		gl.glPushMatrix(); // save the initial matrix
		gl.glLoadIdentity(); // reset the matrix using identity matrix to set its
								// state to the default setting
		gl.glOrtho(0, winWidth, winHeight, 0, -1.1, 1.1);
		gl.glMatrixMode(GL.GL_MODELVIEW); // matrixmode depending on object in
											// the scene
		gl.glPushMatrix(); // save the initial matrix
		gl.glLoadIdentity(); // reset the matrix using identity matrix to set its
								// state to the default setting

		gl.glColor3d(1, 0, 0);
		gl.glLineWidth(2);

		gl.glBegin(GL.GL_LINES);
		gl.glVertex3d(rake_x_prev[0], rake_x_prev[1], 1);
		gl.glVertex3d(rake_x_curr[0], rake_x_curr[1], 1);
		gl.glEnd();

		// The pops must mirror the pushes in reverse order: modelview first, then projection.
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_PROJECTION); // matrixmode depending on camera;
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);

		gl.glLineWidth(1);
		return;
	}

	public void drawStreamSeedLine() {
		if (drawSingle) {
			gl.glLineWidth(1);
			gl.glColor3f(0, 0, 0);
			gl.glBegin(GL.GL_LINES);
			gl.glVertex3dv(seed1_start, 0);
			gl.glVertex3dv(seed1_end, 0);
			gl.glEnd();

			gl.glColor3f(1, 0, 0);
			gl.glPointSize(5);
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3dv(seed1_current, 0);
			gl.glEnd();
		}

		// The rake draws both seed lines, each with its current point, and then joins the two
		// current points in blue.
		if (drawRake) {
			gl.glLineWidth(1);
			gl.glColor3f(0, 0, 0);
			gl.glBegin(GL.GL_LINES);
			gl.glVertex3dv(seed1_start, 0);
			gl.glVertex3dv(seed1_end, 0);
			gl.glEnd();

			gl.glColor3f(1, 0, 0);
			gl.glPointSize(5);
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3dv(seed1_current, 0);
			gl.glEnd();

			gl.glColor3f(0, 0, 0);
			gl.glBegin(GL.GL_LINES);
			gl.glVertex3dv(seed2_start, 0);
			gl.glVertex3dv(seed2_end, 0);
			gl.glEnd();

			gl.glColor3f(1, 0, 0);
			gl.glPointSize(5);
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3dv(seed2_current, 0);
			gl.glEnd();

			gl.glColor3f(0, 0, 1);
			gl.glBegin(GL.GL_LINES);
			gl.glVertex3dv(seed1_current, 0);
			gl.glVertex3dv(seed2_current, 0);
			gl.glEnd();
		}

		return;
	}

	public void reshape(GLAutoDrawable e, int x, int y, int width, int height) {
	}

	public void displayChanged(GLAutoDrawable arg0, boolean arg1, boolean arg2) {
	}

	public void mouseClicked(MouseEvent e) {
		glc.repaint();
	}
	
	public void closeCursorKeyboardDialog()
	{
		if(cursorKeyboardDialog!=null)
			cursorKeyboardDialog.dispose();
	}
	
	public void openCursorKeyboardDialog()
	{
    	// Any existing dialog is disposed of first, so at most one instance is referenced from
    	// this field.
    	if(cursorKeyboardDialog!=null)
			cursorKeyboardDialog.dispose();
	
		Point2D point2d = glc.getLocationOnScreen();
		// The dialog is placed at the canvas's screen position.
		cursorKeyboardDialog = new CursorKeyboardInput((int)point2d.getX(), (int)point2d.getY());
		cursorKeyboardDialog.setAlwaysOnTop(true);
		cursorKeyboardDialog.usm=usm;
		
		// These fields share the same array objects with the dialog, so values the dialog writes
		// into them are seen here, and the reverse.
		cursorKeyboardDialog.clickAccumulated=clickAccumulated;
		cursorKeyboardDialog.phy_x_1stclick=phy_x_1stclick;
		cursorKeyboardDialog.addObjectCurr_v1=addObjectCurr_v1;
		cursorKeyboardDialog.addObjectCurr_v2=addObjectCurr_v2;
		cursorKeyboardDialog.usmAddObjectType = usmAddObjectType;
		cursorKeyboardDialog.glc = glc;
		
	}
	
	public void openBlockEdgeAssignDialog(final int x_in, int y_in, int single_in)
	{
	    
		if(blockEdgeAssignDialog != null)
	    	blockEdgeAssignDialog.dispose();

	    blockEdgeAssignDialog = new BlockEdgeAssignInput(x_in, y_in, single_in);
	    blockEdgeAssignDialog.stm = stm;
	    blockEdgeAssignDialog.glc = glc;
	    // setItem is called with the same arguments as the constructor, after stm and glc are
	    // assigned.
	    blockEdgeAssignDialog.setItem(x_in, y_in, single_in);
	    blockEdgeAssignDialog.setAlwaysOnTop(true);
	    System.out.println("blockEdgeAssignDialog: current n_ssg="+stm.n_ssg);

	}
	
	public void closeBlockEdgeAssignDialogDialog()
	{
		if(blockEdgeAssignDialog!=null)
			blockEdgeAssignDialog.dispose();
	}
	
	public void closeEdgeGridSpacingDialog()
	{
		if(edgeGridSpacingDialog!=null)
			edgeGridSpacingDialog.dispose();
	}
	
	
	public void openEdgeGridSpacingDialog(final int x_in, int y_in, int single_in)
	{
        
		if(edgeGridSpacingDialog != null)
			edgeGridSpacingDialog.dispose();

		edgeGridSpacingDialog = new EdgeGridSpacingInput(x_in, y_in, single_in);
		edgeGridSpacingDialog.stm = stm;
		edgeGridSpacingDialog.glc = glc;
		edgeGridSpacingDialog.setItem(x_in, y_in, single_in);
		edgeGridSpacingDialog.setAlwaysOnTop(true);
		
		// The dialog is created and configured even when there are no edges. In that case it is
		// only hidden.
		if(stm.n_db_edges<=0)
			edgeGridSpacingDialog.hide();
		else
			edgeGridSpacingDialog.show();

		System.out.println("openEdgeGridSpacingDialog: n_edges="+stm.n_edges);

	}
	
	
	public void closeEdgeSpacingDialog()
	{
		if(edgeSpacingDialog!=null)
			edgeSpacingDialog.dispose();
	}
	
	public void openEdgeSpacingDialog(int x_in, int y_in)
	{
        if(edgeSpacingDialog!=null)
        	edgeSpacingDialog.dispose();
        // The passed position is not used; the dialog is always constructed at (0, 0).
        edgeSpacingDialog = new EdgeSpacingInput(0, 0);
        edgeSpacingDialog.setAlwaysOnTop(true);
        edgeSpacingDialog.usm = usm;
        edgeSpacingDialog.glc = glc;

	}
	
	public void closeBoundaryCondtionDialog()
	{
		if(boundaryConditionDialog!=null)
			boundaryConditionDialog.dispose();
	}

}
