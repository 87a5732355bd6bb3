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
import java.awt.geom.Point2D;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import javax.swing.event.ChangeEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import TextureMapping.TextureReader;
import java.awt.event.MouseWheelEvent;
import java.io.IOException;
import java.io.StreamTokenizer;



public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener, ChangeListener,
        MouseWheelListener
{
	/**
	 * 0 selects the plot views and 1 the sketch and mesh editing views; display(), the mouse
	 * handlers and the snap logic all branch on it, and typing 'd' or 'm' sets it.
	 */
	int ProgramMode; 
	
	MainTab	 maintab;		// reference of opening page
	JTabbedPane jtab;		// reference of the whole tab
	JLabel jtex;
	
	// mouse interaction flag		
	private MouseEvent keep_e;		// mouse event
	/**
	 * Window pixel positions, with y growing downward, of the last button press and release; after
	 * a right-button release transfer_event turns the pair into a pan plus a zoom.
	 */
	int clickPressPoint_x,clickReleasePoint_x,clickPressPoint_y,clickReleasePoint_y;
	/**
	 * Button number of the most recent press or release as MouseEvent.getButton gives it, compared
	 * as 1, 2 and 3 in the handlers; a release with 3 is what makes transfer_event zoom.
	 */
	int buttonClick = 0;

	/**
	 * The previous drag position, so a middle-button drag pans the view or moves the legend by the
	 * pixel step since the last event rather than since the press.
	 */
	int lastCursorPoint_x;			// mouse status
	int lastCursorPoint_y;	 		// mouse status
	GLCanvas glc;
	GLUT glut;
	// flag for button pressing
	boolean meshData_Ready; 		// data for mesh is ready
	boolean showMesh;				// flag for plotting mesh
	boolean showContour;			// flag for plotting contour
	boolean showVector;				// flag for plotting vector
	/**
	 * mousePressed forces this on in plain view mode and mouseReleased puts back the saved value,
	 * so zone outlines stay visible while the view is dragged.
	 */
	boolean showBoundary;			// flag for constant value 
	boolean showAxis;				// flag for showing coord. axis
	boolean showStreamline;
	boolean showLegend;
	boolean showGraphLeg;
	/**
	 * When true the XY graph uses the larger of the x and y spans for both axes, centred on each
	 * range, so one data unit has the same length on both axes.
	 */
	boolean sameAR = true;
	 
	boolean mouse_drag = false;
	/**
	 * The drawing code reads 0 as flooded cells, 1 as contour lines and 2 as both, with the lines
	 * drawn black over the flood.
	 */
	int contourPlotMode;	// 0: sweep; 1: read PLT.
	boolean objBlocking;			// flag for blockage of 3d objects

	/**
	 * 0 draws the 3D scene of all zones, 1 the XY graph, and 2 the single zone m_chosen through
	 * its own contour, mesh and vector calls.
	 */
	int PlotMode;
	
	/**
	 * When any of the i, j, k flags is set, each structured zone shows only one index plane,
	 * chosen from mesh_show_*_end as a percentage of the index range; the m flag keeps a single
	 * zone in the same way, and x, y, z switch 3D views to the section triangles in sd.
	 */
	boolean setIndexSweeep_i = false;
	boolean setIndexSweeep_j = false;
	boolean setIndexSweeep_k = false;
	boolean setIndexSweeep_m = false;
	boolean setIndexSweeep_x = false;
	boolean setIndexSweeep_y = false;
	boolean setIndexSweeep_z = false;
	
	/**
	 * Degrees for glRotated. Each display composes it once more onto the accumulated mvmatrix, so
	 * it holds a single increment and has to go back to 0 (mouseReleased and keyReleased reset
	 * it), or the scene keeps turning on every repaint.
	 */
	double rotation_angle;
	/**
	 * Point the incremental rotation turns about; setRange puts it at the middle of the view box
	 * and the x, y, z keys shift it.
	 */
	double[] rotation_cent = new double[3];
	/**
	 * Zone drawn when PlotMode is 2; actionPerformed advances it and wraps it to 0 after the last
	 * structured zone.
	 */
	int m_chosen;
	
	/**
	 * Accumulated modelview in column-major order. plotMeshedData reads the current GL matrix into
	 * it before composing the next rotation; reorderIntersectPoints also borrows it as scratch,
	 * which is harmless because the next frame reads the GL matrix back first.
	 */
	double[] mvmatrix = new double[16]; 
	/**
	 * Trackball unit vectors for the previous and current drag positions; rotation_event turns the
	 * angle between them into rotation_angle and takes its axis from their cross product.
	 */
	double[] lastPos = new double[3];
	double[] curPos = new double[3];

	/**
	 * Display settings saved by mousePressed before it switches to a lighter drag view, and put
	 * back by mouseReleased.
	 */
	int mesh_show_skip_index_keep;
	boolean showBoundary_keep;
	boolean showMesh_keep;
	boolean showContour_keep;
	boolean showVector_keep;
	
	// parameters & pointers for MenuBar
	int section_variable;
	/**
	 * Section request stored by findSectionGeometry; the next plotMeshedData frame runs
	 * findSectionGeometryExec with these values and clears section_started.
	 */
	double section_value;
	boolean section_started;
	
	/**
	 * Isosurface request stored by findIsoSurface3D, run on the next 3D frame; sweepIsoSurface
	 * makes drawContour show only the surface numbered sweepIsoSurfaceValue.
	 */
	int iso_variable;
	int iso_level;
	boolean iso_started;
	boolean sweepIsoSurface;
	int sweepIsoSurfaceValue;
	
	MeshData md;				// pointer to the Grid data
	MultiZone mzd;
	/**
	 * Outline filled by ReadIBMGeometry and drawn as a white polygon with a black edge when
	 * objBlocking is set.
	 */
	GeometryWithNPoints ibmGeometry;
	UnstructuredMesh usm;
	/**
	 * A one-element array instead of an int so openCursorKeyboardDialog can hand the same storage
	 * to its dialog; a type chosen there is seen here at once. 0 means box selection of geometry,
	 * positive values name the shape being added.
	 */
	int usmAddObjectType[] = new int[1]; 
	StructuredMesh stm;
	/**
	 * Rubber-band end points, and for arcs the sweep angle in degrees, of the shape being sketched
	 * or the box being dragged; mouseMoved and mouseDragged refresh them and the preview and box
	 * drawers read them.
	 */
	double addObjectCurr_v1[] = new double[2];
	double addObjectCurr_v2[] = new double[2];
	double addObjectCurr_scalar;
	/**
	 * 0 makes left drags on tab 2 box-select background elements; positive values name the element
	 * shape to place, where type 1 is finished by a single click.
	 */
	int currentBGElementType;
	double currentBGSpacing;
	double currentBGDFactor;
	String  NACANumber;

	
	/**
	 * Index of the side tab, which decides what a mouse event does: 1 sketches or probes, 2 places
	 * background elements or draws the line plot, 3 assigns fronts or block edges, 4 edits
	 * boundary conditions or takes streamline seeds.
	 */
	int activeTab; 

	/**
	 * Variable shown by contours (-1 until one is chosen) and the number of contour levels;
	 * drawLegend clamps the level count to 3..11 for its scale.
	 */
	int n_contour_var,n_contour_level;

	/**
	 * True once line-contour segments exist for the current settings; findLineContourSegment skips
	 * its work while this is set.
	 */
	boolean contourDataReady;
	double contourDataMax,contourDataMin;
	Variable_Package vari = new Variable_Package();
	/**
	 * Text area that receives usage notes and mesh counts.
	 */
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
	

	/**
	 * probeMode enables probing on tab 1; controlInput is true while key code 17 is held and
	 * switches the buttons to their alternate actions and turns snapping off; mouseInput is the
	 * other switch that lets clicks edit rather than rotate.
	 */
	boolean probeMode = false;
	boolean controlInput = false;		
	boolean mouseInput	= false;
	/**
	 * Probe line ends and the probed point; in 2D the line is collapsed to its z = 0 point.
	 */
	double[] probe_start = new double[3];
	double[] probe_end   = new double[3];
	double[] probe_current = new double[3];
	/**
	 * One value per data variable at the probed point: the leading entries hold its coordinates,
	 * the rest the interpolated values, or -999 where no cell held the point.
	 */
	double[] probe_value;
	boolean probe_success;
	
	/**
	 * Where the probe landed: [zone, i, j] for structured 2D, [zone, i, j, k] for structured 3D,
	 * and [zone, cell, corner node numbers...] for unstructured zones.
	 */
	int probe_index[];

	/**
	 * Each seed is a pick ray, start to end, with a current point on it; a middle drag with
	 * control held slides the current point along its ray.
	 */
	double[] seed1_start = new double[3];
	double[] seed1_end   = new double[3];
	double[] seed1_current = new double[3];
	double[] seed2_start = new double[3];
	double[] seed2_end   = new double[3];
	double[] seed2_current = new double[3];
	//plot the line
	double[] lineplot1 = new double[3];
	/**
	 * lineplot1 and lineplot2 are the ends of the line drawn for a 2D unstructured line plot, set
	 * by a left press and by the drag and release on tab 2.
	 */
	double[] lineplot2 = new double[3];
	
	MessageBox mb;
	JTextArea probe_area;
	JTextField jtfGridSpacing;
	JTextField jtfGridSpacing2;
	
	/**
	 * Three fixed section slots, indexed by the variable number that findSectionGeometry cuts, so
	 * that number has to be 0, 1 or 2; sdis holds one set of triangles per isosurface level.
	 */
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
	/**
	 * Data extent stored by setRange; trackball sizes its sphere from the x and y spans of this
	 * box.
	 */
	double[] dataBoxMin = new double[3];
	double[] dataBoxMax = new double[3];

	/**
	 * Corners of the orthographic box that setViewVolume loads. Pan, drag-zoom and wheel handlers
	 * change x and y, each dividing by winWidth and winHeight, which must be positive before
	 * events arrive; z spans ten times the largest data extent.
	 */
	double[] viewVolMin = new double[3];
	double[] viewVolMax = new double[3];  // corner points of the viewing volume; viewVol[0, 1, 2] - length, width, height
	/**
	 * Box saved by setRange for resets, ordered xmin, ymin, zmin, xmax, ymax, zmax; all zeros
	 * until setRange runs.
	 */
	double[] initViewVol = new double[6]; // 6 is required
	
	// legend for color plotting
	boolean legend_moving = false;
	boolean graph_legend_moving = false;
	/**
	 * Colour legend rectangle in window pixels with y growing downward (see setViewVolumeLegend),
	 * so it is hit-tested directly against MouseEvent coordinates; LegendDown is the edge nearer
	 * the top of the window.
	 */
	double LegendLeft = 500.0;
	double LegendRight = 515.0;
	double LegendDown = 30.0;
	double LegendUp = 160.0;
	double LegendWidth = 0.0;
	double LegendHeight = 0.0;
	double LegendDepth = 0.0;
	/**
	 * Graph legend layout in XY-plot data units: lines from LegLineStart to LegLineEnd, names from
	 * LegNameStart, first entry at init_intervalY, and IntervalY ending one step below the last
	 * entry.
	 */
	double LegLineStart, LegLineEnd, LegNameStart, IntervalY, init_intervalY;
	double GraphLegendWidth = 0.0;
    double GraphLegendHeight = 0.0;
    double GraphLegendDepth = 0.0;
	
	/**
	 * Model point of the previous graph-legend drag step, so each step moves the legend by the
	 * change only.
	 */
	double old_mouse_x = 0.0;
	double old_mouse_y = 0.0;
	
    double moving_x = 0.0;
    double moving_y = 0.0;
	// Distanc from legend to grid
	double xDistance,yDistance;
	
	// For grid and variable axes
	int m_XY, n_X_XY, num_Y_XY;
	/**
	 * XY plot selection: m_XY is the unstructured zone whose range is used, n_X_XY the x variable
	 * and n_Y_XY the num_Y_XY y variables; the i, j, k start and end values pick a line of nodes,
	 * walked along the first index whose end exceeds its start.
	 */
	int n_Y_XY[];
	int i_start_XY, i_end_XY;
	int j_start_XY, j_end_XY;
	int k_start_XY, k_end_XY;
	/**
	 * Orthographic x and y range for the XY plot, 1% wider than the graph range.
	 */
	double[] viewAreaMinXY = new double[2];
	double[] viewAreaMaxXY = new double[2];
	
	/**
	 * Graph data range; setRangeXY_MD and setRangeXY_UD recompute it from the data or from the
	 * range text fields.
	 */
	double graphXmin = 10.0;
	double graphXmax = 10.0;				
	double graphYmin = 10.0;
	double graphYmax = 10.0;

	/**
	 * The larger of the x and y spans, used by equal-aspect graphs and their axes.
	 */
	double garphmax_range;
	double graphXcent, graphYcent;
	
	/**
	 * Where the graph axes cross; set to the range minima whenever the range is computed from the
	 * data.
	 */
	double xLocation;
	double yLocation;
	
	//*****************************************************************************
	//
	// MOUSE VARIABLES
	//
	//*****************************************************************************
	int currCursorPoint_x,currCursorPoint_y;
	/**
	 * Axis of the incremental rotation, the cross product of the previous and current trackball
	 * vectors.
	 */
	double rot_x,rot_y,rot_z;
	double AxisX = 0.0;
	double AxisY = 0.0;
	// tranformation matrixes
	int[] m_viewport = new int[4];
	/**
	 * Viewport and matrices read back after the projection is loaded; every gluProject and
	 * gluUnProject call in the handlers uses these copies.
	 */
	double[] m_model = new double[16];
	double[] m_projection = new double[16];

	// Working coordinate
	double[] phy_x = new double[4];
	/**
	 * phy_x is the model point under the pointer at the last press (the midpoint of the
	 * unprojected near and far points, only entries 0 to 2 used); phy_x2 is the same at the last
	 * release.
	 */
	double[] phy_x2 = new double[3];
	double[] phy_x_start = new double[3];
	double[] phy_x_end = new double[3];
	double[] phy_move = new double[3]; 
	/**
	 * 0 after a press, 1 while dragging and 2 after a release; transfer_event pans and zooms only
	 * on 2.
	 */
	int current_mouse_mode;
	boolean initial_load = false;
	
	/************Zoom in, Zoom out**********/
	double[] zoomBoxMin = new double[2];
	/**
	 * Right-drag zoom rectangle in model units and in window pixels; drawZoomBox outlines the
	 * pixel copy, and both are zeroed when the zoom finishes.
	 */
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
	/**
	 * Percent of each index range, 0 to 100, used to choose the plane or zone shown while
	 * sweeping.
	 */
	int mesh_show_i_start = 0;
	int mesh_show_i_end = 100;
	int mesh_show_j_start = 0;
	int mesh_show_j_end = 100;
	int mesh_show_k_start = 0;
	int mesh_show_k_end = 100;	
	int mesh_show_m_start = 0;
	int mesh_show_m_end = 100;
	/**
	 * 0 draws the standard outline (outer planes in 3D, the k = 0 plane in 2D); a positive value
	 * draws every n-th plane and uses n as the node stride.
	 */
	int mesh_show_skip_index = 0;
	
	// vector
	double[] sta_vec = new double[3];
	/**
	 * sta_vec and end_vec are scratch start and end points reused by every vector-drawing method.
	 */
	double[] end_vec = new double[3];
	double vector_R_color,vector_G_color,vector_B_color;
	boolean vector_color_change = false;
	/**
	 * Data variable indices that supply the vector components; init sets the first two to 3 and 4.
	 */
	int[] n_vector_var = new int[3];
	/**
	 * Arrow-head spread in degrees, head length as a fraction of the shaft, and the scale from
	 * vector value to drawn length.
	 */
	double get_arrow_angle,arrow_ratio,vec_length;
	
	// streamline
	double delta_t;
	/**
	 * drawSingle and drawRake decide which seed lines are shown and which seed a control middle
	 * drag moves.
	 */
	boolean drawSingle,drawRake,showRegul,showAni;
	/**
	 * Number of entries in stline; createStreamLines replaces the array with one a single entry
	 * longer for each line it adds.
	 */
	int numOfStreamlines;
	/**
	 * Number of seeds spread along a rake, both ends included.
	 */
	int num_rake_input;
	int seed_3D;
	int currentTargetSeed;		// current line that is modifing
	StreamLine stline[];
	/**
	 * createStreamLines reads 1 as one seed at p1 and 2 as a rake of num_rake_input seeds; 0 stops
	 * seed input.
	 */
	int streamlineInputMode; 	// 0, single, 1, rake
	/**
	 * 0 draws streamlines as lines, 1 as points.
	 */
	int streamlineDrawType;
	double[] phy_x_prev = new double[3];
	double[] phy_x_curr = new double[3];
	/**
	 * Rake end points in window pixels for drawRakeLine.
	 */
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
	/**
	 * Sketch grid and snap step in model units; checkGridSpacingZoom rescales it by powers of ten
	 * after a zoom.
	 */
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
	/**
	 * Clicks taken so far toward the shape being added, 0 to 2; a one-element array so the
	 * keyboard dialog shares it.
	 */
	int clickAccumulated[] = new int[1];
	/**
	 * MouseEvent.BUTTON1 while a preview should follow the pointer between clicks, -1 once a shape
	 * is finished.
	 */
	int buttonForMove;
	double[] phy_x_1stclick = new double[3];//cartisian coordinate
	
	boolean drawAirfoil;
	/**
	 * Chooses which mesh display() draws in editing mode: stm when true, usm when false.
	 */
	boolean isMeshTypeStructured;

	/**
	 * Reader of the last geometry file opened; each reader method closes it in its finally block.
	 */
	FileReader rd;
	int texture; // image from imageicon
	
	/**
	 * Returns the file part of a class-path resource URL looked up relative to eDAVA, or prints an
	 * error and returns null when the resource is missing.
	 */
	private String createImageIcon(String path) 
	{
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
      
	/**
	 * Sets every display default and GL state when the canvas first has a context; it also creates
	 * glu and glut, which the mouse handlers call, so no handler may run before it.
	 */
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
		
		// Kept across repeated init calls so the geometry helper is built only once.
		if ( geomOp == null )
		{
			geomOp = new GeometryOperation();
		}
		
		gl = gld.getGL();
		glu = new GLU();
		glut = new GLUT();
		gl.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
		
		// define view volume for the first time
		viewVolMin[0] = -10.0;
		// A 20-unit cube until setRange fits the view to the data.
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
		// Each section starts empty, so the section drawers skip it until findSectionGeometryExec
		// fills it.
		sd[0] = new SectionData();
		sd[0].elmt_max = 0;
		sd[1] = new SectionData();
		sd[1].elmt_max = 0;
		sd[2] = new SectionData();
		sd[2].elmt_max = 0;
		
		numOfIsoSurfaces = 0;
		
		// working coordinates
		mvmatrix[0]=1.0;
		// Starts from the identity so the first composed rotation acts on untransformed data.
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
		// All zeros, so a resetViewVolume before setRange would load an empty box.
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
		
		gl.glShadeModel( GL.GL_SMOOTH );
		gl.glClearDepth(1.0f);
		gl.glEnable( GL.GL_DEPTH_TEST );
		// LEQUAL lets a primitive at the same depth as one already drawn still pass, which lines
		// redrawn over faces need.
		gl.glDepthFunc( GL.GL_LEQUAL );    
		gl.glHint( GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST ); 
		numOfStreamlines = 0;

	    // Filled polygons are pushed back by the offset so lines at the same depth, such as mesh
	    // edges over contour fills, win the depth test.
	    gl.glEnable( GL.GL_POLYGON_OFFSET_FILL );
	    gl.glPolygonOffset(1.0f,1.0f);
	    
		setViewVolume();
	}

	
	/**
	 * Loads the orthographic box into the projection and reads back the viewport and both matrices
	 * for picking. The modelview read here is the one left by the previous frame, because
	 * plotMeshedData composes this frame's rotation afterwards.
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
	 * Puts back the box saved by setRange, drops any pending rotation and clears the modelview; it
	 * also flags display() to repeat the reset at the start of the next frame.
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
	
	/**
	 * Pushes the projection and loads a pixel box with y growing downward, so the legend is drawn
	 * in the same pixels as mouse events; the caller must pop the projection. During a middle
	 * press that is not a legend drag, the legend is given its default size of 15 by 130 pixels,
	 * anchored at LegendLeft and LegendDown.
	 */
	public void setViewVolumeLegend()
	{
		// change viewvolume to plot legend
		gl.glMatrixMode( GL.GL_PROJECTION );
		gl.glPushMatrix();
		gl.glLoadIdentity(); 
		gl.glOrtho( 0.0, winWidth, winHeight, 0.0, -1.0, 1.0);
		
		if (buttonClick==2 && !legend_moving){
			LegendRight = LegendLeft + 15.0;
			LegendUp = LegendDown + 130;
		}
	}	
	
	/**
	 * Scales the x and y view extents about their centres by the ratio of new to old window size,
	 * so a resize keeps the on-screen scale. It reads winWidth and winHeight as the old size, so
	 * those must be updated only after this call. Example: x from -10 to 10 at 800 pixels and a
	 * new width of 1000 give half width 10*1000/800 = 12.5, so x runs from -12.5 to 12.5.
	 */
	public void setRangeDefault(int new_width, int new_height)
	{
		double oldVolMin_x = viewVolMin[0];
		double oldVolMax_x = viewVolMax[0];
		double oldVolMin_y = viewVolMin[1];
		double oldVolMax_y = viewVolMax[1];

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
		dataBoxMin[0] = xmin;
		dataBoxMax[0] = xmax;

		dataBoxMin[1] = ymin;
		dataBoxMax[1] = ymax;

		dataBoxMin[2] = zmin;
		dataBoxMax[2] = zmax;

		double xcent = 0.5 * ( xmin + xmax );
		double ycent = 0.5 * ( ymin + ymax );
		double zcent = 0.5 * ( zmin + zmax );
		
		// The largest data span sets the scale, so the data fits vertically and x is widened by
		// the window aspect. Example: x 0..4, y 0..2, z 0..0 in an 800 by 600 window gives
		// max_range 4, x from -0.667 to 4.667, y from -1 to 3 and z from -20 to 20.
		double max_range = xmax - xmin > ymax - ymin ? xmax - xmin : ymax - ymin;
		max_range = max_range > zmax - zmin ? max_range : zmax - zmin;
		
		viewVolMin[0] = xcent - 0.5 * max_range * winWidth/winHeight;
		viewVolMax[0] = xcent + 0.5 * max_range * winWidth/winHeight;

		viewVolMin[1] = ycent - 0.5 * max_range;
		viewVolMax[1] = ycent + 0.5 * max_range;

		// z is made ten times deeper than the data so rotated data stays between the near and far
		// planes.
		viewVolMin[2] = zcent - 0.5 * max_range * 10.0;
		viewVolMax[2] = zcent + 0.5 * max_range * 10.0;
		
		// Saved for resetViewVolume and the control-key reset.
		initViewVol[0] = viewVolMin[0]; 
		initViewVol[1] = viewVolMin[1]; 
		initViewVol[2] = viewVolMin[2]; 
		initViewVol[3] = viewVolMax[0]; 
		initViewVol[4] = viewVolMax[1]; 
		initViewVol[5] = viewVolMax[2]; 
		
		// The rotation centre starts at the middle of the view box.
		for (int n=0 ;n<3 ; n++)
		{
			rotation_cent[n] = 0.5*(viewVolMin[n] + viewVolMax[n]);
		}		
		
		setViewVolume();
		glc.repaint();
	}
	

	/**
	 * Applies view changes that need both ends of a drag: after a right-button release it
	 * recentres on the drag midpoint and zooms by the horizontal drag length; during a left drag
	 * on the graph legend it moves the legend. Does nothing while control is held or before any
	 * mouse event.
	 */
	public void transfer_event()
	{
		if ( controlInput == true ) return ;		
		
		if ( keep_e != null )
		{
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

						// Pan first: the view moves by the offset of the drag midpoint from the
						// window centre, as a fraction of the window. y takes the opposite sign
						// because window y grows downward.
						viewVolMin[0] = viewVolMin[0] - ( viewVolMaxOld[0] - viewVolMinOld[0] ) * ((double)winWidth / 2 - ((double)clickReleasePoint_x+(double)clickPressPoint_x)/2 ) / ((double)winWidth);
						viewVolMax[0] = viewVolMax[0] - ( viewVolMaxOld[0] - viewVolMinOld[0] ) * ((double)winWidth / 2 - ((double)clickReleasePoint_x+(double)clickPressPoint_x)/2 ) / ((double)winWidth);
							
						viewVolMin[1] = viewVolMin[1] + ( viewVolMaxOld[1] - viewVolMinOld[1] ) * ((double)winHeight/2 - ((double)clickReleasePoint_y+(double)clickPressPoint_y)/2 ) / ((double)winHeight);
						viewVolMax[1] = viewVolMax[1] + ( viewVolMaxOld[1] - viewVolMinOld[1] ) * ((double)winHeight/2 - ((double)clickReleasePoint_y+(double)clickPressPoint_y)/2 ) / ((double)winHeight);
					
						for ( int n = 0; n < 2; n++ )
						{
							viewVolMinOld[n] = viewVolMin[n];
							viewVolMaxOld[n] = viewVolMax[n];	
						}
					
						// zoom by the horizontal drag distance
						if ( clickPressPoint_x < clickReleasePoint_x )
						{
							
								// Dragging right zooms in by the ratio drag length / window
								// height, dragging left zooms out by its inverse. Example: with a
								// window 600 pixels high, a 150-pixel drag to the right makes both
								// spans a quarter of before, and the same drag to the left makes
								// them four times larger.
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
				
					// The zoom rectangle is cleared so drawZoomBox stops outlining it.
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
				
				// Every legend anchor moves by the change in the pointer's model point since the
				// previous step.
				LegLineStart += moving_x;
				LegLineEnd += moving_x;
				LegNameStart += moving_x;
				
				init_intervalY += moving_y;
				old_mouse_x = phy_x[0];	
				old_mouse_y = phy_x[1];						
				
			}				
			// Only a release repaints here; mouseDragged repaints on its own.
			if ( current_mouse_mode == 2 )
			{
				glc.repaint();
			}
		}
	}
	
	/*
	 Maps window pixel coordinates onto the virtual trackball sphere
	 Input: px, py
	 Output: unit vector v[0], v[1], v[2]
	 */
	public void trackball( int px, int py, double v[] )
	{ 
		double width 	= dataBoxMax[0] - dataBoxMin[0];
		double height 	= dataBoxMax[1] - dataBoxMin[1];
		double widthHeight	= (width + height) / 2.0;
		double rot_cent_x = rotation_cent[0];
		double rot_cent_y = rotation_cent[1];	
		// The pixel is mapped into a square of side widthHeight centred on rotation_cent, with
		// window y flipped, and taken relative to the centre. Example: the window centre gives x =
		// y = 0, so v = (0, 0, radius), which normalises to (0, 0, 1).
		double xabs = rotation_cent[0] - widthHeight / 2.0 + px / ((double)winWidth) * widthHeight;
		double yabs = rotation_cent[1] + widthHeight / 2.0 - py / ((double)winHeight) * widthHeight;
		double x = xabs - rot_cent_x;
  	    double y = yabs - rot_cent_y;
		// The sphere radius is half the diagonal of the data box's x-y extent, so setRange must
		// have given the data box a nonzero size or the final normalisation divides by zero.
		double radius = Math.sqrt( width * width + height * height ) / 2.0;
		double a;
		double d;
	    
		// Points beyond the sphere's silhouette are pulled back onto its rim with z = 0, so
		// dragging far outside the sphere still gives a direction.
		d = ( x * x + y * y > radius*radius ) ? ( radius / Math.sqrt(x*x+y*y) ) : 1.0;
	    v[0] = x * d;
	    v[1] = y * d;
	    v[2] = Math.sqrt(radius*radius - ( v[0]*v[0] + v[1]*v[1] ) > 0 ? radius*radius - (v[0]*v[0] + v[1]*v[1]) : 0);
	    a = 1.0 / Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]);
	    v[0] *= a;  v[1] *= a;  v[2] *= a;

	}
	
	/**
	 * Turns the trackball step from lastPos to curPos into rotation_angle, in degrees from the
	 * arccosine of their dot product, and an axis from their cross product, then makes curPos the
	 * new lastPos so the next call yields only the next increment. Only left drags rotate; every
	 * call repaints.
	 */
	public void rotation_event() {
		double dx, dy, dz;
		if (this.buttonClick == 1 )
		{
			dx = curPos[0] - lastPos[0];
		    dy = curPos[1] - lastPos[1];
		    dz = curPos[2] - lastPos[2];
		    if (dx != 0 || dy != 0 || dz != 0) {
		        rotation_angle =  57.29577951308232 * Math.acos( curPos[0]*lastPos[0] + curPos[1]*lastPos[1] + curPos[2]*lastPos[2] ); // * 180.0 / PI
		        rot_x   =   lastPos[1]*curPos[2] - lastPos[2]*curPos[1];
		        rot_y   =   lastPos[2]*curPos[0] - lastPos[0]*curPos[2];
		        rot_z   =   lastPos[0]*curPos[1] - lastPos[1]*curPos[0];
		        lastPos[0] = curPos[0]; lastPos[1] = curPos[1]; lastPos[2] = curPos[2];
		    }
		}
		glc.repaint();  
	}
	
	/**
	 * Draws one frame. A pending view reset runs first and the whole window is cleared; data plots
	 * come before the editing meshes, and the zoom rectangle is drawn last in window pixels.
	 * Nothing but that rectangle is drawn while mzd, usm and stm are all unset.
	 */
	public void display(GLAutoDrawable drawable) {
		if (resetViewVolmeStarted) resetViewVolumeInner();
	
		gl.glClear( GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		gl.glColor3f(1.0f, 1.0f, 1.0f);
		gl.glViewport(0, 0, winWidth, winHeight);
	    // bind a generated texture while no mesh data is loaded
	    if (!meshData_Ready) {
	    	gl.glEnable(GL.GL_TEXTURE_2D);
	        texture = genTexture(gl);	        
	        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
	        Object o = null;
	    }
		// Data of dimension 2 or 3 goes to the zone plot, one-dimensional data to the XY graph.
		if ( mzd != null && mzd.dataDimension > 1 ) {
			plotMeshedData();
		} else if ( mzd != null && mzd.dataDimension == 1) {
			plotXYData();
		}
		// Editing mode composes the view rotation itself, since the mesh drawers do not.
		if (ProgramMode == 1) prepareModelViewSetting();
		if ( usm != null && !isMeshTypeStructured) plotUnstructuredMesh();
		if (stm != null && isMeshTypeStructured) plotStructuredMesh();
		
		drawZoomBox();
		gl.glFlush();

	}
	
	/**
	 * Stores the first seed's pick ray and starts its current point at the middle of the ray.
	 */
	public void createSeed1Line( double x1, double y1, double z1, double x2, double y2, double z2) 
	{
		seed1_start[0] = x1;
		seed1_start[1] = y1;
		seed1_start[2] = z1;
		seed1_end[0]   = x2;
		seed1_end[1]   = y2;
		seed1_end[2]   = z2;
		for (int n = 0; n < 3; n ++) {
			seed1_current[n] = 0.5 * (seed1_start[n] + seed1_end[n]);
		}
	}
	
	/**
	 * Collapses the probe line to one point, used in 2D where the pick ray has already been cut at
	 * z = 0; the current point is that point.
	 */
	public void createProbeLine2D( double x1, double y1, double z1) 
	{
		probe_start[0] = x1;
		probe_start[1] = y1;
		probe_start[2] = z1;
		probe_end[0]   = x1;
		probe_end[1]   = y1;
		probe_end[2]   = z1;
		for (int n = 0; n < 3; n ++) {
			probe_current[n] = 0.5 * (probe_start[n] + probe_end[n]);
		}
	}
	
	/**
	 * Stores a 3D probe line, the release ray in mouseReleased; findProbeCurrent3D then slides the
	 * probe along it.
	 */
	public void createProbeLine3D( double x1, double y1, double z1, 
			                       double x2, double y2, double z2) 
	{
		probe_start[0] = x1;
		probe_start[1] = y1;
		probe_start[2] = z1;
		probe_end[0]   = x2;
		probe_end[1]   = y2;
		probe_end[2]   = z2;
		for (int n = 0; n < 3; n ++) {
			probe_current[n] = 0.5 * (probe_start[n] + probe_end[n]);
		}
	}
	
	/**
	 * Probes 2D data at probe_current: probe_value gets the point's x and y and the interpolated
	 * variables, and probe_index and probe_success are set. Structured zones are searched first
	 * and the first zone holding the point wins; unstructured zones are searched after, and a hit
	 * there overwrites the values. The pixel arguments are not used.
	 */
	public void findProbeCurrent2D ( int x_in, int y_in ) {
		// Allocated once, sized by the variable count of the data loaded at the time.
		if (probe_value == null) probe_value = new double [mzd.numOfVariables];
		if (mzd.numOfZones > 0) {
			// The layout of probe_index depends on the grid kind, so its length is checked on
			// every call.
			if (probe_index == null || probe_index.length != 3) probe_index = new int [3];
		} else if (mzd.numOfUZones > 0) {
			if ( probe_index == null || probe_index.length != mzd.ud[0].cellType + 2) 
				probe_index = new int [mzd.ud[0].cellType + 2];
		}
		
		// -999 marks the values left unfound when no cell holds the point.
		for (int n = 0; n < mzd.numOfVariables; ++n) {
			probe_value[n] = -999.;
		}
		for (int n = 0; n < 2; ++n) {
			probe_value[n] = probe_current[n];
		}
		probe_success = false;
		if (mzd.numOfZones > 0) {
			for (int m = 0; m < mzd.numOfZones; ++m) {
				if (interplatePointInsideCell2D (probe_current, m, probe_value) ) {
					probe_success = true;
					break;	
				}
			}
		}
		if (mzd.numOfUZones > 0) {
			for (int m = 0; m < mzd.numOfUZones; ++m) {
				if (interplatePointInsideCell2DU (probe_current, m, probe_value) ) {
					probe_success = true;
					return;	
				}
			}
		}
	}
	
	/**
	 * @param cur_pt point in physical coordinates
	 * @param m zone index
	 * @param value_out receives the interpolated values
	 * @return true if a cell containing the point was found
	 */
	public boolean interplatePointInsideCell2D ( double[] cur_pt, int m, double[] value_out) {
		double[][] p = new double[4][2];
		double[][] v = new double[4][mzd.numOfVariables];
		double[] cell_min = new double[2];
		double[] cell_max = new double[2];
		int imax, jmax;
		imax = mzd.md[m].imax;
		jmax = mzd.md[m].jmax;
		// Only the k = 0 plane is searched, so this serves 2D zones.
		int k = 0;
		for (int j = 0; j < jmax - 1; ++j) {
			for (int i = 0; i < imax - 1; ++i) {
				for (int n = 0; n < 2; ++n) {
					// Corners run counter-clockwise in index space: (i,j), (i+1,j), (i+1,j+1),
					// (i,j+1). Variables 0 and 1 are the x and y coordinates.
					p[0][n] =  mzd.md[m].dataValue[n][k*jmax*imax+j*imax+i];
					p[1][n] =  mzd.md[m].dataValue[n][k*jmax*imax+j*imax+(i+1)];
					p[2][n] =  mzd.md[m].dataValue[n][k*jmax*imax+(j+1)*imax+(i+1)];
					p[3][n] =  mzd.md[m].dataValue[n][k*jmax*imax+(j+1)*imax+i];
				}
				for (int n = 0; n < mzd.numOfVariables; ++n) {
					v[0][n] =  mzd.md[m].dataValue[n][k*jmax*imax+j*imax+i];
					v[1][n] =  mzd.md[m].dataValue[n][k*jmax*imax+j*imax+(i+1)];
					v[2][n] =  mzd.md[m].dataValue[n][k*jmax*imax+(j+1)*imax+(i+1)];
					v[3][n] =  mzd.md[m].dataValue[n][k*jmax*imax+(j+1)*imax+i];
				}
				for (int n = 0; n < 2; ++n) {
					cell_min[n] = p[0][n];
					cell_max[n] = p[0][n];
					for (int c = 1; c < 4; ++ c ) {
						cell_min[n] = (cell_min[n] < p[c][n]) ? cell_min[n] : p[c][n];
						cell_max[n] = (cell_max[n] > p[c][n]) ? cell_max[n] : p[c][n];
					}
				}
				// A positive product means the point lies on the same side of both the minimum and
				// the maximum, outside the cell's bounding box, so most cells are rejected before
				// any area work.
				if ((cell_min[0]-cur_pt[0])*(cell_max[0]-cur_pt[0]) > 0 ||
						(cell_min[1]-cur_pt[1])*(cell_max[1]-cur_pt[1]) > 0)
					continue;
				double tri_area_4, tri_area_2;
				tri_area_4 = 0;
				// Point-in-cell test: the four triangles from the point to each edge are summed
				// and compared with the cell area taken as two triangles split on the 0-2
				// diagonal. For a point inside they match; the 0.1% allowance accepts points on an
				// edge despite rounding.
				for (int c = 0; c < 4; ++c) {
					int cp1;
					cp1 = c + 1;
					cp1 = (cp1 < 4) ? cp1 : 0;
				    tri_area_4 += geomOp.triangleAreaInXY( cur_pt, p[c], p[cp1]);
				}
				tri_area_2 = geomOp.triangleAreaInXY( p[0], p[1], p[2] )
			           +
			           geomOp.triangleAreaInXY( p[0], p[2], p[3] );
			    if (tri_area_4 > tri_area_2 * 1.001) continue;
			    else {
			    	// Values are interpolated in two steps: the vertical line through the point
			    	// crosses cell edges, each crossing giving a y and edge-interpolated values,
			    	// and the highest and lowest crossings are kept; the values are then
			    	// interpolated in y between those two.
			    	double[] v_upp = new double[mzd.numOfVariables];
			    	double[] v_low = new double[mzd.numOfVariables];
			    	double y_upp = -1.e10;
			    	double y_low =  1.e10;
			    	for (int c = 0; c < 4; ++c) {
						int cp1;
						cp1 = c + 1;
						cp1 = (cp1 < 4) ? cp1 : 0;
						if ((p[c][0]-cur_pt[0])*(p[cp1][0]-cur_pt[0]) <= 0) {
						    double y_intersect;
						    y_intersect = p[c][1] + (p[cp1][1]-p[c][1])*(cur_pt[0] - p[c][0])/(p[cp1][0]-p[c][0]);
						    if (y_intersect > y_upp) {
						    	y_upp = y_intersect;
						    	for (int n = 1; n < mzd.numOfVariables; ++n) {
						    		v_upp[n] = v[c][n] + (v[cp1][n]-v[c][n])*(cur_pt[0] - p[c][0])/(p[cp1][0]-p[c][0]);
						    	}
						    }
						    if (y_intersect < y_low) {
						    	y_low = y_intersect;
						    	for (int n = 1; n < mzd.numOfVariables; ++n) {
						    		v_low[n] = v[c][n] + (v[cp1][n]-v[c][n])*(cur_pt[0] - p[c][0])/(p[cp1][0]-p[c][0]);
						    	}	
						    }
						}
			    	}

			    	// When both crossings coincide the lower values are used as they are. Example:
			    	// a unit square with a variable at 0 along the bottom and 10 along the top,
			    	// point (0.5, 0.25): y_low 0 with value 0, y_upp 1 with value 10, result 2.5.
			    	if (y_upp == y_low) {
			    		for (int n = 2; n < mzd.numOfVariables; ++n) {
			    			value_out[n] = v_low[n];
			    		}
			    	} else {
			    		for (int n = 2; n < mzd.numOfVariables; ++n) {
			    			value_out[n] = v_low[n] + (v_upp[n] - v_low[n])*( cur_pt[1] - y_low) / (y_upp - y_low);
			    		}
			    	}
					// The hit cell's zone and indices go to the shared probe_index field.
					probe_index[0] = m;
					probe_index[1] = i;
					probe_index[2] = j;
					return  true;
				}    
			}// loop i
		} // loop j
		return false;
	}

	/**
	 * @param cur_pt point in physical coordinates
	 * @param m zone index
	 * @param value_out receives the interpolated values
	 * @return true if a cell containing the point was found
	 */
	public boolean interplatePointInsideCell2DU ( double[] cur_pt, int m, double[] value_out) {
		// Here imax is the cell count and jmax the corners per cell; nodeIndex[corner][cell] gives
		// the node numbers.
		int imax, jmax, cp1;
		imax = mzd.ud[m].nelmt;
		jmax = mzd.ud[m].cellType;

		double[][] p = new double[jmax][2];
		double[][] v = new double[jmax][mzd.numOfVariables];
		double[] cell_min = new double[2];
		double[] cell_max = new double[2];
		double[] cent = new double[2];
		double[] dist_pt_corner = new double[jmax];
		double[] weight_corner = new double[jmax];
		

		for (int i = 0; i < imax; ++i) {
			for ( int j = 0; j < jmax; ++j) {
				for (int n = 0; n < 2; ++n) {
					p[j][n] =  mzd.ud[m].nodeValue[n][mzd.ud[m].nodeIndex[j][i]];
				}
				for (int n = 0; n < mzd.numOfVariables; ++n) {
					v[j][n] =  mzd.ud[m].nodeValue[n][mzd.ud[m].nodeIndex[j][i]];
				}
			}
			for (int n = 0; n < 2; ++n) {
				cell_min[n] = p[0][n];
				cell_max[n] = p[0][n];
				for (int c = 1; c < jmax; ++ c ) {
					cell_min[n] = (cell_min[n] < p[c][n]) ? cell_min[n] : p[c][n];
					cell_max[n] = (cell_max[n] > p[c][n]) ? cell_max[n] : p[c][n];
				}
			}
			if ((cell_min[0]-cur_pt[0])*(cell_max[0]-cur_pt[0]) > 0 ||
					(cell_min[1]-cur_pt[1])*(cell_max[1]-cur_pt[1]) > 0)
				continue;
			
			// The cell's own area is taken as the fan of triangles from its corner centroid, which
			// fits a convex cell with any number of corners.
			for (int n = 0; n < 2; ++n) {
				cent[n] = 0;
				for (int c = 0; c < jmax; ++ c ) {
					cent[n] += p[c][n];
				}
				cent[n] /= jmax;
			}
			
			double tri_area_4, tri_area_2;
			tri_area_4 = 0;
			tri_area_2 = 0;
			for (int c = 0; c < jmax; ++c) {
				cp1 = c + 1;
				cp1 = (cp1 < jmax) ? cp1 : 0;
			    tri_area_4 += geomOp.triangleAreaInXY( cur_pt, p[c], p[cp1]);
			    tri_area_2 += geomOp.triangleAreaInXY( cent, p[c], p[cp1]);
			}

			// The point counts as outside when the fan from it exceeds the centroid fan by more
			// than 0.1%.
			if (tri_area_4 > tri_area_2 * 1.001 ) continue;
			else {
				// Values inside are inverse-distance weighted over the corners. Example with three
				// corners at distances 1, 1 and 2: weights 1, 1 and 0.5, sum 2.5, shares 0.4, 0.4
				// and 0.2. A point exactly on a corner takes that corner's values, so no division
				// by zero happens.
				double weight_sum = 0;
				int identical_corner = -1;
				for (int c = 0; c < jmax; ++c) {
					dist_pt_corner[c] = geomOp.calcDistance2Points2D(cur_pt,p[c]);
				    if (dist_pt_corner[c] == 0) {
				    	identical_corner = c;
				    	break;
				    }
				    weight_corner[c] = 1.0 / dist_pt_corner[c];
				    weight_sum += weight_corner[c]; 
				}
				 if (identical_corner >= 0) {
					 // Outputs start at index 2 because entries 0 and 1 already hold the point's
					 // coordinates.
					 for (int n = 2; n < mzd.numOfVariables; ++n ) {
						 value_out[n] = v[identical_corner][n];
					 }
				 } else {
					 for (int n = 2; n < mzd.numOfVariables; ++n ) {
						 value_out[n] = 0;
						 for (int c = 0; c < jmax; ++c)  {
							 value_out[n] += weight_corner[c] / weight_sum * v[c][n]; 
						 }
					 }
				 }
				 probe_index[0] = m;
				 probe_index[1] = i;
				 // Corner node numbers fill the rest of probe_index as far as its length allows.
				 for (int j = 0; j < jmax; ++j) {
					 if (2+j < probe_index.length) probe_index[2+j] = mzd.ud[m].nodeIndex[j][i]; 
				 }
				 return true;
			}    	
		
		} // loop i
		
		return false;
	}
	
	/**
	 * Probes 3D structured data. The probe line's ends are projected to the window, the point on
	 * the projected segment whose window x equals x_in is found with its depth, and it is
	 * unprojected into probe_current, so the probe slides along the 3D line with the mouse's
	 * horizontal position. Example: ends projected at x 100 and 300 and the mouse at 150 put the
	 * probe a quarter of the way along. Only structured zones are searched.
	 */
	public void findProbeCurrent3D ( int x_in, int y_in ) {
		double[] probe1 = new double[3];
		double[] probe2 = new double[3];
		double[] probe_new = new double[3];
		
		if (probe_value == null) probe_value = new double [mzd.numOfVariables];
		if (mzd.numOfZones > 0) {
			if (probe_index == null || probe_index.length != 4) probe_index = new int [4];
		} else if (mzd.numOfUZones > 0) {
			if ( probe_index == null || probe_index.length != mzd.ud[0].cellType + 2) 
				probe_index = new int [mzd.ud[0].cellType + 2];
		}
		
		
		for (int n = 0; n < mzd.numOfVariables; ++n) {
			probe_value[n] = -999.;
		}
		glu.gluProject(probe_start[0], probe_start[1], probe_start[2], 
				       m_model, 0, m_projection, 0, m_viewport, 0, probe1, 0);
		glu.gluProject(probe_end[0], probe_end[1], probe_end[2], 
				m_model, 0, m_projection, 0, m_viewport, 0, probe2, 0);
		
		for (int n = 0; n < 3; ++n) {
			probe_new[n] = probe1[n] + (x_in-probe1[0]) / (probe2[0]-probe1[0])*(probe2[n]-probe1[n]);
		}
		glu.gluUnProject(probe_new[0], probe_new[1], probe_new[2], m_model, 0, m_projection, 0, m_viewport, 0, probe_current, 0);
		
		for (int n = 0; n < 3; ++n) {
			probe_value[n] = probe_current[n];
		}
		probe_success = false;
		if (mzd.numOfZones > 0) {
			for (int m = 0; m < mzd.numOfZones; ++m) {
				if (interplatePointInsideCell3D (probe_current, m, probe_value) ) {
					probe_success = true;
					return;	
				}
			}
		}
	}
	
	/**
	 * @param cur_pt point in physical coordinates
	 * @param m zone index
	 * @param value_out receives the interpolated values
	 * @return true if a cell containing the point was found
	 */
	public boolean interplatePointInsideCell3D ( double[] cur_pt, int m, double[] value_out) {
		double[][] p = new double[8][3];
		double[][] v = new double[8][mzd.numOfVariables];
		double[] cell_min = new double[3];
		double[] cell_max = new double[3];
		double[] weight_corner = new double[8];
		double[] dist_pt_corner = new double[8];
	
		// Also leaves the shared md field on zone m; the drawing methods set md again before they
		// use it.
		md = mzd.md[m];
		int imax, jmax, kmax;
		imax = md.imax;
		jmax = md.jmax;
		kmax = md.kmax;
		for (int k = 0; k < kmax - 1; ++k) {
			for (int j = 0; j < jmax - 1; ++j) {
				for (int i = 0; i < imax - 1; ++i) {
					for (int n = 0; n < 3; ++n) {
						// Corners 0-3 form the k face counter-clockwise in i and j, and 4-7 are
						// the same corners at k+1.
						p[0][n] =  md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i];
						p[1][n] =  md.dataValue[n][k*md.jmax*md.imax+j*md.imax+(i+1)];
						p[2][n] =  md.dataValue[n][k*md.jmax*md.imax+(j+1)*md.imax+(i+1)];
						p[3][n] =  md.dataValue[n][k*md.jmax*md.imax+(j+1)*md.imax+i];
						p[4][n] =  md.dataValue[n][(k+1)*md.jmax*md.imax+j*md.imax+i];
						p[5][n] =  md.dataValue[n][(k+1)*md.jmax*md.imax+j*md.imax+(i+1)];
						p[6][n] =  md.dataValue[n][(k+1)*md.jmax*md.imax+(j+1)*md.imax+(i+1)];
						p[7][n] =  md.dataValue[n][(k+1)*md.jmax*md.imax+(j+1)*md.imax+i];
					}
					for (int n = 0; n < mzd.numOfVariables; ++n) {
						v[0][n] =  md.dataValue[n][k*md.jmax*md.imax + j*md.imax+i];
						v[1][n] =  md.dataValue[n][k*md.jmax*md.imax + j*md.imax+(i+1)];
						v[2][n] =  md.dataValue[n][k*md.jmax*md.imax + (j+1)*md.imax+(i+1)];
						v[3][n] =  md.dataValue[n][k*md.jmax*md.imax + (j+1)*md.imax+i];
						v[4][n] =  md.dataValue[n][(k+1)*md.jmax*md.imax + j*md.imax+i];
						v[5][n] =  md.dataValue[n][(k+1)*md.jmax*md.imax + j*md.imax+(i+1)];
						v[6][n] =  md.dataValue[n][(k+1)*md.jmax*md.imax + (j+1)*md.imax+(i+1)];
						v[7][n] =  md.dataValue[n][(k+1)*md.jmax*md.imax + (j+1)*md.imax+i];
					}
					for (int n = 0; n < 3; ++n) {
						cell_min[n] = p[0][n];
						cell_max[n] = p[0][n];
						for (int c = 1; c < 8; ++ c ) {
							cell_min[n] = (cell_min[n] < p[c][n]) ? cell_min[n] : p[c][n];
							cell_max[n] = (cell_max[n] > p[c][n]) ? cell_max[n] : p[c][n];
						}
					}
					// Bounding-box rejection as in the 2D case, on all three axes.
					if ((cell_min[0]-cur_pt[0])*(cell_max[0]-cur_pt[0]) > 0 ||
							(cell_min[1]-cur_pt[1])*(cell_max[1]-cur_pt[1]) > 0 ||
							(cell_min[2]-cur_pt[2])*(cell_max[2]-cur_pt[2]) > 0)
						continue;
					
					double vol_ori, vol_cur;
					vol_ori = geomOp.getHexaVolume(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7]);
					
					/* iterate through the 6 faces of the hexahedron */
					vol_cur = geomOp.getPyramidVolume(p[0], p[1], p[2], p[3], cur_pt)
					         +
					         geomOp.getPyramidVolume(p[4], p[7], p[6], p[5], cur_pt)
					         +
					         geomOp.getPyramidVolume(p[0], p[4], p[5], p[1], cur_pt)
					         +
					         geomOp.getPyramidVolume(p[1], p[5], p[6], p[2], cur_pt)
					         +
					         geomOp.getPyramidVolume(p[2], p[6], p[7], p[3], cur_pt)
					         +
					         geomOp.getPyramidVolume(p[3], p[7], p[4], p[0], cur_pt);
				    // The point is inside when the six pyramids from it to the faces add up to the
				    // cell volume within 0.1%; a point outside adds extra volume.
				    if (vol_cur > vol_ori * 1.001) continue;
				    else {
				    	// Inverse-distance weights over the eight corners, and a point on a corner
				    	// copies that corner's values; outputs start at index 3, after the
				    	// coordinates.
				    	double weight_sum = 0;
				    	int identical_corner = -1;
				    	for (int c = 0; c < 8; ++c) {
				    		dist_pt_corner[c] = geomOp.calcDistance2Points3D(cur_pt,p[c]);
				    		if (dist_pt_corner[c] == 0) {
				    			identical_corner = c;
				    			break;
				    		}
				    		weight_corner[c] = 1.0 / dist_pt_corner[c];
				    		weight_sum += weight_corner[c]; 
				    	}
				    	if (identical_corner >= 0) {
				    		for (int n = 3; n < mzd.numOfVariables; ++n ) {
				    			value_out[n] = v[identical_corner][n];
				    		}
				    	} else {
				    		for (int n = 3; n < mzd.numOfVariables; ++n ) {
				    			value_out[n] = 0;
				    			for (int c = 0; c < 8; ++c)  {
				    				value_out[n] += weight_corner[c] / weight_sum * v[c][n]; 
				    			}
				    		}
				    	}
				    	probe_index[0] = m;
				    	probe_index[1] = i;
				    	probe_index[2] = j;
				    	probe_index[3] = k;
				    	
				    	return  true;
				    }    	
				}// loop i
			} // loop j
		}// loop k
		return false;
	}

	
	/**
	 * Returns 1 or 2, whichever seed's current point projects nearer the pixel in squared window
	 * distance; a tie returns 1.
	 */
	public int findStreamlineSeedNearer(int x_in, int y_in){
		double probe1[] = new double [3];
		double probe2[] = new double [3];
		glu.gluProject( seed1_current[0], seed1_current[1], seed1_current[2], m_model, 0, m_projection, 0, m_viewport, 0, probe1, 0);	
		glu.gluProject( seed2_current[0], seed2_current[1], seed2_current[2], m_model, 0, m_projection, 0, m_viewport, 0, probe2, 0);	

		// window y runs downward, GL viewport y runs upward
		int y_in_updown = m_viewport[3]-y_in-1;
		
		double dist1 = (probe1[0]-x_in)*(probe1[0]-x_in)+(probe1[1]-y_in_updown)*(probe1[1]-y_in_updown);
		double dist2 = (probe2[0]-x_in)*(probe2[0]-x_in)+(probe2[1]-y_in_updown)*(probe2[1]-y_in_updown);
		
		if(dist2<dist1) return 2;
		else return 1;
	}
	
	/**
	 * Slides seed 1 or 2 along its own pick ray to the point whose projected window x equals x_in,
	 * as findProbeCurrent3D does, and shows the result in that seed's text fields.
	 */
	public void findStreamlineSeedCurrent(int seed, int x_in, int y_in){
		double probe1[] = new double [3];
		double probe2[] = new double [3];
		
		double probe_new[] = new double [3];
		double seed_current_new[] = new double [3];		
		
		if(seed==1){
			glu.gluProject( seed1_start[0], seed1_start[1], seed1_start[2], m_model, 0, m_projection, 0, m_viewport, 0, probe1, 0);	
			glu.gluProject( seed1_end[0], seed1_end[1], seed1_end[2], m_model, 0, m_projection, 0, m_viewport, 0, probe2, 0);
			
			for(int n=0; n<3; n++){probe_new[n] = probe1[n]+ (x_in-probe1[0])/(probe2[0]-probe1[0])*(probe2[n]-probe1[n]);}	
			            
			        glu.gluUnProject( probe_new[0], probe_new[1], probe_new[2], m_model,0, m_projection,0, m_viewport, 0, seed_current_new, 0);
					for(int n=0; n<3; n++){seed1_current[n] = seed_current_new[n];}
					
					// (int)(v*1000)/1000.0 keeps three decimals by truncating toward zero: 1.23456
					// shows as 1.234 and -1.23456 as -1.234.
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
	
	/**
	 * Adds streamlines for seeds taken from p1 and p2 and appends them to stline. In 2D each seed
	 * gets one line per structured zone and one per unstructured zone, each traced inside its own
	 * zone; in 3D each seed gets one line traced through the whole multi-zone set, and only when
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
						// Growing by one: the array is rebuilt one entry longer with the old
						// references copied in, so numOfStreamlines equals stline.length
						// afterwards.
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
			}else if(streamlineInputMode==2){
				// Rake seeds are spaced evenly with both ends included, which needs num_rake_input
				// of at least 2. Example: 10 seeds from (0, 0) to (9, 0) lie at x = 0, 1, ..., 9.
				for (int irake=0; irake<num_rake_input; irake++){
					double x_in, y_in, z_in;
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
				// Runs once with irake = 0, so the single seed is p1 itself.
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
				seed1_start[n]=seed2_start[n]=seed1_current[n];
				seed1_end[n]=seed2_end[n]=seed1_current[n];
				seed2_current[n]=seed1_current[n];
			}
			
		}
	}
	/**
	 * Draws the multi-zone plot. The projection is reloaded, then the modelview becomes
	 * T(c)·R·T(-c) times the matrix left by the previous frame, so each frame's rotation increment
	 * turns the scene about screen-fixed axes through rotation_cent on top of all earlier turns.
	 */
	public void plotMeshedData(){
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
        
        
	if(mzd!=null){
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
				// Deferred section and isosurface work runs here inside display, since
				// reorderIntersectPoints uses the GL matrix stack; the wait box that
				// findIsoSurface3D opened is closed afterwards.
				if (section_started) {findSectionGeometryExec(section_variable, section_value); section_started=false;}
				if (iso_started) {findIsoSurface3DExec(); iso_started=false; mb.dispose();}
				
	            // Fills are drawn before mesh lines and overlays; LEQUAL and the polygon offset
	            // keep the later lines visible.
	            if (showContour) drawContour();
				if (showMesh) drawMesh();
				if (objBlocking) drawObjBlocking();
	            if (showVector) drawVector();
	            if(showStreamline) drawStreamline();            
	            if (showBoundary) drawBoundary();

	            if(showLinePlotCurrent) drawLinePlot();

	            // The legend is drawn in window pixels: setViewVolumeLegend pushes the projection
	            // and the modelview is pushed as identity; both are popped afterwards and
	            // MODELVIEW is left current, as the later drawing expects.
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
			// The zoom rectangle, seed lines, rake and probe are overlays drawn after the data so
			// it does not hide them.
			if(PlotMode != 1){
				drawZoomBox();
			}
			
			if (showStreamline && (mzd.dataDimension == 3) && PlotMode != 1) {
				drawStreamSeedLine();
			}
			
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
	 * Same projection set-up and rotation composition as plotMeshedData, for the editing views,
	 * which draw no data themselves.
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
	
	/**
	 * Draws the unstructured mesh editor layers in this order: sketch grid, snap marker,
	 * background elements, geometry, axes, selection boxes, boundary groups, then mesh nodes,
	 * fronts, cell outlines and filled cells.
	 */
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
        
        if(showBC){
            // Element-node connectivity is built the first time boundaries are shown, and the node
            // and cell counts are reported that once.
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
	 * Draws the structured mesh editor; activeTab chooses the overlays: boundary labels on 4, DB
	 * edges on 2 and 3, mesh edges on 2.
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
	 * Outlines every surface block that has nodes: one strip per j row, then one per i column,
	 * where xy[i][j] holds a node's x and y.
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
	 * Fills each block cell as a quad; drawn after the outlines in plotStructuredMesh, the polygon
	 * offset keeps those lines visible.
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
	
	/**
	 * Marks every node of every surface block as a blue point.
	 */
	void plotStructuredMeshNode(){
		
		if(stm.n_ssg<=0) return;
		gl.glColor3f(0.0f, 0.0f, 1.0f);
		gl.glPointSize(3.0f);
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
    
    

    /**
     * Outlines each block's four sides in a colour that cycles black, red, green, blue with the
     * block number.
     */
    void plotStructuredMeshBlockBoundary() {

        int i, j;
        if(stm.n_ssg <= 0) return;
        gl.glLineWidth(2.0f);
        for(int n = 0; n < stm.n_ssg; n++) {

            if(stm.i_ssg[n].imax*stm.i_ssg[n].jmax <= 0) continue;

            if(n%4 == 0)
                gl.glColor3f(0.0f, 0.0f, 0.0f);
            else if(n%4 == 1)
                gl.glColor3f(1.0f, 0.0f, 0.0f);
            else if(n%4 == 2)
                gl.glColor3f(0.0f, 1.0f, 0.0f);
            else
                gl.glColor3f(0.0f, 0.0f, 1.0f);

            // Stepping by jmax - 1 visits only rows 0 and jmax - 1, so each block needs at least
            // two rows, and likewise two columns in the loop below.
            for (j = 0; j < stm.i_ssg[n].jmax; j += (stm.i_ssg[n].jmax - 1)) {
                gl.glBegin(GL.GL_LINE_STRIP);
                for (i = 0; i < stm.i_ssg[n].imax; i++) {
                    gl.glVertex2dv(stm.i_ssg[n].xy[i][j], 0);
                }
                gl.glEnd();
            }

            for (i = 0; i < stm.i_ssg[n].imax; i += (stm.i_ssg[n].imax - 1)) {
                gl.glBegin(GL.GL_LINE_STRIP);
                for (j = 0; j < stm.i_ssg[n].jmax; j++) {
                    gl.glVertex2dv(stm.i_ssg[n].xy[i][j], 0);
                }
                gl.glEnd();
            }
        }
    }


    /**
     * Draws the DB edges and their end points; on tab 2 it adds edge numbers, an active block-edge
     * assignment highlights the edges listed on the block being assigned, and a picked edge shows
     * its picked node and its direction.
     */
    void plotStructuredMeshDBEdge() {
        int ne, i;
        if(stm.n_db_edges <= 0) return;

        // Plot lines
        gl.glLineWidth(2.0f);
        gl.glColor3f(0.5f, 0.5f, 0.5f);
        for(ne = 0; ne < stm.n_db_edges; ne++) {

            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_db_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();
        }

        // Plot end points
        gl.glPointSize(4.0f);
        for(ne = 0; ne < stm.n_db_edges; ne++) {

            gl.glBegin(GL.GL_POINTS);

            // Stepping by imax - 1 draws only the first and last node of each edge.
            for (i = 0; i < stm.i_db_edges[ne].imax; i += (stm.i_db_edges[ne].imax - 1)) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();
        }

        // Display mesh edge ID
        int i1, i2;
        double edgeID_pos[] = new double[2];
        if(activeTab == 2) {
            gl.glColor3f(1.0f, 0.0f, 0.0f);
            for(ne = 0; ne < stm.n_db_edges; ne++) {
                // The number sits between nodes imax/2 - 1 and imax/2, nodes 4 and 5 for imax 11;
                // the raster position is raised to z = 0.1 above the mesh plane.
                i2 = stm.i_db_edges[ne].imax / 2;
                i1 = (i2 - 1) >= 0 ? (i2 - 1) : 0;
                edgeID_pos[0] = 0.5*(stm.i_db_edges[ne].x[i1] + stm.i_db_edges[ne].x[i2]);
                edgeID_pos[1] = 0.5*(stm.i_db_edges[ne].y[i1] + stm.i_db_edges[ne].y[i2]);
                gl.glRasterPos3d(edgeID_pos[0], edgeID_pos[1], 0.1);
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, String.valueOf(ne));
            }
        }

        // Diaplay edges on the currently assigned surface block
        gl.glLineWidth(5.0f);
        gl.glColor3f(0.0f, 0.0f, 1.0f);
        // The block being assigned is read at index n_ssg, one past the count of finished blocks,
        // and the edges listed on its sides a1, a2, b1 and b2 are drawn thick blue; negative
        // entries are empty slots.
        int m = stm.n_ssg;
        if(stm.blockEdgeAssign_active) {
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_a1; ne++) {
                i = stm.i_ssg[m].i_edges_on_a1[ne];
                if(i >= 0) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for(int imesh = 0; imesh < stm.i_db_edges[i].imax; imesh++) {
                        gl.glVertex2d(stm.i_db_edges[i].x[imesh], stm.i_db_edges[i].y[imesh]);
                    }
                    gl.glEnd();
                }
            }
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_a2; ne++) {
                i = stm.i_ssg[m].i_edges_on_a2[ne];
                if(i >= 0) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for(int imesh = 0; imesh < stm.i_db_edges[i].imax; imesh++) {
                        gl.glVertex2d(stm.i_db_edges[i].x[imesh], stm.i_db_edges[i].y[imesh]);
                    }
                    gl.glEnd();
                }
            }
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_b1; ne++) {
                i = stm.i_ssg[m].i_edges_on_b1[ne];
                if(i >= 0) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for(int imesh = 0; imesh < stm.i_db_edges[i].imax; imesh++) {
                        gl.glVertex2d(stm.i_db_edges[i].x[imesh], stm.i_db_edges[i].y[imesh]);
                    }
                    gl.glEnd();
                }
            }
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_b2; ne++) {
                i = stm.i_ssg[m].i_edges_on_b2[ne];
                if(i >= 0) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for(int imesh = 0; imesh < stm.i_db_edges[i].imax; imesh++) {
                        gl.glVertex2d(stm.i_db_edges[i].x[imesh], stm.i_db_edges[i].y[imesh]);
                    }
                    gl.glEnd();
                }
            }
        }

        // Display picked DB edge
        // Plot picked DB edge
        if(stm.pickedDBEdge > -1 && stm.pickedDBEdge < stm.n_db_edges) {
            gl.glColor3f(1.0f, 0.0f, 0.0f);
            gl.glLineWidth(5.0f);
            ne = stm.pickedDBEdge;
            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_db_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();

            // Plot picked node
            gl.glColor3f(0.0f, 0.0f, 1.0f);
            // The picked node is drawn blue, the edge's first node larger in green, and a point
            // between nodes i1 - 1 and i1 marks the edge's direction.
            gl.glPointSize(7.0f);
            gl.glBegin(GL.GL_POINTS);
            i = stm.pickedDBNode;
            gl.glVertex2d( stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            gl.glEnd();

            // Plot edge origin
            gl.glColor3f(0.0f, 1.0f, 0.0f);
            i = 0;
            gl.glPointSize(9.0f);
            gl.glBegin(GL.GL_POINTS);
            gl.glVertex2d( stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            gl.glEnd();

            // Plot edge quater point
            i1 = (stm.i_db_edges[ne].imax / 4) > 1 ? stm.i_db_edges[ne].imax / 4 : 1;
            // i1 is max(imax/4, 1); for imax 11 it is 2, so the mark sits between nodes 1 and 2.
            gl.glPointSize(7.0f);
            gl.glBegin(GL.GL_POINTS);
            gl.glVertex2d( 0.5*(stm.i_db_edges[ne].x[i1-1] + stm.i_db_edges[ne].x[i1]),
                           0.5*(stm.i_db_edges[ne].y[i1-1] + stm.i_db_edges[ne].y[i1]));
            gl.glEnd();

        }
    }


    /**
     * Shows structured boundary conditions: every DB edge in gray, a text label at each block-side
     * edge in black for type 0 and magenta for a set type, then the picked edge in blue.
     */
    void plotStructuredMeshBoundary() {
        int i, ne, m, ie;
        if(stm.n_db_edges <= 0) return;

        // First draw lines
        gl.glLineWidth(2.0f);
        gl.glColor3f(0.5f, 0.5f, 0.5f);
        for(ne = 0; ne < stm.n_db_edges; ne++) {
            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_db_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();
        }

        // Draw the assigned BC on all subsurface blocks
        String bound_str;
        double[] xy_for_string = new double[2];
        for(m = 0; m < stm.n_ssg; m++) {

            // ---------------------------- Plot BCs on a1 ---------------------------
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_a1; ne++) {

                gl.glColor3f(0.0f, 0.0f, 0.0f);
                if(stm.i_ssg[m].bc_type_on_a1[ne] > 0)
                    gl.glColor3f(1.0f, 0.0f, 1.0f);

                // Get middle point of the current edge
                ie = stm.i_ssg[m].i_edges_on_a1[ne];
                // The label sits between nodes (imax-1)/2 and (imax-1)/2 + 1, nodes 5 and 6 for
                // imax 11; its text comes from usm, so usm must be set even in structured mode.
                xy_for_string[0] = 0.5*
                        (stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                xy_for_string[1] = 0.5*
                        (stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                gl.glRasterPos3d(xy_for_string[0], xy_for_string[1], 0.1);

                // Display BC
                bound_str = usm.getBoundaryTypeString(stm.i_ssg[m].bc_type_on_a1[ne]);
                // Types 16 to 18 also print their stored value in brackets.
                if(stm.i_ssg[m].bc_type_on_a1[ne] >= 16 &&
                        stm.i_ssg[m].bc_type_on_a1[ne] <= 18 )
                    bound_str = bound_str.concat("(" + String.valueOf(stm.i_ssg[m].bc_value_on_a1[ne]) + ")");
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, bound_str);

            }

            // ---------------------------- Plot BCs on a2 ---------------------------
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_a2; ne++) {

                gl.glColor3f(0.0f, 0.0f, 0.0f);
                if(stm.i_ssg[m].bc_type_on_a2[ne] > 0)
                    gl.glColor3f(1.0f, 0.0f, 1.0f);


                // Get middle point of the current edge
                ie = stm.i_ssg[m].i_edges_on_a2[ne];
                xy_for_string[0] = 0.5*
                        (stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                xy_for_string[1] = 0.5*
                        (stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                gl.glRasterPos3d(xy_for_string[0], xy_for_string[1], 0.1);

                // Display BC
                bound_str = usm.getBoundaryTypeString(stm.i_ssg[m].bc_type_on_a2[ne]);
                if(stm.i_ssg[m].bc_type_on_a2[ne] >= 16 &&
                        stm.i_ssg[m].bc_type_on_a2[ne] <= 18 )
                    bound_str = bound_str.concat("(" + String.valueOf(stm.i_ssg[m].bc_value_on_a2[ne]) + ")");
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, bound_str);

            }

            // ---------------------------- Plot BCs on b1 ---------------------------
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_b1; ne++) {

                gl.glColor3f(0.0f, 0.0f, 0.0f);
                if(stm.i_ssg[m].bc_type_on_b1[ne] > 0)
                    gl.glColor3f(1.0f, 0.0f, 1.0f);


                // Get middle point of the current edge
                ie = stm.i_ssg[m].i_edges_on_b1[ne];
                xy_for_string[0] = 0.5*
                        (stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                xy_for_string[1] = 0.5*
                        (stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                gl.glRasterPos3d(xy_for_string[0], xy_for_string[1], 0.1);

                // Display BC
                bound_str = usm.getBoundaryTypeString(stm.i_ssg[m].bc_type_on_b1[ne]);
                if(stm.i_ssg[m].bc_type_on_b1[ne] >= 16 &&
                        stm.i_ssg[m].bc_type_on_b1[ne] <= 18 )
                    bound_str = bound_str.concat("(" + String.valueOf(stm.i_ssg[m].bc_value_on_b1[ne]) + ")");
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, bound_str);

            }

            // ---------------------------- Plot BCs on b2 ---------------------------
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_b2; ne++) {

                gl.glColor3f(0.0f, 0.0f, 0.0f);
                if(stm.i_ssg[m].bc_type_on_b2[ne] > 0)
                    gl.glColor3f(1.0f, 0.0f, 1.0f);


                // Get middle point of the current edge
                ie = stm.i_ssg[m].i_edges_on_b2[ne];
                xy_for_string[0] = 0.5*
                        (stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                xy_for_string[1] = 0.5*
                        (stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                gl.glRasterPos3d(xy_for_string[0], xy_for_string[1], 0.1);

                // Display BC
                bound_str = usm.getBoundaryTypeString(stm.i_ssg[m].bc_type_on_b2[ne]);
                if(stm.i_ssg[m].bc_type_on_b2[ne] >= 16 &&
                        stm.i_ssg[m].bc_type_on_b2[ne] <= 18 )
                    bound_str = bound_str.concat("(" + String.valueOf(stm.i_ssg[m].bc_value_on_b2[ne]) + ")");
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, bound_str);

            }

        }

        // Plot picked DB edge
        if(stm.pickedDBEdge > -1 && stm.pickedDBEdge < stm.n_db_edges) {
            gl.glColor3f(0.0f, 0.0f, 1.0f);
            gl.glLineWidth(5.0f);
            ne = stm.pickedDBEdge;
            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_db_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();
        }

    }



    /**
     * Draws the generated mesh edges as thick lines with every node marked; it returns when there
     * are no edges or the edge array is missing.
     */
    void plotStructuredMeshEdge() {
        int i ,ne;
        if(stm.n_edges <= 0) return;
        if(stm.i_edges == null) return;
        gl.glLineWidth(3.0f);
        gl.glColor3f(0.0f, 0.0f, 0.0f);

        for(ne = 0; ne < stm.n_edges; ne++) {
            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_edges[ne].x[i], stm.i_edges[ne].y[i]);
            }
            gl.glEnd();
        }

        gl.glPointSize(5.0f);
        for(ne = 0; ne < stm.n_edges; ne++) {

            gl.glBegin(GL.GL_POINTS);

            for (i = 0; i < stm.i_edges[ne].imax; i ++) {
                gl.glVertex2d(stm.i_edges[ne].x[i], stm.i_edges[ne].y[i]);
            }
            gl.glEnd();
        }
    }

    /**
     * Draws sketch grid points outward from the origin to the visible box, one quadrant at a time,
     * with every tenth point in both directions larger, then short red x and green y axes five
     * grid steps long.
     */
    public void drawSketchGrid() {

        int i1 , i2, j1, j2;
        double x, y;

        // Paint sketch grid
        gl.glColor3f(0.5f,0.5f,0.5f);
        gl.glPointSize(2.0f);

        // First quadrant
        i1 = 0; i2 = (int)(viewVolMax[0]/sketchGridSpacing);
        // Counts are the whole steps that fit in the visible extent. Example: viewVolMax[0] 1.05
        // with spacing 0.1 gives i2 = 10 and points at x = 0, 0.1, ..., 1.0. Points on the axes
        // belong to two quadrants and are drawn twice.
        j1 = 0; j2 = (int)(viewVolMax[1]/sketchGridSpacing);
        for(int i = i1; i <= i2; i++)
            for(int j = j1; j <= j2; j++) {

                x = 0.0 + i*sketchGridSpacing;   // origin x = 0.0
                y = 0.0 + j*sketchGridSpacing;   // origin y = 0.0

                // Ajust point size. 10*sketchGridSpacing - Larger squares=
                if (i % 10 == 0 && j % 10 == 0) {
                    gl.glPointSize(4.0f); // Make the larger square points larger
                } else {
                    gl.glPointSize(2.0f); // Smaller size for other squares
                }

                gl.glBegin(GL.GL_POINTS);
                gl.glVertex2d(x, y);
                gl.glEnd();
            }


        //Second quadrant
        i1 = 0; i2 = (int)(Math.abs(viewVolMin[0])/sketchGridSpacing);
        j1 = 0; j2 = (int)(viewVolMax[1]/sketchGridSpacing);
        for(int i = i1; i <= i2; i++)
            for(int j = j1; j <= j2; j++) {

                x = 0.0 - i*sketchGridSpacing;
                y = 0.0 + j*sketchGridSpacing;

                // Ajust point size. 10*sketchGridSpacing - Larger squares=
                if (i % 10 == 0 && j % 10 == 0) {
                    gl.glPointSize(4.0f); // Make the larger square points larger
                } else {
                    gl.glPointSize(2.0f); // Smaller size for other squares
                }


                gl.glBegin(GL.GL_POINTS);
                gl.glVertex2d(x, y);
                gl.glEnd();
            }

        // Third quadrant
        i1 = 0; i2 = (int)(Math.abs(viewVolMin[0])/sketchGridSpacing);
        j1 = 0; j2 = (int)(Math.abs(viewVolMin[1])/sketchGridSpacing);
        for(int i = i1; i <= i2; i++)
            for(int j = j1; j <= j2; j++) {

                x = 0.0 - i*sketchGridSpacing;
                y = 0.0 - j*sketchGridSpacing;

                // Ajust point size. 10*sketchGridSpacing - Larger squares=
                if (i % 10 == 0 && j % 10 == 0) {
                    gl.glPointSize(4.0f); // Make the larger square points larger
                } else {
                    gl.glPointSize(2.0f); // Smaller size for other squares
                }


                gl.glBegin(GL.GL_POINTS);
                gl.glVertex2d(x, y);
                gl.glEnd();
            }

        // Fourth quadrant
        i1 = 0; i2 = (int)(viewVolMax[0]/sketchGridSpacing);
        j1 = 0; j2 = (int)(Math.abs(viewVolMin[1])/sketchGridSpacing);
        for(int i = i1; i <= i2; i++)
            for(int j = j1; j <= j2; j++) {

                x = 0.0 + i*sketchGridSpacing;
                y = 0.0 - j*sketchGridSpacing;

                // Ajust point size. 10*sketchGridSpacing - Larger squares=
                if (i % 10 == 0 && j % 10 == 0) {
                    gl.glPointSize(4.0f); // Make the larger square points larger
                } else {
                    gl.glPointSize(2.0f); // Smaller size for other squares
                }


                gl.glBegin(GL.GL_POINTS);
                gl.glVertex2d(x, y);
                gl.glEnd();
            }

        gl.glLineWidth(3.0f);
        gl.glColor3f(1.0f, 0.0f, 0.0f);
        gl.glBegin(GL.GL_LINES);
        gl.glVertex2d(0.0, 0.0);
        gl.glVertex2d(5*sketchGridSpacing, 0.0);
        gl.glEnd();

        gl.glColor3f(0.0f, 1.0f, 0.0f);
        gl.glBegin(GL.GL_LINES);
        gl.glVertex2d(0.0, 0.0);
        gl.glVertex2d(0.0, 5*sketchGridSpacing);
        gl.glEnd();
    }

	
	/**
	 * Draws the shape being added on the sketch tab, then every stored geometry object in blue,
	 * then the selected groups again in red on top. Needs usm set; after the preview it returns
	 * when no geometry is stored.
	 */
	public void drawGeometryData(){
			//first deal with the object currently being added
			if ((activeTab ==1) && (usmAddObjectType[0]>0)) {
				// The first click is marked green while a shape waits for further clicks.
				if(clickAccumulated[0]>0){
				gl.glPointSize(5.0f);
				gl.glColor3f(0.0f, 1.0f,0.0f);
				gl.glBegin(gl.GL_POINTS);
				gl.glVertex3dv(phy_x_1stclick, 0);
				gl.glEnd();
				
				}
				
				gl.glColor3f(0.5f, 0.5f,0.5f);
				gl.glLineWidth(3.0f);
			if ((usmAddObjectType[0]==1)||(usmAddObjectType[0]==2)){
				drawGeometryCircle(addObjectCurr_v1,addObjectCurr_v2);
			}

			else if (usmAddObjectType[0]==3){
				drawGeometryLine(addObjectCurr_v1,addObjectCurr_v2);
			}
			else if (usmAddObjectType[0]==4){
				if(clickAccumulated[0]==1){
					gl.glLineWidth(1.0f);
					gl.glColor3f(0.8f, 0.8f,0.8f);
					drawGeometryCircle(addObjectCurr_v1,addObjectCurr_v2);
				}
				else if(clickAccumulated[0]==2){
					gl.glColor3f(0.8f, 0.8f,0.8f);
					gl.glLineWidth(1.0f);
					drawGeometryCircle(addObjectCurr_v1,addObjectCurr_v2);
					gl.glColor3f(0.5f, 0.5f,0.5f);
					gl.glLineWidth(3.0f);
					drawGeometryArc(addObjectCurr_v1,addObjectCurr_v2,addObjectCurr_scalar);
				}
			}
			else if ((usmAddObjectType[0]==5)||(usmAddObjectType[0]==6)){
				drawGeometryEllipse(addObjectCurr_v1,addObjectCurr_v2);
			}
			else if (usmAddObjectType[0]==7){
				drawGeometryAirfoil(addObjectCurr_v1,addObjectCurr_v2,NACANumber);
			}
			
			else if ((usmAddObjectType[0]==8)||(usmAddObjectType[0]==9)){
				drawGeometryRectangle(addObjectCurr_v1,addObjectCurr_v2);
			}
			else if ((usmAddObjectType[0]==19)){  //db geometry object selection
					//the x,y values of the last db object follow the imax*2 values of all earlier ones
					if (usm.geomDBo.n_objects>0){
					int ii,jj,isum_pre=0;
					for (jj=0;jj<usm.geomDBo.n_objects-1;jj++ )
						isum_pre+=usm.geomDBo.imax[jj]*2;
					// Example: with imax values 3 and 4, the last object's x values are xy[6..9]
					// and its y values xy[10..13].
					double[] x = new double[usm.geomDBo.imax[usm.geomDBo.n_objects-1]];
					double[] y = new double[usm.geomDBo.imax[usm.geomDBo.n_objects-1]];
					for (ii=0;ii<usm.geomDBo.imax[usm.geomDBo.n_objects-1];ii++){
						x[ii]=usm.geomDBo.xy[ii+isum_pre];
						y[ii]=usm.geomDBo.xy[ii+isum_pre+usm.geomDBo.imax[usm.geomDBo.n_objects-1]];
					}
					drawGeometryDBobject(addObjectCurr_v1,addObjectCurr_v2,
							usm.geomDBo.imax[usm.geomDBo.n_objects-1],x,y);
					}
			}
			
			else{
				drawGeometryOther(addObjectCurr_v1,addObjectCurr_v2);
			}
		}
			//draw each of the other GEOM_DATA objects on screen
			if (usm.ngeomdata<=0)
				return;
			
			//deal with non-highlighted geometry 
			gl.glColor3f(0.0f, 0.0f,1.0f);
			gl.glLineWidth(1.0f);
			int i,j;
			for (j=0; j<usm.ngeomdata; j++) { //find all objects in every group
			for (i=0;i<usm.geomdata[j].nObject;i++){
				if (usm.geomdata[j].objectType[i]==1){
					drawGeometryCircle(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
				}
				else if (usm.geomdata[j].objectType[i]==2){
					drawGeometryCircle(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
				}
				else if (usm.geomdata[j].objectType[i]==3){
					drawGeometryLine(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
				}
				else if (usm.geomdata[j].objectType[i]==4){
					drawGeometryArc(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i],usm.geomdata[j].v_scalar[i]);
				}
				else if (usm.geomdata[j].objectType[i]==5){
					drawGeometryEllipse(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
				}
				else if (usm.geomdata[j].objectType[i]==6){
					drawGeometryEllipse(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
				}
				else if (usm.geomdata[j].objectType[i]==7){
					drawGeometryAirfoil(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i],usm.geomdata[j].NACA[i]);
				}
				else if (usm.geomdata[j].objectType[i]==8){
					drawGeometryRectangle(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
				}
				else if (usm.geomdata[j].objectType[i]==9){
					drawGeometryRectangle(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
				}
				else if (usm.geomdata[j].objectType[i]==19){ //dbjects
					//the x,y values of the referenced db object follow the imax*2 values of all earlier ones
					if (usm.geomDBo.n_objects>0){
					int ii,jj,isum_pre=0;
					int i_dbobject_curr=usm.geomdata[j].dbobject[i];
					for (jj=0;jj<i_dbobject_curr;jj++ )
						isum_pre+=usm.geomDBo.imax[jj]*2;
					double[] x = new double[usm.geomDBo.imax[i_dbobject_curr]];
					double[] y = new double[usm.geomDBo.imax[i_dbobject_curr]];
					for (ii=0;ii<usm.geomDBo.imax[i_dbobject_curr];ii++){
						x[ii]=usm.geomDBo.xy[ii+isum_pre];
						y[ii]=usm.geomDBo.xy[ii+isum_pre+usm.geomDBo.imax[i_dbobject_curr]];
					}
					drawGeometryDBobject
					(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i],
							usm.geomDBo.imax[i_dbobject_curr],x,y);
					}
					
					
				}
				else {
					drawGeometryOther(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
				}
			}
			}  //each geomdata object in turn
			
			//now a different colour for selected geometry
			
			gl.glColor3f(1.0f, 0.0f,0.0f);
			// Selected groups are drawn a second time, thicker and in red, so they stand out over
			// the blue pass.
			gl.glLineWidth(2.0f);
			for (int k=0;k<usm.ngeomSelected;k++){
				j=usm.igeomSelected[k];
				for (i=0;i<usm.geomdata[j].nObject;i++){
					if (usm.geomdata[j].objectType[i]==1){
						drawGeometryCircle(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
					}
					else if (usm.geomdata[j].objectType[i]==2){
						drawGeometryCircle(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
					}
					else if (usm.geomdata[j].objectType[i]==3){
						drawGeometryLine(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
					}
					else if (usm.geomdata[j].objectType[i]==4){
						drawGeometryArc(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i],usm.geomdata[j].v_scalar[i]);
					}
					else if (usm.geomdata[j].objectType[i]==5){
						drawGeometryEllipse(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
					}
					else if (usm.geomdata[j].objectType[i]==6){
						drawGeometryEllipse(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
					}
					else if (usm.geomdata[j].objectType[i]==7){
						drawGeometryAirfoil(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i],usm.geomdata[j].NACA[i]);
					}
					else if (usm.geomdata[j].objectType[i]==8){
						drawGeometryRectangle(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
					}
					else if (usm.geomdata[j].objectType[i]==9){
						drawGeometryRectangle(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
					}
					else if (usm.geomdata[j].objectType[i]==19){  //DB object
						//the x,y values of the referenced db object follow the imax*2 values of all earlier ones
						if (usm.geomDBo.n_objects>0){
						int ii,jj,isum_pre=0;
						int i_dbobject_curr=usm.geomdata[j].dbobject[i];
						for (jj=0;jj<i_dbobject_curr;jj++ )
							isum_pre+=usm.geomDBo.imax[jj]*2;
						double[] x = new double[usm.geomDBo.imax[i_dbobject_curr]];
						double[] y = new double[usm.geomDBo.imax[i_dbobject_curr]];
						for (ii=0;ii<usm.geomDBo.imax[i_dbobject_curr];ii++){
							x[ii]=usm.geomDBo.xy[ii+isum_pre];
							y[ii]=usm.geomDBo.xy[ii+isum_pre+usm.geomDBo.imax[i_dbobject_curr]];
						}
						drawGeometryDBobject
						(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i],
								usm.geomDBo.imax[i_dbobject_curr],x,y);
						}
					}
					else {
						drawGeometryOther(usm.geomdata[j].v1[i],usm.geomdata[j].v2[i]);
					}
				}
			}  // end of selected geometry objects
	}


	/**
	 * Marks the three defining points v0, v1 and v2 of each object of positive type; used when the
	 * sketch grid is hidden.
	 */
	public void drawGeometryDataNodes(){
		//draw the nodes of each GEOM_DATA object on screen
				if (usm.ngeomdata<=0)
					return;
				
				gl.glColor3f(0.0f, 0.0f,0.0f);
				gl.glPointSize(4.0f);
				gl.glBegin(gl.GL_POINTS);
				int i,j;
				for (j=0; j<usm.ngeomdata; j++) { //find all objects in every group
				for (i=0;i<usm.geomdata[j].nObject;i++){
					 if (usm.geomdata[j].objectType[i]>0) {
						 gl.glVertex2d(usm.geomdata[j].v0[i][0],
									usm.geomdata[j].v0[i][1]);
							gl.glVertex2d(usm.geomdata[j].v1[i][0],
									usm.geomdata[j].v1[i][1]);
							gl.glVertex2d(usm.geomdata[j].v2[i][0],
									usm.geomdata[j].v2[i][1]);
				}
				}  //each geomdata object in turn
				}
				gl.glEnd();
	}
	
	/**
	 * While control is held on tab 4, draws the drag rectangle in gray when it was dragged left to
	 * right and in red when dragged the other way.
	 */
	public void drawBCSelectionBox(){
		if (controlInput&&activeTab==4){
			
			gl.glLineWidth(1.0f);
			if (addObjectCurr_v1[0]<addObjectCurr_v2[0])
				gl.glColor3f(0.5f, 0.5f,0.5f);
			else
				gl.glColor3f(1.0f, 0.0f,0.0f);
			drawGeometryRectangle( addObjectCurr_v1, addObjectCurr_v2);
			
		}
	}
	
	/**
	 * Drag rectangle for geometry box selection on tab 1, coloured by drag direction in the same
	 * way.
	 */
	public void drawGeomTransformBox(){
		if ((activeTab ==1) && (usmAddObjectType[0]== 0)) {
			gl.glLineWidth(1.0f);
			if (addObjectCurr_v1[0]<addObjectCurr_v2[0])
				gl.glColor3f(0.5f, 0.5f,0.5f);
			else
				gl.glColor3f(1.0f, 0.0f,0.0f);
			drawGeometryRectangle( addObjectCurr_v1, addObjectCurr_v2);
		}
	}
	
	public void drawBGElementEditBox(){
		if ((activeTab ==2) && (currentBGElementType== 0)) {
			gl.glLineWidth(1.0f);
			if (addObjectCurr_v1[0]<addObjectCurr_v2[0])
				gl.glColor3f(0.5f, 0.5f,0.5f);
			else
				gl.glColor3f(1.0f, 0.0f,0.0f);
			drawGeometryRectangle( addObjectCurr_v1, addObjectCurr_v2);
		}
	}
	
	
	/**
	 * Writes 'wall' at v2 of every object of types 1 to 9 and 'other' for the rest, in GLUT bitmap
	 * font 3.
	 */
	public void drawBCTypesOld(){
		//label each GEOM_DATA object with its boundary type
		if (usm.ngeomdata<=0)
			return;
		
		gl.glColor3f(0.0f, 0.0f,0.0f);
		gl.glLineWidth(1.0f);
		int i,j;
		for (j=0; j<usm.ngeomdata; j++) { //find all objects in every group
		for (i=0;i<usm.geomdata[j].nObject;i++){
			gl.glRasterPos2dv(usm.geomdata[j].v2[i],0);
			if (usm.geomdata[j].objectType[i]==1){
				glut.glutBitmapString(3, "wall");
			}
			else if (usm.geomdata[j].objectType[i]==2){
				glut.glutBitmapString(3, "wall");
			}
			else if (usm.geomdata[j].objectType[i]==3){
				glut.glutBitmapString(3, "wall");
			}
			else if (usm.geomdata[j].objectType[i]==4){
				glut.glutBitmapString(3, "wall");
			}
			else if (usm.geomdata[j].objectType[i]==5){
				glut.glutBitmapString(3, "wall");
			}
			else if (usm.geomdata[j].objectType[i]==6){
				glut.glutBitmapString(3, "wall");
			}
			else if (usm.geomdata[j].objectType[i]==7){
				glut.glutBitmapString(3, "wall");
			}
			else if (usm.geomdata[j].objectType[i]==8){
				glut.glutBitmapString(3, "wall");
			}
			else if (usm.geomdata[j].objectType[i]==9){
				glut.glutBitmapString(3, "wall");
			}
			else {
				glut.glutBitmapString(3, "other");
			}
		}
		}  //each geomdata object in turn
		
	}
	
	/**
	 * Draws boundary edges found from the element neighbour codes: -999 in thin gray, -888 in
	 * thick red, and -(nb+1) in blue for boundary zone nb, each zone labelled with its type at the
	 * second node of its first edge.
	 */
	public void drawBCTypes(){
		//draw each of the boundary type
		gl.glColor3f(0.5f,0.5f,0.5f);
		gl.glLineWidth(3.0f);
		gl.glBegin(gl.GL_LINES);
		int i,n1,n2,ne,nb,ne2;
		int node_for_text=-1;
		int ne_accum;
		int nedge_cell;
		
		//first for edges flagged -999
		for (i=0;i<usm.nelmt;i++){
			// A cell is a triangle when its last two node slots hold the same node, otherwise a
			// quad; edge ne runs from node ne to the next, wrapping to 0.
			if (usm.elmtNodeIndex[i][2]!=usm.elmtNodeIndex[i][3])
				nedge_cell=4;
			else
				nedge_cell=3;
			for (ne=0;ne<nedge_cell;ne++) {
				ne2 = (ne+1)<nedge_cell ? ne+1 : 0;
				// find NE neighbours to current element, display edge
				if (usm.elmtNeighborElmt[i][ne]==-999){
				n1=usm.elmtNodeIndex[i][ne];
					n2=usm.elmtNodeIndex[i][ne2];
				gl.glVertex2dv(usm.nodeValue[n1],0);
				gl.glVertex2dv(usm.nodeValue[n2],0);
				}
			}
		}
		gl.glEnd();
//second for edges flagged -888
		
		gl.glColor3f(1.0f,0.0f,0.0f);
		gl.glLineWidth(5.0f);
		gl.glBegin(gl.GL_LINES);
		for (i=0;i<usm.nelmt;i++){
			if (usm.elmtNodeIndex[i][2]!=usm.elmtNodeIndex[i][3])
				nedge_cell=4;
			else
				nedge_cell=3;
			for (ne=0;ne<nedge_cell;ne++) {
				ne2 = (ne+1)<nedge_cell ? ne+1 : 0;
				// find NE neighbours to current element, display edge
				if (usm.elmtNeighborElmt[i][ne]==-888){
				n1=usm.elmtNodeIndex[i][ne];
					n2=usm.elmtNodeIndex[i][ne2];
				gl.glVertex2dv(usm.nodeValue[n1],0);
				gl.glVertex2dv(usm.nodeValue[n2],0);
				}
			}
		}
		gl.glEnd();
				
		
		
		//then each individual boundary zone
		for (nb=0;nb<usm.nbound_zone;nb++) {
			gl.glColor3f(0.0f,0.0f,1.0f);
			gl.glLineWidth(3.0f);
			gl.glBegin(gl.GL_LINES);
			node_for_text=-1;
			ne_accum=-1;
			for (i=0;i<usm.nelmt;i++){
				if (usm.elmtNodeIndex[i][2]!=usm.elmtNodeIndex[i][3])
					nedge_cell=4;
				else
					nedge_cell=3;
				for (ne=0;ne<nedge_cell;ne++) {
					ne2 = (ne+1)<nedge_cell ? ne+1 : 0;
					// find NE neighbours to current element, display edge
					if (usm.elmtNeighborElmt[i][ne]==-(nb+1)){
					n1=usm.elmtNodeIndex[i][ne];
						n2=usm.elmtNodeIndex[i][ne2];
					gl.glVertex2dv(usm.nodeValue[n1],0);
					gl.glVertex2dv(usm.nodeValue[n2],0);
					ne_accum++;
					if (ne_accum==0) node_for_text=n2;
					}
				}
			}
			
			gl.glEnd();
			
			if (node_for_text>=0){
			gl.glRasterPos2dv(usm.nodeValue[node_for_text],0);
			//now add text for boundary type
			String bound_str=null;
			bound_str=usm.getBoundaryTypeString(  usm.ibound_zone[nb]);
			glut.glutBitmapString(3, bound_str);
			}
		}
	}
	
	/**
	 * Draws each boundary edge group as a strip in a cycle of three colours, its two end nodes as
	 * points and its type at the middle node iNodes[nNodes/2]. While a boundary node is picked it
	 * is shown in black, and the head and tail groups are drawn thick red over the rest.
	 */
	public void drawBCBEG(){
		int nbeg;
		for (nbeg=0;nbeg<usm.nBEG;nbeg++){
			if (nbeg%3 ==0)
				gl.glColor3f(1.0f,0.5f,0.5f);
			else if (nbeg%3 ==1)
				gl.glColor3f(0.5f,1.0f,0.5f);
			else
				gl.glColor3f(0.5f,0.5f,1.0f);
			gl.glLineWidth(3.0f);
			gl.glBegin(gl.GL_LINE_STRIP);
			int i,n_curr;
			for (i=0;i<usm.iBEG[nbeg].nNodes;i++){
				n_curr=usm.iBEG[nbeg].iNodes[i];
				gl.glVertex2dv(usm.nodeValue[n_curr],0);
			}
			gl.glEnd();
			
			gl.glColor3f(0.3f,0.3f,0.3f);
			gl.glPointSize(5.0f);
			gl.glBegin(gl.GL_POINTS);
			for (i=0;i<usm.iBEG[nbeg].nNodes;i++){
				if ((i<=0)||(i>= (usm.iBEG[nbeg].nNodes-1)) ) {
				n_curr=usm.iBEG[nbeg].iNodes[i];
				gl.glVertex2dv(usm.nodeValue[n_curr],0);
				}
			}
			gl.glEnd();
		
			//now add boundarytype id string at mid point of BEG
			n_curr=usm.iBEG[nbeg].iNodes[(usm.iBEG[nbeg].nNodes/2)];
			gl.glRasterPos3d(usm.nodeValue[n_curr][0],usm.nodeValue[n_curr][1],0.1);
			String bound_str = null;
			bound_str = usm.getBoundaryTypeString( usm.iBEG[nbeg].boundaryTypeValue);
			glut.glutBitmapString(3, bound_str);
			
		}
		if (usm.pickedBoundaryNode>-1) {
			gl.glColor3f(0.0f,0.0f,0.0f);
			gl.glPointSize(7.0f);
			gl.glBegin(gl.GL_POINTS);
			int i,n_curr;
			n_curr=usm.pickedBoundaryNode;
			gl.glVertex2dv(usm.nodeValue[n_curr],0);
			gl.glEnd();
		if (usm.pickedBoundaryEdgeHead>-1) {
			nbeg=usm.pickedBoundaryEdgeHead;
			
			gl.glColor3f(1.0f,0.0f,0.0f);
			gl.glLineWidth(5.0f);
			gl.glBegin(gl.GL_LINE_STRIP);
			
			for (i=0;i<usm.iBEG[nbeg].nNodes;i++){
				n_curr=usm.iBEG[nbeg].iNodes[i];
				gl.glVertex2dv(usm.nodeValue[n_curr],0);
			}
			gl.glEnd();
		}
		if (usm.pickedBoundaryEdgeTail>-1) {
			nbeg=usm.pickedBoundaryEdgeTail;
			
			gl.glColor3f(1.0f,0.0f,0.0f);
			gl.glLineWidth(5.0f);
			gl.glBegin(gl.GL_LINE_STRIP);
			
			for (i=0;i<usm.iBEG[nbeg].nNodes;i++){
				n_curr=usm.iBEG[nbeg].iNodes[i];
				gl.glVertex2dv(usm.nodeValue[n_curr],0);
			}
			gl.glEnd();
		}
	}
		
		
	}
	
	
	
	/**
	 * Closed 61-vertex polygon round cent through start; the radius is their distance.
	 */
	void drawGeometryCircle(double[] cent, double[] start ){
		int i;
		double[] xy =  new double[2];
		double radius=0.0;
		radius = Math.sqrt( (cent[0] - start[0])*(cent[0] - start[0]) 
				+(cent[1] - start[1])*(cent[1] - start[1]));
		int imax=61;
		gl.glBegin(gl.GL_LINE_LOOP);
		for (i=0;i<imax;i++){
			double ang=2*Math.PI*i/imax;
			xy[0]=cent[0]+radius*Math.cos(ang);
			xy[1]=cent[1]+radius*Math.sin(ang);
			gl.glVertex2dv(xy,0);
		}
		gl.glEnd();
	}
	
	/**
	 * Arc of radius |start - cent| that begins at start and turns angle_deg degrees
	 * counter-clockwise, with 61 vertices including both ends. Example: 90 degrees puts vertex 30
	 * at 45 degrees past start.
	 */
	void drawGeometryArc(double[] cent, double[] start, double angle_deg ){
		int i;
		double ang;
		double[] xy =  new double[2];
		double radius=0.0;
		radius = Math.sqrt( (cent[0] - start[0])*(cent[0] - start[0]) 
				+(cent[1] - start[1])*(cent[1] - start[1]));
		int imax=61;
		gl.glBegin(gl.GL_LINE_STRIP);
		for (i=0;i<imax;i++){
			ang=Math.atan2((start[1]-cent[1]),(start[0]-cent[0]))+((Math.PI)/180)*((angle_deg)*i/(imax-1));
			xy[0]=cent[0]+radius*Math.cos(ang);
			xy[1]=cent[1]+radius*Math.sin(ang);
			gl.glVertex2dv(xy,0);
		}
		gl.glEnd();
	}
	
	/**
	 * Axis-aligned ellipse centred on cent with semi-axes |dx| and |dy| to corner, drawn with the
	 * polar radius ab / sqrt(a²sin²θ + b²cos²θ). Example: a = 2 and b = 1 give radius 2 at 0
	 * degrees and 1 at 90 degrees.
	 */
	void drawGeometryEllipse(double[] cent, double[] corner ){
		int i;
		double[] xy =  new double[2];
		double radius=0.0, ang, a, b;
		a=Math.sqrt(Math.pow((corner[0]-cent[0]),2));
		b=Math.sqrt(Math.pow((corner[1]-cent[1]),2));
		int imax=121;
		gl.glBegin(gl.GL_LINE_LOOP);
		for (i=0;i<imax;i++){
			ang=2*Math.PI*i/imax;
			radius=Math.sqrt((a*a * b*b)/((a*a*(Math.pow((Math.sin(ang)),2))+b*b*((Math.pow((Math.cos(ang)),2))))));
			xy[0]=cent[0]+radius*Math.cos(ang);
			xy[1]=cent[1]+radius*Math.sin(ang);
			gl.glVertex2dv(xy,0);
		}
		gl.glEnd();
	}
	
	void drawGeometryLine(double[] p1, double[] p2 ){
		gl.glBegin(gl.GL_LINES);
		gl.glVertex2dv(p1,0);
		gl.glVertex2dv(p2,0);
		gl.glEnd();
	}
	
	/**
	 * Axis-aligned rectangle with p1 and p2 as opposite corners.
	 */
	void drawGeometryRectangle(double[] p1, double[] p2 ){
		gl.glBegin(gl.GL_LINE_LOOP);
		gl.glVertex2d(p1[0],p1[1]);
		gl.glVertex2d(p2[0],p1[1]);
		gl.glVertex2d(p2[0],p2[1]);
		gl.glVertex2d(p1[0],p2[1]);
		gl.glEnd();
	
	}


	/**
	 * Places a stored outline by treating its x, y as coordinates in a frame whose x axis is the
	 * vector from p1 to p2: each point is rotated and scaled by that vector and moved to p1, so
	 * (1, 0) lands on p2. Example: p1 (0,0) and p2 (0,2) map (1,0) to (0,2) and (0,1) to (-2,0).
	 */
	void drawGeometryDBobject(double p1[],double p2[],int imax,double x[],double y[]){
		double len=Math.sqrt((p2[0]-p1[0])*(p2[0]-p1[0])+(p2[1]-p1[1])*(p2[1]-p1[1]));
		double xnew[] = new double[imax];
		double ynew[] = new double[imax];
		for(int i=0;i<imax;i++){
			xnew[i] = p1[0]+(x[i]*(p2[0]-p1[0])-y[i]*(p2[1]-p1[1]));
			ynew[i] = p1[1]+(y[i]*(p2[0]-p1[0])+x[i]*(p2[1]-p1[1]));
		}
		gl.glBegin(GL.GL_LINE_LOOP);
		for(int i=0;i<imax;i++) gl.glVertex2d(xnew[i],ynew[i]);
		gl.glEnd();
		
	}
	
	/**
	 * Draws an airfoil from the code string with its chord from p1 to p2: the first digit / 100 is
	 * m, the second / 10 is p, the rest / 100 is t, so '2412' gives 0.02, 0.4 and 0.12. The string
	 * needs at least three digits; nothing is drawn when p1 equals p2.
	 */
	void drawGeometryAirfoil(double p1[],double p2[],String NACANumber){
		
		if(p1[0]==p2[0] && p1[1]==p2[1]) return;
		
		
		double m=Double.valueOf(NACANumber.substring(0,1))/100.;
		double p=Double.valueOf(NACANumber.substring(1,2))/10.;
		double t=Double.valueOf(NACANumber.substring(2))/100.;
		
		double Chord = 1.;
		
		double A0=0.2969; 
		double A1=-0.126;
		double A2=-0.3516; 
		double A3=0.2843;
		double A4=-0.1036;
		
		int N4PtDistribution=0;//0:cosine, 1 and 2:half-cosine, 3:equal-spaced
		int PointNumbers=100;
		

		double Yc[]=new double[PointNumbers+1];
		double Yt[]=new double[PointNumbers+1];
		double Xu[]=new double[PointNumbers+1]; 
		double Yu[]=new double[PointNumbers+1];
		double Xl[]=new double[PointNumbers+1];
		double Yl[]=new double[PointNumbers+1];
		double N4X[]=new double[PointNumbers+1];
		double MeanYc[] = new double[PointNumbers+1];
		double XCoordinate[]=new double[2*PointNumbers+2];
		double YCoordinate[]=new double[2*PointNumbers+2];
		for(int i=0;i<=PointNumbers;i++){
			
			switch(N4PtDistribution){
			// Cosine spacing packs points near both ends: x = 0.5(1 - cos(iπ/100)) runs from 0 to
			// 1 in 101 points.
			case 0: N4X[i]=0.5*(1-Math.cos(i*Math.PI/PointNumbers));
			        break;
                        case 1: N4X[i]=1.-Math.cos(i*Math.PI/(2*PointNumbers)); 
			        break;
                        case 2: N4X[i] = Math.cos(i*Math.PI/(2*PointNumbers));
                                break;
                        case 3: N4X[i]= (i)*Chord/PointNumbers;
                                break;
			}
			
			// Half-thickness at x is 5t times the polynomial in A0..A4; with p = 0 the section is
			// symmetric and the surfaces are at plus and minus Yt.
			Yt[i]=5*t*(A0*Math.sqrt(N4X[i])+A1*N4X[i]+A2*N4X[i]*N4X[i]+A3*N4X[i]*N4X[i]*N4X[i]+A4*Math.pow(N4X[i],4.));
			if(p==0.){
				Xu[i]=N4X[i];
				Yu[i]=Yt[i];
				Xl[i]=N4X[i];
				Yl[i]=-Yt[i];
			}
			else{
				double dYc;
				// The mean line is one parabola in m and p before x = p and another after, meeting
				// at p; upper and lower points are offset by Yt along the normal to it.
				if(N4X[i] <= p){
					Yc[i]=m*(2*p*N4X[i]-N4X[i]*N4X[i])/(p*p);
					dYc = m * (2*p-N4X[i])/(p*p);
				}
				else{
					Yc[i]=m*(1-2*p+2*p*N4X[i]-N4X[i]*N4X[i])/((1-p)*(1-p));
					dYc=m*(2*p-2*N4X[i])/((1-p)*(1-p));
				}
				// theta is already in radians
				double theta =  Math.atan(dYc);
				Xu[i] = N4X[i] - Yt[i] * Math.sin( theta);
				Yu[i] = Yc[i] + Yt[i] * Math.cos( theta);
				Xl[i] = N4X[i] + Yt[i] * Math.sin( theta);
				Yl[i] = Yc[i] - Yt[i] * Math.cos(theta);
			}
		}
	
		if(N4PtDistribution == 2){
			for(int j=0;j<=PointNumbers;j++){
				XCoordinate[j] = Xl[PointNumbers-j ];
				YCoordinate[j] = Yl[PointNumbers-j];
			}
			for(int j=0;j<=PointNumbers;j++){
				XCoordinate[PointNumbers+j] = Xu[j] ;
				YCoordinate[PointNumbers+j] = Yu[j];
			}
		}
		else{
			// The lower surface is stored from trailing edge to leading edge, then the upper from
			// leading to trailing, both writing index PointNumbers, so the 201 points drawn form
			// one path round the section.
			for(int j=0;j<=PointNumbers;j++){
				XCoordinate[j] = Xl[PointNumbers-j];
				YCoordinate[j] = Yl[PointNumbers-j];
			}
			for(int j=0;j<=PointNumbers;j++){
				XCoordinate[PointNumbers+j] = Xu[j];
				YCoordinate[PointNumbers+j] = Yu[j];
			}
		}
	
		int imax=2*PointNumbers +1;
		
		//rotation and scaling
		double rot_ang=Math.atan2(p2[1]-p1[1],p2[0]-p1[0]);
		double length=Math.sqrt((p2[0]-p1[0])*(p2[0]-p1[0])+(p2[1]-p1[1])*(p2[1]-p1[1]));

		// Each point is scaled by the chord length and turned about p1 by the angle of p1→p2
		// through its polar form.
		for(int i=0;i<imax;i++){
			XCoordinate[i]*=length;
			YCoordinate[i]*=length;
			double loc_length=Math.sqrt(XCoordinate[i]*XCoordinate[i]+YCoordinate[i]*YCoordinate[i]);
			double loc_ang=Math.atan2(YCoordinate[i],XCoordinate[i]);
			XCoordinate[i]=p1[0]+loc_length*Math.cos(loc_ang+rot_ang);
			YCoordinate[i]=p1[1]+loc_length*Math.sin(loc_ang+rot_ang);
			
		}
		gl.glBegin(GL.GL_LINE_STRIP);
		for(int i=0;i<imax;i++){
			gl.glVertex2d( XCoordinate[i], YCoordinate[i]);
		}
		gl.glEnd();

		
	}
	
	void drawGeometryOther(double p1[],double p2[]){
		
	}
	
	public void plotUnstructuredMeshNode() {
		if (usm.nnode <= 0) return;

		gl.glColor3f(0f,0f,1f);
		gl.glPointSize(3f);
		gl.glBegin(GL.GL_POINTS);
		for (int i=0; i<usm.nnode; i++) {
			gl.glVertex2dv(usm.nodeValue[i], 0);

		}
		gl.glEnd();
	}
	
	/**
	 * Each front is drawn red when ALM is active and the front is marked in frontALM, otherwise
	 * green; its edges come from frontEdgeIndex through edgeNodeIndex.
	 */
	public void plotUnstructuredMeshFront() {
		if (usm.nfront <= 0) return;

		gl.glColor3f(0f,0f,0f);
		gl.glLineWidth(2f);
		
		for (int nf=0; nf<usm.nfront; nf++) {
			
			if (usm.ALMactive && usm.frontALM[nf])
				gl.glColor3f(1f,0f,0f);
			else
				gl.glColor3f(0f,1f,0f);
			
			gl.glBegin(GL.GL_LINES);
			for (int i=0; i<usm.frontNedge[nf]; i++) {

				int edge = usm.frontEdgeIndex[nf][i];
				int node1 = usm.edgeNodeIndex[edge][0];
				int node2 = usm.edgeNodeIndex[edge][1];

				gl.glVertex2dv(usm.nodeValue[node1], 0);
				gl.glVertex2dv(usm.nodeValue[node2], 0);

			}
			gl.glEnd();
		}
	}
	
	/**
	 * Outlines every element; a fourth node equal to the third marks a triangle and is left out.
	 */
	public void plotUnstructuredMeshElmt() {
		if (usm.nelmt <= 0) return;
		
		gl.glColor3f(0f,0f,0f);
		gl.glLineWidth(1f);
		for (int i=0; i<usm.nelmt; i++) {
			int node1 = usm.elmtNodeIndex[i][0];
			int node2 = usm.elmtNodeIndex[i][1];
			int node3 = usm.elmtNodeIndex[i][2];
			int node4 = usm.elmtNodeIndex[i][3];
			
			gl.glBegin(GL.GL_LINE_LOOP);

			gl.glVertex2dv(usm.nodeValue[node1], 0);
			gl.glVertex2dv(usm.nodeValue[node2], 0);
			gl.glVertex2dv(usm.nodeValue[node3], 0);
			if(node4!=node3) gl.glVertex2dv(usm.nodeValue[node4], 0);				
				
			gl.glEnd();
		}
	}
	
	public void plotUnstructuredMeshElmtFill() {
		if (usm.nelmt <= 0) return;
		
		gl.glColor3f(0f,0.9f,0f);
		gl.glLineWidth(1f);
		for (int i=0; i<usm.nelmt; i++) {
			int node1 = usm.elmtNodeIndex[i][0];
			int node2 = usm.elmtNodeIndex[i][1];
			int node3 = usm.elmtNodeIndex[i][2];
			int node4 = usm.elmtNodeIndex[i][3];
			
			gl.glBegin(GL.GL_POLYGON);

			gl.glVertex2dv(usm.nodeValue[node1], 0);
			gl.glVertex2dv(usm.nodeValue[node2], 0);
			gl.glVertex2dv(usm.nodeValue[node3], 0);
			if(node4!=node3) gl.glVertex2dv(usm.nodeValue[node4], 0);				
				
			gl.glEnd();
		}
	}
	
	/**
	 * Red marker at the snapped pointer position while sketching or placing background elements.
	 */
	public void drawMovingSnap(){
		if(( mouseInput || controlInput) && ProgramMode==1 && showSketchSnap&& ( activeTab==1 || activeTab==2 ) ){
			
			
			gl.glColor3f(1.f,0.f,0.f);
			gl.glPointSize(7.f);
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3dv(phy_move,0);
			gl.glEnd();
					
		}
	}
	
	/**
	 * Draws the background element being placed on tab 2, then every stored element: black if
	 * selected, otherwise coloured from red at the smallest spacing to blue at the largest, or
	 * purple when all spacings are equal.
	 */
	public void drawBackgroundGrid() {

		if (ProgramMode==1 && activeTab==2 && currentBGElementType > 0) {
			gl.glColor3f(0.5f, 0.5f, 0.5f);
			gl.glLineWidth(3f);
			
			if (currentBGElementType == 2) {
				drawGeometryLine(addObjectCurr_v1, addObjectCurr_v2);
			}
			else if (currentBGElementType == 3 || currentBGElementType == 4) {
				drawGeometryCircle(addObjectCurr_v1, addObjectCurr_v2);
			}
			else if (currentBGElementType == 5 || currentBGElementType == 6) {
				drawGeometryRectangle(addObjectCurr_v1, addObjectCurr_v2);
			}
			else if (currentBGElementType == 7 || currentBGElementType == 8) {
				drawGeometryEllipse(addObjectCurr_v1, addObjectCurr_v2);
			}
			else {
				drawGeometryLine(addObjectCurr_v1, addObjectCurr_v2);
			}
			
		}
		
		if (usm.bgrid == null || usm.bgrid.nElement <= 0) return;
			
		
		double spacing_min = 1.0e10;
		double spacing_max = 0;

		for (int i=0; i<usm.bgrid.nElement; i++) {
			spacing_min = spacing_min < usm.bgrid.spacing[i] ? spacing_min : usm.bgrid.spacing[i];
			spacing_max = spacing_max > usm.bgrid.spacing[i] ? spacing_max : usm.bgrid.spacing[i];
		}

		gl.glColor3f(0.5f, 0.5f, 0.f);
		gl.glPointSize(7f);
		gl.glLineWidth(3f);

		for (int i=0; i<usm.bgrid.nElement; i++) {

			// at first, set color
			if (usm.bgrid.elementSelected[i]) {
				gl.glColor3f(0f, 0f, 0f);
			}
			else if (spacing_min == spacing_max) {
				gl.glColor3f(0.5f, 0f, 0.5f);
			}
			else {
				// Example: spacings from 0.1 to 0.5 with this one at 0.2 give b = 0.25 and the
				// colour (0.75, 0, 0.25).
				double b = (usm.bgrid.spacing[i] - spacing_min) / (spacing_max - spacing_min);
				gl.glColor3d(1.0 - b, 0.0, b);
			}

			// Types: 1 point, 2 line, 3 and 4 circle, 5 and 6 rectangle, 7 and 8 ellipse.
			if (usm.bgrid.type[i] == 1) {
				gl.glBegin(GL.GL_POINTS);
				gl.glVertex2dv(usm.bgrid.v1[i], 0);
				gl.glEnd();
			}
			else if (usm.bgrid.type[i] == 2) {
				gl.glBegin(GL.GL_LINES);
				gl.glVertex2dv(usm.bgrid.v1[i], 0);
				gl.glVertex2dv(usm.bgrid.v2[i], 0);
				gl.glEnd();
			}
			else if (usm.bgrid.type[i] == 3) {
				drawGeometryCircle(usm.bgrid.v1[i], usm.bgrid.v2[i]);
			}
			else if (usm.bgrid.type[i] == 4) {
				drawGeometryCircle(usm.bgrid.v1[i], usm.bgrid.v2[i]);
			}
			else if (usm.bgrid.type[i] == 5) {
				drawGeometryRectangle(usm.bgrid.v1[i], usm.bgrid.v2[i]);
			}
			else if (usm.bgrid.type[i] == 6) {
				drawGeometryRectangle(usm.bgrid.v1[i], usm.bgrid.v2[i]);
			}
			else if (usm.bgrid.type[i] == 7) {
				drawGeometryEllipse(usm.bgrid.v1[i], usm.bgrid.v2[i]);
			}
			else if (usm.bgrid.type[i] == 8) {
				drawGeometryEllipse(usm.bgrid.v1[i], usm.bgrid.v2[i]);
			}
		}
	}

	/**
	 * Recomputes the XY graph range and view area from structured or unstructured data and writes
	 * the range and the index limits, shown one-based, back to the text fields of sg.
	 */
	public void setRangeXY() {

		if (mzd.numOfZones > 0) {
			setRangeXY_MD();
		}
		else if (mzd.numOfUZones > 0) {
			setRangeXY_UD();
		}

		// Equal-aspect mode uses the larger span for both axes round each centre, with a 1%
		// margin; the y range shown is widened to that span.
		if(sameAR){
			viewAreaMinXY[0]=graphXcent - 0.5 * garphmax_range * 1.01;
			viewAreaMaxXY[0]=graphXcent + 0.5 * garphmax_range * 1.01;
			viewAreaMinXY[1]=graphYcent - 0.5 * garphmax_range * 1.01;
			viewAreaMaxXY[1]=graphYcent + 0.5 * garphmax_range * 1.01;

			double graphYminAR=graphYcent - 0.5 * garphmax_range;
			double graphYmaxAR=graphYcent + 0.5 * garphmax_range;

			// Values whose decimal form is longer than 24 characters are cut to 24 and parsed
			// again, keeping the fields short.
			if(String.valueOf(graphXmin).length()>24){
				graphXmin = Double.valueOf(String.valueOf(graphXmin).substring(0,24));
			}
			if(String.valueOf(graphXmax).length()>24){
				graphXmax = Double.valueOf(String.valueOf(graphXmax).substring(0,24));
			}
			if(String.valueOf(graphYminAR).length()>24){
				graphYminAR = Double.valueOf(String.valueOf(graphYminAR).substring(0,24));
			}
			if(String.valueOf(graphYmaxAR).length()>24){
				graphYmaxAR = Double.valueOf(String.valueOf(graphYmaxAR).substring(0,24));
			}

			// In equal-aspect mode a zero-width range gets 0.000001 added to its maximum; only one
			// axis is fixed, x before y.
			if (graphXmin == graphXmax) {
				graphXmax = graphXmin + 0.000001;
			}
			else if (graphYmin == graphYmax) {
				graphYmax = graphYmin + 0.000001;
			}
			sg.jtxmin.setText(String.valueOf(graphXmin));
			sg.jtxmax.setText(String.valueOf(graphXmax));
			sg.jtymin.setText(String.valueOf(graphYminAR));
			sg.jtymax.setText(String.valueOf(graphYmaxAR));

		}
		else if(!sameAR){
			viewAreaMinXY[0]=graphXcent - 0.5 * (graphXmax - graphXmin) * 1.01;
			viewAreaMaxXY[0]=graphXcent + 0.5 * (graphXmax - graphXmin) * 1.01;
			viewAreaMinXY[1]=graphYcent - 0.5 * (graphYmax - graphYmin) * 1.01;
			viewAreaMaxXY[1]=graphYcent + 0.5 * (graphYmax - graphYmin) * 1.01;

			if(String.valueOf(graphXmin).length()>24){
				graphXmin = Double.valueOf(String.valueOf(graphXmin).substring(0,24));
			}
			if(String.valueOf(graphXmax).length()>24){
				graphXmax = Double.valueOf(String.valueOf(graphXmax).substring(0,24));
			}
			if(String.valueOf(graphYmin).length()>24){
				graphYmin = Double.valueOf(String.valueOf(graphYmin).substring(0,24));
			}
			if(String.valueOf(graphYmax).length()>24){
				graphYmax = Double.valueOf(String.valueOf(graphYmax).substring(0,24));
			}

			sg.jtxmin.setText(String.valueOf(graphXmin));
			sg.jtxmax.setText(String.valueOf(graphXmax));
			sg.jtymin.setText(String.valueOf(graphYmin));
			sg.jtymax.setText(String.valueOf(graphYmax));
		}


		sg.jtirimin.setText(String.valueOf(i_start_XY + 1));
		sg.jtirimax.setText(String.valueOf(i_end_XY + 1));
		sg.jtirjmin.setText(String.valueOf(j_start_XY + 1));
		sg.jtirjmax.setText(String.valueOf(j_end_XY + 1));
		sg.jtirkmin.setText(String.valueOf(k_start_XY + 1));
		sg.jtirkmax.setText(String.valueOf(k_end_XY + 1));
	}

	/**
	 * Finds the graph range over all structured zones along the chosen index line, or reads it
	 * from the range fields when reSetRange is set. The minima and maxima are reset only once, so
	 * they cover every zone; the centres and largest span are recomputed after each zone and so
	 * end up from the final totals.
	 */
	public void setRangeXY_MD()
	{


		graphXmin = 1.0e10;
		graphXmax = -1.0e10;
		graphYmin = 1.0e10;
		graphYmax = -1.0e10;


		graphXcent=0.;
		graphYcent=0.;

		for (int m=0; m< mzd.numOfZones; m++) {
			md = mzd.md[m];

			// walk along whichever of the i, j, k index ranges is open
			int ijkmax=0; 
			int idir=0,jdir=0,kdir=0;
			// Example: i from 0 to 0 and j from 2 to 10 walk j = 2..10, nine nodes; if no end
			// exceeds its start nothing is walked.
			if(i_end_XY>i_start_XY){
				ijkmax=i_end_XY-i_start_XY+1; 
				idir=1;jdir=0;kdir=0;
			}
			else if(j_end_XY>j_start_XY){
				ijkmax=j_end_XY-j_start_XY+1; 
				idir=0;jdir=1;kdir=0;
			}
			else if(k_end_XY>k_start_XY){
				ijkmax=k_end_XY-k_start_XY+1; 
				idir=0;jdir=0;kdir=1;
			}

			if(!mzd.reSetRange){

				for(int ijk=0; ijk< ijkmax;ijk++){
					int i=i_start_XY+idir*ijk;
					int j=j_start_XY+jdir*ijk;
					int k=k_start_XY+kdir*ijk;

					// Nodes outside this zone's index range are skipped, so one index line can
					// cross zones of different sizes.
					if(i<0||i>=md.imax ||j<0||j>=md.jmax||k<0||k>=md.kmax) continue;

					graphXmin = ( graphXmin < md.dataValue[n_X_XY][k * md.jmax * md.imax + j * md.imax + i] ? graphXmin : md.dataValue[n_X_XY][k * md.jmax * md.imax + j * md.imax + i]);
					graphXmax = ( graphXmax > md.dataValue[n_X_XY][k * md.jmax * md.imax + j * md.imax + i] ? graphXmax : md.dataValue[n_X_XY][k * md.jmax * md.imax + j * md.imax + i]);

					for (int n=0; n<num_Y_XY; n++) {
						graphYmin = ( graphYmin < md.dataValue[n_Y_XY[n]][k * md.jmax * md.imax + j * md.imax + i] ? graphYmin : md.dataValue[n_Y_XY[n]][k * md.jmax * md.imax + j * md.imax + i]);
						graphYmax = ( graphYmax > md.dataValue[n_Y_XY[n]][k * md.jmax * md.imax + j * md.imax + i] ? graphYmax : md.dataValue[n_Y_XY[n]][k * md.jmax * md.imax + j * md.imax + i]);
					}
				}

				// The axes cross at the lower-left corner of the data range.
				xLocation = graphXmin;
				yLocation = graphYmin;
			}
			else if(mzd.reSetRange){
				graphXmin = Double.valueOf(sg.jtxmin.getText());
				graphXmax = Double.valueOf(sg.jtxmax.getText());
				graphYmin = Double.valueOf(sg.jtymin.getText());
				graphYmax = Double.valueOf(sg.jtymax.getText());
			}

			graphXcent = 0.5 * (graphXmin + graphXmax);
			graphYcent = 0.5 * (graphYmin + graphYmax);

			garphmax_range = (graphXmax - graphXmin > graphYmax - graphYmin ?
					graphXmax - graphXmin : graphYmax - graphYmin);
		}
	}


	/**
	 * Takes the graph range for unstructured zone m_XY from its stored variable minima and maxima,
	 * or from the range fields when reSetRange is set.
	 */
	public void setRangeXY_UD(){
		int n, m;
		m = m_XY;
		
		UnstructuredData ud = mzd.ud[m];
	
		if (!mzd.reSetRange) {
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
			graphXmin = Double.valueOf(sg.jtxmin.getText()).doubleValue();
			graphXmax = Double.valueOf(sg.jtxmax.getText()).doubleValue();
			graphYmin = Double.valueOf(sg.jtymin.getText()).doubleValue();
			graphYmax = Double.valueOf(sg.jtymax.getText()).doubleValue();
		}
		graphXcent = 0.5 * (graphXmin + graphXmax);
		graphYcent = 0.5 * (graphYmin + graphYmax);
		
		garphmax_range = graphXmax - graphXmin > graphYmax - graphYmin ? graphXmax - graphXmin: graphYmax - graphYmin;
	}


	/**
	 * Loads the graph's orthographic view and reads the matrices back for picking. Unless the left
	 * button is down or the graph legend is being dragged, the legend goes back to its default
	 * place: line from 75% to 80% of the width, names from 83%, first entry 10% below the top.
	 */
	public void setViewAreaXY() {
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrtho(viewAreaMinXY[0], viewAreaMaxXY[0], viewAreaMinXY[1],viewAreaMaxXY[1], -1.0, 1.0);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glGetIntegerv(GL.GL_VIEWPORT, m_viewport, 0);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, m_model, 0);
		gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, m_projection, 0);
		
		if ((buttonClick != 1) && (!graph_legend_moving)) {
			GraphLegendWidth = viewAreaMaxXY[0] - viewAreaMinXY[0];
			GraphLegendHeight = viewAreaMaxXY[1] - viewAreaMinXY[1];
			GraphLegendDepth = 1.0;

			LegLineStart = viewAreaMinXY[0] + GraphLegendWidth * 0.75;
			LegLineEnd = viewAreaMinXY[0] + GraphLegendWidth * 0.8;
			IntervalY = viewAreaMaxXY[1] - (GraphLegendHeight * 0.1);
			LegNameStart = viewAreaMinXY[0] + GraphLegendWidth * 0.83;
			init_intervalY = IntervalY;
			moving_x = 0.0;
			moving_y = 0.0;
		}
	}

	/**
	 * Draws the XY graph; clearing the colour buffer here removes anything drawn earlier in the
	 * frame.
	 */
	public void plotXYData() {
		setViewAreaXY();

		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
		drawXYPlot();

		return;
	}

	/**
	 * Draws every zone's curves, then the axes through (xLocation, yLocation), the minor and major
	 * ticks and the legend.
	 */
	public void drawXYPlot() {
		if (!sameAR) {
			xDistance = graphXmax - graphXmin;
			yDistance = graphYmax - graphYmin;
		} else if (sameAR) {
			xDistance = graphXmax - graphXmin;
			yDistance = (graphYcent + 0.5 * garphmax_range) - (graphYcent - 0.5 * garphmax_range);
		}

		AxisX = xLocation;
		AxisY = yLocation;

	
		
		// Zone m of each kind that has one is plotted, so unstructured-only data draws too.
		for (int m = 0; m < Math.max(mzd.numOfZones, mzd.numOfUZones); m++) {
			if (m < mzd.numOfZones)
				drawXYPlotMD(m);//structured
			if (m < mzd.numOfUZones) 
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
		double xMinor = xDistance/ (Double.parseDouble(sg.JTxMinor.getText()) * Double.parseDouble(sg.JTxMajor.getText()));

		double yMajor = yDistance / Double.parseDouble(sg.JTyMajor.getText());
		double yMinor = yDistance/ (Double.parseDouble(sg.JTyMinor.getText()) * Double.parseDouble(sg.JTyMajor.getText()));

		// minor ticks
		gl.glLineWidth(1);

		// Ticks start one step past the minimum and stop before the maximum; minor ticks are 1.25%
		// of the other axis's span long, major ones 2.5%.
		for (double i = graphXmin; i < graphXmax - xMinor; i += xMinor) { // x
			gl.glBegin(GL.GL_LINES);
			gl.glVertex2d(i + xMinor, AxisY);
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

	/**
	 * Draws zone m_in's curves along the same index line as setRangeXY_MD, one strip per y
	 * variable, coloured red, green, blue, yellow, then magenta for the rest.
	 */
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
				// Nodes outside the zone are left out of the strip, so their neighbours on either
				// side are joined directly.
				if (i < 0 || i >= md.imax || j < 0 || j >= md.jmax || k < 0
						|| k >= md.kmax)
					continue;

				gl.glVertex2d(md.dataValue[n_X_XY][k * md.jmax * md.imax + j
						* md.imax + i], md.dataValue[n_Y_XY[n]][k * md.jmax
						* md.imax + j * md.imax + i]);
			}
			gl.glEnd();
		}
		gl.glLineWidth(1);

		return;
	}
	
	/**
	 * For an unstructured zone the j range picks boundaries and the i range the nodes along each
	 * one, both clamped to what that boundary has; each y variable is one strip per boundary.
	 */
	public void drawXYPlotUD(int m_in) {
		int n;
		int i1, i2, j1, j2, i, j;
		int m_pos;
		int imax;

		m_pos = m_in;
		UnstructuredData ud = mzd.ud[m_pos];

		 
		
		j1 = (j_start_XY < ud.nbound ? j_start_XY: ud.nbound - 1);
		j2 = (j_end_XY < ud.nbound ? j_end_XY: ud.nbound - 1);

		for (j = j1; j <= j2; j++) {
			imax = ud.boundNedge[j];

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
	
	
	/**
	 * Outlines the zoom rectangle in window pixels with y growing downward, matching the stored
	 * mouse pixels: thin black while its far corner is to the right of its start, thick gray
	 * otherwise. Both matrices are pushed and popped and MODELVIEW is left current.
	 */
	public void drawZoomBox() {
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrtho(0, winWidth, winHeight, 0, -1.1, 1.1);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		if (zoomBoxMinPix[0] < zoomBoxMaxPix[0]) {
			gl.glColor3d(0, 0, 0); // black
			gl.glLineWidth(1);
		} else {
			gl.glColor3d(0.5, 0.5, 0.5); // gray
			gl.glLineWidth(3);
		}
		gl.glBegin(GL.GL_LINE_LOOP);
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

	
	/**
	 * Draws the probe line in the current colour, then the probed point in red.
	 */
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

	/**
	 * Draws the rake drag line in window pixels, with the same overlay set-up as drawZoomBox.
	 */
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

		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_PROJECTION); // matrixmode depending on camera;
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);

		gl.glLineWidth(1);
		return;
	}

	/**
	 * Single-seed mode shows seed 1's pick ray and current point; rake mode shows both seeds and
	 * joins their current points with a blue line, the rake.
	 */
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

	/**
	 * The viewport is set from winWidth and winHeight on every display, so nothing is done here.
	 */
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
	
	/**
	 * Opens a new always-on-top keyboard entry dialog at the canvas's screen corner, replacing any
	 * open one. The arrays passed to it are shared references, so clicks and points entered in the
	 * dialog change this class's sketch state directly.
	 */
	public void openCursorKeyboardDialog()
	{
    	if(cursorKeyboardDialog!=null)
			cursorKeyboardDialog.dispose();
	
		Point2D point2d = glc.getLocationOnScreen();
		cursorKeyboardDialog = new CursorKeyboardInput((int)point2d.getX(), (int)point2d.getY());
		cursorKeyboardDialog.setAlwaysOnTop(true);
		cursorKeyboardDialog.usm=usm;
		
		cursorKeyboardDialog.clickAccumulated=clickAccumulated;
		cursorKeyboardDialog.phy_x_1stclick=phy_x_1stclick;
		cursorKeyboardDialog.addObjectCurr_v1=addObjectCurr_v1;
		cursorKeyboardDialog.addObjectCurr_v2=addObjectCurr_v2;
		cursorKeyboardDialog.usmAddObjectType = usmAddObjectType;
		cursorKeyboardDialog.glc = glc;
		
	}
	
	/**
	 * Opens the block-edge dialog for stm at the given position, replacing any open one.
	 */
	public void openBlockEdgeAssignDialog(final int x_in, int y_in, int single_in)
	{
	    
		if(blockEdgeAssignDialog != null)
	    	blockEdgeAssignDialog.dispose();

	    blockEdgeAssignDialog = new BlockEdgeAssignInput(x_in, y_in, single_in);
	    blockEdgeAssignDialog.stm = stm;
	    blockEdgeAssignDialog.glc = glc;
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
	
	
	/**
	 * Opens the edge grid spacing dialog for stm, hidden when there are no DB edges.
	 */
	public void openEdgeGridSpacingDialog(final int x_in, int y_in, int single_in)
	{
        
		if(edgeGridSpacingDialog != null)
			edgeGridSpacingDialog.dispose();

		edgeGridSpacingDialog = new EdgeGridSpacingInput(x_in, y_in, single_in);
		edgeGridSpacingDialog.stm = stm;
		edgeGridSpacingDialog.glc = glc;
		edgeGridSpacingDialog.setItem(x_in, y_in, single_in);
		edgeGridSpacingDialog.setAlwaysOnTop(true);
		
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
	
	/**
	 * Opens the edge spacing dialog for usm, replacing any open one.
	 */
	public void openEdgeSpacingDialog(int x_in, int y_in)
	{
        if(edgeSpacingDialog!=null)
        	edgeSpacingDialog.dispose();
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
    
    /**
     * Opens the boundary condition dialog beside the click: with one picked group (head equals
     * tail) it edits that group starting from its current type, otherwise it edits the picked
     * range with type 0 preset.
     */
    public void openBoundaryCondtionDialog(int x_in, int y_in){
    	int edit_mode;
    	int type_curr;
    	if (boundaryConditionDialog != null){
    		boundaryConditionDialog.dispose();
    	}
    	
    	Point2D point2d;
        point2d = glc.getLocationOnScreen();
        if (usm.pickedBoundaryEdgeHead == usm.pickedBoundaryEdgeTail){
        	edit_mode = 0;   // single edit mode
        	type_curr = usm.iBEG[usm.pickedBoundaryEdgeHead].boundaryTypeValue;
        }
        else{
        	edit_mode = 1;   // bulk edit mode
        	type_curr = 0;
        }
		boundaryConditionDialog = new BoundaryConditionInput((int)point2d.getX()+x_in, (int)point2d.getY()+y_in, 0);
		boundaryConditionDialog.setAlwaysOnTop(true);
		boundaryConditionDialog.usm = usm;
		boundaryConditionDialog.glc = glc;
		boundaryConditionDialog.setValues(edit_mode, type_curr);
    }
    
    /**
     * Structured version: the dialog gets stm and mode flag 1 instead of usm and 0.
     */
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
    /**
     * Starts every mouse interaction: saves the display flags, turns the pressed pixel into a
     * model point, then acts by button. Left rotates, picks, adds sketch clicks, probes or sets
     * seeds; middle starts a legend drag, a control probe or a seed move; right starts the zoom
     * rectangle. Ends with a repaint.
     */
    public void mousePressed(MouseEvent e) {
    	mesh_show_skip_index_keep = mesh_show_skip_index;
    	showBoundary_keep         = showBoundary; 
    	showMesh_keep             = showMesh;
    	showContour_keep          = showContour;
    	showVector_keep           = showVector;
    	showVector                = false;
    	// In plain view mode a drag shows all elements and outlines with contours and vectors
    	// hidden, which redraws faster; mouseReleased puts the saved flags back.
    	if (mouseInput==false && controlInput==false){
    		mesh_show_skip_index = 0; // showing all elements 
    		showBoundary         = true;
    		showContour          = false;
    	}

    	keep_e = e; // storing event
        
        // A press sets the mode to 0, so transfer_event does nothing until the release.
        current_mouse_mode = 0;
        buttonClick = e.getButton();
        clickPressPoint_x = keep_e.getX();
        clickPressPoint_y = keep_e.getY();
        lastCursorPoint_x = clickPressPoint_x;
        lastCursorPoint_y = clickPressPoint_y;
        
        // Unprojecting the pixel at window depths 0.01 and 0.99 gives two points on the pick ray;
        // GL window y counts from the bottom, hence m_viewport[3] - y - 1.
        glu.gluUnProject((double)keep_e.getX(), 
                (double)(m_viewport[3]-keep_e.getY()-1), 0.01, 
                m_model,      0, 
                m_projection, 0, 
                m_viewport,   0, 
                phy_x_start,  0);
        glu.gluUnProject((double)keep_e.getX(), 
                (double)(m_viewport[3]-keep_e.getY()-1), 0.99, 
                m_model,      0, 
                m_projection, 0, 
                m_viewport,   0, 
                phy_x_end,    0);
        // In 2D this cuts the ray at z = 0 so both points coincide; in 3D it clips the ray to the
        // data box.
        if (mzd != null){
            confineRangeDataBox(phy_x_start, phy_x_end);
        }
        // The pick point is the middle of the possibly clipped ray.
        for (int n=0; n<3; n++) {
            phy_x[n] = 0.5*(phy_x_start[n] + phy_x_end[n]);
        }
        if ((mouseInput || controlInput) && ProgramMode == 1 
            && showSketchSnap && (activeTab == 1||activeTab == 2)){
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
        	// Structured edge picking: tab 2 picks a DB edge and opens its spacing dialog, tab 3
        	// adds the picked edge to the block being assigned.
        	if(isMeshTypeStructured && ProgramMode == 1 && 
        			(activeTab == 2||activeTab == 3) && showGeometry && stm !=null){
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
				// The press fell in the graph legend, a box from the line start to 4.6 line
				// lengths right and from the first entry down past the last; a legend drag starts.
				// Any other left press starts a trackball rotation from this pixel.
				glc.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				graph_legend_moving = true;
				old_mouse_x = phy_x[0];
				old_mouse_y = phy_x[1];
			}
			else{
                trackball(clickPressPoint_x, clickPressPoint_y, lastPos);
                curPos[0]    = lastPos[0];
                curPos[1]    = lastPos[1];
                curPos[2]    = lastPos[2];
               rotation_angle = 0.0f;
			}
           
          
            // Multi-click shape entry, counted in clickAccumulated. The first click stores the
            // start; single-click background elements and ALM front picks on tab 3 finish at once.
            if ((mouseInput || controlInput) && ProgramMode == 1 && usm != null){
            	if (clickAccumulated[0] == 0){
            		phy_x_prev[0] = phy_x[0]; 
            		phy_x_prev[1] = phy_x[1]; 
            		phy_x_1stclick[0] = phy_x[0]; 
            		phy_x_1stclick[1] = phy_x[1]; 
            		clickAccumulated[0] = 1;
					buttonForMove = MouseEvent.BUTTON1;
            		if (activeTab == 2 && currentBGElementType == 1){// Geometry, -- single-click element
            			for(int n = 0; n < 3; n++){ phy_x_curr[n] = phy_x[n]; }
            			usm.addNewBackgroundElement(currentBGElementType,phy_x_1stclick,phy_x_curr,currentBGSpacing,currentBGDFactor);
            			for(int n = 0; n < 2; n++){ addObjectCurr_v1[n] = addObjectCurr_v2[n]; }
            			clickAccumulated[0] = 0;
						buttonForMove       = -1;
            		}
					if(activeTab == 3){
						usm.assignALMfront(phy_x);
						clickAccumulated[0] = 0;
						buttonForMove       = -1;
					}
            	}
            	else if (clickAccumulated[0] == 1){
            		// Second click: sketch shapes other than arcs, background elements and
            		// boundary candidates finish here; type 19 places the newest DB object.
            		for(int n = 0; n < 3; n++){ phy_x_curr[n] = phy_x[n]; }
            		clickAccumulated[0]++;
					buttonForMove      = MouseEvent.BUTTON1 ;
            		addObjectCurr_scalar = 0;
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
            		// Third click finishes an arc: the centre is the first click, the start the
            		// second, and the sweep angle comes from mouseMoved.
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
            
            // Probing on tab 1 puts the values in a new probe window, typed 2 for structured 2D,
            // -2 for unstructured with the cell's corner count, and 3 for structured 3D.
            if (activeTab == 1 && probeMode 
                 && ( mouseInput==true || controlInput==true) ){
            	if ( mzd.dataDimension==2){
            		glu.gluUnProject((double)keep_e.getX(), 
            				(double)(m_viewport[3]-keep_e.getY()-1), 0.01, 
            				m_model,      0, 
            				m_projection, 0, 
            				m_viewport,   0, 
            				phy_x_start,  0);
            		glu.gluUnProject((double)keep_e.getX(), 
            				(double)(m_viewport[3]-keep_e.getY()-1), 0.99, 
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
            	if (dataprobe1 != null){
            		dataprobe1.dispose();
            	}
            	dataprobe1 = new DataProbe();
            	if (mzd.dataDimension == 2){
            		if (mzd.numOfZones > 0){ 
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
            	
            	// Any seed input resets both seeds onto this press ray and starts the rake at this
            	// pixel.
            	rake_x_prev[0] = rake_x_curr[0] = keep_e.getX();
            	rake_x_prev[1] = rake_x_curr[1] = keep_e.getY();     // storing the start information to rake coordinates
            	
            	phy_x_prev[0] = phy_x[0];
            	phy_x_prev[1] = phy_x[1];
            	phy_x_prev[2] = phy_x[2];
            	
            	phy_x_curr[0] = phy_x[0];
            	phy_x_curr[1] = phy_x[1];
            	phy_x_curr[2] = phy_x[2];

            	for (int n=0; n<3; n++){
            	    seed1_start[n]=seed2_start[n]=phy_x_start[n];
            	    seed1_end  [n]=seed2_end[n]  =phy_x_end[n];
            	    seed1_current[n]=seed2_current[n]=phy_x[n];
            	}
            	
            	if(showStreamline){//Streamline
            		xpoint.setText(String.valueOf((int)(phy_x_curr[0]*1000)/1000.0));
                	ypoint.setText(String.valueOf((int)(phy_x_curr[1]*1000)/1000.0));
                	zpoint.setText(String.valueOf((int)(phy_x_curr[2]*1000)/1000.0));
            	}

            }         
            
          //line plot
            if (ProgramMode == 0 && activeTab == 2 
            		&& (mouseInput==true || controlInput==true)
            		&& mzd.dataDimension==2 && mzd.numOfUZones > 0 ){  
            	// Line plot on tab 2 for 2D unstructured data: the press sets the first end.
            	for (int n=0; n<3; n++) lineplot1[n] = phy_x[n];
            	line1x.setText(String.valueOf((int)(phy_x[0]*1000)/1000.0));
            	line1y.setText(String.valueOf((int)(phy_x[1]*1000)/1000.0));
                showLinePlotCurrent = true;
            }
        }//buttonClick == 1
        else if (buttonClick == MouseEvent.BUTTON2){ // ------------------------------- middle click
        	// Legend
        	if(e.getX() > LegendLeft && e.getX() < LegendRight+60.0 && e.getY() > LegendDown &&  e.getY() < LegendUp && showLegend){
        		// A middle press inside the legend box, which reaches 60 pixels past its right
        		// edge to cover the labels, starts a legend drag.
        		glc.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        		legend_moving = true;
        	}
        	glc.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            transfer_event();
            // producing probe 
            if (activeTab == 1 && probeMode && controlInput==true ){
            	// Control-middle probing uses the second probe window, which mouseDragged updates
            	// and mouseReleased closes.
            	if (mzd.dataDimension==2){
            		glu.gluUnProject((double)keep_e.getX(), 
            				(double)(m_viewport[3]-keep_e.getY()-1), 0.01, 
            				m_model,      0, 
            				m_projection, 0, 
            				m_viewport,   0, 
            				phy_x_start,  0);
            		glu.gluUnProject((double)keep_e.getX(), 
            				(double)(m_viewport[3]-keep_e.getY()-1), 0.99, 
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
            	// Control-middle chooses the seed a drag will move: seed 1 in single mode,
            	// otherwise the one nearer on screen.
            	if (drawSingle){
            		currentTargetSeed = 1;
            	}
            	else {
            		currentTargetSeed = findStreamlineSeedNearer(clickPressPoint_x, clickPressPoint_y);
            	}
            }
            
            
        }//--------------------------------------------------------------------------
        else if (buttonClick == MouseEvent.BUTTON3){ // -------- right click
        	
            // Right button: without control it starts a zoom rectangle at this pixel and point.
            if (controlInput==false){
                glc.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                transfer_event();
            }
            
            if (controlInput == false){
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

        glc.repaint();
    }
	
	
	
	/**
	 * Ends a mouse interaction: restores the saved display flags, unprojects the release pixel
	 * into phy_x2 and phy_x_curr (snapped while editing), lets transfer_event apply a right-drag
	 * zoom, then finishes whatever the button started.
	 */
	public void mouseReleased(MouseEvent e) {
		showVector = showVector_keep;
		if(!mouseInput && !controlInput) {
			mesh_show_skip_index = mesh_show_skip_index_keep;
			showBoundary = showBoundary_keep;
			showContour = showContour_keep;
		}
		
		keep_e = e;
		glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
		glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
		//Note: phy_x_start and phy_x_end must all have 3 elements for 2D, we force z = 0
		if(mzd != null) confineRangeDataBox(phy_x_start,phy_x_end);
		for(int n = 0; n < 3; n++) phy_x2[n] = 0.5*(phy_x_start[n] + phy_x_end[n]);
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
		transfer_event();
		// After a zoom in editing mode the sketch grid spacing is rescaled to stay readable.
		if(ProgramMode == 1 && buttonClick == 3 && !controlInput) {
			checkGridSpacingZoom();
		}
		
		legend_moving = false;
		graph_legend_moving = false;
		
		//reset rotation
		if(buttonClick == 1) {					
			// Left release: plain view mode ends the trackball drag; editing mode finishes box
			// selection of geometry or background elements from the press point to here.
			if(!mouseInput && !controlInput) {
				rotation_angle = 0;
				lastPos[0] = 0; lastPos[1] = 0; lastPos[2] = 0;
				curPos[0] = lastPos[0]; curPos[1] = lastPos[1]; curPos[2] = lastPos[2];
			}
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
			// Streamline tab: seed 2 takes the release ray and 2D lines are traced between the two
			// seeds' current points; 3D lines wait for the dialog's OK button.
			if(activeTab == 4 && (mouseInput || controlInput) && streamlineInputMode > 0 && PlotMode != 1) {				
				for(int n = 0; n < 3; n++) {
					seed2_start[n] = phy_x_start[n];
					seed2_end[n] = phy_x_end[n];
					seed2_current[n] = phy_x2[n];
				}
				if(showStreamline && mzd != null && mzd.dataDimension > 1) {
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
				// Clears the drag points for the next seed input.
				for(int n = 0; n < 3; n++) {
					if(mzd.dataDimension == 2) {
						phy_x_prev[n] = 0; phy_x_curr[n] = 0; //reset
					} else if(mzd.dataDimension == 3) {
						phy_x[n] = 0; phy_x2[n] = 0; //reset
					}
				}
			}
			if(ProgramMode == 0 && activeTab == 2 && (mouseInput || controlInput) && mzd.dataDimension == 2 && mzd.numOfUZones > 0) {
				for(int n = 0; n < 3; n++) lineplot2[n] = phy_x_curr[n];
				line2x.setText(String.valueOf((int) (phy_x_curr[0]*1000.0)/1000.0));
				line2y.setText(String.valueOf((int) (phy_x_curr[1]*1000.0)/1000.0));
			}
		} //end if(buttonClick == 1)
		
		// A middle release closes the second probe window that the control-middle press opened,
		// and drops a dragged seed at the release x.
		if(buttonClick == 2) {
			if(activeTab == 1 && probeMode && controlInput) {
				dataprobe2.dispose();
			}
			if(controlInput && (drawSingle || drawRake)) {
				findStreamlineSeedCurrent(currentTargetSeed, clickReleasePoint_x, clickReleasePoint_y);
			}
		}
		
		// A right release with control on a 3D probe stores the release ray as the probe line;
		// otherwise the zoom rectangle is cleared.
		if(buttonClick == 3) {
			if(activeTab == 1 && probeMode && controlInput) {
				//TODO probe mode (line probe)
				if(mzd.dataDimension == 3) { //probe for 3D
					createProbeLine3D(phy_x_start[0],phy_x_start[1],phy_x_start[2],phy_x_end[0],phy_x_end[1],phy_x_end[2]);
				}
			} else { //zoom box end points
				zoomBoxMin[0] = zoomBoxMin[1] = zoomBoxMax[0] = zoomBoxMax[1] = 0.0;
				zoomBoxMinPix[0] = zoomBoxMinPix[1] = 0; zoomBoxMaxPix[0] = zoomBoxMaxPix[1] = 0;
			}
		} //end if(buttonClick == 3)
		glc.repaint();
	}
	///////////// end of mouseReleased ////////////////
	
	
	
	void checkGridSpacingZoom() {
		// Keeps sketch grid points between 10 pixels apart and one view width: a spacing too fine
		// grows by tens, one too coarse shrinks by tens, at most 100 steps. Example: a view 20
		// units wide over 800 pixels gives a minimum of 0.25, so spacing 0.1 becomes 1.0.
		double minGridSpacing = (viewVolMax[0] - viewVolMin[0])/winWidth*10.0; //10 pixels is reasonable
		double maxGridSpacing = (viewVolMax[0] - viewVolMin[0]);
		if(sketchGridSpacing < minGridSpacing) {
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
		// Handles drags: left rotates or moves the graph legend, middle pans, moves the colour
		// legend or, with control, moves a seed or probe, right stretches the zoom rectangle; it
		// also updates the rubber-band and line-plot previews and repaints.
		double viewVolMinOld[] = new double[3];
		double viewVolMaxOld[] = new double[3];
		keep_e = e;
		// Reads as (mzd set and 2D or 3D data outside the XY graph) or usm set, since && binds
		// tighter than ||.
		if(mzd != null && (mzd.dataDimension > 1 && PlotMode != 1) || usm != null) {
			currCursorPoint_x = e.getX();
			currCursorPoint_y = e.getY();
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
						// 2D data is tracked by the trackball but never rotated.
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
						// Pan: the view moves by the pixel step times model units per pixel,
						// against the drag so the content follows the pointer. Example: a span of
						// 20 over 800 pixels and a 40-pixel drag to the right shift the x range by
						// -1.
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
			lastCursorPoint_x = currCursorPoint_x;
			lastCursorPoint_y = currCursorPoint_y;
			
			
			transfer_event();
			
		} else if(mzd != null && (mzd.dataDimension == 1 || PlotMode == 1)){
			// For the XY graph and 1D data a drag only feeds transfer_event, where a left drag can
			// move the graph legend.
			current_mouse_mode = 1;
			transfer_event();
		}
		
		if(buttonClick == 3 && !controlInput) { //zoom box end point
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
		
		// Box-selection preview: v1 is the press point and v2 the current pointer, snapped when
		// snapping is on.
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
			addObjectCurr_v1[0] = phy_x_prev[0]; addObjectCurr_v1[1] = phy_x_prev[1];
			addObjectCurr_v2[0] = phy_x[0]; addObjectCurr_v2[1] = phy_x[1];
		}
		//For line plot
		if(buttonClick == 1 && ProgramMode == 0 && activeTab == 2 && (mouseInput || controlInput) && mzd.dataDimension == 2 && mzd.numOfUZones > 0) {
			// Line plot: the second end follows the pointer while dragging.
			glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
			glu.gluUnProject(keep_e.getX(), m_viewport[3] - keep_e.getY() - 1, .99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
			
			for(int n = 0; n < 3; n++) phy_x[n] = 0.5*(phy_x_start[n] + phy_x_end[n]); //TODO what happens if phy_x[2] != 0.0;
			
			for(int n = 0; n < 3; n++) lineplot2[n] = phy_x[n];
		}
		
		glc.repaint();
	}
	
	
	
	/**
	 * Tracks the pointer with no button down: updates the snap marker, the keyboard dialog's
	 * coordinates and the rubber-band preview between clicks.
	 */
	public void mouseMoved(MouseEvent e) {
		//Note: ProgramMode == 0 for plot mode
		if((mouseInput || controlInput) && ProgramMode == 1 && showSketchSnap && (activeTab == 1 || activeTab == 2)) {
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_x_start,0); //at depth of 0.01
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, .99, m_model,0, m_projection,0, m_viewport,0, phy_x_end,0); //at depth of 0.99
			for(int n = 0; n < 3; n++) phy_move[n] = 0.5*(phy_x_start[n] + phy_x_end[n]);
			snapCurrentPoint(phy_move);
		} else if((mouseInput || controlInput) && ProgramMode == 1) {
			// Without snapping the marker is the near-depth unprojection, not a midpoint.
			glu.gluUnProject(e.getX(), m_viewport[3] - e.getY() - 1, .01, m_model,0, m_projection,0, m_viewport,0, phy_move,0); //@see mouseDragged, mouseReleased,..
		}
		//end -------------------------------------
		if(cursorKeyboardDialog != null && cursorKeyboardDialog.isShowing()) {
			// Shows the pointer's model x and y truncated to five decimals.
			cursorKeyboardDialog.jt_x.setText(String.valueOf(convertFloatXDigit(phy_move[0],5)));
			cursorKeyboardDialog.jt_y.setText(String.valueOf(convertFloatXDigit(phy_move[1],5))); //TODO add jt_z for 3D case
		}
		
		// After the first click the preview runs from the first point to the pointer.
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
		
		// After the second click of an arc, v1 is the centre and v2 the start; the sweep is the
		// angle from the start direction to the pointer direction.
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
			
			if(phy_move[1] == addObjectCurr_v1[1] && phy_move[0] == addObjectCurr_v1[0])
				ang_v1move = ang_v1v2;
			else
				ang_v1move = Math.atan2(phy_move[1]-addObjectCurr_v1[1],phy_move[0]-addObjectCurr_v1[0]);
			
			// Example: a previous sweep of 170 and a new raw value of -175 differ by -345, so 360
			// is added and the sweep becomes 185, growing past 180 instead of flipping. The last
			// two adjustments keep it within ±360.
			double ang_new_scalar = ((ang_v1move-ang_v1v2)*180.0/3.141592653589793);
			ang_new_scalar = ang_new_scalar - addObjectCurr_scalar > 180.0  ? ang_new_scalar-360.0 : ang_new_scalar; //avoid a jump of 360 against the previous angle
			ang_new_scalar = ang_new_scalar - addObjectCurr_scalar < -180.0 ? ang_new_scalar+360.0 : ang_new_scalar;
			ang_new_scalar = ang_new_scalar > 360.0 ? ang_new_scalar - 360.0 : ang_new_scalar;
			ang_new_scalar = ang_new_scalar < -360.0 ? ang_new_scalar + 360.0 : ang_new_scalar;
			addObjectCurr_scalar = ang_new_scalar;
		}
		glc.repaint();		
	}
	
	/**
	 * Truncates toward zero to n decimals: 3.14159 with n = 2 gives 3.14 and -3.149 gives -3.14.
	 * The int cast caps results at the int limit, about 21474.83647 for n = 5.
	 */
	public double convertFloatXDigit(double v_in, int n) {
		double result1 = (int)(v_in*Math.pow(10.0, n))/Math.pow(10.0, n);
		return result1;
	}

	/**
	 * Snaps x and y of p_in in place unless control is held. With the grid shown each is rounded
	 * to the nearest multiple of the spacing, halves away from zero, keeping the sign: spacing 0.1
	 * maps 0.26 to 0.3 and -0.24 to -0.2. Without the grid usm does the snapping.
	 */
	public void snapCurrentPoint(double[] p_in){
		
		if(this.controlInput){
			//do nothing
		}else{
			double scale, abs_value, snap_value;
			
			if(showSketchGrid && sketchGridSpacing > 0.0){
				scale = 1.0/sketchGridSpacing;
				for(int n=0;n<2;n++){
					abs_value = Math.abs(p_in[n]);
					if((abs_value*scale-(int)(abs_value*scale)) < 0.5){
						snap_value = ((int)(abs_value*scale))/scale;
					} else {
						snap_value = ((int)(abs_value*scale)+1)/scale;
					}
					if(p_in[n] > 0.0){
						p_in[n] = snap_value;
					} else{
						p_in[n] = -snap_value;
					}
				}
			} else if(usm!=null){
				usm.snapCurrentPoint(p_in);
			}
		}		
	}
	
	/**
	 * Trims a pick segment in place. For 2D data both ends move to where the segment crosses z =
	 * 0; for 3D data an end outside the data box on an axis is moved along the segment to that box
	 * face. Example in 2D: z from -1 to 3 gives ratio 1/4, so both ends become the point a quarter
	 * of the way along.
	 */
	public void confineRangeDataBox(double[] phy1, double[] phy2){
		double del_x;
		double ratio;

		if(mzd.dataDimension==2)
		{
			int n=2;
			
			if(phy2[n] > phy1[n]){
				del_x = 0.0 - phy1[n];
				ratio = del_x / (phy2[n]-phy1[n]);
				for(int n2=0;n2<3;n2++){
					phy1[n2] += ratio*(phy2[n2]-phy1[n2]);
					phy2[n2] = phy1[n2];
				}	
			}
			else{
				del_x = 0.0 - phy2[n];
				ratio = del_x / (phy1[n]-phy2[n]);
				for(int n2=0;n2<3;n2++){
					phy2[n2] += ratio*(phy1[n2]-phy2[n2]);
					phy1[n2] = phy2[n2];
				}	
			}
		}
		else if(mzd.dataDimension==3){
			for(int n=0;n<3;n++){
				if(phy2[n] > phy1[n] && phy1[n]<mzd.mzdataMin[n]){
					del_x = mzd.mzdataMin[n]-phy1[n];
					ratio = del_x / (phy2[n]-phy1[n]);
					for(int n2=0;n2<3;n2++) phy1[n2] += ratio*(phy2[n2]-phy1[n2]);
				}
				if(phy2[n] < phy1[n] && phy1[n]>mzd.mzdataMax[n]){
					del_x = phy1[n]-mzd.mzdataMax[n];
					ratio = del_x / (phy1[n]-phy2[n]);
					for(int n2=0;n2<3;n2++) phy1[n2] += ratio*(phy2[n2]-phy1[n2]);
				}
				if(phy2[n] < phy1[n] && phy2[n]<mzd.mzdataMin[n]){
					del_x = mzd.mzdataMin[n]-phy2[n];
					ratio = del_x / (phy1[n]-phy2[n]);
					for(int n2=0;n2<3;n2++) phy2[n2] += ratio*(phy1[n2]-phy2[n2]);
				}				
				if(phy2[n] > phy1[n] && phy2[n]>mzd.mzdataMax[n]){
					del_x = phy2[n]-mzd.mzdataMax[n];
					ratio = del_x / (phy2[n]-phy1[n]);				
					for(int n2=0;n2<3;n2++) phy2[n2] += ratio*(phy1[n2]-phy2[n2]);
				}				
			}
		}
	}
	
	/**
	 * Computes line-contour segments for every zone once; contourDataReady stops repeats until it
	 * is cleared.
	 */
	public void findLineContourSegment(){
		if(contourDataReady==false){
			int m;
			for(m=0;m<mzd.numOfZones;m++){
				mzd.md[m].calcLineContourSegment(n_contour_var, n_contour_level,contourDataMin, contourDataMax);
			}
			for(m=0;m<mzd.numOfUZones;m++){
				mzd.ud[m].calcLineContourSegment(n_contour_var, n_contour_level, contourDataMin, contourDataMax);
			}
			contourDataReady=true;
		}
	}
	
	public void stateChanged(ChangeEvent e)
	{
		System.out.println("JogleDisplay stateChanged: selected="+jtab.getSelectedIndex());
	    jtex.setText("Tab selected : "+jtab.getSelectedIndex());
	}
	
	
	/**
	 * Each action event advances an animation step: PlotMode 2 cycles the zone shown, PlotMode 0
	 * moves each streamline's highlight phase, wrapping at its group size, so a group of 5 runs 0,
	 * 1, 2, 3, 4, 0.
	 */
	public void actionPerformed(ActionEvent e) {
		if( PlotMode == 2 ) {
			m_chosen++;
			if( m_chosen >= mzd.numOfZones ) m_chosen=0;
		}
		else if(PlotMode == 0) {
			for(int j = 0; j < this.numOfStreamlines; j++)
			{
				stline[j].n_pt_hilight++;
				stline[j].n_pt_hilight = stline[j].n_pt_hilight < stline[j].n_pt_hilight_group ? stline[j].n_pt_hilight:0;
			}
		}
		this.glc.repaint();
	}
	public void itemStateChanged(ItemEvent ie) { this.glc.repaint(); }
	
	/**
	 * Draws x in red and y in green through the origin over the data range, z in blue over the
	 * data range in 3D or from -1000 to 1000 in 2D, and the rotation centre as a black point.
	 */
	public void drawAxis() {
		//for x-axis
		gl.glBegin(GL.GL_LINES);{
		gl.glColor3f(1.0f, 0.0f, 0.0f);
		gl.glVertex3d(mzd.mzdataMin[0], 0.0, 0.0);
		gl.glVertex3d(mzd.mzdataMax[0], 0.0, 0.0);
		//for y-axis
		gl.glColor3f(0.0f, 1.0f, 0.0f);
		gl.glVertex3d(0.0, mzd.mzdataMin[1], 0.0);
		gl.glVertex3d(0.0, mzd.mzdataMax[1], 0.0);
		//for z-axis
		gl.glColor3f(0.0f, 0.0f, 1.0f);
		if (mzd.dataDimension == 3 ) {
			gl.glVertex3d(0.0, 0.0, mzd.mzdataMin[2]);
			gl.glVertex3d(0.0, 0.0, mzd.mzdataMax[2]);
		}
		else {
			gl.glVertex3d(0.0, 0.0, -1000.0);
			gl.glVertex3d(0.0, 0.0, 1000.0);
		}
		}
		gl.glEnd();
		//for rotation centre
		gl.glColor3f(0.0f,0.0f,0.0f);
		gl.glPointSize(5.0f);
		gl.glBegin(GL.GL_POINTS);
		{
			gl.glVertex3dv(rotation_cent,0);
		}
		gl.glEnd();
	}
			
	/**
	 * Black wire box round the data range, a rectangle at z = 0 for 2D data.
	 */
	public void drawDataBox() {
		gl.glColor3f(0.0f,0.0f,0.0f);

		if (mzd.dataDimension == 3) {
			gl.glBegin(GL.GL_LINE_LOOP);
			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMin[1],mzd.mzdataMin[2]);
			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMin[1],mzd.mzdataMin[2]);
			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMax[1],mzd.mzdataMin[2]);
			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMax[1],mzd.mzdataMin[2]);
			gl.glEnd();
			
			gl.glBegin(GL.GL_LINE_LOOP);
			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMin[1],mzd.mzdataMax[2]);
			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMin[1],mzd.mzdataMax[2]);
			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMax[1],mzd.mzdataMax[2]);
			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMax[1],mzd.mzdataMax[2]);
			gl.glEnd();
			
			gl.glBegin(GL.GL_LINES);
			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMin[1],mzd.mzdataMin[2]);
			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMin[1],mzd.mzdataMax[2]);

			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMin[1],mzd.mzdataMin[2]);
			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMin[1],mzd.mzdataMax[2]);

			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMax[1],mzd.mzdataMin[2]);
			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMax[1],mzd.mzdataMax[2]);

			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMax[1],mzd.mzdataMin[2]);
			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMax[1],mzd.mzdataMax[2]);
			gl.glEnd();
			
		}
		else {
			gl.glBegin(GL.GL_LINE_LOOP);
			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMin[1],0.0);
			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMin[1],0.0);
			gl.glVertex3d(mzd.mzdataMax[0],mzd.mzdataMax[1],0.0);
			gl.glVertex3d(mzd.mzdataMin[0],mzd.mzdataMax[1],0.0);
			gl.glEnd();
		}
	}
	
	/**
	 * One line and name per y variable selected in sg.jlyc, in the curve colours, starting at
	 * init_intervalY and stepping down 4% of the graph height each time; IntervalY ends one step
	 * below the last entry, which the legend hit test uses.
	 */
	public void drawGraphLegend()
	{
		int numOfSelected = sg.jlyc.getSelectedIndices().length;
		gl.glLineWidth(3.0f);
		
		for(int i = 0; i < numOfSelected; i++)
		{
			if(i==0) gl.glColor3d(1.0, 0.0, 0.0); //red
			else if(i==1) gl.glColor3d(0.0, 1.0, 0.0); //green
			else if(i==2) gl.glColor3d(0.0, 0.0, 1.0); //blue
			else if(i==3) gl.glColor3d(1.0, 1.0, 0.0); //yellow
			else if(i==4) gl.glColor3d(1.0, 0.0, 1.0); //Violet
			else gl.glColor3d(0.0, 1.0, 1.0); //sky blue

			if(i==0)
			{
				IntervalY = this.init_intervalY;
				gl.glBegin(GL.GL_LINES);{
					gl.glVertex3d(LegLineStart, init_intervalY, GraphLegendDepth);
					gl.glVertex3d(LegLineEnd, init_intervalY, GraphLegendDepth);
				}
				gl.glEnd();
				gl.glRasterPos3d(LegNameStart, init_intervalY, GraphLegendDepth);
				glut.glutBitmapString(GLUT.BITMAP_8_BY_13, this.mzd.valueComponent[ sg.jlyc.getSelectedIndices()[i] ]);				
			}
			else			
			{
				gl.glBegin(GL.GL_LINES);
				{
					gl.glVertex3d(LegLineStart, IntervalY, GraphLegendDepth);
					gl.glVertex3d(LegLineEnd, IntervalY, GraphLegendDepth);
				}
				gl.glEnd();
				gl.glRasterPos3d(LegNameStart, IntervalY, GraphLegendDepth);
				glut.glutBitmapString(GLUT.BITMAP_8_BY_13, this.mzd.valueComponent[ sg.jlyc.getSelectedIndices()[i] ]);				
			}
			
			if (i == numOfSelected) gl.glColor3d(0.0, 0.0, 0.0);
			this.IntervalY -= this.GraphLegendHeight*0.04;
		}
	}
	
	/**
	 * Draws the colour scale in window pixels: the level count is clamped to 3..11, bands stack
	 * from LegendDown (nearer the top of the window) toward LegendUp, coloured red to blue, and
	 * labels run from contourDataMax at the top band to contourDataMin at the bottom, so red
	 * stands for the maximum.
	 */
	public void drawLegend() {
		int divContourLevel = 1;
		double color_weight = 0.0; //0 to 1.0
		double ContourInterval = 0.0;
		double interval_size = 0.0;
		double TabString = LegendRight + 10;
		String strLegend;
		int m;	
		strLegend = String.valueOf(contourDataMax);
		strLegend = String.valueOf(contourDataMin);
		m = this.m_XY;
	
		
		divContourLevel = n_contour_level; 
		divContourLevel = n_contour_level;
		divContourLevel = divContourLevel >= 3 ? (n_contour_level) : 3;
		divContourLevel = divContourLevel <= 11 ? divContourLevel : 11; //Max=11
		LegendDepth = 0.99; //Legend Depth (Top on all)

		//legend background
			gl.glLineWidth(2.0f);
			gl.glColor3d(0.25, 0.25, 0.25);
			gl.glBegin(GL.GL_LINE_LOOP);
			{
				gl.glVertex3d(LegendLeft, LegendUp, LegendDepth);
				gl.glVertex3d(LegendLeft, LegendDown, LegendDepth);
				gl.glVertex3d(LegendRight, LegendDown, LegendDepth);
				gl.glVertex3d(LegendRight, LegendUp, LegendDepth);
			}
			gl.glEnd();
		
		double sum_interval = 0.0;		
		interval_size = 0.0;
		double color_weight_interval = 1.0/(divContourLevel);
		
		for(int i = 0; i < divContourLevel; i++)
		{
    		// Band weight goes from 0 to 1 over the levels; here 0 is red, 0.25 yellow, 0.5 green,
    		// 0.75 cyan and 1 blue.
    		color_weight = (double)i/((double)divContourLevel-1.0);
    		interval_size = (LegendUp-LegendDown)/divContourLevel;
        	sum_interval+=interval_size;
        	gl.glBegin(GL.GL_POLYGON);
        	
        	if(color_weight <= 0.25)
        	{
	        	color_weight = color_weight/0.25;
	    		gl.glColor3d(1.0, color_weight, 0.0);
        	}
        	else if(color_weight <= 0.5)
        	{
	        	color_weight = (color_weight-0.25)/0.25;
        		gl.glColor3d(1.0-color_weight, 1.0, 0.0);
        	}
        	else if(color_weight <= 0.75)
        	{
	        	color_weight = (color_weight-0.5)/0.25;
        		gl.glColor3d(0.0, 1.0, color_weight);
        	}
        	else
        	{
	        	color_weight = (color_weight-0.75)/0.25;
        		gl.glColor3d(0.0, 1.0-color_weight, 1.0);
        		
        	}
		    
		    
			for(int n = 0; n < 4; n++)
			{
				if(n==0) gl.glVertex3d(LegendLeft, LegendDown+sum_interval-interval_size, LegendDepth);		    		
				else if(n==1) gl.glVertex3d(LegendRight, LegendDown+sum_interval-interval_size, LegendDepth);		    		
				else if(n==2) gl.glVertex3d(LegendRight, LegendDown+sum_interval, LegendDepth);		    		
				else if(n==3) gl.glVertex3d(LegendLeft, LegendDown+sum_interval, LegendDepth);		    		
			}

		    gl.glEnd();
		    //polygon line
		    gl.glLineWidth(2.0f);
		    gl.glColor3d(0.25, 0.25, 0.25);
			gl.glBegin(GL.GL_LINES);
			{
				gl.glVertex3d(LegendLeft, LegendDown+sum_interval, LegendDepth);
				gl.glVertex3d(LegendRight, LegendDown+sum_interval, LegendDepth);
			}
			gl.glEnd();
		}
		//Variable Name
    	gl.glColor3d(1.0, 0.5, 0.3);
	    gl.glRasterPos3d(LegendLeft, LegendDown-(LegendUp-LegendDown)/8.0, LegendDepth);
		glut.glutBitmapString(GLUT.BITMAP_9_BY_15, this.mzd.valueComponent[this.n_contour_var]); 
		
		
		//Number O'string, counting down from the maximum
		strLegend = String.valueOf(contourDataMax);
		sum_interval=0.0;
		
		for(int i = 0; i <= divContourLevel-1; i++)
		{
			// The first label sits half a band plus 4 pixels from the edge, the rest one band
			// apart; each label is the previous one minus the level interval, and the last is set
			// to the minimum exactly.
			if(i==0) interval_size = ((LegendUp-LegendDown)/divContourLevel)/2.0+4.0;
			else interval_size = (LegendUp-LegendDown)/(divContourLevel);
			sum_interval += interval_size;
			
			if(i==divContourLevel-1) strLegend = String.valueOf(contourDataMin);
			else strLegend = String.valueOf((Double.valueOf(strLegend).doubleValue() - ContourInterval));
			ContourInterval = ((contourDataMax-contourDataMin)/(divContourLevel-1));
			
			// Plain numbers are shortened: large ones become a four-digit mantissa with an E+
			// exponent ('1234567.0' becomes '1.234E+6', '-1234567.0' becomes '-1.234E+6'),
			// mid-size ones keep three decimals ('123.45678' becomes '123.456'), small ones are
			// cut to five characters ('0.123456' becomes '0.123').
			if(strLegend.indexOf('e') == -1 && strLegend.indexOf('E') == -1)  //No exponent represent
			{
				if(strLegend.substring(0, 1).equals("-")) //minus sign
				{
					if(strLegend.indexOf('.') > 6) //Max number		int E+2~3
					{
						strLegend = strLegend.substring(0,2) + "." + strLegend.substring(2, 5)+"E+"+String.valueOf(strLegend.indexOf('.')-2);
					}
					else if((strLegend.indexOf('.') > 2) && (strLegend.indexOf('.') < 7)) //Middle number
					{
						if((strLegend.length()-strLegend.indexOf('.')) > 3)	strLegend = strLegend.substring(0,strLegend.indexOf('.'))+strLegend.substring(strLegend.indexOf('.'), strLegend.indexOf('.')+4);
					}
					else if(strLegend.indexOf('.') == 2) //Small number
					{
						if(strLegend.length() > 6) strLegend = strLegend.substring(0,6); //ex) -0.1234
						else if((strLegend.substring(3, 4).equals("0"))) //ex) -0.01234
						{
							if(strLegend.length() > 7)  	strLegend = strLegend.substring(0,7); 
						}
					}
				}
				else //plus sign
				{
					if(strLegend.indexOf('.') > 5) //Max number		int E+1~2
					{
						strLegend = strLegend.substring(0,1) + "." + strLegend.substring(1, 4)+"E+"+String.valueOf(strLegend.indexOf('.')-1);
					}
					else if((strLegend.indexOf('.') > 1) && (strLegend.indexOf('.') < 6)) //Middle number
					{
						if((strLegend.length()-strLegend.indexOf('.')) > 3)	strLegend = strLegend.substring(0,strLegend.indexOf('.'))+strLegend.substring(strLegend.indexOf('.'), strLegend.indexOf('.')+4);
					}
					else if(strLegend.indexOf('.') == 1) //Small number
					{
						if(strLegend.length() > 5) strLegend = strLegend.substring(0,5); //ex) 0.1234
						else if((strLegend.substring(2, 3).equals("0"))) //ex) 0.01234
						{
							if(strLegend.length() > 6)  	strLegend = strLegend.substring(0,6); 
						}
					}
				}
			}
			else //exponent
			{
				// Exponent forms keep a four-digit mantissa: '1.2345678E-4' becomes '1.234E-4'.
				strLegend = strLegend.toUpperCase();
				if(strLegend.indexOf('E') > 5)
				{
					if(strLegend.substring(0, 1).equals("-")) strLegend = strLegend.substring(0,6) + strLegend.substring(strLegend.indexOf('E'));
					else strLegend = strLegend.substring(0,5) + strLegend.substring(strLegend.indexOf('E'));
				}
			}
			
	    	gl.glRasterPos3d(TabString, LegendDown+sum_interval, LegendDepth);
			glut.glutBitmapString(GLUT.BITMAP_8_BY_13, strLegend);
		}
		
	}
	
	/**
	 * Draws the bound texture on a 20-unit square over a cleared screen.
	 */
	public void drawLogo() {
		gl.glClear( GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT );
		gl.glLoadIdentity();
		gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
		gl.glBegin(GL.GL_POLYGON);{ 
			gl.glTexCoord2f(0.0f, 0.0f); gl.glVertex3f(-10.0f, -10.0f, 0);
			gl.glTexCoord2f(1.0f, 0.0f); gl.glVertex3f(10.0f, -10.0f, 0);
			gl.glTexCoord2f(1.0f, 1.0f); gl.glVertex3f(10.0f, 10.0f, 0);
			gl.glTexCoord2f(0.0f, 1.0f); gl.glVertex3f(-10.0f, 10.0f, 0);
		}gl.glEnd();
		gl.glLineWidth(1.0f);
	}
	
	/**
	 * Draws the IBM outline at z = 0.01 in black, then fills it white so the data under it is
	 * hidden.
	 */
	public void drawObjBlocking() {
		if( ibmGeometry == null ) return;
		
		gl.glColor3f(0.0f, 0.0f, 0.0f);
		gl.glLineWidth(3.0f);
		gl.glBegin(GL.GL_LINE_LOOP);{
			for(int i=0; i < ibmGeometry.nPoints; i++){
				gl.glVertex3d(ibmGeometry.x[i], ibmGeometry.y[i], 0.01);
			}
		}gl.glEnd();

		gl.glColor3f(1.0f, 1.0f, 1.0f);
		gl.glBegin(GL.GL_POLYGON);{
			for(int i=0; i < ibmGeometry.nPoints; i++){
				gl.glVertex3d(ibmGeometry.x[i], ibmGeometry.y[i], 0.01);
			}
		}gl.glEnd();
		gl.glColor3f(1.0f, 0.0f, 0.0f);
		
		gl.glLineWidth(1.0f);
	}

    /**
     * Draws mesh in multiple zones
     */
    public void drawMesh() {
        // Draws the mesh of each structured zone, whole or as one i, j or k plane when sweeping,
        // each unstructured zone unless a section sweep is on, and the section triangles in 3D.
        int m;
        int i_end, j_end, k_start, k_end;
        UnstructuredData ud;
        // structured data
        for (m = 0; m < this.mzd.numOfZones; m++) {
            // With the zone sweep on only zone floor((count - 1) * percent / 100) is drawn; 5
            // zones at 50% give zone 2.
            if (this.setIndexSweeep_m && m != (int) ((double) (this.mzd.numOfZones - 1) * mesh_show_m_end / 100.0)) {
                continue;
            }
            this.md = this.mzd.md[m];
            if (this.setIndexSweeep_i == false && this.setIndexSweeep_j == false && this.setIndexSweeep_k == false
                    && this.setIndexSweeep_x == false && this.setIndexSweeep_y == false && this.setIndexSweeep_z == false) {
                drawMeshSingle(m);
            } else {
                if (this.setIndexSweeep_i == true) {
                    // The plane is the same share of its index range: imax 21 at 50% gives i = 10.
                    i_end = (int) ((double) (this.md.imax - 1) * this.mesh_show_i_end / 100.0);
                    drawMeshPartialI(m, i_end);
                }
                if (this.setIndexSweeep_j == true) {
                    j_end = (int) ((double) (this.md.jmax - 1) * this.mesh_show_j_end / 100.0);
                    k_start = this.mesh_show_k_start;
                    k_end = (int) ((double) (this.md.kmax - 1) * this.mesh_show_k_end / 100.0);
                    drawMeshPartialJ(m, j_end);
                }
                if (this.setIndexSweeep_k == true) {
                    k_end = (int) ((double) (this.md.kmax - 1) * this.mesh_show_k_end / 100.0);
                    drawMeshPartialK(m, k_end);
                }
            }
        }
        // unstructured data
        for (m = 0; m < this.mzd.numOfUZones; m++) {
            if (this.setIndexSweeep_m && m != (int) ((double) (this.mzd.numOfUZones - 1) * this.mesh_show_m_end / 100.0)) {
                continue;
            }
            ud = this.mzd.ud[m];
            if (this.setIndexSweeep_x == false && this.setIndexSweeep_y == false && this.setIndexSweeep_z == false) {
                drawUMeshSingle(m);
            }
        }
        // Section in 3-D view
        if (this.mzd.dataDimension == 3 && (this.setIndexSweeep_x || this.setIndexSweeep_y || this.setIndexSweeep_z)) {
            this.drawSectionMesh();
        }
    }

    /**
     * Outlines every section triangle; nodeValue is indexed [variable][corner][triangle], with
     * variables 0 to 2 the coordinates.
     */
    public void drawSectionMesh() {
        if (numOfSections <= 0) {
            return;
        }
        gl.glColor3d(0.0, 0.0, 0.0);
        gl.glLineWidth(1.0f);
        for (int m = 0; m < numOfSections; m++) {
            if (sd[m].elmt_max <= 0) continue;
            for (int i = 0; i < sd[m].elmt_max; i++) {
                gl.glBegin(GL.GL_LINE_LOOP);
                for (int j = 0; j < 3; j++) {
                    gl.glVertex3d(sd[m].nodeValue[0][j][i], sd[m].nodeValue[1][j][i], sd[m].nodeValue[2][j][i]);
                }
                gl.glEnd();
            }
        }
        gl.glLineWidth(1.0f);
    }

    /**
     * Draws contour of section
     */
    public void drawSectionContour() {
        // Fills section triangles with per-corner colours, blue at contourDataMin through cyan,
        // green and yellow to red at the maximum; equal limits give green everywhere.
        if (numOfSections <= 0) {
            return;
        }
        for (int m = 0; m < numOfSections; m++) {
            if (sd[m].elmt_max <= 0) continue;
            for (int i = 0; i < sd[m].elmt_max; i++) {
                gl.glBegin(GL.GL_TRIANGLES); // use triangle
                for (int j = 0; j < 3; j++) {
                    double weight;
                    if (contourDataMax > contourDataMin) {
                        weight = (sd[m].nodeValue[n_contour_var][j][i] - contourDataMin) / (contourDataMax - contourDataMin);
                    } else {
                        weight = 0.5;
                    }
                    double rval, gval, bval;
                    if (weight <= 0.25) {
                        weight = weight / 0.25;
                        rval = 0.0;
                        gval = weight;
                        bval = 1.0;
                    } else if (weight <= 0.5) {
                        weight = (weight - 0.25) / 0.25;
                        rval = 0.0;
                        gval = 1.0;
                        bval = 1.0 - weight;
                    } else if (weight <= 0.75) {
                        weight = (weight - 0.5) / 0.25;
                        rval = weight;
                        gval = 1.0;
                        bval = 0.0;
                    } else {
                        weight = (weight - 0.75) / 0.25;
                        rval = 1.0;
                        gval = 1.0 - weight;
                        bval = 0.0;
                    }
                    gl.glColor3d(rval, gval, bval);
                    gl.glVertex3d(sd[m].nodeValue[0][j][i], sd[m].nodeValue[1][j][i], sd[m].nodeValue[2][j][i]);
                }
                gl.glEnd();
            }
        }
        gl.glLineWidth(1.0f);
    }

    /**
     * Draws iso-surface in 3D
     */
    public void drawIsoSurface3D() {
        // Draws every isosurface level that has triangles.
        if (numOfIsoSurfaces <= 0) {
            return;
        }
        for (int m = 0; m < numOfIsoSurfaces; m++) {
            if (sdis[m].elmt_max <= 0) continue;
            drawIsoSurface3DSingle(m);
        }
        gl.glLineWidth(1.0f);
    }

    /**
     * Draws level m_chosen: flooded modes fill each triangle with per-corner colours, line modes
     * outline it, coloured by value in mode 1 and black in mode 2.
     */
    public void drawIsoSurface3DSingle(int m_chosen) {
        int i, j, m;
        double weight;
        if (m_chosen < 0 || m_chosen >= numOfIsoSurfaces) {
            return;
        }
        m = m_chosen;
        if (sdis[m].elmt_max <= 0) return;
        for (i = 0; i < sdis[m].elmt_max; i++) {
            if (contourPlotMode == 0 || contourPlotMode == 2) {
                gl.glBegin(GL.GL_TRIANGLES);
                for (j = 0; j < 3; j++) {
                    double rval, gval, bval;
                    if (contourDataMax > contourDataMin) {
                        weight = (sdis[m].nodeValue[n_contour_var][j][i] - contourDataMin) / (contourDataMax - contourDataMin);
                    } else {
                        weight = 0.5;
                    }
                    if (weight <= 0.25) {
                        weight = weight / 0.25;
                        rval = 0.0;
                        gval = weight;
                        bval = 1.0;
                    } else if (weight <= 0.5) {
                        weight = (weight - 0.25) / 0.25;
                        rval = 0.0;
                        gval = 1.0;
                        bval = 1.0 - weight;
                    } else if (weight <= 0.75) {
                        weight = (weight - 0.5) / 0.25;
                        rval = weight;
                        gval = 1.0;
                        bval = 0.0;
                    } else {
                        weight = (weight - 0.75) / 0.25;
                        rval = 1.0;
                        gval = 1.0 - weight;
                        bval = 0.0;
                    }
                    gl.glColor3d(rval, gval, bval);
                    gl.glVertex3d(sdis[m].nodeValue[0][j][i], sdis[m].nodeValue[1][j][i], sdis[m].nodeValue[2][j][i]);
                }
                gl.glEnd();
            }
            if (contourPlotMode == 1 || contourPlotMode == 2) {
                gl.glBegin(GL.GL_LINE_LOOP);
                for (j = 0; j < 3; j++) {
                    double rval, gval, bval;
                    if (contourPlotMode == 1) {
                        if (contourDataMax > contourDataMin) {
                            weight = (sdis[m].nodeValue[n_contour_var][j][i] - contourDataMin) / (contourDataMax - contourDataMin);
                        } else {
                            weight = 0.5;
                        }
                        if (weight <= 0.25) {
                            weight = weight / 0.25;
                            rval = 0.0;
                            gval = weight;
                            bval = 1.0;
                        } else if (weight <= 0.5) {
                            weight = (weight - 0.25) / 0.25;
                            rval = 0.0;
                            gval = 1.0;
                            bval = 1.0 - weight;
                        } else if (weight <= 0.75) {
                            weight = (weight - 0.5) / 0.25;
                            rval = weight;
                            gval = 1.0;
                            bval = 0.0;
                        } else {
                            weight = (weight - 0.75) / 0.25;
                            rval = 1.0;
                            gval = 1.0 - weight;
                            bval = 0.0;
                        }
                        gl.glColor3d(rval, gval, bval);
                    } else {
                        gl.glColor3d(0.0, 0.0, 0.0);
                    }
                    gl.glVertex3d(sdis[m].nodeValue[0][j][i], sdis[m].nodeValue[1][j][i], sdis[m].nodeValue[2][j][i]);
                }
                gl.glEnd();
            }
        }
        gl.glLineWidth(1.0f);
    }

    /**
     * Draws vector of section
     */
    public void drawSectionVector() {
        // Draws a vector at each corner of each section triangle, from the node to the node plus
        // vec_length times the vector variables. The head is two strokes arrow_ratio times the
        // shaft's x-y length, at half the head angle either side of the reverse direction; 30
        // degrees and 0.3 on a unit shaft along +x give barbs 0.3 long at ±165 degrees.
        int i, j, n;
        double length, theta;
        double arrow_angle = this.get_arrow_angle / 180.0 * Math.PI;
        if (numOfSections <= 0) {
            return;
        }
        for (int m = 0; m < numOfSections; m++) {
            if (sd[m].elmt_max <= 0) continue;
            for (i = 0; i < sd[m].elmt_max; i++) {
                if (!vector_color_change) {
                    gl.glColor3d(0.0, 0.0, 0.0);
                } else {
                    gl.glColor3d(this.vector_R_color, this.vector_G_color, this.vector_B_color);
                }
                for (j = 0; j < 3; j++) {
                    for (n = 0; n < 3; n++) {
                        sta_vec[n] = sd[m].nodeValue[n][j][i];
                    }
                    for (n = 0; n < 3; n++) {
                        end_vec[n] = sd[m].nodeValue[n][j][i] + this.vec_length * sd[m].nodeValue[this.n_vector_var[n]][j][i];
                    }
                    gl.glBegin(GL.GL_LINES);
                    gl.glVertex3dv(sta_vec, 0);
                    gl.glVertex3dv(end_vec, 0);
                    gl.glEnd();
                    // arrow
                    length = Math.sqrt((end_vec[0] - sta_vec[0]) * (end_vec[0] - sta_vec[0])
                            + (end_vec[1] - sta_vec[1]) * (end_vec[1] - sta_vec[1]));
                    theta = Math.atan2(end_vec[1] - sta_vec[1], end_vec[0] - sta_vec[0]);
                    gl.glBegin(GL.GL_LINES);
                    gl.glVertex3dv(end_vec, 0);
                    gl.glVertex3d(end_vec[0] + arrow_ratio * length * Math.cos(theta + Math.PI - arrow_angle / 2.0),
                            end_vec[1] + arrow_ratio * length * Math.sin(theta + Math.PI - arrow_angle / 2.0), end_vec[2]);
                    gl.glVertex3dv(end_vec, 0);
                    gl.glVertex3d(end_vec[0] + arrow_ratio * length * Math.cos(theta - Math.PI + arrow_angle / 2.0),
                            end_vec[1] + arrow_ratio * length * Math.sin(theta - Math.PI + arrow_angle / 2.0), end_vec[2]);
                    gl.glEnd();
                }
            }
        }
    }

    /**
     * Mesh of one structured zone: with a stride, every stride-th plane in each direction;
     * otherwise only the outer planes in 3D and the k = 0 plane in 2D.
     */
    public void drawMeshSingle(int m_in) {
        // single zone
        int i, j, k, m;
        m = m_in;
        this.md = this.mzd.md[m];
        if (this.mesh_show_skip_index != 0) {
            int sk = this.mesh_show_skip_index;
            sk = sk > 0 ? sk : 1;
            this.md = this.mzd.md[m];
            for (i = 0; i < md.imax; i += sk) {
                drawMeshPartialI(m, i);
            }
            for (j = 0; j < md.jmax; j += sk) {
                drawMeshPartialJ(m, j);
            }
            for (k = 0; k < md.kmax; k += sk) {
                drawMeshPartialK(m, k);
            }
        } else {
            // standard plot
            if (this.mzd.dataDimension == 3) {
                int si;
                // A step of imax - 1 visits only i = 0 and i = imax - 1; a direction with a single
                // plane steps by 1 so the loop still ends.
                si = md.imax <= 1 ? 1 : md.imax - 1;
                for (i = 0; i < md.imax; i += si) {
                    drawMeshPartialI(m, i);
                }
                int sj;
                sj = md.jmax <= 1 ? 1 : md.jmax - 1;
                for (j = 0; j < md.jmax; j += sj) {
                    drawMeshPartialJ(m, j);
                }
                int sk;
                sk = md.kmax <= 1 ? 1 : md.kmax - 1;
                for (k = 0; k < md.kmax; k += sk) {
                    drawMeshPartialK(m, k);
                }
            } else {  // 2D
                k = 0;
                drawMeshPartialK(m, k);
            }
        }
    }

    /**
     * Mesh of one unstructured zone by cell, skipping cells whose blanking is 0 and stepping by
     * the stride; nodes shared by cells are drawn once per cell.
     */
    public void drawUMeshSingle(int m) {
        int i, j, skip;
        skip = this.mesh_show_skip_index;
        skip = skip > 0 ? skip : 1;
        UnstructuredData ud;
        ud = this.mzd.ud[m];
        int iStart, iEnd;  // cell number
        iStart = 0;
        iEnd = ud.nelmt;
        gl.glColor3d(mesh_color_red, mesh_color_green, mesh_color_blue);
        if (this.mesh_mode == 1) {
            // point
            gl.glPointSize(2.0f);
            for (i = iStart; i < iEnd; i += skip) {
                gl.glBegin(GL.GL_POINTS);
                if (this.mzd.dataDimension == 2) {
                    if (ud.dataBlanking[i] != 0) {
                        for (j = 0; j < ud.cellType; j++) {
                            gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], 0.0);
                        }
                    }
                } else {
                    if (ud.dataBlanking[i] != 0) {
                        for (j = 0; j < ud.cellType; j++) {
                            gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], ud.nodeValue[2][ud.nodeIndex[j][i]]);
                        }
                    }
                }
                gl.glEnd();
            }
        } else if (this.mesh_mode == 2) {
            // line
            for (i = iStart; i < iEnd; i += skip) {
                gl.glBegin(GL.GL_LINE_LOOP);
                if (this.mzd.dataDimension == 2) {
                    if (ud.dataBlanking[i] != 0) {
                        for (j = 0; j < ud.cellType; j++) {
                            gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], 0.0);
                        }
                    }
                } else {
                    if (ud.dataBlanking[i] != 0) {
                        for (j = 0; j < ud.cellType; j++) {
                            gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], ud.nodeValue[2][ud.nodeIndex[j][i]]);
                        }
                    }
                }
                gl.glEnd();
            }
        } else if (this.mesh_mode == 3) {
            // face: each cell filled over the same corner loop as line mode
            for (i = iStart; i < iEnd; i += skip) {
                if (ud.dataBlanking[i] != 0) {
                    gl.glBegin(GL.GL_POLYGON);
                    for (j = 0; j < ud.cellType; j++) {
                        gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]],
                                this.mzd.dataDimension == 2 ? 0.0 : ud.nodeValue[2][ud.nodeIndex[j][i]]);
                    }
                    gl.glEnd();
                }
            }
        }
    }

    /**
     * Draws contour of unstructured data by flooding algorithm
     *
     * @param m zone No.
     */
    public void drawUContourSingleFlood(int m) {
        // Fills 2D cells with colours blended from each corner's contour value; 3D cells get
        // coloured outlines only. Draws nothing when the contour range is empty or the variable is
        // out of range.
        int i, j, skip;
        double weight;
        double[] rgb = new double[3];
        skip = this.mesh_show_skip_index;
        skip = skip > 0 ? skip : 1;
        UnstructuredData ud;
        ud = this.mzd.ud[m];
        int iStart, iEnd;  // cell number
        iStart = 0;
        iEnd = ud.nelmt;
        if (this.contourDataMax == this.contourDataMin) {
            return;
        }
        if (this.n_contour_var < 0 || this.n_contour_var >= ud.nmax) {
            return;
        }
        gl.glColor3d(mesh_color_red, mesh_color_green, mesh_color_blue); // for dummy
        for (i = iStart; i < iEnd; i += skip) {
            if (ud.dataBlanking[i] != 0) {
                // valid cell
                if (this.mzd.dataDimension == 2) {
                    // 2D
                    gl.glBegin(GL.GL_POLYGON);
                    for (j = 0; j < ud.cellType; j++) {
                        if (this.contourDataMax > this.contourDataMin) {
                            weight = (ud.nodeValue[n_contour_var][ud.nodeIndex[j][i]] - this.contourDataMin)
                                    / (this.contourDataMax - this.contourDataMin);
                        } else {
                            weight = 0.5;
                        }
                        calcRGBValueFromWeight(weight, rgb);
                        gl.glColor3dv(rgb, 0);
                        gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], 0.0);
                    }
                    gl.glEnd();
                } else {
                    // 3D, line
                    gl.glBegin(GL.GL_LINE_LOOP);
                    for (j = 0; j < ud.cellType; j++) {
                        if (this.contourDataMax > this.contourDataMin) {
                            weight = (ud.nodeValue[n_contour_var][ud.nodeIndex[j][i]] - this.contourDataMin)
                                    / (this.contourDataMax - this.contourDataMin);
                        } else {
                            weight = 0.5;
                        }
                        calcRGBValueFromWeight(weight, rgb);
                        gl.glColor3dv(rgb, 0);
                        gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], ud.nodeValue[2][ud.nodeIndex[j][i]]);
                    }
                    gl.glEnd();
                }
            }
        }
    }

    /**
     * Maps a weight from 0 to 1 onto blue, cyan, green, yellow and red in four linear pieces; 0.6
     * gives (0.4, 1, 0). Weights outside 0..1 are not clamped here.
     */
    public void calcRGBValueFromWeight(double weight, double[] rgb) {
        double rval, gval, bval;
        if (weight <= 0.25) {
            // 0-0.25
            weight = weight / 0.25;
            rval = 0.0;
            gval = weight;
            bval = 1.0;
        } else if (weight <= 0.5) {
            // 0.25-0.50
            weight = (weight - 0.25) / 0.25;
            rval = 0.0;
            gval = 1.0;
            bval = 1.0 - weight;
        } else if (weight <= 0.75) {
            // 0.50-0.75
            weight = (weight - 0.5) / 0.25;
            rval = weight;
            gval = 1.0;
            bval = 0.0;
        } else {
            // 0.75-1.00
            weight = (weight - 0.75) / 0.25;
            rval = 1.0;
            gval = 1.0 - weight;
            bval = 0.0;
        }
        rgb[0] = rval;
        rgb[1] = gval;
        rgb[2] = bval;
    }

    /**
     * Draws mesh of partial i index
     *
     * @param m zone No.
     * @param i_in current i index
     */
    public void drawMeshPartialI(int m, int i_in) {
        // Draws the plane i = i_in of zone m; 2D zones, with kmax 1, have no such plane here and
        // return.
        int i, j, k, skip;
        int j_start, j_end, k_start, k_end;
        skip = this.mesh_show_skip_index;
        skip = skip > 0 ? skip : 1;
        this.md = this.mzd.md[m];
        j_start = 0;
        j_end = md.jmax;
        k_start = 0;
        k_end = md.kmax;
        if (k_end <= 1) {
            return;
        }      // 2D
        // draw line
        gl.glColor3d(mesh_color_red, mesh_color_green, mesh_color_blue);
        i = i_in;
        if (this.mesh_mode == 1) {
            // point
            gl.glPointSize(2.0f);
            for (k = k_start; k < k_end; k += skip) {
                for (j = j_start; j < j_end; j += skip) {
                    if (this.mzd.dataDimension == 2) {
                        gl.glBegin(GL.GL_POINTS);
                        if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                            gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], 0.0);
                        }
                        gl.glEnd();
                    } else {
                        gl.glBegin(GL.GL_POINTS);
                        if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                            gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i],
                                    this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[2][k * md.jmax * md.imax + j * md.imax + i]);
                        }
                        gl.glEnd();
                    }
                }
            }
        } else if (this.mesh_mode == 2) {
            // line
            for (k = k_start; k < k_end; k += skip) {
                // Lines run along j for each k, then along k for each j; a blanked node ends the
                // strip and starts a new one, so lines break there.
                gl.glBegin(GL.GL_LINE_STRIP);
                for (j = j_start; j < j_end; j += skip) {
                    if (this.mzd.dataDimension == 2) {
                        if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                            gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], 0.0);
                        } else {
                            gl.glEnd();
                            gl.glBegin(GL.GL_LINE_STRIP);
                        }
                    } else if (this.mzd.dataDimension == 3) {
                        if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                            gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i],
                                    this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[2][k * md.jmax * md.imax + j * md.imax + i]);
                        } else {
                            gl.glEnd();
                            gl.glBegin(GL.GL_LINE_STRIP);
                        }
                    }
                }
                gl.glEnd();
            }
            if (md.kmax > 1) {
                for (j = j_start; j < j_end; j += skip) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for (k = k_start; k < k_end; k += skip) {
                        if (this.mzd.dataDimension == 2) {
                            if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                                gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], 0.0);
                            } else {
                                gl.glEnd();
                                gl.glBegin(GL.GL_LINE_STRIP);
                            }
                        } else if (this.mzd.dataDimension == 3) {
                            if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                                gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i],
                                        this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[2][k * md.jmax * md.imax + j * md.imax + i]);
                            } else {
                                gl.glEnd();
                                gl.glBegin(GL.GL_LINE_STRIP);
                            }
                        }
                    }
                    gl.glEnd();
                }
            }
        } else if (this.mesh_mode == 3) {
            // face: j along the plane, k across it
            drawMeshFacePlane(i, md.imax, md.jmax, md.jmax * md.imax, md.kmax, skip);
        }
    }

	
	/**
	 * Draws the plane j = j_in of zone m in the same way, with lines along i and along k.
	 */
	public void drawMeshPartialJ(int m, int j_in){
		
		int i, j, k;
		int i1,i2,k1,k2;
		int sk=mesh_show_skip_index;
		sk=(sk>0)?sk:1;
		
		md=mzd.md[m];
		i1=0;i2=md.imax;
		k1=0;k2=md.kmax;
		if(k2 <= 1) return;

		
		gl.glColor3d(mesh_color_red,mesh_color_green,mesh_color_blue);

		j=j_in;
		
		if(mesh_mode==1){
			gl.glPointSize(2.0f);
			for(k=k1; k < k2; k+=sk){
				for(i=i1; i < i2; i+=sk){
					if(mzd.dataDimension==2){
						gl.glBegin(GL.GL_POINTS);
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
						gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],0.0);
						gl.glEnd();
					}
					else{
						gl.glBegin(GL.GL_POINTS);
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
						gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[2][k*md.jmax*md.imax + j*md.imax + i]);
						gl.glEnd();
					}
						
				}
			}
		}
		else if(mesh_mode==2){
			
			// draw mesh
			for(k=k1; k < k2; k+=sk){
				gl.glBegin(GL.GL_LINE_STRIP);		
				for(i=i1; i < i2; i+=sk){
					if(mzd.dataDimension==2){
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
							gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],0.0);
						else{
							gl.glEnd();
							gl.glBegin(GL.GL_LINE_STRIP);
						}
					}
					else if(mzd.dataDimension==3){
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
							gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[2][k*md.jmax*md.imax + j*md.imax + i]);
						else{
							gl.glEnd();
							gl.glBegin(GL.GL_LINE_STRIP);
						}
					}
				}
				gl.glEnd();
			}
		
			if(md.kmax > 1){
				for(i=i1; i < i2; i+=sk){
					gl.glBegin(GL.GL_LINE_STRIP);		
					for(k=k1; k < k2; k+=sk){
						if(mzd.dataDimension==2){
							if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
								gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],0.0);
							else{
								gl.glEnd();
								gl.glBegin(GL.GL_LINE_STRIP);
							}
						}
						else if(mzd.dataDimension==3){
							if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
								gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[2][k*md.jmax*md.imax + j*md.imax + i]);
							else{
								gl.glEnd();
								gl.glBegin(GL.GL_LINE_STRIP);
							}
						}
						
					}
					gl.glEnd();
				}
			}
		}
		else if(mesh_mode==3){
			// face: i along the plane, k across it
			drawMeshFacePlane(j*md.imax, 1, md.imax, md.jmax*md.imax, md.kmax, sk);
		}
		
	}

	/**
	 * Draws the plane k = k_in; unlike the i and j versions it also serves 2D zones, which are the
	 * k = 0 plane.
	 */
	public void drawMeshPartialK(int m, int k_in){
		
		int i, j, k;
		int i1,i2,j1,j2;
		int sk=mesh_show_skip_index;
		sk=(sk>0)?sk:1;
		
		md=mzd.md[m];
		i1=0;i2=md.imax;
		j1=0;j2=md.jmax;
			
		gl.glColor3d(mesh_color_red,mesh_color_green,mesh_color_blue);

		k=k_in;
		
		if(mesh_mode==1){
			gl.glPointSize(2.0f);
			for(j=j1; j < j2; j+=sk){
				for(i=i1; i < i2; i+=sk){
					if(mzd.dataDimension==2){
						gl.glBegin(GL.GL_POINTS);
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
						gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],0.0);
						gl.glEnd();
					}
					else{
						gl.glBegin(GL.GL_POINTS);
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
						gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[2][k*md.jmax*md.imax + j*md.imax + i]);
						gl.glEnd();
					}
						
				}
			}
		}
		else if(mesh_mode==2){
			
			// draw mesh
			for(j=j1; j < j2; j+=sk){
				gl.glBegin(GL.GL_LINE_STRIP);		
				for(i=i1; i < i2; i+=sk){
					if(mzd.dataDimension==2){
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
							gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],0.0);
						else{
							System.out.println("00 in drawMeshPartialK: i,j="+i+","+j+" dataBlanking="+md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i]);
							gl.glEnd();
							gl.glBegin(GL.GL_LINE_STRIP);
						}
					}
					else if(mzd.dataDimension==3){
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
							gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[2][k*md.jmax*md.imax + j*md.imax + i]);
						else{
							gl.glEnd();
							gl.glBegin(GL.GL_LINE_STRIP);
						}
					}
				}
				gl.glEnd();
			}
		
			for(i=i1; i < i2; i+=sk){
				gl.glBegin(GL.GL_LINE_STRIP);		
				for(j=j1; j < j2; j+=sk){
					if(mzd.dataDimension==2){
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
							gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],0.0);
						else{
							gl.glEnd();
							gl.glBegin(GL.GL_LINE_STRIP);
						}
					}
					else if(mzd.dataDimension==3){
						if(md.dataBlanking[k*md.jmax*md.imax + j*md.imax + i] !=0 ) 
							gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[2][k*md.jmax*md.imax + j*md.imax + i]);
						else{
							gl.glEnd();
							gl.glBegin(GL.GL_LINE_STRIP);
						}
					}
					
				}
				gl.glEnd();
			}

		}
		else if(mesh_mode==3){
			// face: i along the plane, j across it
			drawMeshFacePlane(k*md.jmax*md.imax, 1, md.imax, md.imax, md.jmax, sk);
		}
		
	}

	/**
	 * Face mode of one plane of zone md: a quad between the nodes that line mode joins (every
	 * sk-th node both ways), left out where a corner is blanked. Node base + a*da + b*db is the
	 * a-th of na along the plane and the b-th of nb across it.
	 */
	void drawMeshFacePlane(int base, int da, int na, int db, int nb, int sk){
		gl.glBegin(GL.GL_QUADS);
		// The loops stop where a + sk reaches na, so nodes past the last full stride get no quad:
		// na 11 with sk 3 gives quads from a = 0, 3 and 6, and node 10 is left out.
		for(int b=0; b+sk < nb; b+=sk){
			for(int a=0; a+sk < na; a+=sk){
				int[] n={base + a*da + b*db, base + (a+sk)*da + b*db, base + (a+sk)*da + (b+sk)*db, base + a*da + (b+sk)*db};
				// A quad is drawn only when all four corners are visible.
				if(md.dataBlanking[n[0]]!=0 && md.dataBlanking[n[1]]!=0 && md.dataBlanking[n[2]]!=0 && md.dataBlanking[n[3]]!=0){
					for(int c=0; c<4; c++)
						gl.glVertex3d(md.dataValue[0][n[c]], md.dataValue[1][n[c]], (mzd.dataDimension==2)?0.0:md.dataValue[2][n[c]]);
				}
			}
		}
		gl.glEnd();
	}

	
	/**
	 * Outlines every structured and unstructured zone.
	 */
	public void drawBoundary(){
		
		int m;
		
		// multi-zone
		for(m=0; m<mzd.numOfZones; m++){
			drawBoundarySingle(m);
		}
		
		for(m=0; m<mzd.numOfUZones; m++){
			drawUBoundarySingle(m);
		}
	}
	
	
	/**
	 * Draws the outer edges of a structured zone in thick gray: rows j = 0 and jmax - 1 and
	 * columns i = 0 and imax - 1 on the first and last k planes, and in 3D the four k lines at the
	 * corners. The steps of jmax - 1 and imax - 1 need both to be at least 2.
	 */
	public void drawBoundarySingle(int m_in){

		int m=m_in;
		
		md=mzd.md[m];

		int i, j, k;
		
		gl.glColor3f(0.7f, 0.7f, 0.7f);

	    
	    gl.glLineWidth(3.0f);

		for(k=0; k<md.kmax; k=((md.kmax==1)?k+1:k+md.kmax-1)){
			
			for(j=0; j<md.jmax; j+=md.jmax-1){
				
				gl.glBegin(GL.GL_LINE_STRIP);
				for(i=0; i<md.imax; i++){
					if (mzd.dataDimension==2){
						gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],0.0);
					}
					else{
						gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],md.dataValue[2][k*md.jmax*md.imax + j*md.imax + i]);
					}
				}
				gl.glEnd();
			}

		}
		
		for(k=0; k<md.kmax; k=((md.kmax==1)?k+1:k+md.kmax-1)){
			
			for(i=0; i<md.imax; i+=md.imax-1){
		
				gl.glBegin(GL.GL_LINE_STRIP);
				for(j=0; j<md.jmax; j++){
					if (mzd.dataDimension==2){
						gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],0.0);
					}
					else if(mzd.dataDimension==3){
						gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],md.dataValue[2][k*md.jmax*md.imax + j*md.imax + i]);
					} 
				}
				gl.glEnd();
			}

		}
		
		if(md.kmax > 1){
		
			for(j=0; j<md.jmax; j+=md.jmax-1){
				for(i=0; i<md.imax; i+=md.imax-1){
					gl.glBegin(GL.GL_LINE_STRIP);
					for(k=0; k<md.kmax; k++){
						if (mzd.dataDimension==2){
							gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],0.0);
						}
						else if(mzd.dataDimension==3){
							gl.glVertex3d(md.dataValue[0][k*md.jmax*md.imax + j*md.imax + i], md.dataValue[1][k*md.jmax*md.imax + j*md.imax + i],md.dataValue[2][k*md.jmax*md.imax + j*md.imax + i]);
						}
					}
					gl.glEnd();
				}
			}
		}

		
		gl.glLineWidth(1.0f);
		
	}

	public void drawUBoundarySingle(int m_in){
		int i, j;
		int m=m_in;
		UnstructuredData ud;
		ud=mzd.ud[m];

		gl.glColor3f(0.7f, 0.7f, 0.7f);
	    gl.glLineWidth(3.0f);
	    
	    // draw U boudanry
	    
	    int linesPerCell;
	    int n1,n2;
	    
	    for(i=0; i<ud.nelmt; i++){
    		linesPerCell=ud.cellType;
    		
    		for(j=0; j<linesPerCell; j++){
    			if(ud.cellNeighborCell[j][i]<0){
    				if(j+1<ud.cellType){
		    			n1=ud.nodeIndex[j][i];
		    			n2=ud.nodeIndex[j+1][i];
    				}
    				else{
		    			n1=ud.nodeIndex[j][i];
		    			n2=ud.nodeIndex[0][i];
    				}
    				
	    			gl.glBegin(GL.GL_LINES);
	    			gl.glVertex3d(ud.nodeValue[0][n1], ud.nodeValue[1][n1],0.0);
	    			gl.glVertex3d(ud.nodeValue[0][n2], ud.nodeValue[1][n2],0.0);
	    			gl.glEnd();
    			}

    		}
	    }
	    
		return;
	    
	}
	
	
	
	public void drawContour(){
		
		int m;
		
		findLineContourSegment();
		
			for(m=0; m<mzd.numOfZones; m++){
				if( !setIndexSweeep_m || m==(int)(((double)(mzd.numOfZones-1))*(double)mesh_show_m_end/100.0) ){
					if(contourPlotMode==0)
						drawContourSingleFlood(m);
					else if(contourPlotMode==1&&contourDataReady)
						drawContourSingleLine(m);
					else if(contourPlotMode==2&&contourDataReady){
						drawContourSingleFlood(m);
						drawContourSingleLine(m);
					}
				}
			}
			
			if(mzd.dataDimension==3&&(setIndexSweeep_x||setIndexSweeep_y||setIndexSweeep_z))
				drawSectionContour();
			
			if(mzd.dataDimension==3){
				if(!sweepIsoSurface) drawIsoSurface3D();
				else drawIsoSurface3DSingle(this.sweepIsoSurfaceValue);
			}

			if(mzd.numOfUZones > 0){
				
				// multi-zone
				for(m=0; m<mzd.numOfUZones; m++){
					if(contourPlotMode==0)
						drawUContourSingleFlood(m);
					else if(contourPlotMode==1&&contourDataReady)
						drawUContourSingleLine(m);
					else if(contourPlotMode==2&&contourDataReady){
						drawUContourSingleFlood(m);
						drawUContourSingleLine(m);
					}
				}
			}
		
	}
	
	public void drawContourSingleFlood(int m_in){
		int i,j,k,m;
		int sk=mesh_show_skip_index;
		sk=(sk>0)?sk:1;
		
		if(contourDataMax==contourDataMin) return;
		
		m=m_in;
		md=mzd.md[m];
		
		if(n_contour_var<0 || n_contour_var>=md.nmax) return;

		if(setIndexSweeep_i||setIndexSweeep_j||setIndexSweeep_k||setIndexSweeep_x||setIndexSweeep_y||setIndexSweeep_z){
			
			if(setIndexSweeep_i){
				i=(int)( (double)(md.imax-1)*(double)mesh_show_i_end/100.0 );
				this.drawContourSingleFloodPartialI(m, i);
			}
			
			if(setIndexSweeep_j){
				j=(int)( (double)(md.jmax-1)*(double)mesh_show_j_end/100.0 );
				this.drawContourSingleFloodPartialJ(m, j);
			}
			
			if(setIndexSweeep_k){
				k=(int)( (double)(md.kmax-1)*(double)mesh_show_k_end/100.0 );
				this.drawContourSingleFloodPartialK(m, k);
			}
			
		}

		else if(mzd.dataDimension==2){

			for(i=0; i<md.imax; i+=sk){
				this.drawContourSingleFloodPartialI(m, i);
			}

			for(j=0; j<md.jmax; j+=sk){
				this.drawContourSingleFloodPartialJ(m, j);
			}

			for(k=0; k<md.kmax; k+=sk){
				this.drawContourSingleFloodPartialK(m, k);
			}
		}
		
	}
	
	public void drawContourSingleFloodPartialI(int m_in, int i_in){

		int i,j,k,m;
		int jp1,kp1;
		int sk=mesh_show_skip_index;
		sk=(sk>0)?sk:1;

		if(contourDataMax==contourDataMin) return;
		
		m=m_in;
		md=mzd.md[m];

		if(n_contour_var<0 || n_contour_var>=md.nmax) return;

		i=i_in;
		
		double weight;

		// draw
		for(j=0; j<md.jmax-sk; j+=sk){
			jp1=j+sk;
			
			for(k=0; k<md.kmax-sk; k+=sk){
				kp1=k+sk;
				
				if(md.dataBlanking[ k*md.jmax*md.imax + j*md.imax + i ]*
						md.dataBlanking[ k*md.jmax*md.imax + jp1*md.imax + i ]*
						md.dataBlanking[ kp1*md.jmax*md.imax + jp1*md.imax + i ]*
						md.dataBlanking[ kp1*md.jmax*md.imax + j*md.imax + i ] ==0 ) continue;
				
				gl.glBegin(GL.GL_POLYGON);

				int iloc,jloc,kloc;
				for(int p=0; p<4; p++){
					if(p==0){
						iloc=i; jloc=j; kloc=k;
					}
					else if(p==1){
						iloc=i; jloc=jp1; kloc=k;
					}
					else if(p==2){
						iloc=i; jloc=jp1; kloc=kp1;
					}
					else{
						iloc=i; jloc=j; kloc=kp1;
					}
	    			if(contourDataMax>contourDataMin) weight=(md.dataValue[n_contour_var][kloc*md.jmax*md.imax + jloc*md.imax + iloc] - contourDataMin)/(contourDataMax-contourDataMin);
	    			else weight=0.5;
	    			
	    			double rval,gval,bval;
	    			if(weight<=0.25){
	    				weight=weight/0.25;
	    				rval=0.0; gval=weight; bval=1.0;
	    			}
	    			else if(weight<=0.5){
	    				weight=(weight-0.25)/0.25;
	    				rval=0.0; gval=1.0; bval=1.0-weight;
	    			}
	    			else if(weight<=0.75){
	    				weight=(weight-0.5)/0.25;
	    				rval=weight; gval=1.0; bval=0.0;
	    			}
	    			else{
	    				weight=(weight-0.75)/0.25;
	    				rval=1.0; gval=1.0-weight; bval=0.0;
	    			}
	    			
    				gl.glColor3d(rval, gval, bval);
	    			
					if(mzd.dataDimension==2){
	    				gl.glVertex3d(md.dataValue[0][kloc*md.jmax*md.imax + jloc*md.imax + iloc], md.dataValue[1][kloc*md.jmax*md.imax + jloc*md.imax + iloc],0.0);
					}
					else if(mzd.dataDimension==3){
	    				gl.glVertex3d(md.dataValue[0][kloc*md.jmax*md.imax + jloc*md.imax + iloc], md.dataValue[1][kloc*md.jmax*md.imax + jloc*md.imax + iloc],md.dataValue[2][kloc*md.jmax*md.imax + jloc*md.imax + iloc]);
					}
		    		
				}
				gl.glEnd();

	    			
			}
		}
		
		
	}


  public void drawContourSingleFloodPartialJ(int m_in, int j_in){

    int sk = mesh_show_skip_index;
    sk = sk>0 ? sk : 1;

    if(contourDataMax == contourDataMin) return;

    int m =m_in;
    md = mzd.md[m];
    if(n_contour_var<0 || n_contour_var >=md.nmax) return;

    int j=j_in;
      for(int k=0; k<md.kmax-sk; k+=sk){
        int kp1 = k+sk;
        for(int i=0; i<md.imax-sk; i+=sk){
          int ip1 = i+sk;

          if( (md.dataBlanking[k   * (md.jmax * md.imax) + j * md.imax + i]
                *md.dataBlanking[k   * (md.jmax * md.imax) + j * md.imax + ip1]
                *md.dataBlanking[kp1 * (md.jmax * md.imax) + j * md.imax + ip1]
                *md.dataBlanking[kp1 * (md.jmax * md.imax) + j * md.imax + i])!=0){

            gl.glBegin(GL.GL_POLYGON);



            for(int p=0; p<4;p++){
              int iloc;
              int jloc;
              int kloc;
              if(p==0){
                iloc = i; jloc = j; kloc = k;
              }
              else if(p==1){
                iloc = i; jloc = j; kloc = kp1;
              }
              else if(p==2){
                iloc = ip1; jloc = j; kloc = kp1;
              }
              else{
                iloc = ip1; jloc = j; kloc = k;
              }

              double weight;
              if(contourDataMax>contourDataMin) weight =
                                                  (md.dataValue[n_contour_var][ kloc*(md.jmax* md.imax) + jloc*md.imax + iloc] - contourDataMin)
                                                  /(contourDataMax-contourDataMin);
              else weight = 0.5;


              double rval,gval,bval;

              //青→水色→緑→黄→赤
              if(weight<=0.25){
                weight /= 0.25;
                rval = 0 ;
                gval = weight;
                bval = 1;
              }
              else if(weight<=0.5){
                weight = (weight - 0.25)/0.25;
                rval = 0 ;
                gval = 1;
                bval = 1-weight;
              }
              else if(weight<=0.75){
                weight = (weight - 0.5)/0.25;
                rval = weight ;
                gval = 1;
                bval = 0;
              }
              else{
                weight = (weight - 0.75)/0.25;
                rval = 1 ;
                gval = 1 - weight;
                bval = 0;
              }

              gl.glColor3d(rval,gval,bval);


              if(mzd.dataDimension == 2) gl.glVertex3d(md.dataValue[0][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                         md.dataValue[1][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                         0);
              else if(mzd.dataDimension == 3) gl.glVertex3d(md.dataValue[0][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                              md.dataValue[1][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                              md.dataValue[2][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc]);

            }
            gl.glEnd();

          }

        }
      }

  }




  public void drawContourSingleFloodPartialK(int m_in, int k_in){

    int sk = mesh_show_skip_index;
    sk = sk>0 ? sk : 1;

    if(contourDataMax == contourDataMin) return;

    int m =m_in;
    md = mzd.md[m];
    if(n_contour_var<0 || n_contour_var >=md.nmax) return;

    int k=k_in;
      for(int j=0; j<md.jmax-sk; j+=sk){
        int jp1 = j+sk;
        for(int i=0; i<md.imax-sk; i+=sk){
          int ip1 = i+sk;

          if( (md.dataBlanking[k * (md.jmax * md.imax) + j   * md.imax + i]
                *md.dataBlanking[k * (md.jmax * md.imax) + j   * md.imax + ip1]
                *md.dataBlanking[k * (md.jmax * md.imax) + jp1 * md.imax + ip1]
                *md.dataBlanking[k * (md.jmax * md.imax) + jp1 * md.imax + i])!=0){

            gl.glBegin(GL.GL_POLYGON);



            for(int p=0; p<4;p++){
              int iloc;
              int jloc;
              int kloc;
              if(p==0){
                iloc = i; jloc = j; kloc = k;
              }
              else if(p==1){
                iloc = ip1; jloc = j; kloc = k;
              }
              else if(p==2){
                iloc = ip1; jloc = jp1; kloc = k;
              }
              else{
                iloc = i; jloc = jp1; kloc = k;
              }

              double weight;
              if(contourDataMax>contourDataMin) weight =
                                                  (md.dataValue[n_contour_var][ kloc*(md.jmax* md.imax) + jloc*md.imax + iloc] - contourDataMin)
                                                  /(contourDataMax-contourDataMin);
              else weight = 0.5;


              double rval,gval,bval;

              //青→水色→緑→黄→赤
              if(weight<=0.25){
                weight /= 0.25;
                rval = 0 ;
                gval = weight;
                bval = 1;
              }
              else if(weight<=0.5){
                weight = (weight - 0.25)/0.25;
                rval = 0 ;
                gval = 1;
                bval = 1-weight;
              }
              else if(weight<=0.75){
                weight = (weight - 0.5)/0.25;
                rval = weight ;
                gval = 1;
                bval = 0;
              }
              else{
                weight = (weight - 0.75)/0.25;
                rval = 1 ;
                gval = 1 - weight;
                bval = 0;
              }

              gl.glColor3d(rval,gval,bval);


              if(mzd.dataDimension == 2) gl.glVertex3d(md.dataValue[0][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                         md.dataValue[1][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                         0);
              else if(mzd.dataDimension == 3) gl.glVertex3d(md.dataValue[0][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                              md.dataValue[1][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                              md.dataValue[2][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc]);

            }
            gl.glEnd();

          }

        }
      }

  }

  public void drawContourSingleLine(int m_in){

    if(this.mzd.dataDimension == 3) return;

    if(contourDataMax == contourDataMin) return;

    int m =m_in;
    md = mzd.md[m];
    if(n_contour_var<0 || n_contour_var >=md.nmax) return;


    for(int ilevel=0; ilevel<this.n_contour_level; ilevel++){
      for(int i =0; i<md.contourCount[ilevel]; i++){


        double weight;
        weight = (double)ilevel/(double)(this.n_contour_level-1);


        double rval,gval,bval;

        //青→水色→緑→黄→赤
        if(weight<=0.25){
          weight /= 0.25;
          rval = 0 ;
          gval = weight;
          bval = 1;
        }
        else if(weight<=0.5){
          weight = (weight - 0.25)/0.25;
          rval = 0 ;
          gval = 1;
          bval = 1-weight;
        }
        else if(weight<=0.75){
          weight = (weight - 0.5)/0.25;
          rval = weight ;
          gval = 1;
          bval = 0;
        }
        else{
          weight = (weight - 0.75)/0.25;
          rval = 1 ;
          gval = 1 - weight;
          bval = 0;

        }


        if(this.contourPlotMode==2){
          gl.glColor3d(0,0,0);
        }
        else{
          gl.glColor3d(rval,gval,bval);
        }

        gl.glBegin(GL.GL_LINES);

        if(this.mzd.dataDimension == 2) {
          gl.glVertex3d(md.contourStartX[md.convert2to1_contour(ilevel, i)]
              ,md.contourStartY[md.convert2to1_contour(ilevel, i)], 0);
          gl.glVertex3d(md.contourEndX[md.convert2to1_contour(ilevel, i)]
              ,md.contourEndY[md.convert2to1_contour(ilevel, i)], 0);
        }
        else if(this.mzd.dataDimension == 3) {
        	gl.glVertex3d(md.contourStartX[md.convert2to1_contour(ilevel, i)]
                    ,md.contourStartY[md.convert2to1_contour(ilevel, i)]
                    ,md.contourStartZ[md.convert2to1_contour(ilevel, i)]);
        	gl.glVertex3d(md.contourEndX[md.convert2to1_contour(ilevel, i)]
                    ,md.contourEndY[md.convert2to1_contour(ilevel, i)]
                    ,md.contourEndZ[md.convert2to1_contour(ilevel, i)]);
        }
            

        gl.glEnd();


      }
    }
  }

  public void drawUContourSingleLine(int m_in){

    if(this.mzd.dataDimension == 3) return;

    if(contourDataMax == contourDataMin) return;

    int m =m_in;
    UnstructuredData ud = mzd.ud[m];
    if(n_contour_var<0 || n_contour_var >=ud.nmax) return;


    for(int ilevel=0; ilevel<this.n_contour_level; ilevel++){
      for(int i =0; i<ud.contourCount[ilevel]; i++){


        double weight;
        weight = (double)ilevel/(double)(this.n_contour_level-1);


        double rval,gval,bval;

        //青→水色→緑→黄→赤
        if(weight<=0.25){
          weight /= 0.25;
          rval = 0 ;
          gval = weight;
          bval = 1;
        }
        else if(weight<=0.5){
          weight = (weight - 0.25)/0.25;
          rval = 0 ;
          gval = 1;
          bval = 1-weight;
        }
        else if(weight<=0.75){
          weight = (weight - 0.5)/0.25;
          rval = weight ;
          gval = 1;
          bval = 0;
        }
        else{
          weight = (weight - 0.75)/0.25;
          rval = 1 ;
          gval = 1 - weight;
          bval = 0;

        }


        if(this.contourPlotMode==2){
          gl.glColor3d(0,0,0);
        }
        else{
          gl.glColor3d(rval,gval,bval);
        }

        gl.glBegin(GL.GL_LINES);

        if(this.mzd.dataDimension == 2) {
          gl.glVertex3d(ud.contourStartX[ud.convert2to1_contour(ilevel, i)]
              ,ud.contourStartY[ud.convert2to1_contour(ilevel, i)], 0);
          gl.glVertex3d(ud.contourEndX[ud.convert2to1_contour(ilevel, i)]
              ,ud.contourEndY[ud.convert2to1_contour(ilevel, i)], 0);
        }
        else if(this.mzd.dataDimension == 3) {
        	gl.glVertex3d(ud.contourStartX[ud.convert2to1_contour(ilevel, i)]
                    ,ud.contourStartY[ud.convert2to1_contour(ilevel, i)]
                    ,ud.contourStartZ[ud.convert2to1_contour(ilevel, i)]);
        	gl.glVertex3d(ud.contourEndX[ud.convert2to1_contour(ilevel, i)]
                    ,ud.contourEndY[ud.convert2to1_contour(ilevel, i)]
                    ,ud.contourEndZ[ud.convert2to1_contour(ilevel, i)]);
        }

        gl.glEnd();


      }
    }
  }

  public void drawVector(){
	for(int m=0; m<mzd.numOfZones; m++){
      if(this.setIndexSweeep_m==false ||
          m== (int)( (double)(mzd.numOfZones-1) *(double)this.mesh_show_m_end/100.0)
        ){
        drawVectorSingle(m);
      }
    }

    if (this.mzd.dataDimension == 3) {
      if (this.setIndexSweeep_x || this.setIndexSweeep_y || this.setIndexSweeep_z) {
        drawSectionVector();
      }
    }

    for(int m=0; m<mzd.numOfUZones; m++){
        if(this.setIndexSweeep_m==false ||
        		      m== (int)( (double)(mzd.numOfUZones-1) *(double)this.mesh_show_m_end/100.0)
        ){
        	drawUVectorSingle(m);
        }
      }

  }


  public void drawVectorSingle(int m_in){

    int sk = this.mesh_show_skip_index;
    sk = sk>0 ? sk : 1;



    int m = m_in;
    md = this.mzd.md[m];

    int i;
    int j;
    int k;

    if(this.setIndexSweeep_i ==false &&  this.setIndexSweeep_j == false && this.setIndexSweeep_k == false &&  this.setIndexSweeep_x ==false && this.setIndexSweeep_y == false && this.setIndexSweeep_z == false ){
      for(i=0; i<md.imax; i+=sk)  drawVectorSinglePartialI(m,i);
      for(j=0; j<md.jmax; j+=sk)  drawVectorSinglePartialJ(m,j);
      for(k=0; k<md.kmax; k+=sk)  drawVectorSinglePartialK(m,k);
    }
    else{
      if(this.setIndexSweeep_i==true){
        i= (int) ( (double)(md.imax-1) *(double)this.mesh_show_i_end/100.0);
        drawVectorSinglePartialI(m,i);
      }
      if(this.setIndexSweeep_j==true){
        j= (int) ( (double)(md.jmax-1) *(double)this.mesh_show_j_end/100.0);
        drawVectorSinglePartialJ(m,j);
      }
      if(this.setIndexSweeep_k==true){
        k= (int) ( (double)(md.kmax-1) *(double)this.mesh_show_k_end/100.0);
        drawVectorSinglePartialK(m,k);
      }
    }

  }


  
  
  
  public void drawUVectorSingle(int m_in){
	  int m = m_in;
	  double arrow_angle = this.get_arrow_angle/180.0*Math.PI; //矢じりの角度
	  
	  int sk = this.mesh_show_skip_index;
	  sk = sk>0 ? sk : 1;

	  
	  UnstructuredData ud = mzd.ud[m];
	  
	  int i1 = 0;
	  int i2 = ud.nelmt;
	  
	  for(int i=i1; i<i2;i+=sk){
        
        if(ud.dataBlanking[i] != 0){

          for(int j=0; j<ud.cellType;j++){
            if (vector_color_change == false) {
              gl.glColor3d(0, 0, 0);
            }
            else {
              gl.glColor3d(vector_R_color, vector_G_color, vector_B_color);
            }

            if(this.mzd.dataDimension == 2){
              for (int n = 0; n < 2; n++){
                sta_vec[n] = ud.nodeValue[n][ud.nodeIndex[j][i]];
              }
              sta_vec[2] = 0.0;


              for (int n = 0; n < 2; n++){
            	  end_vec[n] = ud.nodeValue[n][ud.nodeIndex[j][i]] + this.vec_length * ud.nodeValue[this.n_vector_var[n]][ud.nodeIndex[j][i]];
              }
              end_vec[2] = 0.0;



          	  //矢じり位置の算定
      	      double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0])+ (end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
      	      double theta = Math.atan2(end_vec[1]-sta_vec[1],end_vec[0]-sta_vec[0]); //ベクトルの角度
      	  	

              gl.glBegin(GL.GL_LINES);
                
              gl.glVertex3dv(sta_vec,0);
              gl.glVertex3dv(end_vec,0);
              
              
              //矢じりの描画
              gl.glVertex3dv(end_vec,0);
              gl.glVertex3d(end_vec[0]+arrow_ratio*length*Math.cos(theta +Math.PI -arrow_angle/2.0),end_vec[1]+arrow_ratio*length*Math.sin(theta +Math.PI - arrow_angle/2.0),0);

              gl.glVertex3dv(end_vec,0);
              gl.glVertex3d(end_vec[0]+arrow_ratio*length*Math.cos(theta -Math.PI +arrow_angle/2.0),end_vec[1]+arrow_ratio*length*Math.sin(theta -Math.PI + arrow_angle/2.0),0);
              
              
            	  gl.glEnd();
              
            }
            else{

              for (int n = 0; n < 3; n++){
                sta_vec[n] = ud.nodeValue[n][ud.nodeIndex[j][i]];
              }

              for (int n = 0; n < 3; n++){
                end_vec[n] = ud.nodeValue[n][ud.nodeIndex[j][i]] + this.vec_length * ud.nodeValue[this.n_vector_var[n]][ud.nodeIndex[j][i]];
              }


          	  //矢じり位置の算定
      	      double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0])+ (end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
      	      double theta = Math.atan2(end_vec[1]-sta_vec[1],end_vec[0]-sta_vec[0]);
      	  	

              gl.glBegin(GL.GL_LINES);
                

              gl.glVertex3dv(sta_vec,0);
              gl.glVertex3dv(end_vec,0);
              
              
              //矢じりの描画
              gl.glVertex3dv(end_vec,0);
              gl.glVertex3d(end_vec[0]+arrow_ratio*length*Math.cos(theta +Math.PI -arrow_angle/2.0),end_vec[1]+arrow_ratio*length*Math.sin(theta +Math.PI - arrow_angle/2.0),0);

              gl.glVertex3dv(end_vec,0);
              gl.glVertex3d(end_vec[0]+arrow_ratio*length*Math.cos(theta -Math.PI +arrow_angle/2.0),end_vec[1]+arrow_ratio*length*Math.sin(theta -Math.PI + arrow_angle/2.0),0);
              
            	  gl.glEnd();

            }

          }
        }


      }

	  
  }


	public void drawVectorSinglePartialI(int m_in, int i_in)
	{

		double arrow_angle = get_arrow_angle/180*Math.PI;
		int sk = mesh_show_skip_index;
		sk = sk>0?sk:1;
		int m = m_in;
		int i = i_in;
		md = mzd.md[m];
		for(int k=0; k<md.kmax; k+=sk){
		for(int j=0; j<md.jmax; j+=sk){

			/**** DISPLAY NOTHING ****/
			if(md.dataBlanking[k*md.jmax*md.imax+j*md.imax+i] == 0){
				continue;
			}

			if(vector_color_change==false) gl.glColor3d(0,0,0);
			else                           gl.glColor3d(vector_R_color, vector_G_color, vector_B_color);

			if(mzd.dataDimension==2){

				for(int n=0; n<2; n++){
					sta_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i];
				}
				sta_vec[2] = 0;

				for(int n=0; n<2; n++){
					end_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i] 
					           + vec_length*md.dataValue[n_vector_var[n]][k*md.jmax*md.imax+j*md.imax+i];
				}
				end_vec[2] = 0;

				/* Line */
				double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0]) + 
						(end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
				double theta  = Math.atan2(end_vec[1]-sta_vec[1], end_vec[0]-sta_vec[0]);

				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(sta_vec,0);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3dv(end_vec, 0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta + Math.PI - arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta+ Math.PI - arrow_angle / 2), 0);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta - Math.PI + arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta - Math.PI + arrow_angle / 2), 0);
				gl.glEnd();

			}
			else if(mzd.dataDimension==3){
				for(int n=0; n<3; n++){
					sta_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i];
				}

				for(int n=0; n<3; n++){
					end_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i] 
					           + vec_length*md.dataValue[n_vector_var[n]][k*md.jmax*md.imax+j*md.imax+i];
				}

				/* Line */
				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(sta_vec,0);
				gl.glVertex3dv(end_vec,0);
				gl.glEnd();

				double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0]) + 
						(end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
				double theta  = Math.atan2(end_vec[1]-sta_vec[1], end_vec[0]-sta_vec[0]);

				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(end_vec, 0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta + Math.PI - arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta+ Math.PI - arrow_angle / 2),
						end_vec[2]);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta - Math.PI + arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta - Math.PI + arrow_angle / 2),
						end_vec[2]);
				gl.glEnd();
			}			

		}
		}
	}


	public void drawVectorSinglePartialJ(int m_in, int j_in)
	{

		double arrow_angle = get_arrow_angle/180*Math.PI;
		int sk = mesh_show_skip_index;
		sk = sk>0?sk:1;
		int m = m_in;
		int j = j_in;
		md = mzd.md[m];
		for(int k=0; k<md.kmax; k+=sk){
		for(int i=0; i<md.imax; i+=sk){

			/**** DISPLAY NOTHING ****/
			if(md.dataBlanking[k*md.jmax*md.imax+j*md.imax+i] == 0){
				continue;
			}

			if(vector_color_change==false) gl.glColor3d(0,0,0);
			else                           gl.glColor3d(vector_R_color, vector_G_color, vector_B_color);

			if(mzd.dataDimension==2){

				for(int n=0; n<2; n++){
					sta_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i];
				}
				sta_vec[2] = 0;

				for(int n=0; n<2; n++){
					end_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i] 
					           + vec_length*md.dataValue[n_vector_var[n]][k*md.jmax*md.imax+j*md.imax+i];
				}
				end_vec[2] = 0;

				/* Line */
				double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0]) + 
						(end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
				double theta  = Math.atan2(end_vec[1]-sta_vec[1], end_vec[0]-sta_vec[0]);

				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(sta_vec,0);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3dv(end_vec, 0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta + Math.PI - arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta+ Math.PI - arrow_angle / 2), 0);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta - Math.PI + arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta - Math.PI + arrow_angle / 2), 0);
				gl.glEnd();

			}
			else if(mzd.dataDimension==3){
				for(int n=0; n<3; n++){
					sta_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i];
				}

				for(int n=0; n<3; n++){
					end_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i] 
					           + vec_length*md.dataValue[n_vector_var[n]][k*md.jmax*md.imax+j*md.imax+i];
				}

				/* Line */
				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(sta_vec,0);
				gl.glVertex3dv(end_vec,0);
				gl.glEnd();

				double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0]) + 
						(end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
				double theta  = Math.atan2(end_vec[1]-sta_vec[1], end_vec[0]-sta_vec[0]);

				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(end_vec, 0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta + Math.PI - arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta+ Math.PI - arrow_angle / 2),
						end_vec[2]);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta - Math.PI + arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta - Math.PI + arrow_angle / 2),
						end_vec[2]);
				gl.glEnd();
			}			

		}
		}
	}


	public void drawVectorSinglePartialK(int m_in, int k_in)
	{


		double arrow_angle = get_arrow_angle/180*Math.PI;
		int sk = mesh_show_skip_index;
		sk = sk>0?sk:1;
		int m = m_in;
		int k = k_in;
		md = mzd.md[m];
		for(int i=0; i<md.imax; i+=sk){
		for(int j=0; j<md.jmax; j+=sk){

			/**** DISPLAY NOTHING ****/
			if(md.dataBlanking[k*md.jmax*md.imax+j*md.imax+i] == 0){
				continue;
			}

			if(vector_color_change==false) gl.glColor3d(0,0,0);
			else                           gl.glColor3d(vector_R_color, vector_G_color, vector_B_color);

			if(mzd.dataDimension==2){

				for(int n=0; n<2; n++){
					sta_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i];
				}
				sta_vec[2] = 0;

				for(int n=0; n<2; n++){
					end_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i] 
					           + vec_length*md.dataValue[n_vector_var[n]][k*md.jmax*md.imax+j*md.imax+i];
				}
				end_vec[2] = 0;

				/* Line */
				double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0]) + 
						(end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
				double theta  = Math.atan2(end_vec[1]-sta_vec[1], end_vec[0]-sta_vec[0]);

				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(sta_vec,0);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3dv(end_vec, 0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta + Math.PI - arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta+ Math.PI - arrow_angle / 2), 0);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta - Math.PI + arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta - Math.PI + arrow_angle / 2), 0);
				gl.glEnd();

			}
			else if(mzd.dataDimension==3){

				for(int n=0; n<3; n++){
					sta_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i];
				}

				for(int n=0; n<3; n++){
					end_vec[n] = md.dataValue[n][k*md.jmax*md.imax+j*md.imax+i] 
					           + vec_length*md.dataValue[n_vector_var[n]][k*md.jmax*md.imax+j*md.imax+i];
				}

				/* Line */
				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(sta_vec,0);
				gl.glVertex3dv(end_vec,0);
				gl.glEnd();

				double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0]) + 
						(end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
				double theta  = Math.atan2(end_vec[1]-sta_vec[1], end_vec[0]-sta_vec[0]);

				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(end_vec, 0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta + Math.PI - arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta+ Math.PI - arrow_angle / 2),
						end_vec[2]);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3d(end_vec[0]+arrow_ratio*length * Math.cos(theta - Math.PI + arrow_angle / 2),
						end_vec[1]+arrow_ratio*length * Math.sin(theta - Math.PI + arrow_angle / 2),
						end_vec[2]);
				gl.glEnd();

			}			

		}
		}
	}
	public void ProgressBar(int now, int total){
	}

	
	
	public void drawStreamline(){
		
		for(int m=0; m<mzd.numOfZones; m++){
			
			if(streamlineDrawType == 0){
				drawStreamlineSingle(m);
			}
			else if(streamlineDrawType == 1){
				drawStreamlineSingle_particle(m);
			}
		}
		
		for(int m=0; m<mzd.numOfUZones; m++){
		
			if(streamlineDrawType == 0){
				drawStreamlineSingle(m);
			}
			else if(streamlineDrawType == 1){
				drawStreamlineSingle_particle(m);
			}
		}

	}
	
	
	
	
	public void drawStreamlineSingle(int m_in){
		int m = m_in;
		gl.glColor3f( 0.0f, 0.0f, 0.0f );
		for(int j=0; j<numOfStreamlines; j++){
			if(stline[j].belongZone==m){
				gl.glBegin(GL.GL_LINE_STRIP);
				for(int i=0; i<stline[j].n_pt; i++){
					gl.glVertex3dv(stline[j].pt[i],0);
				}
				gl.glEnd();
			}
		}
		
		gl.glColor3f( 1.0f, 0.0f, 0.0f );
		for(int j=0; j<numOfStreamlines; j++){
			if(stline[j].belongZone==m){
				if(stline[j].n_pt_hilight>=0 && 
				   stline[j].n_pt_hilight<stline[j].n_pt-1){
					for(int i=0; i<stline[j].n_pt-1; i++){
						if(i%stline[j].n_pt_hilight_group==stline[j].n_pt_hilight){
							gl.glLineWidth(3.0f);
							gl.glBegin(GL.GL_LINES);
							gl.glVertex3dv(stline[j].pt[i],0);
							gl.glVertex3dv(stline[j].pt[i+1],0);
							gl.glEnd();
						}
					}
				}
			}
		}
	}
	
	
	public void drawStreamlineSingle_particle(int m_in){
		int m = m_in;
		gl.glColor3f( 0.0f, 0.0f, 1.0f );
		for(int j=0; j<numOfStreamlines; j++){
			if(stline[j].belongZone==m){
				gl.glPointSize(3);
				gl.glBegin( GL.GL_POINTS);
				for ( int i=0; i< stline[j].n_pt; i++){
					gl.glVertex3dv(stline[j].pt[i],0);
				}
				gl.glEnd();
			}
		}
		
		gl.glColor3f( 1.0f, 0.0f, 0.0f );
		for(int j=0; j<numOfStreamlines; j++){
			if(stline[j].belongZone==m){
				if(stline[j].n_pt_hilight>=0 && 
				   stline[j].n_pt_hilight<stline[j].n_pt-1){
					for(int i=0; i<stline[j].n_pt; i++){
						if(i%stline[j].n_pt_hilight_group==stline[j].n_pt_hilight){
							gl.glPointSize(5);
							gl.glBegin( GL.GL_POINTS);
							gl.glVertex3dv(stline[j].pt[i],0);
							gl.glEnd();
						}
					}
				}
			}
		}
	}
	
	
	
	
	
	
	public void keyTyped(KeyEvent e) 
	{
		if (e.getKeyChar() == 27) //when press Escape
		{
			if (ProgramMode == 0){
				streamlineInputMode = 0;
				glc.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				rmode.jchDrawRake.setSelected(false);
			}else if (ProgramMode == 1){
				clickAccumulated[0]= 0;
				for (int n = 0; n < 2; n++) addObjectCurr_v1[n]= addObjectCurr_v2[n];
			}
		}
		
		if(e.getKeyChar()=='0'){
			usm.divideBoundaryEdgeGroup(usm.pickedBoundaryNode);
			usm.pickedBoundaryNode = -1;
		}


		if (e.getKeyChar() == 'a'){
			System.out.println("a typed in canvas\n");

		}

		if (e.getKeyChar() == 'd'){
			jtab = new JTabbedPane();
			jtab.setBounds(600, 0, 150, 650);
			jtab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

			System.out.println("DAVA\n");
			ProgramMode = 0;
			maintab.changeTabContents(0);
		}

		if ((e.getKeyChar() == 'm')){
			jtab = new JTabbedPane();
			jtab.setBounds(600, 0, 150, 650);
			jtab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

			System.out.println("MEGA\n");
			ProgramMode = 1;
			maintab.changeTabContents(1);
		}


		glc.repaint();
	}



	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == 17){					
			glc.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			controlInput = true;
		}

		if (e.getKeyCode() == 27) //when press Escape
		{
			openEdgeGridSpacingDialog(810, 50, -1);
		}



		if(e.getKeyChar() == 'f')
			System.out.println("f typed" );


		if ((controlInput == true)&&
				(e.getKeyCode()==70)){
			resetViewVolmeStarted = true;
		}


		/*Undo*/
		if ((controlInput == true)&&
				(e.getKeyCode()==90)){
			if (ProgramMode == 1&&activeTab == 1){

				if (clickAccumulated[0]> 0){
					clickAccumulated[0]= 0;
					for (int n = 0; n < 2; n++) addObjectCurr_v1[n]= addObjectCurr_v2[n];

				}else{
					if (usm.ngeomdata > 0) usm.ngeomdata--;
				}
			}
			System.out.println("Undo(ctrl+z) :"+e.getKeyCode()+ " for " + 90);
		}


		if (e.getKeyChar() == 'x')rotation_cent[0] += 0.5;
		if (e.getKeyChar() == 'y') rotation_cent[1] += 0.5;
		if (e.getKeyChar() == 'z') rotation_cent[2] += 0.5;
		if (e.getKeyChar() == 'X'){
			rotation_angle = 30 / Math.PI;
			rot_x = 1;
			rot_y = 0;
			rot_z = 0;
		}
		if (e.getKeyChar() == 'Y'){
			rotation_angle = 30 / Math.PI;
			rot_x = 0;
			rot_y = 1;
			rot_z = 0;
		}
		if (e.getKeyChar() == 'Z'){
			rotation_angle = 30 / Math.PI;
			rot_x = 0;
			rot_y = 0;
			rot_z = 1;
		}
		glc.repaint();
	}

	public void keyReleased(KeyEvent e)
	{
		if (e.getKeyCode() == 17){					
			glc.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			controlInput = false;
		}

		rotation_angle = 0;
		glc.repaint();
	}

	public void focusGained(FocusEvent e) 
	{
		System.out.println("Focus gained:");
	}

	public void focusLoss(FocusEvent e)
	{
		System.out.println("Focus lost:");
	}
	public void setBlanking(int vari,double cut_value){
		int m;
		for(m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=1;
					}
				}
			}
		}
		if(vari<0)
			return;
		for(m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]<cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=0;
						}
					}
				}
			}
		}
	}
	public void setBlankingLess(int vari,double cut_value){
		if(vari<0)
			return;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]<cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=0;
						}
					}
				}
			}
		}
	}
	public void setBlankingLessReset(int vari,double cut_value){
		if(vari<0)
			return;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]<cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=1;
						}
					}
				}
			}
		}
	}
	public void setBlankingMore(int vari,double cut_value){
		if(vari<0)
			return;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]>cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=0;
						}
					}
				}
			}
		}
	}
	public void setBlankingMoreReset(int vari,double cut_value){
		if(vari<0)
			return;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]>cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=1;
						}
					}
				}
			}
		}
	}
	public void findSectionGeometry(int vari, double cut_value){
		section_variable=vari;
		section_value=cut_value;
		section_started=true;
	}
	public void findSectionGeometryExec(int vari, double cut_value){
		double[][] p=new double[8][mzd.numOfVariables];
		SectionData oldsd=new SectionData();
		int data_alloc_current=0;
		int data_alloc_max=1000;
		
		double[] p1=new double[mzd.numOfVariables];
		double[] p2=new double[mzd.numOfVariables];
		double[][] p_intersect=new double[12][mzd.numOfVariables];
		
		sd[vari].elmt_max=0;
		data_alloc_current=0;
		sd[vari].nodeValue=new double[mzd.numOfVariables][3][data_alloc_current+data_alloc_max];
		data_alloc_current+=data_alloc_max;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2-1;i++){
				for(int j=j1;j<j2-1;j++){
					for(int k=k1;k<k2-1;k++){
						for(int n=0;n<mzd.numOfVariables;n++){
							p[0][n]=mzd.md[m].dataValue[n][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i];
							p[1][n]=mzd.md[m].dataValue[n][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+(i+1)];
							p[2][n]=mzd.md[m].dataValue[n][k*mzd.md[m].jmax*mzd.md[m].imax+(j+1)*mzd.md[m].imax+(i+1)];
							p[3][n]=mzd.md[m].dataValue[n][k*mzd.md[m].jmax*mzd.md[m].imax+(j+1)*mzd.md[m].imax+i];
							p[4][n]=mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i];
							p[5][n]=mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+(i+1)];
							p[6][n]=mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax+(j+1)*mzd.md[m].imax+(i+1)];
							p[7][n]=mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax+(j+1)*mzd.md[m].imax+i];
						}
						double p_min,p_max;
						p_min=p[0][vari];
						p_max=p[0][vari];
						for(int c=1;c<8;c++){
							p_min=(p[c][vari]<p_min)?p[c][vari]:p_min;
							p_max=(p[c][vari]>p_max)?p[c][vari]:p_max;
						}
						if(p_min==p_max)
							continue;
						if((p_min-cut_value)*(p_max-cut_value)>0)
							continue;
						if(data_alloc_current-sd[vari].elmt_max<10){
							oldsd.elmt_max=sd[vari].elmt_max;
							oldsd.nodeValue=new double[mzd.numOfVariables][3][sd[vari].elmt_max];
							for(int c=0;c<oldsd.elmt_max;c++){
								for(int c1=0;c1<mzd.numOfVariables;c1++){
									for(int c2=0;c2<3;c2++){
										oldsd.nodeValue[c1][c2][c]=sd[vari].nodeValue[c1][c2][c];
									}
								}
							}
							sd[vari].nodeValue=new double[mzd.numOfVariables][3][data_alloc_current+data_alloc_max];
							data_alloc_current+=data_alloc_max;
							for(int c=0;c<oldsd.elmt_max;c++){
								for(int c1=0;c1<mzd.numOfVariables;c1++){
									for(int c2=0;c2<3;c2++){
										sd[vari].nodeValue[c1][c2][c]=oldsd.nodeValue[c1][c2][c];
									}
								}
							}
						}
						int n_intersect=0;
						for(int e=0;e<12;e++){
							int n1,n2;
							if(e==0){
								n1=0; n2=1;
							}
							else if(e==1){
								n1=1; n2=2;
							}
							else if(e==2){
								n1=2; n2=3;
							}
							else if(e==3){
								n1=3; n2=0;
							}
							else if(e==4){
								n1=4; n2=5;
							}
							else if(e==5){
								n1=5; n2=6;
							}
							else if(e==6){
								n1=6; n2=7;
							}
							else if(e==7){
								n1=7; n2=4;
							}
							else if(e==8){
								n1=0; n2=4;
							}
							else if(e==9){
								n1=1; n2=5;
							}
							else if(e==10){
								n1=2; n2=6;
							}
							else{
								n1=3; n2=7;
							}
							for(int n=0;n<mzd.numOfVariables;n++){
								p1[n]=p[n1][n];
								p2[n]=p[n2][n];
							}
							if(p1[vari]==p2[vari])
								continue;
							if((p1[vari]-cut_value)*(p2[vari]-cut_value)>0)
								continue;
							double ratio=(cut_value-p1[vari])/(p2[vari]-p1[vari]);
							for(int n=0;n<mzd.numOfVariables;n++){
								p_intersect[n_intersect][n]=p1[n]+(p2[n]-p1[n])*ratio;
							}
							n_intersect++;
						}
						
						if(n_intersect<3)
							continue;
						reorderIntersectPoints(n_intersect,p_intersect);
						for(int e=0;e<n_intersect-2;e++){
							for(int n=0;n<mzd.numOfVariables;n++){
								sd[vari].nodeValue[n][0][sd[vari].elmt_max]=p_intersect[0][n];
								sd[vari].nodeValue[n][1][sd[vari].elmt_max]=p_intersect[e+1][n];
								sd[vari].nodeValue[n][2][sd[vari].elmt_max]=p_intersect[e+2][n];
							}
							sd[vari].elmt_max++;
						}
					}
				}
			}
		}
		
	}
	public void reorderIntersectPoints(int np,double[][] p){
		double[][] p_temp=new double[np][mzd.numOfVariables];
		double[][] p_new=new double[np][3];
		double[] ang_new=new double[np];
		int[] p_order=new int[np];
		double[] p_cent=new double[3];
		double[] v1=new double[3];
		double[] v2=new double[3];
		double[] v_normal=new double[3];
		double[] v_zaxis=new double[3];
		double[] v_rot=new double[3];
		
		for(int n=0;n<3;n++){
			p_cent[n]=0;
			for(int i=0;i<np;i++){
				p_cent[n]+=p[i][n];
			}
			p_cent[n]/=np;
		}
		for(int n=0;n<3;n++){
			v1[n]=p[0][n]-p_cent[n];
		}
		geomOp.vectorNormalize(v1);
		int i;
		for(i=1;i<np;i++){
			for(int n=0;n<3;n++){
				v2[n]=p[i][n]-p_cent[n];
			}
			geomOp.vectorNormalize(v2);
			if(geomOp.vectorDotProduct(v1,v2)<0.99)
				break;
		}
		if(i==np)
			return;
		geomOp.vectorCrossProduct(v1,v2,v_normal);
		geomOp.vectorNormalize(v_normal);
		v_zaxis[0]=0;
		v_zaxis[1]=0;
		v_zaxis[2]=1;
		geomOp.vectorCrossProduct(v_normal,v_zaxis,v_rot);
		if(geomOp.vectorLength(v_rot)<1e-10){
			v_rot[0]=0;
			v_rot[1]=0;
			v_rot[2]=1;
		}
		geomOp.vectorNormalize(v_rot);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glRotated(Math.acos(v_normal[2])*180.0/Math.PI,v_rot[0],v_rot[1],v_rot[2]);
		gl.glTranslated(-p_cent[0],-p_cent[1],-p_cent[2]);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX,mvmatrix,0);
		gl.glPopMatrix();
		// mvmatrix now moves the points into a frame centred on p_cent whose z axis is the section normal
		
		for(int i1=0;i1<np;i1++){
			for(int n1=0;n1<mzd.numOfVariables;n1++){
				p_temp[i1][n1]=p[i1][n1];
			}
		}
		for(int i1=0;i1<np;i1++){
			p_new[i1][0]=mvmatrix[0]*p_temp[i1][0]+mvmatrix[4]*p_temp[i1][1]+mvmatrix[8]*p_temp[i1][2]+mvmatrix[12];
			p_new[i1][1]=mvmatrix[1]*p_temp[i1][0]+mvmatrix[5]*p_temp[i1][1]+mvmatrix[9]*p_temp[i1][2]+mvmatrix[13];
			p_new[i1][2]=mvmatrix[2]*p_temp[i1][0]+mvmatrix[6]*p_temp[i1][1]+mvmatrix[10]*p_temp[i1][2]+mvmatrix[14];
		}
		for(int i1=0;i1<np;i1++){
			ang_new[i1]=Math.atan2(p_new[i1][1],p_new[i1][0]);
		}
		for(i=0;i<np;i++){
			p_order[i]=i;
		}
		for(i=0;i<np-1;i++){
			for(int j=i+1;j<np;j++){
				if(ang_new[j]<ang_new[i]){
					double angtmp=ang_new[j];
					ang_new[j]=ang_new[i];
					ang_new[i]=angtmp;
					int p_ordertmp=p_order[j];
					p_order[j]=p_order[i];
					p_order[i]=p_ordertmp;
				}
			}
		}
		for(i=0;i<np;i++){
			for(int n=0;n<mzd.numOfVariables;n++){
				p[i][n]=p_temp[p_order[i]][n];
			}
		}
		
	}
	public void removeSectionGeometry(int vari){
		sd[vari].elmt_max=0;
	}
	
	public void findIsoSurface3D(){
		mb=new MessageBox("Wait","Calculating Iso Surfaces...");
		iso_variable=n_contour_var;
		iso_level=n_contour_level;
		iso_started=true;
	}
	public void findIsoSurface3DExec(){
		int m;
		double value;
		
		numOfIsoSurfaces=iso_level;
		sdis=new SectionData[iso_level];
		for(m=0;m<iso_level;m++){
			sdis[m]=new SectionData();
			sdis[m].elmt_max=0;
		}
		if(mzd.mzdataMax[iso_variable]==mzd.mzdataMin[iso_variable])
			return;
		ShowProgress sp1=new ShowProgress();
		for(m=0;m<iso_level;m++){
			sp1.jobPercent(m+1,iso_level,(int)((double)(m+1)/iso_level*100.0));
			// Levels span the contour range min to max inclusive; e.g. min 0, max 10, iso_level 3
			// gives 0, 5, 10. An iso_level of 1 gives the minimum alone.
			value=iso_level>1 ? contourDataMin+(contourDataMax-contourDataMin)*((double)m/(iso_level-1)) : contourDataMin;
			findIsoSurface3DSingle(m,iso_variable,value);
		}
		sp1.dispose();
	}

	// finds the isosurface triangles of variable vari at cut_value, treating each cell as a single polygon
	public void findIsoSurface3DSingleOld(int ns, int vari, double cut_value){

		int c, c1, c2, e, i, j, k, m, n;
		int i1, j1, k1, i2, j2, k2;
		double p_min, p_max;
		double ratio;
		double[][] p = new double[8][mzd.numOfVariables];
		SectionData oldsd = new SectionData();

		int data_alloc_current = 0;
		int data_alloc_max = 1000;
		int n1, n2;
		double[] p1 = new double[mzd.numOfVariables];
		double[] p2 = new double[mzd.numOfVariables];

		double[][] p_intersect = new double[12][mzd.numOfVariables];
		int[] vertex_low_high = new int[8];
		boolean[] edge_visited = new boolean[12];
		int[] nedge = new int[1];
		int[] iedge = new int[12];

		sdis[ns].elmt_max = 0;
		data_alloc_current = 0;
		sdis[ns].nodeValue = new double[mzd.numOfVariables][3][data_alloc_current+data_alloc_max];
		data_alloc_current += data_alloc_max;
		for(m=0; m<mzd.numOfZones; m++){
			i1 = 0;      i2 = mzd.md[m].imax;
			j1 = 0;      j2 = mzd.md[m].jmax;
			k1 = 0;      k2 = mzd.md[m].kmax;
			for(i=i1; i<i2-1; i++)
				for(j=j1; j<j2-1; j++)
					for(k=k1; k<k2-1; k++){
						for(n=0; n<mzd.numOfVariables; n++){
							p[0][n] = mzd.md[m].dataValue[n][ k   *mzd.md[m].jmax*mzd.md[m].imax +  j   *mzd.md[m].imax +  i   ];
							p[1][n] = mzd.md[m].dataValue[n][ k   *mzd.md[m].jmax*mzd.md[m].imax +  j   *mzd.md[m].imax + (i+1)];
							p[2][n] = mzd.md[m].dataValue[n][ k   *mzd.md[m].jmax*mzd.md[m].imax + (j+1)*mzd.md[m].imax + (i+1)];
							p[3][n] = mzd.md[m].dataValue[n][ k   *mzd.md[m].jmax*mzd.md[m].imax + (j+1)*mzd.md[m].imax +  i   ];
							p[4][n] = mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax +  j   *mzd.md[m].imax +  i   ];
							p[5][n] = mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax +  j   *mzd.md[m].imax + (i+1)];
							p[6][n] = mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax + (j+1)*mzd.md[m].imax + (i+1)];
							p[7][n] = mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax + (j+1)*mzd.md[m].imax +  i   ];
						}
						p_min = p[0][vari];      p_max = p[0][vari];
						for(c=1; c<8; c++){
							p_min = p[c][vari] < p_min ? p[c][vari] : p_min;
							p_max = p[c][vari] > p_max ? p[c][vari] : p_max;
						}
						if( p_min == p_max || (p_min-cut_value)*(p_max-cut_value) > 0. ) continue;

						if( (data_alloc_current-sdis[ns].elmt_max)<10 ){
							oldsd.elmt_max = sdis[ns].elmt_max;
							oldsd.nodeValue = new double[mzd.numOfVariables][3][sdis[ns].elmt_max];
							for(c=0; c<oldsd.elmt_max; c++)
								for(c1=0; c1<mzd.numOfVariables; c1++)
									for(c2=0; c2<3; c2++)
										oldsd.nodeValue[c1][c2][c] = sdis[ns].nodeValue[c1][c2][c];
							sdis[ns].nodeValue = new double[mzd.numOfVariables][3][data_alloc_current+data_alloc_max];
							data_alloc_current += data_alloc_max;
							for(c=0; c<oldsd.elmt_max; c++)
								for(c1=0; c1<mzd.numOfVariables; c1++)
									for(c2=0; c2<3; c2++)
										sdis[ns].nodeValue[c1][c2][c] = oldsd.nodeValue[c1][c2][c];
						}

						int n_intersect = 0;         // # of intersect of isosurface with the cube
						for(e=0; e<12; e++){      // check 12 edges, finding edge intersect
							if( e==0 ){      n1 = 0; n2 = 1;
							}else if( e==1 ){      n1 = 1; n2 = 2;
							}else if( e==2 ){      n1 = 2; n2 = 3;
							}else if( e==3 ){      n1 = 3; n2 = 0;
							}else if( e==4 ){      n1 = 4; n2 = 5;
							}else if( e==5 ){      n1 = 5; n2 = 6;
							}else if( e==6 ){      n1 = 6; n2 = 7;
							}else if( e==7 ){      n1 = 7; n2 = 4;
							}else if( e==8 ){      n1 = 0; n2 = 4;
							}else if( e==9 ){      n1 = 1; n2 = 5;
							}else if( e==10 ){      n1 = 2; n2 = 6;
							}else                  {n1=  3; n2 = 7; }
							for(n=0; n<mzd.numOfVariables; n++){
								p1[n] = p[n1][n];
								p2[n] = p[n2][n];
							}
							if (p1[vari] == p2[vari]) continue;
							if ((p1[vari]-cut_value)*(p2[vari]-cut_value) > 0.) continue;
							ratio = (cut_value -p1[vari])/(p2[vari]-p1[vari]);
							for(n=0; n<mzd.numOfVariables; n++)
								p_intersect[n_intersect][n] =  p1[n]+(p2[n]-p1[n])*ratio;
							n_intersect++;
						}
						if( n_intersect < 3) continue;

						reorderIntersectPoints(n_intersect, p_intersect);
						for(e=0; e<n_intersect-2; e++){
							for(n=0; n<mzd.numOfVariables; n++){
								sdis[ns].nodeValue[n][0][sdis[ns].elmt_max] = p_intersect[0][n];
								sdis[ns].nodeValue[n][1][sdis[ns].elmt_max] = p_intersect[e+1][n];
								sdis[ns].nodeValue[n][2][sdis[ns].elmt_max] = p_intersect[e+2][n];
							}
							sdis[ns].elmt_max++;
						}
					}
		}
	}

	/*
	 * finds the isosurface triangles of variable vari at cut_value;
	 * within each cell the low vertices are grouped into connected sets and
	 * each set gives its own polygon from the edges leading out of it
	 */
	public void findIsoSurface3DSingle(int ns, int vari, double cut_value){

		int c, c1, c2, e, e1, e2, e3, i, j, k, m, n, n_visited;
		int i1, j1, k1, i2, j2, k2;
		double p_min, p_max;
		double[][] p = new double[8][mzd.numOfVariables];
		SectionData oldsd = new SectionData();

		int data_alloc_current = 0;
		int data_alloc_max = 1000;
		int n1, n2;
		double[] p1 = new double[mzd.numOfVariables];
		double[] p2 = new double[mzd.numOfVariables];

		double[][] p_intersect = new double[12][mzd.numOfVariables];
		int[] vertex_low_high = new int[8];
		boolean[] edge_visited = new boolean[12];  // 0-3, bottom face edges; 4-7, top face edges; 8-11, sides
		int[] nedge = new int[1];
		int[] iedge = new int[12];
		double ratio;
		boolean[] edge_same_side = new boolean[12];

		sdis[ns].elmt_max = 0;
		data_alloc_current = 0;
		sdis[ns].nodeValue = new double[mzd.numOfVariables][3][data_alloc_current+data_alloc_max];
		data_alloc_current += data_alloc_max;
		for(m=0; m<mzd.numOfZones; m++){
			i1 = 0;      i2 = mzd.md[m].imax;
			j1 = 0;      j2 = mzd.md[m].jmax;
			k1 = 0;      k2 = mzd.md[m].kmax;
			for(i=i1; i<i2-1; i++)
				for(j=j1; j<j2-1; j++)
					for(k=k1; k<k2-1; k++){
						for(n=0; n<mzd.numOfVariables; n++){
							p[0][n] = mzd.md[m].dataValue[n][ k   *mzd.md[m].jmax*mzd.md[m].imax +  j   *mzd.md[m].imax +  i   ];
							p[1][n] = mzd.md[m].dataValue[n][ k   *mzd.md[m].jmax*mzd.md[m].imax +  j   *mzd.md[m].imax + (i+1)];
							p[2][n] = mzd.md[m].dataValue[n][ k   *mzd.md[m].jmax*mzd.md[m].imax + (j+1)*mzd.md[m].imax + (i+1)];
							p[3][n] = mzd.md[m].dataValue[n][ k   *mzd.md[m].jmax*mzd.md[m].imax + (j+1)*mzd.md[m].imax +  i   ];
							p[4][n] = mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax +  j   *mzd.md[m].imax +  i   ];
							p[5][n] = mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax +  j   *mzd.md[m].imax + (i+1)];
							p[6][n] = mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax + (j+1)*mzd.md[m].imax + (i+1)];
							p[7][n] = mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax + (j+1)*mzd.md[m].imax +  i   ];
						}
						p_min = p[0][vari];      p_max = p[0][vari];
						for(c=1; c<8; c++){
							p_min = p[c][vari] < p_min ? p[c][vari] : p_min;
							p_max = p[c][vari] > p_max ? p[c][vari] : p_max;
						}
						if( p_min == p_max || (p_min-cut_value)*(p_max-cut_value) > 0. ) continue;

						if( (data_alloc_current-sdis[ns].elmt_max)<10 ){
							oldsd.elmt_max = sdis[ns].elmt_max;
							oldsd.nodeValue = new double[mzd.numOfVariables][3][sdis[ns].elmt_max];
							for(c=0; c<oldsd.elmt_max; c++)
								for(c1=0; c1<mzd.numOfVariables; c1++)
									for(c2=0; c2<3; c2++)
										oldsd.nodeValue[c1][c2][c] = sdis[ns].nodeValue[c1][c2][c];
							sdis[ns].nodeValue = new double[mzd.numOfVariables][3][data_alloc_current+data_alloc_max];
							data_alloc_current += data_alloc_max;
							for(c=0; c<oldsd.elmt_max; c++)
								for(c1=0; c1<mzd.numOfVariables; c1++)
									for(c2=0; c2<3; c2++)
										sdis[ns].nodeValue[c1][c2][c] = oldsd.nodeValue[c1][c2][c];
						}

						for(n=0; n<8; n++){
							if(p[n][vari]<cut_value) {
								vertex_low_high[n] = -1;  // this vertex is low
							}else if(p[n][vari]>cut_value){
								vertex_low_high[n] = 1;  // this vertex is high
							}else{
								vertex_low_high[n] = 0;  // this vertex is on the same plane as the cut_value
							}
						}

						for(e=0; e<12; e++) edge_visited[e] = false;
						for(e1=0; e1<12; e1++){

							n_visited = 0;     // # of edges visited
							for(e=0;e<12;e++) if (edge_visited[e]) n_visited++;
							if( n_visited == 12 ) break;

							if( edge_visited[e1] ) continue;
							if( e1==0 ){      n1 = 0; n2 = 1;
							}else if( e1==1 ){      n1 = 1; n2 = 2;
							}else if( e1==2 ){      n1 = 2; n2 = 3;
							}else if( e1==3 ){      n1 = 3; n2 = 0;
							}else if( e1==4 ){      n1 = 4; n2 = 5;
							}else if( e1==5 ){      n1 = 5; n2 = 6;
							}else if( e1==6 ){      n1 = 6; n2 = 7;
							}else if( e1==7 ){      n1 = 7; n2 = 4;
							}else if( e1==8 ){      n1 = 0; n2 = 4;
							}else if( e1==9 ){      n1 = 1; n2 = 5;
							}else if( e1==10 ){      n1 = 2; n2 = 6;
							}else                  {n1=  3; n2 = 7; }

							if( vertex_low_high[n1] == vertex_low_high[n2] ){
								edge_visited[e1] = true;
								continue;
							}

							if( vertex_low_high[n1] == -1 || vertex_low_high[n2] == -1 ){

								for(e3=0; e3<12; e3++) edge_same_side[e3] = false;

								if(vertex_low_high[n1] == -1){
									nedge[0] = 0;
									findTargetEdgeGroup(n1, nedge, iedge, vertex_low_high, edge_visited, edge_same_side);
								}else{
									nedge[0] = 0;
									findTargetEdgeGroup(n2, nedge, iedge, vertex_low_high, edge_visited, edge_same_side);
								}

								if( nedge[0] < 3 ) continue;  // when # of the intersect edges are less than 3, just skip this loop

								int n_intersect = 0;
								for(e2=0; e2<nedge[0]; e2++){      // check the edges of this group, finding edge intersect
									e = iedge[e2];
									if( e==0 ){      n1 = 0; n2 = 1;
									}else if( e==1 ){      n1 = 1; n2 = 2;
									}else if( e==2 ){      n1 = 2; n2 = 3;
									}else if( e==3 ){      n1 = 3; n2 = 0;
									}else if( e==4 ){      n1 = 4; n2 = 5;
									}else if( e==5 ){      n1 = 5; n2 = 6;
									}else if( e==6 ){      n1 = 6; n2 = 7;
									}else if( e==7 ){      n1 = 7; n2 = 4;
									}else if( e==8 ){      n1 = 0; n2 = 4;
									}else if( e==9 ){      n1 = 1; n2 = 5;
									}else if( e==10 ){      n1 = 2; n2 = 6;
									}else                  {n1=  3; n2 = 7; }
									for(n=0; n<mzd.numOfVariables; n++){
										p1[n] = p[n1][n];
										p2[n] = p[n2][n];
									}
									if (p1[vari] == p2[vari]) continue;
									if ((p1[vari]-cut_value)*(p2[vari]-cut_value) > 0.) continue;
									ratio = (cut_value -p1[vari])/(p2[vari]-p1[vari]);
									for(n=0; n<mzd.numOfVariables; n++)
										p_intersect[n_intersect][n] =  p1[n]+(p2[n]-p1[n])*ratio;
									n_intersect++;
								}
								if( n_intersect < 3) continue;
								for(e2=0; e2<nedge[0]; e2++){
									e = iedge[e2];
									edge_visited[e] = true;
								}

								reorderIntersectPoints(n_intersect, p_intersect);
								for(e=0; e<n_intersect-2; e++){
									for(n=0; n<mzd.numOfVariables; n++){
										sdis[ns].nodeValue[n][0][sdis[ns].elmt_max] = p_intersect[0][n];
										sdis[ns].nodeValue[n][1][sdis[ns].elmt_max] = p_intersect[e+1][n];
										sdis[ns].nodeValue[n][2][sdis[ns].elmt_max] = p_intersect[e+2][n];
									}
									sdis[ns].elmt_max++;
								}

							}else{
								edge_visited[e1] = true;
							}

						}  // end of 12 edges loop
					}
		}
	}

	// collects the edges leading from the connected low vertices around nstart to non-low vertices
	public void findTargetEdgeGroup(int nstart, int[] nedge, int[] iedge, int[] vertex_low_high, boolean[] edge_visited, boolean[] edge_same_side){

		int ne;
		int[] inextedge = new int[3];
		int[] inextnode = new int[3];

		findNextEdges(nstart, inextedge, inextnode);
		for(ne=0; ne<3; ne++){
			if(edge_same_side[inextedge[ne]]) continue;
			if(vertex_low_high[inextnode[ne]] == -1){
				edge_visited[inextedge[ne]] = true;   //just skip the edge with two low level nodes
				edge_same_side[inextedge[ne]] = true;
				findTargetEdgeGroup(inextnode[ne], nedge, iedge, vertex_low_high, edge_visited, edge_same_side);
			}else{
				iedge[nedge[0]] = inextedge[ne];
				nedge[0]++;
			}
		}
	}
	// gives the three edges meeting at node nstart and the nodes at their other ends
	public void findNextEdges(int nstart, int[] iedge, int[] inode){
		if(nstart == 0){
			iedge[0] = 0; iedge[1] = 3; iedge[2] = 8;
			inode[0] = 1; inode[1] = 3; inode[2] = 4;
		}else if(nstart == 1){
			iedge[0] = 0; iedge[1] = 1; iedge[2] = 9;
			inode[0] = 0; inode[1] = 2; inode[2] = 5;
		}else if(nstart == 2){
			iedge[0] = 1; iedge[1] = 2; iedge[2] = 10;
			inode[0] = 1; inode[1] = 3; inode[2] = 6;
		}else if(nstart == 3){
			iedge[0] = 2; iedge[1] = 3; iedge[2] = 11;
			inode[0] = 2; inode[1] = 0; inode[2] = 7;
		}else if(nstart == 4){
			iedge[0] = 8; iedge[1] = 4; iedge[2] = 7;
			inode[0] = 0; inode[1] = 5; inode[2] = 7;
		}else if(nstart == 5){
			iedge[0] = 9; iedge[1] = 5; iedge[2] = 4;
			inode[0] = 1; inode[1] = 6; inode[2] = 4;
		}else if(nstart == 6){
			iedge[0] = 10; iedge[1] = 6; iedge[2] = 5;
			inode[0] = 2; inode[1] = 7; inode[2] = 5;
		}else{
			iedge[0] = 11; iedge[1] = 7; iedge[2] = 6;
			inode[0] = 3; inode[1] = 4; inode[2] = 6;
		}
	}

	private void makeRGBTexture(GL gl, GLU glu, TextureReader.Texture img,
			int target, boolean mipmapped) {
		if (mipmapped) {
			glu.gluBuild2DMipmaps(target, GL.GL_RGB8, img.getWidth(), img.getHeight(), GL.GL_RGB,
					GL.GL_UNSIGNED_BYTE, img.getPixels());
		} else {
			gl.glTexImage2D(target, 0, GL.GL_RGB, img.getWidth(), img.getHeight(), 0, GL.GL_RGB,
					GL.GL_UNSIGNED_BYTE, img.getPixels());
		}
	}

	/**
	 * Generates a texture name.
	 *
	 * @return a texture name.
	 */
	private int genTexture(GL gl) {
		final int[] tmp = new int[1];
		gl.glGenTextures(1, tmp, 0);
		return tmp[0];
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent wheel) {

		int wheel_sensitivity = 10;
		double[] viewPickedPoint = new double[2]; //2D coordinates of the picked point on the view plane

		if( PlotMode == 1) return;

		double wheel_sensitivity_Y = (double)wheel_sensitivity*winHeight/winWidth;
		double currentRatio;
		double[] viewVolMinOld = new double[3];
		double[] viewVolMaxOld = new double[3];
		int n;
		double CPx, CPy;   // current point x, y
		double CRx, CRy;

		if( wheel.getWheelRotation()>0 ){
			CPx = wheel_sensitivity;
			CRx = winWidth- wheel_sensitivity;
			CPy = wheel_sensitivity_Y;
			CRy = winHeight- wheel_sensitivity_Y;
			currentRatio = (CRx-CPx)/winWidth;
		}else{
			CRx = wheel_sensitivity;
			CPx = winWidth- wheel_sensitivity;
			CRy = wheel_sensitivity_Y;
			CPy = winHeight- wheel_sensitivity_Y;
			currentRatio = winWidth/(CPx-CRx);
		}

		for(n=0; n<2; n++){
			viewVolMinOld[n] = viewVolMin[n];
			viewVolMaxOld[n] = viewVolMax[n];
		}

		n = 0;
		viewPickedPoint[n] = viewVolMinOld[n] + (viewVolMaxOld[n]-viewVolMinOld[n])*(double)wheel.getX()/winWidth;
		n = 1;
		viewPickedPoint[n] = viewVolMinOld[n] + (viewVolMaxOld[n]-viewVolMinOld[n])*(double)(winHeight-wheel.getY())/winHeight;

		for(n=0; n<2; n++){
			viewVolMin[n] = viewPickedPoint[n] - (viewPickedPoint[n]-viewVolMinOld[n])*currentRatio;
			viewVolMax[n] = viewPickedPoint[n] + (viewVolMaxOld[n]-viewPickedPoint[n])*currentRatio;
		}
		glc.repaint();
	}
	
	public void initializeStructuredMeshEdges() {
		stm.n_edges = stm.n_db_edges;
		stm.i_edges_imax = new int[stm.n_edges];
		stm.i_edges_ds1 = new double[stm.n_edges];
		stm.i_edges_ds2 = new double[stm.n_edges];
		for(int n=0; n<stm.n_edges; n++) {
			stm.i_edges_imax[n] = 11;
			stm.i_edges_ds1[n] = 0.;
			stm.i_edges_ds2[n] = 0.;
		}
		stm.genStructuredMeshEdges();
		System.out.println("initializeStructuredMeshEdges: n_edges="+stm.n_edges);
	}
	


	public void addNewDBObject(int nPoints_in, double[] X_in, double[] Y_in) {
		if(usm.geomDBo.n_objects > 0) {
			int[] imaxtmp = new int[usm.geomDBo.n_objects];
			int isum_pre = 0;
			for(int n=0; n<usm.geomDBo.n_objects; n++) {
				imaxtmp[n] = usm.geomDBo.imax[n];
				isum_pre = isum_pre + 2 * usm.geomDBo.imax[n];
			}
			double[] xytmp = new double[isum_pre];
			for(int i=0; i<isum_pre; i++)
				xytmp[i] = usm.geomDBo.xy[i];
			usm.geomDBo.imax = new int[usm.geomDBo.n_objects+1];
			usm.geomDBo.xy = new double[isum_pre+nPoints_in*2];
			for(int n=0; n<usm.geomDBo.n_objects; n++)
				usm.geomDBo.imax[n] = imaxtmp[n];
			for(int i=0; i<isum_pre; i++)
				usm.geomDBo.xy[i] = xytmp[i];
			for(int i=0; i < nPoints_in; i++) {
				usm.geomDBo.xy[isum_pre+0*nPoints_in+i] = X_in[i];
				usm.geomDBo.xy[isum_pre+1*nPoints_in+i] = Y_in[i];
			}
			usm.geomDBo.imax[usm.geomDBo.n_objects]= nPoints_in;
			usm.geomDBo.n_objects++;
			return;
		}
		// No objects yet: allocate storage for the first one.
		usm.geomDBo.imax = new int[1];
		usm.geomDBo.xy = new double[nPoints_in*2];
		
		for(int i=0; i < nPoints_in; i++) {
			usm.geomDBo.xy[0*nPoints_in+i] = X_in[i];
			usm.geomDBo.xy[1*nPoints_in+i] = Y_in[i];
		}
		usm.geomDBo.imax[0]= nPoints_in;
		usm.geomDBo.n_objects++;

	} // addNewDBObject
	
	public boolean isAnalyticalIBMGeometry(String filePath) {
		boolean analyticGeometry = false;
		// Read in the external file here:
		
		try {
			rd = new FileReader(filePath);
			StreamTokenizer st = new StreamTokenizer(rd);
			int token = -1;
			st.eolIsSignificant(true);
			st.lowerCaseMode(true);
			token = -1;
			while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
				switch (token)
                {
                // Any word in the file marks an analytical geometry.
                case StreamTokenizer.TT_WORD:
                	analyticGeometry = true;
                    break;
				}
				if(analyticGeometry) {
					break;
				}
			}
		} catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                rd.close();
            }
            catch (Exception e1)
            {
            	 
            }
        }
		return analyticGeometry;
	} // isAnalyticalIBMGeometry
	
	
	public void ReadIBMGeometry(String filePath) {
		if(isAnalyticalIBMGeometry(filePath)) {
			ReadIBMGeometryAnalytical(filePath);
		}
		else {
			ReadIBMGeometryNpoints(filePath);
		}
	} // ReadIBMGeometry
	
	
	public void ReadIBMGeometryAnalytical(String filePath) {
		ibmGeometry = new GeometryWithNPoints();
		
		// Read in the external file here:
		
		try {
			rd = new FileReader(filePath);
			StreamTokenizer st = new StreamTokenizer(rd);
			int token = -1;
			st.eolIsSignificant(true);
			st.lowerCaseMode(true);
			token = -1;
			int count = 0;
			int outWhile = 0;
			String word = " ";
			int countLine = 0;
			int charCount = 0;
			double p1[] = new double[2];
			double p2[] = new double[2];
			double p_scalar = 0.0;
			int number_count = -1;
			while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
				switch (token)
                {
                case StreamTokenizer.TT_WORD:
                	word = st.sval;
                	System.out.println(st.sval);
                	// geometry type 0 is a circle
                	if(word.equals("circle")) {
                		ibmGeometry.geometryType = 0;
                	}
                	else {
                		ibmGeometry.geometryType = -1;
                	}
                break;
                case StreamTokenizer.TT_NUMBER:
                	number_count++;
                	// A circle is given as center x, center y and radius.
                	if(ibmGeometry.geometryType == 0) {
                		if(number_count == 0) {
                			ibmGeometry.center[0] = st.nval;
                		}
                		else if(number_count == 1) {
                			ibmGeometry.center[1] = st.nval;
                		}
                		else if(number_count == 2) {
                			ibmGeometry.radius = st.nval;
                		}
                	}
                break;
                case StreamTokenizer.TT_EOL:
                	
                	countLine++;
                
                break;
                default:
                	charCount++;
                break;
				}
				if(ibmGeometry.nPoints > 0) {
					break; // Break the while loop if have set the nPoints.
				}
			}
			ibmGeometry.createNPoints(); // Create a geometry with the selected parameters
		} catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                rd.close();
            }
            catch (Exception e1)
            {
            	 
            }
        }
	} // ReadIBMGeometryAnalytical
	
	
	public void ReadIBMGeometryNpoints(String filePath) {
		ibmGeometry = new GeometryWithNPoints();
		
		// Read in the external file here:
		
		try {
			rd = new FileReader(filePath);
			StreamTokenizer st = new StreamTokenizer(rd);
			int token = -1;
			st.eolIsSignificant(true);
			st.lowerCaseMode(true);
			token = -1;
			int count = 0;
			int outWhile = 0;
			String word = " ";
			int countLine = 0;
			int charCount = 0;
			double p1[] = new double[2];
			double p2[] = new double[2];
			double p_scalar = 0.0;
			// Need set withNPoints object to zero:
			ibmGeometry.nPoints = 0;
			while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
				switch (token)
                {
                /*
                 * Read the points. With the current
                 * settings of 'eolIsSignificant' and
                 * 'lowerCaseMode' one can have
                 * either comma or whitespace
                 * seperated coordinates.
                 */
                case StreamTokenizer.TT_WORD:
                	word = st.sval;
                	System.out.println(st.sval);
                break;
                case StreamTokenizer.TT_NUMBER:
                	ibmGeometry.nPoints = (int) st.nval;
                break;
                case StreamTokenizer.TT_EOL:
                	countLine++;
                break;
                default:
                	charCount++;
                break;
				}
				if(ibmGeometry.nPoints > 0) {
					break; // Break the while loop if have set the nPoints.
				}
			}
			ibmGeometry.x = new double[ibmGeometry.nPoints];
			ibmGeometry.y = new double[ibmGeometry.nPoints];
			// Continue for the number of points specified:
			// But, we loose EOF detection here:
			for(int i=0; i<ibmGeometry.nPoints; i++) {
				boolean x_read = false;
				while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
					switch (token)
	                {
	                /*
	                 * Read the points. With the current
	                 * settings of 'eolIsSignificant' and
	                 * 'lowerCaseMode' one can have
	                 * either comma or whitespace
	                 * seperated coordinates.
	                 */
	                case StreamTokenizer.TT_WORD:
	                	word = st.sval;
	                	System.out.println(st.sval);
	                break;
	                case StreamTokenizer.TT_NUMBER:
	                	ibmGeometry.x[i] = st.nval; 
	                	x_read = true;
	                break;
	                default:
	                	charCount++;
	                break;
					}
					if(x_read) {
						break;
					}
				}
				boolean y_read = false;
				while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
					switch (token)
	                {
	                /*
	                 * Read the points. With the current
	                 * settings of 'eolIsSignificant' and
	                 * 'lowerCaseMode' one can have
	                 * either comma or whitespace
	                 * seperated coordinates.
	                 */
	                case StreamTokenizer.TT_WORD:
	                	word = st.sval;
	                	System.out.println(st.sval);
	                break;
	                case StreamTokenizer.TT_NUMBER:
	                	ibmGeometry.y[i] = st.nval;
	                	y_read = true;
	                break;
	                default:
	                	charCount++;
	                break;
					}
					if(y_read) {
						break;
					}
				}
			} // end points read
		} catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                rd.close();
            }
            catch (Exception e1)
            {
            	 
            }
        }

	} // ReadIBMGeometryNpoints
}
