package result;

/*******************************************************************
// This is an unstructured mesh class
********************************************************************/
public class UnstructuredMesh {

  // # of nodes in a mesh file
  public int nnode;
  // # of edges in a mesh file
  public int nedge;
  // # of elementd in a mesh file
  public int nelmt;
  // # of faces on the frontal side, if wireframe, 1
  public int nfront;
  // point coordinates of computational mesh
  double nodeValue[][];
  // each edge of a mesh file consists of 2 nodes
  int edgeNodeIndex[][];
  // length of each edge
  double edgeLength[];
  // # of edges of each computational cell face
  int frontNedge[];
  // edges constructing each computational cell face
  int frontEdgeIndex[][];
  // node indices of each element (4th equals 3rd for a triangle)
  int elmtNodeIndex[][];
  // maximum # of neighboring nodes of a node
  int NEIGHBOR_MAX;
  // neighboring element of a element
  int elmtNeighborElmt[][];
  // # of closed boundary zones
  int nbound_zone;
  // whether each node lies on the boundary
  boolean nodeOnBoundary[];
  int nodeNeighborNodeI[][];
  int nodeNeighborNodeN[];
  boolean connectivityFound;
  int nBEG;

  int nEdges;
  BoundaryEdgeGroup iBEG[];

  void replaceNodeWithAnother(int nn_remove, int nn_keep) {
    int i, n;
    for (i=0; i<nedge; i++)
      for (n=0; n<2; n++)
        edgeNodeIndex[i][n] = 
        (edgeNodeIndex[i][n] != nn_remove) ? edgeNodeIndex[i][n] : nn_keep; 
    for (i=0; i<nelmt; i++)
      for (n=0; n<4; n++)
        elmtNodeIndex[i][n] =
        (elmtNodeIndex[i][n] != nn_remove) ? elmtNodeIndex[i][n] : nn_keep;
  } 
  
  void replaceEdgeWithAnother(int ne_remove, int ne_keep) {
    int nf, i;
    for (nf=0; nf<nfront; nf++)
      for (i=0; i<frontNedge[nf]; i++)
        frontEdgeIndex[nf][i] =
        (frontEdgeIndex[nf][i] != ne_remove) ? frontEdgeIndex[nf][i] : ne_keep;
  }  

  void removeNodeFromList(int nn_remove) {
    // Nodes are removed by swap-with-last. The last node is moved into the freed slot and every
    // reference to it is renamed, so indices stay dense from 0 to nnode-1. Any edge or element
    // still pointing at nn_remove will afterwards point at the moved node, so redirect those
    // references first, e.g. with replaceNodeWithAnother.
    if (nn_remove == nnode-1) {
      nnode = nnode - 1;
      return;
    }
    for (int n=0; n<2; n++)
      nodeValue[nn_remove][n] = nodeValue[nnode-1][n];
    nodeOnBoundary[nn_remove] = nodeOnBoundary[nnode-1];
    // This must follow the copy of the coordinates and boundary flag, so the renamed references
    // find the moved data in place.
    replaceNodeWithAnother(nnode-1, nn_remove);
    nnode = nnode - 1;
  }  

  /**
   * The edge is dropped from face nf_in only, by shifting the later entries left to keep their
   * order. It is then swap-with-last removed from the global edge arrays, and references in other
   * faces to ne_remove are not changed.
   */
  void removeEdgeFromList(int ne_remove, int nf_in) {
    int n, i, i_remove;
    i_remove = frontNedge[nf_in];
    for (i=0; i<frontNedge[nf_in]; i++)
      if (frontEdgeIndex[nf_in][i] == ne_remove) {
        i_remove = i;
        break;
      } 
    if (i_remove < (frontNedge[nf_in]-1)) {
      for (i=i_remove; i<(frontNedge[nf_in]-1); i++)
        frontEdgeIndex[nf_in][i] = frontEdgeIndex[nf_in][i+1];
    }  
    frontNedge[nf_in] = frontNedge[nf_in] - 1;
    for (n=0; n<2; n++)
      edgeNodeIndex[ne_remove][n] = edgeNodeIndex[nedge-1][n];
    edgeLength[ne_remove] = edgeLength[nedge-1];
    // References to the old last edge are renamed to ne_remove only after its nodes and length are
    // copied there.
    replaceEdgeWithAnother(nedge-1, ne_remove);
    nedge = nedge - 1;
  }

  void recalcEdgeLengthWithNode(int node_in) {
    int i;
    for (i=0; i<nedge; i++)
      if ((edgeNodeIndex[i][0]==node_in) || (edgeNodeIndex[i][1]==node_in)) 
        edgeLength[i] = calcEdgeLength2Nodes(edgeNodeIndex[i][0],edgeNodeIndex[i][1]);
  }  

  double calcEdgeLength2Nodes(int i1, int i2) {
    double length;
    length = Math.sqrt( (nodeValue[i1][0]-nodeValue[i2][0])*(nodeValue[i1][0]-nodeValue[i2][0]) + (nodeValue[i1][1]-nodeValue[i2][1])*(nodeValue[i1][1]-nodeValue[i2][1]) );
    return length;
  }  

  /**
   * c must be a separate array from a and b. Its components are written while a and b are still
   * being read.
   */
  void vectorCrossProduct(double a[], double b[], double c[]) {
    c[0] = a[1]*b[2] - a[2]*b[1];
    c[1] = a[2]*b[0] - a[0]*b[2] ;
    c[2] = a[0]*b[1] - a[1]*b[0] ;  
  }  

  double vectorDotProduct(double a[], double b[]) {
    int n;
    double result;
    result = 0;
    for (n=0; n<3; n++)
      result = result+a[n]*b[n];
    return result;
  }

  double vectorDotProduct2(double a[], double b[]) {
    int n;
    double result;
    result = 0;
    for (n=0; n<2; n++)
      result = result+a[n]*b[n];
    return result;
  }  

  /**
   * A zero-length vector gives 0/0, so every component becomes NaN.
   */
  void vectorNormalize(double v[]) {
    double length;
    int n;
    length = 0;
    for (n=0; n<3; n++)
      length = length + v[n]*v[n];
    length = Math.sqrt(length);
    for (n=0; n<3; n++)
      v[n] = v[n]/length;
  }  

  /**
   * This 2D variant uses only components 0 and 1, as vectorDotProduct2 does.
   */
  void vectorNormalize2(double v[]) {
    double length;
    int n;
    length = 0;
    for (n=0; n<2; n++)
      length = length + v[n]*v[n];
    length = Math.sqrt(length);
    for (n=0; n<2; n++)
      v[n] = v[n]/length;
  }

  double vectorLength(double v[]) {
    double length;
    int n;
    length = 0;
    for (n=0; n<3; n++)
      length = length + v[n]*v[n];
    length = Math.sqrt(length);
    return length;
  }
     
  public void calcLineContourSegment(int n_var, int n_level,
                                     double val_min, double val_max) {
  }  
       
  /**
   * Order matters. Node neighbors and boundary flags read elmtNeighborElmt, and the boundary
   * groups use it too.
   */
  public void findElmtNodeConnectivity() {
    findElmtNeighborElmt();
    findNodeNeighborNode();
    findBoundaryEdgeGroups();
    connectivityFound = true;
  }
  
  /**
   * Element edge n runs from node n to node n+1, and the last edge wraps back to node 0. An
   * element whose 4th node equals its 3rd is a triangle with 3 edges. The search is all-pairs,
   * O(nelmt^2).
   */
  public void findElmtNeighborElmt() {
    if (nelmt==0) return;
    int i, j, n, m, n1, n2, m1, m2, nmax, mmax;
    boolean neighbor_found;
    ShowProgress sp = new ShowProgress();
    elmtNeighborElmt = new int [nelmt][4];
    for (i=0; i<nelmt; i++)
      for (n=0; n<4; n++)
        elmtNeighborElmt[i][n] = -999;
    nbound_zone = 0;
    for (i=0; i<nelmt; i++) {
      if (elmtNodeIndex[i][3]!=elmtNodeIndex[i][2])
        nmax = 4;
      else
        nmax = 3;  
      for (n=0; n<nmax; n++) {
        // This edge was already linked when its neighbor was visited, because links are written on
        // both sides.
        if (elmtNeighborElmt[i][n]>=0) 
          continue;
        n1 = elmtNodeIndex[i][n];
        if (n<(nmax-1))
          n2 = elmtNodeIndex[i][n+1];
        else
          n2 = elmtNodeIndex[i][0];
        neighbor_found = false;      
        for (j=0; j<nelmt; j++) {
          if (j==i) continue;
          if (elmtNodeIndex[j][3]!=elmtNodeIndex[j][2])
            mmax = 4;
          else
            mmax = 3;
          for (m=0; m<mmax; m++) {
            m1 = elmtNodeIndex[j][m];
            if (m<(mmax-1))
              m2 = elmtNodeIndex[j][m+1];
            else
              m2 = elmtNodeIndex[j][0];
            // a shared edge is traversed in opposite directions by the two elements
            if ( (n1==m2) && (n2==m1) ) {
              elmtNeighborElmt[i][n] = j;
              elmtNeighborElmt[j][m] = i;
              neighbor_found = true;
              break;
            }
          }
          if (neighbor_found) break;
        }
      }
      // Progress is reported only when the integer percentage changes. For example, with
      // nelmt=201, i=2 gives 1% against 0% for i=1, so it reports.
      if (((int)((double)i/(double)(nelmt-1)*100.0))!=((int)((double)(i-1)/(double)(nelmt-1)*100.0)))
        sp.go(i, nelmt, ((int)((double)i/(double)(nelmt-1)*100.0)), "Element Connectivity");
    }
  }

  /**
   * A node is on the boundary if it ends any edge with no neighboring element. Neighbor nodes are
   * the nodes of the elements across each shared edge, so they are collected through edge
   * neighbors only.
   */
  public void findNodeNeighborNode() {
    if (nelmt==0) return;
    int i, j, n, n1, n2, m0, m1, m2, m3, nmax;
    ShowProgress sp = new ShowProgress();
    if (nodeOnBoundary==null) {
      nodeOnBoundary = new boolean[nnode];
      for (i=0; i<nnode; i++)
        nodeOnBoundary[i] = false;
    }  
    nodeNeighborNodeI = new int[nnode][NEIGHBOR_MAX];
    nodeNeighborNodeN = new int[nnode];
    for (i=0; i<nnode; i++)
      nodeNeighborNodeN[i] = 0;
    for (i=0; i<nelmt; i++) {
      if (elmtNodeIndex[i][3]!=elmtNodeIndex[i][2])
        nmax = 4;
      else
        nmax = 3;  
      for (n=0; n<nmax; n++) {
        n1 = elmtNodeIndex[i][n];
        if (n<(nmax-1))
          n2 = elmtNodeIndex[i][n+1];
        else
          n2 = elmtNodeIndex[i][0];
        if (elmtNeighborElmt[i][n]<0) {
          nodeOnBoundary[n1] = true;
          nodeOnBoundary[n2] = true;
        }
      }
    }
    for (i=0; i<nelmt; i++) {
      if (elmtNodeIndex[i][3]!=elmtNodeIndex[i][2])
        nmax = 4;
      else
        nmax = 3;  
      for (n=0; n<nmax; n++) {
        n1 = elmtNodeIndex[i][n];
        if (n<(nmax-1))
          n2 = elmtNodeIndex[i][n+1];
        else
          n2 = elmtNodeIndex[i][0];
        j = elmtNeighborElmt[i][n];
        if (j>=0) {
          m0 = elmtNodeIndex[j][0];
          m1 = elmtNodeIndex[j][1];
          m2 = elmtNodeIndex[j][2];
          m3 = elmtNodeIndex[j][3];
          // For a triangle, m3 equals m2, and self-pairs are skipped. Duplicates are filtered in
          // addNodeAsNeighborNode.
          addNodeAsNeighborNode(n1, m0);
          addNodeAsNeighborNode(n1, m1);
          addNodeAsNeighborNode(n1, m2);
          addNodeAsNeighborNode(n1, m3);
          addNodeAsNeighborNode(n2, m0);
          addNodeAsNeighborNode(n2, m1);
          addNodeAsNeighborNode(n2, m2);
          addNodeAsNeighborNode(n2, m3);
        }  
      }  
      if (((int)((double)i/(double)(nelmt-1)*100.0))!=((int)((double)(i-1)/(double)(nelmt-1)*100.0)))
        sp.go(i, nelmt, ((int)((double)i/(double)(nelmt-1)*100.0)), "Node Connectivity");
    }  
  }

  public void findBoundaryEdgeGroups() {
    int i, i2, ne, ne2, n1, n2, nedge_cell;
    int iEdge_n1[];
    int iEdge_n2[];
    boolean iEdge_assigned[];

    // collecting the edges forming the boundary
    nEdges = 0;
    // The arrays grow by one entry per boundary edge by copying. The edges keep each element's
    // node order, so the edges along one boundary chain head to tail.
    iEdge_n1 = new int [nEdges];
    iEdge_n2 = new int [nEdges];
    iEdge_assigned = new boolean [nEdges];
    for (i=0; i<nelmt; i++) {
      if (elmtNodeIndex[i][2]!=elmtNodeIndex[i][3])
        nedge_cell = 4;
      else
        nedge_cell = 3;
      for (ne=0; ne<nedge_cell; ne++) {
        ne2 = (ne+1<nedge_cell) ? ne+1 : 0;
        // looking for boundary edgd
        if (elmtNeighborElmt[i][ne]>=0)
          continue;
        n1 = elmtNodeIndex[i][ne];
        n2 = elmtNodeIndex[i][ne2];
        // storing to nEdges
        int iEdge_n1_old[] = new int[nEdges];
        int iEdge_n2_old[] = new int[nEdges];
        boolean iEdge_assigned_old[] = new boolean[nEdges];
        for (i2=0; i2<nEdges; i2++) {
          iEdge_n1_old[i2] = iEdge_n1[i2];
          iEdge_n2_old[i2] = iEdge_n2[i2];
          iEdge_assigned_old[i2] = iEdge_assigned[i2];
        }
        iEdge_n1 = new int[nEdges+1];
        iEdge_n2 = new int[nEdges+1];
        iEdge_assigned = new boolean[nEdges+1];
        for (i2=0; i2<nEdges; i2++) {
          iEdge_n1[i2] = iEdge_n1_old[i2];
          iEdge_n2[i2] = iEdge_n2_old[i2];
          iEdge_assigned[i2] = iEdge_assigned_old[i2];
        }
        iEdge_n1[nEdges] = n1;
        iEdge_n2[nEdges] = n2;
        iEdge_assigned[nEdges] = false;
        nEdges = nEdges + 1; 
      }
    }

    System.out.println("Boudnary Edges="+nEdges);
    // chaining the boundary edges into groups
    nBEG = 0;  
    // Each unassigned edge starts a new group. The group then absorbs any edge whose first node
    // equals the group's current last node.
    for (i=0; i<nEdges; i++) {
      if (iEdge_assigned[i])
        continue;
      allocateNewBEG();
      // start the new BoundaryEdgeGroup with this edge
      iBEG[nBEG].addNewNode(iEdge_n1[i]);
      iBEG[nBEG].addNewNode(iEdge_n2[i]);
      iBEG[nBEG].boundaryTypeValue = 0;
      iBEG[nBEG].boundaryInputValue = 0.0;
      iEdge_assigned[i] = true;
      for (i2=0; i2<nEdges; i2++) {
        if (iEdge_assigned[i2])
          continue;
        if (iEdge_n1[i2]==iBEG[nBEG].iNodes[iBEG[nBEG].nNodes-1]) {
          iBEG[nBEG].addNewNode(iEdge_n2[i2]);
          iEdge_assigned[i2] = true;
          // restart the search from the new group end
          i2 = -1;
        }
      }
      nBEG = nBEG+1;  
    }  
    System.out.println("number of BEG="+nBEG);
    for (i=0; i<nBEG; i++)
      System.out.println("i="+(i+1)+"\tnEdges="+(iBEG[i].nNodes-1));
  }
  
  /**
   * This deep-copies the existing groups into an array one slot larger and leaves an empty group
   * at index nBEG. It does not increment nBEG; the caller must do that after filling the slot.
   */
  void allocateNewBEG() {
    int i,i2;
    BoundaryEdgeGroup iBEGold[] = new BoundaryEdgeGroup[nBEG];
    for (i=0; i<nBEG; i++) {
      iBEGold[i] = new BoundaryEdgeGroup();
      iBEGold[i].nNodes = iBEG[i].nNodes;
      iBEGold[i].iNodes = new int[iBEG[i].nNodes];
      for (i2=0; i2<iBEGold[i].nNodes; i2++)
        iBEGold[i].iNodes[i2] = iBEG[i].iNodes[i2];
      iBEGold[i].boundaryTypeValue = iBEG[i].boundaryTypeValue;
      iBEGold[i].boundaryInputValue = iBEG[i].boundaryInputValue;
    }
    iBEG = new BoundaryEdgeGroup[nBEG+1];
    for (i=0; i<nBEG; i++) {
      iBEG[i] = new BoundaryEdgeGroup();
      iBEG[i].nNodes = iBEGold[i].nNodes;
      iBEG[i].iNodes = new int[iBEG[i].nNodes];
      for (i2=0; i2<iBEG[i].nNodes; i2++)
        iBEG[i].iNodes[i2] = iBEGold[i].iNodes[i2];
      iBEG[i].boundaryTypeValue = iBEGold[i].boundaryTypeValue;
      iBEG[i].boundaryInputValue = iBEGold[i].boundaryInputValue;
    }
    iBEG[nBEG] = new BoundaryEdgeGroup();
  }

  /**
   * Only interior nodes of a group are matched, never its first or last node. If the node occurs
   * in several groups, the last group scanned wins. If there is no match, the call does nothing.
   */
  void divideBoundaryEdgeGroup(int node_pick) {
    int nbeg, i;
    int ibeg_pick, inode_pick;
    ibeg_pick = -1; inode_pick = -1;
    for (nbeg=0; nbeg<nBEG; nbeg++) {
      for  (i=1; i<iBEG[nbeg].nNodes-1; i++) {
        if (iBEG[nbeg].iNodes[i]==node_pick) {
          ibeg_pick = nbeg;
          inode_pick = i;
          break;
        }
      }  
    }
    if ((ibeg_pick<0)||(inode_pick<0)) {
      return;
    }  
    allocateNewBEG(); 
    // The pieces after inode_pick go into the new last slot.
    iBEG[nBEG] = iBEG[ibeg_pick].divideBoundaryEdgeGroup(inode_pick);
    nBEG = nBEG+1;
  }

  /**
   * The head group is the first one ending at inode_at, and the tail group is the first one
   * starting there. On success the tail is appended to the head and removed by shifting later
   * groups left.
   */
  void combineBoundaryEdgeGroupAtNode(int inode_at) {
    int n, i;
    int ibeg_head, ibeg_tail;
    boolean combineOK;
    ibeg_head = -1; ibeg_tail = -1;
    for (n=0; n<nBEG; n++) {
      if (iBEG[n].iNodes[iBEG[n].nNodes-1]==inode_at) {
        ibeg_head = n;
        break;
      }
    }  
    for (n=0; n<nBEG; n++) {
      if (iBEG[n].iNodes[0]==inode_at) {
        ibeg_tail = n;
        break;
      }
    }
    combineOK = combineBoundaryEdgeGroup(ibeg_head, ibeg_tail);
    if (!combineOK) return;
    for (n=ibeg_tail; n<nBEG-1; n++) {
      iBEG[n] = new BoundaryEdgeGroup();
      iBEG[n].boundaryTypeValue = iBEG[n+1].boundaryTypeValue;
      iBEG[n].boundaryInputValue = iBEG[n+1].boundaryInputValue;
      for (i=0; i<iBEG[n+1].nNodes; i++) {  
        iBEG[n].addNewNode(iBEG[n+1].iNodes[i]); 
      }
    }  
    nBEG = nBEG - 1;
  }  
  
  /**
   * The tail's first node must equal the head's last node. It is skipped when appending, so the
   * shared node is not repeated.
   */
  boolean combineBoundaryEdgeGroup(int ibeg_head, int ibeg_tail) {
    int i;
    if (ibeg_head==ibeg_tail) return false;
    if ((ibeg_head<0)||(ibeg_tail<0)) return false;
    if ((ibeg_head>=nBEG)||(ibeg_tail>=nBEG)) return false;
    if (iBEG[ibeg_tail].iNodes[0]!=iBEG[ibeg_head].iNodes[iBEG[ibeg_head].nNodes-1])
      return false;
    for (i=1; i<iBEG[ibeg_tail].nNodes; i++) {
      iBEG[ibeg_head].addNewNode(iBEG[ibeg_tail].iNodes[i]);
    }  
    return true;
  }  
  
  /**
   * Links are stored on both sides and never duplicated. Each node keeps at most NEIGHBOR_MAX-1
   * neighbors. When either side is full the pair is not stored and a message is printed.
   */
  public void addNodeAsNeighborNode(int hnode, int snode) {
    if (hnode==snode)
      return;
    int i,n;
    boolean h_has_s;
    h_has_s = false;
    for (i=0; i<nodeNeighborNodeN[hnode]; i++) {
      if (nodeNeighborNodeI[hnode][i]==snode) {
        h_has_s = true;
        break;
      }  
    }  
    if (h_has_s)
      return;
    if ((nodeNeighborNodeN[hnode]<(NEIGHBOR_MAX-1))&&(nodeNeighborNodeN[snode]<(NEIGHBOR_MAX-1))) {
      n = nodeNeighborNodeN[hnode];
      nodeNeighborNodeI[hnode][n] = snode;
      nodeNeighborNodeN[hnode] = nodeNeighborNodeN[hnode] + 1;
      n = nodeNeighborNodeN[snode];
      nodeNeighborNodeI[snode][n] = hnode;
      nodeNeighborNodeN[snode] = nodeNeighborNodeN[snode] + 1;
    } else {
      System.out.println("Need BIGGER NEIGHBOR_MAX!");
    }  
  } 
}
