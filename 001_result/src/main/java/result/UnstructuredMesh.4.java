package result;

//非構造格子の配列形状を定義したクラス
public class UnstructuredMesh 
{
	public int nnode;		//節点数		
	public int nedge;		//エッジ数
	public int nelmt;		//要素数
	public int nfront;		//先端数

	double[][] 	 nodeValue;				//節点値
	int[][] 	 edgeNodeIndex;		//エッジ両端点の節点インデックス(始点・終点)
	double[] 	 edgeLength;			//エッジ長さ
	int[] 		 edgeLengthOrder;	//エッジ長さの昇順に並べたエッジインデックス
	int[] 		 frontNedge;			//先端のエッジ数
	int[][] 	 frontEdgeIndex;	//先端のエッジインデックス
	int[][]	 elmtNodeIndex;		//要素を構成する節点インデックス配列

	double[] 	 dataMax,dataMin;				//全体節点値のMAX,MIN
	
	boolean[]	 nodeOnBoundary;
	
	//ALM
	double  ALMds_first;
	double  ALMratio;
	int 	ALMlayers;
	boolean[] frontALM; 
	boolean 	ALMEndCap;
	
	int ngeomdata;
	GeometryData[] geomdata;
	BackgroundGrid bgrid;
	boolean structuredGridAvailable;
	int  imax_p3d,jmax_p3d;
	double[][][] sgrid_p3d;

	//エッジ長さを再計算し、短い順に並べる
	void calcEdgeLengthOrder(int nedge_in){
		int i,i2,i_smaller,ne_smaller;
		double length_smaller;
		for(i=0;i<nedge_in;i++){
			edgeLength[i] = calcEdgeLength2Nodes(edgeNodeIndex[i][0],edgeNodeIndex[i][1]);
		}
		for(i=0;i<nedge_in;i++){
			edgeLengthOrder[i] = i;
		}
		
		// Selection sort by length, O(n^2): each pass swaps the shortest remaining edge into slot
		// i. Lengths of 1.e10 or more never beat the start value, leaving i_smaller at -1.
		for(i=0;i<nedge_in;i++){
			length_smaller = 1.e10;
			i_smaller = -1; 
			for(i2=i;i2<nedge_in;i2++){
				if(edgeLength[edgeLengthOrder[i2]] < length_smaller ){
					i_smaller = i2;
					length_smaller = edgeLength[edgeLengthOrder[i2]];
				}
			}
			// A length under 1.e-10 only raises a warning; the sort still goes on.
			if(length_smaller < 1.e-10) new MessageBox("Warning","calcEdgeLengthOrder: Zero Length edge FOUND!!");
			
			ne_smaller 				     = edgeLengthOrder[i_smaller];
			edgeLengthOrder[i_smaller] = edgeLengthOrder[i];
			edgeLengthOrder[i] 			 = ne_smaller;
		
		}//"i<-->i_smaller (for sort)"	
	}
	
	//隣接エッジ間の角度が最小となる箇所の短い方のエッジを返す
	int findEdgeWithSmallestAngle(int nedge_in,double[] angle_smallest)
	{
		int i,n,nf,ie,next,ne,ne_next;
		double[] p1         = new double[2];
		double[] p2         = new double[2];
 		double[] p3         = new double[2];
		boolean next_concavity;
		double angle;
		double angle_smaller = 360.;
		int ne_smaller = 0;
		
		for(i=0;i<nedge_in;i++){
			edgeLength[i] = calcEdgeLength2Nodes(edgeNodeIndex[i][0],edgeNodeIndex[i][1]);
		}
		for(nf=0;nf<nfront;nf++){
			for(ie=0;ie<frontNedge[nf];ie++){
				ne      = frontEdgeIndex[nf][ie];
				next    = ie + 1;
				// Fronts are treated as closed loops: the last edge pairs with the first.
				if(next >= frontNedge[nf]) next = 0;
				ne_next = frontEdgeIndex[nf][next];
				for(n=0;n<2;n++){
					p1[n] = nodeValue[edgeNodeIndex[ne][0]][n];
					p2[n] = nodeValue[edgeNodeIndex[ne][1]][n];
					p3[n] = nodeValue[edgeNodeIndex[ne_next][1]][n];
				}//"n<-->"
				
				next_concavity = checkConnectAngleConcavity(p1,p2,p3);
				// A joint that fails the concavity check is scored as 180 degrees, so only joints
				// that pass can become the smallest angle.
				if(next_concavity == false) 
				{
					angle = 180.;
				}
				 else
				{
					angle = calcNodeAngle2Edges(ne,ne_next);
				}
				
					if(angle < angle_smaller){
						angle_smaller = angle;
						angle_smallest[0] = angle_smaller;
						// Of the two edges meeting at the smallest angle, the shorter one is
						// returned; if no angle is below 360, edge 0 is returned.
						if(edgeLength[ne] < edgeLength[ne_next])
						{ne_smaller = ne;
						}
						 else
						 {ne_smaller = ne_next;
						}					
					}
			
			}//"ie<-->"
		}//"nf<-->"
	
		return ne_smaller;
	}
	
	//将来見直す
	boolean calcDataRange()
	{
		// Returns false only when there are neither nodes nor geometry data; the range is not
		// touched then.
		if(nnode <= 0 && ngeomdata <= 0)
		{
			return false;
		}	
		
		//初期化
		for(int n=0;n<2;n++){dataMax[n] = -1.e10; dataMin[n] = 1.e10; }	
		
		if(ngeomdata > 0)
		{
			for(int n=0;n<2;n++)
			{
				for(int i=0;i<ngeomdata;i++)
				{
					for(int j=0;j<geomdata[i].nObject;j++)
					{
						dataMin[n] = geomdata[i].v1[j][n] < dataMin[n] ? geomdata[i].v1[j][n] : dataMin[n];
						dataMin[n] = geomdata[i].v2[j][n] < dataMin[n] ? geomdata[i].v2[j][n] : dataMin[n];
					
						dataMax[n] = geomdata[i].v1[j][n] > dataMax[n] ? geomdata[i].v1[j][n] : dataMax[n];
						dataMax[n] = geomdata[i].v2[j][n] > dataMax[n] ? geomdata[i].v2[j][n] : dataMax[n];
					}
				}	
			}
		}
		
		
		if(nnode > 0)
		{	
		//節点
			for(int n=0;n<2;n++)
			{
				for(int node=0;node<nnode;node++)
				{
					dataMin[n] = nodeValue[node][n] < dataMin[n] ? nodeValue[node][n] : dataMin[n];
					dataMax[n] = nodeValue[node][n] > dataMax[n] ? nodeValue[node][n] : dataMax[n];
				}
			}
		}
		
		// The third component is fixed to -1..1, so dataMin and dataMax need at least three slots.
		dataMin[2] = -1.; dataMax[2] = 1.; 
		System.out.println("RANGE: x:"+dataMin[0]+","+dataMax[0]);
		System.out.println("RANGE: y:"+dataMin[1]+","+dataMax[1]);
		
		return true;
					
	}

	
	void ALMAdvance()
	{
		int nfront_alm = 0;
		// With no front chosen, only a message is shown; structuredGridAvailable is still set to
		// true.
		for(int nf = 0;nf < nfront;nf++){if(frontALM[nf] == true) nfront_alm++;}
		if(nfront_alm == 0)
		{
			new MessageBox("ALM","Choose Fronts for ALM(w/ ctrl)!!");
		}
		
		for(int nf = 0;nf < nfront;nf++)
		{
			if(frontALM[nf] == true)
			{
				singleALMAdvance(nf);
			}
		}
		
		structuredGridAvailable = true;
	}
	
	//結果のALM grid 
	void singleALMAdvance(int nf)
	{
		int i,j,edge;
		int grid_closure_type;
		// A front of N edges has N+1 points along i; jmax is the layer count, and layer j=0 is the
		// existing front.
		int imax = frontNedge[nf] + 1; 
		int jmax = ALMlayers;
		double[][][] sgrid = new double[imax][jmax][2];
		j=0;
		for(i=0;i<frontNedge[nf];i++)
		{
			edge = frontEdgeIndex[nf][i];
			sgrid[i][j][0] = nodeValue[edgeNodeIndex[edge][0]][0];
			sgrid[i][j][1] = nodeValue[edgeNodeIndex[edge][0]][1];
			// The last edge also supplies its end node, which fills column imax-1.
			if(i == frontNedge[nf]-1)
			{
				sgrid[i+1][j][0] = nodeValue[edgeNodeIndex[edge][1]][0];
				sgrid[i+1][j][1] = nodeValue[edgeNodeIndex[edge][1]][1];
			}
		}
		
		//Structured gridの種別(要素要請が異なる)
		//close-type
		grid_closure_type = 0; //sonota
		int edge_first = frontEdgeIndex[nf][0];
		int edge_last  = frontEdgeIndex[nf][frontNedge[nf]-1];
		// Open/close test: the front is open when the first edge's start node differs from the
		// last edge's end node; the close-1 test below runs second and overrides it when the first
		// edge's end equals the last edge's start.
		if(edgeNodeIndex[edge_first][0] != edgeNodeIndex[edge_last][1]){grid_closure_type = 2;}//open
		// Type 1 (close-1) also takes the quad-plus-side-edge path in reflectALMresult; type 0 is
		// handled as a closed ring.
		if(edgeNodeIndex[edge_first][1] == edgeNodeIndex[edge_last][0]) {grid_closure_type = 1;}//close-1
		
		generateALMStructured(imax,jmax,sgrid,ALMds_first,ALMratio,grid_closure_type);
		// The grid is copied before reflectALMresult, so sgrid_p3d holds only the last front
		// advanced.
		this.keepALMStructured(imax,jmax,sgrid);

		reflectALMresult(nf,imax,jmax,sgrid,grid_closure_type);
		
		return;
	
	}
	
	void keepALMStructured(int imax,int jmax,double[][][] sgrid)
	{
		sgrid_p3d = new double[imax][jmax][2];
		imax_p3d = imax; jmax_p3d = jmax;
		for(int i=0;i < imax;i++)
		{
			for(int j=0;j < jmax;j++)
			{
				for(int n=0;n < 2;n++){sgrid_p3d[i][j][n] =sgrid[i][j][n];}
			}	
		}

	}		
	
	void reflectALMresult(int nf,int imax,int jmax,double[][][] sgrid,int grid_closure_type)
	{
		int i,j,edge,n;
		int[][] nodeIndex = new int[imax][jmax];
		int nnode_old = nnode;
		int nedge_old = nedge;
		
		
		if(grid_closure_type == 1)
		{
			j=0;
			for(i=0;i<imax-1;i++)
			{
				edge = frontEdgeIndex[nf][i];
				nodeIndex[i][j] = edgeNodeIndex[edge][0];
				if(i==imax-2) nodeIndex[imax-1][j] = edgeNodeIndex[edge][1];
			}
			for(j=1;j<jmax;j++)
			{
				for(i=0;i<imax;i++)
				{
					// additionalAllocation follows every counter increment so that the next write
					// at index nnode, nedge or nelmt has room.
					for(n=0;n<2;n++) nodeValue[nnode][n] = sgrid[i][j][n];
					nodeOnBoundary[nnode] = true;
					nodeIndex[i][j] = nnode;
					nnode++; additionalAllocation();
				}
			}
			for(i=0;i<frontNedge[nf];i++)
			{
				edge = frontEdgeIndex[nf][i];
				// Each front edge is moved to the outermost layer jmax-1, so the front advances to
				// the top of the structured block; its length is refreshed for the later sort.
				edgeNodeIndex[edge][0] = nodeIndex[i][jmax-1];
				edgeNodeIndex[edge][1] = nodeIndex[i+1][jmax-1];
				edgeLength[edge] = calcEdgeLength2Nodes(edgeNodeIndex[edge][0],edgeNodeIndex[edge][1]);
			}
			//j=0:front上部を除く端部にもエッジ作成
			i = imax-1;
			// The right side is walked downward and the left side upward, so the added edges
			// follow the same direction as the front.
			for(j=jmax-2;j>=0;j--)
			{
				edgeNodeIndex[nedge][0] = nodeIndex[i][j+1];
				edgeNodeIndex[nedge][1] = nodeIndex[i][j];
				edgeLength[nedge] = calcEdgeLength2Nodes(edgeNodeIndex[nedge][0],edgeNodeIndex[nedge][1]);
				nedge++; additionalAllocation();
			}
			i = 0;
			for(j=0;j<jmax-1;j++)
			{
				edgeNodeIndex[nedge][0] = nodeIndex[i][j];
				edgeNodeIndex[nedge][1] = nodeIndex[i][j+1];
				edgeLength[nedge] = calcEdgeLength2Nodes(edgeNodeIndex[nedge][0],edgeNodeIndex[nedge][1]);
				nedge++; additionalAllocation();
			}
			calcEdgeLengthOrder(nedge);
			
			//新形成されたfrontを入れる
			for(j=0;j<2*(jmax-1);j++)
			{
				frontEdgeIndex[nf][frontNedge[nf]] = nedge_old + j;
				frontNedge[nf]++; additionalAllocation();
			}
			
			
			for(j=0;j<jmax-1;j++)
			{
				for(i=0;i<imax-1;i++)
				{
					elmtNodeIndex[nelmt][0] = nodeIndex[i][j];
					elmtNodeIndex[nelmt][1] = nodeIndex[i+1][j];
					elmtNodeIndex[nelmt][2] = nodeIndex[i+1][j+1];
					elmtNodeIndex[nelmt][3] = nodeIndex[i][j+1];
					nelmt++; additionalAllocation();
				}
			}
			
			//構造格子先端の処理
			if(ALMEndCap == true)
			{
				double[] vdir = new double[2]; int k,iprv,jprv,nnode_before_cap,nnode_left;
				nnode_before_cap = nnode;
				//キャップの格子点を作成
				for(k=0;k<2;k++)
				{
					if(k==0)
					{j=jmax-1;i=imax-1;jprv=j;iprv=i-1;}
					else{j=jmax-1;i=0;jprv=j;iprv=i+1;}
				
					//キャップ厚さの推定
					for(n=0;n<2;n++) vdir[n] = nodeValue[nodeIndex[i][j]][n] - nodeValue[nodeIndex[iprv][jprv]][n];
					vectorNormalize2(vdir);
					// Cap thickness is the background-grid spacing at the layer's last node,
					// pushed outward along the direction from the previous column's node.
					double capDistance = bgrid.getSpacingFromBG(nodeValue[nodeIndex[i][j]]);
					for(n=0;n<2;n++) nodeValue[nnode][n] = nodeValue[nodeIndex[i][j]][n] + capDistance*vdir[n];
					nodeOnBoundary[nnode] = true;
					nnode++; additionalAllocation();
				}
				
				//中央点
				for(n=0;n<2;n++) nodeValue[nnode][n] = 0.5*(nodeValue[nnode-2][n]+nodeValue[nnode-1][n]);
				nodeOnBoundary[nnode] = true;
				nnode++; additionalAllocation();
				
				//端部に追加したエッジを削除
				nedge = nedge_old;
				frontNedge[nf] = frontNedge[nf] - 2*(jmax-1);
			
				//未要素化フロントの節点を配列化して要素作成関数に渡す
				nnode_left = 2*(jmax-1)+1;
				int[] inode_left = new int[nnode_left];
				for(k=0;k<nnode_left;k++)
				{
					if(k<jmax-1){i=imax-1;j=jmax-1-k;}
					else{i=0;j=k-(jmax-1);}
					inode_left[k] = nodeIndex[i][j];
				}
				genALMEndCapElement(nf,nnode_left,inode_left);
				
			}
			
		}
		else if(grid_closure_type == 2)
		{	
			j=0;
			for(i=0;i<imax-1;i++)
			{
				edge = frontEdgeIndex[nf][i];
				nodeIndex[i][j] = edgeNodeIndex[edge][0];
				if(i==imax-2) nodeIndex[imax-1][j] = edgeNodeIndex[edge][1];
			}
			for(j=1;j<jmax;j++)
			{
				for(i=0;i<imax;i++)
				{
					for(n=0;n<2;n++) nodeValue[nnode][n] = sgrid[i][j][n];
					nodeOnBoundary[nnode] = true;
					nodeIndex[i][j] = nnode;
					nnode++; additionalAllocation();
				}
			}
			for(i=0;i<frontNedge[nf];i++)
			{
				edge = frontEdgeIndex[nf][i];
				edgeNodeIndex[edge][0] = nodeIndex[i][jmax-1];
				edgeNodeIndex[edge][1] = nodeIndex[i+1][jmax-1];
				edgeLength[edge] = calcEdgeLength2Nodes(edgeNodeIndex[edge][0],edgeNodeIndex[edge][1]);
			}
			calcEdgeLengthOrder(nedge);
			for(j=0;j<jmax-1;j++)
			{
				for(i=0;i<imax-1;i++)
				{
					elmtNodeIndex[nelmt][0] = nodeIndex[i][j];
					elmtNodeIndex[nelmt][1] = nodeIndex[i+1][j];
					elmtNodeIndex[nelmt][2] = nodeIndex[i+1][j+1];
					elmtNodeIndex[nelmt][3] = nodeIndex[i][j+1];
					nelmt++; additionalAllocation();
				}
			}
			
		}
		else
		{	
			j=0;
			for(i=0;i<imax-1;i++)
			{
				edge = frontEdgeIndex[nf][i];
				nodeIndex[i][j] = edgeNodeIndex[edge][0];
			}
			// Closed ring: column imax-1 reuses column 0's node, so the seam is shared and no
			// duplicate node is created; each layer adds only imax-1 new nodes.
			nodeIndex[imax-1][j] = nodeIndex[0][j];
			for(j=1;j<jmax;j++)
			{
				for(i=0;i<imax-1;i++)
				{
					for(n=0;n<2;n++) nodeValue[nnode][n] = sgrid[i][j][n];
					nodeOnBoundary[nnode] = true;
					nodeIndex[i][j] = nnode;
					nnode++; additionalAllocation();
				}
				nodeIndex[imax-1][j] = nodeIndex[0][j];
			}
			for(i=0;i<frontNedge[nf];i++)
			{
				edge = frontEdgeIndex[nf][i];
				edgeNodeIndex[edge][0] = nodeIndex[i][jmax-1];
				edgeNodeIndex[edge][1] = nodeIndex[i+1][jmax-1];
				edgeLength[edge] = calcEdgeLength2Nodes(edgeNodeIndex[edge][0],edgeNodeIndex[edge][1]);
			}
			calcEdgeLengthOrder(nedge);
			for(j=0;j<jmax-1;j++)
			{
				for(i=0;i<imax-1;i++)
				{
					elmtNodeIndex[nelmt][0] = nodeIndex[i][j];
					elmtNodeIndex[nelmt][1] = nodeIndex[i+1][j];
					elmtNodeIndex[nelmt][2] = nodeIndex[i+1][j+1];
					elmtNodeIndex[nelmt][3] = nodeIndex[i][j+1];
					nelmt++; additionalAllocation();
				}
			}
		}
		
	}	

}
