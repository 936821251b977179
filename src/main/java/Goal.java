/**
 * A goal line that starts at the road's left edge near the top; each time it is enabled it goes
 * back to that start position, and GameCanvas moves it after that.
 */
public class Goal extends AbstractItem {

	private boolean enabled;

	private int initPosX;

	public Goal(int initPosX) {
		super(TYPE_GOAL_LINE, MediaCollection.IMG_GOAL);
		this.initPosX = initPosX;

		this.setPosX(this.initPosX);
		this.setPosY(1);

		this.enabled = false;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {

		if (!this.enabled && enabled) {
			this.setPosX(this.initPosX);
			this.setPosY(1);
		}

		this.enabled = enabled;
	}

	public void contact() {
	}
	
}
