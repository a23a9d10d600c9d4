package laser.littlejil.analysis.translation.unrolling;

/**
 * This is the root interface of an unrolled LJ program elements.
 * All Unrolled Program Element has a UID. 
 * 
 *
 */
public interface IUnrolledProgramElement {

  String getUID();

}
