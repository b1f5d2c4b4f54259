package kz.torridor.apisearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String FIELDS = "fields=name,humanURL,updatedAt&limit=15&sort=updatedAt";

    MockWebServer server = new MockWebServer();
    MainActivity activity;
    RecyclerView recycler;

    @Before
    public void startServer() throws Exception {
        server.start();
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
            json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(prefix).append(i)
                    .append("\",\"humanURL\":\"http://example.com/").append(prefix).append(i)
                    .append("\",\"updatedAt\":\"2020-01-0").append(1 + i % 9).append("T10:00:00.000Z\"}");
        }
        server.enqueue(new MockResponse().setBody(json.append("]}").toString()));
    }

    void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        recycler = activity.findViewById(R.id.recycler);
    }

    /** Runs the main looper, where responses arrive, until the adapter holds count rows. */
    void waitForRows(int count) throws InterruptedException {
        for (int i = 0; i < 200 && recycler.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(count, recycler.getAdapter().getItemCount());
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
            assertTrue(text(row, R.id.text_updated_at), text(row, R.id.text_updated_at).matches("updated .+ ago"));
        }
    }
}
