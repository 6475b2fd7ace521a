/*
 * Walks a member from the comments tab of the restaurant detail into ShortComment, through its
 * checks on text and on photo size, to a stored review that then shows in the refreshed comments
 * tab. Gallery is registered as a content provider for the media authority and answers with the
 * path held in its static picked field, so the content Uri that pickPhoto hands back resolves to a
 * real file. The stub server's state is then checked for the review's text, stars and photo.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.ui.restaurantdetail.Commentary;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A member writes a review with stars, text and a gallery photo from the restaurant
 * detail; the comments tab lists it from the server afterwards.
 */
public class ShortCommentTest extends AppTest {

	/** The gallery's part (the host's): a picked picture's Uri resolves to its file. */
	public static class Gallery extends HostProvider {
		/**
		 * Static, so the provider instance Robolectric creates and the test share it; the last
		 * value set is the one returned.
		 */
		static File picked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Returns one row with only the DATA column, whatever the Uri, projection or
			// selection, so any picked Uri resolves to the current file.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {picked.getAbsolutePath()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri is reported as PNG, including the .jpg used for the size check.
			return "image/png";
		}
	}

	/** Taps "add a photo", chooses the gallery and hands back the picture as the gallery does. */
	private static void pickPhoto(ShortComment screen, File picture) throws Exception {
		// Set before the click, so the provider gives back this file when the screen resolves the
		// Uri.
		Gallery.picked = picture;
		screen.findViewById(R.id.short_comment_add_pic).performClick();
		idleFor(100);
		ShortComment.ImagePikerDialog picker = (ShortComment.ImagePikerDialog) screen.getSupportFragmentManager().findFragmentByTag("ImagePikerDialog");
		ListView menu = (ListView) picker.getView().findViewById(R.id.id_menu_list);
		// Position 1 of the picker's menu list is the entry that starts the ACTION_GET_CONTENT
		// intent checked below.
		menu.performItemClick(null, 1, 1);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The content Uri is fixed, and only Gallery.picked decides which file it resolves to.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
	}

	@Test
	public void aReviewWithAPhotoIsListedAfterwards() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, "media");
		RestaurantDetailTest.seedComments(server.state().shop("102"));
		login();
		RestaurantDetail detail = openShopFromAdvert();
		RestaurantDetailTest.tab(detail, 2);
		// the second page is shown before the review is written
		Commentary commentary = (Commentary) detail.getSupportFragmentManager().findFragmentByTag("detailViewControlerFoodcomment");
		ListView comments = commentary.getListView();
		assertTrue(idle(() -> rowCount(comments) == 10));
		// Loading the second page here lets the end of the test show that the refresh starts again
		// at the first page: twelve rows before the review, ten after.
		commentary.onPullUpToRefresh(null);
		assertTrue(idle(() -> rowCount(comments) == 12));
		detail.findViewById(R.id.comment_by_user).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		ShortComment screen = open(intent);

		// what the code checks first: some text, at least five characters
		EditText content = (EditText) screen.findViewById(R.id.short_comment_content);
		// Submitting with no text sets the write-something error, and one character sets the
		// at-least-five error, so the text is checked before anything is sent.
		screen.findViewById(R.id.rightBtn).performClick();
		assertEquals(LanguageManager.getText("detailViewControlerWriteSomething"), String.valueOf(content.getError()));
		content.setText("好");
		screen.findViewById(R.id.rightBtn).performClick();
		assertEquals(LanguageManager.getText("shortCommentAtLeastFive"), String.valueOf(content.getError()));

		// a picture over 5 MB is refused, a small one is added
		File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
		try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
			// setLength makes a 6 MB file without writing its bytes, which is over the 5 MB limit
			// the alert names.
			file.setLength(6 * 1024 * 1024);
		}
		pickPhoto(screen, big);
		CheckAlterDialog tooBig = dialog(screen, "NOT_NEGATIVE_ALTER_DIALOG");
		idleFor(100);
		assertTrue(texts(tooBig.getView()).contains(LanguageManager.getText("uploadPhotoCannotGreaterThan5M")));
		tooBig.getView().findViewById(2131362346).performClick();
		idleFor(100);
		File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.png");
		try (OutputStream out = new FileOutputStream(small)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pickPhoto(screen, small);
		// The small picture is accepted, and picInfos gains one entry once loading is done.
		assertTrue(idle(() -> screen.picInfos.size() == 1));

		((RatingBar) screen.findViewById(R.id.short_comment_taste_bar)).setRating(5);
		((RatingBar) screen.findViewById(R.id.short_comment_environment_bar)).setRating(3);
		((RatingBar) screen.findViewById(R.id.short_comment_service_bar)).setRating(4);
		((RatingBar) screen.findViewById(R.id.short_comment_hygiene_bar)).setRating(2);
		content.setText("粥底綿滑，服務周到");
		screen.findViewById(R.id.rightBtn).performClick();

		CheckAlterDialog done = dialog(screen, "NOT_NEGATIVE_ALTER_DIALOG");
		idleFor(100);
		assertTrue(texts(done.getView()).contains(LanguageManager.getText("detailViewControlerCommentSuccessful")));
		List<ServerState.Comment> reviews = server.state().shop("102").comments;
		// The new review is the last in the shop's list, after the twelve seeded ones.
		ServerState.Comment stored = reviews.get(reviews.size() - 1);
		assertEquals("粥底綿滑，服務周到", stored.content);
		assertEquals(Integer.valueOf(5), stored.stars.get("taste"));
		assertEquals(Integer.valueOf(4), stored.stars.get("ervice"));
		assertEquals(1, stored.photos.size());
		// The photo upload carries type comment, where the photos tab sends shopPic.
		assertEquals("comment", server.lastCall("upload").param("type"));

		done.getView().findViewById(2131362346).performClick();
		assertTrue(screen.isFinishing());
		// The detail screen only sees the result ShortComment finished with once it is forwarded
		// here with the original intent.
		shadowOf(detail).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// the broadcast refreshes the comments tab from the server, from its first page
		assertTrue(idle(() -> screenText(detail).contains("粥底綿滑，服務周到")));
		// The count is ten, not thirteen, because the refresh restarts at the first page, and the
		// new review is among the rows shown.
		assertEquals(10, rowCount(comments));
	}
}
