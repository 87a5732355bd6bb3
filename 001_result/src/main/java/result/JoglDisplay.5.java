package result;

import com.sun.opengl.util.GLUT;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLEventListener;
import javax.swing.event.ChangeListener;


/**
 * This Class provides all OpenGL related drawings.
 */
public class JoglDisplay implements GLEventListener,MouseListener,MouseMotionListener,ItemListener,ActionListener,KeyListener,ChangeListener,MouseWheelListener {
 
    
	GLUT glut;
	UnstructuredMesh usm;
	int[] usmAddObjectType = new int[1];
	double[] addObjectCurr_v1 = new double[2];
	double[] addObjectCurr_v2 = new double[2];
	double addObjectCurr_scalar;
	int currentBGElementType;
	String NACANumber;
	int activeTab;
	GL gl;
	boolean controlInput=false;
	int[] clickAccumulated = new int[1];
	double[] phy_x_1stclick = new double[3];

	
	public void drawGeometryData(){
			//first deal with the object currently being added
			if ((activeTab ==1) && (usmAddObjectType[0]>0)) {
				// The first click is shown as a green point while a multi-click object is still
				// being entered.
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
				// The arc is entered in steps: after one click only the full circle is shown as a
				// thin guide, and after the second click the swept arc is drawn over it with the
				// thicker line.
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
					// Each earlier db object stores imax x values then imax y values, so the last
					// object's block starts after the sum of imax*2 over the others. With imax =
					// {4, 6, 5}, the third block starts at 2*4 + 2*6 = 20.
					for (jj=0;jj<usm.geomDBo.n_objects-1;jj++ )
						isum_pre+=usm.geomDBo.imax[jj]*2;
					double[] x = new double[usm.geomDBo.imax[usm.geomDBo.n_objects-1]];
					double[] y = new double[usm.geomDBo.imax[usm.geomDBo.n_objects-1]];
					for (ii=0;ii<usm.geomDBo.imax[usm.geomDBo.n_objects-1];ii++){
						x[ii]=usm.geomDBo.xy[ii+isum_pre];
						// Within a block the y values follow all imax x values of that object, so
						// y[ii] sits imax entries after x[ii].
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
					// Same block layout as the preview case, but the offset is summed up to the
					// object referenced by this geometry entry rather than the last one.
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
			gl.glLineWidth(2.0f);
			// Selected groups are drawn a second time over the blue pass, in red and wider, so the
			// later draw shows on top. Each igeomSelected entry must be a valid geomdata index.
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


	public void drawGeometryDataNodes(){
		//draw the nodes of each GEOM_DATA object on screen
				if (usm.ngeomdata<=0)
					return;
				
				gl.glColor3f(0.0f, 0.0f,0.0f);
				gl.glPointSize(4.0f);
				// All nodes go into a single point batch, so no other GL state call may be placed
				// inside the loops.
				gl.glBegin(gl.GL_POINTS);
				int i,j;
				for (j=0; j<usm.ngeomdata; j++) { //find all objects in every group
				for (i=0;i<usm.geomdata[j].nObject;i++){
					 // A type of 0 or less marks an unused slot, so its control points are
					 // skipped.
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
	
	public void drawBCSelectionBox(){
		if (controlInput&&activeTab==4){
			
			gl.glLineWidth(1.0f);
			// Colour follows drag direction: grey when the second corner lies right of the first,
			// red otherwise, so the user can see which way the box was dragged.
			if (addObjectCurr_v1[0]<addObjectCurr_v2[0])
				gl.glColor3f(0.5f, 0.5f,0.5f);
			else
				gl.glColor3f(1.0f, 0.0f,0.0f);
			drawGeometryRectangle( addObjectCurr_v1, addObjectCurr_v2);
			
		}
	}
	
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
			// A repeated fourth node index marks a triangle stored in the quad layout; only then
			// are three edges walked instead of four.
			if (usm.elmtNodeIndex[i][2]!=usm.elmtNodeIndex[i][3])
				nedge_cell=4;
			else
				nedge_cell=3;
			for (ne=0;ne<nedge_cell;ne++) {
				// Edge ne runs from node ne to node ne+1, wrapping back to node 0 after the last
				// edge of the cell.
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
			// ne_accum starts at -1 so it reaches 0 on the first matching edge; only that edge's
			// end node anchors the zone label.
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
			
			// A zone with no flagged edges leaves node_for_text at -1 and gets no label, which
			// avoids indexing nodeValue with -1.
			if (node_for_text>=0){
			gl.glRasterPos2dv(usm.nodeValue[node_for_text],0);
			//now add text for boundary type
			String bound_str=null;
			bound_str=usm.getBoundaryTypeString(  usm.ibound_zone[nb]);
			glut.glutBitmapString(3, bound_str);
			}
		}
	}
	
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
				// Only the first and last nodes of each edge group are marked, which shows where
				// groups join.
				if ((i<=0)||(i>= (usm.iBEG[nbeg].nNodes-1)) ) {
				n_curr=usm.iBEG[nbeg].iNodes[i];
				gl.glVertex2dv(usm.nodeValue[n_curr],0);
				}
			}
			gl.glEnd();
		
			//now add boundarytype id string at mid point of BEG
			n_curr=usm.iBEG[nbeg].iNodes[(int)(usm.iBEG[nbeg].nNodes/2)];
			gl.glRasterPos3d(usm.nodeValue[n_curr][0],usm.nodeValue[n_curr][1],0.1);
			String bound_str = null;
			bound_str = usm.getBoundaryTypeString( usm.iBEG[nbeg].boundaryTypeValue);
			glut.glutBitmapString(3, bound_str);
			
		}
		// The picked node is drawn larger and black so it stands out from the grey end markers
		// above.
		if (usm.pickedBoundaryNode>-1) {
			gl.glColor3f(0.0f,0.0f,0.0f);
			gl.glPointSize(7.0f);
			gl.glBegin(gl.GL_POINTS);
			int i,n_curr;
			n_curr=usm.pickedBoundaryNode;
			gl.glVertex2dv(usm.nodeValue[n_curr],0);
			gl.glEnd();
		// The head and tail edge groups next to the picked node are overdrawn in thick red. Each
		// value must be a valid iBEG index when it is not negative.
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
	
	
	
	void drawGeometryCircle(double[] cent, double[] start ){
		int i;
		double[] xy =  new double[2];
		double radius=0.0;
		radius = Math.sqrt( (cent[0] - start[0])*(cent[0] - start[0]) 
				+(cent[1] - start[1])*(cent[1] - start[1]));
		int imax=61;
		gl.glBegin(gl.GL_LINE_LOOP);
		for (i=0;i<imax;i++){
			// With a line loop the closing segment joins the last vertex back to the first, so i
			// only runs to imax-1 and 2*pi itself is never emitted twice.
			double ang=2*Math.PI*i/imax;
			xy[0]=cent[0]+radius*Math.cos(ang);
			xy[1]=cent[1]+radius*Math.sin(ang);
			gl.glVertex2dv(xy,0);
		}
		gl.glEnd();
	}
	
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
			// The sweep starts at the angle of the start point around the centre and advances
			// angle_deg converted to radians in imax-1 equal steps, so the last vertex lands
			// exactly at the full sweep. With angle_deg = 90 each step adds 1.5 degrees.
			ang=Math.atan2((start[1]-cent[1]),(start[0]-cent[0]))+((Math.PI)/180)*((angle_deg)*i/(imax-1));
			xy[0]=cent[0]+radius*Math.cos(ang);
			xy[1]=cent[1]+radius*Math.sin(ang);
			gl.glVertex2dv(xy,0);
		}
		gl.glEnd();
	}
	
	void drawGeometryEllipse(double[] cent, double[] corner ){
		int i;
		double[] xy =  new double[2];
		double radius=0.0, ang, a, b;
		// Taking the square root of the square gives the absolute half-axis, so the corner may lie
		// on either side of the centre.
		a=Math.sqrt(Math.pow((corner[0]-cent[0]),2));
		b=Math.sqrt(Math.pow((corner[1]-cent[1]),2));
		int imax=121;
		gl.glBegin(gl.GL_LINE_LOOP);
		for (i=0;i<imax;i++){
			ang=2*Math.PI*i/imax;
			// This is the polar form of an axis-aligned ellipse, r = ab / sqrt(a^2 sin^2 + b^2
			// cos^2). When a and b are both zero it divides zero by zero and yields NaN vertices.
			radius=Math.sqrt((double)(a*a * b*b)/((double)(a*a*(Math.pow((Math.sin(ang)),2))+b*b*((Math.pow((Math.cos(ang)),2))))));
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
	 * p1 and p2 are opposite corners in any order; the other two corners are built by swapping
	 * their x values.
	 */
	void drawGeometryRectangle(double[] p1, double[] p2 ){
		gl.glBegin(gl.GL_LINE_LOOP);
		gl.glVertex2d(p1[0],p1[1]);
		gl.glVertex2d(p2[0],p1[1]);
		gl.glVertex2d(p2[0],p2[1]);
		gl.glVertex2d(p1[0],p2[1]);
		gl.glEnd();
	
	}
	
}
