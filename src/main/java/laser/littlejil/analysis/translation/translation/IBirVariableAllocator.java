package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

/**
 * IBirVariableAllocator is responsible for allocating BIR variable representations for every
 * unrolled Little-JIL program element and generating the data structure map.
 */
public interface IBirVariableAllocator {
	/**
	 * Fills the map returned by getDataStructureMap with a representation for each unrolled
	 * program element.
	 */
	public void performAllocation(ILJUnrolledProgram ljProgram);
	public DataStructureMap getDataStructureMap();
}
