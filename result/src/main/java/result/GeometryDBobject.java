package result;

public class GeometryDBobject
//enclosed the object database parameter
{
    double[] xy; //--物件幾何資料
    /**
     * Despite its name this counts the total points, while imax holds the point count of each
     * group.
     */
    int n_objects=0;//--此物件總點數
    int[] imax;//--此物件內各群組點數
}
