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
	double[] mvmatrix = new double[16];
	int section_variable;
	double section_value;
	boolean section_started;
	int iso_variable;
	int iso_level;
	boolean iso_started;
	MultiZone mzd;
	int n_contour_var;
	int n_contour_level;
	GL gl;
	GeometryOperation geomOp;
	MessageBox mb;
	SectionData[] sd=new SectionData[3];
	int numOfIsoSurfaces;
	SectionData[] sdis;
	public void setBlanking(int vari,double cut_value){
		int m;
		for(m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=1;
					}
				}
			}
		}
		// Blanking is first reset to 1 for every node in every zone, so a negative variable index
		// clears all blanking.
		if(vari<0)
			return;
		for(m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						// Nodes below cut_value are set to 0; this uses the same flat layout and
						// must match how dataBlanking is sized.
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]<cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=0;
						}
					}
				}
			}
		}
	}
	/**
	 * Unlike setBlanking this does not reset first, so repeated calls accumulate blanked nodes.
	 */
	public void setBlankingLess(int vari,double cut_value){
		if(vari<0)
			return;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]<cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=0;
						}
					}
				}
			}
		}
	}
	/**
	 * Sets nodes below cut_value back to 1, undoing setBlankingLess for that range.
	 */
	public void setBlankingLessReset(int vari,double cut_value){
		if(vari<0)
			return;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]<cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=1;
						}
					}
				}
			}
		}
	}
	public void setBlankingMore(int vari,double cut_value){
		if(vari<0)
			return;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]>cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=0;
						}
					}
				}
			}
		}
	}
	public void setBlankingMoreReset(int vari,double cut_value){
		if(vari<0)
			return;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			for(int i=i1;i<i2;i++){
				for(int j=j1;j<j2;j++){
					for(int k=k1;k<k2;k++){
						if(mzd.md[m].dataValue[vari][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]>cut_value){
							mzd.md[m].dataBlanking[k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i]=1;
						}
					}
				}
			}
		}
	}
	/**
	 * Only records the request; the geometry is built later by findSectionGeometryExec, which
	 * presumably runs where gl is current, since reorderIntersectPoints uses it.
	 */
	public void findSectionGeometry(int vari, double cut_value){
		section_variable=vari;
		section_value=cut_value;
		section_started=true;
	}
	public void findSectionGeometryExec(int vari, double cut_value){
		double[][] p=new double[8][mzd.numOfVariables];
		SectionData oldsd=new SectionData();
		int data_alloc_current=0;
		int data_alloc_max=1000;
		
		double[] p1=new double[mzd.numOfVariables];
		double[] p2=new double[mzd.numOfVariables];
		double[][] p_intersect=new double[12][mzd.numOfVariables];
		
		// sd[vari] must already exist; vari also serves as the slot index, so it must be 0..2.
		sd[vari].elmt_max=0;
		data_alloc_current=0;
		sd[vari].nodeValue=new double[mzd.numOfVariables][3][data_alloc_current+data_alloc_max];
		data_alloc_current+=data_alloc_max;
		for(int m=0;m<mzd.numOfZones;m++){
			int i1=0;
			// Flat index layout is i fastest, then j, then k: index = k*jmax*imax + j*imax + i;
			// e.g. imax=4, jmax=3 gives (i=1,j=2,k=1) at 12+8+1=21.
			int i2=mzd.md[m].imax;
			int j1=0;
			int j2=mzd.md[m].jmax;
			int k1=0;
			int k2=mzd.md[m].kmax;
			// Loops stop one short of each dimension because each cell reads its +1 neighbours.
			for(int i=i1;i<i2-1;i++){
				for(int j=j1;j<j2-1;j++){
					for(int k=k1;k<k2-1;k++){
						for(int n=0;n<mzd.numOfVariables;n++){
							// Corners 0-3 are the k face in order around the quad, 4-7 the same on
							// k+1, so edges 0-3, 4-7 and the verticals 8-11 follow.
							p[0][n]=mzd.md[m].dataValue[n][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i];
							p[1][n]=mzd.md[m].dataValue[n][k*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+(i+1)];
							p[2][n]=mzd.md[m].dataValue[n][k*mzd.md[m].jmax*mzd.md[m].imax+(j+1)*mzd.md[m].imax+(i+1)];
							p[3][n]=mzd.md[m].dataValue[n][k*mzd.md[m].jmax*mzd.md[m].imax+(j+1)*mzd.md[m].imax+i];
							p[4][n]=mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+i];
							p[5][n]=mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax+j*mzd.md[m].imax+(i+1)];
							p[6][n]=mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax+(j+1)*mzd.md[m].imax+(i+1)];
							p[7][n]=mzd.md[m].dataValue[n][(k+1)*mzd.md[m].jmax*mzd.md[m].imax+(j+1)*mzd.md[m].imax+i];
						}
						double p_min,p_max;
						p_min=p[0][vari];
						p_max=p[0][vari];
						for(int c=1;c<8;c++){
							p_min=(p[c][vari]<p_min)?p[c][vari]:p_min;
							p_max=(p[c][vari]>p_max)?p[c][vari]:p_max;
						}
						// A flat cell yields no crossing edges and would divide by zero in the
						// edge ratio.
						if(p_min==p_max)
							continue;
						// Product > 0 means all corners lie on the same side of cut_value, so the
						// cell is skipped.
						if((p_min-cut_value)*(p_max-cut_value)>0)
							continue;
						// Grow by 1000 when fewer than 10 slots remain; one cell adds at most 10
						// triangles (12 intersections minus 2), so capacity never runs out
						// mid-cell.
						if(data_alloc_current-sd[vari].elmt_max<10){
							oldsd.elmt_max=sd[vari].elmt_max;
							oldsd.nodeValue=new double[mzd.numOfVariables][3][sd[vari].elmt_max];
							for(int c=0;c<oldsd.elmt_max;c++){
								for(int c1=0;c1<mzd.numOfVariables;c1++){
									for(int c2=0;c2<3;c2++){
										oldsd.nodeValue[c1][c2][c]=sd[vari].nodeValue[c1][c2][c];
									}
								}
							}
							sd[vari].nodeValue=new double[mzd.numOfVariables][3][data_alloc_current+data_alloc_max];
							data_alloc_current+=data_alloc_max;
							for(int c=0;c<oldsd.elmt_max;c++){
								for(int c1=0;c1<mzd.numOfVariables;c1++){
									for(int c2=0;c2<3;c2++){
										sd[vari].nodeValue[c1][c2][c]=oldsd.nodeValue[c1][c2][c];
									}
								}
							}
						}
						int n_intersect=0;
						for(int e=0;e<12;e++){
							int n1,n2;
							if(e==0){
								n1=0; n2=1;
							}
							else if(e==1){
								n1=1; n2=2;
							}
							else if(e==2){
								n1=2; n2=3;
							}
							else if(e==3){
								n1=3; n2=0;
							}
							else if(e==4){
								n1=4; n2=5;
							}
							else if(e==5){
								n1=5; n2=6;
							}
							else if(e==6){
								n1=6; n2=7;
							}
							else if(e==7){
								n1=7; n2=4;
							}
							else if(e==8){
								n1=0; n2=4;
							}
							else if(e==9){
								n1=1; n2=5;
							}
							else if(e==10){
								n1=2; n2=6;
							}
							else{
								n1=3; n2=7;
							}
							for(int n=0;n<mzd.numOfVariables;n++){
								p1[n]=p[n1][n];
								p2[n]=p[n2][n];
							}
							// Equal end values would make the ratio divide by zero.
							if(p1[vari]==p2[vari])
								continue;
							if((p1[vari]-cut_value)*(p2[vari]-cut_value)>0)
								continue;
							// Linear interpolation along the edge; e.g. p1=2, p2=6, cut=3 gives
							// ratio 0.25, applied to every variable including coordinates.
							double ratio=(cut_value-p1[vari])/(p2[vari]-p1[vari]);
							for(int n=0;n<mzd.numOfVariables;n++){
								p_intersect[n_intersect][n]=p1[n]+(p2[n]-p1[n])*ratio;
							}
							n_intersect++;
						}
						
						// Fewer than three crossings cannot form a polygon.
						if(n_intersect<3)
							continue;
						reorderIntersectPoints(n_intersect,p_intersect);
						// Fan triangulation from point 0; this relies on the points being in
						// angular order from reorderIntersectPoints.
						for(int e=0;e<n_intersect-2;e++){
							for(int n=0;n<mzd.numOfVariables;n++){
								sd[vari].nodeValue[n][0][sd[vari].elmt_max]=p_intersect[0][n];
								sd[vari].nodeValue[n][1][sd[vari].elmt_max]=p_intersect[e+1][n];
								sd[vari].nodeValue[n][2][sd[vari].elmt_max]=p_intersect[e+2][n];
							}
							sd[vari].elmt_max++;
						}
					}
				}
			}
		}
		
	}
	/**
	 * Sorts the np intersection points by angle around their centroid in the section plane; the
	 * first three variables are taken as x,y,z.
	 */
	public void reorderIntersectPoints(int np,double[][] p){
		double[][] p_temp=new double[np][mzd.numOfVariables];
		double[][] p_new=new double[np][3];
		double[] ang_new=new double[np];
		int[] p_order=new int[np];
		double[] p_cent=new double[3];
		double[] v1=new double[3];
		double[] v2=new double[3];
		double[] v_normal=new double[3];
		double[] v_zaxis=new double[3];
		double[] v_rot=new double[3];
		
		for(int n=0;n<3;n++){
			p_cent[n]=0;
			for(int i=0;i<np;i++){
				p_cent[n]+=p[i][n];
			}
			p_cent[n]/=np;
		}
		for(int n=0;n<3;n++){
			v1[n]=p[0][n]-p_cent[n];
		}
		geomOp.vectorNormalize(v1);
		int i;
		for(i=1;i<np;i++){
			for(int n=0;n<3;n++){
				v2[n]=p[i][n]-p_cent[n];
			}
			geomOp.vectorNormalize(v2);
			// Searches for a second direction not nearly parallel to v1 (cosine under 0.99) to
			// define the plane normal.
			if(geomOp.vectorDotProduct(v1,v2)<0.99)
				break;
		}
		// All points are collinear with the centroid, so the order is left unchanged.
		if(i==np)
			return;
		geomOp.vectorCrossProduct(v1,v2,v_normal);
		geomOp.vectorNormalize(v_normal);
		v_zaxis[0]=0;
		v_zaxis[1]=0;
		v_zaxis[2]=1;
		geomOp.vectorCrossProduct(v_normal,v_zaxis,v_rot);
		// Normal already parallel to z; any axis works since the rotation angle is then 0 or 180
		// degrees.
		if(geomOp.vectorLength(v_rot)<1e-10){
			v_rot[0]=0;
			v_rot[1]=0;
			v_rot[2]=1;
		}
		geomOp.vectorNormalize(v_rot);
		// The GL matrix stack is used only to build the rotation; push/pop leaves the current
		// modelview untouched, but gl must be current on this thread.
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glRotated(Math.acos(v_normal[2])*180.0/Math.PI,v_rot[0],v_rot[1],v_rot[2]);
		gl.glTranslated(-p_cent[0],-p_cent[1],-p_cent[2]);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX,mvmatrix,0);
		gl.glPopMatrix();
		// mvmatrix now moves the points into a frame centred on p_cent whose z axis is the section normal
		
		for(int i1=0;i1<np;i1++){
			// A copy is needed because p is overwritten in sorted order below.
			for(int n1=0;n1<mzd.numOfVariables;n1++){
				p_temp[i1][n1]=p[i1][n1];
			}
		}
		for(int i1=0;i1<np;i1++){
			// mvmatrix is column-major, so elements 12-14 are the translation.
			p_new[i1][0]=mvmatrix[0]*p_temp[i1][0]+mvmatrix[4]*p_temp[i1][1]+mvmatrix[8]*p_temp[i1][2]+mvmatrix[12];
			p_new[i1][1]=mvmatrix[1]*p_temp[i1][0]+mvmatrix[5]*p_temp[i1][1]+mvmatrix[9]*p_temp[i1][2]+mvmatrix[13];
			p_new[i1][2]=mvmatrix[2]*p_temp[i1][0]+mvmatrix[6]*p_temp[i1][1]+mvmatrix[10]*p_temp[i1][2]+mvmatrix[14];
		}
		for(int i1=0;i1<np;i1++){
			ang_new[i1]=Math.atan2(p_new[i1][1],p_new[i1][0]);
		}
		for(i=0;i<np;i++){
			p_order[i]=i;
		}
		// Selection-style swap sort by angle, carrying original indices in p_order; np is at most
		// 12.
		for(i=0;i<np-1;i++){
			for(int j=i+1;j<np;j++){
				if(ang_new[j]<ang_new[i]){
					double angtmp=ang_new[j];
					ang_new[j]=ang_new[i];
					ang_new[i]=angtmp;
					int p_ordertmp=p_order[j];
					p_order[j]=p_order[i];
					p_order[i]=p_ordertmp;
				}
			}
		}
		for(i=0;i<np;i++){
			for(int n=0;n<mzd.numOfVariables;n++){
				p[i][n]=p_temp[p_order[i]][n];
			}
		}
		
	}
	public void removeSectionGeometry(int vari){
		sd[vari].elmt_max=0;
	}
	
	/**
	 * Only records the request; the work happens in findIsoSurface3DExec.
	 */
	public void findIsoSurface3D(){
		mb=new MessageBox("Wait","Calculating Iso Surfaces...");
		iso_variable=n_contour_var;
		iso_level=n_contour_level;
		iso_started=true;
	}
	public void findIsoSurface3DExec(){
		int m;
		double value;
		
		numOfIsoSurfaces=iso_level;
		sdis=new SectionData[iso_level];
		for(m=0;m<iso_level;m++){
			sdis[m]=new SectionData();
			sdis[m].elmt_max=0;
		}
		// A constant variable gives no surfaces, but sdis still holds iso_level empty entries.
		if(mzd.mzdataMax[iso_variable]==mzd.mzdataMin[iso_variable])
			return;
		ShowProgress sp1=new ShowProgress();
		for(m=0;m<iso_level;m++){
			sp1.jobPercent(m+1,iso_level,(int)((double)(m+1)/iso_level*100.0));
			// Levels span min to max inclusive; e.g. min 0, max 10, iso_level 3 gives 0, 5, 10. An
			// iso_level of 1 divides 0 by 0 and yields NaN.
			value=mzd.mzdataMin[iso_variable]+(mzd.mzdataMax[iso_variable]-mzd.mzdataMin[iso_variable])*((double)m/(iso_level-1));
			findIsoSurface3DSingle(m,iso_variable,value);
		}
		sp1.dispose();
	}
}
