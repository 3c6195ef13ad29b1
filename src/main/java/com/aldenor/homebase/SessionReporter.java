package com.aldenor.homebase;

import android.content.Context;

import com.aldenor.homebase.categories.CategoryList;
import com.aldenor.homebase.controllers.PixelCallService;
import com.aldenor.homebase.imaging.ServiceUrls;
import com.aldenor.homebase.ui.PagerCallbacks;
import com.aldenor.homebase.model.events.EventDetails;
import com.aldenor.homebase.model.events.EventList;
import com.aldenor.homebase.model.events.TypedEvent;

import java.util.UUID;

/**
 * Queues pager events in one list shared by all instances and sends it when full or forced. The
 * static report methods send at once.
 */
public class SessionReporter implements PagerCallbacks {

	private static final int SESSION_BATCH_SIZE = 25;

	/**
	 * Shared across instances and guarded by the class lock in sendSession. It is null between
	 * sends and created again on the next event.
	 */
	private static EventList session;

	private String sessionId;
	private final HostCallbacks host;

	public SessionReporter(HostCallbacks hostCallbacks) {
		this.host = hostCallbacks;
	}

	/**
	 * Adds the event, if there is one, then sends the whole list when forced or once it holds 25
	 * events. The list is dropped after it is handed to startRemoteLog.
	 */
	private static synchronized void sendSession(Context context, TypedEvent event,
			String sessionIdString, boolean force) {

		if (session == null) session = new EventList();
		if (event != null) session.add(event);

		if (force || session.size() >= SESSION_BATCH_SIZE) {
			// The whole batch carries the id passed by the call that triggers the send, including
			// events queued earlier.
			session.putValue("sessionIdStr", sessionIdString);
			PixelCallService.startRemoteLog(context, ServiceUrls.getBucketUrl(),
					session.toJson().toString());
			session = null;
		}
	}

	private static TypedEvent newEvent(int eventType) {
		return createEvent(eventType, new EventDetails());
	}

	private static TypedEvent createEvent(int eventType, EventDetails eventDetails) {
		return new TypedEvent(eventType, eventDetails);
	}

	/**
	 * Sends pending events under the current id, then drops the id so the next event starts a new
	 * session. An empty list is not sent.
	 */
	private synchronized void flush() {
		if (session != null && session.size() > 0) sendSession(host.getContext(), null, getSessionId(), true);
		sessionId = null;
	}

	/**
	 * Static reports go out immediately with an empty session id, along with anything already
	 * queued.
	 */
	public static void reportStart(Context context) {
		sendSession(context, newEvent(1), "", true);
	}

	public static void reportCrash(Context context, String entry) {
		sendSession(context, createEvent(25, new EventDetails().setDescription(entry)), "", true);
	}

	public static void reportKeyed(Context context, String key, String value) {
		sendSession(context, createEvent(125,
				new EventDetails().setReason(key).setDescription(value)), "", true);
	}

	public static void reportEulaAnswer(Context context, boolean accepted) {
		sendSession(context, createEvent(23, new EventDetails().setAnswer(accepted)), "", true);
	}

	public static void reportEulaShown(Context context) {
		sendSession(context, newEvent(22), "", true);
	}

	public static void reportEnabled(Context context) {
		sendSession(context, newEvent(18), "", true);
	}

	public static void reportTutorialShown(Context context) {
		sendSession(context, newEvent(19), "", true);
	}

	public static void reportTutorialFinished(Context context) {
		sendSession(context, newEvent(126), "", true);
	}

	public static void reportTutorialSkipped(Context context) {
		sendSession(context, newEvent(127), "", true);
	}

	private void send(TypedEvent event) {
		sendSession(host.getContext(), event, getSessionId(), false);
	}

	public static void reportDisabled(Context context) {
		sendSession(context, newEvent(128), "", true);
	}

	/**
	 * Created lazily per instance, e.g. a random UUID, then "-", then epoch millis. It is kept
	 * until flush clears it.
	 */
	private String getSessionId() {
		if (sessionId == null) {
			sessionId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
		}
		return sessionId;
	}

	/**
	 * The order matters: record the swipe, flush the session under its current id, and only then
	 * unlock.
	 */
	@Override
	public void onSwipeUp() {
		send(newEvent(14));
		flush();
		host.unlock(false);
	}

	@Override
	public void onCameraSwipeUp() {
		send(newEvent(15));
		flush();
		host.unlock(true);
	}

	/**
	 * Not flushed: the selection waits in the batch until it fills or the session ends.
	 */
	@Override
	public void onCategoriesSelected(CategoryList items) {
		send(createEvent(129,
				new EventDetails().setSelectedCategories(items.getSelectedIds())));
		host.onCategoriesChanged(items);
	}

	/**
	 * A refresh ends the current session; later events get a new id.
	 */
	@Override
	public void onRefresh() {
		flush();
	}

	@Override
	public void onPopupShown(int articleIndex) {
		send(createEvent(130, new EventDetails().setScreenId(articleIndex)));
	}

	@Override
	public void onLinkOpened(int articleIndex) {
		send(createEvent(131, new EventDetails().setScreenId(articleIndex)));
	}

	@Override
	public void onArticleViewed(int providerId, int categoryId, int articleIndex) {
		send(createEvent(132,
				new EventDetails().setProviderId(providerId)
						.setCategoryId(categoryId).setScreenId(articleIndex)));
	}

	@Override
	public void onArticleClicked(int providerId, int categoryId, int articleIndex) {
		send(createEvent(133,
				new EventDetails().setProviderId(providerId)
						.setCategoryId(categoryId).setScreenId(articleIndex)));
	}

	@Override
	public void onPageTransition(boolean automatic, int newPageNumber) {
		// Automatic and manual transitions are recorded under different event types.
		if (automatic) {
			send(createEvent(135, new EventDetails().setScreenId(newPageNumber)));
		} else {
			send(createEvent(134, new EventDetails().setScreenId(newPageNumber)));
		}
	}
}
