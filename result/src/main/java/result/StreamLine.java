package result;

public class StreamLine {
	public int n_pt; // number of points in a streamline might be set initially
						// and change later
	int n_pt_max;
	public double[][] pt;// array of points of a streamline
	public double[] speed; // speed at each point
	public MeshData md;
	public UnstructuredData ud;
	/**
	 * Holds the dataValue or nodeValue indices of the velocity components; the 2D lookups read
	 * only the first two.
	 */
	int[] n_vec_var = new int[3]; // n_vec_var is actually 3 dimensional
	double delta_t;
	int belongZone;
	/**
	 * One-element array so that findBelongCellAndVector3DMZ can update the zone the caller sees.
	 */
	int[] curr_zone = new int[1]; // pass-by-reference
	int n_pt_hilight;
	int n_pt_hilight_group;
	GeometryOperation geomOp;
	public MultiZone mzd; // multi-zone data to search and calculate

	StreamLine() {
		n_pt_max = 500;
		n_pt = 1;
		// One row holds the seed point; the setSeedPoint methods fill it before any calcStreamLine
		// call.
		pt = new double[n_pt][3];
		speed = new double[n_pt];
		n_pt_hilight = -1;
		n_pt_hilight_group = 5;
		if (geomOp == null)
			geomOp = new GeometryOperation();

	}

	void setSeedPoint(double x_in, double y_in, double z_in, int m_in) {
		pt[0][0] = x_in;
		pt[0][1] = y_in;
		pt[0][2] = z_in;
		belongZone = m_in;
	}

	void setSeedPointU(double x_in, double y_in, double z_in, int m_in) {
		pt[0][0] = x_in;
		pt[0][1] = y_in;
		pt[0][2] = z_in;
		belongZone = m_in;
	}

	/**
	 * The seed always starts in zone 0; the first lookup in calcStreamLine3DMZ searches the other
	 * zones if the seed lies elsewhere.
	 */
	void setSeedPointMZ(double x_in, double y_in, double z_in) {
		if (mzd.numOfZones == 1) {
			pt[0][0] = x_in;
			pt[0][1] = y_in;
			pt[0][2] = z_in;
			belongZone = 0;
			curr_zone[0] = 0;
		} else {
			pt[0][0] = x_in;
			pt[0][1] = y_in;
			pt[0][2] = z_in;
			belongZone = 0; // a trick
			curr_zone[0] = 0;
			// the zone containing the seed is not searched here
		}
	}

	void calcStreamLine(int[] n_vec_in, double del_t_in) { // used for structured
															// 2D mesh
		double[] pt_new = new double[3];
		double[] pt_pre = new double[3];
		double[] v_vec = new double[3];
		double[] adaptive_t = new double[1];
		int i, j, n;
		n_vec_var[0] = n_vec_in[0];
		n_vec_var[1] = n_vec_in[1];
		n_vec_var[2] = n_vec_in[2];

		// Every pass either adds one point or returns. The stop check at n_pt_max also ends early
		// if the seed was already part of a longer line.
		for (j = 0; j < n_pt_max; j++) {
			// interpolate the new point, should send the position, and get the
			// new point
			for (n = 0; n < 3; n++)
				pt_pre[n] = pt[n_pt - 1][n]; // don't forget "-1", as n_pt
												// initially is 1
			if (!findBelongCellAndVector(pt_pre, v_vec, adaptive_t))
				return;

			// Explicit Euler step: the position moves along the local velocity for the time chosen
			// by the cell lookup.
			for (n = 0; n < 3; n++)
				pt_new[n] = pt_pre[n] + v_vec[n] * adaptive_t[0];

			// add the new point into the list
			double speed_new = Math.sqrt(v_vec[0] * v_vec[0] + v_vec[1]
					* v_vec[1] + v_vec[2] * v_vec[2]);

			// The arrays are copied into new ones one larger on every step, so a full run of
			// n_pt_max steps does work that grows with the square of the point count.
			double[][] pt_tmp = new double[n_pt + 1][3];
			double[] speed_tmp = new double[n_pt + 1];
			for (i = 0; i < n_pt; i++) {
				for (n = 0; n < 3; n++)
					pt_tmp[i][n] = pt[i][n];
				speed_tmp[i] = speed[i];
			}
			for (n = 0; n < 3; n++)
				pt_tmp[n_pt][n] = pt_new[n];
			speed_tmp[n_pt] = speed_new;
			n_pt++;

			// renew the pt[] array
			pt = new double[n_pt][3];
			speed = new double[n_pt];
			for (i = 0; i < n_pt; i++) {
				for (n = 0; n < 3; n++)
					pt[i][n] = pt_tmp[i][n];
				speed[i] = speed_tmp[i];
			}
			// n_pt starts at 1 for the seed, so at most n_pt_max-1 new points are added.
			if (n_pt == n_pt_max)
				return; // stop once the maximum number of points is reached
		}
	}

	void calcStreamLineU(int[] n_vec_in, double del_t_in) { // used for
															// unstructured
															// mesh
		double[] pt_new = new double[3];
		double[] pt_pre = new double[3];
		double[] v_vec = new double[3];
		double[] adaptive_t = new double[1];
		int i, j, n;
		n_vec_var[0] = n_vec_in[0];
		n_vec_var[1] = n_vec_in[1];
		n_vec_var[2] = n_vec_in[2];

		for (j = 0; j < n_pt_max; j++) {
			// interpolate the new point, should send the position, and get the
			// new point
			for (n = 0; n < 3; n++)
				pt_pre[n] = pt[n_pt - 1][n]; // don't forget "-1", as n_pt
												// initially is 1
			if (!findBelongCellAndVectorU(pt_pre, v_vec, adaptive_t))
				return;

			for (n = 0; n < 3; n++)
				pt_new[n] = pt_pre[n] + v_vec[n] * adaptive_t[0];

			// add the new point into the list
			double speed_new = Math.sqrt(v_vec[0] * v_vec[0] + v_vec[1]
					* v_vec[1] + v_vec[2] * v_vec[2]);

			double[][] pt_tmp = new double[n_pt + 1][3];
			double[] speed_tmp = new double[n_pt + 1];
			for (i = 0; i < n_pt; i++) {
				for (n = 0; n < 3; n++)
					pt_tmp[i][n] = pt[i][n];
				speed_tmp[i] = speed[i];
			}
			for (n = 0; n < 3; n++)
				pt_tmp[n_pt][n] = pt_new[n];
			speed_tmp[n_pt] = speed_new;
			n_pt++;

			// renew the pt[] array
			pt = new double[n_pt][3];
			speed = new double[n_pt];
			for (i = 0; i < n_pt; i++) {
				for (n = 0; n < 3; n++)
					pt[i][n] = pt_tmp[i][n];
				speed[i] = speed_tmp[i];
			}
			if (n_pt == n_pt_max)
				return; // stop once the maximum number of points is reached
		}
	}

	void calcStreamLine3D(int[] n_vec_in, double del_t_in) {
		double[] pt_new = new double[3];
		double[] pt_pre = new double[3];
		double[] v_vec = new double[3];
		double[] adaptive_t = new double[1];
		int i, j, n;
		n_vec_var[0] = n_vec_in[0];
		n_vec_var[1] = n_vec_in[1];
		n_vec_var[2] = n_vec_in[2];

		for (j = 0; j < n_pt_max; j++) {
			// interpolate the new point, should send the position, and get the
			// new point
			for (n = 0; n < 3; n++)
				pt_pre[n] = pt[n_pt - 1][n]; // don't forget "-1", as n_pt
												// initially is 1
			if (!findBelongCellAndVector3D(pt_pre, v_vec, adaptive_t))
				return;

			for (n = 0; n < 3; n++)
				pt_new[n] = pt_pre[n] + v_vec[n] * adaptive_t[0];

			// add the new point into the list
			double speed_new = Math.sqrt(v_vec[0] * v_vec[0] + v_vec[1]
					* v_vec[1] + v_vec[2] * v_vec[2]);

			double[][] pt_tmp = new double[n_pt + 1][3];
			double[] speed_tmp = new double[n_pt + 1];
			for (i = 0; i < n_pt; i++) {
				for (n = 0; n < 3; n++)
					pt_tmp[i][n] = pt[i][n];
				speed_tmp[i] = speed[i];
			}
			for (n = 0; n < 3; n++)
				pt_tmp[n_pt][n] = pt_new[n];
			speed_tmp[n_pt] = speed_new;
			n_pt++;

			// renew the pt[] array
			pt = new double[n_pt][3];
			speed = new double[n_pt];
			for (i = 0; i < n_pt; i++) {
				for (n = 0; n < 3; n++)
					pt[i][n] = pt_tmp[i][n];
				speed[i] = speed_tmp[i];
			}
			if (n_pt == n_pt_max)
				return; // stop once the maximum number of points is reached
		}
	}

	void calcStreamLine3DMZ(int[] n_vec_in, double del_t_in) {
		double[] pt_new = new double[3];
		double[] pt_pre = new double[3];
		double[] v_vec = new double[3];
		double[] adaptive_t = new double[1];
		int i, j, n;
		n_vec_var[0] = n_vec_in[0];
		n_vec_var[1] = n_vec_in[1];
		n_vec_var[2] = n_vec_in[2];

		// Every step calls the zone-aware lookup, which may change md and curr_zone as the line
		// crosses from one zone to another.
		for (j = 0; j < n_pt_max; j++) {
			// interpolate the new point, should send the position, and get the
			// new point
			for (n = 0; n < 3; n++)
				pt_pre[n] = pt[n_pt - 1][n]; // don't forget "-1", as n_pt
												// initially is 1
			if (!findBelongCellAndVector3DMZ(curr_zone, pt_pre, v_vec,
					adaptive_t))
				return;

			for (n = 0; n < 3; n++)
				pt_new[n] = pt_pre[n] + v_vec[n] * adaptive_t[0];

			// add the new point into the list
			double speed_new = Math.sqrt(v_vec[0] * v_vec[0] + v_vec[1]
					* v_vec[1] + v_vec[2] * v_vec[2]);

			double[][] pt_tmp = new double[n_pt + 1][3];
			double[] speed_tmp = new double[n_pt + 1];
			for (i = 0; i < n_pt; i++) {
				for (n = 0; n < 3; n++)
					pt_tmp[i][n] = pt[i][n];
				speed_tmp[i] = speed[i];
			}
			for (n = 0; n < 3; n++)
				pt_tmp[n_pt][n] = pt_new[n];
			speed_tmp[n_pt] = speed_new;
			n_pt++;

			// renew the pt[] array
			pt = new double[n_pt][3];
			speed = new double[n_pt];
			for (i = 0; i < n_pt; i++) {
				for (n = 0; n < 3; n++)
					pt[i][n] = pt_tmp[i][n];
				speed[i] = speed_tmp[i];
			}
			if (n_pt == n_pt_max)
				return; // stop once the maximum number of points is reached
		}
	}

	boolean findBelongCellAndVector(double[] cur_pt, double[] cur_vec,
			double[] delta_t) { // can be used in both cartesian and curvilinear
								// mesh
		double[][] p, v;
		double[] box_min = new double[2];
		double[] box_max = new double[2];
		int i, j, n, c, cp1;
		double tri_area_4, tri_area_2;
		double[] v_upp = new double[2];
		double[] v_low = new double[2];
		double y_upp = -1e10;
		double y_low = 1e10;
		double y_intersect;
		double local_distance;
		double local_speed;

		// Searches cells in order of i then j and takes the first cell that passes every test, so
		// a point on a shared edge goes to the cell with the lower index.
		for (i = 0; i < md.imax - 1; i++)
			for (j = 0; j < md.jmax - 1; j++) {
				// create an array containing the four surrounding grids, and
				// test whether the point and the cell overlap
				p = new double[4][2];
				v = new double[4][2];
				for (n = 0; n < 2; n++) {
					p[0][n] = md.dataValue[n][j * md.imax + i];
					p[1][n] = md.dataValue[n][j * md.imax + (i + 1)];
					p[2][n] = md.dataValue[n][(j + 1) * md.imax + (i + 1)];
					p[3][n] = md.dataValue[n][(j + 1) * md.imax + i];
				}
				// only the x and y velocity components are used; the z
				// component of the result is set to zero
				for (n = 0; n < 2; n++) {
					v[0][n] = md.dataValue[n_vec_var[n]][j * md.imax + i];
					v[1][n] = md.dataValue[n_vec_var[n]][j * md.imax + (i + 1)];
					v[2][n] = md.dataValue[n_vec_var[n]][(j + 1) * md.imax
							+ (i + 1)];
					v[3][n] = md.dataValue[n_vec_var[n]][(j + 1) * md.imax + i];
				}
				// quick test of whether it can contain the point
				for (n = 0; n < 2; n++) {
					box_min[n] = p[3][n];
					box_max[n] = p[3][n];
					for (c = 0; c < 3; c++) {
						box_min[n] = box_min[n] < p[c][n] ? box_min[n]
								: p[c][n];
						box_max[n] = box_max[n] > p[c][n] ? box_max[n]
								: p[c][n];
					}
				}
				// A product greater than zero means the point lies on the same side of both box
				// limits, which rules the cell out before the costly area test.
				if ((cur_pt[0] - box_min[0]) * (cur_pt[0] - box_max[0]) > 0)
					continue;
				if ((cur_pt[1] - box_min[1]) * (cur_pt[1] - box_max[1]) > 0)
					continue;
				// first test whether it belongs to the cell
				tri_area_4 = 0.0;
				for (c = 0; c < 4; c++) {
					cp1 = c + 1 < 4 ? c + 1 : 0;
					tri_area_4 += geomOp.triangleAreaInXY(cur_pt, p[c],
							p[cp1]);
				}
				tri_area_2 = geomOp.triangleAreaInXY(p[0], p[1], p[2])
						+ geomOp.triangleAreaInXY(p[0], p[2], p[3]);
				// Same area test for the quadrilateral: the four triangles from the point sum to
				// the cell area, split along the diagonal p0-p2, only when the point is inside or
				// on the boundary.
				if (tri_area_4 > tri_area_2 * 1.001)
					continue;

				// for-loop to search the points on the two parallel sides,
				// whether they cover the point
				// and get new v_vec on the y-axis direction
				// note that they are now 2D, may not be 2D for 3 components of
				// velocity
				for (c = 0; c < 4; c++) {
					cp1 = c + 1 < 4 ? c + 1 : 0;
					// An edge is used only when it spans the point's x, so the product of signed x
					// offsets is zero or negative. A vertical edge through the point gives a zero
					// denominator below.
					if ((p[c][0] - cur_pt[0]) * (p[cp1][0] - cur_pt[0]) <= 0) {
						y_intersect = p[c][1]
								+ (p[cp1][1] - p[c][1])
								* (cur_pt[0] - p[c][0]) / (p[cp1][0] - p[c][0]);
						if (y_intersect > y_upp) {
							y_upp = y_intersect;
							for (n = 0; n < 2; n++)
								v_upp[n] = v[c][n] + (v[cp1][n] - v[c][n])
										* (cur_pt[0] - p[c][0])
										/ (p[cp1][0] - p[c][0]);
						}
						if (y_intersect < y_low) {
							y_low = y_intersect;
							for (n = 0; n < 2; n++)
								v_low[n] = v[c][n] + (v[cp1][n] - v[c][n])
										* (cur_pt[0] - p[c][0])
										/ (p[cp1][0] - p[c][0]);
						}
					}
				}
				// When the top and bottom crossings coincide, as at a corner or a tangent edge,
				// the y interpolation would divide by zero, so the lower value is used as it
				// stands.
				if (y_upp == y_low) {
					cur_vec[0] = v_low[0];
					cur_vec[1] = v_low[1];
					cur_vec[2] = 0;
				} else {
					// Linear blend in y between the velocities on the lowest and highest edge
					// crossings at the point's x.
					for (n = 0; n < 2; n++)
						cur_vec[n] = v_low[n] + (v_upp[n] - v_low[n])
								* (cur_pt[1] - y_low) / (y_upp - y_low);
					cur_vec[2] = 0;
				}
				// calculate delta_t to predict the new point
				local_speed = Math.sqrt(cur_vec[0] * cur_vec[0] + cur_vec[1]
						* cur_vec[1]);
				// Mean of the four edge lengths; a unit square gives (1+1+1+1)/4 = 1.
				local_distance = (Math.sqrt((p[1][0] - p[0][0])
						* (p[1][0] - p[0][0]) + (p[1][1] - p[0][1])
						* (p[1][1] - p[0][1]))
						+ Math.sqrt((p[2][0] - p[1][0]) * (p[2][0] - p[1][0])
								+ (p[2][1] - p[1][1]) * (p[2][1] - p[1][1]))
						+ Math.sqrt((p[3][0] - p[2][0]) * (p[3][0] - p[2][0])
								+ (p[3][1] - p[2][1]) * (p[3][1] - p[2][1])) + Math
						.sqrt((p[0][0] - p[3][0]) * (p[0][0] - p[3][0])
								+ (p[0][1] - p[3][1]) * (p[0][1] - p[3][1])))
						/ 4;
				// The time step moves the point about one mean edge length per step. A zero
				// interpolated speed ends the line here.
				if (local_speed == 0)
					return false;
				delta_t[0] = local_distance / local_speed;
				return true;
			}
		return false;
	}

	boolean findBelongCellAndVectorU(double[] cur_pt, double[] cur_vec,
			double[] delta_t) { // used for unstructured 2D mesh
		double[] cent = new double[2];
		double[] box_min = new double[2];
		double[] box_max = new double[2];
		int i, j, n, c, cp1;
		double tri_area_4, tri_area_2;
		double local_distance;
		double local_speed;

		// Every element is assumed to have cellType corners, and nodeIndex[j][i] gives corner j of
		// element i.
		for (i = 0; i < ud.nelmt; i++) {
			// collect the corners of the cell, and test whether the point and
			// the cell overlap
			double[][] p = new double[ud.cellType][2];
			double[][] v = new double[ud.cellType][2];
			for (j = 0; j < ud.cellType; j++)
				for (n = 0; n < 2; n++) {
					p[j][n] = ud.nodeValue[n][ud.nodeIndex[j][i]];
					v[j][n] = ud.nodeValue[n_vec_var[n]][ud.nodeIndex[j][i]];
				}

			// quick test of whether it can contain the point
			for (n = 0; n < 2; n++) {
				box_min[n] = p[ud.cellType - 1][n];
				box_max[n] = p[ud.cellType - 1][n];
				for (c = 0; c < ud.cellType - 1; c++) {
					box_min[n] = box_min[n] < p[c][n] ? box_min[n] : p[c][n];
					box_max[n] = box_max[n] > p[c][n] ? box_max[n] : p[c][n];
				}
			}
			if ((cur_pt[0] - box_min[0]) * (cur_pt[0] - box_max[0]) > 0)
				continue;
			if ((cur_pt[1] - box_min[1]) * (cur_pt[1] - box_max[1]) > 0)
				continue;
			// first test whether it belongs to the cell
			tri_area_4 = 0.0;
			for (c = 0; c < ud.cellType; c++) {
				cp1 = c + 1 < ud.cellType ? c + 1 : 0;
				tri_area_4 += geomOp.triangleAreaInXY(cur_pt, p[c], p[cp1]);
			}
			for (n = 0; n < 2; n++) {
				cent[n] = 0.0;
				for (c = 0; c < ud.cellType; c++)
					cent[n] += p[c][n];
				cent[n] /= ud.cellType;
			}
			tri_area_2 = 0.0;
			for (c = 0; c < ud.cellType; c++) {
				cp1 = c + 1 < ud.cellType ? c + 1 : 0;
				tri_area_2 += geomOp.triangleAreaInXY(cent, p[c], p[cp1]);
			}
			// The fan of triangles from the point equals the fan from the centroid only when the
			// point is inside a convex cell; a point outside adds extra area. The 0.1% slack
			// accepts points on an edge.
			if (tri_area_4 > tri_area_2 * 1.001)
				continue;

			// use Inverse-Distance-Weight method to interpolate its velocity
			double[] dist_pt_corner = new double[ud.cellType];
			double[] weight_corner = new double[ud.cellType];
			double weight_sum = 0.0;
			int identical_corner = -1;
			for (c = 0; c < ud.cellType; c++) {
				dist_pt_corner[c] = calcDistance2Points2D(cur_pt, p[c]);
				if (dist_pt_corner[c] == 0.0) {
					identical_corner = c;
					break;
				} else {
					weight_corner[c] = 1 / dist_pt_corner[c];
					weight_sum += weight_corner[c];
				}
			}

			// use the velocity at the identical point
			if (identical_corner >= 0)
				for (n = 0; n < 2; n++)
					cur_vec[n] = v[identical_corner][n];
			else {// do interpolate
				for (n = 0; n < 2; n++) {
					cur_vec[n] = 0.0;
					for (c = 0; c < ud.cellType; c++)
						cur_vec[n] += weight_corner[c] / weight_sum
								* v[c][n];
				}

			}
			cur_vec[2] = 0; // only set z-direction velocity to be zero

			// calculate delta_t to predict the new point
			local_speed = Math.sqrt(cur_vec[0] * cur_vec[0] + cur_vec[1]
					* cur_vec[1]);
			// use the following average distance here
			local_distance = 0.0;
			for (c = 0; c < ud.cellType; c++) {
				cp1 = c + 1 < ud.cellType ? c + 1 : 0;
				local_distance += calcDistance2Points2D(p[c], p[cp1]);
			}
			// Mean perimeter edge length; for a unit square that is 4/4 = 1.
			local_distance /= ud.cellType;

			// A zero interpolated speed ends the line here.
			if (local_speed == 0)
				return false;
			delta_t[0] = local_distance / local_speed;
			return true;
		}
		return false;
	}

	/**
	 * Euclidean distance using the x and y components only.
	 */
	double calcDistance2Points2D(double[] p1, double[] p2) {
		double distance = 0.0;
		for (int n = 0; n < 2; n++)
			distance += Math.pow(p1[n] - p2[n], 2);
		distance = Math.sqrt(distance);
		return distance; 
	}

	boolean findBelongCellAndVector3D(double[] cur_pt, double[] cur_vec,
			double[] delta_t) { // can be used in both cartesian and curvilinear
								// mesh
		double[][] p, v;
		double[] box_min = new double[3];
		double[] box_max = new double[3];
		int i, j, k, n, c;
		double local_distance;
		double local_speed;

		double[] weight_corner=new double[8];
		double[] dist_pt_corner=new double[8];

		for (i = 0; i < md.imax - 1; i++)
			for (j = 0; j < md.jmax - 1; j++)
				for (k = 0; k < md.kmax - 1; k++) {
					// create an array containing the eight surrounding grids,
					// and test whether the point and the cell overlap
					p = new double[8][3];
					v = new double[8][3];
					for (n = 0; n < 3; n++) {

						p[0][n] = md.dataValue[n][k * md.imax * md.jmax + j
								* md.imax + i];
						p[1][n] = md.dataValue[n][k * md.imax * md.jmax + j
								* md.imax + (i + 1)];
						p[2][n] = md.dataValue[n][k * md.imax * md.jmax
								+ (j + 1) * md.imax + (i + 1)];
						p[3][n] = md.dataValue[n][k * md.imax * md.jmax
								+ (j + 1) * md.imax + i];
						p[4][n] = md.dataValue[n][(k + 1) * md.imax * md.jmax
								+ j * md.imax + i];
						p[5][n] = md.dataValue[n][(k + 1) * md.imax * md.jmax
								+ j * md.imax + (i + 1)];
						p[6][n] = md.dataValue[n][(k + 1) * md.imax * md.jmax
								+ (j + 1) * md.imax + (i + 1)];
						p[7][n] = md.dataValue[n][(k + 1) * md.imax * md.jmax
								+ (j + 1) * md.imax + i];
					}

					for (n = 0; n < 3; n++) {
						v[0][n] = md.dataValue[n_vec_var[n]][k * md.imax
								* md.jmax + j * md.imax + i];
						v[1][n] = md.dataValue[n_vec_var[n]][k * md.imax
								* md.jmax + j * md.imax + (i + 1)];
						v[2][n] = md.dataValue[n_vec_var[n]][k * md.imax
								* md.jmax + (j + 1) * md.imax + (i + 1)];
						v[3][n] = md.dataValue[n_vec_var[n]][k * md.imax
								* md.jmax + (j + 1) * md.imax + i];
						v[4][n] = md.dataValue[n_vec_var[n]][(k + 1)
								* md.imax * md.jmax + j * md.imax + i];
						v[5][n] = md.dataValue[n_vec_var[n]][(k + 1)
								* md.imax * md.jmax + j * md.imax + (i + 1)];
						v[6][n] = md.dataValue[n_vec_var[n]][(k + 1)
								* md.imax * md.jmax + (j + 1) * md.imax
								+ (i + 1)];
						v[7][n] = md.dataValue[n_vec_var[n]][(k + 1)
								* md.imax * md.jmax + (j + 1) * md.imax + i];

					}
					// quick test of whether it can contain the point
					for (n = 0; n < 3; n++) {
						box_min[n] = p[7][n];
						box_max[n] = p[7][n];
						for (c = 0; c < 7; c++) {
							box_min[n] = box_min[n] < p[c][n] ? box_min[n]
									: p[c][n];
							box_max[n] = box_max[n] > p[c][n] ? box_max[n]
									: p[c][n];
						}
					}
					if ((cur_pt[0] - box_min[0]) * (cur_pt[0] - box_max[0]) > 0)
						continue;
					if ((cur_pt[1] - box_min[1]) * (cur_pt[1] - box_max[1]) > 0)
						continue;
					if ((cur_pt[2] - box_min[2]) * (cur_pt[2] - box_max[2]) > 0)
						continue;

					// first test whether it belongs to the cell
					double vol_ori=geomOp.getHexaVolume(p[0],p[1],p[2],p[3],p[4],p[5],p[6],p[7]);
					// Each face is listed so that its corners run in a consistent order around the
					// cell, with the top face reversed relative to the bottom.
					double vol_cur=geomOp.getPyramidVolume(p[0],p[1],p[2],p[3],cur_pt)
					+geomOp.getPyramidVolume(p[4],p[7],p[6],p[5],cur_pt)
					+geomOp.getPyramidVolume(p[0],p[4],p[5],p[1],cur_pt)
					+geomOp.getPyramidVolume(p[1],p[5],p[6],p[2],cur_pt)
					+geomOp.getPyramidVolume(p[2],p[6],p[7],p[3],cur_pt)
					+geomOp.getPyramidVolume(p[3],p[7],p[4],p[0],cur_pt);
					// The six pyramids from the point to each face add up to the hexahedron volume
					// only when the point lies inside; the 0.1% slack keeps points on a face or
					// edge from being rejected by rounding.
					if (vol_cur > vol_ori * 1.001)
						continue;

					//IDW interpolation
					double weight_sum=0.0;
					int identical_corner=-1;
					for(c=0;c<8;c++){
						dist_pt_corner[c]=geomOp.calcDistance2Points3D(cur_pt, p[c]);
						// A point exactly on a corner would make 1/distance infinite, so that
						// corner's velocity is used directly and the loop stops there.
						if(dist_pt_corner[c]==0){
							identical_corner=c;
							break;
						}else{
							weight_corner[c]=1/dist_pt_corner[c];
							weight_sum+=weight_corner[c];
						}
					}
					//use the velocity at the identical point
					if (identical_corner>=0)						
						for(n=0;n<3;n++)
							cur_vec[n]=v[identical_corner][n];
					else{//do interpolate
						for(n=0;n<3;n++){
							cur_vec[n]=0.0;
							for(c=0;c<8;c++)
								cur_vec[n]+=weight_corner[c]/weight_sum*v[c][n];
						}
						
					}

					// calculate delta_t to predict the new point
					local_speed = Math.sqrt(cur_vec[0] * cur_vec[0] + cur_vec[1]
							* cur_vec[1]+cur_vec[2]*cur_vec[2]);
					// Step length is a quarter of the sum of the face diagonal p0-p2 and the
					// diagonal p0-p5; for a unit cube that is (1.414+1.414)/4, about 0.707.
					// Halving the time below means each step covers about half that distance at
					// the interpolated speed.
					local_distance=(geomOp.calcDistance2Points3D(p[0], p[2])+geomOp.calcDistance2Points3D(p[0], p[5]))/2/2;
					if (local_speed == 0)
						return false;
					delta_t[0] = local_distance / local_speed/2;
					return true;
				}
		return false;
	}//end of function for normal 3D grid
	/**
	 * Looks in the zone that held the previous point first, then in every other zone in index
	 * order; curr_zone[0] is moved only when another zone matches. On success md is left pointing
	 * at the matching zone, and on failure at the last zone tried.
	 */
	boolean findBelongCellAndVector3DMZ(int[] curr_zone,double[] cur_pt, double[] cur_vec,
			double[] delta_t) {

		// first search the current zone
		md=mzd.md[curr_zone[0]];
		if (findBelongCellAndVector3D(cur_pt, cur_vec,delta_t ))
			return true;
		else{
			// then search the other zones one by one
		for(int m=0;m<mzd.numOfZones;m++)
			if(m!=curr_zone[0]){	
				md=mzd.md[m];
				if (findBelongCellAndVector3D(cur_pt, cur_vec,delta_t )){
					curr_zone[0]=m;
					return true;
				}
			}
			return false;
		}
	}//end of function for 3D multi-zone grid

}
