/*
 * Base activity that owns the game settings object and the theme images, and shows one content
 * view at a time. onCreate builds state through the subclass's createState, reads the repo chunk
 * file into themeResources and rulesLinks, then applies orientation; getBoardTheme loads a board
 * theme lazily and clearBoardTheme forces a reload. Lifecycle calls reach the current view when it
 * is a Listener: onResume starts it, onPause stops it and onDestroy resets it, and showView resets
 * the old view before replacing it. Results of request code 0 go to uriHandler or
 * permissionAction.
 */
package com.brasaren.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class DialogActivity extends Activity {
	/**
	 * The view last passed to showView; null until the first call.
	 */
	public View currentView;
	/**
	 * Created in onCreate by createState and set to null in onDestroy, so code that reads it must
	 * run between those two calls.
	 */
	public BaseGameSettings state;
	/**
	 * True before the first onResume and again after each onPause.
	 */
	public boolean paused = true;
	public final ThemeResources themeResources = new ThemeResources();
	public MediaPlayer mediaPlayer;
	public RulesParser rulesLinks;
	// What a request with code 0 hands its result to: the picked document, or the granted permission.
	public UriHandler uriHandler;
	/**
	 * Run when request code 0 is granted, so it has to be set before that permission request is
	 * made.
	 */
	public Runnable permissionAction;
	
	/**
	 * Maps mode to bitmap caching: MODE_FIRST caches the board theme images, MODE_SECOND and
	 * MODE_THIRD cache the two dialog images, and MODE_THIRD also caches the icons in 1100–1117.
	 */
	public final void showView(View view, int mode) {
		// Runs while currentView is still the outgoing view, so the keyboard is hidden for the
		// view being replaced.
		hideKeyboard();
		if (currentView instanceof Listener) {
			((Listener)currentView).onReset();
		}
		super.setContentView(view);
		currentView = view;
		
		// For example mode 3 gives highlighted false, dialogVisible true and screenAssetsVisible
		// true; any value outside 1–3 gives all three false.
		boolean highlighted = mode == ViewMode.MODE_FIRST;
		boolean dialogVisible = mode == ViewMode.MODE_SECOND || mode == ViewMode.MODE_THIRD;
		boolean screenAssetsVisible = mode == ViewMode.MODE_THIRD;
		themeResources.applyVisibility(highlighted, dialogVisible, screenAssetsVisible);
	}
	
	/**
	 * Does nothing before the first showView or when the input method service is unavailable.
	 */
	public final void hideKeyboard() {
		InputMethodManager inputManager = 
				(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (currentView != null && inputManager != null) {
			hideKeyboardRecursive(inputManager, currentView);
		}
	}	

	/**
	 * Asks the input manager to hide the soft keyboard for the window token of every view in the
	 * tree, depth first.
	 */
	private void hideKeyboardRecursive(InputMethodManager inputManager, View view) {
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup)view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				hideKeyboardRecursive(inputManager, viewGroup.getChildAt(i));
			}
		}
	}

	public final void clearBoardTheme() {
		// Dropping the theme makes the next getBoardTheme call load it again.
		themeResources.boardTheme = null;
	}
	
	/**
	 * Returns the cached board theme, loading it from the theme's raw resource on first use.
	 */
	public final BoardTheme getBoardTheme() {
		if (themeResources.boardTheme != null) {
			return themeResources.boardTheme;
		}
		DrawUtils screenConfig = state.themeResources;
		int resourceId;
		// Themes.themeId turns the stored theme setting into the numeric id whose chunk range
		// loadScreen reads.
		int theme = Themes.themeId(state.boardTheme);
		switch (theme) {
		case 2100:
			resourceId = screenConfig.blackWhiteResId;
			break;
		case 2300:
			resourceId = screenConfig.leatherResId;
			break;
		case 2400:
			resourceId = screenConfig.marbleResId;
			break;
		case 2600:
			resourceId = screenConfig.cartonResId;
			break;
		default:
			// Any other theme is loaded as the wood skin
			resourceId = screenConfig.woodResId;
			// loadScreen adds part offsets to this id, so the fallback reads its chunks from 2500
			// onward.
			theme = 2500;
			break;
		}
		loadResources(resourceId, theme);
		// Null if the theme config could not be parsed, since loadScreen then leaves boardTheme
		// unset.
		return themeResources.boardTheme;
	}
	
	/**
	 * Null for ids the repo chunk file lacked or that lie outside the ranges ThemeResources.load
	 * reads.
	 */
	public final BitmapImage getCachedImage(int id) {
		return (BitmapImage)themeResources.imagesById.get(id);
	}
	
	/**
	 * Returns the image built from dialogShadowResId in onCreate, which ThemeResources stores as
	 * boardImage.
	 */
	public final BitmapImage getBackgroundImage() {
		return themeResources.boardImage;
	}
	
	public final void applyOrientation() {
		// The portrait setting forces portrait; otherwise the system picks the orientation.
		this.setRequestedOrientation(state.portrait ?
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		// The screen stays on only while keepScreenOn is set.
		if (state.keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Subclasses build the settings object here; onCreate calls it before anything reads state.
	 */
	public abstract BaseGameSettings createState();

	/**
	 * The field is cleared after release, so a second call does nothing.
	 */
	public void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results of request code 0 that carry data are passed on; uriHandler must
        // already be set, and getData may still be null.
        if (requestCode == 0 && resultCode == RESULT_OK) {
        	if (data != null) {
        		CheckersUtils.requireNonNull(uriHandler);
				Uri uri = data.getData();
	        	uriHandler.handle(uri);
        	}
        }
    }
    
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 0) {
			// Only the first grant result is checked; on denial a toast appears only if
			// PermissionUtils recognises one of the requested names.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permissionAction.run();
			} else {
				PermissionType failedPermission = PermissionUtils.findPermission(permissions);
				if (failedPermission != null) {
					Toast.makeText(this, 
						state.getString(3081, 
								PermissionUtils.getPermissionMessage(state.getStrings(), failedPermission)), 
								Toast.LENGTH_LONG).show();
				}
			}
		}
	}
    
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("DialogActivity.onCreate");
		state = createState();
		// requestWindowFeature must come before any content view is set, which happens later
		// through showView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		// A failed read only marks loadFailed; images are still built from whatever chunks were
		// read.
		ChunkStore chunkholder = new ChunkStore();
		DrawUtils screenConfig = state.themeResources;
		InputStream in = new BufferedInputStream(getResources().openRawResource(screenConfig.repoResId));
		try {
			if (!chunkholder.read(in)) {
				state.loadFailed = true;
			}
			themeResources.load(this, chunkholder, screenConfig.dialogBackgroundResId, screenConfig.dialogShadowResId);
			// Chunk 80 is decoded as UTF-8 and parsed into rulesLinks; if reading throws, neither
			// this nor the theme images are built and the error is only logged.
			rulesLinks = new RulesParser(new String(chunkholder.get(80),
					CheckersUtils.utf8));
		} catch (IOException ex) {
			ErrorLogger.log(ex);
		} finally {
			try {
				in.close();
			} catch (IOException ex) {
			}
		}
		// Runs last so orientation and keep-screen-on follow the freshly created state.
		applyOrientation();
	}
	
	@Override
	protected void onDestroy() {
		Logger.log("DialogActivity.onDestroy");
		// state is nulled last below, so nothing after this method may read it.
		state.activity = null;
		if (currentView instanceof Listener) {
			((Listener)currentView).onReset();
		}
		clearBoardTheme();
		themeResources.imagesById.clear();
		themeResources.borderBytes.clear();
		themeResources.backgroundImage = null;
		themeResources.boardImage = null;
		rulesLinks = null;
		state = null;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.log("DialogActivity.onResume");
		// paused is already false by the time the current view's onStart runs.
		paused = false;
		if (currentView instanceof Listener) {
			((Listener)currentView).onStart();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Logger.log("DialogActivity.onPause");
		paused = true;
		// onFinish runs on every pause, not only when the activity is finishing.
		state.onFinish();
		releaseMediaPlayer();
		if (currentView instanceof Listener) {
			((Listener)currentView).onStop();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back moves the whole task behind others unless the current page handles it and
		// goBack returns true.
		if (currentView == null ||
				!(currentView instanceof BasePage) ||
				!((BasePage)currentView).goBack()) {
			moveTaskToBack(true);
		}
	}
	
	/**
	 * True when at least one activity can view the URL with default-category matching, so openUri
	 * starts an intent only when something handles it.
	 */
	public final boolean canOpenUri(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities 
			= packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return activities.size() > 0;
	}
	
	/**
	 * Does nothing when no handler exists; a SecurityException from starting the handler is logged
	 * rather than thrown.
	 */
	public final void openUri(String url) {
		if (canOpenUri(url)) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (SecurityException ex) {
				ErrorLogger.log(ex);
			}
		}
	}

	/**
	 * Reads one theme's chunk file and builds boardTheme from it; a failed read still builds
	 * from the partial data.
	 */
	private void loadResources(int resourceId, int theme) {
		ChunkStore chunkholder = new ChunkStore();
		InputStream in = new BufferedInputStream(getResources().openRawResource(resourceId));
		try {
			if (!chunkholder.read(in)) {
				state.loadFailed = true;
			}
		} catch (IOException ex) {
			ErrorLogger.log(ex);
		} finally {
			try {
				in.close();
			} catch (IOException ex) {
			}
		}
		// themeFrame from state decides whether shared border parts come from the theme file or
		// the common bytes.
		themeResources.loadScreen(chunkholder, theme, state.themeFrame);
	}
	
}
