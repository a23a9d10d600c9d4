/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.ast.structure;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import laser.lj.ChannelBinding;
import laser.lj.ConstantBinding;
import laser.lj.InterfaceDeclaration;
import laser.lj.InterfaceDeclaration.DeclarationKind;
import laser.lj.ResolutionException;
import laser.lj.ScopeBinding;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.template.SimpleInstanceDescriptor;

/**
 * A module: the steps one .ljx file declares and the names of those it exports. The file format
 * is described in the README.
 */
public class Module {
	private List<String> exported_ = new ArrayList<String>();
	private List<Step> fragments_ = new ArrayList<Step>();

	public List<String> getExportedProcessFragments() {
		return exported_;
	}

	public List<Step> getProcessFragments() {
		return fragments_;
	}

	public static Module read(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		Module m = new Module();
		for (Element e : children(root, "export"))
			m.exported_.add(e.getAttribute("step"));
		for (Element e : children(root, "step"))
			m.fragments_.add(readStep(e));
		return m;
	}

	private static StepDeclaration readStep(Element e) throws ResolutionException {
		StepDeclaration s = new StepDeclaration(e.getAttribute("name"), e.getAttribute("kind"));
		for (Element d : children(e, "parameter"))
			s.getDeclarations().add(new InterfaceDeclaration(d.getAttribute("name"),
					DeclarationKind.valueOf(d.getAttribute("mode").toUpperCase() + "_PARAMETER"), type(d)));
		for (Element d : children(e, "exception"))
			s.getDeclarations().add(new InterfaceDeclaration(d.getAttribute("type"), DeclarationKind.EXCEPTION, type(d)));
		for (Element d : children(e, "channel"))
			s.getDeclarations().add(new InterfaceDeclaration(d.getAttribute("name"), DeclarationKind.CHANNEL, type(d)));
		for (Element r : children(e, "substep"))
			s.getSubsteps().add(readReference(r, s));
		for (Element r : children(e, "prerequisite"))
			s.setPrerequisite(readReference(r, s));
		for (Element r : children(e, "postrequisite"))
			s.setPostrequisite(readReference(r, s));
		for (Element r : children(e, "handler")) {
			StepDeclaration.Reference h = readReference(r, s);
			h.setHandling(r.getAttribute("exception"), r.getAttribute("continuation").toUpperCase());
			s.getHandlers().add(h);
		}
		return s;
	}

	/**
	 * Reads a reference of the parent step; scope bindings name parameters the parent declares.
	 */
	private static StepDeclaration.Reference readReference(Element r, StepDeclaration parent) throws ResolutionException {
		StepDeclaration.Reference ref = new StepDeclaration.Reference(r.hasAttribute("step") ? r.getAttribute("step") : null);
		String max = r.getAttribute("max");
		if (r.hasAttribute("min") || r.hasAttribute("max"))
			ref.setCardinality(Integer.parseInt(r.getAttribute("min")),
					max.equals("*") ? Integer.MAX_VALUE : Integer.parseInt(max));
		if (r.hasAttribute("predicate"))
			ref.setPredicate(r.getAttribute("predicate"));
		for (Element b : children(r, "scope")) {
			InterfaceDeclaration inParent = parent.getDeclaration(b.getAttribute("parent"));
			if (inParent == null)
				throw new ResolutionException("\"" + parent.getStepName() + "\" declares no " + b.getAttribute("parent"));
			ref.addBinding(b.getAttribute("parameter"),
					new ScopeBinding(ScopeBinding.Mode.valueOf(b.getAttribute("mode").toUpperCase()), inParent));
		}
		for (Element b : children(r, "channel-binding"))
			ref.addBinding(b.getAttribute("parameter"), new ChannelBinding(ChannelBinding.Mode.valueOf(b.getAttribute("mode").toUpperCase()),
					new InterfaceDeclaration(b.getAttribute("channel"), DeclarationKind.CHANNEL, null)));
		for (Element b : children(r, "constant")) {
			AggregateInstanceDescriptor constant = new AggregateInstanceDescriptor("Constant");
			constant.setField("Value", new SimpleInstanceDescriptor(b.getAttribute("value")));
			ref.addBinding(b.getAttribute("parameter"), new ConstantBinding(constant));
		}
		return ref;
	}

	private static AggregateInstanceDescriptor type(Element d) {
		return d.hasAttribute("type") ? new AggregateInstanceDescriptor(d.getAttribute("type")) : null;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> ret = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && ((Element) n).getTagName().equals(tag))
				ret.add((Element) n);
		}
		return ret;
	}
}
