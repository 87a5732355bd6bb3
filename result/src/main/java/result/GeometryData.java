package result;

/**
 * Growable list of drawing objects kept as parallel arrays indexed by object number; nObject is
 * the count in use.
 */
public class GeometryData {
	public int nObject;
	int[] objectType;
	//for each objectDescription, we have an objectType;
	//if objectType[i]=1, then objectDescription.v1 is a point and objectDescription.v2 is not used.
	//if objectType[i]=2, then objectDescription.v1 is the startpoint and objectDescription.v2 the endpoint.
	//if objectType[i]=3, then objectDescription.v1 is the center and one can compute the radius by dist(v1,v2).
	//if objectType[i]=4, then objectDescription.v1 is the center and one can compute the radius by dist(v1,v2).
	//                    v0 is the 3rd point that we need in order to get the sign of the angle.

	double[][] v1;
	double[][] v2;
	double[][] v0;//the 3rd point that we need in order to get the sign of the angle.
	double[] v_scalar;//this is the sweep angle or the weight.
	String[] NACA;
	boolean geometryDone;
	boolean geometryProcessed;
	int[] dbobject;

	/**
	 * Declared with a return type, so this is an ordinary method, not a constructor, and runs only
	 * if called.
	 */
	void GeometryData(){
		nObject=0;
		geometryDone=false;
	}
	void initialize(){
		nObject=0;
		geometryDone=false;
		geometryProcessed=false;
	}
	/**
	 * Appends one object by copying every parallel array into arrays one slot longer, so adding n
	 * objects costs O(n²) copying.
	 */
	void addObject(int objectType_in, double[] v1_in, double[] v2_in, String NACA_in, int dbobject_in, double v_scalar_in){
		if(nObject>0){
			int[] objectType_tmp = new int[nObject];
			double[][] v1_tmp = new double[nObject][2];
			double[][] v2_tmp = new double[nObject][2];
			double[][] v0_tmp = new double[nObject][2];
			double[] v_scalar_tmp = new double[nObject];
			String[] NACA_tmp = new String[nObject];
			int[] dbobject_tmp = new int[nObject];
			for(int i=0; i<nObject; i++){
				objectType_tmp[i]=objectType[i];
				NACA_tmp[i]=NACA[i];
				dbobject_tmp[i]=dbobject[i];
				v_scalar_tmp[i]=v_scalar[i];
				for(int n=0; n<2; n++){
					v1_tmp[i][n]=v1[i][n];
					v2_tmp[i][n]=v2[i][n];
					v0_tmp[i][n]=v0[i][n];
				}
			}
	    		objectType = new int[nObject+1];
	    		v1 = new double[nObject+1][2];
	    		v2 = new double[nObject+1][2];
	    		v0 = new double[nObject+1][2];
	    		v_scalar = new double[nObject+1];
	    		NACA = new String[nObject+1];
	    		dbobject = new int[nObject+1];
	    		// Always true here because the outer branch already requires nObject > 0.
	    		if(nObject>0){
				for(int i=0; i<nObject; i++){
					objectType[i]=objectType_tmp[i];
					NACA[i]=NACA_tmp[i];
					dbobject[i]=dbobject_tmp[i];
					v_scalar[i]=v_scalar_tmp[i];
					for(int n=0; n<2; n++){
						v1[i][n]=v1_tmp[i][n];
						v2[i][n]=v2_tmp[i][n];
						v0[i][n]=v0_tmp[i][n];
					}
				}
			}
		}else{
			objectType = new int[nObject+1];
    			v1 = new double[nObject+1][2];
    			v2 = new double[nObject+1][2];
    			v0 = new double[nObject+1][2];
    			v_scalar = new double[nObject+1];
    			NACA = new String[nObject+1];
    			dbobject = new int[nObject+1];
		}
		objectType[nObject]=objectType_in;
		NACA[nObject]=NACA_in;
		dbobject[nObject]=dbobject_in;
		v_scalar[nObject]=v_scalar_in;
		for(int n=0; n<2; n++){
			v1[nObject][n]=v1_in[n];
			v2[nObject][n]=v2_in[n];
			v0[nObject][n]=v1_in[n];//initially, set the 3rd point equals to v1[nObject][n].
		}
		// For type 4, v0 is v2 rotated about the center v1 by v_scalar degrees. Example: center
		// (0,0), v2 (1,0), 90 gives v0 near (0,1).
		if(objectType_in==4){
			//if the object is defined by sweep angle, compute the 3rd point here.
			double radius = Math.sqrt( Math.pow(v2_in[0]-v1_in[0],2)+Math.pow(v2_in[1]-v1_in[1],2) );
	    		double angle = Math.atan2((v2_in[1]-v1_in[1]),(v2_in[0]-v1_in[0]));
	    		v0[nObject][0]=v1_in[0]+radius*Math.cos(angle+v_scalar_in*Math.PI/180.d);
	    		v0[nObject][1]=v1_in[1]+radius*Math.sin(angle+v_scalar_in*Math.PI/180.d);
		}
		nObject++;
	}
}
