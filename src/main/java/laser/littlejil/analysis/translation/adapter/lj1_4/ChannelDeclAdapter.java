/*
 * Holds a channel's name and type name, both fixed at construction. The type name is null when
 * ProgramAdapter.addChannelDecl finds no template on the declaration.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4;

import laser.littlejil.analysis.translation.adapter.IChannelDecl;

public class ChannelDeclAdapter implements IChannelDecl {
	private static final long serialVersionUID = 1L;
	private String name_;
	private String typeName_;
	
	public ChannelDeclAdapter(String name, String typeName) {
		name_ = name;
		typeName_ = typeName;
	}

	@Override
	public String getName() {
		return name_;
	}

	@Override
	public String getTypeName() {
		return typeName_;
	}
}
