package laser.littlejil.analysis.translation.translation;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.IBirExp;

/**
 * BIR representation of a channel. CompletingActionBuilder calls the variable form of
 * getWriteActions for variable parameters and passes constants to the other form. The caller
 * relabels the returned locations with its own step UID.
 */
public interface IChannelBirImp extends IBirRepresentation{

	BirVariable getContent();

	/**
	 * Produces the BIR code for sending a value to the channel
	 * @param birSourceVar the source variable that is sent
	 * @return
	 */
	public List<BirLocation> getWriteActions(BirVariable birSourceVar);

	/**
	 * Produces the BIR code for sending the value of the expression to the channel
	 * @param birSourceExp
	 * @return
	 */
	public List<BirLocation> getWriteActions(IBirExp birSourceExp);

	/**
	 * Produces the BIR code for retrieving a value from the channel
	 *
	 * @param birSinkVar
	 *            the sink variable that receives the value
	 * @param chnBindMode
	 *            The mode of the channel binding instance.
	 * @return
	 */
    public List<BirLocation> getRetrieveActions(BirVariable birSinkVar, ChannelBindingMode chnBindMode);
}
