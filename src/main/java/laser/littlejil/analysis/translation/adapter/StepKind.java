package laser.littlejil.analysis.translation.adapter;

/**
 * The kinds of Little-JIL steps.
 */
public enum StepKind {
  LEAF, SEQUENTIAL, PARALLEL, CHOICE, TRY
}
