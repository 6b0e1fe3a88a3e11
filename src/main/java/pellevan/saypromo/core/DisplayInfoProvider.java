/*
 * Gathers screen facts into a DisplaySample: size, density, brightness, rounded corners, rotation,
 * physical diagonal and system-bar insets. Size and density come from getDisplayMetricsInfo. The
 * other values come from the host Context, Settings and display services, and each risky call is
 * turned into null or -1 when it fails. Insets arrive separately: installInsetsListener adds a
 * probe view whose callback, onApplyInsets, stores them in insetsByOrientation. getScreenInfo
 * reads only the entry for the current orientation, so the inset boxes stay null until that
 * callback has run.
 */
package pellevan.saypromo.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.RoundedCorner;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.ranges.RangesKt;

public final class DisplayInfoProvider
	implements DisplayInfo, ServiceMarker, ContextAware 

{
	/**
	 * Supplies the Context for every system lookup; it is set from the ServiceLocator passed to
	 * the constructor.
	 */
	public final ContextAware host;

	public DisplayInfoProvider(ServiceLocator locator) 
	{
		this.host = locator;
	}

	/**
	 * Read once on first access; later reads reuse the cached id.
	 */
	public final Lazy lazyDisplayId = LazyKt.lazy(() -> readDisplayId(this));

	// Insets captured per configuration orientation
	public final ConcurrentHashMap insetsByOrientation = 
		new ConcurrentHashMap<>();

	public static final long readDisplayId(DisplayInfoProvider provider) 
	{
		return PixelUtils.getDisplayId(provider.host.getContext());
	}

	/**
	 * On API 30 and newer, size comes from the maximum window bounds, while density and dpi come
	 * from the resource metrics. Older releases take every value from the default display's real
	 * metrics, which cover the full display rather than the app window.
	 */
	public final DisplayMetricsInfo getDisplayMetricsInfo() 
	{
		WindowManager windowManager = host.getContext().getSystemService(WindowManager.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 
		{
			DisplayMetrics defaultMetrics = host.getContext().getResources().getDisplayMetrics();
			WindowMetrics max = windowManager.getMaximumWindowMetrics();
			Rect bounds = max.getBounds();
			return new DisplayMetricsInfo(
				defaultMetrics.density,
				defaultMetrics.densityDpi,
				bounds.height(),
				bounds.width(),
				defaultMetrics.xdpi,
				defaultMetrics.ydpi
			);
		}
		
		else 
		{
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getRealMetrics(dm);
			return new DisplayMetricsInfo(
				dm.density,
				dm.densityDpi,
				dm.heightPixels,
				dm.widthPixels,
				dm.xdpi,
				dm.ydpi
			);
		}
	}

	public final DisplaySample getScreenInfo() 
	{
		DisplayMetricsInfo metrics = getDisplayMetricsInfo();
		Configuration configuration = host.getContext().getResources().getConfiguration();
		SlotTriple slot = (SlotTriple) insetsByOrientation.get(configuration.orientation);
		Integer rotation = null;
		Object brightnessResult;
		try {
			ContentResolver contentResolver = host.getContext().getContentResolver();
			// Throws when the setting is absent; the catch turns that, or any other failure, into
			// a Failure marker that the next check maps to null.
			brightnessResult = (Settings.System.getInt(contentResolver, "screen_brightness"));
		}
		catch (Throwable throwable) {
			brightnessResult = (ResultKt.createFailure(throwable));
		}
		if ((brightnessResult instanceof Result.Failure)) {
			brightnessResult = null;
		}
		Integer brightness = (Integer) brightnessResult;
		int brightnessPct = -1;
		if (brightness != null) {
			// Treats 255 as full brightness and truncates: 128 gives 0.502 * 100 = 50, a value
			// above 255 is clamped to 100, and an unreadable setting leaves -1.
			float ratio = (float) brightness / 255f;
			brightnessPct = RangesKt.coerceIn((int) (ratio * 100f), 0, 100);
		}
		CornerRadii2 corners;
		// Rounded-corner queries need API 31, so older releases, and a missing default display,
		// report -1 for all four corners.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 
		{
			corners = new CornerRadii2(-1, -1, -1, -1);
		} 
		else 
		{
			Object displayResult;
			try 
			{
				DisplayManager displayManager = host.getContext().getSystemService(DisplayManager.class);
				displayResult = displayManager != null ? displayManager.getDisplay(Display.DEFAULT_DISPLAY) : null;
			}
			catch (Throwable throwable) 
			{
				displayResult = (ResultKt.createFailure(throwable));
			}
			Display display = (Display) ((displayResult instanceof Result.Failure) ? null : displayResult);
			if (display == null) 
			{
				corners = new CornerRadii2(-1, -1, -1, -1);
			} 
			else 
			{
				int bottomLeft = DisplayInfoProvider.getRoundedCornerRadius(display, RoundedCorner.POSITION_BOTTOM_LEFT);
				int bottomRight = DisplayInfoProvider.getRoundedCornerRadius(display, RoundedCorner.POSITION_BOTTOM_RIGHT);
				int topLeft = DisplayInfoProvider.getRoundedCornerRadius(display, RoundedCorner.POSITION_TOP_LEFT);
				int topRight = DisplayInfoProvider.getRoundedCornerRadius(display, RoundedCorner.POSITION_TOP_RIGHT);
				corners = new CornerRadii2(bottomLeft, bottomRight, topLeft, topRight);
			}
		}
		float density = metrics.density;
		InsetsBox cutout = slot != null ? slot.displayCutout : null;
		int densityDpi = metrics.densityDpi;
		float fontScale = configuration.fontScale;
		int heightPixels = metrics.heightPixels;
		// Rounds to the nearest dp by adding 0.5 before truncating: 2400 px at density 2.75 is
		// 872.7, which gives 873. widthDp below follows the same rule.
		int heightDp = (int) (((float) heightPixels / density) + 0.5f);
		boolean nightMode = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
		boolean screenHdr = configuration.isScreenHdr();
		InsetsBox navigationBars = slot != null ? slot.navigationBars : null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 

		{
			Object rotationResult;
			try {
				DisplayManager displayManager = host.getContext().getSystemService(DisplayManager.class);
				Display display = displayManager != null ? displayManager.getDisplay(Display.DEFAULT_DISPLAY) : null;
				Integer displayRotation = null;
				if (display != null) {
					displayRotation = display.getRotation();
				}
				rotationResult = (displayRotation);
			}
			catch (Throwable throwable) {
				rotationResult = (ResultKt.createFailure(throwable));
			}
			if ((rotationResult instanceof Result.Failure)) {
				rotationResult = null;
			}
			rotation = (Integer) rotationResult;
		} else {
			Display defaultDisplay = host.getContext().getSystemService(WindowManager.class).getDefaultDisplay();
			if (defaultDisplay != null) {
				rotation = defaultDisplay.getRotation();
			}
		}
		int widthPixels = metrics.widthPixels;
		DisplayRotation displayRotation;
		if (rotation == null) {
			displayRotation = DisplayRotation.Unknown;
		} else {
			// Maps Surface codes against the natural orientation. When the natural orientation is
			// landscape, 0, 90, 180 and 270 give LandscapeRight, PortraitUpsideDown, LandscapeLeft
			// and Portrait. Otherwise they give Portrait, LandscapeRight, PortraitUpsideDown and
			// LandscapeLeft. For example, a 2400x1080 phone at rotation 90 takes the second
			// mapping and yields LandscapeRight. Any other code gives Unknown.
			int value = rotation;
			// True when the device's natural orientation is landscape
			if (value != Surface.ROTATION_0 && value != Surface.ROTATION_180
					? heightPixels > widthPixels : widthPixels > heightPixels) {
				displayRotation =
					(value != Surface.ROTATION_0 ? 
						(value != Surface.ROTATION_90 ? 
							(value != Surface.ROTATION_180 ? 
								(value != Surface.ROTATION_270 ? 
									DisplayRotation.Unknown : 
									DisplayRotation.Portrait) : 
								DisplayRotation.LandscapeLeft) : 
							DisplayRotation.PortraitUpsideDown) : 
						DisplayRotation.LandscapeRight);
			} else {
				displayRotation =
					(value != Surface.ROTATION_0 ?
						(value != Surface.ROTATION_90 ?
							(value != Surface.ROTATION_180 ? 
								(value != Surface.ROTATION_270 ? 
									DisplayRotation.Unknown : 
									DisplayRotation.LandscapeLeft) : 
								DisplayRotation.PortraitUpsideDown) : 
							DisplayRotation.LandscapeRight) : 
						DisplayRotation.Portrait);
			}
		}

		double diagonalInches;
		float xdpi = metrics.xdpi;
		float ydpi;
		// Derives the diagonal from physical pixel density: 1080x2400 at 400 dpi on both axes is
		// 2.7 by 6.0 inches, so sqrt(43.29) gives 6.58. A non-positive xdpi or ydpi yields 0.0
		// instead of a division by it.
		if (!(xdpi <= 0f) && !((ydpi = metrics.ydpi) <= 0f)) {
			double widthInch = (double) metrics.widthPixels / (double) xdpi;
			double heightInch = (double) metrics.heightPixels / (double) ydpi;
			diagonalInches = Math.sqrt(heightInch * heightInch + widthInch * widthInch);
		} else {
			diagonalInches = 0.0;
		}
		InsetsBox statusBars = slot != null ? slot.statusBars : null;
		int widthDp = (int) (((float) widthPixels / metrics.density) + 0.5f);
		return new DisplaySample(brightnessPct, corners, density, cutout, densityDpi, fontScale,
				heightPixels, heightDp, nightMode, screenHdr, navigationBars, displayRotation, diagonalInches, statusBars,
				widthPixels, widthDp);
	}

	@Override
	public final Context getContext() {
		return host.getContext();
	}

	/**
	 * Adds a zero-size probe view to the activity's content root so that its insets listener
	 * receives window insets. Each call adds another probe. Any failure, including a missing
	 * content root, is dropped silently, which leaves insetsByOrientation unfilled.
	 */
	public final void installInsetsListener(Activity activity) 
	{
		try 
		{
			ViewGroup contentRoot = activity.findViewById(android.R.id.content);
			if (contentRoot == null) 
			{
				return;
			}
			View probe = new View(contentRoot.getContext());
			ViewCompat.setOnApplyWindowInsetsListener(probe, 
				(v, insets) -> onApplyInsets(this, v, insets));

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
			contentRoot.addView(probe, lp);
			// A detached view has no insets to dispatch, so the request is handed to an
			// attach-state listener built around the probe.
			if (probe.isAttachedToWindow()) 
			{
				ViewCompat.requestApplyInsets(probe);
			} 
			else 
			{
				probe.addOnAttachStateChangeListener(new InsetsApplier(probe));
			}

		} 
		catch (Throwable e) 
		{
		}
	}

public static final WindowInsetsCompat onApplyInsets(
	DisplayInfoProvider provider, 
	View v, 
	WindowInsetsCompat insetsOrNull
) 
{
	// Records the root window insets instead of the insets passed in, so changes made by parent
	// views during dispatch do not affect what is stored; a null root stores nothing.
	WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(v);
	if (insets != null) 
	{
		Integer orientation = Integer.valueOf(v.getResources().getConfiguration().orientation);
		// Keyed by the current configuration orientation, replacing any earlier entry for it, so
		// getScreenInfo finds insets that match its own orientation.
		provider.insetsByOrientation.put(orientation, 
			new SlotTriple(
				DisplayInfoProvider.toInsets(insets, WindowInsetsCompat.Type.displayCutout()),
				DisplayInfoProvider.toInsets(insets, WindowInsetsCompat.Type.navigationBars()),
				DisplayInfoProvider.toInsets(insets, WindowInsetsCompat.Type.statusBars())));
	}
	// Hands the incoming insets back unchanged, so the probe consumes nothing.
	return insetsOrNull;
}

/**
 * Returns the radius in pixels, or -1 when the display has no rounded corner at that position or
 * the query throws.
 */
public static int getRoundedCornerRadius(Display display, int position) 
{
	Object value;
	try 
	{
		RoundedCorner corner = display.getRoundedCorner(position);
		value = (corner != null ? Integer.valueOf(corner.getRadius()) : null);
	} 
	catch (Throwable throwable) 
	{
		value = (ResultKt.createFailure(throwable));
	}
	Integer radius = (Integer) ((value instanceof Result.Failure) ? null : value);
	if (radius != null) 
		return radius;
	return -1;
}

public static InsetsBox toInsets(WindowInsetsCompat windowInsets, int type) 
{
	Insets insets;
	Object value;
	try 
	{
		// Ignoring visibility reports bar sizes even while the bars are hidden; if this call
		// throws for the given type, the currently visible insets are used instead.
		value = (windowInsets.getInsetsIgnoringVisibility(type));
	}
	catch (Throwable throwable) 
	{
		value = (ResultKt.createFailure(throwable));
	}
	if (value instanceof Result.Failure) 
	{
		insets = windowInsets.getInsets(type);
	} 
	else 
	{
		insets = (Insets) value;
	}
	return new InsetsBox(insets.bottom, insets.left, insets.right, insets.top);
}

}
