package result;

public class UnstructuredMesh {
  
  public int nelmt,nfront; 
  
  double[][] nodeValue;
  int[][] edgeNodeIndex;
  int[] frontNedge;
  int[][] frontEdgeIndex,elmtNodeIndex;
  int[][] elmtNeighborElmt;
  int ngeomdata;
  GeometryData[] geomdata;
  
  BackgroundGrid bgrid;
  int nBEG;
  BoundaryEdgeGroup[] iBEG;
  
  int pickedBoundaryNode=-1;
  int pickedBoundaryEdgeHead=-1;
  int pickedBoundaryEdgeTail=-1;
  
  /**
   * Two nodes count as the same when they are within 1e-10 of each other. Only the first nnode_in
   * nodes are checked.
   */
  boolean isItNewNode(double[] p_in,int nnode_in){
    for(int i=0;i<nnode_in;i++){
      double dist=0.0;
      for(int n=0;n<2;n++)  dist +=Math.pow(p_in[n]-nodeValue[i][n],2);
      dist = Math.sqrt(dist);
      if( dist < 1.0e-10 ){
        return false;
      }
    }

    return true;
  }
  
  /**
   * Returns 0 when nnode_in is 0.
   */
  int getNearestNode(double[] p_in, int nnode_in){
    int i_nearest=0;
    double dist_smallest=1e10;
    for(int i=0;i<nnode_in;i++){
      double dist=0.0;
      for(int n=0;n<2;n++) dist +=Math.pow(p_in[n]-nodeValue[i][n],2);
      dist = Math.sqrt(dist);
      if( dist < dist_smallest ){
        dist_smallest=dist;
        i_nearest=i;
      }
    }
    return i_nearest;
  }
  
  /**
   * Walks along the polyline one background-grid spacing at a time and counts the nodes that fit.
   * For example, an arc length of 10 with a constant spacing of 3 visits 0, 3, 6 and 9. At 9 the
   * remainder is 1, which is less than 1.5, so the result is 4. The result is never less than 2.
   * If the million-step cap runs out, npnew stays -1 and is clamped to 2.
   */
  int calcNodeNumberOnCurveWithBG(int npold,double[][] vpold){
    int npnew=-1;
    double[] vcur = new double[2];
    double[] vdir = new double[2];
    double[] vold = new double[2];

    double[] sold = new double[npold];
    sold[0] = 0.0;
    for(int i=0;i<npold-1;i++){
      double local_arc = 0;
      for(int n=0;n<2;n++) local_arc += Math.pow( (vpold[i][n] - vpold[i+1][n]) ,2);
      local_arc = Math.sqrt(local_arc);
      sold[i+1] = sold[i] + local_arc;
    }
    double arcLength = sold[npold-1];

    for(int n=0;n<2;n++) vcur[n] = vpold[0][n];
    for(int n=0;n<2;n++) vdir[n] = vpold[1][n] - vpold[0][n];

    double arclength_new = 0.0;
    for(int i=0;i<1000000;i++){
      // The grid is created lazily here only. calcNodeDistOnCurveWithBG uses bgrid without this
      // check, so it relies on this method or addNewBackgroundElement having run first.
      if( bgrid == null ){
        bgrid = new BackgroundGrid();
        bgrid.initialize();
      }

      double tmp_spacing = bgrid.getSpacingFromBG(vcur);
      // The march stops once the remaining arc is under half a spacing, or once the march has
      // overshot the end. The last node then falls on the curve end, not a nearly empty final
      // segment.
      if (
                      (Math.abs(arcLength - arclength_new)< 0.5*tmp_spacing)
                      || (arcLength - arclength_new) < 0.0
                      ){
        npnew = i+1;
        break;
      }
      arclength_new += tmp_spacing;
      for(int n=0;n<2;n++) vold[n] = vcur[n];
      gimmePointCoord(npold,vpold,sold,arclength_new,vcur);
      for(int n=0;n<2;n++) vdir[n] = vcur[n] - vold[n];
    }

    npnew = npnew > 2 ? npnew : 2;
    return npnew;
  }

  /**
   * Marching from one end alone puts the odd-sized last segment at the far end. Here the march
   * runs from both ends and takes the smaller count, and both node sets are resampled to that
   * count. Point i of the forward set is then averaged with the mirrored point of the backward
   * set, and the result is re-spaced so it lies on the curve again.
   */
  int calcNodeDistOnCurveWithBGSymmetry(int npold,double[][] vpold,int npnew,double[][] vpnew){
    int npnew_fwd=npnew;
    int npnew_bwd=npnew;
    // The backward buffer is doubled because the backward march may produce more points than the
    // forward estimate.
    npnew_bwd *= 2;

    double[][] vpold_bwd = new double[npold][2];
    for(int i=0;i<npold;i++){
      int i_bwd = npold-1-i;
      for(int n=0;n<2;n++) vpold_bwd[i][n] = vpold[i_bwd][n];
    }

    double[][] vpnew_fwd = new double[npnew_fwd][2];
    double[][] vpnew_bwd = new double[npnew_bwd][2];

    npnew_fwd = calcNodeDistOnCurveWithBG(npold,vpold,    npnew_fwd,vpnew_fwd);
    npnew_bwd = calcNodeDistOnCurveWithBG(npold,vpold_bwd,npnew_bwd,vpnew_bwd);

    npnew = npnew_fwd < npnew_bwd ? npnew_fwd : npnew_bwd;
    int npnew_smaller= npnew >= 2 ? npnew : 2;
    calcNodeDistOnCurveGivenPoints(npold,vpold,    npnew_fwd,vpnew_fwd,npnew_smaller);
    calcNodeDistOnCurveGivenPoints(npold,vpold_bwd,npnew_bwd,vpnew_bwd,npnew_smaller);

    for(int i=0;i<npnew_smaller;i++){
      int i_bwd = npnew_smaller-1-i;
      for(int n=0;n<2;n++) vpnew[i][n] = 0.5*( vpnew_fwd[i][n] + vpnew_bwd[i_bwd][n] );
    }

    calcNodeDistOnCurveGivenPoints(npold,vpold,npnew_smaller,vpnew,npnew_smaller);

    return npnew_smaller;
  }

  /**
   * Places nodes at background-grid spacings along the polyline. vpnew must hold at least npnew
   * points. snew has room for twice npnew, so the march may exceed the estimate up to that bound.
   * If the bound runs out before the end is reached, the input npnew is returned unchanged.
   */
  int calcNodeDistOnCurveWithBG(int npold,double[][] vpold,int npnew,double[][] vpnew){
    double[] vcur = new double[2];
    double[] vdir = new double[2];
    double[] vold = new double[2];

    int npnew_in=npnew;
    npnew_in *= 2;
    double[] sold = new double[npold];
    double[] snew = new double[npnew_in];
    double LIMITOfRELATIVEPROTRUDE=0.5;
    sold[0] = 0.0;
    for(int i=0;i<npold-1;i++){
      double local_arc = 0;
      for(int n=0;n<2;n++) local_arc += Math.pow( (vpold[i][n] - vpold[i+1][n]) ,2);
      local_arc = Math.sqrt(local_arc);
      sold[i+1] = sold[i] + local_arc;
    }
    double arcLength = sold[npold-1];

    for(int n=0;n<2;n++) vcur[n] = vpold[0][n];
    for(int n=0;n<2;n++) vdir[n] = vpold[1][n] - vpold[0][n];

    double arclength_new = 0.0;
    snew[0] = arclength_new;
    int i;

    for(i=0;i<npnew_in;i++){
      double tmp_spacing = bgrid.getSpacingFromBG(vcur);
      if (
                      (Math.abs(arcLength - arclength_new)< LIMITOfRELATIVEPROTRUDE*tmp_spacing)
                      || (arcLength - arclength_new) < 0.0
                      ){
        npnew = i+1;
        snew[npnew-1] = arclength_new;
        // rescale so that the last point lands exactly on the curve end
        for(int j=1;j<npnew-1;j++) snew[j] *= arcLength/snew[npnew-1];
        snew[npnew-1] = arcLength;
        for(int j=0;j<npnew-1;j++){
          gimmePointCoord(npold,vpold,sold,snew[j],vcur);
          for(int n=0;n<2;n++) vpnew[j][n]=vcur[n];
        }
        // The endpoints are copied exactly from the input curve. This means interpolation
        // round-off cannot move them, and shared curve ends stay identical.
        for(int n=0;n<2;n++){
          vpnew[0][n]=vpold[0][n];
          vpnew[npnew-1][n]=vpold[npold-1][n];
        }
        break;
      }
      arclength_new += tmp_spacing;
      snew[i+1] = arclength_new;
      for(int n=0;n<2;n++) vold[n] = vcur[n];
      gimmePointCoord(npold,vpold,sold,arclength_new,vcur);
      for(int n=0;n<2;n++) vdir[n] = vcur[n] - vold[n];
    }

    if( npnew < 2 ){
      npnew = 2;
      for(int n=0;n<2;n++){
        vpnew[0][n]=vpold[0][n];
        vpnew[npnew-1][n]=vpold[npold-1][n];
      }

      return npnew;
    }

    return npnew;
  }
  
  /**
   * Only the first npnew_smaller points of vpnew are used. Their chord lengths are scaled so they
   * add up to the arc length of vpold, and the points are then moved onto vpold at those arc
   * positions. The first and last points always become the ends of vpold.
   */
  void calcNodeDistOnCurveGivenPoints(int npold,double[][] vpold,int npnew,double[][] vpnew,int npnew_smaller){
    double[] vcur = new double[2];
    double[] vdir = new double[2];
    double[] vold = new double[2];

    double[] sold = new double[npold];
    double[] snew = new double[npnew];

    sold[0] = 0.0;
    for(int i=0;i<npold-1;i++){
      double local_arc = 0;
      for(int n=0;n<2;n++) local_arc += Math.pow( (vpold[i][n] - vpold[i+1][n]) ,2);
      local_arc = Math.sqrt(local_arc);
      sold[i+1] = sold[i] + local_arc;
    }
    double arcLength = sold[npold-1];

    snew[0] = 0.0;
    for(int i=0;i<npnew_smaller-1;i++){
      double local_arc = 0;
      for(int n=0;n<2;n++) local_arc += Math.pow( (vpnew[i][n] - vpnew[i+1][n]) ,2);
      local_arc = Math.sqrt(local_arc);
      snew[i+1] = snew[i] + local_arc;
    }

    for(int j=1;j<npnew_smaller-1;j++) snew[j] *= arcLength/snew[npnew_smaller-1];
    snew[npnew_smaller-1] = arcLength;

    for(int n=0;n<2;n++) vpnew[0][n]=vpold[0][n];
    for(int j=0;j<npnew_smaller-1;j++){
      gimmePointCoord(npold,vpold,sold,snew[j],vcur);
      for(int n=0;n<2;n++) vpnew[j][n]=vcur[n];
    }
    for(int n=0;n<2;n++){
      vpnew[npnew_smaller-1][n]=vpold[npold-1][n];
    }

  }

  
  
  
  /**
   * Finds the segment [s[i], s[i+1]] that holds sloc and interpolates linearly between v[i] and
   * v[i+1]. Example: s = {0, 2, 5}, sloc = 3 gives ileft = 1, weights 2/3 and 1/3. If sloc lies
   * outside [s[0], s[imax-1]], vloc is left untouched and imax is returned, so callers that ignore
   * the result keep the previous point.
   */
  int gimmePointCoord(int imax, double[][] v, double[] s, double sloc, double[] vloc){

    boolean properRangeFound=false;
    int ileft=0;
    for(int i=0;i<imax-1;i++){
      if(sloc >= s[i] && sloc <= s[i+1] ){
        ileft = i;
        properRangeFound=true;
        break;
      }
    }

    // The value imax, which is never a valid left index, signals "out of range". Callers in this
    // class do not test for it.
    if(properRangeFound==false){
      return imax;
    }

    double wleft = 1.0 - (sloc-s[ileft])/(s[ileft+1]-s[ileft]);
    double write = (sloc-s[ileft])/(s[ileft+1]-s[ileft]);
    for(int n=0;n<2;n++) vloc[n] = wleft* v[ileft][n] + write* v[ileft+1][n];

    return ileft;
  }
  
  /**
   * Replaces p_in with the nearest geometry vertex (v0, v1 or v2) or front node, however far away
   * it is. If there is no candidate, p_in is left unchanged.
   */
  void snapCurrentPoint(double[] p_in){
    double dist_min=1e10;
    double[] p_snap=new double[2];
    double[] v_cur=new double[2];

    for(int n=0;n<2;n++) p_snap[n]=p_in[n];

    for(int i=0;i<ngeomdata;i++){
      for(int j=0;j<geomdata[i].nObject;j++){
        for(int k=0;k<3;k++){
          if(k==0){
            for(int n=0;n<2;n++) v_cur[n]=geomdata[i].v0[j][n];
          }
          else if(k==1){
            for(int n=0;n<2;n++) v_cur[n]=geomdata[i].v1[j][n];
          }
          else{
            for(int n=0;n<2;n++) v_cur[n]=geomdata[i].v2[j][n];
          }
          double dist_loc=0.0;
          for(int n=0;n<2;n++) dist_loc += Math.pow(v_cur[n]-p_in[n],2);
          dist_loc=Math.sqrt(dist_loc);
          if( dist_loc < dist_min ){
            dist_min=dist_loc;
            for(int n=0;n<2;n++) p_snap[n]=v_cur[n];
          }
        }
      }
    }

    for(int nf=0;nf<nfront;nf++){
      for(int i=0;i<frontNedge[nf];i++){
        int edge=frontEdgeIndex[nf][i];
        for(int k=0;k<2;k++){
          int node=edgeNodeIndex[edge][k];
          double dist_loc=0.0;
          for(int n=0;n<2;n++) dist_loc += Math.pow(nodeValue[node][n]-p_in[n],2);
          dist_loc=Math.sqrt(dist_loc);
          if( dist_loc < dist_min ){
            dist_min=dist_loc;
            for(int n=0;n<2;n++) p_snap[n]=nodeValue[node][n];
          }
        }
      }
    }

    for(int n=0;n<2;n++) p_in[n]=p_snap[n];
  }

  /**
   * pickedBoundaryEdgeTail is the group in which the picked node is the first node.
   * pickedBoundaryEdgeHead is the group in which it is the last node. An interior node sets both
   * to its own group. All three values are -1 when there are no boundary nodes.
   */
  void findNearestBoundaryNode(double[] p_in){
    double dist_min=1e10;
    double[] v_cur=new double[2];
    pickedBoundaryNode=-1;
    pickedBoundaryEdgeTail=-1;
    pickedBoundaryEdgeHead=-1;


    for(int nbeg=0; nbeg<nBEG; nbeg++){
      for(int i=0; i<iBEG[nbeg].nNodes; i++){
        int n_curr=iBEG[nbeg].iNodes[i];
        for(int n=0;n<2;n++) v_cur[n] = nodeValue[n_curr][n];
        double dist_loc = 0.0;
        for(int n=0;n<2;n++)  dist_loc += Math.pow(v_cur[n]-p_in[n],2);
        dist_loc = Math.sqrt(dist_loc);
        if( dist_loc < dist_min ){
          dist_min = dist_loc;
          pickedBoundaryNode = n_curr;
        }
      }
    }

    for(int nbeg=0; nbeg<nBEG; nbeg++){
      for(int i=0; i<iBEG[nbeg].nNodes; i++){
        int n_curr=iBEG[nbeg].iNodes[i];
        if(pickedBoundaryNode==n_curr){
          if(i==0) pickedBoundaryEdgeTail=nbeg;
          if(i==iBEG[nbeg].nNodes-1) pickedBoundaryEdgeHead=nbeg;
          if(i>0 && i<iBEG[nbeg].nNodes-1){
            pickedBoundaryEdgeTail=nbeg;
            pickedBoundaryEdgeHead=nbeg;
          }
        }
      }
    }
  }
  
  
  /**
   * Types 1, 2, 5, 6, 8 and 9 each make a finished geometry by themselves. Types 7 and 19 chain
   * segments into one open geometry until a new segment fails to continue it or the loop closes.
   */
  void addNewSketchObject(int type, double[] p1, double[] p2, String NACA_in, int dbobject_in, double v_scalar_in){
    
    if( areTheySamePoint(p1,p2) ){
      new MessageBox("Warning","NOT Valid. DELETED!");
      return;
    }
    
    if( ngeomdata <= 0 ){ // when geometry is empty
      geomdata = new GeometryData[ngeomdata+1];
      for(int j=0;j<ngeomdata+1;j++) geomdata[j]= new GeometryData();

      geomdata[ngeomdata].addObject(type, p1, p2, NACA_in, dbobject_in, v_scalar_in);

      if(  type==1 || type==2 || type==5 || type==6 || type==8 || type==9 ){
        geomdata[ngeomdata].geometryDone=true;
      }
      else if( (type==7 || type==19) && geomdata[ngeomdata].nObject == 1 ){
        geomdata[ngeomdata].geometryDone=true;
      }

      ngeomdata++;
    }
    else{ // when some geometries already exist
      // A 7/19 segment continues the open chain only if its p2 matches the last end point. Other
      // types are compared by p1, so a mismatch finishes the old geometry and starts a new one.
      if( (type==7 || type==19) && (! geomdata[ngeomdata-1].geometryDone) ){
        int last_object = geomdata[ngeomdata-1].nObject-1;
        if( ! areTheySamePoint(geomdata[ngeomdata-1].v2[last_object],p2) ){
          geomdata[ngeomdata-1].geometryDone = true;
        }
      }
      else if( type!=7 && (! geomdata[ngeomdata-1].geometryDone) ){ // for other geometry types
        int last_object = geomdata[ngeomdata-1].nObject-1;
        if( ! areTheySamePoint(geomdata[ngeomdata-1].v2[last_object],p1) ){
          geomdata[ngeomdata-1].geometryDone = true;
        }
      }


      if( geomdata[ngeomdata-1].geometryDone ){
        
        GeometryData[] geomdataTmp;
        geomdataTmp = new GeometryData[ngeomdata];
        for(int j=0;j<ngeomdata;j++){
          geomdataTmp[j] = new GeometryData();
          geomdataTmp[j] = geomdata[j];
        }

        geomdata = new GeometryData[ngeomdata+1];
        for(int j=0;j<ngeomdata+1;j++) geomdata[j]= new GeometryData();

        for(int j=0;j<ngeomdata;j++) geomdata[j] = geomdataTmp[j];

        geomdata[ngeomdata].addObject(type, p1, p2, NACA_in, dbobject_in, v_scalar_in);

        if(  type==1 || type==2 || type==5 || type==6 || type==8 || type==9 ){
          geomdata[ngeomdata].geometryDone=true;
        }
        else if( (type==7 || type==19) && geomdata[ngeomdata].nObject == 1){
          geomdata[ngeomdata].geometryDone=true;
        }

        ngeomdata++;
      }
      else{ // when geometry is NOT ended yet
        geomdata[ngeomdata-1].addObject(type ,p1, p2, NACA_in, dbobject_in, v_scalar_in);

        // if loop is closed, then finish geometry

        int last_object = geomdata[ngeomdata-1].nObject-1;
        // The chain counts as closed when the last segment ends where the first one began, within
        // 1e-10.
        if( areTheySamePoint(geomdata[ngeomdata-1].v1[0],geomdata[ngeomdata-1].v2[last_object]) ){
          geomdata[ngeomdata-1].geometryDone=true;
        }
      }
    }
    
    System.out.println("Geometry: ngeomdata="+ngeomdata);
    for(int i=0;i<ngeomdata;i++){
      System.out.println("Geometry: #="+i+" Objects="+geomdata[i].nObject);
      for(int j=0;j<geomdata[i].nObject;j++){          
        System.out.println("j="+j+"\t"+"type="+geomdata[i].objectType[j]+"\t"+"v1(x,y)="+geomdata[i].v1[j][0]+","+geomdata[i].v1[j][1]+"\t"+"v2(x,y)="+geomdata[i].v2[j][0]+","+geomdata[i].v2[j][1]);
      }
    }        
    
  }
  
  
  boolean areTheySamePoint(double[] p1,double[] p2){
    double dist=0.0;
    for(int n=0;n<2;n++)  dist +=Math.pow(p1[n]-p2[n],2);
    dist = Math.sqrt(dist);
    if( dist < 1.0e-10 ){
      return true;
    }
    else return false;
  }
  
  void addNewBackgroundElement(int type_in, double[] p1, double[] p2, double spacing_in, double dfactor_in){

    // sanity check: p1 != p2 for element types above 1
    if( type_in > 1 && areTheySamePoint(p1,p2) ){
      new MessageBox("Warning","Invalid Input!");
      return;
    }

    if(bgrid==null){
      bgrid = new BackgroundGrid();
      bgrid.initialize();
    }

    bgrid.addElement(type_in, p1, p2, spacing_in);
    bgrid.dfactor=dfactor_in;

  }
  
  
  void addNewBCCandidate(double[] p1, double[] p2){
    // The drag direction sets the mode: left to right selects, and right to left or vertical
    // deselects.
    if( p1[0] < p2[0] ){ // box drawn left to right: select
      selectNewBCCandidate(p1, p2);
    }
    else{ // otherwise: deselect
      deselectNewBCCandidate(p1, p2);
    }
  }

  void selectNewBCCandidate(double[] p1, double[] p2){
    double[] pmin = new double[2];
    double[] pmax = new double[2];
    for(int n=0;n<2;n++){
      pmin[n] = p1[n] < p2[n] ? p1[n] : p2[n];
      pmax[n] = p1[n] > p2[n] ? p1[n] : p2[n];
    }

    // A cell whose node slots 2 and 3 are equal is a triangle stored in a four-node layout, so it
    // has 3 edges.
    for(int i=0;i<nelmt;i++){
      int nedge_cell = 0;
      if( elmtNodeIndex[i][2] != elmtNodeIndex[i][3] ) nedge_cell = 4;
      else                                             nedge_cell = 3;

      for(int ne=0;ne<nedge_cell;ne++){
        int ne2 = ne+1 <nedge_cell ? ne+1 : 0;
        // A negative neighbour index marks a boundary edge. The value -888 marks it as a selected
        // candidate, and deselecting sets it to -999.
        if( elmtNeighborElmt[i][ne] < 0 ){
          int n1 = elmtNodeIndex[i][ne];
          int n2 = elmtNodeIndex[i][ne2];
          boolean edge_in_box = true;
          for(int n=0;n<2;n++){
            // A product greater than 0 means the coordinate lies strictly outside [pmin, pmax].
            // Points on the box border count as inside, and both end nodes must be inside for the
            // edge to be taken.
            if(    (nodeValue[n1][n]-pmin[n])*(nodeValue[n1][n]-pmax[n]) > 0.0
                            || (nodeValue[n2][n]-pmin[n])*(nodeValue[n2][n]-pmax[n]) > 0.0 ){
              edge_in_box = false;
              break;
            }
          }
          if(edge_in_box) elmtNeighborElmt[i][ne] = -888;
        }
      }
    }
  }

  void deselectNewBCCandidate(double[] p1, double[] p2){
    double[] pmin = new double[2];
    double[] pmax = new double[2];
    for(int n=0;n<2;n++){
      pmin[n] = p1[n] < p2[n] ? p1[n] : p2[n];
      pmax[n] = p1[n] > p2[n] ? p1[n] : p2[n];
    }

    for(int i=0;i<nelmt;i++){
      int nedge_cell = 0;
      if( elmtNodeIndex[i][2] != elmtNodeIndex[i][3] ) nedge_cell = 4;
      else                                             nedge_cell = 3;

      for(int ne=0;ne<nedge_cell;ne++){
        int ne2 = ne+1 <nedge_cell ? ne+1 : 0;
        if( elmtNeighborElmt[i][ne] == -888 ){
          int n1 = elmtNodeIndex[i][ne];
          int n2 = elmtNodeIndex[i][ne2];
          boolean edge_in_box = true;
          for(int n=0;n<2;n++){
            if(    (nodeValue[n1][n]-pmin[n])*(nodeValue[n1][n]-pmax[n]) > 0.0
                            || (nodeValue[n2][n]-pmin[n])*(nodeValue[n2][n]-pmax[n]) > 0.0 ){
              edge_in_box = false;
              break;
            }
          }
          if(edge_in_box) elmtNeighborElmt[i][ne] = -999;
        }
      }
    }
  }
}
