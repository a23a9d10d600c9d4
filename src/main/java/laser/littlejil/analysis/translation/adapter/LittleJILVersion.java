package laser.littlejil.analysis.translation.adapter;

/**
 * The Little-JIL versions whose processes can be read.
 */
public enum LittleJILVersion {
  LJ_1_4
}
