package result;

import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Draws and handles input for one GL canvas. The draw methods use the shared gl and mzd fields, so
 * they must only run after those are set and while the GL context is current.
 */
public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener, ChangeListener, MouseWheelListener
{
	int ProgramMode;
	MainTab        maintab;
	JTabbedPane jtab;
	GLCanvas glc;
	
	double rot_x,rot_y,rot_z;
	MeshData md;
	MultiZone mzd;
	UnstructuredMesh usm;
	GL gl;
	RegularMode rmode;
	
	int activeTab;	
	
	double rotation_angle;
	double[] rotation_cent = new double[3];
	
	double[] addObjectCurr_v1 = new double[2];
	double[] addObjectCurr_v2 = new double[2];
	
/** vector */	
	
	int mesh_show_skip_index = 0;

	double arrow_ratio;
	
	/**
	 * Scratch start and end points reused for every node, so each node overwrites the previous
	 * one's values.
	 */
	double[] sta_vec = new double[3];
	double[] end_vec = new double[3];
	
	double vector_R_color = 0, vector_G_color = 0, vector_B_color = 0;
	boolean vector_color_change = false;	
	double get_arrow_angle;

	double vec_length;
	int[] n_vector_var = new int[3];
	
	/** streamline */
	
	StreamLine[] stline;
	int streamlineInputMode;
	int streamlineDrawType;
	
	boolean controlInput;
	
	int[] clickAccumulated = new int[1];
	
	boolean resetViewVolmeStarted;


	/**
	 * Draws vector arrows on the plane of fixed index i of zone m, stepping j and k by the skip
	 * stride. The fixed index must lie in 0..imax-1.
	 */
	public void drawVectorSinglePartialI(int m_in, int i_in)
	{

		// The angle is stored in degrees and converted to radians here, e.g. 30 becomes about
		// 0.5236.
		double arrow_angle = get_arrow_angle/180*Math.PI;
		// A stride of 0 or less is treated as 1, so every node is drawn and the loop still
		// advances.
		int sk = mesh_show_skip_index;
		sk = sk>0?sk:1;
		int m = m_in;
		int i = i_in;
		// This reassigns the shared md field, so md refers to zone m after the call.
		md = mzd.md[m];
		for(int k=0; k<md.kmax; k+=sk){
		for(int j=0; j<md.jmax; j+=sk){

			/**** DISPLAY NOTHING ****/
			if(md.dataBlanking[k*md.jmax*md.imax+j*md.imax+i] == 0){
				// Nodes with a blanking value of 0 get no arrow.
				continue;
			}

			if(vector_color_change==false) gl.glColor3d(0,0,0);
			else                           gl.glColor3d(vector_R_color, vector_G_color, vector_B_color);

			if(mzd.dataDimension==2){

				// Variables 0 and 1 are the node coordinates. n_vector_var picks which variables
				// supply the vector components, scaled by vec_length.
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

				// GL_LINES pairs the vertices, so these six vertices make three segments: the
				// shaft and the two head strokes.
				gl.glBegin(GL.GL_LINES);
				gl.glVertex3dv(sta_vec,0);
				gl.glVertex3dv(end_vec,0);
				gl.glVertex3dv(end_vec, 0);
				// Each head stroke points back from the tip at theta+PI, turned by half the head
				// angle either way. Its length is arrow_ratio times the shaft length, e.g. 0.2 *
				// 10 = 2 units.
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

				// Length and direction use only x and y, so the head always lies in the plane z =
				// end_vec[2]. A purely vertical vector has length 0, and its head collapses onto
				// the tip.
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

	int numOfStreamlines;
	public void ProgressBar(int now, int total){
	}

	
	
	/**
	 * Calls the chosen draw style once per zone number, first over the structured zone count and
	 * then over the unstructured zone count. Streamlines are matched only by belongZone, so both
	 * loops use the same number space. Type 0 draws lines and type 1 draws points; any other value
	 * draws nothing.
	 */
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
	
	
	
	
	/**
	 * Draws in two passes: every streamline of zone m in black, then its highlighted segments in
	 * red on top.
	 */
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
				// Highlighting applies only when n_pt_hilight is in 0..n_pt-2, and
				// n_pt_hilight_group must be nonzero for the modulo.
				if(stline[j].n_pt_hilight>=0 && 
				   stline[j].n_pt_hilight<stline[j].n_pt-1){
					for(int i=0; i<stline[j].n_pt-1; i++){
						// Every segment whose index falls in the chosen group is highlighted. With
						// group 5 and highlight 2, these are segments 2, 7, 12 and so on.
						if(i%stline[j].n_pt_hilight_group==stline[j].n_pt_hilight){
							// The 3-pixel line width stays in effect for later drawing, because it
							// is not reset here.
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
	
	
	/**
	 * Same two passes as the line version, drawing points instead: 3-pixel blue points, then
	 * 5-pixel red points for the highlighted group.
	 */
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
		// Character 27 is Escape. In mode 0 it leaves rake input. In mode 1 it drops pending
		// clicks and sets the current first point back to the second.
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
			// After the split, the picked boundary node is cleared to -1.
			usm.divideBoundaryEdgeGroup(usm.pickedBoundaryNode);
			usm.pickedBoundaryNode = -1;
		}


		if (e.getKeyChar() == 'a'){
			System.out.println("a typed in canvas\n");

		}

		if (e.getKeyChar() == 'd'){
			// The new pane is only kept in the jtab field. The visible change happens through
			// maintab.changeTabContents.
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
		// Key code 17 is Control. It is held as a flag until released, so Ctrl+F and Ctrl+Z can be
		// detected here.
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


		// Key code 70 is F. Ctrl+F only sets a flag, and the rendering code acts on it.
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


		// Each press moves the rotation centre by 0.5 along that axis.
		if (e.getKeyChar() == 'x')rotation_cent[0] += 0.5;
		if (e.getKeyChar() == 'y') rotation_cent[1] += 0.5;
		if (e.getKeyChar() == 'z') rotation_cent[2] += 0.5;
		if (e.getKeyChar() == 'X'){
			// Upper-case X, Y or Z selects the rotation axis and sets a nonzero angle. keyReleased
			// sets the angle back to 0, so rotation lasts only while the key is held.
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

		// This runs on every key release, not only for Control.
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
}
