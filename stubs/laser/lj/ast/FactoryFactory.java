/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.ast;

/**
 * Hands out the module reader and the resolver.
 */
public class FactoryFactory {
	public static PersistentStoreInterface createPersistentStoreInterface() {
		return new PersistentStoreInterface();
	}

	public static ASTNodeAdapterFactory createASTNodeAdapterFactory() {
		return new ASTNodeAdapterFactory();
	}
}
