package result;

public class UnstructuredMesh {

	// front
	public int nfront;
	double[][] nodeValue;
	int[][] edgeNodeIndex;
	int[] frontNedge;
	int[][] frontEdgeIndex;
	boolean[] frontALM;

	// Geometry file
	int ngeomdata;
	GeometryData[] geomdata;
	// geometry transformation
	int ngeomSelected;
	int[] igeomSelected;
	double[] geomRot_cent = new double[3];
	double geomRot_ang;
	double[] geomTran = new double[3];
	double[] geomScale = new double[3];

	int nBEG;
	// boundary type
	BoundaryEdgeGroup[] iBEG;

    /**
     * Relaxes interior nodes of an imx by jmx structured grid in place with a Winslow-type
     * elliptic smoother; boundary rows and columns are never moved. phi and psi stay zero, so no
     * source terms act. err_norm needs length at least 2 and holds the L2 norm of the last
     * correction per coordinate; stops early once both drop below 1e-5, otherwise after itmx
     * iterations.
     */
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

        // With itmx of zero, v is untouched and err_norm keeps whatever the caller passed in.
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

                    // Coefficients are weighted by the ratio of the two one-sided distances to the
                    // chord across the node; on a straight, evenly spaced line the ratio is 1,
                    // e.g. neighbours at 0 and 2 with the node at 1 give (1+1)/2.
                    a[i][j] *= (length_etabar / length_eta);
                    // A zero chord length (coincident neighbours) divides by zero here and spreads
                    // NaN into v.
                    c[i][j] *= (length_csibar / length_csi);
                }
            }

            // Snapshot must be taken after the coefficients are computed and before any node
            // moves, so every node in this iteration uses positions from the same state.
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
                    // Interior nodes with a + c equal to zero, i.e. all four neighbours
                    // coincident, divide by zero here.
                    double denom = 2. * (aloc + cloc);

                    ip = i + 1;
                    im = i - 1;
                    jp = j + 1;
                    jm = j - 1;

                    for (n = 0; n < nmax; n++) {
                        // Jacobi-style update: every neighbour is read from vold, so the result
                        // does not depend on sweep order; reading v here would make it
                        // Gauss-Seidel and change convergence.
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

    /**
     * Same smoother for a grid periodic in i, where column imx-1 must equal column 0; only j = 0
     * and j = jmx-1 stay fixed.
     */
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

    /**
     * Toggles frontALM for the front whose edge has its first node nearest to p_curr; only the
     * first node of each edge is measured. Distances are squared, so no sqrt is needed for the
     * comparison.
     */
    void assignALMfront(double[] p_curr) {
        int n;
        double dist_loc, dist_min;
        double[] p1 = new double[2];
        double[] p2 = new double[2];

        if (nfront <= 0) return;
        // Start above any expected squared distance so the first edge always wins; if every front
        // has zero edges, front 0 is still toggled.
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

    /**
     * Transfinite interpolation with linear blending: a1 and a2 are the i = 0 and i = imax-1
     * boundaries indexed by j, b1 and b2 the j = 0 and j = jmax-1 boundaries indexed by i. The
     * corner term is subtracted once so corners are not counted twice, which assumes the boundary
     * curves meet at the corners. imax or jmax of 1 divides by zero.
     */
    void tfi2d(int imax, int jmax, double[][] a1, double[][] a2, double[][] b1, double[][] b2, double[][][] sg) {
        double csi, eta;
        double[] fai = new double[2];
        double[] psi = new double[2];

        for (int i = 0; i < imax; i++) {
            for (int j = 0; j < jmax; j++) {
                csi = (double) i / (imax - 1);
                eta = (double) j / (jmax - 1);
                // Pin the ends exactly so boundary nodes reproduce a1, a2, b1, b2 without rounding
                // in i/(imax-1).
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

    /**
     * Scalar form of tfi2d with the same boundary layout and corner correction.
     */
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

    /**
     * Toggles selection of every geometry having at least one vertex inside the axis-aligned box
     * spanned by p1 and p2, in either corner order; a product of zero or below means the
     * coordinate lies between the two bounds, edges included. Already selected geometries get
     * deselected.
     */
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
                    // The array grows by one per added geometry; removals only lower ngeomSelected
                    // and keep the larger array.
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

    /**
     * Per vertex the order is rotate about geomRot_cent by geomRot_ang degrees, then translate by
     * geomTran, then scale about the origin; changing the order changes the result. Only x and y
     * are used. Clears the selection afterwards.
     */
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

    /**
     * Deletes the selected geometries one at a time and then clears the selection.
     */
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
     * Removes geometry ng by copying each later geometry's contents into its predecessor up to
     * geomdata[i+1].nObject; the objects stay in place and the last slot keeps stale data beyond
     * the new ngeomdata.
     */
    void deleteSingleGeometry(int ng) {
        double[] vec = new double[2];

        for (int i = ng; i < ngeomdata - 1; i++) {
            geomdata[i].nObject = geomdata[i + 1].nObject;

            for (int j = 0; j < geomdata[i].nObject; j++) {
                geomdata[i].objectType[j] = geomdata[i + 1].objectType[j];
                geomdata[i].NACA[j] = geomdata[i + 1].NACA[j];

                for (int n = 0; n < 2; n++) {
                    geomdata[i].v0[j][n] = geomdata[i + 1].v0[j][n];
                    geomdata[i].v1[j][n] = geomdata[i + 1].v1[j][n];
                    geomdata[i].v2[j][n] = geomdata[i + 1].v2[j][n];
                }
            }
        }

        ngeomdata--;
    }

    /**
     * Returns false as soon as any group among the first nBEG has boundaryTypeValue 0; nBEG of
     * zero returns true.
     */
    public boolean check2DBCData_assignedOK() {
        // every boundary edge group must have a boundary type assigned
        for (int i = 0; i < nBEG; i++) {
            if (iBEG[i].boundaryTypeValue == 0) return false;
        }

        return true;
    }
}
