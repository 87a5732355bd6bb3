package result;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Holds a 2D mesh: elements are stored with four node slots, and a triangle repeats its last node,
 * so slot 2 equals slot 3.
 */
public class UnstructuredMesh {
	public int nnode;
	public int nelmt;
	double[][] nodeValue;
	int[][] elmtNodeIndex;
	/**
	 * Per element and edge, a value >= 0 is the neighbouring element index; a negative value
	 * -(k+1) marks an edge on boundary zone k.
	 */
	int[][] elmtNeighborElmt;
	int nbound_zone;
	int[] ibound_zone;
	FileWriter fw;

	int imax_p3d,jmax_p3d;
	double[][][] sgrid_p3d;
	
	/** Writes a generated sample triangle grid in Tecplot format
	 * 
	 * */
	public void WriteGridDataTecplot_tmp(String file_name)
    {
		/*如下为自定网格信息*/
		int nnode_tmp=10201;
		int nelmt_tmp=20000;
		double[][] nodeValue_tmp=new double[nnode_tmp][7];
		int[][] elmtNodeIndex_tmp=new int[nelmt_tmp][3];
		int nmax_tmp=7;
		for(int i=0;i<101;i++){
			for(int j=0;j<101;j++){
				int ij_index=i+j*101;
				// The 101 nodes per direction are spaced 0.02 apart across [-1,1]; for example,
				// i=0 gives -1, i=50 gives 0 and i=100 gives 1.
				nodeValue_tmp[ij_index][0]=(double)i/50.-1;
				nodeValue_tmp[ij_index][1]=(double)j/50.-1;
				nodeValue_tmp[ij_index][2]=1.;
				nodeValue_tmp[ij_index][3]=2.;
				nodeValue_tmp[ij_index][4]=3.;
				double rr=Math.sqrt(nodeValue_tmp[ij_index][0]*nodeValue_tmp[ij_index][0]+nodeValue_tmp[ij_index][1]*nodeValue_tmp[ij_index][1]);
				// This is a damped cosine ripple in the radius rr, with three full waves per unit
				// radius.
				nodeValue_tmp[ij_index][5]=(1./(1+rr))*Math.cos(rr*2*Math.PI*3);
				nodeValue_tmp[ij_index][6]=5.;
			}
		}
		for(int i=0;i<100;i++){
			for(int j=0;j<100;j++){
				// Each of the 100x100 squares yields two triangles, so square (i,j) fills elements
				// j*200+i*2 and the next one; for example, square (3,1) fills elements 206 and
				// 207.
				int ij_index=j*200+i*2;
				// The split diagonal alternates in a checkerboard pattern, so neighbouring squares
				// are cut along opposite diagonals.
				if((i+j)%2==0){
					elmtNodeIndex_tmp[ij_index][0]=i+j*101;
					elmtNodeIndex_tmp[ij_index][1]=i+1+j*101;
					elmtNodeIndex_tmp[ij_index][2]=i+(j+1)*101;
					elmtNodeIndex_tmp[ij_index+1][0]=i+1+j*101;
					elmtNodeIndex_tmp[ij_index+1][1]=i+1+(j+1)*101;
					elmtNodeIndex_tmp[ij_index+1][2]=i+(j+1)*101;
				}else{
					elmtNodeIndex_tmp[ij_index][0]=i+j*101;
					elmtNodeIndex_tmp[ij_index][1]=i+1+(j+1)*101;
					elmtNodeIndex_tmp[ij_index][2]=i+(j+1)*101;
					elmtNodeIndex_tmp[ij_index+1][0]=i+j*101;
					elmtNodeIndex_tmp[ij_index+1][1]=i+1+j*101;
					elmtNodeIndex_tmp[ij_index+1][2]=i+1+(j+1)*101;
				}
			}
		}

		int format_point_block = 2; // 1 for POINT format; 2 for BLOCK format
		try {
			fw = new FileWriter(file_name);
			fw.write("TITLE = Grid by eMEGA\n");
			fw.write("VARIABLES = X, Y, RHO, U, V, P, E\n");
			fw.write("ZONE\n" + "N= " + nnode_tmp + ", E= " + nelmt_tmp
					+ ", ZONETYPE=FETriangle\n");
			if (format_point_block == 1) {
				fw.write("DATAPACKING=POINT\n");
				for(int i=0;i<nnode_tmp;i++){
					for(int n=0;n<nmax_tmp;n++){
						fw.write(nodeValue_tmp[i][n] + "\t");
					}
					fw.write("\n");
				}
			}else{
				fw.write("DATAPACKING=BLOCK\n");
				for(int n=0;n<nmax_tmp;n++){
					for(int i=0;i<nnode_tmp;i++){
						fw.write(nodeValue_tmp[i][n] + "\n");
					}
				}
			}
			for (int i = 0; i < nelmt_tmp; i++) {
				// Tecplot connectivity is 1-based, so each 0-based node index is shifted by one.
				fw.write(elmtNodeIndex_tmp[i][0]+1 + "\t"+ (elmtNodeIndex_tmp[i][1]+1) + "\t"
						+ (elmtNodeIndex_tmp[i][2]+1) + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try{
				// If the FileWriter constructor threw, fw may still be null or may hold an earlier
				// writer; any exception raised by close is swallowed here.
				fw.close();
			}catch(Exception e){
			}
		}
    }
	
	/** Writes the 2D mesh in Fluent format
	 * 
	 * */
	public void Write2DGridDataFluent(String file_name)
    {
		int elmt_s;
		int elmt_e;
		int face_s;
		int face_e;
		int face_id;
		int n0,n1,c0,c1,bc_type;
		int nedge_cell,ne2;

		//output mesh file in Fluent format
		try {
			fw = new FileWriter(file_name);
			fw.write("(0 \"Fluent Mesh File: General Mesh\")\n");
			fw.write("(1 \"eMEGA V3.0\")\n");
			fw.write("(0 \"Dimension\")\n");
			fw.write("(2 2)\n");
			
			//write header of nodes
			fw.write("(0 \"Nodes\")\n");
			// The first node record is the header declaring the total count; the second record
			// opens the data section for zone 1.
			fw.write("(10 (0 1 "+HexadecimalOf(nnode)+" 1 2))\n");
			fw.write("(10 (1 1 "+HexadecimalOf(nnode)+" 1 2)(\n");
			
			//write node coordinates
			for (int i = 0; i<nnode; i++) {
				//x, y, [z], but do not output z which is just 0.0
				fw.write(nodeValue[i][0]+"\t"+nodeValue[i][1]+"\n");
			}	
			fw.write("))\n");

			//write header of cells
			fw.write("(0 \"Cells\")\n");
			fw.write("(12 (0 1 "+HexadecimalOf(nelmt)+" 0))\n");
			if(numberOfTriCells()>0 && numberOfQuadCells()>0) {
				//mixed
				elmt_s = 1;
				elmt_e = elmt_s - 1 + numberOfQuadCells();
				//TAG: 1, quadrilateral nodes. 3: quadrilateral, unknown
				fw.write("(12 ("+1+" "+HexadecimalOf(elmt_s)+" "+HexadecimalOf(elmt_e)+" 1 3))\n");
				
				elmt_s = elmt_e + 1;
				elmt_e = elmt_s - 1 + numberOfTriCells();
				//TAG: 2, triangle nodes. 1, triangular
				fw.write("(12 ("+2+" "+HexadecimalOf(elmt_s)+" "+HexadecimalOf(elmt_e)+" 1 1))\n");
			} else if (numberOfTriCells()>0) {
				//all triangle
				fw.write("(12 ("+1+" 1 "+HexadecimalOf(numberOfTriCells())+" 1 1))\n");
			} else {
				//all quadrilateral nodes. 3: quadrilateral, unknown
				fw.write("(12 ("+1+" 1 "+HexadecimalOf(numberOfQuadCells())+" 1 3))\n");
			}

			//write header of faces
			fw.write("(0 \"Faces\")\n");
			//only linear (two-node) faces are written
			fw.write("(13 (0 1 "+HexadecimalOf(numberOfLinearFaces())+" 2))\n");
			
			//write header of boundary faces
			fw.write("(0 \"Boundary Faces\")\n");
			
			//index of boundary faces start from 1
			face_s = 0;
			for (int nb = 0;nb<nbound_zone;nb++) {
				face_id = nb + 1;
				bc_type = ibound_zone[nb];
				face_s = face_s + 1;
				// The boundary zone numbers are consecutive, so each zone starts right after the
				// previous one ends, and the face ids run on without gaps from zone 1 upward.
				face_e = face_s - 1 + numberOfBoundaryFaces(-(nb+1));
				//2: two-dimensional face
				fw.write("(13 ( "+HexadecimalOf(face_id)+" "+HexadecimalOf(face_s)+" "
				+HexadecimalOf(face_e)+" "+HexadecimalOf(bc_type)+" 2) (\n");
				for (int i = 0; i < nelmt; i++) {
					nedge_cell = 3;
					// A quadrilateral has four edges; a triangle, whose slot 2 equals slot 3, has
					// three.
					if (elmtNodeIndex[i][2] != elmtNodeIndex[i][3])
						nedge_cell = 4;
					for (int ne = 0; ne < nedge_cell; ne++) {
						//the last edge
						ne2 = ne + 1;
						// The edge wraps around from the last node back to node 0 to close the
						// element.
						if (ne + 1 >= nedge_cell)
							ne2 = 0;
						if(elmtNeighborElmt[i][ne] == -(nb+1)) {
							n0 = elmtNodeIndex[i][ne] + 1;
							n1 = elmtNodeIndex[i][ne2] + 1;
							c0 = i + 1;//right
							// A boundary face has no cell on its other side, and Fluent marks that
							// with cell 0.
							c1 = 0;//left
							fw.write(HexadecimalOf(n0)+" "+HexadecimalOf(n1)+" "
							+HexadecimalOf(c0)+" "+HexadecimalOf(c1)+"\n");
						}
					}
				}
				fw.write("))\n");
				face_s = face_e;
			}
			
			//write header of interior faces
			fw.write("(0 \"Interior Faces\")\n");
			
			face_id = nbound_zone + 1;
			//2 is the bc_type of interior faces
			bc_type = 2;
			// The interior faces continue the numbering after the last boundary face.
			face_s = face_s + 1;
			face_e = face_s - 1 + numberOfInteriorFaces();
			fw.write("(13 ( "+HexadecimalOf(face_id)+" "+HexadecimalOf(face_s)+" "
			+HexadecimalOf(face_e)+" "+HexadecimalOf(bc_type)+" 2) (\n");
			for (int i = 0; i < nelmt; i++) {
				nedge_cell = 3;
				if (elmtNodeIndex[i][2] != elmtNodeIndex[i][3])
					nedge_cell = 4;
				for (int ne = 0; ne < nedge_cell; ne++) {
					//the last edge
					ne2 = ne + 1;
					if (ne + 1 >= nedge_cell)
						ne2 = 0;
					if(elmtNeighborElmt[i][ne] >= 0) {
						n0 = elmtNodeIndex[i][ne] + 1;
						n1 = elmtNodeIndex[i][ne2] + 1;
						// Each interior edge is seen from both of its cells, so only one
						// orientation is written to list it once. This filter differs from the
						// neighbour < i rule used by numberOfInteriorFaces for the header count.
						if(n0<=n1) {
							c0 = i + 1;//right
							c1 = elmtNeighborElmt[i][ne] + 1;//left
							fw.write(HexadecimalOf(n0)+" "+HexadecimalOf(n1)+" "
							+HexadecimalOf(c0)+" "+HexadecimalOf(c1)+"\n");
						}
					}
				}
			}
			fw.write("))\n");

			
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try{
				fw.close();
			}catch(Exception e){
			}
		}
    }
    
	public void Write2DGridDataPlot3D(String file_name)
    {
    	int data_per_line;
    	
		//output mesh file in Plot3D format
		try {
			fw = new FileWriter(file_name);
			fw.write("1\n");
			// The Plot3D header gives one grid, followed by its dimensions imax x jmax x 1.
			fw.write(imax_p3d+"\t"+jmax_p3d+"\t1"+"\n");
			int format = 8;
			fw.write(format+"\t"+format+"\t"+3+"\t"+(-3)+"\n");
			data_per_line = 0;
			fw.write("0"+"\t"+"0"+"\t"+"0"+"\t"+"0");
			int kmaxl=0;
			fw.write("\n");
			data_per_line=0;
			//write x coordinates
        	for (int j=0;j<jmax_p3d;j++) {
            	for (int i=0;i<imax_p3d;i++) {
            		// The x, y and z blocks are each written with j outermost; a line break
            		// follows every fifth value and is reset between blocks.
            		fw.write(sgrid_p3d[i][j][kmaxl]+"\t");
					data_per_line++;
            		if(data_per_line>=5){
            			fw.write("\n");
						data_per_line=0;
            		}
            	}
            }
            // Slot 1 of the third index holds the y coordinate, while slot 0 holds x.
            kmaxl=1;
            fw.write("\n");
			data_per_line=0;
			//write y coordinates
        	for (int j=0;j<jmax_p3d;j++) {
            	for (int i=0;i<imax_p3d;i++) {
            		fw.write(sgrid_p3d[i][j][kmaxl]+"\t");
					data_per_line++;
            		if(data_per_line>=5){
            			fw.write("\n");
						data_per_line=0;
            		}
            	}
            }
            //output z coordinates, all zero
            fw.write("\n");
			data_per_line=0;
        	for (int j=0;j<jmax_p3d;j++) {
            	for (int i=0;i<imax_p3d;i++) {
            		fw.write(0.0+"\t");
					data_per_line++;
            		if(data_per_line>=5){
            			fw.write("\n");
						data_per_line=0;
            		}
            	}
            }
        
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try{
				fw.close();
			}catch(Exception e){
			}
		}
    }

    int numberOfTriCells() 
    {
        int n_tri_elmt=0;
       	for (int i=0;i<nelmt;i++) {
           	if(elmtNodeIndex[i][2] == elmtNodeIndex[i][3]) {
           		n_tri_elmt++;
           	}
        }
    	return n_tri_elmt;
    }  
  
    int numberOfQuadCells() 
    {
        int n_quad_elmt=0;
       	for (int i=0;i<nelmt;i++) {
           	if(elmtNodeIndex[i][2] != elmtNodeIndex[i][3]) {
           		n_quad_elmt++;
           	}
        }
    	return n_quad_elmt;
    }  
  
    int numberOfLinearFaces() 
    {
    	int nedge_cell;
        int n_linear_faces=0;
    	for (int i = 0; i < nelmt; i++) {
    		nedge_cell=3;
    		if(elmtNodeIndex[i][2] != elmtNodeIndex[i][3])	nedge_cell=4;
        	for (int ne=0;ne < nedge_cell;ne++) {
            	// Boundary edges carry negative neighbour values, which are always less than i, so
            	// they are counted here along with each interior edge counted once.
            	if(elmtNeighborElmt[i][ne] < i) {
        			n_linear_faces++;
        		}
    		}
    	}
    	return n_linear_faces;
    }
    
    int numberOfBoundaryFaces(int bound_value) 
    {
    	int nedge_cell;
        int n_bound_faces=0;
    	for (int i = 0; i < nelmt; i++) {
    		nedge_cell=3;
    		if(elmtNodeIndex[i][2] != elmtNodeIndex[i][3])	nedge_cell=4;
        	for (int ne=0;ne < nedge_cell;ne++) {
        		if(elmtNeighborElmt[i][ne] == bound_value) {
        			n_bound_faces++;
        		}
    		}
    	}
    	return n_bound_faces;
    }

    
    int numberOfInteriorFaces() 
    {
    	int nedge_cell;
        int n_interior_faces=0;
    	for (int i = 0; i < nelmt; i++) {
    		nedge_cell=3;
    		if(elmtNodeIndex[i][2] != elmtNodeIndex[i][3])	nedge_cell=4;
        	for (int ne=0;ne < nedge_cell;ne++) {
        		if(elmtNeighborElmt[i][ne] >-1 && elmtNeighborElmt[i][ne] < i) {
        			n_interior_faces++;
        		}
    		}
    	}
    	return n_interior_faces;
    }
    
    
    /**
     * Converts a non-negative int to lowercase hexadecimal without a prefix, so 26 becomes "1a". A
     * negative input leaves n_max at -1 and returns an empty string.
     */
    String HexadecimalOf(int i_in) 
    {
        int n_max;
        int i_curr;
        String result;

	if(i_in==0) {
        	return "0";
  	}
        n_max = -1;
        // This finds the largest power of 16 that does not exceed i_in; for example, 300 gives
        // n_max=2, since 300 < 4096.
        for (int n = 0; n < 100; n++) {
            if( i_in < Math.pow(16, n) ) {
                n_max = n - 1;
                break;
            }
        }

 	result = "";
 	i_curr = i_in;
       	for (int n = n_max; n >= 0; n--) {
           // Each pass takes the quotient as the next digit and subtracts that digit times the
           // power of 16, so 300 yields 1, then 2, then c, giving "12c".
           i_curr = (int) ( i_in / Math.pow(16, n) );
           result = result.concat(HexadecimalSingle(i_curr));
           i_in = (int) ( i_in - i_curr * Math.pow(16, n) );
        }

        return result;
    }

    
    /**
     * Maps one digit from 0 to 15 to its hexadecimal character; any value outside that range gives
     * "?".
     */
    String HexadecimalSingle(int i_single) 
    {
        String result;

        if( i_single < 10 ) {
            result = String.valueOf(i_single); 
        } else {
            switch (i_single) {
                case 10:
                    result = "a";
                    break;
                case 11:
                    result = "b";
                    break;
                case 12:
                    result = "c";
                    break;
                case 13:
                    result = "d";
                    break;
                case 14:
                    result = "e";
                    break;
                case 15:
                    result = "f";
                    break;
                default:
                    result="?";
                    break;
            }
        }

        return result;
    }
}
