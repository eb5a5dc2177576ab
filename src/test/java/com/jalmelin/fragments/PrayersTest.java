/*
 * Tests the pages that list prayers, akathists and book chapters, plus the download of single
 * items and of new lists, against a local HTTP server started for each test. setUp serves bodies
 * from the served map by request path and routes every https URL to that server, so list updates
 * reach it without changing the app. Items with a plain http URL reach it directly. Tests seed
 * content files with write, open pages through the menu or build the chapters activity, and wait
 * on the main looper for background work before checking files, rows, dialogs and toasts.
 */
package com.jalmelin.fragments;

import static com.jalmelin.TestHelper.clickRow;
import static com.jalmelin.TestHelper.idle;
import static com.jalmelin.TestHelper.startNext;
import static com.jalmelin.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmelin.MainFragmentActivity;
import com.jalmelin.MainFragmentActivityTest;
import com.jalmelin.lite.pch.ChaptersActivity_;
import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;
import com.jalmelin.parser.ChapterParser;
import com.jalmelin.parser.Icon;
import com.jalmelin.settings.PrefActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayersTest {

    /**
     * The system property through which the stream handler finds the current server's port. The
     * handler factory can be set only once per JVM, so it reads the port afresh on each
     * connection.
     */
    private static final String PORT = "prayers.test.port";
    /**
     * A served body that starts with this breaks off: the connection drops after it is sent.
     */
    private static final String DROPPED = "(обрыв)";

    /**
     * Response bodies keyed by request path; a path missing here gets a 404 with no body.
     */
    private final Map<String, String> served = new HashMap<String, String>();
    private HttpServer server;
    private MainFragmentActivity main;

    /**
     * The app's content addresses are https constants; once set, every https request of the tests
     * goes to the local server instead.
     */
    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port for each test.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = served.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A body marked DROPPED is sent with chunked length 0, and then the handler throws, so
            // the exchange ends without a proper close and the client sees a broken response.
            if (body != null && body.startsWith(DROPPED)) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(bytes);
                exchange.getResponseBody().flush();
                throw new IOException("dropped");
            }
            // A length of -1 tells HttpServer there is no body, as needed for a 404 or an empty
            // body; otherwise the exact byte count is declared.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test of this run
        }
        // The activity starts only after the redirect is in place, so any request it makes already
        // reaches the server.
        main = MainFragmentActivityTest.start();
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port; the next test starts a new server and updates the
        // property.
        server.stop(0);
    }

    private ListView openPage(int entry) {
        clickRow((ListView) main.findViewById(R.id.menuListView), entry);
        return (ListView) MainFragmentActivityTest.page(main).getView().findViewById(R.id.list);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Only attached rows are read, so every entry of these short lists must fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    private String read(ListView list, int position) throws Exception {
        clickRow(list, position);
        // A list tap starts the reader as an activity, and its text is filled in the background.
        // The test therefore waits until the reader's main layout has a child and returns that
        // child's text.
        final ChapterFragment_ reading = startNext(main, ChapterFragment_.class).get();
        waitFor(() -> reading.main.getChildCount() > 0);
        return ((TextView) reading.main.getChildAt(0)).getText().toString();
    }

    private static void write(String fileName, String text) throws IOException {
        // Writes into the app's file area at the path the app itself resolves, so pages read this
        // content instead of the bundled one.
        OutputStream out = new FileOutputStream(Me.getFullFilePath(fileName));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    private static String prayList(String url) {
        // A heading line, then two items: Псалом 50, to be fetched from url, and Отче наш with an
        // empty url, which shows no download button.
        return "Список молитв (выгрузка)\n<prays>"
                + "<file file=\"psalm50.txt\" book=\"prays\" image=\"\" url=\"" + url + "\" name=\"Псалом 50\"/>"
                + "<file file=\"otche.txt\" book=\"prays\" image=\"\" url=\"\" name=\"Отче наш\"/></prays>";
    }

    @Test
    public void prayersAndAkathistsPagesOpenTheirBundledItems() throws Exception {
        ListView prayers = openPage(1);
        // With no content file written, the bundled list is shown in its own order.
        assertEquals("[Отче наш, Богородице Дево, радуйся, Молитва Ангелу Хранителю]", names(prayers).toString());
        assertTrue(read(prayers, 0).startsWith("Отче наш, Иже еси на небесех!"));

        ListView akathists = openPage(3);
        assertEquals("[Акафист Пресвятой Богородице, Акафист Иисусу Сладчайшему, Акафист святителю Николаю]",
                names(akathists).toString());
        assertTrue(read(akathists, 1).startsWith("Кондак 1\nВозбранный Воеводо"));
    }

    @Test
    public void aChaptersPageForABookListsAndOpensItsChapters() throws Exception {
        ChaptersFragment_ page = new ChaptersFragment_();
        // The content is set before the fragment is attached, and commitNow followed by idle lays
        // out its list before it is read.
        page.setContent("Ветхий Завет", "old");
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commitNow();
        idle();
        ListView chapters = (ListView) page.getView().findViewById(R.id.list);
        assertEquals("[Бытие, глава 1, Псалом 22]", names(chapters).toString());
        assertTrue(read(chapters, 0).startsWith("1 В начале сотворил Бог"));
    }

    private String psalm50Url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/psalm50.txt";
    }

    @Test
    public void anItemToDownloadShowsItsButtonDownloadsAndThenOpens() throws Exception {
        // The written list replaces the bundled one. The psalm's url points at the local server
        // over plain http, so the fetch bypasses the https redirect.
        write("content_prays.xml", prayList(psalm50Url()));
        final ListView prayers = openPage(1);
        assertEquals("[Псалом 50, Отче наш]", names(prayers).toString());
        View bundled = prayers.getChildAt(1);
        assertEquals(View.GONE, bundled.findViewById(R.id.downloadButton).getVisibility());

        // A download that breaks off leaves no file, and the item still to download.
        served.put("/psalm50.txt", DROPPED + "Помилуй мя, Боже");
        // The broken download is tried first; the spinner hiding again marks the end of the failed
        // attempt.
        prayers.getChildAt(0).findViewById(R.id.downloadButton).performClick();
        waitFor(() -> prayers.getChildAt(0).findViewById(R.id.progressBarCircularIndeterminate).getVisibility() == View.GONE);
        // No partial file may remain, and the button must return so the item can be tried again.
        assertFalse(new File(Me.getFullFilePath("psalm50.txt")).exists());
        assertEquals(View.VISIBLE, prayers.getChildAt(0).findViewById(R.id.downloadButton).getVisibility());

        served.put("/psalm50.txt", "Помилуй мя, Боже, по велицей милости Твоей");
        View row = prayers.getChildAt(0);
        row.findViewById(R.id.downloadButton).performClick();
        // Straight after the tap, before the looper runs, the button is swapped for the spinner.
        assertEquals(View.GONE, row.findViewById(R.id.downloadButton).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressBarCircularIndeterminate).getVisibility());

        // Waiting for both conditions ensures the row has been refreshed, not merely that the file
        // was written.
        waitFor(() -> new File(Me.getFullFilePath("psalm50.txt")).exists()
                && prayers.getChildAt(0).findViewById(R.id.progressBarCircularIndeterminate).getVisibility() == View.GONE);
        assertEquals(View.GONE, prayers.getChildAt(0).findViewById(R.id.downloadButton).getVisibility());
        // Once downloaded, the item opens to exactly the served text.
        assertEquals("Помилуй мя, Боже, по велицей милости Твоей", read(prayers, 0));
    }

    /**
     * Serves new prayer and icon lists at the app's content addresses.
     */
    private void serveLists() {
        // The new prays list has both items with empty urls, and the icons list has one image
        // whose url uses the assets scheme.
        served.put("/document/prays/export", prayList(""));
        served.put("/document/icons/export", "Иконы (выгрузка)\n<icons>"
                + "<image name=\"Троица\" description=\"Икона\" url=\"assets://icons/trinity.png\"/></icons>");
    }

    private void assertListsReplaced() {
        assertEquals("[Псалом 50, Отче наш]", names(openPage(1)).toString());
        // The icons list is checked by parsing the saved content_icons.xml, since no page is
        // opened for it.
        assertEquals("Троица", ((Icon) ChapterParser.parsePrays(main, "content_icons.xml").get(0)).getName());
    }

    @Test
    public void updateFromTheSettingsReplacesTheLists() throws Exception {
        serveLists();
        // The settings screen's first row starts the update, which shows a ProgressDialog until
        // the work ends.
        PrefActivity settings = Robolectric.buildActivity(PrefActivity.class).setup().get();
        clickRow(settings.getListView(), 0);
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
        assertListsReplaced();
    }

    @Test
    public void anUpdateThatBreaksOffKeepsTheListAndSaysSo() throws Exception {
        write("content_prays.xml", prayList(""));
        // The connection drops halfway through the new list.
        served.put("/document/prays/export", DROPPED + prayList("").substring(0, 80));
        PrefActivity settings = Robolectric.buildActivity(PrefActivity.class).setup().get();
        clickRow(settings.getListView(), 0);
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The failure is reported with the download_failed toast, and the list written earlier is
        // still shown.
        assertEquals(main.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("[Псалом 50, Отче наш]", names(openPage(1)).toString());
    }

    @Test
    public void anItemDownloadFromTheChapterListThatBreaksOffLeavesItToDownload() throws Exception {
        write("content_prays.xml", prayList(psalm50Url()));
        served.put("/psalm50.txt", DROPPED + "Помилуй мя, Боже");
        // The chapters activity for the "prays" book lists the written file; tapping the psalm
        // there downloads it behind a progress dialog.
        Intent intent = new Intent(main, ChaptersActivity_.class).putExtra("book", "prays");
        ChaptersActivity_ chapters = Robolectric.buildActivity(ChaptersActivity_.class, intent).setup().get();
        final ListView list = (ListView) chapters.findViewById(R.id.list);
        clickRow(list, 0);
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(main.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Me.getFullFilePath("psalm50.txt")).exists());
        // idle lets the list redraw before its button is checked.
        idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.downloadButton).getVisibility());
    }

    @Test
    public void updateFromTheChapterListMenuReplacesTheLists() throws Exception {
        serveLists();
        Intent intent = new Intent(main, ChaptersActivity_.class).putExtra("book", "old");
        ChaptersActivity_ chapters = Robolectric.buildActivity(ChaptersActivity_.class, intent).setup().get();
        // The action bar must be showing because the update is offered from its options menu,
        // which is built by hand on a RoboMenu so that its first item can be clicked.
        assertTrue(chapters.getActionBar().isShowing());
        RoboMenu menu = new RoboMenu(chapters);
        chapters.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
        assertListsReplaced();
    }
}
