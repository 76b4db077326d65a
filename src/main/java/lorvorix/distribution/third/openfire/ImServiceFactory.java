package lorvorix.distribution.third.openfire;

/**
 * Hands out the one chat client of the process, so that every login attempt reuses it.
 */
public class ImServiceFactory {
	private static ImService4Android instance;

	public static synchronized ImService4Android getInstance() {
		if (instance == null) {
			instance = new ImService4Android();
		}
		return instance;
	}
}
