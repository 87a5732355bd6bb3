/*
 * Holds a 2D unstructured mesh with several values per node and derives display data from it:
 * per-variable ranges, contour line segments at evenly spaced levels, cell-to-cell adjacency,
 * ordered chains of boundary nodes, and sampled profile lines. Rows 0 and 1 of nodeValue serve as
 * node x and y, and nodeIndex gives each cell's corners. findCellNeighborCell pairs cell edges and
 * then calls findBoundaryEdge, which orders the unmatched edges into chains through
 * reorderCurrentEdgeList and addNewEdgeBoundary. createLineData appends a sampled line as one more
 * chain in the same bound* arrays, filling its values through interplatePointInsideCell2DU. Those
 * arrays and their counters are shared state that the add* helpers grow by copying into larger
 * arrays.
 */
package result;

public class UnstructuredData
{
    public int detDimension = 0;
    
    public int data_format;
    
    /**
     * cellType is used as the number of corners per cell, nnode and nelmt as the node and cell
     * counts, and nmax as the number of values stored per node.
     */
    public int nnode, nelmt, nmax, cellType;
    /**
     * Rows 0 and 1 are read as node x and y by the contour and interpolation code, so nmax must be
     * at least 2.
     */
    double [][] nodeValue;                  //!< nmax*nnode
    /**
     * Entry [j][i] is the node of corner j of cell i; consecutive corners, wrapping from the last
     * to the first, form the cell edges.
     */
    int [][] nodeIndex;                     //!< cellType*nelmt
    /**
     * Filled per variable by calcDataRange, which needs both arrays allocated with at least nmax
     * entries.
     */
    double [] dataMax, dataMin;
    int [] dataBlanking;                    //!< dataBlanking array for all data deemed as active
    /**
     * Number of segments found for each level by the last calcLineContourSegment call.
     */
    int [] contourCount;
    /**
     * Segment start points of all levels stored back to back, level 0 first; convert2to1_contour
     * gives a segment's flat position.
     */
    double [] contourStartX, contourStartY, contourStartZ;
    /**
     * End points at the same flat positions as the start points; z is always set to 0.
     */
    double [] contourEndX, contourEndY, contourEndZ;                        
    
    /**
     * Entry [n][i] is the cell sharing edge n (corner n to the next corner) of cell i, or -1 when
     * none was found, which makes that edge a boundary edge.
     */
    int [][] cellNeighborCell;             //!< cellType*nelmt
    int nbound;                             //!< number of connected edge boundaries
    /**
     * A closed chain of k edges holds k+1 nodes, its first node repeated last.
     */
    int [] boundNedge;                      //!< Number of edges or nodes for each connected edge boundary
    /**
     * Row nb lists the nodes of chain nb in order; all rows share the width boundNedgeMax.
     */
    int [][] boundNodeIndex;                //!< Maximum Number of edges or nodes for each connected edge boundary
    /**
     * Allocated row width of boundNodeIndex and boundNodeValue, not the length of the longest
     * chain.
     */
    int boundNedgeMax;
    double [][][] boundNodeValue;           //!< nbound*boundNedgeMax*nmax
    
    /**
     * Created on first use in createLineData, before interpolation needs it.
     */
    GeometryOperation geomOp;                    // to calculate geometry parameters
    
    void UnstructuredData()
    {}
    
    /**
     * Returns false without touching the ranges when there are no nodes or no cells; otherwise
     * scans every node once per variable, e.g. values 3, -1, 4 give min -1 and max 4.
     */
    boolean calcDataRange()
    {
        if ((nnode <= 0)||(nelmt <= 0))
            return false;
        
        for (int n=0; n< nmax; n++)
        {
            dataMax[n] = nodeValue[n][0];
            dataMin[n] = nodeValue[n][0];
            
            for (int i=1; i< nnode; i++)
            {
                dataMin[n] = (nodeValue[n][i] < dataMin[n]) ? nodeValue[n][i] : dataMin[n];
                dataMax[n] = (nodeValue[n][i] > dataMax[n]) ? nodeValue[n][i] : dataMax[n];
            }
        }
        return true;
    }
    
    /**
     * For each level, tests every edge of every cell and joins each two crossings found in one
     * cell into a segment, with x and y interpolated linearly along the crossed edges; n_var picks
     * the row of nodeValue being contoured.
     */
    public void calcLineContourSegment(int n_var, int n_level, double val_min, double val_max)
    {
        double [] p1 = new double [3], p2 = new double [3];
        int iold;
        // Initial capacity of 50 segments per level, e.g. 5 levels start with room for 250.
        int ibunch = n_level*50;
        // Returns before allocating, so with no cells the previous contour arrays stay as they
        // were.
        if (nelmt <= 0) return;
        
        contourCount = new int[n_level];
        
        contourStartX = new double [ibunch];
        contourStartY = new double [ibunch];
        contourStartZ = new double [ibunch];
        contourEndX = new double [ibunch];
        contourEndY = new double [ibunch];
        contourEndZ = new double [ibunch];
        
        int iCountAll = 0;
        for (int ilevel=0; ilevel< n_level; ilevel++)
        {
            contourCount[ilevel]=0;
            // Levels are evenly spaced with both ends included, e.g. val_min 0, val_max 10 and 3
            // levels give 0, 5 and 10; a single level uses val_min.
            double val_cur = n_level>1 ? val_min + (val_max - val_min)* ilevel/ (n_level-1) : val_min;
            for (int i=0; i< nelmt; i++)
            {
                // Crossing flags are reset for each cell, so a lone crossing is never paired with
                // one from another cell.
                boolean corner_p1 = false, corner_p2 = false;
                for (int j=0; j< cellType; j++)
                {
                    int j1 = j;
                    // The last corner wraps to corner 0 so the closing edge is tested too.
                    int j2 = ((j+1)<cellType) ? (j+1) : 0;
                    // The product is negative when the level lies strictly between the corner
                    // values and zero when it equals one of them; only a positive product, both
                    // corners on one side, skips the edge, so a level hitting a corner exactly
                    // counts on both edges meeting there.
                    double temp = (val_cur - nodeValue[n_var][nodeIndex[j1][i]])* (val_cur - nodeValue[n_var][nodeIndex[j2][i]]);
                    if (temp > 0)
                        continue;
                    
                    // This is the linear fraction along the edge from j1 to j2. If both corners
                    // equal the level value the fraction is taken as zero, at corner j1.
                    double percentage = (nodeValue[n_var][nodeIndex[j2][i]] == nodeValue[n_var][nodeIndex[j1][i]]) ? 0 : (val_cur - nodeValue[n_var][nodeIndex[j1][i]])/(nodeValue[n_var][nodeIndex[j2][i]] - nodeValue[n_var][nodeIndex[j1][i]]);
                    if (corner_p1 == false)
                    {
                        // Example: corner values 2 and 6 with level 3 give fraction 0.25, a
                        // quarter of the way from corner j1 to j2.
                        p1[0] = nodeValue[0][nodeIndex[j1][i]] + percentage* (nodeValue[0][nodeIndex[j2][i]] - nodeValue[0][nodeIndex[j1][i]]); 
                        p1[1] = nodeValue[1][nodeIndex[j1][i]] + percentage* (nodeValue[1][nodeIndex[j2][i]] - nodeValue[1][nodeIndex[j1][i]]);
                        p1[2] = 0;
                        corner_p1 = true;
                    }
                    else if (corner_p2 == false)
                    {
                        p2[0] = nodeValue[0][nodeIndex[j1][i]] + percentage* (nodeValue[0][nodeIndex[j2][i]] - nodeValue[0][nodeIndex[j1][i]]); 
                        p2[1] = nodeValue[1][nodeIndex[j1][i]] + percentage* (nodeValue[1][nodeIndex[j2][i]] - nodeValue[1][nodeIndex[j1][i]]);
                        p2[2] = 0;
                        corner_p2 = true;
                    }
                    // With two crossings held a segment is stored and the flags cleared, so a cell
                    // with four crossings yields two segments, the first crossing paired with the
                    // second and the third with the fourth.
                    if ((corner_p1 == true)&&(corner_p2 == true))
                    {
                        corner_p1 = false; corner_p2 = false;
		
                        // enlarge the segment arrays by another bunch
                        if (((iCountAll+1)%ibunch) == 0)
                        {
                            // Reached when the next write lands in the last slot, e.g. with ibunch
                            // 50 at iCountAll 49; the first iCountAll+1 entries are copied into
                            // arrays ibunch slots longer, 100 in that case.
                            double [] contourStartXTmp = new double [iCountAll+1];
                            double [] contourStartYTmp = new double [iCountAll+1];
                            double [] contourStartZTmp = new double [iCountAll+1];
                            double [] contourEndXTmp = new double [iCountAll+1];
                            double [] contourEndYTmp = new double [iCountAll+1];
                            double [] contourEndZTmp = new double [iCountAll+1];
                            for (iold=0; iold < iCountAll+1; iold++)
                            {
                                contourStartXTmp[iold] = contourStartX[iold];
                                contourStartYTmp[iold] = contourStartY[iold];
                                contourStartZTmp[iold] = contourStartZ[iold];
                                contourEndXTmp[iold] = contourEndX[iold];
                                contourEndYTmp[iold] = contourEndY[iold];
                                contourEndZTmp[iold] = contourEndZ[iold];
                            }
                            contourStartX = new double [iCountAll+1+ibunch];
                            contourStartY = new double [iCountAll+1+ibunch];
                            contourStartZ = new double [iCountAll+1+ibunch];
                            contourEndX = new double [iCountAll+1+ibunch];
                            contourEndY = new double [iCountAll+1+ibunch];
                            contourEndZ = new double [iCountAll+1+ibunch];
                            for (iold=0; iold < iCountAll+1; iold++)
                            {
                                contourStartX[iold] = contourStartXTmp[iold];
                                contourStartY[iold] = contourStartYTmp[iold];
                                contourStartZ[iold] = contourStartZTmp[iold];
                                contourEndX[iold] = contourEndXTmp[iold];
                                contourEndY[iold] = contourEndYTmp[iold];
                                contourEndZ[iold] = contourEndZTmp[iold];
                            }
                        }
                        // Levels are filled in order, so convert2to1_contour(ilevel, inew) equals
                        // iCountAll here, the next free flat slot.
                        int inew = contourCount[ilevel];
                        contourStartX[convert2to1_contour(ilevel,inew)] = p1[0];
                        contourStartY[convert2to1_contour(ilevel,inew)] = p1[1];
                        contourStartZ[convert2to1_contour(ilevel,inew)] = p1[2];
                        contourEndX[convert2to1_contour(ilevel,inew)] = p2[0];
                        contourEndY[convert2to1_contour(ilevel,inew)] = p2[1];
                        contourEndZ[convert2to1_contour(ilevel,inew)] = p2[2];
                        contourCount[ilevel]++;
                        iCountAll++;
                    }
                }
            }
        }
        System.out.println("LINE Contour: iCountAll="+iCountAll+" val_min="+val_min+" val_max="+val_max);
    }
    
    /**
     * Adds the segment counts of all earlier levels to i_in; e.g. counts 3 and 5 for levels 0 and
     * 1 put segment 1 of level 2 at 9. Only counts below ilevel are read, so a level still being
     * filled can be addressed.
     */
    public int convert2to1_contour(int ilevel, int i_in)
    {
        int ival = 0;
	
        for (int j=0; j< ilevel; j++)    ival += contourCount[j];

        ival += i_in;
        /* at this point, 
         i in bunch \in (0, imax_in[ilevel] ]
         j in level \in (0, jmax_in) */
        return ival;
    }
    
    /**
     * Compares each unmatched edge of each cell with every unmatched edge of every other cell,
     * about nelmt squared times cellType squared tests. A match needs the edge to run n1 to n2 in
     * one cell and n2 to n1 in the other, so neighboring cells must list corners in the same
     * rotational sense.
     */
    public void findCellNeighborCell()
    {
        System.out.println("findCellNeighborCell\n");
        // Prints the corner lists of at most the first 10 cells.
        for (int i=0; i<10; i++)
        {
            if (i >= nelmt) break;
		
            System.out.println("cell #"+i+": ");
            for (int n=0; n<cellType; n++)
                System.out.println(nodeIndex[n][i]+"\t");
            System.out.println("\n");
        }
        ShowProgress sp = new ShowProgress();
        boolean neighbor_found =false;
        cellNeighborCell = new int[cellType][nelmt];
        
        // Every edge starts as -1; those still -1 at the end become boundary edges.
        for (int i=0; i<nelmt; i++)
        {
            for (int n=0; n<cellType; n++)
            {
                cellNeighborCell[n][i] = -1;
            }
        }
        
        for (int i=0; i<nelmt; i++)
        {
            for (int n=0; n<cellType; n++)
            {
                // An edge already matched from the other side is not searched again.
                if (cellNeighborCell[n][i] < 0)
                {
                    int n1 = nodeIndex[n][i];
                    int n2 = (n<cellType-1) ? nodeIndex[n+1][i] : nodeIndex[0][i];
                    neighbor_found =false;
                    for (int j=0; j<nelmt; j++)
                    {
                        if ( j!= i)
                        {
                            for (int m=0; m<cellType; m++)
                            {
                                // Only unmatched edges of the other cell are tested, so each edge
                                // pairs with at most one neighbor.
                                if ( cellNeighborCell[m][j] < 0)
                                {
                                    int m1 = nodeIndex[m][j];
                                    int m2 = (m<cellType-1) ? nodeIndex[m+1][j] : nodeIndex[0][j];
                                    // shared edge runs in the opposite direction in the neighbor cell
                                    if ( (n1==m2) && (n2==m1) )
                                    {
                                        // Both sides are written so the neighbor's edge is skipped
                                        // later.
                                        cellNeighborCell[n][i] = j;
                                        cellNeighborCell[m][j] = i;
                                        neighbor_found = true;
                                        break;
                                    }
                                }
                            }
                            if ( neighbor_found == true)
                                break;
                        }
                    }
                }
            }
            // Progress is reported only when the integer percentage changes, e.g. every second
            // cell with 200 cells.
            if ((int)((double)i/(double)nelmt*100) !=(int)((double)(i-1)/(double)nelmt*100))
                sp.go(i,nelmt, (int)((double)i/(double)nelmt*100), "Finding Connectivity");
        }
        
        sp.dispose();
        findBoundaryEdge();
    }
    
    /**
     * Collects every edge left at -1 as a directed node pair, orders the pairs into chains, then
     * rebuilds nbound, boundNedge and boundNodeIndex from scratch and copies every variable of
     * each chain node into boundNodeValue, replacing any chains stored before, including lines
     * from createLineData.
     */
    public void findBoundaryEdge()
    {
        int boundNedgeTmp = 0;                  //!< Number of edges or nodes for each connected edge boundary
        int [][] boundNodeIndexTmp;                 //!< Maximum Number of edges or nodes for each connected edge boundary
        int nedgeTmpMax = 100;
        
        // Edge list of [start node, end node] pairs, grown by 100 rows whenever it fills.
        boundNodeIndexTmp = new int [nedgeTmpMax][2];
        
        ShowProgress sp2 = new ShowProgress();
        
        System.out.println("findBoundaryEdge: into the function!");
        //gather all boundary edges as a giant boundary
        for (int i=0; i<nelmt; i++)
        {
            for (int m=0; m<cellType; m++)
            {
                if ( cellNeighborCell[m][i] < 0)
                {
                    int m1 = m;
                    int m2 = ((m+1)<cellType) ? (m+1) : 0;
                    // The pair keeps the cell's corner order, which reorderCurrentEdgeList follows
                    // from end node to start node.
                    boundNodeIndexTmp[boundNedgeTmp][0] = nodeIndex[m1][i];
                    boundNodeIndexTmp[boundNedgeTmp][1] = nodeIndex[m2][i];
                    boundNedgeTmp++;
                    // Growth happens as soon as the last row is used, so a free row always exists,
                    // e.g. the 100th edge grows the list to 200 rows.
                    if ( boundNedgeTmp == nedgeTmpMax)
                    {
                        int [][] boundNodeIndexTmp2;
                        boundNodeIndexTmp2 = new int [nedgeTmpMax][2];
                        int k;
                        for ( k=0; k< boundNedgeTmp; k++)
                        {
                            boundNodeIndexTmp2[k][0] = boundNodeIndexTmp[k][0];
                            boundNodeIndexTmp2[k][1] = boundNodeIndexTmp[k][1];
                        }
                        boundNodeIndexTmp = new int [nedgeTmpMax+100][2];
                        for ( k=0; k< boundNedgeTmp; k++)
                        {
                            boundNodeIndexTmp[k][0] = boundNodeIndexTmp2[k][0];
                            boundNodeIndexTmp[k][1] = boundNodeIndexTmp2[k][1];
                        }
                        nedgeTmpMax += 100;
                    }
                }
            }
        }
        
        System.out.println("boundNedgeTmp="+boundNedgeTmp);
        
        System.out.println("Current(before)\tboundNodeIndexTmp[0][0]="+boundNodeIndexTmp[0][0]+"\tboundNodeIndexTmp[0][1]="+boundNodeIndexTmp[0][1]);
        System.out.println("Current(before)\tboundNodeIndexTmp[1][0]="+boundNodeIndexTmp[1][0]+"\tboundNodeIndexTmp[1][1]="+boundNodeIndexTmp[1][1]);
        
        System.out.println("findBoundaryEdge: before reorder!");
        reorderCurrentEdgeList(boundNedgeTmp,boundNodeIndexTmp);
	
        System.out.println("Current(after)\tboundNodeIndexTmp[0][0]="+boundNodeIndexTmp[0][0]+"\tboundNodeIndexTmp[0][1]="+boundNodeIndexTmp[0][1]);
        System.out.println("Current(after)\tboundNodeIndexTmp[1][0]="+boundNodeIndexTmp[1][0]+"\tboundNodeIndexTmp[1][1]="+boundNodeIndexTmp[1][1]);
        System.out.println("findBoundaryEdge: reorder done!");
	
        // Starts with one empty chain of width 100; addNewEdgeBoundary opens further chains and
        // widens rows as needed.
        nbound = 1;
        boundNedge =  new int[1];
        boundNedgeMax = 100;
        boundNedge[0] = 0; //reset boundNedge
        boundNodeIndex = new int [1][boundNedgeMax];
        // Edges arrive in their reordered sequence, so each one extends the current chain.
        for ( int i=0; i<boundNedgeTmp; i++)
        {
            addNewEdgeBoundary(i, boundNedgeTmp, boundNodeIndexTmp);
            if ((int)((double)i/(double)boundNedgeTmp*100) !=(int)((double)(i-1)/(double)boundNedgeTmp*100))
                sp2.go(i,boundNedgeTmp, (int)((double)i/(double)boundNedgeTmp*100), "Finding Edge Boundary");
        }
        sp2.dispose();
	
        System.out.println("findBoundaryEdge: addNewEdge done!");
	
        // Allocated after the chains are built, so its width matches the final boundNedgeMax.
        boundNodeValue = new double [nbound][boundNedgeMax][nmax];
	
        int n_wrong_index = 0;
        int nb;
        for ( nb=0; nb < nbound; nb++)
        {
            for ( int i=0; i < boundNedge[nb]; i++)
            {
                for ( int n=0; n < nmax; n++)
                {
                    // A negative stored node index is counted and printed before its values are
                    // read.
                    if (boundNodeIndex[nb][i] < 0)
                    {
                        System.out.println("wrong_index\t"+"nbound="+nbound+" boundNedge="+boundNedge[nb]+"\tnb="+nb+" i="+i+" Index="+boundNodeIndex[nb][i]);
                        n_wrong_index++;
                    }
                    boundNodeValue[nb][i][n] = nodeValue[n][boundNodeIndex[nb][i]];
                }
            }
        }
        if (n_wrong_index > 0)
            System.out.println("findBoundaryEdge: "+"n_wrong_index="+n_wrong_index);
	
        System.out.println("findBoundaryEdge: out of the function!");
    }
    
    /**
     * Reorders the edge list in place: after edge i, the first later edge starting at edge i's end
     * node is moved to i+1 and the edges in between shift up one. When the moved edge ends at the
     * chain's first node the loop is closed and a new chain begins; if no continuation exists, the
     * next edge stays put. Example: (1,2),(3,1),(2,3) becomes (1,2),(2,3),(3,1).
     */
    public void reorderCurrentEdgeList(int imax_in, int [][] indexTmp)
    {
        int node1, node2;
        int n_first;
        
        n_first = indexTmp[0][0];
        for ( int i=0; i< imax_in-1; i++)
        {
            node1 = indexTmp[i][0];
            node2 = indexTmp[i][1];
            
            int i_next, next1, next2;
            i_next = -1;
            next1 = -1;
            next2 = -1;
            // find the edge that continues from the end node of the current edge
            for ( int j=i+1; j< imax_in; j++)
            {
                next1 = indexTmp[j][0];
                next2 = indexTmp[j][1];
                if ( next1 == node2)
                {
                    i_next = j;
                    break;
                }
            }
            
            // Shifting runs downward so each entry moves up before its slot is overwritten; slot
            // i_next is overwritten, but its pair is kept in next1 and next2.
            if ( (i_next >(i+1)) )
            {
                for ( int j=i_next-1; j>=i+1; j--)
                {
                    indexTmp[j+1][0] = indexTmp[j][0];
                    indexTmp[j+1][1] = indexTmp[j][1];
                }
            }
	    
            if ( i_next >= 0)
            {
                indexTmp[i+1][0] = next1;
                indexTmp[i+1][1] = next2;
		
                // the chain is closed, start a new one
                if ( next2 == n_first)
                {
                    // Stepping past the closing edge, with the loop's own increment, makes i+1 the
                    // first edge of the next chain, whose start node becomes n_first.
                    i++;
                    if ( i >= (imax_in-1)) break;
                    n_first = indexTmp[i+1][0];
                }
            }
        }
    }
    
    /**
     * Appends edge i_in to the last chain: an empty chain takes both nodes, later edges add only
     * their end node since they start where the previous one ended, e.g. 1, 2, 3, 1 for a
     * triangle.
     */
    public void addNewEdgeBoundary( int i_in, int imax_in, int [][] indexTmp)
    {
        if ( boundNedge[nbound-1] == 0)
        {
            boundNodeIndex[nbound-1][0] = indexTmp[i_in][0];
            boundNodeIndex[nbound-1][1] = indexTmp[i_in][1];
            boundNedge[nbound-1] =2;
        }
        else
        {
            boundNodeIndex[nbound-1][boundNedge[nbound-1]] = indexTmp[i_in][1];
            boundNedge[nbound-1] =boundNedge[nbound-1] +1;
            // Rows widen by 100 slots for every chain one slot before the row is full.
            if (boundNedge[nbound-1]>=(boundNedgeMax-1))
                addRoomForEdge(100);
		
            //if this is the ending edge for the current chain, then add one room for extra nbound
            if ((boundNodeIndex[nbound-1][0] ==indexTmp[i_in][1]) && (i_in<imax_in - 1))
            {
                // No chain is opened after the final edge, so no empty chain is left at the end.
                addRoomForChain();
            }
        }
    }
    /**
     * Copies the first boundNedge[i] nodes of each chain i through a temporary array into rows
     * n_add slots wider, then raises boundNedgeMax; boundNodeValue keeps its size.
     */
    public void addRoomForEdge( int n_add)
    {
        int i, j;
        int [][] boundNodeIndexOld;
        
        boundNodeIndexOld = new int [nbound][boundNedgeMax];
        
        for (i=0; i<nbound; i++)
        {
            for (j=0; j<boundNedge[i]; j++)
            {
                boundNodeIndexOld[i][j] = boundNodeIndex[i][j];
            }
        }
        
        boundNodeIndex = new int [nbound][boundNedgeMax+n_add];
        
        for (i=0; i<nbound; i++)
        {
            for (j=0; j<boundNedge[i]; j++)
            {
                boundNodeIndex[i][j] = boundNodeIndexOld[i][j];
            }
        }
        boundNedgeMax += n_add;
    }
    /**
     * Copies boundNedge and boundNodeIndex into arrays one row larger with the same width and adds
     * an empty chain, which nbound-1 then indexes.
     */
    public void addRoomForChain()
    {
        int i, j;
        int [] boundNedgeOld;
        int [][] boundNodeIndexOld;
	
        boundNedgeOld = new int [nbound];
        boundNodeIndexOld = new int [nbound][boundNedgeMax];
        
        for (i=0; i<nbound; i++)
        {
            boundNedgeOld[i] = boundNedge[i];
            for (j=0; j<boundNedge[i]; j++)
            {
                boundNodeIndexOld[i][j] = boundNodeIndex[i][j];
            }
        }
        
        boundNedge = new int [nbound+1];
        boundNodeIndex = new int [nbound+1][boundNedgeMax];
        for (i=0; i<nbound; i++)
        {
            boundNedge[i] = boundNedgeOld[i];
            for (j=0; j<boundNedge[i]; j++)
            {
                boundNodeIndex[i][j] = boundNodeIndexOld[i][j];
            }
        }
        
        boundNedge[nbound] =0;
        nbound++;
    }
    
    /**
     * Like addRoomForChain but also carries boundNodeValue into a larger array; only the first
     * boundNedge[i] entries of each chain are kept.
     */
    public void addRoomForChainAndValue()
    {
        int i, j, n;
        
        int [] boundNedgeOld;
        int [][] boundNodeIndexOld;
        double [][][] boundNodeValueOld;
        
        boundNedgeOld = new int [nbound];
        boundNodeIndexOld = new int [nbound][boundNedgeMax];
        boundNodeValueOld = new double [nbound][boundNedgeMax][nmax];
        for (i=0; i<nbound; i++)
        {
            boundNedgeOld[i] = boundNedge[i];
            for (j=0; j<boundNedge[i]; j++)
            {
                boundNodeIndexOld[i][j] = boundNodeIndex[i][j];
                for (n=0; n<nmax; n++)
                {
                    boundNodeValueOld[i][j][n] = boundNodeValue[i][j][n];
                }
            }
        }
        
        boundNedge = new int [nbound+1];
        boundNodeIndex = new int [nbound+1][boundNedgeMax];
        boundNodeValue = new double [nbound+1][boundNedgeMax][nmax];
        for (i=0; i<nbound; i++)
        {
            boundNedge[i] = boundNedgeOld[i];
            for (j=0; j<boundNedge[i]; j++)
            {
                boundNodeIndex[i][j] = boundNodeIndexOld[i][j];
                for (n=0; n<nmax; n++)
                    boundNodeValue[i][j][n] = boundNodeValueOld[i][j][n];
            }
        }
        
        boundNedge[nbound] =0;
        nbound++;
    }
    
    /**
     * Samples imax points evenly from p1 to p2, both ends included, and stores them as a new chain
     * with x and y in value slots 0 and 1 and interpolated variables from slot 2, e.g. p1 (0,0)
     * and p2 (99,0) give x = 0, 1, ..., 99.
     */
    public void createLineData(double [] p1, double [] p2)
    {
        double [] pcur, vcur;
        int [] hostCell;
        int n, i, imax;
        pcur = new double [2];          //!< current point position for the line
        vcur = new double [nmax];         //!< current point value for the line
        hostCell = new int [1];
        if (geomOp == null) geomOp = new GeometryOperation();
        
        
        imax = 100;                     //number of points for each line
        
        // The new empty chain, index nbound-1, receives the points from addNewLineData.
        addRoomForChainAndValue();
        
        System.out.println("createLineData in: nmax="+boundNedge[nbound-1]);
        for (i=0; i<imax; i++)
        {
            for (n=0; n<2; n++)             //loop for x and y coordinates
            {
                pcur[n] = p1[n] + (p2[n]-p1[n])*i/(imax-1);
                vcur[n] = pcur[n];          //value for 0 is coordinate x or y
            }
            
            // On a miss the interpolation leaves vcur untouched, so without the reset below the
            // previous point's values would be stored again.
            if ( interplatePointInsideCell2DU(pcur, vcur, hostCell) == false)
            {
                for (n=2; n<nmax; n++)      //point lies outside all cells, zero its values
                    vcur[n] = 0;
            }
            // vcur is reused for every point; addNewLineData copies its values into
            // boundNodeValue.
            addNewLineData(i,vcur);
        }
        System.out.println("createLineData out: nmax="+boundNedge[nbound-1]);
    }
    
    /**
     * Writes at slot boundNedge[nbound-1] of the last chain and then counts it; the row is not
     * widened, so it must already have room. i_in is not read.
     */
    public void addNewLineData( int i_in, double [] value_in)
    {
        int n;
        for (n=0; n<nmax; n++)
            boundNodeValue[nbound-1][boundNedge[nbound-1]][n] = value_in[n];
        boundNedge[nbound-1]++;
    }
    
    /**
     * Scans cells in order with a bounding-box test and then an area test, and for the first
     * accepted cell writes inverse-distance-weighted corner values into value_out from index 2 on,
     * leaving the coordinates at 0 and 1 to the caller, and stores the cell in hostCell[0].
     * Returns false with value_out and hostCell unchanged when no cell accepts the point.
     */
    public boolean interplatePointInsideCell2DU(double [] cur_pt, double [] value_out, int [] hostCell)
    {
        int i, j, n, c;
        int imax, jmax;
        double [] cell_min, cell_max, cent;
        double tri_area_4, tri_area_2;
        double [][] p, v;
        double [] dist_pt_corner;
        double [] weight_corner;
        double weight_sum;
        int identical_corner;
        
        imax = nelmt;                   //number of cells of the data file
        jmax = cellType;                    //number of corners of each cell
        p = new double [jmax][2];
        v = new double [jmax][nmax];
        cell_min = new double [2];      
        cell_max = new double [2];
        cent = new double [2];          //centroid of the host cell
        dist_pt_corner = new double [jmax];
        weight_corner = new double [jmax];
        
        for (i=0; i<imax; i++)
        {
            for (j=0; j<jmax; j++)
            {
                for (n=0; n<2; n++)
                {
                    p[j][n] =  nodeValue[n][nodeIndex[j][i]];
                }
                for (n=0; n<nmax; n++)
                {
                    v[j][n] =  nodeValue[n][nodeIndex[j][i]];
                }
            }
            
            for (n=0; n<2; n++)
            {
                cell_min[n] = p[0][n];
                cell_max[n] = p[0][n];
                for (c=1; c<jmax; c++)
                {
                    cell_min[n] = (cell_min[n] <p[c][n])? cell_min[n]: p[c][n]; 
                    cell_max[n] = (cell_max[n] >p[c][n])? cell_max[n]: p[c][n];
                }
            }
            
            // Each product is positive only when the point lies outside the cell's range on that
            // axis, e.g. x range 2 to 5 with x = 6 gives (2-6)*(5-6) = 4; points on the box border
            // give zero and pass.
            if ( ((cell_min[0]-cur_pt[0])*(cell_max[0]-cur_pt[0])  >0) || ( (cell_min[1]-cur_pt[1])*(cell_max[1]-cur_pt[1]) >0))
            {
                continue;
            }
            
            /*-- Inside cell check --*/
            for (n=0; n<2; n++)
            {
                cent[n] =0;
                for (c=0; c<jmax; c++)
                {
                    cent[n] +=p[c][n];
                }
                cent[n] /=jmax;
            }
            
            // triangleAreaInXY is summed over every edge with the point and with the centroid as
            // apex; the point is rejected when its sum exceeds the centroid's by more than 0.1
            // percent, so points within that margin still count as inside.
            tri_area_4 = 0;
            tri_area_2 = 0;
            for (c=0; c<jmax; c++)
            {
                int cp1;
                cp1 = c+1;
                cp1  = (cp1<jmax) ? cp1 : 0;
                tri_area_4 += geomOp.triangleAreaInXY(cur_pt,p[c],p[cp1]);
                tri_area_2 += geomOp.triangleAreaInXY(cent,p[c],p[cp1]);
            }
            
            if (tri_area_4 > (tri_area_2* 1.001))
            {
                continue;
            }
            
            // inverse distance weighting from the cell corners
            weight_sum = 0;
            identical_corner = -1;
            // Example: two corners at distances 1 and 3 get weights 1 and 1/3, normalized to 0.75
            // and 0.25.
            for (c=0; c<jmax; c++)
            {
                dist_pt_corner[c] = geomOp.calcDistance2Points2D(cur_pt,p[c]);
                // A point exactly on a corner would divide by zero, so that corner's values are
                // copied instead and the remaining weights are not used.
                if (dist_pt_corner[c] == 0)
                {
                    identical_corner = c;
                    break;
                }
                weight_corner[c] = 1/dist_pt_corner[c];
                weight_sum += weight_corner[c];
            }
            
            if (identical_corner >=0)
            {
                for (n=2; n<nmax; n++)
                    value_out[n] = v[identical_corner][n];
            }   
            else
            {
                for (n=2; n<nmax; n++)
                {
                    value_out[n] =0;
                    for (c=0; c<jmax; c++)
                    {
                        value_out[n] +=weight_corner[c]/weight_sum*v[c][n];
                    }
                }
            }
            
            hostCell[0] = i;
            return true;
        }
        return false;
    }
    
    public void drawMesh()
    {
        
    }
    
}
