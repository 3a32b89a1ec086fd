package telredor.pack.rummybb;

/*******************************************************************************************
 * Notified when the game on a panel is finished.                                          *
 *******************************************************************************************/
public interface onGameFinishedListener {
	/**
	 * Called with the panel whose game has ended.
	 */
	public void onGameFinished(Panel panel);
}
