/*
 * Holds a set of structured (md) and unstructured (ud) zones and combines results across them.
 * calcDataRange first has every zone compute its own ranges, then folds them into grid-size maxima
 * and per-variable minima and maxima over all zones. findCellNeighborCell passes the neighbour
 * search down to each unstructured zone. writeWingSurface exports the first structured zone as a
 * Tecplot ASCII point file. Callers must fill md, ud, the zone counts, numOfVariables and the
 * mzdataMin/mzdataMax arrays before calling these methods.
 */
package result;

import java.io.FileWriter;
import java.io.IOException;

// This Class is for Mesh Data (Multi-zones)
public class MultiZone {
    public boolean reSetRange = false;
    public boolean nonZone = false;
    public boolean nonDataFormat = false;
    public boolean nonVariables = false;

    public int numOfZones ;
    public int numOfUZones;
    public int numOfVariables;
    public int dataDimension ;
    public boolean on_3D = false;
    public double[] mzdataMin;
    public double[] mzdataMax;
    public double xMin ;
    public double yMin ;
    public String [] valueComponent;

    public MeshData[] md;
    public int imaxAllZone ;
    public int jmaxAllZone ;
    public int kmaxAllZone ;

    public UnstructuredData[] ud;
    FileWriter fw;
    /**
     * Zeroes the zone counts and the all-zone index maxima that calcDataRange grows from.
     */
    void MultiZone() {
        numOfZones = 0;
        numOfUZones = 0;
        imaxAllZone = 0 ;
        jmaxAllZone = 0 ;
        kmaxAllZone = 0 ;
    }

    void calcDataRange() {
        for (int m = 0 ; m < numOfZones ; m ++) {
            md[m].calcDataRange();
            // These running maxima are not reset here, so repeated calls keep the largest size
            // seen; for example, zones with imax 10 and 25 give imaxAllZone 25.
            imaxAllZone = (imaxAllZone > md[m].imax) ? imaxAllZone : md[m].imax;
            jmaxAllZone = (jmaxAllZone > md[m].jmax) ? jmaxAllZone : md[m].jmax;
            kmaxAllZone = (kmaxAllZone > md[m].kmax) ? kmaxAllZone : md[m].kmax;
        }
        for (int m = 0 ; m < numOfUZones ; m ++) {
            ud[m].calcDataRange();
        }

        for (int n = 0 ; n < numOfVariables ; n ++) {
            // The first zone value replaces these seeds, so zone minima of -3.0 and 2.0 give -3.0;
            // each zone's dataMin/dataMax must hold numOfVariables entries.
            mzdataMin[n] = 1.0E10;
            mzdataMax[n] = -1.0E10;
            for (int m = 0 ; m < numOfZones ; m ++) {
                mzdataMin[n] = (mzdataMin[n] < md[m].dataMin[n]) ? mzdataMin[n] : md[m].dataMin[n];
                mzdataMax[n] = (mzdataMax[n] > md[m].dataMax[n]) ? mzdataMax[n] : md[m].dataMax[n];
            }
            for (int m = 0 ; m < numOfUZones ; m ++) {
                mzdataMin[n] = (mzdataMin[n] < ud[m].dataMin[n]) ? mzdataMin[n] : ud[m].dataMin[n];
                mzdataMax[n] = (mzdataMax[n] > ud[m].dataMax[n]) ? mzdataMax[n] : ud[m].dataMax[n];
            }
        }
    }

    void findCellNeighborCell() {
        for (int m = 0 ; m < numOfUZones ; m ++) {
            ud[m].findCellNeighborCell();
        }
    }

    public void writeWingSurface(String filePath){
        // Output Tecplot Data file (ASCII)
        try {
            //set FileWriter for the specified file name.
            fw = new FileWriter(filePath);
            fw.write("TITLE = Data by eMEGA\n");
            fw.write("VARIABLES = x, y, z, p\n");
            // Only zone 0 and its first k-plane are exported, written as a single 2D I-by-J zone.
            int m=0;
            int k=0;
            int imax = md[m].imax;
            int jmax = md[m].jmax;
            fw.write("ZONE\nI= " + imax + ", J= " + jmax + ", K= 1, F=point\n");
            for (int j = 0; j < jmax; j++) {
                for (int i = 0; i < imax; i++) {
                    // The linear index has i varying fastest: with imax 3 and jmax 2, point j=1,
                    // i=2 sits at 1*3+2 = 5; variables 0 to 3 are written as x, y, z, p.
                    fw.write(	md[m].dataValue[0][k*jmax*imax+j*imax+i] + "\t" + md[m].dataValue[1][k*jmax*imax+j*imax+i] + "\t" +
                            md[m].dataValue[2][k*jmax*imax+j*imax+i] + "\t" + md[m].dataValue[3][k*jmax*imax+j*imax+i] + "\n");
                }
            }

        } catch (IOException e) {
            // Write errors are only printed, so the method returns normally and the file may be
            // partial.
            e.printStackTrace();
        }finally {
            try {
                // Closing flushes the written text, and any exception from close is ignored.
                fw.close();
            } catch (Exception e) {
            }
        }
    }
}
