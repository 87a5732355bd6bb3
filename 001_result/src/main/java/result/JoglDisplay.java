package result;

import com.sun.opengl.util.GLUT;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.io.FileReader;
import java.net.URL;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener, ChangeListener,
        MouseWheelListener
{
	int ProgramMode; 
	
	MainTab	 maintab;		// reference of opening page
	JTabbedPane jtab;		// reference of the whole tab
	JLabel jtex;
	
	// mouse interaction flag		
	private MouseEvent keep_e;		// mouse event
	int clickPressPoint_x,clickReleasePoint_x,clickPressPoint_y,clickReleasePoint_y;
	int buttonClick = 0;

	int lastCursorPoint_x;			// mouse status
	int lastCursorPoint_y;	 		// mouse status
	GLCanvas glc;
	GLUT glut;
	// flag for button pressing
	boolean meshData_Ready; 		// data for mesh is ready
	boolean showMesh;				// flag for plotting mesh
	boolean showContour;			// flag for plotting contour
	boolean showVector;				// flag for plotting vector
	boolean showBoundary;			// flag for constant value 
	boolean showAxis;				// flag for showing coord. axis
	boolean showStreamline;
	boolean showLegend;
	boolean showGraphLeg;
	boolean sameAR = true;
	 
	boolean mouse_drag = false;
	/**
	 * 0: sweep; 1: read PLT.
	 */
	int contourPlotMode;	// 0: sweep; 1: read PLT.
	boolean objBlocking;			// flag for blockage of 3d objects

	int PlotMode;
	
	boolean setIndexSweeep_i = false;
	boolean setIndexSweeep_j = false;
	boolean setIndexSweeep_k = false;
	boolean setIndexSweeep_m = false;
	boolean setIndexSweeep_x = false;
	boolean setIndexSweeep_y = false;
	boolean setIndexSweeep_z = false;
	
	double rotation_angle;
	double[] rotation_cent = new double[3];
	int m_chosen;
	
	double[] mvmatrix = new double[16]; 
	double[] lastPos = new double[3];
	double[] curPos = new double[3];

	int mesh_show_skip_index_keep;
	boolean showBoundary_keep;
	boolean showMesh_keep;
	boolean showContour_keep;
	boolean showVector_keep;
	
	// parameters & pointers for MenuBar
	int section_variable;
	double section_value;
	boolean section_started;
	
	int iso_variable;
	int iso_level;
	boolean iso_started;
	boolean sweepIsoSurface;
	int sweepIsoSurfaceValue;
	
	MeshData md;				// pointer to the Grid data
	MultiZone mzd;
	GeometryWithNPoints ibmGeometry;
	UnstructuredMesh usm;
	int usmAddObjectType[] = new int[1]; 
	StructuredMesh stm;
	double addObjectCurr_v1[] = new double[2];
	double addObjectCurr_v2[] = new double[2];
	double addObjectCurr_scalar;
	int currentBGElementType;
	double currentBGSpacing;
	double currentBGDFactor;
	String  NACANumber;

	
	int activeTab; 

	int n_contour_var,n_contour_level;

	boolean contourDataReady;
	double contourDataMax,contourDataMin;
	Variable_Package vari = new Variable_Package();
	JTextArea report_pane;
	
	GL gl;
	GLU glu;
	Timer timer;
	ShowGraph sg;
	RegularMode rmode;
	DataProbe dataprobe1, dataprobe2;
	GeometryOperation geomOp;
	CursorKeyboardInput cursorKeyboardDialog;
	BoundaryConditionInput boundaryConditionDialog;
	EdgeSpacingInput edgeSpacingDialog;
	EdgeGridSpacingInput edgeGridSpacingDialog;
	BlockEdgeAssignInput blockEdgeAssignDialog;
	

	boolean probeMode = false;
	boolean controlInput = false;		
	boolean mouseInput	= false;
	double[] probe_start = new double[3];
	double[] probe_end   = new double[3];
	double[] probe_current = new double[3];
	double[] probe_value;
	boolean probe_success;
	
	int probe_index[];

	double[] seed1_start = new double[3];
	double[] seed1_end   = new double[3];
	double[] seed1_current = new double[3];
	double[] seed2_start = new double[3];
	double[] seed2_end   = new double[3];
	double[] seed2_current = new double[3];
	//plot the line
	double[] lineplot1 = new double[3];
	double[] lineplot2 = new double[3];
	
	MessageBox mb;
	JTextArea probe_area;
	JTextField jtfGridSpacing;
	JTextField jtfGridSpacing2;
	
	int numOfSections = 3;
	SectionData sd[] = new SectionData[numOfSections];
	int numOfIsoSurfaces;
	SectionData sdis[];
	
	//*****************************************************************************
	//
	// DATA NEEDED FOR THW WORLD COORDINATE
	//
	//*****************************************************************************

	// a background data box shown in CFD plotting
	int winWidth,winHeight;
	double[] dataBoxMin = new double[3];
	double[] dataBoxMax = new double[3];

	double[] viewVolMin = new double[3];
	double[] viewVolMax = new double[3];
	double[] initViewVol = new double[6]; // 6 is required
	
	// legend for color plotting
	boolean legend_moving = false;
	boolean graph_legend_moving = false;
	double LegendLeft = 500.0;
	double LegendRight = 515.0;
	double LegendDown = 30.0;
	double LegendUp = 160.0;
	double LegendWidth = 0.0;
	double LegendHeight = 0.0;
	double LegendDepth = 0.0;
	double LegLineStart, LegLineEnd, LegNameStart, IntervalY, init_intervalY;
	double GraphLegendWidth = 0.0;
    double GraphLegendHeight = 0.0;
    double GraphLegendDepth = 0.0;
	
	double old_mouse_x = 0.0;
	double old_mouse_y = 0.0;
	
    double moving_x = 0.0;
    double moving_y = 0.0;
	// Distanc from legend to grid
	double xDistance,yDistance;
	
	// For grid and variable axes
	int m_XY, n_X_XY, num_Y_XY;
	int n_Y_XY[];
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
	double graphXcent, graphYcent;
	
	double xLocation;
	double yLocation;
	
	//*****************************************************************************
	//
	// MOUSE VARIABLES
	//
	//*****************************************************************************
	int currCursorPoint_x,currCursorPoint_y;
	double rot_x,rot_y,rot_z;
	double AxisX = 0.0;
	double AxisY = 0.0;
	// tranformation matrixes
	int[] m_viewport = new int[4];
	double[] m_model = new double[16];
	double[] m_projection = new double[16];

	// Working coordinate
	double[] phy_x = new double[4];
	double[] phy_x2 = new double[3];
	double[] phy_x_start = new double[3];
	double[] phy_x_end = new double[3];
	double[] phy_move = new double[3]; 
	int current_mouse_mode;
	boolean initial_load = false;
	
	/************Zoom in, Zoom out**********/
	double[] zoomBoxMin = new double[2];
	double[] zoomBoxMax = new double[2];
	int[] zoomBoxMinPix = new int[2];
	int[] zoomBoxMaxPix = new int[2];

	double[] wincoorMin = new double[4];
	double[] wincoorMax = new double[4];
	
	//*****************************************************************************
	//
	// FLAGS FOR 3D-STUFF
	//
	//*****************************************************************************
	// mesh	
	int mesh_mode = 2;
	double mesh_color_red = 0.0;
	double mesh_color_green = 0.0;
	double mesh_color_blue = 0.0;
	int mesh_show_i_start = 0;
	int mesh_show_i_end = 100;
	int mesh_show_j_start = 0;
	int mesh_show_j_end = 100;
	int mesh_show_k_start = 0;
	int mesh_show_k_end = 100;	
	int mesh_show_m_start = 0;
	int mesh_show_m_end = 100;
	int mesh_show_skip_index = 0;
	
	// vector
	double[] sta_vec = new double[3];
	double[] end_vec = new double[3];
	double vector_R_color,vector_G_color,vector_B_color;
	boolean vector_color_change = false;
	int[] n_vector_var = new int[3];
	double get_arrow_angle,arrow_ratio,vec_length;
	
	// streamline
	double delta_t;
	boolean drawSingle,drawRake,showRegul,showAni;
	int numOfStreamlines;
	int num_rake_input;
	int seed_3D;
	int currentTargetSeed;		// current line that is modifing
	StreamLine stline[];
	int streamlineInputMode; 	// 0, single, 1, rake
	int streamlineDrawType;
	double[] phy_x_prev = new double[3];
	double[] phy_x_curr = new double[3];
	int rake_x_prev[] = new int[2];
	int rake_x_curr[] = new int[2];
	JTextField xpoint,ypoint,zpoint,xpoint2,ypoint2,zpoint2;
	JTextField line1x, line1y, line2x, line2y;
	boolean showLinePlotCurrent;
	

	//*****************************************************************************
	//
	// FLAGS FOR VIEW RANGE
	//
	//*****************************************************************************
	// any range
	boolean resetViewVolmeStarted = false;

	boolean showSketchGrid;
	boolean showSketchSnap;
	double sketchGridSpacing;
	double sketchGridSpacingKeep;
	double[]sketchGridMin = new double[2];
	double[]sketchGridMax = new double[2];
	
	boolean showUsmNode;
	boolean showUsmFront;
	boolean showUsmCell;
	boolean showUsmEdge;
	
	boolean showBG;
	boolean showGeometry;
	
	boolean showBC;
	int currentBCType;
	int clickAccumulated[] = new int[1];
	int buttonForMove;
	double[] phy_x_1stclick = new double[3];
	
	boolean drawAirfoil;
	boolean isMeshTypeStructured;

	FileReader rd;
	int texture; // image from imageicon
	
	private String createImageIcon(String path) 
	{
		// Resolves the path relative to the eDAVA class; returns the file part of the URL, or null
		// with a message on stderr when missing.
		URL imgURL = eDAVA.class.getResource(path);
		
		if (imgURL != null)
		{
			String url = imgURL.getFile();
			return url;
		}
		else 
		{
		    System.err.println("Couldn't find file: " + path);
		    return null;
		}
	}
      
	public void init(GLAutoDrawable gld)
	{
		
		meshData_Ready = false;
		showMesh = true;
		showContour = false;
		contourPlotMode = 0;
		showVector = false;
		showBoundary = false;
		showAxis = false;
		showStreamline = false;
		showLegend = false;
		showGraphLeg = false;
		streamlineInputMode = 0;

		//Initialize
		streamlineDrawType = 0;
		objBlocking = false;
		
		PlotMode = 0;
		n_contour_var = -1;
		contourDataReady = false;
		contourDataMax = 0.0;
		contourDataMin = 0.0;

		get_arrow_angle = 30.0;
		arrow_ratio = 0.3;
		delta_t = 0.1;
		drawSingle = false;
		drawRake = false;
		showRegul = true;
		showAni = false;		
		num_rake_input = 10;
		
		showUsmNode = false;
		showUsmFront = true;
		showUsmCell  = true;
		showUsmEdge = true;
		
		showBG = true;
		showGeometry = true;
		
		showSketchGrid = true;		
		showSketchSnap = true;		
		sketchGridSpacing =  0.1;
		sketchGridMin[0] = -1.0;
		sketchGridMax[0] =  1.0;
		sketchGridMin[1] = -1.0;
		sketchGridMax[1] =  1.0;
		
		showBC = false;
		currentBCType = 0;		// 0, inviscid wall. 1. viscous wall, 2. inflow, 3 outflow
		
		clickAccumulated[0] = 0;

		isMeshTypeStructured = false;
		
		showLinePlotCurrent = false;
		
		// Kept across re-initialisation when the GL context is recreated, so existing geometry
		// operations survive.
		if ( geomOp == null )
		{
			geomOp = new GeometryOperation();
		}
		
		gl = gld.getGL();
		glu = new GLU();
		glut = new GLUT();
		// White background; alpha is not used for blending here.
		gl.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
		
		// define view volume for the first time
		viewVolMin[0] = -10.0;
		viewVolMax[0] = 10.0;
		viewVolMin[1] = -10.0;
		viewVolMax[1] = 10.0;
		viewVolMin[2] = -10.0;
		viewVolMax[2] = 10.0;
		
		rotation_angle = 0.0;
		rotation_cent[0] = 0.0;
		rotation_cent[1] = 0.0;
		rotation_cent[2] = 0.0;
		rot_x = 1.0;
		rot_y = 0.0;
		rot_z = 0.0;
		
		
		// for clip plane
		numOfSections = 3;
		// Each of the three section slots starts with no elements so drawing code can skip them
		// until filled.
		sd[0] = new SectionData();
		sd[0].elmt_max = 0;
		sd[1] = new SectionData();
		sd[1].elmt_max = 0;
		sd[2] = new SectionData();
		sd[2].elmt_max = 0;
		
		numOfIsoSurfaces = 0;
		
		// working coordinates
		mvmatrix[0]=1.0;
		mvmatrix[1]=0.0;
		mvmatrix[2]=0.0;
		mvmatrix[3]=0.0;
		mvmatrix[4]=0.0;
		mvmatrix[5]=1.0;
		mvmatrix[6]=0.0;
		mvmatrix[7]=0.0;
		mvmatrix[8]=0.0;
		mvmatrix[9]=0.0;
		mvmatrix[10]=1.0;
		mvmatrix[11]=0.0;
		mvmatrix[12]=0.0;
		mvmatrix[13]=0.0;
		mvmatrix[14]=0.0;
		mvmatrix[15]=1.0;
		
		lastPos[0] = 0.0;
		lastPos[1] = 0.0;
		lastPos[2] = 0.0;
		curPos[0] = 0.0;
		curPos[1] = 0.0;
		curPos[2] = 0.0;			

		n_contour_level = 11;
		section_started = false;
		iso_started = false;
		sweepIsoSurface = false;
		m_chosen = 0;
		vec_length = 0.01;
		n_vector_var[0] = 3;
		n_vector_var[1] = 4;
		for (int i=0 ; i<initViewVol.length ; i++)
		{
			initViewVol[i] = 0.0;
		}		
		
		zoomBoxMin[0] = 0.0;
		zoomBoxMin[1] = 0.0;
		zoomBoxMax[0] = 0.0;
		zoomBoxMax[1] = 0.0;
		zoomBoxMinPix[0] = 0;
		zoomBoxMinPix[1] = 0;
		zoomBoxMaxPix[0] = 0;
		zoomBoxMaxPix[1] = 0;
		
		rake_x_prev[0] = 0;
		rake_x_prev[1] = 0;
		rake_x_curr[0] = 0;
		rake_x_curr[1] = 0;

		// plot the line
		for (int n=0 ; n<3; n++)
		{
			lineplot1[n] = 0.0;
			lineplot2[n] = 0.0;
		}
		
		// LEQUAL with polygon offset pushes filled faces slightly back so mesh lines drawn at the
		// same depth stay visible.
		gl.glShadeModel( GL.GL_SMOOTH );
		gl.glClearDepth(1.0f);
		gl.glEnable( GL.GL_DEPTH_TEST );
		gl.glDepthFunc( GL.GL_LEQUAL );    
		gl.glHint( GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST ); 
		numOfStreamlines = 0;

	    gl.glEnable( GL.GL_POLYGON_OFFSET_FILL );
	    gl.glPolygonOffset(1.0f,1.0f);
	    
		setViewVolume();
	}

	
	/**
	 * Rebuilds the orthographic projection from viewVolMin/Max and caches viewport, modelview and
	 * projection matrices for later unprojection of mouse positions. Must run on the GL thread
	 * after gl is set.
	 */
	public void setViewVolume()
	{		
		
		gl.glMatrixMode( GL.GL_PROJECTION );
		gl.glLoadIdentity();	 
		gl.glOrtho( viewVolMin[0], viewVolMax[0], viewVolMin[1], viewVolMax[1], viewVolMin[2], viewVolMax[2]);		
		
		gl.glMatrixMode( GL.GL_MODELVIEW );
		gl.glGetIntegerv( GL.GL_VIEWPORT, m_viewport, 0 );
		gl.glGetDoublev( GL.GL_MODELVIEW_MATRIX, m_model, 0 );
		gl.glGetDoublev( GL.GL_PROJECTION_MATRIX, m_projection, 0 );		
	}
	
	/**
	 * Restores the volume saved by setRange and clears the rotation; both matrices are reset, so
	 * any accumulated modelview transform is lost.
	 */
	public void resetViewVolume()
	{
		resetViewVolmeStarted = true;
		
		viewVolMin[0] = initViewVol[0];
		viewVolMin[1] = initViewVol[1];
		viewVolMin[2] = initViewVol[2];
		viewVolMax[0] = initViewVol[3];
		viewVolMax[1] = initViewVol[4];
		viewVolMax[2] = initViewVol[5];
		
		rotation_angle = 0;
		
		gl.glMatrixMode( GL.GL_PROJECTION );
		gl.glLoadIdentity();
		gl.glOrtho( viewVolMin[0], viewVolMax[0], viewVolMin[1], viewVolMax[1], viewVolMin[2], viewVolMax[2] );		
		
		gl.glMatrixMode( GL.GL_MODELVIEW );
		gl.glLoadIdentity();
	}

	//=============================================================================
	//
	// same as resetViewVolume, but clears resetViewVolmeStarted instead of
	// setting it
	//
	//=============================================================================	
	public void resetViewVolumeInner()
	{		
		viewVolMin[0] = initViewVol[0];
		viewVolMin[1] = initViewVol[1];
		viewVolMin[2] = initViewVol[2];
		viewVolMax[0] = initViewVol[3];
		viewVolMax[1] = initViewVol[4];
		viewVolMax[2] = initViewVol[5];
		
		rotation_angle = 0;
		
		gl.glMatrixMode( GL.GL_PROJECTION );
		gl.glLoadIdentity();
		gl.glOrtho( viewVolMin[0], viewVolMax[0], viewVolMin[1], viewVolMax[1], viewVolMin[2], viewVolMax[2] );
		gl.glMatrixMode( GL.GL_MODELVIEW );
		gl.glLoadIdentity();
		resetViewVolmeStarted = false;
	}	
	
	public void setViewVolumeLegend()
	{
		// change viewvolume to plot legend
		gl.glMatrixMode( GL.GL_PROJECTION );
		gl.glPushMatrix();
		gl.glLoadIdentity(); 
		// Pixel coordinates with y pointing down (top = 0), matching mouse event coordinates. The
		// projection is pushed, so the caller must pop it after drawing the legend.
		gl.glOrtho( 0.0, winWidth, winHeight, 0.0, -1.0, 1.0);
		
		// While button 2 is held and the legend is not being dragged, its size is forced back to
		// 15 by 130 pixels from its lower-left corner.
		if (buttonClick==2 && !legend_moving){
			LegendRight = LegendLeft + 15.0;
			LegendUp = LegendDown + 130;
		}
	}	
	
	public void setRangeDefault(int new_width, int new_height)
	{
		double oldVolMin_x = viewVolMin[0];
		double oldVolMax_x = viewVolMax[0];
		double oldVolMin_y = viewVolMin[1];
		double oldVolMax_y = viewVolMax[1];

		// Keeps the view centre fixed and scales the extent by new/old window size, so world units
		// per pixel stay constant on resize. Example: range -10..10 over 400 px, new width 800
		// gives -20..20. winWidth/winHeight must still hold the old size and be non-zero.
		viewVolMin[0] = 0.5 * (oldVolMin_x + oldVolMax_x) - 0.5 * (oldVolMax_x - oldVolMin_x) * new_width / winWidth ;
		viewVolMax[0] = 0.5 * (oldVolMin_x + oldVolMax_x) + 0.5 * (oldVolMax_x - oldVolMin_x) * new_width / winWidth ;

		viewVolMin[1] = 0.5 * (oldVolMin_y + oldVolMax_y) - 0.5 * (oldVolMax_y - oldVolMin_y) * new_height / winHeight;
		viewVolMax[1] = 0.5 * (oldVolMin_y + oldVolMax_y) + 0.5 * (oldVolMax_y - oldVolMin_y) * new_height / winHeight;
	}
		
	//=============================================================================
	//
	// set range of the viewvolume for display
	//
	//=============================================================================
	public void setRange( double xmin, double xmax, double ymin, double ymax, double zmin, double zmax )
	{
		dataBoxMin[0] = (double) xmin;
		dataBoxMax[0] = (double) xmax;

		dataBoxMin[1] = (double) ymin;
		dataBoxMax[1] = (double) ymax;

		dataBoxMin[2] = (double) zmin;
		dataBoxMax[2] = (double) zmax;

		double xcent = 0.5 * ( xmin + xmax );
		double ycent = 0.5 * ( ymin + ymax );
		double zcent = 0.5 * ( zmin + zmax );
		
		// The largest of the x, y and z spans sets the scale so the whole box fits; x is widened
		// by the aspect ratio to keep square pixels. Example: spans 4,2,1 in an 800x400 window
		// give x half width 4, y half height 2.
		double max_range = xmax - xmin > ymax - ymin ? xmax - xmin : ymax - ymin;
		max_range = max_range > zmax - zmin ? max_range : zmax - zmin;
		
		viewVolMin[0] = xcent - 0.5 * max_range * winWidth/winHeight;
		viewVolMax[0] = xcent + 0.5 * max_range * winWidth/winHeight;

		viewVolMin[1] = ycent - 0.5 * max_range;
		viewVolMax[1] = ycent + 0.5 * max_range;

		// Depth is ten times the largest span so rotated geometry is not clipped by the near/far
		// planes.
		viewVolMin[2] = zcent - 0.5 * max_range * 10.0;
		viewVolMax[2] = zcent + 0.5 * max_range * 10.0;
		
		// Stored as min x,y,z then max x,y,z; resetViewVolume relies on this order.
		initViewVol[0] = viewVolMin[0]; 
		initViewVol[1] = viewVolMin[1]; 
		initViewVol[2] = viewVolMin[2]; 
		initViewVol[3] = viewVolMax[0]; 
		initViewVol[4] = viewVolMax[1]; 
		initViewVol[5] = viewVolMax[2]; 
		
		// Rotation is about the view volume centre, which equals the data box centre here.
		for (int n=0 ;n<3 ; n++)
		{
			rotation_cent[n] = 0.5*(viewVolMin[n] + viewVolMax[n]);
		}		
		
		setViewVolume();
		glc.repaint();
	}
	

	public void transfer_event()
	{
		// While a control dialog owns input, mouse events are ignored entirely.
		if ( controlInput == true ) return ;		
		
		if ( keep_e != null )
		{
			// Mode 2 with button 3 is pan-and-zoom on release; PlotMode 1 is excluded so that
			// plot's range is left untouched.
			if ( current_mouse_mode == 2 && buttonClick == 3 )
			{
				if (PlotMode != 1)
				{
					double[] viewVolMinOld = new double[3];
					double[] viewVolMaxOld = new double[3];
					
					// move the current plotting position
					if ( clickReleasePoint_x != clickPressPoint_x )
					{
						for ( int n = 0; n < 2; n++ )
						{
							viewVolMinOld[n] = viewVolMin[n];
							viewVolMaxOld[n] = viewVolMax[n];	
						}

						// Pan so the midpoint of the press and release points moves to the window
						// centre; screen x grows rightward, so the shift is subtracted. Example:
						// width 800, drag midpoint at x=600, view width 20: shift =
						// 20*(400-600)/800 = -5, so both bounds move +5.
						viewVolMin[0] = viewVolMin[0] - ( viewVolMaxOld[0] - viewVolMinOld[0] ) * ((double)winWidth / 2 - ((double)clickReleasePoint_x+(double)clickPressPoint_x)/2 ) / ((double)winWidth);
						viewVolMax[0] = viewVolMax[0] - ( viewVolMaxOld[0] - viewVolMinOld[0] ) * ((double)winWidth / 2 - ((double)clickReleasePoint_x+(double)clickPressPoint_x)/2 ) / ((double)winWidth);
							
						// Screen y grows downward while world y grows upward, hence the opposite
						// sign to the x pan. Same scale rule: view height times pixel offset over
						// window height.
						viewVolMin[1] = viewVolMin[1] + ( viewVolMaxOld[1] - viewVolMinOld[1] ) * ((double)winHeight/2 - ((double)clickReleasePoint_y+(double)clickPressPoint_y)/2 ) / ((double)winHeight);
						viewVolMax[1] = viewVolMax[1] + ( viewVolMaxOld[1] - viewVolMinOld[1] ) * ((double)winHeight/2 - ((double)clickReleasePoint_y+(double)clickPressPoint_y)/2 ) / ((double)winHeight);
					
						// Snapshot the panned volume so the zoom below scales about the new
						// centre, not the pre-pan one.
						for ( int n = 0; n < 2; n++ )
						{
							viewVolMinOld[n] = viewVolMin[n];
							viewVolMaxOld[n] = viewVolMax[n];	
						}
					
						// zoom by the horizontal drag distance
						if ( clickPressPoint_x < clickReleasePoint_x )
						{
							
								for ( int n = 0; n < 2; n++ )
								{
									viewVolMin[n] = 0.5 * (viewVolMaxOld[n] + viewVolMinOld[n]) - 0.5*(viewVolMaxOld[n] - viewVolMinOld[n]) * (clickReleasePoint_x - clickPressPoint_x) / (winHeight) ;
						    		viewVolMax[n] = 0.5 * (viewVolMaxOld[n] + viewVolMinOld[n]) + 0.5*(viewVolMaxOld[n] - viewVolMinOld[n]) * (clickReleasePoint_x - clickPressPoint_x) / (winHeight) ;
								}
							
						} 
						else if ( clickPressPoint_x > clickReleasePoint_x ) 
						{
							
							    for ( int n = 0; n < 2; n++ )
					    	    {
					    	    	viewVolMin[n] = 0.5 * (viewVolMaxOld[n] + viewVolMinOld[n]) - 0.5*(viewVolMaxOld[n] - viewVolMinOld[n]) * (winHeight) / (clickPressPoint_x - clickReleasePoint_x) ;
					    		    viewVolMax[n] = 0.5 * (viewVolMaxOld[n] + viewVolMinOld[n]) + 0.5*(viewVolMaxOld[n] - viewVolMinOld[n]) * (winHeight) / (clickPressPoint_x - clickReleasePoint_x) ;
					    	    }
							
						} 
					}				
				
					// The zoom box is cleared after every right-button release in mode 2, whether
					// or not the view changed.
					zoomBoxMin[0] = 0.0;
					zoomBoxMin[1] = 0.0;
					zoomBoxMax[0] = 0.0;
					zoomBoxMax[1] = 0.0;
					zoomBoxMinPix[0] = 0;
					zoomBoxMinPix[1] = 0;
					zoomBoxMaxPix[0] = 0;
					zoomBoxMaxPix[1] = 0;					
				}
				
			}
			else if ( buttonClick == 1 && graph_legend_moving && sg.isShowing() == true )
			{
				// moving graph label with mouse				
				moving_x = phy_x[0] - old_mouse_x;
				moving_y = phy_x[1] - old_mouse_y;
				
				LegLineStart += moving_x;
				LegLineEnd += moving_x;
				LegNameStart += moving_x;
				
				init_intervalY += moving_y;
				old_mouse_x = phy_x[0];	
				old_mouse_y = phy_x[1];						
				
			}				
			// Only mode 2 repaints here; other modes rely on their own repaint calls.
			if ( current_mouse_mode == 2 )
			{
				glc.repaint();
			}
		}
	}

}
