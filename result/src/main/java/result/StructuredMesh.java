/*
 * Manages a 2D multi-block structured mesh: raw boundary polylines (DB edges), resampled mesh
 * edges that share their indices, blocks whose sides a1, a2, b1, b2 list mesh-edge indices, and a
 * block communication table. DB edges come from UnstructuredMesh geometry, from splitting a picked
 * edge, or from grids read in Plot3D form and turned into edges by GenerateDefaultDBedges.
 * genStructuredMeshEdges must rerun after any edge or spacing change, since block code reads only
 * i_edges. A new block lives at index n_ssg, one past the counted blocks: prepareAddNewBlock, then
 * addNewEdgeOnCurrentBlock per edge, then checkNewBlockEdgesOK to set edge directions before
 * updateSingleStructuredMesh interpolates its grid.
 */
package result;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;

// Single Structruted Domain:
//   array structure:  xy[imax][jmax][2]

public class StructuredMesh {
	/**
	 * Valid entries of i_db_edges and of the per-edge settings i_edges_imax, i_edges_ds1 and
	 * i_edges_ds2 are 0..n_db_edges-1; addNewDBEdge keeps all four arrays exactly this long.
	 */
	public int n_db_edges; 		// number of edges to generate a specific structured mesh
	/**
	 * Each entry's imax is the point count in use; divideStructuredMeshEdge lowers imax without
	 * shrinking x and y, so loops must stop at imax rather than at the array length.
	 */
	oneDGrid[] i_db_edges;

	/**
	 * genStructuredMeshEdges sets this to n_db_edges, so mesh edge n is the resampled form of DB
	 * edge n and block sides can use one index for both.
	 */
	public int n_edges; 		// number of edges
	oneDGrid[] i_edges;
	/**
	 * Indexed by DB edge; addNewDBEdge defaults it to 11 and genStructuredMeshEdges uses it as the
	 * resampled point count, which in turn sets the segment counts that checkNewBlockEdgesOK
	 * compares.
	 */
	int[] i_edges_imax;			// number of points on each edge
	/**
	 * A value of exactly 0.0 means no clustering at that end; the zero pattern of ds1 and ds2
	 * picks the distribution in genStructuredMeshEdges.
	 */
	double[] i_edges_ds1;		// mesh spacing at start point of the edge
	double[] i_edges_ds2;		// mesh spacing at end point of the edge

	public int n_ssg;				// number of single structured grids
	/**
	 * While a block is being built this holds n_ssg+1 entries, the last being the unfinished
	 * block; loops over finished blocks stop at n_ssg.
	 */
	SingleStructuredGrid2D[] i_ssg;	// array of single structured grids

	/**
	 * Both set together by findNearestDBedgeNode and both -1 when nothing was found; read by
	 * divideStructuredMeshEdge, addNewEdgeOnCurrentBlock and the boundary-condition methods, so a
	 * new pick must come before each of those calls.
	 */
	int pickedDBNode;
	int pickedDBEdge;

	// For grid generation
	GeometryOperation geomOp;

	/**
	 * Only 0 gives linear TFI at generation; every other value, 2 and 3 included, generates with
	 * arclength TFI and differs only in the icontrol chosen by smoothMultipleStructuredMesh.
	 */
	int GridAlgorithm = 1;	// 0: linear TFI, 1: arclength TFI, 2: Elliptic Thompson, 3: Elliptic Sorenson
	
	// For defining block edges
	int curr_BlockEdgeAssign_on = 1;  // current selection of current block edge assignment
	boolean blockEdgeAssign_active = false;
	
	// block communication map, 12 entries per row
	int MPIMAP_MAX = 100;
	/**
	 * Rows in use in i_mpimap; addNewBC_mpimap writes rows n_mpimap and n_mpimap+1 and adds 2, so
	 * the fixed 100-row table holds 50 shared edges.
	 */
	int n_mpimap;
	/**
	 * Row layout as filled by addNewBC_mpimap: [0] host block, [1] guest block, [2..5] host i
	 * start, j start, i end, j end, [6] host-side sign, [7] guest-side sign, [8..11] guest range
	 * in the same order as the host range.
	 */
	int[][]i_mpimap = new int[MPIMAP_MAX][12];
	
	/**
	 * Kept as fields so the I/O methods can close them in their finally blocks; each call replaces
	 * them.
	 */
	FileReader rd;
	StreamTokenizer st;
	FileWriter fw;
	
	void StructuredMesh() {
	}
			
	/**
	 * Resets only the counts; arrays stay allocated, but every loop is bounded by a count, so old
	 * contents are ignored and old mpimap rows get overwritten.
	 */
	void initialize() {
		n_db_edges = 0;
		n_edges = 0;
		n_ssg = 0;
		n_mpimap = 0;
	}
	
	/**
	 * Appends polyline vp (np rows of x,y) as a new DB edge at index n_db_edges and grows the
	 * parallel setting arrays by one. Existing edges are deep-copied into new oneDGrid objects, so
	 * references held to old entries are no longer part of the list. Example: with 3 edges, the
	 * call fills index 3 and leaves n_db_edges at 4.
	 */
	void addNewDBEdge(int np, double[][] vp) {
		int n;
		int i;
		int imax_default=11;
		
		if(n_db_edges>0) {
			// keep the old one
			oneDGrid[] i_db_keep = new oneDGrid[n_db_edges];
			int[] i_edges_imax_keep = new int[n_db_edges];
			double[] i_edges_ds1_keep = new double[n_db_edges];
			double[] i_edges_ds2_keep = new double[n_db_edges];
			// Copies only the first imax points of each edge, so an edge shortened by
			// divideStructuredMeshEdge comes out with arrays exactly imax long.
			for(n=0; n<n_db_edges; n++) {
				// copy
				i_db_keep[n] = new oneDGrid();
				i_db_keep[n].imax = i_db_edges[n].imax;
				i_db_keep[n].x = new double[i_db_edges[n].imax];
				i_db_keep[n].y = new double[i_db_edges[n].imax];
				for(i=0; i<i_db_edges[n].imax; i++) {
					i_db_keep[n].x[i] = i_db_edges[n].x[i];
					i_db_keep[n].y[i] = i_db_edges[n].y[i];
				}
				i_edges_imax_keep[n] = i_edges_imax[n];
				i_edges_ds1_keep[n] = i_edges_ds1[n];
				i_edges_ds2_keep[n] = i_edges_ds2[n];
			}
			// add one
			i_db_edges = new oneDGrid[n_db_edges+1];
			// Arrays grow by exactly one per call, so every earlier point is copied again on each
			// addition.
			i_edges_imax = new int[n_db_edges+1];
			i_edges_ds1 = new double[n_db_edges+1];
			i_edges_ds2 = new double[n_db_edges+1];
			for(n=0; n<n_db_edges; n++) {
				// copy
				i_db_edges[n] = new oneDGrid();
				i_db_edges[n].imax = i_db_keep[n].imax;
				i_db_edges[n].x = new double[i_db_keep[n].imax];
				i_db_edges[n].y = new double[i_db_keep[n].imax];
				for(i=0; i<i_db_keep[n].imax; i++) {
					i_db_edges[n].x[i] = i_db_keep[n].x[i];
					i_db_edges[n].y[i] = i_db_keep[n].y[i];
				}
				i_edges_imax[n] = i_edges_imax_keep[n];
				i_edges_ds1[n] = i_edges_ds1_keep[n];
				i_edges_ds2[n] = i_edges_ds2_keep[n];
			}
			// add new one
			i_db_edges[n_db_edges] = new oneDGrid();
			i_db_edges[n_db_edges].imax = np;
			i_db_edges[n_db_edges].x = new double[np];
			i_db_edges[n_db_edges].y = new double[np];
			for(i=0; i<np; i++) {
				i_db_edges[n_db_edges].x[i] = vp[i][0];
				i_db_edges[n_db_edges].y[i] = vp[i][1];
			}
			// The default of 11 points with both spacings 0.0 means genStructuredMeshEdges
			// resamples the new edge evenly until these settings are changed.
			i_edges_imax[n_db_edges] = imax_default;
			i_edges_ds1[n_db_edges] = 0.0;
			i_edges_ds2[n_db_edges] = 0.0;
		}
		else {
			// simple add
			n_db_edges = 0;
			
			// Reached when no edge exists yet (count 0 or below); the count is forced to 0 so the
			// new edge lands at index 0 and all four arrays start with length 1.
			i_db_edges = new oneDGrid[n_db_edges+1];
			i_db_edges[n_db_edges] = new oneDGrid();
			i_db_edges[n_db_edges].imax = np;
			i_db_edges[n_db_edges].x = new double[np];
			i_db_edges[n_db_edges].y = new double[np];
			for(i=0; i<np; i++) {
				i_db_edges[n_db_edges].x[i] = vp[i][0];
				i_db_edges[n_db_edges].y[i] = vp[i][1];
			}
			
			i_edges_imax = new int[n_db_edges+1];
			i_edges_ds1 = new double[n_db_edges+1];
			i_edges_ds2 = new double[n_db_edges+1];
			i_edges_imax[n_db_edges] = imax_default;
			i_edges_ds1[n_db_edges] = 0.0;
			i_edges_ds2[n_db_edges] = 0.0;
		}
		
		// Incremented last so the index used above equals the old count.
		n_db_edges++;
	}
	
	/**
	 * Rebuilds the DB edge list from every geometry object of usm, one edge per object except
	 * rectangles (types 8 and 9), which give four. Curves are sampled densely (401 points for
	 * circles and arcs, up to 3001 for ellipses and NACA airfoils, the database size for type 19)
	 * and are later resampled by genStructuredMeshEdges. Any other type becomes the straight
	 * segment v1 to v2. Returns with the list untouched when usm has no geometry data.
	 */
	public void copyUSMfrontsToSTMedges(UnstructuredMesh usm) {
		int ng;
		int i;
		
		if(usm.ngeomdata<=0) {
			return;
		}
		
		double[] cent = new double[2];
		// convert geometry objects to DB edges
		n_db_edges = 0;
		for(ng=0; ng<usm.ngeomdata; ng++) {
			for(i=0; i<usm.geomdata[ng].nObject; i++) {
				// Corners come from the per-coordinate min and max of the two given corners.
				// Example v1=(2,5), v2=(0,1): type 8 orders them (0,1),(0,5),(2,5),(2,1) and type
				// 9 orders them (0,1),(2,1),(2,5),(0,5), so the two types walk the rectangle in
				// opposite senses.
				if(usm.geomdata[ng].objectType[i]==8 || usm.geomdata[ng].objectType[i]==9) {
					// Regular and Inverted Rectangle
					double[][] pcorner = new double[4][2];
					// original corner points must be sorted first
					if(usm.geomdata[ng].objectType[i]==8) {
						// regular
						pcorner[0][0] = usm.geomdata[ng].v1[i][0]<usm.geomdata[ng].v2[i][0] ? usm.geomdata[ng].v1[i][0] : usm.geomdata[ng].v2[i][0];
						pcorner[0][1] = usm.geomdata[ng].v1[i][1]<usm.geomdata[ng].v2[i][1] ? usm.geomdata[ng].v1[i][1] : usm.geomdata[ng].v2[i][1];
						pcorner[3][0] = usm.geomdata[ng].v1[i][0]>usm.geomdata[ng].v2[i][0] ? usm.geomdata[ng].v1[i][0] : usm.geomdata[ng].v2[i][0];
						pcorner[3][1] = usm.geomdata[ng].v1[i][1]<usm.geomdata[ng].v2[i][1] ? usm.geomdata[ng].v1[i][1] : usm.geomdata[ng].v2[i][1];
						pcorner[2][0] = usm.geomdata[ng].v1[i][0]>usm.geomdata[ng].v2[i][0] ? usm.geomdata[ng].v1[i][0] : usm.geomdata[ng].v2[i][0];
						pcorner[2][1] = usm.geomdata[ng].v1[i][1]>usm.geomdata[ng].v2[i][1] ? usm.geomdata[ng].v1[i][1] : usm.geomdata[ng].v2[i][1];
						pcorner[1][0] = usm.geomdata[ng].v1[i][0]<usm.geomdata[ng].v2[i][0] ? usm.geomdata[ng].v1[i][0] : usm.geomdata[ng].v2[i][0];
						pcorner[1][1] = usm.geomdata[ng].v1[i][1]>usm.geomdata[ng].v2[i][1] ? usm.geomdata[ng].v1[i][1] : usm.geomdata[ng].v2[i][1];
					}
					else {
						// inverted
						pcorner[0][0] = usm.geomdata[ng].v1[i][0]<usm.geomdata[ng].v2[i][0] ? usm.geomdata[ng].v1[i][0] : usm.geomdata[ng].v2[i][0];
						pcorner[0][1] = usm.geomdata[ng].v1[i][1]<usm.geomdata[ng].v2[i][1] ? usm.geomdata[ng].v1[i][1] : usm.geomdata[ng].v2[i][1];
						pcorner[1][0] = usm.geomdata[ng].v1[i][0]>usm.geomdata[ng].v2[i][0] ? usm.geomdata[ng].v1[i][0] : usm.geomdata[ng].v2[i][0];
						pcorner[1][1] = usm.geomdata[ng].v1[i][1]<usm.geomdata[ng].v2[i][1] ? usm.geomdata[ng].v1[i][1] : usm.geomdata[ng].v2[i][1];
						pcorner[2][0] = usm.geomdata[ng].v1[i][0]>usm.geomdata[ng].v2[i][0] ? usm.geomdata[ng].v1[i][0] : usm.geomdata[ng].v2[i][0];
						pcorner[2][1] = usm.geomdata[ng].v1[i][1]>usm.geomdata[ng].v2[i][1] ? usm.geomdata[ng].v1[i][1] : usm.geomdata[ng].v2[i][1];
						pcorner[3][0] = usm.geomdata[ng].v1[i][0]<usm.geomdata[ng].v2[i][0] ? usm.geomdata[ng].v1[i][0] : usm.geomdata[ng].v2[i][0];
						pcorner[3][1] = usm.geomdata[ng].v1[i][1]>usm.geomdata[ng].v2[i][1] ? usm.geomdata[ng].v1[i][1] : usm.geomdata[ng].v2[i][1];
					}
					
					// make 4 straight edges
					for(int ie=0; ie<4; ie++) {
						// ie2 wraps to 0, so the fourth edge runs from corner 3 back to corner 0;
						// the four edges are separate DB edges that share corners only by
						// coordinates.
						int ie2 = ie+1<4 ? ie+1 : 0;
						
						int npnew = 0;
						int npold = 2;
						double[][] vpold = new double[npold][2];
						vpold[0][0] = pcorner[ie][0];
						vpold[0][1] = pcorner[ie][1];
						vpold[1][0] = pcorner[ie2][0];
						vpold[1][1] = pcorner[ie2][1];
						
						// add new edges
						addNewDBEdge(npold, vpold);
					}
				}
				else {
					int npnew = 0;
	
					if(usm.geomdata[ng].objectType[i]==1) {
						// The outward and inward circle generators fill all 401 rows, which are
						// passed on as they are.
						int npold = 401;
						double[][] vpold = new double[npold][2];
						usm.genOutwardCircle(usm.geomdata[ng].v1[i], usm.geomdata[ng].v2[i], npold, vpold);
						// add new edges
						addNewDBEdge(npold, vpold);
					}
					else if(usm.geomdata[ng].objectType[i]==2) {
						int npold = 401;
						double[][] vpold = new double[npold][2];
						usm.genInwardCircle(usm.geomdata[ng].v1[i], usm.geomdata[ng].v2[i], npold, vpold);
						// add new edges
						addNewDBEdge(npold, vpold);
					}
					else if(usm.geomdata[ng].objectType[i]==3) {
						// if straight
						int npold = 2;
						// A straight segment is stored as its two end points only;
						// findNearestDBedgeNode treats any two-point edge as a line and reports
						// node 0, so such an edge cannot be split.
						double[][] vpold = new double[npold][2];
						vpold[0][0] = usm.geomdata[ng].v1[i][0];
						vpold[0][1] = usm.geomdata[ng].v1[i][1];
						vpold[1][0] = usm.geomdata[ng].v2[i][0];
						vpold[1][1] = usm.geomdata[ng].v2[i][1];
						// add new edges
						addNewDBEdge(npold, vpold);
					}
					else if(usm.geomdata[ng].objectType[i]==4) {
						// if arc
						int npold = 401;
						// Arcs also pass the object's v_scalar and v0 to the generator.
						double[][] vpold = new double[npold][2];
						usm.genArcData(usm.geomdata[ng].v1[i], usm.geomdata[ng].v2[i], usm.geomdata[ng].v_scalar[i], usm.geomdata[ng].v0[i], npold, vpold);
						// add new edges
						addNewDBEdge(npold, vpold);
					}
					else if(usm.geomdata[ng].objectType[i]==5) {
						// Ellipses get 3001 sample points, more than circles and arcs.
						int npold = 3001;
						double[][] vpold = new double[npold][2];
						usm.genOutwardEllipse(usm.geomdata[ng].v1[i], usm.geomdata[ng].v2[i], npold, vpold);
						// add new edges
						addNewDBEdge(npold, vpold);
					}
					else if(usm.geomdata[ng].objectType[i]==6) {
						int npold = 3001;
						double[][] vpold = new double[npold][2];
						usm.genInwardEllipse(usm.geomdata[ng].v1[i], usm.geomdata[ng].v2[i], npold, vpold);
						// add new edges
						addNewDBEdge(npold, vpold);
					}
					else if(usm.geomdata[ng].objectType[i]==7) {
						// NACA airfoil
						int npold = 3001;
						double[][] vpold = new double[npold][2];
						// The generator returns how many rows it filled, which can be below 3001;
						// only that many rows are copied by addNewDBEdge.
						npold = usm.genAirfoilData(usm.geomdata[ng].v1[i], usm.geomdata[ng].v2[i], npold, vpold,	usm.geomdata[ng].NACA[i]);
						// add new edges
						addNewDBEdge(npold, vpold);
					}
					else if(usm.geomdata[ng].objectType[i]==19) {
						// airfoil from the geometry database
						int npold = usm.geomDBo.imax[usm.geomdata[ng].dbobject[i]];
						// The buffer is sized from the database object's point count, and npold is
						// replaced by the count the generator reports.
						double[][] vpold = new double[npold][2];
						npold = usm.genDBAirfoilData(usm.geomdata[ng].v1[i], usm.geomdata[ng].v2[i], npold, vpold, usm.geomdata[ng].dbobject[i]);
						// add new edges
						addNewDBEdge(npold, vpold);
					}
					else {
						// Fallback for every other object type: a straight segment from v1 to v2.
						int npold = 2;
						double[][] vpold = new double[npold][2];
						vpold[0][0] = usm.geomdata[ng].v1[i][0];
						vpold[0][1] = usm.geomdata[ng].v1[i][1];
						vpold[1][0] = usm.geomdata[ng].v2[i][0];
						vpold[1][1] = usm.geomdata[ng].v2[i][1];
						// add new edges
						addNewDBEdge(npold, vpold);
					}
				}
				
			}
		}
	}
	
	/**
	 * Rebuilds i_edges from scratch, one mesh edge per DB edge at the same index, by resampling
	 * each DB polyline to i_edges_imax[n] points with a distribution chosen from i_edges_ds1[n]
	 * and i_edges_ds2[n]. Earlier i_edges objects are dropped, so block sides that refer to them
	 * by index see the new points on the next update.
	 */
	public void genStructuredMeshEdges() {
		int n;
		int i;
		if(geomOp==null) geomOp = new GeometryOperation();
		
		// first copy _db_edges to _edges
		n_edges = n_db_edges;
		i_edges = new oneDGrid[n_edges];

		for(n=0; n<n_edges; n++) {
			// synchronize i_db_edges with old abold[i][2]
			double[][] abold = new double[i_db_edges[n].imax][2];
			for(i=0; i<i_db_edges[n].imax; i++) {
				abold[i][0] = i_db_edges[n].x[i];
				abold[i][1] = i_db_edges[n].y[i];
			}
			
			// generate mesh vertices
			double[][] abnew = new double[i_edges_imax[n]][2];
			// Exact zero tests pick one of four cases: neither set gives even spacing, only ds1
			// gives exponential stretching from the start (direction 1), only ds2 from the end
			// (direction -1), both give a two-sided Vinokur distribution. Any nonzero value,
			// however small, switches the case.
			if(i_edges_ds1[n]==0.0 && i_edges_ds2[n]==0.0) {
				// even spacing
				geomOp.gimmeNewEvenDist(2, i_db_edges[n].imax, abold, i_edges_imax[n], abnew);
			}
			else if(i_edges_ds1[n]!=0.0 &&  i_edges_ds2[n]==0.0) {
				// exponential spacing from the start point, ds1
				geomOp.gimmeExponentialStretchDist(2, i_db_edges[n].imax, abold, i_edges_imax[n], abnew,  i_edges_ds1[n], 1);
			}
			else if(i_edges_ds1[n]==0.0 &&  i_edges_ds2[n]!=0.0) {
				// exponential spacing from the end point, ds2
				geomOp.gimmeExponentialStretchDist(2, i_db_edges[n].imax, abold, i_edges_imax[n], abnew,  i_edges_ds2[n], -1);
			}
			else {
				// stretched spacing, both ds1 and ds2
				geomOp.gimmeNewVinokurDist(2, i_db_edges[n].imax, abold, i_edges_imax[n], abnew,  i_edges_ds1[n], i_edges_ds2[n]);
			}
			
			// copy to oneDGrid
			i_edges[n] = new oneDGrid();
			// The resampled count set here is what checkNewBlockEdgesOK and
			// updateSingleStructuredMesh read as the edge length.
			i_edges[n].imax = i_edges_imax[n];
			i_edges[n].setMemory(i_edges[n].imax);
			
			for(i=0; i<i_edges_imax[n]; i++) {
				i_edges[n].x[i] = abnew[i][0];
				i_edges[n].y[i] = abnew[i][1];
			}
		}
	}
	
	/**
	 * Finds the DB edge nearest to p_in and stores it in pickedDBEdge, with the nearest vertex in
	 * pickedDBNode. Edges with other than two points are measured vertex by vertex with Euclidean
	 * distance; two-point edges use distance_Point_to_line_2D and report node 0. With no DB edges
	 * both picks stay -1. Strict less-than keeps the first edge or vertex found on ties.
	 */
	void findNearestDBedgeNode(double[] p_in) {
		double[] v_cur = new double[2];
		double[] v1 = new double[2];
		double[] v2 = new double[2];
		double[] pp = new double[2];
		
		if(geomOp==null) geomOp = new GeometryOperation();

		pickedDBNode = -1;
		pickedDBEdge = -1;
		// Any point closer than 1e10 replaces this start value.
		double dist_min = 10.0e9;
		for(int neg=0; neg<n_db_edges; neg++) {
			// A two-point edge has no interior vertex to split at, so only its line distance
			// matters.
			if(i_db_edges[neg].imax!=2) {
				for(int i=0; i<i_db_edges[neg].imax; i++) {
					v_cur[0] = i_db_edges[neg].x[i];
					v_cur[1] = i_db_edges[neg].y[i];

					double dist_loc = 0.0;
					for(int n=0; n<2; n++) {
						dist_loc += Math.pow(v_cur[n]-p_in[n], 2.0);
					}
					dist_loc = Math.sqrt(dist_loc);
					
					if(dist_loc<dist_min) {
						pickedDBNode = i;
						pickedDBEdge = neg;
						dist_min = dist_loc;
					}
				}
			}
			else {
				// distance to the line
				pp[0] = p_in[0];
				pp[1] = p_in[1];
				v1[0] = i_db_edges[neg].x[0];
				v1[1] = i_db_edges[neg].y[0];
				v2[0] = i_db_edges[neg].x[1];
				v2[1] = i_db_edges[neg].y[1];
				double dist_loc = geomOp.distance_Point_to_line_2D(v1, v2, pp);

				if(dist_loc<dist_min) {
					pickedDBNode = 0;
					pickedDBEdge = neg;
					dist_min = dist_loc;
				}
			}
		}
	}
	
	/**
	 * Splits the picked DB edge at the picked vertex: points from that vertex to the end become a
	 * new DB edge appended at index n_db_edges, and the original keeps points 0 through the
	 * vertex, so the vertex belongs to both. Example: imax=10 and node 4 give a new edge of 6
	 * points (old 4..9) while the original keeps 5 (0..4). Picks at either end, node 0 of
	 * two-point edges, or -1 do nothing. The new edge gets the default 11 points and even spacing;
	 * genStructuredMeshEdges must run afterwards.
	 */
	void divideStructuredMeshEdge() {
		if(pickedDBEdge<0 || pickedDBEdge>=n_db_edges) {
			return;
		}
		if(pickedDBNode<0) {
			 return;
		 }
		
		// only for interior nodes
		if(pickedDBNode!=0 && pickedDBNode<(i_db_edges[pickedDBEdge].imax-1)) {
			int np = i_db_edges[pickedDBEdge].imax-pickedDBNode;
			double[][]vp = new double[np][2];
			for(int i=0; i<np; i++) {
				vp[i][0] = i_db_edges[pickedDBEdge].x[pickedDBNode+i];
				vp[i][1] = i_db_edges[pickedDBEdge].y[pickedDBNode+i];
			}
			// The tail is copied into vp before the call and the original is shortened after it;
			// addNewDBEdge copies every edge into new objects but keeps their order, so
			// pickedDBEdge still names the original. The shortened edge keeps its longer x and y
			// arrays until the next addNewDBEdge.
			addNewDBEdge(np, vp);

			// update original line
			i_db_edges[pickedDBEdge].imax = pickedDBNode+1;
		}

		
	}
	
	
	/**
	 * Makes room for one more block: i_ssg grows to n_ssg+1 entries, the first n_ssg keep their
	 * existing objects by reference and index n_ssg gets a fresh SingleStructuredGrid2D. n_ssg
	 * itself is not changed, which is why the block-assembly methods address the new block as
	 * i_ssg[n_ssg].
	 */
	void prepareAddNewBlock() {
		if(n_ssg>0) {
			// keep the old one
			SingleStructuredGrid2D[] i_ssg_old = new SingleStructuredGrid2D[n_ssg];
			int n;
			for(n=0; n<n_ssg; n++) {
				i_ssg_old[n] = new SingleStructuredGrid2D();
				i_ssg_old[n] = i_ssg[n];
			}
			
			// make one more grids
			i_ssg = new SingleStructuredGrid2D[n_ssg+1];
			// Every slot first gets a new object; the loop below puts the existing blocks back, so
			// only the last slot keeps its fresh object.
			for(n=0; n<n_ssg+1; n++) {
				i_ssg[n] = new SingleStructuredGrid2D();
			}
			
			// copy old grids to first of new
			for(n=0; n<n_ssg; n++) {
				i_ssg[n] = i_ssg_old[n];
			}
			
			
		}
		else{
			// simply add one
			i_ssg = new SingleStructuredGrid2D[n_ssg+1];
			for(int n=0; n<n_ssg+1; n++) {
				i_ssg[n] = new SingleStructuredGrid2D();
			}
		}
	}

	
	/**
	 * Validates the sides of the block at i_ssg[n_ssg] and records, per side, the direction +1 or
	 * -1 in which each listed mesh edge must be walked so consecutive edges join end to start.
	 * Returns 0 when all sides pass, 1 if any side has no segments, 2 if opposite sides differ in
	 * segment count, 3 if two consecutive edges of a side share no end point. Needs current
	 * i_edges, so genStructuredMeshEdges runs first.
	 */
	int checkNewBlockEdgesOK() {
		int i;
		int i2;
		int imax1;
		int imax2;
		double[] v0 = new double[2];
		double[] v1 = new double[2];
		double[] v2 = new double[2];
		double[] v3 = new double[2];
		if(geomOp==null) geomOp = new GeometryOperation();
		
		// count segments on a1
		int nseg_a1 = 0;
		// A side's segment count is the sum of imax-1 over its edges. Example: edges of 11 and 6
		// points give 15 segments, matching an opposite side made of one 16-point edge.
		for(i=0; i<i_ssg[n_ssg].n_edges_on_a1; i++) {
			nseg_a1 += (i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].imax-1);
		}
		// count segments on a2
		int nseg_a2 = 0;
		for(i=0; i<i_ssg[n_ssg].n_edges_on_a2; i++) {
			nseg_a2 += (i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].imax-1);
		}
		// count segments on b1
		int nseg_b1 = 0;
		for(i=0; i<i_ssg[n_ssg].n_edges_on_b1; i++) {
			nseg_b1 += (i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].imax-1);
		}
		// count segments on b2
		int nseg_b2 = 0;
		for(i=0; i<i_ssg[n_ssg].n_edges_on_b2; i++) {
			nseg_b2 += (i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].imax-1);
		}

		// if some edge is not selected yet
		if(nseg_a1==0 || nseg_a2==0 || nseg_b1==0 || nseg_b2==0) {
			// Code 1: at least one side has no edge, or only edges without segments, so the block
			// is not complete yet.
			return(1);
		}
		
		// problem if
		// (1) a1 and a2 is not the same 
		// (2) b1 and b2 is not the same
		// (3) vertex connectivity check
		if(!(nseg_a1==nseg_a2 && nseg_b1==nseg_b2)) {
			// Code 2: a1 and a2 differ in segment count, or b1 and b2 do, e.g. 15 against 14.
			return(2);
		}
		
		// check dir_edges_on_a1[i]
		i_ssg[n_ssg].dir_edges_on_a1[0] = 1;
		// The direction of a single-edge side stays +1. For the first pair both directions come
		// from which end points coincide, tested in this order: end-start gives +1,+1; end-end
		// +1,-1; start-start -1,+1; start-end -1,-1. The first matching test wins when several
		// match.
		if(i_ssg[n_ssg].n_edges_on_a1>1) {
			i = 0;
			{
				i2 = i+1;
				imax1 = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].imax;
				imax2 = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].imax;
				v0[0] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].x[0];
				v0[1] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].y[0];
				v1[0] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].x[imax1-1];
				v1[1] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].y[imax1-1];
				v2[0] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].x[0];
				v2[1] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].y[0];
				v3[0] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].x[imax2-1];
				v3[1] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].y[imax2-1];
				if(geomOp.areThoseSamePoints2D(v1, v2)) {
					i_ssg[n_ssg].dir_edges_on_a1[i] = 1;
					i_ssg[n_ssg].dir_edges_on_a1[i2] = 1;
				}
				else if(geomOp.areThoseSamePoints2D(v1, v3)) {
					i_ssg[n_ssg].dir_edges_on_a1[i] = 1;
					i_ssg[n_ssg].dir_edges_on_a1[i2] = -1;
				}
				else if(geomOp.areThoseSamePoints2D(v0, v2)) {
					i_ssg[n_ssg].dir_edges_on_a1[i] = -1;
					i_ssg[n_ssg].dir_edges_on_a1[i2] = 1;
				}
				else if(geomOp.areThoseSamePoints2D(v0, v3)) {
					i_ssg[n_ssg].dir_edges_on_a1[i] = -1;
					i_ssg[n_ssg].dir_edges_on_a1[i2] = -1;
				}
				else {
					return(3);
				}
			}
			// From the third edge on, only the next edge is unknown: the current edge's outgoing
			// end is its last point when its direction is +1 and its first point otherwise, and
			// the next edge gets +1 if that end is its first point, -1 if its last, else code 3.
			for(i=1; i<i_ssg[n_ssg].n_edges_on_a1-1; i++) {
				i2 = i+1;
				imax1 = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].imax;
				imax2 = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].imax;
				v0[0] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].x[0];
				v0[1] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].y[0];
				v1[0] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].x[imax1-1];
				v1[1] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i]].y[imax1-1];
				v2[0] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].x[0];
				v2[1] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].y[0];
				v3[0] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].x[imax2-1];
				v3[1] = i_edges[i_ssg[n_ssg].i_edges_on_a1[i2]].y[imax2-1];
				if(i_ssg[n_ssg].dir_edges_on_a1[i]==1) {
					if(geomOp.areThoseSamePoints2D(v1, v2)) {
						i_ssg[n_ssg].dir_edges_on_a1[i2] = 1;
					}
					else if(geomOp.areThoseSamePoints2D(v1, v3)) {
						i_ssg[n_ssg].dir_edges_on_a1[i2] = -1;
					}
					else {
						return(3);
					}
				}
				else {
					if(geomOp.areThoseSamePoints2D(v0, v2)) {
						i_ssg[n_ssg].dir_edges_on_a1[i2] = 1;
					}
					else if(geomOp.areThoseSamePoints2D(v0, v3)) {
						i_ssg[n_ssg].dir_edges_on_a1[i2] = -1;
					}
					else {
						return(3);
					}
				}
			}
		}
		
		// check dir_edges_on_a2[i];
		i_ssg[n_ssg].dir_edges_on_a2[0] = 1;
		// Same chaining for side a2, writing dir_edges_on_a2.
		if(i_ssg[n_ssg].n_edges_on_a2>1) {
			i = 0;
			{
				i2 = i+1;
				imax1 = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].imax;
				imax2 = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].imax;
				v0[0] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].x[0];
				v0[1] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].y[0];
				v1[0] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].x[imax1-1];
				v1[1] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].y[imax1-1];
				v2[0] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].x[0];
				v2[1] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].y[0];
				v3[0] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].x[imax2-1];
				v3[1] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].y[imax2-1];
				if(geomOp.areThoseSamePoints2D(v1, v2)) {
					i_ssg[n_ssg].dir_edges_on_a2[i] = 1;
					i_ssg[n_ssg].dir_edges_on_a2[i2] = 1;
				}
				else if(geomOp.areThoseSamePoints2D(v1, v3)) {
					i_ssg[n_ssg].dir_edges_on_a2[i] = 1;
					i_ssg[n_ssg].dir_edges_on_a2[i2] = -1;
				}
				else if(geomOp.areThoseSamePoints2D(v0, v2)) {
					i_ssg[n_ssg].dir_edges_on_a2[i] = -1;
					i_ssg[n_ssg].dir_edges_on_a2[i2] = 1;
				}
				else if(geomOp.areThoseSamePoints2D(v0, v3)) {
					i_ssg[n_ssg].dir_edges_on_a2[i] = -1;
					i_ssg[n_ssg].dir_edges_on_a2[i2] = -1;
				}
				else {
					return(3);
				}
			}
			for(i=1; i<i_ssg[n_ssg].n_edges_on_a2-1; i++) {
				i2 = i+1;
				imax1 = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].imax;
				imax2 = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].imax;
				v0[0] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].x[0];
				v0[1] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].y[0];
				v1[0] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].x[imax1-1];
				v1[1] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i]].y[imax1-1];
				v2[0] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].x[0];
				v2[1] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].y[0];
				v3[0] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].x[imax2-1];
				v3[1] = i_edges[i_ssg[n_ssg].i_edges_on_a2[i2]].y[imax2-1];
				if(i_ssg[n_ssg].dir_edges_on_a2[i]==1) {
					if(geomOp.areThoseSamePoints2D(v1, v2)) {
						i_ssg[n_ssg].dir_edges_on_a2[i2] = 1;
					}
					else if(geomOp.areThoseSamePoints2D(v1, v3)) {
						i_ssg[n_ssg].dir_edges_on_a2[i2] = -1;
					}
					else {
						return(3);
					}
				}
				else {
					if(geomOp.areThoseSamePoints2D(v0, v2)) {
						i_ssg[n_ssg].dir_edges_on_a2[i2] = 1;
					}
					else if(geomOp.areThoseSamePoints2D(v0, v3)) {
						i_ssg[n_ssg].dir_edges_on_a2[i2] = -1;
					}
					else {
						return(3);
					}
				}
			}
		}
		
		// check dir_edges_on_b1[i]
		i_ssg[n_ssg].dir_edges_on_b1[0] = 1;
		// Same chaining for side b1.
		if(i_ssg[n_ssg].n_edges_on_b1>1) {
			i = 0;
			{
				i2 = i+1;
				imax1 = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].imax;
				imax2 = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].imax;
				v0[0] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].x[0];
				v0[1] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].y[0];
				v1[0] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].x[imax1-1];
				v1[1] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].y[imax1-1];
				v2[0] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].x[0];
				v2[1] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].y[0];
				v3[0] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].x[imax2-1];
				v3[1] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].y[imax2-1];
				if(geomOp.areThoseSamePoints2D(v1, v2)) {
					i_ssg[n_ssg].dir_edges_on_b1[i] = 1;
					i_ssg[n_ssg].dir_edges_on_b1[i2] = 1;
				}
				else if(geomOp.areThoseSamePoints2D(v1, v3)) {
					i_ssg[n_ssg].dir_edges_on_b1[i] = 1;
					i_ssg[n_ssg].dir_edges_on_b1[i2] = -1;
				}
				else if(geomOp.areThoseSamePoints2D(v0, v2)) {
					i_ssg[n_ssg].dir_edges_on_b1[i] = -1;
					i_ssg[n_ssg].dir_edges_on_b1[i2] = 1;
				}
				else if(geomOp.areThoseSamePoints2D(v0, v3)) {
					i_ssg[n_ssg].dir_edges_on_b1[i] = -1;
					i_ssg[n_ssg].dir_edges_on_b1[i2] = -1;
				}
				else {
					return(3);
				}
			}
			for(i=1; i<i_ssg[n_ssg].n_edges_on_b1-1; i++) {
				i2 = i+1;
				imax1 = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].imax;
				imax2 = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].imax;
				v0[0] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].x[0];
				v0[1] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].y[0];
				v1[0] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].x[imax1-1];
				v1[1] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i]].y[imax1-1];
				v2[0] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].x[0];
				v2[1] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].y[0];
				v3[0] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].x[imax2-1];
				v3[1] = i_edges[i_ssg[n_ssg].i_edges_on_b1[i2]].y[imax2-1];
				if(i_ssg[n_ssg].dir_edges_on_b1[i]==1) {
					if(geomOp.areThoseSamePoints2D(v1, v2)) {
						i_ssg[n_ssg].dir_edges_on_b1[i2] = 1;
					}
					else if(geomOp.areThoseSamePoints2D(v1, v3)) {
						i_ssg[n_ssg].dir_edges_on_b1[i2] = -1;
					}
					else {
						return(3);
					}
				}
				else {
					if(geomOp.areThoseSamePoints2D(v0, v2)) {
						i_ssg[n_ssg].dir_edges_on_b1[i2] = 1;
					}
					else if(geomOp.areThoseSamePoints2D(v0, v3)) {
						i_ssg[n_ssg].dir_edges_on_b1[i2] = -1;
					}
					else {
						return(3);
					}
				}
			}
		}
		
		// check dir_edges_on_b2[i]
		i_ssg[n_ssg].dir_edges_on_b2[0] = 1;
		// Same chaining for side b2.
		if(i_ssg[n_ssg].n_edges_on_b2>1) {
			i = 0;
			{ 
				i2 = i+1;
				imax1 = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].imax;
				imax2 = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].imax;
				v0[0] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].x[0];
				v0[1] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].y[0];
				v1[0] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].x[imax1-1];
				v1[1] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].y[imax1-1];
				v2[0] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].x[0];
				v2[1] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].y[0];
				v3[0] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].x[imax2-1];
				v3[1] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].y[imax2-1];
				if(geomOp.areThoseSamePoints2D(v1, v2)) {
					i_ssg[n_ssg].dir_edges_on_b2[i] = 1;
					i_ssg[n_ssg].dir_edges_on_b2[i2] = 1;
				}
				else if(geomOp.areThoseSamePoints2D(v1, v3)) {
					i_ssg[n_ssg].dir_edges_on_b2[i] = 1;
					i_ssg[n_ssg].dir_edges_on_b2[i2] = -1;
				}
				else if(geomOp.areThoseSamePoints2D(v0, v2)) {
					i_ssg[n_ssg].dir_edges_on_b2[i] = -1;
					i_ssg[n_ssg].dir_edges_on_b2[i2] = 1;
				}
				else if(geomOp.areThoseSamePoints2D(v0, v3)) {
					i_ssg[n_ssg].dir_edges_on_b2[i] = -1;
					i_ssg[n_ssg].dir_edges_on_b2[i2] = -1;
				}
				else {
					return(3);
				}
			}
			for(i=1; i<i_ssg[n_ssg].n_edges_on_b2-1; i++) {
				i2 = i+1;
				imax1 = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].imax;
				imax2 = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].imax;
				v0[0] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].x[0];
				v0[1] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].y[0];
				v1[0] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].x[imax1-1];
				v1[1] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i]].y[imax1-1];
				v2[0] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].x[0];
				v2[1] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].y[0];
				v3[0] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].x[imax2-1];
				v3[1] = i_edges[i_ssg[n_ssg].i_edges_on_b2[i2]].y[imax2-1];
				if(i_ssg[n_ssg].dir_edges_on_b2[i]==1) {
					if(geomOp.areThoseSamePoints2D(v1, v2)) {
						i_ssg[n_ssg].dir_edges_on_b2[i2] = 1;
					}
					else if(geomOp.areThoseSamePoints2D(v1, v3)) {
						i_ssg[n_ssg].dir_edges_on_b2[i2] = -1;
					}
					else {
						return(3);
					}
				}
				else {
					if(geomOp.areThoseSamePoints2D(v0, v2)) {
						i_ssg[n_ssg].dir_edges_on_b2[i2] = 1;
					}
					else if(geomOp.areThoseSamePoints2D(v0, v3)) {
						i_ssg[n_ssg].dir_edges_on_b2[i2] = -1;
					}
					else {
						return(3);
					}
				}
			}
		}
		
		// Code 0: segment counts match pairwise and every side forms one chained polyline.
		return(0);
	}

	/**
	 * Fills the grid of block n_in from its four sides. imax comes from b1's segment sum and jmax
	 * from a1's. Each side's edges are concatenated using the dir flags from checkNewBlockEdgesOK,
	 * then each side is oriented so aa1[0]=bb1[0], aa2[0]=bb1[last], aa1[last]=bb2[0] and
	 * aa2[last]=bb2[last]. Returns 1 to 4 when side a1, a2, b1 or b2 cannot be fitted between the
	 * other sides' ends, after memory is set but before any grid is generated; 0 after TFI. The
	 * direction_reversed flags it stores are read later by the find_index_range methods.
	 */
	int updateSingleStructuredMesh(int n_in) {
	    int i, n;
		int istart;
		int iend; 
		int imax;
		int jmax;
		double[] a1_v0 = new double[2];
		double[] a1_v1 = new double[2];
		double[] a2_v0 = new double[2];
		double[] a2_v1 = new double[2];
		double[] b1_v0 = new double[2];
		double[] b1_v1 = new double[2];
		double[] b2_v0 = new double[2];
		double[] b2_v1 = new double[2];

		// count points on b1
		iend = 0;
		for(i=0; i<i_ssg[n_in].n_edges_on_b1; i++) {
 			 iend+=i_edges[i_ssg[n_in].i_edges_on_b1[i]].imax-1;
		}
		// Adding 1 turns segments into points: b1 edges of 11 and 6 points give 10+5 segments and
		// imax=16.
		iend++;
		imax = iend;
		// count points on a1
		jmax = 0;
		for(i=0; i<i_ssg[n_in].n_edges_on_a1; i++) {
			jmax+=i_edges[i_ssg[n_in].i_edges_on_a1[i]].imax-1;
		}
		jmax++;
		
		// allocate memory
		i_ssg[n_in].setMemory(imax, jmax);
		
		// fill up a1, a2, b1, b2
		
		// on a1
		oneDGrid a1 = new oneDGrid();
		a1.setMemory(jmax);
		a1.imax = jmax;
		istart = 0;
		// istart advances by imax-1 per edge, so each edge starts on the slot where the previous
		// one ended and their shared point is written twice. Reversed edges pass their highest
		// slot, istart+imax-1. Example: 11- and 6-point edges fill slots 0..10 and 10..15.
		for(n=0; n<i_ssg[n_in].n_edges_on_a1; n++) {
			if(i_ssg[n_in].dir_edges_on_a1[n]==1) {
				a1.copyFrom(istart, i_edges[i_ssg[n_in].i_edges_on_a1[n]]);
			}
			else {
				a1.reverseFrom(istart+i_edges[i_ssg[n_in].i_edges_on_a1[n]].imax-1, i_edges[i_ssg[n_in].i_edges_on_a1[n]]);
			}
			istart+=i_edges[i_ssg[n_in].i_edges_on_a1[n]].imax-1;
		}
		// on a2
		oneDGrid a2 = new oneDGrid();
		a2.setMemory(jmax);
		a2.imax = jmax;
		istart = 0;
		for(n=0; n<i_ssg[n_in].n_edges_on_a2; n++) {
			if(i_ssg[n_in].dir_edges_on_a2[n]==1) {
				a2.copyFrom(istart, i_edges[i_ssg[n_in].i_edges_on_a2[n]]);
			}
			else {
				a2.reverseFrom(istart+i_edges[i_ssg[n_in].i_edges_on_a2[n]].imax-1, i_edges[i_ssg[n_in].i_edges_on_a2[n]]);
			}
			istart+=i_edges[i_ssg[n_in].i_edges_on_a2[n]].imax-1;
		}
		// on b1
		oneDGrid b1 = new oneDGrid();
		b1.setMemory(imax);
		b1.imax = imax;
		istart = 0;
		// b1 and b2 are assembled the same way with length imax.
		for(n=0; n<i_ssg[n_in].n_edges_on_b1; n++) {
			if(i_ssg[n_in].dir_edges_on_b1[n]==1) {
				b1.copyFrom(istart, i_edges[i_ssg[n_in].i_edges_on_b1[n]]);
			}
			else {
				b1.reverseFrom(istart+i_edges[i_ssg[n_in].i_edges_on_b1[n]].imax-1, i_edges[i_ssg[n_in].i_edges_on_b1[n]]);
			}
			istart+=i_edges[i_ssg[n_in].i_edges_on_b1[n]].imax-1;
		}
		// on b2
		oneDGrid b2 = new oneDGrid();
		b2.setMemory(imax);
		b2.imax = imax;
		istart = 0;
		for(n=0; n<i_ssg[n_in].n_edges_on_b2; n++) {
			if(i_ssg[n_in].dir_edges_on_b2[n]==1) {
				b2.copyFrom(istart, i_edges[i_ssg[n_in].i_edges_on_b2[n]]);
			}
			else {
				b2.reverseFrom(istart+i_edges[i_ssg[n_in].i_edges_on_b2[n]].imax-1, i_edges[i_ssg[n_in].i_edges_on_b2[n]]);
			}
			istart+=i_edges[i_ssg[n_in].i_edges_on_b2[n]].imax-1;
		}
		
		// check connectivity of corners
		a1_v0[0] = a1.x[0];
		// Only the end points of each assembled side are compared below.
		a1_v0[1] = a1.y[0];
		a1_v1[0] = a1.x[a1.imax-1];
		a1_v1[1] = a1.y[a1.imax-1];
		
		a2_v0[0] = a2.x[0];
		a2_v0[1] = a2.y[0];
		a2_v1[0] = a2.x[a2.imax-1];
		a2_v1[1] = a2.y[a2.imax-1];
		
		b1_v0[0] = b1.x[0];
		b1_v0[1] = b1.y[0];
		b1_v1[0] = b1.x[b1.imax-1];
		b1_v1[1] = b1.y[b1.imax-1];
		
		b2_v0[0] = b2.x[0];
		b2_v0[1] = b2.y[0];
		b2_v1[0] = b2.x[b2.imax-1];
		b2_v1[1] = b2.y[b2.imax-1];
		
		// index matching:
		// (ab1) a1[0] or [jmax-1]	= b1[0] or [imax-1]
		// (ab2) a1[0] or [jmax-1]	= b2[0] or [imax-1]
		
		oneDGrid aa1 = new oneDGrid();
		aa1.setMemory(a1.imax);
		aa1.imax = a1.imax;
		// a1 is kept if its start touches b1 (either end) and its end touches b2, reversed if the
		// opposite holds, else code 1; afterwards aa1 runs from b1 to b2. a2 follows the same rule
		// with code 2.
		i_ssg[n_in].direction_reversed_a1 = false;
		if(	(geomOp.areThoseSamePoints2D(a1_v0, b1_v0)|| geomOp.areThoseSamePoints2D(a1_v0, b1_v1)) &&
			(geomOp.areThoseSamePoints2D(a1_v1, b2_v0)|| geomOp.areThoseSamePoints2D(a1_v1, b2_v1))	
		){
			aa1.copy(a1);
		}
		else if(	(geomOp.areThoseSamePoints2D(a1_v1, b1_v0)|| geomOp.areThoseSamePoints2D(a1_v1, b1_v1)) &&
					(geomOp.areThoseSamePoints2D(a1_v0, b2_v0)|| geomOp.areThoseSamePoints2D(a1_v0, b2_v1))	
		){
			// reverse it
			aa1.reverse(a1);
			i_ssg[n_in].direction_reversed_a1 = true;
		}
		else {
			return(1);
		}

		oneDGrid aa2 = new oneDGrid();
		aa2.setMemory(a2.imax);
		aa2.imax = a2.imax;
		i_ssg[n_in].direction_reversed_a2 = false;
		if(	(geomOp.areThoseSamePoints2D(a2_v0, b1_v0)|| geomOp.areThoseSamePoints2D(a2_v0, b1_v1)) &&
			(geomOp.areThoseSamePoints2D(a2_v1, b2_v0)|| geomOp.areThoseSamePoints2D(a2_v1, b2_v1))	
		){
			aa2.copy(a2);
		}
		else if(	(geomOp.areThoseSamePoints2D(a2_v1, b1_v0)|| geomOp.areThoseSamePoints2D(a2_v1, b1_v1)) &&
					(geomOp.areThoseSamePoints2D(a2_v0, b2_v0)|| geomOp.areThoseSamePoints2D(a2_v0, b2_v1))	
		){
			// reverse it
			aa2.reverse(a2);
			i_ssg[n_in].direction_reversed_a2 = true;
		}
		else {
			return(2);
		}
		
		oneDGrid bb1 = new oneDGrid();
		bb1.setMemory(b1.imax);
		bb1.imax = b1.imax;
		// b1 must start at the first point of aa1 and end at the first point of aa2; which raw end
		// of a1 or a2 that is depends on the reversal flags just set. Otherwise b1 is reversed if
		// that fits, or code 3 is returned.
		i_ssg[n_in].direction_reversed_b1 = false;
		if(	((!i_ssg[n_in].direction_reversed_a1 && geomOp.areThoseSamePoints2D(b1_v0, a1_v0)) || (i_ssg[n_in].direction_reversed_a1 && geomOp.areThoseSamePoints2D(b1_v0, a1_v1)) ) &&
			((!i_ssg[n_in].direction_reversed_a2 && geomOp.areThoseSamePoints2D(b1_v1, a2_v0)) || (i_ssg[n_in].direction_reversed_a2 && geomOp.areThoseSamePoints2D(b1_v1, a2_v1)) )	
		){
			bb1.copy(b1);
		}
		else if(	((!i_ssg[n_in].direction_reversed_a1 && geomOp.areThoseSamePoints2D(b1_v1, a1_v0)) || (i_ssg[n_in].direction_reversed_a1 && geomOp.areThoseSamePoints2D(b1_v1, a1_v1)) ) &&	
					((!i_ssg[n_in].direction_reversed_a2 && geomOp.areThoseSamePoints2D(b1_v0, a2_v0)) || (i_ssg[n_in].direction_reversed_a2 && geomOp.areThoseSamePoints2D(b1_v0, a2_v1)) )	
		){
			// reverse it
			bb1.reverse(b1);
			i_ssg[n_in].direction_reversed_b1 = true;
		}
		else {
			return(3);
		}

		oneDGrid bb2 = new oneDGrid();
		bb2.setMemory(b2.imax);
		bb2.imax = b2.imax;
		// b2 must run from the last point of aa1 to the last point of aa2, with code 4 when
		// neither orientation fits.
		i_ssg[n_in].direction_reversed_b2 = false;
		if(	((i_ssg[n_in].direction_reversed_a1 && geomOp.areThoseSamePoints2D(b2_v0, a1_v0)) || (!i_ssg[n_in].direction_reversed_a1 && geomOp.areThoseSamePoints2D(b2_v0, a1_v1)) ) &&
			((i_ssg[n_in].direction_reversed_a2 && geomOp.areThoseSamePoints2D(b2_v1, a2_v0)) || (!i_ssg[n_in].direction_reversed_a2 && geomOp.areThoseSamePoints2D(b2_v1, a2_v1)) )	
		){
			bb2.copy(b2);
		}
		else if(	((i_ssg[n_in].direction_reversed_a1 && geomOp.areThoseSamePoints2D(b2_v1, a1_v0)) || (!i_ssg[n_in].direction_reversed_a1 && geomOp.areThoseSamePoints2D(b2_v1, a1_v1)) ) &&
					((i_ssg[n_in].direction_reversed_a2 && geomOp.areThoseSamePoints2D(b2_v0, a2_v0)) || (!i_ssg[n_in].direction_reversed_a2 && geomOp.areThoseSamePoints2D(b2_v0, a2_v1)) )	
		){
			// reverse it
			bb2.reverse(b2);
			i_ssg[n_in].direction_reversed_b2 = true;
		}
		else {
			return(4);
		}
		
		// Trace of the orientation flags on standard output, printed for every block that passes
		// all four matches.
		System.out.println("A1="+i_ssg[n_in].direction_reversed_a1+"\tA2="+i_ssg[n_in].direction_reversed_a2+"\tB1="+i_ssg[n_in].direction_reversed_b1+"\tB2="+i_ssg[n_in].direction_reversed_b2+"\n");

		// check the direction at each of the 4 corners
		boolean [] corner_direction_ok = new boolean[4];
		// corner_direction_check fills four flags from the oriented sides. Below, a side is
		// flipped only when both of its corners are false: a1 uses corners 0 and 3, b1 uses 0 and
		// 1, a2 uses 1 and 2, b2 uses 2 and 3. The flags are not recomputed between flips.
		i_ssg[n_in].corner_direction_check(aa1, aa2, bb1, bb2, corner_direction_ok);
		System.out.println("Corners:");
		for(int k=0; k<4; k++) {
			System.out.println("\tC"+k+"="+corner_direction_ok[k]);
		}
		System.out.println("\n");
		
		// A1
		if( !corner_direction_ok[0] && ! corner_direction_ok[3]) {
			// The raw side a1 serves as scratch: aa1 is copied into it so reverse can read the
			// current orientation while overwriting aa1, and the toggled flag keeps
			// find_index_range_a1 consistent with the final orientation.
			a1.copy(aa1);
			aa1.reverse(a1);
			i_ssg[n_in].direction_reversed_a1 = !i_ssg[n_in].direction_reversed_a1;
		}
		
		// B1
		if( !corner_direction_ok[0] && ! corner_direction_ok[1]) {
			// Same flip pattern for b1, then a2 and b2.
			b1.copy(bb1);
			bb1.reverse(b1);
			i_ssg[n_in].direction_reversed_b1 = !i_ssg[n_in].direction_reversed_b1;
		}
		
		// A2
		if( !corner_direction_ok[1] && ! corner_direction_ok[2]) {
			a2.copy(aa2);
			aa2.reverse(a2);
			i_ssg[n_in].direction_reversed_a2 = !i_ssg[n_in].direction_reversed_a2;
		}
		
		// B2
		if( !corner_direction_ok[2] && ! corner_direction_ok[3]) {
			b2.copy(bb2);
			bb2.reverse(b2);
			i_ssg[n_in].direction_reversed_b2 = !i_ssg[n_in].direction_reversed_b2;
		}

		// print
		System.out.println("After corner_direction_check\nA1="+i_ssg[n_in].direction_reversed_a1+"\tA2="+i_ssg[n_in].direction_reversed_a2+"\tB1="+i_ssg[n_in].direction_reversed_b1+"\tB2="+i_ssg[n_in].direction_reversed_b2+"\n");
		
		// generate mesh
		if(GridAlgorithm==0) {
			// Only linear or arclength TFI runs here; the elliptic choices take effect through
			// smoothMultipleStructuredMesh.
			i_ssg[n_in].genTFI2DGrid_linear(aa1, aa2, bb1, bb2);
		}
		else {
			i_ssg[n_in].genTFI2DGrid_arclength(aa1, aa2, bb1, bb2);
		}

		return(0);
	}
	
	/**
	 * Regenerates every finished block in order. Each block's return code is discarded, so one
	 * block failing its side matching does not stop the others.
	 */
	void generateMultipleStructuredMesh() {
		for(int n=0; n<n_ssg; n++) {
			updateSingleStructuredMesh(n);
		}
	}
	
	/**
	 * Builds one block from all mesh edges taken in index order around a closed loop of 4, 6 or 8
	 * edges, replacing i_ssg with a single block and setting n_ssg to 1. Fewer than 4 edges, or 5,
	 * 7 or more than 8, leave everything unchanged; mismatched point counts show a message box and
	 * also leave i_ssg unchanged. Sides are fixed by position, so the dir flags and
	 * checkNewBlockEdgesOK play no part.
	 */
	void generateSingleStructuredMesh() {
		if(n_edges<4) {
			return;
		}
		
		if(n_edges==4) {
			// Opposite edges must have equal point counts. Edge 0 reversed becomes a1 and edge 2
			// a2, giving jmax; edge 1 becomes b1 and edge 3 reversed b2, giving imax.
			if(i_edges[0].imax == i_edges[2].imax && i_edges[1].imax == i_edges[3].imax) {
				n_ssg = 1;
				i_ssg = new SingleStructuredGrid2D[n_ssg];
				for(int n=0; n<n_ssg; n++) {
					// generate a single structured grid
					i_ssg[n] = new SingleStructuredGrid2D();
					int jmax = i_edges[0].imax;
					int imax = i_edges[1].imax;
					
						i_ssg[n].setMemory(imax, jmax);
						// fill boundary cuves
						
						// a1: edge 0 reversed
						oneDGrid a1 = new oneDGrid();
						a1.setMemory(jmax);
						a1.imax = jmax;
						a1.reverse(i_edges[0]);
						
						// a2: edge 2
						oneDGrid a2 = new oneDGrid();
						a2.setMemory(jmax);
						a2.imax = jmax;
						a2.copy(i_edges[2]);
						
						// b1: edge 1
						oneDGrid b1 = new oneDGrid();
						b1.setMemory(imax);
						b1.imax = imax;
						b1.copy(i_edges[1]);
						
						// b2: edge 3 reversed
						oneDGrid b2 = new oneDGrid();
						b2.setMemory(imax);
						b2.imax = imax;
						b2.reverse(i_edges[3]);
						
						if(GridAlgorithm==0) {
							i_ssg[n].genTFI2DGrid_linear(a1, a2, b1, b2);
						}
						else {
							i_ssg[n].genTFI2DGrid_arclength(a1, a2, b1, b2);
						}

				}
				return;
			}
			else {
				new MessageBox("Wrong", "imax: mismatch");
				return;
			}
		}
		else if(n_edges==6) {
			// With two edges per long side, equal point-count sums mean equal segment sums.
			// Example: edges 0,1 of 11 and 6 points against edges 3,4 of 9 and 8 points: 17=17,
			// and jmax = 10+5+1 = 16.
			if(i_edges[0].imax +i_edges[1].imax == i_edges[3].imax +i_edges[4].imax &&
					i_edges[2].imax == i_edges[5].imax 
				) {
				n_ssg = 1;
				i_ssg = new SingleStructuredGrid2D[n_ssg];
				for(int n=0; n<n_ssg; n++) {
					// generate a single structured grid
					i_ssg[n] = new SingleStructuredGrid2D();
					int jmax = i_edges[0].imax-1 + i_edges[1].imax-1 + 1;
					int imax = i_edges[2].imax;
						// imax : i_edges[2].imax
						// jmax : i_edges[0].imax -1 + i_edges[1].imax -1 + 1
						i_ssg[n].setMemory(imax, jmax);
						// fill boundary cuves
						
						// a1: edges 0 and 1 reversed
						oneDGrid a1 = new oneDGrid();
						a1.setMemory(jmax);
						a1.imax = jmax;
						// Following the slot convention of updateSingleStructuredMesh, edge 0
						// reversed covers the top slots and edge 1 reversed ends on edge 0's
						// lowest slot. Example with jmax=16: edge 0 (11 points) covers 5..15 and
						// edge 1 (6 points) covers 0..5.
						a1.reverseFrom(jmax-1, i_edges[0]);
						a1.reverseFrom(jmax-1-(i_edges[0].imax-1), i_edges[1]);
						
						// a2: edges 3 and 4
						oneDGrid a2 = new oneDGrid();
						a2.setMemory(jmax);
						a2.imax = jmax;
						a2.copy(i_edges[3]);
						// Edge 4 starts at slot i_edges[3].imax-1, the last slot of edge 3, so the
						// junction point is shared.
						a2.copyFrom(i_edges[3].imax-1, i_edges[4]);
						
						// b1: edge 2
						oneDGrid b1 = new oneDGrid();
						b1.setMemory(imax);
						b1.imax = imax;
						b1.copy(i_edges[2]);
						
						// b2: edge 5 reversed
						oneDGrid b2 = new oneDGrid();
						b2.setMemory(imax);
						b2.imax = imax;
						b2.reverse(i_edges[5]);
						
						if(GridAlgorithm==0) {
							i_ssg[n].genTFI2DGrid_linear(a1, a2, b1, b2);
						}
						else {
							i_ssg[n].genTFI2DGrid_arclength(a1, a2, b1, b2);
						}

				}
				return;
			}
			else {
				new MessageBox("Wrong", "imax: mismatch");
				return;
			}
		}
		else if(n_edges==8) {
			// Same construction with three edges on each long side; comparing summed point counts
			// equals comparing segment sums since both sides have three edges.
			if(i_edges[0].imax +i_edges[1].imax + i_edges[2].imax == i_edges[4].imax +i_edges[5].imax + i_edges[6].imax &&
				i_edges[3].imax == i_edges[7].imax 
					) {
				n_ssg = 1;
				i_ssg = new SingleStructuredGrid2D[n_ssg];
				for(int n=0; n<n_ssg; n++) {
					// generate a single structured grid
					i_ssg[n] = new SingleStructuredGrid2D();
					int jmax = i_edges[0].imax-1 + i_edges[1].imax-1 + i_edges[2].imax-1 + 1;
					int imax = i_edges[3].imax;
						i_ssg[n].setMemory(imax, jmax);
						// fill boundary cuves
						
						// a1: edges 0, 1 and 2 reversed
						oneDGrid a1 = new oneDGrid();
						a1.setMemory(jmax);
						a1.imax = jmax;
						a1.reverseFrom(jmax-1, i_edges[0]);
						a1.reverseFrom(jmax-1-(i_edges[0].imax-1), i_edges[1]);
						// The three offsets add up so that edge 2 reversed ends on slot 0, with
						// two shared junction slots between the three edges.
						a1.reverseFrom(jmax-1-(i_edges[0].imax-1)-(i_edges[1].imax-1), i_edges[2]);
						
						// a2: edges 4, 5 and 6
						oneDGrid a2 = new oneDGrid();
						a2.setMemory(jmax);
						a2.imax = jmax;
						a2.copy(i_edges[4]);
						a2.copyFrom(i_edges[4].imax-1, i_edges[5]);
						a2.copyFrom(i_edges[4].imax-1+i_edges[5].imax-1, i_edges[6]);
						
						// b1: edge 3
						oneDGrid b1 = new oneDGrid();
						b1.setMemory(imax);
						b1.imax = imax;
						b1.copy(i_edges[3]);
						
						// b2: edge 7 reversed
						oneDGrid b2 = new oneDGrid();
						b2.setMemory(imax);
						b2.imax = imax;
						b2.reverse(i_edges[7]);
						
						if(GridAlgorithm==0) {
							i_ssg[n].genTFI2DGrid_linear(a1, a2, b1, b2);
						}
						else {
							i_ssg[n].genTFI2DGrid_arclength(a1, a2, b1, b2);
						}

				}
				return;
			}
			else {
				new MessageBox("Wrong", "imax: mismatch");
				return;
			}
		}
	}

	/**
	 * Runs the elliptic smoother genEllitpc2DGrid for itmax_in iterations on every finished block,
	 * so blocks must already have grids. icontrol is 1 only when GridAlgorithm is 3 and 0
	 * otherwise.
	 */
	void smoothMultipleStructuredMesh(int itmax_in) {
		int icontrol;
		
		if(GridAlgorithm ==2) {
			// Elliptic Thompson
			icontrol = 0;
		}
		else if(GridAlgorithm ==3) {
			// Elliptic Sorenson
			icontrol = 1;
		}
		else {
			// default
			icontrol = 0;
		}
		
		for(int n=0; n<n_ssg; n++) {
			i_ssg[n].genEllitpc2DGrid(itmax_in, icontrol);
		}
	}

	/**
	 * Appends pickedDBEdge to the side of the block under construction (i_ssg[n_ssg]) chosen by
	 * curr_BlockEdgeAssign_on: 1 a1, 2 a2, 3 b1, 4 b2; other values do nothing. Call order within
	 * a side is the order checkNewBlockEdgesOK chains, so edges must be picked end to end along
	 * the side. prepareAddNewBlock must have run first.
	 */
	void addNewEdgeOnCurrentBlock() {
		if(curr_BlockEdgeAssign_on ==1) {
			// i_edges_on_a1[i]
			i_ssg[n_ssg].i_edges_on_a1[i_ssg[n_ssg].n_edges_on_a1]=pickedDBEdge;
			i_ssg[n_ssg].n_edges_on_a1++;
		}
		else if(curr_BlockEdgeAssign_on ==2) {
			// i_edges_on_a2[i]
			i_ssg[n_ssg].i_edges_on_a2[i_ssg[n_ssg].n_edges_on_a2]=pickedDBEdge;
			i_ssg[n_ssg].n_edges_on_a2++;
		}
		else if(curr_BlockEdgeAssign_on ==3) {
			// i_edges_on_b1[i]
			i_ssg[n_ssg].i_edges_on_b1[i_ssg[n_ssg].n_edges_on_b1]=pickedDBEdge;
			i_ssg[n_ssg].n_edges_on_b1++;
		}
		else if(curr_BlockEdgeAssign_on ==4) {
			// i_edges_on_b2[i]
			i_ssg[n_ssg].i_edges_on_b2[i_ssg[n_ssg].n_edges_on_b2]=pickedDBEdge;
			i_ssg[n_ssg].n_edges_on_b2++;
		}
		
	}
	
	/**
	 * Returns in ij_end the first and last 0-based j index that edge_in occupies on side a1 of
	 * block m_in, summing imax-1 over the edges listed before it and mirroring with jmax-1 when
	 * the side was reversed. Example: jmax=16, edges of 11 and 6 points; the second gives [10,15],
	 * or [0,5] if reversed. An edge not on the side yields the whole range [0,jmax-1]; a repeated
	 * edge reports its first occurrence.
	 */
	public void find_index_range_a1(int m_in, int edge_in, int[] ij_end) {
		int n;
		int edge_curr;
		int ij_prev;
		int[] ij_old = new int[2];
		int ijmax;
		
		// on a1
		ijmax = i_ssg[m_in].jmax;
		ij_end[0] = 0;
		ij_end[1] = ijmax-1;
		ij_prev = 0;
		for(n=0; n<i_ssg[m_in].n_edges_on_a1; n++) {
			edge_curr = i_ssg[m_in].i_edges_on_a1[n];
			if(edge_in == edge_curr) {
				ij_end[0] = ij_prev;
				ij_end[1] = ij_prev+(i_edges[edge_curr].imax-1);
				break;
			}
			ij_prev += i_edges[edge_curr].imax-1;
		}
		
		if(i_ssg[m_in].direction_reversed_a1) {
			// swap!
			ij_old[0] = ij_end[0];
			ij_old[1] = ij_end[1];
			ij_end[0] = ijmax-1-ij_old[1];
			ij_end[1] = ijmax-1-ij_old[0];
		}
	}

	/**
	 * Same lookup on side a2, also along j with length jmax.
	 */
	public void find_index_range_a2(int m_in, int edge_in, int[] ij_end) {
		int n;
		int edge_curr;
		int ijmax;
		int ij_prev;
		int[] ij_old = new int[2];
		
		// on a2
		ijmax = i_ssg[m_in].jmax;
		ij_end[0] = 0;
		ij_end[1] = ijmax-1;
		ij_prev = 0;
		for(n=0; n<i_ssg[m_in].n_edges_on_a2; n++) {
			edge_curr = i_ssg[m_in].i_edges_on_a2[n];
			if(edge_in == edge_curr) {
				ij_end[0] = ij_prev;
				ij_end[1] = ij_prev+(i_edges[edge_curr].imax-1);
				break;
			}
			ij_prev += i_edges[edge_curr].imax-1;
		}
		
		if(i_ssg[m_in].direction_reversed_a2) {
			// swap!
			ij_old[0] = ij_end[0];
			ij_old[1] = ij_end[1];
			ij_end[0] = ijmax-1-ij_old[1];
			ij_end[1] = ijmax-1-ij_old[0];
		}
	}

	/**
	 * Same lookup on side b1, along i with length imax.
	 */
	public void find_index_range_b1(int m_in, int edge_in, int[] ij_end) {
		int n;
		int edge_curr;
		int ijmax;
		int ij_prev;
		int[] ij_old = new int[2];
		
		// on b1
		ijmax = i_ssg[m_in].imax;
		ij_end[0] = 0;
		ij_end[1] = ijmax-1;
		ij_prev = 0;
		for(n=0; n<i_ssg[m_in].n_edges_on_b1; n++) {
			edge_curr = i_ssg[m_in].i_edges_on_b1[n];
			if(edge_in == edge_curr) {
				ij_end[0] = ij_prev;
				ij_end[1] = ij_prev+(i_edges[edge_curr].imax-1);
				break;
			}
			ij_prev += i_edges[edge_curr].imax-1;
		}
		
		if(i_ssg[m_in].direction_reversed_b1) {
			// swap!
			ij_old[0] = ij_end[0];
			ij_old[1] = ij_end[1];
			ij_end[0] = ijmax-1-ij_old[1];
			ij_end[1] = ijmax-1-ij_old[0];
		}
	}

	/**
	 * Same lookup on side b2, along i with length imax.
	 */
	public void find_index_range_b2(int m_in, int edge_in, int[] ij_end) {
		int n;
		int edge_curr;
		int ijmax;
		int ij_prev;
		int[] ij_old = new int[2];

		// on b2
		ijmax = i_ssg[m_in].imax;
		ij_end[0] = 0;
		ij_end[1] = ijmax-1;
		ij_prev = 0;
		for(n=0; n<i_ssg[m_in].n_edges_on_b2; n++) {
			edge_curr = i_ssg[m_in].i_edges_on_b2[n];
			if(edge_in == edge_curr) {
				ij_end[0] = ij_prev;
				ij_end[1] = ij_prev+(i_edges[edge_curr].imax-1);
				break;
			}
			ij_prev += i_edges[edge_curr].imax-1;
		}

		if(i_ssg[m_in].direction_reversed_b2) {
			// swap!
			ij_old[0] = ij_end[0];
			ij_old[1] = ij_end[1];
			ij_end[0] = ijmax-1-ij_old[1];
			ij_end[1] = ijmax-1-ij_old[0];
		}
	}

	/**
	 * Any positive type is first stored on every side entry that uses the picked edge; type 24
	 * then also tries to add communication rows, which on success overwrite that stored type with
	 * 99. Types of 0 or below are ignored.
	 */
	public void addNewBC(int bc_type_in, double bc_value_in) {
		if(bc_type_in>0) {
			addNewBC_regular(bc_type_in, bc_value_in);
		}
		
		if(bc_type_in==24) {
			// block-to-block communication
			addNewBC_mpimap();
		}
		
	}
	
	/**
	 * Every occurrence of pickedDBEdge on any side of any finished block receives the type and
	 * value, so a shared edge gets them in both blocks.
	 */
	public void addNewBC_regular(int bc_type_in, double bc_value_in) {
		int m;
		int n;
		
		for(m=0; m<n_ssg; m++) {
			// on a1
			for(n=0; n<i_ssg[m].n_edges_on_a1; n++) {
				if(i_ssg[m].i_edges_on_a1[n] == pickedDBEdge) {
					i_ssg[m].bc_type_on_a1[n] = bc_type_in;
					i_ssg[m].bc_value_on_a1[n] = bc_value_in;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_a2; n++) {
				if(i_ssg[m].i_edges_on_a2[n] == pickedDBEdge) {
					i_ssg[m].bc_type_on_a2[n] = bc_type_in;
					i_ssg[m].bc_value_on_a2[n] = bc_value_in;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_b1; n++) {
				if(i_ssg[m].i_edges_on_b1[n] == pickedDBEdge) {
					i_ssg[m].bc_type_on_b1[n] = bc_type_in;
					i_ssg[m].bc_value_on_b1[n] = bc_value_in;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_b2; n++) {
				if(i_ssg[m].i_edges_on_b2[n] == pickedDBEdge) {
					i_ssg[m].bc_type_on_b2[n] = bc_type_in;
					i_ssg[m].bc_value_on_b2[n] = bc_value_in;
				}
			}
		}
	}
	
	/**
	 * Links the two blocks that share pickedDBEdge. Nothing happens unless the edge appears
	 * exactly twice across all sides of all finished blocks, as after GenerateDefaultDBedges
	 * merges duplicates. Both occurrences get type 99, then two rows are written: one with the
	 * first occurrence as host and the second as guest, and one with the roles swapped. Column
	 * values are set below and all index columns are then shifted by one.
	 */
	public void addNewBC_mpimap() {
		int[] m_target = new int[2];
		int[] e_target = new int[2];
		
		int m;
		int hg;
		int n;
		
		// check "number of target domains to share this edges"
		
		// count up
		int n_sharing_edge = 0;
		for(m=0; m<n_ssg; m++) {
			// on a1
			for(n=0; n<i_ssg[m].n_edges_on_a1; n++) {
				if(i_ssg[m].i_edges_on_a1[n] == pickedDBEdge) {
					n_sharing_edge++;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_a2; n++) {
				if(i_ssg[m].i_edges_on_a2[n] == pickedDBEdge) {
					n_sharing_edge++;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_b1; n++) {
				if(i_ssg[m].i_edges_on_b1[n] == pickedDBEdge) {
					n_sharing_edge++;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_b2; n++) {
				if(i_ssg[m].i_edges_on_b2[n] == pickedDBEdge) {
					n_sharing_edge++;
				}
			}
		}
		
		// With any other count the method returns; when reached through addNewBC the stored type
		// stays 24.
		if(n_sharing_edge != 2) {
			// only allowed if exactly 2 block edges share the edge
			return;
		}
		
		// go
		n_sharing_edge = 0;
		// Second pass in the same block and side order, so m_target[0] is the occurrence in the
		// lower block, or on the earlier of sides a1, a2, b1, b2 of the same block; e_target
		// records that side as 1 to 4.
		for(m=0; m<n_ssg; m++) {
			// on a1
			for(n=0; n<i_ssg[m].n_edges_on_a1; n++) {
				if(i_ssg[m].i_edges_on_a1[n] == pickedDBEdge) {
					i_ssg[m].bc_type_on_a1[n] = 99;
					m_target[n_sharing_edge] = m;
					e_target[n_sharing_edge] = 1;
					n_sharing_edge++;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_a2; n++) {
				if(i_ssg[m].i_edges_on_a2[n] == pickedDBEdge) {
					i_ssg[m].bc_type_on_a2[n] = 99;
					m_target[n_sharing_edge] = m;
					e_target[n_sharing_edge] = 2;
					n_sharing_edge++;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_b1; n++) {
				if(i_ssg[m].i_edges_on_b1[n] == pickedDBEdge) {
					i_ssg[m].bc_type_on_b1[n] = 99;
					m_target[n_sharing_edge] = m;
					e_target[n_sharing_edge] = 3;
					n_sharing_edge++;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_b2; n++) {
				if(i_ssg[m].i_edges_on_b2[n] == pickedDBEdge) {
					i_ssg[m].bc_type_on_b2[n] = 99;
					m_target[n_sharing_edge] = m;
					e_target[n_sharing_edge] = 4;
					n_sharing_edge++;
				}
			}
		}
		
		int[] ij_end = new int[2];
		// Pass 0 writes row n_mpimap with occurrence 0 as host; pass 1 writes row n_mpimap+1 with
		// the roles swapped. Columns 0, 1, 6 and 7 are not shifted at the end.
		for(hg=0; hg<2; hg++) {
			int host;
			int guest;
			
			if(hg==0) {
				host = 0;
				guest = 1;
			}
			else {
				host = 1;
				guest = 0;
			}
			
			// Assign Host to receive:
			i_mpimap[n_mpimap+hg][0] = m_target[host];
			i_mpimap[n_mpimap+hg][1] = m_target[guest];
			
			// host side index range
			if(e_target[host]==1) {
				// on a1
				find_index_range_a1(m_target[host], pickedDBEdge, ij_end);
				// Host fixed coordinate before the shift: i=1 on a1, i=imax-1 on a2, j=1 on b1,
				// j=jmax-1 on b2; column 6 holds -1 for a1 and b1 and +1 for a2 and b2. The range
				// start is one past the edge's first node and the end is its last node, as in
				// Write2DBCData.
				i_mpimap[n_mpimap+hg][2] = 1;
				i_mpimap[n_mpimap+hg][3] = ij_end[0]+1;
				i_mpimap[n_mpimap+hg][4] = 1;
				i_mpimap[n_mpimap+hg][5] = ij_end[1];
				i_mpimap[n_mpimap+hg][6] = -1;
			}
			else if(e_target[host]==2) {
				// on a2
				find_index_range_a2(m_target[host], pickedDBEdge, ij_end);
				i_mpimap[n_mpimap+hg][2] = i_ssg[m_target[host]].imax-1;
				i_mpimap[n_mpimap+hg][3] = ij_end[0]+1;
				i_mpimap[n_mpimap+hg][4] = i_ssg[m_target[host]].imax-1;
				i_mpimap[n_mpimap+hg][5] = ij_end[1];
				i_mpimap[n_mpimap+hg][6] = 1;
			}
			else if(e_target[host]==3) {
				// on b1
				find_index_range_b1(m_target[host], pickedDBEdge, ij_end);
				i_mpimap[n_mpimap+hg][2] = ij_end[0]+1;
				i_mpimap[n_mpimap+hg][3] = 1;
				i_mpimap[n_mpimap+hg][4] = ij_end[1];
				i_mpimap[n_mpimap+hg][5] = 1;
				i_mpimap[n_mpimap+hg][6] = -1;
			}
			else if(e_target[host]==4) {
				// on b2
				find_index_range_b2(m_target[host], pickedDBEdge, ij_end);
				i_mpimap[n_mpimap+hg][2] = ij_end[0]+1;
				i_mpimap[n_mpimap+hg][3] = i_ssg[m_target[host]].jmax-1;
				i_mpimap[n_mpimap+hg][4] = ij_end[1];
				i_mpimap[n_mpimap+hg][5] = i_ssg[m_target[host]].jmax-1;
				i_mpimap[n_mpimap+hg][6] = 1;
			}

			// guest side index range (where to get info)
			if(e_target[guest]==1) {
				// on a1
				find_index_range_a1(m_target[guest], pickedDBEdge, ij_end);
				// Guest fixed coordinate before the shift: i=0 on a1, i=imax on a2, j=0 on b1,
				// j=jmax on b2, with column 7 signed like column 6. Example: guest on b1 with
				// range [0,5] gives columns 7..11 = -1, 1, 0, 5, 0, which become -1, 2, 1, 6, 1
				// after the shift.
				i_mpimap[n_mpimap+hg][7] = -1;
				i_mpimap[n_mpimap+hg][8] = 0;
				i_mpimap[n_mpimap+hg][9] = ij_end[0]+1;
				i_mpimap[n_mpimap+hg][10] = 0;
				i_mpimap[n_mpimap+hg][11] = ij_end[1];
			}
			else if(e_target[guest]==2) {
				// on a2
				find_index_range_a2(m_target[guest], pickedDBEdge, ij_end);
				i_mpimap[n_mpimap+hg][7] = 1;
				i_mpimap[n_mpimap+hg][8] = i_ssg[m_target[guest]].imax;
				i_mpimap[n_mpimap+hg][9] = ij_end[0]+1;
				i_mpimap[n_mpimap+hg][10] = i_ssg[m_target[guest]].imax;
				i_mpimap[n_mpimap+hg][11] = ij_end[1];
			}
			else if(e_target[guest]==3) {
				// on b1
				find_index_range_b1(m_target[guest], pickedDBEdge, ij_end);
				i_mpimap[n_mpimap+hg][7] = -1;
				i_mpimap[n_mpimap+hg][8] = ij_end[0]+1;
				i_mpimap[n_mpimap+hg][9] = 0;
				i_mpimap[n_mpimap+hg][10] = ij_end[1];
				i_mpimap[n_mpimap+hg][11] = 0;
			}
			else if(e_target[guest]==4) {
				// on b2
				find_index_range_b2(m_target[guest], pickedDBEdge, ij_end);
				i_mpimap[n_mpimap+hg][7] = 1;
				i_mpimap[n_mpimap+hg][8] = ij_end[0]+1;
				i_mpimap[n_mpimap+hg][9] = i_ssg[m_target[guest]].jmax;
				i_mpimap[n_mpimap+hg][10] = ij_end[1];
				i_mpimap[n_mpimap+hg][11] = i_ssg[m_target[guest]].jmax;
			}
		
			// index correction due to different numbering of the nodes
			i_mpimap[n_mpimap+hg][2]++;
			i_mpimap[n_mpimap+hg][3]++;
			i_mpimap[n_mpimap+hg][4]++;
			i_mpimap[n_mpimap+hg][5]++;
			i_mpimap[n_mpimap+hg][8]++;
			i_mpimap[n_mpimap+hg][9]++;
			i_mpimap[n_mpimap+hg][10]++;
			i_mpimap[n_mpimap+hg][11]++;
		}
					
		// final
		n_mpimap+=2;
	}
	
	/**
	 * Returns false as soon as any side entry of a finished block has a type of 0 or below;
	 * GenerateDefaultDBedges starts every entry at 0, and the 99 from addNewBC_mpimap counts as
	 * assigned. With no blocks it returns true.
	 */
	public boolean check2DBCData_assignedOK() {
		int m;
		int n;
		
		// all edges should be assigned a boundary condition
		for(m=0; m<n_ssg; m++) {
			// on a1
			for(n=0; n<i_ssg[m].n_edges_on_a1; n++) {
				if(i_ssg[m].bc_type_on_a1[n]<=0) {
					return false;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_a2; n++) {
				if(i_ssg[m].bc_type_on_a2[n]<=0) {
					return false;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_b1; n++) {
				if(i_ssg[m].bc_type_on_b1[n]<=0) {
					return false;
				}
			}
			
			for(n=0; n<i_ssg[m].n_edges_on_b2; n++) {
				if(i_ssg[m].bc_type_on_b2[n]<=0) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Reads a 2D multi-block grid in text Plot3D layout: block count, then imax, jmax, kmax per
	 * block (kmax ignored), then per block all x, all y and all z values with i varying fastest; z
	 * values are read and discarded. It replaces i_ssg and n_ssg but does not rebuild edges;
	 * GenerateDefaultDBedges derives them from the grids read. I/O errors are printed and the file
	 * is closed in finally.
	 */
	public void Read2DGridDataPlot3D(String filePath) {
		int m;
		int n;
		
		try {
			rd = new FileReader(filePath);
			st = new StreamTokenizer(rd);
			
			int token=-1;
			boolean outWhile = false;
			String word = " ";
			int charCount = 0;
		      
			// Lowercase mode turns exponent words such as E-5, as Double.toString writes them,
			// into e-5 for the tests below.
			st.eolIsSignificant(true);
			st.lowerCaseMode(true);
			
			// number of main blocks
			token = -1;
			int n_ssg_read = 0;
 			// The first positive number becomes the block count; anything before it is skipped. A
 			// file without one leaves n_ssg at 0.
 			while((token=st.nextToken()) != StreamTokenizer.TT_EOF) {
				switch(token) {
				case StreamTokenizer.TT_NUMBER:
					n_ssg_read = (int)st.nval;
					System.out.println(st.nval);
					break;
				default:
					charCount++;
					break;
				}
				if(n_ssg_read>0) {
					break;
				}
			 }
			n_ssg = n_ssg_read;
			
 			// allocate memory and read the size of each block
			i_ssg = new SingleStructuredGrid2D[n_ssg];
 			for(m=0; m<n_ssg; m++) {
 				i_ssg[m] = new SingleStructuredGrid2D();
 			
				// size of subblocks (on(i, j, k) = 3 items)
				for(n=0; n<3; n++) {
					// The three sizes are the next three numbers, skipping end-of-line and other
					// tokens.
					token=-1;
					outWhile = false;
					while((token=st.nextToken()) != StreamTokenizer.TT_EOF) {
						switch(token) {
						case StreamTokenizer.TT_NUMBER:
							outWhile = true;
							if(n==0) {
								i_ssg[m].imax = (int)st.nval;
							}
							else if(n==1) {
								i_ssg[m].jmax = (int)st.nval;
							}
							// n==2: kmax is not used in 2D
							break;
						default:
							break;
						}
						if(outWhile) {
							break;
						}
					 }
				}
				
				 // allocate memory for grid data
				 System.out.println("m="+m+"\timax="+i_ssg[m].imax+"\tjmax="+i_ssg[m].jmax);
				 i_ssg[m].setMemory(i_ssg[m].imax, i_ssg[m].jmax);
			}
 			
 			// read the grid data of each block
 			for(m=0; m<n_ssg; m++) {
				 // Counts numbers seen for this block, starting at -1 so the first number gets
				 // index 0.
				 int n_data_read = -1;
				 double num = 0.0;
				 boolean next_float_found = false;
				 
				 while((token=st.nextToken()) != StreamTokenizer.TT_EOF) {
						 
						switch(token) {
						case StreamTokenizer.TT_WORD:
						case '"':
							// exponent part of the previous number
							word = st.sval;
							// StreamTokenizer's number parsing stops before an exponent, so 1.5e-3
							// arrives as the number 1.5 followed by the word e-3; the previous
							// number is then scaled by 10 to the power read from the word. That
							// value was already stored once, and the store below writes the scaled
							// value into the same slot. Fortran-style d exponents are handled
							// alike.
							if(word.indexOf("e-")!=-1 || word.indexOf("d-")!=-1) {
								next_float_found = true;
								num *= Math.pow(10.0, Integer.valueOf(word.substring(1)).intValue());
							}
							else if(word.indexOf('e')==0 || word.indexOf('d')==0) {
								next_float_found = true;
								if(word.length()>1) {
									num *= Math.pow(10.0, Integer.valueOf(word.substring(1)).intValue());
								}
								else {
									// A bare e or d means the exponent sign came as its own token,
									// such as + in 2.0e+05; the sign token is skipped and the
									// following number is used as the exponent.
									st.nextToken();
									st.nextToken();
									num *= Math.pow(10.0, st.nval);
								}
							}
							break;
						case StreamTokenizer.TT_NUMBER:
							next_float_found = true;
							num = st.nval;
							n_data_read++;
							break;
						default:
							break;
						}
						if(next_float_found && n_data_read>=0) {
							// Flat index k maps to component n2 = k/(imax*jmax), then j2 and i2
							// with i fastest. Example imax=3, jmax=2: k=7 gives n2=1, j2=0, i2=1,
							// the y of point (1,0). Values with n2=2 are dropped.
							int n2 = n_data_read/(i_ssg[m].imax*i_ssg[m].jmax);
							int j2 = (n_data_read-n2*(i_ssg[m].imax*i_ssg[m].jmax))/i_ssg[m].imax;
							int i2 = n_data_read-n2*(i_ssg[m].imax*i_ssg[m].jmax)-j2*i_ssg[m].imax;
							// n=0,1
							if(n2<2) i_ssg[m].xy[i2][j2][n2] = num;
							next_float_found = false;
						}

						// break out from while
						if(n_data_read==i_ssg[m].imax*i_ssg[m].jmax*3-1) {
							break;
						}
				}
				System.out.println("Block("+m+") Done!");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				rd.close();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Turns the grids in i_ssg into edges: four DB edges and four identical mesh edges per block
	 * at indices 4m+k, k=0 for line i=0 (side a1, jmax points), 1 for i=imax-1 (a2), 2 for j=0
	 * (b1, imax points), 3 for j=jmax-1 (b2). Each side then lists its one edge with type 0, and
	 * any edge equal to an earlier one, in the same or reverse point order, is replaced in all
	 * sides by the earlier index, so an interface between two blocks ends up shared as
	 * addNewBC_mpimap needs. Duplicates stay in the arrays but are no longer referenced.
	 */
	public void GenerateDefaultDBedges() {
		int m;
		int k;
		int i;
		
		// first generate dummy edges
		n_db_edges = 4*n_ssg;
		// Fresh spacing arrays hold 0.0, so a later genStructuredMeshEdges resamples each edge
		// evenly at its own point count.
		i_db_edges = new oneDGrid[n_db_edges];
		i_edges_imax = new int[n_db_edges];
		i_edges_ds1 = new double[n_db_edges];
		i_edges_ds2 = new double[n_db_edges];
		for(m=0; m<n_ssg; m++) {
			k = 0;
			i_db_edges[m*4+k] = new oneDGrid();
			i_db_edges[m*4+k].imax = i_ssg[m].jmax;
			i_db_edges[m*4+k].setMemory(i_ssg[m].jmax);
			for(i=0; i<i_db_edges[m*4+k].imax; i++) {
				i_db_edges[m*4+k].x[i] = i_ssg[m].xy[0][i][0];
				i_db_edges[m*4+k].y[i] = i_ssg[m].xy[0][i][1];
			}
			
			k = 1;
			i_db_edges[m*4+k] = new oneDGrid();
			i_db_edges[m*4+k].imax = i_ssg[m].jmax;
			i_db_edges[m*4+k].setMemory(i_ssg[m].jmax);
			for(i=0; i<i_db_edges[m*4+k].imax; i++) {
				i_db_edges[m*4+k].x[i] = i_ssg[m].xy[i_ssg[m].imax-1][i][0];
				i_db_edges[m*4+k].y[i] = i_ssg[m].xy[i_ssg[m].imax-1][i][1];
			}
			
			k = 2;
			i_db_edges[m*4+k] = new oneDGrid();
			i_db_edges[m*4+k].imax = i_ssg[m].imax;
			i_db_edges[m*4+k].setMemory(i_ssg[m].imax);
			for(i=0; i<i_db_edges[m*4+k].imax; i++) {
				i_db_edges[m*4+k].x[i] = i_ssg[m].xy[i][0][0];
				i_db_edges[m*4+k].y[i] = i_ssg[m].xy[i][0][1];
			}
			
			k = 3;
			i_db_edges[m*4+k] = new oneDGrid();
			i_db_edges[m*4+k].imax = i_ssg[m].imax;
			i_db_edges[m*4+k].setMemory(i_ssg[m].imax);
			for(i=0; i<i_db_edges[m*4+k].imax; i++) {
				i_db_edges[m*4+k].x[i] = i_ssg[m].xy[i][i_ssg[m].jmax-1][0];
				i_db_edges[m*4+k].y[i] = i_ssg[m].xy[i][i_ssg[m].jmax-1][1];
			}
		}

		// Target counts copy the grid sizes, so resampling keeps each edge's node count.
		for(k=0; k<n_db_edges; k++) {
			i_edges_imax[k] = i_db_edges[k].imax;
		}

		// then generate edges
		n_edges = 4*n_ssg;
		i_edges = new oneDGrid[n_edges];
		for(m=0; m<n_ssg; m++) {
			k = 0;
			i_edges[m*4+k] = new oneDGrid();
			i_edges[m*4+k].imax = i_ssg[m].jmax;
			i_edges[m*4+k].setMemory(i_ssg[m].jmax);
			for(i=0; i<i_edges[m*4+k].imax; i++) {
				i_edges[m*4+k].x[i] = i_ssg[m].xy[0][i][0];
				i_edges[m*4+k].y[i] = i_ssg[m].xy[0][i][1];
			}
			
			k = 1;
			i_edges[m*4+k] = new oneDGrid();
			i_edges[m*4+k].imax = i_ssg[m].jmax;
			i_edges[m*4+k].setMemory(i_ssg[m].jmax);
			for(i=0; i<i_edges[m*4+k].imax; i++) {
				i_edges[m*4+k].x[i] = i_ssg[m].xy[i_ssg[m].imax-1][i][0];
				i_edges[m*4+k].y[i] = i_ssg[m].xy[i_ssg[m].imax-1][i][1];
			}
			
			k = 2;
			i_edges[m*4+k] = new oneDGrid();
			i_edges[m*4+k].imax = i_ssg[m].imax;
			i_edges[m*4+k].setMemory(i_ssg[m].imax);
			for(i=0; i<i_edges[m*4+k].imax; i++) {
				i_edges[m*4+k].x[i] = i_ssg[m].xy[i][0][0];
				i_edges[m*4+k].y[i] = i_ssg[m].xy[i][0][1];
			}
			
			k = 3;
			i_edges[m*4+k] = new oneDGrid();
			i_edges[m*4+k].imax = i_ssg[m].imax;
			i_edges[m*4+k].setMemory(i_ssg[m].imax);
			for(i=0; i<i_edges[m*4+k].imax; i++) {
				i_edges[m*4+k].x[i] = i_ssg[m].xy[i][i_ssg[m].jmax-1][0];
				i_edges[m*4+k].y[i] = i_ssg[m].xy[i][i_ssg[m].jmax-1][1];
			}
		}


		// make connectivity
		for(m=0; m<n_ssg; m++) {
			// Block m's sides point at its own four edges, 4m to 4m+3, before merging.
			k = 0;
			i_ssg[m].n_edges_on_a1 = 1;
			i_ssg[m].i_edges_on_a1 = new int[1];
			i_ssg[m].i_edges_on_a1[0] = m*4+k;
			i_ssg[m].bc_type_on_a1 = new int[1];
			i_ssg[m].bc_type_on_a1[0] = 0;
			
			k = 1;
			i_ssg[m].n_edges_on_a2 = 1;
			i_ssg[m].i_edges_on_a2 = new int[1];
			i_ssg[m].i_edges_on_a2[0] = m*4+k;
			i_ssg[m].bc_type_on_a2 = new int[1];
			i_ssg[m].bc_type_on_a2[0] = 0;
			
			k = 2;
			i_ssg[m].n_edges_on_b1 = 1;
			i_ssg[m].i_edges_on_b1 = new int[1];
			i_ssg[m].i_edges_on_b1[0] = m*4+k;
			i_ssg[m].bc_type_on_b1 = new int[1];
			i_ssg[m].bc_type_on_b1[0] = 0;
			
			k = 3;
			i_ssg[m].n_edges_on_b2 = 1;
			i_ssg[m].i_edges_on_b2 = new int[1];
			i_ssg[m].i_edges_on_b2[0] = m*4+k;
			i_ssg[m].bc_type_on_b2 = new int[1];
			i_ssg[m].bc_type_on_b2[0] = 0;
		}
		
		// now check duplicated edges, merge them if found
		int e1;
		int e2;
		for(e1=0; e1<n_edges; e1++) {
			for(e2=e1+1; e2<n_edges; e2++) {
				// e2 is always above e1, so the lower index survives; once e2 is replaced, later
				// matches of the same e2 find no references left, so the lowest matching index is
				// kept.
				if(e1 != e2 && areTheyDuplicatedEdges(i_edges[e1], i_edges[e2])) {
					// replace references to e2 with e1
					replaceEdgeNumberWith(e1, e2);
				}
			}
		}
	}
	
	/**
	 * Rewrites every occurrence of from_edge on any side of any finished block to to_edge; edge
	 * arrays, types and values are left as they are.
	 */
	public void replaceEdgeNumberWith(int to_edge, int from_edge) {
		int m;
		int e;
		
		for(m=0; m<n_ssg; m++) {
			for(e=0; e<i_ssg[m].n_edges_on_a1; e++) {
				if(i_ssg[m].i_edges_on_a1[e]==from_edge) {
					// replace it
					i_ssg[m].i_edges_on_a1[e]=to_edge;
				}
			}
			
			for(e=0; e<i_ssg[m].n_edges_on_a2; e++) {
				if(i_ssg[m].i_edges_on_a2[e]==from_edge) {
					// replace it
					i_ssg[m].i_edges_on_a2[e]=to_edge;
				}
			}
			
			for(e=0; e<i_ssg[m].n_edges_on_b1; e++) {
				if(i_ssg[m].i_edges_on_b1[e]==from_edge) {
					// replace it
					i_ssg[m].i_edges_on_b1[e]=to_edge;
				}
			}
			
			for(e=0; e<i_ssg[m].n_edges_on_b2; e++) {
				if(i_ssg[m].i_edges_on_b2[e]==from_edge) {
					// replace it
					i_ssg[m].i_edges_on_b2[e]=to_edge;
				}
			}
		}
	}
	
	/**
	 * Two edges count as duplicates when they have the same point count and every point matches
	 * its counterpart under areThoseSamePoints2D, either in the same order or with one edge
	 * reversed. Example: a 5-point edge and a 6-point edge are never duplicates.
	 */
	public boolean areTheyDuplicatedEdges(oneDGrid e1, oneDGrid e2) {
		double[] p1 = new double[2];
		double[] p2 = new double[2];
		int i;
		int n_dup;
		
		if(geomOp==null) geomOp = new GeometryOperation();
		
		if(e1.imax!=e2.imax) {
			return false;
		}
	
		// count overlaps
		n_dup=0;
		for(i=0; i<e1.imax; i++) {
			p1[0] = e1.x[i];
			p1[1] = e1.y[i];
			p2[0] = e2.x[i];
			p2[1] = e2.y[i];
			if(geomOp.areThoseSamePoints2D(p1, p2)) {
				n_dup++;
			}
		}
		if(n_dup==e1.imax) {
			return true;
		}

		// count overlaps in reverse order
		n_dup=0;
		// Second pass pairs point i of e1 with point imax-1-i of e2, catching the same edge walked
		// the other way.
		for(i=0; i<e1.imax; i++) {
			p1[0] = e1.x[i];
			p1[1] = e1.y[i];
			p2[0] = e2.x[e2.imax-1-i];
			p2[1] = e2.y[e2.imax-1-i];
			if(geomOp.areThoseSamePoints2D(p1, p2)) {
				n_dup++;
			}
		}
		if(n_dup==e1.imax) {
			return true;
		}
		
		// now there is no such edge pair
		return false;
	}
		
	/**
	 * Writes all finished blocks in the text Plot3D layout that Read2DGridDataPlot3D reads: block
	 * count, "imax jmax 1" per block, then per block all x, all y and imax*jmax zeros for z, with
	 * i varying fastest and five values per line. Errors are printed and the writer is closed in
	 * finally.
	 */
	public void Write2DGridDataPlot3D(String filePath) {
		int m;
		int i;
		int j;
		
		try {
			fw = new FileWriter(filePath);
			
			// file header
			fw.write(n_ssg+"\n");
			
			// size of subblocks (on(i, j, k) = 3 items)
			for(m=0; m<n_ssg; m++) {
				// kmax = 1
				fw.write(i_ssg[m].imax+"\t"+i_ssg[m].jmax+"\t1\n");
			}
			
			for(m=0; m<n_ssg; m++) {
				// coordinates
				int data_per_line = 0;
				int n;
				// n=0 writes x and n=1 writes y; each component ends with its own line break and
				// restarts the five-per-line count.
				for(n=0; n<2; n++) {
					for(j=0; j<i_ssg[m].jmax; j++) {
						for(i=0; i<i_ssg[m].imax; i++) {
							fw.write(i_ssg[m].xy[i][j][n]+"\t");
							data_per_line++;
							if(data_per_line>=5) {
								fw.write("\n");
								data_per_line=0;
							}
						}
					}
					fw.write("\n");
					data_per_line=0;
				}

				// third coordinate is written as 0.0
				for(j=0; j<i_ssg[m].jmax; j++) {
					for(i=0; i<i_ssg[m].imax; i++) {
						fw.write("0.0"+"\t");
						data_per_line++;
						if(data_per_line>=5) {
							fw.write("\n");
							data_per_line=0;
						}
					}
				}
				fw.write("\n");
				fw.write("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Writes, per finished block, a "rank m" line and then, for sides a1, a2, b1, b2 in that
	 * order, the edge count followed by one line per edge: start, end, type, value. Then a "block
	 * communication" line, the row count and each 12-column mpimap row. Example: side a1 with
	 * edges of 11 and 6 points, not reversed, gives ranges 1 10 and 11 15, which tile without
	 * overlap because the start is the first node plus one.
	 */
	public void Write2DBCData(String filePath) {
		int m;
		int n;
		int i;
		int n_edges_effective;
		int[] ij_end = new int[2];
		
		try {
			fw = new FileWriter(filePath);
			for(m=0; m<n_ssg; m++) {
				fw.write("rank "+m+"\n");
				
				n_edges_effective = i_ssg[m].n_edges_on_a1;
				fw.write(n_edges_effective+"\n");
				// Ranges come from find_index_range_a1, so a reversed side lists mirrored ranges,
				// still in the order of i_edges_on_a1.
				for(n=0; n<i_ssg[m].n_edges_on_a1; n++) {
					find_index_range_a1(m, i_ssg[m].i_edges_on_a1[n], ij_end);
					fw.write((ij_end[0]+1)+"\t"+ij_end[1]+"\t"+i_ssg[m].bc_type_on_a1[n]+"\t"+i_ssg[m].bc_value_on_a1[n]+"\n");
				}
				
				n_edges_effective = i_ssg[m].n_edges_on_a2;
				fw.write(n_edges_effective+"\n");
				for(n=0; n<i_ssg[m].n_edges_on_a2; n++) {
					find_index_range_a2(m, i_ssg[m].i_edges_on_a2[n], ij_end);
					fw.write((ij_end[0]+1)+"\t"+ij_end[1]+"\t"+i_ssg[m].bc_type_on_a2[n]+"\t"+i_ssg[m].bc_value_on_a2[n]+"\n");
				}
				
				n_edges_effective = i_ssg[m].n_edges_on_b1;
				fw.write(n_edges_effective+"\n");
				for(n=0; n<i_ssg[m].n_edges_on_b1; n++) {
					find_index_range_b1(m, i_ssg[m].i_edges_on_b1[n], ij_end);
					fw.write((ij_end[0]+1)+"\t"+ij_end[1]+"\t"+i_ssg[m].bc_type_on_b1[n]+"\t"+i_ssg[m].bc_value_on_b1[n]+"\n");
				}
				
				n_edges_effective = i_ssg[m].n_edges_on_b2;
				fw.write(n_edges_effective+"\n");
				for(n=0; n<i_ssg[m].n_edges_on_b2; n++) {
					find_index_range_b2(m, i_ssg[m].i_edges_on_b2[n], ij_end);
					fw.write((ij_end[0]+1)+"\t"+ij_end[1]+"\t"+i_ssg[m].bc_type_on_b2[n]+"\t"+i_ssg[m].bc_value_on_b2[n]+"\n");
				}
			}
			
			// block communication map
			fw.write("block communication\n");
			fw.write(n_mpimap+"\n");
			for(n=0; n<n_mpimap; n++) {
				for(i=0; i<12; i++) {
					fw.write(i_mpimap[n][i]+"\t");
				}
				fw.write("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {}
		}
	}
		
	/**
	 * Counts only finished blocks; a block under construction at i_ssg[n_ssg] is not included.
	 */
	public int getNumBlock() {
		return(n_ssg);
	}

}
