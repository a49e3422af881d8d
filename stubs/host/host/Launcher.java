/*
 * Stand-in for a device's launcher and its screen (the README's start command; not a test of the
 * suite, surefire runs it only when named). It starts the web API replacement, points the app at it
 * with the proxy setting, launches the app's launcher activity, runs the services it starts, lets
 * the splash run (through the first-run guide, tapping its only button) to MainActivity and its
 * home tab, and writes what the screen shows: target/screen.txt (the visible texts of every window,
 * top window last) and, where Robolectric's native graphics runs on this machine,
 * target/screen.png.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(Launcher.Runner.class)
public class Launcher {

	/** Robolectric's runner, with native graphics where its native runtime has a build for this machine. */
	public static class Runner extends RobolectricTestRunner {
		static {
			String os = System.getProperty("os.name").toLowerCase().startsWith("mac") ? "mac" : "linux";
			String arch = System.getProperty("os.arch").matches("amd64|x86_64") ? "x86_64" : "aarch64";
			// From SDK 35 on, the native runtime is android-all's own library.
			String lib = System.mapLibraryName("android_runtime");
			if (Runner.class.getClassLoader().getResource("native/" + os + "/" + arch + "/" + lib) != null) {
				System.setProperty("robolectric.graphicsMode", "NATIVE");
			}
		}

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			ActivityController<? extends Activity> shown = null;
			while (next != null) {
				if (shown != null && shown.get().isFinishing()) {
					shown.pause().stop().destroy();
				}
				shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup();
				runServices();
				Button only = only(shown.get().getWindow().getDecorView());
				if (only != null) {
					only.performClick();
				}
				for (int i = 0; i < 60 && (next = shadowOf(app).getNextStartedActivity()) == null; i++) {
					idle(100);
				}
			}
			// the home tab's page and the update check
			for (int i = 0; i < 30; i++) {
				idle(100);
			}
			System.out.println("Showing " + shown.get().getClass().getName());
			write(windows());
		} finally {
			for (ServiceController<? extends Service> s : services) {
				s.destroy();
			}
			server.stop();
		}
	}

	private static void idle(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(ms);
	}

	/** Runs the services the app started, as the system would. */
	private void runServices() throws ClassNotFoundException {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			services.add(Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
					.create().startCommand(0, services.size() + 1));
		}
	}

	/** The only button of a screen (the first-run guide's), or null. */
	private static Button only(View view) {
		List<View> buttons = new ArrayList<>();
		collect(view, buttons, true);
		return buttons.size() == 1 ? (Button) buttons.get(0) : null;
	}

	private static void collect(View view, List<View> out, boolean buttons) {
		if (!view.isShown()) {
			return;
		}
		if (buttons ? view instanceof Button : view instanceof TextView || view instanceof WebView) {
			out.add(view);
		}
		if (view instanceof ViewGroup && !(view instanceof WebView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out, buttons);
			}
		}
	}

	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
	}

	private void write(List<View> windows) throws Exception {
		Files.createDirectories(Paths.get("target"));
		StringBuilder text = new StringBuilder();
		for (View window : windows) {
			List<View> views = new ArrayList<>();
			collect(window, views, false);
			text.append("== window ").append(window.getWidth()).append('x').append(window.getHeight()).append('\n');
			for (View v : views) {
				String t = v instanceof WebView ? "[web page " + ((WebView) v).getUrl() + "]" : ((TextView) v).getText().toString().trim();
				if (!t.isEmpty()) {
					text.append(t.replace('\n', ' ')).append('\n');
				}
			}
		}
		Files.write(Paths.get("target/screen.txt"), text.toString().getBytes(StandardCharsets.UTF_8));
		System.out.println("Wrote target/screen.txt:\n" + text);
		if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
			DisplayMetrics screen = app.getResources().getDisplayMetrics();
			Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.BLACK);
			for (View window : windows) {
				WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
				// placed by its gravity, as the window manager places it; none centres it
				Rect at = new Rect();
				Gravity.apply(lp == null ? Gravity.TOP | Gravity.LEFT : lp.gravity == 0 ? Gravity.CENTER : lp.gravity,
						window.getWidth(), window.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), at);
				canvas.save();
				canvas.translate(at.left, at.top);
				window.draw(canvas);
				canvas.restore();
			}
			try (OutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Wrote target/screen.png");
		}
	}
}
