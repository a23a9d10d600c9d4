/*
 * Reads a sectioned text file of channel declarations and channel bindings, and indexes both by
 * step name so translation code can ask for a step's channels and bindings. load must run first,
 * because it creates all three maps that every getter reads. Declarations become adapters at once.
 * Bindings are kept as TmpChannelBindingAdapter records that hold the raw parameter name, because
 * the parameter declarations are supplied only later, per call, to getChannelBindings. That method
 * resolves each name and builds the final ChannelBindingAdapter.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4.channel;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.adapter.IChannelBinding;
import laser.littlejil.analysis.translation.adapter.IChannelDecl;
import laser.littlejil.analysis.translation.adapter.IParameterDecl;
import laser.littlejil.analysis.translation.adapter.lj1_4.ChannelBindingAdapter;
import laser.littlejil.analysis.translation.adapter.lj1_4.ChannelDeclAdapter;
import laser.littlejil.analysis.translation.utils.MultipleMap;

public class ChannelTable {
	/**
	 * Channel declarations keyed by getName(). A later line with the same name replaces the
	 * earlier entry here, while the per-step lists keep both.
	 */
	private Map<String,IChannelDecl> name2ChannelMap_;
	
	/*
	 * keyed by the step name given as the first field of each line
	 */
	private MultipleMap<String,IChannelDecl> stepChannelDecls_;
	/**
	 * Bindings per step, holding the parameter by name until getChannelBindings can resolve it.
	 */
	private MultipleMap<String,TmpChannelBindingAdapter> stepChannelBindings_;
	
	public ChannelTable(){
	}

	/**
	 * Returns the table's own map, not a copy; the next load replaces it with a new one.
	 */
	public Map<String, IChannelDecl> getChannelMap() {
		return name2ChannelMap_;
	}

	/**
	 * Gives a new empty list for a step with no declarations, so callers can iterate without a
	 * null check; otherwise it gives the stored list itself.
	 */
	public List<IChannelDecl> getChannelecls(String stepName) {
		if(stepChannelDecls_.get(stepName)==null) return new ArrayList<IChannelDecl>();
		return stepChannelDecls_.get(stepName);
	}

	/**
	 * Builds fresh ChannelBindingAdapter objects on every call by matching each stored parameter
	 * name against the given parameters. A name with no match yields a binding whose parameter is
	 * null, and a step with no bindings gives an empty list.
	 */
	public List<IChannelBinding> getChannelBindings(String stepName, List<IParameterDecl> parameters) {
		List<IChannelBinding> bindings = new ArrayList<IChannelBinding>();
		if(stepChannelBindings_.get(stepName)==null) return bindings;
		Iterator<TmpChannelBindingAdapter> it = stepChannelBindings_.get(stepName).iterator();
		while(it.hasNext()){
			TmpChannelBindingAdapter tch = it.next();
			IChannelBinding cha = new ChannelBindingAdapter( this.findParameter(tch.parameterName_,parameters),tch.channelDecl_,tch.mode_);
			bindings.add(cha);
		}
		return bindings;
	}

	/**
	 * Linear search that returns the first parameter whose getName() equals name, or null when
	 * none does. Each parameter's name must be non-null.
	 */
	private IParameterDecl findParameter(String name,
			List<IParameterDecl> parameters) {
		Iterator<IParameterDecl> it = parameters.iterator();
		while(it.hasNext()){
			IParameterDecl p = it.next();
			if(p.getName().equals(name)) return p;
		}
		return null;
	}

	/**
	 * Each call replaces all three maps. A header line switches the section, and the lines after it
	 * are parsed as data until the next header. Lines before the first header are skipped.
	 */
	public void load(String fileName) throws IOException {
		name2ChannelMap_ = new HashMap<String, IChannelDecl>();
		stepChannelDecls_ = new MultipleMap<String, IChannelDecl>();
		stepChannelBindings_ = new MultipleMap<String, TmpChannelBindingAdapter>();

		// try-with-resources closes the reader even when a line fails to parse.
		try (LineNumberReader in = new LineNumberReader(new FileReader(fileName))) {
		
			String line = in.readLine();
			// 0 before any header, 1 in the declarations section, 2 in the bindings section.
			int phase = 0 ;
			while(line !=null ){
				if(line.equals("channel decls:")){
					line = in.readLine();
					phase = 1;
					// continue skips the data parsing below, so a header line is not read as a
					// record.
					continue;
				}else
				if(line.equals("channel binding decls:")){
					line = in.readLine();
					phase = 2;
					continue;
				}
			
				if(phase==1){
					// A declaration line needs at least three colon-separated fields: the step
					// name, then the two values passed to ChannelDeclAdapter. Fewer fields make
					// the array index throw.
					String[] fields = line.split(":");
					IChannelDecl ch = new ChannelDeclAdapter(fields[1],fields[2]);
					name2ChannelMap_.put(ch.getName(), ch);
					stepChannelDecls_.add(fields[0],ch);
				}
			
				if(phase==2){
					// A binding line needs four fields: step, channel name, parameter name and
					// mode. For example, s1:c1:p1:M binds parameter p1 of step s1 to channel c1
					// with mode text M.
					String[] fields = line.split(":");
					TmpChannelBindingAdapter binding = new TmpChannelBindingAdapter();
					// Looked up among channels declared on earlier lines, so the declarations
					// section must come before the bindings; an unknown name leaves channelDecl_
					// null.
					binding.channelDecl_ = name2ChannelMap_.get(fields[1]);
					// The fourth field goes through ChannelBindingMode.valueOf and must be text it
					// accepts, or parsing stops with its exception.
					binding.mode_ = ChannelBindingMode.valueOf(fields[3]);
					binding.parameterName_ = fields[2];
					stepChannelBindings_.add(fields[0],binding);
				}
			
				line = in.readLine();
			}
		}
		
	}
	
}
