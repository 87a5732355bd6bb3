package result;

/*
 * This file is one section of the UnstructuredMesh class. It holds the edge and node merge checks
 * for the mesh front, plus the routines that apply merges and split or combine fronts. Members
 * declared in other sections that this code uses:
 *   void calcEdgeLengthOrder(int nedge_in)
 *   void removeVoidObject()
 *   void replaceNodeWithAnother(int nn_remove, int nn_keep)
 *   void removeNodeFromList(int nn_remove)
 *   void removeEdgeFromList(int ne_remove, int nf_in)
 *   void recalcEdgeLengthWithNode(int node_in)
 *   void vectorCrossProduct(double[] a, double[] b, double[] c)
 *   double vectorDotProduct(double[] a, double[] b)
 *   double vectorLength(double[] v)
 */
public class UnstructuredMesh {
	public int nnode;
	public int nedge;
	public int nfront;
	double[][] nodeValue;
	int[][] edgeNodeIndex;
	int[] frontNedge;
	int[][] frontEdgeIndex;
	boolean[] nodeOnBoundary;
	boolean[] frontALM;

	//////// CHECK IF MERGE 2 EDGES AT FRONT //////
		
	boolean checkEdgeMergeReverseAngle(int ne_1, int ne_2, int nf_in)
		// Detect if 2 edges will have a reverse orientation after being merged.	
		// The reverse orientation may result from mesh front getting sharp corner,
		// or overlapped parts of mesh front. 
		// Such reverse orientation is detected as 2 edges have cross product that points
		// opposite to z axis (default thickness direction)
	{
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
		// Takes the z component of (i3-i2) x (i1-i2) using x and y only. A negative value means
		// the front turns back at i2. Example: i1=(0,1), i2=(0,0), i3=(1,0) gives 1*1-0*0=1, which
		// is kept.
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
			// The three corner nodes would always lie on the triangle, so they are excluded.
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
					// A point inside or on the triangle makes the three sub-areas sum to the whole
					// area. The factor 1.0001 allows 0.01% rounding error. Example: triangle
					// (0,0),(2,0),(0,2) with point (0.5,0.5) gives 1+0.5+0.5=2, equal to the area,
					// so it is inside.
					if ( !((area_s1+area_s2+area_s3)>(area_ori*1.0001)) ){					
							// Node i is inside the triangle formed with i1 i2 i3.
							// ====>> handled by merging node i2 into the inside node i
							
							int node_target = i;
							// i2 is the corner node that gets merged, so the front closes over the
							// node found inside.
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
				// Edges sharing a node with i1, i2 or i3 touch the test line at its end and would
				// always report a crossing.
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
							// Merges into whichever endpoint of the crossed edge is closer to the
							// crossing point. On a tie the second endpoint is used.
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

	/**
	 * Any moving_end other than 1 merges i2, so only the value 1 selects node i1.
	 */
	boolean checkEdgeMergeSideEdgeCrossing(int ne_in, int nf_in, int moving_end)
		// check if line i1-i2 is ++crossed++ by an exisiting edge
		// moving_end =1 or 2 (node i1 or i2 is merged to the crossing edge)
		{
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
				// Edges sharing an endpoint with i1-i2 meet it there and are excluded.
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
			// The circle is centred on i2 with radius half the distance from i2 to the midpoint of
			// i1-i3. Example: midpoint (0,0) and i2 (0,4) give radius 2.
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
					// A node exactly on the circle also counts as inside.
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

	/**
	 * Shoelace formula. The absolute value makes the result independent of vertex order. Example:
	 * (0,0),(1,0),(0,1) gives 0.5.
	 */
	double triangleAreaInXY(double[] p1, double[] p2, double[] p3)
	{
		double area = 0.5*(
				p1[0]*p2[1]+p1[1]*p3[0]+p3[1]*p2[0]-
				p2[1]*p3[0]-p1[1]*p2[0]-p1[0]*p3[1]
		);
		area = Math.abs(area);
		return area;
	}
		
	/**
	 * Writes the crossing point of the two infinite lines into p_intersect. Returns true only if
	 * that point lies on both segments.
	 */
	boolean checkLineIntersectLine(double[] p1, double[] p2, double[] t1, double[] t2, double[] p_intersect) {
		// check nerly overlapping lines first !!
			
			// Line 1 represented as a*x + b*y + c = 0		// Line 2 represented as a*x + b*y + c = 0
			double a1 = p2[1] - p1[1];                  double b1 = p1[0] - p2[0];                  double c1 = -b1*p1[1]-a1*p1[0];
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
		    double dist2_intersection = Math.sqrt(Math.pow((p_intersect[0]-bcent[0]),2) + Math.pow((p_intersect[1]-bcent[1]),2)); 
		    
		    // verify the distances
		    if ( dist1_intersection > 0.5*length1 || dist2_intersection > 0.5*length2)
		    	return false;
		    else
		        return true;
		    
		}

	void doEdgeMerge(int ne_1, int ne_2, int nf_in){
		int i1 = edgeNodeIndex[ne_1][0];
		int i3 = edgeNodeIndex[ne_2][1];
		
		int node_keep,node_remove;
		// Boundary nodes stay in place. If neither end is on the boundary, i1 is kept and moved to
		// the midpoint of i1 and i3.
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
		
		// Removing the larger index first keeps the smaller index pointing at the same edge for
		// the second removal.
		if (ne_2 > ne_1) {
			removeEdgeFromList(ne_2, nf_in);
			removeEdgeFromList(ne_1, nf_in);
		} else {
			removeEdgeFromList(ne_1, nf_in);
			removeEdgeFromList(ne_2, nf_in);
		}
		
		// The kept node may have moved, so the lengths of its edges and the length order are
		// recomputed.
		recalcEdgeLengthWithNode(node_keep);
		removeVoidObject();
		calcEdgeLengthOrder(nedge);
	}
		
	/**
	 * Expects nedge to already be reduced by the two removals, so nedge+2 is the count before
	 * them. The two checks read as if each removal moves the current last edge into the freed
	 * slot. Example: 10 edges, 3 and 7 removed, target 9. Target 9 becomes 7, and the second check
	 * (target 8) no longer applies.
	 */
	int getNewEdgeNumberAfterEdgesMerge(int e_merge1, int e_merge2, int e_target)
		// Because the edges e_merge1 and e_merge2 are removed,
		// any other edges with numbers greater than the removed ones get affected.
	{
		int nedge_old = nedge+2; // # edges before the two removals
		
		// Only the larger removed number receives the old last edge in the first step. The second
		// step gives the old second-to-last edge the smaller number.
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
		
	/**
	 * Looks for the front whose edges start at node_target. If no front has it, nothing changes
	 * and the merge is skipped.
	 */
	void doNodeMerge(int nf_in, int node_in, int node_target){
		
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
			System.out.println("doNodeMerge: nf_target NOT FOUND!!FFFFFFFFFFFF!");
			return;
		}
		
		// Boundary nodes never move. Between two interior nodes the lower index is kept and moved
		// to their midpoint, e.g. (0,0) and (2,4) give (1,2).
		int node_keep,node_remove;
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
		
		// The split or combine must run before replaceNodeWithAnother, because it locates both
		// nodes in the fronts by their current indices.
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

	/**
	 * Cuts one closed front, treated as a cyclic list of edges, at the edges starting at node_1
	 * and node_2. The piece from node_1 up to node_2 becomes a new front at slot nfront. The rest
	 * stays in nf_in.
	 */
	void divide1FrontTo2Fronts(int nf_in, int node_1, int node_2) {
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
		// The new front inherits the ALM flag of the front it was cut from.
		frontALM[nfront] = frontALM[nf_in];
		// A negative difference wraps around the cycle. Example: 10 edges, i_node_1=7, i_node_2=2
		// gives 2-7+10=5 edges (7,8,9,0,1). nf_in keeps 7-2=5 edges (2..6). Equal positions give
		// 0, which becomes the full 10 edges.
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
		// Copied to a temporary array first, because writing in place from a shifted start would
		// overwrite entries not yet read.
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
	
	/**
	 * Rotates each front so it starts at the edge beginning at its node, then appends front nf_2
	 * after front nf_1 in slot nf_1. Example: 4 and 6 edges give 10.
	 */
	void combine2FrontsTo1Front(int nf_1, int node_1, int nf_2, int node_2) {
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
	
}
