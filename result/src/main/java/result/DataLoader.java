/*
 * Reads ASCII grid result files into the zone objects held by mzd, with one method per layout: a
 * line-by-line layout with d-prefixed markers, Tecplot ordered zones in block or point packing,
 * Tecplot finite-element zones (node values followed by cell connectivity), and a Plot3D-style
 * grid. Every method opens the file, drives the shared tokenizer st zone after zone, and at the
 * end hands the collected variable names to mzd.valueComponent. Zone sizes, and for all but
 * Plot3D_Mesh the value arrays, must already be set in mzd before a call. Exponents that the
 * tokenizer splits off a number are rebuilt by looking one token ahead. Progress goes to a
 * ShowProgress window; an IOException is printed and the reader is closed in finally.
 */
package result;

import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
 *
 * <p>Title: DataLoader Class is for Loading Tecplot data file.</p>
 * <p>Description: The methods of reading data are written in this class. </p>
 *
 */
public class DataLoader {
	/**
	 * Variable names found in the file; Predetermined and Plot3D_Mesh rebuild it for each zone,
	 * the Tecplot readers once per call.
	 */
	String[] valueComponent;
	/**
	 * Zone being filled, taken from mzd.md at the start of each zone and written by the
	 * value-storing steps.
	 */
	MeshData md;
	/**
	 * Source of the zone and variable counts and zone arrays, and target of xMin, yMin and
	 * valueComponent; must be assigned before any loader runs.
	 */
	MultiZone mzd;
	FileReader rd;
	/**
	 * One tokenizer spans all zones of a call, so each zone's token loop resumes right after the
	 * token where the previous zone stopped.
	 */
	StreamTokenizer st;
	HeaderDataLoader hdl;
	/**
	 * Tecplot keeps one window for the whole read; the other loaders create and dispose one per
	 * zone.
	 */
	ShowProgress sp;

	/**
	 * Reads zones where the position of a number on its line picks the variable and the line count
	 * picks the point; a word starting with d resets the line count and supplies the first value,
	 * and a word containing end closes the zone. dataValue and dataBlanking of each zone must
	 * already exist.
	 */
	public void Predetermined(String filePath){
		FileReader rd=null;
		try {
           rd = new FileReader(filePath);
           st = new StreamTokenizer(rd);
		   sp=new ShowProgress();
           int m = 0;
           while(true) {
        	   // The zone loop only exits here, after every zone; names from the last zone's pass
        	   // are handed over.
        	   if ( m >= this.mzd.numOfZones)  {
	        	   this.mzd.valueComponent = this.valueComponent;
	        	   break;
        	   }
	           md=this.mzd.md[m];
	           // Total value count of the zone, used only as the progress denominator.
	           int total = md.imax*md.jmax*md.kmax*md.nmax;
	           this.valueComponent = new String[this.mzd.numOfVariables];
	           // Clears nmax rows and sets every blanking entry to 1; dataBlanking must be at
	           // least as long as dataValue[0].
	           for(int n = 0; n < md.nmax; n++) {
	        	   for(int i = 0; i < md.dataValue[0].length; i++) {
	        		   md.dataValue[n][i] = 0.0;
	        		   md.dataBlanking[i]= 1;
	        	   }
		       }
           double num = 0.0;
           int token = -1;
           // Line ends must come back as tokens, because they reset the column counter and advance
           // the row index.
           st.eolIsSignificant(true);
           boolean outWhile = false;
           int count = 0;
           // count is the 1-based column of the last number on the current line, countLine the row
           // index, valueCount the number of non-word, non-number tokens seen.
           int countLine = 0, countCell = 0, valueCount = 0;
           String word = " ", word_follower = " ", pattern = "e+", pattern1 = "d+",pattern2 = "e-",pattern3 = "d-",pattern4 = "e",pattern5 = "d";
           while( (token = st.nextToken()) != StreamTokenizer.TT_EOF) {
                  switch(token) {
                        case StreamTokenizer.TT_WORD:{ 
                          word = st.sval;

                          // 100 is the character code of 'd', so det is 0 only when the word
                          // starts with d.
                          int det = word.indexOf(100);
                          int detLength = word.length();

                          // Any word containing "end" closes the zone; outWhile ends the token
                          // loop after the store step below.
                          if(word.indexOf("end") != -1) {
                        	  countLine++;
                            outWhile = true;
                            break;
                          } else if ( det == 0 && det != detLength ) { // reading "d"
                            // The text after the d is parsed as a value, so "d2.5" stores 2.5 in
                            // column 1 of row 0; a d-word not followed by a number, such as
                            // "data", makes Double.valueOf throw NumberFormatException, which
                            // nothing here catches.
                            String wordOfNum= word.substring(det+1);
                            num = Double.valueOf(wordOfNum).doubleValue();
                            det = -1 ;
                            count++;
                            countLine = 0;
                            break;
                          }
                          // Variable names follow the first two ordinary characters
                          if (valueCount > 1)
                        	  this.valueComponent[valueCount-2] = word;
                          // Names are stored only after two ordinary tokens, at index
                          // valueCount-2.
                          break;
		                }
		                case StreamTokenizer.TT_NUMBER: {
		                  	num = st.nval;
		            		// Check to see if the token is in "1.23e+2" format
		            		count++;
		            		// With the default number syntax "1.5e-3" arrives as the number 1.5
		            		// and the word "e-3", giving 1.5*10^-3, while "1.5e+3" arrives as 1.5,
		            		// the word "e", the character '+' and 3, handled by the third branch.
		            		// Any other token is pushed back for the next iteration.
		            		if(st.nextToken() == StreamTokenizer.TT_WORD) {
		            			word_follower = st.sval;
		         				if((word_follower.indexOf(pattern2) != -1) || (word_follower.indexOf(pattern3) != -1)) {
		         					num = (num * Math.pow(10, Integer.valueOf(word_follower.substring(1)).intValue()));
		         				} else if ((word_follower.indexOf(pattern) != -1) || (word_follower.indexOf(pattern1) != -1)) {
		            				num = (num * Math.pow(10, Integer.valueOf(word_follower.substring(1)).intValue()));
		            			} else if((word_follower.equalsIgnoreCase(pattern4) ) || ( word_follower.equalsIgnoreCase(pattern5))) {
		                    		st.nextToken(); 	// Read in the + or - sign
		                    		st.nextToken();		// Read in the 123 number
		                    		num = num*(Math.pow(10,st.nval));
		                		} else st.pushBack();
		            		} else st.pushBack();
		                    break;
						}
		                // Resetting count means the next number on the new line lands in variable
		                // 0.
		                case StreamTokenizer.TT_EOL: {
		                	count = 0;
		                	countLine++;
		                	break;
		                }
		                default: {
		                	// Quote marks and other ordinary characters advance valueCount, which
		                	// gates the name store in the word case.
		                	valueCount++;
		                	break;
		                }
		        }

		        // Stores at [count-1][countLine], so the third number on row 4 goes to
		        // dataValue[2][4]; progress is only reported from the third line on.
		        if(count >= 1) {
		        	countCell++;
		        	if (countLine > 1) {
			    		// The window is updated only when the whole percentage changes: with total
			    		// 1000, cell 10 reports 1% and cell 11, still 1%, makes no call.
			    		if((int)((double)(countCell)/total*100) != (int)((double)(countCell-1)/total*100))
			    		sp.go(countCell,total,(int)((double)(countCell)/total*100));
		        	}
		        	md.dataValue[count-1][countLine] = num;
		        } 
		        // Leaves this zone's token loop; the tokenizer position is kept for the next zone.
		        if (outWhile == true) break;
           };
           sp.dispose();
           m++;
          } // end of for zone
          
	} catch(IOException e) {
	      // On an IOException the zones keep what was read so far, and valueComponent is not
	      // handed over if the failure came before the last zone.
	      e.printStackTrace();
	} finally {
	      try {
	          // The empty catch also absorbs the NullPointerException when the FileReader could
	          // not be opened and rd is still null.
	          rd.close();
	      } catch (Exception e) {}
	}
}

/**
 * Reads Tecplot ordered zones: header keywords (variables, zone, block, point, and numbers after
 * i, j, k) reset the counters, then values are stored in block or point order until the zone holds
 * imax*jmax*kmax*nmax values. Afterwards xMin and yMin hold the smallest values of variables 0 and
 * 1 over all zones.
 */
public void Tecplot(String filePath){
	 FileReader rd=null;
		try {
           rd = new FileReader(filePath);
           st = new StreamTokenizer(rd);
           int token = -1;
  		   	// Commas become separators, so "I=10, J=5" yields the number 10 with no comma token;
  		   	// lower-case mode makes "ZONE" match "zone".
  		   	st.whitespaceChars((int)',',(int)',');
           st.eolIsSignificant(true);
           st.lowerCaseMode(true);
           // Allocated once for the file; only the first zone's name list fills it.
           this.valueComponent = new String[this.mzd.numOfVariables];
           // Sum of points over all zones, without the nmax factor, used as the progress
           // denominator.
           int totalAllZone = 0;
           for(int m=0; m < this.mzd.numOfZones; m++) {
        	   totalAllZone = totalAllZone+(this.mzd.md[m].imax*this.mzd.md[m].jmax*this.mzd.md[m].kmax);
           }
		   sp=new ShowProgress();
           int m = 0,dataCountAllZone=0;
           while(true) {
        	   if ( m >= this.mzd.numOfZones)  {
        		   if (sp != null)
        			   sp.dispose();
	        	   // After the last zone, x and y minima are lowered by scanning every cell of
	        	   // variables 0 and 1 in each zone.
	        	   for (int z = 0; z < this.mzd.numOfZones; z++) {
	        	   md = this.mzd.md[z];
	        	   // xMin and yMin were seeded from zone 0's first point, so this scan only needs
	        	   // to lower them.
	        	   for (int j = 0;j < 2;j++) {
	        		   for (int i=0 ;i < md.imax*md.jmax*md.kmax; i++) {
	        			   if(this.mzd.xMin > md.dataValue[j][i] && j==0) {
	        				   this.mzd.xMin = md.dataValue[j][i];
	        			   } else if (this.mzd.yMin > md.dataValue[j][i] && j==1)
	        				   this.mzd.yMin = md.dataValue[j][i];
	        		   }
	        	   }
	        	   }
	        	   this.mzd.valueComponent = this.valueComponent;
	        	   break;
        	   }
	           md=this.mzd.md[m];
	           int total = md.imax*md.jmax*md.kmax*md.nmax;
	           // Clears numOfVariables rows, so every zone's dataValue needs at least that many
	           // rows.
	           for(int n = 0; n < this.mzd.numOfVariables; n++) {
	        	   for(int i = 0; i < md.dataValue[0].length; i++) {
	        		   md.dataValue[n][i] = 0.0;
	        		   md.dataBlanking[i]= 1;
	        	   }
	           }
               double num = 0.0;

               // loadStart is the 1-based index of the current value in the zone and is 0 while in
               // a header; detFormat 1 means block and 2 point packing; detVari 0 means names are
               // being read; header_done gates storing, so no number is stored before a header
               // keyword.
               int count = -1, nCount = 0, oneD_Count = 0;
               int loadStart = -1, detVari = -1, arrVari=0, countCell = -1, detNum = -1, detFormat = 2;
               String word = " ", word_follower = " ", pattern = "e+", pattern1 = "d+",pattern2 = "e-",pattern3 = "d-",pattern4 = "e", pattern5 = "d";
               boolean i_found = false, j_found = false, k_found = false, header_done = false;
	           while( (token = st.nextToken()) != StreamTokenizer.TT_EOF) {
	         	  	switch (token) {
	         	  		case StreamTokenizer.TT_WORD: 
	         	  		// For a quoted token sval holds the text between the quotes, so "X" is
	         	  		// handled like the word x.
	         	  		case '"':{
		                      word = st.sval;
		                      detNum = 1;
		                      //	Check the token to see if a new header line is beginning
		                      if(word.equals("variables")) {
		                    	  detVari = 0;
		                    	  if (((this.mzd.nonDataFormat) && (this.mzd.nonZone))) // Data without variables title and zone keeps the current counters
		                    		  break;
		                          count = 0;
			 	                  nCount = 0;
			 	                  countCell = 0;
			 	                  detFormat = 2;
			 	                  loadStart = 0;
		                          detVari = 0;
			 	                  detNum = 1;
		                          header_done = true;
		                          break;
		                      } else if (word.equals("zone")) {
		                    	  detVari = -1;
		                          i_found = false;
		                          j_found = false;
		                          k_found = false;
			 	                  loadStart = 0;
		                          header_done = true;
		                          break;
			                  }  else if (word.equals("block")) {
		                          count = 0;
			 	                  nCount = 0;
			 	                  countCell = 0;
			 	                  detFormat = 1;
			 	                  loadStart = 0;
			 	                  detVari = -1;
			 	                  detNum = 1;
			                      header_done = true;
			                      break;
				              } else if (word.equals("point")) {
		                          count = 0;
			 	                  nCount = 0;
			 	                  countCell = 0;
			 	                  detFormat = 2;
			 	                  loadStart = 0;
				                  detVari = -1;
				 	              detNum = 1;
			                      header_done = true;
			                      break;
				              }
		                      // Names are taken only from the first zone's header while detVari is
		                      // 0; more names than numOfVariables overflow the array and throw.
		                      if (detVari == 0 && ( m == 0)) {
		                    	this.valueComponent[arrVari] = word; 
		                      	arrVari++;
		                      }
		                      break;
	                      }
		                  case StreamTokenizer.TT_NUMBER: {
		            				num = st.nval;
		                	  		detNum = 0;
			            			loadStart++;
			            			// Check to see if the token is in "1.23e+2" format
			            			if( st.nextToken() == StreamTokenizer.TT_WORD) {
			            				word_follower = st.sval;
			                        	if(word_follower.indexOf(pattern2) != -1||word_follower.indexOf(pattern3) != -1) {
			                            	num = (num * Math.pow(10, Integer.valueOf(word_follower.substring(1)).intValue()));
			                			} else if ((word_follower.indexOf(pattern) != -1) || (word_follower.indexOf(pattern1) != -1 )) {
			                				num = (num * Math.pow(10, Integer.valueOf(word_follower.substring(1)).intValue()));
			                			} else if ((word_follower.equalsIgnoreCase(pattern4)) || (word_follower.equalsIgnoreCase(pattern5))) {
			                				st.nextToken(); 	// Read in the + or - sign
			                				st.nextToken();		// Read in the 123 number
			                				num = (num * Math.pow(10, st.nval));
			                			} else st.pushBack();
			            			} else st.pushBack();

			                        // word still holds the last word read, and '=' falls to the
			                        // default case, so in "I=10" the number 10 follows the word i
			                        // and is taken as a dimension: loadStart goes back to 0 and it
			                        // is not stored. Each of i, j and k is recognised once per
			                        // zone.
			                        if ((i_found == false) && (word.equals("i"))) {
			                        	count          = 0;
			                          	nCount         = 0;
			                          	countCell	   = 0;
			                          	detFormat      = 2;
			                          	loadStart      = 0;
			                          	detVari        = -1;
			                          	header_done    = true;
			                          	i_found        = true;
			                      	} else if ((j_found == false) && (word.equals("j"))){
			                          	count          = 0;
			                          	nCount         = 0;
			                          	countCell      = 0;
			                          	detFormat      = 2;
			                          	loadStart      = 0;
			                          	detVari        = -1;
			                          	header_done    = true;
			                          	j_found        = true;
			                      	} else if ((k_found == false) && (word.equals("k"))){
			                          	count          = 0;
			                          	nCount         = 0;
			                          	countCell	   = 0;
			                          	detFormat      = 2;
			                          	loadStart      = 0;
			                          	detVari        = -1;
			                          	header_done    = true;
			                          	k_found        = true;
			                      	}                    

		                      		break;
		                  }
		                  default:
		                	  break;
		        	} // switch

		            if ((header_done) && (loadStart > 0)) {
		                dataCountAllZone++; //add the total data for all zone
			            if (detFormat == 1) {
			              	// Example with imax*jmax*kmax = 6 and loadStart 8: count = 7 % 6 = 1
			              	// and nCount = (7-1)/6 = 1, so the second point of the second
			              	// variable.
			              	count  = (loadStart-1)%(md.imax*md.jmax*md.kmax);//count for j, i, k
			              	nCount = (loadStart-1-count)/(md.imax*md.jmax*md.kmax); //variable index
			              		md.dataValue[nCount][count] = num;
			              	} else if (detFormat == 2) {
			              		// Example with nmax 3 and loadStart 8: nCount = 7 % 3 = 1 and
			              		// count = (7-1)/3 = 2, so variable 1 of the third point.
			              		nCount = (loadStart-1)%md.nmax;
			              		count  = (loadStart-1-nCount)/md.nmax;
			              		md.dataValue[nCount][count] = num;
			              	}
			
		                	   // At the zone's last value one more token is read and applied as an
		                	   // exponent if it is one; then loadStart is cleared and the token
		                	   // loop is left, so the next zone resumes from here.
		                	   if (loadStart == (md.imax*md.jmax*md.kmax*md.nmax)) {
	                    		if (st.nextToken() == StreamTokenizer.TT_WORD) {
	                    			if (st.sval.indexOf(pattern2) != -1 || st.sval.indexOf(pattern3) != -1) {
	                    				num = (num * Math.pow(10, Integer.valueOf(st.sval.substring(1)).intValue()));
	                    				md.dataValue[nCount][count] = num;
	                    			} else if ((word.indexOf(pattern) != -1) || (word.indexOf(pattern1) != -1 )) {
	                    				num = (num * Math.pow(10, Integer.valueOf(st.sval.substring(1)).intValue()));
	                    				md.dataValue[nCount][count] = num;
	                    			} else if ((st.sval.indexOf('e') == 0) || (st.sval.indexOf('d') == 0)) {
	                    				st.nextToken(); 	// Read in the + or - sign
	                    				st.nextToken();		// Read in the 123 number
	                    				num = (num * Math.pow(10, st.nval));
	                    				md.dataValue[nCount][count] = num;
	                    			} 
	                    		}
	                    		loadStart = 0;
	                    		break;
		                    }
	                }
		            //Get the load progress information
	                if(dataCountAllZone > 0) {
						if((int)((double)(dataCountAllZone)/totalAllZone*100) != (int)((double)(dataCountAllZone-1)/totalAllZone*100))
						sp.go(this.mzd.numOfZones,dataCountAllZone,totalAllZone,(int)((double)(dataCountAllZone)/totalAllZone*100));
			      	   }
	                if (countCell >= (md.nmax*md.imax*md.jmax*md.kmax))
	                    break;
	           } // while(token)
	           //Set the coordinate.
	        if (m == 0) {
	        this.mzd.xMin = md.dataValue[0][0];
	        this.mzd.yMin = md.dataValue[1][0];
	        }
	         m++;
	       } // for Zone

	} catch(IOException e) {
	         e.printStackTrace();
	} finally {
	         try {
	             rd.close();
	         } catch (Exception e) {}
	}
}

/**
 * Reads Tecplot finite-element zones: a first pass collects variable names up to mzd.ud[0].nmax,
 * then each zone reads nnode*nmax node values in block or point order, followed by nelmt*cellType
 * 1-based node indices that become 0-based connectivity in nodeIndex.
 */
public void TecplotUnstructured(String filePath){
	FileReader rd=null;
	try {
           rd = new FileReader(filePath);
           st = new StreamTokenizer(rd);
           int token = -1;
           st.whitespaceChars((int)',',(int)',');
           st.eolIsSignificant(true);
           st.lowerCaseMode(true);
           this.valueComponent = new String[this.mzd.numOfVariables];
           String word = " ";
           int detVari = -1, arrVari = 0;
           // Read the variable names of the header
           while( (token = st.nextToken()) != StreamTokenizer.TT_EOF) {
        	   switch (token) {
        	   		case StreamTokenizer.TT_WORD:
        	   		case '"':{
        	   			word = st.sval;
        	   			if (word.equals("variables")) {
        	   				detVari = 0;
        	   				break;
        	   			}
        	   			if (detVari == 0) {
        	   				this.valueComponent[arrVari] = word;
        	   				arrVari++;
        	   			}
        	   			break;
        	   		}
        	   		default:
        	   			break;
        	   }
        	   if (arrVari == this.mzd.ud[0].nmax)
        		   break;
           }

           int m = 0;
           while(true) {
        	   if ( m >= this.mzd.numOfUZones)  {
        		   this.mzd.valueComponent = this.valueComponent;
        		   break;
        	   }
		         UnstructuredData ud = this.mzd.ud[m];
		         sp = new ShowProgress();
		         int total = ud.nnode*ud.nmax;

		         // Clears numOfVariables rows of nodeValue; blanking is set per cell, using the
		         // cell count nodeIndex[0].length.
		         for(int n = 0; n < this.mzd.numOfVariables; n++) {
		        	 for(int i = 0; i < ud.nodeValue[0].length; i++)
		        		 ud.nodeValue[n][i] = 0.0;
		         }
		         for (int i = 0; i < ud.nodeIndex[0].length; i++) {
		  		   ud.dataBlanking[i]= 1;
		  	   }
	           int detZone = 0;
	           double num = 0.0;
	           // nodeDone switches a zone from node values to connectivity.
	           boolean n_found = false,e_found = false, header_done = false,startZone = false,nodeDone = false;
	           int count = -1, nCount = 0, oneD_Count = 0, loadStart = -1 , countCell = -1,detNum = -1;
	           // cellType is the number of nodes per cell, 3, 4 or 8, and stays 0 until a
	           // cell-type word is read.
	           int cellType = 0, detFormat = 2;
	           String word_follower = " ", pattern = "e+", pattern1 = "d+",pattern2 = "e-",pattern3 = "d-",pattern4 = "e",pattern5 = "d";

	           System.out.println("nnode = " + ud.nnode+ " nelmt = " + ud.nelmt + " nmax = " + ud.nmax);
	           detVari = -1;
	           while( (token = st.nextToken()) != StreamTokenizer.TT_EOF) {
	         	  	switch (token) {
	         	  		case StreamTokenizer.TT_WORD:
	         	  		case '"':{
		                      word = st.sval;
		                      detNum = 1;
		                      //	Check the token to see if a new header line is beginning
		                      if(word.equals("variables")) {
		                          detVari = 0;
		                          if (((this.mzd.nonDataFormat) && (this.mzd.nonZone))) // Data without variables title and zone keeps the current counters
		                        	  break;
				 	              count = 0;
				 	              nCount = 0;
				 	              countCell = 0;
				 	              detFormat = 2;
				 	              loadStart =0;
			                	  detVari = 0;
				 	              detNum = 1;
			                      header_done = true;
			                      break;
			                  }  else if (word.equals("zone")) {
		                         detVari = -1;
		                         startZone = true;
			                     n_found = false;
		                         e_found = false;
		                         nodeDone = false;
			                     break;
				                  }  else if ((word.equals("fetriangle") || word.equals("triangle"))) {
		                              startZone = false;
		                              cellType = 3;
		                              break;
			                  }  else if ((word.equals("fequadrilateral") || word.equals("quadrilateral"))) {
		                              startZone = false;
			                          cellType = 4;
			                          break;
				              }  else if (word.equals("febrick") || word.equals("brick")) {
		                              startZone = false;
			                          cellType = 8;
			                          break;
				              }  else if (word.equals("datapacking")){
				 	                  break;
				              }  else if (word.equals("block") || (word.equals("feblock"))) {
			                           count = 0;
				 	                  nCount = 0;
				 	                  countCell = 0;
				 	                  detFormat = 1;
				 	                  loadStart = 0;
				 	                  detVari = -1;
				 	                  detNum = 1;
				                      header_done = true;
				                      break;
					              } else if ((word.equals("point")) || (word.equals("fepoint"))) {
				                       count = 0;
					 	               nCount = 0;
					 	               countCell = 0;
					 	               detFormat = 2;
					 	               loadStart = 0;
					 	               detVari = -1;
					 	               detNum = 1;
				                       header_done =true;
				                       break;
					              }

		                      break;
	                      }
		                  case StreamTokenizer.TT_NUMBER: {
		            				num = st.nval;
		                	  		detNum = 0;
			            			loadStart++;
			            			// Check to see if the token is in "1.23e+2" format
			            			if( st.nextToken() == StreamTokenizer.TT_WORD) {
			            				word_follower = st.sval;
			                        	if(word_follower.indexOf(pattern2) != -1||word_follower.indexOf(pattern3) != -1) {
			                            	num = (num * Math.pow(10, Integer.valueOf(word_follower.substring(1)).intValue()));
			                			} else if ((word_follower.indexOf(pattern) != -1) || (word_follower.indexOf(pattern1) != -1 )) {
			                				num = (num * Math.pow(10, Integer.valueOf(word_follower.substring(1)).intValue()));
			                			} else if ((word_follower.equalsIgnoreCase(pattern4)) || (word_follower.equalsIgnoreCase(pattern5))) {
			                				st.nextToken(); 	// Read in the + or - sign
			                				st.nextToken();		// Read in the 123 number
			                				num = (num * Math.pow(10, st.nval));
			                			} else st.pushBack();
			            			} else st.pushBack();

			                        // As with i in Tecplot, the number after the word n or e is
			                        // taken once per zone as a header count and not stored.
			                        if ((n_found == false) && (word.equals("n"))) {
			                        	count          = 0;
			                          	nCount         = 0;
			                          	countCell	   = 0;
			                          	detFormat      = 2;
			                          	loadStart      = 0;
			                          	detVari        = -1;
			                          	header_done    = true;
			                          	n_found        = true;
			                      	}
			                      else if ((e_found == false) && (word.equals("e"))){
			                          	count          = 0;
			                          	nCount         = 0;
			                          	countCell      = 0;
			                          	detFormat      = 2;
			                          	loadStart      = 0;
			                          	detVari        = -1;
			                          	header_done    = true;
			                          	e_found        = true;
			                      	}

		                      		break;
		                  }
		                  default:
		                	  break;
		        	} // switch

		            // A number beyond the nnode*nmax node values switches to connectivity with
		            // loadStart restarted at 1, so it becomes the first index of cell 0; for
		            // example with nnode 4 and nmax 3 the 13th number.
		            if ((header_done)  && (loadStart > 0)) {
		            	if (!nodeDone) {
			              	if (loadStart > (ud.nnode * ud.nmax)){
			              		nodeDone = true;
			              		loadStart = 1;
			              	} else {
			         			if (detFormat == 1) {
			              			// Example with nnode 4 and loadStart 6: count 1, nCount 1, so
			              			// node 1 of variable 1.
			              			count = (loadStart-1)%ud.nnode;
			              			nCount = (loadStart-1-count)/ud.nnode; //variable index
		              				ud.nodeValue[nCount][count] = num;
		              			} else if (detFormat == 2) {
		                  			// Example with nmax 3 and loadStart 6: nCount 2, count 1, so
		                  			// variable 2 of node 1.
		                  			nCount = (loadStart-1)%ud.nmax;
		                  			count  = (loadStart-1-nCount)/ud.nmax;
		                  			ud.nodeValue[nCount][count] = num;
		                  		}
			              	}
		  		        }
	
		            	// After the node values come the 1-based node indices of each cell
		            	if (nodeDone && (loadStart > 0)) {
		                	// A cell-type keyword must come before connectivity, since cellType is
		                	// the divisor. Example with cellType 3 and loadStart 5: count 1,
		                	// nCount 1, the second node of the second cell; num-1 turns the file's
		                	// 1-based index into a 0-based one.
		                	count   = (loadStart-1)%cellType;
		                	nCount  = (loadStart-1-count)/cellType;
		                	ud.nodeIndex[count][nCount] = (int)num-1;
		                	// The last index of the last cell ends the zone and leaves the token
		                	// loop.
		                	if  (loadStart == (ud.nelmt * cellType)){
		                		loadStart = 0;
		                		break;
		                	}
		            	}
		            }
		            // get the load progress information
		            if (ud.detDimension != 1 && loadStart > 1 && !nodeDone) {
		            	if((int)((double)(loadStart)/total*100) != (int)((double)(loadStart-1)/total*100)) {
		            	sp.go(m+1,this.mzd.numOfUZones,loadStart,total,(int)((double)(loadStart)/total*100));
		            	}
		            }
	           } // while(token)

	        sp.dispose();
	        System.out.println("in ReadTecplotUnstructured(ckbs)");
            // Echoes the first three node indices of up to ten cells, which needs nodeIndex to
            // have at least three rows.
            for (int ckbs=0; ckbs<10&&ckbs<ud.nelmt;ckbs++)
	        System.out.println("cell #"+ ckbs +": "+ ud.nodeIndex[0][ckbs] + "\t"
	                                                   + ud.nodeIndex[1][ckbs] + "\t"
	                                                   + ud.nodeIndex[2][ckbs] ) ;
	        m++;
           }
	    } catch(IOException e) {
	         e.printStackTrace();
	    } finally {
	         try {
	             rd.close();
	         } catch (Exception e) {}
	}
}

	/**
	 * Reads grid coordinates where numbers on the first four lines are skipped and the rest fill
	 * variable 0 for every point, then variable 1, and so on, until nmax variables are full; the
	 * names are fixed to x, y and z.
	 */
	public void Plot3D_Mesh(String filePath){
	FileReader rd=null;
	try {
      rd = new FileReader(filePath);
      st = new StreamTokenizer(rd);

	  sp=new ShowProgress();
      st.whitespaceChars((int)',',(int)',');
      st.eolIsSignificant(true);
      st.lowerCaseMode(true);
      int m = 0;
      while(true) {
    	   if ( m >= this.mzd.numOfZones)  {
        	   this.mzd.valueComponent = this.valueComponent;
        	   break;
    	   }
          md=this.mzd.md[m];
           System.out.println("imax = " + md.imax+ " jmax = " + md.jmax + " kmax =" + md.kmax+" nmax = "+md.nmax);
          // Fresh arrays are sized from the zone's dimensions here, replacing any arrays the zone
          // held before.
          md.dataValue = new double [md.nmax][md.imax*md.jmax*md.kmax];
          md.dataBlanking = new int [md.imax*md.jmax*md.kmax];
          int total = md.imax*md.jmax*md.kmax*md.nmax;
          // Requires numOfVariables of at least 3 for the fixed names.
          this.valueComponent = new String[this.mzd.numOfVariables];
          this.valueComponent[0] = "x";
          this.valueComponent[1] = "y";
          this.valueComponent[2] = "z";
          for(int n = 0; n < md.nmax; n++) {
       	   for(int i = 0; i < md.dataValue[0].length; i++) {
       		   md.dataValue[n][i] = 0.0;
       		   md.dataBlanking[i]= 1;
       	   }
		   }
          
          double num = 0.0;
          int token = -1;
          st.eolIsSignificant(true);
          boolean outWhile = false;
          // count is the 1-based position within the current variable, nCount the variable index,
          // countLine the line ends seen, capped at 4.
          int countCell = 0, nCount = 0, countLine = 0, count = 0, detNum = 0;
          String word = " ", word_follower = " ", pattern = "e+", pattern1 = "d+",pattern2 = "e-",pattern3 = "d-",pattern4 = "e",pattern5 = "d";
          while( (token = st.nextToken()) != StreamTokenizer.TT_EOF) {
                switch(token) {
                      case StreamTokenizer.TT_WORD:{
                        word = st.sval;

                        break;
                      }
                      case StreamTokenizer.TT_NUMBER: {
                    	// The first four lines hold the header
                	  	if(countLine > 3) {
	                		num = st.nval;
	        				count++;
	        				// Check to see if the token is in "1.23e+2" format
	        				if( st.nextToken() == StreamTokenizer.TT_WORD) {
	            				word_follower = st.sval;
	                        	if(word_follower.indexOf(pattern2) != -1||word_follower.indexOf(pattern3) != -1) {
	                            	num = (num * Math.pow(10, Integer.valueOf(word_follower.substring(1)).intValue()));
	                			} else if ((word_follower.indexOf(pattern) != -1) || (word_follower.indexOf(pattern1) != -1 )) {
	                				num = (num * Math.pow(10, Integer.valueOf(word_follower.substring(1)).intValue()));
	                			} else if ((word_follower.equalsIgnoreCase(pattern4)) || (word_follower.equalsIgnoreCase(pattern5))) {
		                    		st.nextToken(); 	// Read in the + or - sign
		                    		st.nextToken();		// Read in the 123 number
		                    		num = num*(Math.pow(10,st.nval));
		                		} else st.pushBack();
	        				} else st.pushBack();
                		}
                	  	break;
                      }
                      case StreamTokenizer.TT_EOL: {
                    		  if (countLine < 4)
                    			  countLine++;
	                      break;
	                  }
                      default:
                    	  break;
                }

                // After the first value, count stays at least 1, so countCell counts every later
                // token, not only numbers.
                if(count >= 1) {
                	countCell++;
                	if (count > 1) {
	    		     	if((int)((double)(countCell)/total*100) != (int)((double)(countCell-1)/total*100))
	    		     		sp.go(countCell,total,(int)((double)(countCell)/total*100));
                	}

	        		// Determine the variable number
                	if(count > (md.imax*md.jmax*md.kmax)) {
		            	  count = 1;
		            	  nCount++;
                	}
                	md.dataValue[nCount][count-1] = num;
                	// The last point of the last variable ends the zone.
                	if (nCount == md.nmax-1 && count == md.imax*md.jmax*md.kmax)
                		outWhile = true;
                	// Echoes positions 1 to 19 of each variable to the console.
                	if (count < 20) {
	                	System.out.print("nVari = "+nCount+" value = "+count);
	                	System.out.println("  "+md.dataValue[nCount][count-1]);
                	}
                }
                if (outWhile == true) break;
          };

          sp.dispose();
          m++;
      } // end of for zone
  } catch(IOException e) {
        e.printStackTrace();
  } finally {
        try {
            rd.close();
        } catch (Exception e) {}
  }
	}
}
