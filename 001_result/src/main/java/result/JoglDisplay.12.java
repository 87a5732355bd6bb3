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

public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener, ChangeListener, MouseWheelListener {
	
	int mesh_mode=2;
	double mesh_color_red=0.0;
	double mesh_color_green=0.0;
	double mesh_color_blue=0.0;
	
	int mesh_show_i_end=100;
	int mesh_show_j_end=100;
	int mesh_show_k_end=100;
	int mesh_show_m_end=100;
	int mesh_show_skip_index=0;

	int contourPlotMode;
	boolean setIndexSweeep_i=false;
	boolean setIndexSweeep_j=false;
	boolean setIndexSweeep_k=false;
	boolean setIndexSweeep_m=false;
	boolean setIndexSweeep_x=false;
	boolean setIndexSweeep_y=false;
	boolean setIndexSweeep_z=false;
	boolean sweepIsoSurface;
	int sweepIsoSurfaceValue;
	
	MeshData md;
	MultiZone mzd;

	int n_contour_var; 
	boolean contourDataReady;
	double contourDataMax;
	double contourDataMin;
	
	GL gl;

	
	public void drawMeshPartialJ(int m, int j_in){
		
		int i, j, k;
		int i1,i2,k1,k2;
		int sk=mesh_show_skip_index;
		// Skip values of 0 or below act as 1, which keeps every loop stepping forward.
		sk=(sk>0)?sk:1;
		
		md=mzd.md[m];
		i1=0;i2=md.imax;
		k1=0;k2=md.kmax;
		// A zone with kmax of 1 or less draws nothing here, because this slice runs along i and k.
		if(k2 <= 1) return;

		
		gl.glColor3d(mesh_color_red,mesh_color_green,mesh_color_blue);

		j=j_in;
		
		if(mesh_mode==1){
			gl.glPointSize(2.0f);
			for(k=k1; k < k2; k+=sk){
				for(i=i1; i < i2; i+=sk){
					if(mzd.dataDimension==2){
						gl.glBegin(GL.GL_POINTS);
						// Points are stored k-major: index = k*jmax*imax + j*imax + i, so i varies
						// fastest. Example: imax=10, jmax=5, (i,j,k)=(2,3,1) gives 50+30+2=82.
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
				// A blanked node (dataBlanking 0) ends the current strip and opens a new one, so
				// no line is drawn across a blanked point.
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
		
			// The lines along k are drawn only when the zone has more than one k plane. Under the
			// early return above, this always holds.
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
		
	}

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
		
	}

	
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
	
	
	public void drawBoundarySingle(int m_in){

		int m=m_in;
		
		md=mzd.md[m];

		int i, j, k;
		
		// Boundaries are drawn in light grey with wide lines, ignoring blanking.
		gl.glColor3f(0.7f, 0.7f, 0.7f);

	    
	    gl.glLineWidth(3.0f);

		// Only the first and last k planes are visited: the step is kmax-1, so k goes 0, then
		// kmax-1, then past the end. When kmax is 1, the step is 1 instead, so the loop still
		// ends.
		for(k=0; k<md.kmax; k=((md.kmax==1)?k+1:k+md.kmax-1)){
			
			// Only j=0 and j=jmax-1 are visited. With jmax of 1 the step is 0, so this loop never
			// ends.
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
			
			// Only i=0 and i=imax-1 are visited. With imax of 1 the step is 0, so this loop never
			// ends.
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
		
		// The edges along k, at the four (i,j) corners, exist only for volume zones.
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

		
		// Restores the default width so later drawing is not thick.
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
    		// cellType is used as the node count, and so the edge count, of each cell.
    		linesPerCell=ud.cellType;
    		
    		for(j=0; j<linesPerCell; j++){
    			// A negative neighbour means face j has no adjacent cell, so that edge lies on the
    			// boundary.
    			if(ud.cellNeighborCell[j][i]<0){
    				// Edge j joins node j to node j+1. The last edge wraps back to node 0 to close
    				// the cell.
    				if(j+1<ud.cellType){
		    			n1=ud.nodeIndex[j][i];
		    			n2=ud.nodeIndex[j+1][i];
    				}
    				else{
		    			n1=ud.nodeIndex[j][i];
		    			n2=ud.nodeIndex[0][i];
    				}
    				
	    			gl.glBegin(GL.GL_LINES);
	    			// Unstructured zones are drawn in the z=0 plane.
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
		
		// Contour segments are computed before any zone is drawn.
		findLineContourSegment();
		
			for(m=0; m<mzd.numOfZones; m++){
				// While sweeping m, only the zone at mesh_show_m_end percent of the zone range is
				// drawn. Example: 5 zones at 50 gives (int)(4*0.5)=2.
				if( !setIndexSweeep_m || m==(int)(((double)(mzd.numOfZones-1))*(double)mesh_show_m_end/100.0) ){
					// Mode 0 floods only. Mode 1 draws lines only, and mode 2 draws both, with
					// lines over floods; modes 1 and 2 need contourDataReady.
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
			
			// Sections along x, y or z are drawn only for volume data.
			if(mzd.dataDimension==3&&(setIndexSweeep_x||setIndexSweeep_y||setIndexSweeep_z))
				drawSectionContour();
			
			if(mzd.dataDimension==3){
				// Either every iso-surface is drawn, or only the one picked by
				// sweepIsoSurfaceValue.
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
		
		// A flat data range would divide by zero when mapping to colour, so nothing is drawn.
		if(contourDataMax==contourDataMin) return;
		
		m=m_in;
		md=mzd.md[m];
		
		// The chosen variable must index an existing data array of this zone.
		if(n_contour_var<0 || n_contour_var>=md.nmax) return;

		// In sweep mode only the picked index planes are drawn. x, y and z sweeps draw nothing
		// here.
		if(setIndexSweeep_i||setIndexSweeep_j||setIndexSweeep_k||setIndexSweeep_x||setIndexSweeep_y||setIndexSweeep_z){
			
			if(setIndexSweeep_i){
				// The percentage slider maps onto the index range. Example: imax=11 at 50 gives
				// (int)(10*0.5)=5.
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
				
				// The product of blanking flags is nonzero only when all four corners are active.
				// Any blanked corner skips the cell.
				if(md.dataBlanking[ k*md.jmax*md.imax + j*md.imax + i ]*
						md.dataBlanking[ k*md.jmax*md.imax + jp1*md.imax + i ]*
						md.dataBlanking[ kp1*md.jmax*md.imax + jp1*md.imax + i ]*
						md.dataBlanking[ kp1*md.jmax*md.imax + j*md.imax + i ] ==0 ) continue;
				
				gl.glBegin(GL.GL_POLYGON);

				int iloc,jloc,kloc;
				// The corners go around the cell in order (j,k), (j+1,k), (j+1,k+1), (j,k+1), so
				// the polygon does not cross itself.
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
	    			// weight is the value normalised to [0,1] between the contour bounds. Values
	    			// outside the bounds fall outside that range.
	    			if(contourDataMax>contourDataMin) weight=(md.dataValue[n_contour_var][kloc*md.jmax*md.imax + jloc*md.imax + iloc] - contourDataMin)/(contourDataMax-contourDataMin);
	    			else weight=0.5;
	    			
	    			double rval,gval,bval;
	    			// A blue, cyan, green, yellow, red ramp in quarters. Example: weight 0.6 gives
	    			// (0.6-0.5)/0.25=0.4, so the colour is (0.4, 1, 0).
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
	    			
    				// Each corner gets its own colour, so OpenGL blends the colours across the
    				// polygon.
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

}
