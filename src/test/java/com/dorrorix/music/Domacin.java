package com.dorrorix.music;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.helper.StaticMembersMoreApps;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part when the app runs under Robolectric, and the content server stand-in: the
 * made-up catalogue, songs and more-apps JSON in stubs/content, served on 127.0.0.1.
 */
public class Domacin {

    /**
     * Relative to the working directory, so the tests must run from the module root.
     */
    public static final File SADRZAJ = new File("stubs/content");
    public static HttpServer server;
    public static String adresa;
    public static BackgroundPlayer servis;
    public static ActivityController<MainActivity> glavna;
    /** While set, a song file is sent only half-way until the latch is released. */
    public static volatile CountDownLatch zadrzi;

    /** Serves stubs/content; "{server}" in a JSON file becomes this server's host and port. */
    public static void PokreniServer() throws IOException {
        // Port 0 lets the system pick a free loopback port; the real port is read back once the
        // server is bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Several threads, so a held-back song does not block catalogue or more-apps requests.
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange razmena) throws IOException {
                // Resolved under stubs/content: /katalog.json reads stubs/content/katalog.json.
                File fajl = new File(SADRZAJ, razmena.getRequestURI().getPath());
                // A directory or an absent file gives a null body and a 404.
                byte[] telo = fajl.isFile() ? Files.readAllBytes(fajl.toPath()) : null;
                if (telo != null && fajl.getName().endsWith(".json")) {
                    telo = new String(telo, StandardCharsets.UTF_8)
                            .replace("{server}", "127.0.0.1:" + server.getAddress().getPort())
                            .getBytes(StandardCharsets.UTF_8);
                }
                // Length -1 means no body; the full length is announced up front, even when half
                // is held back.
                razmena.sendResponseHeaders(telo == null ? 404 : 200, telo == null ? -1 : telo.length);
                if (telo != null) {
                    OutputStream izlaz = razmena.getResponseBody();
                    // Read once, so clearing zadrzi mid-transfer does not change this response.
                    CountDownLatch cekaj = zadrzi;
                    if (cekaj != null && fajl.getName().endsWith(".wav")) {
                        // For a 1001-byte file, 500 bytes go now and 501 after the latch opens or
                        // 10 s pass.
                        izlaz.write(telo, 0, telo.length / 2);
                        izlaz.flush();
                        try {
                            cekaj.await(10, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            // Keeps the interrupt flag; the rest is still sent.
                            Thread.currentThread().interrupt();
                        }
                        izlaz.write(telo, telo.length / 2, telo.length - telo.length / 2);
                    } else {
                        izlaz.write(telo);
                    }
                    izlaz.close();
                }
                razmena.close();
            }
        });
        server.start();
        // Both links carry this run's port, so the server must start before the app reads them.
        adresa = "http://127.0.0.1:" + server.getAddress().getPort();
        Staticke.LINK_GLAVNI_JSON = adresa + "/katalog.json";
        StaticMembersMoreApps.JSON_LINK_MORE_APPS = adresa + "/more_apps.json";
    }

    public static void ZaustaviServer() {
        if (server != null) {
            server.stop(0);
            // A second call then does nothing.
            server = null;
        }
    }

    /**
     * The phone's WIFI and MOBILE interfaces: WIFI connected when online, none connected when
     * offline; the phone then announces the change to the running app.
     */
    public static void PodesiMrezu(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager scm = shadowOf(cm);
        NetworkInfo wifi = Mreza(ConnectivityManager.TYPE_WIFI, "WIFI", online);
        // Offline means no active network at all, not a disconnected one.
        scm.setActiveNetworkInfo(online ? wifi : null);
        scm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // MOBILE is always disconnected, so online means WIFI only.
        scm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, Mreza(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        // Only sent once PokreniServis has created a BackgroundPlayer; before that, the app sees
        // just the state set above.
        if (servis != null) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private static NetworkInfo Mreza(int tip, String ime, boolean povezana) {
        NetworkInfo mreza = ShadowNetworkInfo.newInstance(
                povezana ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                tip, 0, true, povezana ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance takes no name, so the type name is set by reflection.
        ReflectionHelpers.setField(mreza, "mTypeName", ime);
        return mreza;
    }

    /** ShadowMediaPlayer decodes nothing: every source is a short, playable track. */
    public static void PodesiPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Every source reports a 3000 ms duration and no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
    }

    /** Clears what the app keeps in static fields between runs in one JVM, then sets the host up. */
    public static void Pripremi(boolean online) throws IOException {
        // Static fields outlive a test in one JVM; left over, a player or timer would leak into
        // the next test.
        Staticke.bckPlayer = null;
        Staticke.pomBckPlayer = null;
        Staticke.playerPaused = false;
        Staticke.roditeljfragmenata = null;
        Staticke.vremeDoGasenja = "";
        servis = null;
        zadrzi = null;
        SongsFragment.timer = null;
        FavoritesFragment.timer = null;
        // A previous test's server may still be running.
        ZaustaviServer();
        PokreniServer();
        PodesiMrezu(online);
        PodesiPlayer();
    }

    /** Idles the main looper until the condition holds, waiting for background work (10 s at most). */
    public static void Sacekaj(Callable<Boolean> uslov) {
        // Wall-clock deadline, because background threads run in real time, not on the looper
        // clock.
        long kraj = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idling first lets results posted by finished background work reach the main
                // thread before the check.
                Idle();
                if (uslov.call()) {
                    return;
                }
                if (System.currentTimeMillis() > kraj) {
                    throw new AssertionError("condition not reached in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Creates the service that the app asked to start, as the phone would; a running one stays. */
    public static BackgroundPlayer PokreniServis() {
        Application app = RuntimeEnvironment.getApplication();
        // Taken off the queue even when the running service is kept, so old requests do not pile
        // up.
        Intent zahtev = shadowOf(app).getNextStartedService();
        // Later calls return the same instance without creating it again.
        if (servis == null) {
            servis = Robolectric.buildService(BackgroundPlayer.class, zahtev).create().get();
        }
        return servis;
    }

    /** Starts the launcher as the phone does, with the service it asks for. */
    public static InicijalizujBazuAktivnost PokreniPokretac() {
        // setup() runs the whole create-to-resume sequence, so the launcher's start-up work begins
        // here.
        InicijalizujBazuAktivnost pokretac = Robolectric.buildActivity(InicijalizujBazuAktivnost.class).setup().get();
        PokreniServis();
        return pokretac;
    }

    /** Starts the launcher and lets the app run on its own until it opens MainActivity. */
    public static MainActivity PokreniAplikaciju() {
        return OtvoriGlavnu(PokreniPokretac());
    }

    /** Waits until the launcher starts MainActivity, then brings that activity up. */
    public static MainActivity OtvoriGlavnu(InicijalizujBazuAktivnost pokretac) {
        // The launcher opens MainActivity only after background work, so one idle is not enough;
        // peek leaves the intent queued.
        Sacekaj(() -> shadowOf(pokretac).peekNextStartedActivity() != null);
        Intent namera = shadowOf(pokretac).getNextStartedActivity();
        // Built from the launcher's intent, so MainActivity gets the same extras.
        glavna = Robolectric.buildActivity(MainActivity.class, namera).setup();
        Idle();
        return glavna.get();
    }

    public static void Idle() {
        // Runs what is due now; delayed messages stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The song names that the list shows, in order. */
    public static List<String> Nazivi(ListView lista) {
        List<String> nazivi = new ArrayList<>();
        // Footer rows are left out: 7 songs plus one footer give an adapter count of 8.
        for (int i = 0; i < lista.getAdapter().getCount() - lista.getFooterViewsCount(); i++) {
            // Rows come from the adapter, so songs scrolled off screen are counted too.
            View red = lista.getAdapter().getView(i, null, lista);
            nazivi.add(((TextView) red.findViewById(R.id.ime_id)).getText().toString());
        }
        return nazivi;
    }
}
