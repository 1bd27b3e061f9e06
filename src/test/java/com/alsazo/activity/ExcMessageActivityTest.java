/*
 * Checks the message screen against the signed-in user's inbox held in the backend store: listing,
 * marking one message read, deleting one, and clearing all. open() keeps a reference to that
 * stored list, so the assertions read server-side status and size directly.
 */
package com.alsazo.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.alsazo.xueche.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Messages: listed, marked read, deleted one by one or all at once. */
@RunWith(RobolectricTestRunner.class)
public class ExcMessageActivityTest extends ScreenTest {
	ExcMessageActivity a;
	ListView list;
	/**
	 * This is the list object the backend store holds, so changes made by the screen's requests
	 * show up here without a refetch.
	 */
	List<JSONObject> inbox;

	void open() throws Exception {
		inbox = backend.store.messages.get(signIn().getUserId());
		a = Robolectric.buildActivity(ExcMessageActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.listView);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}

	@Test
	public void listsTheMessagesAndMarksOneRead() throws Exception {
		open();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.msgStatus).getVisibility());
		list.performItemClick(row, 0, 0);
		// newest first: the first row is the last message the server holds
		until(() -> "1".equals(inbox.get(1).optString("status")));
		// Only the tapped message changes; the other one keeps status "0".
		assertEquals("0", inbox.get(0).optString("status"));
		until(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.msgStatus).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void deletesOneThenClearsAllAndShowsTheEmptyView() throws Exception {
		open();
		list.getAdapter().getView(1, null, list).findViewById(R.id.msgDelete).performClick();
		ok(dialog());
		until(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, inbox.size());
		assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());

		// The header button clears all messages after a confirmation. Pressed again on an empty
		// inbox, it only shows an alert and does not ask.
		a.findViewById(R.id.head_right_btn).performClick();
		ok(dialog());
		until(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, inbox.size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_data).getVisibility());
		a.findViewById(R.id.head_right_btn).performClick();
		assertEquals("暂无消息内容", alert());
	}
}
