/*
 * An applet that builds the main window of a mesh and flow-field tool: one OpenGL canvas, a tabbed
 * control column on its right, a status label under the tabs and a yellow report text area under
 * the canvas, all placed by absolute bounds. init chooses one of two tab sets from
 * ProgramModeValue, downloading and unzipping the input data first when that value is 0. It then
 * creates the tab objects and hands each one the shared canvas, its panel, the JoglDisplay
 * listener and the static report area. stateChanged keeps the status label and listener.activeTab
 * in step with the selected tab, and for mode 1 resets controls on tabs being left and starts
 * structured-mesh spacing setup once.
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.http.client.ClientProtocolException;

/**
 * Receives tab change events itself; the key, action and item callbacks below only log, filter or
 * do nothing.
 */
public class eDAVA extends Applet implements ActionListener, ItemListener, KeyListener, ChangeListener
{
	/**
	 * While false, init uses built-in project values instead of reading the name, pname and cname
	 * applet parameters.
	 */
	boolean isWebMode = false;
	/**
	 * 0 selects the five viewer tabs and the remote download; any other value selects the five
	 * MEGA tabs, and 2 also creates a PotentialFlow.
	 */
	int ProgramModeValue = 0;
	String version_report = new String("Ver. 20121102 (eMEGA: St. Grid Import is possible(partially!))\n");

	GLCanvas canvas, canvas1;
	GLCapabilities glc;
	GL gl;

	Panel p1;
	int p1Width;
	int p1Height;

	JTabbedPane jtab;
	int jtabWidth;
	int jtabHeight;

	JLabel jtex;
	int jtexWidth;
	int jtexHeight;

	JScrollPane scrollPane;
	int scrollPaneWidth;
	int scrollPaneHeight;
	/**
	 * Static, so the listener and every tab class write into this one report area.
	 */
	public static JTextArea report_area=new JTextArea(50,10);

	/**
	 * Each panel array pairs by index with the tab name array below it; init adds panel i under
	 * name i.
	 */
	JPanel[] jpan_dava={new JPanel(),new JPanel(),new JPanel(),new JPanel(),new JPanel()};
	String[] tab_name_dava={"Main","Mesh","Contour","Vector","Streamline"};
	JPanel[] jpan_mega={new JPanel(),new JPanel(),new JPanel(),new JPanel(),new JPanel()};
	String[] tab_name_mega={"MEGA","Geometry","Spacing","Grid","BC"};
	JPanel[] jpan;
	String[] tab_name;

	JoglDisplay listener;

	MainTab maintab;
	MeshTab mesh;
	ContourTab contour;
	VectorTab vector;
	StreamlineTab slp;

	MegaTab megatab;
	GeometryTab geomtab;
	BlockTab blocktab;
	GridTab gridtab;
	BCTab bctab;

	int canvasWidth;
	int canvasHeight;
	int jpg_width,jpg_height;

	int format;

	public static String fileName;
	String filePath;
	String fileFullPath;
	String param;
	String userName;
	String prjName;
	String caseName;
	String[] flist = {""};
	JComboBox jComboFileList; 
	File f;

	/**
	 * Canvas size computed by sizeSetting and passed on to the main tab next to the current size.
	 */
	int canvasWidth_keep;
	int canvasHeight_keep;

	PotentialFlow pof;
	JPanel jpMessage;
	JLabel jlMessage;

	Rectangle bounds;
	/**
	 * Guards the one-time structured-mesh setup in stateChanged so the spacing dialog opens only
	 * on the first qualifying tab change.
	 */
	boolean spacingTab_visited=false;
	
	String downloadedPath;
	
	/**
	 * Static copies of the applet parameters, set at the start of init.
	 */
	public static String url = null;
	public static String fileId = null;
	public static String userEmail = null;
	public static String paramUri = null;
	
	public void init()
	{
		// Runs before setSize, so the layout is computed from the size the applet already has,
		// never below 800 by 700.
		sizeSetting();
		setSize(800, 700);
		setVisible(true);
		
		url = getParameter("restUrl");
		fileId = getParameter("fileId");
		userEmail = getParameter("userEmail");
		paramUri = getParameter("paramUri");
		// Set before getZipFile so the download below goes to the restUrl parameter.
		RemoteZipFilesApacheHandler.url = url;
		
		if(ProgramModeValue==0)
		{
			File tempZipFile;
			// If the download or unzip throws, the trace is printed, downloadedPath stays null,
			// and that null reaches MainTab and MeshTab below.
			try {
				tempZipFile = RemoteZipFilesApacheHandler.getZipFile(fileId);
				downloadedPath = RemoteZipFilesApacheHandler.unzip(tempZipFile) ;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			jpan = jpan_dava;
			tab_name = tab_name_dava;
		}
		else
		{
			jpan = jpan_mega;
			tab_name = tab_name_mega;
		}


		if (isWebMode)
		{
			param = this.getParameter("name");
			prjName = this.getParameter("pname");
			caseName = this.getParameter("cname");
		}
		else // make some default values to execute without problems
		{
			param = "admin";
			prjName = "0824_12";
			caseName = "case-0000001";
		}

		glc = new GLCapabilities();
		p1 = new Panel();


		canvas = new GLCanvas(glc);

		jtab = new JTabbedPane();
		listener = new JoglDisplay();

		// The tab column starts where the canvas ends, at x equal to canvasWidth.
		jtab.setBounds(canvasWidth,0,jtabWidth,jtabHeight);
		jtab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);	
		jtab.addChangeListener(this);	

		jtex = new JLabel("Initial Tab", SwingConstants.CENTER);
		jtex.setBounds(canvasWidth, jtabHeight, jtexWidth, jtexHeight);

		// Null layout: every child needs explicit setBounds, which is why each size comes from
		// sizeSetting.
		p1.setLayout(null);

		add(p1);
		p1.setBounds(0, 0, p1Width, p1Height);
		p1.add(canvas);

		p1.add(jtex);
		p1.add(jtab);

		canvas.addGLEventListener(listener);
		canvas.addMouseListener(listener);
		canvas.addMouseMotionListener(listener);
		canvas.addKeyListener(listener);
		canvas.addMouseWheelListener(listener);

		// The listener draws into this canvas and uses winWidth and winHeight as its viewport
		// size.
		listener.glc = canvas;
		listener.ProgramMode = ProgramModeValue;
		canvas.setBounds(0, 0, canvasWidth, canvasHeight);
		listener.winWidth = canvasWidth;
		listener.winHeight = canvasHeight;

		if (ProgramModeValue==0)
			report_area.append("eDAVA ");
		else
			report_area.append("eMEGA ");
		report_area.append(version_report);
		listener.report_pane=report_area;
		report_area.setBackground(new Color(255, 255, 0));
		scrollPane=new JScrollPane(report_area);
		p1.add(scrollPane);
		scrollPane.setBounds(0, canvasHeight, scrollPaneWidth, scrollPaneHeight);


		if (ProgramModeValue==0)
		{
			maintab = new MainTab(param, prjName, caseName, isWebMode,downloadedPath);
			mesh = new MeshTab(downloadedPath);
			contour = new ContourTab();
			vector = new VectorTab();
			slp = new StreamlineTab();

			// add JOGL into the panel of each tab and then take care of the tab as a panel
			maintab.canvas = canvas;
			mesh.canvas = canvas;
			contour.canvas = canvas;
			slp.canvas = canvas;

			// Index 0 is the main tab's panel; indexes 1 to 4 follow the order of tab_name_dava.
			maintab.jp2 = jpan[0];
			mesh.jpan = jpan[1];
			contour.jpan = jpan[2];
			vector.jpan = jpan[3];
			slp.jpan = jpan[4];

			maintab.jpan = jpan;
			maintab.tab_name = tab_name;
			maintab.jpan_dava = jpan_dava;
			maintab.tab_name_dava = tab_name_dava;
			maintab.jpan_mega = jpan_mega;
			maintab.tab_name_mega = tab_name_mega;

			maintab.p1 = p1;
			maintab.jtab = jtab;
			maintab.setDefault();
			maintab.listener = listener;

			maintab.mesh = mesh;
			maintab.contour = contour;
			maintab.vector = vector;
			maintab.slp = slp;

			// Main tab reports go to the same area as the listener.
			MainTab.report_area = report_area;

			maintab.canvasWidth_keep=canvasWidth_keep;
			maintab.canvasHeight_keep=canvasHeight_keep;
			maintab.canvasWidth=canvasWidth;
			maintab.canvasHeight=canvasHeight;

			maintab.ProgramModeValue = ProgramModeValue;
			
			listener.maintab=maintab;

		}
		else // eMEGA mode
		{
			megatab = new MegaTab(param, prjName, caseName, isWebMode);
			geomtab=new GeometryTab();
			blocktab=new BlockTab();
			gridtab=new GridTab();
			bctab=new BCTab(this);

			megatab.canvas = canvas;
			geomtab.canvas = canvas;
			blocktab.canvas = canvas;
			gridtab.canvas = canvas;
			bctab.canvas = canvas;

			megatab.jp2 = jpan[0];
			geomtab.jpan = jpan[1];
			blocktab.jpan = jpan[2];
			gridtab.jpan = jpan[3];
			bctab.jpan = jpan[4];

			megatab.jpan = jpan;

			megatab.p1 = p1;
			megatab.jtab = jtab;
			megatab.setDefault();
			megatab.listener = listener;

			geomtab.setDefault();
			geomtab.listener = listener;
			
			blocktab.setDefault();
			blocktab.listener = listener;
			blocktab.gridtab = gridtab;
			blocktab.bctab = bctab;
			
			gridtab.setDefault();
			gridtab.listener = listener;
			
			bctab.setDefault();
			bctab.listener = listener;
			
			megatab.canvasWidth_keep=canvasWidth_keep;
			megatab.canvasHeight_keep=canvasHeight_keep;
			megatab.canvasWidth=canvasWidth;
			megatab.canvasHeight=canvasHeight;

			megatab.ProgramModeValue = ProgramModeValue;
			
			/* Reporting */
			MegaTab.report_area = report_area;
			GeometryTab.report_area = report_area;
			BlockTab.report_area = report_area;
			GridTab.report_area = report_area;
			BCTab.report_area = report_area;
			
			// The listener reads grid spacing from text fields on both the geometry and block
			// tabs.
			listener.jtfGridSpacing=geomtab.jtfGridSpacing;
			listener.jtfGridSpacing2=blocktab.jtfGridSpacing;

			// Geometry and block tabs hold references to each other so each can reach the other's
			// state.
			blocktab.geomtab=geomtab;
			geomtab.blocktab=blocktab;
		}
		
		// Mode 2 has already taken the MEGA branch above, so it gets the MEGA tabs plus this
		// PotentialFlow sized to the upper half of the canvas.
		if (ProgramModeValue==2)
		{
			pof = new PotentialFlow();
			pof.setBounds(0,0,canvasWidth, canvasHeight/2);
			if(pof.isVisible()==false)
			{
				pof.setVisible(true);
			}
		}

		listener.jtab=jtab;
		listener.jtex=jtex;

		// initialize tabs
		for (int i = 0; i < tab_name.length; i++)
		{
			jpan[i].setLayout(null);
			jpan[i].setBounds(0, 0, jtabWidth, jtabHeight);
			jpan[i].setBorder(BorderFactory.createLineBorder(Color.black));
			jpan[i].setBackground(new Color(89, 152, 200));
		}

		for (int i = 0; i < tab_name.length; i++)
		{
			jtab.addTab(tab_name[i], jpan[i]);
		}

		// Registered after the tabs are added, so the selection change fired by the first addTab
		// reaches only the applet, not the listener.
		jtab.addChangeListener(listener);

	}

	public void sizeSetting()
	{
		// Example: an 800 by 700 applet gives a 670-high tab column, a 650 by 595 canvas and a
		// 100-high report pane at y 595, leaving a 5 pixel gap at the bottom.
		p1Width = (this.getWidth() > 800) ? this.getWidth() : 800;
		p1Height = (this.getHeight() > 700) ? this.getHeight() : 700;

		jtexWidth = 150;
		jtexHeight = 30;

		jtabWidth = 150;
		jtabHeight = p1Height - jtexHeight;

		scrollPaneWidth=p1Width-jtabWidth;
		scrollPaneHeight=100;

		canvasWidth_keep=scrollPaneWidth;
		canvasHeight_keep=p1Height-scrollPaneHeight-5;
		canvasWidth=canvasWidth_keep;
		canvasHeight=canvasHeight_keep;
	}

	public void stateChanged(ChangeEvent e)
	{
		// Ignores events while nothing is selected or before tab_name is set up; only indexes that
		// name a tab go on.
		if(jtab.getSelectedIndex()<0 || jtab.getSelectedIndex()>=tab_name.length)
			return;

		System.out.println("int stateChanged: selected="+jtab.getSelectedIndex());
		
		if(jtab.getSelectedIndex()>=0 && jtab.getSelectedIndex()<tab_name.length)
		{
			jtex.setText("Tab selected : "+tab_name[jtab.getSelectedIndex()]);
			listener.activeTab = jtab.getSelectedIndex();
		}

		// Once the listener holds a mesh, it is copied into the MEGA tabs, and each tab adds its
		// contents once, tracked by its addContentsDone flag.
		if(listener.usm!=null) //initialized...
		{
			//Geometry Tab
			geomtab.usm=listener.usm;
			if(geomtab.addContentsDone==false) // do one-time job in geomtab
				geomtab.addGeomTabContents();

			//Block Tab
			blocktab.usm=listener.usm;
			if(blocktab.addContentsDone==false)
				blocktab.addTabContents();

			gridtab.usm=listener.usm;

			bctab.usm=listener.usm;
			if(bctab.addContentsDone==false) // do one-time job in bctab
				bctab.addTabContents();
		}

		if(ProgramModeValue==1) // eMEGA only
		{
			// Leaving the geometry, block or BC tab puts its selector back on the first item or
			// clears the edit check box.
			if(jtab.getSelectedIndex()!=1 && geomtab!=null && geomtab.jcbObjectType!=null)
			{
				if(geomtab.jcbObjectType.getItemCount()>0)
					geomtab.jcbObjectType.setSelectedIndex(0);
			}
			if(jtab.getSelectedIndex()!=2 && blocktab!=null && blocktab.jcbElementType!=null)
			{
				if(blocktab.jcbElementType.getItemCount()>0)
					blocktab.jcbElementType.setSelectedIndex(0);
			}
			if(jtab.getSelectedIndex()!=4 && bctab!=null && bctab.jcEditBC!=null)
			{
				bctab.jcEditBC.setSelected(false);
			}
			// The first change to a tab at index 2 or higher, with a mesh loaded, converts the
			// unstructured fronts into structured edges and switches the grid tab to its
			// structured controls.
			if(jtab.getSelectedIndex()!=0 && jtab.getSelectedIndex()!=1 && listener!=null && listener.usm!=null && spacingTab_visited==false)
			{
				spacingTab_visited=true;
				// call a dialog for defining node spacing
				listener.stm=new StructuredMesh();
				listener.stm.copyUSMfrontsToSTMedges(listener.usm);
				listener.isMeshTypeStructured=true;
				
				// Opens the edge spacing dialog at x 810, to the right of a default 650-wide
				// canvas plus the 150-wide tab column.
				listener.openEdgeGridSpacingDialog(810,0,-1);
				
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

	public void itemStateChanged(ItemEvent ie){}

	public void keyTyped(KeyEvent e)
	{
		char keyChar = e.getKeyChar();
		// Lets only digits, backspace and delete through; any other key beeps and is consumed.
		if (!(Character.isDigit(keyChar) || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE))
		{
			getToolkit().beep();
			e.consume();
		}
		// Runs after the filter, so a typed b is consumed but still logged.
		if(e.getKeyChar()=='b') System.out.println("b typed in applet\n");
	}


	public void keyPressed(KeyEvent e)
	{ 
		System.out.println("eDAVA: pressed:"+e.getKeyCode());
	}       


	public void keyReleased(KeyEvent e)
	{ 
		System.out.println("eDAVA: released:"+e.getKeyCode());
	}
}
