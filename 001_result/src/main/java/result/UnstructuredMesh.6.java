package result;

public class UnstructuredMesh {
	public int nnode,nedge,nelmt,nfront;
	int curr_ne,curr_nf;
	double[][] nodeValue;
	int[][] edgeNodeIndex;
	double[] edgeLength;
	int[] frontNedge;
	int[][] frontEdgeIndex;
	int[][] elmtNodeIndex;
	boolean[] nodeOnBoundary;
	boolean connectivityFound, pureAdvance, adaptiveAdvDistance;
	boolean structuredGridAvailable;

	/**
	 * Grows rows j=1..jmax-1 of sg outward from row 0, which must already hold the boundary curve;
	 * each row is offset by ds_first*ratio^(j-1), e.g. ds_first=0.01, ratio=1.2 gives 0.01, 0.012,
	 * 0.0144, and is then smoothed.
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
		double[][][] sg3=new double[imax][3][2];
		double[] err_norm=new double[2];
		double[] err_loc=new double[2];
		double[][][] tmpg=null;

		int itmax=1000;
		double conv_crit=1e-10;
		
		ShowProgress sp=new ShowProgress();
		// Types 1 and 2 have open ends whose advance direction is fixed by the normal of the first
		// and last boundary segments; any other type is treated as a closed O-grid.
		if(grid_closure_type==1 || grid_closure_type==2){
			aVec[0]=0.0;
			aVec[1]=0.0;
			aVec[2]=1.0;
			bVec[0]=sg[1][0][0]-sg[0][0][0];
			bVec[1]=sg[1][0][1]-sg[0][0][1];
			bVec[2]=0.0;
			// z cross (dx,dy,0) gives (-dy,dx,0), the segment normal turned 90 degrees
			// counterclockwise, so the boundary direction decides which side the grid grows into.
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
					// At the upper end ip1 wraps to 1 and at the lower end im1 wraps to imax-2,
					// which skips the duplicated seam column; on the C-grid path the ends use
					// vleft/vright, so the wrap only matters on the O-grid path.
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
						// Interior points advance along the normalized average of the two adjacent
						// segment normals, a bisector that keeps convex and concave corners from
						// overlapping.
						vadv[0]=0.5*(vp1[0]+vm1[0]);
						vadv[1]=0.5*(vp1[1]+vm1[1]);
						vadv[2]=0.0;
						vectorNormalize(vadv);
					}
					for(int n=0;n<2;n++){
						sg[i][j][n]=sg[i][j-1][n]+dadv*vadv[n];
						// sg3 is a three-row strip (previous row, new row, one more step out) so
						// the elliptic smoother has a fixed inner and outer row and only moves the
						// middle one.
						sg3[i][0][n]=sg[i][j-1][n];
						sg3[i][1][n]=sg[i][j-1][n]+dadv*vadv[n];
						sg3[i][2][n]=sg[i][j-1][n]+2.0*dadv*vadv[n];
					}
				}
				
				for(int it=0;it<itmax;it++){
					for(int n=0;n<2;n++) err_norm[n]=0.0;
					// tmpg is rebuilt each iteration so the smoother works on a copy; only the
					// middle row of interior columns is copied back, leaving the end columns to
					// the mirrored passes below.
					tmpg=new double[imax][3][2];
					for(int i=0;i<imax;i++) for(int n=0;n<2;n++){
						tmpg[i][0][n]=sg3[i][0][n];
						tmpg[i][1][n]=sg3[i][1][n];
						tmpg[i][2][n]=sg3[i][2][n];
					}
					for(int n=0;n<2;n++) err_loc[n]=0.0;
					
					ellipticGridSmoothing2D(imax,3,tmpg,1,err_loc);
					for(int i=1;i<imax-1;i++) for(int n=0;n<2;n++) sg3[i][1][n]=tmpg[i][1][n];
					for(int n=0;n<2;n++) err_norm[n]+=err_loc[n];
					
					// left end: mirror the first interior column about the boundary normal
					tmpg=new double[3][3][2];
					// Columns 0 and 1 of sg3 go into tmpg columns 1 and 2, and tmpg column 0 is
					// made as a ghost column so the end point can be smoothed like an interior
					// one.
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
						// midp_dist projects the column gap onto the boundary normal; reflecting
						// the neighbour through midp puts the ghost point mirror-symmetric about
						// the normal line.
						midp_dist=vectorDotProduct2(v1,v2);
						for(int n=0;n<2;n++) midp[n]=tmpg[i+1][j2][n]+midp_dist*v2[n];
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
					// The sweep stops once the summed changes of all three smoothing passes fall
					// below conv_crit in both coordinates, or after itmax iterations.
					if(err_norm[0]<conv_crit && err_norm[1]<conv_crit) break;
				}
				for(int i=0;i<imax;i++) for(int n=0;n<2;n++){
					sg[i][j][n]=sg3[i][1][n];
				}
			}
		}
		else {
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
	
	void singleAFMAdvance(){
		if(nedge==0) {
			System.out.println("singleAFMAdvance: Advancing DONE!!");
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
		advanceSingleEdge(curr_ne,curr_nf);
		
		// Merging is checked only between the edge just added (index nedge-1) and the shortened
		// original edge, the two edges the advance changed.
		if(!pureAdvance){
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
	 * Picks an edge with both nodes on the boundary first, then one with any boundary node, and
	 * only then the one with the smallest angle, so the front is consumed from the boundary
	 * inward.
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
	 * One call of singleAFMAdvance adds one element, so number_in caps how many elements are
	 * added; the loop ends early once no front edges remain.
	 */
	void multipleAFMAdvance(int number_in){
		ShowProgress sp=new ShowProgress(number_in);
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
				// The progress bar is updated only when the integer percentage changes; with
				// number_in of 1 the divisor is zero, the percentage is not a number, and its int
				// cast is 0.
				if( (int)((double)i/(double)(number_target-1)*100.0) != 
					(int)((double)(i-1)/(double)(number_target-1)*100.0))
					sp.go(i,number_target,(int)((double)i/(double)(number_target-1)*100.0),"AFM in progress");
			}
		}
		if(sp!=null) sp.dispose();
		structuredGridAvailable=false;
		System.out.println(""+number_generated+" MORE CELLS GENERATED");
	}
	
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
	
	void checkAFMResults(){
		double[] p1=new double[2];
		double[] p2=new double[2];
		double[] p3=new double[2];
		double[] p4=new double[2];
		double eps=0.0001;
		// The reference area is a fixed value and applies only to one test domain; for other
		// domains the reported error is meaningless.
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
			// An element whose last two node indices are equal is a triangle, so its second half
			// must not be added.
			if(elmtNodeIndex[i][3]!=elmtNodeIndex[i][2])
			area_sum+=triangleAreaInXY(p1,p3,p4);
		}
		System.out.println(
			"DOMAIN area="+area_domain+
			"\tfound="+area_sum+
			"\t->\terror="+((area_sum-area_domain)/area_domain*100.0)+" %");
	}
	
	/**
	 * Splits edge ne_in at a new apex node: the edge becomes node3-node2, a new edge node1-node3
	 * is appended, and a triangle is added; arrays must already have room at nnode, nedge and
	 * nelmt.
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
		// The sqrt(3)/2 factor is the height of an equilateral triangle, so a side length of 1.0
		// puts the apex 0.866 from the edge midpoint.
		if(!adaptiveAdvDistance) advDistance=getAdvanceDistance(ne_in)*Math.sqrt(3.0)/2.0;
		else{
			double bgDistance=getAdvanceDistance(ne_in);
			double edDistance=edgeLength[ne_in];
			// In adaptive mode the target length is held within 0.8 to 1.25 times the current edge
			// length, e.g. an edge of 1.0 with a background of 2.0 uses 1.25.
			if(bgDistance>edDistance)
				advDistance=(bgDistance<1.25*edDistance?bgDistance:1.25*edDistance)* Math.sqrt(3.0)/2.0;
			else advDistance=(bgDistance>0.8*edDistance?bgDistance:0.8*edDistance)* Math.sqrt(3.0)/2.0;
		}
		int node3=nnode;
		for(int n=0;n<2;n++){
			nodeValue[node3][n]=0.5*(nodeValue[node2][n]+nodeValue[node1][n])+advDistance*advVec[n];
		}
		nodeOnBoundary[node3]=false;
		edgeNodeIndex[nedge][0]=node1;
		edgeNodeIndex[nedge][1]=node3;
		edgeNodeIndex[ne_in][0]=node3;
		edgeNodeIndex[ne_in][1]=node2;
		edgeLength[nedge]=calcEdgeLength2Nodes(node1,node3);
		edgeLength[ne_in]=calcEdgeLength2Nodes(node3,node2);
		calcEdgeLengthOrder(nedge+1);
		int i_cur=-1;
		for(int i=0;i<frontNedge[nf_in];i++){
			if(frontEdgeIndex[nf_in][i]==ne_in) {
				i_cur=i;
				break;
			}
		}
		// The front list is shifted up by one from i_cur so the new edge sits just before the
		// shortened edge, keeping front order node1-node3-node2; it needs one free slot past
		// frontNedge.
		for(int i=frontNedge[nf_in]-1;i>=i_cur;i--) frontEdgeIndex[nf_in][i+1]=frontEdgeIndex[nf_in][i];
		frontEdgeIndex[nf_in][i_cur]=nedge;
		elmtNodeIndex[nelmt][0]=node1;
		elmtNodeIndex[nelmt][1]=node2;
		elmtNodeIndex[nelmt][2]=node3;
		// The repeated fourth index marks the element as a triangle in the four-node layout.
		elmtNodeIndex[nelmt][3]=node3;
		nnode++;
		nedge++;
		frontNedge[nf_in]++;
		nelmt++;
		return true;
	}
}
