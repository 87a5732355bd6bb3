/*
 * Holds one straight segment's start (x1,y1) and end (x2,y2), set together.
 */
package result;

public class lineData {
	//	Beginning and ending point
	double x1,y1,x2,y2;
	
	public void setValue(double x1_in, double y1_in, double x2_in, double y2_in){
		x1=x1_in;
		y1=y1_in;
		x2=x2_in;
		y2=y2_in;
	}
}
