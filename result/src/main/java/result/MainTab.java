/*
 * Builds the left-hand control panel of a Swing/AWT viewer for multi-zone grid data, and reacts to
 * its buttons, check boxes and mode combo by updating a shared JoglDisplay renderer held in
 * `listener`. A load detects the file format with CheckFileFormat, reads the header with
 * HeaderDataLoader and then the values with DataLoader into the same MultiZone. If the new data
 * has the same dimension and variable names as the previous data, combineMZD merges the two. The
 * resulting `mzd` is then pushed into the renderer, the graph and regular-mode windows, the mesh,
 * contour, vector and streamline tabs, and the report area. Fields such as `listener`, `canvas`,
 * `p1`, `jp2`, `jtab`, the tab arrays and the four tab objects are never assigned in this class,
 * so they must be set on the instance before setDefault, a load or any event runs.
 */
package result;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.Timer;

import org.galdefen.telrazo.eairs.ftp.FileChooser;

/**
 * The instance is registered as action or item listener on its own controls in the constructor.
 * Event handling branches on `getSource()`, so any new control needs its own branch in
 * actionPerformed or itemStateChanged.
 */
public class MainTab implements ActionListener, KeyListener, ItemListener{
	/**
	 * 0 while the DAVA radio button is chosen and 1 for MEGA; actionPerformed copies it into
	 * `listener.ProgramMode` before swapping the tab set.
	 */
	int ProgramModeValue;
	/**
	 * Recreated on every press of the "..." button from `fc2`; the selection state of its list
	 * items decides which files that press loads.
	 */
	ObjectCheckList _ObjectCheckList;
	/**
	 * Dataset currently shown. Each load replaces it, either with the freshly read data or with
	 * the merge of the previous and new data built by combineMZD.
	 */
	MultiZone mzd; 
	Panel p1;
	
	Panel pan1, panXtick, panYtick;
	JPanel jp2;
	final JList mfilelist = new JList();
	Panel p3, p4, p5;
	GLCanvas canvas;
	/**
	 * `jpan` and `tab_name` always point at one of the DAVA or MEGA pairs; changeTabContents swaps
	 * both together so their lengths match the tabs in `jtab`.
	 */
	JPanel[] jpan_dava, jpan_mega, jpan;
	String[] tab_name_dava,tab_name_mega, tab_name;
	FileLoad fr;
	FilesLoad fs;
	/**
	 * Renderer shared by every control here; load code writes its data, ranges, plot mode and show
	 * flags directly into its fields.
	 */
	JoglDisplay listener;
	SaveJPGPopup sjp;
	/**
	 * Holds the dataset that was shown before the current load started, so it can be merged with
	 * the new one when the variables match.
	 */
	MultiZone mzd_prev;
	/**
	 * Set true when a load begins while earlier data exists, cleared before the merge test, and
	 * set true again only if a merge actually happened. The report wording below depends on its
	 * final value.
	 */
	boolean accumulativeRead;

	JButton fileLoad, mfileLoad, jbinit_View, saveJPG;
	/**
	 * Static, so the load log is shared by every instance; each load either clears it or appends
	 * to it.
	 */
	public static JTextArea report_area ;
	JLabel[] JLTickX, JLTickY;
	JLabel jl, JLgraphTitleX, JLgraphTitleY, JLtitleOfGraph;
	JProgressBar jpb;
	JCheckBox cbMesh, cbContour, cbVector, cbStreamline, cbBoundary, cbAxis;
	JTabbedPane jtab;
	JLabel jtex;
	JComboBox jComboVisual;
	HeaderDataLoader hdl;
	DataLoader dl;
	AnimationFlow af;
	Timer timer, stTimer;
	ShowGraph sg;
	RegularMode rmode;
	ProgramMode p_mode;
	JPanel jpmode;
	ButtonGroup group_mode;
	JRadioButton jr_dava, jr_mega;
	
	MeshTab mesh;
	ContourTab contour;
	VectorTab vector;
	StreamlineTab slp;
	
	double graphXmin, graphYmin;
	int p1Width, p1Height, canvasWidth, canvasHeight;
	int jpg_width, jpg_height, format;
	/**
	 * Static name of the chosen result file. It is set by the file combo box or the check list,
	 * and in web mode it is passed to `fc.getFile` and appended to the home directory to build
	 * `fileFullPath`.
	 */
	public static String fileName;
	String filePath, fileFullPath, param, userName, prjName, caseName;
	String[] flist = {""};
	
	private FileChooser fc;
	private FileChooser fc2;
	JComboBox jComboFileList;
	JButton multifileselection;

	/**
	 * Passed to the FileChooser built with mode 0, which fills the file combo; the second list
	 * goes to the mode 1 chooser used by the check list.
	 */
	String[] skippedResultFileName={"force_com.rlt", "force_com.rlt", "time.rlt"};
	String[] skippedResultFileName2={"coefhist.rlt", "cp.rlt", "error.rlt", "force_com.rlt", "time.rlt"};
	
	File f;
	/**
	 * Start location handed to FilesLoad. It is created from `downloadedPath` the first time a
	 * desktop load runs with no earlier value.
	 */
	File[] lastFile;
	/**
	 * Full canvas size that Regular mode and new multi-dimensional loads restore after Graph or
	 * Animation mode has resized the canvas.
	 */
	int canvasWidth_keep, canvasHeight_keep;
	/**
	 * Selects the file source: in web mode, files come from FileChooser into the user's home
	 * directory; otherwise, local dialogs supply them.
	 */
	boolean isWebMode;
	private String downloadedPath;
	
	/**
	 * Creates and styles the controls and wires their listeners, but places only the titles, check
	 * boxes and radio buttons into their small panels. setDefault adds everything to `jp2`. In web
	 * mode it also builds the two FileChooser objects, the file combo and the "..." multi-file
	 * button with its full load handler.
	 */
	public MainTab(String _param, String _prjName, String _caseName, boolean _isWebMode, String downloadedPath){
		this.param = _param;
		this.prjName = _prjName;
		this.caseName = _caseName;
		this.isWebMode = _isWebMode;
		this.downloadedPath = downloadedPath;
		p3 = new Panel(); p4 = new Panel(); p5 = new Panel();
		
		jpmode = new JPanel();
		// Null layout: every child must be positioned with setBounds, as the radio buttons below
		// are.
		jpmode.setBounds(5, 5, 130, 40);
		jpmode.setLayout(null);
		jpmode.setBackground(new Color(89, 152, 200));
		jpmode.setBorder(BorderFactory.createTitledBorder("Mode"));
		jr_dava = new JRadioButton("DAVA");
		// DAVA starts selected. The ButtonGroup keeps the two buttons exclusive, so only one mode
		// can be active.
		jr_dava.setSelected(true);
		jr_dava.setBounds(5, 20, 60, 15);
		jr_dava.setBackground(new Color(89, 152, 200));
		jr_mega = new JRadioButton("MEGA");
		jr_mega.setBounds(65, 20, 60, 15);
		jr_mega.setBackground(new Color(89, 152, 200));
		group_mode = new ButtonGroup();
		group_mode.add(jr_dava);
		group_mode.add(jr_mega);
		// Both radio buttons go to actionPerformed, which stores the mode and rebuilds the tab
		// pane through changeTabContents.
		jr_dava.addActionListener(this);
		jr_mega.addActionListener(this);
		
		// createImageIcon returns null for a missing resource, and the button is then shown
		// without an image.
		ImageIcon saveImg = createImageIcon("image/save.png");
		ImageIcon loadImg = createImageIcon("image/fileload.png");
		ImageIcon resetImg = createImageIcon("image/Erase.png");
		
		fileLoad = new JButton(loadImg);
		fileLoad.setBounds(12, 45, 125, 40);
		saveJPG = new JButton(saveImg);
		saveJPG.setBounds(12, 130, 125, 35);
		jbinit_View = new JButton(resetImg);
		jbinit_View.setBounds(12, 90, 125, 35);
		// Stays disabled until resetControlTools enables it after loading data with dimension
		// above 1. This is why the reset branch in actionPerformed can read `mzd` safely.
		jbinit_View.setEnabled(false);
		
		// `fc` lists files for the combo box and fetches the chosen file; `fc2`, with the other
		// name list and mode 1, feeds the check list opened by the "..." button.
		if(isWebMode){
			fc = new FileChooser(param, prjName, caseName, skippedResultFileName, 0);
			fc2= new FileChooser(param, prjName, caseName, skippedResultFileName2, 1);
			jComboFileList=new JComboBox(fc.getFileList());
			multifileselection = new JButton("...");
		}

		cbMesh = new JCheckBox("Mesh");
		cbMesh.setBackground(new Color(89, 152, 200));
		cbContour = new JCheckBox("Contour");
		cbContour.setBackground(new Color(89, 152, 200));
		cbVector = new JCheckBox("Vector");
		cbVector.setBackground(new Color(89, 152, 200));
		cbStreamline = new JCheckBox("Streamline");
		cbStreamline.setBackground(new Color(89, 152, 200));
		cbBoundary = new JCheckBox("Boundary");
		cbBoundary.setBackground(new Color(89, 152, 200));
		cbAxis = new JCheckBox("Axis");
		cbAxis.setBackground(new Color(89, 152, 200));
		
		JLabel title = new JLabel("\ufffd\ufffd Component",JLabel.CENTER);
		JLabel title1 = new JLabel("\ufffd\ufffd Visualization");
		new Label("Contour Level");
		Font font_title = new Font("TimesRoman",Font.BOLD,14);
		Font font = new Font("TimesRoman",Font.PLAIN,13);
		
		// The item order is relied on by index elsewhere: 0 none, 1 Regular, 2 Graph, 3 Animation.
		// itemStateChanged, resetControlTools and the loads all select or test these indexes.
		jComboVisual = new JComboBox();
		jComboVisual.addItem("Select Mode");
		jComboVisual.addItem("Regular");
		jComboVisual.addItem("Graph");
		jComboVisual.addItem("Animation");
		// Enabled only by resetControlTools for data with dimension above 1.
		jComboVisual.setEnabled(false);

		// `p5` is a 6-row grid, so the six check boxes stack in the order they are added below.
		p3.setLayout(null); p4.setLayout(null); p5.setLayout(new GridLayout(6,1));
		p3.setBounds(10, 180, 130, 40); p4.setBounds(10, 480, 130, 40); p5.setBounds(30,230,110,250);
		p3.setBackground(new Color(50,152,255));
		p4.setBackground(new Color(50,152,255));
		p5.setBackground(new Color(89, 152, 200));

		title.setFont(font_title); title.setBounds(0, 0, 130, 40);
		title1.setFont(font_title); title1.setBounds(0, 0, 130, 40);
		
		cbMesh.setFont(font); cbContour.setFont(font); cbVector.setFont(font);
		cbBoundary.setFont(font); cbAxis.setFont(font); cbStreamline.setFont(font);
		jComboVisual.setFont(font); jComboVisual.setBounds(25, 540, 100, 30); 
		if(isWebMode){
			jComboFileList.setFont(font);
			jComboFileList.setBounds(12, 20, 100, 20);
		
			// Choosing a file only records its name; reading happens later, when the load button
			// is pressed.
			jComboFileList.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					getFileActionPerformed(evt);
				}
			});
			
			multifileselection.setBounds(115, 20, 20, 20);
		
			// Opens a check list over `fc2`'s files and runs the complete load sequence for every
			// checked item in list order. After the first item, `hdl` is non-null, so each later
			// file is a candidate for merging with the data loaded before it.
			multifileselection.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					_ObjectCheckList = new ObjectCheckList(fc2);
					JList mlist = _ObjectCheckList.returnMfileList();
				
					ListModel model=mlist.getModel();
					int n = model.getSize();
					// Items are read from the list model; only those whose `isSelected()` is true
					// are loaded.
					for(int i=0; i<n; i++){
						ObjectCheckList.CheckableItem item=(ObjectCheckList.CheckableItem)model.getElementAt(i);
						if(item.isSelected()){
							if(isWebMode){
								// The web path is the home directory plus separator plus the item
								// text, e.g. "/home/u" + "/" + "a.rlt" gives "/home/u/a.rlt".
								filePath = System.getProperty("user.home")+System.getProperty("file.separator");
								fileName=item.toString();
								fileFullPath = filePath+fileName;
							}else{
								fr = new FileLoad("File Load"); 
							}
							// These returns leave the whole handler, so any remaining checked
							// items are not loaded either.
							if(isWebMode && fileFullPath == null) return;
							if(!isWebMode && fr.dirName == null) return;
						
							// The named file is requested through `fc` before the reader opens
							// `fileFullPath`.
							if(isWebMode && fileName != null) fc.getFile(fileName);
						
							// `mzd_prev` starts as an empty MultiZone. When an earlier load exists
							// (`hdl` non-null), the current `mzd` becomes `mzd_prev` and a merge
							// is attempted. The loader references are dropped before garbage
							// collection is requested.
							if(mzd_prev != null) mzd_prev = null; mzd_prev = new MultiZone();
							if(hdl != null){ 
								accumulativeRead = true; mzd_prev = mzd; hdl = null; mzd = null; dl = null;
								Runtime r = Runtime.getRuntime(); r.gc();
							}
							// Fresh loaders and a fresh MultiZone for every file, so no header or
							// value state carries over between files.
							hdl = new HeaderDataLoader(); mzd = new MultiZone(); dl = new DataLoader();
							// Streamline count, contour data and legend belong to the old data and
							// are reset before new data arrives.
							listener.numOfStreamlines = 0; listener.contourDataReady = false; listener.showLegend = false;
		
							report_area.setText("1Data Loading Started--->\n");
						
							// CheckFileFormat sets `file_format` (0 predetermined, 1 Tecplot, 2
							// Plot3D). For Tecplot, `data_format` 0 selects the structured reader
							// and any other value the unstructured one.
							CheckFileFormat cff;
							if(isWebMode) cff = new CheckFileFormat(fileFullPath);
							else cff = new CheckFileFormat(fr.dirName+fr.fileName); 
							// A small window shows the detected format while the header is read;
							// each branch disposes it once the header is done.
							JFrame jf = new JFrame("Reading Header Data...");
							java.awt.Label message = new java.awt.Label();
							message.setText("Unknown Format");
							if(cff.file_format == 0) message.setText("Predetermined Format");
							else if(cff.file_format == 1) message.setText("TECPLOT Format");
							else if(cff.file_format == 2) message.setText("Plot3d Format");
							jf.add("Center", message);
							jf.setBounds(200, 300, 350, 50);
							jf.show();
		
							// Each branch follows the same order. The header is read first, then
							// the header's zone data and MultiZone are handed to `dl` so the value
							// read fills the same objects, and only then are the values read.
							if(cff.file_format == 0 ){
								if(isWebMode) hdl.Predetermined(fileFullPath);else hdl.Predetermined(fr.dirName+fr.fileName);
								jf.dispose();
								dl.md = hdl.md; dl.mzd = hdl.mzd; mzd = hdl.mzd;
								
								if(isWebMode) dl.Predetermined(fileFullPath);else dl.Predetermined(fr.dirName+fr.fileName);
							}
							else if(cff.file_format == 1){
								if(cff.data_format == 0){
									if(isWebMode) hdl.Tecplot(fileFullPath);else hdl.Tecplot(fr.dirName+fr.fileName);
									jf.dispose();
									dl.md = hdl.md; dl.mzd = hdl.mzd; mzd = hdl.mzd;
								
									if(isWebMode) dl.Tecplot(fileFullPath);else{
										dl.Tecplot(fr.dirName+fr.fileName);
										// Desktop loads of a file named exactly "Wing_Surface.rlt"
										// also write "Wing_Surface_XL.txt" into the same
										// directory.
										if(fr.fileName.equals("Wing_Surface.rlt")){
											System.out.println("Wing_Surface_XL.txt generated ");
											report_area.append("Wing_Surface_XL.txt generated \n");
											mzd.writeWingSurface(fr.dirName+"Wing_Surface_XL.txt");
										}
									}
								}else{
									if(isWebMode) hdl.TecplotUnstructured(fileFullPath);else hdl.TecplotUnstructured(fr.dirName+fr.fileName);
									jf.dispose();
									// The unstructured branch shares only the MultiZone, not `md`.
									// After the values are read, findCellNeighborCell builds the
									// cell adjacency.
									dl.mzd = hdl.mzd; mzd = hdl.mzd; 
								
									if(isWebMode) dl.TecplotUnstructured(fileFullPath);else dl.TecplotUnstructured(fr.dirName+fr.fileName);
									mzd.findCellNeighborCell();
								}
							}else if(cff.file_format == 2){
								if(isWebMode) hdl.Plot3D_Mesh(fileFullPath);else hdl.Plot3D_Mesh(fr.dirName+fr.fileName);
								jf.dispose();
								dl.md = hdl.md; dl.mzd = hdl.mzd; mzd = hdl.mzd;

								if(isWebMode) dl.Plot3D_Mesh(fileFullPath);else dl.Plot3D_Mesh(fr.dirName+fr.fileName);
							}
		
							// A merge needs equal dimension, equal variable count and equal names
							// in the same order. For example, [X,Y,P] with [X,Y,P] gives
							// `nv_match` 3 of 3 and merges, while [X,Y,P] with [X,Y,U] gives 2 of
							// 3 and the new data simply replaces the old.
							if(accumulativeRead == true){
								accumulativeRead = false;
								if(mzd.dataDimension == mzd_prev.dataDimension && mzd.numOfVariables == mzd_prev.numOfVariables){
									int nv_match = 0;
									for(int nv=0; nv<mzd.numOfVariables; nv++){
										if(mzd.valueComponent[nv].equals(mzd_prev.valueComponent[nv])) nv_match++;
									}
									if(nv_match == mzd.numOfVariables){
										// combineMZD writes into a new MultiZone, with the
										// previous zones first and the new file's zones after
										// them.
										MultiZone mzd_temp = new MultiZone(); mzd_temp = mzd;
										mzd = null; mzd = new MultiZone();
										combineMZD(mzd_prev, mzd_temp, mzd);
										// Both loaders are pointed at the merged data, and the
										// flag is restored to true so the report marks the load as
										// accumulative.
										mzd_temp = null; hdl.mzd = mzd; dl.mzd = mzd; accumulativeRead = true;
									}
								}
							}

							listener.xLocation = mzd.xMin; listener.yLocation = mzd.yMin;
							// 1-D data is drawn as a graph (PlotMode 1) without equal aspect
							// ratio. Otherwise PlotMode 0, the canvas returns to its kept full
							// size, and any graph or animation window is hidden.
							if(mzd.dataDimension == 1) {
								listener.PlotMode = 1; listener.sameAR = false;
							}
							else{ 
								listener.PlotMode = 0; listener.sameAR = true;
								canvasWidth = canvasWidth_keep; canvasHeight = canvasHeight_keep;
								listener.winWidth = canvasWidth; listener.winHeight = canvasHeight;
								// The canvas is hidden while it is moved and resized and is shown
								// again at the new bounds.
								canvas.hide(); canvas.setBounds(0,0,canvasWidth,canvasHeight); canvas.show();
								if(sg != null) sg.setVisible(false);
								if(af != null){
									if(af.isVisible()) af.setVisible(false);
								}
							}
		
							// calcDataRange must run before the global min and max arrays are read
							// by the report and by setRange below.
							listener.meshData_Ready = true; mzd.calcDataRange(); listener.mzd = mzd;
				
							// An open graph window is reset to X from variable 0 and a single Y
							// curve from variable 1. It covers i from 0 to `imaxAllZone`-1 and the
							// first j and k line only; with no structured zones, the i end is 1.
							if(sg != null)
							{
								sg.mzd = dl.mzd; sg.listener = listener;
								listener.m_XY = 0; listener.n_X_XY = 0; listener.num_Y_XY = 1;
								listener.n_Y_XY[0] = 1;
								listener.i_start_XY = 0;
								if(mzd.numOfZones > 0)listener.i_end_XY = mzd.imaxAllZone-1;
								else listener.i_end_XY = 1;
								listener.j_start_XY = 0; listener.j_end_XY = 0;
								listener.k_start_XY = 0; listener.k_end_XY = 0;
								listener.setRangeXY(); sg.SetItems(); sg.jcbLegend.setSelected(false);
							}
		
							if(rmode != null){
								rmode.mzd = dl.mzd; rmode.listener = listener;
								rmode.setItem();
							}
		
							if(accumulativeRead == true) report_area.append("Accumulative Loading >> ");
							if(isWebMode) report_area.append("Data File: "+fileFullPath+"\n");
							else report_area.append("Data File: "+fr.dirName+fr.fileName+"\n");
						
							// The combo index follows PlotMode (0 or 1 here); that selection can
							// itself fire itemStateChanged.
							jComboVisual.setSelectedIndex(listener.PlotMode);
							report_area.append("Number of Variables="+mzd.numOfVariables+"\tDimension="+mzd.dataDimension+"\n");
							if(mzd.numOfZones > 0)
								report_area.append("Structured Grid: Number of Zones ="+mzd.numOfZones+"\n");
							if(mzd.numOfUZones > 0)
								report_area.append("Unstructured Grid: Number of Zones ="+mzd.numOfUZones+"\n");
			
							// Per-zone lines show index sizes and the local ranges of variables 0
							// and 1, plus variable 2 only when there are more than two variables.
							for(int m=0; m<mzd.numOfZones; m++)
							{
								report_area.append("Zone # "+(m+1)+": imax="+mzd.md[m].imax+",jmax="+mzd.md[m].jmax+",kmax="+mzd.md[m].kmax+"\t");
								report_area.append("Local Range: x=("+mzd.md[m].dataMin[0]+", "+mzd.md[m].dataMax[0]+") ");
								report_area.append(" y=("+mzd.md[m].dataMin[1]+", "+mzd.md[m].dataMax[1]+") ");
								if(mzd.numOfVariables > 2)
									report_area.append(" z=("+mzd.md[m].dataMin[2]+", "+mzd.md[m].dataMax[2]+")");
								report_area.append("\n");
							}
						
							for(int m=0; m<mzd.numOfUZones; m++)
							{
								report_area.append("Zone # "+(m+1)+": node="+mzd.ud[m].nnode+",elmt="+mzd.ud[m].nelmt+"\t");
								report_area.append("Local Range: x=("+mzd.ud[m].dataMin[0]+", "+mzd.ud[m].dataMax[0]+") ");
								report_area.append(" y=("+mzd.ud[m].dataMin[1]+", "+mzd.ud[m].dataMax[1]+") ");
								if(mzd.numOfVariables > 2)
									report_area.append(" z=("+mzd.ud[m].dataMin[2]+", "+mzd.ud[m].dataMax[2]+")");
								report_area.append("\n");
							}
		
							report_area.append("Global Range: x=("+mzd.mzdataMin[0]+", "+mzd.mzdataMax[0]+") ");
							report_area.append(" y=("+mzd.mzdataMin[1]+", "+mzd.mzdataMax[1]+") ");
							if(mzd.numOfVariables > 2)
								report_area.append(" z=("+mzd.mzdataMin[2]+", "+mzd.mzdataMax[2]+") ");
							report_area.append("\n");
		
							if(accumulativeRead == true)
								report_area.append("( << Accumulative Loading!! )\n");

							// The display is reset to mesh only before the ranges and tabs are
							// set; resetControlTools needs the new `mzd` for its dimension test.
							resetControlTools();
	
							// 3-D data uses variable 2's global range for z; otherwise z is fixed
							// to -1..1.
							if(mzd.on_3D == true)
								listener.setRange(mzd.mzdataMin[0], mzd.mzdataMax[0], mzd.mzdataMin[1],
												mzd.mzdataMax[1], mzd.mzdataMin[2], mzd.mzdataMax[2]);
							else
								listener.setRange(mzd.mzdataMin[0], mzd.mzdataMax[0], mzd.mzdataMin[1],
												mzd.mzdataMax[1], -1.0, 1.0);

							// Each tab gets the new data, the shared renderer and its matching
							// panel check box so the two stay in step; setDefault then rebuilds
							// each tab's controls.
							mesh.mzd = mzd; contour.mzd = mzd; vector.mzd = mzd; slp.mzd = mzd;
							mesh.listener = listener; contour.listener = listener;
							vector.listener = listener; slp.listener = listener;
							mesh.cbMesh = cbMesh; contour.cbContour = cbContour;
							vector.cbVector = cbVector; slp.cbStreamline = cbStreamline;
							mesh.setDefault(); contour.setDefault(); vector.setDefault(); slp.setDefault();
							vector.setItem();
							
							// The renderer reads streamline seed fields from the streamline tab
							// and contour line end fields from the contour tab, so these
							// references must be refreshed after the tabs' setDefault.
							listener.xpoint = slp.xpoint; listener.ypoint = slp.ypoint; listener.zpoint = slp.zpoint;
							listener.xpoint2 = slp.xpoint2; listener.ypoint2 = slp.ypoint2; listener.zpoint2 = slp.zpoint2;
	
							listener.line1x = contour.xpoint; listener.line1y = contour.ypoint;
							listener.line2x = contour.xpoint2; listener.line2y = contour.ypoint2;
	
							// The z seed fields are enabled only for data of dimension 3 or more.
							if(mzd.dataDimension < 3){
								listener.zpoint.enable(false); listener.zpoint2.enable(false);
							}
							else{
								listener.zpoint.enable(true); listener.zpoint2.enable(true);
							}
		
							// A new 100 ms timer firing at the renderer drives streamlines; it is
							// handed to the streamline tab for starting and stopping.
							stTimer = new Timer(100, listener);
							slp.stTimer = stTimer;
	
							// The view volume is reset last, after setRange has set the new
							// bounds.
							listener.resetViewVolume();
				
						}
					}
					}
				});
			} 

			// Most controls notify both this panel, which syncs check boxes and windows, and the
			// renderer. The mode combo uses item listeners, the rest action listeners.
			fileLoad.addActionListener(this); 
			jbinit_View.addActionListener(this); jbinit_View.addActionListener(listener);
			saveJPG.addActionListener(this); saveJPG.addActionListener(listener);
			cbMesh.addActionListener(this); cbMesh.addActionListener(listener);
			cbContour.addActionListener(this); cbContour.addActionListener(listener);
			jComboVisual.addItemListener(this); jComboVisual.addItemListener(listener);
			cbVector.addActionListener(this); cbVector.addActionListener(listener);
			cbBoundary.addActionListener(this); cbBoundary.addActionListener(listener);
			cbAxis.addActionListener(this); cbAxis.addActionListener(listener);
			cbStreamline.addActionListener(this); cbStreamline.addActionListener(listener);		
		
			p3.add(title);
			p4.add(title1);
		
			p5.add(cbMesh);	p5.add(cbContour); p5.add(cbVector);
			p5.add(cbBoundary);	p5.add(cbAxis); p5.add(cbStreamline);
			jpmode.add(jr_dava); jpmode.add(jr_mega);
	}
	
	/**
	 * Only stores the combo's chosen item in the static `fileName`; a web-mode load reads it
	 * later.
	 */
	private void getFileActionPerformed(ActionEvent evt){
		JComboBox cb=(JComboBox)evt.getSource();
		fileName=(String)cb.getSelectedItem();
	}
	
	//Returns an ImageIcon, or null if the path was invalid.
	private ImageIcon createImageIcon(String path){
	    // Class.getResource resolves a relative path against the package of `eDAVA`, so the images
	    // must sit beside that class.
	    URL imgURL = eDAVA.class.getResource(path);
	    if (imgURL != null) {
	        return new ImageIcon(imgURL);
	    } else {
	        System.err.println("Couldn't find file: " + path);
	        return null;
	    }
	}
	
	/**
	 * Places the controls built in the constructor into `jp2` at fixed coordinates and creates the
	 * hidden tick and legend panels inside `p1`. It must run before the mode combo is used,
	 * because Graph mode shows and passes on those panels.
	 */
	public void setDefault(){ 

		jp2.setLayout(null); 
		jp2.add(saveJPG); jp2.add(jbinit_View); jp2.setBounds(0,0,150,690);
		jp2.add(p3); jp2.add(p4); jp2.add(p5); 
		jp2.setBackground(new Color(89,152,200));
		jp2.add(jComboVisual);
		jp2.add(fileLoad);
		if(isWebMode){
			jp2.add(jComboFileList);
			jp2.add(multifileselection);
		}
		
		panXtick = new Panel(); panYtick = new Panel(); pan1 = new Panel(); 
		// The X tick strip sits under the plot and the Y tick strip at its left; both stay hidden
		// until Graph mode shows them.
		panXtick.setLayout(null); panXtick.setBackground(Color.white); panXtick.setBounds(45, 500, 500, 20);
		panXtick.hide();
		p1.add(panXtick);
		panYtick.setLayout(null); panYtick.setBackground(Color.white); panYtick.setBounds(0, 0, 90, 480);
		panYtick.hide();
		p1.add(panYtick);

		// `pan1` is created with zero height and hidden; Graph mode hands it to ShowGraph.
		pan1.setLayout(null); pan1.setBackground(Color.white); pan1.setBounds(400, 10, 120, 0);
		pan1.hide();
		p1.add(pan1);

	}

	/**
	 * Returns the display to mesh only, setting both the side-panel check boxes and their copies
	 * in the tabs plus the renderer flags, then sets the mode combo from the data dimension. `mzd`
	 * must be loaded, since it is read without a null test.
	 */
	public void resetControlTools(){
		cbMesh.setSelected(true); mesh.jmeshshow.setSelected(true); 
		cbContour.setSelected(false); contour.jcontourshow.setSelected(false);
		cbVector.setSelected(false); vector.show_vector.setSelected(false);
		cbBoundary.setSelected(false); cbAxis.setSelected(false);
		cbStreamline.setSelected(false); slp.jstreamshow.setSelected(false); mesh.cbProbe.setSelected(false);
		listener.probeMode = false; listener.showMesh = true; listener.showContour = false; 
		listener.showVector = false; listener.showAxis = false; listener.showBoundary = false; 
		listener.showStreamline = false; listener.showLegend = false;
		// Multi-dimensional data leaves the combo at index 0 and enables the combo and the view
		// reset.
		if(mzd.dataDimension > 1){ 
			jComboVisual.setSelectedIndex(0);
			jbinit_View.setEnabled(true);
			jComboVisual.setEnabled(true);
		}
		else if(mzd.dataDimension == 1){
			jComboVisual.setSelectedIndex(2);
			jbinit_View.setEnabled(false);
			jComboVisual.setEnabled(false);
		}
	}
	
	/**
	 * Replaces every tab in `jtab` with the DAVA (0) or MEGA (1) panel set; any other value
	 * changes nothing. `jtab` must hold exactly `tab_name.length` tabs when it is called.
	 */
	public void changeTabContents(int current){
		if(current == 0){ // Dava mode
			// Tabs are removed from the last index down, so each removal leaves the indexes still
			// to be removed unchanged.
			for(int i=tab_name.length-1; i>=0; i--){
				jtab.removeTabAt(i);
			}
			System.out.println("Before jpan.len="+jpan.length);
			System.out.println("Before tab_name.len="+tab_name.length);
			// Both arrays switch together, so the styling and addTab loops below use matching
			// panels and titles.
			jpan = jpan_dava;
			tab_name = tab_name_dava;
			System.out.println("after jpan.len="+jpan.length);
			System.out.println("after tab_name.len="+tab_name.length);
			for(int i=0; i<tab_name.length; i++){
				jpan[i].setLayout(null);
				jpan[i].setBounds(0,0,150,650);
				jpan[i].setBorder(BorderFactory.createLineBorder(Color.black));
				jpan[i].setBackground(new Color(89, 152, 200));
			}
			for(int i=0; i<tab_name.length; i++)
				jtab.addTab(tab_name[i], jpan[i]);
			
		}else if(current == 1){ // Mega mode
			for(int i=tab_name.length-1; i>=0; i--){
				jtab.removeTabAt(i);
			}
			System.out.println("Before jpan.len="+jpan.length);
			System.out.println("Before tab_name.len="+tab_name.length);
			jpan = jpan_mega;
			tab_name = tab_name_mega;
			System.out.println("after jpan.len="+jpan.length);
			System.out.println("after tab_name.len="+tab_name.length);
			for(int i=0; i<tab_name.length; i++){
				jpan[i].setLayout(null);
				jpan[i].setBounds(0,0,150,650);
				jpan[i].setBorder(BorderFactory.createLineBorder(Color.black));
				jpan[i].setBackground(new Color(89, 152, 200));
			}
			for(int i=0; i<tab_name.length; i++)
				jtab.addTab(tab_name[i], jpan[i]);
			System.out.println("OUT of change");
		}
		
	}

	/**
	 * Dispatches on the event source. The radio buttons are tested in their own `if`, the
	 * multi-file button in another, and the remaining controls in one else-if chain. Every path
	 * that does not return early ends with a canvas repaint.
	 */
	public void actionPerformed(ActionEvent ae){
		// Selecting a mode stores it in the renderer, rebuilds the tabs and repaints the canvas.
		if(ae.getSource().equals(jr_dava)){
			ProgramModeValue = 0;
			listener.ProgramMode = ProgramModeValue;
			System.out.println("DAVA mode");
			changeTabContents(0);
			canvas.repaint();
		}else if(ae.getSource().equals(jr_mega)){
			ProgramModeValue = 1;
			listener.ProgramMode = ProgramModeValue;
			System.out.println("MEGA mode");
			changeTabContents(1);
			canvas.repaint();
		}
		// Loads three fixed file names one after another with the same sequence as the check-list
		// handler. In web mode each name is used directly as `fileFullPath`.
		if(ae.getSource().equals(mfileLoad)){
			String[] fname=new String[3];
			fname[0]="E:mid_result0100.rlt";
			fname[1]="E:mid_result0200.rlt";
			fname[2]="E:mid_result0300.rlt";
			for(int i=0; i<3; i++){
				if(isWebMode){
					filePath = System.getProperty("user.home")+System.getProperty("file.separator");
					fileFullPath = fname[i];
				}
				else fr = new FileLoad("File Load"); 
				if(isWebMode && fileFullPath == null) return;
				if(!isWebMode && fr.dirName == null) return;

				if(isWebMode && fileName != null) fc.getFile(fileName);
				
				// Same hand-over as in the check-list load: with data already present, the current
				// `mzd` is kept as `mzd_prev` so the next file may merge with it.
				if(mzd_prev != null) mzd_prev = null; mzd_prev = new MultiZone();
				if(hdl != null){ 
					accumulativeRead = true; mzd_prev = mzd; hdl = null; mzd = null; dl = null;
					Runtime r = Runtime.getRuntime(); r.gc();
				}
				hdl = new HeaderDataLoader(); mzd = new MultiZone(); dl = new DataLoader();
				listener.numOfStreamlines = 0; listener.contourDataReady = false; listener.showLegend = false;

				// The report is cleared for each of the three files, so only the last file's
				// summary remains.
				report_area.setText("2Data Loading Started--->\n");
			
				CheckFileFormat cff;
				if(isWebMode) cff = new CheckFileFormat(fileFullPath);
				else cff = new CheckFileFormat(fr.dirName+fr.fileName); 
				JFrame jf = new JFrame("Reading Header Data...");
				java.awt.Label message = new java.awt.Label();
				message.setText("Unknown Format");
				if(cff.file_format == 0) message.setText("Predetermined Format");
				else if(cff.file_format == 1) message.setText("TECPLOT Format");
				else if(cff.file_format == 2) message.setText("Plot3d Format");
				jf.add("Center", message);
				jf.setBounds(200, 300, 350, 50);
				jf.show();

				if(cff.file_format == 0 ){
					if(isWebMode) hdl.Predetermined(fileFullPath);else hdl.Predetermined(fr.dirName+fr.fileName);
					jf.dispose();
					dl.md = hdl.md; dl.mzd = hdl.mzd; mzd = hdl.mzd;
					
					if(isWebMode) dl.Predetermined(fileFullPath);else dl.Predetermined(fr.dirName+fr.fileName);
				}
				else if(cff.file_format == 1){
					if(cff.data_format == 0){
						if(isWebMode) hdl.Tecplot(fileFullPath);else hdl.Tecplot(fr.dirName+fr.fileName);
						jf.dispose();
						dl.md = hdl.md; dl.mzd = hdl.mzd; mzd = hdl.mzd;
					
						if(isWebMode) dl.Tecplot(fileFullPath);else{
							dl.Tecplot(fr.dirName+fr.fileName);
							if(fr.fileName.equals("Wing_Surface.rlt")){
								System.out.println("Wing_Surface_XL.txt generated ");
								report_area.append("Wing_Surface_XL.txt generated \n");
								mzd.writeWingSurface(fr.dirName+"Wing_Surface_XL.txt");
							}
						}
					}else{
						if(isWebMode) hdl.TecplotUnstructured(fileFullPath);else hdl.TecplotUnstructured(fr.dirName+fr.fileName);
						jf.dispose();
						dl.mzd = hdl.mzd; mzd = hdl.mzd; 
					
						if(isWebMode) dl.TecplotUnstructured(fileFullPath);else dl.TecplotUnstructured(fr.dirName+fr.fileName);
						mzd.findCellNeighborCell();
					}
				}else if(cff.file_format == 2){
					if(isWebMode) hdl.Plot3D_Mesh(fileFullPath);else hdl.Plot3D_Mesh(fr.dirName+fr.fileName);
					jf.dispose();
					dl.md = hdl.md; dl.mzd = hdl.mzd; mzd = hdl.mzd;

					if(isWebMode) dl.Plot3D_Mesh(fileFullPath);else dl.Plot3D_Mesh(fr.dirName+fr.fileName);
				}

				if(accumulativeRead == true){
					accumulativeRead = false;
					if(mzd.dataDimension == mzd_prev.dataDimension && mzd.numOfVariables == mzd_prev.numOfVariables){
						int nv_match = 0;
						for(int nv=0; nv<mzd.numOfVariables; nv++){
							if(mzd.valueComponent[nv].equals(mzd_prev.valueComponent[nv])) nv_match++;
						}
						if(nv_match == mzd.numOfVariables){
							MultiZone mzd_temp = new MultiZone(); mzd_temp = mzd;
							mzd = null; mzd = new MultiZone();
							combineMZD(mzd_prev, mzd_temp, mzd);
							mzd_temp = null; hdl.mzd = mzd; dl.mzd = mzd; accumulativeRead = true;
						}
					}
				}

				listener.xLocation = mzd.xMin; listener.yLocation = mzd.yMin;
				if(mzd.dataDimension == 1) {
					listener.PlotMode = 1; listener.sameAR = false;
				}
				else{ 
					listener.PlotMode = 0; listener.sameAR = true;
					canvasWidth = canvasWidth_keep; canvasHeight = canvasHeight_keep;
					listener.winWidth = canvasWidth; listener.winHeight = canvasHeight;
					canvas.hide(); canvas.setBounds(0,0,canvasWidth,canvasHeight); canvas.show();
					if(sg != null) sg.setVisible(false);
					if(af != null){
						if(af.isVisible()) af.setVisible(false);
					}
				}

				listener.meshData_Ready = true; mzd.calcDataRange(); listener.mzd = mzd;
	
				if(sg != null)
				{
					sg.mzd = dl.mzd; sg.listener = listener;
					listener.m_XY = 0; listener.n_X_XY = 0; listener.num_Y_XY = 1;
					listener.n_Y_XY[0] = 1;
					listener.i_start_XY = 0;
					if(mzd.numOfZones > 0)listener.i_end_XY = mzd.imaxAllZone-1;
					else listener.i_end_XY = 1;
					listener.j_start_XY = 0; listener.j_end_XY = 0;
					listener.k_start_XY = 0; listener.k_end_XY = 0;
					listener.setRangeXY(); sg.SetItems(); sg.jcbLegend.setSelected(false);
				}

				if(rmode != null){
					rmode.mzd = dl.mzd; rmode.listener = listener;
					rmode.setItem();
				}

				if(accumulativeRead == true) report_area.append("Accumulative Loading >> ");
				if(isWebMode) report_area.append("Data File: "+fileFullPath+"\n");
				else report_area.append("Data File: "+fr.dirName+fr.fileName+"\n");
			
				jComboVisual.setSelectedIndex(listener.PlotMode);
				report_area.append("Number of Variables="+mzd.numOfVariables+"\tDimension="+mzd.dataDimension+"\n");
				if(mzd.numOfZones > 0)
					report_area.append("Structured Grid: Number of Zones ="+mzd.numOfZones+"\n");
				if(mzd.numOfUZones > 0)
					report_area.append("Unstructured Grid: Number of Zones ="+mzd.numOfUZones+"\n");

				for(int m=0; m<mzd.numOfZones; m++)
				{
					report_area.append("Zone # "+(m+1)+": imax="+mzd.md[m].imax+",jmax="+mzd.md[m].jmax+",kmax="+mzd.md[m].kmax+"\t");
					report_area.append("Local Range: x=("+mzd.md[m].dataMin[0]+", "+mzd.md[m].dataMax[0]+") ");
					report_area.append(" y=("+mzd.md[m].dataMin[1]+", "+mzd.md[m].dataMax[1]+") ");
					if(mzd.numOfVariables > 2)
						report_area.append(" z=("+mzd.md[m].dataMin[2]+", "+mzd.md[m].dataMax[2]+")");
					report_area.append("\n");
				}
			
				for(int m=0; m<mzd.numOfUZones; m++)
				{
					report_area.append("Zone # "+(m+1)+": node="+mzd.ud[m].nnode+",elmt="+mzd.ud[m].nelmt+"\t");
					report_area.append("Local Range: x=("+mzd.ud[m].dataMin[0]+", "+mzd.ud[m].dataMax[0]+") ");
					report_area.append(" y=("+mzd.ud[m].dataMin[1]+", "+mzd.ud[m].dataMax[1]+") ");
					if(mzd.numOfVariables > 2)
						report_area.append(" z=("+mzd.ud[m].dataMin[2]+", "+mzd.ud[m].dataMax[2]+")");
					report_area.append("\n");
				}

				report_area.append("Global Range: x=("+mzd.mzdataMin[0]+", "+mzd.mzdataMax[0]+") ");
				report_area.append(" y=("+mzd.mzdataMin[1]+", "+mzd.mzdataMax[1]+") ");
				if(mzd.numOfVariables > 2)
					report_area.append(" z=("+mzd.mzdataMin[2]+", "+mzd.mzdataMax[2]+") ");
				report_area.append("\n");

				if(accumulativeRead == true)
					report_area.append("( << Accumulative Loading!! )\n");

				resetControlTools();

				if(mzd.on_3D == true)
					listener.setRange(mzd.mzdataMin[0], mzd.mzdataMax[0], mzd.mzdataMin[1],
									mzd.mzdataMax[1], mzd.mzdataMin[2], mzd.mzdataMax[2]);
				else
					listener.setRange(mzd.mzdataMin[0], mzd.mzdataMax[0], mzd.mzdataMin[1],
									mzd.mzdataMax[1], -1.0, 1.0);

				mesh.mzd = mzd; contour.mzd = mzd; vector.mzd = mzd; slp.mzd = mzd;
				mesh.listener = listener; contour.listener = listener;
				vector.listener = listener; slp.listener = listener;
				mesh.cbMesh = cbMesh; contour.cbContour = cbContour;
				vector.cbVector = cbVector; slp.cbStreamline = cbStreamline;
				mesh.setDefault(); contour.setDefault(); vector.setDefault(); slp.setDefault();
				vector.setItem();
				
				listener.xpoint = slp.xpoint; listener.ypoint = slp.ypoint; listener.zpoint = slp.zpoint;
				listener.xpoint2 = slp.xpoint2; listener.ypoint2 = slp.ypoint2; listener.zpoint2 = slp.zpoint2;

				listener.line1x = contour.xpoint; listener.line1y = contour.ypoint;
				listener.line2x = contour.xpoint2; listener.line2y = contour.ypoint2;

				if(mzd.dataDimension < 3){
					listener.zpoint.enable(false); listener.zpoint2.enable(false);
				}
				else{
					listener.zpoint.enable(true); listener.zpoint2.enable(true);
				}
	
				stTimer = new Timer(100, listener);
				slp.stTimer = stTimer;

				listener.resetViewVolume();
	
			}
		}
		// The web path is the home directory plus the combo's `fileName`. On the desktop,
		// FilesLoad lets the user pick several files, starting at `lastFile`.
		if(ae.getSource().equals(fileLoad)){
			if(isWebMode){
				filePath = System.getProperty("user.home")+System.getProperty("file.separator");
				fileFullPath = filePath+fileName;
			}
			else{
				// On the first desktop load, the starting location is built from `downloadedPath`.
				if(this.lastFile==null){
					System.out.println("NO lastFile::\t\n");
					lastFile=new File[1];
					lastFile[0]=new File(this.downloadedPath);
				}
				fs = new FilesLoad("Files Load", lastFile);
			}
			if(isWebMode && fileFullPath == null) return;
			if(!isWebMode && fs.fullName == null) return;
			
			if(isWebMode) fileLoad_subroutine();
			else{
			System.out.println("# of files="+fs.files.length);
			// Each chosen file is loaded in turn by copying its name and path into `fs` before
			// calling fileLoad_subroutine. Because `hdl` exists after the first file, later files
			// merge when their variables match.
			for(int i=0; i<fs.files.length; i++){
				fs.fileName = fs.files[i].getName();
				fs.fullName = fs.files[i].getPath();
				fileLoad_subroutine();
			}
			}
		}
		else if(ae.getSource().equals(jbinit_View) && mzd.dataDimension > 1){
			listener.resetViewVolume();
			canvas.repaint();
		}
		else if(ae.getSource().equals(saveJPG)){
			// The save button is disabled while the popup is open; the popup receives the button
			// along with the canvas, renderer and current canvas size.
			saveJPG.setEnabled(false);
			sjp = new SaveJPGPopup();
			sjp.canvas = canvas; sjp.f = f; sjp.listener = listener;
			sjp.setDimensions(canvasWidth,canvasHeight);
			sjp.saveJPG = saveJPG;
		}
		else if(ae.getSource().equals(cbMesh)){
			// Each check box mirrors its state into the renderer flag and into the matching check
			// box of its tab, so both controls show the same state.
			if(cbMesh.isSelected()){ listener.showMesh = true; mesh.jmeshshow.setSelected(true);}
			else{ listener.showMesh = false; mesh.jmeshshow.setSelected(false);}
		}
		else if(ae.getSource().equals(cbContour)){
			if(cbContour.isSelected()){ 
				listener.showContour = true; contour.jcontourshow.setSelected(true); 
				if(rmode != null) rmode.setContour(true);
			}
			else{	
				// Hiding contours also hides the legend and unticks the regular-mode legend box.
				listener.showContour = false; contour.jcontourshow.setSelected(false);
				listener.showLegend = false;
				if(rmode != null){ 
					rmode.setContour(false); rmode.jchConShowLegend.setSelected(false);
				}
			}
		}
		else if(ae.getSource().equals(cbVector)){
			if(cbVector.isSelected()){ 
				// Only the vector tab is null-tested here; the mesh, contour and streamline
				// branches assume their tabs are set.
				listener.showVector = true; if(vector != null) vector.show_vector.setSelected(true); 
				if(rmode != null) rmode.setVector(true);
			}
			else{ 
				listener.showVector = false; if(vector != null) vector.show_vector.setSelected(false);
				if(rmode != null) rmode.setVector(false); 
			}
		}
		else if(ae.getSource().equals(cbStreamline)){
			if(cbStreamline.isSelected()){ 
				listener.showStreamline = true; slp.jstreamshow.setSelected(true); 
				if(rmode != null) rmode.setStreamline(true); 
			}
			else{
				listener.showStreamline = false; slp.jstreamshow.setSelected(false); 
				if(rmode != null) rmode.setStreamline(false); 
			}
		}
		else if(ae.getSource().equals(cbBoundary)){
			if(cbBoundary.isSelected()) listener.showBoundary = true;
			else listener.showBoundary = false;
		}
		else if(ae.getSource().equals(cbAxis)){
			if(cbAxis.isSelected()) listener.showAxis = true;
			else listener.showAxis = false;
		}

		// Redraws after any event that did not return early, including mode switches that already
		// repainted `canvas`.
		listener.glc.repaint();
	}
	
	/**
	 * Shared load sequence used by the load button. It reads from `fileFullPath` in web mode and
	 * from `fs.fullName` on the desktop. Compared with the two inline copies, it appends the start
	 * message, disposes the progress window in a finally block, returns on an unknown format,
	 * finds cell neighbours after a merge, clears the report only for a fresh dataset, and lists
	 * the variable names.
	 */
	public void fileLoad_subroutine(){
		// The named file is requested through `fc` before it is read from `fileFullPath`.
		if(isWebMode && fileName != null) fc.getFile(fileName);
		
		if(mzd_prev != null) mzd_prev = null; mzd_prev = new MultiZone();
		if(hdl != null){ 
			accumulativeRead = true; mzd_prev = mzd; hdl = null; mzd = null; dl = null;
			Runtime r = Runtime.getRuntime(); r.gc();
		}
		hdl = new HeaderDataLoader(); mzd = new MultiZone(); dl = new DataLoader();
		listener.numOfStreamlines = 0; listener.contourDataReady = false; listener.showLegend = false;

		report_area.append("3Data Loading Started--->\n");
	
		CheckFileFormat cff;
		if(isWebMode) cff = new CheckFileFormat(fileFullPath);
		else cff = new CheckFileFormat(fs.fullName); 
		JFrame jf = new JFrame("Reading Header Data...");
		java.awt.Label message = new java.awt.Label();
		message.setText("Unknown Format");
		if(cff.file_format == 0) message.setText("Predetermined Format");
		else if(cff.file_format == 1) message.setText("TECPLOT Format");
		else if(cff.file_format == 2) message.setText("Plot3d Format");
		jf.add("Center", message);
		jf.setBounds(200, 300, 350, 50);
		jf.show();

		// The finally block disposes the progress window even when a reader throws or the format
		// is unknown.
		try{
		if(cff.file_format == 0 ){
			if(isWebMode) hdl.Predetermined(fileFullPath);else hdl.Predetermined(fs.fullName);
			jf.dispose();
			dl.md = hdl.md; dl.mzd = hdl.mzd; mzd = hdl.mzd;
			
			if(isWebMode) dl.Predetermined(fileFullPath);else dl.Predetermined(fs.fullName);
		}
		else if(cff.file_format == 1){
			if(cff.data_format == 0){
				if(isWebMode) hdl.Tecplot(fileFullPath);else hdl.Tecplot(fs.fullName);
				jf.dispose();
				dl.md = hdl.md; dl.mzd = hdl.mzd; mzd = hdl.mzd;
			
				if(isWebMode) dl.Tecplot(fileFullPath);else{
					dl.Tecplot(fs.fullName);
					if(fs.fileName.equals("Wing_Surface.rlt")){
						String str=fs.fullName;
						// The output name replaces the first "Wing_Surface.rlt" in the full path,
						// e.g. "/d/Wing_Surface.rlt" becomes "/d/Wing_Surface_XL.rlt".
						str=str.replaceFirst("Wing_Surface.rlt", "Wing_Surface_XL.rlt");
						System.out.println(str+" generated\n");
						report_area.append(str+" generated\n");
						mzd.writeWingSurface(str);
					}
				}
			}else{
				System.out.println("Unstructured mesh(ckbs)");
				if(isWebMode) hdl.TecplotUnstructured(fileFullPath);else hdl.TecplotUnstructured(fs.fullName);
				jf.dispose();
				dl.mzd = hdl.mzd; mzd = hdl.mzd;
			
				if(isWebMode) dl.TecplotUnstructured(fileFullPath);else dl.TecplotUnstructured(fs.fullName);
				mzd.findCellNeighborCell();
			}
		}else if(cff.file_format == 2){
			if(isWebMode) hdl.Plot3D_Mesh(fileFullPath);else hdl.Plot3D_Mesh(fs.fullName);
			jf.dispose();
			dl.md = hdl.md; dl.mzd = hdl.mzd; mzd = hdl.mzd;

			if(isWebMode) dl.Plot3D_Mesh(fileFullPath);else dl.Plot3D_Mesh(fs.fullName);
		}else return;
		}finally{ jf.dispose(); }

		// The merge test is the same as in the check-list load: equal dimension, count and names
		// in order.
		if(accumulativeRead == true){
			accumulativeRead = false;
			if(mzd.dataDimension == mzd_prev.dataDimension && mzd.numOfVariables == mzd_prev.numOfVariables){
				int nv_match = 0;
				for(int nv=0; nv<mzd.numOfVariables; nv++){
					if(mzd.valueComponent[nv].equals(mzd_prev.valueComponent[nv])) nv_match++;
				}
				if(nv_match == mzd.numOfVariables){
					MultiZone mzd_temp = new MultiZone(); mzd_temp = mzd;
					mzd = null; mzd = new MultiZone();
					combineMZD(mzd_prev, mzd_temp, mzd);
					// The merged data gets a fresh neighbour search, so adjacency covers the zones
					// of both files.
					mzd.findCellNeighborCell();
					mzd_temp = null; hdl.mzd = mzd; dl.mzd = mzd; accumulativeRead = true;
				}
			}
		}

		listener.xLocation = mzd.xMin; listener.yLocation = mzd.yMin;
		if(mzd.dataDimension == 1) {
			listener.PlotMode = 1; listener.sameAR = false;
		}
		else{ 
			listener.PlotMode = 0; listener.sameAR = true;
			canvasWidth = canvasWidth_keep; canvasHeight = canvasHeight_keep;
			listener.winWidth = canvasWidth; listener.winHeight = canvasHeight;
			canvas.hide(); canvas.setBounds(0,0,canvasWidth,canvasHeight); canvas.show();
			if(sg != null) sg.setVisible(false);
			if(af != null){
				if(af.isVisible()) af.setVisible(false);
			}
		}

		listener.meshData_Ready = true; mzd.calcDataRange(); listener.mzd = mzd;

		if(sg != null)
		{
			sg.mzd = dl.mzd; sg.listener = listener;
			listener.m_XY = 0; listener.n_X_XY = 0; listener.num_Y_XY = 1;
			listener.n_Y_XY[0] = 1;
			listener.i_start_XY = 0;
			if(mzd.numOfZones > 0)listener.i_end_XY = mzd.imaxAllZone-1;
			else listener.i_end_XY = 1;
			listener.j_start_XY = 0; listener.j_end_XY = 0;
			listener.k_start_XY = 0; listener.k_end_XY = 0;
			listener.setRangeXY(); sg.SetItems(); sg.jcbLegend.setSelected(false);
		}

		if(rmode != null){
			rmode.mzd = dl.mzd; rmode.listener = listener;
			rmode.setItem();
		}

		// A merge appends to the existing log. A fresh dataset replaces the report text, including
		// the start line written above.
		if(accumulativeRead == true) report_area.append("Accumulative Loading >> \n");
		else report_area.setText("New Dataset Loading >> \n");
		if(isWebMode) report_area.append("Data File: "+fileFullPath+"\n");
		else report_area.append("Data File: "+fs.fullName+"\n");
	
		jComboVisual.setSelectedIndex(listener.PlotMode);
		report_area.append("Number of Variables="+mzd.numOfVariables+"\tDimension="+mzd.dataDimension+"\n");
		if(mzd.numOfZones > 0)
			report_area.append("Structured Grid: Number of Zones ="+mzd.numOfZones+"\n");
		if(mzd.numOfUZones > 0)
			report_area.append("Unstructured Grid: Number of Zones ="+mzd.numOfUZones+"\n");

		for(int m=0; m<mzd.numOfZones; m++)
		{
			report_area.append("Zone # "+(m+1)+": imax="+mzd.md[m].imax+",jmax="+mzd.md[m].jmax+",kmax="+mzd.md[m].kmax+"\t");
			report_area.append("Local Range: x=("+mzd.md[m].dataMin[0]+", "+mzd.md[m].dataMax[0]+") ");
			report_area.append(" y=("+mzd.md[m].dataMin[1]+", "+mzd.md[m].dataMax[1]+") ");
			if(mzd.numOfVariables > 2)
				report_area.append(" z=("+mzd.md[m].dataMin[2]+", "+mzd.md[m].dataMax[2]+")");
			report_area.append("\n");
		}
	
		for(int m=0; m<mzd.numOfUZones; m++)
		{
			report_area.append("Zone # "+(m+1)+": node="+mzd.ud[m].nnode+",elmt="+mzd.ud[m].nelmt+"\t");
			report_area.append("Local Range: x=("+mzd.ud[m].dataMin[0]+", "+mzd.ud[m].dataMax[0]+") ");
			report_area.append(" y=("+mzd.ud[m].dataMin[1]+", "+mzd.ud[m].dataMax[1]+") ");
			if(mzd.numOfVariables > 2)
				report_area.append(" z=("+mzd.ud[m].dataMin[2]+", "+mzd.ud[m].dataMax[2]+")");
			report_area.append("\n");
		}

		report_area.append("Global Range: x=("+mzd.mzdataMin[0]+", "+mzd.mzdataMax[0]+") ");
		report_area.append(" y=("+mzd.mzdataMin[1]+", "+mzd.mzdataMax[1]+") ");
		if(mzd.numOfVariables > 2)
			report_area.append(" z=("+mzd.mzdataMin[2]+", "+mzd.mzdataMax[2]+") ");
		report_area.append("\n");

		if(accumulativeRead == true)
			report_area.append("( << Accumulative Loading!! )\n");
		// Lists the variable names on one line, e.g. three variables X, Y, P give "Var1=X,
		// Var2=Y,   Var3=P" followed by a newline.
		report_area.append("VARIABLE NAMES:    ");
		for(int i=0;i<mzd.numOfVariables;i++){
			report_area.append("Var"+(i+1)+"="+mzd.valueComponent[i]);
			if(i<mzd.numOfVariables-1){
				report_area.append(",   ");
			}else{
				report_area.append("\n");
			}
		}

		// Reset happens before setRange and the tab updates, as in the other load paths.
		resetControlTools();

		if(mzd.on_3D == true)
			listener.setRange(mzd.mzdataMin[0], mzd.mzdataMax[0], mzd.mzdataMin[1],
							mzd.mzdataMax[1], mzd.mzdataMin[2], mzd.mzdataMax[2]);
		else
			listener.setRange(mzd.mzdataMin[0], mzd.mzdataMax[0], mzd.mzdataMin[1],
							mzd.mzdataMax[1], -1.0, 1.0);

		mesh.mzd = mzd; contour.mzd = mzd; vector.mzd = mzd; slp.mzd = mzd;
		mesh.listener = listener; contour.listener = listener;
		vector.listener = listener; slp.listener = listener;
		mesh.cbMesh = cbMesh; contour.cbContour = cbContour;
		vector.cbVector = cbVector; slp.cbStreamline = cbStreamline;
		mesh.setDefault(); contour.setDefault(); vector.setDefault(); slp.setDefault();
		
		vector.setItem();
		
		listener.xpoint = slp.xpoint; listener.ypoint = slp.ypoint; listener.zpoint = slp.zpoint;
		listener.xpoint2 = slp.xpoint2; listener.ypoint2 = slp.ypoint2; listener.zpoint2 = slp.zpoint2;

		listener.line1x = contour.xpoint; listener.line1y = contour.ypoint;
		listener.line2x = contour.xpoint2; listener.line2y = contour.ypoint2;

		if(mzd.dataDimension < 3){
			listener.zpoint.enable(false); listener.zpoint2.enable(false);
		}
		else{
			listener.zpoint.enable(true); listener.zpoint2.enable(true);
		}

		stTimer = new Timer(100, listener);
		slp.stTimer = stTimer;

		listener.resetViewVolume();
	}

	/**
	 * Fills `mzd_combined` with the zones of `mzd1` followed by those of `mzd2`. The variable
	 * names, count and dimension are taken from `mzd1`, and each variable's global range is the
	 * wider of the two. Callers check first that both inputs have the same variable count and
	 * names. Only the counts, names, dimension, ranges and zone arrays are set here; the callers
	 * run calcDataRange on the result.
	 */
	public void combineMZD(MultiZone mzd1, MultiZone mzd2, MultiZone mzd_combined){ 
		int nmax = mzd1.numOfVariables;
		mzd_combined.valueComponent = new String[mzd1.numOfVariables];
		// Zone counts add up, e.g. 2 structured zones plus 3 gives 5, with `mzd2`'s zone 0 stored
		// at index 2.
		mzd_combined.numOfZones = mzd1.numOfZones + mzd2.numOfZones;
		mzd_combined.numOfUZones = mzd1.numOfUZones + mzd2.numOfUZones;
		mzd_combined.numOfVariables = mzd1.numOfVariables;
		mzd_combined.dataDimension = mzd1.dataDimension;
		mzd_combined.mzdataMax = new double[mzd1.numOfVariables];
		mzd_combined.mzdataMin = new double[mzd1.numOfVariables];
		// Per variable, the combined max is the larger and the min the smaller, e.g. P maxima 5
		// and 7 give 7.
		for(int n=0; n<mzd1.numOfVariables; n++){
			mzd_combined.valueComponent[n] = mzd1.valueComponent[n];
			mzd_combined.mzdataMax[n] = (mzd1.mzdataMax[n] > mzd2.mzdataMax[n]) ? mzd1.mzdataMax[n] : mzd2.mzdataMax[n];
			mzd_combined.mzdataMin[n] = (mzd1.mzdataMin[n] < mzd2.mzdataMin[n]) ? mzd1.mzdataMin[n] : mzd2.mzdataMin[n];
		}
		// Both arrays are sized to the summed counts before the copy loops fill the first part
		// from `mzd1` and the rest from `mzd2`.
		mzd_combined.md = new MeshData[mzd_combined.numOfZones];
		mzd_combined.ud = new UnstructuredData[mzd_combined.numOfUZones];

		int[] imaxm = new int[mzd1.numOfZones], jmaxm = new int[mzd1.numOfZones], kmaxm = new int[mzd1.numOfZones]; 
		for(int m=0; m<mzd1.numOfZones; m++){
			imaxm[m] = mzd1.md[m].imax; jmaxm[m] = mzd1.md[m].jmax; kmaxm[m] = mzd1.md[m].kmax;
			mzd_combined.md[m] = new MeshData(); mzd_combined.md[m].detDimension = mzd1.md[m].detDimension;
			mzd_combined.md[m].imax = imaxm[m]; mzd_combined.md[m].jmax = jmaxm[m]; mzd_combined.md[m].kmax = kmaxm[m];
			mzd_combined.md[m].nmax = nmax;
			mzd_combined.md[m].dataValue = new double[nmax][imaxm[m]*jmaxm[m]*kmaxm[m]];
			mzd_combined.md[m].dataBlanking = new int[imaxm[m]*jmaxm[m]*kmaxm[m]];
			mzd_combined.md[m].dataMax = new double[nmax]; mzd_combined.md[m].dataMin = new double[nmax];
			// The arrays allocated just above are replaced by `mzd1`'s own arrays, so the combined
			// zone shares its values, blanking and ranges with `mzd1`'s zone.
			mzd_combined.md[m].dataValue = mzd1.md[m].dataValue;
			mzd_combined.md[m].dataBlanking = mzd1.md[m].dataBlanking;
			mzd_combined.md[m].dataMax = mzd1.md[m].dataMax; mzd_combined.md[m].dataMin = mzd1.md[m].dataMin;
		}
		
		int[] nnodem = new int[mzd1.numOfUZones], nelmtm = new int[mzd1.numOfUZones];
		for(int m=0; m<mzd1.numOfUZones; m++){
			nnodem[m] = mzd1.ud[m].nnode; nelmtm[m] = mzd1.ud[m].nelmt;
			mzd_combined.ud[m] = new UnstructuredData(); mzd_combined.ud[m].detDimension = mzd1.ud[m].detDimension;
			mzd_combined.ud[m].cellType = mzd1.ud[m].cellType;
			mzd_combined.ud[m].nnode = nnodem[m]; mzd_combined.ud[m].nelmt = nelmtm[m]; mzd_combined.ud[m].nmax = nmax;
			mzd_combined.ud[m].nodeValue = new double[nmax][nnodem[m]];
			mzd_combined.ud[m].nodeIndex = new int[nmax][nelmtm[m]];
			mzd_combined.ud[m].dataBlanking = new int[nelmtm[m]];
			mzd_combined.ud[m].dataMax = new double[nmax]; mzd_combined.ud[m].dataMin = new double[nmax];
			// Unstructured zones likewise end up holding `mzd1`'s node values, connectivity,
			// blanking and ranges.
			mzd_combined.ud[m].nodeValue = mzd1.ud[m].nodeValue;
			mzd_combined.ud[m].nodeIndex = mzd1.ud[m].nodeIndex;
			mzd_combined.ud[m].dataBlanking = mzd1.ud[m].dataBlanking;
			mzd_combined.ud[m].dataMax = mzd1.ud[m].dataMax; mzd_combined.ud[m].dataMin = mzd1.ud[m].dataMin;
		}

		// The size arrays are rebuilt for `mzd2`'s zone count; its zones go after `mzd1`'s at
		// offset `mzd1.numOfZones`.
		imaxm = new int[mzd2.numOfZones]; jmaxm = new int[mzd2.numOfZones]; kmaxm = new int[mzd2.numOfZones]; 
		for(int m=0; m<mzd2.numOfZones; m++){
			imaxm[m] = mzd2.md[m].imax; jmaxm[m] = mzd2.md[m].jmax; kmaxm[m] = mzd2.md[m].kmax;
			// Each structured zone of `mzd2` is placed at `mzd1.numOfZones + m` and shares
			// `mzd2`'s arrays in the same way.
			mzd_combined.md[mzd1.numOfZones+m] = new MeshData(); 
			mzd_combined.md[mzd1.numOfZones+m].detDimension = mzd2.md[m].detDimension;
			mzd_combined.md[mzd1.numOfZones+m].imax = imaxm[m]; mzd_combined.md[mzd1.numOfZones+m].jmax = jmaxm[m]; mzd_combined.md[mzd1.numOfZones+m].kmax = kmaxm[m];
			mzd_combined.md[mzd1.numOfZones+m].nmax = nmax;
			mzd_combined.md[mzd1.numOfZones+m].dataValue = new double[nmax][imaxm[m]*jmaxm[m]*kmaxm[m]];
			mzd_combined.md[mzd1.numOfZones+m].dataBlanking = new int[imaxm[m]*jmaxm[m]*kmaxm[m]];
			mzd_combined.md[mzd1.numOfZones+m].dataMax = new double[nmax]; mzd_combined.md[mzd1.numOfZones+m].dataMin = new double[nmax];
			mzd_combined.md[mzd1.numOfZones+m].dataValue = mzd2.md[m].dataValue;
			mzd_combined.md[mzd1.numOfZones+m].dataBlanking = mzd2.md[m].dataBlanking;
			mzd_combined.md[mzd1.numOfZones+m].dataMax = mzd2.md[m].dataMax; mzd_combined.md[mzd1.numOfZones+m].dataMin = mzd2.md[m].dataMin;
		}

		nnodem = new int[mzd2.numOfUZones]; nelmtm = new int[mzd2.numOfUZones];
		for(int m=0; m<mzd2.numOfUZones; m++){
			nnodem[m] = mzd2.ud[m].nnode; nelmtm[m] = mzd2.ud[m].nelmt;
			mzd_combined.ud[mzd1.numOfUZones+m] = new UnstructuredData(); mzd_combined.ud[mzd1.numOfUZones+m].detDimension = mzd2.ud[m].detDimension;
			mzd_combined.ud[mzd1.numOfUZones+m].cellType = mzd2.ud[m].cellType;
			mzd_combined.ud[mzd1.numOfUZones+m].nnode = nnodem[m]; mzd_combined.ud[mzd1.numOfUZones+m].nelmt = nelmtm[m]; mzd_combined.ud[mzd1.numOfUZones+m].nmax = nmax;
			mzd_combined.ud[mzd1.numOfUZones+m].nodeValue = new double[nmax][nnodem[m]];
			mzd_combined.ud[mzd1.numOfUZones+m].nodeIndex = new int[nmax][nelmtm[m]];
			mzd_combined.ud[mzd1.numOfUZones+m].dataBlanking = new int[nelmtm[m]];
			mzd_combined.ud[mzd1.numOfUZones+m].dataMax = new double[nmax]; mzd_combined.ud[mzd1.numOfUZones+m].dataMin = new double[nmax];
			mzd_combined.ud[mzd1.numOfUZones+m].nodeValue = mzd2.ud[m].nodeValue;
			mzd_combined.ud[mzd1.numOfUZones+m].nodeIndex = mzd2.ud[m].nodeIndex;
			mzd_combined.ud[mzd1.numOfUZones+m].dataBlanking = mzd2.ud[m].dataBlanking;
			mzd_combined.ud[mzd1.numOfUZones+m].dataMax = mzd2.ud[m].dataMax; mzd_combined.ud[mzd1.numOfUZones+m].dataMin = mzd2.ud[m].dataMin;
		}
	}

	/**
	 * The check-box branches need both the source and its label text to match before they update
	 * the renderer, the tab check box and regular mode. The mode combo branch below switches
	 * between Regular, Graph and Animation by the combo's selected index.
	 */
	public void itemStateChanged(ItemEvent ie){ 
		if(ie.getSource() == cbMesh && ie.getItem().toString() == "Mesh"){
			if(cbMesh.isSelected()){ listener.showMesh = true; mesh.jmeshshow.setSelected(true);}
			else{ listener.showMesh = false; mesh.jmeshshow.setSelected(false);}
		}
		else if(ie.getSource() == cbContour && ie.getItem().toString() == "Contour"){
			if(cbContour.isSelected()){
				listener.showContour = true; contour.jcontourshow.setSelected(true); 
				if(rmode != null) rmode.setContour(true);
			}
			else{ 
				listener.showContour = false; contour.jcontourshow.setSelected(false);
				listener.showLegend = false;
				if(rmode != null){
					rmode.setContour(false); rmode.jchConShowLegend.setSelected(false);
				}
			}
		}
		else if(ie.getSource() == cbBoundary && ie.getItem().toString() == "Boundary"){
			if(cbBoundary.isSelected()) listener.showBoundary = true;
			else listener.showBoundary = false;
		}
		else if(ie.getSource() == cbAxis && ie.getItem().toString() == "Axis"){
			if(cbAxis.isSelected()) listener.showAxis = true;
			else listener.showAxis = false;
		}
		else if(ie.getSource() == cbStreamline && ie.getItem().toString() == "Streamline"){
			if(cbStreamline.isSelected()){
				listener.showStreamline = true; slp.jstreamshow.setSelected(true); 
				if(rmode != null) rmode.setStreamline(true);
			}
			else{ 
				listener.showStreamline = false; slp.jstreamshow.setSelected(false); 
				if(rmode != null) rmode.setStreamline(false);
			}
		}

		// JComboBox sends a deselect and a select event for one change, and this branch reads
		// `getSelectedIndex()` rather than the event, so both events run the setup for the newly
		// selected mode. Index 0 has no branch and changes nothing.
		if(ie.getSource() == jComboVisual){
			if(jComboVisual.getSelectedIndex() == 1)
			{ 
				// RegularMode is created once, only after a load of data with dimension above 1.
				// It gets a new 100 ms timer that the streamline tab also uses.
				if(rmode == null && mzd != null){ 
				if(mzd.dataDimension > 1){
					rmode = new RegularMode(); listener.rmode = rmode; rmode.mzd = dl.mzd; 
					stTimer = new Timer(100, listener); rmode.stTimer = stTimer; slp.stTimer = stTimer;
				}
				}
				// An existing but hidden regular-mode window is shown again after resetting the
				// controls to mesh only.
				if(rmode != null && rmode.isShowing() == false){ 
					resetControlTools(); rmode.show(); rmode.setItem();
				}
				panXtick.hide(); panYtick.hide();
				if(sg != null) pan1.hide();
				canvasWidth = canvasWidth_keep; canvasHeight = canvasHeight_keep;
				listener.winWidth = canvasWidth; listener.winHeight = canvasHeight;
				canvas.setBounds(0, 0, canvasWidth, canvasHeight);
				listener.PlotMode = 0;
				if(timer != null){ if(timer.isRunning()) timer.stop();}
				if(sg != null) if(sg.isVisible()) sg.setVisible(false);
				if(af != null){
					if(af.isVisible()) af.setVisible(false);
				}
				if(rmode != null){ rmode.listener = listener; rmode.canvas = canvas;
					rmode.setItem();}
			}
			else if(jComboVisual.getSelectedIndex() == 2)
			{
				listener.PlotMode = 1;
				// Graph mode shrinks the canvas to leave room for the tick panels, e.g. a kept
				// size of 800x600 gives 680x500 placed at x=90, to the right of the 90-wide Y tick
				// strip.
				canvasWidth = canvasWidth_keep - 120; canvasHeight = canvasHeight_keep - 100;
				listener.winWidth = canvasWidth; listener.winHeight = canvasHeight;
				canvas.setBounds(90, 0, canvasWidth, canvasHeight);
				pan1.hide();
				panXtick.show(); panYtick.show();
				// ShowGraph is created once; its title labels are added to `p1` only then, and its
				// axis selection starts at X from variable 0 and Y from variable 1. Later
				// selections only show the window again.
				if(sg == null){
					sg = new ShowGraph(); listener.sg = sg; sg.mzd = dl.mzd; 
					sg.pan1 = pan1; sg.panXtick = panXtick; sg.panYtick = panYtick;
					JLTickX = sg.JLTickX; JLTickY = sg.JLTickY;
					JLgraphTitleX = sg.JLgraphTitleX; JLgraphTitleY = sg.JLgraphTitleY;
					JLtitleOfGraph = sg.JLtitleOfGraph;
					// The graph titles are added to `p1` only when ShowGraph is first created, so
					// they are not added twice.
					p1.add(JLgraphTitleX); p1.add(JLgraphTitleY); p1.add(JLtitleOfGraph);
					sg.mzd = dl.mzd; listener.m_XY = 0;
					listener.n_X_XY = 0;
					listener.num_Y_XY = 1;
					listener.n_Y_XY = new int[1]; listener.n_Y_XY[0] = 1;
					listener.i_start_XY = 0;
					if(mzd.numOfZones > 0)listener.i_end_XY = mzd.imaxAllZone-1;
					else listener.i_end_XY = 1;
					listener.j_start_XY = 0; listener.j_end_XY = 0;
					listener.k_start_XY = 0; listener.k_end_XY = 0;
				}
				else if(sg.isVisible() == false){
					sg.setVisible(true);
				}
				if(af != null){
					if(af.isVisible()) af.setVisible(false);
				}
				if(timer != null){ if(timer.isRunning()) timer.stop();}
				if(rmode != null) if(rmode.isShowing()) rmode.hide();
				sg.listener = listener;

				listener.i_start_XY = 0;
				if(mzd.numOfZones > 0)listener.i_end_XY = mzd.imaxAllZone-1;
				else listener.i_end_XY = 1;
				listener.j_start_XY = 0; listener.j_end_XY = 0;
				listener.k_start_XY = 0; listener.k_end_XY = 0;
				listener.setRangeXY(); sg.SetItems();
			}
			else if(jComboVisual.getSelectedIndex() == 3)
			{
				// Animation needs more than one structured zone, so unstructured-only or
				// single-zone data shows a warning instead. Otherwise the canvas is set to a fixed
				// 600x590, PlotMode becomes 2, and AnimationFlow with its own 100 ms timer is
				// created once and reconfigured on every selection.
				if(mzd.numOfZones > 1){
					panXtick.hide();panYtick.hide();
					canvasWidth = 600; canvasHeight = 590;
					listener.winWidth = canvasWidth; listener.winHeight = canvasHeight;
					canvas.setBounds(0, 0, canvasWidth, canvasHeight);
					listener.PlotMode = 2;
					if(af == null){
						af = new AnimationFlow(); af.mzd = dl.mzd; af.listener = listener; 
						timer = new Timer(100, listener); af.timer = timer;
					}
					else if(af.isVisible() == false){
						af.setVisible(true);
					}
					if(sg != null) if(sg.isVisible()) sg.setVisible(false);
					af.mzd = dl.mzd; af.SettingAnimation();
				}
				else{
					// Falling back to index 0 fires this handler again, and index 0 takes no
					// branch.
					new MessageBox("Warning", "Data not proper for animation...");
					jComboVisual.setSelectedIndex(0);
				}
			}
		}
	}

	/**
	 * The key handlers only log the key code to the console; keyTyped does nothing.
	 */
	public void keyTyped(KeyEvent e){}
	public void keyPressed(KeyEvent e){
		System.out.println("eDAVA: pressed:"+e.getKeyCode());
	}
	public void keyReleased(KeyEvent e){
		System.out.println("eDAVA: released:"+e.getKeyCode());

	}

}
