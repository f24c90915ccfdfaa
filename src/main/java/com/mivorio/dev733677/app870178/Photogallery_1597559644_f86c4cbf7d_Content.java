/*
 * Shows a swipeable gallery of photos packaged as assets, one page fragment per entry in a string
 * array of file names, with parallel title and caption arrays read at the same index. From the
 * options or context menu, the current photo can be shared or set as wallpaper. Sharing copies the
 * asset into app-private storage and hands a provider URI to a send chooser. Setting wallpaper
 * either streams the asset straight into the wallpaper manager, or saves a copy under the public
 * pictures directory, registers it with the media store and offers an attach-data chooser. A
 * caption-visibility flag survives recreation and reaches every live page through weak references
 * held by the adapter.
 */
package com.mivorio.dev733677.app870178;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1597559644_f86c4cbf7d_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	// Initialize Activity helper
	private static final MivorioActivity.ActivityHelper activityHelper = 
					new MivorioActivity.ActivityHelper();
	// -----------------------------------------------------------------------------------------
	@Override
	protected final boolean isAdEnabled() {
		return activityHelper.isAdEnabled(this, "none");
	}
	@Override
	protected final boolean showsAds() {
		return true;
	}
	@Override
	protected final String getSectionName() {
		return "Photo";
	}
	// -----------------------------------------------------------------------------------------
	@Override
	protected final int getActivityTheme() {
		// Maps each unpinned theme variant to its pinned counterpart; any other theme from the
		// base class passes through unchanged.
		int theme = super.getActivityTheme();
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
			theme = R.style.DetailOverrides_PinnedNoImage;
		return theme;
	}
	// -----------------------------------------------------------------------------------------
	@Override
	public final String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1597559644_f86c4cbf7d_activity_title);
	}
	@Override
	protected final void inflateContentView() {
		setContentView(R.layout.photo_main);
	}
	// -----------------------------------------------------------------------------------------
	// Properties
	// -----------------------------------------------------------------------------------------
	int currentIndex = -1;

	/**
	 * Request code used by the rationale dialog's permission request; setAsWallpaper sets it to 2,
	 * the case onRequestPermissionsResult handles.
	 */
	private int storageRequestCode;
	/**
	 * When true, onCreate starts the pager at the "index_position" extra if the launching intent
	 * carries one.
	 */
	private boolean useIntentIndex = true;
	/**
	 * When false, the wallpaper menu items are removed and setWallpaper, attachAsWallpaper and the
	 * context-menu action do nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set to true only just before a direct stream write to the wallpaper manager, so the change
	 * receiver shows its toast for that write and then clears the flag.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Current caption visibility, handed to each new fragment and flipped by the captions menu
	 * item; onCreate overwrites this initial value from saved state or captionsEnabled.
	 */
	private boolean captionsShown = captionsEnabled;
	/**
	 * Shared loader set in onCreate before the adapter is attached, because getItem passes it to
	 * every fragment it builds.
	 */
	private PhotoLoader pageHelper = null;
	// -----------------------------------------------------------------------------------------

	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Every wallpaper-changed broadcast arrives here, whatever set the wallpaper; the
			// pending flag limits the success toast to a write started by this activity.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Builds one viewer fragment per photo file and records each instantiated fragment by
	 * position, so the caption toggle can reach pages that already exist.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Position-to-fragment map holding weak references, so destroyed pages can be collected;
		 * entries are cleared or replaced, never removed.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			final Resources r = getResources();
			if (r != null){
				final String galleryFolder = "Photogallery_1597559644_f86c4cbf7d/gallery_0/";
				// Files, titles and captions are parallel arrays indexed by page position, so all
				// three must be at least as long as the files array that sets the page count. For
				// example, position 3 builds galleryFolder + photoFiles[3] with photoTitles[3] and
				// photoCaptions[3].
				final String[] photoFiles = r.getStringArray(R.array.Photogallery_1597559644_f86c4cbf7d_photo_files);
				final String[] photoTitles = r.getStringArray(R.array.Photogallery_1597559644_f86c4cbf7d_photo_titles);
				final String[] photoCaptions = r.getStringArray(R.array.Photogallery_1597559644_f86c4cbf7d_photo_captions);
				if (photoFiles!= null && photoTitles!= null && photoCaptions!= null){
					final String selectedPhotoFile = galleryFolder + photoFiles[position];
					final String selectedPhotoTitle = photoTitles[position];
					final String selectedPhotoCaption = photoCaptions[position];
					return PhotoViewerFragment.newInstance(selectedPhotoFile, selectedPhotoTitle, selectedPhotoCaption, captionsShown, pageHelper);
				}
			}
			return null;
		}

		@Override
		public final int getCount() {
			// The page count is the number of file names; getPhotoPath and updateFragment bound
			// their positions by the same array.
			return getResources().getStringArray(R.array.Photogallery_1597559644_f86c4cbf7d_photo_files).length;
		}
	    
	    @Override
	    public final void destroyItem(ViewGroup container, int position, Object object) {
	        super.destroyItem(container, position, object);
			// Clears the stored reference for a destroyed page, so the caption loop sees null and
			// skips it.
			WeakReference<Fragment> frag = fragmentRefs.get(position);
			if (frag != null)
				frag.clear();
	    }

	    @Override
	    public final Object instantiateItem(ViewGroup container, int position) {
	        // The base class returns the fragment the manager still holds for this position or
	        // calls getItem to build one; updateFragment also calls this, which can create a page
	        // that is not on screen yet.
	        Object object = super.instantiateItem(container, position); // calls getItem
	        if (object != null) {
	        	PhotoViewerFragment myFrag = (PhotoViewerFragment)object;
	    		WeakReference<Fragment> frag = fragmentRefs.get(position);
	    		if (frag != null)
	    			frag.clear();
	    		// Replaces any earlier reference for this position with the fragment now in use.
	    		fragmentRefs.put(position, new WeakReference<Fragment>(myFrag));
				
			}
	        return object;
	    }
	}

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActivityTitle(R.string.Photogallery_1597559644_f86c4cbf7d_activity_title);

		// Retrieve from saved state, if present
		if (savedInstanceState != null)
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionsShown = captionsEnabled;

		// Must run before setAdapter below, since the adapter's getItem reads pageHelper.
		pageHelper = PhotoLoader.getInstance(this);
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or
		// unregistering a receiver that was never registered throws.
		registerReceiver(wallpaperReceiver, filter);
				
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		// Set up ViewPager and backing adapter
		viewPager = findViewById(R.id.pager);

		// Converts 16 dp to pixels for this screen, e.g. 32 px at density 2.0; the int cast
		// truncates any fraction.
		final float pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		viewPager.setPageMargin((int)pageMargin);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(this);

		// See if we should initialize our start position from the Intent
		if (useIntentIndex) {
			// -1 means no index was supplied; a supplied index is applied without smooth scrolling
			// so the pager opens directly on it.
			int initialIndex = -1;
			final Bundle extras = getIntent().getExtras();
			if (extras != null)
				initialIndex = extras.getInt("index_position", -1);

			if (initialIndex != -1) {
				// Initial index was really set, so set viewpager position
				viewPager.setCurrentItem(initialIndex, false);
			}
		}
		
		// Loads the content ad at creation; loadAds repeats the same call when the base class asks
		// for ads again.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void loadAds() {
		super.loadAds();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);			
	}


	/**
	 * Copies the photo at position into the app's files directory under the current time in
	 * milliseconds plus the asset's extension, e.g. 12345 and "cat.png" give "12345.png". It wraps
	 * that file in a content URI from the package-name-plus-".provider" authority and grants read
	 * access to the receiver. It returns null when sharing is off, the position has no path, or
	 * anything in the copy throws.
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;
		if (shareEnabled){
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			final String photoFilePath = getPhotoPath(position);
			if (photoFilePath != ""){
				// The extension keeps its dot; a name without a dot makes lastIndexOf return -1,
				// substring throws, and the catch below returns null.
				final String photoFileExt = photoFilePath.substring(photoFilePath.lastIndexOf("."));
				String dateString = String.valueOf(System.currentTimeMillis());
				final String fileName = dateString+photoFileExt;
				final File dest = new File(getFilesDir(), fileName);
				
				try {
					final InputStream inputStream = getAssets().open(photoFilePath);
					// 1 KB chunks; a read that returns 0 or -1 ends the copy.
					final byte[] buf = new byte[1024];
					int len;
					final OutputStream outputStream = new FileOutputStream(dest);
					while((len=inputStream.read(buf, 0, buf.length))>0){
						outputStream.write(buf, 0, len);
					}
					outputStream.close();
					inputStream.close();
					final Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName()+".provider", dest);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
					return shareIntent;
				} catch(Exception e){
					return null;
				}
			} 
		} 
		return null;
	}
	
	/**
	 * Wraps the share intent in a chooser titled with share_using; a null intent passes through,
	 * so callers check before startActivity.
	 */
	private Intent createShareChooser(int position) {
		Intent shareIntent = null;
		if (shareEnabled){
			shareIntent = createShareIntent(position);
			if (shareIntent!= null)
				shareIntent = Intent.createChooser(shareIntent,getString(R.string.share_using));
		}
		return shareIntent;
	}
	
	/**
	 * Returns "" when the position is outside the files array or its entry is empty, e.g. for -1
	 * or for the array length; callers compare against "" before opening the asset.
	 */
	private String getPhotoPath(int position){
		String photoFilePath = "";
		final String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1597559644_f86c4cbf7d_photo_files);
		if (position >=0 && position <photoFiles.length && !"".equals(photoFiles[position])){
			final String galleryFolder = "Photogallery_1597559644_f86c4cbf7d/gallery_0/";
			photoFilePath = galleryFolder + photoFiles[position];
		}
		return photoFilePath;
	}
	
	/**
	 * Out-of-range positions are ignored; instantiateItem may create the fragment if the pager
	 * does not hold it yet.
	 */
	private void updateFragment(int position, boolean showCaption, boolean animate){
		if (position >=0 && position< pagerAdapter.getCount()){
			final PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
			if (frag != null)
				frag.setCaptionShown(showCaption, animate);
		}	
	}


	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, both the page at position and the one after it can be visible, so both
		// get the current caption state without animation; position+1 past the end fails the
		// bounds check.
		updateFragment(position, captionsShown, false);
		updateFragment(position+1, captionsShown, false);
	}

	@Override
	public final void onPageSelected(int position) {
		viewPager.activePage = null;
		updateFragment(position, captionsShown, false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null){
			// Items for disabled features are removed from the inflated menu, while the share item
			// is added in code as an always-visible action with an icon.
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);
			
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		if (shareEnabled){
			MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareMenuItem != null){
				shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		
		case R.id.share:
			final Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
			if (shareChooser != null)
				startActivity(shareChooser);
			return true;
			
		
		case R.id.set_as_wallpaper:
			setAsWallpaper();
			return true;
			
		case R.id.captions:
			// Only the visible page animates its caption change; the loop below updates the others
			// instantly.
			captionsShown = !captionsShown;
			final int current = viewPager.getCurrentItem();
			updateFragment(current, captionsShown, true);
			// Loop through all tracked fragments, hiding/showing captions as required.
			// Current fragment will have already been handled by above call.
			for (int i = 0; i < pagerAdapter.getCount(); ++i) {
				// Gives null for positions never instantiated, and ref.get() gives null for
				// cleared references, so those positions are skipped.
				final WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
				final PhotoViewerFragment viewer = (ref != null) ? (PhotoViewerFragment) ref.get() : null;
				if ((i != current) && (viewer != null))
					viewer.setCaptionShown(captionsShown, false);
			}

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void setAsWallpaper(){
		// Without the storage permission, the app shows a rationale dialog that requests it only
		// on OK, or requests it directly; with it, the wallpaper is set at once. A granted request
		// resumes in onRequestPermissionsResult.
		storageRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				showMessageDialog(getString(R.string.file_save_permission_request),new DialogInterface.OnClickListener(){

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE)
							ActivityCompat.requestPermissions(Photogallery_1597559644_f86c4cbf7d_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
						}
				});

			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			setWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * Both buttons share one listener, which tells them apart by the which argument.
	 */
	private void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener){
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener).create().show();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// Only one permission is requested, so only the first result is checked; a denial
				// or an empty result array, as on cancellation, does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(viewPager.getCurrentItem());
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Items are told apart by group id (1 wallpaper, 3 share) because every item id is 0;
		// onContextItemSelected switches on the group.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int currentIndex = viewPager.getCurrentItem();
		if (currentIndex != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled)
					setAsWallpaper();
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled){
					final Intent intent = createShareChooser(currentIndex);
					if (intent != null)
						startActivity(intent);
				}
					
				break;

			default:
				return super.onContextItemSelected(item);
			}

			return true;
		}
		else
			return super.onContextItemSelected(item);
	}
	
	@SuppressWarnings("deprecation")
	private void setWallpaper(int position){
		// Streams the asset directly only below Gingerbread when the helper does not prefer a
		// chooser; every other case goes through attachAsWallpaper. The pending flag is raised
		// before the write so the broadcast shows success, and reset with a failure toast on
		// IOException.
		if (wallpaperEnabled){
			if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) && 
					!WallpaperHelper.prefersChooser()) {

				String photoFilePath = getPhotoPath(position);
				if (photoFilePath != ""){
					try {					
						wallpaperPending = true;

						final InputStream stream = getResources().getAssets().open(photoFilePath);
						final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

						wallpaperManager.setStream(stream);
						stream.close();

					} 
					catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				} 			
			} else
				attachAsWallpaper(position);
		}
	}

	/**
	 * Saves a public copy of the photo, finds or creates its media store row, and offers that
	 * content URI to any app that accepts ACTION_ATTACH_DATA. If no activity can handle the
	 * chooser, the helper's fallback runs if it has one; otherwise the asset is streamed directly
	 * to the wallpaper manager.
	 */
	private void attachAsWallpaper(int position){
		if (wallpaperEnabled){
			final String filePath = getPhotoPath(position);
			if (filePath != ""){
				final Uri savedFileUri = saveWallpaperFile(position, wallpaperEnabled);
				Uri imageUri = getMediaStoreUri(this, new File(savedFileUri.getPath()));
				if (imageUri != null){
					final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(imageUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					// The chosen handler gets both read and write access to the image URI.
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					final Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
					} 
					catch (android.content.ActivityNotFoundException ex) {
						if (WallpaperHelper.hasWallpaperFallback())
							WallpaperHelper.launchWallpaperFallback(this);
						else {
							try {
								if (filePath != ""){
									try {					
										wallpaperPending = true;

										final InputStream stream = getResources().getAssets().open(filePath);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

										wallpaperManager.setStream(stream);
										stream.close();

									} 
									catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								} 							
							}
							catch (NullPointerException e){
							}
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private static Uri getMediaStoreUri(Context context, File imageFile) {
	    final String filePath = imageFile.getAbsolutePath();
	    final Cursor cursor = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID },
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[] { filePath }, null);

	    if (cursor != null && cursor.moveToFirst()) {
	    	final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	    	cursor.close();
	        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    }
	    if (cursor != null) {
	    	cursor.close();
	    }
	    if (imageFile.exists()) {
	        final ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.DATA, filePath);
	        return context.getContentResolver().insert(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    } else {
	        return null;
	    }
	}

	@SuppressWarnings("deprecation")
	private Uri saveWallpaperFile(int position, boolean isWallpaper) {
		String photoPath = getPhotoPath(position);
		if (photoPath != ""){
            File file = null;
            // Parsing the relative asset path lets getLastPathSegment pull out the file name, e.g.
            // ".../gallery_0/cat.png" gives "cat.png".
            final Uri photoUri = Uri.parse(photoPath);

            if (photoUri != null) {

                String fileBasename = photoUri.getLastPathSegment();
                String extension = fileBasename.substring(fileBasename.lastIndexOf("."));
                // For example, "cat.png" with isWallpaper true becomes base "wallpaper" with
                // extension ".png".
                if (isWallpaper) {
                    String defaultName = "wallpaper";
                    if (fileBasename == null || "".equals(fileBasename)) {
                        // No name; use some defaults
                        fileBasename = defaultName;
                        extension = ".jpg";
                    } else {
                        // Extract the name and extension of the image
                        extension = fileBasename.substring(fileBasename.lastIndexOf("."));
                        fileBasename = defaultName;
                    }
                } else {
                    // If no name, then use the default which is "image"
                    if (fileBasename == null || "".equals(fileBasename)) {
                        fileBasename = "image";
                        extension = ".jpg";
                    }
                }

                // Save to file
                Uri outputFileUri = null;
                final File exportDir;
                // Below Froyo, the public pictures directory is built by hand from the storage
                // root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpaper HD");
                else
                    exportDir = new File(Environment.getExternalStorageDirectory()+ File.separator + "Pictures" + File.separator + "Skull Wallpaper HD");

                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                String outFile = exportDir.getAbsolutePath();
                if (outFile != null) {
                    outFile = uniqueFileName(outFile, fileBasename, extension);
                }

                if (outFile != null) {
                    outputFileUri = Uri.parse(outFile);
                    if (outputFileUri != null) {
                        file = new File(outputFileUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                    	// openFd works only for assets stored uncompressed; otherwise it throws an
                    	// IOException, which lands in the catch below and deletes the file.
                    	copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so gallery apps can find
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
                    } catch (final IOException e) {
                            e.printStackTrace();
                            file.delete();
                    }
                }
				// This is returned even when the copy failed. The partial file is deleted then, so
				// getMediaStoreUri finds no file and returns null.
				return outputFileUri;
			}
		}
		return null;
	}
	/**
	 * Tries name plus extension, then appends 1, 2, ... until no file exists, e.g. with
	 * wallpaper.png and wallpaper1.png taken it returns the path for wallpaper2.png.
	 */
	private static String uniqueFileName(String outBase, String name, String extension) {
	    int count = 0;
	    String outFile = name + extension;
	    File outputFile = new File(outBase, outFile);
	    while (outputFile.exists()) {
	        count++;
	        outFile = name + count + extension;
	        outputFile = new File(outBase, outFile);
	    }
	    return "file://" + outBase + File.separator + outFile;
	}

	/**
	 * Copies in 8 KB buffered chunks; an IOException is printed and rethrown so the caller can
	 * delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFD, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
		  byte[] buf = new byte[8192];
		  int len;
		  in = new BufferedInputStream(assetFD.createInputStream());
		  out = new BufferedOutputStream(new FileOutputStream(file));
		  while ((len = in.read(buf)) != -1) {
		    out.write(buf, 0, len);
		  }
		} 
		catch (final IOException e) {
		  e.printStackTrace();
		  throw e;
		} 
		finally {
		  try {
		    if (in != null)
		      in.close();
		    if (out != null)
		      out.close();
		  } 
		  catch (final IOException e) {
			e.printStackTrace();
			throw e;
		  }
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null){
			// Stored under "CaptionState", the key onCreate and onRestoreInstanceState read back
			// with a default of true.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Applies the saved caption state before the base class restores the rest.
		if (savedInstanceState != null)
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * These lifecycle overrides only delegate to the base class.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
