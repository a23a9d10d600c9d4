/*
 * Builds a directed graph of how artifacts flow between parameter and channel instances across
 * every step instance of an unrolled program. The constructor walks all step instances once and
 * adds edges of three kinds. Parameter bindings add edges by mode, channel bindings add writes
 * from parameter to channel and any other mode from channel to parameter, and leaf steps add an
 * edge from each IN parameter to each OUT parameter. Every edge goes into forwardMap_ and its
 * reverse into backwardMap_. Queries read these maps for direct neighbours, for transitive
 * reachability, or for parameter-to-parameter flow that passes through at most one channel.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.utils.MultipleMap;

public class ProcessArtifactFlowGraph implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ILJUnrolledProgram ljProgram_;

	// backwardMap_ holds the edges of forwardMap_ reversed.
	private MultipleMap<IArtifactInstance, IArtifactInstance> forwardMap_;
	private MultipleMap<IArtifactInstance, IArtifactInstance> backwardMap_;
	
	/**
	 * Filled from each step instance during the build and returned as is by the getters.
	 */
	private Set<IParameterInstance> parameterInsts_;
	private Set<IChannelInstance> channelInsts_;
	
	public ProcessArtifactFlowGraph(ILJUnrolledProgram ljUnrolledProgram) 
	{
		ljProgram_ = ljUnrolledProgram;
		forwardMap_ = new MultipleMap<IArtifactInstance, IArtifactInstance>();
		backwardMap_ = new MultipleMap<IArtifactInstance, IArtifactInstance>();
		
		parameterInsts_ = new HashSet<IParameterInstance>();
		channelInsts_ = new HashSet<IChannelInstance>();

		buildPropagationGraph();
	}


	/**
	 * Each line lists one artifact with its step instance, followed by its targets or its sources;
	 * if the file cannot be opened, the trace is printed and nothing is dumped.
	 */
	public void dumpGraph(String fileName)
	{
		PrintStream out;
		try {
			out = new PrintStream(new FileOutputStream(fileName));
			
			out.println("*** Forward: ");
			for(IArtifactInstance from : forwardMap_.keySet())
			{
				out.print(from + "@" + from.getStepInstance() + " -> ");
				for(IArtifactInstance to : forwardMap_.get(from))
				{
					out.print(to + "@" + to.getStepInstance() + ", ");
				}
				out.println();
			}

			out.println("*** Backward: ");
			for(IArtifactInstance to : backwardMap_.keySet())
			{
				out.print(to + "@" + to.getStepInstance() + " <- ");
				for(IArtifactInstance from : backwardMap_.get(to))
				{
					out.print(from + "@" + from.getStepInstance() + ", ");
				}
				out.println();
			}

			out.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	
	public Set<IChannelInstance> getChannelInsts()
	{
		return channelInsts_;
	}
	
	public Set<IParameterInstance> getParameterInsts()
	{
		return parameterInsts_;
	}
	
	public Set<IResourceInstance> getResourceInsts()
	{
		throw new RuntimeException("No support yet.");
	}
	
	/**
	 * An artifact with no incoming edges gets a new empty list instead of null.
	 */
	public List<IArtifactInstance> getDirectSources(IArtifactInstance inst)
	{
		List<IArtifactInstance> ret = backwardMap_.get(inst);
		if(ret!=null) 
			return ret;
		else 
			return new ArrayList<IArtifactInstance>();
	}
	
	public List<IArtifactInstance> getDirectTargets(IArtifactInstance inst)
	{
		List<IArtifactInstance> ret = forwardMap_.get(inst);
		if(ret!=null)
			return ret;
		else
			return new ArrayList<IArtifactInstance>();
	}
	
	public boolean directlyFlowTo(IArtifactInstance from, IArtifactInstance to)
	{
		List<IArtifactInstance> ret = forwardMap_.get(from);
		if(ret!=null) return ret.contains(to);
		else return false;
	}
	
	/**
	 * Each round adds all successors of the current set and stops when a round adds nothing new.
	 * For a->b->c, round one finds b, and round two finds b and c, which returns true. The start
	 * itself counts only if an edge leads back to it, so flowTo(a, a) is false without a cycle.
	 */
	public boolean flowTo(IArtifactInstance from, IArtifactInstance to)
	{
		Set<IArtifactInstance> set = new HashSet<IArtifactInstance>();
		Set<IArtifactInstance> tmp = new HashSet<IArtifactInstance>();
		
		set.add(from);

		int oldSize = 0;
		
		while(set.size() != oldSize)
		{
			for(IArtifactInstance p : set)
			{
				if(forwardMap_.get(p) != null)
					tmp.addAll(forwardMap_.get(p));
			}
			oldSize = set.size();
			set.addAll(tmp);
			if(tmp.contains(to)) return true;
			tmp.clear();
		}

		return false;
	}
	
	/**
	 * Channels are looked through one level: if channel c feeds pInst, the parameters that write c
	 * are returned in place of c. The cast holds for edges built here, since only channel bindings
	 * touch channels and their other end is always a parameter.
	 */
	public List<IParameterInstance> getParameterSources(IParameterInstance pInst)
	{
		List<IParameterInstance> ret = new ArrayList<IParameterInstance>();
		for(IArtifactInstance a : getDirectSources(pInst))
		{
			if(a instanceof IParameterInstance)	
			{
				ret.add((IParameterInstance) a);
			}
			else if(a instanceof IChannelInstance)
			{
				for(IArtifactInstance as : getDirectSources(a))
				{
					ret.add((IParameterInstance)as);
				}
			}
			else
			{
				throw new RuntimeException("ProcessArtifactFlowGraph::getParameterSources" +
										   "  does not support IResourceInstance");		
			}
		}
		return ret;
	}
	
	/**
	 * Mirrors getParameterSources: a target channel is replaced by the parameters that read from
	 * it.
	 */
	public List<IParameterInstance> getParameterTargets(IParameterInstance pInst)
	{
		List<IParameterInstance> ret = new ArrayList<IParameterInstance>();
		for(IArtifactInstance a : getDirectTargets(pInst))
		{
			if(a instanceof IParameterInstance)	
			{
				ret.add((IParameterInstance) a);
			}
			else if(a instanceof IChannelInstance)
			{
				for(IArtifactInstance as : getDirectTargets(a))
				{
					ret.add((IParameterInstance)as);
				}
			}
			else
			{
				throw new RuntimeException("ProcessArtifactFlowGraph::getParameterTargets" +
										   "  does not support IResourceInstance");		
			}

		}
		return ret;
	}
	
	/**
	 * Each step only adds edges and instances, so the order in which steps are visited does not
	 * change the result.
	 */
	private void buildPropagationGraph()
	{	
		
		for(IStepInstance stepInst : ljProgram_.getAllStepInstances())
		{
			processParameterBindings(stepInst);
			processChannelBindings(stepInst); 
			
			collectChannelInsts(stepInst);
			collectParameterInsts(stepInst);
			
			processLeafStep(stepInst);
		}	
	}
	
	// in a leaf step every IN parameter flows to every other OUT parameter
	private void processLeafStep(IStepInstance stepInst)
	{
		if(!stepInst.isLeaf()) return;
		
		for(IParameterInstance from : stepInst.getINParameters())
		{
			for(IParameterInstance to : stepInst.getOUTParameters())
			{
				// A parameter found in both lists gets no edge to itself.
				if(from != to)
				{
					forwardMap_.add(from, to);
					backwardMap_.add(to, from);
				}
			}
		}
	}
	
	private void collectChannelInsts(IStepInstance stepInst)
	{
		channelInsts_.addAll(stepInst.getChannelInsts());
	}
	
	private void collectParameterInsts(IStepInstance stepInst)
	{
		parameterInsts_.addAll(stepInst.getParameterInsts());
	}
	

	
	private void processParameterBindings(IStepInstance stepInst)
	{
		// A null binding list is treated the same as an empty one.
		if(stepInst.getParameterBindings() == null) return; // step without parameter bindings
			
		for(IParameterBindingInstance pb : stepInst.getParameterBindings())
		{
			IParameterInstance pdp = pb.getDeclarationInParent();
			IParameterInstance pdc = pb.getDeclarationInChild();
			
			// A binding that lacks either side adds no edge.
			if(pdp == null || pdc == null) continue;

			if(pb.isPassIn())
			{
				forwardMap_.add(pdp, pdc);
				backwardMap_.add(pdc, pdp);
			}

			// Not an else-if: an in-and-out binding adds both directions, forming a two-node cycle
			// between parent and child.
			if(pb.isPassedOut())
			{
				forwardMap_.add(pdc, pdp);
				backwardMap_.add(pdp, pdc);
			}	
		}
	}
	
	private void processChannelBindings(IStepInstance stepInst)
	{
		if(stepInst.getChannelBindings() == null) return; // step without channel bindings
		
		for(IChannelBindingInstance cb : stepInst.getChannelBindings())
		{
			IParameterInstance parameter = cb.getParameter();	
			IChannelInstance channel = cb.getChannel();
			ChannelBindingMode mode = cb.getMode();
			
			// Only WRITE sends data into the channel; every other mode is treated as a read from
			// it.
			if(mode == ChannelBindingMode.WRITE) 
			{
				forwardMap_.add(parameter, channel); 
				backwardMap_.add(channel, parameter);
			}
			else
			{
				forwardMap_.add(channel, parameter);
				backwardMap_.add(parameter, channel);
			}
		}
	}
}
