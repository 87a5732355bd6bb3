/*
 * Keeps an ordered node list for a run of boundary edges that share one boundary type and value,
 * and splits or joins such runs.
 */
package result;

// this class implement the line(2D) / face(3D) group with same B.C.
public class BoundaryEdgeGroup
{
	public int nNodes;
	int[] iNodes;
	int boundaryTypeValue;
	double boundaryInputValue;
	
	void BoundaryEdgeGroup()
	{
		nNodes = 0;
		return;
	}
	
	void BoundaryEdgeGroup(int n1, int n2)
	{
		nNodes = 2;
		iNodes = new int[nNodes];
		iNodes[0] = n1;
		iNodes[1] = n2;
		return;
	}
	
	/**
	 * Each append copies the array into one that is a slot larger, so building n nodes costs
	 * quadratic time.
	 */
	void addNewNode(int n_in)
	{
		int[] iNodes_old = new int[nNodes];
		for(int n = 0; n < nNodes; n ++)
			iNodes_old[n] = iNodes[n];
		iNodes = new int[nNodes+1];
		for(int n = 0; n < nNodes; n ++)
			iNodes[n] = iNodes_old[n];
		iNodes[nNodes] = n_in;
		nNodes ++;
		return;
	}
	
	BoundaryEdgeGroup divideBoundaryEdgeGroup(int i_cut)	// usm.iBEG[i] has been changed after this method
	{
		BoundaryEdgeGroup beg = new BoundaryEdgeGroup();
		// An out-of-range cut returns an empty group with nNodes 0 and leaves this group
		// unchanged.
		if(i_cut <= 0 || i_cut >= nNodes)
			return beg;
		// Example: nodes [a,b,c,d,e] cut at 2 become [c,d,e] in the new group, and this group
		// keeps [a,b,c]; the cut node is in both groups.
		for(int i = i_cut; i < nNodes; i ++)
		{
			beg.addNewNode(iNodes[i]);
		}
		beg.boundaryTypeValue = boundaryTypeValue;
		beg.boundaryInputValue = boundaryInputValue;
		
		int[] iNodes_old = new int[i_cut + 1];
		for(int n = 0; n < i_cut + 1; n ++)
			iNodes_old[n] = iNodes[n];
		iNodes = new int[i_cut + 1];
		for(int n = 0; n < i_cut + 1; n ++)
			iNodes[n] = iNodes_old[n];
		nNodes = i_cut + 1;;
		
		return beg;
	}
	
	boolean combineBoundaryEdgeGroup(BoundaryEdgeGroup beg_in)	// usm.iBEG[i] has been changed after this method
	{
		// Joining needs the other group to start at this group's last node; it is appended from
		// its second node so the shared node is not repeated.
		if(beg_in.iNodes[0] != iNodes[nNodes-1])
			return false;
		for(int i = 1; i < beg_in.nNodes; i ++)
		{
			addNewNode(beg_in.iNodes[i]);
		}
		return true;
	}
}
