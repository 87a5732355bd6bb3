package result;

import com.sun.opengl.util.GLUT;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements GLEventListener,MouseListener,MouseMotionListener, ItemListener, ActionListener, KeyListener, ChangeListener, MouseWheelListener {
	JTabbedPane jtab;
	JLabel jtex;
	GLCanvas glc;
	GLUT glut;
	
	int PlotMode;
	
	double[] rotation_cent = new double[3];
	int m_chosen; //mesh chosen
	MultiZone mzd;
	GeometryWithNPoints ibmGeometry;
	UnstructuredMesh usm;
	int n_contour_var, n_contour_level;
	boolean contourDataReady;
	double contourDataMax, contourDataMin;

	GL gl;
	ShowGraph sg;
	boolean controlInput=false;
	
	double LegendLeft=500;  //legend
	double LegendRight=515;
	double LegendDown=30;
	double LegendUp=160;
	double LegendDepth=0.0;

	double LegLineStart;
	double LegLineEnd;
	double LegNameStart;
	double IntervalY;
	double init_intervalY;
	double GraphLegendHeight=0.0;
	double GraphLegendDepth=0.0;
	
	int m_XY;

	int numOfStreamlines;
	StreamLine[] stline;
	
	boolean showSketchGrid;
	double sketchGridSpacing;
	
	int texture; //For texture work

	public void snapCurrentPoint(double[] p_in){
		
		if(this.controlInput){
			//do nothing
		}else{
			double scale, abs_value, snap_value;
			
			if(showSketchGrid && sketchGridSpacing > 0.0){
				scale = 1.0/sketchGridSpacing;
				// Only x and y are snapped; z (p_in[2]) is left as given.
				for(int n=0;n<2;n++){
					abs_value = Math.abs(p_in[n]);
					// Rounds half away from zero on the magnitude, then restores the sign. Example
					// with spacing 0.5 (scale 2): -1.3 gives magnitude 2.6, fraction 0.6, so it
					// snaps to 1.5 and comes back as -1.5.
					if((abs_value*scale-(int)(abs_value*scale)) < 0.5){
						snap_value = ((int)(abs_value*scale))/scale;
					} else {
						snap_value = ((int)(abs_value*scale)+1)/scale;
					}
					// A value of exactly 0.0 takes the else branch, but snap_value is then 0, so
					// negating it has no visible effect.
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
	
	public void confineRangeDataBox(double[] phy1, double[] phy2){
		double del_x;
		double ratio;

		// In 2D the segment is replaced by its single crossing point with the z=0 plane, and both
		// ends are set to it. If phy1[2] equals phy2[2], the ratio divides by zero and both points
		// become NaN or infinite.
		if(mzd.dataDimension==2)
		{
			int n=2;
			
			if(phy2[n] > phy1[n]){
				// Example: phy1 z=-2 and phy2 z=6 give ratio 0.25, so the point a quarter of the
				// way from phy1 to phy2 has z=0.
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
				// Only the lower end on this axis is moved up to the minimum. The ratio is the
				// part of the segment that lies below it.
				if(phy2[n] > phy1[n] && phy1[n]<mzd.mzdataMin[n]){
					del_x = mzd.mzdataMin[n]-phy1[n];
					ratio = del_x / (phy2[n]-phy1[n]);
					for(int n2=0;n2<3;n2++) phy1[n2] += ratio*(phy2[n2]-phy1[n2]);
				}
				// This case must run before the phy2 checks for the same axis, because it moves
				// phy1 and so changes phy1 - phy2.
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
	 * Segments are rebuilt only while contourDataReady is false. Whoever changes the contour
	 * variable, levels or range must clear the flag, or stale segments stay on screen.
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
	 * Timer or button tick. In mode 2 it cycles the chosen zone. In mode 0 it steps each
	 * streamline's highlight index, wrapping to 0 at n_pt_hilight_group.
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
			// 2D data has no z range, so a fixed ±1000 line stands in for the z-axis.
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
	
	public void drawGraphLegend()
	{
		// Colours run red, green, blue, yellow, violet, then sky blue for the sixth entry and
		// every entry after it. Each entry is drawn 4% of GraphLegendHeight below the one before.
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
				// IntervalY is reset from init_intervalY on every redraw, so the legend does not
				// drift downward between frames.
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
		// The number of colour bands is n_contour_level clamped to 3..11. This keeps
		// divContourLevel-1 from being zero in the weight and interval divisions below.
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
    		// The weight runs 0..1 from the bottom band to the top band. The colour ramp goes
    		// red→yellow→green→cyan→blue, one quarter per step. Example with 5 bands: the weights
    		// are 0, .25, .5, .75, 1.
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
				// Band i fills the strip from LegendDown+sum_interval-interval_size up to
				// LegendDown+sum_interval.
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
			// The first label sits half a band up plus 4 units, so that it is centred on the
			// bottom band. Each later label moves up by one band.
			if(i==0) interval_size = ((LegendUp-LegendDown)/divContourLevel)/2.0+4.0;
			else interval_size = (LegendUp-LegendDown)/(divContourLevel);
			sum_interval += interval_size;
			
			// Labels go from the maximum at i=0 down to the minimum at the top position. So the
			// numbers are placed in the reverse order to the colour weights drawn above.
			if(i==divContourLevel-1) strLegend = String.valueOf(contourDataMin);
			else strLegend = String.valueOf((Double.valueOf(strLegend).doubleValue() - ContourInterval));
			// The interval is set after its first use. This way i=0 subtracts 0 and prints
			// contourDataMax unchanged.
			ContourInterval = ((contourDataMax-contourDataMin)/(divContourLevel-1));
			
			// Double.toString output is shortened to fit the legend. Long integer parts become a
			// d.ddd E+n form. Middle values keep 3 decimals. Small values keep about 3 to 4
			// significant digits.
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
						// Example: "123456.7" has its '.' at index 6, so it becomes "1.234E+5".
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
				strLegend = strLegend.toUpperCase();
				if(strLegend.indexOf('E') > 5)
				{
					// Keeps the sign and up to four mantissa characters, then adds the exponent
					// part. Example: "-1.23456E-5" becomes "-1.234E-5".
					if(strLegend.substring(0, 1).equals("-")) strLegend = strLegend.substring(0,6) + strLegend.substring(strLegend.indexOf('E'));
					else strLegend = strLegend.substring(0,5) + strLegend.substring(strLegend.indexOf('E'));
				}
			}
			
	    	gl.glRasterPos3d(TabString, LegendDown+sum_interval, LegendDepth);
			glut.glutBitmapString(GLUT.BITMAP_8_BY_13, strLegend);
		}
		
	}
	
	public void drawLogo() {
		// Clears the buffers and resets the modelview. It draws a ±10 quad textured with the bound
		// texture id.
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
	
	public void drawObjBlocking() {
		// Nothing is drawn when no geometry is set. The outline and fill are drawn at z=0.01, just
		// above the z=0 plane.
		if( ibmGeometry == null ) return;
		
		gl.glColor3f(0.0f, 0.0f, 0.0f);
		gl.glLineWidth(3.0f);
		gl.glBegin(GL.GL_LINE_LOOP);{
			for(int i=0; i < ibmGeometry.nPoints; i++){
				gl.glVertex3d(ibmGeometry.x[i], ibmGeometry.y[i], 0.01);
			}
		}gl.glEnd();

		gl.glColor3f(1.0f, 1.0f, 1.0f);
		// A filled GL_POLYGON draws correctly only for convex outlines.
		gl.glBegin(GL.GL_POLYGON);{
			for(int i=0; i < ibmGeometry.nPoints; i++){
				gl.glVertex3d(ibmGeometry.x[i], ibmGeometry.y[i], 0.01);
			}
		}gl.glEnd();
		gl.glColor3f(1.0f, 0.0f, 0.0f);
		
		gl.glLineWidth(1.0f);
	}

}
