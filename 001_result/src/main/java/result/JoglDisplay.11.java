package result;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLEventListener;
import javax.swing.event.ChangeListener;

/**
 * Main graphics display controller class
 */

public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener,
        ChangeListener, MouseWheelListener {

    // GUI variables
    boolean setIndexSweeep_i = false;
    boolean setIndexSweeep_j = false;
    boolean setIndexSweeep_k = false;
    boolean setIndexSweeep_m = false;
    boolean setIndexSweeep_x = false;
    boolean setIndexSweeep_y = false;
    boolean setIndexSweeep_z = false;
    // global data to display
    MeshData md; // current zone
    MultiZone mzd; // zone data
    // Variables for contour plot
    int n_contour_var;
    double contourDataMax;
    double contourDataMin;
    int contourPlotMode; // 0:solid, 1:line, 2:solid+line, default 0
    // Section variables
    GL gl;
    int numOfSections = 3;
    SectionData[] sd = new SectionData[3];
    int numOfIsoSurfaces; // number of isoSurfaces
    SectionData[] sdis;
    int mesh_mode = 2;   // 0:no mesh, 1:point, 2: line
    double mesh_color_red = 0.0;
    double mesh_color_green = 0.0;
    double mesh_color_blue = 0.0;
    int mesh_show_i_end = 100;
    int mesh_show_j_end = 100;
    int mesh_show_k_start = 0;
    int mesh_show_k_end = 100;
    int mesh_show_m_end = 100;
    int mesh_show_skip_index = 0;
    // variables for vector plot
    double[] sta_vec = new double[3];
    double[] end_vec = new double[3];
    double vector_R_color;
    double vector_G_color;
    double vector_B_color;
    boolean vector_color_change = false;
    int[] n_vector_var = new int[3];
    double get_arrow_angle;
    double arrow_ratio;
    double vec_length;

    /**
     * Draws mesh in multiple zones
     */
    public void drawMesh() {
        int m;
        int i_end, j_end, k_start, k_end;
        UnstructuredData ud;
        // structured data
        for (m = 0; m < this.mzd.numOfZones; m++) {
            // With the m sweep on, only one zone is drawn. The slider percent picks it: with 5
            // zones and mesh_show_m_end=50, (5-1)*50/100 = 2, so only zone 2 is drawn. At 100 the
            // last zone is drawn, and at 0 the first.
            if (this.setIndexSweeep_m && m != (int) ((double) (this.mzd.numOfZones - 1) * mesh_show_m_end / 100.0)) {
                continue;
            }
            this.md = this.mzd.md[m];
            if (this.setIndexSweeep_i == false && this.setIndexSweeep_j == false && this.setIndexSweeep_k == false
                    && this.setIndexSweeep_x == false && this.setIndexSweeep_y == false && this.setIndexSweeep_z == false) {
                drawMeshSingle(m);
            } else {
                if (this.setIndexSweeep_i == true) {
                    // This maps the slider percent 0..100 onto index 0..imax-1. For imax=11 and
                    // 30%, (11-1)*30/100 = 3. The cast truncates toward zero.
                    i_end = (int) ((double) (this.md.imax - 1) * this.mesh_show_i_end / 100.0);
                    drawMeshPartialI(m, i_end);
                }
                if (this.setIndexSweeep_j == true) {
                    j_end = (int) ((double) (this.md.jmax - 1) * this.mesh_show_j_end / 100.0);
                    // k_start and k_end are computed here but never passed on. drawMeshPartialJ
                    // receives only j_end.
                    k_start = this.mesh_show_k_start;
                    k_end = (int) ((double) (this.md.kmax - 1) * this.mesh_show_k_end / 100.0);
                    drawMeshPartialJ(m, j_end);
                }
                if (this.setIndexSweeep_k == true) {
                    k_end = (int) ((double) (this.md.kmax - 1) * this.mesh_show_k_end / 100.0);
                    drawMeshPartialK(m, k_end);
                }
            }
        }
        // unstructured data
        for (m = 0; m < this.mzd.numOfUZones; m++) {
            if (this.setIndexSweeep_m && m != (int) ((double) (this.mzd.numOfUZones - 1) * this.mesh_show_m_end / 100.0)) {
                continue;
            }
            ud = this.mzd.ud[m];
            // Unstructured zones are drawn only when no x/y/z section sweep is on. The i/j/k
            // sweeps do not apply to them.
            if (this.setIndexSweeep_x == false && this.setIndexSweeep_y == false && this.setIndexSweeep_z == false) {
                drawUMeshSingle(m);
            }
        }
        // Section in 3-D view
        if (this.mzd.dataDimension == 3 && (this.setIndexSweeep_x || this.setIndexSweeep_y || this.setIndexSweeep_z)) {
            this.drawSectionMesh();
        }
    }

    public void drawSectionMesh() {
        if (numOfSections <= 0) {
            return;
        }
        gl.glColor3d(0.0, 0.0, 0.0);
        gl.glLineWidth(1.0f);
        for (int m = 0; m < numOfSections; m++) {
            // Each section element is a triangle. nodeValue is indexed [variable][corner
            // 0..2][element], and variables 0..2 are x, y, z.
            if (sd[m].elmt_max <= 0) continue;
            for (int i = 0; i < sd[m].elmt_max; i++) {
                gl.glBegin(GL.GL_LINE_LOOP);
                for (int j = 0; j < 3; j++) {
                    gl.glVertex3d(sd[m].nodeValue[0][j][i], sd[m].nodeValue[1][j][i], sd[m].nodeValue[2][j][i]);
                }
                gl.glEnd();
            }
        }
        gl.glLineWidth(1.0f);
    }

    /**
     * Draws contour of section
     */
    public void drawSectionContour() {
        if (numOfSections <= 0) {
            return;
        }
        for (int m = 0; m < numOfSections; m++) {
            if (sd[m].elmt_max <= 0) continue;
            for (int i = 0; i < sd[m].elmt_max; i++) {
                gl.glBegin(GL.GL_TRIANGLES); // use triangle
                for (int j = 0; j < 3; j++) {
                    double weight;
                    // When the range is empty or inverted, every node takes the mid colour. A
                    // weight of 0.5 maps to pure green.
                    if (contourDataMax > contourDataMin) {
                        weight = (sd[m].nodeValue[n_contour_var][j][i] - contourDataMin) / (contourDataMax - contourDataMin);
                    } else {
                        weight = 0.5;
                    }
                    double rval, gval, bval;
                    // This is a four-band blue-cyan-green-yellow-red colour scale. Each quarter of
                    // the weight is stretched to 0..1 within its band. For example, 0.6 gives
                    // (0.4, 1, 0): red rises while green stays full. Weights outside 0..1 are not
                    // clamped, so they give colour components outside 0..1.
                    if (weight <= 0.25) {
                        weight = weight / 0.25;
                        rval = 0.0;
                        gval = weight;
                        bval = 1.0;
                    } else if (weight <= 0.5) {
                        weight = (weight - 0.25) / 0.25;
                        rval = 0.0;
                        gval = 1.0;
                        bval = 1.0 - weight;
                    } else if (weight <= 0.75) {
                        weight = (weight - 0.5) / 0.25;
                        rval = weight;
                        gval = 1.0;
                        bval = 0.0;
                    } else {
                        weight = (weight - 0.75) / 0.25;
                        rval = 1.0;
                        gval = 1.0 - weight;
                        bval = 0.0;
                    }
                    gl.glColor3d(rval, gval, bval);
                    gl.glVertex3d(sd[m].nodeValue[0][j][i], sd[m].nodeValue[1][j][i], sd[m].nodeValue[2][j][i]);
                }
                gl.glEnd();
            }
        }
        gl.glLineWidth(1.0f);
    }

    /**
     * Draws iso-surface in 3D
     */
    public void drawIsoSurface3D() {
        if (numOfIsoSurfaces <= 0) {
            return;
        }
        for (int m = 0; m < numOfIsoSurfaces; m++) {
            if (sdis[m].elmt_max <= 0) continue;
            drawIsoSurface3DSingle(m);
        }
        gl.glLineWidth(1.0f);
    }

    public void drawIsoSurface3DSingle(int m_chosen) {
        int i, j, m;
        double weight;
        // An out-of-range iso-surface index is ignored rather than raising an error.
        if (m_chosen < 0 || m_chosen >= numOfIsoSurfaces) {
            return;
        }
        m = m_chosen;
        if (sdis[m].elmt_max <= 0) return;
        for (i = 0; i < sdis[m].elmt_max; i++) {
            // contourPlotMode 0 fills, 1 draws only coloured outlines, and 2 fills and then
            // overlays black outlines.
            if (contourPlotMode == 0 || contourPlotMode == 2) {
                gl.glBegin(GL.GL_TRIANGLES);
                for (j = 0; j < 3; j++) {
                    double rval, gval, bval;
                    if (contourDataMax > contourDataMin) {
                        weight = (sdis[m].nodeValue[n_contour_var][j][i] - contourDataMin) / (contourDataMax - contourDataMin);
                    } else {
                        weight = 0.5;
                    }
                    if (weight <= 0.25) {
                        weight = weight / 0.25;
                        rval = 0.0;
                        gval = weight;
                        bval = 1.0;
                    } else if (weight <= 0.5) {
                        weight = (weight - 0.25) / 0.25;
                        rval = 0.0;
                        gval = 1.0;
                        bval = 1.0 - weight;
                    } else if (weight <= 0.75) {
                        weight = (weight - 0.5) / 0.25;
                        rval = weight;
                        gval = 1.0;
                        bval = 0.0;
                    } else {
                        weight = (weight - 0.75) / 0.25;
                        rval = 1.0;
                        gval = 1.0 - weight;
                        bval = 0.0;
                    }
                    gl.glColor3d(rval, gval, bval);
                    gl.glVertex3d(sdis[m].nodeValue[0][j][i], sdis[m].nodeValue[1][j][i], sdis[m].nodeValue[2][j][i]);
                }
                gl.glEnd();
            }
            if (contourPlotMode == 1 || contourPlotMode == 2) {
                gl.glBegin(GL.GL_LINE_LOOP);
                for (j = 0; j < 3; j++) {
                    double rval, gval, bval;
                    if (contourPlotMode == 1) {
                        if (contourDataMax > contourDataMin) {
                            weight = (sdis[m].nodeValue[n_contour_var][j][i] - contourDataMin) / (contourDataMax - contourDataMin);
                        } else {
                            weight = 0.5;
                        }
                        if (weight <= 0.25) {
                            weight = weight / 0.25;
                            rval = 0.0;
                            gval = weight;
                            bval = 1.0;
                        } else if (weight <= 0.5) {
                            weight = (weight - 0.25) / 0.25;
                            rval = 0.0;
                            gval = 1.0;
                            bval = 1.0 - weight;
                        } else if (weight <= 0.75) {
                            weight = (weight - 0.5) / 0.25;
                            rval = weight;
                            gval = 1.0;
                            bval = 0.0;
                        } else {
                            weight = (weight - 0.75) / 0.25;
                            rval = 1.0;
                            gval = 1.0 - weight;
                            bval = 0.0;
                        }
                        gl.glColor3d(rval, gval, bval);
                    } else {
                        gl.glColor3d(0.0, 0.0, 0.0);
                    }
                    gl.glVertex3d(sdis[m].nodeValue[0][j][i], sdis[m].nodeValue[1][j][i], sdis[m].nodeValue[2][j][i]);
                }
                gl.glEnd();
            }
        }
        gl.glLineWidth(1.0f);
    }

    /**
     * Draws vector of section
     */
    public void drawSectionVector() {
        int i, j, n;
        double length, theta;
        // get_arrow_angle is in degrees and is converted to radians here. It is the full opening
        // angle of the arrowhead, and each barb sits at half of it.
        double arrow_angle = this.get_arrow_angle / 180.0 * Math.PI;
        if (numOfSections <= 0) {
            return;
        }
        for (int m = 0; m < numOfSections; m++) {
            if (sd[m].elmt_max <= 0) continue;
            for (i = 0; i < sd[m].elmt_max; i++) {
                if (!vector_color_change) {
                    gl.glColor3d(0.0, 0.0, 0.0);
                } else {
                    gl.glColor3d(this.vector_R_color, this.vector_G_color, this.vector_B_color);
                }
                for (j = 0; j < 3; j++) {
                    for (n = 0; n < 3; n++) {
                        sta_vec[n] = sd[m].nodeValue[n][j][i];
                    }
                    for (n = 0; n < 3; n++) {
                        // n_vector_var holds the variable numbers of the vector's x, y, z
                        // components. Each tip is the node position plus vec_length times that
                        // component.
                        end_vec[n] = sd[m].nodeValue[n][j][i] + this.vec_length * sd[m].nodeValue[this.n_vector_var[n]][j][i];
                    }
                    gl.glBegin(GL.GL_LINES);
                    gl.glVertex3dv(sta_vec, 0);
                    gl.glVertex3dv(end_vec, 0);
                    gl.glEnd();
                    // arrow
                    length = Math.sqrt((end_vec[0] - sta_vec[0]) * (end_vec[0] - sta_vec[0])
                            + (end_vec[1] - sta_vec[1]) * (end_vec[1] - sta_vec[1]));
                    theta = Math.atan2(end_vec[1] - sta_vec[1], end_vec[0] - sta_vec[0]);
                    gl.glBegin(GL.GL_LINES);
                    gl.glVertex3dv(end_vec, 0);
                    // The barbs point back from the tip, at theta + pi minus and plus half the
                    // opening angle. Their length is arrow_ratio times the projected shaft length.
                    gl.glVertex3d(end_vec[0] + arrow_ratio * length * Math.cos(theta + Math.PI - arrow_angle / 2.0),
                            end_vec[1] + arrow_ratio * length * Math.sin(theta + Math.PI - arrow_angle / 2.0), end_vec[2]);
                    gl.glVertex3dv(end_vec, 0);
                    gl.glVertex3d(end_vec[0] + arrow_ratio * length * Math.cos(theta - Math.PI + arrow_angle / 2.0),
                            end_vec[1] + arrow_ratio * length * Math.sin(theta - Math.PI + arrow_angle / 2.0), end_vec[2]);
                    gl.glEnd();
                }
            }
        }
    }

    public void drawMeshSingle(int m_in) {
        // single zone
        int i, j, k, m;
        m = m_in;
        this.md = this.mzd.md[m];
        if (this.mesh_show_skip_index != 0) {
            int sk = this.mesh_show_skip_index;
            // A negative skip is clamped to 1 so the loops always advance.
            sk = sk > 0 ? sk : 1;
            this.md = this.mzd.md[m];
            for (i = 0; i < md.imax; i += sk) {
                drawMeshPartialI(m, i);
            }
            for (j = 0; j < md.jmax; j += sk) {
                drawMeshPartialJ(m, j);
            }
            for (k = 0; k < md.kmax; k += sk) {
                drawMeshPartialK(m, k);
            }
        } else {
            // standard plot
            if (this.mzd.dataDimension == 3) {
                int si;
                // The step is the full span, so only the first and last planes are drawn, which
                // gives the zone's outline. For imax=10 the step is 9, so i=0 and i=9 are drawn.
                // For imax<=1 the step is forced to 1 so the loop still ends.
                si = md.imax <= 1 ? 1 : md.imax - 1;
                for (i = 0; i < md.imax; i += si) {
                    drawMeshPartialI(m, i);
                }
                int sj;
                sj = md.jmax <= 1 ? 1 : md.jmax - 1;
                for (j = 0; j < md.jmax; j += sj) {
                    drawMeshPartialJ(m, j);
                }
                int sk;
                sk = md.kmax <= 1 ? 1 : md.kmax - 1;
                for (k = 0; k < md.kmax; k += sk) {
                    drawMeshPartialK(m, k);
                }
            } else {  // 2D
                // A 2D zone has a single k plane, so that one plane holds the whole mesh.
                k = 0;
                drawMeshPartialK(m, k);
            }
        }
    }

    /**
     * The skip value thins the drawn cells: only every skip-th cell is drawn.
     */
    public void drawUMeshSingle(int m) {
        int i, j, skip;
        skip = this.mesh_show_skip_index;
        skip = skip > 0 ? skip : 1;
        UnstructuredData ud;
        ud = this.mzd.ud[m];
        int iStart, iEnd;  // cell number
        iStart = 0;
        iEnd = ud.nelmt;
        gl.glColor3d(mesh_color_red, mesh_color_green, mesh_color_blue);
        if (this.mesh_mode == 1) {
            // point
            gl.glPointSize(2.0f);
            for (i = iStart; i < iEnd; i += skip) {
                gl.glBegin(GL.GL_POINTS);
                if (this.mzd.dataDimension == 2) {
                    // Cells with dataBlanking 0 are skipped. An empty glBegin/glEnd pair is still
                    // issued for them.
                    if (ud.dataBlanking[i] != 0) {
                        // cellType is used as the node count per cell. nodeIndex is indexed
                        // [corner][cell] and points into the node arrays.
                        for (j = 0; j < ud.cellType; j++) {
                            gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], 0.0);
                        }
                    }
                } else {
                    if (ud.dataBlanking[i] != 0) {
                        for (j = 0; j < ud.cellType; j++) {
                            gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], ud.nodeValue[2][ud.nodeIndex[j][i]]);
                        }
                    }
                }
                gl.glEnd();
            }
        } else if (this.mesh_mode == 2) {
            // line
            for (i = iStart; i < iEnd; i += skip) {
                gl.glBegin(GL.GL_LINE_LOOP);
                if (this.mzd.dataDimension == 2) {
                    if (ud.dataBlanking[i] != 0) {
                        for (j = 0; j < ud.cellType; j++) {
                            gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], 0.0);
                        }
                    }
                } else {
                    if (ud.dataBlanking[i] != 0) {
                        for (j = 0; j < ud.cellType; j++) {
                            gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], ud.nodeValue[2][ud.nodeIndex[j][i]]);
                        }
                    }
                }
                gl.glEnd();
            }
        }
    }

    /**
     * Draws contour of unstructured data by flooding algorithm
     *
     * @param m zone No.
     */
    public void drawUContourSingleFlood(int m) {
        int i, j, skip;
        double weight;
        double[] rgb = new double[3];
        skip = this.mesh_show_skip_index;
        skip = skip > 0 ? skip : 1;
        UnstructuredData ud;
        ud = this.mzd.ud[m];
        int iStart, iEnd;  // cell number
        iStart = 0;
        iEnd = ud.nelmt;
        // An empty data range draws nothing here, unlike the section routines, which fall back to
        // the mid colour.
        if (this.contourDataMax == this.contourDataMin) {
            return;
        }
        // The contour variable must be a valid node variable of this zone.
        if (this.n_contour_var < 0 || this.n_contour_var >= ud.nmax) {
            return;
        }
        // This sets a colour before drawing, and every vertex overrides it.
        gl.glColor3d(mesh_color_red, mesh_color_green, mesh_color_blue); // for dummy
        for (i = iStart; i < iEnd; i += skip) {
            if (ud.dataBlanking[i] != 0) {
                // valid cell
                if (this.mzd.dataDimension == 2) {
                    // 2D
                    gl.glBegin(GL.GL_POLYGON);
                    for (j = 0; j < ud.cellType; j++) {
                        if (this.contourDataMax > this.contourDataMin) {
                            weight = (ud.nodeValue[n_contour_var][ud.nodeIndex[j][i]] - this.contourDataMin)
                                    / (this.contourDataMax - this.contourDataMin);
                        } else {
                            weight = 0.5;
                        }
                        calcRGBValueFromWeight(weight, rgb);
                        gl.glColor3dv(rgb, 0);
                        gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], 0.0);
                    }
                    gl.glEnd();
                } else {
                    // 3D, line
                    gl.glBegin(GL.GL_LINE_LOOP);
                    for (j = 0; j < ud.cellType; j++) {
                        if (this.contourDataMax > this.contourDataMin) {
                            weight = (ud.nodeValue[n_contour_var][ud.nodeIndex[j][i]] - this.contourDataMin)
                                    / (this.contourDataMax - this.contourDataMin);
                        } else {
                            weight = 0.5;
                        }
                        calcRGBValueFromWeight(weight, rgb);
                        gl.glColor3dv(rgb, 0);
                        gl.glVertex3d(ud.nodeValue[0][ud.nodeIndex[j][i]], ud.nodeValue[1][ud.nodeIndex[j][i]], ud.nodeValue[2][ud.nodeIndex[j][i]]);
                    }
                    gl.glEnd();
                }
            }
        }
    }

    /**
     * This maps a weight in 0..1 onto the blue-cyan-green-yellow-red scale and writes the result
     * into rgb[0..2]. rgb must hold at least 3 elements.
     */
    public void calcRGBValueFromWeight(double weight, double[] rgb) {
        double rval, gval, bval;
        if (weight <= 0.25) {
            // 0-0.25
            weight = weight / 0.25;
            rval = 0.0;
            gval = weight;
            bval = 1.0;
        } else if (weight <= 0.5) {
            // 0.25-0.50
            weight = (weight - 0.25) / 0.25;
            rval = 0.0;
            gval = 1.0;
            bval = 1.0 - weight;
        } else if (weight <= 0.75) {
            // 0.50-0.75
            weight = (weight - 0.5) / 0.25;
            rval = weight;
            gval = 1.0;
            bval = 0.0;
        } else {
            // 0.75-1.00
            weight = (weight - 0.75) / 0.25;
            rval = 1.0;
            gval = 1.0 - weight;
            bval = 0.0;
        }
        rgb[0] = rval;
        rgb[1] = gval;
        rgb[2] = bval;
    }

    /**
     * Draws mesh of partial i index
     *
     * @param m zone No.
     * @param i_in current i index
     */
    public void drawMeshPartialI(int m, int i_in) {
        // This draws the grid lines lying on the plane i=i_in: the lines along j for each k, and
        // the lines along k for each j.
        int i, j, k, skip;
        int j_start, j_end, k_start, k_end;
        skip = this.mesh_show_skip_index;
        skip = skip > 0 ? skip : 1;
        this.md = this.mzd.md[m];
        j_start = 0;
        j_end = md.jmax;
        k_start = 0;
        k_end = md.kmax;
        // A zone with a single k plane has no i-plane to draw, so nothing is drawn.
        if (k_end <= 1) {
            return;
        }      // 2D
        // draw line
        gl.glColor3d(mesh_color_red, mesh_color_green, mesh_color_blue);
        i = i_in;
        if (this.mesh_mode == 1) {
            // point
            gl.glPointSize(2.0f);
            // In point mode each node gets its own glBegin/glEnd, and blanked nodes leave an empty
            // pair.
            for (k = k_start; k < k_end; k += skip) {
                for (j = j_start; j < j_end; j += skip) {
                    if (this.mzd.dataDimension == 2) {
                        gl.glBegin(GL.GL_POINTS);
                        // Structured nodes are stored flat with i fastest: index = k*jmax*imax +
                        // j*imax + i. For imax=4, jmax=3, (i,j,k)=(1,2,1) gives 12+8+1=21.
                        if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                            gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], 0.0);
                        }
                        gl.glEnd();
                    } else {
                        gl.glBegin(GL.GL_POINTS);
                        if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                            gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i],
                                    this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[2][k * md.jmax * md.imax + j * md.imax + i]);
                        }
                        gl.glEnd();
                    }
                }
            }
        } else if (this.mesh_mode == 2) {
            // line
            for (k = k_start; k < k_end; k += skip) {
                gl.glBegin(GL.GL_LINE_STRIP);
                for (j = j_start; j < j_end; j += skip) {
                    if (this.mzd.dataDimension == 2) {
                        if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                            gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], 0.0);
                        } else {
                            // A blanked node ends the current strip and starts a new one, so no
                            // line is drawn across the blanked point. A strip left with a single
                            // vertex draws nothing.
                            gl.glEnd();
                            gl.glBegin(GL.GL_LINE_STRIP);
                        }
                    } else if (this.mzd.dataDimension == 3) {
                        if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                            gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i],
                                    this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[2][k * md.jmax * md.imax + j * md.imax + i]);
                        } else {
                            gl.glEnd();
                            gl.glBegin(GL.GL_LINE_STRIP);
                        }
                    }
                }
                gl.glEnd();
            }
            // This check always holds here, because kmax<=1 has already returned.
            if (md.kmax > 1) {
                for (j = j_start; j < j_end; j += skip) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for (k = k_start; k < k_end; k += skip) {
                        if (this.mzd.dataDimension == 2) {
                            if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                                gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], 0.0);
                            } else {
                                gl.glEnd();
                                gl.glBegin(GL.GL_LINE_STRIP);
                            }
                        } else if (this.mzd.dataDimension == 3) {
                            if (this.md.dataBlanking[k * md.jmax * md.imax + j * md.imax + i] != 0) {
                                gl.glVertex3d(this.md.dataValue[0][k * md.jmax * md.imax + j * md.imax + i],
                                        this.md.dataValue[1][k * md.jmax * md.imax + j * md.imax + i], this.md.dataValue[2][k * md.jmax * md.imax + j * md.imax + i]);
                            } else {
                                gl.glEnd();
                                gl.glBegin(GL.GL_LINE_STRIP);
                            }
                        }
                    }
                    gl.glEnd();
                }
            }
        }
    }

}
