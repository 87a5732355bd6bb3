package result;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.StreamTokenizer;

public class UnstructuredMesh
{
    public int nnode, nedge, nelmt, nfront;
    double[][] nodeValue; //NNODE X 2
    int[][] edgeNodeIndex; //NEDGE X 2
    double[] edgeLength;
    int[] edgeLengthOrder;
    int[] frontNedge, frontEdgeIndex[]; //NFRONT X NEDGE
    int[][] elmtNodeIndex; //NELEM X 4
    double[] dataMax, dataMin;
    int[] dataBlanking;
    int NEIGHBOR_MAX, elmtNeighborElmt[][];
    int nbound_zone, ibound_zone[];
    boolean nodeOnBoundary[]; 
    int nodeNeighborNodeI[][], nodeNeighborNodeN[];
    boolean connectivityFound;
    boolean pureAdvance, adaptiveAdvDistance;
    double ALMds_first, ALMratio;
    int ALMlayers;    
    boolean frontALM[];
    boolean ALMactive, ALMEndCap;

    int ngeomdata;
    GeometryData[] geomdata;
    BackgroundGrid bgrid;
    int ngeomSelected, igeomSelected[];
    double geomRot_cent[]=new double[3],geomRot_ang;
    double geomTran[]=new double[3],geomScale[]=new double[3];

    FileReader rd;
    StreamTokenizer st;    
    FileWriter fw;
    int max_nnode, max_nedge, max_nelmt, max_nfront;
    int curr_ne, curr_nf;
    boolean structuredGridAvailable;
    int imax_p3d, jmax_p3d;
    double[][][] sgrid_p3d;    
    GeometryDBobject geomDBo;
    int nBEG, nEdges;
    BoundaryEdgeGroup[] iBEG;
    int pickedBoundaryNode=-1;
    int pickedBoundaryEdgeHead=-1;
    int pickedBoundaryEdgeTail=-1;
    GeometryOperation geomOp;
    boolean DelaunayTest;

    void UnstructuredMesh() {}

    void initialAllocation() {
	  // max_nelmt starts at 1 and max_nfront at 2, so these tables grow from their first use.
	  max_nnode=10000; max_nedge=10000; max_nelmt=1; max_nfront=2;
	  nodeValue=new double[max_nnode][2];
	  nodeOnBoundary=new boolean[max_nnode];
	  edgeNodeIndex=new int[max_nedge][2];
	  edgeLength=new double[max_nedge]; edgeLengthOrder=new int[max_nedge];
	  frontNedge=new int[max_nfront]; frontALM=new boolean[max_nfront];
          frontEdgeIndex=new int[max_nfront][max_nedge];
	  elmtNodeIndex=new int[max_nelmt][4];
	  dataMin=new double[3]; dataMax=new double[3];
	  // curr_ne and curr_nf start at -1, below any valid index.
	  nnode=0; nedge=0; nfront=0; nelmt=0; curr_ne=-1; curr_nf=-1;
          NEIGHBOR_MAX=10; connectivityFound=false; 
          ALMactive=false; ALMEndCap=false; pureAdvance=false;
          adaptiveAdvDistance=false;
          structuredGridAvailable=false;
          DelaunayTest=false;
          // geomDBo can be null before any geometry is loaded, hence the check.
          if(geomDBo!=null) geomDBo.n_objects=0; //reset geom Obj info
    }

    void additionalAllocationNode(int nnode_new) {
        int i;
	// Grows once per call, only when nnode_new reaches max_nnode-1, so one slot is always left
	// spare. A single call adds at most one growth step, and nnode_new must not exceed the old
	// max_nnode or the copy below reads past the old arrays.
	if(nnode_new>=max_nnode-1) {
		double[][] nodeValueTmp=new double[max_nnode][2];
		boolean[] nodeOnBoundaryTmp=new boolean[max_nnode];
                // Only the first nnode_new entries are carried over; slots beyond them come back
                // as 0 and false in the new arrays.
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

    void additionalAllocationEdge(int nedge_new) {
        int i,j;
	// Same trigger and growth rule as for nodes, but nedge_new entries are copied instead of
	// nnode_new.
	if(nedge_new>=max_nedge-1) {
                int[][] edgeNodeIndexTmp=new int[max_nedge][2];
                double[] edgeLengthTmp=new double[max_nedge];
                int[] edgeLengthOrderTmp=new int[max_nedge];
		// The second dimension of frontEdgeIndex is sized by max_nedge, so every edge growth must
		// rebuild it too, or front edge lists could no longer hold every edge index.
		int[][] frontEdgeIndexTmp=new int[max_nfront][max_nedge];
                for(i=0;i<nedge_new;i++) {
			edgeNodeIndexTmp[i][0]=edgeNodeIndex[i][0];
			edgeNodeIndexTmp[i][1]=edgeNodeIndex[i][1];
                        edgeLengthTmp[i]=edgeLength[i];
                        edgeLengthOrderTmp[i]=edgeLengthOrder[i];
		}
		// Only the first frontNedge[nf] entries of each live front are kept; unused fronts and
		// tails start zeroed.
		for(int nf=0;nf<nfront;nf++) 
                   for(j=0;j<frontNedge[nf];j++) 
			frontEdgeIndexTmp[nf][j]=frontEdgeIndex[nf][j];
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
     * Checks the current counts of nodes, fronts, edges and elements in turn and grows each table
     * at most one step. Callers should call it after each increment so no count passes its
     * capacity.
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
	// Fronts grow by a single slot at a time, unlike the other tables.
	if(nfront>=max_nfront-1) {
		int[] frontNedgeTmp=new int[max_nfront];
		boolean[] frontALMTmp=new boolean[max_nfront];
		// Sized with the current max_nedge. If the edge block below also grows, it rebuilds
		// frontEdgeIndex again with the new width and the grown max_nfront.
		int[][] frontEdgeIndexTmp=new int[max_nfront][max_nedge];
		for(int nf=0;nf<nfront;nf++) {
			frontNedgeTmp[nf]=frontNedge[nf];
			frontALMTmp[nf]=frontALM[nf];
                        for(j=0;j<frontNedge[nf];j++) 
				frontEdgeIndexTmp[nf][j]=frontEdgeIndex[nf][j];
		}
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
	// Also copies frontEdgeIndex for every live front, because its rows are reallocated at the new
	// max_nedge width.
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
	// Each element holds four node indices, and all four are copied.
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
}
