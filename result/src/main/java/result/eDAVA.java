/*
 * Applet that asks for a program mode, then places a GL canvas, a tab bar, a tab-name label and a
 * yellow report area inside one null-layout panel. It wires either the five DAVA tabs or the five
 * MEGA tabs to the shared canvas, the JoglDisplay listener and the report area. init blocks until
 * the ProgramMode dialog is hidden, and only then sizes the layout through sizeSetting. In mode 0
 * it first downloads and unzips the file named by the fileId parameter and hands the unzipped path
 * to the tabs. Tab changes pass through stateChanged, which shares the listener's unstructured
 * mesh with the MEGA tabs and, once, switches meshing to structured.
 */
package result;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.media.opengl.GL;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.http.client.ClientProtocolException;

public class eDAVA extends Applet implements ActionListener, ItemListener, KeyListener, ChangeListener
{
	boolean			isWebMode = false;
	/**
	 * Mode 1 and mode 2 both build the MEGA tabs; mode 2 also opens a PotentialFlow window. init
	 * overwrites this with the dialog's value.
	 */
	int ProgramModeValue = 1;		// If 0, DAVA instead of MEGA
	String version_report = new String("Ver. 20121102 (eMEGA: St. Grid Import is possible(partially!))\n");	
	GLCanvas		canvas, canvas1;
	GLCapabilities 	glc;
    GL 				gl;
	Panel			p1 ;
	int p1Width;
	int p1Height;
	JTabbedPane		jtab;
	int jtabWidth;
	int jtabHeight;
	JLabel			jtex;
	int jtexWidth;
	int jtexHeight;
	JScrollPane		scrollPane ;	//	holds the report area
	int scrollPaneWidth;
	int scrollPaneHeight;
	/**
	 * Static and shared: the listener and every tab class write their messages into this one area.
	 */
	public static JTextArea	report_area = new JTextArea(50, 10);
	/**
	 * Five panels per mode, paired by index with the tab names on the next line.
	 */
	JPanel[] jpan_dava= {new JPanel(), new JPanel(),new JPanel(),new JPanel(),new JPanel()};
	String[] tab_name_dava= {"Main","Mesh","Contour","Vector","Streamline"};
	JPanel[] jpan_mega = {new JPanel(), new JPanel(),new JPanel(),new JPanel(),new JPanel()};
	String[] tab_name_mega = {"MEGA","Geometry","Spacing","Grid","BC"};
	/**
	 * Points at either jpan_dava or jpan_mega once init has chosen the mode; tab_name follows the
	 * same choice.
	 */
	JPanel[]		jpan;
	String[] tab_name;
	
	JoglDisplay		listener ;
	
	
	MainTab 	maintab ;
	MeshTab		mesh ;
	ContourTab	contour ;
	VectorTab   vector ;
	StreamlineTab		slp ;
	
	MegaTab				megatab ;
	GeometryTab				geomtab ;
	BlockTab  blocktab ; 
	GridTab  gridtab ;
	BCTab     bctab ;

	int canvasWidth, canvasHeight, jpg_width, jpg_height, format ;
	public static String    fileName ;
	String		filePath, fileFullPath, param ;
	String		userName, prjName, caseName ;
	String[]	flist = {""} ;
	JComboBox 	jComboFileList ;
	File f ;
	
	/**
	 * Canvas size computed by sizeSetting, passed to the main tab next to canvasWidth and
	 * canvasHeight.
	 */
	int canvasWidth_keep, canvasHeight_keep ;
	
	PotentialFlow pof;
	
	JPanel			jpMessage ;
	JLabel			jlMessage ;
	Rectangle		bounds ;
	
	/**
	 * Ensures the switch to structured meshing in stateChanged happens only once per applet.
	 */
	boolean spacingTab_visited=false;
	String	downloadedPath ;
	public static String	url,fileId,userEmail, paramUri ;
	
  public void init(){
	  ProgramMode mode = new ProgramMode();	//	returns at once: wait here until Apply closes it
	  // Polls every 100 ms; an interrupt ends the wait early, and the mode is still read from the
	  // dialog.
	  while (mode.isVisible()) try { Thread.sleep(100); } catch (InterruptedException e) { break; }
	  ProgramModeValue = mode.ProgramModeValue;
	  // Layout sizes come from the applet size at this point, before setSize below, so the later
	  // setSize calls do not change them.
	  sizeSetting();	  
	  setVisible(true); 
	  url = getParameter("restUrl");
	  fileId = getParameter("fileId");
	  userEmail = getParameter("userEmail");
	  paramUri = getParameter("paramUri");
	// The handler reads this static url when downloading, so it must be set before getZipFile.
	RemoteZipFilesApacheHandler.url=url;		//	static variable
	if(ProgramModeValue==0){
		setSize(800, 700) ;
	    File tempZipFile;
		try {
			// Failures are only printed; downloadedPath then stays null and is still passed to
			// MainTab and MeshTab.
			tempZipFile = RemoteZipFilesApacheHandler.getZipFile(fileId);
			downloadedPath = RemoteZipFilesApacheHandler.unzip(tempZipFile);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		jpan = jpan_dava;
		tab_name = tab_name_dava;
	}else{
		setSize(850, 800) ;
		jpan = jpan_mega;
		tab_name = tab_name_mega;
	}
    // isWebMode starts as false, so unless it is changed the fixed user, project and case names
    // below are used.
    if(isWebMode == true)  {
    	param     = getParameter("name") ;
    	prjName   = getParameter("pname") ;     
    	caseName  = getParameter("cname") ;
    }
    else  {
        param     = "admin" ;
        prjName   = "0824_12" ;     
        caseName  = "case-0000001" ;
    }
    glc = new GLCapabilities() ;
    p1 = new Panel() ;
    canvas = new GLCanvas(glc) ;
    jtab = new JTabbedPane() ;	//	Tab bar
    listener = new JoglDisplay() ;
      
    // Tab bar and label form a column to the right of the canvas, with the label under the tab bar
    // at y = jtabHeight; the report pane sits under the canvas.
    jtab.setBounds(canvasWidth, 0, jtabWidth, jtabHeight) ;
    jtab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    jtab.addChangeListener(this);
    jtex = new JLabel("Initial Tab", JLabel.CENTER);	//	Active tab name
    jtex.setBounds(canvasWidth, jtabHeight, jtexWidth, jtexHeight);
    
    // With a null layout each child appears only where its own setBounds puts it.
    p1.setLayout(null) ;
	this.add(p1);
	p1.setBounds(0, 0, p1Width, p1Height) ;
	p1.add(canvas) ;
	p1.add(jtex);
	p1.add(jtab) ;
    canvas.addGLEventListener(listener);
    canvas.addMouseListener(listener);
    canvas.addMouseMotionListener(listener);
    canvas.addKeyListener(listener);
    canvas.addMouseWheelListener(listener);
    //------------------------------------  Making link between canvas and listener
    listener.glc = canvas;
    listener.ProgramMode = ProgramModeValue ;
    canvas.setBounds(0, 0, canvasWidth, canvasHeight) ;
    listener.winWidth = canvasWidth ;
    listener.winHeight = canvasHeight ;
    if(ProgramModeValue == 0)
    	report_area.append("eDAVA ");
    else
    	report_area.append("eMEGA ");
    
    report_area.append(version_report);
    listener.report_pane = report_area ;//	link from listener to report_area
    report_area.setBackground(new Color(255,255,0)) ;
    
    scrollPane = new JScrollPane(report_area);
    p1.add( scrollPane );
    scrollPane.setBounds(0, canvasHeight, scrollPaneWidth, scrollPaneHeight );
    
    if(ProgramModeValue == 0)
    {
    	// DAVA tabs share one canvas. MainTab also gets both panel/name sets, the other tabs and
    	// the canvas sizes, so it can drive the whole tab bar.
    	maintab = new MainTab(param, prjName, caseName, isWebMode, downloadedPath) ;
        mesh =  new MeshTab(downloadedPath) ;
        contour =  new ContourTab() ;
        vector = new VectorTab();
        slp = new StreamlineTab() ;
        maintab.canvas = canvas;    
        mesh.canvas = canvas;
        contour.canvas = canvas ;
        slp.canvas = canvas;
        maintab.jp2 = jpan[0];  
        mesh.jpan = jpan[1];
        contour.jpan = jpan[2];
        vector.jpan = jpan[3];
        slp.jpan = jpan[4];
        maintab.jpan = jpan ;
        maintab.tab_name = tab_name ;
        maintab.jpan_dava = jpan_dava ;
        maintab.tab_name_dava = tab_name_dava ;
        maintab.jpan_mega = jpan_mega ;
        maintab.tab_name_mega = tab_name_mega ;
        maintab.p1 = p1 ;
        maintab.jtab = jtab ;
        maintab.setDefault() ;
        maintab.listener = listener ;
        maintab.mesh = mesh ;
        maintab.contour = contour ;
        maintab.vector = vector ;
        maintab.slp = slp ;
        MainTab.report_area = report_area ;
        maintab.canvasWidth_keep = canvasWidth_keep ;
        maintab.canvasHeight_keep = canvasHeight_keep ;
        maintab.canvasWidth = canvasWidth ;
        maintab.canvasHeight = canvasHeight ;
        maintab.ProgramModeValue = ProgramModeValue ;
        listener.maintab = maintab ;
    }
    else	//	For MEGA mode |--------------------------------------------|
    {  
    	// MEGA tabs; BCTab receives the applet itself, and each tab class gets the shared report
    	// area through a static field.
    	megatab = new MegaTab(param, prjName, caseName, isWebMode) ;
    	geomtab = new GeometryTab();
    	blocktab = new BlockTab();
    	gridtab = new GridTab();
    	bctab = new BCTab(this);
        megatab.canvas = canvas;    
        geomtab.canvas = canvas;
        blocktab.canvas = canvas ;
        gridtab.canvas = canvas;
        bctab.canvas = canvas;
        
        megatab.jp2 = jpan[0];  
        geomtab.jpan = jpan[1];
        blocktab.jpan = jpan[2];
        gridtab.jpan = jpan[3];
        bctab.jpan = jpan[4];
        megatab.jpan = jpan ;
     
        megatab.p1 = p1 ;
        megatab.jtab = jtab ;
        megatab.setDefault() ;
        megatab.listener = listener ;
        geomtab.setDefault() ;
        geomtab.listener = listener ;
        blocktab.setDefault() ;
        blocktab.listener = listener ;
        blocktab.gridtab = gridtab ;
        blocktab.bctab = bctab ;
        gridtab.setDefault() ;
        gridtab.listener = listener ;
        bctab.setDefault() ;
        bctab.listener = listener ;

        megatab.canvasWidth_keep = canvasWidth_keep ;
        megatab.canvasHeight_keep = canvasHeight_keep ;
        megatab.canvasWidth = canvasWidth ;
        megatab.canvasHeight = canvasHeight ;
        megatab.ProgramModeValue = ProgramModeValue;
        MegaTab.report_area = report_area ;
        GeometryTab.report_area = report_area ;
        BlockTab.report_area = report_area ;
        GridTab.report_area = report_area ;
        BCTab.report_area = report_area;
        // The listener holds the same spacing field objects that the Geometry and Block tabs show.
        listener.jtfGridSpacing = geomtab.jtfGridSpacing;
        listener.jtfGridSpacing2 = blocktab.jtfGridSpacing;
        
        // Geometry and Block tabs refer to each other, so both links are set only after both
        // exist.
        blocktab.geomtab = geomtab ;
        geomtab.blocktab = blocktab ;
    }	//	End of MEGA mode Setting |-------------------------------------|
    
    // Mode 2 has already built the MEGA tabs above; this only adds the PotentialFlow window over
    // the top half of the canvas area.
    if(ProgramModeValue == 2){
    	pof = new PotentialFlow();
    	pof.setBounds(0, 0, canvasWidth, canvasHeight/2);
    	if(pof.isVisible() == false) pof.setVisible(true);     		
    }
    listener.jtab = jtab ;
    listener.jtex = jtex ;
    // Both loops count by tab_name.length, which works because each panel array holds exactly as
    // many panels as its name array.
    for(int i= 0; i<tab_name.length; i++)  {
        jpan[i].setLayout(null) ;
        jpan[i].setBounds(0,0, jtabWidth, jtabHeight) ;
        jpan[i].setBorder(BorderFactory.createLineBorder(Color.black));
        jpan[i].setBackground(new Color(89,152,200));
    }
    for(int i= 0; i<tab_name.length; i++)  {
        jtab.addTab(tab_name[i], jpan[i]) ;
    }
    // Added only after the tabs exist, so the listener misses the selection event that adding the
    // first tab fires; the applet's own stateChanged still receives it.
    jtab.addChangeListener(listener);
  }
  /**
   * Derives every layout size from the panel size, which is never less than 800 by 700. Example
   * for 800 by 700: tab column 150 wide and 670 high, scroll pane 650 by 100, canvas 650 by 595.
   * The scroll pane then ends at y 695, leaving 5 pixels.
   */
  public void sizeSetting() {
	    p1Width = getWidth() > 800 ? getWidth(): 800;	//	Don't modify them
	    p1Height = getHeight() > 700 ? getHeight(): 700;	//	Don't modify them
	    jtexWidth = 150;
	    jtexHeight = 30;
	    jtabWidth = 150;
	    jtabHeight = p1Height - jtexHeight;
	    scrollPaneWidth = p1Width - jtabWidth;
	    scrollPaneHeight = 100;
	    canvasWidth_keep = scrollPaneWidth;
	    canvasHeight_keep = p1Height - scrollPaneHeight -5;
	    
	    canvasWidth = canvasWidth_keep;
	    canvasHeight = canvasHeight_keep;
	}
public void stateChanged(ChangeEvent e) {	//	Tab change has an effect on all Tabs
	// Index -1, for no selected tab, returns here before the array lookups below.
	if(jtab.getSelectedIndex()< 0 || jtab.getSelectedIndex() >= tab_name.length) return;
	System.out.println("int stateChanged: selected="+ jtab.getSelectedIndex());
	if(jtab.getSelectedIndex()>=0 && jtab.getSelectedIndex()<tab_name.length){
		jtex.setText("Tab selected : " + tab_name[jtab.getSelectedIndex()]);
		listener.activeTab = jtab.getSelectedIndex();
	}
	// Once the listener holds an unstructured mesh, the Geometry, Block, Grid and BC tabs all
	// point to it. The Geometry, Block and BC tabs build their contents the first time this
	// happens.
	if(listener.usm != null ){
		geomtab.usm = listener.usm;
		if(geomtab.addContentsDone == false) geomtab.addGeomTabContents();
		blocktab.usm = listener.usm;
		if(blocktab.addContentsDone == false) blocktab.addTabContents();
		gridtab.usm = listener.usm;
		bctab.usm = listener.usm;
		if(bctab.addContentsDone == false) bctab.addTabContents(); 

	}
	// Leaving a tab resets its edit control: Geometry and Block type choosers go back to the first
	// entry, and the BC edit box is cleared.
	if(ProgramModeValue == 1){
		//	Synchronizing with Tab States
		if( jtab.getSelectedIndex() !=1 && geomtab != null && geomtab.jcbObjectType!=null &&geomtab.jcbObjectType.getItemCount() >0) geomtab.jcbObjectType.setSelectedIndex(0);
		if( jtab.getSelectedIndex() !=2 && blocktab != null && blocktab.jcbElementType!=null &&blocktab.jcbElementType.getItemCount() >0)blocktab.jcbElementType.setSelectedIndex(0);
		if( jtab.getSelectedIndex() !=4 && bctab != null && bctab.jcEditBC!=null) bctab.jcEditBC.setSelected(false);
		if(jtab.getSelectedIndex() !=0 && jtab.getSelectedIndex() !=1 && listener!=null && listener.usm != null && spacingTab_visited==false){	//	Runs once, on the first visit to a tab after Geometry
			spacingTab_visited = true;
			// Builds a structured mesh whose edges come from the unstructured mesh fronts and
			// opens a new spacing dialog at x 810. It then swaps the Grid tab's unstructured
			// controls for the structured ones.
			listener.stm = new StructuredMesh();
			listener.stm.copyUSMfrontsToSTMedges(listener.usm);
			listener.isMeshTypeStructured = true;
			listener.openEdgeGridSpacingDialog(810, 0, -1);	//	ibcEd = -1:	Brand new dialog	
			gridtab.jb_genBoundaryNode.hide();
			gridtab.jb_addNewBlock.show();
			gridtab.jpAlgorithm.hide();
			gridtab.jpAlgorithmStructured.show();
			gridtab.jpSmoothing.hide();
			gridtab.jpAlgorithm.hide();
			gridtab.jcShowFront.setText("Bdry");
		}
	}
}
public void actionPerformed(ActionEvent ae)
   {
		System.out.println("int actionPerformed");
   }
public void itemStateChanged(ItemEvent ie)
   {
   
   }
//-----------------------------------------------------------
// KeyListener
//-----------------------------------------------------------
  public void keyTyped(KeyEvent e)  {
      	char keyChar = e.getKeyChar() ;
      	// Any character other than a digit, backspace or delete beeps and is consumed, so a typed
      	// 'b' is consumed too but still logged below.
      	if(!Character.isDigit(keyChar) && (keyChar!=KeyEvent.VK_BACK_SPACE) && (keyChar!=KeyEvent.VK_DELETE))  {
         	getToolkit().beep() ;
         	e.consume() ;
      	}
      	if(e.getKeyChar()=='b')
      		System.out.println("b typed in applet\n");
  
  }
  /**
   * Key presses and releases are only logged with their key codes.
   */
  public void keyPressed(KeyEvent e)  { System.out.println("eDAVA: pressed:" + e.getKeyCode()); }
  public void keyReleased(KeyEvent e)  {  System.out.println("eDAVA: released:" + e.getKeyCode());  }

}
