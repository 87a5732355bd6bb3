package result;

import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

public class UnstructuredMesh {
	double[][] nodeValue ;
	int[][] edgeNodeIndex;
	int[][] elmtNodeIndex;
	boolean[] nodeOnBoundary;
	public int nnode, nedge, nelmt;
	double[] edgeLength;
	int[] frontNedge;
	int[][] frontEdgeIndex;

	/**
	 * Builds an end cap closing a front whose left side is the node chain inode_left (bottom to
	 * top, nnode_left nodes, mid node at nnode_left/2) and whose right side is the last three
	 * nodes: nnode-3 at the bottom, nnode-1 in the middle, nnode-2 at the top. New boundary edges
	 * are appended to front nf.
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
			dist_hori += pow(nodeValue[nnode-3][n] - nodeValue[inode_left[0]][n],2.);
			dist_vert += pow(nodeValue[nnode-3][n] - nodeValue[nnode-1][n],2.);
		}
		dist_hori = sqrt(dist_hori);
		dist_vert = sqrt(dist_vert);

		System.out.println(new StringBuilder("genCap: dist_hori=").append(dist_hori).toString());
		System.out.println(new StringBuilder("genCap: dist_vert=").append(dist_vert).toString());
		System.out.println(new StringBuilder("genCap: nnode=").append(nnode).append(" nedge=").append(nedge).toString());

		if(dist_vert < dist_hori){

			nnode_right_add = 0;

			double[] vmove = new double[2];
			for(int n=0;n<2;n++){
				vmove[n] = nodeValue[nnode-1][n] - nodeValue[inode_left[nnode_left_mid]][n];
			}
			vectorNormalize2(vmove);
			// Moves the right mid node away from the left mid node by sqrt(dist_hori^2 -
			// dist_vert^2). The argument is positive because this branch runs only when dist_vert
			// < dist_hori.
			double dmove = Math.sqrt(Math.pow(dist_hori,2.) - Math.pow(dist_vert,2.));
			for(int n=0;n<2;n++){
				nodeValue[nnode-1][n] += dmove*vmove[n];
			}
		}else{
			// Integer division floors, so dist_vert = 3.7 * dist_hori gives 3 - 1 = 2 extra nodes
			// per right half. A ratio below 2 adds none.
			nnode_right_add = (int)(dist_vert/dist_hori) - 1;
		}


		if(nnode_right_add > 0){
			for(int i=0;i<nnode_right_add;i++){
				double weight = (double)(i+1)/(nnode_right_add+1);
				for(int n=0;n<2;n++){
					// The first batch runs from the mid node (nnode_old-1) toward the bottom node
					// (nnode_old-3). With two added nodes the weights are 1/3 and 2/3.
					nodeValue[nnode][n] = nodeValue[nnode_old-1][n]*(1.-weight)
										 + nodeValue[nnode_old-3][n]*weight;
				}
				nodeOnBoundary[nnode] = true;
				nnode += 1;

				// Called after every new node or element so the arrays have room for the next
				// write at index nnode or nelmt.
				additionalAllocation();
			}
			for(int i=0;i<nnode_right_add;i++){
				double weight = (double)(i+1)/(nnode_right_add+1);
				for(int n=0;n<2;n++){
					// The second batch runs toward the top node (nnode_old-2). Its indices start
					// at nnode_old + nnode_right_add, which the later index formulas rely on.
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
					// Walks the first batch in reverse, from the bottom node up toward the mid
					// node. nnode_old + nnode_right_add - 1 is the added node nearest the bottom.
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
		// Runs after all kmax edges are appended so the ordering covers the new edges too.
		calcEdgeLengthOrder(nedge);
		for(int k=0;k<kmax;k++){
			frontEdgeIndex[nf][frontNedge[nf]] = nedge_old + k;
			frontNedge[nf] += 1;
		}

		// If the left half has fewer segments than the right half, no elements are generated; only
		// the boundary edges are added to the front.
		if(nnode_left_mid < nnode_right_add+1){
			return;
		}
		if(nnode_left_mid == nnode_right_add+1){
			// With equal segment counts, each left segment pairs directly with one right segment
			// to form a quadrilateral, and no interior nodes are needed.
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

		// Any surplus of left segments over right segments becomes a chain of nnode_mid nodes on
		// the line from the left mid node p1 to the right mid node p2. This splits each half into
		// a structured patch.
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
				// The placement fraction is the distance of a left node from p1 over the distance
				// from inode_left[0] to p1. This copies the left spacing onto the p1-p2 line, but
				// it is not clamped to [0,1].
				nodeValue[nnode][n] = p1[n]*(1.-dist_loc/dist_vert) + p2[n]*dist_loc/dist_vert;
			}
			
			nodeOnBoundary[nnode] = true;
			inode_mid[i] = nnode;
			nnode += 1;

			additionalAllocation();
		}
		
		// upper half: structured grid by transfinite interpolation

		double[] vloc = new double[2];
		int nnode_left_upp = nnode_left_mid+1;
		int[] inode_left_upp = new int[nnode_left_upp];
		for(int k=0;k<nnode_left_upp;k++){
			// The upper chain runs from the mid node downward to inode_left[0]. Index 0 of each
			// patch is therefore at the mid line.
			inode_left_upp[k] = inode_left[nnode_left_mid-k];
		}
		int nnode_right_upp = nnode_right_add+2;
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
			// Side a1 is side b1's first node moved along the first left-segment direction, by
			// each left node's distance from the mid node.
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


		// tfi2d fills sg[imax_loc][jmax_loc] from the four sides. Only the interior points (i <
		// imax_loc-1, j >= 1) become new nodes. Row j=0 reuses inode_mid, and column imax_loc-1
		// reuses the right-side nodes.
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

	    for(j=0;j<jmax_loc-1;j++){
		    // The first band links the left chain's first jmax_loc nodes to grid column i=0. The
		    // next band links the remaining left nodes to grid row jmax_loc-1, so the left chain
		    // must have nnode_mid + nnode_right_upp - 1 nodes, which it does by the construction
		    // of nnode_mid.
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

		for(j=0;j<jmax_loc-1;j++){
			elmtNodeIndex[nelmt][0] = inode_left_low[j];
			// Slots 1 and 3 are swapped relative to the upper half. The lower patch is mirrored
			// across the mid line, so this keeps the element winding the same as in the upper
			// half.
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
}
