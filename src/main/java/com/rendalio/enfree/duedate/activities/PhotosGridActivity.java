/*
 * Runs the photo timeline: stored entries fill a TimelineAdapter laid out as a three-column grid
 * with full-width week headers. The add button opens a bottom sheet; the chosen source leads to a
 * permission check, then the camera or a picker, and the returned URI goes to ActionService with
 * the current week. Results come back as bus events: onPhotoAdded inserts and scrolls to the new
 * photo, onPhotoDeleted removes one by id. A tap on a photo opens PhotoPreviewActivity with its
 * URI and id.
 */
package com.rendalio.enfree.duedate.activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.core.actions.ActionService;
import com.rendalio.enfree.duedate.dialogs.bottom.ChoosePhotosBottomDialogFragment;
import com.rendalio.enfree.duedate.helpers.UiHelper;
import com.rendalio.enfree.duedate.views.adapters.TimelineAdapter;
import com.rendalio.enfree.duedate.views.decorations.HeaderSpacingDecoration;
import com.sromku.common.ServiceLocator;
import com.sromku.common.holders.LongRef;
import com.sromku.common.holders.ObjectRef;
import com.sromku.common.models.PregnancyInfo;
import com.sromku.common.storage.GalleryPhoto;

/**
 * The photo timeline: stored photos grouped under week headers, an add button for a new photo of
 * the current week.
 */
public class PhotosGridActivity extends BaseDrawerActivity implements
		TimelineAdapter.PhotoClickListener,
		ChoosePhotosBottomDialogFragment.Listener {

	/**
	 * Each code serves both as the permission request code and as the activity request code, so
	 * onPermissionGranted and onActivityResult can tell the flows apart.
	 */
	private static final int REQUEST_TAKE = 1;
	private static final int REQUEST_CHOOSE = 2;

	private RecyclerView list;
	private TimelineAdapter adapter;
	/**
	 * Set just before the camera starts and read in onActivityResult, because the capture writes
	 * into this URI rather than returning one.
	 */
	private Uri cameraUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos_grid);
		final Toolbar toolbarControl = (Toolbar) findViewById(R.id.toolbar);
		drawer.setup(toolbarControl, savedInstanceState);
		setSupportActionBar(toolbarControl);
		getSupportActionBar().setTitle(R.string.photos_title);

		adapter = new TimelineAdapter(this);
		// Three thumbnails a row; a week header takes the whole row.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// For example, a header at position 0 takes all 3 spans, so the first photos of
				// that week start on the next row.
				return adapter.isHeader(position) ? 3 : 1;
			}
		});
		list = (RecyclerView) findViewById(R.id.list);
		list.setLayoutManager(layoutManager);
		// The 5dp gap is converted to pixels here because the decoration takes pixels.
		list.addItemDecoration(new HeaderSpacingDecoration(this, UiHelper.dpToPx(this, 5)));
		list.setAdapter(adapter);
		adapter.setPhotos(ServiceLocator.getDataStore().getAllEntries());

		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet reports the chosen source back through onPhotoSourceSelected, which
				// this activity implements.
				ChoosePhotosBottomDialogFragment.newInstance().show(getFragmentManager(), "choose_photos");
			}
		});

		drawer.selectItem(2);
	}

	@Override
	public void onPhotoClicked(GalleryPhoto photo) {
		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		// These extra names are the ones PhotoPreviewActivity reads; the id is what makes its
		// delete button appear.
		intent.putExtra("ARG_PHOTO_URL_EXTERNAL", photo.uri);
		intent.putExtra("ARG_PHOTO_ID", photo.id);
		startActivity(intent);
	}

	@Override
	public void onPhotoSourceSelected(int photoSource) {
		String message = getString(R.string.photos_permission_message);
		// Taking a photo asks for write access, since the camera writes into a new media store
		// entry; choosing one asks only for read access.
		if (photoSource == R.id.take) {
			checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_TAKE,
					getString(R.string.photos_permission_title), message, message);
		} else if (photoSource == R.id.choose) {
			checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CHOOSE,
					getString(R.string.photos_permission_title), message, message);
		}
	}

	@Override
	protected void onPermissionChecked(int request) {
		// A permission found already held leads to the same launch as one just granted.
		onPermissionGranted(request);
	}

	@Override
	protected void onPermissionGranted(int request) {
		if (request == REQUEST_TAKE) {
			// The camera writes the photo to a new media store entry.
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, REQUEST_TAKE);
		} else if (request == REQUEST_CHOOSE) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CHOOSE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker adds nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == REQUEST_TAKE) {
			uri = cameraUri;
		} else if (requestCode == REQUEST_CHOOSE && data != null) {
			// A picked image arrives as the result intent's data; the data != null check guards a
			// picker that returns none.
			uri = data.getData();
		}
		if (uri != null) {
			// The photo is stored for the current week; the thumbnail arrives as an ObjectRef.
			int week = new PregnancyInfo(ServiceLocator.getDataStore().getDuedate()).getPassedWeeks().weeks;
			// The thumbnail is made in the service; the stored photo comes back through
			// onPhotoAdded.
			ActionService.startCreateThumbnail(this, uri, week);
		}
	}

	/**
	 * Bus event from CreateThumbnailAction: the stored photo.
	 */
	public void onPhotoAdded(ObjectRef event) {
		// Only GalleryPhoto values are handled; an ObjectRef carrying anything else is ignored.
		if (event.value instanceof GalleryPhoto) {
			int pos = adapter.addPhoto((GalleryPhoto) event.value);
			// addPhoto returns where the photo landed among the week groups, so the grid scrolls
			// to show it.
			list.scrollToPosition(pos);
		}
	}

	/**
	 * Bus event from DeleteItemAction: the id of the removed photo.
	 */
	public void onPhotoDeleted(LongRef event) {
		// Matches by id, the same id the preview passed to the delete action.
		adapter.removePhotoById(event.value);
	}
}
