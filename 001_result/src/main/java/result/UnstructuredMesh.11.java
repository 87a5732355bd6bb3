package result;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StreamTokenizer;

public class UnstructuredMesh
{
    public int nnode, nelmt;
    double[][] nodeValue;
    
    int[][] elmtNodeIndex;
       
    BackgroundGrid bgrid;
    FileReader rd;
    StreamTokenizer st;
    FileWriter fw;
    int nBEG;
    int nEdges;
    BoundaryEdgeGroup[] iBEG;

    /**
     * Reads a background grid file: an element count, a dfactor, then for each element a type
     * word, two points as four numbers and a spacing. Tokens of the wrong kind are skipped while
     * searching for the next expected value.
     */
    public void ReadBGData(String fName)
    {
        int count, token;
        int i;
        String word="";
        int countLine=0, charCount=0;
        int type_read=0;
        double dfactor_read = 0.0;
        double[] p1 = new double[2];
        double[] p2 = new double[2];
        double spacing_read = 0.0;
        int nElement_read=0;
        int data_read;

        try
        {
            rd = new FileReader(fName);
            st = new StreamTokenizer(rd);
            
            token = -1;
            st.eolIsSignificant(true);
            st.lowerCaseMode(false);
            
            token = -1; count=0; 
            int outWhile=0;

            // The grid is reset before reading, so elements from an earlier file do not carry
            // over.
            if(bgrid==null)
            {
                bgrid = new BackgroundGrid();
                bgrid.initialize();
            }
            else
            {
                bgrid.initialize();
            }            

            while (outWhile == 0)
            {
                token = st.nextToken();
                if (token != -1)
                {
                    switch(token)
                    {
                      case StreamTokenizer.TT_NUMBER:
                          nElement_read=(int)st.nval;
                          System.out.println(st.nval);
                          break;
                      default:
                          charCount++;
                          break;
                    }
                }
                else
                {
                    break;
                }
                // Only a positive count ends this search; a zero count is skipped and the next
                // number is tried instead.
                if(nElement_read>0)
                {
                    break;
                }
            }


            data_read = 0;
            while (data_read==0)
            {
                token = st.nextToken();
                if (token != -1)
                {
                    switch(token)
                    {
                      case StreamTokenizer.TT_NUMBER:
                          dfactor_read=st.nval;
                          data_read = 1;
                          System.out.println(st.nval);
                          break;
                      default:
                          charCount++;
                          break;
                    }
                }
                else
                {
                    break;
                }
                if(data_read>0)
                {
                    break;
                }
            }
                          
            for(i=0;i<nElement_read;i++)
            {
                // An unknown type word leaves the type at 0, and the element is still added with
                // that type.
                type_read=0;
                data_read = 0;
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_WORD:
                              word=st.sval;
                              if(word.equals("Point"))
                              {
                                  type_read=1;
                              }
                              else if(word.equals("Line"))
                              {
                                  type_read=2;
                              }
                              else if(word.equals("CircleH"))
                              {
                                  type_read=3;
                              }
                              else if(word.equals("CircleS"))
                              {
                                  type_read=4;
                              }
                              else if(word.equals("RectangleH"))
                              {
                                  type_read=5;
                              }
                              else if(word.equals("RectangleS"))
                              {
                                  type_read=6;
                              }
                              else if(word.equals("EllipseH"))
                              {
                                  type_read=7;
                              }
                              else if(word.equals("EllipseS"))
                              {
                                  type_read=8;
                              }
                              data_read = 1;
                              System.out.println(st.sval);
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                data_read = 0;
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              p1[0]=st.nval;
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                data_read = 0;
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              p1[1]=st.nval;
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                data_read = 0;                
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              p2[0]=st.nval;
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                data_read = 0;                
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              p2[1]=st.nval;
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }

                // If the file ends early, the remaining fields keep their previous values, so the
                // last element may repeat an earlier element's points.
                spacing_read=0.0;
                data_read = 0;                                
                while (data_read==0)
                {
                    token = st.nextToken();
                    if (token != -1)
                    {
                        switch(token)
                        {
                          case StreamTokenizer.TT_NUMBER:
                              spacing_read=st.nval;
                              data_read = 1;
                              break;
                          default:
                              charCount++;
                              break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    if(data_read>0)
                    {
                        break;
                    }
                }
                addNewBackgroundElement(type_read, p1, p2, spacing_read, dfactor_read);
            }

            
         } catch(IOException e) {
           e.printStackTrace();
         } finally
         {    	  
            // rd may still be unset if the file could not be opened; any exception from close is
            // ignored.
            try {rd.close(); } catch (Exception e) {} 
         }                
    }

    /**
     * Writes the same layout that ReadBGData accepts, with the type names matching its keywords.
     */
    public void WriteBGData(String fName)
    {
        int nn;

        try
        {
            fw = new FileWriter(fName);
            
            fw.write("Geometries: "+bgrid.nElement+"\n");
            fw.write("dfactor= "+bgrid.dfactor+"\n");
            
            for(nn=0;nn<bgrid.nElement;nn++)
            {
                if(bgrid.type[nn]==1)fw.write("Point     ");
                else if(bgrid.type[nn]==2)fw.write("Line      ");
                else if(bgrid.type[nn]==3)fw.write("CircleH   ");
                else if(bgrid.type[nn]==4)fw.write("CircleS   ");
                else if(bgrid.type[nn]==5)fw.write("RectangleH");
                else if(bgrid.type[nn]==6)fw.write("RectangleS");
                else if(bgrid.type[nn]==7)fw.write("EllipseH ");
                else if(bgrid.type[nn]==8)fw.write("EllipseS ");

                fw.write("\t"+bgrid.v1[nn][0]+"\t"+bgrid.v1[nn][1]+"\t"+bgrid.v2[nn][0]+"\t"+bgrid.v2[nn][1]+"\t\t"+bgrid.spacing[nn]+"\n");
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally
        {
            try {fw.close();} catch (Exception e) {} 
        }                
    }

    /**
     * Returns 1 for a Tecplot file, detected by a title or variables word, or 0 if no marker is
     * found before end of file. Words are lower-cased, so the mixed-case markers for formats 2 and
     * 3 can never match, and a multi-word marker cannot come from a single token.
     */
    public int CheckGridDataFormat(String fName)
    {
        int count, token;
        String word="";
        int countLine=0, charCount=0;
        int fileFormat = 0;

        try
        {
            rd = new FileReader(fName);
            st = new StreamTokenizer(rd);
            
            token = -1;
            st.eolIsSignificant(true);
            st.lowerCaseMode(true);
            
            token = -1; count=0; 
            int outWhile=0;
            while (outWhile == 0)
            {
                token = st.nextToken();
                if (token != -1)
                {
                    switch(token)
                    {
                      case StreamTokenizer.TT_WORD:
                          word=st.sval;
                          if(word.equals("title")||word.equals("variables"))
                          {
                            fileFormat=1;
                          }
                          if(word.equals("fluent keyword"))
                          {
                            fileFormat = 2;
                          }
                          if(word.equals("PLOT3D keyword"))
                          {
                            fileFormat = 3;
                          }
                          break;
                      default:
                          charCount++;
                          break;
                    }
                }
                else
                {
                    break;
                }
                if(fileFormat>0)
                {
                    break;
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally
        {
            try {rd.close();} catch (Exception e) {}
        }
        return fileFormat;
    }

    public void ReadGridDataTecplotUnstructured(String fName)
    {
        int count, nCount, oneD_Count, token, loadStart, detVari, arrVari, countCell, nnode_read, nelmt_read, detNum;
        int total, nmax, cellType, detFormat;
        double num;
        String word="";
        boolean n_found, e_found;
        boolean nodeDone, startZone;
        boolean header_done;
               
        FileReader rd = null;
        try
        {
            rd = new FileReader(fName);
            st = new StreamTokenizer(rd);
            
            token = -1;
            // Commas are treated as whitespace so that "N= 4, E= 2" yields separate tokens.
            st.whitespaceChars(',',',');
            st.eolIsSignificant(true);
            // Lower-case mode makes keyword matching case-insensitive; every literal compared in
            // this method is lower case.
            st.lowerCaseMode(true);
            detVari=-1; count=-1; nCount=0; oneD_Count=0; loadStart=-1; nnode_read=0; nelmt_read=0; countCell=-1; detNum=-1;
            arrVari=0; num=0.0; detFormat=2; cellType=0;
            n_found=false; e_found=false; nodeDone=false; startZone=false; header_done=false;
            nmax = 2;
            ShowProgress sp = new ShowProgress();
            
            // Header: read until the node and element counts are known
            while ((token = st.nextToken()) != -1)
            {
                switch(token)
                {
                  case StreamTokenizer.TT_WORD:
                  case '"':
                      word=st.sval;
                      detNum=1;
                      if(word.equals("variables"))
                      {
                          detVari=0; count=0; nCount=0; countCell=0; detFormat=2; loadStart=0;detVari=0;
                          detNum=1; header_done=true;
                      }
                      else if(word.equals("zone"))
                      {
                          detVari=-1; startZone=true;
                          n_found=false; e_found=false; nodeDone=false;
                      }
                      break;
                  case StreamTokenizer.TT_NUMBER:
                      num = st.nval;
                      detNum=0;
                      loadStart++;
                      // A count is taken only from the number right after the word n or e, and
                      // only once per zone; the zone keyword clears both flags.
                      if(!n_found)if(word.equals("n"))
                      { 
                          count=0; nCount=0; countCell=0; detFormat=2; loadStart=0;detVari=-1;
                          n_found=true;
                          nnode_read = (int)num;
                      }
                      if(!e_found)if(word.equals("e"))
                      { 
                          count=0; nCount=0; countCell=0; detFormat=2; loadStart=0;detVari=-1;
                          header_done=true;
                          e_found=true;
                          nelmt_read = (int)num;
                      }
                      break;
                  default:
                      break;
                }
                if(e_found) break;
            }
            System.out.println("nnode = "+nnode_read+" nelmt = "+nelmt_read+" \n");
            // Only X and Y are read per node; total is used for progress reporting.
            total=nnode_read*nmax;
            nnode=0;
            nelmt=0;

            while ((token = st.nextToken()) != -1)
            {
                switch(token)
                {
                  case StreamTokenizer.TT_WORD:
                  case '"':
                      word=st.sval;
                      detNum=1;
                      if(word.equals("variables"))
                      {
                          detVari=0; count=0; nCount=0; countCell=0; detFormat=2; loadStart=0;detVari=0;
                          detNum=1; header_done=true;
                      }
                      else if(word.equals("zone"))
                      {
                          detVari=-1; startZone=true;
                          n_found=false; e_found=false; nodeDone=false;
                      }
                      else if(word.equals("fetriangle"))
                      {
                            startZone=false; cellType=3;
                      }
                      else if(word.equals("fequadrilateral"))
                      {
                            startZone=false; cellType=4;
                      }
                      else if(word.equals("febrick"))
                      {
                            startZone=false; cellType=8;
                      }
                      else if(word.equals("datapacking"))
                      {
                            ;
                      }
                      else if(word.equals("block"))
                      {
                          count=0; nCount=0; countCell=0; detFormat=1; loadStart=0; detVari=-1;
                          detNum=1; header_done=true;
                      }
                      else if(word.equals("point"))
                      {
                          count=0; nCount=0; countCell=0; detFormat=2; loadStart=0; detVari=-1;
                          detNum=1; header_done=true;
                      }
                      else if((!startZone)&&((word.indexOf("e-")!=-1)||(word.indexOf("d-")!=-1)))
                      {
                          // The tokenizer splits a mantissa like 1.5e-3 into the number 1.5 and
                          // the word "e-3"; this scales the number just read by ten to the
                          // exponent given after the first character. It runs only outside a zone
                          // header, so zone keywords are not taken as exponents.
                          num = num*Math.pow(10, Integer.valueOf(word.substring(1)).intValue());
                          detNum=-1;
                      }
                      else if((!startZone)&&((word.indexOf('e')==0)||(word.indexOf('d')==0)))
                      {
                          // A word starting with 'e' or 'd' without a minus, as in 1.5e+3, is
                          // followed by separate tokens; the first skipped token is taken as the
                          // sign and the second as the exponent value read from nval.
                          st.nextToken();
                          st.nextToken();
                          num = num*Math.pow(10, st.nval);
                          detNum=-1;
                      }
                      break;
                  case StreamTokenizer.TT_NUMBER:
                      num = st.nval;
                      detNum=0;
                      loadStart++;
                      break;
                  default:
                      break;
                }
                if(header_done&&(loadStart>0))
                {
                    if(!nodeDone)
                    {
                        // With nmax = 2 values per node, node data occupies nnode_read*2 numbers;
                        // the first number past that is the first element index, so loadStart
                        // restarts at 1 for the connectivity count.
                        if(loadStart>nnode_read*nmax)
                        {
                            nodeDone=true;
                            loadStart=1;
                        }
                        else
                        {
                          // BLOCK layout stores every X, then every Y. For nnode_read = 4, number
                          // 6 (loadStart 6) gives count = 5 % 4 = 1 and nCount = 1, so it is node
                          // 1's Y.
                          if(detFormat==1)
                          {
                              count=(loadStart-1)%nnode_read;
                              nCount=(loadStart-1-count)/nnode_read;
                              nodeValue[count][nCount]=num;
                          }
                          else if(detFormat==2)
                          {
                              nCount=(loadStart-1)%nmax;
                              count=(loadStart-1-nCount)/nmax;
                              nodeValue[count][nCount]=num;
                          }
                          // nnode and nelmt grow as data arrives, so additionalAllocation is
                          // called after each value, presumably to keep nodeValue and
                          // elmtNodeIndex large enough for the next index.
                          nnode=count+1;
                          additionalAllocation();
                        }
                    }
                    if(nodeDone&&(loadStart>0))
                    {
                        // Element indices in the file are 1-based and are stored 0-based. For
                        // cellType 3, loadStart 5 gives corner 1 of element 1.
                        count=(loadStart-1)%cellType;
                        nCount=(loadStart-1-count)/cellType;
                        elmtNodeIndex[nCount][count]=(int)num-1;
                        // A triangle is stored in a four-slot row with the last corner repeated;
                        // writers detect triangles by slot 3 equalling slot 2.
                        if((count==2)&&(cellType==3))
                        {
                            elmtNodeIndex[nCount][3]=elmtNodeIndex[nCount][2];
                        }
                        nelmt=nCount+1;
                        additionalAllocation();
                        // Reading stops once exactly nelmt_read*cellType indices are taken, so
                        // trailing data such as boundary info is left unread.
                        if(loadStart==nelmt_read*cellType)
                        {
                            loadStart=0;
                            break;
                        }
                    }
                }
                // The progress display is only refreshed when the whole-percent value changes, to
                // avoid a call per number; it tracks node values only.
                if((loadStart>1)&&(!nodeDone)&&((int)(loadStart*1.0/total*100)!=(int)((loadStart-1)*1.0/total*100)))
                {
                    sp.go(loadStart, total, (int)(loadStart*1.0/total*100));
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally
        {
            try {rd.close();} catch (Exception e) {} 
        }
    }

    public void WriteGridDataTecplot(String fName)
    {
        int nn, n;
        int i, nelmt_triangle;
        
        try
        {
            // Quadrilaterals, whose slot 3 differs from slot 2, are written as two triangles, so
            // the element count in the header must include one extra per quad.
            nelmt_triangle=nelmt;
            for(i=0;i<nelmt;i++)
            {
                if(elmtNodeIndex[i][3]!=elmtNodeIndex[i][2])nelmt_triangle++;
            }
            
            fw = new FileWriter(fName);
            fw.write("TITLE = Grid by eMEGA\n");
            fw.write("VARIABLES = X, Y\n");
            fw.write("ZONE\n"+"N= "+nnode+", E= "+nelmt_triangle+", ZONETYPE=FETriangle\n");
            // The layout is fixed to BLOCK here, so the POINT branch is not taken.
            int format_point_block = 2;
            if(format_point_block==1)
            {
                fw.write("DATAPACKING=POINT\n");
                for(nn=0;nn<nnode;nn++)
                {
                    fw.write(nodeValue[nn][0]+"\t"+nodeValue[nn][1]+"\n");
                }
            }
            else
            {
                fw.write("DATAPACKING=BLOCK\n");
                for(nn=0;nn<nnode;nn++)
                {
                    fw.write(nodeValue[nn][0]+"\n");
                }
                for(nn=0;nn<nnode;nn++)
                {
                    fw.write(nodeValue[nn][1]+"\n");
                }    
            }
            for(nn=0;nn<nelmt;nn++)
            {
                // Stored indices are 0-based; Tecplot connectivity is 1-based, hence the +1. A
                // quad 0-1-2-3 is split into triangles 0-1-2 and 0-2-3.
                fw.write((elmtNodeIndex[nn][0]+1)+"\t"+(elmtNodeIndex[nn][1]+1)+"\t"+(elmtNodeIndex[nn][2]+1)+"\n");
                if(elmtNodeIndex[nn][3]!=elmtNodeIndex[nn][2])fw.write((elmtNodeIndex[nn][0]+1)+"\t"+(elmtNodeIndex[nn][2]+1)+"\t"+(elmtNodeIndex[nn][3]+1)+"\n");               
            }
            // Boundary condition data
            fw.write("BC Info"+"\n");
            fw.write("Number of BC, Number of Type"+"\n");
            fw.write(nEdges+"\t"+nBEG+"\n");
            
            // Boundary condition data
            for(i=0;i<nBEG;i++)
            {
                // Each boundary group is a polyline of nNodes nodes and yields nNodes-1 edges,
                // each written with the group's boundary type.
                for(n=0;n<iBEG[i].nNodes-1;n++)
                {
                    fw.write((iBEG[i].iNodes[n]+1)+"\t"+(iBEG[i].iNodes[n+1]+1)+"\t"+iBEG[i].boundaryTypeValue+"\n");                
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally
        {
            try {fw.close();} catch (Exception e) {}
        }
    }
}
