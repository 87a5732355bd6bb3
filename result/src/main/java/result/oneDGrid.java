package result;

//	One dimensional array for grid construction
public class oneDGrid {
	/**
	 * Number of nodes in use; the arrays may be longer than this.
	 */
	int imax;
	
	//	These arrays are controlled by index i
	double x[],y[];	//	node position
	
	GeometryOperation geomOp;	//	for node distribution calculation
	/**
	 * Allocates the arrays but leaves imax unchanged.
	 */
	public void setMemory(int imax_in){
		x = new double[imax_in];
		y= new double[imax_in];
	}
	/**
	 * Writes odg_in in reverse order; this grid must hold at least odg_in.imax entries.
	 */
	public void reverse(oneDGrid odg_in){
		for(int i=0; i<odg_in.imax;i++){
			x[odg_in.imax-1-i]= odg_in.x[i];
			y[odg_in.imax-1-i]= odg_in.y[i];
		}
	}
	/**
	 * Fills index istart down to istart-odg_in.imax+1, so istart must be at least odg_in.imax-1.
	 */
	public void reverseFrom(int istart, oneDGrid odg_in){	//	Copy and (reversing the data from odg_in)
		for(int i=0; i<odg_in.imax;i++){
			x[istart-i]= odg_in.x[i];
			y[istart-i]= odg_in.y[i];			
		}		
	}
	public void copy(oneDGrid odg_in){	//	Copy
		for(int i=0; i<odg_in.imax;i++){
			x[i]= odg_in.x[i];
			y[i]= odg_in.y[i];
		}
	}
	/**
	 * Fills index istart up to istart+odg_in.imax-1.
	 */
	public void copyFrom(int istart, oneDGrid odg_in){	//	Copy
		for(int i=0; i<odg_in.imax;i++){
			x[istart+i]= odg_in.x[i];
			y[istart+i]= odg_in.y[i];
		}
	}
	//	calcNodesEven: node distribution will be calculated even distribution
	public void calcNodesEven(int imax_in, lineData ld_in){
		// Fewer than two nodes would divide by zero; the grid is then left unchanged.
		if(imax_in<2) return;
		imax = imax_in;
		x = new double[imax_in];
		y = new double[imax_in];
		for(int i=0;i<imax;i++){
			// Example with imax 3 on x from 0 to 2: nodes at 0, 1, 2.
			x[i]=ld_in.x1+ (ld_in.x2 - ld_in.x1)*i/(imax-1);
			y[i]=ld_in.y1+ (ld_in.y2 - ld_in.y1)*i/(imax-1);
		}	
	}
	public boolean calcNodesHypertan(int imax_in, lineData ld_in, double ds1, double ds2){	//	ds1 and ds2: spacing at the start and end of the line
		if(imax_in<2) return false;
		imax = imax_in;		
		if(geomOp==null)	geomOp= new GeometryOperation();
		double length = Math.sqrt(Math.pow(ld_in.x2 - ld_in.x1,2) + Math.pow(ld_in.y2 - ld_in.y1,2));
		// When the two end spacings alone reach the length there is no room for stretching, so
		// nodes are spaced evenly and false is returned.
		if(ds1+ds2 >= length){
			calcNodesEven(imax_in, ld_in);
			return false;
		}
		x = new double[imax_in];
		y = new double[imax_in];

		// The defining curve is just the two endpoints, so the Vinokur distribution runs along a
		// straight segment.
		int nmax=2, imax_db=2;
		double dbx[][] = new double[imax_db][2];
		double sout[][]= new double[imax_in][2];
		
		//	Local dbx setting
        for(int i=0;i<imax_db;i++){
        	dbx[i][0] = ld_in.x1 + (ld_in.x2 - ld_in.x1)*(((double)i)/(imax_db - 1));
        	dbx[i][1] = ld_in.y1 + (ld_in.y2 - ld_in.y1)*(((double)i)/(imax_db - 1));
        }

		boolean input_accepted = geomOp.gimmeVinokurDist(nmax, imax_db, dbx, imax_in, sout, ds1, ds2);

        for (int i = 0; i < imax; i ++) {	//	From Vinokur
        	x[i] = sout[i][0] ;
        	y[i] = sout[i][1] ;
        }		
        return input_accepted;
	}
	//	Geometric growth from one end; regularDirection selects whether the first spacing ds is at the start or the end
	public void calcNodesExponentialStretch(int imax_in, lineData ld_in, 
			double ds, boolean regularDirection
			){
		if(imax_in<2) return;
		imax = imax_in;		
		if(geomOp==null)	geomOp= new GeometryOperation();
		double length = Math.sqrt(Math.pow(ld_in.x2 - ld_in.x1,2) + Math.pow(ld_in.y2 - ld_in.y1,2));
		// Also returns an even distribution when ds is at least the whole length.
		if( ds>= length){	//	Spacing too large: fall back to even distribution
			calcNodesEven(imax_in, ld_in);
			return;
		}
			double growthRatio = geomOp.expoStretchRatio(ds,length,imax-1);
			x = new double[imax_in];
			y = new double[imax_in];
		
			if(regularDirection == true){
				for (int i = 0; i < imax; i ++) {
					double lengthRatio;
					// The endpoints are pinned exactly, so rounding in the stretch formula cannot
					// move them.
					if(i==0)	lengthRatio = 0.0;
					else if(i==imax-1)	lengthRatio = 1.0;
					else lengthRatio = geomOp.expoStretchDistance(ds,growthRatio,i)/length;
		        	x[i] = ld_in.x1 + (ld_in.x2-ld_in.x1)*lengthRatio;
		        	y[i] = ld_in.y1 +(ld_in.y2-ld_in.y1)*lengthRatio;
				}			
			}
			else{
				for (int i = 0; i < imax; i ++) {
					double lengthRatio;
					if(i==0)	lengthRatio = 0.0;
					else if(i==imax-1)	lengthRatio = 1.0;
					else lengthRatio = 1.0 - geomOp.expoStretchDistance(ds,growthRatio,imax-1 - i) / length;
		        	x[i] = ld_in.x1 +(ld_in.x2-ld_in.x1)*lengthRatio;
		        	y[i] = ld_in.y1 +(ld_in.y2-ld_in.y1)*lengthRatio;
				}			
			}
	}
}
