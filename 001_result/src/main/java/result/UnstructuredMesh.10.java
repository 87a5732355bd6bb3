package result;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;

public class UnstructuredMesh {

    public int nnode;
    public int nelmt;

    /** Storage */
    double[][] nodeValue;
    int[][] elmtNodeIndex;
    int NEIGHBOR_MAX;
    int[][] elmtNeighborElmt;
    int nbound_zone;
    int[] ibound_zone;

    /** Neighbor relation node-node */
    boolean[] nodeOnBoundary;
    int[][] nodeNeighborNodeI;
    int[] nodeNeighborNodeN;
    boolean connectivityFound;

    /** Geometry data */
    int ngeomdata; // Global geometry (set of sketch entries)
    GeometryData[] geomdata;
    BackgroundGrid bgrid; // Background grid

    /** File reading and writing */
    FileReader rd;
    StreamTokenizer st;
    FileWriter fw;

    /**
     * Apply smoothing of the mesh
     * if option=0 use equal weighting of the neighbor nodes
     * if option=1 use background grid as a base (Stiffeness)
     * if option=2 use energy approach, i.e. try to balance diff. between 2 nodes
     */
    public void applySmoothing(int option, int itmax_in) {

        double pOldPosition[] = new double[2];
        double pAvgPosition[] = new double[2];
        double pMidPosition[] = new double[2];
        double pWeighting[] = new double[NEIGHBOR_MAX];
        double pMinEPosition[][] = new double[NEIGHBOR_MAX][2];
        double pCurrDist[] = new double[NEIGHBOR_MAX];
        double pTargDist[] = new double[NEIGHBOR_MAX];
        int it, i, i2, n, m;
        double weight_sum;
        double underRelax;
        ShowProgress sp = new ShowProgress();

        if (!connectivityFound) {
            new MessageBox("Warning", "Calc. Connectivity first!");
            return;
        } else {
            // The grid is required for spacing estimates
            // If it does not already exist, create it
            if (bgrid == null) {
                bgrid = new BackgroundGrid(); // Create it
                bgrid.initialize(); // Initialize it
            }
            System.out.println("Before: Strain energy=" + strainEnergy());

            // Each pass is one full sweep over all nodes. itmax_in passes are run with no
            // convergence test.
            for (it = 0; it < itmax_in; ++it) {
                // Loop over interior nodes
                for (i = 0; i < nnode; ++i) {
                    if (nodeOnBoundary[i]) {
                        continue;
                    }
                    // Calculate the node's current position
                    for (n = 0; n < 2; ++n) {
                        pOldPosition[n] = nodeValue[i][n];
                        pAvgPosition[n] = 0.;
                    }
                    // Calculate average position of all linked nodes
                    if (option == 2) {
                        // Calculate average spacing of linked nodes in order to urelax the cycle
                        underRelax = 1.;
                        for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                            i2 = nodeNeighborNodeI[i][m]; // ID of neighbor node
                            // Calculate the midpoint between the neighbor nodes
                            // Align all nodes with the midpoints
                            pCurrDist[m] = 0;
                            for (n = 0; n < 2; ++n) {
                                pMidPosition[n] = 0.5 * (pOldPosition[n] + nodeValue[i2][n]);
                                // The average is reset here, and again on every neighbor, only so
                                // that it starts from zero before the summing loop below.
                                pAvgPosition[n] = 0.;
                                pCurrDist[m] += Math.pow((pOldPosition[n] - nodeValue[i2][n]), 2);
                            }
                            pCurrDist[m] = Math.sqrt(pCurrDist[m]);
                            // The target length is taken at the edge midpoint, so it depends on
                            // the grid spacing between the two nodes rather than at either end.
                            pTargDist[m] = bgrid.getSpacingFromBG(pMidPosition);
                            // A ratio below 1 means the edge is shorter than wanted. Using the
                            // minimum keeps a crowded node from jumping by the full target
                            // distance.
                            underRelax = (underRelax < pCurrDist[m] / pTargDist[m])
                                    ? underRelax : pCurrDist[m] / pTargDist[m];
                        }
                        // Positions of node i that follow the target distance to each neighbor
                        for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                            i2 = nodeNeighborNodeI[i][m];
                            for (n = 0; n < 2; ++n) {
                                // This point lies on the line from neighbor i2 through node i, at
                                // distance underRelax*target from i2. For example, with the
                                // neighbor at (0,0), the node at (2,0), target 1 and underRelax 1,
                                // the point is (1,0).
                                pMinEPosition[m][n] = nodeValue[i2][n] + (pOldPosition[n] - nodeValue[i2][n])
                                        * underRelax * pTargDist[m] / pCurrDist[m];
                            }
                        }
                        // Relax the nodes vertex
                        for (n = 0; n < 2; ++n) {
                            for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                                pAvgPosition[n] += pMinEPosition[m][n];
                            }
                            // The new position is the plain mean of the per-neighbor points. It is
                            // written back at once, so the y pass after the x pass still reads the
                            // old position from pOldPosition.
                            pAvgPosition[n] = pAvgPosition[n] / ((double) nodeNeighborNodeN[i]);
                            nodeValue[i][n] = pAvgPosition[n];
                        }
                    }
                    else {
                        // Calculate the midpoint between the neighbor nodes
                        // Saves the midpoint and weight for later use
                        for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                            i2 = nodeNeighborNodeI[i][m]; // ID of neighbor node
                            for (n = 0; n < 2; ++n) {
                                pMidPosition[n] = 0.5 * (pOldPosition[n] + nodeValue[i2][n]);
                                pAvgPosition[n] = 0.;
                            }
                            // Any option other than 1 or 2 falls back to equal weights, so it
                            // behaves like option 0.
                            if (option == 0) {
                                // Set equal weighting
                                pWeighting[m] = 1.;
                            }
                            else if (option == 1) {
                                // Calculate weighting factor = spacing^-1
                                pWeighting[m] = 1. / bgrid.getSpacingFromBG(pMidPosition);
                            }
                            else {
                                // Set equal weighting
                                pWeighting[m] = 1.;
                            }
                        }
                        // Calculate sum of weighting factor
                        weight_sum = 0.;
                        for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                            weight_sum += pWeighting[m];
                        }
                        // Calculate a weighted average position
                        for (n = 0; n < 2; ++n) {
                            for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                                i2 = nodeNeighborNodeI[i][m];
                                pAvgPosition[n] += pWeighting[m] * nodeValue[i2][n];
                            }
                            // With equal weights this is the plain centroid of the neighbors. For
                            // example, neighbors at (0,0), (2,0) and (1,3) give (1,1).
                            pAvgPosition[n] = pAvgPosition[n] / weight_sum;
                            // Align the nodes with the average position
                            nodeValue[i][n] = pAvgPosition[n];
                        }
                    }
                }
                // The progress window is updated only when the tenth of the run changes, or on the
                // last pass. For example, with 21 passes, updates happen at it = 2, 4, ... 20.
                if ((int) (((double) it / ((double) (itmax_in - 1))) * 10.) != (int) (((double) (it - 1) / ((double) (itmax_in - 1))) * 10.)
                        || it == itmax_in - 1) {
                    sp.go(it, itmax_in, (int) (((double) it / ((double) (itmax_in - 1))) * 100.), "Mesh Smoothing");
                }
            }
            // The window is always disposed after the loop, whatever option ran.
            if (sp != null) {
                sp.dispose();
            }
            System.out.println("After: Strain energy=" + strainEnergy());
        }
    }

    // Calculate the strain energy in the grid element edges
    // Return the strain energy in mesh
    public double strainEnergy() {

        double pOldPosition[] = new double[2];
        double pAvgPosition[] = new double[2];
        double pMidPosition[] = new double[2];
        double pTargDist[] = new double[NEIGHBOR_MAX];
        int i, i2, n, m;
        double curDist;
        double sprConst;
        double energy = 0.;

        // Loop over all nodes
        for (i = 0; i < nnode; ++i) {
            if (nodeOnBoundary[i]) {
                continue;
            }
            // Calculate the node's current position
            for (n = 0; n < 2; ++n) {
                pOldPosition[n] = nodeValue[i][n];
                pAvgPosition[n] = 0.;
            }

            // Calculate the midpoint between the neighbor nodes
            // And calculate the target distance
            for (m = 0; m < nodeNeighborNodeN[i]; ++m) {
                i2 = nodeNeighborNodeI[i][m]; // ID of neighbor node
                curDist = 0;
                for (n = 0; n < 2; ++n) {
                    pMidPosition[n] = 0.5 * (pOldPosition[n] + nodeValue[i2][n]);
                    pAvgPosition[n] = 0.;
                    curDist += Math.pow((pOldPosition[n] - nodeValue[i2][n]), 2);
                }
                curDist = Math.sqrt(curDist);
                pTargDist[m] = bgrid.getSpacingFromBG(pMidPosition);
                // 1D spring analogy, where k=1/h0(i)
                sprConst = 1. / pTargDist[m];
                // Strain energy potential E is defined as 1/2*k*x^2
                energy += 0.5 * sprConst * Math.pow((pTargDist[m] - curDist), 2);
            }
        }
        return energy;
    }
    
    /**
     * Assign all still unassigned boundary sides (-888) to a new boundary zone
     * of the selected type; without a type they are marked -999
     */
    public void applyBCSelected(int bc_selected) {
        int bc_type, ne, nedge_cell, i;
        int istyp_tmp[];
        int ie;

        // Select value for the boundary type of which index is selected...
        switch (bc_selected) {
            case 1:
                bc_type = 3;
                break;
            case 2:
                bc_type = 4;
                break;
            case 3:
                bc_type = 5;
                break;
            case 4:
                bc_type = 7;
                break;
            case 5:
                bc_type = 9;
                break;
            case 6:
                bc_type = 10;
                break;
            case 7:
                bc_type = 12;
                break;
            case 8:
                bc_type = 8;
                break;
            case 9:
                bc_type = 20;
                break;
            case 10:
                bc_type = 24;
                break;
            case 11:
                bc_type = 36;
                break;
            case 12:
                bc_type = 37;
                break;
            case 13:
                bc_type = 2;
                break;
            case 14:
                bc_type = 14;
                break;
            default:
                bc_type = 0;  // ALL OTHER CASES
        }
        if (bc_type != 0) {
            // The zone array grows by one, keeping the existing types in order. The new type goes
            // into the last slot.
            if (nbound_zone > 0) {
                istyp_tmp = new int[nbound_zone];
                for (i = 0; i < nbound_zone; ++i) {
                    istyp_tmp[i] = ibound_zone[i];
                }
                ibound_zone = new int[nbound_zone + 1];
                for (i = 0; i < nbound_zone; ++i) {
                    ibound_zone[i] = istyp_tmp[i];
                }
            } else {
                ibound_zone = new int[nbound_zone + 1];
            }
            ibound_zone[nbound_zone] = bc_type;
            // Zones are numbered from 1 in element neighbor slots. The zone at array index k is
            // stored as -(k+1), so the first zone marks sides with -1.
            nbound_zone = nbound_zone + 1;

            // Elements are looped with 1-based indexes, so each access subtracts 1.
            for (ie = 1; ie <= nelmt; ie = ie + 1) {
                // When node slots 2 and 3 of an element are equal, it is treated as a triangle
                // with 3 sides. Otherwise it is a quad with 4.
                if (elmtNodeIndex[ie - 1][1*2] != elmtNodeIndex[ie - 1][1*3]) {
                    nedge_cell = 4;
                } else {
                    nedge_cell = 3;
                }
                for (ne = 1; ne <= nedge_cell; ne++) {
                    // Only sides still marked -888 are changed. Sides already given a zone or an
                    // element neighbor keep their value, so repeated calls fill only the remaining
                    // sides.
                    if (elmtNeighborElmt[ie - 1][ne - 1] == -888) {
                        elmtNeighborElmt[ie - 1][ne - 1] = -(nbound_zone);
                    }
                }
            }

        } else {
            // With no valid type selected, no zone is added, and the open sides are marked -999
            // instead.
            for (ie = 1; ie <= nelmt; ie = ie + 1) {
                if (elmtNodeIndex[ie - 1][1*2] != elmtNodeIndex[ie - 1][1*3]) {
                    nedge_cell = 4;
                } else {
                    nedge_cell = 3;
                }
                for (ne = 1; ne <= nedge_cell; ne++) {
                    if (elmtNeighborElmt[ie - 1][ne - 1] == -888) {
                        elmtNeighborElmt[ie - 1][ne - 1] = -999;
                    }
                }
            }
        }
    }

    /**
     * Return a string corresponding to the boundary type given
     */
    String getBoundaryTypeString(int bd_type) {
        String outstr;
        switch (bd_type) {
            case 3:
                outstr = "Inviscid Wall";
                break;
            case 4:
                outstr = "Moving Wall";
                break;
            case 1:
                outstr = "Viscous Adiabatic Wall";
                break;
            case 2:
                outstr = "Viscous Isothermal Wall";
                break;
            case 14:
                outstr = "Far-Field BC";
                break;
            case 15:
                outstr = "Mixed BC";
                break;
            case 13:
                outstr = "Periodic BC";
                break;
            case 19:
                outstr = "Outset BC";
                break;
            case 0:
                outstr = "None";
                break;
            case 5:
                outstr = "Boundary Layer Specified";
                break;
            case 6:
                outstr = "Symmetric Condition";
                break;
            case 20:
                outstr = "Singular Liner";
                break;
            case 21:
                outstr = "Wedges";
                break;
            case 16:
                outstr = "Multi BC";
                break;
            case 10:
                outstr = "Convective Condition";
                break;
            case 11:
                outstr = "Supersonic Inlet";
                break;
            case 12:
                outstr = "Supersonic Outlet";
                break;
            case 7:
                outstr = "Subsonic Inlet";
                break;
            case 8:
                outstr = "Prescribed Inflow Velocity";
                break;
            case 9:
                outstr = "Subsonic Outlet";
                break;
            case 22:
                outstr = "Fixed Value";
                break;
            case 17:
                outstr = "Pressure Outlet";
                break;
            case 18:
                outstr = "Mass Flow Outlet";
                break;
            case 23:
                outstr = "Zero Gradient";
                break;
            case 99:
                outstr = "Block Communication";
                break;
            default:
                outstr = "VOID";
                break;
        }
        return outstr;
    }

    /** Geometry Data ********************************************************** */
    // File format:
    //first line: number of entries
    //each entry: number of objects, then one line per object:
    //type, direction or NACA code, x1 y1 x2 y2 scalar
    public void ReadGeomData(String filePath) {
        try {
            rd = new FileReader(filePath);
            st = new StreamTokenizer(rd);
            int token = -1;
            st.eolIsSignificant(true);
            // Lower-case mode makes the object keywords below match in any letter case.
            st.lowerCaseMode(true);

            token = -1; // will keep invalid until something is being read by nextToken()

            int count = 0;
            int outWhile = 0;
            String word = " ";
            int countLine = 0;
            int charCount = 0;
            double pt1[] = new double[2];
            double pt2[] = new double[2];
            double v_scalar = 0.;
            int i, j, n;
            int nObject;
            int ngeomdata_read = 0;
            int type_read;
            String NACA_read;
            boolean data_read;
            double num;

            // No entries yet
            ngeomdata = 0;  // No entries
            ngeomdata_read = 0;

            // Read global geometry file
            // Number of entries, then for each entry its number of objects and the objects
            for (;;) {
                // Words and line ends are skipped until the first positive number, which is taken
                // as the entry count. This is how a "Geometries:" header written by WriteGeomData
                // is passed over. A count of 0 reads on to the end of the file.
                token = st.nextToken();
                if (token != StreamTokenizer.TT_EOF) {
                    switch (token) {
                        case StreamTokenizer.TT_EOL:
                            countLine++;
                            break;
                        case StreamTokenizer.TT_NUMBER:
                            // Read number of sketches
                            ngeomdata_read = (int) st.nval;
                            System.out.println(st.nval);
                            break;
                        case StreamTokenizer.TT_WORD:
                            word = st.sval;
                            System.out.println(st.sval);
                            break;
                        default:
                            charCount++;
                    }
                }
                if (token == StreamTokenizer.TT_EOF || ngeomdata_read > 0) {
                    break;
                }
            }

            // For a list of data
            for (i = 0; i < ngeomdata_read; i++) {
                // Read number of objects per entry, objects
                nObject = 0;
                // A non-positive number here is ignored and reading continues, so each entry must
                // hold at least one object.
                for (;;) {
                    token = st.nextToken();
                    if (token != StreamTokenizer.TT_EOF) {
                        switch (token) {
                            case StreamTokenizer.TT_NUMBER:
                                nObject = (int) st.nval;
                                System.out.println(st.nval);
                                break;
                            case StreamTokenizer.TT_WORD:
                                word = st.sval;
                                System.out.println(st.sval);
                                break;
                            default:
                                charCount++;
                        }
                    }
                    if (token == StreamTokenizer.TT_EOF || nObject > 0) {
                        break;
                    }
                }
                for (n = 0; n < nObject; n++) {
                    type_read = 0;
                    // Unknown words are skipped until a known object keyword is found. This
                    // consumes nothing else, so a number before the keyword is lost.
                    for (;;) {
                        token = st.nextToken();
                        if (token != StreamTokenizer.TT_EOF) {
                            switch (token) {
                                case StreamTokenizer.TT_WORD:
                                    word = st.sval;
                                    // Assign Object Type
                                    if (word.equals("circle")) {
                                        type_read = 1;
                                    } else if (word.equals("line")) {
                                        type_read = 3;
                                    } else if (word.equals("arc")) {
                                        type_read = 4;
                                    } else if (word.equals("ellipse")) {
                                        type_read = 5;
                                    } else if (word.equals("airfoil")) {
                                        type_read = 7;
                                    } else if (word.equals("rectangle")) {
                                        type_read = 8;
									} else if (word.equals("dbairfoil")) {
                                        type_read = 19;
                                    }
                                    System.out.println(st.sval + "type(current)=" + type_read);
                                    break;
                                default:
                                    charCount++;
                            }
                        }
                        if (token == StreamTokenizer.TT_EOF || type_read != 0) {
                            break;  // Finished reading object type
                        }
                    }

                    // Exactly one token after the type is read, as the direction word or the
                    // airfoil code. For non-airfoil types it always ends as "NA".
                    NACA_read = "1";
                    data_read = false;  // No data has been read for input for this object
                    for (;;) {
                        token = st.nextToken();
                        if (token != StreamTokenizer.TT_EOF) {
                            switch (token) {
                                case StreamTokenizer.TT_NUMBER:
                                    // Read number value and assign to variable of interest
                                    num = st.nval;
                                    if (type_read == 7) {
                                        // The airfoil number is left-padded with zeros to four
                                        // digits. For example, 12 becomes "0012" and 412 becomes
                                        // "0412".
                                        if ((int) num > 1000) {
                                            NACA_read = String.valueOf((int) num);
                                        } else if ((int) num > 100) {
                                            NACA_read = "0";
                                            NACA_read = NACA_read.concat(String.valueOf((int) num));
                                        } else if ((int) num > 10) {
                                            NACA_read = "00";
                                            NACA_read = NACA_read.concat(String.valueOf((int) num));
                                        } else {
                                            NACA_read = "000";
                                            NACA_read = NACA_read.concat(String.valueOf((int) num));
                                        }
                                    } else {
                                        NACA_read = "NA";
                                    }
                                    data_read = true;  // A value has been read
                                    System.out.println("NACA :" + num + " String:" + NACA_read);
                                    break;
                                case StreamTokenizer.TT_WORD:
                                    word = st.sval;
                                    // Only "inward" changes the type. It moves an outward type to
                                    // its inward code, for example circle 1 to 2 or rectangle 8 to
                                    // 9, matching the codes WriteGeomData writes. Any other word,
                                    // such as "direction" or "outward", leaves the type unchanged.
                                    if (word.equals("inward")) {
                                        // Change the type_read to inward instead of outward by adding 1
                                        ++type_read;
                                    }
                                    NACA_read = "NA";
                                    data_read = true;
                                    System.out.println(st.sval + " type_value=" + type_read);
                                    break;
                                default:
                                    charCount++;
                            }
                        }
                        if (token == StreamTokenizer.TT_EOF || data_read) {
                            break;
                        }
                    }

                    // Read the two points and the scalar value
                    for (j = 0; j < 5; ++j) {
                        data_read = false;
                        for (;;) {
                            token = st.nextToken();
                            if (token != StreamTokenizer.TT_EOF) {
                                switch (token) {
                                    case StreamTokenizer.TT_NUMBER:
                                        // Read number value and assign to variable of interest
                                        num = st.nval;
                                        if (j == 0) {
                                            pt1[0] = num;
                                        } else if (j == 1) {
                                            pt1[1] = num;
                                        } else if (j == 2) {
                                            pt2[0] = num;
                                        } else if (j == 3) {
                                            pt2[1] = num;
                                        } else {
                                            v_scalar = num;
                                        }
                                        data_read = true;  // A value has been read
                                        System.out.println(num);
                                        break;
                                    default:
                                        charCount++;
                                }
                            }
                            if (token == StreamTokenizer.TT_EOF || data_read) {
                                break;
                            }
                        }
                    }
                    // End of loading data read from one line
					if (type_read == 19){
					System.out.println("DBairfoil cannot be re-loaded!!\nNeeds further programming!!\n");
					} else {
                    // The same pt1 and pt2 arrays are passed for every object, so the values must
                    // be copied by the callee if they are to stay distinct.
                    addNewSketchObject(type_read, pt1, pt2, NACA_read, -1, v_scalar);
					}
                    // End of for based on number of objects
                }
                // End of reading in overall data
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                rd.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Output is one header line, then a line per entry, then one line per object: keyword,
     * direction or code, x1 y1, x2 y2, scalar. ReadGeomData skips the header words and reads it
     * back. The exception is type 19, which is written but not rebuilt on reading.
     */
    public void WriteGeomData(String filePath) {
        try {
            fw = new FileWriter(filePath);
            int i, n;

            fw.write("Geometries: " + ngeomdata + "\n");
            for (i = 0; i < ngeomdata; ++i) {
                fw.write("New Entry: nObjects " + geomdata[i].nObject + "\n");
                for (n = 0; n < geomdata[i].nObject; ++n) {
                    if (geomdata[i].objectType[n] == 1) {
                        fw.write("circle  \toutward");
                    } else if (geomdata[i].objectType[n] == 2) {
                        fw.write("circle  \tinward");
                    } else if (geomdata[i].objectType[n] == 3) {
                        fw.write("line    \tdirection");
                    } else if (geomdata[i].objectType[n] == 4) {
                        fw.write("arc     \tdirection");
                    } else if (geomdata[i].objectType[n] == 5) {
                        fw.write("ellipse \toutward");
                    } else if (geomdata[i].objectType[n] == 6) {
                        fw.write("ellipse \tinward");
                    } else if (geomdata[i].objectType[n] == 7) {
                        // For airfoils the stored code string replaces the direction word. The
                        // reader parses it back as a number and pads it again.
                        fw.write("airfoil \t" + geomdata[i].NACA[n]);
                    } else if (geomdata[i].objectType[n] == 8) {
                        fw.write("rectangle\toutward");
                    } else if (geomdata[i].objectType[n] == 9) {
                        fw.write("rectangle\tinward");
                    } else if (geomdata[i].objectType[n] == 19) {
						fw.write("dbairfoil\t" + geomdata[i].NACA[n]);
					} else {
                        // Types not listed are written as "other". The reader does not know this
                        // keyword and skips it while looking for a type.
                        fw.write("other   \t   NA");
                    }
                    fw.write("\t" + geomdata[i].v1[n][0] + " " + geomdata[i].v1[n][1] + " \t"
                            + geomdata[i].v2[n][0] + " " + geomdata[i].v2[n][1] + " \t"
                            + geomdata[i].v_scalar[n] + "\n");

                } // End for loop for this entry
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fw.close();
            } catch (Exception e) {
            }
        }
    }
    
}
