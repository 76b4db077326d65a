/*
 * Runs the data provider's cache clearing on a background thread. Afterwards, on the main thread,
 * it tells an optional listener that the work finished by passing 100.
 */
package lorvorix.distribution;

import android.content.Context;
import android.os.AsyncTask;

import net.lorvorix.app.data.DataProvider;

public class ClearCacheAsynctask extends AsyncTask<Context, Void, Void> {
	private DataProvider.ClearCacheCompletedListener ClearCacheListener;

	public void setClearCacheListener(
			DataProvider.ClearCacheCompletedListener dataFinishListener) {
		this.ClearCacheListener = dataFinishListener;
	}

	private Context context;

	public ClearCacheAsynctask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Context... params) {
		// Uses the context given to the constructor; any contexts passed to execute are ignored.
		DataProvider.getInstance(context).ClearCacheData(context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The listener is optional; when none is set, completion is silent.
		if (ClearCacheListener != null)
			ClearCacheListener.onClearCompleted(100);
		super.onPostExecute(result);
	}


}
