/*
 * Keeps a list of 2-D background elements (points, segments, and outlined or filled circles,
 * rectangles and ellipses), each with a target spacing, and returns the spacing that applies at a
 * query point. The parallel arrays v1, v2, spacing, type and elementSelected share one index, and
 * nElement is their valid length. addElement grows all of them by one slot per call.
 * getSpacingFromBG uses the shape tests and distance helpers to pick or blend spacings.
 * selectBGElementEdit toggles selection flags with a box, and deleteSelectedElement compacts the
 * arrays to drop the flagged entries.
 */
package result;

public class BackgroundGrid {
	public int nElement;	/* number of elements */
	/**
	 * Index 0 is x and index 1 is y; this is the centre for circles and ellipses and one corner
	 * for rectangles.
	 */
	public double[][] v1;		/* first point of each element */
	/**
	 * For circles this is a point on the rim; for ellipses its x and y offsets from the centre
	 * give the two semi-axes; for rectangles it is the opposite corner.
	 */
	double[][] v2;				/* second point of each element */
	public double[] spacing;	/* spacing of each element */
	int[] type;					/* type of each element
							1 - point
							2 - line
							3 - hollow circle
							4 - solid circle
							5 - hollow rectangle
							6 - solid rectangle
							7 - hollow ellipse
							8 - solid ellipse
							*/
	public double    dfactor;		/* distance factor */
	public double bgspacing;		/* grid spacing at outside of BG */
	boolean[] elementSelected;	/* selected? */

	/**
	 * Has a return type, so Java treats it as a plain method rather than a constructor; it only
	 * resets the count when called explicitly.
	 */
	void    BackgroundGrid() {
		    nElement = 0;
		}

	/**
	 * Only the count is reset; the old arrays are left in place and are replaced on the next
	 * addElement because that call takes the empty branch.
	 */
	void initialize() {
		this.nElement = 0;
		this.bgspacing = 0.1;
	}
	
	/**
	 * Appends one element by copying the old arrays into temporaries and then into new arrays one
	 * slot longer, so each add costs time in proportion to the current count; p1 and p2 need at
	 * least two entries each.
	 */
	void addElement(int type_in, double[] p1, double[] p2, double spacing_in) {
	
	    int i, n;
	
	    // With no elements the old arrays are discarded unread, which is what lets initialize drop
	    // stale data by zeroing the count alone.
	    if (this.nElement > 0) {
	
	        double[][] v1_tmp = new double[nElement][2];
	        double[][] v2_tmp = new double[nElement][2];
	        double[] spacing_tmp = new double[nElement];
	        int[] type_tmp = new int[nElement];
	        boolean[] elementSelected_tmp = new boolean[nElement];	/* selected? */
	
	        for (i = 0; i < this.nElement; i++) {
	            for (n = 0; n < 2; n++) {
	                v1_tmp[i][n] = this.v1[i][n];
	                v2_tmp[i][n] = this.v2[i][n];
	            }
	            spacing_tmp[i] = this.spacing[i];
	            type_tmp[i] = this.type[i];
	        	elementSelected_tmp[i] = this.elementSelected[i];
	        }
	
	        this.v1 = new double[this.nElement + 1][2];
	        this.v2 = new double[this.nElement + 1][2];
	        this.spacing = new double[this.nElement + 1];
	        this.type = new int[this.nElement + 1];
        	this.elementSelected = new boolean[this.nElement + 1];
	
	        for (i = 0; i < this.nElement; i++) {
	            for (n = 0; n < 2; n++) {
	                this.v1[i][n] = v1_tmp[i][n];
	                this.v2[i][n] = v2_tmp[i][n];
	            }
	            this.spacing[i] = spacing_tmp[i];
	            this.type[i] = type_tmp[i];
	        	this.elementSelected[i] = elementSelected_tmp[i];
	        }

	    } else {

	        this.v1 = new double[this.nElement + 1][2];
	        this.v2 = new double[this.nElement + 1][2];
	        this.spacing = new double[this.nElement + 1];
	        this.type = new int[this.nElement + 1];
	    	this.elementSelected = new boolean[this.nElement + 1];
	
	    }
	
	    // Coordinates are copied by value, so the caller may reuse p1 and p2 afterwards.
	    for (n = 0; n < 2; n++) {
	        this.v1[nElement][n] = p1[n];
	        this.v2[nElement][n] = p2[n];
	    }
	    this.spacing[this.nElement] = spacing_in;
	    this.type[this.nElement] = type_in;
	    this.elementSelected[this.nElement] = false;

	    // The count is raised only after the new slot is filled, so nElement still indexes the new
	    // slot in the lines above.
	    this.nElement = this.nElement + 1;
	
	    for (i = 0; i < nElement; i++) {
	        System.out.println("BackgroundGrid: element=" + i + "\t"
					 + "spacing=" + spacing[i] + "\t"  
					 + "x,y=" + v1[i][0] + "," + v1[i][1]);
	    }
	}

	/**
	 * Returns bgspacing when the list is empty; otherwise a filled shape containing p decides the
	 * result, and failing that, spacings are blended by inverse-distance weighting.
	 */
	double    getSpacingFromBG(double[] p) {
	
	    int i;
	
	    if (this.nElement == 0) { return this.bgspacing; }
	
	    // Filled shapes are tested in list order and the first one containing p wins, so for two
	    // overlapping filled circles the lower index sets the spacing.
	    for (i = 0; i < this.nElement; i++) {
	        if ((this.type[i] == 4) 	/* solid_circle */
	            && isItInsideOfSolidCircle(this.v1[i], this.v2[i], p)) {
	            return this.spacing[i];
	        }
	        if ((this.type[i] == 6)  	/* solid_rectangle */
	            && isItInsideOfSolidRectangle(this.v1[i], this.v2[i], p)) {
	            return this.spacing[i];
	        }
	        if ((this.type[i] == 8) 	/* solid_ellipse */
	            && isItInsideOfSolidEllipse(this.v1[i], this.v2[i], p)) {
	            return this.spacing[i];
	        }
	    }
	
	    double[] dist = new double[nElement];
	    double[] weight = new double[nElement];
	    double sum_dist = 0.;
	    double sum_dist_inv = 0.;
	
	    for (i = 0; i < this.nElement; i++) {
	        // Filled shapes reuse the outline distance, so at this stage p is known to lie outside
	        // all of them and the distance is measured to their edge.
	        if (this.type[i] == 1) {			//point
	            dist[i] = Math.sqrt(Math.pow(p[0] - this.v1[i][0], 2.) + Math.pow(p[1] - this.v1[i][1], 2.));
	        } else if (this.type[i] == 2) {		//line
	            dist[i] = findDistance_lineseg_point(this.v1[i], this.v2[i], p);
	        } else if (this.type[i] == 3) {		//hollow_circle
	            dist[i] = findDistance_hollow_circle_point(this.v1[i], this.v2[i], p);
	        } else if (this.type[i] == 5) {		//hollow_rectangle
	            dist[i] = findDistance_hollow_rectangle_point(this.v1[i], this.v2[i], p);
	        } else if (this.type[i] == 7) {		//hollow_ellipse
	            dist[i] = findDistance_hollow_ellipse_point(this.v1[i], this.v2[i], p);
	        } else if (this.type[i] == 4) {		//solid_circle
	            dist[i] = findDistance_hollow_circle_point(this.v1[i], this.v2[i], p);
	        } else if (this.type[i] == 6) {		//solid_rectangle
	            dist[i] = findDistance_hollow_rectangle_point(this.v1[i], this.v2[i], p);
	        } else if (this.type[i] == 8) {	  	//solid_ellipse
	            dist[i] = findDistance_hollow_ellipse_point(this.v1[i], this.v2[i], p);
	        } else {							//Euclidian distance
	            dist[i] = Math.sqrt(Math.pow(p[0] - this.v1[i][0], 2.) + Math.pow(p[1] - this.v1[i][1], 2.));
	        }
	        // An exact hit returns that element's spacing at once, before any 1/0 could arise in
	        // the weights.
	        if (dist[i] == 0.) {
	            return this.spacing[i];
	        }
	        sum_dist += Math.pow(dist[i], this.dfactor);
	    }
	
	    for (i = 0; i < this.nElement; i++) {
	        // A powered distance below 1e-10 of the running sum is clamped to that floor, so one
	        // very close element cannot drive its inverse to overflow.
	        if (Math.pow(dist[i], this.dfactor) < sum_dist * 1.e-10) {
	            sum_dist_inv += 1. / (sum_dist * 1.e-10);
	        } else {
	            sum_dist_inv += 1. / Math.pow(dist[i], this.dfactor);
	        }
	        sum_dist += Math.pow(dist[i], this.dfactor);
	    }
	
	    // Each weight is divided by the sum of inverses, so the weights add up to 1 and the result
	    // is a weighted average. Example with dfactor 1 and two points at distances 1 and 3 with
	    // spacings 0.1 and 0.5: the inverses are 1 and 1/3, the weights are 0.75 and 0.25, and the
	    // result is 0.2.
	    for (i = 0; i < this.nElement; i++) {
	        if (Math.pow(dist[i], this.dfactor) < sum_dist * 1.e-10) {
	            weight[i] = 1. / (sum_dist * 1.e-10) / sum_dist_inv;
	        } else {
	            weight[i] = 1. / Math.pow(dist[i], this.dfactor) / sum_dist_inv;
	        }
	    }
	
	    double local_spacing = 0.;
	    for (i = 0; i < this.nElement; i++) {
	        local_spacing += weight[i] * this.spacing[i];
	    }
	    return local_spacing;
	}
	
	/**
	 * Rotates p into a frame where the segment runs along +x from p1; x below 0 measures to p1, x
	 * beyond the segment length measures to p2, and otherwise |y| is used. Example: p1(0,0),
	 * p2(2,0), p(3,1) gives x=3, which is past 2, so the distance is sqrt(2).
	 */
	double findDistance_lineseg_point(double[] p1, double[] p2, double[] p_in) {
	    double[] v12 = new double[2];
	    double[] v1_in = new double[2];
	    double[] p_in_new = new double[2];
	    double d12 = 0.;
	    double d1_in = 0.;
	    int n;
	    for (n = 0; n < 2; n++) {
	        v12[n] = p2[n] - p1[n];
	        d12 += v12[n] * v12[n];
	        v1_in[n] = p_in[n] - p1[n];
	        d1_in += v1_in[n] * v1_in[n];
	    }
	    d12 = Math.sqrt(d12);
	    d1_in = Math.sqrt(d1_in);
	    // When p equals p1 the distance is 0; returning early also skips atan2 of a zero vector.
	    if (d1_in == 0.) {
	        return 0.;
	    }
	    double ang12 = Math.atan2(v12[1], v12[0]);
	    double ang1_in = Math.atan2(v1_in[1], v1_in[0]);
	    p_in_new[0] = d1_in * Math.cos(ang1_in - ang12);
	    p_in_new[1] = d1_in * Math.sin(ang1_in - ang12);
	    double result_dist = 0.;
	    if (p_in_new[0] < 0.) {
	        result_dist = Math.sqrt(p_in_new[0] * p_in_new[0] + p_in_new[1] * p_in_new[1]);
	    } else if (p_in_new[0] > d12) {
	        result_dist = Math.sqrt((p_in_new[0] - d12) * (p_in_new[0] - d12) + p_in_new[1] * p_in_new[1]);
	    } else {
	        result_dist = Math.abs(p_in_new[1]);
	    }
	
	    return result_dist;
	}
	
	/**
	 * The radius comes from the rim point; the result is |distance to centre minus radius|, so
	 * points inside and outside both give positive values.
	 */
	double findDistance_hollow_circle_point(double[] cent, double[] p_radius, double[] p_in) {
	    double radius = 0.;
	    double loc_dist = 0.;
	    int n;
	    for (n = 0; n < 2; n++) {
	        radius += Math.pow(p_radius[n] - cent[n], 2.);
	    }
	    radius = Math.sqrt(radius);
	    for (n = 0; n < 2; n++) {
	        loc_dist += Math.pow(cent[n] - p_in[n], 2.);
	    }
	    loc_dist = Math.sqrt(loc_dist);
	    double result_dist = Math.abs(loc_dist - radius);
	    return result_dist;
	}
	
	/**
	 * Takes the minimum over the four edges of the axis-aligned rectangle with opposite corners p1
	 * and p2; the 1e10 start is replaced by the first edge distance.
	 */
	double findDistance_hollow_rectangle_point(double[] p1, double[] p2, double[] p_in) {
	    double[] q1 = new double[2];
	    double[] q2 = new double[2];
	    double result_dist = 1.e+10;
	    double loc_dist = 0.;
	
	    q1[0] = p1[0];
	    q1[1] = p1[1];
	    q2[0] = p2[0];
	    q2[1] = p1[1];
	    loc_dist = findDistance_lineseg_point(q1, q2, p_in);
	    result_dist = (result_dist < loc_dist) ? result_dist : loc_dist;
	
	    q1[0] = p2[0];
	    q1[1] = p2[1];
	    q2[0] = p2[0];
	    q2[1] = p1[1];
	    loc_dist = findDistance_lineseg_point(q1, q2, p_in);
	    result_dist = (result_dist < loc_dist) ? result_dist : loc_dist;
	
	    q1[0] = p1[0];
	    q1[1] = p1[1];
	    q2[0] = p1[0];
	    q2[1] = p2[1];
	    loc_dist = findDistance_lineseg_point(q1, q2, p_in);
	    result_dist = (result_dist < loc_dist) ? result_dist : loc_dist;
	
	    q1[0] = p2[0];
	    q1[1] = p2[1];
	    q2[0] = p1[0];
	    q2[1] = p2[1];
	    loc_dist = findDistance_lineseg_point(q1, q2, p_in);
	    result_dist = (result_dist < loc_dist) ? result_dist : loc_dist;
	
	    return result_dist;
	}
	
	/**
	 * Uses the polar radius of an axis-aligned ellipse at the angle of p, r = ab/sqrt(a²sin² +
	 * b²cos²), and measures the gap along that ray. Example: a=2, b=1, p three units straight
	 * above the centre gives r=1 and a result of 2.
	 */
	double findDistance_hollow_ellipse_point(double[] cent, double[] p_radius, double[] p_in) {
	
	    double ang = Math.atan2(p_in[1] - cent[1], p_in[0] - cent[0]);
	    double a = Math.sqrt(Math.pow(p_radius[0] - cent[0], 2.));
	    double b = Math.sqrt(Math.pow(p_radius[1] - cent[1], 2.));
	    double radius = Math.sqrt(a * a * b * b / (a * a * Math.pow(Math.sin(ang), 2.) + b * b * Math.pow(Math.cos(ang), 2.)));
	    double distance = Math.sqrt(Math.pow(p_in[0] - cent[0], 2.) + Math.pow(p_in[1] - cent[1], 2.));
	
	    return Math.abs(radius - distance);
	}
	
	/**
	 * Points exactly on the rim count as inside.
	 */
	boolean   isItInsideOfSolidCircle(double[] cent, double[] p_radius, double[] p_in) {
	    double radius = 0.;
	    double loc_dist = 0.;
	    int n;
	    for (n = 0; n < 2; n++) {
	        radius += Math.pow(p_radius[n] - cent[n], 2.);
	    }
	    radius = Math.sqrt(radius);
	    for (n = 0; n < 2; n++) {
	        loc_dist += Math.pow(cent[n] - p_in[n], 2.);
	    }
	    loc_dist = Math.sqrt(loc_dist);
	    if (loc_dist <= radius) {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * For each axis p must lie between the two corner coordinates (product at most 0), so corner
	 * order does not matter and edges count as inside.
	 */
	boolean   isItInsideOfSolidRectangle(double[] p1, double[] p2, double[] p_in) {
	    for (int n = 0; n < 2; n++) {
	        if ((p1[n] - p_in[n]) * (p2[n] - p_in[n]) > 0.) {
	            return false;
	        }
	    }
	    return true;
	}
	
	/**
	 * Same polar-radius test as the ellipse distance; points on the boundary count as inside.
	 */
	boolean   isItInsideOfSolidEllipse(double[] cent, double[] p_radius, double[] p_in) {
	    double ang = Math.atan2(p_in[1] - cent[1], p_in[0] - cent[0]);
	    double a = Math.sqrt(Math.pow(p_radius[0] - cent[0], 2.));
	    double b = Math.sqrt(Math.pow(p_radius[1] - cent[1], 2.));
	    double radius = Math.sqrt(a * a * b * b / (a * a * Math.pow(Math.sin(ang), 2.) + b * b * Math.pow(Math.cos(ang), 2.)));
	    double distance = Math.sqrt(Math.pow(p_in[0] - cent[0], 2.) + Math.pow(p_in[1] - cent[1], 2.));
	
	    if (distance <= radius) {
	        return true;
	    } else {
	        return false;
	    }
	}

	/**
	 * The box is given by any two opposite corners; an element whose v1 or v2 lies inside it
	 * (edges included) has its flag flipped, so boxing it twice deselects it.
	 */
	void     selectBGElementEdit(double[] p1, double[] p2) {
	    boolean point_inbox;
	    double[] vec = new double[2];
	
	    for (int ne = 0; ne < this.nElement; ne++) {
	        point_inbox = false;
	        for (int k = 0; k < 2; k++){
	        	//k=0,1 for v1,v2
	            if (k == 0) {
	            	vec[0] = v1[ne][0];
	            	vec[1] = v1[ne][1];
	            } else {
	            	vec[0] = v2[ne][0];
	            	vec[1] = v2[ne][1];            		
	            }
	
	            if ((p1[0] - vec[0]) * (p2[0] - vec[0]) <= 0. &&
	            	(p1[1] - vec[1]) * (p2[1] - vec[1]) <= 0.) {
	            	point_inbox = true;
	            	break;
	            }
	        }
	
	        if (point_inbox) {	
	        	elementSelected[ne] = !elementSelected[ne];
	        }
	    }
	}

	void     deleteSelectedElement() {
	    if (this.nElement == 0) return;
	
	    // Walks from the end, so shifting later entries down never moves an unvisited entry past
	    // the loop index.
	    for (int i = nElement - 1; i >= 0; i--) {
	        if (elementSelected[i]) {
	            // Array lengths stay the same; stale copies beyond nElement remain but are ignored
	            // because every reader stops at nElement.
	            for (int i2 = i; i2 < nElement - 1; i2++) {
	                for (int n = 0; n < 2; n++) {
	                    v1[i2][n] = v1[i2 + 1][n];
	                    v2[i2][n] = v2[i2 + 1][n];
	                }
	                spacing[i2] = spacing[i2 + 1];
	                type[i2] = type[i2 + 1];
	                elementSelected[i2] = elementSelected[i2 + 1];
	            }
	            this.nElement -= 1;
	        }
	    }
	}
}
