/*
 * Shows a swipeable gallery of photo assets, one PhotoViewerFragment per page, and lets the user
 * toggle captions, share the current photo or set it as wallpaper. Page i takes its asset path,
 * title and caption from entry i of three parallel string arrays, and the paths are prefixed with
 * a fixed asset folder. The caption flag captionsShown is saved in the instance bundle and pushed
 * to live fragments through the adapter's weak-reference map. Setting a wallpaper first passes
 * through checkStoragePermission. It then copies the asset into public Pictures storage, resolves
 * a MediaStore uri and offers it to an ACTION_ATTACH_DATA chooser, with WallpaperManager as the
 * last fallback.
 */
package com.mivorio.dev649829.app721395;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery119128_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so one helper serves every instance of this activity; isParentReachable asks it with
	 * the key "material".
	 */
	private static MivorioActivity.ParentReachabilityHelper parentHelper = new MivorioActivity.ParentReachabilityHelper();

	protected boolean isDetailActivity() { return true; }
	/**
	 * Maps the two unpinned detail styles to their pinned counterparts; any other style from super
	 * is returned unchanged.
	 */
	protected int getDetailOverridesResId() { 
		int overrideTheme = super.getDetailOverridesResId();
		if (overrideTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overrideTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (overrideTheme == R.style.DetailOverrides_UnpinnedNoImage) {
			overrideTheme = R.style.DetailOverrides_PinnedNoImage;
		}
		return overrideTheme;
	}
	protected boolean getHandleCustomWindowColor() { return false; }

	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}

	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It toasts only while wallpaperPending
	 * is set, and that flag is raised just before a direct WallpaperManager.setStream, so
	 * wallpaper changes made elsewhere pass silently. Clearing the flag limits it to one toast per
	 * attempt.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}		
	}
	
    
	protected boolean isToolbarEnabled() { return true; }

	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected String getActivityTypeForAnalytics() { return "Photo"; }
	protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery119128_activity_title); }  
	
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);    	
	}
	
	/**
	 * Both are assigned in onCreate; every menu, page and wallpaper handler assumes they are
	 * non-null.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	
	int selectedIndex = -1;

	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;
		
	/**
	 * Evaluated once per instance; it gates the wallpaper context item, the options item and
	 * setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	/**
	 * Starting caption state for a fresh launch; when false, onCreateOptionsMenu also removes the
	 * captions toggle.
	 */
	private boolean captionsDefault = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private boolean wallpaperPending = false;

	private boolean captionsShown = captionsDefault;
	
	/**
	 * Obtained in onCreate and handed to every fragment that getItem creates.
	 */
	private ImageCache imageCache = null;


	private Uri copyAssetToPictures(int index, boolean isWallPaper) {
		
		Uri localImageUri = null;
		
		String selectedAssetPath = getPhotoAssetPath(index);
		if (selectedAssetPath == "") {
			return null;
		}

		Uri assetUri = Uri.parse(selectedAssetPath);

		if (assetUri != null) {
			String imgLocName = assetUri.getLastPathSegment();
			// The extension runs from the last dot inclusive, e.g. "beach.jpg" gives ".jpg".
			String extn = imgLocName.substring(imgLocName.lastIndexOf("."));
			String baseName = "image";
			if (isWallPaper) {
				if (imgLocName == null || "".equals(imgLocName)) {
					baseName = "wallpaper";
					extn = ".jpg";
				} else {
					extn = imgLocName.substring(imgLocName.lastIndexOf("."));
					baseName = "wallpaper";
				}
			} else {
				if (imgLocName == null || "".equals(imgLocName)) {
					extn = ".jpg";
				} else {
					baseName = imgLocName;
				}
			}
			
			File directory = null;

			// FROYO and later ask the platform for the public Pictures directory; older releases
			// build the same path by hand from the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				@SuppressWarnings("deprecation")
				String picturesDirName = Environment.DIRECTORY_PICTURES;
				directory = new File(Environment.getExternalStoragePublicDirectory(picturesDirName), File.separator + "Kratos Wallpaper");
			} else {
				String picturesDirName = "Pictures";
				directory = new File(Environment.getExternalStorageDirectory() + File.separator 
						+ picturesDirName + File.separator + "Kratos Wallpaper");
			}
			
			// Creates the folder and any missing parents before uniqueFileUri checks names inside
			// it.
			if (!directory.exists()) {
				directory.mkdirs();
			}
			
			String fileName = directory.getAbsolutePath();

			if (fileName != null) {
				fileName = uniqueFileUri(fileName, baseName, extn); 
			}

			if (fileName != null) {
				localImageUri = Uri.parse(fileName);
			}
			
			
			File localFile = null;
			if (localImageUri != null) {
				localFile = new File(localImageUri.getPath());
			}
			
			if (localFile != null) {
				try {
					copyStream(getResources().getAssets().openFd(selectedAssetPath), localFile);
					
			        // The scan broadcast is asynchronous, so the MediaStore row may not exist yet
			        // when setAsWallpaper queries; that is why setAsWallpaper falls back to
			        // inserting one.
			        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			        scanFileIntent.setData(localImageUri);
			        sendBroadcast(scanFileIntent);
					
				} catch (IOException e) {
					// Removes the partial copy and returns null; setAsWallpaper turns null into a
					// failure toast.
					e.printStackTrace();
					localFile.delete();
					return null;
				} 
			}
		}

		return localImageUri;
	}
	
	private static 	String uniqueFileUri(String directory, String baseName, String ext) {
		String name = baseName + ext;
		File f = new File(directory, name);

		int i = 0;
		while (f.exists()) {
			i++;
			name = baseName + i + ext;
			f = new File(directory, name);
		}
		return "file://" + directory + File.separator + name;
	}


	/**
	 * Set by checkStoragePermission and read by the rationale dialog's listener;
	 * onRequestPermissionsResult matches the same value 2 in its switch.
	 */
	private int permissionRequestCode;
	
	/**
	 * Gate in front of setAsWallpaper for the current page. If write permission is already granted
	 * it proceeds at once. Otherwise it requests the permission, first showing a rationale dialog
	 * when the system asks for one. A grant comes back through onRequestPermissionsResult, which
	 * then sets the wallpaper; cancel or denial ends the attempt.
	 */
	private void checkStoragePermission() {

		int permissionType = 2;
		permissionRequestCode = permissionType;
		
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.

				String message = getString(R.string.file_save_permission_request);
				
		        // Only the positive button issues the request; the negative button just closes the
		        // dialog.
		        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                switch (which) {
		                    case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery119128_Content.this,
										new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
		                        break;

		                    case DialogInterface.BUTTON_NEGATIVE:
		                    	// No
		                        break;
		                }
		            }
		        };

		        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
				
			} else {
				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionType);

				// permissionType is the request code; the callback method gets the
				// result of the request.
			}
		} else {
			// Permission has already been granted
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * While dragging, the page at position and the one after it can both be on screen, so both get
	 * the current caption state without animation. On the last page, position + 1 is out of range
	 * and setFragmentCaptions ignores it.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		setFragmentCaptions(position, captionsShown, false);
		setFragmentCaptions(position + 1, captionsShown, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
		viewPager.activeView = null;
		
		setFragmentCaptions(position, captionsShown, false);
	}
	
	/**
	 * Page count is the length of the photo-file array. pageFragments keeps a weak reference to
	 * the latest fragment at each position, so the caption toggle can reach live pages without
	 * keeping destroyed ones alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Builds the fragment from entry i of the three parallel arrays, so the titles and
		 * captions arrays need an entry at every index of the files array. The current
		 * captionsShown is passed in, so a page created after a toggle starts in the toggled
		 * state.
		 */
		@Override
		public Fragment getItem(int i) {
			Resources res = getResources();
			
			Fragment fragment = null;
			
			if (res != null) {
				String[] photoAssetRelPaths = res.getStringArray(R.array.Gallery119128_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery119128_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery119128_photo_captions);
				
				if (photoAssetRelPaths != null && photoTitles != null && photoCaptions != null) {				
					fragment = PhotoViewerFragment.newInstance("Gallery119128/gallery_721395_649829_119128/" + photoAssetRelPaths[i], 
							photoTitles[i], photoCaptions[i], captionsShown, imageCache);
				}
			}

			return fragment;
		}

		@Override
		public int getCount() {
			Resources res = getResources();
			String[] photoAssetRelPaths = res.getStringArray(R.array.Gallery119128_photo_files);
			return photoAssetRelPaths.length;
		}
		

		Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();
		
		/**
		 * super returns the fragment already created for this position, or creates one.
		 * setFragmentCaptions relies on this to fetch a page's fragment. The previous reference
		 * for the position is cleared before the new one is stored.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment instFrag = (PhotoViewerFragment)obj;
				WeakReference<Fragment> currentVal = pageFragments.get(position);
				if (currentVal != null) {
					currentVal.clear();
				}
				pageFragments.put(position, new WeakReference<Fragment>(instFrag));
			}
			return obj;
		}
		
		/**
		 * The map entry stays but its reference is cleared, so the caption loop in
		 * onOptionsItemSelected gets null from it and skips that position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			WeakReference<Fragment> currentVal = pageFragments.get(position);
			if (currentVal != null) {
				currentVal.clear();
			}
		}		
	}

	
    /**
     * The group ids 1 and 3 are the keys that onContextItemSelected switches on; all item ids are
     * 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    /**
     * Acts on the page currently shown. Group 2 does nothing, and groups without a case go to
     * super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean retVal = true;
        int index = viewPager.getCurrentItem();
        if (index != -1) {
	        switch (item.getGroupId()) {
			case 1:
				// wallpaper item
				if (wallpaperEnabled) {
					checkStoragePermission();
				}
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(index);									
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
                retVal = super.onContextItemSelected(item);
				break;
			}
        }
        else {
            retVal = super.onContextItemSelected(item);
        }
        return retVal;
    }
    
	/**
	 * Caption state and imageCache are set before the adapter is created, because getItem hands
	 * both to every new fragment.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery119128_activity_title);
		
		// A bundle without the key falls back to true, the same value as captionsDefault.
		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		} else {
			captionsShown = captionsDefault;
		}

		imageCache = ImageCache.getInstance(this);
		
		// Paired with unregisterReceiver in onDestroy.
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		
		viewPager = findViewById(R.id.pager);

		// Converts 16 dp to pixels for the gap between pages, e.g. 32 px on a display with density
		// 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		
		viewPager.setPageMargin(pageMargin);
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Opens at the requested page without animation; a missing extra or -1 leaves the pager on
		// page 0.
		if (useIntentIndex) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				int index = extras.getInt("index_position", -1);
				if (index != -1) {
					viewPager.setCurrentItem(index, false);
				}
			}
		}		
		
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }

	@Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Undoes the registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Ignores indices outside 0..count-1. It obtains the fragment through instantiateItem, which
     * returns the existing fragment or creates one.
     */
    private void setFragmentCaptions(int index, boolean show, boolean animate) {
    	if (index >= 0 && index < pagerAdapter.getCount()) {
    		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
    		if (fragment != null) {
    			fragment.setCaptionVisible(show, animate);
    		}
    	}
	}

    /**
     * Code 2 is the one checkStoragePermission uses. An empty grantResults, as when the request is
     * interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    
	/**
	 * Reads the caption flag before super restores state, using the same key and default as
	 * onCreate.
	 */
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
    }
    
    private static final String CAPTION_STATE_KEY = "CaptionState";
    
	/**
	 * Writes the flag under the key that onCreate and onRestoreInstanceState read.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
            
    	if (outState != null) {
    		outState.putBoolean(CAPTION_STATE_KEY, captionsShown);
    	}
    }


	/**
	 * Builds an image/jpeg ACTION_SEND whose stream is a content uri on the app's
	 * FileAssetProvider authority with the asset path appended, and wraps it in a chooser. It
	 * returns null when sharing is off or the index has no asset.
	 */
	private Intent createShareIntent(int index) {
		Intent shareIntent = null;
		if (shareEnabled) {
			
			Intent intent = null;
			
			if (shareEnabled) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");

				String photoAssetPath = getPhotoAssetPath(index);
				if (photoAssetPath != "") {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app721395.provider.FileAssetProvider/" + photoAssetPath));
				} else {
					intent = null;
				}
			}
			
			if (intent != null) {
				shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return shareIntent;
	}
	
	/**
	 * Returns "" for an index outside the array or an empty entry, and callers treat "" as no
	 * photo. Otherwise it prefixes the fixed asset folder, e.g. entry "a.jpg" gives
	 * "Gallery119128/gallery_721395_649829_119128/a.jpg", the same path getItem builds.
	 */
	private String getPhotoAssetPath(int index) {
		String retVal = "";
		String[] photoAssetRelPaths = getResources().getStringArray(R.array.Gallery119128_photo_files);
		if (index >=0 && index < photoAssetRelPaths.length)
		{
			if (photoAssetRelPaths[index] != "") {
				retVal = "Gallery119128/gallery_721395_649829_119128/" + photoAssetRelPaths[index]; 
			}
		}
		return retVal;
	}
	
    /**
     * After inflating, it drops the captions and wallpaper items when their flags are off, then
     * adds a share item that always shows as an action with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
        if (menu != null) {
    		if (!captionsDefault) {
        		menu.removeItem(R.id.captions);
    		}
    		
    		if (!wallpaperEnabled) {
        		menu.removeItem(R.id.set_as_wallpaper);    			
    		}
        }
        
        if (shareEnabled) {
        	MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        	if (item != null) {
        		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        		if (item != null) {
            		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            		item.setIcon(R.drawable.ic_share_black_24dp);
        		}
        	}
        }
        
        return super.onCreateOptionsMenu(menu);
    }    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        	case R.id.captions:
        	{
        		// The current page animates its change. Every other fragment still referenced in
        		// pageFragments switches instantly, and pages created later pick up the flag
        		// through getItem.
        		captionsShown = !captionsShown;
        		
        		int currentItem = viewPager.getCurrentItem();
        		setFragmentCaptions(currentItem, captionsShown, true);
        		
        		// Apply the caption state to every other live page fragment as well.
        		
        		for (int i = 0; i < pagerAdapter.getCount(); i++) {
            		WeakReference<Fragment> fragRef = pagerAdapter.pageFragments.get(i);
            		PhotoViewerFragment instFrag = (PhotoViewerFragment)(fragRef != null ? fragRef.get() : null);  

            		if (i != currentItem && instFrag != null) {
        				instFrag.setCaptionVisible(captionsShown, false);
            		}
				}
        	}
        		break;
        	case R.id.set_as_wallpaper:
        		
        		checkStoragePermission();
        		
                break;
        	case R.id.share:
				Intent intent = createShareIntent(viewPager.getCurrentItem());
				startActivity(intent);
                break;
        	default:
        		handled = super.onOptionsItemSelected(item);
        		break;
        }
                
        return handled;
    }
    
    /**
     * On GINGERBREAD and later, or when WallpaperSupport reports set-as support, it copies the
     * asset out, resolves a MediaStore content uri and offers it to an ACTION_ATTACH_DATA chooser.
     * If no activity handles that, it opens the wallpaper chooser when one exists, else writes the
     * asset through WallpaperManager. Older releases without that support go straight to
     * WallpaperManager.
     */
    private void setAsWallpaper(int index) 
    {
    	if (wallpaperEnabled) 
    	{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsSetAs()) {
				
				Uri imageUri = null;
				if (wallpaperEnabled) {
					String selectedAssetPath = getPhotoAssetPath(index);
					if (selectedAssetPath == "") {
						return;
					}

					imageUri = copyAssetToPictures(index, wallpaperEnabled);
					if (imageUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					
					final File image = new File(imageUri.getPath());
					String path = image.getAbsolutePath();
					Cursor cursor = getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.ImageColumns._ID },
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] { path }, null);

					// Looks up the copy by its absolute path. The first matching id is appended to
					// EXTERNAL_CONTENT_URI, e.g. id 42 gives EXTERNAL_CONTENT_URI/42.
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor
								.getInt(cursor
										.getColumnIndex(MediaStore.MediaColumns._ID));
						imageUri = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					} else if (image.exists()) {
						// The scan may not have finished yet, so an existing file without a row
						// gets one inserted, and the insert returns its uri.
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, path);

						imageUri = getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
					}
					if (cursor != null) {
						cursor.close();
					}
				}

				if (imageUri != null) {
					String mimeType = "image/*";
					
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, mimeType); 
					intent.putExtra("mimeType", mimeType); 
					Intent galIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					galIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();

					try {
						startActivity(galIntent);
					} catch (ActivityNotFoundException anfe) {
						if (WallpaperSupport.hasWallpaperChooser()) {
							WallpaperSupport.openWallpaperChooser(this);
						} else {

							try
							{
								String selectedAssetPath = getPhotoAssetPath(index);
								if (selectedAssetPath != "") {
									try {
										// Raised before setStream so that the resulting
										// ACTION_WALLPAPER_CHANGED broadcast shows the success
										// toast; it is lowered again on IOException.
										wallpaperPending = true;
										try (InputStream imageStream = getResources().getAssets().open(selectedAssetPath)) {
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(imageStream);
										}
										getActivityTitleForAnalytics();
									} catch (IOException ioex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe)
							{

							}
						}
					}
				}    		
			} else {
				String selectedAssetPath = getPhotoAssetPath(index);
				if (selectedAssetPath != "") {
					try {
						wallpaperPending = true;
						try (InputStream imageStream = getResources().getAssets().open(selectedAssetPath)) {
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(imageStream);
						}
						getActivityTitleForAnalytics();
					} catch (IOException ioex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}    		
    	}
    }

	/**
	 * Copies the asset in 8 KiB chunks until read returns -1, then closes both streams in finally.
	 * IOExceptions are rethrown, so copyAssetToPictures can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor inputFile, File outputFile) throws IOException
	{
        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;
        try {
            reader = new BufferedInputStream(inputFile.createInputStream());
            writer = new BufferedOutputStream(new FileOutputStream(outputFile));

            byte[] chunk = new byte[8192];
            int read;
            while ((read = reader.read(chunk)) != -1) {
                writer.write(chunk, 0, read);
            }
        } 
        catch (IOException e) {
        	e.printStackTrace();
        	throw e;
        }
        finally {
            try {
                if (reader != null)
                    reader.close();
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
            	e.printStackTrace();
            	throw e;
            }
        }
	}
}
