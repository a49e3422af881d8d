/*
 * Stand-in for a part of the host: android.app.LocalActivityManager, through which an ActivityGroup
 * (every screen here, and MainActivity's tabs) runs child activities in its own window. Robolectric
 * cannot run the platform's code for it (ActivityThread.startActivityNow fails at sdk 35), so this
 * shadow, registered for every test in robolectric.properties, builds each child with Robolectric's
 * ActivityController and gives it the group as its parent. As on a device, in single-activity mode
 * (the mode of ActivityGroup and PhotosBrowseActivity): starting another id pauses the child shown
 * before; starting a running id again keeps that child (resumed again if it was paused) when the
 * intent is the same (Intent.filterEquals, extras not compared) and has no FLAG_ACTIVITY_CLEAR_TOP,
 * hands the new intent to its onNewIntent when the intent has FLAG_ACTIVITY_SINGLE_TOP or the
 * activity is not of the standard launch mode, and otherwise destroys it and starts a new one.
 * getCurrentActivity() (also through ActivityGroup) and getActivity(id) answer with these children.
 * As the group pauses and resumes (ActivityGroup's dispatchPause/dispatchResume), so does the child
 * shown.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager realManager;

	private final Map<String, ActivityController<? extends Activity>> controllers = new HashMap<>();
	private final Map<String, Intent> intents = new HashMap<>();
	private String currentId;
	private boolean paused;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		Activity parent = ReflectionHelpers.getField(realManager, "mParent");
		Window window = start(parent, id, intent);
		// Robolectric's own ActivityGroup shadow answers getCurrentActivity() from a field of its own.
		if (parent instanceof ActivityGroup && ((ActivityGroup) parent).getLocalActivityManager() == realManager) {
			((ShadowActivityGroup) Shadow.extract(parent)).setCurrentActivity(getCurrentActivity());
		}
		return window;
	}

	private Window start(Activity parent, String id, Intent intent) {
		boolean wasPaused = paused;
		paused = false;
		boolean resumed = id.equals(currentId) && !wasPaused;
		if (currentId != null && !id.equals(currentId) && !wasPaused) {
			controllers.get(currentId).pause();
		}
		currentId = id;
		ActivityController<? extends Activity> controller = controllers.get(id);
		if (controller != null) {
			Intent running = intents.get(id);
			if (running.getComponent().equals(intent.getComponent())) {
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
						|| launchMode(controller.get()) != ActivityInfo.LAUNCH_MULTIPLE) {
					controller.newIntent(intent);
					return keep(id, controller, intent, resumed);
				}
				if (running.filterEquals(intent) && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
					return keep(id, controller, intent, resumed);
				}
			}
			if (resumed) {
				controller.pause();
			}
			controller.stop().destroy();
		}
		Class<? extends Activity> cls;
		try {
			cls = parent.getClassLoader().loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		controller = Robolectric.buildActivity(cls, intent);
		shadowOf(controller.get()).setParent(parent);
		controller.create().start().postCreate(null).resume();
		controllers.put(id, controller);
		intents.put(id, intent);
		return controller.get().getWindow();
	}

	private Window keep(String id, ActivityController<? extends Activity> controller, Intent intent, boolean resumed) {
		intents.put(id, intent);
		if (!resumed) {
			controller.resume();
		}
		return controller.get().getWindow();
	}

	private static int launchMode(Activity activity) {
		try {
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (currentId != null && !paused) {
			paused = true;
			controllers.get(currentId).pause();
		}
	}

	@Implementation
	protected void dispatchResume() {
		if (currentId != null && paused) {
			paused = false;
			controllers.get(currentId).resume();
		}
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : controllers.get(currentId).get();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = controllers.get(id);
		return controller == null ? null : controller.get();
	}
}
