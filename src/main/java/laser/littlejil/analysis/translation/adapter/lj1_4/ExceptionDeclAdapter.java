/*
 * Wraps an exception declaration's template and keeps one wrapper per object type name in a static
 * map shared by every program loaded in the JVM, so the same name always yields the same instance.
 * compatibleWith resolves names to Java classes by reflection and walks the superclass chain to
 * decide whether one exception is the same as, or a subclass of, another.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4;

import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.translation.adapter.AdaptionException;
import laser.littlejil.analysis.translation.adapter.IExceptionDecl;
import laser.lj.InterfaceDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

public class ExceptionDeclAdapter implements IExceptionDecl {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so in a deserialized instance this is null and only the class name survives.
	 */
	private transient AggregateInstanceDescriptor exceptionDecl_;
	private String exceptionClassName_;
	/**
	 * Static and never cleared, so a later lookup of a name returns the wrapper and descriptor
	 * created first, even across loads of different programs.
	 */
	private static Map<String, ExceptionDeclAdapter> store_ = new HashMap<String, ExceptionDeclAdapter>();

	public static ExceptionDeclAdapter newInstance(InterfaceDeclaration exceptionDecl) {
		return newInstance(exceptionDecl.getTemplate());
	}

	public static ExceptionDeclAdapter newInstance(AggregateInstanceDescriptor exceptionDecl) {
		String name = exceptionDecl.getObjectType();
		ExceptionDeclAdapter ret = store_.get(name);
		if (ret == null) {
			ret = new ExceptionDeclAdapter(exceptionDecl);
			ret.exceptionDecl_ = exceptionDecl;
			ret.exceptionClassName_ = name;
			store_.put(name, ret);
		}
		return ret;
	}

	private ExceptionDeclAdapter(AggregateInstanceDescriptor exceptionDecl) {
		exceptionDecl_ = exceptionDecl;
		exceptionClassName_ = exceptionDecl_.getObjectType();
	}

	public AggregateInstanceDescriptor getExceptionDecl() {
		return exceptionDecl_;
	}

	@Override
	public boolean compatibleWith(IExceptionDecl exDecl) {
		try {
			// Climbs from this exception's class up to Object. With class A extends B,
			// A.compatibleWith(B) is true but B.compatibleWith(A) is false, and an unresolvable
			// name raises AdaptionException.
			for (Class cc = Class.forName(getExceptionName()); cc != null; cc = cc.getSuperclass()) {
				String exName = exDecl.getExceptionName();
				// The qualified name is reduced to the bare name that initProcessExceptionDecls
				// registers, and Class.forName must then resolve that bare name.
				if (exName.equals("laser.littlejil.types.NoMoreAlternatives"))
					exName = "NoMoreAlternatives";
				
				if (cc.equals(Class.forName(exName)))
					return true;
			}
		} catch (ClassNotFoundException e) {
			throw new AdaptionException(e);
		}
		return false;
	}

	@Override
	public String getExceptionName() {
		return exceptionClassName_;
	}

	@Override
	public String toString() {
		return getExceptionName();
	}

	@Override
	public boolean hasName(String name) {
		return getExceptionName().equals(name);
	}

	@Override
	public boolean equals(IExceptionDecl e) {
		return getExceptionName().equals(e.getExceptionName());
	}
}
