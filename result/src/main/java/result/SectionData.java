package result;

// Stores nodal values for a section.
public class SectionData {
	public int elmt_max;
	
	double[][][] nodeValue;
	
	/**
	 * Has a return type, so this is an ordinary method and not a constructor.
	 */
	void SectionData() {
	}
}
