package result;

/**
 * Node values are stored flat per variable, with i varying fastest: index = k*jmax*imax + j*imax +
 * i. For example, with imax=4 and jmax=3, node (1,2,1) is 12+8+1 = 21.
 */
public class MeshData {

   // A class to store data to create contour.
   // Number of nodes(x, y, z direction)
   public int detDimension; // 2, 3
   public int data_format; 
   public int imax, jmax, kmax, nmax;
   double[][] dataValue;
   double[] dataMax;
   double[] dataMin;
   int[] dataBlanking;
   
   int[] contourCount;
   double[] contourStartX, contourStartY, contourStartZ;
   double[] contourEndX, contourEndY, contourEndZ;


   // Method named like the class; not a constructor.
   void MeshData() { 
      
   }
   
   
   // -------------------------------------------------------------------------
   boolean calcDataRange() {
      
      // If any dimension is zero or negative, the method returns false and leaves dataMin and
      // dataMax untouched.
      if ( imax>0 && jmax>0 && kmax>0 ) {
         int i, j, k, n;
         for(n=0; n<nmax; n++) {
            i=0;
            j=0;
            k=0;
            // The min and max are seeded with node (0,0,0) so the scan needs no sentinel values.
            dataMax[n] = dataValue[n][k*jmax*imax+j*imax+i];
            dataMin[n] = dataValue[n][k*jmax*imax+j*imax+i];
         
            for(k=0; k<kmax; k++) {
               for(j=0; j<jmax; j++) {
                  for(i=0; i<imax; i++) {
                     dataMin[n] = dataValue[n][k*jmax*imax+j*imax+i] < dataMin[n] ? dataValue[n][k*jmax*imax+j*imax+i] : dataMin[n];
                     dataMax[n] = dataValue[n][k*jmax*imax+j*imax+i] > dataMax[n] ? dataValue[n][k*jmax*imax+j*imax+i] : dataMax[n];
                  }
               }
            }
            
         }
         return true;
      } else {
         return false;
      }
      
   } // END calcDataRange method()

  
   // -------------------------------------------------------------------------
   // This method can be called only when the variable [detDimension] is 2d.
   public void calcLineContourSegment(int n_var, int n_level, double val_min, double val_max) {
      
      double[] startPoint = new double[3];
      double[] endPoint = new double[3];
      
      // Current dimension (index only), the unit is "number of pair of start and end point"
      int iCountAll; 
      
      // Number of end-points
      int ibunch = n_level*50; // Number of segments of each contour value = 50
      
      // The contour procedure creates segments (==> (X, Y) start and end point).
      // Then, those data will be displayed as the array-based graphics by OpenGL.
      
      // Check dimension and start procedure.
      if ( imax>0 && jmax>0 && kmax>0 ) {
         
         // Initial allocation
         contourCount = new int[n_level];
         
         contourStartX = new double[ibunch];
         contourStartY = new double[ibunch];
         contourStartZ = new double[ibunch];
         
         contourEndX = new double[ibunch];
         contourEndY = new double[ibunch];
         contourEndZ = new double[ibunch];    
         
         
         // Calculate contour for each contour values.
         iCountAll = 0;
         
         for(int ilevel=0; ilevel<n_level; ilevel++) {
          
            // Count start
            contourCount[ilevel] = 0;
            
            // Calculate [targetValue] for each of contour levels.
            double targetValue = n_level>1 ? val_min+(val_max-val_min)*ilevel/(n_level-1) : val_min;
            
            int k = 0; // Plane = z index.
            
            // 4 points -- Corner of each cell.
            for (int j=0; j<jmax-1; j++) {
               for (int i=0; i<imax-1; i++) {
                  
                  // From each corner to next corner.
                  // Check each intersection by linear interpolation
                  boolean startPointReady = false;
                  boolean endPointReady = false;
                  
                  // For-loop - Pick out intersections.
                  for (int side=0; side<4; side++) {
                     
                     int i1, j1, i2, j2;
                     if (side == 0) {
                        i1 = i;   j1 = j;
                        i2 = i+1; j2 = j;
                     } else if (side == 1) {
                        i1 = i+1; j1 = j;
                        i2 = i+1; j2 = j+1;
                     } else if (side == 2) {
                        i1 = i+1; j1 = j+1;
                        i2 = i;   j2 = j+1;
                     } else {
                        i1 = i;   j1 = j+1;
                        i2 = i;   j2 = j;
                     }
                     
                     // Compare each point value and check if there is the intersection or not.
                     if ( !((targetValue-dataValue[n_var][k*jmax*imax+j1*imax+i1])
                             *(targetValue-dataValue[n_var][k*jmax*imax+j2*imax+i2])>0.0) ) {
                     
                        // Different signs -- Interpolate, it means having an intersection.
                        // Weight
                        double weight = (targetValue-dataValue[n_var][k*jmax*imax+j1*imax+i1])/
                                        (dataValue[n_var][k*jmax*imax+j2*imax+i2]-dataValue[n_var][k*jmax*imax+j1*imax+i1]);
                  
                        // Start point and end point
                        if (startPointReady == false) {
                           startPoint[0] = dataValue[0][k*jmax*imax+j1*imax+i1] + 
                                           weight*(dataValue[0][k*jmax*imax+j2*imax+i2]-dataValue[0][k*jmax*imax+j1*imax+i1]);
                           startPoint[1] = dataValue[1][k*jmax*imax+j1*imax+i1] + 
                                           weight*(dataValue[1][k*jmax*imax+j2*imax+i2]-dataValue[1][k*jmax*imax+j1*imax+i1]);
                           startPoint[2] = 0.0;
                           startPointReady = true;
                           
                        } else if (endPointReady == false) {
                           endPoint[0] = dataValue[0][k*jmax*imax+j1*imax+i1] +
                                         weight*(dataValue[0][k*jmax*imax+j2*imax+i2]-dataValue[0][k*jmax*imax+j1*imax+i1]);
                           endPoint[1] = dataValue[1][k*jmax*imax+j1*imax+i1] + 
                                         weight*(dataValue[1][k*jmax*imax+j2*imax+i2]-dataValue[1][k*jmax*imax+j1*imax+i1]);
                           endPoint[2] = 0.0;
                           endPointReady = true;
                        }
                           
                        // Move on to the next point.
                        if (startPointReady == true && endPointReady == true) {
                           
                           // Check array index and assign more space when it reached to the limit.
                           if ( (iCountAll+1)%ibunch == 0 ) {
                              
                              // Back up old data
                              double[] contourStartXTmp = new double[iCountAll+1];
                              double[] contourStartYTmp = new double[iCountAll+1];
                              double[] contourStartZTmp = new double[iCountAll+1];
                              
                              double[] contourEndXTmp = new double[iCountAll+1];
                              double[] contourEndYTmp = new double[iCountAll+1];
                              double[] contourEndZTmp = new double[iCountAll+1];
                              for(int iold=0; iold<iCountAll+1; iold++) {
                                 contourStartXTmp[iold] = contourStartX[iold];
                                 contourStartYTmp[iold] = contourStartY[iold];
                                 contourStartZTmp[iold] = contourStartZ[iold];
                                 
                                 contourEndXTmp[iold] = contourEndX[iold];
                                 contourEndYTmp[iold] = contourEndY[iold];
                                 contourEndZTmp[iold] = contourEndZ[iold];
                              }
                              
                              // Regenerate data array.
                              contourStartX = new double[iCountAll+1+ibunch];
                              contourStartY = new double[iCountAll+1+ibunch];
                              contourStartZ = new double[iCountAll+1+ibunch];
                              
                              contourEndX = new double[iCountAll+1+ibunch];
                              contourEndY = new double[iCountAll+1+ibunch];
                              contourEndZ = new double[iCountAll+1+ibunch];
                           
                              for(int iold=0; iold<iCountAll+1; iold++) {
                                 contourStartX[iold] = contourStartXTmp[iold];
                                 contourStartY[iold] = contourStartYTmp[iold];
                                 contourStartZ[iold] = contourStartZTmp[iold];
                                 
                                 contourEndX[iold] = contourEndXTmp[iold];
                                 contourEndY[iold] = contourEndYTmp[iold];
                                 contourEndZ[iold] = contourEndZTmp[iold];
                              }
                              
                           } // [if] ibunch

                           
                           // Set data to the array-based data-set.
                           int inew = contourCount[ilevel];
                           contourStartX[convert2to1_contour(ilevel, inew)] = startPoint[0];
                           contourStartY[convert2to1_contour(ilevel, inew)] = startPoint[1];
                           contourStartZ[convert2to1_contour(ilevel, inew)] = startPoint[2];
                           
                           contourEndX[convert2to1_contour(ilevel, inew)] = endPoint[0];
                           contourEndY[convert2to1_contour(ilevel, inew)] = endPoint[1];
                           contourEndZ[convert2to1_contour(ilevel, inew)] = endPoint[2];
                           
                           
                           // Increase counter.
                           contourCount[ilevel] = contourCount[ilevel]+1; 
                           iCountAll = iCountAll+1;
                           
                           // reset
                           startPointReady = false;
                           endPointReady = false;
                        }
   
                     } // Set of data for the different sign.
                     
                  } // [for] -- side
                  
               } // [for] -- i
            } // [for] -- j
            
         } // [for] -- ilevel
         


      } // if ( imax>0 && jmax>0 && kmax>0 )
      
      
   } // END METHOD - calcLineContourSegment

   /**
    * Maps (level, index within level) to a flat index by summing the counts of all earlier levels.
    * For example, counts [3,2] with level 1 and index 1 give 4.
    */
   public int convert2to1_contour(int ilevel, int i_in) {
      int ival = 0;
      for(int j=0; j<ilevel; j++) {
         ival = ival+contourCount[j];
      }
      ival = ival+i_in;
      return ival;
   }

   // -------------------------------------------------------------------------
   public void drawMesh() {
      
      
   }

    
} // END CLASS
