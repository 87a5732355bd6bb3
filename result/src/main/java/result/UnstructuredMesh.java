/*
 * Builds and edits a two-dimensional mesh held in parallel arrays. Sketched geometry in geomdata
 * is sampled into boundary nodes and directed edges, which form fronts; the fronts are then filled
 * with triangles by an advancing-front step or a Delaunay-style step, or with layers of
 * quadrilaterals marched out from selected fronts. Each step writes at the current node, edge,
 * front and element counts and then calls additionalAllocation, so every array keeps spare slots
 * past its count. A background grid supplies the target spacing for sampling, advancing and
 * smoothing. After meshing, findElmtNodeConnectivity derives neighbours and boundary groups, which
 * smoothing, boundary marking and the Tecplot, Fluent and Plot3D writers all read.
 */
package result;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StreamTokenizer;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;
import java.io.IOException;


public class UnstructuredMesh
{
    /**
     * Live counts of nodes, edges, elements and fronts. Each array below is sized by its matching
     * max_ capacity. Slots from the count up to the capacity are scratch space that the next write
     * fills before the count is raised.
     */
    public int nnode, nedge, nelmt, nfront;
    /**
     * Column 0 holds x and column 1 holds y, for each node index below nnode.
     */
    double[][] nodeValue; //NNODE X 2
    /**
     * Each edge is directed from the node in column 0 to the node in column 1. Along a front, the
     * end node of one edge is the start node of the next. Indices below nedge are exactly the live
     * edges, because removeEdgeFromList fills a freed slot with the last edge.
     */
    int[][] edgeNodeIndex; //NEDGE X 2
    /**
     * Cached length of each edge. Callers refresh it after moving nodes, through
     * recalcEdgeLengthWithNode or calcEdgeLengthOrder.
     */
    double[] edgeLength;
    /**
     * A permutation of the edge indices below the count last given to calcEdgeLengthOrder, sorted
     * so that entry 0 names the shortest edge.
     */
    int[] edgeLengthOrder;
    /**
     * frontNedge[nf] counts the edges of front nf, and row nf of frontEdgeIndex lists those edges
     * in chain order. Each row is max_nedge long, so the code that grows the edge arrays rebuilds
     * these rows as well.
     */
    int[] frontNedge, frontEdgeIndex[]; //NFRONT X NEDGE
    /**
     * Each element has four node slots in order around the cell, and side k runs from slot k to
     * the next slot, wrapping back to slot 0. A triangle repeats its third node in slot 3. Every
     * routine here tells a triangle from a quadrilateral by comparing slot 2 with slot 3.
     */
    int[][] elmtNodeIndex; //NELEM X 4
    /**
     * Bounding box in x and y, plus a fixed z range, filled by calcDataRange.
     */
    double[] dataMax, dataMin;
    int[] dataBlanking;
    /**
     * elmtNeighborElmt[i][k] holds the element across side k of element i, or a negative code. The
     * codes are -999 for a boundary side with no zone, -888 for a side picked by a box selection,
     * and -z for a side in boundary zone z. NEIGHBOR_MAX bounds the size of each node's neighbour
     * list.
     */
    int NEIGHBOR_MAX, elmtNeighborElmt[][];
    /**
     * Boundary zones in creation order. Zone z is stored in sides as -z, and its type code is
     * ibound_zone[z-1].
     */
    int nbound_zone, ibound_zone[];
    /**
     * Nodes flagged here are never moved by applySmoothing and are the ones kept when two nodes
     * merge. getNextEdgeToAdvance picks edges that touch them first.
     */
    boolean nodeOnBoundary[]; 
    /**
     * nodeNeighborNodeI[i] holds the first nodeNeighborNodeN[i] neighbours of node i.
     * addNodeAsNeighborNode fills both ends of each pair together.
     */
    int nodeNeighborNodeI[][], nodeNeighborNodeN[];
    /**
     * Set once findElmtNodeConnectivity has built the neighbour tables that smoothing needs.
     */
    boolean connectivityFound;
    /**
     * pureAdvance skips the merge checks after each advance. adaptiveAdvDistance keeps the advance
     * distance between 0.8 and 1.25 times the edge length.
     */
    boolean pureAdvance, adaptiveAdvDistance;
    /**
     * First layer height and growth ratio of the marched layers. Layer j sits
     * ALMds_first*ALMratio^(j-1) beyond layer j-1.
     */
    double ALMds_first, ALMratio;
    /**
     * Number of grid rows to march, counting the front itself as row 0.
     */
    int ALMlayers;    
    /**
     * Per-front flags choosing which fronts ALMAdvance marches. assignALMfront toggles them.
     */
    boolean frontALM[];
    /**
     * ALMEndCap closes the two ends of a marched strip of closure type 1 with extra cells.
     */
    boolean ALMactive, ALMEndCap;

    int ngeomdata;
    GeometryData[] geomdata;
    BackgroundGrid bgrid;
    /**
     * Indices of the geometries picked by selectGeometryTransform; only the first ngeomSelected
     * entries count.
     */
    int ngeomSelected, igeomSelected[];
    /**
     * Rotation centre (only x and y are used) and rotation angle in degrees, both applied by
     * applyGeometryTransform.
     */
    double geomRot_cent[]=new double[3],geomRot_ang;
    /**
     * Translation and per-axis scale factors, applied after the rotation.
     */
    double geomTran[]=new double[3],geomScale[]=new double[3];

    /**
     * Reader, tokenizer and writer shared by the file methods. scaleByExponent reads from st, so
     * it only works while a reader method has set st up.
     */
    FileReader rd;
    StreamTokenizer st;    
    FileWriter fw;
    /**
     * Current capacities of the node, edge, element and front arrays.
     */
    int max_nnode, max_nedge, max_nelmt, max_nfront;
    /**
     * Edge and front advanced most recently; -1 before the first advance.
     */
    int curr_ne, curr_nf;
    /**
     * Set after ALMAdvance. initialAllocation and both unstructured advance loops clear it.
     */
    boolean structuredGridAvailable;
    /**
     * Copy of the last marched structured grid, which Write2DGridDataPlot3D writes out.
     */
    int imax_p3d, jmax_p3d;
    double[][][] sgrid_p3d;    
    GeometryDBobject geomDBo;
    /**
     * Number of boundary edge groups in iBEG, and number of boundary sides found by
     * findBoundaryEdgeGroups.
     */
    int nBEG, nEdges;
    BoundaryEdgeGroup[] iBEG;
    /**
     * Set by findNearestBoundaryNode: the picked node, and the groups that end there (head) and
     * start there (tail). Each is -1 when there is none.
     */
    int pickedBoundaryNode=-1;
    int pickedBoundaryEdgeHead=-1;
    int pickedBoundaryEdgeTail=-1;
    GeometryOperation geomOp;
    boolean DelaunayTest;

    void UnstructuredMesh() {}

    /**
     * Sets the starting capacities and clears every count. The arrays are replaced, so earlier
     * mesh data is dropped, while geomdata and bgrid stay. The small element and front capacities
     * grow on demand in additionalAllocation. Elements go 1, 2, 4, ..., 64, 128, and from there
     * add 100 at a time.
     */
    void initialAllocation() {
	  max_nnode=10000; max_nedge=10000; max_nelmt=1; max_nfront=2;
	  nodeValue=new double[max_nnode][2];
	  nodeOnBoundary=new boolean[max_nnode];
	  edgeNodeIndex=new int[max_nedge][2];
	  edgeLength=new double[max_nedge]; edgeLengthOrder=new int[max_nedge];
	  frontNedge=new int[max_nfront]; frontALM=new boolean[max_nfront];
          frontEdgeIndex=new int[max_nfront][max_nedge];
	  elmtNodeIndex=new int[max_nelmt][4];
	  dataMin=new double[3]; dataMax=new double[3];
	  // curr_ne and curr_nf at -1 mark that no edge has been advanced yet.
	  nnode=0; nedge=0; nfront=0; nelmt=0; curr_ne=-1; curr_nf=-1;
          NEIGHBOR_MAX=10; connectivityFound=false; 
          ALMactive=false; ALMEndCap=false; pureAdvance=false;
          adaptiveAdvDistance=false;
          structuredGridAvailable=false;
          DelaunayTest=false;
          // geomDBo keeps its arrays; only its object count is cleared.
          if(geomDBo!=null) geomDBo.n_objects=0; //reset geom Obj info
    }

    /**
     * Grows the node arrays while genInitialFront writes nodes beyond nnode; nnode_new is the
     * number of filled slots. Growth starts when nnode_new reaches capacity minus one, so the next
     * index written always fits. Only the first nnode_new entries are copied. Example: capacity
     * 10000 with nnode_new 9999 grows to 10100.
     */
    void additionalAllocationNode(int nnode_new) {
        int i;
	if(nnode_new>=max_nnode-1) {
		double[][] nodeValueTmp=new double[max_nnode][2];
		boolean[] nodeOnBoundaryTmp=new boolean[max_nnode];
                for(i=0;i<nnode_new;i++) {
			nodeValueTmp[i][0]=nodeValue[i][0];
			nodeValueTmp[i][1]=nodeValue[i][1];
			nodeOnBoundaryTmp[i]=nodeOnBoundary[i];
		}
		// double the capacity while small, otherwise grow by 100
		max_nnode+=max_nnode<100?max_nnode:100;
		nodeValue=new double[max_nnode][2];
		nodeOnBoundary=new boolean[max_nnode];
                for(i=0;i<nnode_new;i++) {
			nodeValue[i][0]=nodeValueTmp[i][0];
			nodeValue[i][1]=nodeValueTmp[i][1];
			nodeOnBoundary[i]=nodeOnBoundaryTmp[i];
		}
	}
    }

    /**
     * Edge version of additionalAllocationNode, used by genInitialFront with the number of edges
     * written so far. Each front row is as long as max_nedge, so the front rows are rebuilt at the
     * new length and their live entries copied across.
     */
    void additionalAllocationEdge(int nedge_new) {
        int i,j;
	if(nedge_new>=max_nedge-1) {
                int[][] edgeNodeIndexTmp=new int[max_nedge][2];
                double[] edgeLengthTmp=new double[max_nedge];
                int[] edgeLengthOrderTmp=new int[max_nedge];
		int[][] frontEdgeIndexTmp=new int[max_nfront][max_nedge];
                for(i=0;i<nedge_new;i++) {
			edgeNodeIndexTmp[i][0]=edgeNodeIndex[i][0];
			edgeNodeIndexTmp[i][1]=edgeNodeIndex[i][1];
                        edgeLengthTmp[i]=edgeLength[i];
                        edgeLengthOrderTmp[i]=edgeLengthOrder[i];
		}
		// Only the live front entries need keeping; the rest of each row is scratch.
		for(int nf=0;nf<nfront;nf++) 
                   for(j=0;j<frontNedge[nf];j++) 
			frontEdgeIndexTmp[nf][j]=frontEdgeIndex[nf][j];
		// Same growth rule as for nodes: double while below 100, otherwise add 100.
		max_nedge+=max_nedge<100?max_nedge:100;
                edgeNodeIndex=new int[max_nedge][2];
                edgeLength=new double[max_nedge];
                edgeLengthOrder=new int[max_nedge];
		frontEdgeIndex=new int[max_nfront][max_nedge];
                for(i=0;i<nedge_new;i++) {
			edgeNodeIndex[i][0]=edgeNodeIndexTmp[i][0];
			edgeNodeIndex[i][1]=edgeNodeIndexTmp[i][1];
                        edgeLength[i]=edgeLengthTmp[i];
                        edgeLengthOrder[i]=edgeLengthOrderTmp[i];
		}
		for(int nf=0;nf<nfront;nf++) 
                   for(j=0;j<frontNedge[nf];j++) 
			frontEdgeIndex[nf][j]=frontEdgeIndexTmp[nf][j];
	}
    }

    /**
     * Called after each increment of a count. For nodes, fronts, edges and elements in turn, it
     * grows the arrays once the count reaches capacity minus one, so after the call both index
     * count and count+1 are free. This is what lets the advancing steps write one new node, edge
     * and element at the current counts without any checks. Each array grows at most once per
     * call, so callers raise a count by one between calls.
     */
    void additionalAllocation() {
        int i,j;
	if(nnode>=max_nnode-1) {
		double[][] nodeValueTmp=new double[max_nnode][2];
		boolean[] nodeOnBoundaryTmp=new boolean[max_nnode];
                for(i=0;i<nnode;i++) {
			nodeValueTmp[i][0]=nodeValue[i][0];
			nodeValueTmp[i][1]=nodeValue[i][1];
			nodeOnBoundaryTmp[i]=nodeOnBoundary[i];
		}
		max_nnode+=max_nnode<100?max_nnode:100;
		nodeValue=new double[max_nnode][2];
		nodeOnBoundary=new boolean[max_nnode];
                for(i=0;i<nnode;i++) {
			nodeValue[i][0]=nodeValueTmp[i][0];
			nodeValue[i][1]=nodeValueTmp[i][1];
			nodeOnBoundary[i]=nodeOnBoundaryTmp[i];
		}
	}
	// Fronts grow one slot at a time, and their flags and edge rows are copied along with them.
	if(nfront>=max_nfront-1) {
		int[] frontNedgeTmp=new int[max_nfront];
		boolean[] frontALMTmp=new boolean[max_nfront];
		int[][] frontEdgeIndexTmp=new int[max_nfront][max_nedge];
		for(int nf=0;nf<nfront;nf++) {
			frontNedgeTmp[nf]=frontNedge[nf];
			frontALMTmp[nf]=frontALM[nf];
                        for(j=0;j<frontNedge[nf];j++) 
				frontEdgeIndexTmp[nf][j]=frontEdgeIndex[nf][j];
		}
		// max_nfront rises by exactly one, so the front capacity stays just ahead of nfront.
		max_nfront+=1;
                frontNedge=new int[max_nfront]; 
		frontALM=new boolean[max_nfront];
                frontEdgeIndex=new int[max_nfront][max_nedge];
		for(int nf=0;nf<nfront;nf++) {
                        frontNedge[nf]=frontNedgeTmp[nf];
			frontALM[nf]=frontALMTmp[nf];
                        for(j=0;j<frontNedge[nf];j++) 
                                frontEdgeIndex[nf][j]=frontEdgeIndexTmp[nf][j];
		}
	}
	// The edge block runs after the front block, so the rows copied here already have the new
	// front capacity.
	if(nedge>=max_nedge-1) {
                int[][] edgeNodeIndexTmp=new int[max_nedge][2];
                double[] edgeLengthTmp=new double[max_nedge];
                int[] edgeLengthOrderTmp=new int[max_nedge];
		int[][] frontEdgeIndexTmp=new int[max_nfront][max_nedge];
                for(i=0;i<nedge;i++) {
			edgeNodeIndexTmp[i][0]=edgeNodeIndex[i][0];
			edgeNodeIndexTmp[i][1]=edgeNodeIndex[i][1];
                        edgeLengthTmp[i]=edgeLength[i];
                        edgeLengthOrderTmp[i]=edgeLengthOrder[i];
		}
		for(int nf=0;nf<nfront;nf++) 
                   for(j=0;j<frontNedge[nf];j++) 
			frontEdgeIndexTmp[nf][j]=frontEdgeIndex[nf][j];
		max_nedge+=max_nedge<100?max_nedge:100;
                edgeNodeIndex=new int[max_nedge][2];
                edgeLength=new double[max_nedge];
                edgeLengthOrder=new int[max_nedge];
		frontEdgeIndex=new int[max_nfront][max_nedge];
                for(i=0;i<nedge;i++) {
			edgeNodeIndex[i][0]=edgeNodeIndexTmp[i][0];
			edgeNodeIndex[i][1]=edgeNodeIndexTmp[i][1];
                        edgeLength[i]=edgeLengthTmp[i];
                        edgeLengthOrder[i]=edgeLengthOrderTmp[i];
		}
		for(int nf=0;nf<nfront;nf++) 
                   for(j=0;j<frontNedge[nf];j++) 
			frontEdgeIndex[nf][j]=frontEdgeIndexTmp[nf][j];
	}
	// Elements need no other array rebuilt; each keeps its four slots.
	if(nelmt>=max_nelmt-1) {
                int[][] elmtNodeIndexTmp=new int[max_nelmt][4];
                for(i=0;i<nelmt;i++) {
			elmtNodeIndexTmp[i][0]=elmtNodeIndex[i][0];
			elmtNodeIndexTmp[i][1]=elmtNodeIndex[i][1];
			elmtNodeIndexTmp[i][2]=elmtNodeIndex[i][2];
                        elmtNodeIndexTmp[i][3]=elmtNodeIndex[i][3];
		}
		max_nelmt+=max_nelmt<100?max_nelmt:100;
		elmtNodeIndex=new int[max_nelmt][4];
                for(i=0;i<nelmt;i++) {
                        elmtNodeIndex[i][0]=elmtNodeIndexTmp[i][0];
                        elmtNodeIndex[i][1]=elmtNodeIndexTmp[i][1];
                        elmtNodeIndex[i][2]=elmtNodeIndexTmp[i][2];
                        elmtNodeIndex[i][3]=elmtNodeIndexTmp[i][3];
                }
	}
    }

	///Generate initial front
	void genInitialFront() {

		//No geometric data is set
		if(ngeomdata <= 0) return;
		
		// Every unprocessed geometry becomes one new front. Each of its objects is sampled into
		// points spaced by the background grid. A point becomes a new boundary node unless a node
		// already sits within 1e-10 of it, and consecutive points become directed edges numbered
		// from the current nedge. The new front's edges therefore form the contiguous block from
		// nedge to nedge+nedge_add-1.
		double[] cent = new double[2];
		
		//Check how many objects are processed
		int n_processed = 0;
		for(int ng=0;ng<ngeomdata;ng++) {
			if(geomdata[ng].geometryProcessed) n_processed++;
		}
		
		//Start over when no geometric data or all geometric data is processed
		if(n_processed == 0 || n_processed == ngeomdata) {
			// Only the counts are cleared; the arrays are refilled from index 0 on the full rerun.
			// When some geometries are already processed, only the new ones are appended after the
			// existing fronts.
			this.nnode = 0;
			this.nedge = 0;
			this.nfront = 0;
			this.nelmt = 0;
			for(int ng=0;ng<ngeomdata;ng++) geomdata[ng].geometryProcessed = false;
		}
				
		//Generation of initial front
		for(int ng=0;ng<ngeomdata;ng++) {
			//if the geometric data is not processed, then process it.
			if(!geomdata[ng].geometryProcessed) {
				// nnode_add and nedge_add count what this geometry has added so far. New nodes are
				// written at nnode+nnode_add+..., ahead of nnode, which is raised only once the
				// whole geometry is done.
				int nnode_add=0,nedge_add=0;
				for(int i=0;i<geomdata[ng].nObject;i++) {
					// Types 8 and 9 are axis-aligned rectangles spanned by the corners v1 and v2,
					// and each of the four sides is sampled like a line. Type 8 lists the corners
					// min-min, min-max, max-max, max-min, which runs clockwise. Type 9 lists
					// min-min, max-min, max-max, min-max, which runs counter-clockwise. Example:
					// v1 (0,0) and v2 (2,1) with type 9 give (0,0), (2,0), (2,1), (0,1).
					if(geomdata[ng].objectType[i]==8 || geomdata[ng].objectType[i]==9) {
						double[][] pcorner = new double[4][2];
						if(geomdata[ng].objectType[i]==8) {
							pcorner[0][0] = (geomdata[ng].v1[i][0]<geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[0][1] = (geomdata[ng].v1[i][1]<geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
							
							pcorner[3][0] = (geomdata[ng].v1[i][0]>geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[3][1] = (geomdata[ng].v1[i][1]<geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
							
							pcorner[2][0] = (geomdata[ng].v1[i][0]>geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[2][1] = (geomdata[ng].v1[i][1]>geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];

							pcorner[1][0] = (geomdata[ng].v1[i][0]<geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[1][1] = (geomdata[ng].v1[i][1]>geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
						} else {
							pcorner[0][0] = (geomdata[ng].v1[i][0]<geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[0][1] = (geomdata[ng].v1[i][1]<geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
							
							pcorner[1][0] = (geomdata[ng].v1[i][0]>geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[1][1] = (geomdata[ng].v1[i][1]<geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
							
							pcorner[2][0] = (geomdata[ng].v1[i][0]>geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[2][1] = (geomdata[ng].v1[i][1]>geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];

							pcorner[3][0] = (geomdata[ng].v1[i][0]<geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[3][1] = (geomdata[ng].v1[i][1]>geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
						}
						
						for(int ie=0;ie<4;ie++) {
							// ie2 wraps to 0 so that the fourth side closes back to the first
							// corner.
							int ie2 = ((ie+1)<4)?(ie+1):0;
							
							//Calculate the number of lines to be divided
							int npold = 2;
							int npnew = 0;
							
							double[][] vpold = new double[npold][2];
							vpold[0][0] = pcorner[ie][0];
							vpold[0][1] = pcorner[ie][1];
							vpold[1][0] = pcorner[ie2][0];
							vpold[1][1] = pcorner[ie2][1];
							
							// The first pass counts the points the background spacing calls for.
							// The second pass places them and may return a different count, which
							// is the one used below.
							npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
							
							double[][] vpnew = new double[npnew][2];
							npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
														
							//Create nodal number
							int nnode_line = 0;
							for(int j=0;j<npnew;j++) {	
								// Shared corners and closing points are not duplicated. A point
								// within 1e-10 of any node written so far, including nodes of
								// earlier fronts, reuses that node.
								if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
									nnode_line = nnode_line + 1;
									nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
									nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
									nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
									// Grow before the next write, passing the number of filled
									// node slots.
									additionalAllocationNode(nnode+nnode_add+nnode_line);
								}
							}
							
							//Create edge number
							for(int j=0;j<(npnew-1);j++) {
								// Edge ends are found by a nearest-node search over all nodes so
								// far. This gives a reused node its right index even though it was
								// not written in this pass.
								edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
								edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
								// The edge just written is at index nedge+nedge_add+j, and growth
								// follows the write.
								additionalAllocationEdge(nedge+nedge_add+j);
							}
							
							nnode_add+=nnode_line;
							nedge_add+=npnew-1;
						}
						
						// Skips the object-type chain below; its final else would otherwise sample
						// the rectangle a second time as a plain line.
						continue;
					}
					// Type 1 samples a circle with 401 fine points and resamples them at the
					// background spacing. The branches that follow use the same pattern (count,
					// place, add nodes, add edges) with a different source curve.
					if(geomdata[ng].objectType[i] == 1) {
						//Obtain points generated by the input data. Fine data is created.
						int npold = 401;
						int npnew = 0;
					
						double[][] vpold = new double[npold][2];
						genOutwardCircle(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {		
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 2) {
						//Obtain points generated by the input data. Fine data is created.
						int npold = 401;
						int npnew = 0;
					
						double[][] vpold = new double[npold][2];
						// Inward circle: the same as type 1, but traversed counter-clockwise.
						genInwardCircle(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {		
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 3) {
						//Line object should be processed
						int npnew = 0;
						
						//Calculate the number of lines to be divided
						int npold = 2;
						double[][] vpold = new double[npold][2];
						// A line is just its two end points; resampling fills in the interior
						// points.
						vpold[0][0] = geomdata[ng].v1[i][0];
						vpold[0][1] = geomdata[ng].v1[i][1];
						vpold[1][0] = geomdata[ng].v2[i][0];
						vpold[1][1] = geomdata[ng].v2[i][1];
						
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
						
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
						
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {		
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 4) {
						//Arc object should be processed
						int npold = 401;
						int npnew = 0;
					
					    double[][] vpold = new double[npold][2];
						// v_scalar carries the sweep angle in degrees and v0 the end point, which
						// is copied exactly onto the last sample.
						genArcData(geomdata[ng].v1[i],geomdata[ng].v2[i],geomdata[ng].v_scalar[i],geomdata[ng].v0[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 5) {
						//Elliptic curve should be processed
						int npold = 3001;
						int npnew = 0;
					
						double[][] vpold = new double[npold][2];
						// Ellipses use 3001 fine points. v2 is a corner whose offsets from the
						// centre v1 give the two semi-axes.
						genOutwardEllipse(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);

						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 6) {
						//Elliptic curve should be processed
						int npold = 3001;
						int npnew = 0;
					
				        double[][] vpold = new double[npold][2];
						// Inward ellipse, traversed counter-clockwise.
						genInwardEllipse(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);

						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 7) {
						//Airfoil contour should be processed (NACA Four digit airfoil)
						int npold = 3001;
						int npnew = 0;
					
					    double[][] vpold = new double[npold][2];
						// genAirfoilData returns how many of the 3001 slots it filled, and that
						// count replaces npold.
						npold = genAirfoilData(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold,geomdata[ng].NACA[i]);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 19) {
						//Airfoil contour should be processed (data base)
						int npold = geomDBo.imax[geomdata[ng].dbobject[i]];
						int npnew = 0;
					
					    double[][] vpold = new double[npold][2];
						npold = genDBAirfoilData(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold,geomdata[ng].dbobject[i]);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else {
						//Line object should be processed
						int npnew = 0;
						
						//Calculate the number of lines to be divided
						int npold = 2;
						double[][] vpold = new double[npold][2];
						// Any other type code is sampled as a straight line from v1 to v2.
						vpold[0][0] = geomdata[ng].v1[i][0];
						vpold[0][1] = geomdata[ng].v1[i][1];
						vpold[1][0] = geomdata[ng].v2[i][0];
						vpold[1][1] = geomdata[ng].v2[i][1];
						
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
						
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
						
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {		
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					}
				}
				
				//Set the number of edges of the new front
				frontNedge[nfront] = nedge_add;
				// The new front is not marked for layer marching. The index nfront is available
				// because additionalAllocation ran after the previous front was added.
				frontALM[nfront] = false;
				
				//Create FrontEdgeNumber
				for(int k=0;k<frontNedge[nfront];k++) {		
					// The geometry's edges are consecutive, so the front lists them in creation
					// order, which is also chain order.
					frontEdgeIndex[nfront][k] = nedge+k;
				}
				nnode = nnode+nnode_add;
				nedge = nedge+nedge_add;
				
				// The counts are raised only now, and additionalAllocation then makes room for the
				// next front.
				nfront+=1;
				additionalAllocation();
				
				//Processed
				geomdata[ng].geometryProcessed = true;
			}
		}
		
		//Connect initial front
		connectInitialFront();

		//Renumber edges in ascending order of edge length
		calcEdgeLengthOrder(nedge);
	}
	
	///Generate outward circle
	void genOutwardCircle(double[] cent,double[] start,int imax_in, double[][]vout) {
		// Only the distance from cent to start is used, as the radius. Sampling always begins at
		// angle 0, the point to the right of the centre, and runs clockwise from 2π down to 0. The
		// first and last points therefore coincide and close the loop. Example: imax 5 gives
		// angles of 360, 270, 180, 90 and 0 degrees.
		double ang,radius;
		radius = Math.sqrt((start[0]-cent[0])*(start[0]-cent[0])
				   +(start[1]-cent[1])*(start[1]-cent[1]));
		
		int imax = imax_in;
		for(int i=0;i<imax;i++) {
			ang = 2.0*Math.PI*(1.0-(double)i/(double)(imax-1));
			vout[i][0] = cent[0]+radius*Math.cos(ang);
			vout[i][1] = cent[1]+radius*Math.sin(ang);
		}
	}
	
	///Generate inward circle
	void genInwardCircle(double[] cent,double[] start,int imax_in, double[][]vout) {
		// Counter-clockwise version: the angle rises from 0 to 2π, so imax 5 gives 0, 90, 180, 270
		// and 360 degrees.
		double ang,radius;
		radius = Math.sqrt((start[0]-cent[0])*(start[0]-cent[0])
				   +(start[1]-cent[1])*(start[1]-cent[1]));
		
		int imax = imax_in;
		for(int i=0;i<imax;i++) {
			ang = 2.0*Math.PI*(double)i/(double)(imax-1);
			vout[i][0] = cent[0]+radius*Math.cos(ang);
			vout[i][1] = cent[1]+radius*Math.sin(ang);
		}
	}
	
	///Generate arc data
	void genArcData(double[] cent, double[] start, double angle_degree, double[] end, int imax_in, double[][] vout) {
		// Sweeps angle_degree around cent in imax-1 equal steps, starting from the direction of
		// start; positive values turn counter-clockwise. The radius comes from start.
		double radius;
		radius = Math.sqrt((start[0]-cent[0])*(start[0]-cent[0])
				   +(start[1]-cent[1])*(start[1]-cent[1]));
		
		int imax = imax_in;
		for(int i=0;i<imax;i++) {
			double ang = Math.atan2(start[1]-cent[1],start[0]-cent[0])+Math.PI/180.0*(angle_degree*(double)i/(double)(imax-1));
			vout[i][0] = cent[0]+radius*Math.cos(ang);
			vout[i][1] = cent[1]+radius*Math.sin(ang);
		}

		//Final point should be set by the input parameter
		vout[imax-1][0] = end[0];
		vout[imax-1][1] = end[1];
	}
	
	///Generate outward ellipse
    void genOutwardEllipse(double[] cent, double[] corner, int imax_in, double[][] vout) {
    	// The semi-axes are the absolute x and y offsets of corner from cent; the square root of a
    	// square is the absolute value.
    	double ang,a,b,x,y;
    	
    	a = Math.sqrt(Math.pow((corner[0]-cent[0]),2));
    	b = Math.sqrt(Math.pow((corner[1]-cent[1]),2));
    	
        int imax = imax_in;
        for(int i = 0;i<imax;i++) {
            ang = 2.0*Math.PI*(1.0-(double)(i)/(double)(imax-1));
            // Polar form of an ellipse about its centre, r = ab / sqrt(a² sin² + b² cos²). At
            // angle 0 it gives a, and at 90 degrees it gives b. The points run clockwise from 2π
            // down to 0, as in genOutwardCircle.
            double radius = Math.sqrt((a*a*b*b)/(a*a*Math.pow(Math.sin(ang),2)+b*b*Math.pow(Math.cos(ang),2)));
            x = cent[0]+radius*Math.cos(ang);
            y = cent[1]+radius*Math.sin(ang);
            vout[i][0]=x;
        	vout[i][1]=y;
        }
    }
    
    ///Generate inward ellipse
    void genInwardEllipse(double[] cent, double[] corner, int imax_in, double[][] vout) {
    	double ang,a,b,x,y;
    	
    	a = Math.sqrt(Math.pow((corner[0]-cent[0]),2));
    	b = Math.sqrt(Math.pow((corner[1]-cent[1]),2));
    	
        int imax = imax_in;
        for(int i = 0;i<imax;i++) {
            ang = 2.0*Math.PI*(double)(i)/(double)(imax-1);
            // Same polar radius, traversed counter-clockwise.
            double radius = Math.sqrt((a*a*b*b)/(a*a*Math.pow(Math.sin(ang),2)+b*b*Math.pow(Math.cos(ang),2)));
            x = cent[0]+radius*Math.cos(ang);
            y = cent[1]+radius*Math.sin(ang);
            vout[i][0]=x;
        	vout[i][1]=y;
        }
    }
    
    ///Generate airfoil from the data base object, scaled and rotated by p1 and p2
    int genDBAirfoilData(double[] p1, double[] p2, int imax_in, double[][] vout, int idbobject) {
    	// geomDBo.xy packs the objects one after another, each as imax x values followed by imax y
    	// values. The offset of object idbobject is therefore twice the sum of the earlier
    	// lengths. Example: lengths 100 and 80 put object 2 at offset 360.
    	int imaxpre = 0;
    	for(int i=0;i<idbobject;i++) {
    		imaxpre += (geomDBo.imax[i] * 2);
    	}
    	
        for(int k=0;k<imax_in;k++) {
        	// Each unit point (x, y) is rotated and scaled by the vector d = p2 - p1 and shifted
        	// to p1, giving p1 + x·d + y·(d turned 90 degrees). The unit point (1, 0) lands on p2
        	// and (0, 0) on p1.
        	vout[k][0] = p1[0]+(geomDBo.xy[imaxpre+0*imax_in+k]*(p2[0]-p1[0])-geomDBo.xy[imaxpre+1*imax_in+k]*(p2[1]-p1[1]));
            vout[k][1] = p1[1]+(geomDBo.xy[imaxpre+1*imax_in+k]*(p2[0]-p1[0])+geomDBo.xy[imaxpre+0*imax_in+k]*(p2[1]-p1[1]));
        }
        return imax_in;
    }
    
    ///Create NACA four digit airfoil
    int genAirfoilData(double[] p1, double[] p2, int imax_in, double[][] vout, String NACA_in) {
		
    	//Coincident points give neither scale nor direction
		if((p1[0]==p2[0]) && (p1[1]==p2[1])) return 0;
		
		// Each surface gets PointNumbers+1 points. With imax_in 3001 that is 1501 per surface and
		// 3001 in all, because the two surfaces share the leading-edge point.
		int PointNumbers = (imax_in-1)/2;

		// Four-digit code: the first digit is the maximum camber in hundredths, the second is its
		// chord position in tenths, and the last two are the thickness in hundredths. For example,
		// "2412" gives m 0.02, p 0.4 and t 0.12.
		double m = Double.valueOf(NACA_in.substring(0,1)) / 100.0;
		double p = Double.valueOf(NACA_in.substring(1,2)) / 10.0;
		double t = Double.valueOf(NACA_in.substring(2)) / 100.0;
		double Chord = 1.0;

    	//Constant value
		double A0 = 0.2969;
		double A1 = -0.1260;
		double A2 = -0.3516;
		double A3 = 0.2843;
		double A4 = -0.1036;
		// With the value 0, the switch takes the cosine spacing 0.5(1 - cos α), which clusters
		// points at both the leading and trailing edges.
		int N4PtDistribution = 0;

    	//Array
		double[] Yc = new double[PointNumbers+1];
		double[] Yt = new double[PointNumbers+1];
		double[] Xu = new double[PointNumbers+1];
		double[] Yu = new double[PointNumbers+1];
		double[] Xl = new double[PointNumbers+1];
		double[] Yl = new double[PointNumbers+1];

		double[] N4X = new double[PointNumbers+1];
		double[] MeanYc = new double[PointNumbers+1];

		double[] XCoordinate = new double[2*PointNumbers+2];
		double[] YCoordinate = new double[2*PointNumbers+2];

		double alpha, theta, dYc;
		for(int i=0; i<=PointNumbers; i++){

			switch(N4PtDistribution){
			case 0:
				alpha = (i * Math.PI) / (double)PointNumbers;
				// Example with PointNumbers 4: x takes the values 0, 0.146, 0.5, 0.854 and 1.
				N4X[i] = 0.5 * ( 1.0 - Math.cos(alpha));
				break;

			case 1:
				alpha = (i * Math.PI) / (double)(2*PointNumbers);
				N4X[i] = 1.0 - Math.cos(alpha);
				break;

			case 2:
				alpha = (i * Math.PI) / (double)(2*PointNumbers);
				N4X[i] = Math.cos(alpha);
				break;

			case 3:
				N4X[i] = (i * Chord) / PointNumbers;
				break;
			}

			//Thickness distribution
			Yt[i] = 5.0 * t * (A0 * Math.sqrt(N4X[i]) + A1 * N4X[i] + A2 * (N4X[i] * N4X[i]) + A3 * (N4X[i] * N4X[i] * N4X[i]) + A4 * (Math.pow(N4X[i], 4)));
			// A zero camber position means a symmetric section: the surfaces are offset straight
			// up and down by the half thickness.
			if(p == 0){
				//Symmetric Section
				Xu[i] = N4X[i];
				Yu[i] = Yt[i];
				Xl[i] = N4X[i];
				Yl[i] = -Yt[i];
			}
			else{
				//Cambered Section
				if(N4X[i] <= p){
					//----------First Section----------
					Yc[i] = m*(2*p*N4X[i]-N4X[i]*N4X[i]) / (p*p);
					dYc = m*(2*p-2*N4X[i]) / (p*p);
				}
				else{
					//----------Second Section----------
					Yc[i] = m *(1-2*p+2*p*N4X[i]-N4X[i]*N4X[i]) / ((1-p)*(1-p));
					dYc = m*(2*p-2*N4X[i]) / ((1-p)*(1-p));
				}
				//Slope angle of the camber line in radians
				theta = Math.atan(dYc);

				// The offset follows the normal at angle theta, so the surface points shift in x
				// as well as in y.
				Xu[i] = N4X[i]-Yt[i]*Math.sin(theta);
				Yu[i] = Yc[i]+Yt[i]*Math.cos(theta);
				Xl[i] = N4X[i]+Yt[i]*Math.sin(theta);
				Yl[i] = Yc[i]-Yt[i]*Math.cos(theta);

			}
		}

		// Both branches assemble the same loop: the lower surface from trailing edge to leading
		// edge, then the upper surface back to the trailing edge. Index PointNumbers is written
		// twice, but both writes give the leading-edge point (0, 0), where the thickness and
		// camber are zero.
		if(N4PtDistribution == 2){	

			//cosine distribution
			for(int j=0; j<=PointNumbers; j++){
				XCoordinate[j] = Xl[PointNumbers-j];
				YCoordinate[j] = Yl[PointNumbers-j];
			}

			for(int j=0; j<=PointNumbers; j++){
				XCoordinate[PointNumbers+j] = Xu[j];
				YCoordinate[PointNumbers+j] = Yu[j];
			}
		}
		else{
			//other distributions
			for(int j=0; j<=PointNumbers; j++){
				XCoordinate[j] = Xl[PointNumbers-j];
				YCoordinate[j] = Yl[PointNumbers-j];
			}

			for(int j=0; j<=PointNumbers; j++){
				XCoordinate[PointNumbers+j] = Xu[j];
				YCoordinate[PointNumbers+j] = Yu[j];
			}
		}
    	
        //Convert from unit size to actual size
        int imax = 2*PointNumbers+1;
        // Scales the unit-chord section by |p2 - p1| and rotates it about p1 to the direction of
        // p2 - p1. The leading edge lands on p1 and the trailing edge near p2.
        double rot_ang = Math.atan2((p2[1]-p1[1]),(p2[0]-p1[0]));
        double length = Math.sqrt((p2[0]-p1[0])*(p2[0]-p1[0])+(p2[1]-p1[1])*(p2[1]-p1[1]));
        
        for(int i=0; i<imax; i++){
        	XCoordinate[i] = XCoordinate[i]*length;
        	YCoordinate[i] = YCoordinate[i]*length;

        	// Splitting each point into length and angle, adding rot_ang and rebuilding it rotates
        	// the point about the origin before the shift to p1.
        	double loc_length = Math.sqrt(XCoordinate[i]*XCoordinate[i]+YCoordinate[i]*YCoordinate[i]);
            double loc_ang = Math.atan2(YCoordinate[i],XCoordinate[i]);
            
        	XCoordinate[i] = p1[0]+loc_length*Math.cos(loc_ang+rot_ang);
        	YCoordinate[i] = p1[1]+loc_length*Math.sin(loc_ang+rot_ang);
        }
                    
        for(int i=0;i<imax;i++) {
            vout[i][0]=XCoordinate[i];
            vout[i][1]=YCoordinate[i];
        }
        
        return imax;
    }
  
  /**
   * Linear scan over the first nnode_in nodes. A point within 1e-10 of any of them is not new.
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
   * Index of the closest of the first nnode_in nodes, or 0 when there are none.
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
   * Counts the points needed to walk the polyline vpold in steps equal to the background spacing
   * at the current point. The walk stops once the remaining arc is less than half a step or has
   * been passed. The count is the number of steps plus one, and at least 2. Example: arc length
   * 1.0 with constant spacing 0.3 stops at 0.9 with 0.1 left, giving 4 points. A missing
   * background grid is created and initialized here.
   */
  int calcNodeNumberOnCurveWithBG(int npold,double[][] vpold){
    int npnew=-1;
    double[] vcur = new double[2];
    double[] vdir = new double[2];
    double[] vold = new double[2];

    // sold[i] is the arc length from the first point to point i.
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
    // The cap of a million steps only bounds the loop. If it is reached, npnew stays -1 and the
    // result becomes 2.
    for(int i=0;i<1000000;i++){
      if( bgrid == null ){
        bgrid = new BackgroundGrid();
        bgrid.initialize();
      }

      double tmp_spacing = bgrid.getSpacingFromBG(vcur);
      if (
                      (Math.abs(arcLength - arclength_new)< 0.5*tmp_spacing)
                      || (arcLength - arclength_new) < 0.0
                      ){
        npnew = i+1;
        break;
      }
      arclength_new += tmp_spacing;
      for(int n=0;n<2;n++) vold[n] = vcur[n];
      // Moves vcur to the point at arc length arclength_new. Past the end of the curve,
      // gimmePointCoord leaves vcur where it was.
      gimmePointCoord(npold,vpold,sold,arclength_new,vcur);
      for(int n=0;n<2;n++) vdir[n] = vcur[n] - vold[n];
    }

    npnew = npnew > 2 ? npnew : 2;
    return npnew;
  }

  /**
   * Distributes points from both ends so that the spacing does not depend on which end the walk
   * starts from. The forward and backward walks each get a buffer twice the requested count. The
   * smaller of their two counts (at least 2) is used, both sets are re-placed on the curve with
   * that count, and forward point i is averaged with the mirrored backward point. A last
   * re-placement moves the averages back onto the curve, since averages of points on a bent
   * polyline can lie off it.
   */
  int calcNodeDistOnCurveWithBGSymmetry(int npold,double[][] vpold,int npnew,double[][] vpnew){
    int npnew_fwd=npnew;
    int npnew_bwd=npnew;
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
      // Backward point n-1-i describes the same place as forward point i, counted from the other
      // end. Example: on an arc of length 1 with 3 points, a forward middle point at arc 0.45 and
      // a backward one at 0.45 from the far end (0.55 from this end) average to about 0.5.
      for(int n=0;n<2;n++) vpnew[i][n] = 0.5*( vpnew_fwd[i][n] + vpnew_bwd[i_bwd][n] );
    }

    calcNodeDistOnCurveGivenPoints(npold,vpold,npnew_smaller,vpnew,npnew_smaller);

    // vpnew holds npnew_smaller valid points, and the caller uses this count instead of its first
    // estimate.
    return npnew_smaller;
  }

  /**
   * Places points along vpold at the background spacing, as calcNodeNumberOnCurveWithBG does,
   * storing the arc position of each step in snew. On stopping, interior positions are scaled by
   * arcLength divided by the last position, so the final point lands exactly on the curve end.
   * Example: arc 1.0 with spacing 0.3 gives 0, 0.3, 0.6, 0.9, scaled by 1/0.9 to 0, 0.333, 0.667,
   * 1.0. Returns the number of points written.
   */
  int calcNodeDistOnCurveWithBG(int npold,double[][] vpold,int npnew,double[][] vpnew){
    double[] vcur = new double[2];
    double[] vdir = new double[2];
    double[] vold = new double[2];

    int npnew_in=npnew;
    // snew may need more entries than the estimate in npnew, so the walk is given twice as many.
    npnew_in *= 2;
    double[] sold = new double[npold];
    double[] snew = new double[npnew_in];
    // Stop once less than half a step remains.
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
      // The spacing is read at the current point, so the step size follows the background grid
      // along the walk.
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

    // Fewer than two points would leave no edge, so the two curve ends are used.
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
   * Re-places the first npnew_smaller points of vpnew on the curve vpold. Their cumulative chord
   * lengths are rescaled so the last equals the curve's arc length. Each point then moves to the
   * curve point at its scaled arc position, with both ends pinned. This keeps the relative spacing
   * of the given points while putting them on the curve. npnew only sizes the scratch array and
   * must be at least npnew_smaller.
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

    // Example: chord positions 0, 0.5 and 0.9 on a curve of length 1.8 become 0, 1.0 and 1.8.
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
   * Linear interpolation along a polyline by arc length. It finds the first segment whose range
   * s[i]..s[i+1] holds sloc, blends that segment's end points, and returns the segment index. When
   * sloc lies outside 0..s[imax-1], it returns imax and leaves vloc unchanged. Example: s values
   * 0, 2, 5 with sloc 3 use segment 1 with weights 2/3 and 1/3.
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

    if(properRangeFound==false){
      return imax;
    }

    double wleft = 1.0 - (sloc-s[ileft])/(s[ileft+1]-s[ileft]);
    double write = (sloc-s[ileft])/(s[ileft+1]-s[ileft]);
    for(int n=0;n<2;n++) vloc[n] = wleft* v[ileft][n] + write* v[ileft+1][n];

    return ileft;
  }
  
  /**
   * Replaces p_in with the nearest point among all geometry points and all front-edge end nodes.
   * With nothing within 1e10, p_in stays where it is.
   */
  void snapCurrentPoint(double[] p_in){
    double dist_min=1e10;
    double[] p_snap=new double[2];
    double[] v_cur=new double[2];

    for(int n=0;n<2;n++) p_snap[n]=p_in[n];

    for(int i=0;i<ngeomdata;i++){
      for(int j=0;j<geomdata[i].nObject;j++){
        // k walks v0, v1 and v2 in turn, so every stored point of each object is a snap target.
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
        // Only nodes on the current fronts are targets; interior mesh nodes are not.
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
   * Finds the boundary-group node closest to p_in, then records which groups start or end at it. A
   * node first in group g makes g the tail, a node last in g makes g the head, and an interior
   * node makes g both. divideBoundaryEdgeGroup or combineBoundaryEdgeGroupAtNode can then act on
   * it. Needs findBoundaryEdgeGroups to have run.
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

    // Later groups overwrite earlier ones, so when several groups meet at the node, the
    // highest-numbered match wins.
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
   * Adds one sketched object and decides which geometry it belongs to. A new geometry that starts
   * with a circle, ellipse or rectangle (types 1, 2, 5, 6, 8, 9), or with a single airfoil (7,
   * 19), is finished at once. Otherwise objects chain: a new object joins the last unfinished
   * geometry if it starts where that geometry's last object ended; if not, that geometry is closed
   * and a new one begins. A chain also finishes when its last end returns to its first start.
   * Objects whose two points coincide are rejected.
   */
  void addNewSketchObject(int type, double[] p1, double[] p2, String NACA_in, int dbobject_in, double v_scalar_in){
    
    if( areTheySamePoint(p1,p2) ){
      new MessageBox("Warning","NOT Valid. DELETED!");
      return;
    }
    
    // First object: the array is created with a single slot.
    if( ngeomdata <= 0 ){ // when geometry is empty
      geomdata = new GeometryData[ngeomdata+1];
      for(int j=0;j<ngeomdata+1;j++) geomdata[j]= new GeometryData();

      geomdata[ngeomdata].addObject(type, p1, p2, NACA_in, dbobject_in, v_scalar_in);

      // Closed shapes need no further objects.
      if(  type==1 || type==2 || type==5 || type==6 || type==8 || type==9 ){
        geomdata[ngeomdata].geometryDone=true;
      }
      else if( (type==7 || type==19) && geomdata[ngeomdata].nObject == 1 ){
        geomdata[ngeomdata].geometryDone=true;
      }

      ngeomdata++;
    }
    else{ // when some geometries already exist
      // An airfoil that follows an unfinished chain closes that chain, unless the airfoil's p2
      // matches the chain's last end.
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


      // When the last geometry is finished, the array grows by one and the object starts a new
      // geometry. Existing entries are carried over by reference.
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
        // Otherwise the object extends the open chain.
        geomdata[ngeomdata-1].addObject(type ,p1, p2, NACA_in, dbobject_in, v_scalar_in);

        // if loop is closed, then finish geometry

        int last_object = geomdata[ngeomdata-1].nObject-1;
        // Closing test: the chain's first start point meets its last end point.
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
  
  
  /**
   * Points closer than 1e-10 count as the same. isItNewNode uses the same tolerance, so sketch
   * tests and node sharing agree.
   */
  boolean areTheySamePoint(double[] p1,double[] p2){
    double dist=0.0;
    for(int n=0;n<2;n++)  dist +=Math.pow(p1[n]-p2[n],2);
    dist = Math.sqrt(dist);
    if( dist < 1.0e-10 ){
      return true;
    }
    else return false;
  }
  
  /**
   * Adds one background-spacing element, creating the background grid on first use. dfactor_in
   * replaces the grid's factor for all elements, so the last call decides it. Types above 1 need
   * two distinct points; type 1 may repeat a point.
   */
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
  
  
  /**
   * The drag direction of the box picks the action: left to right selects boundary sides inside
   * it, right to left clears them.
   */
  void addNewBCCandidate(double[] p1, double[] p2){
    if( p1[0] < p2[0] ){ // box drawn left to right: select
      selectNewBCCandidate(p1, p2);
    }
    else{ // otherwise: deselect
      deselectNewBCCandidate(p1, p2);
    }
  }

  /**
   * Marks with -888 every boundary side whose two end nodes both lie inside the box spanned by p1
   * and p2. A boundary side is any side with a negative neighbour code, including sides already in
   * a zone. Needs elmtNeighborElmt from findElmtNeighborElmt.
   */
  void selectNewBCCandidate(double[] p1, double[] p2){
    double[] pmin = new double[2];
    double[] pmax = new double[2];
    for(int n=0;n<2;n++){
      pmin[n] = p1[n] < p2[n] ? p1[n] : p2[n];
      pmax[n] = p1[n] > p2[n] ? p1[n] : p2[n];
    }

    for(int i=0;i<nelmt;i++){
      int nedge_cell = 0;
      // Slots 2 and 3 differ for quadrilaterals, which gives 4 sides instead of 3.
      if( elmtNodeIndex[i][2] != elmtNodeIndex[i][3] ) nedge_cell = 4;
      else                                             nedge_cell = 3;

      for(int ne=0;ne<nedge_cell;ne++){
        int ne2 = ne+1 <nedge_cell ? ne+1 : 0;
        if( elmtNeighborElmt[i][ne] < 0 ){
          int n1 = elmtNodeIndex[i][ne];
          int n2 = elmtNodeIndex[i][ne2];
          boolean edge_in_box = true;
          for(int n=0;n<2;n++){
            // (x - min)(x - max) is positive only when x lies outside [min, max]; values on the
            // box edge count as inside.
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

  /**
   * Turns box-selected sides (-888) inside the box back to unassigned (-999). Sides already in a
   * zone are left alone.
   */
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

	//エッジ長さを再計算し、短い順に並べる
	void calcEdgeLengthOrder(int nedge_in){
		// Recomputes the lengths of edges 0..nedge_in-1 and selection-sorts edgeLengthOrder from
		// shortest to longest, which costs O(n²) in the edge count. A length under 1e-10 shows a
		// warning, but the sort carries on. Example: lengths 3, 1, 2 give the order 1, 2, 0.
		int i,i2,i_smaller,ne_smaller;
		double length_smaller;
		for(i=0;i<nedge_in;i++){
			edgeLength[i] = calcEdgeLength2Nodes(edgeNodeIndex[i][0],edgeNodeIndex[i][1]);
		}
		for(i=0;i<nedge_in;i++){
			edgeLengthOrder[i] = i;
		}
		
		for(i=0;i<nedge_in;i++){
			length_smaller = 1.e10;
			i_smaller = -1; 
			for(i2=i;i2<nedge_in;i2++){
				if(edgeLength[edgeLengthOrder[i2]] < length_smaller ){
					i_smaller = i2;
					length_smaller = edgeLength[edgeLengthOrder[i2]];
				}
			}
			if(length_smaller < 1.e-10) new MessageBox("Warning","calcEdgeLengthOrder: Zero Length edge FOUND!!");
			
			ne_smaller 				     = edgeLengthOrder[i_smaller];
			edgeLengthOrder[i_smaller] = edgeLengthOrder[i];
			edgeLengthOrder[i] 			 = ne_smaller;
		
		}//"i<-->i_smaller (for sort)"	
	}
	
	//隣接エッジ間の角度が最小となる箇所の短い方のエッジを返す
	int findEdgeWithSmallestAngle(int nedge_in,double[] angle_smallest)
	{
		// Walks every consecutive edge pair of every front. Where checkConnectAngleConcavity is
		// true, the angle between the two edges is measured; every other corner counts as 180
		// degrees. The smallest angle is written to angle_smallest[0], and the shorter edge of
		// that pair is returned. Lengths are refreshed first because nodes may have moved.
		int i,n,nf,ie,next,ne,ne_next;
		double[] p1         = new double[2];
		double[] p2         = new double[2];
 		double[] p3         = new double[2];
		boolean next_concavity;
		double angle;
		double angle_smaller = 360.;
		int ne_smaller = 0;
		
		for(i=0;i<nedge_in;i++){
			edgeLength[i] = calcEdgeLength2Nodes(edgeNodeIndex[i][0],edgeNodeIndex[i][1]);
		}
		for(nf=0;nf<nfront;nf++){
			for(ie=0;ie<frontNedge[nf];ie++){
				ne      = frontEdgeIndex[nf][ie];
				next    = ie + 1;
				// Wraps so the last edge pairs with the first; each front is treated as a closed
				// loop.
				if(next >= frontNedge[nf]) next = 0;
				ne_next = frontEdgeIndex[nf][next];
				for(n=0;n<2;n++){
					p1[n] = nodeValue[edgeNodeIndex[ne][0]][n];
					p2[n] = nodeValue[edgeNodeIndex[ne][1]][n];
					p3[n] = nodeValue[edgeNodeIndex[ne_next][1]][n];
				}//"n<-->"
				
				// Corners facing away from the unmeshed side are given 180 degrees, so they never
				// win.
				next_concavity = checkConnectAngleConcavity(p1,p2,p3);
				if(next_concavity == false) 
				{
					angle = 180.;
				}
				 else
				{
					angle = calcNodeAngle2Edges(ne,ne_next);
				}
				
					if(angle < angle_smaller){
						angle_smaller = angle;
						angle_smallest[0] = angle_smaller;
						// The shorter edge of the sharpest pair is returned; a tie goes to
						// ne_next.
						if(edgeLength[ne] < edgeLength[ne_next])
						{ne_smaller = ne;
						}
						 else
						 {ne_smaller = ne_next;
						}					
					}
			
			}//"ie<-->"
		}//"nf<-->"
	
		return ne_smaller;
	}
	
	//将来見直す
	boolean calcDataRange()
	{
		// The bounds cover the geometry points v1 and v2 and all nodes. Returns false when there
		// is neither.
		if(nnode <= 0 && ngeomdata <= 0)
		{
			return false;
		}	
		
		//初期化
		for(int n=0;n<2;n++){dataMax[n] = -1.e10; dataMin[n] = 1.e10; }	
		
		if(ngeomdata > 0)
		{
			for(int n=0;n<2;n++)
			{
				for(int i=0;i<ngeomdata;i++)
				{
					for(int j=0;j<geomdata[i].nObject;j++)
					{
						dataMin[n] = geomdata[i].v1[j][n] < dataMin[n] ? geomdata[i].v1[j][n] : dataMin[n];
						dataMin[n] = geomdata[i].v2[j][n] < dataMin[n] ? geomdata[i].v2[j][n] : dataMin[n];
					
						dataMax[n] = geomdata[i].v1[j][n] > dataMax[n] ? geomdata[i].v1[j][n] : dataMax[n];
						dataMax[n] = geomdata[i].v2[j][n] > dataMax[n] ? geomdata[i].v2[j][n] : dataMax[n];
					}
				}	
			}
		}
		
		
		if(nnode > 0)
		{	
		//節点
			for(int n=0;n<2;n++)
			{
				for(int node=0;node<nnode;node++)
				{
					dataMin[n] = nodeValue[node][n] < dataMin[n] ? nodeValue[node][n] : dataMin[n];
					dataMax[n] = nodeValue[node][n] > dataMax[n] ? nodeValue[node][n] : dataMax[n];
				}
			}
		}
		
		// z gets a fixed range of -1 to 1.
		dataMin[2] = -1.; dataMax[2] = 1.; 
		System.out.println("RANGE: x:"+dataMin[0]+","+dataMax[0]);
		System.out.println("RANGE: y:"+dataMin[1]+","+dataMax[1]);
		
		return true;
					
	}

	
	/**
	 * Marches layers out from every front flagged in frontALM. With none flagged, it shows a
	 * reminder and marches nothing.
	 */
	void ALMAdvance()
	{
		int nfront_alm = 0;
		for(int nf = 0;nf < nfront;nf++){if(frontALM[nf] == true) nfront_alm++;}
		if(nfront_alm == 0)
		{
			new MessageBox("ALM","Choose Fronts for ALM(w/ ctrl)!!");
		}
		
		for(int nf = 0;nf < nfront;nf++)
		{
			if(frontALM[nf] == true)
			{
				singleALMAdvance(nf);
			}
		}
		
		// The Plot3D copy now holds the grid of the last front marched.
		structuredGridAvailable = true;
	}
	
	//結果のALM grid 
	void singleALMAdvance(int nf)
	{
		// Row 0 of the structured grid is the front itself: the start node of each edge, plus the
		// end node of the last edge. imax is therefore the edge count plus one.
		int i,j,edge;
		int grid_closure_type;
		int imax = frontNedge[nf] + 1; 
		int jmax = ALMlayers;
		double[][][] sgrid = new double[imax][jmax][2];
		j=0;
		for(i=0;i<frontNedge[nf];i++)
		{
			edge = frontEdgeIndex[nf][i];
			sgrid[i][j][0] = nodeValue[edgeNodeIndex[edge][0]][0];
			sgrid[i][j][1] = nodeValue[edgeNodeIndex[edge][0]][1];
			if(i == frontNedge[nf]-1)
			{
				sgrid[i+1][j][0] = nodeValue[edgeNodeIndex[edge][1]][0];
				sgrid[i+1][j][1] = nodeValue[edgeNodeIndex[edge][1]][1];
			}
		}
		
		//Structured gridの種別(要素要請が異なる)
		//close-type
		grid_closure_type = 0; //sonota
		// Type 2 when the front's first start and last end differ, i.e. an open chain. Type 1 when
		// the first edge's end node is the last edge's start node, which overrides type 2.
		// Otherwise type 0, a closed loop that is marched with wrap-around.
		int edge_first = frontEdgeIndex[nf][0];
		int edge_last  = frontEdgeIndex[nf][frontNedge[nf]-1];
		if(edgeNodeIndex[edge_first][0] != edgeNodeIndex[edge_last][1]){grid_closure_type = 2;}//open
		if(edgeNodeIndex[edge_first][1] == edgeNodeIndex[edge_last][0]) {grid_closure_type = 1;}//close-1
		
		// Fills rows 1..jmax-1, stores a copy for Plot3D output, then turns the grid into mesh
		// nodes, edges and cells.
		generateALMStructured(imax,jmax,sgrid,ALMds_first,ALMratio,grid_closure_type);
		this.keepALMStructured(imax,jmax,sgrid);

		reflectALMresult(nf,imax,jmax,sgrid,grid_closure_type);
		
		return;
	
	}
	
	/**
	 * Deep copy, so later changes to sgrid do not alter what Write2DGridDataPlot3D writes.
	 */
	void keepALMStructured(int imax,int jmax,double[][][] sgrid)
	{
		sgrid_p3d = new double[imax][jmax][2];
		imax_p3d = imax; jmax_p3d = jmax;
		for(int i=0;i < imax;i++)
		{
			for(int j=0;j < jmax;j++)
			{
				for(int n=0;n < 2;n++){sgrid_p3d[i][j][n] =sgrid[i][j][n];}
			}	
		}

	}		
	
	/**
	 * nodeIndex maps each grid point to a mesh node. Row 0 reuses the front's nodes, and the other
	 * rows get new nodes flagged as boundary, so smoothing leaves them fixed and
	 * getNextEdgeToAdvance prefers them. The front's edges are then reattached to the outermost
	 * row, so later advancing continues from there. Each grid cell becomes a quadrilateral.
	 */
	void reflectALMresult(int nf,int imax,int jmax,double[][][] sgrid,int grid_closure_type)
	{
		int i,j,edge,n;
		int[][] nodeIndex = new int[imax][jmax];
		int nnode_old = nnode;
		int nedge_old = nedge;
		
		
		// Type 1: side edges along both end columns are added to the front after its existing
		// edges. With ALMEndCap set, a cap replaces them.
		if(grid_closure_type == 1)
		{
			j=0;
			for(i=0;i<imax-1;i++)
			{
				edge = frontEdgeIndex[nf][i];
				nodeIndex[i][j] = edgeNodeIndex[edge][0];
				if(i==imax-2) nodeIndex[imax-1][j] = edgeNodeIndex[edge][1];
			}
			for(j=1;j<jmax;j++)
			{
				for(i=0;i<imax;i++)
				{
					for(n=0;n<2;n++) nodeValue[nnode][n] = sgrid[i][j][n];
					nodeOnBoundary[nnode] = true;
					nodeIndex[i][j] = nnode;
					nnode++; additionalAllocation();
				}
			}
			for(i=0;i<frontNedge[nf];i++)
			{
				edge = frontEdgeIndex[nf][i];
				// Reused front edge i now runs along the outermost row, from column i to column
				// i+1.
				edgeNodeIndex[edge][0] = nodeIndex[i][jmax-1];
				edgeNodeIndex[edge][1] = nodeIndex[i+1][jmax-1];
				edgeLength[edge] = calcEdgeLength2Nodes(edgeNodeIndex[edge][0],edgeNodeIndex[edge][1]);
			}
			//j=0:front上部を除く端部にもエッジ作成
			i = imax-1;
			// Right end column, from the outer row down to row 0.
			for(j=jmax-2;j>=0;j--)
			{
				edgeNodeIndex[nedge][0] = nodeIndex[i][j+1];
				edgeNodeIndex[nedge][1] = nodeIndex[i][j];
				edgeLength[nedge] = calcEdgeLength2Nodes(edgeNodeIndex[nedge][0],edgeNodeIndex[nedge][1]);
				nedge++; additionalAllocation();
			}
			i = 0;
			// Left end column, from row 0 up to the outer row.
			for(j=0;j<jmax-1;j++)
			{
				edgeNodeIndex[nedge][0] = nodeIndex[i][j];
				edgeNodeIndex[nedge][1] = nodeIndex[i][j+1];
				edgeLength[nedge] = calcEdgeLength2Nodes(edgeNodeIndex[nedge][0],edgeNodeIndex[nedge][1]);
				nedge++; additionalAllocation();
			}
			calcEdgeLengthOrder(nedge);
			
			//新形成されたfrontを入れる
			for(j=0;j<2*(jmax-1);j++)
			{
				// The side edges are the block starting at nedge_old, appended after the existing
				// front entries.
				frontEdgeIndex[nf][frontNedge[nf]] = nedge_old + j;
				frontNedge[nf]++; additionalAllocation();
			}
			
			
			for(j=0;j<jmax-1;j++)
			{
				for(i=0;i<imax-1;i++)
				{
					// Cell corners are (i,j), (i+1,j), (i+1,j+1), (i,j+1).
					elmtNodeIndex[nelmt][0] = nodeIndex[i][j];
					elmtNodeIndex[nelmt][1] = nodeIndex[i+1][j];
					elmtNodeIndex[nelmt][2] = nodeIndex[i+1][j+1];
					elmtNodeIndex[nelmt][3] = nodeIndex[i][j+1];
					nelmt++; additionalAllocation();
				}
			}
			
			//構造格子先端の処理
			if(ALMEndCap == true)
			{
				// Cap: one node beyond each end of the outer row, continuing the last row segment
				// by one background spacing, followed by their midpoint. These three are the last
				// nodes, which genALMEndCapElement finds as nnode-3, nnode-2 and nnode-1.
				double[] vdir = new double[2]; int k,iprv,jprv,nnode_before_cap,nnode_left;
				nnode_before_cap = nnode;
				//キャップの格子点を作成
				for(k=0;k<2;k++)
				{
					if(k==0)
					{j=jmax-1;i=imax-1;jprv=j;iprv=i-1;}
					else{j=jmax-1;i=0;jprv=j;iprv=i+1;}
				
					//キャップ厚さの推定
					for(n=0;n<2;n++) vdir[n] = nodeValue[nodeIndex[i][j]][n] - nodeValue[nodeIndex[iprv][jprv]][n];
					vectorNormalize2(vdir);
					// The cap thickness is the background spacing at the end of the row.
					double capDistance = bgrid.getSpacingFromBG(nodeValue[nodeIndex[i][j]]);
					for(n=0;n<2;n++) nodeValue[nnode][n] = nodeValue[nodeIndex[i][j]][n] + capDistance*vdir[n];
					nodeOnBoundary[nnode] = true;
					nnode++; additionalAllocation();
				}
				
				//中央点
				for(n=0;n<2;n++) nodeValue[nnode][n] = 0.5*(nodeValue[nnode-2][n]+nodeValue[nnode-1][n]);
				nodeOnBoundary[nnode] = true;
				nnode++; additionalAllocation();
				
				//端部に追加したエッジを削除
				nedge = nedge_old;
				frontNedge[nf] = frontNedge[nf] - 2*(jmax-1);
			
				//未要素化フロントの節点を配列化して要素作成関数に渡す
				nnode_left = 2*(jmax-1)+1;
				int[] inode_left = new int[nnode_left];
				for(k=0;k<nnode_left;k++)
				{
					if(k<jmax-1){i=imax-1;j=jmax-1-k;}
					else{i=0;j=k-(jmax-1);}
					inode_left[k] = nodeIndex[i][j];
				}
				genALMEndCapElement(nf,nnode_left,inode_left);
				
			}
			
		}
		else if(grid_closure_type == 2)
		{	
			// Type 2: a plain open strip with no side edges; the front becomes the outer row.
			j=0;
			for(i=0;i<imax-1;i++)
			{
				edge = frontEdgeIndex[nf][i];
				nodeIndex[i][j] = edgeNodeIndex[edge][0];
				if(i==imax-2) nodeIndex[imax-1][j] = edgeNodeIndex[edge][1];
			}
			for(j=1;j<jmax;j++)
			{
				for(i=0;i<imax;i++)
				{
					for(n=0;n<2;n++) nodeValue[nnode][n] = sgrid[i][j][n];
					nodeOnBoundary[nnode] = true;
					nodeIndex[i][j] = nnode;
					nnode++; additionalAllocation();
				}
			}
			for(i=0;i<frontNedge[nf];i++)
			{
				edge = frontEdgeIndex[nf][i];
				edgeNodeIndex[edge][0] = nodeIndex[i][jmax-1];
				edgeNodeIndex[edge][1] = nodeIndex[i+1][jmax-1];
				edgeLength[edge] = calcEdgeLength2Nodes(edgeNodeIndex[edge][0],edgeNodeIndex[edge][1]);
			}
			calcEdgeLengthOrder(nedge);
			for(j=0;j<jmax-1;j++)
			{
				for(i=0;i<imax-1;i++)
				{
					elmtNodeIndex[nelmt][0] = nodeIndex[i][j];
					elmtNodeIndex[nelmt][1] = nodeIndex[i+1][j];
					elmtNodeIndex[nelmt][2] = nodeIndex[i+1][j+1];
					elmtNodeIndex[nelmt][3] = nodeIndex[i][j+1];
					nelmt++; additionalAllocation();
				}
			}
			
		}
		else
		{	
			// Type 0: a closed loop. The last column is the first one again, so each row gets only
			// imax-1 new nodes, and the last cell of each row wraps to column 0.
			j=0;
			for(i=0;i<imax-1;i++)
			{
				edge = frontEdgeIndex[nf][i];
				nodeIndex[i][j] = edgeNodeIndex[edge][0];
			}
			nodeIndex[imax-1][j] = nodeIndex[0][j];
			for(j=1;j<jmax;j++)
			{
				for(i=0;i<imax-1;i++)
				{
					for(n=0;n<2;n++) nodeValue[nnode][n] = sgrid[i][j][n];
					nodeOnBoundary[nnode] = true;
					nodeIndex[i][j] = nnode;
					nnode++; additionalAllocation();
				}
				nodeIndex[imax-1][j] = nodeIndex[0][j];
			}
			for(i=0;i<frontNedge[nf];i++)
			{
				edge = frontEdgeIndex[nf][i];
				edgeNodeIndex[edge][0] = nodeIndex[i][jmax-1];
				edgeNodeIndex[edge][1] = nodeIndex[i+1][jmax-1];
				edgeLength[edge] = calcEdgeLength2Nodes(edgeNodeIndex[edge][0],edgeNodeIndex[edge][1]);
			}
			calcEdgeLengthOrder(nedge);
			for(j=0;j<jmax-1;j++)
			{
				for(i=0;i<imax-1;i++)
				{
					elmtNodeIndex[nelmt][0] = nodeIndex[i][j];
					elmtNodeIndex[nelmt][1] = nodeIndex[i+1][j];
					elmtNodeIndex[nelmt][2] = nodeIndex[i+1][j+1];
					elmtNodeIndex[nelmt][3] = nodeIndex[i][j+1];
					nelmt++; additionalAllocation();
				}
			}
		}
		
	}

	/**
	 * Fills the cap beyond a marched strip. It compares the spacing along the outer row
	 * (dist_hori, from the right extension node to the top of the right column) with the distance
	 * from that node to the midpoint (dist_vert). When the midpoint is nearer, it is pushed
	 * outward; otherwise (int)(dist_vert/dist_hori)-1 nodes are added on each half. Cap boundary
	 * edges then join the front. Depending on inner against outer node counts, the area stays
	 * open, gets one quad row per half, or becomes two interpolated patches.
	 */
	void genALMEndCapElement(int nf_in, int nnode_left, int[] inode_left){
		
		
		int nnode_left_mid = nnode_left/2;
		int nf = nf_in;
		int nnode_old = nnode;
		int nedge_old = nedge;

		int nnode_right_add;
		double dist_hori = 0.;
		double dist_vert = 0.;
		for(int n=0;n<2;n++){
			// nnode-3 is the right extension node and nnode-1 is the midpoint.
			dist_hori += pow(nodeValue[nnode-3][n] - nodeValue[inode_left[0]][n],2.);
			dist_vert += pow(nodeValue[nnode-3][n] - nodeValue[nnode-1][n],2.);
		}
		dist_hori = sqrt(dist_hori);
		dist_vert = sqrt(dist_vert);

		System.out.println(new StringBuilder("genCap: dist_hori=").append(dist_hori).toString());
		System.out.println(new StringBuilder("genCap: dist_vert=").append(dist_vert).toString());
		System.out.println(new StringBuilder("genCap: nnode=").append(nnode).append(" nedge=").append(nedge).toString());

		// Example: dist_hori 1 and dist_vert 0.6 move the midpoint out by sqrt(1 - 0.36) = 0.8,
		// along the direction from the middle inner node to the midpoint.
		if(dist_vert < dist_hori){

			nnode_right_add = 0;

			double[] vmove = new double[2];
			for(int n=0;n<2;n++){
				vmove[n] = nodeValue[nnode-1][n] - nodeValue[inode_left[nnode_left_mid]][n];
			}
			vectorNormalize2(vmove);
			double dmove = Math.sqrt(Math.pow(dist_hori,2.) - Math.pow(dist_vert,2.));
			for(int n=0;n<2;n++){
				nodeValue[nnode-1][n] += dmove*vmove[n];
			}
		}else{
			// Example: dist_vert 3.2 and dist_hori 1.0 add 2 nodes on each half.
			nnode_right_add = (int)(dist_vert/dist_hori) - 1;
		}


		if(nnode_right_add > 0){
			// The upper half comes first, spread evenly from the midpoint toward the right
			// extension node; the second loop does the same toward the left extension node.
			for(int i=0;i<nnode_right_add;i++){
				double weight = (double)(i+1)/(nnode_right_add+1);
				for(int n=0;n<2;n++){
					nodeValue[nnode][n] = nodeValue[nnode_old-1][n]*(1.-weight)
										 + nodeValue[nnode_old-3][n]*weight;
				}
				nodeOnBoundary[nnode] = true;
				nnode += 1;

				additionalAllocation();
			}
			for(int i=0;i<nnode_right_add;i++){
				double weight = (double)(i+1)/(nnode_right_add+1);
				for(int n=0;n<2;n++){
					nodeValue[nnode][n] = nodeValue[nnode_old-1][n]*(1.-weight) 
					                     + nodeValue[nnode_old-2][n]*weight;
				}

				nodeOnBoundary[nnode] = true;
				nnode += 1;

				additionalAllocation();
			}
		}

		// boundary edges of the cap: left-bottom node -> right side -> left-top node
		int kmax = (1 + (1 + nnode_right_add))*2;
		// Makes kmax edges: inner node to right extension, nnode_right_add+1 edges down to the
		// midpoint, as many on to the left extension, and one back to the inner side. With
		// nnode_right_add 2 that is 8. The added nodes are walked backwards on the first half,
		// because they were made from the midpoint outward.
		for(int k=0;k<kmax;k++){
			if(k==0){
				edgeNodeIndex[nedge][0] = inode_left[0];
				edgeNodeIndex[nedge][1] = nnode_old-3;
			}else if(k==kmax-1){
				edgeNodeIndex[nedge][0] = nnode_old-2;
				edgeNodeIndex[nedge][1] = inode_left[nnode_left-1];
			}else if(k<kmax/2){
				if(k==1){
					edgeNodeIndex[nedge][0] = nnode_old-3;
				}else{
					edgeNodeIndex[nedge][0] = nnode_old + nnode_right_add - (k-1);
				}
				if(k==kmax/2-1){
					edgeNodeIndex[nedge][1] = nnode_old-1;
				}else{
					edgeNodeIndex[nedge][1] = nnode_old + nnode_right_add - k;
				}
			}else{
				if(k==kmax/2){
					edgeNodeIndex[nedge][0] = nnode_old-1;
				}else{
					edgeNodeIndex[nedge][0] = nnode_old + nnode_right_add + (k - kmax/2 - 1);
				}
				if(k==kmax-2){
					edgeNodeIndex[nedge][1] = nnode_old-2;
				}else{
					edgeNodeIndex[nedge][1] = nnode_old + nnode_right_add + (k - kmax/2);
				}
			}
			edgeLength[nedge] = calcEdgeLength2Nodes(edgeNodeIndex[nedge][0], edgeNodeIndex[nedge][1]);
			nedge += 1;
		}
		// Re-sorts with the new edges, then appends them to the front after its current entries.
		calcEdgeLengthOrder(nedge);
		for(int k=0;k<kmax;k++){
			frontEdgeIndex[nf][frontNedge[nf]] = nedge_old + k;
			frontNedge[nf] += 1;
		}

		// Too few inner nodes for the outer side: the cap edges stay on the front and no cells are
		// made here.
		if(nnode_left_mid < nnode_right_add+1){
			return;
		}
		// Equal counts: one strip of quads per half, each quad joining two inner nodes to two
		// outer nodes.
		if(nnode_left_mid == nnode_right_add+1){
			for(int j=0;j<nnode_left_mid;j++){
				elmtNodeIndex[nelmt][0] = inode_left[j];
				elmtNodeIndex[nelmt][1] = inode_left[j+1];
				if(j==nnode_left_mid-1){
					elmtNodeIndex[nelmt][2] = nnode_old-1;
				}else{
					elmtNodeIndex[nelmt][2] = nnode_old + nnode_right_add - 1 - j;
				}
				if(j==0){
					elmtNodeIndex[nelmt][3] = nnode_old-3;
				}else{
					elmtNodeIndex[nelmt][3] = nnode_old + nnode_right_add - 1 - (j-1);
				}
				nelmt += 1;

				additionalAllocation();
			}
			for(int j=0;j<nnode_left_mid;j++){
				elmtNodeIndex[nelmt][0] = inode_left[nnode_left_mid+j];
				elmtNodeIndex[nelmt][1] = inode_left[nnode_left_mid+j+1];
				if(j==nnode_left_mid-1){
					elmtNodeIndex[nelmt][2] = nnode_old-2;
				}else{
					elmtNodeIndex[nelmt][2] = nnode_old + nnode_right_add + j;
				}
				if(j==0){
					elmtNodeIndex[nelmt][3] = nnode_old-1;
				}else{
					elmtNodeIndex[nelmt][3] = nnode_old + nnode_right_add + j - 1;
				}
				nelmt += 1;

				additionalAllocation();
			}
			return;
		}

		// More inner nodes than outer: intermediate nodes are placed on the line from the middle
		// inner node p1 to the midpoint p2. Each sits at the fraction of the way given by an inner
		// node's distance from p1 divided by the distance from inode_left[0] to p1. They split
		// each half into a boundary strip and a structured patch.
		int nnode_mid = nnode_left_mid-nnode_right_add-1;
		int[] inode_mid = new int[nnode_mid];
		
		double[] p1 = new double[2];
		double[] p2 = new double[2];
		for(int n=0;n<2;n++){
			p1[n] = nodeValue[inode_left[nnode_left_mid]][n];
			p2[n] = nodeValue[nnode_old-1][n];
		}
		
		dist_vert=0.;
		for(int n=0;n<2;n++){
			dist_vert += pow(nodeValue[inode_left[0]][n]-p1[n],2.);
		}
		dist_vert = sqrt(dist_vert);

		for(int i=0;i<nnode_mid;i++){
			double dist_loc = 0.;

			for(int n=0;n<2;n++){
				dist_loc += pow(nodeValue[inode_left[nnode_left_mid-nnode_right_add-i-1]][n]-p1[n],2.);
			}

			dist_loc = sqrt(dist_loc);
			for(int n=0;n<2;n++){
				nodeValue[nnode][n] = p1[n]*(1.-dist_loc/dist_vert) + p2[n]*dist_loc/dist_vert;
			}
			
			nodeOnBoundary[nnode] = true;
			inode_mid[i] = nnode;
			nnode += 1;

			additionalAllocation();
		}
		
		// upper half: structured grid by transfinite interpolation

		double[] vloc = new double[2];
		// Upper patch. Its j=0 side is the intermediate line, and its last column runs from the
		// midpoint through the added nodes to the right extension. Side a1 is the inner side laid
		// out straight along the direction of the first inner segment.
		int nnode_left_upp = nnode_left_mid+1;
		int[] inode_left_upp = new int[nnode_left_upp];
		for(int k=0;k<nnode_left_upp;k++){
			inode_left_upp[k] = inode_left[nnode_left_mid-k];
		}
		int nnode_right_upp = nnode_right_add+2;
		// Outer side of the upper patch: midpoint, then the added upper nodes, then the right
		// extension.
		int[] inode_right_upp = new int[nnode_right_upp];
		for(int k=0;k<nnode_right_upp;k++){
		    if(k==0){
		        inode_right_upp[k] = nnode_old-1;
		    }else if(k==nnode_right_upp-1){
		        inode_right_upp[k] = nnode_old-3;
		    }else{
		        inode_right_upp[k] = nnode_old + k - 1;
		    }
		}

		int imax_loc = nnode_mid+1;
		int jmax_loc = nnode_right_upp;
		double[][] a1 = new double[jmax_loc][2];
		double[][] a2 = new double[jmax_loc][2];
		double[][] b1 = new double[imax_loc][2];
		double[][] b2 = new double[imax_loc][2];
		double[][][] sg = new double[imax_loc][jmax_loc][2];
		int[][] nodeIndex_sg = new int[imax_loc][jmax_loc];
		for(int n=0;n<2;n++){
			a1[0][n] = nodeValue[inode_mid[0]][n];
			vloc[n] = nodeValue[inode_left_upp[1]][n] - nodeValue[inode_left_upp[0]][n];
		}
		vectorNormalize2(vloc);

		for(int j=1;j<jmax_loc;j++){
			double dist_loc = 0.;
			for(int n=0;n<2;n++){
				dist_loc += pow(nodeValue[inode_left_upp[j]][n]-nodeValue[inode_left_upp[0]][n],2.);
			}
			dist_loc = sqrt(dist_loc);
			for(int n=0;n<2;n++){
				a1[j][n] = a1[0][n] + dist_loc*vloc[n];
			}
		}
		for(int j=0;j<jmax_loc;j++){
			for(int n=0;n<2;n++){
				a2[j][n] = nodeValue[inode_right_upp[j]][n];
			}
		}
		for(int i=0;i<imax_loc-1;i++){
			for(int n=0;n<2;n++){
				b1[i][n] = nodeValue[inode_mid[i]][n];
			}
		}
		// The outer end of b1 is set to a2's first point so that the patch corners agree.
		for(int n=0;n<2;n++){
			b1[imax_loc-1][n] = a2[0][n];
		}

		for(int n=0;n<2;n++){
			b2[0][n] = a1[jmax_loc-1][n];
			b2[imax_loc-1][n] = a2[jmax_loc-1][n];
		}
		
		dist_vert = 0.;
		for(int n=0;n<2;n++){
			dist_vert += pow(nodeValue[inode_left_upp[nnode_left_upp-1]][n]
			              - nodeValue[inode_left_upp[nnode_right_upp-1]][n], 2.0);
		}
		dist_vert = sqrt(dist_vert);
		// b2 spreads its points along the segment between its corners, at the relative distances
		// of the matching inner nodes.
		for(int i=1;i<imax_loc-1;i++){
			double dist_loc = 0.;
			for(int n=0;n<2;n++){
				dist_loc += pow(nodeValue[inode_left_upp[nnode_right_upp-1+i]][n]
				              - nodeValue[inode_left_upp[nnode_right_upp-1]][n],2.);
			}
			dist_loc = sqrt(dist_loc);
			for(int n=0;n<2;n++){
				b2[i][n] = b2[0][n]*(1.-dist_loc/dist_vert)
				         + b2[imax_loc-1][n]*dist_loc/dist_vert;
			}
		}


		// Transfinite interpolation fills the patch. Only points off the j=0 row and the last
		// column become new nodes, because those two already exist.
		tfi2d(imax_loc,jmax_loc,a1,a2,b1,b2,sg);
		
		int j = 0;
		
		for(int i=0;i<imax_loc-1;i++){
			nodeIndex_sg[i][j] = inode_mid[i];
		}
		nodeIndex_sg[imax_loc-1][j] = inode_right_upp[0];

		int i = imax_loc-1;		
		for(j=0;j<jmax_loc;j++){
			nodeIndex_sg[i][j] = inode_right_upp[j];
		}

		// New nodes for every grid point that is not on the j=0 row or the last column.
		for(i=0;i<imax_loc-1;i++){
			for(j=1;j<jmax_loc;j++){
				for(int n=0;n<2;n++){
					nodeValue[nnode][n] = sg[i][j][n];
				}
				nodeOnBoundary[nnode] = true;
				nodeIndex_sg[i][j] = nnode;
				nnode += 1;

				additionalAllocation();
			}
		}

	    // Quads between the inner node list and the patch's first column, then along its top row,
	    // then the patch cells themselves.
	    for(j=0;j<jmax_loc-1;j++){
		    elmtNodeIndex[nelmt][0] = inode_left_upp[j];
		    elmtNodeIndex[nelmt][1] = nodeIndex_sg[0][j];
		    elmtNodeIndex[nelmt][2] = nodeIndex_sg[0][j+1];
		    elmtNodeIndex[nelmt][3] = inode_left_upp[j+1];
		    nelmt += 1;

			additionalAllocation();

		}
		for(i=0;i<imax_loc-1;i++){
			elmtNodeIndex[nelmt][0] = inode_left_upp[jmax_loc-1+i];
			elmtNodeIndex[nelmt][1] = nodeIndex_sg[i][jmax_loc-1];
			elmtNodeIndex[nelmt][2] = nodeIndex_sg[i+1][jmax_loc-1];
			elmtNodeIndex[nelmt][3] = inode_left_upp[jmax_loc-1+i+1];
			nelmt += 1;

			additionalAllocation();
		}

		for(j=0;j<jmax_loc-1;j++){
			for(i=0;i<imax_loc-1;i++){
				elmtNodeIndex[nelmt][0] = nodeIndex_sg[i][j];
				elmtNodeIndex[nelmt][1] = nodeIndex_sg[i+1][j];
				elmtNodeIndex[nelmt][2] = nodeIndex_sg[i+1][j+1];
				elmtNodeIndex[nelmt][3] = nodeIndex_sg[i][j+1];
				nelmt += 1;

				additionalAllocation();
			}
		}

		// lower half: same construction, element node order mirrored
		int nnode_left_low = nnode_left_mid+1;
		// Lower inner nodes run from the middle down the list, and this patch mirrors the upper
		// one toward the left extension.
		int[] inode_left_low = new int[nnode_left_low];
		for(int k=0;k<nnode_left_low;k++){
			inode_left_low[k] = inode_left[nnode_left_mid+k];
		}
		int nnode_right_low = nnode_right_add+2;
		int[] inode_right_low = new int[nnode_right_low];
		for(int k=0;k<nnode_right_low;k++){
		    if(k==0){
		        inode_right_low[k] = nnode_old-1;
		    }else if(k==nnode_right_low-1){
		        inode_right_low[k] = nnode_old-2;
		    }else{
		        inode_right_low[k] = nnode_old + nnode_right_add + k - 1;
		    }
		}

		imax_loc = nnode_mid+1;
		jmax_loc = nnode_right_low;
		a1 = new double[jmax_loc][2];
		a2 = new double[jmax_loc][2];
		b1 = new double[imax_loc][2];
		b2 = new double[imax_loc][2];
		sg = new double[imax_loc][jmax_loc][2];
		nodeIndex_sg = new int[imax_loc][jmax_loc];
		for(int n=0;n<2;n++){
			a1[0][n] = nodeValue[inode_mid[0]][n];
			vloc[n] = nodeValue[inode_left_low[1]][n] - nodeValue[inode_left_low[0]][n];
		}
		vectorNormalize2(vloc);

		for(j=1;j<jmax_loc;j++){
			double dist_loc = 0.;
			for(int n=0;n<2;n++){
				dist_loc += pow(nodeValue[inode_left_low[j]][n]-nodeValue[inode_left_low[0]][n],2.);
			}
			dist_loc = sqrt(dist_loc);
			for(int n=0;n<2;n++){
				a1[j][n] = a1[0][n] + dist_loc*vloc[n];
			}
		}
		for(j=0;j<jmax_loc;j++){
			for(int n=0;n<2;n++){
				a2[j][n] = nodeValue[inode_right_low[j]][n];
			}
		}
		for(i=0;i<imax_loc-1;i++){
			for(int n=0;n<2;n++){
				b1[i][n] = nodeValue[inode_mid[i]][n];
			}
		}
		for(int n=0;n<2;n++){
			b1[imax_loc-1][n] = a2[0][n];
		}

		for(int n=0;n<2;n++){
			b2[0][n] = a1[jmax_loc-1][n];
			b2[imax_loc-1][n] = a2[jmax_loc-1][n];
		}

		dist_vert = 0.;
		for(int n=0;n<2;n++){
			dist_vert += pow(nodeValue[inode_left_low[nnode_left_low-1]][n]
			              - nodeValue[inode_left_low[nnode_right_low-1]][n], 2.0);
		}
		dist_vert = sqrt(dist_vert);
		for(i=1;i<imax_loc-1;i++){
			double dist_loc = 0.;
			for(int n=0;n<2;n++){
				dist_loc += pow(nodeValue[inode_left_low[nnode_right_low-1+i]][n]
				              - nodeValue[inode_left_low[nnode_right_low-1]][n],2.);
			}
			dist_loc = sqrt(dist_loc);
			for(int n=0;n<2;n++){
				b2[i][n] = b2[0][n]*(1.-dist_loc/dist_vert)
				         + b2[imax_loc-1][n]*dist_loc/dist_vert;
			}
		}

		tfi2d(imax_loc,jmax_loc,a1,a2,b1,b2,sg);

		j = 0;

		for(i=0;i<imax_loc-1;i++){
			nodeIndex_sg[i][j] = inode_mid[i];
		}
		nodeIndex_sg[imax_loc-1][j] = inode_right_low[0];

		i = imax_loc-1;
		for(j=0;j<jmax_loc;j++){
			nodeIndex_sg[i][j] = inode_right_low[j];
		}

		for(i=0;i<imax_loc-1;i++){
			for(j=1;j<jmax_loc;j++){
				for(int n=0;n<2;n++){
					nodeValue[nnode][n] = sg[i][j][n];
				}
				nodeOnBoundary[nnode] = true;
				nodeIndex_sg[i][j] = nnode;
				nnode += 1;

				additionalAllocation();
			}
		}

		// Slots 1 and 3 are swapped compared with the upper half, reversing the corner order to
		// match the mirrored patch.
		for(j=0;j<jmax_loc-1;j++){
			elmtNodeIndex[nelmt][0] = inode_left_low[j];
			elmtNodeIndex[nelmt][3] = nodeIndex_sg[0][j];
			elmtNodeIndex[nelmt][2] = nodeIndex_sg[0][j+1];
			elmtNodeIndex[nelmt][1] = inode_left_low[j+1];
			nelmt += 1;

			additionalAllocation();
		}
		for(i=0;i<imax_loc-1;i++){
			elmtNodeIndex[nelmt][0] = inode_left_low[jmax_loc-1+i];
			elmtNodeIndex[nelmt][3] = nodeIndex_sg[i][jmax_loc-1];
			elmtNodeIndex[nelmt][2] = nodeIndex_sg[i+1][jmax_loc-1];
			elmtNodeIndex[nelmt][1] = inode_left_low[jmax_loc-1+i+1];
			nelmt += 1;

			additionalAllocation();
		}

		for(j=0;j<jmax_loc-1;j++){
			for(i=0;i<imax_loc-1;i++){
				elmtNodeIndex[nelmt][0] = nodeIndex_sg[i][j];
				elmtNodeIndex[nelmt][3] = nodeIndex_sg[i+1][j];
				elmtNodeIndex[nelmt][2] = nodeIndex_sg[i+1][j+1];
				elmtNodeIndex[nelmt][1] = nodeIndex_sg[i][j+1];
				nelmt += 1;

				additionalAllocation();
			}
		}
	}

	/**
	 * Fills rows 1..jmax-1 of sg outward from row 0. Each point of the previous row first moves
	 * ds_first*ratio^(j-1) along the averaged normal of its two adjacent segments; a normal is its
	 * segment direction turned 90 degrees counter-clockwise (z × segment). The new row is then
	 * smoothed as the middle of a three-row strip, with a guessed next row at twice the step,
	 * until corrections fall below 1e-10 or 1000 sweeps pass. Example: ds_first 0.01 with ratio
	 * 1.2 steps 0.01, 0.012, 0.0144.
	 */
	void generateALMStructured(int imax, int jmax, double[][][] sg, double ds_first, double ratio, int grid_closure_type){
		double[] vleft=new double[2];
		double[] vright=new double[2];
		double[] advVec=new double[3];
		double[] aVec=new double[3];
		double[] bVec=new double[3];
		double[] vadv=new double[3];
		double[] vp1=new double[2];
		double[] vm1=new double[2];
		// sg3 is the three-row strip reused for each layer. tmpg is rebuilt for each smoothing
		// call because the smoothers write in place.
		double[][][] sg3=new double[imax][3][2];
		double[] err_norm=new double[2];
		double[] err_loc=new double[2];
		double[][][] tmpg=null;

		// Sweep cap and convergence limit for the smoothing of each layer.
		int itmax=1000;
		double conv_crit=1e-10;
		
		ShowProgress sp=new ShowProgress();
		// Types 1 and 2: the end columns march along fixed normals taken from the first and last
		// segments of row 0.
		if(grid_closure_type==1 || grid_closure_type==2){
			aVec[0]=0.0;
			aVec[1]=0.0;
			aVec[2]=1.0;
			bVec[0]=sg[1][0][0]-sg[0][0][0];
			bVec[1]=sg[1][0][1]-sg[0][0][1];
			bVec[2]=0.0;
			vectorCrossProduct(aVec,bVec,advVec);
			vectorNormalize(advVec);
			vleft[0]=advVec[0];
			vleft[1]=advVec[1];
			bVec[0]=sg[imax-1][0][0]-sg[imax-2][0][0];
			bVec[1]=sg[imax-1][0][1]-sg[imax-2][0][1];
			bVec[2]=0.0;
			vectorCrossProduct(aVec,bVec,advVec);
			vectorNormalize(advVec);
			vright[0]=advVec[0];
			vright[1]=advVec[1];
			
			for(int j=1;j<jmax;j++){
				int jm1=j-1;
				sp.go(j,jmax,(int)((double)j/(double)(jmax-1)*100.0),"C-type Grid");
				double dadv=ds_first*Math.pow(ratio,(double)(j-1));
				int im1;
				for(int i=0;i<imax;i++){
					int ip1=(i+1<imax?i+1:1);
					im1=(i-1>-1?i-1:imax-2);
					if(i==0){
						vadv[0]=vleft[0];
						vadv[1]=vleft[1];
					}
					else if(i==imax-1){
						vadv[0]=vright[0];
						vadv[1]=vright[1];
					}
					else{
						aVec[0]=0.0;
						aVec[1]=0.0;
						aVec[2]=1.0;
						bVec[0]=sg[ip1][jm1][0]-sg[i][jm1][0];
						bVec[1]=sg[ip1][jm1][1]-sg[i][jm1][1];
						bVec[2]=0.0;
						vectorCrossProduct(aVec,bVec,advVec);
						vectorNormalize(advVec);
						vp1[0]=advVec[0];
						vp1[1]=advVec[1];
	
						bVec[0]=sg[i][jm1][0]-sg[im1][jm1][0];
						bVec[1]=sg[i][jm1][1]-sg[im1][jm1][1];
						bVec[2]=0.0;
						vectorCrossProduct(aVec,bVec,advVec);
						vectorNormalize(advVec);
						vm1[0]=advVec[0];
						vm1[1]=advVec[1];
						vadv[0]=0.5*(vp1[0]+vm1[0]);
						vadv[1]=0.5*(vp1[1]+vm1[1]);
						vadv[2]=0.0;
						vectorNormalize(vadv);
					}
					// The strip holds the previous row, the new row, and a guess one step further
					// out.
					for(int n=0;n<2;n++){
						sg[i][j][n]=sg[i][j-1][n]+dadv*vadv[n];
						sg3[i][0][n]=sg[i][j-1][n];
						sg3[i][1][n]=sg[i][j-1][n]+dadv*vadv[n];
						sg3[i][2][n]=sg[i][j-1][n]+2.0*dadv*vadv[n];
					}
				}
				
				for(int it=0;it<itmax;it++){
					for(int n=0;n<2;n++) err_norm[n]=0.0;
					tmpg=new double[imax][3][2];
					for(int i=0;i<imax;i++) for(int n=0;n<2;n++){
						tmpg[i][0][n]=sg3[i][0][n];
						tmpg[i][1][n]=sg3[i][1][n];
						tmpg[i][2][n]=sg3[i][2][n];
					}
					for(int n=0;n<2;n++) err_loc[n]=0.0;
					
					// One sweep over the interior of the strip. Only the middle row is copied
					// back, so rows 0 and 2 act as fixed boundaries.
					ellipticGridSmoothing2D(imax,3,tmpg,1,err_loc);
					for(int i=1;i<imax-1;i++) for(int n=0;n<2;n++) sg3[i][1][n]=tmpg[i][1][n];
					for(int n=0;n<2;n++) err_norm[n]+=err_loc[n];
					
					// left end: mirror the first interior column about the boundary normal
					tmpg=new double[3][3][2];
					// The left end point cannot be smoothed directly. A 3×3 patch is built from
					// the end column (placed at i=1) and its neighbour (i=2), and column 0 is
					// filled with the mirror image of column 2 across the normal line through the
					// end point.
					for(int i=1;i<3;i++){
						int i2; if(i==1) i2=0; else i2=1;
						for(int n=0;n<2;n++){
							tmpg[i][0][n]=sg3[i2][0][n];
							tmpg[i][1][n]=sg3[i2][1][n];
							tmpg[i][2][n]=sg3[i2][2][n];
						}
					}
					double[] v1=new double[2];
					double[] v2=new double[2];
					double[] midp=new double[2];
					double midp_dist;
					int i=0;
					for(int j2=0;j2<3;j2++){
						for(int n=0;n<2;n++){
							v1[n]=tmpg[i+2][j2][n]-tmpg[i+1][j2][n];
							v2[n]=vleft[n];
						}
						vectorNormalize2(v2);
						midp_dist=vectorDotProduct2(v1,v2);
						for(int n=0;n<2;n++) midp[n]=tmpg[i+1][j2][n]+midp_dist*v2[n];
						// midp is the foot of the neighbour point on the normal line, and 2·midp
						// minus the neighbour reflects the neighbour across that line. Example: a
						// normal along the y axis through (0,0) with neighbour (1, 2) gives midp
						// (0, 2) and ghost (-1, 2).
						for(int n=0;n<2;n++) tmpg[i][j2][n]=2.0*midp[n]-tmpg[i+2][j2][n];
					}
					for(int n=0;n<2;n++) err_loc[n]=0.0;
					
					ellipticGridSmoothing2D(3,3,tmpg,1,err_loc);
					for(int n=0;n<2;n++) sg3[0][1][n]=tmpg[1][1][n];
					for(int n=0;n<2;n++) err_norm[n]+=err_loc[n];
					
					// right end: mirror the last interior column about the boundary normal
					tmpg=new double[3][3][2];
					for(i=0;i<2;i++){
						int i2; if(i==0) i2=imax-2; else i2=imax-1;
						for(int n=0;n<2;n++){
							tmpg[i][0][n]=sg3[i2][0][n];
							tmpg[i][1][n]=sg3[i2][1][n];
							tmpg[i][2][n]=sg3[i2][2][n];
						}
					}
					i=2;
					for(int j2=0;j2<3;j2++){
						for(int n=0;n<2;n++){
							v1[n]=tmpg[i-2][j2][n]-tmpg[i-1][j2][n];
							v2[n]=vright[n];
						}
						vectorNormalize2(v2);
						midp_dist=vectorDotProduct2(v1,v2);
						for(int n=0;n<2;n++) midp[n]=tmpg[i-1][j2][n]+midp_dist*v2[n];
						for(int n=0;n<2;n++) tmpg[i][j2][n]=2.0*midp[n]-tmpg[i-2][j2][n];
					}
					for(int n=0;n<2;n++) err_loc[n]=0.0;
					
					ellipticGridSmoothing2D(3,3,tmpg,1,err_loc);
					for(int n=0;n<2;n++) sg3[imax-1][1][n]=tmpg[1][1][n];
					for(int n=0;n<2;n++) err_norm[n]+=err_loc[n];
					// The loop ends when the summed corrections of all three smoothing calls fall
					// below 1e-10 in both x and y.
					if(err_norm[0]<conv_crit && err_norm[1]<conv_crit) break;
				}
				for(int i=0;i<imax;i++) for(int n=0;n<2;n++){
					sg[i][j][n]=sg3[i][1][n];
				}
			}
		}
		else {
			// O-type loop: every point uses the averaged normal of its two neighbours. For i=0,
			// im1 wraps to imax-2 because column imax-1 repeats column 0.
			for(int j=1;j<jmax;j++){
				int jm1=j-1;
				sp.go(j,jmax,(int)((double)j/(double)(jmax-1)*100.0),"O-type Grid");
				double dadv=ds_first*Math.pow(ratio,(double)(j-1));
				int im1;
				for(int i=0;i<imax-1;i++){
					int ip1=(i+1<imax?i+1:1);
					im1=(i-1>-1?i-1:imax-2);
					aVec[0]=0.0;
					aVec[1]=0.0;
					aVec[2]=1.0;
					bVec[0]=sg[ip1][jm1][0]-sg[i][jm1][0];
					bVec[1]=sg[ip1][jm1][1]-sg[i][jm1][1];
					bVec[2]=0.0;
					vectorCrossProduct(aVec,bVec,advVec);
					vectorNormalize(advVec);
					vp1[0]=advVec[0];
					vp1[1]=advVec[1];
					
					bVec[0]=sg[i][jm1][0]-sg[im1][jm1][0];
					bVec[1]=sg[i][jm1][1]-sg[im1][jm1][1];
					bVec[2]=0.0;
					vectorCrossProduct(aVec,bVec,advVec);
					vectorNormalize(advVec);
					vm1[0]=advVec[0];
					vm1[1]=advVec[1];
					vadv[0]=0.5*(vp1[0]+vm1[0]);
					vadv[1]=0.5*(vp1[1]+vm1[1]);
					vadv[2]=0.0;
					vectorNormalize(vadv);
					for(int n=0;n<2;n++){
						sg[i][j][n]=sg[i][j-1][n]+dadv*vadv[n];
						sg3[i][0][n]=sg[i][j-1][n];
						sg3[i][1][n]=sg[i][j-1][n]+dadv*vadv[n];
						sg3[i][2][n]=sg[i][j-1][n]+2.0*dadv*vadv[n];
					}
				}
				// close the O-grid: the last column repeats the first
				for(int n=0;n<2;n++){
					sg[imax-1][j][n]=sg[0][j][n];
					// The strip's last column copies the first, so the periodic smoother sees a
					// closed loop.
					sg3[imax-1][0][n]=sg3[0][0][n];
					sg3[imax-1][1][n]=sg3[0][1][n];
					sg3[imax-1][2][n]=sg3[0][2][n];
				}
				
				for(int it=0;it<itmax;it++){
					for(int n=0;n<2;n++) err_norm[n]=0.0;
					tmpg=new double[imax][3][2];
					for(int i=0;i<imax;i++) for(int n=0;n<2;n++){
						tmpg[i][0][n]=sg3[i][0][n];
						tmpg[i][1][n]=sg3[i][1][n];
						tmpg[i][2][n]=sg3[i][2][n];
					}
					for(int n=0;n<2;n++) err_loc[n]=0.0;
					
					// The periodic smoother treats column imax-1 as a copy of column 0.
					ellipticGridSmoothing2DO(imax,3,tmpg,1,err_loc);
					for(int i=0;i<imax;i++) for(int n=0;n<2;n++) sg3[i][1][n]=tmpg[i][1][n];
					for(int n=0;n<2;n++) err_norm[n]+=err_loc[n];
					if(err_norm[0]<conv_crit && err_norm[1]<conv_crit) break;
				}
				for(int i=0;i<imax;i++) for(int n=0;n<2;n++){
					sg[i][j][n]=sg3[i][1][n];
				}
			}
		}
	}
	
	/**
	 * One advancing-front step: choose an edge, find the front that holds it, and build a triangle
	 * on it. Unless pureAdvance is set, it then checks whether the new node should merge with
	 * nearby geometry. After a merge, void objects are cleared and the edge order is rebuilt.
	 * checkFrontConnectivity only reports breaks. A zero nedge means nothing is left to advance.
	 */
	void singleAFMAdvance(){
		if(nedge==0) {
			System.out.println("singleAFMAdvance: Advancing DONE!!");
			return;
		}
		curr_ne=getNextEdgeToAdvance();
		// Defaults to front 0 if the edge is on no front.
		curr_nf=0;
		for(int nf=0;nf<nfront;nf++) for(int i=0;i<frontNedge[nf];i++){
			if(frontEdgeIndex[nf][i]==curr_ne){
				curr_nf=nf;
				break;
			}
		}
		advanceSingleEdge(curr_ne,curr_nf);
		
		if(!pureAdvance){
			// advanceSingleEdge stored the new edge node1→node3 at nedge-1 and reused curr_ne as
			// node3→node2. That is the pair checkEdgeMergeIfAny expects.
			int ne_1=nedge-1;
			int ne_2=curr_ne;
			boolean mergeOccur=checkEdgeMergeIfAny(ne_1,ne_2,curr_nf);
			if(mergeOccur){
				removeVoidObject();
				calcEdgeLengthOrder(nedge);
			}
		}
		
		checkFrontConnectivity();
		
		additionalAllocation();
	}
	
	/**
	 * Delaunay step: the edge and front are chosen the same way, but the third node is picked
	 * among existing front nodes. Afterwards, front edges that now run both ways between the same
	 * two nodes are removed.
	 */
	void singleDelaunayAdvance(){
		if(nedge==0) {
			System.out.println("singleDelaunayAdvance: Advancing DONE!!");
			return;
		}
		curr_ne=getNextEdgeToAdvance();
		curr_nf=0;
		for(int nf=0;nf<nfront;nf++) for(int i=0;i<frontNedge[nf];i++){
			if(frontEdgeIndex[nf][i]==curr_ne){
				curr_nf=nf;
				break;
			}
		}
		DelaunayAdvanceSingleEdge(curr_ne,curr_nf);
		removeReverselyDuplicatedEdges();
		additionalAllocation();
	}
	
	/**
	 * Picks the lowest-index edge whose two nodes are both flagged as boundary; failing that, the
	 * lowest with one such node; only then the shorter edge at the sharpest front corner. With no
	 * edges at all, the fallback returns 0, so callers check nedge first.
	 */
	int getNextEdgeToAdvance(){
		int i_curr=-1;
		double[] angle_smallest=new double[1];
		for(int i=0;i<nedge;i++) if(nodeOnBoundary[edgeNodeIndex[i][0]] && nodeOnBoundary[edgeNodeIndex[i][1]]) {
			i_curr=i;
			break;
		}
		if(i_curr==-1) for(int i=0;i<nedge;i++) if(nodeOnBoundary[edgeNodeIndex[i][0]] || nodeOnBoundary[edgeNodeIndex[i][1]]) {
			i_curr=i;
			break;
		}
		if(i_curr==-1){
			int itemp=findEdgeWithSmallestAngle(nedge,angle_smallest);
			i_curr=itemp;
		}
		return i_curr;
	}

	/**
	 * Runs up to number_in single steps and stops early once no edges remain; at that point
	 * connectivity is built if needed and a completion box is shown. Progress is redrawn only when
	 * the whole percentage changes. Clears structuredGridAvailable.
	 */
	void multipleAFMAdvance(int number_in){
		ShowProgress sp=new ShowProgress(number_in);
		// The messages for an empty or finished mesh appear before the loop too, and the loop then
		// stops on its first pass.
		if(nedge==0) {
			if(nnode==0) new MessageBox("AFM","Needs Initial Fronts!!");
			if(nelmt>0) {
				if(!connectivityFound) findElmtNodeConnectivity();
				new MessageBox("AFM","Done!!");
			}
		}
		int number_target=number_in;
		double nelmt_old=nelmt;
		int number_generated=0;
		for(int i=0;i<=number_target-1;i++){
			singleAFMAdvance();
			if(nedge==0){
				if(nnode==0) new MessageBox("AFM","Needs Initial Fronts!!");
				if(nelmt>0) {
					if(!connectivityFound) findElmtNodeConnectivity();
					new MessageBox("AFM","Done!!");
				}
				break;
			}
			else {
				number_generated++;
				// Example: with number_in 201 the percentage is i/2, so the progress bar updates
				// every second step.
				if( (int)((double)i/(double)(number_target-1)*100.0) != 
					(int)((double)(i-1)/(double)(number_target-1)*100.0))
					sp.go(i,number_target,(int)((double)i/(double)(number_target-1)*100.0),"AFM in progress");
			}
		}
		if(sp!=null) sp.dispose();
		structuredGridAvailable=false;
		System.out.println(""+number_generated+" MORE CELLS GENERATED");
	}
	
	/**
	 * Same loop as multipleAFMAdvance, using Delaunay steps.
	 */
	void multipleDelaunayAdvance(int number_in){
		ShowProgress sp=new ShowProgress(number_in);
		if(nedge==0) {
			if(nnode==0) new MessageBox("Delaunay","Needs Initial Fronts!!");
			if(nelmt>0) {
				if(!connectivityFound) findElmtNodeConnectivity();
				new MessageBox("Delaunay","Done!!");
			}
		}
		int number_target=number_in;
		double nelmt_old=nelmt;
		int number_generated=0;
		for(int i=0;i<=number_target-1;i++){
			singleDelaunayAdvance();
			if(nedge==0){
				if(nnode==0) new MessageBox("Delaunay","Needs Initial Fronts!!");
				if(nelmt>0) {
					if(!connectivityFound) findElmtNodeConnectivity();
					new MessageBox("Delaunay","Done!!");
				}
				break;
			}
			else {
				number_generated++;
				if( (int)((double)i/(double)(number_target-1)*100.0) != 
					(int)((double)(i-1)/(double)(number_target-1)*100.0))
					sp.go(i,number_target,(int)((double)i/(double)(number_target-1)*100.0),
						"Delaunay in progress");
			}
		}
		if(sp!=null) sp.dispose();
		structuredGridAvailable=false;
		System.out.println(""+number_generated+" MORE CELLS GENERATED");
	}
	
	/**
	 * Sums the element areas, splitting each quadrilateral along its 0-2 diagonal, and prints the
	 * percent difference from the fixed reference area held in area_domain.
	 */
	void checkAFMResults(){
		double[] p1=new double[2];
		double[] p2=new double[2];
		double[] p3=new double[2];
		double[] p4=new double[2];
		double eps=0.0001;
		double area_domain=40.0*(Math.sin(0.07853981633974483)*Math.cos(0.07853981633974483))-eps;
		double area_sum=0.0;
		for(int i=0;i<nelmt;i++){
			for(int n=0;n<2;n++){
				p1[n]=nodeValue[elmtNodeIndex[i][0]][n];
				p2[n]=nodeValue[elmtNodeIndex[i][1]][n];
				p3[n]=nodeValue[elmtNodeIndex[i][2]][n];
				p4[n]=nodeValue[elmtNodeIndex[i][3]][n];
			}
			area_sum+=triangleAreaInXY(p1,p2,p3);
			if(elmtNodeIndex[i][3]!=elmtNodeIndex[i][2])
			area_sum+=triangleAreaInXY(p1,p3,p4);
		}
		System.out.println(
			"DOMAIN area="+area_domain+
			"\tfound="+area_sum+
			"\t->\terror="+((area_sum-area_domain)/area_domain*100.0)+" %");
	}
	
	/**
	 * Builds one triangle on edge ne_in. The new node sits above the edge midpoint on the edge's
	 * left side, at √3/2 times the advance distance, which gives an equilateral triangle when that
	 * distance equals the edge length. Example: a unit edge with spacing 1 puts the node 0.866
	 * from the midpoint. Edge ne_in is reused as node3→node2, and a new edge node1→node3 is
	 * inserted just before it in the front, so the chain stays connected.
	 */
	boolean advanceSingleEdge(int ne_in,int nf_in){
		double advDistance;
		double[] advVec=new double[3];
		double[] aVec=new double[3];
		double[] bVec=new double[3];
		int node1=edgeNodeIndex[ne_in][0];
		int node2=edgeNodeIndex[ne_in][1];
		aVec[0]=0.0;
		aVec[1]=0.0;
		aVec[2]=1.0;
		bVec[0]=nodeValue[node2][0]-nodeValue[node1][0];
		bVec[1]=nodeValue[node2][1]-nodeValue[node1][1];
		bVec[2]=0.0;
		vectorCrossProduct(aVec,bVec,advVec);
		vectorNormalize(advVec);
		// Fixed mode uses the background spacing at the midpoint as it is.
		if(!adaptiveAdvDistance) advDistance=getAdvanceDistance(ne_in)*Math.sqrt(3.0)/2.0;
		else{
			double bgDistance=getAdvanceDistance(ne_in);
			double edDistance=edgeLength[ne_in];
			// Adaptive mode clamps the spacing to between 0.8 and 1.25 times the edge length.
			// Example: spacing 2.0 on an edge of 1.0 uses 1.25, and spacing 0.5 uses 0.8.
			if(bgDistance>edDistance)
				advDistance=(bgDistance<1.25*edDistance?bgDistance:1.25*edDistance)* Math.sqrt(3.0)/2.0;
			else advDistance=(bgDistance>0.8*edDistance?bgDistance:0.8*edDistance)* Math.sqrt(3.0)/2.0;
		}
		int node3=nnode;
		for(int n=0;n<2;n++){
			nodeValue[node3][n]=0.5*(nodeValue[node2][n]+nodeValue[node1][n])+advDistance*advVec[n];
		}
		// An interior node: smoothing can move it, and it does not make getNextEdgeToAdvance
		// prefer the edges that touch it.
		nodeOnBoundary[node3]=false;
		edgeNodeIndex[nedge][0]=node1;
		edgeNodeIndex[nedge][1]=node3;
		edgeNodeIndex[ne_in][0]=node3;
		edgeNodeIndex[ne_in][1]=node2;
		edgeLength[nedge]=calcEdgeLength2Nodes(node1,node3);
		edgeLength[ne_in]=calcEdgeLength2Nodes(node3,node2);
		// nedge+1 so that the order includes the new edge before the count is raised.
		calcEdgeLengthOrder(nedge+1);
		int i_cur=-1;
		for(int i=0;i<frontNedge[nf_in];i++){
			if(frontEdgeIndex[nf_in][i]==ne_in) {
				i_cur=i;
				break;
			}
		}
		// Shifts the tail of the front one place right, then writes the new edge where ne_in was,
		// so node1→node3 comes just before node3→node2. The row has room because
		// additionalAllocation keeps slots free.
		for(int i=frontNedge[nf_in]-1;i>=i_cur;i--) frontEdgeIndex[nf_in][i+1]=frontEdgeIndex[nf_in][i];
		frontEdgeIndex[nf_in][i_cur]=nedge;
		elmtNodeIndex[nelmt][0]=node1;
		elmtNodeIndex[nelmt][1]=node2;
		elmtNodeIndex[nelmt][2]=node3;
		// Slot 3 repeats slot 2, marking the element as a triangle.
		elmtNodeIndex[nelmt][3]=node3;
		nnode++;
		nedge++;
		frontNedge[nf_in]++;
		nelmt++;
		return true;
	}

    /**
     * Advances front edge ne_in of front nf_in by picking the first front node3 (lowest index) left
     * of node1->node2 whose circumcircle with node1 and node2 holds no other node inside. On
     * success it writes one new edge at index nedge and one element at index nelmt, so the arrays
     * must already have room for both.
     */
    boolean DelaunayAdvanceSingleEdge(int ne_in, int nf_in) {

        //  ne_in:		adv edge
        //  nelmt:		adv element no.

        double[] advVec = new double[3];
        double[] aVec = new double[3];
        double[] bVec = new double[3];

        int node1 = edgeNodeIndex[ne_in][0];
        int node2 = edgeNodeIndex[ne_in][1];

        // delaunay advancing criteria
        double[] p1 = new double[2];
        double[] p2 = new double[2];
        double[] p3 = new double[2];
        double[] circ_cent = new double[2];
        double[] circ_radius = new double[1];
        double[] p4 = new double[2];

        if (geomOp == null) {
            geomOp = new GeometryOperation();
        }

        boolean delaunayCriteriaSatisfied = true;
                
        int node3;
        // Candidates are tried in index order, and each one must pass the front, side and
        // empty-circle tests below.
        for (node3 = 0; node3 < nnode; node3++) {

            if (node3 == node1 || node3 == node2) {
                continue;
            }

            // Only a node on the current front (the start of a front edge) can close the cell; a
            // node that earlier cells have closed in would give an overlapping one.
            boolean onFront = false;
            // A node is on a front when it starts some live edge. The scan covers all edges, so
            // this check costs O(nedge) per candidate.
            for (int ne = 0; ne < nedge; ne++) {
                if (edgeNodeIndex[ne][0] == node3) {
                    onFront = true;
                    break;
                }
            }
            if (!onFront) {
                continue;
            }

            // check if the angle of three nodes is convex or not
            // aVec = node2 - node1
            // bVec = node3 - node1

            aVec[0] = nodeValue[node2][0] - nodeValue[node1][0];
            aVec[1] = nodeValue[node2][1] - nodeValue[node1][1];
            aVec[2] = 0.;

            bVec[0] = nodeValue[node3][0] - nodeValue[node1][0];
            bVec[1] = nodeValue[node3][1] - nodeValue[node1][1];
            bVec[2] = 0.;

            vectorCrossProduct(aVec, bVec, advVec);

            // The z part of (node2-node1) × (node3-node1) is positive only when node3 lies to the
            // left of the edge, the side on which cells grow. Collinear nodes are skipped.
            if (advVec[2] <= 0.) {
                continue;
            }

//			  -----------------------------------
//			  check if other nodes are inside 
//				circumcircle of adv edge + advancing-point
//			  -----------------------------------

            for (int n = 0; n < 2; n++) {
                p1[n] = nodeValue[node1][n];
                p2[n] = nodeValue[node2][n];
                p3[n] = nodeValue[node3][n];
            }

            // The centre and radius read below come back from circumCircle through circ_cent and
            // circ_radius.
            geomOp.circumCircle(p1, p2, p3, circ_cent, circ_radius);
                        
            delaunayCriteriaSatisfied = true;

            // check other nodes
            int node4;
            for (node4 = 0; node4 < nnode; node4++) {

                if (node4 == node1 || node4 == node2 || node4 == node3) {
                    continue;
                }

                // calc the distance node4 from circ_cent

                for (int n = 0; n < 2; n++) {
                    p4[n] = nodeValue[node4][n];
                }

                double dist_p4 = Math.sqrt(Math.pow((p4[0] - circ_cent[0]), 2) + Math.pow((p4[1] - circ_cent[1]), 2));

                // A node on the circle, or inside it by no more than rounding, does not reject
                // node3; with four cocircular nodes the lower node3 index wins.
                if (dist_p4 < circ_radius[0] * (1.0 - 1.0e-9)) {
                    delaunayCriteriaSatisfied = false;
                    break;
                }
            }

            // when they are all outside the circle
            if (delaunayCriteriaSatisfied == true) {
                break;
            }

        } // loop of node3

        if (delaunayCriteriaSatisfied == false) {
            return false;//pair advancing was unsuccessful
        }

        //
        //	create 2 new edges/ 1 new element
        //
        edgeNodeIndex[nedge][0] = node1;
        edgeNodeIndex[nedge][1] = node3;
        edgeNodeIndex[ne_in][0] = node3;
        edgeNodeIndex[ne_in][1] = node2;

        // edgeLength calcuration
		//get the edgeLength from nodeValue for nedge & ne_in
        edgeLength[nedge] = calcEdgeLength2Nodes(node1, node3);
        edgeLength[ne_in] = calcEdgeLength2Nodes(node3, node2);

        // Sort Edge Length in the descending order
        calcEdgeLengthOrder(nedge + 1);

        // update FrontEdge data: insert new edge nedge just before ne_in
        int i_cur = -1;
        int i;
        for (i = 0; i < frontNedge[nf_in]; i++) {
            if (frontEdgeIndex[nf_in][i] == ne_in) {
                i_cur = i;
                break;
            }
        }
        // shift the list to make room for edge nedge
        for (i = frontNedge[nf_in] - 1; i >= i_cur; i--) {
            frontEdgeIndex[nf_in][i + 1] = frontEdgeIndex[nf_in][i];
        }

        // add now edge nedge here
        frontEdgeIndex[nf_in][i_cur] = nedge;

        // create new element nelmt
        elmtNodeIndex[nelmt][0] = node1;
        elmtNodeIndex[nelmt][1] = node2;
        elmtNodeIndex[nelmt][2] = node3;
        elmtNodeIndex[nelmt][3] = node3;

        nedge++;
        frontNedge[nf_in]++;
        nelmt++;

        // succssful end
        return true;

    } // DelaunayAdvanceSingleEdge

    //-----------------------------
    double getAdvanceDistance(int ne_in) {
        // Background spacing at the edge midpoint; the background grid is created on first use.
        double[] p = new double[2];

        // get mid-point of the target edge
        for (int n = 0; n < 2; n++) {
            p[n] = 0.5 * (nodeValue[edgeNodeIndex[ne_in][0]][n] + nodeValue[edgeNodeIndex[ne_in][1]][n]);
        }

        if (bgrid == null) {
            bgrid = new BackgroundGrid();
            bgrid.initialize();
        }

        double distance = bgrid.getSpacingFromBG(p);

        return distance;

    } //getAdvanceDistance

    //-----------------------------
    void removeReverselyDuplicatedEdges() {

        // Finds two front edges that join the same nodes in opposite directions and removes both.
        // This can happen when a Delaunay step picks a node already joined by a front edge to
        // node1 or node2. After a removal the method calls itself to rescan, because edge indices
        // have changed.
        boolean remove_done = false;
        int nea, neb;
        int na1, na2, nb1, nb2;

        // check if reversely duplicated edges
        for (int nfa = 0; nfa < nfront; nfa++) {
            for (int ia = 0; ia < frontNedge[nfa]; ia++) {
                nea = frontEdgeIndex[nfa][ia];

                na1 = edgeNodeIndex[nea][0];
                na2 = edgeNodeIndex[nea][1];

                for (int nfb = 0; nfb < nfront; nfb++) {
                    for (int ib = 0; ib < frontNedge[nfb]; ib++) {
                        neb = frontEdgeIndex[nfb][ib];

                        nb1 = edgeNodeIndex[neb][0];
                        nb2 = edgeNodeIndex[neb][1];

                        // check duplicated edges
                        if (na1 == nb2 && na2 == nb1) {

                            // Order matters because removeEdgeFromList moves the last edge into
                            // the freed slot. Within one front, the higher edge index goes first
                            // so the lower one keeps its index.
                            if (nfa > nfb) {
                                removeEdgeFromList(nea, nfa);
                                removeEdgeFromList(neb, nfb);
                            } else if (nfa < nfb) {
                                removeEdgeFromList(neb, nfb);
                                removeEdgeFromList(nea, nfa);
                            } else if (nea > neb) {
                                removeEdgeFromList(nea, nfa);
                                removeEdgeFromList(neb, nfb);
                            } else {
                                removeEdgeFromList(neb, nfb);
                                removeEdgeFromList(nea, nfa);
                            }

                            remove_done = true;
                            System.out.println("removeReverselyDuplicatedEdges: Duplicated edge removed!");
                            removeReverselyDuplicatedEdges();
                        }
                    }
                }
            }
        } // front num loop
    } //removeReverselyDuplicatedEdges

    //-----------------------------
    // Edge Deletion
    void removeVoidObject() {

        // Remove () or <-> object
        int nf;

        // Pass 1 drops degenerate edges whose two ends are the same node. i-- rechecks the slot
        // that the shift has refilled.
        for (nf = 0; nf < nfront; nf++) {
            for (int i = 0; i < frontNedge[nf]; i++) {
                int ne = frontEdgeIndex[nf][i];
                if (edgeNodeIndex[ne][0] == edgeNodeIndex[ne][1]) {
                    removeEdgeFromList(ne, nf);
                    i--;
                }
            }
        } // front num loop for ()

        // Pass 2 drops a pair of consecutive front edges going A→B and then back B→A, a spike of
        // zero width. The higher edge index is removed first so the lower one keeps its index.
        for (nf = 0; nf < nfront; nf++) {
            for (int i = 0; i < frontNedge[nf]; i++) {
                int ne = frontEdgeIndex[nf][i];
                int ip1 = i + 1;
                if (ip1 == frontNedge[nf]) {
                    ip1 = 0;
                }
                int nep1 = frontEdgeIndex[nf][ip1];
                //<->
                if (edgeNodeIndex[ne][1] == edgeNodeIndex[nep1][0] && edgeNodeIndex[ne][0] == edgeNodeIndex[nep1][1]) {

                    if (ne > nep1) {
                        removeEdgeFromList(ne, nf);
                        removeEdgeFromList(nep1, nf);
                    } else {
                        removeEdgeFromList(nep1, nf);
                        removeEdgeFromList(ne, nf);
                    }
                    i--;
                }
            }
        } // front num loop for <-> 

        // Remove () or <-> element
        for (int i = 0; i < nelmt; i++) {
            // Pass 3 drops elements with two equal corners among slots 0, 1 and 2. The freed slot
            // is filled from the last element and checked again. Slot 3 is not compared, since
            // triangles repeat slot 2 there.
            if (elmtNodeIndex[i][0] == elmtNodeIndex[i][1]
                    || elmtNodeIndex[i][1] == elmtNodeIndex[i][2]
                    || elmtNodeIndex[i][2] == elmtNodeIndex[i][0]) {

                // () or <-> detected
                // remove this element and decriment elmt num
                if (i < nelmt - 1) {
                    elmtNodeIndex[i][0] = elmtNodeIndex[nelmt - 1][0];
                    elmtNodeIndex[i][1] = elmtNodeIndex[nelmt - 1][1];
                    elmtNodeIndex[i][2] = elmtNodeIndex[nelmt - 1][2];
                    elmtNodeIndex[i][3] = elmtNodeIndex[nelmt - 1][3];
                }
                nelmt--;
                i--;
            }
        }

        removeEmptyFront();

    } //removeVoidObject()

    /**
     * Removes fronts of 0, 1 or 2 edges together with their edges, and shifts later fronts down
     * one place. nf-- revisits the slot that received the next front. A two-edge front is removed
     * whatever its shape.
     */
    void removeEmptyFront() {
        // Remove empty front
        for (int nf = 0; nf < nfront; nf++) {
            if (frontNedge[nf] == 2) {

                // empty detected
                // remove front list
                int ne_1 = frontEdgeIndex[nf][0];
                int ne_2 = frontEdgeIndex[nf][1];
                // The higher edge index goes first, as elsewhere, so the other edge keeps its
                // index.
                if (ne_2 > ne_1) {
                    removeEdgeFromList(ne_2, nf);
                    removeEdgeFromList(ne_1, nf);
                } else {
                    removeEdgeFromList(ne_1, nf);
                    removeEdgeFromList(ne_2, nf);
                }

                // remove this front and decriment front num
                if (nf < nfront - 1) {
                    for (int nf2 = nf + 1; nf2 < nfront; nf2++) {
                        frontNedge[nf2 - 1] = frontNedge[nf2];
                        frontALM[nf2 - 1] = frontALM[nf2];
                        for (int k = 0; k < frontNedge[nf2]; k++) {
                            frontEdgeIndex[nf2 - 1][k] = frontEdgeIndex[nf2][k];
                        }
                    }
                }
                nfront--;
                nf--;
            } else if (frontNedge[nf] == 1) {

                // empty detected
                // remove front list
                int ne_1 = frontEdgeIndex[nf][0];
                removeEdgeFromList(ne_1, nf);

                // remove this front and decriment front num
                if (nf < nfront - 1) {
                    for (int nf2 = nf + 1; nf2 < nfront; nf2++) {
                        frontNedge[nf2 - 1] = frontNedge[nf2];
                        frontALM[nf2 - 1] = frontALM[nf2];
                        for (int k = 0; k < frontNedge[nf2]; k++) {
                            frontEdgeIndex[nf2 - 1][k] = frontEdgeIndex[nf2][k];
                        }
                    }
                }
                nfront--;
                nf--;

            } else if (frontNedge[nf] == 0) {

                // remove this front and decriment front num
                if (nf < nfront - 1) {
                    for (int nf2 = nf + 1; nf2 < nfront; nf2++) {
                        frontNedge[nf2 - 1] = frontNedge[nf2];
                        frontALM[nf2 - 1] = frontALM[nf2];
                        for (int k = 0; k < frontNedge[nf2]; k++) {
                            frontEdgeIndex[nf2 - 1][k] = frontEdgeIndex[nf2][k];
                        }
                    }
                }
                nfront--;
                nf--;
            }
        }
    } //removeEmptyFront()

    //---------------------------------------
    void checkFrontConnectivity() {
        int ie_1;
        int ie_2;
        int ip1;
        int ne_1;
        int ne_2;
        int nn_1;
        int nn_2;
        for (int nf = 0; nf < nfront; nf++) {
            for (int i = 0; i < frontNedge[nf]; i++) {
                ip1 = i + 1 < frontNedge[nf] ? i + 1 : 0;

                ie_1 = i;
                ie_2 = ip1;

                ne_1 = frontEdgeIndex[nf][ie_1];
                ne_2 = frontEdgeIndex[nf][ie_2];

                nn_1 = edgeNodeIndex[ne_1][1];
                nn_2 = edgeNodeIndex[ne_2][0];

                if (nn_1 != nn_2) {
                    System.out.println("checkFrontConnectivity: FAILURE!!-> frontNedge= " + frontNedge[nf] + " i=" + i + " nn_1=" + nn_1 + " nn_2=" + nn_2 + "\t!!333");
                }
            }
        }
    }

    //---------------------------------------
    void connectInitialFront() {

        // Joins open fronts that touch end to start. When front nf ends at the node where another
        // open front starts, or the reverse, the donor's edges are appended to the host and the
        // last front is moved into the donor's slot. The scan restarts from the first front after
        // every join, until no open fronts touch. Closed fronts, whose first start equals their
        // last end, are left alone.
        int ne_first;
        int ne_last;
        int nn_first;
        int nn_last;

        int ne_first2;
        int ne_last2;
        int nn_first2;
        int nn_last2;

        boolean frontMergeOccur;
        for (int nf = 0; nf < nfront; nf++) {
            // Each front is tested only on its first start node and its last end node.
            ne_first = frontEdgeIndex[nf][0];
            ne_last = frontEdgeIndex[nf][frontNedge[nf] - 1];
            nn_first = edgeNodeIndex[ne_first][0];
            nn_last = edgeNodeIndex[ne_last][1];

            if (nn_first == nn_last) {
                // the front is closed
                continue;
            }

            frontMergeOccur = false;

            // detect mergable front
            for (int nf2 = 0; nf2 < nfront; nf2++) {
                ne_first2 = frontEdgeIndex[nf2][0];
                ne_last2 = frontEdgeIndex[nf2][frontNedge[nf2] - 1];
                nn_first2 = edgeNodeIndex[ne_first2][0];
                nn_last2 = edgeNodeIndex[ne_last2][1];

                if (nn_first2 == nn_last2) {
                    // closed front is not checked here
                    continue;
                }

                int nf_host, nf_doner;

                if (nn_last == nn_first2) {
                    // head of nf2 is attached the tail of nf
                    nf_host = nf;
                    nf_doner = nf2;

                    // add all doner edges to host
                    for (int i = 0; i < frontNedge[nf_doner]; i++) {
                        // Donor edges go after the host's last edge, so the joined chain runs
                        // through the host and then the donor.
                        frontEdgeIndex[nf_host][frontNedge[nf_host]] = frontEdgeIndex[nf_doner][i];
                        frontNedge[nf_host]++;
                        additionalAllocation();
                    }

                    // delete doner from list by coppying last nfront list
                    frontNedge[nf_doner] = frontNedge[nfront - 1];
                    for (int j = 0; j < frontNedge[nf_doner]; j++) {
                        frontEdgeIndex[nf_doner][j] = frontEdgeIndex[nfront - 1][j];
                    }
                    nfront--;

                    frontMergeOccur = true;
                } else if (nn_last2 == nn_first) {
                    // head of nf is attached the tail of nf2
                    nf_host = nf2;
                    nf_doner = nf;

                    // add all doner edges to host
                    for (int i = 0; i < frontNedge[nf_doner]; i++) {
                        frontEdgeIndex[nf_host][frontNedge[nf_host]] = frontEdgeIndex[nf_doner][i];
                        frontNedge[nf_host]++;
                        additionalAllocation();
                    }

                    // delete doner from list by coppying last nfront list
                    frontNedge[nf_doner] = frontNedge[nfront - 1];
                    for (int j = 0; j < frontNedge[nf_doner]; j++) {
                        frontEdgeIndex[nf_doner][j] = frontEdgeIndex[nfront - 1][j];
                    }
                    nfront--;

                    frontMergeOccur = true;
                }

                if (frontMergeOccur == true) {
                    // restart checking from nf=0
                    nf = -1;
                    break;
                }
            }
        }

    } //connectInitialFront()

    //-----------------------------
    boolean checkEdgeMergeIfAny(int ne_1, int ne_2, int nf_in) {

        // Called right after an advance with ne_1 = node1→node2 and ne_2 = node2→node3, where
        // node2 is the node just added. It checks the front corners on both sides of the new pair.
        // In order, it tries merging a corner that has folded back, then merging a sharp corner
        // (under 30 degrees, smaller angle first), then merging node2 into a node inside the new
        // triangle, into an edge crossed by its height line, or into a node closer than half that
        // height. The first action taken returns true.
        double[] p1 = new double[2];
        double[] p2 = new double[2];
        double[] p3 = new double[2];

        int node1 = edgeNodeIndex[ne_1][0];
        int node2 = edgeNodeIndex[ne_1][1];

        // check that ne_2 follows ne_1 at node2 and node2 is the last node
        if (edgeNodeIndex[ne_2][0] == node2 && node2 == nnode - 1) {
            int node3 = edgeNodeIndex[ne_2][1];

            // find the edges before ne_1 and after ne_2 in the front
            int ie_1_prev = -1;
            int ie_2_next = -1;

            for (int ie = 0; ie < frontNedge[nf_in]; ie++) {
                if (frontEdgeIndex[nf_in][ie] == ne_1) {
                    // The neighbouring edges wrap around the front list.
                    ie_1_prev = ie - 1 >= 0 ? ie - 1 : frontNedge[nf_in] - 1;
                }
                if (frontEdgeIndex[nf_in][ie] == ne_2) {
                    ie_2_next = ie + 1 < frontNedge[nf_in] ? ie + 1 : 0;
                }
            }

            if (ie_1_prev == -1) {
                System.out.println("checkEdgeMergeIfAny: ie_1_prev not found!!!");
                return false;
            }
            int ne_1_prev = frontEdgeIndex[nf_in][ie_1_prev];
            if (ie_2_next == -1) {
                System.out.println("checkEdgeMergeIfAny: ie_2_next not found!!!");
                return false;
            }
            int ne_2_next = frontEdgeIndex[nf_in][ie_2_next];

            // check concavity of the angles at node1 and node3
            boolean ne_1_prev_concavity;
            boolean ne_2_next_concavity;

            int n;
            for (n = 0; n < 2; n++) {
                p1[n] = nodeValue[edgeNodeIndex[ne_1_prev][0]][n];
                p2[n] = nodeValue[node1][n];
                p3[n] = nodeValue[node3][n];
            }
            // Concavity is tested on the corners that would remain if node2 were removed:
            // prev→node1→node3 and node1→node3→next.
            ne_1_prev_concavity = checkConnectAngleConcavity(p1, p2, p3);

            for (n = 0; n < 2; n++) {
                p1[n] = nodeValue[node1][n];
                p2[n] = nodeValue[node3][n];
                p3[n] = nodeValue[edgeNodeIndex[ne_2_next][1]][n];
            }
            ne_2_next_concavity = checkConnectAngleConcavity(p1, p2, p3);

            // calc angle of all edges
            double node1_angle = calcNodeAngle2Edges(ne_1_prev, ne_1);
            double node3_angle = calcNodeAngle2Edges(ne_2, ne_2_next);

            // from here checking with eigher ne_1 or ne_2
            if (ne_1_prev_concavity && node1_angle < 90. && checkEdgeMergeReverseAngle(ne_1_prev, ne_1, nf_in)) {
                removeVoidObject();
                ne_2 = getNewEdgeNumberAfterEdgesMerge(ne_1_prev, ne_1, ne_2);
                checkEdgeMergeSideEdgeCrossing(ne_2, nf_in, 1);
                return true;
            } else if (ne_2_next_concavity && node3_angle < 90. && checkEdgeMergeReverseAngle(ne_2, ne_2_next, nf_in)) {
                removeVoidObject();
                ne_1 = getNewEdgeNumberAfterEdgesMerge(ne_2, ne_2_next, ne_1);
                checkEdgeMergeSideEdgeCrossing(ne_1, nf_in, 2);
                return true;
            } else if (ne_1_prev_concavity && ne_2_next_concavity) {
                // both are concave angle
                if (node1_angle < node3_angle) {
                    // check the smaller angle first
                    if (node1_angle < 90. && checkEdgeMergeSharpAngle(ne_1_prev, ne_1, nf_in)) {
                        removeVoidObject();
                        ne_2 = getNewEdgeNumberAfterEdgesMerge(ne_1_prev, ne_1, ne_2);
                        checkEdgeMergeSideEdgeCrossing(ne_2, nf_in, 1);
                        return true;
                    } else if (node3_angle < 90. && checkEdgeMergeSharpAngle(ne_2, ne_2_next, nf_in)) {
                        removeVoidObject();
                        ne_1 = getNewEdgeNumberAfterEdgesMerge(ne_2, ne_2_next, ne_1);
                        checkEdgeMergeSideEdgeCrossing(ne_1, nf_in, 2);
                        return true;
                    }
                } else {
                    // node3_angle <= node1_angle
                    if (node3_angle < 90. && checkEdgeMergeSharpAngle(ne_2, ne_2_next, nf_in)) {
                        removeVoidObject();
                        ne_1 = getNewEdgeNumberAfterEdgesMerge(ne_2, ne_2_next, ne_1);
                        checkEdgeMergeSideEdgeCrossing(ne_1, nf_in, 2);
                        return true;
                    } else if (node1_angle < 90. && checkEdgeMergeSharpAngle(ne_1_prev, ne_1, nf_in)) {
                        removeVoidObject();
                        ne_2 = getNewEdgeNumberAfterEdgesMerge(ne_1_prev, ne_1, ne_2);
                        checkEdgeMergeSideEdgeCrossing(ne_2, nf_in, 1);
                        return true;
                    }
                }
            } else if (ne_1_prev_concavity) {
                // only ne_1_prev_concavity==true
                if (node1_angle < 90. && checkEdgeMergeSharpAngle(ne_1_prev, ne_1, nf_in)) {
                    removeVoidObject();
                    ne_2 = getNewEdgeNumberAfterEdgesMerge(ne_1_prev, ne_1, ne_2);
                    checkEdgeMergeSideEdgeCrossing(ne_2, nf_in, 1);
                    return true;
                }
            } else if (ne_2_next_concavity) {

                // only ne_2_next_concavity is true
                if (node3_angle < 90. && checkEdgeMergeSharpAngle(ne_2, ne_2_next, nf_in)) {
                    removeVoidObject();
                    ne_1 = getNewEdgeNumberAfterEdgesMerge(ne_2, ne_2_next, ne_1);
                    checkEdgeMergeSideEdgeCrossing(ne_1, nf_in, 2);
                    return true;
                }
            }

            // No corner was merged: fall back to the three proximity checks, stopping at the first
            // one that merges.
            if (checkEdgeMergeInsideTriangle(ne_1, ne_2, nf_in)) {
                return true;
            }

            if (checkEdgeMergeLineCross(ne_1, ne_2, nf_in)) {
                return true;
            }

            if (checkEdgeMergeCircleDistance(ne_1, ne_2, nf_in)) {
                return true;
            }

        } else {
            System.out.println("checkEdgeMergeIfAny: node2 is not the connecting node!!!");
            System.out.println("ne_1=" + ne_1 + "\t node1=" + edgeNodeIndex[ne_1][0] + " node2=" + edgeNodeIndex[ne_1][1]);
            System.out.println("ne_2=" + ne_2 + "\t node1=" + edgeNodeIndex[ne_2][0] + " node2=" + edgeNodeIndex[ne_2][1]);
        }

        return false; // no merging occured

    } // checkEdgeMergeIfAny()

    //-----------------------------
    // angle in degrees at the node connecting ne_1 and ne_2
    double calcNodeAngle2Edges(int ne_1, int ne_2) {

        // Angle between the edge vectors node2→node3 and node2→node1, from the arccos of the
        // normalised dot product. Example: node1 (0,0), node2 (1,0), node3 (1,1) give 90. Returns
        // 180 when ne_2 does not start where ne_1 ends.
        double[] v1 = new double[3];
        double[] v2 = new double[3];
        double[] vnew = new double[3];

        int node1 = edgeNodeIndex[ne_1][0];
        int node2 = edgeNodeIndex[ne_1][1];

        if (edgeNodeIndex[ne_2][0] != node2) {
            System.out.println("calcNodeAngle2Edges: node2 is not the connecting node!!!222");
            System.out.println("ne_1=" + ne_1 + "\t node1=" + edgeNodeIndex[ne_1][0] + " node2=" + edgeNodeIndex[ne_1][1]);
            System.out.println("ne_2=" + ne_2 + "\t node1=" + edgeNodeIndex[ne_2][0] + " node2=" + edgeNodeIndex[ne_2][1]);
            return 180.;
        }

        int node3 = edgeNodeIndex[ne_2][1];

        int n;
        for (n = 0; n < 3; n++) {
            v1[n] = 0.;
            v2[n] = 0.;
        }
        for (n = 0; n < 2; n++) {
            v1[n] = nodeValue[node3][n] - nodeValue[node2][n];
            v2[n] = nodeValue[node1][n] - nodeValue[node2][n];
        }

        double angle = Math.acos(vectorDotProduct(v1, v2) / vectorLength(v1) / vectorLength(v2)) * 180. / Math.PI;

        return angle;

    } // calcNodeAngle2Edges()

    //-----------------------------
    // true when p1-p2-p3 turns so that (p3-p2) x (p1-p2) points in +z
    boolean checkConnectAngleConcavity(double[] p1, double[] p2, double[] p3) {

        // Example: p1 (0,0), p2 (1,0), p3 (1,1) turn left and give true. New nodes are placed to
        // the left of edges, so true means the corner on the advancing side is under 180 degrees.
        double[] v1 = new double[3];
        double[] v2 = new double[3];
        double[] v1xv2 = new double[3];

        int n;
        for (n = 0; n < 3; n++) {
            v1[n] = 0.;
            v2[n] = 0.;
        }
        for (n = 0; n < 2; n++) {
            v1[n] = p3[n] - p2[n];
            v2[n] = p1[n] - p2[n];
        }

        vectorCrossProduct(v1, v2, v1xv2);

        if (v1xv2[2] > 0.) {
            return true;
        }
        return false;

    } // checkConnectAngleConcavity()

	//////// CHECK IF MERGE 2 EDGES AT FRONT //////
		
	boolean checkEdgeMergeReverseAngle(int ne_1, int ne_2, int nf_in)
		// Detect if 2 edges will have a reverse orientation after being merged.	
		// The reverse orientation may result from mesh front getting sharp corner,
		// or overlapped parts of mesh front. 
		// Such reverse orientation is detected as 2 edges have cross product that points
		// opposite to z axis (default thickness direction)
	{
		// If the corner i1→i2→i3 turns right (negative z, the opposite sign to
		// checkConnectAngleConcavity), it is taken as folded, and doEdgeMerge merges the two edges
		// before true is returned. A false result changes nothing.
		double v1[] = new double[3];
		double v2[] = new double[3];
		double vnew[] = new double[3];
		
		int i1 = edgeNodeIndex[ne_1][0];
		int i2 = edgeNodeIndex[ne_1][1];
		int i3 = edgeNodeIndex[ne_2][1];
		
		for(int n=0;n<3;n++){
			v1[n]=0.0;
			v2[n]=0.0;
		}
		for(int n=0;n<2;n++){ // only x and y directions count for reversing check
			// vectors before overlap
			v1[n] = nodeValue[i3][n] - nodeValue[i2][n];
			v2[n] = nodeValue[i1][n] - nodeValue[i2][n];
		}
		
		//// Check orientation by cross product ////
		vectorCrossProduct(v1, v2, vnew);
		if (vnew[2] < 0.0) {
			doEdgeMerge(ne_1, ne_2, nf_in);
			return true;
		} else {
			return false;	
		}
	}

	boolean checkEdgeMergeSharpAngle(int ne_1, int ne_2, int nf_in)
		// Detect if 2 edges will have strong overlapping which eventually leads
		// to reverse orientation
	{
		// When the angle at i2 is under 30 degrees, doEdgeMerge merges the two edges and the
		// method returns true; otherwise nothing changes.
		double v1[] = new double[3];
		double v2[] = new double[3];
		double vnew[] = new double[3];
		
		int i1 = edgeNodeIndex[ne_1][0];
		int i2 = edgeNodeIndex[ne_1][1];
		int i3 = edgeNodeIndex[ne_2][1];
		
		for(int n=0;n<3;n++){
			v1[n]=0.0;
			v2[n]=0.0;
		}
		for(int n=0;n<2;n++){ // only x and y directions count for reversing check
			// vectors before overlap
			v1[n] = nodeValue[i3][n] - nodeValue[i2][n];
			v2[n] = nodeValue[i1][n] - nodeValue[i2][n];
		}
		
		//// estimate angle between 2 vectors
		double angle = Math.acos(vectorDotProduct(v1, v2)/vectorLength(v1)/vectorLength(v2)) * 180 / Math.PI;
		if (angle < 30.0) {
			doEdgeMerge(ne_1, ne_2, nf_in);
			return true;
		} else {
			return false;	
		}
		
	}

	boolean checkEdgeMergeInsideTriangle(int ne_1, int ne_2, int nf_in)
	// check if any other node is inside the triangle formed by 3 nodes i1,i2,i3
	// where node numbers are only valid when ne_1, ne_2 are given
	{
		// The first node by index, other than the three corners, that lies in or on the triangle
		// i1, i2, i3 gets i2 merged into it.
		double p1[] = new double[2];
		double p2[] = new double[2];
		double p3[] = new double[2];
		double pmin[] = new double[2];
		double pmax[] = new double[2];
		double p_cur[] = new double[2];
		
		int i1 = edgeNodeIndex[ne_1][0];
		int i2 = edgeNodeIndex[ne_1][1];
		int i3 = edgeNodeIndex[ne_2][1];
		for(int n=0; n<2; n++){
			p1[n] = nodeValue[i1][n];
			p2[n] = nodeValue[i2][n];
			p3[n] = nodeValue[i3][n];
		}
		for(int n=0; n<2; n++){
			pmin[n] = p1[n]<p2[n] ? p1[n] : p2[n];
			pmin[n] = pmin[n]<p3[n] ? pmin[n] : p3[n];
			pmax[n] = p1[n]>p2[n] ? p1[n] : p2[n];
			pmax[n] = pmax[n]>p3[n] ? pmax[n] : p3[n];
		}
		//// search nodes inside the can-adjacent triangle 
		for (int i = 0; i < nnode; i++) {
			if (i!=i1 && i!=i2 && i!=i3) { // only nodes other than i1, i2, i3 count
				for (int n = 0; n < 2; n++) {
					p_cur[n] = nodeValue[i][n];
				}
				// check if point is inside the bounding box of the triangle
				if ( !((p_cur[0]-pmin[0])*(p_cur[0]-pmax[0])>0) &&
 				     !((p_cur[1]-pmin[1])*(p_cur[1]-pmax[1])>0)
 				     ) 
				{
					double area_ori = triangleAreaInXY(p1,p2,p3);
					double area_s1 = triangleAreaInXY(p_cur,p2,p3);
					double area_s2 = triangleAreaInXY(p1,p_cur,p3);
					double area_s3 = triangleAreaInXY(p1,p2,p_cur);
					// Inside test by areas: the three sub-triangles formed with the point add up
					// to the whole only when the point is inside or on the triangle; 0.01% of
					// slack covers rounding. Example: triangle (0,0), (2,0), (0,2) of area 2 with
					// point (1,1) on its edge gives sub-areas 0, 1 and 1.
					if ( !((area_s1+area_s2+area_s3)>(area_ori*1.0001)) ){					
							// Node i is inside the triangle formed with i1 i2 i3.
							// ====>> handled by merging node i2 into the inside node i
							
							int node_target = i;
							int node_remove = i2; // to be removed at frontEdgeToSplit
							doNodeMerge(nf_in, node_remove, node_target);
							System.out.println("After Merging: nfront="+nfront);
							for(int j=0; j<nfront; j++){
								System.out.println("\tfront="+j+" with edges of "+frontNedge[j]);
							}
							return true; // The situation to be handled and mesh arragement may be changed. => return to pick up next edge
					}
				}
			}
		}
		return false;
	}

	boolean checkEdgeMergeLineCross(int ne_1, int ne_2, int nf_in)
		// check if the line from the middle point of i1-i3 to node i2 crosses any
		// of the current edges
		// where node numbers are only valid when ne_1, ne_2 are given
		{
			// Tests the segment from the midpoint of i1-i3 to i2 against every edge that touches
			// none of the three nodes, with a bounding-box check first. On the first crossing, i2
			// is merged into whichever end of the crossed edge is nearer the crossing point.
			double p1[] = new double[2];
			double p2[] = new double[2];
			double pmin[] = new double[2];
			double pmax[] = new double[2];
			double t1[] = new double[2];
			double t2[] = new double[2];
			double tmin[] = new double[2];
			double tmax[] = new double[2];
			double p_intersect[] = new double[2];
			
			int i1 = edgeNodeIndex[ne_1][0];
			int i2 = edgeNodeIndex[ne_1][1];
			int i3 = edgeNodeIndex[ne_2][1];
			for(int n=0; n<2; n++){
				p1[n] = 0.5*(nodeValue[i1][n] + nodeValue[i3][n]);   // middle point of i1-i3
				p2[n] = nodeValue[i2][n];
			}
			for(int n=0; n<2; n++){
				pmin[n] = p1[n]<p2[n] ? p1[n] : p2[n];
				pmax[n] = p1[n]>p2[n] ? p1[n] : p2[n];
			}
			// check all edges whether they are ++crossed++ by line formed by p1-p2
			
			for(int i=0; i<nedge; i++){
				if ( i!=ne_1 && i!=ne_2 && 
					edgeNodeIndex[i][0] != i1 && edgeNodeIndex[i][0] != i2 && edgeNodeIndex[i][0] != i3 &&
					edgeNodeIndex[i][1] != i1 && edgeNodeIndex[i][1] != i2 && edgeNodeIndex[i][1] != i3 ) // only edges not touching i1, i2, i3 count
				{ // edge is treated as vector directed from current to next node
					for(int n=0; n<2; n++){
						t1[n] = nodeValue[edgeNodeIndex[i][0]][n];
						t2[n] = nodeValue[edgeNodeIndex[i][1]][n];
					}
					for(int n=0; n<2; n++){
						tmin[n] = t1[n]<t2[n] ? t1[n] : t2[n];
						tmax[n] = t1[n]>t2[n] ? t1[n] : t2[n];
					}
					// if not compleletly out of square - possibly cross // if ALSO compleletly out of square - never overlap
					if (  !(tmax[0]<pmin[0]) && !(tmin[0]>pmax[0]) &&
							!(tmax[1]<pmin[1]) && !(tmin[1]>pmax[1])
					) {
						// check intersection location + (also overlapping cases)
						if ( checkLineIntersectLine(p1, p2, t1, t2, p_intersect) ) {
							// location of this intersection is within the bounded rectange !!!
							double dist1 = 0.0;
							double dist2 = 0.0;
							for(int n=0; n<2; n++){
								dist1 += (t1[n]-p_intersect[n])*(t1[n]-p_intersect[n]);
								dist2 += (t2[n]-p_intersect[n])*(t2[n]-p_intersect[n]);
							}
							int node_target;
							if (dist1 < dist2) {
								node_target = edgeNodeIndex[i][0];
							} else {
								node_target = edgeNodeIndex[i][1];
							}
							int node_remove = i2;
							doNodeMerge(nf_in, node_remove, node_target);
							for(int j=0; j<nfront; j++){
								System.out.println("\tfront="+j+" with edges of "+frontNedge[j]);
							}
							return true;
						}
					}
				}
			}
			return false; // CheckMergeEdge did not find any intersection of line and edge
		}

	boolean checkEdgeMergeSideEdgeCrossing(int ne_in, int nf_in, int moving_end)
		// check if line i1-i2 is ++crossed++ by an exisiting edge
		// moving_end =1 or 2 (node i1 or i2 is merged to the crossing edge)
		{
			// Same crossing test for the edge ne_in itself, against every edge that touches
			// neither of its ends. moving_end picks which end is merged into the nearer end of the
			// crossed edge: i1 for 1, i2 otherwise.
			double p1[] = new double[2];
			double p2[] = new double[2];
			double pmin[] = new double[2];
			double pmax[] = new double[2];
			double t1[] = new double[2];
			double t2[] = new double[2];
			double tmin[] = new double[2];
			double tmax[] = new double[2];
			double p_intersect[] = new double[2];
			
			int i1 = edgeNodeIndex[ne_in][0];
			int i2 = edgeNodeIndex[ne_in][1];
			for(int n=0; n<2; n++){
				p1[n] = nodeValue[i1][n];
				p2[n] = nodeValue[i2][n];
			}
			for(int n=0; n<2; n++){
				pmin[n] = p1[n]<p2[n] ? p1[n] : p2[n];
				pmax[n] = p1[n]>p2[n] ? p1[n] : p2[n];
			}
			// check all edges whether they are ++crossed++ by line formed by i1-i2
			
			for(int i=0; i<nedge; i++){
				if ( edgeNodeIndex[i][0] != i1 && edgeNodeIndex[i][1] != i1 && 
						edgeNodeIndex[i][0] != i2 && edgeNodeIndex[i][1] != i2 ) // only edges not touching i1, i2 count
				{ // edge is treated as vector directed from current to next node
					for(int n=0; n<2; n++){
						t1[n] = nodeValue[edgeNodeIndex[i][0]][n];
						t2[n] = nodeValue[edgeNodeIndex[i][1]][n];
					}
					for(int n=0; n<2; n++){
						tmin[n] = t1[n]<t2[n] ? t1[n] : t2[n];
						tmax[n] = t1[n]>t2[n] ? t1[n] : t2[n];
					}
					// if not compleletly out of square - possibly cross // if ALSO compleletly out of square - never overlap
					if (  !(tmax[0]<pmin[0]) && !(tmin[0]>pmax[0]) &&
							!(tmax[1]<pmin[1]) && !(tmin[1]>pmax[1])
					) {
						// check intersection location + (also overlapping cases)
						if ( checkLineIntersectLine(p1, p2, t1, t2, p_intersect) ) {
							// location of this intersection is within the bounded rectange !!!
							double dist1 = 0.0;
							double dist2 = 0.0;
							for(int n=0; n<2; n++){
								dist1 += (t1[n]-p_intersect[n])*(t1[n]-p_intersect[n]);
								dist2 += (t2[n]-p_intersect[n])*(t2[n]-p_intersect[n]);
							}
							int node_target;
							if (dist1 < dist2) {
								node_target = edgeNodeIndex[i][0];
							} else {
								node_target = edgeNodeIndex[i][1];
							}
							if (moving_end == 1) {
								doNodeMerge(nf_in, i1, node_target);
							} else {
								doNodeMerge(nf_in, i2, node_target);
							}
							for(int j=0; j<nfront; j++){
								System.out.println("\tfront="+j+" with edges of "+frontNedge[j]);
							}
							return true;
						}
					}
				}
			}
			return false; // CheckMergeEdge did not find any intersection of line and edge
		}

	boolean checkEdgeMergeCircleDistance(int ne_1, int ne_2, int nf_in)
	// check if any other node lies within a circle centered at node i2 whose radius is
	// half the distance between i2 and the middle point of i1-i3
	// where node numbers are only valid when ne_1, ne_2 are given
	{
		// A rejection circle centred at i2, with a radius of half its distance to the midpoint of
		// i1-i3. The first node other than the three corners that lies inside or on it gets i2
		// merged into it. Example: i1 (0,0), i3 (2,0) and i2 (1,2) give radius 1 about (1,2).
		double p1[] = new double[2];
		double p2[] = new double[2];
		double pmin[] = new double[2];
		double pmax[] = new double[2];
		double tpoint[] = new double[2];
		double circle_center[] = new double[2];
		
		int i1 = edgeNodeIndex[ne_1][0];
		int i2 = edgeNodeIndex[ne_1][1];
		int i3 = edgeNodeIndex[ne_2][1];
		for(int n=0; n<2; n++){
			p1[n] = 0.5*(nodeValue[i1][n] + nodeValue[i3][n]);   // middle point of edge i1-i3
			p2[n] = nodeValue[i2][n];
		}
		// center and radius 
		double circle_radius=0.0;
		for(int n=0; n<2; n++){
			circle_radius += (p1[n]-p2[n]) * (p1[n]-p2[n]);
		}
		circle_radius = 0.5 * Math.sqrt(circle_radius);
		for(int n=0; n<2; n++){
			circle_center[n] = p2[n];
		}
		for(int n=0; n<2; n++){
			pmin[n] = circle_center[n] - circle_radius;
			pmax[n] = circle_center[n] + circle_radius;
		}
		// check all nodes whether they are within rejecting ranges
		for(int i=0; i<nnode; i++){
			if ( i!=i1 && i!=i2 && i!=i3 ) { // only nodes other than i1, i2, i3 count
				for (int n = 0; n < 2; n++) {
					tpoint[n] = nodeValue[i][n];
				}
				// check if point is inside the bounding square of the circle
				if ( !(tpoint[0] < pmin[0]) && !(tpoint[0] > pmax[0]) &&
						!(tpoint[1] < pmin[1]) && !(tpoint[1] > pmax[1])) 
				{
					double distance=0.0;
					for (int n = 0; n < 2; n++) {
						distance += (tpoint[n] - circle_center[n]) * (tpoint[n] - circle_center[n]);
					}
					distance = Math.sqrt(distance);
					if (! (distance > circle_radius) ) {
						int node_target = i;
						int node_remove = i2;
						doNodeMerge(nf_in, node_remove, node_target);
						for(int j=0; j<nfront; j++){
							System.out.println("\tfront="+j+" with edges of "+frontNedge[j]);
						}
						return true;
					}
				}
			}
		}
		return false; // no node found within the circle
	}

	double triangleAreaInXY(double[] p1, double[] p2, double[] p3)
	{
		// Absolute shoelace area, so the orientation does not matter. Example: (0,0), (1,0), (0,1)
		// give 0.5.
		double area = 0.5*(
				p1[0]*p2[1]+p1[1]*p3[0]+p3[1]*p2[0]-
				p2[1]*p3[0]-p1[1]*p2[0]-p1[0]*p3[1]
		);
		area = Math.abs(area);
		return area;
	}
		
	boolean checkLineIntersectLine(double[] p1, double[] p2, double[] t1, double[] t2, double[] p_intersect) {
		// check nerly overlapping lines first !!
			
			// Line 1 represented as a*x + b*y + c = 0		// Line 2 represented as a*x + b*y + c = 0
			double a1 = p2[1] - p1[1];                  double b1 = p1[0] - p2[0];                  double c1 = -b1*p1[1]-a1*p1[0];
			// Each line is written as a·x + b·y + c = 0 through its two points, and the crossing
			// is solved by Cramer's rule. Example: segments (0,0)-(2,0) and (1,-1)-(1,1) cross at
			// (1,0).
			double a2 = t2[1] - t1[1];                  double b2 = t1[0] - t2[0];                  double c2 = -b2*t1[1]-a2*t1[0];

		    if ( Math.abs((b2*(a1)-b1*(a2))) < -9 
		    		||  
		         Math.abs((a2*b1-a1*b2)) < -9  ) {	    	
		        return false;		// parallel lines
			}
			p_intersect[0] = (b1*c2 - b2*c1)/(b2*(a1)-b1*(a2));  
		    p_intersect[1] = (a1*c2 - a2*c1)/(a2*b1-a1*b2);
		    
		    // check if intersection point is located within bounded rectangle
		    
		    // center point of each line
		    double[] acent = new double[2];
		    double[] bcent = new double[2];
		    for(int n=0; n<2; n++){
		    	acent[n] = 0.5*(p1[n]+p2[n]);
		    	bcent[n] = 0.5*(t1[n]+t2[n]);
		    }
		    
		    // length of each line
		    double length1 = Math.sqrt( Math.pow(p2[0]-p1[0],2) + Math.pow(p2[1]-p1[1],2) );
		    double length2 = Math.sqrt( Math.pow(t2[0]-t1[0],2) + Math.pow(t2[1]-t1[1],2) );
		    
		    // distances
		    double dist1_intersection = Math.sqrt(Math.pow((p_intersect[0]-acent[0]),2) + Math.pow((p_intersect[1]-acent[1]),2)); 
		    // A point on the line lies on the segment exactly when it is within half the segment
		    // length of the segment's midpoint. The two distances therefore decide whether the
		    // crossing lies on both segments.
		    double dist2_intersection = Math.sqrt(Math.pow((p_intersect[0]-bcent[0]),2) + Math.pow((p_intersect[1]-bcent[1]),2)); 
		    
		    // verify the distances
		    if ( dist1_intersection > 0.5*length1 || dist2_intersection > 0.5*length2)
		    	return false;
		    else
		        return true;
		    
		}

	void doEdgeMerge(int ne_1, int ne_2, int nf_in){
		// Collapses the consecutive edges ne_1 (i1→i2) and ne_2 (i2→i3) by fusing i1 and i3. A
		// boundary end is kept in place; otherwise i1 moves to the midpoint and survives.
		// References to the removed node are redirected, and its slot is refilled from the last
		// node. Both edges are then dropped, higher index first so the other keeps its number, and
		// lengths, void objects and edge order are refreshed.
		int i1 = edgeNodeIndex[ne_1][0];
		int i3 = edgeNodeIndex[ne_2][1];
		
		int node_keep,node_remove;
		if (nodeOnBoundary[i1]) {
			node_keep = i1;
			node_remove = i3;
		} else if (nodeOnBoundary[i3]) {
			node_keep = i3;
			node_remove = i1;
		} else  {
			node_keep = i1;
			node_remove = i3;
			for(int n=0; n<2; n++) {
				nodeValue[i1][n] = 0.5*(nodeValue[i1][n] + nodeValue[i3][n]);
			}
		}
		replaceNodeWithAnother(node_remove, node_keep);		
		removeNodeFromList(node_remove);
		
		if (ne_2 > ne_1) {
			removeEdgeFromList(ne_2, nf_in);
			removeEdgeFromList(ne_1, nf_in);
		} else {
			removeEdgeFromList(ne_1, nf_in);
			removeEdgeFromList(ne_2, nf_in);
		}
		
		recalcEdgeLengthWithNode(node_keep);
		removeVoidObject();
		calcEdgeLengthOrder(nedge);
	}
		
	int getNewEdgeNumberAfterEdgesMerge(int e_merge1, int e_merge2, int e_target)
		// Because the edges e_merge1 and e_merge2 are removed,
		// any other edges with numbers greater than the removed ones get affected.
	{
		// Each removal moves the last edge into the freed slot, and the larger index is removed
		// first. Example: with 10 edges before and merged edges 3 and 5, target 9 moves into slot
		// 5 on the first removal. Target 8 stays put until the second removal, when it is last and
		// moves into slot 3.
		int nedge_old = nedge+2; // # edges before the two removals
		
		if ( e_target == (nedge_old-1) ){
			// Special case, edge# (nedge_old-1) is the edge_target
			// => after remove, #edge_target is the larger merged number
			if (e_merge1>e_merge2) {
				e_target = e_merge1;
			} else {
				e_target = e_merge2;    	
			}
		}
		
		nedge_old--;  // # edges after the first removal
		if ( e_target == (nedge_old-1) ) {
			// Special case, edge# (nedge_old-1) is the edge_target
			// => after remove, #edge_target is the smaller number
			if (e_merge1>e_merge2) {
				e_target = e_merge2;     // smaller number after remove   					
			} else {
				e_target = e_merge1;    	
			}
		}  // end of CHECK e_target		
		return e_target;
	}
		
	void doNodeMerge(int nf_in, int node_in, int node_target){
		
		// Fuses node_in with node_target. First it finds the front that holds node_target as an
		// edge start. A boundary node is kept where it is; otherwise the lower index survives, at
		// the midpoint. If both nodes are on the same front, that front is split into two loops at
		// them; otherwise the two fronts are joined into one. The removed node is then replaced
		// everywhere and the mesh is tidied as in doEdgeMerge.
		int nf_target = -1;
		for (int nf=0; nf<nfront; nf++) {
			for (int i=0; i<frontNedge[nf]; i++) {
				if (edgeNodeIndex[frontEdgeIndex[nf][i]][0] == node_target) {
					nf_target = nf;
					break;
				}
			}
			if (nf_target >= 0) {
				break;
			}
		}
		if (nf_target < 0) {
			// No front holds node_target as an edge start, so nothing is changed.
			System.out.println("doNodeMerge: nf_target NOT FOUND!!FFFFFFFFFFFF!");
			return;
		}
		
		int node_keep,node_remove;
		// A boundary node_target survives even when node_in is also on the boundary.
		if ( nodeOnBoundary[node_target] ){
			node_keep = node_target;
			node_remove = node_in;
		} else if (nodeOnBoundary[node_in]){
			node_keep = node_in;
			node_remove = node_target;
		} else  {
			if (node_in < node_target) {
				node_keep = node_in;
				node_remove = node_target;
			} else {
				node_keep = node_target;
				node_remove = node_in;
			}
			for(int n=0; n<2; n++) {
				nodeValue[node_keep][n] = 0.5*(nodeValue[node_in][n] + nodeValue[node_target][n]);
			}
		}
		
		if (nf_in == nf_target) {
			// Need to divide 1 current front to 2 fronts at nodes (node_in, node_target)
			divide1FrontTo2Fronts(nf_in, node_in, node_target);
		} else {
			combine2FrontsTo1Front(nf_in, node_in, nf_target, node_target);
		}
		
		replaceNodeWithAnother(node_remove, node_keep);
		removeNodeFromList(node_remove);
		recalcEdgeLengthWithNode(node_keep);
		removeVoidObject();
		calcEdgeLengthOrder(nedge);
	}

	void divide1FrontTo2Fronts(int nf_in, int node_1, int node_2) {
		// Splits the front at two of its nodes. The new last front takes the edges from the one
		// starting at node_1 up to, but not including, the one starting at node_2, wrapping round;
		// front nf_in keeps the rest. Example: 8 edges with node_1 starting edge 2 and node_2
		// starting edge 5 give a new front of edges 2, 3, 4 and leave 5, 6, 7, 0, 1.
		int frontNedge_in = frontNedge[nf_in];
		int i, i_node_1=-1, i_node_2=-1;
		for (i=0; i<frontNedge_in; i++) {
			if (edgeNodeIndex[frontEdgeIndex[nf_in][i]][0] == node_1) {
				i_node_1 = i;
			}
			if (edgeNodeIndex[frontEdgeIndex[nf_in][i]][0] == node_2) {
				i_node_2 = i;
			}
		}
		
		///// Head part to be added to end of frontEdgeIndex ////
		frontNedge[nfront] = i_node_2 - i_node_1;
		// The new front inherits the marching flag.
		frontALM[nfront] = frontALM[nf_in];
		// A non-positive difference means node_2 comes first in the list, so the length of the
		// front is added to wrap the count.
		frontNedge[nfront] = frontNedge[nfront] > 0 ? frontNedge[nfront] : frontNedge[nfront]+frontNedge_in;
		for (i=0; i<frontNedge[nfront]; i++) {
			int inew = i_node_1 + i;
			inew = inew < frontNedge_in ? inew : inew - frontNedge_in;
			frontEdgeIndex[nfront][i] = frontEdgeIndex[nf_in][inew];
		}
		nfront++;
		
		//// Front_in ////
		int frontNedgeTmp = i_node_1 - i_node_2;
		frontNedgeTmp = frontNedgeTmp > 0 ? frontNedgeTmp : frontNedgeTmp+frontNedge_in;
		int[] frontEdgeIndexTmp = new int[frontNedgeTmp];
		for (i=0; i<frontNedgeTmp; i++) {
			int inew = i_node_2 + i;
			inew = inew < frontNedge_in ? inew : inew - frontNedge_in;
			frontEdgeIndexTmp[i] = frontEdgeIndex[nf_in][inew];
		}
		frontNedge[nf_in] = frontNedgeTmp;
		for (i=0; i<frontNedgeTmp; i++) {
			frontEdgeIndex[nf_in][i] = frontEdgeIndexTmp[i];
		}
	}
	
	void combine2FrontsTo1Front(int nf_1, int node_1, int nf_2, int node_2) {
		// Joins two fronts into nf_1. nf_1 is rotated to start at node_1, then nf_2, rotated to
		// start at node_2, is appended after it, so once the two nodes are fused the loops run on
		// as one chain. Example: front 1 edges a b c with node_1 starting b, and front 2 edges x y
		// with node_2 starting y, give b c a y x.
		int frontNedge_1 = frontNedge[nf_1];
		int frontNedge_2 = frontNedge[nf_2];
		int i, i_node_1=-1;
		for (i=0; i<frontNedge_1; i++) {
			if (edgeNodeIndex[frontEdgeIndex[nf_1][i]][0] == node_1) {
				i_node_1 = i;
			}
		}
		int i_node_2=-1;
		for (i=0; i<frontNedge_2; i++) {
			if (edgeNodeIndex[frontEdgeIndex[nf_2][i]][0] == node_2) {
				i_node_2 = i;
			}
		}
		
		//// append front_2 to front_1 ////
		int frontNedgeTmp = frontNedge_1 + frontNedge_2;
		int frontEdgeIndexTmp[] = new int[frontNedgeTmp];
		for (i=0; i<frontNedge_1; i++) {
			int inew = i_node_1 + i;
			inew = inew < frontNedge_1 ? inew : inew - frontNedge_1;
			frontEdgeIndexTmp[i] = frontEdgeIndex[nf_1][inew];
		}
		for (i=0; i<frontNedge_2; i++) {
			int inew = i_node_2 + i;
			inew = inew < frontNedge_2 ? inew : inew - frontNedge_2;
			frontEdgeIndexTmp[frontNedge_1 + i] = frontEdgeIndex[nf_2][inew];
		}
		frontNedge[nf_1] = frontNedgeTmp;
		for (i=0; i<frontNedgeTmp; i++) {
			frontEdgeIndex[nf_1][i] = frontEdgeIndexTmp[i];
		}
		
		//// Remove 1 front: the last front moves into the slot of front_2 ////
		if (nf_2 < (nfront-1)) {
			frontNedge[nf_2] = frontNedge[nfront-1];
			frontALM[nf_2] = frontALM[nfront-1];
			for (i=0; i<frontNedge[nf_2]; i++) {
				frontEdgeIndex[nf_2][i] = frontEdgeIndex[nfront-1][i];
			}
		}
		nfront--;
	}

  void replaceNodeWithAnother(int nn_remove, int nn_keep) {
    // Rewrites every reference to nn_remove in the live edges and elements as nn_keep. Node
    // coordinates and front lists are untouched.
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
    // Rewrites every front entry that names ne_remove as ne_keep, in all fronts.
    int nf, i;
    for (nf=0; nf<nfront; nf++)
      for (i=0; i<frontNedge[nf]; i++)
        frontEdgeIndex[nf][i] =
        (frontEdgeIndex[nf][i] != ne_remove) ? frontEdgeIndex[nf][i] : ne_keep;
  }  

  void removeNodeFromList(int nn_remove) {
    // Deletes a node by moving the last node into its slot and renumbering references to that last
    // node. The caller must already have redirected references to the removed node. Removing the
    // last node simply lowers the count.
    if (nn_remove == nnode-1) {
      nnode = nnode - 1;
      return;
    }
    for (int n=0; n<2; n++)
      nodeValue[nn_remove][n] = nodeValue[nnode-1][n];
    // The boundary flag moves with the node.
    nodeOnBoundary[nn_remove] = nodeOnBoundary[nnode-1];
    replaceNodeWithAnother(nnode-1, nn_remove);
    nnode = nnode - 1;
  }  

  void removeEdgeFromList(int ne_remove, int nf_in) {
    // Removes ne_remove from front nf_in by shifting later entries left. It then deletes the edge
    // itself by moving edge nedge-1 into its slot and renaming that edge in every front.
    // edgeLengthOrder is not touched, so callers rebuild it with calcEdgeLengthOrder.
    int n, i, i_remove;
    i_remove = frontNedge[nf_in];
    for (i=0; i<frontNedge[nf_in]; i++)
      if (frontEdgeIndex[nf_in][i] == ne_remove) {
        i_remove = i;
        break;
      } 
    // Shifting is needed only when the removed entry is not already last.
    if (i_remove < (frontNedge[nf_in]-1)) {
      for (i=i_remove; i<(frontNedge[nf_in]-1); i++)
        frontEdgeIndex[nf_in][i] = frontEdgeIndex[nf_in][i+1];
    }  
    frontNedge[nf_in] = frontNedge[nf_in] - 1;
    for (n=0; n<2; n++)
      edgeNodeIndex[ne_remove][n] = edgeNodeIndex[nedge-1][n];
    edgeLength[ne_remove] = edgeLength[nedge-1];
    replaceEdgeWithAnother(nedge-1, ne_remove);
    nedge = nedge - 1;
  }

  void recalcEdgeLengthWithNode(int node_in) {
    // Refreshes the cached length of every edge that touches node_in, after that node has moved.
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

  void vectorCrossProduct(double a[], double b[], double c[]) {
    // Full 3D cross product c = a × b. Callers set z to 0 for in-plane vectors, so only c[2] is
    // nonzero for two such vectors. With a = (0,0,1), the result is b turned 90 degrees
    // counter-clockwise.
    c[0] = a[1]*b[2] - a[2]*b[1];
    c[1] = a[2]*b[0] - a[0]*b[2] ;
    c[2] = a[0]*b[1] - a[1]*b[0] ;  
  }  

  double vectorDotProduct(double a[], double b[]) {
    // Uses all three components; vectorDotProduct2 uses only x and y.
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

  void vectorNormalize(double v[]) {
    // Scales to unit length over all three components. A zero vector gives NaN components.
    double length;
    int n;
    length = 0;
    for (n=0; n<3; n++)
      length = length + v[n]*v[n];
    length = Math.sqrt(length);
    for (n=0; n<3; n++)
      v[n] = v[n]/length;
  }  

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
       
  public void findElmtNodeConnectivity() {
    // Order matters: node neighbours and boundary groups are both derived from the element
    // neighbour table, which is built first.
    findElmtNeighborElmt();
    findNodeNeighborNode();
    findBoundaryEdgeGroups();
    connectivityFound = true;
  }
  
  public void findElmtNeighborElmt() {
    // Builds the table by comparing every side of every element with every side of every other
    // element, which is O(nelmt²). Sides start as -999, a boundary with no zone, so any earlier
    // zone marks are discarded. A matched pair is written both ways, and a side already set by an
    // earlier match is skipped.
    if (nelmt==0) return;
    int i, j, n, m, n1, n2, m1, m2, nmax, mmax;
    boolean neighbor_found;
    ShowProgress sp = new ShowProgress();
    // The table is rebuilt from scratch at the current nelmt.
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
      // Progress is redrawn only when the whole percentage changes.
      if (((int)((double)i/(double)(nelmt-1)*100.0))!=((int)((double)(i-1)/(double)(nelmt-1)*100.0)))
        sp.go(i, nelmt, ((int)((double)i/(double)(nelmt-1)*100.0)), "Element Connectivity");
    }
  }

  public void findNodeNeighborNode() {
    // Flags the nodes of every boundary side (negative neighbour code) as boundary, adding to any
    // flags already set. Each side's two nodes then get all corners of the element across that
    // side as neighbours. A node's neighbours are therefore the nodes of the elements around it,
    // not only the nodes joined to it by an edge.
    if (nelmt==0) return;
    int i, j, n, n1, n2, m0, m1, m2, m3, nmax;
    ShowProgress sp = new ShowProgress();
    // The flag array is created only if it is missing; existing flags are kept.
    if (nodeOnBoundary==null) {
      nodeOnBoundary = new boolean[nnode];
      for (i=0; i<nnode; i++)
        nodeOnBoundary[i] = false;
    }  
    // The neighbour lists are rebuilt on every call.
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
          // Slot 3 repeats slot 2 in triangles, and a node is never its own neighbour;
          // addNodeAsNeighborNode filters out both the duplicates and the self entries.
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
    iBEG[nBEG] = iBEG[ibeg_pick].divideBoundaryEdgeGroup(inode_pick);
    nBEG = nBEG+1;
  }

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

    /**
     * Apply smoothing of the mesh
     * if option=0 use equal weighting of the neighbor nodes
     * if option=1 use background grid as a base (Stiffeness)
     * if option=2 use energy approach, i.e. try to balance diff. between 2 nodes
     */
    public void applySmoothing(int option, int itmax_in) {

        double pOldPosition[] = new double[2];
        double pAvgPosition[] = new double[2];
        double pMidPosition[] = new double[2];
        double pWeighting[] = new double[NEIGHBOR_MAX];
        double pMinEPosition[][] = new double[NEIGHBOR_MAX][2];
        double pCurrDist[] = new double[NEIGHBOR_MAX];
        double pTargDist[] = new double[NEIGHBOR_MAX];
        int it, i, i2, n, m;
        double weight_sum;
        double underRelax;
        ShowProgress sp = new ShowProgress();

        if (!connectivityFound) {
            new MessageBox("Warning", "Calc. Connectivity first!");
            return;
        } else {
            // The grid is required for spacing estimates
            // If it does not already exist, create it
            if (bgrid == null) {
                bgrid = new BackgroundGrid(); // Create it
                bgrid.initialize(); // Initialize it
            }
            System.out.println("Before: Strain energy=" + strainEnergy());

            for (it = 0; it < itmax_in; ++it) {
                // Loop over interior nodes
                for (i = 0; i < nnode; ++i) {
                    if (nodeOnBoundary[i]) {
                        continue;
                    }
                    // Calculate the node's current position
                    for (n = 0; n < 2; ++n) {
                        pOldPosition[n] = nodeValue[i][n];
                        pAvgPosition[n] = 0.;
                    }
                    // Calculate average position of all linked nodes
                    if (option == 2) {
                        // Calculate average spacing of linked nodes in order to urelax the cycle
                        underRelax = 1.;
                        for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                            i2 = nodeNeighborNodeI[i][m]; // ID of neighbor node
                            // Calculate the midpoint between the neighbor nodes
                            // Align all nodes with the midpoints
                            pCurrDist[m] = 0;
                            for (n = 0; n < 2; ++n) {
                                pMidPosition[n] = 0.5 * (pOldPosition[n] + nodeValue[i2][n]);
                                pAvgPosition[n] = 0.;
                                pCurrDist[m] += Math.pow((pOldPosition[n] - nodeValue[i2][n]), 2);
                            }
                            pCurrDist[m] = Math.sqrt(pCurrDist[m]);
                            pTargDist[m] = bgrid.getSpacingFromBG(pMidPosition);
                            underRelax = (underRelax < pCurrDist[m] / pTargDist[m])
                                    ? underRelax : pCurrDist[m] / pTargDist[m];
                        }
                        // Positions of node i that follow the target distance to each neighbor
                        for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                            i2 = nodeNeighborNodeI[i][m];
                            for (n = 0; n < 2; ++n) {
                                pMinEPosition[m][n] = nodeValue[i2][n] + (pOldPosition[n] - nodeValue[i2][n])
                                        * underRelax * pTargDist[m] / pCurrDist[m];
                            }
                        }
                        // Relax the nodes vertex
                        for (n = 0; n < 2; ++n) {
                            for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                                pAvgPosition[n] += pMinEPosition[m][n];
                            }
                            pAvgPosition[n] = pAvgPosition[n] / ((double) nodeNeighborNodeN[i]);
                            nodeValue[i][n] = pAvgPosition[n];
                        }
                    }
                    else {
                        // Calculate the midpoint between the neighbor nodes
                        // Saves the midpoint and weight for later use
                        for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                            i2 = nodeNeighborNodeI[i][m]; // ID of neighbor node
                            for (n = 0; n < 2; ++n) {
                                pMidPosition[n] = 0.5 * (pOldPosition[n] + nodeValue[i2][n]);
                                pAvgPosition[n] = 0.;
                            }
                            if (option == 0) {
                                // Set equal weighting
                                pWeighting[m] = 1.;
                            }
                            else if (option == 1) {
                                // Calculate weighting factor = spacing^-1
                                pWeighting[m] = 1. / bgrid.getSpacingFromBG(pMidPosition);
                            }
                            else {
                                // Set equal weighting
                                pWeighting[m] = 1.;
                            }
                        }
                        // Calculate sum of weighting factor
                        weight_sum = 0.;
                        for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                            weight_sum += pWeighting[m];
                        }
                        // Calculate a weighted average position
                        for (n = 0; n < 2; ++n) {
                            for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                                i2 = nodeNeighborNodeI[i][m];
                                pAvgPosition[n] += pWeighting[m] * nodeValue[i2][n];
                            }
                            pAvgPosition[n] = pAvgPosition[n] / weight_sum;
                            // Align the nodes with the average position
                            nodeValue[i][n] = pAvgPosition[n];
                        }
                    }
                }
                if ((int) (((double) it / ((double) (itmax_in - 1))) * 10.) != (int) (((double) (it - 1) / ((double) (itmax_in - 1))) * 10.)
                        || it == itmax_in - 1) {
                    sp.go(it, itmax_in, (int) (((double) it / ((double) (itmax_in - 1))) * 100.), "Mesh Smoothing");
                }
            }
            if (sp != null) {
                sp.dispose();
            }
            System.out.println("After: Strain energy=" + strainEnergy());
        }
    }

    // Calculate the strain energy in the grid element edges
    // Return the strain energy in mesh
    public double strainEnergy() {

        double pOldPosition[] = new double[2];
        double pAvgPosition[] = new double[2];
        double pMidPosition[] = new double[2];
        double pTargDist[] = new double[NEIGHBOR_MAX];
        int i, i2, n, m;
        double curDist;
        double sprConst;
        double energy = 0.;

        // Loop over all nodes
        for (i = 0; i < nnode; ++i) {
            if (nodeOnBoundary[i]) {
                continue;
            }
            // Calculate the node's current position
            for (n = 0; n < 2; ++n) {
                pOldPosition[n] = nodeValue[i][n];
                pAvgPosition[n] = 0.;
            }

            // Calculate the midpoint between the neighbor nodes
            // And calculate the target distance
            for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                i2 = nodeNeighborNodeI[i][m]; // ID of neighbor node
                curDist = 0;
                for (n = 0; n < 2; ++n) {
                    pMidPosition[n] = 0.5 * (pOldPosition[n] + nodeValue[i2][n]);
                    pAvgPosition[n] = 0.;
                    curDist += Math.pow((pOldPosition[n] - nodeValue[i2][n]), 2);
                }
                curDist = Math.sqrt(curDist);
                pTargDist[m] = bgrid.getSpacingFromBG(pMidPosition);
                // 1D spring analogy, where k=1/h0(i)
                sprConst = 1. / pTargDist[m];
                // Strain energy potential E is defined as 1/2*k*x^2
                energy += 0.5 * sprConst * Math.pow((pTargDist[m] - curDist), 2);
            }
        }
        return energy;
    }
    
    /**
     * Assign all still unassigned boundary sides (-888) to a new boundary zone
     * of the selected type; without a type they are marked -999
     */
    public void applyBCSelected(int bc_selected) {
        int bc_type, ne, nedge_cell, i;
        int istyp_tmp[];
        int ie;

        // Select value for the boundary type of which index is selected...
        switch (bc_selected) {
            case 1:
                bc_type = 3;
                break;
            case 2:
                bc_type = 4;
                break;
            case 3:
                bc_type = 5;
                break;
            case 4:
                bc_type = 7;
                break;
            case 5:
                bc_type = 9;
                break;
            case 6:
                bc_type = 10;
                break;
            case 7:
                bc_type = 12;
                break;
            case 8:
                bc_type = 8;
                break;
            case 9:
                bc_type = 20;
                break;
            case 10:
                bc_type = 24;
                break;
            case 11:
                bc_type = 36;
                break;
            case 12:
                bc_type = 37;
                break;
            case 13:
                bc_type = 2;
                break;
            case 14:
                bc_type = 14;
                break;
            default:
                bc_type = 0;  // ALL OTHER CASES
        }
        if (bc_type != 0) {
            if (nbound_zone > 0) {
                istyp_tmp = new int[nbound_zone];
                for (i = 0; i < nbound_zone; ++i) {
                    istyp_tmp[i] = ibound_zone[i];
                }
                ibound_zone = new int[nbound_zone + 1];
                for (i = 0; i < nbound_zone; ++i) {
                    ibound_zone[i] = istyp_tmp[i];
                }
            } else {
                ibound_zone = new int[nbound_zone + 1];
            }
            ibound_zone[nbound_zone] = bc_type;
            nbound_zone = nbound_zone + 1;

            for (ie = 1; ie <= nelmt; ie = ie + 1) {
                if (elmtNodeIndex[ie - 1][1*2] != elmtNodeIndex[ie - 1][1*3]) {
                    nedge_cell = 4;
                } else {
                    nedge_cell = 3;
                }
                for (ne = 1; ne <= nedge_cell; ne++) {
                    if (elmtNeighborElmt[ie - 1][ne - 1] == -888) {
                        elmtNeighborElmt[ie - 1][ne - 1] = -(nbound_zone);
                    }
                }
            }

        } else {
            for (ie = 1; ie <= nelmt; ie = ie + 1) {
                if (elmtNodeIndex[ie - 1][1*2] != elmtNodeIndex[ie - 1][1*3]) {
                    nedge_cell = 4;
                } else {
                    nedge_cell = 3;
                }
                for (ne = 1; ne <= nedge_cell; ne++) {
                    if (elmtNeighborElmt[ie - 1][ne - 1] == -888) {
                        elmtNeighborElmt[ie - 1][ne - 1] = -999;
                    }
                }
            }
        }
    }

    /**
     * Return a string corresponding to the boundary type given
     */
    String getBoundaryTypeString(int bd_type) {
        String outstr;
        switch (bd_type) {
            case 3:
                outstr = "Inviscid Wall";
                break;
            case 4:
                outstr = "Moving Wall";
                break;
            case 1:
                outstr = "Viscous Adiabatic Wall";
                break;
            case 2:
                outstr = "Viscous Isothermal Wall";
                break;
            case 14:
                outstr = "Far-Field BC";
                break;
            case 15:
                outstr = "Mixed BC";
                break;
            case 13:
                outstr = "Periodic BC";
                break;
            case 19:
                outstr = "Outset BC";
                break;
            case 0:
                outstr = "None";
                break;
            case 5:
                outstr = "Boundary Layer Specified";
                break;
            case 6:
                outstr = "Symmetric Condition";
                break;
            case 20:
                outstr = "Singular Liner";
                break;
            case 21:
                outstr = "Wedges";
                break;
            case 16:
                outstr = "Multi BC";
                break;
            case 10:
                outstr = "Convective Condition";
                break;
            case 11:
                outstr = "Supersonic Inlet";
                break;
            case 12:
                outstr = "Supersonic Outlet";
                break;
            case 7:
                outstr = "Subsonic Inlet";
                break;
            case 8:
                outstr = "Prescribed Inflow Velocity";
                break;
            case 9:
                outstr = "Subsonic Outlet";
                break;
            case 22:
                outstr = "Fixed Value";
                break;
            case 17:
                outstr = "Pressure Outlet";
                break;
            case 18:
                outstr = "Mass Flow Outlet";
                break;
            case 23:
                outstr = "Zero Gradient";
                break;
            case 99:
                outstr = "Block Communication";
                break;
            default:
                outstr = "VOID";
                break;
        }
        return outstr;
    }

    // StreamTokenizer does not parse exponents: "6.1E-17" arrives as the number 6.1 and the word
    // "E-17", "6.1E+17" as 6.1, the word "E", the character '+' and the number 17. The number just
    // read is scaled by that power of ten; any other token is left to be read next.
    double scaleByExponent(double num) throws IOException {
        if (st.nextToken() == StreamTokenizer.TT_WORD && st.sval.matches("[eE]-?\\d+")) {
            return num * Math.pow(10, Integer.parseInt(st.sval.substring(1)));
        } else if (st.ttype == StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("e")) {
            st.nextToken();     // the + sign
            st.nextToken();     // the power of ten
            return num * Math.pow(10, st.nval);
        }
        st.pushBack();
        return num;
    }

    /** Geometry Data ********************************************************** */
    // File format:
    //first line: number of entries
    //each entry: number of objects, then one line per object:
    //type, direction or NACA code, x1 y1 x2 y2 scalar
    public void ReadGeomData(String filePath) {
        try {
            rd = new FileReader(filePath);
            st = new StreamTokenizer(rd);
            int token = -1;
            st.eolIsSignificant(true);
            st.lowerCaseMode(true);

            token = -1; // will keep invalid until something is being read by nextToken()

            int count = 0;
            int outWhile = 0;
            String word = " ";
            int countLine = 0;
            int charCount = 0;
            double pt1[] = new double[2];
            double pt2[] = new double[2];
            double v_scalar = 0.;
            int i, j, n;
            int nObject;
            int ngeomdata_read = 0;
            int type_read;
            String NACA_read;
            boolean data_read;
            double num;

            // No entries yet
            ngeomdata = 0;  // No entries
            ngeomdata_read = 0;

            // Read global geometry file
            // Number of entries, then for each entry its number of objects and the objects
            for (;;) {
                token = st.nextToken();
                if (token != StreamTokenizer.TT_EOF) {
                    switch (token) {
                        case StreamTokenizer.TT_EOL:
                            countLine++;
                            break;
                        case StreamTokenizer.TT_NUMBER:
                            // Read number of sketches
                            ngeomdata_read = (int) st.nval;
                            System.out.println(st.nval);
                            break;
                        case StreamTokenizer.TT_WORD:
                            word = st.sval;
                            System.out.println(st.sval);
                            break;
                        default:
                            charCount++;
                    }
                }
                if (token == StreamTokenizer.TT_EOF || ngeomdata_read > 0) {
                    break;
                }
            }

            // For a list of data
            for (i = 0; i < ngeomdata_read; i++) {
                // Read number of objects per entry, objects
                nObject = 0;
                for (;;) {
                    token = st.nextToken();
                    if (token != StreamTokenizer.TT_EOF) {
                        switch (token) {
                            case StreamTokenizer.TT_NUMBER:
                                nObject = (int) st.nval;
                                System.out.println(st.nval);
                                break;
                            case StreamTokenizer.TT_WORD:
                                word = st.sval;
                                System.out.println(st.sval);
                                break;
                            default:
                                charCount++;
                        }
                    }
                    if (token == StreamTokenizer.TT_EOF || nObject > 0) {
                        break;
                    }
                }
                for (n = 0; n < nObject; n++) {
                    type_read = 0;
                    for (;;) {
                        token = st.nextToken();
                        if (token != StreamTokenizer.TT_EOF) {
                            switch (token) {
                                case StreamTokenizer.TT_WORD:
                                    word = st.sval;
                                    // Assign Object Type
                                    if (word.equals("circle")) {
                                        type_read = 1;
                                    } else if (word.equals("line")) {
                                        type_read = 3;
                                    } else if (word.equals("arc")) {
                                        type_read = 4;
                                    } else if (word.equals("ellipse")) {
                                        type_read = 5;
                                    } else if (word.equals("airfoil")) {
                                        type_read = 7;
                                    } else if (word.equals("rectangle")) {
                                        type_read = 8;
									} else if (word.equals("dbairfoil")) {
                                        type_read = 19;
                                    }
                                    System.out.println(st.sval + "type(current)=" + type_read);
                                    break;
                                default:
                                    charCount++;
                            }
                        }
                        if (token == StreamTokenizer.TT_EOF || type_read != 0) {
                            break;  // Finished reading object type
                        }
                    }

                    NACA_read = "1";
                    data_read = false;  // No data has been read for input for this object
                    for (;;) {
                        token = st.nextToken();
                        if (token != StreamTokenizer.TT_EOF) {
                            switch (token) {
                                case StreamTokenizer.TT_NUMBER:
                                    // Read number value and assign to variable of interest
                                    num = st.nval;
                                    if (type_read == 7) {
                                        if ((int) num > 1000) {
                                            NACA_read = String.valueOf((int) num);
                                        } else if ((int) num > 100) {
                                            NACA_read = "0";
                                            NACA_read = NACA_read.concat(String.valueOf((int) num));
                                        } else if ((int) num > 10) {
                                            NACA_read = "00";
                                            NACA_read = NACA_read.concat(String.valueOf((int) num));
                                        } else {
                                            NACA_read = "000";
                                            NACA_read = NACA_read.concat(String.valueOf((int) num));
                                        }
                                    } else {
                                        NACA_read = "NA";
                                    }
                                    data_read = true;  // A value has been read
                                    System.out.println("NACA :" + num + " String:" + NACA_read);
                                    break;
                                case StreamTokenizer.TT_WORD:
                                    word = st.sval;
                                    if (word.equals("inward")) {
                                        // Change the type_read to inward instead of outward by adding 1
                                        ++type_read;
                                    }
                                    NACA_read = "NA";
                                    data_read = true;
                                    System.out.println(st.sval + " type_value=" + type_read);
                                    break;
                                default:
                                    charCount++;
                            }
                        }
                        if (token == StreamTokenizer.TT_EOF || data_read) {
                            break;
                        }
                    }

                    // Read the two points and the scalar value
                    for (j = 0; j < 5; ++j) {
                        data_read = false;
                        for (;;) {
                            token = st.nextToken();
                            if (token != StreamTokenizer.TT_EOF) {
                                switch (token) {
                                    case StreamTokenizer.TT_NUMBER:
                                        // Read number value and assign to variable of interest
                                        num = scaleByExponent(st.nval);
                                        if (j == 0) {
                                            pt1[0] = num;
                                        } else if (j == 1) {
                                            pt1[1] = num;
                                        } else if (j == 2) {
                                            pt2[0] = num;
                                        } else if (j == 3) {
                                            pt2[1] = num;
                                        } else {
                                            v_scalar = num;
                                        }
                                        data_read = true;  // A value has been read
                                        System.out.println(num);
                                        break;
                                    default:
                                        charCount++;
                                }
                            }
                            if (token == StreamTokenizer.TT_EOF || data_read) {
                                break;
                            }
                        }
                    }
                    // End of loading data read from one line
					if (type_read == 19){
					System.out.println("DBairfoil cannot be re-loaded!!\nNeeds further programming!!\n");
					} else {
                    addNewSketchObject(type_read, pt1, pt2, NACA_read, -1, v_scalar);
					}
                    // End of for based on number of objects
                }
                // End of reading in overall data
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                rd.close();
            } catch (Exception e) {
            }
        }
    }

    public void WriteGeomData(String filePath) {
        try {
            fw = new FileWriter(filePath);
            int i, n;

            fw.write("Geometries: " + ngeomdata + "\n");
            for (i = 0; i < ngeomdata; ++i) {
                fw.write("New Entry: nObjects " + geomdata[i].nObject + "\n");
                for (n = 0; n < geomdata[i].nObject; ++n) {
                    if (geomdata[i].objectType[n] == 1) {
                        fw.write("circle  \toutward");
                    } else if (geomdata[i].objectType[n] == 2) {
                        fw.write("circle  \tinward");
                    } else if (geomdata[i].objectType[n] == 3) {
                        fw.write("line    \tdirection");
                    } else if (geomdata[i].objectType[n] == 4) {
                        fw.write("arc     \tdirection");
                    } else if (geomdata[i].objectType[n] == 5) {
                        fw.write("ellipse \toutward");
                    } else if (geomdata[i].objectType[n] == 6) {
                        fw.write("ellipse \tinward");
                    } else if (geomdata[i].objectType[n] == 7) {
                        fw.write("airfoil \t" + geomdata[i].NACA[n]);
                    } else if (geomdata[i].objectType[n] == 8) {
                        fw.write("rectangle\toutward");
                    } else if (geomdata[i].objectType[n] == 9) {
                        fw.write("rectangle\tinward");
                    } else if (geomdata[i].objectType[n] == 19) {
						fw.write("dbairfoil\t" + geomdata[i].NACA[n]);
					} else {
                        fw.write("other   \t   NA");
                    }
                    fw.write("\t" + geomdata[i].v1[n][0] + " " + geomdata[i].v1[n][1] + " \t"
                            + geomdata[i].v2[n][0] + " " + geomdata[i].v2[n][1] + " \t"
                            + geomdata[i].v_scalar[n] + "\n");

                } // End for loop for this entry
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fw.close();
            } catch (Exception e) {
            }
        }
    }

    public void ReadBGData(String fName)
    {
        int count, token;
        int i;
        String word="";
        int countLine=0, charCount=0;
        int type_read=0;
        double dfactor_read = 0.0;
        double[] p1 = new double[2];
        double[] p2 = new double[2];
        double spacing_read = 0.0;
        int nElement_read=0;
        int data_read;

        try
        {
            rd = new FileReader(fName);
            st = new StreamTokenizer(rd);
            
            token = -1;
            st.eolIsSignificant(true);
            st.lowerCaseMode(false);
            
            token = -1; count=0; 
            int outWhile=0;

            if(bgrid==null)
            {
                bgrid = new BackgroundGrid();
                bgrid.initialize();
            }
            else
            {
                bgrid.initialize();
            }            

            while (outWhile == 0)
            {
                token = st.nextToken();
                if (token != -1)
                {
                    switch(token)
                    {
                      case StreamTokenizer.TT_NUMBER:
                          nElement_read=(int)st.nval;
                          System.out.println(st.nval);
                          break;
                      default:
                          charCount++;
                          break;
                    }
                }
                else
                {
                    break;
                }
                if(nElement_read>0)
                {
                    break;
                }
            }


            data_read = 0;
            while (data_read==0)
            {
                token = st.nextToken();
                if (token != -1)
                {
                    switch(token)
                    {
                      case StreamTokenizer.TT_NUMBER:
                          dfactor_read=scaleByExponent(st.nval);
                          data_read = 1;
                          System.out.println(st.nval);
                          break;
                      default:
                          charCount++;
                          break;
                    }
                }
                else
                {
                    break;
                }
                if(data_read>0)
                {
                    break;
                }
            }
                          
            for(i=0;i<nElement_read;i++)
            {
                type_read=0;
                data_read = 0;
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_WORD:
                              word=st.sval;
                              if(word.equals("Point"))
                              {
                                  type_read=1;
                              }
                              else if(word.equals("Line"))
                              {
                                  type_read=2;
                              }
                              else if(word.equals("CircleH"))
                              {
                                  type_read=3;
                              }
                              else if(word.equals("CircleS"))
                              {
                                  type_read=4;
                              }
                              else if(word.equals("RectangleH"))
                              {
                                  type_read=5;
                              }
                              else if(word.equals("RectangleS"))
                              {
                                  type_read=6;
                              }
                              else if(word.equals("EllipseH"))
                              {
                                  type_read=7;
                              }
                              else if(word.equals("EllipseS"))
                              {
                                  type_read=8;
                              }
                              data_read = 1;
                              System.out.println(st.sval);
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                data_read = 0;
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              p1[0]=scaleByExponent(st.nval);
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                data_read = 0;
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              p1[1]=scaleByExponent(st.nval);
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                data_read = 0;                
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              p2[0]=scaleByExponent(st.nval);
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                data_read = 0;                
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              p2[1]=scaleByExponent(st.nval);
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                spacing_read=0.0;
                data_read = 0;                                
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              spacing_read=scaleByExponent(st.nval);
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }
                addNewBackgroundElement(type_read, p1, p2, spacing_read, dfactor_read);
            }

            
         } catch(IOException e) {
           e.printStackTrace();
         } finally
         {    	  
            try {rd.close(); } catch (Exception e) {} 
         }                
    }

    public void WriteBGData(String fName)
    {
        int nn;

        try
        {
            fw = new FileWriter(fName);
            
            fw.write("Geometries: "+bgrid.nElement+"\n");
            fw.write("dfactor= "+bgrid.dfactor+"\n");
            
            for(nn=0;nn<bgrid.nElement;nn++)
            {
                if(bgrid.type[nn]==1)fw.write("Point     ");
                else if(bgrid.type[nn]==2)fw.write("Line      ");
                else if(bgrid.type[nn]==3)fw.write("CircleH   ");
                else if(bgrid.type[nn]==4)fw.write("CircleS   ");
                else if(bgrid.type[nn]==5)fw.write("RectangleH");
                else if(bgrid.type[nn]==6)fw.write("RectangleS");
                else if(bgrid.type[nn]==7)fw.write("EllipseH ");
                else if(bgrid.type[nn]==8)fw.write("EllipseS ");

                fw.write("\t"+bgrid.v1[nn][0]+"\t"+bgrid.v1[nn][1]+"\t"+bgrid.v2[nn][0]+"\t"+bgrid.v2[nn][1]+"\t\t"+bgrid.spacing[nn]+"\n");
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally
        {
            try {fw.close();} catch (Exception e) {} 
        }                
    }

    public int CheckGridDataFormat(String fName)
    {
        int count, token;
        String word="";
        int countLine=0, charCount=0;
        int fileFormat = 0;

        try
        {
            rd = new FileReader(fName);
            st = new StreamTokenizer(rd);
            
            token = -1;
            st.eolIsSignificant(true);
            st.lowerCaseMode(true);
            
            token = -1; count=0; 
            int outWhile=0;
            while (outWhile == 0)
            {
                token = st.nextToken();
                if (token != -1)
                {
                    switch(token)
                    {
                      case StreamTokenizer.TT_WORD:
                          word=st.sval;
                          if(word.equals("title")||word.equals("variables"))
                          {
                            fileFormat=1;
                          }
                          if(word.equals("fluent keyword"))
                          {
                            fileFormat = 2;
                          }
                          if(word.equals("PLOT3D keyword"))
                          {
                            fileFormat = 3;
                          }
                          break;
                      default:
                          charCount++;
                          break;
                    }
                }
                else
                {
                    break;
                }
                if(fileFormat>0)
                {
                    break;
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally
        {
            try {rd.close();} catch (Exception e) {}
        }
        return fileFormat;
    }

    public void ReadGridDataTecplotUnstructured(String fName)
    {
        int count, nCount, oneD_Count, token, loadStart, detVari, arrVari, countCell, nnode_read, nelmt_read, detNum;
        int total, nmax, cellType, detFormat;
        double num;
        String word="";
        boolean n_found, e_found;
        boolean nodeDone, startZone;
        boolean header_done;
               
        FileReader rd = null;
        try
        {
            rd = new FileReader(fName);
            st = new StreamTokenizer(rd);
            
            token = -1;
            st.whitespaceChars(',',',');
            st.eolIsSignificant(true);
            st.lowerCaseMode(true);
            detVari=-1; count=-1; nCount=0; oneD_Count=0; loadStart=-1; nnode_read=0; nelmt_read=0; countCell=-1; detNum=-1;
            arrVari=0; num=0.0; detFormat=2; cellType=0;
            n_found=false; e_found=false; nodeDone=false; startZone=false; header_done=false;
            nmax = 2;
            ShowProgress sp = new ShowProgress();
            
            // Header: read until the node and element counts are known
            while ((token = st.nextToken()) != -1)
            {
                switch(token)
                {
                  case StreamTokenizer.TT_WORD:
                  case '"':
                      word=st.sval;
                      detNum=1;
                      if(word.equals("variables"))
                      {
                          detVari=0; count=0; nCount=0; countCell=0; detFormat=2; loadStart=0;detVari=0;
                          detNum=1; header_done=true;
                      }
                      else if(word.equals("zone"))
                      {
                          detVari=-1; startZone=true;
                          n_found=false; e_found=false; nodeDone=false;
                      }
                      break;
                  case StreamTokenizer.TT_NUMBER:
                      num = st.nval;
                      detNum=0;
                      loadStart++;
                      if(!n_found)if(word.equals("n"))
                      { 
                          count=0; nCount=0; countCell=0; detFormat=2; loadStart=0;detVari=-1;
                          n_found=true;
                          nnode_read = (int)num;
                      }
                      if(!e_found)if(word.equals("e"))
                      { 
                          count=0; nCount=0; countCell=0; detFormat=2; loadStart=0;detVari=-1;
                          header_done=true;
                          e_found=true;
                          nelmt_read = (int)num;
                      }
                      break;
                  default:
                      break;
                }
                if(e_found) break;
            }
            System.out.println("nnode = "+nnode_read+" nelmt = "+nelmt_read+" \n");
            total=nnode_read*nmax;
            nnode=0;
            nelmt=0;

            while ((token = st.nextToken()) != -1)
            {
                switch(token)
                {
                  case StreamTokenizer.TT_WORD:
                  case '"':
                      word=st.sval;
                      detNum=1;
                      if(word.equals("variables"))
                      {
                          detVari=0; count=0; nCount=0; countCell=0; detFormat=2; loadStart=0;detVari=0;
                          detNum=1; header_done=true;
                      }
                      else if(word.equals("zone"))
                      {
                          detVari=-1; startZone=true;
                          n_found=false; e_found=false; nodeDone=false;
                      }
                      else if(word.equals("fetriangle"))
                      {
                            startZone=false; cellType=3;
                      }
                      else if(word.equals("fequadrilateral"))
                      {
                            startZone=false; cellType=4;
                      }
                      else if(word.equals("febrick"))
                      {
                            startZone=false; cellType=8;
                      }
                      else if(word.equals("datapacking"))
                      {
                            ;
                      }
                      else if(word.equals("block"))
                      {
                          count=0; nCount=0; countCell=0; detFormat=1; loadStart=0; detVari=-1;
                          detNum=1; header_done=true;
                      }
                      else if(word.equals("point"))
                      {
                          count=0; nCount=0; countCell=0; detFormat=2; loadStart=0; detVari=-1;
                          detNum=1; header_done=true;
                      }
                      else if((!startZone)&&((word.indexOf("e-")!=-1)||(word.indexOf("d-")!=-1)))
                      {
                          num = num*Math.pow(10, Integer.valueOf(word.substring(1)).intValue());
                          detNum=-1;
                      }
                      else if((!startZone)&&((word.indexOf('e')==0)||(word.indexOf('d')==0)))
                      {
                          // A word starting with 'e' or 'd' without a minus holds the exponent
                          // itself, as in 1.5e3; a bare "e", as in 1.5e+3, is followed by separate
                          // tokens, the sign and then the exponent value read from nval.
                          if(word.length()>1)
                              num = num*Math.pow(10, Integer.valueOf(word.substring(1)).intValue());
                          else {
                              st.nextToken();
                              st.nextToken();
                              num = num*Math.pow(10, st.nval);
                          }
                          detNum=-1;
                      }
                      break;
                  case StreamTokenizer.TT_NUMBER:
                      num = st.nval;
                      detNum=0;
                      loadStart++;
                      break;
                  default:
                      break;
                }
                if(header_done&&(loadStart>0))
                {
                    if(!nodeDone)
                    {
                        if(loadStart>nnode_read*nmax)
                        {
                            nodeDone=true;
                            loadStart=1;
                        }
                        else
                        {
                          if(detFormat==1)
                          {
                              count=(loadStart-1)%nnode_read;
                              nCount=(loadStart-1-count)/nnode_read;
                              nodeValue[count][nCount]=num;
                          }
                          else if(detFormat==2)
                          {
                              nCount=(loadStart-1)%nmax;
                              count=(loadStart-1-nCount)/nmax;
                              nodeValue[count][nCount]=num;
                          }
                          nnode=count+1;
                          additionalAllocation();
                        }
                    }
                    if(nodeDone&&(loadStart>0))
                    {
                        count=(loadStart-1)%cellType;
                        nCount=(loadStart-1-count)/cellType;
                        elmtNodeIndex[nCount][count]=(int)num-1;
                        if((count==2)&&(cellType==3))
                        {
                            elmtNodeIndex[nCount][3]=elmtNodeIndex[nCount][2];
                        }
                        nelmt=nCount+1;
                        additionalAllocation();
                        if(loadStart==nelmt_read*cellType)
                        {
                            loadStart=0;
                            break;
                        }
                    }
                }
                if((loadStart>1)&&(!nodeDone)&&((int)(loadStart*1.0/total*100)!=(int)((loadStart-1)*1.0/total*100)))
                {
                    sp.go(loadStart, total, (int)(loadStart*1.0/total*100));
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally
        {
            try {rd.close();} catch (Exception e) {} 
        }
    }

    public void WriteGridDataTecplot(String fName)
    {
        int nn, n;
        int i, nelmt_triangle;
        
        try
        {
            nelmt_triangle=nelmt;
            for(i=0;i<nelmt;i++)
            {
                if(elmtNodeIndex[i][3]!=elmtNodeIndex[i][2])nelmt_triangle++;
            }
            
            fw = new FileWriter(fName);
            fw.write("TITLE = Grid by eMEGA\n");
            fw.write("VARIABLES = X, Y\n");
            fw.write("ZONE\n"+"N= "+nnode+", E= "+nelmt_triangle+", ZONETYPE=FETriangle\n");
            int format_point_block = 2;
            if(format_point_block==1)
            {
                fw.write("DATAPACKING=POINT\n");
                for(nn=0;nn<nnode;nn++)
                {
                    fw.write(nodeValue[nn][0]+"\t"+nodeValue[nn][1]+"\n");
                }
            }
            else
            {
                fw.write("DATAPACKING=BLOCK\n");
                for(nn=0;nn<nnode;nn++)
                {
                    fw.write(nodeValue[nn][0]+"\n");
                }
                for(nn=0;nn<nnode;nn++)
                {
                    fw.write(nodeValue[nn][1]+"\n");
                }    
            }
            for(nn=0;nn<nelmt;nn++)
            {
                fw.write((elmtNodeIndex[nn][0]+1)+"\t"+(elmtNodeIndex[nn][1]+1)+"\t"+(elmtNodeIndex[nn][2]+1)+"\n");
                if(elmtNodeIndex[nn][3]!=elmtNodeIndex[nn][2])fw.write((elmtNodeIndex[nn][0]+1)+"\t"+(elmtNodeIndex[nn][2]+1)+"\t"+(elmtNodeIndex[nn][3]+1)+"\n");               
            }
            // Boundary condition data
            fw.write("BC Info"+"\n");
            fw.write("Number of BC, Number of Type"+"\n");
            fw.write(nEdges+"\t"+nBEG+"\n");
            
            // Boundary condition data
            for(i=0;i<nBEG;i++)
            {
                for(n=0;n<iBEG[i].nNodes-1;n++)
                {
                    fw.write((iBEG[i].iNodes[n]+1)+"\t"+(iBEG[i].iNodes[n+1]+1)+"\t"+iBEG[i].boundaryTypeValue+"\n");                
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally
        {
            try {fw.close();} catch (Exception e) {}
        }
    }
	
	/** Writes a generated sample triangle grid in Tecplot format
	 * 
	 * */
	public void WriteGridDataTecplot_tmp(String file_name)
    {
		/*如下为自定网格信息*/
		int nnode_tmp=10201;
		int nelmt_tmp=20000;
		double[][] nodeValue_tmp=new double[nnode_tmp][7];
		int[][] elmtNodeIndex_tmp=new int[nelmt_tmp][3];
		int nmax_tmp=7;
		for(int i=0;i<101;i++){
			for(int j=0;j<101;j++){
				int ij_index=i+j*101;
				nodeValue_tmp[ij_index][0]=(double)i/50.-1;
				nodeValue_tmp[ij_index][1]=(double)j/50.-1;
				nodeValue_tmp[ij_index][2]=1.;
				nodeValue_tmp[ij_index][3]=2.;
				nodeValue_tmp[ij_index][4]=3.;
				double rr=Math.sqrt(nodeValue_tmp[ij_index][0]*nodeValue_tmp[ij_index][0]+nodeValue_tmp[ij_index][1]*nodeValue_tmp[ij_index][1]);
				nodeValue_tmp[ij_index][5]=(1./(1+rr))*Math.cos(rr*2*Math.PI*3);
				nodeValue_tmp[ij_index][6]=5.;
			}
		}
		for(int i=0;i<100;i++){
			for(int j=0;j<100;j++){
				int ij_index=j*200+i*2;
				if((i+j)%2==0){
					elmtNodeIndex_tmp[ij_index][0]=i+j*101;
					elmtNodeIndex_tmp[ij_index][1]=i+1+j*101;
					elmtNodeIndex_tmp[ij_index][2]=i+(j+1)*101;
					elmtNodeIndex_tmp[ij_index+1][0]=i+1+j*101;
					elmtNodeIndex_tmp[ij_index+1][1]=i+1+(j+1)*101;
					elmtNodeIndex_tmp[ij_index+1][2]=i+(j+1)*101;
				}else{
					elmtNodeIndex_tmp[ij_index][0]=i+j*101;
					elmtNodeIndex_tmp[ij_index][1]=i+1+(j+1)*101;
					elmtNodeIndex_tmp[ij_index][2]=i+(j+1)*101;
					elmtNodeIndex_tmp[ij_index+1][0]=i+j*101;
					elmtNodeIndex_tmp[ij_index+1][1]=i+1+j*101;
					elmtNodeIndex_tmp[ij_index+1][2]=i+1+(j+1)*101;
				}
			}
		}

		int format_point_block = 2; // 1 for POINT format; 2 for BLOCK format
		try {
			fw = new FileWriter(file_name);
			fw.write("TITLE = Grid by eMEGA\n");
			fw.write("VARIABLES = X, Y, RHO, U, V, P, E\n");
			fw.write("ZONE\n" + "N= " + nnode_tmp + ", E= " + nelmt_tmp
					+ ", ZONETYPE=FETriangle\n");
			if (format_point_block == 1) {
				fw.write("DATAPACKING=POINT\n");
				for(int i=0;i<nnode_tmp;i++){
					for(int n=0;n<nmax_tmp;n++){
						fw.write(nodeValue_tmp[i][n] + "\t");
					}
					fw.write("\n");
				}
			}else{
				fw.write("DATAPACKING=BLOCK\n");
				for(int n=0;n<nmax_tmp;n++){
					for(int i=0;i<nnode_tmp;i++){
						fw.write(nodeValue_tmp[i][n] + "\n");
					}
				}
			}
			for (int i = 0; i < nelmt_tmp; i++) {
				fw.write(elmtNodeIndex_tmp[i][0]+1 + "\t"+ (elmtNodeIndex_tmp[i][1]+1) + "\t"
						+ (elmtNodeIndex_tmp[i][2]+1) + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try{
				fw.close();
			}catch(Exception e){
			}
		}
    }
	
	/** Writes the 2D mesh in Fluent format
	 * 
	 * */
	public void Write2DGridDataFluent(String file_name)
    {
		int elmt_s;
		int elmt_e;
		int face_s;
		int face_e;
		int face_id;
		int n0,n1,c0,c1,bc_type;
		int nedge_cell,ne2;

		//output mesh file in Fluent format
		try {
			fw = new FileWriter(file_name);
			fw.write("(0 \"Fluent Mesh File: General Mesh\")\n");
			fw.write("(1 \"eMEGA V3.0\")\n");
			fw.write("(0 \"Dimension\")\n");
			fw.write("(2 2)\n");
			
			//write header of nodes
			fw.write("(0 \"Nodes\")\n");
			fw.write("(10 (0 1 "+HexadecimalOf(nnode)+" 1 2))\n");
			fw.write("(10 (1 1 "+HexadecimalOf(nnode)+" 1 2)(\n");
			
			//write node coordinates
			for (int i = 0; i<nnode; i++) {
				//x, y, [z], but do not output z which is just 0.0
				fw.write(nodeValue[i][0]+"\t"+nodeValue[i][1]+"\n");
			}	
			fw.write("))\n");

			//write header of cells
			fw.write("(0 \"Cells\")\n");
			fw.write("(12 (0 1 "+HexadecimalOf(nelmt)+" 0))\n");
			if(numberOfTriCells()>0 && numberOfQuadCells()>0) {
				//mixed
				elmt_s = 1;
				elmt_e = elmt_s - 1 + numberOfQuadCells();
				//TAG: 1, quadrilateral nodes. 3: quadrilateral, unknown
				fw.write("(12 ("+1+" "+HexadecimalOf(elmt_s)+" "+HexadecimalOf(elmt_e)+" 1 3))\n");
				
				elmt_s = elmt_e + 1;
				elmt_e = elmt_s - 1 + numberOfTriCells();
				//TAG: 2, triangle nodes. 1, triangular
				fw.write("(12 ("+2+" "+HexadecimalOf(elmt_s)+" "+HexadecimalOf(elmt_e)+" 1 1))\n");
			} else if (numberOfTriCells()>0) {
				//all triangle
				fw.write("(12 ("+1+" 1 "+HexadecimalOf(numberOfTriCells())+" 1 1))\n");
			} else {
				//all quadrilateral nodes. 3: quadrilateral, unknown
				fw.write("(12 ("+1+" 1 "+HexadecimalOf(numberOfQuadCells())+" 1 3))\n");
			}

			//write header of faces
			fw.write("(0 \"Faces\")\n");
			//only linear (two-node) faces are written
			fw.write("(13 (0 1 "+HexadecimalOf(numberOfLinearFaces())+" 2))\n");
			
			//write header of boundary faces
			fw.write("(0 \"Boundary Faces\")\n");
			
			//index of boundary faces start from 1
			face_s = 0;
			for (int nb = 0;nb<nbound_zone;nb++) {
				face_id = nb + 1;
				bc_type = ibound_zone[nb];
				face_s = face_s + 1;
				face_e = face_s - 1 + numberOfBoundaryFaces(-(nb+1));
				//2: two-dimensional face
				fw.write("(13 ( "+HexadecimalOf(face_id)+" "+HexadecimalOf(face_s)+" "
				+HexadecimalOf(face_e)+" "+HexadecimalOf(bc_type)+" 2) (\n");
				for (int i = 0; i < nelmt; i++) {
					nedge_cell = 3;
					if (elmtNodeIndex[i][2] != elmtNodeIndex[i][3])
						nedge_cell = 4;
					for (int ne = 0; ne < nedge_cell; ne++) {
						//the last edge
						ne2 = ne + 1;
						if (ne + 1 >= nedge_cell)
							ne2 = 0;
						if(elmtNeighborElmt[i][ne] == -(nb+1)) {
							n0 = elmtNodeIndex[i][ne] + 1;
							n1 = elmtNodeIndex[i][ne2] + 1;
							c0 = i + 1;//right
							c1 = 0;//left
							fw.write(HexadecimalOf(n0)+" "+HexadecimalOf(n1)+" "
							+HexadecimalOf(c0)+" "+HexadecimalOf(c1)+"\n");
						}
					}
				}
				fw.write("))\n");
				face_s = face_e;
			}
			
			//write header of interior faces
			fw.write("(0 \"Interior Faces\")\n");
			
			face_id = nbound_zone + 1;
			//2 is the bc_type of interior faces
			bc_type = 2;
			face_s = face_s + 1;
			face_e = face_s - 1 + numberOfInteriorFaces();
			fw.write("(13 ( "+HexadecimalOf(face_id)+" "+HexadecimalOf(face_s)+" "
			+HexadecimalOf(face_e)+" "+HexadecimalOf(bc_type)+" 2) (\n");
			for (int i = 0; i < nelmt; i++) {
				nedge_cell = 3;
				if (elmtNodeIndex[i][2] != elmtNodeIndex[i][3])
					nedge_cell = 4;
				for (int ne = 0; ne < nedge_cell; ne++) {
					//the last edge
					ne2 = ne + 1;
					if (ne + 1 >= nedge_cell)
						ne2 = 0;
					if(elmtNeighborElmt[i][ne] >= 0) {
						n0 = elmtNodeIndex[i][ne] + 1;
						n1 = elmtNodeIndex[i][ne2] + 1;
						if(n0<=n1) {
							c0 = i + 1;//right
							c1 = elmtNeighborElmt[i][ne] + 1;//left
							fw.write(HexadecimalOf(n0)+" "+HexadecimalOf(n1)+" "
							+HexadecimalOf(c0)+" "+HexadecimalOf(c1)+"\n");
						}
					}
				}
			}
			fw.write("))\n");

			
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try{
				fw.close();
			}catch(Exception e){
			}
		}
    }
    
	public void Write2DGridDataPlot3D(String file_name)
    {
    	int data_per_line;
    	
		//output mesh file in Plot3D format
		try {
			fw = new FileWriter(file_name);
			fw.write("1\n");
			fw.write(imax_p3d+"\t"+jmax_p3d+"\t1"+"\n");
			int format = 8;
			fw.write(format+"\t"+format+"\t"+3+"\t"+(-3)+"\n");
			data_per_line = 0;
			fw.write("0"+"\t"+"0"+"\t"+"0"+"\t"+"0");
			int kmaxl=0;
			fw.write("\n");
			data_per_line=0;
			//write x coordinates
        	for (int j=0;j<jmax_p3d;j++) {
            	for (int i=0;i<imax_p3d;i++) {
            		fw.write(sgrid_p3d[i][j][kmaxl]+"\t");
					data_per_line++;
            		if(data_per_line>=5){
            			fw.write("\n");
						data_per_line=0;
            		}
            	}
            }
            kmaxl=1;
            fw.write("\n");
			data_per_line=0;
			//write y coordinates
        	for (int j=0;j<jmax_p3d;j++) {
            	for (int i=0;i<imax_p3d;i++) {
            		fw.write(sgrid_p3d[i][j][kmaxl]+"\t");
					data_per_line++;
            		if(data_per_line>=5){
            			fw.write("\n");
						data_per_line=0;
            		}
            	}
            }
            //output z coordinates, all zero
            fw.write("\n");
			data_per_line=0;
        	for (int j=0;j<jmax_p3d;j++) {
            	for (int i=0;i<imax_p3d;i++) {
            		fw.write(0.0+"\t");
					data_per_line++;
            		if(data_per_line>=5){
            			fw.write("\n");
						data_per_line=0;
            		}
            	}
            }
        
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try{
				fw.close();
			}catch(Exception e){
			}
		}
    }

    int numberOfTriCells() 
    {
        int n_tri_elmt=0;
       	for (int i=0;i<nelmt;i++) {
           	if(elmtNodeIndex[i][2] == elmtNodeIndex[i][3]) {
           		n_tri_elmt++;
           	}
        }
    	return n_tri_elmt;
    }  
  
    int numberOfQuadCells() 
    {
        int n_quad_elmt=0;
       	for (int i=0;i<nelmt;i++) {
           	if(elmtNodeIndex[i][2] != elmtNodeIndex[i][3]) {
           		n_quad_elmt++;
           	}
        }
    	return n_quad_elmt;
    }  
  
    int numberOfLinearFaces() 
    {
    	int nedge_cell;
        int n_linear_faces=0;
    	for (int i = 0; i < nelmt; i++) {
    		nedge_cell=3;
    		if(elmtNodeIndex[i][2] != elmtNodeIndex[i][3])	nedge_cell=4;
        	for (int ne=0;ne < nedge_cell;ne++) {
            	if(elmtNeighborElmt[i][ne] < i) {
        			n_linear_faces++;
        		}
    		}
    	}
    	return n_linear_faces;
    }
    
    int numberOfBoundaryFaces(int bound_value) 
    {
    	int nedge_cell;
        int n_bound_faces=0;
    	for (int i = 0; i < nelmt; i++) {
    		nedge_cell=3;
    		if(elmtNodeIndex[i][2] != elmtNodeIndex[i][3])	nedge_cell=4;
        	for (int ne=0;ne < nedge_cell;ne++) {
        		if(elmtNeighborElmt[i][ne] == bound_value) {
        			n_bound_faces++;
        		}
    		}
    	}
    	return n_bound_faces;
    }

    
    int numberOfInteriorFaces() 
    {
    	int nedge_cell;
        int n_interior_faces=0;
    	for (int i = 0; i < nelmt; i++) {
    		nedge_cell=3;
    		if(elmtNodeIndex[i][2] != elmtNodeIndex[i][3])	nedge_cell=4;
        	for (int ne=0;ne < nedge_cell;ne++) {
        		if(elmtNeighborElmt[i][ne] >-1 && elmtNeighborElmt[i][ne] < i) {
        			n_interior_faces++;
        		}
    		}
    	}
    	return n_interior_faces;
    }
    
    
    String HexadecimalOf(int i_in) 
    {
        int n_max;
        int i_curr;
        String result;

	if(i_in==0) {
        	return "0";
  	}
        n_max = -1;
        for (int n = 0; n < 100; n++) {
            if( i_in < Math.pow(16, n) ) {
                n_max = n - 1;
                break;
            }
        }

 	result = "";
 	i_curr = i_in;
       	for (int n = n_max; n >= 0; n--) {
           i_curr = (int) ( i_in / Math.pow(16, n) );
           result = result.concat(HexadecimalSingle(i_curr));
           i_in = (int) ( i_in - i_curr * Math.pow(16, n) );
        }

        return result;
    }

    
    String HexadecimalSingle(int i_single) 
    {
        String result;

        if( i_single < 10 ) {
            result = String.valueOf(i_single); 
        } else {
            switch (i_single) {
                case 10:
                    result = "a";
                    break;
                case 11:
                    result = "b";
                    break;
                case 12:
                    result = "c";
                    break;
                case 13:
                    result = "d";
                    break;
                case 14:
                    result = "e";
                    break;
                case 15:
                    result = "f";
                    break;
                default:
                    result="?";
                    break;
            }
        }

        return result;
    }

    void ellipticGridSmoothing2D(int imx, int jmx, double[][][] v, int itmx, double[] err_norm) {
        int i, j, n;
        int ip, im, jp, jm;

        double[] vcsi = new double[2];
        double[] veta = new double[2];
        double[] rxy = new double[2];

        int it = 0;
        double omegaloc = 1.;
        double conv_crit = 1.e-5;
        int nmax = 2;

        double[][][] vold = new double[imx][jmx][2];
        double[] vcc = new double[2];
        double[] vee = new double[2];
        double[][] a = new double[imx][jmx];
        double[][] b = new double[imx][jmx];
        double[][] c = new double[imx][jmx];
        double[][] phi = new double[imx][jmx];
        double[][] psi = new double[imx][jmx];        

        for (i = 0; i < imx; i++) {
            for (j = 0; j < jmx; j++) {
                psi[i][j] = 0.;
                phi[i][j] = 0.;
            }
        }

        for (it = 0; it < itmx; it++) {
            for (n = 0; n < nmax; n++) {
                err_norm[n] = 0.;
            }

            for (i = 1; i < imx - 1; i++) {
                for (j = 1; j < jmx - 1; j++) {
                    ip = i + 1;
                    im = i - 1;
                    jp = j + 1;
                    jm = j - 1;

                    for (n = 0; n < nmax; n++) {
                        vcsi[n] = 0.5 * (v[ip][j][n] - v[im][j][n]);
                        veta[n] = 0.5 * (v[i][jp][n] - v[i][jm][n]);
                    }

                    a[i][j] = veta[1] * veta[1] + veta[0] * veta[0];
                    b[i][j] = vcsi[0] * veta[0] + vcsi[1] * veta[1];
                    c[i][j] = vcsi[1] * vcsi[1] + vcsi[0] * vcsi[0];

                    double length_csi = Math.sqrt((v[ip][j][0] - v[im][j][0]) * (v[ip][j][0] - v[im][j][0])
                            + (v[ip][j][1] - v[im][j][1]) * (v[ip][j][1] - v[im][j][1]));
                    double length_eta = Math.sqrt((v[i][jp][0] - v[i][jm][0]) * (v[i][jp][0] - v[i][jm][0])
                            + (v[i][jp][1] - v[i][jm][1]) * (v[i][jp][1] - v[i][jm][1]));

                    double length_csibar = Math.sqrt((v[ip][j][0] - v[i][j][0]) * (v[ip][j][0] - v[i][j][0])
                            + (v[ip][j][1] - v[i][j][1]) * (v[ip][j][1] - v[i][j][1]))
                                         + Math.sqrt((v[im][j][0] - v[i][j][0]) * (v[im][j][0] - v[i][j][0])
                            + (v[im][j][1] - v[i][j][1]) * (v[im][j][1] - v[i][j][1]));
                    double length_etabar = Math.sqrt((v[i][jp][0] - v[i][j][0]) * (v[i][jp][0] - v[i][j][0])
                            + (v[i][jp][1] - v[i][j][1]) * (v[i][jp][1] - v[i][j][1]))
                                         + Math.sqrt((v[i][jm][0] - v[i][j][0]) * (v[i][jm][0] - v[i][j][0])
                            + (v[i][jm][1] - v[i][j][1]) * (v[i][jm][1] - v[i][j][1]));

                    a[i][j] *= (length_etabar / length_eta);
                    c[i][j] *= (length_csibar / length_csi);
                }
            }

            for (i = 0; i < imx; i++) {
                for (j = 0; j < jmx; j++) {
                    for (n = 0; n < nmax; n++) {
                        vold[i][j][n] = v[i][j][n];
                    }
                }
            }

            for (i = 1; i < imx - 1; i++) {
                for (j = 1; j < jmx - 1; j++) {
                    double aloc = a[i][j];
                    double bloc = b[i][j];
                    double cloc = c[i][j];
                    double denom = 2. * (aloc + cloc);

                    ip = i + 1;
                    im = i - 1;
                    jp = j + 1;
                    jm = j - 1;

                    for (n = 0; n < nmax; n++) {
                        rxy[n] = (aloc * (vold[ip][j][n] + vold[im][j][n] + phi[i][j] * 0.5 * (vold[ip][j][n] - vold[im][j][n]))
                                + cloc * (vold[i][jp][n] + vold[i][jm][n] + psi[i][j] * 0.5 * (vold[i][jp][n] - vold[i][jm][n])) - 0.5
                                * bloc * (vold[ip][jp][n] + vold[im][jm][n] - vold[ip][jm][n] - vold[im][jp][n])) / denom - vold[i][j][n];

                        v[i][j][n] += omegaloc * rxy[n];
                        err_norm[n] += rxy[n] * rxy[n];
                    }
                }
            }

            for (n = 0; n < nmax; n++) {
                err_norm[n] = Math.sqrt(err_norm[n]);
            }

            if (err_norm[0] < conv_crit && err_norm[1] < conv_crit) {
                return;
            }
        }
    }

    void ellipticGridSmoothing2DO(int imx, int jmx, double[][][] v, int itmx, double[] err_norm) {
        int i, j, n;
        int ip, im, jp, jm;

        double[] vcsi = new double[2];
        double[] veta = new double[2];
        double[] rxy = new double[2];

        int it = 0;
        double omegaloc = 1.;
        double conv_crit = 1.e-5;
        int nmax = 2;

        double[][][] vold = new double[imx][jmx][2];
        double[] vcc = new double[2];
        double[] vee = new double[2];
        double[][] a = new double[imx][jmx];
        double[][] b = new double[imx][jmx];
        double[][] c = new double[imx][jmx];
        double[][] phi = new double[imx][jmx];
        double[][] psi = new double[imx][jmx];        

        for (i = 0; i < imx; i++) {
            for (j = 0; j < jmx; j++) {
                psi[i][j] = 0.;
                phi[i][j] = 0.;
            }
        }

        for (it = 0; it < itmx; it++) {
            for (n = 0; n < nmax; n++) {
                err_norm[n] = 0.;
            }

            for (i = 0; i < imx - 1; i++) {
                for (j = 1; j < jmx - 1; j++) {
                    // neighbours wrap around in the periodic i direction
                    ip = i + 1;
                    im = i - 1;
                    ip = (ip <= (imx - 1)) ? ip : 1;
                    im = (im >= 0) ? im : (imx - 2);

                    jp = j + 1;
                    jm = j - 1;

                    for (n = 0; n < nmax; n++) {
                        vcsi[n] = 0.5 * (v[ip][j][n] - v[im][j][n]);
                        veta[n] = 0.5 * (v[i][jp][n] - v[i][jm][n]);
                    }

                    a[i][j] = veta[1] * veta[1] + veta[0] * veta[0];
                    b[i][j] = vcsi[0] * veta[0] + vcsi[1] * veta[1];
                    c[i][j] = vcsi[1] * vcsi[1] + vcsi[0] * vcsi[0];

                    double length_csi = Math.sqrt((v[ip][j][0] - v[im][j][0]) * (v[ip][j][0] - v[im][j][0])
                            + (v[ip][j][1] - v[im][j][1]) * (v[ip][j][1] - v[im][j][1]));
                    double length_eta = Math.sqrt((v[i][jp][0] - v[i][jm][0]) * (v[i][jp][0] - v[i][jm][0])
                            + (v[i][jp][1] - v[i][jm][1]) * (v[i][jp][1] - v[i][jm][1]));

                    double length_csibar = Math.sqrt((v[ip][j][0] - v[i][j][0]) * (v[ip][j][0] - v[i][j][0])
                            + (v[ip][j][1] - v[i][j][1]) * (v[ip][j][1] - v[i][j][1]))
                                         + Math.sqrt((v[im][j][0] - v[i][j][0]) * (v[im][j][0] - v[i][j][0])
                            + (v[im][j][1] - v[i][j][1]) * (v[im][j][1] - v[i][j][1]));
                    double length_etabar = Math.sqrt((v[i][jp][0] - v[i][j][0]) * (v[i][jp][0] - v[i][j][0])
                            + (v[i][jp][1] - v[i][j][1]) * (v[i][jp][1] - v[i][j][1]))
                                         + Math.sqrt((v[i][jm][0] - v[i][j][0]) * (v[i][jm][0] - v[i][j][0])
                            + (v[i][jm][1] - v[i][j][1]) * (v[i][jm][1] - v[i][j][1]));

                    a[i][j] *= (length_etabar / length_eta);
                    c[i][j] *= (length_csibar / length_csi);
                }
            }

            for (i = 0; i < imx; i++) {
                for (j = 0; j < jmx; j++) {
                    for (n = 0; n < nmax; n++) {
                        vold[i][j][n] = v[i][j][n];
                    }
                }
            }

            for (i = 0; i < imx - 1; i++) {
                for (j = 1; j < jmx - 1; j++) {

                    double aloc = a[i][j];
                    double bloc = b[i][j];
                    double cloc = c[i][j];
                    double denom = 2. * (aloc + cloc);

                    ip = i + 1;
                    im = i - 1;
                    ip = (ip <= (imx - 1)) ? ip : 1;
                    im = (im >= 0) ? im : (imx - 2);

                    jp = j + 1;
                    jm = j - 1;

                    for (n = 0; n < nmax; n++) {
                        rxy[n] = (aloc * (vold[ip][j][n] + vold[im][j][n] + phi[i][j] * 0.5 * (vold[ip][j][n] - vold[im][j][n]))
                                + cloc * (vold[i][jp][n] + vold[i][jm][n] + psi[i][j] * 0.5 * (vold[i][jp][n] - vold[i][jm][n])) - 0.5
                                * bloc * (vold[ip][jp][n] + vold[im][jm][n] - vold[ip][jm][n] - vold[im][jp][n])) / denom - vold[i][j][n];

                        v[i][j][n] += omegaloc * rxy[n];
                        err_norm[n] += rxy[n] * rxy[n];
                    }
                }
            }

            // re-assign periodic node
            for (j = 1; j < jmx - 1; j++) {
                for (n = 0; n < nmax; n++) {
                    v[imx - 1][j][n] = v[0][j][n];
                }
            }

            for (n = 0; n < nmax; n++) {
                err_norm[n] = Math.sqrt(err_norm[n]);
            }

            if (err_norm[0] < conv_crit && err_norm[1] < conv_crit) {
                return;
            }

        }
    }

    void assignALMfront(double[] p_curr) {
        int n;
        double dist_loc, dist_min;
        double[] p1 = new double[2];
        double[] p2 = new double[2];

        if (nfront <= 0) return;
        dist_min = 1.e10;
        int nf_near = 0;
        for (int nf = 0; nf < nfront; nf++) {
            for (int ie = 0; ie < frontNedge[nf]; ie++) {
                int ne = frontEdgeIndex[nf][ie];

                for (n = 0; n < 2; n++) {
                    p1[n] = nodeValue[edgeNodeIndex[ne][0]][n];
                }

                //distance
                dist_loc = 0.;
                for (n = 0; n < 2; n++)
                    dist_loc += Math.pow((p1[n] - p_curr[n]), 2);

                if (dist_loc < dist_min) {
                    dist_min = dist_loc;
                    nf_near = nf;
                }
            }
        }

        frontALM[nf_near] = (frontALM[nf_near]) ? false : true;
    }

    void tfi2d(int imax, int jmax, double[][] a1, double[][] a2, double[][] b1, double[][] b2, double[][][] sg) {
        double csi, eta;
        double[] fai = new double[2];
        double[] psi = new double[2];

        for (int i = 0; i < imax; i++) {
            for (int j = 0; j < jmax; j++) {
                csi = (double) i / (imax - 1);
                eta = (double) j / (jmax - 1);
                if (i == 0) {
                    csi = 0.;
                }
                if (i == imax - 1) {
                    csi = 1.;
                }
                if (j == 0) {
                    eta = 0.;
                }
                if (j == jmax - 1) {
                    eta = 1.;
                }
                fai[0] = 1. - (csi);
                fai[1] = csi;
                psi[0] = 1. - (eta);
                psi[1] = eta;

                for (int n = 0; n < 2; n++) {
                    sg[i][j][n] = (fai[0] * a1[j][n] + fai[1] * a2[j][n]) + (psi[0] * b1[i][n] + psi[1] * b2[i][n]) - (fai[0] * psi[0] * a1[0][n] + +fai[0] * psi[1] * a1[jmax - 1][n] + fai[1] * psi[0] * a2[0][n] + fai[1]
                            * psi[1] * a2[jmax - 1][n]);
                }

            }
        }
    }

    void tfi2dScalar(int imax, int jmax, double[] a1, double[] a2, double[] b1, double[] b2, double[][] sg) {
        double csi, eta;
        double[] fai = new double[2];
        double[] psi = new double[2];

        for (int i = 0; i < imax; i++) {
            for (int j = 0; j < jmax; j++) {
                csi = (double) i / (imax - 1);
                eta = (double) j / (jmax - 1);
                if (i == 0) {
                    csi = 0.;
                }
                if (i == imax - 1) {
                    csi = 1.;
                }
                if (j == 0) {
                    eta = 0.;
                }
                if (j == jmax - 1) {
                    eta = 1.;
                }
                fai[0] = 1. - (csi);
                fai[1] = csi;
                psi[0] = 1. - (eta);
                psi[1] = eta;


                sg[i][j] = (fai[0] * a1[j] + fai[1] * a2[j]) + (psi[0] * b1[i] + psi[1] * b2[i]) - (fai[0] * psi[0] * a1[0] + +fai[0] * psi[1] * a1[jmax - 1] + fai[1] * psi[0] * a2[0] + fai[1] * psi[1] * a2[jmax
                        - 1]);

            }
        }
    }

    void selectGeometryTransform(double[] p1, double[] p2) {
        int i, j, k;
        int i_cur;
        int[] igeomSelectedTmp;

        boolean point_inbox, already_inlist;

        double[] vec = new double[2];

        for (int ng = 0; ng < ngeomdata; ng++) {
            point_inbox = false;
            for (j = 0; j < geomdata[ng].nObject; j++) {
                for (k = 0; k < 3; k++) {

                    if (k == 0) {
                        vec[0] = geomdata[ng].v0[j][0];
                        vec[1] = geomdata[ng].v0[j][1];
                    } else if (k == 1) {
                        vec[0] = geomdata[ng].v1[j][0];
                        vec[1] = geomdata[ng].v1[j][1];
                    } else {
                        vec[0] = geomdata[ng].v2[j][0];
                        vec[1] = geomdata[ng].v2[j][1];
                    }

                    if ((p1[0] - vec[0]) * (p2[0] - vec[0]) <= 0 && ((p1[1] - vec[1]) * (p2[1] - vec[1]) <= 0)) {
                        point_inbox = true;
                        break;
                    }
                }

                if (point_inbox) {
                    break;
                }
            }

            if (point_inbox) {
                already_inlist = false;

                for (i = 0; i < ngeomSelected; i++) {
                    if (igeomSelected[i] == ng) already_inlist = true;
                }

                if (already_inlist) {
                    i_cur = -1;
                    //determine location within igeomSelected
                    for (i = 0; i < ngeomSelected; i++) {
                        if (igeomSelected[i] == ng) {
                            i_cur = i;
                            break;
                        }
                    }

                    //delete in igeomSelected
                    for (i = i_cur; i < ngeomSelected - 1; i++) {
                        igeomSelected[i] = igeomSelected[i + 1];
                    }

                    ngeomSelected--;

                } else {
                    igeomSelectedTmp = new int[ngeomSelected];

                    //copy temp igeomSelected
                    for (i = 0; i < ngeomSelected; i++) {
                        igeomSelectedTmp[i] = igeomSelected[i];
                    }

                    //re-allocate igeomSelected
                    igeomSelected = new int[ngeomSelected + 1];

                    //copy again
                    for (i = 0; i < ngeomSelected; i++) {
                        igeomSelected[i] = igeomSelectedTmp[i];
                    }

                    igeomSelected[ngeomSelected] = ng;
                    ngeomSelected++;
                }
            }
        }
    }

    void applyGeometryTransform() {
        int ng;
        double[] vec = new double[2];
        double radius, angle;

        if (ngeomSelected == 0) return;


        // transform selected geometries
        for (int i = 0; i < ngeomSelected; i++) {
            ng = igeomSelected[i];

            for (int j = 0; j < geomdata[ng].nObject; j++) {
                for (int k = 0; k < 3; k++) {

                    if (k == 0) {
                        // translate
                        vec[0] = geomdata[ng].v0[j][0] - geomRot_cent[0];
                        vec[1] = geomdata[ng].v0[j][1] - geomRot_cent[1];
                    } else if (k == 1) {
                        vec[0] = geomdata[ng].v1[j][0] - geomRot_cent[0];
                        vec[1] = geomdata[ng].v1[j][1] - geomRot_cent[1];
                    } else {
                        vec[0] = geomdata[ng].v2[j][0] - geomRot_cent[0];
                        vec[1] = geomdata[ng].v2[j][1] - geomRot_cent[1];
                    }

                    // decompose to R, A
                    radius = Math.sqrt(Math.pow(vec[0], 2) + Math.pow(vec[1], 2));
                    angle = Math.atan2(vec[1], vec[0]);

                    // add rotation angle & re-composite
                    if (k == 0) {
                        geomdata[ng].v0[j][0] = radius * Math.cos(angle + geomRot_ang / 180. * Math.PI);
                        geomdata[ng].v0[j][1] = radius * Math.sin(angle + geomRot_ang / 180. * Math.PI);
                    } else if (k == 1) {
                        geomdata[ng].v1[j][0] = radius * Math.cos(angle + geomRot_ang / 180. * Math.PI);
                        geomdata[ng].v1[j][1] = radius * Math.sin(angle + geomRot_ang / 180. * Math.PI);
                    } else {
                        geomdata[ng].v2[j][0] = radius * Math.cos(angle + geomRot_ang / 180. * Math.PI);
                        geomdata[ng].v2[j][1] = radius * Math.sin(angle + geomRot_ang / 180. * Math.PI);
                    }

                    // translate back
                    if (k == 0) {
                        geomdata[ng].v0[j][0] += geomRot_cent[0];
                        geomdata[ng].v0[j][1] += geomRot_cent[1];
                    } else if (k == 1) {
                        geomdata[ng].v1[j][0] += geomRot_cent[0];
                        geomdata[ng].v1[j][1] += geomRot_cent[1];
                    } else {
                        geomdata[ng].v2[j][0] += geomRot_cent[0];
                        geomdata[ng].v2[j][1] += geomRot_cent[1];
                    }

                    // translate
                    if (k == 0) {
                        geomdata[ng].v0[j][0] += geomTran[0];
                        geomdata[ng].v0[j][1] += geomTran[1];
                    } else if (k == 1) {
                        geomdata[ng].v1[j][0] += geomTran[0];
                        geomdata[ng].v1[j][1] += geomTran[1];
                    } else {
                        geomdata[ng].v2[j][0] += geomTran[0];
                        geomdata[ng].v2[j][1] += geomTran[1];
                    }

                    // scaling
                    if (k == 0) {
                        geomdata[ng].v0[j][0] *= geomScale[0];
                        geomdata[ng].v0[j][1] *= geomScale[1];
                    } else if (k == 1) {
                        geomdata[ng].v1[j][0] *= geomScale[0];
                        geomdata[ng].v1[j][1] *= geomScale[1];
                    } else {
                        geomdata[ng].v2[j][0] *= geomScale[0];
                        geomdata[ng].v2[j][1] *= geomScale[1];
                    }
                }
            }
        }

        // deselect all
        ngeomSelected = 0;
    }

    void applyGeometryDelete() {
        if (ngeomSelected == 0) return;

        // delete selected geometries
        for (int i = 0; i < ngeomSelected; i++) {
            int ng = igeomSelected[i];

            deleteSingleGeometry(ng);

            // shift later selected indices down after the removal
            for (int iLater = i + 1; iLater < ngeomSelected; iLater++) {
                if (igeomSelected[iLater] >= ng) igeomSelected[iLater]--;
            }
        }

        // deselect all
        ngeomSelected = 0;
    }

    /**
     * Removes geometry ng by moving each later geometry down one slot, whole; the last slot keeps
     * a stale reference beyond the new ngeomdata.
     */
    void deleteSingleGeometry(int ng) {
        double[] vec = new double[2];

        for (int i = ng; i < ngeomdata - 1; i++) {
            geomdata[i] = geomdata[i + 1];
        }

        ngeomdata--;
    }

    public boolean check2DBCData_assignedOK() {
        // every boundary edge group must have a boundary type assigned
        for (int i = 0; i < nBEG; i++) {
            if (iBEG[i].boundaryTypeValue == 0) return false;
        }

        return true;
    }
}
