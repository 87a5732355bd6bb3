package result;

public class GeometryOperation {

	//==============================================================================
	public double vectorLength(double[] v) {
	    // compute length of 3D vector 
	    double length = 0.0;
	    // Only the first three components are used, whatever the array length.
	    for (int n=0;n<3;n++) length = length + v[n]*v[n];
	    length = Math.sqrt(length);
	    return length;
	} //vectorLength
	//==============================================================================

	//==============================================================================
	public void vectorNormalize(double[] v) {
	    // normalize a 3D vector
		int n;
	    double length = 0.0;
	    for (n=0; n<3; n++) length = length + v[n]*v[n];
	    length = Math.sqrt(length);
	    // A zero vector divides by zero and leaves NaN components. The vector is changed in place.
	    for (n=0; n<3; n++) v[n] = v[n]/length;
	}
	//==============================================================================

	//==============================================================================
	public double vectorDotProduct(double[] v1, double[] v2) {
	    int n;
	    double result1 = 0.0;
	    for (n=0; n<3; n++) result1 = result1 + v1[n]*v2[n]; 
	    return result1;
	}
	//==============================================================================

	//==============================================================================
	public void vectorCrossProduct(double[] v1, double[] v2, double[] vn) {
	    // compute cross product of two 3D vectors
	       vn[0] = v1[1]*v2[2] - v1[2]*v2[1];
	       vn[1] = v1[2]*v2[0] - v1[0]*v2[2];
	       vn[2] = v1[0]*v2[1] - v1[1]*v2[0]; 
	} //vectorCrossProduct
	//==============================================================================

	//==============================================================================
	public boolean areThoseSamePoints2D(double[] p1, double[] p2) {
		double epsilon = 1.0e-6;
		// The points count as the same only if both x and y agree within 1e-6, an absolute
		// tolerance independent of scale.
		if (Math.abs(p1[0]-p2[0])>epsilon || Math.abs(p1[1]-p2[1])>epsilon) return false;
		else return true;
	}
	//==============================================================================

	//==============================================================================
	double calcDistance2Points2D(double[] p1, double[] p2) {
	    // distance between two points in 2D 
		double distance = 0.0;
		int n;
		int nmax = 2;
		for (n=0; n<nmax; n++) distance = distance + Math.pow(p1[n]-p2[n], 2.0);
	    distance = Math.sqrt(distance);
	    return distance; 
	} //calcDistance2Points2D
	//==============================================================================

	//==============================================================================
	double calcDistance2Points3D(double[] p1, double[] p2) {
	    // distance between two points in 3D 
		double distance = 0.0;
		int n;
		int nmax = 3;
		for (n=0; n<nmax; n++) distance = distance + Math.pow(p1[n]-p2[n], 2.0);
	    distance = Math.sqrt(distance);
	    return distance; 
	} //calcDistance2Points3D
	//==============================================================================

	//===============================================================
	// CALCULATE TETRAHEDRON VOLUME
	//s==============================================================
	public double getTetraVolume(double[] p1, double[] p2, double[] p3, double[] p4) {
		double[] a = new double[3];
		double[] b = new double[3];
		double[] c = new double[3];
		double[] v = new double[3];
		a[0]       = p2[0]-p1[0];
		a[1]       = p2[1]-p1[1];
		a[2]       = p2[2]-p1[2];
		b[0]       = p3[0]-p1[0];
		b[1]       = p3[1]-p1[1];
		b[2]       = p3[2]-p1[2];
		c[0]       = p4[0]-p1[0];
		c[1]       = p4[1]-p1[1];
		c[2]       = p4[2]-p1[2];
		v[0]       =  (b[1]*c[2]-b[2]*c[1]);
		v[1]       = -(b[0]*c[2]-b[2]*c[0]);
		v[2]       =  (b[0]*c[1]-b[1]*c[0]);
		// This is one sixth of the scalar triple product (p2-p1)·((p3-p1)×(p4-p1)). The absolute
		// value makes vertex order irrelevant.
		double volume = (a[0]*v[0]+a[1]*v[1]+a[2]*v[2])/6.0;
		return Math.abs(volume);
	}
	//===============================================================

	//===============================================================
	// CALCULATE PYRAMID VOLUME
	//s==============================================================
	public double getPyramidVolume(double[] p1, double[] p2, double[] p3, double[] p4, double[] p5) {
		double volume1, volume2;
		volume1 = 0.0;
		volume2 = 0.0;
		// Treat the basic quadrangle 1234:
		// 1st partition: 1234 to 1235 and 1345
		volume1 = volume1 + getTetraVolume(p1, p2, p3, p5);
		volume1 = volume1 + getTetraVolume(p1, p3, p4, p5);
		// 2nd partition: 1234 to 1245 and 2345
		volume2 = volume2 + getTetraVolume(p1, p2, p4, p5);
		volume2 = volume2 + getTetraVolume(p2, p3, p4, p5);
		// The quadrilateral base may be nonplanar. The two diagonal splits give different volumes,
		// so their average is used.
		return 0.5*(volume1+volume2);
	}
	//===============================================================

	//===============================================================
	// CALCULATE PRISM VOLUME
	//s==============================================================
	public double getPrismVolume(double[] p1, double[] p2, double[] p3,
									 double[] p4, double[] p5, double[] p6) {
		double[] center = new double[3];
		// Each face is paired with the vertex centroid as apex. For a convex cell the five pieces
		// fill it without overlap.
		center[0] = (p1[0]+p2[0]+p3[0]+p4[0]+p5[0]+p6[0])/6.0;
		center[1] = (p1[1]+p2[1]+p3[1]+p4[1]+p5[1]+p6[1])/6.0;
		center[2] = (p1[2]+p2[2]+p3[2]+p4[2]+p5[2]+p6[2])/6.0;
		double volume;
		volume = 0.0;
		// pyramid p1-p4-p5-p2-center
		volume = volume + getPyramidVolume(p1, p4, p5, p2, center);
		// pyramid p2-p5-p6-p3-center
		volume = volume + getPyramidVolume(p2, p5, p6, p3, center);
		// pyramid p1-p3-p6-p4-center
		volume = volume + getPyramidVolume(p1, p3, p6, p4, center);
		// tetra p1-p2-p3-center
		volume = volume + getTetraVolume(p1, p2, p3, center);
		// tetra p4-p6-p5-center
		volume = volume + getTetraVolume(p4, p6, p5, center);
		return volume;
	}
	//===============================================================

	//===============================================================
	// CALCULATE HEXAHEDRON VOLUME
	//s==============================================================
	public double getHexaVolume(double[] p1, double[] p2, double[] p3, double[] p4, 
									double[] p5, double[] p6, double[] p7, double[] p8) {
		double[] center = new double[3];
		// Six face pyramids sharing the centroid as apex cover the cell. The face lists assume the
		// usual ordering, bottom p1-p4 and top p5-p8.
		center[0] = (p1[0]+p2[0]+p3[0]+p4[0]+p5[0]+p6[0]+p7[0]+p8[0])/8.0;
		center[1] = (p1[1]+p2[1]+p3[1]+p4[1]+p5[1]+p6[1]+p7[1]+p8[1])/8.0;
		center[2] = (p1[2]+p2[2]+p3[2]+p4[2]+p5[2]+p6[2]+p7[2]+p8[2])/8.0;
		double volume;
		volume = 0.0;
		// 6 pyramids with peak in the center
		// 1st pyramid: p1-4-8-5-center
		volume = volume + getPyramidVolume(p1, p4, p8, p5, center);
		// 2nd pyramid: p2-6-7-3-center
		volume = volume + getPyramidVolume(p2, p6, p7, p3, center);
		// 3rd pyramid: p1-2-3-4-center
		volume = volume + getPyramidVolume(p1, p2, p3, p4, center);
		// 4th pyramid: p5-8-7-6-center
		volume = volume + getPyramidVolume(p5, p8, p7, p6, center);
		// 5th pyramid: p1-5-6-2-center
		volume = volume + getPyramidVolume(p1, p5, p6, p2, center);
		// 6th pyramid: p4-3-7-8-center
		volume = volume + getPyramidVolume(p4, p3, p7, p8, center);
		return volume;
	}
	//===============================================================

	//==============================================================================
	public boolean pointIncludedInTriangle(double[] p, double[] c1, double[] c2, double[] c3) {
	    // routine to check whether a 2D point p is inside a 2D triangle (c1, c2, c3)
		/** @todo 
		 * consider to find intersection point instead of 1e-7  
		 *    is this precision good for meter unit accuracy ?
		 */
	double	eps = 1.0e-7;
	double	area123, area_sub12, area_sub23, area_sub31;

	    area123 = triangleAreaInXY(c1, c2, c3);
	    area_sub12 = triangleAreaInXY(p, c1, c2);
	    area_sub23 = triangleAreaInXY(p, c2, c3);
	    area_sub31 = triangleAreaInXY(p, c3, c1);
	    
	    // The point is inside or on the triangle when the three sub-areas add up to the whole,
	    // within a relative tolerance. Degenerate triangles with area 0 always give false.
	    if (area123>0.0 && 
	    		Math.abs(area123-(area_sub12+area_sub23+area_sub31))/area123 
	    		< eps) return true;
	    else return false; 
	} //pointIncludedInTriangle
	//==============================================================================

	//==============================================================================
	public double triangleAreaInXY(double[] p1, double[] p2, double[] p3) {
	    // This is half the 2D cross product of the edges, using x and y only. The absolute value
	    // drops the orientation.
	    double area =  0.5*( p1[0]*p2[1]+p1[1]*p3[0]+p3[1]*p2[0]
	                        -p2[1]*p3[0]-p1[1]*p2[0]-p1[0]*p3[1]);
	    area = Math.abs(area);
	    return area;
	} //triangleAreaInXY
	//==============================================================================

	//==============================================================================
	void gimmeCubicDist(int nmax, int imaxold, double[][] abold,
					          int imaxnew, double[][] abnew, double ds1, double ds2) {
	    // same functionality as gimmeNewEvenDist, but the points are 
	    // redistributed utilizing the cubic distribution function.
		double[] pt_loc = new double[3];
		// All per-call work arrays are sized from the point counts, and pt_loc assumes nmax of at
		// most 3.
		double[] sold = new double[imaxold];
		double[] uv_old = new double[imaxold];
		double[] snew = new double[imaxnew];
		double[] uv_new = new double[imaxnew];
		int n, ij;
		double distloc;
	     
	    // sold[ij] is the cumulative chord length up to node ij, so sold[imaxold-1] is the total
	    // polyline length. Example: nodes (0,0), (3,4), (3,10) give 0, 5, 11.
	    sold[0] = 0.0;
	    for (ij=1;ij<imaxold;ij++) {
	      distloc = 0.0;
	      for (n=0;n<nmax;n++) {
	          distloc = distloc + 
	                     Math.pow(abold[ij][n]-abold[ij-1][n],2.0);
	      } //for n
	        //calculate the length between 0.0 and distloc;
	      sold[ij] = sold[ij-1]+Math.sqrt(distloc);
	    } //for ij
	     // Calculate total length of old line 
	    double stot_old = sold[imaxold-1];
	     
	    // uv_old is the plain node index. The uv values returned are therefore fractional indices
	    // into the old polyline, not lengths.
	    for (ij=0;ij<imaxold;ij++) uv_old[ij] = ij;
	    // On failure the even distribution fills abnew completely, so nothing here needs undoing.
	    if (!calcCubicDist(imaxnew, uv_new, imaxold, sold, uv_old, ds1/stot_old, ds2/stot_old)) {
	    	// if this fails, use even distribution instead
	    	gimmeNewEvenDist(nmax, imaxold, abold, imaxnew, abnew);
	    	return;
	    }

	    // Interior points only; entries 0 and imaxnew-1 of snew are never written here and are not
	    // read, because the end points are copied separately.
	    for (ij=1;ij<imaxnew-1;ij++ ) {
	    	snew[ij] = indexToLength(sold, imaxold, uv_new[ij]);
	    } //for ij

	    for (ij=1;ij<imaxnew-1;ij++) {
	      gimmePointCoord (nmax, imaxold, abold, sold, snew[ij], pt_loc);
	      for (n=0;n<nmax;n++) abnew[ij][n] = pt_loc[n];
	    } //for ij
	     
	    for (n=0;n<nmax;n++) {
	      abnew[0][n] = abold[0][n];
	      abnew[imaxnew-1][n] = abold[imaxold-1][n];
	    } //for n
	} //gimmeCubicDist
	//==============================================================================

	//==============================================================================
	private double indexToLength(double[] s, int imax, double uv) {
	    // maps a fractional node index to the arc length along the polyline
	    int il = Math.min((int) uv, imax-2);
	    return s[il] + (uv-il)*(s[il+1]-s[il]);
	} //indexToLength
	//==============================================================================

	//==============================================================================
	boolean calcCubicDist( int imax,  double[] uv, int npt, double[] d, 
					       double[] uv_old, double ds1, double ds2) {
	    // this function redistributes the npt uv values based on the given distances d 
	    // using a cubic distribution with end spacings governed by ds1 and ds2;
	    // returns false if a target distance falls outside the given distances
		int i, n;
		double aa, bb, cc, dd;
		double xi, xi_max, target_dist, total_dist;
		int n_left;
	     
	    // The cubic has zero constant term, and its coefficients depend on the interval count
	    // xi_max and the end spacings. The denominators contain (xi_max-1)(xi_max-2), so imax of 2
	    // or 3 divides by zero.
	    xi_max = imax-1;
	    aa = (ds1+ds2-2.0/xi_max)/((xi_max-1.0)*(xi_max-2.0));
	    bb = ((1.0-2.0*xi_max)*ds1-(xi_max+1.0)*ds2+3.0)/((xi_max-1.0)*(xi_max-2.0));
	    cc = ds1*xi_max/(xi_max-2.0)+ds2*xi_max/((xi_max-1.0)*(xi_max-2.0))
	      -(3.0*xi_max-2.0)/((xi_max-1.0)*(xi_max-2.0)*xi_max);                      
	    dd = 0.0;
	      
	    total_dist = d[npt-1];
	     
	    for (i=1;i<imax-1;i++) {
	      xi = i;
	        //distribution formula
	      target_dist = ((aa*xi+bb)*xi+cc)*xi;
	      target_dist = target_dist*total_dist;
	         
	      //search in point list for the interval containing the target value
	      n_left = -1;
	      // The search uses half-open intervals [d[n], d[n+1]). A target equal to the total length
	      // d[npt-1] finds no interval and causes a false return. A negative target fails the same
	      // way.
	      for (n=0;n<npt-1;n++) {
	          if (target_dist>=d[n] && target_dist<d[n+1]) {
	              n_left = n;
	              break;
	          }
	      }
	         
	      if (n_left<0 || n_left>=npt) return false;
	         
	      // This is linear interpolation of uv inside the old interval. Example: with d of 0, 2, 5
	      // and a target of 3, n_left is 1 and uv is 1 + 1/3.
	      uv[i] = uv_old[n_left]
	          + (target_dist-d[n_left])/(d[n_left+1]-d[n_left])*(uv_old[n_left+1] - uv_old[n_left]);
	    }
	     
	    // The ends are set explicitly, so uv always runs exactly from uv_old[0] to uv_old[npt-1].
	    uv[0] = uv_old[0];
	    uv[imax-1] = uv_old[npt-1];
	     
	    return true;
	} //calcCubicDist
	//==============================================================================

	//==============================================================================
	boolean gimmeVinokurDist(int nmax, int imaxold, double[][] abold,
	        int imaxnew, double[][] abnew, double ds1, double ds2) {
		    // same functionality as gimmeNewEvenDist, but the points are 
		    // redistributed utilizing the Vinokur distribution function.
			double[] pt_loc = new double[3];
			double[] sold = new double[imaxold];
			double[] uv_old = new double[imaxold];
			double[] snew = new double[imaxnew];
			double[] uv_new = new double[imaxnew];
			int n, ij;
			double distloc;
			double stot_old;
			     
		    sold[0] = 0.0;
		    for (ij=1;ij<imaxold;ij++) {
		        distloc = 0.0;
		        for (n=0;n<nmax;n++) {
		            distloc = distloc + 
		                       Math.pow(abold[ij][n]-abold[ij-1][n],2.0);
		        } //for n
		          //calculate the length between 0.0 and distloc;
		        sold[ij] = sold[ij-1]+Math.sqrt(distloc);
		    } //for ij
		     
		    // Calculate total length of old line 
		    stot_old = sold[imaxold-1];
		     
		    for (ij=0;ij<imaxold;ij++) uv_old[ij] = ij;
		    boolean success = calcVinokurDist(imaxnew, uv_new,
		                                     imaxold, sold, uv_old,
		                                     ds1, ds2);
		    // The even distribution is still written into abnew; false only tells the caller that
		    // the requested spacings were not honoured.
		    if (!success) {
		    	// if this fails, use even distribution instead
		    	gimmeNewEvenDist(nmax, imaxold, abold, imaxnew, abnew);
		    	return false;
		    }

		    for (ij=1;ij<imaxnew-1;ij++) {
		      snew[ij] = indexToLength(sold, imaxold, uv_new[ij]);
		    } //for ij

		    for (ij=1;ij<imaxnew-1;ij++) {
		        gimmePointCoord (nmax, imaxold, abold, sold, snew[ij], pt_loc);
		        for (n=0;n<nmax;n++) abnew[ij][n] = pt_loc[n];
		    } //for ij
		     
		    for (n=0;n<nmax;n++) {
		      abnew[0][n] = abold[0][n];
		      abnew[imaxnew-1][n] = abold[imaxold-1][n];
		    } //for n
		    return true;
	} //gimmeVinokurDist
	//==============================================================================

	//==============================================================================
	boolean calcVinokurDist(int imax, double[] uv, int npt, double[] d, 
		       double[] uv_old, double ds1, double ds2) {
		    	// this function redistributes the npt uv values based on the given distances d 
		        // using the Vinokur distribution with end spacings ds1 and ds2;
		        // returns false if a target distance falls outside the given distances
		    	
		    double[] target_d = new double[imax];
		    double total_dist = d[npt-1];
		    int ncell = imax-1;
		    
		    // The end spacings are normalized by the total length because findVinokurDist works on
		    // the interval [0,1].
		    double ds1_norm = ds1/total_dist;
		    double ds2_norm = ds2/total_dist;
		    
		    findVinokurDist(imax, target_d, ds1_norm, ds2_norm);
		    
		    for (int i=1;i<imax-1;i++) {
		          double target_dist = target_d[i]*total_dist; 
		          //search in point list for the interval containing the target value
		          int n_left = -1;
		          for (int n=0;n<npt-1;n++) {
		            if (target_dist>=d[n] && target_dist<d[n+1]) {
		               n_left = n;
		               break;
		            }
		          }
		          if (n_left<0 || n_left>=npt) return false;
		         
		          uv[i] = uv_old[n_left] +
		               (target_dist-d[n_left])/(d[n_left+1]-d[n_left])*(uv_old[n_left+1] - uv_old[n_left]);
		    } //for i
		        
		    uv[0] = uv_old[0];
		    uv[imax-1] = uv_old[npt-1];
		    
		    return true;
	} //calcVinokurDist
	//==============================================================================

	//==============================================================================
	void gimmeNewHypertanDist(int nmax, int imaxold, double[][] abold,
					         int imaxnew, double[][] abnew,
					         double ds1, double ds2) {
		    // same functionality as gimmeNewEvenDist, but the points are 
		    // redistributed utilizing the hyperbolic tangent distribution function.
			double[] pt_loc = new double[3];
			double[] sold = new double[imaxold];
			double[] snew = new double[imaxnew];
			int n, ij;
			double distloc;
			double stot_old, ds1_norm, ds2_norm;
		    
			sold[0] = 0.0;
		    for (ij=1;ij<imaxold;ij++) {
		        distloc = 0.0;
		        for (n=0;n<nmax;n++) {
		            distloc = distloc + 
		                       Math.pow(abold[ij][n]-abold[ij-1][n],2.0);
		        } //for n
		          //calculate the length between 0.0 and distloc;
		        sold[ij] = sold[ij-1]+Math.sqrt(distloc);
		    } //for ij
		     
		    // Calculate total length of old line 
		    stot_old = sold[imaxold-1];
		   
		    // Find normalized spacings (always between 0 and 1)
		    ds1_norm = ds1/stot_old;
		    ds2_norm = ds2/stot_old;

		    // findXrangeHypertan fills snew[0..imaxnew-1] in normalized length, with imaxnew-1
		    // intervals. On failure snew is left only partly written and is not used, because the
		    // Vinokur routine recomputes everything.
		    if (!findXrangeHypertan(imaxnew-1, snew, ds1_norm, ds2_norm)) {
		    	// if this fails (i.e. due to ds1_norm or ds2_norm too small), use Vinokur distribution instead
		    	gimmeNewVinokurDist(nmax, imaxold, abold, imaxnew, abnew, ds1, ds2);
		    	return;
		    }

		    // Only the interior entries are scaled back to physical arc length; the end points are
		    // copied directly below.
		    for (ij=1;ij<imaxnew-1;ij++) snew[ij] = snew[ij]*stot_old;

		    for (ij=1;ij<imaxnew-1;ij++) {
		        gimmePointCoord(nmax, imaxold, abold, sold, snew[ij], pt_loc);
		        for (n=0;n<nmax;n++) abnew[ij][n] = pt_loc[n];
		    } //for ij
		     
		    for (n=0;n<nmax;n++) {
		      abnew[0][n] = abold[0][n];
		      abnew[imaxnew-1][n] = abold[imaxold-1][n];
		    } //for n
	} //gimmeNewHypertanDist
	//==============================================================================

	//==============================================================================
	boolean findXrangeHypertan(int n, double[] s, double ds1, double ds2) {
	    
		/* for (k, the total number of intervals) find x1, x2 to make 
	    hyperbolic tangent grid with stretching at each end */
		double x1=-1.0, x2=1.0, w=1.0, dx, f1, f2, fd1, fd2;
		
		// max search iterations
		int itmax=500;
		double CONV_TOL=.001;
		
		double x,  xp, y, yp, ds, totaldist, dx1, dx2, x1old, x2old, x1new, x2new;
		
		int it, i;
		
		// for first dx, use diff between range of -1 to 1
		for (it=0;it<itmax;it++) {
	          x1old = x1;  // save last def of limit
	          x2old = x2;
	          // x1 and x2 change during the iteration, so the uniform step dx in x is recomputed
	          // from the current limits before each residual.
	          dx = (x2 - x1)/n;
	          f1 = Math.tanh(x1+dx) - Math.tanh(x1) - ds1*(Math.tanh(x2) - Math.tanh(x1));
	          // compute derivative of f with respect to x1
	          fd1 = ((double) (n-1)/ (double) n)* Math.pow((1./Math.cosh(x1+dx)),2.0)
	                   - Math.pow((1./Math.cosh(x1)),2.0) - ds1*(-Math.pow((1./Math.cosh(x1)),2.0));
	          x1new = x1 - w*f1/fd1;  // new estimate of first limit
	         
	          dx = (x2 - x1)/n;
	          // Check 2nd end
	          f2=Math.tanh(x2) - Math.tanh(x2-dx) - ds2*(Math.tanh(x2) - Math.tanh(x1));
	          // compute derivative of f with respect to x2
	          fd2 = Math.pow((1/Math.cosh(x2)),2.0)
	                 - ((n-1.)/ (double) n)*Math.pow((1/Math.cosh(x2 - dx)),2.0)
	                 - ds2*(Math.pow((1/Math.cosh(x2)),2.0));
	      
	          x2new = x2 - w*f2/fd2; // new estimate of 2nd limit
	          
	          x1 = x1new;
	          x2 = x2new;
	          
	          
	          dx1 = Math.abs(x1 - x1old);  // check convergence
	          dx2 = Math.abs(x2 - x2old);
	          
	          // Both limits must move by less than CONV_TOL in the same iteration; only then is s
	          // filled.
	          if ((dx1<CONV_TOL)&&(dx2<CONV_TOL)) {
	              // CONVERGED
	              totaldist = Math.tanh(x2) - Math.tanh(x1);
	              // s receives n+1 values from 0 to 1. Each increment is the tanh rise over one
	              // uniform x-step divided by the total rise, so s[n] ends at 1 up to rounding.
	              s[0] = 0.0;
	              for (i=0;i<n;i++) {
	                  x =  x1 + (x2 - x1)*i/n;
	                  xp = x1 + (x2 - x1)*(i+1)/n;
	                  y =  Math.tanh(x);
	                  yp = Math.tanh(xp);
	                  ds = (yp - y)/totaldist; 
	                  s[i+1] = s[i] + ds;
	          	  }  // for i
	              return true;
	          } // if convergence
	          // If the limits cross or collapse, there is no valid interval and the method reports
	          // failure instead of iterating further.
	          if (!(x2>x1)) return false;
		} // for it
		return false;
	} //findXrangeHypertan
	//==============================================================================

	//==============================================================================
	void gimmeNewVinokurDist(int nmax, int imaxold, double[][] abold,
					         int imaxnew, double[][] abnew,
					         double ds1, double ds2) {
		    // same functionality as gimmeNewEvenDist, but the points are 
		    // redistributed utilizing the Vinokur distribution function.
			double[] pt_loc = new double[3];
			double[] sold = new double[imaxold];
			double[] snew = new double[imaxnew];
			int n, ij;
			double distloc;
			double stot_old, ds1_norm, ds2_norm;
			       
		    sold[0] = 0.0;
		    for (ij=1;ij<imaxold;ij++) {
		        distloc = 0.0;
		        for (n=0;n<nmax;n++) {
		            distloc = distloc + 
		                       Math.pow(abold[ij][n]-abold[ij-1][n],2.0);
		        } //for n
		          //calculate the length between 0.0 and distloc;
		        sold[ij] = sold[ij-1]+Math.sqrt(distloc);
		    } //for ij
		     
		    // Calculate total length of old line 
		    stot_old = sold[imaxold-1];
		     
		    // Find normalized spacings (always between 0 and 1)
		    ds1_norm = ds1/stot_old;
		    ds2_norm = ds2/stot_old;
		     
		    findVinokurDist(imaxnew, snew, ds1_norm, ds2_norm);
		     
		    for (ij=1;ij<imaxnew-1;ij++) snew[ij] = snew[ij]*stot_old;                      
		    
		    for (ij=1;ij<imaxnew-1;ij++) {
		          gimmePointCoord(nmax, imaxold, abold, sold, snew[ij], pt_loc);
		          for (n=0;n<nmax;n++) abnew[ij][n] = pt_loc[n];
		    } //for ij
		    for (n=0;n<nmax;n++) {
		      abnew[0][n] = abold[0][n];
		      abnew[imaxnew-1][n] = abold[imaxold-1][n];
		    } //for n
	} //gimmeNewVinokurDist
	//==============================================================================

	//==============================================================================
	void findVinokurDist(int ijmax, double[] y, double ds0, double ds1) { 
		    /* Redistributes the nodes along the line according to the Vinokur measure, 
		    with the node spacing at the ends approximately equal to ds0 and ds1 */ 
		    double del = 1.0/(ijmax-1); 
		    double s0 = del/ds0;
		    double s1 = del/ds1;
		    
		    // pass input parameters to function which will redistribute line 
		    calcClust2(ijmax,y,s0,s1);
		    
		    double alpha0 = (y[1]-y[0])/ds0;
		    double alpha1 = (y[ijmax-1]-y[ijmax-2])/ds1;
		    s0 = alpha0*del/ds0;
		    s1 = alpha1*del/ds1;
		    
		    // The second pass overwrites y completely, so only this result is kept. y[0] is always
		    // 0 and y[ijmax-1] is always 1.
		    calcClust2(ijmax,y,s0,s1);
	} //findVinokurDist
	//==============================================================================

	//==============================================================================
	void calcClust2(int ijmax, double[] y, double s0, double s1) {
	    // fills y from 0 to 1 with the Vinokur clustering function,
	    // the end slopes being governed by s0 and s1
	        double epsilon = 0.001;
	        // del is the even spacing of ijmax nodes on [0,1]. For example, 11 nodes give 0.1. The
	        // slopes s0 and s1 are del divided by the requested end spacing, so s greater than 1
	        // means a finer spacing than even at that end.
	        double del = 1.0/(ijmax-1);
	        // b is the geometric mean of the two end slopes and selects the branch below. a is the
	        // ratio that makes the two ends asymmetric; with equal slopes a is 1.
	        double b = Math.sqrt(s0*s1);
	        double a = b/s1;
	        double oa = 1.0/a;
	        double dz, coshdz, omacdz, asindz, dw, cdz, cscdz, w0, z0, odw;
	        double u, x;
	        double twobmo, onema;

	        int j;
	        
	        // The end values are set before the branches, so every branch only fills the interior
	        // nodes 1..ijmax-2.
	        y[ijmax-1] = 1.0;   
	        y[0] = 0.0;     
	        // When b is clearly above 1 the hyperbolic sine root is used, so the function is built
	        // from tanh.
	        if ( b>(1+epsilon )) {
	            dz = calcAsinhf(b);
	            coshdz = Math.cosh(dz);
	            omacdz = 1.0 - a*coshdz;
	            asindz = a*Math.sqrt(coshdz*coshdz - 1.0);
	            for (j=1;j<ijmax-1;j++) {
	                u=Math.tanh(dz*j*del);
	                y[j]=u/(asindz+omacdz*u);
	            } // for j
	            return;
	        } // if b>..
	         
	        // When b is within epsilon of 1 the transcendental root approaches zero and the
	        // formulas lose precision, so a polynomial blend is used instead. With b exactly 1 and
	        // a exactly 1, u equals x and the spacing is even.
	        if ( b>(1.0-epsilon) ) {
	            twobmo = 2.0*(b-1.0);
	            onema = 1.0 - a;
	            for (j=1;j<ijmax-1;j++) {
	                    x = j*del;        
	                    u = x*(1.0 + twobmo*(x-0.5)*(1.0-x));
	                    y[j]=u/(a+onema*u);
	            } // for j
	            return;
	        } // if b<..
	         
	        // The remaining case is b below 1-epsilon, where the sine root is used and the
	        // function is built from tan.
	        dz = calcAsinf(b);
	        cdz = Math.cos(dz);
	        cscdz = 1.0/Math.sqrt(1.0 - cdz*cdz);
	        w0 = cscdz*(cdz - oa);
	        z0 = Math.atan(w0);
	        dw = cscdz*(a - cdz) - w0;
	        odw = 1.0/dw;
	        
	        for (j=1;j<ijmax-1;j++) {
	          y[j] = odw*(Math.tan(dz*j*del + z0) - w0);
	        } // for j
	} //calcClust2
	//==============================================================================

	//==============================================================================
	double calcAsinf(double  u) {
	    // Returns varying function-approximation order based on the
	    // range in which the argument lies.
	double    a5, a4, a3, a2, a1, b6, b5, b4, b3, u1, ub;

	    a1 = 0.15;
	    a2 = 0.0573214285714;
	    a3 = 0.0489742834696;
	    a4 = -0.053337753213;
	    a5 = 0.0758451335824;
	    
	    b3 = -2.6449340668482;
	    b4 = 6.7947319658321;
	    b5 = -13.2055008110734;
	    b6 = 11.7260952338351;

	    u1 = 0.2693897165164;
	     
	    if (u<=u1) 
	      return Math.PI*((((((b6*u + b5)*u + b4)*u + b3)*u + 1.0)*u - 1.0)*u + 1.0);
	    else {
	      ub = 1.0 - u;
	      return Math.sqrt(6.0*ub)*
	      (((((a5*ub + a4)*ub + a3)*ub + a2)*ub + a1)*ub + 1.0);
	    }
	} //calcAsinf
	//==============================================================================


	//==============================================================================
	double calcAsinhf(double u) {
	    // Returns varying function-approximation order based on the
	    // range in which the argument lies.
	double    b4, b3, b2, b1, b0, u2, u1, a5, a4, a3, a2, a1, v, w, ub;

	    a1 = -0.15;
	    a2 = 0.0573214285714;
	    a3 = -0.024907294878;
	    a4 = 0.0077424460899;
	    a5 = -0.0010794122691;
	    
	    b0 = -0.0204176930892;
	    b1 = 0.2490272170591;
	    b2 = 1.9496443322775;
	    b3 = -2.629454725241;
	    b4 = 8.5679591096315;

	    u1 = 2.7829681178603;
	    u2 = 35.0539798452776;
	     
	    // The result is an approximate root dz of sinh(dz)/dz = u for u >= 1. Near 1 the
	    // square-root series is used, and above u1 a logarithmic form is used. At u = 1 the first
	    // branch returns 0; u below 1 makes the square root NaN.
	    if ((u - u1)<= 0.0){
	      ub = u - 1.0;
	      return Math.sqrt(6.0*ub)*
	      (((((a5*ub + a4)*ub + a3)*ub + a2)*ub + a1)*ub + 1.0);
	    } else {
	      v = Math.log(u);
	      w = 1.0/u - 1.0/u2;
	      return v + Math.log(2.0*v)*(1.0+1.0/v) +
	        (((b4*w + b3)*w + b2)*w + b1)*w + b0;
	    }
	} //function calcAsinhf(u)
	//==============================================================================

	//==============================================================================
	void gimmeNewEvenDist(int nmax, int imaxold, double[][] abold,
								 int imaxnew, double[][] abnew) {
		    // This function redistributes the points of the line defined
		    // by arrow abold in such a way that the line is redefined by 
		    // the points a and b with surplus points on the line 
		    // Equidistances between the points
			double[] pt_loc = new double[3];
			int n, ij; 
			double[] sold = new double[imaxold];
			double[] snew = new double[imaxnew];
			double distloc, stot_old;
		     
		    sold[0] = 0.0;
		    for (ij=1;ij<imaxold;ij++) {
		        distloc = 0.0;
		        for (n=0;n<nmax;n++) {
		            distloc = distloc + 
		                      Math.pow(abold[ij][n]-abold[ij-1][n],2.0);
		        } //for n
		          //calculate the length between 0.0 and distloc;
		        sold[ij] = sold[ij-1]+Math.sqrt(distloc);
		    } //for ij
		     
		    // Calculate total length of old line 
		    stot_old = sold[imaxold-1];
		    // Even spacing in arc length. Example: a line of length 10 with imaxnew 5 gives 0,
		    // 2.5, 5, 7.5, 10.
		    for (ij=0;ij<imaxnew;ij++) snew[ij] = stot_old/(imaxnew-1)*ij;
		     
		    for (ij=1;ij<imaxnew-1;ij++) {
		        gimmePointCoord(nmax, imaxold, abold, sold, snew[ij], pt_loc);
		        for (n=0;n<nmax;n++) abnew[ij][n] = pt_loc[n]; 
		    } //for ij
		     
		    // The end points are copied instead of interpolated so that rounding in the
		    // accumulated lengths cannot shift them.
		    for (n=0;n<nmax;n++) {
		      abnew[0][n] = abold[0][n];          // the extrema are set equal
		      abnew[imaxnew-1][n] = abold[imaxold-1][n];   
		    } //for n
	} //gimmeNewEvenDist
	//==============================================================================

	//==============================================================================
	boolean gimmePointCoord(int nmax, int imax,
											 double[][] v,
											 double[] s, double sloc,
											 double[] vloc) {
		    // Routine to find the coordinates of a point at location sloc in the 
		    // polyline defined by v[i][n] and corresponding lengths s[i].
		    // because of possible roundoff errors, the desired location might
		    // not exactly be within one of the intervals
			double wleft, write;
			int i, n;
			int ileft=0;
			boolean properRangeFound = false;
			      
		   // The first interval whose closed range contains sloc wins. A value equal to an
		   // interior s[i] therefore maps to the left interval, which gives the same point either
		   // way.
		   for(i=0;i<imax-1;i++) {
		     if (sloc>=s[i] && sloc<=s[i+1] ) {
		        ileft = i;
		        properRangeFound = true;
		        break;
		     }
		   }
		   if (!properRangeFound) {
		      // fall back to the first point of the polyline
		      for (n=0;n<nmax;n++) vloc[n] = v[0][n];
		      return false;
		   }
		      
		   // The two weights sum to 1, so the result is a linear interpolation along segment
		   // ileft. A segment of zero length, where s[ileft+1] equals s[ileft], divides by zero.
		   wleft = 1-(sloc-s[ileft])/(s[ileft+1]-s[ileft]);
		   write = (sloc-s[ileft])/(s[ileft+1]-s[ileft]);
		   for (n=0;n<nmax;n++) {
		     vloc[n] = wleft*v[ileft][n] + write*v[ileft+1][n];
		   }
		   return true;
	} //gimmePointCoord
	//==============================================================================

	//==============================================================================
	/**
	 * Function to find the expansion ratio of a vector of total length htotal
	 * with imax intervals and a first interval of length h1. 
	 * Algorithm is a bisection
	 * @param h1
	 * @param htotal
	 * @param imax
	 * @return ratio == dx(i+1)/dx(i) 
	 */
	double expoStretchRatio(double h1, double htotal, int imax) {
	    int itmax = 500;
	    double tol = 0.00001;
	    double ratio1, ratio2, ratiom;
	    double f1, f2, fm;
	    int i, it;
	    
	    // If the first interval already covers the whole length, no growth is needed and ratio 1
	    // is returned.
	    if (htotal <= h1) return 1.0;
	    // The bracket starts at ratio 0, where the geometric sum 1 + r + ... + r^(imax-1) equals 1
	    // (0^0 is 1 in Math.pow). f is that sum minus htotal/h1, and its root is the growth ratio.
	    // Example: h1 = 1, htotal = 7, imax = 3 gives a root at r = 2, since 1+2+4 = 7.
	    ratio1 = 0.0;
	    f1 = 0.0;
	    for (i=0; i<imax; i++) f1 = f1 + Math.pow(ratio1, i);
	    f1 = f1 - htotal/h1;
	    ratio2 = 1.0;
	    f2 = 0.0;
	    
	    // First find a suitable upper bound on the ratio
	    for (it=0; it<itmax; it++) {
	      f2 = 0.0;
	      for (i=0; i<imax; i++) f2 = f2 + Math.pow(ratio2, i);
	      f2 = f2 - htotal/h1;
	      if (f1*f2<=0.0) break;
	      ratio2 = ratio2*2.0;
	    } // for it 
	    if (f1*f2>0.0) return 1.0;
	    
	    // then perform the bisection
	    for (it=0; it<itmax; it++) {
	        ratiom = 0.5*(ratio1+ratio2);
	        f1 = 0.0;
	        for (i=0; i<imax; i++) f1 = f1 + Math.pow(ratio1, i);
	        f1 = f1 - htotal/h1;
	        f2 = 0.0;
	        for (i=0; i<imax; i++) f2 = f2 + Math.pow(ratio2, i);
	        f2 = f2- htotal/h1; 
	        
	        fm = 0.0;
	        for (i=0; i<imax; i++) fm = fm + Math.pow(ratiom, i);
	        fm = fm - htotal/h1;
	        if (f1*fm<=0.0) {
	           ratio2 = ratiom;
	        } else {
	           ratio1 = ratiom;
	        }
	        // The loop stops when the bracket is narrower than tol and returns its midpoint. If
	        // the bisection does not converge within itmax steps, it also falls back to 1.
	        if (Math.abs(ratio2-ratio1)<tol) return 0.5*(ratio1+ratio2);
	    } // for it 
	    return 1.0;
		} //expoStretchRatio
	
	//==============================================================================
	double expoStretchDistance(double h1, double ratio, int i) {
	    double dist;
	    int n;
	    
	    dist = 0.0;
	    for (n=0; n<i; n++) dist = dist + Math.pow(ratio, n);
	    dist = dist*h1; 
	    return dist;
	} //expoStretchDistance
	//==============================================================================

	//==============================================================================
	void gimmeExponentialStretchDist(int nmax, int imaxold, double[][] abold,
								 int imaxnew, double[][] abnew,
								 double ds, int regularDirection) {
		    // This function redistributes the points of the line defined
		    // by arrow abold with exponentially growing spacing starting at ds;
		    // if regularDirection is not 1, the distribution is mirrored
		    // so that the fine spacing lies at the end of the line
			double[] pt_loc = new double[3];
			int n, ij; 
			double[] sold = new double[imaxold];
			double[] snew = new double[imaxnew];
			double distloc, stot_old, growthRatio;
		     
		    sold[0] = 0.0;
		    for (ij=1;ij<imaxold;ij++) {
		        distloc = 0.0;
		        for (n=0;n<nmax;n++) {
		            distloc = distloc + 
		                      Math.pow(abold[ij][n]-abold[ij-1][n],2.0);
		        } //for n
		          //calculate the length between 0.0 and distloc;
		        sold[ij] = sold[ij-1]+Math.sqrt(distloc);
		    } //for ij
		     
		    // Calculate total length of old line 
		    stot_old = sold[imaxold-1];
		    
		    // A first spacing at least as long as the whole line cannot be grown, so the points
		    // are spaced evenly. This also covers a zero-length line with ds of 0 or more.
		    if (ds>=stot_old) {
		    	// first spacing not smaller than the line: use even distribution
		    	gimmeNewEvenDist(nmax, imaxold, abold, imaxnew,abnew);
		    	return;
		    }
		    // The ratio is solved for imaxnew-1 intervals whose sum is the line length. When the
		    // solver falls back to 1 the spacing is even in steps of ds, and the rescaling below
		    // then stretches it to fit.
		    growthRatio = expoStretchRatio(ds, stot_old, imaxnew-1);
		    snew[0] = 0.0;
		    for (ij=1; ij<imaxnew;ij++) snew[ij] = snew[ij-1]+ds*Math.pow(growthRatio, ij-1);
		    
		    // scale them to same ending position 
		    for (ij=0; ij<imaxnew;ij++) snew[ij] = snew[ij]*(stot_old/snew[imaxnew-1]);
		     
		    for (ij=1;ij<imaxnew-1;ij++) {
		        if (regularDirection == 1) {
		        	gimmePointCoord(nmax, imaxold, abold, sold, snew[ij], pt_loc);
		        } else {
		        	// In the mirrored case the intervals are taken from the far end, total minus
		        	// snew[imaxnew-1-ij], so the fine spacing ds lands at the end of the line
		        	// instead of the start.
		        	gimmePointCoord(nmax, imaxold, abold, sold, snew[imaxnew-1]-snew[imaxnew-1-ij], pt_loc);
		        }
		        
		        for (n=0;n<nmax;n++) abnew[ij][n] = pt_loc[n]; 
		    } //for ij
		     
		    for (n=0;n<nmax;n++) {
		      abnew[0][n] = abold[0][n];          // the extrema are set equal
		      abnew[imaxnew-1][n] = abold[imaxold-1][n];   
		    } //for n
	} //gimmeExponentialStretchDist
	//==============================================================================

	//==============================================================================
	double expoStretchDelta(double h1, double ratio, int i) {
	    double del;
	    
	    del = h1*Math.pow(ratio, i-1);
	    
	    return del;
	} //expoStretchDelta
	//==============================================================================

	//==============================================================================
	void ellipticGridSmoothing2DC(int imx, int jmx, double[][][] v, int itmx, double[] err_norm, int icontrol) {
	    // iterative ellipticGridSmoothing2DC method for 2D case
	    // On return, err_norm holds the norm of the last iterative changes
	    // in the coordinate directions.
	        double[] vcsi = new double[2]; double[] veta = new double[2]; double[] rxy = new double[2];
	        double   omegaloc, conv_crit, aloc, bloc, cloc, denom;
	        double   length_csi, length_eta, length_csibar, length_etabar;
	        // vold is a snapshot taken each sweep, so every update in a sweep uses the previous
	        // iterate (Jacobi style). The order of i and j therefore does not affect the result.
	        double[][][] vold = new double[imx][jmx][2];
	        double[][] a = new double[imx][jmx]; double[][] b = new double[imx][jmx]; double[][] c = new double[imx][jmx];
	        double[][] phi = new double[imx][jmx]; double[][] psi = new double[imx][jmx];
	       
	        int nmax=2, n,it, i, j,ip,im, jp,jm;
	        it = 0;
	        omegaloc = 1.0;
	        conv_crit=0.00001;
	        // * smooth everything inside the boundaries only *

	        for (it=0; it<itmx;it++) {

	        for (n=0;n<nmax;n++) err_norm[n] = 0.0;

	        // precalculate derivatives
	        for (i=1;i<imx-1;i++) {
	             for (j=1;j<jmx-1;j++) {
	                ip = i+1;
	                im = i-1;
	                // Because i starts at 1, im never drops below 0 here; this wrap only matters
	                // in the periodic variant.
	                if (im<0) im = imx-2;
	                jp = j+1;
	                jm = j-1;

	                for(n=0;n<nmax;n++) {
	                    vcsi[n] = 0.5*(v[ip][j][n]-v[im][j][n]);
	                    veta[n] = 0.5*(v[i][jp][n]-v[i][jm][n]);
	                }

	                // a, b and c are the metric terms of the Winslow-type equations, computed from
	                // central differences at the current grid. a uses the eta derivative and c
	                // uses the csi derivative.
	                a[i][j] = veta[1]*veta[1]+veta[0]*veta[0];
	                b[i][j] = vcsi[0]*veta[0]+vcsi[1]*veta[1];
	                c[i][j] = vcsi[1]*vcsi[1]+vcsi[0]*vcsi[0];

	        //  EXPERIMENTAL  ADD CSI LENGTH AND ETA LENGTH FACTORS   *************
	                length_csi = Math.sqrt((v[ip][j][0]-v[im][j][0])*(v[ip][j][0]-v[im][j][0]) + (v[ip][j][1]-v[im][j][1])*(v[ip][j][1]-v[im][j][1]));
	                length_eta = Math.sqrt((v[i][jp][0]-v[i][jm][0])*(v[i][jp][0]-v[i][jm][0]) + (v[i][jp][1]-v[i][jm][1])*(v[i][jp][1]-v[i][jm][1]));
	                length_csibar = Math.sqrt((v[ip][j][0]-v[i][j][0])*(v[ip][j][0]-v[i][j][0]) + (v[ip][j][1]-v[i][j][1])*(v[ip][j][1]-v[i][j][1]))
	                               + Math.sqrt((v[im][j][0]-v[i][j][0])*(v[im][j][0]-v[i][j][0]) + (v[im][j][1]-v[i][j][1])*(v[im][j][1]-v[i][j][1]));
	                length_etabar = Math.sqrt((v[i][jp][0]-v[i][j][0])*(v[i][jp][0]-v[i][j][0]) + (v[i][jp][1]-v[i][j][1])*(v[i][jp][1]-v[i][j][1]))
	                               + Math.sqrt((v[i][jm][0]-v[i][j][0])*(v[i][jm][0]-v[i][j][0]) + (v[i][jm][1]-v[i][j][1])*(v[i][jm][1]-v[i][j][1]));

	                // The length ratios, chord sum over central span, are 1 on straight evenly
	                // spaced lines. They grow where the grid bends, which weights the smoothing
	                // toward the curved direction. Coincident neighbours make length_eta or
	                // length_csi zero and the division infinite.
	                a[i][j] = a[i][j]*(length_etabar/length_eta);
	                c[i][j] = c[i][j]*(length_csibar/length_csi);

	        //  END OF EXPERIMENTAL
	            }   //for j
	        }   // for i

	        // precalculate phi and psi control function  ****
	        if (icontrol==0) {
	            for (i=0;i<imx;i++) {
	                for (j=0;j<jmx;j++) {
	                    phi[i][j] = 0.0;
	                    psi[i][j] = 0.0;
	                }
	            }   // for i
	        } //if icontrol
	        else if (icontrol==1) ThomasMiddelcoeff(imx,jmx,nmax,v,phi,psi);
	              
	        // precalculate vold
	        for (i=0;i<imx;i++) {
	            for (j=0;j<jmx;j++) {
	                for (n=0;n<nmax;n++) {
	                    vold[i][j][n] = v[i][j][n];
	                }
	            }
	        } //for i

	        for (i=1;i<imx-1;i++) {
	            for (j=1;j<jmx-1;j++) {
	                 
	                aloc = a[i][j];
	                bloc = b[i][j];
	                cloc = c[i][j];
	                // Coincident neighbours in both directions make denom zero.
	                denom = 2.0*(aloc+cloc);

	                ip = i+1;
	                im = i-1;
	                if (im<0) im = imx-2;
	                jp = j+1;
	                jm = j-1;

	                for(n=0;n<nmax;n++) {
	                    // rxy is the change from the old value toward the solution of the
	                    // discretized equation. With omegaloc at 1 the point is moved fully onto
	                    // that solution.
	                    rxy[n] = ( 
	                      aloc   *(vold[ip][j][n] + vold[im][j][n]) + 
	                      cloc   *(vold[i][jp][n] + vold[i][jm][n]) -
	                      0.5*bloc*(vold[ip][jp][n] + vold[im][jm][n] - vold[ip][jm][n] - vold[im][jp][n]) +
	                      aloc*0.5*(vold[ip][j][n]-vold[im][j][n])*phi[i][j] +
	                      cloc*0.5*(vold[i][jp][n]-vold[i][jm][n])*psi[i][j] 
	                       )/denom - vold[i][j][n];
	      //*---- Accumulate cycle residuals
	                    v[i][j][n] = v[i][j][n] + omegaloc*rxy[n];
	                    err_norm[n] = err_norm[n] + rxy[n]*rxy[n];
	                }   //for n
	            } // for j
	        } //for i
	           
	        // The convergence test uses the root of the summed squared changes per coordinate.
	        // Both x and y must fall below conv_crit; otherwise all itmx sweeps run and err_norm
	        // holds the last sweep.
	        for (n=0;n<nmax;n++) err_norm[n] = Math.sqrt(err_norm[n]);

	        if ((err_norm[0]<conv_crit) && (err_norm[1]<conv_crit)) return;

	        } // for it (iteration loop)

	    } //function ellipticGridSmoothing2DC
	//==============================================================================

	//==============================================================================
	void ellipticGridSmoothing2DO(int imx, int jmx, double[][][] v, int itmx, double[] err_norm, int icontrol) {
	        // iterative ellipticGridSmoothing2DO method for 2D case (grid periodic in i)
	        double[] vcsi = new double[2]; double[] veta = new double[2]; double[] rxy = new double[2];
	        double   omegaloc, conv_crit, aloc, bloc, cloc, denom;
	        double   length_csi, length_eta, length_csibar, length_etabar; 
	        double[][][] vold = new double[imx][jmx][2];
	        double[][] a = new double[imx][jmx]; double[][] b = new double[imx][jmx]; double[][] c = new double[imx][jmx];
	        double[][] phi = new double[imx][jmx]; double[][] psi = new double[imx][jmx];
	                  
	        int nmax=2, n, it, i, j, ip, im, jp, jm;
	        it = 0;
	        omegaloc = 1.0;
	        conv_crit=0.00001;
	                     
	        // * smooth everything in the range only *
	        for (it=0; it<itmx;it++) {
	            for (n=0;n<nmax;n++) err_norm[n] = 0.0;
	                         
	            // precalculate derivatives
	            for (i=0;i<imx-1;i++) {
	                for (j=1;j<jmx-1;j++) {
	                    // ip reaches at most imx-1, which is the duplicate of column 0.
	                    ip = i+1;
	                    im = i-1;
	                    if (im<0) im = imx-2;
	                    jp = j+1;
	                    jm = j-1;
	                    for(n=0;n<nmax;n++) {
	                        vcsi[n] = 0.5*(v[ip][j][n]-v[im][j][n]);
	                        veta[n] = 0.5*(v[i][jp][n]-v[i][jm][n]);
	                    }  //  for n
	                    a[i][j] = veta[1]*veta[1]+veta[0]*veta[0];
	                    b[i][j] = vcsi[0]*veta[0]+vcsi[1]*veta[1];
	                    c[i][j] = vcsi[1]*vcsi[1]+vcsi[0]*vcsi[0];
	                    // EXPERIMENTAL ADD CSI LENGTH AND ETA LENGTH FACTORS
	                    length_csi = Math.sqrt((v[ip][j][0]-v[im][j][0])*(v[ip][j][0]-v[im][j][0]) + (v[ip][j][1]-v[im][j][1])*(v[ip][j][1]-v[im][j][1]));
	                    length_eta = Math.sqrt((v[i][jp][0]-v[i][jm][0])*(v[i][jp][0]-v[i][jm][0]) + (v[i][jp][1]-v[i][jm][1])*(v[i][jp][1]-v[i][jm][1]));
	                    length_csibar = Math.sqrt((v[ip][j][0]-v[i][j][0])*(v[ip][j][0]-v[i][j][0]) + (v[ip][j][1]-v[i][j][1])*(v[ip][j][1]-v[i][j][1]))
	                                   + Math.sqrt((v[im][j][0]-v[i][j][0])*(v[im][j][0]-v[i][j][0]) + (v[im][j][1]-v[i][j][1])*(v[im][j][1]-v[i][j][1]));
	                    length_etabar = Math.sqrt((v[i][jp][0]-v[i][j][0])*(v[i][jp][0]-v[i][j][0]) + (v[i][jp][1]-v[i][j][1])*(v[i][jp][1]-v[i][j][1]))
	                                   + Math.sqrt((v[i][jm][0]-v[i][j][0])*(v[i][jm][0]-v[i][j][0]) + (v[i][jm][1]-v[i][j][1])*(v[i][jm][1]-v[i][j][1]));
	                    a[i][j] = a[i][j]*(length_etabar/length_eta);
	                    c[i][j] = c[i][j]*(length_csibar/length_csi);
	                    // END OF EXPERIMENTAL
	                }  //for j
	            }  // for i
	                         
	            // precalculate phi and psi control function  ****
	            if (icontrol==0) {
	                for (i=0;i<imx;i++) {
	                    for (j=0; j<jmx;j++) {
	                        phi[i][j] = 0.0;
	                        psi[i][j] = 0.0;
	                    }
	                }  // for i
	            } //if icontrol=0
	            else if (icontrol==1) ThomasMiddelcoeff(imx,jmx,nmax,v,phi,psi);
	                                 
	            // precalculate vold
	            for (i=0;i<imx;i++) {
	                for (j=0;j<jmx;j++) {
	                    for (n=0;n<nmax;n++) {
	                        vold[i][j][n] = v[i][j][n];
	                    }
	                }
	            } //for i

	            for (i=0;i<imx-1;i++) {
	                for (j=1;j<jmx-1;j++) {

	                    aloc = a[i][j];
	                    bloc = b[i][j];
	                    cloc = c[i][j];
	                    denom = 2.0*(aloc+cloc);
	                    ip = i+1;
	                    im = i-1;
	                    if (im<0) im = imx-2;
	                    jp = j+1;
	                    jm = j-1;

	                    for(n=0;n<nmax;n++) {
	                        rxy[n] = ( 
	                                aloc   *(vold[ip][j][n] + vold[im][j][n]) + 
	                                cloc   *(vold[i][jp][n] + vold[i][jm][n]) -
	                                0.5*bloc*(vold[ip][jp][n] + vold[im][jm][n] - vold[ip][jm][n] - vold[im][jp][n]) +
	                                aloc*0.5*(vold[ip][j][n]-vold[im][j][n])*phi[i][j] +
	                                cloc*0.5*(vold[i][jp][n]-vold[i][jm][n])*psi[i][j] 
	                                )/denom - vold[i][j][n];
	                        v[i][j][n] = v[i][j][n] + omegaloc*rxy[n];
	                        err_norm[n] = err_norm[n] + rxy[n]*rxy[n];
	                    }   // for n               
	                } // for j
	            } // for i

	            // periodic grid: the last i-line coincides with the first one
	            for (j=1;j<jmx-1;j++){
	                for (n=0;n<nmax;n++) {
	                    v[imx-1][j][n] = v[0][j][n];
	                }
	            }
	            for (n=0;n<nmax;n++) err_norm[n] = Math.sqrt(err_norm[n]);

	            if ((err_norm[0]<conv_crit) && (err_norm[1]<conv_crit)) return;     

	        }   // for it (iteration loop)
	         
	    } // function ellipticGridSmoothing2DO
	//==============================================================================

	//==============================================================================
	void ThomasMiddelcoeff(int imx, int jmx, int nmax, double[][][] v, 
	                       double[][] phi, double[][] psi) {
	  // Function to determine coefficients phi and psi at the boundaries.
	  // For coefficients in middle of field use simple interpolation from boundaries
	    double[] vcsi = new double[2]; double[] vcsicsi = new double[2];
	    double[] veta = new double[2]; double[] vetaeta = new double[2];
	     
	    double denom, deta, dcsi, w1, w2;
	    int i1, i2, ip, im, jp, jm, i, j, n;
	         
	    // boundaries j=0 and j=jmx-1
	    for (j=0;j<jmx;j+=jmx-1) {
	        for (i=0;i<imx;i++) {
	            // outside boundaries of 2d grid
	            ip = i+1 < imx ? i+1 : 1; 
	            im = i-1 > -1 ? i-1 : imx-2;
	            dcsi = 2.0;
	            denom = 0.0;
	            phi[i][j] = 0.0;
	            for (n=0; n<nmax; n++) {
	               vcsi[n] = (v[ip][j][n]-v[im][j][n])/dcsi;
	               vcsicsi[n] = v[ip][j][n] - 2*v[i][j][n] + v[im][j][n];
	               denom = denom + vcsi[n]*vcsi[n];
	               phi[i][j] = phi[i][j] - vcsicsi[n]*vcsi[n];
	            } // for n
	            // phi is chosen to cancel the second derivative along the boundary, projected on
	            // its tangent. A boundary with coincident neighbours makes denom zero.
	            phi[i][j] = phi[i][j]/denom;
	        } // for i
	    } //for j

	    // interpolate in eta between the boundaries
	    int j1 = 0;
	    int j2 = jmx-1;   
	    // Interior phi is linear in j between the two boundary rows. Example: with jmx = 5, row 1
	    // uses weights 0.75 and 0.25.
	    for (j=1; j<jmx-1; j++) {
	        // The cast is needed so the weights are not truncated by integer division.
	        w1 = (double) (jmx-1-j)/(jmx-1);
	        w2 = (double) (j)/(jmx-1);
	        for (i=0; i<imx; i++) {
	            phi[i][j] = w1*phi[i][j1] + w2*phi[i][j2];
	        } // for i
	    } //for j

	    // compute psi at first and last xi-line 
	    for (i=0;i<imx;i+=imx-1) {
	       for (j=1; j<jmx-1; j++) {
	          jp = j+1;
	          jm = j-1;
	          deta = 2.0;
	          denom = 0.0;
	          psi[i][j] = 0.0;
	          for (n=0; n<nmax; n++) {
	             veta[n] = (v[i][jp][n] - v[i][jm][n])/deta;
	             vetaeta[n] = v[i][jp][n] - 2.0*v[i][j][n] + v[i][jm][n];
	             denom = denom + veta[n]*veta[n];
	             psi[i][j] = psi[i][j] - vetaeta[n]*veta[n];
	          } // for n
	          psi[i][j] = psi[i][j]/denom;
	       } // for j
	    } //for i

	    // interpolate in csi between boundary 1 and imx 
	    i1 = 0;
	    i2 = imx-1;
	    // Interior psi is linear in i between the two end columns, rows 1..jmx-2 only. psi on rows
	    // 0 and jmx-1 stays as the caller left it.
	    for (i=1; i<imx-1; i++) {
	        w1 = (double) (imx-1-i)/(imx-1);
	        w2 = (double) (i)/(imx-1);
	        for (j=1; j<jmx-1; j++) {
	            psi[i][j] = w1*psi[i1][j] + w2*psi[i2][j];
	        } // for j
	    } // for i
	    
	    return;
	} // function ThomasMiddelcoeff
	//==============================================================================

	//==============================================================================
	void circumCircle(double[] p1, double[] p2, double[] p3, 
					  double[] cent, double[] radius) {
	        double epsilon = 1.0e-10;
	        // When all three y values are equal, the points are collinear or coincident. A centre
	        // of 0,0 with radius 1e10 is returned as a very large circle.
	        if ((Math.abs(p1[1]-p2[1]) < epsilon) && (Math.abs(p2[1]-p3[1]) < epsilon)) {
	            // all three points on a horizontal line
	           cent[0] = 0.0;
	           cent[1] = 0.0;
	           radius[0] = 1.0e10;
	           return;
	        } // if 
	        double m1, m2, mx1, mx2, my1, my2;
	        // A horizontal chord p1-p2 has a vertical bisector, so the centre x is its midpoint
	        // and y comes from the bisector of p2-p3. The next branch is the mirror case for
	        // p2-p3.
	        if (Math.abs(p2[1]-p1[1]) < epsilon) {
	           m2 = -(p3[0]-p2[0])/(p3[1]-p2[1]);
	           mx2 = (p2[0] + p3[0])/2.0;
	           my2 = (p2[1] + p3[1])/2.0;
	           cent[0] = (p2[0] + p1[0])/2.0;
	           cent[1]= m2*(cent[0]-mx2) + my2;
	        }
	        else if (Math.abs(p3[1]-p2[1]) < epsilon) {
	           m1 = -(p2[0]-p1[0])/(p2[1]-p1[1]);
	           mx1 = (p1[0]+p2[0])/2.0;
	           my1 = (p1[1]+p2[1])/2.0;
	           cent[0] = (p3[0] + p2[0])/2.0;
	           cent[1] = m1*(cent[0]-mx1) + my1;
	        } 
	        else {
	           m1 = -(p2[0]-p1[0])/(p2[1]-p1[1]);
	           m2 = -(p3[0]-p2[0])/(p3[1]-p2[1]);
	           mx1 = (p1[0]+p2[0])/2.0;
	           mx2 = (p2[0]+p3[0])/2.0;
	           my1 = (p1[1]+p2[1])/2.0;
	           my2 = (p2[1]+p3[1])/2.0;
	           // This is the intersection of the two perpendicular bisectors. Collinear points
	           // with nonhorizontal chords give m1 equal to m2 and divide by zero.
	           cent[0] = (m1*mx1 - m2*mx2 + my2 - my1)/(m1 - m2);
	           cent[1] = m1*(cent[0]-mx1) + my1; 
	        } 
	        double dx, dy, rsqr;
	        dx = p2[0] - cent[0];
	        dy = p2[1] - cent[1];
	        rsqr = dx*dx + dy*dy;
	        // The radius is measured to p2; any of the three points gives the same value up to
	        // rounding.
	        radius[0] = Math.sqrt(rsqr);
	} //function circumCircle(p1, p2, p3, cent, radius)
	//==============================================================================
	
	//==============================================================================
	double distance_Point_to_Point_2D( double[] p1, double[] p2 ) {
		   //  calculate cartesian distance between two 2d coordinates
	    double distance = 0.0;
	    for (int n=0; n<2; n++) {
	       distance = distance + (p1[n]-p2[n])*(p1[n]-p2[n]);
	    } //for
	    distance = Math.sqrt( distance );
	    return distance;
	} //function 
	//==============================================================================
	
	//==============================================================================
	double distance_Point_to_line_2D(double[] v1, double[] v2, double[] p_in ) {
			    // function distance_Point_to_line_2D(v1, v2, p_in)
			    // Find cartesian distance between a point and the line segment v1-v2
		double[] v_moved = new double[2];
		double[] p_moved = new double[2];
		double[] p_new = new double[2];
		double angle, angle_P, l_line, l_P;
		double distance = 0.0;
		int n;   
		// The rotation approach needs a nonvertical segment; vertical segments use the direct test
		// in the else branch. Equal endpoints also fall there.
		if ( v2[0] != v1[0] ) { //  v1 v2 not vertical 
	    	// move the coordsys to the 1st vertex of the line
	        for (n=0; n<2; n++) {
		          v_moved[n] = v2[n]-v1[n];  //i.e. move v2 so v1 is now origin
		          p_moved[n] = p_in[n]-v1[n];  //i.e. move p_in to accomodate for origin move
	        } //for
	        // find the angle of the line 
	        angle = Math.atan2(v_moved[1], v_moved[0]);
	        // find angle of the point
	        if ( p_moved[0] == 0 )  // point is on the same x as v1
	        	if ( p_moved[1] > 0 )  // point is above v1
	            	angle_P = Math.PI/2;
	        	else
	            	angle_P = 3*Math.PI/2;  //measure as positive
	        else   //point is not on the same x as v1 
	        	angle_P = Math.atan2(p_moved[1], p_moved[0]);  //find angle of moved point
	      
	        l_line = Math.sqrt(v_moved[0]*v_moved[0] + v_moved[1]*v_moved[1]);
	        l_P = Math.sqrt(p_moved[0]*p_moved[0] + p_moved[1]*p_moved[1]);
	       
	        // After moving v1 to the origin and rotating by the line angle, p_new[0] is the
	        // projection along the segment and p_new[1] is the perpendicular offset. Example: v1
	        // (0,0), v2 (4,0), p (1,3) gives p_new (1,3) and distance 3.
	        p_new[0] = l_P*Math.cos(angle_P - angle);  //i.e. rotate to the angle of the line
	        p_new[1] = l_P*Math.sin(angle_P - angle);
	        // A projection outside [0, l_line] means the nearest segment point is an end point, so
	        // the distance to that vertex is returned.
	        if ( p_new[0] < 0 ) { 
	          // when P' is beyond v1 
	          distance = 0.0;
	          distance = distance + (v1[0]-p_in[0])*(v1[0]-p_in[0]);
	          distance = distance + (v1[1]-p_in[1])*(v1[1]-p_in[1]);
	          distance = Math.sqrt(distance);
	          return distance;
	        } //if 
 
	        if (p_new[0] > l_line ) { 
			    // when P' is beyond v2 
			    distance = 0.0;
			    distance = distance + (v2[0]-p_in[0])*(v2[0]-p_in[0]);
			    distance = distance + (v2[1]-p_in[1])*(v2[1]-p_in[1]);
			    distance = Math.sqrt(distance);
			    return distance;
        } // if 
	       
		    distance = Math.abs(p_new[1]);
		    return distance;
	  	} // if (v2[0] != v1[0])
		else {  // v1 v2 vertical 
			// A product of at most 0 means p_in's y lies between the endpoint y values, inclusive,
			// so the horizontal offset is the distance.
			if ((v1[1]-p_in[1])*(v2[1]-p_in[1]) <= 0.0) { // point is between the y's of v1 and v2
				distance = Math.abs(p_in[0]-v1[0]);
			}
			else { 
				//  Find closer of v1 or v2
			    double d1 = distance_Point_to_Point_2D(v1, p_in);
			    double d2 = distance_Point_to_Point_2D(v2, p_in);
			    if ( d1 < d2 ) distance = d1; else distance = d2;
			} //else	        
		     return distance;
		} //else  
	} //function distance_Point_to_line_2D(v1, v2, p_in)
	//====================================================================
	
	
}
