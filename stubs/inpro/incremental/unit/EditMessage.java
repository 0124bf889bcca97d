// Stand-in for the edit message of the inpro toolkit (not served by any registry).
package inpro.incremental.unit;

/**
 * Tells a module to add, revoke or commit one incremental unit.
 */
public class EditMessage<IUType extends IU> {

	private final EditType type;
	private final IUType iu;

	public EditMessage(EditType type, IUType iu) {
		this.type = type;
		this.iu = iu;
	}

	public EditType getType() {
		return type;
	}

	public IUType getIU() {
		return iu;
	}
}
