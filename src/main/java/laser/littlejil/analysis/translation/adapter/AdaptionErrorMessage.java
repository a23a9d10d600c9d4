/*
 * Message texts for a handler without its exception template and for unresolved prerequisites,
 * postrequisites, substeps or handlers.
 */
package laser.littlejil.analysis.translation.adapter;

/**
 * The error messages used during adaption
 *
 */
public interface AdaptionErrorMessage {
  String NO_EXCEPTION_FOR_HANDLER = "Exception template for an exception handler is not specified";
  
  String RESOLUTION_PROBLEM_FOR_PREREQUISITE = "Unable to resolve pre-requisite";
  String RESOLUTION_PROBLEM_FOR_POSTREQUISITE = "Unable to resolve post-requisite";
  String RESOLUTION_PROBLEM_FOR_SUBSTEPS = "Unable to resolve substeps";
  String RESOLUTION_PROBLEM_FOR_HANDLER = "Unable to resolve exception handlers";
}
