/*
 * Reads the header of a mesh result file and sizes the containers that the data will later be
 * loaded into; no data values are stored. Each reader opens the file with a StreamTokenizer that
 * lowers words and reports line ends. It scans the tokens to find the zone count, the grid or node
 * and element sizes and the variable count. It then builds a fresh MultiZone with one MeshData or
 * UnstructuredData per zone, and the structured readers also build a single MeshData sized from
 * zone 0. Every reader replaces md and mzd, so only the last call's results remain in the fields
 * for the caller to read.
 */
package result;

import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class HeaderDataLoader {
	FileReader rd;
	StreamTokenizer st;
	/**
	 * Single-zone mesh, replaced on each call; the structured readers size it from zone 0, while
	 * TecplotUnstructured leaves it unsized.
	 */
	MeshData md;
	DataLoader dl;
	/**
	 * Per-zone result, replaced on each call: zone and variable counts, dimension, per-variable
	 * extrema arrays and the zone containers.
	 */
	MultiZone mzd;

	/**
	 * Spatial dimension 1 to 3, taken from the last of x, y or z in a Tecplot variable list;
	 * TecplotUnstructured does not reset it, so a file without a variable list keeps the previous
	 * value.
	 */
	int detDimension=0;
	/**
	 * Per-zone grid sizes, where index m holds zone m; they are lengthened to countZone whenever a
	 * zone's sizes become known.
	 */
	int[] imaxm,jmaxm,kmaxm;
	/**
	 * Scratch copies of the first countZone-1 entries, used while the per-zone arrays are
	 * lengthened; they are only reallocated when countZone exceeds 1.
	 */
	int[] imaxtmp,jmaxtmp,kmaxtmp;
	/**
	 * Sizes of the zone being read; after a structured reader finishes they hold zone 0's sizes,
	 * while TecplotUnstructured leaves them unchanged.
	 */
	int imax,jmax,kmax,nmax;
	/**
	 * charCount counts the ordinary single-character tokens seen by Predetermined.
	 */
	int charCount,data_format;

	/**
	 * Per-zone node and element counts for unstructured zones, lengthened in the same way as the
	 * structured size arrays.
	 */
	int[] nnodem,nelmtm;
	int[] nnodetmp,nelmttmp;


  public HeaderDataLoader(){

  }

/**
 * Read Header File Pre-Determined Grid
 */
public void Predetermined(String filePath){
	// Expects the first word starting with z to carry imax right after the z, followed by the
	// numbers jmax, kmax and nmax; scanning stops at the first word starting with d. For example,
	// z10 20 30 5 gives a 10 by 20 by 30 grid with 5 variables. The result is always a single 3-D
	// zone.
	try{
	rd=new FileReader(filePath);
	st=new StreamTokenizer(rd);
	md=new MeshData();
	mzd=new MultiZone();

 	int token=-1;
 	st.eolIsSignificant(true);
	st.lowerCaseMode(true);

	imax=0;
	jmax=0;
	kmax=0;
	int detmax=0;
	int count=0;
	int detRead=0;
	String word=" ";
	int countLine=0;
	charCount=0;

	while ((token=st.nextToken()) != -1) {
		switch(token){

		case StreamTokenizer.TT_WORD:
		word = st.sval;

		// A lone z is skipped, so the suffix is never empty. Any other word starting with z, such
		// as zone, must not appear: its suffix is not an integer, and the NumberFormatException is
		// not caught here.
		int idx=word.indexOf("z");
		if(idx==0 && word.length()!=1){
			imax=Integer.valueOf(word.substring(idx+1));
			detmax=1;
			count++;
			idx=-1;
		}
		else if(word.indexOf("d")==0){
			detRead=1;
		}
		countLine++;
		break;

		case StreamTokenizer.TT_NUMBER:
		// The three following numbers land in jmax, kmax and nmax only when no number comes before
		// the z word; one earlier number shifts them by one place, so jmax stays 0.
		if(detmax==0){
			count++;
		}
		else{
			if(count==1 && detmax!=0){
				jmax=(int)st.nval;
				count++;
			}
			else if(count==2 && detmax!=0){
				kmax=(int)st.nval;
				count++;
			}
			else if(count==3 && detmax!=0){
				nmax=(int)st.nval;
				count++;
				detmax=0;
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
		// Reading stops right after a word starting with d, so the grid data that follows is never
		// tokenized.
		if(detRead==1)break;
	}
	// Only one zone is supported, and the sizes found above become zone 0.
	int countZone=1;

	// Refine Mesh Size
	imaxm=new int[countZone];
	jmaxm=new int[countZone];
	kmaxm=new int[countZone];

	imaxm[0]=imax;
	jmaxm[0]=jmax;
	kmaxm[0]=kmax;

	mzd.numOfZones=countZone;
	mzd.numOfVariables=nmax;
	// The dimension is fixed at 3 whatever sizes were read.
	mzd.dataDimension=3;

	mzd.mzdataMax=new double[nmax];
	mzd.mzdataMin=new double[nmax];

	mzd.md=new MeshData[countZone];
	System.out.println("Multi Zone: zone="+countZone+"\n");
	for(int m=0;m<countZone;m++){
		mzd.md[m]=new MeshData();
		mzd.md[m].imax=imaxm[m];
		mzd.md[m].jmax=jmaxm[m];
		mzd.md[m].kmax=kmaxm[m];
		mzd.md[m].nmax=nmax;
		// One row per variable, each a flat array of imax*jmax*kmax points; a zero size gives
		// empty rows.
		mzd.md[m].dataValue=new double[nmax][imaxm[m]*jmaxm[m]*kmaxm[m]];
		mzd.md[m].dataBlanking=new int[imaxm[m]*jmaxm[m]*kmaxm[m]];
		mzd.md[m].dataMax=new double[nmax];
		mzd.md[m].dataMin=new double[nmax];
	}

	md.imax=imax;
	md.jmax=jmax;
	md.kmax=kmax;
	md.nmax=nmax;
	md.dataValue	= new double[md.nmax][md.imax*md.jmax*md.kmax];
	md.dataBlanking	= new int[md.imax*md.jmax*md.kmax];

	}catch(IOException e){
	e.printStackTrace();
	}finally{
	// Exceptions from close are ignored, including the one raised when opening failed on a first
	// call and rd is still null.
	try{
	rd.close();
	}catch(Exception e){}
      }
}

/**
 * Read Header File Tecplot Format
 */
public void Tecplot(String filePath){
	// Scans an ASCII Tecplot file to count zones and variables and to find each zone's i, j and k
	// sizes and the spatial dimension. Word tokens set the keyword context, and number tokens are
	// read against the last word seen. For 1-D data, the point count of each zone is derived by
	// counting the numbers in that zone's data.
	try{
	rd=new FileReader(filePath);
	st=new StreamTokenizer(rd);
	md=new MeshData();
	mzd=new MultiZone();

	st.eolIsSignificant(true);
	st.lowerCaseMode(true);

	boolean startZone=false;
	boolean one_D_Data_one_Zone_done = false;
        imaxm=new int[5];
        jmaxm=new int[5];
        kmaxm=new int[5];
	// Starts at 1, so a variable list without x, y or z still gives 1-D data.
	detDimension = 1;
	imax=0;
	jmax=0;
	kmax=1;
	nmax=0;
	int countZone=0;
	int detZone=0;
	int countLine=0;
	int countNumberData = 0;
	// Number counts of finished zones: slot z-2 is filled when zone z starts, and the last zone's
	// count stays in countNumberData.
	int[] countNumberDataZone=new int[1];
	boolean detVariables=false;
	int outWhile = 0;
	String word=" ";
        int countCell = 0;

	double num=0;
	boolean i_found =false;
	boolean j_found =false;
	boolean k_found =false;
	while (true){
	int token=-1;
        if( (token=st.nextToken()) == -1) break;
        switch(token) {
	case StreamTokenizer.TT_NUMBER:
		{
			num=st.nval;
			countNumberData++;

			// Looks ahead one token to merge an exponent that the tokenizer split off. With the
			// default syntax, 2.5e-3 arrives as the number 2.5 and the word e-3. 2.5e+3 arrives as
			// 2.5, the word e, the character + and the number 3, because + is not a number
			// character.
			int token_follower = st.nextToken();
			if(token_follower == StreamTokenizer.TT_WORD ) {
				String word_follower	= " ";
				word_follower = st.sval;
				if( word_follower.indexOf("e-") != -1 ||
				    word_follower.indexOf("d-") != -1 ) {
					// substring(1) drops the letter, so e-3 gives the exponent -3 and 2.5 becomes
					// 0.0025.
					num *= Math.pow( 10, Integer.valueOf(word_follower.substring(1)).intValue());
				} else if( word_follower.indexOf("e+") != -1 ||
				    word_follower.indexOf("d+") != -1 ) {
					num *= Math.pow( 10, Integer.valueOf(word_follower.substring(1)).intValue());
				} else if( word_follower.equalsIgnoreCase("e") || word_follower.equalsIgnoreCase("d") ) {
					// Consumes the sign and the exponent digits so they are not counted as data
					// values; the tokens 2.5, e, + and 3 give 2500.
					st.nextToken();
					st.nextToken();
					num *= Math.pow( 10, st.nval);
				} else {
					// Any other word goes back to the stream so that the TT_WORD case sees it
					// next.
					st.pushBack();				
				}
			} else {
				st.pushBack();
			}

                        if( detDimension == 1) { countCell++; }
			// Numbers are taken as sizes only inside a zone header, that is, after a zone word and
			// before point or block. The preceding word names the size; = is an ordinary character
			// and leaves word unchanged.
			if( detZone == 0 && startZone == true ) {
			if( i_found == false && word.equals("i")) {
                                imax = (int)num;
	                        i_found = true ;
                                // Restarts the count so that the data numbers counted later
                                // exclude the header's size numbers.
                                countNumberData = 0;
                                // Refine Mesh Size
                                if(countZone>1){
                                imaxtmp=new int[countZone-1];
                                jmaxtmp=new int[countZone-1];
                                kmaxtmp=new int[countZone-1];
                                }
                                // Lengthens the per-zone arrays to countZone by copying earlier
                                // zones through the tmp arrays, then writes the current sizes into
                                // the last slot; with countZone 1 nothing is copied.
                                for(int mtmp=0;mtmp<countZone-1;mtmp++){
                                imaxtmp[mtmp]=imaxm[mtmp];
                                jmaxtmp[mtmp]=jmaxm[mtmp];
                                kmaxtmp[mtmp]=kmaxm[mtmp];
                        	}
				imaxm = new int[countZone];
				jmaxm = new int[countZone];
				kmaxm = new int[countZone];
                                for(int mtmp=0;mtmp<countZone-1;mtmp++){
                                imaxm[mtmp]=imaxtmp[mtmp];
                                jmaxm[mtmp]=jmaxtmp[mtmp];
                                kmaxm[mtmp]=kmaxtmp[mtmp];
                                }
                                imaxm[countZone-1]=imax;
                                jmaxm[countZone-1]=jmax;
                                kmaxm[countZone-1]=kmax;

			} else if( j_found == false && word.equals("j")) {
				jmax = (int)num;
                                j_found = true ;
                                countNumberData = 0;
                                // Refine Mesh Size
                                if(countZone>1){
                                imaxtmp=new int[countZone-1];
                                jmaxtmp=new int[countZone-1];
                                kmaxtmp=new int[countZone-1];
                                }
                                for(int mtmp=0;mtmp<countZone-1;mtmp++){
                                imaxtmp[mtmp]=imaxm[mtmp];
                                jmaxtmp[mtmp]=jmaxm[mtmp];
                                kmaxtmp[mtmp]=kmaxm[mtmp];
                                }
				imaxm = new int[countZone];
				jmaxm = new int[countZone];
				kmaxm = new int[countZone];
                                for(int mtmp=0;mtmp<countZone-1;mtmp++){
                                imaxm[mtmp]=imaxtmp[mtmp];
                                jmaxm[mtmp]=jmaxtmp[mtmp];
                                kmaxm[mtmp]=kmaxtmp[mtmp];
                                }
                                imaxm[countZone-1]=imax;
                                jmaxm[countZone-1]=jmax;
                                kmaxm[countZone-1]=kmax;

			} else if( k_found == false && word.equals("k")) {
			// Any k size marks the data as 3-D in mzd, even a k of 1.
			mzd.on_3D=true;
                        kmax = (int)st.nval;
	                        k_found = true ;
                                countNumberData = 0;
                                // Refine Mesh Size
                                if(countZone>1){
                                imaxtmp=new int[countZone-1];
                                jmaxtmp=new int[countZone-1];
                                kmaxtmp=new int[countZone-1];
                                }
                                for(int mtmp=0;mtmp<countZone-1;mtmp++){
                                imaxtmp[mtmp]=imaxm[mtmp];
                                jmaxtmp[mtmp]=jmaxm[mtmp];
                                kmaxtmp[mtmp]=kmaxm[mtmp];
                                }
				imaxm = new int[countZone];
				jmaxm = new int[countZone];
				kmaxm = new int[countZone];
                                for(int mtmp=0;mtmp<countZone-1;mtmp++){
                                imaxm[mtmp]=imaxtmp[mtmp];
                                jmaxm[mtmp]=jmaxtmp[mtmp];
                                kmaxm[mtmp]=kmaxtmp[mtmp];
                                }
                                imaxm[countZone-1]=imax;
                                jmaxm[countZone-1]=jmax;
                                kmaxm[countZone-1]=kmax;
			}
                        } 
			break;

		}
	case StreamTokenizer.TT_WORD:
        case '"':
		{
                // For a quoted string the tokenizer returns the text without quotes and does not
                // lower it, which is why upper-case names are also checked below.
                word = st.sval;
		if(word.equals("zone")){
			// From zone 2 onward, the previous zone's number count is appended before the counters
			// reset. For example, on the third zone word the array grows to 2 and slot 1 takes the
			// second zone's count.
			countZone++;
    			 if( countZone > 1 ) {
 				  int cNDZ_tmp[] = new int[countZone-1];

				for( int iz=0; iz<countZone-2; iz++ ) { cNDZ_tmp[iz] = countNumberDataZone[iz]; }
				countNumberDataZone = new int[countZone-1];
				for( int iz=0; iz<countZone-2; iz++ ) { countNumberDataZone[iz] = cNDZ_tmp[iz]; }
				countNumberDataZone[countZone-2]=countNumberData;
				}
			detZone=0;
			mzd.nonZone=true;
			startZone=true;
			detVariables=false;
			i_found =false;
        		j_found =false;
			k_found =false;
			// Sizes default to 1, so a zone header that omits j or k yields a flat zone.
			imax=1; jmax=1; kmax=1;
			countNumberData = 0;
		}

		if(word.equals("variables")){
			detVariables =true;
			mzd.nonVariables=true;
			countNumberData = 0;
			break;
		}

		// Each word after variables and before the first zone counts as one variable. The zone
		// check above has already raised countZone, so the word zone itself is not counted. For
		// the variables x y u v, nmax is 4 and detDimension is 2.
		if(detVariables==true && countZone==0){
			nmax++;

			if(word.equals("x")||word.equals("X")){			
			detDimension=1;
                                if(word.equals("error")){
                                        countZone=0;  
                                }

			break;
			}

			if(word.equals("y")||word.equals("Y")){
			detDimension=2;
			break;
			}

			if(word.equals("z")||word.equals("Z")){
			detDimension=3;
			}
			break;
		}


                // A data format keyword ends the zone header. The zone's sizes are stored, the
                // count restarts for the data, and detZone keeps later numbers from being read as
                // sizes until the next zone.
                if(word.equals("point")||word.equals("block")){
		countCell=0;
		mzd.nonDataFormat=true; countNumberData = 0; startZone=false;
   		 if(countZone>1){
   		 imaxtmp=new int[countZone-1];
   		 jmaxtmp=new int[countZone-1];
   		 kmaxtmp=new int[countZone-1];
   		 }
   		 for(int mtmp=0;mtmp<countZone-1;mtmp++){
   		 imaxtmp[mtmp]=imaxm[mtmp];
   		 jmaxtmp[mtmp]=jmaxm[mtmp];
   		 kmaxtmp[mtmp]=kmaxm[mtmp];
   		 }

   		 imaxm=new int[countZone];
   		 jmaxm=new int[countZone];
   		 kmaxm=new int[countZone];

   		 for(int mtmp=0;mtmp<countZone-1;mtmp++){
   		 imaxm[mtmp]=imaxtmp[mtmp];
   		 jmaxm[mtmp]=jmaxtmp[mtmp];
   		 kmaxm[mtmp]=kmaxtmp[mtmp];
   		 }

   		 imaxm[countZone-1]=imax;
   		 jmaxm[countZone-1]=jmax;
   		 kmaxm[countZone-1]=kmax;

		detZone=1;
		startZone=false;
		countLine=0;
		break;
		}

		break;

		}
	case StreamTokenizer.TT_EOL:
            	countLine++;
		break;
	case StreamTokenizer.TT_EOF:
		outWhile=1;
                if(mzd.nonDataFormat==false){
   		 if(countZone>1){
   		 imaxtmp=new int[countZone-1];
   		 jmaxtmp=new int[countZone-1];
   		 kmaxtmp=new int[countZone-1];
   		 }
   		 for(int mtmp=0;mtmp<countZone-1;mtmp++){
   		 imaxtmp[mtmp]=imaxm[mtmp];
   		 jmaxtmp[mtmp]=jmaxm[mtmp];
   		 kmaxtmp[mtmp]=kmaxm[mtmp];
   		 }

   		 imaxm=new int[countZone];
   		 jmaxm=new int[countZone];
   		 kmaxm=new int[countZone];

   		 for(int mtmp=0;mtmp<countZone-1;mtmp++){
   		 imaxm[mtmp]=imaxtmp[mtmp];
   		 jmaxm[mtmp]=jmaxtmp[mtmp];
   		 kmaxm[mtmp]=kmaxtmp[mtmp];
   		 }
   		 imaxm[countZone-1]=imax;
   		 jmaxm[countZone-1]=jmax;
   		 kmaxm[countZone-1]=kmax;

		  detZone=1;
		  startZone=false;
		  countLine=0;
		  }

		break;
	default:
		break;
	}
       if(one_D_Data_one_Zone_done == true || outWhile == 1) break;
	} // while

	// These checks use the sizes of the last zone read. A k of 1 drops 3-D to 2-D and creates a
	// MessageBox saying the z data is ignored; a j of 1 then drops 2-D or 3-D to 1-D.
	if (kmax < 2 && detDimension == 3) { 
		detDimension = 2 ;
		new MessageBox("Z-Data found", "Z-DATA WILL BE IGNORED");
	}
	if (jmax < 2 && detDimension > 1) detDimension = 1;

       // Refine Mesh Size
        mzd.numOfZones=countZone;
        mzd.numOfVariables=nmax;
        mzd.dataDimension=detDimension;

        mzd.mzdataMax=new double[nmax];
        mzd.mzdataMin=new double[nmax];
        System.out.println("DIMENSION= "+detDimension);
	// For 1-D data the point count comes from the data itself: each zone's number count divided by
	// nmax, so 200 numbers with 2 variables give imax 100. At least one zone and an nmax above 0
	// are required, or the index countZone-1 is negative or the division fails.
	if( detDimension == 1) {
		imaxm = new int[countZone];
		jmaxm = new int[countZone];
		kmaxm = new int[countZone];
		for(int m=0; m<countZone-1; m++) {
		imaxm[m]=countNumberDataZone[m] / nmax; jmaxm[m]=1; kmaxm[m]=1;
		}
		imaxm[countZone-1]=countNumberData / nmax;
		jmaxm[countZone-1]=1; kmaxm[countZone-1]=1;
		imax=imaxm[0]; jmax=jmaxm[0]; kmax=kmaxm[0];
	}
        // Each zone gets one value row per variable, sized by its own point count, plus
        // per-variable max and min arrays.
        mzd.md=new MeshData[countZone];
	for(int m=0;m<countZone;m++){
		mzd.md[m]=new MeshData();
		mzd.md[m].detDimension=detDimension;
		mzd.md[m].imax=imaxm[m];
		mzd.md[m].jmax=jmaxm[m];
		mzd.md[m].kmax=kmaxm[m];
		mzd.md[m].nmax=nmax;
		mzd.md[m].dataValue=new double[nmax][imaxm[m]*jmaxm[m]*kmaxm[m]];
		mzd.md[m].dataBlanking=new int[imaxm[m]*jmaxm[m]*kmaxm[m]];
		mzd.md[m].dataMax=new double[nmax];
		mzd.md[m].dataMin=new double[nmax];
	}

	// The single-zone fields and md take zone 0's sizes; in 2-D, md gets one value row more than
	// nmax.
	imax=imaxm[0]; jmax=jmaxm[0]; kmax=kmaxm[0];
	
	md.imax=imax;
	md.jmax=jmax;
	md.kmax=kmax;
	md.nmax=nmax;
	if( detDimension == 1 ){
		md.dataValue	= new double[md.nmax][md.imax*md.jmax*md.kmax];
		md.dataBlanking	= new int[md.imax*md.jmax*md.kmax];
	}
	else if( detDimension == 2 ) {
		md.dataValue	= new double[md.nmax+1][md.imax*md.jmax*md.kmax];
		md.dataBlanking	= new int[md.imax*md.jmax*md.kmax];
	}
	else if( detDimension == 3 ) {
		md.dataValue	= new double[md.nmax][md.imax*md.jmax*md.kmax];
		md.dataBlanking	= new int[md.imax*md.jmax*md.kmax];
	}



	}catch(IOException e){
	e.printStackTrace();
	}finally{
	try{
	rd.close();
	}catch(Exception e){}
      }
}

/**
 * Read Header File Unstructured Tecplot Format
 */
public void TecplotUnstructured(String filePath){
	// Scans an ASCII Tecplot finite-element file to count zones and variables and to read each
	// zone's node count n, element count e and element type. The zone containers are built once
	// the tokenizer reaches the end of the file.
	try{
	rd=new FileReader(filePath);
	st=new StreamTokenizer(rd);
	md=new MeshData();
	mzd=new MultiZone();

 	int token=-1;
	st.eolIsSignificant(true);
	st.lowerCaseMode(true);

	boolean startZone=false;
	nnodem=new int[1];
	nelmtm=new int[1];
	int nnode=0;
	int nelmt=0;
	// Nodes per element, set by the element-type keyword; one value serves every zone, so the last
	// keyword read applies to all of them.
	int cellType=3;
	// This local hides the nmax field, so the variable count reaches mzd and the zones but the
	// field is not updated.
	int nmax=0;
	int countZone=0;
	int detZone=0;
	int countLine=0;

	boolean detVariables=false;
	int outWhile = 0;
	String word=" ";
        int countCell = 0;

	double num=0;
	boolean n_found =false;
	boolean e_found =false;
	while (true){
	// At end of file, one UnstructuredData is built per zone from the recorded counts. Each has
	// nmax value rows of nnode entries and cellType index rows of nelmt entries.
	if( (token=st.nextToken()) == -1) {
               // Refine Mesh Size
                mzd.numOfUZones=countZone;
                mzd.numOfVariables=nmax;
                mzd.dataDimension=detDimension;

                mzd.mzdataMax=new double[nmax];
                mzd.mzdataMin=new double[nmax];
		mzd.ud=new UnstructuredData[countZone];

		for(int m=0;m<countZone;m++){
			mzd.ud[m]=new UnstructuredData();
			mzd.ud[m].detDimension=detDimension;
			mzd.ud[m].nnode=nnodem[m];
			mzd.ud[m].nelmt=nelmtm[m];
			mzd.ud[m].nmax=nmax;
			mzd.ud[m].cellType=cellType;
			mzd.ud[m].nodeValue=new double[nmax][nnodem[m]];
			mzd.ud[m].nodeIndex=new int[cellType][nelmtm[m]];
			mzd.ud[m].dataBlanking=new int[nelmtm[m]];
			mzd.ud[m].dataMax=new double[nmax];
			mzd.ud[m].dataMin=new double[nmax];
		}
        	break;
		}

        	switch(token) {

		case StreamTokenizer.TT_NUMBER:
			if(detDimension==1){ countCell++; }
			// Only numbers inside a zone header, before the element-type keyword, are sizes: n=
			// gives the node count and e= the element count.
			if(detZone==0){
			num=st.nval;
			if(startZone==true){
				if(n_found==false && word.equals("n")){
					nnode=(int)num;
					n_found=true;
					break;
				}
				// The zone's counts are stored when e is read and again when the element type is
				// read. A header with n and e in either order before the type therefore ends with
				// both stored.
				if(e_found==false && word.equals("e")){
					nelmt=(int)num;
					e_found=true;
       		 			if(countZone>1){
       		 			nnodetmp=new int[countZone-1];
       		 			nelmttmp=new int[countZone-1];
       		 			}
       		 			for(int mtmp=0;mtmp<countZone-1;mtmp++){
       		 			nnodetmp[mtmp]=nnodem[mtmp];
       		 			nelmttmp[mtmp]=nelmtm[mtmp];
       		 			}

       		 			nnodem=new int[countZone];
       		 			nelmtm=new int[countZone];

       		 			for(int mtmp=0;mtmp<countZone-1;mtmp++){
       		 			nnodem[mtmp]=nnodetmp[mtmp];
       		 			nelmtm[mtmp]=nelmttmp[mtmp];
       		 			}

       		 			nnodem[countZone-1]=nnode;
       		 			nelmtm[countZone-1]=nelmt;
       					break;
				}
       			}
			}

			break;
		case StreamTokenizer.TT_WORD:
        	case '"':
                word = st.sval;

			// Clearing detVariables here, before the variable check, keeps the word zone out of
			// the variable count; nnode and nelmt default to 1 for the new zone.
			if(word.equals("zone")){detVariables=false; startZone=true;
			nnode=1;
			nelmt=1;
        		}

			if(word.equals("variables")){
				detVariables =true;
				mzd.nonVariables=true;
				break;
			}
	
			if(detVariables==true && countZone==0){
				nmax++;

				if(word.equals("x")){			
			   	detDimension=1;
                                if(word.equals("error")){
                                  	countZone=0;  
                                }
				break;
				}

				if(word.equals("y")||word.equals("\"y\"")){
				detDimension=2;
				break;
				}

				if(word.equals("z")){
				detDimension=3;
				}
				break;
			}

			if(word.equals("zone")){
				countZone++;
				detZone=0;
				mzd.nonZone=true;
				startZone=true;
				n_found =false;
				e_found =false;
        		}

	
			// fetriangle gives 3 nodes per element, the quadrilateral forms give 4 and the brick
			// forms give 8; plain triangle keeps the current value, which starts at 3.
			if(word.equals("fetriangle")||word.equals("triangle")
			   ||word.equals("fequadrilateral")||word.equals("febrick")
			   ||word.equals("quadrilateral")||word.equals("brick")){
			countCell=0;
			mzd.nonDataFormat=true;
			if(word.equals("fetriangle")){
				cellType=3;
			}
			else if(word.equals("fequadrilateral")||word.equals("quadrilateral")){
				cellType=4;
			}
			else if(word.equals("febrick")||word.equals("brick")){
				cellType=8;
			}
			startZone=false;
		// Stores this zone's counts in the last slot after lengthening the arrays to countZone.
		if(countZone>1){
		nnodetmp=new int[countZone-1];
		nelmttmp=new int[countZone-1];
		}
		for(int mtmp=0;mtmp<countZone-1;mtmp++){
		nnodetmp[mtmp]=nnodem[mtmp];
		nelmttmp[mtmp]=nelmtm[mtmp];
		}

		nnodem=new int[countZone];
		nelmtm=new int[countZone];

		for(int mtmp=0;mtmp<countZone-1;mtmp++){
		nnodem[mtmp]=nnodetmp[mtmp];
		nelmtm[mtmp]=nelmttmp[mtmp];
		}

		nnodem[countZone-1]=nnode;
		nelmtm[countZone-1]=nelmt;

			// detZone 1 keeps node data numbers from being taken as sizes until the next zone
			// word.
			detZone=1;
			startZone=false;
			countLine=0;

			break;
			}
		break;

	case StreamTokenizer.TT_EOL:
		countLine++;
		break;
	case StreamTokenizer.TT_EOF:
		outWhile=1;
		System.out.println("nnode="+nnode+" nelmt="+nelmt);
                if(mzd.nonDataFormat==false){
       		 if(countZone>1){
       		 nnodetmp=new int[countZone-1];
       		 nelmttmp=new int[countZone-1];
       		 }
       		 for(int mtmp=0;mtmp<countZone-1;mtmp++){
       		 nnodetmp[mtmp]=nnodem[mtmp];
       		 nelmttmp[mtmp]=nelmtm[mtmp];
       		 }

       		 nnodem=new int[countZone];
       		 nelmtm=new int[countZone];

       		 for(int mtmp=0;mtmp<countZone-1;mtmp++){
       		 nnodem[mtmp]=nnodetmp[mtmp];
       		 nelmtm[mtmp]=nelmttmp[mtmp];
       		 }

       		 nnodem[countZone-1]=nnode;
       		 nelmtm[countZone-1]=nelmt;

			detZone=1;
			startZone=false;
			countLine=0;
                	}
		break;
	default:
		break;
	}
       if(outWhile == 1) break;
	} // while

}catch(IOException e){
e.printStackTrace();
} finally {
      	try{
        	rd.close();
         }catch(Exception e){}
      }
}


/**
 * Lengthens copies of the given per-zone size arrays to countZone, with imax, jmax and kmax in the
 * last slot. The lengthened arrays are assigned to the parameters, so they stay inside this method
 * and the caller's arrays keep their length; the visible effects are the tmp fields and a printed
 * line. countZone must be at least 1, and the given arrays must hold countZone-1 entries.
 */
public void TecplotAssignMax(int imax,int jmax,int kmax,int[] imaxm,int[]  jmaxm,int[] kmaxm,int countZone){

                if(countZone>1){
                imaxtmp=new int[countZone-1];
                jmaxtmp=new int[countZone-1];
                kmaxtmp=new int[countZone-1];
                }
                for(int mtmp=0;mtmp<countZone-1;mtmp++){
                imaxtmp[mtmp]=imaxm[mtmp];
                jmaxtmp[mtmp]=jmaxm[mtmp];
                kmaxtmp[mtmp]=kmaxm[mtmp];
                }

                imaxm=new int[countZone];
                jmaxm=new int[countZone];
                kmaxm=new int[countZone];

                for(int mtmp=0;mtmp<countZone-1;mtmp++){
                imaxm[mtmp]=imaxtmp[mtmp];
                jmaxm[mtmp]=jmaxtmp[mtmp];
                kmaxm[mtmp]=kmaxtmp[mtmp];
                }
                imaxm[countZone-1]=imax;
                jmaxm[countZone-1]=jmax;
                kmaxm[countZone-1]=kmax;
System.out.println("Assign: imax="+imax+" jmax="+jmax+" kmax="+kmax);

}


/**
 * Read Mesh Plot3D Data File ASCII Format
 */
public void Plot3D_Mesh(String filePath){
	// Reads only the size header of an ASCII Plot3D grid file. Numbers on the first line are taken
	// as the block count, and the first three numbers on the second line as imax, jmax and kmax.
	// The block count is then replaced by 1, so only one 3-D zone with three values per point is
	// sized.
	try{
	rd=new FileReader(filePath);
	st=new StreamTokenizer(rd);
	md=new MeshData();
	mzd=new MultiZone();

 	int token=-1;
	st.eolIsSignificant(true);
	st.lowerCaseMode(true);

	int countLine=0;

	int count=0;
	imaxm=new int[5];
	jmaxm=new int[5];
	kmaxm=new int[5];
	imax=0;
	jmax=0;
	kmax=0;
	nmax=3;
	int countZone=0;

	while ((token=st.nextToken()) != -1) {
		switch(token){
			case StreamTokenizer.TT_NUMBER:
			if(countLine==0){
				// Each number on the first line overwrites countZone, so the last one wins.
				countZone=(int)st.nval;
			}
			if(countLine==1){
				// count picks up the first three numbers on the second line in order; any further
				// numbers on that line are ignored.
				if(count==0){imax=(int)st.nval;count++;}
				else if(count==1){jmax=(int)st.nval;count++;}
				else if(count==2){kmax=(int)st.nval;count++;}
			}

			break;

                case StreamTokenizer.TT_EOL:
                // This break leaves only the switch, so countLine stays at 3 while the loop
                // tokenizes the rest of the file; numbers after the second line never change the
                // sizes.
                if(countLine==3)break;
		count=0;
		countLine++;
                break;

		default:
		break;
		}
	}
	detDimension=3;
	countZone=1;

	// Refine Mesh Size

	if(countZone>1){
    	imaxtmp=new int[countZone-1];
    	jmaxtmp=new int[countZone-1];
    	kmaxtmp=new int[countZone-1];
    	}

    	// With countZone fixed at 1, the copy loops run zero times and the arrays become single
    	// slots holding the sizes read.
    	for(int mtmp=0;mtmp<countZone-1;mtmp++){
    	imaxtmp[mtmp]=imaxm[mtmp];
    	jmaxtmp[mtmp]=jmaxm[mtmp];
    	kmaxtmp[mtmp]=kmaxm[mtmp];
    	}

    	imaxm=new int[countZone];
    	jmaxm=new int[countZone];
    	kmaxm=new int[countZone];

    	for(int mtmp=0;mtmp<countZone-1;mtmp++){
    	imaxm[mtmp]=imaxtmp[mtmp];
    	jmaxm[mtmp]=jmaxtmp[mtmp];
    	kmaxm[mtmp]=kmaxtmp[mtmp];
    	}

    	imaxm[countZone-1]=imax;
    	jmaxm[countZone-1]=jmax;
    	kmaxm[countZone-1]=kmax;


	mzd.numOfZones=countZone;
	mzd.numOfVariables=nmax;
	mzd.dataDimension=detDimension;

	mzd.mzdataMax=new double[nmax];
	mzd.mzdataMin=new double[nmax];

	if(detDimension==1){
		imaxm[0]=countLine-1;imax=countLine-1;
		jmaxm[0]=1;jmax=1;
		kmaxm[0]=1;kmax=1;
	}

	// Zone 0 gets 3 value rows of imax*jmax*kmax points; for example, a 10 by 20 by 5 grid gives
	// rows of 1000.
	mzd.md=new MeshData[countZone];
	for(int m=0;m<countZone;m++){
		mzd.md[m]=new MeshData();
		mzd.md[m].detDimension=detDimension;
		mzd.md[m].imax=imaxm[m];
		mzd.md[m].jmax=jmaxm[m];
		mzd.md[m].kmax=kmaxm[m];
		mzd.md[m].nmax=nmax;
		mzd.md[m].dataValue=new double[nmax][imaxm[m]*jmaxm[m]*kmaxm[m]];
		mzd.md[m].dataBlanking=new int[imaxm[m]*jmaxm[m]*kmaxm[m]];
		mzd.md[m].dataMax=new double[nmax];
		mzd.md[m].dataMin=new double[nmax];
	}

	// The single-zone fields and md repeat zone 0's sizes; with detDimension at 3, md gets nmax
	// value rows.
	imax=imaxm[0]; jmax=jmaxm[0]; kmax=kmaxm[0];
	
	md.imax=imax;
	md.jmax=jmax;
	md.kmax=kmax;
	md.nmax=nmax;
	if( detDimension == 1 ){
		md.dataValue	= new double[md.nmax][md.imax*md.jmax*md.kmax];
		md.dataBlanking	= new int[md.imax*md.jmax*md.kmax];
	}
	else if( detDimension == 2 ) {
		md.dataValue	= new double[md.nmax+1][md.imax*md.jmax*md.kmax];
		md.dataBlanking	= new int[md.imax*md.jmax*md.kmax];
	}
	else if( detDimension == 3 ) {
		md.dataValue	= new double[md.nmax][md.imax*md.jmax*md.kmax];
		md.dataBlanking	= new int[md.imax*md.jmax*md.kmax];
	}


	}catch(IOException e){
	e.printStackTrace();
	}finally{
	try{
	rd.close();
	}catch(Exception e){}
      }
}

}
