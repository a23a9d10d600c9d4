package laser.littlejil.analysis.translation.bir;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class BirProgram implements IBirElement
{
  private static final long     serialVersionUID = 1L;

  private String                programName_;

  private BirThread             mainThread_;

  /**
   * Stays null until setVariableDecls is called; printDecls iterates it directly, so print needs
   * it set first.
   */
  private Collection<BirVariableDecl>     variableDecls_;

  /**
   * LinkedHashSet keeps threads in the order they were added and stores one entry per thread. For
   * example, a main thread passed to both setMainThread and addThread appears once.
   */
  private Set<BirThread>        threads_         = new LinkedHashSet<BirThread>();

  private BirPredicateCollection predicates_     = new BirPredicateCollection();

  public BirProgram()
  {

  }

  public String getName()
  {
    return programName_;
  }

  public void setName(String name)
  {
    programName_ = name;
  }

  public BirThread getMainThread()
  {
    return mainThread_;
  }

  /**
   * An earlier main thread stays in the set. The thread is not flagged as main here;
   * BirThread.setMainThread does that separately.
   */
  public void setMainThread(BirThread mainThread)
  {
    threads_.add(mainThread);
    mainThread_ = mainThread;
  }

  public Collection<BirVariableDecl> getAllVariableDecls()
  {
    return variableDecls_;
  }

  public void setVariableDecls(Collection<BirVariableDecl> variableDecls)
  {
    variableDecls_ = variableDecls;
  }

  public BirPredicateCollection getPredicates()
  {
    return predicates_;
  }

  public void setPredicates(BirPredicateCollection predicates)
  {
    predicates_ = predicates;
  }

  public Set<BirThread> getAllThreads()
  {
    return threads_;
  }

  public void addThread(BirThread thread)
  {
    threads_.add(thread);
  }

  public void prune()
  {
    Iterator<BirThread> it = threads_.iterator();
    while (it.hasNext())
    {
      BirThread t = it.next();
      t.prune();
    }
  }

  public void toDot(PrintWriter out)
  {
    out.println("digraph  " + programName_ + " {");
    Iterator<BirThread> it = threads_.iterator();
    while (it.hasNext())
    {
      BirThread t = it.next();
      t.toDot(out);
    }
    out.println("}");
  }

  /**
   * Writes the header, declarations, threads in insertion order, then each predicate that has a
   * reachable location, ending in ';'. Closes out at the end, so the writer can't be used
   * afterwards.
   */
  public void print(PrintWriter out)
  {
    out.println("-- 0");
    out.println("-- 0");
    out.println("-- " + getName());
    out.println("process " + getName() + "()");

    printDecls(out);

    Iterator<BirThread> it = threads_.iterator();
    while (it.hasNext())
    {
      BirThread t = it.next();
      t.print(out);
    }

    out.println();
    out.println("predicates");
    for (Iterator<BirPredicate> it2 = predicates_.getAllPredicates().iterator(); it2.hasNext();)
    {
      String p = it2.next().toString();
      if (p != null)
        out.println(p+";");
    }
    out.println("end " + getName() + ";");

    out.close();
  }

  private void printDecls(PrintWriter out)
  {
    // Each declaration prints as "name:type;" and then a comment line. getComments already starts
    // every entry with a newline and "-- ", so each variable comment follows a "-- " line of its
    // own.
    for(BirVariableDecl vr : variableDecls_)
    {
      out.println(vr.getName()+":"+vr.getType()+";");
      out.println("-- "+vr.getComments());
    }
  }

  public void accept(IBirProgramVisitor visitor)
  {
    visitor.visitProgram(this);
  }
}
