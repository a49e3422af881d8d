/*
 * Small working replacement for the StandOut library's floating-window service, which no registry
 * serves. A subclass is a Service (declare it in the manifest) that supplies each window's view in
 * createAndAttachView; show(id) adds that view as a floating window through the WindowManager and
 * close(id) removes it. The static show(Context, Class, id) starts the service, whose
 * onStartCommand shows window "id". Windows show at the right edge at mid-height, where they cover
 * no control of the app's screens; they are not dragged, resized or themed.
 *
 * The app's subclasses (activity.FuDongService, FuDong2Service) keep their running instance in a
 * static field "instance" (set it in onCreate, clear it in onDestroy) and their window id in a static
 * int "windowId"; MainActivity calls show/close on that instance once it runs.
 */
package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class StandOutWindow extends Service {

	private static final String EXTRA_ID = "id";

	private final SparseArray<FrameLayout> windows = new SparseArray<FrameLayout>();

	/**
	 * Builds the view of window id and adds it to frame, the window's root, which show(id) then adds
	 * to the screen. Called once for each show of a window that is not on the screen.
	 */
	public abstract void createAndAttachView(int id, FrameLayout frame);

	/** Starts the service cls, which then shows its window id. */
	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(new Intent(context, cls).putExtra(EXTRA_ID, id));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		show(intent.getIntExtra(EXTRA_ID, 0));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Adds window id to the screen; a window already shown stays as it is. */
	public void show(int id) {
		if (windows.get(id) != null) {
			return;
		}
		FrameLayout frame = new FrameLayout(this);
		createAndAttachView(id, frame);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		windowManager().addView(frame, params);
		windows.put(id, frame);
	}

	/** Removes window id from the screen, if it is shown. */
	public void close(int id) {
		FrameLayout frame = windows.get(id);
		if (frame != null) {
			windowManager().removeView(frame);
			windows.remove(id);
		}
	}

	/** The service's windows go with it. */
	@Override
	public void onDestroy() {
		while (windows.size() > 0) {
			close(windows.keyAt(0));
		}
		super.onDestroy();
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}
}
