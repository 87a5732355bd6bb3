package result;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements GLEventListener,MouseListener,MouseMotionListener,
             ItemListener, ActionListener, KeyListener, ChangeListener, MouseWheelListener {
	int ProgramMode;
	int buttonClick = 0;
	GLCanvas 	glc;
	boolean 	meshData_Ready;
	double  	rotation_angle;
	double[] 	rotation_cent = new double[3];
	double[]	lastPos = new double[3];
	double[]	curPos = new double[3];
	MeshData	md;
	MultiZone	mzd;
	UnstructuredMesh	usm;
	StructuredMesh		stm;
	GL gl;
	GLU glu;
	
	GeometryOperation	geomOp;
	
	double[] probe_start = new double[3];
	double[] probe_end = new double[3];
	double[] probe_current = new double[3];
	double[] probe_value;
	boolean	 probe_success;
	
	int[] probe_index;
	
	double[] seed1_start = new double[3];
	double[] seed1_end = new double[3];
	double[] seed1_current = new double[3];
	
	int winWidth;
	int winHeight;
	double[]  dataBoxMin = new double[3];
	double[]  dataBoxMax = new double[3];
	double	rot_x;
	double	rot_y;
	double	rot_z;
	int[] m_viewport = new int[4];
	double[] m_model = new double[16];
	double[] m_projection = new double[16];
	// variables not finished at when display function is running
	boolean		resetViewVolmeStarted 	= false;
	boolean 	isMeshTypeStructured;
	int texture;
	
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
		// The window maps onto a square of side widthHeight centred on the rotation centre, with y
		// flipped so that screen-down means negative y.
		double xabs = rotation_cent[0] - widthHeight / 2.0 + px / ((double)winWidth) * widthHeight;
		double yabs = rotation_cent[1] + widthHeight / 2.0 - py / ((double)winHeight) * widthHeight;
		double x = xabs - rot_cent_x;
  	    double y = yabs - rot_cent_y;
		double radius = Math.sqrt( width * width + height * height ) / 2.0;
		double a;
		double d;
	    
		// Points outside the ball radius are pulled back onto its rim, so z is 0 there and the
		// vector still normalizes.
		d = ( x * x + y * y > radius*radius ) ? ( radius / Math.sqrt(x*x+y*y) ) : 1.0;
	    v[0] = x * d;
	    v[1] = y * d;
	    // The inner ternary clamps tiny negative values from rounding so that sqrt never gets a
	    // negative input.
	    v[2] = Math.sqrt(radius*radius - ( v[0]*v[0] + v[1]*v[1] ) > 0 ? radius*radius - (v[0]*v[0] + v[1]*v[1]) : 0);
	    a = 1.0 / Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]);
	    v[0] *= a;  v[1] *= a;  v[2] *= a;

	}
	
	public void rotation_event() {
		double dx, dy, dz;
		if (this.buttonClick == 1 )
		{
			dx = curPos[0] - lastPos[0];
		    dy = curPos[1] - lastPos[1];
		    dz = curPos[2] - lastPos[2];
		    if (dx != 0 || dy != 0 || dz != 0) {
		        // The constant is 180/PI, so the angle is in degrees. Both vectors are unit length
		        // from trackball, so the dot product is the cosine. Rounding can push it just past
		        // 1, and acos then gives NaN.
		        rotation_angle =  57.29577951308232 * Math.acos( curPos[0]*lastPos[0] + curPos[1]*lastPos[1] + curPos[2]*lastPos[2] ); // * 180.0 / PI
		        // The cross product last x cur gives the rotation axis.
		        rot_x   =   lastPos[1]*curPos[2] - lastPos[2]*curPos[1];
		        rot_y   =   lastPos[2]*curPos[0] - lastPos[0]*curPos[2];
		        rot_z   =   lastPos[0]*curPos[1] - lastPos[1]*curPos[0];
		        // lastPos is advanced only when the pointer actually moved, so a zero move keeps
		        // the previous angle and axis.
		        lastPos[0] = curPos[0]; lastPos[1] = curPos[1]; lastPos[2] = curPos[2];
		    }
		}
		glc.repaint();  
	}
	
	public void display(GLAutoDrawable drawable) {
		// The view volume reset is deferred to this point, so GL calls run on the drawing thread
		// with a current context.
		if (resetViewVolmeStarted) resetViewVolumeInner();
	
		gl.glClear( GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		gl.glColor3f(1.0f, 1.0f, 1.0f);
		gl.glViewport(0, 0, winWidth, winHeight);
	    // bind a generated texture while no mesh data is loaded
	    if (!meshData_Ready) {
	    	gl.glEnable(GL.GL_TEXTURE_2D);
	        // A new texture is generated on every frame for as long as no mesh data is loaded.
	        texture = genTexture(gl);	        
	        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
	        Object o = null;
	    }
		if ( mzd != null && mzd.dataDimension > 1 ) {
			plotMeshedData();
		} else if ( mzd != null && mzd.dataDimension == 1) {
			plotXYData();
		}
		if (ProgramMode == 1) prepareModelViewSetting();
		if ( usm != null && !isMeshTypeStructured) plotUnstructuredMesh();
		if (stm != null && isMeshTypeStructured) plotStructuredMesh();
		
		drawZoomBox();
		gl.glFlush();

	}
	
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
	
	public void findProbeCurrent2D ( int x_in, int y_in ) {
		// probe_value is sized once; a later dataset with more variables will not resize it.
		if (probe_value == null) probe_value = new double [mzd.numOfVariables];
		if (mzd.numOfZones > 0) {
			// The structured layout stores zone, i and j. The unstructured one stores zone,
			// element and then one node per corner.
			if (probe_index == null || probe_index.length != 3) probe_index = new int [3];
		} else if (mzd.numOfUZones > 0) {
			if ( probe_index == null || probe_index.length != mzd.ud[0].cellType + 2) 
				probe_index = new int [mzd.ud[0].cellType + 2];
		}
		
		for (int n = 0; n < mzd.numOfVariables; ++n) {
			// -999 marks the variables that no cell was found for.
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
					// The structured search breaks rather than returns, so the unstructured zones
					// below are still searched and can overwrite the result.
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
		int k = 0;
		for (int j = 0; j < jmax - 1; ++j) {
			for (int i = 0; i < imax - 1; ++i) {
				for (int n = 0; n < 2; ++n) {
					// Corner order 0,1,2,3 goes around the cell (i,j), (i+1,j), (i+1,j+1),
					// (i,j+1), so the triangle fans below trace its boundary. k stays 0, so only
					// the first k-plane of the zone is searched.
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
				// A product above zero means the point lies on the same side of both bounds on
				// that axis, i.e. outside the bounding box. Points exactly on a bound give zero
				// and go on to the finer test.
				if ((cell_min[0]-cur_pt[0])*(cell_max[0]-cur_pt[0]) > 0 ||
						(cell_min[1]-cur_pt[1])*(cell_max[1]-cur_pt[1]) > 0)
					continue;
				double tri_area_4, tri_area_2;
				tri_area_4 = 0;
				for (int c = 0; c < 4; ++c) {
					int cp1;
					cp1 = c + 1;
					cp1 = (cp1 < 4) ? cp1 : 0;
				    tri_area_4 += geomOp.triangleAreaInXY( cur_pt, p[c], p[cp1]);
				}
				tri_area_2 = geomOp.triangleAreaInXY( p[0], p[1], p[2] )
			           +
			           geomOp.triangleAreaInXY( p[0], p[2], p[3] );
			    // For a convex cell, the four triangles from the point to each edge sum to the
			    // cell area only when the point is inside; outside, the sum grows. The 0.1% margin
			    // keeps points on an edge from being rejected by rounding.
			    if (tri_area_4 > tri_area_2 * 1.001) continue;
			    else {
			    	double[] v_upp = new double[mzd.numOfVariables];
			    	double[] v_low = new double[mzd.numOfVariables];
			    	// The sentinels of plus and minus 1e10 assume the coordinates stay well inside
			    	// that range.
			    	double y_upp = -1.e10;
			    	double y_low =  1.e10;
			    	for (int c = 0; c < 4; ++c) {
						int cp1;
						cp1 = c + 1;
						cp1 = (cp1 < 4) ? cp1 : 0;
						// An edge is used only when it spans cur_pt's x, so the division below
						// divides by zero only when both ends share that x and equal cur_pt[0].
						// The result is then NaN or infinite.
						if ((p[c][0]-cur_pt[0])*(p[cp1][0]-cur_pt[0]) <= 0) {
						    double y_intersect;
						    y_intersect = p[c][1] + (p[cp1][1]-p[c][1])*(cur_pt[0] - p[c][0])/(p[cp1][0]-p[c][0]);
						    if (y_intersect > y_upp) {
						    	y_upp = y_intersect;
						    	// Interpolation starts at n = 1, so v_upp[0] and v_low[0] stay 0.
						    	// Index 0 is x and is never written to value_out.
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

			    	// When the vertical line meets the cell at a single height, as at a corner,
			    	// there is no span to interpolate across, so the lower value is used as is.
			    	if (y_upp == y_low) {
			    		for (int n = 2; n < mzd.numOfVariables; ++n) {
			    			value_out[n] = v_low[n];
			    		}
			    	} else {
			    		for (int n = 2; n < mzd.numOfVariables; ++n) {
			    			// Linear in y between the two edge crossings, e.g. y_low=0, y_upp=2,
			    			// cur y=0.5 gives v_low + 0.25*(v_upp-v_low). Only slots 2 and up are
			    			// written, so the caller's x and y in slots 0 and 1 stay.
			    			value_out[n] = v_low[n] + (v_upp[n] - v_low[n])*( cur_pt[1] - y_low) / (y_upp - y_low);
			    		}
			    	}
					// probe_index must already hold at least 3 entries; findProbeCurrent2D sizes
					// it before the search.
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
					// nodeIndex is laid out as [corner][element], and each corner points into the
					// shared node array.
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
			    // Here the reference area is the fan from the centroid, not two triangles, so any
			    // cellType gives the polygon area for a convex polygon with its corners in order.
			    tri_area_2 += geomOp.triangleAreaInXY( cent, p[c], p[cp1]);
			}

			if (tri_area_4 > tri_area_2 * 1.001 ) continue;
			else {
				double weight_sum = 0;
				int identical_corner = -1;
				for (int c = 0; c < jmax; ++c) {
					dist_pt_corner[c] = geomOp.calcDistance2Points2D(cur_pt,p[c]);
				    // A point that sits exactly on a corner would give an infinite weight, so that
				    // corner's values are copied instead. The loop breaks early, which leaves the
				    // later weights stale, but they are not read on that path.
				    if (dist_pt_corner[c] == 0) {
				    	identical_corner = c;
				    	break;
				    }
				    weight_corner[c] = 1.0 / dist_pt_corner[c];
				    weight_sum += weight_corner[c]; 
				}
				 if (identical_corner >= 0) {
					 for (int n = 2; n < mzd.numOfVariables; ++n ) {
						 value_out[n] = v[identical_corner][n];
					 }
				 } else {
					 for (int n = 2; n < mzd.numOfVariables; ++n ) {
						 value_out[n] = 0;
						 for (int c = 0; c < jmax; ++c)  {
							 // Inverse-distance weighting, e.g. distances 1 and 3 give weights 1
							 // and 1/3, shares 0.75 and 0.25.
							 value_out[n] += weight_corner[c] / weight_sum * v[c][n]; 
						 }
					 }
				 }
				 probe_index[0] = m;
				 probe_index[1] = i;
				 for (int j = 0; j < jmax; ++j) {
					 // The guard keeps the write within bounds when probe_index was sized from
					 // zone 0's cellType and a later zone has more corners.
					 if (2+j < probe_index.length) probe_index[2+j] = mzd.ud[m].nodeIndex[j][i]; 
				 }
				 return true;
			}    	
		
		} // loop i
		
		return false;
	}
	
	public void findProbeCurrent3D ( int x_in, int y_in ) {
		double[] probe1 = new double[3];
		double[] probe2 = new double[3];
		double[] probe_new = new double[3];
		
		if (probe_value == null) probe_value = new double [mzd.numOfVariables];
		if (mzd.numOfZones > 0) {
			// The structured 3D result records zone, i, j and k, so four slots are needed.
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
			// This picks the point on the projected probe segment at the mouse x. It breaks down,
			// as a division by zero, when the segment is vertical on screen.
			probe_new[n] = probe1[n] + (x_in-probe1[0]) / (probe2[0]-probe1[0])*(probe2[n]-probe1[n]);
		}
		// Unprojecting the window point gives a physical point on the 3D probe line. The stored
		// matrices must come from the last rendered view.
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
	
		// This overwrites the md field as a side effect.
		md = mzd.md[m];
		int imax, jmax, kmax;
		imax = md.imax;
		jmax = md.jmax;
		kmax = md.kmax;
		for (int k = 0; k < kmax - 1; ++k) {
			for (int j = 0; j < jmax - 1; ++j) {
				for (int i = 0; i < imax - 1; ++i) {
					for (int n = 0; n < 3; ++n) {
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
					if ((cell_min[0]-cur_pt[0])*(cell_max[0]-cur_pt[0]) > 0 ||
							(cell_min[1]-cur_pt[1])*(cell_max[1]-cur_pt[1]) > 0 ||
							(cell_min[2]-cur_pt[2])*(cell_max[2]-cur_pt[2]) > 0)
						continue;
					
					double vol_ori, vol_cur;
					// This uses the same volume test as the 2D area check: for a point inside, the
					// six face pyramids sum to the hexahedron volume. Each face lists its corners
					// in a consistent order around it.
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
				    if (vol_cur > vol_ori * 1.001) continue;
				    else {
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
				    		// Variables 0 to 2 are the coordinates and are left as the projected
				    		// point.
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

}
