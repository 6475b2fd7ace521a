/*
 * Drives the table flow end to end against the test server's state, in one test whose steps build
 * on each other: a refused scan, a successful bind, the table's service calls, a dish order and
 * the unbind. The scan helper plays the device's part. It brings up the scanner's preview surface,
 * feeds its camera one synthetic frame whose luminance plane carries a QR code, and hands the
 * scanner's result back to the table list. Between steps the list adapter, the service screen and
 * the server's recorded state are read to check what each tap changed.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.server.ServerState;
import com.sytavel.widget.CheckAlterDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Table service: menu 2004 lists the device's tables; the scanner decodes the table's QR
 * code from the camera's preview frame and the table is bound (an unknown code is refused); at the
 * table the guest orders dishes, calls for water and the bill, and finally unbinds the table.
 */
public class TableServiceTest extends AppTest {

	@Test
	public void bindsCallsOrdersAndUnbinds() throws Exception {
		ActivityMain main = launch();
		CallServiceActivity tables = open(tapMenu(main, 2004));
		// Waits for the list's first MessageList request, so its initial load has landed before
		// the scans change the bound tables.
		assertTrue(idle(() -> server.lastCall("MessageList") != null));
		ExpandableListView list = ((ExpandableListView) tables.refreshList.getRefreshableView());

		// The unknown code comes first, while nothing is bound, so the refusal can be checked
		// against a still empty list and a visible empty layout.
		scan(tables, "NO-SUCH-TABLE");
		CheckAlterDialog refused = dialog(tables, "NOT_NEGATIVE_ALTER_DIALOG");
		assertTrue(texts(refused.getView()).contains("無效的餐桌二維碼"));
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		View empty = tables.findViewById(R.id.emptyLayout);
		assertEquals(View.VISIBLE, empty.getVisibility());
		scan(tables, "FG-TABLE-101-2");
		// The list reloads after binding, so the poll waits for the shop's group to appear rather
		// than reading it at once.
		assertTrue(idle(() -> list.getExpandableListAdapter().getGroupCount() == 1));
		assertEquals(View.GONE, empty.getVisibility());
		// The adapter is kept for the unbind step; its group and child views are built fresh on
		// each get call and are not the rows the list shows.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals("海港茶餐廳", texts(adapter.getGroupView(0, true, null, list)).get(0));
		View row = adapter.getChildView(0, 0, true, null, list);
		assertEquals("2號枱", texts(row).get(0));

		// Tapping the freshly built table row still reaches the adapter's click handling and opens
		// the table's service screen.
		row.performClick();
		ServiceOperationActivity service = next(tables, ServiceOperationActivity.class);
		View water = service.findViewById(R.id.bt_water);
		// the screen shows the table as the server has it now (its own request), then the user taps
		assertTrue(idle(() -> !service.requesting));
		assertTrue(water.isEnabled());
		// The water call is checked by its button turning disabled once the request is done.
		water.performClick();
		assertTrue(idle(() -> !water.isEnabled()));
		service.findViewById(R.id.bt_pay).performClick();
		// The water call is message 0 and the checkout message 1, so a size of 2 shows both calls
		// reached the server in the order tapped.
		assertTrue(idle(() -> server.state().tableMessages.size() == 2));
		assertEquals("checkout", server.state().tableMessages.get(1).message);

		// The menu button opens the shop's takeout menu for this table; the dish ordered there is
		// stored on the table rather than as a takeout order.
		service.findViewById(R.id.bt_menu).performClick();
		Takeout takeout = next(service, Takeout.class);
		ListView menu = (ListView) takeout.findViewById(R.id.dishesListView);
		assertTrue(idle(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0));
		View dish = row(menu, "燒賣");
		dish.findViewById(R.id.item_add_btn).performClick();
		takeout.findViewById(R.id.orderListCount).performClick();
		OrderCart cart = next(takeout, OrderCart.class);
		// Waits until the cart's loading view is gone, so the submit tap below acts on a loaded
		// cart.
		assertTrue(idle(() -> cart.findViewById(R.id.loading).getVisibility() == View.GONE));
		cart.findViewById(R.id.submit_order).performClick();
		// The test expects the ordered dish on the server's table at index 1; the poll reads that
		// table's orders list live.
		ServerState.Table table = server.state().tables.get(1);
		assertTrue(idle(() -> table.orders.size() == 1));
		assertEquals("燒賣", table.orders.get(0).get(0).get("dishesName").getAsString());

		// The settings button switches the list into delete mode, which shows the delete bar.
		tables.findViewById(R.id.btn_setting).performClick();
		assertEquals(View.VISIBLE, tables.findViewById(R.id.ll_admin_call_del).getVisibility());
		// In delete mode a tap on the table row marks it for deletion instead of opening the
		// service screen; the short idle lets that selection settle before the sure button acts on
		// it.
		adapter.getChildView(0, 0, true, null, list).performClick();
		idleFor(100);
		tables.findViewById(R.id.btn_sure).performClick();
		CheckAlterDialog confirm = dialog(tables, "DEL_ALTER_DIALOG");
		// Only the confirm dialog's OK sends the unbind; the list then empties and the empty
		// layout returns.
		confirm.getView().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(idle(() -> list.getExpandableListAdapter().getGroupCount() == 0));
		assertEquals(View.VISIBLE, empty.getVisibility());
		// After the unbind, the first entry of the server's bound-tables map holds no table any
		// more.
		assertTrue(server.state().boundTables.values().iterator().next().isEmpty());
	}

	/** The row of the list that shows this text. */
	private static View row(ListView list, String text) {
		// Each row is built anew through the adapter with no recycled view, so the returned view
		// is detached from the list but keeps the adapter's click handlers.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		// Failing with the missing text turns a changed menu into a clear assertion error instead
		// of a null pointer later.
		throw new AssertionError("no row " + text);
	}

	/** Opens the scanner from the list, shows it the QR code of this text and hands its result back. */
	private static void scan(CallServiceActivity tables, String text) throws Exception {
		// The bind button starts the scanner; the started intent is taken from the list's shadow
		// so the scanner can be built from it and its result routed back under the same intent.
		tables.findViewById(R.id.en_bind).performClick();
		Intent intent = shadowOf(tables).getNextStartedActivity();
		// setup runs the scanner through create, start and resume, so its preview view and camera
		// manager exist before the surface callbacks are fired.
		ActivityController<AccessCode> controller = Robolectric.buildActivity(AccessCode.class, intent).setup();
		AccessCode scanner = controller.get();
		// the device's part: the preview surface comes up, then the camera hands in a frame
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view))).getFakeSurfaceHolder();
		// Iterates a copy of the callbacks, so a callback that adds or removes callbacks while
		// handling surfaceCreated does not disturb the loop.
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
		// The camera is read from the manager's private field only after surfaceCreated; its
		// preview size fixes the frame's dimensions, so the frame matches what the decoder
		// expects.
		Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
		// Decoding ends with the scanner finishing itself, which is what the poll waits for; its
		// result code and intent are set by then.
		assertTrue(idle(scanner::isFinishing));
		// The scanner is paused, stopped and destroyed, in the order the device runs them, before
		// its result reaches the list.
		controller.pause().stop().destroy();
		// receiveResult feeds the list's onActivityResult with the scanner's code and data.
		shadowOf(tables).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/**
	 * A landscape preview frame (luminance plane, then the chroma the decoder ignores) that shows
	 * the QR code upright on the portrait screen, in the middle.
	 */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code's side is half the preview height, so it fits the short side with room around
		// it; for a 640x480 preview it is 240 pixels square.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
		// The buffer is sized as YUV 4:2:0: width*height luminance bytes, then half as many chroma
		// bytes. For 640x480 that is 640*480*3/2 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// Every byte starts at 0xFF, so the background reads white and only dark modules need
		// writing.
		Arrays.fill(frame, (byte) 0xFF);
		// left and top centre the code in upright coordinates, whose width is the preview height:
		// for 640x480, left = (480-240)/2 = 120 and top = (640-240)/2 = 200.
		int left = (height - code.getWidth()) / 2;
		int top = (width - code.getHeight()) / 2;
		for (int row = 0; row < code.getHeight(); row++) {
			for (int col = 0; col < code.getWidth(); col++) {
				// BitMatrix.get takes x, then y; a set bit is a dark module. The module at (0,0)
				// lands at x = 200, y = 480-1-120 = 359, index 200 + 359*640 = 229960, inside the
				// 307200-byte luminance plane.
				if (code.get(col, row)) {
					// upright (row, col) is landscape (x = row, y = height - 1 - col)
					frame[(top + row) + (height - 1 - (left + col)) * width] = 0;
				}
			}
		}
		return frame;
	}
}
