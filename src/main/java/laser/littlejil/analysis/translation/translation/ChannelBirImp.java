package laser.littlejil.analysis.translation.translation;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.bir.AssignAction;
import laser.littlejil.analysis.translation.bir.BinaryExp;
import laser.littlejil.analysis.translation.bir.BirAction;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.BirVarExp;
import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.IBirExp;
import laser.littlejil.analysis.translation.bir.LiteralExp;

/**
 * A concrete implementation of the interface
 * <code>IChannelBirImp</code>. It uses a BIR variable
 * (<code>BirVariable</code>) to represent the content of the channel. The
 * special value -1 represents an empty channel.
 */
public class ChannelBirImp implements IChannelBirImp {
	private static final long serialVersionUID = 1L;
	/**
	 * The content of the channel
	 */
	private BirVariable content_;
	
	/**
	 * -1 marks an empty channel, so -1 cannot be carried as a real value. Serialized with the
	 * instance, since field initializers do not run on deserialization.
	 */
	private LiteralExp EMPTY = new LiteralExp(-1, null);
	
	/**
	 * Written when a non-blocking read finds the channel empty, and when a write has no source.
	 */
	private LiteralExp DEFAULT_VALUE = new LiteralExp(0, null);
	
	/**
	 * Default constructor. The content variable is left unset.
	 */
	public ChannelBirImp(){
		this.content_ = null;
	}
	
	/**	
	 * Constructor of the channel implementation by assigning the given BIR
	 * variable as contents
	 * 
	 * @param content
	 *            The contents variable to assign to the channel
	 */
	public ChannelBirImp(BirVariable content) {
		content_ = content;
	}

	public BirVariable getContent() {
		return content_;
	}

	public void setContent(BirVariable content) {
		content_ = content;
	}

	/**
	 * Returns a test location followed by a receive target that moves on to the next block. WRITE
	 * mode is rejected.
	 */
	public List<BirLocation> getRetrieveActions(BirVariable target,
			ChannelBindingMode mode) {
		if (mode == ChannelBindingMode.WRITE) {
			throw new IllegalArgumentException(
					"The mode must be a receive operation.");
		}

		List<BirLocation> locs = new ArrayList<BirLocation>();
		
		BirLocation receiveTarget = new BirLocation(new BirLabel(null,
				BirLabelType.CHN_TAKE_L2));
		BirTransition receiveTrans = new BirTransition(BirBlock.NEXT);
		receiveTarget.addTransition(receiveTrans);
		
		BirLocation testLoc = new BirLocation(new BirLabel(null,
				BirLabelType.CHN_TAKE_L1));

		BirTransition testEmptyTrans = new BirTransition();
		BinaryExp testEmptyExp = new BinaryExp(BinaryExp.EQUAL, 
				new BirVarExp(content_), EMPTY);
		testEmptyTrans.setGuard(testEmptyExp);
		
		// branch -- empty
		if (mode == ChannelBindingMode.READ || mode == ChannelBindingMode.TAKE) {
			testEmptyTrans.setTarget(testLoc);
		} else if (mode == ChannelBindingMode.READ_NOWAIT
				|| mode == ChannelBindingMode.TAKE_NOWAIT) {			
			testEmptyTrans.setInvisible(true);			
			if (target != null) {
				BirAction emptyAction = new AssignAction(new BirVarExp(target),
						DEFAULT_VALUE);
				testEmptyTrans.addAction(emptyAction);
			}
			testEmptyTrans.setTarget(receiveTarget);
		}
		testLoc.addTransition(testEmptyTrans);
		
		// branch -- non-empty
		BirTransition testNonEmptyTrans = new BirTransition(receiveTarget);
		BinaryExp testNonEmptyExp = new BinaryExp(BinaryExp.NOTEQUAL, 
				new BirVarExp(content_), EMPTY);
		testNonEmptyTrans.setGuard(testNonEmptyExp);
		testNonEmptyTrans.setInvisible(true);
		testLoc.addTransition(testNonEmptyTrans);

		// The target is assigned before the TAKE clears the channel, so it receives the value and
		// not -1.
		if (target != null) {
			BirAction nonEmptyAction1 = new AssignAction(new BirVarExp(target),
					new BirVarExp(content_));
			testNonEmptyTrans.addAction(nonEmptyAction1);
		}
		// Only TAKE modes reset the channel to EMPTY. READ modes leave the value in place.
		if (mode == ChannelBindingMode.TAKE
				|| mode == ChannelBindingMode.TAKE_NOWAIT) {
			BirAction nonEmptyAction2 = new AssignAction(
					new BirVarExp(content_), EMPTY);
			testNonEmptyTrans.addAction(nonEmptyAction2);
		}
		
		locs.add(testLoc);
		locs.add(receiveTarget);
		
		return locs;
	}

	/**
	 * The write does not wait for an empty channel, so an unread value is overwritten.
	 */
	public List<BirLocation> getWriteActions(IBirExp source) {
		List<BirLocation> locs = new ArrayList<BirLocation>();
		BirLocation writeLoc = new BirLocation(new BirLabel(null,
				BirLabelType.CHN_WRITE_L1));
		BirTransition writeTrans = new BirTransition(LiteralExp.TRUE,
				null, BirBlock.NEXT);
		// A null source writes 0.
		if(source == null) {
			source = DEFAULT_VALUE;
		}
		BirAction writeAction = new AssignAction(new BirVarExp(content_), source);
		writeTrans.addAction(writeAction);
		writeLoc.addTransition(writeTrans);
		locs.add(writeLoc);
		
		return locs;
	}
	
	public List<BirLocation> getWriteActions(BirVariable source) {
		if(source == null) {
			// The cast selects the IBirExp overload, which writes DEFAULT_VALUE.
			return getWriteActions((IBirExp) null);
		} else {
			return getWriteActions(new BirVarExp(source));
		}
	}
}
