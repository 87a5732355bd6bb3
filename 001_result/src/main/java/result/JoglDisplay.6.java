package result;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLEventListener;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements GLEventListener,MouseListener,MouseMotionListener,ItemListener,ActionListener,KeyListener, ChangeListener, MouseWheelListener{

	int ProgramMode;
	
	boolean sameAR = true;
	
	MeshData md;
	MultiZone mzd;
	UnstructuredMesh usm;
	
	double addObjectCurr_v1[] = new double[2];
	double addObjectCurr_v2[] = new double[2];
	int currentBGElementType;
	
	int activeTab;
	
	GL gl;
	
	ShowGraph sg;
	
	boolean controlInput=false;
	boolean mouseInput= false;
	int n_X_XY;
	int num_Y_XY;
	int n_Y_XY[];
	int i_start_XY, i_end_XY;
	int j_start_XY, j_end_XY;
	int k_start_XY, k_end_XY;
	double viewAreaMinXY[] = new double[2];
	double viewAreaMaxXY[] = new double[2];
	
	double graphXmin = 10., graphXmax = 10.;
	double graphYmin = 10., graphYmax = 10.;


	double garphmax_range;
	double graphXcent,graphYcent;
	double xLocation, yLocation;
	double phy_move[] = new double[3];

	boolean showSketchSnap;


	/**
	 * Maps unit-frame outline points (x along the chord, y normal to it) onto the segment p1->p2,
	 * rotating and scaling by the segment's direction and length in one step. For example, with
	 * p1=(0,0), p2=(0,2), the point (1,0) lands at (0,2). imax points are read from x and y, and
	 * the loop closes back to the first point.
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
	 * Draws a four-digit NACA section with its leading edge at p1, scaled so the unit chord spans
	 * |p2-p1| and rotated to the p1->p2 direction. The first digit gives max camber in percent,
	 * the second the camber position in tenths, and the rest the thickness in percent. For
	 * example, "2412" gives m=0.02, p=0.4, t=0.12.
	 */
	void drawGeometryAirfoil(double p1[],double p2[],String NACANumber){
		
		// A zero-length chord has no direction to rotate to, so nothing is drawn.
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
		
		// Case 0 clusters points near both the leading and trailing edges, which is where the
		// thickness curve bends fastest.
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
			case 0: N4X[i]=0.5*(1-Math.cos(i*Math.PI/PointNumbers));
			        break;
                        case 1: N4X[i]=1.-Math.cos(i*Math.PI/(2*PointNumbers)); 
			        break;
                        case 2: N4X[i] = Math.cos(i*Math.PI/(2*PointNumbers));
                                break;
                        case 3: N4X[i]= (i)*Chord/PointNumbers;
                                break;
			}
			
			// Half-thickness at each station. With x=1 the coefficients sum to 0.0021, so the
			// trailing edge keeps a small nonzero thickness.
			Yt[i]=5*t*(A0*Math.sqrt(N4X[i])+A1*N4X[i]+A2*N4X[i]*N4X[i]+A3*N4X[i]*N4X[i]*N4X[i]+A4*Math.pow(N4X[i],4.));
			// With p==0 there is no camber line, and dividing by p below would give a division by
			// zero, so the section is symmetric about the chord.
			if(p==0.){
				Xu[i]=N4X[i];
				Yu[i]=Yt[i];
				Xl[i]=N4X[i];
				Yl[i]=-Yt[i];
			}
			else{
				double dYc;
				// The camber line is two parabolas that join at x=p with zero slope there. dYc is
				// its slope, used to offset the surfaces normal to the camber line.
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
				// The outline runs from the trailing edge along the lower surface to the leading
				// edge, then back along the upper surface. The upper pass starts at index
				// PointNumbers and overwrites the shared leading-edge point, so no vertex is
				// doubled.
				XCoordinate[j] = Xl[PointNumbers-j ];
				YCoordinate[j] = Yl[PointNumbers-j];
			}
			for(int j=0;j<=PointNumbers;j++){
				XCoordinate[PointNumbers+j] = Xu[j] ;
				YCoordinate[PointNumbers+j] = Yu[j];
			}
		}
		else{
			for(int j=0;j<=PointNumbers;j++){
				XCoordinate[j] = Xl[PointNumbers-j];
				YCoordinate[j] = Yl[PointNumbers-j];
			}
			for(int j=0;j<=PointNumbers;j++){
				XCoordinate[PointNumbers+j] = Xu[j];
				YCoordinate[PointNumbers+j] = Yu[j];
			}
		}
	
		// Upper entries end at 2*PointNumbers, which gives 2*PointNumbers+1 valid points. The last
		// slot of the coordinate arrays is never filled.
		int imax=2*PointNumbers +1;
		
		//rotation and scaling
		double rot_ang=Math.atan2(p2[1]-p1[1],p2[0]-p1[0]);
		double length=Math.sqrt((p2[0]-p1[0])*(p2[0]-p1[0])+(p2[1]-p1[1])*(p2[1]-p1[1]));

		// Each point is scaled, then rotated about p1 using polar form (radius and angle added to
		// the chord angle), then translated to p1.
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
			// Node coordinates are read as two doubles starting at offset 0 of each nodeValue row.
			gl.glVertex2dv(usm.nodeValue[i], 0);

		}
		gl.glEnd();
	}
	
	public void plotUnstructuredMeshFront() {
		if (usm.nfront <= 0) return;

		gl.glColor3f(0f,0f,0f);
		gl.glLineWidth(2f);
		
		for (int nf=0; nf<usm.nfront; nf++) {
			
			// Fronts flagged in frontALM are drawn red only while ALMactive is set. All other
			// fronts are drawn green.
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
			// Triangles repeat their third node in slot 4, so the fourth vertex is skipped when it
			// equals the third.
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
			// Same rule as the outline: a repeated third node means a triangle.
			if(node4!=node3) gl.glVertex2dv(usm.nodeValue[node4], 0);				
				
			gl.glEnd();
		}
	}
	
	public void drawMovingSnap(){
		// The snap marker shows only in mode 1 on tab 1 or 2, while mouse or control input is
		// active and snapping is on.
		if(( mouseInput || controlInput) && ProgramMode==1 && showSketchSnap&& ( activeTab==1 || activeTab==2 ) ){
			
			
			gl.glColor3f(1.f,0.f,0.f);
			gl.glPointSize(7.f);
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3dv(phy_move,0);
			gl.glEnd();
					
		}
	}
	
	public void drawBackgroundGrid() {

		// Previews the element currently being added. Unknown type codes fall back to a line.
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
		
		// Committed background elements come after this point. Without a background grid, only the
		// preview is drawn.
		if (usm.bgrid == null || usm.bgrid.nElement <= 0) return;
			
		
		double spacing_min = 1.0e10;
		double spacing_max = 0;

		for (int i=0; i<usm.bgrid.nElement; i++) {
			// Spacing extremes drive a color ramp from red at the smallest spacing to blue at the
			// largest.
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
				// b is 0 at the minimum spacing and 1 at the maximum. For example, with spacings
				// 1..5, a spacing of 2 gives b=0.25.
				double b = (usm.bgrid.spacing[i] - spacing_min) / (spacing_max - spacing_min);
				gl.glColor3d(1.0 - b, 0.0, b);
			}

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

	public void setRangeXY() {

		// Structured zones take precedence over unstructured ones. When neither kind exists, the
		// previous range values stay in place.
		if (mzd.numOfZones > 0) {
			setRangeXY_MD();
		}
		else if (mzd.numOfUZones > 0) {
			setRangeXY_UD();
		}

		if(sameAR){
			// The same square extent, with a 1% margin, is used on both axes so that shapes keep
			// their aspect ratio.
			viewAreaMinXY[0]=graphXcent - 0.5 * garphmax_range * 1.01;
			viewAreaMaxXY[0]=graphXcent + 0.5 * garphmax_range * 1.01;
			viewAreaMinXY[1]=graphYcent - 0.5 * garphmax_range * 1.01;
			viewAreaMaxXY[1]=graphYcent + 0.5 * garphmax_range * 1.01;

			double graphYminAR=graphYcent - 0.5 * garphmax_range;
			double graphYmaxAR=graphYcent + 0.5 * garphmax_range;

			// Decimal strings longer than 24 characters are cut back so the text fields stay
			// readable.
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

			// A zero-width range is widened slightly. Only one axis is adjusted per call, because
			// of the else.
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


		// Indices are stored 0-based and shown 1-based.
		sg.jtirimin.setText(String.valueOf(i_start_XY + 1));
		sg.jtirimax.setText(String.valueOf(i_end_XY + 1));
		sg.jtirjmin.setText(String.valueOf(j_start_XY + 1));
		sg.jtirjmax.setText(String.valueOf(j_end_XY + 1));
		sg.jtirkmin.setText(String.valueOf(k_start_XY + 1));
		sg.jtirkmax.setText(String.valueOf(k_end_XY + 1));
	}

	/**
	 * Finds the data extent along an i, j, or k line in each zone. The min/max values carry over
	 * across zones, and the centre and range are recomputed after each zone.
	 */
	public void setRangeXY_MD()
	{


		// Sentinel values. If no point falls inside any zone, the range stays inverted, from 1e10
		// down to -1e10.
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
			// Only the first index range with end greater than start is walked. If all three
			// ranges are single points, ijkmax is 0 and nothing is sampled.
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

					// Points outside this zone's bounds are skipped, since the index range may
					// exceed a smaller zone.
					if(i<0||i>=md.imax ||j<0||j>=md.jmax||k<0||k>=md.kmax) continue;

					// The data is stored flat in i-fastest order: index = (k*jmax + j)*imax + i.
					graphXmin = ( graphXmin < md.dataValue[n_X_XY][k * md.jmax * md.imax + j * md.imax + i] ? graphXmin : md.dataValue[n_X_XY][k * md.jmax * md.imax + j * md.imax + i]);
					graphXmax = ( graphXmax > md.dataValue[n_X_XY][k * md.jmax * md.imax + j * md.imax + i] ? graphXmax : md.dataValue[n_X_XY][k * md.jmax * md.imax + j * md.imax + i]);

					for (int n=0; n<num_Y_XY; n++) {
						graphYmin = ( graphYmin < md.dataValue[n_Y_XY[n]][k * md.jmax * md.imax + j * md.imax + i] ? graphYmin : md.dataValue[n_Y_XY[n]][k * md.jmax * md.imax + j * md.imax + i]);
						graphYmax = ( graphYmax > md.dataValue[n_Y_XY[n]][k * md.jmax * md.imax + j * md.imax + i] ? graphYmax : md.dataValue[n_Y_XY[n]][k * md.jmax * md.imax + j * md.imax + i]);
					}
				}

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

			// The larger of the two spans sets the square extent used when sameAR is on.
			garphmax_range = (graphXmax - graphXmin > graphYmax - graphYmin ?
					graphXmax - graphXmin : graphYmax - graphYmin);
		}
	}
}
