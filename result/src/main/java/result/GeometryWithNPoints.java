package result;

/**
 * Holds a sampled outline (x, y arrays of nPoints entries) built from a geometry description; only
 * the circle type (0) is handled.
 */
public class GeometryWithNPoints {
   
   // data structure to hold data --> x and y coordinate to display
   int nPoints;
   double x[], y[];
   int geometryType;
   
   // For cylinder
   double[] center = new double[2];
   double radius;
   
   
   public GeometryWithNPoints() {
      // Initiate value
      nPoints = 0;
      
      // Initiate flag for geometry type.
      // -1: Unidentified, 0: Circle
      geometryType = -1;
      
   }
   
   
   // Create NPoints according to geometry information.
   public void createNPoints() {
      
      // Circle
      // Find endpoints of the circle by its equation.
      // **********************************************************************
      if (geometryType == 0) {
         
         System.out.println("x="+center[0]+"\n");
         System.out.println("y="+center[1]+"\n");
         System.out.println("radius="+radius+"\n");
         
         // The circle is always sampled at 100 points, whatever the radius.
         nPoints = 100;
         x = new double[nPoints];
         y = new double[nPoints];
         for (int i=0; i<nPoints; i++) {
            // The negative angle walks the circle clockwise. Because i stops at nPoints-1, the
            // last angle is -2π·99/100 and the start point is not repeated. For example, i=25
            // gives -π/2, i.e. (cx, cy - r).
            double angle = -2.0*Math.PI*i/nPoints;
            x[i] = center[0] + radius*Math.cos(angle);
            y[i] = center[1] + radius*Math.sin(angle);
         }
         
      }
   }
  
   
   
} // END GeometryWithNPoints class
