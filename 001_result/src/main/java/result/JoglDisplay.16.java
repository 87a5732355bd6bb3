package result;

import TextureMapping.TextureReader;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener, ChangeListener, MouseWheelListener {

	GLCanvas glc;
	int PlotMode;
	MultiZone mzd;
	SectionData[] sdis;
	int winWidth, winHeight;
	double[] viewVolMin = new double[3];
	double[] viewVolMax = new double[3];  // corner points of the viewing volume; viewVol[0, 1, 2] - length, width, height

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
							// The eight cell corners are read from a flat i-fastest array: index =
							// k*jmax*imax + j*imax + i. Nodes 0-3 are the bottom face (k), ordered
							// around the face, and nodes 4-7 are the top face (k+1), in the same
							// order.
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
						// The cell is skipped when the variable is constant or when every corner
						// lies strictly on one side of cut_value. A product above 0 means that
						// both extremes have the same sign relative to the cut.
						if( p_min == p_max || (p_min-cut_value)*(p_max-cut_value) > 0. ) continue;

						// The buffer is grown by another 1000 triangles once fewer than 10 slots
						// remain. One cell adds at most n_intersect-2 ≤ 10 triangles, so this
						// margin keeps the writes below in bounds. The old triangles are copied
						// out and back because the new array starts empty.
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
							// Equal ends would make the ratio a division by zero. Edges that do
							// not straddle cut_value give no intersection.
							if (p1[vari] == p2[vari]) continue;
							if ((p1[vari]-cut_value)*(p2[vari]-cut_value) > 0.) continue;
							// This is linear interpolation along the edge. With ends 2 and 6 and a
							// cut of 3, the ratio is 0.25. Every variable is interpolated with it,
							// not only vari.
							ratio = (cut_value -p1[vari])/(p2[vari]-p1[vari]);
							for(n=0; n<mzd.numOfVariables; n++)
								p_intersect[n_intersect][n] =  p1[n]+(p2[n]-p1[n])*ratio;
							n_intersect++;
						}
						// Fewer than 3 points cannot form a polygon.
						if( n_intersect < 3) continue;

						reorderIntersectPoints(n_intersect, p_intersect);
						// The ordered polygon is split as a fan from point 0. n points give n-2
						// triangles.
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
		// Edge e joins the node pairs set out in the e1 chain below. findNextEdges must use the
		// same numbering.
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

						// The buffer is grown by 1000 once fewer than 10 slots remain. One cell
						// group adds at most 10 triangles (12 intersections minus 2). Existing
						// triangles are copied through oldsd because the reallocation discards
						// them.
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

						// Corners are classified against cut_value. Corners exactly equal to it
						// get 0, so they are neither low nor high.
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
							// The loop stops early once every edge has been accounted for.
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

							// An edge whose ends share a class cannot cross the surface.
							if( vertex_low_high[n1] == vertex_low_high[n2] ){
								edge_visited[e1] = true;
								continue;
							}

							// Only edges touching a low vertex start a group. Edges between high
							// and on-plane vertices are just marked visited.
							if( vertex_low_high[n1] == -1 || vertex_low_high[n2] == -1 ){

								// edge_same_side is cleared for each group. It stops the flood
								// fill below from walking back along low-low edges.
								for(e3=0; e3<12; e3++) edge_same_side[e3] = false;

								if(vertex_low_high[n1] == -1){
									nedge[0] = 0;
									findTargetEdgeGroup(n1, nedge, iedge, vertex_low_high, edge_visited, edge_same_side);
								}else{
									nedge[0] = 0;
									findTargetEdgeGroup(n2, nedge, iedge, vertex_low_high, edge_visited, edge_same_side);
								}

								// Groups of fewer than 3 edges are left unmarked, so a later e1
								// may reach them again.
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
								// The edges are marked visited only after a polygon has been
								// formed, so the group is not emitted twice from another starting
								// edge.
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

		// This is a depth-first walk over connected low vertices. Low-low edges are followed and
		// marked, and every edge leaving to a non-low vertex is appended to iedge. nedge is a
		// one-element array so that the count survives the recursion.
		findNextEdges(nstart, inextedge, inextnode);
		for(ne=0; ne<3; ne++){
			// The check for an edge already walked prevents endless recursion between two low
			// neighbours.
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
		// Each node meets exactly three edges. These entries must match the edge-to-node table
		// used in the isosurface loops; any node number above 6 falls to node 7.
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
			// With mipmapping the image is uploaded with GL_RGB8 through GLU. Otherwise only base
			// level 0 is loaded, with no border. Both expect tightly packed unsigned-byte RGB
			// pixels.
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
		// glGenTextures writes a single new name into tmp[0].
		gl.glGenTextures(1, tmp, 0);
		return tmp[0];
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent wheel) {

		int wheel_sensitivity = 10;
		double[] viewPickedPoint = new double[2]; //2D coordinates of the picked point on the view plane

		// No wheel zoom takes place in plot mode 1.
		if( PlotMode == 1) return;

		// The vertical step is scaled by the aspect ratio so that x and y shrink by the same
		// fraction. A window of width 0 makes this a division by zero.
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
			// Wheel rotation above zero zooms in. With winWidth 500 and sensitivity 10, the ratio
			// is (490-10)/500 = 0.96, so the view shrinks by 4%.
			currentRatio = (CRx-CPx)/winWidth;
		}else{
			CRx = wheel_sensitivity;
			CPx = winWidth- wheel_sensitivity;
			CRy = wheel_sensitivity_Y;
			CPy = winHeight- wheel_sensitivity_Y;
			// Wheel rotation at or below zero zooms out with the inverse factor. With winWidth
			// 500, 500/480 is about 1.042, so one step in and one step out restore the view.
			currentRatio = winWidth/(CPx-CRx);
		}

		// Only x and y are copied and changed. The depth range (index 2) is left as it is.
		for(n=0; n<2; n++){
			viewVolMinOld[n] = viewVolMin[n];
			viewVolMaxOld[n] = viewVolMax[n];
		}

		n = 0;
		viewPickedPoint[n] = viewVolMinOld[n] + (viewVolMaxOld[n]-viewVolMinOld[n])*(double)wheel.getX()/winWidth;
		n = 1;
		// Screen y grows downward, so it is flipped against winHeight before it is mapped into
		// view coordinates.
		viewPickedPoint[n] = viewVolMinOld[n] + (viewVolMaxOld[n]-viewVolMinOld[n])*(double)(winHeight-wheel.getY())/winHeight;

		for(n=0; n<2; n++){
			// Zoom keeps the picked point fixed on screen: each side's distance from it is scaled
			// by currentRatio. With min 0, max 100, picked 40 and ratio 0.98, the new range is 0.8
			// to 98.8.
			viewVolMin[n] = viewPickedPoint[n] - (viewPickedPoint[n]-viewVolMinOld[n])*currentRatio;
			viewVolMax[n] = viewPickedPoint[n] + (viewVolMaxOld[n]-viewPickedPoint[n])*currentRatio;
		}
		glc.repaint();
	}

}
