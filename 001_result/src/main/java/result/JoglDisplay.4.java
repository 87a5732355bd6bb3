package result;

import com.sun.opengl.util.GLUT;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.media.opengl.GL;
import javax.media.opengl.GLEventListener;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener, ChangeListener, MouseWheelListener{

    // Objects
    GLUT glut;
    UnstructuredMesh usm;
    StructuredMesh stm;

    // Primitives
    int activeTab;

    // Arrays
    double viewVolMin[] = new double[3];
    double viewVolMax[] = new double[3];

    // Others
    GL gl;


    double sketchGridSpacing;
    
    

    void plotStructuredMeshBlockBoundary() {

        int i, j;
        if(stm.n_ssg <= 0) return;
        gl.glLineWidth(2.0f);
        for(int n = 0; n < stm.n_ssg; n++) {

            // Skip blocks with no nodes in one direction; a product <= 0 means imax or jmax is
            // zero or negative.
            if(stm.i_ssg[n].imax*stm.i_ssg[n].jmax <= 0) continue;

            // Colour cycles black, red, green, blue by block index so neighbouring blocks are told
            // apart; block 4 repeats black.
            if(n%4 == 0)
                gl.glColor3f(0.0f, 0.0f, 0.0f);
            else if(n%4 == 1)
                gl.glColor3f(1.0f, 0.0f, 0.0f);
            else if(n%4 == 2)
                gl.glColor3f(0.0f, 1.0f, 0.0f);
            else
                gl.glColor3f(0.0f, 0.0f, 1.0f);

            // The step is jmax-1, so only rows 0 and jmax-1 are drawn: the block's two
            // j-boundaries. With jmax == 1 the step is 0 and the loop never ends, so blocks must
            // have jmax >= 2 (the check above only rejects imax*jmax <= 0).
            for (j = 0; j < stm.i_ssg[n].jmax; j += (stm.i_ssg[n].jmax - 1)) {
                gl.glBegin(GL.GL_LINE_STRIP);
                for (i = 0; i < stm.i_ssg[n].imax; i++) {
                    gl.glVertex2dv(stm.i_ssg[n].xy[i][j], 0);
                }
                gl.glEnd();
            }

            // Same pattern for the i-boundaries: columns 0 and imax-1 only; imax must be at least
            // 2 or the step is 0 and this loop never exits.
            for (i = 0; i < stm.i_ssg[n].imax; i += (stm.i_ssg[n].imax - 1)) {
                gl.glBegin(GL.GL_LINE_STRIP);
                for (j = 0; j < stm.i_ssg[n].jmax; j++) {
                    gl.glVertex2dv(stm.i_ssg[n].xy[i][j], 0);
                }
                gl.glEnd();
            }
        }
    }


    void plotStructuredMeshDBEdge() {
        int ne, i;
        if(stm.n_db_edges <= 0) return;

        // Plot lines
        gl.glLineWidth(2.0f);
        gl.glColor3f(0.5f, 0.5f, 0.5f);
        for(ne = 0; ne < stm.n_db_edges; ne++) {

            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_db_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();
        }

        // Plot end points
        gl.glPointSize(4.0f);
        for(ne = 0; ne < stm.n_db_edges; ne++) {

            gl.glBegin(GL.GL_POINTS);

            // Step imax-1 picks only the first and last node, so each edge shows its two end
            // points. An edge with imax == 1 gives a step of 0 and never leaves this loop.
            for (i = 0; i < stm.i_db_edges[ne].imax; i += (stm.i_db_edges[ne].imax - 1)) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();
        }

        // Display mesh edge ID
        int i1, i2;
        double edgeID_pos[] = new double[2];
        if(activeTab == 2) {
            gl.glColor3f(1.0f, 0.0f, 0.0f);
            for(ne = 0; ne < stm.n_db_edges; ne++) {
                i2 = stm.i_db_edges[ne].imax / 2;
                // Label sits midway between nodes i2-1 and i2, e.g. imax 9 gives i2 4 and averages
                // nodes 3 and 4; for imax 1 both indices clamp to 0.
                i1 = (i2 - 1) >= 0 ? (i2 - 1) : 0;
                edgeID_pos[0] = 0.5*(stm.i_db_edges[ne].x[i1] + stm.i_db_edges[ne].x[i2]);
                edgeID_pos[1] = 0.5*(stm.i_db_edges[ne].y[i1] + stm.i_db_edges[ne].y[i2]);
                // z of 0.1 lifts the label raster position just above the z=0 plane where the
                // edges are drawn.
                gl.glRasterPos3d(edgeID_pos[0], edgeID_pos[1], 0.1);
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, String.valueOf(ne));
            }
        }

        // Diaplay edges on the currently assigned surface block
        gl.glLineWidth(5.0f);
        gl.glColor3f(0.0f, 0.0f, 1.0f);
        // Index n_ssg is one past the last counted block, so i_ssg must hold an extra entry there
        // for the block being assigned; only read while blockEdgeAssign_active is set.
        int m = stm.n_ssg;
        if(stm.blockEdgeAssign_active) {
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_a1; ne++) {
                i = stm.i_ssg[m].i_edges_on_a1[ne];
                // Negative entries mark unassigned slots and are skipped.
                if(i >= 0) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for(int imesh = 0; imesh < stm.i_db_edges[i].imax; imesh++) {
                        gl.glVertex2d(stm.i_db_edges[i].x[imesh], stm.i_db_edges[i].y[imesh]);
                    }
                    gl.glEnd();
                }
            }
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_a2; ne++) {
                i = stm.i_ssg[m].i_edges_on_a2[ne];
                if(i >= 0) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for(int imesh = 0; imesh < stm.i_db_edges[i].imax; imesh++) {
                        gl.glVertex2d(stm.i_db_edges[i].x[imesh], stm.i_db_edges[i].y[imesh]);
                    }
                    gl.glEnd();
                }
            }
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_b1; ne++) {
                i = stm.i_ssg[m].i_edges_on_b1[ne];
                if(i >= 0) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for(int imesh = 0; imesh < stm.i_db_edges[i].imax; imesh++) {
                        gl.glVertex2d(stm.i_db_edges[i].x[imesh], stm.i_db_edges[i].y[imesh]);
                    }
                    gl.glEnd();
                }
            }
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_b2; ne++) {
                i = stm.i_ssg[m].i_edges_on_b2[ne];
                if(i >= 0) {
                    gl.glBegin(GL.GL_LINE_STRIP);
                    for(int imesh = 0; imesh < stm.i_db_edges[i].imax; imesh++) {
                        gl.glVertex2d(stm.i_db_edges[i].x[imesh], stm.i_db_edges[i].y[imesh]);
                    }
                    gl.glEnd();
                }
            }
        }

        // Display picked DB edge
        // Plot picked DB edge
        if(stm.pickedDBEdge > -1 && stm.pickedDBEdge < stm.n_db_edges) {
            gl.glColor3f(1.0f, 0.0f, 0.0f);
            gl.glLineWidth(5.0f);
            ne = stm.pickedDBEdge;
            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_db_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();

            // Plot picked node
            gl.glColor3f(0.0f, 0.0f, 1.0f);
            gl.glPointSize(7.0f);
            gl.glBegin(GL.GL_POINTS);
            i = stm.pickedDBNode;
            gl.glVertex2d( stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            gl.glEnd();

            // Plot edge origin
            gl.glColor3f(0.0f, 1.0f, 0.0f);
            // Node 0 is drawn larger, in green, so the edge's start and hence its direction can be
            // seen.
            i = 0;
            gl.glPointSize(9.0f);
            gl.glBegin(GL.GL_POINTS);
            gl.glVertex2d( stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            gl.glEnd();

            // Plot edge quater point
            i1 = (stm.i_db_edges[ne].imax / 4) > 1 ? stm.i_db_edges[ne].imax / 4 : 1;
            gl.glPointSize(7.0f);
            gl.glBegin(GL.GL_POINTS);
            gl.glVertex2d( 0.5*(stm.i_db_edges[ne].x[i1-1] + stm.i_db_edges[ne].x[i1]),
                           0.5*(stm.i_db_edges[ne].y[i1-1] + stm.i_db_edges[ne].y[i1]));
            gl.glEnd();

        }
    }


    void plotStructuredMeshBoundary() {
        int i, ne, m, ie;
        if(stm.n_db_edges <= 0) return;

        // First draw lines
        gl.glLineWidth(2.0f);
        gl.glColor3f(0.5f, 0.5f, 0.5f);
        for(ne = 0; ne < stm.n_db_edges; ne++) {
            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_db_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();
        }

        // Draw the assigned BC on all subsurface blocks
        String bound_str;
        double[] xy_for_string = new double[2];
        for(m = 0; m < stm.n_ssg; m++) {

            // ---------------------------- Plot BCs on a1 ---------------------------
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_a1; ne++) {

                gl.glColor3f(0.0f, 0.0f, 0.0f);
                // Any positive BC type is shown in magenta; zero or below stays black.
                if(stm.i_ssg[m].bc_type_on_a1[ne] > 0)
                    gl.glColor3f(1.0f, 0.0f, 1.0f);

                // Get middle point of the current edge
                ie = stm.i_ssg[m].i_edges_on_a1[ne];
                // Label point is the average of nodes (imax-1)/2 and the one after, e.g. imax 9
                // gives nodes 4 and 5. An edge needs imax >= 2, or the second index falls off the
                // end.
                xy_for_string[0] = 0.5*
                        (stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                xy_for_string[1] = 0.5*
                        (stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                gl.glRasterPos3d(xy_for_string[0], xy_for_string[1], 0.1);

                // Display BC
                bound_str = usm.getBoundaryTypeString(stm.i_ssg[m].bc_type_on_a1[ne]);
                // Types 16 to 18 carry a numeric value, appended in parentheses after the type
                // name.
                if(stm.i_ssg[m].bc_type_on_a1[ne] >= 16 &&
                        stm.i_ssg[m].bc_type_on_a1[ne] <= 18 )
                    bound_str = bound_str.concat("(" + String.valueOf(stm.i_ssg[m].bc_value_on_a1[ne]) + ")");
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, bound_str);

            }

            // ---------------------------- Plot BCs on a2 ---------------------------
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_a2; ne++) {

                gl.glColor3f(0.0f, 0.0f, 0.0f);
                if(stm.i_ssg[m].bc_type_on_a2[ne] > 0)
                    gl.glColor3f(1.0f, 0.0f, 1.0f);


                // Get middle point of the current edge
                ie = stm.i_ssg[m].i_edges_on_a2[ne];
                xy_for_string[0] = 0.5*
                        (stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                xy_for_string[1] = 0.5*
                        (stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                gl.glRasterPos3d(xy_for_string[0], xy_for_string[1], 0.1);

                // Display BC
                bound_str = usm.getBoundaryTypeString(stm.i_ssg[m].bc_type_on_a2[ne]);
                if(stm.i_ssg[m].bc_type_on_a2[ne] >= 16 &&
                        stm.i_ssg[m].bc_type_on_a2[ne] <= 18 )
                    bound_str = bound_str.concat("(" + String.valueOf(stm.i_ssg[m].bc_value_on_a2[ne]) + ")");
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, bound_str);

            }

            // ---------------------------- Plot BCs on b1 ---------------------------
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_b1; ne++) {

                gl.glColor3f(0.0f, 0.0f, 0.0f);
                if(stm.i_ssg[m].bc_type_on_b1[ne] > 0)
                    gl.glColor3f(1.0f, 0.0f, 1.0f);


                // Get middle point of the current edge
                ie = stm.i_ssg[m].i_edges_on_b1[ne];
                xy_for_string[0] = 0.5*
                        (stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                xy_for_string[1] = 0.5*
                        (stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                gl.glRasterPos3d(xy_for_string[0], xy_for_string[1], 0.1);

                // Display BC
                bound_str = usm.getBoundaryTypeString(stm.i_ssg[m].bc_type_on_b1[ne]);
                if(stm.i_ssg[m].bc_type_on_b1[ne] >= 16 &&
                        stm.i_ssg[m].bc_type_on_b1[ne] <= 18 )
                    bound_str = bound_str.concat("(" + String.valueOf(stm.i_ssg[m].bc_value_on_b1[ne]) + ")");
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, bound_str);

            }

            // ---------------------------- Plot BCs on b2 ---------------------------
            for(ne = 0; ne < stm.i_ssg[m].n_edges_on_b2; ne++) {

                gl.glColor3f(0.0f, 0.0f, 0.0f);
                if(stm.i_ssg[m].bc_type_on_b2[ne] > 0)
                    gl.glColor3f(1.0f, 0.0f, 1.0f);


                // Get middle point of the current edge
                ie = stm.i_ssg[m].i_edges_on_b2[ne];
                xy_for_string[0] = 0.5*
                        (stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].x[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                xy_for_string[1] = 0.5*
                        (stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2] +
                         stm.i_db_edges[ie].y[(stm.i_db_edges[ie].imax - 1) / 2 + 1]);
                gl.glRasterPos3d(xy_for_string[0], xy_for_string[1], 0.1);

                // Display BC
                bound_str = usm.getBoundaryTypeString(stm.i_ssg[m].bc_type_on_b2[ne]);
                if(stm.i_ssg[m].bc_type_on_b2[ne] >= 16 &&
                        stm.i_ssg[m].bc_type_on_b2[ne] <= 18 )
                    bound_str = bound_str.concat("(" + String.valueOf(stm.i_ssg[m].bc_value_on_b2[ne]) + ")");
                glut.glutBitmapString(GLUT.BITMAP_8_BY_13, bound_str);

            }

        }

        // Plot picked DB edge
        if(stm.pickedDBEdge > -1 && stm.pickedDBEdge < stm.n_db_edges) {
            gl.glColor3f(0.0f, 0.0f, 1.0f);
            gl.glLineWidth(5.0f);
            ne = stm.pickedDBEdge;
            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_db_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_db_edges[ne].x[i], stm.i_db_edges[ne].y[i]);
            }
            gl.glEnd();
        }

    }



    void plotStructuredMeshEdge() {
        int i ,ne;
        if(stm.n_edges <= 0) return;
        // Edges may be counted before the array exists; both checks avoid drawing then.
        if(stm.i_edges == null) return;
        gl.glLineWidth(3.0f);
        gl.glColor3f(0.0f, 0.0f, 0.0f);

        for(ne = 0; ne < stm.n_edges; ne++) {
            gl.glBegin(GL.GL_LINE_STRIP);
            for(i = 0; i < stm.i_edges[ne].imax; i++) {
                gl.glVertex2d(stm.i_edges[ne].x[i], stm.i_edges[ne].y[i]);
            }
            gl.glEnd();
        }

        gl.glPointSize(5.0f);
        for(ne = 0; ne < stm.n_edges; ne++) {

            gl.glBegin(GL.GL_POINTS);

            // Every node is marked, not just the end points as with the DB edges.
            for (i = 0; i < stm.i_edges[ne].imax; i ++) {
                gl.glVertex2d(stm.i_edges[ne].x[i], stm.i_edges[ne].y[i]);
            }
            gl.glEnd();
        }
    }

    public void drawSketchGrid() {

        int i1 , i2, j1, j2;
        double x, y;

        // Paint sketch grid
        gl.glColor3f(0.5f,0.5f,0.5f);
        gl.glPointSize(2.0f);

        // First quadrant
        i1 = 0; i2 = (int)(viewVolMax[0]/sketchGridSpacing);
        j1 = 0; j2 = (int)(viewVolMax[1]/sketchGridSpacing);
        for(int i = i1; i <= i2; i++)
            for(int j = j1; j <= j2; j++) {

                x = 0.0 + i*sketchGridSpacing;   // origin x = 0.0
                y = 0.0 + j*sketchGridSpacing;   // origin y = 0.0

                // Ajust point size. 10*sketchGridSpacing - Larger squares=
                if (i % 10 == 0 && j % 10 == 0) {
                    gl.glPointSize(4.0f); // Make the larger square points larger
                } else {
                    gl.glPointSize(2.0f); // Smaller size for other squares
                }

                // Point size may not change between glBegin and glEnd, so each point gets its own
                // begin/end pair.
                gl.glBegin(GL.GL_POINTS);
                gl.glVertex2d(x, y);
                gl.glEnd();
            }


        //Second quadrant
        i1 = 0; i2 = (int)(Math.abs(viewVolMin[0])/sketchGridSpacing);
        j1 = 0; j2 = (int)(viewVolMax[1]/sketchGridSpacing);
        for(int i = i1; i <= i2; i++)
            for(int j = j1; j <= j2; j++) {

                x = 0.0 - i*sketchGridSpacing;
                y = 0.0 + j*sketchGridSpacing;

                // Ajust point size. 10*sketchGridSpacing - Larger squares=
                if (i % 10 == 0 && j % 10 == 0) {
                    gl.glPointSize(4.0f); // Make the larger square points larger
                } else {
                    gl.glPointSize(2.0f); // Smaller size for other squares
                }


                gl.glBegin(GL.GL_POINTS);
                gl.glVertex2d(x, y);
                gl.glEnd();
            }

        // Third quadrant
        i1 = 0; i2 = (int)(Math.abs(viewVolMin[0])/sketchGridSpacing);
        j1 = 0; j2 = (int)(Math.abs(viewVolMin[1])/sketchGridSpacing);
        for(int i = i1; i <= i2; i++)
            for(int j = j1; j <= j2; j++) {

                x = 0.0 - i*sketchGridSpacing;
                y = 0.0 - j*sketchGridSpacing;

                // Ajust point size. 10*sketchGridSpacing - Larger squares=
                if (i % 10 == 0 && j % 10 == 0) {
                    gl.glPointSize(4.0f); // Make the larger square points larger
                } else {
                    gl.glPointSize(2.0f); // Smaller size for other squares
                }


                gl.glBegin(GL.GL_POINTS);
                gl.glVertex2d(x, y);
                gl.glEnd();
            }

        // Fourth quadrant
        i1 = 0; i2 = (int)(viewVolMax[0]/sketchGridSpacing);
        j1 = 0; j2 = (int)(Math.abs(viewVolMin[1])/sketchGridSpacing);
        for(int i = i1; i <= i2; i++)
            for(int j = j1; j <= j2; j++) {

                x = 0.0 + i*sketchGridSpacing;
                y = 0.0 - j*sketchGridSpacing;

                // Ajust point size. 10*sketchGridSpacing - Larger squares=
                if (i % 10 == 0 && j % 10 == 0) {
                    gl.glPointSize(4.0f); // Make the larger square points larger
                } else {
                    gl.glPointSize(2.0f); // Smaller size for other squares
                }


                gl.glBegin(GL.GL_POINTS);
                gl.glVertex2d(x, y);
                gl.glEnd();
            }

        // Red x and green y axis stubs, five grid spacings long, drawn last so they sit over the
        // grid points.
        gl.glLineWidth(3.0f);
        gl.glColor3f(1.0f, 0.0f, 0.0f);
        gl.glBegin(GL.GL_LINES);
        gl.glVertex2d(0.0, 0.0);
        gl.glVertex2d(5*sketchGridSpacing, 0.0);
        gl.glEnd();

        gl.glColor3f(0.0f, 1.0f, 0.0f);
        gl.glBegin(GL.GL_LINES);
        gl.glVertex2d(0.0, 0.0);
        gl.glVertex2d(0.0, 5*sketchGridSpacing);
        gl.glEnd();
    }

}
