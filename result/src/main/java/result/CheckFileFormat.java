/*
 * Reads a mesh file once at construction to classify it. A '#' token seen before any "zone" word
 * gives file_format 0. A "zone" word gives 1 and then calls CheckTecplotDataFormat to set
 * data_format from the words after it. Reaching the end with neither gives 2. The reader is closed
 * in every case.
 */
package result;

import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class CheckFileFormat
{
	FileReader rd;
	StreamTokenizer st;
	int file_format;	 // 0, rampt4u；1， tecplot
	int data_format;	 // 0, block or i-j-k order；1，fe-block 或者Element-Node order
	
	CheckFileFormat(String filePath)
	{
		try
		{
			rd = new FileReader(filePath);
			st = new StreamTokenizer(rd);
			
			int token = StreamTokenizer.TT_EOF;
			
		    st.eolIsSignificant(true);
		    st.slashSlashComments(true);
		    
		    // Lower-case mode lets "ZONE" or "Zone" match "zone".
		    st.lowerCaseMode(true);
		    // Making '#' ordinary returns it as its own token rather than as part of a word.
		    st.ordinaryChar('#');
		    
		    token = 0;
		    int countLine = 0;
		    while( (token = st.nextToken()) != StreamTokenizer.TT_EOF)
		    {
		    	if(st.ttype=='#')		  // 找到 ＃ 号
		    	{	
		    		file_format = 0;
		    		return;                 // 读完文件头，不再读数据
		    	}
		    	switch(token)
		        {        	
		        	case StreamTokenizer.TT_WORD:          // 如果当前读到的字符串是文本    
		        		if( st.sval.equals("zone") )
		        		{
		        			file_format = 1;      // tecplot
		        			data_format = CheckTecplotDataFormat(st);
		        			return;               // 不再读数据
		        		}
		        		break;      	
		        	default:
		        		break;
		        }
		    }
		    // 读完文件头都没有发现tecplot格式和ramp4u格式的特征
		    // 那就是unv格式的数据，直接返回
		    file_format = 2;
		    
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		finally
		{
			try { rd.close(); } catch (Exception e) {}
		}
	}
	
	/**
	 * Returns at the first matching keyword after "zone". For example, "zone f=point" skips "f"
	 * and returns 0 on "point", while "zone n=100, e=80" returns 1 on "n". End of file or a read
	 * error gives 0.
	 */
	public int CheckTecplotDataFormat(StreamTokenizer st)
	{
		try 
		{
			int token = StreamTokenizer.TT_EOF;
			while( (token = st.nextToken()) != StreamTokenizer.TT_EOF)
			{
				switch(token)
		        {        		    	
		        	case StreamTokenizer.TT_WORD:          // 如果当前读到的字符串是文本    
		        		if( st.sval.equals("i") || st.sval.equals("block") || st.sval.equals("point") )
		        			return 0;
		        		else if( st.sval.equals("n") || st.sval.equals("e") || 
		        			     st.sval.equals("fequadrilateral") || st.sval.equals("febrick") || 
		        			     st.sval.equals("fetriangle") || st.sval.equals("triangle")||st.sval.equals("feblock") )
		        			return 1;
		        		break;
		         	default:
		        		break;
		        }
			}
			return 0;
		}
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		return 0;
	}
}
