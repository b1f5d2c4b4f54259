/*
 * Drives MainActivity under Robolectric against a MockWebServer, queuing canned JSON pages and
 * then checking the request paths, the RecyclerView rows, the started intents and the about
 * dialogs. Each test enqueues a response before the action that sends the request, then pumps the
 * main looper through runLooperUntil until the row count or log count it expects is reached.
 * takeRequest hands back requests in the order they arrived, so tests call it without checking to
 * skip past earlier requests. startServer runs before every test and sets apisearch.api before
 * launch builds the activity.
 */
package kz.torridor.apisearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared start of every expected query string; the paths then end with &skip=N, which is 0 for
     * the first page and 15 after one 15-row page.
     */
    static final String FIELDS = "fields=name,humanURL,updatedAt&limit=15&sort=updatedAt";

    MockWebServer server = new MockWebServer();
    MainActivity activity;
    RecyclerView recycler;

    @Before
    public void startServer() throws Exception {
        server.start();
        // Started with no port, MockWebServer picks a free one, so the property is set to the new
        // server's /api/ URL before each test.
        System.setProperty("apisearch.api", server.url("/api/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Answers the next request with APIs named prefix0, prefix1, ... */
    void enqueue(String prefix, int count) {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < count; i++) {
            // The day digit is 1 + i % 9, so it runs from 1 to 9 and i = 9 wraps back to 1, which
            // keeps the text after the fixed 0 a valid one-digit day.
            json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(prefix).append(i)
                    .append("\",\"humanURL\":\"http://example.com/").append(prefix).append(i)
                    .append("\",\"updatedAt\":\"2020-01-0").append(1 + i % 9).append("T10:00:00.000Z\"}");
        }
        // A count of 0 gives {"data":[]}, which the no-results test relies on.
        server.enqueue(new MockResponse().setBody(json.append("]}").toString()));
    }

    void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        recycler = activity.findViewById(R.id.recycler);
    }

    /** Runs the main looper, where responses arrive, until done holds or about two seconds pass. */
    void runLooperUntil(BooleanSupplier done) throws InterruptedException {
        // This runs at most 200 rounds. The real sleep gives the server and network threads time
        // to work, and idleFor moves the paused looper clock forward 20 ms so posted callbacks
        // run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // One more idle runs work posted right after the condition turned true, such as laying out
        // the new rows, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    void waitForRows(int count) throws InterruptedException {
        runLooperUntil(() -> recycler.getAdapter().getItemCount() == count);
        // The check is repeated because runLooperUntil returns quietly on timeout; this turns that
        // into a failure that shows the counts.
        assertEquals(count, recycler.getAdapter().getItemCount());
    }

    Menu menu() {
        // Runs any work still queued on the main looper before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.toolbar.getMenu();
    }

    /**
     * Passing true submits the query as well as typing it.
     */
    void search(String query) {
        ((SearchView) menu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
    }

    /** Scrolls the list down from its top to its last card. */
    void scrollToEnd() {
        // Jumping to the top and laying out first makes the scroll start from a known place. The
        // 100000-pixel scrollBy then goes well past the last card.
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        recycler.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertViewStarted(String url) {
        // Each call takes the next recorded intent, so every assertViewStarted checks a new one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    String text(int row, int id) {
        return ((TextView) recycler.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheFirstPageOfTheListing() throws Exception {
        enqueue("api", 3);
        launch();
        waitForRows(3);

        assertEquals("/api/apis?" + FIELDS + "&skip=0", server.takeRequest().getPath());
        assertEquals("API search", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(3, recycler.getChildCount());
        for (int row = 0; row < 3; row++) {
            assertEquals("api" + row, text(row, R.id.text_title));
            // The actual text is passed as the message so a failing match shows it.
            assertTrue(text(row, R.id.text_updated_at), text(row, R.id.text_updated_at).matches("updated .+ ago"));
        }
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageOfTheCurrentSource() throws Exception {
        enqueue("api", 15);
        launch();
        waitForRows(15);
        enqueue("next", 5);
        scrollToEnd();
        waitForRows(20);
        // Discards the skip=0 request so the next takeRequest is the second page.
        server.takeRequest();
        assertEquals("/api/apis?" + FIELDS + "&skip=15", server.takeRequest().getPath());

        enqueue("found", 15);
        search("bird");
        waitForRows(15);
        enqueue("more", 2);
        scrollToEnd();
        waitForRows(17);
        // Discards the search's own skip=0 request. The four requests are apis skip=0, apis
        // skip=15, search skip=0 and search skip=15.
        server.takeRequest();
        assertEquals("/api/search?" + FIELDS + "&q=bird&skip=15", server.takeRequest().getPath());
        // Exactly four means nothing else was requested, including after the short 5-row page.
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void searchReplacesTheRowsAndNoResultsLeaveThemEmpty() throws Exception {
        enqueue("api", 4);
        launch();
        waitForRows(4);
        enqueue("found", 2);
        search("weather");
        waitForRows(2);
        server.takeRequest();
        assertEquals("/api/search?" + FIELDS + "&q=weather&skip=0", server.takeRequest().getPath());
        assertEquals("found1", text(1, R.id.text_title));

        enqueue("none", 0);
        search("nothing");
        // The empty page must replace the two found rows, not leave them.
        waitForRows(0);
    }

    @Test
    public void tappingACardOpensItsPage() throws Exception {
        enqueue("api", 2);
        launch();
        waitForRows(2);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertViewStarted("http://example.com/api1");
    }

    void assertAboutDialog(int item, int title, int text, int url) {
        launch();
        // Fires the menu item as if the user had chosen it.
        menu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(title), dialog.getTitleView().getText().toString());
        assertEquals(activity.getString(text), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertViewStarted(activity.getString(url));
    }

    @Test
    public void aboutApisioShowsItsDialogAndOpensTheSite() {
        assertAboutDialog(R.id.action_about_apisio, R.string.about_apisio_title, R.string.about_apisio, R.string.about_apisio_url);
    }

    @Test
    public void aboutTheDeveloperShowsItsDialogAndOpensTwitter() {
        assertAboutDialog(R.id.action_about_developer, R.string.about_developer_title, R.string.about_developer, R.string.about_developer_url);
    }

    void waitForLogs(int count) throws InterruptedException {
        // Each failed request is expected to add exactly one entry under the tag "TAG".
        runLooperUntil(() -> ShadowLog.getLogsForTag("TAG").size() == count);
        assertEquals(count, ShadowLog.getLogsForTag("TAG").size());
    }

    @Test
    public void aFailedRequestIsLoggedAndLeavesTheRows() throws Exception {
        enqueue("api", 15);
        launch();
        waitForRows(15);
        // A 500 answer and, next, a connection dropped before any response give one HTTP failure
        // and one network failure.
        server.enqueue(new MockResponse().setResponseCode(500));
        scrollToEnd();
        waitForLogs(1);
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        scrollToEnd();
        waitForLogs(2);
        enqueue("next", 5);
        scrollToEnd();
        waitForRows(20);
        server.takeRequest();
        // All three paging requests ask for skip=15, because neither failure added rows. The 500,
        // the disconnect and the 5-row success are the three.
        for (int i = 0; i < 3; i++) {
            assertEquals("/api/apis?" + FIELDS + "&skip=15", server.takeRequest().getPath());
        }

        // With the server down the search cannot connect, so a third log is expected while the 20
        // existing rows stay, api14 among them.
        server.shutdown();
        search("weather");
        waitForLogs(3);
        waitForRows(20);
        assertEquals("api14", text(14, R.id.text_title));
    }
}
