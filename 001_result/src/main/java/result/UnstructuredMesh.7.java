package result;

public class UnstructuredMesh {

    public int nnode;
    public int nedge; // number of edges in edgeNodeIndex
    public int nelmt;
    public int nfront;

    double[][] nodeValue; // [nnode][ndim]
    int[][] edgeNodeIndex; // [nedge][2]
    double[] edgeLength; // [nedge]
    int[] frontNedge;
    int[][] frontEdgeIndex;
    int[][] elmtNodeIndex;
    boolean[] frontALM;

    BackgroundGrid bgrid;
    GeometryOperation geomOp;

    /**
     * Advances front edge ne_in of front nf_in by picking the first node3 (lowest index) left of
     * node1->node2 whose circumcircle with node1 and node2 holds no other node strictly inside. On
     * success it writes one new edge at index nedge and one element at index nelmt, so the arrays
     * must already have room for both.
     */
    boolean DelaunayAdvanceSingleEdge(int ne_in, int nf_in) {

        //  ne_in:		adv edge
        //  nelmt:		adv element no.

        double[] advVec = new double[3];
        double[] aVec = new double[3];
        double[] bVec = new double[3];

        int node1 = edgeNodeIndex[ne_in][0];
        int node2 = edgeNodeIndex[ne_in][1];

        // delaunay advancing criteria
        double[] p1 = new double[2];
        double[] p2 = new double[2];
        double[] p3 = new double[2];
        double[] circ_cent = new double[2];
        double[] circ_radius = new double[1];
        double[] p4 = new double[2];

        if (geomOp == null) {
            geomOp = new GeometryOperation();
        }

        // Starts true so that with no candidate node3 at all (nnode <= 2) the method still goes on
        // to build the element, with node3 equal to nnode.
        boolean delaunayCriteriaSatisfied = true;
                
        int node3;
        for (node3 = 0; node3 < nnode; node3++) {

            if (node3 == node1 || node3 == node2) {
                continue;
            }

            // check if the angle of three nodes is convex or not
            // aVec = node2 - node1
            // bVec = node3 - node1

            aVec[0] = nodeValue[node2][0] - nodeValue[node1][0];
            aVec[1] = nodeValue[node2][1] - nodeValue[node1][1];
            aVec[2] = 0.;

            bVec[0] = nodeValue[node3][0] - nodeValue[node1][0];
            bVec[1] = nodeValue[node3][1] - nodeValue[node1][1];
            bVec[2] = 0.;

            vectorCrossProduct(aVec, bVec, advVec);

            // Only nodes strictly to the left of node1->node2 (positive z of the cross product)
            // can close the triangle; collinear nodes (zero) are skipped as well.
            if (advVec[2] <= 0.) {
                continue;
            }

//			  -----------------------------------
//			  check if other nodes are inside 
//				circumcircle of adv edge + advancing-point
//			  -----------------------------------

            for (int n = 0; n < 2; n++) {
                p1[n] = nodeValue[node1][n];
                p2[n] = nodeValue[node2][n];
                p3[n] = nodeValue[node3][n];
            }

            geomOp.circumCircle(p1, p2, p3, circ_cent, circ_radius);
                        
            // Reset for every candidate, because a failed candidate leaves it false and the outer
            // loop would otherwise carry that result into the next node3.
            delaunayCriteriaSatisfied = true;

            // check other nodes
            int node4;
            for (node4 = 0; node4 < nnode; node4++) {

                if (node4 == node1 || node4 == node2 || node4 == node3) {
                    continue;
                }

                // calc the distance node4 from circ_cent

                for (int n = 0; n < 2; n++) {
                    p4[n] = nodeValue[node4][n];
                }

                double dist_p4 = Math.sqrt(Math.pow((p4[0] - circ_cent[0]), 2) + Math.pow((p4[1] - circ_cent[1]), 2));

                // Strict comparison, so a node lying exactly on the circle does not reject node3;
                // with four cocircular nodes the lower node3 index wins.
                if (dist_p4 < circ_radius[0]) {
                    delaunayCriteriaSatisfied = false;
                    break;
                }
            }

            // when they are all outside the circle
            if (delaunayCriteriaSatisfied == true) {
                // The first candidate that passes is taken, so node3 stays at that value for the
                // rest of the method.
                break;
            }

        } // loop of node3

        // Reached with false only when every left-side candidate had a node inside its circle;
        // nothing has been changed yet at this point.
        if (delaunayCriteriaSatisfied == false) {
            return false;//pair advancing was unsuccessful
        }

        //
        //	create 2 new edges/ 1 new element
        //
        edgeNodeIndex[nedge][0] = node1;
        edgeNodeIndex[nedge][1] = node3;
        edgeNodeIndex[ne_in][0] = node3;
        edgeNodeIndex[ne_in][1] = node2;

        // edgeLength calcuration
		//get the edgeLength from nodeValue for nedge & ne_in
        edgeLength[nedge] = calcEdgeLength2Nodes(node1, node3);
        edgeLength[ne_in] = calcEdgeLength2Nodes(node3, node2);

        // Sort Edge Length in the descending order
        calcEdgeLengthOrder(nedge + 1);

        // update FrontEdge data: insert new edge nedge just before ne_in
        int i_cur = -1;
        int i;
        for (i = 0; i < frontNedge[nf_in]; i++) {
            if (frontEdgeIndex[nf_in][i] == ne_in) {
                i_cur = i;
                break;
            }
        }
        // shift the list to make room for edge nedge
        for (i = frontNedge[nf_in] - 1; i >= i_cur; i--) {
            frontEdgeIndex[nf_in][i + 1] = frontEdgeIndex[nf_in][i];
        }

        // add now edge nedge here
        frontEdgeIndex[nf_in][i_cur] = nedge;

        // create new element nelmt
        elmtNodeIndex[nelmt][0] = node1;
        elmtNodeIndex[nelmt][1] = node2;
        elmtNodeIndex[nelmt][2] = node3;
        // The fourth node slot repeats node3, which marks a triangle in a four-slot element row.
        elmtNodeIndex[nelmt][3] = node3;

        nedge++;
        frontNedge[nf_in]++;
        nelmt++;

        // succssful end
        return true;

    } // DelaunayAdvanceSingleEdge

    //-----------------------------
    double getAdvanceDistance(int ne_in) {
        double[] p = new double[2];

        // get mid-point of the target edge
        for (int n = 0; n < 2; n++) {
            p[n] = 0.5 * (nodeValue[edgeNodeIndex[ne_in][0]][n] + nodeValue[edgeNodeIndex[ne_in][1]][n]);
        }

        // The background grid is built and initialized only on first use and is then kept for
        // later calls.
        if (bgrid == null) {
            bgrid = new BackgroundGrid();
            bgrid.initialize();
        }

        double distance = bgrid.getSpacingFromBG(p);

        return distance;

    } //getAdvanceDistance

    //-----------------------------
    void removeReverselyDuplicatedEdges() {

        boolean remove_done = false;
        int nea, neb;
        int na1, na2, nb1, nb2;

        // check if reversely duplicated edges
        for (int nfa = 0; nfa < nfront; nfa++) {
            for (int ia = 0; ia < frontNedge[nfa]; ia++) {
                nea = frontEdgeIndex[nfa][ia];

                na1 = edgeNodeIndex[nea][0];
                na2 = edgeNodeIndex[nea][1];

                for (int nfb = 0; nfb < nfront; nfb++) {
                    for (int ib = 0; ib < frontNedge[nfb]; ib++) {
                        neb = frontEdgeIndex[nfb][ib];

                        nb1 = edgeNodeIndex[neb][0];
                        nb2 = edgeNodeIndex[neb][1];

                        // check duplicated edges
                        if (na1 == nb2 && na2 == nb1) {

                            if (nfa > nfb) {
                                removeEdgeFromList(nea, nfa);
                                removeEdgeFromList(neb, nfb);
                            } else if (nfa < nfb) {
                                removeEdgeFromList(neb, nfb);
                                removeEdgeFromList(nea, nfa);
                            } else if (nea > neb) {
                                removeEdgeFromList(nea, nfa);
                                removeEdgeFromList(neb, nfb);
                            } else {
                                removeEdgeFromList(neb, nfb);
                                removeEdgeFromList(nea, nfa);
                            }

                            remove_done = true;
                            System.out.println("removeReverselyDuplicatedEdges: Duplicated edge removed!");
                            // Starts over from the beginning after each removal, because the loop
                            // indices no longer match the shortened lists; recursion depth grows
                            // with the number of pairs removed.
                            removeReverselyDuplicatedEdges();
                        }
                    }
                }
            }
        } // front num loop
    } //removeReverselyDuplicatedEdges

    //-----------------------------
    // Edge Deletion
    void removeVoidObject() {

        // Remove () or <-> object
        int nf;

        // First pass drops zero-length edges whose two ends are the same node; i is decremented so
        // the entry shifted into slot i is checked too.
        for (nf = 0; nf < nfront; nf++) {
            for (int i = 0; i < frontNedge[nf]; i++) {
                int ne = frontEdgeIndex[nf][i];
                if (edgeNodeIndex[ne][0] == edgeNodeIndex[ne][1]) {
                    removeEdgeFromList(ne, nf);
                    i--;
                }
            }
        } // front num loop for ()

        // Second pass drops a pair of neighbouring edges (wrapping from last to first) that go
        // back and forth between the same two nodes.
        for (nf = 0; nf < nfront; nf++) {
            for (int i = 0; i < frontNedge[nf]; i++) {
                int ne = frontEdgeIndex[nf][i];
                int ip1 = i + 1;
                if (ip1 == frontNedge[nf]) {
                    ip1 = 0;
                }
                int nep1 = frontEdgeIndex[nf][ip1];
                //<->
                if (edgeNodeIndex[ne][1] == edgeNodeIndex[nep1][0] && edgeNodeIndex[ne][0] == edgeNodeIndex[nep1][1]) {

                    // The larger edge number is removed first, so the smaller one is still where
                    // it was expected when its turn comes.
                    if (ne > nep1) {
                        removeEdgeFromList(ne, nf);
                        removeEdgeFromList(nep1, nf);
                    } else {
                        removeEdgeFromList(nep1, nf);
                        removeEdgeFromList(ne, nf);
                    }
                    i--;
                }
            }
        } // front num loop for <-> 

        // Remove () or <-> element
        for (int i = 0; i < nelmt; i++) {
            // An element with two equal corner nodes is degenerate; the last element is copied
            // into its slot, so element order is not kept.
            if (elmtNodeIndex[i][0] == elmtNodeIndex[i][1]
                    || elmtNodeIndex[i][1] == elmtNodeIndex[i][2]
                    || elmtNodeIndex[i][2] == elmtNodeIndex[i][0]) {

                // () or <-> detected
                // remove this element and decriment elmt num
                if (i < nelmt - 1) {
                    elmtNodeIndex[i][0] = elmtNodeIndex[nelmt - 1][0];
                    elmtNodeIndex[i][1] = elmtNodeIndex[nelmt - 1][1];
                    elmtNodeIndex[i][2] = elmtNodeIndex[nelmt - 1][2];
                    elmtNodeIndex[i][3] = elmtNodeIndex[nelmt - 1][3];
                }
                nelmt--;
                i--;
            }
        }

        removeEmptyFront();

    } //removeVoidObject()

    /**
     * Deletes fronts with 0, 1 or 2 edges, since two edges can only form a back-and-forth pair.
     * Later fronts are shifted down one slot to keep the front list packed, and nf is decremented
     * to recheck the slot.
     */
    void removeEmptyFront() {
        // Remove empty front
        for (int nf = 0; nf < nfront; nf++) {
            if (frontNedge[nf] == 2) {

                // empty detected
                // remove front list
                int ne_1 = frontEdgeIndex[nf][0];
                int ne_2 = frontEdgeIndex[nf][1];
                // The larger edge number is removed first, as in removeVoidObject.
                if (ne_2 > ne_1) {
                    removeEdgeFromList(ne_2, nf);
                    removeEdgeFromList(ne_1, nf);
                } else {
                    removeEdgeFromList(ne_1, nf);
                    removeEdgeFromList(ne_2, nf);
                }

                // remove this front and decriment front num
                if (nf < nfront - 1) {
                    for (int nf2 = nf + 1; nf2 < nfront; nf2++) {
                        frontNedge[nf2 - 1] = frontNedge[nf2];
                        frontALM[nf2 - 1] = frontALM[nf2];
                        for (int k = 0; k < frontNedge[nf2]; k++) {
                            frontEdgeIndex[nf2 - 1][k] = frontEdgeIndex[nf2][k];
                        }
                    }
                }
                nfront--;
                nf--;
            } else if (frontNedge[nf] == 1) {

                // empty detected
                // remove front list
                int ne_1 = frontEdgeIndex[nf][0];
                removeEdgeFromList(ne_1, nf);

                // remove this front and decriment front num
                if (nf < nfront - 1) {
                    for (int nf2 = nf + 1; nf2 < nfront; nf2++) {
                        frontNedge[nf2 - 1] = frontNedge[nf2];
                        frontALM[nf2 - 1] = frontALM[nf2];
                        for (int k = 0; k < frontNedge[nf2]; k++) {
                            frontEdgeIndex[nf2 - 1][k] = frontEdgeIndex[nf2][k];
                        }
                    }
                }
                nfront--;
                nf--;

            } else if (frontNedge[nf] == 0) {

                // remove this front and decriment front num
                if (nf < nfront - 1) {
                    for (int nf2 = nf + 1; nf2 < nfront; nf2++) {
                        frontNedge[nf2 - 1] = frontNedge[nf2];
                        frontALM[nf2 - 1] = frontALM[nf2];
                        for (int k = 0; k < frontNedge[nf2]; k++) {
                            frontEdgeIndex[nf2 - 1][k] = frontEdgeIndex[nf2][k];
                        }
                    }
                }
                nfront--;
                nf--;
            }
        }
    } //removeEmptyFront()

    //---------------------------------------
    void checkFrontConnectivity() {
        int ie_1;
        int ie_2;
        int ip1;
        int ne_1;
        int ne_2;
        int nn_1;
        int nn_2;
        for (int nf = 0; nf < nfront; nf++) {
            for (int i = 0; i < frontNedge[nf]; i++) {
                ip1 = i + 1 < frontNedge[nf] ? i + 1 : 0;

                ie_1 = i;
                ie_2 = ip1;

                ne_1 = frontEdgeIndex[nf][ie_1];
                ne_2 = frontEdgeIndex[nf][ie_2];

                nn_1 = edgeNodeIndex[ne_1][1];
                nn_2 = edgeNodeIndex[ne_2][0];

                if (nn_1 != nn_2) {
                    System.out.println("checkFrontConnectivity: FAILURE!!-> frontNedge= " + frontNedge[nf] + " i=" + i + " nn_1=" + nn_1 + " nn_2=" + nn_2 + "\t!!333");
                }
            }
        }
    }

    //---------------------------------------
    void connectInitialFront() {

        int ne_first;
        int ne_last;
        int nn_first;
        int nn_last;

        int ne_first2;
        int ne_last2;
        int nn_first2;
        int nn_last2;

        boolean frontMergeOccur;
        for (int nf = 0; nf < nfront; nf++) {
            ne_first = frontEdgeIndex[nf][0];
            ne_last = frontEdgeIndex[nf][frontNedge[nf] - 1];
            nn_first = edgeNodeIndex[ne_first][0];
            nn_last = edgeNodeIndex[ne_last][1];

            if (nn_first == nn_last) {
                // the front is closed
                continue;
            }

            frontMergeOccur = false;

            // detect mergable front
            for (int nf2 = 0; nf2 < nfront; nf2++) {
                ne_first2 = frontEdgeIndex[nf2][0];
                ne_last2 = frontEdgeIndex[nf2][frontNedge[nf2] - 1];
                nn_first2 = edgeNodeIndex[ne_first2][0];
                nn_last2 = edgeNodeIndex[ne_last2][1];

                if (nn_first2 == nn_last2) {
                    // closed front is not checked here
                    continue;
                }

                int nf_host, nf_doner;

                if (nn_last == nn_first2) {
                    // head of nf2 is attached the tail of nf
                    nf_host = nf;
                    nf_doner = nf2;

                    // add all doner edges to host
                    for (int i = 0; i < frontNedge[nf_doner]; i++) {
                        // additionalAllocation is called after each appended edge, so the host row
                        // can grow past its current length.
                        frontEdgeIndex[nf_host][frontNedge[nf_host]] = frontEdgeIndex[nf_doner][i];
                        frontNedge[nf_host]++;
                        additionalAllocation();
                    }

                    // delete doner from list by coppying last nfront list
                    frontNedge[nf_doner] = frontNedge[nfront - 1];
                    for (int j = 0; j < frontNedge[nf_doner]; j++) {
                        frontEdgeIndex[nf_doner][j] = frontEdgeIndex[nfront - 1][j];
                    }
                    nfront--;

                    frontMergeOccur = true;
                } else if (nn_last2 == nn_first) {
                    // head of nf is attached the tail of nf2
                    nf_host = nf2;
                    nf_doner = nf;

                    // add all doner edges to host
                    for (int i = 0; i < frontNedge[nf_doner]; i++) {
                        frontEdgeIndex[nf_host][frontNedge[nf_host]] = frontEdgeIndex[nf_doner][i];
                        frontNedge[nf_host]++;
                        additionalAllocation();
                    }

                    // delete doner from list by coppying last nfront list
                    frontNedge[nf_doner] = frontNedge[nfront - 1];
                    for (int j = 0; j < frontNedge[nf_doner]; j++) {
                        frontEdgeIndex[nf_doner][j] = frontEdgeIndex[nfront - 1][j];
                    }
                    nfront--;

                    frontMergeOccur = true;
                }

                if (frontMergeOccur == true) {
                    // restart checking from nf=0
                    nf = -1;
                    break;
                }
            }
        }

    } //connectInitialFront()

    //-----------------------------
    boolean checkEdgeMergeIfAny(int ne_1, int ne_2, int nf_in) {

        double[] p1 = new double[2];
        double[] p2 = new double[2];
        double[] p3 = new double[2];

        int node1 = edgeNodeIndex[ne_1][0];
        int node2 = edgeNodeIndex[ne_1][1];

        // check that ne_2 follows ne_1 at node2 and node2 is the last node
        if (edgeNodeIndex[ne_2][0] == node2 && node2 == nnode - 1) {
            int node3 = edgeNodeIndex[ne_2][1];

            // find the edges before ne_1 and after ne_2 in the front
            int ie_1_prev = -1;
            int ie_2_next = -1;

            for (int ie = 0; ie < frontNedge[nf_in]; ie++) {
                if (frontEdgeIndex[nf_in][ie] == ne_1) {
                    // The neighbours wrap around the closed front: the edge before index 0 is the
                    // last edge, and the edge after the last is the first.
                    ie_1_prev = ie - 1 >= 0 ? ie - 1 : frontNedge[nf_in] - 1;
                }
                if (frontEdgeIndex[nf_in][ie] == ne_2) {
                    ie_2_next = ie + 1 < frontNedge[nf_in] ? ie + 1 : 0;
                }
            }

            if (ie_1_prev == -1) {
                System.out.println("checkEdgeMergeIfAny: ie_1_prev not found!!!");
                return false;
            }
            int ne_1_prev = frontEdgeIndex[nf_in][ie_1_prev];
            if (ie_2_next == -1) {
                System.out.println("checkEdgeMergeIfAny: ie_2_next not found!!!");
                return false;
            }
            int ne_2_next = frontEdgeIndex[nf_in][ie_2_next];

            // check concavity of the angles at node1 and node3
            boolean ne_1_prev_concavity;
            boolean ne_2_next_concavity;

            int n;
            for (n = 0; n < 2; n++) {
                p1[n] = nodeValue[edgeNodeIndex[ne_1_prev][0]][n];
                p2[n] = nodeValue[node1][n];
                p3[n] = nodeValue[node3][n];
            }
            ne_1_prev_concavity = checkConnectAngleConcavity(p1, p2, p3);

            for (n = 0; n < 2; n++) {
                p1[n] = nodeValue[node1][n];
                p2[n] = nodeValue[node3][n];
                p3[n] = nodeValue[edgeNodeIndex[ne_2_next][1]][n];
            }
            ne_2_next_concavity = checkConnectAngleConcavity(p1, p2, p3);

            // calc angle of all edges
            double node1_angle = calcNodeAngle2Edges(ne_1_prev, ne_1);
            double node3_angle = calcNodeAngle2Edges(ne_2, ne_2_next);

            // from here checking with eigher ne_1 or ne_2
            if (ne_1_prev_concavity && node1_angle < 90. && checkEdgeMergeReverseAngle(ne_1_prev, ne_1, nf_in)) {
                removeVoidObject();
                ne_2 = getNewEdgeNumberAfterEdgesMerge(ne_1_prev, ne_1, ne_2);
                checkEdgeMergeSideEdgeCrossing(ne_2, nf_in, 1);
                return true;
            } else if (ne_2_next_concavity && node3_angle < 90. && checkEdgeMergeReverseAngle(ne_2, ne_2_next, nf_in)) {
                removeVoidObject();
                ne_1 = getNewEdgeNumberAfterEdgesMerge(ne_2, ne_2_next, ne_1);
                checkEdgeMergeSideEdgeCrossing(ne_1, nf_in, 2);
                return true;
            } else if (ne_1_prev_concavity && ne_2_next_concavity) {
                // both are concave angle
                if (node1_angle < node3_angle) {
                    // check the smaller angle first
                    if (node1_angle < 90. && checkEdgeMergeSharpAngle(ne_1_prev, ne_1, nf_in)) {
                        removeVoidObject();
                        ne_2 = getNewEdgeNumberAfterEdgesMerge(ne_1_prev, ne_1, ne_2);
                        checkEdgeMergeSideEdgeCrossing(ne_2, nf_in, 1);
                        return true;
                    } else if (node3_angle < 90. && checkEdgeMergeSharpAngle(ne_2, ne_2_next, nf_in)) {
                        removeVoidObject();
                        ne_1 = getNewEdgeNumberAfterEdgesMerge(ne_2, ne_2_next, ne_1);
                        checkEdgeMergeSideEdgeCrossing(ne_1, nf_in, 2);
                        return true;
                    }
                } else {
                    // node3_angle <= node1_angle
                    if (node3_angle < 90. && checkEdgeMergeSharpAngle(ne_2, ne_2_next, nf_in)) {
                        removeVoidObject();
                        ne_1 = getNewEdgeNumberAfterEdgesMerge(ne_2, ne_2_next, ne_1);
                        checkEdgeMergeSideEdgeCrossing(ne_1, nf_in, 2);
                        return true;
                    } else if (node1_angle < 90. && checkEdgeMergeSharpAngle(ne_1_prev, ne_1, nf_in)) {
                        removeVoidObject();
                        ne_2 = getNewEdgeNumberAfterEdgesMerge(ne_1_prev, ne_1, ne_2);
                        checkEdgeMergeSideEdgeCrossing(ne_2, nf_in, 1);
                        return true;
                    }
                }
            } else if (ne_1_prev_concavity) {
                // only ne_1_prev_concavity==true
                if (node1_angle < 90. && checkEdgeMergeSharpAngle(ne_1_prev, ne_1, nf_in)) {
                    removeVoidObject();
                    ne_2 = getNewEdgeNumberAfterEdgesMerge(ne_1_prev, ne_1, ne_2);
                    checkEdgeMergeSideEdgeCrossing(ne_2, nf_in, 1);
                    return true;
                }
            } else if (ne_2_next_concavity) {

                // only ne_2_next_concavity is true
                if (node3_angle < 90. && checkEdgeMergeSharpAngle(ne_2, ne_2_next, nf_in)) {
                    removeVoidObject();
                    ne_1 = getNewEdgeNumberAfterEdgesMerge(ne_2, ne_2_next, ne_1);
                    checkEdgeMergeSideEdgeCrossing(ne_1, nf_in, 2);
                    return true;
                }
            }

            if (checkEdgeMergeInsideTriangle(ne_1, ne_2, nf_in)) {
                return true;
            }

            if (checkEdgeMergeLineCross(ne_1, ne_2, nf_in)) {
                return true;
            }

            if (checkEdgeMergeCircleDistance(ne_1, ne_2, nf_in)) {
                return true;
            }

        } else {
            System.out.println("checkEdgeMergeIfAny: node2 is not the connecting node!!!");
            System.out.println("ne_1=" + ne_1 + "\t node1=" + edgeNodeIndex[ne_1][0] + " node2=" + edgeNodeIndex[ne_1][1]);
            System.out.println("ne_2=" + ne_2 + "\t node1=" + edgeNodeIndex[ne_2][0] + " node2=" + edgeNodeIndex[ne_2][1]);
        }

        return false; // no merging occured

    } // checkEdgeMergeIfAny()

    //-----------------------------
    // angle in degrees at the node connecting ne_1 and ne_2
    double calcNodeAngle2Edges(int ne_1, int ne_2) {

        double[] v1 = new double[3];
        double[] v2 = new double[3];
        double[] vnew = new double[3];

        int node1 = edgeNodeIndex[ne_1][0];
        int node2 = edgeNodeIndex[ne_1][1];

        if (edgeNodeIndex[ne_2][0] != node2) {
            System.out.println("calcNodeAngle2Edges: node2 is not the connecting node!!!222");
            System.out.println("ne_1=" + ne_1 + "\t node1=" + edgeNodeIndex[ne_1][0] + " node2=" + edgeNodeIndex[ne_1][1]);
            System.out.println("ne_2=" + ne_2 + "\t node1=" + edgeNodeIndex[ne_2][0] + " node2=" + edgeNodeIndex[ne_2][1]);
            return 180.;
        }

        int node3 = edgeNodeIndex[ne_2][1];

        int n;
        for (n = 0; n < 3; n++) {
            v1[n] = 0.;
            v2[n] = 0.;
        }
        for (n = 0; n < 2; n++) {
            v1[n] = nodeValue[node3][n] - nodeValue[node2][n];
            v2[n] = nodeValue[node1][n] - nodeValue[node2][n];
        }

        double angle = Math.acos(vectorDotProduct(v1, v2) / vectorLength(v1) / vectorLength(v2)) * 180. / Math.PI;

        return angle;

    } // calcNodeAngle2Edges()

    //-----------------------------
    // true when p1-p2-p3 turns so that (p3-p2) x (p1-p2) points in +z
    boolean checkConnectAngleConcavity(double[] p1, double[] p2, double[] p3) {

        double[] v1 = new double[3];
        double[] v2 = new double[3];
        double[] v1xv2 = new double[3];

        int n;
        for (n = 0; n < 3; n++) {
            v1[n] = 0.;
            v2[n] = 0.;
        }
        for (n = 0; n < 2; n++) {
            v1[n] = p3[n] - p2[n];
            v2[n] = p1[n] - p2[n];
        }

        vectorCrossProduct(v1, v2, v1xv2);

        // A zero cross product (collinear points) counts as not concave.
        if (v1xv2[2] > 0.) {
            return true;
        }
        return false;

    } // checkConnectAngleConcavity()
}
