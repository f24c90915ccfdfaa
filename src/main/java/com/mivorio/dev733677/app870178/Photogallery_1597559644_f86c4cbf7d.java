/*
 * Shows a photo index as a RecyclerView of square thumbnails read from bundled assets, and lets
 * the user open a photo, share it, or set it as wallpaper from a long-press context menu. onCreate
 * sizes the columns from the display, builds GalleryAdapter, and registers a wallpaper-changed
 * receiver that onDestroy removes. Each context menu item carries the adapter position as its item
 * id and a group id of 1 for wallpaper or 3 for share, and onContextItemSelected switches on
 * these. Setting a wallpaper first secures storage write permission. It then either streams the
 * asset straight into WallpaperManager or copies it into public Pictures, registers it with
 * MediaStore and offers it through an attach-data chooser.
 */
package com.mivorio.dev733677.app870178;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1597559644_f86c4cbf7d extends MivorioActivity implements PhotoClickListener {
	
	/**
	 * Shared by every instance of this activity; isAdEnabled queries it with the fixed key "none".
	 */
	static private MivorioActivity.ActivityHelper adHelper = new MivorioActivity.ActivityHelper();

	GalleryAdapter adapter;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * The rationale dialog's callback reads this request code later, after onContextItemSelected
	 * has already returned.
	 */
	int pendingRequestCode;
	/**
	 * Adapter position of the photo picked for wallpaper, kept so onRequestPermissionsResult can
	 * finish the job once permission arrives.
	 */
	private int pendingItemId;
	
	/**
	 * -1 means not yet fetched; onCreate fills it once from CacheKeyHelper.
	 */
	int cacheKey = -1;
 	private int selectedPosition = -1;
	
	@Override
	protected final boolean isAdEnabled() {
        return adHelper.isAdEnabled(this, "none");
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1597559644_f86c4cbf7d_activity_title);
	}

	@Override
	protected final void inflateContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected final String getSectionName() {
		return "Photo Index";
	}
	
	/**
	 * Set just before a wallpaper is streamed directly into WallpaperManager and cleared on
	 * failure, so the receiver toasts only for changes started here.
	 */
	private boolean wallpaperPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives for the whole created
		// lifetime, not just while visible.
		registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

		if (cacheKey == -1) {
			cacheKey = CacheKeyHelper.getKey(this);
		}

		setActivityTitle(R.string.Photogallery_1597559644_f86c4cbf7d_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			// Figure out the column count and width
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Worked example for a 1920x1080 display: the width above is min(640, 360) = 360, and
			// 1920 / 360 truncates to 5 columns.
			columnCount = display.getWidth() / columnWidth;
			// Rounds the count up when the width does not divide evenly: 1920 / 360 is 5.33, so
			// the count becomes 6, while 1080x1920 gives exactly 3 and stays 3.
			if (columnCount < (double)display.getWidth() / columnWidth) {
				columnCount++;
			}
			// Recomputes the width so the columns fill the display exactly: 1920 / 6 = 320, so
			// columns shrink rather than leaving a partial one.
			columnWidth = display.getWidth() / columnCount;
	
			recyclerView.setHasFixedSize(true);
			
	        // layoutMode starts at 1, so the grid branch is taken; any other value falls back to a
	        // single-column list.
	        switch (layoutMode) {
	        case 0:
	            layoutManager = new LinearLayoutManager(this);
	            break;
	        case 1:
	        	layoutManager = new GridLayoutManager(this, columnCount);
	            break;
	        default:
	        	layoutManager = new LinearLayoutManager(this);
	            break;
	        }
	        recyclerView.setLayoutManager(layoutManager);
 	        
			// The adapter gets the final column width to size square thumbnails, and this activity
			// as listener so taps reach openPhoto.
			adapter = new GalleryAdapter(this, columnWidth, this);
			
	        if (layoutMode == 1) {
	        	recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
	        }

	        recyclerView.setAdapter(adapter);
            
	   	}
		
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// loadAds requests this same content placement again.
		AdLoader.loadAd(this, contentAdLayout, AdSettings.AdPlacement.CONTENT);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must match registerReceiver in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	 
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids are adapter positions set in onCreateContextMenu; getAdapterPosition yields -1
		// (NO_POSITION) for a row no longer bound, and such items go to the base class.
		int index = item.getItemId();

		if (index == -1) {
			return super.onContextItemSelected(item);
		}
		
		// Group 1 is the wallpaper item and group 3 the share item, as added by
		// ThumbnailViewHolder; group 2 is accepted and does nothing.
		switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
				    // Stored before any request because a grant arrives asynchronously through
				    // onRequestPermissionsResult, which reads pendingItemId.
				    pendingRequestCode = 2;
				    pendingItemId = index;
	            	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	                    // When the user declined before, the reason is shown first; both buttons
	                    // share one listener, but only the positive one requests permission, so
	                    // cancel leaves the wallpaper unset.
	                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                        String message = getString(R.string.file_save_permission_request);
	                        DialogInterface.OnClickListener requestPermission = new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int which) {
	                                if (which == DialogInterface.BUTTON_POSITIVE) {
	                    				ActivityCompat.requestPermissions(Photogallery_1597559644_f86c4cbf7d.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
	                                }
	                            }
	                        };
	                        new AlertDialog.Builder(this)
	                        	.setMessage(message)
	                        	.setPositiveButton(android.R.string.ok, requestPermission)
	                        	.setNegativeButton(android.R.string.cancel, requestPermission)
	                        	.create()
	                        	.show();
	                    } else {
	        				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	                    }
	            	} else {
	            		// Permission already held, so the wallpaper flow starts with no request
	            		// round trip.
	            		setWallpaper(pendingItemId);
	            	}
				}
				break;
			case 2:
				break;
			case 3:
			    Intent shareIntent = null;
				if (canShare) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
				}
				if (shareIntent != null) {
					Uri shareUri = null;
					String assetPath = getPhotoPath(index);
					// A blank entry in the photo file array gives an empty path; shareIntent then
					// becomes null and nothing is started.
					if (assetPath != "") {
						// The URI is the provider authority followed by the asset-relative path,
						// so the receiving app reads the image through that provider.
						shareUri = Uri.parse("content://com.mivorio.dev733677.app870178.provider.FileAssetProvider/" + assetPath);
						shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		// true marks groups 1, 2 and 3 as handled.
		return true;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	
        switch (requestCode) {
			case 2:
				// setWallpaper
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
		    		setWallpaper(pendingItemId);
				}
				break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}	
	
	/**
	 * Maps a position to "<class folder>/gallery_0/<name>" using the photo_files array, e.g.
	 * "a.jpg" gives "Photogallery_1597559644_f86c4cbf7d/gallery_0/a.jpg", while the adapter builds
	 * thumbnails from photo_index_files at the same position. A blank entry returns an empty
	 * string, which callers test to skip the action.
	 */
	private String getPhotoPath(int index) {
		/* TO DO: Refactor this
		 * Currently several of these methods have to know about "gallery_#"
		 * */
		String[] fileNames = getResources().getStringArray(R.array.Photogallery_1597559644_f86c4cbf7d_photo_files);
		if (!"".equals(fileNames[index])) {
			return "Photogallery_1597559644_f86c4cbf7d" + "/" + "gallery_0" + "/" + fileNames[index];
		}
		return "";
	}

	private void setWallpaper(int index) {
		if (canSetWallpaper) {
			// From API 9 (Gingerbread) on, or when WallpaperHelper prefers a chooser, the work
			// goes to openSetAsChooser; otherwise the asset stream is handed directly to
			// WallpaperManager.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.prefersChooser()) {
				openSetAsChooser(index);
			} else {
				String assetPath = getPhotoPath(index);
				if (assetPath != "") {
					try {
						// Raised before setStream so the wallpaper-changed broadcast finds it set
						// and the success toast appears; the catch resets it so failure gives only
						// the failure toast.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(assetPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(is);
						is.close();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Each step needs the previous one's non-null result: the asset copied into Pictures as a file
	 * URI, that file swapped for a MediaStore content URI, then an ACTION_ATTACH_DATA chooser. A
	 * null at either step ends the flow silently.
	 */
	private void openSetAsChooser(int index) {
		Uri imageUri = null;
		
		if (canSetWallpaper) {
			String assetPath = getPhotoPath(index);
			if (assetPath != "") {
				imageUri = copyToPictures(index, canSetWallpaper);
			}
		}
		if (canSetWallpaper && (imageUri != null)) {
			File imageFile = new File(imageUri.getPath());
			imageUri = findOrInsertMediaUri(this, imageFile);
		}
		if ((imageUri != null) && canSetWallpaper) {
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// The grant flags let the chosen app open the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try {
				startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				// With no app able to take the chooser, WallpaperHelper's fallback is tried first;
				// otherwise the asset is streamed into WallpaperManager as setWallpaper does.
				if (WallpaperHelper.hasWallpaperFallback()) {
					WallpaperHelper.launchWallpaperFallback(this);
				} else {
					try {
						String assetPath = getPhotoPath(index);
						if (assetPath != "") {
							try {
								wallpaperPending = true;
								InputStream is = getResources().getAssets().open(assetPath);
								WallpaperManager wm = WallpaperManager.getInstance(this);
								wm.setStream(is);
								is.close();
							} catch (IOException ex) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException ex) {
						// ignored
					}
				}
			}
		}
	}
	
	/**
	 * Finds the image row whose DATA column equals the file's absolute path and returns
	 * EXTERNAL_CONTENT_URI with its _ID appended, so id 42 gives ".../42". With no match but an
	 * existing file, inserts a row holding only the path and returns that URI; otherwise returns
	 * null. The cursor is closed on every path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		int fileId = -1;
		Uri uri = null;
		
		ContentResolver contentResolver = context.getContentResolver();
		
		Uri mediaContent =  MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
		String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
		String[] selectionArgs = new String[] { filePath };		
		Cursor cursor = contentResolver.query(mediaContent, projection, selection, selectionArgs, null);
		
		if ((cursor != null) && cursor.moveToFirst()) {
			fileId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			uri = Uri.withAppendedPath(mediaContent, String.valueOf(fileId));
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, filePath);
			uri = contentResolver.insert(mediaContent, values);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return uri;
	}

	private Uri copyToPictures(int index, boolean customName) {
		
		String assetPath = getPhotoPath(index);
		File wallpaperFile = null;

		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String suggestedName = assetUri.getLastPathSegment();
		
				// The extension keeps its dot: "x.png" gives ".png".
				String extension = suggestedName.substring(suggestedName.lastIndexOf("."));
				String defaultTitle = "image";
				String defaultExt = ".jpg";
				if (customName) {
					if (suggestedName == null || "".equals(suggestedName)) {
						defaultTitle = "wallpaper";
						defaultExt = ".jpg";
					} else {
						defaultTitle = "wallpaper";
						defaultExt = extension;
					}
				} else {
					if (suggestedName == null || "".equals(suggestedName)) {
						defaultTitle = "image";
						defaultExt = ".jpg";
					} else {
						defaultTitle = suggestedName;
						defaultExt = extension;
					}
				}
		
				File wallpaperDir = null;
				// getExternalStoragePublicDirectory exists from API 8 (Froyo); older builds
				// assemble the same Pictures path under the storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpaper HD");
				} else {
					wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES
		            									+ File.separator + "Skull Wallpaper HD");
				}
	
				if (!wallpaperDir.exists()) {
					// mkdirs also creates any missing parent folders.
					wallpaperDir.mkdirs();
				}
	
				String filename = null;
				String wallpaperDirPath = wallpaperDir.getAbsolutePath();
				
				if (wallpaperDirPath != null) {
					filename = uniqueFileUri(wallpaperDirPath, defaultTitle, defaultExt);
				}
		
				Uri uri = null;
				if (filename != null) {
					uri = Uri.parse(filename);
					if (uri != null) {
						wallpaperFile = new File(uri.getPath());
					}
				}
				
				// If the copy throws, the partial file is deleted and the URI is still returned. The
				// later MediaStore lookup inserts a row only if the file exists.
				if (wallpaperFile != null) {
					// Copy resource into the file

					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(afd, wallpaperFile);

						// Tell media scanner that we made a new file
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						// The scan request lets the media scanner index the newly written file.
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						wallpaperFile.delete();
					}
				}
				
				return uri;
			}
		}
		return null;
	}
	
	private static String uniqueFileUri(String wallpaperDirPath, String defaultTitle, String defaultExt) {
		String title = defaultTitle+defaultExt;
		File wallpaperFile = new File(wallpaperDirPath, title);
		int count = 0;
		while (wallpaperFile.exists()) {
			count++;
			title = defaultTitle+count+defaultExt;
			wallpaperFile = new File(wallpaperDirPath, title);
		}
		return "file://" + wallpaperDirPath + File.separator + title;
	}
	
	/**
	 * Copies in 8192-byte chunks until read returns -1. Both streams close in finally, which also
	 * flushes the buffered output; an IOException from copying or closing is printed and rethrown,
	 * so copyToPictures can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			byte[] buffer = new byte[8192];
		    
		    input = new BufferedInputStream(afd.createInputStream());
		    output = new BufferedOutputStream(new FileOutputStream(file));

		    int read;

		    while ((read = input.read(buffer)) != -1) {
		        output.write(buffer, 0, read);
		    }
			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
		    try {
			    if (input != null) {
			    	input.close();
			    }
		        if (output != null) {
		            output.close();
		        }
			} catch (IOException e) {
				e.printStackTrace();
				throw e; 
			}
		}
	}

	@Override
	public final void openPhoto(int index) {
		// The target is this class's name plus "_Content" in the same package, loaded by
		// reflection; if no such class exists, the tap does nothing.
		String actName = "Photogallery_1597559644_f86c4cbf7d" + "_Content";

		Class<?> target = null;
		try {
			target = Class.forName("com.mivorio.dev733677.app870178."+actName);
			Intent intent = new Intent(this, target);
			// CLEAR_TOP closes activities above a running instance of the target, and
			// "index_position" tells it which photo was tapped.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			IntentLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
			// ignored
		}
	}
	
	
	/**
	 * Evaluated once at class load; the nested adapter and view holder read these statics to
	 * decide which menu items and listeners exist.
	 */
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
	private static boolean canShare = true;

	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The flag is cleared after the toast, so a later wallpaper change not started here
			// stays silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * One instance, so the same object goes to registerReceiver and unregisterReceiver.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	
	@Override
	protected final boolean isSlidingMenuEnabled() {
		return false;
	}

	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout and its spacing in onCreate; other values give a list.
	 */
	private int layoutMode = 1;

	/**
	 * One row per entry of the photo index array: the item count is that array's length and each
	 * position is an array index.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {
        private PhotoLoader imageLoader = null;

		Resources resources;
		int itemsArrayId = R.array.Photogallery_1597559644_f86c4cbf7d_photo_index_files;
		String[] photoFiles;

		private final LayoutInflater inflater;
		
		private int columnWidth;
		private PhotoClickListener clickListener;

        public GalleryAdapter(Context context, int columnWidth, PhotoClickListener clickListener) {
        	inflater = LayoutInflater.from(context);
        	imageLoader = PhotoLoader.getInstance(context);

        	resources = context.getResources();
        	photoFiles = resources.getStringArray(itemsArrayId);
        	this.columnWidth = columnWidth;
        	this.clickListener = clickListener;
        }

	    @Override
	    public final int getItemCount() {
	        return this.photoFiles.length;
	    }
	
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
			ThumbnailViewHolder tvh = (ThumbnailViewHolder)vh;
	        if ((tvh != null) && (tvh.thumbnail != null)) {
		        // Same folder layout as getPhotoPath, but the name comes from photo_index_files.
		        String assetPath = "Photogallery_1597559644_f86c4cbf7d" + "/" + "gallery_0" + "/" + photoFiles[position];
	
	            ThumbnailRequest thumbnailRequest = new ThumbnailRequest(tvh.thumbnail, assetPath);
	   
	            // The tag holds the requested path while no image is shown and is cleared when
	            // getThumbnail returns a drawable at once; a null result leaves the image to the
	            // ThumbnailRequest passed along.
	            tvh.thumbnail.setTag(assetPath);
	            BitmapDrawable thumb = imageLoader.getThumbnail(assetPath, thumbnailRequest);
	            if (thumb != null) {
		            tvh.thumbnail.setImageDrawable(thumb);
		            tvh.thumbnail.setTag(null);
	            }
	        }
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			// Width and listener are fixed at creation, so rebinding changes only the image.
			return new ThumbnailViewHolder(itemView, columnWidth, clickListener);
		}

	    /**
	     * Tap and context menu both read getAdapterPosition at event time, so the position matches
	     * the current data rather than the one at creation.
	     */
	    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	        ImageView thumbnail = null;
	        private PhotoClickListener clickHandler = null;

	        public ThumbnailViewHolder(View row, int columnWidth, PhotoClickListener clickListener) {
	            super(row);

	            clickHandler = clickListener;
	            row.setOnClickListener(this);
	            // With neither capability no context menu listener is set, so a long press shows
	            // no menu.
	            if (canSetWallpaper || canShare) {
	                row.setOnCreateContextMenuListener(this);
	            }
	            
	            thumbnail = row.findViewById(R.id.thumbnail);
	            if (thumbnail != null) {
	            	// Square side of columnWidth as computed in onCreate.
	            	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
	            }
	        }
	        
			@Override
			public final void onClick(View v) {
				if (clickHandler != null) {
					int position = getAdapterPosition();
					clickHandler.openPhoto(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	            int index = getAdapterPosition();
	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            if (canSetWallpaper) {
	                // The group ids 1 and 3 and the position as item id are what
	                // onContextItemSelected decodes; changing one side alone breaks the dispatch.
	                menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
	            }
	            if (canShare) {
	                menu.add(3, index, 0, R.string.photo_context_menu_share);
	            }
	        }
	    }
    }
}
