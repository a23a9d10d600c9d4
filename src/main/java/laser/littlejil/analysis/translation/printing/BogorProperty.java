/*
 * Declares one callback that writes a property's text to a PrintWriter.
 */
package laser.littlejil.analysis.translation.printing;

import java.io.PrintWriter;

public interface BogorProperty {

    void saveTo(PrintWriter output);
}
