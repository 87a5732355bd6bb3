package result;

public class UnstructuredMesh {

	public int nnode;
	public int nedge;
	public int nelmt;
	public int nfront;

	double[][] nodeValue;
	int[][] edgeNodeIndex;
	int[] frontNedge;
	int[][] frontEdgeIndex;

	boolean[] nodeOnBoundary;
	boolean[] frontALM;

	int ngeomdata;
	GeometryData[] geomdata;
	GeometryDBobject geomDBo;

	///Generate initial front
	void genInitialFront() {

		//No geometric data is set
		if(ngeomdata <= 0) return;
		
		double[] cent = new double[2];
		
		//Check how many objects are processed
		int n_processed = 0;
		for(int ng=0;ng<ngeomdata;ng++) {
			if(geomdata[ng].geometryProcessed) n_processed++;
		}
		
		//Start over when no geometric data or all geometric data is processed
		if(n_processed == 0 || n_processed == ngeomdata) {
			this.nnode = 0;
			this.nedge = 0;
			this.nfront = 0;
			this.nelmt = 0;
			for(int ng=0;ng<ngeomdata;ng++) geomdata[ng].geometryProcessed = false;
		}
				
		//Generation of initial front
		for(int ng=0;ng<ngeomdata;ng++) {
			//if the geometric data is not processed, then process it.
			if(!geomdata[ng].geometryProcessed) {
				int nnode_add=0,nedge_add=0;
				for(int i=0;i<geomdata[ng].nObject;i++) {
					if(geomdata[ng].objectType[i]==8 || geomdata[ng].objectType[i]==9) {
						// Both rectangle types take their corners from the min and max of v1 and
						// v2, so the two points may be given in any order. Type 8 runs
						// (minx,miny), (minx,maxy), (maxx,maxy), (maxx,miny), which is clockwise
						// with y up. Type 9 runs the same corners counterclockwise.
						double[][] pcorner = new double[4][2];
						if(geomdata[ng].objectType[i]==8) {
							pcorner[0][0] = (geomdata[ng].v1[i][0]<geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[0][1] = (geomdata[ng].v1[i][1]<geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
							
							pcorner[3][0] = (geomdata[ng].v1[i][0]>geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[3][1] = (geomdata[ng].v1[i][1]<geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
							
							pcorner[2][0] = (geomdata[ng].v1[i][0]>geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[2][1] = (geomdata[ng].v1[i][1]>geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];

							pcorner[1][0] = (geomdata[ng].v1[i][0]<geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[1][1] = (geomdata[ng].v1[i][1]>geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
						} else {
							pcorner[0][0] = (geomdata[ng].v1[i][0]<geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[0][1] = (geomdata[ng].v1[i][1]<geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
							
							pcorner[1][0] = (geomdata[ng].v1[i][0]>geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[1][1] = (geomdata[ng].v1[i][1]<geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
							
							pcorner[2][0] = (geomdata[ng].v1[i][0]>geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[2][1] = (geomdata[ng].v1[i][1]>geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];

							pcorner[3][0] = (geomdata[ng].v1[i][0]<geomdata[ng].v2[i][0])?geomdata[ng].v1[i][0]:geomdata[ng].v2[i][0];
							pcorner[3][1] = (geomdata[ng].v1[i][1]>geomdata[ng].v2[i][1])?geomdata[ng].v1[i][1]:geomdata[ng].v2[i][1];
						}
						
						for(int ie=0;ie<4;ie++) {
							// The side index wraps from 3 back to 0, so the fourth side closes the
							// rectangle.
							int ie2 = ((ie+1)<4)?(ie+1):0;
							
							//Calculate the number of lines to be divided
							int npold = 2;
							int npnew = 0;
							
							double[][] vpold = new double[npold][2];
							vpold[0][0] = pcorner[ie][0];
							vpold[0][1] = pcorner[ie][1];
							vpold[1][0] = pcorner[ie2][0];
							vpold[1][1] = pcorner[ie2][1];
							
							npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
							
							double[][] vpnew = new double[npnew][2];
							// The returned count replaces the estimate. Only the first npnew
							// entries of vpnew are used from here on.
							npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
														
							//Create nodal number
							int nnode_line = 0;
							for(int j=0;j<npnew;j++) {	
								// A point that coincides with an already stored node, such as a
								// shared corner or the closing point of a loop, is not stored
								// again. As a result, nnode_line can be smaller than npnew.
								if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
									nnode_line = nnode_line + 1;
									nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
									nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
									nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								}
							}
							
							//Create edge number
							for(int j=0;j<(npnew-1);j++) {
								// Edge ends are looked up by position rather than by loop index.
								// Edges therefore reuse deduplicated nodes, including nodes
								// created by earlier objects or fronts.
								edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
								edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							}
							
							nnode_add+=nnode_line;
							nedge_add+=npnew-1;
						}
						
						// Rectangles are fully handled here, so the type chain below is skipped.
						continue;
					}
					if(geomdata[ng].objectType[i] == 1) {
						//Obtain points generated by the input data. Fine data is created.
						int npold = 401;
						int npnew = 0;
					
						double[][] vpold = new double[npold][2];
						genOutwardCircle(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {		
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								// Storage is extended after each added node, so the next index
								// stays within bounds.
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							// Storage is extended for each edge slot as it is filled.
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 2) {
						//Obtain points generated by the input data. Fine data is created.
						int npold = 401;
						int npnew = 0;
					
						double[][] vpold = new double[npold][2];
						genInwardCircle(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {		
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 3) {
						//Line object should be processed
						int npnew = 0;
						
						//Calculate the number of lines to be divided
						int npold = 2;
						double[][] vpold = new double[npold][2];
						vpold[0][0] = geomdata[ng].v1[i][0];
						vpold[0][1] = geomdata[ng].v1[i][1];
						vpold[1][0] = geomdata[ng].v2[i][0];
						vpold[1][1] = geomdata[ng].v2[i][1];
						
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
						
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
						
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {		
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 4) {
						//Arc object should be processed
						int npold = 401;
						int npnew = 0;
					
					    double[][] vpold = new double[npold][2];
						genArcData(geomdata[ng].v1[i],geomdata[ng].v2[i],geomdata[ng].v_scalar[i],geomdata[ng].v0[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 5) {
						//Elliptic curve should be processed
						int npold = 3001;
						int npnew = 0;
					
						double[][] vpold = new double[npold][2];
						genOutwardEllipse(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);

						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 6) {
						//Elliptic curve should be processed
						int npold = 3001;
						int npnew = 0;
					
				        double[][] vpold = new double[npold][2];
						genInwardEllipse(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);

						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 7) {
						//Airfoil contour should be processed (NACA Four digit airfoil)
						int npold = 3001;
						int npnew = 0;
					
					    double[][] vpold = new double[npold][2];
						// The generator's return value replaces npold. A zero return means p1 and
						// p2 coincide.
						npold = genAirfoilData(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold,geomdata[ng].NACA[i]);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else if(geomdata[ng].objectType[i] == 19) {
						//Airfoil contour should be processed (data base)
						int npold = geomDBo.imax[geomdata[ng].dbobject[i]];
						int npnew = 0;
					
					    double[][] vpold = new double[npold][2];
						npold = genDBAirfoilData(geomdata[ng].v1[i],geomdata[ng].v2[i],npold,vpold,geomdata[ng].dbobject[i]);
						
						//Calculate the number of lines to be divided
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
					
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
					
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {	
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					} else {
						//Line object should be processed
						int npnew = 0;
						
						//Calculate the number of lines to be divided
						int npold = 2;
						double[][] vpold = new double[npold][2];
						vpold[0][0] = geomdata[ng].v1[i][0];
						vpold[0][1] = geomdata[ng].v1[i][1];
						vpold[1][0] = geomdata[ng].v2[i][0];
						vpold[1][1] = geomdata[ng].v2[i][1];
						
						npnew = calcNodeNumberOnCurveWithBG(npold,vpold);
						
						double[][] vpnew = new double[npnew][2];
						npnew = calcNodeDistOnCurveWithBGSymmetry(npold,vpold,npnew,vpnew);
						
						//Create nodal number
						int nnode_line = 0;
						for(int j=0;j<npnew;j++) {		
							if(isItNewNode(vpnew[j],nnode+nnode_add+nnode_line)) {
								nnode_line = nnode_line + 1;
								nodeValue[nnode+nnode_add+nnode_line-1][0] = vpnew[j][0];
								nodeValue[nnode+nnode_add+nnode_line-1][1] = vpnew[j][1];
								nodeOnBoundary[nnode+nnode_add+nnode_line-1] = true;
								additionalAllocationNode(nnode+nnode_add+nnode_line);
							}
						}
						
						//Create edge number
						for(int j=0;j<(npnew-1);j++) {
							edgeNodeIndex[nedge+nedge_add+j][0] = getNearestNode(vpnew[j],nnode+nnode_add+nnode_line);
							edgeNodeIndex[nedge+nedge_add+j][1] = getNearestNode(vpnew[j+1],nnode+nnode_add+nnode_line);
							additionalAllocationEdge(nedge+nedge_add+j);
						}
						
						nnode_add+=nnode_line;
						nedge_add+=npnew-1;
					}
				}
				
				//Set the number of edges of the new front
				frontNedge[nfront] = nedge_add;
				frontALM[nfront] = false;
				
				//Create FrontEdgeNumber
				for(int k=0;k<frontNedge[nfront];k++) {		
					frontEdgeIndex[nfront][k] = nedge+k;
				}
				// The counters advance only after the front's edge indices are filled. This way
				// every object of this geometry writes into slots starting at nnode+nnode_add and
				// nedge+nedge_add.
				nnode = nnode+nnode_add;
				nedge = nedge+nedge_add;
				
				nfront+=1;
				// This is called after nfront is incremented, so it sees the count including the
				// new front.
				additionalAllocation();
				
				//Processed
				geomdata[ng].geometryProcessed = true;
			}
		}
		
		//Connect initial front
		connectInitialFront();

		//Renumber edges in ascending order of edge length
		calcEdgeLengthOrder(nedge);
	}
	
	///Generate outward circle
	void genOutwardCircle(double[] cent,double[] start,int imax_in, double[][]vout) {
		double ang,radius;
		// The radius is the distance from the centre to the start point.
		radius = Math.sqrt((start[0]-cent[0])*(start[0]-cent[0])
				   +(start[1]-cent[1])*(start[1]-cent[1]));
		
		int imax = imax_in;
		for(int i=0;i<imax;i++) {
			// The angle runs from 2π down to 0, which gives a clockwise loop. The first and last
			// points coincide and are merged by isItNewNode. With imax 401 the step is 2π/400,
			// which is 0.9 degrees. imax must be at least 2 or the step divides by zero.
			ang = 2.0*Math.PI*(1.0-(double)i/(double)(imax-1));
			vout[i][0] = cent[0]+radius*Math.cos(ang);
			vout[i][1] = cent[1]+radius*Math.sin(ang);
		}
	}
	
	///Generate inward circle
	void genInwardCircle(double[] cent,double[] start,int imax_in, double[][]vout) {
		double ang,radius;
		radius = Math.sqrt((start[0]-cent[0])*(start[0]-cent[0])
				   +(start[1]-cent[1])*(start[1]-cent[1]));
		
		int imax = imax_in;
		for(int i=0;i<imax;i++) {
			// The angle runs from 0 up to 2π, which gives a counterclockwise loop. The first and
			// last points coincide.
			ang = 2.0*Math.PI*(double)i/(double)(imax-1);
			vout[i][0] = cent[0]+radius*Math.cos(ang);
			vout[i][1] = cent[1]+radius*Math.sin(ang);
		}
	}
	
	///Generate arc data
	void genArcData(double[] cent, double[] start, double angle_degree, double[] end, int imax_in, double[][] vout) {
		double radius;
		radius = Math.sqrt((start[0]-cent[0])*(start[0]-cent[0])
				   +(start[1]-cent[1])*(start[1]-cent[1]));
		
		int imax = imax_in;
		for(int i=0;i<imax;i++) {
			// The arc starts at the angle of the start point and turns by angle_degree in total,
			// counterclockwise when the value is positive. With 90 degrees and imax 401 the step
			// is 0.225 degrees.
			double ang = Math.atan2(start[1]-cent[1],start[0]-cent[0])+Math.PI/180.0*(angle_degree*(double)i/(double)(imax-1));
			vout[i][0] = cent[0]+radius*Math.cos(ang);
			vout[i][1] = cent[1]+radius*Math.sin(ang);
		}

		//Final point should be set by the input parameter
		vout[imax-1][0] = end[0];
		vout[imax-1][1] = end[1];
	}
	
	///Generate outward ellipse
    void genOutwardEllipse(double[] cent, double[] corner, int imax_in, double[][] vout) {
    	double ang,a,b,x,y;
    	
    	// The semi-axes are the absolute x and y offsets of the corner from the centre.
    	a = Math.sqrt(Math.pow((corner[0]-cent[0]),2));
    	b = Math.sqrt(Math.pow((corner[1]-cent[1]),2));
    	
        int imax = imax_in;
        for(int i = 0;i<imax;i++) {
            // As with the circles, the outward ellipse runs clockwise from 2π to 0 and the inward
            // ellipse runs counterclockwise.
            ang = 2.0*Math.PI*(1.0-(double)(i)/(double)(imax-1));
            // This is the polar radius of an axis-aligned ellipse at this angle. With a=2 and b=1
            // at angle 0 it gives sqrt(4/1)=2=a. At 90 degrees it gives b.
            double radius = Math.sqrt((a*a*b*b)/(a*a*Math.pow(Math.sin(ang),2)+b*b*Math.pow(Math.cos(ang),2)));
            x = cent[0]+radius*Math.cos(ang);
            y = cent[1]+radius*Math.sin(ang);
            vout[i][0]=x;
        	vout[i][1]=y;
        }
    }
    
    ///Generate inward ellipse
    void genInwardEllipse(double[] cent, double[] corner, int imax_in, double[][] vout) {
    	double ang,a,b,x,y;
    	
    	a = Math.sqrt(Math.pow((corner[0]-cent[0]),2));
    	b = Math.sqrt(Math.pow((corner[1]-cent[1]),2));
    	
        int imax = imax_in;
        for(int i = 0;i<imax;i++) {
            ang = 2.0*Math.PI*(double)(i)/(double)(imax-1);
            double radius = Math.sqrt((a*a*b*b)/(a*a*Math.pow(Math.sin(ang),2)+b*b*Math.pow(Math.cos(ang),2)));
            x = cent[0]+radius*Math.cos(ang);
            y = cent[1]+radius*Math.sin(ang);
            vout[i][0]=x;
        	vout[i][1]=y;
        }
    }
    
    ///Generate airfoil from the data base object, scaled and rotated by p1 and p2
    int genDBAirfoilData(double[] p1, double[] p2, int imax_in, double[][] vout, int idbobject) {
    	int imaxpre = 0;
    	// Each earlier database object takes 2*imax doubles in xy, one block of x followed by one
    	// block of y. Summing these gives the start of this object.
    	for(int i=0;i<idbobject;i++) {
    		imaxpre += (geomDBo.imax[i] * 2);
    	}
    	
        for(int k=0;k<imax_in;k++) {
        	// Unit coordinates are scaled and rotated by the vector p2-p1, so x' = x*dx - y*dy and
        	// y' = y*dx + x*dy, and then shifted to p1. With p2-p1=(2,0) the shape is only doubled
        	// in size.
        	vout[k][0] = p1[0]+(geomDBo.xy[imaxpre+0*imax_in+k]*(p2[0]-p1[0])-geomDBo.xy[imaxpre+1*imax_in+k]*(p2[1]-p1[1]));
            vout[k][1] = p1[1]+(geomDBo.xy[imaxpre+1*imax_in+k]*(p2[0]-p1[0])+geomDBo.xy[imaxpre+0*imax_in+k]*(p2[1]-p1[1]));
        }
        return imax_in;
    }
    
    ///Create NACA four digit airfoil
    int genAirfoilData(double[] p1, double[] p2, int imax_in, double[][] vout, String NACA_in) {
		
    	//Coincident points give neither scale nor direction
		if((p1[0]==p2[0]) && (p1[1]==p2[1])) return 0;
		
		// One surface gets (imax_in-1)/2 intervals. With 3001 points this is 1500 intervals per
		// surface, and 3001 points are returned.
		int PointNumbers = (imax_in-1)/2;

		// The first digit gives the maximum camber in percent of chord, the second its position in
		// tenths, and the remaining digits the thickness in percent. For "2412" this gives m=0.02,
		// p=0.4 and t=0.12.
		double m = Double.valueOf(NACA_in.substring(0,1)) / 100.0;
		double p = Double.valueOf(NACA_in.substring(1,2)) / 10.0;
		double t = Double.valueOf(NACA_in.substring(2)) / 100.0;
		double Chord = 1.0;

    	//Constant value
		double A0 = 0.2969;
		double A1 = -0.1260;
		double A2 = -0.3516;
		double A3 = 0.2843;
		double A4 = -0.1036;
		// The fixed value 0 selects x = 0.5(1-cos α), which clusters points at both the leading
		// edge and the trailing edge.
		int N4PtDistribution = 0;

    	//Array
		double[] Yc = new double[(int)PointNumbers+1];
		double[] Yt = new double[(int)PointNumbers+1];
		double[] Xu = new double[(int)PointNumbers+1];
		double[] Yu = new double[(int)PointNumbers+1];
		double[] Xl = new double[(int)PointNumbers+1];
		double[] Yl = new double[(int)PointNumbers+1];

		double[] N4X = new double[(int)PointNumbers+1];
		double[] MeanYc = new double[(int)PointNumbers+1];

		double[] XCoordinate = new double[(int)2*PointNumbers+2];
		double[] YCoordinate = new double[(int)2*PointNumbers+2];

		double alpha, theta, dYc;
		for(int i=0; i<=PointNumbers; i++){

			switch(N4PtDistribution){
			case 0:
				alpha = (double)(i * Math.PI) / (double)PointNumbers;
				N4X[i] = 0.5 * ( 1.0 - Math.cos(alpha));
				break;

			case 1:
				alpha = (double)(i * Math.PI) / (double)(2*PointNumbers);
				N4X[i] = 1.0 - Math.cos(alpha);
				break;

			case 2:
				alpha = (double)(i * Math.PI) / (double)(2*PointNumbers);
				N4X[i] = Math.cos(alpha);
				break;

			case 3:
				N4X[i] = (double)(i * Chord) / PointNumbers;
				break;
			}

			//Thickness distribution
			Yt[i] = 5.0 * t * (A0 * Math.sqrt(N4X[i]) + A1 * N4X[i] + A2 * (N4X[i] * N4X[i]) + A3 * (N4X[i] * N4X[i] * N4X[i]) + A4 * (Math.pow(N4X[i], 4)));
			// A zero camber position is handled as symmetric, which also keeps p*p out of the
			// divisors below.
			if(p == 0){
				//Symmetric Section
				Xu[i] = N4X[i];
				Yu[i] = Yt[i];
				Xl[i] = N4X[i];
				Yl[i] = -Yt[i];
			}
			else{
				//Cambered Section
				if(N4X[i] <= p){
					//----------First Section----------
					Yc[i] = m*(2*p*N4X[i]-N4X[i]*N4X[i]) / (p*p);
					dYc = m*(2*p-N4X[i]) / (p*p);
				}
				else{
					//----------Second Section----------
					Yc[i] = m *(1-2*p+2*p*N4X[i]-N4X[i]*N4X[i]) / ((1-p)*(1-p));
					dYc = m*(2*p-2*N4X[i]) / ((1-p)*(1-p));
				}
				//Slope angle of the camber line in radians
				theta = Math.atan(dYc);

				// The thickness is laid off perpendicular to the camber line.
				Xu[i] = N4X[i]-Yt[i]*Math.sin(theta);
				Yu[i] = Yc[i]+Yt[i]*Math.cos(theta);
				Xl[i] = N4X[i]+Yt[i]*Math.sin(theta);
				Yl[i] = Yc[i]-Yt[i]*Math.cos(theta);

			}
		}

		if(N4PtDistribution == 2){	

			//cosine distribution
			for(int j=0; j<=PointNumbers; j++){
				XCoordinate[j] = Xl[PointNumbers-j];
				YCoordinate[j] = Yl[PointNumbers-j];
			}

			for(int j=0; j<=PointNumbers; j++){
				XCoordinate[PointNumbers+j] = Xu[j];
				YCoordinate[PointNumbers+j] = Yu[j];
			}
		}
		else{
			//other distributions
			for(int j=0; j<=PointNumbers; j++){
				// The output runs along the lower surface from the trailing edge to the leading
				// edge, then along the upper surface back to the trailing edge. Index PointNumbers
				// is written by both loops, and since Yt is 0 at x=0, both writes are the same
				// leading-edge point.
				XCoordinate[j] = Xl[PointNumbers-j];
				YCoordinate[j] = Yl[PointNumbers-j];
			}

			for(int j=0; j<=PointNumbers; j++){
				XCoordinate[PointNumbers+j] = Xu[j];
				YCoordinate[PointNumbers+j] = Yu[j];
			}
		}
    	
        //Convert from unit size to actual size
        int imax = 2*PointNumbers+1;
        double rot_ang = Math.atan2((p2[1]-p1[1]),(p2[0]-p1[0]));
        double length = Math.sqrt((p2[0]-p1[0])*(p2[0]-p1[0])+(p2[1]-p1[1])*(p2[1]-p1[1]));
        
        for(int i=0; i<imax; i++){
        	// Scaling by the chord length and then rotating about p1 by the angle of p2-p1 puts
        	// the leading edge at p1 and the unit-chord trailing edge toward p2.
        	XCoordinate[i] = XCoordinate[i]*length;
        	YCoordinate[i] = YCoordinate[i]*length;

        	// The rotation is applied through polar form, which is equivalent to a standard
        	// rotation by rot_ang.
        	double loc_length = Math.sqrt(XCoordinate[i]*XCoordinate[i]+YCoordinate[i]*YCoordinate[i]);
            double loc_ang = Math.atan2(YCoordinate[i],XCoordinate[i]);
            
        	XCoordinate[i] = p1[0]+loc_length*Math.cos(loc_ang+rot_ang);
        	YCoordinate[i] = p1[1]+loc_length*Math.sin(loc_ang+rot_ang);
        }
                    
        for(int i=0;i<imax;i++) {
            vout[i][0]=XCoordinate[i];
            vout[i][1]=YCoordinate[i];
        }
        
        return imax;
    }
}
