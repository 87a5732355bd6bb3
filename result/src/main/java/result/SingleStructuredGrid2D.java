package result;

//  This class is for 2D structured grid generation
public class SingleStructuredGrid2D {

	/**
	 * Every edge direction starts at 1, the default arrangement, for all n_edges_on_ab_max slots
	 * of a1, a2, b1 and b2.
	 */
	public SingleStructuredGrid2D() {
		
		for ( int i=0; i<n_edges_on_ab_max; i++ ) {
			//  initialize the direction of all edges on a1, a2, b1, b2
			//  direction=1 means the arrangement of the edges is the default one
			dir_edges_on_a1[i] = 1;
			dir_edges_on_a2[i] = 1;
			dir_edges_on_b1[i] = 1;
			dir_edges_on_b2[i] = 1;
		}

	}
	
	
	/**
	 * xy is indexed [i][j][0 = x, 1 = y]. It must be at least b1.imax by a1.imax before either TFI
	 * generator runs, since they write into it without allocating.
	 */
	public void setMemory(int imax_in, int jmax_in ) {
		xy = new double[imax_in][jmax_in][2];
	}
	

	//  check the orientation at each corner by the sign of the cross product
	//  of the two boundary edges meeting there
	public void corner_direction_check(oneDGrid a1, oneDGrid a2, oneDGrid b1, oneDGrid b2,
			boolean[] corner_direction_ok ) {
		
		// The three vectors are reused for every corner. Only the z component of v3 is read,
		// because both inputs lie in the plane (z = 0).
		double[] v1 = new double[3];
		double[] v2 = new double[3];
		double[] v3 = new double[3];
		//  Ok[flag=true] Not Ok[flag=false] 
    	//  corner   1                      =  lower  left  corner of a1 and b1,
    	//  corner   2                      =  lower  right corner of b1 and a2,
    	//  corner   3                      =  upper  right corner of a2 and b2   
    	//  corner   4                      =  upper  left  corner of b2 and a1   
    	if( geomOp == null )
    		geomOp = new GeometryOperation(); 
		// n is the corner slot in corner_direction_ok. Each corner builds two vectors that start
		// at the shared corner point and run along its two boundary curves.
		int n = 0;
		//  lower left corner
		v1[0] = b1.x[1] - b1.x[0];
		v1[1] = b1.y[1] - b1.y[0];
		v1[2] = 0.;

		v2[0] = a1.x[1] - a1.x[0];
		v2[1] = a1.y[1] - a1.y[0];
		v2[2] = 0.;

		// For planar vectors, v3[2] = v1x*v2y - v1y*v2x. For example, v1 = (1,0) and v2 = (0,1)
		// give +1 (ok), and swapping them gives -1. A zero result, such as a zero-length edge,
		// also counts as ok.
		geomOp.vectorCrossProduct(v1, v2, v3);
		if( v3[2] >= 0. )
				corner_direction_ok[n] = true;
		else
				corner_direction_ok[n] = false;

		n = 1;
		//  lower right corner b1 and a2,
		v1[0] = a2.x[1] - a2.x[0];
		v1[1] = a2.y[1] - a2.y[0];
		v1[2] = 0.;

		// At the far end of a curve, the vector runs from the last point back to the one before
		// it, so it still points away from the corner. Each curve needs at least two points.
		v2[0] = b1.x[b1.imax-2] - b1.x[b1.imax-1];
		v2[1] = b1.y[b1.imax-2] - b1.y[b1.imax-1];
		v2[2] = 0.;

		geomOp.vectorCrossProduct(v1, v2, v3);
		if( v3[2] >= 0. )
				corner_direction_ok[n] = true;
		else
				corner_direction_ok[n] = false;

		n = 2;
		//  upper right corner
		v1[0] = b2.x[b2.imax-2] - b2.x[b2.imax-1];
		v1[1] = b2.y[b2.imax-2] - b2.y[b2.imax-1];
		v1[2] = 0.;

		v2[0] = a2.x[a2.imax-2] - a2.x[a2.imax-1];
		v2[1] = a2.y[a2.imax-2] - a2.y[a2.imax-1];
		v2[2] = 0.;

		geomOp.vectorCrossProduct(v1, v2, v3);
		if( v3[2] >= 0. )
				corner_direction_ok[n] = true;
		else
				corner_direction_ok[n] = false;

		n = 3;
		//  upper left corner
		v1[0] = a1.x[a1.imax-2] - a1.x[a1.imax-1];
		v1[1] = a1.y[a1.imax-2] - a1.y[a1.imax-1];
		v1[2] = 0.;

		v2[0] = b2.x[1] - b2.x[0];
		v2[1] = b2.y[1] - b2.y[0];
		v2[2] = 0.;

		geomOp.vectorCrossProduct(v1, v2, v3);
		if( v3[2] >= 0. )
				corner_direction_ok[n] = true;
		else
				corner_direction_ok[n] = false;

	}
	
	/**
	 * Transfinite interpolation with parameters linear in the index. If a1 and a2, or b1 and b2,
	 * have different point counts, the method returns and leaves xy unchanged.
	 */
	public void genTFI2DGrid_linear(oneDGrid a1, oneDGrid a2, 
			oneDGrid b1, oneDGrid b2) {
		//  1 -> J   2 -> I  
		//   o------a2------+
		//   |              |
		//   b1             b2
		//   |              |
		//   +------a1------+
		//  bc4(1) a1     bc2(imax-1) a1
		if ( a1.imax != a2.imax || b1.imax != b2.imax ) return;
	
		// i runs along the b curves and j along the a curves. a1 lies at csi = 0 and a2 at csi =
		// 1; b1 lies at eta = 0 and b2 at eta = 1.
		imax=b1.imax;
		jmax=a1.imax;
	
		double[] fai=new double[2];
		double[] psi=new double[2];
		double[] s1=new double[imax];
		double[] s2=new double[imax];
		double[] t1=new double[jmax];
		double[] t2=new double[jmax];
		double[][] p=new double[imax][jmax];
	
		double csi, eta;
	
		for( int j=0; j<(jmax); j++ ) {		
			for( int i=0; i<(imax); i++ ) {
			
				// For example, imax = 5 and i = 2 give csi = 0.5.
				csi=(double)i/(imax-1);
				eta=(double)j/(jmax-1);
				// The end values are forced so that boundary rows land exactly on the input
				// curves, with no rounding error.
				if(i==0) csi=0;
				if(i==imax-1) csi=1;
				if(j==0) eta=0;
				if(j==jmax-1) eta=1;
				
				/* r(j,i)= (1-phi)*r(1,i) + phi*r(imax,i) + 
					(1-psi)*r(j,1) + psi*r(j,jmax) - [ (1-phi)*(1-psi)*r(1,1)
					+(1-phi)*  psi*r(1,jmax) + phi*(1-psi)*r(imax,1) + phi*psi*r(imax,jmax) ] */
	
				fai[0]=1.-csi;
				fai[1]=csi;
				psi[0]=1.-eta;
				psi[1]=eta;

				// Each pair of opposite curves is blended, and the four corner terms, which both
				// blends count, are subtracted once. The corners are read from the ends of a1 and
				// a2, so the b curves are expected to start and end on those points.
				xy[i][j][0] = fai[0]*a1.x[j] + fai[1]*a2.x[j] + psi[0]*b1.x[i] + psi[1]*b2.x[i]
				   - (fai[0]*psi[0]*a1.x[0]      + fai[0]*psi[1]*a1.x[jmax-1] +
					  fai[1]*psi[0]*a2.x[0]      + fai[1]*psi[1]*a2.x[jmax-1]);

				xy[i][j][1] = fai[0]*a1.y[j] + fai[1]*a2.y[j] + psi[0]*b1.y[i] + psi[1]*b2.y[i]
				   - (fai[0]*psi[0]*a1.y[0]      + fai[0]*psi[1]*a1.y[jmax-1] +
					  fai[1]*psi[0]*a2.y[0]      + fai[1]*psi[1]*a2.y[jmax-1]);
			}	
		}
	}	
	

	//  Generation of structured grid with arclength
	public void genTFI2DGrid_arclength(oneDGrid a1, oneDGrid a2,
    						  	oneDGrid b1, oneDGrid b2 ) {
	
    	//  1 -> J   2 -> I  
    	//   o------a2------+
    	//   |              |
    	//   b1             b2
    	//   |              |
    	//   +------a1------+
    	//  bc4(1) a1     bc2(imax-1) a1
	
	    if( a1.imax != a2.imax || b1.imax != b2.imax ) return;
	    
	    // Same size rule as the linear version: imax comes from the b curves and jmax from the a
	    // curves.
	    imax=b1.imax;
	    jmax=a1.imax;
	    
	    double[] fai=new double[2];
	    double[] psi=new double[2];
	    double[] s1=new double[imax];
	    double[] s2=new double[imax];
	    double[] t1=new double[jmax];
	    double[] t2=new double[jmax];
	    double[][] p=new double[imax][jmax];
	    
	    double csi, eta, loc_length;
	    
		// arcs in I direction
		s1[0] = 0.;
		s2[0] = 0.;
		// Cumulative chord length along b1 and b2. For example, the points (0,0), (3,4), (3,10)
		// give 0, 5, 11.
		for( int i=1; i<(imax); i++ ) {
	     	loc_length = Math.sqrt(Math.pow((b1.x[i]-b1.x[i-1]),2)+
	     		       		    Math.pow((b1.y[i]-b1.y[i-1]),2));
	     	s1[i] = s1[i-1] + loc_length;
	        	
	     	loc_length = Math.sqrt(Math.pow((b2.x[i]-b2.x[i-1]),2)+
		       		       	    Math.pow((b2.y[i]-b2.y[i-1]),2));
	     	s2[i] = s2[i-1] + loc_length;
	    }
	    //  normalization
	    for( int i=0; i<(imax); i++ ) {
	        // The last entry is divided last, so the divisor keeps its full length for every
	        // earlier entry; 0, 5, 11 becomes 0, 0.4545, 1. A curve of zero total length gives
	        // NaN.
	        s1[i] = s1[i]/s1[imax-1];
	        s2[i] = s2[i]/s2[imax-1];
	    }
    
		//  arcs in J direction
		t1[0] = 0.;
		t2[0] = 0.;
		// Chord length along a1 and a2, the same way as the b curves above.
		for( int j=1; j<(jmax); j++ ){
	    	loc_length = Math.sqrt(Math.pow((a1.x[j]-a1.x[j-1]),2)+
		       		    Math.pow((a1.y[j]-a1.y[j-1]),2));
	    	t1[j] = t1[j-1] + loc_length;
	        	
	    	loc_length = Math.sqrt(Math.pow((a2.x[j]-a2.x[j-1]),2)+
		       		    Math.pow((a2.y[j]-a2.y[j-1]),2));
	    	t2[j] = t2[j-1] + loc_length;
	    }
	    // normalization
	    for (int j=1; j<(jmax); j++) {
	        t1[j] = t1[j]/t1[jmax-1];
	        t2[j] = t2[j]/t2[jmax-1];
	    }
	    
	    double csi_tmp;
	    double eta_tmp;

		for (int j=0; j<(jmax); j++) {		
	    	for (int i=0; i<(imax); i++) {
	    		// p is the determinant of the coupled equations csi = s1 + eta*(s2 - s1) and eta =
	    		// t1 + csi*(t2 - t1). Solving both gives the csi and eta below, which follow both
	    		// sides' spacing at once.
	    		p[i][j] = 1. - (s2[i]-s1[i])*(t2[j]-t1[j]);
	    	}
	    }
	    
		for (int j=0; j<(jmax); j++) {		
	    	for (int i=0; i<(imax); i++) {
				
	    		csi_tmp=s1[i];
	    		eta_tmp=t1[j];
	    		
	    		csi=(csi_tmp+eta_tmp*(s2[i]-s1[i]))/p[i][j];
	    		eta=(eta_tmp+csi_tmp*(t2[j]-t1[j]))/p[i][j];
	    		
	    		// As in the linear version, the grid edges are pinned to exactly 0 and 1.
	    		if (i==0) csi=0;
	    		if (i==imax-1) csi=1;
	    		if (j==0) eta=0;
	    		if (j==jmax-1) eta=1;
				
				//   r(j,i)= (1-phi)*r(1,i) + phi*r(imax,i) + 
				//	(1-psi)*r(j,1) + psi*r(j,jmax) - [ (1-phi)*(1-psi)*r(1,1)
				//	+(1-phi)*  psi*r(1,jmax) + phi*(1-psi)*r(imax,1) + phi*psi*r(imax,jmax) ]
				fai[0]=1.-csi;
				fai[1]=csi;
				psi[0]=1.-eta ;
				psi[1]=eta ;
		    
				xy[i][j][0] = fai[0]*a1.x[j] + fai[1]*a2.x[j] + psi[0]*b1.x[i] + psi[1]*b2.x[i]
				   - (fai[0]*psi[0]*a1.x[0]      + fai[0]*psi[1]*a1.x[jmax-1] +
					  fai[1]*psi[0]*a2.x[0]      + fai[1]*psi[1]*a2.x[jmax-1]);
		            	
				xy[i][j][1] = fai[0]*a1.y[j] + fai[1]*a2.y[j] + psi[0]*b1.y[i] + psi[1]*b2.y[i]
				   - (fai[0]*psi[0]*a1.y[0]      + fai[0]*psi[1]*a1.y[jmax-1] +
					  fai[1]*psi[0]*a2.y[0]      + fai[1]*psi[1]*a2.y[jmax-1]);
	    	}	
		}
	}
	
  //  Elliptic smoothing of the grid points in xy
	void genEllitpc2DGrid(int itmx, int icontrol) {
	
    	// Smooths whatever xy holds, using the imax and jmax left by the last TFI call, so one of
    	// those calls must run first. The error norms are computed but not kept here.
    	if( geomOp == null )
    		geomOp = new GeometryOperation(); 
	
	    double[] err_norm = new double[2];
	
	    geomOp.ellipticGridSmoothing2DC(imax, jmax, xy, itmx, err_norm, icontrol);
	
	}
		

	
	double[][][] xy;
	
	int imax, jmax;
	
	double ids1; 
	double ids2; 
	double jds1;
	double jds2;
	
	
	GeometryOperation geomOp;

	int n_edges_on_a1, n_edges_on_a2, n_edges_on_b1, n_edges_on_b2;
	/**
	 * The edge arrays below are sized from this value when the object is created, so changing it
	 * later does not resize them.
	 */
	int n_edges_on_ab_max = 10;
	int i_edges_on_a1[] = new int[n_edges_on_ab_max];
	int i_edges_on_a2[] = new int[n_edges_on_ab_max];
	int i_edges_on_b1[] = new int[n_edges_on_ab_max];
	int i_edges_on_b2[] = new int[n_edges_on_ab_max];
	int dir_edges_on_a1[] = new int[n_edges_on_ab_max];
	int dir_edges_on_a2[] = new int[n_edges_on_ab_max];
	int dir_edges_on_b1[] = new int[n_edges_on_ab_max];
	int dir_edges_on_b2[] = new int[n_edges_on_ab_max];
	boolean direction_reversed_a1, direction_reversed_a2, 
		 		direction_reversed_b1, direction_reversed_b2;
	
	int bc_type_on_a1[] = new int[n_edges_on_ab_max];
	int bc_type_on_a2[] = new int[n_edges_on_ab_max];
	int bc_type_on_b1[] = new int[n_edges_on_ab_max];
	int bc_type_on_b2[] = new int[n_edges_on_ab_max];
	
	double bc_value_on_a1[] = new double[n_edges_on_ab_max];
	double bc_value_on_a2[] = new double[n_edges_on_ab_max];
	double bc_value_on_b1[] = new double[n_edges_on_ab_max];
	double bc_value_on_b2[] = new double[n_edges_on_ab_max];
}
