package result;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import javax.media.opengl.GLEventListener;
import javax.swing.event.ChangeListener;

public class JoglDisplay implements GLEventListener, MouseListener, MouseMotionListener, ItemListener, ActionListener, KeyListener, ChangeListener, MouseWheelListener
{

	UnstructuredMesh usm;
	StructuredMesh stm;
	FileReader rd;
	
	public void initializeStructuredMeshEdges() {
		// Every database edge becomes one mesh edge, each given 11 points and zero end spacings
		// before generation.
		stm.n_edges = stm.n_db_edges;
		stm.i_edges_imax = new int[stm.n_edges];
		stm.i_edges_ds1 = new double[stm.n_edges];
		stm.i_edges_ds2 = new double[stm.n_edges];
		for(int n=0; n<stm.n_edges; n++) {
			stm.i_edges_imax[n] = 11;
			stm.i_edges_ds1[n] = 0.;
			stm.i_edges_ds2[n] = 0.;
		}
		// Runs only after the per-edge arrays are sized and filled, because it reads them for all
		// n_edges entries.
		stm.genStructuredMeshEdges();
		System.out.println("initializeStructuredMeshEdges: n_edges="+stm.n_edges);
	}
	


	public void addNewDBObject(int nPoints_in, double[] X_in, double[] Y_in) {
		if(usm.geomDBo.n_objects > 0) {
			int[] imaxtmp = new int[usm.geomDBo.n_objects];
			int isum_pre = 0;
			for(int n=0; n<usm.geomDBo.n_objects; n++) {
				imaxtmp[n] = usm.geomDBo.imax[n];
				// Each existing object occupies 2*imax entries of xy, so isum_pre is the offset
				// where the new object starts; with objects of 3 and 5 points it is 16.
				isum_pre = isum_pre + 2 * usm.geomDBo.imax[n];
			}
			// Existing coordinates are copied aside because xy is reallocated larger below, and
			// the new array starts zeroed.
			double[] xytmp = new double[isum_pre];
			for(int i=0; i<isum_pre; i++)
				xytmp[i] = usm.geomDBo.xy[i];
			usm.geomDBo.imax = new int[usm.geomDBo.n_objects+1];
			usm.geomDBo.xy = new double[isum_pre+nPoints_in*2];
			for(int n=0; n<usm.geomDBo.n_objects; n++)
				usm.geomDBo.imax[n] = imaxtmp[n];
			for(int i=0; i<isum_pre; i++)
				usm.geomDBo.xy[i] = xytmp[i];
			for(int i=0; i < nPoints_in; i++) {
				// The new object's X block starts at isum_pre and its Y block at
				// isum_pre+nPoints_in, matching the X-then-Y layout of earlier objects.
				usm.geomDBo.xy[isum_pre+0*nPoints_in+i] = X_in[i];
				usm.geomDBo.xy[isum_pre+1*nPoints_in+i] = Y_in[i];
			}
			// imax and n_objects must be updated together, since later offsets are computed by
			// summing 2*imax over n_objects entries.
			usm.geomDBo.imax[usm.geomDBo.n_objects]= nPoints_in;
			usm.geomDBo.n_objects++;
			return;
		}
		// No objects yet: allocate storage for the first one.
		usm.geomDBo.imax = new int[1];
		usm.geomDBo.xy = new double[nPoints_in*2];
		
		for(int i=0; i < nPoints_in; i++) {
			usm.geomDBo.xy[0*nPoints_in+i] = X_in[i];
			usm.geomDBo.xy[1*nPoints_in+i] = Y_in[i];
		}
		usm.geomDBo.imax[0]= nPoints_in;
		usm.geomDBo.n_objects++;

	} // addNewDBObject
	
	public boolean isAnalyticalIBMGeometry(String filePath) {
		boolean analyticGeometry = false;
		// Read in the external file here:
		
		try {
			rd = new FileReader(filePath);
			StreamTokenizer st = new StreamTokenizer(rd);
			int token = -1;
			st.eolIsSignificant(true);
			st.lowerCaseMode(true);
			token = -1;
			// Only the first word matters; files holding nothing but numbers, commas and line ends
			// are read as point lists.
			while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
				switch (token)
                {
                // Any word in the file marks an analytical geometry.
                case StreamTokenizer.TT_WORD:
                	analyticGeometry = true;
                    break;
				}
				if(analyticGeometry) {
					break;
				}
			}
		} catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // If the FileReader constructor threw, rd still holds the previous reader or null,
                // and the close failure is swallowed here.
                rd.close();
            }
            catch (Exception e1)
            {
            	 
            }
        }
		return analyticGeometry;
	} // isAnalyticalIBMGeometry
	
	
	public void ReadIBMGeometry(String filePath) {
		// The file is opened twice: once to classify it, once to parse it with the chosen reader.
		if(isAnalyticalIBMGeometry(filePath)) {
			ReadIBMGeometryAnalytical(filePath);
		}
		else {
			ReadIBMGeometryNpoints(filePath);
		}
	} // ReadIBMGeometry
	
	GeometryWithNPoints ibmGeometry;
	
	
	public void ReadIBMGeometryAnalytical(String filePath) {
		ibmGeometry = new GeometryWithNPoints();
		
		// Read in the external file here:
		
		try {
			rd = new FileReader(filePath);
			StreamTokenizer st = new StreamTokenizer(rd);
			int token = -1;
			st.eolIsSignificant(true);
			st.lowerCaseMode(true);
			token = -1;
			int count = 0;
			int outWhile = 0;
			String word = " ";
			int countLine = 0;
			int charCount = 0;
			double p1[] = new double[2];
			double p2[] = new double[2];
			double p_scalar = 0.0;
			int number_count = -1;
			while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
				switch (token)
                {
                case StreamTokenizer.TT_WORD:
                	word = st.sval;
                	System.out.println(st.sval);
                	// geometry type 0 is a circle
                	if(word.equals("circle")) {
                		ibmGeometry.geometryType = 0;
                	}
                	else {
                		// Any word other than "circle" sets the type to -1, so numbers after it
                		// are ignored and an earlier circle is overwritten.
                		ibmGeometry.geometryType = -1;
                	}
                break;
                case StreamTokenizer.TT_NUMBER:
                	number_count++;
                	// A circle is given as center x, center y and radius.
                	if(ibmGeometry.geometryType == 0) {
                		// Numbers are counted across the whole file, so the center and radius must
                		// be the first three numbers even if they follow the word on later lines.
                		if(number_count == 0) {
                			ibmGeometry.center[0] = st.nval;
                		}
                		else if(number_count == 1) {
                			ibmGeometry.center[1] = st.nval;
                		}
                		else if(number_count == 2) {
                			ibmGeometry.radius = st.nval;
                		}
                	}
                break;
                case StreamTokenizer.TT_EOL:
                	
                	countLine++;
                
                break;
                default:
                	charCount++;
                break;
				}
				// nPoints is not set during this loop, so the loop normally runs to end of file.
				if(ibmGeometry.nPoints > 0) {
					break; // Break the while loop if have set the nPoints.
				}
			}
			// Called even when no circle was found or fewer than three numbers were read, using
			// whatever values the geometry then holds.
			ibmGeometry.createNPoints(); // Create a geometry with the selected parameters
		} catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                rd.close();
            }
            catch (Exception e1)
            {
            	 
            }
        }
	} // ReadIBMGeometryAnalytical
	
	
	public void ReadIBMGeometryNpoints(String filePath) {
		ibmGeometry = new GeometryWithNPoints();
		
		// Read in the external file here:
		
		try {
			rd = new FileReader(filePath);
			StreamTokenizer st = new StreamTokenizer(rd);
			int token = -1;
			st.eolIsSignificant(true);
			st.lowerCaseMode(true);
			token = -1;
			int count = 0;
			int outWhile = 0;
			String word = " ";
			int countLine = 0;
			int charCount = 0;
			double p1[] = new double[2];
			double p2[] = new double[2];
			double p_scalar = 0.0;
			// Need set withNPoints object to zero:
			ibmGeometry.nPoints = 0;
			while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
				switch (token)
                {
                /*
                 * Read the points. With the current
                 * settings of 'eolIsSignificant' and
                 * 'lowerCaseMode' one can have
                 * either comma or whitespace
                 * seperated coordinates.
                 */
                case StreamTokenizer.TT_WORD:
                	word = st.sval;
                	System.out.println(st.sval);
                break;
                case StreamTokenizer.TT_NUMBER:
                	// The count is truncated to int, so 4.7 gives 4 points.
                	ibmGeometry.nPoints = (int) st.nval;
                break;
                case StreamTokenizer.TT_EOL:
                	countLine++;
                break;
                default:
                	charCount++;
                break;
				}
				if(ibmGeometry.nPoints > 0) {
					break; // Break the while loop if have set the nPoints.
				}
			}
			// If no positive count appears before end of file, both arrays have length zero and no
			// points are read.
			ibmGeometry.x = new double[ibmGeometry.nPoints];
			ibmGeometry.y = new double[ibmGeometry.nPoints];
			// Continue for the number of points specified:
			// But, we loose EOF detection here:
			for(int i=0; i<ibmGeometry.nPoints; i++) {
				boolean x_read = false;
				// At end of file this loop leaves x[i] at 0, and every later call keeps returning
				// end of file, so the remaining points stay at 0.
				while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
					switch (token)
	                {
	                /*
	                 * Read the points. With the current
	                 * settings of 'eolIsSignificant' and
	                 * 'lowerCaseMode' one can have
	                 * either comma or whitespace
	                 * seperated coordinates.
	                 */
	                case StreamTokenizer.TT_WORD:
	                	word = st.sval;
	                	System.out.println(st.sval);
	                break;
	                case StreamTokenizer.TT_NUMBER:
	                	// Line ends reach the default branch here, because eolIsSignificant is
	                	// still true.
	                	ibmGeometry.x[i] = st.nval; 
	                	x_read = true;
	                break;
	                default:
	                	charCount++;
	                break;
					}
					if(x_read) {
						break;
					}
				}
				boolean y_read = false;
				while( (token = st.nextToken()) != StreamTokenizer.TT_EOF ) { 
					switch (token)
	                {
	                /*
	                 * Read the points. With the current
	                 * settings of 'eolIsSignificant' and
	                 * 'lowerCaseMode' one can have
	                 * either comma or whitespace
	                 * seperated coordinates.
	                 */
	                case StreamTokenizer.TT_WORD:
	                	word = st.sval;
	                	System.out.println(st.sval);
	                break;
	                case StreamTokenizer.TT_NUMBER:
	                	ibmGeometry.y[i] = st.nval;
	                	y_read = true;
	                break;
	                default:
	                	charCount++;
	                break;
					}
					if(y_read) {
						break;
					}
				}
			} // end points read
		} catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                rd.close();
            }
            catch (Exception e1)
            {
            	 
            }
        }

	} // ReadIBMGeometryNpoints

}
