/*
 * Checks the news list against a local HTTP server that answers at the host, port and path of the
 * app's rss_url with the bytes of stubs/rss.xml. Loading runs in the background, so tests idle the
 * main looper until the cached list appears or the reload item is enabled again. Cases cover the
 * feed loaded from the home screen, manual reload with success and failure toasts, and a locale
 * change emptying the cache.
 */
package com.renlevio.calculatorapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevio.calculatorapplication.c0101.C010101Activity;
import com.renlevio.calculatorapplication.common.RSSItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

/** The news list, fed by stubs/rss.xml served where the app's rss_url points. */
public class NewsTest extends ScreenTest {
    private HttpServer server;

    @Before
    public void serveFeed() throws Exception {
        URL url = new URL(app().getString(R.string.rss_url));
        // The stub is read once; every request gets the same bytes with status 200 and their exact
        // length.
        byte[] feed = Files.readAllBytes(new File("stubs/rss.xml").toPath());
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, feed.length);
            exchange.getResponseBody().write(feed);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    private ListView list() {
        return (ListView)activity().findViewById(R.id.rss_list);
    }

    private String row(int position, int id) {
        // getView with a null convertView builds a fresh row, so its text can be read without the
        // list being drawn.
        TextView view = (TextView)list().getAdapter().getView(position, null, list()).findViewById(id);
        return view.getText().toString();
    }

    private void reload() {
        MenuItem reload = shadowOf(activity()).getOptionsMenu().findItem(R.id.reload);
        // The item comes from the shadow's options menu and is passed to onOptionsItemSelected, as
        // a tap would be.
        activity().onOptionsItemSelected(reload);
    }

    @Test
    public void homeLoadsTheFeedAndTheNewsButtonListsIt() throws Exception {
        home();
        // The home screen starts the feed load and the app keeps the parsed items, so waiting on
        // that list replaces a fixed delay.
        await(() -> app().getRSSItemList() != null);
        open(R.id.news);

        assertEquals(3, list().getCount());
        assertEquals("New end mill series", row(0, R.id.title));
        // The info line joins the publication date and the category.
        assertEquals("2026/12/17 Products", row(0, R.id.info));

        list().performItemClick(null, 0, 0);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8765/news/end-mills", view.getDataString());
        list().performItemClick(null, 2, 0);
        // Tapping the third entry starts nothing, so the queue is empty.
        assertNull(started());
    }

    @Test
    public void reloadListsTheFeedAgainOrSaysItFailed() throws Exception {
        current = org.robolectric.Robolectric.buildActivity(C010101Activity.class).setup();
        // With nothing loaded, the list holds one placeholder row asking for a reload.
        assertEquals(app().getString(R.string.message_rss_please_reload), row(0, R.id.title));

        MenuItem item = shadowOf(activity()).getOptionsMenu().findItem(R.id.reload);
        reload();
        // The reload item stays disabled while loading and is enabled when the load ends; await
        // waits for that.
        assertTrue(!item.isEnabled());
        await(item::isEnabled);
        assertEquals(3, list().getCount());
        assertEquals(app().getString(R.string.message_rss_load_succeeded), ShadowToast.getTextOfLatestToast());

        // With the server stopped, the next reload fails and shows the failure toast.
        server.stop(0);
        reload();
        await(item::isEnabled);
        assertEquals(app().getString(R.string.message_rss_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localeChangeEmptiesTheCache() throws Exception {
        home();
        await(() -> app().getRSSItemList() != null);
        // A locale change broadcast makes the app drop its cached items.
        app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        await(() -> app().getRSSItemList() == null);

        current.pause();
        current = org.robolectric.Robolectric.buildActivity(C010101Activity.class).setup();
        RSSItem only = (RSSItem)list().getAdapter().getItem(0);
        // A news screen opened afterwards shows only the please-reload placeholder, held as an
        // RSSItem.
        assertEquals(app().getString(R.string.message_rss_please_reload), only.getTitle());
    }
}
