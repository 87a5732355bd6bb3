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

public class JoglDisplay
           implements GLEventListener , 
          MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener,
                                    ChangeListener, MouseWheelListener { 

  int contourPlotMode;

  boolean setIndexSweeep_i = false;
  boolean setIndexSweeep_j = false;
  boolean setIndexSweeep_k = false;
  boolean setIndexSweeep_m = false;
  boolean setIndexSweeep_x = false;
  boolean setIndexSweeep_y = false;
  boolean setIndexSweeep_z = false;


  MeshData md;//ローカル変数
  MultiZone mzd;//全てのデータ保存

  int n_contour_var;
  int n_contour_level;
  double contourDataMax;
  double contourDataMin;

  GL gl;

  int mesh_show_i_end = 100;
  int mesh_show_j_end = 100;
  int mesh_show_k_end = 100;
  int mesh_show_m_end = 100;

  int mesh_show_skip_index = 0;


  /**
   * Fills the constant-j plane of zone m with per-vertex colours from the contour variable. This
   * assigns the shared md field as a side effect and must be called with a current GL context in
   * gl.
   */
  public void drawContourSingleFloodPartialJ(int m_in, int j_in){

    int sk = mesh_show_skip_index;
    sk = sk>0 ? sk : 1;

    // A zero-width range would make the weight division meaningless, so nothing is drawn; this
    // makes the 0.5 fallback below reachable only when max is below min.
    if(contourDataMax == contourDataMin) return;

    int m =m_in;
    md = mzd.md[m];
    if(n_contour_var<0 || n_contour_var >=md.nmax) return;

    int j=j_in;
      // Stepping by sk keeps k+sk inside the grid; with sk larger than kmax-1 no cells are drawn.
      // For example, kmax 10 and sk 3 visit k = 0, 3, 6, leaving the last strip past 9 out.
      for(int k=0; k<md.kmax-sk; k+=sk){
        int kp1 = k+sk;
        for(int i=0; i<md.imax-sk; i+=sk){
          int ip1 = i+sk;

          // The quad is drawn only when all four corner blanking values are non-zero; any single
          // zero corner drops the whole cell, so a blanked node hides every cell that touches it.
          if( (md.dataBlanking[k   * (md.jmax * md.imax) + j * md.imax + i]
                *md.dataBlanking[k   * (md.jmax * md.imax) + j * md.imax + ip1]
                *md.dataBlanking[kp1 * (md.jmax * md.imax) + j * md.imax + ip1]
                *md.dataBlanking[kp1 * (md.jmax * md.imax) + j * md.imax + i])!=0){

            gl.glBegin(GL.GL_POLYGON);



            // Corners go (i,k), (i,k+sk), (i+sk,k+sk), (i+sk,k) so the polygon walks the cell
            // perimeter in order; swapping two entries would give a self-crossing quad.
            for(int p=0; p<4;p++){
              int iloc;
              int jloc;
              int kloc;
              if(p==0){
                iloc = i; jloc = j; kloc = k;
              }
              else if(p==1){
                iloc = i; jloc = j; kloc = kp1;
              }
              else if(p==2){
                iloc = ip1; jloc = j; kloc = kp1;
              }
              else{
                iloc = ip1; jloc = j; kloc = k;
              }

              double weight;
              // Weight maps the value linearly onto 0..1 across the contour range; values outside
              // the range give weights below 0 or above 1. For example, with min 0, max 10 and a
              // value of 5, the weight is 0.5.
              if(contourDataMax>contourDataMin) weight =
                                                  (md.dataValue[n_contour_var][ kloc*(md.jmax* md.imax) + jloc*md.imax + iloc] - contourDataMin)
                                                  /(contourDataMax-contourDataMin);
              else weight = 0.5;


              double rval,gval,bval;

              //青→水色→緑→黄→赤
              if(weight<=0.25){
                weight /= 0.25;
                rval = 0 ;
                gval = weight;
                bval = 1;
              }
              else if(weight<=0.5){
                weight = (weight - 0.25)/0.25;
                rval = 0 ;
                gval = 1;
                bval = 1-weight;
              }
              else if(weight<=0.75){
                weight = (weight - 0.5)/0.25;
                rval = weight ;
                gval = 1;
                bval = 0;
              }
              else{
                weight = (weight - 0.75)/0.25;
                rval = 1 ;
                gval = 1 - weight;
                bval = 0;
              }

              gl.glColor3d(rval,gval,bval);


              // Vertices use variables 0 and 1 (and 2 in 3D) as coordinates, so the data must hold
              // the grid position in its first slots; for any other dimension only the colour is
              // set and no vertex is sent.
              if(mzd.dataDimension == 2) gl.glVertex3d(md.dataValue[0][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                         md.dataValue[1][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                         0);
              else if(mzd.dataDimension == 3) gl.glVertex3d(md.dataValue[0][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                              md.dataValue[1][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                              md.dataValue[2][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc]);

            }
            gl.glEnd();

          }

        }
      }

  }




  /**
   * Same as the J version, but fills the constant-k plane, which is the plane used for 2D data
   * where kmax is usually 1.
   */
  public void drawContourSingleFloodPartialK(int m_in, int k_in){

    int sk = mesh_show_skip_index;
    sk = sk>0 ? sk : 1;

    if(contourDataMax == contourDataMin) return;

    int m =m_in;
    md = mzd.md[m];
    if(n_contour_var<0 || n_contour_var >=md.nmax) return;

    int k=k_in;
      for(int j=0; j<md.jmax-sk; j+=sk){
        int jp1 = j+sk;
        for(int i=0; i<md.imax-sk; i+=sk){
          int ip1 = i+sk;

          // All four corners must be unblanked for the cell to be drawn, as in the J version.
          if( (md.dataBlanking[k * (md.jmax * md.imax) + j   * md.imax + i]
                *md.dataBlanking[k * (md.jmax * md.imax) + j   * md.imax + ip1]
                *md.dataBlanking[k * (md.jmax * md.imax) + jp1 * md.imax + ip1]
                *md.dataBlanking[k * (md.jmax * md.imax) + jp1 * md.imax + i])!=0){

            gl.glBegin(GL.GL_POLYGON);



            // The corner order (i,j), (i+sk,j), (i+sk,j+sk), (i,j+sk) walks the cell perimeter.
            for(int p=0; p<4;p++){
              int iloc;
              int jloc;
              int kloc;
              if(p==0){
                iloc = i; jloc = j; kloc = k;
              }
              else if(p==1){
                iloc = ip1; jloc = j; kloc = k;
              }
              else if(p==2){
                iloc = ip1; jloc = jp1; kloc = k;
              }
              else{
                iloc = i; jloc = jp1; kloc = k;
              }

              double weight;
              if(contourDataMax>contourDataMin) weight =
                                                  (md.dataValue[n_contour_var][ kloc*(md.jmax* md.imax) + jloc*md.imax + iloc] - contourDataMin)
                                                  /(contourDataMax-contourDataMin);
              else weight = 0.5;


              double rval,gval,bval;

              //青→水色→緑→黄→赤
              if(weight<=0.25){
                weight /= 0.25;
                rval = 0 ;
                gval = weight;
                bval = 1;
              }
              else if(weight<=0.5){
                weight = (weight - 0.25)/0.25;
                rval = 0 ;
                gval = 1;
                bval = 1-weight;
              }
              else if(weight<=0.75){
                weight = (weight - 0.5)/0.25;
                rval = weight ;
                gval = 1;
                bval = 0;
              }
              else{
                weight = (weight - 0.75)/0.25;
                rval = 1 ;
                gval = 1 - weight;
                bval = 0;
              }

              gl.glColor3d(rval,gval,bval);


              if(mzd.dataDimension == 2) gl.glVertex3d(md.dataValue[0][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                         md.dataValue[1][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                         0);
              else if(mzd.dataDimension == 3) gl.glVertex3d(md.dataValue[0][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                              md.dataValue[1][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc],
                                                              md.dataValue[2][kloc*(md.jmax* md.imax)+jloc*md.imax +iloc]);

            }
            gl.glEnd();

          }

        }
      }

  }

  /**
   * Draws precomputed contour segments for structured zone m. It returns early for 3D data, so the
   * 3D vertex branch below is never reached from here.
   */
  public void drawContourSingleLine(int m_in){

    if(this.mzd.dataDimension == 3) return;

    if(contourDataMax == contourDataMin) return;

    int m =m_in;
    md = mzd.md[m];
    if(n_contour_var<0 || n_contour_var >=md.nmax) return;


    for(int ilevel=0; ilevel<this.n_contour_level; ilevel++){
      for(int i =0; i<md.contourCount[ilevel]; i++){


        double weight;
        // The level index spreads evenly over 0..1, so the first level is blue and the last is
        // red. With only one level the divisor is 0: the weight becomes NaN, all comparisons fail,
        // and the last branch gives NaN green.
        weight = (double)ilevel/(double)(this.n_contour_level-1);


        double rval,gval,bval;

        //青→水色→緑→黄→赤
        if(weight<=0.25){
          weight /= 0.25;
          rval = 0 ;
          gval = weight;
          bval = 1;
        }
        else if(weight<=0.5){
          weight = (weight - 0.25)/0.25;
          rval = 0 ;
          gval = 1;
          bval = 1-weight;
        }
        else if(weight<=0.75){
          weight = (weight - 0.5)/0.25;
          rval = weight ;
          gval = 1;
          bval = 0;
        }
        else{
          weight = (weight - 0.75)/0.25;
          rval = 1 ;
          gval = 1 - weight;
          bval = 0;

        }


        // Mode 2 draws every contour line in black, and the colour computed above is ignored.
        if(this.contourPlotMode==2){
          gl.glColor3d(0,0,0);
        }
        else{
          gl.glColor3d(rval,gval,bval);
        }

        // Each segment gets its own begin/end pair holding one two-vertex line.
        gl.glBegin(GL.GL_LINES);

        if(this.mzd.dataDimension == 2) {
          gl.glVertex3d(md.contourStartX[md.convert2to1_contour(ilevel, i)]
              ,md.contourStartY[md.convert2to1_contour(ilevel, i)], 0);
          gl.glVertex3d(md.contourEndX[md.convert2to1_contour(ilevel, i)]
              ,md.contourEndY[md.convert2to1_contour(ilevel, i)], 0);
        }
        else if(this.mzd.dataDimension == 3) {
        	gl.glVertex3d(md.contourStartX[md.convert2to1_contour(ilevel, i)]
                    ,md.contourStartY[md.convert2to1_contour(ilevel, i)]
                    ,md.contourStartZ[md.convert2to1_contour(ilevel, i)]);
        	gl.glVertex3d(md.contourEndX[md.convert2to1_contour(ilevel, i)]
                    ,md.contourEndY[md.convert2to1_contour(ilevel, i)]
                    ,md.contourEndZ[md.convert2to1_contour(ilevel, i)]);
        }
            

        gl.glEnd();


      }
    }
  }

  /**
   * This is the unstructured counterpart of drawContourSingleLine and follows the same level
   * colouring and 3D early return.
   */
  public void drawUContourSingleLine(int m_in){

    if(this.mzd.dataDimension == 3) return;

    if(contourDataMax == contourDataMin) return;

    int m =m_in;
    UnstructuredData ud = mzd.ud[m];
    if(n_contour_var<0 || n_contour_var >=ud.nmax) return;


    for(int ilevel=0; ilevel<this.n_contour_level; ilevel++){
      for(int i =0; i<ud.contourCount[ilevel]; i++){


        double weight;
        weight = (double)ilevel/(double)(this.n_contour_level-1);


        double rval,gval,bval;

        //青→水色→緑→黄→赤
        if(weight<=0.25){
          weight /= 0.25;
          rval = 0 ;
          gval = weight;
          bval = 1;
        }
        else if(weight<=0.5){
          weight = (weight - 0.25)/0.25;
          rval = 0 ;
          gval = 1;
          bval = 1-weight;
        }
        else if(weight<=0.75){
          weight = (weight - 0.5)/0.25;
          rval = weight ;
          gval = 1;
          bval = 0;
        }
        else{
          weight = (weight - 0.75)/0.25;
          rval = 1 ;
          gval = 1 - weight;
          bval = 0;

        }


        if(this.contourPlotMode==2){
          gl.glColor3d(0,0,0);
        }
        else{
          gl.glColor3d(rval,gval,bval);
        }

        gl.glBegin(GL.GL_LINES);

        if(this.mzd.dataDimension == 2) {
          gl.glVertex3d(ud.contourStartX[ud.convert2to1_contour(ilevel, i)]
              ,ud.contourStartY[ud.convert2to1_contour(ilevel, i)], 0);
          gl.glVertex3d(ud.contourEndX[ud.convert2to1_contour(ilevel, i)]
              ,ud.contourEndY[ud.convert2to1_contour(ilevel, i)], 0);
        }
        else if(this.mzd.dataDimension == 3) {
        	gl.glVertex3d(ud.contourStartX[ud.convert2to1_contour(ilevel, i)]
                    ,ud.contourStartY[ud.convert2to1_contour(ilevel, i)]
                    ,ud.contourStartZ[ud.convert2to1_contour(ilevel, i)]);
        	gl.glVertex3d(ud.contourEndX[ud.convert2to1_contour(ilevel, i)]
                    ,ud.contourEndY[ud.convert2to1_contour(ilevel, i)]
                    ,ud.contourEndZ[ud.convert2to1_contour(ilevel, i)]);
        }

        gl.glEnd();


      }
    }
  }

  public void drawVector(){
	for(int m=0; m<mzd.numOfZones; m++){
      // When sweeping is on, only the one zone picked by the slider percentage is drawn. For
      // example, with 5 zones and a slider of 60, the picked zone is (int)(4*0.6) = 2.
      if(this.setIndexSweeep_m==false ||
          m== (int)( (double)(mzd.numOfZones-1) *(double)this.mesh_show_m_end/100.0)
        ){
        drawVectorSingle(m);
      }
    }

    if (this.mzd.dataDimension == 3) {
      if (this.setIndexSweeep_x || this.setIndexSweeep_y || this.setIndexSweeep_z) {
        drawSectionVector();
      }
    }

    for(int m=0; m<mzd.numOfUZones; m++){
        if(this.setIndexSweeep_m==false ||
        		      m== (int)( (double)(mzd.numOfUZones-1) *(double)this.mesh_show_m_end/100.0)
        ){
        	drawUVectorSingle(m);
        }
      }

  }


  public void drawVectorSingle(int m_in){

    int sk = this.mesh_show_skip_index;
    sk = sk>0 ? sk : 1;



    int m = m_in;
    md = this.mzd.md[m];

    int i;
    int j;
    int k;

    // If no sweep flag is set, vectors are drawn on every sk-th i, j and k plane, so nodes on
    // plane intersections are drawn more than once.
    if(this.setIndexSweeep_i ==false &&  this.setIndexSweeep_j == false && this.setIndexSweeep_k == false &&  this.setIndexSweeep_x ==false && this.setIndexSweeep_y == false && this.setIndexSweeep_z == false ){
      for(i=0; i<md.imax; i+=sk)  drawVectorSinglePartialI(m,i);
      for(j=0; j<md.jmax; j+=sk)  drawVectorSinglePartialJ(m,j);
      for(k=0; k<md.kmax; k+=sk)  drawVectorSinglePartialK(m,k);
    }
    else{
      if(this.setIndexSweeep_i==true){
        // The slider percentage 0..100 maps onto an index 0..imax-1 and is truncated. For example,
        // imax 11 at 55 gives 5.
        i= (int) ( (double)(md.imax-1) *(double)this.mesh_show_i_end/100.0);
        drawVectorSinglePartialI(m,i);
      }
      if(this.setIndexSweeep_j==true){
        j= (int) ( (double)(md.jmax-1) *(double)this.mesh_show_j_end/100.0);
        drawVectorSinglePartialJ(m,j);
      }
      if(this.setIndexSweeep_k==true){
        k= (int) ( (double)(md.kmax-1) *(double)this.mesh_show_k_end/100.0);
        drawVectorSinglePartialK(m,k);
      }
    }

  }



  double[] sta_vec = new double[3];
  double[] end_vec = new double[3];


  double vector_R_color ;
  double vector_G_color ;
  double vector_B_color ;


  boolean vector_color_change = false;

  int n_vector_var[] = new int[3];




  double get_arrow_angle; //矢じりの角度
  double arrow_ratio; //矢じりの長さ
  double vec_length; //ベクトル長さ


  
  
  
  /**
   * Draws one arrow per node of each sk-th unblanked element of unstructured zone m. Nodes shared
   * by several elements are drawn once for each element.
   */
  public void drawUVectorSingle(int m_in){
	  int m = m_in;
	  // The arrow angle is stored in degrees and converted to radians here; it is the full opening
	  // angle, and each barb sits half of it off the reversed shaft.
	  double arrow_angle = this.get_arrow_angle/180.0*Math.PI; //矢じりの角度
	  
	  int sk = this.mesh_show_skip_index;
	  sk = sk>0 ? sk : 1;

	  
	  UnstructuredData ud = mzd.ud[m];
	  
	  int i1 = 0;
	  int i2 = ud.nelmt;
	  
	  for(int i=i1; i<i2;i+=sk){
        
        if(ud.dataBlanking[i] != 0){

          for(int j=0; j<ud.cellType;j++){
            if (vector_color_change == false) {
              gl.glColor3d(0, 0, 0);
            }
            else {
              gl.glColor3d(vector_R_color, vector_G_color, vector_B_color);
            }

            if(this.mzd.dataDimension == 2){
              for (int n = 0; n < 2; n++){
                sta_vec[n] = ud.nodeValue[n][ud.nodeIndex[j][i]];
              }
              sta_vec[2] = 0.0;


              for (int n = 0; n < 2; n++){
            	  // The shaft tip is the node position plus vec_length times the selected vector
            	  // components.
            	  end_vec[n] = ud.nodeValue[n][ud.nodeIndex[j][i]] + this.vec_length * ud.nodeValue[this.n_vector_var[n]][ud.nodeIndex[j][i]];
              }
              end_vec[2] = 0.0;



          	  //矢じり位置の算定
      	      double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0])+ (end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
      	      double theta = Math.atan2(end_vec[1]-sta_vec[1],end_vec[0]-sta_vec[0]); //ベクトルの角度
      	  	

              gl.glBegin(GL.GL_LINES);
                
              gl.glVertex3dv(sta_vec,0);
              gl.glVertex3dv(end_vec,0);
              
              
              //矢じりの描画
              gl.glVertex3dv(end_vec,0);
              // theta+PI points back along the shaft; turning it by minus or plus half the arrow
              // angle gives the two barbs, each arrow_ratio times the shaft length.
              gl.glVertex3d(end_vec[0]+arrow_ratio*length*Math.cos(theta +Math.PI -arrow_angle/2.0),end_vec[1]+arrow_ratio*length*Math.sin(theta +Math.PI - arrow_angle/2.0),0);

              gl.glVertex3dv(end_vec,0);
              gl.glVertex3d(end_vec[0]+arrow_ratio*length*Math.cos(theta -Math.PI +arrow_angle/2.0),end_vec[1]+arrow_ratio*length*Math.sin(theta -Math.PI + arrow_angle/2.0),0);
              
              
            	  gl.glEnd();
              
            }
            else{

              for (int n = 0; n < 3; n++){
                sta_vec[n] = ud.nodeValue[n][ud.nodeIndex[j][i]];
              }

              for (int n = 0; n < 3; n++){
                end_vec[n] = ud.nodeValue[n][ud.nodeIndex[j][i]] + this.vec_length * ud.nodeValue[this.n_vector_var[n]][ud.nodeIndex[j][i]];
              }


          	  //矢じり位置の算定
      	      double length = Math.sqrt((end_vec[0]-sta_vec[0])*(end_vec[0]-sta_vec[0])+ (end_vec[1]-sta_vec[1])*(end_vec[1]-sta_vec[1]));
      	      double theta = Math.atan2(end_vec[1]-sta_vec[1],end_vec[0]-sta_vec[0]);
      	  	

              gl.glBegin(GL.GL_LINES);
                

              gl.glVertex3dv(sta_vec,0);
              gl.glVertex3dv(end_vec,0);
              
              
              //矢じりの描画
              gl.glVertex3dv(end_vec,0);
              gl.glVertex3d(end_vec[0]+arrow_ratio*length*Math.cos(theta +Math.PI -arrow_angle/2.0),end_vec[1]+arrow_ratio*length*Math.sin(theta +Math.PI - arrow_angle/2.0),0);

              gl.glVertex3dv(end_vec,0);
              gl.glVertex3d(end_vec[0]+arrow_ratio*length*Math.cos(theta -Math.PI +arrow_angle/2.0),end_vec[1]+arrow_ratio*length*Math.sin(theta -Math.PI + arrow_angle/2.0),0);
              
            	  gl.glEnd();

            }

          }
        }


      }

	  
  }
  
  
  
  

}
